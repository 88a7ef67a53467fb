/*
 * Holds the shared logger that warns about unknown values of the remote control registry key.
 */
@file:JvmName("AirMobileControlFeatureKt")

package com.intellij.air.shared.mobile

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AirMobileControlFeature>()
