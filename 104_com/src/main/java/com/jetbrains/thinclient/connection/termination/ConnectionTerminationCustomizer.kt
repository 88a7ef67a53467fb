/*
 * Extension point whose implementations suspend until they can supply an action for ending the
 * thin client connection, or return null.
 */
package com.jetbrains.thinclient.connection.termination

import com.intellij.openapi.extensions.ExtensionPointName

interface ConnectionTerminationCustomizer {

    suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction?

    companion object {
        val EP_NAME = ExtensionPointName.create<ConnectionTerminationCustomizer>("")
    }
}
