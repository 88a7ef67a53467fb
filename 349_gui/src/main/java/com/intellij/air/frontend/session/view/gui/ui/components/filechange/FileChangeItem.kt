/*
 * A Swing row for one changed file that shows its name and added/removed line counts, plus a
 * trailing slot on the right that holds either an action toolbar or a "reverted" label.
 * Construction reads the view model's current reverted flag, builds the labels and wires the
 * toolbar, then subscribes to later reverted values on a scope derived from the parent scope;
 * dispose cancels that scope. The hover state and the reverted flag feed updateVisibility, which
 * swaps the trailing component and shows or hides the toolbar, and paintComponent, which draws a
 * rounded highlight. Data-context consumers receive the view model through uiDataSnapshot.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.filechange

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.components.JBLabel
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class FileChangeItem(
  change: FileChangeViewModel,
  owner: Disposable,
  parentScope: CoroutineScope,
  showAction: Boolean = true,
  actionsToolbar: ActionToolbar? = null,
  onShowDiff: (() -> Unit)? = null,
) : OpaquePanel(BorderLayout()), UiDataProvider, Disposable {

  private val change: FileChangeViewModel
  private val actionsToolbar: ActionToolbar?
  private val lifeScope: CoroutineScope
  private var isHovered = false
  private var isReverted = false
  /**
   * Records which component currently sits in BorderLayout.EAST, so updateVisibility can remove it
   * before adding the other one; it stays null until the first updateVisibility call.
   */
  private var trailingMode: TrailingMode? = null

  private val nameLabel: JBLabel
  private val statsLabel: JBLabel
  private val revertedLabel: JBLabel
  /**
   * True only when showing was requested and a toolbar exists; even then the toolbar is visible
   * only while hovered.
   */
  private val effectiveShowAction: Boolean

  init {
    this.change = change
    this.actionsToolbar = actionsToolbar
    val viewClassName = javaClass.simpleName
    this.lifeScope = parentScope.viewLifeScope(viewClassName)

    // Seeds the flag from the current value, so the first labels and the first updateVisibility
    // match the model before renderEach delivers anything.
    this.isReverted = change.isReverted.value

    nameLabel = JBLabel(buildNameHtml())
    statsLabel = JBLabel(buildStatsHtml())
    revertedLabel = JBLabel(ThreadGuiBundle.message("aia.agents.file.change.reverted.text")).apply {
      foreground = UIUtil.getInactiveTextColor()
    }

    effectiveShowAction = showAction && this.actionsToolbar != null

    border = JBUI.Borders.empty(2, CONTENT_HORIZONTAL_PADDING)

    val labelsPanel = OpaquePanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(STATS_GAP), 0)).apply {
      border = JBUI.Borders.empty(6, 0)
      add(nameLabel)
      add(statsLabel)
    }
    add(labelsPanel, BorderLayout.WEST)

    // Makes this item the toolbar's target component, so its actions take their data context from
    // this item, and uiDataSnapshot supplies the view model.
    this.actionsToolbar?.let {
      it.targetComponent = this
      it.component.isOpaque = false
      it.component.border = JBUI.Borders.empty()
      it.setMinimumButtonSize(ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE)
    }
    // Fills the trailing slot at construction; the toolbar starts hidden because isHovered is
    // still false.
    updateVisibility()

    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        isHovered = true
        updateVisibility()
        repaint()
      }

      override fun mouseExited(e: MouseEvent) {
        // Moving onto a child component still counts as hovering this item
        val pointInContainer = SwingUtilities.convertPoint(e.component, e.point, this@FileChangeItem)
        // contains expects coordinates of this container, which is why the event point is
        // converted first.
        if (contains(pointInContainer)) return
        isHovered = false
        updateVisibility()
        repaint()
      }

      override fun mouseClicked(e: MouseEvent) {
        // A reverted item has no diff to open, so clicks on it do nothing.
        if (!isReverted) {
          onShowDiff?.invoke()
        }
      }
    })

    // Runs after every label and field is set, because the render callback updates nameLabel and
    // the trailing slot.
    subscribeToViewModel(change)
    registerOrDispose(owner, this)
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    // Cancelling the life scope ends the renderEach subscription, so a disposed item stops
    // reacting to the model.
    lifeScope.cancel()
  }

  private fun subscribeToViewModel(vm: FileChangeViewModel) {
    lifeScope.renderEach(vm.isReverted) { reverted ->
      isReverted = reverted
      // The hand cursor appears only while a click can open the diff.
      cursor = if (reverted) Cursor.getDefaultCursor()
      else Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      nameLabel.text = buildNameHtml()
      updateVisibility()
    }
  }

  private fun updateVisibility() {
    val nextMode = if (isReverted) TrailingMode.REVERTED else TrailingMode.ACTIONS
    // The layout changes only when the mode flips; a hover event with an unchanged reverted flag
    // skips the swap and only toggles toolbar visibility below.
    if (nextMode != trailingMode) {
      when (trailingMode) {
        TrailingMode.REVERTED -> remove(revertedLabel)
        TrailingMode.ACTIONS -> actionsToolbar?.let { remove(it.component) }
        null -> {}
      }
      when (nextMode) {
        TrailingMode.REVERTED -> add(revertedLabel, BorderLayout.EAST)
        TrailingMode.ACTIONS -> actionsToolbar?.let { add(it.component, BorderLayout.EAST) }
      }
      trailingMode = nextMode
    }
    // While reverted, the toolbar is out of the layout, so its visibility is left alone.
    if (!isReverted) {
      actionsToolbar?.component?.isVisible = effectiveShowAction && isHovered
    }
    revalidate()
    repaint()
  }

  override fun paintComponent(g: Graphics) {
    if (isHovered) {
      // Paints on a copy, so the antialiasing hint and fill color do not carry over to
      // super.paintComponent; the copy is released in finally.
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
    super.paintComponent(g)
  }

  private enum class TrailingMode {
    REVERTED, ACTIONS
  }

  @NlsSafe
  private fun buildNameHtml(): String {
    val name = change.name
    // Reads the model's flag directly rather than the isReverted field. Only the struck-through
    // HTML form escapes the name: "a<b>.kt" becomes "<html><strike>a&lt;b&gt;.kt</strike></html>".
    return if (change.isReverted.value) "<html><strike>${escape(name)}</strike></html>"
    else name
  }

  @NlsSafe
  private fun buildStatsHtml(): String {
    val added = change.linesAdded
    val removed = change.linesRemoved
    // Zero or negative counts are omitted; 3 added and 2 removed gives "+3&nbsp;-2", both zero
    // gives an empty label.
    if (added <= 0 && removed <= 0) return ""
    val parts = buildString {
      if (added > 0) append("<b><font color='green'>+$added</font></b>")
      if (added > 0 && removed > 0) append("&nbsp;")
      if (removed > 0) append("<b><font color='red'>-$removed</font></b>")
    }
    return "<html>$parts</html>"
  }

  /**
   * "&" is replaced first; otherwise the "&" inside the "&lt;" and "&gt;" produced later would be
   * escaped a second time.
   */
  private fun escape(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

  override fun uiDataSnapshot(sink: DataSink) {
    sink[FILE_CHANGE_VIEW_MODEL_DATA_KEY] = change
  }

  private companion object {
    /**
     * Sizes are given in unscaled pixels and go through JBUI.scale or JBUI.Borders, so they grow
     * with the IDE's UI scale.
     */
    private const val ARC: Int = 8
    private const val CONTENT_HORIZONTAL_PADDING: Int = 7
    private const val STATS_GAP: Int = 4
  }
}
