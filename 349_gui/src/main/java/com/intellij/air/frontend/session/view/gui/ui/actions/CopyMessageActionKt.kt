@file:JvmName("CopyMessageActionKt")

package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.util.AirThreadGUIFrontendDimmedIcons
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.Key
import com.intellij.util.ui.EmptyIcon

/**
 * Empty icon of the copy icon's size, shown while the copy source is inactive.
 */
internal val EMPTY_COPY_ICON: EmptyIcon = EmptyIcon.create(AirThreadGUIFrontendDimmedIcons.Copy)

/**
 * How long the copied icon stays. Example: copied at 10_000 ms, an update at 14_999 keeps it, one
 * at 15_000 restores the copy icon.
 */
private const val COPY_FEEDBACK_DURATION_MILLIS: Long = 5_000L

/**
 * When the content was last copied through a [Presentation].
 * While it is set, the presentation shows the copied icon; a later update that finds it older than
 * the feedback duration clears it and switches the icon back.
 */
internal val COPIED_AT_MILLIS: Key<Long> = Key.create("COPIED_AT_MILLIS")

/**
 * Switches the icon back to the regular copy icon once the copied feedback has expired.
 */
internal fun restoreIconIfRequired(presentation: Presentation, icons: CopyFeedbackIcons = CopyFeedbackIcons.DIMMED) {
  // No timestamp means no feedback is showing, so the icon is left untouched.
  val copiedAgoMillis = System.currentTimeMillis() - (presentation.getClientProperty(COPIED_AT_MILLIS) ?: return)
  if (copiedAgoMillis >= COPY_FEEDBACK_DURATION_MILLIS) {
    // Clearing the key makes later updates return early until the next copy.
    presentation.putClientProperty(COPIED_AT_MILLIS, null)
    presentation.icon = icons.copy
  }
}

internal fun markCopied(presentation: Presentation, icons: CopyFeedbackIcons = CopyFeedbackIcons.DIMMED) {
  // The timestamp is set together with the icon so restoreIconIfRequired can measure its age.
  presentation.putClientProperty(COPIED_AT_MILLIS, System.currentTimeMillis())
  presentation.icon = icons.copied
}
