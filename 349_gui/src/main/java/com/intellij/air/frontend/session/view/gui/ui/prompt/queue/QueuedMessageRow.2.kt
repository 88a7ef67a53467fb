/*
 * Renders one queued follow-up message as a Swing row and turns user gestures on it into calls on
 * the queue actions object or the row host. updateItem stores the latest item and redraws text,
 * status and accessible names, while refreshPresentation recomputes which controls show from the
 * shared hovered, popupOpen, dragging and focus state. Hover, focus, double-click, keyboard and
 * drag listeners all flip that state or forward to the host, then call refreshPresentation. The
 * overflow popup rebuilds its action group each time it opens, so menu entries reflect the host's
 * answers at that moment.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.air.frontend.prompt.ui.AgentPromptInlineChipsPreview
import com.intellij.air.frontend.prompt.ui.AgentSkillPresentationLookup
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.HoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.FadingRowText
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.PoppedIcon
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Dimension
import java.awt.KeyboardFocusManager
import java.awt.event.ActionEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.AbstractAction
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.MouseInputAdapter
import kotlin.math.max
import org.jetbrains.annotations.TestOnly

/**
 * One pending follow-up message: the message text between a reorder grip on the left and a
 * Send-now / remove / overflow cluster on the right. Send-now and remove appear on hover, focus,
 * drag, or while the menu is open. Reorder by dragging the grip or with the keyboard.
 */
