/*
 * Shows one dealer's details in a dialog anchored to the bottom of the screen at full width.
 * createInstance packs an order ID and a trader ID into the arguments, and onCreate reads them
 * back. onCreateView sizes the window and binds the views, then onViewCreated sends a
 * DealerInfoReqVO through a CommunicateTask queued on MemoryData. onReceiveRep handles the reply:
 * it fills the text fields on success or swaps the content for the error label, and removes the
 * progress bar in both cases.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.request.DealerInfoReqVO;
import gnnt.MEBS.espot.m6.vo.response.DealerInfoRepVO;

/*
 * 功 能：商户详情
 */
public class DealerInfoDialogFragment extends BaseDialogFragment {
	public static final String TAG = DealerInfoDialogFragment.class.getSimpleName();
	/**
	 * These keys are shared by createInstance and onCreate; if one side is renamed, the lookup
	 * finds nothing and the IDs stay null.
	 */
	private static final String EXTRA_ORDER_ID = "ORDER_ID";
	private static final String EXTRA_TRADER_ID = "TRADER_ID";
	
	private TitleBar mTitleBar;
	private LinearLayout mLinearContent;
	private TextView mTvTradeId;
	private TextView mTvName;
	private TextView mTvContact;
	private TextView mTvFax;
	private TextView mTvMail;
	private TextView mTvAddress;
	private ProgressBar mProgressBar;
	private TextView mTvError;
	
	/**
	 * Copied from the arguments, these stay null if the fragment was built without arguments, and
	 * they are sent in the request as they are.
	 */
	private String mOrderId;
	private String mTraderId;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must run here, before the dialog is built, so that the frameless style and the
		// slide theme take effect.
		setStyle(STYLE_NO_FRAME, R.style.SlideAnimDialog);
		Bundle arguments = getArguments();
		if(arguments != null) {
			mOrderId = arguments.getString(EXTRA_ORDER_ID);
			mTraderId = arguments.getString(EXTRA_TRADER_ID);
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// In a DialogFragment the dialog already exists by the time onCreateView runs, so
		// getDialog() can be used to size its window here.
		initWindowParams();
		View inflate = inflater.inflate(R.layout.e_fragment_dealer_info, container, false);
		mTitleBar = inflate.findViewById(R.id.titleBar);
		mLinearContent = inflate.findViewById(R.id.linear_content);
		mTvTradeId = inflate.findViewById(R.id.tv_dealer_trade_id);
		mTvName = inflate.findViewById(R.id.tv_dealer_trade_name);
		mTvContact = inflate.findViewById(R.id.tv_dealer_contact);
		mTvFax = inflate.findViewById(R.id.tv_dealer_fax);
		mTvMail = inflate.findViewById(R.id.tv_dealer_mail);
		mTvAddress = inflate.findViewById(R.id.tv_dealer_address);
		mProgressBar = inflate.findViewById(R.id.progressBar);
		mTvError = inflate.findViewById(R.id.tv_error);
		
		// The title bar's right button is the only control here that closes the dialog.
		mTitleBar.setOnRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		return inflate;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DealerInfoReqVO reqVO = new DealerInfoReqVO();
		reqVO.setOrderID(mOrderId);
		reqVO.setTraderID(mTraderId);
		
		CommunicateTask task = new CommunicateTask(this, reqVO);
		// The task is given dialog type 2 instead of its default; the layout's own progress bar
		// shows the loading state until the reply arrives.
		task.setDialogType(2);
		MemoryData.getInstance().addTask(task);
	}
	
	@Override
	protected void onReceiveRep(RepVO vo) {
		// Replies of any other type are ignored, which leaves the progress bar on screen.
		if(vo instanceof DealerInfoRepVO) {
			DealerInfoRepVO repVO = (DealerInfoRepVO) vo;
			DealerInfoRepVO.DealerInfoResult result = repVO.getResult();
			// A retCode of 0 fills the fields. Any other code makes the content INVISIBLE rather
			// than GONE, so it keeps its space and the dialog height does not jump while the error
			// label shows.
			if(result.getRetCode() == 0) {
				mTvTradeId.setText(result.getDealerID());
				mTvName.setText(result.getDealerName());
				mTvContact.setText(result.getContactName());
				mTvFax.setText(result.getFax());
				mTvMail.setText(result.getEmail());
				mTvAddress.setText(result.getAddress());
			} else {
				mLinearContent.setVisibility(View.INVISIBLE);
				mTvError.setVisibility(View.VISIBLE);
			}
			// The progress bar is removed for both the success and the error outcome.
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	public static DealerInfoDialogFragment createInstance(String orderId, String traderId) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_ORDER_ID, orderId);
		bundle.putString(EXTRA_TRADER_ID, traderId);
		DealerInfoDialogFragment fragment = new DealerInfoDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void initWindowParams() {
		//设置底部弹出
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Zero decor padding together with MATCH_PARENT width makes the dialog span edge to edge,
		// and WRAP_CONTENT height sizes it to its content from the bottom edge.
		window.getDecorView().setPadding(0,0,0,0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
}
