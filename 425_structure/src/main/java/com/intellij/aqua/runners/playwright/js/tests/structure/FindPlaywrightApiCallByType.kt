/*
 * Works out which Playwright test API, if any, a JavaScript or TypeScript reference stands for. It
 * resolves the `test` export of `@playwright/test` and builds a map from PSI elements in that
 * package's type definitions to `PlaywrightTestCallApi` values. The map is cached on the
 * definitions file and cleared on any PSI change. A lookup first tries the navigation elements of
 * the reference's declarations, then the source element of its inferred type. To build the map,
 * the test type, its call signatures, the return type of `extend` and the `mergeTests` return type
 * are marked `DIRECT_CALL`; a name tree made from each API's dotted `methodCall` then drives a
 * walk over the type's properties.
 */
package com.intellij.aqua.runners.playwright.js.tests.structure

import com.intellij.javascript.web.js.WebJSResolveUtil
import com.intellij.lang.javascript.navigation.JSDeclarationEvaluator
import com.intellij.lang.javascript.psi.JSFunctionType
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil
import com.intellij.lang.javascript.psi.types.JSCompositeFunctionPropertySignatureImpl
import com.intellij.lang.javascript.psi.types.recordImpl.JSDelegatePropertySignature
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.asSafely

/**
 * Cache key for the mapping, stored on the definitions file that declares the test type.
 */
private val KEY: Key<CachedValue<MutableMap<PsiElement, PlaywrightTestCallApi>>> = Key.create("findPlaywrightTestCallApiByType")
/**
 * Built on first use and shared by every lookup, since it depends only on the enum entries.
 */
private val PLAYWRIGHT_TEST_CALL_API_STRUCTURE = lazy { createTestApiCallStructure() }

fun findPlaywrightTestCallApiByType(referenceExpression: JSReferenceExpression): PlaywrightTestCallApi? {
    // Any Throwable from reading the containing file makes the lookup return null instead of
    // propagating.
    val referenceFile = try {
        referenceExpression.containingFile
    }
    catch (e: Throwable) {
        return null
    }
    val playwrightTestType = getPlaywrightTestTypeFromDefinitions(referenceFile) ?: return null
    val playwrightTestTypeFile = playwrightTestType.sourceElement?.containingFile ?: return null
    val declarations = JSDeclarationEvaluator.GO_TO_DECLARATION.getDeclarations(referenceExpression) ?: return null
    // The mapping is cached per definitions file, so all references resolving to the same
    // `@playwright/test` definitions share one map.
    val playwrightTestCallsApiMapping = getCachedPlaywrightTestCallsApiMapping(playwrightTestType, playwrightTestTypeFile)
    for (declaration in declarations) {
        // Keys are elements inside the definitions, so each declaration is compared by its
        // navigation element; the first declaration that matches decides the result.
        val api = playwrightTestCallsApiMapping[declaration.navigationElement]
        if (api != null) {
            return api
        }
    }
    // Fallback for references whose declarations are not mapped, such as a variable holding a test
    // object: the source element of the reference's inferred type is looked up instead.
    val elementJSType = JSResolveUtil.getElementJSType(referenceExpression) ?: return null
    return playwrightTestCallsApiMapping[elementJSType.sourceElement]
}

private fun getPlaywrightTestTypeFromDefinitions(scope: PsiElement?): JSType? {
    val variable = WebJSResolveUtil.resolveSymbolFromNodeModule(
        scope,
        "@playwright/test",
        PlaywrightModuleApi.TEST.identifierName,
        TypeScriptVariable::class.java,
    ) ?: return null
    return variable.jsType
}

private fun getPlaywrightMergeTestTypesFromDefinitions(scope: PsiElement?): PlaywrightMergeTestTypes? {
    val mergeTestFunction = WebJSResolveUtil.resolveSymbolFromNodeModule(
        scope,
        "@playwright/test",
        PlaywrightModuleApi.MERGE_TESTS.identifierName,
        TypeScriptFunction::class.java,
    ) ?: return null
    val returnType = mergeTestFunction.returnType ?: return null
    // The alias name comes only from a single named type in the return type; any other return-type
    // shape yields null, so no merged types are added.
    val typeAliasName = (returnType.sourceElement as? TypeScriptSingleType)?.qualifiedTypeName ?: return null
    val typeAlias = WebJSResolveUtil.resolveSymbolFromNodeModule(
        scope,
        "@playwright/test",
        typeAliasName,
        TypeScriptTypeAlias::class.java,
    )
    // The alias may be missing; the return type is still kept so its source element can be mapped.
    return PlaywrightMergeTestTypes(returnType, typeAlias)
}

private fun getCachedPlaywrightTestCallsApiMapping(
    playwrightTestType: JSType,
    playwrightTestTypeFile: PsiFile,
): MutableMap<PsiElement, PlaywrightTestCallApi> {
    // The provider runs only when no valid cached map exists for this file, so
    // `playwrightTestType` from that first call defines the map until the next PSI modification.
    return CachedValuesManager.getCachedValue(playwrightTestTypeFile, KEY, {
        val map = createPlaywrightTestCallsApiMapping(playwrightTestType)
        CachedValueProvider.Result.create(map, PsiModificationTracker.MODIFICATION_COUNT)
    })
}

