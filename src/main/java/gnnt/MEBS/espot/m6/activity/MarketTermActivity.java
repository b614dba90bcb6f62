/*
 * Shows the market service-provision page, whose URL is read from MemoryData, in a WebView behind
 * a progress dialog. When that URL is empty, a fixed fallback address is loaded instead. The
 * WebViewClient keeps link navigation inside the view and closes the dialog when a page finishes.
 * The title bar's left button closes the screen.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;

/**
 * 市场条件界面
 *
 */
public class MarketTermActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private WebView mWebView;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_market_term);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mWebView = (WebView) findViewById(R.id.wv_market_term);
        mTitleBar.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketTermActivity.this.finish();
            }
        });
        String marketTermServer = MemoryData.getInstance().getMarketServiceProvisionUrl();
        // The dialog is cancelable, so the user can dismiss the wait. Otherwise it closes only in
        // onPageFinished.
        mProgressDialog = ProgressDialog.show(this, null, "通讯中,请稍后...", false, true);
        if (!"".equals(marketTermServer)) {
            mWebView.loadUrl(marketTermServer);
        } else {
            mWebView.loadUrl("http://www.baidu.com");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including links followed later. Calling dismiss on
                // a dialog that is already closed has no effect.
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {

    }
}
