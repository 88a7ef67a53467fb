package com.intellij.lexer;

/**
 * Splits a range of characters into a sequence of tokens.
 */

public interface Lexer {

  /**
   * Resets the lexer to iterate over the whole of the given buffer.
   */
  public abstract void reset(char chars[]);

  /**
   * Resets the lexer to iterate over the given range of the buffer.
   */
  public abstract void reset(char chars[], int start, int end);

  /**
   * Resets the lexer to iterate over the given range of the buffer,
   * starting in the given lexical state.
   */
  public abstract void reset(char chars[], int start, int end, short state);

  /**
   * Gets the state value that describes the starting state of the
   * current token.
   * @return the start state value
   */
  public abstract short getStartState();

  /**
   * Gets the type of the current token; a negative value means the end of input.
   * @return the token type
   */
  public abstract short getTokenType();

  /**
   * Gets the position of the first character in the current token.
   * @return the start position
   * @see Lexer#getTokenEnd()
   */
  public abstract int getTokenStart();

  /**
   * Gets the position following the last character in the current
   * token.
   * @return the end position
   * @see Lexer#getTokenStart()
   */
  public abstract int getTokenEnd();

  /**
   * Advances the lexer to the next token available in the input sequence.
   * @see Lexer#getTokenType()
   */
  public abstract void advance();

  /**
   * Gets the underlying character buffer.
   */
  public abstract char[] getBuffer();

  /**
   * Gets position where iteration range ends (exclusive)
   * @return the end position
   */
  public abstract int getBufferEnd();
}
