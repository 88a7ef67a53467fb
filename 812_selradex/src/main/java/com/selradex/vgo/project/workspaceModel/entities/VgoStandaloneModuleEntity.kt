/*
 * Declares the storage entity for a standalone module: its module id, import path, optional
 * toolchain version, root URL and the dependencies beneath it. The dependencies list is the child
 * side of the @Parent module link on the dependency entity, so each dependency that names this
 * module appears here.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.selradex.log.DebugLoggable
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@Suppress("EntityStorageInstrumentationApi")
interface VgoStandaloneModuleEntity : WorkspaceEntity, DebugLoggable {
    val moduleId: ModuleId
    val importPath: String
    /**
     * Unlike root and importPath, this is nullable, so it is not among the create arguments and is
     * set through init.
     */
    val goVersion: String?
    val root: VirtualFileUrl
    val dependencies: List<VgoDependencyEntity>

    //region generated code
    //@formatter:off
    @Deprecated("Use VgoStandaloneModuleEntityBuilder instead")
    interface Builder : VgoStandaloneModuleEntityBuilder

    companion object : EntityType<VgoStandaloneModuleEntity, Builder>() {
        @Deprecated("Use new API instead")
        @JvmOverloads
        @JvmStatic
        @JvmName("create")
        operator fun invoke(
            moduleId: ModuleId,
            importPath: String,
            root: VirtualFileUrl,
            entitySource: EntitySource,
            init: (Builder.() -> Unit)? = null,
        ): Builder = VgoStandaloneModuleEntityType.compatibilityInvoke(moduleId, importPath, root, entitySource, init)
    }

    /**
     * Prints only the number of dependencies, so the output stays one line however many children
     * exist.
     */
    override fun debugString(): String {
        return "VgoStandaloneModuleEntity(" +
                "moduleId=$moduleId, " +
                "importPath='${importPath}', " +
                "goVersion=${goVersion}, " +
                "root=${root}, " +
                "dependencies=${dependencies.size}" +
                ")"
    }

    //@formatter:on
    //endregion

}
