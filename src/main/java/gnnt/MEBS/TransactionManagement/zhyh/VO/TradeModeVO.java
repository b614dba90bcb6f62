/*
 * One trade mode an account may use. Its mode id is compared against the Constants.TRADE_MODE_*
 * values to pick a page and a module, and its URL is the base address of that mode's trade
 * service.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 交易账号可做的一种交易模式（编号见Constants.TRADE_MODE_*）
 */
public class TradeModeVO {

    /**
     * 交易模式编号，如"13"现货、"10"电子交收
     */
    private String tradeModeId;

    /**
     * 该模式的交易服务基地址（各前置的servlet后缀拼在其后）
     */
    private String tradeUrl;

    public String getTradeModeId() {
        return tradeModeId;
    }

    public void setTradeModeId(String tradeModeId) {
        this.tradeModeId = tradeModeId;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    /**
     * The stored base has no suffix. The sale mode appends Constants.saleFrontendTrade when
     * initialising, while the espot mode ignores this URL.
     */
    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }
}
