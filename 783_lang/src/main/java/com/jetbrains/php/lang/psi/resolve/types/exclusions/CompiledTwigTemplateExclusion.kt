package com.jetbrains.php.lang.psi.resolve.types.exclusions

import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBuildCachedValuesManager
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.PsiModificationTracker
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.PhpClass

/**
 * Detects compiled Twig template files by their generated code pattern.
 *
 * Twig compiles `.twig` templates to PHP classes with:
 * - Class name: starts with `__TwigTemplate_`
 * - Extends: nothing, `Twig\Template` or `Twig_Template`
 * - Methods: `doDisplay` plus `getTemplateName` or `getDebugInfo`
 *
 * These generated classes are excluded from type inference.
 */
class CompiledTwigTemplateExclusion : PhpTypeInferenceExclusion {

  /**
   * Cached per file and dropped on any PSI modification, because the answer depends on the classes
   * the file declares.
   */
  private val compiledTwigTemplateProvider = StubBuildCachedValuesManager.StubBuildCachedValueProvider<Boolean, PhpFile>("php.compiledTwigTemplate") { file ->
    val isCompiledTwigTemplate = PhpPsiUtil.findClass(file) { phpClass -> isCompiledTwigTemplateClass(phpClass) } != null
    CachedValueProvider.Result.create(isCompiledTwigTemplate, PsiModificationTracker.MODIFICATION_COUNT)
  }

  override fun isExcludedFromTypeInference(context: PsiElement): Boolean {
    // Elements not inside a PHP file are never excluded.
    return (context.containingFile as? PhpFile)?.let { isCompiledTwigTemplateFile(it) } ?: false
  }

  private fun isCompiledTwigTemplateFile(file: PhpFile): Boolean {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(file, compiledTwigTemplateProvider) as Boolean
  }

  private fun isCompiledTwigTemplateClass(phpClass: PhpClass): Boolean {
    // Class name must start with __TwigTemplate_
    val className = phpClass.name
    if (!className.startsWith(TWIG_TEMPLATE_PREFIX)) {
      return false
    }

    // Check that class has the required methods (doDisplay is key indicator)
    // Also check for commonly generated methods as secondary confirmation
    @Suppress("DEPRECATION")
    val hasDisplay = phpClass.findOwnMethodByName(TWIG_DISPLAY_METHOD) != null
    val hasTemplateName = phpClass.findOwnMethodByName(TWIG_GET_TEMPLATE_NAME) != null
    val hasDebugInfo = phpClass.findOwnMethodByName(TWIG_GET_DEBUG_INFO) != null

    // doDisplay is required, plus at least one of getTemplateName or getDebugInfo.
    if (!hasDisplay || (!hasTemplateName && !hasDebugInfo)) {
      return false
    }

    // Additional check: verify it extends nothing, Twig\Template or Twig_Template
    val superClass = phpClass.superFQN
    // A null superFQN means no extends clause; the string comparison is exact and case-sensitive,
    // so any other parent fails.
    return superClass == null || superClass == TWIG_TEMPLATE_FQN || superClass == TWIG_TEMPLATE_LEGACY_FQN
  }

  private companion object {
    // Compiled template file/class naming
    private const val TWIG_TEMPLATE_PREFIX = "__TwigTemplate_"
    /**
     * Compared verbatim with superFQN, so the leading backslash must match its form.
     */
    private const val TWIG_TEMPLATE_FQN = "\\Twig\\Template"
    private const val TWIG_TEMPLATE_LEGACY_FQN = "\\Twig_Template"

    // Twig compiler-generated methods
    private const val TWIG_DISPLAY_METHOD = "doDisplay"
    private const val TWIG_GET_TEMPLATE_NAME = "getTemplateName"
    private const val TWIG_GET_DEBUG_INFO = "getDebugInfo"
  }
}
