/*
 * Pairs a display name with a communication address for the selectable services; both fields are
 * public and are not checked.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo;

/**
 * 可选的服务地址：显示名称和通讯地址
 */
public class ServiceAddress {
	public String name;
	public String address;

	public ServiceAddress(String name, String address) {
		this.name = name;
		this.address = address;
	}
}
