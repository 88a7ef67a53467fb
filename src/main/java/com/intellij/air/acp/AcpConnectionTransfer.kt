/*
 * A two-valued outcome: the connection transfer was accepted or rejected.
 */
package com.intellij.air.acp

enum class AcpConnectionTransfer {
  Accepted,
  Rejected,
}
