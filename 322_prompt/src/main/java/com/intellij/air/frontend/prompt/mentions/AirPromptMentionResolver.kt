/*
 * Turns a mention token at a document offset into a file or directory, then either returns its PSI
 * or opens it. Both paths find the token with mentionTokenAt, strip leading '@'/'#' and
 * surrounding backticks, resolve the target against the project and drop invalid files. Navigation
 * runs on a project-scoped coroutine, reports back on the EDT, and is tied to a disposable
 * lifetime.
 */
package com.intellij.air.frontend.prompt.mentions

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenOrigin
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.prompt.completion.mentionTokenAt
import com.intellij.air.shared.prompt.resolveAgentPromptMentionTarget
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.concurrency.annotations.RequiresReadLock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val isAgentPromptMentionResolutionAuthoritative: Boolean
  get() = !IdeProductMode.isFrontend() || IdeProductMode.isLight()

@RequiresReadLock(generateAssertion = false)
fun resolveMentionedPsiElement(project: Project, document: Document, offset: Int): PsiElement? {
  val file = resolveMentionedFile(project, document, offset) ?: return null

  val psiManager = PsiManager.getInstance(project)
  return if (file.isDirectory) psiManager.findDirectory(file) else psiManager.findFile(file)
}

@RequiresReadLock(generateAssertion = false)
private fun resolveMentionedFile(project: Project, document: Document, offset: Int): VirtualFile? {
  val mention = mentionTokenAt(document.immutableCharSequence, offset) ?: return null

  // For example, @`src/a.kt` becomes src/a.kt before lookup; a file that is no longer valid
  // resolves to null.
  return resolveAgentPromptMentionTarget(project, document, mention.trimStart('@', '#').trim('`'))?.takeIf { it.isValid }
}

/**
 * Resolves the mention at [offset] in a read action and opens the resolved file. [onNavigationFinished] is then called on the
 * EDT with whether a file was resolved. The navigation job is cancelled when [lifetime] is disposed.
 */
@ApiStatus.Internal
@RequiresEdt
fun navigateToAgentPromptMention(
  project: Project,
  document: Document,
  offset: Int,
  gesture: AirOpenGesture?,
  lifetime: Disposable,
  onNavigationFinished: (navigated: Boolean) -> Unit,
) {
  val job = project.service<AirNavigationScope>().launch {
    // File lookup runs under the read lock, while opening the file happens outside it.
    val file = readAction { resolveMentionedFile(project, document, offset) }
    if (file != null) {
      AirFileOpenService.getInstance(project).open(AirOpenRequest.of(gesture, AirOpenTarget.File(file), true))
    }
    // Without a gesture, the callback runs under the Focus origin's modality.
    val modality = gesture?.origin?.modality ?: AirOpenOrigin.Focus.modality
    withContext(Dispatchers.EDT + modality.asContextElement()) {
      onNavigationFinished(file != null)
    }
  }
  // Registering on lifetime cancels the job on dispose; once the job completes, the registration
  // is disposed so the lifetime keeps no stale child.
  val cancelOnDispose = Disposable { job.cancel() }
  if (Disposer.tryRegister(lifetime, cancelOnDispose)) {
    job.invokeOnCompletion { Disposer.dispose(cancelOnDispose) }
  } else {
    job.cancel()
  }
}
