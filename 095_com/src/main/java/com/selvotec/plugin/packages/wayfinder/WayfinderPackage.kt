/*
 * Describes support for the laravel/wayfinder package and keeps its two navigation toggles as
 * persisted project-level state. The settings form reads and writes the toggles through getter and
 * setter lambdas given to each BooleanContainerEditor. The platform saves the object itself
 * through getState and restores the stored values through loadState.
 */
package com.selvotec.plugin.packages.wayfinder

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.packages.BasePackageSupport
import com.selvotec.plugin.packages.models.PackageDescription
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor

/**
 * The state is stored in laravel-idea.xml with roaming disabled, so the toggles are not shared
 * through settings roaming.
 */
@State(
    name = "WayfinderPackage",
    storages = [Storage(value = "laravel-idea.xml", roamingType = RoamingType.DISABLED)]
)
@Service(Service.Level.PROJECT)
class WayfinderPackage : BasePackageSupport(), PersistentStateComponent<WayfinderPackage> {
    /**
     * Both toggles start as true and keep that value until loaded state overrides them.
     */
    var navigateToRoutes: Boolean = true
    var navigateFromImports: Boolean = true

    override fun getName(): String {
        return "laravel/wayfinder"
    }

    override fun getDescription(): PackageDescription {
        return PackageDescription(
            "https://github.com/laravel/wayfinder",
            "Bridges your Laravel backend and TypeScript frontend with zero friction.",
            "<b>Laravel Idea</b> provides some completions specific to this package."
        )
    }

    override fun addSettings(container: FormContainer) {
        container.add(
            BooleanContainerEditor(LaravelBundle.get("ui.wayfinderPackage.navigateToRoutes"), { navigateToRoutes }, { navigateToRoutes = it }),
            BooleanContainerEditor(LaravelBundle.get("ui.wayfinderPackage.navigateFromImports"), { navigateFromImports }, { navigateFromImports = it }),
        )
    }

    override fun getState() = this

    override fun loadState(state: WayfinderPackage) {
        // copyBean copies the loaded instance's properties onto this service instance. The
        // registered service keeps its identity while taking on the stored values.
        XmlSerializerUtil.copyBean(state, this)
    }
}
