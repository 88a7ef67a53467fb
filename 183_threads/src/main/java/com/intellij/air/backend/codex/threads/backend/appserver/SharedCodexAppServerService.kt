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
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

internal val LOG = Logger.getInstance(SharedCodexAppServerService::class.java)

private const val CODEX_PRESTART_TRACE_OPERATION: String = "codex-prestart"
private const val CODEX_PRESTART_PHASE_CREATE_SESSION: String = "create-session"
private const val CODEX_PRESTART_PHASE_MATERIALIZE_FALLBACK: String = "materialize-fallback"
internal val CODEX_PRESTART_TRACE_PHASES: List<String> =
    listOf(CODEX_PRESTART_PHASE_CREATE_SESSION, CODEX_PRESTART_PHASE_MATERIALIZE_FALLBACK)

/**
 * The launch spans carry this attribute to tell which path persisted the thread:
 * `thread-start` persisted the rollout, `inject-fallback` fell back to injection.
 */
private const val CODEX_PRESTART_PERSISTENCE_ATTRIBUTE: String = "persistence"
private const val CODEX_PRESTART_PERSISTENCE_THREAD_START: String = "thread-start"
private const val CODEX_PRESTART_PERSISTENCE_INJECT_FALLBACK: String = "inject-fallback"

/**
 * How long [installCodexSessionMcpServers] waits for a freshly resumed thread's
 * MCP servers to reach a terminal status.
 *
 * Servers connect asynchronously, so their status is polled until each one has settled.
 */
private val CODEX_SESSION_MCP_CONNECT_TIMEOUT: kotlin.time.Duration = 10.seconds

/**
 * How often [installCodexSessionMcpServers] re-checks a connecting MCP server.
 */
private val CODEX_SESSION_MCP_POLL_INTERVAL: kotlin.time.Duration = 200.milliseconds

/** Codex's default reasoning level for plan mode when no explicit choice is given. */
private const val CODEX_DEFAULT_PLAN_REASONING_EFFORT: String = "medium"

/**
 * Timeout for archiving a thread during cleanup, in milliseconds.
 */
private const val CODEX_THREAD_ARCHIVE_CLEANUP_TIMEOUT_MS: Long = 2_000

/**
 * Makes sure a prestarted thread is on disk. A rollout file that thread/start reported and that
 * already exists is enough. Otherwise materializeThread runs, and the trace records which of the
 * two paths persisted the thread.
 */
internal suspend fun ensureCodexPrestartDurability(
  rolloutPath: String?,
  trace: AgentLaunchPhaseTrace,
  materializeThread: suspend () -> Unit,
) {
  // A null, empty or whitespace-only path counts as "no rollout reported", so it goes straight to
  // materialization.
  val reportedRollout = rolloutPath?.trim()?.takeIf { it.isNotEmpty() }?.let(Path::of)
  // The file is already on disk, so thread/start persisted the thread and materialization is
  // skipped.
  if (reportedRollout != null && Files.isRegularFile(reportedRollout)) {
    trace.attribute(CODEX_PRESTART_PERSISTENCE_ATTRIBUTE, CODEX_PRESTART_PERSISTENCE_THREAD_START)
    return
  }

  materializeThread()
  // The phase is marked only after materializeThread returns. If it throws, the trace has neither
  // the phase nor the persistence attribute.
  trace.mark(CODEX_PRESTART_PHASE_MATERIALIZE_FALLBACK)

  // Only a reported path is checked again. With no reported path, a successful materializeThread
  // alone is accepted as the inject fallback.
  if (reportedRollout != null && !Files.isRegularFile(reportedRollout)) {
    throw CodexAppServerException(
      "Codex thread/start reported rollout $reportedRollout, but it was not created on disk after materialization",
    )
  }
  trace.attribute(CODEX_PRESTART_PERSISTENCE_ATTRIBUTE, CODEX_PRESTART_PERSISTENCE_INJECT_FALLBACK)
}

/**
 * Reduces a batch of Air-hosted MCP server endpoints to the thread's `mcp_servers` session
 * configuration.
 */
@ApiStatus.Internal
fun codexSessionMcpServerConfig(servers: List<AirSessionMcpServerEndpoint>): Map<String, Any> =
  mapOf(
    "mcp_servers" to servers.associate { server ->
      server.name to mapOf(
        "url" to server.url,
        "http_headers" to server.headers,
      )
    },
  )

