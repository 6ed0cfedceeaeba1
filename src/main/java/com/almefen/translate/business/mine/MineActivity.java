package com.almefen.translate.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;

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
        setupImmersionBar(R.color.white);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new MineFragment())
                .commitAllowingStateLoss();
    }
}
