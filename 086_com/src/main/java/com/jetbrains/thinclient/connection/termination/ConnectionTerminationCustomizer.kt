package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * An extension to customize the behavior of Thin Client when it detects that the connection has been terminated.
 */
interface ConnectionTerminationCustomizer {
  companion object {
    val EP_NAME = ExtensionPointName.create<ConnectionTerminationCustomizer>("")
  }

  /**
   * @return the action to take upon connection termination, or `null`
   * if this connection termination type is not applicable.
   */
  suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction?
}
