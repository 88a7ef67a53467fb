/*
 * Implements the IDE side of the Android device API by turning each request into ddmlib device
 * calls, device shell commands or Android SDK AVD-manager calls, with the blocking work on the IO
 * dispatcher. Device-targeted requests resolve the serial with findDeviceBySerial and check any
 * string that will be placed into a shell command line. They then run the command and hand the raw
 * output to a parse helper that builds the typed result. An offline device, a null shell output or
 * a caught exception becomes a false result carrying a message, not an exception. ANR retrieval
 * tries three sources in a fixed order, and AVD creation checks the name, SDK, duplicates, profile
 * and image before anything is written.
 */
package com.intellij.junie.rpc.ide.android.idea

import com.android.ddmlib.IDevice
import com.android.prefs.AndroidLocationsSingleton
import com.android.sdklib.devices.Storage
import com.android.sdklib.internal.avd.AvdManager
import com.android.sdklib.internal.avd.GpuMode
import com.android.sdklib.internal.avd.InternalSdCard
import com.android.tools.idea.avdmanager.AvdManagerConnection
import com.android.tools.idea.sdk.AndroidSdks
import com.android.tools.idea.sdk.IdeAvdManagers
import com.intellij.junie.rpc.ide.android.api.AndroidAvdInfo
import com.intellij.junie.rpc.ide.android.api.AndroidDeviceInfo
import com.intellij.junie.rpc.ide.android.api.AndroidDeviceManagerApi
import com.intellij.junie.rpc.ide.android.api.ClearAppDataResult
import com.intellij.junie.rpc.ide.android.api.CreateAvdFailureReason
import com.intellij.junie.rpc.ide.android.api.CreateAvdRequest
import com.intellij.junie.rpc.ide.android.api.CreateAvdResult
import com.intellij.junie.rpc.ide.android.api.InstallApkResult
import com.intellij.junie.rpc.ide.android.api.LaunchAppResult
import com.intellij.junie.rpc.ide.android.api.NetworkType
import com.intellij.junie.rpc.ide.android.api.PullAnrTracesResult
import com.intellij.junie.rpc.ide.android.api.SetDarkModeResult
import com.intellij.junie.rpc.ide.android.api.SetNetworkResult
import com.intellij.junie.rpc.ide.android.api.SetPermissionResult
import com.intellij.junie.rpc.ide.android.api.StartEmulatorResult
import com.intellij.junie.rpc.ide.android.api.WaitForAppLaunchResult
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * IDEA-side [com.intellij.junie.rpc.ide.android.api.AndroidDeviceManagerApi] backed by
 * AOSP's `ddmlib` [com.android.ddmlib.IDevice].
 *
 * Each request looks up the device by serial and runs the matching shell command on it.
 * All public suspend methods run their blocking work on [Dispatchers.IO].
 */
internal class IdeaAndroidDeviceManager : AndroidDeviceManagerApi {
    override suspend fun listDevices(): List<AndroidDeviceInfo> = withContext(Dispatchers.IO) {
        listDevicesIo()
    }

    override suspend fun listAvds(): List<AndroidAvdInfo> = withContext(Dispatchers.IO) {
        listAvdsIo()
    }

    override suspend fun startEmulator(
        avdName: String,
        timeoutMs: Long,
        requestRootIfPossible: Boolean,
    ): StartEmulatorResult = withContext(Dispatchers.IO) {
        startEmulatorIo(avdName, timeoutMs, requestRootIfPossible)
    }

    override suspend fun stopEmulator(deviceSerial: String): Boolean = withContext(Dispatchers.IO) {
        stopEmulatorIo(deviceSerial)
    }

    override suspend fun installApk(
        deviceSerial: String,
        apkPath: String,
        reinstall: Boolean,
    ): InstallApkResult = withContext(Dispatchers.IO) {
        // The file check comes before the device lookup, so a missing APK is reported even when
        // the device is also offline. installPackage receives the absolute path. When the
        // exception has no message, its class simple name becomes the message instead.
        LOG.info("Installing '$apkPath' on '$deviceSerial' (reinstall=$reinstall)")
        val apk = Path.of(apkPath)
        if (!Files.isRegularFile(apk)) {
            return@withContext InstallApkResult(false, "APK file not found: '$apkPath'.")
        }
        val device = findDeviceBySerial(deviceSerial)
            ?: return@withContext InstallApkResult(false, "Device '$deviceSerial' is not online.")
        runCatching {
            device.installPackage(apk.toAbsolutePath().toString(), reinstall)
        }.fold(
            onSuccess = { InstallApkResult(true, "") },
            onFailure = { t ->
                LOG.warn("installApk '$apkPath' on '$deviceSerial' failed: ${t.message}")
                InstallApkResult(false, t.message ?: t.javaClass.simpleName)
            },
        )
    }

