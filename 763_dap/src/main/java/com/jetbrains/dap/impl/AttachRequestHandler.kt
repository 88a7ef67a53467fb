/*
 * Wraps the server's attach step as a suspending function value that takes attach arguments.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.AttachRequestArguments
import com.jetbrains.dap.protocol.DapServer

/** Handler: delegates to server.attach. */
internal class AttachRequestHandler(private val server: DapServer) : suspend (AttachRequestArguments) -> Unit {
    override suspend fun invoke(args: AttachRequestArguments) {
        // Nothing is returned, and server failures reach the caller uncaught.
        server.attach(args)
    }
}
