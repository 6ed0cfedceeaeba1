package com.almefen.translate.view.dialogMenu;

/**
 * One entry of a menu resource shown by CustomDialog: the item's R.id and its title.
 */
public class CustomItem {
    public final int id;
    public final String title;

    public CustomItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }
}
