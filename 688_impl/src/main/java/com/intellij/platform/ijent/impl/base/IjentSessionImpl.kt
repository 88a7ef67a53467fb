/*
 * Represents one live IJent process session and hands out API objects that talk to it through a
 * gRPC coroutine stub. The sealed base holds the state every API object shares: the stub, the
 * process info, the user home, the mediator's process scope and the optional transport
 * coordinator. The Posix and Windows subclasses each keep a concurrent cache, so each descriptor
 * gets one API object, built lazily on its first request. Liveness comes from both the mediator's
 * process-exit deferred and the scope's coroutine, and close empties the cache before destroying
 * that scope.
 */
package com.intellij.platform.ijent.impl.base

import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.SafeDeferred
import com.intellij.platform.ijent.IjentApi
import com.intellij.platform.ijent.IjentEventBus
import com.intellij.platform.ijent.IjentPosixApi
import com.intellij.platform.ijent.IjentScope
import com.intellij.platform.ijent.IjentSession
import com.intellij.platform.ijent.IjentUnavailableException
import com.intellij.platform.ijent.IjentWindowsApi
import com.intellij.platform.ijent.impl.base.transport.IjentTransportCoordinator
import com.intellij.platform.ijent.impl.proto.IjentGrpcGrpcKt
import com.intellij.platform.ijent.impl.proto.IjentInfoResponse
import com.intellij.platform.ijent.impl.proto.TestRequest
import com.intellij.platform.ijent.impl.proto.TestResponse
import com.intellij.platform.ijent.impl.proto.parentProcessToWatch
import com.intellij.platform.ijent.spi.IjentSessionMediator
import io.grpc.Status
import io.grpc.StatusException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.TestOnly

