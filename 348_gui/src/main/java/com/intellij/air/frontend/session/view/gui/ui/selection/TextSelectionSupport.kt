package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.air.frontend.session.view.gui.ui.util.TextComponentCollector
import com.intellij.icons.AllIcons
import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.JBPopupMenu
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
import javax.swing.text.JTextComponent

/**
 * Transcript-wide text selection: one range spanning consecutive text components, copied across boundaries as one
 * string.
 *
 * Owns gesture detection over [eventsUI] and the IDE copy delegate: copy takes the range, and the context menu offers
 * a plain clipboard "Copy".
 */
class TextSelectionSupport(private val layer: JLayer<AutoScrollPane>, eventsUI: MouseEventsLayerUI, private val copyHost: JComponent) : CopyProvider {

  /** Created lazily on first use. */
  private val selection: TranscriptTextSelection? by lazy(LazyThreadSafetyMode.NONE) {
    // Null when the layer has no view; every use below treats null as "no selection support".
    layer.view?.chatPanel?.let(::TranscriptTextSelection)
  }
  private val edgeScroller: DragEdgeScroller? by lazy(LazyThreadSafetyMode.NONE) {
    layer.view?.let { DragEdgeScroller(it) { source: Component, point: Point -> extendSelectionAfterEdgeScroll(source, point) } }
  }

  /**
   * Kept after release so a later Shift+click can extend from it.
   */
  private var anchor: Point? = null
  private var gestureRunning = false
  private var wordSelectionPending = false
  private var openingContextMenu = false
  /**
   * Set when a Shift+click press was consumed on a text stack, so the matching release is consumed
   * too.
   */
  private var pressTakenFromTextStack = false

