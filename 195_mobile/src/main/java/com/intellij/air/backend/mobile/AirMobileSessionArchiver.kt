package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef

/**
 * Archives the session behind a mobile session reference.
 */
public interface AirMobileSessionArchiver {
  /**
   * This suspends, so callers must be in a coroutine. The outcome comes back as the result value.
   */
  public suspend fun archive(ref: SessionRef): AirMobileArchiveResult
}
