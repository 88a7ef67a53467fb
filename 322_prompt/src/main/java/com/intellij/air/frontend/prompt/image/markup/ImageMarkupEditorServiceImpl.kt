/*
 * Runs the markup dialog on the EDT and turns the outcome into an image. A child coroutine scope
 * is created for each call and handed to the view model for its tool work. Once the dialog is
 * accepted, the view model's snapshot is read and flattened into a new image. The scope is
 * cancelled whatever the outcome.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import java.awt.image.BufferedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal class ImageMarkupEditorServiceImpl(
  private val scope: CoroutineScope,
  private val settings: AirComposerSettings,
) : ImageMarkupEditorService {
  /**
   * Gets settings from the application service container when only a scope is supplied.
   */
  constructor(cs: CoroutineScope) : this(cs, service())

  override suspend fun markUp(project: Project?, image: BufferedImage, title: String): BufferedImage? =
    withContext(Dispatchers.EDT) {
      // ModalityState.any() lets coroutines dispatched here run while the modal dialog blocks the
      // EDT.
      val editorScope = scope.childScope(
        "Air image markup editor",
        Dispatchers.EDT + ModalityState.any().asContextElement(),
      )
      try {
        val viewModel = ImageMarkupViewModelImpl(
          source = image,
          title = title,
          toolScope = editorScope,
          settings = settings,
        )
        val accepted = ImageMarkupDialogView(project, viewModel).showAndGet()
        if (!accepted) return@withContext null

        val snapshot = viewModel.snapshot.value
        // An accepted edit with no marks and the full-image area counts as unchanged, so the
        // caller gets null rather than a copy.
        if (snapshot.marks.isEmpty() && snapshot.area == imageMarkupArea(image)) return@withContext null
        ImageMarkupPainter.flatten(image, snapshot.marks, snapshot.area)
      }
      finally {
        // Cancelling in finally stops tool coroutines on cancel, accept or exception.
        editorScope.cancel()
      }
    }
}
