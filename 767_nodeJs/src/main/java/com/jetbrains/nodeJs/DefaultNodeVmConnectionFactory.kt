/*
 * Implements the Node VM connection factory by returning a WIP remote VM connection.
 */
package com.jetbrains.nodeJs

import com.intellij.javascript.backend.scriptDebugger.NodeVmConnectionFactory
import com.jetbrains.debugger.wip.WipRemoteVmConnection
import org.jetbrains.debugger.connection.RemoteVmConnection

class DefaultNodeVmConnectionFactory : NodeVmConnectionFactory {
  override fun createVmConnection(): RemoteVmConnection<*> {
    // Each call builds a new connection; none is cached.
    return WipRemoteVmConnection()
  }
}
