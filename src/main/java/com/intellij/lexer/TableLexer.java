/*
 * Table-driven DFA lexer. scanToken folds each character into a class through CHAR_CLASSES and
 * steps through TRANSITIONS by the state's row in STATE_ROW_INDEX. It remembers the last accepting
 * state, so the longest match wins, then backs the read position up to that match's end. Scanning
 * is lazy: getTokenType and getTokenEnd scan on demand, and advance clears the token. An accepting
 * state can set lexState, which picks the DFA start state for the next token and becomes
 * getStartState after advance.
 */
package com.intellij.lexer;

public class TableLexer implements Lexer {

  private static final int NO_STATE = -1;
  private static final int NO_MATCH = -1;
  private static final int START_STATE = 0;

  private static final int ACCEPT_ONE = 1;
  private static final int ACCEPT_TWO = 2;

  private static final int CATEGORY_NONE = 4;

  /**
   * Used for the end of the range and never read from the buffer. A buffer character of this value
   * is neither an identifier start nor part, so scanToken folds it to '#'.
   */
  private static final char EOF_CHAR = (char) 0xFFFF;

    public final static int CATEGORY_PLAIN = 4;
    /**
     * Type of the current token, or -1 while none is scanned. scanToken also leaves -1 at end of
     * input, so ensureToken rescans on every read there.
     */
    private short tokenType;

    private short startState;

  /**
     * The current read position in the buffer.
     */
    private int bufferStart;

  /**
   * The start position of the current token.
   */
  private int tokenStart;



  /**
   * The end position of the current token.
   */
  private int tokenEnd;

  private char buffer[];
  private int bufferEnd;
  /**
   * The state the next token starts in. scanToken updates it as a side effect, so it can be ahead
   * of startState until advance copies it over.
   */
  private int lexState;

  private boolean hasPendingError = false;

  private static final int STATE_TWO = 2;
  private static final int STATE_THREE = 3;
  private static final int INITIAL_STATE = 0;
  private static final int STATE_ONE = 1;

  /**
   * Maps lexState to its DFA start state. reset accepts any short, but only 0 to 3 index this
   * array.
   */
  private static final int[] START_STATES = {
    0,
    24,
    25,
    26
  };

  private static final int ERROR_INTERNAL = 0;
  private static final int ERROR_UNMATCHED = 1;

  private String[] ERROR_MESSAGES = {
    "Error: Internal error.\n",
    "Error: Unmatched input.\n"
  };

  // a non-zero category marks an accepting state
  private static final int[] STATE_CATEGORIES = {
    CATEGORY_PLAIN, // state 0
    CATEGORY_PLAIN, // state 1
    0, // state 2
    CATEGORY_PLAIN, // state 3
    CATEGORY_PLAIN, // state 4
    CATEGORY_PLAIN, // state 5
    CATEGORY_PLAIN, // state 6
    CATEGORY_PLAIN, // state 7
    CATEGORY_PLAIN, // state 8
    CATEGORY_PLAIN, // state 9
    CATEGORY_PLAIN, // state 10
    CATEGORY_PLAIN, // state 11
    CATEGORY_PLAIN, // state 12
    CATEGORY_PLAIN, // state 13
    CATEGORY_PLAIN, // state 14
    CATEGORY_PLAIN, // state 15
    0, // state 16
    CATEGORY_PLAIN, // state 17
    CATEGORY_PLAIN, // state 18
    CATEGORY_PLAIN, // state 19
    0, // state 20
    0, // state 21
    0, // state 22
    0, // state 23
    0, // state 24
    0, // state 25
    0, // state 26
    0 // state 27
  };

