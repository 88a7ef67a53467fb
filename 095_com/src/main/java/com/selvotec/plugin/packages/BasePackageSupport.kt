/*
 * Gives package integrations a shared base that tracks whether the user enabled a package and
 * whether it was found. Every extension hook defaults to doing nothing or returning an empty or
 * null result, so subclasses override only what they need. A service obtained through
 * getPackageService gets its project set before it is returned. Members that use the project, such
 * as showSettingsDialog and afterProjectOpen overrides, depend on that assignment.
 */
package com.selvotec.plugin.packages

import com.intellij.openapi.project.Project
import com.selvotec.plugin.blade.components.BladeComponentManager
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.dynamic.LaravelIdeaDynamicConfig
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.selvotec.plugin.generation.newModel.postGenerations.NewModelPostGeneration
import com.selvotec.plugin.packages.models.PackageSupport
import com.lorlalin.plugin_pack.container.ContainerizedDialog
import com.lorlalin.plugin_pack.container.FormContainer

abstract class BasePackageSupport : PackageSupport {

    private var mainEnabled = false
    private var foundInComposer = false
    private var notFoundReason: String? = null
    /**
     * Starts at Int.MAX_VALUE and only found() changes it. notFound() keeps whatever version was
     * last recorded.
     */
    var version = Int.MAX_VALUE
        private set

    /**
     * True only when both flags are set. For example, found(3) without mainEnabledChange(true)
     * still returns false.
     */
    override fun enabled(): Boolean {
        return mainEnabled && foundInComposer
    }

    override fun mainEnabledChange(enabled: Boolean) {
        this.mainEnabled = enabled
    }

    override fun found(foundVersion: Int) {
        this.foundInComposer = true
        this.version = foundVersion
        this.notFoundReason = null
    }

    override fun notFound(reason: String) {
        this.foundInComposer = false
        this.notFoundReason = reason
    }

    override fun disabledReason(): String? {
        return null
    }

    /**
     * Stays unset until initProject or getPackageService assigns it, and reading it before then
     * throws.
     */
    protected lateinit var project: Project

    override fun initProject(project: Project) {
        this.project = project
    }

    override fun addSettings(container: FormContainer) {

    }

    override fun getCodeGenerations(): List<CodeGenerationSettings> {
        return emptyList()
    }

    override fun getBladeComponentManager(settings: LaravelIdeaSettings): BladeComponentManager? {
        return null
    }

    override fun getNewModelPostGenerations(settings: LaravelIdeaSettings): List<NewModelPostGeneration> {
        return emptyList()
    }

    override fun afterProjectOpen() {

    }

    override fun toString() = getName()

    companion object {
        @JvmStatic
        protected inline fun <reified T : BasePackageSupport> Project.getPackageService(): T? {
            val service = this.getService(T::class.java) ?: return null
            service.project = this
            return service
        }
    }

    /**
     * The dialog content is a fresh form container filled by addSettings, so subclasses add their
     * fields there. Both the title and the dialog key are derived from getName().
     */
    fun showSettingsDialog() {
        ContainerizedDialog(
            project,
            LaravelBundle.get("dialog.packageSettings.title", getName()),
            "packageSettings.${getName()}",
            builder = { createFormContainer().apply { addSettings(this) } }
        ).showAndGet()
    }

    override fun updateDynamicConfig(
        settings: LaravelIdeaSettings,
        dynamicConfig: LaravelIdeaDynamicConfig,
    ) {

    }

}
