/*
 * Runs a claw-and-hook collecting game on a fixed 480x320 AndEngine camera: it loads sounds and
 * textures, then moves between four scenes built on demand (menu, level card, play field and
 * shop), with currentScene recording which one was built last. switchScene defers each swap to the
 * outgoing scene's update step, where the old scene is cleared and disposed. All scenes share
 * state held in activity fields: level, score (which is also the shop's money), target, time, the
 * skill array of bought or won bonuses, the items on the field and the item held by the hook. A
 * run goes menu, then card (loadMap fills the field and sets the target), then play field, whose
 * per-frame handler drives hook, catches, bombs and rewards and whose one-second timer ends the
 * level, then card again, then shop on a win or menu on a loss. Dialogs pause the engine while
 * shown, and a banner view over the render surface is shown or hidden on the UI thread as scenes
 * change.
 */
package com.zenvevan.garsario.goldminer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import drarevex.ActiveDatabase;
import drarevex.RegisterInfo;

import com.zenvevan.garsario.goldminer.data.HighScore;
import com.zenvevan.garsario.goldminer.entity.Enemy;
import com.zenvevan.garsario.goldminer.entity.Hook;
import com.zenvevan.garsario.goldminer.entity.Miner;
import com.zenvevan.garsario.goldminer.splash.SplashGame;
import com.zenvevan.garsario.goldminer.util.ColorUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.SAXUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.exception.AndEngineException;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.modifier.IModifier;
import org.xml.sax.Attributes;

public class GoldMinerActivity extends SimpleBaseGameActivity {
	/**
	 * Bonus points added to each type 1 or 2 catch while skill[STONE] holds it; both the shop and
	 * the mystery reward set skill[STONE] to this value rather than adding to it, so buying twice
	 * still gives 300.
	 */
	private static final int STONE_SCORE = 300;
	// kích thước của màn hình
	public static final int CAMERA_HEIGTH = 320;
	/**
	 * Together with the 320 height these fix the world coordinates: every sprite position, the
	 * centring of the end-of-level card and the hook's off-screen test use this 480x320 space, and
	 * FillResolutionPolicy stretches it to the device.
	 */
	public static final int CAMERA_WIDTH = 480;
	// phiên bản số loại map có sẵn
	private static final byte MAP_NUMBER = 16;
	// thẻ của các entity trong file xml
	private static final String TAG_ENTITY = "entity";
	private static final String TAG_ENTITY_ATTRIBUTE_X = "x";
	private static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
	private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
	/**
	 * Attributes of the single "level" element: "m" picks the background image bg<m>.png and "t"
	 * gives the base seconds for the level.
	 */
	private static final String TAG_LEVEL_ATTRIBUTE_M = "m";
	private static final String TAG_LEVEL_ATTRIBUTE_T = "t";
	// các loại vật phẩm nội dụng
	private static final byte BOOM = 0;
	/**
	 * Item codes double as indexes into skill, ITEM_MONEY and mShopItemTexture, and as the type
	 * passed to imageEffect, where -1 and -2 are extra non-item outcomes outside this 0..5 range.
	 */
	private static final byte STONE = 1;
	private static final byte BEER = 2;
	private static final byte MAGIC = 3;
	private static final byte TIME = 4;
	private static final byte LEAF = 5;

	// danh sách giá của các loại vật phẩm ăn theo byte
	private static final int[] ITEM_MONEY = { 100, 200, 300, 400, 500, 600 };
	// id của các hộp thoại
	private static final int DIALOG_EXIT = 0;
	/**
	 * The activation and network-error dialogs are also opened with the literal ids 4 and 5, so
	 * these constants must keep those values for the ids to match onCreateDialog's cases.
	 */
	private static final int DIALOG_MENUBACK = 1;
	private static final int DIALOG_BUYITEM_ERR = 3;
	private static final int DIALOG_ACTIVE = 4;
	private static final int DIALOG_NETWORK_ERROR = 5;
	// thời gian giành cho bonus
	private static final int TIME_SCORE = 10;

	/**
	 * The small font draws the HUD numbers and the shop description; the big font draws the
	 * floating score, reward messages, target amount and shop money.
	 */
	private Font fontSmall;
	private Font fontBig;
	// background của menu
	private ITextureRegion mMenuBgTextureRegion;
	private BitmapTextureAtlas mMenuBgTextureAtlas;
	// texture của background game
	private BitmapTextureAtlas mBackgroundTextureAtlas;
	/**
	 * Shares mBackgroundTextureAtlas with the per-level background: this strip is placed at y 260
	 * of the atlas, while loadMap puts bg<m>.png at the atlas origin and replaces
	 * mBackgroundTextureRegion for each level.
	 */
	private ITextureRegion mBackgroundUpTextureRegion;
	private ITextureRegion mBackgroundTextureRegion;
	// texture của các resource trong game
	private BitmapTextureAtlas mMainCharTextureAtlas;
	private TiledTextureRegion mMainCharTextureRegion;
	private ITextureRegion mHookTextureRegion;
	/**
	 * One tiled region per item type, indexed by the type byte read from the level file; loadEnemy
	 * looks the texture up here.
	 */
	private TiledTextureRegion[] mEnemyResource;
	// texture danh mục cửa hàng kinh nghiệm
	private BitmapTextureAtlas mShopItemTextureAtlas;
	/**
	 * Indexed by item code; the same regions are used for shop buttons, the bomb icons in the play
	 * HUD and the reward image that flies up after a mystery catch.
	 */
	private TiledTextureRegion[] mShopItemTexture = new TiledTextureRegion[6];
	// texture bigband
	private BitmapTextureAtlas mBigbangAtlas;
	/**
	 * Eleven frames side by side on a 1232-pixel-wide atlas, so each frame is 112 pixels wide; a
	 * deep copy of it is made for each explosion sprite added to the pool.
	 */
	private TiledTextureRegion mBigbangRegion;
	// texture menu game
	private BitmapTextureAtlas mMenuButtonTextureAtlas;
	private TiledTextureRegion mMenuBeginTextureRegion;
	/**
	 * The three menu buttons are kept in fields, but each menu scene creates fresh ones with their
	 * own click listeners.
	 */
	private ButtonSprite mMenuBeginButton;
	private TiledTextureRegion mMenuHelpTextureRegion;
	private ButtonSprite mMenuHelpButton;
	private TiledTextureRegion mMenuScoreTextureRegion;
	private ButtonSprite mMenuScoreButton;
	// texture màn hình kết thúc level
	private BitmapTextureAtlas mEndgameTexutureAtlas;
	private TiledTextureRegion mEndgameTextureRegion;
	/**
	 * Tile 0 is shown after a won level, tile 2 after a lost one and tile 1 on the card before a
	 * level starts.
	 */
	private TiledSprite mEndgameSprite;
	private BitmapTextureAtlas mEndgameBackgroundTexutureAtlas;
	private ITextureRegion mEndgameBackgroundRegion;

	// texture của shop
	private BitmapTextureAtlas mShopBgTextureAtlas;
	private ITextureRegion mShopBgRegion;
	private BitmapTextureAtlas mShopNextBuyTextureAtlas;
	private TiledTextureRegion mShopNextRegion;
	private TiledTextureRegion mShopBuyRegion;
	private BitmapTextureAtlas mShopOwnerTextureAtlas;
	private TiledTextureRegion mShopOwnerRegion;

	// hệ thống âm thah
	private Sound mSoundLevelstart;
	private Sound mSoundLevelend;
	private Sound mSoundThrowhook;
	private Sound mSoundTickingclock;
	private Sound mSoundExplode;
	private Sound mSoundAddmoney;
	private Sound mSoundGetmoney;
	private Sound mSoundBuyitem;
	private Sound mSoundLowvalueObj;
	private Sound mSoundHighvalueObj;
	private Sound mSoundSpecialObj;
	private Sound mSoundReelTurnAround;
	/**
	 * Loaded as looping background music; the sounds above are played and stopped by the scenes
	 * and by resetMainScene.
	 */
	private Music mMusicBackground;
	// văn bản hiển thị
	private Text mScoreText;
	/**
	 * The four HUD texts are created once and attached to every new play-field scene; clearing the
	 * previous scene detaches them so they can be attached again.
	 */
	private Text mTargetText;
	private Text mTimeText;
	private Text mLevelText;
	// hook của game
	private Hook mHook;
	// nhân vật của game
	private Miner mMiner;
	/**
	 * Drawn from a fixed point by the miner to a point on the hook; the hook's onManagedUpdate
	 * moves both ends every frame, so it follows the swing and the throw.
	 */
	private Line mConnector;
	// chứa danh sách các vật trên mặt đất
	private Vector<Enemy> listEnemy = new Vector<Enemy>();
	// biến số thời gian
	private int time = 60;
	// biến đại diện level hiện tại của game
	private int level = 1;
	// biến điểm số của game
	private int score;
	/**
	 * Money needed to win the current level; loadMap grows it from its previous value, so it
	 * depends on levels being loaded in order from level 1.
	 */
	private int target;
	/**
	 * Written by the play timer when the level ends and read by the end-of-level card to pick the
	 * win or lose tile, raise the level and choose shop or menu.
	 */
	private boolean win = false;
	// danh sách các hiệu ứng bigbang dùng lại
	private Vector<AnimatedSprite> listBigbang = new Vector<AnimatedSprite>();
	/**
	 * True from the tap that uses a bomb on the held item until the per-frame handler sees the
	 * miner's GUN state end and blows the item up; it also blocks a second bomb on the same item.
	 */
	private boolean isBigbangRegion = false;
	// danh sách bom được xử dụng để hỗ trợ box trong game
	private Vector<AnimatedSprite> listBoom = new Vector<AnimatedSprite>();
	/**
	 * Drives both the shop's choice of which items to offer and the outcome of each mystery catch
	 * (money of -1).
	 */
	private final Random random = new Random();
	// các vật phẩm hỗ trợ đang có
	/*
	 * skill[0] : số boom được sử dụng trong game skill[1] : điểm cộng thêm
	 * khi kéo được đá skill[2] : rượu bia (kéo móc về nhanh khi không móc
	 * được gì) skill[3] : bình phép giúp kéo vật lên nhanh hơn skill[4] :
	 * kéo dài thời gian chơi thêm skill[5] : tỷ lệ gặp vật đặc biệt là cao hơn
	 */
	private int[] skill = new int[6];
	// đảm nhân vai quan trọng trong tính toán nội dung của scence
	private byte currentScene;
	// object đang giữ trong hook để móc nó lên
	private Enemy keepingEnemy = null;
	// biến để nhận biết hành động tính điểm
	private boolean isGetScore = false;
	// biến để nhận biết đã mua item
	private boolean boughtItem = false;

