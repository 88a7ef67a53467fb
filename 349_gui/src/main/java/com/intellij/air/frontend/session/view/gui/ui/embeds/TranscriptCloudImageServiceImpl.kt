/*
 * Downloads a cloud file image through the web image service, passing a lambda that resolves the
 * real download URL from the thread GUI API's artifact description.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.components.service

/**
 * Both dependencies are functions, so the API and the web image service are fetched on each call,
 * not at construction.
 */
internal class TranscriptCloudImageServiceImpl(
  private val threadGuiApi: suspend () -> ThreadGuiApi,
  private val webImages: () -> TranscriptWebImageService,
) : TranscriptCloudImageService {

  @Suppress("UNUSED")
  constructor() : this(
    threadGuiApi = { ThreadGuiApi.getInstance() },
    webImages = { service() },
  )

  override suspend fun download(
    ref: ThreadGuiRef,
    href: String,
    file: CloudFileLink,
  ): TranscriptEmbedImage? {
    // The lambda yields null when the artifact cannot be described or has no download URL.
    return webImages().download(href) {
      val threadGuiApi = threadGuiApi()
      val artifact = threadGuiApi.describeCloudArtifact(ref, file.path)
      artifact?.downloadUrl
    }
  }
}
