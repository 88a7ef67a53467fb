/*
 * Represents one property or method of a JS record type as a poly symbol, tied to the symbol that
 * provided it. Its source is the member's single source element when that is a JSElement, and null
 * otherwise. Pointers keep only the provider and the name, and they re-resolve the property
 * through the provider.
 */
package com.intellij.polySymbols.js.symbols

import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.JSRecordType
import com.intellij.lang.javascript.psi.JSType
import com.intellij.model.Pointer
import com.intellij.polySymbols.PolySymbol
import com.intellij.polySymbols.PolySymbolKind
import com.intellij.polySymbols.PolySymbolProperty
import com.intellij.polySymbols.js.JSPolySymbolUtils
import com.intellij.polySymbols.js.JsSymbolKinds
import com.intellij.polySymbols.js.JsSymbolSymbolKind

class JSPropertySymbol private constructor(
  override val name: String,
  override val type: JSType?,
  private val typeMember: JSRecordType.TypeMember?,
  private val jsPropertySymbolProvider: PolySymbol,
  override val jsKind: JsSymbolSymbolKind,
) : JSAbstractSymbol<JSElement>(typeMember?.memberSource?.singleElement as? JSElement) {

  override val kind: PolySymbolKind
    get() = JsSymbolKinds.JS_PROPERTIES

  /**
   * The member is a Method only if it is a FunctionMember. Its type includes optionality through
   * jsTypeWithOptionality.
   */
  constructor(member: JSRecordType.PropertySignature, jsPropertySymbolProvider: PolySymbol) : this(
    member.memberName, member.jsTypeWithOptionality, member, jsPropertySymbolProvider,
    if (member is JSRecordType.FunctionMember) JsSymbolSymbolKind.Method else JsSymbolSymbolKind.Property
  )

  /**
   * An index signature has no name of its own, so the caller passes the matched name. The type
   * comes from the signature's member type.
   */
  constructor(name: String, member: JSRecordType.IndexSignature, jsPropertySymbolProvider: PolySymbol) : this(
    name, member.memberType, member, jsPropertySymbolProvider, JsSymbolSymbolKind.Property
  )

  /**
   * Without a member, the type and the source are null, and the signature property yields null.
   */
  constructor(name: String, jsPropertySymbolProvider: PolySymbol) : this(
    name, null, null, jsPropertySymbolProvider, JsSymbolSymbolKind.Property
  )

  /**
   * For PROP_JS_PROPERTY_SIGNATURE this returns the record type member; every other property goes
   * to the base class.
   */
  override fun <T : Any> get(property: PolySymbolProperty<T>): T? =
    if (property == JSPolySymbolUtils.PROP_JS_PROPERTY_SIGNATURE) property.tryCast(typeMember)
    else super.get(property)

  override fun createPointer(): Pointer<JSPropertySymbol> {
    val ptr = jsPropertySymbolProvider.createPointer()
    // The name is copied into a local so the lambda holds only the name and the provider pointer,
    // not this symbol.
    val name = this.name
    return Pointer {
      ptr.dereference()?.let {
        // Yields null if the provider can no longer be dereferenced. Otherwise the property is
        // looked up again by name on the restored provider.
        resolveJSProperty(it, listOf(name))
      }
    }
  }

}
