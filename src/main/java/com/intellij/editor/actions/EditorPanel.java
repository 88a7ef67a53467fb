/*
 * Shows an EditorModel in a Swing panel: a canvas inside a JScrollPane, above a status panel, with
 * keyboard and mouse input turned into caret and selection changes. Key presses look up an
 * EditorAction in the keymap and run it through the CommandProcessor. Mouse presses and drags
 * place the caret or extend the selection, also as commands. Each caret or selection change
 * records an undo action when isEmpty() is false and notifies the registered listeners. The caret
 * is kept as a visual line and column and the selection as anchor and moving-end offsets;
 * paintEditor draws backgrounds, text, highlights, outlines, gutter icons and the caret from that
 * shared state, using font metrics cached on first use. A CaretBlinker thread toggles caret
 * visibility and posts repaints to the event thread, and an AutoScroller timer keeps moving the
 * caret while a drag is outside the view.
 */
package com.intellij.editor.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.AttributedMarker;
import com.intellij.editor.Bounded;
import com.intellij.editor.CaretModel;
import com.intellij.editor.EditorAction;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorLineSource;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.editor.HighlighterIterator;
import com.intellij.editor.NameRegistry;
import com.intellij.editor.RangeMarker;
import com.intellij.editor.TextAttributes;
import com.intellij.editor.highlight.UniformHighlighter;
import com.intellij.editor.keymap.events.CaretOffset;
import com.intellij.editor.keymap.events.CaretSnapshot;
import com.intellij.editor.keymap.events.KeyEventContext;
import com.intellij.editor.keymap.events.MouseEventContext;
import com.intellij.editor.keymap.events.SelectionRangeData;
import com.intellij.editor.keymap.undo.CaretUndo;
import com.intellij.editor.keymap.undo.SelectionUndo;
import com.intellij.editor.listeners.CaretListener;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.editor.listeners.DocumentAdapter;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.editor.listeners.DocumentListener;
import com.intellij.editor.listeners.EditorHolder;
import com.intellij.editor.listeners.EditorStateListener;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.KeyEventSource;
import com.intellij.editor.listeners.MouseEventSource;
import com.intellij.editor.listeners.MouseListener2;
import com.intellij.editor.listeners.SelectionListener;
import com.intellij.project.Project;
import com.intellij.undo.UndoManager;
import com.intellij.util.NameHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Keymap;

/**
 * Externalizable here covers only view state: writeExternal and readExternal carry the selection,
 * the caret and the scroll bar values, never the text of the model.
 */
public class EditorPanel implements EditorView, Externalizable
{
  /**
   * Pixel width of the left gutter while it is visible; getGutterWidth returns 1 otherwise. Every
   * text x coordinate is shifted right by the gutter width, so a column c starts at c * charWidth
   * + gutter.
   */
  private static final int GUTTER_WIDTH = 16;
  /**
   * Taken from the editor manager's root marker in the constructor; it stays null when the project
   * has no EditorManager component, and handleKeyPressed then ignores every key.
   */
  private Keymap keymap;
  private JScrollPane scrollPane;
  private InfoPanel statusBar;
  private JPanel panel;

  private EditorCanvas canvas;
  private EditorModel document;
  private EditorLineSource highlighter;
  /**
   * Null until getPreferredSize or updatePreferredSize computes it; documentChanged replaces it
   * when a single-line edit makes a line wider than the cached width.
   */
  private Dimension cachedPreferredSize = null;
  private UndoManager undoManager;

  /**
   * handleMouseDrag returns early when this is null, and handleMousePressed places the caret
   * directly instead; handleKeyPressed and the AutoScroller use it without a null check.
   */
  CommandProcessor commandProcessor;

  private EditorManager editorManager;

  // Current cursor position, ranging from (0,0) to (numLines, maxLineLength)
  int caretColumn = 0;
  /**
   * caretColumn is a visual column with tabs expanded, not a character count;
   * computeOffset(caretColumn, caretLine) turns it back into a document offset.
   */
  int caretLine = 0;

  /**
   * Each listener list is copied to an array before dispatch, so a listener may add or remove
   * listeners while being notified without disturbing the loop.
   */
  Vector focusListeners = new Vector();
  private Vector mouseHandlers = new Vector();
  private Vector keyHandlers = new Vector();
  private Vector caretListeners = new Vector();
  /**
   * documentListeners holds the SelectionListener objects from addSelectionListener,
   * gutterListeners the CaretListener objects told of gutter presses, and scrollListeners the
   * EditorStateListener objects told of viewport changes.
   */
  private Vector documentListeners = new Vector();
  private Vector gutterListeners = new Vector();
  private Vector scrollListeners = new Vector();

  // Selection range
  private int selectionStart = -1;

  /**
   * selectionStart is the anchor and selectionEnd the moving end, so either may be the larger;
   * getSelectionStart and getSelectionEnd return them in order. Both at -1 means no selection has
   * been set yet, and setCaretOffset turns that into 0.
   */
  private int selectionEnd = -1;

  private static Color outlineColor = new Color(0x00, 0x80, 0x00);
  /**
   * Cleared by getCharWidth when the bold font's width of 'a' differs from the plain font's;
   * getFontForType then draws bold text in the plain or italic font so every character keeps the
   * same width.
   */
  private boolean isFixedSize = true;

  /**
   * -1 marks a metric as not yet measured; getCharWidth, getLineHeight and getDescent fill them on
   * first use from the plain font.
   */
  private int charWidth = -1, lineHeight = -1, descent = -1;

  private boolean isStatusVisible = true;

  private boolean insertMode = true;

  /**
   * Created in the constructor, which also starts its blinking thread; focus handling and
   * paintEditor both use it, so it must exist before initComponents runs.
   */
  CaretBlinker caretBlinker;
  private AutoScroller autoScroller = new AutoScroller();

  /**
   * Name for the command in progress, chosen by setCommandName's priority rules and handed to the
   * command processor by endCommand; clearCommandName resets it at the start of a mouse press.
   */
  private String commandName = null;

  private static final String MOVE_CURSOR_NAME = "Move cursor";
  private static final String CHANGE_SELECTION_NAME = "Change selection";

  private static final String CHANGE_TEXT_NAME = "Change text";

  /**
   * Passed as the group argument of executeCommand for every drag step, so the steps of one drag
   * all carry the same group object.
   */
  private final Object mouseDragGroup = new NameHolder("MouseDraggedGroup");
  private Hashtable clientProperties = new Hashtable();
  private int lastOffset = -1;
  private DocumentListener documentListener;
  private boolean batchMode = true;

  /**
   * Segment highlighters added through addSegmentHighlighter; each paint pass draws them after the
   * highlights returned by document.getHighlights().
   */
  private Vector highlighters = new Vector();

  private EditorSettings settings;
  /**
   * extraColumns and extraRows pad the preferred size in updatePreferredSize; for example a
   * longest line of 60 characters with charWidth 7 gives a width of (60 + 20) * 7 = 560 pixels.
   */
  private int extraColumns = 20;
  private int extraRows = 10;
  private boolean disposed = false;

  public EditorPanel(EditorModel document)
  {
    // Settings are fetched first because the highlighter, initComponents and the caret thread all
    // read them.
    settings = (EditorSettings) ComponentRegistry.getInstance().getComponent(EditorSettings.class);

    this.document = document;
    highlighter = new UniformHighlighter(this, new TextAttributes());

    // The model must be an EditorDocument; any other EditorModel makes this cast throw
    // ClassCastException.
    Project project = ((EditorDocument) document).getProject();

    commandProcessor = CommandProcessor.getInstance();

    undoManager = UndoManager.getInstance();
    editorManager = (EditorManager) project.getComponent(EditorManager.class);
    // Without an EditorManager the keymap stays null and keyboard input is ignored.
    if (editorManager != null) {
      keymap = ((EditorManagerImpl)editorManager).getRootMarker().getKeymap();
    }

    document.addEditorListener(highlighter);
    // Inserts and deletes go through documentChanged to resize and repaint, a delete also
    // refreshes the status text, and a replace marks its new span dirty both before and after it
    // happens.
    documentListener = new DocumentAdapter() {
      public void beforeInsert(DocumentChange ev)
      {
        documentChanged(ev);
      }
      public void beforeDelete(DocumentChange ev)
      {
        documentChanged(ev);
      }
      public void afterDelete(DocumentChange ev)
      {
        updateStatusText();
      }
      public void beforeReplace(DocumentChange ev)
      {
        markDirty(ev.getOffset(), ev.getOffset() + ev.getNewLength());
      }
      public void afterReplace(DocumentChange ev){
        markDirty(ev.getOffset(), ev.getOffset() + ev.getNewLength());
      }
    };
    document.addEditorListener(documentListener);
    // The blinker is made before initComponents because the focus handlers installed there call
    // it.
    caretBlinker = new CaretBlinker();
    initComponents();

    updateStatusText();
  }

  public void applySettings(EditorSettings newSettings)
  {
    settings = newSettings;
    // Dropping the cached metrics makes the next getCharWidth, getLineHeight or getDescent measure
    // the new fonts.
    resetFontMetrics();
  }

  public void resetFontMetrics()
  {
    // reset cached font metrics so they are measured again
    charWidth = -1;
    lineHeight = -1;
    descent = -1;

    canvas.repaint();
  }

  public EditorManager getEditorManager()
  {
    return editorManager;
  }

  private void repaintSpan(int startOffset, int endOffset)
  {
    markDirty(startOffset, endOffset);
  }

  /**
   * The marker is created over the document range, kept in the local list so paint passes and
   * revalidate can reach it, and its lines are repainted at once; the returned object is what
   * removeSegmentHighlighter expects back.
   */
  public AttributedMarker addSegmentHighlighter(int startOffset, int endOffset, TextAttributes highlighter)
  {
    RangeHighlighter segmentMarker = new RangeHighlighter(document, startOffset, endOffset, highlighter);
    highlighters.addElement(segmentMarker);
    repaintSpan(startOffset, endOffset);
    return segmentMarker;
  }

  public AttributedMarker[] getSegmentHighlighters()
  {
    return (AttributedMarker[]) highlighters.toArray(new AttributedMarker[highlighters.size()]);
  }

