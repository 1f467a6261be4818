// Stand-in for the host IDE's API (Informix studio): parameter groups in a Properties store (<dbdiff.configDir, default ~/.dbdiff-studio>/config.properties; empty dbdiff.configDir = memory).
package com.alvino.ifxstudio.api.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigurationManager {
    private static final Properties memory = new Properties();

    private static File storeFile() {
        String dir = System.getProperty("dbdiff.configDir",
                System.getProperty("user.home") + File.separator + ".dbdiff-studio");
        return dir.length() == 0 ? null : new File(dir, "config.properties");
    }

    private static Properties load(File f) throws IOException {
        if (f == null) {
            return memory;
        }
        Properties p = new Properties();
        if (f.isFile()) {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        }
        return p;
    }

    public static synchronized void rereadGroup(AbstractParameterGroup group) {
        Properties p;
        try {
            p = load(storeFile());
        } catch (IOException e) {
            e.printStackTrace();
            p = new Properties();
        }
        ConfigurationParameter[] items = group.getItems();
        for (int i = 0; i < items.length; i++) {
            String s = p.getProperty(group.getName() + "." + items[i].getName());
            Object defaultValue = items[i].defaultValue;
            items[i].setValue(s == null ? defaultValue : defaultValue instanceof Boolean ? Boolean.valueOf(s) : s);
        }
    }

    public static synchronized void saveGroup(AbstractParameterGroup group) {
        File f = storeFile();
        try {
            Properties p = load(f);
            ConfigurationParameter[] items = group.getItems();
            for (int i = 0; i < items.length; i++) {
                p.setProperty(group.getName() + "." + items[i].getName(), String.valueOf(items[i].getValue()));
            }
            if (f != null) {
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                try {
                    p.store(out, "Informix studio configuration");
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
