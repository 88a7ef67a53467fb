package com.intellij.lexer;

/**
 * Layers three lexers. The caching lexer splits the input into outer tokens, then type 1 tokens
 * are re-lexed by the table lexer and type 6 tokens by the Java lexer. Their types are
 * shifted by TABLE_OFFSET or SECONDARY_OFFSET.
 */
public class MultiStateLexer implements Lexer {
  public static final short SECONDARY_OFFSET = 26;
  public static final short TABLE_OFFSET = 134;
  public static final short DEFAULT_OFFSET = 146;

  private Lexer cachingLexer;
  private Lexer tableLexer;
  private Lexer secondaryLexer;

  private short subState;

  public MultiStateLexer() {
    cachingLexer = new DefaultCachingLexer();
    tableLexer = new TableLexer();
    secondaryLexer = new LexerImpl();
  }

  public void reset(char[] chars) {
    reset(chars, 0, chars.length, (short) 0);
  }

  public void reset(char[] chars, int start, int end) {
    reset(chars, start, end, (short) 0);
  }

  // The upper bits of the state belong to the outer lexer, the lower three bits to the table lexer.
  public void reset(char[] chars, int start, int end, short startState) {
    // For example, startState 21 gives outer state 2 and subState 5, and getStartState rebuilds it
    // as (2 << 3) + 5 = 21.
    short state = (short) (startState >> 3);
    subState = (short) (startState & 7);
    cachingLexer.reset(chars, start, end, state);
    dispatch();
  }

  /**
   * Must run whenever the outer token changes, so that the inner lexer covers exactly that token's
   * range.
   */
  private void dispatch() {
    switch (cachingLexer.getTokenType()) {
    case 1: {
      tableLexer.reset(getBuffer(), cachingLexer.getTokenStart(), cachingLexer.getTokenEnd(), subState);
      break;
    }
    case 6: {
      secondaryLexer.reset(getBuffer(), cachingLexer.getTokenStart(), cachingLexer.getTokenEnd());
      break;
    }
    }
  }

  public short getStartState() {
    return (short) ((cachingLexer.getStartState() << 3) + subState);
  }

  public short getTokenType() {
    short type = cachingLexer.getTokenType();
    switch (type) {
    case 1: {
      // For example, table type 3 is reported as 137.
      return (short) (tableLexer.getTokenType() + TABLE_OFFSET);
    }
    case 6: {
      return (short) (secondaryLexer.getTokenType() + SECONDARY_OFFSET);
    }
    default: {
      return type;
    }
    }
  }

  public int getTokenStart() {
    switch (cachingLexer.getTokenType()) {
    case 1:
      return tableLexer.getTokenStart();
    case 6:
      return secondaryLexer.getTokenStart();
    default:
      return cachingLexer.getTokenStart();
    }
  }

  public int getTokenEnd() {
    switch (cachingLexer.getTokenType()) {
    case 1:
      return tableLexer.getTokenEnd();
    case 6:
      return secondaryLexer.getTokenEnd();
    default:
      return cachingLexer.getTokenEnd();
    }
  }

  private final static char[] SEED_INPUT = {'A'};

  /**
   * Inner tokens are consumed first. The outer token advances only when its inner lexer reaches
   * its end, and then dispatch restarts an inner lexer on the new outer token.
   */
  public void advance() {
    switch (cachingLexer.getTokenType()) {
    case 1: {
      tableLexer.advance();
      // subState carries the table lexer's state across outer tokens, so the next type 1 token
      // resumes from it.
      subState = tableLexer.getStartState();
      if (tableLexer.getTokenType() < 0) {
        // eof
        cachingLexer.advance();
      }
      else {
        return;
      }
      break;
    }
    case 6: {
      secondaryLexer.advance();
      if (secondaryLexer.getTokenType() < 0) {
        // eof
        cachingLexer.advance();

        // figure out what next subState will be
        tableLexer.reset(SEED_INPUT, 0, SEED_INPUT.length, subState);
        tableLexer.advance();
        subState = tableLexer.getStartState();
      }
      else {
        return;
      }
      break;
    }
    default: {
      cachingLexer.advance();
      break;
    }
    } // switch
    dispatch();
  }

  public char[] getBuffer() {
    return cachingLexer.getBuffer();
  }

  public int getBufferEnd() {
    return cachingLexer.getBufferEnd();
  }
}
