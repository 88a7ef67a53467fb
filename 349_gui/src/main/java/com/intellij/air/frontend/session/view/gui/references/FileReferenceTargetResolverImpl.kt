/*
 * Resolves file reference candidates by passing the thread ref and request to the shared
 * ThreadGuiApi.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceCandidate
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

internal class FileReferenceTargetResolverImpl : FileReferenceTargetResolver {
  /**
   * The API instance is fetched on every call, and its result is returned unchanged.
   */
  override suspend fun candidates(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): List<ThreadGuiFileReferenceCandidate> =
    ThreadGuiApi.getInstance().resolveFileReference(ref, request)
}
