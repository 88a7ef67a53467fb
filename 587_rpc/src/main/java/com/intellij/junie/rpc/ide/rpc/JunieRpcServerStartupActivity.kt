/*
 * Runs when a project opens and gates the RPC server on a registry flag and a minimum platform
 * baseline. If both pass, it gets or starts the application-wide JunieRpcServer on loopback and
 * registers the project through its JunieRpcProjectRegistrar. For an untrusted project this is
 * deferred to a trust listener, which launches the same work in the server's own coroutine. Any
 * attempt that ends without a registration asks the server to stop if no other project is still
 * registered.
 */
package com.intellij.junie.rpc.ide.rpc

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.ide.trustedProjects.TrustedProjectsLocator
import com.intellij.junie.rpc.ide.core.rpc.JunieRpcProjectIds
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.registry.Registry

private val LOG: Logger = Logger.getInstance(JunieRpcServerStartupActivity::class.java)

/**
 * Project lifecycle manager for Junie RPC server.
 * Starts/stops the server as needed and registers the project via [JunieRpcProjectRegistrar].
 */
internal class JunieRpcServerStartupActivity : ProjectActivity {

    /**
     * Starts RPC server for the given [project] and registers it.
     */
    override suspend fun execute(
        project: Project
    ) {
        // Check if server is enabled via Registry
        val registry = Registry.get(RPC_SERVER_REGISTRY_KEY)
        // When the registry flag is off, nothing is started or registered for this project.
        if (!registry.asBoolean()) {
            LOG.info("Junie RPC server is disabled via registry key '$RPC_SERVER_REGISTRY_KEY'")
            return
        }

        // The baseline is compared as a number: a baseline of 261 is below 262, so the method
        // exits here.
        val platformVersion = ApplicationInfo.getInstance().build.baselineVersion
        if (platformVersion < MIN_SUPPORTED_PLATFORM_VERSION) {
            LOG.info("Junie RPC server requires platform >= $MIN_SUPPORTED_PLATFORM_VERSION, but current platform is $platformVersion; not starting")
            return
        }

        val application = ApplicationManager.getApplication()

        val server = application.service<JunieRpcServer>()

        // Defer server start until project is trusted.
        val isTrustedNow = TrustedProjects.isProjectTrusted(TrustedProjectsLocator.locateProject(project))
        // An untrusted project only installs the listener; nothing is started until trust is
        // granted.
        if (!isTrustedNow) {
            LOG.info("Project is not trusted, deferring Junie RPC server start until trust is granted")
            // Hook to start once trust is granted for this project
            TrustedProjectsListener.onceWhenProjectTrusted(project) { trustedProject ->
                if (trustedProject != project) {
                    // Trust events for any other project are ignored.
                    return@onceWhenProjectTrusted
                }
                LOG.info("Project is now trusted, starting deferred Junie RPC server")

                // Start server using application-scoped service.
                server.launch {
                    // This runs through server.launch, because execute has already returned by the
                    // time trust is granted.
                    startServerAndRegisterProject(server, project)
                }
            }
            // Returning here keeps the immediate start below from also running.
            return
        }

        // Project is trusted, start immediately
        startServerAndRegisterProject(server, project)
    }

    // Gets the server, registers the project with the server's resolved port, and, in finally,
    // stops the server whenever this project did not end up registered.
    private fun startServerAndRegisterProject(
        server: JunieRpcServer,
        project: Project,
    ) {
        // The auth flag is read again on each call, so a deferred start uses its value at trust
        // time.
        val enableAuth = Registry.get(JunieRpcServerStartupActivity.RPC_SERVER_AUTH_REGISTRY_KEY).asBoolean()
        val projectId = JunieRpcProjectIds.getId(project)
        // Only a true return from registerInstance sets this flag, and the finally block reads it.
        var registered = false

        try {
            try {
                // The port actually bound, resolvedPort, is the one written to the instance file.
                val httpServer = server.getOrStartHttpServer(
                    host = "127.0.0.1",
                    enableAuth = enableAuth,
                    projectId = projectId,
                )
                val actualPort = httpServer.resolvedPort

                // The project may close while the server starts; returning leaves registered
                // false, so the finally block can stop an idle server.
                if (project.isDisposed) {
                    LOG.info("Project '${project.name}' was disposed before RPC registration completed")
                    return
                }

                LOG.info("Junie RPC server is running on http://127.0.0.1:$actualPort (auth: $enableAuth)")
                LOG.info("build=${server.hasBuildService()}, test=${server.hasTestingService()}")

                // Register this project with its instance file
                val projectRegistrar = project.service<JunieRpcProjectRegistrar>()
                // A false return means the registrar is disposed or the project is closing.
                registered = projectRegistrar.registerInstance(actualPort, enableAuth)
                if (!registered) {
                    LOG.info("Skipped RPC registration for disposed project '${project.name}'")
                    return
                }
                LOG.info("Registered project '${project.name}' with Junie RPC server on port $actualPort")
            } catch (t: Throwable) {
                // Failures during disposal are logged at debug level and all others as warnings;
                // neither is rethrown.
                if (project.isDisposed) {
                    LOG.debug("RPC registration interrupted because project '${project.name}' is disposed", t)
                } else {
                    LOG.warn("Failed to register project '${project.name}' with Junie RPC server", t)
                }
            }
        } finally {
            // This covers a disposed project, a refused registration and an exception alike, and
            // the server stays up while other projects remain registered.
            if (!registered) {
                server.stopServerIfNoProjectsRegistered()
            }
        }
    }

    // These hold the registry keys for the enable and auth switches and the minimum platform
    // baseline checked in execute.
    companion object {
        const val RPC_SERVER_REGISTRY_KEY = "junie.ide.rpc.server.enabled"
        const val RPC_SERVER_AUTH_REGISTRY_KEY = "junie.ide.rpc.server.auth.enabled"

        // Minimal supported platform version for starting the RPC server
        const val MIN_SUPPORTED_PLATFORM_VERSION = 262
    }
}
