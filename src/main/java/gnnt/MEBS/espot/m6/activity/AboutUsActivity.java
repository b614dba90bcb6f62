package gnnt.MEBS.espot.m6.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class AboutUsActivity extends BaseActivity {

    public static final String TAG = "AboutUsActivity";

    private TitleBar mTitleBar;
    private TextView mTvPhone, mTvMail, mTvWebsite, mTvCopyRight, mTvAppProtocol;
    private TableRow mTrMail;
    private View mLineMail;

    private Toast mErrToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_about_us);
        // initView must run before initData, because initData writes into the view fields that
        // initView assigns.
        initView();
        initData();
    }

    /**
     * Left empty because this screen sends no requests; BaseActivity routes responses here on the
     * UI thread.
     */
    @Override
    protected void onReceiveRep(RepVO repVO) {

    }

    @Override
    public boolean isNeedUserLogin() {
        return false;
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvMail = (TextView) findViewById(R.id.tv_mail);
        mTrMail = (TableRow) findViewById(R.id.tr_mail);
        mLineMail = findViewById(R.id.line_mail);
        mTvWebsite = (TextView) findViewById(R.id.tv_website);
        mTvCopyRight = (TextView) findViewById(R.id.tv_copyright);
        mTvAppProtocol = (TextView) findViewById(R.id.tv_app_protocol);

        mErrToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        mTitleBar.setOnLeftButtonClickListener(onLeftButtonClickListener);
        mTvAppProtocol.setOnClickListener(onClickListener);
    }

    private void initData() {
        String customPhone = getString(R.string.e_app_custom_phone);
        String webSiteUrl = getString(R.string.e_app_website_url);
        String appMail = getString(R.string.e_app_mail_str);
        String copyRight = getString(R.string.e_app_copyright_str1) + "&\n" + getString(R.string.e_app_copyright_str2);
        // An empty resource value leaves the layout's default text in place rather than blanking
        // the view.
        if (!TextUtils.isEmpty(customPhone)) {
            mTvPhone.setText(customPhone);
        }
        if (!TextUtils.isEmpty(webSiteUrl)) {
            mTvWebsite.setText(webSiteUrl);
        }
        // The mail row and its divider are switched to visible together, and only when a mail
        // string is configured; otherwise they keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(appMail)) {
            mTrMail.setVisibility(View.VISIBLE);
            mLineMail.setVisibility(View.VISIBLE);
            mTvMail.setText(appMail);
        }
        if (!TextUtils.isEmpty(copyRight)) {
            mTvCopyRight.setVisibility(View.VISIBLE);
            mTvCopyRight.setText(copyRight);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the protocol text is wired to this listener, so the id check routes that single
            // click to MarketTermActivity.
            if (v.getId() == R.id.tv_app_protocol) {
                Intent intent = new Intent(AboutUsActivity.this, MarketTermActivity.class);
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener onLeftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title bar's back button simply closes this screen.
            finish();
        }
    };

    /**
     * Reads the installed package's version name; on NameNotFoundException it logs the message and
     * returns the empty string it started with.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GnntLog.e(AboutUsActivity.class.getSimpleName(), e.getMessage());
        }
        return versionName;
    }

}
