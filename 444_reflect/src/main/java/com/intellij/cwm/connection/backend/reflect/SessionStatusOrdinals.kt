/*
 * Maps each CWMSessionStatus ordinal to a code: FREE_SESSION_STOPPED gives 1, EXPIRED gives 2, and
 * every other status gives 0.
 */
package com.intellij.cwm.connection.backend.reflect

import com.jetbrains.codeWithMe.model.CWMSessionStatus

object SessionStatusOrdinals {
  @JvmField
  val statusOrdinals = IntArray(CWMSessionStatus.values().size).apply {
    // If the constant is missing at runtime, NoSuchFieldError is swallowed and its slot stays 0.
    try { this[CWMSessionStatus.FREE_SESSION_STOPPED.ordinal] = 1 } catch (_: java.lang.NoSuchFieldError) { }
    try { this[CWMSessionStatus.EXPIRED.ordinal] = 2 } catch (_: java.lang.NoSuchFieldError) { }
  }
}
