package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueRow
import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueSource
import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.SessionOutputPage
import com.intellij.air.shared.session.events.SessionOutputReadRequest
import com.intellij.air.shared.session.events.SessionOutputRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Several defaults chain through projection(ref): runtimeState, position and loadedRuntimeState
 * all read it, so overriding projection alone keeps them consistent. loadedRuntimeState by default
 * never returns null, since it just forwards runtimeState. readOutput and runtimePresentation
 * default to null, but llmProxyAccessState defaults to Ready, so a backend that limits proxy
 * access must override it.
 */
interface AirMobileServedSessions : AirAhpCatalogueSource {
  /** The sessions currently served to mobile clients. */
  fun servedSessions(): List<SessionRef>

  /** The explicit mobile-AHP exposure, kept apart from [servedSessions]. */
  fun exposedSessions(): List<AirAhpServedSession>

  /** Listed session rows; none by default. */
  fun listedSessions(): List<AirAhpListedSession> = emptyList()

  /** Changes of the listed sessions; silent by default. */
  fun listedSessionChanges(): Flow<*> = emptyFlow<Any>()

  /**
   * The default returns immediately without suspending, so implementations with no listed sessions
   * need no override.
   */
  suspend fun holdListWindow() {}

  /** Live projection of one session. */
  fun projection(ref: SessionRef): SessionProjection

  /** One compact hot row for the ref, or `null` when it has none. */
  fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact?

  /** The full exposure for a wire ref, `null` for an unadvertised ref. */
  fun exposureOf(ref: SessionRef): AirAhpServedSession?

  /** The unread subset of [refs]. */
  fun unreadOf(refs: Collection<SessionRef>): Set<SessionRef>

  /** Desktop read-state edges, regardless of which AHP client caused them. */
  fun desktopUnreadChanges(): Flow<Set<SessionRef>>

  /**
   * Unlike listedSessionChanges, this has no silent default; every implementation must supply the
   * update stream for a ref.
   */
  fun observe(ref: SessionRef): Flow<SessionStreamUpdate>

  /** The literal runtime of this ref, read from its projection. */
  fun runtimeState(ref: SessionRef): SessionRuntimeState = projection(ref).runtimeState()

  /** The runtime only when some authority loaded it, `null` when nothing knows. */
  fun loadedRuntimeState(ref: SessionRef): SessionRuntimeState? = runtimeState(ref)

  /** Live projection freshness of this ref. */
  fun position(ref: SessionRef): SessionProjectionPosition = SessionProjectionPosition.of(projection(ref))

  /**
   * Reads a typed output reference through a ref that is already authorized for observation.
   * Backends without a reconstruction store keep the fail-closed default.
   */
  fun readOutput(
    ref: SessionRef,
    chains: List<SessionOutputRef>,
    request: SessionOutputReadRequest,
  ): SessionOutputPage? = null

  /** Observe the runtime-owned prompt/view model for a session. */
  fun runtimePresentation(ref: SessionRef): StateFlow<SessionRuntimePresentationState>? = null

  /** The current desktop LLM-proxy access fact for one created session and launch target. */
  fun llmProxyAccessState(
    ref: SessionRef,
    launchTargetId: String,
  ): AirLlmProxyAccessState = AirLlmProxyAccessState.Ready

  /** Whether the live runtime adapters handle this ref. */
  fun ownedByLiveRuntime(ref: SessionRef): Boolean =
    AgentSessionRuntimeAdapters.handles(ref)
}
