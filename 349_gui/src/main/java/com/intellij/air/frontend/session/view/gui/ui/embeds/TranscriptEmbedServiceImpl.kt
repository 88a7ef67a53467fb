/*
 * Forwards embed lookups to a ThreadGuiApi that the suspending supplier returns on each call:
 * describe turns the reference into a backend request using the context's path mapping, and
 * readImage fetches image bytes by file id.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.backendRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.air.shared.session.view.gui.references.AirFileReference

class TranscriptEmbedServiceImpl(private val threadGuiApi: suspend () -> ThreadGuiApi) : TranscriptEmbedService {

  constructor() : this(::threadGuiApi)

  override suspend fun describe(context: TranscriptEmbedContext, reference: AirFileReference): ThreadGuiEmbeddedFile? =
    threadGuiApi().describeEmbeddedFile(context.ref, backendRequest(reference, context.mapping))

  /**
   * Yields null when the API returns no image for the id.
   */
  override suspend fun readImage(context: TranscriptEmbedContext, file: ThreadGuiEmbeddedFile): ByteArray? =
    threadGuiApi().readEmbeddedImage(context.ref, file.fileId)?.bytes
}
