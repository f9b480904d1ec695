package com.xl.permission;

/** What a permission request does with its result. */
public interface Action<T> {
    void onAction(T data);
}
