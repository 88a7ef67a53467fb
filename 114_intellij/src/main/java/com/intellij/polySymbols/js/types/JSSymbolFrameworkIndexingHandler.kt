/*
 * Connects poly-symbol scope types to JavaScript indexing by passing type adjustment to
 * JSSymbolFrameworkSpecificHandler and asking for complete matching on scope types.
 */
package com.intellij.polySymbols.js.types

import com.intellij.lang.javascript.index.FrameworkIndexingHandler
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext

class JSSymbolFrameworkIndexingHandler : FrameworkIndexingHandler() {

  override fun adjustTypeBeforeAdd(type: JSType, context: JSEvaluateContext): JSType {
    return JSSymbolFrameworkSpecificHandler.adjustTypeBeforeAdd(type, context)
  }

  override fun useOnlyCompleteMatch(type: JSType, evaluateContext: JSEvaluateContext): Boolean {
    // Only JSSymbolScopeType and its complete record type need a complete match; every other type
    // returns false.
    return type is JSSymbolScopeType || type is JSSymbolScopeType.JSSymbolScopeCompleteRecordType
  }

}
