/*
 * Settings for the composer are stored as nullable fields, where null means unset. Legacy
 * migration fills only those unset fields, and the accessors fall back to fixed private defaults
 * when a field is still null.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.LegacyComposerSettings
import org.jetbrains.annotations.ApiStatus

/**
 * A stored promptAutoClose always wins, and the legacy autoClose is used only when it is null. The
 * merged copy then goes through normalized() before it is returned.
 */
fun AirComposerSettings.SettingsState.withLegacyValues(
  legacy: LegacyComposerSettings,
): AirComposerSettings.SettingsState {
  return copy(
    promptAutoClose = promptAutoClose ?: legacy.autoClose,
  ).normalized()
}

@ApiStatus.Internal
fun AirComposerSettings.SettingsState.promptAutoCloseValue(): Boolean = promptAutoClose ?: PROMPT_AUTO_CLOSE_DEFAULT

@ApiStatus.Internal
fun AirComposerSettings.SettingsState.useLastUsedLaunchProfileForNewSessionsValue(): Boolean =
  useLastUsedLaunchProfileForNewSessions ?: USE_LAST_USED_LAUNCH_PROFILE_DEFAULT

@ApiStatus.Internal
fun AirComposerSettings.SettingsState.opensImageMarkupOnAttachValue(): Boolean =
  opensImageMarkupOnAttach ?: OPENS_IMAGE_MARKUP_ON_ATTACH_DEFAULT

@ApiStatus.Internal
fun AirComposerSettings.SettingsState.showsAiSourceAccountDetailsValue(): Boolean =
  showsAiSourceAccountDetails ?: SHOWS_AI_SOURCE_ACCOUNT_DETAILS_DEFAULT

/**
 * Trims the id and turns null or whitespace-only input into null, for example " a1 " becomes "a1"
 * and "   " becomes null.
 */
internal fun storedPickId(pickId: String?): String? = pickId?.trim()?.takeIf { it.isNotEmpty() }

/**
 * These defaults are read only by the accessors above and are never written into the state.
 */
private const val PROMPT_AUTO_CLOSE_DEFAULT = true
private const val USE_LAST_USED_LAUNCH_PROFILE_DEFAULT = true
private const val OPENS_IMAGE_MARKUP_ON_ATTACH_DEFAULT = false
private const val SHOWS_AI_SOURCE_ACCOUNT_DETAILS_DEFAULT = true
