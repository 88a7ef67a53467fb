/*
 * Filters the shared OpenUI views down to one owner and exposes derived state flows for the card
 * header, the hosted page and the renderer status. Selection, placement, collapse, render reports
 * and deliveries all live in the shared state object; this class combines them and forwards page
 * events into it. Coroutines launched on the given scope push each render report to the backend
 * and feed stored action results back into the state. Submitting an action records a pending
 * delivery first and later stores the backend's result or an uncertain-delivery result.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.air.frontend.openui.AgentSessionOpenUiRendererState
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.openui.AgentSessionOpenUiAction
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiApi
import com.intellij.air.shared.session.openui.AgentSessionOpenUiDeliveryProblem
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiReport
import com.intellij.air.shared.session.openui.AgentSessionUiStatus
import com.intellij.air.shared.session.openui.AgentSessionUiView
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

class AgentSessionOpenUiViewModel(
    private val owner: AgentSessionOpenUiOwner,
    ownerViews: StateFlow<List<AgentSessionUiView>>,
    actionResults: Flow<Map<String, AgentSessionOpenUiActionResult>>,
    private val state: AgentSessionOpenUiState,
    private val api: suspend () -> AgentSessionOpenUiApi,
    private val unavailableMessage: String?,
    private val browse: (String) -> Unit,
    private val scope: CoroutineScope,
) {
  /**
   * Views from other owners sharing the same source flow are dropped, so every derived flow below
   * sees only this owner's views.
   */
  val views: StateFlow<List<AgentSessionUiView>> =
    ownerViews.mapState { views -> views.filter { it.owner == owner } }

  val hasDocument: StateFlow<Boolean> = views.mapState(List<AgentSessionUiView>::isNotEmpty)

  /**
   * A stale or null selected id falls back to the newest view: with views A, B and selected id C,
   * B is shown; with no views the result is null.
   */
  val selectedView: StateFlow<AgentSessionUiView?> =
    combineState(views, state.selectedViewId) { views, selectedId ->
      views.firstOrNull { it.viewId == selectedId } ?: views.lastOrNull()
    }

  val document: StateFlow<OpenUiDocument?> = selectedView.mapState { view -> view?.let(OpenUiDocument::of) }

  val rendererState: StateFlow<AgentSessionOpenUiRendererState> =
    combineState(selectedView, state.renderReport) { view, report ->
      when {
        unavailableMessage != null -> AgentSessionOpenUiRendererState.Unavailable(unavailableMessage)
        view == null -> AgentSessionOpenUiRendererState.Empty
        // A missing report also yields Loading, because null?.key never equals the key. A report
        // for revision 3 while the view is at revision 4 likewise stays Loading until the page
        // reports the new revision.
        report?.key != OpenUiRenderKey(view.viewId, view.revision) -> AgentSessionOpenUiRendererState.Loading
        // The report is non-null here, since a null report was already handled as Loading above.
        report.status == AgentSessionUiStatus.FAILED -> AgentSessionOpenUiRendererState.Failed(report.error.orEmpty())
        else -> AgentSessionOpenUiRendererState.Ready
      }
    }

  /**
   * Takes the last entry in the map's iteration order; an empty map gives null.
   */
  val latestDelivery: StateFlow<OpenUiDelivery?> =
    state.deliveries.mapState { deliveries -> deliveries.values.lastOrNull() }

  val placement: StateFlow<OpenUiPlacement> = state.placement
  val collapsed: StateFlow<Boolean> = state.collapsed
  val title: StateFlow<String?> = selectedView.mapState { view -> view?.title }
  val headerState: StateFlow<OpenUiHeaderState> =
    combineState(views, selectedView, state.placement, state.collapsed) { views, selectedView, placement, collapsed ->
      OpenUiHeaderState(
        title = selectedView?.title,
        views = views.map { OpenUiViewChoice(it.viewId, it.title) },
        selectedViewId = selectedView?.viewId,
        placement = placement,
        collapsed = collapsed,
        hasDocument = views.isNotEmpty(),
      )
    }

  /**
   * Whether the toolbar and the hosted page are visible inside the Session View.
   */
  val bodyVisibleInSessionView: StateFlow<Boolean> = headerState.mapState { it.bodyVisibleInSessionView }

  init {
    // Each non-null report is sent once; forward logs failures and does not retry.
    scope.launch {
      state.renderReport
        .filterNotNull()
        .collect { report -> forward(report) }
    }
    // A newly selected document expands the card again; the initial document is skipped.
    scope.launch {
      // Only a change of document key counts, so identical keys do not expand the card again.
      // drop(1) skips the value a StateFlow emits at once on collection.
      document.distinctUntilChanged { old, new -> old?.key == new?.key }
        .drop(1)
        .collect {
          state.setCollapsed(false)
        }
    }
    scope.launch {
      try {
        // If this flow throws, collection ends for good and stored results stop updating.
        actionResults.collect { results ->
          state.deliveryResultsStored(results)
        }
      } catch (error: Throwable) {
        // Lets cancellation and similar control-flow exceptions propagate instead of logging them
        // as failures.
        rethrowControlFlowException(error)
        LOG.warn(
          "the OpenUI action results of ${owner.agentId}/${owner.threadId} are not available; " +
              "the status line keeps the submission answers",
          error,
        )
      }
    }
  }

  fun select(viewId: String?) = state.select(viewId)

  fun openInEditor() = state.moveTo(OpenUiPlacement.EDITOR)

  fun showInSessionView() {
    state.moveTo(OpenUiPlacement.SESSION_VIEW)
    state.setCollapsed(false)
  }

  fun toggleCollapsed() = state.setCollapsed(!state.collapsed.value)

  fun pageRendered(document: OpenUiDocument) = state.rendered(document.key, document.state)

  fun pageFailed(key: OpenUiRenderKey, error: String) = state.failed(key, error)

  fun pageFormStateChanged(key: OpenUiRenderKey, formState: JsonObject) = state.formStateChanged(key, formState)

  fun submit(key: OpenUiRenderKey, intent: String, formState: JsonObject) {
    // The id is created and registered synchronously, so the pending delivery is in the state
    // before the asynchronous result can arrive.
    val requestId = UUID.randomUUID().toString()
    state.deliveryStarted(requestId, key)
    scope.launch {
      val result = try {
        api().submitAction(AgentSessionOpenUiAction(key.viewId, key.revision, requestId, intent, formState))
      } catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("OpenUI action $requestId for ${key.viewId} failed", error)
        // Any error, including an unreachable API, is recorded as an uncertain delivery, so
        // deliveryFinished is reached on every non-cancelled path.
        AgentSessionOpenUiActionResult.Unavailable(AgentSessionOpenUiDeliveryProblem.DELIVERY_UNCERTAIN)
      }
      state.deliveryFinished(requestId, result)
    }
  }

  fun openUrl(url: String?) {
    // Null URLs and URLs that isBrowsableUrl rejects are only logged, never opened.
    if (url != null && isBrowsableUrl(url)) browse(url) else LOG.warn("ignored an OpenUI open_url action with a non-HTTP URL: $url")
  }

  private suspend fun forward(report: OpenUiRenderReport) {
    try {
      val accepted = api().report(
        AgentSessionOpenUiReport(report.key.viewId, report.key.revision, report.formState, report.status, report.error)
      )
      // A false answer from the backend is only logged; the report is not resent.
      if (!accepted) LOG.warn("the backend rejected the OpenUI report for ${report.key}")
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("the OpenUI report for ${report.key} failed", error)
    }
  }

  companion object {
    private val LOG = Logger.getInstance(AgentSessionOpenUiViewModel::class.java)
  }
}
