/*
 * Declares the constant name of the session effort selector component.
 */
@file:JvmName("SessionPromptEffortViewKt")

package com.intellij.air.frontend.session.preferences.selectors.effort

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AIR_SESSION_EFFORT_SELECTOR_NAME: String = "air-prompt-effort-selector"
