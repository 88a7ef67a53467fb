/*
 * Collects projection updates from a manager's event flow into a pending list that a consumer
 * drains in batches. A coroutine in the manager's event scope passes each update to add, which
 * folds it into the list under a lock and signals a conflated channel. take drains the list or
 * waits on that channel. The buffer closes on dispose or when collection ends, and take then
 * returns an empty list once nothing is pending.
 */
package com.intellij.air.backend.session.delivery

import com.intellij.air.backend.session.log.projection.SessionProjectionSnapshot
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.backend.session.projection.SessionProjectionManager
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.openapi.Disposable
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import org.jetbrains.annotations.ApiStatus

/**
 * Buffers projection updates for delivery without compacting already-taken updates.
 */
@ApiStatus.Internal
internal class ProjectionDeliveryBuffer(manager: SessionProjectionManager) : Disposable {
  private val lock = Any()
  /**
   * Conflated, so many adds collapse into one wake-up; take rechecks the list after each one.
   */
  private val updatesAvailable = Channel<Unit>(Channel.CONFLATED)
  private val pending = ArrayList<SessionProjectionUpdate>()
  /**
   * Revision of the last snapshot or reload kept; any later update at or below it is dropped, and
   * -1 lets any non-negative revision through.
   */
  private var coveredRevision: Long = -1
  private var closed: Boolean = false
  /**
   * Undispatched on Unconfined, so collection starts on the constructing thread and runs until its
   * first suspension.
   */
  private val collectionJob = manager.eventScope.launch(
    context = Dispatchers.Unconfined,
    start = CoroutineStart.UNDISPATCHED,
  ) {
    try {
      manager.createEventFlow().collect(::add)
    }
    finally {
      // Runs whether the flow completes, fails or is cancelled, so take never waits forever.
      closeFromManager()
    }
  }
  private val authoritativeSnapshot: KFunction0<SessionProjectionSnapshot> = manager::getSnapshot

  /**
   * Suspends until buffered updates are available or the buffer closes.
   *
   * A snapshot or a chat reload clears every update that was not yet taken, while already-taken
   * updates are left as they are.
   */
  suspend fun take(): List<SessionProjectionUpdate> {
    while (true) {
      synchronized(lock) {
        if (pending.isNotEmpty()) {
          return pending.toList().also { pending.clear() }
        }
        if (closed) return emptyList()
      }
      // After close this reports closed instead of suspending.
      if (updatesAvailable.receiveCatching().isClosed) return emptyList()
    }
  }

  override fun dispose() {
    collectionJob.cancel()
    synchronized(lock) {
      closed = true
      pending.clear()
    }
    updatesAvailable.close()
  }

  private fun add(update: SessionProjectionUpdate) {
    synchronized(lock) {
      if (closed) return
      coveredRevision = reduce(update, coveredRevision)
    }
    updatesAvailable.trySend(Unit)
  }

  private fun closeFromManager() {
    synchronized(lock) { closed = true }
    updatesAvailable.close()
  }

  private fun reduce(
    update: SessionProjectionUpdate,
    coveredRevision: Long,
  ): Long {
    if (update.revision <= coveredRevision) {
      return coveredRevision
    }

    return when (update) {
      is SessionProjectionUpdate.Snapshot -> {
        pending.clear()
        pending.add(update)
        update.revision
      }
      is SessionProjectionUpdate.Change -> {
        if (update.value.chatEvents.singleOrNull() is ThreadGuiChatReloadEvent) {
          pending.clear()
          pending.add(update)
          update.revision
        }
        else if (pending.size >= MAX_PENDING_UPDATES - 1) {
          // Too many pending changes: replace them with a fresh snapshot from the manager.
          val snapshot = SessionProjectionUpdate.Snapshot(authoritativeSnapshot())
          pending.clear()
          pending.add(snapshot)
          snapshot.revision
        }
        else {
          pending.add(update)
          coveredRevision
        }
      }
    }
  }

  private companion object {
    const val MAX_PENDING_UPDATES: Int = 10_000
  }
}
