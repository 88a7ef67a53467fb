package com.intellij.air.shared.airControl

import org.jetbrains.annotations.ApiStatus

/** Upper bound for one event's data, in characters. */
@ApiStatus.Internal
const val MAX_EVENT_LENGTH: Int = 1_048_576