  init {
    eventsUI.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) { handleMousePressed(e) }
      override fun mouseReleased(e: MouseEvent) { handleMouseReleased(e) }
    })
    eventsUI.addMouseMotionListener(object : MouseMotionAdapter() {
      override fun mouseDragged(e: MouseEvent) { handleMouseDragged(e) }
    })
  }

  val hasSelection: Boolean get() = selection?.hasSelection() == true

  /** Selected text for transferring into the search field — only when it stays on one line (it is a single-line field). */
  fun getSelectionForSearchField(): String? {
    val selection = selection ?: return null
    // A range over several components is never offered, even if its text has no line break.
    if (selection.components.size != 1) return null
    return selection.selectedText()?.takeIf { '\n' !in it }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun isCopyEnabled(dataContext: DataContext): Boolean = hasSelection

  /**
   * Copy is always shown and only enabled while a range is selected.
   */
  override fun isCopyVisible(dataContext: DataContext): Boolean = true

  override fun performCopy(dataContext: DataContext) {
    CopyPasteManager.copyTextToClipboard(selection?.selectedText() ?: return)
  }

  private fun handleMousePressed(e: MouseEvent) {
    // Context-menu handling runs before the left-button filter so right-click presses reach it.
    if (takeContextMenuGesture(e)) return
    if (SwingUtilities.isLeftMouseButton(e).not()) return

    // Per-gesture state is reset and any edge scroll is stopped on every left press, even ones
    // ignored below.
    gestureRunning = false
    wordSelectionPending = false
    pressTakenFromTextStack = false
    edgeScroller?.stop()
    if (e.component.hasAncestorOfType<JScrollBar>()) return
    if (SwingUtilities.getAncestorOfClass(JEditorPane::class.java, e.component) != null) return
    val selection = selection ?: return

    if (e.isShiftDown && anchor != null) {
      // Shift+click extends the selection from the existing anchor to the click point.
      extendSelectionTo(e.component, e.point)
      pressTakenFromTextStack = consumeForTextStacks(e)
    }
    else {
      val hadSelection = selection.hasAnySelection()
      selection.clear()
      // Clearing a selection while at the bottom may let the view follow new output again.
      if (hadSelection) layer.view?.resumeFollowingBottomIfReached("transcript selection cleared at bottom")
      anchor = selection.contentPoint(e.component, e.point)
      // A double-click defers the anchor handling until the first drag, when the word at the
      // anchor is kept in the range.
      wordSelectionPending = e.clickCount == 2
    }
    gestureRunning = true
  }

  /**
   * Opens a plain clipboard "Copy" menu for right-click gestures. Returns true when the event was owned by any
   * context-menu gesture on a component our layer sees.
   */
  private fun takeContextMenuGesture(e: MouseEvent): Boolean {
    if (e.isConsumed) return false

    if (e.id == MouseEvent.MOUSE_PRESSED) {
      if (!e.isPopupTrigger && !SwingUtilities.isRightMouseButton(e)) return false
      // With nothing selected anywhere, right-clicks pass through untouched.
      if (selectedTextForContextMenu() == null) return false
      openingContextMenu = true
    }
    // Later events of the same gesture are swallowed as well.
    else if (!openingContextMenu) {
      return false
    }

    e.consume()
    // Swing reports the popup trigger on press or on release depending on the platform, so both
    // events can open the menu.
    if (e.isPopupTrigger) showContextMenu(e)
    // The gesture ends with the release, after which unrelated events are no longer swallowed.
    if (e.id == MouseEvent.MOUSE_RELEASED) openingContextMenu = false
    return true
  }

  private fun showContextMenu(e: MouseEvent) {
    val selectedText = selectedTextForContextMenu() ?: return
    // The label is taken from the IDE Copy action; no menu is shown if that action is missing.
    val copyAction = ActionManager.getInstance().getAction(IdeActions.ACTION_COPY)?.templatePresentation?.text ?: return
    // The text is captured when the menu opens, not when Copy is chosen.
    val copy = DumbAwareAction.create(copyAction, AllIcons.Actions.Copy) { CopyPasteManager.copyTextToClipboard(selectedText) }
    val menu = ActionManager.getInstance().createActionPopupMenu(ActionPlaces.POPUP, DefaultActionGroup(copy))
    menu.setTargetComponent(copyHost)
    JBPopupMenu.showByEvent(e, menu.component)
  }

  private fun selectedTextForContextMenu(): String? {
    // The transcript range wins; otherwise the first text component under copyHost that has its
    // own selection is used.
    selection?.selectedText()?.let { return it }
    TextComponentCollector.collect(copyHost).forEach { component ->
      TranscriptTextComponent.of(component).selectedText?.let { return it }
    }
    return null
  }

  private fun handleMouseDragged(e: MouseEvent) {
    // Drags count only after a left press started a gesture.
    if (!gestureRunning) return
    if (wordSelectionPending) {
      anchor?.let { selection?.preserveSelectionAt(it) }
      wordSelectionPending = false
    }
    extendSelectionTo(e.component, e.point)
    edgeScroller?.follow(e.component, e.point)
    consumeForTextStacks(e)
  }

  /**
   * Consumes the event when it lands in a text component or an editor gutter. Returns true when the event was
   * consumed.
   */
  private fun consumeForTextStacks(e: MouseEvent): Boolean {
    if (e.component.hasAncestorOfType<JTextComponent>() || e.component.hasAncestorOfType<EditorGutterComponentEx>()) {
      e.consume()
      return true
    }
    return false
  }

  private fun extendSelectionTo(source: Component, point: Point) {
    val anchor = anchor ?: return
    val selection = selection ?: return
    selection.selectBetween(anchor, selection.contentPoint(source, point))
    // Bottom-following stops only once the range is non-empty, so a plain click does not stop it.
    if (selection.hasSelection()) layer.view?.stopFollowingBottomForUserAction("transcript selection changed")
  }

  /** Called by the edge scroller after edge scrolling moves the transcript under a stationary pointer. */
  internal fun extendSelectionAfterEdgeScroll(source: Component, point: Point) {
    extendSelectionTo(source, point)
    layer.view?.resumeFollowingBottomIfReached("selection edge scroll reached bottom")
  }

  private fun handleMouseReleased(e: MouseEvent) {
    if (takeContextMenuGesture(e)) return
    if (SwingUtilities.isLeftMouseButton(e).not()) return
    // The press was consumed on a text stack; consume its release too.
    if (pressTakenFromTextStack) {
      pressTakenFromTextStack = false
      e.consume()
    }
    edgeScroller?.stop()
    if (gestureRunning.not()) return
    gestureRunning = false

    // Checked after the current event is handled, so selection changes made while handling this
    // release are seen.
    SwingUtilities.invokeLater {
      if (selection?.hasAnySelection() == true) {
        layer.view?.stopFollowingBottomForUserAction("text component selection changed")
      }
    }

    // Focus moves to copyHost, the component the copy menu targets, only when a transcript range
    // exists.
    if (hasSelection) copyHost.requestFocus()
  }
}
