/*
 * Pairs named number formats with the format-string pattern kept in info.
 */
package gnnt.MEBS.espot.m6.vo;

public enum Format {
    /**
     * NONE and DOUBLE hold an empty pattern, and YUAN and YUAN1 hold identical patterns.
     */
    NONE(""),
    YUAN("￥%,.2f"),
    YUAN1("￥%,.2f"),
    USD("$%,.2f"),
    DOUBLE2("%.2f"),
    DOUBLE0("%.0f"),
    DOUBLE(""),
    INTEGER("%d"),
    PERCENT("%.2f%%");

    private final String info;
    
    private Format(String info) {
    	this.info = info;
    }
    
    public String getInfo() {
    	return info;
    }
}
