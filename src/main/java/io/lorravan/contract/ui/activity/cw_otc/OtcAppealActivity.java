/*
 * Lets the user file an appeal on an order by writing a reason and attaching up to three images,
 * then uploads the images and posts the appeal. Tapping an image slot records the slot in
 * selectIndex and opens SelectImageDialog; onActivityResult turns the picked or captured Uri into
 * a file, and setSelectedImage stores its path in that slot and refreshes the submit button.
 * submitAppeal checks image sizes and reason length, collects the filled paths and hands them to
 * uploadImages. uploadImages sends one image at a time, collecting each result in uploadedUrls,
 * and calls submitAppeal2 once the list is empty. submitAppeal2 sends the order id, the joined
 * URLs and the reason, then opens the appeal detail screen.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.api.OtcApi;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.ui.dialog.select.SelectImageDialog;
import io.lorravan.contract.util.ImageUtils;
import io.lorravan.contract.util.ImageLoader;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 申诉页面
 */

public class OtcAppealActivity extends MvpBaseActivity {
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_resion)
    EditText et_resion;
    @BindView(R.id.iv_add_1)
    ImageView iv_add_1;
    @BindView(R.id.iv_add_2)
    ImageView iv_add_2;
    @BindView(R.id.iv_add_3)
    ImageView iv_add_3;
    @BindView(R.id.tv_yes)
    TextView tv_yes;
    /**
     * Order identifier taken from the "orderId" extra; it is sent with the appeal and passed on to
     * the appeal detail screen.
     */
    private String orderId;

    /**
     * Local file path for image slot 1 (slots 2 and 3 follow); an empty value means the slot is
     * unfilled, and empty slots are skipped when the upload list is built.
     */
    private String imagePath1 = "";
    private String imagePath2 = "";
    private String imagePath3 = "";
    /**
     * Slot (0, 1 or 2) that the next picked image fills; selectImage sets it before the picker
     * opens, and for any other value setSelectedImage stores nothing.
     */
    private int selectIndex = 0;
    /**
     * Uri reported by the image dialog's callback; read back when the camera request 1002 returns.
     */
    private Uri cameraUri = null;

    /**
     * Server results of the uploads, in upload order; cleared at each submit and joined into the
     * appeal form.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * 文件存在且大于3M时返回false
     */
    private boolean isImageSizeOk(String filePath) {

        // Only an existing file larger than 3 * 1024 * 1024 = 3,145,728 bytes fails; a path with
        // no file behind it, or any exception, counts as acceptable, so unfilled slots never block
        // submission.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                long size = file.length();
                if (size > 3 * 1024 * 1024) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Stores the path in the slot chosen by selectIndex and shows a preview there, replacing
     * whatever that slot held.
     */
    private void setSelectedImage(String filePath) {
        if (selectIndex == 0) {
            imagePath1 = filePath;
            ImageLoader.with(this).load(filePath).into(iv_add_1);
        } else if (selectIndex == 1) {
            imagePath2 = filePath;
            ImageLoader.with(this).load(filePath).into(iv_add_2);
        } else if (selectIndex == 2) {
            imagePath3 = filePath;
            ImageLoader.with(this).load(filePath).into(iv_add_3);
        }

        updateSubmitState();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_appeal;
    }

    @Override
    protected void initViewsAndEvents() { }

    private void initView() {
        tv_title.setText(R.string.otc_appeal_title);

        // Re-checks the submit button on each edit, because the button depends on the reason being
        // non-empty.
        et_resion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void afterInitPresenter() {
        super.afterInitPresenter();

        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    @OnClick({com.example.kyx.R.id.back_iv, R.id.tv_yes, R.id.iv_add_1, R.id.iv_add_2, R.id.iv_add_3})
    public void onClick_(View view) {
        switch (view.getId()) {
            case R.id.iv_add_1:

                selectImage(0);

                break;
            case R.id.iv_add_2:
                selectImage(1);
                break;
            case R.id.iv_add_3:
                selectImage(2);
                break;
            case R.id.tv_yes:
                submitAppeal();
                break;
            case com.example.kyx.R.id.back_iv: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick leaves the slot as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 1002:
                    // The camera case reads the Uri saved by the dialog callback rather than the
                    // result intent.
                    processCameraImg(cameraUri);
                    break;
                // 相册
                case 1001:
                    // The gallery case takes the Uri from the returned intent; without an intent
                    // nothing is selected.
                    if (data != null) {
                        Uri uri = data.getData();
                        processCameraImg(uri);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts the Uri to a file through ImageUtils; if that yields null the slot keeps its old
     * image, but the button state is still refreshed.
     */
    private void processCameraImg(Uri cameraUri) {
        if (cameraUri != null) {
            File cameraFile = ImageUtils.INSTANCE.uriToFile(cameraUri, this);
            if (cameraFile != null) {
                setSelectedImage(cameraFile.getAbsolutePath());
            }

            updateSubmitState();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageUtils.INSTANCE.clearImageCache(this);
    }

    private void submitAppeal() {

        // Slots are checked in order 1, 2, 3, and the first oversized image stops submission with
        // a toast.
        if (!isImageSizeOk(imagePath1)) {
            ToastUtil.showShortToast(this, getString(R.string.otc_appeal_img_toobig));
            return;
        }
        if (!isImageSizeOk(imagePath2)) {
            ToastUtil.showShortToast(this, getString(R.string.otc_appeal_img_toobig));
            return;
        }
        if (!isImageSizeOk(imagePath3)) {
            ToastUtil.showShortToast(this, getString(R.string.otc_appeal_img_toobig));
            return;
        }

        // The reason needs at least 10 characters, while the button is enabled for any non-empty
        // reason; for example, a 9-character reason enables the button but is rejected here.
        if (et_resion.getText().toString().length() < 10) {
            ToastUtil.showShortToast(this, getString(R.string.otc_appeal_resion_min_length));
            return;
        }

        // Only filled slots are collected, in slot order, so gaps close up: images in slots 1 and
        // 3 give a two-element list.
        ArrayList<String> array = new ArrayList<>();

        if (!TextUtils.isEmpty(imagePath1)) {
            array.add(imagePath1);
        }

        if (!TextUtils.isEmpty(imagePath2)) {
            array.add(imagePath2);
        }

        if (!TextUtils.isEmpty(imagePath3)) {
            array.add(imagePath3);
        }

        // Drops results from an earlier attempt so a failed or repeated submit does not send stale
        // URLs.
        uploadedUrls.clear();
        uploadImages(array);
    }

    private void uploadImages(ArrayList<String> imagePaths) {
        // Each call uploads the head of the list, and on success removes it and calls itself,
        // consuming the list passed in. With paths A and B: A uploads, uploadedUrls becomes [a]
        // and the list [B]; B uploads, giving [a, b] and an empty list; the next call reaches
        // submitAppeal2. The loading dialog is shown on every call and hidden on an upload error
        // or when the appeal request ends.
        showDialogLoading();

        int length = imagePaths.size();
        if (length > 0) {

            final File file = new File(imagePaths.get(0));
            if (file.exists()) {

                // 创建 RequestBody，用于封装构建RequestBody
                RequestBody requestFile =
                        RequestBody.create
                                (MediaType.parse("multipart/form-data"), file);

                // MultipartBody.Part，key为qrcode
                MultipartBody.Part part =
                        MultipartBody.Part.createFormData("qrcode", file.getName(), requestFile);
                // The part uses form field "qrcode" with the file's own name; the request runs on
                // the io scheduler and its result arrives on the main thread.
                RetrofitClient.create(OtcApi.class)
                        .uploadPaymentImage(part)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<String>(this.mContext) {
                            @Override
                            public void doNext(String result) {


                                // The result is recorded before the head is removed, keeping
                                // uploadedUrls in the same order as the paths.
                                uploadedUrls.add(result);
                                imagePaths.remove(0);

                                uploadImages(imagePaths);
                            }

                            @Override
                            public void error(@NonNull Throwable throwable) {
                                super.error(throwable);
                                // A failed upload ends the chain: the appeal is not sent, and
                                // uploadedUrls keeps the partial results until the next submit
                                // clears them.
                                hideDialogLoading();
                            }
                        });
            }
        } else {
            submitAppeal2();
        }

    }

    private void submitAppeal2() {

        String imagesurl = "";
        // Appends a comma after every URL, so [a, b] gives "a,b," and no images give an empty
        // string.
        for (int i = 0; i < uploadedUrls.size(); i++) {
            imagesurl += uploadedUrls.get(i) + ",";
        }

        // Form fields sent to addAppeal: the order id, the joined image URLs and the reason text.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("imagesUrls", imagesurl);
        map.put("appealReason", et_resion.getText().toString());

        RetrofitClient.create(ContractApi2.class)
                .addAppeal(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<String>(this) {
                    // On success the screen posts the "TO_OTC_HOME" string on the default
                    // EventBus, opens the appeal detail screen for this order and finishes, so
                    // going back does not return to the filled form.
                    @Override
                    public void doNext(@NonNull String value) {
                        hideDialogLoading();

                        ToastUtils.show(getString(R.string.otc_appeal_success));

                        EventBus.getDefault().post("TO_OTC_HOME");

                        OtcAppealDetailActivity.start(OtcAppealActivity.this, orderId);
                        finish();
                    }

                    // The no-argument doNext repeats the same success steps, so both success
                    // callbacks end the same way.
                    @Override
                    public void doNext() {
                        hideDialogLoading();

                        ToastUtils.show(getString(R.string.otc_appeal_success));

                        EventBus.getDefault().post("TO_OTC_HOME");

                        OtcAppealDetailActivity.start(OtcAppealActivity.this, orderId);
                        finish();
                    }

                    // On failure only the loading dialog is hidden; the form stays filled for
                    // another try.
                    @Override
                    public void error(@NonNull Throwable throwable) {
                        throwable.printStackTrace();

                        hideDialogLoading();
                    }

                });

    }

    /**
     * 启动本页面
     */
    public static void start(Context context, String orderId) {
        // Callers supply the order id through this extra, which afterInitPresenter reads.
        Intent intent = new Intent(context, OtcAppealActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private void updateSubmitState() {
        // The button is enabled only when at least one slot holds a path and the reason has any
        // text; for example, one image and a 3-character reason enable it.
        boolean hasContent = false;

        boolean hasResion = et_resion.getText().toString().length() > 0;

        if (!TextUtils.isEmpty(imagePath1) || !TextUtils.isEmpty(imagePath2) || !TextUtils.isEmpty(imagePath3)) {
            hasContent = true;
        }

        hasContent = hasContent && hasResion;

        tv_yes.setEnabled(hasContent);
    }

    private void selectImage(int clickIndex) {

        // The slot is recorded first because the image arrives later through onActivityResult, and
        // setSelectedImage reads this index.
        selectIndex = clickIndex;

        // The callback only keeps the Uri in cameraUri for the camera result; its return value is
        // null.
        SelectImageDialog uploadDialog = new SelectImageDialog(new Function1<Uri, Boolean>() {
            @Override
            public Boolean invoke(Uri uri) {
                cameraUri = uri;
                return null;
            }
        });
        Bundle bundle = new Bundle();
        // The dialog receives its title through the "title" argument.
        bundle.putString("title", getString(R.string.otc_appeal_add_image));
        uploadDialog.setArguments(bundle);
        uploadDialog.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * No presenter is used; the network calls are made directly from this activity.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
