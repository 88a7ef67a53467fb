/*
 * Builds the prompt editor field on either a supplied completion document or a new empty one. The
 * configuration sets a placeholder, a minimum of one row and three standalone prompt rows, and
 * passes the caller's opening rows, accessible name and creation span through unchanged.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.createAirPromptComposerEditorConfiguration
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun createAgentPromptTextField(
  project: Project,
  completionDocument: Document? = null,
  openingRows: Int = 0,
  accessibleName: String? = null,
  editorCreationSpan: String? = null,
): AirPromptEditorTextField {
  // With no completion document given, the field gets its own empty document from EditorFactory,
  // so its text is shared with no other editor.
  val document = completionDocument ?: EditorFactory.getInstance().createDocument("")
  return AirPromptEditorTextField(
    project = project,
    document = document,
    configuration = createAirPromptComposerEditorConfiguration(
      placeholderText = AgentPromptBundle.message("popup.prompt.placeholder"),
      accessibleName = accessibleName,
      minRows = 1,
      standalonePromptRows = STANDALONE_PROMPT_ROWS,
      openingRows = openingRows,
      editorCreationSpan = editorCreationSpan,
    ),
  )
}

private const val STANDALONE_PROMPT_ROWS: Int = 3
