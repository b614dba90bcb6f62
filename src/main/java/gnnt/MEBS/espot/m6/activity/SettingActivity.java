/*
 * Settings screen that opens the password-change, version-info and about pages and clears the
 * app's cached images. Login state is read once when the views are built, so the change-password
 * row appears only if the user was logged in when the screen opened. Clearing the cache deletes
 * files under the image loader's cache path plus "espotM6Cache", empties the image loader's memory
 * cache, and confirms with a toast.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.io.File;

public class SettingActivity extends BaseActivity {
    private TitleBar mTitleBar;
    /**
     * Captured only in initView and not refreshed later, so logging in or out while this screen is
     * open does not change it.
     */
    private boolean mIsLogin = false;
    private LinearLayout mLlChangePWD, mLlAboutUs, mLlClear,mLlVersionInfo;
    /**
     * A single toast instance is created once and reused, with its text set before each show.
     */
    private Toast mErrToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_setting);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mIsLogin = UserService.getInstance().isLogin();
        mLlChangePWD = (LinearLayout) findViewById(R.id.ll_change_pwd);
        mLlAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        mLlClear = (LinearLayout) findViewById(R.id.ll_clear_crash);
        mLlVersionInfo = (LinearLayout) findViewById(R.id.ll_versionInfo);
        mTitleBar.setOnLeftButtonClickListener(onBackListener);
        mLlChangePWD.setOnClickListener(onClickListener);
        mLlClear.setOnClickListener(onClickListener);
        mLlAboutUs.setOnClickListener(onClickListener);
        mLlVersionInfo.setOnClickListener(onClickListener);
        mErrToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        // The change-password row is made visible only for a logged-in user.
        if (mIsLogin) {
            mLlChangePWD.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ll_change_pwd) {
                startActivity(new Intent(mContext, ChangePWDActivity.class));
            } else if (viewId == R.id.ll_clear_crash) {
                clearCrash();
            } else if (viewId == R.id.ll_versionInfo) {
                //版本信息
                Intent versionInfoIntent = new Intent(mContext, VersionInfoActivity.class);
                startActivity(versionInfoIntent);
            } else if (viewId == R.id.ll_about_us) {
                Intent aboutUsIntent = new Intent(mContext, AboutUsActivity.class);
                startActivity(aboutUsIntent);
            }
        }
    };

    @Override
    protected void onReceiveRep(RepVO vo) {

    }

    /**
     * 清除缓存
     */
    private void clearCrash() {
        // The folder name is appended directly to the returned cache path; no separator is added
        // here.
        String cacheDir = ImageLoaderOptions.getCachePath(mContext);
        deleteFiles(cacheDir + "espotM6Cache");
        // Disk files and the in-memory image cache are both cleared, so images already held in
        // memory are dropped as well.
        GnntImageLoader.getInstance().clearMemoryCache();
        mErrToast.setText("清除缓存成功");
        mErrToast.show();
    }

    /**
     * Recursively removes files under filePath. A missing path or a null listing from listFiles
     * ends the call, and a plain file is deleted directly. In a directory, each file is deleted
     * and each subfolder is recursed into, while the folders themselves are left in place. The
     * results of delete are not checked.
     */
    private void deleteFiles(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFiles(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        // Settings can be opened without logging in.
        return false;
    }
}
