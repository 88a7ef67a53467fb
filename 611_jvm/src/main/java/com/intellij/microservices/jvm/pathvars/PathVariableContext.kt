/*
 * Shared base for framework-specific handling of path variables in request-mapping methods.
 * Subclasses decide where it applies, supply the URL context and find the mapping annotation. The
 * base class finds the path-variable annotation by the fully qualified name given to the
 * constructor. With it, the class works out which variable names a method's parameters consume and
 * which named parameters carry the annotation. It also builds quick-fix edits that annotate an
 * existing parameter or add a new String parameter. A separate check looks inside bean-typed
 * parameters for a setter, constructor parameter or field that matches a name.
 */
package com.intellij.microservices.jvm.pathvars

import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils
import com.intellij.lang.jvm.actions.AnnotationAttributeRequest
import com.intellij.lang.jvm.actions.ExpectedParameter
import com.intellij.lang.jvm.actions.JvmElementActionFactories
import com.intellij.lang.jvm.actions.annotationRequest
import com.intellij.lang.jvm.actions.expectedParameter
import com.intellij.lang.jvm.actions.stringAttribute
import com.intellij.lang.jvm.actions.updateMethodParametersRequest
import com.intellij.lang.jvm.types.JvmType
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiNameHelper
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiType
import com.intellij.psi.PsiVariable
import com.intellij.psi.util.PropertyUtil
import com.intellij.psi.util.PsiUtil
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.toUElementOfType

