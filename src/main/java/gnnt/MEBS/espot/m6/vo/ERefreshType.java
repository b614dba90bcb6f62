/*
 * Tags why a refresh happens: a UI redraw or a change in data.
 */
package gnnt.MEBS.espot.m6.vo;

public enum ERefreshType {
    REFRESH, SHOW,// 用于刷新界面[全刷][局新UI]
    DATA_CHANGE; // 用于数据发生变化

    private ERefreshType() {}
}
