package com.xl.permission;

/** Opens the app's page in the system settings. */
public interface SettingService {
    void execute(int requestCode);
}
