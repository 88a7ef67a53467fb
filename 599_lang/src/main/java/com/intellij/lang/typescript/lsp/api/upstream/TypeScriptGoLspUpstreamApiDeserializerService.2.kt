/*
 * Turns JSON objects from the TypeScript Go language server API into the IDE's type-checker model:
 * types, symbols, signatures and declaration nodes. Each public entry point builds a
 * TsGoUpstreamCheckerContext from the `_snapshotId` and `_projectId` fields. It then runs a
 * suspend converter under runBlockingCancellable. convertType picks a branch from the server's
 * type flag bits, and for some types it makes more API client calls and recurses on the results.
 * Symbols and signatures resolve their declarations through convertNode, which turns server
 * offsets into line and column ranges using the local document. One checker context is passed down
 * the whole call tree and stored in every data map that is built.
 */
package com.intellij.lang.typescript.lsp.api.upstream

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.intellij.javascript.types.TSObjectFlags
import com.intellij.javascript.types.TSTypeFlags
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.Position
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.Range
import com.intellij.lang.typescript.lsp.TsGoNodeId
import com.intellij.lang.typescript.lsp.TypeScriptGoLspApiService
import com.intellij.lang.typescript.lsp.TypeScriptGoSyntaxKind
import com.intellij.lang.typescript.lsp.isPropertyOrMethod
import com.intellij.lang.typescript.tsc.TypeScriptServiceEvaluationSupportBase
import com.intellij.lang.typescript.tsc.gen.BigIntLiteralTypeImpl
import com.intellij.lang.typescript.tsc.gen.InstantiableTypeImpl
import com.intellij.lang.typescript.tsc.gen.Node
import com.intellij.lang.typescript.tsc.gen.NodeImpl
import com.intellij.lang.typescript.tsc.gen.NodeObjectDataMap
import com.intellij.lang.typescript.tsc.gen.NodeObjectProperty
import com.intellij.lang.typescript.tsc.gen.NumberLiteralTypeImpl
import com.intellij.lang.typescript.tsc.gen.PseudoBigInt
import com.intellij.lang.typescript.tsc.gen.PseudoBigIntProperty
import com.intellij.lang.typescript.tsc.gen.PseudoBigIntPropertyDataMap
import com.intellij.lang.typescript.tsc.gen.Signature
import com.intellij.lang.typescript.tsc.gen.SignatureImpl
import com.intellij.lang.typescript.tsc.gen.SignatureObjectDataMap
import com.intellij.lang.typescript.tsc.gen.SignatureObjectProperty
import com.intellij.lang.typescript.tsc.gen.StringLiteralTypeImpl
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.lang.typescript.tsc.gen.SymbolImpl
import com.intellij.lang.typescript.tsc.gen.SymbolObjectDataMap
import com.intellij.lang.typescript.tsc.gen.SymbolObjectProperty
import com.intellij.lang.typescript.tsc.gen.TsGoUpstreamCheckerContext
import com.intellij.lang.typescript.tsc.gen.Type
import com.intellij.lang.typescript.tsc.gen.TypeImpl
import com.intellij.lang.typescript.tsc.gen.TypeObjectProperty
import com.intellij.lang.typescript.tsc.gen.TypeObjectPropertyDataMap
import com.intellij.lang.typescript.tsc.gen.TypeScriptServerTypeCheckerContext
import com.intellij.lang.typescript.tsc.gen.UnionTypeImpl
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.lsp.api.LspServer
import com.intellij.util.asSafely
import kotlinx.coroutines.CoroutineScope

/**
 * A project-level service. The stored project is used to look up TypeScriptGoLspApiService each
 * time an API client is needed.
 */
