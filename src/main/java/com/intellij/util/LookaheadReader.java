package com.intellij.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Buffer for reading ahead characters of an inputstream.
 */
public final class LookaheadReader {
  private final InputStream input;
  private final StringBuffer buffer = new StringBuffer(512);
  private boolean eof;

  /**
   * Constructor.
   *
   * @param input is an InputStream for reading characters.
   */
  public LookaheadReader(InputStream input) {
    this.input = input;
    this.eof = false;
  }

  /**
   * Get a specific character in the lookahead buffer.
   *
   * @param index index into the lookahead
   * @return      the requested character of the lookahead buffer
   * @exception   StringIndexOutOfBoundsException
   *              raised if the index denotes an invalid position
   */
  public char charAt(int index) {
    try {
      this.ensureBuffered(index);
      return this.buffer.charAt(index);
    } catch (IOException e) {
      throw new StringIndexOutOfBoundsException(e.getMessage());
    }
  }

  /**
   * Attempt to read enough from the stream, if necessary, so that the character at <code>index</code> is buffered.
   *
   * @param index index into the lookahead
   * @exception   IOException raised if something goes wrong reading the stream
   */
  private void ensureBuffered(int index) throws IOException {
    if (this.eof) return;

    if (index < this.buffer.length()) return;

    this.fill(index + 1 - this.buffer.length());
  }

  /**
   * Determine whether <code>index</code> lies beyond the end of the stream, reading ahead if necessary.
   *
   * @param index is the position to check.
   * @return <code>true</code> when no character is available at <code>index</code>.
   */
  public boolean isBeyondEnd(int index) {
    if (this.buffer.length() > index) return false;
    try {
      this.ensureBuffered(index);
      return this.buffer.length() <= index;
    } catch (IOException e) {
      throw new StringIndexOutOfBoundsException(e.getMessage());
    }
  }

  /**
   * Fill the lookahead with up to <code>count</code> characters.
   *
   * @param count number of characters to read
   * @exception   IOException raised if something goes wrong reading the stream
   */
  private int fill(int count) throws IOException {
    if (this.eof) return 0;

    int n = count;
    while (--n >= 0) {
      int ch = this.input.read();
      if (ch < 0) {
        this.eof = true;
        break;
      }
      this.buffer.append((char) ch);
    }
    return count - n;
  }

  /**
   * Read all available characters from the stream and put them in the buffer.
   *
   * @exception   IOException raised if something goes wrong reading the stream
   */
  private void readAll() throws IOException {
    while (!this.eof) this.fill(1000);
  }

  /**
   * Return all characters from the lookahead starting with the index.
   * The remainder of the stream is read first.
   *
   * @param index is the index into the lookahead buffer where the substring starts (inclusive)
   * @return substring starting from the specified index
   * @exception   StringIndexOutOfBoundsException raised when the index is invalid
   */
  public String substringFrom(int index) {
    try {
      this.readAll();
      return this.buffer.toString().substring(index);
    } catch (IOException e) {
      throw new StringIndexOutOfBoundsException(e.getMessage());
    }
  }

  /**
   * Return all characters between <code>beginIndex</code> and <code>endIndex</code>.
   * If the end index is beyond the length of the buffer, extend the lookahead if possible.
   *
   * @param beginIndex is the index into the lookahead buffer where the substring starts (inclusive)
   * @param endIndex   is the index into the lookahead buffer where the substring stops (exclusive)
   * @return substring from the specified <code>beginIndex</code> to the <code>endIndex</code>
   * @exception   StringIndexOutOfBoundsException raised when either parameter is invalid
   */
  public String substringRange(int beginIndex, int endIndex) {
    try {
      this.ensureBuffered(endIndex - 1);
      return this.buffer.toString().substring(beginIndex, endIndex);
    } catch (IOException e) {
      throw new StringIndexOutOfBoundsException(e.getMessage());
    }
  }
}
