package drarevex.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The connector's protocol rules, against a raw server socket on 127.0.0.1.
public class ConnectorTest {
	private ServerSocket server;

	@Before
	public void open() throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		server.setSoTimeout(5000);
	}

	@After
	public void close() throws Exception {
		DataTransfer.freeInstance();
		server.close();
		DataTransfer.MASTER_SERVER_HOST_LIST.clear();
		DataTransfer.MASTER_SERVER_PORT_LIST.clear();
	}

	@Test
	public void readerSplitsAtTheMarkerWithFirstAndLaterHeadersAndDropsShortMessages() throws Exception {
		useServer(server.getLocalPort());
		Vector queue = DataTransfer.getInstance().getOutQueue();
		Socket peer = server.accept();
		// batch type 2: first message appID 0x02, item 7, last segment, "0"; a later message with its own type
		// byte, appID 0x3A and UTF-8 text; a later one a byte short; a later image; a message the next write ends
		peer.getOutputStream().write(bytes(2, 0, 2, 7, 0xFF, "0", 0xC0, 0x80, 5, 3, 0xA, 1, 0, "chào", 0xC0, 0x80,
				2, 0, 1, 0, 0xC0, 0x80, 1, 0, 1, 2, 3, 9, 8, 0xC0, 0x80, 2, 0, 1, 0, 0xFF, "1"));
		awaitSize(queue, 3);
		assertContent(queue.get(0), MessageType.CONTENT_DATA, 2, 7, -1, "0");
		ContentPackage later = (ContentPackage) queue.get(1);
		assertEquals(MessageType.ITEMS_DATA, later.type);
		assertEquals(0x3A, later.appID);
		assertEquals(1, later.itemID);
		assertEquals(0, later.segment);
		assertEquals("chào", later.data);
		ImagePackage image = (ImagePackage) queue.get(2);
		assertEquals(MessageType.IMAGE_DATA, image.type);
		assertEquals(1, image.appID);
		assertEquals(2, image.itemID);
		assertEquals(3, image.segment);
		assertArrayEquals(new byte[] { 9, 8 }, image.data);
		// the split message's end; then a first message under 4 bytes is dropped, the next read with the later header
		peer.getOutputStream().write(bytes("2", 0xC0, 0x80));
		awaitSize(queue, 4);
		assertContent(queue.get(3), MessageType.CONTENT_DATA, 1, 0, -1, "12");
		peer.getOutputStream().write(bytes(2, 0, 1, 0, 0xC0, 0x80, 2, 0, 1, 0, 0xFF, "1", 0xC0, 0x80));
		awaitSize(queue, 5);
		assertContent(queue.get(4), MessageType.CONTENT_DATA, 1, 0, -1, "1");
		Thread.sleep(50);
		assertEquals(5, queue.size());
	}

	@Test
	public void writerFramesEachMessageWithSentImeFirstAndStopsWhenHalted() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WriterThread writer = new WriterThread(new PrintStream(out));
		writer.queueMessage("ab", false);
		writer.queueMessage("chào", false);
		writer.queueMessage("01RQ", true);
		writer.run();
		byte[] sent = bytes("01RQ", 3, "ab", 3, "chào", 3);
		assertArrayEquals(sent, out.toByteArray());
		writer.queueMessage("x", false);
		writer.halt();
		writer.run();
		assertEquals(sent.length, out.size());
	}

	@Test
	public void writerSendsAPriorityMessageQueuedByAnotherThreadWhileItTakesTheHead() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WriterThread writer = new WriterThread(new PrintStream(out));
		java.lang.reflect.Field queue = WriterThread.class.getDeclaredField("outgoingMessages");
		queue.setAccessible(true);
		queue.set(writer, new Vector<String>() {
			boolean queued;

			// once, as the writer takes the head, another thread queues a priority message
			void other() {
				if (queued) return;
				queued = true;
				Thread t = new Thread(() -> writer.queueMessage("01RQ", true));
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
				}
			}

			public void removeElementAt(int i) {
				other();
				super.removeElementAt(i);
			}

			public String remove(int i) {
				other();
				return super.remove(i);
			}
		});
		writer.queueMessage("ab", false);
		writer.run();
		assertArrayEquals(bytes("01RQ", 3, "ab", 3), out.toByteArray());
	}

	@Test
	public void processReadsTheSlaveFromAReport() {
		SlaveInfo info = (SlaveInfo) new MasterConnector("127.0.0.1", 1, null, null)
				.process("REPORT:3,127.0.0.2, 9000\r\n", null);
		assertEquals(3, info.id);
		assertEquals("127.0.0.2", info.address);
		assertEquals(9000, info.port);
	}

	@Test
	public void getInstanceTurnsToTheNextServerAndFreeInstanceReleasesIt() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		useServer(closed.getLocalPort());
		assertNull(DataTransfer.getInstance());
		useServer(server.getLocalPort());
		DataTransfer transfer = DataTransfer.getInstance();
		Socket peer = server.accept();
		assertTrue(transfer.isConnect());
		assertSame(transfer, DataTransfer.getInstance());
		DataTransfer.freeInstance();
		peer.setSoTimeout(5000);
		assertEquals(-1, peer.getInputStream().read());
		assertFalse(transfer.isConnect());
		for (int i = 0; i < 500 && poolRunsSince(before); i++) Thread.sleep(10);
		assertFalse(poolRunsSince(before));
		// a server that closes the connection: the instance is freed and null returned, then a new one connects
		transfer = DataTransfer.getInstance();
		assertNotNull(transfer);
		server.accept().close();
		for (int i = 0; i < 1000 && transfer.isConnect(); i++) Thread.sleep(10);
		assertNull(DataTransfer.getInstance());
		assertNotSame(transfer, DataTransfer.getInstance());
	}

	private static void useServer(int port) {
		DataTransfer.MASTER_SERVER_HOST_LIST.add("127.0.0.1");
		DataTransfer.MASTER_SERVER_PORT_LIST.add(port);
	}

	private static boolean poolRunsSince(Set<Thread> before) {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement s : e.getValue())
				if (!before.contains(e.getKey()) && s.getClassName().equals(DataTransfer.class.getName() + "$ThreadPool"))
					return true;
		return false;
	}

	private static void assertContent(Object p, byte type, int appID, int itemID, int segment, String data) {
		ContentPackage cp = (ContentPackage) p;
		assertEquals(type, cp.type);
		assertEquals(appID, cp.appID);
		assertEquals(itemID, cp.itemID);
		assertEquals(segment, cp.segment);
		assertEquals(data, cp.data);
	}

	private static void awaitSize(Vector queue, int size) throws InterruptedException {
		for (int i = 0; i < 500 && queue.size() < size; i++) Thread.sleep(10);
		assertEquals(size, queue.size());
	}

	private static byte[] bytes(Object... parts) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (Object p : parts)
			if (p instanceof String) b.writeBytes(((String) p).getBytes(StandardCharsets.UTF_8));
			else b.write((Integer) p);
		return b.toByteArray();
	}
}
