/*
 * Redirects go-to-declaration from PHP method and field references to real code when they resolve
 * to PhpDoc members in generated `_ide_helper` files. getGotoDeclarationTargets checks a setting
 * and passes the reference to processMethodReference or processFieldReference. Those keep only
 * PhpDoc results and hand them to findMethodRealSources or findFieldRealSources. These pick a
 * handler from the containing file name. Each handler looks up real classes through PhpIndex or
 * model helpers and returns the targets, or null when it finds nothing.
 */
package com.selvotec.plugin.extension.smartGoTo

import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty
import com.jetbrains.php.lang.psi.elements.Field
import com.jetbrains.php.lang.psi.elements.FieldReference
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpClassMember
import com.selvotec.plugin.common.GotoHandler
import com.selvotec.plugin.common.helpers.getClassByFQNFiltered
import com.selvotec.plugin.common.helpers.getFqnObject
import com.selvotec.plugin.common.helpers.isRealAndNotStub
import com.selvotec.plugin.eloquent.EloquentSpecificClasses
import com.selvotec.plugin.eloquent.findRealModelClass
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.helperCodeGeneration.macro.MacroCallsSearch
import com.selvotec.plugin.packages.dusk.DuskHelperCodeGenerator
import com.lorlalin.plugin_pack.strings.capitalize
import com.lorlalin.plugin_pack.strings.decapitalize
import com.lorlalin.plugin_pack.strings.fromSnakeToCamelCase

/**
 * Holds no state; all lookups live in the companion object, and its two find…RealSources functions
 * are public, so they can be called without a handler instance.
 */
class IdeHelperMethodsAndFieldsGotoHandler : GotoHandler {

    override fun getGotoDeclarationTargets(sourceElement: PsiElement, offset: Int): Array<PsiElement>? {
        val parent = sourceElement.parent ?: return null
        // A null settings instance counts as disabled, the same as false.
        if (SmartGoToSettings.getInstance()?.ideHelperMethods == true) {
            return when (parent) {
                is MethodReference -> processMethodReference(parent)
                is FieldReference -> processFieldReference(parent)
                else -> null
            }
        } else {
            return null
        }
    }

