package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.scroll.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.air.frontend.session.view.gui.ui.util.TextComponentCollector
import com.intellij.icons.AllIcons
import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.JBPopupMenu
import org.jetbrains.annotations.ApiStatus
import java.awt.Component
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLayer
import javax.swing.JScrollBar
import javax.swing.SwingUtilities

@ApiStatus.Internal
internal class TextSelectionSupport(
  private val layer: JLayer<AutoScrollPane>,
  eventsUI: MouseEventsLayerUI,
  private val copyHost: JComponent,
) : CopyProvider {
  // Resolved on first use; null while the layer has no view or chat panel.
  private val selection by lazy(LazyThreadSafetyMode.NONE) {
    // Kotlin's lazy caches a null result too, so a missing view or panel at first access keeps
    // this null from then on.
    layer.view?.chatPanel?.let { TranscriptTextSelection(it) }
  }

  // Scrolls the view while a drag is held near its edge.
  private val edgeScroller by lazy(LazyThreadSafetyMode.NONE) {
    layer.view?.let { DragEdgeScroller(it, ::extendSelectionAfterEdgeScroll) }
  }

  /**
   * Content point where the last plain left press landed; shift-clicks extend from it without
   * moving it.
   */
  private var anchor: Point? = null
  private var gestureRunning = false
  private var wordSelectionPending = false
  private var openingContextMenu = false
  private var pressTakenFromTextStack = false

  init {
    eventsUI.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = handleMousePressed(e)
      override fun mouseReleased(e: MouseEvent) = handleMouseReleased(e)
    })
    eventsUI.addMouseMotionListener(object : MouseMotionAdapter() {
      override fun mouseDragged(e: MouseEvent) = handleMouseDragged(e)
    })
  }

  val hasSelection: Boolean
    get() = selection?.hasSelection() == true

  val selectionForSearchField: String?
    get() = selection?.oneLineText()

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun isCopyEnabled(dataContext: DataContext): Boolean = hasSelection

  override fun isCopyVisible(dataContext: DataContext): Boolean = true

  override fun performCopy(dataContext: DataContext) {
    selection?.selectedCopy()?.copyToClipboard()
  }

  private fun handleMousePressed(e: MouseEvent) {
    // Runs before the left-button check so a right-click over selected text neither clears the
    // selection nor starts a gesture.
    if (takeContextMenuGesture(e)) return
    if (!SwingUtilities.isLeftMouseButton(e)) return
    // Per-press state resets here; a press that returns below leaves gestureRunning false, so its
    // drags are ignored.
    gestureRunning = false
    wordSelectionPending = false
    pressTakenFromTextStack = false
    // Stop any edge scroll left over from a previous gesture.
    edgeScroller?.stop()

    // Scrollbars keep their own click and drag behavior.
    if (generateSequence(e.component) { it.parent }.any { it is JScrollBar }) return
    // Editor panes handle their own selection.
    if (SwingUtilities.getAncestorOfClass(JEditorPane::class.java, e.component) != null) return
    // Outside the text stacks, the copy host takes focus.
    if (!isInTextStack(e.component)) {
      copyHost.requestFocus()
    }

    val selection = selection ?: return
    // Shift-click with an earlier anchor extends the selection and keeps that anchor.
    if (e.isShiftDown && anchor != null) {
      extendSelectionTo(e.component, e.point)
      pressTakenFromTextStack = consumeForTextStacks(e)
    }
    else {
      val hadSelection = selection.hasAnySelection()
      selection.clear()
      // Clearing a selection resumes following only if the view is already at the bottom.
      if (hadSelection) layer.view?.resumeFollowingBottomIfReached("transcript selection cleared at bottom")
      anchor = selection.contentPoint(e.component, e.point)
      // A double-click only marks word selection; the first drag after it preserves that selection
      // at the anchor.
      wordSelectionPending = e.clickCount == 2
    }
    gestureRunning = true
  }

  // Takes a right-click over selected text and shows a copy menu for it.
  private fun takeContextMenuGesture(e: MouseEvent): Boolean {
    // A consumed event was already taken by another listener.
    if (e.isConsumed) return false
    // The press decides: the menu opens only over selected text, and the flag makes the matching
    // release get consumed too.
    if (e.id == MouseEvent.MOUSE_PRESSED) {
      if (!e.isPopupTrigger && !SwingUtilities.isRightMouseButton(e)) return false
      if (selectedText == null) return false
      openingContextMenu = true
    }
    else if (!openingContextMenu) {
      return false
    }
    e.consume()
    // Platforms report the popup trigger on either press or release, so both events reach this
    // check.
    if (e.isPopupTrigger) showContextMenu(e)
    // Cleared on release so the next press decides afresh.
    if (e.id == MouseEvent.MOUSE_RELEASED) openingContextMenu = false
    return true
  }

  private fun showContextMenu(e: MouseEvent) {
    val copy = selectedCopy ?: return
    // The menu reuses the label of the standard copy action; without that label no menu is shown.
    val text = ActionManager.getInstance().getAction(IdeActions.ACTION_COPY)?.templatePresentation?.text ?: return
    val copyAction = DumbAwareAction.create(text, AllIcons.Actions.Copy) { copy.copyToClipboard() }
    val popup = ActionManager.getInstance().createActionPopupMenu("popup", DefaultActionGroup(copyAction))
    popup.setTargetComponent(copyHost)
    JBPopupMenu.showByEvent(e, popup.component)
  }

  internal val selectedText: String?
    get() = selection?.selectedText() ?: componentWithOwnSelection()?.selectedText

  internal val selectedMarkdown: String?
    get() = selection?.selectedMarkdown() ?: componentWithOwnSelection()?.selectedMarkdown

  private val selectedCopy: TranscriptCopy?
    get() = selection?.selectedCopy()
            ?: componentWithOwnSelection()?.let { TranscriptCopy.Part.of(it) }?.let { TranscriptCopy.of(listOf(it)) }

  internal fun selectionLeadIn(target: Component): SelectionLead? {
    val selection = selection
    // Otherwise the component's own lead is converted into the target's coordinates.
    if (selection != null && selection.hasSelection()) return selection.leadIn(target)
    val component = componentWithOwnSelection() ?: return null
    return component.lead?.convert(component.component, target)
  }

  // The first text component under the copy host that holds its own selection.
  private fun componentWithOwnSelection(): TranscriptTextComponent? =
    TextComponentCollector.collect(copyHost)
      .asSequence()
      .map(TranscriptTextComponent.Companion::of)
      .firstOrNull { it.selectedText != null }

  private fun handleMouseDragged(e: MouseEvent) {
    if (!gestureRunning) return
    // A drag after a double-click keeps the selection at the anchor.
    if (wordSelectionPending) {
      anchor?.let { selection?.preserveSelectionAt(it) }
      wordSelectionPending = false
    }
    extendSelectionTo(e.component, e.point)
    edgeScroller?.follow(e.component, e.point)
    consumeForTextStacks(e)
  }

  private fun consumeForTextStacks(e: MouseEvent): Boolean {
    if (!isInTextStack(e.component)) return false
    e.consume()
    return true
  }

  private fun extendSelectionTo(source: Component, point: Point) {
    val anchor = anchor ?: return
    val selection = selection ?: return
    selection.selectBetween(anchor, selection.contentPoint(source, point))
    // Only a non-empty selection stops following the bottom.
    if (selection.hasSelection()) layer.view?.stopFollowingBottomForUserAction("transcript selection changed")
  }

  // Called by the edge scroller after it moved the viewport; following may resume once
  // the scroll reached the bottom.
  private fun extendSelectionAfterEdgeScroll(source: Component, point: Point) {
    extendSelectionTo(source, point)
    layer.view?.resumeFollowingBottomIfReached("selection edge scroll reached bottom")
  }

  private fun handleMouseReleased(e: MouseEvent) {
    if (takeContextMenuGesture(e)) return
    if (!SwingUtilities.isLeftMouseButton(e)) return
    // The release is consumed too when the press was taken from a text stack.
    if (pressTakenFromTextStack) {
      pressTakenFromTextStack = false
      e.consume()
    }
    // Every left release stops the edge scroller.
    edgeScroller?.stop()
    // A release without a started gesture does nothing more.
    if (!gestureRunning) return
    gestureRunning = false

    // Checked after the other listeners have handled this release.
    SwingUtilities.invokeLater {
      if (selection?.hasAnySelection() == true) {
        layer.view?.stopFollowingBottomForUserAction("text component selection changed")
      }
    }
    if (hasSelection) copyHost.requestFocus()
  }
}
