/*
 * Holds the bundle path as a constant, the same path AirAhpBundle loads its messages from.
 */
@file:JvmName("AirAhpBundleKt")

package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE: String = "messages.AirAhpBundle"