	// cung cấp 1 hàm để nạp âm thanh
	private final void loadSoundResource() {
		// The asset path is a static setting of the factory, so it is set before each group of
		// loads; the same holds for the font, texture and level loaders below.
		SoundFactory.setAssetBasePath("music/");
		try {
			SoundManager soundManager = this.mEngine.getSoundManager();
			// An IOException on any file ends this block, so the sounds after the failing one are
			// left unassigned.
			this.mSoundLevelstart = SoundFactory.createSoundFromAsset(
					soundManager, this, "start_level.wav");
			this.mSoundLevelend = SoundFactory.createSoundFromAsset(
					soundManager, this, "end_level.wav");
			this.mSoundThrowhook = SoundFactory.createSoundFromAsset(
					soundManager, this, "throw_hook.wav");
			this.mSoundTickingclock = SoundFactory.createSoundFromAsset(
					soundManager, this, "ticking_clock.wav");
			this.mSoundExplode = SoundFactory.createSoundFromAsset(
					soundManager, this, "explode.wav");
			this.mSoundAddmoney = SoundFactory.createSoundFromAsset(
					soundManager, this, "add_money.wav");
			this.mSoundGetmoney = SoundFactory.createSoundFromAsset(
					soundManager, this, "get_money.wav");
			this.mSoundHighvalueObj = SoundFactory.createSoundFromAsset(
					soundManager, this, "high_value_obj_catch.wav");
			this.mSoundLowvalueObj = SoundFactory.createSoundFromAsset(
					soundManager, this, "low_value_obj_catch.wav");
			this.mSoundSpecialObj = SoundFactory.createSoundFromAsset(
					soundManager, this, "special.wav");
			this.mSoundReelTurnAround = SoundFactory.createSoundFromAsset(
					soundManager, this, "reel_turn_around.wav");
			this.mSoundBuyitem = SoundFactory.createSoundFromAsset(
					soundManager, this, "buy_item.wav");
		} catch (final IOException e) {
			Debug.e(e);
		}

		MusicFactory.setAssetBasePath("music/");
		try {
			this.mMusicBackground = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this,
					"background_sound.mp3");
			// Looping is set once here; nothing in this class starts the music, so playback is
			// left to the caller that owns it.
			this.mMusicBackground.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	// cung cấp 1 hàm để nạp các tài nguyên hiển thị=> dễ quản lý
	public final void loadTextureResource() {
		FontFactory.setAssetBasePath("font/");

		// Each font gets its own atlas: 256x256 for the 20-point face and 1024x1024 for the
		// 30-point one.
		final ITexture fontSmallTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		this.fontSmall = FontFactory.createFromAsset(this.getFontManager(),
				fontSmallTexture, this.getAssets(), "UVNDaLat_R.ttf", 20f,
				true, android.graphics.Color.WHITE);
		this.fontSmall.load();
		final ITexture fontBigTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		this.fontBig = FontFactory.createFromAsset(this.getFontManager(),
				fontBigTexture, this.getAssets(), "UVNMangCau_B.ttf", 30f,
				true, android.graphics.Color.WHITE);
		this.fontBig.load();

		// The seven-character placeholder sets how many characters each text can later hold
		// through setText, which caps the score, target, time and level that can be shown.
		this.mScoreText = new Text(50, 1, this.fontSmall, "0000000",
				this.getVertexBufferObjectManager());
		this.mTargetText = new Text(40, 24, this.fontSmall, "0000000",
				this.getVertexBufferObjectManager());
		this.mTimeText = new Text(444, 1, this.fontSmall, "0000000",
				this.getVertexBufferObjectManager());
		this.mLevelText = new Text(444, 24, this.fontSmall, "0000000",
				this.getVertexBufferObjectManager());

		// nạp texture menu
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		this.mMenuBgTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 480, 320,
				TextureOptions.BILINEAR);
		this.mMenuBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuBgTextureAtlas, this.getAssets(),
						"mn_bg.png", 0, 0);
		this.mMenuBgTextureAtlas.load();

