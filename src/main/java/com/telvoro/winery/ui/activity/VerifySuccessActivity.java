/*
 * Final screen after a successful verification: when its data is initialized it asks
 * ActivityManager to finish the input and auth screens, so finishing this one does not land back
 * on them.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.telvoro.winery.R;
import com.telvoro.winery.app.AppActivity;

import com.telvoro.winery.manager.ActivityManager;

import org.jetbrains.annotations.NotNull;

public class VerifySuccessActivity extends AppActivity {

    @NotNull
    @Override
    public AppActivity getActivity() {
        return (AppActivity) super.getActivity();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_success;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.btn_return_home);
    }

    @Override
    public void onClick(@NonNull View view) {
        // btn_return_home is the only view registered in initView, so a click here just closes
        // this screen.
        finish();
    }

    @Override
    public void initData() {
        // 清除底部几个页面
        ActivityManager.getInstance().finishActivity(VerifyInputActivity.class);
        ActivityManager.getInstance().finishActivity(VerifyAuthActivity.class);
    }
}
