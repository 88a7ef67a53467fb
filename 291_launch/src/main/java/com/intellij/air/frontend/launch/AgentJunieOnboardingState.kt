/*
 * Holds app-wide onboarding UI state as two state flows: the current onboarding step and the
 * welcome-page outcome. watchInstall records which launch target to watch, together with a
 * baseline run id. A coroutine started in init collects that record and waits for a later
 * finished, non-automatic run with nothing remaining, then moves the step to SETUP_COMPLETE. Most
 * resets use compare-and-set, so a step changes only if it is still the expected one.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Application-wide state of the Junie onboarding flow.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentJunieOnboardingState @TestOnly constructor(
  scope: CoroutineScope,
  private val runState: AgentLaunchTargetProvisioningRunState,
) {
  private val currentStep = MutableStateFlow(AgentJunieOnboardingStep.HIDDEN)
  private val offeredInstall = MutableStateFlow<OfferedInstall?>(null)

  val step: StateFlow<AgentJunieOnboardingStep> = currentStep.asStateFlow()

  init {
    scope.launch {
      // collectLatest cancels the wait for an earlier offer as soon as a newer one is set.
      offeredInstall.collectLatest { offer ->
        if (offer == null) return@collectLatest
        // first suspends until a matching run appears; the id check stops runs at or below the
        // baseline from counting.
        runState.runOf(offer.targetId).first { run ->
          run != null
          && run.id > offer.afterRunId
          && !run.isRunning
          && run.isAutomatic.not()
          && run.remaining == null
        }

        currentStep.value = AgentJunieOnboardingStep.SETUP_COMPLETE
      }
    }
  }

  constructor(scope: CoroutineScope) : this(scope, agentLaunchTargetProvisioningRunState())

  private val currentWelcomePage = MutableStateFlow(AgentWelcomePageOutcome.PENDING)
  val welcomePage: StateFlow<AgentWelcomePageOutcome> = currentWelcomePage.asStateFlow()

  fun offerInComposer() {
    currentStep.value = AgentJunieOnboardingStep.OFFER
  }

  fun closeOffer() {
    // Hides only while OFFER is showing, so a pending SETUP_COMPLETE is left alone.
    currentStep.compareAndSet(AgentJunieOnboardingStep.OFFER, AgentJunieOnboardingStep.HIDDEN)
  }

  fun watchInstall(targetId: AgentLaunchTargetId) {
    currentStep.compareAndSet(AgentJunieOnboardingStep.OFFER, AgentJunieOnboardingStep.HIDDEN)

    val current = runState.runOf(targetId).value
    // Example: if run 7 is still running, the baseline is 6, so run 7 counts once it finishes; if
    // run 7 has already finished, the baseline is 7 and run 8 is needed; with no run, the baseline
    // is 0.
    val afterRunId = if (current?.isRunning == true) current.id - 1 else current?.id ?: 0
    offeredInstall.value = OfferedInstall(targetId = targetId, afterRunId = afterRunId)
  }

  private data class OfferedInstall(
    val targetId: AgentLaunchTargetId,
    val afterRunId: Long,
  )

  fun welcomePageNotOffered() {
    /**
     * Changes only from PENDING, so an outcome already set to SHOWN is kept; welcomePageShown, by
     * contrast, overwrites unconditionally.
     */
    currentWelcomePage.compareAndSet(AgentWelcomePageOutcome.PENDING, AgentWelcomePageOutcome.NOT_OFFERED)
  }

  fun welcomePageShown() {
    currentWelcomePage.value = AgentWelcomePageOutcome.SHOWN
  }

  fun setupCompleteShown() {
    currentStep.compareAndSet(AgentJunieOnboardingStep.SETUP_COMPLETE, AgentJunieOnboardingStep.HIDDEN)
  }
}
