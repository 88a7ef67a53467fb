/*
 * Adds TypeScript completion items computed by the TypeScript service, including symbol-backed
 * items, at property-name positions in TypeScript code. fillCompletionVariants first runs a chain
 * of early exits: the registry flag, the dialect, PolySymbols prevention, the pattern and the
 * original element. Then, inside a type-evaluation location, it prepares the service request
 * context and asks the service for completion items at the host offset. addItems turns those items
 * into lookup elements, preferring a symbol-based element whenever an item carries a symbol.
 * Afterwards the completion process is tagged with TS_SERVICE_COMPLETION_WITH_SYMBOLS_USED_KEY.
 */
package com.intellij.javascript.typescript.service

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProcessEx
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.injected.editor.DocumentWindow
import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.completion.JSCompletionContributor
import com.intellij.lang.javascript.completion.JSPatternBasedCompletionContributor
import com.intellij.lang.javascript.completion.TSSymbolLookupElementFactory
import com.intellij.lang.javascript.evaluation.JSTypeEvaluationLocationProvider
import com.intellij.lang.typescript.compiler.TypeScriptService
import com.intellij.lang.typescript.compiler.languageService.ide.decorateTypeScriptServiceLookupElement
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompletionItem
import com.intellij.lang.typescript.lsp.BaseLspTypeScriptService
import com.intellij.lang.typescript.resolve.TypeScriptCompilerEvaluationFacade
import com.intellij.lang.typescript.tsc.TypeScriptCompilerEvaluationFacadeImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.lsp.api.customization.LspCompletionSupport
import com.intellij.platform.lsp.impl.completion.processCompletionItemsImpl
import com.intellij.polySymbols.completion.PolySymbolsCompletionProviderBase
import com.intellij.polySymbols.js.JsSymbolKinds

class TypeScriptServiceCompletionWithSymbolsContributor : CompletionContributor() {

  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    // The whole contributor is off unless this registry key is enabled; then it adds nothing and
    // other contributors run as usual.
    if (!Registry.`is`("typescript.service.powered.completion")) return
    if (!DialectDetector.isTypeScript(parameters.position)) return

    // If PolySymbols completion blocks further completion here for JS properties, symbols or
    // string literals, this contributor adds nothing.
    if (PolySymbolsCompletionProviderBase.isFurtherCodeCompletionPreventedFor(
        parameters, JsSymbolKinds.JS_PROPERTIES, JsSymbolKinds.JS_SYMBOLS, JsSymbolKinds.JS_STRING_LITERALS)) {
      return
    }

    if (!JSPatternBasedCompletionContributor.PROPERTY_NAME_PATTERN.accepts(parameters.position)) return
    // The original (non-copy) element is taken from the grandparent of the caret leaf, falling
    // back to the great-grandparent; if neither maps to an original element, no completion is
    // offered.
    val parent = CompletionUtil.getOriginalElement(parameters.position.parent.parent)
                 ?: CompletionUtil.getOriginalElement(parameters.position.parent.parent.parent)
                 ?: return
    // This is the offset in the editor's document; for injected code it lies inside the injected
    // fragment, not the host file.
    val offsetInDocument = parameters.offset
    val service = parent.project.service<TypeScriptCompilerEvaluationFacade>() as TypeScriptCompilerEvaluationFacadeImpl


    // Type evaluation runs with parent as the evaluation location; the early exits below use the
    // labeled return because they only leave this lambda.
    JSTypeEvaluationLocationProvider.withTypeEvaluationLocation(parent) {
      val (_, typeScriptService, sourceFile, originalVirtualFile) =
        service.prepareTypeEngineRequestContext(parent) ?: return@withTypeEvaluationLocation
      if (!typeScriptService.supportsCompletionSymbols(sourceFile)) return@withTypeEvaluationLocation
      val document = parameters.editor.document
      // The request needs a host offset, so an injected offset is mapped to the host document;
      // e.g. offset 5 in a fragment that starts at host offset 120 becomes 125.
      val offset = if (document is DocumentWindow) document.injectedToHost(offsetInDocument) else offsetInDocument
      val future = typeScriptService
        .typeEvaluationSupport
        .getCompletionWithSymbols(parent, offset, sourceFile, originalVirtualFile)
      val resultWithSorter = result.withRelevanceSorter(JSCompletionContributor.createOwnSorter(parameters))
      // addItems gets the editor-document offset, not the host offset used for the request.
      addItems(typeScriptService, document, offsetInDocument, parameters, future, resultWithSorter)
      val process = parameters.process
      // Any other process type is logged as an error, and stopHere keeps later contributors from
      // adding to this result set.
      if (process is CompletionProcessEx) {
        process.putUserData(TS_SERVICE_COMPLETION_WITH_SYMBOLS_USED_KEY, true)
      } else {
        Logger.getInstance(TypeScriptServiceCompletionWithSymbolsContributor::class.java).error("Unexpected completion process: $process")
        result.stopHere()
      }
    }

  }


  /**
   * Converts service completion items to lookup elements; on both paths, an item that carries a
   * symbol becomes a TSSymbolLookupElementFactory element.
   */
  private fun addItems(service: TypeScriptService,
                       document: Document,
                       offsetInDocument: Int,
                       parameters: CompletionParameters,
                       completionWithSymbols: List<TypeScriptCompletionItem>,
                       resultSet: CompletionResultSet) {
    // LSP-backed services go through platform LSP item processing, which needs a server and an
    // LspCompletionSupport customizer; if either is missing, no items are added.
    if (service is BaseLspTypeScriptService) {
      val server = service.server
      val completionSupport = server?.descriptor?.lspCustomization?.completionCustomizer
      if (server != null && completionSupport is LspCompletionSupport) {
        // For an item with a symbol, the handler adds the symbol element itself and returns null;
        // otherwise it returns the customizer's element decorated for the TypeScript service, or
        // null if none is created.
        processCompletionItemsImpl(server, document, offsetInDocument, resultSet, completionWithSymbols, customLspItemHandler = {
          it.symbol?.let { symbol -> TSSymbolLookupElementFactory.INSTANCE.createLookupElement(symbol) }?.let { lookupElement ->
            resultSet.addElement(lookupElement)
            return@processCompletionItemsImpl null
          }
          completionSupport.createLookupElement(parameters, it.item)?.let { le ->
            decorateTypeScriptServiceLookupElement(le)
          }
        })
      }
    }
    else {
      // For non-LSP services, an item without a symbol gets its element from
      // TS_LSP_COMPLETION_SUPPORT.
      resultSet.addAllElements(completionWithSymbols.map {
        (it.symbol?.let { symbol -> TSSymbolLookupElementFactory.INSTANCE.createLookupElement(symbol) }
         ?: TS_LSP_COMPLETION_SUPPORT.createLookupElement(parameters, it.item))
      })
    }
  }

}
