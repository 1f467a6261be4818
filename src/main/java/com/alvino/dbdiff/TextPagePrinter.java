/*
 * Lays out plain text for printing through java.awt.print.Printable. Each constructor sets the
 * font, page format and header, then calls computeLayout. computeLayout measures the line-number
 * column and the header, shrinks the paper's printable area, and calls splitLines. splitLines uses
 * getLine and findLineStart to cut the text at each newline and wraps wide lines into PageLine
 * entries. For each page index, print calls drawPage, which pages through those entries and draws
 * an optional header with a page count, optional zero-padded line numbers and an optional date
 * footer. Layout is computed once, so the show setters change only what later drawPage calls
 * reserve and draw.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.util.SSDateFormat;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class TextPagePrinter implements Printable {
    /**
     * Full text to print; only \n separates lines.
     */
    String text = "";
    Font font = null;
    /**
     * Printable width and height, in points, of pageFormat after computeLayout has resized its
     * paper; drawPage clips to this area.
     */
    int width, height;
    /**
     * Changed in place by computeLayout. drawPage uses this format, not the one passed to print.
     */
    PageFormat pageFormat;
    /**
     * PageLine entries in print order, one per wrapped piece. splitLines fills it once and appends
     * without clearing it first.
     */
    Vector lines = new Vector();
    /**
     * These three flags default to true and are read when a page is drawn. Turning them off later
     * changes the lines per page, but the wrap width always leaves room for the number column.
     */
    boolean showDate = true;
    boolean showHeader = true;
    boolean showLineNumbers = true;

    /**
     * Measured width of strings[2] in the body font. Line text is drawn at this x offset, and the
     * wrap width subtracts it.
     */
    int pageNumberWidth = 0;
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Index of the last entry in lines, or -1 when there are none; drawPage divides it by the
     * lines per page to get the page total.
     */
    int lastLine = 0;

    /**
     * Defaults to strings[1]. This initializer can read strings because the static block has
     * already run before any instance field is set.
     */
    String headerText = strings[1];
    /**
     * Set by computeLayout; drawPage compares it with the space left beside the page label.
     */
    double headerTextWidth = 0d;
    /**
     * Shared literals: the font family, the default header, the sample text that sizes the
     * line-number column, and the two parts of the "Page n of m" label.
     */
    private static String[] strings;

    static{
        // Filled in a local array and assigned to the static field only at the end of the block.
        String[] strings = new String[5];
        char[] chars;
        int length;
        int state;
        int state2;
        int counter = 0;

        decode:
        {
            chars = "".toCharArray();
            length = chars.length;
            counter = 0;
            state = length;
            state2 = (length != 1 ? 1 : 0);

            while (true) {

                while (state2 == 0) {
                    char[] chars2 = chars;
                    int index = counter;

                    do {
                        char c = chars2[index];
                        int key = -1;
                        switch (counter % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 127;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 13;
                                break;
                            default:
                                key = 75;
                                break;
                        }

                        chars2[index] = (char) (c ^ key);
                        counter++;
                        if (state != 0) break;

                        chars2 = chars;
                        index = state;

                        int i1 = state;
                    } while (true);

                    state2 = 1;
                }

                int i = state;
                if (i <= counter) {
                    String tmpStr = new String(chars);
                    int i1 = state;

                    // Font family for the default 10-point body font and the 8-point date footer.
                    strings[0] = "Monospaced";
                    chars = "".toCharArray();
                    length = chars.length;
                    counter = 0;
                    state = length;
                    state2 = (length != 1 ? 1 : 0);

                    do {
                        if (state2 == 0) {
                            char[] chars2 = chars;
                            int index = counter;

                            do {
                                char c = chars2[index];
                                int key = -1;
                                switch (counter % 5) {
                                    case 0:
                                        key = 47;
                                        break;
                                    case 1:
                                        key = 127;
                                        break;
                                    case 2:
                                        key = 90;
                                        break;
                                    case 3:
                                        key = 13;
                                        break;
                                    default:
                                        key = 75;
                                        break;
                                }

                                chars2[index] = (char) (c ^ key);
                                counter++;
                                if (state != 0) break;

                                chars2 = chars;
                                index = state;

                                int i2 = state;
                            } while (true);

                            state2 = 1;
                            continue;
                        }

                        int i2 = state;
                        if (i2 <= counter) {
                            tmpStr = new String(chars);
                            i2 = state;

                            // Header used when no header text is given.
                            strings[1] = "Database Compare";
                            chars = "".toCharArray();
                            length = chars.length;
                            counter = 0;
                            state = length;
                            state2 = (length != 1 ? 1 : 0);

                            do {
                                if (state2 == 0) {
                                    char[] chars2 = chars;
                                    int index = counter;

                                    do {
                                        char c = chars2[index];
                                        int key = -1;
                                        switch (counter % 5) {
                                            case 0:
                                                key = 47;
                                                break;
                                            case 1:
                                                key = 127;
                                                break;
                                            case 2:
                                                key = 90;
                                                break;
                                            case 3:
                                                key = 13;
                                                break;
                                            default:
                                                key = 75;
                                                break;
                                        }

                                        chars2[index] = (char) (c ^ key);
                                        counter++;
                                        if (state != 0) break;

                                        chars2 = chars;
                                        index = state;

                                        int i3 = state;
                                    } while (true);

                                    state2 = 1;
                                    continue;
                                }

                                int i3 = state;
                                if (i3 <= counter) {
                                    tmpStr = new String(chars);
                                    i3 = state;

                                    // Five digit widths and a space; its measured width sets the
                                    // line-number column, which holds padNumber's four-digit
                                    // output and leaves a gap before the text.
                                    strings[2] = "00000 ";
                                    chars = "".toCharArray();
                                    length = chars.length;
                                    counter = 0;
                                    state = length;
                                    state2 = (length != 1 ? 1 : 0);

                                    do {
                                        if (state2 == 0) {
                                            char[] chars2 = chars;
                                            int index = counter;

                                            do {
                                                char c = chars2[index];
                                                int key = -1;
                                                switch (counter % 5) {
                                                    case 0:
                                                        key = 47;
                                                        break;
                                                    case 1:
                                                        key = 127;
                                                        break;
                                                    case 2:
                                                        key = 90;
                                                        break;
                                                    case 3:
                                                        key = 13;
                                                        break;
                                                    default:
                                                        key = 75;
                                                        break;
                                                }

                                                chars2[index] = (char) (c ^ key);
                                                counter++;
                                                if (state != 0) break;

                                                chars2 = chars;
                                                index = state;

                                                int i4 = state;
                                            } while (true);

                                            state2 = 1;
                                            continue;
                                        }

                                        int i4 = state;
                                        if (i4 <= counter) {
                                            tmpStr = new String(chars);
                                            i4 = state;

                                            // Page label prefix, followed by the one-based page
                                            // number.
                                            strings[3] = "Page ";
                                            chars = "".toCharArray();
                                            length = chars.length;
                                            counter = 0;
                                            state = length;
                                            state2 = (length != 1 ? 1 : 0);

                                            do {
                                                if (state2 == 0) {
                                                    char[] chars2 = chars;
                                                    int index = counter;

                                                    do {
                                                        char c = chars2[index];
                                                        int key = -1;
                                                        switch (counter % 5) {
                                                            case 0:
                                                                key = 47;
                                                                break;
                                                            case 1:
                                                                key = 127;
                                                                break;
                                                            case 2:
                                                                key = 90;
                                                                break;
                                                            case 3:
                                                                key = 13;
                                                                break;
                                                            default:
                                                                key = 75;
                                                                break;
                                                        }

                                                        chars2[index] = (char) (c ^ key);
                                                        counter++;
                                                        if (state != 0) break;

                                                        chars2 = chars;
                                                        index = state;

                                                        int i5 = state;
                                                    } while (true);

                                                    state2 = 1;
                                                    continue;
                                                }

                                                int i5 = state;
                                                if (i5 <= counter) {
                                                    tmpStr = new String(chars);
                                                    i5 = state;

                                                    // Placed between the page number and the page total.
                                                    strings[4] = " of ";
                                                    break decode;
                                                }
                                                state2 = 0;
                                            } while (true);
                                        }
                                        state2 = 0;
                                    } while (true);
                                }
                                state2 = 0;
                            } while (true);
                        }
                        state2 = 0;
                    } while (true);
                }
                state2 = 0;
            }
        }
        // The field is assigned only after every slot is filled.
        TextPagePrinter.strings = strings;
    }

    /**
     * A null font is replaced by 10-point plain strings[0]. headerText must not be null, because
     * computeLayout measures its length. The pageFormat passed in is changed by computeLayout.
     */
    public TextPagePrinter(String fulltext, Font font, PageFormat pageFormat, String headerText) {
        this.font = font;

        if (DbDiffPanel.obfuscationFlag) {
            return;
        }

        if (this.font == null) {
            this.font = new Font(strings[0], Font.PLAIN, 10);
        }
        this.text = fulltext;
        this.pageFormat = pageFormat;
        this.headerText = headerText;
        computeLayout();
    }

    /**
     * Uses the default 10-point font and keeps the default header strings[1].
     */
    public TextPagePrinter(String str, PageFormat pf) {
        this.font = new Font(strings[0], Font.PLAIN, 10);
        this.text = str;
        this.pageFormat = pf;
        computeLayout();
    }

    /**
     * Same as the two-argument form but with a caller-given header, which must not be null.
     */
    public TextPagePrinter(String str, PageFormat pf, String headerText) {
        this.font = new Font(strings[0], Font.PLAIN, 10);
        this.text = str;
        this.pageFormat = pf;
        this.headerText = headerText;
        computeLayout();
    }

    public boolean getShowHeader() {
        return showHeader;
    }

    public boolean getShowLineNumbers() {
        return showLineNumbers;
    }

    public boolean getShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
    }

    /**
     * Ignores pf and draws with the stored pageFormat. Returns PAGE_EXISTS when drawPage drew the
     * page and NO_SUCH_PAGE once pageIndx is past the last page, which ends the print job.
     */
    public int print(Graphics g, PageFormat pf, int pageIndx) throws PrinterException {
        boolean isPageDrawn = drawPage(g, pageIndx);
        System.gc();

        if (DbDiffPanel.obfuscationFlag) {
            return isPageDrawn ? NO_SUCH_PAGE : PAGE_EXISTS;
        }

        if (isPageDrawn) {
            return PAGE_EXISTS;
        }

        return NO_SUCH_PAGE;
    }

    /**
     * Returns false only when page pageIndx would start past the last entry in lines; otherwise it
     * draws the page and returns true.
     */
    boolean drawPage(Graphics g, int pageIndx) {
        boolean flag = DbDiffPanel.obfuscationFlag;

        // Moves the origin to the printable corner so that every coordinate below is relative to
        // the printable area, and clips drawing to that area.
        g.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
        g.setClip(0, 0, width, height);
        g.setFont(font);

        FontMetrics fontMetrics = g.getFontMetrics();
        int lineHeight = fontMetrics.getHeight();
        // Number of lines that fit below the first baseline. Example: height 700, ascent 10 and
        // line height 13 give (700 - 10) / 13 = 53. This must stay positive, because the header
        // divides by it.
        int linesPerPage = (height - fontMetrics.getAscent()) / lineHeight;

        boolean showHeader = this.showHeader;
        if (!flag) {
            if (showHeader) {
                // The header costs two lines: its own line, and the blank line left because the
                // body loop moves y down before drawing its first line.
                linesPerPage -= 2;
            }
            // From here the local showHeader holds showDate, so the next check reserves two more
            // lines for the footer; with both on, the example's 53 lines become 49.
            showHeader = showDate;
        }

        if (!flag) {
            if (showHeader) {
                linesPerPage -= 2;
            }
        }

        int offset = showHeader ? 1 : 0;
        if (!flag) {
            // A page whose first index is at or past lines.size() does not exist. Example: 100
            // entries at 49 per page give pages 0 to 2, and page 3 would start at 147, so it
            // returns false. Empty text has no pages at all.
            if (linesPerPage * pageIndx >= lines.size()) {
                return false;
            }
            // Body lines always start at offset 0 of the page.
            offset = 0;
        }

        // y is the baseline of the top line.
        int y = 0 + fontMetrics.getAscent();
        if (!flag) {
            if (this.showHeader) {
                String sPageName = "";
                String sHeader = "";
                // The page total uses integer division, so Math.ceil receives a whole number.
                // Example: lastLine 99 at 49 lines per page gives 99 / 49 + 1 = 3.
                String sPageNumber = strings[3] + Integer.toString(pageIndx + 1) + strings[4] + Integer.toString((int) Math.ceil(lastLine / linesPerPage) + 1);
                // Width of the page label in the body font, used to right-align it.
                int iPageNumberWidth = (int) font.getStringBounds(sPageNumber, 0, sPageNumber.length(), new FontRenderContext(font.getTransform(),
                        true, !font.hasUniformLineMetrics())).getWidth();

                String headerForPrint = headerText;
                double headerWidth = headerTextWidth;
                double pageNameLength = (width - iPageNumberWidth);
                // The shortening estimate scales the character count by the available width over
                // the full width. Example: a header of 40 characters, 400 points wide, with 300
                // points available keeps 40 / 400 * 300 - 2 = 28 characters.
                if (headerWidth > pageNameLength) {
                    // shorten the header so it does not overlap the page number
                    int recalcLength = (int) (headerForPrint.length() / this.headerTextWidth * (width - iPageNumberWidth)) - 2;
                    // If the estimate is not positive, the header stays whole.
                    if (recalcLength > 0) {
                        headerForPrint = headerForPrint.substring(0, recalcLength);
                    }
                }

                g.drawString(headerForPrint, 0, y);
                g.drawString(sPageNumber, width - iPageNumberWidth, y);
                // Moves past the header; together with the body loop's first step this leaves the
                // blank line reserved above.
                y = y + lineHeight;
            }
        }

        // Draws body lines until the page is full or the entries run out, then handles the footer
        // and returns.
        while (true) {
            int result;
            if (offset < linesPerPage) {
                y += lineHeight;
                // Index of the slot being drawn: the page's first index plus the offset within the
                // page.
                result = linesPerPage * pageIndx + offset;
                if (!flag) {
                    if (result <= lines.size() - 1) {
                        PageLine item = (PageLine) lines.elementAt(linesPerPage * pageIndx + offset);
                        String lineText = item.text;
                        // Shown numbers are one-based; lineIndex is the zero-based source line.
                        String number = Integer.toString(item.lineIndex + 1);

                        if (this.showLineNumbers) {
                            String lineNumber = padNumber(number);
                            // continuation lines of a wrapped line carry no line number
                            if (item.lineIndex != -1) {
                                g.drawString(lineNumber, 0, y);
                            }
                            // An empty line draws nothing but still uses its slot.
                            if (!lineText.equals("")) {
                                // Text starts after the number column even on continuation pieces,
                                // which have no number, so wrapped text stays aligned.
                                g.drawString(lineText, pageNumberWidth, y);
                            }
                        } else if (!lineText.equals("")) {
                            g.drawString(lineText, 0, y);
                        }
                        offset++;
                        continue;
                    }
                    // The entries ended before the page filled; the footer is then decided the
                    // same way as for a full page.
                    result = showDate ? 1 : 0;
                }
            } else {
                result = showDate ? 1 : 0;
            }

            if (!flag) {
                if (result != 0) {
                    String pageInfo = "";
                    Date todayDate = new Date();

                    // The date at the moment the page is drawn, formatted in the short style by
                    // SSDateFormat.getDateInstance.
                    String dateString = SSDateFormat.getDateInstance(DateFormat.SHORT).format(todayDate);

                    // The footer uses 8-point strings[0] and is right-aligned to the printable
                    // width.
                    Font dateFont = new Font(strings[0], Font.PLAIN, 8);
                    int dateWidth = (int) (dateFont.getStringBounds(dateString, 0, dateString.length(), new FontRenderContext(dateFont.getTransform(), true,
                            !dateFont.hasUniformLineMetrics()))).getWidth();
                    // Baseline one body line height above the bottom of the printable area, inside
                    // the lines reserved for the footer.
                    int dateY = (int) pageFormat.getImageableHeight() - lineHeight;
                    g.setFont(dateFont);
                    g.drawString(dateString, width - dateWidth, dateY);
                }
                // Reaching this point means the page was drawn, so the result is true whether or
                // not a footer was printed.
                result = 1;
            }
            return (result & 1) != 0;
        }
    }

    /**
     * Left-pads a number string with zeros to four characters and returns longer strings
     * unchanged. Example: "7" becomes "0007" and "12345" stays as it is.
     */
    String padNumber(String str) {
        boolean flag = DbDiffPanel.obfuscationFlag;
        String newstr = str;
        int loopCounter = str.length();

        if (!flag) {
            if (loopCounter > 4) {
                return str;
            }

            loopCounter = 0;
        }

        // Zeros still needed; this is 0 when str already has four characters, so the loop then
        // does not run.
        int nPadAmount = 4 - str.length();
        while (loopCounter < nPadAmount) {
            String padded = "0" + newstr;
            if (flag) {
                return padded;
            }
            newstr = padded;
            loopCounter++;
        }

        return newstr;
    }

    /**
     * Must run after text, font, pageFormat and headerText are set. It measures the number column
     * and the header, shrinks the printable area, and splits the text. A second call would append
     * a second copy of every entry.
     */
    void computeLayout() {

        Font font = this.font;
        String pageNumberConst = strings[2];
        // Measures all six characters of strings[2].
        int pageNumberConstLength = 6;
        int startPosition = 0;

        // width reserved for the line number column
        FontRenderContext frc = new FontRenderContext(font.getTransform(), true, !font.hasUniformLineMetrics());
        int pageNumberWidth = (int) font.getStringBounds(pageNumberConst,
                startPosition, pageNumberConstLength, frc)
                .getWidth();
        this.pageNumberWidth = pageNumberWidth;
        headerTextWidth = this.font.getStringBounds(headerText, 0, headerText.length(),
                new FontRenderContext(this.font.getTransform(), true, !this.font.hasUniformLineMetrics())).getWidth();

        Paper p = pageFormat.getPaper();
        // Sets margins of 30 points at the left and 23 at the top, and takes 60 points plus the
        // number column off the printable width and 46 points off the height. Example: a 612 by
        // 792 point sheet with a 36-point column gives 516 by 746. getPaper returns a copy, so the
        // changed paper has to be stored back with setPaper.
        p.setImageableArea(30, 23, p.getWidth() - 60 - pageNumberWidth, p.getHeight() - 46);
        pageFormat.setPaper(p);
        // Read back through pageFormat so that its orientation is applied to width and height.
        height = (int) pageFormat.getImageableHeight();
        width = (int) pageFormat.getImageableWidth();
        // Wrapping needs width and pageNumberWidth, which are set above.
        splitLines();
    }

    /**
     Returns the text of the given line without its line break, or null if there is no such line.
     */
    String getLine(int nLine) {
        boolean flag = DbDiffPanel.obfuscationFlag;

        // Each call to findLineStart scans the text again from the beginning.
        int nLineStartPos = findLineStart(nLine);
        if (nLineStartPos < 0) {
            return null;
        }

        StringBuffer textToStore = new StringBuffer();
        int counter = nLineStartPos;
        // Copies characters up to the next \n or the end of the text; a \r before the \n stays in
        // the result.
        while (counter < text.length()) {
            String first = text.substring(counter, counter + 1);
            if (flag) {
                return first;
            }
            if (first.equals("\n")) {
                break;
            }
            textToStore.append(text.substring(counter, counter + 1));
            counter++;
        }
        return textToStore.toString();
    }

    /**
     Returns the character offset at which the given line starts, or -1 if there is no such line.
     */
    int findLineStart(int lineNumber) {
        boolean flag = DbDiffPanel.obfuscationFlag;
        int lineCount = 0;
        int counter = 0;

        while (counter < text.length()) {
            if (flag) {
                return lineCount;
            }
            if (lineCount == lineNumber) {
                return counter;
            }
            String curChar = text.substring(counter, counter + 1);
            if (curChar.equals("\n")) {
                lineCount++;
            }
            counter++;
        }
        return -1;
    }

    /**
     Splits the text into printable lines, wrapping lines that are wider than the page.
     */
    void splitLines() {
        boolean flag = DbDiffPanel.obfuscationFlag;
        int counter = 0;
        String str = "";
        int lines = 0;

        // Goes through the source lines in order until getLine returns null; counter is the
        // zero-based source line.
        while (str != null) {
            if (!flag) {
                str = getLine(counter);
                if (flag) {
                    return;
                }
                if (str == null) {
                    break;
                }
            }
            double strWidth = font.getStringBounds(str, 0, str.length(), new FontRenderContext(font.getTransform(), true, !font.hasUniformLineMetrics()))
                    .getWidth();
            int pieces = 0;

            // The wrap width leaves out the number column whether or not numbers are shown.
            while (strWidth > (width - pageNumberWidth)) {
                // Estimates how many characters fit by proportion, then takes three off. Example:
                // 120 characters 840 points wide with 500 points available give 120 / 840 * 500 -
                // 3 = 68.
                int length = (int) (str.length() / strWidth * (width - pageNumberWidth) - 3.0);
                PageLine pageLine = new PageLine(this);
                boolean found = false;

                // If the piece does not already end in a space, the break moves back to its last
                // space. With no space, the line is cut mid-word at the estimate, and a piece that
                // does end in a space keeps that space.
                if (!str.substring(0, length).endsWith(" ")) {
                    int lastchar = str.substring(0, length).lastIndexOf(" ");
                    if (lastchar > -1) {
                        length = lastchar;
                        found = true;
                    }
                }
                pageLine.text = str.substring(0, length);

                // only the first piece of a wrapped line gets its line number
                if (pieces == 0) {
                    pageLine.lineIndex = counter;
                }
                this.lines.add(pageLine);
                pieces++;

                // skip the space the line was broken at
                if (found) {
                    length++;
                }
                // The remainder is measured again and wrapped until it fits.
                str = str.substring(length);
                strWidth = font.getStringBounds(str, 0, str.length(), new FontRenderContext(font.getTransform(), true, !font.hasUniformLineMetrics()))
                        .getWidth();
            }

            // The last or only piece of the line; it carries the line number only when no wrapping
            // happened.
            PageLine pageLine = new PageLine(this);
            pageLine.text = str;
            if (pieces == 0) {
                pageLine.lineIndex = counter;
            }
            this.lines.add(pageLine);

            counter++;
            if (flag) {
                break;
            }
        }
        // drawPage reads lastLine to compute the page total.
        this.lastLine = this.lines.size() - 1;
    }
}
