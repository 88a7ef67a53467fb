/*
 * Runs one cloud agent session on the local side. Facts from the cloud connection are tagged with
 * a turn and a connection generation, then queued through an ingress sink. A fact processor
 * handles them, and its durable effects become session-analysis and project-file change
 * notifications on the event log. Before binding, the cloud agent session id is tied to this local
 * thread through the identity registry, and a runtime-bound event records the launch details.
 * Settling the initial prompt turn runs under one lock against the shared active turn state, which
 * either finishes the turn at once or keeps its outcome for later.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpRuntimeFactEffects
import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.AcpRuntimeFactResult
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.AcpSessionRuntimeFactProcessor
import com.intellij.air.acp.AcpSessionRuntimeFactSink
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.dropReason
import com.intellij.air.acp.effects
import com.intellij.air.acp.normalizeAcpProjectFileChangeEvidence
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpExactProjectFileChangeEvidence
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AirCloudSessionRuntime private constructor(
  val launched: AirCloudLaunchedSession,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver,
  private val telemetry: AirCloudSessionTelemetry,
  agentSessionId: String?,
  private val pathKey: SessionLogPathKey,
) {
  /**
   * The binding's id serves as the local identity and as the fallback physical session id for
   * analysis notifications.
   */
  val threadId: SessionId = launched.binding.id
  private val localIdentity = LocalSessionIdentity(threadId)
  private val eventLog = SessionEventLog.getInstance(launched.binding.projectNotificationsService)
  /**
   * Guards the read-then-set of activeTurnState in the settle methods, so two settles cannot both
   * clear or overwrite it.
   */
  private val ingressLock = Any()
  /**
   * Starts at 0. ingest and settleInitialPrompt read its current value as their default
   * generation, so a fact is stamped with whichever connection is current at the moment of the
   * call.
   */
  private val connectionGeneration = AtomicLong(0L)
  private val writer = AcpSessionEventWriter(launched.binding.collector)
  private val processor = AcpSessionRuntimeFactProcessor(
    threadId = threadId,
    agentId = CLOUD_AGENT_ID,
    launchTargetId = CLOUD_LAUNCH_TARGET_ID,
    pathKey = pathKey,
    writer = writer,
  )
  /**
   * Warnings reported by the ingress go to telemetry together with the operation context they
   * occurred in.
   */
  private val ingress: AcpSessionRuntimeFactSink = AcpSessionRuntimeFactIngress(processor) { context, warning ->
    telemetry.runtimeWarning(context, warning)
  }
  private val state: StateFlow<AirCloudConnectionState> =
    MutableStateFlow<AirCloudConnectionState>(AirCloudConnectionState.Starting)
  /**
   * Volatile, so a value set on one thread is seen by attachMethod and the binding steps when they
   * run on another.
   */
  @Volatile
  var agentSessionId: String? = agentSessionId
  /**
   * Holds an ActiveTurnState that is replaced by copies rather than mutated; the settle methods
   * read and replace it only while holding ingressLock.
   */
  private val activeTurnState = AtomicReference(ActiveTurnState())

  /**
   * Passed to operationContext to say what a fact is attributed to; the runtime-bound record uses
   * NONE.
   */
  internal enum class TurnAttribution {
    CALLBACK_UPDATE,
    CALLBACK_INTERACTION,
    INITIAL_PROMPT,
    NONE,
  }

  /**
   * Load when a cloud agent session id is already known, New when it is null.
   */
  private fun attachMethod(): AirCloudAttachMethod = when {
    agentSessionId != null -> AirCloudAttachMethod.Load
    else -> AirCloudAttachMethod.New
  }

  suspend fun associateRuntimeSessionIdentity() {
    // Throws IllegalStateException when no agent session id is set, so this must run only after
    // one is known.
    val sessionId = checkNotNull(agentSessionId)
    val localIdentity = localIdentity
    val agentIdentity = namespaceResolver.resolveIdentity(
      agentId = CLOUD_AGENT_ID,
      sessionId = AgentSessionId(sessionId),
      projectPath = pathKey.projectPath,
    )
    // Found and NotFound both let the binding go ahead; only Conflict refuses it.
    when (val result = sessionIdentityRegistry.associate(localIdentity, agentIdentity)) {
      is SessionIdentityLookup.Found,
      SessionIdentityLookup.NotFound,
      -> Unit

      is SessionIdentityLookup.Conflict -> {
        // This thread's own identity is filtered out, so a conflict listing this thread and one
        // other session names only the other one.
        val conflictingLocalSessionIds = result.localIdentities
          .filter { it != localIdentity }
          .joinToString { "'${it.cloudSessionId}'" }
        AirCloudRuntime.LOG.warn(
          "[$threadId] cloud binding refused: agent session " +
            "${agentIdentity.sessionId.value} belongs to $conflictingLocalSessionIds"
        )
        // Throws IllegalStateException, so the caller's binding fails instead of continuing with a
        // shared agent session.
        error("The cloud agent session identity belongs to another local session")
      }
    }
  }

  private fun recordRuntimeSessionBound(generation: ConnectionGeneration) {
    // Optional keys are left out rather than written as null: taskId and remoteBranch appear only
    // when present, and runConcluded appears only when true. The agentSessionId check throws if no
    // id is set.
    writer.runtimeSessionBound(
      operationContext(generation, TurnAttribution.NONE),
      buildJsonObject {
        put("runtimeKind", "Acp")
        put("agentId", CLOUD_AGENT_ID)
        put("launchTargetId", CLOUD_LAUNCH_TARGET_ID)
        put("agentSessionId", checkNotNull(agentSessionId))
        launched.taskId?.let { put("taskId", it) }
        put("organizationId", launched.credentials.organizationId)
        put("jcpEnvironmentId", launched.credentials.jcpEnvironmentId)
        launched.target?.branch?.let { branch -> put("remoteBranch", branch) }
        if (launched.runConcluded) {
          put("runConcluded", true)
        }
      }
    )
  }

  private fun ingest(
    event: AcpSessionRuntimeFact,
    turnId: TurnId,
    generation: ConnectionGeneration = ConnectionGeneration(connectionGeneration.get()),
  ) {
    // Facts pass through the ingress queue rather than processFact directly; the result of
    // tryEnqueue is not checked here.
    ingress.tryEnqueue(operationContext(generation, turnId), event, null)
  }

  // A request id is only issued when the agent supports file change reports.
  private fun newAgentFileChangeReportRequestId(session: AttachedSession): String? =
    UUID.randomUUID().toString().takeIf { session.connection.agentCapabilities.agentFileChangeReport }

  private fun processFact(
    context: AcpOperationContext,
    fact: AcpSessionRuntimeFact,
  ): AcpRuntimeFactResult {
    // Processing is synchronous, and effects are applied before returning, so the caller can
    // inspect dropReason afterwards.
    val result = processor.process(context, fact)
    applyIngressEffects(result.effects)
    if (result.dropReason == null && fact is AcpSessionRuntimeFact.SessionUpdateReceived &&
      fact.mode == AcpRuntimeFactMode.LIVE
    ) {
      // Only a live update that was not dropped counts as the first update.
      telemetry.firstUpdate(context)
    }
    return result
  }

  private fun applyIngressEffects(effects: AcpRuntimeFactEffects) {
    // The physical session id falls back to threadId when the effects do not name one.
    effects.durableDerived.sessionAnalysisInvalidationScopeId?.let { attributionScopeId ->
      eventLog.fireSessionAnalysisChanged(
        threadId = threadId,
        agentId = CLOUD_AGENT_ID,
        launchTargetId = CLOUD_LAUNCH_TARGET_ID,
        attributionScopeId = attributionScopeId,
        physicalSessionId = effects.durableDerived.sessionAnalysisInvalidationPhysicalSessionId
          ?: threadId,
      )
    }
    effects.durableDerived.projectFileChangeEvidence?.let { evidence ->
      val changedPaths = (normalizeAcpProjectFileChangeEvidence(pathKey, evidence) as? AcpExactProjectFileChangeEvidence)
        ?.paths
      eventLog.fireProjectFilesChanged(
        threadId = threadId,
        changedPaths = changedPaths,
      )
    }
  }

  private fun ingest(
    event: AcpSessionRuntimeFact,
    attribution: TurnAttribution,
    generation: ConnectionGeneration = ConnectionGeneration(connectionGeneration.get()),
  ) {
    ingress.tryEnqueue(operationContext(generation, attribution), event, null)
  }

  /**
   * The default turnResult is computed from terminalFact before the lock is taken. With
   * recordWithoutActiveTurn, the fact is processed even when no initial prompt turn is pending,
   * and telemetry and turn state are then left alone.
   */
  private fun settleInitialPrompt(
    terminalFact: AcpSessionRuntimeFact,
    generation: ConnectionGeneration = ConnectionGeneration(connectionGeneration.get()),
    recordWithoutActiveTurn: Boolean = false,
    turnResult: AirCloudTurnResult = resolveTurnResult(terminalFact),
  ) {
    synchronized(ingressLock) {
      val state = activeTurnState.get()
      val initialPromptTurn = state.initialPromptTurn
      if (initialPromptTurn == null && !recordWithoutActiveTurn) {
        return
      }
      // There is no turn id. The logical turn id comes from the pending initial turn and is null
      // when recording without one.
      val context = newOperationContext(
        generation = generation,
        turnId = null,
        logicalTurnId = initialPromptTurn?.logicalTurnId,
      )
      try {
        val processed = processFact(context, terminalFact)
        // The turn is cleared only when the processor accepted the fact, so a dropped fact leaves
        // the turn pending for a later settle.
        if (processed.dropReason == null && initialPromptTurn != null) {
          finishTurnTelemetry(context, turnResult)
          activeTurnState.set(state.copy(
            initialPromptTurn = null,
            deferredInitialPromptOutcome = null,
          ))
        }
      } catch (throwable: Throwable) {
        // Failures are logged and swallowed, which leaves the turn state unchanged.
        AirCloudRuntime.LOG.warn(
          "[$threadId] could not settle the initial cloud prompt turn",
          throwable
        )
      }
    }
  }

  private fun settleOrDeferInitialPrompt(
    outcome: WorkingGroupOutcome,
    generation: ConnectionGeneration,
  ) {
    synchronized(ingressLock) {
      val state = activeTurnState.get()
      if (state.initialPromptTurn == null) {
        return
      }
      // The outcome is settled at once only when no other prompt turns are active and no deferral
      // until attach is requested.
      if (state.promptTurns.isEmpty() && !state.deferRestoredInitialPromptOutcomeUntilAttach) {
        // Taking ingressLock again inside settleInitialPrompt is allowed because JVM monitors are
        // reentrant.
        settleInitialPrompt(AcpSessionRuntimeFact.PromptFinished(outcome), generation = generation)
        return
      }
      // Only the first outcome from the current connection is kept. For example, with the counter
      // at 3 an outcome from generation 2 is ignored, and so is a second outcome once one is
      // already stored.
      if (
        generation == ConnectionGeneration(connectionGeneration.get()) &&
        state.deferredInitialPromptOutcome == null
      ) {
        activeTurnState.set(state.copy(deferredInitialPromptOutcome = outcome))
      }
    }
  }
}
