/*
 * Holds the member information reply: RESULT carries the return code, message, member ID and
 * contact details such as name, address, phones, fax, postal code and e-mail. Each contact getter
 * substitutes "--" when its field is null or empty, so display code gets a placeholder instead of
 * a blank. getDealerID and getRetMessage return the raw value and may return null.
 */
package gnnt.MEBS.espot.m6.vo.response;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/*会员信息*/
public class DealerInfoRepVO extends RepVO {
    private DealerInfoResult RESULT;

    public DealerInfoResult getResult() {
        return RESULT;
    }

    public class DealerInfoResult {

      /*<RESULT>
        <RETCODE>1000</RETCODE>
        <MESSAGE>您的请求已成功</MESSAGE>
        <FI>会员编号</FI>
        <FN>会员名称</FN>
        <AD>联系地址</AD>
        <CM>联系人</CM>
        <PH>电话号码</PH>
        <MO>移动电话</MO>
        <FAX>传真</FAX>
        <PC>邮政编码</PC>
        <EM>电子邮件</EM>
      </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String FI;//会员编号
        private String FN; //会员名称
        private String AD; //联系地址
        private String CM; //联系人
        private String PH; //电话号码
        private String MO; //移动电话
        private String FAX;//传真
        private String PC; //邮政编码
        private String EM; //电子邮件

        /**
         * Converts RETCODE through StrConvertTool.strToLong; it gets no placeholder treatment.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * No placeholder here: a missing FI comes back as null, so a caller using the ID as a key
         * can still tell that it is absent.
         */
        public String getDealerID() {
            return FI;
        }

        /**
         * TextUtils.isEmpty is true for null and for a zero-length string, so both give "--"; a
         * string of spaces is not empty and is returned as is.
         */
        public String getDealerName() {
            if (TextUtils.isEmpty(FN)) {
                return "--";
            }
            return FN;
        }

        public String getAddress() {
            if (TextUtils.isEmpty(AD)) {
                return "--";
            }
            return AD;
        }

        public String getContactName() {
            if (TextUtils.isEmpty(CM)) {
                return "--";
            }
            return CM;
        }

        public String getPhone() {
            if (TextUtils.isEmpty(PH)) {
                return "--";
            }
            return PH;
        }

        public String getMobile() {
            if (TextUtils.isEmpty(MO)) {
                return "--";
            }
            return MO;
        }

        public String getFax() {
            if (TextUtils.isEmpty(FAX)) {
                return "--";
            }
            return FAX;
        }

        public String getPostalcode() {
            if (TextUtils.isEmpty(PC)) {
                return "--";
            }
            return PC;
        }

        /**
         * Same placeholder rule as the other contact getters; a caller cannot tell a real "--"
         * value from a missing e-mail.
         */
        public String getEmail() {
            if (TextUtils.isEmpty(EM)) {
                return "--";
            }
            return EM;
        }


    }
}