  /**
   * Covers only 0 to 127; scanToken folds wider characters into this range before indexing.
   * Classes run 0 to 13, which gives TRANSITIONS its 14 columns.
   */
  private static final int[] CHAR_CLASSES = {
    0, // 0
    0, // 1
    0, // 2
    0, // 3
    0, // 4
    0, // 5
    0, // 6
    0, // 7
    0, // 8
    1, // 9
    1, // 10
    0, // 11
    1, // 12
    1, // 13
    0, // 14
    0, // 15
    0, // 16
    0, // 17
    0, // 18
    0, // 19
    0, // 20
    0, // 21
    0, // 22
    0, // 23
    0, // 24
    0, // 25
    0, // 26
    0, // 27
    0, // 28
    0, // 29
    0, // 30
    0, // 31
    1, // 32
    2, // 33 !
    3, // 34 "
    0, // 35 #
    0, // 36 $
    0, // 37 %
    0, // 38 &
    4, // 39 '
    0, // 40 (
    0, // 41 )
    0, // 42 *
    0, // 43 +
    0, // 44 ,
    5, // 45 -
    6, // 46 .
    7, // 47 /
    6, // 48 0
    6, // 49 1
    6, // 50 2
    6, // 51 3
    6, // 52 4
    6, // 53 5
    6, // 54 6
    6, // 55 7
    6, // 56 8
    6, // 57 9
    8, // 58 :
    0, // 59 ;
    9, // 60 <
    10, // 61 =
    11, // 62 >
    0, // 63 ?
    0, // 64 @
    12, // 65 A
    12, // 66 B
    12, // 67 C
    12, // 68 D
    12, // 69 E
    12, // 70 F
    12, // 71 G
    12, // 72 H
    12, // 73 I
    12, // 74 J
    12, // 75 K
    12, // 76 L
    12, // 77 M
    12, // 78 N
    12, // 79 O
    12, // 80 P
    12, // 81 Q
    12, // 82 R
    12, // 83 S
    12, // 84 T
    12, // 85 U
    12, // 86 V
    12, // 87 W
    12, // 88 X
    12, // 89 Y
    12, // 90 Z
    0, // 91 [
    0, // 92 backslash
    0, // 93 ]
    0, // 94 ^
    13, // 95 _
    0, // 96 `
    12, // 97 a
    12, // 98 b
    12, // 99 c
    12, // 100 d
    12, // 101 e
    12, // 102 f
    12, // 103 g
    12, // 104 h
    12, // 105 i
    12, // 106 j
    12, // 107 k
    12, // 108 l
    12, // 109 m
    12, // 110 n
    12, // 111 o
    12, // 112 p
    12, // 113 q
    12, // 114 r
    12, // 115 s
    12, // 116 t
    12, // 117 u
    12, // 118 v
    12, // 119 w
    12, // 120 x
    12, // 121 y
    12, // 122 z
    0, // 123 {
    0, // 124 |
    0, // 125 }
    0, // 126 ~
    0 // 127
  };

  /**
   * Several states share a row; for example, states 3, 5 and 9 all use row 3. Indices run 0 to 21,
   * which gives TRANSITIONS its 22 rows.
   */
  private static final int[] STATE_ROW_INDEX = {
    0, // state 0
    1, // state 1
    2, // state 2
    3, // state 3
    4, // state 4
    3, // state 5
    5, // state 6
    6, // state 7
    7, // state 8
    3, // state 9
    3, // state 10
    3, // state 11
    8, // state 12
    9, // state 13
    3, // state 14
    10, // state 15
    11, // state 16
    3, // state 17
    12, // state 18
    13, // state 19
    14, // state 20
    15, // state 21
    16, // state 22
    17, // state 23
    18, // state 24
    19, // state 25
    20, // state 26
    21 // state 27
  };

  /**
   * Each row is a state's row index and each column a character class; -1 means no transition.
   */
  private static final int[][] TRANSITIONS = buildTable(22, 14,
  "15:9,1,15:6,16,15:4,3,15:4,-1,15:3,27,15:4,-1,15:4,-1,15,-1:14,4:5,22,4:8,-1:5,6:2" +
  ",-1,6,-1:3,6:2,-1,7,-1:17,8:2,-1,8,-1:3,8:2,12:3,14,12:10,-1:5,13:2,-1:5,13:2,15:9" +
  ",2,15:9,20,15:8,-1:11,11,-1:2,19:4,14,19:9,15:5,4,15:13,-1,15:8,4:5,23,4:19,17,4:2," +
  "5:8,6,5:3,6:2,5,7,5:5,18,8,5,9,10,8:2,5,7,5,12,19,13:2,18,5:3,10,13:2,15:5,21,15:8");

