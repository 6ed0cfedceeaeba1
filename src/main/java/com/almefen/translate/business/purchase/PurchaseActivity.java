/*
 * Hosts the purchase flow. openPurchase starts this activity for a result with an open type and a
 * source tag. onCreate picks OptionFragment or SingleFragment from the type and forwards the tag
 * as the FROM argument. exitPage, called by the fragment, sets the result code and finishes. A
 * display event is reported each time onCreate runs.
 */
package com.almefen.translate.business.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;
import com.almefen.translate.utils.ReportHelper;

public class PurchaseActivity extends RDBaseActivity {

    /**
     * Read from the OPEN_TYPE extra; only TYPE_OPTIONS selects OptionFragment.
     */
    public OpenType mOpenType;

    public enum OpenType{
        TYPE_SINGLE,
        TYPE_OPTIONS
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupImmersionBar(R.color.white);
        mOpenType = (OpenType) getIntent().getSerializableExtra("OPEN_TYPE");
        Fragment fragment;
        // Any other value, including null when the extra is absent, falls back to SingleFragment.
        if (mOpenType == OpenType.TYPE_OPTIONS){
            fragment = new OptionFragment();
        } else {
            fragment = new SingleFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("FROM", getIntent().getStringExtra("FROM"));
        fragment.setArguments(bundle);
        // The fragment replaces the window's content root, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();

        ReportHelper.getInstance().reportToXH("pay_show");
        ReportHelper.getInstance().reportEventToUM("pay_show_umeng");
    }


    public static void openPurchase(Activity activity, OpenType openType, int requestCode, String from){
        Intent intent = new Intent(activity, PurchaseActivity.class);
        intent.putExtra("OPEN_TYPE", openType);
        intent.putExtra("FROM", from);
        // The caller receives the code set by exitPage in its onActivityResult, under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPurchase(Fragment fragment, OpenType openType, int requestCode, String from){
        Intent intent = new Intent(fragment.getContext(), PurchaseActivity.class);
        intent.putExtra("OPEN_TYPE", openType);
        intent.putExtra("FROM", from);
        // Started through the fragment, so the result is delivered to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public void exitPage(boolean isPaySuccess){
        // result code 1002 after a successful payment, 1003 otherwise
        setResult(isPaySuccess ? 1002 : 1003);
        finish();
    }
}
