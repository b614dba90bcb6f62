/*
 * Holds the ID-to-label lists that drive spinners and status text, and builds commodity choice
 * lists from the commodity map in MemoryData. init must run before the static lists are used: it
 * creates each list afresh, pairing fixed numeric IDs with localized strings from resources, and
 * getValueByID turns a stored ID back into its label by scanning one list. The commodity methods
 * read the map at call time, label each entry as "ID(Name)" and sort the result, returning an
 * empty list rather than null when no map is loaded.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.util;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.SpinnerItem;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.StateItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SpinnerUtil {
	/**
	 * All lists are null until init runs and are replaced, not cleared, on each later call, so
	 * references held elsewhere keep the old entries.
	 */
	public static List<StateItem> BS_STATELIST;
	public static List<StateItem> ORDER_STATELIST;
	public static List<StateItem> COMMODITY_STATUE;
	public static List<StateItem> COMM_TYPE;
	public static List<StateItem> TRADE_MODE;
	public static List<StateItem> ISSUPPORTED;
	public static List<StateItem> OPEN_OR_CLOSE_FLAG;
	public static List<StateItem> CONDITION_TYPE;
	public static List<StateItem> DELAYORDER_TYPE;
	public static List<StateItem> CONDITION_OPERATOR;
	public static List<StateItem> CLOSE_FLAG;
	public static List<StateItem> DELAYORDER_TYPES;
	public static List<StateItem> CHANGE_TYPES;
	public static List<StateItem> TRADE_TYPES;
	public static List<StateItem> MATCH_TYPES;
	public static List<StateItem> WITHDRAW_TYPES;

	/**
	 * Needs the Context only to resolve string resources, so calling it again after a locale
	 * change rebuilds every label in the new language.
	 */
	public static void init(Context context) {
		BS_STATELIST = new ArrayList<StateItem>();
		BS_STATELIST.add(new StateItem(1, context.getString(R.string.tm6_buy)));
		BS_STATELIST.add(new StateItem(2, context.getString(R.string.tm6_sell)));
		ORDER_STATELIST = new ArrayList<StateItem>();
		ORDER_STATELIST.add(new StateItem(1, context.getString(R.string.tm6_order_state1)));
		ORDER_STATELIST.add(new StateItem(2, context.getString(R.string.tm6_order_state2)));
		ORDER_STATELIST.add(new StateItem(3, context.getString(R.string.tm6_order_state3)));
		ORDER_STATELIST.add(new StateItem(4, context.getString(R.string.tm6_order_state4)));
		ORDER_STATELIST.add(new StateItem(5, context.getString(R.string.tm6_order_state5)));

		COMMODITY_STATUE = new ArrayList<StateItem>();
		COMMODITY_STATUE.add(new StateItem(0, context.getString(R.string.tm6_commodity_statue0)));
		COMMODITY_STATUE.add(new StateItem(1, context.getString(R.string.tm6_commodity_statue2)));
		COMM_TYPE = new ArrayList<StateItem>();
		COMM_TYPE.add(new StateItem(1, context.getString(R.string.tm6_comm_type1)));
		COMM_TYPE.add(new StateItem(2, context.getString(R.string.tm6_comm_type2)));
		TRADE_MODE = new ArrayList<StateItem>();
		TRADE_MODE.add(new StateItem(0, context.getString(R.string.tm6_trade_type0)));
		TRADE_MODE.add(new StateItem(1, context.getString(R.string.tm6_trade_type1)));
		TRADE_MODE.add(new StateItem(2, context.getString(R.string.tm6_trade_type2)));
		TRADE_MODE.add(new StateItem(3, context.getString(R.string.tm6_trade_type3)));
		TRADE_MODE.add(new StateItem(4, context.getString(R.string.tm6_trade_type4)));
		ISSUPPORTED = new ArrayList<StateItem>();
		ISSUPPORTED.add(new StateItem(0, context.getString(R.string.tm6_is_supported0)));
		ISSUPPORTED.add(new StateItem(1, context.getString(R.string.tm6_is_supported1)));
		OPEN_OR_CLOSE_FLAG = new ArrayList<StateItem>();
		OPEN_OR_CLOSE_FLAG.add(new StateItem(1, context.getString(R.string.tm6_open_or_close1)));
		OPEN_OR_CLOSE_FLAG.add(new StateItem(2, context.getString(R.string.tm6_open_or_close2)));
		CONDITION_TYPE = new ArrayList<StateItem>();
		CONDITION_TYPE.add(new StateItem(1, context.getString(R.string.tm6_condition_type1)));
		CONDITION_TYPE.add(new StateItem(2, context.getString(R.string.tm6_condition_type2)));
		CONDITION_TYPE.add(new StateItem(3, context.getString(R.string.tm6_condition_type3)));
		DELAYORDER_TYPE = new ArrayList<StateItem>();
		DELAYORDER_TYPE.add(new StateItem(1, context.getString(R.string.tm6_delay_order_type1)));
		DELAYORDER_TYPE.add(new StateItem(2, context.getString(R.string.tm6_delay_order_type2)));
		CONDITION_OPERATOR = new ArrayList<StateItem>();
		// IDs are signed: negative for the less-than forms, 0 for equality, positive for the
		// greater-than forms, so the sign of an ID matches the direction of its comparison.
		CONDITION_OPERATOR.add(new StateItem(-2, "<="));
		CONDITION_OPERATOR.add(new StateItem(-1, "<"));
		CONDITION_OPERATOR.add(new StateItem(0, "="));
		CONDITION_OPERATOR.add(new StateItem(1, ">"));
		CONDITION_OPERATOR.add(new StateItem(2, ">="));
		CLOSE_FLAG = new ArrayList<StateItem>();
		CLOSE_FLAG.add(new StateItem(0, context.getString(R.string.tm6_close_flag0)));
		CLOSE_FLAG.add(new StateItem(1, context.getString(R.string.tm6_close_flag1)));
		CLOSE_FLAG.add(new StateItem(2, context.getString(R.string.tm6_close_flag2)));
		DELAYORDER_TYPES = new ArrayList<StateItem>();
		DELAYORDER_TYPES.add(new StateItem(0, context.getString(R.string.tm6_delay_order_types0)));
		DELAYORDER_TYPES.add(new StateItem(1, context.getString(R.string.tm6_delay_order_types1)));
		DELAYORDER_TYPES.add(new StateItem(2, context.getString(R.string.tm6_delay_order_types2)));
		DELAYORDER_TYPES.add(new StateItem(3, context.getString(R.string.tm6_delay_order_types3)));
		DELAYORDER_TYPES.add(new StateItem(4, context.getString(R.string.tm6_delay_order_types4)));
		CHANGE_TYPES = new ArrayList<StateItem>();
		CHANGE_TYPES.add(new StateItem(1, context.getString(R.string.tm6_change_type1)));
		CHANGE_TYPES.add(new StateItem(2, context.getString(R.string.tm6_change_type2)));
		CHANGE_TYPES.add(new StateItem(3, context.getString(R.string.tm6_change_type3)));
		CHANGE_TYPES.add(new StateItem(4, context.getString(R.string.tm6_change_type4)));
		TRADE_TYPES = new ArrayList<StateItem>();
		TRADE_TYPES.add(new StateItem(1, context.getString(R.string.tm6_deal_type1)));
		TRADE_TYPES.add(new StateItem(2, context.getString(R.string.tm6_deal_type2)));
		TRADE_TYPES.add(new StateItem(3, context.getString(R.string.tm6_deal_type3)));
		TRADE_TYPES.add(new StateItem(4, context.getString(R.string.tm6_deal_type4)));
		MATCH_TYPES = new ArrayList<StateItem>();
		MATCH_TYPES.add(new StateItem(1, context.getString(R.string.tm6_match_type1)));
		MATCH_TYPES.add(new StateItem(2, context.getString(R.string.tm6_match_type2)));
		WITHDRAW_TYPES = new ArrayList<StateItem>();
		WITHDRAW_TYPES.add(new StateItem(1, context.getString(R.string.tm6_withdraw_type1)));
		WITHDRAW_TYPES.add(new StateItem(2, context.getString(R.string.tm6_withdraw_type2)));
		WITHDRAW_TYPES.add(new StateItem(3, context.getString(R.string.tm6_withdraw_type3)));
		WITHDRAW_TYPES.add(new StateItem(4, context.getString(R.string.tm6_withdraw_type4)));
	}

	/**
	 * 返回排序后的SpinnerItem集合。
	 */
	public static List<SpinnerItem> getCommodityItemList() {
		HashMap<String, CommodityQueryRepVO.CommodityInfo> commodityMap = MemoryData
				.getInstance().getCommodityMap();
		List<SpinnerItem> spinnerItems = new ArrayList<SpinnerItem>();
		// A null map yields an empty list, never null, so callers can bind the result directly.
		if (commodityMap == null) {
			return spinnerItems;
		}
		Set<String> keySet = commodityMap.keySet();
		CommodityQueryRepVO.CommodityInfo commodityInfo;
		for (String str : keySet) {
			commodityInfo = commodityMap.get(str);
			// Each item keeps the map key as its first argument and shows the commodity ID with
			// the name in parentheses; ID "A01" named "Gold" is shown as "A01(Gold)".
			spinnerItems.add(new SpinnerItem(str, commodityInfo.getCommodityID()
					+ "(" + commodityInfo.getCommodityName() + ")"));
		}
		// HashMap keys come in no fixed order, so sorting by SpinnerItem's own ordering gives the
		// same list every time for the same map.
		Collections.sort(spinnerItems);
		return spinnerItems;
	}

	/**
	 * 返回交收方式为2的商品的SpinnerItem集合，已排序。
	 */
	public static List<SpinnerItem> getDelayCommodityList() {
		HashMap<String, CommodityQueryRepVO.CommodityInfo> commodityMap = MemoryData
				.getInstance().getCommodityMap();
		List<SpinnerItem> spinnerItems = new ArrayList<SpinnerItem>();
		if (commodityMap == null) {
			return spinnerItems;
		}
		Set<String> keySet = commodityMap.keySet();
		CommodityQueryRepVO.CommodityInfo commodityInfo;
		for (String str : keySet) {
			commodityInfo = commodityMap.get(str);
			// Only commodities whose delivery mode is exactly 2 are kept; a map with none of them
			// gives an empty list.
			if (commodityInfo.getDeliveryMode()== 2) {
				spinnerItems.add(new SpinnerItem(str, commodityInfo
						.getCommodityID() + "(" + commodityInfo.getCommodityName() + ")"));
			}
		}
		Collections.sort(spinnerItems);
		return spinnerItems;
	}
	/**
	 * Scans the list in order and returns the label of the first item whose ID matches, or "" when
	 * none does; getValueByID(CONDITION_OPERATOR, -1) gives "<". The list must be initialized
	 * first, since a null list makes stateList.size() throw NullPointerException.
	 */
	public static String getValueByID(List<StateItem> stateList,int ID){
		for (int i = 0; i < stateList.size(); i++) {
			StateItem stateItem = stateList.get(i);
			if(stateItem.getID()==ID){
				return stateItem.getValue();
			}
		}
		return  "";
	}
	public static String getCommodityNameByID(String commodityID){
		// A null or empty ID returns "" before the map is touched.
		if(TextUtils.isEmpty(commodityID))return "";
		// Like the list methods, a null commodity map gives an empty string.
		HashMap<String, CommodityQueryRepVO.CommodityInfo> commodityMap=MemoryData.getInstance().getCommodityMap();
		if(commodityMap==null)return "";
		// Looks up by map key, the same key the spinner items carry, and returns "" for an unknown
		// key.
		CommodityQueryRepVO.CommodityInfo commodityInfo=commodityMap.get(commodityID);
		if(commodityInfo!=null){
			return commodityInfo.getCommodityName();
		}else{
			return "";
		}
	}

}
