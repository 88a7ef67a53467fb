/*
 * Builds a Swing prompt composer: the prompt editor and an optional tools column sit inside nested
 * transparent border-layout panels, with the in-frame controls below them, an optional agent lane
 * on top and the settings lane at the bottom. Callers can swap the center message component, show
 * a warning banner from an input state, switch root borders between inline and regular, install a
 * frame border, and move the controls into another host. Changes that alter height call the one
 * contentSizeChanged handler so the owner can resize. Inline focus forwarding adds click listeners
 * down a panel tree so left clicks focus the editor.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorTextField
import com.intellij.ui.InlineBanner
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Graphics
import java.awt.Insets
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.border.Border
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirPromptComposerView(
  private val promptArea: EditorTextField,
  private val inFrameControlsComponent: JComponent,
  private val settingsLaneComponent: JComponent? = null,
  private val agentLaneComponent: JComponent? = null,
  messageToolsComponent: JComponent? = null,
  isInlinePrompt: Boolean,
  private val contentInset: Int = 8,
  private val hostedByWindow: Boolean = false,
) {
  /**
   * Mutable copy of the constructor flag, because setInlinePrompt changes it and rootBorder reads
   * it.
   */
  private var inlinePrompt = isInlinePrompt
  /**
   * Holds one handler only; onContentSizeChanged replaces any earlier one.
   */
  internal var contentSizeChanged: (() -> Unit)? = null

  private val promptTextRow = BorderLayoutPanel().apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(COMPOSER_CONTENT_HORIZONTAL_INSET)
    addToCenter(promptArea)
    if (messageToolsComponent != null) {
      val toolsColumn = JPanel(BorderLayout()).apply {
        isOpaque = false
        add(messageToolsComponent, BorderLayout.NORTH)
      }
      addToRight(toolsColumn)
    }
  }
  internal var inputWarning: InlineBanner? = null
  internal var inputWarningState: AirPromptComposerInputState? = null
  internal val promptInputPanel = BorderLayoutPanel().apply {
    isOpaque = false
    addToCenter(promptTextRow)
  }
  private val promptContentPanel = BorderLayoutPanel().apply {
    isOpaque = false
    border = JBUI.Borders.empty()
    addToCenter(promptInputPanel)
    addToBottom(inFrameControlsComponent)
  }
  private val promptEditorPanel = BorderLayoutPanel().apply {
    isOpaque = false
    border = FRAMELESS_MESSAGE_LANE_BORDER
    addToCenter(promptContentPanel)
  }
  private val outerControlsPanel = BorderLayoutPanel().apply {
    isOpaque = false
    settingsLaneComponent?.let { addToCenter(it) }
  }
  /**
   * Built once, but its insets are computed on every query, so they follow where the settings lane
   * currently sits.
   */
  private val windowHostBorder: Border = WindowHostRootBorder()
  val component: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    border = rootBorder()
    agentLaneComponent?.let { add(it, BorderLayout.NORTH) }
    add(promptEditorPanel, BorderLayout.CENTER)
    add(outerControlsPanel, BorderLayout.SOUTH)
  }
  val frameComponent: JComponent
    get() = promptEditorPanel

  /**
   * Tracks which component fills the root's center slot, so showMessageReplacement can remove it
   * before adding the next one.
   */
  private var messageComponent: JComponent = promptEditorPanel

  init {
    promptArea.border = JBUI.Borders.empty()
  }

  fun onContentSizeChanged(handler: () -> Unit) {
    contentSizeChanged = handler
  }

  fun showMessageReplacement(replacement: JComponent?) {
    val next = replacement ?: promptEditorPanel
    // The parent check means a component that was detached from the root is added back even when
    // it is already the current one.
    if (messageComponent === next && next.parent === component) {
      return
    }
    // Without this removal the previous component would stay a child of the root panel next to the
    // new one.
    component.remove(messageComponent)
    messageComponent = next
    component.add(next, BorderLayout.CENTER)
    component.revalidate()
    component.repaint()
    contentSizeChanged?.invoke()
  }

  suspend fun renderInputState(state: AirPromptComposerInputState) {
    // Both the state comparison and the Swing changes run on the EDT, so inputWarningState is only
    // read and written there.
    withContext(Dispatchers.EDT) {
      // An equal state skips all work, including revalidation.
      if (inputWarningState == state) return@withContext
      val previous = inputWarningState
      // Only the warning text decides whether the banner is rebuilt; for example, a first state
      // with a null warning compares null to null, so no banner is added.
      val warningChanged = previous?.warning != state.warning
      inputWarningState = state

      if (warningChanged) {
        // The old banner is removed before any new one is added on top; the warning text is passed
        // through escapeXmlEntities, so characters such as < and & become entities.
        inputWarning?.let(promptInputPanel::remove)
        inputWarning = state.warning?.let { warning ->
          InlineBanner(StringUtil.escapeXmlEntities(warning), EditorNotificationPanel.Status.Warning)
            .showCloseButton(false)
            .apply {
              border = JBUI.Borders.emptyLeft(COMPOSER_CONTENT_HORIZONTAL_INSET)
            }
            .also(promptInputPanel::addToTop)
        }
      }

      promptInputPanel.revalidate()
      promptInputPanel.repaint()
      if (warningChanged) {
        // The owner is notified only when the banner changed, since other state changes do not
        // alter height here.
        contentSizeChanged?.invoke()
      }
    }
  }

  fun setInlinePrompt(inlinePrompt: Boolean) {
    if (this.inlinePrompt == inlinePrompt) {
      return
    }

    this.inlinePrompt = inlinePrompt
    // When hostedByWindow is set, the window host border wins, so the switch changes only layout
    // state and not the insets.
    component.border = rootBorder()
    component.revalidate()
    component.repaint()
  }

  fun installFrameBorder(frameBorder: Border?) {
    // Passing null restores the 1-pixel empty frameless border.
    promptEditorPanel.border = frameBorder ?: FRAMELESS_MESSAGE_LANE_BORDER
    promptEditorPanel.revalidate()
    promptEditorPanel.repaint()
    contentSizeChanged?.invoke()
  }

  fun installInlineFocusForwarding(rootPanel: JComponent) {
    // Only inline mode installs listeners; a later setInlinePrompt call neither adds nor removes
    // them.
    if (!inlinePrompt) return

    val focusPromptListener = object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        if (e.button == MouseEvent.BUTTON1) promptArea.requestFocusInWindow()
      }
    }
    installFocusForwarding(focusPromptListener, rootPanel)
  }

  /**
   * With null, the controls go back into the frame and the outer panel back to the root's south;
   * otherwise the controls go above the settings lane and the outer panel fills the host's center,
   * and AWT detaches each component from its old parent.
   */
  fun relocateControlsTo(host: JComponent?) {
    if (host == null) {
      if (outerControlsPanel.parent === component) return
      promptContentPanel.addToBottom(inFrameControlsComponent)
      component.add(outerControlsPanel, BorderLayout.SOUTH)
    }
    else {
      if (outerControlsPanel.parent === host) return
      outerControlsPanel.addToTop(inFrameControlsComponent)
      host.add(outerControlsPanel, BorderLayout.CENTER)
    }

    // All three panels changed structure, so each is laid out and repainted again.
    outerControlsPanel.revalidate()
    outerControlsPanel.repaint()
    component.revalidate()
    component.repaint()
    promptEditorPanel.revalidate()
    promptEditorPanel.repaint()
  }

  @TestOnly
  fun promptEditorPanelForTest(): JPanel = promptEditorPanel

  @TestOnly
  fun outerControlsPanelForTest(): JPanel = outerControlsPanel

  @TestOnly
  fun inputWarningForTest(): InlineBanner? = inputWarning

  @TestOnly
  fun promptInputPanelForTest(): JPanel = promptInputPanel

  /**
   * The order matters: hostedByWindow wins over inlinePrompt; with contentInset 8, inline gives
   * insets top 0, left 8, bottom 6, right 8.
   */
  private fun rootBorder(): Border {
    return when {
      hostedByWindow -> windowHostBorder
      inlinePrompt -> JBUI.Borders.empty(0, contentInset, 6, contentInset)
      else -> JBUI.Borders.empty(6, contentInset, 8, contentInset)
    }
  }

  private inner class WindowHostRootBorder : Border {
    override fun getBorderInsets(c: Component): Insets {
      // The bottom inset is smaller when the settings lane sits below the message
      val bottom = when {
        // For example, after relocateControlsTo(host) the outer panel leaves the root, so the
        // bottom inset becomes 12 instead of 8.
        statesALaneUnderTheMessage() -> WINDOW_HOST_BOTTOM_AIR
        else -> WINDOW_HOST_BOTTOM_AIR_WITHOUT_LANE
      }
      return JBUI.insets(WINDOW_HOST_TOP_AIR, contentInset, bottom, contentInset)
    }

    override fun isBorderOpaque(): Boolean = false

    override fun paintBorder(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    }
  }

  /**
   * True when a visible settings lane is shown below the message inside the root panel.
   */
  private fun statesALaneUnderTheMessage(): Boolean {
    val lane = settingsLaneComponent ?: return false
    // Both conditions are required: a hidden lane, or one moved to another host, gives no lane
    // under the message.
    return lane.isVisible && outerControlsPanel.parent === component
  }

  private fun isInteractionBoundary(target: Component): Boolean {
    // The recursion stops at the editor, buttons and toolbars, so their own clicks are never
    // turned into editor focus.
    return target === promptArea || target is AbstractButton || target is ActionToolbar
  }

  private fun installFocusForwarding(focusPromptListener: MouseAdapter, target: Component) {
    if (isInteractionBoundary(target)) return
    // Listeners go only on JPanels, but the walk below still descends into every container.
    if (target is JPanel) target.addMouseListener(focusPromptListener)
    if (target is Container) {
      for (i in 0 until target.componentCount) installFocusForwarding(focusPromptListener, target.getComponent(i))
    }
  }
}
