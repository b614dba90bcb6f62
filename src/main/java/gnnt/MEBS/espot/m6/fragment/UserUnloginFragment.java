/*
 * Shown in place of the user centre while nobody is logged in. Its login text opens LoginActivity
 * and the title bar's right button opens SettingActivity; it keeps no state and handles no server
 * replies.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.SettingActivity;

/**
 * 类功能描述：未登录时用户人中心显示的界面
 */
public class UserUnloginFragment extends BaseFragment{

    /**
     * 日志调试
     */
    public static final String TAG = "UserUnloginFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.e_fragment_user_unlogin,container,false);

        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        TextView tvLogin = (TextView) view.findViewById(R.id.tv_login);

        // 设置点击事件
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转登录界面
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });

        // The settings screen stays reachable without logging in.
        titleBar.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转设置页面
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    protected void onReceiveRep(RepVO vo) {

    }
}