abstract class PathVariableContext(
  protected val pathVariableAnnotationFQN: String
) {
  abstract fun isApplicable(module: Module): Boolean
  abstract fun getUrlPathContext(uMethod: UMethod): UrlPathContext
  abstract fun getMappingAnnotation(uMethod: UMethod): UAnnotation?

  open fun getConsumedPathVariables(uMethod: UMethod): Map<String, PathVariableConsumerInfo> {
    // associateBy keeps the last parameter when two parameters map to the same variable name.
    return uMethod.uastParameters.asSequence()
      .mapNotNull(::extractPathVariableUsageFromParameter)
      .associateBy { it.name }
  }

  open fun getUnconsumedPathVariablePsiElement(method: UMethod, pathVariableName: String): Pair<PsiElement, TextRange?>? {
    // pathVariableName is not used here. The result is the method's own anchor with no text range,
    // or null when that anchor has no source element.
    val sourcePsi = method.uastAnchor?.sourcePsi
    if (sourcePsi != null) {
      return sourcePsi to null
    } else {
      return null
    }
  }

  open fun extractPathVariableUsageFromParameter(uParameter: UParameter): PathVariableConsumerInfo? {
    val pathAnnotation = getPathVariableAnnotation(uParameter) ?: return null
    val explicitPathVariableNameExpression = getExplicitPathVariableNameExpression(pathAnnotation)

    return if (explicitPathVariableNameExpression != null) {
      // An explicit attribute that does not evaluate to a constant string drops the parameter
      // instead of falling back to its name. For example, @PathVariable("id") Long userId gives
      // "id".
      val pathVariableName = explicitPathVariableNameExpression.evaluateString() ?: return null
      PathVariableConsumerInfo(pathVariableName, explicitPathVariableNameExpression.sourcePsi, true)
    }
    else {
      val name = uParameter.name
      // With no explicit name, the parameter's own name is the variable name, and its anchor is
      // the element reported.
      PathVariableConsumerInfo(name, uParameter.uastAnchor?.sourcePsi, true)
    }
  }

  fun getPathVariableAnnotation(uParameter: UParameter): UAnnotation? {
    return uParameter.uAnnotations.firstOrNull { it.qualifiedName == pathVariableAnnotationFQN }
  }

  fun createPathVariable(file: PsiFile, method: PsiMethod, pathVariableName: String) {
    // The `return` inside let leaves the whole function. So if a parameter with the same name
    // exists but no add-annotation action is offered, nothing happens and no new parameter is
    // appended.
    val action = method.parameters.find { it.name == pathVariableName }?.let {
      JvmElementActionFactories.createAddAnnotationActions(it, annotationRequest(pathVariableAnnotationFQN)).firstOrNull() ?: return
    } ?: run {
      val expectedParameter = createExpectedPathVariableParameter(pathVariableName, method)
      // The new parameter list is the method's current parameters with one String parameter added
      // at the end.
      JvmElementActionFactories.createChangeParametersActions(method, updateMethodParametersRequest({ method }) {
        it + expectedParameter
      }).firstOrNull() ?: return
    }
    // Runs the action through the preview-aware write wrapper with no editor.
    IntentionPreviewUtils.write<RuntimeException> {
      action.invoke(method.project, null, file)
    }
  }

  fun getOccupiedParameters(method: UMethod, unusedDeclarations: Set<String>): Set<String> {
    // Keeps only the names that are both in unusedDeclarations and on parameters that carry the
    // path-variable annotation. Parameters whose Java PSI is not a PsiParameter are skipped.
    return method.uastParameters.asSequence()
      .mapNotNull { uParam ->
        val parameter = uParam.javaPsi as? PsiParameter ?: return@mapNotNull null
        if (!unusedDeclarations.contains(parameter.name)) return@mapNotNull null

        return@mapNotNull parameter.name.takeIf { uParam.takeIf { getPathVariableAnnotation(it) != null } != null }
      }.toSet()
  }

  private fun createExpectedPathVariableParameter(name: String, context: PsiElement): List<ExpectedParameter> {
    val project = context.project
    val isValidIdentifier = PsiNameHelper.getInstance(project).isIdentifier(name, PsiUtil.getLanguageLevel(context))
    val javaLangString: JvmType = PsiType.getJavaLangString(PsiManager.getInstance(project), context.resolveScope)
    // For example, "id" becomes a parameter id with a bare annotation. "user-id" is not an
    // identifier, so the parameter is named "parameter" and the annotation carries
    // value="user-id".
    val nameValue = if (isValidIdentifier) name else "parameter"
    val pathVariableAnnotationAttributes: Array<AnnotationAttributeRequest> =
      if (isValidIdentifier) emptyArray() else arrayOf(stringAttribute("value", name))
    val pathVariableAnnotation =
      annotationRequest(pathVariableAnnotationFQN,
                        *pathVariableAnnotationAttributes)
    return listOf(expectedParameter(javaLangString, nameValue, listOf(pathVariableAnnotation)))
  }

  fun mayResolveToMethodBeanField(psiMethod: PsiMethod, expectedName: String): Boolean {
    // Parameters whose type is not a class type, or does not resolve, never match. Any single
    // matching parameter makes the result true.
    return psiMethod.parameterList.parameters.any { psiBeanParameter ->
      (psiBeanParameter.type as? PsiClassType)?.resolve()?.let { psiBeanClass ->
        if (PropertyUtil.getSetters(psiBeanClass, expectedName).isNotEmpty()) return@any true
        if (psiBeanClass.constructors.any { it.parameterList.parameters.any { hasExpectedPathVariableName(it, expectedName) } }) return@any true
        if (psiBeanClass.fields.any { hasExpectedPathVariableName(it, expectedName) }) return@any true
      }
      false
    }
  }

  private fun hasExpectedPathVariableName(parameter: PsiVariable, expectedName: String): Boolean {
    if (parameter.name == expectedName) return true
    // This matches when the variable's own name equals expectedName or when its path-variable
    // annotation's explicit name evaluates to it.
    return parameter.annotations.firstOrNull { it.qualifiedName == pathVariableAnnotationFQN }?.toUElementOfType<UAnnotation>()
      ?.let(::getExplicitPathVariableNameExpression)?.evaluateString() == expectedName
  }

  private fun getExplicitPathVariableNameExpression(pathAnnotation: UAnnotation): UExpression? {
    // "value" is checked before "name", so if both are declared, "value" wins. The result is null
    // when neither is declared.
    return sequenceOf("value", "name").mapNotNull { pathAnnotation.findDeclaredAttributeValue(it) }.firstOrNull()
  }
}
