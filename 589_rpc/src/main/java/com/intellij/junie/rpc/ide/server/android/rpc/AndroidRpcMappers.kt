/*
 * Converts Android API values (device and AVD descriptions, logcat entries, crash reports,
 * rendered previews and the results of device operations) into the RPC-layer types, using one
 * extension function per type. Each function builds its RPC object straight from the receiver's
 * fields and keeps no state, so the functions can be called in any order. A few fields are
 * reshaped on the way: timestamps become epoch milliseconds, nullable strings become empty
 * strings, and enum values become names or matching constants. Where a receiver is written fully
 * qualified, both packages declare a type with that simple name.
 */
package com.intellij.junie.rpc.ide.server.android.rpc

import com.intellij.junie.rpc.ide.android.api.CrashInfo
import com.intellij.junie.rpc.ide.android.api.LogcatEntry
import com.intellij.junie.rpc.ide.android.api.PullAnrTracesResult
import com.intellij.junie.rpc.ide.android.api.RenderedPreviews
import com.intellij.junie.rpc.ide.android.api.SetDarkModeResult
import com.intellij.junie.rpc.ide.android.api.SetNetworkResult
import com.intellij.junie.rpc.ide.android.api.SetPermissionResult
import com.intellij.junie.rpc.ide.server.rpc.android.AndroidAvdInfo
import com.intellij.junie.rpc.ide.server.rpc.android.AndroidCrashInfo
import com.intellij.junie.rpc.ide.server.rpc.android.AndroidDeviceInfo
import com.intellij.junie.rpc.ide.server.rpc.android.AndroidLogEntry
import com.intellij.junie.rpc.ide.server.rpc.android.ClearAppDataResult
import com.intellij.junie.rpc.ide.server.rpc.android.CreateAvdFailureReason
import com.intellij.junie.rpc.ide.server.rpc.android.CreateAvdResult
import com.intellij.junie.rpc.ide.server.rpc.android.GetAnrTracesResult
import com.intellij.junie.rpc.ide.server.rpc.android.Image
import com.intellij.junie.rpc.ide.server.rpc.android.InstallApkResult
import com.intellij.junie.rpc.ide.server.rpc.android.LaunchAppResult
import com.intellij.junie.rpc.ide.server.rpc.android.SetAppPermissionResult
import com.intellij.junie.rpc.ide.server.rpc.android.SetDeviceDarkModeResult
import com.intellij.junie.rpc.ide.server.rpc.android.SetDeviceNetworkResult
import com.intellij.junie.rpc.ide.server.rpc.android.WaitForAppLaunchResult

internal fun com.intellij.junie.rpc.ide.android.api.AndroidDeviceInfo.toRpc(): AndroidDeviceInfo =
    AndroidDeviceInfo(
        serial = serial,
        displayName = displayName,
        state = state,
        apiLevel = apiLevel,
        isEmulator = isEmulator,
        isOnline = isOnline,
    )

internal fun com.intellij.junie.rpc.ide.android.api.AndroidAvdInfo.toRpc(): AndroidAvdInfo =
    AndroidAvdInfo(
        name = name,
        displayName = displayName,
        apiLevel = apiLevel,
    )

/**
 * The timestamp is sent as epoch milliseconds through toEpochMilli, so any finer precision is
 * dropped. The level is sent as its name string rather than as a typed value.
 */
internal fun LogcatEntry.toRpc(): AndroidLogEntry =
    AndroidLogEntry(
        timestamp = timestamp.toEpochMilli(),
        pid = pid,
        tid = tid,
        level = level.name,
        tag = tag,
        message = message,
    )

/**
 * A null exceptionClass or message becomes an empty string, so the RPC side never gets null for
 * these two fields. The stack trace is passed through unchanged.
 */
internal fun CrashInfo.toRpc(): AndroidCrashInfo =
    AndroidCrashInfo(
        timestamp = timestamp.toEpochMilli(),
        pid = pid,
        exceptionClass = exceptionClass.orEmpty(),
        message = message.orEmpty(),
        stackTrace = stackTrace,
    )

/**
 * The arguments are positional, so their order has to match the RPC constructor's parameter order.
 * The same holds for the other result mappers below.
 */
internal fun com.intellij.junie.rpc.ide.android.api.InstallApkResult.toRpc(): InstallApkResult =
    InstallApkResult(isSuccessful, message)

internal fun com.intellij.junie.rpc.ide.android.api.WaitForAppLaunchResult.toRpc(): WaitForAppLaunchResult =
    WaitForAppLaunchResult(isSuccessful, pid, message)

internal fun com.intellij.junie.rpc.ide.android.api.LaunchAppResult.toRpc(): LaunchAppResult =
    LaunchAppResult(isSuccessful, message)

/**
 * A null avdName, which a failed creation may carry, is sent as an empty string. The failure
 * reason is translated by the enum mapper below.
 */
internal fun com.intellij.junie.rpc.ide.android.api.CreateAvdResult.toRpc(): CreateAvdResult =
    CreateAvdResult(isSuccessful, avdName.orEmpty(), failureReason.toRpc(), message)

/**
 * This when is an expression over an enum, so it must cover every constant. If a constant is added
 * to the API enum, this stops compiling until the new constant is mapped.
 */
internal fun com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.toRpc(): CreateAvdFailureReason = when (this) {
    com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.NONE -> CreateAvdFailureReason.NONE
    com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.MISSING_SYSTEM_IMAGE -> CreateAvdFailureReason.MISSING_SYSTEM_IMAGE
    com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.ALREADY_EXISTS -> CreateAvdFailureReason.ALREADY_EXISTS
    com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.NO_DEVICE_PROFILE -> CreateAvdFailureReason.NO_DEVICE_PROFILE
    com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.SDK_NOT_CONFIGURED -> CreateAvdFailureReason.SDK_NOT_CONFIGURED
    com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason.OTHER -> CreateAvdFailureReason.OTHER
}

/**
 * Only contentType and base64 are copied for each image, and the order of the images is kept. No
 * previews gives an empty list.
 */
internal fun RenderedPreviews.toRpcImages(): List<Image> =
    images.map { Image(contentType = it.contentType, base64 = it.base64) }

internal fun com.intellij.junie.rpc.ide.android.api.ClearAppDataResult.toRpc(): ClearAppDataResult =
    ClearAppDataResult(isSuccessful, message)

internal fun SetPermissionResult.toRpc(): SetAppPermissionResult =
    SetAppPermissionResult(isSuccessful, message)

/**
 * The ANR traces are forwarded as they are, under the RPC name GetAnrTracesResult.
 */
internal fun PullAnrTracesResult.toRpc(): GetAnrTracesResult =
    GetAnrTracesResult(isSuccessful, traces, message)

internal fun SetNetworkResult.toRpc(): SetDeviceNetworkResult =
    SetDeviceNetworkResult(isSuccessful, message)

internal fun SetDarkModeResult.toRpc(): SetDeviceDarkModeResult =
    SetDeviceDarkModeResult(isSuccessful, message)
