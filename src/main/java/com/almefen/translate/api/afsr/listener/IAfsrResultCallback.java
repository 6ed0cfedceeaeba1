package com.almefen.translate.api.afsr.listener;

import com.almefen.translate.api.afsr.bean.AfsrTaskResultBean;

/**
 * onSuccess and onFail are called on the main thread; onUploadFinish on the worker thread.
 */
public interface IAfsrResultCallback {
    void onSuccess(AfsrTaskResultBean afsrTaskResultBean);

    void onUploadFinish();

    void onFail(int errorCode, String errorMsg, Throwable e);
}
