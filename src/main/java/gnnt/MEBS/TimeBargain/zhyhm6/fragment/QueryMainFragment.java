/*
 * Shows a menu of six query entries. A click on any entry opens the matching query fragment inside
 * the parent fragment's sub_container. Clicks are ignored until MemoryData reports that
 * initialization has finished. Each opened page is added on top of this menu, put on the back
 * stack under TAG, and recorded in MemoryData as the current fragment.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;

public class QueryMainFragment extends BaseFragment
{
    public static final String TAG = "QueryMainFragment";

    private TextView mTvFundInfo;
    private TextView mTvTradeInfo;
    private TextView mTvOrderInfo;
    private TextView mTvHoldingInfo;
    private TextView mTvHoldPositionByPrice;
    private TextView mTvTradeSumInfo;

    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Until initialization finishes, clicks open nothing and the current fragment is not
            // changed.
            if (!MemoryData.getInstance().initIsFinish())
                return;


            // The parent fragment's manager hosts sub_container, and the opened fragment's own
            // getFragmentManager returns that same manager, so its back button, as in
            // OrderQueryFragment, pops this transaction.
            FragmentTransaction ft = getParentFragment().getFragmentManager().beginTransaction();
            BaseFragment fragment = null;
            int id = view.getId();
            if (id == R.id.tv_fund_info)                            //查询资金
            {
                fragment = new FundFragment();
            } else if (id == R.id.tv_trade_sum_info)                //查询成交汇总
            {
                fragment = new TradeSumQueryFragment();
            } else if (id == R.id.tv_trade_info)                    //查询成交
            {
                fragment = new TradeQueryFragment();
            } else if (id == R.id.tv_order_info)                    //查询委托
            {
                fragment = new OrderQueryFragment();
            } else if (id == R.id.tv_holding_info)                  //持仓汇总
            {
                fragment = new HoldSumFragment();
            } else if (id == R.id.tv_hold_position_by_price)        //按价格持仓
            {
                fragment = new HoldDetailFragment();
            }
            // Adding instead of replacing keeps this menu underneath, so popping the back stack
            // shows it again.
            ft.add(R.id.sub_container, fragment);
            ft.addToBackStack(TAG);
            ft.commit();
            //保存当前fragment
            MemoryData.getInstance().setCurFragment(fragment);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tm6_fragment_query, container,false);
        mTvFundInfo = (TextView) view.findViewById(R.id.tv_fund_info);
        mTvTradeInfo = (TextView) view.findViewById(R.id.tv_trade_info);
        mTvOrderInfo = (TextView) view.findViewById(R.id.tv_order_info);
        mTvHoldingInfo = (TextView) view.findViewById(R.id.tv_holding_info);
        mTvHoldPositionByPrice = (TextView) view.findViewById(R.id.tv_hold_position_by_price);
        mTvTradeSumInfo = (TextView) view.findViewById(R.id.tv_trade_sum_info);
        // All six entries share one listener that picks the fragment by view ID.
        mTvFundInfo.setOnClickListener(onClickListener);
        mTvTradeInfo.setOnClickListener(onClickListener);
        mTvOrderInfo.setOnClickListener(onClickListener);
        mTvHoldingInfo.setOnClickListener(onClickListener);
        mTvHoldPositionByPrice.setOnClickListener(onClickListener);
        mTvTradeSumInfo.setOnClickListener(onClickListener);

        return view;
    }
}
