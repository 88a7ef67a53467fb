/*
 * Declares a storage entity that records a single directory URL, with no parent or child links,
 * and a one-line debugString for logging it.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.selradex.log.DebugLoggable
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@Suppress("EntityStorageInstrumentationApi")
interface VgoModuleCacheDirectoryEntity : WorkspaceEntity, DebugLoggable {
    /**
     * This field is required and non-null, so every instance carries exactly one directory; it is
     * also the only field the create entry point asks for besides the entity source.
     */
    val directory: VirtualFileUrl

    override fun debugString(): String {
        return "VgoModuleCacheDirectoryEntity(" +
                "directory=$directory" +
                ")"
    }

    //region generated code
    //@formatter:off
    @Deprecated("Use VgoModuleCacheDirectoryEntityBuilder instead")
    interface Builder : VgoModuleCacheDirectoryEntityBuilder

    /**
     * Java callers reach this as a static create method.
     */
    companion object : EntityType<VgoModuleCacheDirectoryEntity, Builder>() {
        @Deprecated("Use new API instead")
        @JvmOverloads
        @JvmStatic
        @JvmName("create")
        operator fun invoke(
            directory: VirtualFileUrl,
            entitySource: EntitySource,
            init: (Builder.() -> Unit)? = null,
        ): Builder = VgoModuleCacheDirectoryEntityType.compatibilityInvoke(directory, entitySource, init)
    }

    //@formatter:on
    //endregion

}
