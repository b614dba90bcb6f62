/*
 * Shows the current account's trade mode pages and hosts the module pages that are pushed into the
 * trade container. On creation it registers itself in MemoryData. On a fresh view it adds one
 * child page per supported mode, and onAttachFragment gives each page a reference back to this
 * fragment. Back presses and prices are routed to the FragmentManager held in MemoryData, not to
 * this fragment's own child manager, so both calls do nothing until that manager is set. The
 * current account is looked up from MemoryData's current tag on every call.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.EspotM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.SaleM6Fragment;

/**
 * 交易主界面：显示当前交易账号每种交易模式的模式页（"13"现货、"10"电子交收），
 * 并提供显示交易模块页面的容器（R.id.tm_fl_trade_container，见TradeUtils.addFragmentShowOperty）。
 * 模块页面通过I_Fragment把返回键交还给本界面。
 */
public class TradeMainFragment extends Fragment implements I_Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, so MemoryData can reach this fragment before its view
        // exists.
        MemoryData.getInstance().setTradeFrameWorkFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_trade_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 重建时模式页由子FragmentManager恢复
        if (savedInstanceState == null) {
            showTradeModes();
        }
    }

    /**
     * 为当前交易账号的每种交易模式添加模式页
     */
    private void showTradeModes() {
        TradeMangerExtVO trade = getCurrentTrade();
        if (trade == null) {
            return;
        }
        // All pages go into one transaction. It is committed even when no mode matched, in which
        // case it adds nothing.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (TradeModeVO modeVO : trade.getModeList()) {
            TradeModeBaseFragment page = null;
            // Only the espot and sale ids get pages here. Any other mode id, including
            // TRADE_MODE_TIAOQI, is skipped.
            if (Constants.TRADE_MODE_ESPOT.equals(modeVO.getTradeModeId())) {
                page = new EspotM6Fragment();
            } else if (Constants.TRADE_MODE_SALE.equals(modeVO.getTradeModeId())) {
                page = new SaleM6Fragment();
            }
            if (page != null) {
                // The mode id is used as the fragment tag, so a duplicate id in the list adds a
                // second page under the same tag.
                transaction.add(R.id.tm_ll_trade_mode, page, modeVO.getTradeModeId());
            }
        }
        transaction.commit();
    }

    /**
     * 模式页挂到本界面时（在其onCreateView之前）设置交易主界面
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Children that are not mode pages are ignored.
        if (childFragment instanceof TradeModeBaseFragment) {
            ((TradeModeBaseFragment) childFragment).setTradeMain(this);
        }
    }

    /**
     * 当前交易账号（MemoryData中currentTradeTag对应的登录账号），没有时为null
     */
    public TradeMangerExtVO getCurrentTrade() {
        String tag = MemoryData.getInstance().getCurrentTradeTag();
        if (tag == null) {
            return null;
        }
        // A tag with no entry in the map also yields null.
        return MemoryData.getInstance().getLoginTradesMap().get(tag);
    }

    /**
     * 在内存数据中查找当前交易账号的该交易模式
     *
     * @return 当前账号的同编号交易模式；当前账号不能做该模式时为null
     */
    public TradeModeVO queryMemoryDataTradeMode(TradeModeVO modeVO) {
        TradeMangerExtVO trade = getCurrentTrade();
        if (trade == null || modeVO == null) {
            return null;
        }
        for (TradeModeVO vo : trade.getModeList()) {
            // Returns the first entry with the same id, which is the instance held in memory
            // rather than the argument. For example, an argument with id "13" returns the stored
            // "13" entry with its stored tradeUrl.
            if (vo.getTradeModeId().equals(modeVO.getTradeModeId())) {
                return vo;
            }
        }
        return null;
    }

    /**
     * 模块页面的返回：关闭最上层的模块页面，回到模式页
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = MemoryData.getInstance().getTradeFragmentManager();
        // Only entries added with addToBackStack count toward this. Pages that
        // TradeUtils.addFragmentShowOperty added with operation 1 are popped one per press, and
        // false means nothing was popped.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * 把价格交给正在显示的模块页面
     */
    @Override
    public void setTradePrice(String price) {
        FragmentManager fragmentManager = MemoryData.getInstance().getTradeFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Looks up whichever page currently fills the trade container. The price is dropped if the
        // container is empty or if the page does not implement I_Fragment.
        Fragment page = fragmentManager.findFragmentById(R.id.tm_fl_trade_container);
        if (page instanceof I_Fragment) {
            ((I_Fragment) page).setTradePrice(price);
        }
    }
}
