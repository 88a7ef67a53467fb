/*
 * Keeps one live SessionProjectionManager per session and thought-text mode in an application-wide
 * map that concurrent callers share. manager() returns an open entry or installs a new one by
 * compare-and-set, and each manager removes its own entry once closed. updates() streams one
 * manager's events and retries with a fresh manager only when one closed idle without emitting.
 */
package com.intellij.air.backend.session.view.gui.mapping

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.shared.session.view.gui.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
internal class ThreadGuiManagers(private val scope: CoroutineScope) {
  private val managers = ConcurrentHashMap<ManagerKey, SessionProjectionManager>()

  fun manager(session: SessionRef, stream: () -> Flow<SessionStreamUpdate>, thoughtTextMode: ThreadGuiThoughtTextMode = ThreadGuiThoughtTextMode.Preview): SessionProjectionManager {
    val key = ManagerKey(session, thoughtTextMode)
    var candidate: SessionProjectionManager? = null
    while (true) {
      val current = managers[key]
      if (current != null && !current.isClosed) {
        // A candidate built in an earlier pass lost the race to another caller, so it is
        // cancelled.
        candidate?.cancel()
        return current
      }
      // The candidate is reused across retries, so stream() runs at most once per call.
      val created = candidate ?: SessionProjectionManager(session, scope = scope, source = stream(), onClosed = { closed -> managers.remove(key, closed) }, thoughtTextMode = thoughtTextMode).also { candidate = it }
      // A closed entry is swapped only if it is still the same instance, so another caller's
      // replacement is never overwritten.
      val placed = if (current == null) managers.putIfAbsent(key, created) == null else managers.replace(key, current, created)
      if (placed) {
        // A manager that closed before being placed may have run its onClosed removal too early,
        // so the entry is removed here.
        if (created.isClosed) managers.remove(key, created)
        return created
      }
    }
  }

  fun updates(session: SessionRef, stream: () -> Flow<SessionStreamUpdate>, thoughtTextMode: ThreadGuiThoughtTextMode = ThreadGuiThoughtTextMode.Preview): Flow<SessionProjectionUpdate> = flow {
    while (true) {
      currentCoroutineContext().ensureActive()
      val manager = manager(session, stream, thoughtTextMode)
      val received = BooleanArray(1)
      manager.createEventFlow().collect { event ->
        received[0] = true
        emit(event)
      }
      // Retries only when no event arrived and the manager closed idle.
      if (received[0] || !manager.isClosedIdle) return@flow
    }
  }

  private data class ManagerKey(
    val session: SessionRef,
    val thoughtTextMode: ThreadGuiThoughtTextMode,
  )
}
