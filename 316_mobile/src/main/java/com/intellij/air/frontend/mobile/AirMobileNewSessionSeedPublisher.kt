package com.intellij.air.frontend.mobile

import com.intellij.air.frontend.prompt.api.AgentNewSessionAgentValues
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import com.intellij.air.shared.mobile.AirMobileNewSessionAgentValues
import com.intellij.air.shared.mobile.AirMobileNewSessionSeed
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val LOG = Logger.getInstance(AirMobileNewSessionSeedService::class.java)

/** The gate id under which the new-session seed is published. */
const val NEW_SESSION_SEED_GATE = "air.mobile.new.session.seed"

/** Lets a burst of changes settle into one publish. */
private val SETTLE = 300.toDuration(DurationUnit.MILLISECONDS)

/**
 * Publishes the "new session" window's pickers plus the chosen project folder as a seed.
 *
 * Combines the value and folder flows through [seedOf], debounces them by [SETTLE], drops unchanged seeds
 * and hands each one to [publish], cancelling a publish still in progress when a newer seed arrives.
 */
suspend fun publishAirMobileNewSessionSeeds(
  values: Flow<AgentNewSessionComposerValues>,
  folders: Flow<AgentPromptComposerFolder>,
  publish: suspend (AirMobileNewSessionSeed) -> Unit,
) {
  // combine emits only after both flows have emitted once. Three picker changes within 300 ms
  // publish once. Debouncing before distinctUntilChanged compares only settled seeds, so an edit
  // reverted within 300 ms yields an equal seed and is dropped.
  combine(values, folders, ::seedOf)
    .debounce(SETTLE)
    .distinctUntilChanged()
    .collectLatest(publish)
}

/**
 * The mobile seed for [values] and [folder]: the latest default plus every agent row, each reduced to its agent id and parameters, carrying the window's folder beside them.
 */
fun seedOf(values: AgentNewSessionComposerValues, folder: AgentPromptComposerFolder): AirMobileNewSessionSeed =
  AirMobileNewSessionSeed(
    latest = values.latest?.mobileValuesOf(),
    agents = values.agentRows.map { it.mobileValuesOf() },
    folder = folder,
  )

/**
 * Only the agent id and parameters reach the mobile seed; other row fields are left out.
 */
private fun AgentNewSessionAgentValues.mobileValuesOf() = AirMobileNewSessionAgentValues(
  agentId = agentId,
  parameters = parameters,
)
