package com.qualazo.sm.pro.protocol.request;

import java.util.ArrayList;

/**
 * The list argument is ignored, and no request node is created.
 */
public class ArrayListRequest extends RequestBase {

    /**
     * 构造函数
     */
    public ArrayListRequest(ArrayList list) {
        super();
    }
}
