package com.selbevio.maa.Utils;

/**
 * Keys of the app's SharedPreferences.
 */
public class SPUtils {

    // The login mobile number, in AppController.getSpIsInstall()
    public static final String IS_INSTALL_MobileNo = "IS_INSTALL_MobileNo";
}
