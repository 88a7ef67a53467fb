package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCommitDto
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.concurrent.TimeUnit

internal val LOG: Logger = logger<AgentSessionDiffScopePickerViewModelImpl>()

/**
 * Puts the local change [size] on the first row of the history, keeping the other rows as they are.
 * A `null` size leaves the history unchanged.
 */
internal fun AgentSessionDiffHistoryState.Loaded.withLocalChanges(
  size: AgentSessionDiffChangeSizeDto?,
): AgentSessionDiffHistoryState.Loaded =
  if (size == null) this
  else copy(listOf(rows.first().copy(changeSize = size)) + rows.drop(1))

/**
 * Position of the [scope] in the loaded history: the first row for no scope or `All uncommitted`, the commit's row
 * for `Since <this commit>`, and `null` when that commit isn't listed or the scope has no row.
 */
internal fun AgentSessionDiffHistoryState.Loaded.rowOf(scope: AgentSessionDiffScope?): Int? =
  when (scope) {
    // No scope and `All uncommitted` both map to the first row, the one `withLocalChanges` updates
    // with the local change size.
    null, AgentSessionDiffScope.AllUncommitted -> 0
    is AgentSessionDiffScope.SinceCommit -> rows.indexOfFirst { it.commitHash == scope.commitHash }.takeIf { it >= 0 }
    // These scopes have no history row, so nothing is marked for them.
    AgentSessionDiffScope.LastTurn,
    AgentSessionDiffScope.SessionChanges,
    AgentSessionDiffScope.WorktreeChanges,
      -> null
  }

/** Section a commit is listed under: in the base branch, pushed, or not yet pushed. */
internal fun AgentSessionDiffCommitDto.section(branch: String?, baseBranch: String?): AgentSessionDiffHistorySection =
  when {
    // The base-branch section needs a known base branch; without one, a commit in it falls through
    // to the pushed or not-pushed section. The remote prefix is cut, e.g. "origin/main" gives
    // "main"; a name without '/' is kept whole.
    inBaseBranch && baseBranch != null -> AgentSessionDiffHistorySection(
      AgentSessionDiffHistorySection.Place.IN_BASE_BRANCH,
      AgentThreadsBundle.message("session.diff.review.scope.section.base", baseBranch.substringAfter('/')),
    )
    pushed -> AgentSessionDiffHistorySection(
      AgentSessionDiffHistorySection.Place.PUSHED,
      branchSectionTitle(branch, AgentThreadsBundle.message("session.diff.review.scope.section.pushed")),
    )
    else -> AgentSessionDiffHistorySection(
      AgentSessionDiffHistorySection.Place.NOT_PUSHED,
      branchSectionTitle(branch, AgentThreadsBundle.message("session.diff.review.scope.section.committed")),
    )
  }

private fun branchSectionTitle(branch: String?, place: String): String =
  if (branch == null) place else AgentThreadsBundle.message("session.diff.review.scope.section.branch", branch, place)

/**
 * Coarse commit age: minutes (at least one) below an hour, hours below a day, then "yesterday" for the previous
 * calendar day, and otherwise the date, with the year only when it differs from the current one.
 */
fun commitAge(timestampMillis: Long, clock: Clock): String {
  // A timestamp ahead of the clock counts as zero elapsed, so it reads as one minute rather than a
  // negative age.
  val elapsedMillis = (clock.millis() - timestampMillis).coerceAtLeast(0)
  return when {
    // Minutes round down but never below one: 59 seconds and 90 seconds both give 1.
    elapsedMillis < TimeUnit.HOURS.toMillis(1) ->
      AgentThreadsBundle.message("session.diff.review.scope.age.minutes", TimeUnit.MILLISECONDS.toMinutes(elapsedMillis).coerceAtLeast(1))
    // Hours round down: 23 h 59 min gives 23.
    elapsedMillis < TimeUnit.DAYS.toMillis(1) ->
      AgentThreadsBundle.message("session.diff.review.scope.age.hours", TimeUnit.MILLISECONDS.toHours(elapsedMillis))
    else -> {
      val today = LocalDate.now(clock)
      val commitDate = Instant.ofEpochMilli(timestampMillis).atZone(clock.zone).toLocalDate()
      // This compares calendar dates in the clock's zone, after the 24-hour check, so a commit 30
      // hours ago can show as yesterday or as a date, depending on the time of day.
      if (commitDate == today.minusDays(1)) {
        AgentThreadsBundle.message("session.diff.review.scope.age.yesterday")
      }
      else {
        val locale = Locale.getDefault(Locale.Category.FORMAT)
        // The short month-day pattern drops the year, so it is used only within the current year.
        val formatter = if (commitDate.year == today.year) DateTimeFormatter.ofPattern("MMM d", locale)
        else DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)
        commitDate.format(formatter)
      }
    }
  }
}
