package com.alvino.dbdiff.onconfig;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;

// ConfigParameterGroup's parameter table (no compare code reads one) and the obfuscator's flow flag read by ParameterPair.
class Flags {
    static ConfigurationParameter[] items = {};
    static int mode;
}
