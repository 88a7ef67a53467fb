/*
 * Carries a launch preparation result with an optional admission and a folder consent flag.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

class PreparedLaunch(
  @JvmField val prepared: Boolean,
  @JvmField val admission: AcpWorkRequest? = null,
  @JvmField val explicitSessionFolderConsentGranted: Boolean = false,
)
