/*
 * Turns a loaded legacy launch-profile state and legacy UI preferences into session presets,
 * per-agent last-used parameters, card surface choices, per-agent argument lists and pick slots,
 * then writes them into the new state services. migrateLegacyLaunchProfiles only computes: it
 * reads the two state objects, and every profile it skips becomes a warning string rather than an
 * error. applyLegacyLaunchProfileMigration checks the migrated flag, normalizes both loaded
 * states, runs that computation, logs the warnings and passes the result to
 * writeMigratedLegacyLaunchProfiles. The writer merges into existing state without replacing
 * values that are already set, and sets the migrated flag last. Preset ids are derived from legacy
 * profile ids, so every function here maps one profile to the same preset id.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.frontend.launch.preset.agentPickId
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.frontend.launch.presets.presetPickId
import com.intellij.air.frontend.launch.presets.setDefaultNewSessionPick
import com.intellij.air.frontend.launch.presets.AgentSessionPreset
import com.intellij.air.frontend.launch.presets.AgentSessionPresetStateService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.settings.agentCardEntryKind
import com.intellij.air.settings.agentSettingsEntryKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.canonicalAgentLaunchTargetIdOrNull
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.isAcpCatalogAgentId
import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import com.intellij.air.shared.session.AIR_PREBUNDLED_AGENTS
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger

import java.util.UUID

import org.jetbrains.annotations.ApiStatus

/**
 * Used for the skipped-profile warnings and for progress lines during migration.
 */
private val LOG = logger<AgentSessionPresetMigrationResult>()

