/*
 * Converts TypeScript compiler type objects into the IDE's TSType and JSType model, and maps
 * compiler declarations back to PSI elements in the project. Both toTSType overloads use the same
 * table keyed on the exact flag set. One wraps plain Type snapshots, and the other wraps
 * TscRefreshableType handles in refreshable implementations; the JSType entry points build on the
 * second. findPsiElement climbs from a declaration to its source file and resolves that file
 * through the type-evaluation support. It then turns the compiler's line/character range into
 * document offsets and picks the PSI node covering that span. Every lookup failure goes through
 * logErrorAndReturnNull, which logs the failure and yields null.
 */
package com.intellij.lang.typescript.tsc

import com.intellij.javascript.types.TSType
import com.intellij.javascript.types.TSTypeFlags
import com.intellij.javascript.types.impl.TSAnyTypeImpl
import com.intellij.javascript.types.impl.TSBigIntLiteralTypeImpl
import com.intellij.javascript.types.impl.TSBigIntTypeImpl
import com.intellij.javascript.types.impl.TSBooleanLiteralTypeImpl
import com.intellij.javascript.types.impl.TSBooleanTypeImpl
import com.intellij.javascript.types.impl.TSConditionalTypeImpl
import com.intellij.javascript.types.impl.TSESSymbolTypeImpl
import com.intellij.javascript.types.impl.TSEnumNumberLiteralTypeImpl
import com.intellij.javascript.types.impl.TSEnumStringLiteralTypeImpl
import com.intellij.javascript.types.impl.TSEnumTypeImpl
import com.intellij.javascript.types.impl.TSIndexTypeImpl
import com.intellij.javascript.types.impl.TSIndexedAccessTypeImpl
import com.intellij.javascript.types.impl.TSIntersectionTypeImpl
import com.intellij.javascript.types.impl.TSNeverTypeImpl
import com.intellij.javascript.types.impl.TSNonPrimitiveTypeImpl
import com.intellij.javascript.types.impl.TSNullTypeImpl
import com.intellij.javascript.types.impl.TSNumberLiteralTypeImpl
import com.intellij.javascript.types.impl.TSNumberTypeImpl
import com.intellij.javascript.types.impl.TSObjectTypeImpl
import com.intellij.javascript.types.impl.TSStringLiteralTypeImpl
import com.intellij.javascript.types.impl.TSStringTypeImpl
import com.intellij.javascript.types.impl.TSSubstitutionTypeImpl
import com.intellij.javascript.types.impl.TSTemplateLiteralTypeImpl
import com.intellij.javascript.types.impl.TSTypeParameterTypeImpl
import com.intellij.javascript.types.impl.TSUndefinedTypeImpl
import com.intellij.javascript.types.impl.TSUnionTypeImpl
import com.intellij.javascript.types.impl.TSUniqueESSymbolTypeImpl
import com.intellij.javascript.types.impl.TSUnknownTypeImpl
import com.intellij.javascript.types.impl.TSVoidTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSBigIntLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSBigIntRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSBooleanLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSBooleanRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSESSymbolRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSEnumNumberLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSEnumRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSEnumStringLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSIndexRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSIndexedAccessRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSIntersectionRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSNeverRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSNonPrimitiveRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSNullRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSNumberLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSNumberRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.buildJSTypeSource
import com.intellij.javascript.types.impl.refreshable.TSStringLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSStringRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSSubstitutionRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSTemplateLiteralRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSTypeParameterRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSUndefinedRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSUnionRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSUniqueESSymbolRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSUnknownRefreshableTypeImpl
import com.intellij.javascript.types.impl.refreshable.TSVoidRefreshableTypeImpl
import com.intellij.javascript.util.JSTooFrequentExceptionLogger
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment
import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.lang.javascript.JSTokenTypes
import com.intellij.lang.javascript.psi.JSDefinitionExpression
import com.intellij.lang.javascript.psi.JSFieldVariable
import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass
import com.intellij.lang.javascript.psi.types.JSAnyType
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory
import com.intellij.lang.javascript.psi.types.TypeScriptJSFunctionTypeImpl
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericDeclarationTypeImpl
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericParameterImpl
import com.intellij.lang.javascript.service.JSLanguageServiceUtil
import com.intellij.lang.typescript.compiler.assertTscReadAction
import com.intellij.lang.typescript.tsc.gen.ConditionalType
import com.intellij.lang.typescript.tsc.gen.Declaration
import com.intellij.lang.typescript.tsc.gen.IndexType
import com.intellij.lang.typescript.tsc.gen.IndexedAccessType
import com.intellij.lang.typescript.tsc.gen.IntersectionType
import com.intellij.lang.typescript.tsc.gen.IntrinsicType
import com.intellij.lang.typescript.tsc.gen.LiteralType
import com.intellij.lang.typescript.tsc.gen.NumberLiteralType
import com.intellij.lang.typescript.tsc.gen.ObjectType
import com.intellij.lang.typescript.tsc.gen.Signature
import com.intellij.lang.typescript.tsc.gen.SourceFile
import com.intellij.lang.typescript.tsc.gen.StringLiteralType
import com.intellij.lang.typescript.tsc.gen.SubstitutionType
import com.intellij.lang.typescript.tsc.gen.TemplateLiteralType
import com.intellij.lang.typescript.tsc.gen.Type
import com.intellij.lang.typescript.tsc.gen.TypeBase
import com.intellij.lang.typescript.tsc.gen.TypeObjectProperty
import com.intellij.lang.typescript.tsc.gen.TypeParameter
import com.intellij.lang.typescript.tsc.gen.UnionType
import com.intellij.lang.typescript.tsc.gen.getIdeTypeCheckerContext
import com.intellij.lang.typescript.tsc.gen.isSourceFile
import com.intellij.lang.typescript.tsc.refreshable.TscFreshDeclaration
import com.intellij.lang.typescript.tsc.refreshable.TscRefreshableObject
import com.intellij.lang.typescript.tsc.refreshable.TscRefreshableSignature
import com.intellij.lang.typescript.tsc.refreshable.TscRefreshableType
import com.intellij.lang.typescript.tsc.types.TypeScriptCompilerConditionalTypeImpl
import com.intellij.lang.typescript.tsc.types.TypeScriptCompilerObjectTypeImpl
import com.intellij.lang.typescript.tsc.types.TypeScriptCompilerSymbolType
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NotNullLazyValue
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.getElementType
import com.intellij.util.getApplication
import com.intellij.util.AstLoadingFilter
import com.intellij.util.concurrency.annotations.RequiresReadLock

