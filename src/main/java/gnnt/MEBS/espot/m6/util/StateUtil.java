/*
 * Holds five lookup tables that pair a numeric code with a localized label built from string
 * resources, and resolves a code to its label. init must run before any list is read or passed to
 * getValueByID, since the static fields stay null until then. Calling init again replaces every
 * list with new instances, with labels in the given context's language.
 */
package gnnt.MEBS.espot.m6.util;

import android.content.Context;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.StateItem;

import java.util.ArrayList;
import java.util.List;

public class StateUtil {
    public static List<StateItem> BUY_SELL;
    public static List<StateItem> DELIVERY_TYPES;
    public static List<StateItem> BREED_TRADE_MODES;
    public static List<StateItem> BARGAIN_STATES;
    public static List<StateItem> ENTRUST_STATES;

    public static void init(Context context) {
        BUY_SELL = new ArrayList();
        BUY_SELL.add(new StateItem(1, context.getString(R.string.need_sell)));
        BUY_SELL.add(new StateItem(2, context.getString(R.string.need_buy)));
        DELIVERY_TYPES = new ArrayList();
        DELIVERY_TYPES.add(new StateItem(0, context.getString(R.string.deliveryType0)));
        DELIVERY_TYPES.add(new StateItem(1, context.getString(R.string.deliveryType1)));
        BREED_TRADE_MODES = new ArrayList();
        // Codes here start at 1 while the resource names end in 0 and 1, so code 1 shows the
        // breedTradeMode0 label.
        BREED_TRADE_MODES.add(new StateItem(1, context.getString(R.string.breedTradeMode0)));
        BREED_TRADE_MODES.add(new StateItem(2, context.getString(R.string.breedTradeMode1)));
        BARGAIN_STATES = new ArrayList();
        BARGAIN_STATES.add(new StateItem(0, context.getString(R.string.bargainState0)));
        BARGAIN_STATES.add(new StateItem(1, context.getString(R.string.bargainState1)));
        BARGAIN_STATES.add(new StateItem(2, context.getString(R.string.bargainState2)));
        BARGAIN_STATES.add(new StateItem(3, context.getString(R.string.bargainState3)));
        BARGAIN_STATES.add(new StateItem(4, context.getString(R.string.bargainState4)));
        BARGAIN_STATES.add(new StateItem(5, context.getString(R.string.bargainState5)));
        ENTRUST_STATES = new ArrayList();
        ENTRUST_STATES.add(new StateItem(0, context.getString(R.string.entrustState0)));
        ENTRUST_STATES.add(new StateItem(1, context.getString(R.string.entrustState1)));
        ENTRUST_STATES.add(new StateItem(2, context.getString(R.string.entrustState2)));
        ENTRUST_STATES.add(new StateItem(3, context.getString(R.string.entrustState3)));
        // Code 11 follows code 3 with nothing for 4 to 10, so getValueByID(ENTRUST_STATES, 11)
        // yields the entrustState4 label while id 4 yields an empty string.
        ENTRUST_STATES.add(new StateItem(11, context.getString(R.string.entrustState4)));
    }

    /**
     * Linear search returning the label of the first item whose ID matches, or an empty string
     * when none matches or the list is empty; a null list throws NullPointerException.
     */
    public static String getValueByID(List<StateItem> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            StateItem item = list.get(i);
            if (item.getID() == id) return item.getValue();
        }
        return "";
    }

}