  public final void reset(char[] i_buffer) {
    reset(i_buffer, 0, i_buffer.length);
  }

  public final void reset(char[] i_buffer, int startOffset, int endOffset) {
    reset(i_buffer, startOffset, endOffset, (short) 0);
  }

  public final void reset(char[] aBuf, int start, int end, short state) {
    // Only stores the range and state. No scanning happens until a token is asked for, and
    // tokenType -1 forces that scan.
    buffer = aBuf;
    bufferStart = start;
    bufferEnd = end;
    lexState = state;
    tokenType = -1;
    startState = state;
  }

  /**
   * Returns the lexical state in effect before the current token, which advance updates.
   */
  public final short getStartState() {
    return startState;
  }

  public final short getTokenType() {
    ensureToken();
    return tokenType;
  }

  public final int getTokenStart() {
    // Does not scan. Before scanning, bufferStart is where the next token will begin, since no
    // category in STATE_CATEGORIES sets the ACCEPT_ONE bit.
    if (tokenType >= 0) {
      return tokenStart;
    } else {
      return bufferStart;
    }
  }

  public final int getTokenEnd() {
    ensureToken();
    return tokenEnd;
  }

  public final void advance() {
    // Scans first, so an unread token is still consumed. The lexState that token left then becomes
    // the start state of the next token.
    ensureToken();
    tokenType = -1;
    startState = (short) lexState;
  }

  public final char[] getBuffer() {
    return buffer;
  }

  public final int getBufferEnd() {
    return bufferEnd;
  }

  protected final void ensureToken() {
    if (tokenType >= 0) {
      return;
    }
    scanToken();
  }

  public TableLexer() {
    lexState = 0;
    this.tokenType = -1;
  }

  private void reportError(int code, boolean fatal) {
    // Prints to standard output and throws only when fatal; scanToken's one call passes false, so
    // an internal error does not stop scanning.
    System.out.print(ERROR_MESSAGES[code]);
    System.out.flush();
    if (fatal) {
      throw new Error ("Fatal Error.\n");
    }
  }

