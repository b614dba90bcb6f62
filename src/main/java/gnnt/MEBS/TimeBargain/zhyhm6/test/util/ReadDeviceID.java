/*
 * Produces a device identifier by trying, in order, the IMEI (prefixed "ad"), the Wi-Fi MAC
 * (prefixed "am"), and finally a random number kept in private SharedPreferences. Each hardware
 * lookup swallows exceptions and returns null, so a missing permission or service only moves on to
 * the next source. The stored value carries no prefix. Once written, it is returned on every later
 * call where neither hardware source yields a value.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

/**
 * 读取设备唯一标识：优先用设备号(IMEI)，其次 Wi-Fi 的 MAC 地址，都取不到时生成一个并保存在本地。
 */
public class ReadDeviceID {
	private static final String SP_NAME = "TimeBargain_test_device";
	private static final String KEY_DEVICE_ID = "deviceID";

	/**
	 * 获取唯一标识
	 */
	public static String getReadDeviceID(Context context) {
		// Example: IMEI "123" gives "ad123"; a null or empty IMEI falls through to the MAC.
		String imei = getIMEI(context);
		if (!TextUtils.isEmpty(imei)) {
			return "ad" + imei;
		}
		String mac = getLocalMacAddress(context);
		// 新系统不再给出真实 MAC，统一返回 02:00:00:00:00:00，不能作为标识
		if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
			return "am" + mac;
		}
		// readDeviceID returns "" when nothing is stored, which isEmpty treats like null, so a new
		// identifier is created.
		String s = readDeviceID(context);
		if (TextUtils.isEmpty(s)) {
			s = createDeviceID();
			writeDeviceID(context, s);
		}
		return s;
	}

	/**
	 * 获取 mac 地址，取不到时返回 null
	 */
	private static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi == null || wifi.getConnectionInfo() == null) {
				return null;
			}
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取 IMEI；没有权限（READ_PHONE_STATE，Android 10 起对普通应用不再开放）时返回 null
	 */
	private static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return null;
			}
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 生成一个正的随机长整数作为标识
	 */
	private static String createDeviceID() {
		// Keeps the low 31 bits of the clock so that, shifted into bits 32 to 62, bit 63 stays
		// clear and the result is never negative; d fills bits 0 to 30. Example: l = 5 and d = 7
		// give (5 << 32) | 7 = 21474836487.
		long l = System.currentTimeMillis() & 0x7FFFFFFFL;
		int d = new Random().nextInt(Integer.MAX_VALUE);
		return String.valueOf((l << 32) | d);
	}

	private static void writeDeviceID(Context context, String deviceID) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before it is returned to the caller.
		sp.edit().putString(KEY_DEVICE_ID, deviceID).commit();
	}

	private static String readDeviceID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY_DEVICE_ID, "");
	}
}
