/*
 * Holds the reply to a breed attribute query as raw strings and turns some of them into numbers
 * when they are read. getResult gives the return code and message, and getResultList gives the
 * records. Each record is a BreedAttrInfo whose VDL field nests a ValueDictionary holding
 * ValueData entries. The nested classes are inner, not static, so each instance belongs to an
 * enclosing BreedAttrQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class BreedAttrQueryRepVO extends RepVO {

	/**
	 * No code in this class assigns RESULT or RESULTLIST, so both stay null until they are filled
	 * from outside.
	 */
	private BreedAttrResult RESULT;
	private BreedAttrResultList RESULTLIST;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.BreedAttrQueryRepVO.BreedAttrResult getResult() {
		return RESULT;
	}

	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.BreedAttrQueryRepVO.BreedAttrResultList getResultList() {
		return RESULTLIST;
	}

	public class BreedAttrResult{
		private String RETCODE;
		private String MESSAGE;
		
		/**
		 * Parses RETCODE with StrConvertTool.strToLong on every call and leaves the stored string
		 * unchanged.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getMessage() {
			return MESSAGE;
		}
	}

	public class BreedAttrResultList{
		private ArrayList<BreedAttrInfo> REC;

		public ArrayList<BreedAttrInfo> getBreedAttrResultList() {
			return REC;
		}
	}

	public class BreedAttrInfo{
		private String PI;
		private String PN;
		private String HVD;
		private ValueDictionary VDL;
		private String SN;
		private String IR;
		private String PVT;
		private String PTI;
		
		public String getAtrrID() {
			return PI;
		}
		public String getAttrName() {
			return PN;
		}
		/**
		 * Parses HVD to an int on every call. The dictionary itself is reached through
		 * getValueDictionaryList.
		 */
		public int getHaveValueDictionary() {
			return StrConvertTool.strToInt(HVD);
		}
		public ValueDictionary getValueDictionaryList() {
			return VDL;
		}
		/**
		 * SN is returned as text and not converted like the int getters beside it.
		 */
		public String getSortNum() {
			return SN;
		}
		public int getIsNotRequired() {
			return StrConvertTool.strToInt(IR);
		}
		public int getProtertyType() {
			return StrConvertTool.strToInt(PVT);
		}
		public String getProtertyTypeNum() {
			return PTI;
		}
		
	}

	
	public class ValueDictionary{
		private ArrayList<ValueData> VD;
		public ArrayList<ValueData> getValueData() {
			return VD;
		}
	}
	
	/**
	 * ValueData is the only type here with a setter, so its value can be replaced after the reply
	 * is read.
	 */
	public class ValueData{
		private String	V;
		public String getValue() {
			return V;
		}
		public void setValue(String value) {
			this.V = value;
		}
	}
}
