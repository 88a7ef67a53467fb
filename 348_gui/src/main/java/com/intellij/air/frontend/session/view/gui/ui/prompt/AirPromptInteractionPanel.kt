/*
 * Shows at most one agent prompt at a time (a security approval, an elicitation or an
 * authentication) and keeps it in step with the candidates passed to update. update picks a prompt
 * with selectActiveAirPrompt and drops it if the user already resolved it here. If the key is
 * unchanged, the current renderer gets the new data; otherwise the renderer is disposed and a new
 * one is built by AirPromptRendererOwner. The owner's callbacks record resolved keys, hide the
 * prompt and call onPromptResolved. A global key dispatcher sends Enter, Escape, Up and Down to
 * the active renderer, and dispose must be called to unregister it.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.session.view.gui.ThreadGuiThreadScreen
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmationOptionList
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AIR_SELECTION_ARC_DIAMETER
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AIR_SELECTION_BORDER
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.ui.RoundedLineBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.AWTEvent
import java.awt.BorderLayout
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent
import javax.swing.border.Border
import org.jetbrains.annotations.TestOnly

/**
 * activePrompt, activeRenderer and keepsComposer change together; when no prompt is shown, the
 * first two are null and the panel is hidden.
 */
internal class AirPromptInteractionPanel(freeFormFields: AgentPromptFreeFormFieldFactory, private val onPromptResolved: () -> Unit = {}) : OpaquePanel(BorderLayout(5, 5)), Disposable {
  private val regularPromptBorder = promptBorder(RoundBorder(insets = JBUI.insets(1)))
  private val confirmationPromptBorder = promptBorder(RoundedLineBorder(AIR_SELECTION_BORDER, AIR_SELECTION_ARC_DIAMETER, JBUI.scale(1)))
  private val authenticationPromptBorder = promptBorder(JBUI.Borders.empty(1))
  private val rendererOwner = AirPromptRendererOwner(freeFormFields, ::dismissResolvedElicitation, ::dismissResolvedConfirmation, ::resolveAuthentication)
  private var activePrompt: ActiveAirPrompt? = null
  private var activeRenderer: ActiveAirPromptRenderer? = null
  private var keepsComposer = false
  // These sets remember prompts resolved in this panel, so a later update that still carries the
  // same candidate does not show it again.
  private val dismissedConfirmationKeys = LinkedHashSet<AirPromptKey.SecurityApproval>()
  private val dismissedElicitationRequestIds = LinkedHashSet<String>()
  private val dismissedAuthenticationEventIds = LinkedHashSet<ThreadGuiChatEventId>()
  private val activePromptKeyDispatcher = IdeEventQueue.EventDispatcher(::dispatchActivePromptKey)

  init {
    border = regularPromptBorder
    isVisible = false
    // The dispatcher is registered without a parent disposable, so only dispose removes it.
    IdeEventQueue.getInstance().addDispatcher(activePromptKeyDispatcher, null)
  }

  fun update(candidates: AirPromptCandidates, composerBusy: () -> Boolean = { false }): AirPromptInteraction {
    // A set is cleared only when its kind of candidate is absent, so a resolved prompt can be
    // shown again only after its candidate has gone away once.
    if (candidates.securityApproval == null) dismissedConfirmationKeys.clear()
    rendererOwner.retainElicitation(candidates.elicitation, candidates.elicitationSubagentName)
    if (candidates.elicitation == null) dismissedElicitationRequestIds.clear()
    if (candidates.authentication == null) dismissedAuthenticationEventIds.clear()
    // For example, after approving confirmation K, an update that still lists K yields null here
    // and the panel hides.
    val nextPrompt = selectActiveAirPrompt(candidates)?.takeUnless { prompt ->
      when (prompt) {
        is ActiveAirPrompt.SecurityApproval -> prompt.key in dismissedConfirmationKeys
        is ActiveAirPrompt.Elicitation -> prompt.viewModel.requestId in dismissedElicitationRequestIds
        is ActiveAirPrompt.Authentication -> prompt.candidate.eventId in dismissedAuthenticationEventIds
      }
    }
    border = when (nextPrompt) {
      is ActiveAirPrompt.SecurityApproval -> confirmationPromptBorder
      is ActiveAirPrompt.Authentication -> authenticationPromptBorder
      else -> regularPromptBorder
    }
    // Equal keys, including both being null, keep the existing renderer and only push the new
    // data; when both are null, only keepsComposer is reset.
    if (nextPrompt?.key == activePrompt?.key) {
      activePrompt = nextPrompt
      if (nextPrompt != null) activeRenderer?.update(nextPrompt) else keepsComposer = false
      isVisible = nextPrompt != null
      return interaction()
    }

    activeRenderer?.dispose()
    activeRenderer = null
    activePrompt = nextPrompt
    // This is true only when the prompt would replace the composer while the composer is busy;
    // focus then stays where it is (see the requestPreferredFocus call below).
    keepsComposer = nextPrompt?.replacesComposer == true && composerBusy()
    removeAll()
    val nextRenderer = nextPrompt?.let(rendererOwner::createRenderer)
    nextRenderer?.let { renderer ->
      activeRenderer = renderer
      add(renderer.component, BorderLayout.CENTER)
    }
    isVisible = nextRenderer != null
    revalidate()
    repaint()
    if (!keepsComposer) nextRenderer?.requestPreferredFocus()
    return interaction()
  }

