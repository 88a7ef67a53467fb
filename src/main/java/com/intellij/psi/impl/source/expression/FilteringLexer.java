/*
 * Wraps another lexer and hides every token whose type is flagged in a boolean table, so callers
 * see only the remaining tokens. Skipping is lazy: each token query and each advance first steps
 * the delegate past flagged tokens, while buffer and state queries pass straight through. advance
 * also records where the consumed token ended, which parsers read through getMarkedPosition, and
 * every reset clears that mark to -1.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;

class FilteringLexer implements Lexer {
    private Lexer delegate;
    /**
     * Indexed by token type; a true entry means tokens of that type are skipped.
     */
    private boolean[] skippedTokens;
    private int markedPosition;

    public FilteringLexer(Lexer delegate, boolean[] skippedTokens) {
        this.delegate = delegate;
        this.skippedTokens = skippedTokens;
    }

	public Lexer getDelegate() {
		return delegate;
	}

    public void reset(char[] buffer) {
        delegate.reset(buffer);
        markedPosition = -1;
    }

    public void reset(char[] charArray, int start, int end) {
        delegate.reset(charArray, start, end);
        markedPosition = -1;
    }

    public void reset(char[] charArray, int start, int end, short initialState) {
        delegate.reset(charArray, start, end, initialState);
        markedPosition = -1;
    }

    public short peekTokenTypeSkipping () {
        skipIgnoredTokens();
        return delegate.getTokenType();
    }

    public short getStartState() {
        return delegate.getStartState();
    }

	public short getTokenType() {
        skipIgnoredTokens();
        return delegate.getTokenType();
    }

	public int getTokenStart() {
        skipIgnoredTokens();
        return delegate.getTokenStart();
    }

	public int getTokenEnd() {
        skipIgnoredTokens();
        return delegate.getTokenEnd();
    }

	public char[] getBuffer() {
        return delegate.getBuffer();
    }

	public int getBufferEnd() {
        return delegate.getBufferEnd();
    }

	public void advance() {
        skipIgnoredTokens();
        // Taken after skipping, so the mark is the end of a real token and never of skipped
        // whitespace.
        markedPosition = delegate.getTokenEnd();
        delegate.advance();
    }

    public int getMarkedPosition() {
        return markedPosition;
    }

    private void skipIgnoredTokens() {
        while (true) {
            short token = delegate.getTokenType();
            // A negative type ends the input and must be checked before it is used as an array
            // index.
            if (token < 0) return;
            if (!skippedTokens[token]) return;
            delegate.advance();
        }
    }
}
