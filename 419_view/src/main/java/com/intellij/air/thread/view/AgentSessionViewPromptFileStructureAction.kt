package com.intellij.air.thread.view

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.EditorTextField

// The Session View's file editor, used as the structure owner behind the
// supplementary prompt editor.
internal val AGENT_SESSION_VIEW_FILE_EDITOR: DataKey<FileEditor> =
  DataKey.create("air.session.view.file.editor")

internal class AgentSessionViewPromptFileStructureAction : DumbAwareAction() {
  // Update only reads data context keys, so it can run on a background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible =
      e.sessionFileEditorBehindSupplementaryEditor() != null
  }

  // Repeats the update check, and does nothing if that fails or the FileStructurePopup action is
  // not registered.
  override fun actionPerformed(e: AnActionEvent) {
    val sessionFileEditor = e.sessionFileEditorBehindSupplementaryEditor() ?: return
    val action = ActionManager.getInstance().getAction("FileStructurePopup") ?: return
    val dataContext = CustomizedDataContext.withSnapshot(e.dataContext) { sink ->
      // Point the file structure popup at the session file editor instead of
      // the prompt editor.
      sink[PlatformCoreDataKeys.FILE_EDITOR] = sessionFileEditor
      // Clearing EDITOR keeps the popup from using the prompt editor. All other keys from the
      // event's context are kept.
      sink.setNull(CommonDataKeys.EDITOR)
    }
    ActionUtil.performAction(action, e.withDataContext(dataContext))
  }

  private fun AnActionEvent.sessionFileEditorBehindSupplementaryEditor(): FileEditor? {
    val sessionFileEditor = getData(AGENT_SESSION_VIEW_FILE_EDITOR) ?: return null
    // Only applies when the session file editor is not already the current file
    // editor and the current editor is a supplementary one.
    if (getData(PlatformCoreDataKeys.FILE_EDITOR) === sessionFileEditor) return null
    val editor = getData(CommonDataKeys.EDITOR) ?: return null
    // A missing key reads as null and counts as not supplementary.
    if (EditorTextField.SUPPLEMENTARY_KEY.get(editor) != true) return null
    // Without a structure view builder the popup would have nothing to show, so the action stays
    // hidden.
    if (!sessionFileEditor.isValid || sessionFileEditor.structureViewBuilder == null) return null
    return sessionFileEditor
  }
}
