/*
 * Declares the storage entity for a workspace, keyed by a module id and the URL of its work file,
 * which owns a list of workspace modules and a list of dependencies. Dependencies reach this list
 * by setting their @Parent workspace link.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.selradex.log.DebugLoggable
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@Suppress("EntityStorageInstrumentationApi")
interface VgoWorkspaceEntity : WorkspaceEntity, DebugLoggable {
    val moduleId: ModuleId
    val workFile: VirtualFileUrl
    /**
     * Neither list is a create argument; they are filled through init or by children linked to
     * this entity.
     */
    val modules: List<VgoWorkspaceModuleEntity>
    val dependencies: List<VgoDependencyEntity>

    //region generated code
    //@formatter:off
    @Deprecated("Use VgoWorkspaceEntityBuilder instead")
    interface Builder : VgoWorkspaceEntityBuilder

    companion object : EntityType<VgoWorkspaceEntity, Builder>() {
        @Deprecated("Use new API instead")
        @JvmOverloads
        @JvmStatic
        @JvmName("create")
        operator fun invoke(
            moduleId: ModuleId,
            workFile: VirtualFileUrl,
            entitySource: EntitySource,
            init: (Builder.() -> Unit)? = null,
        ): Builder = VgoWorkspaceEntityType.compatibilityInvoke(moduleId, workFile, entitySource, init)
    }

    /**
     * Lists appear as counts; for example, two modules and no dependencies print as modules=2,
     * dependencies=0.
     */
    override fun debugString(): String {
        return "VgoWorkspaceEntity(" +
                "moduleId=$moduleId, " +
                "workFile=$workFile, " +
                "modules=${modules.size}, " +
                "dependencies=${dependencies.size}" +
                ")"
    }

    //@formatter:on
    //endregion

}
