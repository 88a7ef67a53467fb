package com.intellij.air.acp.runtime.registry

/**
 * Returns `true` when this distribution has at least one launch method: a non-empty `binary` map, `npx` or `local`.
 */
internal val Distribution.hasSupportedMethod: Boolean
  get() = !binary.isNullOrEmpty() || npx != null || local != null
