// Stand-in for the host IDE's API (Informix studio): a named group of configuration parameters.
package com.alvino.ifxstudio.api.config;

public abstract class AbstractParameterGroup {
    protected AbstractParameterGroup() {
    }

    public abstract String getName();

    public abstract ConfigurationParameter[] getItems();
}
