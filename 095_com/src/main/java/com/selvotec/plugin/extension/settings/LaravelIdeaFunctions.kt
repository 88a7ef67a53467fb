/*
 * Aligns code-generation defaults in the settings with the project's folder layout, and refreshes
 * custom config in the background. checkCodeGenerationDefaults runs each private check in turn.
 * Each check returns early unless its setting still holds the stock value. It then probes for
 * files under state.appDirectory and rewrites a namespace or base class. updateCodeGenerations
 * runs after all the checks. updateCustomConfig does nothing when the settings are disabled;
 * otherwise it queues the custom config and Blade component updates as one job through
 * runInBackgroundSmart.
 */
package com.selvotec.plugin.extension.settings

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundSmart
import com.selvotec.plugin.request.dto.dtoFromRequest

fun LaravelIdeaSettings.checkCodeGenerationDefaults() {
    checkLaravelModelsDirectory()
    checkLaravelScopesDirectory()
    checkPoliciesDirectory()
    checkDtoDirectory()
    checkUserModelClass()
    checkFormRequestClass()

    // Runs last so it sees any namespaces and classes the checks above have rewritten.
    updateCodeGenerations()
}

fun LaravelIdeaSettings.updateCustomConfig() {
    if (disabled()) {
        return
    }

    runInBackgroundSmart(this, LaravelBundle.get("job.updatingIdeJsonMeta")) {
        customConfig.update()
        packages.updateBladeComponentManager()
    }
}

private fun LaravelIdeaSettings.checkLaravelModelsDirectory() {
    val modelSettings = getCodeGenerationSettings("createModel") ?: return

    // Only an empty namespace is filled in, so a value already set is kept. Example: appDirectory
    // "app" with an app/Models folder gives "Models".
    if (modelSettings.rootPath.namespace.get(this) != "") {
        return
    }

    if (getProjectFile(state.appDirectory + "/Models") != null) {
        modelSettings.rootPath.namespace.set(this, "Models")
    }
}

private fun LaravelIdeaSettings.checkLaravelScopesDirectory() {
    val eloquentScopeSettings = getCodeGenerationSettings("createEloquentScope") ?: return

    // Only the stock "Scopes" value moves, and only when app/Scopes is absent but app/Models
    // exists, giving "Models\Scopes".
    if (eloquentScopeSettings.rootPath.namespace.get(this) != "Scopes") {
        return
    }

    if (getProjectFile(state.appDirectory + "/Scopes") != null) {
        return
    }

    if (getProjectFile(state.appDirectory + "/Models") != null) {
        eloquentScopeSettings.rootPath.namespace.set(this, "Models\\Scopes")
    }
}

private fun LaravelIdeaSettings.checkPoliciesDirectory() {
    val policiesSettings = getCodeGenerationSettings("createPolicy") ?: return

    if (policiesSettings.rootPath.namespace.get(this) != "Policies") {
        return
    }

    val policiesDir = getProjectFile(state.appDirectory + "/Policies")
    // A Policies folder that has children keeps the default; a missing or empty one lets policies
    // move under Models.
    if (policiesDir != null && policiesDir.children.isNotEmpty()) {
        return
    }

    val modelSettings = getCodeGenerationSettings("createModel") ?: return
    // Policies only follow models when models themselves use the plain "Models" namespace.
    if (modelSettings.rootPath.namespace.get(this) != "Models") {
        return
    }

    if (getProjectFile(state.appDirectory + "/Models/Policies") != null) {
        policiesSettings.rootPath.namespace.set(this, "Models\\Policies")
    }
}

private fun LaravelIdeaSettings.checkUserModelClass() {
    // Only the stock "App\User" value is ever changed.
    if (state.userClassName != "App\\User") {
        return
    }

    // A layout where User.php exists only under Models moves the class to Models\User under
    // appNamespaceFqn.
    if (getProjectFile(state.appDirectory + "/User.php") == null &&
        getProjectFile(state.appDirectory + "/Models/User.php") != null
    ) {
        state.userClassName = "$appNamespaceFqn\\Models\\User"
        return
    }

    // Otherwise a non-App namespace keeps User at the namespace root but rebases it onto
    // appNamespaceFqn.
    if (state.appNamespace != "App") {
        state.userClassName = "$appNamespaceFqn\\User"
    }
}

private fun LaravelIdeaSettings.checkFormRequestClass() {
    val defaultRequestClass = "Illuminate\\Foundation\\Http\\FormRequest"
    val formRequestGenerationSettings = getCodeGenerationSettings("createFormRequest") ?: return

    if (formRequestGenerationSettings.baseClass.get(this) != defaultRequestClass) {
        return
    }

    // FormRequest.php is checked before Request.php, so it wins when both exist.
    if (getProjectFile(state.appDirectory + "/Http/Requests/FormRequest.php") != null) {
        formRequestGenerationSettings.baseClass.set(this, "${appNamespaceFqn.presentableFqn}\\Http\\Requests\\FormRequest")
        return
    }

    if (getProjectFile(state.appDirectory + "/Http/Requests/Request.php") != null) {
        formRequestGenerationSettings.baseClass.set(this, "${appNamespaceFqn.presentableFqn}\\Http\\Requests\\Request")
        return
    }
}

private fun LaravelIdeaSettings.checkDtoDirectory() {
    if (dtoFromRequest.rootPath.namespace.get(this) != "DTO") {
        return
    }

    val appDirectory = getProjectFile(state.appDirectory) ?: return
    if (appDirectory.children.any { it.name == "DTO" && it.isDirectory }) {
        return
    }

    // This check and the next one do not return, so when both Dto and Data folders exist, Data is
    // the value left set.
    if (appDirectory.children.any { it.name == "Dto" && it.isDirectory }) {
        dtoFromRequest.rootPath.namespace.set(this, "Dto")
    }

    if (appDirectory.children.any { it.name == "Data" && it.isDirectory }) {
        dtoFromRequest.rootPath.namespace.set(this, "Data")
    }
}
