/*
 * Declares the backend contract for terminal session state keyed by SessionRef. Callers create a
 * session and prepare a launch. They then report lifecycle events such as claim, started, output,
 * exited and closed, each tagged with a generation and usually a frontend instance id. Each call
 * answers with a Boolean or an outcome type. State and changes are exposed as Flows for one
 * session or all of them. The companion resolves the implementation from the application service
 * container, either eagerly with a throw when it is missing or asynchronously with null.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.terminal.SessionTerminalCloseReason
import com.intellij.air.shared.session.terminal.SessionTerminalExitReason
import com.intellij.air.shared.session.terminal.SessionTerminalLaunchPlan
import com.intellij.air.shared.session.terminal.SessionTerminalPrompt
import com.intellij.air.shared.session.terminal.SessionTerminalState
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/** Mutable authority for backend-owned terminal session state and stale lifecycle fencing. */
@ApiStatus.Internal
interface AgentTerminalSessionStateService {
  val backendEpoch: String

  val changes: Flow<AgentTerminalStateChange>

  suspend fun create(ref: SessionRef): Boolean

  /**
   * The expected generation, requester id, prompts and resume intent all default to null or empty,
   * so a plain launch needs only the ref, spec and plan.
   */
  suspend fun prepareLaunch(
    ref: SessionRef,
    launchSpec: AgentThreadLaunchSpec,
    plan: SessionTerminalLaunchPlan,
    expectedGeneration: Long? = null,
    requesterFrontendInstanceId: String? = null,
    prompts: List<SessionTerminalPrompt> = emptyList(),
    resume: AgentTerminalResumeIntent? = null,
  ): AgentTerminalPrepareOutcome

  suspend fun relaunch(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String,
  ): Boolean

  suspend fun queuePrompt(
    ref: SessionRef,
    generation: Long,
    prompt: SessionTerminalPrompt,
  ): Boolean

  suspend fun promptDelivered(
    ref: SessionRef,
    promptToken: String,
    generation: Long? = null,
    frontendInstanceId: String? = null,
    providerTurnId: String? = null,
  ): Boolean

  suspend fun promptFailed(
    ref: SessionRef,
    generation: Long,
    promptToken: String,
    attempt: Int,
    failureMessage: String,
    retryable: Boolean,
    frontendInstanceId: String? = null,
  ): Boolean

  suspend fun retryPrompt(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String?,
    promptToken: String,
  ): Boolean

  suspend fun claim(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String,
    clientId: String,
  ): AgentTerminalClaimOutcome

  suspend fun started(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String,
    processId: Long? = null,
  ): Boolean

  suspend fun recordCwd(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String,
    cwd: String,
  ): Boolean

  suspend fun outputObserved(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String,
  ): Boolean

  suspend fun present(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String,
    attached: Boolean,
  ): Boolean

  suspend fun rebindThread(
    ref: SessionRef,
    generation: Long,
    expectedThreadIdentity: String,
    agentSessionId: AgentSessionId? = null,
  ): Boolean

  suspend fun bindAgentAddress(
    ref: SessionRef,
    agentSessionId: AgentSessionId,
  ): Boolean

  suspend fun awaitingAgentAddress(
    projectDirectory: String,
    agentId: String,
  ): List<AgentTerminalAddressWait>

  suspend fun terminalSessionOf(
    agentId: String,
    agentSessionId: AgentSessionId,
  ): SessionRef?

  suspend fun exited(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String?,
    reason: SessionTerminalExitReason,
  ): Boolean

  suspend fun closed(
    ref: SessionRef,
    generation: Long,
    frontendInstanceId: String?,
    reason: SessionTerminalCloseReason,
    processId: Long? = null,
  ): Boolean

  suspend fun requestClose(
    ref: SessionRef,
    generation: Long,
    reason: SessionTerminalCloseReason,
  ): Boolean

  suspend fun abandon(ref: SessionRef)

  suspend fun state(ref: SessionRef): SessionTerminalState

  /**
   * This is not suspending because it only builds the Flow. Any suspension happens when a caller
   * collects it.
   */
  fun observe(ref: SessionRef): Flow<SessionTerminalState>

  fun observeAll(): Flow<Map<SessionRef, SessionTerminalState>>

  /**
   * Like ownerClientGone, this is a plain function, so it can be called outside a coroutine.
   */
  fun isOwnerAlive(state: SessionTerminalState): Boolean

  fun ownerClientGone(clientId: String)

  /**
   * The default body does nothing and returns false, so an implementation that doesn't override it
   * reports every escape request as false.
   */
  suspend fun requestEscape(
    ref: SessionRef,
    generation: Long,
    commandId: String,
  ): Boolean = false

  /**
   * The default body is a no-op, so overriding is optional.
   */
  suspend fun cancelPromptDelivery(
    ref: SessionRef,
    promptToken: String,
  ) = Unit

  companion object {
    /**
     * The lookup runs on every access, with no caching. It throws a RuntimeException naming the
     * class, its classloader and the current ClientId when no implementation is registered.
     */
    val instance: AgentTerminalSessionStateService
      get() {
        val javaClass = AgentTerminalSessionStateService::class.java
        return ApplicationManager.getApplication().getService(javaClass)
          ?: throw RuntimeException("Cannot find service ${javaClass.name} (classloader=${javaClass.classLoader}, client=${ClientId.currentOrNull})")
      }

    /**
     * This suspending variant returns null instead of throwing when the service isn't defined. The
     * application is cast to ComponentManagerEx to reach the async lookup.
     */
    suspend fun instanceIfDefined(): AgentTerminalSessionStateService? =
      (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsyncIfDefined(AgentTerminalSessionStateService::class.java)
  }
}
