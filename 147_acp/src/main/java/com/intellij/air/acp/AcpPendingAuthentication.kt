/*
 * Bundles an operation id, runtime, pending client, authentication methods, generation and refusal
 * into one value.
 */
package com.intellij.air.acp

internal data class AcpPendingAuthentication(
  val operationId: OperationId,
  val runtime: AcpSessionRuntime,
  val pendingClient: AcpPendingClient,
  val methods: AcpAuthenticationMethods,
  val generation: ConnectionGeneration,
  val refusal: AcpAgentRefusal = AcpAgentRefusal(),
)
