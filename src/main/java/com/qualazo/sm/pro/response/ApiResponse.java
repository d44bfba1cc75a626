/*
 * Holds a reply envelope whose root node the parser subclasses below share, and reads the status
 * carried as attributes of its response element: a description, an error code, and from these a
 * ClientException or null.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.protocol.XmlEnvelope;
import com.qualazo.sm.pro.xml.MxmlNode;

public class ApiResponse extends XmlEnvelope {
    public int code;

    public ApiResponse() {
        this.root = new MxmlNode().createElement(null, "mxml");
    }

    public String getDescription() {
        MxmlNode response = null;
        String message = null;
        response = this.root.getElement(null, "response");
        if (response != null) {
            message = response.getAttributeValue(null, "description");
        }
        return message == null ? "" : message;
    }

    public int getErrorCode() {
        int code;
        MxmlNode response = null;
        String errorcode = null;
        response = this.root.getElement(null, "response");
        if (response == null) {
            // A reply with no response element counts as code -1, so getError then returns an
            // exception with code -1 and an empty description.
            code = -1;
        } else {
            errorcode = response.getAttributeValue(null, "errorcode");
            if (errorcode == null) {
                code = 0;
            } else {
                // A non-numeric errorcode makes Integer.valueOf throw NumberFormatException, which
                // reaches the caller.
                code = Integer.valueOf(errorcode);
            }
        }
        return code;
    }
    /**
     * Check existing error and return related client exception
     */
    public ClientException getError() {
        int code = getErrorCode();
        if (code==0) {
            return null;
        } else {
            return new ClientException(code, getDescription());
        }
    }
}
