/*
 * Holds the editor's stock actions as static nested EditorAction subclasses, each of which reads
 * the EditorView from the ActionEvent source, sets a command name on the editor's command
 * processor and hands the actual work to EditorLineActions or FindActions. Most actions set the
 * name before that call; SearchAgain instead picks its name from the call's result, and Copy sets
 * none. Many text-changing actions first check isReadOnly and return without naming or doing
 * anything when it is true. Cursor actions keep a selecting flag fixed at construction and derive
 * both their command name and their getPayload group from it.
 */
package com.intellij.editor.actions;

import com.intellij.editor.EditorAction;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.editor.FindActions;

import java.awt.event.ActionEvent;

/**
 * This class provides the default editor actions.
 */
public class EditorActions {

  /**
   * Group keys returned from getPayload: cursor actions pick one of the first two by their
   * selecting flag, TypedAction and Tab return EDIT_GROUP, and the deleting actions return
   * DELETE_GROUP. TYPING_GROUP is not returned by any getPayload here; Tab and Enter pass it to
   * runNamedCommand as a command name.
   */
  private static final String MOVE_CURSOR_GROUP = "MoveCursorGroup";
  private static final String MOVE_CURSOR_SELECTION_GROUP = "MoveCursorWithSelectionGroup";
  private static final String EDIT_GROUP = "EditGroup";
  private static final String DELETE_GROUP = "DeleteGroup";
  private static final String TYPING_GROUP = "Typing";

/*
  Helper Functions for Actions.
*/

  private static EditorView getEditor(ActionEvent e) {
    // Every action assumes the event source is an EditorView; any other source makes this cast
    // throw ClassCastException.
    return (EditorView) e.getSource();
  }

  private static boolean isReadOnly(ActionEvent e) {
    // Returns the editor's isEmpty() result; the actions that call this return before setting a
    // command name whenever it is true.
    return (((EditorView) e.getSource()).isEmpty());
  }

  /**
   * Only sets the current command name on the editor's command processor; the caller performs the
   * change itself afterwards.
   */
  private static void runNamedCommand(String commandName, ActionEvent e) {
    ((EditorView) e.getSource()).getCommandProcessor().setCurrentCommandName(commandName);
  }

  /**
   * Maps the selecting flag to one of two command names, "Change selection" when true and "Move
   * cursor" when false, so every cursor action shares these two names.
   */
  private static void runCursorCommand(boolean selection, ActionEvent e) {
    if (selection)
      runNamedCommand("Change selection", e);
    else
      runNamedCommand("Move cursor", e);
  }

  /**
   * Delegates to moveToSmartHome rather than a plain line-start helper, with the command named
   * from the selecting flag first.
   */
  public static class MoveLineStart extends EditorAction {

    /**
     * Fixed at construction; the registry builds one instance with false and one with true, for
     * MoveLineStart and SelectionLineStart.
     */
    private boolean selecting;

    public MoveLineStart(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveToSmartHome(getEditor(e), selecting);
    }

