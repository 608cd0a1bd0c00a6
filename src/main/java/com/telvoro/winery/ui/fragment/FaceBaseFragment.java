/*
 * Runs a real-name check: it validates a typed name and document number, then starts a face
 * capture, liveness or recognition flow and opens a success or failure screen. initView looks up
 * the views and wires each input through bindInputField, which records a FieldState per field so
 * the next button and error colouring can follow the text. Each start method first calls
 * applyFaceConfig, which reloads consoleConfig and pushes detection thresholds into the face SDK.
 * SDK callbacks are moved onto the UI thread before they touch views. Capture results go to a
 * backend request; liveness and recognition results go to handleResult.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.api.manager.FaceServiceCallbck;
import com.baidu.idl.face.api.manager.FaceServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.app.AppFragment;
import com.telvoro.winery.http.api.AppFaceVerifyApi;
import com.telvoro.winery.http.model.ConsoleConfig;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.LivenessVsIdcardResult;
import com.telvoro.winery.ui.activity.VerifyFailureActivity;
import com.telvoro.winery.ui.activity.VerifySuccessActivity;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import common.module.core.manager.ConsoleConfigManager;
import ad.interstitial.MemberManager;
import common.module.core.util.IdCardValidator;
import common.module.core.util.LivenessResultParser;
import common.module.core.error.verify.VerifyResultException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 统一管理界面状态
 */
public class FaceBaseFragment extends AppFragment<AppActivity> {

    /**
     * Document-type codes stored in cardType; isValidName and isValidId branch on them to choose
     * their rules.
     */
    public static final int TYPE_MAINLAND_ID = 0; // 中国大陆身份证
    public static final int TYPE_HONGKONG_ID = 1; // 中国香港身份证
    public static final int TYPE_FOREIGNER_PERMANENT = 2; // 外国人永居证
    public static final int TYPE_CHINESE_PASSPORT = 3; // 中国护照
    public static final int TYPE_REGION_PERMIT = 4;

    /**
     * Selects the validation rules; it starts as TYPE_MAINLAND_ID and is changed by subclasses.
     */
    public int cardType = 0;
    /**
     * Sent as "verify_type" in startRecognize; it is not otherwise read here.
     */
    public int verifyType = 0;

    public EditText idEdit;
    public EditText nameEdit;
    public ImageView clearIdView, clearNameView;
    public Button nextButton;
    /**
     * Null until applyFaceConfig runs; applyLivenessConfig, the start methods and handleResult
     * read it afterwards.
     */
    public ConsoleConfig consoleConfig;
    public final String logTag = "FaceCollect";

    @Override
    public int getLayoutId() {
        // Returns 0 here; subclasses return their real layout.
        return 0;
    }

    @Override
    public void initData() {
    }

    /**
     * Input flags for one field: error marks text shown in the error colour, and empty drives the
     * next button.
     */
    public static class FieldState {
        public FieldState(String key){
            this.key = key;
        }
        public final String key;
        public boolean error = false;
        public boolean empty = true;

