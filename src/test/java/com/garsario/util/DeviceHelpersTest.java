package com.garsario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.garsario.JoyConstants;
import com.garsario.platform.util.DeviceInfoUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));

	/** The basic info pairs of util.Utils, platform.util.Utils and DeviceInfoUtils, as "name=value". */
	private static List<List<String>> basicInfo(Context ctx) {
		List<List<NameValuePair>> all = Arrays.asList(new ArrayList<NameValuePair>(),
				new ArrayList<NameValuePair>(), new ArrayList<NameValuePair>());
		Utils.combineBasicInfo(ctx, "u7", all.get(0));
		com.garsario.platform.util.Utils.combineBasicInfo(ctx, "u7", all.get(1));
		DeviceInfoUtils.appendDeviceInfo(ctx, "u7", all.get(2));
		List<List<String>> out = new ArrayList<List<String>>();
		for (List<NameValuePair> pairs : all) {
			List<String> l = new ArrayList<String>();
			for (NameValuePair p : pairs)
				l.add(p.getName() + "=" + p.getValue());
			out.add(l);
		}
		assertEquals(out.get(0), out.get(1));
		assertEquals(out.get(0), out.get(2));
		return out;
	}

	private void sim(int state, String serial, String op, String opName, String iso, String net, String netName, int type) {
		tm.setSimState(state);
		tm.setSimSerialNumber(serial);
		tm.setSimOperator(op);
		tm.setSimOperatorName(opName);
		tm.setSimCountryIso(iso);
		tm.setNetworkOperator(net);
		tm.setNetworkOperatorName(netName);
		tm.setNetworkType(type);
	}

	@Test
	public void deviceHelpersDescribeThePhone() throws Exception {
		tm.setDeviceId("356938035643809");
		tm.setSubscriberId("460011234567890");
		sim(TelephonyManager.SIM_STATE_READY, "8986011", "46001", "China Unicom", "cn", "46001", "CU", 3);
		for (int i = 0; i < 2; i++) {
			boolean plain = i == 0;
			assertEquals("356938035643809", plain ? Utils.getIMEI(app) : com.garsario.platform.util.Utils.getIMEI(app));
			assertEquals("10086", plain ? Utils.getAppId(app) : com.garsario.platform.util.Utils.getAppId(app));
			assertEquals(1, plain ? Utils.getSPType(app) : com.garsario.platform.util.Utils.getSPType(app));
			assertTrue(plain ? Utils.inMainland(app) && Utils.hasSIMCard(app)
					: com.garsario.platform.util.Utils.inMainland(app) && com.garsario.platform.util.Utils.hasSIMCard(app));
			assertEquals("良好@8986011@46001@China Unicom@cn@46001@CU@3",
					plain ? Utils.readSIMCard(app) : com.garsario.platform.util.Utils.readSIMCard(app));
			File dir = new File(app.getCacheDir(), "saves" + i);
			assertEquals(dir.getPath() + "/", plain ? Utils.getSaveDir(app, dir.getPath(), true)
					: com.garsario.platform.util.Utils.getSaveDir(app, dir.getPath(), true));
			assertTrue(dir.isDirectory());
			assertEquals(Environment.getDataDirectory() + "/data/" + app.getPackageName() + "/files/",
					plain ? Utils.getSaveDir(app, "x", false) : com.garsario.platform.util.Utils.getSaveDir(app, "x", false));
		}
		List<String> info = basicInfo(app).get(0);
		assertEquals(14, info.size());
		assertTrue(info.toString(), info.containsAll(Arrays.asList("operator=46001", "uid=u7", "IMEI=356938035643809",
				"IMSI=460011234567890", "sdcard=" + JoyConstants.is_exists_sdCard, "channelId=1", "gameId=10086",
				"cpId=1001", "promoterId=0")));
		assertTrue(info.get(9), info.get(9).matches("screenType=\\d+\\*\\d+\\*[\\d.]+"));
	}

	@Test
	public void uidComesFromKeyFileThenPreferences() throws Exception {
		List<Function<Context, String>> uids = Arrays.asList(Utils::getUid,
				com.garsario.platform.util.Utils::getUid, DeviceInfoUtils::getUid);
		File key = new File(JoyConstants.DEVICE_KEY_PATH);
		key.getParentFile().mkdirs();
		boolean sdCard = JoyConstants.is_exists_sdCard;
		try {
			JoyConstants.is_exists_sdCard = true;
			// Built for a current platform, where world-readable or -writeable preferences throw.
			app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
			for (Function<Context, String> uid : uids) {
				assertEquals("", uid.apply(app));
				app.deleteSharedPreferences(Utils.JOY_SHARE_PERFERENCE); // each opens them anew
			}
			app.getSharedPreferences(Utils.JOY_SHARE_PERFERENCE, Context.MODE_PRIVATE).edit()
					.putString("userId", "pref").commit();
			try (FileWriter w = new FileWriter(key)) {
				w.write("other=1\n");
			}
			for (Function<Context, String> uid : uids)
				assertEquals("pref", uid.apply(app));
			try (FileWriter w = new FileWriter(key)) {
				w.write("userId=file\n");
			}
			for (Function<Context, String> uid : uids)
				assertEquals("file", uid.apply(app));
			JoyConstants.is_exists_sdCard = false;
			for (Function<Context, String> uid : uids)
				assertEquals("pref", uid.apply(app));
		} finally {
			JoyConstants.is_exists_sdCard = sdCard;
			key.delete();
		}
	}

	@Test
	public void basicInfoFallsBackWhenPhoneOrChannelFileFail() {
		tm.setSimOperator("46000");
		tm.setReadPhoneStatePermission(false);
		List<String> info = basicInfo(app).get(0);
		// Pairs added before the failure stay; the fallbacks follow them.
		assertEquals(Arrays.asList("operator=46000", "uid=u7", "operator=0000", "uid=u7", "IMEI=00000000",
				"IMSI=00000000", "counrty=0", "language=0", "sdcard=false"), info.subList(2, 11));
		assertTrue(info.get(12).startsWith("androidVersion="));

		tm.setReadPhoneStatePermission(true);
		Context noAssets = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				throw new IllegalStateException("no cha.pro");
			}
		};
		info = basicInfo(noAssets).get(0);
		assertEquals(Arrays.asList("channelId=-1", "gameId=-1", "cpId=-1", "promoterId=-1"), info.subList(10, 14));
		assertEquals("", Utils.getAppId(noAssets));
		assertEquals("", com.garsario.platform.util.Utils.getAppId(noAssets));
	}

	@Test
	public void operatorTypesSimStatesAndEmptySimReport() {
		String[][] ops = { { "46000", "0" }, { "46002", "0" }, { "46001", "1" }, { "46003", "2" }, { "46020", "-1" },
				{ "", "-1" } };
		for (String[] op : ops) {
			tm.setSimOperator(op[0]);
			int type = Integer.parseInt(op[1]);
			assertEquals(type, Utils.getSPType(app));
			assertEquals(type, com.garsario.platform.util.Utils.getSPType(app));
			assertEquals(type >= 0, Utils.inMainland(app));
			assertEquals(type >= 0, com.garsario.platform.util.Utils.inMainland(app));
		}
		int[] states = { TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_NETWORK_LOCKED,
				TelephonyManager.SIM_STATE_PIN_REQUIRED, TelephonyManager.SIM_STATE_PUK_REQUIRED,
				TelephonyManager.SIM_STATE_UNKNOWN, TelephonyManager.SIM_STATE_ABSENT };
		for (int state : states) {
			tm.setSimState(state);
			assertEquals(state != TelephonyManager.SIM_STATE_ABSENT, Utils.hasSIMCard(app));
			assertEquals(state != TelephonyManager.SIM_STATE_ABSENT, com.garsario.platform.util.Utils.hasSIMCard(app));
		}
		sim(TelephonyManager.SIM_STATE_ABSENT, null, "", "", "", "", "", 0);
		String empty = "无卡@无法取得SIM卡号@无法取得供货商代码@无法取得供货商@无法取得国籍@无法取得网络运营商@无法取得网络运营商名称@无法取得网络类型";
		assertEquals(empty, Utils.readSIMCard(app));
		assertEquals(empty, com.garsario.platform.util.Utils.readSIMCard(app));
	}

	@Test
	public void emailsListGoogleAccountsOnlyWithPermission() {
		AccountManager am = AccountManager.get(app);
		shadowOf(am).addAccount(new Account("a@example.com", "com.google"));
		shadowOf(am).addAccount(new Account("b@example.com", "com.google"));
		shadowOf(am).addAccount(new Account("c@example.com", "com.other"));
		List<Function<Context, String>> emails = Arrays.asList(Utils::getEmail,
				com.garsario.platform.util.Utils::getEmail, DeviceInfoUtils::getEmail);
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		for (Function<Context, String> email : emails)
			assertEquals("a@example.com;b@example.com;", email.apply(app));
		shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
		for (Function<Context, String> email : emails)
			assertEquals("", email.apply(app));
	}
}
