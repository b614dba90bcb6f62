package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import android.support.v4.app.Fragment;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

/**
 * 交易模式页的基类：每种交易模式在交易主界面中显示为一个模式页
 */
public abstract class TradeModeBaseFragment extends Fragment {

    /**
     * 所在的交易主界面，在模式页显示之前由setTradeMain设置
     */
    protected TradeMainFragment mTradeMainFragment;

    /**
     * 本页对应的交易模式
     */
    protected TradeModeVO ModeVO;

    /**
     * 设置所在的交易主界面
     */
    public abstract void setTradeMain(TradeMainFragment mTradeMainFragment);

    /**
     * 设置交易平台交收方式；只有电子交收模式页使用，默认不处理
     */
    public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
    }
}
