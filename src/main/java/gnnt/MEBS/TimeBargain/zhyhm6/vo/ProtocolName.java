/*
 * Central table of the protocol-name strings that request classes copy into their protocolName
 * field inside setProtocolName, which keeps each request paired with one server operation. The
 * first group covers orders, queries and system status, and the second covers delivery operations.
 * The fields are compile-time constants, so Java inlines them into the classes that use them, and
 * a changed value takes effect there only after those classes are recompiled.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo;

/**
 * 供应商交易协议名定义
 */
public class ProtocolName
{
	// 协议名
	public final static String sOrder = "order"; //委托下单
	public final static String sOrder_wd = "order_wd"; //委托撤单
	public final static String sTrade_query = "trade_query"; //委托成交查询
	public final static String sTrade_sum_query = "trade_sum_query"; //委托按市场统计查询 
	public final static String sMy_order_query = "my_order_query"; //委托查询
	public final static String sFirm_info = "firm_info"; //交易商查询
	public final static String sFirm_sum_info = "firm_sum_info"; //交易商按市场统计查询 
	public final static String sGagebill_qty_query = "gagebill_qty_query"; //查询统计委托数量
	public final static String sMarket_info_query = "market_info_query"; //供应商资格查询
	public final static String sCommodity_query = "commodity_query"; //供应商品种更新查询
	public final static String sCommodity_data_query = "commodity_data_query"; //供应商品种静态明细查询
	public final static String sDirectfirm_commodity_query = "directfirm_commodity_query"; //供应商交易客户有效品种查询
	public final static String sHold_query = "hold_query"; //持仓查询 
	public final static String sHolddetail_query = "holddetail_query"; //持仓明细查询
	public final static String sQuery_buyorsell_quantity = "query_buyorsell_quantity"; //查询买卖持仓数量
	public final static String sSysstatus_query = "sysstatus_query"; //查询系统状态
	public final static String sBreed_prop_query = "breed_prop_query"; //品种属性查询
	/**
	 * DelistOrderReqVO uses this name; its request carries the delist type, quantity and order
	 * number.
	 */
	public final static String sDelist_order = "delist_order"; //摘牌挂牌撤单及价格订阅
	public final static String sSystime_query = "systime_query"; //服务器时间查询 交割用

	// 交割协议名
	public final static String sDlvr_order = "dlvr_order";//交割委托下单 交割用
	public final static String sDlvrstatus_query = "dlvrstatus_query";//查询交割状态 交割用
	public final static String sOrder_dlvrprop_query = "order_dlvrprop_query";//查询交割委托属性 交割用
	public final static String sDlvr_wd = "dlvr_wd";//交割委托撤单 交割用
	/**
	 * DelayOrderQueryReqVO uses this name, while DelayOrderReqVO uses sDlvr_order to place the
	 * order itself.
	 */
	public final static String sDlvr_order_query = "dlvr_order_query";//交割委托查询 交割用
	public final static String sDlvr_quotation = "dlvr_quotation";//交割盘口数据 交割用
	public final static String sDlvr_time_query = "dlvr_time_query";//查询交割时间 交割用
}
