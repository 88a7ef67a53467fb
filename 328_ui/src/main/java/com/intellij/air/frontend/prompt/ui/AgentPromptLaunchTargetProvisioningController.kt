/*
 * Shows a banner above the agent prompt that walks the user through preparing a launch target. It
 * also reports whether that banner should block sending. An AgentLaunchTargetProvisioningTracker
 * drives provisioning and publishes UI states to handleProvisioningState, which stores them in a
 * StateFlow and turns each one into a banner for AgentPromptAgentUpdateView. While no target needs
 * work, a caller-supplied fallback banner is shown instead. A terms-of-service collector
 * re-renders the Junie installation step when the terms change its texts, and button clicks are
 * routed back through handlePrimaryAction and handleSecondaryAction. Every method that touches
 * state or the view expects the EDT.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProgressSink
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningRunState
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningTracker
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningUiState
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningRunState
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.isAgentLaunchTargetProvisioningOwned
import com.intellij.air.frontend.launch.provisionAgentLaunchTarget
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.TestOnly

/**
 * All provisioning work is injected as functions, so the controller can run without a Project.
 */
class AgentPromptLaunchTargetProvisioningController(
  scope: CoroutineScope,
  private val onProvisioningStarted: (AgentLaunchTargetId) -> Unit = {},
  private val completeProvisioning: suspend (AgentLaunchTargetId) -> Boolean = { true },
  private val onProvisioned: (AgentLaunchTargetId) -> Unit = {},
  private val onUseTerminalRequested: () -> Unit = {},
  private val onJunieInstallRequested: (AgentLaunchTargetId) -> Unit = {},
  private val onBlockingChanged: () -> Unit = {},
  private val onRendered: () -> Unit = {},
  private val termsOfServiceState: StateFlow<AirJbAiTermsOfServiceState>,
  private val acceptTermsOfService: () -> Unit,
  ownsProvisioning: (AgentLaunchTargetId) -> Boolean,
  resolvePresentation: suspend (AgentLaunchTargetId) -> AgentLaunchTargetProvisioningPresentation,
  provisionTarget: suspend (AgentLaunchTargetId, AgentLaunchTargetProvisioningProgressSink) -> AgentLaunchTargetProvisioningPresentation?,
  runState: AgentLaunchTargetProvisioningRunState = agentLaunchTargetProvisioningRunState(),
) {
  // Binds the injected functions to the project-level provisioning helpers and to the
  // terms-of-service manager's state and accept action.
  constructor(
    project: Project,
    scope: CoroutineScope,
    onProvisioningStarted: (AgentLaunchTargetId) -> Unit = {},
    completeProvisioning: suspend (AgentLaunchTargetId) -> Boolean = { true },
    onProvisioned: (AgentLaunchTargetId) -> Unit = {},
    onUseTerminalRequested: () -> Unit = {},
    onJunieInstallRequested: (AgentLaunchTargetId) -> Unit = {},
    onBlockingChanged: () -> Unit = {},
    onRendered: () -> Unit = {},
    termsOfService: AirJbAiTermsOfServiceManager = AirJbAiTermsOfServiceManager.getInstance(),
  ) : this(
    scope = scope,
    onProvisioningStarted = onProvisioningStarted,
    completeProvisioning = completeProvisioning,
    onProvisioned = onProvisioned,
    onUseTerminalRequested = onUseTerminalRequested,
    onJunieInstallRequested = onJunieInstallRequested,
    onBlockingChanged = onBlockingChanged,
    onRendered = onRendered,
    termsOfServiceState = termsOfService.state,
    acceptTermsOfService = termsOfService::accept,
    ownsProvisioning = { targetId -> isAgentLaunchTargetProvisioningOwned(project, targetId) },
    resolvePresentation = { targetId -> agentLaunchTargetProvisioningPresentation(project, targetId) },
    provisionTarget = { targetId, progress -> provisionAgentLaunchTarget(project, targetId, progress) },
  )

  // Holds the last state the tracker published and starts as Hidden. It is written only in
  // handleProvisioningState.
  private val provisioningState = MutableStateFlow<AgentLaunchTargetProvisioningUiState>(AgentLaunchTargetProvisioningUiState.Hidden)
  // The step banner last rendered, including its click callbacks, or null when no step is on
  // screen. Resolving reuses it without actions, and the terms collector compares new texts
  // against it.
  private var authoritativeBannerState: AgentPromptAgentUpdateState? = null
  // An external banner that is shown only while provisioning is Hidden, and restored whenever the
  // state returns to Hidden.
  private var fallbackState = AgentPromptAgentUpdateState(isVisible = false)
  // Read each time a step banner is built, so it must be set before the tracker publishes a Step.
  private var canUseTerminal = false

  val state: StateFlow<AgentLaunchTargetProvisioningUiState> = provisioningState.asStateFlow()
  private val view = AgentPromptAgentUpdateView()
  // The tracker calls back into handleProvisioningState; publishing is expected on the EDT, as
  // that method requires.
  private val tracker = AgentLaunchTargetProvisioningTracker(
    scope = scope,
    publish = ::handleProvisioningState,
    ownsTargetProvisioning = ownsProvisioning,
    resolvePresentation = resolvePresentation,
    provisionTarget = provisionTarget,
    completeProvisioning = completeProvisioning,
    onProvisioningEnded = onProvisioned,
    onProvisioningStarted = onProvisioningStarted,
    runState = runState,
  )
  // Keeps the constructor lambda, because the parameter is not a property and is also handed to
  // the tracker.
  private val ownsTargetProvisioning = ownsProvisioning

  init {
    // Runs for the life of the scope. Each terms update hops to the EDT so it can read the
    // controller state safely.
    scope.launch {
      termsOfServiceState.collect { termsOfService ->
        withContext(Dispatchers.EDT) {
          // Only a visible Step can be affected by the terms; any other state is left alone.
          val currentState = provisioningState.value as? AgentLaunchTargetProvisioningUiState.Step ?: return@withContext
          if (!isJunieInstallationStep(currentState.targetId, currentState.presentation)) {
            return@withContext
          }
          // Re-render the installation step only when the terms change its message or action texts.
          val nextState = launchTargetProvisioningBannerState(
            targetId = currentState.targetId,
            presentation = currentState.presentation,
            termsOfService = termsOfService,
            canUseTerminal = canUseTerminal,
          )
          // The probe banner above is built without click callbacks, so it serves only for
          // comparison. An actual render goes through renderProvisioningStep, which attaches the
          // handlers.
          val authoritativeState = authoritativeBannerState
          // The two branches together re-render when the message differs, or when the message
          // matches but the action texts differ. Because message equality needs a recorded banner,
          // a null authoritativeBannerState falls to the second branch and renders.
          if (authoritativeState?.message == nextState.message &&
            authoritativeState.actions.map { it.text } != nextState.actions.map { it.text }
          ) {
            renderProvisioningStep(currentState.targetId, currentState.presentation)
          }
          else if (authoritativeState?.message != nextState.message) {
            renderProvisioningStep(currentState.targetId, currentState.presentation)
          }
        }
      }
    }
  }

  // Reads blocksSend of the current published state. onBlockingChanged fires only after that value
  // has flipped.
  @get:RequiresEdt(generateAssertion = false)
  val isBlocking: Boolean
    get() = provisioningState.value.blocksSend

  val component: JComponent
    get() = view.component

  fun ownsProvisioning(targetId: AgentLaunchTargetId): Boolean {
    return ownsTargetProvisioning(targetId)
  }

  @RequiresEdt(generateAssertion = false)
  fun refresh(
    targetId: AgentLaunchTargetId?,
    canUseTerminal: Boolean = false,
    refetchSameTarget: Boolean = true,
  ) {
    // Stored before the tracker refreshes, so any step it then publishes is built with the new
    // flag.
    this.canUseTerminal = canUseTerminal
    tracker.refresh(targetId, refetchSameTarget)
  }

  @RequiresEdt(generateAssertion = false)
  fun renderFallback(state: AgentPromptAgentUpdateState) {
    // Remembered even while provisioning is visible, so it can reappear once the state returns to
    // Hidden.
    fallbackState = state
    if (provisioningState.value is AgentLaunchTargetProvisioningUiState.Hidden) {
      render(state)
    }
  }

  @RequiresEdt(generateAssertion = false)
  private fun handlePrimaryAction() {
    // Hidden and Resolving have no clickable banner actions. During Installing, the single action
    // cancels provisioning.
    when (val state = provisioningState.value) {
      is AgentLaunchTargetProvisioningUiState.Hidden,
      is AgentLaunchTargetProvisioningUiState.Resolving,
        -> Unit
      is AgentLaunchTargetProvisioningUiState.Step -> {
        // The terms are accepted before the install callback and provisioning start, so
        // provisioning runs with the terms already accepted.
        if (needsJunieTerms(state.targetId, state.presentation, termsOfServiceState.value)) {
          acceptTermsOfService()
        }
        if (isJunieInstallationStep(state.targetId, state.presentation)) {
          onJunieInstallRequested(state.targetId)
        }
        startProvisioning()
      }
      is AgentLaunchTargetProvisioningUiState.Installing -> tracker.cancel()
    }
  }

  @RequiresEdt(generateAssertion = false)
  private fun handleSecondaryAction() {
    // The terminal option applies only to a step banner. Late clicks in other states are ignored.
    if (provisioningState.value is AgentLaunchTargetProvisioningUiState.Step) {
      onUseTerminalRequested()
    }
  }

  @RequiresEdt(generateAssertion = false)
  private fun startProvisioning() {
    tracker.provision()
  }

  @RequiresEdt(generateAssertion = false)
  private fun handleProvisioningState(state: AgentLaunchTargetProvisioningUiState) {
    val previousState = provisioningState.value
    // The value is updated before onBlockingChanged, so listeners reading isBlocking see the new
    // state.
    provisioningState.value = state
    if (previousState.blocksSend != state.blocksSend) {
      onBlockingChanged()
    }
    when (state) {
      is AgentLaunchTargetProvisioningUiState.Hidden -> {
        // Dropping the step banner means the next Resolving, coming from Hidden, will not
        // redisplay a stale step.
        authoritativeBannerState = null
        render(fallbackState)
      }
      is AgentLaunchTargetProvisioningUiState.Resolving -> {
        // Coming from a Step, the last step banner stays on screen with its actions removed, so
        // nothing can be clicked mid-resolve. Coming from Hidden, a visible fallback is hidden. In
        // other cases the current banner is kept.
        when (previousState) {
          is AgentLaunchTargetProvisioningUiState.Step ->
            authoritativeBannerState?.let { render(it.copy(actions = emptyList())) }
          is AgentLaunchTargetProvisioningUiState.Hidden ->
            if (fallbackState.isVisible) {
              render(AgentPromptAgentUpdateState(isVisible = false))
            }
          else -> Unit
        }
      }
      is AgentLaunchTargetProvisioningUiState.Installing -> {
        // The installing banner is not a step, so the terms collector and Resolving must not treat
        // it as one.
        authoritativeBannerState = null
        render(launchTargetInstallingBannerState(state) { handlePrimaryAction() })
      }
      is AgentLaunchTargetProvisioningUiState.Step -> renderProvisioningStep(state.targetId, state.presentation)
    }
  }

  @RequiresEdt(generateAssertion = false)
  private fun renderProvisioningStep(
    targetId: AgentLaunchTargetId,
    presentation: AgentLaunchTargetProvisioningPresentation,
  ) {
    // The banner reflects the terms as they are at this moment and the canUseTerminal flag from
    // the latest refresh. Its buttons re-enter the state-checked handlers, not fixed actions.
    val state = launchTargetProvisioningBannerState(
      targetId = targetId,
      presentation = presentation,
      termsOfService = termsOfServiceState.value,
      canUseTerminal = canUseTerminal,
      onProvision = { handlePrimaryAction() },
      onUseTerminal = { handleSecondaryAction() },
    )
    authoritativeBannerState = state
    render(state)
  }

  @RequiresEdt(generateAssertion = false)
  private fun render(state: AgentPromptAgentUpdateState) {
    // onRendered runs after every banner change, including the fallback and the hidden states.
    view.render(state)
    onRendered()
  }

  @TestOnly
  fun viewForTest(): AgentPromptAgentUpdateView {
    return view
  }

}
