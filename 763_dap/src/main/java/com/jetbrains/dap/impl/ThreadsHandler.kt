/*
 * Fetches the thread list from the injected DapServer and returns it unchanged.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ThreadsResponse

/**
 * Handler for `threads` DAP request.
 */
internal class ThreadsHandler(private val server: DapServer) {

    /**
     * The Unit parameter is ignored, giving this handler a one-argument invoke like its sibling
     * handlers.
     */
    public suspend operator fun invoke(value: Unit): ThreadsResponse =
        server.threads()
}
