/*
 * Declares what an on-screen editor offers: its document and highlighter, conversions between
 * offsets, columns, lines and pixels, caret, selection and scrolling control, listener
 * registration and segment highlights. FindActions drives searching through it. It converts
 * offsets to a column and line for setCaretPosition, reads the selection bounds, and adds a
 * segment highlighter that it removes on the next caret-state change. Highlighters that implement
 * EditorLineSource, such as LexerHighlighter and UniformHighlighter, read the document's length
 * and characters through getDocument and report a relexed span through markDirty.
 */
package com.intellij.editor;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.listeners.CaretListener;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.editor.listeners.EditorStateListener;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.MouseListener2;
import com.intellij.editor.listeners.SelectionListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

/**
 * A view component of the editor, displayable on screen.
 */
public interface EditorView
{
	/**
	 * The installed source answers getLineAt with a HighlighterIterator of attributed ranges.
	 */
	void setHighlighter(EditorLineSource highlighter);
	EditorLineSource getHighlighter();

	/**
	 * FindActions reads the whole text from this model and replaces matches through deleteRange
	 * followed by insertText.
	 */
	EditorModel getDocument();

	/**
	* The screen component.
	*/
	Component	getComponent();

	Component	getScrollPane();

	int		getLineHeight();

	/**
	 * The width of one character in pixels.
	 */
	int		getCharWidth();

	void		outlineLine( int offset );

	/**
	 * FindActions goes the other way with offsetToColumn and offsetToLine, passing the pair to
	 * setCaretPosition as column first, then line.
	 */
	int		computeOffset(int column, int line);

	int		offsetToLine(int offset);
	int		offsetToColumn(int offset);

	int		yToLine( int y );

	int		xToColumn( int x );
	int		lineToY( int line );

	int		columnToX( int column );

	/**
	 * Puts the caret at (column, line).
	 */
	void		setCaretPosition( int column, int line );

	void		scrollToCaret( int scrollMode );

	void		scrollTo( int column, int line, int scrollMode );

	int		getCaretLine();

	int		getCaretColumn();

	Rectangle	getVisibleRect();
	void		setScrollOffset(int newScrollPosition2D);
	void		setHorizontalScrollPosition(int x);
	void		repaint();

	/**
	 * When the find model is not global, FindActions accepts only matches lying between these two
	 * offsets.
	 */
	int		getSelectionStart();
	int		getSelectionEnd();
	void		setSelectionRange( int start, int end );
	void		setCaretOffset(int start);
	void		clearSelection();

	boolean		hasSelection();

	/**
	 * LexerHighlighter calls this after a delete, passing the start of the first relexed token as
	 * the first argument.
	 */
	void		markDirty(int start, int end);

	/**
	* Check, whether the component is empty
	*/
	boolean		isEmpty();

	void		setInsertMode( boolean isInsertMode );
	boolean isDisposed();

	public final static int STEP_CONTINUE = 0;
	public final static int STEP_STOP = 1;
	public final static int STEP_SKIP = 2;

	void addEditorMouseListener (MouseListener2 listener);

	void removeEditorMouseListener (MouseListener2 listener);

	void removeKeyEventListener (KeyEventListener listener);

	void addKeyEventListener (KeyEventListener listener);

	void addCaretStateListener ( CaretStateListener listener );

	void removeCaretStateListener ( CaretStateListener listener );

	void removeSelectionListener( SelectionListener listener );
	void addSelectionListener( SelectionListener listener );

	void addCaretListener( CaretListener listener );

	void removeCaretListener (CaretListener listener);

	void addCaretMoveListener( EditorStateListener listener );

	void removeCaretMoveListener( EditorStateListener listener );

	void addFocusListener (FocusListener listener);

	void removeFocusListener (FocusListener listener);

	void setGutterVisible(boolean visible);

	NameRegistry getEditorState();

	void setStatusBarVisible(boolean visible);

	void setScrollbarsVisible(boolean showScrollbars);

	void commitUpdates();

	CommandProcessor getCommandProcessor();

    void putClientProperty(Object key, Object value);
    Object getClientProperty(Object key);
    public void setBatchMode(boolean batchMode);

    AttributedMarker[] getSegmentHighlighters();
    /**
     * The returned marker must be kept, because it is the only handle removeSegmentHighlighter
     * accepts to take this highlight off again.
     */
    AttributedMarker addSegmentHighlighter( int start, int end, TextAttributes textAttributes ) ;
    void removeSegmentHighlighter( AttributedMarker segmentHighlighter );
    void revalidate();
    EditorManager getEditorManager();
    void		resetFontMetrics();
	void applySettings( EditorSettings settings );
	void		setExtraColumns( int extraColumns );
	void setExtraRows(int extraRows);
}