@ApiStatus.Internal
public fun migrateLegacyLaunchProfiles(
  launchProfileState: LegacyLaunchProfileStateService.LaunchProfileState,
  uiPreferencesState: LegacyUiPreferencesStateService.UiPreferencesState,
  preferTerminalSurface: Boolean = false,
  useLastUsedForNewSessions: Boolean = true,
): AgentSessionPresetMigrationResult {
  // Profiles come in stored order with deleted built-ins removed. Every lookup below uses this
  // list, so a deleted built-in profile cannot become a last-used, active or pick source.
  val profiles = orderedLegacyProfiles(launchProfileState)
  val profilesById = profiles.associateBy { it.id }
  val presets = mutableListOf<AgentSessionPreset>()
  // Filled only for named non-built-in profiles. Built-in profiles never enter it, so pickOf and
  // pickOfProfileOrAgent fall back to an agent pick for them.
  val presetIdByLegacyId = HashMap<String, String>()
  // Persisted keys that AgentId.fromOrNull rejects are dropped. The map stays mutable because
  // built-in profiles and the last-used record add to it below.
  val sessionParameters = buildMap {
    uiPreferencesState.lastUsedSessionParametersByAgentId.forEach { (persistedId, parameters) ->
      AgentId.fromOrNull(persistedId)?.let { put(it, parameters) }
    }
  }.toMutableMap()
  // Insertion-ordered maps, so the writer applies the argument lists in the order they were
  // collected.
  val terminalCliArguments = LinkedHashMap<AgentId, List<String>>()
  val acpLaunchArguments = LinkedHashMap<AgentId, List<String>>()
  val warnings = mutableListOf<String>()

  // Sources are tried in this order: tuned settings, then the profile named by lastUsedPresetId if
  // it is still stored, then the stored last-used profile record.
  val lastUsed = uiPreferencesState.lastUsedTunedSettings
                 ?: uiPreferencesState.lastUsedPresetId?.let { profilesById[it] }
                 ?: uiPreferencesState.lastUsedLaunchProfile
  val lastUsedAgentId = lastUsed?.agentId?.let(AgentId::fromOrNull)

  // Raw terminal/ACP arguments are stored per agent, so the earliest legacy profile of an agent
  // wins; the last-used settings record comes after all stored profiles.
  (profiles + listOfNotNull(lastUsed)).forEach { legacyProfile ->
    val agentId = AgentId.fromOrNull(legacyProfile.agentId) ?: return@forEach
    // An empty custom CLI list claims nothing, so a later profile of the same agent can still
    // supply one. For ACP only null is skipped, so an empty list does claim the agent's slot.
    if (legacyProfile.customCliArguments.isNotEmpty()) {
      keepFirstArgumentList(terminalCliArguments, agentId, legacyProfile.customCliArguments,
                            legacyProfile.id, "custom CLI", warnings)
    }
    legacyProfile.acpLaunchArguments?.let { arguments ->
      keepFirstArgumentList(acpLaunchArguments, agentId, arguments, legacyProfile.id, "ACP", warnings)
    }
  }

  // Built-in profiles seed the agent's last-used parameters and become presets only when new
  // sessions don't follow the last-used settings; other named profiles always become presets.
  profiles.filter { it.kind != LegacyLaunchProfileKind.TEMPORARY }.forEach { legacyProfile ->
    val agentId = AgentId.fromOrNull(legacyProfile.agentId)
    // This pass warns about an unusable agent id. The argument pass above skips such a profile
    // without a warning.
    if (agentId == null) {
      warnings += "agent id '${legacyProfile.agentId}' of legacy launch profile '${legacyProfile.id}' " +
                  "names no agent"
      return@forEach
    }
    // putIfAbsent keeps the first built-in profile per agent. The last-used record below still
    // overwrites its agent's entry.
    if (isBuiltInLaunchProfileId(legacyProfile.id)) {
      sessionParameters.putIfAbsent(agentId, legacyProfile.toAgentSessionParameters())
      if (!useLastUsedForNewSessions) {
        val id = legacyLaunchProfilePresetId(legacyProfile.id)
        // A blank built-in name falls back to the prebundled display name, then to the raw agent
        // id.
        val name = legacyProfile.name.ifBlank { agentId.prebundledAgentName() ?: agentId.value }
        presets.add(AgentSessionPreset(id, name, agentId, legacyProfile.toAgentSessionParameters(), legacyProfile.prompt))
      }
      return@forEach
    }
    // A named preset needs a non-blank name, so a nameless custom profile is dropped and does not
    // enter presetIdByLegacyId.
    if (legacyProfile.name.isBlank()) {
      warnings += "legacy launch profile '${legacyProfile.id}' has no name"
      return@forEach
    }
    val presetId = legacyLaunchProfilePresetId(legacyProfile.id)
    presetIdByLegacyId[legacyProfile.id] = presetId
    presets.add(AgentSessionPreset(presetId, legacyProfile.name, agentId,
                                   legacyProfile.toAgentSessionParameters(), legacyProfile.prompt))
  }

  // Built-ins that were never stored or deleted get presets only when new sessions don't follow
  // the last-used settings, which matches the built-in branch above.
  if (!useLastUsedForNewSessions) {
    presets += untouchedBuiltInPresets(profiles, launchProfileState.deletedBuiltInLaunchProfileIds)
  }

  // Applied after both profile passes, so the last-used record always wins for its agent over any
  // seeded built-in parameters.
  if (lastUsed != null && lastUsedAgentId != null) {
    sessionParameters[lastUsedAgentId] = lastUsed.toAgentSessionParameters()
  }

  val activeProfileId = launchProfileState.activeLaunchProfileId
  // The active profile counts only while it is still stored. Otherwise the last-used record
  // becomes the default profile.
  val defaultProfile = activeProfileId?.let { profilesById[it] } ?: lastUsed
  val defaultProfileAgentId = defaultProfile?.agentId?.let(AgentId::fromOrNull)

  // The new-session pick follows the last launch, then the active profile, then the last
  // selected agent.
  val newSessionPick = pickOfProfileOrAgent(lastUsed?.originPresetIdOrNull, lastUsedAgentId, presetIdByLegacyId)
                       ?: pickOf(activeProfileId, profilesById, presetIdByLegacyId)
                       ?: uiPreferencesState.lastSelectedAgentId?.let(AgentId::fromOrNull)?.let(::agentPickId)
  // For the merge and session-folder slots, a legacy id that names no stored profile is tried as
  // an agent id instead (see pickOf).
  val mergePick = pickOf(launchProfileState.activeVcsMergeLaunchProfileId, profilesById, presetIdByLegacyId)
  val sessionFolderPick = pickOf(uiPreferencesState.sessionFolderAgentLaunchProfileId,
                                 profilesById, presetIdByLegacyId)

  // Both maps stay insertion-ordered. Later writes for the same agent replace the value but keep
  // its first position.
  val cardSurfaceByAgentId = LinkedHashMap<AgentId, AgentThreadInteractionSurfaceId>()
  val cardEntryKindByAgentId = LinkedHashMap<AgentId, AgentSettingsEntryKind>()
  // With the terminal preference every prebundled agent starts on the terminal card; explicit
  // built-in profile surfaces and the default profile below override it.
  if (preferTerminalSurface) {
    AIR_PREBUNDLED_AGENTS.forEach { agent ->
      cardSurfaceByAgentId[agent.agentId] = AgentThreadInteractionSurfaces.TERMINAL
      cardEntryKindByAgentId[agent.agentId] = AgentSettingsEntryKind.DISCOVERED
    }
  }
  // Only non-temporary built-in profiles with an explicit NATIVE or TERMINAL preference set cards
  // here. A GLOBAL or null preference returns early and leaves the terminal seeding in place.
  profiles.filter { it.kind != LegacyLaunchProfileKind.TEMPORARY && isBuiltInLaunchProfileId(it.id) }
    .forEach { legacyProfile ->
      val agentId = AgentId.fromOrNull(legacyProfile.agentId) ?: return@forEach
      val explicitSurface = legacyProfile.explicitInteractionSurfaceId()
                            ?: return@forEach
      cardSurfaceByAgentId[agentId] = explicitSurface
      cardEntryKindByAgentId[agentId] = explicitSurface.migratedCardEntryKind(agentId, legacyProfile)
    }
  // Runs last, so the default profile's surface overrides both the seeding and the explicit
  // built-in surfaces for its agent. legacyInteractionSurfaceId always yields a surface.
  if (defaultProfile != null && defaultProfileAgentId != null) {
    val surface = defaultProfile.legacyInteractionSurfaceId(preferTerminalSurface)
    cardSurfaceByAgentId[defaultProfileAgentId] = surface
    cardEntryKindByAgentId[defaultProfileAgentId] = surface.migratedCardEntryKind(defaultProfileAgentId, defaultProfile)
  }

  // defaultPick stays null whenever new sessions follow the last-used settings.
  return AgentSessionPresetMigrationResult(
    presets = presets,
    lastUsedSessionParameters = sessionParameters,
    agentOptionsByAgentId = uiPreferencesState.agentOptionsByAgentId,
    newSessionPick = newSessionPick,
    mergePick = mergePick,
    sessionFolderPick = sessionFolderPick,
    defaultPick = if (useLastUsedForNewSessions) null
                  else configuredDefaultPick(activeProfileId, profilesById, presetIdByLegacyId, presets),
    cardSurfaceByAgentId = cardSurfaceByAgentId,
    cardEntryKindByAgentId = cardEntryKindByAgentId,
    terminalCliArgumentsByAgentId = terminalCliArguments,
    acpLaunchArgumentsByAgentId = acpLaunchArguments,
    warnings = warnings,
  )
}

