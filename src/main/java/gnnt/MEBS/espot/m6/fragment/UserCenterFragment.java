/*
 * Shows the logged-in user's name, trader id, address and phone, read once from the UserService
 * cache when the view is created, and links to the trading and template screens. The title bar's
 * left button ends the login if there is one and closes the host activity. Its right button opens
 * entrust publishing and is hidden for users who cannot publish. All menu rows share one click
 * listener that dispatches on view id, and funds detail opens as a child dialog fragment rather
 * than as a new activity.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.BargainManageActivity;
import gnnt.MEBS.espot.m6.activity.EntrustManageActivity;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.activity.FundsFlowActivity;
import gnnt.MEBS.espot.m6.activity.OrderTemplateActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;

/**
 * 功能：个人中心页面，主要显示用户的一些基本信息，
 * 也是用户进入发布委托的唯一入口
 */
public class UserCenterFragment extends BaseFragment {

    /**
     * 日志调试标记
     */
    public static final String TAG = "UserCenterFragment";

    /**
     * 标题栏
     */
    private TitleBar mTitleBar;

    /**
     * 用户Id
     */
    private TextView mTvUserId;
    /**
     * 交易ID
     */
    private TextView mTvTradeId;
    /**
     * 地址
     */
    private TextView mTvAddress;
    /**
     * 电话
     */
    private TextView mTvTelephone;

    /**
     * 委托管理
     */
    private TextView mTvDelegationManage;

    /**
     * 成交管理
     */
    private TextView mTvBargainManage;

    /**
     * 资金明细
     */
    private TextView mTvFundsDetail;

    /**
     * 资金流水
     */
    private TextView mTvFundsFlow;

    /**
     * 我的模板
     */
    private TextView mTvMyTemplate;

    /**
     * 系统模板
     */
    private TextView mTvSystemTemplate;

    /**
     * 添加模板
     */
    private TextView mTvAddTemplate;

    /**
     * 资金明细对话框
     */
    private FundsDetailDialogFragment mFundsDetailDialogFragment;

    /**
     * 标题栏左侧点击事件
     */
    View.OnClickListener onTitleLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 如果用户已经登录,先退出登录
            if (UserService.getInstance().isLogin()) {
                // The service is stopped only while a user is logged in; the host activity is
                // finished in either case.
                UserService.getInstance().stopService();
            }
            // 关闭Activity
            getActivity().finish();
        }
    };

    /**
     * 标题栏右侧点击事件
     */
    View.OnClickListener onTitleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 跳转委托发布页面
            Intent intent = EntrustPublishActivity.getStartIntent(mContext, EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH, null);
            startActivity(intent);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This shared Intent gets a target class only in the branches that start a plain
            // activity; the template and publish branches build their own intents through the
            // activities' helpers.
            Intent intent = new Intent();
            int id = v.getId();
            if (id == R.id.tv_user_delegation_manage) {
                // 跳转委托管理页面
                intent.setClass(mContext, EntrustManageActivity.class);
                startActivity(intent);
            } else if (id == R.id.tv_user_bargain_manage) {
                // 跳转成交管理页面
                intent.setClass(mContext, BargainManageActivity.class);
                startActivity(intent);
            } else if (id == R.id.tv_user_funds_detail) {
                // 显示用户资金明细对话框
                if (!mFundsDetailDialogFragment.isAdded()) {
                    mFundsDetailDialogFragment.show(getChildFragmentManager(),
                            "FundsDetailDialogFragment");
                }
            } else if (id == R.id.tv_user_funds_flow) {
                // 跳转资金流水界面
                intent.setClass(mContext, FundsFlowActivity.class);
                startActivity(intent);
            } else if (id == R.id.tv_user_my_template) {
                // 跳转模板页面
                Intent myTemplateIntent = OrderTemplateActivity.getStartIntent(mContext, OrderTemplateActivity.PAGE_MY_TEMPLATE);
                startActivity(myTemplateIntent);
            } else if (id == R.id.tv_user_system_template) {
                // 跳转模板页面
                Intent templateIntent = OrderTemplateActivity.getStartIntent(mContext, OrderTemplateActivity.PAGE_SYSTEM_TEMPLATE);
                startActivity(templateIntent);
            } else if (id == R.id.tv_user_add_template) {
                // 跳转发布委托界面，用于创建模板
                Intent publishIntent = EntrustPublishActivity.getStartIntent(mContext, EntrustPublishActivity.OPEN_FROM_ADD_TEMPLATE
                        , null);
                startActivity(publishIntent);
            }


        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.e_fragment_user_center, container, false);
        // 初始化组件
        mTitleBar = (TitleBar) view.findViewById(R.id.titleBar);
        mTvUserId = (TextView) view.findViewById(R.id.tv_user_id);
        mTvTradeId = (TextView) view.findViewById(R.id.tv_user_trade_id);
        mTvAddress = (TextView) view.findViewById(R.id.tv_user_address);
        mTvTelephone = (TextView) view.findViewById(R.id.tv_user_telephone);
        mTvDelegationManage = (TextView) view.findViewById(R.id.tv_user_delegation_manage);
        mTvBargainManage = (TextView) view.findViewById(R.id.tv_user_bargain_manage);
        mTvFundsDetail = (TextView) view.findViewById(R.id.tv_user_funds_detail);
        mTvFundsFlow = (TextView) view.findViewById(R.id.tv_user_funds_flow);
        mTvMyTemplate = (TextView) view.findViewById(R.id.tv_user_my_template);
        mTvSystemTemplate = (TextView) view.findViewById(R.id.tv_user_system_template);
        mTvAddTemplate = (TextView) view.findViewById(R.id.tv_user_add_template);

        // 设置点击事件
        mTitleBar.setOnLeftButtonClickListener(onTitleLeftClickListener);
        mTitleBar.setOnRightButtonClickListener(onTitleRightClickListener);
        mTvDelegationManage.setOnClickListener(onClickListener);
        mTvBargainManage.setOnClickListener(onClickListener);
        mTvFundsDetail.setOnClickListener(onClickListener);
        mTvFundsFlow.setOnClickListener(onClickListener);
        mTvMyTemplate.setOnClickListener(onClickListener);
        mTvSystemTemplate.setOnClickListener(onClickListener);
        mTvAddTemplate.setOnClickListener(onClickListener);

        // 初始化资金明细对话框
        mFundsDetailDialogFragment = new FundsDetailDialogFragment();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 从UserService获取当前用户
        User user = UserService.getInstance().getUser();
        if (user != null) {
            UserInfoRepVO.UserInfoResult userInfo = user.getUserInfo();
            if (userInfo != null) {
                // 设置数据
                String traderName = userInfo.getTraderName();
                // An empty trader name falls back to the login user id; for example, traderName ""
                // and userId "u01" display "u01".
                if (TextUtils.isEmpty(traderName)) {
                    traderName = user.getUserId();
                }
                mTvUserId.setText(traderName);
                mTvTradeId.setText(userInfo.getTraderID());
                mTvAddress.setText(userInfo.getAddress());
                mTvTelephone.setText(userInfo.getMobilePhone());

                // 不能发布委托时隐藏标题栏右侧(发布委托)按钮
                if (!userInfo.isCanPublishEntrust()) {
                    mTitleBar.getRightButton().setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Left empty because this page sends no requests of its own.
     */
    @Override
    protected void onReceiveRep(RepVO vo) {

    }


}
