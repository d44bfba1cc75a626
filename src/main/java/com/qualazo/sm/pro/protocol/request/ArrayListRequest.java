/*
 * Builds an "ErrorReport" request with one error child per list item. Each item is cast to
 * DeviceProfile, and its id, time and version become values while its content becomes text.
 * setAccount adds the account id to the same request element.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.ArrayList;

/**
 * An error report: one "error" element per stored report in the list.
 */
public class ArrayListRequest extends RequestBase {

    /**
     * 构造函数
     */
    public ArrayListRequest(ArrayList list) {
        super();
        this.initRequest();
        this.setOperation("ErrorReport");
        MxmlNode request = root.getOrCreateChild(null, "request");
        for (Object item : list) {
            // Every list element must be a DeviceProfile, or the cast throws ClassCastException;
            // an empty list yields a request with no error children.
            DeviceProfile error = (DeviceProfile) item;
            MxmlNode node = request.createChild(null, "error");
            node.addValue(null, "id", error.id);
            node.addValue(null, "time", String.valueOf(error.time));
            node.addValue(null, "version", error.belongVersion);
            node.setText(MxmlNode.TEXT, error.content);
            request.attach(MxmlNode.ELEMENT, node);
        }
    }

    /**
     * The account the reports come from.
     */
    public void setAccount(int accountId) {
        // Writes the account into the request element, as a value next to the error children.
        root.getOrCreateChild(null, "request").addValue(null, "account", String.valueOf(accountId));
    }
}
