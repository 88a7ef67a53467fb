/*
 * Project-level language server service for a Go-based TypeScript server, built on the Kolar
 * TypeScript LSP base. Type and symbol deserialization goes to the API service's deserializer when
 * that service is enabled and provides one, and otherwise to the inherited logic. Custom commands
 * go through the shared request queue to the API client when the API service is enabled, and
 * otherwise to the base implementation. Direct custom server requests are sent only to a server
 * that passes the fork check, under the command's timeout. Every path reads the API service from
 * the project through the same getter.
 */
package com.intellij.lang.typescript.lsp

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.javascript.JavaScriptBundle
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand
import com.intellij.lang.typescript.compiler.TypeScriptServiceRequest
import com.intellij.lang.typescript.compiler.TypeScriptServiceResult
import com.intellij.lang.typescript.kolar.service.KolarTypeScriptLspService
import com.intellij.lang.typescript.tsc.TypeScriptServiceEvaluationSupportBase
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.lang.typescript.tsc.gen.Type
import com.intellij.lang.typescript.tsc.gen.TypeScriptServerTypeCheckerContext
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.impl.LspServerImpl
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Registered as a project service, so each project gets its own instance bound to that project.
 */
@Service(Service.Level.PROJECT)
class TypeScriptGoLspService(project: Project) : KolarTypeScriptLspService(project, TypeScriptGoLspServerSupportProvider::class.java) {
  override val name: String =
    JavaScriptBundle.message("typescript.go.name")

  /**
   * If the API path is taken but the outer server is null, the lambda's labelled return makes the
   * whole call return null instead of falling back to the inherited deserializer.
   */
  override val typeEvaluationSupport: TypeScriptServiceEvaluationSupportBase =
    object : KolarTypeScriptLspServiceEvaluationSupport(project, this) {

      override fun deserializeTscType(body: JsonObject, requestUri: String): Type? {
        return tryDeserializeWithApiService(
          withService = { deserializer ->
            deserializer.deserializeType(body, this@TypeScriptGoLspService.server ?: return@tryDeserializeWithApiService null, this@TypeScriptGoLspService.typeEvaluationSupport)
          },
          withoutService = {
            super.deserializeTscType(body, requestUri)
          }
        )
      }

      // On the API path, body.asJsonObject makes Gson throw if the element is not a JSON object;
      // the inherited path receives the element unchanged.
      override fun deserializeTscObjectProperties(body: JsonElement, requestUri: String): Type? {
        return tryDeserializeWithApiService(
          withService = { deserializer ->
            deserializer.deserializeObjectProperties(body.asJsonObject, this@TypeScriptGoLspService.server ?: return@tryDeserializeWithApiService null, this@TypeScriptGoLspService.typeEvaluationSupport)
          },
          withoutService = {
            super.deserializeTscObjectProperties(body, requestUri)
          }
        )
      }

      // Unlike the type methods, the symbol deserializer receives the caller's checker context
      // rather than this evaluation support.
      override fun deserializeTscSymbol(body: JsonElement, checkerContext: TypeScriptServerTypeCheckerContext): Symbol? {
        return tryDeserializeWithApiService(
          withService = { deserializer ->
            deserializer.deserializeSymbol(body.asJsonObject, this@TypeScriptGoLspService.server ?: return@tryDeserializeWithApiService null, checkerContext)
          },
          withoutService = {
            super.deserializeTscSymbol(body, checkerContext)
          }
        )
      }

      // Uses the API deserializer when the API service is enabled and provides one, otherwise the default deserialization.
      private fun<T> tryDeserializeWithApiService(
        withService: (TypeScriptGoLspApiService.TypeScriptGoLspApiDeserializerService) -> T?,
        withoutService: () -> T?
      ): T? {
        // The service is looked up from the project again on each call, so a change to isEnabled
        // applies to the next deserialization.
        val lspApiService = this@TypeScriptGoLspService.lspApiService
        if (!lspApiService.isEnabled) return withoutService()

        val deserializerService = lspApiService.getDeserializerService()
        if (deserializerService == null) return withoutService()

        return withService(deserializerService)
      }
    }

