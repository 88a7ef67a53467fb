/*
 * Holds the registry keys of the Agent UI flags and reads them, false by default.
 */
@file:JvmName("BackendAgentSessionGenUiFlagsApiKt")

package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.genui.AgentSessionGenUiFlags
import com.intellij.openapi.util.registry.Registry

/** The registry keys of the Agent UI flags. */
internal val KEYS: List<String> = listOf(
  "air.genui.swing.renderer",
  "air.genui.default.on",
)

/**
 * Reads the same keys as KEYS, so a new flag needs its key in both places.
 */
internal fun currentGenUiFlags(): AgentSessionGenUiFlags = AgentSessionGenUiFlags(
  swingRenderer = Registry.`is`("air.genui.swing.renderer", false),
  defaultOn = Registry.`is`("air.genui.default.on", false),
)
