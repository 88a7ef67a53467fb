/*
 * Longest-match lexer over a range of a char array, driven by tables. scanToken runs a DFA whose
 * moves come from TRANSITION_TABLE and remembers the last accepting state. It then turns that
 * state into a short token type and, for some states, a new lexical state. Scanning is lazy: reset
 * and advance set currentState to -1, and getTokenType or getTokenEnd call ensureScanned, which
 * scans only when no token is pending. Callers reset, read the token, call advance, and repeat
 * until getTokenType returns -1.
 */
package com.intellij.lexer;

public class DfaLexer implements Lexer {
    private static final int NO_STATE = -1;
    private static final int NO_ACTION = -1;
    private static final int START_STATE = 0;
    private static final int ACCEPT_FLAG_NEXT = 1;
    private static final int ACCEPT_FLAG_BACK = 2;
    private static final int ACCEPT_FLAG_MARK = 4;
    private static final char EOF_CHAR = (char)-1;
    /**
     * Type code of the scanned token, or -1 when the next token has not been scanned yet or no
     * token remains.
     */
    private short currentState;
    /**
     * Lexical state that was in effect when the pending token started; getStartState returns it.
     */
    private short resetState;
    /**
     * Next char to read. After a scan it sits just past the last accepted char, which is where the
     * next token starts.
     */
    private int pos;
    private int tokenStart;
    private int tokenEnd;
    private char[] buffer;
    private int endPos;
    /**
     * Index into STATE_START_TABLE (0 to 3) that chooses where the next token's DFA run begins. It
     * is kept across tokens and changed only by token actions in scanToken.
     */
    private int lexState;
    private boolean atEnd = false;
    private static final int STATE_DEFAULT = 2;
    private static final int STATE_COUNT = 3;
    private static final int CLASS_BASE = 0;
    private static final int CLASS_NEXT = 1;
    /**
     * Start DFA state for each lexical state; for example, lexState 1 begins at state 23.
     */
    private static final int[] STATE_START_TABLE = new int[]{0, 23, 24, 25};
    private static final int CHAR_CLASS_ZERO = 0;
    private static final int CHAR_CLASS_ONE = 1;
    private String[] ERROR_MESSAGES = new String[]{"Error: Internal error.\n", "Error: Unmatched input.\n"};
    /**
     * Indexed by DFA state 0 to 26, where a nonzero entry marks an accepting state. Every entry is
     * 0 or 4, so the 1 and 2 bits tested in scanToken are never set here.
     */
    private static final int[] ACTION_FLAGS = new int[]{4, 4, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 0, 4, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Maps an ASCII char code to its character class, which is a TRANSITION_TABLE column from 0 to
     * 12.
     */
    private static final int[] CHAR_CLASS_MAP = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 5, 6, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 8, 0, 9, 10, 11, 0, 0, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 0, 0, 0, 0, 8, 0, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 0, 0, 0, 0, 0};
    /**
     * Maps each DFA state 0 to 26 to its TRANSITION_TABLE row. States that share a row, such as
     * those mapped to 3, move alike on every char.
     */
    private static final int[] STATE_CLASS_MAP = new int[]{0, 1, 2, 3, 4, 3, 5, 6, 7, 3, 3, 3, 8, 3, 9, 10, 3, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * A table of 21 rows by 13 columns, where each cell holds the next DFA state or -1 for no
     * move. A run can cross a row end: "14:9,1,14:5" fills row 0 with nine 14s, a 1 and three 14s,
     * and the last two 14s open row 1.
     */
    private static final int[][] TRANSITION_TABLE = buildTransitionTable(21, 13, "14:9,1,14:5,15,14:4,3,14:4,-1,14:2,26,14:4,-1,14:4,-1:14,4:5,21,4:7,-1:5,6:2,-1,6,-1:3,6,-1,7,-1:16,8:2,-1,8,-1:3,8,12:3,13,12:9,14:9,2,14:8,19,14:7,-1:11,11,-1,18:4,13,18:8,14:5,4,14:12,-1,14:7,4:5,22,4:7,-1:11,16,-1,5:8,6,5:3,6,5,7,5:5,17,8,5,9,10,8,5,7,5,12,18,5:2,17,5:3,10,5,14:5,20,14:7");

    public final void reset(char[] buf) {
        this.reset(buf, 0, buf.length);
    }

    public final void reset(char[] buf, int start, int end) {
        this.reset(buf, start, end, (short) 0);
    }

    /**
     * state must be a valid index into STATE_START_TABLE. Setting currentState to -1 defers the
     * scan to the first getter, and until then getTokenStart returns start through pos.
     */
    public final void reset(char[] buf, int start, int end, short state) {
        this.buffer = buf;
        this.pos = start;
        this.endPos = end;
        this.lexState = state;
        this.currentState = -1;
        this.resetState = state;
    }

    public final short getStartState() {
        return this.resetState;
    }

    /**
     * Returns -1 once only the end of input remains.
     */
    public final short getTokenType() {
        this.ensureScanned();
        return this.currentState;
    }

    public final int getTokenStart() {
        // Does not trigger a scan: when no token is pending, pos is already where the next scan
        // will set tokenStart.
        return this.currentState >= 0 ? this.tokenStart : this.pos;
    }

    public final int getTokenEnd() {
        this.ensureScanned();
        return this.tokenEnd;
    }

    /**
     * Scans first so that a token nobody queried is still consumed. Clearing currentState makes
     * the next query scan from pos, and resetState takes the lexical state that the token's action
     * left for the next token.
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

    public DfaLexer() {
        this.lexState = 0;
        this.currentState = -1;
    }

    /**
     * Prints the message to standard output, and only a fatal call throws. The one call here
     * passes false, so scanning continues.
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
        // nextCount is the number of cells the current run still owes, and value is that run's
        // number. Both persist across rows, so a run may wrap into the next row.
        int nextCount = 0;
        int value = 0;
        int[][] result = new int[rows][columns];

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < columns; ++column) {
                if (nextCount == 0) {
                    // The last entry has no comma; substring(0) then leaves the whole remaining
                    // text as that entry.
                    int entryEnd = table.indexOf(',');
                    String nextEntry;
                    if (entryEnd == -1) {
                        nextEntry = table;
                    } else {
                        nextEntry = table.substring(0, entryEnd);
                    }

                    table = table.substring(entryEnd + 1);
                    int repeatEnd = nextEntry.indexOf(':');
                    if (repeatEnd == -1) {
                        // A single value fills one cell; for example, "1" writes 1 here.
                        result[row][column] = Integer.parseInt(nextEntry);
                    } else {
                        // A run "v:n" writes v now and n-1 more times afterwards, so "-1:14"
                        // yields fourteen -1 cells.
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
        // The start state depends on lexState. Only lexState 0's start state (0) is accepting, so
        // in that state tokenEnd starts at pos before any char is read.
        int current = STATE_START_TABLE[this.lexState];
        int endState = 4;
        int acceptStart = -1;
        int acceptState = -1;
        // Stays true until a char moves the DFA, so reaching the end of input with nothing
        // consumed ends the scan without a token.
        boolean eatSuccessAttempt = true;
        this.tokenStart = this.pos;
        if (0 != ACTION_FLAGS[current]) {
            acceptState = current;
            this.tokenEnd = this.pos;
        }

        while(true) {
            int ch;
            if (this.pos < this.endPos) {
                ch = this.buffer[this.pos++];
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
                // Past endPos, 65535 marks the end of input. A real U+FFFF in the buffer was
                // already folded above, so this value only ever means end, and it skips the table
                // lookup so next stays -1.
                ch = 65535;
            }

            int next = -1;
            if ('\uffff' != ch) {
                next = TRANSITION_TABLE[STATE_CLASS_MAP[current]][CHAR_CLASS_MAP[ch]];
            }

            if (-1 != next) {
                current = next;
                eatSuccessAttempt = false;
                // Every accepting state passed records its state and end, so the last one seen
                // gives the longest match.
                if (0 != ACTION_FLAGS[next]) {
                    acceptState = next;
                    this.tokenEnd = this.pos;
                }
            } else {
                // End of input right at a token start: a currentState of -1 tells callers that no
                // tokens remain.
                if ('\uffff' == ch && eatSuccessAttempt) {
                    this.currentState = -1;
                    return;
                }

                // No accepting state was passed, so the chars read cannot start any token.
                if (-1 == acceptState) {
                    throw new Error("Lexical Error: Unmatched Input.");
                }

                // Rewind to the last accepted end. For example, with tokenStart 10, an accept
                // after 3 chars (tokenEnd 13) and a failure on the char at 14, pos returns to 13
                // and the token covers 10 to 13. Chars 13 and 14 are then read again for the next
                // token.
                this.pos = this.tokenEnd;
                int actionInfo = ACTION_FLAGS[acceptState];
                if (0 != (2 & actionInfo)) {
                    --this.tokenEnd;
                }

                if (0 != (1 & actionInfo)) {
                    ++this.tokenStart;
                }

                // Maps the accepting state to a token type and, in some cases, to a new lexState
                // for the next token; returning leaves pos at the token's end. Types can repeat:
                // states 0 and 14 both give 9, and states 12, 13 and 18 all give 7.
                switch(acceptState) {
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
                case 0:
                    this.currentState = 9;
                    return;
                case 1:
                    this.currentState = 1;
                    // Moves to lexical state 1, so the next token starts from DFA state 23.
                    this.lexState = 1;
                    return;
                case 3:
                    this.currentState = 2;
                    this.lexState = 1;
                    return;
                case 4:
                    this.currentState = 11;
                    return;
                case 5:
                    this.currentState = 12;
                    return;
                case 6:
                    this.currentState = 5;
                    this.lexState = 2;
                    return;
                case 7:
                    this.currentState = 10;
                    return;
                case 8:
                    this.currentState = 6;
                    return;
                case 9:
                    this.currentState = 8;
                    this.lexState = 3;
                    return;
                case 10:
                    this.currentState = 3;
                    this.lexState = 0;
                    return;
                case 11:
                    this.currentState = 4;
                    this.lexState = 0;
                    return;
                case 12:
                    this.currentState = 7;
                    this.lexState = 0;
                    return;
                case 13:
                    this.currentState = 7;
                    this.lexState = 2;
                    return;
                case 14:
                    this.currentState = 9;
                    return;
                case 16:
                    this.currentState = 11;
                    return;
                case 17:
                    this.currentState = 12;
                    return;
                case 18:
                    this.currentState = 7;
                    this.lexState = 0;
                    return;
                // An accepting state with no case prints the internal error and, instead of
                // returning, falls through to start a new token at pos.
                default:
                    this.reportError(0, false);
                }

                // Restarts matching from pos in the current lexical state; tokenEnd keeps its old
                // value until an accept sets it.
                eatSuccessAttempt = true;
                current = STATE_START_TABLE[this.lexState];
                acceptStart = -1;
                acceptState = -1;
                this.tokenStart = this.pos;
                if (0 != ACTION_FLAGS[current]) {
                    acceptState = current;
                }
            }
        }
    }
}
