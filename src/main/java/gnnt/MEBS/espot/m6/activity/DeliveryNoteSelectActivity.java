/*
 * Shows a pull-to-refresh list of delivery notes and returns the user's choice to the calling
 * screen. The first page is requested when the screen opens, and later pages are requested by
 * pulling the list. Each request goes out as a CommunicateTask; onReceiveRep turns the reply's
 * entries into key/value rows in mDataList, which the adapter also holds. A tapped row returns
 * isRelated true with the row's position, id and commodity, while the "not relate" text returns
 * isRelated false.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.EntrustPublishAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.request.DeliveryNoteListReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteListRepVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryNoteSelectActivity extends BaseActivity{
	public static String TAG="DeliveryNoteSelectActivity";
	private TitleBar mTitleBar;
	private PullToRefreshListView mListView;
	private TextView mTvNotRelate;
	/**
	 * Rows asked for per request, sent as a string; a full page of 10 rows means ten new rows are
	 * appended.
	 */
	private int mPageItemNum=10;
	/** 数据对应的id 键值 */
	public static final String KEY_ID="id";
	/** 数据对应的商品名称 键值 */
	public static final String KEY_COMMODITY="commodity";
	/** 数据对应的存储物id 键值 */
	public static final String KEY_STORED_ID="storedId";
	/** 数据对应的商品数量 键值 */
	public static final String KEY_COMMODITY_COUNT="commodityCount";
	/** 数据对应的商品性质说明 键值 */
	public static final String KEY_PROPERTY_INFO="propertyInfo";
	/** 数据对应的商品仓库名称 键值 */
	public static final String KEY_WAREHOUSE_NAME="warehouseName";
	/** 数据对应的商品仓库类型 键值 */
	public static final String KEY_WAREHOUSE_TYPE="warehouseType";
	public static final int LOGIN_FAILURE_RESULT_CODE=44;
	private List<Map<String,String>> mDataList;
	private EntrustPublishAdapter mListViewAdapter;
	private boolean mIsPullDownRefresh=false;
	private Toast mToast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_activity_delivery_note_select);

		mTitleBar=(TitleBar)findViewById(R.id.title_bar);
		mListView =(com.handmark.pulltorefresh.library.PullToRefreshListView)findViewById(R.id.lv_entrust_publish_delivery_note);
		mTvNotRelate =(TextView)findViewById(R.id.tv_entrust_publish_delivery_note_not_relate);
		mTitleBar.setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		View emptyView=getLayoutInflater().inflate(R.layout.e_layout_empty_view,null);
		mListView.setEmptyView(emptyView);
		// BOTH turns on pull-down, which reloads from the start, and pull-up, which fetches the
		// next page after the last row.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// list position is offset by the pull-to-refresh header
				Intent it = new Intent();
				it.putExtra("isRelated",true);
				// Tapping the first data row arrives as i = 1, so it is returned as position 0 and
				// read from index 0 for its id and commodity.
				it.putExtra("position",i-1);
				it.putExtra("id",mDataList.get(i-1).get(KEY_ID));
				it.putExtra("commodity", mDataList.get(i - 1).get(KEY_COMMODITY));
				setResult(Activity.RESULT_OK,it);
				finish();
			}
		});
		// The "not relate" reply carries no id or position, so the caller must check isRelated
		// before reading them.
		mTvNotRelate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent it=new Intent();
				it.putExtra("isRelated",false);
				setResult(Activity.RESULT_OK,it);
				finish();
			}
		});

		mListViewAdapter =new EntrustPublishAdapter(getActivity());
		if(mDataList ==null){
			// The first load uses the type 1 dialog and passes listFlag true, so no NB cursor is
			// sent.
			askDeliveryNoteList(true,true);
		}else{
			mListViewAdapter.setDataList(mDataList);
			mListView.setAdapter(mListViewAdapter);
		}
	}

	private void makeTestData(){
		mDataList =new ArrayList<Map<String,String>>();
		for(int i=0;i<8;i++){
			Map<String,String> map=new HashMap<String,String>();
			map.put("commodity","商品分类/品名");
			map.put("storedId", "20151010081");
			map.put("id", i + 280 + "");
			map.put("commodityCount", "200.00(件)");
			map.put("propertyInfo","含金量：99%、重量：100克、品质：极高、色泽：红润");
			mDataList.add(map);
		}
	}

	private PullToRefreshBase.OnRefreshListener2 onRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>(){
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
			// This flag makes onReceiveRep clear the old rows before appending. It is reset by a
			// successful response or by a pull-up load.
			mIsPullDownRefresh=true;
			// The flag is true here, so the request starts from the beginning and sends no cursor.
			askDeliveryNoteList(false,mIsPullDownRefresh);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
			mIsPullDownRefresh=false;
			// Passing false lets askDeliveryNoteList send the last row's id as the paging cursor.
			askDeliveryNoteList(false,false);
		}
	};

	@Override
	public boolean isNeedUserLogin(){
		return true;
	}

	/**
	 * If listFlag is false and rows exist, the id of the last row goes out as NB; with rows
	 * 280..289 loaded, NB is "289". An empty or null list falls back to a first-page request.
	 */
	private void askDeliveryNoteList(boolean isShowDialog,boolean listFlag){
		DeliveryNoteListReqVO reqVO=new DeliveryNoteListReqVO();
		reqVO.setSessionID(UserService.getInstance().getUser().getSessionId());
		reqVO.setUserID(UserService.getInstance().getUser().getUserId());
		reqVO.setPageItemNum(String.valueOf(mPageItemNum));
		if(!listFlag && mDataList!=null && !mDataList.isEmpty()){
			reqVO.setNB(mDataList.get(mDataList.size()-1).get(KEY_ID));
		}
		CommunicateTask task=new CommunicateTask(this,reqVO);
		if(!isShowDialog){
			task.setDialogType(2);
		}else{
			task.setDialogType(1);
		}
		// The task is queued on the shared MemoryData instance rather than run here.
		MemoryData.getInstance().addTask(task);
	}

	@Override
	protected void onReceiveRep(RepVO vo){
		if(vo instanceof DeliveryNoteListRepVO){
			// This is called before any checks, so the pull indicator stops even when the result
			// is null or reports an error.
			mListView.onRefreshComplete();
			DeliveryNoteListRepVO repVO=(DeliveryNoteListRepVO)vo;
			DeliveryNoteListRepVO.DeliveryNoteListResult result=repVO.getResult();
			if(result==null){
				return;
			}
			// A return code of zero or more counts as success; a negative code only shows the
			// server's message, and a pull-down flag stays set.
			if(result.getRetCode() >=0){
				// Old rows are cleared only after a successful reply, so a failed reload leaves
				// the previous list on screen.
				if(mIsPullDownRefresh){
					mIsPullDownRefresh=false;
					if(mDataList!=null){
						mDataList.clear();
						mListViewAdapter.notifyDataSetChanged();
					}
				}
				// The list is created on the first success and handed to the adapter, so later
				// additions show after notifyDataSetChanged.
				if(mDataList==null){
					mDataList=new ArrayList<Map<String,String>>();
					mListViewAdapter.setDataList(mDataList);
					mListView.setAdapter(mListViewAdapter);
				}

				DeliveryNoteListRepVO.DeliveryNoteListResultList resultList=repVO.getResultList();
				if(resultList==null){
					return;
				}
				ArrayList<DeliveryNoteListRepVO.DeliveryNoteInfo> deliveryNoteList=resultList.getDeliveryNoteList();
				// An empty page keeps the current rows and only shows the "no more data" toast.
				if(deliveryNoteList==null||deliveryNoteList.size()==0){
					showToast("没有更多数据");
					return;
				}
				for(int i=0;i<deliveryNoteList.size();i++){
					DeliveryNoteListRepVO.DeliveryNoteInfo info=deliveryNoteList.get(i);
					Map<String,String> map=new HashMap<String,String>();
					map.put(KEY_COMMODITY, info.getCommodityName());
					map.put(KEY_STORED_ID, info.getStoreId());
					map.put(KEY_ID, info.getDeliveryNoteId());
					map.put(KEY_COMMODITY_COUNT, info.getStoreNum());
					map.put(KEY_PROPERTY_INFO, info.getPropertyInfo());
					map.put(KEY_WAREHOUSE_NAME,info.getWarehouseName());
					map.put(KEY_WAREHOUSE_TYPE,info.getWarehouseType());
					mDataList.add(map);
				}
				mListViewAdapter.notifyDataSetChanged();
			}else{
				showToast(result.getRetMessage());
			}
		}
	}

	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queueing behind it.
	 */
	private void showToast(String showStr){
		if(mToast==null){
			mToast=Toast.makeText(mContext,showStr,Toast.LENGTH_SHORT);
		}else{
			mToast.setText(showStr);
		}
		mToast.show();
	}
}
