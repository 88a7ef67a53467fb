/*
 * Keeps UI views that agents register, each tied to an access token, and hands them back only
 * while that token still authenticates. Every entry point gets the access service from the
 * provider and checks the token. Returned views are stamped with the caller's agent, thread and
 * project through ownedBy. The shared AgentSessionUiState holds the entries and attachments, and
 * dispose closes it.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.shared.session.openui.AgentSessionUiStatus
import com.intellij.air.shared.session.openui.AgentSessionUiView
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonObject
import java.util.UUID

internal class AgentSessionUiServiceImpl(
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService,
) : AgentSessionUiService, Disposable {
  /**
   * The default constructor asks the application for the service again on every provider call.
   */
  constructor() : this({
    ApplicationManager.getApplication().serviceAsync<AgentLaunchAccessService>()
  })

  private val state = AgentSessionUiState()

  /**
   * This is a cold flow. Each collector gets the service, then rebuilds the list whenever entries
   * or access changes emit. Entries whose token fails to authenticate are dropped, and equal lists
   * are not emitted twice.
   */
  override val views: Flow<List<AgentSessionUiView>> = flow {
    val accessService = accessServiceProvider()
    val published = combine(state.entries, accessService.changes) { entries, _ ->
      entries.mapNotNull { entry ->
        accessService.authenticate(entry.token)?.let { access -> entry.view.ownedBy(access) }
      }
    }
      .distinctUntilChanged()
    emitAll(published)
  }

  override suspend fun present(
    accessToken: String,
    viewId: String?,
    title: String,
    source: String,
  ): AgentSessionUiView {
    require(title.isNotBlank()) { AirSessionUiBundle.message("title.empty") }
    require(source.isNotBlank()) { AirSessionUiBundle.message("source.empty") }
    val accessService = accessServiceProvider()
    val access = authenticate(accessService, accessToken)

    // A null viewId gets a fresh random id. A given viewId means replace, so state is first
    // queried for that id under this token, and the result is unused.
    val id = viewId ?: UUID.randomUUID().toString()
    if (viewId != null) {
      state.get(accessToken, id)
    }
    // The callback removes this view from state. A null attachment fails below with
    // access.invalid.
    val attachment = accessService.attach(accessToken) {
      state.remove(accessToken, id)
    }
    checkNotNull(attachment) { AirSessionUiBundle.message("access.invalid") }
    try {
      val view = state.present(
        access = access,
        id = id,
        replace = viewId != null,
        title = title,
        source = source,
        attachment = attachment,
      )
      // The access may have become invalid while the view was being registered.
      if (accessService.authenticate(accessToken) == null) {
        state.remove(accessToken, id)
        error(AirSessionUiBundle.message("access.invalid"))
      }
      return view
    }
    finally {
      // If state no longer holds this attachment, because registration threw or the view was
      // removed, it is closed here.
      if (!state.hasAttachment(id, attachment)) {
        attachment.close()
      }
    }
  }

  override suspend fun getState(accessToken: String, viewId: String): AgentSessionUiView {
    val accessService = accessServiceProvider()
    val access = authenticate(accessService, accessToken)
    return state.get(accessToken, viewId).ownedBy(access)
  }

  override suspend fun close(accessToken: String, viewId: String) {
    val accessService = accessServiceProvider()
    authenticate(accessService, accessToken)
    state.get(accessToken, viewId)
    state.remove(accessToken, viewId)
  }

  /**
   * This lookup takes no token. It returns null when the entry is missing or its stored token no
   * longer authenticates.
   */
  override suspend fun find(viewId: String): AgentSessionUiView? {
    val entry = state.entry(viewId) ?: return null
    val access = accessServiceProvider().authenticate(entry.token) ?: return null
    return entry.view.ownedBy(access)
  }

  /**
   * The parameter named state shadows the field, hence this.state.
   */
  override fun report(
    viewId: String,
    revision: Long,
    state: JsonObject,
    status: AgentSessionUiStatus,
    error: String?,
  ): Boolean = this.state.report(viewId, revision, state, status, error)

  override fun dispose() {
    state.close()
  }
}
