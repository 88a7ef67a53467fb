/*
 * Keeps one cloud ACP runtime per local thread in the shared map of AirCloudRuntimesHolder. Each
 * slot moves from Reserved (a new launch or an import is in flight) or Restoring (a reattach whose
 * deferred prompt senders await) to Live. New launches write the thread-created, user-message and
 * thread-started events, then start the cloud run in the holder's scope. Restores reattach to a
 * bound run that has not concluded, and imports turn an external cloud session into a local
 * thread. Slot changes use putIfAbsent, or replace and remove with an expected value, so a
 * concurrent close wins and the losing path closes its own runtime.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpSessionIdentityRegistryDelegate
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionExternalMaterializationOutcome
import com.intellij.air.backend.session.api.SessionExternalMaterializationRequest
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLaunchOutcome
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.sessionRef
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.SessionPromptTranscriptCodec
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionRuntimeBinding
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import io.ktor.client.HttpClient
import io.ktor.client.engine.java.Java
import io.ktor.client.plugins.websocket.WebSockets
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Launches, drives and tears down the cloud ACP runtimes, one per local thread, kept in
 * [AirCloudRuntimesHolder].
 */
public class AirCloudSessionRuntimeAdapter(
  private val launcher: AirCloudSessionLauncher = AirCloudSessionLauncher(),
  private val connectorFactory: (AirCloudCredentials) -> AirCloudConnector = { credentials ->
    AirCloudWebSocketConnector(credentials, HttpClient(Java) { install(WebSockets) })
  },
  private val cloudRunsEnabled: () -> Boolean = cloudRunsEnabledFrom(AirCloudFeatureFlags),
  private val credentialsResolver: suspend () -> AirCloudCredentials = defaultCredentialsResolver(),
  private val rememberEnvironmentConfig: (repositoryUrl: String, requestedValue: String) -> Unit =
    rememberEnvironmentConfigDefault(),
  private val rememberAgentOption: (repositoryUrl: String, requestedValue: String?) -> Unit = rememberAgentOptionDefault(),
  private val newSessionId: () -> SessionId = newSessionIdFrom(StructuredSessionLaunchSpecs),
  private val materializationCoordinator: () -> AirCloudSessionMaterializationCoordinator = {
    service<AirCloudSessionMaterializationCoordinator>()
  },
  private val sessionIdentityRegistry: SessionIdentityRegistryService = AcpSessionIdentityRegistryDelegate,
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
) : AgentSessionRuntimeAdapter {

  // Only the cloud launch target is served by this adapter; every other target belongs to other
  // adapters.
  override fun supports(targetId: AgentLaunchTargetId): Boolean =
    targetId == CLOUD_LAUNCH_TARGET_ID

  // True for a slot of any kind, including Reserved and Restoring, so a thread whose launch or
  // restore is still in flight already counts as handled.
  override fun handles(ref: SessionRef): Boolean = ref in runtimes()

  // False when there is no slot, the slot yields no runtime, or that runtime is not attached; a
  // Reserved slot therefore never reports ready.
  override fun isReadyForPrompt(ref: SessionRef): Boolean =
    runtimes()[ref]?.runtimeOrNull()?.isAttached == true

  // Null when the ref has no slot or its slot yields no runtime.
  override fun presentationState(ref: SessionRef): StateFlow<SessionRuntimePresentationState>? =
    runtimes()[ref]?.runtimeOrNull()?.presentationState

  // Reattaches to a persisted, unconcluded cloud run when the thread is restored.
  override fun connectOnRestore(ref: SessionRef) {
    // With cloud runs disabled no slot is created, so the thread stays unhandled and canReconnect
    // can still offer a reconnect later.
    if (!cloudRunsEnabled()) return
    // Only a binding that passes restorableCloudBinding is reattached; anything else leaves the
    // map untouched.
    val binding = restorableCloudBinding(ref) ?: return
    // The returned deferred is ignored here; restoration proceeds in the holder's scope and prompt
    // senders await it through awaitRuntimeForPrompt.
    ensureRestoration(ref, binding)
  }

  /**
   * The single idempotent carrier for one restoration attempt. It starts restoration only when no slot
   * exists, atomically publishing a `Restoring` slot first. An existing restoration is shared; reserved
   * and live slots return null.
   */
  private fun ensureRestoration(
    ref: SessionRef,
    binding: SessionRuntimeBinding,
  ): CompletableDeferred<AirCloudSessionRuntime?>? {
    val holder = service<AirCloudRuntimesHolder>()
    val map = holder.runtimes
    // The loop repeats only when putIfAbsent loses a race, so the next pass sees the winner's slot
    // and returns from one of the other branches.
    while (true) {
      when (val slot = map[ref]) {
        null -> {
          // The new attempt has an incomplete deferred and no staged runtime yet; restore later
          // stores a copy that carries the runtime.
          val attempt = AirCloudRuntimeSlot.Restoring(CompletableDeferred())
          // Only the caller whose putIfAbsent succeeds launches restore, so concurrent callers
          // share one attempt and its deferred.
          if (map.putIfAbsent(ref, attempt) == null) {
            // Restoration runs in the holder's scope rather than the caller's, so cancelling a
            // waiting prompt sender does not abort the reattach.
            holder.scope.launch {
              restore(ref, binding, attempt)
            }
            return attempt.attached
          }
          // Raced another claimer: re-read and defer to whatever owns the slot now.
        }
        is AirCloudRuntimeSlot.Restoring -> return slot.attached
        // A fresh launch owns the slot, or the thread is live: restoration must not stack on it.
        AirCloudRuntimeSlot.Reserved, is AirCloudRuntimeSlot.Live -> return null
      }
    }
  }

  // Resolves credentials, checks them against the binding, builds and stages a runtime, starts it
  // and waits for its first Attached or Failed state. Every exit completes attempt.attached: with
  // the runtime on attach, otherwise with null. Each early exit also removes the slot, so a later
  // call can try again.
  private suspend fun restore(
    ref: SessionRef,
    binding: SessionRuntimeBinding,
    attempt: AirCloudRuntimeSlot.Restoring,
  ) {
    val holder = service<AirCloudRuntimesHolder>()
    val credentials =
      try {
        // Credential resolution may suspend or throw; a cancellation drops the slot and is
        // rethrown, so the attempt never stays published without a worker.
        credentialsResolver()
      }
      catch (cancelled: CancellationException) {
        removeRestoration(ref, attempt)
        throw cancelled
      }
      catch (@Suppress("IncorrectCancellationExceptionHandling") error: Throwable) {
        // Any other failure removes the slot, releases waiters with null and writes a system
        // message plus a cloud-reattach-failed waiting event.
        LOG.warn("[$ref] cloud reattach could not resolve credentials", error)
        removeRestoration(ref, attempt)
        reportReattachFailure(ref, "Could not reconnect the cloud run: ${error.message}")
        return
      }

    // The binding records which organization and JCP environment own the run; if either differs
    // from the active credentials, the reattach is refused without opening a connection.
    if (credentials.organizationId != binding.organizationId || credentials.jcpEnvironmentId != binding.jcpEnvironmentId) {
      LOG.warn(
        "[$ref] refusing a cloud reattach: the active organization/JCP installation does not own the session this row was bound to"
      )
      removeRestoration(ref, attempt)
      reportReattachFailure(
        ref,
        "This cloud run belongs to a different organization or JCP installation. " +
        "Switch back to reconnect, or open it from Air Web."
      )
      return
    }

    // The turns still open in the log are handed to the runtime together with launch data built
    // from the binding's task and agent session ids.
    val activePromptTurns = getSessionLog(ref).activePromptTurns(getSessionId(ref))
    val launchData = AirCloudLaunchedSession(binding.taskId, binding.agentSessionId, credentials)
    val runtime =
      try {
        AirCloudSessionRuntime(
          sessionRef = ref,
          scope = holder.scope,
          launchData = launchData,
          connector = connectorFactory(credentials),
          activePromptTurns = activePromptTurns,
          sessionIdentityRegistry = sessionIdentityRegistry,
          namespaceResolver = namespaceResolver,
        )
      }
      catch (cancelled: CancellationException) {
        removeRestoration(ref, attempt)
        throw cancelled
      }
      catch (@Suppress("IncorrectCancellationExceptionHandling") error: Throwable) {
        LOG.warn("[$ref] cloud reattach runtime could not be created", error)
        removeRestoration(ref, attempt)
        reportReattachFailure(ref, "Could not reconnect the cloud run: ${error.message}")
        return
      }

    // The staged copy carries the runtime; replacing by the expected attempt fails if
    // closeAndForget removed the slot or another writer changed it meanwhile.
    val staged = attempt.copy(runtime = runtime)
    if (!holder.runtimes.replace(ref, attempt, staged)) {
      // The thread was closed while the runtime was being created. Release only this staged runtime.
      LOG.info("[$ref] discarding a cloud reattach runtime whose thread was closed meanwhile")
      // Only this staged runtime is closed, and waiters get null instead of hanging on the
      // deferred.
      runtime.close()
      attempt.attached.complete(null)
      return
    }
    // The runtime starts only after the staged slot is published, so a concurrent closeAndForget
    // finds slot.runtime and closes it.
    runtime.start()
    // Waits for the initial `Attached`/`Failed` checkpoint before completing the awaiter.
    val restoreJob = holder.scope.launch {
      // Intermediate states are skipped; the job reacts only to the first Attached or Failed
      // value.
      val outcome = runtime.state.first {
        it is AirCloudConnectionState.Attached || it is AirCloudConnectionState.Failed
      }
      if (outcome is AirCloudConnectionState.Attached) {
        // On attach the staged slot is promoted to Live and waiters receive the runtime.
        promoteRestoredRuntime(ref, staged, runtime)
        return@launch
      }
      // `Failed` is terminal for this reattach: discard the runtime unless it has already been moved.
      if (runtimes().remove(ref, staged)) {
        runtime.close()
      }
      else if (runtimes()[ref] !== attempt) {
        runtime.close()
      }
      // Releases waiters with null; if the deferred was already completed, for example by
      // closeAndForget, this call has no effect.
      attempt.attached.complete(null)
    }
    // Once the deferred completes, for any reason, stop waiting for the checkpoint.
    attempt.attached.invokeOnCompletion { restoreJob.cancel() }
  }

  /**
   * Completes the awaiter with [readyRuntime] and converts the staged slot to `Live`, closing the staged
   * runtime if the slot was replaced or removed meanwhile.
   */
  internal fun promoteRestoredRuntime(
    ref: SessionRef,
    restoring: AirCloudRuntimeSlot.Restoring,
    readyRuntime: AirCloudSessionRuntime,
  ) {
    // Only a staged slot carries a runtime, so passing the unstaged attempt fails here.
    val runtime = checkNotNull(restoring.runtime)
    // Waiters receive readyRuntime before the slot turns Live.
    restoring.attached.complete(readyRuntime)
    // The Live slot replaces the staged one only if the map still holds that staged slot;
    // otherwise the runtime is closed.
    if (!runtimes().replace(ref, restoring, AirCloudRuntimeSlot.Live(runtime))) {
      runtime.close()
    }
  }

  private fun removeRestoration(ref: SessionRef, attempt: AirCloudRuntimeSlot.Restoring) {
    // The slot is removed only if this attempt still owns it, and waiters are released only in
    // that case, so a slot now owned by another path is left alone.
    if (runtimes().remove(ref, attempt)) {
      attempt.attached.complete(null)
    }
  }

  // Offered only when no slot exists at all and the log still holds a binding worth reattaching;
  // while a launch or restore is in flight the answer is false.
  override fun canReconnect(ref: SessionRef): Boolean =
    !handles(ref) && restorableCloudBinding(ref) != null

  /** The bound session worth reattaching: a cloud ACP binding naming an agent session, whose run has not concluded. */
  private fun restorableCloudBinding(sessionRef: SessionRef): SessionRuntimeBinding? {
    // The binding comes from the projection of this thread's log; a thread without a runtime
    // binding cannot be reattached.
    val binding = getSessionLog(sessionRef).projection(getSessionId(sessionRef)).runtimeBinding ?: return null
    // All four conditions must hold: ACP runtime, the cloud target, a run not concluded, and a
    // non-blank agent session id to attach to.
    return binding.takeIf {
      it.runtimeKind == RuntimeKind.Acp && it.launchTargetId == CLOUD_LAUNCH_TARGET_ID &&
      !it.runConcluded && !it.agentSessionId.isNullOrBlank()
    }
  }

  private fun reportReattachFailure(ref: SessionRef, reason: String) {
    // The waiting reason cloud-reattach-failed tells reattach failures apart from
    // cloud-import-failed and cloud-launch-failed.
    reportCloudFailure(ref, reason, waitingReason = "cloud-reattach-failed")
  }

  /**
   * Writes a system message and a waiting state for every active turn; the first active turn is
   * written last.
   */
  private fun reportCloudFailure(ref: SessionRef, message: String, waitingReason: String) {
    val writer = AcpSessionEventWriter(ref)
    val activeTurns = getSessionLog(ref).activePromptTurns(getSessionId(ref))
    // The system message is attached to the last active turn, or to no turn when none is active.
    val context = cloudLaunchOperationContext().copy(turnId = activeTurns.lastOrNull()?.turnId)
    val messageId = "system-${UUID.randomUUID()}"
    writer.message(
      context,
      EventSource.Runtime,
      messageId,
      buildJsonObject {
        put("messageId", messageId)
        put("role", "System")
        put("contentDelta", message)
      },
    )
    // For active turns a, b, c the waiting events go to b, c and then a, so the first turn's event
    // is written last; with no active turns a single event with a null turn id is written.
    val waitingTurnIds =
      if (activeTurns.isEmpty()) listOf(null)
      else activeTurns.drop(1).map { it.turnId } + activeTurns.first().turnId
    waitingTurnIds.forEach { turnId ->
      writer.threadWaiting(
        context.copy(turnId = turnId),
        buildJsonObject { put("reason", waitingReason) },
      )
    }
  }

  override fun runtimeClosed(ref: SessionRef) {
    // Closing the thread and abandoning a launch both go through the same atomic removal.
    closeAndForget(ref)
  }

  override suspend fun releaseAbandonedLaunch(ref: SessionRef) {
    closeAndForget(ref)
  }

  /** Removes and closes under one atomic map mutation, leaving no publishable stale slot. */
  private fun closeAndForget(sessionRef: SessionRef) {
    // The removal returns the previous slot, so exactly one caller receives it and closes whatever
    // runtime it held.
    when (val slot = runtimes().remove(sessionRef)) {
      is AirCloudRuntimeSlot.Restoring -> {
        slot.runtime?.close() // Or the staged runtime becomes a leak.
        slot.attached.complete(null) // Release prompt waiters instead of leaving them suspended.
      }
      is AirCloudRuntimeSlot.Live -> slot.runtime.close()
      // A Reserved slot holds no runtime yet; the launch or import path sees the slot gone when
      // its replace fails and closes its own runtime.
      AirCloudRuntimeSlot.Reserved, null -> Unit
    }
  }

  override suspend fun prepareLaunch(project: Project, request: SessionLaunchRequest): SessionLaunchOutcome {
    // The flag check comes before any reservation, so a refused launch leaves no slot behind.
    if (!cloudRunsEnabled()) {
      LOG.warn("[${request.threadId}] refusing a cloud launch: air.cloud.run.enabled is off")
      return SessionLaunchOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }
    val holder = serviceAsync<AirCloudRuntimesHolder>()
    val ref = request.sessionRef
    // Any existing slot makes this call a no-op that still reports Ready, so a repeated
    // prepareLaunch for the same thread never starts a second run.
    if (holder.runtimes.putIfAbsent(ref, AirCloudRuntimeSlot.Reserved) != null) {
      return SessionLaunchOutcome.Ready
    }
    // A launch needs an initial prompt with content to send; without one the reservation is
    // released by expected value and the launch fails as an internal error.
    val initialPrompt = request.initialPrompt?.takeIf { it.hasContentToSend }
      ?: run {
        holder.runtimes.remove(ref, AirCloudRuntimeSlot.Reserved)
        return SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
    val text = initialPrompt.text
    // The transcript shows displayText, falling back to the raw text when no display form is
    // given.
    val displayText = initialPrompt.displayText ?: text
    // Register the local identity before the cloud runtime is launched.
    sessionIdentityRegistry.ensureRegistered(ref.localIdentity)

    // The telemetry object supplies the event writer used for the setup events and is later handed
    // to the runtime.
    val telemetry = AirCloudSessionTelemetryImpl(
      sessionRef = ref,
      launchPreferences = request.initialPromptPreferences,
    )
    val writer = telemetry.writer
    val setupContext = cloudLaunchOperationContext()
    writer.threadCreated(
      setupContext,
      buildJsonObject {
        put("title", cloudThreadTitle(request))
        put("runtimeKind", "Acp")
        put("agentId", CLOUD_AGENT_ID)
        put("launchTargetId", CLOUD_LAUNCH_TARGET_ID)
        put("cwd", request.projectDirectory)
      },
    )

    // The user message id also serves as the turn id of the first prompt turn, and startRun
    // attaches it to the launch data as the initial prompt turn.
    val userMessageId = "user-${UUID.randomUUID()}"
    val promptContext = setupContext.copy(turnId = userMessageId)
    telemetry.ensureIdentity(promptContext)
    writer.message(
      promptContext,
      EventSource.User,
      userMessageId,
      buildJsonObject {
        put("messageId", userMessageId)
        put("role", "User")
        put("contentDelta", displayText)
        // Attachments and context items are both written from the same explicitContextItems list.
        SessionPromptTranscriptCodec.writeAttachments(this, initialPrompt.explicitContextItems)
        SessionPromptTranscriptCodec.writeContextItems(this, initialPrompt.explicitContextItems)
        SessionPromptTranscriptCodec.writePromptText(this, text, displayText)
        SessionPromptTranscriptCodec.writeSkills(this, initialPrompt.skills)
      },
    )
    // Thread-started points at the user message that opens the run.
    writer.threadStarted(promptContext, buildJsonObject { put("messageId", userMessageId) })

    // The cloud run is launched asynchronously, so Ready is returned while the slot is still
    // Reserved; startRun later swaps it for Live or removes it.
    holder.scope.launch { startRun(holder, ref, project, request, initialPrompt, userMessageId, telemetry) }
    return SessionLaunchOutcome.Ready
  }

  override suspend fun materializeExternalSession(request: SessionExternalMaterializationRequest): SessionExternalMaterializationOutcome? {
    // Other targets are reported Unsupported so another adapter may handle them, while a disabled
    // flag is a real failure for the cloud target.
    if (request.route.targetId != CLOUD_LAUNCH_TARGET_ID) return SessionExternalMaterializationOutcome.Unsupported
    if (!cloudRunsEnabled()) return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)

    // Source data is optional; a non-null value of another type fails this cast with a
    // ClassCastException.
    val sourceData = request.sourceData as AirCloudSessionData?
    val credentials = try {
      credentialsResolver()
    }
    catch (cancelled: CancellationException) {
      // Cancellation is rethrown so the caller's coroutine stops instead of seeing a provider
      // failure.
      throw cancelled
    }
    catch (@Suppress("IncorrectCancellationExceptionHandling") throwable: Throwable) {
      LOG.warn("[${request.ref}] cannot materialize a cloud external session: credentials unavailable", throwable)
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }

    // The coordinator receives the agent session id together with the organization and JCP
    // environment from the active credentials, and runs the materialization block.
    return materializationCoordinator().execute(
      agentSessionId = request.agentSessionId,
      organizationId = credentials.organizationId,
      jcpEnvironmentId = credentials.jcpEnvironmentId,
    ) {
      materializeCloudSession(
        request = request,
        cloudData = sourceData,
        credentials = credentials,
      )
    }
  }

  private suspend fun materializeCloudSession(
    request: SessionExternalMaterializationRequest,
    cloudData: AirCloudSessionData?,
    credentials: AirCloudCredentials,
  ): SessionExternalMaterializationOutcome {
    // Removes the slot whatever it holds, then closes the runtime; used on cancellation and on a
    // failed first attach.
    fun cleanupRuntime(
      holder: AirCloudRuntimesHolder,
      localRef: SessionRef,
      runtime: AirCloudSessionRuntime,
    ) {
      holder.runtimes.remove(localRef)
      runtime.close()
    }

    // Looks first in this project's event store for a thread already bound to the same agent
    // session, organization and environment, then in SessionEventLog at large.
    val existingSession = getSessionLog(request.ref).eventStore.sessionBoundToAgentSession(
      RuntimeKind.Acp,
      request.agentSessionId,
      CLOUD_LAUNCH_TARGET_ID,
      credentials.organizationId,
      credentials.jcpEnvironmentId,
    )?.let { SessionRef(request.ref.pathKey, it) }
      ?: SessionEventLog.findSessionBoundToAgentSession(
        runtimeKind = RuntimeKind.Acp,
        agentSessionId = request.agentSessionId,
        launchTargetId = CLOUD_LAUNCH_TARGET_ID,
        organizationId = credentials.organizationId,
        jcpEnvironmentId = credentials.jcpEnvironmentId,
      )
    // An existing binding is returned as Existing, so importing the same cloud session twice never
    // creates a second local thread.
    if (existingSession != null) {
      return SessionExternalMaterializationOutcome.Existing(existingSession.localSessionId, existingSession.pathKey)
    }

    val holder = service<AirCloudRuntimesHolder>()
    val requestedLocalRef = request.localIdentity?.toSessionRef()
    // A supplied local identity must live under the same path key as the request; a mismatch is
    // refused as an internal error.
    if (requestedLocalRef != null && requestedLocalRef.pathKey != request.ref.pathKey) {
      LOG.warn(
        "[${request.ref}] cannot materialize a cloud external session: local identity ${requestedLocalRef.pathKey} does not match ${request.ref.pathKey}",
      )
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // Without a requested local identity the import gets a freshly generated session id under the
    // request's path key.
    val localRef = requestedLocalRef ?: SessionRef(request.ref.pathKey, newSessionId().value)
    val agentIdentity =
      resolveIdentity(namespaceResolver, CLOUD_AGENT_ID, AgentSessionId(request.agentSessionId), localRef.localIdentity.projectDirectory)
    // A Conflict means the agent session identity is already associated with other local
    // identities; their ids are logged and the import fails before any event is written.
    val association = sessionIdentityRegistry.associate(localRef.localIdentity, agentIdentity)
    if (association is SessionIdentityLookup.Conflict) {
      LOG.warn(
        "[$localRef] cloud import refused: the agent session identity belongs to " +
          association.localIdentities.joinToString { it.localSessionId.value },
      )
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }

    val writer = AcpSessionEventWriter(localRef)
    val context = cloudLaunchOperationContext()
    writer.threadCreated(
      context,
      buildJsonObject {
        // A blank or missing title is left out of the thread-created payload.
        request.title?.takeIf { it.isNotBlank() }?.let { put("title", it) }
        put("runtimeKind", "Acp")
        put("agentId", CLOUD_AGENT_ID)
        put("launchTargetId", CLOUD_LAUNCH_TARGET_ID)
        put("cwd", request.projectDirectory)
      },
    )

    val launchData = AirCloudLaunchedSession(
      taskId = cloudData?.taskId,
      agentSessionId = request.agentSessionId,
      credentials = credentials,
      runConcluded = cloudData?.runConcluded ?: false,
    )
    // Any existing slot for the new local ref blocks the import; the failure is written to that
    // thread's log and its id is returned with the error.
    if (holder.runtimes.putIfAbsent(localRef, AirCloudRuntimeSlot.Reserved) != null) {
      reportCloudFailure(
        localRef,
        "Could not open this cloud run: the runtime was already reserved",
        waitingReason = "cloud-import-failed",
      )
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR, localRef.localSessionId)
    }
    val runtime = AirCloudSessionRuntime(
      sessionRef = localRef,
      scope = holder.scope,
      launchData = launchData,
      connector = connectorFactory(credentials),
      sessionIdentityRegistry = sessionIdentityRegistry,
      namespaceResolver = namespaceResolver,
    )
    // The replace fails if the slot was removed after the reservation; the unstarted runtime is
    // then closed and the failure reported.
    if (!holder.runtimes.replace(localRef, AirCloudRuntimeSlot.Reserved, AirCloudRuntimeSlot.Live(runtime))) {
      runtime.close()
      reportCloudFailure(
        localRef,
        "Could not open this cloud run: the runtime was not reserved",
        waitingReason = "cloud-import-failed",
      )
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR, localRef.localSessionId)
    }
    // The runtime starts only after the Live slot is published, so closeAndForget can always reach
    // it.
    runtime.start()

    val firstOutcome = try {
      // Suspends until the first Attached or Failed state; a cancellation while waiting removes
      // the slot and closes the runtime before rethrowing.
      runtime.state.first { it is AirCloudConnectionState.Attached || it is AirCloudConnectionState.Failed }
    }
    catch (cancelled: CancellationException) {
      cleanupRuntime(holder, localRef, runtime)
      throw cancelled
    }
    if (firstOutcome is AirCloudConnectionState.Attached) {
      // A successful import leaves the thread waiting with reason importedExistingSession and
      // returns the new local session id.
      writer.threadWaiting(context, buildJsonObject { put("reason", "importedExistingSession") })
      LOG.info("[$localRef] cloud external session materialized: agentSessionId=${request.agentSessionId}")
      return SessionExternalMaterializationOutcome.Materialized(localRef.localSessionId)
    }
    // The failure text is taken from the state when it carries a reason; otherwise a generic
    // message is used.
    val reason = when (firstOutcome) {
      is AirCloudConnectionState.Failed -> firstOutcome.reason
      is AirCloudConnectionState.Reconnecting -> firstOutcome.reason
      else -> "Could not attach to the cloud run"
    }
    LOG.info("[$localRef] cloud external session import failed: $reason")
    // The runtime is discarded before the failure is written, so the thread shows a system message
    // and a cloud-import-failed waiting event with no runtime behind it.
    cleanupRuntime(holder, localRef, runtime)
    reportCloudFailure(localRef, "Could not open this cloud run: $reason", waitingReason = "cloud-import-failed")
    return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE, localRef.localSessionId)
  }

  /**
   * Launches the agent run, registers its [AirCloudSessionRuntime] and wires telemetry through the
   * launch. A preparation failure is recorded in the session log.
   */
  private suspend fun startRun(
    holder: AirCloudRuntimesHolder,
    ref: SessionRef,
    project: Project,
    request: SessionLaunchRequest,
    prompt: SessionPromptRequest,
    initialPromptTurnId: String,
    telemetry: AirCloudSessionTelemetry,
  ) {
    // Reports the new-session launch to telemetry, then asks the launcher for launch data. A plan
    // failure, a cancellation and a thread closed mid-launch each finish telemetry once and return
    // without a runtime. On success the repository preferences are remembered and the Reserved
    // slot is replaced by a Live runtime that is then started.
    val threadId = getSessionId(ref)
    telemetry.startLaunch(AgentSessionKind.NEW, AgentConnectionKind.NEW)
    // Tracks whether telemetry has been finished or the launch data is ready, so the finally block
    // reports a cancellation only for the remaining exits.
    var prepared = false
    val launchData =
      try {
        try {
          launcher.launch(
            project,
            Path.of(request.projectDirectory),
            prompt,
            request.initialPromptPreferences,
          ).copy(initialPromptTurn = AirCloudInitialPromptTurn(initialPromptTurnId))
            .also { prepared = true }
        }
        catch (@Suppress("IncorrectCancellationExceptionHandling") error: Throwable) {
          // Control-flow exceptions, including cancellation, are rethrown here before any failure
          // is recorded.
          rethrowControlFlowException(error)
          // A thrown launch is recorded as a failed plan, and prepared is set so the finally block
          // does not also report it as cancelled.
          telemetry.finishLaunch(AgentTelemetryResult.FAILURE, AgentLifecycleFailureReason.PLAN_FAILED)
          prepared = true
          LOG.warn("[$threadId] cloud launch preparation failed", error)
          // The reservation is released by expected value, so a slot replaced meanwhile is kept.
          holder.runtimes.remove(ref, AirCloudRuntimeSlot.Reserved)
          // The failure message goes on the initial prompt turn, followed by a cloud-launch-failed
          // waiting event.
          reportLaunchFailure(ref, error, initialPromptTurnId)
          return
        }
      }
      finally {
        // prepared is set after launch returns and the turn id is attached, or once a plan failure
        // has been recorded. Every other earlier exit, including cancellation rethrown by
        // rethrowControlFlowException, reaches this with prepared still false.
        if (!prepared) {
          telemetry.finishLaunch(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.CANCELLED)
        }
      }

    // The thread may have been closed while the launch was prepared; the slot is the authority.
    if (holder.runtimes[ref] != AirCloudRuntimeSlot.Reserved) {
      // The launch finished but its thread is gone, so telemetry records a cancellation and no
      // runtime is built.
      telemetry.finishLaunch(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.CANCELLED)
      LOG.info("[$threadId] cloud launch resolved for a thread that was closed meanwhile")
      return
    }

    // A successful launch is required to carry a target; its repository URL keys the remembered
    // preferences.
    val target = checkNotNull(launchData.target)
    val repositoryUrl = target.repositoryUrl
    // The environment config is remembered for the repository only when such a preference was part
    // of the initial prompt.
    request.initialPromptPreferences
      .firstOrNull { it.target.kind == SessionPromptPreferenceKind.EnvironmentConfig }
      ?.let { rememberEnvironmentConfig(repositoryUrl, it.requestedValue) }
    // The agent choice is remembered when the _agent config option was given; its requested value
    // may be null.
    request.initialPromptPreferences
      .firstOrNull { it.target == SessionPromptPreferenceTarget.configOption("_agent") }
      ?.let { rememberAgentOption(repositoryUrl, it.requestedValue) }

    // The Reserved slot is replaced in one step, so no other runtime can be created for this thread mid-launch.
    val runtime = AirCloudSessionRuntime(
      sessionRef = ref,
      scope = holder.scope,
      launchData = launchData,
      connector = connectorFactory(launchData.credentials),
      sessionIdentityRegistry = sessionIdentityRegistry,
      namespaceResolver = namespaceResolver,
      telemetry = telemetry,
    )
    if (!holder.runtimes.replace(ref, AirCloudRuntimeSlot.Reserved, AirCloudRuntimeSlot.Live(runtime))) {
      // The slot changed between the check above and this replace, so the new runtime is closed
      // instead of being published.
      LOG.info("[$threadId] discarding a cloud runtime whose thread was closed during launch preparation")
      runtime.close()
      return
    }
    // Started only once it is Live in the map.
    runtime.start()
  }

  /**
   * Records a launch failure as a `System` message carrying the failure's own message and latches the
   * thread waiting.
   */
  private fun reportLaunchFailure(ref: SessionRef, error: Throwable, logicalTurnId: String?) {
    // The message falls back to a generic text when the error has none, and the waiting event
    // shares the same context and turn id.
    val writer = AcpSessionEventWriter(ref)
    val context = cloudLaunchOperationContext().copy(turnId = logicalTurnId)
    val messageId = "system-${UUID.randomUUID()}"
    writer.message(
      context,
      EventSource.Runtime,
      messageId,
      buildJsonObject {
        put("messageId", messageId)
        put("role", "System")
        put("contentDelta", error.message ?: "The cloud run could not be started")
      },
    )
    writer.threadWaiting(context, buildJsonObject { put("reason", "cloud-launch-failed") })
  }

  override suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
  ): SessionPromptAdmissionResult {
    // Without a runtime the prompt is refused rather than queued.
    val runtime = awaitRuntimeForPrompt(ref) ?: return SessionPromptAdmissionResult(accepted = false)
    return SessionPromptAdmissionResult(accepted = runtime.sendPrompt(request))
  }

  // Resolves the runtime a prompt should go to, starting or joining a restoration when needed. For
  // example, with no slot and a restorable binding it claims a Restoring slot and suspends until
  // the reattach attaches or fails; a Reserved slot returns null at once.
  private suspend fun awaitRuntimeForPrompt(sessionRef: SessionRef): AirCloudSessionRuntime? {
    while (true) {
      when (val slot = runtimes()[sessionRef]) {
        null -> {
          // With no slot, a disabled flag or a missing binding means no runtime, and no
          // restoration is attempted.
          if (!cloudRunsEnabled()) return null
          val binding = restorableCloudBinding(sessionRef) ?: return null
          // A null from ensureRestoration means a Reserved or Live slot appeared meanwhile, so the
          // loop reads the map again.
          ensureRestoration(sessionRef, binding)?.let { return it.await() }
        }
        is AirCloudRuntimeSlot.Restoring -> return slot.attached.await()
        // A launch or import is still in flight, so the prompt is refused rather than waiting for
        // it.
        AirCloudRuntimeSlot.Reserved -> return null
        is AirCloudRuntimeSlot.Live -> {
          return slot.runtime
        }
      }
    }
  }

  // False when the ref has no slot or the slot yields no live runtime.
  override suspend fun cancelPrompt(ref: SessionRef): Boolean =
    runtimes()[ref]?.liveRuntime()?.cancelPrompt() == true

  // Forwards approval and elicitation responses to the live runtime's client operations and
  // returns whether they were handled. Missing slots, missing live runtimes and the authentication
  // and invoke actions all return false.
  override suspend fun handlePromptAction(ref: SessionRef, action: SessionPromptAction): Boolean {
    val slot = runtimes()[ref] ?: return false
    val operations = slot.liveRuntime()?.clientOperations() ?: return false
    val handled = when (action) {
      is SessionPromptAction.RespondApproval -> {
        LOG.info("[${getSessionId(ref)}] cloud approval response: requestId=${action.requestId}, optionId=${action.optionId}")
        operations.respondApproval(action.requestId, action.optionId)
      }
      is SessionPromptAction.RespondElicitation -> {
        // Only the response kind is logged, not an accepted response's content.
        val kind = when (action.response) {
          is SessionElicitationResponse.Accepted -> "accepted"
          SessionElicitationResponse.Declined -> "declined"
          SessionElicitationResponse.Cancelled -> "cancelled"
        }
        LOG.info("[${getSessionId(ref)}] cloud elicitation response: requestId=${action.requestId}, response=$kind")
        operations.respondElicitation(action.requestId, action.response)
      }
      is SessionPromptAction.CancelRequest -> operations.cancelElicitation(action.requestId)
      // Authentication and invoke actions are not supported for cloud runs and are reported as not
      // handled.
      SessionPromptAction.Authenticate,
      is SessionPromptAction.AuthenticateWithMethod,
      is SessionPromptAction.CancelAuthentication,
      is SessionPromptAction.InvokeRequest -> false
    }
    return handled
  }

  // Reports Unsupported providers only once the runtime is ready for prompts; otherwise null.
  override fun configurableProviders(ref: SessionRef): AirConfigurableLlmProviders? =
    AirConfigurableLlmProviders.Unsupported.takeIf { isReadyForPrompt(ref) }

  private fun runtimes(): ConcurrentHashMap<SessionRef, AirCloudRuntimeSlot> =
    service<AirCloudRuntimesHolder>().runtimes

  private companion object {
    private val LOG = logger<AirCloudSessionRuntimeAdapter>()
  }
}
