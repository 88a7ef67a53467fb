/*
 * Serves the shared open-UI API on the backend by handing each call to one of two application
 * services, which suspend provider lambdas resolve on every call. View and pending-delivery
 * streams are narrowed to one owner and de-duplicated. Reports, action submissions and terminal
 * completions go straight to the services, and their results come back unchanged.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiAction
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiApi
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiReport
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalCompletion
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalDelivery
import com.intellij.air.shared.session.openui.AgentSessionUiView
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Both providers default to an asynchronous service lookup on the application; passing other
 * lambdas replaces that lookup without changing any method below.
 */
class BackendAgentSessionOpenUiApi(
  private val uiServiceProvider: suspend () -> AgentSessionUiService = {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionUiService::class.java)
  },
  private val actionServiceProvider: suspend () -> AgentSessionUiActionService = {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionUiActionService::class.java)
  },
) : AgentSessionOpenUiApi {

  // Owners are matched by equality. If only another owner's view changes, this owner's filtered
  // list stays equal, and distinctUntilChanged then suppresses the repeat emission.
  override suspend fun views(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionUiView>> =
    uiServiceProvider().views
      .map { views -> views.filter { it.owner == owner } }
      .distinctUntilChanged()

  // The request's fields are passed by name, and the service's Boolean is returned as is.
  override suspend fun report(request: AgentSessionOpenUiReport): Boolean =
    uiServiceProvider().report(
      viewId = request.viewId,
      revision = request.revision,
      state = request.state,
      status = request.status,
      error = request.error,
    )

  override suspend fun submitAction(request: AgentSessionOpenUiAction): AgentSessionOpenUiActionResult =
    actionServiceProvider().submit(request)

  override suspend fun actionResults(
    owner: AgentSessionOpenUiOwner,
  ): Flow<Map<String, AgentSessionOpenUiActionResult>> =
    actionServiceProvider().results(owner)

  // Each service entry is reduced to its delivery field before comparison. A change to any other
  // field therefore emits nothing new.
  override suspend fun pendingTerminalDeliveries(
    owner: AgentSessionOpenUiOwner,
  ): Flow<List<AgentSessionOpenUiTerminalDelivery>> =
    actionServiceProvider().pendingTerminalDeliveries(owner)
      .map { deliveries -> deliveries.map { it.delivery } }
      .distinctUntilChanged()

  override suspend fun completeTerminalDelivery(
    request: AgentSessionOpenUiTerminalCompletion,
  ): Boolean =
    actionServiceProvider().completeTerminalDelivery(
      requestId = request.requestId,
      result = request.result,
    )
}
