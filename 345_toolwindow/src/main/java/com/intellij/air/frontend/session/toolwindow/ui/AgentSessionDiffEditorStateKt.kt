/*
 * Helpers for the diff editor state. They estimate the text size of loaded items, compute a capped
 * backoff delay for stale retries and pull the manifest and displayed scope out of view states
 * that have them. Private constants set the retry delay bounds and the default cache limits of
 * four items and 8 MiB of text.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

private val LOG: Logger = logger<AgentSessionDiffEditorState>()

private const val STALE_RETRY_INITIAL_DELAY_MS: Long = 25L

private const val STALE_RETRY_MAX_DELAY_MS: Long = 200L

private const val DEFAULT_CACHED_ITEM_COUNT: Int = 4

private const val DEFAULT_CACHED_TEXT_BYTES: Long = 8L * 1024L * 1024L

/**
 * Counts two bytes per character for the before and current sides that are text, and zero for any
 * other side; for example, a 100-char before and a 50-char current give 300.
 */
private fun AgentSessionDiffItemContentDto.textBytes(): Long =
  ((before as? AgentSessionDiffSideContentDto.Text)?.text?.length ?: 0).toLong() * 2 +
    ((current as? AgentSessionDiffCurrentContentDto.Text)?.text?.length ?: 0).toLong() * 2

/**
 * The delay doubles from 25 ms: attempt 0 gives 25, 1 gives 50, 2 gives 100, and 3 or more give
 * 200, because the shift is capped at 3 before the result is capped at the maximum.
 */
private fun staleRetryDelay(attempt: Long): Duration =
  (STALE_RETRY_INITIAL_DELAY_MS * (1L shl attempt.coerceAtMost(3L).toInt()))
    .coerceAtMost(STALE_RETRY_MAX_DELAY_MS)
    .milliseconds

/**
 * Only Empty, ItemLoading and Ready carry a manifest and a displayed scope; every other state
 * yields null.
 */
private fun AgentSessionDiffEditorViewState.displayedManifest(): DisplayedManifest? =
  when (this) {
    is AgentSessionDiffEditorViewState.Empty -> DisplayedManifest(manifest, displayedScope)
    is AgentSessionDiffEditorViewState.ItemLoading -> DisplayedManifest(manifest, displayedScope)
    is AgentSessionDiffEditorViewState.Ready -> DisplayedManifest(manifest, displayedScope)
    else -> null
  }
