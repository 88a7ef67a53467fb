package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceCommit
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<GitWorkspaceHistorySource>()

/** Hash of git's empty tree object in SHA-1 and SHA-256 repositories. */
private const val EMPTY_TREE_SHA1 = "4b825dc642cb6eb9a060e54bf8d69288fbee4904"
private const val EMPTY_TREE_SHA256 = "6ef19b41225c5369f1c104d45d8d85efa9b057b53b14b4b9b939dd74decc5321"

/**
 * Accepts abbreviated hashes, from 4 up to 64 hex digits.
 */
private val COMMIT_HASH = Regex("[0-9a-fA-F]{4,64}")
/**
 * Matches only full hashes: 40 hex digits for SHA-1 or 64 for SHA-256, never lengths between.
 */
private val FULL_COMMIT_HASH = Regex("[0-9a-fA-F]{40}([0-9a-fA-F]{24})?")

private const val MAX_REVIEW_COMMITS = 10_000

/** Records are separated by NUL, fields by the unit separator; the subject is everything after the third field. */
internal fun parseLog(log: String, unpushed: Set<String>, notInBase: Set<String>?): List<WorkspaceCommit> =
  log.split('\u0000').mapNotNull { record ->
    val fields = record.trim('\n').split('\u001f')
    // Drops the empty piece after a trailing NUL and any record lacking a field.
    if (fields.size < 4) null
    else WorkspaceCommit(
      hash = fields[0],
      subject = fields.drop(3).joinToString("\u001f"),
      author = fields[1],
      authoredAt = (fields[2].toLongOrNull() ?: 0) * 1000,
      pushed = fields[0] !in unpushed,
      inBaseBranch = notInBase != null && fields[0] !in notInBase,
    )
  }
