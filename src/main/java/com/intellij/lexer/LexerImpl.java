package com.intellij.lexer;

import java.util.HashMap;

/**
 * The Java lexer. Token types are the ElementCodes values: 1 white space, 2 identifier, 3 C-style
 * comment, 4 end-of-line comment, 5 doc comment, 6 to 13 the int, long, float, double, char,
 * string, boolean and null literals, 14 to 60 the keywords, 61 to 106 the separators and
 * operators, 107 any other character. It has one lexical state, 0.
 */
public class LexerImpl implements Lexer {
  private static final String[] KEYWORDS = {
    "abstract", "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue",
    "default", "do", "double", "else", "extends", "final", "finally", "float", "for", "goto",
    "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new",
    "package", "private", "public", "short", "super", "switch", "synchronized", "this", "throw",
    "protected", "transient", "return", "void", "static", "while", "try", "volatile", "throws"
  };
  private static final short FIRST_KEYWORD = 14;

  private static final String[] OPERATORS = {
    "(", ")", "{", "}", "[", "]", ";", ",", ".",
    "=", ">", "<", "!", "~", "?", ":",
    "+", "-", "*", "/", "&", "|", "^", "%",
    "==", "<=", ">=", "!=", "&&", "||", "++", "--",
    "<<", ">>", ">>>",
    "+=", "-=", "*=", "/=", "&=", "|=", "^=", "%=", "<<=", ">>=", ">>>="
  };
  private static final short FIRST_OPERATOR = 61;

  private static final HashMap WORDS = new HashMap();
  private static final HashMap OPERATOR_CODES = new HashMap();

  static {
    for (int i = 0; i < KEYWORDS.length; i++) {
      WORDS.put(KEYWORDS[i], new Short((short)(FIRST_KEYWORD + i)));
    }
    WORDS.put("true", new Short((short)12));
    WORDS.put("false", new Short((short)12));
    WORDS.put("null", new Short((short)13));
    for (int i = 0; i < OPERATORS.length; i++) {
      OPERATOR_CODES.put(OPERATORS[i], new Short((short)(FIRST_OPERATOR + i)));
    }
  }

  private char[] buffer;
  private int bufferEnd;
  private int tokenStart;
  private int tokenEnd;
  private short tokenType;

  public void reset(char[] chars) {
    reset(chars, 0, chars.length);
  }

  public void reset(char[] chars, int start, int end) {
    buffer = chars;
    bufferEnd = end;
    tokenEnd = start;
    advance();
  }

  public void reset(char[] chars, int start, int end, short state) {
    reset(chars, start, end);
  }

  public short getStartState() {
    return 0;
  }

  public short getTokenType() {
    return tokenType;
  }

  public int getTokenStart() {
    return tokenStart;
  }

  public int getTokenEnd() {
    return tokenEnd;
  }

  public char[] getBuffer() {
    return buffer;
  }

  public int getBufferEnd() {
    return bufferEnd;
  }

  public void advance() {
    tokenStart = tokenEnd;
    if (tokenStart >= bufferEnd) {
      tokenType = -1;
      return;
    }
    char c = buffer[tokenStart];
    int pos = tokenStart + 1;
    if (Character.isWhitespace(c)) {
      while (pos < bufferEnd && Character.isWhitespace(buffer[pos])) pos++;
      tokenType = 1;
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (pos < bufferEnd && Character.isJavaIdentifierPart(buffer[pos])) pos++;
      Short word = (Short)WORDS.get(new String(buffer, tokenStart, pos - tokenStart));
      tokenType = word != null ? word.shortValue() : 2;
    }
    else if (isDigit(c) || c == '.' && pos < bufferEnd && isDigit(buffer[pos])) {
      pos = scanNumber(c);
    }
    else if (c == '\'' || c == '"') {
      pos = scanQuoted(c, pos);
      tokenType = c == '"' ? (short)11 : (short)10;
    }
    else if (c == '/' && pos < bufferEnd && buffer[pos] == '/') {
      while (pos < bufferEnd && buffer[pos] != '\n' && buffer[pos] != '\r') pos++;
      tokenType = 4;
    }
    else if (c == '/' && pos < bufferEnd && buffer[pos] == '*') {
      // "/**/" is a plain comment; "/**" followed by more text starts a doc comment
      boolean doc = pos + 2 < bufferEnd && buffer[pos + 1] == '*' && buffer[pos + 2] != '/';
      pos++;
      while (pos < bufferEnd && !(buffer[pos - 1] == '*' && buffer[pos] == '/' && pos - 1 > tokenStart + 1)) pos++;
      if (pos < bufferEnd) pos++;
      tokenType = doc ? (short)5 : (short)3;
    }
    else {
      tokenType = 107;
      for (int length = Math.min(4, bufferEnd - tokenStart); length > 0; length--) {
        Short operator = (Short)OPERATOR_CODES.get(new String(buffer, tokenStart, length));
        if (operator != null) {
          tokenType = operator.shortValue();
          pos = tokenStart + length;
          break;
        }
      }
    }
    tokenEnd = pos;
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  /**
   * Sets tokenType to 6 (int), 7 (long, suffix L), 8 (float, suffix F) or 9 (double: a point, an
   * exponent or suffix D), and returns the end of the literal.
   */
  private int scanNumber(char first) {
    int pos = tokenStart;
    boolean floating = false;
    if (first == '0' && pos + 1 < bufferEnd && (buffer[pos + 1] == 'x' || buffer[pos + 1] == 'X')) {
      pos += 2;
      while (pos < bufferEnd && (Character.digit(buffer[pos], 16) >= 0 || buffer[pos] == '_')) pos++;
    }
    else {
      pos = skipDigits(pos);
      if (pos < bufferEnd && buffer[pos] == '.') {
        floating = true;
        pos = skipDigits(pos + 1);
      }
      if (pos < bufferEnd && (buffer[pos] == 'e' || buffer[pos] == 'E')) {
        floating = true;
        pos++;
        if (pos < bufferEnd && (buffer[pos] == '+' || buffer[pos] == '-')) pos++;
        pos = skipDigits(pos);
      }
    }
    tokenType = floating ? (short)9 : (short)6;
    if (pos < bufferEnd) {
      switch (buffer[pos]) {
        case 'l': case 'L':
          if (!floating) tokenType = 7;
          pos++;
          break;
        case 'f': case 'F':
          tokenType = 8;
          pos++;
          break;
        case 'd': case 'D':
          tokenType = 9;
          pos++;
          break;
      }
    }
    return pos;
  }

  private int skipDigits(int pos) {
    while (pos < bufferEnd && (isDigit(buffer[pos]) || buffer[pos] == '_')) pos++;
    return pos;
  }

  /**
   * Returns the end of a char or string literal: after its closing quote, or at the line end or
   * the buffer end when it is not closed.
   */
  private int scanQuoted(char quote, int pos) {
    while (pos < bufferEnd) {
      char c = buffer[pos];
      if (c == '\n' || c == '\r') return pos;
      pos++;
      if (c == quote) return pos;
      if (c == '\\' && pos < bufferEnd && buffer[pos] != '\n' && buffer[pos] != '\r') pos++;
    }
    return pos;
  }
}
