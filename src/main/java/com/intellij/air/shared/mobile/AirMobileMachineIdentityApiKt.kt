/*
 * Defines the reset-identity action text; JvmName fixes the Java facade class name.
 */
@file:JvmName("AirMobileMachineIdentityApiKt")

package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AIR_MOBILE_RESET_IDENTITY_ACTION_TEXT = "Reset Remote Control Machine Identity"
