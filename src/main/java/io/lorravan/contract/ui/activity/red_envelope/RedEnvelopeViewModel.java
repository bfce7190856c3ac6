/*
 * Keeps one LiveData per result and fills each one from a Retrofit call run on the io scheduler
 * and observed on the main thread. Sending takes two calls in order. First sendRedEnvelope runs
 * the pre-send check and only signals verifyLiveData. After the screen's verification,
 * sendRedEnvelopeWithCode sends the same fields plus code and behavior, both bodies built by
 * buildBody. The received and sent record loaders share one records LiveData and one observer
 * factory. Failures of sending and of record loads go out as messages on the base class's error
 * LiveData.
 */
package io.lorravan.contract.ui.activity.red_envelope;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.base.viewmodel.BaseViewModel;
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeDetailsBean;
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeRecordBean;
import io.lorravan.contract.common.bean.redenvelope.SendRedEnvelopeResultBean;
import io.lorravan.contract.common.rx.ErrorObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Red envelope data for the create, records and details screens: the USDT balance, sending (a
 * pre-send check first, then the send with the risk verification code), the received or sent
 * records of one page, activation and the details of one envelope.
 */
public class RedEnvelopeViewModel extends BaseViewModel {

    /** Rows per page, as the record lists ask for. */
    private static final String PAGE_SIZE = "20";

    /**
     * The available USDT from refresh; nothing else writes it.
     */
    private final MutableLiveData<Double> availableLiveData = new MutableLiveData<>();
    private final MutableLiveData<SendRedEnvelopeResultBean> sendResultLiveData = new MutableLiveData<>();
    /**
     * Only ever set to true, once each time a pre-send check passes; the screen reacts by starting
     * the verification.
     */
    private final MutableLiveData<Boolean> verifyLiveData = new MutableLiveData<>();
    /**
     * Shared by loadReceivedRecords and loadSendRedEnvelopes, so it holds whichever page answered
     * last; a screen has to load one kind at a time to know which list it shows.
     */
    private final MutableLiveData<RedEnvelopeRecordBean> records = new MutableLiveData<>();
    /**
     * Holds the server data of an activation or, when the answer has none, the activated id.
     */
    private final MutableLiveData<Object> activateResult = new MutableLiveData<>();
    private final MutableLiveData<RedEnvelopeDetailsBean> details = new MutableLiveData<>();

    public MutableLiveData<Double> getAvailableLiveData() {
        return availableLiveData;
    }

    public MutableLiveData<SendRedEnvelopeResultBean> getSendResultLiveData() {
        return sendResultLiveData;
    }

    /** Posts true when the send needs the security verification before it can go on. */
    public MutableLiveData<Boolean> getVerifyLiveData() {
        return verifyLiveData;
    }

    /** Records of the last loaded page, received or sent, with the totals. */
    public MutableLiveData<RedEnvelopeRecordBean> receivedRecords() {
        return records;
    }

    public MutableLiveData<Object> activateResult() {
        return activateResult;
    }

    public MutableLiveData<RedEnvelopeDetailsBean> detailsLiveData() {
        return details;
    }