/**
 * Resumes the thread so the given [serverNames] are added to its tool set and waits until each
 * of them reached a terminal status or [connectTimeout] expired.
 *
 * A server that did not connect only produces a "continue without it" warning; the thread is
 * kept either way. If at least one server connected, the guidance from [takeFirstTurnGuidance]
 * is injected before the thread's first turn on a best-effort basis.
 *
 * A thread with a turn in flight is left untouched and keeps its current tool set.
 *
 * @return whether at least one of the servers was connected to the thread.
 */
@ApiStatus.Internal
suspend fun installCodexSessionMcpServers(
  client: CodexThreadReloadClient,
  params: CodexThreadResumeParams,
  serverNames: List<String>,
  connectTimeout: Duration = CODEX_SESSION_MCP_CONNECT_TIMEOUT,
  pollInterval: Duration = CODEX_SESSION_MCP_POLL_INTERVAL,
  takeFirstTurnGuidance: (connectedServerNames: List<String>) -> String? = { null },
): Boolean {
  // In-flight thread ids are matched case-insensitively, so "ABC" and "abc" count as the same
  // thread.
  val threadId = params.threadId
  // First: if a turn is already in flight, the thread keeps the tool set it was
  // started with. Do not swap in the new mcp_servers set.
  if (client.getThreadIdsWithTurnInFlight().any { it.equals(threadId, ignoreCase = true) }) {
    LOG.info(
      "Codex thread $threadId has a turn in flight, so it keeps its tool set without the MCP servers $serverNames",
    )
    return false
  }
  // Unsubscribe first, then resume the thread with the new mcp_servers set.
  client.unsubscribeThread(threadId)
  val resumed = client.resumeThread(params)
    ?: throw CodexAppServerException("Codex app-server returned empty thread/resume result for thread $threadId")

  // Filled in place by the poller, so servers that settled before the timeout keep their status
  // even when withTimeoutOrNull cancels the loop.
  val settled = HashMap<String, CodexMcpServerStatus>()
  withTimeoutOrNull(connectTimeout) {
    awaitSettledMcpServerStatuses(client, threadId, serverNames, settled, pollInterval)
  }

  var anySucceeded = false
  serverNames.forEach { serverName ->
    val status = settled[serverName]
    // A status that is present but not connected can only be `failed` or `disabled`, because only
    // terminal statuses are stored.
    if (status != null && status.isConnected) {
      anySucceeded = true
      LOG.info("Codex thread $threadId connected the MCP server '$serverName' with the tools ${status.toolNames}")
    }
    else {
      // Non-terminal (timeout) / failed / disabled.
      // One MCP session server not connecting does not destroy the thread.
      val reason = if (status == null) "no terminal status within $connectTimeout" else "status '${status.runtimeStatus}'${status.toolsError?.let { ": $it" } ?: ""}"
      LOG.warn("Codex thread $threadId did not connect the MCP server '$serverName' ($reason); the thread continues without it")
    }
  }
  // With no connected server, no guidance is requested or injected.
  if (!anySucceeded) {
    return false
  }

  // Second:
  // Attach the guidance before the thread starts its first turn.
  // Only for connected servers (don't leave dead guidance while the tools are missing).
  val guidance = takeFirstTurnGuidance(serverNames.filter { name -> settled[name]?.isConnected == true })
  // Only a thread with no turns yet gets the guidance, so it comes before the first turn.
  if (guidance != null && resumed.turns.isEmpty()) {
    // Injection is best-effort;
    // a failure must not destroy the thread (the first turn simply starts without the guidance).
    try {
      client.injectDeveloperMessage(threadId, guidance)
      LOG.info("Codex thread $threadId got the guidance of the MCP servers ${serverNames.filter { name -> settled[name]?.isConnected == true }} before its first turn")
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation still propagate. Every other failure is only
      // logged.
      rethrowControlFlowException(e)
      LOG.warn("Codex thread $threadId starts without the guidance of the MCP servers ${serverNames.filter { name -> settled[name]?.isConnected == true }}", e)
    }
  }
  // Still true when the guidance injection failed, because at least one server connected.
  return true
}

