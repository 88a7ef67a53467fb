package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

interface ConnectionTerminationCustomizer {
  companion object {
    val EP_NAME :ExtensionPointName<ConnectionTerminationCustomizer> =
        ExtensionPointName.create("")
  }

  /**
   * Returns a custom termination action if available, or null if not.
   */
  suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction?
}
