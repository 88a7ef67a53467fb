/*
 * Decides whether a string argument of a PHP call should get file references because the called
 * parameter carries the FileReference attribute. The cheap check mayContributeFileReferences
 * compares the lowercased call name with a project-wide set of owner names. That set is built from
 * the attribute stub index and cached until that index changes. Only if the check passes does
 * isFileReferenceParameter resolve the call targets and look for the attribute on the mapped
 * parameter. PATTERN selects the string literals that can be such arguments, and isAbsolutePath
 * tests path text independent of separator style.
 */
package com.jetbrains.php.lang

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.ModificationTracker
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.stubs.StubIndex
import com.intellij.psi.stubs.StubIndexImpl
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.PathUtil
import com.intellij.util.indexing.DumbModeAccessType
import com.jetbrains.php.PhpWorkaroundUtil
import com.jetbrains.php.lang.inspections.type.PhpParamsInspection
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ClassReference
import com.jetbrains.php.lang.psi.elements.ConcatenationExpression
import com.jetbrains.php.lang.psi.elements.Function
import com.jetbrains.php.lang.psi.elements.FunctionReference
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.ParameterList
import com.jetbrains.php.lang.psi.elements.ParameterListOwner
import com.jetbrains.php.lang.psi.elements.PhpAttribute
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpReference
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.stubs.indexes.PhpAttributeIndex

/**
 * Whether the argument at [selectedIndex] of [parametersOwner] maps to a parameter
 * marked with the FileReference attribute.
 */
fun isFileReferenceParameter(parametersOwner: ParameterListOwner, selectedIndex: Int): Boolean {
  // The name filter runs first, so the costly resolve below happens only for calls whose name
  // could match an attributed parameter.
  if (!mayContributeFileReferences(parametersOwner)) return false

  return resolveFileReferenceAttributes(parametersOwner, selectedIndex).isNotEmpty()
}

internal fun resolveFileReferenceAttributes(parameterListOwner: ParameterListOwner, argumentIndex: Int): List<PhpAttribute> {
  // A negative index has no mapped argument, so nothing is resolved.
  if (argumentIndex < 0) return emptyList()

  val project = parameterListOwner.project
  // Resolving call targets needs indexes, so in dumb mode this returns no attributes instead of
  // resolving.
  if (DumbService.isDumb(project)) return emptyList()

  val functionReference = PhpWorkaroundUtil.getFunctionReferenceToResolve(parameterListOwner) ?: return emptyList()
  // Each resolved candidate contributes at most one attribute, the first on its mapped parameter.
  // Candidates whose argument maps to no parameter, or whose parameter lacks the attribute, are
  // dropped. So two targets can yield zero, one or two entries.
  return PhpWorkaroundUtil.resolveTargetFunctions(functionReference).mapNotNull { candidateFunction ->
    PhpParamsInspection.getMappedParam(
      parameterListOwner.parameters.asList(),
      candidateFunction.parameters.asList(),
      argumentIndex
    )?.getAttributes(FILE_REFERENCE_ATTR_FQN)?.firstOrNull()
  }
}

/**
 * Lightweight check that avoids attribute resolution.
 *
 * Returns false when the Registry flag is off or when the referenced name
 * doesn't appear among the owners of FileReference attributes in the project.
 */
fun mayContributeFileReferences(owner: ParameterListOwner): Boolean {
  // The feature stays off unless this Registry key is enabled.
  if (!Registry.`is`(FILE_REFERENCE_REGISTRY_KEY)) return false

  val function = PhpWorkaroundUtil.getFunctionReferenceToResolve(owner) ?: return false
  val fileReferenceOwners = getFileReferenceOwners(owner.project)
  // An empty owner set means no attributed parameter exists, so the call is rejected without any
  // name lookup.
  if (fileReferenceOwners.isEmpty) return false
  return canResolveToFunctionWithAttribute(function, fileReferenceOwners)
}

private fun canResolveToFunctionWithAttribute(reference: PhpReference, fileReferenceOwners: FileReferenceOwners): Boolean {
  // Owner names are stored lowercased, so the lookup lowercases too, in line with PHP's
  // case-insensitive function and class names.
  val name = reference.name?.let { StringUtil.toLowerCase(it) }
  // A nameless function reference can match only if some closure parameter carries the attribute.
  // Nameless references of other kinds never match.
  if (name.isNullOrEmpty()) return reference is FunctionReference && fileReferenceOwners.hasAnonymousOwner

  // Each reference kind checks only its own set. For example, a ClassReference named Foo matches
  // when some Foo::__construct parameter was indexed.
  return when (reference) {
    is MethodReference -> name in fileReferenceOwners.methodNames
    is FunctionReference -> name in fileReferenceOwners.functionNames
    is ClassReference -> name in fileReferenceOwners.constructorClassNames
    else -> false
  }
}

