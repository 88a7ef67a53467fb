package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.scroll.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionPopupMenu
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.ui.JBUI
import kotlinx.coroutines.CoroutineScope
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Dimension
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JPopupMenu
import javax.swing.KeyStroke
import javax.swing.LookAndFeel
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.event.ChangeListener
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

/**
 * Owns the floating "Reply" popup menu shown for a text selection in the transcript.
 *
 * Opens after a left-button release, placed next to the selection's lead line, and closes on scroll, focus leaving the host,
 * a key press that does not navigate within the menu, or a left-button press.
 */
class TranscriptReplyMenu(
  private val scrollPane: AutoScrollPane,
  eventsUI: MouseEventsLayerUI,
  private val selection: TextSelectionSupport,
  private val target: TranscriptReplyTarget,
  private val focusHost: Component,
  scope: CoroutineScope,
  private val afterDispatch: (Runnable) -> Unit = SwingUtilities::invokeLater,
  private val showMenu: (ActionPopupMenu, JComponent) -> Boolean = ::showWhileInvokerShows,
) : Disposable {
  private var composerShown = target.composerShown.value
  private var menu: JPopupMenu? = null
  private var openViewPosition: Point? = null

  private val viewportListener = ChangeListener {
    // Viewport change events also fire without scrolling; only a changed view position closes.
    if (menu != null && scrollPane.viewport.viewPosition != openViewPosition) {
      close()
    }
  }

  private val focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()

  private val focusListener = PropertyChangeListener { event ->
    val newFocusOwner = event.newValue as? Component ?: return@PropertyChangeListener
    if (!SwingUtilities.isDescendingFrom(newFocusOwner, focusHost)) {
      close()
    }
  }

  private val keyDispatcher = object : IdeEventQueue.NonLockedEventDispatcher {
    override fun dispatch(event: AWTEvent): Boolean {
      if (event is KeyEvent && event.id == KeyEvent.KEY_PRESSED) {
        closeOnKeyPress(event)
      }
      // Only observes; returning false lets every key event continue to its normal target.
      return false
    }
  }

  init {
    eventsUI.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        if (SwingUtilities.isLeftMouseButton(e)) {
          close()
        }
      }

      override fun mouseReleased(e: MouseEvent) {
        if (SwingUtilities.isLeftMouseButton(e)) {
          // Deferred until the release event has finished dispatching, so other listeners handling
          // the same release run before the menu reads the selection.
          afterDispatch(Runnable { open() })
        }
      }
    })
    scrollPane.viewport.addChangeListener(viewportListener)
    focusManager.addPropertyChangeListener(PERMANENT_FOCUS_OWNER, focusListener)
    // Tied to this disposable, so it is removed on dispose without an explicit call.
    IdeEventQueue.getInstance().addDispatcher(keyDispatcher, this)

    scope.renderEach(target.composerShown) { shown ->
      composerShown = shown
      if (!shown) {
        close()
      }
    }
  }

  internal val openMenu: JPopupMenu?
    get() = menu

  private fun open() {
    close()
    if (!composerShown || selection.selectedText == null) {
      return
    }
    val viewport = scrollPane.viewport
    // A zero size only probes whether an anchor exists (a non-empty viewport, a selection, a
    // visible lead line); the real placement uses the preferred size once the menu becomes
    // visible.
    menuLocation(Dimension()) ?: return
    val popup = createMenu()
    val component = popup.component

    // Recorded before showing so that listeners fired while showing see this popup as the current
    // one.
    menu = component
    openViewPosition = viewport.viewPosition
    // Nothing became visible, so only the remembered state is dropped.
    if (!showMenu(popup, viewport)) {
      forget()
    }
  }

  /**
   * Closes the open menu on a non-modifier key press, unless the key navigates within the menu.
   */
  internal fun closeOnKeyPress(event: KeyEvent) {
    // A lone modifier does not close, so it can start a chord.
    if (menu == null || event.keyCode in MODIFIER_KEY_CODES) {
      return
    }
    val keyStroke = KeyStroke.getKeyStrokeForEvent(event)
    if (movesInMenu(keyStroke)) {
      return
    }
    close()
  }

  private fun movesInMenu(keyStroke: KeyStroke): Boolean {
    // Keys the look and feel binds for an open popup menu window count as in-menu navigation.
    val selectedWindowBindings = UIManager.get("PopupMenu.selectedWindowInputMapBindings") as? Array<Any>
    if (selectedWindowBindings != null && LookAndFeel.makeInputMap(selectedWindowBindings).get(keyStroke) != null) {
      return true
    }
    val activeKeymap = KeymapManager.getInstance()?.activeKeymap ?: return false
    return activeKeymap.getActionIds(keyStroke).any { it.startsWith(POPUP_MENU_ACTION_PREFIX) }
  }

  private fun createMenu(): ActionPopupMenu {
    val reply = DumbAwareAction.create(ThreadGuiBundle.message("thread.gui.transcript.reply")) {
      replyToSelection()
    }
    val popup = ActionManager.getInstance().createActionPopupMenu(ActionPlaces.POPUP, DefaultActionGroup(reply))

    popup.setTargetComponent(scrollPane)
    val component = popup.component
    component.addPopupMenuListener(object : PopupMenuListener {
      override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) {
        placeOnScreen(component)
      }

      override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) {
        // Only the current popup clears state; close() nulls menu before hiding, so its own hide
        // is ignored here.
        if (menu === component) {
          forget()
        }
      }

      override fun popupMenuCanceled(e: PopupMenuEvent) = Unit
    })
    return popup
  }

  /**
   * Moves the menu next to the selection's lead line, in screen coordinates.
   */
  private fun placeOnScreen(menu: JPopupMenu) {
    val viewport = scrollPane.viewport
    // Screen conversion needs the viewport on screen.
    if (!viewport.isShowing) {
      return
    }
    val size = menu.preferredSize
    val location = menuLocation(size) ?: return

    location.y += menu.insets.top + JBUI.scale(1)
    SwingUtilities.convertPointToScreen(location, viewport)
    menu.setLocation(location.x, location.y)
  }

  private fun close() {
    val current = menu ?: return
    // Forgetting first makes the popupMenuWillBecomeInvisible fired by the hide below see no
    // current menu.
    forget()
    current.isVisible = false
  }

  /** Clears remembered popup state without hiding a popup that Swing is already closing. */
  private fun forget() {
    menu = null
    openViewPosition = null
  }

  private fun replyToSelection() {
    val markdown = selection.selectedMarkdown
    close()
    if (markdown == null) {
      LOG.warn("Transcript Reply was chosen without a selection")
      return
    }
    target.quoteSelection(markdown)
  }

  /**
   * The anchor point next to the selection's lead line, or `null` when the viewport is empty, there is no selection, or the
   * line is entirely scrolled out of view.
   *
   * The lead edge decides the side: below the line when the selection moved forwards, above when it moved backwards. The side
   * flips to the other when the preferred one does not fit, clamping is the last resort.
   */
  internal fun menuLocation(size: Dimension): Point? {
    val viewport = scrollPane.viewport
    if (viewport.width <= 0 || viewport.height <= 0) {
      return null
    }
    val lead = selection.selectionLeadIn(viewport) ?: return null
    val lineRect = lead.bounds
    if (lineRect.y + lineRect.height <= 0 || lineRect.y >= viewport.height) {
      return null
    }
    val gap = JBUI.scale(LEAD_GAP)
    val margin = JBUI.scale(VIEWPORT_INSET)
    val belowY = lineRect.y + lineRect.height + gap
    val aboveY = lineRect.y - gap - size.height
    val fitsBelow = belowY + size.height <= viewport.height - margin
    val fitsAbove = aboveY >= margin
    // At scale 1: line y=100, height 20, menu height 30, viewport height 140 gives belowY=124;
    // 124+30 > 132, so a forwards lead goes above at 66.
    val preferredY = if (lead.forwards) {
      if (fitsBelow) belowY else aboveY
    }
    else {
      if (fitsAbove) aboveY else belowY
    }
    // Viewport width 300, menu width 100: x stays within 8..192. When the menu plus margins is
    // wider than the viewport, the upper bound is raised to margin, so x becomes margin and
    // coerceIn never gets max < min.
    val x = lineRect.x.coerceIn(margin, (viewport.width - margin - size.width).coerceAtLeast(margin))
    // A menu taller than the viewport is pinned at the top edge.
    val y = preferredY.coerceIn(0, (viewport.height - size.height).coerceAtLeast(0))
    return Point(x, y)
  }

  override fun dispose() {
    close()
    scrollPane.viewport.removeChangeListener(viewportListener)
    focusManager.removePropertyChangeListener(PERMANENT_FOCUS_OWNER, focusListener)
  }

  private companion object {
    /** Prefix of the keymap actions that navigate within popup menus. */
    private const val POPUP_MENU_ACTION_PREFIX: String = "PopupMenu-"

    /** Gap between the selection's lead line and the menu. */
    private const val LEAD_GAP: Int = 4

    /** Focus manager property watched to close the menu when focus leaves the host. */
    private const val PERMANENT_FOCUS_OWNER: String = "permanentFocusOwner"

    /** Keeps the menu clear of the viewport edges. */
    private const val VIEWPORT_INSET: Int = 8

    val MODIFIER_KEY_CODES: Set<Int> = setOf(
      KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, KeyEvent.VK_ALT_GRAPH, KeyEvent.VK_META,
    )

    private val LOG: Logger = Logger.getInstance(TranscriptReplyMenu::class.java)
  }
}

private fun showWhileInvokerShows(menu: ActionPopupMenu, invoker: JComponent): Boolean {
  if (!invoker.isShowing) {
    return false
  }
  // Shown at the invoker's origin; popupMenuWillBecomeVisible then moves it to the computed
  // location.
  menu.component.show(invoker, 0, 0)
  return true
}
