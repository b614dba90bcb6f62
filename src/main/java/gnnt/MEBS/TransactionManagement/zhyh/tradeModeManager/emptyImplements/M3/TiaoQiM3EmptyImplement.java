/*
 * Implements I_TiaoQiTrade with no behaviour for M3. init returns false, the fund query and both
 * view methods return null, and destory does nothing. Its methods match TiaoQiM6EmptyImplement one
 * for one, and both implement the same interface.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：调期交易M3空实现
 */
public class TiaoQiM3EmptyImplement implements I_TiaoQiTrade,ITraderManagerEmpty {

    /**
     * 空实现，始终为false
     */
    @Override
    public boolean init(TraderVO traderVO, String tradeURL, I_FrameworkInterface i_frameworkInterface) {
        return false;
    }

    /**
     * Gives no fund data for any trader or bookmark, so a caller reading FundVO fields must handle
     * null.
     */
    @Override
    public FundVO getFund(TraderVO traderVO, String bookMark) {
        return null;
    }

    /**
     * Ignores all three arguments, including the buy or sell text.
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(TiaoQiTradeVO tiaoQiTradeVO, String buyOrSell, I_FrameworkInterface i_frameworkInterface) {
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(E_TiaoQiFunctionKey functionKey, TiaoQiTradeVO tiaoQiTradeVO) {
        return null;
    }

    @Override
    public void destory() {

    }
}
