// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Regions take the width and height that the PNG asset's header gives. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager,
			final String pAssetPath, final int pX, final int pY) {
		final int[] size = readSize(pAtlas, pAssetManager, pAssetPath, pX, pY);
		final TextureRegion region = new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
		region.mAssetPath = sAssetBasePath + pAssetPath;
		return region;
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas,
			final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY,
			final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pAtlas, pAssetManager, pAssetPath, pX, pY);
		final TiledTextureRegion region = new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pTileColumns,
				pTileRows);
		region.mAssetPath = sAssetBasePath + pAssetPath;
		return region;
	}

	private static int[] readSize(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager,
			final String pAssetPath, final int pX, final int pY) {
		final String path = sAssetBasePath + pAssetPath;
		final byte[] header = new byte[24];
		try {
			final InputStream in = pAssetManager.open(path);
			try {
				new DataInputStream(in).readFully(header);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read the PNG asset " + path, e);
		}
		final ByteBuffer buffer = ByteBuffer.wrap(header);
		// Only PNG passes: bytes 12–15 must be the IHDR chunk type, whereas AndEngine decodes any
		// bitmap format Android supports.
		if (buffer.getInt(12) != 0x49484452) {
			throw new IllegalArgumentException("Not a PNG asset: " + path);
		}
		final int width = buffer.getInt(16);
		final int height = buffer.getInt(20);
		if (pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight()) {
			throw new IllegalArgumentException(path + " exceeds the bounds of its texture atlas.");
		}
		return new int[] { width, height };
	}
}
