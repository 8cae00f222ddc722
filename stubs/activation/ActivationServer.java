// Stand-in for the activation (licence/billing) server that drarevex.connector talks to. It ALWAYS REFUSES:
// it answers the join (01RQ...) on appID 1 and the account check (02RQ...) on appID 2 with "0", never anything
// that unlocks. It listens on 127.0.0.1 only and speaks the connector's protocol as WriterThread and ReaderThread
// define it: a request is UTF-8 text ending in 0x03; an answer is one write of the type byte (2, content), then
// the appID's two nibbles, the itemID, the segment (0xFF marks the last), the UTF-8 text and the marker 0xC0 0x80.
package activation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

public final class ActivationServer {
	private static final int ID_CONNECT = 1, ID_CHECK_ACCOUNT = 2;
	private static ServerSocket server;
	private static final List<Socket> clients = new Vector<Socket>();
	/** Every request received, as text without its 0x03. */
	public static final List<String> requests = new Vector<String>();

	/** Listens on 127.0.0.1:port (0 = any free port) and returns the bound port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		final ServerSocket s = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		server = s;
		daemon(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket c = s.accept();
						clients.add(c);
						daemon(new Runnable() { public void run() { serve(c); } });
					}
				} catch (IOException e) {
				}
			}
		});
		return s.getLocalPort();
	}

	public static synchronized void stop() {
		try {
			if (server != null) server.close();
			for (Socket c : clients.toArray(new Socket[0])) c.close();
		} catch (IOException e) {
		}
		server = null;
		clients.clear();
	}

	/** The result the server sends once an SMS is billed; the stand-in bills nothing, so to every client it is "0". */
	public static void refuse() {
		for (Socket c : clients.toArray(new Socket[0])) answer(c, ID_CHECK_ACCOUNT, "0");
	}

	private static void serve(Socket c) {
		try {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				if (b != 0x03) {
					request.write(b);
					continue;
				}
				String r = new String(request.toByteArray(), StandardCharsets.UTF_8);
				request.reset();
				requests.add(r);
				if (r.startsWith("01RQ")) answer(c, ID_CONNECT, "0");
				else if (r.startsWith("02RQ")) answer(c, ID_CHECK_ACCOUNT, "0");
			}
		} catch (IOException e) {
		}
		clients.remove(c);
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	private static void answer(Socket c, int appID, String text) {
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		m.write(2);
		m.write((appID >> 4) & 0xF);
		m.write(appID & 0xF);
		m.write(0); // itemID
		m.write(0xFF); // last segment
		m.writeBytes(text.getBytes(StandardCharsets.UTF_8));
		m.write(0xC0);
		m.write(0x80);
		try {
			synchronized (c) {
				c.getOutputStream().write(m.toByteArray());
			}
		} catch (IOException e) {
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "activation-server");
		t.setDaemon(true);
		t.start();
	}
}
