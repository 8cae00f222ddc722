package com.zenvevan.garsario.goldminer.splash;

import com.zenvevan.garsario.goldminer.GoldMinerActivity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The first scene: the splash image for a moment, then the game loads its textures and the menu
 * scene is shown.
 */
public final class SplashGame {
	private static final float SPLASH_SECONDS = 1.5f;
	private static ITextureRegion sSplashTextureRegion;

	private SplashGame() {
	}

	public static void onLoadResource(final GoldMinerActivity pGame) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		final BitmapTextureAtlas splashTextureAtlas = new BitmapTextureAtlas(pGame.getTextureManager(),
				GoldMinerActivity.CAMERA_WIDTH, GoldMinerActivity.CAMERA_HEIGTH, TextureOptions.BILINEAR);
		sSplashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas,
				pGame.getAssets(), "splash.png", 0, 0);
		splashTextureAtlas.load();
	}

	public static Scene onCreateScene(final GoldMinerActivity pGame) {
		final Scene scene = new Scene();
		scene.attachChild(new Sprite(0, 0, sSplashTextureRegion, pGame.getVertexBufferObjectManager()));
		scene.registerUpdateHandler(new TimerHandler(SPLASH_SECONDS, false, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pGame.loadTextureResource();
				pGame.getEngine().setScene(pGame.createMenuScene());
			}
		}));
		return scene;
	}
}
