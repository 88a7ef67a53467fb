package com.intellij.air.backend.session.log.models

import com.intellij.air.session.analysis.SessionFileChangeFacts
import com.intellij.air.session.analysis.SessionFileEditKind
import com.intellij.air.shared.session.diff.DiffStatistics
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A file-edit entry in the session timeline.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFileDiff")
data class SessionFileDiff(
  override val id: String,
  val toolCallId: String? = null,
  override val turnId: String? = null,
  val path: String? = null,
  val title: String? = null,
  /** Status marker of the file change. */
  val status: String? = null,
  val oldText: String? = null,
  val newText: String? = null,
  /** Line counts for this single edit, or `null` when none are present. */
  val diffStats: DiffStatistics? = null,
  override val approval: SessionToolApproval? = null,
  override val updatedAt: Long = 0,
  override val parentToolCallId: String? = null,
) : SessionApprovalCarrier, SessionTurnAttributedEntry {
  /** The edit kind of this change once it has been applied, `null` otherwise. */
  val appliedEditKind: SessionFileEditKind?
    get() = if (status == "FileChangeApplied" || SessionFileChangeFacts.isApplied(status)) {
      // Reached when status is the literal "FileChangeApplied" or SessionFileChangeFacts accepts
      // it; the kind then depends only on oldText and newText.
      SessionFileChangeFacts.editKind(oldText, newText)
    } else {
      // Any status not recognized as applied gives no edit kind, even when oldText and newText are
      // both present.
      null
    }
}
