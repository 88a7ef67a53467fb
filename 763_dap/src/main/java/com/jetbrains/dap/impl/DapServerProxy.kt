package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapRemoteEndpoint
import com.jetbrains.dap.protocol.DapServer

/**
 * Returns a [DapServer] that forwards its calls to the remote endpoint [endpoint].
 */
fun DapServerProxy(endpoint: DapRemoteEndpoint): DapServer {
  // Callers see only the DapServer interface, not the implementation class.
  return DapServerProxyImpl(endpoint)
}
