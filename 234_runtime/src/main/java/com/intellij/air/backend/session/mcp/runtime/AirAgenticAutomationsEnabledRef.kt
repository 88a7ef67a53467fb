/*
 * Wraps the shared automations-enabled check as a function value, evaluated on each call.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.shared.core.isAirAgenticAutomationsEnabled

internal val airAgenticAutomationsEnabledRef: () -> Boolean = ::isAirAgenticAutomationsEnabled
