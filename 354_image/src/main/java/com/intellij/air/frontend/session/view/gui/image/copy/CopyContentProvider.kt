package com.intellij.air.frontend.session.view.gui.image.copy

import org.jetbrains.annotations.ApiStatus

/**
 * Provides content for the copy action.
 *
 * Implementations return null when currently there is nothing to export.
 */
@ApiStatus.Internal
interface CopyContentProvider {
  /**
   * A non-null content always carries text or an image, as its init requires.
   */
  fun copyContent(): CopyContent?
}
