/*
 * Shows one delivery warehouse's details by adding a HomeFragment, built from the "storeID" and
 * "storeName" extras, into R.id.fragment_detail_store. Callers should launch it with the intent
 * from getStoreDetail.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.HomeFragment;

/**
 * 交收仓库点详情
 */
public class StoreDetailActivity extends BaseActivity {
    public static final String TAG = "StoreDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_store_detail);

        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        HomeFragment homeFragment = HomeFragment.getInstance(intent.getStringExtra("storeID"), intent.getStringExtra("storeName"));
        ft.add(R.id.fragment_detail_store, homeFragment, null).commit();
    }


    /**
     * These extra keys must match the ones onCreate reads; otherwise HomeFragment gets null
     * values.
     */
    public static Intent getStoreDetail(Context context, String storeId, String storeName) {
        Intent intentStoreDetail = new Intent(context, StoreDetailActivity.class);
        intentStoreDetail.putExtra("storeID", storeId);
        intentStoreDetail.putExtra("storeName", storeName);
        return intentStoreDetail;
    }

    @Override
    protected void onReceiveRep(final RepVO repVO) {

    }

    @Override
    public boolean isNeedUserLogin() {
        return false;
    }
}
