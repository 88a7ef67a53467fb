/*
 * Labels an ACP connection as newly created, reused or reconnected.
 */
package com.intellij.air.acp.pool

enum class AcpConnectionKind {
  NEW,
  REUSED,
  RECONNECTED,
}
