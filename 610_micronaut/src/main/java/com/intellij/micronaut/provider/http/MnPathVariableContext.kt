/*
 * Provides path-variable support for Micronaut's PathVariable annotation, and applies only when
 * the module has the Micronaut HTTP API jar. The URL path context comes from the HTTP mapping
 * specification, or from the WebSocket one when the HTTP context is empty. Parameters are matched
 * first by the inherited logic, then through a semantic path-variable element. The mapping
 * annotation is looked up on the method's mappings before falling back to WebSocket annotations on
 * its class.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jam.JamService
import com.intellij.micronaut.jam.http.MnHttpUrlPathSpecification
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.micronaut.jam.http.mapping.MnMethodUriMapping
import com.intellij.micronaut.jam.websocket.MnWebSocketUrlPathSpecification
import com.intellij.micronaut.jam.websocket.WEBSOCKET_BEANS_ANNOTATIONS
import com.intellij.microservices.jvm.pathvars.PathVariableConsumerInfo
import com.intellij.microservices.jvm.pathvars.PathVariableContext
import com.intellij.microservices.url.parameters.PATH_VARIABLE_SEM_KEY
import com.intellij.openapi.module.Module
import com.intellij.semantic.SemService
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.toUElement

private object MnPathVariableContext : PathVariableContext("io.micronaut.http.annotation.PathVariable") {

  override fun isApplicable(module: Module) = MnHttpUtils.hasMicronautHttpApiJar(module)

  override fun getUrlPathContext(uMethod: UMethod) = MnHttpUrlPathSpecification.getUrlPathContext(uMethod.javaPsi).takeIf {
    !it.isEmpty()
  } ?: MnWebSocketUrlPathSpecification.getUrlPathContext(uMethod.javaPsi)

  override fun extractPathVariableUsageFromParameter(uParameter: UParameter): PathVariableConsumerInfo? {
    val variableInfo = super.extractPathVariableUsageFromParameter(uParameter)
    if (variableInfo != null) return variableInfo

    // This is the fallback when the inherited check finds nothing. A parameter counts as a path
    // variable if the semantic service holds a path-variable element for its source, and that
    // element's name is used.
    val sourcePsi = uParameter.sourcePsi ?: return null
    val variableSem = SemService.getSemService(sourcePsi.project).getSemElement(PATH_VARIABLE_SEM_KEY, sourcePsi) ?: return null

    // The reported element is the UAST anchor's source when one exists, otherwise the parameter's
    // whole source element.
    val anchorElement = uParameter.uastAnchor?.sourcePsi ?: sourcePsi
    return PathVariableConsumerInfo(variableSem.name, anchorElement, false)
  }

  override fun getMappingAnnotation(uMethod: UMethod): UAnnotation? {
    val psiMethod = uMethod.javaPsi

    val containingClass = psiMethod.containingClass
    val facade = JamService.getJamService(psiMethod.project)

    val httpMethodMapping = facade.getJamElement(MnHttpMethodMapping.HTTP_METHOD_JAM_KEY, psiMethod)
    var annotation = httpMethodMapping?.identifyingAnnotation

    // Each lookup runs only when the earlier ones found nothing. The order is the HTTP method
    // mapping, then the general URI mapping, then WebSocket annotations.
    if (annotation == null) {
      val methodMapping = facade.getJamElement(MnMethodUriMapping.META.jamKey, psiMethod)
      annotation = methodMapping?.identifyingAnnotation
    }
    if (annotation == null) {
      // WebSocket annotations are checked on the containing class, not the method, in list order,
      // and the first one found wins.
      for (annotationName in WEBSOCKET_BEANS_ANNOTATIONS) {
        annotation = AnnotationUtil.findAnnotation(containingClass, annotationName)
        if (annotation != null) break
      }
    }
    // Converts whichever PSI annotation was found into its UAST form.
    return annotation.toUElement(UAnnotation::class.java)
  }
}
