/*
 * Helpers that turn a markdown image href into image data for the views in this package.
 * imageReference keeps only hrefs detected as file references to image files. fileReferenceRequest
 * reads the thread ref and path mapping from a component's data context and builds a backend
 * request. readResolvedImage then reads pixels from the resolved file. readCloudLinkImage instead
 * goes through the cloud image service for cloud links.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.image.ImageSource
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink.LocalImageResourceLoader
import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.references.backendRequest
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptCloudImageService
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.awt.Component

internal suspend fun readCloudLinkImage(
  ref: ThreadGuiRef,
  href: String,
  file: CloudFileLink,
): ImageSource? {
  // The safe call yields null when the service returns nothing, so only a completed download is
  // read into an ImageSource.
  return TranscriptCloudImageService.getInstance().download(ref, href, file)?.read()
}

internal fun imageReference(href: String): AirFileReference? {
  // An href the detector does not recognize, a directory, or a name that is not an image file name
  // all yield null.
  return FileReferenceLinkDetector.detectHref(href)
    ?.takeIf { !it.isDirectory && LocalImageResourceLoader.isImageFileName(it.name) }
}

internal fun fileReferenceRequest(
  component: Component,
  reference: AirFileReference,
): Pair<ThreadGuiRef, ThreadGuiFileReferenceRequest>? {
  // The component's data context is used so the thread keys are found through the Swing hierarchy
  // the component sits in.
  return fileReferenceRequest(DataManager.getInstance().getDataContext(component), reference)
}

internal fun fileReferenceRequest(
  dataContext: DataContext,
  reference: AirFileReference,
): Pair<ThreadGuiRef, ThreadGuiFileReferenceRequest>? {
  // Without a thread ref there is no thread to send the request to, so no pair is built.
  val ref = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return null
  // Whatever path mapping the context holds is passed on, including none.
  return ref to reference.backendRequest(
    FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext),
  )
}

internal suspend fun readResolvedImage(
  ref: ThreadGuiRef,
  request: ThreadGuiFileReferenceRequest,
): ImageSource? {
  // singleOrNull yields null both for no valid file and for several, e.g. two valid matches give
  // no image rather than an arbitrary one.
  val file = resolvedFiles(ref, request).singleOrNull { it.isValid } ?: return null
  return LocalImageResourceLoader.read(file)
}

private val LOG: Logger = logger<MarkdownImageLinkPreview>()
