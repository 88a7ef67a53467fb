/*
 * Reports class members that override a parent declaration but lack the \Override attribute, and
 * offers a quick fix that adds it. The visitor covers methods, properties, constants, parameters
 * that are also fields, and enum cases. The hasSuper helpers decide whether a parent member
 * exists. Properties and constants are gated by their own language levels, PHP850 and PHP860, and
 * enum cases also need PHP860.
 */
package com.jetbrains.php.lang.inspections.attributes

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpLanguageLevel
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.psi.elements.Field
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList
import com.jetbrains.php.lang.psi.elements.PhpEnumCase
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpAddOverrideAttributeInspection : PhpInspection() {
  override fun buildVisitor(
    holder: ProblemsHolder,
    isOnTheFly: Boolean,
  ): PsiElementVisitor {
    return object : PhpElementVisitor() {
      override fun visitPhpMethod(method: Method) {
        // Methods without a name identifier are skipped, because the problem is anchored on that
        // identifier.
        val nameIdentifier: PsiElement = method.getNameIdentifier() ?: return

        val attributes = method.getAttributes(OVERRIDE)
        if (!attributes.isEmpty()) return

        if (hasSuperMethodToOverride(method)) {
          holder.registerProblem(
            nameIdentifier,
            PhpBundle.message("inspection.add.override.attribute", method.getName()),
            PhpAddAttributeQuickFixBase(OVERRIDE),
          )
        }
      }

      override fun visitPhpField(field: Field) {
        // Fields declared in doc comments are never reported.
        if (field is PhpDocProperty || !isOverrideSupported(field)) return
        val parentList: PhpClassFieldsList? = field.parentList
        val enclosingFields = parentList?.fields
        // In a list such as "const A = 1, B = 2;" only the first field goes on, so one list yields
        // at most one problem.
        if (enclosingFields != null && enclosingFields.firstOrNull() != field) return
        // The list counts as overriding only when every field in it does: if A overrides and B
        // does not, nothing is reported. A field outside any list is checked on its own.
        val isOverride =
          if (enclosingFields != null) enclosingFields.all { f -> hasSuperFieldToOverride(f) }
          else hasSuperFieldToOverride(field)
        if (isOverride) {
          val attributes = field.getAttributes(OVERRIDE)
          if (!attributes.isEmpty()) return

          val nameIdentifier = field.getNameIdentifier() ?: return
          // Constants and properties get different messages but the same fix.
          val message = if (field.isConstant())
            PhpBundle.message("inspection.add.override.attribute.constant")
          else
            PhpBundle.message("inspection.add.override.attribute.property")

          holder.registerProblem(nameIdentifier, message, PhpAddAttributeQuickFixBase(OVERRIDE))
        }
      }

      override fun visitPhpParameter(parameter: Parameter) {
        // Only parameters that are also fields go on, and they pass through the same level and
        // list rules as other fields.
        if (parameter !is Field) return
        visitPhpField(parameter)
      }

      override fun visitPhpEnumCase(enumCase: PhpEnumCase) {
        val level = PhpLanguageLevel.current(enumCase.project)
        if (!level.isAtLeast(PhpLanguageLevel.PHP860)) return
        val attributes = enumCase.getAttributes(OVERRIDE)
        if (!attributes.isEmpty()) return
        if (!hasSuperConstantToOverride(enumCase)) return

        val nameIdentifier = enumCase.nameIdentifier ?: return

        holder.registerProblem(
          nameIdentifier,
          PhpBundle.message("inspection.add.override.attribute.enum.case"),
          PhpAddAttributeQuickFixBase(OVERRIDE),
        )
      }
    }
  }

  private fun isOverrideSupported(field: Field): Boolean {
    val level = PhpLanguageLevel.current(field.project)
    return level.isAtLeast(if (field.isConstant) PhpLanguageLevel.PHP860 else PhpLanguageLevel.PHP850)
  }

  override fun getMinimumSupportedLanguageLevel(): PhpLanguageLevel {
    // methods are checked from this level on; fields and enum cases check their own higher levels
    return PhpLanguageLevel.PHP830
  }

  companion object {
    /**
     * Fully qualified name with a leading backslash, used both to look up existing attributes and
     * to build the quick fix.
     */
    const val OVERRIDE: String = "\\Override"
  }
}
