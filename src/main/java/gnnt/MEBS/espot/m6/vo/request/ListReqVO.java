/*
 * Builds request XML by reflection, so subclasses only declare fields. toXmlString opens
 * MEBS_MOBILE and a REQ element named by protocolName, then getValue writes the object's fields
 * inside it, recursing into List elements and nested-class objects. The serializer field is shared
 * by toXmlString and every recursive getValue call, and each toXmlString call replaces it.
 */
package gnnt.MEBS.espot.m6.vo.request;

import android.text.TextUtils;
import android.util.Xml;

import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 该类中解析包含有List集合的子类。
 */
public abstract class ListReqVO extends ReqVO {

	private XmlSerializer serializer;
	private String tag;

	public ListReqVO() {
		// getClass runs on the subclass instance, so the log tag is the subclass's full class
		// name.
		tag = this.getClass().getName();
	}

	@Override
	public String toXmlString(boolean ignoreSign) {
		if (protocolName == null || protocolName.length() == 0) {
			throw new IllegalArgumentException("请求包的协议名称不能为空！");
		}
		serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			serializer.setOutput(sw);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "MEBS_MOBILE");
			serializer.startTag("", "REQ");
			serializer.attribute("", "name", protocolName);
			getValue(this);
			serializer.endTag("", "REQ");
			serializer.endTag("", "MEBS_MOBILE");
			serializer.endDocument();
		} catch (Exception e) {
			GnntLog.e(tag, "将请求包转换为xml字符串时出现问题，问题原因：" + e.getMessage());
			throw new IllegalStateException("将请求包转换为xml字符串时出现问题", e);
		}
		// replaceAll rewrites every "utf-8" in the text. That turns the declaration's encoding
		// into GBK, and it also alters the same text inside any field value.
		return sw.toString().replaceAll("utf-8", "GBK");
	}

	/**
	 * 获取发送变量的值，以字段名作为报文标签名写入
	 * 
	 * @param obj
	 * @throws Exception
	 */
	private void getValue(Object obj) throws Exception {
		// Only the runtime class's own declared fields are read, so ListReqVO's serializer and tag
		// never appear in the output. Fields that are not a String, a List or a member class are
		// skipped.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			if (!field.isAccessible()) {
				field.setAccessible(true);
				String typeName = field.getType().getName();
				if (typeName.equals("java.lang.String")) {
					Object tmpStr = field.get(obj);
					if (tmpStr != null) {
						if (!TextUtils.isEmpty(tmpStr.toString())) {
							serializer.startTag("", field.getName());
							serializer.text(tmpStr.toString());
							serializer.endTag("", field.getName());
						}
					}
				} else if (List.class.isAssignableFrom(field.getType())) {
					Object object = field.get(obj);
					if (object != null) {
						Class<?> listSub = object.getClass();
						// Each element becomes its own tag named after the List field, so a field
						// items holding two objects yields two items elements, and a null element
						// leaves an empty one.
						int size = ((Integer) listSub.getMethod("size").invoke(object)).intValue();
						for (int i = 0; i < size; i++) {
							serializer.startTag("", field.getName());
							Object get = listSub.getMethod("get", int.class).invoke(object, i);
							if (get != null) {
								getValue(get);
							}
							serializer.endTag("", field.getName());
						}
					}
				} else if (field.getType().isMemberClass()) {
					// A String field is skipped when null or empty, but a nested-class field
					// always writes its tag, which is left empty when the value is null.
					serializer.startTag("", field.getName());
					Object fieldObj = field.get(obj);
					if (fieldObj != null) {
						getValue(fieldObj);
					}
					serializer.endTag("", field.getName());
				}
			}

		}
	}
}
