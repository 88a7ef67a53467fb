/*
 * Shows a header above content that is either displayed whole or clipped to a fixed-height scroll
 * area, with a centered footer link that toggles between the two. updateLayout makes every
 * rendering choice: it measures the content's preferred height, picks a center component and
 * footer, and swaps them into three wrapper panels that stay in place. It runs only from init and
 * from setExpanded with a changed value, so this class never re-measures content that later
 * changes size.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.icons.AllIcons
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import org.jetbrains.annotations.Nls

/**
 * collapsedHeight is in unscaled pixels and is passed through JBUI.scale wherever it is compared
 * or applied.
 */
class CollapsiblePanel(private val header: JComponent, private val content: JComponent, private val collapsedHeight: Int = DEFAULT_COLLAPSED_HEIGHT, initiallyExpanded: Boolean = false) : OpaquePanel(BorderLayout()) {
  private val headerWrapper: OpaquePanel
  private val contentWrapper = OpaquePanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(PANEL_GAP)
  }
  private val footerWrapper = OpaquePanel(BorderLayout())

  //Todo what to show by default?
  private var isExpanded: Boolean = initiallyExpanded

  init {
    headerWrapper = OpaquePanel(BorderLayout()).apply {
      border = JBUI.Borders.empty(PANEL_GAP, PANEL_GAP, 0, PANEL_GAP)
      add(header, BorderLayout.CENTER)
    }

    // Don't add JBScrollPane initially to avoid borders - add plain component only if needed
    add(headerWrapper, BorderLayout.NORTH)
    add(contentWrapper, BorderLayout.CENTER)
    add(footerWrapper, BorderLayout.SOUTH)

    updateLayout()
  }

  fun setExpanded(expanded: Boolean) {
    if (isExpanded == expanded) return
    isExpanded = expanded
    updateLayout()
  }

  /**
   * Switches between the collapsed/expanded rendering without rebuilding the Swing tree.
   *
   * The content choice depends on the content's preferred height, not the parent's allocated
   * bounds.
   */
  private fun updateLayout() {
    val contentPreferredSize = safePreferredSize(content)
    val preferredHeight = contentPreferredSize.height
    // Example at scale 1 with collapsedHeight 150: content 120 tall fits, so it is shown whole
    // with no footer whatever isExpanded says, while content 400 tall falls through to the later
    // branches.
    val fitsCollapsed = preferredHeight <= JBUI.scale(collapsedHeight)
    val nextContent: JComponent?
    val nextFooter: JComponent?

    when {
      fitsCollapsed -> {
        nextContent = content
        nextFooter = null
      }
      isExpanded -> {
        nextContent = content
        nextFooter = createFooter(ThreadGuiInterfaceBundle.message("aia.agent.collapse.action.text"), AllIcons.General.ChevronUp)
      }
      // A non-positive collapsedHeight hides the content entirely while collapsed, leaving only
      // the expand link, though content of height 0 still counts as fitting above.
      collapsedHeight <= 0 -> {
        nextContent = null
        nextFooter = createFooter(ThreadGuiInterfaceBundle.message("aia.agent.expand.action.text"), AllIcons.General.ChevronDown)
      }
      else -> {
        // A new scroll pane is built on each collapse; wrapping content moves it into the
        // viewport, and the other branches put it back directly.
        val scrollPane = JBScrollPane(content).apply {
          isOpaque = false
          viewport.isOpaque = false
          border = JBUI.Borders.empty()
          verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
          horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
          preferredSize = Dimension(contentPreferredSize.width, JBUI.scale(collapsedHeight))
        }
        nextContent = scrollPane
        nextFooter = createFooter(ThreadGuiInterfaceBundle.message("aia.agent.expand.action.text"), AllIcons.General.ChevronDown)
      }
    }

    contentWrapper.replaceBorderLayoutComponent(nextContent, BorderLayout.CENTER)
    footerWrapper.replaceBorderLayoutComponent(nextFooter, BorderLayout.CENTER)
    // The wrappers' children were swapped after layout, so Swing must recompute sizes and redraw.
    revalidate()
    repaint()
  }

  private fun safePreferredSize(component: JComponent): Dimension {
    return try {
      component.preferredSize ?: Dimension(JBUI.scale(DEFAULT_WIDTH), 0)
    }
    catch (_: RuntimeException) {
      // On failure the height equals the scaled collapsed height, so the content counts as fitting
      // and is shown without a footer; a null size gives height 0 with the same result.
      Dimension(JBUI.scale(DEFAULT_WIDTH), JBUI.scale(collapsedHeight))
    }
  }

  private fun createFooter(@Nls label: String, icon: Icon): JComponent {
    val link = ActionLink(label) {
      // The footer is rebuilt on every layout, so its label and chevron match the state this click
      // flips.
      setExpanded(!isExpanded)
    }.apply {
      this.icon = icon
      horizontalTextPosition = SwingConstants.LEADING
      iconTextGap = JBUI.scale(3)
      foreground = UIUtil.getInactiveTextColor()
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    }

    return OpaquePanel(FlowLayout(FlowLayout.CENTER, 0, 0)).apply {
      border = JBUI.Borders.empty(FOOTER_PADDING)
      add(link)
    }
  }

  companion object {
    private const val DEFAULT_WIDTH = 320
    private const val DEFAULT_COLLAPSED_HEIGHT = 150
    private const val PANEL_GAP = 8
    private const val FOOTER_PADDING = 4
  }
}
