// Stand-in for the host IDE's API (Informix studio): a logger per owner class over java.util.logging.
package com.alvino.global;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SSLogger {
    private final Logger logger;

    private SSLogger(Logger logger) {
        this.logger = logger;
    }

    public static SSLogger getLogger(Object owner) {
        return new SSLogger(Logger.getLogger(owner.getClass().getName()));
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(String msg) {
        logger.fine(msg);
    }
}