private fun createPlaywrightTestCallsApiMapping(playwrightTestType: JSType): MutableMap<PsiElement, PlaywrightTestCallApi> {
    val mapping = mutableMapOf<PsiElement, PlaywrightTestCallApi>()
    val sourceElement = playwrightTestType.sourceElement
    // `mergeTests` is resolved from the same definitions file, so its result type is only
    // recognised in the package that declares `test`.
    val mergedTestTypes = getPlaywrightMergeTestTypesFromDefinitions(sourceElement?.containingFile)
    if (mergedTestTypes != null) {
        mergedTestTypes.returnType.sourceElement?.also { mapping[it] = PlaywrightTestCallApi.DIRECT_CALL }
        mergedTestTypes.typeAlias?.typeDeclaration?.navigationElement?.also { mapping[it] = PlaywrightTestCallApi.DIRECT_CALL }
    }
    if (sourceElement != null) {
        mapping[sourceElement] = PlaywrightTestCallApi.DIRECT_CALL
    }
    val playwrightRecordType = playwrightTestType.asRecordType()
    playwrightRecordType.callSignatures.forEach { callSignature ->
        callSignature.functionType.sourceElement?.also { mapping[it] = PlaywrightTestCallApi.DIRECT_CALL }
    }
    // `extend` returns a new test object; mapping its return type's source lets references to
    // extended tests resolve as `DIRECT_CALL`.
    val extendSignature = playwrightRecordType.findPropertySignature("extend")?.jsType?.asSafely<JSFunctionType>()
    extendSignature?.returnType?.sourceElement?.also { mapping[it] = PlaywrightTestCallApi.DIRECT_CALL }
    walkPlaywrightTestTypeLevel(
        playwrightTestType,
        PLAYWRIGHT_TEST_CALL_API_STRUCTURE.value,
        mapping,
    )
    return mapping
}

/**
 * Builds a trie of member names. For example, an entry whose `methodCall` is `describe.only`
 * creates root → `describe` → `only` and stores the entry on the `only` node. Shared prefixes
 * reuse existing nodes.
 */
private fun createTestApiCallStructure(): TestCallApiNode {
    val rootTestCallApiNode = TestCallApiNode()
    PlaywrightTestCallApi.entries.forEach { testCallApi ->
        if (testCallApi != PlaywrightTestCallApi.DIRECT_CALL) {
            val methodCallMembers = testCallApi.methodCall.split(".")
            val lastMethodCallMember = methodCallMembers.last()
            var currentNode = rootTestCallApiNode
            methodCallMembers.forEach { methodCallMember ->
                var methodCallMemberNode = currentNode.findChild(methodCallMember)
                if (methodCallMemberNode == null) {
                    methodCallMemberNode = TestCallApiNode()
                    currentNode.addChildren(methodCallMember, methodCallMemberNode)
                }
                if (methodCallMember == lastMethodCallMember) {
                    methodCallMemberNode.testCallApi = testCallApi
                }
                currentNode = methodCallMemberNode
            }
        }
    }
    return rootTestCallApiNode
}

/**
 * Walks the name trie and the record type together, one level per property name, and writes every
 * mapped source element into `testCallApiMapping`.
 */
private fun walkPlaywrightTestTypeLevel(
    playwrightTestTypeLevel: JSType,
    testCallApiNode: TestCallApiNode,
    testCallApiMapping: MutableMap<PsiElement, PlaywrightTestCallApi>,
) {
    val testTypeLevelRecordType = playwrightTestTypeLevel.asRecordType()
    testCallApiNode.childrenWithNames.forEach { testCallApiWithNameEntry ->
        val testTypePropertySignature = testTypeLevelRecordType.findPropertySignature(testCallApiWithNameEntry.key) ?: return@forEach
        val childTestCallApiNode = testCallApiWithNameEntry.value
        childTestCallApiNode.testCallApi?.also { testCallApi ->
            when (testTypePropertySignature) {
                is JSCompositeFunctionPropertySignatureImpl -> {
                    // A composite signature combines several declarations, such as overloads, so
                    // every one of their source elements gets the same API.
                    testTypePropertySignature.memberSource.allSourceElements.forEach { sourceElement ->
                        testCallApiMapping[sourceElement] = testCallApi
                    }
                }
                is JSDelegatePropertySignature, is TypeScriptPropertySignature -> {
                    // When the property's type is an inline object type, the object itself and
                    // each of its call signatures are mapped, because a call may resolve to
                    // either.
                    val objectSourceElement = testTypePropertySignature.jsType?.sourceElement?.asSafely<TypeScriptObjectType>()
                    if (objectSourceElement != null) {
                        testCallApiMapping[objectSourceElement] = testCallApi
                        objectSourceElement.typeMembers.forEach { typeMember ->
                            if (typeMember is TypeScriptCallSignature) {
                                testCallApiMapping[typeMember.navigationElement] = testCallApi
                            }
                        }
                    }
                    // Only a TypeScript property signature exposes a type declaration whose
                    // navigation element can also be a resolve target.
                    if (testTypePropertySignature is TypeScriptPropertySignature) {
                        testTypePropertySignature.typeDeclaration?.navigationElement?.let { sourceElement ->
                            testCallApiMapping[sourceElement] = testCallApi
                        }
                    }
                }
            }
        }
        // The walk descends into the property's type only when the trie has deeper names under
        // this node, such as `only` under `describe`.
        if (childTestCallApiNode.hasChildren()) {
            testTypePropertySignature.jsType?.also {
                walkPlaywrightTestTypeLevel(it, childTestCallApiNode, testCallApiMapping)
            }
        }
    }
}
