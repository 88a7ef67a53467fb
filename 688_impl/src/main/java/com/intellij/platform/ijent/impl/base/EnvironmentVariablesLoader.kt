/*
 * Loads the remote environment-variable map through the IJent gRPC exec delegate for a requested
 * mode. makeEnvironmentVariables times each load and reports its start and its result (success or
 * failure) to an optional reporter. It then either captures variables through a login shell or
 * sends a GetEnvVariables request built from the mode. gRPC status and rejected-execution failures
 * become IJent-specific exceptions, and cancellation wrappers are unwrapped. Raw byte lines are
 * split at the first '=' into an insertion-ordered map, which is made case-insensitive for Windows
 * targets.
 */
package com.intellij.platform.ijent.impl.base

import com.google.protobuf.Empty
import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.environmentVariablesAwaitReporter
import com.intellij.platform.ijent.IjentLogger
import com.intellij.platform.ijent.IjentScope
import com.intellij.platform.ijent.IjentUnavailableException
import com.intellij.platform.ijent.impl.proto.GetEnvVariablesRequest
import com.intellij.platform.ijent.impl.proto.GetEnvVariablesResponse
import com.intellij.platform.ijent.impl.proto.getEnvVariablesRequest
import com.intellij.util.containers.CollectionFactory
import io.grpc.Status
import io.grpc.StatusException
import java.nio.charset.StandardCharsets
import java.util.concurrent.RejectedExecutionException
import kotlin.Result
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope

internal suspend fun GrpcIjentExecApiDelegate.makeEnvironmentVariables(
  mode: EelExecApi.EnvironmentVariablesOptions.Mode,
): Map<String, String> {
  val reporter = environmentVariablesAwaitReporter()
  // The reporter may be absent, so every reporting call is null-guarded and loading proceeds the
  // same either way.
  reporter?.started(descriptor, mode)
  // Elapsed time is measured from this point on both the success and failure paths, so the
  // reported duration includes shell capture or the RPC and parsing.
  val startNs = System.nanoTime()
  return try {
    // This mode must branch off here, because buildEnvVariablesRequest throws for it.
    val envs = if (mode == EelExecApi.EnvironmentVariablesOptions.Mode.LOGIN_INTERACTIVE_VIA_SHELL) {
      captureEnvViaLoginShell()
    }
    else {
      fetchEnvironmentVariables(mode)
    }
    reporter?.finished(descriptor, mode, (System.nanoTime() - startNs).toDuration(DurationUnit.NANOSECONDS), Result.success(envs))
    envs
  }
  catch (err: Throwable) {
    reporter?.finished(descriptor, mode, (System.nanoTime() - startNs).toDuration(DurationUnit.NANOSECONDS), Result.failure(err))
    // The original throwable is rethrown after reporting, so callers still see cancellation and
    // mapped IJent errors unchanged.
    throw err
  }
}

private fun buildEnvVariablesRequest(
  mode: EelExecApi.EnvironmentVariablesOptions.Mode,
): GetEnvVariablesRequest {
  return getEnvVariablesRequest {
    when (mode) {
      // DEFAULT has no request field, so callers must resolve it to a concrete mode before this
      // point.
      EelExecApi.EnvironmentVariablesOptions.Mode.DEFAULT -> error("unreachable")
      EelExecApi.EnvironmentVariablesOptions.Mode.MINIMAL -> this.minimal = Empty.getDefaultInstance()
      EelExecApi.EnvironmentVariablesOptions.Mode.LOGIN_NON_INTERACTIVE -> this.nonInteractive = Empty.getDefaultInstance()
      EelExecApi.EnvironmentVariablesOptions.Mode.LOGIN_INTERACTIVE -> this.interactive = Empty.getDefaultInstance()
      EelExecApi.EnvironmentVariablesOptions.Mode.LOGIN_INTERACTIVE_VIA_SHELL -> error("unreachable — handled above")
    }
  }
}

