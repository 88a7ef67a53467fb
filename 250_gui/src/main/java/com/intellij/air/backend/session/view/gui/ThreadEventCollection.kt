/*
 * Keeps a thread's GUI event channel fed: it retains the session log projection, acquires the diff
 * store for the ref and launches a forwarder into the channel, then waits for the channel to
 * close. Cleanup stops the forwarder before disposing the buffer and releasing the store.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.projectionDeliveryBuffer
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.lang.ref.Reference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Retains both the rich log projection and delivery sink while this GUI channel is active.
 */
internal suspend fun ProducerScope<SessionProjectionUpdate>.collectThreadEvents(
  threadId: String,
  requestedAt: Long,
  session: SessionRef,
  api: BackendThreadGuiApi,
  ref: ThreadGuiRef,
  project: Project,
) {
  val collectionStartedAt: Long = System.nanoTime()
  // requestedAt must be a System.nanoTime() value; a gap of 2_500_000 ns logs 2 ms because the
  // division truncates.
  BackendThreadGuiApi.LOG.info(
    "[AIR_SESSION_RESTORE] backend event flow collecting: " +
    "thread=$threadId, requestToCollectMs=${(collectionStartedAt - requestedAt) / 1_000_000}"
  )
  val projectionHandle = getSessionLog(session).retainProjection(
    threadId,
    "thread-gui-event-flow-rich-projection",
  )
  val projectionBuffer = projectionDeliveryBuffer(getSessionLog(session), session)
  var projectionSender: Job? = null
  api.fullFileDiffStore.acquire(ref)
  try {
    // An undispatched start runs the forwarder on this thread up to its first suspension, before
    // awaitClose.
    projectionSender = launch(start = CoroutineStart.UNDISPATCHED) {
      forwardProjections(projectionBuffer, project, ref, session, api)
    }
    awaitClose()
  }
  finally {
    // NonCancellable lets cancelAndJoin suspend even when this coroutine is already cancelled, so
    // the forwarder stops before the buffer it reads is disposed.
    withContext(NonCancellable) {
      projectionSender?.cancelAndJoin()
    }
    Disposer.dispose(projectionBuffer)
    api.fullFileDiffStore.release(ref)
    // Keeps the projection handle reachable until cleanup ends, so the retention lasts for the
    // whole channel lifetime.
    Reference.reachabilityFence(projectionHandle)
  }
}
