/*
 * Drives a three-step identity verification screen: step 0 collects country, document type, number
 * and name; step 1 collects up to three photos; step 2 shows a review and submits. stepIndex
 * selects which layout is visible, and goToNextStep, goToPreviousStep and the back handlers move
 * it by exactly one. areaCode and typeIndex are shared by the number filter, the button checks and
 * the photo rules; types 0 and 3 are the only ones that need a back photo. Picked image URIs are
 * turned into Files in onActivityResult. On submit the photos upload one after another, each next
 * upload starting from the previous response, and the last response triggers submitKyc, which
 * reads the review-step TextViews.
 */
package io.lorravan.contract.ui.activity.kyc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.api.OtcApi;
import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.KycUploadBean;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.ui.dialog.select.SelectImageDialog;
import io.lorravan.contract.ui.dialog.select.SimpleSelectFragment;
import io.lorravan.contract.util.AmountFormatter;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.GsonHelper;
import io.lorravan.contract.util.ImageUtils;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * KYC 实名认证页面，分三步完成：
 * <ol>
 *     <li>选择国家/证件类型并填写证件号、姓名；</li>
 *     <li>上传证件正面、证件背面以及本人手持证件照；</li>
 *     <li>预览并提交认证资料。</li>
 * </ol>
 * 页面负责交互逻辑（步骤流转、国家与证件选择、图片上传等），接口调用通过 {@link OtcApi} 完成。
 */
public class KycActivity extends BaseActivity {

    public static final int REQUEST_CODE = 100;

    /**
     * 页面标题文本。
     */
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * 步骤一的标题文本。
     */
    @BindView(R.id.tv_title_step_1)
    TextView tv_title_step_1;

    /**
     * 步骤进度图片指示器。
     */
    @BindView(R.id.iv_title_step_1)
    ImageView iv_title_step_1;

    /**
     * 步骤进度图片指示器。
     */
    @BindView(R.id.iv_title_step_2)
    ImageView iv_title_step_2;

    /**
     * 步骤一的“下一步”按钮。
     */
    @BindView(R.id.tv_yes_step_1)
    TextView tv_yes_step_1;

    /**
     * 步骤二的“下一步”按钮。
     */
    @BindView(R.id.tv_yes_step_2)
    TextView tv_yes_step_2;

    /**
     * 步骤二的标题文本。
     */
    @BindView(R.id.tv_title_step_2)
    TextView tv_title_step_2;

    /**
     * 步骤进度图片指示器。
     */
    @BindView(R.id.iv_title_step_3)
    ImageView iv_title_step_3;

    /**
     * 步骤三的标题文本。
     */
    @BindView(R.id.tv_title_step_3)
    TextView tv_title_step_3;

    /**
     * 步骤一布局容器。
     */
    @BindView(R.id.layout_step_1)
    View layout_step_1;

    /**
     * 步骤二布局容器。
     */
    @BindView(R.id.layout_step_2)
    View layout_step_2;

    /**
     * 步骤三布局容器。
     */
    @BindView(R.id.layout_step_3)
    View layout_step_3;

    /**
     * 国家选择文案。
     */
    @BindView(R.id.tv_country)
    TextView tv_country;

    /**
     * 证件类型选择文案。
     */
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * 证件号输入框。
     */
    @BindView(R.id.et_number)
    EditText et_number;

    /**
     * 证件号格式提示文本。
     */
    @BindView(R.id.tv_number_error)
    TextView tv_number_error;

    /**
     * 证件姓名输入框。
     */
    @BindView(R.id.et_name)
    EditText et_name;

    /**
     * 姓名提示文本。
     */
    @BindView(R.id.tv_name_error)
    TextView tv_name_error;

    /**
     * 证件正面图片提示。
     */
    @BindView(R.id.tv_photo_error1)
    TextView tv_photo_error1;

    /**
     * 证件背面图片提示。
     */
    @BindView(R.id.tv_photo_error2)
    TextView tv_photo_error2;

    /**
     * 手持证件图片提示。
     */
    @BindView(R.id.tv_photo_error3)
    TextView tv_photo_error3;

    /**
     * 证件正面照。
     */
    @BindView(R.id.iv_ic_kyc_front)
    ImageView iv_ic_kyc_front;

    /**
     * 证件背面照。
     */
    @BindView(R.id.iv_ic_kyc_back)
    ImageView iv_ic_kyc_back;

    /**
     * 手持证件照。
     */
    @BindView(R.id.iv_ic_kyc_handle)
    ImageView iv_ic_kyc_handle;

    /**
     * 证件背面选择区域容器。
     */
    @BindView(R.id.layout_camera_back)
    View layout_camera_back;

    /**
     * 预览步骤正面预览图。
     */
    @BindView(R.id.iv_step_3_1)
    ImageView iv_step_3_1;

