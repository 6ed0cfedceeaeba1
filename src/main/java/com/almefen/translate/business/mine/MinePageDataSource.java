/*
 * Builds, once at class load, the shared list of cells the page shows: eight type-0 tool cells
 * with an icon and a label, one bare type-1 cell, and two type-2 cells with ids 2 and 5, which are
 * the ids that the click handling in MineFragment acts on.
 */
package com.almefen.translate.business.mine;

import com.almefen.translate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面数据源
 */
public class MinePageDataSource {

    /**
     * Public and mutable; MineFragment uses this same instance, so changing it changes what the
     * page shows and indexes.
     */
    public static List<MineCellBean> PAGE_DATA = new ArrayList<>();

    static {
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean
                (R.mipmap.icon_mine_jieshao1, "实时语音转文字")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao2, "音频转文字")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao3, "多种翻译")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao4, "不限使用次数")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao5, "文本转语音")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao6, "多种格式导出")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao7, "音频编辑工具")));
        PAGE_DATA.add(new MineCellBean(0, new MineCellBean.ToolsBean(R.mipmap.icon_mine_jieshao8, "不限使用时长")));

        PAGE_DATA.add(new MineCellBean(1));

        PAGE_DATA.add(new MineCellBean(2,
                new MineCellBean.CellBean(2, "联系客服")));
        PAGE_DATA.add(new MineCellBean(2,
                new MineCellBean.CellBean(5, "关于我们")));
    }

}
