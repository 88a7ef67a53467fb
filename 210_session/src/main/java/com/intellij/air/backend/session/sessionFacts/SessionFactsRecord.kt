/*
 * Turns session facts actions into channel store updates and builds the store that applies them
 * per session identity. reduceSessionFacts computes new facts from the current record, or NONE
 * when there is none, then chooses Unchanged, Removed or Next. newSessionFactsStore connects that
 * reducer, the initial records and a journal into a ChannelStore that logs failures as warnings.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentSessionReadFacts
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.withIssueLinks
import com.intellij.air.shared.session.channel.ChannelJournal
import com.intellij.air.shared.session.channel.ChannelReduction
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

private val LOG: Logger = fileLogger()

/**
 * Pure reducer: applies [action] to the session's facts record. Facts that end up empty remove the record.
 */
@ApiStatus.Internal
fun reduceSessionFacts(record: SessionFactsRecord?, action: SessionFactsAction): ChannelReduction {
  // Treating a missing record as NONE lets every action run the same way, whether or not the
  // session has a record yet.
  val current = record?.facts ?: AgentSessionFacts.NONE
  // MarkOpened keeps the later time, so current 500 with action 300 stays 500, and with no current
  // value the action time is used. A blank title is stored as null but still counts as owned.
  // MarkChangedFilesRead replaces entries for paths already present, because map plus keeps the
  // right-hand value.
  val facts = when (action) {
    is SessionFactsAction.AddIssueLinks -> current.copy(issueLinks = current.issueLinks.withIssueLinks(action.links))
    is SessionFactsAction.MarkChangedFilesRead -> current.copy(changedFileReads = current.changedFileReads + action.reads)
    is SessionFactsAction.MarkChangedFilesUnread -> current.copy(changedFileReads = current.changedFileReads - action.paths)
    is SessionFactsAction.MarkOpened -> current.copy(lastOpenedAt = maxOf(action.atMillis, current.lastOpenedAt ?: action.atMillis))
    is SessionFactsAction.SetManualTitle -> current.copy(
      manualTitle = action.title?.takeIf(String::isNotBlank),
      manualTitleOwned = true,
    )
    is SessionFactsAction.SetUserColor -> current.copy(userColor = action.color, userColorOwned = true)
    is SessionFactsAction.SetReadFacts -> current.copy(readFacts = action.readFacts, readFactsOwned = true)
    is SessionFactsAction.ObserveReadFacts -> when {
      // Owned read facts are only replaced when they still match the state the observation was based on.
      current.readFactsOwned && current.readFacts != action.observed.observedOn -> current
      else -> current.copy(readFacts = action.observed.readFacts)
    }
    is SessionFactsAction.Migrate -> current.copy(
      manualTitle = if (current.manualTitleOwned) current.manualTitle else current.manualTitle ?: action.facts.manualTitle,
      manualTitleOwned = current.manualTitleOwned || action.facts.manualTitleOwned,
      userColor = if (current.userColorOwned) current.userColor else current.userColor ?: action.facts.userColor,
      userColorOwned = current.userColorOwned || action.facts.userColorOwned,
      readFacts = if (current.readFactsOwned) {
        // During Migrate, owned read facts are kept exactly as they are, just as an owned title or
        // color is kept even when null.
        current.readFacts
      } else {
        // Unowned read facts take each of read state and view state from the migrated facts when
        // present, otherwise the current value. Issue links and changed-file reads are always kept
        // from the current facts.
        AgentSessionReadFacts(
          readState = action.facts.readFacts.readState ?: current.readFacts.readState,
          viewState = action.facts.readFacts.viewState ?: current.readFacts.viewState,
        )
      },
      readFactsOwned = current.readFactsOwned || action.facts.readFactsOwned,
      lastOpenedAt = listOfNotNull(current.lastOpenedAt, action.facts.lastOpenedAt).maxOrNull(),
      issueLinks = current.issueLinks,
      changedFileReads = current.changedFileReads,
    )
    is SessionFactsAction.Reload -> action.record.facts
    is SessionFactsAction.Evict -> AgentSessionFacts(
      manualTitle = current.manualTitle,
      userColor = current.userColor,
    )
    // Evict builds facts from only the title and color, so every other field, including the
    // ownership flags, gets the constructor default.
    SessionFactsAction.Delete -> AgentSessionFacts.NONE
  }
  return when {
    // This check runs first, so a Reload or Migrate that ends with empty facts also removes the
    // record.
    facts.isEmpty -> {
      // Empty facts are not stored: drop an existing record, otherwise nothing changes.
      if (record == null) ChannelReduction.Unchanged else ChannelReduction.Removed(listOf(null))
    }
    // Reload stores the given record with its own timestamp instead of action.at. An equal record
    // produces no update.
    action is SessionFactsAction.Reload -> {
      if (record == action.record) ChannelReduction.Unchanged
      else ChannelReduction.Next(action.record, listOf(action.record))
    }
    // With an existing record, equal facts mean no change and no new timestamp. With no record,
    // any non-empty result creates one, such as a first SetUserColor.
    facts == current && record != null -> ChannelReduction.Unchanged
    else -> {
      // Stamped with action.at, which the file codec later writes as updatedAt.
      val updated = SessionFactsRecord(facts, action.at)
      ChannelReduction.Next(updated, listOf(updated))
    }
  }
}

internal fun newSessionFactsStore(
  scope: CoroutineScope,
  initialRecords: Map<LocalSessionIdentity, SessionFactsRecord>,
  journal: ChannelJournal<LocalSessionIdentity, SessionFactsRecord>,
  publishInline: Boolean = false,
): ChannelStore<LocalSessionIdentity, SessionFactsRecord> {
  // Every action on a session's section goes through reduceSessionFacts, and the publishInline
  // setting is passed on unchanged.
  return ChannelStore(
    scope = scope,
    initialSections = initialRecords,
    journal = journal,
    publishInline = publishInline,
    reduce = ::reduceSessionFacts,
    onError = { message: String, failure: Throwable -> LOG.warn(message, failure) },
  )
}
