/*
 * Shared entry point for follow-up queue mutations: it resolves the thread's session, fetches the
 * application-level FollowUpDeliveryCoordinator service, then runs the mutation lambda with both
 * and returns its result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.coroutineScope

internal suspend fun BackendThreadGuiApi.mutateQueue(
  ref: ThreadGuiRef,
  mutation: suspend (SessionRef, FollowUpDeliveryCoordinator) -> ThreadGuiFollowUpQueueMutationResult,
): ThreadGuiFollowUpQueueMutationResult = coroutineScope {
  // Read-only projections and refs with no session both return the unavailable result before the
  // service is fetched or the mutation runs.
  if (isReadOnlyProjection(ref)) return@coroutineScope unavailableQueueResult()
  val session = sessionRefOrNull(ref) ?: return@coroutineScope unavailableQueueResult()
  val queue = (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(FollowUpDeliveryCoordinator::class.java)
  mutation(session, queue)
}
