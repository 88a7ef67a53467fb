/*
 * Common contract for runtime fact outcomes: every implementation exposes its canonical append
 * result.
 */
package com.intellij.air.acp

sealed interface AcpRuntimeFactResult {
  val append: AcpCanonicalAppendResult
}
