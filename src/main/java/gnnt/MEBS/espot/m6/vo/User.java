/*
 * Holds the logged-in user's id, session id and module id, along with the user info result and
 * margin settings. getMarginSettingByBreedID scans the margin list for a matching breed id.
 * toString prints only the user and session ids.
 */
package gnnt.MEBS.espot.m6.vo;

import android.text.TextUtils;

import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;

import java.util.ArrayList;

public class User {
    private String userId;
    private String sessionId;
    private String moduleID;
    private UserInfoRepVO.UserInfoResult userInfo;
    private ArrayList<UserInfoRepVO.MarginSetting> marginSettingList;

    public User() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public UserInfoRepVO.UserInfoResult getUserInfo() {
        return userInfo;
    }

    public ArrayList<UserInfoRepVO.MarginSetting> getMarginSettingList() {
        return marginSettingList;
    }

    public void setMarginSettingList(ArrayList<UserInfoRepVO.MarginSetting> marginSettingList) {
        this.marginSettingList = marginSettingList;
    }

    /**
     * Returns the first setting whose breed id equals breedID under TextUtils.equals, so a null
     * breedID matches a setting whose breed id is also null. Returns null when the list is null or
     * nothing matches.
     */
    public UserInfoRepVO.MarginSetting getMarginSettingByBreedID(String breedID) {
        UserInfoRepVO.MarginSetting marginSetting = null;
        if(marginSettingList!=null){
            for(UserInfoRepVO.MarginSetting setting : marginSettingList){
                if(TextUtils.equals(setting.getBreedID(),breedID)){
                    marginSetting = setting;
                    break;
                }
            }
        }
        return marginSetting;
    }

    public void setUserInfo(UserInfoRepVO.UserInfoResult userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Omits userInfo and the margin settings, but the session id does appear in the output.
        return "User{" +
                "userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
