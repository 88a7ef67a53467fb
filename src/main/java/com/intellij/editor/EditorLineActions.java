/*
 * Static editor actions that read and change an EditorModel through an EditorView: caret moves by
 * line, word, page, bracket and home/end, line edits such as indenting, joining, duplicating and
 * deleting, and clipboard copy and paste. Most moves go through setCaretLineColumn or moveCaret
 * and then updateSelection, which either passes the caret offset to setCaretOffset or collapses
 * the selection there. The insert actions first call selectWholeLines, which deletes any selected
 * range, then insert at the caret offset and move the caret past the new text. Offsets are indices
 * into doc.getChars(), and the view converts them to and from column/line pairs.
 */
package com.intellij.editor;

import com.intellij.application.ComponentRegistry;
import com.intellij.lexer.LexerImpl;
import com.intellij.lexer.Lexer;
import com.intellij.ui.InputDialog;

import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Holds only static actions and static helpers; the public constructor keeps no state.
 */
public class EditorLineActions {
  public EditorLineActions() {
  }

  /**
   * Returns the length of the caret line without its line separator.
   */
  private static int remainingOnLine(EditorView view) {
    EditorModel doc = view.getDocument();

    // An empty document, or a caret line below the last line, yields 0 instead of querying a line
    // that does not exist.
    if (doc.getLineCount() == 0) return 0;

    int line = view.getCaretLine();
    if (line >= doc.getLineCount()) return 0;

    // Example: a line starting at offset 10 and ending at 16 with a 1-character separator gives 16
    // - 1 - 10 = 5.
    return doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line) - doc.getLineStartOffset(line);
  }

  /**
   * Returns how many columns the caret is past the end of its line.
   */
  private static int getVisualColumn(EditorView view) {
    EditorModel doc = view.getDocument();

    int col = view.getCaretColumn();

    int line = view.getCaretLine();
    // Below the last line there is no text, so the whole caret column counts as past the end.
    if (line >= doc.getLineCount()) return col;

    // lineStart here holds the column of the line's text end, so the result is negative while the
    // caret is inside the text, 0 at its end and positive in virtual space; e.g. caret column 12
    // on a line whose text ends at column 8 gives 4.
    int lineStart = view.offsetToColumn(doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line));
    return col - lineStart;
  }

  /**
   * Start offset of the caret line, of the last line when the caret is below the document, or 0
   * for an empty document; joinLines adds remainingOnLine to this to reach the end of the line's
   * text.
   */
  private static int getLineStartOffset(EditorView view) {
    EditorModel doc = view.getDocument();

    if (doc.getLineCount() == 0) return 0;

    int line = view.getCaretLine();
    if (line >= doc.getLineCount()) return doc.getLineStartOffset(doc.getLineCount() - 1);

    return doc.getLineStartOffset(line);
  }

  /**
   * Run after the caret's column and line are set: with select true the computed offset goes to
   * setCaretOffset, otherwise the selection becomes the empty range at that offset.
   */
  private static void updateSelection(EditorView view, boolean select) {
    int offset = getCaretOffset(view);
    if (select) {
      view.setCaretOffset(offset);
    }
    else {
      view.setSelectionRange(offset, offset);
    }
  }

  /**
   * True where an identifier character follows a non-identifier, or where a character that is
   * neither whitespace nor identifier follows whitespace or an identifier; e.g. ' ' then 'a' and
   * 'a' then '(' are boundaries, 'a' then ' ' and '(' then '(' are not.
   */
  private static boolean isWordBoundary(char prevChar, char nextChar) {
    if (!Character.isJavaIdentifierPart(prevChar) && Character.isJavaIdentifierPart(nextChar)) return true;
    return (Character.isWhitespace(prevChar) || Character.isJavaIdentifierPart(prevChar)) && !Character.isWhitespace(nextChar) && !Character.isJavaIdentifierPart(nextChar);
  }

  public static String getSelectedText(EditorView view) {
    // Returns null when hasSelection() is false, which makes copying a no-op.
    if (!view.hasSelection()) return null;

    EditorModel doc = view.getDocument();
    char[] chars = doc.getChars();
    // Copies the selected slice of the document's character array, so the end offset must not be
    // before the start.
    return new String(chars, view.getSelectionStart(), view.getSelectionEnd() - view.getSelectionStart());
  }

  public static int getCaretOffset(EditorView view) {
    // Most actions work in offsets: this converts the caret's column and line into one, and
    // moveCaret converts back.
    return view.computeOffset(view.getCaretColumn(), view.getCaretLine());
  }

  public static void moveCaret(EditorView view, int offset, boolean selecting, int flags) {
    // Places the caret, scrolls with the given flags, then extends or collapses the selection;
    // moveToDocumentEnd passes flag 1, the other callers in this class pass 0.
    selectLineRange(view, offset);
    view.scrollToCaret(flags);
    if (selecting) {
      view.setCaretOffset(offset);
    }
    else {
      view.setSelectionRange(offset, offset);
    }
  }

  private static void selectLineRange(EditorView view, int offset) {
    // Only positions the caret: the view splits the offset into column and line, and the selection
    // is left unchanged.
    view.setCaretPosition(view.offsetToColumn(offset), view.offsetToLine(offset));
  }

  public static void moveCaretByDelta(EditorView view, int dx, int dy, boolean selecting) {
    // The target line is clamped by setCaretLineColumn; the column is passed through as computed.
    setCaretLineColumn(view, view.getCaretColumn() + dx, view.getCaretLine() + dy);

    updateSelection(view, selecting);
    view.scrollToCaret(0);
  }

  public static void moveCaretByPageKeepingY(EditorView view, int dx, int dy, boolean selecting) {
    Rectangle visibleRect = view.getVisibleRect();
    // Distance in pixels between the caret line and the top of the visible area, recorded before
    // the move.
    int yOffset = view.lineToY(view.getCaretLine()) - visibleRect.y;
    setCaretLineColumn(view, view.getCaretColumn() + dx, view.getCaretLine() + dy);

    updateSelection(view, selecting);
    view.scrollToCaret(0);
    // Restores that distance after the move, so the caret keeps its place on screen; e.g. caret
    // line at y 400 with the view top at 300 keeps a 100-pixel gap.
    view.setScrollOffset(view.lineToY(view.getCaretLine()) - yOffset);
  }

  public static void moveCaretWithSelection(EditorView view, int column, int line, boolean selecting) {
    // Same as moveCaretAndSelect with scroll flag 0.
    moveCaretAndSelect(view, column, line, selecting, 0);
  }

  public static void moveCaretAndSelect(EditorView view, int column, int line, boolean selecting, int flags) {
    setCaretLineColumn(view, column, line);
    updateSelection(view, selecting);
    view.scrollToCaret(flags);
  }

  private static void setCaretLineColumn(EditorView view, int column, int line) {
    // When hasSelection() is false, the selection is first collapsed at the caret.
    if (!view.hasSelection()) {
      int curOffset = getCaretOffset(view);
      view.setSelectionRange(curOffset, curOffset);
    }

    int lineCount = view.getDocument().getLineCount();
    if (lineCount == 0)
      line = 0;
    else if (line > lineCount - 1) {
      line = lineCount - 1;
    }
    view.setCaretPosition(column, line);
  }

  public static void selectWholeLines(EditorView view) {
    // Does nothing unless hasSelection() is true. It deletes the selected range and leaves no
    // selection.
    if (!view.hasSelection()) return;

    int selStart = view.getSelectionStart();
    int selEnd = view.getSelectionEnd();

    EditorModel doc = view.getDocument();
    doc.deleteRange(selStart, selEnd);
    // The caret goes to the old selection start, which after the deletion is where the removed
    // text was.
    selectLineRange(view, selStart);
    view.scrollToCaret(0);
    view.clearSelection();
  }

  public static void insertIndentAt(EditorView view, int column, int line) {
    // Pads with as many spaces as the caret is past the end of its own line, not the given line,
    // so virtual space becomes real text; nothing is inserted when the caret is at or inside the
    // text.
    int insertPos = view.computeOffset(column, line);
    int indent = getVisualColumn(view);
    if (indent > 0) {
      StringBuffer spaces = new StringBuffer();
      for (int i = 0; i < indent; i++) {
        spaces.append(' ');
      }
      view.getDocument().insertText(spaces.toString(), insertPos);
    }
  }

  public static void insertTextWithIndent(EditorView view, String s) {
    // Null or empty text is ignored; otherwise any selection is deleted before the insertion.
    if (s == null || s.length() == 0) return;

    selectWholeLines(view);
    int offset = getCaretOffset(view);

    // When the caret is in virtual space, spaces are prepended so the text lands at the caret
    // column; e.g. caret column 10 on a 6-character line prepends 4 spaces.
    int indent = getVisualColumn(view);
    if (indent > 0) {
      StringBuffer spaces = new StringBuffer();
      for (int i = 0; i < indent; i++) {
        spaces.append(' ');
      }
      spaces.append(s);
      s = spaces.toString();
    }
    view.getDocument().insertText(s, offset);
    // s now includes the padding, so the caret ends after everything inserted and the selection is
    // collapsed.
    moveCaret(view, offset + s.length(), false, 0);
  }

  public static void insertTab(EditorView view) {
    EditorSettings settings = EditorSettings.getInstance();
    // isLineNumbersShown picks a literal tab; otherwise the spaces fill to the next multiple of
    // getTabSize, e.g. tab size 4 at column 6 gives 4 - 6 % 4 = 2 spaces, and at column 8 gives 4.
    if (settings.isLineNumbersShown()) {
      insertTextWithIndent(view, "\t");
    }
    else {
      int col = view.getCaretColumn();
      int tabSize = settings.getTabSize();
      int numSpaces = tabSize - col % tabSize;
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < numSpaces; i++) {
        sb.append(' ');
      }
      insertTextWithIndent(view, sb.toString());
    }
  }

  public static void insertLineBreak(EditorView view) {
    // Any selection is deleted first, so the break goes at the caret of the remaining text.
    selectWholeLines(view);
    EditorModel doc = view.getDocument();
    char[] chars = doc.getChars();

    StringBuffer indentSB = new StringBuffer();
    int line = view.getCaretLine();
    int prevNonWhiteLength = 0;
    // Walks up from the caret line to the nearest line with text; empty lines are skipped, and if
    // every line up to the first is empty, line ends at -1 and no indent is copied.
    for (; line >= 0; line--) {
      prevNonWhiteLength = doc.getLineEndOffset(line) - doc.getLineStartOffset(line) - doc.getLineSeparatorLength(line);
      if (prevNonWhiteLength > 0) break;
    }
    int nWhiteSpaces = 0;
    int col = view.getCaretColumn();
    StringBuffer indentSb = new StringBuffer();
    if (line >= 0) {
      int prevLineStart = doc.getLineStartOffset(line);
      for (int i = 0; i < prevNonWhiteLength; i++) {
        char ch = chars[prevLineStart + i];
        // Copies leading spaces and tabs of that line, but never more characters than the caret
        // column; e.g. a previous line of four spaces then 'foo' with the caret at column 2 copies
        // 2 spaces.
        if ((ch != ' ' && ch != '\t') || i >= col) {
          break;
        }
        nWhiteSpaces++;
        indentSb.append(ch);
      }
    }

    int offset = getCaretOffset(view);
    // The line.separator system property decides the break, and the caret moves past the separator
    // and the copied indent.
    String lineBreak = System.getProperty("line.separator") + indentSb;
    doc.insertText(lineBreak, offset);
    moveCaret(view, offset + lineBreak.length(), false, 0);
  }

  public static void joinLines(EditorView view) {
    int line = view.getCaretLine();
    // getVisualColumn picks the case: negative means the caret is inside the text, and then only
    // the character at the caret is deleted.
    int indent = getVisualColumn(view);

    EditorModel model = view.getDocument();
    if (indent < 0) {
      int offset = getCaretOffset(view);
      model.deleteRange(offset, offset + 1);
      return;
    }

    // On the last line there is no next line to join.
    if (line + 1 >= model.getLineCount()) return;

    // Clears the command group id before editing; deleteToPreviousIndent does the same after
    // joining lines.
    view.getCommandProcessor().setCurrentCommandGroupId(null);
    int nextLineStart = model.getLineStartOffset(line + 1);
    // When the next line has text, the caret line is padded with spaces up to the caret column, so
    // the joined text starts there; e.g. caret column 10 on a 6-character line pads 4 spaces.
    if (model.getLineEndOffset(line + 1) - nextLineStart > model.getLineSeparatorLength(line + 1)) {
      StringBuffer spaces = new StringBuffer();
      for (int i = 0; i < indent; i++) {
        spaces.append(' ');
      }
      // getLineStartOffset plus remainingOnLine is the offset just after the caret line's text,
      // before its separator.
      model.insertText(spaces.toString(), getLineStartOffset(view) + remainingOnLine(view));

      // The padding shifted every later offset, so the next line's start is read again before the
      // delete.
      nextLineStart = model.getLineStartOffset(line + 1);
      model.getLineEndOffset(line + 1);
    }

    // Removes only the caret line's separator, from the end of its text (after any padding) to the
    // next line's start.
    model.deleteRange(model.getLineEndOffset(line) - model.getLineSeparatorLength(line), nextLineStart);
  }

  public static void deleteToPreviousIndent(EditorView view) {
    // With hasSelection() true, the selection is deleted and the caret returns to its former
    // start.
    if (view.hasSelection()) {
      int caretOffset = view.getSelectionStart();
      selectWholeLines(view);
      moveCaret(view, caretOffset, false, 0);
      return;
    }

    int line = view.getCaretLine();
    int col = view.getCaretColumn();

    EditorModel doc = view.getDocument();
    // In virtual space past the line end the caret just steps one column left and nothing is
    // deleted; otherwise the character before the caret is deleted and the caret follows it.
    if (col > 0) {
      int indent = getVisualColumn(view);
      if (indent > 0) {
        moveCaretByDelta(view, -1, 0, false);
      }
      else {
        int offset = getCaretOffset(view);
        doc.deleteRange(offset - 1, offset);
        moveCaret(view, offset - 1, false, 0);
      }
    }
    else if (line > 0) {
      // At column 0 of a later line, the previous line's separator is removed, joining the two
      // lines; the caret lands where the previous line's text ended.
      int pos = doc.getLineEndOffset(line - 1);
      int ofs = doc.getLineSeparatorLength(line - 1);
      doc.deleteRange(pos - ofs, pos);
      moveCaret(view, pos - ofs, false, 0);
      view.getCommandProcessor().setCurrentCommandGroupId(null);
    }
  }

  public static void copyToClipboard(EditorView view) {
    // Without a selection getSelectedText returns null and nothing reaches the clipboard.
    String text = getSelectedText(view);
    if (text == null) return;

    text = normalizeLineBreaks(text);

    // Every copy uses the same no-op clipboard owner.
    view.getComponent().getToolkit().getSystemClipboard().setContents(new StringSelection(text), clipboardOwner);
  }

  public static void pasteFromClipboard(EditorView view) {
    Clipboard clipboard = view.getComponent().getToolkit().getSystemClipboard();
    Transferable contents = clipboard.getContents(view.getComponent());
    if (contents == null) return;
    try {
      // Reads the clipboard as a plain string; content without a string flavor, a failed
      // conversion or a failed insert all end in the catch, which only beeps.
      String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
      text = convertLineSeparators(text);
      insertTextWithIndent(view, text);
    }
    catch (Exception e) {
      view.getComponent().getToolkit().beep();
    }
  }

  /**
   * Turns CRLF into LF and a lone CR into LF, keeping all other characters; e.g. 'a\r\nb\rc'
   * becomes 'a\nb\nc'. A CR as the very last character stays a CR.
   */
  private static String normalizeLineBreaks(String text) {
    StringBuffer buf = new StringBuffer();
    for (int i=0; i<text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\r') {
        // The index moves past the character after a CR, so that character is handled here and not
        // again by the loop.
        i++;
        if (i == text.length()) {
          buf.append(c);
          break;
        }
        char next = text.charAt(i);
        if (next == '\n') {
          buf.append(next);
        }
        else {
          buf.append('\n');
          buf.append(next);
        }
      }
      else {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Replaces CRLF, lone CR and lone LF each with the line.separator property; e.g. with a CRLF
   * separator, 'a\nb\r\nc' becomes 'a\r\nb\r\nc'.
   */
  private static String convertLineSeparators(String text) {
    StringBuffer buf = new StringBuffer();
    String newLineSeparator = System.getProperty("line.separator");
    for (int i=0; i<text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\r' || c == '\n') {
        if (c == '\r') {
          if (i+1 < text.length()) {
            char next = text.charAt(i+1);
            // Skipping the LF after a CR keeps a CRLF pair from producing two separators.
            if (next == '\n') i++;
          }
          buf.append(newLineSeparator);
        }
        else if (c == '\n') {
          buf.append(newLineSeparator);
        }
      }
      else {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Rebuilds every line the selection touches with an indent before each line that has text,
   * replaces that block with one replaceRange call, then shifts the selection ends and the caret
   * by what was inserted before them.
   */
  public static void indentSelectedLines(EditorView editorView) {
    if (!editorView.hasSelection()) return;

    int selStartOffset = editorView.getSelectionStart();
    int selStart = selStartOffset;
    int selEndOffset = editorView.getSelectionEnd();
    int selEnd = selEndOffset;

    EditorModel document = editorView.getDocument();
    int selStartLine = document.getLineNumber(selStartOffset);
    // A -1 from getLineNumber is treated as the last line.
    if (selStartLine == -1) selStartLine = document.getLineCount() - 1;
    int selEndLine = document.getLineNumber(selEndOffset);
    if (selEndLine > 0 && document.getLineStartOffset(selEndLine) == selEndOffset) {
      selEndLine--;
    }
    if (selEndLine == -1) selEndLine = document.getLineCount() - 1;

    String indentString = "\t";
    EditorSettings settings = EditorSettings.getInstance();
    // isLineNumbersShown picks a tab; otherwise the indent is getAdditionalLines spaces.
    if (!settings.isLineNumbersShown()) {
      StringBuffer indentStringBuffer = new StringBuffer();
      for (int i = 0; i < settings.getAdditionalLines(); i++) {
        indentStringBuffer.append(" ");
      }
      indentString = indentStringBuffer.toString();
    }

    int curCaretOffset = getCaretOffset(editorView);
    int newCaretOffset = curCaretOffset;
    StringBuffer newText = new StringBuffer();
    char[] text = document.getChars();

    for (int i = selStartLine; i <= selEndLine; i++) {
      int lineStart = document.getLineStartOffset(i);
      // Lines with no text get no indent. The selection start moves only if it lies after the
      // first line's start, the end moves for every indented line, and the caret moves for every
      // indented line that starts before it.
      if (document.getLineEndOffset(i) - document.getLineSeparatorLength(i) > lineStart) {
        newText.append(indentString);
        if (i == selStartLine && selStartOffset > lineStart) selStart += indentString.length();
        selEnd += indentString.length();
        if (curCaretOffset > lineStart) newCaretOffset += indentString.length();
      }
      // Each line is copied with its separator, so the new text spans exactly from the first
      // line's start to the last line's end.
      newText.append(text, lineStart, document.getLineEndOffset(i) - lineStart);
    }
    int rangeToReplaceStart = document.getLineStartOffset(selStartLine);
    int rangeToReplaceEnd = document.getLineEndOffset(selEndLine);
    document.replaceRange(newText.toString(), rangeToReplaceStart, rangeToReplaceEnd);
    // Selection and caret are set after the replacement, using offsets already adjusted for the
    // new text.
    editorView.setSelectionRange(selStart, selEnd);
    selectLineRange(editorView, newCaretOffset);
  }

  /**
   * For each line the selection touches, strips leading whitespace, replaces the block with one
   * replaceRange call, and pulls the selection ends and caret back by the removed amounts.
   */
  public static void unindentSelectedLines(EditorView editorView) {
    if (!editorView.hasSelection()) return;

    int selStartOffset = editorView.getSelectionStart();
    int selStart = selStartOffset;
    int selEndOffset = editorView.getSelectionEnd();
    int selEnd = selEndOffset;

    EditorModel document = editorView.getDocument();
    int selStartLine = document.getLineNumber(selStartOffset);
    if (selStartLine == -1) selStartLine = document.getLineCount() - 1;
    int selEndLine = document.getLineNumber(selEndOffset);
    if (selEndLine > 0 && document.getLineStartOffset(selEndLine) == selEndOffset) {
      selEndLine--;
    }
    if (selEndLine == -1) selEndLine = document.getLineCount() - 1;

    String indentString = "  ";

    int curCaretOffset = getCaretOffset(editorView);
    int newCaretOffset = curCaretOffset;
    StringBuffer newText = new StringBuffer();
    char[] text = document.getChars();

    int nLinesToUnindent = EditorSettings.getInstance().getAdditionalLines();
    for (int i = selStartLine; i <= selEndLine; i++) {
      int lineStart = document.getLineStartOffset(i);
      int lineEnd = document.getLineEndOffset(i) - document.getLineSeparatorLength(i);
      int pos;
      // Spaces are consumed until getAdditionalLines characters have been examined, a tab is
      // consumed and ends the scan, any other character ends it; e.g. with 4, two spaces then a
      // tab strips 3 characters, while six spaces strip 4.
      for (pos = lineStart; pos < lineEnd; pos++) {
        if (pos >= lineStart + nLinesToUnindent) break;
        if (text[pos] == '\t') {
          pos++;
          break;
        }
        if (text[pos] == ' ' || text[pos] == '\t') {
          continue;
        }
        break;
      }
      // Keeps the line from pos onward, its separator included.
      newText.append(text, pos, document.getLineEndOffset(i) - pos);
      if (pos > lineStart) {
        // pos - lineStart is how much this line lost; the start shifts only if it lies past the
        // removed whitespace of the first line, and the caret only if it lies past this line's
        // removed whitespace.
        if (i == selStartLine && selStartOffset > pos) selStart -= pos - lineStart;
        selEnd -= pos - lineStart;
        if (curCaretOffset > pos) newCaretOffset -= pos - lineStart;
      }
    }
    int rangeToReplaceStart = document.getLineStartOffset(selStartLine);
    int rangeToReplaceEnd = document.getLineEndOffset(selEndLine);
    document.replaceRange(newText.toString(), rangeToReplaceStart, rangeToReplaceEnd);
    editorView.setSelectionRange(selStart, selEnd);
    selectLineRange(editorView, newCaretOffset);
  }

  public static void selectCurrentLine(EditorView view) {
    int line = view.getCaretLine();
    EditorModel doc = view.getDocument();
    // Does nothing below the last line.
    if (line >= doc.getLineCount()) return;

    moveCaret(view, doc.getLineStartOffset(line), false, 0);
    // Set after moveCaret, which collapses the selection, so this range, the whole line including
    // its separator, is the one that remains.
    view.setSelectionRange(doc.getLineStartOffset(line), doc.getLineEndOffset(line));
  }

  public static void selectWordAtCaret(EditorView view) {
    int line = view.getCaretLine();
    int offset = getCaretOffset(view);

    EditorModel doc = view.getDocument();
    if (line >= doc.getLineCount()) return;

    char[] chars = doc.getChars();
    int lineStart = doc.getLineStartOffset(line);
    int lineEnd = doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line);
    boolean lastIsId = false;
    int selStart = -1;
    int selEnd = -1;
    // Tracks runs of identifier characters: a run starting at or before the caret becomes the
    // start, and the first non-identifier after it sets the end. E.g. on a line 'foo bar' starting
    // at 0, caret at 5 selects 4 to 7 and caret at 1 selects 0 to 3.
    for (int idx = lineStart; idx < lineEnd; idx++) {
      if (selStart > 0 && selEnd > 0 && idx > offset) break;
      if (Character.isJavaIdentifierPart(chars[idx])) {
        if (!lastIsId && (selStart == -1 || idx <= offset)) {
          selStart = idx;
          selEnd = -1;
        }
        lastIsId = true;
      }
      else {
        if (lastIsId && selStart != -1) {
          selEnd = idx;
        }
        if (idx > offset) break;
        lastIsId = false;
      }
    }
    // With no run found the range falls back to the line start, and with no end found to the end
    // of the line's text.
    if (selStart == -1) selStart = lineStart;
    if (selEnd == -1) selEnd = lineEnd;
    view.setSelectionRange(selStart, selEnd);
  }

  public static void transposeChars(EditorView view) {
    int offset = getCaretOffset(view);
    // moveToPreviousWordStart moves the caret and collapses the selection, and its new offset
    // starts the deleted range, which runs up to the old caret.
    moveToPreviousWordStart(view, false);
    int newOffset = getCaretOffset(view);
    EditorModel doc = view.getDocument();
    doc.deleteRange(newOffset, offset);
  }

  public static void deleteCurrentLine(EditorView view) {
    int line = view.getCaretLine();
    EditorModel doc = view.getDocument();
    if (line >= doc.getLineCount()) return;

    // A lone line clears the whole document.
    if (line == doc.getLineCount() - 1 && line == 0) {
      doc.deleteRange(0, doc.getLength());
    }
    else if (line == doc.getLineCount() - 1 && line > 0) {
      // For the last of several lines, deletion starts at the end of the previous line's text, so
      // the previous separator goes too, and the caret moves up one line at the same column.
      doc.deleteRange(doc.getLineEndOffset(line - 1) - doc.getLineSeparatorLength(line - 1), doc.getLineEndOffset(line));
      setCaretLineColumn(view, view.getCaretColumn(), line - 1);
    }
    else {
      // Any other line is deleted with its own separator, so the next line moves up to the caret's
      // line.
      doc.deleteRange(doc.getLineStartOffset(line), doc.getLineEndOffset(line));
    }
    // Collapses the selection at the caret's new offset.
    updateSelection(view, false);
  }

  public static void duplicateLine(EditorView view) {
    EditorModel doc = view.getDocument();
    if (view.hasSelection()) {
      int selStart = view.getSelectionStart();
      int selEnd = view.getSelectionEnd();
      String textToDuplicate = new String(doc.getChars(), selStart, selEnd - selStart);
      // The copy is inserted right after the selection, and then the copy itself is selected with
      // the caret at its end.
      doc.insertText(textToDuplicate, selEnd);
      moveCaret(view, selEnd + textToDuplicate.length(), false, 0);
      view.setSelectionRange(selEnd, selEnd + textToDuplicate.length());
    }
    else {
      int line = view.getCaretLine();
      if (line >= doc.getLineCount()) return;
      int lineStart = doc.getLineStartOffset(line);
      int lineEnd = doc.getLineEndOffset(line);

      String textToDuplicate = new String(doc.getChars(), lineStart, lineEnd - lineStart);
      // When getLineSeparatorLength(line) is 0, a separator is prepended so the copy still starts on its
      // own line.
      if (doc.getLineSeparatorLength(line) == 0) {
        textToDuplicate = System.getProperty("line.separator") + textToDuplicate;
      }
      doc.insertText(textToDuplicate, lineEnd);
      // The copy sits on the line below, so the caret moves down onto it, keeping its column.
      moveCaretByDelta(view, 0, 1, false);
    }
  }

  public static void moveToEnclosingBracket(EditorView view, boolean selecting) {
    int offset = getCaretOffset(view);
    EditorModel doc = view.getDocument();
    char[] chars = doc.getChars();
    Lexer lexer = new LexerImpl();
    // Lexes the whole document from the start with a fresh LexerImpl; each scan ends when
    // getTokenType() is negative, and the level never drops below 0.
    lexer.reset(chars, 0, doc.getLength());
    int newOffset = -1;
    int bracketLevel = 0;
    while (lexer.getTokenType() >= 0) {
      short tokenKindBefore = lexer.getTokenType();
      // token types 63, 65 and 61 open a nesting level, 64, 66 and 62 close it
      if (tokenKindBefore == 63 ||
          tokenKindBefore == 65 ||
          tokenKindBefore == 61) {
        bracketLevel++;
      }
      if (tokenKindBefore == 64 ||
          tokenKindBefore == 66 ||
          tokenKindBefore == 62) {
        if (bracketLevel > 0) bracketLevel--;
      }
      // The token covers the caret when start <= offset < end; the lexer is advanced past it
      // before breaking so the next loop begins at the following token.
      if (offset >= lexer.getTokenStart() && offset < lexer.getTokenEnd()) {
        if (tokenKindBefore == 11 ||
            tokenKindBefore == 3 ||
            tokenKindBefore == 4 ||
            tokenKindBefore == 5) {
          // For token types 11, 3, 4 and 5 under the caret, the target is that token's last
          // character and no further scan is done.
          newOffset = lexer.getTokenEnd() - 1;
        }
        lexer.advance();
        break;
      }
      lexer.advance();
    }
    int newBracketLevel = bracketLevel;
    if (newOffset == -1) {
      // Otherwise, scans on for the first closing token at the level reached at the caret,
      // skipping pairs opened after it.
      while (lexer.getTokenType() >= 0) {
        short tokenKindBefore = lexer.getTokenType();
        if (tokenKindBefore == 63 ||
            tokenKindBefore == 65 ||
            tokenKindBefore == 61) {
          newBracketLevel++;
        }
        if (tokenKindBefore == 64 ||
            tokenKindBefore == 66 ||
            tokenKindBefore == 62) {
          if (newBracketLevel == bracketLevel) {
            newOffset = lexer.getTokenEnd() - 1;
            break;
          }
          else {
            newBracketLevel--;
          }
        }
        lexer.advance();
      }
    }
    // -1 means no target was found, and the caret stays where it was.
    if (newOffset >= 0) {
      moveCaret(view, newOffset, selecting, 0);
    }
  }

  public static void moveToOuterBracket(EditorView view, boolean selecting) {
    int offset = getCaretOffset(view);
    EditorModel doc = view.getDocument();
    char[] chars = doc.getChars();
    Lexer lexer = new LexerImpl();
    lexer.reset(chars, 0, doc.getLength());
    int newOffset = -1;
    int bracketLevel = 0;
    // tokenStarts[level] holds the start of the latest opening token at that level; index 0 is
    // never written and stays 0.
    int[] tokenStarts = new int[2];
    while (lexer.getTokenType() >= 0) {
      short tokenKind = lexer.getTokenType();
      // The caret check comes before this token's level update, unlike moveToEnclosingBracket.
      if (offset >= lexer.getTokenStart() && offset < lexer.getTokenEnd()) {
        if (tokenKind == 11 ||
            tokenKind == 3 ||
            tokenKind == 4 ||
            tokenKind == 5) {
          newOffset = lexer.getTokenStart();
        }
        else {
          // Targets the start of the opening token for the current level; at level 0 this is
          // tokenStarts[0], which is 0, the document start.
          newOffset = tokenStarts[bracketLevel];
        }
        break;
      }
      // token types 63, 65 and 61 open a nesting level, 64, 66 and 62 close it
      if (tokenKind == 63 ||
        tokenKind == 65 ||
          tokenKind == 61
          ) {
        bracketLevel++;
        // The array doubles when the level reaches its length; e.g. level 2 in a length-2 array
        // grows it to 4 before storing.
        if (bracketLevel >= tokenStarts.length) {
          int[] newTokenStarts = new int[tokenStarts.length * 2];
          System.arraycopy(tokenStarts, 0, newTokenStarts, 0, tokenStarts.length);
          tokenStarts = newTokenStarts;
        }
        tokenStarts[bracketLevel] = lexer.getTokenStart();
      }
      if (tokenKind == 64 ||
          tokenKind == 66 ||
          tokenKind == 62) {
        if (bracketLevel > 0) bracketLevel--;
      }
      lexer.advance();
    }
    if (newOffset >= 0) {
      moveCaret(view, newOffset, selecting, 0);
    }
  }

  public static void moveToSmartHome(EditorView view, boolean selecting) {
    EditorModel doc = view.getDocument();
    int col = view.getCaretColumn();

    int line = view.getCaretLine();
    // The Class is used as the key for ComponentRegistry.
    EditorSettings settings = (EditorSettings)ComponentRegistry.getInstance().getComponent(EditorSettings.class);
    // With smart home off, the caret goes to column 0.
    if (!settings.isSmartHome()) {
      moveCaretWithSelection(view, 0, line, selecting);
      return;
    }

    int offset = getCaretOffset(view);
    // Below the last line or at the document end, the caret goes to column 0, or from column 0 to
    // the indent of the nearest earlier line with text.
    if (line >= doc.getLineCount() || offset >= doc.getLength()) {
      int newPos = 0;
      if (col == 0) {
        newPos = getPreviousLineIndent(view, offset);
      }
      moveCaretWithSelection(view, newPos, line, selecting);
      return;
    }

    int nonWhitespaceOffset = getFirstNonWhitespaceOffset(doc, line);
    int attemptedOffset = doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line);

    // attemptedOffset equals nonWhitespaceOffset on an empty or whitespace-only line; at column 0
    // of such a line below the first, the caret takes the previous line's indent.
    if (line > 0 && attemptedOffset == nonWhitespaceOffset && col == 0) {
      moveCaretWithSelection(view, getPreviousLineIndent(view, offset), line, selecting);
    }
    else {
      int newOffset = doc.getLineStartOffset(line);
      // Goes to the first non-whitespace character when that lies before the caret or the caret is
      // at column 0, else to the line start, so repeated presses toggle between column 0 and the
      // indent.
      if (nonWhitespaceOffset < offset || col == 0) {
        newOffset = nonWhitespaceOffset;
      }
      moveCaret(view, newOffset, selecting, 0);
    }
  }

  private static int getPreviousLineIndent(EditorView view, int offset) {
    // findPreviousNonWhitespace returns a line number, not an offset; the result is the column of
    // that line's first non-whitespace character, or 0 when -1 comes back.
    int offset1 = findPreviousNonWhitespace(view.getDocument(), offset);
    if (offset1 >= 0) {
      return view.offsetToColumn(getFirstNonWhitespaceOffset(view.getDocument(), offset1));
    }
    return 0;
  }

  private static int findPreviousNonWhitespace(EditorModel model, int offset) {
    char[] chars = model.getChars();
    int newIndex = offset-1;
    // The scan never goes below index 0, so -1 comes back only for offset 0.
    while (newIndex > 0 && (chars[newIndex] == ' ' || chars[newIndex] == '\t' || chars[newIndex] == '\r' || chars[newIndex] == '\n')) {
      newIndex--;
    }
    if (newIndex == -1) return -1;
    return model.getLineNumber(newIndex);
  }

  /**
   * Offset of the first character on the line other than a space or tab, or the end of its text
   * when there is none; e.g. two spaces then 'x' starting at 20 gives 22.
   */
  private static int getFirstNonWhitespaceOffset(final EditorModel doc, final int line) {
    int nonWhitespaceOffset = doc.getLineStartOffset(line);
    int attemptedOffset = doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line);
    char[] chars = doc.getChars();
    for (int i = nonWhitespaceOffset; i < attemptedOffset; i++) {
      char ch = chars[i];
      if (ch != ' ' && ch != '\t') {
        return i;
      }
    }
    return attemptedOffset;
  }

  public static void moveToLineEnd(EditorView view, boolean selecting) {
    EditorModel doc = view.getDocument();
    int col = view.getCaretColumn();

    int line = view.getCaretLine();
    // Below the last line the caret goes to column 0 instead.
    if (line >= doc.getLineCount()) {
      moveCaretWithSelection(view, 0, line, selecting);
      return;
    }

    // End of the line's text, before its separator.
    int lineEnd = doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line);
    moveCaret(view, lineEnd, selecting, 0);
  }

  public static void moveToDocumentStart(EditorView view, boolean selecting) {
    moveCaret(view, 0, selecting, 0);
  }

  public static void moveToDocumentEnd(EditorView view, boolean selecting) {
    EditorModel model = view.getDocument();
    // getLength() is the offset just after the last character; scrolls with flag 1.
    moveCaret(view, model.getLength(), selecting, 1);
  }

  public static void moveToNextWordStart(EditorView view, boolean selecting) {
    EditorModel doc = view.getDocument();
    int offset = getCaretOffset(view);
    char[] chars = doc.getChars();
    // Does nothing when the caret is on the document's last character.
    if (offset == doc.getLength() - 1) return;

    int newPos = offset + 1;
    int line = view.getCaretLine();
    int lineEnd = doc.getLineEndOffset(line) - doc.getLineSeparatorLength(line);
    // When newPos is already past the caret line's text, the limit becomes the next line's text
    // end, so the caret crosses lines; on the last line it stays put.
    if (newPos > lineEnd) {
      if (line + 1 >= doc.getLineCount()) return;
      lineEnd = doc.getLineEndOffset(line + 1) - doc.getLineSeparatorLength(line + 1);
    }
    // Advances until isWordBoundary holds between the previous and current character or the limit
    // is reached; e.g. in 'foo bar' from 0 it stops at 4.
    while (newPos < lineEnd) {
      if (isWordBoundary(chars[newPos - 1], chars[newPos])) break;
      newPos++;
    }
    moveCaret(view, newPos, selecting, 0);
  }

  public static void moveToPreviousWordStart(final EditorView view, final boolean selecting) {
    EditorModel doc = view.getDocument();
    int offset = getCaretOffset(view);
    if (offset == 0) return;

    int line = view.getCaretLine();
    char[] chars = doc.getChars();
    int newPos = offset - 1;
    // The limit is the end of the previous line's text, just before its separator, or 0 on the
    // first line, so the caret can stop there.
    int lineStart = line > 0 ? doc.getLineEndOffset(line - 1) - doc.getLineSeparatorLength(line - 1) : 0;
    // Moves left until a boundary lies just before newPos; e.g. in 'foo bar' from 7 it stops at 4.
    while (newPos > lineStart) {
      if (isWordBoundary(chars[newPos-1], chars[newPos])) break;
      newPos--;
    }
    moveCaret(view, newPos, selecting, 0);
  }

  public static void movePageUp(EditorView view, boolean selecting) {
    int lineHeight = view.getLineHeight();
    Rectangle visibleRect = view.getVisibleRect();
    // Page size is the number of whole lines that fit in the visible height; e.g. height 500 with
    // 16-pixel lines gives 31.
    int pageLines = visibleRect.height / lineHeight;
    // The scroll offset is snapped down to a line boundary and moved up one page, then the caret
    // moves up the same number of lines.
    view.setScrollOffset(visibleRect.y - (visibleRect.y % lineHeight) - pageLines * lineHeight);
    setCaretLineColumn(view, view.getCaretColumn(), view.getCaretLine() - pageLines);
    updateSelection(view, selecting);
  }

  public static void movePageDown(EditorView view, boolean selecting) {
    int lineHeight = view.getLineHeight();
    Rectangle visibleRect = view.getVisibleRect();
    int pageLines = visibleRect.height / lineHeight;
    // Same as movePageUp, but the scroll offset and the caret move down one page.
    view.setScrollOffset(visibleRect.y - (visibleRect.y % lineHeight) + pageLines * lineHeight);
    setCaretLineColumn(view, view.getCaretColumn(), view.getCaretLine() + pageLines);
    updateSelection(view, selecting);
  }

  public static void moveToVisibleTop(EditorView view, boolean selecting) {
    int lineHeight = view.getLineHeight();
    Rectangle visibleRect = view.getVisibleRect();
    int topLine = visibleRect.y / lineHeight;
    if ((visibleRect.y % lineHeight) > 0) topLine++;
    setCaretLineColumn(view, view.getCaretColumn(), topLine);
    updateSelection(view, selecting);
  }

  public static void moveToVisibleBottom(EditorView view, boolean selecting) {
    int lineHeight = view.getLineHeight();
    Rectangle visibleRect = view.getVisibleRect();
    // The last line whose bottom edge is within view; e.g. y 40, height 500, 16-pixel lines gives
    // 540 / 16 - 1 = 32.
    int bottomLine = (visibleRect.y + visibleRect.height) / lineHeight - 1;
    setCaretLineColumn(view, view.getCaretColumn(), bottomLine);
    updateSelection(view, selecting);
  }

  /**
   * Ignores loss of clipboard ownership; one instance in clipboardOwner is shared by every copy.
   */
  private static class NoOpClipboardOwner implements ClipboardOwner {
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
  }

  private static ClipboardOwner clipboardOwner = new NoOpClipboardOwner();

  public static void gotoLine(EditorView editorView) {
    String lineStr = InputDialog.showInputDialog(editorView.getComponent(), "Line number:", "Go to Line Number", -1);
    // A cancelled dialog returns null and changes nothing.
    if (lineStr == null) return;

    try {
      int line = Integer.parseInt(lineStr);
      // The input is one-based, so it is shifted down by one and clamped to the last line, keeping
      // the caret column; e.g. '25' in a 10-line document goes to line index 9. Input that
      // Integer.parseInt rejects ends in the empty catch.
      setCaretLineColumn(editorView, editorView.getCaretColumn(), line-1);
      editorView.scrollToCaret(1);
      editorView.clearSelection();
    }
    catch (Exception e) {
    }
  }
}