  /**
   * Always true here, so lookups can fall back to the built-in type engine.
   */
  override fun getFallbackToBuiltInTypeEngine(): Boolean = true

  /**
   * Files are accepted only while TypeScript Go is in use, and then if either the Go-specific
   * check or the inherited check accepts them.
   */
  override fun isAcceptable(file: VirtualFile): Boolean {
    return (isTsGoSupports(file) || super.isAcceptable(file))
           && TypeScriptGoChecker(myProject).isUseTypeScriptGo
  }

  override suspend fun  <T> executeCustomTsCommandOnRequestQueue(command: TypeScriptServiceQueueCommand<out JSLanguageServiceObject, T>): T? {
    val lspApiService = lspApiService
    if (!lspApiService.isEnabled) return super.executeCustomTsCommandOnRequestQueue(command)

    // The caller's coroutine context is captured so the queued request runs in it.
    val currentCoroutineContext = currentCoroutineContext()
    // The same command is passed twice: once as a star-projected command for the API client, and
    // once with its declared type for the base request.
    return myRequestQueue.request(TsGoApiQueueRequest(currentCoroutineContext, lspApiService, command, command))
  }

  private inner class TsGoApiQueueRequest<out R : JSLanguageServiceObject, T>(
    currentCoroutineContext: CoroutineContext,
    private val lspApiService: TypeScriptGoLspApiService,
    private val command: TypeScriptServiceQueueCommand<*, T>,
    cmd: TypeScriptServiceQueueCommand<R, T>,
  ) : TypeScriptServiceRequest<R, T>(cmd, this@TypeScriptGoLspService, myProject, currentCoroutineContext) {

    override suspend fun doExecute(): TypeScriptServiceResult<T?> {
      // If the server cannot be started, the result is null and the command is not notified of
      // completion.
      val server = forceInitLspServer() ?: return TypeScriptServiceResult(null, true, null)

      // Null when the API service has no client for this server.
      val result = lspApiService.getApiClient(server)?.requestApi(command)

      // Completion is reported as successful even when the API returned null.
      command.onServiceTaskCompleted(true)
      return TypeScriptServiceResult<T?>(result, true, null)
    }
  }

  override suspend fun handleCustomTsServerCommand(
    command: TypeScriptServiceQueueCommand<out JSLanguageServiceObject, out Any?>,
    requiresNewEval: Boolean,
  ): JsonElement? {
    val lspServerImpl = forceInitLspServer() ?: return null
    // Servers that fail the fork check get no custom request, and the caller receives null.
    if (!isJetBrainsTypeScriptGoFork(lspServerImpl)) return null

    // The timeout is in milliseconds; if it expires, withTimeoutOrNull returns null.
    return withTimeoutOrNull(command.timeout.toDuration(DurationUnit.MILLISECONDS)) {
      sendCustomRequest(lspServerImpl, command.command, command.arguments)
    }
  }

  private suspend fun forceInitLspServer(): LspServerImpl? {
    return forceInitializeServer(::getServer, myProject, TypeScriptGoLspServerSupportProvider::class.java, TypeScriptGoLspServerDescriptor(myProject))
  }

  /**
   * Checked in order: the project setting disables evaluation, an enabled API service turns it on,
   * then a running server's fork check decides, and with no server the embedded Go setting
   * decides.
   */
  override fun isTypeEvaluationEnabled(): Boolean = when {
    !TypeScriptCompilerSettings.getSettings(myProject).useTypesFromServer -> false
    lspApiService.isEnabled -> true
    else -> getServer()?.let(::isJetBrainsTypeScriptGoFork)
            ?: TypeScriptGoEmbeddedService.get().isUseEmbeddedTsGo(myProject)
  }

  private val lspApiService: TypeScriptGoLspApiService
    get() = myProject.getService(TypeScriptGoLspApiService::class.java)
}
