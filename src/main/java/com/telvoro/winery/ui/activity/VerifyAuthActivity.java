/*
 * Entry screen of identity verification. initView asks for camera and microphone permissions,
 * loads the console config and initializes the face service SDK, and onDestroy releases that SDK,
 * so the two calls bracket the screen's lifetime. Clicks lead three ways: the agreement page opens
 * in BrowserActivity, the start button moves on to VerifyInputActivity only once the agreement box
 * is ticked, and the real-auth button shows a dialog for other document types.
 */
package com.telvoro.winery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.idl.face.api.manager.FaceInitCallback;
import com.baidu.idl.face.api.manager.FaceServiceManager;
import com.telvoro.winery.R;
import app.ui.dialog.RealAuthDialog;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.http.model.ConsoleConfig;

import common.module.core.manager.ConsoleConfigManager;
import shared.support.core.permission.PermissionHelper;

import org.jetbrains.annotations.NotNull;

public class VerifyAuthActivity extends AppActivity implements View.OnClickListener {

    public static final String TAG = VerifyAuthActivity.class.getSimpleName();

    @NotNull
    @Override
    public AppActivity getActivity() {
        return (AppActivity) super.getActivity();
    }

    public Activity activity;

    public CheckBox agreementCheckBox;

    public ConsoleConfig consoleConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        // Kept in a field because onClick checks its state on each press of the start button.
        agreementCheckBox = findViewById(R.id.is_check_box);

        findViewById(R.id.face_agreement).setOnClickListener(this);
        findViewById(R.id.but_start_gather).setOnClickListener(this);
        findViewById(R.id.btn_real_auth).setOnClickListener(this);

        PermissionHelper.Companion.requestPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity = this;

        consoleConfig = ConsoleConfigManager.getInstance(this.getApplicationContext()).getConfig();

        FaceServiceManager.getInstance().init(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android",
                "idl-key.face-android", new FaceInitCallback() {
                    public void onCallback(int status, String msg) {
                        // The status and message are only logged; the screen carries on whether or
                        // not initialization succeeded.
                        Log.e("init callback", "resultCode:" + status + ",resultMsg:" + msg);
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_agreement) {
            BrowserActivity.Companion.start(this, "file:///android_asset/web/index.html");
        }
        if (v.getId() == R.id.but_start_gather) {
            // Without consent the click stops here with a toast asking the user to accept the
            // real-name privacy agreement, and no screen opens.
            if (!agreementCheckBox.isChecked()) {
                toast("请先同意《实名认证用户隐私协议》");
                return;
            }
            startActivity(new Intent(this, VerifyInputActivity.class));
        }
        if (v.getId() == R.id.btn_real_auth) {
            // 其他证件：在外部核验页完成
            new RealAuthDialog.Builder(this).setTitleRes(R.string.verify_real_auth).setDescRes(R.string.verify_real_auth_desc).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, matching the init call made in initView.
        FaceServiceManager.release();
    }

}
