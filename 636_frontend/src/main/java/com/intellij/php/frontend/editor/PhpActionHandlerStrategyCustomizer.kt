/*
 * Marks a fixed group of editor actions in PHP files with the FrontendFirst call strategy. The
 * frontend editor-action framework asks this customizer for call-strategy info through the
 * inherited base class. This override answers with one constant set that pairs the PHP file type
 * with that strategy kind and ten action ids.
 */
package com.intellij.php.frontend.editor

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.FileType
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rdclient.editorActions.cwm.ActionCallStrategyInfoSet
import com.jetbrains.rdclient.editorActions.cwm.BaseFrontendEditorActionHandlerStrategyCustomizer

class PhpActionHandlerStrategyCustomizer : BaseFrontendEditorActionHandlerStrategyCustomizer() {

  /**
   * Every argument is ignored, so the same set comes back for any action id, editor, caret, data
   * context or file type. The set itself carries the file type and the action ids.
   */
  override fun getCallStrategyInfo(actionId: String,
                                   editor: Editor,
                                   caret: Caret?,
                                   dataContext: DataContext,
                                   fileType: FileType?): ActionCallStrategyInfoSet {
    // Adding or removing an id here changes which PHP actions get this strategy. The ten ids cover
    // brace matching, line moves, statement moves, backspace, word selection and unselection,
    // Enter and reformat.
    return ActionCallStrategyInfoSet(PhpFileType.INSTANCE,
                                     ActionCallStrategyKind.FrontendFirst,
                                     IdeActions.ACTION_EDITOR_MATCH_BRACE,
                                     IdeActions.ACTION_EDITOR_MOVE_LINE_UP,
                                     IdeActions.ACTION_EDITOR_MOVE_LINE_DOWN,
                                     IdeActions.ACTION_MOVE_STATEMENT_UP_ACTION,
                                     IdeActions.ACTION_MOVE_STATEMENT_DOWN_ACTION,
                                     IdeActions.ACTION_EDITOR_BACKSPACE,
                                     IdeActions.ACTION_EDITOR_SELECT_WORD_AT_CARET,
                                     IdeActions.ACTION_EDITOR_UNSELECT_WORD_AT_CARET,
                                     IdeActions.ACTION_EDITOR_ENTER,
                                     IdeActions.ACTION_REFORMAT)
  }
}
