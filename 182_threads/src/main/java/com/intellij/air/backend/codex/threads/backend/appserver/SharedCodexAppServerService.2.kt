package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAccessOptions
import com.intellij.air.backend.codex.common.CodexAppServerException
import com.intellij.air.backend.codex.common.CodexMcpServerStatus
import com.intellij.air.backend.codex.common.CodexThreadReloadClient
import com.intellij.air.backend.codex.common.CodexThreadResumeParams
import com.intellij.air.backend.codex.common.CodexTurnCollaborationMode
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<SharedCodexAppServerService>()
private const val CODEX_PRESTART_TRACE_OPERATION: String = "codex-prestart"
private const val CODEX_PRESTART_PHASE_CREATE_SESSION: String = "create-session"
private const val CODEX_PRESTART_PHASE_MATERIALIZE_FALLBACK: String = "materialize-fallback"
/**
 * Both phase names are listed here, though only the materialize phase is marked when the fallback
 * runs.
 */
private val CODEX_PRESTART_TRACE_PHASES: List<String> = listOf(
  CODEX_PRESTART_PHASE_CREATE_SESSION,
  CODEX_PRESTART_PHASE_MATERIALIZE_FALLBACK,
)
private const val CODEX_PRESTART_PERSISTENCE_ATTRIBUTE: String = "persistence"
private const val CODEX_PRESTART_PERSISTENCE_THREAD_START: String = "thread-start"
private const val CODEX_PRESTART_PERSISTENCE_INJECT_FALLBACK: String = "inject-fallback"

/**
 * Records on [trace] how a prestarted Codex thread was persisted.
 *
 * If the reported rollout file already exists, nothing else is done. Otherwise the thread is materialized via
 * [materializeThread], and a reported rollout that still does not exist on disk afterwards is an error.
 */
internal suspend fun ensureCodexPrestartDurability(
  rolloutPath: String?,
  trace: AgentLaunchPhaseTrace,
  materializeThread: suspend () -> Unit,
) {
  // A null, empty or whitespace-only path counts as not reported, so "  " takes the materialize
  // path with no disk check afterwards.
  val reportedRollout = rolloutPath?.trim()?.takeIf { it.isNotEmpty() }?.let(Path::of)
  if (reportedRollout != null && Files.isRegularFile(reportedRollout)) {
    trace.attribute(CODEX_PRESTART_PERSISTENCE_ATTRIBUTE, CODEX_PRESTART_PERSISTENCE_THREAD_START)
    return
  }
  materializeThread()
  trace.mark(CODEX_PRESTART_PHASE_MATERIALIZE_FALLBACK)
  // Only a reported path is checked after materializing. Without one, a successful
  // materializeThread call alone counts as persisted.
  if (reportedRollout != null && !Files.isRegularFile(reportedRollout)) {
    throw CodexAppServerException(
      "Codex thread/start reported rollout $reportedRollout, but it was not created on disk after materialization",
    )
  }
  trace.attribute(CODEX_PRESTART_PERSISTENCE_ATTRIBUTE, CODEX_PRESTART_PERSISTENCE_INJECT_FALLBACK)
}

@ApiStatus.Internal
internal fun codexSessionMcpServerConfig(server: AirSessionMcpServerEndpoint): Map<String, Any?> {
  // The result has the shape {"mcp_servers": {name: {"url": url, "http_headers": headers}}}, with
  // exactly one entry keyed by the server name.
  return mapOf(
    "mcp_servers" to mapOf(
      server.name to mapOf(
        "url" to server.url,
        "http_headers" to server.headers,
      ),
    ),
  )
}

private val CODEX_SESSION_MCP_CONNECT_TIMEOUT: Duration = 10.seconds
private val CODEX_SESSION_MCP_POLL_INTERVAL: Duration = 200.milliseconds

/**
 * Reloads a Codex thread so that its tool set includes the MCP server [serverName], without starting a turn.
 *
 * Threads with a turn in flight are left alone. Returns `true` only if the server reports itself connected within
 * [connectTimeout]; otherwise the thread keeps its current tool set and `false` is returned.
 */
