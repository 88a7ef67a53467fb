/*
 * Defines a two-minute duration, shared module-wide as the launch owner expiration.
 */
package com.intellij.air.backend.session.mcp.runtime

import kotlin.time.Duration.Companion.minutes

internal val LAUNCH_OWNER_EXPIRATION = 2.minutes
