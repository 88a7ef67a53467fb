/*
 * One dispatched stream event: its source address, name and data.
 */
package com.intellij.air.shared.airControl

import java.net.URI
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirControlServerEvent(val address: URI, val name: String, val data: String)
