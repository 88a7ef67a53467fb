/*
 * Lists the three outcomes that a revoke attempt can report.
 */
package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirMobileRevokeResult {
  SUCCESS,
  NEWER_FORMAT,
  FAILED,
}