  private fun interaction(): AirPromptInteraction = AirPromptInteraction(activePrompt, keepsComposer)

  // The request id is recorded even if this prompt is no longer active, but onPromptResolved fires
  // only when the active prompt was actually dismissed.
  private fun dismissResolvedElicitation(key: AirPromptKey.Elicitation) {
    dismissedElicitationRequestIds.add(key.requestId)
    if (dismissActivePrompt(key)) onPromptResolved()
  }

  // Unlike elicitation, the key is recorded only for the active prompt, yet onPromptResolved is
  // always called.
  private fun dismissResolvedConfirmation(key: AirPromptKey.SecurityApproval) {
    if (activePrompt?.key == key) {
      dismissedConfirmationKeys.add(key)
      dismissActivePrompt(key)
    }
    onPromptResolved()
  }

  // dismissPrompt decides whether the prompt is hidden and suppressed; the resolved callback runs
  // in either case.
  private fun resolveAuthentication(key: AirPromptKey.Authentication, dismissPrompt: Boolean) {
    if (dismissPrompt) {
      dismissedAuthenticationEventIds.add(key.eventId)
      dismissActivePrompt(key)
    }
    onPromptResolved()
  }

  // Returns false and changes nothing when the key is not the active one; the caller uses this to
  // decide whether to notify.
  private fun dismissActivePrompt(key: AirPromptKey): Boolean {
    if (activePrompt?.key != key) return false
    activeRenderer?.dispose()
    activeRenderer = null
    activePrompt = null
    keepsComposer = false
    removeAll()
    isVisible = false
    revalidate()
    repaint()
    return true
  }

  @TestOnly
  internal fun dispatchActivePromptKeyForTests(keyCode: Int): Boolean = activeRenderer?.dispatchKey(keyCode) ?: false

  @TestOnly
  internal fun dispatchActivePromptKeyEventForTests(event: KeyEvent, focusOwner: Component?): Boolean = dispatchActivePromptKey(event, focusOwner)

  @TestOnly
  internal fun elicitationCardCreationCountForTests(): Int = rendererOwner.elicitationCardCreationCount

  @TestOnly
  internal fun elicitationFocusRequestCountForTests(): Int = rendererOwner.elicitationFocusRequestCount

  override fun dispose() {
    activePrompt = null
    activeRenderer?.dispose()
    activeRenderer = null
    keepsComposer = false
    dismissedConfirmationKeys.clear()
    dismissedElicitationRequestIds.clear()
    dismissedAuthenticationEventIds.clear()
    rendererOwner.dispose()
    removeAll()
    IdeEventQueue.getInstance().removeDispatcher(activePromptKeyDispatcher)
  }

  private fun dispatchActivePromptKey(event: AWTEvent): Boolean {
    if (event !is KeyEvent) return false
    // Only unmodified key presses of the four handled keys reach the renderer; for example,
    // Shift+Enter passes through untouched.
    if (event.id != KeyEvent.KEY_PRESSED || event.modifiersEx != 0 || event.keyCode !in ACTIVE_PROMPT_KEY_CODES) return false
    return dispatchActivePromptKey(event, KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner)
  }

  private fun dispatchActivePromptKey(event: KeyEvent, focusOwner: Component?): Boolean {
    if (event.keyCode !in ACTIVE_PROMPT_KEY_CODES || focusOwner == null) return false
    // Up and Down are left to a focused confirmation option list so it can move its own selection.
    if (focusOwner is AirConfirmationOptionList && event.keyCode in NAVIGATION_KEY_CODES) return false
    // A visible AirPromptPanel around the focus owner keeps these keys for itself.
    if (UIUtil.getParentOfType(AirPromptPanel::class.java, focusOwner)?.isVisible == true) return false
    val focusedScreen = UIUtil.getParentOfType(ThreadGuiThreadScreen::class.java, focusOwner) ?: return false
    val ownScreen = UIUtil.getParentOfType(ThreadGuiThreadScreen::class.java, this) ?: return false
    // Identity check, so a panel on another thread screen cannot take keys typed in this one.
    if (focusedScreen !== ownScreen) return false
    return activeRenderer?.dispatchKey(event.keyCode) ?: false
  }

  // The outer empty border gives 8 px on the left, bottom and right but none on top; the frame
  // sits between it and 8 px of inner padding.
  private fun promptBorder(frame: Border): Border = requireNotNull(JBUI.Borders.compound(JBUI.Borders.empty(0, 8, 8, 8), frame, JBUI.Borders.empty(8)))

  private companion object {
    val NAVIGATION_KEY_CODES = setOf(KeyEvent.VK_UP, KeyEvent.VK_DOWN)
    val ACTIVE_PROMPT_KEY_CODES = setOf(KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE) + NAVIGATION_KEY_CODES
  }
}
