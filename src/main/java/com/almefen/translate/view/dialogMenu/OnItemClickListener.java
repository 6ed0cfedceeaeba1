/*
 * Single-method callback taking a CustomItem; inflateMenu accepts one together with a menu id.
 */
package com.almefen.translate.view.dialogMenu;

public interface OnItemClickListener {
    void click(CustomItem customItem);
}
