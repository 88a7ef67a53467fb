/*
 * Service contract for downloading the image behind a cloud file link in a transcript; getInstance
 * returns the registered implementation.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.components.service

interface TranscriptCloudImageService {
  companion object {
    fun getInstance(): TranscriptCloudImageService = service()
  }

  suspend fun download(
    ref: ThreadGuiRef,
    href: String,
    file: CloudFileLink,
  ): TranscriptEmbedImage?
}
