/*
 * Builds a device identifier string, trying sources in a fixed order: the telephony device ID
 * prefixed with "ad", then the Wi-Fi MAC address prefixed with "am", and finally a random numeric
 * ID kept in the private "Espot_m6_3054" preferences. Only the last source is persisted; the first
 * two are read fresh from the system services on each call, so the chosen source can change
 * between calls if one becomes available.
 */
package gnnt.MEBS.espot.m6.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class ReadDeviceID {
	private static final String KEY_DEVICE_ID = "deviceID";
	/**
	 * 获取唯一标识
	 * @param context
	 * @return
	 */
	public static String getReadDeviceID(Context context) {
		String s = "";
		// Each source is queried twice, once for the check and once for the value; the MAC branch
		// treats the fixed value "02:00:00:00:00:00" the same as an empty address.
		if (!TextUtils.isEmpty(getIMEI(context))) {
			s = "ad" + getIMEI(context);
		} else if (!TextUtils.isEmpty(getLocalMacAddress(context))
				&& !"02:00:00:00:00:00".equals(getLocalMacAddress(context))) {
			s = "am" + getLocalMacAddress(context);
		} else {
			// An ID stored by an earlier call is reused; a new one is generated and written only
			// when the store returns the empty default.
			s = readDeviceID(context);
			if (TextUtils.isEmpty(s)) {
				s = createSessionID();
				writeDeviceID(context, s);
			}
		}
		return s;
	}

	/**
	 * 获取 mac 地址
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 获取 Android 底层IMEI序列号
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 生成 sessionID
	 * @return
	 */
	public static String createSessionID() {
		Random random = new Random();
		// Keeps the low 31 bits of the clock, shifts them into the upper half and ORs the random
		// int into the lower half; e.g. clock bits 5 and random 7 give 5 × 2^32 + 7 = 21474836487.
		long l = System.currentTimeMillis() & 0x7FFFFFFF;
		int d = Math.abs(random.nextInt());
		l = l << 32;
		l |= d;
		return String.valueOf(l);
	}

	/**
	 * 保存唯一标识
	 * @param context
	 */
	public static void writeDeviceID(Context context, String curKey) {
		SharedPreferences sp = context.getSharedPreferences(
				"Espot_m6_3054", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_DEVICE_ID, curKey);
		// commit writes synchronously, so the ID is stored before getReadDeviceID returns it.
		editor.commit();
	}

	/**
	 * 读取唯一标识
	 * @param context
	 * @return
	 */
	public static String readDeviceID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"Espot_m6_3054", Context.MODE_PRIVATE);
		return sp.getString(KEY_DEVICE_ID, "");
	}
}
