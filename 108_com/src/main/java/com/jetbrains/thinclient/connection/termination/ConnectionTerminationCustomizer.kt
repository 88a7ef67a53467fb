package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Extension point that lets other modules customize connection termination behaviour.
 */
interface ConnectionTerminationCustomizer {
  suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction?

  companion object {
    val EP_NAME: ExtensionPointName<ConnectionTerminationCustomizer> = ExtensionPointName.create("")
  }
}
