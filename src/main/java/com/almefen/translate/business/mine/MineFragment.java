/*
 * Runs a user page: a header with avatar, name and VIP status above a four-column grid of cells
 * taken from MinePageDataSource. onCreateView binds the views through ButterKnife, onViewCreated
 * moves the header below the status bar and attaches the grid, and onDestroyView releases the
 * bindings. onResume asks PurchaseMgr for the VIP state and then redraws the header through
 * updateAvatarInfo, which a login success and a matching activity result also call. Clicks on
 * full-row cells open the service phone dialog or the about page, and the bind-VIP confirm dialog
 * leads into doLogin, whose bind error opens a contact dialog.
 */
package com.almefen.translate.business.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sellalin.kit.components.RDBaseFragment;
import com.go.purchase.LoginCallback;
import com.go.purchase.PurchaseMgr;
import com.go.purchase.bean.UserInfo;
import com.almefen.translate.R;
import com.almefen.translate.business.translate.utils.UIUtils;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.dialog.OneBtnDialog;
import com.almefen.translate.view.dialogFragment.AlertDialog;
import com.almefen.translate.view.dialogFragment.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 设置页面
 */
@SuppressLint("NonConstantResourceId")
public class MineFragment extends RDBaseFragment implements MineAdapter.OnItemClickListener {

