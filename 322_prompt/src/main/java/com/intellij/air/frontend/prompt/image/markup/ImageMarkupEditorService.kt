/*
 * Suspending entry point that edits an image and returns the result or null.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.project.Project
import java.awt.image.BufferedImage

interface ImageMarkupEditorService {
  suspend fun markUp(project: Project?, image: BufferedImage, title: String): BufferedImage?
}
