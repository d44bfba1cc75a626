package com.aldelio.pns;

import android.net.LocalServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Robolectric has no abstract local sockets: a name is taken by the first socket bound to it until closed. */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    private static final Set<String> taken = new HashSet<>();
    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        synchronized (taken) {
            if (!taken.add(name)) {
                throw new IOException("Address already in use");
            }
        }
        this.name = name;
    }

    @Implementation
    protected void close() {
        synchronized (taken) {
            taken.remove(name);
        }
    }
}