  public void revalidate()
  {
    // Each local segment highlighter is passed to document.removeRangeMarker before the list is
    // emptied and the whole document repainted.
    for (int i=0; i<highlighters.size(); i++) {
      AttributedMarker marker = (AttributedMarker) highlighters.elementAt(i);
      document.removeRangeMarker((Bounded) marker);
    }
    highlighters.removeAllElements();
    repaintSpan(0, document.getLength());
  }

  /**
   * Repaints with the marker's offsets as read after its removal from the model.
   */
  public void removeSegmentHighlighter(AttributedMarker segmentMarker)
  {
    highlighters.removeElement(segmentMarker);
    document.removeRangeMarker((Bounded) segmentMarker);
    repaintSpan(segmentMarker.getStartOffset(), segmentMarker.getEndOffset());
  }

  /**
   * Listeners are removed first so no document callback reaches the panel after this; revalidate
   * then drops the segment highlighters. stopBlinking only sets a flag, so the caret thread exits
   * when it next wakes, up to one blink period later.
   */
  public void dispose()
  {
    document.removeEditorListener(highlighter);
    document.removeEditorListener(documentListener);
    revalidate();
    caretBlinker.stopBlinking();
    disposed = true;
  }

  public boolean isDisposed()
  {
    return disposed;
  }


  /**
   * A null value removes the key, which keeps null out of the Hashtable, whose put rejects null
   * values with a NullPointerException.
   */
  public void putClientProperty(Object key, Object value)
  {
    if (value == null) {
      clientProperties.remove(key);
    }
    else {
      clientProperties.put(key, value);
    }
  }

  public Object getClientProperty(Object key)
  {
    return clientProperties.get(key);
  }

