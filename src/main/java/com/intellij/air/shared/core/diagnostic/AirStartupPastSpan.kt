/*
 * Holds one finished span: its name, its start and end in epoch nanoseconds, and any nested child
 * spans.
 */
package com.intellij.air.shared.core.diagnostic

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirStartupPastSpan(
  val name: String,
  val startEpochNanos: Long,
  val endEpochNanos: Long,
  val parts: List<AirStartupPastSpan> = emptyList(),
)
