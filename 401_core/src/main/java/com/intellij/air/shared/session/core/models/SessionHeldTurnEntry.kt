package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

/**
 * One held transcript turn entry together with the [anchorIds] it is held on.
 */
@ApiStatus.Internal
data class SessionHeldTurnEntry(
  val entry: SessionAirTurnEntry,
  val anchorIds: Set<String>,
)
