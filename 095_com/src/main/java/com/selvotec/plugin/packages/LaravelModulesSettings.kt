/*
 * Adds the module package to the shared package base as a project-level service. It stores its own
 * state in a project storage file with roaming disabled. After the project opens, it offers to
 * switch the project's module system to this package.
 */
package com.selvotec.plugin.packages

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.NotificationAction
import com.selvotec.plugin.extension.notifications.showNotificationInfo
import com.selvotec.plugin.extension.notifications.showNotificationWithDontShowAnymore
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.packages.models.PackageDescription

@Service(Service.Level.PROJECT)
@State(name = "LaravelModulesSettings", storages = [Storage(value = "laravel-idea.xml", roamingType = RoamingType.DISABLED)])
class LaravelModulesSettings : BasePackageSupport(), PersistentStateComponent<LaravelModulesSettings> {

    override fun getName() = "nwidart/laravel-modules"

    override fun getDescription() = PackageDescription(
        link = "https://nwidart.com/laravel-modules",
        description = "This package helps separate your application into modules with their own routes, controllers, models, etc.",
        features = """
            <b>Laravel Idea</b> supports routes, configs, translations, views, and properly generates the code.
        """.trimIndent(),
    )

    /**
     * Returns itself as the state, so the persisted fields are this object's own properties.
     * loadState copies a loaded instance's properties back into this one.
     */
    override fun getState() = this

    override fun loadState(state: LaravelModulesSettings) {
        XmlSerializerUtil.copyBean(state, this)
    }

    override fun afterProjectOpen() {
        // The notification is offered only while the configured module system is "app". Any other
        // value returns without showing anything.
        if (LaravelIdeaSettings.getInstance(project).state.moduleSystemName != "app") {
            return
        }
        // The key lets the user suppress this notification permanently through the "don't show
        // anymore" option.
        showNotificationWithDontShowAnymore(
            project = project,
            key = "Modules.showNwidartNotification",
            title = LaravelBundle.get("notification.nwidartModules.found.title"),
            message = LaravelBundle.get("notification.nwidartModules.found.content"),
            listOf(NotificationAction(LaravelBundle.get("notification.nwidartModules.switch.action")) {
                // The action switches the module system to this package's name, then confirms the
                // switch with an info notification.
                LaravelIdeaSettings.getInstance(project).changeModuleSystem(getName())

                showNotificationInfo(
                    project,
                    LaravelBundle.get("name"),
                    LaravelBundle.get("notification.nwidartModules.switched.content")
                )
            })
        )
    }

}
