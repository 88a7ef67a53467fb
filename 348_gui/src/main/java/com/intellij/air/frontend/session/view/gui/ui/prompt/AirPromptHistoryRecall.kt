/*
 * Recalls the latest user message into an empty, focused prompt editor after caret-up runs in it,
 * taking the history model from the action's data context. The listener stays subscribed until the
 * given disposable is disposed, and replacePromptText performs the edit.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptHistoryModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionResult
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.actions.MoveCaretUpAction
import com.intellij.openapi.project.Project

fun installAirPromptHistoryRecall(
  project: Project,
  editorTextField: AirPromptEditorTextField,
  disposable: Disposable,
) {
  project.messageBus.connect(disposable).subscribe(AnActionListener.TOPIC, object : AnActionListener {
    override fun afterActionPerformed(action: AnAction, event: AnActionEvent, result: AnActionResult) {
      // The listener hears actions from every editor, so only events whose context editor is this
      // field's own proceed.
      if (event.dataContext.getData(CommonDataKeys.EDITOR) !== editorTextField.editor) {
        return
      }
      if (action !is MoveCaretUpAction) {
        return
      }
      if (editorTextField.text.isNotEmpty()) {
        return
      }
      if (!editorTextField.isFocusOwner) {
        return
      }

      // With no history model or no latest message, nothing is recalled.
      val latestMessage = event.getData(AirPromptHistoryModel.DATA_KEY)?.latestUserMessage ?: return
      editorTextField.replacePromptText(latestMessage)
    }
  })
}

fun AirPromptEditorTextField.replacePromptText(text: String) {
  val editor = editor ?: return
  // Document edits need a write action; the caret then lands after the recalled text.
  ApplicationManager.getApplication().runWriteAction {
    editor.document.setText(text)
    editor.caretModel.moveToOffset(text.length)
  }
}
