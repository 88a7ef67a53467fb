/*
 * Interface for finding candidate targets of a file reference within a thread.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceCandidate
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

internal interface FileReferenceTargetResolver {
  suspend fun candidates(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): List<ThreadGuiFileReferenceCandidate>
}
