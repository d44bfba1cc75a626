/*
 * Reads the server host and two ports from the server, tport and dport elements of a reply's
 * response element into an MxmlServer.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.xml.MxmlNode;

public class ServerInfoParser extends ApiResponse {

    public ServerInfoParser(ApiResponse response) {
        this.root = response.root;
    }

    public MxmlServer getServerInfo() {
        MxmlServer server = new MxmlServer();
        MxmlNode response = this.root.getElement(null, "response");
        MxmlNode xserver = response.getElement(null, "server");
        MxmlNode xtport = response.getElement(null, "tport");
        MxmlNode xdport = response.getElement(null, "dport");
        server.host = xserver.getText(0);
        // All three elements are required and both ports must be numeric, otherwise
        // NullPointerException or NumberFormatException is thrown.
        server.tunnelPort = Integer.valueOf(xtport.getText(0));
        server.port = Integer.valueOf(xdport.getText(0));
        return server;
    }
}
