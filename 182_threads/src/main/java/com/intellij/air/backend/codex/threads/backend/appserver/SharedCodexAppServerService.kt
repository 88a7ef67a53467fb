package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAccessOptions
import com.intellij.air.backend.codex.common.CodexAppServerException
import com.intellij.air.backend.codex.common.CodexAppServerNotification
import com.intellij.air.backend.codex.common.CodexSkill
import com.intellij.air.backend.codex.common.CodexStartedThreadSession
import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.common.CodexThreadActivitySnapshot
import com.intellij.air.backend.codex.common.CodexThreadResumeParams
import com.intellij.air.backend.codex.common.CodexWebSocketAppServerClient
import com.intellij.air.backend.codex.threads.CodexAttachTarget
import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.CodexPrestartedThread
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

/**
 * Application service that routes Codex thread operations onto the app-server generation
 * connections owned by [CodexAppServerManager].
 *
 * It also remembers the policy settings a prestarted thread was created with and the access
 * applied to attached threads, so later resumes of those threads replay the same values.
 */
@Service(Service.Level.APP)
class SharedCodexAppServerService @NonInjectable internal constructor(
  private val manager: CodexAppServerManager,
) {
  /**
   * The service container uses this constructor; the other one is marked NonInjectable.
   */
  constructor() : this(service<CodexAppServerManager>())

  /**
   * Prestarted-session policy parameters captured at creation so later resumes reuse the same live-thread settings.
   */
  private val prestartedThreadSettings = ConcurrentHashMap<String, CodexPrestartedThreadSettings>()

  /**
   * Access options applied to a thread through [applyThreadAccess], replayed by later resumes of that thread.
   */
  private val attachedThreadAccess = ConcurrentHashMap<String, CodexAccessOptions>()

  /** Server-pushed app-server notifications. */
  internal val notifications: Flow<CodexAppServerNotification> get() = manager.notifications

  /**
   * Ids of the running threads on every generation connection that can keep its server alive
   * past IDE exit. Empty when the restart registry key is off.
   */
  internal val sessionIdsThatOutliveIdeExit: Set<String>
    get() {
      // The registry key is read on every access, so toggling it takes effect without a restart.
      if (!Registry.`is`("air.codex.appServer.survive.restart", false)) return emptySet()
      // Collected into a set, so an id reported by several generations appears once.
      return manager.snapshots.value.generations.flatMapTo(mutableSetOf()) { generation ->
        if (generation.binding.connection.canKeepServerAlive) generation.binding.connection.runningThreads else emptySet()
      }
    }

  // region read / management surface (dispatched onto a running generation connection)

  /**
   * Obtain the JSON-RPC client of the generation connection that owns [threadId],
   * resolved through [CodexAppServerManager.forThread].
   */
  private suspend fun threadClient(threadId: String): CodexWebSocketAppServerClient = manager.forThread(threadId).connection.client

  /**
   * onPage, when given, receives each page as it arrives; the full list is still returned at the
   * end.
   */
  internal suspend fun listThreads(onPage: (suspend (List<CodexThread>) -> Unit)? = null): List<CodexThread> =
    manager.forReading().connection.client.listThreads(archived = false, onPage = onPage)

  internal suspend fun listArchivedThreads(): List<CodexThread> =
    manager.forReading().connection.client.listThreads(archived = true)

  internal suspend fun readThreadActivitySnapshot(threadId: String): CodexThreadActivitySnapshot = threadClient(threadId).readThreadActivitySnapshot(threadId)

  internal suspend fun readThread(threadId: String): CodexThread = threadClient(threadId).readThread(threadId)

  /**
   * Watch the given files or directories through the app server. The paths are normalized first;
   * the returned flow emits the paths whose contents changed.
   */
  internal fun watchPathChanges(paths: Collection<Path>): Flow<Path> {
    // Normalizing before distinct merges spellings of the same file. For example, "a/./b" and
    // "a/b" open one watch.
    val normalizedPaths = paths.asSequence().map { it.toAbsolutePath().normalize() }.distinct().toList()
    // Empty input yields an empty flow without touching the manager.
    if (normalizedPaths.isEmpty()) return emptyFlow()
    LOG.debug("Starting Codex app-server file watches for ${normalizedPaths.size} paths")
    // The flow is cold. The client is resolved and the watches are opened on each collection, not
    // when this method is called.
    return flow {
      val client = manager.forReading().connection.client
      val watches = normalizedPaths.map { path -> client.watchPathChanges(path) }
      emitAll(merge(*watches.toTypedArray()))
    }
  }

  /**
   * Return the URL a CLI client can attach to in order to reach the app server that serves
   * [threadId]; the endpoint is exposed for the owning generation on demand.
   */
  internal suspend fun remoteUrlForThread(threadId: String): String =
    manager.exposeEndpoint(threadId).connection.client.currentRemoteUrl()

  internal suspend fun prepareAttach(threadId: String, launchMode: AgentThreadLaunchMode): CodexAttachTarget {
    if (launchMode == AgentThreadLaunchMode.FULL_ACCESS) {
      // Full access is applied before the URL is handed out, so the attaching client joins a
      // thread already in that mode.
      applyThreadAccess(threadId, "agent-full-access")
    }
    return CodexAttachTarget(remoteUrlForThread(threadId))
  }

  internal suspend fun installSessionMcpServer(threadId: String, server: AirSessionMcpServerEndpoint): Boolean {
    val client = threadClient(threadId)
    // Only mcpServers is replaced, so installing the server keeps the replayed model and policy
    // values.
    val params = threadResumeOverrides(threadId).copy(mcpServers = server.codexSessionMcpServerConfig())
    return client.installCodexSessionMcpServer(params, server.name)
  }

  private fun threadResumeOverrides(threadId: String): CodexThreadResumeParams {
    // Prestart settings take precedence over remembered access. Only they carry the model and
    // developer instructions. With neither entry, the resume sends the thread id alone.
    prestartedThreadSettings[threadId]?.let { settings ->
      return CodexThreadResumeParams(
        threadId = threadId,
        model = settings.model,
        approvalPolicy = settings.approvalPolicy,
        approvalsReviewer = settings.approvalsReviewer,
        sandbox = settings.sandbox,
        developerInstructions = settings.developerInstructions
      )
    }
    attachedThreadAccess[threadId]?.let { access ->
      return CodexThreadResumeParams(
        threadId = threadId,
        approvalPolicy = access.approvalPolicy,
        approvalsReviewer = access.approvalsReviewer,
        sandbox = access.sandbox,
      )
    }
    return CodexThreadResumeParams(threadId)
  }

  /**
   * Put a thread onto the access-mode preset [modeId] names: resume it, then override only its
   * access options (`approvalPolicy` / `approvalsReviewer` / `sandbox`). The applied access is
   * remembered, so a later resume of the thread replays the new mode.
   */
  internal suspend fun applyThreadAccess(threadId: String, modeId: String) {
    // An unknown mode returns without resuming the thread or touching the remembered access.
    val access = resolveCodexThreadAccess(modeId) ?: run {
      LOG.warn("Codex mode '$modeId' names no access options; thread $threadId keeps its saved mode")
      return
    }
    val client = threadClient(threadId)
    // The thread is resumed before its access is updated. The access is remembered only after both
    // calls succeed, so a failed update leaves the previous entry in place.
    client.resumeThread(threadId)
    client.updateThreadAccess(threadId, access)
    attachedThreadAccess[threadId] = access
    LOG.info("Codex thread $threadId now runs with the access mode '$modeId'")
  }

  /**
   * The model id the thread runs with, resolved by the app server from [requested] or, when that
   * is null, from the model the thread was prestarted with.
   */
  suspend fun resolveThreadModel(threadId: String, requested: String? = null): String? {
    val client = threadClient(threadId)
    // An explicit request wins over the prestart model. If both are null, the app server receives
    // a null candidate.
    val candidate = requested
                    ?: prestartedThreadSettings[threadId]?.model
    return client.resolveThreadModel(threadId, candidate)
  }

  internal suspend fun forkThread(threadId: String): CodexThread {
    val binding = manager.forThread(threadId)
    val fork = binding.connection.client.forkThread(threadId).thread
    // The fork is bound to its parent's generation, so calls for the fork route to the connection
    // that created it.
    manager.bind(fork.id, binding)
    return fork
  }

  internal suspend fun rollbackThread(threadId: String, numTurns: Int): CodexThread =
    threadClient(threadId).rollbackThread(threadId, numTurns)

  internal suspend fun listSkills(projectPath: Path): List<CodexSkill> {
    val cwdFilter = CodexCwdFilter.fromProjectDirectory(projectPath)
    return manager.forReading().connection.client.listSkills(cwdFilter.wireValue)
  }

  internal suspend fun generationSettingsBinding(): CodexAppServerBinding = manager.preferred()

  // endregion

  // region lifecycle

  internal suspend fun prestartThread(
    cwd: String,
    modeId: String?,
    model: String?,
    reasoningEffort: String?,
    developerInstructions: String?,
  ): CodexPrestartedThread {
    val trace = AgentLaunchPhaseTrace.start("codex-prestart", CODEX_PRESTART_TRACE_PHASES)
    val options = resolveCodexPrestartThreadOptions(cwd, modeId, model, reasoningEffort)
    // If creation throws, no thread id exists yet, so the trace is closed but nothing is archived.
    val thread = try {
      createThreadInternal(
        options = options,
        developerInstructions = developerInstructions,
        ephemeral = false,
      )
    }
    catch (exception: Throwable) {
      trace.finish("aborted")
      throw exception
    }
    trace.mark("create-session")
    val threadId = thread.thread.id
    val client = threadClient(threadId)
    try {
      try {
        // Stored before the durability check and the endpoint lookup. Any failure from here on
        // removes the entry again and archives the thread.
        prestartedThreadSettings[threadId] = CodexPrestartedThreadSettings(
          model = thread.model,
          approvalPolicy = options.approvalPolicy,
          approvalsReviewer = options.approvalsReviewer,
          sandbox = options.sandbox,
          developerInstructions = developerInstructions,
        )
        ensureCodexPrestartDurability(
          rolloutPath = thread.rolloutPath,
          trace = trace,
          verifyDurability = { client.readThread(threadId) },
        )
        val remoteUrl = remoteUrlForThread(threadId)
        // The binding is looked up after the endpoint is exposed, so the returned id matches the
        // generation serving the URL.
        val binding = manager.forThread(threadId)
        return CodexPrestartedThread(threadId, remoteUrl, binding.id)
      }
      catch (exception: Throwable) {
        trace.finish("aborted")
        // The settings are dropped before the cleanup archive, so a failed launch never leaves a
        // replay entry behind. The original exception is rethrown, and any archive error is only
        // attached to it as suppressed.
        prestartedThreadSettings.remove(threadId)
        archiveThreadAfterFailure(threadId, exception)
        throw exception
      }
    }
    finally {
      // Runs on success and on failure; on failure the catch below has already finished the trace
      // as "aborted" before this line runs.
      trace.finish()
    }
  }

  internal suspend fun startInitialPromptTurn(
    threadId: String,
    prompt: String,
    mode: AgentInitialMessageMode,
    model: String?,
    reasoningEffort: String?,
    clientUserMessageId: String? = null,
    onTurnStartAttempt: (() -> Unit)? = null,
  ): String {
    val client = threadClient(threadId)
    // The model is resolved through the app server first, so the collaboration mode is built from
    // the effective model rather than the raw argument.
    val collaborationMode = resolveCodexTurnCollaborationMode(mode, resolveThreadModel(threadId, model), reasoningEffort)

    if (mode == AgentInitialMessageMode.PLAN) {
      // Plan mode is set on the thread through `thread/settings/update` before the turn starts;
      // builds without that method fail with a clear error instead.
      val updateParams = collaborationMode
                         ?: throw CodexAppServerException("Cannot start a Codex Plan turn: the app-server reported no model to run Plan with")
      try {
        client.updateThreadCollaborationMode(threadId, updateParams)
      }
      catch (exception: CodexAppServerException) {
        // -32601: JSON-RPC "method not found"
        if (exception.errorCode != -32601) throw exception
        throw CodexAppServerException("This Codex build does not support Plan mode (thread/settings/update is unavailable)", exception)
      }
    }

    // Invoked before startTurn, so it fires even when starting the turn fails.
    onTurnStartAttempt?.invoke()
    val turnId = client.startTurn(threadId = threadId, prompt = prompt, collaborationMode = collaborationMode, clientUserMessageId = clientUserMessageId)
    // Once a turn has started, the prestart settings are no longer replayed on resume.
    prestartedThreadSettings.remove(threadId)
    return turnId
  }

  suspend fun archiveThread(threadId: String) {
    // The access entry is forgotten before the archive call, even if that call then throws.
    // Prestart settings are not cleared here.
    attachedThreadAccess.remove(threadId)
    threadClient(threadId).archiveThread(threadId)
  }

  internal suspend fun releasePrestartedThread(threadId: String) {
    // Both replay maps are cleared before archiving, so no later resume of this id replays stale
    // settings.
    prestartedThreadSettings.remove(threadId)
    attachedThreadAccess.remove(threadId)
    threadClient(threadId).archiveThread(threadId)
  }

  suspend fun setThreadName(threadId: String, name: String) {
    threadClient(threadId).setThreadName(threadId, name)
  }

  suspend fun unarchiveThread(threadId: String) {
    threadClient(threadId).unarchiveThread(threadId)
  }

  // endregion

  // region shared internals

  /**
   * Acquire the preferred generation, create a new thread via [CodexWebSocketAppServerClient.createThreadSession]
   * on its connection, and bind the created thread id to that generation in [CodexAppServerManager] so later
   * calls for the thread route back to the same connection. Archiving the thread on failure is left to the caller.
   */
  private suspend fun createThreadInternal(
    options: CodexPrestartThreadOptions,
    developerInstructions: String?,
    ephemeral: Boolean?,
  ): CodexStartedThreadSession {
    val binding = manager.preferred()
    val client = binding.connection.client
    val created = client.createThreadSession(
      cwd = options.cwd,
      model = options.model,
      reasoningEffort = options.reasoningEffort,
      approvalPolicy = options.approvalPolicy,
      approvalsReviewer = options.approvalsReviewer,
      sandbox = options.sandbox,
      ephemeral = ephemeral,
      developerInstructions = developerInstructions,
    )
    // Binding happens only after creation succeeds. Later threadClient lookups for this id depend
    // on it.
    manager.bind(created.thread.id, binding)
    return created
  }

  /**
   * Bounded best-effort cleanup after a local launch failure.
   *
   * The app-server can reject any one preparation step, but cleanup should not wait indefinitely for a socket that
   * may already be broken. Best-effort means that a failed archive also must not mask the original launch error.
   */
  private suspend fun archiveThreadAfterFailure(threadId: String, failure: Throwable) {
    runCatching {
      // NonCancellable lets the cleanup run even when the launch failed through cancellation.
      // withTimeout still caps it at 2 s. runCatching also absorbs the timeout exception.
      withContext(NonCancellable) {
        withTimeout(2_000L.milliseconds) {
          threadClient(threadId).archiveThread(threadId)
        }
      }
    }.onFailure { exception -> failure.addSuppressed(exception) }
  }

  // endregion

}