    /** Reloads the available USDT balance of the exchange account. */
    public void refresh() {
        // Posts only on success; a failed load leaves the last balance in place.
        RetrofitClient.create(ContractApi2.class)
                .getExchangeBalance("USDT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Double>(null) {
                    @Override
                    public void doNext(@NonNull Double available) {
                        availableLiveData.postValue(available);
                    }
                });
    }

    /** Checks the send first; when the check passes the verification is asked for. */
    public void sendRedEnvelope(String assetPwd, int number, int type, String amount, String subject,
                                String totalAmount, int onlyNewUser) {
        // This body is built only for the check; the send builds it again, so the caller must pass
        // the same values to sendRedEnvelopeWithCode.
        Map<String, String> body = buildBody(assetPwd, number, type, amount, subject, totalAmount, onlyNewUser);
        RetrofitClient.create(ContractApi2.class)
                .preSendRedEnvelopeCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Object>(null) {
                    @Override
                    public void doNext(@NonNull Object data) {
                        verifyLiveData.postValue(true);
                    }

                    // The no-argument doNext covers an answer without data; it counts as a pass
                    // too, so either form of success asks for verification.
                    @Override
                    public void doNext() {
                        verifyLiveData.postValue(true);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        // The check's failure message goes to the error LiveData and
                        // verifyLiveData stays untouched, so no verification starts.
                        getErrorLiveData().postValue(e.getMessage());
                    }
                });
    }

    /** Sends the envelope with the code and behaviour returned by the security verification. */
    public void sendRedEnvelopeWithCode(String code, String behavior, String assetPwd, int number, int type,
                                        String amount, String subject, String totalAmount, int onlyNewUser) {
        Map<String, String> body = buildBody(assetPwd, number, type, amount, subject, totalAmount, onlyNewUser);
        // code and behavior are added on top of the same fields the check saw, so both requests
        // describe one envelope.
        body.put("code", code);
        body.put("behavior", behavior);
        RetrofitClient.create(ContractApi2.class)
                .sendRedEnvelope(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<SendRedEnvelopeResultBean>(null) {
                    @Override
                    public void doNext(@NonNull SendRedEnvelopeResultBean bean) {
                        sendResultLiveData.postValue(bean);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        getErrorLiveData().postValue(e.getMessage());
                    }
                });
    }

    /** The single amount goes only with normal envelopes, so a null amount is left out. */
    private Map<String, String> buildBody(String assetPwd, int number, int type, String amount, String subject,
                                          String totalAmount, int onlyNewUser) {
        // Every value is sent as text. For example, number 5, type 1 and onlyNewUser 0 become "5",
        // "1" and "0", while assetPwd, subject and totalAmount go in as given.
        Map<String, String> body = new HashMap<>();
        body.put("assetPwd", assetPwd);
        body.put("number", String.valueOf(number));
        body.put("type", String.valueOf(type));
        if (amount != null) {
            body.put("amount", amount);
        }
        body.put("subject", subject);
        body.put("totalAmount", totalAmount);
        body.put("onlyNewUser", String.valueOf(onlyNewUser));
        return body;
    }

    public void loadReceivedRecords(int page) {
        // The page number and the fixed size of 20 go as text. The result replaces the records
        // value rather than adding to it, so appending pages is the screen's job.
        RetrofitClient.create(ContractApi2.class)
                .getReceivedRedEnvelopeRecords(String.valueOf(page), PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordsObserver());
    }

    public void loadSendRedEnvelopes(int page) {
        RetrofitClient.create(ContractApi2.class)
                .getRedEnvelopeSendRecords(String.valueOf(page), PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordsObserver());
    }

    private ErrorObserver<RedEnvelopeRecordBean> recordsObserver() {
        // A new observer is made for each call, so two loads in flight each post their own result
        // into records.
        return new ErrorObserver<RedEnvelopeRecordBean>(null) {
            @Override
            public void doNext(@NonNull RedEnvelopeRecordBean bean) {
                records.postValue(bean);
            }

            @Override
            public void error(@NonNull Throwable e) {
                getErrorLiveData().postValue(e.getMessage());
            }
        };
    }

    public void activateRedEnvelope(String redEnvelopId) {
        RetrofitClient.create(ContractApi2.class)
                .activateRedEnvelope(redEnvelopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Object>(null) {
                    @Override
                    public void doNext(@NonNull Object data) {
                        activateResult.postValue(data);
                    }

                    @Override
                    public void doNext() {
                        // With an empty answer the id is posted instead, so observers still get a
                        // value to react to.
                        activateResult.postValue(redEnvelopId);
                    }
                });
    }

    public void loadDetails(String redEnvelopId) {
        RetrofitClient.create(ContractApi2.class)
                .getRedEnvelopeDetail(redEnvelopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<RedEnvelopeDetailsBean>(null) {
                    @Override
                    public void doNext(@NonNull RedEnvelopeDetailsBean bean) {
                        details.postValue(bean);
                    }
                });
    }
}
