/*
 * Routes TypeScript language-server requests for files that KolarTranspilerService maps onto
 * generated service scripts. Each request first asks the transpiler for the file's service and
 * source script. When that context is incomplete, the request goes to the base class instead.
 * Otherwise source offsets are turned into generated offsets, the server is queried on the service
 * virtual file, and completion items, diagnostics and quick info are mapped back through the same
 * transpiler. The inner evaluation support shares that transpiler instance to reverse-map JSON and
 * to build request ranges in generated coordinates.
 */
package com.intellij.lang.typescript.kolar.service

import com.google.gson.JsonElement
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.lang.javascript.integration.JSAnnotationError
import com.intellij.lang.javascript.service.JSLanguageServiceUtil
import com.intellij.lang.typescript.compiler.TypeScriptService
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.Range
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompletionItem
import com.intellij.lang.typescript.kolar.KolarCodeInformation
import com.intellij.lang.typescript.kolar.KolarServiceScript
import com.intellij.lang.typescript.kolar.KolarSourceScript
import com.intellij.lang.typescript.kolar.KolarTranspilerService
import com.intellij.lang.typescript.lsp.BaseLspTypeScriptService
import com.intellij.lang.typescript.lsp.LspAnnotationError
import com.intellij.lang.typescript.lsp.LspCompletionEntry
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServerSupportProvider
import com.intellij.platform.lsp.api.customization.LspCompletionSupport
import com.intellij.platform.lsp.impl.LspServerImpl
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.CompletionItem
import org.eclipse.lsp4j.CompletionList
import org.eclipse.lsp4j.MarkupContent

/**
 * Subclasses supply the LSP support provider class; all Kolar-specific behaviour here is delegated
 * to the project's KolarTranspilerService.
 */
