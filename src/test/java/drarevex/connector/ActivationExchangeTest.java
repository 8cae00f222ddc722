package drarevex.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import activation.ActivationServer;
import drarevex.ActiveDatabase;
import drarevex.RegisterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// RegisterInfo's exchange with the activation server's stand-in, as the game uses it.
@RunWith(RobolectricTestRunner.class)
public class ActivationExchangeTest {
	@Before
	public void startServer() throws Exception {
		DataTransfer.MASTER_SERVER_HOST_LIST.clear();
		DataTransfer.MASTER_SERVER_PORT_LIST.clear();
		System.setProperty("drarevex.port", String.valueOf(ActivationServer.start(0)));
		ActivationServer.requests.clear();
	}

	@After
	public void cleanUp() {
		DataTransfer.freeInstance();
		ActivationServer.stop();
		System.clearProperty("drarevex.port");
		DataTransfer.MASTER_SERVER_HOST_LIST.clear();
		DataTransfer.MASTER_SERVER_PORT_LIST.clear();
	}

	@Test
	public void joinCheckRegisterAndBuyAreAnsweredWithRefusals() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		RegisterInfo info = new RegisterInfo(context, ActiveDatabase.GAME_ID);
		awaitAnswer(info);
		assertEquals("01RQ##DAOVANGa1b2", awaitRequest(0));

		assertTrue(info.isRegister());
		awaitAnswer(info);
		assertEquals("02RQ##DAOVANGa1b2", awaitRequest(1));

		assertTrue(info.register());
		assertEquals("/a1b2/DAOVANG", awaitRequest(2));
		assertFalse(info.buyItem("cb", "item"));
		assertEquals("/a1b2/DAOVANG", awaitRequest(3));
		assertTrue(info.isConnecting());
		assertEquals(-1, info.getResult());
		assertTrue(info.checkConnection());
		ActivationServer.refuse(); // what the game's wait gets after the SMS
		awaitAnswer(info);
	}

	@Test
	public void aCheckAfterTheConnectionIsFreedIsAnsweredOnTheNewOne() throws Exception {
		RegisterInfo info = new RegisterInfo(RuntimeEnvironment.getApplication(), ActiveDatabase.GAME_ID);
		awaitAnswer(info);
		DataTransfer.freeInstance(); // as a success answer does
		assertTrue(info.isRegister());
		awaitAnswer(info);
	}

	private static void awaitAnswer(RegisterInfo info) throws InterruptedException {
		for (int i = 0; i < 500 && info.isConnecting(); i++) Thread.sleep(10);
		assertFalse(info.isConnecting());
		assertEquals(0, info.getResult());
	}

	private static String awaitRequest(int index) throws InterruptedException {
		for (int i = 0; i < 500 && ActivationServer.requests.size() <= index; i++) Thread.sleep(10);
		return ActivationServer.requests.get(index);
	}
}
