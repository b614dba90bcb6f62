/*
 * Hosts the personal-centre page in R.id.container. When the view is first created, it picks the
 * user centre or the not-logged-in page from the UserService login state. When the login user
 * changes, it removes every child fragment and adds a fresh user centre.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.vo.User;

import java.util.List;

/**
 * 类功能描述：个人中心管理Fragment
 */
public class UserManagerFragment extends BaseFragment{

    /**
     * 日志调试标记
     */
    public static final String TAG = "UserManagerFragment";

    /**
     * 子界面管理器
     */
    private FragmentManager mChildFragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The child manager is fetched once here, before onViewCreated and onLoginUserChanged use
        // it.
        super.onCreate(savedInstanceState);

        // 获取子界面管理器
        mChildFragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.e_fragment_container,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // After a configuration change the child manager restores the earlier child into the
        // container, and adding another would stack two pages.
        if (mChildFragmentManager.findFragmentById(R.id.container) != null) {
            // 子界面已恢复，无需重复添加
            return;
        }
        // 根据登录情况，显示
        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();

        if(UserService.getInstance().isLogin()){
            // 已经登录,显示用户中心页面
            UserCenterFragment ucFragment = new UserCenterFragment();
            transaction.add(R.id.container,ucFragment, UserCenterFragment.TAG);
        } else {
            // 未登录，显示未登录页面
            UserUnloginFragment unloginFragment = new UserUnloginFragment();
            transaction.add(R.id.container,unloginFragment, UserUnloginFragment.TAG);
        }

        transaction.commit();
    }

    /**
     * 当登录用户发生改变，显示用户中心界面
     *
     * @param user 当前登录用户
     */
    @Override
    public void onLoginUserChanged(User user) {

        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();

        // 移除所有的Fragment
        List<Fragment> children = mChildFragmentManager.getFragments();
        // getFragments can return null or hold null slots for removed fragments, so both cases are
        // skipped.
        if(children != null){
            for(Fragment child : children){
                if(child == null){
                    continue;
                }
                transaction.remove(child);
            }
        }

        // 添加用户中心界面
        UserCenterFragment ucFragment = new UserCenterFragment();
        transaction.add(R.id.container,ucFragment, UserCenterFragment.TAG);

        // commitAllowingStateLoss does not throw if the host state has already been saved, at the
        // cost that this change may be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onReceiveRep(RepVO vo) {

    }
}
