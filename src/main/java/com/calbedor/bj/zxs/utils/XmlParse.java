/*
 * Turns each XML element with a given name into a new object whose String fields are filled by
 * name. A pull-parser loop starts an item at the element's start tag and copies its attributes. It
 * then copies the text of each child element that follows, and adds the item to the list at the
 * element's end tag.
 */
package com.calbedor.bj.zxs.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把 XML 中名为 elementName 的元素转成对象：元素的属性和子元素按名字填入同名的 String 字段
 */
public class XmlParse {

	/**
	 * 解析失败时返回已经解析出的对象
	 */
	public <T> List<T> getXmlList(InputStream in, Class<T> clazz, String elementName) {
		List<T> list = new ArrayList<T>();
		T item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (elementName.equals(name)) {
						// newInstance needs an accessible no-argument constructor; if it fails,
						// parsing stops with the items finished so far.
						item = clazz.newInstance();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							setField(item, parser.getAttributeName(i), parser.getAttributeValue(i));
						}
					} else if (item != null) {
						// nextText reads a child's text and moves to its end tag; a child that
						// contains elements makes it throw, which ends the parse.
						setField(item, name, parser.nextText());
					}
				} else if (event == XmlPullParser.END_TAG && elementName.equals(parser.getName())
						&& item != null) {
					// An item is added only at its own end tag, so an item cut off by an error is
					// lost.
					list.add(item);
					item = null;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void setField(Object item, String name, String value) {
		try {
			Field field = item.getClass().getDeclaredField(name);
			// Only String fields are filled, and others keep their defaults; getDeclaredField sees
			// only the class's own fields, not inherited ones.
			if (field.getType() == String.class) {
				field.setAccessible(true);
				field.set(item, value);
			}
		} catch (NoSuchFieldException e) {
			// 对象中没有这个字段，跳过
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
