/*
 * Lets the user browse entrusts by time (current or history), by side (buy, sell or all) and by
 * state. Each time/side pair has its own EntrustManageFragment under a tag such as "current_buy".
 * The fragment is reused from the FragmentManager or created, then shown while every other
 * fragment is hidden. The state picked in a popup is kept in mEntrustState and pushed to every
 * fragment, and new fragments get it before they are shown.
 */
package gnnt.MEBS.espot.m6.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.StateSelectAdapter;
import gnnt.MEBS.espot.m6.fragment.EntrustManageFragment;

import java.util.Arrays;
import java.util.List;

public class EntrustManageActivity extends BaseActivity{
	private RadioGroup mRgTime;
	private RadioGroup mRgEntrustType;
	private TextView mTvState;
	private FragmentManager mFragmentManager;
	private PopupWindow mPopupWindow;
	private String[] mEntrustStateArr;
	private ImageButton mImgBtnBack;
	/**
	 * 0 means current and 1 means history; it stays 0 until the time group reports a check.
	 */
	private short mCurrOrHis;
	/**
	 * 1 means buy, 2 sell and 3 all; at 0 the listener picks no fragment.
	 */
	private short mBuySell;
	/**
	 * -1 matches the first state entry, because the popup maps index i to i - 1.
	 */
	private short mEntrustState =-1;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_activity_entrust_manage);
		mFragmentManager=getSupportFragmentManager();
		mImgBtnBack=(ImageButton)findViewById(R.id.imgBtn_back);
		mImgBtnBack.setOnClickListener(onClickListener);
		mRgTime=(RadioGroup)findViewById(R.id.rg_time);
		mRgEntrustType=(RadioGroup)findViewById(R.id.rg_entrust_type);
		mRgTime.setOnCheckedChangeListener(onCheckedChangeListener);
		// The listeners are set before the defaults below are checked, so checking them runs the
		// listener. The time check alone leaves mBuySell at 0 and shows nothing; the type check
		// then sets it to 1 and shows current_buy.
		mRgEntrustType.setOnCheckedChangeListener(onCheckedChangeListener);
		//设置默认
		((RadioButton)mRgTime.getChildAt(0)).setChecked(true);
		((RadioButton)mRgEntrustType.getChildAt(0)).setChecked(true);

		mTvState=(TextView)findViewById(R.id.tv_state);
		mTvState.setOnClickListener(onClickListener);
		mEntrustStateArr=getResources().getStringArray(R.array.e_entrust_state);
		mTvState.setText(mEntrustStateArr[0]);
	}

	private View.OnClickListener onClickListener=new View.OnClickListener(){
		@Override public void onClick(View v) {
			int v_id=v.getId();
			if(v_id==R.id.imgBtn_back){
				finish();
			}else if(v_id==R.id.tv_state){
				showPopupWindow();
			}
		}
	};

	/**
	 * Both groups share this listener. A change in either group updates only its own field, then
	 * picks the fragment whose tag joins the time word and the side word.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			int gId = radioGroup.getId();
			// mCurrOrHis: 0 current, 1 history; mBuySell: 1 buy, 2 sell, 3 all
			if (gId == R.id.rg_time) {
				if (i == R.id.rdBtn_current) {
					mCurrOrHis=0;
				} else if (i == R.id.rdBtn_history) {
					mCurrOrHis=1;
				}
			} else if (gId == R.id.rg_entrust_type) {
				if (i == R.id.rb_entrust_buy) {
					mBuySell=1;
				} else if (i == R.id.rb_entrust_sell) {
					mBuySell=2;
				}else if(i==R.id.rb_entrust_all){
					mBuySell=3;
				}
			}
			if(mCurrOrHis==0){
				if(mBuySell==1){
					EntrustManageFragment fragment =(EntrustManageFragment)mFragmentManager
							.findFragmentByTag("current_buy");
					if(fragment==null){
						fragment=EntrustManageFragment.getInstance("current_buy");
					}
					// The current state is applied before showing, so a newly created fragment
					// starts with the filter already chosen.
					fragment.setEntrustState(mEntrustState);
					showFragment(fragment, "current_buy");
				}else if(mBuySell==2){
					EntrustManageFragment fragment =(EntrustManageFragment)mFragmentManager
							.findFragmentByTag("current_sell");
					if(fragment==null){
						fragment=EntrustManageFragment.getInstance("current_sell");
					}
					fragment.setEntrustState(mEntrustState);
					showFragment(fragment, "current_sell");
				}else if(mBuySell==3){
					EntrustManageFragment fragment =(EntrustManageFragment)mFragmentManager
							.findFragmentByTag("current_all");
					if(fragment==null){
						fragment=EntrustManageFragment.getInstance("current_all");
					}
					fragment.setEntrustState(mEntrustState);
					showFragment(fragment, "current_all");
				}
			}else if(mCurrOrHis==1){
				if(mBuySell==1){
					EntrustManageFragment fragment =(EntrustManageFragment)mFragmentManager
							.findFragmentByTag("history_buy");
					if(fragment==null){
						fragment=EntrustManageFragment.getInstance("history_buy");
					}
					fragment.setEntrustState(mEntrustState);
					showFragment(fragment, "history_buy");
				}else if(mBuySell==2){
					EntrustManageFragment fragment =(EntrustManageFragment)mFragmentManager
							.findFragmentByTag("history_sell");
					if(fragment==null){
						fragment=EntrustManageFragment.getInstance("history_sell");
					}
					fragment.setEntrustState(mEntrustState);
					showFragment(fragment, "history_sell");
				}else if(mBuySell==3){
					EntrustManageFragment fragment =(EntrustManageFragment)mFragmentManager
							.findFragmentByTag("history_all");
					if(fragment==null){
						fragment=EntrustManageFragment.getInstance("history_all");
					}
					fragment.setEntrustState(mEntrustState);
					showFragment(fragment, "history_all");
				}
			}
		}
	};

	/**
	 * A new popup and adapter are built on each tap of the state label.
	 */
	private void showPopupWindow(){
		View contentView=LayoutInflater.from(mContext).inflate(R.layout.e_popupwindow_state_list,null);
		ListView lvState=(ListView)contentView.findViewById(R.id.lv_state);
		lvState.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
				mTvState.setText(mEntrustStateArr[i]);
				// With six entries, i = 0 gives -1, i = 3 gives 2, and the last entry, i = 5,
				// gives 4, which equals length - 2 and is replaced by 11.
				mEntrustState =(short)(i-1);
				if(mEntrustState ==mEntrustStateArr.length-2){
					mEntrustState =11;
				}
				// Every fragment held by the manager is cast to EntrustManageFragment and given
				// the new state, including hidden ones.
				List<Fragment> fragmentList=mFragmentManager.getFragments();
				if(fragmentList!=null){
					for(Fragment fragment:fragmentList){
						((EntrustManageFragment)fragment).setEntrustState(mEntrustState);
					}
				}
				// The popup is dropped after a choice, so the next tap builds it again.
				if(mPopupWindow!=null){
					mPopupWindow.dismiss();
					mPopupWindow =null;
				}
			}
		});
		StateSelectAdapter stateAdapter=new StateSelectAdapter(mContext);
		lvState.setAdapter(stateAdapter);
		stateAdapter.addDataList(Arrays.asList(mEntrustStateArr));
		// 115 dp is converted to pixels for the popup width; at a density of 2.0 that gives 230
		// px.
		int w_px=Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,115f,getResources().getDisplayMetrics()));
		mPopupWindow =new PopupWindow(contentView,w_px,LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A background, together with outside-touchable and focusable, lets a tap outside the
		// popup close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The popup opens under the state label, raised by 15 px.
		mPopupWindow.showAsDropDown(mTvState,0,-15);
	}

	/**
	 * All fragments are hidden and only the target is shown, all in one commit. An already added
	 * fragment is shown again; a new one is added with its tag, so findFragmentByTag finds it next
	 * time.
	 */
	private void showFragment(Fragment f,String tag){
		FragmentTransaction fragmentTransaction=mFragmentManager.beginTransaction();
		List<Fragment> fragmentList=mFragmentManager.getFragments();
		if(fragmentList!=null){
			for(Fragment fragment:fragmentList){
				fragmentTransaction.hide(fragment);
			}
		}
		if(fragmentList!=null&&fragmentList.contains(f)){
			fragmentTransaction.show(f);
		}else{
			fragmentTransaction.add(R.id.fl_container,f,tag);
		}
		fragmentTransaction.commit();
	}

	@Override public boolean isNeedUserLogin() {
		return true;
	}

	/**
	 * This screen sends no requests, so replies are ignored.
	 */
	@Override protected void onReceiveRep(RepVO vo) {

	}

	/**
	 * The value is static, so all instances share it; nothing in this class reads it or sets it.
	 */
	public static long sPreDataChangeTime;
	public static long getPreDataChangeTime(){
		return sPreDataChangeTime;
	}

	public static void setPreDataChangeTime(long preDataChangeTime){
		sPreDataChangeTime=preDataChangeTime;
	}
}