private fun getFileReferenceOwners(project: Project): FileReferenceOwners {
  return CachedValuesManager.getManager(project).getCachedValue(project, CACHED_FILE_REFERENCE_ATTRIBUTE_OWNERS_KEY, {
    CachedValueProvider.Result.create(
      DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(ThrowableComputable {
        computeFileReferenceOwners(project)
      }),
      getPhpAttributeIndexModificationTracker(project)
    )
  }, false)
}

private fun computeFileReferenceOwners(project: Project): FileReferenceOwners {
  val methodNames = mutableSetOf<String>()
  val functionNames = mutableSetOf<String>()
  val constructorClassNames = mutableSetOf<String>()
  var hasAnonymousOwner = false

  // Walks every FileReference attribute stored under the lowercased FQN, across project and
  // library scope. Each attributed parameter is sorted by its enclosing function.
  StubIndex.getInstance().processElements(
    PhpAttributeIndex.KEY,
    StringUtil.toLowerCase(FILE_REFERENCE_ATTR_FQN),
    project,
    GlobalSearchScope.allScope(project),
    PhpAttribute::class.java
  ) { attribute ->
    PhpPsiUtil.getParentOfClass(attribute.owner as? Parameter, Function::class.java)?.let { function ->
      val functionName = StringUtil.toLowerCase(function.name)
      // Order matters. Closures are checked first because they have no usable name. Constructors
      // come before methods because __construct is itself a Method, yet it is matched by class
      // name.
      when {
        function.isClosure -> hasAnonymousOwner = true
        // A constructor of class Foo is recorded as foo in constructorClassNames, not as a method
        // name.
        functionName == "__construct" -> PhpPsiUtil.getParentOfClass(function, PhpClass::class.java)
          ?.let { constructorClassNames.add(StringUtil.toLowerCase(it.name)) }

        function is Method -> methodNames.add(functionName!!)
        else -> functionNames.add(functionName!!)
      }
    }

    // Returning true keeps the walk going over all attributes.
    true
  }

  return FileReferenceOwners(
    methodNames = methodNames,
    functionNames = functionNames,
    constructorClassNames = constructorClassNames,
    hasAnonymousOwner = hasAnonymousOwner
  )
}

private fun getPhpAttributeIndexModificationTracker(project: Project): ModificationTracker {
  val stubIndex = StubIndex.getInstance()
  // Without the concrete index implementation there is no per-index tracker, so the cache falls
  // back to the DumbService tracker.
  if (stubIndex !is StubIndexImpl) return DumbService.getInstance(project).modificationTracker

  val indexTracker = stubIndex.getIndexModificationTracker(PhpAttributeIndex.KEY, project)
  // The count is read inside ignoreDumbMode, so the tracker can be queried during indexing, just
  // like the cached computation.
  return ModificationTracker {
    DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(ThrowableComputable {
      indexTracker.getModificationCount()
    })
  }
}

private const val FILE_REFERENCE_REGISTRY_KEY = "php.enable.file.reference.attribute.contributor"
private val CACHED_FILE_REFERENCE_ATTRIBUTE_OWNERS_KEY: Key<CachedValue<FileReferenceOwners>> =
  Key.create("php.file.reference.attribute.owners")

/**
 * Matches a literal that is itself an argument, as in foo('a.txt'), or that is one operand of a
 * concatenation argument, as in foo($dir . '/a.txt'). More deeply nested literals are not matched.
 */
@JvmField
internal val PATTERN: ElementPattern<StringLiteralExpression> = StandardPatterns.or(
  PlatformPatterns.psiElement(StringLiteralExpression::class.java)
    .withParent(ParameterList::class.java),

  PlatformPatterns.psiElement(StringLiteralExpression::class.java)
    .withParent(ConcatenationExpression::class.java)
    .withSuperParent(2, ParameterList::class.java)
)

/**
 * Separators are normalized first, so Windows-style and Unix-style absolute paths are judged alike
 * on any host OS.
 */
internal fun String.isAbsolutePath(): Boolean =
  OSAgnosticPathUtil.isAbsolute(PathUtil.toSystemIndependentName(this))
