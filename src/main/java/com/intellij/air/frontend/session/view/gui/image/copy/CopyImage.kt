package com.intellij.air.frontend.session.view.gui.image.copy

import java.awt.Image
import org.jetbrains.annotations.ApiStatus

/**
 * An image available for copying. [decode] returns it, or null when it does not decode.
 */
@ApiStatus.Internal
interface CopyImage {
  /**
   * Called at most once per CopyTransferable, possibly on the decode executor.
   */
  fun decode(): Image?
}
