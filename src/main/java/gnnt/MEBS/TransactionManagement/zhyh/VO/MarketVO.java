/*
 * Holds one market id. Only a getter exists, and nothing in this class assigns the field.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 市场
 */
public class MarketVO {

    /**
     * 市场ID
     */
    private String marketId;

    public String getMarketId() {
        return marketId;
    }
}
