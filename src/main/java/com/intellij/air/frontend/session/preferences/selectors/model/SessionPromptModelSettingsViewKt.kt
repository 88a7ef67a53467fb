/*
 * Declares the name constant for the session prompt settings selector.
 */
@file:JvmName("SessionPromptModelSettingsViewKt")

package com.intellij.air.frontend.session.preferences.selectors.model

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal const val AIR_SESSION_MODEL_SELECTOR_NAME: String = "air-prompt-settings-selector"
