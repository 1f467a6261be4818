// Stand-in for the host IDE's API (Informix studio): jEdit's SQL token marker (obfuscated name).
package org.gjt.sp.jedit.syntax;

public class n extends f {
}
