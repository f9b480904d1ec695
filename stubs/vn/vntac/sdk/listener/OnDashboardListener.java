/* Stand-in for the vntac SDK's dashboard listener (see vn.vntac.sdk.VNTacSDK). */
package vn.vntac.sdk.listener;

public interface OnDashboardListener {
    void dismiss(boolean isDismiss);
}
