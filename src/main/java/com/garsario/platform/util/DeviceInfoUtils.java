/*
 * Gathers device, locale, screen and distribution-channel details into name/value pairs for a
 * caller to send, and adds standalone helpers for network state, the stored user id and account
 * names. appendDeviceInfo first appends telephony, build and locale data, then the channel fields
 * read from the cha.pro asset. Each of those two groups has its own fallback values, and the
 * screen entry comes from getScreenType. Each helper catches its own failures and returns a
 * default instead of throwing. appendDeviceInfo and getUid read the SD card flag from
 * JoyConstants.is_exists_sdCard, while sdCardMounted is set separately, once, when the class
 * loads.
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

/**
 * The Class DeviceInfoUtils.
 */
public final class DeviceInfoUtils {

    /**
     * True when external storage reported MEDIA_MOUNTED at class load; it is not refreshed if the
     * card is later mounted or removed.
     */
    public static boolean sdCardMounted = false;

    static {
        sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * combine information
     *
     * @param ctx
     * @param nameValuePairs
     */
    public static void appendDeviceInfo(Context ctx, String uid,
            List<NameValuePair> nameValuePairs) {
        // Any failure in this block, including a missing telephony service, switches to the
        // fallback block. Pairs added before the failure stay in the list, so a key such as
        // operator or uid can then appear twice.
        try {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String sdCardStatus = JoyConstants.is_exists_sdCard ? "true" : "false";
            String operater = tm.getSimOperator();
            // Five build fields joined with dashes, brand first and model last.
            String phoneMondel = Build.BRAND + "-" + Build.BOARD + "-"
                    + Build.DISPLAY + "-" + Build.DEVICE + "-" + Build.MODEL;

            nameValuePairs.add(new BasicNameValuePair("phoneModel", phoneMondel));
            // Sent as the API level and release joined by a dash, e.g. 19-4.4.2, whereas the
            // fallback path sends only the level, e.g. 19.
            nameValuePairs.add(new BasicNameValuePair("androidVersion", Build.VERSION.SDK
                            + "-" + Build.VERSION.RELEASE));
            nameValuePairs.add(new BasicNameValuePair("operator", operater));
            nameValuePairs.add(new BasicNameValuePair("uid", uid));
            nameValuePairs.add(new BasicNameValuePair("IMEI", tm.getDeviceId()));
            nameValuePairs.add(new BasicNameValuePair("IMSI", tm.getSubscriberId()));
            nameValuePairs.add(new BasicNameValuePair("counrty", Locale.getDefault()
                            .getCountry()));
            nameValuePairs.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
            nameValuePairs.add(new BasicNameValuePair("sdcard", sdCardStatus));

            tm.getDeviceId();

            String screenType = getScreenType(ctx);
            nameValuePairs.add(new BasicNameValuePair("screenType", screenType));

        } catch (Exception ex) {
            // Placeholder values for this path. phoneModel has no fallback entry, and screenType
            // and androidVersion are still read from the device.
            nameValuePairs.add(new BasicNameValuePair("operator", "0000"));
            nameValuePairs.add(new BasicNameValuePair("uid", uid));
            nameValuePairs.add(new BasicNameValuePair("IMEI", "00000000"));
            nameValuePairs.add(new BasicNameValuePair("IMSI", "00000000"));
            nameValuePairs.add(new BasicNameValuePair("counrty", "0"));
            nameValuePairs.add(new BasicNameValuePair("language", "0"));
            nameValuePairs.add(new BasicNameValuePair("sdcard", "false"));
            nameValuePairs.add(new BasicNameValuePair("screenType", getScreenType(ctx)));
            nameValuePairs.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        }

        // Channel fields are read from the cha.pro asset as Java properties. A key absent from the
        // file gives a pair with a null value, and a missing or unreadable file gives -1 for all
        // four.
        try {

            AssetManager am = ctx.getAssets();
            InputStream is = am.open("cha.pro");
            Properties cha = new Properties();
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

        } catch (Exception ex) {
            nameValuePairs.add(new BasicNameValuePair("channelId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("gameId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("cpId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("promoterId", "-1"));
        }
    }

    /**
     * 检测网络状态.
     *
     * @param context the context
     * @return true, if is connecting to internet
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists, reports itself connected and is in
        // state CONNECTED. A missing service, no active network or any exception gives false.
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
     * get uid
     *
     * @return uid info
     */
    public static String getUid(Context ctx) {
        String uid = "";
        // The properties file at DEVICE_KEY_PATH is tried first, and only while the SD card flag
        // is set. A missing file, a read error or an absent userId leaves uid empty or null, which
        // falls through to the preferences.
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
            } catch (Exception ex) {
                ex.printStackTrace();
                uid = "";
            }
        }
        if (uid == null || uid.equals("")) {
            // Second source is the userId entry in the private joy_share preferences, which gives
            // an empty string when neither source has a value.
            SharedPreferences shp = ctx.getSharedPreferences(
                    "joy_share", Context.MODE_PRIVATE);
            uid = shp.getString("userId", "");
        }

        return uid;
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
                for (int i = 0; i < emails.length; i++)
                    emailBuff.append(emails[i].name + ";");
                email = emailBuff.toString();
            }
        } catch (Exception e) {
            // Errors as well as exceptions are caught, so the caller gets a string rather than a
            // throw.
            email = "";
        } catch (Error er) {
            email = "";
        }

        return email;
    }

    /**
     * get screen type info
     *
     * @param ctx
     * @return width*height*density, or "0-0" on failure
     */
    private static String getScreenType(Context ctx) {
        // Builds width*height*density from the default display's metrics, e.g. 1080*1920*3.0. The
        // 0-0 default, written with a dash, stays when the window service or display lookup
        // throws.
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
}
