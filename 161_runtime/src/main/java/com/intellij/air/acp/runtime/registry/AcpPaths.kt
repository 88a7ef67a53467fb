package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.Service
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.utils.EelSystemFolderUtils
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.TestOnly

/**
 * Calculates paths for ACP agents storage.
 *
 * ### EEL-aware paths
 *
 * Methods that accept an [EelDescriptor] resolve the base directory via
 * [EelSystemFolderUtils.getSystemFolder].
 */
@Service(Service.Level.APP)
class AcpPaths {

    /** Cached base dir per EelDescriptor. */
    private val baseDirs = ConcurrentHashMap<EelDescriptor, Path>()

    /**
     * The dot-prefixed names share the base directory with per-agent folders named by rawId.
     */
    companion object {
        const val AGENTS_DIR = "acp-agents"
        const val ICONS_DIR = ".icons"
        const val RUNTIMES_DIR = ".runtimes"
        const val DOWNLOADS_DIR = ".downloads"
        const val REGISTRY_FILE = "registry.json"
        const val INSTALLED_FILE = "installed.json"

        /** Override for tests: when set via [setTestDirectories], returned as baseDir. */
        @Volatile
        @TestOnly
        internal var testBaseDirOverride: Path? = null

        /** Override for tests: when set via [setTestDirectories], returned as dataDir. */
        @Volatile
        @TestOnly
        internal var testDataDirOverride: Path? = null

        /** Set both test dir overrides at once (Java-friendly). */
        @JvmStatic
        @TestOnly
        fun setTestDirectories(cacheDir: Path, dataDir: Path) {
            // cacheDir replaces the base dir for every descriptor and also the host base dir, so
            // icons move under it too.
            testBaseDirOverride = cacheDir
            testDataDirOverride = dataDir
        }

        /** Clear both test dir overrides (Java-friendly). */
        @JvmStatic
        @TestOnly
        fun clearTestDirectories() {
            // Once cleared, getBaseDir falls back to the per-descriptor cache, which the override
            // never filled.
            testBaseDirOverride = null
            testDataDirOverride = null
        }
    }

    // =========================================================================
    // Local paths (no EEL needed — data dir is always local)
    // =========================================================================

    /** Base data directory (for installed.json). */
    val dataDir: Path
        get() = testDataDirOverride ?: PathManager.getCommonDataPath().resolve(AGENTS_DIR)

    /** Get path to installed.json. */
    val installedPath: Path
        get() = dataDir.resolve(INSTALLED_FILE)

    // =========================================================================
    // EEL-aware paths
    // =========================================================================

    /**
     * Get base directory for agents storage.
     *
     * Uses [testBaseDirOverride] when set, otherwise [EelSystemFolderUtils.getSystemFolder]
     * for the given descriptor. The result is cached per EelDescriptor.
     */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getBaseDir(eelDescriptor: EelDescriptor): Path {
        // The override is checked before the cache and ignores the descriptor. Otherwise the first
        // system folder computed for a descriptor is kept for the service's lifetime, because
        // entries are never removed.
        return testBaseDirOverride ?: baseDirs.computeIfAbsent(eelDescriptor) { EelSystemFolderUtils.getSystemFolder(it).resolve(AGENTS_DIR) }
    }

    /**
     * Get the directory for a specific agent.
     */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getAgentDir(agentId: AcpAgentId, eelDescriptor: EelDescriptor): Path =
        getBaseDir(eelDescriptor).resolve(agentId.rawId)

    /**
     * Get the directory for a specific version of an agent.
     */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getAgentVersionDir(agentId: AcpAgentId, version: String, eelDescriptor: EelDescriptor): Path =
        getAgentDir(agentId, eelDescriptor).resolve(version)

    /**
     * Get the download directory for a specific agent version.
     */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getDownloadDir(agentId: AcpAgentId, version: String, eelDescriptor: EelDescriptor): Path =
        getBaseDir(eelDescriptor).resolve(DOWNLOADS_DIR).resolve(agentId.rawId).resolve(version)

    // =========================================================================
    // Local icon paths on host
    // =========================================================================

    /** Base directory on host (for icons that live in host filesystem). */
    val baseDirOnHost: Path
        get() = testBaseDirOverride ?: Path.of(PathManager.getDefaultSystemPathFor("")).resolve(AGENTS_DIR)

    /** Directory for cached icons on the host. */
    val iconsDirOnHost: Path
        get() = baseDirOnHost.resolve(ICONS_DIR)

    /** Get local path to versioned icon file on host. */
    fun getVersionedIconPathOnHost(agentId: AcpAgentId, version: String, isDark: Boolean, extension: String = "svg"): Path {
        // For example, isDark = true and extension "png" give
        // .icons/<rawId>/<version>/icon_dark.png under the host base dir.
        val fileName = if (isDark) "icon_dark.$extension" else "icon.$extension"
        return iconsDirOnHost.resolve(agentId.rawId).resolve(version).resolve(fileName)
    }

    /** Get directory where versioned icons are cached for an agent on host. */
    fun getVersionedIconDirOnHost(agentId: AcpAgentId, version: String): Path =
        iconsDirOnHost.resolve(agentId.rawId).resolve(version)

    /** Get local path to an icon file on host. */
    fun getIconPathOnHost(agentId: AcpAgentId, isDark: Boolean, extension: String = "svg"): Path {
        // Unversioned icons sit directly in .icons, next to the per-agent version folders. For
        // example, isDark = true gives <rawId>_dark.svg.
        val suffix = if (isDark) "_dark" else ""
        return iconsDirOnHost.resolve("${agentId.rawId}$suffix.$extension")
    }

    // =========================================================================
    // EEL-aware paths for runtimes and downloads
    // =========================================================================

    /** Directory for runtimes. */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getRuntimesDir(eelDescriptor: EelDescriptor): Path = getBaseDir(eelDescriptor).resolve(RUNTIMES_DIR)

    /** Directory for downloads. */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getDownloadsDir(eelDescriptor: EelDescriptor): Path = getBaseDir(eelDescriptor).resolve(DOWNLOADS_DIR)

    /** Path to the local registry cache. */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getRegistryPath(eelDescriptor: EelDescriptor): Path = getBaseDir(eelDescriptor).resolve(REGISTRY_FILE)

    /**
     * Get directory for a specific runtime version.
     */
    @RequiresBackgroundThread(generateAssertion = false)
    fun getRuntimeDir(runtime: String, version: String, eelDescriptor: EelDescriptor): Path =
        getRuntimesDir(eelDescriptor).resolve(runtime).resolve(version)
}
