/*
 * App-level service joining the core coordinator to project runtime and session-log event access,
 * subscribing to projection updates on creation.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
internal class FollowUpDeliveryCoordinator(cs: CoroutineScope) : FollowUpDeliveryCoordinatorCore(
  cs,
  ProjectDeliveryRuntime(),
  SessionLogFollowUpEventAccess,
) {
  init {
    subscribeToProjectionUpdates()
  }
}