    /**
     * These view fields are filled by MineFragment_ViewBinding when onCreateView binds and set
     * back to null in onDestroyView, so they can only be used while the view exists.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ivIcon)
    public ImageView mUserAvatar;
    @BindView(R.id.tvTitle)
    public TextView mUserName;
    @BindView(R.id.tvSubTitle)
    public TextView mVipInfo;
    @BindView(R.id.fy_vip)
    public View mBtnPurchaseVip;
    @BindView(R.id.rl_header)
    public View mViewHeader;

    /**
     * Same list instance as MinePageDataSource.PAGE_DATA; both the span lookup and onItemClick
     * index it by adapter position, so it has to match what the adapter shows.
     */
    public List<MineCellBean> mCellBeanList;
    /**
     * Binding returned by ButterKnife.bind, released in onDestroyView.
     */
    public Unbinder unbinder;
    /**
     * Kept in a field so that its own button listener can dismiss it.
     */
    public ConfirmDialog mBindVipConfirmDialog;
    public AlertDialog mContactDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to happen before the view is returned, because onViewCreated uses
        // mViewHeader and recyclerView right away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With four columns and the shared data, the eight type-0 cells fill two rows of four, and
        // the type-1 cell and the two type-2 cells each take a row of their own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int cellType = mCellBeanList.get(position).cellType;
                // tool cells take one column, all others the full row
                if (cellType == 0) {
                    return 1;
                }
                return 4;
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHeader.getLayoutParams();
        // Pushes the header down by the status bar height so that it is not drawn underneath the
        // status bar.
        params.topMargin = UIUtils.getStatusBarHeight(requireContext());
        mViewHeader.setLayoutParams(params);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Assigned before the adapter is set, because layout calls getSpanSize, and getSpanSize
        // reads this list.
        mCellBeanList = MinePageDataSource.PAGE_DATA;
        MineAdapter mineAdapter = new MineAdapter(getActivity(), mCellBeanList, this);
        recyclerView.setAdapter(mineAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VIP flag passed back is not used; the callback only redraws the header from the
        // state that PurchaseMgr and UserManager hold, so the header refreshes each time the page
        // comes back.
        PurchaseMgr.checkVip(has -> {
            updateAvatarInfo();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Clears the bound view fields and the back button listener, so the fragment holds no
            // views once its view is destroyed.
            unbinder.unbind();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        MineCellBean mineCellBean = mCellBeanList.get(position);
        if (mineCellBean == null) {
            return;
        }
        // Only type-2 cells react, and among them only ids 2 and 5 from the data source; tool
        // cells and the type-1 cell do nothing on click.
        switch (mineCellBean.cellType) {
            case 2:
                if (mineCellBean.cellBean != null) {
                    switch (mineCellBean.cellBean.id) {
                        case 2:
                            showServicePhoneDialog();
                            break;
                        case 5:
                            AboutUsActivity.startActivity(getActivity());
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    public final void updateLastClickTime() {
        long time = System.currentTimeMillis();
    }

    public final void doLogin() {
        // On success the header is redrawn with the new user info; on a bind error the contact
        // dialog opens.
        PurchaseMgr.login(new LoginCallback() {
            @Override
            public void onSuccess() {
                updateAvatarInfo();
                updateLastClickTime();
            }

            @Override
            public void onFail(int error) {
                updateLastClickTime();
            }

            @Override
            public void onBindError() {
                // The page may have been left before the answer came.
                if (getView() != null) {
                    showBindErrorContactDialog();
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public final void updateAvatarInfo() {
        // Skips work once the view is gone (the page was left or the fragment removed), where the
        // bound views are null and getString and Glide would have no context.
        if (getView() == null) {
            return;
        }
        // Logged in with user info shows the remote avatar and nickname; otherwise it shows the
        // local default avatar and a name made of the tourist label and the last six characters of
        // the open id (an open id ending in 123456 gives label_123456), or the login prompt when
        // there is no user info.
        boolean isLogin = UserManager.getInstance().isLogin();
        UserInfo userInfo = PurchaseMgr.getUserInfo();
        if (isLogin && userInfo != null) {
            Glide.with(mUserAvatar)
                    .load(userInfo.getHeadImgUrl())
                    .into(mUserAvatar);
            mUserName.setText(userInfo.getNickname());
        } else {
            Glide.with(mUserAvatar)
                    .asDrawable()
                    .load(R.mipmap.icon_touxiang)
                    .into(mUserAvatar);
            if (userInfo != null) {
                String openId = userInfo.getOpenId();
                mUserName.setText(String.format("%s_%s",
                        getString(R.string.text_tourist_name), openId.substring(openId.length() - 6)));
            } else {
                mUserName.setText(R.string.text_login_now);
            }
        }
        if (UserManager.getInstance().isVip() && userInfo != null) {
            // A negative end time means permanent VIP; otherwise the time is shown as a date whose
            // pattern puts the localized year, month and day units after each field.
            long endTime = userInfo.getVipFinishAt();
            String vipMsg;
            if (endTime < 0) {
                vipMsg = getString(R.string.text_permanent_Vip);
            } else {
                vipMsg = "会员将在:" + new SimpleDateFormat("yyyy" + getString(R.string.time_unit_year)
                        + "M" + getString(R.string.time_unit_month)
                        + "d" + getString(R.string.time_unit_day)).format(new Date(endTime));
                vipMsg += getString(R.string.text_left_days);
            }
            if (isLogin) {
                mVipInfo.setText(vipMsg);
            } else {
                // A VIP who is not logged in gets the bind prompt added after a comma.
                mVipInfo.setText(String.format("%s,%s", vipMsg, getString(R.string.text_bind_wx)));
            }
        } else {
            if (isLogin) {
                mVipInfo.setText(R.string.text_upgrade_Vip);
            } else {
                mVipInfo.setText(R.string.text_login_tips);
            }
            mBtnPurchaseVip.setVisibility(View.VISIBLE);
        }
        // always show the tourist name and hide the VIP info and purchase button
        mUserName.setText(String.format("%s", getString(R.string.text_tourist_name)));
        mVipInfo.setVisibility(View.GONE);
        mBtnPurchaseVip.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair triggers anything, and only while the user is
        // still not logged in; then the header is redrawn and binding is offered.
        if (requestCode == 1001 && resultCode == 1002) {
            if (!UserManager.getInstance().isLogin()) {
                updateAvatarInfo();
                showBindVipConfirmDialog();
            }
        }
    }

    public final void showBindVipConfirmDialog() {
        // A new dialog is made on each call, and its strings go in as arguments under the keys
        // title, info, left_button and right_button.
        mBindVipConfirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.title_bind_vip));
        bundle.putString("info", getString(R.string.title_bind_vip_info));
        bundle.putString("left_button", getString(R.string.cancel));
        bundle.putString("right_button", getString(R.string.btn_goto_bind));
        mBindVipConfirmDialog.setArguments(bundle);
        mBindVipConfirmDialog.setDialogBtnListener(new ConfirmDialog.DialogBtnListener() {
            @Override
            public void leftButtonClick() {
                mBindVipConfirmDialog.dismiss();
            }

            @Override
            public void rightButtonClick() {
                // Starts login before dismissing; the login result arrives later through the
                // callback in doLogin.
                doLogin();
                mBindVipConfirmDialog.dismiss();
            }
        });
        // Shown through the child fragment manager so that the dialog belongs to this fragment.
        mBindVipConfirmDialog.show(getChildFragmentManager(), "mBindVipConfirmDialog");
    }

    public final void showBindErrorContactDialog() {
        mContactDialog = new AlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.title_connect_us));
        bundle.putString("sub_title",
                getString(R.string.sub_title_bind_error_connect_us) + "support@contact.example");
        bundle.putString("button_text", getString(R.string.sure));
        mContactDialog.setArguments(bundle);
        // Back presses and outside touches do not dismiss it, so only its button closes it.
        mContactDialog.setCancelable(false);
        mContactDialog.show(getChildFragmentManager(), "showContactDialog");
    }

    public final void showServicePhoneDialog() {
        Activity activity = getActivity();
        // A dialog needs a live activity window, so nothing is shown once the activity is gone or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new OneBtnDialog(activity)
                .showClose()
                .setTitle("在线客服")
                .setMsg("如有任何问题请通过如下电话联系我们\n\n4000000000")
                .setButton("拨打电话", (dialog, which) -> {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
