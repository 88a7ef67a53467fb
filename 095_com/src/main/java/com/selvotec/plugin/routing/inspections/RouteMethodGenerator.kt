/*
 * Generates a controller method whose parameters come from a route URL, inserts it into the given
 * PHP class and opens it in the editor. The parameter types are resolved by trying, in order, an
 * explicit route binding, a model matched by the parameter name, and finally a plain string. Model
 * types are added through a shared use-statement inserter. Resolved parameter strings are cached
 * per generator, so reuse one instance per controller class.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.lang.psi.PhpCodeEditUtil
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.Function
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.ParameterList
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.impl.PhpExpressionImpl
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.customMethods.CustomMethods
import com.selvotec.plugin.common.getNormalizedNamespace
import com.selvotec.plugin.common.helpers.getAllEloquentModelFqn
import com.selvotec.plugin.common.helpers.getConvertedTypes
import com.selvotec.plugin.common.helpers.getStringValue
import com.selvotec.plugin.common.looksLikeARealClassFqn
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.helpers.UseClassInserter
import com.selvotec.plugin.generation.helpers.commitAndReformat
import com.selvotec.plugin.routing.models.RouteUrlParameter
import com.selvotec.plugin.routing.models.Url
import com.selvotec.plugin.twig.helpers.withoutIdeaHelpers

class RouteMethodGenerator(
    private val project: Project,
    private val controllerClass: PhpClass
) {
    private val settings = LaravelIdeaSettings.getInstance(project)
    /**
     * Lazy, so the model index is only queried once a parameter actually needs name-based model
     * lookup.
     */
    private val models by lazy { getAllEloquentModelFqn(settings.phpIndex) }
    private val useClassInserter by lazy { UseClassInserter(controllerClass) }
    /**
     * Cache of parameter name to rendered parameter text. It keeps repeated names consistent and
     * avoids inserting the same import again.
     */
    private val parameterStrings = mutableMapOf<String, String>()

    /**
     * Builds an empty public method, inserts it as a class member and reformats it. The
     * reformatted element is returned when it is still a Method; otherwise the inserted method is
     * returned.
     */
    fun insertMethod(methodName: String, url: Url): Method {
        var method = PhpPsiElementFactory.createMethod(
            project,
            "public function ${methodName}(${getMethodParameters(url)}) {\n".plus("\n    }")
        )
        method = PhpCodeEditUtil.insertClassMember(controllerClass, method) as Method
        return commitAndReformat(project, controllerClass.containingFile, method) as? Method ?: method
    }

    fun openInEditor(method: Method) {
        val virtualFile = method.containingFile?.virtualFile ?: return
        // The offset is one character past the end of the method name, so in the generated "name("
        // text the caret lands inside the parentheses.
        val openFileDescriptor = OpenFileDescriptor(
            project,
            virtualFile,
            method.textOffset + method.name.length + 1
        )
        FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true)
    }

    private fun getMethodParameters(url: Url): String {
        val parameters = url.parameters

        // Routes whose parameters are all named id, or that have none, skip model resolution and
        // typed imports: {id} becomes "string $id". An empty list joins to "".
        if (parameters.all { it.name == "id" }) {
            return parameters.joinToString { defaultParameterString(it) }
        }

        return parameters.joinToString { parameter ->
            parameterStrings.getOrPut(parameter.name) {
                getParameterString(parameter)
            }
        }
    }

    /**
     * Falls back to a string type when neither a route binding nor a name-matched model resolves.
     */
    private fun getParameterString(parameter: RouteUrlParameter): String {
        val modelClassName = CustomMethods.routeBinding.getElement(project, parameter.name)?.let { element ->
            getBindParameterType(element)
        }

        if (modelClassName != null) {
            // Slashes in the bound type are turned into namespace separators before normalising,
            // so a value like a/B is treated as a\B.
            return getModelParameterString(parameter, Fqn(modelClassName.replace('/', '\\').getNormalizedNamespace()))
        }

        parameter.findModelByName(models, settings)?.let { modelClassName ->
            return getModelParameterString(parameter, modelClassName)
        }

        return defaultParameterString(parameter)
    }

    private fun defaultParameterString(parameter: RouteUrlParameter): String {
        return "string $${parameter.name}"
    }

    private fun getModelParameterString(parameter: RouteUrlParameter, fqn: Fqn): String {
        // insertFqn supplies the type name to write, and may add a use statement to the controller
        // as a side effect.
        return "${useClassInserter.insertFqn(fqn)} $${parameter.name}"
    }

    private fun getBindParameterType(element: PsiElement): String? {
        // Only a binding call's argument list is handled, and the type is read from its second
        // argument (index 1).
        val parameterList = element.parent as? ParameterList ?: return null
        val parameter = parameterList.parameters?.getOrNull(1) ?: return null

        if (parameter is PhpExpressionImpl) {
            // For a closure argument, the first converted return type that looks like a real class
            // is used, with IDE helper types excluded.
            return (parameter.firstPsiChild as? Function)?.let { function ->
                // TODO: Implement intersection types
                // TODO: Implement GenericType
                function.type.getConvertedTypes(element.project, settings.phpIndex)
                    .withoutIdeaHelpers()
                    .firstOrNull(::looksLikeARealClassFqn)
            }
        }

        // Otherwise the argument's literal string value, if it has one, is taken as the class
        // name.
        return parameter.getStringValue()?.value
    }
}
