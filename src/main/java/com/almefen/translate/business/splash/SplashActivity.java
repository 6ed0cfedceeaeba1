/*
 * Decides, on launch, whether the user must first accept the privacy agreement, and then sends
 * them to the purchase screen or straight to the main screen. onCreate checks a stored agreement
 * flag. If the flag is set, enterNextPage runs after one second. If not, a dialog that cannot be
 * cancelled is shown; on acceptance the app initialisation runs, the flag is saved, and
 * enterNextPage follows two seconds later. enterNextPage sends non-VIP users to the purchase page
 * under request code 1001, and onActivityResult passes any result for that code on to
 * enterMainPage, which also closes this screen.
 */
package com.almefen.translate.business.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.components.webview.BrowserActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.almefen.translate.InitManager;
import com.almefen.translate.R;
import com.almefen.translate.api.localFolder.LocalFolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.yanzhenjie.permission.AndPermission;

public class SplashActivity extends RDBaseActivity {
    /**
     * Created while the activity is constructed on the UI thread, so it runs its posted work on
     * that thread; here it only delays the hops to enterNextPage.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupImmersionBar(R.color.color_main);

        // The one-second delay applies only on the returning-user path; first-time users wait on
        // the dialog instead.
        if (SPUtils.agreeAgreement(this)) {
            mHandler.postDelayed(() -> {
                enterNextPage();
            }, 1000);
        } else {
            showAgreementDialog();
        }
    }

    @Override
    public void setupImmersionBar(int colorResId) {
        // Makes the status and navigation bars transparent with dark icons, while
        // fitsSystemWindows keeps the content padded clear of them; the given color resource goes
        // to the status bar.
        ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar().statusBarDarkFont(true).transparentNavigationBar().navigationBarDarkIcon(true).statusBarColor(colorResId).init();
    }

    public final void showAgreementDialog() {
        // The message is built from three spans so that only the middle, bracketed policy title is
        // clickable and drawn in the main color; the two pieces around it get the ordinary text
        // color.
        SpannableStringBuilder msg = new SpannableStringBuilder();
        SpannableString sp1 = new SpannableString("欢迎您使用软件，我们非常重视您的隐私和个人信息保护。请您务必充分阅读并理解“隐私保护政策”。阅读完成");
        sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SplashActivity.this, R.color.color_13192c)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp2 = new SpannableString("《隐私保护政策》");
        sp2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the policy title opens the policy page inside the app's own browser
                // activity.
                BrowserActivity.startActivity(SplashActivity.this, "http://page.example/privacy_policy.html", "隐私政策");
            }
        }, 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SplashActivity.this, R.color.color_main)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp3 = new SpannableString("了解全部条款，如若您同意，请点击“同意”按钮并接受我们的服务");
        sp3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SplashActivity.this, R.color.color_13192c)), 0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        msg.append(sp1).append(sp2).append(sp3);
        TwoBtnDialog dialog = new TwoBtnDialog(this);
        dialog.setTitle("隐私协议").setMsg(msg).setLeftBtn("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the dialog and the activity without saving the flag, so the
                // dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        }).setRightBtn("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On this path the app-wide initialisation happens only after consent, and before
                // the flag is saved and navigation is scheduled.
                InitManager.getInstance().init();
                SPUtils.saveAgreeAgreement(getApplicationContext(), true);
                mHandler.postDelayed(() -> {
                    enterNextPage();
                }, 2000);
            }
        });
        // Not cancelable, so a back press or a tap outside cannot dismiss the dialog without a
        // choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left during its delay opens no next page.
        mHandler.removeCallbacksAndMessages(null);
    }

    public final boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    /**
     * Non-VIP users pass through the purchase screen first; request code 1001 ties its return to
     * onActivityResult.
     */
    public final void enterNextPage() {
        if (!isVip()) {
            PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_SINGLE, 1001, "splash");
        } else {
            enterMainPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for 1001, a cancel included, continues to the main page, so leaving the
        // purchase screen never leaves the user on the splash.
        if (requestCode == 1001) {
            enterMainPage();
        }
    }

    public final void enterMainPage() {
        // Starts the main screen with argument 0 and finishes the splash, so back does not return
        // here.
        MainActivity.startActivity(this, 0);
        finish();

        // Local folder sync starts only if both storage permissions are already granted; nothing
        // here requests them.
        if (AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LocalFolderManager.getInstance().sync();
        }
    }
}
