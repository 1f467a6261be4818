// Stand-in for the host IDE's API (Informix studio): a named configuration value with a default.
package com.alvino.ifxstudio.api.config;

public class ConfigurationParameter {
    private final String name;
    final Object defaultValue;
    private Object value;

    public ConfigurationParameter(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
