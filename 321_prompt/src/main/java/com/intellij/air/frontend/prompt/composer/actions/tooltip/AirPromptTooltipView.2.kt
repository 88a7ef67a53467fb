/*
 * Builds Swing and HTML content for prompt tooltips and attaches row tooltips to a popup list.
 * installAirPromptRowTooltips turns off Swing's shared tooltip for the list and uses one mouse
 * listener instead. On each move, that listener finds the row under the pointer and asks the
 * callback for a view model. It swaps in a new AirPromptTooltipView only when the model differs
 * from the one shown. Scrolling, selection changes, list data changes and mouse presses clear the
 * tooltip, and disposing the popup removes every listener.
 */
package com.intellij.air.frontend.prompt.composer.actions.tooltip

import com.intellij.ide.HelpTooltip
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Font
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.HeadlessException
import java.awt.Insets
import java.awt.MouseInfo
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.SwingConstants
import javax.swing.ToolTipManager
import javax.swing.event.ChangeListener
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener
import javax.swing.event.ListSelectionListener

private const val DESCRIPTION_LINES_MAX_WIDTH = 360

private const val DETAILS_TEXT_WIDTH = 260

/**
 * Each detail gets one grid row. The label spans both columns when there is no secondary text;
 * otherwise the secondary text goes in column 1.
 */
private fun detailsPanel(details: List<AirPromptTooltipDetail>, font: Font = JBFont.regular()): JPanel {
  return JPanel(GridBagLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(4, 8)
    details.forEachIndexed { index, detail ->
      add(
        JLabel(detail.text, detail.icon, SwingConstants.LEADING).apply {
          this.font = font
          foreground = if (detail.primaryTextMuted) UIUtil.getContextHelpForeground() else JBUI.CurrentTheme.Tooltip.foreground()
          iconTextGap = JBUI.scale(8)
        },
        GridBagConstraints().apply {
          gridx = 0
          gridy = index
          gridwidth = if (detail.secondaryText == null) 2 else 1
          anchor = GridBagConstraints.LINE_START
          // Rows are separated by an 8-unit bottom gap, except the last row. With three details,
          // rows 0 and 1 get the gap and row 2 gets none, so only the border pads the bottom.
          insets = Insets(0, 0, if (index == details.lastIndex) 0 else JBUI.scale(8), 0)
        }
      )

      detail.secondaryText?.let { secondaryText ->
        add(
          JLabel(secondaryText).apply {
            this.font = font
            foreground = if (detail.secondaryTextMuted) UIUtil.getContextHelpForeground() else JBUI.CurrentTheme.Tooltip.foreground()
          },
          GridBagConstraints().apply {
            gridx = 1
            gridy = index
            anchor = GridBagConstraints.LINE_START
            insets = Insets(0, JBUI.scale(8), if (index == details.lastIndex) 0 else JBUI.scale(8), 0)
          }
        )
      }
    }
  }
}

/**
 * Each line becomes one SimpleColoredComponent, and the lines are stacked with no vertical gap.
 * Muted segments use the grayed tooltip color.
 */
private fun descriptionLinesComponent(lines: List<AirPromptTooltipLine>): JComponent {
  val textForeground = UIUtil.getToolTipForeground()
  val mutedForeground = JBUI.CurrentTheme.Tooltip.grayedForeground()
  val maxWidth = JBUI.scale(DESCRIPTION_LINES_MAX_WIDTH)
  return JPanel(VerticalLayout(0)).apply {
    isOpaque = false
    lines.forEach { line ->
      val component = SimpleColoredComponent().apply {
        isOpaque = false
        font = JBFont.regular()
        ipad = JBUI.emptyInsets()
        line.segments.forEachIndexed { index, segment ->
          val foreground = if (segment.muted) mutedForeground else textForeground
          val attributes = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground)
          // Only the final segment is clipped, so a width cap cuts the end of the line while
          // earlier segments render in full.
          if (index == line.segments.lastIndex) {
            appendWithClipping(segment.text, attributes, SimpleColoredComponent.DefaultFragmentTextClipper.INSTANCE)
          }
          else {
            append(segment.text, attributes)
          }
        }
      }
      val size = component.preferredSize
      add(JPanel(BorderLayout()).apply {
        isOpaque = false
        // The wrapper's width is capped at the scaled maximum and its height is kept. A line
        // measuring 500 px wide is given 360 px, so the last segment is clipped to fit.
        preferredSize = Dimension(minOf(size.width, maxWidth), size.height)
        add(component, BorderLayout.CENTER)
      })
    }
  }
}

