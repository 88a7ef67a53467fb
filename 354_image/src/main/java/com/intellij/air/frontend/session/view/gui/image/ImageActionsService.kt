package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.session.view.gui.image.copy.CopyImage
import com.intellij.openapi.project.Project

/**
 * Runs the image view's actions.
 */
internal interface ImageActionsService {
  /** Copies the image to the clipboard. */
  suspend fun copyImage(image: CopyImage)

  /** Puts the code text on the clipboard. */
  suspend fun copyCode(code: String)

  /**
   * Saves the image from [source], suggesting [suggestedName] as the file name.
   */
  suspend fun downloadImage(project: Project?, source: ImageSource, suggestedName: String?)
}
