// Stand-in for the host IDE's API (Informix studio): jEdit's token marker base class (obfuscated name).
package org.gjt.sp.jedit.syntax;

public abstract class f {
}
