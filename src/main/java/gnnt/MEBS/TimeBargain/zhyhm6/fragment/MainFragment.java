/*
 * Shows a header with the market name and user ID from the MemoryData singleton, a back button,
 * and a RadioGroup whose buttons each swap one child fragment into flContent. The function key
 * from the arguments decides which buttons are visible and, on a fresh start, which one is checked
 * first. Checking a button finds its child by tag or adds a new one, and showFragment then hides
 * every other child. While MemoryData reports init unfinished, showFragment opens the parent
 * ManagerFragment's progress dialog, so this fragment must sit inside a ManagerFragment. initData
 * refreshes only the visible child.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;

import java.util.Iterator;
import java.util.List;

public class MainFragment extends BaseFragment {
    public static final String TAG="MainFragment";

    private View mView;
    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;
    public RadioGroup mRgNav;
    /**
     * Kept from onCreate so initView can tell a restored fragment from a fresh one and skip the
     * default selection when restored.
     */
    private Bundle savedInstanceState;
    /**
     * Read from the arguments in onCreate. initView calls getKey on it without a null check, so
     * the arguments must carry "functionKey".
     */
    private E_M6TimeBargainFunctionKey mFunctionKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState=savedInstanceState;
        Bundle bundle = getArguments();
        if(bundle!=null){
            // If the bundle lacks "functionKey", getSerializable yields null and the field stays
            // null.
            mFunctionKey = (E_M6TimeBargainFunctionKey) bundle.getSerializable("functionKey");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.tm6_fragment_main,container,false);

        // initView runs before the view is returned, so the default radio check, and the child
        // transaction it triggers, happen during view creation.
        initView();
        return mView;
    }

    @Override
    public void initData() {
        // The base class's initData runs first. Then only the currently visible child is reloaded.
        super.initData();
        //重新加载refragment
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        // A null list is treated as having nothing to reload.
        if(fragments==null){
            return;
        }
        // The loop stops at the first visible child, so at most one child is refreshed. The cast
        // assumes every child is a BaseFragment.
        for(Fragment childFragment : fragments){
            if(childFragment.isVisible()){
                BaseFragment baseFragment=(BaseFragment) childFragment;
                baseFragment.initData();
                break;
            }
        }
    }

    private void initView(){
        this.mTvMarket= (TextView) mView.findViewById(R.id.tv_market);
        this.mTvUserID=(TextView) mView.findViewById(R.id.tv_user_id);
        this.mBtnBack=(ImageButton) mView.findViewById(R.id.imgBtn_Back);
        this.mRgNav= (RadioGroup) mView.findViewById(R.id.rg_nav);


        // The header is filled once from MemoryData when the view is made. Later changes to
        // MemoryData do not update it.
        this.mTvMarket.setText(MemoryData.getInstance().getMarketName());
        this.mTvUserID.setText(MemoryData.getInstance().getUserID());
        // Both listeners must be registered before the default check below, because setChecked is
        // what adds and shows the first child.
        this.mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);
        this.mBtnBack.setOnClickListener(onClickListener);
        // Splits the nav buttons by key. Example: key 3 keeps children 0–4 visible and hides index
        // 5 onward. Key 7 hides 0–4 and shows 5 onward.
        if(mFunctionKey.getKey()<=5){
            for(int index=0;index<this.mRgNav.getChildCount();index++){
                if(index < 5){
                    this.mRgNav.getChildAt(index).setVisibility(View.VISIBLE);
                }else{
                    this.mRgNav.getChildAt(index).setVisibility(View.GONE);
                }
            }
        }else{
            for(int index=0;index<this.mRgNav.getChildCount();index++){
                if(index >= 5){
                    this.mRgNav.getChildAt(index).setVisibility(View.VISIBLE);
                }else{
                    this.mRgNav.getChildAt(index).setVisibility(View.GONE);
                }
            }
        }
        // A restored fragment keeps whatever selection it comes back with, and no default is
        // forced.
        if(savedInstanceState!=null)
            return;
        // Each of the nine listed keys maps to one radio button id. The button found here is then
        // checked.
        int checkResourceID=0;
        if(mFunctionKey==E_M6TimeBargainFunctionKey.Trade_Buy){
            checkResourceID=R.id.rdBtn_buy;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Trade_Sell){
            checkResourceID=R.id.rdBtn_sell;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Trade_WithDrawOrder){
            checkResourceID=R.id.rdBtn_withdraw_order;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Trade_HoldSum){
            checkResourceID=R.id.rdBtn_hold;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Trade_Query){
            checkResourceID=R.id.rdBtn_query;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Delay_Quotation){
            checkResourceID=R.id.rdBtn_delay_quotation;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Delay_HQ){
            checkResourceID=R.id.rdBtn_delay_hq;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Delay_WithDraw){
            checkResourceID=R.id.rdBtn_withdraw_delay;
        }else if(mFunctionKey==E_M6TimeBargainFunctionKey.Delay_Query){
            checkResourceID=R.id.rdBtn_delay_query;
        }
        RadioButton rgButton = (RadioButton) this.mView.findViewById(checkResourceID);
        // Checking the button fires onCheckedChangeListener, which creates or finds the matching
        // child and calls showFragment.
        rgButton.setChecked(true);
    }

    /**
     * The back button clears MemoryData through storageAndEmptying and then leaves the module.
     * With no parent fragment it returns early, and MemoryData is left untouched.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.imgBtn_Back){
                Fragment parentFragment= getParentFragment();
                if(parentFragment==null)
                    return;
                MemoryData.getInstance().storageAndEmptying();
                Fragment outParentFragment = parentFragment.getParentFragment();
                //如果MainFragment的父Fragment还有父Fragment并且实现了I_Fragment接口
                if(outParentFragment!=null && outParentFragment instanceof I_Fragment) {
                    I_Fragment outParentIFragment = (I_Fragment) outParentFragment;
                    outParentIFragment.onBackPressed();
                }else{
                    //否则pop最外层Fragment
                    FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                    // An empty back stack means nothing is popped. MemoryData has already been
                    // cleared at this point.
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                }
            }
        }
    };

    /**
     * Every button looks its child up by a fixed tag, so a child added earlier is reused rather
     * than added twice. The add and show transactions are committed in that order, so the add runs
     * first.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId==R.id.rdBtn_buy){
                OrderFragment orderFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment");
                if(orderFragment==null){
                    orderFragment=new OrderFragment();
                    // Buy and sell share this single "OrderFragment" tag. Only the side value
                    // passed next differs between them.
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,orderFragment, "OrderFragment").commitAllowingStateLoss();
                }
                // Set on both a new and a reused fragment. Switching from buy to sell therefore
                // flips the same form: 1 for the buy button, 2 for the sell button.
                orderFragment.setCurBuySell((short) 1);
                showFragment(orderFragment);
            }else if(checkedId ==R.id.rdBtn_sell){
                OrderFragment orderFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment");
                if(orderFragment==null){
                    orderFragment=new OrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,orderFragment, "OrderFragment").commitAllowingStateLoss();
                }
                orderFragment.setCurBuySell((short) 2);
                showFragment(orderFragment);

            }else if(checkedId ==R.id.rdBtn_withdraw_order){
                // The tag string used for lookup and add must stay identical, or a second instance
                // would be added on the next selection.
                WithdrawOrderFragment withdrawOrderFragment = (WithdrawOrderFragment) mChildFragmentManager.findFragmentByTag("WithDrawOrderFragment");
                if(withdrawOrderFragment==null){
                    withdrawOrderFragment=new WithdrawOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,withdrawOrderFragment,"WithDrawOrderFragment").commit();
                }
                showFragment(withdrawOrderFragment);
            }else if(checkedId ==R.id.rdBtn_hold){
                HoldFragment holdFragment = (HoldFragment) mChildFragmentManager.findFragmentByTag("HoldFragment");
                if(holdFragment==null){
                    holdFragment=new HoldFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,holdFragment, "HoldFragment").commit();
                }
                showFragment(holdFragment);
            }else if(checkedId ==R.id.rdBtn_query){
                QueryMainFragment queryMainFragment = (QueryMainFragment) mChildFragmentManager.findFragmentByTag("QueryMainFragment");
                if(queryMainFragment==null){
                    queryMainFragment=new QueryMainFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,queryMainFragment, "QueryMainFragment").commit();
                }
                showFragment(queryMainFragment);
            }else if(checkedId ==R.id.rdBtn_delay_quotation){
                DelayQuotationFragment fragment = (DelayQuotationFragment) mChildFragmentManager.findFragmentByTag("DelayQuotationFragment");
                if(fragment==null){
                    fragment=new DelayQuotationFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,fragment, "DelayQuotationFragment").commit();
                }
                showFragment(fragment);
            }else if(checkedId ==R.id.rdBtn_delay_hq){
                DelayHQFragment fragment = (DelayHQFragment) mChildFragmentManager.findFragmentByTag("DelayHQFragment");
                if(fragment==null){
                    fragment=new DelayHQFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,fragment, "DelayHQFragment").commit();
                }
                showFragment(fragment);
            }else if(checkedId ==R.id.rdBtn_withdraw_delay){
                WithdrawDelayOrderFragment fragment = (WithdrawDelayOrderFragment) mChildFragmentManager.findFragmentByTag("WithdrawDelayOrderFragment");
                if(fragment==null){
                    fragment=new WithdrawDelayOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,fragment, "WithdrawDelayOrderFragment").commit();
                }
                showFragment(fragment);
            }else if(checkedId ==R.id.rdBtn_delay_query){
                DelayOrderQueryFragment fragment = (DelayOrderQueryFragment) mChildFragmentManager.findFragmentByTag("DelayOrderQueryFragment");
                if(fragment==null){
                    fragment=new DelayOrderQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.flContent,fragment, "DelayOrderQueryFragment").commit();
                }
                showFragment(fragment);
            }

        }
    };

    /**
     * Records the target as MemoryData's current fragment, then hides every child and shows the
     * target in one transaction. Example: with Order and Hold added and Hold chosen, both are
     * hidden and then Hold is shown, leaving only Hold visible.
     */
    public  void showFragment(BaseFragment fragment){
        MemoryData.getInstance().setCurFragment(fragment);
        // Until ManagerFragment's load finishes, the parent's progress dialog is shown. The cast
        // requires the parent to be a ManagerFragment whose view has already been created.
        if(!MemoryData.getInstance().initIsFinish()) {
            if(!((ManagerFragment) getParentFragment()).mProgressDialog.isShowing())
                ((ManagerFragment) getParentFragment()).mProgressDialog.show();
        }
        FragmentTransaction ft = mChildFragmentManager.beginTransaction();
        // With a null child list, the method returns without committing the transaction.
        if(mChildFragmentManager.getFragments() ==null)
            return;
        for(Fragment f : mChildFragmentManager.getFragments()){
            ft.hide(f);
        }
        ft.show(fragment);
        ft.commit();
    }

}
