package com.almefen.translate.view.dialogMenu;

import android.content.Context;

/**
 * Fluent wrapper: each setter forwards to customDialog and returns this, so calls chain before
 * show().
 */
public class CustomBottomDialog {

    public CustomDialog customDialog;
    public CustomBottomDialog(Context context){
        customDialog = new CustomDialog(context);
    }

    public CustomBottomDialog title(String title){
        customDialog.title(title);
        return this;
    }

    public CustomBottomDialog setCancel(boolean isCancelOutside,String canceStr){
        customDialog.setCancel(isCancelOutside,canceStr);
        return this;
    }

    public CustomBottomDialog inflateMenu(int menuId,OnItemClickListener onItemClickListener){
        customDialog.inflateMenu(menuId,onItemClickListener);
        return this;
    }

    public CustomBottomDialog orientation(int orientaion){
        customDialog.orientation(orientaion);
        return this;
    }

    public CustomBottomDialog alignment(int alignment){
        customDialog.alignment(alignment);
        return this;
    }

    /**
     * Returns nothing, so it ends a chain; call it after all settings.
     */
    public void show(){
        customDialog.show();
    }

    public void dismiss(){
        customDialog.dismiss();
    }
}
