package com.intellij.air.backend.airSession

import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * Registry key that enables hosting agent threads in `air-session` Sessions.
 */
@ApiStatus.Internal
const val AIR_SESSION_HOSTING_REGISTRY_KEY: String = "air.session.hosted"

/**
 * Reads as false when the key is not set. Callers are checked before the host binary lookup, which
 * runs only when this is true.
 */
@get:ApiStatus.Internal
val airSessionHostingEnabled: Boolean get() = Registry.`is`(AIR_SESSION_HOSTING_REGISTRY_KEY, false)

/**
 * Whether a new thread at [environment] would be launched as an hosted `air-session` Session.
 */
@ApiStatus.Internal
fun plansAirSessionHostedLaunch(environment: EelDescriptor): Boolean =
  airSessionHostingEnabled &&
  environment == LocalEelDescriptor &&
  airSessionHostBinary() != null
