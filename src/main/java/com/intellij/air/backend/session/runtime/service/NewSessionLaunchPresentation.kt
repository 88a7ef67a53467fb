package com.intellij.air.backend.session.runtime.service

import org.jetbrains.annotations.ApiStatus

/**
 * Describes whether the caller wants the newly created session to be opened and focused immediately.
 */
@ApiStatus.Internal
enum class NewSessionLaunchPresentation {
  /**
   * Default in NewSessionLaunchOptions.
   */
  OPEN_AND_FOCUS,
  /**
   * Session is not opened and focused immediately.
   */
  BACKGROUND,
}
