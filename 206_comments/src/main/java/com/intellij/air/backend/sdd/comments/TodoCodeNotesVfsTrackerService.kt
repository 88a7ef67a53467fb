package com.intellij.air.backend.sdd.comments

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent

import java.nio.file.Path

@Service(Service.Level.PROJECT)
internal class TodoCodeNotesVfsTrackerService(project: Project) : Disposable {
    private val notesService = project.service<TodoCodeNotesService>()

    init {
        // Passing this as the parent disposable removes the listener when the service is disposed,
        // so dispose needs no body.
        VirtualFileManager.getInstance().addAsyncFileListener(object : AsyncFileListener {
            override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
                // Paths are built here, before the change, while deleted files still exist and
                // renamed ones keep their old names.
                val renames = events.mapNotNull(::rename)
                val deletions = events.mapNotNull(::deletion)

                // Returning null means the batch has nothing to apply.
                return if (renames.isEmpty() && deletions.isEmpty()) {
                    null
                } else {
                    object : AsyncFileListener.ChangeApplier {
                        override fun afterVfsChange() {
                            // Renames are applied before deletions.
                            renames.forEach { (old, new) ->
                                notesService.renameFilePath(old, new)
                            }

                            deletions.forEach { path ->
                                notesService.deleteFilePath(path)
                            }
                        }
                    }
                }
            }
        }, this)
    }

    /**
     * Renaming a.kt to b.kt under /src gives the pair /src/a.kt and /src/b.kt.
     */
    private fun rename(event: VFileEvent): Pair<Path, Path>? {
        return if (event is VFilePropertyChangeEvent && event.isRename) {
            val parent = event.file.parent ?: return null
            val oldName = event.oldValue as? String ?: return null
            val newName = event.newValue as? String ?: return null

            // Any failure while building a path drops the event instead of failing the listener.
            runCatching {
                parent.toNioPath().resolve(oldName) to parent.toNioPath().resolve(newName)
            }.getOrNull()
        } else if (event is VFileMoveEvent) {
            runCatching {
                // A move keeps the file name and changes only the parent.
                event.oldParent.toNioPath().resolve(event.file.name) to event.newParent.toNioPath().resolve(event.file.name)
            }.getOrNull()
        } else {
            null
        }
    }

    private fun deletion(event: VFileEvent): Path? {
        return if (event is VFileDeleteEvent) {
            runCatching { event.file.toNioPath() }.getOrNull()
        } else {
            null
        }
    }

    override fun dispose() {
    }
}