		// Each menu button image is a two-tile strip; begin sits at the origin, while help and
		// score sit side by side in the right part of the 424x212 atlas, at y 0 and y 62.
		this.mMenuButtonTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 424, 212,
				TextureOptions.BILINEAR);
		this.mMenuBeginTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mMenuButtonTextureAtlas,
						this.getAssets(), "mn_begin.png", 0, 0, 2, 1);
		this.mMenuHelpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mMenuButtonTextureAtlas,
						this.getAssets(), "mn_help.png", 290, 0, 2, 1);
		this.mMenuScoreTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mMenuButtonTextureAtlas,
						this.getAssets(), "mn_score.png", 290, 62, 2, 1);
		this.mMenuButtonTextureAtlas.load();

		// nạp background game
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/bg/");
		this.mBackgroundTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 480, 320,
				TextureOptions.BILINEAR);
		// Only the top strip is placed here, at y 260; the level background region is added to the
		// same atlas by loadMap.
		this.mBackgroundUpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBackgroundTextureAtlas, this.getAssets(),
						"bg.png", 0, 260);
		this.mBackgroundTextureAtlas.load();

		// nạp texture của các resource trong game
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The miner's 7x3 tile sheet and the hook image share one atlas, with the hook placed at y
		// 162, below the sheet.
		this.mMainCharTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 378, 173,
				TextureOptions.BILINEAR);
		this.mMainCharTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mMainCharTextureAtlas,
						this.getAssets(), "mainchar.png", 0, 0, 7, 3);
		this.mHookTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMainCharTextureAtlas, this.getAssets(),
						"hook.png", 0, 162);
		this.mMainCharTextureAtlas.load();
		// kích thước texture của từng loại vật phẩm
		final int[] rw = { 82, 80, 84, 48, 56, 30, 56, 112, 144, 28, 44, 162, 162 };
		final int[] rh = { 51, 38, 42, 29, 19, 18, 30, 56, 72, 19, 29, 25, 24 };
		this.mEnemyResource = new TiledTextureRegion[rw.length];
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/enemy/");
		// Walks all 13 types; types 11 and 12 are cut into six animation columns and all others
		// into two.
		for (int i = rw.length - 1; i >= 0; i--) {
			int tileColumns = 2;
			if (i > 10) {
				tileColumns = 6;
			}
			final BitmapTextureAtlas enemyTextureAtlas = new BitmapTextureAtlas(
					this.mEngine.getTextureManager(), rw[i], rh[i],
					TextureOptions.BILINEAR);
			this.mEnemyResource[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(enemyTextureAtlas, this.getAssets(), i
							+ ".png", 0, 0, tileColumns, 1);
			enemyTextureAtlas.load();
		}

		// nạp texture của màn hình kết thúc level
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// endgame.png holds the three card tiles side by side on a 702x114 atlas, so each tile is
		// 234 pixels wide.
		this.mEndgameTexutureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 702, 114,
				TextureOptions.BILINEAR);
		this.mEndgameTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mEndgameTexutureAtlas,
						this.getAssets(), "endgame.png", 0, 0, 3, 1);
		this.mEndgameTexutureAtlas.load();
		this.mEndgameBackgroundTexutureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 480, 320,
				TextureOptions.BILINEAR);
		this.mEndgameBackgroundRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mEndgameBackgroundTexutureAtlas,
						this.getAssets(), "endgame_bg.png", 0, 0);
		this.mEndgameBackgroundTexutureAtlas.load();

		// nạp texture của cửa hàng kinh nghiệm
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/shop/");
		// The six item images are packed at fixed offsets in one 1024x1024 atlas; each is a
		// two-tile strip used as a ButtonSprite and as an AnimatedSprite.
		this.mShopItemTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR);
		this.mShopItemTexture[0] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopItemTextureAtlas,
						this.getAssets(), "s_1.png", 0, 0, 2, 1);
		this.mShopItemTexture[1] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopItemTextureAtlas,
						this.getAssets(), "s_2.png", 100, 47, 2, 1);
		this.mShopItemTexture[2] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopItemTextureAtlas,
						this.getAssets(), "s_3.png", 48, 0, 2, 1);
		this.mShopItemTexture[3] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopItemTextureAtlas,
						this.getAssets(), "s_4.png", 0, 42, 2, 1);
		this.mShopItemTexture[4] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopItemTextureAtlas,
						this.getAssets(), "s_5.png", 122, 0, 2, 1);
		this.mShopItemTexture[5] = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopItemTextureAtlas,
						this.getAssets(), "s_6.png", 0, 94, 2, 1);
		this.mShopItemTextureAtlas.load();

		this.mShopBgTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 480, 320,
				TextureOptions.BILINEAR);
		this.mShopBgRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mShopBgTextureAtlas, this.getAssets(),
						"s_bg.png", 0, 0);
		this.mShopBgTextureAtlas.load();
		// The next and buy images share a 94x62 atlas, buy placed at y 28; the 94 width is also
		// used to place the next button from the right edge.
		this.mShopNextBuyTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 94, 62, TextureOptions.BILINEAR);
		this.mShopNextRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopNextBuyTextureAtlas,
						this.getAssets(), "s_next.png", 0, 0, 1, 1);
		this.mShopBuyRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopNextBuyTextureAtlas,
						this.getAssets(), "s_buy.png", 0, 28, 1, 1);
		this.mShopNextBuyTextureAtlas.load();
		// The shopkeeper has three tiles: 0 is the idle pose, 1 is shown on leaving without a
		// purchase and 2 after buying.
		this.mShopOwnerTextureAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 405, 135, TextureOptions.BILINEAR);
		this.mShopOwnerRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mShopOwnerTextureAtlas,
						this.getAssets(), "s_owner.png", 0, 0, 3, 1);

		this.mShopOwnerTextureAtlas.load();

		// nạp texture của bigbang
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All explosions share this region through deep copies, so each pooled sprite animates its
		// own frames.
		this.mBigbangAtlas = new BitmapTextureAtlas(
				this.mEngine.getTextureManager(), 1232, 112,
				TextureOptions.BILINEAR);
		this.mBigbangRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mBigbangAtlas, this.getAssets(),
						"bigbang.png", 0, 0, 11, 1);
		this.mBigbangAtlas.load();

	}

	// cung cấp 1 hàm để khởi tạo cấu hình engine
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera covers the fixed 480x320 world; EngineOptions' first argument asks for full
		// screen, and landscape follows the sensor.
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGTH);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);
		// Multisampling smooths edges; sound and music must be enabled here or the sound and music
		// factories have no managers to load into.
		engineOptions.getRenderOptions().setMultiSampling(true);
		engineOptions.getAudioOptions().setNeedsSound(true)
				.setNeedsMusic(true);
		return engineOptions;
	}
	//adview
	public AdView adView;
	/**
	 * Replaces the default content with a frame holding the render surface and a bottom-centred
	 * banner view over it, so the ad floats above the game instead of shrinking it.
	 */
	@Override
	   protected void onSetContentView() {
	    final FrameLayout frameLayout = new FrameLayout(this);
	    final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		// The banner starts invisible and disabled for input only through later calls; showAds and
		// unshowAds toggle it as scenes are built.
		this.adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		this.adView.refreshDrawableState();
		this.adView.setVisibility(View.INVISIBLE);
		final FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT , Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
	    
	    // The 50dp banner height in pixels is only printed, not used for layout; the bottom margin
	    // stays 0.
	    int adHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
	    adLayoutParams.bottomMargin = 0;	    	    
	    System.out.println("Adview height : " + adHeight);
	    System.out.println("Adview size {x:" + adView.getWidth() + ", y: " + adView.getHeight() + "}");
	    // This first request marks the emulator as a test device; later requests from showAds
	    // carry no test device.
	    final AdRequest request = new AdRequest();
	    request.addTestDevice(AdRequest.TEST_EMULATOR);
        adView.loadAd(request);
	    	    
	    // The render surface is created and bound to the engine here, as the base class would
	    // otherwise do, and added before the banner so the banner draws on top.
	    this.mRenderSurfaceView = new RenderSurfaceView(this);
	    this.mRenderSurfaceView.setRenderer(this.mEngine, this);
	    final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) SimpleBaseGameActivity.createSurfaceViewLayoutParams());	    	    
	    frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
	    frameLayout.addView(adView, adLayoutParams);
	    this.setContentView(frameLayout, frameLayoutParams);    
	   }

	/**
	 * Loads sounds, hands resource loading for the splash to SplashGame and opens the activation
	 * store consulted by the shop.
	 */
	@Override
	protected void onCreateResources() {
		// cung cấp các tài nguyên cần thiết cho game hoạt động
		this.loadSoundResource();
		SplashGame.onLoadResource(this);
		this.mActiveDatabase = new ActiveDatabase(this);

	}

	/**
	 * The first scene comes from SplashGame; the menu and later scenes are built by this class.
	 */
	@Override
	protected Scene onCreateScene() {
		return SplashGame.onCreateScene(this);
	}

	// hàm switch Scence
	private void switchScene(final Scene scene) {
		// A scene already current is left alone; otherwise the swap is posted to the current scene
		// so it happens between updates rather than in the middle of one, and the old scene is
		// emptied and disposed first.
		if (this.mEngine.getScene() != scene) {
			this.mEngine.getScene().postRunnable(new Runnable() {
				@Override
				public void run() {
					GoldMinerActivity.this.clearCurrentScene();
					GoldMinerActivity.this.mEngine.setScene(scene);
				}
			});
		}
	}

	/**
	 * Builds the menu and resets the run; since callers build the scene before switchScene swaps
	 * it in, the reset of level, score and bonuses happens at build time, not when the menu
	 * appears.
	 */
	public Scene createMenuScene() {
		// Scene builders may run on the engine thread, so the banner is hidden through the
		// main-thread handler rather than touched directly.
		adsHandler.post(unshowAdsRunnable);
		this.mSoundLevelstart.play();
		this.level = 1;
		this.score = 0;
		// Returning to the menu starts a new run: level 1, zero score and every bonus, bombs
		// and their icons included, cleared.
		for (byte i = (byte) (skill.length - 1); i >= 0; i--) {
			this.skill[i] = 0;
		}
		this.listBoom.removeAllElements();
		final Scene scene = new Scene();
		this.trackFPS(scene);
		final Sprite background = new Sprite(0, 0, this.mMenuBgTextureRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(background);
		// Begin opens the level card with endgame false, which loads the map for the current level
		// (1 after this reset).
		this.mMenuBeginButton = new ButtonSprite(30, 115,
				this.mMenuBeginTextureRegion,
				this.mEngine.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(final ButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						GoldMinerActivity.this.mSoundGetmoney.play();
						GoldMinerActivity.this
								.switchScene(GoldMinerActivity.this
										.createEndGameScene(false));
					}
				}) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(this.mMenuBeginButton);
		scene.registerTouchArea(this.mMenuBeginButton);

		// Help and high scores open other activities and stop the engine; the engine is started
		// again elsewhere, for example by a dialog button.
		this.mMenuHelpButton = new ButtonSprite(7, 247,
				this.mMenuHelpTextureRegion,
				this.mEngine.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(final ButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						GoldMinerActivity.this.mSoundGetmoney.play();
						GoldMinerActivity.this
								.startActivity(new Intent(
										GoldMinerActivity.this
												.getApplicationContext(),
										HelpActivity.class));
						mEngine.stop();
					}
				}) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(this.mMenuHelpButton);
		scene.registerTouchArea(this.mMenuHelpButton);

		this.mMenuScoreButton = new ButtonSprite(114, 248,
				this.mMenuScoreTextureRegion,
				this.mEngine.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(final ButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						GoldMinerActivity.this.mSoundGetmoney.play();
						GoldMinerActivity.this
								.startActivity(new Intent(
										GoldMinerActivity.this
												.getApplicationContext(),
										HighScoreActivity.class));
						mEngine.stop();
					}
				}) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(this.mMenuScoreButton);
		scene.registerTouchArea(this.mMenuScoreButton);
		// Scene codes read by onKeyDown: 0 menu, 1 play field, 2 level card, 3 shop.
		this.currentScene = 0;
		return scene;
	}

	/**
	 * Builds the play field from the state loadMap and the shop left behind: the current
	 * listEnemy, the bonuses in skill, target, level and time.
	 */
	private Scene createMainScene() {
		adsHandler.post(showAdsRunnable);
		// Clears per-level catch state so nothing held or exploding in a previous field carries
		// into this one.
		this.keepingEnemy = null;
		this.isBigbangRegion = false;
		this.isGetScore = false;
		final Scene scene = new Scene();
		this.trackFPS(scene);
		// lớp background phía trên
		scene.attachChild(new Sprite(0, 0, this.mBackgroundUpTextureRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
		// lớp background phía dưới
		scene.attachChild(new Sprite(0, 60, this.mBackgroundTextureRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});

		// sinh ra các lớp box chứa bom nếu có
		for (int i = 0; i < this.skill[BOOM]; i++) {
			// Bomb icons persist in listBoom between levels; only indexes past the list's size get
			// new sprites. Example: skill[BOOM] 3 with one icon kept creates icons 1 and 2 at x
			// 300 + i * (icon width - 10).
			if (i >= this.listBoom.size()) {
				this.listBoom
						.addElement(new AnimatedSprite(
								300 + i
										* (this.mShopItemTexture[BOOM].getWidth() - 10),
								8, this.mShopItemTexture[BOOM],
								this.mEngine.getVertexBufferObjectManager()) {
							@Override
							protected void preDraw(final GLState pGLState,
									final Camera pCamera) {
								super.preDraw(pGLState, pCamera);
								pGLState.enableDither();
							}
						});
			}
			scene.attachChild(this.listBoom.elementAt(i));
		}

		// nạp vật phẩm lên màn hình game
		for (final Enemy enemy : this.listEnemy) {
			scene.attachChild(enemy);
		}

		// Centres the miner's tile horizontally, shifted 10 pixels right, and stands it 5 pixels
		// above the bottom of the top strip.
		final float minerX = (CAMERA_WIDTH - this.mMainCharTextureRegion.getWidth())
				/ 2 + 10;
		final float minerY = this.mBackgroundUpTextureRegion.getHeight()
				- this.mMainCharTextureRegion.getHeight() - 5;
		this.mMiner = new Miner(minerX, minerY, this.mMainCharTextureRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(this.mMiner);
		// tạo kết nối nối giữa hook và nhân vật
		this.mConnector = new Line(0, 0, 0, 0,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		this.mConnector.setLineWidth(2);
		this.mConnector.setColor(ColorUtil.toFloatElementColor(26),
				ColorUtil.toFloatElementColor(26),
				ColorUtil.toFloatElementColor(26));

		// kết nối vào scene
		scene.attachChild(this.mConnector);

		// hook with vị trí tương đối so với nhân vật
		final float Xbase = minerX + 5;
		// Xbase and Ybase fix the hook's pivot relative to the miner; the connector's fixed end
		// uses the same point, 9 pixels to the right.
		final float Ybase = minerY + this.mMainCharTextureRegion.getHeight() - 10;
		this.mHook = new Hook(Xbase, Ybase, this.mHookTextureRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// cập nhật vị trí của đoạn thẳng kết nối giữa hook và nhân vật ,
				// tương đối vs toạ độ scence.
				final float[] eyeCoordinates = this
						.convertLocalToSceneCoordinates(10, 1);
				final float eyeX = eyeCoordinates[0];
				final float eyeY = eyeCoordinates[1];
				// The hook's local point (10, 1) is converted to scene coordinates so the line
				// stays attached while the hook rotates and moves.
				GoldMinerActivity.this.mConnector.setPosition(Xbase + 9, Ybase,
						eyeX, eyeY); // tọa độ nối ở chính giữa hook
			}
		};
		scene.attachChild(this.mHook);

		// Per-frame game logic: refresh the HUD, advance the hook, move items, then handle in turn
		// a pending bomb, a held item reaching the top, and collision checks while the hook is
		// thrown.
		scene.registerUpdateHandler(new IUpdateHandler() {
			// afterRemoveEnemy waits for the miner's animation after a catch is delivered;
			// noRemoveEnemy waits for the hook to reach WAIT after an empty or bombed pull. Either
			// one, once satisfied, puts the hook back to ROTATE and the miner to WAIT.
			boolean afterRemoveEnemy = false;
			boolean noRemoveEnemy = false;

			// nhiệm vụ hàm hiệu ứng điểm số cộng thêm vào tài khoản
			private void textEffect(final int score, final boolean isStone,
					final float pX, final float pY) {
				// Types 1 and 2 get the skill[STONE] bonus on top of their money. Example: money
				// 50 with skill[STONE] 300 shows and adds 350; with no bonus it adds 50.
				final int endScore = isStone ? score + GoldMinerActivity.this.skill[STONE]
						: score;
				final Text text = new Text(pX, pY, GoldMinerActivity.this.fontBig,
						endScore + "", new TickerText.TickerTextOptions(
								HorizontalAlign.CENTER, 10),
						GoldMinerActivity.this.getVertexBufferObjectManager());
				// The text grows from the catch to point 125,15, pauses half a second, then
				// shrinks toward 36,1 by the score; only when all 1.5 seconds end is the score
				// added, which is why isGetScore holds the level open until then.
				final SequenceEntityModifier modifier = new SequenceEntityModifier(
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									final IModifier<IEntity> pModifier,
									final IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									final IModifier<IEntity> pModifier,
									final IEntity pItem) {
								GoldMinerActivity.this.mSoundAddmoney.play();
								GoldMinerActivity.this.score += endScore;
								scene.detachChild(text);
								GoldMinerActivity.this.isGetScore = false;
							}
						},
						new ParallelEntityModifier(new AlphaModifier(0.6f,
								0.6f, 1), new ScaleModifier(0.5f, 0.5f, 2),
								new MoveModifier(0.5f, pX, 125, pY, 15)),
						new DelayModifier(0.5f),
						new ParallelEntityModifier(new AlphaModifier(1, 1,
								0.8f), new ScaleModifier(0.5f, 2, 0.8f),
								new MoveModifier(0.5f, 125, 36, 15, 1)));
				// The blend function makes the alpha modifiers actually fade the text.
				text.registerEntityModifier(modifier);
				text.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				text.setColor(ColorUtil.toFloatElementColor(95), ColorUtil
						.toFloatElementColor(174), ColorUtil
						.toFloatElementColor(25));
				scene.attachChild(text);
			}

			// nhiệm vụ hàm hiệu ứng hình ảnh được rút ra sau khi
			// móc 1 hộp thẻ từ dưới mặt đất
			private void imageEffect(final byte type, final float pX,
					final float pY) {
				// Item codes 0 to 5 show that item's shop image flying toward point 296,12 near
				// the bomb icons; negative codes show a text message instead.
				if (type >= 0) {
					// dòng này hiển thị hình ảnh của mình
					final AnimatedSprite image = new AnimatedSprite(pX, pY,
							GoldMinerActivity.this.mShopItemTexture[type],
							GoldMinerActivity.this.mEngine
									.getVertexBufferObjectManager());
					// As in textEffect, isGetScore is cleared only when this 1.5-second sequence
					// finishes, so the level cannot end while a reward is on screen.
					final SequenceEntityModifier modifier = new SequenceEntityModifier(
							new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(
										final IModifier<IEntity> pModifier,
										final IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										final IModifier<IEntity> pModifier,
										final IEntity pItem) {
									scene.detachChild(image);
									GoldMinerActivity.this.isGetScore = false;
								}
							},
							new ParallelEntityModifier(new AlphaModifier(0.6f,
									0.6f, 1), new ScaleModifier(0.5f, 0.5f, 2),
									new MoveModifier(0.5f, pX,
											CAMERA_HEIGTH - 24, pY, 12)),
							new DelayModifier(0.5f),
							new ParallelEntityModifier(new AlphaModifier(0.5f,
									1, 0.7f), new ScaleModifier(0.5f, 2, 0.8f)));
					image.registerEntityModifier(modifier);
					image.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
					scene.attachChild(image);

				} else {
					// Code -1 uses the first message in green; -2 uses the second message in red.
					String well = "Khỏe rồi!";
					if (type == -2) {
						well = "Ph" + "í s" + "ức!";
					}
					final Text text = new TickerText(pX, pY,
							GoldMinerActivity.this.fontBig, well, new TickerText.TickerTextOptions(
									HorizontalAlign.CENTER, 10),
							GoldMinerActivity.this.getVertexBufferObjectManager());
					final SequenceEntityModifier modifier = new SequenceEntityModifier(
							new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(
										final IModifier<IEntity> pModifier,
										final IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										final IModifier<IEntity> pModifier,
										final IEntity pItem) {
									scene.detachChild(text);
									GoldMinerActivity.this.isGetScore = false;
								}
							},
							new ParallelEntityModifier(new AlphaModifier(0.6f,
									0.6f, 1), new ScaleModifier(0.5f, 0.5f,
									1.5f), new MoveModifier(0.5f, pX,
									CAMERA_HEIGTH - 24, pY, 12)),
							new DelayModifier(0.5f),
							new ParallelEntityModifier(new AlphaModifier(0.5f,
									1, 0.7f), new ScaleModifier(0.5f, 1.5f,
									0.8f)));
					text.registerEntityModifier(modifier);
					text.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
					if (type == -1)
						text.setColor(0, 1, 0);
					else
						text.setColor(1, 0, 0);
					scene.attachChild(text);
				}
			}

			// Runs once per frame on the engine's update thread; every field touched here is
			// shared with the timer and touch callbacks registered on the same scene.
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// cập nhật hiển thi điểm số
				GoldMinerActivity.this.mScoreText.setText(GoldMinerActivity.this.score
						+ "");
				GoldMinerActivity.this.mTimeText.setText(GoldMinerActivity.this.time
						+ "");
				// The hook's own update moves it according to its state, so the state checks below
				// see this frame's position.
				GoldMinerActivity.this.mHook.update();
				// After an empty or bombed pull the swing resumes only once the hook reports WAIT,
				// meaning it is back at the miner.
				if (this.noRemoveEnemy
						&& GoldMinerActivity.this.mHook.getState() == Hook.State.WAIT) {
					GoldMinerActivity.this.mHook.setState(Hook.State.ROTATE);
					GoldMinerActivity.this.mMiner
							.setState(Miner.State.WAIT);
					this.noRemoveEnemy = false;
				} else if (this.afterRemoveEnemy) {
					// After a delivered catch the swing resumes when the miner's animation ends,
					// or at once if the miner ignores updates.
					if (!GoldMinerActivity.this.mMiner.isAnimationRunning()
							|| GoldMinerActivity.this.mMiner.isIgnoreUpdate()) {
						this.afterRemoveEnemy = false;
						GoldMinerActivity.this.mMiner
								.setState(Miner.State.WAIT);
						GoldMinerActivity.this.mHook.setState(Hook.State.ROTATE);
					}
				}
				// update vị trí của tất cả các vật trên mặt đất
				for (final Enemy enemy : GoldMinerActivity.this.listEnemy) {
					// Only items flagged for updating are asked to move; held items are moved
					// separately through keepingEnemy.
					if (enemy.isUpdate) {
						enemy.update(0, 0);
					}
				}

				// kiểm tra nếu đã dùng bom cho vật đang giữ
				if (GoldMinerActivity.this.isBigbangRegion
						&& GoldMinerActivity.this.mMiner.getState() != Miner.State.GUN) {
					// Runs only once the miner has left GUN, so the explosion follows the throwing
					// animation rather than the tap.
					GoldMinerActivity.this.isBigbangRegion = false;
					// xoá đối tượng Enemy đang giữ trước đó đi
					scene.detachChild(GoldMinerActivity.this.keepingEnemy);
					// cho phép xem hook
					GoldMinerActivity.this.mHook.setVisible(true);
					// kiểm tra nếu vật phẩm hỗ trợ rượu bia đang có
					if (GoldMinerActivity.this.skill[BEER] > 0) {
						// An empty hook returns at BEER_VEC while the drink bonus is held,
						// otherwise at BACK_VEC; the same choice is made when a throw leaves the
						// screen.
						GoldMinerActivity.this.mHook.setVelocity(Hook.BEER_VEC);
					} else
						GoldMinerActivity.this.mHook.setVelocity(Hook.BACK_VEC);
					GoldMinerActivity.this.mHook.setState(Hook.State.BACK);
					// noRemoveEnemy makes the swing resume when the now empty hook gets back.
					this.noRemoveEnemy = true;
					// The explosion is centred on the held item's middle; keepingEnemy is read
					// here before being cleared below, so this must stay ahead of the null
					// assignment.
					GoldMinerActivity.this.bigBangEffect(scene,
							GoldMinerActivity.this.keepingEnemy.getX()
									+ GoldMinerActivity.this.keepingEnemy.getWidth()
									/ 2, GoldMinerActivity.this.keepingEnemy.getY()
									+ GoldMinerActivity.this.keepingEnemy.getHeight()
									/ 2);
					// huỷ bỏ vật thể chứa bom
					scene.unregisterTouchArea(GoldMinerActivity.this.keepingEnemy);
					// Nothing is held after the bomb, so the next branch and the next catch start
					// clean.
					GoldMinerActivity.this.keepingEnemy = null;
				} else if (GoldMinerActivity.this.keepingEnemy != null
						&& !GoldMinerActivity.this.isBigbangRegion) {
					// cập nhật vị trí vật phẩm được giữ
					GoldMinerActivity.this.keepingEnemy.update(
							GoldMinerActivity.this.mHook.getX()
									+ (GoldMinerActivity.this.mHook.getWidth() - GoldMinerActivity.this.keepingEnemy
											.getWidth()) / 2,
							GoldMinerActivity.this.mHook.getY() - 2);
					// While the hook is still BACK the item just follows it; once the hook has
					// left BACK and the item is still KEEP, the item has arrived and is scored,
					// rewarded and removed.
					if (GoldMinerActivity.this.mHook.getState() != Hook.State.BACK
							&& GoldMinerActivity.this.keepingEnemy.getState() == Enemy.State.KEEP) {
						GoldMinerActivity.this.mSoundGetmoney.play(); // phát âm
						// thanh
						GoldMinerActivity.this.mSoundReelTurnAround.stop(); // stop
						// âm
						// thanh
						// thu
						// dây
						GoldMinerActivity.this.mMiner
								.setState(Miner.State.WAIT); //
						// update
						// state
						// sang
						// chờ
						final int money = GoldMinerActivity.this.keepingEnemy
								.getMoney(); // lấy điểm số của vật phẩm
						// nếu giá trị của vật phẩm >= -1 cho phép tính điểm
						if (money >= -1)
							GoldMinerActivity.this.isGetScore = true;
						// Positive money floats up as points; -1 is a mystery item that rolls a
						// random reward below.
						if (money > 0) {
							this.textEffect(money,
									GoldMinerActivity.this.keepingEnemy.getType() == 1
											|| GoldMinerActivity.this.keepingEnemy
													.getType() == 2,
									GoldMinerActivity.this.keepingEnemy.getX(),
									GoldMinerActivity.this.keepingEnemy.getY());
						} else if (money == -1) {
							// The roll picks 0 to RAN_LIMIT - 1: outcomes 0 to 4 are rewards and
							// the rest are a loss. With the clover bonus the limit is 6, so 5 of 6
							// rolls reward; without it 5 of 10 do.
							final int RAN_LIMIT = GoldMinerActivity.this.skill[LEAF] > 0 ? 6
									: 10;
							// skill[5] : hiệu ứng phiếu may mắn
							final int ran = GoldMinerActivity.this.random
									.nextInt(RAN_LIMIT);
							// Outcome 0 keeps this -1 code, shown as the green message; the hook
							// is set to STRENGTH_MAX and the miner to WELL.
							byte type = -1; // set default to well
							if (ran == 0)
							{
								GoldMinerActivity.this.mHook
										.setStreng(Hook.STRENGTH_MAX);
								GoldMinerActivity.this.mMiner
										.setState(Miner.State.WELL);
								type = -1;
							} else if (ran == 1) {
								// The bomb count and the icon list grow together, and the new icon
								// goes after the existing ones. Example: going from 2 to 3 bombs
								// places it at x 300 + 2 * (icon width - 10).
								GoldMinerActivity.this.skill[BOOM]++;
								type = BOOM;
								GoldMinerActivity.this.listBoom
										.addElement(new AnimatedSprite(
												300
														+ (GoldMinerActivity.this.skill[BOOM] - 1)
														* (GoldMinerActivity.this.mShopItemTexture[BOOM]
																.getWidth() - 10),
												8,
												GoldMinerActivity.this.mShopItemTexture[BOOM],
												GoldMinerActivity.this.mEngine
														.getVertexBufferObjectManager()));
								scene.attachChild(GoldMinerActivity.this.listBoom
										.lastElement());
							} else if (ran == 2) {
								// Won beer and stone bonuses only set their slots, as the shop
								// does; they are cleared with the other one-level bonuses when the
								// level ends.
								GoldMinerActivity.this.skill[BEER] = 1;
								type = BEER;
							} else if (ran == 3) {
								GoldMinerActivity.this.skill[STONE] = STONE_SCORE;
								type = STONE;
							} else if (ran == 4) {
								// Won time is added to the running clock directly, unlike the
								// shop's time bonus, which loadMap adds when the next level is
								// loaded.
								GoldMinerActivity.this.time += TIME_SCORE;
								GoldMinerActivity.this.mTimeText.setColor(
										ColorUtil.toFloatElementColor(248),
										ColorUtil.toFloatElementColor(145), 0);
								type = TIME;
							} else {
								GoldMinerActivity.this.mMiner
										.setState(Miner.State.LOSE);
								type = -2;
							}
							// The reward image starts where the item was, so its position is read
							// before the item is detached below.
							final float imgX = GoldMinerActivity.this.keepingEnemy
									.getX();
							final float imgY = GoldMinerActivity.this.keepingEnemy
									.getY();
							// animation hình ảnh hiệu ứng
							imageEffect(type, imgX, imgY);
						}
						// From here the swing waits for the miner's animation through
						// afterRemoveEnemy.
						this.afterRemoveEnemy = true;
						// huỷ bỏ vật đang giữ
						scene.unregisterTouchArea(GoldMinerActivity.this.keepingEnemy);

						// The held item was already taken out of listEnemy when caught, so
						// detaching it and clearing keepingEnemy removes it for good.
						GoldMinerActivity.this.keepingEnemy.detachSelf();
						GoldMinerActivity.this.keepingEnemy = null;
					}
				}
				// nếu hook đang có trạng thái tấn công
				if (GoldMinerActivity.this.mHook.getState() == Hook.State.ATTACK) {
					// Stays false when this frame's throw touches nothing, letting the off-screen
					// check below turn the hook back.
					boolean isCollsion = false;
					for (final Enemy enemy : GoldMinerActivity.this.listEnemy) {
						// kiểm tra vật có chạm vào hook không
						if (GoldMinerActivity.this.mHook.collidesWith(enemy)) {
							// có rồi phải qua xem vật đang giữ giở có null
							// không
							if (GoldMinerActivity.this.keepingEnemy == null) {
								// Only one item can be held: a touch while something is already
								// held is ignored.
								GoldMinerActivity.this.keepingEnemy = enemy;
								// Removing from listEnemy while walking it is allowed only because
								// the loop ends with break right after this catch; advancing the
								// iterator after the removal would fail.
								GoldMinerActivity.this.listEnemy.remove(enemy);
								float velocity = GoldMinerActivity.this.keepingEnemy
										.getVelocity();
								// skill [3] : bình phép
								if (GoldMinerActivity.this.skill[MAGIC] > 0) {
									// The magic jar overrides the item's own pull speed with
									// MAGIC_VEC and sets the hook's strength to 0.
									velocity = Hook.MAGIC_VEC;
									GoldMinerActivity.this.mHook.setStreng(0);
									// đưa sức mạnh của hook về 0
								}

								// set vận tốc cho hook
								GoldMinerActivity.this.mHook.setVelocity(velocity);
								// set state thu hồi cho hook
								GoldMinerActivity.this.mHook.setState(Hook.State.BACK);
								// The hook is hidden while carrying; the held item is drawn in its
								// place, and the bomb branch shows the hook again.
								GoldMinerActivity.this.mHook.setVisible(false);
								// nếu vận tốc vật phẩm > 15 hoặc hook còn sức
								// mạnh
								if (velocity > 15
										|| GoldMinerActivity.this.mHook
												.getStreng() > 0) {
									// set state nhân vật là kéo nhẹ
									GoldMinerActivity.this.mMiner
											.setState(Miner.State.EASY);
								} else {

									GoldMinerActivity.this.mMiner
											.setState(Miner.State.HARD);
									// set state nhân vật là hard pull
								}
								// Chooses the pull animation: an item faster than 15, or any
								// strength left on the hook, gets the easy pull; otherwise the
								// hard one. Example: velocity 10 with strength 0 gives HARD.
								isCollsion = true;
								// The hook's angle at impact is handed to the item, which then
								// follows the hook through keepingEnemy updates.
								GoldMinerActivity.this.keepingEnemy
										.collision(GoldMinerActivity.this.mHook
												.getAngle());
								// kiểm tra xem vật phẩm lấy lên có phải là quả
								// bom không
								if (GoldMinerActivity.this.keepingEnemy.getType() == 0) {
									// A type 0 catch blows up at once: every item within Enemy.R
									// of its centre is destroyed, and the item itself is still
									// reeled in and scored as usual.
									TNTEffect(
											scene,
											GoldMinerActivity.this.keepingEnemy
													.getX()
													+ GoldMinerActivity.this.keepingEnemy
															.getWidth()
													/ 2,
											GoldMinerActivity.this.keepingEnemy
													.getY()
													+ GoldMinerActivity.this.keepingEnemy
															.getHeight()
													/ 2);
								}
								// không phải thì phát âm thanh theo giá trị
								// vật phẩm
								else {
									final int money = GoldMinerActivity.this.keepingEnemy
											.getMoney();
									// Catch sound by value: above 400 is high, -1 is the mystery
									// sound and all else is low.
									if (money > 400)
										GoldMinerActivity.this.mSoundHighvalueObj
												.play();
									else if (money == -1) {
										GoldMinerActivity.this.mSoundSpecialObj
												.play();
									} else
										GoldMinerActivity.this.mSoundLowvalueObj
												.play();
									// nếu vật được kéo chậm, phát
									// âm thanh thu hồi dây móc
									if (GoldMinerActivity.this.keepingEnemy
											.getVelocity() < 75) {
										// The looping reel sound plays only for slow items, below
										// velocity 75, and is stopped when the item arrives or a
										// bomb is used.
										GoldMinerActivity.this.mSoundReelTurnAround
												.setLooping(true);
										GoldMinerActivity.this.mSoundReelTurnAround
												.play();
									}
									// đăng ký vùng chạm cho vật phẩm đang giữ
									scene.registerTouchArea(GoldMinerActivity.this.keepingEnemy);
									// Setting the listener on every catch replaces the previous
									// one; it only reacts to a finger lifted on the item now held.
									scene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {

										// ném bom khi chạm vào vật đang giữ
										@Override
										public boolean onAreaTouched(
												final TouchEvent pSceneTouchEvent,
												final Scene.ITouchArea pTouchArea,
												final float pTouchAreaLocalX,
												final float pTouchAreaLocalY) {
											boolean touch = false;
											// A bomb is used only if no reward animation is
											// running, at least one bomb is left and no bomb is
											// already pending on this item.
											if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
												if (pTouchArea
														.equals(GoldMinerActivity.this.keepingEnemy))
													if (!(GoldMinerActivity.this.isGetScore
															|| GoldMinerActivity.this.skill[BOOM] <= 0 || GoldMinerActivity.this.isBigbangRegion)) {
														// Velocity 0 stops the hook mid-pull until the bomb
														// branch sends it back empty.
														GoldMinerActivity.this.mHook
																.setVelocity(0);
														GoldMinerActivity.this.skill[BOOM]--;
														// The last bomb icon is removed, matching the
														// decreased count, so icons and skill[BOOM] stay the
														// same length.
														scene.detachChild(GoldMinerActivity.this.listBoom
																.remove(GoldMinerActivity.this.skill[BOOM]));
														// Entering GUN is what later lets the per-frame
														// handler blow the item up: that branch waits for
														// the miner to leave this state.
														GoldMinerActivity.this.mMiner
																.setState(Miner.State.GUN);
														GoldMinerActivity.this.isBigbangRegion = true;
														GoldMinerActivity.this.mSoundReelTurnAround
																.stop();
														touch = true;
													}

											}
											return touch;
										}
									});
								}
								// Ends the walk of listEnemy directly after the removal above, so
								// only one item is caught per frame.
								break;
							}
						}
					}
					// nếu không móc trúng vật nào, kéo hook về khi ra khỏi
					// màn hình
					if (!isCollsion) {
						// A miss is detected only once the hook passes an edge of the 480x320
						// area; until then it keeps travelling.
						final float x = GoldMinerActivity.this.mHook.getX();
						final float y = GoldMinerActivity.this.mHook.getY();
						if (x < 0 || x > CAMERA_WIDTH || y < 0
								|| y > CAMERA_HEIGTH) {
							if (GoldMinerActivity.this.skill[BEER] > 0) {
								GoldMinerActivity.this.mHook.setVelocity(Hook.BEER_VEC); // set
								// vận
								// tốc
								// thu
								// hồi
								// sau
								// khi
								// sử
								// dụng
								// vật
								// phẩm
								// hỗ
								// trợ
							} else {
								GoldMinerActivity.this.mHook.setVelocity(Hook.BACK_VEC); // set
								// vận
								// tốc
								// lùi
								// hook
							}
							// The empty return uses the easy pull and lets noRemoveEnemy resume
							// the swing at the miner.
							GoldMinerActivity.this.mHook.setState(Hook.State.BACK);
							GoldMinerActivity.this.mMiner
									.setState(Miner.State.EASY);
							this.noRemoveEnemy = true;
						}
					}
				}

			}

			@Override
			public void reset() {

			}
		});
		// Level clock, run once a second: it counts down while items remain on the field or one is
		// held and time is above 0; otherwise it ends the level.
		scene.registerUpdateHandler(new TimerHandler(1, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// nếu còn vật phẩm (hoặc đang giữ vật) và còn thời
						// gian thì giảm thời gian
						if (!(GoldMinerActivity.this.listEnemy.size() <= 0
								&& GoldMinerActivity.this.keepingEnemy == null || GoldMinerActivity.this.time <= 0)) {
							GoldMinerActivity.this.time--;
							// At 9 seconds left the time turns red and the ticking sound starts
							// looping; resetMainScene stops it at the end of the level.
							if (GoldMinerActivity.this.time == 9) {
								GoldMinerActivity.this.mTimeText.setColor(1, 0,
										0);
								// phát âm thanh đồng hồ khi sắp hết thời gian
								GoldMinerActivity.this.mSoundTickingclock
										.setLooping(true);
								GoldMinerActivity.this.mSoundTickingclock
										.play();
							}
						}
						// nếu ko thì switch scene hết game
						else {
							// nếu không đang nhận điểm số
							if (!GoldMinerActivity.this.isGetScore) {
								// The end waits while a score or reward animation runs, and the
								// timer retries a second later; the win is judged on the score
								// after the last points were added.
								if (GoldMinerActivity.this.score >= GoldMinerActivity.this.target)
									GoldMinerActivity.this.win = true;
								else
									GoldMinerActivity.this.win = false;
								// The card is built before the field is cleared because
								// createEndGameScene(true) still needs keepingEnemy;
								// resetMainScene then empties listEnemy and stops sounds.
								GoldMinerActivity.this
										.switchScene(GoldMinerActivity.this
												.createEndGameScene(true));
								GoldMinerActivity.this.resetMainScene();
							}
						}

					}
				}));

		// đưa văn bản lên scence để in ra
		scene.attachChild(GoldMinerActivity.this.mScoreText);
		scene.attachChild(GoldMinerActivity.this.mTargetText);
		scene.attachChild(GoldMinerActivity.this.mTimeText);
		scene.attachChild(GoldMinerActivity.this.mLevelText);
		// đặt màu văn bản hiển thị
		this.mScoreText.setColor(ColorUtil.toFloatElementColor(20),
				ColorUtil.toFloatElementColor(127), 0);
		this.mTargetText.setColor(ColorUtil.toFloatElementColor(144),
				ColorUtil.toFloatElementColor(87),
				ColorUtil.toFloatElementColor(0));
		this.mTimeText.setColor(ColorUtil.toFloatElementColor(237),
				ColorUtil.toFloatElementColor(115),
				ColorUtil.toFloatElementColor(4));
		this.mLevelText.setColor(ColorUtil.toFloatElementColor(237),
				ColorUtil.toFloatElementColor(115),
				ColorUtil.toFloatElementColor(4));
		// Target and level change only between levels, so they are set once here instead of every
		// frame like score and time.
		this.mTargetText.setText(this.target + "");
		this.mLevelText.setText(this.level + "");

		// Any touch on the field while the hook swings throws it; touches on a bomb target go
		// through the area listener instead.
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene,
					final TouchEvent pSceneTouchEvent) {
				// nếu hook đang quay thì thả hook và phát ra âm thanh
				boolean handled = false;
				if (GoldMinerActivity.this.mHook.getState() == Hook.State.ROTATE) {
					GoldMinerActivity.this.mSoundThrowhook.play();
					GoldMinerActivity.this.mHook.setState(Hook.State.ATTACK);
					handled = true;
					GoldMinerActivity.this.mMiner
							.setState(Miner.State.ATTACK);
				}
				return handled;
			}
		});

		// currentScene changes when the scene is built, which is before switchScene shows it.
		this.currentScene = 1;
		return scene;
	}

	// hàm dựng hiệu ứng ném bom
	private void TNTEffect(final Scene scene, final float pX, final float pY) {
		// The first explosion is at the caught bomb; each item whose centre lies within Enemy.R of
		// that point then gets its own explosion and is removed.
		bigBangEffect(scene, pX, pY);
		for (final Enemy enemy : this.listEnemy) {
			final float eneX = enemy.getX() + enemy.getWidth() / 2;
			final float eneY = enemy.getY() + enemy.getHeight() / 2;
			// Centre-to-centre distance. Example: bomb centre (200, 200) and item centre (230,
			// 240) are 50 apart, so that item goes only if Enemy.R is at least 50.
			final double d = Math.sqrt((pX - eneX) * (pX - eneX)
					+ (pY - eneY) * (pY - eneY));
			if (d <= Enemy.R) {
				// Removal is posted to the scene because this loop is walking listEnemy and is
				// itself run from inside the collision loop; removing during the walk would break
				// the iterator.
				scene.postRunnable(new Runnable() {
					@Override
					public void run() {
						enemy.detachSelf();
						GoldMinerActivity.this.listEnemy.remove(enemy);
						bigBangEffect(scene, eneX, eneY);
					}
				});
			}
		}
	}

	// bigbang
	private void bigBangEffect(final Scene scene, final float pX,
			final float pY) {
		this.mSoundExplode.play();
		AnimatedSprite sprite;
		// làm caching
		if (this.listBigbang.size() > 0) {
			// Finished explosions return to listBigbang, so a sprite is reused if one is free and
			// a new one is made only when the pool is empty.
			sprite = this.listBigbang.remove(0);
		} else {
			sprite = new AnimatedSprite(0, 0, this.mBigbangRegion.deepCopy(),
					this.mEngine.getVertexBufferObjectManager());
		}
		// Centres the 112-pixel frame on the requested point.
		sprite.setPosition(pX - sprite.getWidth() / 2, pY - sprite.getHeight()
				/ 2);
		final AnimatedSprite bigbang = sprite;
		// Plays the 11 frames at 50 ms each, once, so an explosion lasts about 0.55 seconds.
		sprite.animate(50, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(
					final AnimatedSprite pAnimatedSprite,
					final int pInitialLoopCount) {
			}

			@Override
			public void onAnimationLoopFinished(
					final AnimatedSprite pAnimatedSprite,
					final int pRemainingLoopCount, final int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(
					final AnimatedSprite pAnimatedSprite,
					final int pOldFrameIndex, final int pNewFrameIndex) {
			}

			@Override
			public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
				// The return to the pool is posted so the sprite is not detached while the scene
				// is drawing or updating it; reset rewinds it for the next use.
				scene.postRunnable(new Runnable() {
					@Override
					public void run() {
						bigbang.detachSelf();
						bigbang.reset();
						GoldMinerActivity.this.listBigbang.addElement(bigbang);
					}
				});
			}
		});
		scene.attachChild(sprite);
	}

	// hàm tạo màn hình kết thúc level
	// nếu "endgame" truyền vào là true thì kết thúc level (thắng sang shop,
	// thua về menu), không thì vào màn hình chơi game
	private Scene createEndGameScene(final boolean endgame) {
		// Builds the card shown between scenes: with endgame true it closes the level just played,
		// otherwise it loads the next level and shows its target; either way a timer moves on
		// after about three seconds.
		adsHandler.post(showAdsRunnable);
		final Scene scene = new Scene();
		scene.attachChild(new Sprite(0, 0, this.mEndgameBackgroundRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
		final float sprW = this.mEndgameTextureRegion.getWidth();
		final float sprH = this.mEndgameTextureRegion.getHeight();
		// Centres the card tile on the 480x320 camera.
		final float centerX = (CAMERA_WIDTH - sprW) / 2;
		final float centerY = (CAMERA_HEIGTH - sprH) / 2;

		this.mEndgameSprite = new AnimatedSprite(centerX, centerY,
				this.mEndgameTextureRegion,
				this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(this.mEndgameSprite);
		if (endgame) {
			this.mSoundLevelend.play();

			// nếu vật phẩm đang được giữ
			if (this.keepingEnemy != null) {
				// A still-held item is reset, detached and disposed, since resetMainScene clears
				// only listEnemy.
				this.keepingEnemy.reset();
				scene.unregisterTouchArea(this.keepingEnemy);
				this.keepingEnemy.detachSelf();
				this.keepingEnemy.dispose();
				// không giữ gì cả
				this.keepingEnemy = null;
			}
			// reset lại phần bonus tại scence kết thúc level
			for (int i = this.skill.length - 1; i >= 0; i--) {
				// Bombs in skill[BOOM] carry over to the next level; every other bonus lasts one
				// level.
				if (i != BOOM) {
					// Clearing bonuses here, before the shop opens, means items bought in the shop
					// survive into the next level; BOOM is kept so unused bombs carry over.
					this.skill[i] = 0;
				}
			}
			// nếu win chuyển sang màn hình shop
			if (this.win) {
				// Winning raises the level here, so the shop and the next card already see the new
				// level number.
				this.level++;
				this.mEndgameSprite.setCurrentTileIndex(0);
			} else
				this.mEndgameSprite.setCurrentTileIndex(2);

		} else {
			// The map load sets listEnemy, target, time and the background, all of which
			// createMainScene uses when the timer fires.
			this.mSoundLevelstart.play();
			// tải bản đồ
			this.loadMap(this.level);

			// switch sang level đã load map xong
			this.mEndgameSprite.setCurrentTileIndex(1);
			
			// The target text is centred on the camera width and placed 45 pixels plus the card's
			// height from the top.
			final Text textTarget = new Text(centerX, centerY, this.fontBig , "$"+ this.target, this.mEngine.getVertexBufferObjectManager());
			textTarget.setPosition((CAMERA_WIDTH - textTarget.getWidth()) / 2, 45f + this.mEndgameSprite.getHeight());
			textTarget.setColor(0, ColorUtil.toFloatElementColor(255), 0);
			scene.attachChild(textTarget);
					
		}

		// Fires every second: two ticks count down and the third moves on, so the card stays up
		// about three seconds. The scene swap clears this handler, so it fires no further.
		scene.registerUpdateHandler(new TimerHandler(1, true,
				new ITimerCallback() {
					int timer = 2;

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (this.timer > 0) {
							this.timer--;
						} else {
							// kiểm tra nếu ở màn chơi trước đó là endgame
							if (endgame) {
								// nếu đã win ở màn chơi trước đó
								if (GoldMinerActivity.this.win) {
									// vào shop
									GoldMinerActivity.this
											.switchScene(GoldMinerActivity.this
													.createShopScene());
								} else {
									// A losing score that makes the high-score list opens the save
									// activity first and then stops the engine; the menu is queued
									// either way.
									boolean hight = false;

									if (HighScore
											.getInstance(
													GoldMinerActivity.this
															.getApplicationContext())
											.inHighscore(GoldMinerActivity.this.score)) {
										final Intent intent = new Intent(
												GoldMinerActivity.this
														.getBaseContext(),
												HighScoreSaveActivity.class);
										intent.putExtra("score",
												GoldMinerActivity.this.score);
										GoldMinerActivity.this
												.startActivity(intent);
										hight = true;
									}
									GoldMinerActivity.this
											.switchScene(GoldMinerActivity.this
													.createMenuScene()); // quay
									// lại
									// menu
									if (hight) {
										// Stopping the engine after queuing the menu pauses the
										// game while the save activity is on top.
										GoldMinerActivity.this.mEngine.stop();
									}
								}
							} else {
								// vào màn chơi game
								GoldMinerActivity.this
										.switchScene(GoldMinerActivity.this
												.createMainScene());
							}
						}
					}
				}));

		// Code 2 is not handled by onKeyDown, so the back key is swallowed on this card.
		this.currentScene = 2;
		return scene;
	}

	// hàm dựng scence shop
	private Scene createShopScene() {
		// Builds the shop: shows money (the score), offers up to four random items and waits for
		// Next, which leads to the next level's card or, when locked, to the activation dialog.
		final Scene scene = new Scene();
		adsHandler.post(showAdsRunnable);
		scene.attachChild(new Sprite(0, 0, this.mShopBgRegion,
				this.mEngine.getVertexBufferObjectManager()));
		final AnimatedSprite owner = new AnimatedSprite(350, 87,
				this.mShopOwnerRegion, this.mEngine
						.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		scene.attachChild(owner);
		// The money text is refreshed only by a purchase, since the score changes nowhere else
		// while the shop is up.
		final Text textMoney = new Text(28, 15, this.fontBig, "$ " + this.score
				+ "", this.mEngine.getVertexBufferObjectManager());
		textMoney.setColor(ColorUtil.toFloatElementColor(235), ColorUtil
				.toFloatElementColor(220),
				ColorUtil.toFloatElementColor(200));
		scene.attachChild(textMoney);
		// Starts with the general help text; tapping an item image replaces it with that item's
		// description.
		final Text textInfo = new Text(70, 235, this.fontSmall,
				getItemInfo((byte) -1),
				this.mEngine.getVertexBufferObjectManager());
		textInfo.setColor(ColorUtil.toFloatElementColor(83),
				ColorUtil.toFloatElementColor(49), 0);
		scene.attachChild(textInfo);

		byte j = 0;
		final float coord = 2f;
		// Each item is offered with even odds, stopping after four; if none was picked before the
		// last one, the clover (item 5) is forced, so at least one item is always shown.
		for (byte i = 0; i < 6; i++) {
			// chỉ cho phép 4 vật phẩm hiển thị ra màn hình
			if (this.random.nextBoolean() || (j == 0 && i == 5)) {

				// Slots are one buy-button width plus 1 pixel apart, starting at x 2: slot 0 at 2,
				// slot 1 at 3 + w, slot 2 at 4 + 2w, for buy-button width w.
				final float x = coord + j
						* (coord/ 2 + this.mShopBuyRegion.getWidth());
				// The price is centred under the buy button, which sits at y 100; the item image
				// above it is centred and rests on y 210.
				final Text textItemMoney = new Text(0, 0, this.fontSmall,
						"$" + ITEM_MONEY[i],
						this.mEngine.getVertexBufferObjectManager());
				textItemMoney.setPosition((this.mShopBuyRegion.getWidth() - textItemMoney
						.getWidth()) / 2 + x, 100 + this.mShopBuyRegion.getHeight());
				textItemMoney.setColor(ColorUtil.toFloatElementColor(121),
						ColorUtil.toFloatElementColor(217),
						ColorUtil.toFloatElementColor(187));

				// Copied into a final so the click and touch listeners below capture this item's
				// code rather than the loop counter.
				final byte type = i;

				final ButtonSprite itemButton = new ButtonSprite(x
						+ (this.mShopBuyRegion.getWidth() - this.mShopItemTexture[i]
								.getWidth()) / 2, 210
						- this.mShopItemTexture[i].getHeight(),
						this.mShopItemTexture[i],
						this.mEngine.getVertexBufferObjectManager(),
						new ButtonSprite.OnClickListener() {
							@Override
							public void onClick(final ButtonSprite pButtonSprite,
									final float pTouchAreaLocalX,
									final float pTouchAreaLocalY) {
								textInfo.setText(getItemInfo(type));
							}
						});

				final Sprite buyButton = new Sprite(x, 100,
						this.mShopBuyRegion, this.mEngine
								.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(
							final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						boolean isClick = false;
						// A purchase fires on finger up; the sound plays even when the money is
						// short.
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							isClick = true;
							GoldMinerActivity.this.mSoundBuyitem.play();
							// Money is the score itself, so buying lowers the score the player
							// carries on.
							if (GoldMinerActivity.this.score >= ITEM_MONEY[type]) {
								GoldMinerActivity.this.score -= ITEM_MONEY[type];
								textMoney.setText("$ " + GoldMinerActivity.this.score);

								// Stone and time set fixed amounts (300 points and 10 seconds), so
								// buying twice does not stack; the other items count up, which for
								// bombs adds one more icon on the next field.
								if (type == STONE) {
									GoldMinerActivity.this.skill[type] = STONE_SCORE;
								} else if (type == TIME) {
									GoldMinerActivity.this.skill[type] = TIME_SCORE;
								} else
									GoldMinerActivity.this.skill[type]++;
								// Remembered so the shopkeeper's farewell pose reflects whether
								// anything was bought this visit.
								if (!GoldMinerActivity.this.boughtItem) {
									GoldMinerActivity.this.boughtItem = true;
								}
								// The shopkeeper shows tile 2 and then tile 0 for 300 ms each,
								// once.
								owner.animate(new long[] { 300, 300 },
										new int[] { 2, 0 }, 0);
								// Each offer can be bought once per visit: its buy area is
								// unregistered and its three sprites are removed.
								scene.unregisterTouchArea(this);
								this.detachSelf();
								itemButton.detachSelf();
								textItemMoney.detachSelf();
							} else {
								// Dialogs must be opened on the UI thread, while this touch
								// callback runs on the engine side.
								GoldMinerActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GoldMinerActivity.this
												.showDialog(DIALOG_BUYITEM_ERR);
									}
								});
							}
						}
						return isClick;
					}
				};

				scene.attachChild(buyButton);
				scene.attachChild(itemButton);
				scene.attachChild(textItemMoney);
				scene.registerTouchArea(buyButton);
				scene.registerTouchArea(itemButton);
				j++;
				// Four slots fill the screen, so the loop stops once j reaches four.
				if (j > 3) {
					break;
				}
			}

		}

		// Placed 94 pixels, the image width, plus 7 from the right edge, at y 20.
		final ButtonSprite nextbutton = new ButtonSprite(CAMERA_WIDTH - 94 - 7, 20,
				this.mShopNextRegion, this.mEngine
						.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(final ButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						GoldMinerActivity.this.mSoundGetmoney.play();
						// Next is touched once; it comes back only if the unlock dialog keeps the shop.
						scene.unregisterTouchArea(pButtonSprite);
						// Tile 1 for leaving empty-handed and tile 2 after a purchase, held for
						// the 0.8 second delay before the scene changes.
						if (!GoldMinerActivity.this.boughtItem)
							owner.setCurrentTileIndex(1);
						else
							owner.setCurrentTileIndex(2);
						owner.registerEntityModifier(new DelayModifier(0.8f,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {
										// Cleared here so the next shop visit starts without a
										// purchase.
										GoldMinerActivity.this.boughtItem = false;
										// Levels past GAME_LEVEL stay locked until the game is unlocked.
										if (GoldMinerActivity.this.level > ActiveDatabase.GAME_LEVEL
												&& !GoldMinerActivity.this.mActiveDatabase.isActive()) {
											// Re-registering the button lets the player try again
											// once the activation dialog is closed.
											scene.registerTouchArea(pButtonSprite);
											GoldMinerActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// A new RegisterInfo is made for each attempt and
													// kept in mRegisterInfo, where the activation
													// dialog's buttons read it.
													mRegisterInfo = new RegisterInfo(GoldMinerActivity.this, ActiveDatabase.GAME_ID);
													GoldMinerActivity.this.showDialog(DIALOG_ACTIVE);
												}
											});
										} else
										GoldMinerActivity.this
												.switchScene(GoldMinerActivity.this
														.createEndGameScene(false));

									}

									@Override
									public void onModifierStarted(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

									}
								}));

					}
				});
		scene.attachChild(nextbutton);
		scene.registerTouchArea(nextbutton);
		this.currentScene = 3;
		return scene;
	}

	// hàm trả về giá trị văn bản xác định chi tiết vật phẩm nội dung của cửa
	// hàng kinh nghiệm
	private String getItemInfo(final byte type) {
		String s;
		// Any code outside 0 to 5, such as the -1 used when the shop opens, gets the general help
		// text.
		switch (type) {
		case BOOM:
			s = "Dynamite.\nAfter you have grabbed onto something with your claw , touch it to blow it up.";
			break;
		case STONE:
			s = "Millionaire rocks.\nRocks will be worth much more money on the next level.\nThis is only good for one level.";
			break;
		case BEER:
			s = "Strength drink.\nYou will reel up objects faster when grabbing nothing.\nThe drink only lasts for one level.";
			break;
		case MAGIC:
			s = "Magic jar.\nGreat power will help you reel up objects much faster.\nMagic jar is only good for one level.";
			break;
		case TIME:
			s = "Time.\nYou will have more time than normal.\nThis is only good for one level.";
			break;
		case LEAF:
			s = "Lucky clover.\nYou will be luckier when reeling up secret objects.\nThe lucky cover only lasts for one level.";
			break;
		default:
			s = "Click on the items to see its information,\nchoose \"BUY\" to buy the items respectively. \nClick on \"Next level\" when you are ready to go on.";
			break;
		}
		return s;
	}

	// hàm hiển thị FPS
	private void trackFPS(final Scene scene) {
		// Each scene gets its own FPS logger, since clearing a scene removes its update handlers.
		scene.registerUpdateHandler(new FPSLogger());
	}

	/**
	 * Empties the field list and stops every looping or playing effect sound; it is called both
	 * when a level ends and when leaving to the menu.
	 */
	private void resetMainScene() {
		this.listEnemy.removeAllElements();
		this.mSoundThrowhook.stop();
		this.mSoundTickingclock.stop();
		this.mSoundExplode.stop();
		this.mSoundAddmoney.stop();
		this.mSoundGetmoney.stop();
		this.mSoundHighvalueObj.stop();
		this.mSoundLowvalueObj.stop();
		this.mSoundSpecialObj.stop();
		this.mSoundReelTurnAround.stop();
	}

	/**
	 * Runs on the update step posted by switchScene; detaching all children frees shared entities
	 * such as the HUD texts, bomb icons and items so the next scene can attach them again.
	 */
	private void clearCurrentScene() {
		final Scene scene = this.mEngine.getScene();
		scene.clearUpdateHandlers();
		scene.clearTouchAreas();
		scene.clearEntityModifiers();
		scene.clearChildScene();
		scene.detachChildren();
		scene.dispose();
	}

	/**
	 * Step counter for target growth between levels; loadMap resets it on level 1 and raises it on
	 * each later level.
	 */
	private byte amount = 0;
	// hàm nạp map và target theo level
	private void loadMap(int level) {
		// bắt lỗi map khi level < 1
		if (level < 1)
		{
			// A level below 1 only logs a stack trace; loading then goes on as for any other
			// level.
			try {
				throw new AndEngineException("Out of Bound Map : (1, ~)" + level);
			} catch (final AndEngineException e) {
				e.printStackTrace();
			}
		}
		
		// gán target cho level đó
		if (level == 1) {
			// Level 1 sets the starting target and resets the growth step, so a new run never
			// inherits the previous run's target.
			this.target = 650;
			amount = 0;
		} else {
		// Each later level adds 565 plus 150 per step. Example: level 1 is 650, level 2 is 1215,
		// level 3 is 1930 and level 4 is 2795.
		this.target += 565 + amount * 150;
		// The step goes up by one per level until it passes 50; at 51 the next level drops it back
		// to 20.
		amount = (byte) (amount > 50 ? 20: amount+1);
		}
		
		// Levels cycle through the 16 map files: level 16 gives 16 instead of 0, and level 17
		// starts over at 1.
		byte mapId = (byte) (level % (MAP_NUMBER));
		if (mapId == 0)
			mapId = MAP_NUMBER;
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		// Handles the file's "level" element: besides setting time, it loads bg<m>.png into the
		// shared background atlas at its origin and replaces the background region.
		levelLoader.registerEntityLoader("level",
				new LevelLoader.IEntityLoader() {
					@Override
					public void onLoadEntity(final String pEntityName,
							final Attributes pAttributes) {
						// Level time comes from the map's "t" attribute plus the bought time bonus
						// in skill[TIME], so the bonus must be set before the map is loaded.
						GoldMinerActivity.this.time = SAXUtils
								.getIntAttributeOrThrow(pAttributes,
										TAG_LEVEL_ATTRIBUTE_T)
								+ GoldMinerActivity.this.skill[TIME];
						final byte maptype = SAXUtils.getByteAttributeOrThrow(
								pAttributes, TAG_LEVEL_ATTRIBUTE_M);

						BitmapTextureAtlasTextureRegionFactory
								.setAssetBasePath("gfx/bg/");
						GoldMinerActivity.this.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(
										GoldMinerActivity.this.mBackgroundTextureAtlas,
										GoldMinerActivity.this.getAssets(),
										"bg" + maptype + ".png", 0, 0);
					}
				});
		// Each "entity" element adds one item of the given type at x, y; any missing attribute
		// throws, since the OrThrow readers are used.
		levelLoader.registerEntityLoader(TAG_ENTITY, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {
				final float x = SAXUtils.getFloatAttributeOrThrow(pAttributes,
						TAG_ENTITY_ATTRIBUTE_X);
				final float y = SAXUtils.getFloatAttributeOrThrow(pAttributes,
						TAG_ENTITY_ATTRIBUTE_Y);
				final byte type = SAXUtils.getByteAttributeOrThrow(pAttributes,
						TAG_ENTITY_ATTRIBUTE_TYPE);
				// Items are appended to listEnemy, which resetMainScene emptied at the end of the
				// previous level.
				GoldMinerActivity.this.listEnemy.add(loadEnemy(type, x, y));
			}
		});
		// A missing or unreadable map file is logged and another stack trace is printed; the
		// target has already been raised and the field keeps whatever was loaded before the
		// failure.
		try {
			levelLoader.loadLevelFromAsset(this, "level" + mapId + ".lvl");
		} catch (final IOException e) {
			Debug.e(e);
			try {
				throw new AndEngineException("Out of Bound Map : (1, 12) " + mapId);
			} catch (final AndEngineException outOfBound) {
				outOfBound.printStackTrace();
			}
		}
	}

	// hàm tạo đối tượng Enemy có respect type và toạ độ
	private Enemy loadEnemy(final byte type, final float x, final float y) {
		// The type byte indexes mEnemyResource, so it must lie between 0 and 12, and it is also
		// handed to the Enemy, which reports it through getType.
		return new Enemy(x, y, this.mEnemyResource[type],
				this.mEngine.getVertexBufferObjectManager(), type) {
			
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
	}

	// xử lý khi người chơi ấn nút back trên hệ thống
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back on the play field asks about returning to the menu; on the menu it asks about
		// exiting. On the card and the shop the key is consumed and nothing happens; other keys go
		// to the base class.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.currentScene == 1) {
				GoldMinerActivity.this.showDialog(DIALOG_MENUBACK);
			} else if (this.currentScene == 0) {
				GoldMinerActivity.this.showDialog(DIALOG_EXIT);
			}
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	// tạo các hộp thoại của game
	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
		// Built once per id and reused by the activity; the engine pause comes from
		// onPrepareDialog, which runs before every showing.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_EXIT:
			builder.setMessage("Do you want to exit the game ?");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Exit finishes the activity and then kills the process, so nothing after it
					// runs.
					GoldMinerActivity.this.finish();
					Runtime.getRuntime().gc();
					android.os.Process.killProcess(android.os.Process
							.myPid());
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
				}
			});
			break;
		case DIALOG_MENUBACK:
			builder.setMessage("Do you want to back to the menu?");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// The menu scene is built first, which resets level, score and bonuses; the
					// field is cleared and sounds stopped both before and after, and the engine
					// restarts so the queued swap can run.
					GoldMinerActivity.this.resetMainScene();
					GoldMinerActivity.this.switchScene(GoldMinerActivity.this
							.createMenuScene());
					GoldMinerActivity.this.resetMainScene();
					GoldMinerActivity.this.mEngine.start();
					dialog.dismiss();			
				}
			});
			break;
		case DIALOG_BUYITEM_ERR:
			// Shown from the shop when money is short; closing it restarts the engine paused by
			// onPrepareDialog.
			builder.setMessage("You don’t have enough money to buy this item !");
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
				}
			});
			break;
		// The activation dialog, shown from the shop when a level past ActiveDatabase.GAME_LEVEL
		// is reached and the game is not yet active.
		case 4:
			builder.setTitle("Mở khóa game");
			builder.setMessage("Xin vui lòng gửi tin tới 8733 (15K VNĐ) vào để mở khóa các level tiếp theo.");
			builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Without a connection the network-error dialog (id 5) opens; its OK button
					// returns to the menu.
					if(mRegisterInfo.checkConnection()){
						RegisterInfo.progDailog = ProgressDialog.show(GoldMinerActivity.this, "","Xin chờ...", true);
						// The wait runs on a worker thread so the UI thread stays free for the
						// message composer opened below.
						new Thread(new Runnable() {	
							// Start time and the 60000 ms timeout are compared in int
							// milliseconds.
							private final int startTime = (int) System.currentTimeMillis();
							private final int timeOut = 60000;					
							@Override
							public void run() {
								mRegisterInfo.waitResult();
								// Polls until RegisterInfo stops connecting or 60 seconds pass; on
								// timeout the result is forced to 0, which counts as not
								// activated.
								while(mRegisterInfo.isConnecting()){
									if((int) System.currentTimeMillis() - startTime >= timeOut){
										mRegisterInfo.setResult((byte)0);
										break;
									}				
								}
								// Only a result of 1 counts as success.
								byte result = mRegisterInfo.getResult();
								isActive =  result == 1; 
								// The engine is restarted before the scene switch below, because
								// switchScene posts its swap to the engine's update step.
								GoldMinerActivity.this.mEngine.start();
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										RegisterInfo.dismissProcess();
										
									}
								});				
								// On success the activation is stored so later shop visits pass
								// the level check, and a toast confirms it on the UI thread.
								if(isActive)
								{
									mActiveDatabase.active();
									runOnUiThread(new Runnable() {			
										@Override
										public void run() {
											Toast.makeText(getBaseContext(), "Mở khóa thành công.", Toast.LENGTH_LONG).show();
										}
									});
								}
								// Success goes to the next level's card; failure or timeout goes
								// to the menu, which resets the run.
								GoldMinerActivity.this.switchScene(isActive ? 
										GoldMinerActivity.this.createEndGameScene(false):
										GoldMinerActivity.this.createMenuScene());
							}
						}).start();	
						// Opens the device's message composer to 8733, prefilled with the fixed
						// text followed by the device's Android ID.
						String android_id = RegisterInfo.getPhoneAndroidIDInfo(getBaseContext());
						RegisterInfo.showBuildInSMS(GoldMinerActivity.this, "8733", "AG DAOVANG"+android_id);
					}
					else
					{						
						// Posted to the UI thread to open the network-error dialog.
						runOnUiThread(new Runnable() {				
							
							@Override
							public void run() {
								GoldMinerActivity.this.showDialog(5);
							}
						});
					}
				}
			});
			builder.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Declining activation restarts the engine and returns to the menu, which
					// resets the run.
					GoldMinerActivity.this.mEngine.start();
					GoldMinerActivity.this.switchScene(GoldMinerActivity.this
							.createMenuScene());
				}
			});
			break;
			
		case DIALOG_NETWORK_ERROR:
			// Shown when the activation dialog finds no connection; OK returns to the menu.
			builder.setMessage("Không có kết nối mạng!");
			builder.setNeutralButton("Đồng ý", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
					GoldMinerActivity.this.switchScene(GoldMinerActivity.this.createMenuScene());
				}
			});
			break;
		default:
			break;
		}
		// The back key closes a dialog without its buttons: the engine starts again then too.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				GoldMinerActivity.this.mEngine.start();
			}
		});
		// Every dialog shares the cancel listener above, whatever its id.
		return builder.create();
	}

	/**
	 * The engine is paused here rather than where showDialog is called, so every dialog pauses it
	 * the same way.
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog,
			final Bundle args) {
		// Every dialog pauses the engine; each button that closes one, or the back key, starts it again.
		this.mEngine.stop();
		super.onPrepareDialog(id, dialog, args);
	}
	
	/**
	 * Makes the banner visible, requests a new ad and enables it; called only through
	 * showAdsRunnable so it runs on the UI thread.
	 */
	private void showAds()
	{
		this.adView.setVisibility(View.VISIBLE);
		this.adView.setEnabled(true);
		this.adView.loadAd(new AdRequest());
		this.adView.refreshDrawableState();
	}
	
	/**
	 * Hiding and disabling the banner leaves its last ad loaded; showAds requests a fresh one next
	 * time.
	 */
	private void unshowAds()
	{
		this.adView.setVisibility(View.INVISIBLE); 
		this.adView.setEnabled(false);
	}
	
	/**
	 * Scene builders post these runnables instead of calling showAds or unshowAds, so that view
	 * changes happen on the UI thread.
	 */
	final Runnable unshowAdsRunnable = new Runnable() {		
		@Override
		public void run() {
			unshowAds();
		}
	};
	
	/**
	 * Created during activity construction, so it is bound to the main thread's looper and its
	 * posts run on the UI thread.
	 */
	final Handler adsHandler = new Handler();
	
	final Runnable showAdsRunnable = new Runnable() {
		@Override
		public void run() {
			showAds();
		}
	};
	
	//fields
	private RegisterInfo mRegisterInfo;
	/**
	 * Opened in onCreateResources; the shop checks isActive on it, and the activation flow marks
	 * it active on success.
	 */
	private ActiveDatabase mActiveDatabase;
	/**
	 * Set by the activation worker thread from the RegisterInfo result and read by that same
	 * thread to choose the next scene.
	 */
	private boolean isActive; // biến kiểm tra game đã được active hay không?

}
