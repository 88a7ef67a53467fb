/*
 * Shows an authentication option as a markdown title, with an optional description below it that
 * starts hidden, in a vertical panel. update remembers the last texts and re-renders a pane only
 * when its text changes. setEnabled switches between the colors captured at construction and the
 * theme's disabled color. firstLineCenterY gives the title's first-line center in panel
 * coordinates.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.authentication

import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionText
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.markdownHyperlinkAt
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.optionTextPane
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.setOptionText
import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.text.BadLocationException

/**
 * Gap between title and description in unscaled pixels; JBUI.scale adjusts it to the display
 * scale.
 */
private const val LINE_GAP: Int = 2

internal class AuthenticationMarkdownOptionText(private val issueLinkProject: () -> Project?) : AgentAuthenticationOptionText {
  private val titlePane: MarkdownHtmlPane = optionTextPane()
  private val descriptionPane: MarkdownHtmlPane = optionTextPane().apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    isVisible = false
  }
  /**
   * Captured after construction so that setEnabled(true) can restore them; the description color
   * is therefore the context-help foreground set above.
   */
  private val titleColor: Color = titlePane.foreground
  private val descriptionColor: Color = descriptionPane.foreground

  private var title: String? = null
  private var description: String? = null

  override val component: JComponent = OpaquePanel(VerticalLayout(JBUI.scale(LINE_GAP))).apply {
    add(titlePane)
    add(descriptionPane)
  }

  override val accessibleTitle: String
    get() = titlePane.accessibleContext.accessibleName.orEmpty()

  /**
   * Null whenever there is no non-blank description, even though the hidden pane still holds empty
   * text.
   */
  override val accessibleDescription: String?
    get() = description?.let { descriptionPane.accessibleContext.accessibleName }

  override fun update(title: String, description: String?) {
    if (this.title != title) {
      this.title = title
      titlePane.setOptionText(title, issueLinkProject())
    }
    // Blank text becomes null, so a description of "  " and a null description both hide the pane
    // and compare equal for the early return.
    val descriptionText = description?.takeIf { it.isNotBlank() }
    if (this.description == descriptionText) return
    this.description = descriptionText
    descriptionPane.setOptionText(descriptionText.orEmpty(), issueLinkProject())
    descriptionPane.isVisible = descriptionText != null
  }

  override fun setEnabled(enabled: Boolean) {
    titlePane.isEnabled = enabled
    descriptionPane.isEnabled = enabled
    titlePane.foreground = if (enabled) titleColor else JBUI.CurrentTheme.Label.disabledForeground()
    descriptionPane.foreground = if (enabled) descriptionColor else JBUI.CurrentTheme.Label.disabledForeground()
  }

  override fun firstLineCenterY(): Int? {
    if (titlePane.width <= 0) return null
    // For title text "  Sign in" this is 2. Empty or all-whitespace text gives null, as does a
    // zero-width pane that has not been laid out.
    val firstVisibleCharacter = titlePane.document.getText(0, titlePane.document.length).indexOfFirst { !it.isWhitespace() }.takeIf { it >= 0 } ?: return null
    val firstLine = try {
      titlePane.modelToView2D(firstVisibleCharacter)
    }
    catch (_: BadLocationException) {
      null
    } ?: return null
    // The vertical center of that character's line box is converted from title-pane coordinates
    // into the outer panel's coordinates.
    return SwingUtilities.convertPoint(titlePane, 0, firstLine.centerY.toInt(), component).y
  }

  /**
   * Checks whichever pane raised the event, and returns false when the source is not a markdown
   * pane.
   */
  override fun isLinkAt(event: MouseEvent): Boolean =
    (event.component as? MarkdownHtmlPane)?.markdownHyperlinkAt(event.point) != null
}
