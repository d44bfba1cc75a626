/*
 * Builds a "Delete" request. setIdentity appends identity elements under the request's type
 * element, reached through getOrCreateChild. setType appends a new type element, with its value,
 * each time it is called.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * 删除数据请求
 */
public class DeleteRequest extends RequestBase {

    /**
     * 构造函数
     */
    public DeleteRequest() {
        super();
        this.initRequest();
        this.setOperation("Delete");
    }

    /**
     * 设置删除数据
     *
     * @param identity 邮件标识
     */
    public void setIdentity(String identity) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        MxmlNode type = request.getOrCreateChild(null, "type");

        // <identity>
        MxmlNode identityNode = type.createChild(null, "identity");
        identityNode.addValue(null, "value", identity);
        type.attach(MxmlNode.ELEMENT, identityNode);
    }

    /**
     * 设置删除类型
     *
     * @param type 删除类型
     */
    public void setType(String type) {
        MxmlNode request = root.getOrCreateChild(null, "request");
        // createChild is used here, not getOrCreateChild, so each call adds another type element.
        MxmlNode typeNode = request.createChild(null, "type");
        typeNode.addValue(null, "value", type);
        request.attach(MxmlNode.ELEMENT, typeNode);
    }
}
