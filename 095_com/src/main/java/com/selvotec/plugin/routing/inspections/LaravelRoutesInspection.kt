/*
 * Reports problems in route files: route actions and resource routes whose controller methods are
 * missing, and route targets that are deprecated or are abstract classes, interfaces or traits.
 * `buildVisitor` returns an empty visitor when the plugin settings are disabled or the file is not
 * a route file. Otherwise method references go to `checkResourceMethods`, and string literals go
 * through the route completion references. Resolved targets are passed to `processTargetElement`,
 * while unresolved actions get a quick fix that creates the method. Each visit swallows its
 * errors, except cancellation, which is rethrown.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiReference
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpNamedElement
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import com.selvotec.plugin.common.completion.contexts.MethodReferenceCompletionContext
import com.selvotec.plugin.common.completion.targets.PhpStringLiteralTarget
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.stringValues.staticStringValueResolver
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.RoutesCompletion
import com.selvotec.plugin.routing.helpers.isRouteFile
import com.selvotec.plugin.routing.models.RouteGroupInfo
import com.selvotec.plugin.routing.models.targets.RouteControllerTarget
import com.selvotec.plugin.routing.names.ResourceRouteCallParser
import com.selvotec.plugin.routing.references.RouteArrayedActionReference
import com.selvotec.plugin.routing.references.route.BaseRouteReference
import com.selvotec.plugin.routing.references.route.RouteMethodReference
import com.selvotec.plugin.routing.resourceMethods.ResourceRouteCall

internal class LaravelRoutesInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        // The settings are read once here and captured by the visitor, so every resource check in
        // this pass uses the same instance.
        val settings = LaravelIdeaSettings.getInstance(holder.project)
        if (settings.disabled()) {
            return PhpElementVisitor.EMPTY
        }
        // A file without a virtual file, such as one held only in memory, is not inspected.
        if (!isRouteFile(holder.file.virtualFile ?: return PsiElementVisitor.EMPTY_VISITOR)) {
            return PsiElementVisitor.EMPTY_VISITOR
        }
        return object : PhpElementVisitor() {
            override fun visitPhpMethodReference(reference: MethodReference) {
                // A throwable other than cancellation is dropped, so one element that fails to
                // analyse does not abort the pass for the rest of the file.
                try {
                    checkResourceMethods(reference, holder, settings)
                } catch (e: ProcessCanceledException) {
                    // ProcessCanceledException must propagate so the platform can cancel the
                    // inspection run; swallowing it would keep the pass running after
                    // cancellation.
                    throw e
                } catch (e: Throwable) {
                    // Errors while inspecting are ignored
                }
            }

            override fun visitPhpStringLiteralExpression(literal: StringLiteralExpression) {
                try {
                    // `processCompletions` calls this lambda for each completion that applies to
                    // the literal, and each completion can yield several references.
                    RoutesCompletion.references.processCompletions(literal) { context, completion ->
                        completion.references(context, PhpStringLiteralTarget(literal)).forEach { ref ->
                            when (ref) {
                                is RouteArrayedActionReference -> {
                                    // An unresolved arrayed action is reported only when the
                                    // literal contents form a plain identifier; for example "show"
                                    // gets a warning and a create-method fix, while "show-all"
                                    // returns from the forEach with no problem.
                                    val target = ref.resolve() ?: run {
                                        val methodName = getNormalizedMethodName(literal.contents)
                                            ?: return@forEach
                                        // This overload highlights the whole literal, not just a
                                        // range inside it.
                                        holder.registerProblem(
                                            literal,
                                            LaravelBundle.get("inspection.laravelRoutes.unknownMethod"),
                                            ProblemHighlightType.WARNING,
                                            CreateRouteMethodFix(literal, ref.controllerClassFqn, methodName),
                                        )
                                        return@forEach
                                    }
                                    processTargetElement(target, holder, ref)
                                }

                                is RouteMethodReference -> {
                                    val target = ref.resolve() ?: run {
                                        // The arguments are evaluated before the call, so a null
                                        // controller FQN or an invalid method name returns from
                                        // the forEach and nothing is registered. The range in the
                                        // element limits the highlight to the method part of the
                                        // literal.
                                        holder.registerProblem(
                                            literal,
                                            ref.rangeInElement,
                                            LaravelBundle.get("inspection.laravelRoutes.unknownMethod"),
                                            CreateRouteMethodFix(
                                                literal,
                                                ref.controllerClassFqn ?: return@forEach,
                                                getNormalizedMethodName(ref.methodName) ?: return@forEach,
                                            ),
                                        )
                                        return@forEach
                                    }
                                    processTargetElement(target, holder, ref)
                                }

                                is BaseRouteReference -> {
                                    // This branch is reached only by references not matched by the
                                    // two branches above, and an unresolved reference here is
                                    // silently skipped.
                                    ref.resolve()?.also {
                                        processTargetElement(it, holder, ref)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: ProcessCanceledException) {
                    throw e
                } catch (e: Throwable) {
                    // Errors while inspecting are ignored
                }
            }
        }
    }

    private fun checkResourceMethods(
        reference: MethodReference,
        holder: ProblemsHolder,
        settings: LaravelIdeaSettings,
    ) {
        // Only method names that map to a resource call kind go on to the checks below.
        val resourceCall = ResourceRouteCall.getByMethodName(reference.name)
            ?: return

        // The call must also satisfy the Route facade condition that route completion uses.
        if (!RoutesCompletion.routeFacadeCondition.accept(MethodReferenceCompletionContext(reference))) {
            return
        }

        val resourceRoutes = ResourceRouteCallParser
            .getRoutes(reference, resourceCall)
            .takeIf { it.isNotEmpty() }
            ?: return

        // Without group info, routes are resolved against RouteGroupInfo.EMPTY, so no group
        // prefixes or settings apply.
        val routeGroupInfo = settings.dynamicConfig
                .routing
                .getFullRouteGroupInfo(reference, settings, staticStringValueResolver)
            ?: RouteGroupInfo.EMPTY

        // The argument at index 1 is highlighted for non-collection calls; if that argument is
        // missing, those routes produce no problem.
        val controllerField = reference.getParameter(1)

        // Caches controller lookups by FQN, so resource routes of the same controller reuse a
        // class already found.
        val controllerClassByFqn = mutableMapOf<String, PhpClass?>()

        resourceRoutes
            .mapNotNull { resourceRoute ->
                val routeRegisterData = routeGroupInfo.getRoute(resourceRoute.route)
                // A route whose target is not a controller, or that has no action, cannot be
                // checked and is dropped.
                val routeTarget = routeRegisterData.target as? RouteControllerTarget
                    ?: return@mapNotNull null
                val action = routeTarget.action
                    ?: return@mapNotNull null
                val controllerClass = controllerClassByFqn.getOrPut(routeTarget.controllerFqn) {
                    routeTarget.findControllerClass(settings)
                } ?: return@mapNotNull null
                // An action that already exists on the controller is not a problem.
                if (controllerClass.findMethodByName(action) != null) {
                    return@mapNotNull null
                }

                // Collection calls highlight the element of each route, while the other calls all
                // highlight the single controller argument.
                val field = when {
                    resourceCall.isCollection -> resourceRoute.element
                    else -> controllerField
                }
                    ?: return@mapNotNull null

                MissingResourceAction(
                    field,
                    routeTarget.controllerFqn,
                    CreateMissingResourceMethodsFix.MissingResourceMethod(action, routeRegisterData.url, null),
                )
            }
            .distinctBy { it.element to it.method.name }
            .groupBy { it.element }
            .forEach { (field, missingResourceMethods) ->
                val controllerFqn = missingResourceMethods.first().controllerFqn
                // Entries with the same element and method name were deduplicated, then grouped by
                // element. This gives one shared fix per highlighted element that creates all of
                // that element's missing methods at once.
                val method = CreateMissingResourceMethodsFix(
                    field,
                    controllerFqn,
                    missingResourceMethods.map { it.method },
                )

                // Each missing method gets its own warning but shares the same create fix.
                // Non-collection calls also offer to exclude that one method from the resource.
                missingResourceMethods.forEach { (_, _, missingResourceMethod) ->
                    val fixes: Array<out LocalQuickFix> = when {
                        resourceCall.isCollection -> arrayOf(method)
                        else -> arrayOf(method, ExcludeResourceMethodFix(reference, missingResourceMethod.name))
                    }
                    holder.registerProblem(
                        field,
                        LaravelBundle.get(
                            "inspection.laravelRoutes.missingResourceMethod",
                            missingResourceMethod.name,
                        ),
                        ProblemHighlightType.WARNING,
                        *fixes,
                    )
                }
            }
    }

    /**
     * The deprecation check and the class-kind check are independent, so a deprecated abstract
     * class gets two problems.
     */
    private fun processTargetElement(target: PsiElement, holder: ProblemsHolder, ref: PsiReference) {
        if (target is PhpNamedElement && target.isDeprecated) {
            holder.registerProblem(
                ref,
                LaravelBundle.get(
                    when (target) {
                        is Method -> "inspection.laravelRoutes.deprecatedMethod"
                        is PhpClass -> "inspection.laravelRoutes.deprecatedClass"
                        else -> "inspection.laravelRoutes.deprecatedRoute"
                    },
                ),
                ProblemHighlightType.LIKE_DEPRECATED,
            )
        }
        // The checks are tried in order, and the first match picks the message; a concrete class
        // hits `else`, which returns without registering anything.
        if (target is PhpClass) {
            holder.registerProblem(
                ref,
                LaravelBundle.get(
                    when {
                        target.isAbstract -> "inspection.laravelRoutes.abstractClassRouteTarget"
                        target.isInterface -> "inspection.laravelRoutes.interfaceRouteTarget"
                        target.isTrait -> "inspection.laravelRoutes.traitRouteTarget"
                        else -> return
                    },
                ),
                ProblemHighlightType.WARNING,
            )
        }
    }

    /**
     * Accepts only ASCII letters, digits and underscores: "store_item1" is returned unchanged,
     * while "store-item" and the empty string give null.
     */
    private fun getNormalizedMethodName(name: String): String? {
        return name.takeIf { name.matches(Regex("^[A-Za-z0-9_]+$")) }
    }

    /**
     * Its three components are destructured positionally in `checkResourceMethods`, so their order
     * matters.
     */
    private data class MissingResourceAction(
        val element: PsiElement,
        val controllerFqn: String,
        val method: CreateMissingResourceMethodsFix.MissingResourceMethod,
    )
}
