/*
 * Holds the full customization reply for one market: RESULT gives market identity, type, logo,
 * config and quote addresses, rule and interface versions, the M6 switch and upgrade data. Four
 * list wrappers carry trade modes (MRESULTLIST), trade servers (SRESULTLIST), quote servers
 * (QRESULTLIST) and M6 quote servers (QRESULTLIST_M6). Each wrapper returns its REC list
 * unchanged, so a missing wrapper and a missing REC give null at different levels and callers
 * check both. Only the return code and the market type are converted to numbers; every other value
 * stays a string.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/*	定制市场的所有信息*/
public class CustomMarketInfoRepVO extends RepVO {
    /**
     * Scalar market data; the four list fields below are independent, and any of them may be null
     * if the reply lacks that element.
     */
    private MarketResult RESULT;
    private MarketTradeModeResultList MRESULTLIST;
    private MarketTradeServerResultList SRESULTLIST;
    private MarketQuotationServerResultList QRESULTLIST;
    /**
     * Field name keeps the underscore of the QRESULTLIST_M6 tag and stays separate from
     * QRESULTLIST, so the M5 and M6 quote servers never mix.
     */
    private MarketQuotationServerM6ResultList QRESULTLIST_M6;

    public MarketResult getRESULT() {
        return RESULT;
    }

    public MarketTradeModeResultList getMRESULTLIST() {
        return MRESULTLIST;
    }

    public MarketTradeServerResultList getSRESULTLIST() {
        return SRESULTLIST;
    }

    public MarketQuotationServerResultList getQRESULTLIST() {
        return QRESULTLIST;
    }

    public MarketQuotationServerM6ResultList getQRESULTLIST_M6() {
        return QRESULTLIST_M6;
    }

    /**
     * Wrapper whose getter returns REC unchanged, null when no REC entries arrived.
     */
    public class MarketQuotationServerM6ResultList {
    /*	<QRESULTLIST_M6>
                <REC>
                          <NAME>名称</NAME>
                          <IP>行情连接的M6新服务器Ip地址</IP>
                          <SOCKETPORT>端口(socket通信模式)</SOCKETPORT>
                          <HTTPPORT>端口(http通信模式)</HTTPPORT>
                          <SCHEME>定制端对m6 新服务器动态行情的访问协议：http 、https </SCHEME>
                </REC>
            </QRESULTLIST_M6>*/

        private ArrayList<MarketQuotationServerM6> REC;
        public ArrayList<MarketQuotationServerM6> getMarketQuotationServerM6ResultList() {
            return REC;
        }
    }

    /**
     * One M6 quote server; both ports are strings, so a caller parses SOCKETPORT or HTTPPORT to
     * get a port number, and SCHEME holds http or https per the sample.
     */
    public class MarketQuotationServerM6 {
    /*<REC>
                      <NAME>名称</NAME>
                      <IP>行情连接的M6新服务器Ip地址</IP>
                      <SOCKETPORT>端口(socket通信模式)</SOCKETPORT>
                      <HTTPPORT>端口(http通信模式)</HTTPPORT>
                      <SCHEME>定制端对m6 新服务器动态行情的访问协议：http 、https </SCHEME>
            </REC>*/

        private String NAME;//行情连接名称
        private String IP;//行情连接Ip地址
        private String SOCKETPORT;
        private String HTTPPORT;
        private String SCHEME;

        public String getIP() {
            return IP;
        }

        public String getNAME() {
            return NAME;
        }

        public String getSOCKETPORT() {
            return SOCKETPORT;
        }

        public String getHTTPPORT() {
            return HTTPPORT;
        }

        public String getSCHEME() {
            return SCHEME;
        }
    }

    /**
     * Wrapper for the quote servers outside M6; same shape as the M6 wrapper but with a distinct
     * element type.
     */
    public class MarketQuotationServerResultList {

    /*	<QRESULTLIST>
                <REC>
                    <NAME>名称</NAME>
                    <IP>行情连接Ip地址</IP>
                    <SOCKETPORT>端口(socket通信模式)</SOCKETPORT>
                    <HTTPPORT>端口(http通信模式)</HTTPPORT>
                    <SCHEME>定制端对m6 新服务器动态行情的访问协议：http 、https </SCHEME>
                </REC>
            </QRESULTLIST>*/
        private ArrayList<MarketQuotationServer> REC;

        public ArrayList<MarketQuotationServer> getMarketQuotationServerResultList() {
            return REC;
        }
    }

    /**
     * Same five fields as MarketQuotationServerM6 but a separate class, so a change to one is not
     * seen by the other.
     */
    public class MarketQuotationServer {
    /*	<REC>
                <NAME>名称</NAME>
                <IP>行情连接Ip地址</IP>
                <SOCKETPORT>端口(socket通信模式)</SOCKETPORT>
                <HTTPPORT>端口(http通信模式)</HTTPPORT>
                <SCHEME>定制端对m6 新服务器动态行情的访问协议：http 、https </SCHEME>
            </REC>*/
        private String NAME;//行情连接名称
        private String IP;//行情连接Ip地址
        private String SOCKETPORT;
        private String HTTPPORT;
        private String SCHEME;

