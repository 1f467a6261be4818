// Stand-in for the host IDE's API (Informix studio): the login parameters of a session.
package com.alvino.ifxstudio.api.db;

public class LoginParameters {
    public String getParameterValue(String name) {
        return "USER".equals(name) ? "informix" : null;
    }
}
