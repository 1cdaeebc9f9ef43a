/*
 * Holds a fixed set of string identifiers as public static fields, so other classes can read one
 * shared value instead of repeating the literal. The fields are not final, so an assignment
 * anywhere changes the value every later reader sees for the rest of the run.
 */
package com.selbevio.maa.Utils;

public class QueryUtils {
    
    /**
     * The quoted literal is the value itself: renaming a field changes nothing readers receive,
     * while editing a literal changes it for all of them.
     */
    public static String methodTosendBackuptoserver ="ContactDateList_Backup";
    public static String methodtoRestore ="Restore";
    public static String methodToCheckRegisterUser ="CheckRegisterUser";
    public static String methodToForgetPasswordUser ="ForgetPassword";
    public static String methodToGetVersion ="CheckVersionInfo";
    public static String methodtoUserReg ="NewRegister";
    public static String methodToChangePassword ="ChangePassword";
    public static String methodMemberLoginOnPortal ="Login_User";
    public static String methodtoLogout ="Logout_User";
    public static String methodtoUpdateInstallDetail ="UpdateInstallDetail";
    public static String methodtoGetInstallDetail ="GetInstallDetail";

    public static String methodMaster_FillState ="Fill_StateList";

    public static String methodGet_UserCategoryList ="UserCategoryList";
    /**
     * The literal keeps the spellings Categroy and Contect, and the field name copies them, so
     * text searches must use that spelling.
     */
    public static String methodGet_CategroyWiseContectNo ="CategroyWiseContectNo";
    public static String methodGet_AddContact_In_Category ="AddContact_In_Category";

    public static String methodGet_Delete_Category ="Delete_Category";
    public static String methodGet_Add_Category ="Add_Edit_Category";

    public static String methodPrevious_Restore_Data ="Previous_Restore_Data";
    public static String methodtoSendRegistrationOTP ="SendRegisterOTP";
    public static String methodtoNewDeviceDetails ="NewDeviceDetails";
    public static String methodToGetUserProfile="ViewProfile";
    public static String methodToUpdateUserProfile ="UpdateProfile";
    public static String methodToCheckDeviceDetail ="CheckDeviceDetail";

    public static String methodSendMailForEnquiry ="SendMailForEnquiry";
    public static String methodBackupandRestoreInfo ="BackupandRestoreInfo";
    public static String methodtoSendOTP ="SendOTP";
    /**
     * The field name and its value differ here: the field says PinDetail while the literal reads
     * Get_PincodeWiseDetails.
     */
    public static String methodGet_PinDetail ="Get_PincodeWiseDetails";


}
