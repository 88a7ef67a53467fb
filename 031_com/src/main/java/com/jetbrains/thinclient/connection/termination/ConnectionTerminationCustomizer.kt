/*
 * Each registered implementation suspends until it can return the action to run when the
 * thin-client connection ends.
 */
package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

interface ConnectionTerminationCustomizer {
    companion object {
        val EP_NAME: ExtensionPointName<ConnectionTerminationCustomizer> =
            ExtensionPointName.create("")
    }

    suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction
}
