/*
 * Sends evaluation answers, corrections and screenshot uploads to the backend and reports each
 * outcome through one LiveData of LiveDataKey. The key tells which flow it came from: 1 for answer
 * or correction submission, 2 for the delayed post, and 3 for the image upload. The data is 1 on
 * success and 2 on failure. The image flow runs in order: compute the file's MD5, register the
 * attachment to get an upload signature, store the cloud config, upload the file with CosUploader,
 * confirm the upload, then link the image to the question. getLiveData must be called before any
 * request starts, because every callback writes to the field directly.
 */
package com.fendadex.think.evaluation.detail;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;
import com.fendadex.obberen.pad.bean.CaptureScreenBean;
import com.fendadex.obberen.pad.bean.CorrectBean;
import com.fendadex.obberen.pad.bean.NormativeEventParamsBean;
import com.fendadex.obberen.pad.bean.OssConfigBean;
import com.fendadex.obberen.pad.bean.OssConfigBeanDoKV;
import com.fendadex.obberen.pad.bean.OssNotifySaveBean;
import com.fendadex.obberen.pad.bean.OssSignatureBean;
import com.fendadex.obberen.pad.bean.SetEvaluationAnswerBean;
import com.fendadex.obberen.pad.bean.SetEvaluationImgBean;
import com.fendadex.obberen.pad.enums.LiveDataKey;
import com.fendadex.obberen.pad.http.HttpResponse;

import autodispose2.AutoDispose;

