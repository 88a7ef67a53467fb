package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Specifies what to do with the connection on termination.
 */
interface ConnectionTerminationCustomizer {
  /**
   * Returns an action to perform on connection termination.
   *
   * @return termination action or null.
   */
  suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction?

  companion object {
    val EP_NAME: ExtensionPointName<ConnectionTerminationCustomizer> =
      ExtensionPointName.create("")
  }
}
