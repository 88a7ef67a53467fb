/*
 * Defines the JSON shape of the session facts file and turns an in-memory SessionFactsRecord into
 * one SessionFactsEntry for a given session identity. Enum values are stored by name, GitHub link
 * details are flattened into optional fields, and the shared JSON instance leaves out fields equal
 * to their defaults, so sparse entries stay small.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.SessionIssueLink
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

/**
 * Used as the default of SessionFactsFile.schemaVersion; because encodeDefaults is off, a file
 * written at this version leaves the field out.
 */
private const val SCHEMA_VERSION: Int = 1

@ApiStatus.Internal
@Serializable
data class ReadStateEntry(
  val kind: String? = null,
  val sourceRevision: String? = null,
  val markedUnread: Boolean,
)

@ApiStatus.Internal
@Serializable
data class IssueLinkEntry(
  val url: String,
  val key: String,
  val kind: String,
  val owner: String? = null,
  val repository: String? = null,
  val number: Int? = null,
  val source: String,
)

/**
 * When github is null, owner, repository and number are all null, so they match their defaults and
 * are not written.
 */
private fun SessionIssueLink.toEntry(): IssueLinkEntry = IssueLinkEntry(
  url = url,
  key = key,
  kind = kind.name,
  owner = github?.owner,
  repository = github?.repository,
  number = github?.number,
  source = source.name,
)

@ApiStatus.Internal
@Serializable
data class ChangedFileReadEntry(
  val path: String,
  val algorithm: String? = null,
  val value: String? = null,
)

@ApiStatus.Internal
@Serializable
data class ViewStateEntry(
  val viewedAt: Long,
  val markedUnread: Boolean,
)

@ApiStatus.Internal
@Serializable
data class SessionFactsEntry(
  val projectDirectory: String,
  val localSessionId: LocalSessionId,
  val manualTitle: String? = null,
  val userColor: String? = null,
  val validReadState: ReadStateEntry? = null,
  val validViewState: ViewStateEntry? = null,
  val updatedAt: Long,
  val lastOpenedAt: Long = 0L,
  val manualTitleOwned: Boolean = false,
  val userColorOwned: Boolean = false,
  val readFactsOwned: Boolean = false,
  val readFactsUnowned: Boolean = false,
  val issueLinks: List<IssueLinkEntry> = emptyList(),
  val changedFileReads: List<ChangedFileReadEntry> = emptyList(),
)

@ApiStatus.Internal
@Serializable
data class SessionFactsFile(
  val schemaVersion: Int = SCHEMA_VERSION,
  val sessions: List<SessionFactsEntry> = emptyList(),
)

/**
 * ignoreUnknownKeys lets files with extra fields still decode, coerceInputValues replaces a null
 * or unknown value for a non-null field that has a default with that default, and encodeDefaults
 * false drops fields equal to their defaults.
 */
internal val JSON: Json = Json {
  ignoreUnknownKeys = true
  coerceInputValues = true
  encodeDefaults = false
  prettyPrint = true
}

/**
 * Each owned flag is written only when its value is null or empty, so a set title or color, or
 * non-empty read facts, is not paired with a flag; readFactsUnowned covers the opposite case of
 * non-empty read facts that are not owned.
 */
internal fun SessionFactsRecord.toEntry(session: LocalSessionIdentity): SessionFactsEntry {
  val readState = facts.readFacts.readState
  val viewState = facts.readFacts.viewState
  // A missing lastOpenedAt becomes 0, the field default, so it is omitted. changedFileReads is
  // sorted by path so the same map always gives the same list order, and a null revision leaves
  // algorithm and value null.
  return SessionFactsEntry(
    projectDirectory = session.projectDirectory,
    localSessionId = session.localSessionId,
    manualTitle = facts.manualTitle,
    userColor = facts.userColor?.name,
    validReadState = readState?.let { ReadStateEntry(it.read?.kind?.name, it.read?.sourceRevision, it.markedUnread) },
    validViewState = viewState?.let { ViewStateEntry(it.viewedAt, it.markedUnread) },
    updatedAt = changedAt,
    lastOpenedAt = facts.lastOpenedAt ?: 0L,
    manualTitleOwned = facts.manualTitleOwned && facts.manualTitle == null,
    userColorOwned = facts.userColorOwned && facts.userColor == null,
    readFactsOwned = facts.readFactsOwned && facts.readFacts.isEmpty(),
    readFactsUnowned = !facts.readFactsOwned && !facts.readFacts.isEmpty(),
    issueLinks = facts.issueLinks.map(SessionIssueLink::toEntry),
    changedFileReads = facts.changedFileReads
      .entries
      .sortedBy { (path, _) -> path }
      .map { (path, revision) ->
        ChangedFileReadEntry(path = path, algorithm = revision?.algorithm, value = revision?.value)
      },
  )
}
