/*
 * Provides a test login screen that runs two login stages before opening MainActivity. The first
 * stage logs the user on to a chosen service URL and may need an activation code. Each request
 * runs as a TestCommunicateTask on its own worker thread. Responses arrive through postRepVOToUI
 * and are handled on the UI thread by receiveResponse. That handling fills mSessionID, mUserID and
 * mPinsCode, which the activation, pins check and trade calls reuse. The trade stage runs blocking
 * HTTPCommunicate calls in sequence on a LoginThread, then hands a TraderVO and URLs to
 * TimeBargainManager.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager;
import gnnt.MEBS.TimeBargain.zhyhm6.activity.BaseActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.test.adapter.ServiceUrlAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.test.task.TestCommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.test.util.ReadDeviceID;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.GetTradeModelReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.QueryTradeServerReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.TradeLoginGetEncryptionReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.UserLoginReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.ZyhActiveRequestVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.ZyhCheckPinsRequestVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.ZyhLogonRequestVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.ZyhLogoutRequestVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.GetTradeModelRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.QueryTradeServerRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.TradeLoginGetEncryptionRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.UserLoginRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhActiveResponseVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhCheckPinsResponseVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhLogonResponseVO;
import gnnt.MEBS.TimeBargain.zhyhm6.view.NoScrollGridView;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestLoginActivity extends BaseActivity {

	private static final String tag = "TestLoginActivity";

	private RadioGroup mRgType;
	private EditText mEdtName;
	private EditText mEdtPassword;
	private Button mBtnLogin;

	private NoScrollGridView mLvServiceUrl;
	private ServiceUrlAdapter mAdapter;

	private EditText mEdtCode;
	private Button mBtnGetCode;
	private Button mBtnActivate;
	private Button mBtnLogout;

	private SharedPreferences mSharedPreferences;

	private LinearLayout mLlTradeLogin;
	private Button mBtnTradeLogin;

	/**
	 * Holds the return code of a successful logon or pins check. That code is sent as the session
	 * ID on every later request.
	 */
	private long mSessionID;
	private String mPinsCode;
	private String mUserID;

	/**
	 * The service address picked in the list when login() runs. Every first-stage call and the
	 * encryption call reuse it, so login() must run before them.
	 */
	private String mUrl;
	private EditText mEdtUser;
	private EditText mEdtPwd;
	private Spinner mSpnMarket;
	private LoginThread thread;
	/**
	 * Delivery endpoint passed to TimebargainURLVO after a successful trade login.
	 */
	private String mDeliveryUrl = "http://203.0.113.38:6050/timebargain-frontend-delivery/mobileHttpServlet";
	private ProgressDialog mProgressDialog;
	/**
	 * Stays null until the spinner reports a selection. It is then sent as the market ID in every
	 * trade-stage request.
	 */
	private String marketId;
	/**
	 * The trade server address used only by tradeLoginPost and stored as the trade URL on success.
	 */
	private String modeUrl;
	/**
	 * Key string taken from the encryption response and sent as the IC field of the trade login
	 * request.
	 */
	private String mDljmc;
	private String marketName;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm6_activity_test_login);

		// Only error-level messages are logged, so the GnntLog.e calls in the trade stage are the
		// ones that still appear.
		GnntLog.setLogLevel(ELogLevel.ERROR);

		mSharedPreferences = getSharedPreferences("test_login", Context.MODE_PRIVATE);

		// If this init throws, the trace is printed and the screen still builds, so later requests
		// run without it.
		try {
			HttpCommunicateMemoryData.getInstance().init(this);
		}catch (Exception e){
			e.printStackTrace();
		}

		// Restores the last saved login form. Defaults are type 1, which selects the username
		// radio button, and empty fields.
		int loginType = mSharedPreferences.getInt("loginType", 1);
		String userName = mSharedPreferences.getString("username", "");
		String password = mSharedPreferences.getString("password", "");

		mRgType = findViewById(R.id.rg_login_type);
		mEdtName = findViewById(R.id.edt_name);
		mEdtPassword = findViewById(R.id.edt_password);
		mBtnLogin = findViewById(R.id.btn_login);
		
		mLvServiceUrl = findViewById(R.id.list_service_url);

		mEdtCode = findViewById(R.id.edt_code);
		mBtnGetCode = findViewById(R.id.btn_get_code);
		mBtnActivate = findViewById(R.id.btn_activate);
		mBtnLogout = findViewById(R.id.btn_logout);

		mLlTradeLogin = findViewById(R.id.ll_trade_login);
		mBtnTradeLogin = findViewById(R.id.btn_login_trade);
		mEdtUser = findViewById(R.id.edt_user);
		mEdtPwd = findViewById(R.id.edt_pwd);
		mSpnMarket = findViewById(R.id.spn_market);

		// The spinner holds one entry, so position 0 is the only case that sets marketId and
		// marketName.
		List<String> list = new ArrayList<>();
		list.add("订单交易");
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		mSpnMarket.setAdapter(arr_adapter);
		mSpnMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position==0){
					marketId ="2";
					marketName ="订单交易";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// init
		if (loginType == 1) {
			// Any saved type other than 1 selects the phone radio button, matching the 1/2 mapping
			// written back in login().
			mRgType.check(R.id.hq_rb_username);
		} else {
			mRgType.check(R.id.hq_rb_phone);
		}

		mAdapter = new ServiceUrlAdapter();

		mLvServiceUrl.setAdapter(mAdapter);
		
		mEdtName.setText(userName);
		mEdtPassword.setText(password);
		// listener
		mLvServiceUrl.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter records the tapped row. login() later reads its address through
				// getChecked().
				mAdapter.setChecked(position);
			}
		});
		mBtnLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login();
			}
		});
		mBtnGetCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivateCode();
			}
		});
		mBtnActivate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activate();
			}
		});
		mBtnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logout task is started and the screen then finishes at once. postRepVOToUI
				// drops the reply because isFinishing() is then true.
				logoutUser(mSessionID);
				finish();
			}
		});
		mBtnTradeLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginFlowStartOpenThread();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (thread != null) {
			// Only sets the flag and does not interrupt the thread. A network call already in
			// progress still finishes, and the next threadInterrupted() check ends the chain.
			thread.stop = true;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Dispatches each first-stage response by its runtime type and moves the UI through its
	 * states: login form, then activation code entry, then logged in with trade login shown.
	 */
	public void receiveResponse(RepVO repVO) {
		if (repVO instanceof ZyhLogonResponseVO){
			ZyhLogonResponseVO vo = (ZyhLogonResponseVO) repVO;
			// A positive retCode counts as success and is itself the session ID. For example, 5001
			// becomes mSessionID, while 0 or a negative value shows the server message in a
			// dialog.
			if (vo.getResult().getRetCode() > 0) {
				mSessionID = vo.getResult().getRetCode();
				mPinsCode = vo.getResult().getPinsCode();
				mUserID = vo.getResult().getUserID();
				//根据是否有pinscode判断是否已验证过验证码
				if (TextUtils.isEmpty(mPinsCode)) {
					Toast.makeText(TestLoginActivity.this, "请获取验证码激活", Toast.LENGTH_SHORT).show();

					mEdtName.setEnabled(false);
					mEdtPassword.setEnabled(false);
					mRgType.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					mLvServiceUrl.setVisibility(View.GONE);
					mEdtCode.setVisibility(View.VISIBLE);
					mBtnGetCode.setVisibility(View.VISIBLE);
					mBtnActivate.setVisibility(View.VISIBLE);
				} else {
					// A pins code already came back, so the activation step is skipped and the
					// code is verified directly.
					checkPinsCode();
				}

			} else {
				DialogTool.createMessageDialog(TestLoginActivity.this,
						"错误提示", vo.getResult().getRetMessage(),
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}, -1).show();
			}
		}else if (repVO instanceof ZyhGetActiveCodeResponseVO) {
			ZyhGetActiveCodeResponseVO vo = (ZyhGetActiveCodeResponseVO) repVO;
			// Unlike logon, this response uses 0 to mean success.
			if (vo.getResult().getRetCode() == 0) {
				Toast.makeText(TestLoginActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();

			} else {
				DialogTool.createMessageDialog(TestLoginActivity.this, "提示信息", vo.getResult().getRetMessage(),
											   "确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											   	}
											   },-1).show();
			}
		}else if (repVO instanceof ZyhActiveResponseVO) {
			ZyhActiveResponseVO vo = (ZyhActiveResponseVO) repVO;
			if (vo.getResult().getRetCode() == 0) {
				// The pin code returned by activation replaces the empty one from logon before it
				// is verified.
				mPinsCode = vo.getResult().getPinCode();
				checkPinsCode();
			} else {
				DialogTool.createMessageDialog(TestLoginActivity.this, "提示信息", vo.getResult().getRetMessage(),
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Clears the entered code so the user can type a new one after a
								// rejected activation.
								mEdtCode.setText("");
							}
						}, -1).show();
			}

		}else if (repVO instanceof ZyhCheckPinsResponseVO) {
			ZyhCheckPinsResponseVO vo = (ZyhCheckPinsResponseVO) repVO;
			// Zero also counts as success here, and the return code replaces the session ID from
			// logon.
			if (vo.getResult().getRetCode() >= 0) {
				mSessionID = vo.getResult().getRetCode();
				Toast.makeText(TestLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

				mEdtName.setEnabled(false);
				mEdtPassword.setEnabled(false);
				mRgType.setVisibility(View.GONE);
				mBtnLogin.setVisibility(View.GONE);
				mLvServiceUrl.setVisibility(View.GONE);

				mEdtCode.setVisibility(View.GONE);
				mBtnGetCode.setVisibility(View.GONE);
				mBtnActivate.setVisibility(View.GONE);
				mBtnLogout.setVisibility(View.VISIBLE);
				mLlTradeLogin.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(TestLoginActivity.this, "验证PinsCode失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Checks both fields and saves the form before sending the logon request, so the saved values
	 * are kept even if the server rejects them.
	 */
	private void login() {
		String name = mEdtName.getText().toString();
		String pass = mEdtPassword.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(TestLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			mEdtName.requestFocus();
			return;
		} else if (TextUtils.isEmpty(pass)) {
			Toast.makeText(TestLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			mEdtPassword.requestFocus();
			return;
		} else {
			// The username button maps to logon type 1, and any other checked button maps to type
			// 2.
			int selectedId =mRgType.getCheckedRadioButtonId();
			int logonType=1;
			if(selectedId ==R.id.hq_rb_username){
				logonType=1;
			}else {
				logonType=2;
			}
			Editor edit = mSharedPreferences.edit();
			edit.putInt("loginType", logonType);
			edit.putString("username", name);
			edit.putString("password", pass);
			edit.commit();
			ZyhLogonRequestVO vo = new ZyhLogonRequestVO();
			vo.setUserID(name);
			vo.setPassword(pass);
			vo.setLogonType(logonType);
			vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
			vo.setMarketID(-2);
			// Fixes the service URL for every later first-stage request in this session.
			mUrl = mAdapter.getChecked().address;
			runTask(new TestCommunicateTask(mUrl, this, vo));
		}
	}

	/**
	 * Depends on mUserID and mSessionID from a positive logon response. Before that they still
	 * hold their default values.
	 */
	private void getActivateCode() {
		ZyhGetActiveCodeRequestVO vo = new ZyhGetActiveCodeRequestVO();

		vo.setUserID(mUserID);
		vo.setMarketID(-2);
		vo.setSessionID(mSessionID);

		runTask(new TestCommunicateTask(mUrl, this, vo));
	}

	private void activate() {
		String activeCode = mEdtCode.getText().toString();
		// Treats an entry made only of spaces as empty. The untrimmed text is what gets sent.
		if (null==activeCode || activeCode.trim().equals("")){
			Toast.makeText(TestLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			mEdtCode.requestFocus();
			return;
		}
		ZyhActiveRequestVO vo = new ZyhActiveRequestVO();
		vo.setActiveCode(activeCode);
		vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		vo.setMarketID(-2);
		vo.setSessionID(mSessionID);
		vo.setUserID(mUserID);

		runTask(new TestCommunicateTask(mUrl, this, vo));
	}

	/**
	 * Unlike the logon and activation requests, this one carries no user, session or market ID,
	 * only the pins code and device ID.
	 */
	private void checkPinsCode() {
		ZyhCheckPinsRequestVO vo = new ZyhCheckPinsRequestVO();
		vo.setPinsCode(mPinsCode);
		vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));

		TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
		task.setDialogType(2);
		runTask(task);
	}

	private void logoutUser(long sessionId) {
		ZyhLogoutRequestVO vo = new ZyhLogoutRequestVO();
		vo.setSessionID(sessionId);

		TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
		task.setDialogType(2);
		runTask(task);
	}

	/**
	 * Starts a new unmanaged thread for every task, so two quick taps can send two requests at the
	 * same time.
	 */
	public void runTask(final Task task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.run();
			}
		}).start();
	}

	@Override
	public void postRepVOToUI(final RepVO repVO) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips handling once the screen is closing, so no dialog is shown on a finishing
				// activity.
				if (!TestLoginActivity.this.isFinishing()) {
					receiveResponse(repVO);
				}
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}


