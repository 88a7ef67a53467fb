/*
 * Serializable three-value enum; kotlinx.serialization encodes each constant by its name, so
 * renaming one changes its encoded form.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class SessionResultsBranchFetchState {
  PENDING,
  AVAILABLE,
  UNAVAILABLE,
}