  // Decodes a run-length encoded table of "value" or "value:count" entries separated by commas.
  private static int[][] buildTable(int rows, int columns, String data) {
    int current = -1;
    int repeat = 0;
    int value = 0;
    int[][] table = new int[rows][columns];
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < columns; col++) {
        // A repeat count survives across rows: "3:2,5" fills 3, 3, then 5, even when the second 3
        // starts the next row.
        if (repeat == 0) {
          int j = data.indexOf(',');
          String entry;
          if (j == -1) {
            entry = data;
          } else {
            entry = data.substring(0,j);
          }
          // With no comma left, j is -1 and substring(0) keeps the last entry; entries beyond rows
          // times columns are never read.
          data = data.substring(j+1);
          int k = entry.indexOf(':');
          if (k == -1) {
            table[row][col] = Integer.parseInt(entry);
          } else {
            repeat = Integer.parseInt(entry.substring(k+1));
            value = Integer.parseInt(entry.substring(0,k));
            table[row][col] = value;
            repeat--;
          }
        } else {
          table[row][col] = value;
          repeat--;
        }
      }
    }
    return table;
  }

  public void scanToken() {
    boolean accept = true;
    int endOffset = -1;
    char input;
    int category;
    int nextState;
    int state = START_STATES[lexState];
    int lastAccept = -1;
    accept = true;

    tokenStart = bufferStart;
    // Of the four start states only state 0 is accepting, so in lexState 0 an empty match is
    // recorded before any character is read.
    category = STATE_CATEGORIES[state];
    if ((0 != category)) {
      tokenEnd = bufferStart;
      lastAccept = state;
    }

    while (true) {

      if (bufferStart < bufferEnd) {
        // The position moves on as each character is read; if the match later fails, it is moved
        // back to the end of the last accepted match.
        input = buffer[bufferStart++];
        // A char is never negative, so only the upper bound matters. Wider characters take the
        // class of 'A', '9' or '#'; for example, a Greek letter is an identifier start and becomes
        // 'A'.
        if (input >= 0 && input <= 127) {
        } else if (java.lang.Character.isJavaIdentifierStart(input)) {
          input = 'A';
        } else if (java.lang.Character.isJavaIdentifierPart(input)) {
          input = '9';
        } else {
          input = '#';
        }
      } else {
        input = EOF_CHAR;
      }

      nextState = NO_STATE;

      if ( EOF_CHAR != input ) {
        nextState = TRANSITIONS[STATE_ROW_INDEX[state]][CHAR_CLASSES[input]];
      }

      if ((NO_STATE != nextState)) {
        state = nextState;
        accept = false;
        category = STATE_CATEGORIES[state];
        // tokenEnd is the position after the last character read, so each accepting state
        // overwrites the earlier, shorter match.
        if ((0 != category)) {
          tokenEnd = bufferStart;
          lastAccept = state;
        }
      } else {
        // Reaching the end of the range with no transition taken since the token began means end
        // of input. tokenType stays -1 even in lexState 0, whose start state is accepting.
        if ((EOF_CHAR == input) && (true == accept)) {
          this.tokenType = -1;
          return;
        } else {
          // With no accepting state along the path, the scan throws an Error instead of calling
          // reportError.
          if (NO_STATE == lastAccept) {
            throw new Error("Lexical Error: Unmatched Input.");
          } else {
            // Backs up to the end of the longest match; characters read past it are scanned again
            // for the next token.
            bufferStart = tokenEnd;
            category = STATE_CATEGORIES[lastAccept];
            // Every accepting state has category CATEGORY_PLAIN, and 4 & 2 and 4 & 1 are both 0,
            // so neither trim applies.
            if (ACCEPT_TWO == (ACCEPT_TWO & category)) {
              tokenEnd--;
            }
            if (ACCEPT_ONE == (ACCEPT_ONE & category)) {
              tokenStart++;
            }
          }
          // Maps the accepting state to a token type, and some cases also set lexState for the
          // next token. For example, state 9 gives type 8 and lexState 3, so the next scan starts
          // at state 26.
          switch (lastAccept) {
          case -19:
          case -18:
          case -17:
          case -16:
          case -15:
          case -14:
          case -13:
          case -12:
          case -11:
          case -10:
          case -9:
          case -8:
          case -7:
          case -6:
          case -5:
          case -4:
          case -3:
          case -2:
          case -1:
            break;
          case 0: {
            this.tokenType = 9;
            return;
          }
          case 1: {
            this.tokenType = 1;
            lexState = 1;
            return;
          }
          case 3: {
            this.tokenType = 2;
            lexState = 1;
            return;
          }
          case 4: {
            this.tokenType = 11;
            return;
          }
          case 5: {
            this.tokenType = 12;
            return;
          }
          case 6: {
            this.tokenType = 5;
            lexState = 2;
            return;
          }
          case 7: {
            this.tokenType = 10;
            return;
          }
          case 8: {
            this.tokenType = 6;
            return;
          }
          case 9: {
            this.tokenType = 8;
            lexState = 3;
            return;
          }
          case 10: {
            this.tokenType = 3;
            lexState = 0;
            return;
          }
          case 11: {
            this.tokenType = 4;
            lexState = 0;
            return;
          }
          case 12: {
            this.tokenType = 7;
            lexState = 0;
            return;
          }
          case 13: {
            this.tokenType = 7;
            lexState = 2;
            return;
          }
          case 14: {
            this.tokenType = 7;
            lexState = 2;
            return;
          }
          case 15: {
            this.tokenType = 9;
            return;
          }
          case 17: {
            this.tokenType = 11;
            return;
          }
          case 18: {
            this.tokenType = 12;
            return;
          }
          case 19: {
            this.tokenType = 7;
            lexState = 0;
            return;
          }
          default: {
            reportError(ERROR_INTERNAL, false);
            break;
          }
          } // switch

          accept = true;
          category = NO_MATCH;
          lastAccept = NO_MATCH;
          state = START_STATES[lexState];
          tokenStart = bufferStart;
          category = STATE_CATEGORIES[state];
          if ((0 != category)) {
            lastAccept = state;
          }
        }
      }
    }
  }
}
