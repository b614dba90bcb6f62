/*
 * Collects request names for funds operations: transfers in and out and their history, balance and
 * money queries, linked bank lookups, and funds password changes and setup.
 */
package gnnt.MEBS.espot.m6.vo;

public class ProtocolName {

	/** 出入金请求 */
	public static final String IN_OUT_FUNDS = "in_out_funds";
	/** 查询出入金历史 */
	public static final String FUNDS_RECORDS = "funds_records";
	/** 资金查询 */
	public static final String BALANCE_QUERY = "balance_query";
	
	/** 交易商关联的银行信息 */
	public static final String FIRM_BANKS_QUERY = "firm_banks_query";
	/** 查询交易商在市场中的资金明细 */
	public static final String FIRM_MONEY_QUERY = "firm_money_query";
	
	/** 修改出入金密码 */
	public static final String CHANGE_FUNDS_PASSWORD = "change_funds_password";
	/** 初始化市场指定交易商出入金密码 */
	public static final String INIT_MONEY_PWD = "init_money_pwd";

}
