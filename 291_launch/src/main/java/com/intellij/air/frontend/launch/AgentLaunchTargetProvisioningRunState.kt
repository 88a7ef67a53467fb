/*
 * Holds the interval between progress updates and the accessor for the shared run-state service.
 */
package com.intellij.air.frontend.launch

import com.intellij.openapi.components.service
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.jetbrains.annotations.ApiStatus

internal val PROGRESS_PUBLISH_INTERVAL = 100.toDuration(DurationUnit.MILLISECONDS)

/**
 * Looks up the application-level service again on every call.
 */
@ApiStatus.Internal
fun agentLaunchTargetProvisioningRunState(): AgentLaunchTargetProvisioningRunState = service()
