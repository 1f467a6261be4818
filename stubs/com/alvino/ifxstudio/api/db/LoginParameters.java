// Stand-in for the host IDE's API (Informix studio): the login parameters of a session.
package com.alvino.ifxstudio.api.db;

import java.net.InetAddress;

public class LoginParameters {
    private final String server;

    LoginParameters(String server) {
        this.server = server;
    }

    public String getParameterValue(String name) {
        if ("USER".equals(name)) {
            return "informix";
        }
        if ("SERVER".equals(name)) {
            return server;
        }
        if ("HOST".equals(name)) {
            try {
                return InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                return "localhost";
            }
        }
        return null;
    }
}
