/*
 * Holds per-project settings for a Blade component package and persists them in laravel-idea.xml
 * with roaming disabled. getState hands the live instance to the platform serializer, and
 * loadState copies stored values back onto it. addSettings binds the three public fields to form
 * editors through getter and setter lambdas, so edits write straight into this object.
 * getBladeComponentManager builds a component manager from the global settings and this instance,
 * and getInstance looks the service up through the package support helper and may return null.
 */
package com.selvotec.plugin.blade.bladeX

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.XmlSerializerUtil
import com.selvotec.plugin.blade.BaseBladePackageSupport
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.MultipleDirectoryValidator
import com.selvotec.plugin.packages.BasePackageSupport
import com.selvotec.plugin.packages.models.PackageDescription
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.ui.NullValidator

@Service(Service.Level.PROJECT)
@State(name = "BladeXSettings", storages = [Storage(value = "laravel-idea.xml", roamingType = RoamingType.DISABLED)])
class BladeXSettings : BaseBladePackageSupport(), PersistentStateComponent<BladeXSettings> {
    /**
     * Path of the components directory; its editor checks it with MultipleDirectoryValidator and
     * only lets the user pick folders.
     */
    var componentsPath: String = "resources/views/components"
    var prefix: String = ""
    /**
     * Exposed as a checkbox in the settings form.
     */
    var scanRecursively: Boolean = true

    override fun getName(): String {
        return "spatie/laravel-blade-x"
    }

    override fun getDescription(): PackageDescription {
        return PackageDescription(
            "https://github.com/spatie/laravel-blade-x",
            "Blade components for Laravel versions older than 7. Currently abandoned.",
            "<b>Laravel Idea</b> completes blade-x components and their parameters."
        )
    }

    override fun getState(): BladeXSettings {
        // Returning this lets the serializer read the current field values directly.
        return this
    }

    override fun loadState(state: BladeXSettings) {
        // The loaded values are copied into this instance instead of replacing it, so existing
        // references keep seeing the new values.
        XmlSerializerUtil.copyBean(state, this)
    }

    override fun addSettings(container: FormContainer) {
        container.add(StringContainerEditor(LaravelBundle.get("ui.bladeXSettings.componentsPath"), {
            componentsPath
        }, {
            componentsPath = it
        }, MultipleDirectoryValidator(), tooltip = LaravelBundle.get("ui.bladeXSettings.componentsPath.tooltip"), selectFolderOnly = true))

        container.add(BooleanContainerEditor(LaravelBundle.get("ui.bladeXSettings.scanRecursively"), {
            scanRecursively
        }, {
            scanRecursively = it
        }))

        container.add(StringContainerEditor(LaravelBundle.get("ui.bladeXSettings.prefix"), {
            prefix
        }, {
            // Free text: folder selection is off for the prefix.
            prefix = it
        }, NullValidator.INSTANCE, selectFolderOnly = false))
    }

    override fun getBladeComponentManager(settings: LaravelIdeaSettings): BladeXComponentManager {
        // Each call builds a new manager bound to this settings object.
        return BladeXComponentManager(settings, this)
    }

    companion object {
        fun getInstance(project: Project): BladeXSettings? {
            // with brings the package support helper's getPackageService extension into scope for
            // the project.
            return with(BasePackageSupport) { project.getPackageService<BladeXSettings>() }
        }
    }

}
