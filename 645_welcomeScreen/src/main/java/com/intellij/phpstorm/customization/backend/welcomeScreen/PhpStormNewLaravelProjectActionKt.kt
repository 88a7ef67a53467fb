/*
 * Shared constants for the new-project action.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.openapi.diagnostic.logger

/**
 * Fully qualified class name compared against each wizard step's generator class.
 */
internal const val LARAVEL_PROJECT_GENERATOR = "com.selvotec.plugin.wizard.LaravelProjectGenerator"

internal val LOG = logger<PhpStormNewLaravelProjectAction>()