// An explicit surface wins; otherwise the stored surface (native by default), except that a
// profile following the global switch gets the terminal surface under the terminal preference.
private fun LegacyLaunchProfile.legacyInteractionSurfaceId(
  preferTerminalSurface: Boolean,
): AgentThreadInteractionSurfaceId {
  explicitInteractionSurfaceId()?.let { return it }
  // A missing or unparseable stored surface id falls back to NATIVE.
  val storedSurface = AgentThreadInteractionSurfaceId.fromOrNull(interactionSurfaceId)
                      ?: AgentThreadInteractionSurfaces.NATIVE
  // Only an explicit GLOBAL counts here. With GLOBAL and the terminal preference the result is
  // TERMINAL even if the stored id is native. With a null preference the stored surface is
  // returned unchanged.
  val followsGlobal = interactionSurfacePreference == AgentPromptInteractionSurfacePreference.GLOBAL
  return if (followsGlobal && preferTerminalSurface) AgentThreadInteractionSurfaces.TERMINAL else storedSurface
}

// A legacy profile's explicit surface choice, or null when it followed the global switch. The
// raw `interactionSurfaceId` is not consulted here.
private fun LegacyLaunchProfile.explicitInteractionSurfaceId(): AgentThreadInteractionSurfaceId? = when (interactionSurfacePreference) {
  // A null preference is treated like GLOBAL, so the caller falls back to the stored or default
  // surface.
  AgentPromptInteractionSurfacePreference.GLOBAL, null -> null
  AgentPromptInteractionSurfacePreference.NATIVE -> AgentThreadInteractionSurfaces.NATIVE
  AgentPromptInteractionSurfacePreference.TERMINAL -> AgentThreadInteractionSurfaces.TERMINAL
}

