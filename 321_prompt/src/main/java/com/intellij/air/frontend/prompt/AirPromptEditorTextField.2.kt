/*
 * Builds the prompt composer's editor configuration. It forwards the caller's options to
 * AirPromptEditorConfiguration and fixes the remaining settings to popup styling, a reserved caret
 * line and fixed scroll pane insets.
 */
package com.intellij.air.frontend.prompt

import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.util.ui.JBUI
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

private const val AIR_PROMPT_EDITOR_POPUP_GROUP_ID = "AirPrompt.EditorPopupMenu"

/**
 * Every parameter defaults to an off or empty value. A call with no arguments therefore gives no
 * placeholder, zero row heights, no completion scope and a no-op creation callback.
 */
@ApiStatus.Internal
fun createAirPromptComposerEditorConfiguration(
  placeholder: String? = null,
  accessibleName: String? = null,
  embeddedIntoDialogWrapper: Boolean = false,
  minimumHeightInRows: Int = 0,
  openingHeightInRows: Int = 0,
  contentDrivenPreferredHeight: Boolean = false,
  inlineCompletionScope: CoroutineScope? = null,
  moveCaretToStartOnEditorCreation: Boolean = false,
  onEditorCreated: (EditorEx) -> Unit = {},
): AirPromptEditorConfiguration {
  // The popup theme background is passed as a lambda, so the colour is read each time it is
  // invoked rather than captured once here.
  return AirPromptEditorConfiguration(
    placeholder = placeholder,
    accessibleName = accessibleName,
    editorBackground = { JBUI.CurrentTheme.Popup.BACKGROUND },
    reserveCurrentLineForCaret = true,
    embeddedIntoDialogWrapper = embeddedIntoDialogWrapper,
    scrollPaneBackgroundTrailingInset = 20,
    scrollPaneBorderOverlap = 2,
    minimumHeightInRows = minimumHeightInRows,
    openingHeightInRows = openingHeightInRows,
    contentDrivenPreferredHeight = contentDrivenPreferredHeight,
    inlineCompletionScope = inlineCompletionScope,
    moveCaretToStartOnEditorCreation = moveCaretToStartOnEditorCreation,
    onEditorCreated = onEditorCreated,
  )
}
