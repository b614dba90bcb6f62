package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 电子交收认购品种（框架只负责传递，不读取其内容）
 */
public class IssueSubscribeVO {

}
