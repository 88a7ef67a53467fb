package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

/**
 * Chooses the Default group target from the given values: the current value, then the remembered one,
 * then the first recommended value, then the first value.
 */
@ApiStatus.Internal
fun <T> defaultGroupTarget(
  values: List<T>,
  currentValue: String?,
  rememberedValue: String?,
  valueOf: (T) -> String,
  isRecommended: (T) -> Boolean,
): String {
  // Empty input is rejected because the last fallback calls first().
  require(values.isNotEmpty()) { "a Default group has at least one value" }
  val listed = values.map(valueOf)
  if (currentValue != null && currentValue in listed) return currentValue
  if (rememberedValue != null && rememberedValue in listed) return rememberedValue
  // For example, values a and b (b recommended), current null, remembered "x" not listed: gives b.
  return valueOf(values.firstOrNull(isRecommended) ?: values.first())
}
