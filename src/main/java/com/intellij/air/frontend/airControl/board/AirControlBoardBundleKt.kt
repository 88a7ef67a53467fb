/*
 * Holds the resource bundle name that AirControlBoardBundle uses for its lookups.
 */
@file:JvmName("AirControlBoardBundleKt")

package com.intellij.air.frontend.airControl.board

internal const val BUNDLE_NAME: String = "messages.AirControlBoardBundle"