@Service(Service.Level.PROJECT)
class TypeScriptGoLspUpstreamApiDeserializerService(
  private val project: Project,
  private val cs: CoroutineScope,
) : TypeScriptGoLspApiService.TypeScriptGoLspApiDeserializerService {

  /**
   * Needs `_snapshotId` and `_projectId` as string members of typeObj; if either is missing,
   * asString is called on null and throws. Returns null when convertType finds no flags or no
   * handled flag bit.
   */
  override fun deserializeType(
    typeObj: JsonObject,
    lspServer: LspServer,
    typeEvalSupport: TypeScriptServiceEvaluationSupportBase
  ): Type? {
    val checkerCtx = TsGoUpstreamCheckerContext(
      typeObj.get(snapshotIdName).asString,
      typeObj.get(projectIdName).asString,
      typeEvalSupport
    )

    // Blocks the calling thread until the suspend conversion and all its server round trips
    // finish; cancelling the current progress cancels them.
    return runBlockingCancellable { convertType(typeObj, lspServer, checkerCtx) }
  }

  /**
   * Builds a base data map first, then adds the entries for whichever flag branch matches.
   * Recursive calls for constraints, type arguments and union members reuse the same lspServer and
   * checkerCtx.
   */
  private suspend fun convertType(
    typeObj: JsonObject,
    lspServer: LspServer,
    checkerCtx: TsGoUpstreamCheckerContext
  ): Type? {
    // The type id is also the key for every follow-up API call about this type (symbol,
    // constraint, type arguments, union members).
    val typeId = typeObj.get("id").asString
    // With no flags the type cannot be classified, so null is returned before any server request
    // is made.
    val flags =
      typeObj.get("flags")?.asInt ?: return null
    // Only whether the "symbol" member exists is checked; its value is not read. The symbol is
    // fetched again from the server by type id.
    val symbol = if (typeObj.get("symbol") != null) {
      getApiClient(lspServer)?.getSymbolOfType(checkerCtx.snapshotId, checkerCtx.projectId, typeId)?.let {
        convertSymbol(it, lspServer, checkerCtx)
      }
    } else {
      null
    }
    // Enum literal types carry the name of their parent symbol
    val nameType = when {
      // Only reached when a symbol was resolved; idStr is always set by convertSymbol, so the `!!`
      // relies on that.
      symbol != null && (flags and TypeFlagsEnumLiteral != 0) -> {
        val getApiClient = getApiClient(lspServer)
        getApiClient?.getParentOfSymbol(checkerCtx.snapshotId, symbol.idStr!!)?.asJsonObject?.get("name")?.asString
      }

      else -> {
        null
      }
    }

    val dataMap = TypeObjectPropertyDataMap()
    // The count passed matches the set calls in the block: 4 fixed entries plus one each for
    // symbol and nameType. For example, an enum literal with a symbol and a parent name gives 4 +
    // 1 + 1 = 6.
    dataMap.update(4 + (if (symbol != null) 1 else 0) + (if (nameType != null) 1 else 0)) {
      set(TypeObjectProperty.flags, 0)
      set(TypeObjectProperty.ideTypeCheckerContext, checkerCtx)
      set(TypeObjectProperty.idStr, typeId)
      set(TypeObjectProperty.objectFlags, 0)

      if (symbol != null) {
        set(TypeObjectProperty.symbol, symbol)
      }

      if (nameType != null) {
        set(TypeObjectProperty.nameType, nameType)
      }
    }

    // Base count for the branch updates below; a flags set only replaces the 0 placeholder written
    // above.
    val typeFlagMods = 0
    // Branches test the bits in ascending order and the first match wins, so bits tested later are
    // lost. For example, a value with both the Boolean bit (256) and the Union bit (1 shl 27)
    // becomes a plain Boolean type. Server bits are mapped to TSTypeFlags values, not copied.
    if ((flags and TypeFlagsAny) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Any.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsUnknown) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Unknown.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsUndefined) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Undefined.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsNull) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Null.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsVoid) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Void.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsString) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.String.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsNumber) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Number.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsBigInt) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.BigInt.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsBoolean) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Boolean.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsESSymbol) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.ESSymbol.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsStringLiteral) != 0) {
      // String literals keep the EnumLiteral marker when that bit is also set. For example, flags
      // 1024 + 32768 = 33792 give StringLiteral or EnumLiteral. A missing value becomes an empty
      // string.
      dataMap.update(typeFlagMods + 1) {
        set(TypeObjectProperty.flags, TSTypeFlags.StringLiteral.toInt() or
                                      (if ((flags and TypeFlagsEnumLiteral) != 0) TSTypeFlags.EnumLiteral.toInt() else 0))
        set(TypeObjectProperty.value, typeObj.get("value")?.asString ?: "")
      }

      return StringLiteralTypeImpl(dataMap)
    } else if ((flags and TypeFlagsNumberLiteral) != 0) {
      // value is required here; if it is absent, asInt is called on null and throws.
      val numberJsonVal = typeObj.get("value")
      dataMap.update(typeFlagMods + 1) {
        set(TypeObjectProperty.flags, TSTypeFlags.NumberLiteral.toInt() or
                                      (if ((flags and TypeFlagsEnumLiteral) != 0) TSTypeFlags.EnumLiteral.toInt() else 0))
        val intVal = numberJsonVal.asInt
        val doubleVal = numberJsonVal.asDouble
        @Suppress("RedundantIf")
        val numberVal = if (intVal.toDouble() == doubleVal) intVal else doubleVal
        set(TypeObjectProperty.value, numberVal)
      }

      return NumberLiteralTypeImpl(dataMap)
    } else if ((flags and TypeFlagsBigIntLiteral) != 0) {
      // The decimal string from value goes into a PseudoBigInt as base10Value, and negative is set
      // to false.
      val bigIntLiteralDataMap = PseudoBigIntPropertyDataMap()
      bigIntLiteralDataMap.update(2) {
        set(PseudoBigIntProperty.base10Value, typeObj.get("value").asString)
        set(PseudoBigIntProperty.negative, false)
      }
      dataMap.update(typeFlagMods + 1) {
        set(TypeObjectProperty.flags, TSTypeFlags.BigIntLiteral.toInt())
        set(TypeObjectProperty.value, PseudoBigInt(bigIntLiteralDataMap))
      }

      return BigIntLiteralTypeImpl(dataMap)
    } else if ((flags and TypeFlagsBooleanLiteral) != 0) {
      // Boolean literals stay a plain TypeImpl, with the JSON boolean as the value.
      dataMap.update(typeFlagMods + 1) {
        set(TypeObjectProperty.flags, TSTypeFlags.BooleanLiteral.toInt() or
                                      (if ((flags and TypeFlagsEnumLiteral) != 0) TSTypeFlags.EnumLiteral.toInt() else 0))
        set(TypeObjectProperty.value, typeObj.get("value").asBoolean)
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsEnum) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Enum.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsNever) != 0) {
      dataMap.update(typeFlagMods) {
        set(TypeObjectProperty.flags, TSTypeFlags.Never.toInt())
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsTypeParameter) != 0) {
      // The constraint comes from the server and is converted recursively. If it is absent or
      // cannot be converted, no constraint entry is added and the count stays at typeFlagMods.
      val constraintType = getApiClient(lspServer)?.getConstraintOfType(checkerCtx.snapshotId, typeId)?.let {
        convertType(it, lspServer, checkerCtx)
      }

      dataMap.update(typeFlagMods + (if (constraintType != null) 1 else 0)) {
        set(TypeObjectProperty.flags, TSTypeFlags.TypeParameter.toInt())
        if (constraintType != null) {
          set(TypeObjectProperty.constraint, constraintType)
        }
      }

      // Type parameters are the only branch that returns InstantiableTypeImpl.
      return InstantiableTypeImpl(dataMap)
    } else if ((flags and TypeFlagsObject) != 0) {
      // objectFlags must be present for object types; only the Class, Reference and Tuple bits are
      // carried over below.
      val objectFlags = typeObj.get("objectFlags").asInt

      // Type arguments are requested only for references. mapNotNull drops arguments that
      // convertType cannot classify, so the list can be shorter than the server's.
      val typeArguments = if ((objectFlags and ObjectFlagsReference) != 0) {
        val getApiClient = getApiClient(lspServer)
        getApiClient?.getTypeArguments(checkerCtx.snapshotId, checkerCtx.projectId, typeId)?.mapNotNull { argTypeObj ->
          convertType(argTypeObj.asJsonObject, lspServer, checkerCtx)
        }
      } else {
        null
      }

      dataMap.update(typeFlagMods + (if (typeArguments != null) 1 else 0)) {
        set(TypeObjectProperty.flags, TSTypeFlags.Object.toInt())

        // Rebuilds the IDE object flags bit by bit. For example, server objectFlags 4 or 8 = 12
        // (Reference, Tuple) gives TSObjectFlags.Reference or TSObjectFlags.Tuple.
        var code = 0
        if ((objectFlags and ObjectFlagsClass) != 0) {
          code = code or TSObjectFlags.Class.toInt()
        }
        if ((objectFlags and ObjectFlagsReference) != 0) {
          code = code or TSObjectFlags.Reference.toInt()
        }
        if ((objectFlags and ObjectFlagsTuple) != 0) {
          code = code or TSObjectFlags.Tuple.toInt()
        }

        set(TypeObjectProperty.objectFlags, code)

        if (typeArguments != null) {
          set(TypeObjectProperty.resolvedTypeArguments, typeArguments)
        }
      }

      return TypeImpl(dataMap)
    } else if ((flags and TypeFlagsUnion) != 0) {
      // Members that do not convert are dropped. A missing client or response gives an empty
      // member list instead of null.
      val types =
        getApiClient(lspServer)?.getTypesOfType(checkerCtx.snapshotId, typeId)?.mapNotNull {
          convertType(it.asJsonObject, lspServer, checkerCtx)
        } ?: emptyList()

      dataMap.update(2) {
        set(TypeObjectProperty.flags, TSTypeFlags.Union.toInt())
        set(TypeObjectProperty.types, types)
      }

      return UnionTypeImpl(dataMap)
    } else {
      return null
    }
  }

  /**
   * Builds an anonymous object type from property symbols and call and construct signatures. A
   * missing or non-array member becomes an empty list in the result.
   */
  override fun deserializeObjectProperties(
    propertiesObj: JsonObject,
    lspServer: LspServer,
    typeEvalSupport: TypeScriptServiceEvaluationSupportBase,
  ): Type {
    // asSafely yields null for anything that is not a JsonArray, including a missing member.
    val properties = propertiesObj.get(propertiesName).asSafely<JsonArray>()
    val callSignatures = propertiesObj.get(callSignaturesName).asSafely<JsonArray>()
    val constructSignatures = propertiesObj.get(constructSignaturesName).asSafely<JsonArray>()

    val checkerCtx = TsGoUpstreamCheckerContext(
      propertiesObj.get(snapshotIdName).asString,
      propertiesObj.get(projectIdName).asString,
      typeEvalSupport)
    return runBlockingCancellable {
      deserializeObjectPropertiesBody(properties, callSignatures, constructSignatures, lspServer, checkerCtx)
    }
  }

  /**
   * The given context must be a TsGoUpstreamCheckerContext; any other kind makes the cast throw.
   */
  override fun deserializeSymbol(
    symbolObj: JsonObject,
    lspServer: LspServer,
    checkerContext: TypeScriptServerTypeCheckerContext
  ): Symbol {
    return runBlockingCancellable {
      convertSymbol(symbolObj, lspServer, checkerContext as TsGoUpstreamCheckerContext)
    }
  }

  /**
   * Each declaration id is resolved to a Node; ids whose file or document cannot be found are
   * dropped. The symbol's flags are always 0.
   */
  private suspend fun convertSymbol(
    symbolObj: JsonObject,
    lspServer: LspServer,
    checkerCtx: TsGoUpstreamCheckerContext
  ): Symbol {
    // Declarations arrive as node id strings and are parsed by TsGoNodeId in convertNode.
    val declarations = symbolObj.get("declarations")?.asJsonArray?.mapNotNull {
      convertNode(it.asString, lspServer, checkerCtx)
    } ?: emptyList()

    val symbolData = SymbolObjectDataMap()
    symbolData.update(5) {
      set(SymbolObjectProperty.escapedName, symbolObj.get("name").asString)
      set(SymbolObjectProperty.flags, 0)
      set(SymbolObjectProperty.ideTypeCheckerContext, checkerCtx)
      set(SymbolObjectProperty.idStr, symbolObj.get("id").asString)
      set(SymbolObjectProperty.declarations, declarations)
    }
    val mockedSymbol = SymbolImpl(symbolData)

    return mockedSymbol
  }

  /**
   * Parameters are symbol objects in the signature JSON. The return type needs a server call keyed
   * by the signature id. The declaration and the return type are each added only when they
   * resolve.
   */
  private suspend fun convertSignature(
    sigObj: JsonObject,
    lspServer: LspServer,
    checkerCtx: TsGoUpstreamCheckerContext
  ): Signature {
    val declarationId = sigObj.get("declaration")?.asString
    val declaration = declarationId?.let { convertNode(it, lspServer, checkerCtx) }

    val parameters = sigObj.get("parameters")?.asSafely<JsonArray>()?.mapNotNull {
      convertSymbol(it.asJsonObject, lspServer, checkerCtx)
    } ?: emptyList()

    val sigId = sigObj.get("id").asString
    val returnType = getApiClient(lspServer)
      ?.getReturnTypeOfSignature(checkerCtx.snapshotId, checkerCtx.projectId, sigId)
      ?.asJsonObject
      ?.let {
        convertType(it, lspServer, checkerCtx)
      }

    val signatureData = SignatureObjectDataMap()
    signatureData.update(4) {
      set(SignatureObjectProperty.flags, 0)
      if (declaration != null) {
        set(SignatureObjectProperty.declaration, declaration)
      }
      set(SignatureObjectProperty.parameters, parameters)
      if (returnType != null) {
        set(SignatureObjectProperty.resolvedReturnType, returnType)
      }
    }

    return SignatureImpl(signatureData)
  }

  /**
   * Returns null when the file is not in the local file system or has no document. Otherwise the
   * node carries a range, a parent that holds only the file name, and a computed flag for property
   * and method names.
   */
  private suspend fun convertNode(
    nodeId: String,
    lspServer: LspServer,
    checkerCtx: TsGoUpstreamCheckerContext
  ): Node? {
    val nodeIdParsed = TsGoNodeId.parse(nodeId)

    // The parent node is built from the parsed path alone, so it needs neither the file nor the
    // document.
    val parentNodeData = NodeObjectDataMap()
    parentNodeData.update(2) {
      set(NodeObjectProperty.fileName, nodeIdParsed.path)
      set(NodeObjectProperty.ideTypeCheckerContext, checkerCtx)
    }

    val file = LocalFileSystem.getInstance().findFileByPath(nodeIdParsed.path)
               ?: return null

    // Document lookup runs inside readAction because document access needs the read lock.
    val document = readAction { FileDocumentManager.getInstance().getDocument(file) } ?: return null

    val startLine = document.getLineNumber(nodeIdParsed.pos)
    val startLineOffset = document.getLineStartOffset(startLine)
    val startOffset = nodeIdParsed.pos - startLineOffset
    val endLine = document.getLineNumber(nodeIdParsed.end)
    val endLineOffset = document.getLineStartOffset(endLine)
    val endOffset = nodeIdParsed.end - endLineOffset

    // Properties and methods are looked up in the remote source file to detect a computed name
    val computed = if (isPropertyOrMethod(nodeIdParsed.kind)) {
      // The server's copy of the source file is searched for the node with the same id. If either
      // lookup fails, the name counts as not computed.
      val remoteFile = getApiClient(lspServer)?.getSourceFile(checkerCtx.snapshotId, checkerCtx.projectId, nodeIdParsed.path)
      val nodeViaRemote = remoteFile?.findDescendant(remoteFile.toNode(), nodeIdParsed)
      if (remoteFile != null && nodeViaRemote != null) {
        // Stops at the first child of kind ComputedPropertyName and returns true; a null result,
        // meaning no such child, becomes false.
        remoteFile.forEachChild(nodeViaRemote) {
          if (it.id.kind == TypeScriptGoSyntaxKind.ComputedPropertyName.kind) true else null
        } ?: false
      } else {
        false
      }
    } else {
      false
    }

    val nodeData = NodeObjectDataMap()
    // Three entries always, plus one when computedProperty is set.
    nodeData.update(3 + if (computed) 1 else 0) {
      set(NodeObjectProperty.ideTypeCheckerContext, checkerCtx)
      set(NodeObjectProperty.range, Range(
        Position(startLine, startOffset),
        Position(endLine, endOffset)
      ))
      set(NodeObjectProperty.parent, NodeImpl(parentNodeData))
      if (computed) {
        set(NodeObjectProperty.computedProperty, true)
      }
    }

    return NodeImpl(nodeData)
  }

  /**
   * Converts every entry in order. Each signature makes its own return-type request, so the number
   * of server calls grows with the number of signatures.
   */
  private suspend fun deserializeObjectPropertiesBody(
    propertiesArray: JsonArray?,
    callSignaturesArray: JsonArray?,
    constructSignaturesArray: JsonArray?,
    lspServer: LspServer,
    checkerCtx: TsGoUpstreamCheckerContext,
  ): Type {
    val properties = propertiesArray?.mapNotNull {
      convertSymbol(it.asJsonObject, lspServer, checkerCtx)
    } ?: emptyList()
    val callSignatures = callSignaturesArray?.mapNotNull {
      convertSignature(it.asJsonObject, lspServer, checkerCtx)
    } ?: emptyList()
    val constructSignatures = constructSignaturesArray?.mapNotNull {
      convertSignature(it.asJsonObject, lspServer, checkerCtx)
    } ?: emptyList()

    val dataMap = TypeObjectPropertyDataMap()
    // The resulting type has Object flags but no id or symbol; only its members are filled in.
    dataMap.update(5) {
      set(TypeObjectProperty.flags, TSTypeFlags.Object.toInt())
      set(TypeObjectProperty.ideTypeCheckerContext, checkerCtx)
      set(TypeObjectProperty.properties, properties)
      set(TypeObjectProperty.callSignatures, callSignatures)
      set(TypeObjectProperty.constructSignatures, constructSignatures)
    }

    return TypeImpl(dataMap)
  }

  /**
   * Looks up the service on each call. Returns null if the service or its client is missing; a
   * client of another implementation class makes the cast throw.
   */
  private suspend fun getApiClient(lspServer: LspServer): TypeScriptGoUpstreamApiClientImpl? {
    val toolService = project.getService(TypeScriptGoLspApiService::class.java)
    return toolService?.getApiClient(lspServer) as TypeScriptGoUpstreamApiClientImpl?
  }

  /**
   * JSON member names used by the public entry points, plus bit values tested against the server's
   * type flags and object flags.
   */
  companion object {
    /**
     * Every payload passed to deserializeType and deserializeObjectProperties must carry these two
     * ids; they scope all later API calls.
     */
    const val snapshotIdName = "_snapshotId"
    const val projectIdName = "_projectId"

    const val propertiesName = "_properties"
    const val callSignaturesName = "_callSignatures"
    const val constructSignaturesName = "_constructSignatures"

    const val TypeFlagsNone: Int = 0

    const val TypeFlagsAny: Int = 1 shl 0

    const val TypeFlagsUnknown: Int = 1 shl 1

    const val TypeFlagsUndefined: Int = 1 shl 2

    const val TypeFlagsNull: Int = 1 shl 3

    const val TypeFlagsVoid: Int = 1 shl 4

    const val TypeFlagsString: Int = 1 shl 5

    const val TypeFlagsNumber: Int = 1 shl 6

    const val TypeFlagsBigInt: Int = 1 shl 7

    const val TypeFlagsBoolean: Int = 1 shl 8

    const val TypeFlagsESSymbol: Int = 1 shl 9

    const val TypeFlagsStringLiteral: Int = 1 shl 10

    const val TypeFlagsNumberLiteral: Int = 1 shl 11

    const val TypeFlagsBigIntLiteral: Int = 1 shl 12

    const val TypeFlagsBooleanLiteral: Int = 1 shl 13

    const val TypeFlagsUniqueESSymbol: Int = 1 shl 14

    const val TypeFlagsEnumLiteral: Int = 1 shl 15

    const val TypeFlagsEnum: Int = 1 shl 16

    const val TypeFlagsNonPrimitive: Int = 1 shl 17

    const val TypeFlagsNever: Int = 1 shl 18

    const val TypeFlagsTypeParameter: Int = 1 shl 19

    const val TypeFlagsObject: Int = 1 shl 20

    const val TypeFlagsIndex: Int = 1 shl 21

    const val TypeFlagsTemplateLiteral: Int = 1 shl 22

    const val TypeFlagsStringMapping: Int = 1 shl 23

    const val TypeFlagsSubstitution: Int = 1 shl 24

    const val TypeFlagsIndexedAccess: Int = 1 shl 25

    const val TypeFlagsConditional: Int = 1 shl 26

    const val TypeFlagsUnion: Int = 1 shl 27

    const val TypeFlagsIntersection: Int = 1 shl 28

    const val TypeFlagsReserved1: Int = 1 shl 29

    const val TypeFlagsReserved2: Int = 1 shl 30

    /**
     * 1 shl 31 sets the sign bit, so this constant is Int.MIN_VALUE, a negative number.
     */
    const val TypeFlagsReserved3: Int = 1 shl 31

    /**
     * The object flag bits below are tested against the objectFlags member of object types.
     */
    const val ObjectFlagsNone: Int = 0

    const val ObjectFlagsClass: Int = 1 shl 0

    const val ObjectFlagsInterface: Int = 1 shl 1

    const val ObjectFlagsReference: Int = 1 shl 2

    const val ObjectFlagsTuple: Int = 1 shl 3

    const val ObjectFlagsAnonymous: Int = 1 shl 4

    const val ObjectFlagsMapped: Int = 1 shl 5

    const val ObjectFlagsInstantiated: Int = 1 shl 6

    const val ObjectFlagsObjectLiteral: Int = 1 shl 7

    const val ObjectFlagsEvolvingArray: Int = 1 shl 8

    const val ObjectFlagsObjectLiteralPatternWithComputedProperties: Int = 1 shl 9

    const val ObjectFlagsReverseMapped: Int = 1 shl 10

    const val ObjectFlagsJsxAttributes: Int = 1 shl 11

    const val ObjectFlagsJSLiteral: Int = 1 shl 12

    const val ObjectFlagsFreshLiteral: Int = 1 shl 13

    const val ObjectFlagsArrayLiteral: Int = 1 shl 14

    const val ObjectFlagsPrimitiveUnion: Int = 1 shl 15

    const val ObjectFlagsContainsWideningType: Int = 1 shl 16

    const val ObjectFlagsContainsObjectOrArrayLiteral: Int = 1 shl 17

    const val ObjectFlagsNonInferrableType: Int = 1 shl 18

    const val ObjectFlagsCouldContainTypeVariablesComputed: Int = 1 shl 19

    const val ObjectFlagsCouldContainTypeVariables: Int = 1 shl 20

    const val ObjectFlagsMembersResolved: Int = 1 shl 21
  }
}