@ApiStatus.Internal
internal suspend fun installCodexSessionMcpServer(
  client: CodexThreadReloadClient,
  params: CodexThreadResumeParams,
  serverName: String,
  connectTimeout: Duration = CODEX_SESSION_MCP_CONNECT_TIMEOUT,
  pollInterval: Duration = CODEX_SESSION_MCP_POLL_INTERVAL,
): Boolean {
  val threadId = params.threadId
  // Thread ids are compared ignoring case, so "ABC" matches an in-flight "abc".
  if (client.threadIdsWithTurnInFlight.any { it.equals(threadId, ignoreCase = true) }) {
    LOG.info("Codex thread $threadId has a turn in flight, so it keeps its tool set without the MCP server '$serverName'")
    return false
  }
  // Unsubscribe and resume so the thread is reloaded with the current MCP server config.
  client.unsubscribeThread(threadId)
  // A null resume result is an error and throws, unlike a failed connection, which only returns
  // false.
  client.resumeThread(params) ?: throw CodexAppServerException(
    "Codex app-server returned empty thread/resume result for thread $threadId",
  )
  // The polling loop never ends on its own, so this timeout is its only bound. When it expires,
  // the loop is cancelled and status is null.
  val status = withTimeoutOrNull(connectTimeout) {
    client.awaitSettledMcpServerStatus(threadId = threadId, serverName = serverName, pollInterval = pollInterval)
  }
  if (status != null && status.isConnected) {
    LOG.info("Codex thread $threadId connected the MCP server '$serverName' with the tools ${status.toolNames}")
    return true
  }
  val reason = when {
    status == null -> "no terminal status within $connectTimeout"
    else -> "status '${status.runtimeStatus}'" + (status.toolsError?.let { ": $it" } ?: "")
  }
  LOG.warn(
    "Codex thread $threadId did not connect the MCP server '$serverName' ($reason); " +
      "the thread keeps its tool set",
  )
  return false
}

/**
 * Polls the MCP server statuses of the thread every [pollInterval] until [serverName] reports a settled status.
 */
private suspend fun CodexThreadReloadClient.awaitSettledMcpServerStatus(
  threadId: String,
  serverName: String,
  pollInterval: Duration,
): CodexMcpServerStatus {
  while (true) {
    // A server missing from the list counts as unsettled, so polling goes on until it appears or
    // the timeout hits.
    val current = listMcpServerStatus(threadId).firstOrNull { it.name == serverName }
    if (current != null && current.isSettled()) {
      return current
    }
    delay(pollInterval)
  }
}

/**
 * Any runtime status other than these three keeps the poll going.
 */
private fun CodexMcpServerStatus.isSettled(): Boolean =
  isConnected || runtimeStatus == "failed" || runtimeStatus == "disabled"

// Reasoning effort used for plan-mode turns when none is given.
private const val CODEX_DEFAULT_PLAN_REASONING_EFFORT: String = "medium"

// Timeout for the thread archive cleanup.
private const val CODEX_THREAD_ARCHIVE_CLEANUP_TIMEOUT_MS: Long = 2_000

/**
 * Builds the `thread/start` options for a prestarted Codex thread, applying the access options that [modeId] maps to.
 */
@ApiStatus.Internal
fun resolveCodexPrestartThreadOptions(
  cwd: String,
  modeId: String?,
  model: String?,
  reasoningEffort: String?,
): CodexPrestartThreadOptions {
  // An unknown or null modeId maps to no access options, so approval policy, reviewer and sandbox
  // are all left null.
  val access = resolveCodexThreadAccess(modeId)
  return CodexPrestartThreadOptions(
    cwd = cwd,
    model = model,
    reasoningEffort = reasoningEffort,
    approvalPolicy = access?.approvalPolicy,
    approvalsReviewer = access?.approvalsReviewer,
    sandbox = access?.sandbox,
  )
}

@ApiStatus.Internal
fun resolveCodexThreadAccess(modeId: String?): CodexAccessOptions? {
  // Mode ids must match exactly. Any other value, including a different case, returns null.
  return when (modeId) {
    "agent-full-access" -> CodexAccessOptions(
      approvalPolicy = "never",
      approvalsReviewer = "user",
      sandbox = "danger-full-access",
    )
    "read-only" -> CodexAccessOptions(
      approvalPolicy = "on-request",
      approvalsReviewer = "user",
      sandbox = "read-only",
    )
    "agent" -> CodexAccessOptions(
      approvalPolicy = "on-request",
      approvalsReviewer = "auto_review",
      sandbox = "workspace-write",
    )
    else -> null
  }
}

fun resolveCodexTurnCollaborationMode(
  mode: AgentInitialMessageMode,
  model: String?,
  reasoningEffort: String?,
): CodexTurnCollaborationMode? {
  // A null or blank model yields no collaboration mode at all, even for plan mode.
  val resolvedModel = model?.trim()?.takeIf { it.isNotEmpty() } ?: return null
  // Outside plan mode, reasoningEffort is dropped.
  if (mode != AgentInitialMessageMode.PLAN) {
    return CodexTurnCollaborationMode(
      mode = "default",
      model = resolvedModel,
    )
  }
  // In plan mode, a missing effort falls back to "medium".
  return CodexTurnCollaborationMode(
    mode = "plan",
    model = resolvedModel,
    reasoningEffort = reasoningEffort ?: CODEX_DEFAULT_PLAN_REASONING_EFFORT,
    developerInstructions = null,
  )
}
