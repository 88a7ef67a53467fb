/*
 * Shows a message's action toolbar only while the pointer is over the tracked components, and
 * builds that toolbar on the first hover. The hover tracker calls updateVisibility on each change.
 * On hover it starts an async action update, and only a successful result turns on painting of the
 * toolbar. On leave or detach, a generation counter is bumped so that any pending result is
 * dropped. The block reserves the size of an empty toolbar until the real one exists.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.actions

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBInsets
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.util.concurrent.CompletableFuture
import javax.swing.JComponent
import javax.swing.LookAndFeel
import javax.swing.SwingUtilities
import javax.swing.UIManager

/**
 * Lazy hover chrome for message actions.
 *
 * The block itself is available immediately and keeps a stable preferred size. The action toolbar is
 * built only when the pointer enters the target message area, then its update call is scheduled
 * before the toolbar is shown.
 */
internal class HoverMessageActionsBlock(
  private val targetComponent: JComponent,
  hoverComponent: Component = targetComponent,
  private val alignEnd: Boolean = false,
  private val actionGroup: ActionGroup? = null,
) : OpaquePanel(BorderLayout()) {
  private val hoverTracker = ComponentHoverTracker(this) { updateVisibility() }
  private var actionsBlock: MessageActionsBlock? = null
  /**
   * Raised on every hide, detach and new update; a completion only takes effect if its captured
   * value still matches.
   */
  private var updateGeneration = 0
  private var updateInProgress = false
  /**
   * The toolbar stays laid out and keeps its space, but paintChildren draws it only while this is
   * true.
   */
  private var paintActions = false

  init {
    putClientProperty("air.thread.gui.semantic.kind", "HOVER_CHROME")
    hoverTracker.track(hoverComponent)
  }

  override fun addNotify() {
    super.addNotify()
    hoverTracker.start()
    // Deferred, because the pointer may already rest on the component when it is attached and no
    // enter event would follow.
    hoverTracker.refreshHoverStateLater()
  }

  fun track(component: Component) {
    hoverTracker.track(component)
    if (isShowing) {
      hoverTracker.refreshHoverState()
    }
  }

  private fun updateVisibility() {
    if (hoverTracker.isHovered) {
      // Skips starting a second update while one is pending or the toolbar is already painted.
      if (!paintActions && !updateInProgress) {
        updateActionsBeforeShowing()
      }
    }
    else {
      // Invalidates any pending completion, so a slow update cannot show the toolbar after the
      // pointer has left.
      updateGeneration++
      updateInProgress = false
      paintActions = false
      actionsBlock?.isVisible = false
      revalidate()
      repaint()
    }
  }

  private fun updateActionsBeforeShowing() {
    val generation = ++updateGeneration
    updateInProgress = true
    paintActions = false

    val actionsBlock = builtActionsBlock()
    actionsBlock.isVisible = true
    val update = actionsBlock.updateActionsAsync()
    // error throws IllegalStateException, because the completion handling below needs
    // CompletableFuture's isDone and whenComplete.
    if (update !is CompletableFuture<*>) {
      error("Action toolbar returned a non-completable update")
    }

    fun finishUpdate(succeeded: Boolean) {
      // Example: a hover starts generation 1, leaving raises it to 2, and a late completion
      // carrying 1 returns here without any effect.
      if (generation != updateGeneration) {
        return
      }

      updateInProgress = false
      // A success while the pointer is away leaves paintActions false, and a failure also hides
      // the block.
      if (succeeded && hoverTracker.isHovered) {
        paintActions = true
        revalidate()
        repaint()
      }
      else if (!succeeded) {
        actionsBlock.isVisible = false
      }
    }

    // An already finished future is handled at once; otherwise whenComplete may run on any thread,
    // so the result is passed back to the Swing event thread.
    if (update.isDone) {
      finishUpdate(!update.isCompletedExceptionally)
    }
    else {
      update.whenComplete { _, error ->
        SwingUtilities.invokeLater {
          finishUpdate(error == null)
        }
      }
    }
  }

  private fun builtActionsBlock(): MessageActionsBlock {
    // The toolbar is built at most once and then reused on every later hover.
    actionsBlock?.let { return it }

    return (if (actionGroup == null) {
      MessageActionsBlock(targetComponent = targetComponent, alignEnd = alignEnd)
    }
    else {
      MessageActionsBlock(targetComponent = targetComponent, alignEnd = alignEnd, actionGroup = actionGroup)
    }).also { block ->
      actionsBlock = block
      add(block, BorderLayout.CENTER)
    }
  }

  override fun getPreferredSize(): Dimension {
    // Before the first hover, the size of an empty toolbar keeps the layout from shifting when the
    // real toolbar appears.
    val preferred = actionsBlock?.preferredSize ?: UnbuiltToolbarSize.preferred()
    JBInsets.addTo(preferred, this.insets)
    return preferred
  }

  override fun getMinimumSize(): Dimension {
    val minimum = actionsBlock?.minimumSize ?: UnbuiltToolbarSize.minimum()
    JBInsets.addTo(minimum, this.insets)
    return minimum
  }

  override fun paintChildren(g: Graphics) {
    if (paintActions) {
      super.paintChildren(g)
    }
  }

  override fun removeNotify() {
    // Detaching discards pending updates exactly like a pointer leaving.
    updateGeneration++
    updateInProgress = false
    paintActions = false
    actionsBlock?.isVisible = false
    hoverTracker.stop()
    super.removeNotify()
  }

  /**
   * Caches one empty-toolbar measurement and takes it again when the UI scale or the look-and-feel
   * instance changes.
   */
  private object UnbuiltToolbarSize {
    private class Measured(
      val scale: Float,
      val lookAndFeel: LookAndFeel?,
      val preferred: Dimension,
      val minimum: Dimension,
    )

    private var measured: Measured? = null

    /**
     * Returns a copy, because callers add insets in place and would otherwise corrupt the cache.
     */
    fun preferred(): Dimension = Dimension(measure().preferred)

    fun minimum(): Dimension = Dimension(measure().minimum)

    private fun measure(): Measured {
      val scale = JBUIScale.scale(1f)
      val lookAndFeel = UIManager.getLookAndFeel()
      measured?.let { existing ->
        if (existing.scale == scale && existing.lookAndFeel === lookAndFeel) {
          return existing
        }
      }

      val block = MessageActionsBlock(actionGroup = DefaultActionGroup())
      return Measured(
        scale = scale,
        lookAndFeel = lookAndFeel,
        preferred = block.preferredSize,
        minimum = block.minimumSize,
      ).also { measured = it }
    }
  }
}
