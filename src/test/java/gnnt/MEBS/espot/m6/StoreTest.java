package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.SearchStoreActivity;
import gnnt.MEBS.espot.m6.activity.StoreDetailActivity;
import gnnt.MEBS.espot.m6.fragment.StoreFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job: stores. No screen of the app hosts StoreFragment, so the test hosts it in the main screen's container; its
 * list (shop_query), the search through SearchStoreActivity and a store's page StoreDetailActivity (the store's
 * entrusts through HomeFragment: cmd_order_query with SPI) work as started.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    @Test
    public void storesAreListedSearchedAndAStoreShowsItsOwnEntrusts() throws Exception {
        MainActivity main = EspotLogin.main();
        StoreFragment stores = new StoreFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, stores, "stores").commitNow();
        final ListView rows = list(stores.getView(), R.id.ptr_store);
        waitFor("the stores", () -> rowOf(rows, "华东钢铁旗舰店") >= 0 && rowOf(rows, "北方粮油直营店") >= 0);

        // search: SearchStoreActivity gives back the key, the list is asked again with SP
        stores.getView().findViewById(R.id.rel_searchView).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchStoreActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        SearchStoreActivity search = open(toSearch.intent);
        type(search.findViewById(R.id.et_search), "粮油");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        final ListView found = list(stores.getView(), R.id.ptr_store);
        waitFor("the search", () -> rowOf(found, "华东钢铁旗舰店") < 0 && rowOf(found, "北方粮油直营店") >= 0);

        // a store's page: only the entrusts of the store's firm (F003 here), buy and sell
        tapRow(found, "北方粮油直营店");
        Intent toStore = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), toStore.getComponent().getClassName());
        StoreDetailActivity store = open(toStore);
        runFor(50);
        final ListView entrusts = list(store.getWindow().getDecorView(), R.id.lv_commodity);
        waitFor("the store's entrusts", () -> rowOf(entrusts, "求购二等玉米") >= 0 && rowOf(entrusts, "热轧卷板 Q235") >= 0);
        assertEquals(-1, rowOf(entrusts, "江铜电解铜 必须议价")); // F002's
    }
}