// The surface maps straight onto the card kind, except for a non-terminal surface of an ACP
// catalog agent: there the profile's launch target decides, falling back to a custom entry.
private fun AgentThreadInteractionSurfaceId.migratedCardEntryKind(
  agentId: AgentId,
  profile: LegacyLaunchProfile,
): AgentSettingsEntryKind {
  // For example, a terminal surface of any agent, or a native surface of an agent outside the ACP
  // catalog, maps through agentCardEntryKind with no look at the profile.
  if (this == AgentThreadInteractionSurfaces.TERMINAL || !isAcpCatalogAgentId(agentId)) {
    return agentCardEntryKind(this)
  }
  // A missing launch target, or one that canonicalAgentLaunchTargetIdOrNull rejects, gives CUSTOM.
  return profile.launchTargetId?.let(::canonicalAgentLaunchTargetIdOrNull)?.agentSettingsEntryKind()
         ?: AgentSettingsEntryKind.CUSTOM
}

// Prebundled agents whose built-in launch profile was neither stored nor deleted get a preset
// with default settings.
private fun untouchedBuiltInPresets(
  profiles: List<LegacyLaunchProfile>,
  deletedBuiltInLaunchProfileIds: Set<String>,
): List<AgentSessionPreset> {
  // The profiles passed in already exclude deleted built-ins, so the explicit deleted-id check
  // below is what keeps a deleted built-in from returning as a preset.
  val storedIds = profiles.mapTo(HashSet()) { it.id }
  return AIR_PREBUNDLED_AGENTS.mapNotNull { agent ->
    val builtInId = defaultBuiltInLaunchProfileId(agent.agentId)
    if (builtInId in storedIds || builtInId in deletedBuiltInLaunchProfileIds) return@mapNotNull null
    // An agent without a prebundled display name gets no preset. The preset carries no parameters
    // or prompt, unlike migrated profiles.
    AgentSessionPreset(legacyLaunchProfilePresetId(builtInId),
                       agent.agentId.prebundledAgentName() ?: return@mapNotNull null,
                       agent.agentId)
  }
}

/**
 * Only the values claude, codex and junie have a localized name. Any other agent returns null, and
 * callers then fall back to the raw id or skip the preset.
 */
private fun AgentId.prebundledAgentName(): String? = when (value) {
  "claude" -> AgentThreadsBundle.message("toolwindow.action.new.thread.claude")
  "codex" -> AgentThreadsBundle.message("toolwindow.action.new.thread.codex")
  "junie" -> AgentThreadsBundle.message("toolwindow.action.new.thread.junie")
  else -> null
}

/**
 * Records an argument list for an agent only if none is held yet. For example, if profile A stores
 * [x] and profile B then stores [y] for the same agent, the agent keeps [x] and one warning names
 * B. If B also stored [x], no warning is added.
 */
private fun keepFirstArgumentList(
  collected: MutableMap<AgentId, List<String>>,
  agentId: AgentId,
  arguments: List<String>,
  legacyProfileId: String,
  kind: String,
  warnings: MutableList<String>,
) {
  val existing = collected.putIfAbsent(agentId, arguments) ?: return
  if (existing != arguments) {
    warnings += "legacy launch profile '$legacyProfileId' carries other $kind arguments for the agent " +
                "'${agentId.value}'; the agent keeps $existing"
  }
}

/**
 * Ids in launchProfileOrder come first, then the remaining stored profiles in stored order. For
 * example, order [b, a] with stored [a, b, c] gives [b, a, c]. Ordered ids that are not stored are
 * dropped, and a repeated id keeps only its first occurrence.
 */
private fun orderedLegacyProfiles(launchProfileState: LegacyLaunchProfileStateService.LaunchProfileState): List<LegacyLaunchProfile> {
  val storedProfiles = launchProfileState.launchProfiles
    .filterNot { it.id in launchProfileState.deletedBuiltInLaunchProfileIds }
  val byId = storedProfiles.associateBy { it.id }
  val ordered = launchProfileState.launchProfileOrder.mapNotNull(byId::get)
  return (ordered + storedProfiles).distinctBy { it.id }
}

/**
 * Gives a preset pick only when the legacy id maps to a migrated named preset. Otherwise it gives
 * the agent pick, and null when neither is known.
 */
private fun pickOfProfileOrAgent(
  legacyProfileId: String?,
  agentId: AgentId?,
  presetIdByLegacyId: Map<String, String>,
): String? = legacyProfileId?.let(presetIdByLegacyId::get)?.let { presetPickId(it) }
             ?: agentId?.let { agentPickId(it) }

