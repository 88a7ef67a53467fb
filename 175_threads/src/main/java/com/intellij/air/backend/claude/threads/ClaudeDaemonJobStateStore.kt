/*
 * Single-method abstraction over scanning daemon job states; ClaudeDaemonJobStateReader implements
 * it.
 */
package com.intellij.air.backend.claude.threads

internal interface ClaudeDaemonJobStateStore {
  fun scan(): ClaudeDaemonJobStateScan
}
