package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service

/**
 * Resolves transcript embeds: [describe] resolves the embedded file for a reference, and [readImage] reads the
 * image bytes of an embedded file.
 */
interface TranscriptEmbedService {
  suspend fun describe(context: TranscriptEmbedContext, reference: AirFileReference): ThreadGuiEmbeddedFile?

  suspend fun readImage(context: TranscriptEmbedContext, file: ThreadGuiEmbeddedFile): ByteArray?

  companion object {
    // Looked up in the application service container on each access rather than stored, so callers
    // always get the currently registered implementation.
    val instance: TranscriptEmbedService
      get() = ApplicationManager.getApplication().service<TranscriptEmbedService>()
  }
}
