/*
 * Renders TypeScript symbols in code completion. Drawing starts with the element's own rendering,
 * which is then enriched from the symbol and its PSI declarations. Insert-handler hints and the
 * location tail apply only when there is exactly one declaration. The icon marks several
 * definitions when there are more. The type text comes from a tsc read action. For a function or
 * method with a single call signature it is that signature's return type; otherwise it is the
 * stored text of a TSSymbolImpl, or null.
 */
package com.intellij.lang.javascript.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.lookup.LookupElementRenderer
import com.intellij.javascript.typeEngine.callSignatures
import com.intellij.javascript.types.TSSymbol
import com.intellij.javascript.types.TSSymbolFlags
import com.intellij.javascript.types.TSTypeFormatFlags
import com.intellij.javascript.types.impl.TSSymbolImpl
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils
import com.intellij.lang.typescript.compiler.softTscReadAction
import com.intellij.psi.PsiElement

internal class TSSymbolExpensiveRenderer(
  private val baseRenderer: JSLookupElementRenderer,
  private val symbol: TSSymbol,
  private val psiDeclarations: List<PsiElement>,
) : LookupElementRenderer<LookupElement>() {

  override fun renderElement(element: LookupElement, presentation: LookupElementPresentation) {
    element.renderElement(presentation)
    // singleOrNull gives null for zero or several declarations, so the hints and tail below are
    // skipped in both cases.
    val psiDeclaration = psiDeclarations.singleOrNull();
    putInsertHandlerKeys(element, psiDeclaration);

    // Two declarations get the several-definitions icon; zero pass null to getLookupElementIcon.
    val icon = if (psiDeclarations.size > 1) JSLookupUtilImpl.SEVERAL_DEFINITIONS_ICON else JSLookupUtilImpl.getLookupElementIcon(psiDeclaration)
    // A null icon leaves whatever the element's own rendering set.
    if (icon != null) {
      presentation.icon = icon
    }

    val typeAndTail = computeTypeAndTail(psiDeclaration)
    JSLookupElementRenderer.renderTypeAndTail(baseRenderer, presentation, typeAndTail, psiDeclaration, false)
  }

  private fun putInsertHandlerKeys(element: LookupElement, psiDeclaration: PsiElement?) {
    if (psiDeclaration !is JSFunction) {
      return
    }

    val type = JSLookupElementInfo.calcFunctionType(psiDeclaration)
    // Only these two function kinds force a parameter style; any other kind leaves the key unset.
    val forcedCompleteFunctionType = when (type) {
      JSLookupElementInfo.FunctionType.FUNCTION -> JSInsertHandler.ForcedCompleteFunctionType.WITH_PARAMETERS
      JSLookupElementInfo.FunctionType.FUNCTION_NO_ARGS -> JSInsertHandler.ForcedCompleteFunctionType.EMPTY_PARAMETERS
      else -> null
    }
    if (forcedCompleteFunctionType != null) {
      element.putUserData(JSInsertHandler.FORCED_COMPLETE_FUNCTION, forcedCompleteFunctionType)
    }

    val possibleFunction = JSPsiImplUtils.getPossibleFunction(psiDeclaration)
    if (possibleFunction == null) {
      return
    }

    val data = JSLookupUtilImpl.JSLookupElementFunctionData(possibleFunction, false, false)
    element.putUserData(JSLookupUtilImpl.POSSIBLE_FUNCTION_DATA_KEY, data)
  }

  private fun computeTypeAndTail(psiDeclaration: PsiElement?): JSLookupUtilImpl.TypeAndTail {
    val tail = psiDeclaration?.let { JSLookupUtilImpl . getPackageLocationString (it) }
    // Only the type lookup runs inside softTscReadAction; the tail is read from PSI before it.
    val typeText = softTscReadAction { fetchTypeText() }
    return JSLookupUtilImpl.TypeAndTail(typeText, null, tail)
  }

  private fun fetchTypeText(): String? {
    val typeText: String?
    if (symbol.flags.has(TSSymbolFlags.function) || symbol.flags.has(TSSymbolFlags.method)) {
      val callSignatures = symbol.type?.callSignatures
      // An overloaded function with two signatures skips this branch and falls back to the
      // symbol's stored type text.
      if (callSignatures != null && callSignatures.size == 1) {
        val type = callSignatures[0].resolvedReturnType
        if (type != null) {
          typeText = type.getTypeText(TSTypeFormatFlags.none)
          return typeText
        }
      }
    }

    typeText = when {
      symbol is TSSymbolImpl -> symbol.typeText
      else -> null
    }
    return typeText
  }
}
