/*
 * Placeholder commodity page: onCreateView returns a lone TextView created in code, sized in
 * scaled pixels and centred, so no layout resource or data is involved.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyCommodityFragment extends Fragment {

    public static final String TAG = "MyCommodityFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(getActivity());
        tv.setText("自选界面");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        tv.setGravity(Gravity.CENTER);

        return tv;
    }

}
