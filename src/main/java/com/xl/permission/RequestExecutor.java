package com.xl.permission;

/** Goes on with a request after its rationale, or cancels it. */
public interface RequestExecutor {
    void execute();

    void cancel();
}
