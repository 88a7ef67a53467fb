/*
 * Declares a file-private logger named after PlatformAirOpenEffects.
 */
@file:JvmName("PlatformAirOpenEffectsKt")

package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.openapi.diagnostic.logger

/**
 * Being private, it doesn't clash with other LOG values in this package.
 */
private val LOG = logger<PlatformAirOpenEffects>()
