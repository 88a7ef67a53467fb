/*
 * Availability of the non-modal welcome screen when no system property overrides it.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

internal const val isEnabledByDefault: Boolean = true
