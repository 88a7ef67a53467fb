/*
 * Creates the remote debugger connection used to attach to Node.
 */
package com.intellij.javascript.backend.scriptDebugger

import org.jetbrains.debugger.connection.RemoteVmConnection

interface NodeVmConnectionFactory {

  fun createVmConnection(): RemoteVmConnection<*>

}
