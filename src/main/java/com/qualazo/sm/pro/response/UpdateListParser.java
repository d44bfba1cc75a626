/*
 * Collects getText(0) of each update child of the response element, in document order, into a
 * list; children with other names are skipped.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.ArrayList;
import java.util.List;

public class UpdateListParser extends ApiResponse {

    public UpdateListParser(ApiResponse response) {
        this.root = response.root;
    }

    public List getUpdates() {
        ArrayList alUpdates = new ArrayList();
        MxmlNode response = this.root.getElement(null, "response");
        int elements = response.getChildCount();
        for (int i = 0; i < elements; i++) {
            MxmlNode update = (MxmlNode) response.getChild(i);
            if (update.getName().equals("update")) {
                alUpdates.add(update.getText(0));
            }
        }
        return alUpdates;
    }
}