    companion object {
        /**
         * Returns null for an empty list, so callers never get targets from an empty input.
         */
        fun findMethodRealSources(methods: List<Method>): Array<PsiElement>? {
            if (methods.isEmpty()) return null

            // Pairs each method with its file name; methods without a containing file or name are
            // dropped.
            val methodFiles = methods.mapNotNull {m -> m.containingFile?.name?.let { m to it }}
            // Categories are tried in a fixed order, regardless of list order. The first category
            // with a match returns its handler's result, even if that is null, and later
            // categories are not tried.
            methodFiles.firstOrNull { it.second.startsWith("_ide_helper_macro") }?.let {
                return processMacroMethod(it.first)
            }
            methodFiles.firstOrNull { it.second == "_ide_helper_dispatches.php" }?.let {
                return processDispatchMethod(it.first)
            }
            // Must come before the plain `_ide_helper_model` check, since a file such as
            // `_ide_helper_model_builders_x.php` starts with both prefixes and would otherwise go
            // to processEloquentMethod.
            methodFiles.firstOrNull { it.second.startsWith("_ide_helper_model_builders_") }?.let {
                return processBuilderOrCollection(it.first)
            }
            methodFiles.firstOrNull { it.second.startsWith("_ide_helper_model") }?.let {
                return processEloquentMethod(it.first, false)
            }
            methodFiles.firstOrNull { it.second.startsWith("_ide_helper_dusk") }?.let {
                return processDuskMethod(it.first)
            }
            return null
        }

        fun findFieldRealSources(fields: List<Field>): Array<PsiElement>? {
            // Only fields from model helper files count; the first such field decides the result.
            return fields.firstOrNull {it.containingFile?.name?.startsWith("_ide_helper_model") == true}?.let {
                processEloquentField(it)
            }
        }

        private fun processMethodReference(methodReference: MethodReference): Array<PsiElement>? {
            val results = methodReference.multiResolve(true)
            // Keeps only `@method` PhpDoc declarations, so references to ordinary PHP methods fall
            // through to null.
            val methods = results.map { it.element }.filterIsInstance<PhpDocMethod>()
            return findMethodRealSources(methods)
        }

        private fun processMacroMethod(method: Method): Array<PsiElement>? {
            val classFqn = method.containingClass?.fqn?.let {
                // Macro calls are compared by class FQN, so the View contract is swapped for the
                // concrete View class before matching.
                if (it == "\\Illuminate\\Contracts\\View\\View") {
                    "\\Illuminate\\View\\View" // particular case
                } else it
            } ?: return null
            val macroCalls = MacroCallsSearch.get(LaravelIdeaSettings.getInstance(method.project)).calls
            // Keeps calls whose class and method name both match; entries without an implementing
            // element are dropped, so the result can be an empty array rather than null.
            return macroCalls
                .filter { it.classFqn == classFqn && it.methodName == method.name }
                .mapNotNull {
                    it.getImplementingPsiElement(LaravelIdeaSettings.getInstance(method.project))
                }
                .toTypedArray()
        }

        private fun processDispatchMethod(method: Method): Array<PsiElement>? {
            val classFqn = method.containingClass?.fqn ?: return null
            val project = method.project
            val phpIndex = PhpIndex.getInstance(project)
            // Uses the first class with this FQN that passes isRealAndNotStub; null if none does.
            val phpClass = phpIndex.getClassesByFQN(classFqn).firstOrNull {
                it.isRealAndNotStub()
            } ?: return null
            // The `return null` inside arrayOf exits the whole function, so a missing constructor or
            // method yields null, never an empty array.
            return if (SmartGoToSettings.getInstance()?.dispatchToConstructor == true) {
                // With dispatchToConstructor on, the target is the class constructor instead of
                // the method named like the helper one.
                arrayOf(phpClass.constructor ?: return null)
            } else {
                arrayOf(phpClass.findMethodByName(method.name) ?: return null)
            }
        }

        /**
         * Search order: the scope form (for example `active` becomes `scopeActive`), then the
         * plain name on the model, then the two Eloquent base classes. foundInBuilderClass puts
         * the builder first.
         */
        private fun processEloquentMethod(method: Method, foundInBuilderClass: Boolean): Array<PsiElement>? {
            val modelClass = findEloquentRealModelClass(method) ?: return null
            val methodName = method.name
            modelClass.findMethodByName("scope" + methodName.capitalize())?.let { return arrayOf(it) }
            modelClass.findMethodByName(methodName)?.let { return arrayOf(it) }
            val phpIndex = PhpIndex.getInstance(method.project)
            val classesToSearch = if (foundInBuilderClass) {
                listOf(EloquentSpecificClasses.eloquentBuilderFqn, EloquentSpecificClasses.eloquentModelClass)
            } else {
                listOf(EloquentSpecificClasses.eloquentModelClass, EloquentSpecificClasses.eloquentBuilderFqn)
            }
            for (classFqn in classesToSearch) {
                // The first base class that declares the method wins; a missing class or method
                // moves on to the next.
                val foundMethod = tryToFindMethodInClass(methodName, classFqn.value, phpIndex) ?: continue
                return arrayOf(foundMethod)
            }
            return null
        }

        private fun processBuilderOrCollection(method: Method): Array<PsiElement>? {
            val phpIndex = PhpIndex.getInstance(method.project)
            val methodName = method.name
            val containingClassFqn = method.containingClass?.fqn ?: return null
            // Collection helper classes resolve only against the Eloquent Collection. Other
            // builder helpers go to processEloquentMethod, searching the builder first only when
            // the FQN is a query builder.
            if (EloquentSpecificClasses.isEloquentCollectionFqn(containingClassFqn)) {
                tryToFindMethodInClass(methodName, "\\Illuminate\\Database\\Eloquent\\Collection", phpIndex)?.let {
                    return arrayOf(it)
                }
                return null
            } else {
                return processEloquentMethod(
                    method,
                    EloquentSpecificClasses.isEloquentQueryBuilderFqn(containingClassFqn),
                )
            }
        }

        private fun tryToFindMethodInClass(
            methodName: String,
            classFqn: String,
            phpIndex: PhpIndex
        ): Method? {
            return phpIndex.getClassByFQNFiltered(classFqn)?.findMethodByName(methodName)
        }


        private fun processFieldReference(fieldReference: FieldReference): Array<PsiElement>? {
            val results = fieldReference.multiResolve(true)
            // An empty PhpDoc result returns null here, before findFieldRealSources runs.
            val fields = results.map { it.element }.filterIsInstance<PhpDocProperty>().takeIf { it.isNotEmpty() } ?: return null
            return findFieldRealSources(fields)
        }

        private fun processEloquentField(field: Field): Array<PsiElement>? {
            val model = findEloquentRealModelClass(field) ?: return null

            // The name is passed through fromSnakeToCamelCase and capitalized. For example, if
            // that yields `FirstName`, the candidates are `getFirstNameAttribute` and
            // `setFirstNameAttribute`.
            val fieldName = field.name.fromSnakeToCamelCase().capitalize()
            val possibleAccessorMethodName = "get".plus(fieldName).plus("Attribute")
            val possibleMutatorMethodName = "set".plus(fieldName).plus("Attribute")
            val methods = listOfNotNull(
                model.findMethodByName(possibleAccessorMethodName),
                model.findMethodByName(possibleMutatorMethodName),
            )
            // If both the accessor and the mutator exist, both are offered as targets, accessor
            // first.
            if (methods.isNotEmpty()) {
                return methods.toTypedArray()
            }
            // Fallback chain: a field with the same raw name, a method with the raw name, then a
            // method with the converted name decapitalized. The inner `return null` exits the
            // function when all three are missing.
            return arrayOf(
                model.findFieldByName(field.name, false)
                ?: model.findMethodByName(field.name)
                ?: model.findMethodByName(fieldName.decapitalize())
                ?: return null)
        }

        private fun findEloquentRealModelClass(member: PhpClassMember): PhpClass? {
            // Members without a containing class give null; otherwise the helper class FQN is
            // passed to findRealModelClass to locate the model.
            val memberClassFqn = member.containingClass?.fqn ?: return null
            return findRealModelClass(memberClassFqn, member.project)
        }

        private fun processDuskMethod(method: Method): Array<PsiElement>? {
            val elementClass = method.containingClass ?: return null
            // The helper class FQN is mapped by DuskHelperCodeGenerator to the real class FQN,
            // where a method of the same name is looked up. A missing class or method returns
            // null, not an empty array.
            val actualFqn = DuskHelperCodeGenerator.getFqnFromHelperFqn(elementClass.getFqnObject())
            return arrayOf(PhpIndex.getInstance(method.project).getClassByFQNFiltered(actualFqn)?.findMethodByName(method.name) ?: return null)
        }
    }
}
