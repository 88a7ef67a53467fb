package com.intellij.air.shared.airControl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import org.jetbrains.annotations.ApiStatus

/**
 * Shared by this package's files, under AirControlChannel's name.
 */
internal val LOG = Logger.getInstance(AirControlChannel::class.java)

/** Registry key that enables the Air Control channel. */
@ApiStatus.Internal
const val AIR_CONTROL_REGISTRY_KEY: String = "air.control.ide.commands"

/** Registry key for a fixed Air Control port; 0 means none. */
@ApiStatus.Internal
const val AIR_CONTROL_PORT_REGISTRY_KEY: String = "air.control.port"

/**
 * Off when the key is unset or not registered.
 */
@ApiStatus.Internal
fun isAirControlChannelEnabled(): Boolean = Registry.`is`(AIR_CONTROL_REGISTRY_KEY, false)

/** The configured port, or null when it is not a valid port number. */
@ApiStatus.Internal
fun airControlPort(): Int? = Registry.intValue(AIR_CONTROL_PORT_REGISTRY_KEY, 0).takeIf { it in 1..65_535 }