    /**
     * 预览步骤背面预览图。
     */
    @BindView(R.id.iv_step_3_2)
    ImageView iv_step_3_2;

    /**
     * 预览步骤手持证件预览图。
     */
    @BindView(R.id.iv_step_3_3)
    ImageView iv_step_3_3;

    /**
     * 预览步骤国家展示。
     */
    @BindView(R.id.tv_country_2)
    TextView tv_country_2;

    /**
     * 预览步骤证件类型展示。
     */
    @BindView(R.id.tv_type_2)
    TextView tv_type_2;

    /**
     * 预览步骤证件号展示。
     */
    @BindView(R.id.tv_number_2)
    TextView tv_number_2;

    /**
     * 预览步骤姓名展示。
     */
    @BindView(R.id.tv_name_2)
    TextView tv_name_2;

    /**
     * 预览步骤“提交”按钮。
     */
    @BindView(R.id.tv_yes_step_3)
    TextView tv_yes_step_3;

    /**
     * 证件正面图片 URI。
     */
    private Uri frontUri = null;

    /**
     * 证件背面图片 URI。
     */
    private Uri backUri = null;

    /**
     * 手持证件图片 URI。
     */
    private Uri handUri = null;

    /**
     * 证件背面图片文件。
     */
    private File backFile = null;

    /**
     * 手持证件图片文件。
     */
    private File handFile = null;

    /**
     * 证件正面图片文件。
     */
    private File frontFile = null;

    /**
     * 证件正面图片上传后的服务器路径。
     */
    private String frontImgPath = "";

    /**
     * 证件背面图片上传后的服务器路径。
     */
    private String backImgPath = "";

    /**
     * 手持证件图片上传后的服务器路径。
     */
    private String handImgPath = "";


    /**
     * 当前步骤索引（0：填写资料，1：上传证件，2：预览提交）。
     */
    private int stepIndex = 0;

    /**
     * 标识当前操作的图片类型（0：证件正面，1：证件背面，2：手持证件）。
     */
    private int imageTarget = 0;

    /**
     * 证件类型索引，对应 kyc_type 数组中的位置。
     */
    private int typeIndex = 0;

    /**
     * 国家选择索引，用于标识用户选择的国家项。
     */
    private int countryIndex = -1;

    /**
     * 当前选中的国家项（以 “*” 分隔，第二段为显示名称，第三段为带 “+” 的国家代码）。
     */
    private String areaCode = "";

    /**
     * 初始化视图、文案与事件监听，准备首屏数据。
     */
    private void setupViews() {
        tv_title.setText(R.string.kyc_title);
        // The default type (typeIndex 0) is shown, as the review step copies and submitKyc sends it.
        tv_type.setText(getResources().getStringArray(R.array.kyc_type)[typeIndex]);
        // 根据初始 areaCode 设置选择框
        initCountryFromIntent();
        // Must run after initCountryFromIntent, because the filter and the button rule both depend
        // on the areaCode chosen there.
        updateNumberFilters();
        // 初始化事件监听
        initListener();
    }

    /**
     * 根据国家与证件类型动态更新证件号输入框的过滤规则，并刷新按钮状态。
     */
    private void updateNumberFilters() {
        // 仅国家代码为 +156 且选择第一种证件类型时，证件号限制为 18 位
        if (areaCode.contains("+156")) {
            if (typeIndex == 0) {
                // The array replaces every existing filter, so a LengthFilter(18) is the only
                // filter left; typing past 18 characters is cut off.
                et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            } else {
                et_number.setFilters(new InputFilter[]{});
            }
        } else {
            // Outside +156 both inputs lose all filters; et_name's filters are cleared only on
            // this branch.
            et_number.setFilters(new InputFilter[]{});
            et_name.setFilters(new InputFilter[]{});
        }

        // The button rule changes with country and type. For example, switching away from +156
        // with a 17-character number and a non-empty name enables the button, because the ID check
        // only applies to +156 with type 0.
        updateStep1ButtonState();
    }

