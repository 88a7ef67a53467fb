/*
 * Defines the view contract for agent sessions: present, getState and close require an access
 * token, find looks up by id alone, and report is the only non-suspending call.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionUiStatus
import com.intellij.air.shared.session.openui.AgentSessionUiView

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionUiService {
  val views: Flow<List<AgentSessionUiView>>
  /**
   * Only present accepts a null viewId; getState, close and find all require one.
   */
  suspend fun present(accessToken: String, viewId: String?, title: String, source: String): AgentSessionUiView?
  suspend fun getState(accessToken: String, viewId: String): AgentSessionUiView?
  suspend fun close(accessToken: String, viewId: String)
  suspend fun find(viewId: String): AgentSessionUiView?
  fun report(viewId: String, revision: Long, state: JsonObject, status: AgentSessionUiStatus, error: String? = null): Boolean
}
