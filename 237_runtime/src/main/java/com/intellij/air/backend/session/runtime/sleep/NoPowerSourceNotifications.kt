package com.intellij.air.backend.session.runtime.sleep

import kotlinx.coroutines.channels.SendChannel

/** For platforms without power-source notifications; never sends anything. */
internal object NoPowerSourceNotifications : PowerSourceNotifications {

  override fun register(changes: SendChannel<Unit>): AutoCloseable = AutoCloseable {}
}
