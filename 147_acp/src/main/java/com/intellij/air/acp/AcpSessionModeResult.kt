/*
 * Runtime fact result for a session mode, holding only its canonical append result.
 */
package com.intellij.air.acp

internal data class AcpSessionModeResult(
  override val append: AcpCanonicalAppendResult,
) : AcpRuntimeFactResult
