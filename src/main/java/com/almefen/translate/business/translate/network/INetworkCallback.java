package com.almefen.translate.business.translate.network;

/**
 * Result of a network request. Either method may be called on a worker thread.
 */
public interface INetworkCallback {
    void onSuccess(String result);

    void onFail(Exception e);
}
