/*
 * Holds the project's persisted Inertia settings and plugs them into the plugin's package support:
 * the page directories, the page file suffix, the front-end library choice and two display flags.
 * It also builds their settings form and works out which page directories are in effect.
 * getDirectories merges the user's list with the paths from the dynamic config, and falls back to
 * a default under resources/js when neither has any. Around serialization, getState runs
 * InertiaPageDirectory.persist on this object, and loadState copies the stored bean and then
 * rebuilds the private directory list with InertiaPageDirectory.load. afterProjectOpen refreshes
 * page types and normalizes that list.
 */
package com.selvotec.plugin.packages.inertia

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.Transient
import com.jetbrains.php.blade.injection.BladeInjectionInfo
import com.selvotec.plugin.blade.directives.HasBladeDirectives
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.dynamic.LaravelIdeaDynamicConfig
import com.selvotec.plugin.extension.settings.dynamic.routing.StandardRouteActionMethod
import com.selvotec.plugin.packages.BasePackageSupport
import com.selvotec.plugin.packages.inertia.generation.InertiaPageCodeGenerationSettings
import com.selvotec.plugin.packages.inertia.ui.InertiaPageDirectoryDialog
import com.selvotec.plugin.packages.models.PackageDescription
import com.selvotec.plugin.routing.models.targets.InertiaRouteTargetFactory
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.RadioButtonsContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.conditional.ConditionalEditor
import com.lorlalin.plugin_pack.strings.addPrefix
import com.lorlalin.plugin_pack.ui.EditableListComponent
import com.lorlalin.plugin_pack.ui.NullValidator

/**
 * Project-level service whose state goes to laravel-idea.xml with roaming disabled, so it is not
 * synced between machines.
 */
@Service(Service.Level.PROJECT)
@State(name = "InertiaPackage", storages = [Storage(value = "laravel-idea.xml", roamingType = RoamingType.DISABLED)])
class InertiaPackage : BasePackageSupport(), PersistentStateComponent<InertiaPackage>, HasBladeDirectives {
    var pageFilesSuffix: String = ""

    /**
     * User-configured directories; set only by loadState, the settings list editor,
     * afterProjectOpen and changeDirectories.
     */
    private var directories: List<InertiaPageDirectory> = emptyList()
    /**
     * Raw configured list, without dynamic-config paths or the default fallback that
     * getDirectories adds.
     */
    val configuredDirectories: List<InertiaPageDirectory> get() = directories
    /**
     * Effective directories. If the dynamic config says to ignore settings and has paths, only
     * those paths are used. With no configured directories, the dynamic paths are used if present,
     * else one default directory. Otherwise dynamic paths are appended without removing
     * duplicates: configured [A] plus dynamic [B] gives [A, B].
     */
    fun getDirectories(): List<InertiaPageDirectory> {
        val dynamicConfig = settings.dynamicConfig.inertia
        if (dynamicConfig.ignoreSettingsPaths && dynamicConfig.pagePaths.isNotEmpty()) return dynamicConfig.pagePaths
        if (directories.isEmpty()) {
            if (dynamicConfig.pagePaths.isNotEmpty()) return dynamicConfig.pagePaths
            return this.getDefaultDirectories()
        } else
            return directories + dynamicConfig.pagePaths
    }
    @Deprecated("Only for testing")
    fun changeDirectories(newDirectories: List<InertiaPageDirectory>){
        directories = newDirectories
    }
    var directoryPaths: MutableList<String> = mutableListOf("resources/js/Pages/")
    var directoryPrefixes: MutableMap<String, String> = mutableMapOf()
    var directorySuffixes: MutableMap<String, String> = mutableMapOf()

    var setupLibraryManually: Boolean = false
    /**
     * These defaults match the first keys of the library combo box and language radio models in
     * addSettings.
     */
    var defaultLibrary: String = "vue3"
    var defaultLibraryLanguage: String = "js"
    var alwaysLayoutName: Boolean = true
    var showPageUsagesLineMarker: Boolean = true

    /**
     * Kept out of XML serialization; it holds a back-reference to this package.
     */
    @Transient
    val pages = InertiaPages(this)
    /**
     * Looked up on every access rather than cached, so it follows the project's current settings
     * instance.
     */
    val settings get() = LaravelIdeaSettings.getInstance(project)

    override fun getName(): String {
        return "inertiajs/inertia-laravel"
    }

    override fun getDescription(): PackageDescription {
        return PackageDescription(
            url = "https://inertiajs.com",
            description = "Inertia.js lets you quickly build modern single-page React, Vue and Svelte apps using classic server-side routing and controllers.",
            pluginHandlingDescription = "<b>Laravel Idea</b> completes Inertia.js pages for Inertia::render and other calls.",
        )
    }

