package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** A user action on a session suggestion. */
@ApiStatus.Internal
enum class CodeNoteSuggestionAction {
  /**
   * The confirmed and declined attach variants are distinct values, so callers can tell them
   * apart.
   */
  ATTACH_ALL,
  ATTACH_CONFIRMED,
  ATTACH_DECLINED,
  SHOW_LIST,
  DISMISS,
}
