/*
 * Runs at process start to create the local storage helper, then calls push setup, which is an
 * empty method; initToken stores a token only when none is saved yet.
 */
package gnnt.MEBS.espot.m6;

import android.app.Application;
import android.text.TextUtils;

import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;

public class ESpotApplication extends Application {

    private SharedPreferenceUtils mSharedPreferenceUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // 本地存储工具
        mSharedPreferenceUtils = new SharedPreferenceUtils(getApplicationContext());
        initUMPush();
    }

    /**
     * 初始化tokenid
     */
    private void initToken(String token) {
        // An existing token is kept; a new one is written only when the stored value is null or
        // empty.
        if (TextUtils.isEmpty(mSharedPreferenceUtils.getTokenID())) {
            mSharedPreferenceUtils.setTokenID(token);
        }
    }

    /**
     * 推送初始化，当前为空实现
     */
    private void initUMPush() {
    }
}
