/*
 * Plain bean for one attribute cell: each property is set separately and read back unchanged, the
 * dictionary and input-type flags stay strings rather than booleans, and nothing checks their
 * values.
 */
package gnnt.MEBS.espot.m6.vo;

/**
 * 筛选界面属性表格中的一项：属性值、是否字典值（"Y"/"N"）、输入类型、品种属性名及选中状态。
 */
public class PropertyItem {
    /** 属性值 */
    private String value;
    /** 是否字典值，"N" 时该项为输入框 */
    private String isValueDictionary;
    /** 支持的输入类型，"1" 为数字 */
    private String inputType;
    /** 品种属性名 */
    private String breedPropertyName;
    /** 是否选中 */
    private boolean checked;

    /**
     * All strings start null and checked starts false.
     */
    public PropertyItem() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsValueDictionary() {
        return isValueDictionary;
    }

    /**
     * No check limits the value to "Y" or "N"; anything given is kept.
     */
    public void setIsValueDictionary(String isValueDictionary) {
        this.isValueDictionary = isValueDictionary;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getBreedPropertyName() {
        return breedPropertyName;
    }

    public void setBreedPropertyName(String breedPropertyName) {
        this.breedPropertyName = breedPropertyName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
