/*
 * Declares storage for archive flags on provider sessions, keyed by source path, agent id and
 * provider session id, with archive and unarchive each returning a Boolean.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId

interface AcpSessionArchiveStore {
  fun archive(sourcePath: String, acpAgentId: AcpAgentId, providerSessionId: String): Boolean

  fun unarchive(sourcePath: String, acpAgentId: AcpAgentId, providerSessionId: String): Boolean

  fun isArchived(sourcePath: String, acpAgentId: AcpAgentId, providerSessionId: String): Boolean

  fun archivedProviderSessionIds(sourcePath: String, acpAgentId: AcpAgentId): Set<String>
}
