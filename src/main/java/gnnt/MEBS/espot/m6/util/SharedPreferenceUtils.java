/*
 * Wraps the private "ESpot" preferences file with typed getters and setters for a first-launch
 * flag, the last user name, per-user login keys, two search-history strings and a token. Each
 * getter returns a default when its key is absent: true for the first-launch flag and an empty
 * string for the rest. The first-launch flag is written with apply, which persists in the
 * background, while the other setters use commit, which writes before returning.
 */
package gnnt.MEBS.espot.m6.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

	public final static String NAME = "ESpot";
	public final static String KEY_FIRST_LOAD = "first_load";
	public final static String KEY_USERNAME = "username";
	public final static String KEY_LOGIN_RANDOM_KEY = "loginRandomKey";
	public final static String KEY_STORE_SEARCH_HISTORY = "storeSearchHistory";
	public final static String KEY_TOKEN_ID = "tokenID";
	private SharedPreferences sharedPreferences;

	public SharedPreferenceUtils(Context context) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void setFirstLoad(boolean isFirst) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putBoolean(KEY_FIRST_LOAD, isFirst);
		editor.apply();
	}

	/**
	 * Reads and clears the flag in one call, so it returns true only on the first call after
	 * install or after setFirstLoad(true); every later call returns false.
	 */
	public boolean getIsFirstLoad() {
		boolean isFirstLoad = this.sharedPreferences.getBoolean(KEY_FIRST_LOAD, true);
		if (isFirstLoad) {
			setFirstLoad(false);
		}
		return isFirstLoad;
	}

	public void setLastUsername(String userName) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(KEY_USERNAME, userName);
		editor.commit();
	}

	public String getLastUsername() {
		return sharedPreferences.getString(KEY_USERNAME, "");
	}

	/**
	 * The key includes the user name, so each user keeps a separate value; e.g. user "abc" is
	 * stored under "loginRandomKey_abc".
	 */
	public void setLoginRandomKey(String username, String loginRandomKey) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(KEY_LOGIN_RANDOM_KEY + "_" + username, loginRandomKey);
		editor.commit();
	}

	public String getLoginRandomKey(String username) {
		return sharedPreferences.getString(KEY_LOGIN_RANDOM_KEY + "_" + username, "");
	}

	/**
	 * Uses the literal key "searchHistory", separate from the storeSearchHistory key below, so the
	 * two histories never overwrite each other.
	 */
	public void setSearchHistory(String searchKey) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString("searchHistory", searchKey);
		editor.commit();
	}

	public String getSearchHistory() {
		return sharedPreferences.getString("searchHistory", "");
	}

	public void setStoreSearchHistory(String searchKey) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(KEY_STORE_SEARCH_HISTORY, searchKey);
		editor.commit();
	}

	public String getStoreSearchHistory() {
		return sharedPreferences.getString(KEY_STORE_SEARCH_HISTORY, "");
	}

	public void setTokenID(String tokenID) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(KEY_TOKEN_ID, tokenID);
		editor.commit();
	}

	public String getTokenID() {
		return sharedPreferences.getString(KEY_TOKEN_ID, "");
	}
}
