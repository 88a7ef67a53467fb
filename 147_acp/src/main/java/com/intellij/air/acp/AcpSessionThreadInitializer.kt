/*
 * Prepares an ACP session thread for launch and reports the outcome as a PreparedLaunch. New
 * sessions may reuse a runtime already held for the same agent, in which case only an initial
 * prompt is recorded. Otherwise the code writes a thread-created event and optionally starts the
 * prompt. Pending-provisioning sessions write a thread-created event, a waiting event and a
 * provisioning-required event that parks the prompt instead of starting it. Both paths consult the
 * closed-surface tombstones, the runtime store, the session log projection and the identity
 * registry before writing events through the supplied writer.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionAssociationCodec
import com.intellij.air.backend.session.log.SessionPromptPreferenceCodec
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.registerAndPublishIfPrepared
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

/**
 * Stateless apart from its collaborators, so concurrent calls for the same ref rely on the store,
 * factory and session log for consistency.
 */
internal class AcpSessionThreadInitializer(
  private val runtimeStore: AcpSessionRuntimeStore,
  private val runtimeFactory: AcpSessionRuntimeFactory,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
) {
  /**
   * Entry point for a fresh session; only the launch facts from the input are used.
   */
  suspend fun initialize(
    ref: SessionRef,
    input: AcpPrepareInput.NewSession,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): PreparedLaunch = executePrepare(ref = ref, facts = input.facts, context = context, writer = writer)

  /**
   * Entry point for a session that must wait for runtime provisioning before it can run.
   */
  suspend fun initialize(
    ref: SessionRef,
    input: AcpPrepareInput.PendingProvisioning,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): PreparedLaunch = executePreparePending(ref, input, context, writer)

  /**
   * Returns acceptedLaunch=false for closed surfaces or agent mismatches, and accepted with a work
   * request only when a prompt is actually started.
   */
  private suspend fun executePrepare(
    ref: SessionRef,
    facts: AcpLaunchFacts,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): PreparedLaunch {
    val route = facts.route
    val entry = facts.entry
    val workingDir = facts.workingDir
    val sessionFolderAccessRequested = facts.sessionFolderAccessRequested
    val launchMode = facts.launchMode
    val prompt = facts.prompt
    val threadId = ref.sessionId

    // A tombstoned surface is never revived, even when a runtime or prompt is available.
    if (closedSurfaces.isClosed(ref)) {
      LOG.info("[$threadId] prepare skipped: surface was permanently closed")
      return PreparedLaunch(acceptedLaunch = false)
    }

    // Read before getOrCreate so it tells whether a runtime existed before this call; after
    // getOrCreate one always exists.
    val reusableRuntime = runtimeStore.get(ref)
    val runtime = runtimeFactory.getOrCreate(
      sessionRef = ref,
      descriptor = AcpSessionRuntimeDescriptor(
        entry = entry, route = route, launchMode = launchMode, agentId = route.agentId, workingDir = workingDir,
      ),
    )
    if (reusableRuntime != null) {
      // A thread that is already prepared for another agent is not re-prepared.
      val previousEntry = runtime.entry
      // Identity is compared by fullId. When a runtime already exists, runtime.entry is the entry
      // it was first created with, not the one passed in now.
      if (previousEntry.id.fullId != entry.id.fullId) {
        LOG.warn(
          "[$threadId] prepare rejected: thread is already owned by " +
            "${previousEntry.id.fullId}, refusing re-preparation for ${entry.id.fullId}"
        )
        return PreparedLaunch(acceptedLaunch = false)
      }
      LOG.info(
        "[$threadId] ACP thread is already prepared: " +
          "agentId=${previousEntry.id.fullId}, displayName=${previousEntry.displayName}"
      )
      // Re-preparing without a prompt is an accepted no-op that carries the folder-access flag
      // through.
      if (prompt == null) {
        return PreparedLaunch(acceptedLaunch = true, sessionFolderAccessRequested = sessionFolderAccessRequested)
      }

      val service = ref.sessionLog
      val currentProjection = service.projection(threadId)
      // Guards against injecting a second initial prompt into a thread that already has messages;
      // the launch is still accepted, but without a work request.
      if (currentProjection.hasTranscriptContent) {
        LOG.warn(
          "[$threadId] prepare ignored an initial prompt: the thread already holds a transcript"
        )
        return PreparedLaunch(acceptedLaunch = true, sessionFolderAccessRequested = sessionFolderAccessRequested)
      }

      // Called before the prompt start is recorded, so the prompt events follow the identity step.
      ref.registerAndPublishIfPrepared(sessionIdentityRegistry)
      // The returned message id links the recorded prompt start to the InitialPrompt work request
      // built below.
      val messageId = promptEventRecorder.recordPromptStart(
        writer = writer,
        context = context,
        service = service,
        ref = ref,
        promptRequest = prompt,
        payloadPrefix = "preparedSessionInitialPrompt",
      )
      return PreparedLaunch(
        acceptedLaunch = true,
        workRequest = AcpWorkRequest.InitialPrompt(prompt, messageId, true, false),
        sessionFolderAccessRequested = sessionFolderAccessRequested,
      )
    }
    LOG.info(
      "[$threadId] preparing ACP thread: agentId=${entry.id.fullId}, displayName=${entry.displayName}, " +
        "launchMode=$launchMode"
    )

    // ── Thread initialization ──
    service<AcpAgentInstallationState>().updateLastUsed(entry.id)

    // Working directory: use explicit dir if provided, otherwise fall back to the project path
    val cwd = workingDir?.toString() ?: ref.pathKey.projectPath

    // A blank stored title counts as absent, so the agent's display name is used instead.
    val service = ref.sessionLog
    val title = service.projection(threadId).thread.title.takeIf { it.isNotBlank() }
    // Published threads register their local identity before the creation event is written.
    if (facts.published) {
      sessionIdentityRegistry.ensureRegistered(ref.localIdentity)
    }
    // The title precedence is stored title, then entry.displayName; cwd is the explicit working
    // dir, or else the project path.
    writer.threadCreated(context, threadCreatedPayload(facts, title ?: entry.displayName, cwd))

    // No prompt means the thread exists but no work is scheduled yet.
    if (prompt == null) {
      return PreparedLaunch(acceptedLaunch = true, sessionFolderAccessRequested = sessionFolderAccessRequested)
    }

    // ── Start prompt ──
    val messageId = promptEventRecorder.recordPromptStart(
      writer = writer,
      context = context,
      service = service,
      ref = ref,
      promptRequest = prompt,
      payloadPrefix = "launchInitialPrompt",
    )
    return PreparedLaunch(
      acceptedLaunch = true,
      workRequest = AcpWorkRequest.InitialPrompt(prompt, messageId, true, false),
      sessionFolderAccessRequested = sessionFolderAccessRequested,
    )
  }

  /**
   * Builds the payload of the thread-created event; [extra] adds path-specific fields.
   */
  private fun threadCreatedPayload(
    facts: AcpLaunchFacts,
    title: String,
    cwd: String,
    extra: JsonObjectBuilder.() -> Unit = {},
  ): JsonObject = buildJsonObject {
    // Only the title and cwd arguments vary per path; everything else comes from the launch facts.
    put("title", title)
    put("runtimeKind", "Acp")
    put("agentId", facts.route.agentId.value)
    put("launchTargetId", facts.route.targetId.value)
    put("cwd", cwd)
    // The default launch mode is omitted, so readers must treat a missing key as DEFAULT.
    if (facts.launchMode != AgentThreadLaunchMode.DEFAULT) {
      put("launchMode", facts.launchMode.name)
    }
    // Path-specific fields run before the prompt preferences and the published flag are written,
    // so those later writes come last.
    extra()
    SessionPromptPreferenceCodec.write(this, facts.promptPreferences)
    // Only `false` is persisted.
    if (!facts.published) put("published", false)
  }

  /**
   * Accepts without a work request because the prompt is parked in the provisioning event rather
   * than started.
   */
  private suspend fun executePreparePending(
    ref: SessionRef,
    input: AcpPrepareInput.PendingProvisioning,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): PreparedLaunch {
    val facts = input.facts
    val route = facts.route
    val entry = facts.entry
    val workingDir = facts.workingDir
    val sessionFolderAccessRequested = facts.sessionFolderAccessRequested
    val launchMode = facts.launchMode
    val prompt = facts.prompt
    val adoptedAgentSessionId = input.externalAgentSessionId
    val threadId = ref.sessionId

    if (closedSurfaces.isClosed(ref)) {
      LOG.info("[$threadId] pending prepare skipped: surface was permanently closed")
      return PreparedLaunch(acceptedLaunch = false)
    }

    // Any existing runtime rejects here, even one for the same agent, unlike executePrepare, which
    // accepts a matching agent.
    runtimeStore.get(ref)?.entry?.let { existingEntry ->
      LOG.warn("[$threadId] pending prepare rejected: thread is already owned by ${existingEntry.id.fullId}")
      return PreparedLaunch(acceptedLaunch = false)
    }
    val service = ref.sessionLog
    val currentProjection = service.projection(threadId)
    // An existing awaitingProvisioning projection makes a repeated call an accepted no-op, so no
    // duplicate events are written.
    if (currentProjection.awaitingProvisioning != null) {
      LOG.info("[$threadId] ACP thread is already awaiting provisioning for ${entry.id.fullId}")
      return PreparedLaunch(acceptedLaunch = true)
    }

    val cwd = workingDir?.toString() ?: ref.pathKey.projectPath
    LOG.info(
      "[$threadId] preparing ACP thread pending provisioning: " +
        "agentId=${entry.id.fullId}, displayName=${entry.displayName}, launchMode=$launchMode, " +
        "hasPrompt=${prompt != null}, adoptedAgentSessionId=$adoptedAgentSessionId"
    )

    // With an external identity, association replaces plain registration; the published flag is
    // consulted only when no external identity is given.
    val adoptionIdentity = input.externalSessionIdentity
    if (adoptionIdentity != null) {
      val association = sessionIdentityRegistry.associate(ref.localIdentity, adoptionIdentity)
      // A Conflict means other local sessions already claim the identity; their local ids are
      // logged and nothing is written.
      when (association) {
        is SessionIdentityLookup.Found -> Unit
        is SessionIdentityLookup.Conflict -> {
          LOG.warn(
            "[$threadId] pending ACP adoption refused: the agent session identity is already claimed by " +
              association.localIdentities.joinToString { it.localSessionId.value }
          )
          return PreparedLaunch(acceptedLaunch = false)
        }
      }
    } else if (facts.published) {
      sessionIdentityRegistry.ensureRegistered(ref.localIdentity)
    }
    // The caller's title wins when it is non-blank, and otherwise the agent display name is used.
    writer.threadCreated(context, threadCreatedPayload(
      facts,
      title = input.title?.takeIf { it.isNotBlank() } ?: entry.displayName,
      cwd = cwd,
    ) {
      // The association, agent session id and display-order timestamp are added only when present.
      input.externalSessionIdentity?.let { SessionAssociationCodec.write(this, it) }
      adoptedAgentSessionId?.let { put("agentSessionId", it) }
      input.initialDisplayOrderAt?.let { put("initialDisplayOrderAt", it) }
    })
    // An imported existing session waits in history-replay recording mode.
    if (adoptedAgentSessionId == null) {
      writer.threadWaiting(context)
    } else {
      writer.threadWaiting(context, buildJsonObject {
        put("reason", "importedExistingSession")
        putSessionEventRecordingMode(AcpRuntimeFactMode.HISTORY_REPLAY)
      })
    }
    // A message id is generated for every prompt, but the user message is recorded only when
    // hasVisibleUserMessage is true, so a hidden prompt still gets an id for the parked payload.
    val pendingInitialPromptMessageId = prompt?.let { promptRequest ->
      "user-${UUID.randomUUID()}".also { messageId ->
        if (promptRequest.hasVisibleUserMessage) {
          promptEventRecorder.recordMessage(
            writer = writer,
            context = context.copy(messageId = messageId),
            threadId = threadId,
            role = EventSource.User,
            author = "User",
            text = promptRequest.displayText ?: promptRequest.text,
            promptKind = promptRequest.userPromptKind,
            contextItems = promptRequest.explicitContextItems,
            skills = promptRequest.skills,
            messageId = messageId,
          )
        }
      }
    }
    // Title backfill runs only for a non-blank displayText; an empty or missing displayText skips
    // it.
    if (prompt?.displayText?.isNotBlank() == true) {
      backfillDerivedTitleIfNeeded(
        service = service,
        threadId = threadId,
        defaultTitle = entry.displayName,
        context = context,
        writer = writer,
      )
    }
    // The parked prompt stores text, displayText (falling back to text) and the full request, so a
    // later launch can replay it under the same message id.
    val payload = buildJsonObject {
      put("launchTargetId", route.targetId.value)
      pendingInitialPromptMessageId?.let { put("pendingInitialPromptMessageId", it) }
      prompt?.let { promptPayload ->
        put("pendingInitialPromptText", promptPayload.text)
        put("pendingInitialPromptDisplayText", promptPayload.displayText ?: promptPayload.text)
        put("pendingInitialPromptRequest", toParkedPromptJson(promptPayload))
      }
      // The folder-access flag is written only when true, so a missing key means false.
      if (sessionFolderAccessRequested) {
        put("sessionFolderAccessRequested", true)
      }
    }
    // Written last, after the thread, waiting and message events, so provisioning sees a complete
    // thread.
    writer.runtimeProvisioningRequired(context, payload)

    return PreparedLaunch(acceptedLaunch = true)
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AcpSessionThreadInitializer::class.java)
  }
}