        public String getIP() {
            return IP;
        }

        public String getNAME() {
            return NAME;
        }

        public String getSOCKETPORT() {
            return SOCKETPORT;
        }

        public String getHTTPPORT() {
            return HTTPPORT;
        }

        public String getSCHEME() {
            return SCHEME;
        }
    }

    /**
     * Wrapper for trade server entries; getter returns REC unchanged or null.
     */
    public class MarketTradeServerResultList {
     /*<SRESULTLIST>
                <REC>
                    <TRADEMODELID>交易方式ID</TRADEMODELID>
                    <TRADENAME>交易方式名称</TRADENAME>
                    <TRADEURL>交易连接的地址</TRADEURL>
                    <TRADETYPE>交易连接类型(0:定制连接，1:模块连接,2:加载连接)</TRADETYPE>
                 </REC>
               </SRESULTLIST>*/

        private ArrayList<MarketTradeServer> REC;

        public ArrayList<MarketTradeServer> getMarketTradeServerResultList() {
            return REC;
        }
    }

    /**
     * Both this list and the trade mode list carry a TRADEMODELID field, so entries of the two
     * lists can be matched by it.
     */
    public class MarketTradeServer {

    /*	<REC>
                    <TRADEMODELID>交易方式ID</TRADEMODELID>
                    <TRADENAME>交易方式名称</TRADENAME>
                    <TRADEURL>交易连接的地址</TRADEURL>
                    <TRADETYPE>交易连接类型(0:定制连接，1:模块连接,2:加载连接)</TRADETYPE>
                 </REC>*/
        private String TRADEMODELID;//交易方式Id
        private String TRADENAME;//交易方式名称
        private String TRADEURL;//交易连接的地址
        /**
         * Raw code; the sample lists 0, 1 and 2 as the connection kinds, and no getter here maps
         * or checks it.
         */
        private String TRADETYPE;//交易连接类型

        public String getTRADEMODELID() {
            return TRADEMODELID;
        }

        public String getTRADENAME() {
            return TRADENAME;
        }

        public String getTRADEURL() {
            return TRADEURL;
        }

        public String getTRADETYPE() {
            return TRADETYPE;
        }
    }

    /**
     * Wrapper for trade mode entries; getter returns REC unchanged or null.
     */
    public class MarketTradeModeResultList {
    /*	<MRESULTLIST>
                <REC>
                    <TRADEMODELID>交易方式ID</TRADEMODELID>
                    <NAME>模块名称</NAME>
                    <ICOURL>图标连接的地址</ICOURL>
                    <MODULEID>模块ID</MODULEID>
                </REC>
            </MRESULTLIST>*/
        private ArrayList<MarketTradeMode> REC;

        public ArrayList<MarketTradeMode> getMarketTradeModeResultList() {
            return REC;
        }
    }

    /**
     * One module entry: trade mode ID, module name, icon address and module ID, all kept as
     * strings.
     */
    public class MarketTradeMode {
     /*	<REC>
                    <TRADEMODELID>交易方式ID</TRADEMODELID>
                    <NAME>模块名称</NAME>
                    <ICOURL>图标连接的地址</ICOURL>
                    <MODULEID>模块ID</MODULEID>
                </REC>*/
        private String TRADEMODELID;//交易方式Id
        private String NAME;//模块名称
        private String ICOURL;//图标连接的地址
        private String MODULEID;//模块ID

        public String getTRADEMODELID() {
            return TRADEMODELID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getICOURL() {
            return ICOURL;
        }

        public String getMODULEID() {
            return MODULEID;
        }
    }

