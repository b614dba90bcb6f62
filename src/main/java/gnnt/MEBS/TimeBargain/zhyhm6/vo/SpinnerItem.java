/*
 * Spinner entry that is ordered by its key alone while it displays its value.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo;

/**
 * 下拉框的一项：key 为商品代码，value 为显示的文字（如 "代码(名称)"）。
 * 按 key 排序；ArrayAdapter 用 toString() 显示，所以返回 value。
 */
public class SpinnerItem implements Comparable<SpinnerItem> {
    private String key;
    private String value;

    public SpinnerItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(SpinnerItem another) {
        // A null key, or a null other item, counts as the empty string, which sorts first: a null
        // key against "600" gives a negative result.
        String k1 = key == null ? "" : key;
        String k2 = (another == null || another.key == null) ? "" : another.key;
        return k1.compareTo(k2);
    }

    @Override
    public String toString() {
        return value;
    }
}
