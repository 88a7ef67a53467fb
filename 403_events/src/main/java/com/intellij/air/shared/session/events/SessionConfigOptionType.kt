package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Whether [value] is a valid choice for this config option: membership in [choiceValues]
 * for [SessionConfigOptionType.Select], strict-bool parsing for [SessionConfigOptionType.Boolean].
 */
@ApiStatus.Internal
public fun SessionConfigOptionType.accepts(value: String, choiceValues: Collection<String>): Boolean =
  when (this) {
    // Exact, case-sensitive match.
    SessionConfigOptionType.Select -> value in choiceValues
    // Only the exact strings "true" and "false" pass, so "TRUE" and "1" fail.
    SessionConfigOptionType.Boolean -> value.toBooleanStrictOrNull() != null
  }
