/*
 * Two values for an order's direction: buy or sell.
 */
package gnnt.MEBS.TransactionManagement.zhyh.enumKey;

/**
 * 买卖方向
 */
public enum E_BuyOrSell {
    Trade_Buy,
    Trade_Sell
}
