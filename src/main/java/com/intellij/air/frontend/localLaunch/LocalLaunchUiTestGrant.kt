package com.intellij.air.frontend.localLaunch

import org.jetbrains.annotations.ApiStatus

/**
 * A grant as a UI test sees it.
 */
@ApiStatus.Internal
data class LocalLaunchUiTestGrant(
  val program: String,
  val thisRunOnly: Boolean,
)
