/*
 * Static helpers for device and environment queries: network state, a save directory, telephony
 * identifiers, SIM status, the stored user id, channel data from the cha.pro asset and account
 * names. combineBasicInfo gathers build, telephony, locale, screen and channel values into a
 * name/value list, using getScreenType for the screen entry and fixed placeholders when lookups
 * fail. getSPType maps the SIM operator code to a small number that inMainland tests, while
 * hasSIMCard and readSIMCard read the SIM state on their own. Most helpers catch their own
 * failures, but getIMEI, getSPType, hasSIMCard and readSIMCard let telephony exceptions reach the
 * caller.
 */
package com.garsario.platform.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.garsario.JoyConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Utils {

    /**
     * Set once at class load from the external storage state. getUid and combineBasicInfo read
     * JoyConstants.is_exists_sdCard instead of this field.
     */
    public static boolean is_exists_sdCard = false;
    /**
     * Name of the private preferences file that getUid falls back to for the stored userId.
     */
    public static final String  JOY_SHARE_PERFERENCE = "joy_share";

    static {
        is_exists_sdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }



    /**
     * Checks whether an active network connection exists.
     *
     * @param context
     */
    public static boolean IsNetworkAvailable(Context context) {
        // True only when an active network is both connected and in state CONNECTED. A missing
        // service, no active network or an exception, which is logged, gives false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Get save game dir
     *
     * @param context     application context.
     * @param saveGameDir the save game dir,if sdcard exists this is dir path in sdcard,otherwise this is dir path in psp.
     *                    eg:/mnt/sdcard/ .
     * @param isExistSdCard true if sdcard is exists,otherwise not.
     * @return the path of the game file,if sdcard exists,it's the format '/mnt/sdcard/' ,otherwise like "/data/data/com.game/files/".
     */
    public static String getSaveDir(Context context, String saveGameDir, boolean isExistSdCard) {
        String sdDir = "";
        try {
            // A null dir is treated as empty, then trimmed and given a trailing slash, so "
            // /mnt/sdcard/game " becomes /mnt/sdcard/game/. An empty dir stays empty.
            if (saveGameDir == null) {
                saveGameDir = "";
            }
            saveGameDir = saveGameDir.trim();
            if (!saveGameDir.equals("") && saveGameDir.lastIndexOf("/") != saveGameDir.length() - 1) {
                saveGameDir += "/";
            }
            // Without an SD card the caller's dir is ignored, and the app's files dir under the
            // data directory is built by hand, e.g. /data/data/com.game/files/.
            if (isExistSdCard) {
                sdDir = saveGameDir;
            } else {
                sdDir = Environment.getDataDirectory() + "/data/" + context.getApplicationContext().getPackageName() + "/files/";
            }

            File sdDire = new File(sdDir);
            // The directory is created if missing, but the path is returned whether or not mkdirs
            // succeeded; only an exception yields null.
            if (!sdDire.exists()) {
                sdDire.mkdirs();
            }

            return sdDir;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * get IMEI
     * modify the android permission:
     * <uses-permission android:name="android.permission.READ_PHONE_STATE"></uses-permission>
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id is returned as an empty string, while a failure to reach the telephony
        // service propagates.
        final String IMEI = tm.getDeviceId();
        return (IMEI == null) ? "" : IMEI;
    }

    /**
     * get uid
     *
     * @return uid info
     */
    public static String getUid(Context ctx) {
        String uid = "";
            // Reads userId from the properties file at DEVICE_KEY_PATH only while the SD card flag
            // is set. Any read failure or missing key leads to the joy_share preferences, whose
            // default is an empty string.
            if (JoyConstants.is_exists_sdCard) {
                try {
                    File file = new File(JoyConstants.DEVICE_KEY_PATH);
                    InputStream is = new FileInputStream(file);
                    Properties dk = new Properties();
                    try {
                        dk.load(is);
                    } finally {
                        is.close();
                    }
                    uid = dk.getProperty("userId");
                }catch (Exception ex){
                    ex.printStackTrace();
                    uid="";
                }
            }
            if(uid == null || uid.equals("")) {
                SharedPreferences shp = ctx.getSharedPreferences(JOY_SHARE_PERFERENCE, Context.MODE_PRIVATE);
                uid = shp.getString("userId","");
            }
        return uid;
    }

    /**
     * get gameId from cha.pro
     *
     * @param ctx
     * @return the gameId, or "" if it cannot be read
     */
    public static String getAppId(Context ctx) {
        String appId = "";
        try {
            AssetManager am = ctx.getAssets();
            InputStream is = am.open("cha.pro");
            Properties cha = new Properties();
            cha.load(is);
            is.close();
            // A gameId key missing from the file returns null, whereas a missing or unreadable
            // asset returns an empty string.
            appId = cha.getProperty("gameId");
        } catch (Exception ex) {
            ex.printStackTrace();
            appId = "";
        }
        return appId;
    }

    /**
     * get e-mail
     * modify the android permission:
     * <uses-permission android:name="android.permission.GET_ACCOUNTS"></uses-permission>
     */
    public static String getEmail(Context ctx) {
        StringBuffer emailBuff = new StringBuffer();
        String email = "";
        try {
            if (ctx.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED) {
                Account[] emails = AccountManager.get(ctx).getAccountsByType("com.google");
                for (int i = 0; i < emails.length; i++) emailBuff.append(emails[i].name + ";");
                email = emailBuff.toString();
            }
        } catch (Exception e) {
            email = "";
        } catch (Error er) {
            email = "";
        }
        return email;
    }

    /**
     * combine information
     *
     * @param ctx
     * @param nameValuePairs
     */
    public static void combineBasicInfo(Context ctx, String uid, List<NameValuePair> nameValuePairs) {
        // A failure anywhere in this block switches to placeholder values. Pairs added before it
        // are kept, so some keys can appear twice, and phoneModel has no placeholder.
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String sdCardStatus = JoyConstants.is_exists_sdCard ? "true" : "false";
            String operater = tm.getSimOperator();
            String phoneMondel = Build.BRAND
                    + "-" + Build.BOARD
                    + "-" + Build.DISPLAY
                    + "-" + Build.DEVICE
                    + "-" + Build.MODEL;

            nameValuePairs.add(new BasicNameValuePair("phoneModel", phoneMondel));
            // API level and release joined with a dash, e.g. 19-4.4.2, whereas the placeholder
            // path sends the bare level, e.g. 19.
            nameValuePairs.add(new BasicNameValuePair("androidVersion", Build.VERSION.SDK + "-" + Build.VERSION.RELEASE));
            nameValuePairs.add(new BasicNameValuePair("operator", operater));
            nameValuePairs.add(new BasicNameValuePair("uid", uid));
            nameValuePairs.add(new BasicNameValuePair("IMEI", tm.getDeviceId()));
            nameValuePairs.add(new BasicNameValuePair("IMSI", tm.getSubscriberId()));
            nameValuePairs.add(new BasicNameValuePair("counrty", Locale.getDefault().getCountry()));
            nameValuePairs.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
            nameValuePairs.add(new BasicNameValuePair("sdcard", sdCardStatus));

            tm.getDeviceId();

            String screenType = getScreenType(ctx);
            nameValuePairs.add(new BasicNameValuePair("screenType", screenType));
        }catch(Exception ex){
            nameValuePairs.add(new BasicNameValuePair("operator", "0000"));
            nameValuePairs.add(new BasicNameValuePair("uid", uid));
            nameValuePairs.add(new BasicNameValuePair("IMEI", "00000000"));
            nameValuePairs.add(new BasicNameValuePair("IMSI", "00000000"));
            nameValuePairs.add(new BasicNameValuePair("counrty", "0"));
            nameValuePairs.add(new BasicNameValuePair("language", "0"));
            nameValuePairs.add(new BasicNameValuePair("sdcard", "false"));
            nameValuePairs.add(new BasicNameValuePair("screenType", getScreenType(ctx)));
            nameValuePairs.add(new BasicNameValuePair("androidVersion",String.valueOf(Build.VERSION.SDK_INT)));
        }

        // Channel fields are read as properties from the cha.pro asset. Absent keys give null
        // values, and a missing or unreadable asset gives -1 for all four.
        try {

            AssetManager am = ctx.getAssets();
            InputStream is = am.open("cha.pro");
            Properties cha = new Properties();
            if(cha!=null) {
                cha.load(is);
                is.close();
                String channelId = cha.getProperty("channelId");
                String gameId = cha.getProperty("gameId");
                String cpId = cha.getProperty("cpId");
                String promoter = cha.getProperty("promoterId");
                nameValuePairs.add(new BasicNameValuePair("channelId", channelId));
                nameValuePairs.add(new BasicNameValuePair("gameId", gameId));
                nameValuePairs.add(new BasicNameValuePair("cpId", cpId));
                nameValuePairs.add(new BasicNameValuePair("promoterId", promoter));
            }
        }catch(Exception ex){
            nameValuePairs.add(new BasicNameValuePair("channelId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("gameId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("cpId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("promoterId", "-1"));
        }
    }

    /**
     * get screen type info
     * @param ctx
     * @return width*height*density, or "0-0" on failure
     */
    private static String getScreenType(Context ctx) {
        // Formats width*height*density of the default display, e.g. 720*1280*2.0. The 0-0 default
        // is kept on any failure, Errors included.
        String screenType = "0-0";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            dm = new DisplayMetrics();
            display.getMetrics(dm);
            int nowWidth = dm.widthPixels;
            int nowHeigth = dm.heightPixels;
            float density = dm.density;
            screenType = nowWidth + "*" + nowHeigth + "*" + density;
        } catch(Exception e) {
            screenType = "0-0";
        } catch(Error er) {
            screenType = "0-0";
        }
        return screenType;
    }

    /**
     * getServiceProviderType
     *
     * @param context
     * @return （-1=未知）0=移动、1=联通、2=电信
     */
    public static int getSPType(Context context) {
        // Starts at -1, so an empty or unlisted operator code stays unknown. The listed codes map
        // to 0, 1 and 2, with two codes sharing 0.
        int dstSPType = -1;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = telManager.getSimOperator();
        if (null != id && id != "") {
            if (id.equals("46000") || id.equals("46002")) {
                dstSPType = 0;
            } else if (id.equals("46001")) {
                dstSPType = 1;
            } else if (id.equals("46003")) {
                dstSPType = 2;
            }
        }
        return dstSPType;
    }

    public static boolean inMainland(Context context) {
        try {
            // Cases 0, 1 and 2 fall through to the same return, so any recognized operator gives
            // true and -1 gives false. A telephony failure also gives false.
            switch (getSPType(context)) {
                case 0:
                    // 中国移动
                case 1:
                    // 中国联通
                case 2:
                    // 中国电信
                    return true;
                default:
                    return false;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测SIM卡
     *
     * @param context
     */
    public static boolean hasSIMCard(Context context) {
        boolean hasSIM = false;
        // 获取手机SIM卡和IMSI读取状态
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each listed state other than ABSENT counts as a SIM being present, UNKNOWN included. A
        // state not listed leaves hasSIM false.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_READY:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                hasSIM = true;
                break;
            // 无卡
            case TelephonyManager.SIM_STATE_ABSENT:
                break;
        }
        return hasSIM;
    }

    public static String readSIMCard(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer sb = new StringBuffer();
        // The result starts with a text for the SIM state. A state not listed adds nothing, so the
        // string then begins with @.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                sb.append("无卡");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                sb.append("需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                sb.append("需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                sb.append("需要PUK解锁");
                break;
            case TelephonyManager.SIM_STATE_READY:
                sb.append("良好");
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                sb.append("未知状态");
                break;
        }
        // Each later field is appended after an @, or replaced by a fixed message when
        // unavailable. A listed state is followed by seven fields: serial, operator code, operator
        // name, country, network operator, network name and network type.
        if (tm.getSimSerialNumber() != null) {
            sb.append("@" + tm.getSimSerialNumber().toString());
        } else {
            sb.append("@无法取得SIM卡号");
        }
        if (tm.getSimOperator().equals("")) {
            sb.append("@无法取得供货商代码");
        } else {
            sb.append("@" + tm.getSimOperator().toString());
        }
        if (tm.getSimOperatorName().equals("")) {
            sb.append("@无法取得供货商");
        } else {
            sb.append("@" + tm.getSimOperatorName().toString());
        }
        if (tm.getSimCountryIso().equals("")) {
            sb.append("@无法取得国籍");
        } else {
            sb.append("@" + tm.getSimCountryIso().toString());
        }
        if (tm.getNetworkOperator().equals("")) {
            sb.append("@无法取得网络运营商");
        } else {
            sb.append("@" + tm.getNetworkOperator());
        }
        if (tm.getNetworkOperatorName().equals("")) {
            sb.append("@无法取得网络运营商名称");
        } else {
            sb.append("@" + tm.getNetworkOperatorName());
        }
        // The network type is appended as its numeric constant, not as a name.
        if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            sb.append("@无法取得网络类型");
        } else {
            sb.append("@" + tm.getNetworkType());
        }
        return sb.toString();
    }
}