fun <T : Any?> installAirPromptRowTooltips(
  popup: JBPopup,
  list: JList<T>,
  tooltip: (T) -> AirPromptTooltipViewModel?,
) {
  // Unregistering keeps Swing's own list tooltip from appearing alongside this one.
  ToolTipManager.sharedInstance().unregisterComponent(list)

  val listener = object : MouseAdapter() {
    // Holds the view for the row under the pointer, or null when no tooltip is shown.
    private var current: AirPromptTooltipView? = null

    fun clear() {
      HelpTooltip.dispose(list)
      current = null
    }

    override fun mouseMoved(e: MouseEvent) {
      if (popup.isDisposed) return
      val index = list.locationToIndex(e.point)
      // locationToIndex returns the nearest row even when the pointer is below the last row. The
      // bounds check makes sure the pointer is actually over that row.
      val row = index.takeIf { it >= 0 && list.getCellBounds(it, it).contains(e.point) }?.let { list.model.getElementAt(it) }
      // A model with nothing to show is treated the same as having no tooltip.
      val model = row?.let(tooltip)?.takeIf { !it.isEmpty() }
      // A new view is built only when the model compares unequal. Moving within a row, or to a row
      // with an equal model, keeps the current view.
      if (model != current?.model) {
        clear()
        current = model?.let {
          AirPromptTooltipView(it).also { tooltip -> tooltip.installForRow(list) }
        }
      }
      current?.mouseMoved(e)
    }

    override fun mouseExited(e: MouseEvent) {
      // Tooltips without links close as soon as the pointer leaves the list
      if (current?.model?.links.isNullOrEmpty()) {
        clear()
      }
      else {
        // When the tooltip has links, the exit is passed to the view instead of closing the
        // tooltip here.
        current?.mouseExited(e)
      }
    }

    // Entering reuses the move logic, so a tooltip can appear without waiting for further motion.
    override fun mouseEntered(e: MouseEvent) {
      mouseMoved(e)
    }
    override fun mousePressed(e: MouseEvent) {
      clear()
    }
  }

  // The viewport is null when the list's parent is not a JViewport. In that case scroll changes
  // are not watched.
  val viewport = list.parent as? JViewport

  // Each of these events can move a different row under the pointer, so the open tooltip is
  // dropped.
  val viewportListener = ChangeListener { listener.clear() }
  val selectionListener = ListSelectionListener { listener.clear() }
  val dataListener = object : ListDataListener {
    override fun intervalAdded(e: ListDataEvent) {
      listener.clear()
    }

    override fun intervalRemoved(e: ListDataEvent) {
      listener.clear()
    }

    override fun contentsChanged(e: ListDataEvent) {
      listener.clear()
    }
  }

  // The model is captured so the listener is removed from the same model it was added to, even if
  // the list later gets a new model.
  val model = list.model
  model.addListDataListener(dataListener)
  viewport?.addChangeListener(viewportListener)
  list.addListSelectionListener(selectionListener)
  list.addMouseListener(listener)
  list.addMouseMotionListener(listener)
  // Cleanup is tied to the popup's lifetime. The final clear disposes any tooltip that is still
  // open.
  Disposer.register(popup) {
    viewport?.removeChangeListener(viewportListener)
    model.removeListDataListener(dataListener)
    list.removeListSelectionListener(selectionListener)
    list.removeMouseListener(listener)
    list.removeMouseMotionListener(listener)
    listener.clear()
  }
}

/**
 * Returns true only when all text fields are blank or null, all segments and details are blank, no
 * detail has an icon, and there are no links. Empty lists pass their all checks.
 */
fun AirPromptTooltipViewModel.isEmpty(): Boolean =
  title.isNullOrBlank() &&
  description.isNullOrBlank() &&
  footer.isNullOrBlank() &&
  descriptionLines.all { line -> line.segments.all { it.text.isBlank() } } &&
  details.all { it.text.isBlank() && it.secondaryText.isNullOrBlank() && it.icon == null } &&
  links.isEmpty()


/**
 * The plain description is used only when there are no lines. Lines are joined with br, and muted
 * segments are wrapped in the grayed color. Two lines of two segments each produce seg, seg, br,
 * seg, seg.
 */
private fun descriptionContent(model: AirPromptTooltipViewModel): HtmlChunk? = when {
  model.descriptionLines.isEmpty() -> model.description?.let(HtmlChunk::text)
  else -> {
    val mutedColor = ColorUtil.toHtmlColor(JBUI.CurrentTheme.Tooltip.grayedForeground())
    HtmlChunk.fragment(
      *buildList {
        model.descriptionLines.forEachIndexed { index, line ->
          if (index > 0) add(HtmlChunk.br())
          line.segments.forEach { segment ->
            val segmentChunk = HtmlChunk.text(segment.text)
            add(if (segment.muted) segmentChunk.wrapWith(HtmlChunk.font(mutedColor)) else segmentChunk)
          }
        }
      }.toTypedArray()
    )
  }
}

/**
 * Returns null in a headless environment or when pointer info is unavailable.
 */
private fun currentPointerLocation(): Point? = try {
  MouseInfo.getPointerInfo()?.location
}
catch (_: HeadlessException) {
  null
}
