/*
 * Declares the storage entity for one dependency of a module. It holds an import path, an optional
 * version, a toolchain version and a root, plus flags for indirect, internal and main-module
 * status. A dependency hangs under a standalone module, a workspace, or another dependency that
 * replaces it, all through @Parent links, so it lives in storage as a child of whichever owner is
 * set. The companion's create entry point takes only the non-null fields and an entity source,
 * leaving the rest to the init block. debugString turns the links into import paths, so logging
 * one entity does not print its owners in full.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.selradex.log.DebugLoggable
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@Suppress("EntityStorageInstrumentationApi")
interface VgoDependencyEntity : WorkspaceEntity, DebugLoggable {
    @Parent
    val module: VgoStandaloneModuleEntity?

    @Parent
    val workspace: VgoWorkspaceEntity?

    val importPath: String

    val version: String?

    val goVersion: String?

    val root: VirtualFileUrl?


    @Parent
    val replacement: VgoDependencyEntity?

    val replaces: VgoDependencyEntity?

    val indirect: Boolean?

    val internal: Boolean

    val isMainModule: Boolean

    //region generated code
    //@formatter:off
    companion object : EntityType<VgoDependencyEntity, Builder>() {
        @Deprecated("Use new API instead")
        @JvmOverloads
        @JvmStatic
        @JvmName("create")
        operator fun invoke(
            importPath: String,
            internal: Boolean,
            isMainModule: Boolean,
            entitySource: EntitySource,
            init: (Builder.() -> Unit)? = null,
        ): Builder = VgoDependencyEntityType.compatibilityInvoke(importPath, internal, isMainModule, entitySource, init)
    }

    @Deprecated("Use VgoDependencyEntityBuilder instead")
    interface Builder : VgoDependencyEntityBuilder {
        @Deprecated("Use new API instead")
        fun getModule(): VgoStandaloneModuleEntity.Builder? = module as VgoStandaloneModuleEntity.Builder?

        @Deprecated("Use new API instead")
        fun setModule(value: VgoStandaloneModuleEntity.Builder?) {
            module = value
        }

        @Deprecated("Use new API instead")
        fun getWorkspace(): VgoWorkspaceEntity.Builder? = workspace as VgoWorkspaceEntity.Builder?

        @Deprecated("Use new API instead")
        fun setWorkspace(value: VgoWorkspaceEntity.Builder?) {
            workspace = value
        }

        @Deprecated("Use new API instead")
        fun getReplacement(): VgoDependencyEntity.Builder? = replacement as VgoDependencyEntity.Builder?

        @Deprecated("Use new API instead")
        fun setReplacement(value: VgoDependencyEntity.Builder?) {
            replacement = value
        }

        @Deprecated("Use new API instead")
        fun getReplaces(): VgoDependencyEntity.Builder? = replaces as VgoDependencyEntity.Builder?

        @Deprecated("Use new API instead")
        fun setReplaces(value: VgoDependencyEntity.Builder?) {
            replaces = value
        }
    }

    /**
     * Nullable links print as null; for example, a dependency with no replacement gives
     * replacement=null.
     */
    override fun debugString(): String {
        return "VgoDependencyEntity(" +
                "module='${module?.importPath}', " +
                "workspace='${workspace?.workFile}', " +
                "importPath='${importPath}', " +
                "version=${version}, " +
                "goVersion=$goVersion, " +
                "root=$root, " +
                "replacement=${replacement?.importPath}, " +
                "replaces=${replaces?.importPath}, " +
                "indirect=${indirect}, " +
                "internal=${internal}, " +
                "isMainModule=${isMainModule}" +
                ")"
    }

    //@formatter:on
    //endregion

}
