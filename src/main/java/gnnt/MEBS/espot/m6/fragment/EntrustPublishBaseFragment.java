/*
 * Base for the form pages of the order-publish screen. Each subclass fills its fields from a
 * delivery note or a saved template, can clear the delivery data, and copies its fields into an
 * OrderSubmitReqVO or a TemplateAddOrUpdateReqVO. The host activity is captured in onCreate, and
 * one long toast is shared for messages.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.vo.request.OrderSubmitReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateAddOrUpdateReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateDetailRepVO;

public abstract class EntrustPublishBaseFragment extends BaseFragment {
	
	protected EntrustPublishActivity mActivity;
	protected String mErrorHint; //错误提示
	protected Toast mToast;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast means the fragment must be hosted by EntrustPublishActivity; any other host
		// throws ClassCastException here.
		mActivity = (EntrustPublishActivity) getActivity();
	}
	
	public abstract void fillDeliveryDetailDataToUI(DeliveryNoteDetailRepVO detailRepVO);
	
	public abstract void deleteDeliveryDetailDataFromUI();
	
	public abstract void getDataFromUIForPublish(OrderSubmitReqVO submitReqVO);
	
	public abstract void getDataFromUIForSaveTemplate(TemplateAddOrUpdateReqVO updateReqVO);
	
	public abstract void fillDataToUI(TemplateDetailRepVO detailRepVO);
	
	@Override
	public void showToast(String msg) {
		// The toast is created on first use and then reused through setText, so a new message
		// replaces the one showing.
		if(mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
				.INPUT_METHOD_SERVICE);
		// A view not attached to a window has no token, so the keyboard is hidden only when the
		// view is attached and the input service is available.
		if(imm != null && view.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
}
