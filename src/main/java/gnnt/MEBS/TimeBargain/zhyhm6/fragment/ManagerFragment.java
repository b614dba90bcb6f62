/*
 * Hosts the module: keeps session values in its arguments, loads module data on a background
 * thread through MemoryData.initData, then on the UI thread starts the system-time and hold query
 * threads and calls initData on each child. It adds one MainFragment under MainFragment.TAG to
 * sub_container. It owns the progress dialog that MainFragment.showFragment opens while init is
 * unfinished, and dismisses it when the load ends. The back key pops the child back stack first,
 * and otherwise clears MemoryData and pops its own manager's stack. onDestroy stops both query
 * threads.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.thread.HoldQueryThread;
import gnnt.MEBS.TimeBargain.zhyhm6.thread.SysTimeQueryThread;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

public class ManagerFragment extends Fragment {
    public static final String TAG="ManagerFragment";
    private E_M6TimeBargainFunctionKey  functionKey;
    /**
     * Protected so MainFragment in the same package can show it. It is created in onCreateView, so
     * it exists only once the view has been made.
     */
    protected Dialog mProgressDialog;
    private SysTimeQueryThread sysTimeQueryThread;
    private HoldQueryThread mHoldQueryThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments();
        if(bundle!=null){
            functionKey = (E_M6TimeBargainFunctionKey) bundle.getSerializable("functionKey");
            // The activity is stored on every creation, including recreation.
            MemoryData.getInstance().setActivity(this.getActivity());
            // On a fresh start, MemoryData already holds these values because newInstance copied
            // them from it, so they are written back from the arguments only when the fragment is
            // being recreated.
            if(savedInstanceState==null)//只需执行一次，说明不是转屏调用
                return;
            MemoryData.getInstance().setMarketID(bundle.getInt("marketId"));
            MemoryData.getInstance().setMarketName(bundle.getString("marketName"));
            MemoryData.getInstance().setUserID(bundle.getString("userID"));
            MemoryData.getInstance().setSessionID(bundle.getLong("sessionID"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm6_fragment_container,container,false);
        // Built before start() is called, so the worker thread and its UI runnables always find a
        // dialog to check.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setContentView(new ProgressBar(getActivity()));
        start();
        return view;
    }

    /**
     * Runs the data load off the UI thread. It returns when the fragment has no activity, and it
     * reports any exception in a dialog.
     */
    private void start(){
        new Thread(){
            @Override
            public void run() {
                try {
                    // A false result ends the load without starting the query threads or marking
                    // init finished.
                    boolean result= MemoryData.getInstance().initData(functionKey.getKey());
                    if(!result){
                        if(mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        return;
                    }
                    Activity activity= getActivity();
                    // A null activity means the fragment is no longer attached, and the results
                    // are dropped.
                    if(activity==null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been removed between posting this runnable and
                            // running it, so nothing is started then.
                            if(!isAdded() || isRemoving() || isDetached()){
                                return;
                            }
                            SpinnerUtil.init(getActivity());//初始化Spinner数据
                            // A recreated view loads again; the threads of the earlier load stop.
                            if(sysTimeQueryThread!=null)
                                sysTimeQueryThread.pleaseStop();
                            sysTimeQueryThread = new SysTimeQueryThread();
                            sysTimeQueryThread.start();
                            if(mHoldQueryThread!=null)
                                mHoldQueryThread.pleaseStop();
                            mHoldQueryThread = new HoldQueryThread();
                            mHoldQueryThread.start();
                            //初始化可以显示的一些fragment数据
                            List<Fragment> fragments = getChildFragmentManager().getFragments();
                            if(fragments!=null) {
                                for(Fragment fragment : fragments){
                                    if(fragment==null)
                                        continue;
                                    BaseFragment baseFragment= (BaseFragment) fragment;
                                    baseFragment.initData();
                                    if(fragment instanceof MainFragment)//子fragment为mainFragment时跳过
                                        continue;
                                    MemoryData.getInstance().setCurFragment(baseFragment);
                                }
                            }
                            if(mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            // From here on, showFragment no longer opens the progress dialog.
                            MemoryData.getInstance().setInitIsFinish(true);
                        }
                    });
                } catch (final Exception e) {
                    Activity activity= getActivity();
                    if(activity==null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            // The empty string concatenation turns a null message into the text
                            // "null" instead of passing null.
                            DialogTool.createConfirmDialog(getActivity(),getString(R.string.tm6_confirm_dialog_title),e.getMessage()+"", getString(R.string.tm6_ok), "", null, null, -1).show();
                        }
                    });
                    e.printStackTrace();
                }

            }
        }.start();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup by tag keeps recreation from adding a second MainFragment. A restored one is
        // reused as is.
        MainFragment mainFragment = (MainFragment) getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
        if(mainFragment == null){
            Bundle bundle=new Bundle();
            bundle.putSerializable("functionKey",functionKey);
            mainFragment = new MainFragment();
            mainFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.sub_container,mainFragment,MainFragment.TAG).commit();
        }
    }

    /**
     * Snapshots the session values from MemoryData into the arguments, so onCreate can restore
     * them when the fragment is recreated.
     */
    public static final ManagerFragment newInstance(E_M6TimeBargainFunctionKey functionKey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("functionKey",functionKey);
        bundle.putInt("marketId", MemoryData.getInstance().getMarketID());
        bundle.putString("marketName",MemoryData.getInstance().getMarketName());
        bundle.putString("userID",MemoryData.getInstance().getUserID());
        bundle.putLong("sessionID",MemoryData.getInstance().getSessionID());
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if(fragments==null)
            return;
        // Only visible children receive the result. Hidden or null entries are skipped.
        for(Fragment fragment:fragments){
            if(fragment!=null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        // The view must be focusable and focused to receive key events, and it is refocused on
        // every resume.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once, not on both down and up.
                if(event.getAction()==KeyEvent.ACTION_UP){
                    if(keyCode==KeyEvent.KEYCODE_BACK) {
                        // Child back stack entries are popped first. MemoryData is cleared only
                        // when leaving through the outer manager's stack.
                        if(getChildFragmentManager().getBackStackEntryCount()>0) {
                            getChildFragmentManager().popBackStack();
                            return true;
                        }else if(getFragmentManager().getBackStackEntryCount()>0) {
                            MemoryData.getInstance().storageAndEmptying();
                            getFragmentManager().popBackStack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both query threads are asked to stop before the base class destroys the fragment. Either
        // may still be null if the load never finished.
        if(sysTimeQueryThread!=null){
            sysTimeQueryThread.pleaseStop();
        }
        if(mHoldQueryThread!=null){
            mHoldQueryThread.pleaseStop();
        }
        super.onDestroy();
    }

    /**
     * Returns null until the load has started the thread.
     */
    public SysTimeQueryThread getSysTimeQueryThread() {
        return sysTimeQueryThread;
    }

    public HoldQueryThread getHoldQueryThread() {
        return mHoldQueryThread;
    }
}
