/*
 * Implements I_SaleTrade with no behaviour. init reports failure, every view or query method
 * returns null, and destroy does nothing. Callers must therefore check for null before showing a
 * returned Fragment or reading a SaleStyleVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：电子交收M3空实现
 */
public class SaleM3EmptyImplement implements I_SaleTrade,ITraderManagerEmpty {

    /**
     * 空实现，始终为false
     */
    @Override
    public boolean init(TraderVO traderVO, String tradeURL, I_FrameworkInterface i_frameworkInterface) {
        return false;
    }

    /**
     * Returns null rather than an empty Fragment, so adding the result to a transaction needs a
     * null check first.
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String buyOrSell, I_FrameworkInterface i_frameworkInterface) {
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO) {
        return null;
    }

    /**
     * Returns null for every issuer id, so no sale style is ever available through this object.
     */
    @Override
    public SaleStyleVO getSaleStyle(String issurId) {
        return null;
    }

    @Override
    public void destroy() {

    }
}
