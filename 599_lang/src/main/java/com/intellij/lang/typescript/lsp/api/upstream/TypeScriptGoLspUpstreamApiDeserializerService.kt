/*
 * Converts JSON arrays from a TypeScript language server reply into a TypeImpl whose property map
 * describes an object type. Each array element is read as a JSON object and passed to
 * convertSymbol or convertSignature, and any entry for which they return null is dropped. The
 * converted lists are then stored in one update of a fresh TypeObjectPropertyDataMap.
 */
package com.intellij.lang.typescript.lsp.api.upstream

import com.google.gson.JsonArray
import com.intellij.javascript.types.TSTypeFlags
import com.intellij.lang.typescript.tsc.gen.Signature
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.lang.typescript.tsc.gen.TsGoUpstreamCheckerContext
import com.intellij.lang.typescript.tsc.gen.TypeImpl
import com.intellij.lang.typescript.tsc.gen.TypeObjectProperty
import com.intellij.lang.typescript.tsc.gen.TypeObjectPropertyDataMap
import com.intellij.platform.lsp.api.LspServer

internal class TypeScriptGoLspUpstreamApiDeserializerService {
  /**
   * Builds an object type from serialized properties, call signatures and construct signatures.
   * Missing arrays produce empty lists.
   */
  suspend fun deserializeObjectProperties(
    propertiesArr: JsonArray?,
    callSignaturesArr: JsonArray?,
    constructSignaturesArr: JsonArray?,
    lspServer: LspServer,
    checkerContext: TsGoUpstreamCheckerContext
  ): TypeImpl {
    // asJsonObject throws for an element that is not a JSON object, so such an element aborts the
    // whole conversion rather than being skipped.
    val properties = propertiesArr?.mapNotNull { convertSymbol(it.asJsonObject, lspServer, checkerContext) } ?: mutableListOf<Symbol>()

    val callSignatures = callSignaturesArr?.mapNotNull { convertSignature(it.asJsonObject, lspServer, checkerContext) } ?: mutableListOf<Signature>()

    // Construct signatures use the same converter as call signatures and differ only in the
    // property they are stored under.
    val constructSignatures = constructSignaturesArr?.mapNotNull { convertSignature(it.asJsonObject, lspServer, checkerContext) } ?: mutableListOf<Signature>()

    return TypeImpl(
      TypeObjectPropertyDataMap().apply {
        // Flags hold only the object flag as an Int, and indexInfos is always empty, so index
        // signatures are never carried over.
        update(5) {
          set(TypeObjectProperty.flags, TSTypeFlags.`object`.toInt())
          set(TypeObjectProperty.properties, properties)
          set(TypeObjectProperty.callSignatures, callSignatures)
          set(TypeObjectProperty.constructSignatures, constructSignatures)
          set(TypeObjectProperty.indexInfos, mutableListOf())
        }
      }
    )
  }
}