private suspend fun awaitSettledMcpServerStatuses(
  client: CodexThreadReloadClient,
  threadId: String,
  serverNames: List<String>,
  settled: MutableMap<String, CodexMcpServerStatus>,
  pollInterval: Duration,
) {
  while (true) {
    for (serverName in serverNames) {
      if (serverName in settled) {
        continue
      }
      // One query is made per still-unsettled server. Entries in the reply for other requested
      // servers are stored too, and a later terminal entry for the same name replaces an earlier
      // one.
      val statuses = client.listMcpServerStatus(threadId, serverName)
      for (reported in statuses) {
        if (reported.name in serverNames && isSettled(reported)) {
          settled[reported.name] = reported
        }
      }
    }
    // An empty serverNames list returns right away without any query or delay.
    if (settled.keys.containsAll(serverNames)) {
      return
    }
    // Note:
    // Keep polling every [pollInterval] until every server has reached a terminal status
    // or the [connectTimeout] at the call site expires.
    delay(pollInterval)
  }
}

/**
 * Whether the server reached a terminal status.
 *
 * Only `connected` grants tools; `failed`/`disabled` are determinations that will not change,
 * so stop waiting for them.
 */
private fun isSettled(status: CodexMcpServerStatus): Boolean {
  // Any other runtime status keeps the server pending, so it is polled again.
  return status.isConnected || status.runtimeStatus == "failed" || status.runtimeStatus == "disabled"
}

/**
 * Bundles the `thread/start` options of a Codex prestart fallback:
 * the launch directory, the selected mode ([modeId] and [resolveCodexThreadAccess]),
 * and the agent's selected model (override) and reasoning level.
 */
@ApiStatus.Internal
fun resolveCodexPrestartThreadOptions(
  cwd: String,
  modeId: String?,
  model: String?,
  reasoningEffort: String?,
): CodexPrestartThreadOptions {
  // An unknown or null modeId leaves approvalPolicy, approvalsReviewer and sandbox all null.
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

/**
 * Maps a Codex Air agent mode to concrete codex app-server access settings.
 *
 * @return `null` when no mode or an unknown mode is given, so the caller falls back to the Codex defaults.
 */
@ApiStatus.Internal
fun resolveCodexThreadAccess(modeId: String?): CodexAccessOptions? {
  // Matching is exact and case-sensitive. Any other string gives null.
  return when (modeId) {
    "agent-full-access" -> CodexAccessOptions(
      approvalPolicy = "never",
      approvalsReviewer = "user",
      sandbox = "danger-full-access",
    )
    "sandbox-read-only" -> CodexAccessOptions(
      approvalPolicy = "on-request",
      approvalsReviewer = "user",
      sandbox = "read-only",
    )
    "read-only" -> CodexAccessOptions(
      approvalPolicy = "on-request",
      approvalsReviewer = "user",
      sandbox = "workspace-write",
    )
    "agent" -> CodexAccessOptions(
      approvalPolicy = "on-request",
      approvalsReviewer = "auto_review",
      sandbox = "workspace-write",
    )
    else -> null
  }
}

/**
 * Resolves the collaboration mode for a Codex `turn/start`:
 * plan mode is sent as `plan`, all other turns as `default`,
 * while the model and effort always come from the agent.
 *
 * @return `null` when no model is set, meaning no collaboration mode is sent.
 */
fun resolveCodexTurnCollaborationMode(
  mode: AgentInitialMessageMode,
  model: String?,
  reasoningEffort: String?,
): CodexTurnCollaborationMode? {
  // Without a model there is nothing to pin down, so send no collaboration mode at all.
  val resolvedModel = model?.trim()?.takeIf { it.isNotEmpty() } ?: return null
  // Plan turns fall back to the default plan reasoning level; other turns send `default`.
  return if (mode == AgentInitialMessageMode.PLAN) {
    // The default plan level applies only when reasoningEffort is null. A non-null value, even a
    // blank one, is passed as given.
    CodexTurnCollaborationMode(
      mode = "plan",
      model = resolvedModel,
      reasoningEffort = reasoningEffort ?: CODEX_DEFAULT_PLAN_REASONING_EFFORT,
      null,
    )
  } else {
    // Here a blank reasoningEffort is trimmed to null, so no effort is sent.
    CodexTurnCollaborationMode(
      mode = "default",
      model = resolvedModel,
      reasoningEffort = reasoningEffort?.trim()?.takeIf { it.isNotEmpty() },
    )
  }
}
