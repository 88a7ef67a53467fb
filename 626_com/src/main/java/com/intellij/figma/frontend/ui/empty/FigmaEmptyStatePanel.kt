/*
 * Provides a base empty-state panel: a transparent box of vertically stacked components, centered
 * in a GridBag cell with side padding. The constructor builds the box and calls the overridable
 * populateContent. By default, that method adds a centered wrapping label and, when both link text
 * and action are given, an external-link ActionLink. Helper builders give subclasses a centered
 * wrapper, an HTML pane whose links all run linkAction, and a wrapping label.
 */
package com.intellij.figma.frontend.ui.empty

import com.intellij.icons.AllIcons
import com.intellij.ide.plugins.newui.EmptyCaret
import com.intellij.ui.HyperlinkAdapter
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneConfiguration
import com.intellij.ui.components.JBHtmlPaneStyleConfiguration
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.Nls
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.event.HyperlinkEvent

/**
 * Base panel for empty states.
 * Displays a centered message and an optional action link.
 */
open class FigmaEmptyStatePanel(
  @Nls protected val labelText: String = "",
  @Nls protected val linkText: String? = null,
  protected val linkAction: (() -> Unit)? = null,
) : JPanel(GridBagLayout()) {

  init {
    isOpaque = false
    border = JBUI.Borders.empty(0, 48)

    val content = JPanel().apply {
      isOpaque = false
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
    }

    // Called from the constructor, so overrides run before subclass properties are initialized.
    populateContent(content)

    // With one cell weighted in both directions and horizontal fill, the content spans the width
    // and sits vertically centered.
    val gbc = GridBagConstraints().apply {
      fill = GridBagConstraints.HORIZONTAL
      weightx = 1.0
      weighty = 1.0
    }
    add(content, gbc)
  }

  /** Subclasses can override to fill [content] with their own components. */
  protected open fun populateContent(content: JPanel) {
    content.add(createTextLabel(labelText))

    // Both must be set; a link text without an action, or an action without link text, shows only
    // the label.
    if (linkText != null && linkAction != null) {
      val strut = Box.createVerticalStrut(JBUI.scale(4))
      content.add(strut)

      val link = ActionLink(linkText) { linkAction.invoke() }
      link.icon = AllIcons.Ide.External_link_arrow
      // LEADING puts the text before the icon, so the arrow trails the text.
      link.horizontalTextPosition = SwingConstants.LEADING
      link.horizontalAlignment = SwingConstants.CENTER
      link.alignmentX = CENTER_ALIGNMENT
      link.isFocusPainted = false
      content.add(link)
    }
  }

  protected fun centerBlock(component: JComponent): JComponent {
    val wrapper = JPanel(GridBagLayout()).apply {
      isOpaque = false
    }
    val gbc = GridBagConstraints().apply {
      anchor = GridBagConstraints.CENTER
      fill = GridBagConstraints.NONE
    }
    wrapper.add(component, gbc)
    return wrapper
  }

  protected fun createHtmlPaneWithLink(@Nls html: String): JComponent {
    val config = JBHtmlPaneConfiguration {
      customStyleSheet("body { text-align: center; }")
    }
    return JBHtmlPane(JBHtmlPaneStyleConfiguration(), config).apply {
      isOpaque = false
      foreground = UIUtil.getContextHelpForeground()
      text = "<html><body>$html</body></html>"
      alignmentX = CENTER_ALIGNMENT
      caret = EmptyCaret

      // Every activated link runs linkAction, whatever its href; nothing happens when linkAction
      // is null.
      addHyperlinkListener(object : HyperlinkAdapter() {
        override fun hyperlinkActivated(e: HyperlinkEvent) {
          linkAction?.invoke()
        }
      })
    }
  }

  protected fun createTextLabel(@Nls text: String): JLabel {
    val html = "<html><div style='text-align:center;'>$text</div></html>"
    return object : JLabel(html) {
      override fun getPreferredSize(): Dimension {
        val prefSize = super.getPreferredSize()
        // A zero preferred width keeps long text from widening the panel; the layout stretches the
        // label up to its unlimited maximum size, and the HTML wraps to that width.
        prefSize.width = 0
        return prefSize
      }
    }.apply {
      foreground = UIUtil.getContextHelpForeground()
      horizontalAlignment = SwingConstants.CENTER
      alignmentX = CENTER_ALIGNMENT
      maximumSize = Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE)
    }
  }
}
