/*
 * Menu of nine trade actions shown inside ManagerFragment's sub_container. onCreateView binds each
 * action view to one shared click listener; a click maps the view id to a function key, asks a
 * fresh TimeBargainManager for the matching screen, and swaps that screen into the same container
 * on the back stack, so the back key handled by ManagerFragment returns to this menu.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;

public class OrderTradeFragment extends Fragment {
    public static final String TAG = "OrderTradeFragment";

    /**
     * Kept as fields only so the views can be wired in onCreateView; they are reassigned whenever
     * the view is rebuilt.
     */
    private TextView mTvBuy;
    private TextView mTvSell;
    private TextView mTvOrderCancel;
    private TextView mTvHold;
    private TextView mTvOrderQuery;
    private TextView mTvJSQuotation;
    private TextView mTvJSSB;
    private TextView mTvCSSB;
    private TextView mTvSBQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tm6_fragment_order_trade, container, false);

        mTvBuy = (TextView) v.findViewById(R.id.tv_trade_buy);
        mTvSell = (TextView) v.findViewById(R.id.tv_trade_sell);
        mTvOrderCancel = (TextView) v.findViewById(R.id.tv_trade_chedan);
        mTvHold = (TextView) v.findViewById(R.id.tv_trade_hold);
        mTvOrderQuery = (TextView) v.findViewById(R.id.tv_trade_query);
        mTvJSQuotation = (TextView) v.findViewById(R.id.tv_trade_delay_quotation);
        mTvJSSB = (TextView) v.findViewById(R.id.tv_trade_delay_HQ);
        mTvCSSB = (TextView) v.findViewById(R.id.tv_trade_delay_chedan);
        mTvSBQuery = (TextView) v.findViewById(R.id.tv_trade_delay_query);

        // All nine views share one listener, which tells them apart by view id; a new action view
        // needs both a registration here and a branch in the listener.
        mTvBuy.setOnClickListener(btnOnClickListener);
        mTvSell.setOnClickListener(btnOnClickListener);
        mTvOrderCancel.setOnClickListener(btnOnClickListener);
        mTvHold.setOnClickListener(btnOnClickListener);
        mTvOrderQuery.setOnClickListener(btnOnClickListener);
        mTvJSQuotation.setOnClickListener(btnOnClickListener);
        mTvJSSB.setOnClickListener(btnOnClickListener);
        mTvCSSB.setOnClickListener(btnOnClickListener);
        mTvSBQuery.setOnClickListener(btnOnClickListener);

        return v;
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This fragment is a child of ManagerFragment, so getFragmentManager returns that
            // parent's child manager, the one that owns R.id.sub_container and its back stack.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // A new manager is made per click; the shown code keeps none between clicks.
            TimeBargainManager manager = new TimeBargainManager();
            Fragment fragment = null;
            // R.id values are not compile-time constants in a library module, so no switch
            int id = v.getId();
            // Each id picks one key, e.g. tv_trade_chedan maps to Trade_WithDrawOrder and
            // tv_trade_delay_HQ to Delay_HQ.
            if (id == R.id.tv_trade_buy) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_Buy);
            } else if (id == R.id.tv_trade_sell) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_Sell);
            } else if (id == R.id.tv_trade_chedan) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_WithDrawOrder);
            } else if (id == R.id.tv_trade_hold) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_HoldSum);
            } else if (id == R.id.tv_trade_query) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_Query);
            } else if (id == R.id.tv_trade_delay_quotation) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_Quotation);
            } else if (id == R.id.tv_trade_delay_HQ) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_HQ);
            } else if (id == R.id.tv_trade_delay_chedan) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_WithDraw);
            } else if (id == R.id.tv_trade_delay_query) {
                fragment = manager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_Query);
            }
            // replace takes this menu out of the container and shows the chosen screen in its
            // place.
            transaction.replace(R.id.sub_container, fragment);
            // The back-stack entry lets popBackStack in ManagerFragment undo the replace and bring
            // the menu back.
            transaction.addToBackStack(TAG);
            transaction.commit();
        }
    };
}
