/*
 * Declares an extension point whose implementations suspend until they can supply a thin client
 * connection termination action, or return null.
 */
package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

interface ConnectionTerminationCustomizer {
    suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction?
    companion object {
        // The extension point name is computed by decrypt when the companion object is
        // initialized.
        val EP_NAME: ExtensionPointName<ConnectionTerminationCustomizer> =
            ExtensionPointName.create(decrypt("".toCharArray(), 51, intArrayOf(85, 111, 21, 23, 113, 113, 30)))
    }
}
