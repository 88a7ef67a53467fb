/*
 * Holds routing preferences: name-guessing delimiters and which server base URL to use. The URL
 * can be a fixed local address, the app.url config value, or a user-entered URL. setServerAddress
 * also records a project-level flag that isServerAddressSet checks later. addServerAddressEditors
 * builds a settings form in which a combo box reads and writes serverAddress, and a text field for
 * the custom address is attached to the Custom choice.
 */
package com.selvotec.plugin.routing

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.FixedClass
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.conditional.ConditionalEditor
import com.lorlalin.plugin_pack.ui.NullValidator

@FixedClass
class LaravelRouting {
    var guessMainDelimiter = "."
    var guessSecondaryDelimiter = "-"

    enum class ServerAddress {
        DefaultServe,
        FromConfig,
        Custom
    }

    var serverAddress = ServerAddress.DefaultServe
    var customServerAddress = "http://127.0.0.1:8000"

    /**
     * Reports only whether setServerAddress has stored the flag for this project, not which
     * address kind was chosen.
     */
    fun isServerAddressSet(project: Project): Boolean = PropertiesComponent.getInstance(project).isValueSet("laravel_routing.server_address")

    fun setServerAddress(project: Project, value: ServerAddress) {
        serverAddress = value
        // Stores true rather than the enum, so the chosen kind itself lives only in this object's
        // serverAddress field.
        PropertiesComponent.getInstance(project).setValue("laravel_routing.server_address", true)
    }

    fun getServerAddress(settings: LaravelIdeaSettings): String {
        return when (serverAddress) {
            ServerAddress.DefaultServe -> {
                "http://127.0.0.1:8000"
            }

            ServerAddress.FromConfig -> {
                settings.config.getConfigValue("app.url")?.value ?: "http://localhost"
            }

            ServerAddress.Custom -> {
                customServerAddress
            }
        }
    }

    fun addServerAddressEditors(project: Project, container: FormContainer) {
        // The combo box setter goes through setServerAddress, so picking any option in this form
        // marks the address as set, DefaultServe included.
        container.add(
            ConditionalEditor(
                ComboBoxContainerEditor(
                    LaravelBundle["ui.laravelRouting.serverAddress"],
                    { serverAddress },
                    { setServerAddress(project, it) },
                    listOf(
                        ServerAddress.DefaultServe to LaravelBundle["ui.laravelRouting.serverAddress.default"],
                        ServerAddress.FromConfig to LaravelBundle["ui.laravelRouting.serverAddress.fromConfig"],
                        ServerAddress.Custom to LaravelBundle["ui.laravelRouting.serverAddress.custom"]
                    ),
                    default = ServerAddress.DefaultServe,
                    conditionValue = ServerAddress.Custom
                ),
                listOf(
                    StringContainerEditor(
                        LaravelBundle["ui.laravelRouting.customServerAddress"],
                        { customServerAddress },
                        { customServerAddress = it },
                        NullValidator.INSTANCE
                    )
                )
            )
        )
    }
}
