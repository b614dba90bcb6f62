/*
 * Holds a template list reply. RESULT gives the return code, the message and a total record count,
 * and RESULTLIST holds the REC entries as TemplateInfo objects. Besides the values read from the
 * reply, each TemplateInfo keeps two fields of its own, isGroup and groupName. These two are set
 * through setters and start as false and an empty string.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class TemplateRepVO extends RepVO {
    private TemplateResult RESULT;
    private TemplateResultList RESULTLIST;

    public TemplateResult getResult() {
        return this.RESULT;
    }

    public TemplateResultList getResultList() {
        return this.RESULTLIST;
    }

    public class TemplateInfo {
        private String I;
        private String B;
        private String N;
        private String C;
        private String Q;
        private String P;
        private String PER;
        private String BS;
        private String T;
        private String TP;
        private String V;
        /**
         * These are the only fields in the file with initial values and setters, so they can be
         * changed after the reply is read.
         */
        private boolean isGroup = false;
        private String groupName = "";

        public String getID() {
            return this.I;
        }

        public String getTitle() {
            return this.N;
        }

        public String getClassifyID() {
            return this.B;
        }

        public String getCommodityName() {
            return this.C;
        }

        public String getQuantity() {
            return this.Q;
        }

        public String getPrice() {
            return this.P;
        }

        public String getPeriod() {
            return this.PER;
        }

        public String getBuyOrSell() {
            return this.BS;
        }

        public String getGroupName() {
            return this.groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public boolean isGroup() {
            return this.isGroup;
        }

        public void setGroup(boolean group) {
            this.isGroup = group;
        }

        /**
         * Maps BS to a label: "1" gives 买, "2" gives 卖, and anything else, null included, gives an
         * empty string. equals is called on the literal, so a null BS cannot throw.
         */
        public String getBuyOrSellString() {
            return "1".equals(this.BS) ? "买" : "2".equals(this.BS) ? "卖" : "";
        }

        public String getIsValid() {
            return this.V;
        }

        public String getType() {
            return this.T;
        }

        /**
         * TP is converted to an int through StrConvertTool, whereas getType returns T as text.
         */
        public int getTemplateType() {
            return StrConvertTool.strToInt(this.TP);
        }
    }

    public class TemplateResultList {
        private ArrayList<TemplateInfo> REC;

        /**
         * Widens the stored ArrayList to List but returns the same object, so a caller's edits
         * change this reply.
         */
        public List<TemplateInfo> getTemplateList() {
            return this.REC;
        }
    }

    public class TemplateResult {
        private String RETCODE;
        private String MESSAGE;
        private String TRD;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        /**
         * Unlike getTemplateType, this call passes -1 to strToInt as an extra argument alongside
         * TRD.
         */
        public int getTotalNumber() {
            return StrConvertTool.strToInt(this.TRD, -1);
        }
    }
}
