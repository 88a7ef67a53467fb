/*
 * Thrown when a thread already holds a lease on the given client key.
 */
package com.intellij.air.acp.pool

import com.intellij.air.backend.session.log.models.SessionId

internal class AcpClientDuplicateLeaseException(
  val threadId: SessionId,
  val key: AcpClientKey,
) : IllegalStateException("duplicate lease for threadId=$threadId on client key=$key")
