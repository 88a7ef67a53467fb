/*
 * Collects the helpers the ACP session manager uses around its sessions: building
 * authentication-required payloads with debug logging, backfilling a derived thread title through
 * the event writer, and telling whether a cancel request still has an unfinished MCP run in the
 * transcript. The top-level public functions reach the `AcpSessionManager` singleton. The
 * lifecycle snapshot functions go through `getInstanceIfCreated` and yield null when it does. The
 * cancel function calls `getInstance` instead. The remaining functions format projections and
 * bindings for logs and pick a session's working directory.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionMcpRun
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionRuntimeBinding
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.openapi.diagnostic.logger

import java.nio.file.Path

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus

/**
 * Logger keyed to `AcpSessionManager`; within this file only the authentication debug lines use
 * it.
 */
private val AUTH_LOG = logger<AcpSessionManager>()

internal const val AUTHENTICATION_CANCELLED_REASON: String = "authenticationCancelled"


/**
 * True only when the session log's summary runtime kind for this ref's `sessionId` equals
 * `RuntimeKind.Acp`.
 */
internal fun SessionRef.hasAcpRuntimeKindInCompactCatalog(): Boolean {
  return sessionLog.summaryRuntimeKind(sessionId) == RuntimeKind.Acp
}

/**
 * Snapshot copy in which a supported provider's `apiTypes` set is detached from the caller's set;
 * an [AirConfigurableLlmProviders.Unsupported] has no mutable state so it is returned unchanged.
 */
internal fun AirConfigurableLlmProviders.snapshotCopy(): AirConfigurableLlmProviders = when (this) {
  is AirConfigurableLlmProviders.Supported -> AirConfigurableLlmProviders.Supported(apiTypes.toSet())
  AirConfigurableLlmProviders.Unsupported -> AirConfigurableLlmProviders.Unsupported
}


/**
 * Uses `getInstanceIfCreated`, so a missing manager gives null instead of being obtained through
 * `getInstance`.
 */
@ApiStatus.Internal
fun acpSessionLifecycleDebugSnapshot(ref: SessionRef): AcpSessionLifecycleDebugSnapshot? =
  AcpSessionManager.getInstanceIfCreated()?.lifecycleDebugSnapshot(ref)


@ApiStatus.Internal
fun acpSessionLifecycleJournalSnapshot(ref: SessionRef): AcpSessionLifecycleJournalSnapshot? =
  AcpSessionManager.getInstanceIfCreated()?.lifecycleJournalSnapshot(ref)

/**
 * Unlike the snapshot helpers, this calls `getInstance` and returns whatever `cancelPrompt`
 * reports for the ref.
 */
@ApiStatus.Internal
suspend fun cancelActiveAcpTurn(ref: SessionRef): Boolean =
  AcpSessionManager.getInstance().cancelPrompt(ref)


/**
 * Returns false and writes nothing when `deriveAcpThreadTitle` gives null for the thread's
 * projection. Otherwise it emits one `threadUpdated` event carrying the title and recording mode,
 * then returns true.
 */
internal fun backfillDerivedTitleIfNeeded(
  service: SessionEventLog,
  threadId: String,
  agentDisplayName: String,
  context: AcpOperationContext,
  writer: AcpSessionEventWriter,
  recordingMode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
): Boolean {
  val title = deriveAcpThreadTitle(
    service.projection(threadId),
    agentDisplayName,
  ) ?: return false

  // The writer receives `context.copy()` rather than the caller's context object.
  writer.threadUpdated(
    context = context.copy(),
    payload = buildJsonObject {
      put("title", title)
      putSessionEventRecordingMode(recordingMode)
    },
  )
  return true
}

/**
 * Only `payload` is returned. The hidden method ids from the builder are used solely for the debug
 * log below.
 */
internal fun authenticationRequiredPayload(
  details: String?,
  authMethods: List<AuthMethod>,
  message: String? = null,
  reason: String? = null,
  account: AirAgentAuthIdentity? = null,
  additionalAuthenticationAvailable: Boolean = false,
): JsonObject {
  // Log each advertised auth-method id together with its decoded class.
  AUTH_LOG.debug(
    "ACP auth methods advertised: " +
      authMethods.joinToString(prefix = "[", postfix = "]") { method ->
        "${method.id}:${method::class.java.simpleName}"
      },
  )
  // The title and messages come from `AcpBundle`. When `account` is null, both `agent` and
  // `accountEmail` are passed as null.
  val built = buildAcpAuthenticationRequiredPayload(
    details = details,
    authMethods = authMethods,
    genericMessage = message,
    title = AcpBundle.message("acp.auth.required.title"),
    fallbackMessage = AcpBundle.message("acp.auth.required.message"),
    noAdvertisedMethodsMessage = AcpBundle.message("acp.auth.required.no.supported.methods"),
    authenticationRequestReason = reason,
    agent = account?.label,
    accountEmail = account?.email,
    additionalAuthenticationAvailable = additionalAuthenticationAvailable,
  )
  // Log each method the payload builder hid because it asks the client for a credential.
  built.hiddenCredentialMethodIds.forEach { methodId ->
    AUTH_LOG.debug(
      "ACP auth method hidden: it asks the client for a credential Air cannot supply: $methodId",
    )
  }
  return built.payload
}

/**
 * Only `SessionMcpRun` entries are checked; other transcript entries and an empty transcript give
 * false. A run matching `requestId` with a null status counts as active.
 */
internal fun SessionProjection.hasActiveAcpCancelRequest(requestId: String): Boolean =
  transcript.any { entry ->
    entry is SessionMcpRun &&
      entry.cancelRequestId == requestId &&
      !entry.status.isFinishedAcpRequestStatus()
  }

/**
 * Comparison is case-insensitive through `lowercase()`: "Cancelled" becomes "cancelled" and
 * returns true, while null and any unlisted value return false.
 */
private fun String?.isFinishedAcpRequestStatus(): Boolean = when (this?.lowercase()) {
  "completed",
  "failed",
  "cancelled",
  "canceled",
  "success",
  "succeeded",
  "error",
  "failure",
  "done",
  "complete",
    -> true

  else -> false
}

/**
 * The runtime binding is shown only as present or absent, not as its fields.
 */
internal fun SessionProjection.debugSummary(): String =
  "status=${thread.status}, runtimeKind=${thread.runtimeKind}, transcriptSize=${transcript.size}, " +
    "pendingApprovals=$pendingApprovals, lastSeq=$lastSeq, binding=${runtimeBinding != null}"

internal fun SessionRuntimeBinding.toLogString(): String =
  "kind=$runtimeKind, agentId=$agentId, launchTargetId=$launchTargetId, " +
    "agentSessionId=$agentSessionId, cwd=$cwd, launchMode=$launchMode"

/**
 * Falls back to the project path from the ref's `pathKey` when the runtime has no `workingDir`.
 */
internal fun resolveWorkingDir(runtime: AcpSessionRuntime): Path =
  runtime.workingDir
    ?: Path.of(runtime.ref.pathKey.projectPath)
