/*
 * Looks up the application-level AgentNewSessionLauncher through the platform's service lookup.
 */
package com.intellij.air.ui

import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun agentNewSessionLauncher(): AgentNewSessionLauncher = service()
