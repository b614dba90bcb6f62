/*
 * Read-only pair of an int code and its display text, both fixed by the constructor.
 */
package gnnt.MEBS.espot.m6.vo;

/**
 * 状态项：状态码与显示文字。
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
