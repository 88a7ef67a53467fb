/*
 * Streams projection updates for one thread into a producer channel until the flow ends, the
 * channel closes or the project is disposed. The projection lease and the full-file diff store
 * entry are held for the whole stream. A child coroutine passes each threadGuiUpdates item to
 * sendProjectionUpdate, and cleanup releases both once awaitClose returns.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.view.gui.mapping.threadGuiUpdates
import com.intellij.air.shared.session.view.gui.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.openapi.project.Project
import java.lang.ref.Reference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun sendBackendEvents(
  threadId: String,
  requestedAt: Long,
  session: SessionRef,
  api: BackendThreadGuiApi,
  ref: ThreadGuiRef,
  thoughtTextMode: ThreadGuiThoughtTextMode,
  project: Project,
  producer: ProducerScope<SessionProjectionUpdate>,
) {
  val collectionStartedAt = System.nanoTime()
  BackendThreadGuiApi.LOG.info(
    "[AIR_SESSION_RESTORE] backend event flow collecting: " +
      "thread=$threadId, requestToCollectMs=${(collectionStartedAt - requestedAt) / 1_000_000}"
  )
  val projectionLease = session.sessionProjection.retainProjection(
    threadId = threadId,
    reason = "thread-gui-event-flow-rich-projection",
  )
  producer.launch { api.warnIfSessionLogIsEmpty(ref, session) }
  var projectionSender: Job? = null
  val pruner = ThreadGuiViewUpdatePruner(ref)
  api.fullFileDiffStore.acquire(ref)
  try {
    // UNDISPATCHED starts collecting in the current thread right away, before awaitClose suspends.
    projectionSender = producer.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        session.sessionProjection.threadGuiUpdates(session, thoughtTextMode)
          .takeWhile {
            sendProjectionUpdate(
              project = project,
              producer = producer,
              pruner = pruner,
              ref = ref,
              session = session,
              api = api,
              update = it,
            )
          }
          .collect()
      }
      finally {
        // Closing here when the flow ends, fails or is stopped by takeWhile wakes awaitClose
        // below, so the function returns.
        producer.close()
      }
    }
    producer.awaitClose()
  }
  finally {
    // NonCancellable lets the cancel-and-join finish even when this coroutine is itself being
    // cancelled.
    withContext(NonCancellable) {
      projectionSender?.cancelAndJoin()
    }
    api.fullFileDiffStore.release(ref)
    // Keeps the lease reachable until this point, so it is not collected while updates are still
    // being produced.
    Reference.reachabilityFence(projectionLease)
  }
}

// Returns false once the project is disposed, which stops the update collection.
private suspend fun sendProjectionUpdate(
  project: Project,
  producer: ProducerScope<SessionProjectionUpdate>,
  pruner: ThreadGuiViewUpdatePruner,
  ref: ThreadGuiRef,
  session: SessionRef,
  api: BackendThreadGuiApi,
  update: SessionProjectionUpdate,
): Boolean {
  if (project.isDisposed) {
    producer.close()
    return false
  }
  // A null from prune drops this update, but the function still returns true so later updates keep
  // being collected.
  val prunedUpdate = pruner.prune(update)
    ?.withFullFileDiffRequests(
      context = FullFileDiffRegistrationContext(
        ref = ref,
        projectPath = session.pathKey.projectPath,
        fullFileDiffStore = api.fullFileDiffStore,
      ),
    )
    ?: return true
  // send suspends while the channel cannot take more, so collection proceeds at the consumer's
  // pace.
  producer.send(prunedUpdate)
  return true
}
