/*
 * Container page that hosts trade screens as child fragments in its sub_container, starting with
 * the OrderTradeFragment menu. Screens opened from the menu go on the child back stack, which the
 * back key unwinds here before the activity sees it, and activity results are passed down to
 * whichever children are visible.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TimeBargain.zhyhm6.R;

import java.util.List;

public class ManagerFragment extends Fragment {
    public static final String TAG = "ManagerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("silver", "ManagerFragment  onCreateView");
        View v = inflater.inflate(R.layout.tm6_fragment_container, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looking up by tag first keeps a child restored after recreation from being added a
        // second time.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(OrderTradeFragment.TAG);
        if (fragment == null) {
            Bundle args = new Bundle();
            fragment = new OrderTradeFragment();
            fragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.sub_container, fragment,
                    OrderTradeFragment.TAG).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and hold focus, or its key listener gets no key events;
        // this is redone on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on key release handles one press once; returning false when the
                // stack is empty lets the activity process back as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    int backStackCount = getChildFragmentManager().getBackStackEntryCount();
                    if (backStackCount > 0) {
                        getChildFragmentManager().popBackStack();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        // Only visible children receive the result, so hidden screens on the back stack are
        // skipped.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
