package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.refs
import com.intellij.air.backend.session.api.SessionRef
import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Records sessions whose unread state changed since the last emission and wakes the pump. */
@OptIn(AirExperimental::class)
private class DesktopReadStatesCollector<T>(
  private val shown: Ref.ObjectRef<Set<SessionRef>>,
  private val pump: AirMobileAhpLegPump,
) : FlowCollector<IndexedValue<Set<SessionRef>>> {
  override suspend fun emit(value: IndexedValue<Set<SessionRef>>) {
    val (index, unread) = value
    // Symmetric difference of old and new unread sets: shown {a,b} and unread {b,c} give moved
    // {a,c}.
    val moved = (unread - shown.element) + (shown.element - unread)
    // The baseline is updated before the index check, so the first emission also seeds it.
    shown.element = unread
    if (index == 0) {
      // First emission: mark every exposed session as changed, without waking the pump.
      pump.readStateChanged.addAll(refs(pump.sessions.exposedSessions()))
      return
    }
    // No change means no wake-up.
    if (moved.isEmpty()) return
    pump.readStateChanged.addAll(moved)
    pump.wakeUps.trySend(Unit)
  }
}
