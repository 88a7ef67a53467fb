package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol

internal object ServerProtocol {
  /**
   * Supplies the server protocol for the provided connection.
   *
   * @param protocol the protocol to hand out.
   * @return the given protocol.
   */
  suspend fun get(protocol: Protocol): IProtocol {
    return protocol
  }
}
