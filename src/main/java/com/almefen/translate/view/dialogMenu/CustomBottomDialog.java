/*
 * Wraps a CustomDialog in a fluent builder. Each configuration method passes its arguments to the
 * wrapped dialog and returns this, so calls can chain. show and dismiss pass straight through.
 */
package com.almefen.translate.view.dialogMenu;

import android.content.Context;

public class CustomBottomDialog {

    /**
     * Created in the constructor, so it is set before any builder call; it is public, so callers
     * can also configure it directly.
     */
    public CustomDialog customDialog;
    public CustomBottomDialog(Context context){
        customDialog = new CustomDialog(context);
    }

    public CustomBottomDialog title(String title){
        customDialog.title(title);
        return this;
    }

    public CustomBottomDialog setCancel(boolean isCancelOutside,String cancelStr){
        customDialog.setCancel(isCancelOutside,cancelStr);
        return this;
    }

    public CustomBottomDialog inflateMenu(int menuId,OnItemClickListener onItemClickListener){
        customDialog.inflateMenu(menuId,onItemClickListener);
        return this;
    }

    public CustomBottomDialog orientation(int orientation){
        customDialog.orientation(orientation);
        return this;
    }

    public CustomBottomDialog alignment(int alignment){
        customDialog.alignment(alignment);
        return this;
    }

    public void show(){
        customDialog.show();
    }

    public void dismiss(){
        customDialog.dismiss();
    }
}
