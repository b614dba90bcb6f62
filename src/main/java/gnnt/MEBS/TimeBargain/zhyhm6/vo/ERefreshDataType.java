/*
 * Kinds of refresh trigger: button press, view shown, trade data changed.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo;

public enum ERefreshDataType {
    REFRESHBTN , SHOW , TRADE_DATA_CHANGE
}
