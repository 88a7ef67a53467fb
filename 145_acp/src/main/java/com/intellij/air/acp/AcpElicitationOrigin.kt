/*
 * Marks whether an elicitation came from the protocol or from an authentication operation.
 */
package com.intellij.air.acp

internal sealed interface AcpElicitationOrigin {
  data object Protocol : AcpElicitationOrigin
  data class Authentication(val operationId: OperationId) : AcpElicitationOrigin
}
