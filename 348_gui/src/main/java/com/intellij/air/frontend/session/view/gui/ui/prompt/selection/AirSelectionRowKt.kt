/*
 * Helpers for a selectable row built on an AbstractButton whose body can be any Swing content.
 * installSelectionBodySizing attaches resize and preferredSize listeners across the body tree, and
 * each of them calls updatePreferredHeight so the button's height follows its body. The mouse
 * helpers walk the component tree to attach a listener, skipping text editors so clicks there stay
 * with the editor. isSelectionBodyActivation narrows events to plain left clicks that are not on a
 * markdown hyperlink.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.markdown.markdownHyperlinkAt
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.beans.PropertyChangeListener
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent
import kotlin.math.max

internal const val AIR_SELECTION_ROW_MIN_HEIGHT: Int = 24

internal fun AbstractButton.updatePreferredHeight(minimumContentHeight: Int = 0) {
  val naturalHeight = layout.preferredLayoutSize(this).height
  // The height is the largest of the scaled 24-pixel floor, the layout's natural height and the
  // caller's minimum; for example, at scale 1 a natural height of 18 with no minimum gives 24.
  val minimumHeight = max(JBUI.scale(AIR_SELECTION_ROW_MIN_HEIGHT), max(naturalHeight, minimumContentHeight))
  // Skipping the update when both sizes already match avoids revalidating the parent again each
  // time a body listener fires.
  if (isPreferredSizeSet && preferredSize.height == minimumHeight && minimumSize.height == minimumHeight) {
    return
  }
  preferredSize = Dimension(preferredSize.width, minimumHeight)
  // A minimum width of 0 lets the layout shrink the row horizontally.
  minimumSize = Dimension(0, minimumHeight)
  parent?.revalidate()
  parent?.repaint()
}

internal fun AbstractButton.installSelectionBodySizing(body: JComponent) {
  val resizeListener = object : ComponentAdapter() {
    override fun componentResized(e: ComponentEvent) {
      updatePreferredHeight()
    }
  }
  val sizeListener = PropertyChangeListener {
    updatePreferredHeight()
  }

  fun install(component: Component) {
    // Descends into containers but not into text components, so a text component's internal
    // children get no listeners.
    component.addComponentListener(resizeListener)
    component.addPropertyChangeListener("preferredSize", sizeListener)
    (component as? Container)?.takeIf { it !is JTextComponent }?.components?.forEach(::install)
  }

  install(body)
  // The first call sizes the row before any event has fired.
  updatePreferredHeight()
}

internal fun topAlignedSelectionBody(body: JComponent): JPanel {
  return JPanel(GridBagLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(1, 0)
    add(
      body,
      GridBagConstraints().apply {
        gridx = 0
        gridy = 0
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        // NORTHWEST with no vertical weight keeps the body at the top when the panel is taller
        // than it.
        anchor = GridBagConstraints.NORTHWEST
      },
    )
  }
}

internal fun installMouseListenerRecursively(component: Component, listener: MouseAdapter) {
  component.addMouseListener(listener)
  (component as? Container)?.components?.forEach { child ->
    installMouseListenerRecursively(child, listener)
  }
}

internal fun Component.containsTextEditor(): Boolean {
  // A MarkdownHtmlPane counts only while it is editable, other text components always count, and a
  // container counts when any descendant does.
  return when (this) {
    is MarkdownHtmlPane -> isEditable
    is JTextComponent, is EditorTextField -> true
    is Container -> components.any(Component::containsTextEditor)
    else -> false
  }
}

internal fun MouseEvent.isSelectionBodyActivation(): Boolean {
  // The hyperlink check applies only when the event source is a MarkdownHtmlPane; other sources
  // pass it.
  return !isConsumed &&
    !isPopupTrigger &&
    !isControlDown &&
    SwingUtilities.isLeftMouseButton(this) &&
    (component as? MarkdownHtmlPane)?.markdownHyperlinkAt(point) == null
}

internal fun installSelectionBodyActivation(component: Component, listener: MouseAdapter) {
  // Editable markdown panes and all other text components get no listener, so clicks there edit
  // text; read-only markdown panes still activate.
  if (component is JTextComponent && (component !is MarkdownHtmlPane || component.isEditable)) return
  component.addMouseListener(listener)
  // The children of a markdown pane are not visited.
  if (component is Container && component !is MarkdownHtmlPane) {
    component.components.forEach { child ->
      installSelectionBodyActivation(child, listener)
    }
  }
}

internal fun Component.setEnabledRecursively(enabled: Boolean) {
  isEnabled = enabled
  (this as? Container)?.components?.forEach { child ->
    child.setEnabledRecursively(enabled)
  }
}
