/*
 * Input step of verification: hosts one InputEditFragment in fl_root and lets callers show or hide
 * it, passing a card type when it is shown.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.telvoro.winery.R;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.ui.fragment.InputEditFragment;

import org.jetbrains.annotations.NotNull;

public class VerifyInputActivity extends AppActivity {

    /**
     * Null until onCreate runs; showInput and hideInput dereference it, so they must only be
     * called after that.
     */
    public InputEditFragment inputFragment;

    @NotNull
    @Override
    public AppActivity getActivity() {
        return (AppActivity) super.getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        // Added once here; a recreated activity gets it back from the fragment manager. showInput
        // and hideInput only toggle its visibility and rely on this instance.
        if (savedInstanceState != null) {
            inputFragment = (InputEditFragment) getSupportFragmentManager().findFragmentById(R.id.fl_root);
            return;
        }
        inputFragment = new InputEditFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root, inputFragment).commit();
    }

    public void showInput(int cardType) {
        getSupportFragmentManager().beginTransaction().show(inputFragment).commit();
        // commit only schedules the transaction, so the card type reaches the fragment before the
        // show actually takes effect.
        inputFragment.setCardType(cardType);
    }

    public void hideInput() {
        // Hiding keeps the fragment and its state attached, so a later showInput reuses the same
        // instance.
        getSupportFragmentManager().beginTransaction().hide(inputFragment).commit();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
