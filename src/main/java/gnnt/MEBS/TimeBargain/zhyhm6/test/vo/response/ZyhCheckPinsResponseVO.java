/*
 * Holds the reply to a PIN check: a return code and message plus the user's ID, name, phone, mail
 * and source. Of these fields, only the return code and the source are parsed to numbers.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhCheckPinsResponseVO extends RepVO {
	private CheckPinsResult RESULT;

	public CheckPinsResult getResult() {
		return RESULT;
	}

	public class CheckPinsResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;
		private String SOURCE;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
		
		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}

		public int getSource() {
			// SOURCE is parsed to an int on each call, while toString prints it unparsed.
			return StrConvertTool.strToInt(SOURCE);
		}
		
		/**
		 * Prints the raw string fields, so RETCODE appears as received rather than as the parsed
		 * long. StringBuilder.append writes a null field as the text "null".
		 */
		public String toString() {
			 StringBuilder buffer = new StringBuilder();
			 buffer.append( "CheckPinsResult [" )
				   .append("RETCODE=").append(RETCODE) 
				   .append(", MESSAGE=").append(MESSAGE) 
				   .append(", USERID=").append(USERID)				
				   .append(", NAME=").append(NAME) 
				   .append(", PHONE=").append(PHONE)					   
				   .append(", MAIL=").append(MAIL)
				   .append(", SOURCE=").append(SOURCE)					   
				   .append(']');
			 return buffer.toString();
		}			
	}
}
