/*
 * Tells the CDI support which REST annotations count as bean markers: JAX-RS path resources, in
 * both the javax and jakarta namespaces, and MicroProfile REST client registrations. It also links
 * the RestClient qualifier to RegisterRestClient.
 */
package com.intellij.ws.rest.cdi

import com.intellij.cdi.beans.CdiAnnotationsProvider
import com.intellij.codeInsight.AnnotationUtil
import com.intellij.javaee.constants.RestAnnotations
import com.intellij.psi.PsiClass

/**
 * @see RestAnnotations.PATH
 */
class RSCdiAnnotationsProvider : CdiAnnotationsProvider {
  private val PATH_ANNOTATIONS = listOf(RestAnnotations.PATH.javax(), RestAnnotations.PATH.jakarta())

  override fun getCustomQualifierMappings(): Map<String, String> {
    return mapOf("org.eclipse.microprofile.rest.client.inject.RestClient" to "org.eclipse.microprofile.rest.client.inject.RegisterRestClient")
  }

  override fun getCustomBeanAnnotations(): List<String> {
    return listOf(RestAnnotations.PATH.javax(), RestAnnotations.PATH.jakarta(), "org.eclipse.microprofile.rest.client.inject.RegisterRestClient")
  }

  override fun isNonInjectableBean(psiClass: PsiClass): Boolean {
    // Only concrete classes with a path annotation are excluded from injection, while
    // path-annotated interfaces stay injectable; flags of 0 check only annotations on the class
    // itself.
    return !psiClass.isInterface && AnnotationUtil.isAnnotated(psiClass, PATH_ANNOTATIONS, 0)

  }
}
