/*
 * Holds the agent id that the pi settings checkbox filters on and stores under.
 */
package com.intellij.air.frontend.pi.awb

import com.intellij.air.shared.core.thread.AgentId

internal val PI_SETTINGS_AGENT_ID: AgentId = AgentId.from("pi")
