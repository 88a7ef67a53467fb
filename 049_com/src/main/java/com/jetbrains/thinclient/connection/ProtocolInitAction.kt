/*
 * Captures a protocol and, when invoked with a frontend initializer, calls initialize on it with
 * that protocol.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdclient.protocol.FrontendProtocolInitializer

internal class ProtocolInitAction(private val protocol: Protocol) : (FrontendProtocolInitializer) -> Unit {
  override fun invoke(initializer: FrontendProtocolInitializer) {
    initializer.initialize(this.protocol)
  }
}
