/*
 * Declares a suspending contract that writes one clip to a target path and returns the outcome as
 * a value.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * Writes one [AirUiShowcaseMediaClip] to a file.
 */
@ApiStatus.Internal
interface AirUiShowcaseMediaClipService {
  suspend fun write(clip: AirUiShowcaseMediaClip, target: Path): AirUiShowcaseMediaClipResult
}
