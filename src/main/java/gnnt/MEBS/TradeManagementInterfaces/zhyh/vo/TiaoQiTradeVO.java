package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 调期交易品种（框架只负责传递，不读取其内容）
 */
public class TiaoQiTradeVO {

}
