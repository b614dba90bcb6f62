/*
 * Holds one market ID. The class exposes only a getter and never assigns the field.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 网信密钥（按市场）
 */
public class SecretVO {

    /**
     * 市场ID
     */
    private String marketID;

    public String getMarketID() {
        return marketID;
    }
}
