/*
 * Shows one queued follow-up message as a Swing row: a marker that doubles as a drag handle, a
 * preview of the message with an optional delivery status, and send-now, delete and overflow
 * buttons. `updateItem` pushes new item data into the row. It re-renders the rich preview only
 * when the request differs from the last one rendered, but always refreshes the status and
 * accessible names. `refreshPresentation` recomputes button visibility, enablement and the marker
 * icon from three flags: hover, open popup and focus within the row. Listeners installed in `init`
 * keep those flags current. Reordering, deletion, sending and pausing are all delegated to `host`
 * and `actions`, so the row keeps no queue order of its own.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.HoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareAction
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
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.AbstractAction
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.MouseInputAdapter
import org.jetbrains.annotations.TestOnly

/**
 * `item` is a var because `updateItem` replaces it, while the row's identity stays tied to the
 * same `queueItemId`.
 */
internal class QueuedMessageRow(
  private var item: ThreadGuiFollowUpQueueItem,
  private val actions: AirFollowUpQueueActions,
  private val host: QueuedMessageRowHost,
) : JPanel(BorderLayout(JBUI.scale(6), 0)) {
  /**
   * Read through `item` so it follows replacements; `updateItem` refuses any item whose id
   * differs.
   */
  val queueItemId: String
    get() = item.queueItemId

  private val marker = JBLabel(AirThreadGUIFrontendIcons.Branch).apply {
    isOpaque = false
    isFocusable = false
    horizontalAlignment = SwingConstants.CENTER
    preferredSize = JBUI.size(20, 20)
  }

  /**
   * These three buttons are assigned in `init`, which runs after every property initializer above
   * because it is declared last.
   */
  private val sendNowButton: JButton
  private val deleteButton: JButton
  private val overflowButton: JButton
  private val messageText = FadingInlineChipsPreview().apply {
    alignmentX = LEFT_ALIGNMENT
  }
  private val statusLabel = JBLabel().apply {
    font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL)
    foreground = NamedColorUtil.getInactiveTextColor()
    alignmentX = LEFT_ALIGNMENT
  }
  /**
   * Each gap is hidden together with the button before it, so hidden buttons leave no stray
   * spacing.
   */
  private val sendNowGap = Box.createHorizontalStrut(JBUI.scale(4))
  private val deleteGap = Box.createHorizontalStrut(JBUI.scale(4))
  private val contentColumn = JPanel().apply {
    isOpaque = false
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    alignmentX = LEFT_ALIGNMENT
    border = JBUI.Borders.emptyTop(3)
  }
  /**
   * Starts null, so the first `updateItem` call from `init` always sees a changed, non-null
   * request and renders it.
   */
  private var lastRenderedRequest: ThreadGuiSendPromptRequest? = null
  private var hovered = false
  private var popupOpen = false

  /**
   * The current row can't be deleted or dragged, and its marker keeps the branch icon.
   */
  val isCurrent: Boolean
    get() = host.isCurrent(this)

  @TestOnly
  fun rowStateForTest(): AirFollowUpQueueRowState =
    AirFollowUpQueueRowState(
      text = singleLinePreview(item.displayText),
      status = statusLabel.text.takeIf { statusLabel.isVisible },
      isSendNowEnabled = host.canSendNow(this),
    )

  @TestOnly
  fun clickSendNowForTest() {
    sendNowButton.doClick()
  }

  fun updateItem(updated: ThreadGuiFollowUpQueueItem) {
    // `check` throws `IllegalStateException` if a different queue item is pushed into this row.
    check(updated.queueItemId == queueItemId)
    // Uses equality, so an equal request arriving again skips the costlier re-render of inline
    // segments.
    val requestChanged = updated.request != lastRenderedRequest
    item = updated
    lastRenderedRequest = updated.request
    val preview = singleLinePreview(item.displayText)
    // A delivery state without a message key yields null, which hides the label and selects the
    // no-status accessible name below.
    val status = item.deliveryState.messageKey?.let(ThreadGuiInterfaceBundle::message)
    if (requestChanged) {
      renderRequest(item.request)
    }
    statusLabel.text = status
    statusLabel.isVisible = status != null
    accessibleContext.accessibleName = if (status == null) {
      ThreadGuiInterfaceBundle.message("chat.input.queue.pending.no.status", preview)
    } else {
      ThreadGuiInterfaceBundle.message("chat.input.queue.pending", preview, status)
    }
    // The send-now name also becomes its tooltip in `refreshPresentation`, so a changed preview
    // reaches the tooltip on the next refresh.
    sendNowButton.accessibleContext.accessibleName =
      ThreadGuiInterfaceBundle.message("chat.input.queue.sendNow", preview)
    deleteButton.accessibleContext.accessibleName =
      ThreadGuiInterfaceBundle.message("chat.input.queue.remove", preview)
    overflowButton.accessibleContext.accessibleName =
      ThreadGuiInterfaceBundle.message("chat.input.queue.more", preview)
  }

  private fun renderRequest(request: ThreadGuiSendPromptRequest) {
    messageText.setContent(buildInlineSegments(request))
    // The tooltip carries the raw request text, independent of how the preview renders segments.
    messageText.toolTipText = request.text
    revalidate()
    repaint()
  }

  fun refreshPresentation() {
    // The row counts as active while hovered, while its popup is open, or while focus is on the
    // row or any descendant.
    val active = hovered || popupOpen || hasFocusWithin()
    val sendNowAvailable = host.canSendNow(this)
    val sendNowTooltip = if (sendNowAvailable) {
      sendNowButton.accessibleContext.accessibleName
    } else {
      ThreadGuiInterfaceBundle.message("chat.input.sendNow.unavailable")
    }

    sendNowButton.isVisible = active
    // Send-now stays visible while active even when the host refuses it, but is disabled and
    // explains why in its tooltip.
    sendNowButton.isEnabled = sendNowAvailable
    sendNowButton.accessibleContext.accessibleDescription = sendNowTooltip
    sendNowButton.setToolTipText(HtmlChunk.text(sendNowTooltip))
    deleteButton.isVisible = active
    deleteButton.isEnabled = !isCurrent
    sendNowGap.isVisible = sendNowButton.isVisible
    deleteGap.isVisible = deleteButton.isVisible
    // The drag-handle icon appears only on an active, non-current row. Hovering the current row
    // keeps the branch icon.
    marker.icon = if (active && !isCurrent) {
      AirThreadGUIFrontendIcons.Queue.DragHandle
    } else {
      AirThreadGUIFrontendIcons.Branch
    }
    // The move cursor depends only on whether the row is current, not on whether it is active.
    marker.cursor = Cursor.getPredefinedCursor(if (!isCurrent) Cursor.MOVE_CURSOR else Cursor.DEFAULT_CURSOR)
    revalidate()
    repaint()
  }

  /**
   * Builds a fresh group on every call, so the pause entry reflects `host.isPaused` at the moment
   * the popup opens.
   */
  fun actions(): DefaultActionGroup {
    return DefaultActionGroup().also { group ->
      group.add(queueAction("chat.input.queue.edit.message.action", AllIcons.Actions.Edit) { actions.edit(item) })
      // Mirrors `deleteButton`: the menu entry is disabled for the current row.
      group.add(object : QueueAction("chat.input.queue.delete.action", AllIcons.General.Delete, { actions.remove(queueItemId) }) {
        override fun update(e: AnActionEvent) {
          e.presentation.isEnabled = !isCurrent
        }
      })
      group.add(queueAction("chat.input.queue.open.new.chat", AirThreadGUIFrontendIcons.Queue.NewChat) {
        actions.openInNewChat(item)
      })
      val pauseKey = if (host.isPaused) "chat.input.queue.resume.queueing" else "chat.input.queue.pause.queueing"
      val pauseIcon = if (host.isPaused) AllIcons.Actions.Execute else AirThreadGUIFrontendIcons.Queue.TurnOffQueueing
      // `host.isPaused` is read again at click time, so the toggle sends the opposite of the state
      // at that moment.
      group.add(queueAction(pauseKey, pauseIcon) { actions.pausedChanged(!host.isPaused) })
    }
  }

  private fun queueAction(messageKey: String, icon: javax.swing.Icon, action: () -> Unit): AnAction {
    return QueueAction(messageKey, icon, action)
  }

  /**
   * Open so the delete entry can override `update`. Updates run on the EDT because they read the
   * row's state.
   */
  private open inner class QueueAction(
    messageKey: String,
    icon: Icon,
    private val action: () -> Unit,
  ) : DumbAwareAction(ThreadGuiInterfaceBundle.message(messageKey), null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
      action()
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  /**
   * Recurses over descendants present at call time. Components added to the row later get no
   * listener.
   */
  private fun installHoverTracking(component: JComponent) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        hovered = true
        refreshPresentation()
      }

      override fun mouseExited(e: MouseEvent) {
        // Moving onto a child component still counts as hovering the row.
        val converted = SwingUtilities.convertPoint(e.component, e.point, this@QueuedMessageRow)
        // `converted` is in row coordinates, so leaving a child for another part of the row keeps
        // `hovered` true.
        if (!contains(converted)) {
          hovered = false
          refreshPresentation()
        }
      }
    })
    component.components.filterIsInstance<JComponent>().forEach(::installHoverTracking)
  }

  private fun installFocusTracking(component: JComponent) {
    component.addFocusListener(object : FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        refreshPresentation()
      }

      override fun focusLost(e: FocusEvent) {
        // Deferred so that the new focus owner is known when checking focus within the row.
        SwingUtilities.invokeLater {
          refreshPresentation()
        }
      }
    })
    component.components.filterIsInstance<JComponent>().forEach(::installFocusTracking)
  }

  private fun hasFocusWithin(): Boolean {
    // With no focus owner at all, the row is treated as not focused.
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return false
    return focusOwner === this || SwingUtilities.isDescendingFrom(focusOwner, this)
  }

  /**
   * The bindings use `WHEN_FOCUSED`, so they fire only when the row itself owns focus, which is
   * why `init` makes it focusable.
   */
  private fun installKeyboardReordering() {
    getInputMap(WHEN_FOCUSED).apply {
      put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK), "air.queue.move.up")
      put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), "air.queue.move.down")
    }
    actionMap.put("air.queue.move.up", object : AbstractAction() {
      // -1 moves the row one place up and +1 moves it down; bounds are left to `host.moveBy`.
      override fun actionPerformed(e: ActionEvent) = host.moveBy(this@QueuedMessageRow, -1)
    })
    actionMap.put("air.queue.move.down", object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) = host.moveBy(this@QueuedMessageRow, 1)
    })
  }

  private fun installDragHandling() {
    val listener = object : MouseInputAdapter() {
      override fun mousePressed(e: MouseEvent) {
        // A drag starts only from the marker, with the left button, on a non-current row. Drag and
        // release events still reach the host when no drag was started.
        if (!host.isCurrent(this@QueuedMessageRow) && SwingUtilities.isLeftMouseButton(e)) {
          host.dragStarted(this@QueuedMessageRow)
        }
      }

      override fun mouseDragged(e: MouseEvent) {
        // Converted to row coordinates, because the listener sits on the marker but the host works
        // with positions relative to the row.
        val point = SwingUtilities.convertPoint(marker, e.point, this@QueuedMessageRow)
        host.dragged(this@QueuedMessageRow, point)
      }

      override fun mouseReleased(e: MouseEvent) {
        host.dragFinished(this@QueuedMessageRow)
      }
    }
    marker.addMouseListener(listener)
    marker.addMouseMotionListener(listener)
  }

  /**
   * Preferred, minimum and maximum sizes are all pinned to a scaled 24×24, so BoxLayout never
   * stretches the buttons.
   */
  private fun iconButton(icon: javax.swing.Icon, tooltip: String, action: () -> Unit): JButton {
    return HoverFillActionButton().apply {
      this.icon = icon
      border = JBUI.Borders.empty()
      preferredSize = JBUI.size(24, 24)
      minimumSize = preferredSize
      maximumSize = preferredSize
      accessibleContext.accessibleName = tooltip
      setToolTipText(HtmlChunk.text(tooltip))
      addActionListener { action() }
    }
  }

  init {
    isOpaque = false
    isFocusable = true
    border = JBUI.Borders.empty(3, 6)
    alignmentX = LEFT_ALIGNMENT
    accessibleContext.accessibleDescription = ThreadGuiInterfaceBundle.message("chat.input.queue.reorder.hint")

    add(marker, BorderLayout.WEST)

    contentColumn.add(messageText)
    contentColumn.add(statusLabel)

    add(contentColumn, BorderLayout.CENTER)

    sendNowButton = iconButton(AirThreadGUIFrontendIcons.Queue.SendNow, ThreadGuiInterfaceBundle.message("chat.input.queue.sendNow.short")) {
      actions.sendNow(queueItemId)
    }
    deleteButton = iconButton(AllIcons.General.Delete, ThreadGuiInterfaceBundle.message("chat.input.queue.delete.action")) {
      actions.remove(queueItemId)
    }
    // The tooltip is left empty here; `updateItem` later sets the overflow button's accessible
    // name from the preview.
    overflowButton = iconButton(AllIcons.Actions.MoreHorizontal, "") {
      showActions()
    }

    add(JPanel().apply {
      isOpaque = false
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      add(sendNowButton)
      add(sendNowGap)
      add(deleteButton)
      add(deleteGap)
      add(overflowButton)
    }, BorderLayout.EAST)
    // Installed after every child is added, so the recursive hover and focus listeners reach all
    // of them.
    installHoverTracking(this)
    installFocusTracking(this)
    installKeyboardReordering()
    installDragHandling()
    // Passing the row's own item satisfies the id check and sets the initial preview, status and
    // accessible names before the first presentation pass.
    updateItem(item)
    refreshPresentation()
  }

  internal fun showActions() {
    // Set before the popup opens so the buttons stay visible while the mouse moves into the popup.
    // The close listener clears it again.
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
        showUnderneathOf(overflowButton)
      }
  }

  /**
   * Width is unbounded but height is capped at the preferred height, so a vertical BoxLayout
   * stretches rows only horizontally.
   */
  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, preferredSize.height)
  override fun getPreferredSize(): Dimension = super.getPreferredSize().withMinimumHeight()
  override fun getMinimumSize(): Dimension = super.getMinimumSize().withMinimumHeight()

  /**
   * Raises the height in place to at least a scaled 30 pixels. For example, a preferred height of
   * 22 becomes 30, while 40 stays 40.
   */
  private fun Dimension.withMinimumHeight(): Dimension = apply {
    height = maxOf(height, JBUI.scale(30))
  }
}
