package com.intellij.air.backend.session.runtime.sleep

import kotlinx.coroutines.channels.SendChannel

/** Sends to the channel on power-source changes until the registration returned by [register] is closed. */
internal interface PowerSourceNotifications {

  fun register(changes: SendChannel<Unit>): AutoCloseable
}
