/*
 * Bundles the operation id, runtime, protocol session and snapshot of one ready connection.
 */
package com.intellij.air.acp

internal data class AcpReadyConnection private constructor(
  val connectionOperationId: OperationId,
  val runtime: AcpSessionRuntime,
  val session: AcpProtocolSession,
  val snapshot: AcpConnectionSnapshot,
)
