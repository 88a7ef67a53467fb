/*
 * Implements the replica service by moving each query onto Dispatchers.IO and delegating it to a
 * block function or a row mapper. The only state it holds is the row mapper; all other lookups are
 * keyed by the session identity passed in.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AirSessionStatus
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StructuredSessionReplicaServiceImpl : StructuredSessionReplicaService {
  private val rows = StructuredSessionRowMapper()

  override suspend fun findMaterialized(identity: LocalSessionIdentity): SessionRef? = withContext(Dispatchers.IO) {
    findMaterializedBlock(identity)
  }

  override suspend fun findRow(
    identity: LocalSessionIdentity,
    agentId: String,
    launchTargetId: String,
  ): AgentThread? = withContext(Dispatchers.IO) {
    // A row is resolved from the identity's project directory and raw local session id, together
    // with the agent id and launch target id.
    rows.resolve(identity.projectDirectory, identity.localSessionId.value, agentId, launchTargetId)
  }

  /**
   * The service instance itself is passed to statusBlock along with the identity.
   */
  override suspend fun status(identity: LocalSessionIdentity): AirSessionStatus? = withContext(Dispatchers.IO) { statusBlock(identity, this@StructuredSessionReplicaServiceImpl) }

  override suspend fun isArchived(identity: LocalSessionIdentity): Boolean? = withContext(Dispatchers.IO) { isArchivedBlock(identity) }

  /**
   * Returns whatever setArchivedBlock reports, which may be null.
   */
  override suspend fun setArchived(identity: LocalSessionIdentity, archived: Boolean): Boolean? = withContext(Dispatchers.IO) { setArchivedBlock(identity, archived) }

  override suspend fun telemetryId(identity: LocalSessionIdentity): AgentTelemetrySessionId? =
    withContext(Dispatchers.IO) { telemetryIdBlock(identity) }
}
