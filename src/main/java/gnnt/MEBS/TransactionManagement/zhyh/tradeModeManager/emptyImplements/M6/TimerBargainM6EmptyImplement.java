/*
 * Implements I_M6TimebargainTrade with no behaviour. init with a TimebargainURLVO returns false,
 * the three view methods return null, and tradeDataChange and destory do nothing. Every returned
 * Fragment is null and needs a check before use.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：集中竞价M6空实现
 */
public class TimerBargainM6EmptyImplement implements I_M6TimebargainTrade,ITraderManagerEmpty {

    /**
     * 空实现，始终为false
     */
    @Override
    public boolean init(TraderVO traderVO, TimebargainURLVO timebargainURLVO, I_FrameworkInterface i_frameworkInterface) {
        // The URL object is ignored, so its trade and delivery addresses are never read.
        return false;
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO, String url, I_FrameworkInterface i_frameworkInterface) {
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO) {
        return null;
    }

    /**
     * Returns null for each function key.
     */
    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey functionKey) {
        return null;
    }

    /**
     * Data-change notices are dropped for any trader id.
     */
    @Override
    public void tradeDataChange(String traderID) {

    }

    @Override
    public void destory() {

    }
}
