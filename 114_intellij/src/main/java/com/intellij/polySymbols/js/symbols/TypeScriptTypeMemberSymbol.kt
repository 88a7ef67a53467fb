/*
 * Wraps a TypeScript property or function signature as a named poly symbol whose source is that
 * signature. Only the two public constructors can create an instance, so the source is one of
 * these two kinds. The generic kind is always JS_PROPERTIES, while jsKind separates methods from
 * properties. Pointers are built on a smart PSI pointer and recreate the symbol with the same
 * name.
 */
package com.intellij.polySymbols.js.symbols

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember
import com.intellij.model.Pointer
import com.intellij.polySymbols.PolySymbolKind
import com.intellij.polySymbols.PolySymbolProperty
import com.intellij.polySymbols.js.JSPolySymbolUtils
import com.intellij.polySymbols.js.JsSymbolKinds
import com.intellij.polySymbols.js.JsSymbolSymbolKind
import com.intellij.psi.createSmartPointer

class TypeScriptTypeMemberSymbol private constructor(
  override val name: String,
  signature: TypeScriptTypeMember,
) : JSAbstractSymbol<TypeScriptTypeMember>(signature) {

  /**
   * The cast only selects the private constructor; both public constructors narrow what callers
   * may wrap.
   */
  constructor(name: String, signature: TypeScriptPropertySignature) : this(name, signature as TypeScriptTypeMember)

  constructor(name: String, signature: TypeScriptFunctionSignature) : this(name, signature as TypeScriptTypeMember)

  /**
   * Every branch yields JS_PROPERTIES, so methods are reported as properties here too. Only jsKind
   * tells them apart.
   */
  override val kind: PolySymbolKind
    get() = when (source) {
      is TypeScriptPropertySignature -> JsSymbolKinds.JS_PROPERTIES
      is TypeScriptFunctionSignature -> JsSymbolKinds.JS_PROPERTIES
      else -> JsSymbolKinds.JS_PROPERTIES
    }


  override val jsKind: JsSymbolSymbolKind
    get() = when (source) {
      is TypeScriptPropertySignature -> JsSymbolSymbolKind.Property
      is TypeScriptFunctionSignature -> JsSymbolSymbolKind.Method
      else -> JsSymbolSymbolKind.Property
    }

  /**
   * This exposes the TypeScript signature PSI itself for PROP_JS_PROPERTY_SIGNATURE, whereas
   * JSPropertySymbol exposes a record type member.
   */
  override fun <T : Any> get(property: PolySymbolProperty<T>): T? =
    if (property == JSPolySymbolUtils.PROP_JS_PROPERTY_SIGNATURE) property.tryCast(source)
    else super.get(property)

  override fun createPointer(): Pointer<TypeScriptTypeMemberSymbol> {
    // The smart pointer tracks the source across PSI changes. Dereferencing gives null once the
    // element is gone.
    val ptr = source.createSmartPointer()
    val name = this.name
    return Pointer {
      ptr.dereference()?.let {
        // The private constructor is used because the pointer yields a general
        // TypeScriptTypeMember.
        TypeScriptTypeMemberSymbol(name, it)
      }
    }
  }

}
