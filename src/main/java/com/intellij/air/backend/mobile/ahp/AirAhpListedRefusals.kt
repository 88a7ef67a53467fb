package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/**
 * The named refusals of un-servable catalogue rows.
 */
@ApiStatus.Internal
internal object AirAhpListedRefusals {
  /** The session is closed in the IDE: opening it is an IDE-side act. */
  internal const val OPEN_FIRST = "Open this session in the IDE first"

  /** The session must be reopened first. */
  internal const val REOPEN_FIRST = "Reopen this session first"
}
