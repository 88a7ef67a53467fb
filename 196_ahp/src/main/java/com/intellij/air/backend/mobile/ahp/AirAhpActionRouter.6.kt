package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.microsoft.agenthostprotocol.generated.MessageAttachment
import com.microsoft.agenthostprotocol.generated.MessageAttachmentResource
import com.microsoft.agenthostprotocol.generated.StateAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns client dispatches into host commands; an action the host declined
 * becomes an [Outcome.Rejected] carrying the reason.
 */
class AirAhpActionRouter(private val sessions: AirAhpHostSessions) {
    /** The uploads a message carries, either decoded or refused with the outcome to report. */
    private sealed interface Carried {
        class Taken(val attachments: List<AirAhpPromptAttachment>) : Carried

        class Refused(val outcome: Outcome.Rejected) : Carried
    }

    /**
     * Splits a pending message's attachments into the session attachments it
     * names and the uploads it carries, refusing more than 10 in all.
     */
    private suspend fun pendingAttachmentsOf(
        ref: SessionRef,
        attachments: List<MessageAttachment>,
        device: AirAhpServer.Device,
    ): PendingAttachments {
        // Anything that is not a resource counts as carried, and so does a resource whose URI is
        // an upload.
        val carried = withoutRepeatedUploads(
            attachments.filter { it !is MessageAttachmentResource || AirAhpUploads.isUpload(it.value.uri) }
        )
        // Deduplicated by URI so one attachment named twice counts once against the limit.
        val named = attachments.filterIsInstance<MessageAttachmentResource>()
            .filterNot { AirAhpUploads.isUpload(it.value.uri) }
            .distinctBy { it.value.uri }
        // The limit covers named and carried together after deduplication: 7 named plus 4 carried
        // is 11 and refuses the whole message.
        if (named.size + carried.size > 10) {
            return PendingAttachments.Refused(
                "this host accepts at most 10 attachments on a pending message, not ${named.size + carried.size}"
            )
        }
        return pendingAttachments(ref, named, carried, device)
    }

    /**
     * Resolves a pending message's attachments now: every named attachment must
     * be one the host holds for the session, session copies are read back into
     * bytes, and the carried uploads are decoded.
     */
    private suspend fun pendingAttachments(
        ref: SessionRef,
        named: List<MessageAttachmentResource>,
        carried: List<MessageAttachment>,
        device: AirAhpServer.Device,
    ): PendingAttachments {
        val found = ArrayList<AirAhpSessionAttachments.Found>(named.size)
        if (named.isNotEmpty()) {
            val stored = AirAhpSessionAttachments.of(sessions.projection(ref), sessions.attachmentsDirectoryOf(ref))
            for (attachment in named) {
                val resource = attachment.value
                // The first name the host does not hold refuses the message, and nothing found
                // before it is used.
                val one = withContext(Dispatchers.IO) { stored.find(resource) }
                    ?: return PendingAttachments.Refused("${resource.uri} is no attachment this host holds for this session")
                found.add(one)
            }
        }
        // Two names that resolve to an equal stored attachment are kept once.
        val distinct = withContext(Dispatchers.IO) { found.distinct() }
        val held = distinct.filterIsInstance<AirAhpSessionAttachments.Found.Held>()
        val copies = distinct.filterIsInstance<AirAhpSessionAttachments.Found.CopyOnly>()
        // Session copies are read before uploads are decoded, so an unreadable copy refuses the
        // message without decoding any upload.
        val restored = when (val again = storedAgain(copies)) {
            is StoredAgain.Refused -> return PendingAttachments.Refused(again.reason)
            is StoredAgain.Images -> again.images
        }
        return when (val result = decodeWithUploads(device, carried, AirAhpPromptAttachments.Carrier.PENDING_MESSAGE)) {
            is Carried.Refused -> PendingAttachments.Refused(result.outcome)
            is Carried.Taken -> PendingAttachments.Resolved(held, restored + result.attachments)
        }
    }

    /** Reads each session copy back into an image, refusing at the first one that cannot be read. */
    private suspend fun storedAgain(files: List<AirAhpSessionAttachments.Found.CopyOnly>): StoredAgain {
        val images = ArrayList<AirAhpPromptImage>(files.size)
        for (file in files) {
            // Read off the dispatch thread.
            val read = withContext(Dispatchers.IO) { AirAhpPromptAttachments.readBytes(file.copy) }
            when (read) {
                is AirAhpPromptAttachments.Read.Bytes -> images.add(
                    AirAhpPromptImage(
                        file.attachment.label,
                        file.attachment.contentType,
                        read.bytes,
                        AirAhpPromptImageOrigin.SessionCopy(file.copy),
                    )
                )

                // The copy is gone or unreadable as an image, so the message is refused instead of
                // being sent without it.
                AirAhpPromptAttachments.Read.Missing ->
                    return StoredAgain.Refused("${file.attachment.uri} is no image this host holds for this session")

                AirAhpPromptAttachments.Read.TooLarge ->
                    return StoredAgain.Refused(
                        "${file.attachment.label} is larger than the 12484608 bytes this host serves for one image"
                    )

                is AirAhpPromptAttachments.Read.Failed ->
                    return StoredAgain.Refused("this host could not read ${file.attachment.label}: ${read.reason}")
            }
        }
        return StoredAgain.Images(images)
    }

    /**
     * Whether the prompt requests a preference value other than the session's
     * current agent model.
     */
    private fun changesModel(ref: SessionRef, request: SessionPromptRequest): Boolean {
        // No preferences never counts as a model change, even when the session has no current
        // model.
        if (request.promptPreferences.isEmpty()) return false
        val current = AirAhpSessionMapping
            .agentModelControl(sessions.projection(ref))
            ?.currentValue
        // One differing value is enough; with no current model, any non-null requested value
        // counts as a change.
        return request.promptPreferences.any { it.requestedValue != current }
    }

    /** Maps a pending write onto the outcome reported for [action]. */
    fun AirAhpPendingWrite.outcome(action: StateAction): Outcome =
        if (this is AirAhpPendingWrite.Refused) Outcome.Rejected(reason) else Outcome.Applied(action)
}
