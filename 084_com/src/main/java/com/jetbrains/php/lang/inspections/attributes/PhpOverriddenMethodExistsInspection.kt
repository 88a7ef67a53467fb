/*
 * Reports a PHP \Override attribute on a method, property, class constant or enum case when the
 * checks find nothing in a parent that it could override, and offers a quick fix that removes the
 * attribute. The visitor reads only the first \Override attribute of each element. For trait
 * members it first looks at the classes using the trait, and skips the report when no class uses
 * it or when every using class declares the member itself. Promoted constructor parameters go
 * through the field check, and fields and enum cases are checked only from the language levels
 * tested below. Every problem is registered on the attribute's parent, so the quick fix can edit
 * the whole attribute group.
 */
package com.jetbrains.php.lang.inspections.attributes

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.config.PhpLanguageLevel
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty
import com.jetbrains.php.lang.psi.elements.Field
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.PhpAttribute
import com.jetbrains.php.lang.psi.elements.PhpEnumCase
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpOverriddenMethodExistsInspection : PhpInspection() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : PhpElementVisitor() {
      override fun visitPhpMethod(method: Method) {
        val containingClass = method.containingClass ?: return
        // Methods without a containing class, and methods with no \Override attribute, are
        // skipped; any further \Override attributes after the first are ignored.
        val attribute = method.getAttributes("\\Override").firstOrNull() ?: return

        if (containingClass.isTrait) {
          val index = PhpIndex.getInstance(method.project)
          val traitUsages = index.getTraitUsages(containingClass)
          // A trait that no class uses gives nothing to judge, so nothing is reported.
          if (traitUsages.isEmpty()) return
          // Every class using the trait declares the method itself
          if (traitUsages.all { it.findOwnMethodByName(method.name) != null }) return
        }

        // A trait with at least one user lacking its own method falls through to the same parent
        // checks as a class; a problem is raised only when neither hasSuperMethodToOverride nor
        // hasSuperPropertyHook returns true.
        if (!hasSuperMethodToOverride(method) && !hasSuperPropertyHook(method)) {
          holder.registerProblem(attribute.parent, PhpBundle.message("inspection.method.does.not.override.super"), PhpRemoveOverrideAttributeQuickFix)
        }
      }

      override fun visitPhpField(field: Field) {
        // PhpDoc property entries are skipped, and isOverrideSupported requires PHP 8.6 for
        // constants and PHP 8.5 for properties.
        if (field is PhpDocProperty || !isOverrideSupported(field)) return
        val fieldList = field.parentList
        val container = fieldList?.fields
        val primaryField = container?.firstOrNull()
        // In "public $a, $b;" only $a runs the check, so the shared attribute is reported once; a
        // field with no parent list is checked on its own.
        if (container != null && primaryField != field) return

        val attribute = field.getAttributes("\\Override").firstOrNull() ?: return
        // The first field in the list that fails hasValidOverride chooses the constant or property
        // message, and nothing is reported when all of them pass.
        val invalidField = container?.firstOrNull { !hasValidOverride(it) } ?: field.takeIf { !hasValidOverride(it) } ?: return
        val message = if (invalidField.isConstant) {
          PhpBundle.message("inspection.constant.does.not.override.super")
        }
        else {
          PhpBundle.message("inspection.property.does.not.override.super")
        }
        registerProblem(attribute, message)
      }

      override fun visitPhpParameter(parameter: Parameter) {
        // Promoted constructor parameters that are also Field instances get the same property
        // check.
        if (parameter is Field) {
          visitPhpField(parameter)
        }
      }

      override fun visitPhpEnumCase(enumCase: PhpEnumCase) {
        if (!PhpLanguageLevel.current(enumCase.project).isAtLeast(PhpLanguageLevel.PHP860)) return

        val attribute = enumCase.getAttributes("\\Override").firstOrNull() ?: return
        if (!hasSuperConstantToOverride(enumCase)) {
          val message = PhpBundle.message("inspection.enum.case.does.not.override.super")
          registerProblem(attribute, message)
        }
      }

      /**
       * A field outside a class is invalid. A trait field is valid when the trait has no users, or
       * when each user declares a field with the same name and constant flag; otherwise
       * hasSuperFieldToOverride decides.
       */
      private fun hasValidOverride(field: Field): Boolean {
        val containingClass = field.containingClass ?: return false
        if (containingClass.isTrait) {
          val traitUsages = PhpIndex.getInstance(field.project).getTraitUsages(containingClass)
          if (traitUsages.isEmpty()) return true
          if (traitUsages.all { it.findOwnFieldByName(field.name, field.isConstant) != null }) return true
        }

        return hasSuperFieldToOverride(field)
      }

      private fun registerProblem(attribute: PhpAttribute, message: String) {
        holder.registerProblem(attribute.parent, message, PhpRemoveOverrideAttributeQuickFix)
      }
    }
  }

  private fun isOverrideSupported(field: Field): Boolean {
    val languageLevel = PhpLanguageLevel.current(field.project)
    return languageLevel.isAtLeast(if (field.isConstant) PhpLanguageLevel.PHP860 else PhpLanguageLevel.PHP850)
  }

  /**
   * Methods have no level guard of their own beyond this minimum, while fields and enum cases add
   * the higher levels checked above.
   */
  override fun getMinimumSupportedLanguageLevel() = PhpLanguageLevel.PHP830

  /**
   * Stateless singleton shared by every problem this inspection registers.
   */
  private object PhpRemoveOverrideAttributeQuickFix: LocalQuickFix {
    override fun getFamilyName(): String = PhpBundle.message("quickfix.remove.override.attribute")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // The problem is registered on the attribute's parent. Only the override attribute is removed
      // when the group holds other attributes; otherwise the whole group is deleted.
      val element = descriptor.psiElement
      val attributes = PsiTreeUtil.getChildrenOfType(element, PhpAttribute::class.java)
      val attribute = attributes?.firstOrNull { it.fqn == "\\Override" }
      if (attribute == null || attributes.size < 2) {
        element.delete()
        return
      }
      // One adjacent comma is removed together with the attribute so the list stays valid: in
      // "#[A, \Override, B]" the trailing comma goes, and in "#[A, \Override]" the leading one.
      val next = PsiTreeUtil.skipWhitespacesAndCommentsForward(attribute)?.takeIf { it.text == "," }
      val previous = PsiTreeUtil.skipWhitespacesAndCommentsBackward(attribute)?.takeIf { it.text == "," }
      when {
        next != null -> element.deleteChildRange(attribute, next)
        previous != null -> element.deleteChildRange(previous, attribute)
        else -> attribute.delete()
      }
    }
  }
}
