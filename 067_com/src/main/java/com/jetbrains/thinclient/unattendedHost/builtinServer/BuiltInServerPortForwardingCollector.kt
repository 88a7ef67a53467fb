/*
 * Waits for the first non-null session from the unattended host control, then attaches a
 * SessionPortListener to its session property for the given lifetime.
 */
package com.jetbrains.thinclient.unattendedHost.builtinServer

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class BuiltInServerPortForwardingCollector(
  private val lifetime: Lifetime,
  private val synchronizer: ThinClientBuiltInServerPortSynchronizer,
) {
  /**
   * Suspends only until a session appears and returns once the listener is attached; the listener
   * itself stays active until the lifetime ends.
   */
  suspend fun collect() {
    ThinClientUnattendedHostControlHost.getInstance().sessionFlow
      .filterNotNull()
      .first()
      .model
      .session
      .viewNotNull(lifetime, SessionPortListener(synchronizer))
  }
}
