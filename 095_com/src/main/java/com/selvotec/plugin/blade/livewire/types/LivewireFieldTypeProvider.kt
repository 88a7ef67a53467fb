/*
 * Supplies PHP types for `$this->name` and `$this->pull('name')` inside Livewire components, once
 * the Laravel variable-type option and the Livewire package are both enabled. Named classes under
 * a "/Livewire/" path get a signature built from the class FQN and the member name. Anonymous
 * classes in "/views/" files resolve their own computed methods and fields at once. When the
 * member is not declared in the anonymous class itself, a deferred signature is emitted that
 * carries the member name and the base classes. complete() later decodes that signature and
 * searches those base classes through PhpIndex.
 */
package com.selvotec.plugin.blade.livewire.types

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.lang.psi.elements.FieldReference
import com.jetbrains.php.lang.psi.elements.MemberReference
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.Variable
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeProvider4
import com.selvotec.plugin.blade.livewire.LivewireSettings
import com.selvotec.plugin.common.helpers.getStaticStringValue
import com.selvotec.plugin.extension.settings.laravelSettings
import com.selvotec.plugin.packages.getPackageIfEnabled

/**
 * Prefixes the deferred signatures built in getAnonymousComponentType; getKey returns it and
 * complete() strips it, so the three uses must stay the same value.
 */
private const val KEY = '\u8599'

class LivewireFieldTypeProvider : PhpTypeProvider4 {
    override fun getKey() = KEY

    override fun getType(reference: PsiElement?): PhpType? {
        if (reference !is MemberReference) return null
        // Comparing with `!= true` makes missing settings or a missing phpTypes section count as
        // disabled.
        if (laravelSettings(reference)?.phpTypes?.variables != true) return null
        val project = reference.project
        val livewireSettings = getPackageIfEnabled(project, LivewireSettings::class.java) ?: return null

        val classReference = (reference.classReference as? Variable) ?: return null
        if (classReference.name != "this") return null

        val phpClass = PsiTreeUtil.getParentOfType(reference, PhpClass::class.java) ?: return null
        val file = phpClass.containingFile?.originalFile?.virtualFile?.path ?: return null
        // An empty class name is taken to mean an anonymous class.
        val isAnonymousClass = phpClass.name.isEmpty()

        if (isAnonymousClass) {
            // These are plain substring checks on the path: anonymous classes count only under
            // "/views/", named ones only under "/Livewire/".
            if (!file.contains("/views/")) return null
            return getAnonymousComponentType(livewireSettings, phpClass, reference)
        }

        if (!file.contains("/Livewire/")) return null

        return when (reference) {
            is FieldReference -> {
                val fieldName = reference.name ?: return null
                // For field count in class \App\Livewire\Counter this gives
                // "#M#C\App\Livewire\Counter.count".
                PhpType().add("#M#C${phpClass.fqn}.$fieldName")
            }
            is MethodReference -> {
                // Only pull calls whose first argument has a static string value are typed; any
                // other method call yields null.
                if (reference.name != "pull") return null
                val propertyName = getStaticStringValue(reference.getParameter(0)) ?: return null
                PhpType().add("#P#C${phpClass.fqn}.$propertyName")
            }
            else -> null
        }
    }

    private fun getAnonymousComponentType(
        livewireSettings: LivewireSettings,
        phpClass: PhpClass,
        reference: MemberReference
    ): PhpType? {
        return when (reference) {
            is FieldReference -> {
                val methodName = reference.name ?: return null
                // A field access may name a computed method; if the class declares that method but
                // it is not computed, null is returned and the base classes are never consulted.
                val method = phpClass.findOwnMethodByName(methodName)

                if (method != null) {
                    if (!livewireSettings.components.isComputedMethod(method)) return null
                    return method.getLocalType(true)
                }

                val baseClasses = getBaseClassesString(phpClass) ?: return null
                // For `$this->total` in a class extending \Livewire\Component, this yields
                // "#<KEY>C#total#\Livewire\Component".
                PhpType().add("#${KEY}C#${methodName}#${baseClasses}")
            }
            is MethodReference -> {
                if (reference.name != "pull") return null
                val propertyName = getStaticStringValue(reference.getParameter(0)) ?: return null
                val field = phpClass.findOwnFieldByName(propertyName, false)

                if (field != null) {
                    // A field declared in this class returns its type at once, with no deferred
                    // signature.
                    return field.type
                }

                val baseClasses = getBaseClassesString(phpClass) ?: return null
                PhpType().add("#${KEY}F#${propertyName}#${baseClasses}")
            }
            else -> null
        }
    }

    // Signature format: #<KEY><C|F>#<member name>#<base classes separated by '|'>
    override fun complete(expression: String, project: Project): PhpType? {
        val parts = expression.removePrefix("#$KEY").split('#')
        // After the prefix is removed, "C#total#A|B" splits into ["C", "total", "A|B"], and
        // anything with fewer than three parts is rejected.
        if (parts.size < 3) return null

        return when (parts[0]) {
            "F" -> {
                val fieldName = parts[1]
                val baseClasses = parts[2]
                getTypeFromBaseClasses(baseClasses, project) { phpClass ->
                    phpClass.findFieldByName(fieldName, false)?.type
                }
            }
            "C" -> {
                val methodName = parts[1]
                val baseClasses = parts[2]

                getTypeFromBaseClasses(baseClasses, project) { phpClass ->
                    val method = phpClass.findMethodByName(methodName)
                        ?: return@getTypeFromBaseClasses null

                    // Here the settings come from getInstance rather than from the enabled-package
                    // check, so missing settings give null.
                    LivewireSettings.getInstance(project)?.takeIf {
                        it.components.isComputedMethod(method)
                    }?.let { method.getLocalType(true) }
                }
            }
            else -> null
        }
    }

    private fun getBaseClassesString(phpClass: PhpClass): String? {
        // Parent classes come first, then traits; that order sets the lookup priority in
        // getTypeFromBaseClasses, and a class with neither gets no deferred signature.
        return (phpClass.extendsList.referenceElements.map { it.fqn } + phpClass.traitNames.toList())
            .takeIf { it.isNotEmpty() }
            ?.joinToString("|")
    }

    private fun getTypeFromBaseClasses(
        baseClasses: String,
        project: Project,
        getTypeFromClass: (PhpClass) -> PhpType?
    ): PhpType? {
        val classes = baseClasses.split('|')
        val index = PhpIndex.getInstance(project)

        // The first FQN, and the first indexed class under it, whose callback returns a non-null
        // type wins; FQNs the index does not know are skipped.
        return classes.firstNotNullOfOrNull { fqn ->
            index.getAnyByFQN(fqn).firstNotNullOfOrNull { phpClass ->
                getTypeFromClass(phpClass)
            }
        }
    }

    /**
     * No signature lookup is done here; deferred types are resolved only through complete.
     */
    override fun getBySignature(expression: String?, visited: MutableSet<String>?, depth: Int, project: Project?): Nothing? {
        return null
    }
}
