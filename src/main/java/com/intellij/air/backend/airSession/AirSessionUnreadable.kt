/*
 * Data class pairing a session id with a reason string that callers may omit.
 */
package com.intellij.air.backend.airSession

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionUnreadable(val id: String, val reason: String = "")
