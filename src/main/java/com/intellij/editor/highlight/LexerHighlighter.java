/*
 * Keeps a token map of the view's document built by the lexer and hands out AttributesIterator
 * objects over it. Each token is stored as a range whose value packs the token type in the low 16
 * bits and the lexer start state above them. An insert triggers a full rebuild. A delete relexes
 * from the token containing the change until a new token lines up with a shifted old one, then
 * splices the new tokens in and marks that span dirty. The constructor lexes the whole document
 * once, so the view's document must already be available at that point.
 */
package com.intellij.editor.highlight;

import com.intellij.editor.EditorLineSource;
import com.intellij.editor.EditorView;
import com.intellij.editor.HighlighterIterator;
import com.intellij.editor.TextAttributes;
import com.intellij.editor.listeners.DocumentAdapter;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.lexer.Lexer;

/**
 * This highlighter works with lexer. 
 */

public class LexerHighlighter extends DocumentAdapter implements EditorLineSource
{
	private EditorView			view;
	private Lexer                    lexer;
	private TextAttributes[]        attributes;
	private int                             offset;

	private AttributeRangeMap ranges = new AttributeRangeMap();

	public LexerHighlighter(EditorView view, Lexer lexer, TextAttributes[] attributes, int offset)
	{
		this.view = view;
		this.lexer = lexer;
		this.attributes = attributes;
		this.offset = offset;
		rebuild();
	}

	public HighlighterIterator getLineAt(int line)
	{
		return new AttributesIterator( ranges, line, attributes );
	}

	public void beforeInsert(DocumentChange change)
	{
		rebuild();
	}

	public synchronized void beforeDelete(DocumentChange change)
	{
		if ( ranges.size() == 0 )
		{
			rebuild();
			return;
		}

		int length = change.getEditor().getLength();
		char[] chars = change.getEditor().getChars();
		int offset1 = change.getOffset();
		// The offset field is subtracted and the result clamped at 0 before the token lookup; a
		// change at offset 0 skips this step.
		if ( offset1 > 0 )
		{
			offset1 -= offset;
			if ( offset1 < 0 )
				offset1 = 0;
		}
		int iterPos = ranges.findRangeExclusive( offset1 );
		int start = ranges.getStart( iterPos );
		int shiftedEnd = change.getOffset() + change.getNewLength();
		// The high 16 bits hold the start state recorded when that token was lexed, so the lexer
		// restarts at the token's start in that same state.
		short state = ( short ) ( ranges.getValue( iterPos ) >> 16 );
		lexer.reset( chars, start, length, state );
		AttributeRangeMap lexes = new AttributeRangeMap();

		int shiftedIterPos = -1;
		int index = 0;
		int coveredLength = -1;

		// relex until a token matches an existing, shifted token with the same state
		while( lexer.getTokenType() >= 0 )
		{
			int lexerPos = lexer.getTokenStart();
			// Maps a new token start back to where the same text sat in the old map; with
			// newLength 3 and oldLength 5, a token at 40 corresponds to old position 42.
			int shiftedLexerPos = lexerPos - change.getNewLength() + change.getOldLength();
			int shiftedState = lexer.getTokenType() + ( lexer.getStartState() << 16 );
			// Only tokens that start at or after the end of the changed span can line up with old
			// tokens.
			boolean canMatch = lexerPos >= shiftedEnd;
			if ( canMatch )
			{
				int iterPos2 = ranges.findRangeExclusive( shiftedLexerPos );
				// An old token at the mapped position with the same type and start state means
				// every old token from there on is still valid once shifted.
				if ( ranges.getStart( iterPos2 ) == shiftedLexerPos && ranges.getValue( iterPos2 ) == shiftedState )
				{
					coveredLength = lexerPos;
					shiftedIterPos = iterPos2;
					break;
				}
			}
			lexes.setValuedRange( index, lexerPos, lexer.getTokenEnd(), shiftedState );
			index++;
			lexer.advance();
		}
		// With no alignment found, the lexer ran to the end, so all old tokens from iterPos onward
		// are dropped below.
		if ( coveredLength == -1 )
			coveredLength = length;
		if ( shiftedIterPos >= 0 )
		{
			// The surviving tail is shifted first, then the stale old tokens from iterPos up to
			// the alignment point are removed, and the relexed tokens are inserted at iterPos.
			ranges.shiftRangesFrom( shiftedIterPos, change.getNewLength() - change.getOldLength() );
			ranges.removeRanges( iterPos, shiftedIterPos );
		}
		else
		{
			ranges.removeRanges( iterPos, ranges.size() );
		}
		ranges.insertRanges( lexes, iterPos );

		if ( view != null )
			view.markDirty( start, coveredLength );
	}

	/**
	 * Clears the map and lexes the whole document from position 0 using the lexer's default start,
	 * storing each token with its packed type and start state.
	 */
	private synchronized void rebuild()
	{
		int length = view.getDocument().getLength();
		char[] chars = view.getDocument().getChars();
		lexer.reset( chars, 0, length );
		int index = 0;
		ranges.clear();

		while( lexer.getTokenType() >= 0 )
		{
			int state = lexer.getTokenType() + ( lexer.getStartState() << 16 );
			ranges.setValuedRange( index, lexer.getTokenStart(), lexer.getTokenEnd(), state );
			index++;
			lexer.advance();
		}
	}
}
