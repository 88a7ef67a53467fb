/*
 * Runtime fact result for a session model, holding only its canonical append result.
 */
package com.intellij.air.acp

internal data class AcpSessionModelResult(
  override val append: AcpCanonicalAppendResult,
) : AcpRuntimeFactResult