/***************************************交易登陆开线程***********************************************************************************************/

	/**
	 * 交易登陆开线程
	 */
	public void loginFlowStartOpenThread() {
		if (mProgressDialog==null&&mProgressDialog==null) {

			// The dialog is created on the first tap and reused for later taps. It cannot be
			// cancelled, so only the login chain closes it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("登录中，请稍候...");
			mProgressDialog.setCancelable(false);

		}
		mProgressDialog.show();

		// Each tap creates a new thread and replaces the field, so onDestroy can stop only the
		// most recent chain.
		thread = new LoginThread(){
			@Override
			public void run() {
				loginFlowStart();
			}
		};

		thread.start();

	}

	/**
	 * Returns false when no trade login has been started. The chain methods call it after each
	 * blocking request.
	 */
	private boolean threadInterrupted() {
		return thread != null && thread.isStop();
	}

	/**
	 * The chain methods run on LoginThread, so dismissing the dialog has to be posted to the UI
	 * thread.
	 */
	private void dismissProgressDialogOnUi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	private class LoginThread extends Thread{
		/**
		 * Volatile because onDestroy writes it on the UI thread while LoginThread reads it.
		 */
		private volatile boolean stop = false;

		public boolean isStop() {
			return stop;
		}
	}

	/**
	 * 点交易登陆，提交登录信息
	 */
	public boolean loginFlowStart() {
		// Starts the chain at the encryption step with a fixed trade URL. Returns true unless an
		// exception escapes, so server-side failures still return true. LoginThread ignores the
		// result.
		try {
			modeUrl=" http://203.0.113.38:6050/timebargain-frontend-trade/mobileHttpServlet";

			tradeLoginGetEncryption(); // 交易登录
			return true;
		} catch (Exception e) {
			e.printStackTrace();

			// 关闭进度条
			if(mProgressDialog!=null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}

			GnntLog.e(tag, "交易登录error  " +e.getMessage());
			return false;
		}

	}

	/**
	 * 获取交易模式列表
	 */
	private void getTradeMode() {
		// Runs a trade mode query against the service URL. If the reply lists any modes, it goes
		// on to getTradeServerUrlPost whether or not mode 9 is among them.
		HTTPCommunicate cm = new HTTPCommunicate(mUrl);
		GetTradeModelReqVO vo = new GetTradeModelReqVO();
		vo.setPINSCODE(mPinsCode);
		vo.setMARKETID(marketId);
		vo.setSESSIONID(String.valueOf(mSessionID));	//	登录返回
		GetTradeModelRepVO repVO = (GetTradeModelRepVO) cm.getResponseVO(vo);

		if(threadInterrupted()){return;}

		// Both a null reply and a non-zero return code end the chain here.
		if (repVO == null) {
			return;
		}
		if (repVO.getResult().getRetCode() == 0) {

			List<GetTradeModelRepVO.TradeModelInfo> tradeModelInfoList=repVO.getResultList().getTradeModelInfoList();

			if(tradeModelInfoList!=null && tradeModelInfoList.size()!=0){

				boolean isShowReportForm=false;

				// 检查是否有投资品交易模式(9)
				for(GetTradeModelRepVO.TradeModelInfo tradeModelInfo:tradeModelInfoList){
					int tradeId=tradeModelInfo.getTradeModelID();
					// The loop only sets the flag. When no entry has ID 9, the only effect is the
					// log line.
					if(tradeId==9){
						isShowReportForm=true;
					}
				}

				if(!isShowReportForm){
					GnntLog.e(tag, "该市场没有投资品交易模式");
				}

				getTradeServerUrlPost();

			}
			else{
				GnntLog.e(tag, "该市场没有交易模式");
			}

		}

	}

	/**
	 * 获取交易服务器地址
	 */
	private void getTradeServerUrlPost() {
		HTTPCommunicate cm = new HTTPCommunicate(mUrl);
		QueryTradeServerReqVO vo = new QueryTradeServerReqVO();
		vo.setSESSIONID(Long.toString(mSessionID));
		vo.setPINSCODE(mPinsCode);
		vo.setMARKETID(marketId);
		// Requests servers for the same mode 9 that getTradeMode looks for.
		vo.setTRADEMODELID("9");
		QueryTradeServerRepVO repVO = (QueryTradeServerRepVO) cm.getResponseVO(vo);

		if (repVO.getResult().getRetcode() == 0) {
			// 交易地址选取
			List mlist=repVO.getResultList().getREC();
			Random mRandom=new Random();
			mRandom.nextInt(mlist.size());

			modeUrl=" http://203.0.113.38:6050/timebargain-frontend-trade/mobileHttpServlet";

			tradeLoginGetEncryption();
		}

	}

	/**
	 * 获取登录加密串
	 */
	private void tradeLoginGetEncryption() {
		// The encryption request goes to the service URL from the first stage. Only the final
		// login uses modeUrl.
		HTTPCommunicate cm = new HTTPCommunicate(mUrl);
		TradeLoginGetEncryptionReqVO vo = new TradeLoginGetEncryptionReqVO();
		vo.setSFSBM(mPinsCode);
		vo.setSESSIONID(Long.toString(mSessionID));
		vo.setHYBH("-1");
		vo.setSCBH(marketId);
		// Trims the account and password both here and in tradeLoginPost, so both requests send
		// the same values.
		vo.setJYZH(mEdtUser.getText().toString().trim());
		vo.setJYMM(mEdtPwd.getText().toString().trim());
		TradeLoginGetEncryptionRepVO repVO = (TradeLoginGetEncryptionRepVO) cm.getResponseVO(vo);

		if(threadInterrupted()){return;}

		if (repVO == null) {
			dismissProgressDialogOnUi();
			return;
		}

		// A return code of 0 is needed to continue. Any other code logs the server message and
		// closes the progress dialog.
		if (repVO.getResult().getRetcode() == 0) {
			mDljmc=repVO.getResult().getDLJMC();
			tradeLoginPost();	//可以去交易登录了
		}
		else{
			GnntLog.e(tag, "获取加密串协议"+repVO.getResult().getMessage());
			dismissProgressDialogOnUi();
		}

	}

	/**
	 * 发出交易登录请求
	 */
	private void tradeLoginPost() {
		// Sends the trade account, password and encryption key to the trade server and finishes
		// the flow on the UI thread.
		HTTPCommunicate cm = new HTTPCommunicate(modeUrl);	// 交易请求地址
		UserLoginReqVO vo = new UserLoginReqVO();
		vo.setUserID(mEdtUser.getText().toString().trim());
		vo.setPassword(mEdtPwd.getText().toString().trim());
		vo.setIC(mDljmc);
		final UserLoginRepVO rep = (UserLoginRepVO) cm.getResponseVO(vo);
		if(threadInterrupted()){return;}
		if (rep == null) {
			dismissProgressDialogOnUi();
			return;
		}

		// A positive retcode means success and is also used as the trader's session ID below. Zero
		// or negative shows a failure toast.
		if (rep.getResult().getRetcode() > 0) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TimebargainURLVO timebargainURLVO=new TimebargainURLVO();
					timebargainURLVO.setTradeURL(modeUrl);
					timebargainURLVO.setDeliveryURL(mDeliveryUrl);


					TraderVO traderVO =new TraderVO();
					traderVO.setMarketId(marketId);
					traderVO.setMarketName(marketName);
					traderVO.setTraderId(mEdtUser.getText().toString().trim());
					traderVO.setTraderIDForDisplay(rep.getResult().getTraderId());
					traderVO.setTraderNameForDisplay(rep.getResult().getName());
					traderVO.setSessionID(rep.getResult().getRetcode());
                    //调用登录成功接口
					new TimeBargainManager().init(traderVO,timebargainURLVO,null);
					Toast.makeText(TestLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(TestLoginActivity.this, MainActivity.class);
					startActivity(intent);
					// 要揭锁当前界面
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			});

		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 要揭锁当前界面
					Toast.makeText(TestLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			});

		}
	}
}
