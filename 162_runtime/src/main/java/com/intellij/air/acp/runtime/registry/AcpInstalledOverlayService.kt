/*
 * Exposes the installed-agent overlay, taken from the catalog channel's state and merged with the
 * disabled agent ids, in three forms: a live flow, a read-view flow and a current snapshot. It
 * also applies that overlay to installed agents. At construction it starts a coroutine that
 * watches the channel state and logs and notifies about overlay read errors or warnings. The
 * snapshot getter reads `.value` from both inputs, so it never suspends.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.AcpRuntimeBundle
import com.intellij.air.shared.core.mapState
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpInstalledOverlayService private constructor(
    private val channel: AcpCatalogChannel,
    private val disabledAgentIds: StateFlow<Set<AcpAgentId>>,
    scope: CoroutineScope,
) {
    /**
     * The production constructor takes the channel and the toggle store's disabled ids from
     * application services.
     */
    constructor(scope: CoroutineScope) : this(
        channel = service<AcpCatalogChannel>(),
        disabledAgentIds = service<AcpInstalledOverlayToggleStore>().disabledAgentIds,
        scope = scope,
    )

    /**
     * The Unit parameter only sets this overload apart from the private primary constructor, which
     * has the same first three parameters.
     */
    @TestOnly
    internal constructor(
        channel: AcpCatalogChannel,
        disabledAgentIds: StateFlow<Set<AcpAgentId>>,
        scope: CoroutineScope,
        @Suppress("UNUSED_PARAMETER") testOnly: Unit,
    ) : this(channel, disabledAgentIds, scope)

    /**
     * Narrows the channel state to the overlay file, so changes elsewhere in the state don't touch
     * the views.
     */
    private val fileState = channel.state.mapState { it.overlay.file }

    init {
        // UNDISPATCHED runs reportProblems on the calling thread until its first suspension, so
        // collection begins before the constructor returns.
        scope.launch(CoroutineName("ACP installed overlay problems"), start = CoroutineStart.UNDISPATCHED) {
            reportProblems()
        }
    }

    /**
     * Emits a new view whenever the overlay file or the disabled set changes.
     */
    val viewFlow: Flow<AcpInstalledOverlayView> = fileState.combine(disabledAgentIds) { file, disabled ->
        AcpInstalledOverlayView(file.effectiveOverlay, disabled)
    }

    val readViewFlow: Flow<AcpInstalledOverlayView> = acpInstalledOverlayReadViews(fileState, disabledAgentIds)

    val view: AcpInstalledOverlayView
        get() = AcpInstalledOverlayView(fileState.value.effectiveOverlay, disabledAgentIds.value)

    /**
     * Returns null when the agent is not installed; otherwise it applies the current snapshot, not
     * a flow value.
     */
    fun installedAgentView(agentId: AcpAgentId): ExternalAgent? = service<AcpAgentInstallationState>()
        .getInstalledAgent(agentId)
        ?.let { view.applyTo(it) }

    /** Reports the overlay's problems once per catalog bind and read generation. */
    private suspend fun reportProblems() {
        // Holds the last (bind, generation) pair reported, so an emission with the same pair, such
        // as an unrelated state change, does not notify again.
        var reported: Pair<AcpCatalogBind, Long>? = null
        channel.state.collect {
            // States without a bind or a finished read are skipped and leave the remembered pair
            // unchanged.
            val bind = it.bind ?: return@collect
            val lastRead = it.overlay.lastRead ?: return@collect
            val identity = bind to lastRead.generation
            if (reported == identity) return@collect
            reported = identity
            // Falls back to the bare file name when the channel has no paths.
            val file = channel.paths?.overlayFile ?: OVERLAY_FILE_NAME
            // Errors come first: a read with both errors and warnings reports only the errors.
            when {
                lastRead.errors.isNotEmpty() -> {
                    lastRead.errors.forEach { logger.warn("ACP installed overlay $file is invalid: $it") }
                    notify(AcpRuntimeBundle.message(
                        "notification.content.installed.overlay.invalid",
                        file,
                        lastRead.errors.joinToString("\n"),
                    ))
                }
                lastRead.warnings.isNotEmpty() -> {
                    lastRead.warnings.forEach { logger.warn("ACP installed overlay $file: $it") }
                    notify(AcpRuntimeBundle.message(
                        "notification.content.installed.overlay.ignored",
                        file,
                        lastRead.warnings.joinToString("\n"),
                    ))
                }
            }
        }
    }

    /**
     * Does nothing if the notification group is not registered, and notify(null) shows the
     * notification with no project.
     */
    private fun notify(content: String) {
        val notification = NotificationGroupManager.getInstance()
            .getNotificationGroup(NOTIFICATION_GROUP_ID)
            ?.createNotification(
                AcpRuntimeBundle.message("notification.title.installed.overlay"),
                content,
                NotificationType.WARNING,
            )
        notification?.notify(null)
    }

    internal companion object {
        const val OVERLAY_FILE_NAME: String = "acp-registry-installed-overlay.json"
        const val DISPLAY_NAME_MARKER: String = " [*]"

        private const val NOTIFICATION_GROUP_ID = "Air ACP Installed Overlay"
    }
}
