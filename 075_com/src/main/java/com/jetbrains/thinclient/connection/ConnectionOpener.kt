/*
 * Opens a client connection by running a ConnectionLambda, built from the settings, transport
 * lifetime and optional progress window, on the IO dispatcher.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.ClientHandle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConnectionOpener {

    private val logger: Logger = Logger.getInstance(ConnectionOpener::class.java)

    suspend fun connect(
        transportLifetime: Lifetime,
        connectionSettings: ConnectionSettings,
        progressWindow: ConnectionProgressWindow?
    ): ClientHandle? {
        // withContext suspends the caller until the lambda completes, so the returned
        // ClientHandle, or null, is the lambda's own result.
        return withContext(Dispatchers.IO, ConnectionLambda(connectionSettings, transportLifetime, progressWindow))
    }
}
