/*
 * Pulls batches from a projection delivery buffer and sends each update into the producer channel
 * after attaching full-file diff requests. Forwarding stops on an empty batch or a disposed
 * project, and the channel is closed on every exit path.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.delivery.ProjectionDeliveryBuffer
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.project.Project
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards buffered projection updates to this channel until the buffer yields an empty batch
 * or the project is disposed; the channel is closed afterwards in every case.
 */
internal suspend fun ProducerScope<SessionProjectionUpdate>.forwardProjections(
  projectionBuffer: ProjectionDeliveryBuffer,
  project: Project,
  ref: ThreadGuiRef,
  session: SessionRef,
  api: BackendThreadGuiApi,
) {
  try {
    while (true) {
      val updates: List<SessionProjectionUpdate> = projectionBuffer.take()
      // An empty batch is the only signal that ends the loop normally.
      if (updates.isEmpty()) {
        break
      }
      for (update in updates) {
        // A false result means the project was disposed, so returning skips the rest of the batch.
        if (!sendProjectionUpdate(project, ref, session, api, update)) {
          return
        }
      }
    }
  }
  finally {
    // Runs on exceptions and cancellation as well.
    close()
  }
}

private suspend fun ProducerScope<SessionProjectionUpdate>.sendProjectionUpdate(
  project: Project,
  ref: ThreadGuiRef,
  session: SessionRef,
  api: BackendThreadGuiApi,
  update: SessionProjectionUpdate,
): Boolean {
  if (project.isDisposed) {
    close()
    return false
  }
  // Diff requests are registered against this GUI ref and the session's project path.
  val readyUpdate: SessionProjectionUpdate = withFullFileDiffRequests(
    update,
    FullFileDiffRegistrationContext(
      ref,
      session.pathKey.projectPath,
      api.fullFileDiffStore,
    ),
  )
  send(readyUpdate)
  return true
}
