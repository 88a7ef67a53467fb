/*
 * Binds a reader to one thread id and purpose, passing itself so the reader can see
 * retainedProjection.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class SessionProjectionHandle(
  private val reader: SessionProjectionReader,
  private val threadId: String,
  private val purpose: String,
) {
  var retainedProjection: SessionProjection? = null

  /**
   * Recomputed on every access; nothing is cached here.
   */
  val projection: SessionProjection
    get() = reader.projection(threadId, this, purpose)
}