    /**
     * Scalar market fields; apart from RETCODE only ST is converted, by getST.
     */
    public class MarketResult {
      /*<RESULT>
        <RETCODE>1000</RETCODE>
        <MESSAGE>您的请求已成功</MESSAGE>
        <MUPTIME>定制信息最近一次的更新时间</MUPTIME>
        <ID>市场编号</ID>
        <NAME>市场名称</NAME>
        <ST>市场类型(0:普通市场,1:期货市场,2:现货市场)</ST>
        <SORT>市场排序</SORT>
        <LOGO>市场LOGO图片地址(可实现动态更改)</LOGO>
        <ISSHOW>是否在选择市场中显示：(1:显示定制端,2:显示Demo)</ISSHOW>
        <AURL>获取市场配置文件地址(上线时该地址统一)</AURL>
        <HQI>行情连接地址(M5)</HQI>
        <HQI_M6>M6行情连接地址 [选填：该连接适用于Demo和M6新版本]</HQI_M6>
        <FILESERVER>服务图片访问地址</FILESERVER>
        <DS>当前所用交易规则版本,0-交易规则1.0,[1-交易规则2.0(包括交易规则3.0)](多字符标识多个交易规则)</DS>
        <IS>当前所用查询接口版本,0-查询接口1.0,1-查询接口2.0[,2-查询接口3.0](默认为2.0接口)(多字符标识多个交易规则)</IS>
        <M6>M6状态(0标识当前M5市场，1标识交易切换为M6)</M6>
        <FORCEDUPDATE>强制更新[1-是|0-否]</FORCEDUPDATE>
        <FRAMEVERSIONNO>升级的版本号</FRAMEVERSIONNO>
        <VERSIONNAME>升级的版本名称</VERSIONNAME>
        <FRAMEUPDATEPATH>升级基础版本url</FRAMEUPDATEPATH>
        <WEBSITE>市场网址</WEBSITE>
        <COPYRIGHT>市场版权所有</COPYRIGHT>
        <CUSTPHONE>市场客服电话</CUSTPHONE>
        <MAIL>市场电子邮箱</MAIL>
        <PUBLISHDATE>发布时间</PUBLISHDATE>
      </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String MUPTIME;//定制信息最近一次的更新时间
        private String ID;//市场编号
        private String NAME;//市场名称
        private String ST;//市场类型(0:普通市场,1:期货市场,2:现货市场)
        private String SORT;//市场排序
        private String LOGO;//市场LOGO图片地址(可实现动态更改)
        /**
         * Raw code string; the getter returns it without checking it against the listed values 1
         * and 2.
         */
        private String ISSHOW;//是否在选择市场中显示
        //1:显示定制端
        //2:显示Demo
        private String AURL;//获取市场配置文件地址
        private String HQI;//行情地址
        private String HQI_M6;//M6行情地址
        private String FILESERVER;//图片地址
        private String DS;//当前所用交易规则版本,0-交易规则1.0,[1-交易规则2.0(包括交易规则3.0)](多字符标识多个交易规则)
        private String IS;//当前所用查询接口版本,0-查询接口1.0,1-查询接口2.0,[2-查询接口3.0](默认为2.0接口)(多字符标识多个交易规则)
        private String M6;//M6状态(空或不存在标识当前M5市场，1标识交易切换为M6)
        private String FORCEDUPDATE;//是否强制升级，1-是|0-否
        private String FRAMEVERSIONNO;//升级的版本号
        private String VERSIONNAME;//升级的版本名称
        private String FRAMEUPDATEPATH;//升级基础版本url
        private String WEBSITE;//网址
        private String COPYRIGHT;//市场版权所有
        private String CUSTPHONE;//客服电话
        private String MAIL;//电子邮箱
        private String PUBLISHDATE;//发布时间

        /**
         * Returns a boxed Long, unlike the long getRetCode of the other replies here; comparing
         * two Long values with == compares references, so use equals or unbox first.
         */
        public Long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getMESSAGE() {
            return MESSAGE;
        }

        /**
         * Update time returned as received text; parse it before comparing with another time.
         */
        public String getMarketUpdateTime() {
            return MUPTIME;
        }

        public String getID() {
            return ID;
        }

        public String getName() {
            return NAME;
        }

        /**
         * Converts ST with StrConvertTool.strToInt; the getter does no range check against the
         * listed codes 0, 1 and 2.
         */
        public int getST() {
            return StrConvertTool.strToInt(ST);
        }

        /**
         * SORT stays text, so ordering markets by it directly puts "10" before "9"; parse it to
         * sort numerically.
         */
        public String getSORT() {
            return SORT;
        }

        public String getLOGO() {
            return LOGO;
        }

        public String getISSHOW() {
            return ISSHOW;
        }

        public String getAURL() {
            return AURL;
        }

        public String getHQI() {
            return HQI;
        }

        /**
         * Separate from HQI and marked optional in the sample, so it may be null or empty when
         * only the M5 address is sent.
         */
        public String getHQI_M6() {
            return HQI_M6;
        }

        public String getFILESERVER() {
            return FILESERVER;
        }

        /**
         * Returns the whole DS string; since several characters can each name a rule version, test
         * it with contains rather than equals, e.g. "01" holds both 0 and 1.
         */
        public String getDS() {
            return DS;
        }

        /**
         * Same multi-character rule as DS, e.g. "12" lists interface versions 1 and 2.
         */
        public String getIS() {
            return IS;
        }

        /**
         * Raw M6 flag; per the field comment an empty or absent value means the M5 market, so null
         * must be handled like empty, and "1" means trade switched to M6.
         */
        public String getM6() {
            return M6;
        }

        /**
         * Flag as text; "1".equals(getFORCEDUPDATE()) treats a null value as not forced.
         */
        public String getFORCEDUPDATE() {
            return FORCEDUPDATE;
        }

        public String getFRAMEVERSIONNO() {
            return FRAMEVERSIONNO;
        }

        public String getVERSIONNAME() {
            return VERSIONNAME;
        }

        public String getFRAMEUPDATEPATH() {
            return FRAMEUPDATEPATH;
        }

        public String getWEBSITE() {
            return WEBSITE;
        }

        public String getCOPYRIGHT() {
            return COPYRIGHT;
        }

        public String getCUSTPHONE() {
            return CUSTPHONE;
        }

        public String getMAIL() {
            return MAIL;
        }

        public String getPUBLISHDATE() {
            return PUBLISHDATE;
        }
    }

}
