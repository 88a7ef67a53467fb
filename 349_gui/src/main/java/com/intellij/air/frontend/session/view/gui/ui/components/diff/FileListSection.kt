/*
 * Keeps a fixed item list in a section with a header, rows and a footer link. updateRows is the
 * only refresh path. It picks the visible items, syncs rows in itemsHolder against the items shown
 * last time and disposes rows that were dropped. It then rebuilds the footer link, whose click
 * flips expanded and calls updateRows again. expanded and currentVisibleItems are the state
 * carried between calls.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.air.frontend.session.view.gui.ui.util.sameByEquality
import com.intellij.air.frontend.session.view.gui.ui.util.syncIndexedComponents
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JComponent

/**
 * Collapsible file list section.
 *
 * Renders a [title] header with an optional [topRightAction], a list of rows produced by
 * [rowFactory] (one per item), and an optional trailing expand/collapse link when there are
 * more than [collapsedCount] items.
 *
 * Rows that are no longer shown are disposed.
 */
class FileListSection<T>(
  private val items: List<T>,
  private val title: String,
  private val collapsedCount: Int = DEFAULT_COLLAPSED_COUNT,
  private val topRightAction: JComponent? = null,
  private val rowFactory: (T) -> JComponent,
) : OpaquePanel() {

  /**
   * Changed only by the footer links.
   */
  private var expanded: Boolean = false
  /**
   * Items rendered by the previous sync; passed back so rows can be matched against the new
   * visible list.
   */
  private var currentVisibleItems: List<T> = emptyList()

  private val itemsHolder: OpaquePanel = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
  }
  private val footerHolder: OpaquePanel = OpaquePanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(FOOTER_TOP_PADDING, FOOTER_HORIZONTAL_PADDING, 0, FOOTER_HORIZONTAL_PADDING)
  }

  init {
    // Stacks header, rows and footer vertically in the order they are added.
    layout = javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS)
    add(buildHeader())
    add(itemsHolder)
    add(footerHolder)
    // The first update renders the collapsed state.
    updateRows()
  }

  private fun buildHeader(): JComponent = OpaquePanel(BorderLayout()).apply {
    border = JBUI.Borders.emptyBottom(HEADER_GAP)
    add(JBLabel(title).apply {
      font = JBFont.h4().asBold()
    }, BorderLayout.WEST)
    if (topRightAction != null) {
      add(topRightAction, BorderLayout.EAST)
    }
  }

  private fun updateRows() {
    // With 5 items and collapsedCount 3, collapsed shows the first 3 and expanded shows all 5;
    // with 2 items both show and no footer appears.
    val visibleItems = if (expanded || items.size <= collapsedCount) items else items.take(collapsedCount)
    // Snapshot taken before syncing so rows removed by the sync can be found afterwards.
    val previousRows = itemsHolder.components.toList()
    currentVisibleItems = itemsHolder.syncIndexedComponents(
      visibleItems,
      sameByEquality(),
      rowFactory,
      { _, _ -> },
      currentVisibleItems,
    )
    val currentRows = itemsHolder.components.toSet()
    // Only removed rows that implement Disposable are disposed; rows still present are left alone.
    previousRows.filter { it !in currentRows }.filterIsInstance<Disposable>().forEach(Disposer::dispose)

    val footer: JComponent? = if (items.size <= collapsedCount) null else {
      // With 5 items and collapsedCount 3 the expand link reports 2 more.
      val remaining = (items.size - collapsedCount).coerceAtLeast(0)
      if (expanded) {
        ActionLink(ThreadGuiBundle.message("aia.agents.diff.collapse")) {
          // Collapsing reruns the sync, which drops the extra rows and disposes them.
          expanded = false
          updateRows()
        }
      } else {
        ActionLink(ThreadGuiBundle.message("aia.agents.diff.expand.files", remaining)) {
          expanded = true
          updateRows()
        }
      }
    }
    // A new link is built on every update and replaces the previous one.
    replaceBorderLayoutComponent(footerHolder, footer, BorderLayout.WEST)
    // Hiding the holder keeps its padding from taking space when there is no footer.
    footerHolder.isVisible = footer != null
    footerHolder.revalidate()
    footerHolder.repaint()
  }

  companion object {
    /**
     * Gaps and paddings are given in unscaled units; JBUI.Borders scales them.
     */
    private const val DEFAULT_COLLAPSED_COUNT = 3
    private const val HEADER_GAP = 8
    private const val FOOTER_TOP_PADDING = 3
    private const val FOOTER_HORIZONTAL_PADDING = 7
  }
}
