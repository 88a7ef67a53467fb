/*
 * Provides a TCP-based EEL machine whose deployment strategy is an RdIjentDeployingStrategy tied
 * to the given parent scope; the file-level LOG is shared with that strategy.
 */
package com.intellij.rd.eel.frontend

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.tcp.TcpEelMachine
import com.intellij.platform.ijent.ParentOfIjentScopes
import com.intellij.platform.ijent.tcp.IjentIsolatedTcpDeployingStrategy

internal val LOG: Logger = Logger.getInstance(RdEelMachine::class.java)

/**
 * EEL Machine implementation that connects through [TcpEelMachine]
 * using [RdIjentDeployingStrategy] for deployment.
 */
class RdEelMachine(
  internalName: String,
  private val coroutineScope: ParentOfIjentScopes,
) : TcpEelMachine(internalName) {

  // Each call builds a new strategy that shares this machine's parent scope.
  override suspend fun createStrategy(): IjentIsolatedTcpDeployingStrategy {
    return RdIjentDeployingStrategy(coroutineScope)
  }

}
