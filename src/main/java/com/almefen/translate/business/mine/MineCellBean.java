/*
 * Holds one row of the "mine" list. Each constructor sets the data bean that matches its row type,
 * and the other one stays null.
 */
package com.almefen.translate.business.mine;

/**
 * 我的页面的一格：cellType 0 功能介绍(图标+名称)，1 分隔条，2 可点击的列表行
 */
public class MineCellBean {

    /**
     * MineAdapter uses this value directly as the view type and picks the layout from it.
     */
    public int cellType;
    public ToolsBean toolsBean;
    public CellBean cellBean;

    public MineCellBean(int cellType) {
        this.cellType = cellType;
    }

    public MineCellBean(int cellType, ToolsBean toolsBean) {
        this.cellType = cellType;
        this.toolsBean = toolsBean;
    }

    public MineCellBean(int cellType, CellBean cellBean) {
        this.cellType = cellType;
        this.cellBean = cellBean;
    }

    public static class ToolsBean {
        /**
         * A drawable resource id, passed straight to setImageResource.
         */
        public int iconRes;
        public String name;

        public ToolsBean(int iconRes, String name) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }

    /**
     * id is what MineFragment.onItemClick switches on.
     */
    public static class CellBean {
        /**
         * Compared by the click handler, not shown in the list; only name is bound.
         */
        public int id;
        public String name;

        public CellBean(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