    override fun addSettings(container: FormContainer) {
        // The library combo box and script language radio buttons are grouped under the
        // setupLibraryManually checkbox.
        container.add(
            ConditionalEditor(
                BooleanContainerEditor(LaravelBundle.get("ui.inertiaPackage.setupLibraryManually"), ::setupLibraryManually),
                listOf(
                    ComboBoxContainerEditor(
                        title = LaravelBundle.get("ui.inertiaPackage.library"),
                        getter = { defaultLibrary }, setter = { defaultLibrary = it },
                        model = listOf("vue3" to "Vue3", "react" to "React", "svelte" to "Svelte", "vue2" to "Vue2"),
                        default = "vue3",
                    ),
                    RadioButtonsContainerEditor(
                        title = LaravelBundle.get("ui.inertiaPackage.scriptLanguage"),
                        getter = { defaultLibraryLanguage }, setter = { defaultLibraryLanguage = it },
                        model = listOf("js" to "JavaScript", "ts" to "TypeScript"),
                        enabled = true,
                    )
                )
            ),
            BooleanContainerEditor(
                label = LaravelBundle.get("ui.inertiaPackage.alwaysLayoutName"),
                parameter = ::alwaysLayoutName,
            ),
            BooleanContainerEditor(
                label = LaravelBundle.get("ui.inertiaPackage.showPageUsagesLineMarker"),
                parameter = ::showPageUsagesLineMarker,
            ),
            EditableListComponent(
                { directories }, { directories = it },
                emptyText = LaravelBundle.get("ui.inertiaPackage.noPageDirectories"),
                addButtonText = LaravelBundle.get("ui.inertiaPackage.addPageDirectory"),
                model = object : EditableListComponent.Model<InertiaPageDirectory> {
                    // The dialog edits the new blank-path directory in place; cancelling returns
                    // null.
                    override fun addItem(): InertiaPageDirectory? {
                        val newDirectory = InertiaPageDirectory(this@InertiaPackage, "")
                        return InertiaPageDirectoryDialog(project, newDirectory).let {
                            if (it.showAndGet()) newDirectory
                            else null
                        }
                    }

                    // Returns the same instance whatever the dialog result, so the list keeps this
                    // object either way.
                    override fun editItem(item: InertiaPageDirectory): InertiaPageDirectory {
                        InertiaPageDirectoryDialog(project, item).showAndGet()
                        return item
                    }
                },
                addSeparator = true,
            )
        )
        // Added in a separate call after the first group; NullValidator is passed, so any string,
        // including empty, is offered for pageFilesSuffix.
        container.add(
            StringContainerEditor(
                LaravelBundle.get("ui.inertiaPackage.pageFilesPostfix"), { pageFilesSuffix }, { pageFilesSuffix = it },
                validator = NullValidator.INSTANCE,
                tooltip = LaravelBundle.get("ui.inertiaPackage.pageFilesPostfix.tooltip"),
                addSeparator = true,
            )
        )
    }

    /**
     * Runs the directory persist step first, so the returned object is what the platform
     * serializes.
     */
    override fun getState(): InertiaPackage {
        InertiaPageDirectory.persist(this)
        return this
    }

    /**
     * copyBean overwrites this instance's fields with the stored ones before directories is
     * rebuilt from them by InertiaPageDirectory.load.
     */
    override fun loadState(state: InertiaPackage) {
        XmlSerializerUtil.copyBean(state, this)
        this.directories = InertiaPageDirectory.load(this)
    }

    /**
     * Page types are updated before directories change. An empty list gets the detected default. A
     * lone entry still on the trailing-slash path that directoryPaths starts with is cloned onto
     * the detected path.
     */
    override fun afterProjectOpen() {
        pages.updateTypes(project)
        if (directories.isEmpty()) {
            directories = getDefaultDirectories()
        } else if (directories.size == 1 && directories.first().path == "resources/js/Pages/") {
            // A single directory left at the initial path is re-pointed to the actual pages folder
            directories = listOf(directories.first().cloneWithNewPath(getCorrectDefaultPagesPath()))
        }
    }

    private fun getDefaultDirectories(): List<InertiaPageDirectory> = listOf(
        InertiaPageDirectory(package_ = this, path = getCorrectDefaultPagesPath())
    )

    /**
     * Picks the first child of resources/js named exactly Pages or pages. A project with
     * resources/js/pages yields "resources/js/pages". A missing resources/js, or neither folder,
     * gives defaultPagesPath.
     */
    private fun getCorrectDefaultPagesPath(): String {
        val jsFolder = settings.getProjectFile("resources/js") ?: return defaultPagesPath
        val pagesFolder = jsFolder.children.firstOrNull { child -> child.name == "Pages" || child.name == "pages" }
        return pagesFolder?.name?.addPrefix("resources/js/") ?: defaultPagesPath
    }

    /**
     * A new InertiaBladeDirectivesSync is created on each call.
     */
    override fun getDirectives(): List<Pair<String, BladeInjectionInfo>> {
        return InertiaBladeDirectivesSync().getDirectives()
    }

    override fun getCodeGenerations() = listOf(InertiaPageCodeGenerationSettings())

    override fun updateDynamicConfig(
        settings: LaravelIdeaSettings,
        dynamicConfig: LaravelIdeaDynamicConfig
    ) {
        // Registers the "inertia" route action method with method name Inertia, resolved by
        // InertiaRouteTargetFactory; the settings parameter is not read here.
        dynamicConfig.routing.routeActionMethods["inertia"] = StandardRouteActionMethod.standard(
            methodName = "Inertia",
            factory = InertiaRouteTargetFactory
        )
    }

    companion object {
        /**
         * Has no trailing slash, unlike the "resources/js/Pages/" that afterProjectOpen checks
         * for, so a directory on this fallback is not re-pointed.
         */
        private const val defaultPagesPath: String = "resources/js/Pages"
    }
}
