/*
 * Stops an async task of a backend session. The checks run in order: the ref must not be a
 * read-only projection, the session must resolve, the task must exist in the projection, and a
 * runtime adapter must resolve.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

/**
 * Stopping async task for backend session.
 */
internal class BackendThreadGuiApiStopAsyncTask(
  private val ref: ThreadGuiRef,
  private val api: BackendThreadGuiApi,
  private val asyncTaskId: String,
) {

  suspend operator fun invoke(): Boolean {
    if (ref.isReadOnlyProjection()) {
      return false
    }
    val session = api.sessionRefOrNull(ref) ?: return false
    val projection = session.getSessionProjection()
    val task = projection.projection(api.sessionId(ref)).findAsyncTask(asyncTaskId) ?: return false
    // A task without a stopTaskId yields false before any runtime adapter is resolved.
    task.stopTaskId ?: return false
    val runtimeAdapter = api.resolveRuntimeAdapter(session, "async task stop") ?: return false
    return runtimeAdapter.stopAsyncTask(session, asyncTaskId)
  }
}
