/*
 * Contract for suspending until a given count of flushed session updates is handled.
 */
package com.intellij.air.acp.pool

interface AcpSessionUpdateFlushCheckpoint {
  suspend fun awaitHandled(flushedUpdateCount: Int)
}
