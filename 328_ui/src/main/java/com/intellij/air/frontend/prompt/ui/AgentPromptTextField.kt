/*
 * Creates the prompt editor field for the agent palette. It either edits a document supplied by
 * the caller or a new empty one. The field gets the placeholder text, a minimum of three rows and
 * the requested opening row count.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.createAirPromptComposerEditorConfiguration
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project

private const val MINIMUM_PROMPT_ROWS: Int = 3

fun createAgentPromptTextField(project: Project,
                               completionDocument: Document? = null,
                               openingRows: Int = 0): AirPromptEditorTextField {
  // Without a supplied document, each call creates its own empty document, so separate fields
  // never share text.
  val document = completionDocument ?: EditorFactory.getInstance().createDocument("")
  return AirPromptEditorTextField(project,
                                   document,
                                   createAirPromptComposerEditorConfiguration(
                                     emptyPromptText = AgentPromptBundle.message("popup.prompt.placeholder"),
                                     minimumRows = MINIMUM_PROMPT_ROWS,
                                     openingRows = openingRows,
                                   ))
}
