/*
 * Drives the pay-method screens: it deletes a payment method after a confirmation dialog, and it
 * saves new or edited methods through OtcApi. For the types that use one, it uploads a QR image
 * first. Every public save method ends in submitPayMethod, either directly or through
 * uploadQrcodeAndSave. submitPayMethod builds one JSON body and picks the add or update endpoint
 * by whether an id is present. Each request shows the loading dialog before it starts and hides it
 * when the stream ends, and a successful delete, add or update finishes in notifyRefresh.
 */
package io.lorravan.contract.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.lorravan.contract.R;
import io.lorravan.contract.api.OtcApi;
import io.lorravan.contract.common.event.RefreshPayAccountListEvent;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.log.JsonRequestBodies;
import io.lorravan.contract.common.rx.CodeErrorObserver;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.rx.SilentNextObserver;
import io.lorravan.contract.ui.view.SuccessView;
import io.lorravan.contract.util.dialog.DialogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Context and view are read through get() and may come back null, so the callbacks check the
 * context before showing a toast, and notifyRefresh checks the view before calling it.
 */
public class PayMethodPresenter extends BasePresenter<SuccessView> {
    public PayMethodPresenter(Context context, SuccessView successView) {
        super(context, successView);
    }

    /**
     * 删除指定的支付方式
     * @param id 通过支付方式ID删除
     */
    private void deletePayMethod(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The loading dialog is hidden by doOnComplete on success and by doOnError on failure, so
        // both outcomes close it.
        showLoadingDialog();
        // Network work runs on the io scheduler and the result is delivered on the main thread,
        // where the toast and the view calls in doNext have to run.
        RetrofitClient.create(OtcApi.class)
                .deletePayment(id)
                .doOnComplete(PayMethodPresenter.this::hideLoadingDialog)
                .doOnError(throwable -> hideLoadingDialog())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SilentNextObserver<String>(mContext.get()) {
                    // Runs after a successful delete: it shows a toast only if the context is
                    // still alive, then triggers the list refresh whether or not the toast was
                    // shown.
                    @Override
                    public void doNext() {
                        AppLogger2.getInstance().logError("devtrace delete pay ", "data");
                        final Context context = PayMethodPresenter.this.mContext.get();
                        if (context != null) {
                            ToastUtil.showShortToast(context, "删除成功");
                        }
                        notifyRefresh();
                    }
                });
    }

    /**
     * Posts a RefreshPayAccountListEvent on the default EventBus so any subscriber can reload its
     * list, then calls success() on the view if it is still attached; delete, add and update all
     * end here.
     */
    private void notifyRefresh() {
        EventBus.getDefault().post(new RefreshPayAccountListEvent());
        if (mvpView.get() != null) {
            mvpView.get().success();
        }
    }

    //  添加或更新支付方式时处理错误码1015，已处理时返回true
    private boolean handleResultCode(int resCode) {
        // Code 1015 from add or update makes the view refresh2 and returns true to report it
        // handled; every other code returns false.
        if (resCode == 1015) {
            if (mvpView != null && mvpView.get() != null) {
                mvpView.get().refresh2();
            }
            return true;
        }

        return false;
    }

    /**
     * Checks the id, refuses payment type 2, and otherwise asks the user to confirm before calling
     * deletePayMethod.
     */
    public void confirmDeletePayMethod(final String id, int paymentType) {
        // A null or empty id throws NullPointerException at once, before any dialog or request.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException();
        }
        // Type 2 methods are not deleted here: the user gets a toast, and no dialog or request
        // follows.
        if (paymentType == 2) {
            final Context context = mContext.get();
            if (context != null) {
                ToastUtil.showShortToast(context, context.getString(R.string.otc_delete_pay_method_unable));
            }
            return;
        }

        DialogHelper dialogHelper = new DialogHelper();
        Context context = mContext.get();
        // Without a live context no dialog appears and nothing is deleted.
        if (context != null) {
            dialogHelper.showTwoChoiceDialog(context,
                    context.getString(R.string.otc_delete_pay_method),
                    context.getString(R.string.pay_method_delete_tip),
                    null,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes on either button, and only tv_yes goes on to send
                            // the delete request.
                            dialogHelper.dismissDialog();
                            if (v.getId() == R.id.tv_yes) {
                                deletePayMethod(id);
                            }
                        }
                    });
        }
    }

    /**
     * @param account  账户
     * @param bankName 开户行
     * @param realName 真实姓名
     * @param id       支付方式ID，为空时新增，否则更新
     */
    private void submitPayMethod(String account, String bankAddress, String bankName, String id, String qrcode, String realName, String companyAddress, String remarks, String routingCode, String swiftCode, String title, int type, String code, String verifyType, String status) {
        // All validation, the account check first and then the type-specific checks, runs before
        // showLoadingDialog, so a throw never leaves the dialog open.
        if (TextUtils.isEmpty(account)) {
            throw new NullPointerException();
        }

        // Every field goes into one map, including the empty strings callers pass for fields they
        // don't use; the map becomes the JSON body below.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("bankAdress", bankAddress);
        params.put("bankName", bankName);
        params.put("id", id);
        params.put("realName", realName);
        // type is sent as a string, so 29 becomes "29".
        params.put("type", type + "");
        params.put("code", code);
        params.put("verifyType", verifyType);
        params.put("status", status);


        params.put("qrcode", qrcode);
        params.put("companyAdress", companyAddress);
        params.put("remarks", remarks);

        params.put("routingCode", routingCode);
        params.put("swiftCode", swiftCode);
        params.put("title", title);

        // Type 1 needs non-empty bankAddress and bankName, and types 2, 3 and 30 need a non-null
        // qrcode. An empty string passes that check, as sent by submitPayMethodWithoutQrcode.
        // Every other type gets no extra check.
        if (1 == type) {
            if (TextUtils.isEmpty(bankAddress) || TextUtils.isEmpty(bankName)) {
                throw new NullPointerException();
            }
        } else if (2 == type
                || 3 == type
                || 30 == type) {
            if (qrcode == null) {
                throw new NullPointerException();
            }
        }

        RequestBody requests = JsonRequestBodies.toJsonBody(params);
        showLoadingDialog();

        // An empty id means a new method, which goes to addPayment; otherwise the same fields go
        // to updatePayment.
        if (TextUtils.isEmpty(id)) {
            RetrofitClient.create(OtcApi.class)
                    .addPayment(requests)
                    .doOnTerminate(PayMethodPresenter.this::hideLoadingDialog)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeErrorObserver<String>(mContext.get()) {
                        // Error codes go to handleResultCode, so 1015 asks the view to refresh2.
                        @Override
                        protected boolean handleErrorCode(int resCode) {
                            return handleResultCode(resCode);
                        }

                        @Override
                        public void doNext(String bean) {
                        }

                        // The String doNext above is empty, so the response body is not used; this
                        // overload shows the saved toast and then runs notifyRefresh.
                        @Override
                        public void doNext() {
                            AppLogger2.getInstance().logError("devtrace add pay ");
                            final Context context = PayMethodPresenter.this.mContext.get();
                            if (context != null) {
                                ToastUtil.showShortToast(context, context.getString(R.string.save_suc));
                            }
                            notifyRefresh();
                        }
                    });
        } else {
            RetrofitClient.create(OtcApi.class)
                    .updatePayment(JsonRequestBodies.toJsonBody(params))
                    .doOnTerminate(PayMethodPresenter.this::hideLoadingDialog)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeErrorObserver<String>(mContext.get()) {
                        @Override
                        protected boolean handleErrorCode(int resCode) {
                            return handleResultCode(resCode);
                        }

                        @Override
                        public void doNext(String bean) {
                        }

                        // Same success handling as for add: saved toast, then notifyRefresh.
                        @Override
                        public void doNext() {
                            final Context context = PayMethodPresenter.this.mContext.get();
                            if (context != null) {
                                ToastUtil.showShortToast(context, context.getString(R.string.save_suc));
                            }
                            notifyRefresh();
                            AppLogger2.getInstance().logError("devtrace update pay ");
                        }
                    });
        }
    }
    /**
     * For a non-null qrcode, the value is a local image path: the file is uploaded first, and the
     * string the server returns becomes the qrcode value of the save. For a null qrcode, the save
     * runs directly only when account is non-empty, and otherwise nothing happens.
     */
    private void uploadQrcodeAndSave(final String bankName, final String id, final String qrcode, final String account, final String realName, final String remarks, final int type, String code, String verifyType, String status) {
        if (qrcode != null) {
            //判断图片大小是否大于指定大小
            final File imageFile = new File(qrcode);
            // A path that points to no existing file ends here, with no request and no message.
            if (imageFile.exists()) {
                // The limit is 3 * 1024 * 1000 = 3,072,000 bytes; a file of that size or larger
                // only shows a failure toast.
                if (imageFile.length() >= 3 * 1024 * 1000) {
                    ToastUtil.showFailToastRes(mContext.get(), R.string.otc_appeal_img_3m_limit);
                } else {
                    RequestBody fileBody = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), imageFile);
                    // The image is sent as a multipart part named qrcode and keeps the file's own
                    // name.
                    final okhttp3.MultipartBody.Part file = okhttp3.MultipartBody.Part.createFormData("qrcode", imageFile.getName(), fileBody);
                    showLoadingDialog();
                    RetrofitClient.create(OtcApi.class)
                            .uploadPaymentImage(file)
                            .doOnTerminate(PayMethodPresenter.this::hideLoadingDialog)
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorObserver<String>(mContext.get()) {
                                // After a successful upload, the save starts here on the main
                                // thread and shows its own loading dialog.
                                @Override
                                public void doNext(String bean) {
                                    submitPayMethod(bankName, "", "", id, bean, realName, "", remarks, "", "", "", type, code,verifyType,status);
                                }
                            });
                }
            }
        } else {
            if (!TextUtils.isEmpty(account)) {
                submitPayMethod(bankName, "", "", id, account, realName, "", remarks, "", "", "", type, code,verifyType,status);
            }
        }


    }

    /**
     * @param account  账户
     * @param bankAddress 开户行地址
     * @param id       支付方式ID
     * @param realName 真实姓名
     * @param bankName 开户行名称
     */
    private void submitPayMethodWithoutQrcode(String account, String bankAddress, String bankName, String id, String realName, String companyAddress, String remarks, String routingCode, String swiftCode, String title, int type,String code,String verifyType,String status) {
        // An empty qrcode passes the non-null check in submitPayMethod for every type.
        submitPayMethod(account, bankAddress, bankName, id, "", realName, companyAddress, remarks, routingCode, swiftCode, title, type,code,verifyType,status);
    }

    /**
     * 保存银行卡支付方式
     *  @param bankName 开户行名称
     * @param realName 真实姓名
     * @param id       支付方式ID
     */
    public void saveTypeOneMethod(String account, String bankAddress, String bankName, String id, String realName, String code, String verifyType, String status) {
        // Fixed type 1, so bankAddress and bankName must be non-empty or submitPayMethod throws.
        submitPayMethodWithoutQrcode(account, bankAddress, bankName, id, realName, "", "", "", "", "", 1,code,verifyType, status);

    }

    /**
     * 保存类型2的支付方式，有二维码图片时先上传
     * @param realName      真实姓名
     * @param id            支付方式ID
     */
    public void saveTypeTwoMethod(String bankName, String id, String qrcode, String account, String realName,String code, String verifyType, String status) {
        // Sends empty remarks; a null qrcode skips the upload and saves from account.
        uploadQrcodeAndSave(bankName, id, qrcode, account, realName, "", 2,code,verifyType, status);
    }

    /**
     * 保存类型3的支付方式，有二维码图片时先上传
     * @param realName   真实姓名
     * @param id         支付方式ID
     */
    public void saveTypeThreeMethod(String bankName, String id, String qrcode, String account, String realName,String code, String verifyType, String status) {
        // Same flow as type 2, with type 3.
        uploadQrcodeAndSave(bankName, id, qrcode, account, realName, "", 3,code,verifyType, status);
    }

    /**
     * 保存类型29的支付方式
     * @param realName      真实姓名
     * @param id            支付方式ID
     */
    public void saveTypeTwentyNineMethod(String account, String bankAddress, String bankName, String id, String realName, String remarks,String code, String verifyType, String status) {
        // Type 29 has no type-specific check in submitPayMethod, so only account is required.
        submitPayMethodWithoutQrcode(account, bankAddress, bankName, id, realName, "", remarks, "", "", "", 29,code,verifyType, status);
    }

    /**
     * Takes any type and caller-supplied remarks, and goes through the same upload-then-save path.
     */
    public void saveMethodOfType(String bankName, String id, String qrcode, String account, String realName, String remarks, int type,String code, String verifyType, String status) {
        uploadQrcodeAndSave(bankName, id, qrcode, account, realName, remarks, type,code,verifyType, status);
    }
}
