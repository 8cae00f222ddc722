/*
 * Static helpers that read device, SIM, network, account and storage facts, mostly through Android
 * system services. A static initializer records once, when the class loads, whether external
 * storage is mounted. getUid reads shared flags and a file path from JoyConstants, while getAppId
 * and combineBasicInfo both read the bundled asset properties file cha.pro. combineBasicInfo fills
 * a caller's list of HTTP name-value pairs with device data and those properties. Many methods
 * catch failures and return empty, default or false values instead of throwing.
 */
package com.garsario.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
	 * Set by the static block below; it is not updated if storage is mounted or removed later.
	 */
	public static boolean is_exists_sdCard = false;

	public static final String JOY_SHARE_PERFERENCE = "joy_share";

	static {
		// Runs once per class load, so the value reflects storage state only at that moment.
		Utils.is_exists_sdCard = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Returns true only when an active network exists, reports connected and has state CONNECTED;
	 * a missing ConnectivityManager, no active network or any exception gives false.
	 */
	public static boolean IsNetworkAvailable(Context context) {
		boolean is_netOK = false;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				NetworkInfo netinfo = connectMgr.getActiveNetworkInfo();
				if (netinfo != null && netinfo.isConnected()
						&& netinfo.getState() == NetworkInfo.State.CONNECTED)
					is_netOK = true;
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
			e.printStackTrace();
		}
		return is_netOK;
	}

	/**
	 * Returns the chosen directory path after creating it if absent, or null if anything throws.
	 * The is_exists_sdcard argument chooses the branch, not the static field of a similar name, so
	 * the caller decides which storage is used.
	 */
	public static String getSaveDir(Context ctx, String saveGameDir,
			boolean is_exists_sdcard) {
		String path = null;
		try {
			if (saveGameDir == null) {
				saveGameDir = "";
			}
			saveGameDir = saveGameDir.trim();
			// This makes a non-empty path end in "/", so "a/b" becomes "a/b/" and "a/b/" is
			// unchanged. An empty or null saveGameDir stays "", which is a relative directory.
			if (!saveGameDir.equals("") && saveGameDir.lastIndexOf("/") != saveGameDir.length() - 1) {
				saveGameDir += "/";
			}
			// With external storage the caller's saveGameDir is used as given. Without it the app's
			// internal files directory is built from the data directory and the package name.
			if (is_exists_sdcard) {

				path = saveGameDir;
			} else {
				path = Environment.getDataDirectory() + "/data/"
						+ ctx.getApplicationContext().getPackageName()
						+ "/files/";
			}
			// The result of mkdirs is not checked, so the path is returned even if the directory
			// could not be created.
			File newPath = new File(path);
			if (!newPath.exists()) {
				newPath.mkdirs();
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Return the device id
	 */
	public static String getIMEI(Context ctx) {
		// getDeviceId may return null, which is mapped to an empty string below; there is no
		// exception handling, so a failure here reaches the caller.
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		if (IMEI == null) {
			IMEI = "";
		}
		return IMEI;
	}

	/*
	 * Return userId
	 */
	public static String getUid(Context ctx) {
		// Looks up userId first in a properties file at JoyConstants.DEVICE_KEY_PATH when
		// JoyConstants reports external storage, then falls back to the userId key in the
		// joy_share preferences; the result is empty if neither has a value.
		String userId = "";
		if (JoyConstants.is_exists_sdCard) {
			try {
				File filePath = new File(JoyConstants.DEVICE_KEY_PATH);
				InputStream inputs = new FileInputStream(filePath);
				Properties pros = new Properties();
				// The finally closes the stream even when load fails; the outer catch then resets
				// userId to empty.
				try {
					pros.load(inputs);
				} finally {
					inputs.close();
				}
				// getProperty returns null for a missing key, which the check below treats like an
				// empty id.
				userId = pros.getProperty("userId");
			} catch (Exception ex) {
				ex.printStackTrace();
				userId = "";
			}
		}
		if (userId == null || userId.equals("")) {
			SharedPreferences sp = ctx.getSharedPreferences(
					Utils.JOY_SHARE_PERFERENCE, Context.MODE_PRIVATE);
			userId = sp.getString("userId", "");
		}
		return userId;
	}

	/*
	 * Return gameId
	 */
	public static String getAppId(Context ctx) {
		// A missing gameId key returns null, not an empty string, while a missing asset or read
		// error returns an empty string.
		String gameId = "";
		try {
			InputStream is = ctx.getAssets().open("cha.pro");
			Properties prop = new Properties();
			prop.load(is);
			is.close();
			gameId = prop.getProperty("gameId");
		} catch (Exception e) {
			e.printStackTrace();
			gameId = "";
		}
		return gameId;
	}

	/*
	 * Return Email address
	 */
	public static String getEmail(Context ctx) {
		// Joins the names of all com.google accounts, each followed by ';', so two accounts a and
		// b give "a;b;". Without the GET_ACCOUNTS permission, or on any Exception or Error, the
		// result is empty.
		StringBuffer sb = new StringBuffer();
		try {
			if (ctx
					.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED) {
				AccountManager accountManager = AccountManager.get(ctx);
				Account[] accounts = accountManager
						.getAccountsByType("com.google");
				for (int j = 0; j < accounts.length; j++) {
					sb.append(accounts[j].name + ";");
				}
			} else {
				sb.append("");
			}
		} catch (Exception e) {
			return "";
		} catch (Error error) {
			return "";
		}
		return sb.toString();
	}

	/*
	 * Combine Basic Information
	 */
	public static void combineBasicInfo(Context ctx, String uid,
			List<NameValuePair> nameValuePairs) {
		// Appends device fields in a fixed order: phoneModel as BRAND-BOARD-DISPLAY-DEVICE-MODEL,
		// androidVersion as SDK-RELEASE, then operator, uid, IMEI, IMSI, counrty, language, sdcard
		// and screenType.
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getSimOperator();
			String phoneMondel = android.os.Build.BRAND + "-"
					+ android.os.Build.BOARD + "-" + android.os.Build.DISPLAY
					+ "-" + android.os.Build.DEVICE + "-"
					+ android.os.Build.MODEL;
			nameValuePairs.add(new BasicNameValuePair("phoneModel",
					phoneMondel));
			nameValuePairs.add(new BasicNameValuePair("androidVersion",
					android.os.Build.VERSION.SDK + "-"
							+ android.os.Build.VERSION.RELEASE));
			nameValuePairs.add(new BasicNameValuePair("operator", operator));
			nameValuePairs.add(new BasicNameValuePair("uid", uid));
			nameValuePairs.add(new BasicNameValuePair("IMEI", tm.getDeviceId()));
			nameValuePairs
					.add(new BasicNameValuePair("IMSI", tm.getSubscriberId()));
			nameValuePairs.add(new BasicNameValuePair("counrty", Locale
					.getDefault().getCountry()));
			nameValuePairs.add(new BasicNameValuePair("language", Locale
					.getDefault().getLanguage()));
			nameValuePairs.add(new BasicNameValuePair("sdcard",
					String.valueOf(JoyConstants.is_exists_sdCard)));

			tm.getDeviceId();

			nameValuePairs.add(new BasicNameValuePair("screenType",
					getScreenType(ctx)));

		} catch (Exception e) {
			// Fallback values used when any telephony or Build read throws; androidVersion here is
			// only the numeric SDK level, unlike the SDK-RELEASE form above.
			nameValuePairs.add(new BasicNameValuePair("operator", "0000"));
			nameValuePairs.add(new BasicNameValuePair("uid", uid));
			nameValuePairs.add(new BasicNameValuePair("IMEI", "00000000"));
			nameValuePairs.add(new BasicNameValuePair("IMSI", "00000000"));
			nameValuePairs.add(new BasicNameValuePair("counrty", "0"));
			nameValuePairs.add(new BasicNameValuePair("language", "0"));
			nameValuePairs.add(new BasicNameValuePair("sdcard", "false"));

			nameValuePairs.add(new BasicNameValuePair("screenType",
					getScreenType(ctx)));
			nameValuePairs.add(new BasicNameValuePair("androidVersion",
					String.valueOf(Build.VERSION.SDK_INT)));
		}
		// A separate try, so a missing or unreadable cha.pro yields -1 for channelId, gameId, cpId
		// and promoterId without touching the device fields already added; keys missing inside the
		// file are added with null values.
		try {
			InputStream is = ctx.getAssets().open("cha.pro");
			Properties props = new Properties();
			props.load(is);
			is.close();
			if (props != null) {
				String channelId = props.getProperty("channelId");
				String gameId = props.getProperty("gameId");
				String cpId = props.getProperty("cpId");
				String promoterId = props.getProperty("promoterId");
				nameValuePairs.add(new BasicNameValuePair("channelId",
						channelId));
				nameValuePairs.add(new BasicNameValuePair("gameId", gameId));
				nameValuePairs.add(new BasicNameValuePair("cpId", cpId));
				nameValuePairs
						.add(new BasicNameValuePair("promoterId", promoterId));
			}
		} catch (Exception e) {
			nameValuePairs.add(new BasicNameValuePair("channelId", "-1"));
			nameValuePairs.add(new BasicNameValuePair("gameId", "-1"));
			nameValuePairs.add(new BasicNameValuePair("cpId", "-1"));
			nameValuePairs.add(new BasicNameValuePair("promoterId", "-1"));
		}
	}

	
	/**
	 * Formats width*height*density from the default display, for example 1080*1920*3.0; any
	 * Exception or Error leaves the default "0-0".
	 */
	private static String getScreenType(Context ctx) {
		String screenType = "0-0";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wManager = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			Display dis = wManager.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			dis.getMetrics(metrics);
			int nowWidth = metrics.widthPixels;
			int nowHeigth = metrics.heightPixels;
			screenType = nowWidth + "*" + nowHeigth + "*" + metrics.density;
		} catch (Exception e) {
		} catch (Error er) {
		}
		return screenType;
	}

	/**
	 * Maps the SIM operator code (MCC plus MNC) to 0, 1 or 2 per the inline labels, with both
	 * 46000 and 46002 giving 0; any other code, or null, gives -1.
	 */
	public static int getSPType(Context context) {
		int dstSPType = -1; // 0:移动，1:联通，2:电信
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String operator = telManager.getSimOperator();

		if (operator != null && operator != "") {
			// 移动
			if (operator.equals("46000") || operator.equals("46002")) {
				dstSPType = 0;
			}
			// 联通
			else if (operator.equals("46001")) {
				dstSPType = 1;
			}
			// 电信
			else if (operator.equals("46003")) {
				dstSPType = 2;
			}
		}
		return dstSPType;
	}

	/**
	 * True only when getSPType returns 0, 1 or 2, that is, when the SIM operator is one of the
	 * four listed codes.
	 */
	public static boolean inMainland(Context context) {
		boolean result = false;
		try {
			switch (getSPType(context)) {
			case 0:
			case 1:
			case 2:
				result = true;
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Treats every listed state, including the locked states and UNKNOWN, as a SIM being present;
	 * any other state, such as ABSENT, gives false.
	 */
	public static boolean hasSIMCard(Context context) {
		boolean result = false;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_UNKNOWN:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Builds an '@'-separated string: a label for the SIM state, then serial number, SIM operator
	 * code, SIM operator name, SIM country, network operator code, network operator name and
	 * network type, each replaced by a fixed Chinese message when unavailable.
	 */
	public static String readSIMCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();
		// States not listed add nothing, so the string then begins with '@'.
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
		// A known network type is appended as its integer constant, not as a name.
		if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			sb.append("@无法取得网络类型");
		} else {
			sb.append("@" + tm.getNetworkType());
		}
		return sb.toString();
	}

}
