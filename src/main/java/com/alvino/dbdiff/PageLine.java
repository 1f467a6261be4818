package com.alvino.dbdiff;

/** One printed line of a TextPagePrinter: its text and the source line number (-1 on continuation lines). */
class PageLine {
    String text;
    int lineIndex = -1;

    PageLine(TextPagePrinter printer) {
    }
}