// The active profile's migrated preset when one exists, otherwise its agent.
private fun configuredDefaultPick(
  activeProfileId: String?,
  profilesById: Map<String, LegacyLaunchProfile>,
  presetIdByLegacyId: Map<String, String>,
  presets: List<AgentSessionPreset>,
): String? {
  // Unlike pickOf, this also derives the preset id directly. That way built-in presets, which are
  // missing from presetIdByLegacyId, can still become the default when present in the list.
  if (activeProfileId == null) return null
  val presetId = presetIdByLegacyId[activeProfileId] ?: legacyLaunchProfilePresetId(activeProfileId)
  if (presets.any { it.id == presetId }) return presetPickId(presetId)
  val profile = profilesById[activeProfileId]
  // If the active profile is not stored, its id is tried as an agent id.
  val agentId = profile?.agentId ?: activeProfileId
  return AgentId.fromOrNull(agentId)?.let(::agentPickId)
}

private fun pickOf(
  legacyProfileId: String?,
  profilesById: Map<String, LegacyLaunchProfile>,
  presetIdByLegacyId: Map<String, String>,
): String? {
  // If the profile is unknown, its legacy id itself is parsed as an agent id. A null legacy id
  // gives a null pick.
  val agentId = legacyProfileId?.let { profilesById[it]?.agentId ?: it }?.let(AgentId::fromOrNull)
  return pickOfProfileOrAgent(legacyProfileId, agentId, presetIdByLegacyId)
}

/**
 * Reads both flags from the current settings. The dynamic ACP agent step below runs on every call,
 * even when the preset migration returns early.
 */
public fun migrateLegacyLaunchProfilesOnce() {
  val settings = service<AgentSettings>()
  val agentSettings = service<AgentIdSettingsService>()
  val state = service<AgentSessionPresetStateService>()
  applyLegacyLaunchProfileMigration(
    presetState = state,
    pickState = service<AgentSessionPickStateService>(),
    launchProfileState = service<LegacyLaunchProfileStateService>(),
    legacyUiPreferencesState = service<LegacyUiPreferencesStateService>(),
    uiPreferencesState = service<AgentSessionLastUsedStateService>(),
    agentSettings = agentSettings,
    settings = settings,
    preferTerminalSurface = settings.startNewSessionsInTerminal,
    useLastUsedForNewSessions = settings.useLastUsedLaunchProfileForNewSessions,
  )
  // The returned count is used only for logging.
  val restoredAgents = agentSettings.migrateLegacyDynamicAgentEnablement()
  if (restoredAgents > 0) {
    LOG.info("Air legacy migration restored dynamic ACP agents: count=$restoredAgents")
  }
}

@ApiStatus.Internal
public fun applyLegacyLaunchProfileMigration(
  presetState: AgentSessionPresetStateService,
  pickState: AgentSessionPickStateService,
  launchProfileState: LegacyLaunchProfileStateService,
  legacyUiPreferencesState: LegacyUiPreferencesStateService,
  uiPreferencesState: AgentSessionLastUsedStateService,
  agentSettings: AgentIdSettingsService,
  settings: AgentSettings,
  preferTerminalSurface: Boolean = false,
  useLastUsedForNewSessions: Boolean = true,
) {
  // Once the flag is set, later calls change nothing and log nothing.
  if (presetState.migratedFromLaunchProfiles()) return
  val result = migrateLegacyLaunchProfiles(
    normalizeLoadedLaunchProfileState(launchProfileState.state),
    normalizeLoadedUiPreferencesState(legacyUiPreferencesState.state),
    preferTerminalSurface,
    useLastUsedForNewSessions,
  )
  // Skipped profiles are logged one per line and never stop the write.
  result.warnings.forEach { LOG.warn("Air legacy launch profile skipped: $it") }
  writeMigratedLegacyLaunchProfiles(result, presetState, pickState, uiPreferencesState, agentSettings, settings)
}

