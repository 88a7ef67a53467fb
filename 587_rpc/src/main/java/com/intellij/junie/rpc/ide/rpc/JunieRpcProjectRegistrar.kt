/*
 * Keeps a per-project instance file that describes the running RPC server (port, plugin version,
 * project path and id, process id, optional session token) through InstanceFileManager, and
 * reports each registration change to the application-level JunieRpcServer. registerInstance marks
 * the project registered on its first successful call and writes the file, and unregisterInstance
 * deletes the file and marks the project unregistered. dispose sets the disposed flag before
 * unregistering, so every later registerInstance call returns false. All three methods synchronize
 * on this service, so registered and disposed change under one lock.
 */
package com.intellij.junie.rpc.ide.rpc

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.junie.rpc.ide.core.rpc.JunieRpcProjectIds
import com.intellij.junie.rpc.ide.server.rpc.discovery.InstanceFileManager
import com.intellij.junie.rpc.ide.server.rpc.discovery.InstanceInfo
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project

private val LOG: Logger = Logger.getInstance(JunieRpcProjectRegistrar::class.java)

/**
 * Service that registers a specific project's instance file when its lifecycle changes.
 */
@Service(Service.Level.PROJECT)
class JunieRpcProjectRegistrar(private val project: Project) : Disposable {

    // The instances directory is resolved once, when the service is constructed.
    private val instanceFileManager: InstanceFileManager = InstanceFileManager(InstanceFileManager.resolveInstancesDir())

    // The process id is written into the file, and deleteInstanceFile uses it together with the
    // project path to find the file again.
    private val pid: Long = ProcessHandle.current().pid()

    private val projectId: String = JunieRpcProjectIds.getId(project)

    // True from the first accepted registerInstance until unregisterInstance, so
    // markProjectRegistered runs once per cycle.
    private var registered: Boolean = false

    @Volatile
    private var disposed: Boolean = false

    /**
     * Register this project's instance file with the given port and auth status.
     *
     * @return true if this project registration is active, false when project is disposing/disposed.
     */
    @Synchronized
    fun registerInstance(port: Int, enableAuth: Boolean): Boolean {
        // Checking both flags means a call that races project disposal returns false, and the
        // startup activity then counts the project as not registered.
        if (disposed || project.isDisposed) {
            return false
        }

        // Only the first call notifies the server; repeat calls just rewrite the file, for example
        // with a new port.
        if (!registered) {
            registered = true
            ApplicationManager.getApplication().service<JunieRpcServer>().markProjectRegistered(projectId)
        }

        // Without a base path the project still counts as registered and true is returned, but no
        // file is written.
        val projectPath = project.basePath ?: return true

        val sessionToken = if (enableAuth) {
            // A missing token is written as an empty string.
            ApplicationManager.getApplication().service<JunieRpcServer>().getSessionToken() ?: ""
        } else {
            ""
        }

        val instanceInfo = InstanceInfo(
            port = port,
            version = pluginVersion(),
            projectPath = projectPath,
            projectId = projectId,
            pid = pid,
            sessionToken = sessionToken
        )

        // A failed write is only logged: the method still returns true, so the server keeps
        // counting this project.
        try {
            instanceFileManager.writeInstanceFile(instanceInfo)
            LOG.info("Registered instance file for project: $projectPath (port: $port, PID: $pid)")
        } catch (e: Exception) {
            LOG.warn("Failed to register instance file for project: $projectPath", e)
        }

        return true
    }

    /**
     * Unregister this project's instance file.
     */
    @Synchronized
    fun unregisterInstance() {
        // The server is told the project is unregistered even if it was never registered here.
        if (!registered) {
            ApplicationManager.getApplication().service<JunieRpcServer>().markProjectUnregistered(projectId)
            return
        }

        try {
            val projectPath = project.basePath
            if (projectPath != null) {
                instanceFileManager.deleteInstanceFile(projectPath, pid)
                LOG.info("Unregistered instance file for project: $projectPath (PID: $pid)")
            } else {
                LOG.info("Project path is not available, skipping instance file cleanup for project ID: $projectId")
            }
        } catch (e: Exception) {
            LOG.warn("Failed to unregister instance file for project ID: $projectId", e)
        } finally {
            // Running in finally, the flag is reset and the server is notified even when the
            // delete throws.
            registered = false
            ApplicationManager.getApplication().service<JunieRpcServer>().markProjectUnregistered(projectId)
        }
    }

    // Returns the installed version of the plugin with this id, or "unknown" when that plugin is
    // not found.
    private fun pluginVersion(): String {
        val pluginId = PluginId.getId("com.intellij.air")
        return PluginManagerCore.getPlugin(pluginId)?.version ?: "unknown"
    }

    @Synchronized
    override fun dispose() {
        // A second dispose returns at once, so unregistering happens at most once through dispose.
        if (disposed) {
            return
        }
        disposed = true
        unregisterInstance()
    }
}
