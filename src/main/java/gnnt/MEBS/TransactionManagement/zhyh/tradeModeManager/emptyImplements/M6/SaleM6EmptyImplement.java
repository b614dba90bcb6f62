/*
 * Fallback sale object that TradeModeManagerM6.saleManager returns when the real sale class cannot
 * be loaded or created. Every query answers null and every action does nothing. A caller such as
 * SaleHarmonize therefore gets null fragments and a null sale style and must handle them.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：电子交收M6空实现
 */
public class SaleM6EmptyImplement implements I_M6SaleTrade,ITraderManagerEmpty {

    /**
     * 初始化交易接口对象
     *
     * @param traderVO            登入用户信息
     * @param issueURLVO          处理地址对象（分别填来自交易地址的交易、认购、兑收相关请求地址）
     * @param i_frameworkInterface hostActivity导航器对象
     * @return 空实现，始终为false
     */
    @Override
    public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface i_frameworkInterface) {
        return false;
    }

    /**
     * 交易数据刷新接口
     *
     * @param traderTradeInfo 登入用户信息
     */
    @Override
    public void tradeDataChange(String traderTradeInfo) {

    }

    /**
     * 从主交易页面跳转到波动列表页
     * @param functionKey  以什么功能跳入
     */
    @Override
    public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey functionKey) {
        // Returns null instead of a fragment, so any caller that adds the result to a screen must
        // check for null first.
        return null;
    }

    /**
     * 从行情列表页跳转到波动列表页
     * @param issueSubscribeVO 交易品种VO
     */
    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO) {
        // SaleHarmonize.gotoIssueSubscribeViewByIssueVO passes this null on to its own caller.
        return null;
    }

    /**
     * 从品种的波动表跳转品种(报价单)页
     * @param issueTradeVO 交易品种VO
     */
    @Override
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO) {
        // Also returns null, and SaleHarmonize.gotoTradeViewByTradeVO returns it unchanged under
        // M6.
        return null;
    }

    /**
     * 从首页进入业务功能
     * @param functionKey  以什么功能跳入
     */
    @Override
    public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey) {
        return null;
    }

    /**
     * 进入兑收物流跟踪web
     */
    @Override
    public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey) {
        return null;
    }

    /**
     * 进入交割管理web
     */
    @Override
    public Fragment gotoBillManagementWeb() {
        // None of the web entry points open a page; each one returns null.
        return null;
    }

    /**
     * 进入自提
     */
    @Override
    public Fragment gotoStorePickUpGoodsWeb() {
        return null;
    }

    /**
     * 进入快速买卖(买一卖一)
     * @param issueTradeVO  交易品种VO
     * @param buyOrSell buy买卖
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String buyOrSell, I_FrameworkInterface i_frameworkInterface) {
        // The arguments, including i_frameworkInterface, are ignored and no view is built.
        return null;
    }

    /**
     * 获取交易平台交收方式对象
     * @param issurId  品种Id
     */
    @Override
    public SaleStyleVO getSaleStyle(String issurId) {
        // No sale style exists for any id, null or not. SaleHarmonize.getSaleStyle hands this null
        // back to its caller.
        return null;
    }


    /**
     * The object holds nothing, so TradeModeDestroy's call here has nothing to release.
     */
    @Override
    public void destroy() {

    }

}
