/*
 * Shows the app name from the string resources and the installed package's version name, and
 * closes on the title-bar back button. initViews binds the views and listeners before initData
 * fills them.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 版本信息界面
 */
public class VersionInfoActivity extends BaseActivity {

    public static final String TAG = "VersionInfoActivity";

    private Toast mErrToast;

    private TitleBar mTitleBar;

    private TextView mTvAppName, mTvAppVersionInfo, mTvReleaseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_version_info);

        // Order matters because initData writes into the TextViews that initViews looks up.
        initViews();
        initData();
    }

    private void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvAppName = (TextView) findViewById(R.id.tv_app_name);
        mTvAppVersionInfo = (TextView) findViewById(R.id.tv_app_versionInfo);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_app_release_time);

        mErrToast = Toast.makeText(VersionInfoActivity.this, "", Toast.LENGTH_SHORT);

        mTitleBar.setOnLeftButtonClickListener(onLeftButtonClickListener);

        mTvAppName.setOnClickListener(onClickListener);
        mTvAppVersionInfo.setOnClickListener(onClickListener);
        mTvReleaseTime.setOnClickListener(onClickListener);
    }

    private void initData() {
        String appName = getString(R.string.app_name);
        String versionName = getVersionName();

        // Text is replaced only when the value is non-empty. An empty name or a failed version
        // lookup leaves the layout's own text showing.
        if (!TextUtils.isEmpty(appName)) {
            mTvAppName.setText(appName);
        }
        if (!TextUtils.isEmpty(versionName)) {
            mTvAppVersionInfo.setText(versionName);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_app_name || id == R.id.tv_app_versionInfo || id == R.id.tv_app_release_time) {
            }
        }
    };

    private View.OnClickListener onLeftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    private String getVersionName() {
        // Reads versionName for this app's own package from PackageManager; flag 0 asks for no
        // extra package details.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GnntLog.e(VersionInfoActivity.class.getSimpleName(), e.getMessage());
            return "";
        }
    }

    @Override
    protected void onReceiveRep(final RepVO repVO) {

    }

    @Override
    public boolean isNeedUserLogin() {
        return false;
    }
}
