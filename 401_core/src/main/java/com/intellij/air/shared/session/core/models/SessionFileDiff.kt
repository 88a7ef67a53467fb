/*
 * Holds one file change from a session, serializable under a fixed serial name, and derives its
 * edit kind and before and after paths. editKind, beforePath and afterPath are chosen from
 * operation; only when it is Unspecified does editKind parse the patch text. appliedEditKind
 * passes editKind through only for an applied status.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.session.analysis.SessionFileChangeFacts
import com.intellij.air.session.analysis.SessionFileEditKind
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.SessionFileOperation
import com.intellij.air.shared.session.diff.SessionFilePatch
import com.intellij.air.shared.session.diff.SessionFilePatchContent
import com.intellij.air.shared.session.diff.SessionFilePatchParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFileDiff")
data class SessionFileDiff(
  override val id: String,
  val toolCallId: String? = null,
  override val turnId: String? = null,
  val path: String? = null,
  val title: String? = null,
  val status: String? = null,
  val patch: SessionFilePatch? = null,
  val diffStats: DiffStatistics? = null,
  override val approval: SessionApproval? = null,
  override val updatedAt: Long = 0,
  override val parentToolCallId: String? = null,
  val operation: SessionFileOperation = SessionFileOperation.Unspecified,
) : SessionApprovalCarrier, SessionTurnAttributedEntry {
  /**
   * Parses the patch again on every access, with no caching, so each read of editKind under
   * Unspecified reparses it.
   */
  val content: SessionFilePatchContent?
    get() = patch?.let(SessionFilePatchParser::parse)

  /**
   * Null when status is not applied, even though editKind is always known.
   */
  val appliedEditKind: SessionFileEditKind?
    get() = if (status == "FileChangeApplied" || SessionFileChangeFacts.isApplied(status)) editKind else null

  val editKind: SessionFileEditKind
    get() = when (operation) {
      SessionFileOperation.Add -> SessionFileEditKind.CREATE
      SessionFileOperation.Delete -> SessionFileEditKind.DELETE
      SessionFileOperation.Modify -> SessionFileEditKind.MODIFY
      is SessionFileOperation.Move -> SessionFileEditKind.MODIFY
      is SessionFileOperation.Copy -> SessionFileEditKind.CREATE
      // Creation is checked before deletion, so a patch reporting both gives CREATE; a null patch
      // gives MODIFY.
      SessionFileOperation.Unspecified -> {
        val patchContent = content
        when {
          patchContent?.isCreation() == true -> SessionFileEditKind.CREATE
          patchContent?.isDeletion() == true -> SessionFileEditKind.DELETE
          else -> SessionFileEditKind.MODIFY
        }
      }
    }

  /**
   * Move and Copy report their source oldPath, and Add has no before path.
   */
  val beforePath: String?
    get() = when (operation) {
      SessionFileOperation.Add -> null
      SessionFileOperation.Delete -> path
      SessionFileOperation.Modify -> path
      is SessionFileOperation.Move -> operation.oldPath
      is SessionFileOperation.Copy -> operation.oldPath
      SessionFileOperation.Unspecified -> path
    }

  val afterPath: String?
    get() = when (operation) {
      // Move and Copy keep path as their destination.
      SessionFileOperation.Delete -> null
      else -> path
    }

}