    /**
     * 展示国家/地区选择弹窗，并更新选择区域信息。
     */
    private void showCountryPicker() {
        // A language code containing "zh" selects the Chinese country list; any other language
        // uses the English one.
        String language = ColorStyleUtils.getLanguageCode(KycActivity.this);
        List<String> itemList =
                Arrays.asList(
                        language.indexOf("zh") != -1
                                ? getResources().getStringArray(R.array.kyc_country_code_list_ch)
                                : getResources().getStringArray(R.array.kyc_country_code_list_en));
        // Arrays.asList writes through to the array, so sorting works here; the sort order decides
        // the indexes the popup reports.
        Collections.sort(itemList);
        ArrayList<String> hotCountryData = new ArrayList<>();
        // Only items containing "*" are offered. initCountryFromIntent builds the list the same
        // way, so countryIndex means the same position in both places.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).contains("*")) {
                hotCountryData.add(itemList.get(i));
            }
        }

        KycCountryPopup kycCountryPopup = new KycCountryPopup(this);
        // The callback does nothing when the same index is picked again, so reselecting a country
        // keeps the current filters and text.
        kycCountryPopup.showCountryList(hotCountryData, countryIndex, (index, value) -> {
            if (countryIndex != index) {
                countryIndex = index;
                areaCode = value;
                if (value.contains("*")) {
                    // Items split on "*" into segments; index 1 is shown as the name. For
                    // "A*Name*+156", split gives ["A","Name","+156"] and "Name" is displayed.
                    String code = value.trim().replace("*", "#");
                    String[] split = code.split("#");
                    tv_country.setText(split[1]);
                } else {
                    tv_country.setText(value);
                }
                // A new country can turn the 18-character ID rule on or off, so filters and button
                // state are recomputed.
                updateNumberFilters();
            }
        });
        kycCountryPopup.showAtWindowBottom();
    }

    /**
     * 展示证件类型列表弹窗，并刷新界面。
     */
    private void showTypePicker() {
        String[] arrItem = getResources().getStringArray(R.array.kyc_type);
        List<String> itemList = Arrays.asList(arrItem);
        SimpleSelectFragment simpleSelectFragment = new SimpleSelectFragment();
        simpleSelectFragment.setData(itemList);
        simpleSelectFragment.setSelect(typeIndex);
        simpleSelectFragment.setItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        // Tapping the type already selected changes nothing.
                        if (typeIndex != position) {
                            typeIndex = position;
                            String itemData = itemList.get(typeIndex);
                            tv_type.setText(itemData);
                            et_number.setHint(R.string.kyc_number_hint);
                            // Only type 0 under +156 gets the 18-character limit, so a type change
                            // can add or remove it.
                            updateNumberFilters();
                        }
                    }
                });
        simpleSelectFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * 回退到上一个步骤，并清理相关状态。
     */
    private void goToPreviousStep() {
        // Going back from review to photos keeps the chosen images; only the step indicator and
        // visible layout change.
        if (stepIndex == 2) {
            stepIndex -= 1;
            tv_title_step_2.setTextColor(getColor(R.color.daynightFF111111));
            tv_title_step_3.setTextColor(getColor(R.color.color_878999));
            iv_title_step_3.setImageResource(R.mipmap.ic_kyc_step_3_normal);
            layout_step_1.setVisibility(View.GONE);
            layout_step_2.setVisibility(View.VISIBLE);
            layout_step_3.setVisibility(View.GONE);
        } else if (stepIndex == 1) {
            stepIndex -= 1;
            tv_title_step_1.setTextColor(getColor(R.color.daynightFF111111));
            tv_title_step_2.setTextColor(getColor(R.color.color_878999));
            iv_title_step_2.setImageResource(R.mipmap.ic_kyc_step_2_normal);
            layout_step_1.setVisibility(View.VISIBLE);
            layout_step_2.setVisibility(View.GONE);
            layout_step_3.setVisibility(View.GONE);
            // Going back from photos to the first step drops all three images, and the user must
            // pick them again.
            resetImages();
        }
    }

    /**
     * 根据当前步骤推进到下一个阶段，同时刷新界面状态。
     */
    private void goToNextStep() {
        // Step 0 to 1 is entered from tv_yes_step_1, which updateStep1ButtonState enables only
        // when the inputs pass.
        if (stepIndex == 0) {
            stepIndex += 1;
            tv_title_step_1.setTextColor(getColor(R.color.D0A858));
            tv_title_step_2.setTextColor(getColor(R.color.daynightFF111111));
            iv_title_step_2.setImageResource(R.drawable.svg_kyc_step_2_select);
            layout_step_1.setVisibility(View.GONE);
            layout_step_2.setVisibility(View.VISIBLE);
            layout_step_3.setVisibility(View.GONE);
            // 控制背面图片显示
            updateCameraBackVisibility();
        } else if (stepIndex == 1) {
            stepIndex += 1;
            tv_title_step_2.setTextColor(getColor(R.color.D0A858));
            tv_title_step_3.setTextColor(getColor(R.color.daynightFF111111));
            iv_title_step_3.setImageResource(R.drawable.svg_kyc_step_3_select);
            layout_step_1.setVisibility(View.GONE);
            layout_step_2.setVisibility(View.GONE);
            layout_step_3.setVisibility(View.VISIBLE);
            // Fills the review views, which submitKyc later reads as its source data, so this must
            // run before submit.
            updateReviewStep();
        }
    }

    /**
     * 根据证件类型控制背面照片区域的显示状态。
     */
    private void updateCameraBackVisibility() {
        // Types 0 and 3 need a back photo. The same condition appears in updateReviewStep,
        // updateStep2ButtonState and uploadImage, and all of them must agree.
        if (typeIndex == 0 || typeIndex == 3) {
            layout_camera_back.setVisibility(View.VISIBLE);
        } else {
            layout_camera_back.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新“预览提交”步骤的展示内容。
     */
    private void updateReviewStep() {
        // Hides the whole container around the back preview, not just the image.
        if (typeIndex == 0 || typeIndex == 3) {
            ((View) iv_step_3_2.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) iv_step_3_2.getParent()).setVisibility(View.GONE);
        }

        // 图片展示
        if (frontUri != null) {
            // The check is on the URI, but the preview loads the File that onActivityResult made
            // from it.
            ImageLoader.with(this).load(frontFile.toString()).into(iv_step_3_1);
        }
        if (backUri != null) {
            ImageLoader.with(this).load(backFile.toString()).into(iv_step_3_2);
        }
        if (handUri != null) {
            ImageLoader.with(this).load(handFile.toString()).into(iv_step_3_3);
        }

        // 基本信息
        tv_name_2.setText(et_name.getText());
        // The review TextViews copy the raw input here; submitKyc reads them instead of the edit
        // fields.
        tv_number_2.setText(et_number.getText());
        tv_country_2.setText(tv_country.getText().toString());
        tv_type_2.setText(tv_type.getText().toString());
    }

    /**
     * 监听证件号与姓名输入框，实时更新“下一步”按钮可用状态。
     */
    private void initListener() {
        // Both fields share one check, so any edit to either one re-evaluates the step 1 button.
        et_number.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateStep1ButtonState();
                    }
                });

        et_name.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateStep1ButtonState();
                    }
                });
    }

    /**
     * 根据区号与证件号校验结果控制“下一步”按钮及提示的显示状态。
     */
    private void updateStep1ButtonState() {
        boolean isEnable;
        String name = et_name.getText().toString();
        String number = et_number.getText().toString();

        // If either field is empty the button is disabled and the method returns early, leaving
        // tv_number_error as it was.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            isEnable = false;
            tv_yes_step_1.setEnabled(isEnable);
            return;
        } else {
            isEnable = true;
        }

        // Only +156 with type 0 gets the ID-number check; every other combination is enabled once
        // both fields are non-empty.
        if (areaCode.contains("+156") && typeIndex == 0) {
            boolean isNumber = AmountFormatter.isIdCardNumber(number);
            if (!isNumber) {
                isEnable = false;
                tv_yes_step_1.setEnabled(isEnable);
                // The error text shows only for a full 18-character number that fails the check.
                // With 17 characters the button stays disabled but no error is shown, so partial
                // input is not flagged.
                if (number.length() == 18) {
                    tv_number_error.setVisibility(View.VISIBLE);
                } else {
                    tv_number_error.setVisibility(View.GONE);
                }

            } else {
                isEnable = true;
                tv_number_error.setVisibility(View.GONE);
            }
        }
        tv_yes_step_1.setEnabled(isEnable);
    }

    /**
     * 根据证件类型与已上传的图片状态控制“下一步”按钮的可用性。
     */
    private void updateStep2ButtonState() {
        // isEnable becomes true only inside the valid-hand-photo branch, which copies
        // isPhotoValid. The button therefore needs a valid hand photo plus every other required
        // photo to be valid.
        boolean isEnable = false;
        boolean isPhotoValid = true;
        // Types 0 and 3 need front, back and hand photos. For example, a valid front, no back and
        // a valid hand leave isPhotoValid false, so the button stays disabled.
        if (typeIndex == 0 || typeIndex == 3) {
            if (frontUri != null) {
                boolean isValid = isImageValid(frontFile);
                if (!isValid) {
                    tv_photo_error1.setVisibility(View.VISIBLE);
                    isPhotoValid = false;
                } else {
                    tv_photo_error1.setVisibility(View.GONE);
                }
            } else {
                // A missing photo blocks the button but does not show its error text; the error
                // only appears for a chosen file that fails isImageValid.
                isPhotoValid = false;
            }
            if (backUri != null) {
                boolean isValid = isImageValid(backFile);
                if (!isValid) {
                    tv_photo_error2.setVisibility(View.VISIBLE);
                    isPhotoValid = false;
                } else {
                    tv_photo_error2.setVisibility(View.GONE);
                }
            } else {
                isPhotoValid = false;
            }

            if (handUri != null) {
                boolean isValid = isImageValid(handFile);
                if (!isValid) {
                    tv_photo_error3.setVisibility(View.VISIBLE);
                } else {
                    tv_photo_error3.setVisibility(View.GONE);
                    isEnable = isPhotoValid;
                }
            }
        } else {
            // Other types need only the front and hand photos; the back photo is ignored here.
            if (frontUri != null) {
                boolean isValid = isImageValid(frontFile);
                if (!isValid) {
                    tv_photo_error1.setVisibility(View.VISIBLE);
                    isPhotoValid = false;
                } else {
                    tv_photo_error1.setVisibility(View.GONE);
                }
            } else {
                isPhotoValid = false;
            }
            if (handUri != null) {
                boolean isValid = isImageValid(handFile);
                if (!isValid) {
                    tv_photo_error3.setVisibility(View.VISIBLE);
                } else {
                    tv_photo_error3.setVisibility(View.GONE);
                    isEnable = isPhotoValid;
                }
            }
        }
        // Called after each image result, so the button reflects the latest set of photos.
        tv_yes_step_2.setEnabled(isEnable);
    }

    /**
     * 从以 “*” 分隔的国家项中解析出国家代码（去掉 “+”）。
     *
     * @return 处理后的国家代码。
     */
    private String buildCountryCode() {
        // Requires areaCode to hold at least three "*"-separated segments; an empty or shorter
        // value makes areaArr[2] throw.
        String areaStr = areaCode;
        areaStr = areaStr.trim().replace("*", "#");
        String[] areaArr = areaStr.split("#");
        // Takes the third segment and drops the "+". For "A*Name*+156", the segments are
        // ["A","Name","+156"] and the result is "156".
        areaStr = areaArr[2];
        return areaStr.replace("+", "");
    }

    /**
     * Preselects the country from the "areaCode" intent extra. It maps the extra through
     * getCountryPhoneCode and finds the first "*" item whose third segment equals the result. If
     * nothing matches, countryIndex stays -1, areaCode stays empty and tv_country is left
     * unchanged.
     */
    private void initCountryFromIntent() {
        String language = ColorStyleUtils.getLanguageCode(KycActivity.this);
        List<String> itemList =
                Arrays.asList(
                        language.indexOf("zh") != -1
                                ? getResources().getStringArray(R.array.kyc_country_code_list_ch)
                                : getResources().getStringArray(R.array.kyc_country_code_list_en));
        Collections.sort(itemList);
        List<String> hotCountryData = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).contains("*")) {
                hotCountryData.add(itemList.get(i));
            }
        }

        Intent intent = getIntent();
        String code = intent.getStringExtra("areaCode");
        // A missing or unknown extra becomes "+156", so the search always looks for some "+" code.
        code = getCountryPhoneCode(code);
        for (int i = 0; i < hotCountryData.size(); i++) {
            // The third segment must equal the code exactly. The first matching item in sorted
            // order sets countryIndex and areaCode.
            String[] parts = hotCountryData.get(i).trim().replace("*", "#").split("#");
            if (parts.length > 2 && parts[2].trim().equals(code)) {
                // The index counts positions in the filtered, sorted list, the same list
                // showCountryPicker builds, so the popup opens on this item.
                countryIndex = i;
                areaCode = hotCountryData.get(i);
                if (areaCode.contains("*")) {
                    String value = areaCode.trim().replace("*", "#");
                    String[] split = value.split("#");
                    tv_country.setText(split[1]);
                } else {
                    tv_country.setText(areaCode);
                }
                break;
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_kyc;
    }

    @Override
    protected void initViewsAndEvents() {
        setupViews();
    }

    /**
     * 接收系统相机与相册返回的图片 URI，并更新对应 UI 与状态。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving earlier images and button state as they
        // were.
        if (resultCode != RESULT_OK) return;

        Uri uri = null;
        // For 1002 the result carries no URI; the URI already stored for the current imageTarget
        // (for example one set by the SelectImageDialog callback) is used.
        if (requestCode == 1002) {
            if (imageTarget == 0) {
                uri = frontUri;
            } else if (imageTarget == 1) {
                uri = backUri;
            } else {
                uri = handUri;
            }
        } else if (requestCode == 1001) {
            // For 1001 the URI comes from the result intent and is stored for the current
            // imageTarget. Any other request code returns without changing state.
            uri = data.getData();
            if (imageTarget == 0) {
                frontUri = uri;
            } else if (imageTarget == 1) {
                backUri = uri;
            } else {
                handUri = uri;
            }
        } else {
            return;
        }

        // imageTarget was set by selectImage before the picker opened, so it decides which slot
        // the result fills. Any value other than 0 or 1 fills the hand slot.
        if (imageTarget == 0) {
            frontFile = ImageUtils.INSTANCE.uriToFile(uri, this);
            ImageLoader.with(this).load(uri.toString()).into(iv_ic_kyc_front);
        } else if (imageTarget == 1) {
            backFile = ImageUtils.INSTANCE.uriToFile(uri, this);
            ImageLoader.with(this).load(uri.toString()).into(iv_ic_kyc_back);
        } else {
            handFile = ImageUtils.INSTANCE.uriToFile(uri, this);
            ImageLoader.with(this).load(uri.toString()).into(iv_ic_kyc_handle);
        }

        // Re-checks the photo rules now that a file has changed, which may show or hide an error
        // text.
        updateStep2ButtonState();
    }

    /**
     * Header back, pickers, step buttons and the three photo areas all go through this one
     * handler.
     */
    @OnClick({R.id.back_iv, R.id.view_country, R.id.view_type, R.id.tv_yes_step_1,
            R.id.tv_yes_step_2, R.id.view_card_front, R.id.view_card_back, R.id.view_card_handle, R.id.tv_yes_step_3})
    public void onClick_(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // On the first step back closes the screen; on later steps it moves one step back.
                if (stepIndex > 0) {
                    goToPreviousStep();
                } else {
                    finish();
                }
                break;
            case R.id.view_country:
                showCountryPicker();
                break;
            case R.id.view_type:
                showTypePicker();
                break;
            case R.id.tv_yes_step_1:
                goToNextStep();
                break;
            case R.id.tv_yes_step_2:
                goToNextStep();
                break;
            case R.id.view_card_front:
                selectImage(0);
                break;
            case R.id.view_card_back:
                selectImage(1);
                break;
            case R.id.view_card_handle:
                selectImage(2);
                break;
            case R.id.tv_yes_step_3:
                // Submit starts with the front image; uploadImage chains the rest and calls
                // submitKyc at the end.
                if (!isStep3Valid()) {
                    return;
                }

                uploadImage("front_img", frontFile);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image cache kept by ImageUtils once the screen is gone.
        ImageUtils.INSTANCE.clearImageCache(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the header back button and always
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (stepIndex > 0) {
                goToPreviousStep();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将传入的电话区号转换为带 “+” 前缀的国家数字代码，未匹配时返回 +156。
     */
    public String getCountryPhoneCode(String userMobile) {
        // Default returned for an empty input or any code not in the table.
        String phoneCode = "+156";
        if (!TextUtils.isEmpty(userMobile)) {
            String phoneCodeJson = "{\"93\":\"4\",\"355\":\"8\",\"213\":\"12\",\"376\":\"20\",\"244\":\"24\",\"1264\":\"660\",\"1268\":\"28\",\"54\":\"32\",\"374\":\"51\",\"61\":\"36\",\"43\":\"40\",\"994\":\"31\",\"1242\":\"44\",\"973\":\"48\",\"880\":\"50\",\"1246\":\"52\",\"375\":\"112\",\"32\":\"56\",\"501\":\"84\",\"229\":\"204\",\"1441\":\"60\",\"975\":\"64\",\"591\":\"68\",\"387\":\"70\",\"267\":\"72\",\"55\":\"76\",\"1284\":\"92\",\"673\":\"96\",\"359\":\"100\",\"226\":\"854\",\"257\":\"108\",\"855\":\"116\",\"237\":\"120\",\"1\":\"840\",\"238\":\"132\",\"1345\":\"136\",\"236\":\"140\",\"235\":\"148\",\"56\":\"152\",\"57\":\"170\",\"269\":\"174\",\"242\":\"178\",\"243\":\"180\",\"506\":\"188\",\"225\":\"384\",\"385\":\"191\",\"53\":\"192\",\"357\":\"196\",\"420\":\"203\",\"45\":\"208\",\"253\":\"262\",\"1767\":\"212\",\"1849\":\"214\",\"593\":\"218\",\"20\":\"818\",\"503\":\"222\",\"240\":\"226\",\"291\":\"232\",\"372\":\"233\",\"251\":\"231\",\"679\":\"242\",\"358\":\"246\",\"33\":\"250\",\"241\":\"266\",\"220\":\"270\",\"995\":\"268\",\"49\":\"276\",\"233\":\"288\",\"30\":\"300\",\"1473\":\"308\",\"502\":\"320\",\"224\":\"324\",\"245\":\"624\",\"592\":\"328\",\"509\":\"332\",\"504\":\"340\",\"852\":\"344\",\"36\":\"348\",\"354\":\"352\",\"91\":\"356\",\"62\":\"360\",\"98\":\"364\",\"964\":\"368\",\"353\":\"372\",\"972\":\"376\",\"39\":\"336\",\"1876\":\"388\",\"81\":\"392\",\"962\":\"400\",\"7\":\"643\",\"254\":\"404\",\"686\":\"296\",\"850\":\"408\",\"82\":\"410\",\"965\":\"414\",\"996\":\"417\",\"856\":\"418\",\"371\":\"428\",\"961\":\"422\",\"266\":\"426\",\"231\":\"430\",\"218\":\"434\",\"423\":\"438\",\"370\":\"440\",\"352\":\"442\",\"853\":\"446\",\"389\":\"807\",\"261\":\"450\",\"265\":\"454\",\"60\":\"458\",\"960\":\"462\",\"223\":\"466\",\"356\":\"470\",\"692\":\"584\",\"222\":\"478\",\"230\":\"480\",\"52\":\"484\",\"691\":\"583\",\"373\":\"498\",\"377\":\"492\",\"976\":\"496\",\"382\":\"499\",\"212\":\"504\",\"258\":\"508\",\"95\":\"104\",\"264\":\"516\",\"674\":\"520\",\"977\":\"524\",\"31\":\"528\",\"64\":\"554\",\"505\":\"558\",\"227\":\"562\",\"234\":\"566\",\"47\":\"578\",\"968\":\"512\",\"92\":\"586\",\"680\":\"585\",\"507\":\"591\",\"675\":\"598\",\"595\":\"600\",\"51\":\"604\",\"63\":\"608\",\"48\":\"616\",\"351\":\"620\",\"974\":\"634\",\"40\":\"642\",\"250\":\"646\",\"1869\":\"659\",\"1758\":\"662\",\"1784\":\"670\",\"685\":\"882\",\"378\":\"674\",\"239\":\"678\",\"966\":\"682\",\"221\":\"686\",\"381\":\"688\",\"248\":\"690\",\"232\":\"694\",\"65\":\"702\",\"421\":\"703\",\"386\":\"705\",\"677\":\"90\",\"252\":\"706\",\"27\":\"710\",\"34\":\"724\",\"94\":\"144\",\"249\":\"729\",\"597\":\"740\",\"268\":\"748\",\"46\":\"752\",\"41\":\"756\",\"963\":\"760\",\"886\":\"158\",\"992\":\"762\",\"255\":\"834\",\"66\":\"764\",\"670\":\"626\",\"228\":\"768\",\"676\":\"776\",\"1868\":\"780\",\"216\":\"788\",\"90\":\"792\",\"993\":\"795\",\"688\":\"798\",\"1340\":\"850\",\"256\":\"800\",\"380\":\"804\",\"971\":\"784\",\"44\":\"826\",\"598\":\"858\",\"998\":\"860\",\"678\":\"548\",\"58\":\"862\",\"84\":\"704\",\"967\":\"887\",\"260\":\"894\",\"263\":\"716\",\"383\":\"2000\",\"211\":\"728\",\"86\":\"156\",\"970\":\"275\"}";
            // The table is parsed on every call. Keys are dial codes without "+", so "86" gives
            // "+156", "44" gives "+826", and "+86" or "999" fall back to "+156".
            HashMap<String, String> phoneCodeMap = GsonHelper.getInstance().parse(phoneCodeJson, new HashMap<String, Object>().getClass());
            if (phoneCodeMap.containsKey(userMobile)) {
                phoneCode = "+" + phoneCodeMap.get(userMobile);
            }
        }
        return phoneCode;
    }

    /**
     * Checks step 1 using only the length of the ID number, 18 characters for +156 with type 0,
     * instead of the isIdCardNumber check used by updateStep1ButtonState. It shows or hides
     * tv_number_error the same way.
     */
    private boolean isStep1Valid() {
        boolean result = false;
        String name = et_name.getText().toString();
        String number = et_number.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            return false;
        }
        if (areaCode.contains("+156") && typeIndex == 0) {
            if (number.length() != 18) {
                tv_number_error.setVisibility(View.VISIBLE);
                return false;
            } else {
                tv_number_error.setVisibility(View.GONE);
                result = true;
            }
        } else {
            result = true;
        }
        return result;

    }

    /**
     * Opens this screen with the dial code that initCountryFromIntent reads back from the
     * "areaCode" extra.
     */
    public static void start(Context context,String areaCode) {
        Intent kycIntent = new Intent(context, KycActivity.class);
        kycIntent.putExtra("areaCode", areaCode);
        context.startActivity(kycIntent);
    }

    /**
     * Records which slot, 0 front, 1 back or 2 hand, the next picked image belongs to, then opens
     * the picker dialog.
     */
    private void selectImage(int type) {
        imageTarget = type;

        // Stores only the URI. The File and the preview are filled later in onActivityResult,
        // which reads the URI back for request 1002.
        SelectImageDialog selectImageDialog = new SelectImageDialog((uri) -> {
            if (imageTarget == 0) {
                frontUri = uri;
            } else if (imageTarget == 1) {
                backUri = uri;
            } else if (imageTarget == 2) {
                handUri = uri;
            }
            return false;
        });
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.kyc_title_step_2));
        selectImageDialog.setArguments(bundle);
        selectImageDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Clears all three URIs and Files, restores the placeholder images and disables the step 2
     * button, so no earlier photo survives a return to step 1.
     */
    private void resetImages() {
        frontUri = null;
        frontFile = null;

        backUri = null;
        backFile = null;

        handUri = null;
        handFile = null;

        iv_ic_kyc_front.setImageResource(R.mipmap.ic_kyc_front);
        iv_ic_kyc_back.setImageResource(R.mipmap.ic_kyc_back);
        iv_ic_kyc_handle.setImageResource(R.mipmap.ic_kyc_handle);
        tv_yes_step_2.setEnabled(false);
    }

    /**
     * 校验单张图片文件：为空或超过 4MB 时视为无效。
     */
    private boolean isImageValid(File file) {
        // A null File, such as a slot whose URI never produced one, counts as invalid.
        if (file == null) {
            return false;
        }
        try {
            // The limit is 4 * 1024 * 1024 = 4194304 bytes; a file of 4194305 bytes fails. A file
            // that does not exist passes this check.
            if (file.exists() && file.length() > 4 * 1024 * 1024) {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return true;
    }

    /**
     * 上传 KYC 资料中的单张图片文件，成功后依次上传下一张，全部完成后提交资料。
     *
     * @param type 图片类型字段名。
     * @param file 图片文件。
     */
    private void uploadImage(String type, File file) {
        // The loading dialog is shown on each upload in the chain. Only the error path here and
        // submitKyc's callbacks hide it.
        showDialogLoading();
        LogUtils.log("---+++", file.getAbsolutePath());
        // When the file does not exist, no request is sent and the chain stops at this step.
        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.addFormDataPart("file", file.getName(), requestBody);
            multipartBuilder.addFormDataPart("type", type);
            // Each upload carries the numeric country code from buildCountryCode, so areaCode must
            // be a full "*" item by now.
            multipartBuilder.addFormDataPart("country", buildCountryCode());
            multipartBuilder.setType(MultipartBody.FORM);
            // The request runs on the IO scheduler and results arrive on the main thread, where
            // the view fields and the next upload are touched.
            RetrofitClient.create(OtcApi.class)
                    .uploadKycImage(multipartBuilder.build())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                    new ErrorObserver<KycUploadBean>(mContext) {
                        @Override
                        public void doNext(KycUploadBean response) {
                            // The response's type decides the next step, so at most one upload is
                            // in flight: front, then back for types 0 and 3, then hands, then
                            // submit.
                            if (type.equals("front_img")) {
                                frontImgPath = response.getImgPath();
                                if (typeIndex == 0 || typeIndex == 3) {
                                    uploadImage("back_img", backFile);
                                } else {
                                    uploadImage("hands_img", handFile);
                                }
                            } else if (type.equals("back_img")) {
                                backImgPath = response.getImgPath();
                                uploadImage("hands_img", handFile);
                            } else {
                                handImgPath = response.getImgPath();
                                // All paths are stored once the hand image is uploaded, so the
                                // submit map has every path this type needs.
                                submitKyc();
                            }

                        }

                        @Override
                        public void error(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                            // A failed upload stops the chain; images already uploaded are not
                            // sent again until the next submit click restarts from the front.
                            super.error(throwable);
                            hideDialogLoading();
                        }

                    });
        }
    }

    /**
     * Returns true in every case, so the submit click always starts the upload chain.
     */
    private boolean isStep3Valid() {
        return true;
    }

    private void submitKyc() {

        // Text fields come from the review-step views filled by updateReviewStep, not from the
        // step 1 inputs.
        Map<String, String> map = new HashMap();
        // The "areaCode" key gets the country's display name, while "country" gets the numeric
        // code without "+".
        map.put("areaCode", tv_country_2.getText().toString());
        map.put("cardNumber", tv_number_2.getText().toString());
        map.put("certificate", tv_type_2.getText().toString());
        map.put("country", buildCountryCode());
        map.put("name", tv_name_2.getText().toString());
        map.put("front_img", frontImgPath);
        // For types without a back photo this holds its initial empty string, unless a back image
        // was uploaded earlier in this activity.
        map.put("back_img", backImgPath);
        map.put("hands_img", handImgPath);

        LogUtils.print("dev:map:" + map.toString());

        RetrofitClient.create(OtcApi.class)
                .commitKycLevel1(map)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ErrorObserver<String>(this) {
                            @Override
                            public void doNext(@NonNull String response) {
                                // Success hides the loading dialog, shows a toast and closes the
                                // screen.
                                hideDialogLoading();
                                ToastUtils.show(getString(R.string.submit_success));
                                finish();
                            }

                            @Override
                            public void error(@NonNull Throwable e) {
                                // On failure the screen stays open with the uploaded paths kept;
                                // another submit click uploads every image again.
                                e.printStackTrace();
                                hideDialogLoading();
                            }

                            // The no-argument success callback does the same as the one above, so
                            // both success paths end the same way.
                            @Override
                            public void doNext() {
                                hideDialogLoading();
                                ToastUtils.show(getString(R.string.submit_success));
                                finish();
                            }
                        });
    }

}
