/*
 * Fixed pair of a state number and its display text, read through getID and getValue.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo;

/**
 * 状态项：状态编号及其显示文字（买卖方向、委托状态等，见 SpinnerUtil）。
 */
public class StateItem {
    private int id;
    private String value;

    public StateItem(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getID() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
