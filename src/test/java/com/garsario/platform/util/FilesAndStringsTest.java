package com.garsario.platform.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesAndStringsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final byte[] DATA = "level data".getBytes(StandardCharsets.UTF_8);

	/** Serves DATA at /known with its length, and chunked (length unknown) at /chunked. */
	private static HttpServer fileServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, ex.getRequestURI().getPath().equals("/known") ? DATA.length : 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(DATA);
			}
		});
		server.start();
		return server;
	}

	private File zip(String... entries) throws IOException {
		File file = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				if (!entry.endsWith("/"))
					out.write(DATA);
			}
		}
		return file;
	}

	@Test
	public void downloadUnzipScaleAndLocalize() throws Exception {
		HttpServer server = fileServer();
		try {
			File got = new File(tmp.getRoot(), "got.bin");
			DownloadUtils2.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/known", got.getPath());
			assertArrayEquals(DATA, Files.readAllBytes(got.toPath()));
		} finally {
			server.stop(0);
		}

		File target = new File(tmp.getRoot(), "out");
		ZipUtils2.unzipFile(zip("maps/", "maps/1.txt", "关卡.txt"), target.getPath());
		assertArrayEquals(DATA, Files.readAllBytes(new File(target, "maps/1.txt").toPath()));
		assertTrue(new File(target, "关卡.txt").isFile());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(96, 48, BufferedImage.TYPE_INT_ARGB), "png", png);
		BitmapDrawable d = DrawableScaler.createScaledDrawable(new ByteArrayInputStream(png.toByteArray()), 120);
		assertEquals(48, d.getBitmap().getWidth());
		assertEquals(24, d.getBitmap().getHeight());

		Resources r = RuntimeEnvironment.getApplication().getResources();
		// No strings.<lang>-<country>.language ships, so the fallback strings.language answers.
		assertEquals("Submit", LocalizedStrings.getLocalizedString(r, "SUBMIT"));
		assertEquals("Cancel", LocalizedStrings.getLocalizedString(r, "CANCLE"));
	}

	@Test
	public void refusalsAndMisses() throws Exception {
		HttpServer server = fileServer();
		File got = new File(tmp.getRoot(), "chunked.bin");
		try {
			DownloadUtils2.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/chunked", got.getPath());
			fail("unknown length accepted");
		} catch (RuntimeException expected) {
			assertFalse(got.exists());
		} finally {
			server.stop(0);
		}

		File target = new File(tmp.getRoot(), "out");
		try {
			ZipUtils2.unzipFile(zip("../evil.txt"), target.getPath());
			fail("entry outside the target accepted");
		} catch (IOException expected) {
			assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		}

		assertNull(DrawableScaler.createScaledDrawable(null, 120));
		assertNull(LocalizedStrings.getLocalizedString(RuntimeEnvironment.getApplication().getResources(), "NO_SUCH_KEY"));
	}
}
