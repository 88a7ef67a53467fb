/*
 * Private helpers for turning a class field into a constructor parameter. One copies attributes
 * onto the parameter. The other rewrites field references inside the field's class so that they
 * name the parameter instead.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.Field
import com.jetbrains.php.lang.psi.elements.FieldReference
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.PhpAttribute

/**
 * Each attribute is added only when none of the parameter's existing attributes is PSI-equivalent
 * to it. Every new list goes before the current first child, so several added attributes end up in
 * reverse order.
 */
private fun addNotPresentAttributes(project: Project, parameter: Parameter, attributes: Collection<PhpAttribute>) {
  val parameterAttributes = parameter.attributes
  attributes.forEach { attributeToAdd ->
    if (parameterAttributes.none { PhpPsiUtil.areElementsEquivalent(attributeToAdd, it) }) {
      parameter.addBefore(PhpPsiElementFactory.createAttributesList(project, attributeToAdd.text), parameter.firstChild)
    }
  }
}

private fun replaceFieldUsages(project: Project, field: Field, parameterName: String) {
  val clazz = field.containingClass ?: return

  // All references are collected before any element is replaced.
  val usages = mutableListOf<PsiElement>()
  // The search is limited to the field's containing class.
  val searchParameters = ReferencesSearch.SearchParameters(field, LocalSearchScope(clazz), true)
  ReferencesSearch.search(searchParameters).findAll().forEach { reference -> usages.add(reference.element) }

  usages.forEach { element ->
    when (element) {
      is FieldReference -> {
        // Field references without a class reference are left unchanged, and so are usages that
        // are not FieldReference.
        val reference = element.classReference ?: return@forEach
        val text = reference.text

        // Example: for $this->foo with parameterName "bar", the class reference text "$this" is
        // trimmed to "this", and a new reference to "bar" is built from it.
        val newReference = PhpPsiElementFactory.createFieldReference(project, text.trim('$'), parameterName, true)
        element.replace(newReference)
      }
    }
  }
}