    /**
     * The helper takes packageName before deviceSerial, the reverse of this method's parameter
     * order, so swapping the arguments here would silently look up the wrong device.
     */
    override suspend fun waitForAppLaunch(
        deviceSerial: String,
        packageName: String,
        timeoutMs: Long,
    ): WaitForAppLaunchResult = withContext(Dispatchers.IO) {
        waitForAppLaunchIo(packageName, deviceSerial, timeoutMs)
    }

    override suspend fun launchApp(
        deviceSerial: String,
        packageName: String,
        mainActivity: String,
    ): LaunchAppResult = withContext(Dispatchers.IO) {
        LOG.info("Launching '$packageName/$mainActivity' on '$deviceSerial'")
        // Both values are checked with isSafeShellArg before they are interpolated into the 'am
        // start' command line. A failing check returns before any device lookup.
        if (!packageName.isSafeShellArg() || !mainActivity.isSafeShellArg()) {
            return@withContext LaunchAppResult(false, "Invalid packageName or mainActivity.")
        }
        val device = findDeviceBySerial(deviceSerial)
            ?: return@withContext LaunchAppResult(false, "Device '$deviceSerial' is not online.")
        val component = "$packageName/$mainActivity"
        // A null from runShell is treated as the command not having run at all. Any non-null
        // output, even an empty one, goes on to the error scan below.
        val output = device.runShell("am start -n $component")
            ?: return@withContext LaunchAppResult(false, "Failed to execute 'am start' on $deviceSerial.")
        val trimmed = output.trim()
        // 'am start' can print an error while the shell call itself completes, so each trimmed
        // line is checked for the error markers. For example, a line "Error type 3" gives
        // LaunchAppResult(false, trimmed), with the whole trimmed output as the message.
        val hasError = trimmed.lineSequence().any {
            val line = it.trim()
            line.startsWith("Error:") || line.startsWith("Error type ") ||
                "does not exist" in line || "not found" in line
        }
        if (hasError) LaunchAppResult(false, trimmed) else LaunchAppResult(true, "")
    }

    override suspend fun createAvd(request: CreateAvdRequest): CreateAvdResult = withContext(Dispatchers.IO) {
        LOG.info("Creating AVD '${request.avdName}'")
        if (request.avdName.isBlank()) {
            return@withContext CreateAvdResult(
                success = false,
                avdName = null,
                reason = CreateAvdFailureReason.OTHER,
                message = "AVD name must not be blank.",
            )
        }
        // runCatching catches every Throwable, including the NoClassDefFoundError and
        // NoSuchMethodError handled below. The return@withContext calls inside it leave the whole
        // method directly, because runCatching's lambda is inline, and skip getOrElse.
        runCatching {
            val sdkHandler = AndroidSdks.getInstance().tryToChooseSdkHandler()
            val sdkPath = sdkHandler.location ?: return@withContext CreateAvdResult(
                success = false,
                avdName = null,
                reason = CreateAvdFailureReason.SDK_NOT_CONFIGURED,
                message = "Android SDK location is not available.",
            )
            val avdManager: AvdManager = IdeAvdManagers.getAvdManager(
                sdkHandler,
                AndroidLocationsSingleton.avdLocation,
            )
            // If listing the existing AVDs throws, the name is treated as not taken and creation
            // goes ahead. A clash would then surface only from createAvd itself, through the outer
            // getOrElse.
            val existing = runCatching {
                AvdManagerConnection.getDefaultAvdManagerConnection().getAvds(false)
                    .any { it.name == request.avdName }
            }.getOrDefault(false)
            if (existing) {
                return@withContext CreateAvdResult(
                    success = false,
                    avdName = null,
                    reason = CreateAvdFailureReason.ALREADY_EXISTS,
                    message = "AVD '${request.avdName}' already exists.",
                )
            }
            // A null deviceProfileId adds nothing to the message. A value such as "pixel" adds "
            // (requested 'pixel')" before the final period.
            val device = pickDeviceProfile(sdkPath, request.deviceProfileId)
                ?: return@withContext CreateAvdResult(
                    success = false,
                    avdName = null,
                    reason = CreateAvdFailureReason.NO_DEVICE_PROFILE,
                    message = "No suitable device profile found" +
                        request.deviceProfileId?.let { " (requested '$it')" }.orEmpty() + ".",
                )
            val systemImage = pickSystemImage(sdkHandler, request.systemImagePath)
                ?: return@withContext CreateAvdResult(
                    success = false,
                    avdName = null,
                    reason = CreateAvdFailureReason.MISSING_SYSTEM_IMAGE,
                    message = request.systemImagePath
                        ?.let { "System image '$it' is not installed." }
                        ?: "No installed 'google_apis' system image found for the host " +
                        "architecture; install one via SDK Manager and retry.",
                )
            val builder = avdManager.createAvdBuilder(device)
            builder.setAvdName(request.avdName)
            builder.setDisplayName(request.avdName)
            builder.setSystemImage(systemImage)
            // A null or non-positive value leaves the builder's default RAM in place; only values
            // above zero are applied as MiB.
            request.ramMb?.takeIf { it > 0 }?.let { builder.setRam(Storage(it.toLong(), Storage.Unit.MiB)) }
            request.sdcardSizeMb?.takeIf { it > 0 }?.let {
                // Megabytes are turned into bytes by shifting left 20 bits; for example, 512 shl
                // 20 = 536,870,912 bytes.
                builder.setSdCard(InternalSdCard(it.toLong() shl 20))
            }
            // An unsupported GPU mode is ignored rather than failing the whole creation.
            request.gpuMode.takeIf { it.isNotBlank() }?.let { mode ->
                runCatching { builder.setGpuMode(GpuMode.fromGpuSetting(mode) ?: GpuMode.AUTO) }
            }
            // This is the only step that writes the AVD, and it comes after every check above. The
            // returned name is taken from the created info, not copied from the request.
            val info = avdManager.createAvd(builder)
            CreateAvdResult(
                success = true,
                avdName = info.name,
                reason = CreateAvdFailureReason.NONE,
                message = "",
            )
        }.getOrElse { t ->
            val msg = when (t) {
                is NoClassDefFoundError, is NoSuchMethodError ->
                    "createAvd is not supported on this version of the Android plugin: ${t.message ?: t.javaClass.simpleName}"
                else ->
                    "Failed to create AVD '${request.avdName}': ${t.message ?: t.javaClass.simpleName}"
            }
            LOG.warn("createAvd '${request.avdName}' failed: $msg", t)
            CreateAvdResult(
                success = false,
                avdName = null,
                reason = CreateAvdFailureReason.OTHER,
                message = msg,
            )
        }
    }

