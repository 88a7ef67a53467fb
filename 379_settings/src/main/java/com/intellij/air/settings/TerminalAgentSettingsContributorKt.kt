/*
 * Declares the AgentId that TerminalAgentSettingsContributor matches against.
 */
@file:JvmName("TerminalAgentSettingsContributorKt")

package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentId

internal val TERMINAL_AGENT_ID: AgentId = AgentId.from("terminal")