import app.util.FileMd5Utils;
import app.crash2.CrashReporter;
import app.exception.HomeworkAnswerUploadException;
import app.log.LayaLog;
import app.log2.DtLog;
import app.net.api.ApiClientManager;
import app.router.login.LoginRouter;
import data.observer.LoadingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.oss.CosUploader;
import app.oss.OssConfigStore;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class EvaluationAnswerViewModel extends LoadingViewModel {
    /**
     * Stays null until getLiveData creates it; each result callback here dereferences it.
     */
    public MutableLiveData<LiveDataKey> liveData;

    public void startDelayedPost(int i) {
        // After a 3200 ms delay, posts key 2 with an empty string as data. postValue is used
        // because delay emits on RxJava's computation scheduler, not the main thread.
        Single.just("")
                .delay(3200L, TimeUnit.MILLISECONDS)
                .to(AutoDispose.autoDisposable(this))
                .subscribe(s -> postResult(s));

    }

    private void postResult(String msg) throws Throwable {
        LiveDataKey liveDataKey = new LiveDataKey();
        liveDataKey.setKey(2)
                .setData(msg);
        liveData.postValue(liveDataKey);
    }

    /**
     * 提交答案
     */
    public void submitAnswer(final CaptureScreenBean captureScreenBean) {
        // Copies the answer, evaluation id, page as question index, and elapsed time from the
        // capture, plus the logged-in user id.
        SetEvaluationAnswerBean setEvaluationAnswerBean = new SetEvaluationAnswerBean();
        setEvaluationAnswerBean.setAnswer(captureScreenBean.getAnswerValue());
        setEvaluationAnswerBean.setEvaId(captureScreenBean.getEvaId());
        setEvaluationAnswerBean.setQuestionIndex(captureScreenBean.getPage());
        setEvaluationAnswerBean.setTimeLong(captureScreenBean.getTime());
        setEvaluationAnswerBean.setUserId(LoginRouter.getLoginService().getUid());


        // subscribeOn applies to the request wherever it appears in the chain, so the call runs on
        // io and callbacks arrive on the main thread, which lets them use setValue. The
        // subscription is bound to this view model through AutoDispose.
        ApiClientManager.getInstance().getEduApi()
                .submitEvaluationAnswer(setEvaluationAnswerBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new LoadingObserver<HttpResponse<JsonElement>>(this) {
                    @Override
                    public void onData(HttpResponse<JsonElement> httpResponse) {
                        LiveDataKey liveDataKey = new LiveDataKey();
                        // Any response code other than 200 counts as failure, for example 500
                        // gives data 2, even though onData was reached.
                        liveDataKey
                                .setKey(1)
                                .setData(httpResponse.getCode() != 200 ? 2 : 1);
                        liveData.setValue(liveDataKey);
                    }

                    @Override
                    public boolean handleError(final Throwable e) {
                        // Reports the failed upload with the evaluation id and error message
                        // before signalling failure.
                        CrashReporter.reportException(
                                HomeworkAnswerUploadException.create(captureScreenBean.getEvaId(),
                                        e.getMessage()));

                        LiveDataKey liveDataKey = new LiveDataKey();
                        // Unlike the success path, the failure result carries the original capture
                        // bean as its value.
                        liveDataKey
                                .setKey(1)
                                .setData(2)
                                .setValue(captureScreenBean);
                        liveData.setValue(liveDataKey);
                        return true;
                    }
                });
    }

    public void submitCorrection(CaptureScreenBean captureScreenBean, final boolean isRight) {
        // Sends the same fields as submitAnswer to the correction endpoint and reports its result
        // under the same key 1. The isRight flag is not sent.
        SetEvaluationAnswerBean setEvaluationAnswerBean = new SetEvaluationAnswerBean();
        setEvaluationAnswerBean.setAnswer(captureScreenBean.getAnswerValue());
        setEvaluationAnswerBean.setEvaId(captureScreenBean.getEvaId());
        setEvaluationAnswerBean.setQuestionIndex(captureScreenBean.getPage());
        setEvaluationAnswerBean.setTimeLong(captureScreenBean.getTime());
        setEvaluationAnswerBean.setUserId(LoginRouter.getLoginService().getUid());
        ApiClientManager.getInstance().getEduApi()
                .submitCorrectAnswer(setEvaluationAnswerBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(new LoadingObserver<HttpResponse<CorrectBean>>(this) {
                    @Override
                    public void onData(HttpResponse<CorrectBean> httpResponse) {
                        LiveDataKey liveDataKey = new LiveDataKey();
                        liveDataKey.setKey(1)
                                .setData(httpResponse.getCode() != 200 ? 2 : 1);
                        liveData.setValue(liveDataKey);

                        if (httpResponse.getData() != null) {
                            httpResponse.getData().getAnswerTimes();
                            httpResponse.getData().getQuestionIndex();
                        }

                    }

                    @Override
                    public boolean handleError(final Throwable e) {
                        CrashReporter.reportException(
                                HomeworkAnswerUploadException.create(captureScreenBean.getEvaId(),
                                        e.getMessage()));

                        LiveDataKey liveDataKey = new LiveDataKey();
                        liveDataKey
                                .setKey(1)
                                .setData(2)
                                .setValue(captureScreenBean);
                        liveData.setValue(liveDataKey);
                        return true;
                    }
                });
    }


    public void uploadImage(CaptureScreenBean captureScreenBean) {
        // MD5 hashing and attachment registration run on io; the final result and any error arrive
        // on the main thread.
        Single.just(captureScreenBean.getFilePath())
                .map(filePath -> FileMd5Utils.computeMd5(new File(filePath)))
                .flatMap(md5 -> buildOssNotify(captureScreenBean, md5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(this))
                .subscribe(result -> DtLog.info(""),
                        throwable -> onOssConfigError(captureScreenBean, throwable));
    }

    /**
     * Builds the attachment record and zips the registration response with the capture bean, so
     * handleSignature receives both together.
     */
    private SingleSource<Object> buildOssNotify(CaptureScreenBean captureScreenBean, String md5) throws Throwable {
        File file = new File(captureScreenBean.getFilePath());
        long fileSize = FileUtils.getFileLength(captureScreenBean.getFilePath());
        OssNotifySaveBean ossNotifySaveBean = new OssNotifySaveBean();
        ossNotifySaveBean.setName(file.getName());
        // A negative length from FileUtils, which it returns when the file cannot be measured, is
        // stored as 0.
        ossNotifySaveBean.setSize(fileSize < 0 ? 0 : fileSize);
        ossNotifySaveBean.setMd5(md5);
        // Takes the file name with its leading separator, so "/data/cap/p1.png" yields "/p1.png",
        // which is appended after "playback_student/".
        String substring = captureScreenBean.getFilePath().substring(captureScreenBean.getFilePath().lastIndexOf(File.separator));
        ossNotifySaveBean.setPath("app/student/evaluation/"+ LoginRouter.getLoginService().getUid()+"/"+"playback_student/"+substring);
        // Replaces the name set above with a chapter prefix, for example chapter 12 and "p1.png"
        // give "12_p1.png".
        ossNotifySaveBean.setName(captureScreenBean.getChapterId() + "_" + file.getName());
        ossNotifySaveBean.setDriver("tencent_oss");
        return Single.zip(
                ApiClientManager.getInstance().getEduApi().notifySaveAttachment(ossNotifySaveBean).singleOrError(), Single.just(captureScreenBean),
                (signatureBeanHttpResponse, captureScreenBean1) -> handleSignature(captureScreenBean, signatureBeanHttpResponse,
                        captureScreenBean1));
    }

    private Object handleSignature(CaptureScreenBean captureScreenBean, HttpResponse<OssSignatureBean> signatureBeanHttpResponse, CaptureScreenBean captureScreenBean1) throws Throwable {
        OssSignatureBean ossSignatureBean = signatureBeanHttpResponse.getData();
        // Starts the cloud upload only for code 200 with a signature body. Any other response
        // throws, which sends the chain to its error handler.
        if (signatureBeanHttpResponse.getCode() == 200 && ossSignatureBean != null) {
            saveOssConfig(captureScreenBean, ossSignatureBean);
        } else {
            throw new IllegalArgumentException("");
        }
        return Single.error(new IllegalArgumentException(""));
    }

    public final void saveOssConfig(CaptureScreenBean captureScreenBean, OssSignatureBean ossSignatureBean) {
        OssConfigBean ossConfigBean = new OssConfigBean();

        // An empty bucket or region from the server falls back to the values held by
        // OssConfigBeanDoKV.
        ossConfigBean.setBucketKey(StringUtils.isEmpty(ossSignatureBean.getBucket()) ?
                OssConfigBeanDoKV.newInstance().getBucketKey() :
                ossSignatureBean.getBucket());

        ossConfigBean.setRegionKey(StringUtils.isEmpty(ossSignatureBean.getRegion())
                ? OssConfigBeanDoKV.newInstance().getRegionKey()
                : ossSignatureBean.getRegion());

        ossConfigBean.setDomainKey(ossSignatureBean.getOssDomain());

        // Stores the bucket, region and domain config, then the token fields, before the upload
        // starts.
        OssConfigStore.getInstance().saveConfig(ossConfigBean);
        OssSignatureBean.OssTokenBean ossToken = ossSignatureBean.getOssToken();
        OssConfigStore.getInstance().setExpireTime(ossToken.getExpiredTime());
        OssConfigStore.getInstance().setStartTime(ossToken.getStartTime());
        OssConfigStore.getInstance().setRegion(ossToken.getCredentials().getTmpSecretId());
        OssConfigStore.getInstance().setDomain(ossToken.getCredentials().getTmpSecretKey());
        OssConfigStore.getInstance().setSecretId(ossToken.getCredentials().getSessionToken());
        // Uploads the capture file to the path given in the signature; the callback's success flag
        // decides the next step.
        new CosUploader().uploadFile(ossSignatureBean.getPath(), captureScreenBean.getFilePath(), (isSuccess, msg) -> {
            onCloudUploadResult(captureScreenBean, ossSignatureBean, isSuccess, msg);
        });

    }

    private void onOssConfigError(CaptureScreenBean captureScreenBean, Throwable throwable) throws Throwable {
        // Logs the error message, then reports failure for the image flow on key 3 with the
        // capture attached.
        DtLog.error("线上测评:腾讯云配置失败了:" + throwable.getMessage());
        LiveDataKey liveDataKey = new LiveDataKey();
        liveDataKey
                .setKey(3)
                .setData(2)
                .setValue(captureScreenBean);
        liveData.postValue(liveDataKey);
    }

    private void onCloudUploadResult(CaptureScreenBean captureScreenBean, OssSignatureBean ossSignatureBean, boolean isSuccess, String msg) {
        // A failed cloud upload reports key 3 with failure and the capture, and does no further
        // server calls.
        if (!isSuccess) {
            NormativeEventParamsBean stateBean = new NormativeEventParamsBean();
            stateBean.uid = LoginRouter.getLoginService().getUid();
            stateBean.errorMsg = "线上测评上传腾讯云失败";
            DtLog.error("");
            LiveDataKey liveDataKey = new LiveDataKey();
            liveDataKey
                    .setKey(3)
                    .setData(2)
                    .setValue(captureScreenBean);
            liveData.setValue(liveDataKey);

        } else {


            // Confirms the upload for the signature id with status 1. Only after that response is
            // the image linked to the question, so an error in either call reaches
            // onImageUploadError.
            ApiClientManager.getInstance()
                    .getEduApi()
                    .notifyUploadAttachment(ossSignatureBean.getId(),1)
                    .flatMap(data -> {
                        SetEvaluationImgBean setEvaluationImgBean = new SetEvaluationImgBean();
                        setEvaluationImgBean.setEvaId(captureScreenBean.getEvaId());
                        LayaLog.error(captureScreenBean.getPage() + "");
                        setEvaluationImgBean.setQuestionIndex(captureScreenBean.getPage());
                        setEvaluationImgBean.setUserId(LoginRouter.getLoginService().getUid());
                        // The attachment id from the signature becomes the answer image id, tying
                        // the uploaded file to this question and cut time.
                        setEvaluationImgBean.setAnswerImgId(ossSignatureBean.getId());
                        setEvaluationImgBean.setCutTime(captureScreenBean.getCutTime());
                        return ApiClientManager.getInstance().getEduApi()
                                .submitEvaluationImg(setEvaluationImgBean);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(this))
                    .subscribe(httpResponse -> onImageUploadSuccess(captureScreenBean, httpResponse), throwable ->
                            onImageUploadError(captureScreenBean, throwable));


        }


    }

    private void onImageUploadError(CaptureScreenBean bean, Throwable e) throws Throwable {
        NormativeEventParamsBean stateBean = new NormativeEventParamsBean();
        stateBean.uid = LoginRouter.getLoginService().getUid();
        stateBean.errorMsg = "线上作业上传失败:" + e.getMessage();
        DtLog.error("" + e.getMessage());

        // Any error in confirming or linking the image is reported on key 3 with failure and the
        // capture.
        LiveDataKey liveDataKey = new LiveDataKey();
        liveDataKey
                .setKey(3)
                .setData(2)
                .setValue(bean);
        liveData.postValue(liveDataKey);
    }

    private void onImageUploadSuccess(CaptureScreenBean captureScreenBean, HttpResponse<?> httpResponse) throws Throwable {
        LayaLog.info("图片上传成功了,更新本地缓存");
        LiveDataKey liveDataKey = new LiveDataKey();
        liveDataKey
                .setKey(3)
                .setData(httpResponse.getCode() == 200 ? 1 : 2)
                .setValue(captureScreenBean);
        liveData.postValue(liveDataKey);
    }


    public MutableLiveData<LiveDataKey> getLiveData() {
        // Creates the LiveData on first call and returns the same instance afterwards.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

}
