/*
 * Stores validated image bytes as files under one attachment directory and hands back an id plus a
 * rendered path and a local path for each. materialize checks the size caps and the image, then
 * writes the file through a staging file. read, release and touch find a stored file by its id.
 * All of these work under a mutex taken from ROOT_STATES, keyed by the normalized root path, so
 * instances that resolve to the same root share one lock and one occupied-bytes count. When a
 * coroutine scope is supplied, a background loop calls sweep at a fixed interval, and dispose
 * makes new materializations fail.
 */
package com.intellij.air.backend.prompt.attachments

import com.intellij.air.shared.prompt.AgentPromptAttachmentId
import com.intellij.air.shared.prompt.AgentPromptAttachmentKind
import com.intellij.air.shared.prompt.AgentPromptAttachmentMaterializationResult
import com.intellij.air.shared.prompt.AgentPromptAttachmentRejectionReason
import com.intellij.air.shared.prompt.AgentPromptMaterializedAttachment
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.utils.EelPathUtils
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.FileTime
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.toKotlinDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.PROJECT)
class AgentPromptAttachmentStorage private constructor(
    private val rootFactory: () -> Path,
    private val renderPath: (Path) -> String,
    coroutineScope: CoroutineScope?,
) : Disposable {
    /**
     * Volatile so the sweep coroutine and the callers of materialize see the flag set by dispose
     * without taking a lock.
     */
    @Volatile
    private var disposed = false

    constructor(project: Project, coroutineScope: CoroutineScope) : this(
        rootFactory = { attachmentRoot(project) },
        renderPath = EelPathUtils::renderAsEelPath,
        coroutineScope = coroutineScope,
    )

    /**
     * Has no coroutine scope, so no background sweep loop starts, and paths are rendered with
     * plain toString.
     */
    @TestOnly
    constructor(rootFactory: () -> Path) : this(
        rootFactory = rootFactory,
        renderPath = Path::toString,
        coroutineScope = null,
    )

    init {
        // Periodically refresh the store state while the scope is alive
        coroutineScope?.launch(Dispatchers.IO) {
            while (isActive) {
                // A failed sweep is only logged, so one I/O error does not end the loop; the delay
                // still runs before the next attempt.
                try {
                    sweep()
                } catch (e: Throwable) {
                    LOG.warn("Failed to sweep the prompt attachment store", e)
                }
                delay(CLEANUP_INTERVAL.toKotlinDuration())
            }
        }
    }

    suspend fun materialize(
        kind: AgentPromptAttachmentKind,
        originalFileName: String?,
        bytes: ByteArray,
    ): AgentPromptAttachmentMaterializationResult {
        if (disposed) {
            return rejected(AgentPromptAttachmentRejectionReason.STORAGE_UNAVAILABLE, "Project is disposed")
        }
        // This cap is checked before validation so oversized input is rejected without parsing it.
        if (bytes.size > 32 * 1024 * 1024) {
            return rejected(AgentPromptAttachmentRejectionReason.TOO_LARGE, "Image attachment exceeds 32 MiB")
        }

        val validation = validateImage(bytes, kind)
        if (validation is ImageValidation.Rejected) {
            return rejected(validation.reason, validation.details)
        }
        // The cast always succeeds because Rejected returned on the line above.
        val image = validation as ImageValidation.Valid

        return try {
            val rootPath = rootFactory().toAbsolutePath().normalize()
            val state = ROOT_STATES.computeIfAbsent(rootPath) { AttachmentRootState() }
            state.mutex.withLock {
                // Checked again inside the lock because dispose may run while this call waits for
                // the mutex.
                if (disposed) {
                    return@withLock rejected(AgentPromptAttachmentRejectionReason.STORAGE_UNAVAILABLE, "Project is disposed")
                }
                preparePrivateRoot(rootPath)
                val occupied = refreshRootStateIfDue(rootPath, state)
                // The whole store is limited to 512 MiB
                if (occupied > 512L * 1024 * 1024 - bytes.size) {
                    return@withLock rejected(AgentPromptAttachmentRejectionReason.STORE_FULL, "Prompt attachment store is full")
                }
                val id = AgentPromptAttachmentId(UUID.randomUUID().toString())
                val target = rootPath.resolve("${id.value}.${image.extension}")
                // The bytes go to a staging file in the same directory first, so the target name
                // only appears once the file is complete.
                val staging = Files.createTempFile(rootPath, ".staging-", ".${image.extension}")
                try {
                    Files.write(staging, bytes)
                    setOwnerOnlyFilePermissions(staging)
                    try {
                        Files.move(staging, target, StandardCopyOption.ATOMIC_MOVE)
                    } catch (_: AtomicMoveNotSupportedException) {
                        // Falls back to a plain move when the file system cannot move atomically.
                        Files.move(staging, target)
                    }
                    setOwnerOnlyFilePermissions(target)
                    // The count grows only after the move succeeds, so a failed write does not
                    // inflate it.
                    state.occupiedBytes = occupied + bytes.size
                } finally {
                    // After a successful move the staging file is gone and this does nothing;
                    // after a failure it removes the leftover.
                    Files.deleteIfExists(staging)
                }
                val localPath = target.toString()
                AgentPromptAttachmentMaterializationResult.Success(
                    AgentPromptMaterializedAttachment(
                        id,
                        renderPath(target),
                        localPath,
                        image.mimeType,
                        image.width,
                        image.height,
                    )
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a storage rejection.
            throw e
        } catch (e: Throwable) {
            LOG.warn("Failed to materialize prompt image '$originalFileName'", e)
            rejected(AgentPromptAttachmentRejectionReason.STORAGE_UNAVAILABLE, e.message)
        }
    }

    suspend fun read(id: AgentPromptAttachmentId): ByteArray? {
        var result: ByteArray? = null
        withExisting(id) { path, _ ->
            val size = Files.size(path)
            // Files above the cap are logged and skipped, so the result stays null as for a
            // missing id.
            if (size > 32L * 1024 * 1024) {
                LOG.warn("Prompt attachment '${id.value}' is $size bytes and is not readable as one blob")
                return@withExisting
            }
            result = Files.newInputStream(path).use { it.readNBytes(32 * 1024 * 1024) }
            // Reading also resets the file's modification time to now, as touch does.
            Files.setLastModifiedTime(path, FileTime.fromMillis(System.currentTimeMillis()))
        }
        return result
    }

    suspend fun release(id: AgentPromptAttachmentId) {
        withExisting(id) { path, state ->
            val size = runCatching { Files.size(path) }.getOrDefault(0L)
            if (Files.deleteIfExists(path)) {
                // Clamped at zero so the count never goes negative; an unknown (null) count stays
                // null.
                state.occupiedBytes = state.occupiedBytes?.let { (it - size).coerceAtLeast(0) }
            }
        }
    }

    suspend fun touch(id: AgentPromptAttachmentId) {
        withExisting(id) { path, _ ->
            Files.setLastModifiedTime(path, FileTime.fromMillis(System.currentTimeMillis()))
        }
    }

    internal suspend fun sweep() {
        val rootPath = rootFactory().toAbsolutePath().normalize()
        val state = ROOT_STATES.computeIfAbsent(rootPath) { AttachmentRootState() }
        state.mutex.withLock {
            preparePrivateRoot(rootPath)
            refreshRootStateIfDue(rootPath, state)
        }
    }

    private suspend fun withExisting(
        id: AgentPromptAttachmentId,
        action: (Path, AttachmentRootState) -> Unit,
    ) {
        // Ids rejected by isSafeAttachmentId are ignored silently before any file system access.
        if (!isSafeAttachmentId(id.value)) return
        try {
            val rootPath = rootFactory().toAbsolutePath().normalize()
            val state = ROOT_STATES.computeIfAbsent(rootPath) { AttachmentRootState() }
            state.mutex.withLock {
                if (!Files.isDirectory(rootPath)) return@withLock
                // The glob matches the id followed by any extension, so callers need not know the
                // stored extension; the first regular file found is used.
                Files.newDirectoryStream(rootPath, "${id.value}.*").use { stream ->
                    val path = stream.firstOrNull { Files.isRegularFile(it) } ?: return@withLock
                    action(path, state)
                }
            }
        } catch (e: Throwable) {
            // Any failure, including a failing action, is only logged, so read returns null and
            // release and touch return normally.
            LOG.warn("Failed to update prompt attachment '${id.value}'", e)
        }
    }

    override fun dispose() {
        // Only sets the flag; the sweep loop keeps running while its coroutine scope is active.
        disposed = true
    }
}
