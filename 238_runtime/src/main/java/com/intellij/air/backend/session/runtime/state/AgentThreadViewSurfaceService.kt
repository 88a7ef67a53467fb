/*
 * Opens or updates agent thread-view surfaces, each identified by a surface key, and keeps per-key
 * records, per-project revision counters and pending runtime stops in maps and a list. Work for
 * one surface is sent as commands to that key's command loop, and callers wait on a deferred
 * reply. openOrUpdate first resolves a key, possibly reusing a session's surface, and tries to
 * open it. If the reused surface now tracks a different session, it resolves a freshly minted key
 * and tries once more.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.SessionCommandLoopRegistry
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

/**
 * Everything past the first three parameters has a default, so tests can swap project lookup,
 * launch resolution, unarchiving and the prompt retry delay, which normally just suspends through
 * delay.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService(
  private val updatePublisher: AgentThreadViewSurfaceUpdatePublisher,
  private val activeUpdateWatchRegistry: AgentThreadViewActiveUpdateWatchRegistry,
  private val coroutineScope: CoroutineScope,
  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier = ExtensionPointAgentThreadViewSurfaceLifecycleNotifier,
  private val projectResolver: (String) -> Project? = ::defaultProjectResolver,
  private val openProjectLocationHashesProvider: () -> Set<String> = ::defaultOpenProjectLocationHashesProvider,
  private val rebindTargetLaunchResolver: suspend (AgentThreadViewSurfaceRebindTarget) -> AgentThreadViewRebindTargetLaunch? = ::defaultRebindTargetLaunchResolver,
  private val switchCounterpartUnarchiver: suspend (Project, AgentId, AgentLaunchTargetId, SessionWorkspaceId?, String?) -> Unit = ::defaultSwitchCounterpartUnarchiver,
  private val promptDeliveryRetryDelay: suspend (Duration) -> Unit = { retryDelay -> delay(retryDelay) },
) {
  // Uses the no-op watch registry, so this instance tracks no active-update watches.
  @Suppress("unused")
  constructor(
    updatePublisher: AgentThreadViewSurfaceUpdatePublisher,
    coroutineScope: CoroutineScope,
  ) : this(
    updatePublisher = updatePublisher,
    activeUpdateWatchRegistry = NoOpAgentThreadViewActiveUpdateWatchRegistry,
    coroutineScope = coroutineScope,
  )

  // Takes only a scope and fills in the remote-topic update publisher and the project-level watch
  // registry.
  constructor(
    coroutineScope: CoroutineScope,
  ) : this(
    updatePublisher = AgentThreadViewRemoteTopicSurfaceUpdatePublisher(),
    activeUpdateWatchRegistry = ProjectAgentThreadViewActiveUpdateWatchRegistry,
    coroutineScope = coroutineScope,
  )

  companion object {
    // Returns the application-level instance from the platform service container.
    fun getInstance(): AgentThreadViewSurfaceService = service()
  }

  private val lock = Any()
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()
  // A fresh random value for each service instance, so two instances never share an epoch.
  private val backendEpoch: String = UUID.randomUUID().toString()
  private val projectRevisions = LinkedHashMap<String, Long>()
  private val pendingRuntimeStops = ArrayList<PendingRuntimeStop>()
  // The first lambda builds a SurfaceLoop for a surface key; the second hands the loop itself back
  // to the registry.
  private val surfaceLoops = SessionCommandLoopRegistry<AgentThreadViewSurfaceKey, SurfaceLoopCommand, SurfaceLoop>(
    { key -> SurfaceLoop(key) },
    { loop -> loop },
  )

  // Wraps the body and a fresh deferred in an Execute command for this key's loop, then suspends
  // the caller until the loop completes the reply. Whatever the deferred holds on completion, a
  // value or a failure, is what the caller gets.
  private suspend fun <T> onSurfaceLoop(
    surfaceKey: AgentThreadViewSurfaceKey,
    body: suspend () -> T,
  ): T {
    val reply = CompletableDeferred<T>()
    surfaceLoops.enqueue(surfaceKey, SurfaceLoopCommand.Execute(body, reply))
    return reply.await()
  }

  // Only looks up an existing loop and never creates one, so a key with no loop is silently
  // ignored.
  private fun nudgeSurfaceLoop(surfaceKey: AgentThreadViewSurfaceKey) {
    surfaceLoops.get(surfaceKey)?.tryEnqueue(SurfaceLoopCommand.ParkNudge)
  }

  suspend fun openOrUpdate(
    project: Project,
    request: AgentThreadViewOpenRequest,
    presentation: AgentThreadViewSurfaceOpenPresentation = AgentThreadViewSurfaceOpenPresentation.SILENT,
    projectMovePolicy: AgentThreadViewSurfaceProjectMovePolicy = AgentThreadViewSurfaceProjectMovePolicy.ALLOW_PROJECT_MOVE,
  ): AgentThreadViewSurfaceKey? {
    val presentationCommand: AgentThreadViewSurfacePresentationCommand? = presentation.command
    // Presentation commands are addressed to the client that asked for them
    val presentationCommandTarget: ClientId? = presentationCommand?.let { ClientId.currentOrNull ?: ClientId.localId }
    // The provider config is applied once, so both open attempts and the log lines use the same
    // request.
    val requestWithProviderConfig = request.withBackendProviderContentConfig()

    // Closes over every argument except the resolved key, so the retry below differs from the
    // first attempt only in its key.
    suspend fun open(resolved: ResolvedSurfaceKey): SurfaceOpenResult {
      return openSurface(
        project,
        requestWithProviderConfig,
        presentationCommand,
        presentationCommandTarget,
        projectMovePolicy,
        presentation,
        resolved,
      )
    }

    // The first attempt honours the request's reuseSessionSurface flag.
    val reuse = resolveSurfaceKey(project, requestWithProviderConfig, requestWithProviderConfig.reuseSessionSurface)
    // Only OPENED yields a key. A rejected project move or an unavailable project returns null
    // without a retry.
    return when (open(reuse)) {
      SurfaceOpenResult.OPENED -> {
        logPresentedSurfaceOpen(project, reuse.surfaceKey, requestWithProviderConfig, presentationCommand, reuse.reusedSessionSurface)
        reuse.surfaceKey
      }
      SurfaceOpenResult.PROJECT_MOVE_REJECTED -> null
      SurfaceOpenResult.PROJECT_UNAVAILABLE -> null
      SurfaceOpenResult.REUSED_SESSION_CHANGED -> {
        // The reused session surface moved on; fall back to a key minted for this session
        val minted = resolveSurfaceKey(project, requestWithProviderConfig, false)
        // The message says whether minting produced the same key as the reused one or a different
        // tab.
        LOG.info(
          "threadView surface ${reuse.surfaceKey.tabKey} no longer tracks ${keyedRequestDescription(requestWithProviderConfig)}; " +
          if (minted.surfaceKey == reuse.surfaceKey) "reopening it as this session's own minted key"
          else "opening ${minted.surfaceKey.tabKey} instead"
        )
        // This is the only retry: a second REUSED_SESSION_CHANGED logs a warning and returns null
        // instead of looping.
        when (open(minted)) {
          SurfaceOpenResult.OPENED -> {
            logPresentedSurfaceOpen(project, minted.surfaceKey, requestWithProviderConfig, presentationCommand, minted.reusedSessionSurface)
            minted.surfaceKey
          }
          SurfaceOpenResult.PROJECT_MOVE_REJECTED -> null
          SurfaceOpenResult.PROJECT_UNAVAILABLE -> null
          SurfaceOpenResult.REUSED_SESSION_CHANGED -> {
            LOG.warn("Freshly resolved threadView surface ${minted.surfaceKey.tabKey} lost session ownership before it opened")
            null
          }
        }
      }
    }
  }
}
