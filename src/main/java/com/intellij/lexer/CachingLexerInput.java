/*
 * Wraps another Lexer and caches its current token. Each getter calls fetchToken, which on an
 * empty cache copies the wrapped token and then advances past it. For types flagged in skipStates,
 * it also advances past each following token of that type.
 */
package com.intellij.lexer;

class CachingLexerInput implements Lexer {

  private Lexer input;
  private boolean[] skipStates;

  // cached values
  private short cachedTokenType;
  private short cachedStartState;
  private int cachedStart;

  public CachingLexerInput(Lexer input, boolean[] skipStates) {
    this.input = input;
    this.skipStates = skipStates;
  }

  public void reset(char[] chars) {
    input.reset(chars);
    cachedTokenType = -1;
  }

  public void reset(char chars[], int start, int end) {
    input.reset(chars, start, end);
    cachedTokenType = -1;
  }

  public void reset(char chars[], int start, int end, short startState) {
    input.reset(chars, start, end, startState);
    cachedTokenType = -1;
  }

  public short getStartState() {
    fetchToken();
    return cachedStartState;
  }

  public short getTokenType() {
    fetchToken();
    return cachedTokenType;
  }

  public int getTokenStart() {
    fetchToken();
    return cachedStart;
  }

  public int getTokenEnd() {
    fetchToken();
    // The wrapped lexer already stands past the merged run, so its start is this token's end.
    // Flagged type 6 at 0 and 3, then type 9 at 5, gives one token from 0 to 5.
    return input.getTokenStart();
  }

  public void advance() {
    cachedTokenType = -1;
  }

  public char[] getBuffer() {
    return input.getBuffer();
  }

  public int getBufferEnd() {
    return input.getBufferEnd();
  }

  private void fetchToken() {
    if (cachedTokenType < 0) {
      cachedTokenType = input.getTokenType();
      cachedStart = input.getTokenStart();
      cachedStartState = input.getStartState();
      // A negative type marks end of input; the cache stays empty, so each getter asks the wrapped
      // lexer again.
      if (cachedTokenType < 0) {
        return;
      }
      input.advance();
      if (skipStates[cachedTokenType]) {
        while (input.getTokenType() == cachedTokenType) {
          input.advance();
        }
      }
    }
  }

}
