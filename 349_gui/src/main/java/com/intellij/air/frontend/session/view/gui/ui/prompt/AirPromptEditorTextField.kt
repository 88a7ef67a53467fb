/*
 * Builds the prompt editor text field and the editor configuration behind it. The text field
 * always gets the full, non-compact configuration; compact callers request the configuration
 * directly. Document edits are forwarded to the listeners held by the given dispatcher.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AirPromptEditorConfiguration
import com.intellij.air.frontend.prompt.createAirPromptComposerEditorConfiguration
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.intellij.util.EventDispatcher
import com.intellij.util.ui.NamedColorUtil
import kotlinx.coroutines.CoroutineScope

internal fun createAirPromptEditorTextField(
  project: Project,
  editorListeners: EventDispatcher<AirPromptListener>,
  scope: CoroutineScope,
  completionDocument: Document?,
): AirPromptEditorTextField {
  // A null completionDocument is replaced by a fresh empty document, so the field always has one
  // to edit.
  return AirPromptEditorTextField(
    project = project,
    document = completionDocument ?: EditorFactory.getInstance().createDocument(""),
    configuration = createAirPromptEditorConfiguration(
      editorListeners = editorListeners,
      scope = scope,
      compact = false,
    ),
  )
}

internal fun createAirPromptEditorConfiguration(
  editorListeners: EventDispatcher<AirPromptListener>,
  scope: CoroutineScope,
  compact: Boolean,
  minimumHeightInRows: Int = 0,
): AirPromptEditorConfiguration {
  val emptyText = ThreadGuiBundle.message("thread.gui.input.accessible.name")
  // The multicaster is read once here; each later document change calls promptDocumentChanged on
  // every listener registered at that moment.
  val multicaster = editorListeners.multicaster
  val configuration = createAirPromptComposerEditorConfiguration(
    emptyText = emptyText,
    minimumHeightInRows = minimumHeightInRows,
    showLineNumbers = true,
    allowImages = true,
    dispatcher = { multicaster.promptDocumentChanged() },
    promptScope = scope,
  )
  // Non-compact callers get the base composer configuration unchanged.
  if (!compact) {
    return configuration
  }

  // copy keeps every setting not named here from the base configuration, including the dispatcher,
  // scope and minimum height.
  return configuration.copy(
    placeholderForeground = { NamedColorUtil.getInactiveTextColor() },
    showPlaceholderWhenFocused = false,
    showArtBadge = true,
    placeholderFullWidth = true,
    rightPadding = 0,
    topPadding = 6,
    emptyEditorBottomPadding = 6,
    lockWidth = true,
  )
}
