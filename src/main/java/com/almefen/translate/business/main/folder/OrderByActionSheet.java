/*
 * Bottom sheet that lets the user pick one of four sort orders for the folder list. It saves the
 * pick in shared preferences and asks the given FolderFragment to refresh. init wires each option
 * row to order() followed by dismiss. show reads the saved value back and makes only the matching
 * check icon visible. getOrderBy is static and uses the application context, so it works without a
 * sheet instance.
 */
package com.almefen.translate.business.main.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.translate.MainApplication;
import com.almefen.translate.R;

@SuppressLint("NonConstantResourceId")
public class OrderByActionSheet extends Dialog {
    /**
     * Fragment refreshed after each pick.
     */
    public final FolderFragment mFolderFragment;
    /**
     * Check marks for the four options. After show, exactly one of them is visible.
     */
    public ImageView ivNewTag;
    public ImageView ivOldTag;
    public ImageView ivBigTag;
    public ImageView ivSmallTag;

    /**
     * init runs before ButterKnife.bind so that tvCancel already exists in the content view.
     */
    public OrderByActionSheet(@NonNull Context context, FolderFragment folderFragment) {
        super(context, R.style.BottomDialog);
        mFolderFragment = folderFragment;
        init();
        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.tvCancel})
    public void onCancelClick() {
        dismiss();
    }

    public final void init() {
        setContentView(R.layout.dialog_folder_order_by);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // These lookups must come after setContentView, or they find no views.
        ivNewTag = findViewById(R.id.ivNewTag);
        ivOldTag = findViewById(R.id.ivOldTag);
        ivBigTag = findViewById(R.id.ivBigTag);
        ivSmallTag = findViewById(R.id.ivSmallTag);

        // Each option row saves its order, triggers the refresh, then closes the sheet.
        findViewById(R.id.tvNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(ORDER_BY_NEW);
                dismiss();
            }
        });
        findViewById(R.id.tvOld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(ORDER_BY_OLD);
                dismiss();
            }
        });
        findViewById(R.id.tvBig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(ORDER_BY_BIG);
                dismiss();
            }
        });
        findViewById(R.id.tvSmall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(ORDER_BY_SMALL);
                dismiss();
            }
        });
    }

    /**
     * Values written to the folder_order_by preference and compared in show.
     */
    public static final int ORDER_BY_NEW = 1;
    public static final int ORDER_BY_OLD = 2;
    public static final int ORDER_BY_BIG = 3;
    public static final int ORDER_BY_SMALL = 4;


    @Override
    public void show() {
        super.show();

        // Any saved value other than 1, 2 or 3 falls into the last branch, so an unknown value
        // shows the ivSmallTag mark.
        int orderBy = getOrderBy();
        if (orderBy == ORDER_BY_NEW) {
            ivNewTag.setVisibility(View.VISIBLE);
            ivOldTag.setVisibility(View.GONE);
            ivBigTag.setVisibility(View.GONE);
            ivSmallTag.setVisibility(View.GONE);
        } else if (orderBy == ORDER_BY_OLD) {
            ivNewTag.setVisibility(View.GONE);
            ivOldTag.setVisibility(View.VISIBLE);
            ivBigTag.setVisibility(View.GONE);
            ivSmallTag.setVisibility(View.GONE);
        } else if (orderBy == ORDER_BY_BIG) {
            ivNewTag.setVisibility(View.GONE);
            ivOldTag.setVisibility(View.GONE);
            ivBigTag.setVisibility(View.VISIBLE);
            ivSmallTag.setVisibility(View.GONE);
        } else {
            ivNewTag.setVisibility(View.GONE);
            ivOldTag.setVisibility(View.GONE);
            ivBigTag.setVisibility(View.GONE);
            ivSmallTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so a
     * getOrderBy call right after it already sees the new value.
     */
    public final void saveOrderBy(int orderBy) {
        getContext().getSharedPreferences("asf_folder", Activity.MODE_PRIVATE).edit().putInt("folder_order_by", orderBy).apply();
    }

    public static int getOrderBy() {
        // Reads the same file and key that saveOrderBy writes. It returns ORDER_BY_NEW when
        // nothing has been saved yet.
        return MainApplication.getContext().getSharedPreferences("asf_folder", Activity.MODE_PRIVATE).getInt("folder_order_by", ORDER_BY_NEW);
    }

    /**
     * Saving comes first, so the preference already holds the new value when the refresh runs.
     */
    public final void order(int type) {
        saveOrderBy(type);
        mFolderFragment.updateData();
    }


}
