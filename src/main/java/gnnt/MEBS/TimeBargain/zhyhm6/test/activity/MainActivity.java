/*
 * Switches a radio-button menu between five fragments that share one container. Each checked
 * button finds its fragment by tag, creating and adding it only when none exists. showFragment
 * then hides every fragment and shows the chosen one, so fragments stay alive instead of being
 * replaced. onCreate checks the first menu entry to show the initial fragment. Activity results go
 * only to visible fragments, and destruction calls destory on a new TimeBargainManager.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager;
import gnnt.MEBS.TimeBargain.zhyhm6.test.fragment.HomeFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.test.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.test.fragment.MyCommodityFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.test.fragment.NewsFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.test.fragment.QuotationFragment;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRgMenu;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm6_activity_test);
        mFragmentManager = getSupportFragmentManager();
        mRgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        // The listener is registered before the first button is checked, so that check reaches
        // onCheckedChanged and displays the first fragment.
        mRgMenu.setOnCheckedChangeListener(this);
        // Casts child 0 directly, so the layout must keep a RadioButton as the group's first
        // child.
        RadioButton bt = (RadioButton) mRgMenu.getChildAt(0);
        bt.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rdBtn_home) {
            // Looking up by tag reuses a fragment that the manager already holds, so a repeat
            // selection does not add a second copy.
            HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("HomeFragment");
            if (homeFragment == null) {
                Log.v("test", "create home fragment");
                homeFragment = new HomeFragment();
                // The add and the later show are separate commits, queued in that order on the
                // same manager.
                mFragmentManager.beginTransaction().add(R.id.container, homeFragment, "HomeFragment").commit();
            }
            showFragment(homeFragment);
        } else if (checkedId == R.id.rdBtn_quotation) {
            QuotationFragment quotationFragment = (QuotationFragment) mFragmentManager.findFragmentByTag("QuotationFragment");
            if (quotationFragment == null) {
                Log.v("test", "create home fragment");
                quotationFragment = new QuotationFragment();
                mFragmentManager.beginTransaction().add(R.id.container, quotationFragment, "QuotationFragment").commit();
            }
            showFragment(quotationFragment);
        } else if (checkedId == R.id.rdBtn_my_commodity) {
            MyCommodityFragment myCommodityFragment = (MyCommodityFragment) mFragmentManager.findFragmentByTag("MyCommodityFragment");
            if (myCommodityFragment == null) {
                Log.v("test", "create myCommodity fragment");
                myCommodityFragment = new MyCommodityFragment();
                mFragmentManager.beginTransaction().add(R.id.container, myCommodityFragment, "MyCommodityFragment").commit();
            }
            showFragment(myCommodityFragment);
        } else if (checkedId == R.id.rdBtn_trade) {
            // This branch uses the fragment's own TAG constant, while the other branches use
            // literal tag strings. Lookup and add must use the same tag.
            ManagerFragment fragment = (ManagerFragment) mFragmentManager.findFragmentByTag(ManagerFragment.TAG);
            if (fragment == null) {
                Log.v("test", "create trade main fragment");
                fragment = new ManagerFragment();
                mFragmentManager.beginTransaction().add(R.id.container, fragment, ManagerFragment.TAG).commit();
            }
            showFragment(fragment);
        } else if (checkedId == R.id.rdBtn_news) {
            NewsFragment newsFragment = (NewsFragment) mFragmentManager.findFragmentByTag("NewsFragment");
            if (newsFragment == null) {
                Log.v("test", "create news fragment");
                newsFragment = new NewsFragment();
                mFragmentManager.beginTransaction().add(R.id.container, newsFragment, "NewsFragment").commit();
            }
            showFragment(newsFragment);
        }
    }

    /**
     * Hides all fragments and shows the requested one in a single transaction, so the switch is
     * applied as one step.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // With no fragment list, it returns before committing, and the requested fragment stays in
        // its current state.
        if (mFragmentManager.getFragments() == null) {
            return;
        }
        for (Fragment fragment1 : mFragmentManager.getFragments()) {
            // The target is hidden along with the rest. The later show in the same transaction
            // leaves it visible.
            transaction.hide(fragment1);
        }
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new TimeBargainManager().destory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only fragments visible at that moment receive the result, so a hidden fragment that
        // started a request does not get it.
        List<Fragment> fragments = mFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
