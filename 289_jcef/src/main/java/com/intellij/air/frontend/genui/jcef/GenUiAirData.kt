package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetKindDto
import com.intellij.air.shared.session.genui.AgentSessionGenUiIdeDataApi
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionArchiveService
import com.intellij.air.thread.view.AgentSessionLinkNavigationService
import com.intellij.air.thread.view.AgentSessionOpenResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * The Air sessions the Agent UI dashboard watches: it keeps the shaped snapshot
 * published as [hostData], and routes each lens action to the Air open,
 * archive or new-thread command.
 *
 * The dashboard data comes from [SessionDiscoveryState]. A timer re-shapes
 * every 30 seconds so the relative times advance.
 *
 * The sessions of the current snapshot are indexed for actions: an id absent
 * from the current snapshot resolves to [GenUiIdeOutcome.NOT_FOUND] instead of
 * acting on anything else.
 */
internal class GenUiAirData(
  private val scope: CoroutineScope,
  private val project: () -> Project?,
  private val sessionsState: () -> StateFlow<SessionsSnapshot>? = {
    runCatching { SessionDiscoveryState.getInstance().sessions }.getOrNull()
  },
  private val now: () -> Long = System::currentTimeMillis,
  // Reads the preview text of the given sessions, keyed by session id.
  private val fetchPreviews: suspend (List<LocalSessionIdentity>) -> Map<String, String> = { identities ->
    AgentSessionGenUiIdeDataApi.getInstance().sessionPreviews(identities)
  },
) : GenUiSessionActions {
  private val data = MutableStateFlow<JsonObject?>(null)
  val hostData: StateFlow<JsonObject?> = data.asStateFlow()

  // Previews are cached per session against `updatedAtMs`, so a tick
  // re-shapes without re-reading anything.
  private val previews = MutableStateFlow<Map<String, GenUiSessionPreview>>(emptyMap())
  private var previewFetch: Job? = null

  // Written by the collecting coroutine and read by the action calls, which can run on other
  // threads.
  @Volatile
  private var sessions: GenUiAirSessions? = null
  private var job: Job? = null

  /** Starts publishing. No-op when already started or the sessions state is unavailable. */
  fun watch() {
    // A second call keeps the existing collector.
    if (job != null) return
    val flow = sessionsState()
    if (flow == null) {
      LOG.warn("the sessions state of the IDE is unavailable to Agent UI")
      return
    }
    // Publishes synchronously so `hostData` is filled when `watch` returns. The combine then
    // publishes the same snapshot again once all three flows have a value.
    publish(flow.value)
    job = scope.launch {
      // The snapshot flow is already conflated; the tick makes the relative
      // times advance while the snapshot stays the same.
      combine(flow, ticks(), previews) { snapshot, _, _ -> snapshot }
        .collect { publish(it) }
    }
  }

  private fun publish(snapshot: SessionsSnapshot) {
    val known = previews.value
    val listed = genUiAirSessions(snapshot, now(), known.mapValues { it.value.text })
    // The index is set before the data is published, so any id the dashboard can see already
    // resolves in the actions.
    sessions = listed
    data.value = buildJsonObject { put("sessions", listed.data) }
    refreshPreviews(listed, known)
  }

  /**
   * Re-reads the preview of the sessions that are new or changed since the
   * last read: a session's preview only moves when `updatedAtMs` does, so a
   * timer tick must not re-read a single message.
   */
  private fun refreshPreviews(listed: GenUiAirSessions, known: Map<String, GenUiSessionPreview>) {
    // While a read is in flight, this call skips. Its result updates `previews`, which makes the
    // combine publish again, so sessions that changed meanwhile are picked up on that pass.
    if (previewFetch?.isActive == true) return
    // Only the MAX_PREVIEWS most recently updated sessions are read; older ones keep no preview.
    // The limit applies before the staleness filter, so at most 60 are read at once.
    val stale = listed.byId.values
      .sortedByDescending { it.row.updatedAtMs }
      .take(MAX_PREVIEWS)
      .filter { known[it.id]?.updatedAtMs != it.row.updatedAtMs }
    if (stale.isEmpty()) return
    previewFetch = scope.launch {
      val texts = try {
        fetchPreviews(stale.map { it.row.localSessionIdentity })
      }
      catch (e: Exception) {
        // Cancellation and other control-flow exceptions must propagate instead of being logged as
        // a failed read.
        rethrowControlFlowException(e)
        LOG.warn("the previews of ${stale.size} sessions were not read", e)
        return@launch
      }
      // A session with no text in the result is cached with an empty preview, so it is not asked
      // for again until its `updatedAtMs` moves. On failure nothing is cached, and the next
      // publish retries.
      previews.update { current ->
        current + stale.associate { it.id to GenUiSessionPreview(it.row.updatedAtMs, texts[it.id].orEmpty()) }
      }
    }
  }

  /**
   * One tick every 30 seconds (also immediately at start) to keep the relative
   * times in the dashboard moving.
   */
  private fun ticks(): Flow<Unit> = flow {
    // Runs until the collecting job is cancelled.
    while (true) {
      emit(Unit)
      delay(TICK_MS)
    }
  }

  override suspend fun openSession(id: String): GenUiIdeOutcome {
    val session = sessions?.byId?.get(id) ?: return GenUiIdeOutcome.NOT_FOUND
    val navigation = AgentSessionLinkNavigationService.getInstanceOrNull() ?: return GenUiIdeOutcome.NO_PROJECT
    val result = withContext(Dispatchers.EDT) {
      navigation.openSession(session.row.localSessionIdentity, session.row.workspaceId, project())
    }
    // Any result other than `Opened` is reported as NOT_FOUND.
    return if (result is AgentSessionOpenResult.Opened) GenUiIdeOutcome.DONE else GenUiIdeOutcome.NOT_FOUND
  }

  override suspend fun archiveSession(id: String): GenUiIdeOutcome {
    val listed = sessions?.byId?.get(id) ?: return GenUiIdeOutcome.NOT_FOUND
    val row = listed.row
    val target = AgentSessionArchiveTargetDto(
      AgentSessionArchiveTargetKindDto.THREAD,
      row.workspaceId,
      row.id.agentId,
      row.id.launchTargetId,
      row.id.providerSessionId,
      row.localSessionIdentity,
    )
    val archive = AgentSessionArchiveService.getInstanceOrNull() ?: return GenUiIdeOutcome.NO_PROJECT
    val result = archive.archive(listOf(target), AgentEntryPoint.TREE_ROW)
    LOG.info("Agent UI archived the session ${listed.id}: $result")
    // A null result from the archive service counts as nothing archived.
    return if (result != null) GenUiIdeOutcome.DONE else GenUiIdeOutcome.NOT_FOUND
  }

  override suspend fun newSession(): GenUiIdeOutcome {
    val current = project() ?: return GenUiIdeOutcome.NO_PROJECT
    val action: AnAction = ActionManager.getInstance().getAction(NEW_SESSION_ACTION)
                           ?: return GenUiIdeOutcome.NOT_FOUND
    withContext(Dispatchers.EDT) {
      // There is no UI component here, so the context carries only the project.
      val dataContext: DataContext = CustomizedDataContext.withSnapshot(DataContext.EMPTY_CONTEXT) { sink ->
        sink[CommonDataKeys.PROJECT] = current
      }
      val event = AnActionEvent.createEvent(action, dataContext, null, "Air.AgentUi", ActionUiKind.NONE, null)
      ActionUtil.performAction(action, event)
    }
    // Reports DONE once the action has been performed, whatever the action itself did.
    return GenUiIdeOutcome.DONE
  }

  private companion object {
    private val LOG: Logger = logger<GenUiAirData>()

    private const val TICK_MS = 30_000L

    // The most recent sessions whose previews are read.
    private const val MAX_PREVIEWS = 60

    // The new-thread action that [newSession] performs.
    private const val NEW_SESSION_ACTION = "AgentThreads.MainToolbar.NewThread"
  }
}
