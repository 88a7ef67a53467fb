/*
 * Longest-match lexer with ten lexical states. scanToken walks a DFA of states 0 to 55 through
 * TRANSITION_TABLE, backs up to the last accepting position, and converts that state into a short
 * token type, often together with a new lexState for the following token. For accepting states 2
 * and 4, the choice also depends on matchesAhead, which peeks at the text after the token without
 * consuming it. Tokens are scanned lazily: reset and advance set currentState to -1, and
 * getTokenType or getTokenEnd trigger ensureScanned.
 */
package com.intellij.lexer;

public class JspLexer implements Lexer {
    private static final int NO_STATE = -1;
    private static final int NO_ACTION = -1;
    private static final int START_STATE = 0;
    private static final int ACCEPT_FLAG_NEXT = 1;
    private static final int ACCEPT_FLAG_BACK = 2;
    private static final int ACCEPT_FLAG_MARK = 4;
    private static final char EOF_CHAR = (char)-1;
    /**
     * Type code of the pending token, or -1 when the next token is not yet scanned or the input is
     * exhausted.
     */
    private short currentState;
    /**
     * Lexical state in which the pending token began; getStartState returns it.
     */
    private short resetState;
    /**
     * The scan cursor. It advances while scanning and ends at the scanned token's end.
     */
    private int cursor;
    /**
     * First char of the scanned token; getTokenStart reads it only while a token is pending.
     */
    private int tokenStart;
    /**
     * End of the last accepted match, exclusive, and the point where the cursor is rewound to.
     */
    private int tokenEnd;
    private char[] buffer;
    private int endPos;
    /**
     * Index 0 to 9 into STATE_START_TABLE. It chooses the DFA start state of the next token and
     * persists across tokens until an action changes it.
     */
    private int lexState;
    private boolean atEnd = false;
    private static final int STATE_FIVE = 5;
    private static final int STATE_SIX = 6;
    private static final int STATE_THREE = 3;
    private static final int STATE_EIGHT = 8;
    private static final int STATE_TWO = 2;
    private static final int STATE_ZERO = 0;
    private static final int STATE_FOUR = 4;
    private static final int STATE_SEVEN = 7;
    private static final int STATE_ONE = 1;
    private static final int STATE_NINE = 9;
    /**
     * Start DFA state for each lexical state; for example, lexState 6 starts at state 49 and
     * lexState 9 at state 55.
     */
    private static final int[] STATE_START_TABLE = new int[]{0, 39, 45, 46, 47, 48, 49, 52, 53, 55};
    private static final int CHAR_CLASS_ZERO = 0;
    private static final int CHAR_CLASS_ONE = 1;
    private String[] ERROR_MESSAGES = new String[]{"Error: Internal error.\n", "Error: Unmatched input.\n"};
    /**
     * Indexed by DFA state 0 to 55, where a nonzero entry marks an accepting state. Every entry is
     * 0 or 4, and all ten start states have 0, so every token needs at least one char.
     */
    private static final int[] ACTION_FLAGS = new int[]{0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 0, 4, 4, 4, 4, 4, 4, 0, 4, 0, 4, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Maps an ASCII char code to a character class 0 to 18, which is a column of TRANSITION_TABLE.
     */
    private static final int[] CHAR_CLASS_MAP = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 0, 0, 4, 0, 5, 0, 0, 0, 0, 0, 6, 7, 8, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 9, 0, 10, 11, 12, 0, 13, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 0, 0, 0, 0, 15, 0, 14, 14, 14, 14, 14, 14, 14, 14, 14, 16, 14, 14, 14, 14, 14, 17, 14, 14, 18, 14, 14, 14, 14, 14, 14, 14, 0, 0, 0, 0, 0};
    /**
     * Maps each of the 56 DFA states to a TRANSITION_TABLE row 0 to 35. Many states map to row 1
     * and therefore move identically.
     */
    private static final int[] STATE_CLASS_MAP = new int[]{0, 1, 2, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 5, 6, 1, 1, 7, 1, 8, 9, 10, 1, 1, 1, 11, 1, 1, 1, 1, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35};
    /**
     * A table of 36 rows by 19 columns holding the next state or -1. "1:10,2,1:8" fills row 0
     * exactly (10+1+8 = 19 cells), then "-1:23" fills all of row 1 and the first 4 cells of row 2.
     */
    private static final int[][] TRANSITION_TABLE = buildTransitionTable(36, 19, "1:10,2,1:8,-1:23,3,-1:3,4,-1:12,5,-1:3,32,-1:4,6,-1,7,-1:6,14,-1:23,15:2,-1:6,15,-1,15:3,-1:6,16:2,-1,16,-1:4,16:5,19:3,20,19:15,-1,21,-1:23,22:2,-1,22,-1:4,22,-1,22:3,-1:6,23:2,-1,23,-1:4,23:5,27:3,28,27:15,-1:6,8,-1:18,41,-1:24,12,-1:18,18,-1:6,36:5,20,36:13,37:5,28,37:13,-1:12,31,-1:6,9:6,33,9:12,-1:18,50,-1:4,43,-1:26,26,-1:18,10,-1:10,54,-1:14,11:4,34,11:14,13,14,13:12,15,13,15:3,13,14,13:2,35,13:4,16,13,17,13:2,16:5,13,14,13,19,35,36,13:14,21,13:14,40,13:2,-1:17,51,-1:10,22,-1:9,13,21,13:6,42,23,13,24,25,13,23:5,13,21,13,27,13,37,13:2,42,13,44,13,25,13:6,-1:11,29,-1:7,30:4,38,30:14");

