/*
 * Renders add-context popup rows with the platform list-popup renderer. It then finds the label
 * that shows a row's secondary text in the rendered component tree and caches it. That label is
 * enabled only while its row is selected.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.ErrorLabel
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.list.PopupListElementRenderer
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import javax.swing.JLabel
import javax.swing.JList
import org.jetbrains.annotations.TestOnly

internal class AgentPromptAddContextRowRenderer(
  popup: ListPopupImpl,
) : PopupListElementRenderer<AgentPromptAddContextRow>(popup) {
  private var secondaryTextLabel: JLabel? = null

  init {
    // Adds 8 pixels of empty space to the right of the primary label, merged onto its existing
    // border.
    myTextLabel.border = JBUI.Borders.merge(myTextLabel.border, JBUI.Borders.emptyRight(8), true)
  }

  override fun customizeComponent(
    list: JList<out AgentPromptAddContextRow>,
    value: AgentPromptAddContextRow,
    isSelected: Boolean,
  ) {
    super.customizeComponent(list, value, isSelected)
    val text = value.secondaryText
    if (text.isNullOrEmpty()) return
    // After the first match, the cached label is reused for later rows. If no label shows this
    // text, the row is left unchanged.
    val label = secondaryTextLabel ?: findSecondaryTextLabel(itemComponent, text)?.also {
      secondaryTextLabel = it
    } ?: return
    label.isEnabled = isSelected
  }

  private fun findSecondaryTextLabel(component: Component, text: String): JLabel? {
    // Depth-first search that skips the primary label and matches by exact text. The first match
    // wins.
    if (component is JLabel && component !== myTextLabel && component.text == text) {
      return component
    }
    if (component is Container) {
      for (child in component.components) {
        findSecondaryTextLabel(child, text)?.let { return it }
      }
    }
    return null
  }

  @TestOnly
  internal fun getPrimaryTextLabelForTest(): ErrorLabel = myTextLabel

  @TestOnly
  internal fun getSecondaryTextLabelForTest(): JLabel? = secondaryTextLabel
}
