/*
 * Holds a user-information reply. RESULT carries trader, dealer and contact details, four right
 * flags, further coded values and the return code. RESULTLIST carries MarginSetting entries, each
 * pairing a breed id with a margin type and value. Most getters pass stored text through
 * unchanged, but two derive booleans: one from the buy and sell entrust flags and one from a
 * substring test on MDR.
 */
package gnnt.MEBS.espot.m6.vo.response;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class UserInfoRepVO extends RepVO {
    private UserInfoResult RESULT;
    private UserInfoResultList RESULTLIST;

    public UserInfoResult getResult() {
        return this.RESULT;
    }

    public UserInfoResultList getResultList() {
        return this.RESULTLIST;
    }

    /**
     * One margin entry. All three values stay as text, so any numeric use of R must parse it at
     * the call site.
     */
    public class MarginSetting {
        private String CID;
        private String MD;
        private String R;

        public String getBreedID() {
            return this.CID;
        }

        public String getMarginType() {
            return this.MD;
        }

        public String getMarginValue() {
            return this.R;
        }
    }

    public class UserInfoResultList {
        private ArrayList<MarginSetting> MRG;

        /**
         * Returns the stored list itself, or null when MRG was never filled. Its name matches the
         * outer getter, so a full chain reads getResultList().getResultList().
         */
        public ArrayList<MarginSetting> getResultList() {
            return this.MRG;
        }
    }

    public class UserInfoResult {
        private String TI;
        private String UI;
        private String TN;
        private String FI;
        private String FN;
        private String FT;
        private String AD;
        private String CM;
        private String PH;
        private String MO;
        private String FAX;
        private String PC;
        private String EM;
        private String CT;
        private String MT;

        /**
         * BSR and SSR feed isCanPublishEntrust. BPR and SPR are exposed only through their own
         * getters.
         */
        private String BSR;
        private String SSR;
        private String BPR;
        private String SPR;
        private String IPF;
        private String RETCODE;
        private String MESSAGE;
        private String MDR;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public String getTraderID() {
            return this.TI;
        }

        public String getUserName() {
            return this.UI;
        }

        public String getTraderName() {
            return this.TN;
        }

        public String getDealerID() {
            return this.FI;
        }

        public String getDealerName() {
            return this.FN;
        }

        public String getDealerType() {
            return this.FT;
        }

        public String getAddress() {
            return this.AD;
        }

        public String getContactName() {
            return this.CM;
        }

        public String getPhone() {
            return this.PH;
        }

        public String getMobilePhone() {
            return this.MO;
        }

        public String getFax() {
            return this.FAX;
        }

        public String getPostalcode() {
            return this.PC;
        }

        public String getEmail() {
            return this.EM;
        }

        public String getCreateTime() {
            return this.CT;
        }

        public String getModifyTime() {
            return this.MT;
        }

        public String getBuyEntrustRight() {
            return this.BSR;
        }

        public String getSellEntrustRight() {
            return this.SSR;
        }

        public String getBuyOrderRight() {
            return this.BPR;
        }

        public String getSellOrderRight() {
            return this.SPR;
        }

        public String getCanCheckMustBargain() {
            return this.IPF;
        }

        /**
         * True when either BSR or SSR is exactly "1", and any other value, null included, counts
         * as no right. Example: BSR "0" with SSR "1" gives true, and BSR null with SSR "2" gives
         * false. The order rights BPR and SPR play no part.
         */
        public boolean isCanPublishEntrust() {
            return "1".equals(this.BSR) || "1".equals(this.SSR);
        }

        public boolean isHaveBankInterface() {
            // TextUtils.isEmpty is true for null or zero length, so a missing or empty MDR gives
            // false before contains runs. The test looks for 104 anywhere in the text, without
            // splitting it into parts. For example, MDR "101,104" gives true and "101" gives
            // false.
            return !TextUtils.isEmpty(this.MDR)
                    && this.MDR.contains("104");
        }
    }
}
