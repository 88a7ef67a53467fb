package com.intellij.air.acp.shared

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus

/**
 * Application-wide remote topic carrying [AcpDebugEngineSignal]s for imperative engine operations.
 */
@ApiStatus.Internal
val ACP_DEBUG_ENGINE_TOPIC: ApplicationRemoteTopic<AcpDebugEngineSignal> =
  ApplicationRemoteTopic("com.intellij.air.acp.debug.engineSignals", AcpDebugEngineSignal.serializer())

/** Maximum accepted size for an uploaded debug recording file. */
@ApiStatus.Internal
const val ACP_RECORDING_IMPORT_MAX_BYTES: Int = 64 * 1024 * 1024

/** Maximum accepted size for an uploaded saved-session file before expansion. */
@ApiStatus.Internal
const val ACP_SESSION_IMPORT_MAX_BYTES: Int = 64 * 1024 * 1024

/** Maximum accepted expanded size for an imported saved-session document. */
@ApiStatus.Internal
const val ACP_SESSION_IMPORT_MAX_EXPANDED_BYTES: Int = 128 * 1024 * 1024

/** Pulls the agent diagnostics bundle through a remote operation. */
@ApiStatus.Internal
val ACP_DEBUG_BUNDLE_UPLOAD: RemoteOperationDescriptor<AcpDebugBundleUploadRequest, Unit, AcpDebugUploadDto> =
  RemoteOperationDescriptor("acp.debug.bundleUpload", AcpDebugBundleUploadRequest.serializer(), Unit.serializer(), AcpDebugUploadDto.serializer())

/** Pulls one session diagnostics bundle through a remote operation. */
@ApiStatus.Internal
val ACP_SESSION_DIAGNOSTICS_UPLOAD: RemoteOperationDescriptor<AcpSessionDiagnosticsUploadRequest, Unit, AcpDebugUploadDto> =
  RemoteOperationDescriptor("acp.debug.sessionDiagnosticsUpload", AcpSessionDiagnosticsUploadRequest.serializer(), Unit.serializer(), AcpDebugUploadDto.serializer())

/** Pulls changed-files diagnostics through a remote operation. */
@ApiStatus.Internal
val ACP_CHANGED_FILES_DIAGNOSTICS_UPLOAD: RemoteOperationDescriptor<AcpChangedFilesDiagnosticsUploadRequest, Unit, AcpDebugUploadDto> =
  RemoteOperationDescriptor("acp.debug.changedFilesDiagnosticsUpload", AcpChangedFilesDiagnosticsUploadRequest.serializer(), Unit.serializer(), AcpDebugUploadDto.serializer())
