/*
 * Builds a "Fetch" request. addIdentity appends identity elements under the request's type.
 * addPart then attaches part descriptions to the identities whose value matches. addType appends a
 * separate type element with a value and returns it.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * 邮件提取数据请求
 */
public class FetchRequest extends RequestBase {

    /**
     * 构造函数
     */
    public FetchRequest() {
        super();
        this.initRequest();
        this.setOperation("Fetch");
    }

    /**
     * 标识
     *
     * @param identity 邮件标识
     */
    public void addIdentity(String identity) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");

        // <identity>
        MxmlNode identityNode = type.createChild(null, "identity");
        identityNode.addValue(null, "value", identity);
        type.attach(MxmlNode.ELEMENT, identityNode);
    }

    /**
     * 邮件部分
     *
     * @param identity 邮件标识
     * @param value    部分类型
     * @param order    附件序号
     * @param position 附件查询起始位置
     * @param length   附件长度
     * @param html     是否HTML
     */
    public void addPart(String identity, String value, String order,
                        long position, long length, boolean html) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");
        int count = type.getChildCount();
        for (int i = 0; i < count; i++) {

            MxmlNode identityNode = (MxmlNode) type.getChild(i);
            if (!identityNode.getName().equals("identity")) {
                continue;
            }

            // Only identity children with an equal value get the part; duplicates each get one,
            // and no match adds nothing.
            if (!identityNode.getValue(null, "value").equals(identity)) {
                continue;
            }

            // <part>
            MxmlNode part = identityNode.createChild(null, "part");

            // <part><value>
            part.addValue(null, "value", value);

            // <part><order>
            if (order != null && order.length() != 0) {
                // The order is written only when non-null and non-empty.
                part.addValue(null, "order", order);
            }

            // <part><position>
            if (position != 0L || length != 0L) {
                // The position is written when either number is non-zero; for example, position 0
                // with length 500 still writes position "0".
                part.addValue(null, "position", String.valueOf(position));
            }

            // <part><length>
            if (length != 0L) {
                // The length is omitted when it is zero.
                part.addValue(null, "length", String.valueOf(length));
            }

            // Written as "true" or "false".
            part.addValue(null, "html", String.valueOf(html));
            identityNode.attach(MxmlNode.ELEMENT, part);
        }
    }

    /**
     * 添加type节点
     *
     * @param string 类型值
     * @return type节点
     */
    public MxmlNode addType(String string) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.createChild(null, "type");
        type.addValue(null, "value", string);
        request.attach(MxmlNode.ELEMENT, type);
        // The new type node is returned so the caller can add more children to it.
        return type;
    }
}
