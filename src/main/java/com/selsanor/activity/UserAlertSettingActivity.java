/*
 * Shows whether the app's notifications are enabled and, when they are not, lets the user tap the
 * status row to open the system settings. The enabled state is read once in initViews into isOpen.
 * The click listener is set on the status row only in the disabled case, so the alert_setting_btn
 * case in onClick can be reached only then.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.utils.NotificationsUtils;

public class UserAlertSettingActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private TextView mAlertStatus;
    private TextView mAlertTimeText;

    private LinearLayout mAlertSettingBtn;
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_alert_setting_activity);

        initViews();
    }

    private void initViews() {
        setTitle("通知设置");
        mAlertSettingBtn = (LinearLayout) findViewById(R.id.alert_setting_btn);
        mAlertStatus = (TextView) findViewById(R.id.alert_status);
        findViewById(R.id.alert_time_btn).setOnClickListener(this);
        mAlertTimeText = (TextView) findViewById(R.id.alert_time_text);
        findViewById(R.id.clear_btn).setOnClickListener(this);

        // Checked only here, so the label reflects the state when the screen was created.
        isOpen= NotificationsUtils.isNotificationEnabled(mContext);
        if (isOpen) {
            mAlertStatus.setText("已开启");
        }else {
            mAlertStatus.setText("去开启");
            // When notifications are on, the row gets no listener and tapping it does nothing.
            mAlertSettingBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_setting_btn:
                requestPermission();
                break;
        }
    }

    /**
     * Nothing is requested in the app itself: it opens the system's application settings screen,
     * where the user enables notifications.
     */
    protected void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            startActivity(intent);
        }
    }
}
