/*
 * Entry screen of the test app: on creation it raises the shared log level to debug and reads the
 * launch parameters from the starting intent, and it offers a dialog click listener that closes
 * the screen when any dialog button is pressed.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import gnnt.MEBS.TimeBargain.zhyhm6.activity.BaseActivity;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class WelcomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GnntLog.setLogLevel(ELogLevel.DEBUG);

        Intent _Intent = getIntent();

        String _TraderID = _Intent.getStringExtra("traderID");
        // Missing numeric extras fall back to defaults, session 0 and market -1; missing string
        // extras come back as null.
        long _SessionID = _Intent.getLongExtra("sessionID", 0);
        String _Action = _Intent.getStringExtra("mainAction");
        String _CommunicateUrl = _Intent.getStringExtra("communicateUrl");
        String _CommodityID = _Intent.getStringExtra("commodityID");
        int _MarketID = _Intent.getIntExtra("marketID", -1);
    }

    static class FinishListener implements DialogInterface.OnClickListener {
        final WelcomeActivity activity;

        FinishListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.activity.finish();
        }
    }
}
