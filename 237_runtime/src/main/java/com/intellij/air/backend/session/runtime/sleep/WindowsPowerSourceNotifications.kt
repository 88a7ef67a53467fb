/*
 * Registers a Windows power-setting callback whose stub lives in a fresh shared arena.
 */
package com.intellij.air.backend.session.runtime.sleep

import com.intellij.util.system.LowLevelLocalMachineAccess

import java.lang.foreign.Arena

import kotlinx.coroutines.channels.SendChannel

@LowLevelLocalMachineAccess
internal object WindowsPowerSourceNotifications : PowerSourceNotifications {

  override fun register(changes: SendChannel<Unit>): AutoCloseable {
    val arena = Arena.ofShared()
    try {
      return Powrprof.register(arena, PowerSourceCallback(changes))
    }
    catch (t: Throwable) {
      // The arena is closed here because no registration owns it yet.
      arena.close()
      throw t
    }
  }
}
