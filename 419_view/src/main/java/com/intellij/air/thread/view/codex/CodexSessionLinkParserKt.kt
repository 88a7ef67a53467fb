/*
 * Holds the Codex agent id that parsed Codex link targets carry.
 */
package com.intellij.air.thread.view.codex

import com.intellij.air.shared.core.thread.AgentId

internal val CODEX_AGENT_ID = AgentId.from("codex")
