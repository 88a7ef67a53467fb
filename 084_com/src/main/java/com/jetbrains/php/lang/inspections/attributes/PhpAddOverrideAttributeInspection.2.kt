/*
 * Four predicates decide whether a PHP method, property hook, field or enum case overrides
 * something declared in a supertype. Each one walks part of the class hierarchy through a
 * PhpClassHierarchyUtils callback. A `Ref` flag carries the answer out of that callback. Each
 * callback returns false once it has recorded a match and true to skip a candidate and keep
 * looking.
 */
package com.jetbrains.php.lang.inspections.attributes

import com.intellij.openapi.util.Ref
import com.jetbrains.php.PhpClassHierarchyUtils
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty
import com.jetbrains.php.lang.psi.elements.Field
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpEnumCase
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun hasSuperMethodToOverride(method: Method): Boolean {
    // A class's own `__toString` counts as an override without walking the hierarchy.
    if ((method === method.containingClass?.findMethodByName("__toString"))) return true

    // Stays false if the walk finds no qualifying super method.
    val hasSuperMethodToOverride = Ref(false)

    PhpClassHierarchyUtils.processSuperMethods(method) { classMethod, subClass, superClass ->
        if (classMethod is PhpDocMethod || superClass.isTrait && !classMethod.isAbstract) return@processSuperMethods true

        // A constructor only counts as an override of an abstract constructor declared in an abstract parent class
        if (method === subClass.constructor && !superClass.isInterface) {
            // When the constructor overrides a concrete (non-interface) parent, that parent must
            // be abstract, otherwise the candidate is skipped.
            if (!superClass.isAbstract) return@processSuperMethods true

            val constructor = superClass.constructor
            // The parent's constructor must itself be abstract; a missing constructor (null) or a
            // concrete one does not count.
            if (constructor?.isAbstract != true) return@processSuperMethods true
        }

        // The first qualifying super method records the result, and returning false ends the walk.
        hasSuperMethodToOverride.set(true)
        false
    }

    return hasSuperMethodToOverride.get()
}

@ApiStatus.Internal
fun hasSuperPropertyHook(hook: Method): Boolean {
    // Only property hooks that belong to a field can override anything; every other input gives
    // false.
    if (hook !is PhpPropertyHook) return false
    val field = hook.getContainingField() ?: return false

    val hasSuperHookToOverride = Ref(false)

    PhpClassHierarchyUtils.processSuperFields(field) { superField, _, _ ->
        if (superField.hasPropertyHooksContainer() && superField.propertyHooksList.none { it.hookType == hook.hookType }) {
            // A super field with a hooks container that lacks this hook's type is skipped. For
            // example, a `set` hook is skipped when the parent field declares only `get`.
            return@processSuperFields true
        }
        hasSuperHookToOverride.set(true)
        false
    }

    return hasSuperHookToOverride.get()
}

@ApiStatus.Internal
fun hasSuperFieldToOverride(field: Field): Boolean {
    val hasSuperFieldToOverride = Ref(false)

    // PHPDoc properties and `MyRenamableFakePsiElement` entries are ignored; any other super field
    // counts as overridden.
    PhpClassHierarchyUtils.processSuperFields(field) { superField, _, _ ->
        when (superField) {
            is PhpDocProperty, is PhpClassImpl.MyRenamableFakePsiElement -> true
            else -> {
                hasSuperFieldToOverride.set(true)
                false
            }
        }
    }

    return hasSuperFieldToOverride.get()
}

@ApiStatus.Internal
fun hasSuperConstantToOverride(enumCase: PhpEnumCase): Boolean {
    val containingClass = enumCase.containingClass ?: return false

    val hasSuperConstantToOverride = Ref(false)

    // Enum cases are matched only against constants of the same name found on interfaces of the
    // containing class.
    PhpClassHierarchyUtils.processSuperInterfaces(containingClass, false, true) { inter ->
        val superConstant = inter.findOwnFieldByName(enumCase.name, true)
        // Private or final interface constants do not count.
        if (superConstant != null && !superConstant.modifier.isPrivate && !superConstant.modifier.isFinal) {
            hasSuperConstantToOverride.set(true)
            return@processSuperInterfaces false
        }
        true
    }

    return hasSuperConstantToOverride.get()
}
