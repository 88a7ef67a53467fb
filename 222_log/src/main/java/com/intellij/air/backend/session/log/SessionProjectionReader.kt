/*
 * Single-method interface giving a thread's projection, with an optional caller handle and a
 * purpose string.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun interface SessionProjectionReader {
  fun projection(
    threadId: String,
    handle: SessionProjectionHandle?,
    purpose: String,
  ): SessionProjection
}
