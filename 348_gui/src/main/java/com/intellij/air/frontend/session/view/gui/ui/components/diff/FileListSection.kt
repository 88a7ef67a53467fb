/*
 * Renders a titled vertical list with a header, a rows area and a footer link that switches
 * between the first collapsedCount items and all of them. Rows come from rowFactory and are synced
 * into itemsHolder against the previously visible items. updateRows is the single refresh path:
 * the constructor calls it once, and each footer link flips expanded and calls it again.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.air.frontend.session.view.gui.ui.util.sameByEquality
import com.intellij.air.frontend.session.view.gui.ui.util.syncIndexedComponents
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JComponent

class FileListSection<T>(
  private val items: List<T>,
  private val title: String,
  private val collapsedCount: Int = DEFAULT_COLLAPSED_COUNT,
  private val topRightAction: JComponent? = null,
  private val rowFactory: (T) -> JComponent,
) : OpaquePanel(null) {

  /**
   * Holds the result of the last sync. It is handed back as currentItems on the next call.
   */
  private var currentVisibleItems: List<T> = emptyList()

  private val itemsHolder = OpaquePanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
  private val footerHolder = OpaquePanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(FOOTER_TOP_PADDING, FOOTER_HORIZONTAL_PADDING, 0, FOOTER_HORIZONTAL_PADDING)
  }
  private var expanded: Boolean = false

  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(buildHeader())
    add(itemsHolder)
    add(footerHolder)
    updateRows()
  }

  private fun buildHeader(): JComponent {
    val row = OpaquePanel(BorderLayout()).apply {
      border = JBUI.Borders.emptyBottom(HEADER_GAP)
    }
    // The bold title sits on the left, and the optional action sits on the right.
    row.add(JBLabel(title).apply { font = JBFont.h4().asBold() }, BorderLayout.WEST)
    topRightAction?.let { row.add(it, BorderLayout.EAST) }
    return row
  }

  private fun updateRows() {
    // For example, with 7 items and collapsedCount 3, the collapsed list shows only the first 3.
    // With 3 or fewer items, all show and no footer is built.
    val shouldShowAll = expanded || items.size <= collapsedCount
    val visibleItems = if (shouldShowAll) items else items.take(collapsedCount)
    currentVisibleItems = syncIndexedComponents(
      holder = itemsHolder,
      items = visibleItems,
      keysEqual = sameByEquality(),
      keyOf = rowFactory,
      assignClientProperty = { _, _ -> },
      currentItems = currentVisibleItems,
    )
    val footer = if (items.size > collapsedCount) {
      // This is the number of hidden rows, for example 7 − 3 = 4 in the expand label. The branch
      // already guarantees a positive value.
      val count = (items.size - collapsedCount).coerceAtLeast(0)
      if (expanded) {
        ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.diff.collapse")) {
          expanded = false
          updateRows()
        }
      }
      else {
        ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.diff.expand.files", count)) {
          expanded = true
          updateRows()
        }
      }
    }
    else {
      null
    }
    // A null footer empties the WEST slot. The holder is then hidden, so its padding takes no
    // space.
    replaceBorderLayoutComponent(footerHolder, footer, BorderLayout.WEST)
    footerHolder.isVisible = footer != null
    // The children changed after layout, so the holder must be laid out and painted again.
    footerHolder.revalidate()
    footerHolder.repaint()
  }

  companion object {
    private const val DEFAULT_COLLAPSED_COUNT = 3
    private const val HEADER_GAP = 8
    private const val FOOTER_TOP_PADDING = 3
    private const val FOOTER_HORIZONTAL_PADDING = 7
  }
}
