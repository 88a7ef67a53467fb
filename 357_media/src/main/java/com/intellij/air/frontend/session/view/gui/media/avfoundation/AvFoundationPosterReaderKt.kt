@file:JvmName("AvFoundationPosterReaderKt")

package com.intellij.air.frontend.session.view.gui.media.avfoundation

import com.intellij.ui.mac.foundation.Foundation
import com.intellij.ui.mac.foundation.ID

/** Adds the output to the reader if the reader accepts it, and tells whether it did. */
fun addTrackOutput(reader: ID, output: ID): Boolean =
  !Foundation.isNil(output) && Foundation.invoke(reader, "canAddOutput:", output).booleanValue().also {
    // A nil output, from a failed init, returns false without asking the reader, and the output is
    // added only when the reader accepts it.
    if (it) Foundation.invoke(reader, "addOutput:", output)
  }
