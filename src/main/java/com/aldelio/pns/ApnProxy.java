/*
 * Carries one APN proxy string and the detector that produced it.
 */
package com.aldelio.pns;

public class ApnProxy {
    public String proxy;
    final ApnProxyDetector detector;

    public ApnProxy(ApnProxyDetector detector) {
        this.detector = detector;
    }

}
