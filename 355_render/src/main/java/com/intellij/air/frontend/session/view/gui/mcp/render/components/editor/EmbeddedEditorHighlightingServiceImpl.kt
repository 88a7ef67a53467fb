/*
 * Highlights a standalone code snippet by building a temporary PSI file from its text and running
 * the IDE's general highlighting passes on it, inside a read action that waits for smart mode. The
 * work runs on a shared dispatcher limited to two tasks at once. Coroutine cancellation reaches
 * the passes through a daemon progress indicator. Each result is reduced to offsets plus either
 * forced attributes or an attributes key.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.air.shared.core.airProcessStaysDumb
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.codeInsight.daemon.impl.DaemonProgressIndicator
import com.intellij.codeInsight.daemon.impl.GeneralHighlightingPass
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor
import com.intellij.codeInsight.daemon.impl.TextEditorHighlightingPassRegistrarEx
import com.intellij.codeInspection.ex.GlobalInspectionContextBase
import com.intellij.concurrency.currentThreadContext
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.progress.jobToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ProperTextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.util.LocalTimeCounter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.job

internal class EmbeddedEditorHighlightingServiceImpl(
  private val project: Project,
  private val cs: CoroutineScope,
) : EmbeddedEditorHighlightingService {
  override suspend fun highlight(fileName: String, text: String): List<EmbeddedEditorHighlight> {
    // When airProcessStaysDumb() is true, nothing is computed and no highlights are returned.
    if (airProcessStaysDumb()) return emptyList()
    val computation = cs.async(DISPATCHER) { compute(fileName, text) }
    try {
      return computation.await()
    }
    finally {
      // the computation runs in the service scope, so stop it when the caller is done or cancelled
      computation.cancel()
    }
  }

  private suspend fun compute(fileName: String, text: String): List<EmbeddedEditorHighlight> =
    smartReadAction(project) {
      val psiFile = PsiFileFactory.getInstance(project)
        .createFileFromText(fileName, fileTypeOrPlainText(fileName), text, LocalTimeCounter.currentTime(), true, false)
      // The indicator follows the coroutine job: assertUnderDaemonProgress later finds it, and
      // cancelling the job stops the passes.
      val infos = jobToIndicator(currentThreadContext().job, DaemonProgressIndicator()) {
        // Keeps only infos whose severity is at most TEXT_ATTRIBUTES, so warnings and errors are
        // dropped.
        runGeneralHighlightingPasses(psiFile).filter { it.severity <= HighlightSeverity.TEXT_ATTRIBUTES }
      }
      infos.mapNotNull { it.toHighlight() }
    }

  private fun runGeneralHighlightingPasses(psiFile: PsiFile): List<HighlightInfo> {
    val document = PsiDocumentManager.getInstance(project).getDocument(psiFile) ?: return emptyList()
    val indicator = GlobalInspectionContextBase.assertUnderDaemonProgress()
    // The whole file counts as visible, so the passes cover every offset of the snippet.
    val visibleRange = ProperTextRange.create(psiFile.textRange)
    val result = mutableListOf<HighlightInfo>()
    DaemonCodeAnalyzerEx.getInstanceEx(project).runInsideAdditionalHighlightingSession(
      psiFile, null, visibleRange, false
    ) {
      val passes = TextEditorHighlightingPassRegistrarEx.getInstanceEx(project)
        .instantiateMainPasses(psiFile, document, HighlightInfoProcessor.getEmpty())
        .filter { it is GeneralHighlightingPass || it.javaClass.simpleName == INJECTED_GENERAL_HIGHLIGHTING_PASS }
      for (pass in passes) {
        pass.doCollectInformation(indicator)
        result += pass.infos
      }
    }
    return result
  }

  private fun HighlightInfo.toHighlight(): EmbeddedEditorHighlight? {
    // Infos with empty or inverted ranges are skipped.
    if (startOffset >= endOffset) return null
    val forcedAttrs = forcedTextAttributes
    // The key is null exactly when forced attributes exist; otherwise it is the forced key, or
    // else the info type's default key.
    val key = if (forcedAttrs == null) forcedTextAttributesKey ?: type.attributesKey else null
    return EmbeddedEditorHighlight(startOffset, endOffset, key, forcedAttrs)
  }

  private companion object {
    const val PARALLELISM = 2
    const val INJECTED_GENERAL_HIGHLIGHTING_PASS = "InjectedGeneralHighlightingPass"

    /**
     * At most two snippet highlightings run at the same time; further calls wait for a free slot.
     */
    val DISPATCHER = Dispatchers.Default.limitedParallelism(PARALLELISM)
  }
}