private suspend fun GrpcIjentExecApiDelegate.fetchEnvironmentVariables(
  mode: EelExecApi.EnvironmentVariablesOptions.Mode,
): Map<String, String> = try {
  val response = try {
    ijentStub.getEnvVariables(buildEnvVariablesRequest(mode))
  }
  catch (err: StatusException) {
    // StatusException is mapped using the connection's coroutine scope, so an already-finished
    // session can supply its own exit reason.
    throw mapStatusException(coroutineScope.s, err)
  }
  catch (err: RejectedExecutionException) {
    // A rejected call is treated like an UNAVAILABLE status and resolved through the same scope
    // helper.
    throw coroutineScope.s.resolveIjentUnavailable(err)
  }
  parseEnvVariablesResponse(response)
}
catch (initialError: Throwable) {
  // This outer catch also covers parsing errors. When no IJent exception is found inside a
  // cancellation chain, the original error is thrown as is.
  throw IjentUnavailableException.unwrapFromCancellationExceptions(initialError) ?: initialError
}

private fun GrpcIjentExecApiDelegate.mapStatusException(
  connectionScope: CoroutineScope,
  err: StatusException,
): Throwable = when (err.status.code) {
  Status.Code.OK -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.CANCELLED -> RuntimeException("Unexpected error during communication with IJent", err)
  // Prefer the session's exit reason if the connection has already terminated
  Status.Code.UNKNOWN ->
    connectionScope.coroutineContext[IjentScope.IjentContext]?.exitReason?.takeIf { it.isCompleted }?.getCompleted()
    ?: RuntimeException("Unexpected error during communication with IJent", err)
  // Only INVALID_ARGUMENT keeps the server's description as the message, with "Invalid request" as
  // the fallback.
  Status.Code.INVALID_ARGUMENT -> IllegalArgumentException(err.status.description ?: "Invalid request", err)
  Status.Code.DEADLINE_EXCEEDED -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.NOT_FOUND -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.ALREADY_EXISTS -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.PERMISSION_DENIED -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.RESOURCE_EXHAUSTED -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.FAILED_PRECONDITION -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.ABORTED -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.OUT_OF_RANGE -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.UNIMPLEMENTED -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.INTERNAL -> RuntimeException("Unexpected error during communication with IJent", err)
  // UNAVAILABLE and RejectedExecutionException share this resolution path.
  Status.Code.UNAVAILABLE -> connectionScope.resolveIjentUnavailable(err)
  Status.Code.DATA_LOSS -> RuntimeException("Unexpected error during communication with IJent", err)
  Status.Code.UNAUTHENTICATED -> RuntimeException("Unexpected error during communication with IJent", err)
}

/**
 * Each variable arrives as raw bytes and is decoded as UTF-8 only after splitting, so a multi-byte
 * value never affects where the split falls.
 */
private fun GrpcIjentExecApiDelegate.parseEnvVariablesResponse(
  response: GetEnvVariablesResponse,
): Map<String, String> = when (response.resultCase) {
  GetEnvVariablesResponse.ResultCase.SUCCESS -> {
    response.success.variablesList.mapNotNull { line ->
      val splitIdx = line.indexOf('='.code.toByte())
      // Empty lines are dropped without a warning.
      if (line.isEmpty()) {
        null
      }
      else if (splitIdx < 0) {
        // The warning omits the line's content. Its escaped bytes are logged only at trace level.
        IjentLogger.ENV_VAR_LOG.warn("Received env variable line without '=' symbol")
        IjentLogger.ENV_VAR_LOG.trace { "The line is: ${escape(line.toByteArray())}" }
        null
      }
      else {
        line.substring(0, splitIdx).toString(StandardCharsets.UTF_8) to
          line.substring(splitIdx + 1, line.size()).toString(StandardCharsets.UTF_8)
      }
    }.associateTo(LinkedHashMap()) { it }.let {
      // The LinkedHashMap keeps the server's order, and a later duplicate key overwrites the
      // earlier value.
      when (descriptor.osFamily) {
        EelOsFamily.Posix -> it
        // On Windows, lookups such as "Path" and "PATH" resolve to the same entry.
        EelOsFamily.Windows -> CollectionFactory.createCaseInsensitiveStringMap(it)
      }
    }
  }
  GetEnvVariablesResponse.ResultCase.ERROR -> {
    // A server-side error is surfaced as the API's own exception type rather than as an IJent
    // connection failure.
    throw EelExecApi.EnvironmentVariablesException(response.error)
  }
  GetEnvVariablesResponse.ResultCase.RESULT_NOT_SET -> {
    error("Received an empty response for environment variables request")
  }
}
