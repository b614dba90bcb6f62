/*
 * Holds a start-up response: a status, a type string, and plain and HTTPS addresses for a default
 * and a custom market, with getters and setters only.
 */
package gnnt.MEBS.espot.m6.vo;

public class StartInfo {
	private String status;
	private String TYPE;
	private String URL;
	private String URLHTTPS;
	private String customMarketURL;
	private String customMarketURLHTTPS;
	public String getCustomMarketURL() {
		return customMarketURL;
	}
	public void setCustomMarketURL(String customMarketURL) {
		this.customMarketURL = customMarketURL;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getURL() {
		return URL;
	}
	/**
	 * The parameter is uRL and the field is URL, so this plain assignment sets the field; URLHTTPS
	 * and TYPE follow the same pattern.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getCustomMarketURLHTTPS() {
		return customMarketURLHTTPS;
	}
	public void setCustomMarketURLHTTPS(String customMarketURLHTTPS) {
		this.customMarketURLHTTPS = customMarketURLHTTPS;
	}
	public String getURLHTTPS() {
		return URLHTTPS;
	}
	public void setURLHTTPS(String uRLHTTPS) {
		URLHTTPS = uRLHTTPS;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
}
