/*
 * Input screen with a document-type picker on top of the shared verification flow. After the base
 * class binds its views, initView wires the type selector to a dialog whose choice goes to
 * setCardType, then starts on the mainland ID type. setCardType changes the validation rules, the
 * recognition verify type and the type label together.
 */
package com.telvoro.winery.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.telvoro.winery.R;
import com.telvoro.winery.http.model.ConsoleConfig;

import common.module.core.manager.ConsoleConfigManager;

public class InputEditFragment extends FaceBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_edit;
    }

    /**
     * Loaded in initView from ConsoleConfigManager; not read elsewhere here.
     */
    public ConsoleConfig appConfig;

    /**
     * Shows exactly one of the two tips, picked by isOcr; it uses getView(), so it needs the
     * fragment's view to exist.
     */
    private void setTipVisible(boolean isOcr) {
        if (isOcr) {
            getView().findViewById(R.id.tv_tip_ocr).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tv_tip_text).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.tv_tip_ocr).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_tip_text).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 0 to 3 update verifyType and the label; any other code changes only cardType and
     * leaves both as they were. The text tip is shown in every case.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
        if (cardType == TYPE_MAINLAND_ID) {
            verifyType = cardType;
            cardTypeView.setText(getResources().getString(R.string.card_type_mainland_idcard));
        } else if (cardType == TYPE_HONGKONG_ID) {
            verifyType = cardType;
            cardTypeView.setText(getResources().getString(R.string.card_type_hongkong_idcard));
        } else if (cardType == TYPE_FOREIGNER_PERMANENT) {
            verifyType = cardType;
            cardTypeView.setText(getResources().getString(R.string.card_type_foreigner_permanent_card));
        } else if (cardType == TYPE_CHINESE_PASSPORT) {
            verifyType = cardType;
            cardTypeView.setText(getResources().getString(R.string.card_type_chinese_passport));
        }
        setTipVisible(false);
    }

    @Override
    public void initView() {
        // super.initView binds cardTypeView and the input listeners, which setCardType below relies on.
        super.initView();
        // A tap opens the type dialog, and its Integer result is applied through setCardType.
        RelativeLayout typeSelector = (RelativeLayout)findViewById(R.id.rl_select_type);
        typeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardTypeFragmentDialog.newInstance(new CardTypeFragmentDialog.OnResultListener<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        InputEditFragment.this.setCardType(result);
                    }
                }).show(getActivity().getSupportFragmentManager(), "select");
            }
        });
        appConfig = ConsoleConfigManager.getInstance(getActivity()).getConfig();
        // Sets the starting type after cardTypeView is bound, so the label and rules begin on the
        // mainland ID.
        setCardType(TYPE_MAINLAND_ID);
    }
}