    public final void reset(char[] buf) {
        this.reset(buf, 0, buf.length);
    }

    public final void reset(char[] buf, int start, int end) {
        this.reset(buf, start, end, (short) 0);
    }

    /**
     * state must index STATE_START_TABLE (0 to 9). Setting currentState to -1 postpones scanning
     * until a getter asks for the token.
     */
    public final void reset(char[] buf, int start, int end, short state) {
        this.buffer = buf;
        this.cursor = start;
        this.endPos = end;
        this.lexState = state;
        this.currentState = -1;
        this.resetState = state;
    }

    public final short getStartState() {
        return this.resetState;
    }

    public final short getTokenType() {
        this.ensureScanned();
        return this.currentState;
    }

    /**
     * Does not scan: with no pending token, cursor already holds the position where the next token
     * will begin.
     */
    public final int getTokenStart() {
        return this.currentState >= 0 ? this.tokenStart : this.cursor;
    }

    public final int getTokenEnd() {
        this.ensureScanned();
        return this.tokenEnd;
    }

    /**
     * Scanning first guarantees the current token is consumed even if nobody read it. resetState
     * then records the lexState that the token's action chose for the next token.
     */
    public final void advance() {
        this.ensureScanned();
        this.currentState = -1;
        this.resetState = (short)this.lexState;
    }

    public final char[] getBuffer() {
        return this.buffer;
    }

    public final int getBufferEnd() {
        return this.endPos;
    }

    protected final void ensureScanned() {
        if (this.currentState < 0) {
            this.scanToken();
        }

    }

    /**
     * Compares target with the buffer starting at cursor, using a local index so the cursor does
     * not move. An empty target gives true.
     */
    private boolean matchesAhead(String target) {
        int i = this.cursor;

        for(int j = 0; j < target.length(); ++j) {
            // Returns false when the range ends before the whole target has matched.
            if (i >= this.endPos) {
                return false;
            }

            if (this.buffer[i++] != target.charAt(j)) {
                return false;
            }
        }

        return true;
    }

    public JspLexer() {
        this.lexState = 0;
        this.currentState = -1;
    }

    /**
     * Prints the message to standard output and throws only when isFatal is true. The only call
     * here passes false, so the scan continues.
     */
    private void reportError(int msgIndex, boolean isFatal) {
        System.out.print(this.ERROR_MESSAGES[msgIndex]);
        System.out.flush();
        if (isFatal) {
            throw new Error("Fatal Error.\n");
        }
    }

