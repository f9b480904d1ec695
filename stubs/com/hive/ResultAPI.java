/*
 * Stand-in for the Hive SDK v4 (com.hive, not served by any registry): the result of each SDK call.
 */
package com.hive;

public class ResultAPI {

    public enum Code {
        Success, AuthV4ConflictPlayer, Canceled, Failed
    }

    private final Code code;
    private final String message;

    ResultAPI(Code code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == Code.Success;
    }

    /** Whether the SDK's server asks the app to close (maintenance): this stand-in never does. */
    public boolean needExit() {
        return false;
    }

    public Code getCode() {
        return code;
    }

    public Code getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getMessage() {
        return code + " " + message;
    }
}
