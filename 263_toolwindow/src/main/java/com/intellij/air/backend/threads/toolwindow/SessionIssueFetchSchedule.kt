/*
 * Decides which issue URLs are due for fetching and how long until the next one, using millisecond
 * timestamps passed in by the caller. Callers report each outcome through fetched, failed or
 * rateLimited, which update the shared per-URL fetch times, the finished set and the global
 * backoff that due and nextDueIn read.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.toolwindow.SessionIssueState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.milliseconds

/**
 * Tracks when issue URLs are due for fetching: open items are refetched after a TTL,
 * finished items are never refetched, and rate limiting backs off exponentially.
 */
class SessionIssueFetchSchedule {
  // Access-ordered maps, so putBounded evicts the least recently used entry.
  private val fetchedAt = LinkedHashMap<String, Long>(16, 0.75f, true)
  private val finished = LinkedHashMap<String, Unit>(16, 0.75f, true)
  private var backoffUntil = 0L
  private var backoff = Duration.ZERO

  fun due(urls: Collection<String>, now: Long): List<String> {
    // A pending backoff holds back every URL, while URLs never fetched are due at once.
    if (now < backoffUntil) return emptyList()
    return urls.filter { url ->
      url !in finished && (fetchedAt[url]?.let { now >= it + OPEN_ITEM_TTL.inWholeMilliseconds } ?: true)
    }
  }

  fun nextDueIn(urls: Collection<String>, now: Long): Duration? {
    // Never-fetched URLs count as due now; null comes back when every URL is finished or the
    // collection is empty.
    val next = urls.filter { it !in finished }.minOfOrNull { url ->
      maxOf(backoffUntil, fetchedAt[url]?.plus(OPEN_ITEM_TTL.inWholeMilliseconds) ?: now)
    } ?: return null
    return (next - now).coerceAtLeast(0L).milliseconds
  }

  fun fetched(urls: Collection<String>, states: Map<String, SessionIssueState>, now: Long) {
    // A successful fetch clears the backoff, so the next rate limit starts again at one minute.
    backoff = Duration.ZERO
    backoffUntil = 0L
    for (url in urls) {
      fetchedAt.putBounded(url, now)
      if (states[url]?.status?.isFinal() == true) finished.putBounded(url, Unit)
    }
  }

  fun failed(urls: Collection<String>, now: Long) {
    for (url in urls) fetchedAt.putBounded(url, now)
  }

  fun rateLimited(now: Long) {
    // Doubles on each consecutive limit: 1, 2, 4, 8, 16 and 32 minutes, then capped at 60.
    backoff = if (backoff == Duration.ZERO) FIRST_BACKOFF else minOf(backoff * 2, MAX_BACKOFF)
    backoffUntil = now + backoff.inWholeMilliseconds
  }

  private fun <V> LinkedHashMap<String, V>.putBounded(url: String, value: V) {
    put(url, value)
    if (size > MAX_ITEMS) remove(keys.first())
  }

  companion object {
    val OPEN_ITEM_TTL = 5.minutes
    val FIRST_BACKOFF = 1.minutes
    val MAX_BACKOFF = 1.hours
    const val MAX_ITEMS = 1_000
  }
}
