/*
 * Shows an overlay over a component, placed in its window's drag layer, to mark it as a drop
 * target. It does this both for file drags that callers report through showFileDrag, dropped and
 * clear, and for Swing drags seen on the default DragSource. One overlay exists at a time. An
 * owner token lets only the caller that last showed it clear it. Two flags track a Swing drag from
 * its first qualifying mouse move to its drag end.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.launchOnShow
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.dnd.DragSource
import java.awt.dnd.DragSourceAdapter
import java.awt.dnd.DragSourceDragEvent
import java.awt.dnd.DragSourceDropEvent
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirPromptDropArea(
  private val acceptComponent: JComponent,
  private val promptField: EditorTextField? = null,
) {
  /**
   * The single live overlay; it is reused while it stays in the same layered pane and replaced
   * otherwise.
   */
  private var overlay: DropAreaOverlay? = null
  /**
   * Set by show; clear with a non-null owner acts only when it is this same object, while clear()
   * with no argument always removes.
   */
  private var owner: Any? = null
  /**
   * True from the first qualifying dragMouseMoved until endSwingDrag, so repeated move events
   * start the drag only once.
   */
  private var swingDragStarted = false
  /**
   * Set when a drop happens during a Swing drag, so later showFileDrag calls stay silent until
   * endSwingDrag resets it.
   */
  private var swingDragDropped = false

  internal fun show(hintText: String?, hovered: Boolean, showsCaret: Boolean = false, owner: Any? = null) {
    // When the component is hidden or the mode is NONE, any existing overlay is left untouched.
    if (!acceptComponent.isShowing || airPromptDropAreaMode() == AirPromptDropAreaMode.NONE) return

    val rootPane = acceptComponent.rootPane ?: return
    val layeredPane = rootPane.layeredPane ?: return

    this.owner = owner
    // Converts the component's own bounds into layered-pane coordinates so the overlay covers
    // exactly the component.
    val bounds = SwingUtilities.convertRectangle(acceptComponent, Rectangle(acceptComponent.size), layeredPane)

    // If the component now sits under another root pane, the old overlay is removed below and a
    // new one is added here.
    val existingOverlay = overlay?.takeIf { it.parent === layeredPane }
    if (existingOverlay != null) {
      existingOverlay.bounds = bounds
      existingOverlay.updateState(hintText, hovered, showsCaret)
      layeredPane.repaint(bounds)
      return
    }

    removeOverlay()

    overlay = DropAreaOverlay(hintText, hovered, showsCaret).also { newOverlay ->
      newOverlay.bounds = bounds
      // passed as a constraint so the overlay goes to the drag layer, not to a child index
      layeredPane.add(newOverlay, JLayeredPane.DRAG_LAYER as Any)
      layeredPane.repaint(bounds)
    }
  }

  internal fun showFileDrag(owner: Any) {
    if (swingDragDropped) return

    // The caret appears only when the prompt field has text; without a field the length counts as
    // 0.
    val showsCaret = (promptField?.document?.textLength ?: 0) > 0
    show(fileDropHintText(), hovered = true, showsCaret = showsCaret, owner = owner)
  }

  internal fun startSwingDrag() {
    if (swingDragStarted) return

    swingDragStarted = true
    // Shows the hint unhovered and with no owner while a qualifying drag is anywhere in progress.
    show(fileDropHintText(), hovered = false)
  }

  internal fun endSwingDrag() {
    if (!swingDragStarted) return

    swingDragStarted = false
    swingDragDropped = false
    clear()
  }

  internal fun dropped() {
    owner = null
    // Only a Swing drag that is still active is marked as dropped.
    if (swingDragStarted) swingDragDropped = true
    removeOverlay(paintNow = true)
  }

  internal fun watchSwingDrags(scope: CoroutineScope) {
    // With no application or in a headless environment, no listeners are registered.
    if (ApplicationManager.getApplication() == null || GraphicsEnvironment.isHeadless()) return

    scope.launch(Dispatchers.EDT) {
      // The block runs only while the component is showing, and its finally removes the listeners
      // and ends any pending drag when the component hides.
      val showing = acceptComponent.launchOnShow("AirPromptDropArea") {
        val dragSource = DragSource.getDefaultDragSource()
        val dragListener = object : DragSourceAdapter() {
          override fun dragMouseMoved(dsde: DragSourceDragEvent) {
            if (swingDragStarted) return

            val flavors = dsde.dragSourceContext.transferable.transferDataFlavors
            if (!showsAgentPromptDropArea(flavors)) return

            startSwingDrag()
          }

          override fun dragDropEnd(dsde: DragSourceDropEvent) {
            endSwingDrag()
          }
        }

        dragSource.addDragSourceListener(dragListener)
        dragSource.addDragSourceMotionListener(dragListener)
        try {
          awaitCancellation()
        } finally {
          dragSource.removeDragSourceListener(dragListener)
          dragSource.removeDragSourceMotionListener(dragListener)
          endSwingDrag()
        }
      }
      // Keeps the EDT coroutine alive until the scope is cancelled, then stops the show-tracking
      // job.
      try {
        awaitCancellation()
      } finally {
        showing.cancel()
      }
    }
  }

  internal fun unhover() {
    overlay?.updateState(hovered = false)
  }

  internal fun clear(owner: Any? = null) {
    if (owner != null && owner !== this.owner) return

    this.owner = null
    // When the owner leaves during an active Swing drag, the overlay falls back to the unhovered
    // hint instead of vanishing.
    if (owner != null && swingDragStarted) {
      show(fileDropHintText(), hovered = false)
      return
    }

    removeOverlay()
  }

  private fun removeOverlay(paintNow: Boolean = false) {
    val current = overlay ?: return
    overlay = null
    // An overlay already detached from any parent is just forgotten, with nothing to repaint.
    val parent = current.parent as? JComponent ?: return
    val repaintBounds = Rectangle(current.bounds)
    parent.remove(current)
    // After a drop the area is repainted synchronously, so the overlay disappears at once.
    if (paintNow) parent.paintImmediately(repaintBounds) else parent.repaint(repaintBounds)
  }
}
