package com.intellij.cwm.connection.backend.util

import com.jetbrains.codeWithMe.model.CWMSessionStatus

// Maps each session status ordinal to the branch index used when switching on the status.
object SessionStatusSwitchMap {
  @JvmField
  val switchMapping: IntArray

  init {
    // Statuses not set below keep 0, matching no branch.
    val mapping = IntArray(CWMSessionStatus.values().size)
    try {
      // If this constant is missing at runtime, NoSuchFieldError is swallowed and its entry stays
      // 0.
      mapping[CWMSessionStatus.FREE_SESSION_STOPPED.ordinal] = 1
    } catch (e: NoSuchFieldError) {
    }
    try {
      mapping[CWMSessionStatus.EXPIRED.ordinal] = 2
    } catch (e: NoSuchFieldError) {
    }
    switchMapping = mapping
  }
}
