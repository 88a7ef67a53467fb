package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueRow
import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.mobile.ahp.refs
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.SessionOutputReader
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.backend.session.log.StructuredSessionRowMapper
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.SessionOutputPage
import com.intellij.air.shared.session.events.SessionOutputReadRequest
import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Serves the phone the local sessions of the catalogued projects.
 *
 * It resolves no sessions of its own: every read goes through
 * [SessionProjectionAccess] for the session's project.
 */
internal class AirMobileLocalAcpSessions(
    private val projectCatalogue: AirMobileProjectCatalogue,
    private val desktop: AirMobileDesktopList,
    // Production defaults to [exposedSessionsIn]; tests inject canned sessions.
    private val sessionsIn: (SessionLogPathKey) -> List<AirAhpServedSession> = ::exposedSessionsIn,
) : AirMobileServedSessions {
  private val desktopRows: StructuredSessionRowMapper = desktopRowsOf(this)

  override fun listedSessions(): List<AirAhpListedSession> = desktop.listed()

  override fun listedSessionChanges(): Flow<*> = desktop.listedChanges

  override suspend fun holdListWindow() = desktop.holdListWindow()

  // The exposed sessions narrowed to the active ones.
  override fun servedSessions(): List<SessionRef> =
    exposedSessions().filterIsInstance<AirAhpServedSession.Active>().refs()

  // The catalogue row for one session, built from its stored list projection.
  // `null`: the session has no list projection.
  override fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact? {
    // Each read passes its own consumer name, so the store can tell the phone's callers apart.
    val row = SessionProjectionAccess.forKey(ref.pathKey)
      .store.listProjection(ref.sessionId, consumer = "mobile-compact-catalogue")
      ?: return null
    return asCatalogueRow(row, ref, desktopRows)
  }

  override fun unreadOf(refs: Collection<SessionRef>): Set<SessionRef> =
    // The sessions the desktop app has not marked seen.
    (desktop.presented.value).unreadOf(refs = refs)

  override fun desktopUnreadChanges(): Flow<Set<SessionRef>> =
    (desktop.presented).unreadChanges()

  override fun exposureOf(ref: SessionRef): AirAhpServedSession? {
    // A session outside the catalogued projects is treated like one that does not exist.
    if (projectCatalogue.currentSnapshot()?.targetOf(ref.pathKey) == null) return null
    return mobileExposureOf(
      store = SessionProjectionAccess.forKey(ref.pathKey).store,
      ref = ref,
    )
  }

  /**
   * With no catalogue snapshot yet, nothing is exposed.
   */
  override fun exposedSessions(): List<AirAhpServedSession> =
    (projectCatalogue.currentSnapshot()?.projects ?: emptyList())
      .asSequence()
      // A session store that fails to read must not blank the served set.
      .flatMap { target ->
        try {
          // Called eagerly inside the try, so a throwing store drops only that project's sessions
          // and the other projects are still served.
          sessionsIn(target.pathKey).asSequence()
        }
        catch (failure: Throwable) {
          LOG.warn(
            "Remote Control could not read sessions for project ${target.wire.projectId}: " +
            failure.stackTraceToString(),
          )
          // One failing project contributes nothing rather than ending the whole list; the failure
          // shows only in the log.
          emptySequence()
        }
      }
      .toList()

  override fun projection(ref: SessionRef): SessionProjection =
    SessionProjectionAccess.forKey(ref.pathKey).projection(ref.sessionId)

  override fun observe(ref: SessionRef): Flow<SessionStreamUpdate> =
    SessionProjectionAccess.forKey(ref.pathKey).observe(ref.sessionId, consumer = "mobile-ahp-feed")

  override fun runtimeState(ref: SessionRef): SessionRuntimeState =
    SessionProjectionAccess.forKey(ref.pathKey)
      .runtimeState(ref.sessionId, consumer = "mobile-runtime-state")

  /**
   * Unlike the other reads, this goes straight to the store with no consumer tag and may return
   * null.
   */
  override fun loadedRuntimeState(ref: SessionRef): SessionRuntimeState? =
    SessionProjectionAccess.forKey(ref.pathKey).store
      .loadedRuntimeState(ref.sessionId)

  override fun position(ref: SessionRef): SessionProjectionPosition =
    SessionProjectionAccess.forKey(ref.pathKey)
      .position(ref.sessionId, consumer = "mobile-projection-position")

  // Asks the session's own launch-type backend for the managed-proxy state of
  // this launch. Unresolved runtime maps to `Ready`.
  override fun llmProxyAccessState(ref: SessionRef, launchTargetId: String): AirLlmProxyAccessState =
    AgentSessionRuntimeAdapters.resolvedOrNull(launchTargetId)?.llmProxyAccessState(session = ref) ?: AirLlmProxyAccessState.Ready

  // Launch-backend presentation. Unresolved runtime maps to null.
  override fun runtimePresentation(ref: SessionRef): StateFlow<SessionRuntimePresentationState>? {
    // A session with no runtime binding has no launch target to ask, so it has no presentation.
    val launchTargetId = runtimeState(ref).runtimeBinding?.launchTargetId ?: return null
    // Null here covers both an adapter that does not resolve and an adapter that returns no
    // presentation.
    return AgentSessionRuntimeAdapters.resolvedOrNull(launchTargetId)?.presentationState(session = ref)
  }

  override fun readOutput(
    ref: SessionRef,
    chains: List<SessionOutputRef>,
    request: SessionOutputReadRequest,
  ): SessionOutputPage? =
    // Read failures resolve null.
    try {
      // Any throwable from the reader becomes null, so callers cannot tell a failed read from a
      // reader that returned no page.
      SessionOutputReader.getInstance().readOutput(ref.pathKey, ref.sessionId, chains, request)
    }
    catch (failure: Throwable) {
      LOG.warn(
        "Remote Control could not read the output of a call in session " +
          "${ref.localSessionId.value}: ${failure.stackTraceToString()}",
      )
      null
    }

  private companion object {
    private val LOG = logger<AirMobileLocalAcpSessions>()
  }
}
