/*
 * Prints a long text page by page through TextPagePrinter into an image-backed Graphics and checks
 * what drawString received. The text is 120 short lines plus one line of forty words, so wrapping
 * must give more than 121 printed lines. Each line must fit beside the page-number column. Pages
 * are printed until NO_SUCH_PAGE, with the title expected on every page and the page label on the
 * first and last.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.Test;

public class TextPagePrinterTest {

    private final List drawn = new ArrayList();
    private final List all = new ArrayList();

    private int print(TextPagePrinter printer, int page) throws Exception {
        drawn.clear();
        // DebugGraphics is subclassed only to record each string before drawing it. drawn holds
        // one page's strings, while all gathers every page.
        Graphics g = new DebugGraphics(new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics()) {
            public void drawString(String s, int x, int y) {
                drawn.add(s);
                super.drawString(s, x, y);
            }
        };
        int result = printer.print(g, null, page);
        all.addAll(drawn);
        return result;
    }

    @Test
    public void printsHeaderPageNumbersAndWrappedLines() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 1; i <= 120; i++) {
            text.append("select * from customer where id = ").append(i).append('\n');
        }
        for (int i = 0; i < 40; i++) {
            text.append("word").append(i).append(' ');
        }
        TextPagePrinter printer = new TextPagePrinter(text.toString(), new PageFormat(), "stores.customer");
        assertTrue(printer.lines.size() > 121);
        for (int i = 0; i < printer.lines.size(); i++) {
            String line = ((PageLine) printer.lines.get(i)).text;
            // The width is measured with antialiasing and fractional metrics on.
            assertTrue(printer.font.getStringBounds(line, new FontRenderContext(null, true, true)).getWidth() <= printer.width - printer.pageNumberWidth);
        }
        int pages = 0;
        while (print(printer, pages) == Printable.PAGE_EXISTS) {
            assertTrue(drawn.contains("stores.customer"));
            pages++;
        }
        assertTrue(pages > 1);
        // Line numbers are four-digit and zero-padded. 0121 exists but 0122 does not, so the
        // wrapped pieces of the long last line share one number.
        assertTrue(all.contains("0001") && all.contains("0121") && !all.contains("0122"));
        print(printer, 0);
        assertTrue(drawn.contains("Page 1 of " + pages));
        print(printer, pages - 1);
        assertTrue(drawn.contains("Page " + pages + " of " + pages));
        assertEquals(Printable.NO_SUCH_PAGE, print(printer, pages));
    }
}
