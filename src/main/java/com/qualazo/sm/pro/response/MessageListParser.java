/*
 * Collects the identity attribute of each message child of a reply's response element, in document
 * order, into a list of strings; children with other names are skipped.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.ArrayList;

public class MessageListParser extends ApiResponse {

    public MessageListParser(ApiResponse response) {
        this.root = response.root;
    }

    public ArrayList getMessageIdentities() {
        ArrayList alIdentities = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode message = (MxmlNode) response.getChild(i);
            if (message.getName().equals("message")) {
                // A message without an identity attribute adds null to the list.
                String identity = message.getAttributeValue(null, "identity");
                alIdentities.add(identity);
            }
        }
        return alIdentities;
    }
}