    override suspend fun clearAppData(
        deviceSerial: String,
        packageName: String,
    ): ClearAppDataResult = withContext(Dispatchers.IO) {
        LOG.info("Clearing app data for '$packageName' on '$deviceSerial'")
        // Only packageName goes into the command line, so it is the only argument checked before
        // 'pm clear'.
        if (!packageName.isSafeShellArg()) {
            return@withContext ClearAppDataResult(false, "Invalid packageName.")
        }
        val device = findDeviceBySerial(deviceSerial)
            ?: return@withContext ClearAppDataResult(false, "Device '$deviceSerial' is not online.")
        val output = device.runShell("pm clear $packageName")
            ?: return@withContext ClearAppDataResult(false, "Failed to execute 'pm clear' on $deviceSerial.")
        parsePmClearOutput(output)
    }

    override suspend fun setPermission(
        deviceSerial: String,
        packageName: String,
        permission: String,
        granted: Boolean,
    ): SetPermissionResult = withContext(Dispatchers.IO) {
        LOG.info(
            "${if (granted) "Granting" else "Revoking"} '$permission' for '$packageName' on '$deviceSerial'",
        )
        // Both packageName and permission are placed in the 'pm grant/revoke' command, so both are
        // checked before the device is looked up.
        if (!packageName.isSafeShellArg() || !permission.isSafeShellArg()) {
            return@withContext SetPermissionResult(false, "Invalid packageName or permission.")
        }
        val device = findDeviceBySerial(deviceSerial)
            ?: return@withContext SetPermissionResult(false, "Device '$deviceSerial' is not online.")
        val verb = if (granted) "grant" else "revoke"
        val output = device.runShell("pm $verb $packageName $permission")
            ?: return@withContext SetPermissionResult(false, "Failed to execute 'pm $verb' on $deviceSerial.")
        parsePmGrantRevokeOutput(output)
    }

    override suspend fun pullAnrTraces(deviceSerial: String): PullAnrTracesResult =
        withContext(Dispatchers.IO) {
            val device = findDeviceBySerial(deviceSerial)
                ?: return@withContext PullAnrTracesResult(
                    success = false,
                    traces = "",
                    errorMessage = "Device '$deviceSerial' is not online.",
                )
            collectAnrFromAnrDir(device)
                ?: collectAnrFromLegacyTraces(device)
                ?: collectAnrFromDropbox(device)
                ?: PullAnrTracesResult(
                    success = false,
                    traces = "",
                    errorMessage = "No ANR traces found in /data/anr/, /data/anr/traces.txt or dropbox on $deviceSerial.",
                )
        }

