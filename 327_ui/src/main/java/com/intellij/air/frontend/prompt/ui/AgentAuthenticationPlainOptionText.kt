/*
 * Shows an authentication option as a title label with an optional muted description label below
 * it, stacked in a transparent panel. Both texts go through plainTextHtml, so markup characters
 * appear literally. update stores the accessible strings and rewrites a label only when its
 * content changes. setEnabled switches between the captured theme colors and the disabled color.
 * firstLineCenterY reports the title's first-line midpoint once the label has been laid out.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionText
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.ApiStatus
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel

@ApiStatus.Internal
class AgentAuthenticationPlainOptionText : AgentAuthenticationOptionText {
  private val titleLabel = JBLabel()
  private val descriptionLabel = JBLabel().apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    isVisible = false
  }
  /**
   * Captured at construction so that setEnabled(true) can restore the original colors after a
   * switch to the disabled foreground.
   */
  private val titleColor = titleLabel.foreground
  private val descriptionColor = descriptionLabel.foreground

  override val component: JComponent = JPanel(VerticalLayout(0)).apply {
    isOpaque = false
    add(titleLabel)
    add(descriptionLabel)
  }

  override var accessibleTitle: String = ""
    private set
  override var accessibleDescription: String? = null
    private set

  override fun update(title: String, description: String?) {
    accessibleTitle = title
    val titleHtml = plainTextHtml(title)
    if (titleLabel.text != titleHtml) titleLabel.text = titleHtml
    val normalizedDescription = description?.takeIf { it.isNotBlank() }
    // Blank and null descriptions both normalize to null, so passing "  " after null returns here
    // without touching the label.
    if (accessibleDescription == normalizedDescription) return
    accessibleDescription = normalizedDescription
    descriptionLabel.text = normalizedDescription?.let(::plainTextHtml).orEmpty()
    descriptionLabel.isVisible = normalizedDescription != null
  }

  override fun setEnabled(enabled: Boolean) {
    titleLabel.isEnabled = enabled
    descriptionLabel.isEnabled = enabled
    titleLabel.foreground = if (enabled) titleColor else JBUI.CurrentTheme.Label.disabledForeground()
    descriptionLabel.foreground = if (enabled) descriptionColor else JBUI.CurrentTheme.Label.disabledForeground()
  }

  override fun firstLineCenterY(): Int? {
    // Before layout the label has zero height, so there is no line to measure yet.
    if (titleLabel.height <= 0) return null
    // For example, y 4, top inset 2 and font height 16 give 4 + 2 + 8 = 14.
    return titleLabel.y + titleLabel.insets.top + titleLabel.getFontMetrics(titleLabel.font).height / 2
  }

  override fun isLinkAt(event: MouseEvent): Boolean = false
}

/**
 * Entities are escaped before newlines become <br>, so "a<b\nc" gives "<html>a&lt;b<br>c</html>"
 * and brackets render literally.
 */
fun plainTextHtml(value: String): String =
  "<html>${StringUtil.escapeXmlEntities(value).replace("\n", "<br>")}</html>"