    /**
     * The group follows the same flag: a selecting instance returns MOVE_CURSOR_SELECTION_GROUP, a
     * plain one MOVE_CURSOR_GROUP.
     */
    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MoveLineEnd extends EditorAction {

    private boolean selecting;

    public MoveLineEnd(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      // Delegates to moveToLineEnd, passing the selecting flag through unchanged.
      EditorLineActions.moveToLineEnd(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MoveTextStart extends EditorAction {

    private boolean selecting;

    public MoveTextStart(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      // Targets the whole document via moveToDocumentStart, unlike MovePageTop which uses the
      // visible area.
      EditorLineActions.moveToDocumentStart(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MoveTextEnd extends EditorAction {

    private boolean selecting;

    public MoveTextEnd(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveToDocumentEnd(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  /**
   * Uses moveToVisibleTop, so the target depends on what the view currently shows rather than on
   * the document start.
   */
  public static class MovePageTop extends EditorAction {

    private boolean selecting;

    public MovePageTop(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveToVisibleTop(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MovePageBottom extends EditorAction {

    private boolean selecting;

    public MovePageBottom(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      // Counterpart of MovePageTop, delegating to moveToVisibleBottom.
      EditorLineActions.moveToVisibleBottom(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  /**
   * Holds a fixed direction: deltaX and deltaY are passed unchanged on every call, so
   * SelectionRight always sends 1 and 0 with selecting true.
   */
  public static class MoveCaret extends EditorAction {

    private boolean selecting;
    private int deltaX;
    private int deltaY;

    public MoveCaret(int dX, int dY, boolean isSelecting) {
      deltaX = dX;
      deltaY = dY;
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveCaretByDelta(getEditor(e), deltaX, deltaY, selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  /**
   * Same fields as MoveCaret but routed to moveCaretByPageKeepingY; the registry only builds it
   * with deltaX 0 and deltaY of -1 or 1.
   */
  public static class MoveCaretAndScroll extends EditorAction {

    private boolean selecting;
    private int deltaX;
    private int deltaY;

    public MoveCaretAndScroll(int dX, int dY, boolean isSelecting) {
      deltaX = dX;
      deltaY = dY;
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveCaretByPageKeepingY(getEditor(e), deltaX, deltaY, selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MoveNextWord extends EditorAction {

    private boolean selecting;

    public MoveNextWord(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      // Delegates to moveToNextWordStart; MovePreviousWord below mirrors it with
      // moveToPreviousWordStart.
      EditorLineActions.moveToNextWordStart(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MovePreviousWord extends EditorAction {

    private boolean selecting;

    public MovePreviousWord(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveToPreviousWordStart(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  /**
   * Unlike the other cursor actions, this class and MoveCodeBlockEnd do not override getPayload,
   * so they return whatever EditorAction provides; it delegates to moveToOuterBracket.
   */
  public static class MoveCodeBlockStart extends EditorAction {

    private boolean selecting;

    public MoveCodeBlockStart(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.moveToOuterBracket(getEditor(e), selecting);
    }
  }

  public static class MoveCodeBlockEnd extends EditorAction {

    private boolean selecting;

    public MoveCodeBlockEnd(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      // Delegates to moveToEnclosingBracket, after naming the command from the selecting flag.
      EditorLineActions.moveToEnclosingBracket(getEditor(e), selecting);
    }
  }

  public static class MovePageUp extends EditorAction {

    private boolean selecting;

    public MovePageUp(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      // Page moves follow the same shape: name from the flag, then movePageUp or movePageDown with
      // that flag.
      EditorLineActions.movePageUp(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  public static class MovePageDown extends EditorAction {

    private boolean selecting;

    public MovePageDown(boolean isSelecting) {
      selecting = isSelecting;
    }

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(selecting, e);
      EditorLineActions.movePageDown(getEditor(e), selecting);
    }

    public Object getPayload() {
      if (selecting)
        return MOVE_CURSOR_SELECTION_GROUP;
      else
        return MOVE_CURSOR_GROUP;
    }
  }

  // Text Action implementations.

  public static class TypedAction extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Typing", e);
      // The typed key arrives as the event's action command string and is inserted through
      // insertTextWithIndent under the command name "Typing".
      String text = e.getActionCommand();  // the key typed.
      EditorLineActions.insertTextWithIndent(getEditor(e), text);
    }

    public Object getPayload() {
      return EDIT_GROUP;
    }
  }

  public static class Tab extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      // With a selection, Tab makes the same indentSelectedLines call as Indent under the name
      // "Indent"; without one it inserts a tab under TYPING_GROUP, which has the same value as the
      // "Typing" name used by TypedAction.
      if (getEditor(e).hasSelection()) {
        runNamedCommand("Indent", e);
        EditorLineActions.indentSelectedLines(getEditor(e));
      }
      else {
        runNamedCommand(TYPING_GROUP, e);
        EditorLineActions.insertTab(getEditor(e));
      }
    }

    public Object getPayload() {
      return EDIT_GROUP;
    }
  }

  public static class Enter extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      // Named with TYPING_GROUP like plain typing, then insertLineBreak does the work; this class
      // has no getPayload override.
      runNamedCommand(TYPING_GROUP, e);
      EditorLineActions.insertLineBreak(getEditor(e));
    }
  }

  public static class Backspace extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Delete", e);
      // Calls deleteToPreviousIndent under the "Delete" name, and the action reports DELETE_GROUP.
      EditorLineActions.deleteToPreviousIndent(getEditor(e));
    }

    public Object getPayload() {
      return DELETE_GROUP;
    }
  }

  public static class Delete extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Delete", e);
      EditorView editor = getEditor(e);
      // Both branches run under the "Delete" name: with no selection it calls joinLines, with one
      // it calls selectWholeLines.
      if (!(editor.hasSelection()))
        EditorLineActions.joinLines(editor);
      else
        EditorLineActions.selectWholeLines(editor);
    }

    public Object getPayload() {
      return DELETE_GROUP;
    }
  }

  public static class Indent extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Indent", e);
      // Indent and Unindent both check isReadOnly and operate on the selected lines with their own
      // command names.
      EditorLineActions.indentSelectedLines(getEditor(e));
    }
  }

  public static class Unindent extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Unindent", e);
      EditorLineActions.unindentSelectedLines(getEditor(e));
    }
  }

  public static class Find extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      // Named as a plain cursor move and not guarded by isReadOnly; it then delegates to
      // FindActions.findPrevious.
      runCursorCommand(false, e);
      FindActions.findPrevious(getEditor(e));
    }
  }

  public static class SearchAgain extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      // The command name is chosen after the search from its boolean result: true names it
      // "Replace", false names it a plain cursor move.
      if (FindActions.findOrReplace(getEditor(e)))
        runNamedCommand("Replace", e);
      else
        runCursorCommand(false, e);
    }
  }

  public static class Replace extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Replace", e);
      // Guarded by isReadOnly and named "Replace", then delegates to FindActions.findNext.
      FindActions.findNext(getEditor(e));
    }
  }

  public static class GoToLine extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      runCursorCommand(false, e);
      // Named as a plain cursor move with no isReadOnly guard, then delegates to gotoLine.
      EditorLineActions.gotoLine(getEditor(e));
    }
  }

  public static class Cut extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Cut", e);
      EditorView editor = getEditor(e);
      // The clipboard copy comes first, so it receives the selection as it stood before
      // selectWholeLines is called on it.
      EditorLineActions.copyToClipboard(editor);
      EditorLineActions.selectWholeLines(editor);
    }
  }

  public static class Copy extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      EditorView editor = getEditor(e);
      // With no selection the current line is selected first, so copying never starts from an
      // empty selection; Copy sets no command name and makes no isReadOnly check.
      if (!(editor.hasSelection()))
        EditorLineActions.selectCurrentLine(editor);
      EditorLineActions.copyToClipboard(editor);
    }
  }

  public static class Paste extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Paste", e);
      // Guarded by isReadOnly and named "Paste" before pasteFromClipboard runs.
      EditorLineActions.pasteFromClipboard(getEditor(e));
    }
  }

  public static class SelectWord extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      // Runs without an isReadOnly check, under the name "Select word".
      runNamedCommand("Select word", e);
      EditorLineActions.selectWordAtCaret(getEditor(e));
    }
  }

  public static class DeleteLine extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Delete line", e);
      // Guarded by isReadOnly, named "Delete line", and reports DELETE_GROUP like the other
      // deleting actions.
      EditorLineActions.deleteCurrentLine(getEditor(e));
    }

    public Object getPayload() {
      return DELETE_GROUP;
    }
  }

  public static class DeleteWordStart extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Delete word start", e);
      // Runs under the name "Delete word start" and delegates to EditorLineActions.transposeChars.
      EditorLineActions.transposeChars(getEditor(e));
    }

    public Object getPayload() {
      return DELETE_GROUP;
    }
  }

  public static class DuplicateLine extends EditorAction {

    public void actionPerformed(ActionEvent e) {
      if (isReadOnly(e))
        return;
      runNamedCommand("Duplicate line", e);
      // Guarded by isReadOnly and named "Duplicate line" before duplicateLine runs.
      EditorLineActions.duplicateLine(getEditor(e));
    }
  }
}
