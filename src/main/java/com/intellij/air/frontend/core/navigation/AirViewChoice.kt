package com.intellij.air.frontend.core.navigation

import org.jetbrains.annotations.ApiStatus

/**
 * Which form a surface that has alternates should be presented in. A HINT, not a request:
 * surfaces with no alternate form ignore it (e.g. Markdown source vs rendered view).
 */
@ApiStatus.Internal
enum class AirViewChoice {
  /** The surface's default form. */
  PREFERRED,
  /**
   * The underlying text, e.g. Markdown source.
   */
  SOURCE,
  /**
   * The processed display form, e.g. rendered Markdown.
   */
  RENDERED,
}
