package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 电子交收交易品种（框架只负责传递，不读取其内容）
 */
public class IssueTradeVO {

}
