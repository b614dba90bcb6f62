/*
 * Hands out the M3 trade-mode interfaces. Every factory method builds a fresh empty
 * implementation, so each call returns a distinct, non-null object whose methods do nothing or
 * return false or null. All six of these classes also implement ITraderManagerEmpty, so an
 * instanceof check can tell them apart from a working module.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.FundM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.IssueM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.QuoteM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.SaleM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TiaoQiM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TimeBargainM3EmptyImplement;

/**
 * 功能说明：M3版本交易管理对象：负责M3版本的交易管理
 * <p>
 * 本工程不带任何M3交易模块，所以每个工厂方法都返回对应的M3空实现（同TradeModeManagerM6.tiaoQiManager()），
 * 调用方拿到的对象永远不为null。
 */
public class TradeModeManagerM3 {

    /**
     * The manager holds no state, so any instance gives the same results.
     */
    public TradeModeManagerM3() {
    }

    /**
     * 获取电子交收交易对象
     */
    public I_SaleTrade saleManager() {
        // Creates a new object on every call, so two calls never return the same instance.
        return new SaleM3EmptyImplement();
    }

    /**
     * 获取首发认购交易对象
     */
    public I_IssueTrade issueManager() {
        return new IssueM3EmptyImplement();
    }

    /**
     * 获取报价交易对象
     */
    public I_QuoteTrade quoteManager() {
        return new QuoteM3EmptyImplement();
    }

    /**
     * 获取集中竞价交易对象
     */
    public I_TimebargainTrade timebargainManager() {
        return new TimeBargainM3EmptyImplement();
    }

    /**
     * 获取调期交易对象
     */
    public I_TiaoQiTrade tiaoQiManager() {
        return new TiaoQiM3EmptyImplement();
    }

    /**
     * 获取资金管理对象
     */
    public I_FundsManagement fundsManagement() {
        // Like the other factory methods, this caches nothing and returns a new empty object each
        // time.
        return new FundM3EmptyImplement();
    }
}
