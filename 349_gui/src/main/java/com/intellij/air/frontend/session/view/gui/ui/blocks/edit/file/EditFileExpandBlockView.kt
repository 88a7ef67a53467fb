/*
 * Shows the expanded diff of an edit-file block, with an actions row floating over the diff's
 * top-right corner. `update` builds a `DiffKey` from the state and starts one coroutine on the EDT
 * that computes a `UnifiedDiffModel`, then mounts an `InlineUnifiedDiffView` into `diffHost`.
 * `renderedDiff` and `pendingDiff` stop the same diff from being recomputed, and collapsing or
 * disposing the block cancels pending work and releases the mounted view. The soft-wrap flag is
 * stored until a view exists and is then copied onto it.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.edit.file

import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.components.diff.InlineUnifiedDiffView
import com.intellij.air.frontend.session.view.gui.ui.components.diff.UnifiedDiffModel
import com.intellij.air.frontend.session.view.gui.ui.util.installVerticalResizeHandle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Editor
import com.intellij.ui.WidthBasedLayout
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Expanded details of an edit-file block: a lazily mounted diff with the row actions overlaid on
 * its top-right corner.
 */
internal class EditFileExpandBlockView(
  actionTarget: JComponent,
  private val coroutineScope: CoroutineScope,
  initialUseSoftWraps: Boolean = true,
  private val onDiffMounted: () -> Unit = {},
) : OpaquePanel(BorderLayout()), Disposable {
  // Holds at most one mounted diff view; it stays empty until the first computation finishes.
  private val diffHost = OpaquePanel(BorderLayout())
  private val actions = MessageActionsBlock(
    component = actionTarget,
    rotate = true,
    actionGroup = editFileActionsGroup(),
    rowCopyAction = true,
    snapshotCopyAction = true,
    useLatestEvent = true,
    isScrolling = false,
  )

  // With a null layout, the actions row is pinned to the top-right corner: at width 300 with
  // actions 80 wide, x = 220. On widths narrower than the actions, x is clamped to 0.
  private val actionsOverlay: JPanel = object : JPanel(null) {
    override fun doLayout() {
      val size = actions.preferredSize
      actions.setBounds((width - size.width).coerceAtLeast(0), 0, size.width, size.height)
    }

    // Only the visible actions area counts as inside the overlay, so mouse events elsewhere reach
    // the diff below it.
    override fun contains(x: Int, y: Int): Boolean = actions.isVisible && actions.bounds.contains(x, y)
  }.apply {
    isOpaque = false
    alignmentX = Component.CENTER_ALIGNMENT
    alignmentY = Component.CENTER_ALIGNMENT
    // The zero preferred size keeps the overlay out of size calculations; `diffWithActions` sizes
    // itself from `diffHost` alone.
    preferredSize = Dimension(0, 0)
    minimumSize = Dimension(0, 0)
    maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
    add(actions)
  }

  // Stacks the overlay and `diffHost` over the same bounds and reports `diffHost`'s sizes;
  // `getPreferredHeight` answers width-dependent height queries.
  private val diffWithActions = object : OpaquePanel(null), WidthBasedLayout {
    override fun getPreferredSize(): Dimension = diffHost.preferredSize

    override fun getMinimumSize(): Dimension = diffHost.minimumSize

    override fun getPreferredWidth(): Int = preferredSize.width

    override fun getPreferredHeight(width: Int): Int {
      return diffHost.preferredHeightAt(width)
    }

    override fun doLayout() {
      diffHost.setBounds(0, 0, width, height)
      actionsOverlay.setBounds(0, 0, width, height)
      diffHost.doLayout()
      actionsOverlay.doLayout()
    }
  }.apply {
    // Added first, the overlay gets index 0, which Swing treats as topmost for painting and hit
    // testing.
    add(actionsOverlay)
    add(diffHost)
  }

  // `renderedDiff` is the key of the mounted view; `pendingDiff` and `pendingDiffJob` describe the
  // one computation in flight, if any.
  private var renderedDiff: DiffKey? = null
  private var pendingDiff: DiffKey? = null
  private var pendingDiffJob: Job? = null
  private var diffView: InlineUnifiedDiffView? = null
  // Keeps the wrap choice until a view exists; `mountDiff` copies it onto each new view.
  private var pendingUseSoftWraps = initialUseSoftWraps

  var useSoftWraps: Boolean
    get() = diffView?.useSoftWraps ?: pendingUseSoftWraps
    set(value) {
      pendingUseSoftWraps = value
      diffView?.useSoftWraps = value
      revalidate()
      repaint()
    }

  /** The active live editor only exists after the diff was computed and mounted. */
  val editor: Editor?
    get() = diffView?.editor

  init {
    border = JBUI.Borders.empty(DETAILS_TOP_GAP, 0, DETAILS_BOTTOM_GAP, 0)
    add(diffWithActions, BorderLayout.CENTER)
    installVerticalResizeHandle()
  }

  fun update(state: EditFileModelState) {
    // Collapsing discards both the pending job and the mounted view, so the next expand computes
    // the diff again.
    if (!state.expanded) {
      removeDiff()
      return
    }

    val diff = DiffKey(
      name = state.name,
      beforeText = state.change.beforeChangeText,
      afterText = state.change.afterChangeText,
    )
    // The state is back to the diff already shown, so any computation for a different key is
    // cancelled to stop it replacing this view.
    if (renderedDiff == diff) {
      cancelPendingDiff()
      return
    }
    // The same diff is already being computed, so it is not restarted.
    if (pendingDiff == diff) return

    cancelPendingDiff()
    pendingDiff = diff
    pendingDiffJob = coroutineScope.launch(Dispatchers.EDT) {
      val model = UnifiedDiffModel.compute(diff.beforeText, diff.afterText)
      // A cancel or a newer request clears or replaces `pendingDiff`, so the result of a
      // superseded computation is dropped here.
      if (pendingDiff != diff) return@launch
      pendingDiff = null
      pendingDiffJob = null
      mountDiff(diff, model)
    }
  }

  override fun dispose() {
    // Removing and releasing the view changes Swing components, so this must run on the EDT.
    ThreadingAssertions.assertEventDispatchThread()
    removeDiff()
  }

  /** Replaces any mounted diff with a new view for [model]. */
  private fun mountDiff(diff: DiffKey, model: UnifiedDiffModel) {
    // The old view is removed and released before the new one is added, so `diffHost` never holds
    // two views.
    removeRenderedDiff()
    val view = InlineUnifiedDiffView(
      name = diff.name,
      model = model,
      fontSize = EmbeddedEditorSurface.findFontSize(this),
    ).apply {
      border = JBUI.Borders.empty()
      // `diffView` is still null at this point, so the getter returns `pendingUseSoftWraps`.
      useSoftWraps = this@EditFileExpandBlockView.useSoftWraps
    }
    renderedDiff = diff
    diffView = view
    diffHost.add(view, BorderLayout.CENTER)
    revalidate()
    repaint()
    // The callback fires only after the view is in the hierarchy and layout has been requested.
    onDiffMounted()
  }

  private fun cancelPendingDiff() {
    pendingDiffJob?.cancel()
    pendingDiffJob = null
    pendingDiff = null
  }

  private fun removeDiff() {
    cancelPendingDiff()
    removeRenderedDiff()
  }

  private fun removeRenderedDiff() {
    // The view is detached from `diffHost` before `release` is called on it, and both keys are
    // cleared afterwards.
    diffView?.let(diffHost::remove)
    diffView?.release()
    diffView = null
    renderedDiff = null
  }

  // Data-class equality over the name and both texts is what `update` uses to detect an unchanged
  // diff; either text may be null.
  internal data class DiffKey(
    val name: String,
    val beforeText: String?,
    val afterText: String?,
  )

  private companion object {
    private const val DETAILS_TOP_GAP = 4
    private const val DETAILS_BOTTOM_GAP = 6

    private fun editFileActionsGroup(): ActionGroup {
      // Falls back to an empty group when the action id is not registered or does not resolve to
      // an `ActionGroup`.
      return ActionManager.getInstance().getAction("Air.ThreadGui.Edit.Actions") as? ActionGroup
        ?: DefaultActionGroup()
    }
  }
}
