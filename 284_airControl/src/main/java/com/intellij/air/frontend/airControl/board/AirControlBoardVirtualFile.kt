/*
 * Read-only in-memory file that hands the board state and a coroutine scope to the editor that
 * opens it.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.testFramework.LightVirtualFile
import kotlinx.coroutines.CoroutineScope

internal class AirControlBoardVirtualFile(
  val state: AirControlBoardState,
  val scope: CoroutineScope,
) : LightVirtualFile(
  AirControlBoardBundle.message("air.control.board.tab.name"),
  AirControlBoardFileType,
  "",
) {
  init {
    // The file editor manager reads this flag and refuses to split this tab into a second editor.
    putUserData(FileEditorManagerKeys.FORBID_TAB_SPLIT, true)
    isWritable = false
  }
}
