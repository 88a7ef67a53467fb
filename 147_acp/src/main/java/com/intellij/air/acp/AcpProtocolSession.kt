/*
 * Binds one Air thread to an ACP client session and its connection, and turns prompt turns,
 * steering follow-ups, forks, authentication and prompt-preference changes into calls on that
 * connection. Every member reads from the single resources object given to the private
 * constructor. The telemetry accessors query the session controls, config options or side channel
 * on each call. Prompt turns run inside AcpSessionPrompt under a timed label and report runtime
 * facts back through ingest, which forwards them to the resources' fact sink.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethodId
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.shared.core.statistics.AgentTelemetryAiSource
import com.intellij.air.shared.core.statistics.AgentTelemetryFastMode
import com.intellij.air.shared.core.statistics.AgentTelemetryModelSelection
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionModeKind
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.toTelemetrySessionModeKind
import com.intellij.air.shared.llm.toTelemetryAiSource
import com.intellij.air.shared.prompt.toTelemetryReasoningEffort
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.StateFlow
import java.nio.file.Path

/**
 * ACP protocol-role owner for one Air thread.
 *
 * @property threadId stable Air thread identity owned by this protocol session.
 */
class AcpProtocolSession private constructor(
  val threadId: String,
  private val resources: AcpProtocolSessionResources,
) {
  suspend fun prepareFollowUp(
    request: SessionPromptRequest,
    steeringSupported: Boolean,
  ): AcpSteeringDispatch? {
    val owner = resources
    val capabilities = AcpSteeringCapabilities(steeringSupported)
    // Without steering support nothing is composed or resolved, and the method returns the
    // PrepareFollowUpUnsupported marker instead of a dispatch.
    if (!capabilities.supported) return PrepareFollowUpUnsupported
    // The supplement is built once and used twice: it decorates the request here and is also
    // handed to the steering sender below.
    val supplement = composeAcpPromptSupplement(
      request = request,
      threadId = threadId,
      projectPath = owner.projectDir.toString(),
    )
    val decoratedRequest = withAcpPromptSupplement(request, supplement)
    // Content blocks are resolved from the decorated request, so the supplement is included, and
    // are limited to what the agent's declared prompt capabilities allow.
    val prompt = resolveAcpContentBlocks(
      decoratedRequest,
      owner.connection.agentInfo.capabilities.promptCapabilities,
      owner.projectDir.toString(),
    )
    val params = buildAcpSteeringRequestParams(
      sessionId = owner.clientSession.sessionId,
      prompt = prompt,
    )
    // The dispatch keeps the original, undecorated request next to the sender that holds the
    // prepared steering params.
    return PrepareFollowUpDispatch(
      steeringSender = PrepareFollowUpSteeringSender(supplement, owner, params),
      capabilities = capabilities,
      originalRequest = request,
    )
  }

  /**
   * Reports only whether the side channel's agent process is active, not whether a prompt turn is
   * running.
   */
  internal fun isConnected(): Boolean = resources.connection.sideChannel.isProcessActive

  internal fun sessionModeKindForTelemetry(agentId: AcpAgentId): AgentTelemetrySessionModeKind {
    return currentSessionModeKind(
      session = resources.clientSession.toAcpSessionControls(),
      agentId = agentId,
    ).toTelemetrySessionModeKind()
  }

  internal fun aiSourceForTelemetry(): AgentTelemetryAiSource =
    resources.connection.sideChannel.effectiveAiSourceKind.toTelemetryAiSource()

  /**
   * When no live model id exists, normalizeModel receives null instead of a base id.
   */
  internal fun modelForTelemetry(): String =
    AirAgentStatistics.normalizeModel(liveModelId()?.let(::baseModelId))

  /** Current base model id of the live session. */
  internal fun priceModelId(): String? = liveModelId()?.let(::baseModelId)

  /** Current raw model id of the live session. */
  internal fun rawModelId(): String? = liveModelId()

  /** Classifies the live model against the provider's declared default. */
  internal fun modelSelectionForTelemetry(snapshot: AcpConnectionSnapshot): AgentTelemetryModelSelection {
    // Either id missing gives UNKNOWN. Otherwise the two base ids are compared ignoring case, so a
    // default of "sonnet" and a live "Sonnet" count as AGENT_DEFAULT, while any other pair counts
    // as CUSTOM.
    val defaultModel = snapshot.agentDefaultModelId?.let(::baseModelId) ?: return AgentTelemetryModelSelection.UNKNOWN
    val live = liveModelId()?.let(::baseModelId) ?: return AgentTelemetryModelSelection.UNKNOWN
    return if (live.equals(defaultModel, ignoreCase = true)) {
      AgentTelemetryModelSelection.AGENT_DEFAULT
    } else {
      AgentTelemetryModelSelection.CUSTOM
    }
  }

  private fun liveModelId(): String? =
    currentModelId(resources.clientSession.toAcpSessionControls())

  /**
   * A session with no reasoning option reports UNKNOWN instead of a default effort.
   */
  internal fun reasoningEffortForTelemetry(): AgentTelemetryReasoningEffort =
    resources.clientSession.reasoningOption()
      ?.let { currentReasoningEffort(it).toTelemetryReasoningEffort() }
      ?: AgentTelemetryReasoningEffort.UNKNOWN

  internal fun fastModeForTelemetry(): AgentTelemetryFastMode {
    // Only the first config option that matches the fast-mode predicate is used. With no such
    // option the mode is UNSUPPORTED, and otherwise its current flag maps to ON or OFF.
    val option = resources.clientSession.configOptionsOrEmpty().firstOrNull(::isAcpFastModeOption)
      ?: return AgentTelemetryFastMode.UNSUPPORTED
    return if (option.currentFastModeFlag()) AgentTelemetryFastMode.ON else AgentTelemetryFastMode.OFF
  }

  internal fun agentAuthStatus(): StateFlow<AcpAuthStatus> = resources.connection.sideChannel.authStatus

  internal fun handleAgentRefusal(reason: String?) {
    resources.connection.sideChannel.handleAgentRefusal(reason)
  }

  /** Authenticates this session's ACP connection with the given method. */
  internal suspend fun authenticate(
    methodId: String,
    urlPresenter: AcpAuthUrlPresenter,
  ) {
    resources.connection.authenticate(AuthMethodId(methodId), urlPresenter)
  }

  suspend fun fork(forkPoint: AcpSessionForkPoint? = null, destinationDirectory: Path? = null): String? {
    val owner = resources
    val sessionCapabilities = owner.connection.agentInfo.capabilities.sessionCapabilities
    // Forking is attempted only when the agent advertises the session/fork capability. Otherwise a
    // warning is logged and null is returned.
    if (sessionCapabilities.fork == null) {
      LOG.warn("Cannot fork provider session ${owner.clientSession.sessionId}: session/fork is unsupported")
      return null
    }
    // The fork runs in the destination directory if one is given, and in the project directory if
    // not, and it carries over the session's additional roots.
    return owner.connection.forkSession(
      sessionId = owner.clientSession.sessionId,
      cwd = (destinationDirectory ?: owner.projectDir).toString(),
      additionalDirectories = owner.additionalRoots,
      forkPoint = forkPoint,
    )
  }

  /**
   * Passed to AcpSessionPrompt as a function reference; the turnId is optional, so facts may be
   * sent without a turn.
   */
  private suspend fun ingest(fact: AcpSessionRuntimeFact, turnId: TurnId? = null) {
    resources.runtimeFactSink.send(fact, turnId)
  }

  suspend fun prompt(
    request: SessionPromptRequest,
    turnId: TurnId,
    snapshot: AcpConnectionSnapshot,
  ): AcpPromptResult = timed(
    "send prompt turn",
    AcpSessionPrompt(
      request = request,
      threadId = threadId,
      turnId = turnId,
      resources = resources,
      snapshot = snapshot,
      ingest = ::ingest,
    ),
  )

  suspend fun applyPromptPreference(
    preference: SessionPromptPreference,
    ownerService: AcpReadyConnectionHandle,
    snapshot: AcpConnectionSnapshot,
  ): SessionPromptPreferenceApplyResult {
    // Throws IllegalStateException with this message if the client session is null. The last
    // argument tells the session whether the preference targets reasoning effort.
    val session = checkNotNull(resources.clientSession) { "ACP session is not connected" }
    return session.applyPromptPreference(
      preference,
      ownerService,
      snapshot,
      preference.target.kind == SessionPromptPreferenceKind.ReasoningEffort,
    )
  }

  private companion object {
    private val LOG = logger<AcpProtocolSession>()
    private const val DEFAULT_MODEL_NAME: String = "Default"
    private const val ACP_SESSION_MODEL_OPTION_ID: String = "session.model"
    private const val ACP_SESSION_MODE_OPTION_ID: String = "session.mode"
  }
}
