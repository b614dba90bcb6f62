/*
 * Shows four espot entry labels and, when one is tapped, checks the current trade session with the
 * espot frontend before opening the chosen area. Each tap shows a cancelable progress dialog and
 * reads the current trade on the UI thread. It then sends a CheckUserReqVO from a background
 * thread. A non-negative return code posts initFundClick back to the tapped view, which maps the
 * view id to an E_M6EspotFunctionKey. A negative code shows the server's message in a confirm
 * dialog instead. setTradeMain must be called before any tap, because the listener reads
 * mTradeMainFragment.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6EspotTrade;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.espot.m6.vo.request.CheckUserReqVO;
import gnnt.MEBS.espot.m6.vo.response.CheckUserRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class EspotM6Fragment extends TradeModeBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(R.layout.t_m6_espot, container, false);
        this.initView(view);
        // mIM6EspotTrade is read only in initFundClick, which runs after a successful check, so it
        // is set before any navigation.
        this.mIM6EspotTrade = new TradeModeManagerM6().espotManager();
        return view;
    }

    private void initView(View view) {
        mTvHome = (TextView) view.findViewById(R.id.tm_tv_espot_home);
        mTvSupply = (TextView) view.findViewById(R.id.tm_tv_espot_supply);
        mTvPurchase = (TextView) view.findViewById(R.id.tm_tv_espot_purchase);
        mTvQuery = (TextView) view.findViewById(R.id.tm_tv_espot_query);
        mTvHome.setOnClickListener(mOnClickListener);
        mTvSupply.setOnClickListener(mOnClickListener);
        mTvPurchase.setOnClickListener(mOnClickListener);
        mTvQuery.setOnClickListener(mOnClickListener);
    }

    private I_M6EspotTrade mIM6EspotTrade;
    /**
     * One listener serves all four labels. The tapped view is captured, so the same view id drives
     * both the session check and the later navigation.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The current trade is read once on the UI thread into a final local. The worker and
            // the later navigation use this value even if the current trade changes while the
            // request is in flight.
            final TradeMangerExtVO tradeVO = mTradeMainFragment.getCurrentTrade();
            new Thread() {
                @Override
                public void run() {
                    CheckUserReqVO vo = new CheckUserReqVO();
                    vo.setUserID(tradeVO.getTradeVO().getTrade());
                    vo.setSessionID(tradeVO.getSessonId());
                    vo.setModuleID(tradeVO.getLoginCheckModuleId());
                    // getResponseVO blocks on the network, which is why it runs on this worker
                    // thread and not on the UI thread.
                    final CheckUserRepVO checkUserRepVO = (CheckUserRepVO) new HTTPCommunicate(Constants.espotFrontend).getResponseVO(vo);
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // the success and the error path.
                    dialog.dismiss();
                    // A return code of zero or more counts as success. For example, 0 leads to
                    // navigation and -1 shows the server message.
                    if (checkUserRepVO.getResult().getRetCode() >= 0) {
                        // Navigation is handed to the UI thread.
                        view.post(new Runnable() { @Override public void run() { mTradeMangerExtVO = tradeVO; initFundClick(view); } });
                    } else {
                        // The error dialog needs the UI thread, so it is built through the context
                        // kept in MemoryData rather than on this worker.
                        MemoryData.getInstance().getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogTool.createConfirmDialog(MemoryData.getInstance().getContext(), MemoryData.getInstance().getContext().getString(R.string.t_confirmDialogTitle),
                                        checkUserRepVO.getResult().getRetMessage(),
                                        MemoryData.getInstance().getContext().getString(R.string.t_confirmDialogPositiveBtnName),
                                        null,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The single positive button only closes the dialog.
                                                // No retry or navigation follows.
                                                dialog.dismiss();
                                            }
                                        },
                                        null, -1).show();
                            }
                        });
                    }
                }
            }.start();
        }
    };

    /**
     * The trade-mode interface is set up with the checked trade before dispatching. An id outside
     * the four labels leaves the screen unchanged.
     */
    protected void initFundClick(View view) {
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        int id = view.getId();
        if (id == R.id.tm_tv_espot_home) {
            this.mIM6EspotTrade.gotoMainTradeByFunctionKey(E_M6EspotFunctionKey.Trade_Home, getActivity());
        } else if (id == R.id.tm_tv_espot_supply) {
            this.mIM6EspotTrade.gotoMainTradeByFunctionKey(E_M6EspotFunctionKey.Trade_supply, getActivity());
        } else if (id == R.id.tm_tv_espot_purchase) {
            this.mIM6EspotTrade.gotoMainTradeByFunctionKey(E_M6EspotFunctionKey.Trade_purchase, getActivity());
        } else if (id == R.id.tm_tv_espot_query) {
            this.mIM6EspotTrade.gotoMainTradeByFunctionKey(E_M6EspotFunctionKey.Trade_center, getActivity());
        }
    }

    /****
     * 登录验证时创建的ProgressDialog
     */

    private TextView mTvHome, mTvSupply, mTvPurchase, mTvQuery;
    private TradeMangerExtVO mTradeMangerExtVO;

    @Override
    public void setTradeMain(TradeMainFragment mTradeMainFragment) {
        // Stores the host fragment. The click listener later reads the current trade from it.
        this.mTradeMainFragment = mTradeMainFragment;
    }
}
