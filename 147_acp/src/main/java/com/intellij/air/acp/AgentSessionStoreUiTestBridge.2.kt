/*
 * Writes synthetic idle ACP agent sessions into per-project session event logs for UI tests, and
 * removes all persisted sessions again. Seeding checks the batch size, has appendIdleSession and
 * recordMessage write a fixed event sequence for each seed, checks the replayed projection, and
 * then runs one discovery refresh that bypasses the cache. Purging runs inside a blocking call in
 * a strict order: wait for refreshes to go idle, drop session rows, retire live runtimes under a
 * time limit, wipe the logs and refresh again. surfaceHandoffRecorded only reads one thread's
 * stored events.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.SessionUnreadTracker
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.UUID
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * UI-test seam for putting exact pre-existing agent sessions into the
 * session event log and for purging all persisted sessions.
 */
@Service(Service.Level.APP)
@TestOnly
@ApiStatus.Internal
class AgentSessionStoreUiTestBridge {
  /**
   * Reads the thread's events from the log keyed by the given project directory and returns true
   * if any has type SessionSurfaceHandedOff, false when none is read.
   */
  fun surfaceHandoffRecorded(projectPath: String, threadId: String): Boolean =
    SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(projectPath))
      .eventStore
      .read(SessionId(threadId))
      .any { it.type == SessionEventType.SessionSurfaceHandedOff }

  /**
   * Appends the requested idle ACP sessions, checks that each one replays to
   * its requested identity, and waits for a session discovery refresh. One or
   * two seeds are accepted per invocation.
   */
  suspend fun seedIdleSessions(seeds: List<AgentSessionUiTestSeed>): List<AgentSessionUiTestSeedResult> {
    require(seeds.isNotEmpty()) { "At least one session seed is required" }
    require(seeds.size <= 2) { "At most two session seeds are supported, got ${seeds.size}" }
    // Seeds are appended in list order, and each is written and checked before the next starts, so
    // a failure on the second seed leaves the first already in the log.
    val identities = seeds.map(::appendIdleSession)
    // The refresh runs once for the whole batch, after every seed's events are written; the
    // 60-second budget and the refresh call are handed to awaitSeededSessionRefresh.
    awaitSeededSessionRefresh(SESSION_REFRESH_BUDGET) {
      serviceAsync<AgentThreadRefreshService>().refreshBypassingSessionDiscoveryCacheAndAwait()
    }
    return identities
  }

  fun purgePersistedSessions() {
    runBlockingMaybeCancellable {
      val refreshService = service<AgentThreadRefreshService>()
      // Waits for any running refresh to finish before rows are purged, so the purge does not
      // overlap a refresh.
      refreshService.awaitRefreshIdle()
      refreshService.purgeAllSessionRows()
      val sessionManager = service<AcpSessionManager>()
      // withTimeoutOrNull yields null when the 20-second budget runs out, and the check below
      // turns that into an IllegalStateException listing the runtimes still live.
      val runtimeRetirement = withTimeoutOrNull(RUNTIME_RETIREMENT_BUDGET) {
        sessionManager.closeAllRuntimes()
      }
      check(runtimeRetirement != null) {
        "Retiring live ACP session runtimes did not finish within $RUNTIME_RETIREMENT_BUDGET; " +
        "still live: ${sessionManager.describeLiveRuntimes()}"
      }
      // The live list is read again after retirement completed, so a runtime that outlived
      // closeAllRuntimes still fails the purge.
      val liveRuntimes = sessionManager.describeLiveRuntimes()
      check(liveRuntimes.isEmpty()) { "ACP runtimes survived a completed retirement: $liveRuntimes" }
      // Logs are wiped only after the runtimes are gone, and the final refresh then scans the
      // emptied store without using the discovery cache.
      SessionEventLog.purgeAllPersistedSessions()
      refreshService.refreshBypassingSessionDiscoveryCacheAndAwait()
    }
  }

  private fun appendIdleSession(seed: AgentSessionUiTestSeed): AgentSessionUiTestSeedResult {
    require(seed.workspaceId.value.isNotBlank()) { "Seed workspace identity must not be blank" }
    require(seed.agentId.isNotBlank()) { "Seed agent id must not be blank" }
    require(seed.agentSessionId.isNotBlank()) { "Seed agent session id must not be blank" }
    require(seed.launchTargetId.isNotBlank()) { "Seed launch target id must not be blank" }
    require(seed.title.isNotBlank()) { "Seed title must not be blank" }
    require(seed.userPrompt.isNotBlank()) { "Seed user prompt must not be blank" }
    require(seed.assistantResponse.isNotBlank()) { "Seed assistant response must not be blank" }
    // The normalized directory's forward-slash string serves as both the blank check and the log
    // key, so the key has the same form on every OS.
    val projectDirectory = seed.projectDirectory.normalize()
    require(projectDirectory.invariantSeparatorsPathString.isNotBlank()) {
      "Seed project directory must not be blank"
    }

    val pathKey = SessionLogPathKey.ofProjectDirectory(projectDirectory.invariantSeparatorsPathString)
    // A fresh structured id becomes the thread id; the caller's agentSessionId is stored only in
    // the runtime binding event.
    val sessionId = StructuredSessionLaunchSpecs.newStructuredSessionId()
    val agentSessionId = seed.agentSessionId
    val log = SessionEventLog.forKey(pathKey)
    log.recordEvent(
      sessionId, EventSource.Runtime, SessionEventType.ThreadCreated,
      buildJsonObject {
        put("title", seed.title)
        put("runtimeKind", "Acp")
        put("agentId", seed.agentId)
        put("launchTargetId", seed.launchTargetId)
        put("cwd", pathKey)
      },
    )
    // ThreadStarted below refers to this user message id, so the user message must be written
    // before it.
    val userMessageId = recordMessage(log, sessionId, EventSource.User, "User", seed.userPrompt)
    log.recordEvent(
      sessionId, EventSource.Runtime, SessionEventType.ThreadStarted,
      buildJsonObject {
        put("messageId", userMessageId)
        put("reason", "launchInitialPrompt")
      },
    )
    // This event is AuditOnly but still carries the agentSessionId that the projection check below
    // compares against.
    log.recordEvent(
      sessionId, EventSource.Runtime, SessionEventType.RuntimeSessionBound,
      buildJsonObject {
        put("runtimeKind", "Acp")
        put("agentSessionId", agentSessionId)
        put("agentId", seed.agentId)
        put("launchTargetId", seed.launchTargetId)
        put("cwd", pathKey)
      },
      visibility = EventVisibility.AuditOnly,
    )
    recordMessage(log, sessionId, EventSource.Agent, "Agent", seed.assistantResponse)
    log.recordEvent(sessionId, EventSource.Runtime, SessionEventType.ThreadWaiting)
    SessionUnreadTracker.getInstance().markRead(pathKey, sessionId)
    // Replaying the log must give back the seed's title and bound agentSessionId; otherwise check
    // throws IllegalStateException carrying the whole projection.
    val projection = log.projection(sessionId)
    check(
      projection.thread.title == seed.title &&
      projection.runtimeBinding?.agentSessionId == agentSessionId
    ) { "Seeded ACP session did not replay to its requested identity: $projection" }

    return AgentSessionUiTestSeedResult(
      workspaceId = seed.workspaceId,
      projectDirectory = projectDirectory,
      agentId = seed.agentId,
      launchTargetId = seed.launchTargetId,
      threadId = sessionId,
      title = seed.title,
    )
  }

  private fun recordMessage(
    log: SessionEventLog,
    threadId: String,
    source: EventSource,
    role: String,
    text: String,
  ): String {
    // Ids take the form user-<uuid> or agent-<uuid>, from the lowercased role plus a random UUID,
    // so repeated seeds get distinct message ids.
    val messageId = "${role.lowercase()}-${UUID.randomUUID()}"
    // The whole text goes into a single MessageDelta, and MessageCompleted then closes the same
    // messageId.
    log.recordEvent(
      threadId, source, SessionEventType.MessageDelta,
      buildJsonObject {
        put("messageId", messageId)
        put("role", role)
        put("contentDelta", text)
      },
    )
    log.recordEvent(
      threadId, source, SessionEventType.MessageCompleted,
      buildJsonObject { put("messageId", messageId) },
    )
    return messageId
  }

  companion object {
    /**
     * Twenty seconds bounds runtime retirement during a purge; sixty seconds bounds the refresh
     * after seeding.
     */
    private val RUNTIME_RETIREMENT_BUDGET: Duration = 20.seconds
    private val SESSION_REFRESH_BUDGET: Duration = 60.seconds
  }
}