class QueuedMessageRow(
  item: ThreadGuiFollowUpQueueItem,
  private val actions: AirFollowUpQueueActions,
  internal val host: QueuedMessageRowHost,
  private var skillPresentations: AgentSkillPresentationLookup = AgentSkillPresentationLookup.EMPTY,
) : JPanel(BorderLayout(JBUI.scale(6), 0)) {
  /**
   * Doubles as the drag grip: drag listeners are attached here, and refreshPresentation swaps its
   * icon and cursor.
   */
  private val marker = JBLabel(AirThreadGUIFrontendIcons.Branch).apply {
    isOpaque = false
    isFocusable = false
    horizontalAlignment = SwingConstants.CENTER // the icon sits centred
    preferredSize = JBUI.size(20, 20)
  }
  /**
   * Spacing struts are hidden together with the button before them, so an invisible button leaves
   * no gap behind it.
   */
  private val sendNowGap = Box.createHorizontalStrut(JBUI.scale(4))
  private val deleteGap = Box.createHorizontalStrut(JBUI.scale(4))

  private val messageText = AgentPromptInlineChipsPreview().apply {
    alignmentX = LEFT_ALIGNMENT
  }
  private val messageLine = FadingRowText(messageText)
  private val statusLabel = JBLabel().apply {
    font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL)
    foreground = NamedColorUtil.getInactiveTextColor()
    alignmentX = LEFT_ALIGNMENT
  }
  /** Message above, status below. */
  private val contentColumn = JPanel().apply {
    isOpaque = false
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    alignmentX = LEFT_ALIGNMENT
    border = JBUI.Borders.emptyTop(3)
    add(messageLine)
    add(statusLabel)
  }

  /**
   * Mutable copy of the constructor item, replaced by updateItem; every action lambda reads it
   * when it runs, so clicks always act on the latest item.
   */
  private var item = item
  /**
   * Null until the first updateItem call, so that first call always renders; afterwards it lets
   * updateItem skip re-rendering an unchanged request and lets showSkillPresentations re-render
   * the last one.
   */
  private var lastRenderedRequest: ThreadGuiSendPromptRequest? = null

  /**
   * These three flags, together with focus inside the row, make up the active state that reveals
   * the send-now and remove buttons.
   */
  private var hovered = false
  private var popupOpen = false
  private var dragging = false

  /**
   * Both getters read the current item, so they follow updateItem rather than the constructor
   * argument.
   */
  val queueItemId: String
    get() = item.queueItemId

  val canReorder: Boolean
    get() = item.canReorder

  val isCurrent: Boolean
    get() = host.isCurrent(this)

  @TestOnly
  fun rowStateForTest(): AirFollowUpQueueRowState = AirFollowUpQueueRowState(
    text = singleLinePreview(item.displayText),
    statusText = statusLabel.text?.takeIf { statusLabel.isVisible },
    canSendNow = host.canSendNow(this),
    canRemove = !isCurrent,
  )

  @TestOnly
  fun clickSendNowForTest() {
    sendNowButton.doClick()
  }

  @TestOnly
  fun clickRemoveForTest(): Boolean = deleteButton.isEnabled.also { enabled ->
    if (enabled) {
      deleteButton.doClick()
    }
  }

  /**
   * Equal lookups return early to avoid a redundant render; before any request has been rendered,
   * the new lookup is only stored and takes effect on the first render.
   */
  fun showSkillPresentations(presentations: AgentSkillPresentationLookup) {
    if (presentations == skillPresentations) {
      return
    }
    skillPresentations = presentations
    lastRenderedRequest?.let(::renderRequest)
  }

  fun updateItem(updated: ThreadGuiFollowUpQueueItem) {
    // A row is bound to one queue item for its lifetime; an update for a different id fails here.
    check(updated.queueItemId == queueItemId)
    val requestChanged = updated.request != lastRenderedRequest
    item = updated
    lastRenderedRequest = updated.request
    val messageText = singleLinePreview(item.displayText)
    // The delivery-state message wins; only without one does a pause-after flag give a status. For
    // example, no delivery key and pausesQueueAfter true shows the pause-after text, and neither
    // gives null, which hides the label.
    val statusText = item.deliveryState.messageKey?.let(ThreadGuiBundle::message)
      ?: "chat.input.queue.state.pause.after".takeIf { item.pausesQueueAfter }?.let(ThreadGuiBundle::message)
    // Re-rendering is limited to request changes, while status and accessible names are rewritten
    // on every update.
    if (requestChanged) {
      renderRequest(item.request)
    }
    statusLabel.text = statusText
    statusLabel.isVisible = statusText != null
    // The accessible name chooses the message key with or without status, so screen readers hear
    // the status only when one is shown.
    accessibleContext.accessibleName = if (statusText == null) {
      ThreadGuiBundle.message("chat.input.queue.pending.no.status", messageText)
    }
    else {
      ThreadGuiBundle.message("chat.input.queue.pending", messageText, statusText)
    }
    sendNowButton.accessibleContext.accessibleName = ThreadGuiBundle.message("chat.input.queue.sendNow", messageText)
    deleteButton.accessibleContext.accessibleName = ThreadGuiBundle.message("chat.input.queue.remove", messageText)
    // The overflow button is created with empty text, so this is where it first gets an accessible
    // name.
    overflowButton.accessibleContext.accessibleName = ThreadGuiBundle.message("chat.input.queue.more", messageText)
  }

  private fun renderRequest(request: ThreadGuiSendPromptRequest) {
    // The inline segments depend on both the request and the current skill lookup, which is why
    // showSkillPresentations also calls this.
    messageText.setContent(buildInlineSegments(request, skillPresentations))
    messageLine.setTooltipText(request.text)
    revalidate()
    repaint()
  }

  fun refreshPresentation() {
    // Any one source keeps the row active: with the pointer gone but the popup still open, active
    // stays true and the buttons stay visible.
    val active = hovered || popupOpen || dragging || hasFocusWithin()
    val canSendNow = host.canSendNow(this)
    // Description precedence: unavailable first, then the stops-turn warning, otherwise the short
    // send-now label.
    val sendNowDescription = when {
      !canSendNow -> AirPromptComposerBundle.message("submit.send.now.unavailable.description")
      host.rowSendNow() == AirQueueRowSendNow.StopsTurn -> AirPromptComposerBundle.message("submit.send.now.stops.turn.description")
      else -> ThreadGuiBundle.message("chat.input.queue.sendNow.short")
    }
    // Send-now is hidden whenever the row is inactive, and when visible it may still be disabled,
    // showing the unavailable description as its tooltip.
    sendNowButton.isVisible = active
    sendNowButton.isEnabled = canSendNow
    sendNowButton.accessibleContext.accessibleDescription = sendNowDescription
    setToolTipText(sendNowButton, HtmlChunk.text(sendNowDescription))
    deleteButton.isVisible = active
    deleteButton.isEnabled = !isCurrent
    sendNowGap.isVisible = sendNowButton.isVisible
    deleteGap.isVisible = deleteButton.isVisible
    // The grip icon appears only on an active, non-current row, but the move cursor depends on
    // isCurrent alone.
    marker.icon = if (active && !isCurrent) AirThreadGUIFrontendIcons.Queue.DragHandle else AirThreadGUIFrontendIcons.Branch
    marker.cursor = Cursor.getPredefinedCursor(if (!isCurrent) Cursor.MOVE_CURSOR else Cursor.DEFAULT_CURSOR)
    revalidate()
    repaint()
  }

  /**
   * Rebuilt on each popup: send-now is left out when unavailable, merge only when the host offers
   * a merge, and pause-after for every row but the last.
   */
  fun actions(): DefaultActionGroup = DefaultActionGroup().apply {
    if (host.rowSendNow() != AirQueueRowSendNow.Unavailable) {
      add(object : QueueAction("chat.input.queue.sendNow.action", AirFrontendPromptIcons.SendNowMenuItem, { actions.sendNow(item.queueItemId) }) {
        // Enablement and description are checked again on each update, since the host state can
        // change while the menu is open.
        override fun update(e: AnActionEvent) {
          e.presentation.isEnabled = host.canSendNow(this@QueuedMessageRow)
          e.presentation.description = when {
            host.rowSendNow() == AirQueueRowSendNow.StopsTurn -> AirPromptComposerBundle.message("submit.send.now.stops.turn.description")
            else -> templatePresentation.description
          }
        }
      })
    }
    add(queueAction("chat.input.queue.edit.message.action", AllIcons.Actions.Edit) { actions.edit(item) })
    // Only whether the merge entry appears is decided here; MergeWithAboveAction queries the host
    // again when it updates and when it runs.
    host.mergeWithAbove(this@QueuedMessageRow)?.let { add(MergeWithAboveAction()) }
    add(object : QueueAction("chat.input.queue.delete.action", AllIcons.General.Delete, { actions.remove(item.queueItemId) }) {
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = !isCurrent
      }
    })
    add(queueAction("chat.input.queue.open.new.chat", AirThreadGUIFrontendIcons.Queue.NewChat) { actions.openInNewChat(item) })
    if (!host.isLast(this@QueuedMessageRow)) {
      add(PauseAfterAction())
    }
  }

  private fun showActions() {
    // Set before refreshing so the row stays active while the pointer moves into the popup; the
    // close listener below clears it.
    popupOpen = true
    refreshPresentation()
    JBPopupFactory.getInstance()
      .createActionGroupPopup(
        null,
        actions(),
        DataManager.getInstance().getDataContext(overflowButton),
        JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
        true,
      )
      .apply {
        addListener(object : JBPopupListener {
          override fun onClosed(event: LightweightWindowEvent) {
            popupOpen = false
            refreshPresentation()
          }
        })
      }
      .showUnderneathOf(overflowButton)
  }

  private fun queueAction(messageKey: String, icon: javax.swing.Icon, action: () -> Unit): AnAction {
    return QueueAction(messageKey, icon, action)
  }

  /**
   * Runs the supplied lambda; updates are requested on the EDT because the overriding update
   * methods read Swing-side row and host state.
   */
  private open inner class QueueAction(
    messageKey: String,
    icon: javax.swing.Icon,
    private val action: () -> Unit,
  ) : DumbAwareAction(ThreadGuiBundle.message(messageKey), null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
      action()
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  private inner class MergeWithAboveAction : DumbAwareAction(
    ThreadGuiBundle.message("chat.input.queue.merge.above.action"),
    ThreadGuiBundle.message("chat.input.queue.merge.above.description"),
    null,
  ) {
    override fun update(e: AnActionEvent) {
      // A merge the host refuses stays listed but disabled, with the refusal text shown as its
      // description.
      val action = host.mergeWithAbove(this@QueuedMessageRow); e.presentation.isEnabled = action != null && action.refusal == null
      e.presentation.description = action?.refusal?.text ?: templatePresentation.description
    }

    override fun actionPerformed(e: AnActionEvent) {
      // The host is queried again at click time, so a merge refused since the menu opened does
      // nothing.
      val action = host.mergeWithAbove(this@QueuedMessageRow) ?: return
      if (action.refusal == null) {
        actions.merge(action.queueItemIds)
      }
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  private inner class PauseAfterAction : DumbAwareToggleAction(
    ThreadGuiBundle.message("chat.input.queue.pause.after.action"),
    null,
    AllIcons.Actions.Pause,
  ) {
    /**
     * Selection mirrors the item's flag; setSelected only notifies the actions object, so the
     * checkmark changes once updateItem delivers an item with the new flag.
     */
    override fun isSelected(e: AnActionEvent): Boolean = item.pausesQueueAfter

    override fun update(e: AnActionEvent) {
      super.update(e)
      // The popped icon is the visual cue that pause-after is on.
      e.presentation.icon = if (item.pausesQueueAfter) PoppedIcon(AllIcons.Actions.Pause, 16, 16) else AllIcons.Actions.Pause
    }

    override fun setSelected(e: AnActionEvent, state: Boolean) {
      actions.pauseAfterChanged(item.queueItemId, state)
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  /**
   * Attaches hover tracking to [component] and all of its descendants, so the row stays hovered
   * until the pointer leaves the whole row.
   */
  private fun installHoverTracking(component: JComponent) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        hovered = true
        refreshPresentation()
      }

      override fun mouseExited(e: MouseEvent) {
        // Moving onto a child is not leaving the row: only drop hover when the pointer is outside the row bounds.
        val inRow = SwingUtilities.convertPoint(e.component, e.point, this@QueuedMessageRow)
        if (contains(inRow)) {
          return
        }
        hovered = false
        refreshPresentation()
      }
    })
    // Recursion covers only children present at install time, so components added later get no
    // hover listener.
    component.components.filterIsInstance<JComponent>().forEach(::installHoverTracking)
  }

  /**
   * Recursively attaches a double-click-to-edit listener to [component] and its descendants.
   * Buttons and their subtrees are skipped.
   */
  private fun installDoubleClickEdit(component: JComponent) {
    // Returning here skips the button and its whole subtree, so double-clicking a button never
    // opens the editor.
    if (component is JButton) {
      return
    }
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (SwingUtilities.isLeftMouseButton(e) && e.clickCount == 2) {
          actions.edit(item)
        }
      }
    })
    component.components.filterIsInstance<JComponent>().forEach(::installDoubleClickEdit)
  }

  /**
   * Recursively attaches focus tracking (all descendants) so the row reflects focus even when
   * it lands on a child.
   */
  private fun installFocusTracking(component: JComponent) {
    // The listener goes on the row and every existing descendant, because focus events fire only
    // on the component that owns focus.
    component.addFocusListener(object : java.awt.event.FocusAdapter() {
      override fun focusGained(e: java.awt.event.FocusEvent) = refreshPresentation()
      override fun focusLost(e: java.awt.event.FocusEvent) {
        // Re-evaluated later, once the focus has settled on its new owner.
        SwingUtilities.invokeLater(::refreshPresentation)
      }
    })
    component.components.filterIsInstance<JComponent>().forEach(::installFocusTracking)
  }

  private fun hasFocusWithin(): Boolean {
    // No focus owner at all counts as not focused.
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return false
    return focusOwner === this || SwingUtilities.isDescendingFrom(focusOwner, this)
  }

  private fun installKeyboardReordering() {
    // The input map is the focused-component map, so these keys work only while the row itself
    // holds focus; the row is made focusable in init.
    inputMap.put(MOVE_UP_KEYSTROKE, "air.queue.move.up")
    inputMap.put(MOVE_DOWN_KEYSTROKE, "air.queue.move.down")
    actionMap.put("air.queue.move.up", object : AbstractAction() {
      // Moves are relative steps, -1 up and +1 down; the host decides the new position.
      override fun actionPerformed(e: ActionEvent) = host.moveBy(this@QueuedMessageRow, -1)
    })
    actionMap.put("air.queue.move.down", object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) = host.moveBy(this@QueuedMessageRow, 1)
    })
  }

  private fun installDragHandling() {
    val listener = object : MouseInputAdapter() {
      override fun mousePressed(e: MouseEvent) {
        // The current row and non-left buttons never start a drag, so dragging stays false and the
        // release handler ignores them.
        if (host.isCurrent(this@QueuedMessageRow) || !SwingUtilities.isLeftMouseButton(e)) {
          return
        }
        dragging = true
        // Points are converted from grip coordinates into row coordinates, so the host always gets
        // positions relative to this row.
        host.dragStarted(this@QueuedMessageRow, SwingUtilities.convertPoint(marker, e.point, this@QueuedMessageRow))
      }

      override fun mouseDragged(e: MouseEvent) {
        host.dragged(this@QueuedMessageRow, SwingUtilities.convertPoint(marker, e.point, this@QueuedMessageRow))
      }

      override fun mouseReleased(e: MouseEvent) {
        if (!dragging) {
          return
        }
        // Cleared before dragFinished and the refresh, so the row can turn inactive once the drag
        // ends.
        dragging = false
        host.dragFinished(this@QueuedMessageRow)
        refreshPresentation()
      }
    }
    marker.addMouseListener(listener)
    marker.addMouseMotionListener(listener)
  }

  private fun iconButton(icon: javax.swing.Icon, text: String, action: () -> Unit): JButton =
    HoverFillActionButton().apply {
      this.icon = icon
      border = JBUI.Borders.empty()
      // Preferred, minimum and maximum size are all pinned so the horizontal box layout neither
      // stretches nor shrinks the buttons.
      preferredSize = JBUI.size(24, 24)
      minimumSize = preferredSize
      maximumSize = preferredSize
      accessibleContext.accessibleName = text
      setToolTipText(this, HtmlChunk.text(text))
      addActionListener { action() }
    }

  /**
   * The buttons are declared after the methods but before init, and the init block must stay below
   * them because updateItem and refreshPresentation both touch the buttons.
   */
  private val deleteButton: JButton = iconButton(
    AllIcons.General.Delete,
    ThreadGuiBundle.message("chat.input.queue.delete.action"),
  ) { actions.remove(item.queueItemId) }

  private val sendNowButton: JButton = iconButton(
    AirThreadGUIFrontendIcons.Queue.SendNow,
    ThreadGuiBundle.message("chat.input.queue.sendNow.short"),
  ) { actions.sendNow(item.queueItemId) }

  private val overflowButton: JButton = iconButton(AllIcons.Actions.MoreHorizontal, "", ::showActions)

  /**
   * Order matters: every child is added before the listener installers walk the tree, and
   * updateItem runs before refreshPresentation so the labels exist when visibility is computed.
   */
  init {
    isOpaque = false
    isFocusable = true
    border = JBUI.Borders.empty(3, 6)
    alignmentX = LEFT_ALIGNMENT
    // The reorder hint spells out the real keystrokes so assistive tools can announce how to move
    // the row.
    accessibleContext.accessibleDescription = ThreadGuiBundle.message(
      "chat.input.queue.reorder.hint",
      KeymapUtil.getKeystrokeText(MOVE_UP_KEYSTROKE),
      KeymapUtil.getKeystrokeText(MOVE_DOWN_KEYSTROKE),
    )
    add(marker, BorderLayout.WEST)
    add(contentColumn, BorderLayout.CENTER)

    add(
      JPanel().apply {
        isOpaque = false
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        add(sendNowButton)
        add(sendNowGap)
        add(deleteButton)
        add(deleteGap)
        add(overflowButton)
      },
      BorderLayout.EAST,
    )
    installHoverTracking(this)
    installDoubleClickEdit(this)
    installFocusTracking(this)
    installKeyboardReordering()
    installDragHandling()
    updateItem(item)
    refreshPresentation()
  }

  /**
   * Any width is allowed, but the height is capped at the preferred height so a stretching parent
   * cannot make the row taller.
   */
  override fun getMaximumSize(): Dimension = Dimension(Integer.MAX_VALUE, preferredSize.height)

  override fun getPreferredSize(): Dimension = super.getPreferredSize().withMinimumHeight()

  override fun getMinimumSize(): Dimension = super.getMinimumSize().withMinimumHeight()

  private fun Dimension.withMinimumHeight(): Dimension {
    // Raises the height to at least 30 scaled pixels: at scale 1, a height of 24 becomes 30 while
    // 36 stays 36. The Dimension is changed in place and returned.
    height = max(height, JBUI.scale(30))
    return this
  }
}
