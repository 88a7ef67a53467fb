/*
 * Groups the generation, turn and operation identifiers that tag one operation; both turn fields
 * may be null.
 */
package com.intellij.air.acp

data class AcpOperationContext(
  val runtimeGeneration: RuntimeGeneration,
  val connectionGeneration: ConnectionGeneration,
  val turnId: TurnId?,
  val operationId: OperationId,
  val logicalTurnId: String? = null,
)
