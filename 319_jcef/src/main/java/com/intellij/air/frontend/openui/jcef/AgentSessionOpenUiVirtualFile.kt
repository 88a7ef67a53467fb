/*
 * An empty in-memory virtual file that carries its presenter to the editor, with tab splitting
 * forbidden through user data.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.testFramework.LightVirtualFile

internal class AgentSessionOpenUiVirtualFile(
  val presenter: AgentSessionOpenUiDocumentPresenter,
  name: String,
) : LightVirtualFile(name, AgentSessionOpenUiFileType, "") {
  init {
    putUserData(FileEditorManagerKeys.FORBID_TAB_SPLIT, true)
  }
}
