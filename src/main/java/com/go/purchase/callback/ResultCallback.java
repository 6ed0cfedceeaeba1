/*
 * A generic callback: onError receives an int code, and onSuccess receives the typed result.
 */
package com.go.purchase.callback;

public interface ResultCallback<T> {

    void onError(int code);

    void onSuccess(T result);
}
