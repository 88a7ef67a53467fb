/*
 * Declares the logger shared by this package, which the report queue and the reporter both use.
 */
@file:JvmName("AgentThreadViewTerminalRuntimeReporterKt")

package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<AgentThreadViewTerminalRuntimeReporter>()
