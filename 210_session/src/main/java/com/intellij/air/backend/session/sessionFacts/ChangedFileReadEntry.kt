/*
 * A serializable changed-file entry whose missing fields decode to their defaults. Its revision()
 * returns a revision only when the algorithm and the value are both non-blank, and otherwise
 * returns null.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import kotlinx.serialization.Serializable

@Serializable
internal data class ChangedFileReadEntry(
  val path: String = "",
  val revisionAlgorithm: String? = null,
  val revision: String? = null,
) {
  fun revision(): AgentSessionChangedFileRevision? {
    val algorithm = revisionAlgorithm?.takeIf(String::isNotBlank) ?: return null
    val value = revision?.takeIf(String::isNotBlank) ?: return null
    return AgentSessionChangedFileRevision(algorithm = algorithm, value = value)
  }
}
