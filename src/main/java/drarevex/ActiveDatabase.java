package drarevex;

import android.content.Context;
import android.content.SharedPreferences;

public final class ActiveDatabase {
	public static final String GAME_ID = "DAOVANG";
	public static final String GAME_NUMBER = "8733";
	public static final int GAME_LEVEL = 4;
	private SharedPreferences preferences;
	public ActiveDatabase(Context context){
		this.preferences = context.getSharedPreferences("activedata", Context.MODE_PRIVATE);
	}
	public boolean isActive(){
		return preferences.getBoolean("active", false);
	} 
	/**
	 * Uses commit, so the flag is on disk before this returns; until then isActive reads false.
	 */
	public  void active(){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("active", true);
		editor.commit();
	}
}
