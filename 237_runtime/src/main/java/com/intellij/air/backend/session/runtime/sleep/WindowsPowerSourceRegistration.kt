package com.intellij.air.backend.session.runtime.sleep

import java.lang.foreign.Arena
import java.lang.foreign.MemorySegment

/** Unregisters the notification, then closes [arena], which holds the callback stub. */
internal class WindowsPowerSourceRegistration(
  private val arena: Arena,
  private val handle: MemorySegment,
) : AutoCloseable {

  override fun close() {
    val result = Powrprof.unregister(handle)
    if (result != ERROR_SUCCESS) {
      LOG.warn("PowerSettingUnregisterNotification failed with ${result}, so its callback stays allocated")
      //the callback may still be registered, so the arena stays open
      return
    }
    arena.close()
  }
}
