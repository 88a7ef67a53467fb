/*
 * Serializable record pairing a blocked phone's device id with its display label.
 */
package com.intellij.air.shared.mobile

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirMobileBlockedPhone(val deviceId: String, val deviceLabel: String)
