/* Stand-in for the vntac SDK's billing listener (see vn.vntac.sdk.VNTacSDK). */
package vn.vntac.sdk.listener;

public interface OnPaymentListener {
    void onResponse(boolean isSuccess, String message);
}
