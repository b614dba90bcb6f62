/*
 * Fixed once built: the constructor chosen sets isSingleDataLine, and there are no setters, so a
 * row's layout and texts never change afterwards.
 */
package gnnt.MEBS.espot.m6.vo;

/**
 * 委托详情中的一行数据：一行一列（一组名称/值）或一行两列（两组名称/值）。
 */
public class ItemData {
    private String firstName;
    private String firstValue;
    private String secondName;
    private String secondValue;
    /** true：一行一列 */
    private boolean isSingleDataLine;

    /**
     * 一行一列的数据
     */
    public ItemData(String firstName, String firstValue) {
        this.firstName = firstName;
        this.firstValue = firstValue;
        // The second name and value stay null, so readers should check the flag before using them.
        this.isSingleDataLine = true;
    }

    /**
     * 一行两列的数据
     */
    public ItemData(String firstName, String firstValue, String secondName, String secondValue) {
        this.firstName = firstName;
        this.firstValue = firstValue;
        this.secondName = secondName;
        this.secondValue = secondValue;
        // Values are stored as given; null texts are not replaced.
        this.isSingleDataLine = false;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public boolean getIsSingleDataLine() {
        return isSingleDataLine;
    }
}
