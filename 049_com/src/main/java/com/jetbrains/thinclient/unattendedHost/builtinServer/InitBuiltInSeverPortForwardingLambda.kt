/*
 * Waits for the first non-null unattended host session, but only when a built-in server port token
 * exists, and then registers a session handler that lasts for the given lifetime. Afterwards, if
 * no guest bundle value is present, the token is replaced with an empty string.
 */
package com.jetbrains.thinclient.unattendedHost.builtinServer

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import com.jetbrains.thinclient.unattendedHost.UnattendedHostSession
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class InitBuiltInSeverPortForwardingLambda(
  private val lifetime: Lifetime,
  private val synchronizer: ThinClientBuiltInServerPortSynchronizer
) {
  suspend operator fun invoke() {
    // A null token ends the call before anything is awaited or subscribed.
    val token = ThinClientBuiltInServerPortSynchronizer.token() ?: return
    val session: UnattendedHostSession =
      ThinClientUnattendedHostControlHost.instance.sessionFlow.filterNotNull().first()
    // The handler is called for each non-null session value until the lifetime ends.
    session.model.session.viewNotNull(lifetime, SessionViewHandler(synchronizer))
    if (CodeWithMeGuestBundle.bundleValue() == null) {
        ThinClientBuiltInServerPortSynchronizer.setToken("")
    }
  }
}
