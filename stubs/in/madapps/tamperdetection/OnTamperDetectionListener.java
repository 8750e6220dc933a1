/*
 * Stand-in for in.madapps.tamperdetection.OnTamperDetectionListener, not the real library: the
 * outcome of AntiTamperingProtection.validate.
 */
package in.madapps.tamperdetection;

public interface OnTamperDetectionListener {

    void onAppOkay();

    void onAppTampered(String reason);
}