    private fun collectAnrFromAnrDir(device: IDevice): PullAnrTracesResult? {
        // With -1t the listing comes one name per line, newest first, so take(2) below picks the
        // two most recent files. stderr is discarded, so an unreadable directory produces empty
        // output rather than error text.
        val listing = device.runShell("ls -1t /data/anr/ 2>/dev/null") ?: return null
        val names = parseAnrDirListing(listing)
        if (names.isEmpty()) return null
        // Files whose cat output is null or blank are dropped. If both are dropped,
        // formatAnrReport gets an empty list, and a blank report falls through to the next source.
        val blocks = names.take(2).mapNotNull { name ->
            val path = "/data/anr/$name"
            val body = device.runShell("cat '$path' 2>/dev/null", 30L)
            if (body.isNullOrBlank()) null else AnrReportBlock(path, body)
        }
        val report = formatAnrReport(blocks)
        return if (report.isBlank()) null else PullAnrTracesResult(true, report, "")
    }

    private fun collectAnrFromLegacyTraces(device: IDevice): PullAnrTracesResult? {
        // If the temp file cannot be created, this source is skipped with null instead of failing
        // the whole request.
        val tmp = runCatching { Files.createTempFile("junie-anr-", ".txt") }.getOrNull() ?: return null
        return try {
            val pulled = runCatching {
                device.pullFile("/data/anr/traces.txt", tmp.toAbsolutePath().toString())
            }.isSuccess
            // This early return still runs the finally block, so the temp file is deleted on every
            // path after it was created.
            if (!pulled) return null
            // A read failure is mapped to an empty string and so to null, which passes control on
            // to the dropbox source.
            val content = runCatching { Files.readString(tmp) }.getOrDefault("")
            if (content.isBlank()) null else PullAnrTracesResult(true, content, "")
        } finally {
            runCatching { Files.deleteIfExists(tmp) }
        }
    }

    private fun collectAnrFromDropbox(device: IDevice): PullAnrTracesResult? {
        // Each of the three dropbox tags is queried separately. A body is kept only if it is
        // non-empty after trimming and passes dropboxBodyLooksLikeAnr, so output that does not
        // look like an ANR is left out of the report.
        val blocks = listOf("system_app_anr", "data_app_anr", "system_server_anr").mapNotNull { tag ->
            val body = device.runShell("dumpsys dropbox --print $tag 2>/dev/null", 30L)?.trim().orEmpty()
            if (body.isEmpty() || !body.dropboxBodyLooksLikeAnr()) null
            else AnrReportBlock("dropbox:$tag", body)
        }
        val report = formatAnrReport(blocks)
        return if (report.isBlank()) null else PullAnrTracesResult(true, report, "")
    }

    override suspend fun setNetworkEnabled(
        deviceSerial: String,
        type: NetworkType,
        enabled: Boolean,
    ): SetNetworkResult = withContext(Dispatchers.IO) {
        LOG.info("${if (enabled) "Enabling" else "Disabling"} $type on '$deviceSerial'")
        val device = findDeviceBySerial(deviceSerial)
            ?: return@withContext SetNetworkResult(false, "Device '$deviceSerial' is not online.")
        // This `when` is an expression with no else branch, so the compiler requires WIFI and DATA
        // to cover every NetworkType. Adding a value would make this line fail to compile until it
        // is mapped to an svc subsystem.
        val subsystem = when (type) {
            NetworkType.WIFI -> "wifi"
            NetworkType.DATA -> "data"
        }
        val verb = if (enabled) "enable" else "disable"
        val output = device.runShell("svc $subsystem $verb")
            ?: return@withContext SetNetworkResult(
                false,
                "Failed to execute 'svc $subsystem $verb' on $deviceSerial.",
            )
        parseSvcOutput(output)
    }

    override suspend fun setDarkMode(
        deviceSerial: String,
        enabled: Boolean,
    ): SetDarkModeResult = withContext(Dispatchers.IO) {
        LOG.info("${if (enabled) "Enabling" else "Disabling"} dark mode on '$deviceSerial'")
        val device = findDeviceBySerial(deviceSerial)
            ?: return@withContext SetDarkModeResult(false, "Device '$deviceSerial' is not online.")
        // "yes" turns night mode on and "no" turns it off. The shell output is then judged by
        // parseUimodeNightOutput, not by whether the command ran.
        val mode = if (enabled) "yes" else "no"
        val output = device.runShell("cmd uimode night $mode")
            ?: return@withContext SetDarkModeResult(
                false,
                "Failed to execute 'cmd uimode night $mode' on $deviceSerial.",
            )
        parseUimodeNightOutput(output)
    }

    private companion object {
        /**
         * Shared by every method here for the info lines before each device action and the
         * warnings on failure.
         */
        private val LOG = Logger.getInstance(IdeaAndroidDeviceManager::class.java)
    }
}
