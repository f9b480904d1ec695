/*
 * Stand-in for the Facebook SDK's result callback (the Facebook SDK needs a live Facebook app, not
 * had here).
 */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
