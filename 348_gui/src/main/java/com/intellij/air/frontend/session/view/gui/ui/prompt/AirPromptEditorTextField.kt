/*
 * Builds the prompt editor text field and its editor configuration. createAirPromptEditorTextField
 * reuses a supplied completion document or creates an empty one, and it always asks for the
 * non-compact configuration. createAirPromptEditorConfiguration starts from the shared composer
 * configuration, which sends editor setup to every AirPromptListener in the dispatcher through its
 * multicaster. In compact mode it then overrides the look.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.AirPromptEditorConfiguration
import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.createAirPromptComposerEditorConfiguration
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.intellij.util.EventDispatcher
import kotlinx.coroutines.CoroutineScope

internal fun createAirPromptEditorTextField(
  project: Project,
  editorListeners: EventDispatcher<AirPromptListener>,
  scope: CoroutineScope,
  completionDocument: Document?,
): AirPromptEditorTextField {
  // When no completion document is given, a new empty document is created, so the field starts
  // blank.
  val document = completionDocument ?: EditorFactory.getInstance().createDocument("")
  return AirPromptEditorTextField(
    project = project,
    initialDocument = document,
    configuration = createAirPromptEditorConfiguration(editorListeners, scope, compact = false),
  )
}

internal fun createAirPromptEditorConfiguration(
  editorListeners: EventDispatcher<AirPromptListener>,
  scope: CoroutineScope,
  compact: Boolean,
  minimumHeightInRows: Int = 0,
): AirPromptEditorConfiguration {
  val composerConfiguration = createAirPromptComposerEditorConfiguration(
    scope = scope,
    accessibleName = ThreadGuiBundle.message("thread.gui.input.accessible.name"),
    configurationCallback = editorListeners.multicaster::configureEditor,
    minimumHeightInRows = minimumHeightInRows,
  )
  if (!compact) {
    return composerConfiguration
  }
  // Compact mode keeps the composer settings but uses a transparent user-band background, insets
  // of 6 at the top and bottom, no leading inset, no top separator, a vertical scroll bar and
  // completion.
  return composerConfiguration.copy(
    usesTransparentBackground = true,
    background = { ThreadGuiColors.userBandBackground },
    showsTopSeparator = false,
    showsVerticalScrollBar = true,
    topInset = 6,
    bottomInset = 6,
    leadingInset = 0,
    completionEnabled = true,
  )
}
