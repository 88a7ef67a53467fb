package com.intellij.lang.javascript.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.javascript.types.TSSymbol

object TSSymbolLookupElementFactory {

  /**
   * Builds a completion item from the symbol's escaped name at the highest local-scope priority.
   * The item takes the single declaration, or null when there are zero or several. Detailed
   * rendering is left to TSSymbolExpensiveRenderer, which receives the base renderer and every
   * declaration.
   */
  fun createLookupElement(symbol: TSSymbol): LookupElement? {
    val allDeclarations = symbol.findPsiDeclarations()
    val psiDeclaration = allDeclarations.singleOrNull()

    val jsLookupContext = JSLookupContext(null, null)
    val symbolName = symbol.escapedName
    val noTextWeight = JSLookupPriority.LOCAL_SCOPE_MAX_PRIORITY
    return JSLookupUtilImpl.createPrioritizedLookupItem(psiDeclaration, symbolName, noTextWeight, false, jsLookupContext, false, null, null,
                                                        { TSSymbolExpensiveRenderer(it, symbol, allDeclarations) })
  }
}
