package com.qualazo.sm.pro.xml;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An element of an mxml package: a kdom element whose lookups give null instead of throwing, that
 * skips null values and children, and that reads and writes itself as UTF-8 bytes.
 */
public class MxmlNode extends Element {

	/** Reads an mxml document and returns its root element. */
	public static MxmlNode parse(InputStream in) throws IOException, XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in, "UTF-8");
		parser.nextTag();
		MxmlNode root = new MxmlNode().createElement(parser.getNamespace(), parser.getName());
		root.parse(parser);
		return root;
	}

	public static MxmlNode parse(byte[] xml) throws IOException, XmlPullParserException {
		return parse(new ByteArrayInputStream(xml));
	}

	@Override
	public MxmlNode createElement(String namespace, String name) {
		MxmlNode node = new MxmlNode();
		node.namespace = namespace == null ? "" : namespace;
		node.name = name;
		return node;
	}

	/** A new element, not yet attached. */
	public MxmlNode createChild(String namespace, String name) {
		return createElement(namespace, name);
	}

	/**
	 * Null children and the empty whitespace a parser reports for {@code <a></a>} are left out; text
	 * the parser hands over in pieces ("a", "&amp;", "b") is joined into one child.
	 */
	@Override
	public void addChild(int index, int type, Object child) {
		if (child == null || type == IGNORABLE_WHITESPACE) {
			return;
		}
		if ((type == TEXT || type == CDSECT) && index > 0 && index == getChildCount() && isText(index - 1)) {
			children.setElementAt(getChild(index - 1) + (String) child, index - 1);
			types.setCharAt(index - 1, (char) TEXT);
			return;
		}
		super.addChild(index, type, child);
	}

	public void attach(int type, MxmlNode child) {
		addChild(type, child);
	}

	public void setText(int type, String text) {
		addChild(type, text);
	}

	/** A null value leaves the attribute out (and removes one already set). */
	@Override
	public void setAttribute(String namespace, String name, String value) {
		if (value == null && getAttributeValue(namespace, name) == null) {
			return;
		}
		super.setAttribute(namespace, name, value);
	}

	public void addValue(String namespace, String name, String value) {
		setAttribute(namespace, name, value);
	}

	public String getValue(String namespace, String name) {
		return getAttributeValue(namespace, name);
	}

	@Override
	public Object getChild(int index) {
		return index < getChildCount() ? super.getChild(index) : null;
	}

	/** The first child element of that name, or null. */
	@Override
	public MxmlNode getElement(String namespace, String name) {
		int i = indexOf(namespace, name, 0);
		return i < 0 ? null : (MxmlNode) getElement(i);
	}

	public MxmlNode getOrCreateChild(String namespace, String name) {
		MxmlNode child = getElement(namespace, name);
		if (child == null) {
			child = createChild(namespace, name);
			addChild(ELEMENT, child);
		}
		return child;
	}

	@Override
	public String getText(int index) {
		return index < getChildCount() ? super.getText(index) : null;
	}

	/** The text of this element and all elements below it. */
	public String getTextContent() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getChildCount(); i++) {
			Object child = getChild(i);
			sb.append(child instanceof MxmlNode ? ((MxmlNode) child).getTextContent() : isText(i) ? child : "");
		}
		return sb.toString();
	}

	public byte[] toBytes() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			KXmlSerializer serializer = new KXmlSerializer();
			serializer.setOutput(out, "UTF-8");
			write(serializer);
			serializer.flush();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		try {
			return new String(toBytes(), "UTF-8");
		} catch (IOException e) {
			return super.toString();
		}
	}
}