public fun writeMigratedLegacyLaunchProfiles(
  result: AgentSessionPresetMigrationResult,
  presetState: AgentSessionPresetStateService,
  pickState: AgentSessionPickStateService,
  uiPreferencesState: AgentSessionLastUsedStateService,
  agentSettings: AgentIdSettingsService,
  settings: AgentSettings,
) {
  // Keep the stored presets and append only migrated ones whose ids are absent.
  val storedPresets = presetState.presets()
  // On an id collision the stored preset wins, so rerunning the writer does not duplicate migrated
  // presets.
  val storedPresetIds = storedPresets.mapTo(HashSet()) { it.id }
  presetState.setPresets(storedPresets + result.presets.filterNot { it.id in storedPresetIds })
  // An empty options map is not written, so existing agent options survive.
  if (result.agentOptionsByAgentId.isNotEmpty()) {
    uiPreferencesState.setAgentOptions(result.agentOptionsByAgentId)
  }
  result.lastUsedSessionParameters.forEach { (agentId, parameters) ->
    uiPreferencesState.recordLastUsedSessionParameters(agentId, parameters)
  }
  // A surface without a recorded card kind takes the kind its surface maps to.
  result.cardSurfaceByAgentId.forEach { (agentId, surfaceId) ->
    val kind = result.cardEntryKindByAgentId[agentId] ?: agentCardEntryKind(surfaceId)
    // Each agent gets one selected card, with its kind taken from the recorded map or derived from
    // the surface.
    agentSettings.selectAgentCard(AgentSettingsEntryId(agentId, kind), surfaceId)
    LOG.info("Air legacy migration card: agent=${agentId.value}, surface=${surfaceId.value}")
  }
  result.agentIdsToEnable.forEach { agentId ->
    agentSettings.setAgentEnabled(agentId, true, false)
    LOG.info("Air legacy migration enables the agent: ${agentId.value}")
  }
  // Migrated arguments never replace arguments the agent already has.
  result.terminalCliArgumentsByAgentId.forEach { (agentId, arguments) ->
    val current = agentSettings.launchPreferences(agentId)
    // An empty terminal list counts as unset and is filled. A non-empty one is kept.
    if (current.terminalAdditionalArguments.isEmpty()) {
      agentSettings.setLaunchPreferences(agentId, current.copy(terminalAdditionalArguments = arguments))
    }
  }
  result.acpLaunchArgumentsByAgentId.forEach { (agentId, arguments) ->
    val current = agentSettings.launchPreferences(agentId)
    // Only a null ACP override counts as unset. An empty list already set is kept.
    if (current.acpArgumentsOverride == null) {
      agentSettings.setLaunchPreferences(agentId, current.copy(acpArgumentsOverride = arguments))
    }
  }
  // Pick slots are filled only when unset.
  result.defaultPick?.let { setDefaultNewSessionPick(settings, it) }
  // A null migrated pick may be written into an unset slot.
  if (pickState.newSessionPick() == null) pickState.setNewSessionPick(result.newSessionPick)
  if (pickState.mergePick() == null) pickState.setMergePick(result.mergePick)
  if (pickState.sessionFolderPick() == null) pickState.setSessionFolderPick(result.sessionFolderPick)
  // The flag is set only after every write above. If an earlier step throws, the flag stays unset
  // and the migration runs again on the next call.
  presetState.setMigratedFromLaunchProfiles()
  LOG.info("Air legacy launch profiles migrated: presets=${result.presets.size}, " +
           "lastUsedRecords=${result.lastUsedSessionParameters.size}, " +
           "cards=${result.cardSurfaceByAgentId.size}, skipped=${result.warnings.size}")
}

/**
 * Drops result presets whose ids already exist, using the same id rule as the writer's merge.
 */
public fun AgentSessionPresetMigrationResult.withoutExistingPresets(existingPresets: List<AgentSessionPreset>): AgentSessionPresetMigrationResult {
  val existingIds = existingPresets.mapTo(HashSet()) { it.id }
  return copy(presets = presets.filterNot { it.id in existingIds })
}

/**
 * Prefixed to the legacy profile id before the name-based UUID is computed. The same profile id
 * therefore always yields the same preset id, and applyLegacyLaunchProfileMigration and
 * configuredDefaultPick agree on it.
 */
private const val LEGACY_PRESET_ID_SEED: String = "air.legacy.launch.profile:"

// A stable name-based preset id for a legacy launch profile.
@ApiStatus.Internal
public fun legacyLaunchProfilePresetId(legacyProfileId: String): String =
  "preset:" + UUID.nameUUIDFromBytes(
    (LEGACY_PRESET_ID_SEED + legacyProfileId).toByteArray(Charsets.UTF_8)
  )
