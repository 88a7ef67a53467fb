package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.minutes

/**
 * Module-wide logger, categorized under AgentGenerationSettingsLookupServiceImpl.
 */
internal val LOG: Logger = logger<AgentGenerationSettingsLookupServiceImpl>()

// Interval after which generation settings are looked up again.
val GENERATION_SETTINGS_REVALIDATE_AFTER = 1.minutes
