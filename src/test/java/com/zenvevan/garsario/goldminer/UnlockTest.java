package com.zenvevan.garsario.goldminer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;

import activation.ActivationServer;
import drarevex.ActiveDatabase;
import drarevex.RegisterInfo;
import drarevex.connector.DataTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

// The lock after level 4, against the activation server's stand-in, which always refuses.
public class UnlockTest extends GameTest {
	@Before
	public void startServer() throws Exception {
		clearServerList(); // filled once per class loader: fill it anew with this test's stand-in
		System.setProperty("drarevex.port", String.valueOf(ActivationServer.start(0)));
		// A known ANDROID_ID, which ends the SMS body below.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
	}

	@After
	public void stopServer() {
		// Freed so the next test builds a connector on its own port.
		DataTransfer.freeInstance();
		ActivationServer.stop();
		System.clearProperty("drarevex.port");
		clearServerList();
	}

	private static void clearServerList() {
		ReflectionHelpers.<List<?>>getStaticField(DataTransfer.class, "MASTER_SERVER_HOST_LIST").clear();
		ReflectionHelpers.<List<?>>getStaticField(DataTransfer.class, "MASTER_SERVER_PORT_LIST").clear();
	}

	/** Plays level 4 to a win and touches the shop's Next. */
	private void nextAfterLevel4() {
		begin();
		set("level", 4);
		set("score", get("target"));
		set("time", 1);
		idle(6);
		assertEquals(3, at());
		tap(420, 30);
		idle(1);
	}

	private AlertDialog unlockDialog() {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Mở khóa game", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void okSendsTheSmsWaitsAndTheRefusalLeadsToTheMenu() throws Exception {
		nextAfterLevel4();
		final RegisterInfo join = get("mRegisterInfo");
		// The join runs on another thread. This waits up to 2 s of real time.
		for (int i = 0; i < 200 && join.isConnecting(); i++) {
			Thread.sleep(10);
		}
		assertEquals(0, join.getResult()); // the join, refused
		unlockDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		final Intent sms = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:8733", sms.getDataString());
		assertEquals("AG DAOVANGa1b2", sms.getStringExtra("sms_body"));
		assertTrue(RegisterInfo.progDailog.isShowing());
		// the stand-in refuses what the billing would answer; the game's wait ends on it
		for (int i = 0; i < 500 && at() != 0; i++) {
			ActivationServer.refuse();
			Thread.sleep(20);
		}
		Thread.sleep(200); // the wait's thread posts the switch right after
		idle(0.5);
		assertTrue(inMenu());
		assertFalse(RegisterInfo.progDailog.isShowing());
		assertFalse(new ActiveDatabase(game).isActive());
	}

	@Test
	public void okWithoutServerShowsTheNetworkErrorAndCancelGoesToTheMenu() {
		// Both are stopped before the game tries to connect, so the unlock finds no network.
		ActivationServer.stop();
		DataTransfer.freeInstance();
		nextAfterLevel4();
		unlockDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		final AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Không có kết nối mạng!", shadowOf(error).getMessage().toString());
		// Without the network, no SMS is started.
		assertNull(shadowOf(game).getNextStartedActivity());
		error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0.5);
		assertTrue(inMenu());

		nextAfterLevel4();
		unlockDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0.5);
		assertTrue(inMenu());
		assertFalse(new ActiveDatabase(game).isActive());
	}

	@Test
	public void anActiveGameGoesOnToLevel5() {
		new ActiveDatabase(game).active();
		nextAfterLevel4();
		// An active game never shows the lock dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, at());
		assertEquals(5, (int) (Integer) get("level"));
		assertTrue(texts().toString(), texts().contains("$1215"));
	}
}
