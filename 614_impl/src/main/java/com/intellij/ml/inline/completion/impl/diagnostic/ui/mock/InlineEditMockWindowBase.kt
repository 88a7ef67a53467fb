/*
 * Builds a diagnostic panel for trying out a fixed inline-edit suggestion. A combo box picks a
 * streaming mode, a text area holds the suggestion text, and a checkbox either passes both to the
 * mock service or clears it. The checkbox and text area are bound to atomic properties. The
 * checkbox's property also shows or hides a large colored "MOCKED" banner at the top. Subclasses
 * supply the service through getMockService, which is called on every checkbox change. The panel
 * is wrapped in a vertically scrolling pane and exposed as component.
 */
package com.intellij.ml.inline.completion.impl.diagnostic.ui.mock

import com.intellij.ml.diagnostics.ui.components.SideTabs
import com.intellij.ml.inline.completion.MLCompletionMessageBundle
import com.intellij.ml.inline.completion.impl.diagnostic.InlineEditDiagnosticsMockService
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.rows

import java.awt.Color
import java.awt.Font

import javax.swing.JComponent
import javax.swing.ScrollPaneConstants

import kotlin.time.Duration.Companion.milliseconds

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class InlineEditMockWindowBase(
  private val project: Project
) : Disposable {
  /**
   * Bound to the apply checkbox, and also controls whether the MOCKED banner is visible.
   */
  private val mockApplied = AtomicBooleanProperty(false)
  /**
   * Kept in sync with the text area, and read only when the checkbox becomes selected.
   */
  private val suggestion = AtomicProperty("")
  private val availableStreamingModes: List<InlineEditDiagnosticsMockService.StreamingMode> = listOf(
    InlineEditDiagnosticsMockService.StreamingMode.Disabled,
    InlineEditDiagnosticsMockService.StreamingMode.CharByChar(10.milliseconds),
    InlineEditDiagnosticsMockService.StreamingMode.LineByLine(100.milliseconds)
  )

  protected abstract fun getMockService(project: Project): InlineEditDiagnosticsMockService

  private val mainPane: JComponent = panel {
    // A local var lets the checkbox handler in a later row read the item currently chosen in this
    // combo box.
    var streamingModeCombobox: ComboBox<InlineEditDiagnosticsMockService.StreamingMode>? = null
    row {
      cell(createMockedSign()).visibleIf(mockApplied)
    }
    row(MLCompletionMessageBundle.message("ml.completion.diagnostics.mock.streaming.mode.title")) {
      streamingModeCombobox = comboBox(availableStreamingModes).component
    }
    row {
      checkBox(MLCompletionMessageBundle.message("ml.completion.diagnostics.mock.apply"))
        .bindSelected(mockApplied)
        .onChanged {
          val mockService = getMockService(project)
          if (it.isSelected) {
            // Text and mode are captured at the moment of selection. Later edits do not reach the
            // service until the checkbox is toggled off and on again. If the combo box reference
            // is null, the mode falls back to Disabled.
            mockService.setMock(suggestion.get(), streamingModeCombobox?.item ?: InlineEditDiagnosticsMockService.StreamingMode.Disabled)
          }
          else {
            // Deselecting clears the mock, whatever the current text or mode.
            mockService.clearMock()
          }
        }
    }
    row {
      textArea()
        .bindText(suggestion)
        .rows(10)
        .align(AlignX.FILL)
    }
  }.apply {
    border = SideTabs.PANEL_PADDING
  }.scrollable()

  val component: JComponent = mainPane

  // Large "MOCKED" label whose letters are drawn in successively shifted colors
  private fun createMockedSign(): SimpleColoredComponent =
    SimpleColoredComponent().also {
      // Uses the editor scheme's bold console font, enlarged to 100 points, so the banner
      // dominates the panel.
      it.font = EditorColorsManager.getInstance().globalScheme.getFont(EditorFontType.CONSOLE_BOLD).deriveFont(100f)
      val word = "MOCKED"
      var prevColor = JBColor(Color(0xCC66FF), Color(0xCC66FF))
      for (c in word) {
        it.append(c.toString(), SimpleTextAttributes(Font.BOLD, prevColor))
        // Each letter's color comes from the previous one: darker in the light theme and brighter
        // in the dark theme. The six letters therefore shade step by step away from the first
        // color.
        prevColor = JBColor(prevColor.darker(), prevColor.brighter())
      }
    }

  override fun dispose() {}

  private fun DialogPanel.scrollable(): JComponent {
    return JBScrollPane(this@scrollable).apply {
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      // Only vertical scrolling is allowed, so the content is laid out to the pane's width.
      horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
  }
}
