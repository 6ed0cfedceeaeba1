/*
 * Shows a fixed title, the app name, and the version name read from the package manager; the back
 * icon closes the screen.
 */
package com.almefen.translate.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends RDBaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setupImmersionBar(R.color.white);

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvName = findViewById(R.id.tvName);
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvTitle.setText("关于我们");
        tvName.setText(R.string.app_name);
        // Looking up the app's own package should succeed. If it fails, the trace is printed and
        // the version text keeps whatever the layout set.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(String.format("版本 %s", versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
