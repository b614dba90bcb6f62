/*
 * Plain bean for the update description: four properties are set one by one and read back
 * unchanged, with no checks, so any value including null is stored as given.
 */
package gnnt.MEBS.espot.m6.vo;

/**
 * 版本更新信息：版本说明 JSON 中 "android" 节点的内容
 * （versionName、updatePath、versionNum、forceUpdate）。
 */
public class AppInfo {
    /** 版本名称 */
    private String versionName;
    /** 安装包下载地址 */
    private String updatePath;
    /** 版本号，与本地 versionCode 比较 */
    private String versionNum;
    /** 是否强制更新 */
    private boolean forceUpdate;

    /**
     * Fields start null and false, so an unset forceUpdate reads as not forced.
     */
    public AppInfo() {
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public String getVersionNum() {
        return versionNum;
    }

    /**
     * The version number is kept as text; no parsing happens here.
     */
    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
