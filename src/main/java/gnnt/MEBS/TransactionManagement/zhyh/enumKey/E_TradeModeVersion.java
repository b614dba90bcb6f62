/*
 * Two trade mode versions, listed as M3 and M6 constants.
 */
package gnnt.MEBS.TransactionManagement.zhyh.enumKey;

/**
 * 交易模式版本：M3 / M6
 */
public enum E_TradeModeVersion {
    Trade_M3,
    Trade_M6
}
