package com.intellij.junie.rpc.ide.rpc.http

import com.intellij.junie.rpc.ide.server.rpc.common.RpcRouter
import io.ktor.server.cio.CIO
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * RPC HTTP Server facade.
 *
 * Wraps the Ktor server lifecycle.
 */
class RpcHttpServer private constructor(
    private val engine: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>,
    val resolvedPort: Int,
) {
    private var completionHandle: DisposableHandle? = null
    /**
     * Stop the server.
     *
     * @param gracePeriodMillis Grace period for existing requests
     * @param timeoutMillis Hard timeout for shutdown
     */
    fun stop(gracePeriodMillis: Long = 1000, timeoutMillis: Long = 5000) {
        logger.info("Stopping RPC HTTP server...")
        completionHandle?.dispose()
        completionHandle = null
        // Blocks the caller for up to timeoutMillis while in-flight requests finish.
        engine.stop(gracePeriodMillis, timeoutMillis, TimeUnit.MILLISECONDS)
        logger.info("RPC HTTP server stopped")
    }

    companion object {
        /**
         * Start the RPC HTTP server with the given configuration.
         *
         * @param config Server configuration
         * @param routerFactory Factory function that creates RPC router configured with services
         * @param scope CoroutineScope for server lifecycle binding
         * @return RpcHttpServer instance
         */
        fun start(
            config: RpcHttpServerConfig,
            routerFactory: () -> RpcRouter,
            scope: CoroutineScope,
        ): RpcHttpServer {
            logger.info("Starting RPC HTTP server on port ${config.port}...")

            val engine = embeddedServer(CIO, port = config.port, host = config.host) {
                configureServer(this, routerFactory, config.authConfig)
            }

            // Start the server (non-blocking)
            engine.start(wait = false)

            // Capture resolved port (important when port = 0 for ephemeral port)
            val resolvedPort = runBlocking { engine.resolvedPort() }

            // Stop server when the scope's job completes
            val completionHandle = scope.coroutineContext[Job]?.invokeOnCompletion {
                logger.info("Scope cancelled, stopping RPC HTTP server")
                // Runs when the job completes for any reason, not only cancellation, and uses
                // fixed 1000/5000 ms values instead of stop()'s parameters.
                engine.stop(1000, 5000, TimeUnit.MILLISECONDS)
            }

            // Logs resolvedPort, since config.port reads 0 when the OS picks the port.
            logger.info("RPC HTTP server started on ${config.host}:$resolvedPort")
            // routerFactory is called again here only to list services, so the factory must
            // tolerate being called more than once.
            logger.info("Available services: ${routerFactory().getAvailableServices()}")
            logger.info("Auth: ${if (config.authConfig.enableAuth) "enabled" else "disabled"}")

            return RpcHttpServer(engine, resolvedPort).also { it.completionHandle = completionHandle }
        }
    }
}
