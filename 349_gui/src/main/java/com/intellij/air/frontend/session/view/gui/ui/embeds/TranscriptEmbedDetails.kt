package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ui.util.formatClockDuration
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.ApiStatus

/** Embedded-file details joined in the shared order: name · duration · size. */
internal fun embeddedFileDetails(file: ThreadGuiEmbeddedFile, title: String): String {
  // Duration appears only for files carrying media info. mediaDuration rounds: 1499 ms gives 1 s,
  // 1500 ms gives 2 s, 1 ms gives 1 s.
  val duration = file.media?.durationMillis?.let(::mediaDuration)
  // The name is dropped when it equals the title, so the caption is not repeated. Size is always
  // shown.
  return listOf(file.name.takeIf { it != title }, duration, StringUtil.formatFileSize(file.sizeBytes))
    .filterNotNull()
    .joinToString(DETAILS_SEPARATOR)
}

internal const val DETAILS_SEPARATOR = " · "

/**
 * Duration rounded to the nearest clock second; nonempty media shows at least one second.
 */
@ApiStatus.Internal
fun mediaDuration(millis: Long): String =
  formatClockDuration(if (millis > 0) maxOf(1, (millis + 500) / 1_000) else 0)

/** Playback position in whole clock seconds; negative values clamp to zero. */
@ApiStatus.Internal
fun mediaPosition(millis: Long): String =
  formatClockDuration(millis.coerceAtLeast(0) / 1_000)
