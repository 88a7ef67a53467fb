package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

/** Line ranges of one diff region in the before and after documents. */
@ApiStatus.Internal
data class SessionTurnFileRegionLines(
  val beforeStart: Int,
  val beforeCount: Int,
  val afterStart: Int,
  val afterCount: Int,
)
