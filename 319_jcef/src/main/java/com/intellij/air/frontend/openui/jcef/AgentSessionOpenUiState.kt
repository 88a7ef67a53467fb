/*
 * Holds one Open UI view's state in separate state flows: the selected view, its placement, a
 * collapsed flag, the latest render report and the action deliveries keyed by request id. Mutators
 * write these values, and callers observe the read-only flows. Render data carries over only while
 * the OpenUiRenderKey stays the same. A delivery is pending until its result is set.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionUiStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject

internal class AgentSessionOpenUiState {
  private val selectedViewIdFlow = MutableStateFlow<String?>(null)
  val selectedViewId: StateFlow<String?> = selectedViewIdFlow.asStateFlow()

  private val placementFlow = MutableStateFlow(OpenUiPlacement.SESSION_VIEW)
  val placement: StateFlow<OpenUiPlacement> = placementFlow.asStateFlow()

  private val collapsedFlow = MutableStateFlow(false)
  val collapsed: StateFlow<Boolean> = collapsedFlow.asStateFlow()

  private val renderReportFlow = MutableStateFlow<OpenUiRenderReport?>(null)
  val renderReport: StateFlow<OpenUiRenderReport?> = renderReportFlow.asStateFlow()

  private val deliveriesFlow = MutableStateFlow<Map<String, OpenUiDelivery>>(emptyMap())
  val deliveries: StateFlow<Map<String, OpenUiDelivery>> = deliveriesFlow.asStateFlow()

  fun select(viewId: String?) {
    selectedViewIdFlow.value = viewId
  }

  fun moveTo(placement: OpenUiPlacement) {
    placementFlow.value = placement
  }

  fun setCollapsed(collapsed: Boolean) {
    collapsedFlow.value = collapsed
  }

  /**
   * Form state already reported for the same key is kept, so re-rendering the same view does not
   * reset user input to initialState. A new key starts from initialState, and the error is always
   * cleared.
   */
  fun rendered(key: OpenUiRenderKey, initialState: JsonObject) {
    renderReportFlow.update {
      val preservedFormState = if (it?.key == key) it.formState else null
      OpenUiRenderReport(key, AgentSessionUiStatus.RENDERED, preservedFormState ?: initialState, null)
    }
  }

  /**
   * Form state survives only when the key matches the previous report; otherwise an empty JSON
   * object is stored alongside the FAILED status.
   */
  fun failed(key: OpenUiRenderKey, error: String) {
    renderReportFlow.update {
      OpenUiRenderReport(
        key = key,
        status = AgentSessionUiStatus.FAILED,
        formState = it?.formState?.takeIf { _ -> it.key == key } ?: JsonObject(emptyMap()),
        error = error,
      )
    }
  }

  /**
   * For the same key the previous status and error are kept; for a new key the status defaults to
   * RENDERED and the error to null.
   */
  fun formStateChanged(key: OpenUiRenderKey, formState: JsonObject) {
    renderReportFlow.update {
      OpenUiRenderReport(key, it?.status?.takeIf { _ -> it.key == key } ?: AgentSessionUiStatus.RENDERED, formState, it?.takeIf { report -> report.key == key }?.error)
    }
  }

  fun deliveryStarted(requestId: String, key: OpenUiRenderKey) {
    deliveriesFlow.update { it + (requestId to OpenUiDelivery(requestId, key, null)) }
  }

  /**
   * Unknown request ids are ignored, and the first result wins: a later call for an already
   * finished delivery returns the map unchanged.
   */
  fun deliveryFinished(requestId: String, result: AgentSessionOpenUiActionResult) {
    deliveriesFlow.update {
      val current = it[requestId] ?: return@update it
      if (current.result != null) {
        return@update it
      }
      it + (requestId to current.copy(result = result))
    }
  }

  /**
   * Unlike deliveryFinished, these results overwrite an existing result, but only for request ids
   * that were already started; a new map is built only when a result differs.
   */
  fun deliveryResultsStored(results: Map<String, AgentSessionOpenUiActionResult>) {
    deliveriesFlow.update {
      var current = it
      results.forEach { (requestId, result) ->
        val delivery = current[requestId] ?: return@forEach
        if (delivery.result != result) {
          current = current + (requestId to delivery.copy(result = result))
        }
      }
      current
    }
  }
}
