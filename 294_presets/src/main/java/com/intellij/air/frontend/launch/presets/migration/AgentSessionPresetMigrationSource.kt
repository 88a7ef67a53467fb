/*
 * Reads the legacy launch settings left in a config directory's options folder and bundles them
 * into a LegacyLaunchStates value. Components are looked up by their name attribute from agent.xml
 * and other.xml, then deserialized into state objects. A missing file, an unparsable file or a
 * broken component only logs a warning and falls back to an empty default. So a result is built
 * from whatever parts can still be read.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.presets.AgentSessionPresetStateService
import com.intellij.configurationStore.XmlSerializer
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.JDOMUtil
import com.intellij.util.xmlb.JdomAdapter
import org.jdom.Element
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Files
import java.nio.file.Path

private val LOG: Logger = logger<LegacyLaunchStates>()

/**
 * agent.xml supplies the launch profile, prompt settings and preset components; UI preferences
 * alone come from other.xml.
 */
private const val ROAMABLE_LAUNCH_STATE_FILE = "agent.xml"
private const val LEGACY_LAUNCH_PROFILE_COMPONENT = "AgentSessionLaunchProfileStateV2"
private const val LEGACY_UI_PREFERENCES_COMPONENT = "AgentSessionUiPreferencesState"
private const val LEGACY_LAUNCH_SETTINGS_COMPONENT = "AgentGeneral"
private const val PRESET_COMPONENT = "AgentSessionPresetState"

/**
 * When AgentGeneral is missing or unreadable, the prompt settings of a default
 * LegacyLaunchSettingsState are returned.
 */
private fun legacyPromptSettings(states: Map<String, Element>): LegacyPromptSettingsState {
  val launchSettings = readState(states[LEGACY_LAUNCH_SETTINGS_COMPONENT], LegacyLaunchSettingsState())
  return launchSettings.promptSettings
}

/**
 * Returns null only when the options folder is not a directory. Otherwise it always returns a
 * result, with defaults filled in for any unreadable or absent component.
 */
@ApiStatus.Internal
fun readLegacyLaunchStates(configDir: Path): LegacyLaunchStates? {
  val optionsDir = configDir.resolve("options")
  if (!Files.isDirectory(optionsDir)) {
    return null
  }
  val roamableComponents = readComponents(optionsDir.resolve(ROAMABLE_LAUNCH_STATE_FILE))
  val nonRoamableComponents = readComponents(optionsDir.resolve("other.xml"))

  val promptSettings = legacyPromptSettings(roamableComponents)
  val launchProfileState = normalizeLoadedLaunchProfileState(
    readState(roamableComponents[LEGACY_LAUNCH_PROFILE_COMPONENT], LegacyLaunchProfileStateService.LaunchProfileState()),
  )
  val uiState = normalizeLoadedUiPreferencesState(
    readState(nonRoamableComponents[LEGACY_UI_PREFERENCES_COMPONENT], LegacyUiPreferencesStateService.UiPreferencesState()),
  )
  // Unset values resolve to: terminal off, last-used profile on.
  val terminalDefault = promptSettings.startNewSessionsInTerminal == true
  val useLastUsedProfile = promptSettings.useLastUsedLaunchProfileForNewSessions != false

  // An earlier migration run is recorded in the existing preset state.
  val existingPresetState = readState(roamableComponents[PRESET_COMPONENT], AgentSessionPresetStateService.AgentSessionPresetState())
  // If the preset component is absent, the marker takes whatever a default AgentSessionPresetState
  // holds.
  val markers = LegacyMigrationMarkers(
    migratedFromLaunchProfiles = existingPresetState.migratedFromLaunchProfiles,
  )

  return LegacyLaunchStates(
    launchProfile = launchProfileState,
    uiPreferences = uiState,
    terminalDefault = terminalDefault,
    useLastUsedProfile = useLastUsedProfile,
    markers = markers,
  )
}

/**
 * A missing or unreadable file yields an empty map. Children of the root named component that lack
 * a name attribute are dropped. If a name appears twice, toMap keeps the later element.
 */
private fun readComponents(file: Path): Map<String, Element> {
  if (!Files.isRegularFile(file)) {
    return emptyMap()
  }
  // An unreadable file is treated like a missing one.
  val root = try {
    JDOMUtil.load(file)
  } catch (e: Throwable) {
    // Control-flow exceptions such as cancellation are rethrown here, so that only real read
    // failures reach the warning and the fallback.
    rethrowControlFlowException(e)
    LOG.warn("Air legacy launch state file unreadable: $file", e)
    return emptyMap()
  }
  return root.getChildren("component")
    .mapNotNull { element -> element.getAttributeValue("name")?.let { name -> name to element } }
    .toMap()
}

/**
 * T must be reified so that T::class.java can name the target class for the JDOM serializer. If
 * the element is null or deserialization fails, the caller's empty instance is returned.
 */
private inline fun <reified T> readState(element: Element?, empty: T): T {
  if (element == null) {
    return empty
  }
  return try {
    XmlSerializer.getJdomSerializer().deserialize(element, T::class.java, JdomAdapter)
  }
  catch (error: Throwable) {
    // This is rethrown first for the same reason as in readComponents.
    rethrowControlFlowException(error)
    LOG.warn("Air legacy launch state component unreadable: ${element.getAttributeValue("name")}", error)
    empty
  }
}
