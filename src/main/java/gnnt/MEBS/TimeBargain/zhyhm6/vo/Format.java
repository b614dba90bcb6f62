/*
 * Pairs each display format with a java.util.Formatter pattern read through getInfo; with YUAN,
 * 1234.5 becomes "1,234.50" in an English locale.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo;

public enum Format {

    NONE(""),
    YUAN("%,.2f"),
    YUAN1("%,.2f"),
    USD("$%,.2f"),
    DOUBLE2("%.2f"),
    DOUBLE0("%.0f"),
    DOUBLE(""),
    INTEGER("%d"),
    PERCENT("%.2f%%");

    private final String info;

    public String getInfo() {
        return info;
    }

    Format(String info) {
        this.info = info;
    }
}