sealed class IjentSessionImpl(
  override val platform: EelPlatform,
  binaryPath: String,
  protected val mediator: IjentSessionMediator,
  protected val processInfo: IjentInfoResponse,
  protected val userHome: String,
  protected val ijentStub: IjentGrpcGrpcKt.IjentGrpcCoroutineStub,
  internal val coordinator: IjentTransportCoordinator?,
  internal val legacySpecialRequestProcessor: IjentSpecialRequestProcessor?,
  internal val grpcIjentHealthCheckInterceptor: GrpcIjentHealthCheckInterceptor,
) : IjentSession {
  /**
   * Read from the mediator once at construction; the same scope is passed to every API object the
   * caches build, and close destroys it.
   */
  protected val scope: IjentScope = mediator.ijentProcessScope

  override val remotePathToBinary: String = binaryPath

  override val eventBus: IjentEventBus
    get() = grpcIjentHealthCheckInterceptor as IjentEventBus

  @DelicateCoroutinesApi
  override val sessionCoroutineScope: IjentScope get() = scope

  protected abstract val cache: ConcurrentHashMap<EelDescriptor, out IjentApi>

  /**
   * The cache is emptied first, then the scope is destroyed with a ClosedByApplication reason that
   * names this session.
   */
  override fun close() {
    cache.clear()
    scope.destroy(
      IjentUnavailableException.ClosedByApplication(
        "$this was explicitly closed",
        null
      ),
      true,
    )
  }

  /**
   * Running requires both that the process-exit deferred is still Active and that the scope's
   * coroutine is active; once the process has finished, the result is false whatever state the
   * scope is in.
   */
  override fun isRunning(): Boolean =
    when (mediator.processExit.state) {
      SafeDeferred.State.Active -> scope.s.isActive
      is SafeDeferred.State.Finished<*> -> false
    }

  override suspend fun updateLogLevel() {
    updateLogLevel(ijentStub, scope)
  }

  override suspend fun setParentProcessToWatch(pid: Long) {
    val connectionScope = scope.s

    // gRPC failures are translated into domain exceptions: UNAVAILABLE becomes an unavailability
    // error resolved against the scope, and INVALID_ARGUMENT becomes IllegalArgumentException,
    // with a fallback message when the status carries no description.
    try {
      ijentStub.setParentProcessToWatch(parentProcessToWatch { this.pid = pid })
    }
    catch (err: StatusException) {
      throw when (err.status.code) {
        Status.Code.UNAVAILABLE -> resolveIjentUnavailable(connectionScope, err)

        Status.Code.INVALID_ARGUMENT -> IllegalArgumentException(err.status.description ?: "Invalid request", err)

        Status.Code.CANCELLED -> {
          // Prefer the reason the session ended, if it is already known
          connectionScope.coroutineContext[IjentScope.IjentContext.Key]?.exitReason
            ?.takeIf { it.isCompleted }
            ?.let { it.getCompleted() }
          ?: RuntimeException("Unexpected error during communication with IJent", err)
        }

        // Every remaining status code is listed explicitly, so the when expression stays
        // exhaustive over the enum. Each of these wraps the original StatusException as the cause
        // of a generic RuntimeException.
        Status.Code.OK,
        Status.Code.UNKNOWN,
        Status.Code.DEADLINE_EXCEEDED,
        Status.Code.NOT_FOUND,
        Status.Code.ALREADY_EXISTS,
        Status.Code.PERMISSION_DENIED,
        Status.Code.RESOURCE_EXHAUSTED,
        Status.Code.FAILED_PRECONDITION,
        Status.Code.ABORTED,
        Status.Code.OUT_OF_RANGE,
        Status.Code.UNIMPLEMENTED,
        Status.Code.INTERNAL,
        Status.Code.DATA_LOSS,
        Status.Code.UNAUTHENTICATED,
          -> RuntimeException("Unexpected error during communication with IJent", err)
      }
    }
    catch (err: RejectedExecutionException) {
      // When the executor rejects the call, this is resolved the same way as a gRPC UNAVAILABLE
      // status, through the same helper and scope.
      throw resolveIjentUnavailable(connectionScope, err)
    }
  }

  @TestOnly
  suspend fun test(request: TestRequest): TestResponse =
    ijentStub.test(request)

  class Posix(
    platform: EelPlatform,
    binaryPath: String,
    mediator: IjentSessionMediator,
    processInfo: IjentInfoResponse,
    userHome: String,
    ijentStub: IjentGrpcGrpcKt.IjentGrpcCoroutineStub,
    coordinator: IjentTransportCoordinator?,
    legacySpecialRequestProcessor: IjentSpecialRequestProcessor?,
    grpcIjentHealthCheckInterceptor: GrpcIjentHealthCheckInterceptor,
  ) : IjentSessionImpl(platform, binaryPath, mediator, processInfo, userHome, ijentStub, coordinator, legacySpecialRequestProcessor, grpcIjentHealthCheckInterceptor), IjentSession.Posix {
    // Keyed by descriptor. computeIfAbsent makes concurrent callers with equal descriptors receive
    // the same instance.
    override val cache: ConcurrentHashMap<EelDescriptor, IjentPosixApi> = ConcurrentHashMap()

    override fun getIjentInstance(descriptor: EelDescriptor): IjentPosixApi = cache.computeIfAbsent(descriptor) {

      // The special request processor comes from the coordinator when one exists, otherwise from
      // the legacy processor, and it can be null when both are absent. The cast to
      // EelPlatform.Posix throws if this session was built with a different platform.
      GrpcIjentApiPosix(
        scope,
        coordinator?.specialRequestProcessor ?: legacySpecialRequestProcessor,
        mediator.processExit,
        this,
        processInfo,
        userHome,
        ijentStub,
        descriptor,
        platform as EelPlatform.Posix,
        coordinator = coordinator
      )
    }
  }

  class Windows(
    platform: EelPlatform,
    binaryPath: String,
    mediator: IjentSessionMediator,
    processInfo: IjentInfoResponse,
    userHome: String,
    ijentStub: IjentGrpcGrpcKt.IjentGrpcCoroutineStub,
    coordinator: IjentTransportCoordinator?,
    legacySpecialRequestProcessor: IjentSpecialRequestProcessor?,
    grpcIjentHealthCheckInterceptor: GrpcIjentHealthCheckInterceptor,
  ) : IjentSessionImpl(platform, binaryPath, mediator, processInfo, userHome, ijentStub, coordinator, legacySpecialRequestProcessor, grpcIjentHealthCheckInterceptor), IjentSession.Windows {
    override val cache: ConcurrentHashMap<EelDescriptor, IjentWindowsApi> = ConcurrentHashMap()

    /**
     * Builds the Windows counterpart with the same fallback for the special request processor,
     * passed here as the last argument. The platform cast throws ClassCastException for a platform
     * that is not EelPlatform.Windows.
     */
    override fun getIjentInstance(descriptor: EelDescriptor): IjentWindowsApi = cache.computeIfAbsent(descriptor) {
      GrpcIjentApiWindows(
        scope,
        mediator.processExit,
        this,
        processInfo,
        userHome,
        ijentStub,
        descriptor,
        platform as EelPlatform.Windows,
        coordinator?.specialRequestProcessor ?: legacySpecialRequestProcessor
      )
    }
  }
}
