/*
 * Shows at most one pending prompt (security approval, elicitation or authentication) picked from
 * the candidates given to update, and reports which prompt is active and whether it keeps the
 * composer. update picks a prompt with selectActiveAirPrompt and drops it if the user already
 * dismissed it. It then either pushes new data into the current renderer when the key is
 * unchanged, or disposes that renderer and builds a new one through AirPromptRendererOwner.
 * Renderer callbacks fill the dismissed sets and call dismissActivePrompt, so a resolved prompt
 * stays hidden while its candidate is still offered. An IdeEventQueue dispatcher, added in init
 * and removed in dispose, sends plain Enter, Escape and arrow presses to the active renderer.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.interaction

import com.intellij.air.frontend.prompt.ui.AIR_SELECTION_ARC_DIAMETER
import com.intellij.air.frontend.prompt.ui.AIR_SELECTION_BORDER
import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.session.view.gui.screen.ThreadGuiThreadScreen
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmationOptionList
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
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.border.Border
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirPromptInteractionPanel(
  freeFormFields: AgentPromptFreeFormFieldFactory,
  private val onPromptResolved: () -> Unit = {},
) : OpaquePanel(BorderLayout(5, 5)), Disposable {
  // All three frames get the same outer and inner padding from promptBorder; update swaps between
  // them by prompt kind.
  private val regularPromptBorder: Border =
    promptBorder(RoundBorder(insets = JBUI.insets(1)))
  private val confirmationPromptBorder: Border =
    promptBorder(RoundedLineBorder(AIR_SELECTION_BORDER, AIR_SELECTION_ARC_DIAMETER, JBUI.scale(1)))
  private val authenticationPromptBorder: Border =
    promptBorder(JBUI.Borders.empty(1))
  private val rendererOwner: AirPromptRendererOwner = AirPromptRendererOwner(
    freeFormFields,
    ::dismissResolvedElicitation,
    ::dismissResolvedConfirmation,
    ::resolveAuthentication,
  )

  private var activePrompt: ActiveAirPrompt? = null
  private var activeRenderer: ActiveAirPromptRenderer? = null
  // Equals replacesComposer && composerBusy() at the moment a new prompt is created, because
  // rendersWithoutFocus is false exactly when the composer is busy.
  private var keepsComposer: Boolean = false
  // Each set is emptied in update once its prompt kind has no candidate, so a key offered again
  // later is shown again.
  private val dismissedConfirmationKeys: LinkedHashSet<AirPromptKey.SecurityApproval> = LinkedHashSet()
  private val dismissedElicitationRequestIds: LinkedHashSet<String> = LinkedHashSet()
  private val dismissedAuthenticationEventIds: LinkedHashSet<ThreadGuiChatEventId> = LinkedHashSet()
  private val activePromptKeyDispatcher = object : IdeEventQueue.NonLockedEventDispatcher {
    override fun dispatch(e: AWTEvent): Boolean = dispatchActivePromptKey(e)
  }

  init {
    border = regularPromptBorder
    isVisible = false
    // Added with no parent disposable, so only dispose removes this dispatcher.
    IdeEventQueue.getInstance().addDispatcher(activePromptKeyDispatcher, null)
  }

  fun update(
    candidates: AirPromptCandidates,
    composerBusy: () -> Boolean = { false },
    promptFocused: () -> Boolean = { true },
  ): AirPromptInteraction {
    if (candidates.securityApproval == null) {
      dismissedConfirmationKeys.clear()
    }
    rendererOwner.retainElicitation(candidates.elicitation, candidates.elicitationSubagentName)
    if (candidates.elicitation == null) {
      dismissedElicitationRequestIds.clear()
    }
    if (candidates.authentication == null) {
      dismissedAuthenticationEventIds.clear()
    }
    val selectedPrompt = selectActiveAirPrompt(candidates)
    // A prompt dismissed earlier stays hidden while its candidate is still offered.
    val nextPrompt = selectedPrompt?.takeIf {
      when (it) {
        is ActiveAirPrompt.SecurityApproval -> it.key !in dismissedConfirmationKeys
        is ActiveAirPrompt.Elicitation -> it.viewModel.requestId !in dismissedElicitationRequestIds
        is ActiveAirPrompt.Authentication -> it.candidate.eventId !in dismissedAuthenticationEventIds
      }
    }
    border = when (nextPrompt) {
      is ActiveAirPrompt.SecurityApproval -> confirmationPromptBorder
      is ActiveAirPrompt.Authentication -> authenticationPromptBorder
      else -> regularPromptBorder
    }
    // Same key, including both null: the renderer is kept and refreshed, and when both are null
    // the panel only hides and keepsComposer resets.
    if (nextPrompt?.key == activePrompt?.key) {
      activePrompt = nextPrompt
      if (nextPrompt != null) activeRenderer?.update(nextPrompt) else keepsComposer = false
      isVisible = nextPrompt != null
    }
    else {
      // Example: the composer is idle and promptFocused() returns true, so the new renderer takes
      // focus and keepsComposer is false. If the composer is busy, no focus is requested and
      // keepsComposer follows replacesComposer.
      val rendersWithoutFocus = nextPrompt != null && !composerBusy()
      val requestsFocus = rendersWithoutFocus && promptFocused()
      activeRenderer?.dispose()
      activeRenderer = null
      activePrompt = nextPrompt
      keepsComposer = nextPrompt?.replacesComposer == true && !rendersWithoutFocus
      removeAll()
      val renderer = nextPrompt?.let(rendererOwner::createRenderer)
      renderer?.let {
        activeRenderer = it
        add(it.component, BorderLayout.CENTER)
      }
      isVisible = renderer != null
      revalidate()
      repaint()
      // Focus is requested only after the component is added and revalidated, so it is already in
      // the hierarchy.
      if (requestsFocus) renderer?.requestPreferredFocus()
    }
    return interaction()
  }

  private fun interaction(): AirPromptInteraction = AirPromptInteraction(activePrompt, keepsComposer)

  // The request id is recorded even when this prompt is not active, but onPromptResolved runs only
  // if the active prompt was removed.
  private fun dismissResolvedElicitation(key: AirPromptKey.Elicitation) {
    dismissedElicitationRequestIds.add(key.requestId)
    if (dismissActivePrompt(key)) onPromptResolved()
  }

  // Unlike elicitation, the key is recorded only when it is active, and onPromptResolved runs in
  // every case.
  private fun dismissResolvedConfirmation(key: AirPromptKey.SecurityApproval) {
    if (activePrompt?.key == key) {
      dismissedConfirmationKeys.add(key)
      dismissActivePrompt(key)
    }
    onPromptResolved()
  }

  // With dismissPrompt false, the prompt stays on screen and only the resolved callback fires.
  private fun resolveAuthentication(key: AirPromptKey.Authentication, dismissPrompt: Boolean) {
    if (dismissPrompt) {
      dismissedAuthenticationEventIds.add(key.eventId)
      dismissActivePrompt(key)
    }
    onPromptResolved()
  }

  // Returns false and leaves the panel unchanged when the key is not the active one; callers use
  // the result to decide on onPromptResolved.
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

  fun getPreferredFocusedComponent(): JComponent? = activeRenderer?.preferredFocusedComponent

  @TestOnly
  internal fun dispatchActivePromptKeyForTests(keyCode: Int): Boolean = activeRenderer?.dispatchKey(keyCode) == true

  @TestOnly
  internal fun dispatchActivePromptKeyEventForTests(event: KeyEvent, focusOwner: Component?): Boolean {
    return dispatchActivePromptKey(event, focusOwner)
  }

  @TestOnly
  internal fun elicitationCardCreationCountForTests(): Int = rendererOwner.elicitationCardCreationCount

  @TestOnly
  internal fun elicitationFocusRequestCountForTests(): Int = rendererOwner.elicitationFocusRequestCount

  // Clears all state and renderers before removing the global dispatcher, so no later key event
  // reaches a disposed renderer.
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

  // Only presses without modifiers count. For example, Shift+Enter has a nonzero modifiersEx and
  // is left to other handlers.
  private fun dispatchActivePromptKey(event: AWTEvent): Boolean {
    return event is KeyEvent
           && event.id == KeyEvent.KEY_PRESSED
           && event.modifiersEx == 0
           && event.keyCode in ACTIVE_PROMPT_KEY_CODES
           && dispatchActivePromptKey(event, KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner)
  }

  // Keys are refused while the panel is hidden, when Up or Down go to a focused confirmation
  // option list that moves its own selection, or when focus sits inside a visible AirPromptPanel.
  private fun dispatchActivePromptKey(event: KeyEvent, focusOwner: Component?): Boolean {
    if (!isVisible
        || event.keyCode !in ACTIVE_PROMPT_KEY_CODES
        || focusOwner == null
        || focusOwner is AirConfirmationOptionList && event.keyCode in NAVIGATION_KEY_CODES
        || UIUtil.getParentOfType(AirPromptPanel::class.java, focusOwner)?.isVisible == true) {
      return false
    }

    // Focus must be inside the same ThreadGuiThreadScreen as this panel, so a prompt on one thread
    // screen ignores keys typed in another.
    val focusedScreen = UIUtil.getParentOfType(ThreadGuiThreadScreen::class.java, focusOwner)
    val ownScreen = UIUtil.getParentOfType(ThreadGuiThreadScreen::class.java, this)
    if (focusedScreen == null || focusedScreen != ownScreen) return false

    // Step keys are only taken while focus is inside this panel itself.
    if (event.keyCode in STEP_KEY_CODES && !SwingUtilities.isDescendingFrom(focusOwner, this)) return false

    // A null renderer or a false result leaves the event to normal handling.
    return activeRenderer?.dispatchKey(event.keyCode) == true
  }

  // Adds 8px outside on the left, right and bottom sides (none on top), then the frame, then 8px
  // of inner padding.
  private fun promptBorder(frame: Border): Border {
    return requireNotNull(JBUI.Borders.compound(
      JBUI.Borders.empty(0, 8, 8, 8),
      frame,
      JBUI.Borders.empty(8),
    ))
  }

  private companion object {
    val NAVIGATION_KEY_CODES: Set<Int> = setOf(KeyEvent.VK_UP, KeyEvent.VK_DOWN)
    val STEP_KEY_CODES: Set<Int> = setOf(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT)
    /**
     * Six keys in total: Enter, Escape, Up, Down, Left and Right.
     */
    val ACTIVE_PROMPT_KEY_CODES: Set<Int> =
      setOf(KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE) + NAVIGATION_KEY_CODES + STEP_KEY_CODES
  }
}
