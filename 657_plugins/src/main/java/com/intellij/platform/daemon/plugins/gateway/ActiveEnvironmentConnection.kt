/*
 * Models an environment connection as either connecting or connected; the private constructor
 * limits subclasses to the two nested ones, and each fixes its own status.
 */
package com.intellij.platform.daemon.plugins.gateway

sealed class ActiveEnvironmentConnection private constructor(
  val environmentId: String,
  val status: ActiveEnvironmentConnectionStatus,
) {
  class Connecting(environmentId: String) : ActiveEnvironmentConnection(
    environmentId,
    ActiveEnvironmentConnectionStatus.CONNECTING,
  )

  /**
   * Only this state carries connection details.
   */
  class Connected(environmentId: String, val connection: ConnectedEnvironmentConnection
  ) : ActiveEnvironmentConnection(environmentId, ActiveEnvironmentConnectionStatus.CONNECTED)
}
