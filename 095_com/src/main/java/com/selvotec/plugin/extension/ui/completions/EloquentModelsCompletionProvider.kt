/*
 * Offers the names of Eloquent model classes as completions in a text field and lets callers look
 * up model info by class name. The model map is built once by a background job started in the
 * constructor. Until that job finishes, the map is empty: no completions are shown and getInfo
 * returns null.
 */
package com.selvotec.plugin.extension.ui.completions

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.openapi.project.Project
import com.intellij.util.TextFieldCompletionProvider
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.lookups.SimpleLookup
import com.selvotec.plugin.common.threading.runInBackgroundSmart
import com.selvotec.plugin.eloquent.EloquentInfo
import icons.LaravelIcons

class EloquentModelsCompletionProvider(project: Project) : TextFieldCompletionProvider() {
    /**
     * Marked volatile because a background job replaces the map while completion and getInfo read
     * it from other threads.
     */
    @Volatile
    private var map = emptyMap<Fqn, EloquentInfo>()

    init {
        runInBackgroundSmart(project, LaravelBundle.get("job.updatingPhpClassesCompletions")) {
            // associateBy keeps the last entry when two infos share the same modelClass.
            this.map = EloquentInfo.getAllFromProject(project).associateBy { it.modelClass }
        }
    }

    fun getInfo(fqn: Fqn): EloquentInfo? {
        return this.map[fqn]
    }

    override fun addCompletionVariants(text: String, offset: Int, prefix: String, result: CompletionResultSet) {
        // The text, offset and prefix arguments are not used here, so every known model is offered
        // each time.
        val lookups = this.map.values.map { info ->
            SimpleLookup(info.modelClass.presentableFqn, LaravelIcons.phpClass)
        }

        result.addAllElements(lookups)
    }
}
