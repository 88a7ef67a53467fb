/*
 * Shows the expanded diff of a file edit, with a row of edit actions floating over its top-right
 * corner. update builds an InlineUnifiedDiffView only when the state is expanded and the name or
 * the before or after text differ from what is rendered; a collapsed state releases the view. The
 * diff host and the actions overlay share one null-layout panel that takes its size from the diff,
 * so the overlay adds no height. The last state is kept, so after removeNotify releases the diff,
 * addNotify rebuilds it.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.edit.file

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.components.diff.InlineUnifiedDiffView
import com.intellij.air.frontend.session.view.gui.ui.util.installVerticalResizeHandle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.editor.Editor
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.ranges.coerceAtLeast

internal class EditFileExpandBlockView(
  actionTarget: JComponent,
) : OpaquePanel(BorderLayout()) {
  /**
   * Data-class equality is what lets update skip rebuilding: two states with the same name and
   * texts produce equal keys.
   */
  private data class DiffKey(
    val name: String,
    val beforeText: String?,
    val afterText: String?,
  )

  private val diffHost = OpaquePanel(BorderLayout())
  private val actions = MessageActionsBlock(
    target = actionTarget,
    horizontal = true,
    actionsGroup = editFileActionsGroup(),
    showMainActions = true,
    transparent = true,
    alignRight = true,
    showBorder = false,
  )
  /**
   * Pins the actions to the right edge and clamps x at 0. At width 300 with 120-pixel actions, x
   * is 180; at width 80, x is 0.
   */
  private val actionsOverlay = object : JPanel(null) {
    override fun doLayout() {
      val size = actions.preferredSize
      actions.setBounds((width - size.width).coerceAtLeast(0), 0, size.width, size.height)
    }

    /**
     * Reports a hit only inside the visible actions, so mouse events elsewhere reach the diff
     * beneath.
     */
    override fun contains(x: Int, y: Int): Boolean = actions.isVisible && actions.bounds.contains(x, y)
  }
  /**
   * Both children get the full bounds, but the preferred and minimum sizes come from diffHost
   * alone.
   */
  private val diffWithActions = object : OpaquePanel(null) {
    override fun getPreferredSize(): Dimension = diffHost.preferredSize

    override fun getMinimumSize(): Dimension = diffHost.minimumSize

    override fun doLayout() {
      diffHost.setBounds(0, 0, width, height)
      actionsOverlay.setBounds(0, 0, width, height)
      diffHost.doLayout()
      actionsOverlay.doLayout()
    }
  }
  private var renderedDiff: DiffKey? = null
  private var diffView: InlineUnifiedDiffView? = null
  private var diffComponent: JComponent? = null
  private var latestState: EditFileModelState? = null
  /**
   * Holds the soft-wrap choice while no diff view exists; the next view created receives it.
   */
  private var pendingUseSoftWraps: Boolean = true
  /**
   * Reads the live view's setting when a view exists, otherwise the buffered value.
   */
  var useSoftWraps: Boolean
    get() = diffView?.useSoftWraps ?: pendingUseSoftWraps
    set(value) {
      pendingUseSoftWraps = value
      diffView?.useSoftWraps = value
      revalidate()
      repaint()
    }
  val editor: Editor?
    get() = diffView?.editor

  init {
    actionsOverlay.isOpaque = false
    actionsOverlay.alignmentX = Component.CENTER_ALIGNMENT
    actionsOverlay.alignmentY = Component.CENTER_ALIGNMENT
    actionsOverlay.preferredSize = Dimension(0, 0)
    actionsOverlay.minimumSize = Dimension(0, 0)
    actionsOverlay.maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
    actionsOverlay.add(actions)

    // The overlay is added first, so it has the lower index and Swing paints it on top of the
    // diff.
    diffWithActions.add(actionsOverlay)
    diffWithActions.add(diffHost)

    border = JBUI.Borders.empty(DETAILS_TOP_GAP, 0, DETAILS_BOTTOM_GAP, 0)
    add(diffWithActions, BorderLayout.CENTER)
    installVerticalResizeHandle(this)
  }

  fun update(state: EditFileModelState) {
    latestState = state
    // Collapsing also clears renderedDiff, so expanding again always builds a fresh view.
    if (!state.expanded) {
      removeDiff()
      return
    }

    val key = DiffKey(state.name, state.change.beforeText, state.change.afterText)
    if (renderedDiff == key) {
      return
    }

    // A changed key releases the old view before its replacement is created.
    removeDiff()
    val newDiffView = InlineUnifiedDiffView(
      fileName = key.name,
      beforeText = key.beforeText,
      afterText = key.afterText,
    ).also { it.border = JBUI.Borders.empty() }
    // diffView is null here after removeDiff, so the getter returns pendingUseSoftWraps.
    newDiffView.useSoftWraps = useSoftWraps

    renderedDiff = key
    diffView = newDiffView
    diffComponent = newDiffView
    diffHost.add(newDiffView, BorderLayout.CENTER)

    revalidate()
    repaint()
  }

  override fun removeNotify() {
    // Release the diff view when removed from the component hierarchy.
    removeDiff()
    super.removeNotify()
  }

  /**
   * removeNotify cleared renderedDiff, so an expanded latestState rebuilds the diff here.
   */
  override fun addNotify() {
    super.addNotify()
    latestState?.let { update(it) }
  }

  /**
   * Clears the key along with the view, so the next expanded update cannot be skipped by a stale
   * match.
   */
  private fun removeDiff() {
    diffComponent?.let(diffHost::remove)
    diffComponent = null
    diffView?.release()
    diffView = null
    renderedDiff = null
  }

  private companion object {
    private const val DETAILS_TOP_GAP = 4
    private const val DETAILS_BOTTOM_GAP = 6

    /**
     * Falls back to an empty group when the action ID is not registered or is not an ActionGroup.
     */
    private fun editFileActionsGroup() = ActionManager.getInstance()
                                           .getAction("Air.ThreadGui.Edit.Actions")
                                           ?.let { it as? ActionGroup }
                                         ?: DefaultActionGroup()
  }
}
