/*
 * Maps a JS PSI element to a poly symbol by its runtime type and returns null for element kinds it
 * does not handle.
 */
package com.intellij.polySymbols.js.symbols

import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression
import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.lang.javascript.psi.ecma6.JSTypedEntity
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement
import com.intellij.polySymbols.PolySymbol

/**
 * The branches are tested in order, so an element that implements several of these interfaces
 * takes the first branch it matches. Each branch calls asJSSymbol on the smart-cast receiver.
 */
fun JSElement.asJSSymbol(): PolySymbol? =
  when (this) {
    is JSImplicitElement -> asJSSymbol()
    is JSProperty -> asJSSymbol()
    is JSVariable -> asJSSymbol()
    is JSTypedEntity -> asJSSymbol()
    is JSObjectLiteralExpression -> asJSSymbol()
    is TypeScriptPropertySignature -> asJSSymbol()
    is TypeScriptFunctionSignature -> asJSSymbol()
    else -> null
  }
