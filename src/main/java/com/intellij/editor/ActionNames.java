/*
 * Lists the string names under which editor actions are stored, and the two calls that look up an
 * EditorAction by name and bind one to a name. The values are plain strings, so any caller using a
 * literal must match the spelling exactly, such as "MoveLeft". Most cursor names come in pairs, a
 * Move name and a Selection name for the same direction or target, such as MOVE_LINE_END and
 * SELECTION_LINE_END.
 */
package com.intellij.editor;

public interface ActionNames {
  String DEFAULT = "Default";
  String CUT = "Cut";
  String COPY = "Copy";
  String PASTE = "Paste";
  String DELETE = "Delete";
  String BACKSPACE = "Backspace";
  String INDENT_SELECTION = "IndentSelection";
  String UNINDENT_SELECTION = "UnindentSelection";
  String MOVE_PAGE_UP = "MovePageUp";
  String MOVE_PAGE_DOWN = "MovePageDown";
  String SELECTION_PAGE_UP = "SelectionPageUp";
  String SELECTION_PAGE_DOWN = "SelectionPageDown";
  String MOVE_PAGE_TOP = "MovePageTop";
  String MOVE_PAGE_BOTTOM = "MovePageBottom";
  String SELECTION_PAGE_TOP = "SelectionPageTop";
  String SELECTION_PAGE_BOTTOM = "SelectionPageBottom";
  String ENTER = "Enter";
  String TAB = "Tab";
  String MOVE_LEFT = "MoveLeft";
  String MOVE_RIGHT = "MoveRight";
  String MOVE_UP = "MoveUp";
  String MOVE_DOWN = "MoveDown";
  String MOVE_UP_AND_SCROLL = "MoveUpAndScroll";
  String MOVE_DOWN_AND_SCROLL = "MoveDownAndScroll";
  String SELECTION_LEFT = "SelectionLeft";
  String SELECTION_RIGHT = "SelectionRight";
  String SELECTION_UP = "SelectionUp";
  String SELECTION_DOWN = "SelectionDown";
  String SELECTION_UP_AND_SCROLL = "SelectionUpAndScroll";
  String SELECTION_DOWN_AND_SCROLL = "SelectionDownAndScroll";
  String MOVE_LINE_START = "MoveLineStart";
  String MOVE_LINE_END = "MoveLineEnd";
  String MOVE_TEXT_START = "MoveTextStart";
  String MOVE_TEXT_END = "MoveTextEnd";
  String SELECTION_LINE_START = "SelectionLineStart";
  String SELECTION_LINE_END = "SelectionLineEnd";
  String SELECTION_TEXT_START = "SelectionTextStart";
  String SELECTION_TEXT_END = "SelectionTextEnd";
  String MOVE_NEXT_WORD = "MoveNextWord";
  String MOVE_PREVIOUS_WORD = "MovePreviousWord";
  String SELECTION_NEXT_WORD = "SelectionNextWord";
  String SELECTION_PREVIOUS_WORD = "SelectionPreviousWord";
  String MOVE_CODE_BLOCK_START = "MoveCodeBlockStart";
  String MOVE_CODE_BLOCK_END = "MoveCodeBlockEnd";
  String SELECTION_CODE_BLOCK_START = "SelectionCodeBlockStart";
  String SELECTION_CODE_BLOCK_END = "SelectionCodeBlockEnd";
  String DELETE_TO_WORD_START = "DeleteToWordStart";
  String DELETE_LINE_AT_CARET = "DeleteLineAtCaret";
  String SELECT_WORD_AT_CARET = "SelectWordAtCaret";
  String DUPLICATE_LINE_AT_CARET = "DuplicateLineAtCaret";
  String FIND = "Find";
  String REPLACE = "Replace";
   String SEARCH_AGAIN = "SearchAgain";
  String GO_TO_LINE_NUMBER = "GoToLineNumber";

  /**
   * The name is normally one of the constants above. Nothing here says what comes back for a name
   * that has no binding.
   */
  EditorAction findAction(String actionName);
  /**
   * The caller supplies both the name and the action and gets an EditorAction back. Do not assume
   * whether that is the argument or an earlier binding for the same name.
   */
  EditorAction registerAction(String actionName, EditorAction action);
}
