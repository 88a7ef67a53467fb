/*
 * Forwards a next-step request to the injected DapServer; it returns Unit, so the caller gets no
 * payload.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.NextArguments

/**
 * Handler for `next` DAP request.
 */
internal class NextHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: NextArguments): Unit =
        server.next(args)
}
