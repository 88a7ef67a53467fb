/*
 * Handles queued state-update requests one at a time, in arrival order, by passing each request
 * kind to the matching tree-state or builder operation. After each request it records that
 * request's epoch and notifies the model.
 */
package com.intellij.platform.projectView.impl

import com.intellij.platform.projectView.pane.ProjectViewNodeModel

internal suspend fun TreeBasedProjectViewPaneModel.ProjectViewPaneTreeState.processStateUpdates(model: TreeBasedProjectViewPaneModel) {
  for (request in stateUpdateRequests) {
    if (LOG.isTraceEnabled) {
      LOG.trace("Processing update request $request")
    }
    when (request) {
      is LoadChildrenRequest -> updateChildren(request.parentId, true, false)
      is ProcessPendingUpdatesRequest -> processPendingUpdates()
      is UpdateNodeModelRequest -> builder.updateNode(request.model as ProjectViewNodeModel<*>)
      is UpdateSettingsRequest -> applySettings()
      is SetOptionRequest -> applyOptionChange(request.option, request.newValue)
      is SetSortKeyRequest -> applySortKeyChange<Any?>(request.sortKey)
      is SelectNodeRequest -> builder.selectNode(request.nodePath) { options -> options.requestFocus = request.requestFocus }
    }
    // The epoch is published only after the request's work has finished, and the model is notified
    // after that.
    appliedUpdateEpoch.value = request.epoch
    model.onStateChanged(suspendingState)
  }
}
