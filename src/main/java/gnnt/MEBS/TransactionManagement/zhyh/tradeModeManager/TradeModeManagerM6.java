/*
 * Hands out the M6 module objects, loading each one by class name at run time. Every factory
 * method looks up its fixed class name, creates the class through its public no-argument
 * constructor and casts it to the expected interface. If any Exception occurs, the method prints
 * the stack trace and returns the matching empty implementation, so callers get a non-null object.
 * Nothing is cached: each call creates a new instance, so the harmonizers and TradeModeDestroy
 * each work on their own objects.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6EspotTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.DirectSellEmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.EspotEmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.FundM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.IssueM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.QuoteM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.ReactM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.SaleM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TiaoQiM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TimerBargainM6EmptyImplement;

/**
 * 功能说明：M6版本交易管理对象：负责M6版本的交易管理
 *
 */
public class TradeModeManagerM6 {
    private final String tag = this.getClass().getName();

    public TradeModeManagerM6() {
    }

    /**
     * 获取电子交收交易对象
     */
    public I_M6SaleTrade saleManager() {
        I_M6SaleTrade saleTrade = null;
        try {
            // On first load, Class.forName also runs the class's static initializer. A failure
            // there surfaces as ExceptionInInitializerError, which is an Error, so this catch does
            // not handle it and it propagates to the caller.
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.Sale.m6.SaleM6Manager");
            // newInstance needs an accessible no-argument constructor. Each of these lands in the
            // catch below: a missing constructor, a failed instantiation, or a class that does not
            // implement I_M6SaleTrade (ClassCastException).
            saleTrade = (I_M6SaleTrade) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // The empty implementation answers every call with false, null or nothing, so calls
            // made through it have no effect.
            saleTrade = new SaleM6EmptyImplement();
        }

        return saleTrade;
    }

    /**
     * 获取首发认购交易对象
     */
    public I_M6IssueTrade issueManager() {
        I_M6IssueTrade issueTrade = null;
        try {
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.Issue.zhyhm6.IssueM6Manager");
            issueTrade = (I_M6IssueTrade) clazz.newInstance();
        } catch (Exception e) {
            issueTrade = new IssueM6EmptyImplement();
            e.printStackTrace();
        }

        return issueTrade;
    }

    /**
     * 积分兑换
     */
    public I_M6ReactTrade reactTrade() {
        try {
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.reactm6.M6ReactManager");

            // Unlike the sibling methods, this one returns straight from the try, but the result
            // is the same: the loaded object, or the empty implementation on failure.
            return (I_M6ReactTrade) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();

            return new ReactM6EmptyImplement();
        }
    }

    /**
     * 获取报价交易对象
     */
    public I_M6QuoteTrade quoteManager() {
        I_M6QuoteTrade quoteTrade = null;
        try {
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.quote.zhyhm6.M6QuoManager");
            quoteTrade = (I_M6QuoteTrade) clazz.newInstance();
        } catch (Exception e) {
            quoteTrade = new QuoteM6EmptyImplement();
            e.printStackTrace();
        }
        return quoteTrade;
    }

    /**
     * 获取集中竞价交易对象
     */
    public I_M6TimebargainTrade timebargainManager() {
        I_M6TimebargainTrade timeTrade = null;
        try {
            // TradeModeDestroy calls destory on this result without a null check. The fallback
            // below is what keeps that call from meeting null.
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager");
            timeTrade = (I_M6TimebargainTrade) clazz.newInstance();
        } catch (Exception e) {
            timeTrade = new TimerBargainM6EmptyImplement();
            e.printStackTrace();
        }
        return timeTrade;
    }

    /**
     * 获取转让返售交易对象
     */
    public I_M6DirectSellTrade directSellManager() {
        I_M6DirectSellTrade directSellTrade = null;
        try {
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.DirectSell.m6.DirectSellM6Manager");
            directSellTrade = (I_M6DirectSellTrade) clazz.newInstance();
        } catch (Exception e) {
            directSellTrade = new DirectSellEmptyImplement();
            e.printStackTrace();

        }
        return directSellTrade;
    }

    /**
     * 获取调期交易对象（M6下为空实现）
     */
    public I_TiaoQiTrade tiaoQiManager() {
        // No class is loaded for this module under M6, so every call gets a new empty
        // implementation.
        return new TiaoQiM6EmptyImplement();
    }

    /**
     * 获取现货交易对象
     */
    public I_M6EspotTrade espotManager() {
        I_M6EspotTrade espotTrade = null;
        try {
            Class<?> clazz = Class
                    .forName("gnnt.MEBS.espot.m6.EspotManager");
            espotTrade = (I_M6EspotTrade) clazz.newInstance();
        } catch (Exception e) {
            // EspotHarmonize.init calls init on whatever comes back here. When the spot class is
            // missing, that init does nothing and returns false.
            espotTrade = new EspotEmptyImplement();
            e.printStackTrace();
        }
        return espotTrade;
    }

    /**
     * 获取资金管理对象
     */
    public I_M6FundsManagement fundsManagement() {
        I_M6FundsManagement fundManagement = null;
        try {
            Class<?> clazz = Class.forName("gnnt.MEBS.bankinterfacem6.zhyh.M6FundsManagment");
            fundManagement = (I_M6FundsManagement) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fundManagement = new FundM6EmptyImplement();
        }

        return fundManagement;
    }

}