        /**
         * Equality and hash use only key, so two states for the same field compare equal whatever
         * their flags hold.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FieldState that = (FieldState) o;
            return Objects.equals(key, that.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }
    }

    @Override
    public void initView() {
        idEdit = (EditText)findViewById(R.id.et_id);
        nameEdit = (EditText)findViewById(R.id.et_name);
        clearIdView = (ImageView)findViewById(R.id.iv_clear_id);
        clearNameView = (ImageView)findViewById(R.id.iv_clear_name);
        nextButton = (Button)findViewById(R.id.btn_next);
        cardTypeView = (TextView) findViewById(R.id.tv_card_type_title);
        // Each state object is shared by this field's watcher and the next-button handler, so a
        // failed check can be cleared by the next edit.
        final FieldState nameState = new FieldState("name");
        bindInputField(nameState, nameEdit, clearNameView);
        final FieldState idState = new FieldState("id");
        bindInputField(idState, idEdit, clearIdView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Checks the name first and stops at the first failure, so the ID is not checked while the
        // name is invalid.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                if (!isValidName(name)) {
                    nameEdit.setTextColor(getResources().getColor(R.color.error_text_color));
                    toast("请填写正确的姓名");
                    // Set so that the text watcher's clearError call restores the normal colour on
                    // the next edit.
                    nameState.error = true;
                    return;
                }
                String id = idEdit.getText().toString();
                if (!isValidId(id)) {
                    idEdit.setTextColor(getResources().getColor(R.color.error_text_color));
                    toast("请填写正确的身份证");
                    idState.error = true;
                    return;
                }
                // Only reached when both checks pass; the capture flow then submits this name and
                // ID.
                runFaceCollect(FaceBaseFragment.this, name, id);
            }
        });
        // The button starts enabled; updateNextButton only runs after a text change, and then
        // disables it while any field is empty.
        nextButton.setEnabled(true);
    }
    /**
     * Registers the field in fieldStates and attaches three listeners: focus shows or hides the
     * clear icon, text changes update the state and button, and the icon empties the field.
     */
    public void bindInputField(FieldState field, EditText edit, ImageView clearIcon) {
        fieldStates.add(field);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 显示清理输入框小图标
                if (hasFocus && !edit.getText().toString().isEmpty()) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every keystroke, so an error colour is removed as soon as the user
                // edits the field.
                runClearError(FaceBaseFragment.this, edit, field);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the empty flag in step with the text before updateNextButton reads it.
                if (editable.length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                    field.empty = true;
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    field.empty = false;
                }
                runUpdateButton(FaceBaseFragment.this);
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs the watcher, which marks the field empty and disables
                // the next button.
                edit.setText("");
            }
        });
    }
    /**
     * For the four listed types the name must be Chinese characters, optionally split once by a
     * dot-like separator; other types accept any name.
     */
    public boolean isValidName(String name) {
        if (cardType == TYPE_MAINLAND_ID
                || cardType == TYPE_HONGKONG_ID
                || cardType == TYPE_CHINESE_PASSPORT
                || cardType == TYPE_REGION_PERMIT) {
            String regexp;
            // Any separator switches to the stricter pattern with exactly one separator between
            // two Chinese runs: "张三" and "阿·布" pass, while "阿·" or "a·b" fail.
            if (name.contains("●") || name.contains("•")
                    || name.contains("▪") || name.contains("·")
                    || name.contains("."))
                regexp = "^[\\u4e00-\\u9fa5]+[●•▪·.][\\u4e00-\\u9fa5]+$";
            else
                regexp = "^[\\u4e00-\\u9fa5]+$";
            return name.matches(regexp);
        } else {
            // 未实现对应名称正则
            return true;
        }
    }

    /**
     * Each document type has its own check; a type with no branch accepts any input.
     */
    public boolean isValidId(String id) {
        if (cardType == TYPE_MAINLAND_ID) {
            try {
                // Accepted only when the validator returns exactly its "valid" message; a parse
                // error counts as invalid.
                return IdCardValidator.validate(id).equals("该身份证有效");
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        } else if (cardType == TYPE_HONGKONG_ID) {
            return id.matches("^[HM]\\d{10}|[HM]\\d{8}|\\d{8}$");
        } else if (cardType == TYPE_FOREIGNER_PERMANENT) {
            return id.matches("[A-Z]{3}\\d{12}|[a-z]{3}\\d{12}$");
        } else if (cardType == TYPE_CHINESE_PASSPORT) {
            return id.matches("^[E]\\d{8}|[E][A-Z]\\d{7}$");
        } else if (cardType == TYPE_REGION_PERMIT) {
            // Accepts any 18-character value whose first six characters are one of the three codes
            // listed below; the rest is not checked.
            if (id.length() != 18) return false;
            String geoCode = id.substring(0, 6);
            if (!"810000".equals(geoCode) && !"820000".equals(geoCode) && !"830000".equals(geoCode)) {
                return false;
            }
            return true;
        } else {
            // 未实现对应证件号码正则
            return true;
        }
    }

    /**
     * Disables the next button if any registered field is empty; with no registered fields it
     * stays enabled.
     */
    private void updateNextButton() {
        boolean cannotRun = false;
        for (FieldState state: fieldStates) {
            if (state.empty) {
                cannotRun = true;
                break;
            }
        }
        nextButton.setEnabled(!cannotRun);
    }

    /**
     * Restores the normal colour only when the field was flagged, so repeated keystrokes do
     * nothing after the first.
     */
    private void clearError(EditText edit, FieldState state) {
        if (state.error) {
            edit.setTextColor(getResources().getColor(R.color.text_color));
            state.error = false;
        }
    }

    /**
     * Code 0 sends the parsed result to one screen: a null result opens nothing, risk level 1 or 2
     * always fails, and otherwise the score decides. With a threshold of 80, score 85 at risk 0
     * succeeds, while score 85 at risk 2 fails because risk is checked first.
     */
    private void handleResult(int resultCode, Map<String, Object> resultMap) {
        if (resultCode == 0) {
            String resultJson = (String) resultMap.get("resultJson");
            LivenessResultParser parser = new LivenessResultParser();
            try {
                LivenessVsIdcardResult result = parser.parse(resultJson);
                if (result == null) {
                    return;
                }
                if (result.getRiskLevel() == 1 || result.getRiskLevel() == 2) {
                    Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                    intent.putExtra("risk_level", result.getRiskLevel());
                    startActivity(intent);
                    return;
                }
                // Equal to the threshold counts as success; needs consoleConfig, which the start
                // methods load before the SDK runs.
                if (result.getScore() >= consoleConfig.getScoreThreshold()) {
                    Intent intent = new Intent(getContext(), VerifySuccessActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                    // -1 marks a score failure, as opposed to the parser's own error codes below.
                    intent.putExtra("err_code", -1);
                    intent.putExtra("verify_status", result.getVerifyStatus());
                    intent.putExtra("risk_level", result.getRiskLevel());
                    startActivity(intent);
                }
            } catch (VerifyResultException e) {
                // Parser errors open the failure screen with the exception's own error code.
                Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                intent.putExtra("err_code", e.getErrorCode());
                startActivity(intent);
                e.printStackTrace();
            }

        } else {
            // Non-zero codes open no result screen; the code and message are only passed to toast.
            toast(resultCode + ":" + resultMap.get("resultMsg"));
        }
    }

    /**
     * 根据本地设定配置SDK，调整活体检测的环境检测
     */
    private void applyLivenessConfig(FaceLiveConfig faceLiveConfig) {
        // Maps consoleConfig's liveness type onto the SDK switches: 0 turns on colour and action
        // checks, 1 action only, 2 neither, 3 colour only. Types 0 and 1 append the configured
        // actions; every type except 3 sets the liveness score.
        try {
            LivenessValueModel livenessModel = null;
            if (consoleConfig.getLivenessType() == 0) {
                // 颜色活体，也就是既有颜色，也有动作
                FaceLivenessType livenessType = FaceLivenessType.COLORLIVENESS;
                faceLiveConfig.setIsOpenColorLive(true);
                faceLiveConfig.setIsOpenActionLive(true);
                livenessModel = faceLiveConfig.getLivenessValueModel();
                livenessModel.actionList.addAll(consoleConfig.getActionList());
                livenessModel.livenessScore = consoleConfig.getLivenessScore();
            } else if (consoleConfig.getLivenessType() == 1) {
                // 动作活体，也就是只有动作
                FaceLivenessType livenessType = FaceLivenessType.ACTIONLIVENESS;
                faceLiveConfig.setIsOpenColorLive(false);
                faceLiveConfig.setIsOpenActionLive(true);
                livenessModel = faceLiveConfig.getLivenessValueModel();
                livenessModel.actionList.addAll(consoleConfig.getActionList());
                // Only action mode takes the configured count of random actions.
                livenessModel.actionRandomNumber = consoleConfig.getActionRandomNumber();
                livenessModel.livenessScore = consoleConfig.getLivenessScore();
            } else if (consoleConfig.getLivenessType() == 2) {
                // 静默活体，也就是既没有颜色，也没有动作
                FaceLivenessType livenessType = FaceLivenessType.SILENTLIVENESS;
                faceLiveConfig.setIsOpenColorLive(false);
                faceLiveConfig.setIsOpenActionLive(false);
                livenessModel = faceLiveConfig.getLivenessValueModel();
                livenessModel.livenessScore = consoleConfig.getLivenessScore();
            } else if (consoleConfig.getLivenessType() == 3) {
                // 颜色活体，也就是只有颜色
                faceLiveConfig.setIsOpenColorLive(true);
                faceLiveConfig.setIsOpenActionLive(false);
                // Colour-only mode reads the model but changes none of its values.
                livenessModel = faceLiveConfig.getLivenessValueModel();
            }

            // Any type other than 0 to 3 leaves livenessModel null, and that null is still set
            // here.
            faceLiveConfig.setLivenessValueModel(livenessModel);
            FaceLiveManager.getInstance().setFaceConfig(faceLiveConfig);
        } catch (Exception e) {
            // Errors are only printed, so the SDK flow that follows still starts.
            e.printStackTrace();
        }
    }

    /**
     * 根据本地设定配置SDK，之后每次调用功能前都要执行本方法
     */
    private void applyFaceConfig() {
        // Reloaded on every call, so each flow uses the latest stored console settings.
        consoleConfig = ConsoleConfigManager.getInstance(getContext()).getConfig();
        try {
            // FaceLiveness配置
            FaceLiveConfig faceLiveConfig = new FaceLiveConfig();
            // 去掉FaceLiveness检测成功后的结果界面
            faceLiveConfig.setShowResultView(false);

            //模糊度检测
            faceLiveConfig.setBlurnessValue(consoleConfig.getBlurnessValue());
            //亮度检测
            faceLiveConfig.setBrightnessValue(consoleConfig.getBrightnessValue());
            //亮度最大检测
            faceLiveConfig.setBrightnessMaxValue(consoleConfig.getBrightnessMaxValue());
            //左眼遮挡
            faceLiveConfig.setOcclusionLeftEyeValue(consoleConfig.getOcclusionLeftEyeValue());
            //右眼遮挡
            faceLiveConfig.setOcclusionRightEyeValue(consoleConfig.getOcclusionRightEyeValue());
            //鼻子遮挡
            faceLiveConfig.setOcclusionNoseValue(consoleConfig.getOcclusionNoseValue());
            //口部遮挡
            faceLiveConfig.setOcclusionMouthValue(consoleConfig.getOcclusionMouthValue());
            //左脸颊遮挡
            faceLiveConfig.setOcclusionLeftContourValue(consoleConfig.getOcclusionLeftContourValue());
            //右脸颊遮挡
            faceLiveConfig.setOcclusionRightContourValue(consoleConfig.getOcclusionRightContourValue());
            //下巴遮挡
            faceLiveConfig.setOcclusionChinValue(consoleConfig.getOcclusionChinValue());
            //头部姿态（pitch）
            faceLiveConfig.setHeadPitchValue(consoleConfig.getHeadPitchValue());
            //头部姿态（yaw）
            faceLiveConfig.setHeadYawValue(consoleConfig.getHeadYawValue());
            //头部姿态（roll）
            faceLiveConfig.setHeadRollValue(consoleConfig.getHeadRollValue());
            // Disables recording for the face flow.
            faceLiveConfig.setOpenRecord(false);

            // 检测超时弹窗开关
            faceLiveConfig.setIsShowTimeoutDialog(true);


            // 返回的图片类型
            faceLiveConfig.setOutputImageType(0);

            // 录音等出错也不返回错误代码
            faceLiveConfig.setIgnoreRecordError(true);

            // Active-strict mode is switched on for every flow.
            faceLiveConfig.setActiveStrict(true);

            // Called last so the liveness settings go into the same config object before it is
            // handed to the SDK.
            applyLivenessConfig(faceLiveConfig);
        } catch (Exception e) {
            // A failure here is only printed; callers go on to start the SDK anyway.
            e.printStackTrace();
        }
    }

    /**
     * 人脸采集
     */
    private void startFaceCollect(String name, String id) {
        // Must run first so consoleConfig is current and the SDK has its thresholds.
        applyFaceConfig();
        FaceServiceManager.getInstance().startFaceCollect(getContext(), new FaceServiceCallbck() {
            /**
             * 服务回调
             * @param resultCode 结果状态码
             */
            @Override
            public void onCallback(int resultCode, Map<String, Object> resultMap) {

                // The SDK callback may arrive off the main thread; toasts, requests and activity
                // starts run on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            try {
                                // Sends the typed name and ID with the SDK's device ID, sKey and
                                // the "data" string nested inside the returned "data" JSON object.
                                EasyHttp.post(FaceBaseFragment.this)
                                        .api(new AppFaceVerifyApi()
                                                .setName(name)
                                                .setIdCard(id)
                                                .setDeviceId(resultMap.get("xDeviceId").toString())
                                                .setSkey(resultMap.get("sKey").toString())
                                                .setData(((JSONObject)resultMap.get("data")).getString("data"))
                                        ).request(new HttpCallback<HttpData<Objects>>(FaceBaseFragment.this) {
                                            @Override
                                            public void onSucceed(HttpData<Objects> result) {
                                                FaceBaseFragment.this.toast("认证成功");
                                                // On backend success the member is marked with
                                                // real-name status 1 and saved before the success
                                                // screen opens.
                                                MemberManager.getInstance().getMember().setRealNameStatus(1);
                                                MemberManager.getInstance().saveCurrentUser();
                                                Intent intent = new Intent(getContext(), VerifySuccessActivity.class);
                                                startActivity(intent);
                                            }
                                            @Override
                                            public void onFail(Exception e) {
                                                // Calls the base handler first, then opens the
                                                // failure screen with the exception message.
                                                super.onFail(e);
                                                Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                                                intent.putExtra("err_msg", e.getMessage());
                                                startActivity(intent);
                                            }
                                        });

                            } catch (JSONException ex) {
                                // Only a missing "data" string lands here, so no request is sent
                                // and no result screen opens.
                                toast("获取data失败，请重试");
                            }
                            // Logs after either branch of the try, so it runs even when the
                            // request was not sent.
                            Timber.e("=========" + resultCode + ":" + resultMap.get("resultMsg") + ","+resultMap.get("xDeviceId"));
                        } else {
                            toast(resultCode + ":" + resultMap.get("resultMsg"));
                        }
                    }
                });
            }
        });
    }


    /**
     * Passes only the token and the plan ID from consoleConfig; the SDK result goes through
     * handleResult on the UI thread.
     */
    private void startLiveness() {
        applyFaceConfig();
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("plan_id",consoleConfig.getPlanId());
        FaceServiceManager.getInstance().startFaceLiveness(getContext(), params, new FaceServiceCallbck() {
            /**
             * 服务回调
             * @param resultCode 结果状态码
             */
            @Override
            public void onCallback(int resultCode, Map<String, Object> resultMap) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(resultCode, resultMap);
                    }
                });
            }
        });
    }

    /**
     * Like startLiveness, but also sends verifyType, the typed name and ID, and the quality and
     * liveness control levels from consoleConfig.
     */
    private void startRecognize(String name, String id) {
        applyFaceConfig();
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("plan_id",consoleConfig.getPlanId());
        params.put("verify_type", verifyType);
        params.put("name", name);
        params.put("id_card_number", id);
        params.put("quality_control", consoleConfig.getQualityControl());
        params.put("liveness_control", consoleConfig.getLivenessControl());
        FaceServiceManager.getInstance().startFaceRecognize(getContext(), params, new FaceServiceCallbck() {
            @Override
            public void onCallback(int resultCode, Map<String, Object> resultMap) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(resultCode, resultMap);
                    }
                });
            }
        });
    }

    /**
     * Filled by bindInputField in binding order; updateNextButton scans it.
     */
    public final ArrayList<FieldState> fieldStates = new ArrayList<>();
    /**
     * Static forwarders to the private instance methods; each needs a fragment whose views were
     * bound in initView.
     */
    public static void runFaceCollect(FaceBaseFragment fragment, String name, String id) {
        fragment.startFaceCollect(name, id);
    }
    public static void runLiveness(FaceBaseFragment fragment) {
        fragment.startLiveness();
    }
    public static void runRecognize(FaceBaseFragment fragment, String name, String id) {
        fragment.startRecognize(name, id);
    }
    /**
     * Accepts a raw Map and passes it on to handleResult.
     */
    public static void dispatchResult(FaceBaseFragment fragment, int resultCode, Map resultMap) {
        fragment.handleResult(resultCode, resultMap);
    }
    /**
     * Called from each field's text watcher.
     */
    public static void runClearError(FaceBaseFragment fragment, EditText editText, FieldState fieldState) {
        fragment.clearError(editText, fieldState);
    }
    /**
     * Called from afterTextChanged once the field's empty flag is updated.
     */
    public static void runUpdateButton(FaceBaseFragment fragment) {
        fragment.updateNextButton();
    }

    /**
     * Bound in initView; subclasses set its text to show the chosen document type.
     */
    public TextView cardTypeView;
}
