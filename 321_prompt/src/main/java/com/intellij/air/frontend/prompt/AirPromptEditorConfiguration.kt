/*
 * Holds the settings for a prompt editor in one immutable value: text and accessibility labels,
 * colour and font choices, scrolling, border insets, row-based heights, an optional coroutine
 * scope and a callback that receives the created EditorEx.
 */
package com.intellij.air.frontend.prompt

import com.intellij.openapi.editor.ex.EditorEx
import java.awt.Color
import javax.swing.ScrollPaneConstants
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so a bare constructor call or copy can set single fields. Equality
 * compares lambdas by reference, so two configurations with separately written callbacks are never
 * equal.
 */
@ApiStatus.Internal
data class AirPromptEditorConfiguration(
  val placeholder: String? = null,
  val accessibleName: String? = null,
  val backgroundProvider: (() -> Color)? = null,
  val inheritFontFromLaf: Boolean = false,
  val useUiThemeColorScheme: Boolean = false,
  val transparentEditor: Boolean = true,
  val embeddedIntoDialogWrapper: Boolean = false,
  val verticalScrollBarPolicy: Int = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
  val editorBorderTop: Int = 0,
  val editorBorderLeft: Int = 0,
  val editorBorderBottom: Int = 0,
  val editorBorderRight: Int = 0,
  val synchronizeScrollPaneBorder: Boolean = false,
  val minimumHeightInRows: Int = 0,
  val openingHeightInRows: Int = 0,
  val contentDrivenPreferredHeight: Boolean = false,
  val inlineCompletionScope: CoroutineScope? = null,
  val moveCaretToStartOnEditorCreation: Boolean = false,
  val onEditorCreated: (EditorEx) -> Unit = {},
)
