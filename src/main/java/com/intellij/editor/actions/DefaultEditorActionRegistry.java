/*
 * Keeps a per-instance map from action name strings to EditorAction objects and fills it with the
 * editor's stock actions when the registry is constructed. Callers look actions up by name with
 * findAction and swap one out with registerAction, which hands back the action it displaced so it
 * can be restored or wrapped. Several names share one action class and differ only in constructor
 * arguments, such as the selecting flag or the caret deltas.
 */
package com.intellij.editor.actions;

import com.intellij.editor.ActionNames;
import com.intellij.editor.EditorAction;

import java.util.Hashtable;

/**
 * This class stores the default EditorActions by name.
 * An action may be obtained from here and replaced through registerAction().
 */

public class DefaultEditorActionRegistry implements ActionNames {

  /**
   * Keys are action name strings and values are EditorAction objects; being a Hashtable, it throws
   * NullPointerException for a null key or a null value.
   */
  private Hashtable actions;  //  <String, EditorAction>

  public DefaultEditorActionRegistry() {
    // The map has to exist before registerDefaultActions runs, because that method writes straight
    // into it; each registry therefore builds its own fresh set of action objects.
    this.actions = new Hashtable();
    this.registerDefaultActions();
  }

  /**
   * Return the EditorAction associated with the string (action name).
   */
  public EditorAction findAction(String actionName) {
    // Returns null for a name that was never registered; a null name throws NullPointerException
    // from the Hashtable.
    return (EditorAction) actions.get(actionName);
  }


  /**
   * Replace the EditorAction of the given name and return the previous one.
   */
  public EditorAction registerAction(String actionName, EditorAction a) {
    // Reading first lets the caller get back the replaced action, or null when the name is new; a
    // null action makes the following put throw, and the old entry then stays in place.
    EditorAction previous = (EditorAction) actions.get(actionName);
    actions.put(actionName, a);
    return previous;
  }

  /**
   * Each put overwrites any earlier entry with the same key, so if a name appeared twice here the
   * later line would win.
   */
  private void registerDefaultActions() {

    // Register default text actions.
    actions.put("Default", new EditorActions.TypedAction());
    actions.put("Cut", new EditorActions.Cut());
    actions.put("Copy", new EditorActions.Copy());
    actions.put("Paste", new EditorActions.Paste());
    actions.put("Delete", new EditorActions.Delete());
    actions.put("Backspace", new EditorActions.Backspace());
    actions.put("IndentSelection", new EditorActions.Indent());
    actions.put("UnindentSelection", new EditorActions.Unindent());
    actions.put("Find", new EditorActions.Find());
    actions.put("Replace", new EditorActions.Replace());
    actions.put("SearchAgain", new EditorActions.SearchAgain());
    actions.put("GoToLineNumber", new EditorActions.GoToLine());

    // The boolean given to the page and caret actions is their selecting flag, false for a plain
    // move and true for the selection variant, so MovePageUp and SelectionPageUp are two instances
    // of one class.
    actions.put("MovePageUp", new EditorActions.MovePageUp(false));
    actions.put("MovePageDown", new EditorActions.MovePageDown(false));
    actions.put("SelectionPageUp", new EditorActions.MovePageUp(true));
    actions.put("SelectionPageDown", new EditorActions.MovePageDown(true));
    actions.put("MovePageTop", new EditorActions.MovePageTop(false));
    actions.put("MovePageBottom", new EditorActions.MovePageBottom(false));
    actions.put("SelectionPageTop", new EditorActions.MovePageTop(true));
    actions.put("SelectionPageBottom", new EditorActions.MovePageBottom(true));

    actions.put("Enter", new EditorActions.Enter());
    actions.put("Tab", new EditorActions.Tab());
    // MoveCaret takes deltaX, deltaY and the selecting flag; MoveUp, for example, passes 0 and -1
    // with false, and those exact values reach moveCaretByDelta each time the action runs.
    actions.put("MoveLeft", new EditorActions.MoveCaret(-1, 0, false));
    actions.put("MoveRight", new EditorActions.MoveCaret(1, 0, false));
    actions.put("MoveUp", new EditorActions.MoveCaret(0, -1, false));
    actions.put("MoveDown", new EditorActions.MoveCaret(0, 1, false));

    // The AndScroll variants use the same vertical deltas as MoveUp and MoveDown but go through
    // moveCaretByPageKeepingY instead of moveCaretByDelta.
    actions.put("MoveUpAndScroll", new EditorActions.MoveCaretAndScroll(0, -1, false));
    actions.put("MoveDownAndScroll", new EditorActions.MoveCaretAndScroll(0, 1, false));

    actions.put("SelectionLeft", new EditorActions.MoveCaret(-1, 0, true));
    actions.put("SelectionRight", new EditorActions.MoveCaret(1, 0, true));
    actions.put("SelectionUp", new EditorActions.MoveCaret(0, -1, true));
    actions.put("SelectionDown", new EditorActions.MoveCaret(0, 1, true));

    actions.put("SelectionUpAndScroll", new EditorActions.MoveCaretAndScroll(0, -1, true));
    actions.put("SelectionDownAndScroll", new EditorActions.MoveCaretAndScroll(0, 1, true));

    actions.put("MoveLineStart", new EditorActions.MoveLineStart(false));
    actions.put("MoveLineEnd", new EditorActions.MoveLineEnd(false));
    actions.put("MoveTextStart", new EditorActions.MoveTextStart(false));
    actions.put("MoveTextEnd", new EditorActions.MoveTextEnd(false));

    actions.put("SelectionLineStart", new EditorActions.MoveLineStart(true));
    actions.put("SelectionLineEnd", new EditorActions.MoveLineEnd(true));
    actions.put("SelectionTextStart", new EditorActions.MoveTextStart(true));
    actions.put("SelectionTextEnd", new EditorActions.MoveTextEnd(true));

    actions.put("MoveNextWord", new EditorActions.MoveNextWord(false));
    actions.put("MovePreviousWord", new EditorActions.MovePreviousWord(false));
    actions.put("SelectionNextWord", new EditorActions.MoveNextWord(true));
    actions.put("SelectionPreviousWord", new EditorActions.MovePreviousWord(true));

    // Code block moves follow the same pattern, with false for the plain move and true for the
    // Selection name.
    actions.put("MoveCodeBlockStart", new EditorActions.MoveCodeBlockStart(false));
    actions.put("MoveCodeBlockEnd", new EditorActions.MoveCodeBlockEnd(false));
    actions.put("SelectionCodeBlockStart", new EditorActions.MoveCodeBlockStart(true));
    actions.put("SelectionCodeBlockEnd", new EditorActions.MoveCodeBlockEnd(true));
    actions.put("DeleteToWordStart", new EditorActions.DeleteWordStart());
    actions.put("DeleteLineAtCaret", new EditorActions.DeleteLine());
    actions.put("SelectWordAtCaret", new EditorActions.SelectWord());
    actions.put("DuplicateLineAtCaret", new EditorActions.DuplicateLine());
  }
}
