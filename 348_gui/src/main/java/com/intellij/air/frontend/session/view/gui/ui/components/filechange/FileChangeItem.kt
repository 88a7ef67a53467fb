/*
 * Shows one file change as a row. The left side holds the file name, which is struck through once
 * the change is reverted, and the green and red counts of added and removed lines. The right side
 * holds either an action toolbar or a "reverted" label. A mouse listener tracks hover, which
 * reveals the toolbar and paints a rounded highlight, and a click opens the diff unless the change
 * is reverted. While the row is showing, a coroutine collects the view model's reverted flow and
 * pushes each value through updateVisibility, the only method that swaps the trailing component.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.filechange

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.SwingUtilities
import kotlinx.coroutines.launch

/**
 * A single file-change row showing the file name and line-count stats,
 * followed by either hover actions or a "reverted" label.
 */
class FileChangeItem(
  private val change: FileChangeViewModel,
  showAction: Boolean = true,
  actionsToolbar: ActionToolbar? = null,
  onShowDiff: (() -> Unit)? = null,
) : OpaquePanel(BorderLayout()),
    UiDataProvider {

  private var isHovered = false
  private val actionsToolbar: ActionToolbar? = actionsToolbar
  /**
   * Starts from the flow's current value and is then kept in step by subscribeToViewModel; the
   * click handler and updateVisibility read it.
   */
  internal var isReverted: Boolean = change.isReverted.value

  internal val nameLabel: JBLabel = JBLabel(buildNameHtml())
  private val statsLabel: JBLabel = JBLabel(buildStatsHtml())
  private val revertedLabel: JBLabel = JBLabel(ThreadGuiInterfaceBundle.message("aia.agents.file.change.reverted.text"))
    .apply { foreground = UIUtil.getInactiveTextColor() }

  /**
   * This is null until the first updateVisibility call, so that call only adds a trailing
   * component and removes nothing.
   */
  private var trailingMode: TrailingMode? = null
  private enum class TrailingMode { REVERTED, ACTIONS }

  /**
   * Hover actions appear only when they were requested and a toolbar was supplied.
   */
  private val effectiveShowAction: Boolean = showAction && actionsToolbar != null

  init {
    border = JBUI.Borders.empty(2, CONTENT_HORIZONTAL_PADDING)

    val leftPanel = OpaquePanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(STATS_GAP), 0))
    leftPanel.border = JBUI.Borders.empty(6, 0)
    leftPanel.add(nameLabel)
    leftPanel.add(statsLabel)
    add(leftPanel, BorderLayout.WEST)

    if (actionsToolbar != null) {
      // With this panel as target, toolbar actions get their data from uiDataSnapshot below.
      actionsToolbar.setTargetComponent(this)
      actionsToolbar.component.isOpaque = false
      actionsToolbar.component.border = JBUI.Borders.empty()
      actionsToolbar.setMinimumButtonSize(ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE)
    }

    // Called at construction so the east slot is filled before any hover or flow update.
    updateVisibility()

    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        isHovered = true
        updateVisibility()
        repaint()
      }

      override fun mouseExited(e: MouseEvent) {
        // When mouse moves from this item to a child component (e.g. the action toolbar),
        // suppress the exit so the hover state doesn't flicker off.
        val pt = SwingUtilities.convertPoint(e.component, e.point, this@FileChangeItem)
        if (contains(pt)) return
        isHovered = false
        updateVisibility()
        repaint()
      }

      override fun mouseClicked(e: MouseEvent) {
        // Clicks on a reverted row do nothing.
        if (!isReverted) onShowDiff?.invoke()
      }
    })

    subscribeToViewModel(change)
  }

  private fun subscribeToViewModel(vm: FileChangeViewModel) {
    // The collection runs only while the panel is showing and is cancelled when it is hidden.
    launchOnShow(this@FileChangeItem::class.java.simpleName) {
      launch {
        vm.isReverted.collect { reverted ->
          isReverted = reverted
          cursor = if (reverted) Cursor.getDefaultCursor() else Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
          // buildNameHtml reads the flow's current value, not the collected reverted argument.
          nameLabel.text = buildNameHtml()
          updateVisibility()
        }
      }
    }
  }

  internal fun updateVisibility() {
    // A non-reverted row takes ACTIONS even without a toolbar, and then the east slot stays empty.
    val targetMode = if (!isReverted) TrailingMode.ACTIONS else TrailingMode.REVERTED
    // Components are swapped only on a mode change, so each hover call does not remove and re-add
    // them.
    if (targetMode != trailingMode) {
      when (trailingMode) {
        TrailingMode.REVERTED -> remove(revertedLabel)
        TrailingMode.ACTIONS  -> actionsToolbar?.component?.let { remove(it) }
        null -> {}
      }
      when (targetMode) {
        TrailingMode.REVERTED -> add(revertedLabel, BorderLayout.EAST)
        TrailingMode.ACTIONS  -> actionsToolbar?.component?.let { add(it, BorderLayout.EAST) }
      }
      trailingMode = targetMode
    }
    // Example: with showAction true and a toolbar, the toolbar is visible while hovered and hidden
    // after the mouse leaves.
    if (!isReverted) {
      actionsToolbar?.component?.isVisible = effectiveShowAction && isHovered
    }
    revalidate()
    repaint()
  }

  override fun paintComponent(g: Graphics) {
    if (isHovered) {
      // Drawing on a copy keeps the antialiasing hint and colour from leaking into
      // super.paintComponent.
      val g2 = g.create() as Graphics2D
      try {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g2.color = UIUtil.getListSelectionBackground(false)
        val arc = JBUI.scale(ARC).toFloat()
        g2.fill(RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc))
      }
      finally {
        g2.dispose()
      }
    }
    // The highlight is painted first, so the panel's own painting goes on top of it.
    super.paintComponent(g)
  }

  companion object {
    private const val STATS_GAP = 4
    private const val CONTENT_HORIZONTAL_PADDING = 7
    private const val ARC = 8
  }

  /**
   * The strike markup is used only when reverted, with the name escaped; otherwise the raw name is
   * used.
   */
  @NlsSafe
  internal fun buildNameHtml(): String =
    if (change.isReverted.value) "<html><strike>${escape(change.name)}</strike></html>" else change.name

  @NlsSafe
  private fun buildStatsHtml(): String {
    val added = change.linesAdded
    val removed = change.linesRemoved
    // For example, 0 added and 0 removed gives an empty stats label.
    if (added <= 0 && removed <= 0) return ""
    // For example, 3 added and 2 removed gives bold green +3, a non-breaking space, then bold red
    // -2; 3 added and 0 removed gives only +3.
    val parts = buildString {
      if (added > 0) append("<b><font color='green'>+$added</font></b>")
      if (added > 0 && removed > 0) append("&nbsp;")
      if (removed > 0) append("<b><font color='red'>-$removed</font></b>")
    }
    return "<html>$parts</html>"
  }

  /**
   * The & is replaced first, so the entities added by the later replacements are not escaped
   * twice.
   */
  private fun escape(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

  override fun uiDataSnapshot(sink: DataSink) {
    // Actions that target this panel read the view model through this key.
    sink[FILE_CHANGE_VIEW_MODEL_DATA_KEY] = change
  }
}
