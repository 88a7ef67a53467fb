/*
 * Builds the agents welcome screen state from agent presentations, the onboarding answer, any
 * running sign-in and icon refresh ticks. It also folds the onboarding answer with composer
 * readiness into a completion flag. Both flows are shared eagerly in the given scope, and logIn
 * keeps at most one sign-in in loginJob.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.AgentComposerReadiness
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

import javax.swing.Icon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AgentsWelcomeViewModel internal constructor(
    private val scope: CoroutineScope,
    presentations: StateFlow<AgentManagementPresentation>,
    onboardingAnswer: StateFlow<Boolean?>,
    iconUpdates: Flow<*>,
    readyComposers: Flow<Map<AgentComposerReadiness, AgentId>>,
    private val iconOf: (AgentLaunchTargetId, AgentId?) -> Icon,
    private val signIn: suspend () -> Unit,
) {
    /**
     * Holds the sign-in job in flight, or null; a non-null value makes the login state RUNNING.
     */
    private val loginJob = MutableStateFlow<Job?>(null)

    /**
     * Values from iconUpdates are ignored; each one only rebuilds offers so iconOf is asked again
     * for icons.
     */
    val state: StateFlow<AgentsWelcomeState> = combine(
        presentations, onboardingAnswer, loginJob, iconUpdates
    ) { presentation, answer, login, _ ->
        AgentsWelcomeState(
            login = when {
                // A true answer wins over a running sign-in; false and null fall through to the
                // job check.
                answer == true -> AgentsWelcomeLogin.COMPLETE
                login != null -> AgentsWelcomeLogin.RUNNING
                else -> AgentsWelcomeLogin.OFFERED
            },
            offers = presentation.agentsWelcomeOffers(iconOf),
            moreAgents = presentation.agentsWelcomeMoreAgentIcons(iconOf),
        )
    }.stateIn(scope, SharingStarted.Eagerly, AgentsWelcomeState())

    /** Folds the onboarding answer and composer readiness into the onboarding
     * state and exposes whether onboarding is complete. */
    val onboardingComplete: StateFlow<Boolean> = onboardingAnswer
        .combine(readyComposers, ::Pair)
        .runningFold(AgentsWelcomeOnboarding()) { state, (answer, readyComposers) ->
            state.next(answer, readyComposers)
        }
        .map { it.isComplete }
        .stateIn(scope, SharingStarted.Eagerly, false)

    fun logIn() {
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                signIn()
            } finally {
                // Clears the slot only if it still holds this coroutine's own job, even on failure
                // or cancellation.
                loginJob.compareAndSet(currentCoroutineContext()[Job], null)
            }
        }
        // The lazy start keeps the job from running before it owns the slot; a loser is cancelled
        // before signIn runs.
        if (loginJob.compareAndSet(null, job)) job.start() else job.cancel()
    }
}
