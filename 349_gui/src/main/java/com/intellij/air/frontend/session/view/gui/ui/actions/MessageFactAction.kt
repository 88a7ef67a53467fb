package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

/**
 * A non-interactive (greyed out), label-styled [CustomComponentAction] that is hidden altogether
 * when there is nothing to show.
 * Subclasses provide the [text] content and optional [description] for the tooltips.
 */
internal abstract class MessageFactAction : DumbAwareAction(), CustomComponentAction {

  /** The label text, or null when there is nothing to show. */
  protected abstract fun text(facts: GuiMessageFacts): String?

  /** The tooltip, or null when there is nothing to show. */
  protected abstract fun description(facts: GuiMessageFacts): String?

  final override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * Final so every fact keeps the same rules: hidden without text, never enabled.
   */
  final override fun update(e: AnActionEvent) {
    val facts = e.messageFacts()
    val text = facts?.let { text(it) }
    // Empty text replaces any stale value; false keeps an ampersand literal instead of a mnemonic
    // marker.
    e.presentation.setText(text.orEmpty(), false)
    // description is asked only when there is text, so hidden facts never compute a tooltip.
    e.presentation.description = if (text != null && facts != null) description(facts) else null
    // Non-interactive fact: grey and not actionable.
    e.presentation.isEnabled = false
    e.presentation.isVisible = text != null
  }

  final override fun actionPerformed(e: AnActionEvent) = Unit

  final override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    JBLabel().apply {
      font = JBFont.small()
      foreground = ThreadGuiColors.secondaryForeground
      border = JBUI.Borders.empty(0, FACT_LABEL_HORIZONTAL_INSET)
    }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    // The cast holds because createCustomComponent always returns a JBLabel.
    val label = component as JBLabel
    label.text = presentation.text
    // HtmlChunk.text escapes the description, so markup characters show literally.
    label.setToolTipText(presentation.description?.let { HtmlChunk.text(it) })
  }
}
