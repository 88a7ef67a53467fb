package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.ui.InplaceButton
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.JBUI.Borders.empty
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Vertical listing of every attached context entry: a read-only title followed by one row
 * per entry with its icon and a trailing [InplaceButton] that detaches the entry.
 *
 * After each change of the entries the view fits its popup to the new size, keeping the
 * bottom-right corner fixed.
 */
internal class AgentPromptContextChipsListView(private val viewModel: AgentPromptContextChipsListViewModel) {

  val component: JPanel = JPanel(VerticalLayout(0)).apply {
    isOpaque = false
    border = empty(VERTICAL_PADDING, LEADING_PADDING, VERTICAL_PADDING, TRAILING_PADDING)
  }

  init {
    // UNDISPATCHED starts collecting on the constructing thread, and StateFlow hands over its
    // current value at once, so the first render happens before the constructor returns.
    viewModel.scope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) {
      viewModel.entries.collect(::render)
    }
  }

  private fun render(entries: List<ContextEntry>) {
    // Each emission rebuilds the whole listing, including the title, so no rows are left over from
    // a previous entry list.
    component.removeAll()
    component.add(JBLabel(viewModel.title).apply {
      foreground = UIUtil.getContextHelpForeground()
      border = empty(LINE_PADDING, 0)
    })
    for (presentation in entries.resolveContextChipPresentations()) {
      component.add(line(presentation))
    }
    component.revalidate()
    component.repaint()
    fitPopup()
  }

  // pack(true, true) sizes a visible popup to the listing committed by the revalidate above;
  // it is anchored at the bottom-right corner, so it grows and shrinks toward the top-left.
  private fun fitPopup() {
    val popup = PopupUtil.getPopupContainerFor(component) ?: return
    // A hidden popup, or a component not yet inside one, is left as it is.
    if (!popup.isVisible) return
    // The corner is captured before pack, because pack changes the size it is computed from.
    val bottomRight = popup.locationOnScreen.apply { translate(popup.size.width, popup.size.height) }
    popup.pack(true, true)
    popup.setLocation(Point(bottomRight.x - popup.size.width, bottomRight.y - popup.size.height))
  }

  private fun line(presentation: ContextChipPresentation): JComponent {
    val entry = presentation.entry
    val text = SimpleColoredComponent().apply {
      isOpaque = false
      setIpad(JBUI.emptyInsets())
      icon = entry.resolveContextChipIcon()
      iconTextGap = JBUI.scale(ICON_GAP)
      append(presentation.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      // The leading space separates the grayed secondary text from the name.
      entry.secondaryText?.let { append(" $it", SimpleTextAttributes.GRAYED_ATTRIBUTES) }
    }
    val remove = InplaceButton(AgentPromptBundle.message("popup.context.inline.remove"), AllIcons.Actions.Close) { viewModel.remove(entry) }
    val panel = JPanel(BorderLayout(JBUI.scale(REMOVE_GAP), 0)).apply {
      isOpaque = false
      border = empty(LINE_PADDING, 0)
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      accessibleContext.accessibleName = presentation.accessibleName
      add(text, BorderLayout.CENTER)
      add(remove, BorderLayout.EAST)
    }
    val open = object : MouseAdapter() {
      override fun mouseClicked(event: MouseEvent) {
        // A double click's second event has a clickCount of 2, so the entry opens only once.
        if (SwingUtilities.isLeftMouseButton(event) && event.clickCount == 1) {
          viewModel.open(entry, AirOpenGesture.capture(event, text))
        }
      }
    }
    // Swing delivers a click to the deepest component listening for mouse events, so the text
    // needs the listener too; the panel covers the padding around it.
    panel.addMouseListener(open)
    text.addMouseListener(open)
    return panel
  }

  /**
   * These are unscaled pixels; every use passes through JBUI scaling.
   */
  private companion object {
    const val VERTICAL_PADDING = 8
    const val LEADING_PADDING = 16
    const val TRAILING_PADDING = 8
    const val LINE_PADDING = 4
    const val ICON_GAP = 6
    const val REMOVE_GAP = 16
  }
}
