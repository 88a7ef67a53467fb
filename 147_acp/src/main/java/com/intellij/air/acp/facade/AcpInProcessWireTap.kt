package com.intellij.air.acp.facade

import com.agentclientprotocol.rpc.JsonRpcMessage

/** Observer of decoded JSON-RPC envelopes on an in-process ACP endpoint. */
interface AcpInProcessWireTap {
  /**
   * Returns Unit, so an observer cannot change or drop the envelope.
   */
  fun onEnvelope(message: JsonRpcMessage)
}
