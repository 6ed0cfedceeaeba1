/*
 * Hosts MineFragment as the whole content view with a transparent status bar; the activity itself
 * has no layout.
 */
package com.almefen.translate.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.sellalin.kit.components.RDBaseActivity;

/**
 * 设置页面的宿主：MineFragment 占满内容区，它的返回按钮关闭本页
 */
public class MineActivity extends RDBaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MineFragment moves its own header below the status bar, so the bar stays see-through.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // replace instead of add means a fragment restored after recreation is swapped out, not
        // stacked under the new one. commitAllowingStateLoss avoids the exception a commit throws
        // once state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new MineFragment())
                .commitAllowingStateLoss();
    }
}
