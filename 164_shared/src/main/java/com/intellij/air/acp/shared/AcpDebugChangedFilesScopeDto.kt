/*
 * Serializable changed-files debug scope: a non-blank tree path, optionally narrowed to a session
 * bucket whose three identity fields must be all null or all non-blank, checked at construction.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AcpDebugChangedFilesScopeDto(
  val treePath: String,
  val agentId: String? = null,
  val launchTargetId: String? = null,
  val threadId: String? = null,
) {
  init {
    require(treePath.isNotBlank()) { "treePath must not be blank" }
    val identityFields = listOf(agentId, launchTargetId, threadId)
    val allAbsent = identityFields.all { it == null }
    // A blank id fails both checks, so agentId "" with the other two set is rejected.
    val allPresent = identityFields.all { it != null && it.isNotBlank() }
    require(allAbsent || allPresent) {
      "A session bucket names its agent, launch target, and thread together"
    }
  }
}