  /**
   * Stacks the scroll pane and the status bar vertically in a BoxLayout and routes the canvas's
   * key, mouse, motion and focus events into this class.
   */
  private void initComponents()
  {
    canvas = new EditorCanvas(this);
    statusBar = new InfoPanel();

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    scrollPane = new JScrollPane(canvas);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    // Every scroll or resize of the viewport notifies each EditorStateListener with a fresh
    // EditorHolder for this panel.
    scrollPane.getViewport().addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent ev)
      {
        EditorHolder holder = new EditorHolder(EditorPanel.this);
        EditorStateListener[] listeners =
          (EditorStateListener[]) scrollListeners.toArray(
          new EditorStateListener[scrollListeners.size()]);

        for (int i = 0; i < listeners.length; i++)
        {
          listeners[i].editorStateChanged(holder);
        }
      }
    });
    panel.add(scrollPane);
    panel.add(statusBar);

    // Only keyPressed is handled; the key listeners' keyTyped is called by handleKeyPressed itself
    // after the command runs.
    canvas.addKeyListener(
      new KeyAdapter() {
        public void keyPressed(KeyEvent ev) {
          handleKeyPressed(ev);
        }
      }
    );

    canvas.addMouseListener(
      new MouseAdapter() {
        public void mousePressed(MouseEvent ev) {
          handleMousePressed(ev);
        }

        public void mouseReleased(MouseEvent ev) {
          handleMouseReleased(ev);
        }

        public void mouseClicked(MouseEvent ev) {
          handleMouseClicked(ev);
        }
      }
    );

    canvas.addMouseMotionListener(
      new MouseMotionAdapter() {
        public void mouseDragged(MouseEvent ev) {
          // The cursor shape is updated before the selection is extended, so it follows the
          // pointer even when handleMouseDrag returns early.
          updateCursor(ev);
          handleMouseDrag(ev);
        }

        public void mouseMoved(MouseEvent ev) {
          updateCursor(ev);
		    }
      }
    );

    canvas.addFocusListener(
      new FocusAdapter() {
        public void focusGained(FocusEvent ev) {
          FocusListener[] listeners =
          (FocusListener[]) focusListeners.toArray(new FocusListener[focusListeners.size()]);
          for (int i = 0; i < listeners.length; i++)
          {
            listeners[i].focusGained(ev);
          }

          // After the external listeners, the caret is shown and its line repainted so it appears
          // at once instead of at the next blink.
          caretBlinker.showCaret();
          repaintLines(caretLine, caretLine);
        }

        public void focusLost(FocusEvent ev) {
          FocusListener[] listeners =
          (FocusListener[]) focusListeners.toArray(new FocusListener[focusListeners.size()]);
          for (int i = 0; i < listeners.length; i++)
          {
            listeners[i].focusLost(ev);
          }

          caretBlinker.hideCaret();
          repaintLines(caretLine, caretLine);
        }
      }
    );
    // Measures the fonts now that scrollPane exists, which also decides isFixedSize before
    // anything is painted.
    getCharWidth(); // Initialize variables
  }

  public Component getScrollPane()
    {
      return canvas;
    }

  public void setStatusBarVisible(boolean visible)
  {
    // Acts only on a real change of state, so repeated calls never add the status bar twice;
    // re-adding appends it below the scroll pane.
    if (visible && !isStatusVisible) {
      panel.add(statusBar);
      isStatusVisible = true;
      panel.validate();
      panel.repaint();
    } else if (!visible && isStatusVisible) {
      panel.remove(statusBar);
      isStatusVisible = false;
      panel.validate();
      panel.repaint();
    }
  }

  public void setScrollbarsVisible(boolean showScrollbars)
  {
    if (showScrollbars) {
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    } else {
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }
  }

  public CommandProcessor getCommandProcessor()
  {
    return commandProcessor;
  }

  /**
   * The status bar is the NameRegistry that holds the caret position text.
   */
  public NameRegistry getEditorState()
  {
    return statusBar;
  }

  /**
   * Writes selectionStart, selectionEnd, caretColumn, caretLine and then the horizontal and
   * vertical scroll values; readExternal reads them in the same order, and both skip the scroll
   * values when there is no scroll pane.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeInt(selectionStart);
    out.writeInt(selectionEnd);
    out.writeInt(caretColumn);
    out.writeInt(caretLine);

    if (scrollPane != null) {
      out.writeInt(scrollPane.getHorizontalScrollBar().getValue());
      out.writeInt(scrollPane.getVerticalScrollBar().getValue());
    }
  }

  /**
   * Restores the fields directly: no repaint, undo action or listener event follows, and the caret
   * blinker keeps its old position until the next setCaretPosition.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    selectionStart = in.readInt();
    selectionEnd = in.readInt();
    caretColumn = in.readInt();
    caretLine = in.readInt();

    if (scrollPane != null) {
      scrollPane.getHorizontalScrollBar().setValue(in.readInt());
      scrollPane.getVerticalScrollBar().setValue(in.readInt());
    }
  }

  public boolean isEmpty()
  {
    return document.isModified();
  }

  public void setInsertMode(boolean isInsertMode)
  {
    this.insertMode = isInsertMode;
    updateStatusText();
  }

  public boolean isInsertMode()
  {
    return this.insertMode;
  }

  private void updateStatusText()
  {
    if (isEmpty()) {
      statusBar.unregisterName("Read only");
    } else if (isInsertMode()) {
      statusBar.unregisterName("Insert");
    } else {
      statusBar.unregisterName("Overwrite");
    }

  }

  public int yToLine(int y)
  {
    return y / getLineHeight();
  }

  public int lineToY(int line)
  {
    return line * getLineHeight();
  }

  /**
   * Columns are visual, so tabs are not looked at. With charWidth 7 and gutter 16, x = 54 gives
   * (54 - 16) / 7 = 5; x = 0 gives -16 / 7 = -2 because Java division truncates toward zero.
   */
  public int xToColumn(int x) {
    return (x - getGutterWidth()) / getCharWidth();
  }

  public int columnToX(int column) {
    return column * getCharWidth() + getGutterWidth();
  }

  /**
   * Puts a selection range to (anchor, end).
   */
  public void setSelectionRange(int anchor, int end)
  {
    // Check for no change
    if ((selectionStart == anchor) && (selectionEnd == end))
    {
      return;
    }

    // A swapped pair with the same bounds also counts as no change. For example, with (3,7)
    // selected, setSelectionRange(7,3) records no undo and fires no event.
    if ((selectionStart == end) && (selectionEnd == anchor))
    {
      return;
    }

    int oldStart = selectionStart;
    int oldEnd = selectionEnd;

    int start = anchor;

    // When the anchor stays, only the span between the old and new moving end changes; for example
    // (10, 20) to (10, 25) repaints offsets 20 to 25.
    if (start == selectionStart)
    {
      // Extend or shrink selection
      int repaintStart = Math.min(end, selectionEnd);
      int repaintEnd = Math.max(end, selectionEnd);

      selectionStart = anchor;
      selectionEnd = end;

      markDirty(repaintStart, repaintEnd);
    }
    else
    {
      // recompute both
      markDirty(getSelectionStart(), getSelectionEnd());
      selectionStart = anchor;
      selectionEnd = end;
      markDirty(getSelectionStart(), getSelectionEnd());
    }

    // Moving an empty selection, such as a plain caret move, leaves the command name alone; any
    // change that starts or ends non-empty names the command as a selection change.
    if ((oldStart != oldEnd) || (selectionStart != selectionEnd))
    {
      setCommandName(CHANGE_SELECTION_NAME);
    }

    // The same data object is the undo payload and the event passed to every SelectionListener.
    SelectionRangeData lastUndo = new SelectionRangeData(this, oldStart, oldEnd,
      selectionStart, selectionEnd);

    if (!isEmpty())
    {
      undoManager.addAction(new SelectionUndo(lastUndo));
    }

    // Fire off event
    SelectionListener[] listeners =
      (SelectionListener[]) documentListeners.toArray(new SelectionListener[documentListeners.size()]);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].getEditorsFor(lastUndo);
    }

  }

  /**
   * Moves the selection end to the given offset, keeping the anchor.
   * Starts a selection at offset 0 if there is none yet.
   *
   * @param offset
   */
  public void setCaretOffset(int offset)
  {
    // Make sure that selection is valid, or fix it
    if (selectionStart < 0)
    {
      selectionStart = 0;
      selectionEnd = 0;
    }

    // For example, with (4, 9) selected, offset 12 gives (4, 12); with no selection yet, offset 7
    // gives (0, 7).
    setSelectionRange(selectionStart, offset);
  }

  /**
   * Repaints the lines between start and end.
   */
  public void markDirty(int startOffset, int endOffset)
  {
    if (scrollPane == null)
    {
      return;
    }

    if (startOffset < endOffset) {
      repaintLines(document.getLineNumber(startOffset), document.getLineNumber(endOffset-1));
    }

  }

  /**
   * Repaints the lines between start and end.
   */
  final void repaintLines(int startLine, int endLine)
  {
    Rectangle viewRect = getVisibleRect();
    canvas.repaintRegion(viewRect.x, startLine * getLineHeight(), viewRect.x + viewRect.width, (endLine - startLine + 1) * getLineHeight());
  }

  /**
   * @param change a DocumentChange event
   */
  public void documentChanged(DocumentChange change)
  {
    setCommandName(CHANGE_TEXT_NAME);

    if (scrollPane == null) {
      return;
    }
    if (change.isSingleLine())
    {
      int line = change.getLine();
      int delLength = change.getOffset() + change.getOldLength();
      int insLength = change.getOffset() + change.getNewLength();
      Dimension size = getPreferredSize();

      int textLen = document.getLineEndOffset(line) - document.getLineStartOffset(line);
      // The 100-pixel margin decides when to widen: with charWidth 7, a 120-character line needs
      // 940 pixels, so a cached width of 800 is replaced by the larger of the view width and 940.
      if (textLen * getCharWidth() + 100 > size.width)
      {
        Rectangle viewRect = getVisibleRect();
        int w = Math.max(viewRect.width, textLen * getCharWidth() + 100);
        int h = Math.max(viewRect.height, size.height);
        cachedPreferredSize = new Dimension(w, h);
        canvas.setSize(cachedPreferredSize);
        scrollPane.getVerticalScrollBar().setMaximum(cachedPreferredSize.height);
        scrollPane.getHorizontalScrollBar().setMaximum(cachedPreferredSize.width);
        scrollPane.revalidate();
      }

      // The repaint covers one row starting at x = 0; its width grows with the absolute difference
      // between the old and new lengths.
      canvas.repaintRegion(0, line * getLineHeight(),
          getGutterWidth() + (document.getLineEndOffset(line) + Math.abs(delLength - insLength))* getCharWidth() , getLineHeight());
    }
    else   // multiple lines
    {
      // The size is computed afresh from every line, then pushed to the canvas and both scroll bar
      // maxima before the layout is redone.
      updatePreferredSize();
      Dimension size = getPreferredSize();
      canvas.setSize(size);
      scrollPane.getVerticalScrollBar().setMaximum(size.height);
      scrollPane.getHorizontalScrollBar().setMaximum(size.width);
      scrollPane.revalidate();
      canvas.invalidateBuffer();
    }

  }

  /**
   * Only the reference changes: the highlighter and document listener stay registered with the
   * previous model.
   */
  public void setModel(EditorModel newModel)
  {
    document = newModel;
  }

  public EditorModel getDocument()
  {
    return document;
  }

  public Component getComponent()
  {
    return panel;
  }

  /**
   * Sets the number of extra columns added to the longest line's width
   */
  public void setExtraColumns(int extraColumns) {
    this.extraColumns = extraColumns;
  }

  /**
   * Sets the number of extra rows added below the last line
   */
  public void setExtraRows(int extraRows) {
    this.extraRows = extraRows;
  }

  /**
   * Replaces the highlighter registered with the document
   * @param highlighter
   */
  public void setHighlighter(EditorLineSource highlighter)
  {
    document.removeEditorListener(this.highlighter);
    document.addEditorListener(highlighter);
    this.highlighter = highlighter;
  }

  public EditorLineSource getHighlighter()
  {
    return highlighter;
  }

  public void addFocusListener(FocusListener focusListener)
  {
    focusListeners.add(focusListener);
  }

  public void removeFocusListener(FocusListener focusListener)
  {
    focusListeners.remove(focusListener);
  }

  public void addEditorMouseListener(MouseListener2 mouseHandler)
  {
    mouseHandlers.add(mouseHandler);
  }

  public void removeEditorMouseListener(MouseListener2 mouseHandler)
  {
    mouseHandlers.remove(mouseHandler);
  }

  public void removeKeyEventListener(KeyEventListener keyHandler)
  {
    keyHandlers.remove(keyHandler);
  }

  public void addKeyEventListener(KeyEventListener keyHandler)
  {
    keyHandlers.add(keyHandler);
  }

  public void addCaretStateListener(CaretStateListener caretListener)
  {
    caretListeners.add(caretListener);
  }

  public void removeCaretStateListener(CaretStateListener caretListener)
  {
    caretListeners.remove(caretListener);
  }

  public void removeSelectionListener(SelectionListener listener)
  {
    documentListeners.remove(listener);
  }

  public void addSelectionListener(SelectionListener listener)
  {
    documentListeners.add(listener);
  }

  /**
   * These CaretListener objects are told only of presses in the gutter, with a CaretOffset built
   * from the pressed line.
   */
  public void addCaretListener(CaretListener caretListener)
  {
    gutterListeners.add(caretListener);
  }

  public void removeCaretListener(CaretListener caretListener)
  {
    gutterListeners.remove(caretListener);
  }

  /**
   * Despite the name, these listeners are fired by the viewport's change listener on scroll or
   * resize.
   */
  public void addCaretMoveListener(EditorStateListener editorStateListener) {
    scrollListeners.add(editorStateListener);
  }

  public void removeCaretMoveListener(EditorStateListener editorStateListener) {
    scrollListeners.remove(editorStateListener);
  }

  /**
   * Clears background and displays text.  This method is the method
   * that actually displays everything, be it in offscreen buffer or
   * not.
   */
  public void paintEditor(Graphics g)
  {
    Rectangle clip = g.getClipBounds();
    if (clip == null)
    {
      return;
    }

    Rectangle viewRect = getVisibleRect();
    if (viewRect == null)
    {
      return;
    }

    // With the gutter visible the fill starts at its right edge, or at the clip's left edge if
    // that is further right, so the gutter area is not cleared here.
    g.setColor((settings.getBackground() == null) ? Color.white : settings.getBackground());

    if (isGutterVisible) {
          int start = viewRect.x + getGutterWidth();
          if (start < clip.x) start = clip.x;
          g.fillRect(start, clip.y, clip.x + clip.width - start, clip.height);
    } else {
          g.fillRect(clip.x, clip.y, clip.width, clip.height);
    }

    // Order matters: backgrounds go down first, then the text, then effects that repaint
    // highlighted text over it, underlines and outlines; the gutter is drawn over the left edge
    // and the XOR caret comes last so nothing covers it.
    paintLineBackgrounds(g, clip);
    paintCurrentLine(g);
    paintHighlighterBackgrounds(g);
    paintSelectionBackground(g);
    paintRightMargin(g);
    paintText(g);
    paintLineEffects(g, clip);
    paintTextEffects(g);
    paintUnderlines(g);
    paintMarkers(g);

    if (isGutterVisible)
    {
      // The gutter is redrawn only when the clip reaches it; it follows the view's left edge, and
      // a white separator line sits two pixels inside its right edge.
      if (clip.x <= (viewRect.x + getGutterWidth())) {
        g.setColor(canvas.getBackground());
        g.fillRect(viewRect.x, clip.y, getGutterWidth(), clip.height);
        g.setColor(Color.white);
        g.drawLine(viewRect.x + getGutterWidth()-2, clip.y, viewRect.x + getGutterWidth()-2, clip.y + clip.height);
        paintGutterIcons(g, viewRect);
      }
    }
    paintCaret(g);

  }

  /**
   * The margin sits at rightMargin * charWidth + gutter, for example 80 * 7 + 16 = 576, and is
   * drawn only when that x falls inside the clip.
   */
  private void paintRightMargin(Graphics g) {
    if (!settings.isRightMarginShown() || settings.getRightMarginColor() == null) return;

    Rectangle clip = g.getClipBounds();
    int marginPosition = settings.getRightMargin() * getCharWidth() + getGutterWidth();

    if (marginPosition >= clip.x && marginPosition < clip.x+clip.width) {
      g.setColor(settings.getRightMarginColor());
      g.drawLine(marginPosition, clip.y, marginPosition, clip.y+clip.height);
    }
  }


  /**
   * Nothing is painted without a selection or a selection background color; otherwise the ordered
   * selection span is filled through paintSelectionRange.
   */
  private void paintSelectionBackground(Graphics g)
  {
    Rectangle clip = g.getClipBounds();
    int visibleLines = getLineHeight();

    if (!hasSelection()) return;

    if (settings.getSelectionBackground() == null) return;

    paintSelectionRange(g, getSelectionStart(), getSelectionEnd(), settings.getSelectionBackground());
  }

  private void paintSelectionRange(Graphics g, int selectionStart, int selectionEnd, Color selectionBackground) {
        Rectangle clip = g.getClipBounds();
        int visibleLines = getLineHeight();

        int startLine = offsetToLine(selectionStart);
        int startColumn = computeVisualColumn(selectionStart, startLine);
        int endLine = offsetToLine(selectionEnd);
        int endColumn = computeVisualColumn(selectionEnd, endLine);

        if (startLine < endLine)   // Range spans several lines
        {
          paintLineSegment(g, clip, startLine, startColumn, -1, selectionBackground);

          for (int i = startLine + 1; i < endLine; i++)
          {
            paintLineSegment(g, clip, i, 0, -1, selectionBackground);
          }

          paintLineSegment(g, clip, endLine, 0, endColumn, selectionBackground);
        }    else if (startLine==endLine) {
            paintLineSegment(g, clip, endLine, startColumn, endColumn, selectionBackground);
        }
  }

  /**
   * A null background erases: the caret line gets the caret row color when set, other lines the
   * editor background. An endColumn of -1 runs to the clip's right edge. With charWidth 7 and
   * gutter 16, columns 3 to 10 fill x 37 to 86.
   */
  private void paintLineSegment(Graphics g, Rectangle clip, int line, int startColumn,
                                int endColumn, Color background)
  {
    int visibleLines = getLineHeight();

    if (background == null) {
      if (line==caretLine && settings.getCaretRowColor() != null) {
        g.setColor(settings.getCaretRowColor());
      } else {
        g.setColor((settings.getBackground() == null) ? Color.white : settings.getBackground());
      }
    } else {
      g.setColor(background);
    }

    int start = getGutterWidth() + startColumn * getCharWidth();
    int end;

    if (endColumn >= 0)
    {
      end = getGutterWidth() + endColumn * getCharWidth();
    }
    else     // until the right edge of the clip
    {
      end = clip.x + clip.width;
    }

    g.fillRect(start, line * visibleLines, end - start, visibleLines);

  }

  // Paints the text of a range in the given color and font
  private void paintStyledRange(Graphics g, int startOffset, int endOffset, Color foreground, Font font)
  {
    Rectangle clip = g.getClipBounds();
    int visibleLines = getLineHeight();

    int startLine = offsetToLine(startOffset);
    int startColumn = computeVisualColumn(startOffset, startLine);
    int endLine = offsetToLine(endOffset);
    int endColumn = computeVisualColumn(endOffset, endLine);
    int lineEnd = Math.min(document.getLineEndOffset(endLine) - document.getLineSeparatorLength(endLine), endOffset);


    g.setColor(foreground);
    g.setFont(font);

    if (startLine < endLine)   // Range spans several lines
    {
      paintLineText(g,
                       startOffset,
                       document.getLineEndOffset(startLine) - document.getLineSeparatorLength(startLine),
                       new Point(startColumn * getCharWidth(), startLine * visibleLines),
                       clip, null, null);

      for (int i = startLine + 1; i < endLine; i++)
      {
        paintLineText(g,
                       document.getLineStartOffset(i),
                       document.getLineEndOffset(i) - document.getLineSeparatorLength(i),
                       new Point(0, i * visibleLines),
                       clip, null, null);
      }

      paintLineText(g,
                       document.getLineStartOffset(endLine),
                       lineEnd,
                       new Point(0, endLine * visibleLines),
                       clip, null, null);
    }
    else if (startLine == endLine)
    {
      paintLineText(g,
                       startOffset,
                       lineEnd,
                       new Point(startColumn * getCharWidth(), startLine * visibleLines),
                       clip, null, null);

    }

  }

  /**
   * Lines are split as for the selection, but each full row stops at the visual column of its own
   * line end rather than the clip edge.
   */
  private void paintUnderlineRange(Graphics g, int startOffset, int stopOffset, Color underscoredColor) {
    Rectangle clip = g.getClipBounds();

    int startLine = offsetToLine(startOffset);
    int startColumn = computeVisualColumn(startOffset, startLine);
    int endLine = offsetToLine(stopOffset);
    int endColumn = computeVisualColumn(stopOffset, endLine);

    g.setColor(underscoredColor);

    if (startLine < endLine)   // Range spans several lines
    {
      paintUnderlineRow(g, startColumn, computeVisualColumn(document.getLineEndOffset(startLine) - document.getLineSeparatorLength(startLine), startLine), startLine);

      for (int i = startLine + 1; i < endLine; i++)
      {
        paintUnderlineRow(g, 0, computeVisualColumn(document.getLineEndOffset(i) - document.getLineSeparatorLength(i), i), i);
      }

      paintUnderlineRow(g, 0, endColumn, endLine);
    }
    else if (startLine == endLine)
    {
      paintUnderlineRow(g, startColumn, endColumn, startLine);
    }

  }

  private void paintUnderlineRow(Graphics g, int startColumn, int endColumn, int line) {
    int start;
    int end;
    start = getGutterWidth() + startColumn * getCharWidth();
    end = getGutterWidth() + endColumn * getCharWidth();
    g.drawLine(start, (line+1) * getLineHeight() - getDescent() + 1, end, (line+1) * getLineHeight() - getDescent() + 1);

  }

  /**
   * Only attributes with a background and no foreground are painted here; those with a foreground
   * get their background in paintEffectRange instead. Markers for which isValid() returns true are
   * passed over, as in every later marker pass.
   */
  private void paintHighlighterBackgrounds(Graphics g)
  {
    AttributedMarker[] markers = document.getHighlights();
    for (int i = 0; i < markers.length; i++)
    {
      AttributedMarker range = markers[i];
      if (range.isValid())
      {
        continue;
      }
      TextAttributes highlighter = range.getTextAttributes();
      Color background = highlighter.getBackground();
      if ((background == null) || (highlighter.getForeground() != null))
      {
        continue;
      }
      paintSelectionRange(g, range.getStartOffset(), range.getEndOffset(), background);
    }

    for (int i = 0; i < highlighters.size(); i++) {
      AttributedMarker range = (AttributedMarker) highlighters.elementAt(i);
      if (range.isValid()) continue;
      TextAttributes highlighter = range.getTextAttributes();
      Color background = highlighter.getBackground();
      if ((background == null) || (highlighter.getForeground() != null))
      {
        continue;
      }
      paintSelectionRange(g, range.getStartOffset(), range.getEndOffset(), background);
    }
  }

  /**
   * Runs after paintText so highlighted ranges are redrawn over the plain text in their own color
   * and font.
   */
  private void paintTextEffects(Graphics g)
  {
    AttributedMarker[] markers = document.getHighlights();
    for (int i = 0; i < markers.length; i++)
    {
      paintTextEffect(g, markers[i]);
    }


    for (int i = 0; i < highlighters.size(); i++) {
      paintTextEffect(g, (AttributedMarker) highlighters.elementAt(i));
    }
  }

  /**
   * With a selection, only the parts outside it are redrawn so the selection foreground stays.
   * With selection 10 to 20: range 5 to 15 paints 5 to 10, range 15 to 25 paints 20 to 25, range 0
   * to 8 paints whole, range 12 to 18 paints nothing, and range 5 to 25 paints both 5 to 10 and 20
   * to 25.
   */
  private void paintTextEffect(Graphics g, AttributedMarker range) {
    if (range.isValid())
    {
      return;
    }
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    TextAttributes highlighter = range.getTextAttributes();

    if (hasSelection())
    {
      if ((start < getSelectionStart()) && (end > getSelectionStart()))
      {
        paintEffectRange(g, start, getSelectionStart(), highlighter);
      }
      if ((start < getSelectionEnd()) && (end > getSelectionEnd()))
      {
        paintEffectRange(g, getSelectionEnd(), end, highlighter);
      }

      if ((start <= getSelectionStart()) && (end <= getSelectionStart()))
      {
        paintEffectRange(g, start, end, highlighter);
      }
      if ((start >= getSelectionEnd()) && (end >= getSelectionEnd()))
      {
        paintEffectRange(g, start, end, highlighter);
      }
    }
    else
    {
      paintEffectRange(g, start, end, highlighter);
    }
  }

  /**
   * Only ranges with a foreground are drawn. A null background goes through paintLineSegment's
   * null case, which fills with the caret row or editor background, so the text painted earlier
   * beneath is erased before the new text is drawn.
   */
  private void paintEffectRange(Graphics g, int innerStart, int innerEnd, TextAttributes highlighter) {
    if (highlighter.getForeground() != null)
    {
      // Repaint the background under the range before drawing its text
      paintSelectionRange(g, innerStart, innerEnd, highlighter.getBackground());
      Font font = getFontForType(highlighter.getFontType());
      paintStyledRange(g, innerStart, innerEnd, highlighter.getForeground(), font);
    }
  }

  /**
   * Underlines cover the model's highlights and the local segment highlighters alike, for every
   * marker with an underscored color.
   */
  private void paintUnderlines(Graphics g)
  {
    AttributedMarker[] markers = document.getHighlights();
    for (int i = 0; i < markers.length; i++)
    {
      paintUnderline(g, markers[i]);
    }

    for (int i = 0; i < highlighters.size(); i++) {
      paintUnderline(g, (AttributedMarker) highlighters.elementAt(i));
    }
  }

  private void paintUnderline(Graphics g, AttributedMarker range) {
    if (range.isValid()) return;
    TextAttributes highlighter = range.getTextAttributes();
    int start = range.getStartOffset();
    int end = range.getEndOffset();

    if (highlighter.getUnderscoredColor() != null)
    {
      paintUnderlineRange(g, start, end, highlighter.getUnderscoredColor());
    }
  }

  private void paintText(Graphics g)
  {
    Rectangle clip = g.getClipBounds();
    int visibleLines = getLineHeight();

    int startLine = clip.y / visibleLines;
    int endLine = ((clip.y + clip.height) / visibleLines) + 1;

    int lineCount = document.getLineCount();
    // Nothing is drawn when the clip lies entirely below the last line, or when either iterator is
    // already at its end.
    if (startLine >= lineCount)
    {
      return;
    }

    int startOffset = document.getLineStartOffset(startLine);

    HighlighterIterator iterator = highlighter.getLineAt(startOffset);
    if (iterator.atEnd()) {
      return;
    }

    CaretModel caret = document.createLineIterator();

    caret.setOffset(startOffset);
    if (caret.isAtEnd()) {
      return;
    }

    Color currentForeground = null;

    // The first token's attributes set the starting color and font; a null foreground falls back
    // to black.
    TextAttributes highlighter = iterator.getAttributes();
    currentForeground = highlighter.getForeground();
    if (currentForeground == null)
    {
      currentForeground = Color.black;
    }

    Color currentBackground = highlighter.getBackground();
    Color currentUnderscored = highlighter.getUnderscoredColor();
    Font documentFont = getFontForType(highlighter.getFontType());

    g.setColor(currentForeground);
    g.setFont(documentFont);

    // x starts at 0 relative to the gutter and is advanced by each paintLineText call's return
    // value.
    Point start = new Point(0, startLine * visibleLines);

    int nextOffset;
    int paintOffset = startOffset;

    // A token ending before tokenPos is painted up to its end, bounded by tokenPos -
    // caret.getSeparatorLength(). Otherwise the rest of the line is painted up to that bound, and painting
    // moves to the next row.
    while (!iterator.atEnd() && !caret.isAtEnd())
    {
      nextOffset = iterator.getEnd();
      int tokenPos = caret.getEnd();
      if (nextOffset < tokenPos)
      {
        // When the token ends inside the line separator, drawing stops before the separator so it
        // is never drawn as text.
        if (nextOffset > (tokenPos - caret.getSeparatorLength()))
        {
          start.x = paintLineText(g, paintOffset, (tokenPos - caret.getSeparatorLength()), start, clip,
                                   currentBackground, currentUnderscored);
        }
        else
        {
          start.x = paintLineText(g, paintOffset, nextOffset, start, clip, currentBackground,
                                   currentUnderscored);

        }

        iterator.advance();

        TextAttributes currentHighlighter = iterator.getAttributes();
        Color paintForeground = currentHighlighter.getForeground();
        if (paintForeground == null)
        {
          paintForeground = Color.black;
        }

        // Reference comparison skips re-setting the color or font when the next token uses the
        // same object.
        if (paintForeground != currentForeground)
        {
          g.setColor(paintForeground);
          currentForeground = paintForeground;
        }


        currentBackground = currentHighlighter.getBackground();
        currentUnderscored = currentHighlighter.getUnderscoredColor();

        Font paintFont = getFontForType(currentHighlighter.getFontType());

        if (paintFont != documentFont)
        {
          g.setFont(paintFont);
          documentFont = paintFont;
        }

        paintOffset = nextOffset;
      }
      else
      {
        // The token runs past this line, so the rest of the line is drawn and the same token
        // continues on the next row without advancing the token iterator.
        start.x = paintLineText(g, paintOffset, (tokenPos - caret.getSeparatorLength()), start, clip,
                                 currentBackground, currentUnderscored);
        caret.moveToNextLine();
        start.x = 0;
        start.y += visibleLines;

        // Rows are drawn until y passes the clip's bottom by more than one line height.
        if (start.y > clip.y + clip.height + visibleLines)
        {
          break;
        }

        // tokenPos is the line end including its separator, which is where the next line's text
        // starts.
        paintOffset = tokenPos;
      }
    }
  }

  // Lines that are outlined by paintMarkers
  private Vector markers = new Vector();

  /**
   * Outlines the line containing the given offset.
   */
  public void outlineLine(int offset)
  {
    int line = document.getLineNumber(offset);
    if (line == -1) {
      return;
    }
    int lineStart = document.getLineStartOffset(line);
    markers.addElement(new Span(line, offset-lineStart));
    repaintLines(line, line);
  }

  private void paintMarkers(Graphics g)
  {
    if (markers.size()==0) return;
    Rectangle clip = g.getClipBounds();

    int visibleLines = getLineHeight();
    FontMetrics fontMetrics = canvas.getFontMetrics(settings.getPlainFont());
    g.setColor(outlineColor);

    for (int i=0; i<markers.size(); i++)
    {
      Span span = (Span) markers.elementAt(i);
      int textLine = span.getStart();
      int textCol = span.getEnd();

      int x = textCol * getCharWidth() + getGutterWidth();
      int asc = fontMetrics.getAscent() + getDescent();
      int y = textLine * visibleLines + visibleLines - asc;

      if (textCol>0) {
        g.drawLine(0, y+asc, x, y+asc);
        g.drawLine(x, y+1, x, y+asc);
        g.drawLine(x, y+1, clip.x+clip.width, y+1);

      }
      else
      {
            g.drawLine(0, y, clip.x + clip.width, y);
      }
    }

  }

  /**
   * Filled before highlight and selection backgrounds so those cover the caret row color.
   */
  private void paintCurrentLine(Graphics g) {
    if (settings.getCaretRowColor()==null) return;
    Rectangle clip = g.getClipBounds();
    g.setColor(settings.getCaretRowColor());
    g.fillRect(getGutterWidth(), caretLine * getLineHeight(), clip.x + clip.width-getGutterWidth(), getLineHeight());
  }

  private void paintCaret(Graphics g)
  {
    caretBlinker.paintCaret(g);
  }

  /**
   * Each document marker whose line meets the clip gets its renderer called with a square at x = 0
   * whose side is the smaller of the line height and the gutter width minus 2.
   */
  private void paintGutterIcons(Graphics g, Rectangle viewRect) {
    int caretHeight = getLineHeight();
    Rectangle clip = g.getClipBounds();
    RangeMarker[] markers = document.getMarkers();
    for (int i=0; i<markers.length; i++) {
      int y = markers[i].getLine() * caretHeight;
      if (y+caretHeight>=clip.y && y<=clip.y+clip.height) {
        int iconWidth = Math.min(caretHeight,(getGutterWidth()-2));
        Rectangle r = new Rectangle(0, y, iconWidth, caretHeight);
        int caretYCenter = y+caretHeight/2;
        markers[i].getRenderer().paint(canvas, g, r);
      }
    }
  }

  /**
   * Markers with attributes but no foreground get their whole line filled with the marker's
   * getColor(); markers with a foreground are drawn by paintLineEffects.
   */
  private void paintLineBackgrounds(Graphics g, Rectangle clip) {
    int caretHeight = getLineHeight();
    RangeMarker[] markers = document.getMarkers();
    for (int i=0; i<markers.length; i++) {
      TextAttributes attribs = markers[i].getAttributes();
      if (attribs==null) continue;
      int line = markers[i].getLine();
      if (attribs.getForeground() != null) continue;

      Color background = markers[i].getColor();
      if (background!=null) {
        paintLineSegment(g, clip, markers[i].getLine(),  0, -1, background);
      }
    }

  }


  /**
   * Markers with a foreground fill their line with the attribute background when one is set, then
   * redraw the line's text, separator excluded, in that color and font.
   */
  private void paintLineEffects(Graphics g, Rectangle clip) {
    int caretHeight = getLineHeight();
    RangeMarker[] markers = document.getMarkers();
    for (int i=0; i<markers.length; i++) {
      TextAttributes attribs = markers[i].getAttributes();
      if (attribs==null) continue;
      int line = markers[i].getLine();
      Color color = attribs.getForeground();
      if (color ==null) continue;

      Color background = attribs.getBackground();
      if (background!=null) {
        paintLineSegment(g, clip, line, 0, -1, background);
      }
      paintStyledRange(g, document.getLineStartOffset(line), document.getLineEndOffset(line) - document.getLineSeparatorLength(line), color, getFontForType(attribs.getFontType()));
    }

  }

  /**
   * Matches the Font style constants, where BOLD + ITALIC is 3. When widths differ, bold falls
   * back to plain and bold italic to italic; italic always uses the italic font, and any other
   * value uses the plain font.
   */
  private Font getFontForType(int type)
  {
    Font result = null;
    if (type == Font.BOLD)
    {
      result = (isFixedSize) ? settings.getBoldFont() : settings.getPlainFont();
    }
    else if (type == Font.ITALIC)
    {
      result = settings.getItalicFont();
    }
    else if (type == Font.BOLD + Font.ITALIC)
    {
      result = (isFixedSize) ? settings.getBoldItalicFont() : settings.getItalicFont();
    }
    else
    {
      result = settings.getPlainFont();
    }

    return result;
  }

  // Returns the x position after the painted text
  private int paintLineText(Graphics g, int start, int stop, Point offset, Rectangle clip,
          Color background, Color underscoredColor)
  {
    // An empty or reversed run draws nothing and returns x unchanged.
    if (start >= stop) {
      return offset.x;
    }
    char[] chars = document.getChars();

    int topOffset = getLineHeight() + offset.y;
    boolean inRegion = false;
    // Rows outside the clip vertically are skipped; x is then not advanced.
    if ((topOffset >= clip.y) && (offset.y <= (clip.y + clip.height)))
    {
      inRegion = true;
    }


    if (!inRegion) {
      return offset.x;
    }
    // The baseline is descent pixels above the row's bottom: row top 30, height 15 and descent 3
    // give 42.
    int baseline = getLineHeight() - getDescent() + offset.y;

    int xOffset = offset.x;

    // Text overlapping the selection range is drawn in the selection foreground
    if (hasSelection() && (start <= getSelectionEnd() && stop >= getSelectionStart()))
    {
      if (start < getSelectionStart()) {
        xOffset = drawTabbedText(g, chars, start, getSelectionStart() - start, xOffset, baseline, background, underscoredColor);
      }

      Color oldColor = g.getColor();
      g.setColor(settings.getSelectionForeground());
      int s = Math.max(start, getSelectionStart());
      int l = Math.min(stop, getSelectionEnd()) - s;
      int result = drawTabbedText(g, chars, s, l, xOffset, baseline, null, null);

      g.setColor(oldColor);

      if (stop > getSelectionEnd())
      {
        result = drawTabbedText(g, chars, getSelectionEnd(), stop - getSelectionEnd(), result, baseline, background, underscoredColor);
      }

      xOffset = result;
    }
    else
    {
      xOffset = drawTabbedText(g, chars, start, stop - start, xOffset, baseline, background, underscoredColor);
    }

    return xOffset;
  }


  /**
   * Draws characters, expanding tabs, with optional background and underline.
   */
  private int drawTabbedText(Graphics g, char[] s, int start, int len, int x, int y, Color background, Color underscored) {
    int startX = x;

    if (background != null) {
      Color oldColor = g.getColor();
      g.setColor(background);
      int width = computeTabbedWidth(s, start, len, x);
      g.fillRect(startX + getGutterWidth(), y - getLineHeight() + getDescent(), width, getLineHeight());
      g.setColor(oldColor);
    }

    int lastTabIndex = start;
    int n = start + len;
    int stringWidth = getCharWidth();
    for (int i = start; i < n; i++) {
      if (s[i] == '\t') {
        if (i > lastTabIndex) {
          g.drawChars(s, lastTabIndex , i - lastTabIndex, x + getGutterWidth(), y);
          x += (i - lastTabIndex) * stringWidth;
        }
        x += tabDistance(x / stringWidth) * stringWidth;
        lastTabIndex = i + 1;
      }
    }
    if (start + len > lastTabIndex) {
      g.drawChars(s, lastTabIndex, start + len - lastTabIndex, x + getGutterWidth(), y);
      x += (start + len - lastTabIndex) * stringWidth;
    }

    if (underscored != null) {
      Color oldColor = g.getColor();
      g.setColor(underscored);
      int width = computeTabbedWidth(s, start, len, x);
      g.drawLine(startX + getGutterWidth() , y + 1, startX +getGutterWidth() + width, y + 1);
      g.setColor(oldColor);
    }

    return x;
  }

  /**
   * Walks the run as drawTabbedText does, counting plain characters and tab advances without
   * drawing, and returns newX - x.
   */
  private int computeTabbedWidth(char[] s, int start, int len, int x) {
    int lastTabIndex = start;
    int n = start + len;
    int stringWidth = getCharWidth();
    int newX = x;
    for (int i = start; i < n; i++) {
      if (s[i] == '\t') {
        if (i > lastTabIndex) {
          newX += (i - lastTabIndex) * stringWidth;
        }
        newX += tabDistance(x / stringWidth) * stringWidth;
        lastTabIndex = i + 1;
      }
    }
    if (start + len > lastTabIndex) {
      newX += (start + len - lastTabIndex) * stringWidth;
    }

    return newX - x;
  }

  /**
   * Columns to the next tab stop; a tab size of 0 or less counts as 1. With size 4, column 6 gives
   * 2 and column 8 gives a full 4.
   */
  private int tabDistance(int column) {
    int tabWidth = settings.getTabSize();
    if (tabWidth <= 0) {
      tabWidth = 1;
    }
    return (tabWidth - (column % tabWidth));
  }

  /**
   * Returns the height of a single line
   */
  public int getLineHeight()
  {
    // -1 means not yet measured. resetFontMetrics() sets it back so the next call measures again.
    if (lineHeight != -1)
    {
      return lineHeight;
    }
    // Measured through scrollPane, so this must not run before initComponents has created it, or
    // it throws NullPointerException.
    FontMetrics fontMetrics = scrollPane.getFontMetrics(settings.getPlainFont());
    lineHeight = fontMetrics.getHeight();
    return lineHeight;
  }

  /**
   * Return descent
   */
  public int getDescent()
  {
    if (descent != -1)
    {
      return descent;
    }
    FontMetrics fontMetrics = scrollPane.getFontMetrics(settings.getPlainFont());
    descent = fontMetrics.getDescent();

    return descent;
  }

  /**
   * Computes the character width
   */
  public int getCharWidth()
  {
    FontMetrics fontMetrics;
    if (charWidth != -1)
    {
      return (charWidth);
    }

    fontMetrics = scrollPane.getFontMetrics(settings.getPlainFont());
    charWidth = fontMetrics.charWidth('a');

    fontMetrics = scrollPane.getFontMetrics(settings.getBoldFont());
    if (charWidth != fontMetrics.charWidth('a'))
    {
      isFixedSize = false;
    }

    return charWidth;
  }

  /**
   * Returns the preferred size, computing it if needed
   */
  public Dimension getPreferredSize()
  {
    if (cachedPreferredSize == null)
    {
      updatePreferredSize();
    }

    return cachedPreferredSize;
  }

  /**
   * The line count starts at 1 and grows once per line, so the height reserves one row more than
   * there are lines. Line length excludes separators and counts characters, not tab-expanded
   * columns. With 50 lines, longest 70, charWidth 7 and height 15: width is the larger of the view
   * width and 630, height the larger of the view height and 915.
   */
  private void updatePreferredSize()
  {
    if (scrollPane == null)
    {
      return;
    }

    CaretModel caret = document.createLineIterator();
    int longestLineWidth = 0;
    int numLines = 1;
    while (!caret.isAtEnd())
    {
      int len = caret.getEnd() - caret.getSeparatorLength() - caret.getOffset();
      if (len > longestLineWidth)
        longestLineWidth = len;
      caret.moveToNextLine();
      numLines++;
    }

    Rectangle viewRect = getVisibleRect();
    int w = Math.max(viewRect.width, (longestLineWidth + extraColumns) * getCharWidth());
    int h = Math.max(viewRect.height, (numLines + extraRows) * getLineHeight());

    cachedPreferredSize = new Dimension(w, h);

  }

  // Given a visual column and a line number, compute the offset.
  // The algorithm makes sure that if the end of line
  // is not reached, the offset falls at the start of a character
  public int computeOffset(int column, int line)
  {
    // When document.getLineCount() is 0, every position maps to 0. A line at or beyond it maps
    // to the document length.
    if (document.getLineCount() == 0)
    {
      return 0;
    }
    else if (line >= document.getLineCount())
    {
      return document.getLength();
    }

    int start = document.getLineStartOffset(line);
    int end = document.getLineEndOffset(line) - document.getLineSeparatorLength(line);
    char[] chars = document.getChars();
    int offset = start;

    // Correct for tabs
    int tabCorrect = 0;
    // Stops at the first character whose visual position reaches the column; the tab correction
    // adds a tab's extra width. For the line "\tab" with tab size 4, column 5 gives the offset
    // before 'b'.
    while (offset < end)
    {
      if ((offset + tabCorrect) >= (start + column))
      {
        break;
      }

      if (chars[offset] == '\t')
      {
        tabCorrect += tabDistance((offset + tabCorrect) - start) - 1;
      }

      offset++;
    }

    // If we overshot, back up one
    if ((offset + tabCorrect) > (start + column))
    {
      offset--;
    }

    return offset;
  }

  public int getCaretLine()
  {
    return caretLine;
  }

  public int getCaretColumn()
  {
    return caretColumn;
  }

  /**
   * Clamps to a valid line: an empty document gives 0, an offset at or past the length gives the
   * last line, and a -1 from getLineNumber also gives the last line.
   */
  public int offsetToLine(int offset)
  {
    int length = document.getLength();
    if (length == 0)
    {
      return 0;
    }

    if (offset >= length)
    {
      return document.getLineCount() - 1;
    }

    int line = document.getLineNumber(offset);
    if (line == -1)
    {
      line = document.getLineCount() - 1;
    }

    if (line < 0)
    {
      line = 0;
    }

    return line;
  }

  public int offsetToColumn(int offset)
  {
    int line = offsetToLine(offset);
    return computeVisualColumn(offset, line);
  }

  /**
   * Counts characters before the offset plus the extra width of each tab; for "\tab" with tab size
   * 4, start + 2 gives 2 + 3 = 5, the same column computeOffset maps back.
   */
  private int computeVisualColumn(int offset, int line) {
    if (document.getLength() == 0) {
      return 0;
    }
    char[] chars = document.getChars();
    int start = document.getLineStartOffset(line);
    int end = document.getLineEndOffset(line) - document.getLineSeparatorLength(line);
    char[] c = chars;
    int i = start;


    // Correct for tabs
    int tabCorrect = 0;
    while (i < end) {
      if (i >= offset) {
        break;
      }

      if (c[i] == '\t') {
        tabCorrect += tabDistance((i + tabCorrect) - start) - 1;
      }

      i++;
    }
    return (offset - start) + tabCorrect;

  }

  public Rectangle getVisibleRect()
  {
    if (scrollPane == null)
    {
      // A zero-size rectangle lets callers compute without a scroll pane.
      return new Rectangle(0, 0, 0, 0);
    }
    return scrollPane.getViewport().getViewRect();
  }

  /**
   * The value is a vertical pixel position, not a line number.
   */
  public void setScrollOffset(int offset)
  {
    if (scrollPane == null)
    {
      return;
    }

    JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
    scrollBar.setValue(offset);
  }

  /**
   * Sets the horizontal scroll position
   */
  public void setHorizontalScrollPosition(int x)
  {
    if (scrollPane == null)
    {
      return;
    }
    JScrollBar scrollBar = scrollPane.getHorizontalScrollBar();
    scrollBar.setValue(x);
  }

  /**
   * Only negative results are clamped, in setCaretPosition; a click in the gutter gives column 0,
   * and a y below the last line is not limited to the document.
   */
  private void setCaretFromPixel(int x, int y)
  {
    int column = (x - getGutterWidth()) / getCharWidth();
    int line = y / getLineHeight();

    setCaretPosition(column, line);
  }

  public void setBatchMode(boolean batch)
  {
    batchMode = batch;
  }

  /**
   * Puts the caret at (column, line).  Coordinates are zero based;
   * the status bar shows them one based.
   */
  public void setCaretPosition(int column, int line)
  {
    // Old values are kept for the undo snapshot and the repaint span.
    int oldXOffset = caretColumn * getCharWidth() + getGutterWidth();
    int oldYOffset = caretLine * getLineHeight();
    int oldColumn = caretColumn;
    int oldLine = caretLine;

    caretColumn = column;
    if (caretColumn < 0)
    {
      caretColumn = 0;
    }


    caretLine = line;
    if (caretLine < 0)
    {
      caretLine = 0;
    }

    // The snapshot is both the undo payload and the event given to every CaretStateListener.
    CaretSnapshot lastUndo = new CaretSnapshot(this, oldColumn, oldLine, caretColumn,
                                                caretLine);

    setCommandName(MOVE_CURSOR_NAME);

    if (!isEmpty())
    {
      undoManager.addAction(new CaretUndo(lastUndo));
    }

    CaretStateListener[] listeners =
      (CaretStateListener[]) caretListeners.toArray(new CaretStateListener[caretListeners.size()]);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].caretStateChanged(lastUndo);
    }

    // Status text is one-based, so caret (0, 0) shows "1:1".
    statusBar.registerName((caretLine + 1) + ":" + (caretColumn + 1));

    caretBlinker.moveTo(caretColumn, caretLine);

    int startDirty = Math.min(oldYOffset, caretLine * getLineHeight());
    int endDirty = Math.max(oldYOffset + getLineHeight(), (caretLine + 1) * getLineHeight());

    Rectangle viewRect = getVisibleRect();
    canvas.repaintRegion(
      0,
      startDirty,
      scrollPane.getHorizontalScrollBar().getValue() + viewRect.width,
      endDirty - startDirty);
  }

  /**
   * Scrolls so that the caret is visible.
   * Call with mode 0 to scroll minimum, 1 to center, 2 to center only if necessary
   */
  public void scrollToCaret(int scrollMode)
  {
    scrollTo(caretColumn, caretLine, scrollMode);
  }

  /**
   * Scrolls the view so that (column, line) is visible.
   */
  public void scrollTo(int startColumn, int startLine, int scrollMode)
  {
    if (scrollPane == null)
    {
      return;
    }

    JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
    JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();

    Rectangle viewRect = getVisibleRect();

    int x = startColumn * getCharWidth() + getGutterWidth();

    int y = startLine * getLineHeight();

    if ((x - getGutterWidth()) < viewRect.x)
    {
      horizontalScrollBar.setValue(x - getGutterWidth());
    }
    else if (x > viewRect.x + viewRect.width - getCharWidth())
    {
      horizontalScrollBar.setValue(
        x - viewRect.width + getCharWidth());
    }

    if (scrollMode == 1)
    {
      verticalScrollBar.setValue(y - (viewRect.height / 3));
    }
    else if (scrollMode == 0)
    {
      if (y < viewRect.y)
      {
        verticalScrollBar.setValue(y);
      }
      else if (y > viewRect.y + viewRect.height - 2 * getLineHeight())
      {
        verticalScrollBar.setValue(
          y - viewRect.height + 2 * getLineHeight());
      }
    }
    else if (scrollMode == 2)
    {
      if (y < viewRect.y)
      {
        verticalScrollBar.setValue(y - (viewRect.height / 3));
      }
      else if (y > viewRect.y + viewRect.height - 2 * getLineHeight())
      {
        verticalScrollBar.setValue(y - (viewRect.height / 3));
      }
    }
  }

  /**
   * Removes all outlined lines and repaints them.
   */
  public void repaint()
  {
    // The list is emptied before the repaints are requested, so the next paint of those lines
    // draws no outline.
    Vector copy = (Vector) markers.clone();
    markers.removeAllElements();
    for (int i=0; i<copy.size(); i++) {
      int textLine = ((Span)copy.elementAt(i)).getStart();
      repaintLines(textLine, textLine);
    }
  }

  /**
   * Unsets the selection and hooks the caret to start
   * of selection range.
   */
  public void clearSelection()
  {
    // Collapses to the lower bound, so the caret ends at the start of the former selection
    // whichever end was the anchor.
    int offset = getSelectionStart();
    setSelectionRange(offset, offset);
  }

  public int getSelectionStart()
  {
    return (selectionStart < selectionEnd) ? selectionStart : selectionEnd;
  }

  public int getSelectionEnd()
  {
    return (selectionEnd > selectionStart) ? selectionEnd : selectionStart;
  }

  /**
   * Compares raw fields, so the unset state (-1, -1) counts as no selection.
   */
  public boolean hasSelection()
  {
    return selectionStart != selectionEnd;
  }

  final void handleMousePressed(MouseEvent ev)
  {
    // A gutter press tells each CaretListener the pressed line, y / lineHeight, and requests focus
    // without moving the caret or selection.
    if (isInGutter(ev)) {
      CaretOffset caret = new CaretOffset(this, ev.getY() / getLineHeight());
      CaretListener[] caretPositionListeners = (CaretListener[]) gutterListeners.toArray(new CaretListener[gutterListeners.size()]);
      for (int i = 0; i < caretPositionListeners.length; i++)
      {
        caretPositionListeners[i].caretMoved(caret);
      }
      canvas.invalidateBuffer();
      commitUpdates();
      return;
    }

    MouseEventSource mouseEventContext = new MouseEventContext(this, ev);

    // Each MouseListener2 first gets the context through mouseDragged, and the first to consume it
    // ends handling and consumes the AWT event.
    MouseListener2[] markerListeners = (MouseListener2[]) mouseHandlers.toArray(new MouseListener2[mouseHandlers.size()]);
    for (int i = 0; i < markerListeners.length; i++)
    {
      markerListeners[i].mouseDragged(mouseEventContext);
      if (mouseEventContext.isConsumed()) {
        ev.consume();
        return;
      }
    }

    if (commandProcessor != null)
    {
      Runnable operation = new Runnable()
      {
        public void run()
        {
          // The name is cleared so this press's caret and selection calls choose the command name
          // from scratch.
          clearCommandName();

          placeCaretAtMouse(ev);

          endCommand();
        }
      };

      commandProcessor.executeCommand(operation, "",
                                       null);
    } else {
      placeCaretAtMouse(ev);
    }

    // After the caret moves, every handler gets mouseMoved without any consume check.
    markerListeners = (MouseListener2[]) mouseHandlers.toArray(new MouseListener2[mouseHandlers.size()]);
    for (int i = 0; i < markerListeners.length; i++) {
      markerListeners[i].mouseMoved(mouseEventContext);
    }
  }

  /**
   * Handlers get mouseReleased in turn until one consumes the context; gutter clicks are ignored.
   */
  private void handleMouseClicked(MouseEvent ev) {
    if (isInGutter(ev)) return;
    MouseEventSource mouseEventSource = new MouseEventContext(this, ev);

    MouseListener2[] markerListeners;
    markerListeners = (MouseListener2[]) mouseHandlers.toArray(new MouseListener2[mouseHandlers.size()]);
    for (int i = 0; i < markerListeners.length; i++)
    {
      markerListeners[i].mouseReleased(mouseEventSource);
      if (mouseEventSource.isConsumed()) {
        ev.consume();
        return;
      }
    }
  }

  final void handleMouseReleased(MouseEvent ev)
  {
    // Auto-scroll stops on every release, even in the gutter, so a drag never leaves the timer
    // running.
    autoScroller.stopScroll();

    if (isInGutter(ev)) return;

    MouseEventSource mouseEventSource = new MouseEventContext(this, ev);

    MouseListener2[] markerListeners;
    markerListeners = (MouseListener2[]) mouseHandlers.toArray(new MouseListener2[mouseHandlers.size()]);
    for (int i = 0; i < markerListeners.length; i++)
    {
      markerListeners[i].mousePressed(mouseEventSource);
      if (mouseEventSource.isConsumed()) {
        ev.consume();
        return;
      }
    }

  }

  private void placeCaretAtMouse(MouseEvent ev)
  {
    // A non-right button moves the caret; with Shift the anchor is kept and the selection
    // extended, otherwise it collapses at the new offset. A right button moves the caret only when
    // nothing is selected, so right-clicking a selection keeps it.
    if (!SwingUtilities.isRightMouseButton(ev))
    {
      setCaretFromPixel(ev.getX(), ev.getY());

      int newOffset = computeOffset(caretColumn, caretLine);

      if (ev.isShiftDown())
      {
        setCaretOffset(newOffset);
      }
      else
      {
        setSelectionRange(newOffset, newOffset);
      }
    }
    else if ((getSelectionStart() - getSelectionEnd()) == 0)
    {
      setCaretFromPixel(ev.getX(), ev.getY());
      int newOffset = computeOffset(caretColumn, caretLine);
      setSelectionRange(newOffset, newOffset);
    }

    // A double or later click then selects the word at the new caret.
    if (ev.getClickCount() > 1)
    {
      EditorLineActions.selectWordAtCaret(this);
    }

    canvas.invalidateBuffer();
    commitUpdates();
  }

  private boolean isInGutter(MouseEvent mouseEvent) {
    Rectangle viewRect = getVisibleRect();
    // The gutter is measured from the view's left edge, since it stays fixed while the text
    // scrolls.
    return isGutterVisible && (mouseEvent.getX() - viewRect.x) < getGutterWidth() && mouseEvent.getX() >= viewRect.x;
  }

  public void commitUpdates() {
    canvas.requestFocus();
  }

  /**
   * The arrow cursor covers the gutter width even when the gutter is hidden, where that width is
   * 1.
   */
  final void updateCursor(MouseEvent ev)
  {
    Rectangle viewRect = getVisibleRect();
    if (ev.getX() < viewRect.x + getGutterWidth()) {
      canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } else {
      canvas.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
  }

  final void handleMouseDrag(MouseEvent ev)
  {
    if (commandProcessor == null)
    {
      return;
    }

    // Each drag step is its own command in mouseDragGroup, named as a selection change.
    Runnable operation = new Runnable()
    {
      public void run()
      {
        setCommandName(CHANGE_SELECTION_NAME);

        extendSelectionToMouse(ev);

        endCommand();
      }
    };

    commandProcessor.executeCommand(operation, "", mouseDragGroup);
  }

  private void extendSelectionToMouse(MouseEvent ev)
  {
    if (SwingUtilities.isRightMouseButton(ev))
    {
      return;
    }

    // The drag area is the view minus the gutter, and the delta is how far the pointer is outside
    // it: with the text area at x 16 to 616, a pointer at 650 gives 34.
    Rectangle viewRect = getVisibleRect();
    if (isGutterVisible) {
      viewRect.x += getGutterWidth();
      viewRect.width -= getGutterWidth();
    }

    int horizontalDelta = 0;
    if (ev.getX() < viewRect.x)
    {
      horizontalDelta = ev.getX() - viewRect.x;
    }
    else if (ev.getX() > (viewRect.x + viewRect.width))
    {
      horizontalDelta = ev.getX() - viewRect.x - viewRect.width;
    }

    int verticalDelta = 0;
    if (ev.getY() < viewRect.y)
    {
      verticalDelta = ev.getY() - viewRect.y;
    }
    else if (ev.getY() > (viewRect.y + viewRect.height))
    {
      verticalDelta = ev.getY() - viewRect.y - viewRect.height;
    }

    // Inside the view, auto-scroll stops and the caret and selection end follow the pointer;
    // outside, only the timer is started or retuned, and the caret waits for its ticks.
    if ((horizontalDelta == 0) && (verticalDelta == 0))
    {
      autoScroller.stopScroll();

      setCaretFromPixel(ev.getX(), ev.getY());

      scrollToCaret(0);
      setCaretOffset(computeOffset(caretColumn, caretLine));
    }
    else
    {
      autoScroller.startScroll(horizontalDelta, verticalDelta);
    }
  }

  /**
   * @param ev the submitted key event
   */
  private void handleKeyPressed(final KeyEvent ev)
  {
    KeyEvent keyEvent = ev;

    int keyCode = keyEvent.getKeyCode();
    if (keymap == null) {
      return;
    }

    Object insertPayload = null;
    final EditorAction next;

    KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(keyEvent);

    Action keyAction = keymap.getAction(keyStroke);
    // Without a key binding, the default action types the key only when Ctrl and Alt are both up
    // or both down, there is a key char, it is not F1 to F12 or a control code below space, and it
    // is not Escape, Insert, Delete or the paging and arrow keys from VK_PAGE_UP to VK_DOWN.
    if (keyAction == null &&
        keyEvent.isControlDown() == keyEvent.isAltDown() &&
        keyEvent.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
        (keyCode < KeyEvent.VK_F1  || keyCode > KeyEvent.VK_F12)  &&
        (keyCode >= KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_UNDEFINED) &&
        keyCode != KeyEvent.VK_ESCAPE &&
        keyCode != KeyEvent.VK_INSERT &&
        keyCode != KeyEvent.VK_DELETE &&
        !(keyCode >= KeyEvent.VK_PAGE_UP && keyCode <= KeyEvent.VK_DOWN)
    )
    {
      keyAction = keymap.getDefaultAction();
    }

    // Any action in the keymap must be an EditorAction, or this cast throws ClassCastException.
    next = (EditorAction) keyAction;

    if (next != null)
    {
      insertPayload = next.getPayload();
    }

    Runnable operation = new Runnable() {
      public void run() {
        runKeyAction(keyEvent, next);
      }
    };

    KeyEventSource keyEventContext = new KeyEventContext(this, keyEvent);

    // Key listeners see keyPressed before the action runs, and the first to consume the context
    // stops both the action and the keyTyped round.
    KeyEventListener[] keyHandlers_ = (KeyEventListener[]) keyHandlers.toArray(new KeyEventListener[keyHandlers.size()]);
    for (int i = 0; i < keyHandlers_.length; i++) {
      keyHandlers_[i].keyPressed(keyEventContext);
      if (keyEventContext.isConsumed()) {
        keyEvent.consume();
        return;
      }
    }

    // The action's payload is passed as the command group.
    commandProcessor.executeCommand(operation, "", insertPayload);

    keyHandlers_ = (KeyEventListener[]) keyHandlers.toArray(new KeyEventListener[keyHandlers.size()]);
    for (int i = 0; i < keyHandlers_.length; i++) {
      keyHandlers_[i].keyTyped(keyEventContext);
    }

  }

  /**
   * The typed character becomes the ActionEvent command string, null when the key has none, and
   * the key event is consumed after the action; a null action does nothing.
   */
  private void runKeyAction(KeyEvent ev, Action next) {
    if (next != null) {
      String chars = null;

      if (ev.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
        chars = String.valueOf(ev.getKeyChar());
      }

      ActionEvent actionEvent =  new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
             chars, ev.getModifiers());

      next.actionPerformed(actionEvent);

      ev.consume();
    }
  }

  /**
   * setGutterVisible only sets this; callers repaint themselves.
   */
  private boolean isGutterVisible = true;

  private int getGutterWidth() {
    return isGutterVisible ? GUTTER_WIDTH : 1;
  }

  public void setGutterVisible(boolean visible) {
    this.isGutterVisible = visible;
  }

  private void clearCommandName()
  {
    commandName = null;
  }

  private void endCommand()
  {
    if (commandName != null)
    {
      commandProcessor.setCurrentCommandName(commandName);
    }
  }

  /**
   * MOVE_CURSOR never replaces a name already set, CHANGE_SELECTION never replaces CHANGE_TEXT,
   * and CHANGE_TEXT always wins. A press that selects text gets MOVE_CURSOR from setCaretPosition,
   * which setSelectionRange then replaces with CHANGE_SELECTION. Reference comparison works
   * because callers pass these constants.
   */
  private void setCommandName(String newName)
  {
    if ((newName == MOVE_CURSOR_NAME) && (commandName != null))
    {
      return;
    }

    if ((newName == CHANGE_SELECTION_NAME) && (commandName == CHANGE_TEXT_NAME))
    {
      return;
    }

    commandName = newName;
  }


  /**
   * x and y hold the caret column and line; doPaint is the blink phase, caretIsShown follows
   * focus, and stop ends the thread.
   */
  class CaretBlinker implements Runnable {
    private long blinkInterval = 500;
    private int x, y;
    private boolean caretIsShown = false, doPaint = true, stop = false;
    private long lastCaretMoveTime = 0;
    private Runnable repainter = new Runnable() {
      public void run() {
        repaintLines(y, y);
      }
    };
    /**
     * The thread starts with the blinker and first wakes after one blink period.
     */
    public CaretBlinker() {
      (new Thread(this, "EditorCaretThread")).start();
    }

    public synchronized void showCaret()
    {
      caretIsShown = true;
    }

    public synchronized void hideCaret()
    {
      caretIsShown = false;
    }

    public synchronized void stopBlinking() {
      stop = true;
    }

    public synchronized boolean isCaretShown()
    {
      return caretIsShown;
    }

    /**
     * Moving resets the blink phase to visible and the move time, so the caret stays steady for at
     * least one period after each move.
     */
    public void moveTo(int x, int y) {
      int startDirty = Math.min(y, this.y);
      int endDirty = Math.max(y, this.y);
      synchronized (this) { lastCaretMoveTime = System.currentTimeMillis();}
      this.x = x;
      this.y = y;
      doPaint = true;

    repaintLines(startDirty, endDirty);
    }

    private void repaintLines(final int start, final int end)
    {
      JScrollPane scrollPane = EditorPanel.this.scrollPane;

      Rectangle viewRect = EditorPanel.this.getVisibleRect();
      canvas.repaintRegion(
        0,
        start * getLineHeight(),
        scrollPane.getHorizontalScrollBar().getValue() + viewRect.width,
        (end - start + 1) * getLineHeight());

    }

    /**
     * Nothing is drawn in the off phase or without focus, nor when the caret has scrolled into the
     * gutter. The two-pixel bar is drawn in XOR mode against white, then normal painting is
     * restored.
     */
    public void paintCaret(Graphics g) {
      synchronized (this) { if (!doPaint || !caretIsShown) return; }
      int x0 = x * EditorPanel.this.getCharWidth() + getGutterWidth(), caretHeight = getLineHeight(), y0 = y * caretHeight;
      if (x0-getVisibleRect().x<getGutterWidth()) return;
      g.setColor(settings.getCaretColor());

      g.setXORMode(Color.white);
      g.drawLine(x0, y0+1, x0, y0 + caretHeight-1);
      g.drawLine(x0+1, y0+1, x0+1, y0 + caretHeight-1);

      g.setPaintMode();
    }

    /**
     * The period is read again on each pass so a settings change takes effect. The phase changes
     * only after the caret has been idle longer than the period: blinking flips it, while steady
     * mode forces it visible and repaints only if it was hidden. Repaints go to the event thread
     * through invokeLater.
     */
    public void run() {

      while (true) {
        blinkInterval = settings.getCaretBlinkingPeriod();
        try {
          Thread.sleep(blinkInterval);
        }
        catch (InterruptedException e) {
        }
        synchronized (this) { if (stop) return;}
        if (!isCaretShown()) continue;
        long current = System.currentTimeMillis();
        long delta;
        synchronized (this) { delta = current - lastCaretMoveTime; }
        if (delta > blinkInterval) {
          boolean isNeedRepaint = true;
          if (settings.isCaretBlinking()) {
            synchronized (this) {
              doPaint = !doPaint;
            }
          }
          else {
            synchronized (this) {
              isNeedRepaint = !doPaint;
              doPaint = true;
            }
          }
          if (isNeedRepaint) {
            SwingUtilities.invokeLater(repainter);
          }
        }
      }
    }
  }

  class AutoScroller {
    private int delayMs = 100;

    private int accelerationLimit = 20;
    
    Timer timer;
    int xInterval, yInterval, xStep, yStep;
    int xTicks = 0, yTicks = 0;

    private AutoScroller() {
    }

    /**
     * Speed grows with distance. With the limit of 20, an offset of 50 gives interval 20 / 50 + 1
     * = 1 and step 1 + 2 = 3, so three columns every tick; an offset of 5 gives interval 5 and
     * step 1, one column every five 100 ms ticks; -50 gives interval 1 and step -3. A zero offset
     * sets its step to 0.
     */
    public void startScroll(int xOffset, int yOffset) {
      xStep = 0;
      yStep = 0;
      if (xOffset > 0)
      {
        xInterval = (accelerationLimit / xOffset) + 1;
        xStep = 1 + (xOffset / accelerationLimit);
      }
      else if (xOffset < 0)
      {
        xInterval = (-accelerationLimit / xOffset) + 1;
        xStep = -1 + (xOffset / accelerationLimit);
      }

      if (yOffset > 0)
      {
        yInterval = (accelerationLimit / yOffset) + 1;
        yStep = 1 + (yOffset / accelerationLimit);
      }
      else if (yOffset < 0)
      {
        yInterval = (-accelerationLimit / yOffset) + 1;
        yStep = -1 + (yOffset / accelerationLimit);
      }

      // A running timer is kept and reads the new steps on its next tick.
      if (timer != null) {
        return;
      }

      ActionListener updateCaret = new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          // Each tick runs as its own command named "Move Cursor" with no group.
          commandProcessor.executeCommand(
            new Runnable()
            {
              public void run()
              {
                // getCaretColumn() and getCaretLine() return caretColumn and caretLine, so
                // each tick moves the caret by the steps. scrollToCaret(0) then scrolls it into
                // view, and the selection is extended to it.
                int column = getCaretColumn();
                xTicks++;
                if (xTicks >= xInterval)
                {
                  xTicks = 0;
                  column += xStep;
                }

                int line = getCaretLine();
                yTicks++;
                if (yTicks >= yInterval)
                {
                  yTicks = 0;
                  line += yStep;
                }

                // setCaretPosition clamps negative values, so auto-scroll stops moving at the
                // first line and column.
                setCaretPosition(column, line);
                scrollToCaret(0);
                setCaretOffset(computeOffset(caretColumn, caretLine));

              }
            },
            "Move Cursor",
            null
          );
        }
      };

      timer = new Timer(delayMs, updateCaret);
      timer.start();
    }

    /**
     * The timer is dropped so the next startScroll creates a new one; the tick counters keep their
     * values.
     */
    public void stopScroll() {
      if (timer != null) {
        timer.stop();
        timer = null;
      }
    }
  }

}
