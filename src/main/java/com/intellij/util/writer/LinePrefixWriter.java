package com.intellij.util.writer;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * a <code>FilterWriter</code> which prefixes each line with a
 * prefix string.
 */
public class LinePrefixWriter extends FilterWriter {

    private String prefix;
    /**
     * One of the STATE_ constants; kept between calls so a CRLF split across two writes is still
     * one break.
     */
    private int state;

  /**
   * Creates an instance that wraps a character output stream.
   *
   * @param out a character output stream to be wrapped
   * @param prefix a string prefix that will be prepended to each line
   */
   public LinePrefixWriter(Writer out, String prefix) {
       super(out);
       state = STATE_START;
       this.prefix = prefix;
   }

  /**
   * Writes a single character.  The character to be written is contained in
   * the 16 low-order bits of the given integer value; the 16 high-order bits
   * are ignored.
   *
   * @param c int specifying a character to be written.
   * @exception IOException  If an I/O error occurs
   */
   public void write(int c) throws IOException {
       // The prefix goes before the first char of each line, so output ending in a line break gets
       // no dangling prefix.
       if (shouldPrefix((char) c)) {
           super.write(this.prefix);
       }
       super.write(c);
   }

  /**
   * Write a portion of an array of characters.
   *
   * @param  cbuf  Array of characters
   * @param  off   Offset from which to start writing characters
   * @param  len   Number of characters to write
   *
   * @exception IOException  If an I/O error occurs
   */
   public void write(char cbuf[], int off, int len) throws IOException {
       int start = off;
       for (int k = off; k < off + len; k++) {
           if (shouldPrefix(cbuf[k])) {
               super.write(cbuf, start, k - start);
               super.write(this.prefix);
               // The char opening the new line starts the next chunk, so it follows the prefix.
               start = k;
           }
       }
       if (start < off + len) {
           super.write(cbuf, start, off + len - start);
       }
   }

  /**
   * Writes a portion of a String.
   *
   * @param  str   String to be written
   * @param  off   Offset from which to start writing characters
   * @param  len   Number of characters to write
   *
   * @exception  IOException  If an I/O error occurs
   */
   public void write(String str, int off, int len) throws IOException {
       // Copies the whole string, so off and len index the original string.
       write(str.toCharArray(), off, len);
   }

    private static final int STATE_START = 0;
    private static final int STATE_AFTER_CHAR = 1;
    private static final int STATE_AFTER_CR = 2;
    private static final int STATE_AFTER_LF = 3;
    private static final int STATE_AFTER_CRLF = 4;

    /**
     * Returns true when c opens a line. After a line change, c is run through again so it can
     * itself end a line, e.g. "\n" as first char makes the next line prefixed too.
     */
    private boolean shouldPrefix(char c) {
        if (this.state == STATE_START) {
            this.state = STATE_AFTER_CHAR;
            shouldPrefix(c);
            return true;
        }

        if (this.state == STATE_AFTER_CHAR) { // in the middle of the line
            if (c == '\n') {
                this.state = STATE_AFTER_LF;
            }
            else if (c == '\r') {
                this.state = STATE_AFTER_CR;
            }
            return false;
        }

        if (this.state ==  STATE_AFTER_LF) { // got an LF, go to STATE_AFTER_CHAR, and prefix
            this.state = STATE_AFTER_CHAR;
            shouldPrefix(c);
            return true;
        }

        if (this.state == STATE_AFTER_CR) {
            // CR followed by LF is one break; the prefix waits for the char after the LF.
            if (c == '\n') {
                this.state = STATE_AFTER_CRLF;
                return false;
            }
            // a lone CR ended the line, go to STATE_AFTER_CHAR, and prefix
            this.state = STATE_AFTER_CHAR;
            shouldPrefix(c);
            return true;
        }

      // after a CRLF: go to STATE_AFTER_CHAR, and prefix
        this.state = STATE_AFTER_CHAR;
        shouldPrefix(c);
        return true;
    }
}
