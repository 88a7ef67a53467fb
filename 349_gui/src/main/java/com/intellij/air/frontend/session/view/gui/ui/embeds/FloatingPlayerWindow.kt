/*
 * Shows a player component in a movable, resizable popup placed at a corner of the IDE window and
 * sized from the frame ratio and a stored width. The constructor builds the content panel and
 * popup, shows the popup, names its window for accessibility and hooks up glass-pane drag
 * handling. If any of these steps throws, it marks itself closing, detaches the player, disposes
 * the popup and rethrows. Escape and closing the popup both go through the view model's
 * return-to-box handling.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.WindowStateService
import com.intellij.openapi.wm.IdeGlassPane
import com.intellij.ui.ScreenUtil
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Container
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities

internal class FloatingPlayerWindow(
  owner: JComponent,
  player: JComponent,
  window: TranscriptEmbedPlayerWindowViewModel,
) : AutoCloseable {
  private val player = player
  private val ideWindow = SwingUtilities.getWindowAncestor(owner)
  private val content = JPanel(BorderLayout()).apply {
    background = TRANSCRIPT_EMBED_VIDEO_BACKGROUND
    add(this@FloatingPlayerWindow.player, BorderLayout.CENTER)
    val owningScreen = ScreenUtil.getScreenRectangle(owner)
    // Only the width of the stored size is used, and it is null when nothing is stored under
    // SIZE_KEY.
    val storedWidth = WindowStateService.getInstance().getSize(SIZE_KEY)?.width
    preferredSize = playerWindowContentSize(
      ideScreenSize = owningScreen.size,
      frameRatio = window.frameRatio.value,
      storedWidth = storedWidth,
    )
  }
  /**
   * The popup is not dismissed by outside clicks, other windows opening or deactivation, so only
   * Escape, close or the user can end it.
   */
  private val popup: JBPopup = JBPopupFactory.getInstance().createComponentPopupBuilder(content, this.player)
    .setMovable(true)
    .setResizable(true)
    .setRequestFocus(true)
    .setFocusable(true)
    .setMinSize(JBUI.size(240, 135))
    .setCancelOnClickOutside(false)
    .setCancelOnOtherWindowOpen(false)
    .setCancelOnWindowDeactivation(false)
    .setBelongsToGlobalPopupStack(false)
    .setNormalWindowLevel(true)
    .setMayBeParent(true)
    .setKeyboardActions(listOf(Pair.create(ReturnToBox(window), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))))
    .addListener(ReturnToBoxOnPopupClose(this, window))
    .createPopup()

  /**
   * Set at the start of close and of failed construction, before the popup is cancelled or
   * disposed.
   */
  internal var closing = false
    private set

  init {
    try {
      val abstractPopup = popup as? AbstractPopup
      abstractPopup?.addResizeListener(RememberPlayerWidth(content), popup)
      // Anchor on the IDE window's root pane when there is one, otherwise on the owner itself.
      val anchor: Container = ideWindow?.let { (it as? RootPaneContainer)?.rootPane ?: it } ?: owner
      val initialSize = abstractPopup?.sizeForPositioning ?: content.preferredSize
      val owningScreen = ScreenUtil.getScreenRectangle(owner)
      popup.showInScreenCoordinates(
        anchor,
        playerWindowCornerLocation(
          targetBounds = ideWindow?.bounds ?: owningScreen,
          ideScreenBounds = owningScreen,
          popupSize = initialSize,
        ),
      )
      val popupWindow = SwingUtilities.getWindowAncestor(content)
      popupWindow?.accessibleContext?.accessibleName = window.title
      // Dragging is wired only when the popup window has an IDE glass pane. The preprocessors are
      // registered against the popup's lifetime.
      val glassPane = (popupWindow as? RootPaneContainer)?.glassPane as? IdeGlassPane
      if (glassPane != null && popupWindow != null) {
        val drag = PlayerWindowDragListener(content, AwtPlayerWindowTarget(popupWindow))
        glassPane.addMousePreprocessor(drag, popup)
        glassPane.addMouseMotionPreprocessor(drag, popup)
      }
      this.player.requestFocusInWindow()
    }
    catch (error: Throwable) {
      // Control-flow exceptions are rethrown at once, skipping the cleanup below.
      rethrowControlFlowException(error)
      closing = true
      content.remove(this.player)
      Disposer.dispose(popup)
      throw error
    }
  }

  override fun close() {
    closing = true
    content.remove(player)
    // Skips cancelling a popup that is already disposed.
    if (!popup.isDisposed) {
      popup.cancel()
    }
  }

  private companion object {
    const val SIZE_KEY = "Air.MediaPlayerWindow.Size"
  }
}
