package com.intellij.air.codeNotes.data.backend

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.TextRange
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val MAINTENANCE_DEBOUNCE: Duration = 400.toDuration(DurationUnit.MILLISECONDS)

/**
 * Logger is keyed to CodeNotesAnchorTrackerImpl, so these file-level helpers log under that
 * class's category.
 */
private val LOG: Logger = logger<CodeNotesAnchorTrackerImpl>()

// The marker's current range, or null once the marker has been invalidated.
private fun RangeMarker.liveRange(): TextRange? =
  if (isValid) TextRange(startOffset, endOffset) else null
