/*
 * Holds an outgoing XML message: a root node plus lists of binary parts and of file names to send,
 * both starting empty. toString renders the root.
 */
package com.qualazo.sm.pro.protocol;

import com.qualazo.sm.pro.xml.MxmlNode;

import java.util.ArrayList;
import java.util.List;

public abstract class XmlEnvelope {

	/**
     * 请求的根节点
     */
    public MxmlNode root;

    /**
     * SM协议中的部分二进制部分清单
     */
    public List parts;

    /**
     * 以附件方式发送的文件清单
     */
    public List files;
    
    protected XmlEnvelope() {
        parts = new ArrayList();
        files = new ArrayList();
    }
    
    public String toString() {
        // Needs root to be set first; RequestBase's constructor does this.
        return this.root.toString();
    }

}
