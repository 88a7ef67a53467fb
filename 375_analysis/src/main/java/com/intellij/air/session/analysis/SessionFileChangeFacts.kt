/*
 * Decides whether a status string counts as applied, and classifies an edit from its before and
 * after text.
 */
package com.intellij.air.session.analysis

/**
 * Shared file-change status and edit-kind rules.
 */
internal object SessionFileChangeFacts {
  /**
   * A status counts as applied only when its normalized token is one of the four values in
   * APPLIED_STATUSES.
   */
  fun isApplied(status: String?): Boolean = normalizeToken(status) in APPLIED_STATUSES

  /**
   * When both texts are null, or both are present, the edit falls through to MODIFY.
   */
  fun editKind(oldText: String?, newText: String?): SessionFileEditKind =
    when {
      oldText == null && newText != null -> SessionFileEditKind.CREATE
      oldText != null && newText == null -> SessionFileEditKind.DELETE
      else -> SessionFileEditKind.MODIFY
    }

  private val APPLIED_STATUSES = setOf("applied", "completed", "succeeded", "success")
}