    // Decodes a comma-separated table whose entries are either "value" or "value:repeatCount".
    private static int[][] buildTransitionTable(int rows, int columns, String table) {
        int noEntry = -1;
        // nextCount and value describe the run in progress and survive across rows, so a run such
        // as "-1:23" can fill one row and spill into the next.
        int nextCount = 0;
        int value = 0;
        int[][] result = new int[rows][columns];

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (nextCount == 0) {
                    int entryEnd = table.indexOf(',');
                    String nextEntry;
                    // The final entry has no comma; substring(0) then keeps the remaining text
                    // whole as that entry.
                    if (entryEnd == -1) {
                        nextEntry = table;
                    } else {
                        nextEntry = table.substring(0, entryEnd);
                    }

                    // Drops the consumed entry and its comma from the front of the string.
                    table = table.substring(entryEnd + 1);
                    int repeatEnd = nextEntry.indexOf(':');
                    if (repeatEnd == -1) {
                        result[row][column] = Integer.parseInt(nextEntry);
                    } else {
                        // An entry "v:n" writes v here and leaves n-1 copies for the following
                        // cells; for example, "1:10" yields ten 1s.
                        nextCount = Integer.parseInt(nextEntry.substring(repeatEnd + 1));
                        value = Integer.parseInt(nextEntry.substring(0, repeatEnd));
                        result[row][column] = value;
                        --nextCount;
                    }
                } else {
                    result[row][column] = value;
                    --nextCount;
                }
            }
        }

        return result;
    }

    // Runs the DFA from the current lexical state and keeps the longest accepted match.
    public void scanToken() {
        // The DFA run for a new token begins at the start state of the current lexical state.
        int current = STATE_START_TABLE[this.lexState];
        int endState = 4;
        int acceptStart = -1;
        int acceptState = -1;
        boolean eatSuccessAttempt = true;
        // tokenStart fixes the token start while the cursor advances.
        this.tokenStart = this.cursor;
        // With these tables no start state is accepting, so this branch does not fire.
        if (0 != ACTION_FLAGS[current]) {
            acceptState = current;
            this.tokenEnd = this.cursor;
        }

        while(true) {
            int ch;
            if (this.cursor < this.endPos) {
                ch = this.buffer[this.cursor++];
                // Chars above 127 are folded by identifier category onto codes 65, 57 or 35, so
                // that only codes up to 127 index CHAR_CLASS_MAP.
                if (ch < 0 || ch > 127) {
                    if (Character.isJavaIdentifierStart((char)ch)) {
                        ch = 65;
                    } else if (Character.isJavaIdentifierPart((char)ch)) {
                        ch = 57;
                    } else {
                        ch = 35;
                    }
                }
            } else {
                // 65535 marks the end of input. A real U+FFFF in the buffer was already folded
                // above, so this value only ever means end, and it skips the lookup, which leaves
                // next at -1.
                ch = 65535;
            }

            int next = -1;
            if ('\uffff' != ch) {
                next = TRANSITION_TABLE[STATE_CLASS_MAP[current]][CHAR_CLASS_MAP[ch]];
            }

            // A move to a new state consumes the char; otherwise the token ends at the last
            // accepting position.
            if (-1 != next) {
                current = next;
                eatSuccessAttempt = false;
                // Each accepting state passed overwrites the earlier one, so the longest match
                // wins.
                if (0 != ACTION_FLAGS[next]) {
                    acceptState = next;
                    this.tokenEnd = this.cursor;
                }
            } else {
                // End of input reached before any char moved the DFA: currentState stays -1 and
                // getTokenType reports that no tokens remain.
                if ('\uffff' == ch && eatSuccessAttempt) {
                    this.currentState = -1;
                    return;
                }

                // No accepting state was passed, so the input cannot begin any token.
                if (-1 == acceptState) {
                    throw new Error("Lexical Error: Unmatched Input.");
                }

                // Rewind so that chars read past the last accept are scanned again for the next
                // token. For example, tokenStart 20, an accept at 24 and a failure on the char at
                // 26 leave the cursor at 24 and the token at 20 to 24.
                this.cursor = this.tokenEnd;
                int actionInfo = ACTION_FLAGS[acceptState];
                // Bit 2 would shorten the token by one and bit 1 would skip its first char; every
                // ACTION_FLAGS entry is 0 or 4, so neither applies with these tables.
                if (0 != (2 & actionInfo)) {
                    --this.tokenEnd;
                }

                if (0 != (1 & actionInfo)) {
                    ++this.tokenStart;
                }

                // Turns the accepting state into a token type and possibly a new lexState;
                // returning leaves the cursor at the token end. Several states share a type: 13,
                // 35, 40, 42 and 44 all give 25, and 11, 30, 34 and 38 all give 6.
                switch(acceptState) {
                case -41:
                case -40:
                case -39:
                case -38:
                case -37:
                case -36:
                case -35:
                case -34:
                case -33:
                case -32:
                case -31:
                case -30:
                case -29:
                case -28:
                case -27:
                case -26:
                case -25:
                case -24:
                case -23:
                case -22:
                case -21:
                case -20:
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
                case 1:
                    this.currentState = 1;
                    return;
                case 2:
                    // If the text right after the token is "jsp:", the token gets type 17 and
                    // lexState 6; otherwise it gets type 1 and lexState stays the same. The peeked
                    // text is never part of this token.
                    if (this.matchesAhead("jsp:")) {
                        this.currentState = 17;
                        this.lexState = 6;
                    } else {
                        this.currentState = 1;
                    }

                    return;
                case 3:
                    this.currentState = 3;
                    this.lexState = 2;
                    return;
                case 4:
                    // The same lookahead as state 2, but a match gives type 18 instead of 17.
                    if (this.matchesAhead("jsp:")) {
                        this.currentState = 18;
                        this.lexState = 6;
                    } else {
                        this.currentState = 1;
                    }

                    return;
                case 5:
                    this.currentState = 4;
                    this.lexState = 2;
                    return;
                case 6:
                    this.currentState = 5;
                    this.lexState = 2;
                    return;
                case 7:
                    // Enters lexical state 3, whose DFA run starts at state 46.
                    this.currentState = 10;
                    this.lexState = 3;
                    return;
                case 8:
                    this.currentState = 2;
                    this.lexState = 1;
                    return;
                case 9:
                    this.currentState = 2;
                    return;
                case 10:
                    this.currentState = 2;
                    this.lexState = 0;
                    return;
                case 11:
                    this.currentState = 6;
                    return;
                case 12:
                    this.currentState = 7;
                    this.lexState = 0;
                    return;
                case 13:
                    this.currentState = 25;
                    return;
                case 14:
                    this.currentState = 12;
                    return;
                case 15:
                    this.currentState = 13;
                    this.lexState = 4;
                    return;
                case 16:
                    this.currentState = 14;
                    return;
                case 17:
                    this.currentState = 16;
                    this.lexState = 5;
                    return;
                case 18:
                    this.currentState = 11;
                    this.lexState = 0;
                    return;
                case 19:
                    this.currentState = 15;
                    this.lexState = 0;
                    return;
                case 20:
                    this.currentState = 15;
                    this.lexState = 4;
                    return;
                case 21:
                    this.currentState = 20;
                    return;
                case 22:
                    this.currentState = 21;
                    // Enters lexical state 7. From there, states 27 and 37 lead back to 0, while
                    // 28 and 31 stay in 7.
                    this.lexState = 7;
                    return;
                case 23:
                    this.currentState = 22;
                    return;
                case 24:
                    this.currentState = 24;
                    this.lexState = 8;
                    return;
                case 25:
                    this.currentState = 19;
                    this.lexState = 0;
                    return;
                case 26:
                    this.currentState = 19;
                    this.lexState = 0;
                    return;
                case 27:
                    this.currentState = 23;
                    this.lexState = 0;
                    return;
                case 28:
                    this.currentState = 23;
                    this.lexState = 7;
                    return;
                case 29:
                    this.currentState = 5;
                    // Only accepting state 29 enters lexical state 9, whose start state is 55.
                    this.lexState = 9;
                    return;
                case 30:
                    this.currentState = 6;
                    return;
                case 31:
                    this.currentState = 7;
                    this.lexState = 7;
                    return;
                case 33:
                    this.currentState = 2;
                    return;
                case 34:
                    this.currentState = 6;
                    return;
                case 35:
                    this.currentState = 25;
                    return;
                case 36:
                    this.currentState = 15;
                    this.lexState = 0;
                    return;
                case 37:
                    this.currentState = 23;
                    this.lexState = 0;
                    return;
                case 38:
                    this.currentState = 6;
                    return;
                case 40:
                    this.currentState = 25;
                    return;
                case 42:
                    this.currentState = 25;
                    return;
                case 44:
                    this.currentState = 25;
                    return;
                // An accepting state without a case prints the internal error and falls out of the
                // switch, so a new token is started rather than returned.
                default:
                    this.reportError(0, false);
                }

                // Restarts matching at the cursor in the current lexical state; tokenEnd keeps its
                // old value until the next accept sets it.
                eatSuccessAttempt = true;
                current = STATE_START_TABLE[this.lexState];
                acceptStart = -1;
                acceptState = -1;
                this.tokenStart = this.cursor;
                if (0 != ACTION_FLAGS[current]) {
                    acceptState = current;
                }
            }
        }
    }
}
