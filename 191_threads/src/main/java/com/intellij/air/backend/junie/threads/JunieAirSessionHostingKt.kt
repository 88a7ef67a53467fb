/*
 * Links Junie to Air Session hosting. It builds one hosted-agent descriptor from Junie's launch
 * capabilities when the file is initialized, then offers two enable checks and a factory for
 * writer hosts.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.airSession.AirSessionHostedAgent
import com.intellij.air.backend.airSession.airSessionHostingEnabled
import com.intellij.air.backend.airSession.host.AirSessionWriterHost
import com.intellij.air.backend.airSession.plansAirSessionHostedLaunch
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.session.JUNIE_AGENT_ID
import com.intellij.platform.eel.EelDescriptor

/**
 * If AirSessionHostedAgent.of returns null, checkNotNull throws IllegalStateException with this
 * message, and the file fails to initialize on first access.
 */
private val JUNIE_AIR_SESSION_AGENT: AirSessionHostedAgent =
  checkNotNull(AirSessionHostedAgent.of(JUNIE_AGENT_ID, JunieAgentDeclaration.launchCapabilities)) {
    "Junie declares air-session as its writer host"
  }

// Enabled when Junie declares the air-session writer host and Air Session hosting is on.
val junieWriterHostEnabled: Boolean
  get() = JunieAgentDeclaration.launchCapabilities.writerHosts.contains(AgentWriterHost.AIR_SESSION) &&
    airSessionHostingEnabled

/**
 * Uses the environment-specific plansAirSessionHostedLaunch instead of the global
 * airSessionHostingEnabled flag.
 */
fun plansHostedJunieSession(environment: EelDescriptor): Boolean =
  JunieAgentDeclaration.launchCapabilities.writerHosts.contains(AgentWriterHost.AIR_SESSION) &&
    plansAirSessionHostedLaunch(environment)

/**
 * Each call makes a new host around the same shared descriptor. The lambda means
 * junieWriterHostEnabled is read again on every check rather than fixed when the host is built.
 */
fun junieWriterHost(): AirSessionWriterHost = AirSessionWriterHost(agent = JUNIE_AIR_SESSION_AGENT, enabled = { junieWriterHostEnabled })