abstract class KolarTypeScriptLspService(
  project: Project,
  providerClass: Class<out LspServerSupportProvider>,
) : BaseLspTypeScriptService(project, providerClass) {
  /**
   * Resolved once from the project and also read by the inner evaluation support class.
   */
  private val transpilerService = project.service<KolarTranspilerService>()

  /**
   * The decisions on which files are accepted, injected or highlighted are all left to the
   * transpiler service.
   */
  override fun isAcceptable(file: VirtualFile): Boolean {
    return transpilerService.isAcceptable(file)
  }

  override fun supportsInjectedFile(file: PsiFile): Boolean {
    return transpilerService.supportsInjectedFile(file)
  }

  override fun isAcceptableForHighlighting(file: PsiFile): Boolean {
    return transpilerService.isAcceptableForHighlighting(file)
  }

  override suspend fun getCompletionItemsSuspending(
    virtualFile: VirtualFile,
    document: Document,
    offset: Int,
    parameters: CompletionParameters
  ): List<TypeScriptService.CompletionEntry>? {
    // Both scripts are looked up inside a read action; the pair decides below between no
    // completion, base completion or mapped completion.
    val (serviceScript, sourceScript) = readAction { transpilerService.getScriptContext(virtualFile) }
    if (sourceScript != null && serviceScript == null) {
      // There is no service script for the file, so no completion is provided
      return null
    }
    if (serviceScript == null || sourceScript == null) {
      return super.getCompletionItemsSuspending(virtualFile, document, offset, parameters)
    }
    // Without a running server there is nothing to query, so completion yields null.
    val server = getServer() ?: return null
    val customizer = server.descriptor.lspCustomization.completionCustomizer
    // The customizer must be an LspCompletionSupport because every returned LspCompletionEntry is
    // built with it.
    if (customizer !is LspCompletionSupport) {
      val logger = Logger.getInstance(KolarTypeScriptLspService::class.java)
      logger.warn("Unsupported LspCompletionCustomizer instance. Make sure that your LspServerDescriptor uses BaseLspTypeScriptServiceCompletionSupport.")
      return null
    }

    val mainResults = mutableListOf<CompletionItem>()
    val additionalResults = mutableListOf<CompletionItem>()
    var mainResultBase: CompletionList? = null

    // One source offset can map to several generated offsets; only mappings that carry completion
    // info are visited, in the order the transpiler yields them.
    for (generatedOffset in transpilerService.toGeneratedOffsets(serviceScript, sourceScript, offset) { it.completion != null }) {
      val completionMapping = generatedOffset.mapping.data.completion
      val isAdditional: Boolean = (completionMapping as? KolarCodeInformation.CompletionInfo.WithOptions)?.isAdditional ?: false
      // Once a main mapping has produced items, later main mappings are skipped but additional
      // ones are still queried; for mappings A (main), B (main), C (additional) where A returns
      // items, B is skipped and C is requested.
      if (!isAdditional && mainResults.isNotEmpty()) continue

      // The request is created inside the read action and awaited after it returns, so waiting on
      // the server happens outside the read action; a null list moves on to the next offset.
      val resultSet = readAction {
        server.requestExecutor.getCompletionListAsync(
          serviceScript.serviceVirtualFile, generatedOffset.offset, parameters.isAutoPopup
        )
      }.await() ?: continue

      var completionItems = resultSet.items ?: continue
      val onlyImport = (completionMapping as? KolarCodeInformation.CompletionInfo.WithOptions)?.onlyImport ?: false
      // For import-only mappings, items with neither detail nor documentation are dropped.
      if (onlyImport) {
        completionItems = completionItems.filter { it.detail != null || it.documentation != null }
      }

      // The return value of transformCompletionItem is not used, so any mapping back to source
      // coordinates has to change the item itself.
      completionItems.forEach { completionItem ->
        transpilerService.transformCompletionItem(sourceScript, serviceScript, completionItem)
      }

      if (isAdditional) {
        additionalResults += completionItems
      }
      else {
        mainResults += completionItems
        if (mainResultBase == null) {
          mainResultBase = resultSet
        }
      }
    }

    // Main results come before additional ones, and each item is wrapped with the customizer
    // checked above.
    return (mainResults + additionalResults).map { LspCompletionEntry(customizer, parameters, it) }
  }

  override fun processCompletionEntries(
    document: Document,
    offset: Int,
    resultSet: CompletionResultSet,
    completionEntries: List<TypeScriptService.CompletionEntry>
  ) {
    // The base processing runs against the document and offset the transpiler maps to on the
    // server side.
    transpilerService.withServerOffset(document, offset) { newDocument, newOffset ->
      super.processCompletionEntries(newDocument, newOffset, resultSet, completionEntries)
    }
  }

  override suspend fun highlightSuspending(file: PsiFile): List<JSAnnotationError>? {
    // When saving changed configs reports true, this pass produces no annotations.
    if (TypeScriptLanguageServiceUtil.saveChangedConfigs(file)) {
      return null
    }

    val server = getServer() ?: return null

    val (serviceScript, sourceScript) = transpilerService.getScriptContext(file.virtualFile)
    if (serviceScript == null || sourceScript == null) {
      return super.highlightSuspending(file)
    }

    val newFile = serviceScript.serviceVirtualFile
    // Pending diagnostics for the generated file are awaited before they are read, so the list
    // reflects the server's latest state for it.
    awaitPendingDiagnostics(newFile)

    val diagnosticsFilter = createLspDiagnosticsFilter()
    // Diagnostics the transpiler cannot map back to the source script yield null and are dropped
    // by mapNotNull.
    val diagnostics = server.getDiagnosticsAndQuickFixes(newFile).mapNotNull {
      transpilerService.transformDiagnosticAndQuickFixes(sourceScript, serviceScript, it)
    }
    val annotations = mutableListOf<LspAnnotationError>()
    for (diagnostic in diagnostics) {
      // The filter is applied to the mapped diagnostic, not to the server's original one.
      if (diagnosticsFilter.accept(diagnostic.diagnostic)) {
        createAnnotationError(diagnostic, newFile)?.let { annotations.add(it) }
      }
    }
    // The source script's file info gets the last word on the annotation list for the original PSI
    // file.
    return sourceScript.kolarFileInfo.postProcessErrors(file, annotations)
  }

  /**
   * Quick info is requested at the server-side file and offset the transpiler maps to.
   */
  override fun getQuickInfoAt(server: LspServerImpl, originalFile: VirtualFile, offset: Int): MarkupContent? =
    transpilerService.withServerOffset(originalFile, offset) { newFile, newOffset ->
      super.getQuickInfoAt(server, newFile, newOffset)
    }

  override fun processSymbolCompletionItems(
    document: Document,
    offsetInDocument: Int,
    resultSet: CompletionResultSet,
    items: List<TypeScriptCompletionItem>,
    parameters: CompletionParameters
  ) {
    transpilerService.withServerOffset(document, offsetInDocument) { newDocument, newOffset ->
      super.processSymbolCompletionItems(newDocument, newOffset, resultSet, items, parameters)
    }
  }

  /**
   * Inner so that it reads the outer service's transpilerService.
   */
  abstract inner class KolarTypeScriptLspServiceEvaluationSupport(
    project: Project,
    lspTsService: BaseLspTypeScriptService
  ) : BaseLspTypeScriptServiceEvaluationSupport(project, lspTsService) {

    /**
     * The element is reverse-mapped in place, and the same instance is returned.
     */
    override fun <T: JsonElement> preprocessTscJsonElementTsOneToSixAndFork(element: T): T {
      applyKolarReverseMapping(element, transpilerService)
      return element
    }

    override fun getCompletionWithSymbols(
      parentElement: PsiElement,
      positionInDocument: Int,
      virtualFile: VirtualFile,
      projectFile: VirtualFile?
    ): List<TypeScriptCompletionItem> {
      // A null result from the offset mapping becomes an empty list, so callers never get null.
      return transpilerService.withServerOffset(virtualFile, positionInDocument) { newFile, newOffset ->
        super.getCompletionWithSymbols(parentElement, newOffset, newFile, projectFile)
      } ?: emptyList()
    }

    override fun prepareRequestArgsForPsiElement(
      virtualFile: VirtualFile,
      element: PsiElement,
      projectFile: VirtualFile?
    ): Triple<String?, Range, String?>? {

      val (serviceScript, sourceScript) = transpilerService.getScriptContext(virtualFile)
      if (serviceScript == null || sourceScript == null) {
        return super.prepareRequestArgsForPsiElement(virtualFile, element, projectFile)
      }

      val injectedLanguageManager = InjectedLanguageManager.getInstance(project)
      // The element range is converted from injected to host coordinates so that it matches
      // source-script offsets; a null result returns null.
      val hostElementRange: TextRange = JSLanguageServiceUtil.nonBlockingReadActionWithTimeout {
        element.textRange?.let {
          injectedLanguageManager.injectedToHost(element, it)
        }
      } ?: return null
      // Only mappings that carry type info are used; a range that cannot be mapped ends the
      // request with null.
      val generatedRange = transpilerService.toGeneratedRange(serviceScript, sourceScript, hostElementRange.startOffset, hostElementRange.endOffset) { it.types } ?: return null
      val serviceVirtualFile = serviceScript.serviceVirtualFile
      val serviceVirtualFileDocument = JSLanguageServiceUtil.nonBlockingReadActionWithTimeout {
        FileDocumentManager.getInstance().getDocument(serviceVirtualFile)
      } ?: return null
      // Both ends are turned into LSP positions against the generated file's document, not the
      // original file's.
      val startPosition = service.getPositionMatchingTextAtServer(virtualFile, serviceVirtualFileDocument, generatedRange.start)
      val lspRange = Range(
        startPosition,
        service.getPositionMatchingTextAtServer(virtualFile, serviceVirtualFileDocument, generatedRange.end)
      )
      // The generated file's path is awaited with a short timeout, and a null path aborts; the
      // project path is optional and may stay null.
      val vFilePath = JSLanguageServiceUtil.awaitFuture(getFilePath(serviceVirtualFile), JSLanguageServiceUtil.getShortTimeout()) ?: return null
      val projectVFilePath = projectFile?.let {
        JSLanguageServiceUtil.awaitFuture(getFilePath(it), JSLanguageServiceUtil.getShortTimeout())
      }
      return Triple(vFilePath, lspRange, projectVFilePath)
    }

  }

}
