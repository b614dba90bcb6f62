/*
 * Holds the reply to a variety property query: RESULT carries only the return code and message,
 * and RESULTLIST carries a list of property definitions (REC). Each definition holds a property
 * type, an ID and a name, flags such as whether it has a value dictionary, must be entered or is
 * used for search, its order and input types, and an optional CPS wrapper of property entries. All
 * values stay strings; only the return code is converted to long.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/*品种属性查询返回*/
public class CommodityPropertyQueryRepVO extends RepVO {
    private CommodityPropertyQueryResult RESULT;
    /**
     * May be null when the reply had no RESULTLIST element; check it before calling
     * getCommodityPropertyList.
     */
    private CommodityPropertyQueryResultList RESULTLIST;
    public CommodityPropertyQueryResult getResult(){
        return RESULT;
    }

    public CommodityPropertyQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class CommodityPropertyQueryResultList {
        private ArrayList<CommodityProperty> REC;

        /**
         * Returns REC directly, with no wrapper level, so it is null when the reply had no REC
         * entries.
         */
        public ArrayList<CommodityProperty> getCommodityPropertyList() {
            return REC;
        }
    }

    /**
     * Wrapper for the CPS element; getPropertyInfoList returns its CP list unchanged, null if
     * absent.
     */
    public class PropertyList {
    /*<CPS>
        <CP>商品属性ID#商品属性名称</CP>
        <CP>商品属性ID#商品属性名称</CP>
        <CP>商品属性ID#商品属性名称</CP>
    </CPS>*/

        private ArrayList<PropertyInfo> CP;//属性信息列表

        public ArrayList<PropertyInfo> getPropertyInfoList() {
            return CP;
        }

    }

    public class PropertyInfo {
        private String CPI;//商品属性ID
        private String CPN;//商品属性名称

        public String getCommodityPropertyID() {
            return CPI;
        }

        public String getCommodityPropertyName() {
            return CPN;
        }
    }

    /**
     * Flag fields HVD, STC, SEC and INS come back as raw strings; per the sample HVD uses 0 for no
     * value dictionary and 1 for one, so compare text, not booleans.
     */
    public class CommodityProperty {
    /*<REC>
                    <PT>商品属性类型</PT>
                    <BPI>品种属性ID</BPI>
                    <BPN>品种属性名</BPN>
                    <HVD>是否有值字典（0：无值字典，1:有值字典）</HVD>
                    <STC>是否需要检测</STC>
                    <SEC>是否用于检索</SEC>
                    <SOR>顺序</SOR>
                    <INS>必传</INS>
                    <FDT>支持的数据输入类型FD1,FD2</FDT>
                    <CPS>
                        <CP>商品属性ID#商品属性名称</CP>
                        <CP>商品属性ID#商品属性名称</CP>
                        <CP>商品属性ID#商品属性名称</CP>
                    </CPS>
                </REC>*/
        private String HVD;//是否有值字典
        private String STC;//是否需要检测
        private String SEC;//是否用于检索
        private String INS;//必传
        private String SOR;//顺序
        private String PT;//商品属性类型
        private String PI;//品种类型ID
        private String BPI;//品种属性ID
        private String BPN;//品种属性名
        private String FDT;//支持的数据类型
        private PropertyList CPS;//属性信息列表

        public String getPropertyType() {
            return PT;
        }
        public String getPropertyTypeId() {
            return PI;
        }
        public String getBreedPropertyID() {
            return BPI;
        }
        public String getBreedPropertyName() {
            return BPN;
        }
        public String getIsValueDictionary() {
            return HVD;
        }
        public String getIsUsedToCheck() {
            return STC;
        }
        public String getIsUsedToSearch() {
            return SEC;
        }
        /**
         * SOR is text, so ordering by it directly puts "10" before "9"; parse it to sort
         * numerically.
         */
        public String getSortNum() {
            return SOR;
        }
        public String getIsMustInput() {
            return INS;
        }
        public String getSupportedInputType() {
            return FDT;
        }
        /**
         * Returns the CPS wrapper itself, not its list; callers then call getPropertyInfoList and
         * must check both levels for null.
         */
        public PropertyList getPropertyList() {
            return CPS;
        }
    }

    public class CommodityPropertyQueryResult {
    /*<RESULT>
        <RETCODE>1000</RETCODE>
        <MESSAGE>您的请求已成功</MESSAGE>
      </RESULT>*/
        private String RETCODE;//返回码
        private String MESSAGE;//返回信息

        /**
         * Converts RETCODE through StrConvertTool.strToLong; MESSAGE is returned as is.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

}