/**
 * One instance per project; the project is handed to every created type wrapper so each one
 * resolves against this project.
 */
@Service(Service.Level.PROJECT)
internal class TypeScriptCompilerTypeConverter(
  private val project: Project,
) {

  /**
   * Dispatches on flag equality rather than on has(), so only the exact combinations listed are
   * recognised. For example, stringLiteral alone gives TSStringLiteralTypeImpl, while
   * stringLiteral|enumLiteral gives TSEnumStringLiteralTypeImpl, and any other extra bit falls
   * through to the logged else branch. Returns null for the "error" intrinsic, for stringMapping
   * and for unrecognised flags.
   */
  fun toTSType(tscType: Type): TSType? {
    // Precondition: this overload reads the raw compiler object directly, so it must run inside
    // the read action that assertTscReadAction checks.
    assertTscReadAction()
    val flags = tscType.flags
    return when {
      flags == TSTypeFlags.any -> {
        // An any-flagged intrinsic whose intrinsicName is "error" becomes null instead of
        // TSAnyTypeImpl, so callers see no type at all; the warning is emitted only in unit test
        // mode.
        if (flags.has(TSTypeFlags.intrinsic) && (tscType as TypeBase).data[TypeObjectProperty.intrinsicName] == "error") {
          if (getApplication().isUnitTestMode) {
            logger<TypeScriptCompilerTypeConverter>().warn("Server returned error type. The project can be misconfigured.")
          }
          null
        }
        else TSAnyTypeImpl
      }
      flags == TSTypeFlags.unknown -> TSUnknownTypeImpl(tscType, project)
      flags == TSTypeFlags.string -> TSStringTypeImpl(tscType, project)
      flags == TSTypeFlags.number -> TSNumberTypeImpl(tscType, project)
      // Both a bare boolean and boolean|union map to the boolean type, so a boolean reported as a
      // union of its two literals does not become TSUnionTypeImpl.
      flags == TSTypeFlags.boolean || flags == TSTypeFlags.boolean.or(TSTypeFlags.union) -> TSBooleanTypeImpl(tscType, project)
      flags == TSTypeFlags.enum -> TSEnumTypeImpl(tscType, project)
      flags == TSTypeFlags.bigInt -> TSBigIntTypeImpl(tscType, project)
      // The casts in these branches rely on the flags matching the concrete compiler class; a
      // mismatch throws ClassCastException here rather than returning null.
      flags == TSTypeFlags.stringLiteral -> TSStringLiteralTypeImpl(tscType as StringLiteralType, project)
      flags == TSTypeFlags.stringLiteral.or(TSTypeFlags.enumLiteral) -> TSEnumStringLiteralTypeImpl(tscType as StringLiteralType, project)
      flags == TSTypeFlags.numberLiteral -> TSNumberLiteralTypeImpl(tscType as NumberLiteralType, project)
      flags == TSTypeFlags.numberLiteral.or(TSTypeFlags.enumLiteral) -> TSEnumNumberLiteralTypeImpl(tscType as NumberLiteralType, project)
      // A boolean literal carrying enumLiteral maps to the plain boolean literal type; only string
      // and number literals have an enum variant.
      flags == TSTypeFlags.booleanLiteral || flags == TSTypeFlags.booleanLiteral.or(TSTypeFlags.enumLiteral) -> {
        TSBooleanLiteralTypeImpl(tscType, project)
      }
      flags == TSTypeFlags.bigIntLiteral -> TSBigIntLiteralTypeImpl(tscType as LiteralType, project)
      flags == TSTypeFlags.ESSymbol -> TSESSymbolTypeImpl(tscType, project)
      flags == TSTypeFlags.void -> TSVoidTypeImpl(tscType, project)
      flags == TSTypeFlags.undefined -> TSUndefinedTypeImpl(tscType, project)
      flags == TSTypeFlags.`null` -> TSNullTypeImpl(tscType, project)
      flags == TSTypeFlags.never -> TSNeverTypeImpl(tscType, project)
      flags == TSTypeFlags.uniqueESSymbol -> TSUniqueESSymbolTypeImpl(tscType, project)
      flags == TSTypeFlags.typeParameter -> TSTypeParameterTypeImpl(tscType as TypeParameter, project)
      flags == TSTypeFlags.`object` -> TSObjectTypeImpl(tscType as ObjectType, project)
      // A union that also carries enumLiteral, such as a union of enum members, is converted as an
      // ordinary union.
      flags == TSTypeFlags.union || flags == TSTypeFlags.union.or(TSTypeFlags.enumLiteral) -> TSUnionTypeImpl(tscType as UnionType, project)
      flags == TSTypeFlags.intersection -> TSIntersectionTypeImpl(tscType as IntersectionType, project)
      flags == TSTypeFlags.index -> TSIndexTypeImpl(tscType as IndexType, project)
      flags == TSTypeFlags.indexedAccess -> TSIndexedAccessTypeImpl(tscType as IndexedAccessType, project)
      flags == TSTypeFlags.conditional -> TSConditionalTypeImpl(tscType as ConditionalType, project)
      flags == TSTypeFlags.substitution -> TSSubstitutionTypeImpl(tscType as SubstitutionType, project)
      flags == TSTypeFlags.nonPrimitive -> TSNonPrimitiveTypeImpl(tscType as IntrinsicType, project)
      flags == TSTypeFlags.templateLiteral -> TSTemplateLiteralTypeImpl(tscType as TemplateLiteralType, project)
      // Returns null without logging, unlike the else branch below.
      flags == TSTypeFlags.stringMapping -> null // not supported
      else -> {
        // Any flag set not matched above, including combinations of known bits, is logged as an
        // error and converted to null.
        logger<TypeScriptCompilerTypeConverter>().error("Unknown TypeScript compiler type with flags ${tscType.flags}")
        null
      }
    }
  }

  /**
   * Same flag table and the same null cases as the overload above, but every result wraps the
   * refreshable handle rather than a snapshot. Object and conditional types use the
   * TypeScriptCompiler* implementations. This overload does not call assertTscReadAction.
   */
  fun toTSType(tscType: TscRefreshableType<*>): TSType? {
    val flags = tscType.flags
    return when {
      flags == TSTypeFlags.any -> {
        // The intrinsic name is read through the handle's current value.
        if (flags.has(TSTypeFlags.intrinsic) && (tscType.value as TypeBase).data[TypeObjectProperty.intrinsicName] == "error") {
          if (getApplication().isUnitTestMode) {
            logger<TypeScriptCompilerTypeConverter>().warn("Server returned error type. The project can be misconfigured.")
          }
          null
        }
        else TSAnyTypeImpl
      }
      flags == TSTypeFlags.unknown -> TSUnknownRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.string -> TSStringRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.number -> TSNumberRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.boolean || flags == TSTypeFlags.boolean.or(TSTypeFlags.union) -> TSBooleanRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.enum -> TSEnumRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.bigInt -> TSBigIntRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.stringLiteral -> TSStringLiteralRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.stringLiteral.or(TSTypeFlags.enumLiteral) -> TSEnumStringLiteralRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.numberLiteral -> TSNumberLiteralRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.numberLiteral.or(TSTypeFlags.enumLiteral) -> TSEnumNumberLiteralRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.booleanLiteral || flags == TSTypeFlags.booleanLiteral.or(TSTypeFlags.enumLiteral) -> {
        TSBooleanLiteralRefreshableTypeImpl(tscType, project)
      }
      flags == TSTypeFlags.bigIntLiteral -> TSBigIntLiteralRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.ESSymbol -> TSESSymbolRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.void -> TSVoidRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.undefined -> TSUndefinedRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.`null` -> TSNullRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.never -> TSNeverRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.uniqueESSymbol -> TSUniqueESSymbolRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.typeParameter -> TSTypeParameterRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.`object` -> {
        // fails fast when the value is not of the expected kind
        tscType.value as ObjectType
        // The generic cast below is erased and unchecked at runtime, so the check on the previous
        // line is what surfaces a wrong value kind here instead of later inside the wrapper.
        @Suppress("UNCHECKED_CAST")
        TypeScriptCompilerObjectTypeImpl(tscType as TscRefreshableType<ObjectType>, project)
      }
      flags == TSTypeFlags.union || flags == TSTypeFlags.union.or(TSTypeFlags.enumLiteral) -> {
        // Same eager kind check as for object types, before the unchecked generic cast.
        tscType.value as UnionType
        @Suppress("UNCHECKED_CAST")
        TSUnionRefreshableTypeImpl(tscType as TscRefreshableType<UnionType>, project)
      }
      flags == TSTypeFlags.intersection -> {
        // Same eager kind check, here for intersection types.
        tscType.value as IntersectionType
        @Suppress("UNCHECKED_CAST")
        TSIntersectionRefreshableTypeImpl(tscType as TscRefreshableType<IntersectionType>, project)
      }
      flags == TSTypeFlags.index -> TSIndexRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.indexedAccess -> TSIndexedAccessRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.conditional -> {
        // Besides the kind check, the conditional wrapper also receives a JSTypeSource built from
        // the handle and the project.
        tscType.value as ConditionalType
        @Suppress("UNCHECKED_CAST")
        TypeScriptCompilerConditionalTypeImpl(tscType as TscRefreshableType<ConditionalType>, project, buildJSTypeSource(tscType, project))
      }
      flags == TSTypeFlags.substitution -> TSSubstitutionRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.nonPrimitive -> TSNonPrimitiveRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.templateLiteral -> TSTemplateLiteralRefreshableTypeImpl(tscType, project)
      flags == TSTypeFlags.stringMapping -> null // not supported
      else -> {
        logger<TypeScriptCompilerTypeConverter>().error("Unknown TypeScript compiler type with flags ${tscType.flags}")
        null
      }
    }
  }

  /**
   * Null whenever toTSType returns null, for example for stringMapping or the error intrinsic.
   */
  fun toJSType(tscType: TscRefreshableType<*>): JSType? {
    return toTSType(tscType)?.asJSType()
  }

  @RequiresReadLock
  fun findPsiElement(declaration: Declaration, debugInfoSource: Any): PsiElement? {
    val range = declaration.getRange()
    // The sequence starts at the declaration itself, so a declaration that is a source file finds
    // itself. A refreshable fresh declaration is converted with asSourceFile.
    val sourceFile = generateSequence(declaration) { it.parent }
                       .firstOrNull { node -> node.isSourceFile() }
                       ?.let { node ->
                         when (node) {
                           is TscFreshDeclaration -> node.asSourceFile()
                           is SourceFile -> node
                           else -> null
                         }
                       } ?: return range?.let {
      // Reached only when no source file was found; this is logged only when the declaration has a
      // range, otherwise null is returned silently.
      logErrorAndReturnNull(declaration, null, debugInfoSource, "Cannot find SourceFile.")
    }

    // The type-evaluation support must be a TypeScriptServiceEvaluationSupportBase; any other
    // implementation throws ClassCastException here.
    val tsSupport = sourceFile.getIdeTypeCheckerContext().typeEvaluationSupport as TypeScriptServiceEvaluationSupportBase

    // Blocks for at most the short service timeout while the support resolves the compiler's file
    // name to a local VirtualFile.
    val virtualFile = JSLanguageServiceUtil.awaitFuture(tsSupport.findLocalFileByPath(sourceFile.fileName),
                                                        JSLanguageServiceUtil.getShortTimeout()) ?: return when {
      // A substring test, so a ".zip/" segment anywhere in the path qualifies; every other
      // unresolved path is logged through the virtual-file logger.
      sourceFile.fileName.contains(".zip/") -> {
        // files inside archives are skipped without an error
        null
      }
      else -> {
        logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Cannot locate VirtualFile.", VIRTUAL_FILE_NOT_FOUND_LOGGER)
      }
    }

    val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return logErrorAndReturnNull(
      declaration, tsSupport, debugInfoSource, "Cannot find PsiFile.", PSI_FILE_NOT_FOUND_LOGGER
    )

    // A source-file declaration maps to the whole PsiFile; this check comes before the range check
    // because such declarations need no range.
    if (declaration.isSourceFile()) {
      return psiFile
    }

    if (range == null) {
      return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Range is null for non-SourceFile declaration.")
    }

    // The document supplies the line table needed to turn line/character positions into absolute
    // offsets.
    val document = PsiDocumentManager.getInstance(project).getDocument(psiFile)
                   ?: return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Cannot load document.")

    val convertedPos = try {
      document.getLineStartOffset(range.start.line) + range.start.character
    }
    catch (e: IndexOutOfBoundsException) {
      return logErrorAndReturnNull(
        declaration, tsSupport, debugInfoSource, "Invalid range start: ${range.start}. ${e.message}", DOCUMENT_MISMATCH_LOGGER
      )
    }
    // Rejects a character past the end of its line, such as offset 60 on a line ending at 52. This
    // happens when the compiler saw different text than the IDE document.
    if (document.getLineEndOffset(range.start.line) < convertedPos) {
      return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Invalid range start: ${range.start}.", DOCUMENT_MISMATCH_LOGGER)
    }
    val convertedEnd = try {
      // The end position is converted the same way as the start.
      document.getLineStartOffset(range.end.line) + range.end.character
    }
    catch (e: IndexOutOfBoundsException) {
      return logErrorAndReturnNull(
        declaration, tsSupport, debugInfoSource, "Invalid range end: ${range.end}. ${e.message}", DOCUMENT_MISMATCH_LOGGER
      )
    }
    // Same per-line bound check as for the start.
    if (document.getLineEndOffset(range.end.line) < convertedEnd) {
      return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Invalid range end: ${range.end}.", DOCUMENT_MISMATCH_LOGGER)
    }
    // Forces AST loading for this file, because findElementAt below needs the parsed tree.
    val (elementAtStartPos, elementAtEndPos) = AstLoadingFilter.forceAllowTreeLoading(psiFile) {
      // The end lookup uses convertedEnd - 1, so the end offset is treated as exclusive and the
      // last character inside the range is probed.
      if (tsSupport.supportsTypeScriptInInjections) {
        val injectedManager = InjectedLanguageManager.getInstance(project)
        val injectedFile1 = injectedManager.findInjectedElementAt(psiFile, convertedPos)
        val injectedFile2 = injectedManager.findInjectedElementAt(psiFile, convertedEnd - 1)
        // Injected elements are used only when both ends fall inside the same injected file;
        // otherwise the lookup falls back to the host file.
        if (injectedFile1 != null && injectedFile2 != null && injectedFile1.containingFile == injectedFile2.containingFile) {
          return@forceAllowTreeLoading Pair(injectedFile1, injectedFile2)
        }
      }
      Pair(psiFile.findElementAt(convertedPos), psiFile.findElementAt(convertedEnd - 1))
    }
    if (elementAtStartPos == null) {
      return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Cannot find elementAtStartPos, convertedPos: $convertedPos.")
    }
    if (elementAtEndPos == null) {
      return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Cannot find elementAtEndPos, convertedEnd: $convertedEnd.")
    }
    // When the start lands on whitespace or a comment, the next code leaf is used, so leading
    // trivia inside the range are ignored.
    val startEl = when (elementAtStartPos) {
      is PsiWhiteSpace, is PsiComment -> PsiTreeUtil.nextCodeLeaf(elementAtStartPos)
      else -> elementAtStartPos
    } ?: return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Cannot find startEl.")

    // When the range ends on a trailing ';' or ',', the previous sibling is used so the delimiter
    // is excluded. If there is no previous sibling, the delimiter itself is kept.
    val endSkipDelimiters = when (elementAtEndPos.getElementType()) {
      JSTokenTypes.SEMICOLON, JSTokenTypes.COMMA -> elementAtEndPos.prevSibling ?: elementAtEndPos
      else -> elementAtEndPos
    }
    // When the end lands on whitespace or a comment, the walk goes backward to the last code
    // element; failing to find one is logged through its own logger.
    val endElem = when (endSkipDelimiters) {
      is PsiWhiteSpace, is PsiComment -> PsiTreeUtil.skipWhitespacesAndCommentsBackward(endSkipDelimiters)
        ?: return logErrorAndReturnNull(
          declaration, tsSupport, debugInfoSource, "Cannot find endSkipWs.", CANNOT_FIND_END_ELEMENT_LOGGER
        )
      else -> endSkipDelimiters
    }
    // The end candidate may be a composite sibling, so its deepest last leaf is taken; the common
    // parent is then computed from two leaves.
    val endEl = PsiTreeUtil.getDeepestLast(endElem)
    val rawCommonParent = PsiTreeUtil.findCommonParent(startEl, endEl)
                          ?: return logErrorAndReturnNull(declaration, tsSupport, debugInfoSource, "Cannot find rawCommonParent.")
    // The common parent is often a bare token; skipLeafs and adaptTarget lift it to the
    // declaration-level node callers expect.
    val nonLeafTarget = skipLeafs(rawCommonParent)
    return adaptTarget(nonLeafTarget)
  }

  /**
   * Climbs while the parent covers exactly the same text range and is a reference expression,
   * property, field variable or definition expression. For example, an identifier leaf "foo" whose
   * parent reference expression spans only "foo" becomes that reference expression. The climb
   * stops at the first wider parent or parent of another kind.
   */
  private fun skipLeafs(element: PsiElement): PsiElement {
    var current = element
    while (true) {
      val parent = current.parent
      if (parent.textRange == current.textRange
          && (parent is JSReferenceExpression
              || parent is JSProperty
              || parent is JSFieldVariable
              || parent is JSDefinitionExpression)
      ) {
        // climb while the parent covers exactly the same text
        current = parent
      }
      else {
        break
      }
    }
    return current
  }

  /**
   * Only two shapes are rewritten: an export default whose named element is a class yields the
   * class, and a field statement declaring exactly one variable yields that variable. A statement
   * declaring several variables is returned unchanged.
   */
  private fun adaptTarget(element: PsiElement): PsiElement {
    // prefer the exported class or the single field variable over their wrapping statement
    if (element is ES6ExportDefaultAssignment) {
      if (element.namedElement is TypeScriptClass) return element.namedElement!!
    }
    if (element is ES6FieldStatementImpl && element.variables.size == 1) {
      return element.variables[0]
    }

    return element
  }

  /**
   * Builds a function type for a signature. The declaration's PSI supplies the type source, the
   * parameter symbols supply the parameters, and the type parameters, defaults and resolved return
   * type are converted through toJSType.
   */
  fun toJSType(signature: TscRefreshableSignature): JSType {
    val declaration = signature.declaration
    val declarationElement = declaration?.let { findPsiElement(it, signature) }

    val parameters = signature.getSymbols(Signature::parameters).map { parameterSymbol ->
      var optional = false
      var rest = false
      // Optional and rest are read from PSI only when the symbol has exactly one declaration and
      // it resolves to a JSParameter; otherwise both stay false.
      parameterSymbol.declarations?.singleOrNull()?.let { paramDecl ->
        val parameter = findPsiElement(paramDecl, signature)
        if (parameter is JSParameter) {
          optional = parameter.isOptional
          rest = parameter.isRest
        }
      }
      val symbolType = TypeScriptCompilerSymbolType(parameterSymbol, project)
      val parameterType = when {
        // A rest parameter's symbol type is wrapped in JSRestTypeImpl, reusing the symbol type's
        // own source.
        rest -> JSRestTypeImpl(symbolType, symbolType.source)
        else -> symbolType
      }
      JSParameterTypeDecoratorImpl(parameterSymbol.escapedName, parameterType, optional, rest, true)
    }
    // Only type parameters that convert to TypeScriptGenericParameterImpl are kept; others are
    // dropped silently. A missing list becomes empty. An explicit default is preferred over the
    // resolved default, and it is converted lazily, once and atomically.
    val typeParameters = signature.tryGetTypesOrdered(Signature::typeParameters)?.mapNotNull { typeParameter ->
      val jsType = toJSType(typeParameter)
      (jsType as? TypeScriptGenericParameterImpl)?.let { impl ->
        TypeScriptGenericDeclarationTypeImpl(
          impl.genericId,
          impl.constraintType?.let { NotNullLazyValue.createConstantValue(it) },
          (typeParameter.tryGetType(TypeParameter::default) ?: typeParameter.tryGetType(TypeParameter::resolvedDefaultType))
            ?.let { defaultType ->
              NotNullLazyValue.atomicLazy {
                // If the default type cannot be converted, any is used, carrying the type
                // parameter's own source.
                toJSType(defaultType) ?: JSAnyType.get(impl.source)
              }
            },
          JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED,
          impl.isConst
        )
      }
    } ?: emptyList()
    // Without a resolved declaration element, the signature gets the empty explicitly-declared
    // TypeScript source.
    val source = declarationElement?.let { JSTypeSourceFactory.createTypeSource(it, true) } ?: JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED

    // The return type is null when the signature has no resolved return type or when it cannot be
    // converted.
    val returnType = signature.tryGetType(Signature::resolvedReturnType)?.let { toJSType(it) }

    return when {
      // A generic function type is built only when at least one type parameter survived the
      // filtering above.
      typeParameters.isNotEmpty() -> TypeScriptJSFunctionTypeImpl(source, typeParameters, parameters, null, returnType)
      else -> JSFunctionTypeImpl(source, parameters, returnType)
    }
  }

  /**
   * Null input gives null. If any argument fails to convert, the non-local return makes the whole
   * result an empty list. For example, [string, stringMapping] gives [] because the second
   * argument converts to null.
   */
  fun convertTypeArguments(typeArguments: List<TscRefreshableType<*>>?): List<JSType>? {
    return typeArguments?.map {
      toJSType(it) ?: return emptyList()
    }
  }

  /**
   * Each JSTooFrequentExceptionLogger serves one failure kind in findPsiElement; failures without
   * a dedicated logger go straight to LOG.error.
   */
  companion object {
    val LOG = Logger.getInstance(TypeScriptCompilerTypeConverter::class.java)
    private val VIRTUAL_FILE_NOT_FOUND_LOGGER = JSTooFrequentExceptionLogger(LOG)
    private val PSI_FILE_NOT_FOUND_LOGGER = JSTooFrequentExceptionLogger(LOG)
    private val DOCUMENT_MISMATCH_LOGGER = JSTooFrequentExceptionLogger(LOG)
    private val CANNOT_FIND_END_ELEMENT_LOGGER = JSTooFrequentExceptionLogger(LOG)

    /**
     * Always returns null, so callers can write "return logErrorAndReturnNull(...)". The message
     * lists the declaration, the cause, the language service class name and the source object.
     */
    private fun logErrorAndReturnNull(
      declaration: Declaration,
      tsSupport: TypeScriptServiceEvaluationSupportBase?,
      debugInfoSource: Any,
      cause: String,
      exceptionLogger: JSTooFrequentExceptionLogger? = null,
    ): PsiElement? {
      // A refreshable handle is unwrapped to its current value so the message shows the underlying
      // compiler object.
      @Suppress("USELESS_CAST")
      val causeSource = (debugInfoSource as? TscRefreshableObject)?.value ?: debugInfoSource
      val msg = """
        |Failed to find PsiElement for declaration:
        |$declaration
        |$cause
        |Language service: ${tsSupport?.service?.javaClass?.simpleName}
        |Source object:
        |$causeSource
        """.trimMargin()
      // Either path attaches a RuntimeException whose message is the cause, so the log entry
      // carries a stack trace of the failing call.
      if (exceptionLogger != null) {
        exceptionLogger.error(msg, RuntimeException(cause))
      }
      else {
        LOG.error(msg, RuntimeException(cause))
      }
      return null
    }
  }
}
