/*
 * Defines the contract a runtime backend implements to serve agent sessions identified by
 * SessionRef: lifecycle notices, prompt sending and cancelling, goal control, forking,
 * authentication and launch preparation. Of the members declared here, only handles,
 * connectOnRestore, sendPrompt, configurableProviders and prepareLaunch have no default. Every
 * other member falls back to a no-op, false, true, null, an empty set or an Unsupported result, so
 * an adapter takes on each capability by overriding it. handles reports whether this adapter owns
 * a given ref.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration

@ApiStatus.Internal
interface AgentSessionRuntimeAdapter : AgentLaunchTargetOwner {
  /** Whether this adapter owns [ref] for runtime behavior. */
  fun handles(ref: SessionRef): Boolean

  /**
   * Whether this adapter owns a runtime already connected to the selected provider's [agentSessionId]
   * for [agentId].
   */
  fun drivesAgentSession(agentId: String, agentSessionId: String): Boolean = false

  /**
   * Retain, release and close are empty hooks by default, so an adapter that keeps no per-ref
   * state can ignore them.
   */
  fun runtimeRetained(ref: SessionRef) {}

  fun runtimeReleased(ref: SessionRef) {}

  fun runtimeClosed(ref: SessionRef) {}

  fun durableStateChanged(change: SessionRuntimeStateChange) {}

  /**
   * The default reports the close as finished at once and never uses timeout.
   */
  suspend fun closeRuntimeAndAwait(ref: SessionRef, timeout: Duration): Boolean = true

  /**
   * Returning null means this adapter prepares no archive step for the ref.
   */
  suspend fun prepareRuntimeArchive(ref: SessionRef, providerSessionId: String): AgentSessionArchiveOperation? = null

  fun connectOnRestore(ref: SessionRef)

  /**
   * The default treats every ref as always ready, so adapters that gate prompts must override
   * this.
   */
  fun isReadyForPrompt(ref: SessionRef): Boolean = true

  /**
   * Null means the adapter publishes no presentation state stream for the ref.
   */
  fun presentationState(ref: SessionRef): StateFlow<SessionRuntimePresentationState>? = null

  fun canReconnect(ref: SessionRef): Boolean = false

  /**
   * Abstract and nullable. A null result is returned as is, with no default meaning given here.
   */
  suspend fun sendPrompt(ref: SessionRef, request: SessionPromptRequest): SessionPromptAdmissionResult?

  suspend fun applyPromptPreference(ref: SessionRef, preference: SessionPromptPreference): SessionPromptPreferenceApplyResult =
    SessionPromptPreferenceApplyResult.Unsupported

  suspend fun controlGoal(ref: SessionRef, action: SessionGoalControlAction): Boolean = false

  suspend fun setGoal(ref: SessionRef, objective: String): Boolean = false

  fun supportedGoalControlActions(ref: SessionRef): Set<SessionGoalControlAction> = emptySet()

  fun agentVersion(ref: SessionRef): String? = null

  suspend fun cancelPrompt(ref: SessionRef): Boolean = false

  suspend fun stopAsyncTask(ref: SessionRef, asyncTaskId: String): Boolean = false

  fun canSteer(ref: SessionRef): Boolean = false

  fun canAuthenticate(ref: SessionRef): Boolean = false

  fun configurableProviders(ref: SessionRef): AirConfigurableLlmProviders?

  fun llmProxyAccessState(ref: SessionRef): AirLlmProxyAccessState = AirLlmProxyAccessState.Ready

  suspend fun retryLlmProxyAccess(ref: SessionRef): Boolean = false

  suspend fun restartRuntimeForAiSourceChange(ref: SessionRef): Boolean = false

  fun agentAuthIdentity(ref: SessionRef): AirAgentAuthIdentity? = null

  /**
   * Adds [request] to the runtime follow-up queue behind [authorizeDispatch]. Adapters without queued
   * follow-up support return [SessionFollowUpOutcome.Unsupported] and must not call [authorizeDispatch].
   */
  suspend fun injectFollowUp(
    ref: SessionRef,
    request: SessionPromptRequest,
    authorizeDispatch: suspend () -> Boolean = { true },
  ): SessionFollowUpOutcome = SessionFollowUpOutcome.Unsupported

  suspend fun handlePromptAction(ref: SessionRef, action: SessionPromptAction): Boolean = false

  fun canFork(ref: SessionRef): Boolean = false

  /**
   * By default this follows canFork, so every message is forkable exactly when the whole session
   * is.
   */
  fun canForkAt(ref: SessionRef, messageId: String): Boolean = canFork(ref)

  /**
   * turnId defaults to null. The base version forks nothing and reports false.
   */
  suspend fun fork(source: SessionRef, destination: SessionRef, title: String, turnId: String? = null): Boolean = false

  /**
   * Materializes an explicit external agent locator into [SessionRef].
   */
  suspend fun materializeExternalSession(request: SessionExternalMaterializationRequest): SessionExternalMaterializationOutcome =
    SessionExternalMaterializationOutcome.Unsupported

  /**
   * Abstract: each adapter must turn a launch request for the project into an outcome.
   */
  suspend fun prepareLaunch(
    project: Project,
    request: SessionLaunchRequest,
  ): SessionLaunchOutcome

  /**
   * Default no-op for adapters that hold nothing for a launch that was not used.
   */
  suspend fun releaseAbandonedLaunch(ref: SessionRef) {}
}
