/*
 * Holds a system-information reply as a RepVO subtype: a RESULT block with a return code, a
 * message, the trading day and many short-coded string values, plus a RESULTLIST block that nests
 * a list of War entries two levels down. Code in this class only reads its fields and nothing here
 * assigns them, so any getter can return null until the fields are filled elsewhere. The getters
 * pass values through unchanged, except the return code, which is converted to a long on each
 * call.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class SystemInfoRepVO extends RepVO {
    private SystemInfoResult RESULT;
    private SystemInfoResultList RESULTLIST;

    public SystemInfoResult getResult() {
        return this.RESULT;
    }

    public SystemInfoResultList getResultList() {
        return this.RESULTLIST;
    }

    /**
     * One list entry pairing WI and WN. It is a non-static inner class, so each instance belongs
     * to an enclosing SystemInfoRepVO.
     */
    public class War {
        private String WI;
        private String WN;

        public String getWarID() {
            return this.WI;
        }

        public String getWarName() {
            return this.WN;
        }
    }

    public class Wars {
        private ArrayList<War> WAR;

        /**
         * Returns the stored list itself, not a copy, so a change made by one caller is seen by
         * every other holder of this reply. The result is null if WAR was never filled.
         */
        public ArrayList<War> getWarList() {
            return this.WAR;
        }
    }

    public class SystemInfoResultList {
        private Wars WARS;

        /**
         * Reaching the entries takes two hops, getResultList().getWarList().getWarList(), and any
         * hop can yield null.
         */
        public Wars getWarList() {
            return this.WARS;
        }
    }

    public class SystemInfoResult {
        private String D;
        private String LSP;
        private String TPT;
        private String DPT;
        private String OVT;
        private String OTM;
        private String TMM;
        private String FPR;
        private String SPR;
        private String OFS;
        private String TFM;
        private String TFR;
        private String DFM;
        private String DFR;
        private String DMM;
        private String DMR;
        private String PTS;
        private String OAB;
        private String OAS;
        private String PAS;
        private String TMD;
        private String RETCODE;
        private String MESSAGE;

        /**
         * This is the only getter here that converts: StrConvertTool turns the RETCODE text into a
         * long, while every other value stays a raw string.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        /**
         * Exposes D under the trade-day name and passes the text through without formatting.
         */
        public String getTradeDay() {
            return this.D;
        }

        public String getLSP() {
            return this.LSP;
        }

        public String getTPT() {
            return this.TPT;
        }

        public String getDPT() {
            return this.DPT;
        }

        public String getOVT() {
            return this.OVT;
        }

        public String getOTM() {
            return this.OTM;
        }

        public String getTMM() {
            return this.TMM;
        }

        public String getFPR() {
            return this.FPR;
        }

        public String getSPR() {
            return this.SPR;
        }

        public String getOFS() {
            return this.OFS;
        }

        public String getTFM() {
            return this.TFM;
        }

        public String getTFR() {
            return this.TFR;
        }

        public String getDFM() {
            return this.DFM;
        }

        public String getDFR() {
            return this.DFR;
        }

        public String getDMM() {
            return this.DMM;
        }

        public String getDMR() {
            return this.DMR;
        }

        public String getPTS() {
            return this.PTS;
        }

        public String getOAB() {
            return this.OAB;
        }

        public String getOAS() {
            return this.OAS;
        }

        public String getPAS() {
            return this.PAS;
        }

        public String getTMD() {
            return this.TMD;
        }
    }
}
