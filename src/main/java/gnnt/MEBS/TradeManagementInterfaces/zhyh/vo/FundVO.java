package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 账户资金（框架只负责传递，不读取其内容）
 */
public class FundVO {

}
