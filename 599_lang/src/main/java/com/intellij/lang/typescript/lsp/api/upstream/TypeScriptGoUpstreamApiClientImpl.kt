/*
 * Connects to a language server over a Unix domain socket and answers TypeScript type queries with
 * JSON-RPC requests. connect() must run before any request, because requests write to the output
 * stream it opens; initialize() then performs the handshake. A background reader completes the
 * deferred waiting under each response id, and sendRequestAndAwaitResponse suspends on that
 * deferred. Type queries run against server snapshots, which are cached per value of lspFilesState
 * and released once more than ten exist. shutdown() is the single teardown path for a failed
 * write, a finished reader or an external call.
 */
package com.intellij.lang.typescript.lsp.api.upstream

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetElementTypeCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetSymbolTypeCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetTypePropertiesCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetTypePropertyCommand
import com.intellij.lang.typescript.lsp.TypeScriptGoLspApiService
import com.intellij.lang.typescript.lsp.TypeScriptGoRemoteSourceFile
import com.intellij.lang.typescript.tsc.gen.TsGoUpstreamCheckerContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.lsp.impl.logging.LanguageServiceLogger
import com.intellij.platform.lsp.impl.logging.LanguageServiceLoggerService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class TypeScriptGoUpstreamApiClientImpl(
  private val cs: CoroutineScope,
  private val sessionId: String,
  private val pipe: String,
) : TypeScriptGoLspApiService.TypeScriptGoApiClient {
  /**
   * The numeric value, not the name, is sent as the "kind" parameter of getSignaturesOfType.
   */
  enum class SignatureKind(val value: Int) {
    Call(0),
    Construct(1),
  }

  /**
   * These three are null until connect() runs and are nulled again by shutdown().
   */
  private var channel: SocketChannel? = null
  private var input: BufferedInputStream? = null
  private var output: BufferedOutputStream? = null

  /**
   * Starts at 0 and gives each request a distinct id, which is the key into
   * pendingInboundMessages.
   */
  private val nextMessageId = AtomicInteger()

  /**
   * Each entry is added before its request is written and removed when the reader gets a message
   * with the same id; shutdown fails and clears whatever remains.
   */
  private val pendingInboundMessages: ConcurrentHashMap<Int, CompletableDeferred<JsonObject>> = ConcurrentHashMap()

  /**
   * A counter that lspUpdatedFiles() bumps; its current value is the key of the snapshot that
   * getLatestSnapshot() reuses or creates.
   */
  internal val lspFilesState: AtomicLong = AtomicLong()

  /**
   * Insertion order matters: the first key is treated as the oldest snapshot when trimming.
   * Guarded by synchronizing on the map itself.
   */
  private val snapshots: LinkedHashMap<Long, Deferred<Snapshot>> = LinkedHashMap()
  private val maxSnapshots = 10

  /**
   * Flipped once by shutdown() so that teardown runs only on the first call.
   */
  internal val isShutdown = AtomicBoolean()

  private val lspLogger: LanguageServiceLogger? = if (LanguageServiceLoggerService.isDebugLogEnabled()) {
    LanguageServiceLoggerService.getInstance().connect(TypeScriptGoUpstreamApiClientImpl::class.simpleName!!)
  }
  else {
    null
  }

  /**
   * Throws UnsupportedOperationException on Windows before touching the socket. When the reading
   * coroutine ends for any reason, including cancellation, the client shuts down.
   */
  internal suspend fun connect() {
    run {
      val eel = LocalEelDescriptor.toEelApi()
      if (eel.platform.isWindows) {
        throw UnsupportedOperationException("Windows is not supported yet")
      }
    }
    channel = SocketChannel.open(UnixDomainSocketAddress.of(pipe))
    input = Channels.newInputStream(channel!!).buffered()
    output = Channels.newOutputStream(channel!!).buffered()
    cs.launch(Dispatchers.IO) {
      readInputAndHandleMessages(input!!) { mi ->
        lspLogger?.logInbound(mi)
        // The "id" of each inbound message selects the waiting request; a message whose id has no
        // pending entry is dropped.
        val message = gson.fromJson(mi, JsonObject::class.java)
        val messageId = message["id"].asInt
        pendingInboundMessages.remove(messageId)?.complete(message)
      }
    }.invokeOnCompletion {
      shutdown("Input reading job completed")
    }
  }

  internal suspend fun initialize() {
    sendRequestAndAwaitResponse("initialize", null)
    log.info("Initialized $this")
  }

  /**
   * Does not contact the server; the next element-type query sees the new counter value and
   * creates a new snapshot.
   */
  fun lspUpdatedFiles() {
    lspFilesState.incrementAndGet()
  }

  override suspend fun requestApi(
    command: TypeScriptServiceQueueCommand<out JSLanguageServiceObject, out Any?>,
  ): JsonElement? {
    // Commands other than the four handled kinds yield null, as does any lookup that finds nothing
    // along the way.
    when (command) {
      is TypeScriptGetElementTypeCommand -> {
        val snapshot = getLatestSnapshot()
        val fileName = command.getFileNameOrUri()?.let(::uriToPath) ?: return null
        // A project whose configFileName equals the command's project file wins; otherwise the
        // server is asked for the file's default project.
        val projectId = snapshot.projects.firstOrNull { it.configFileName == command.getProjectFileName() }?.id
                        ?: getDefaultProjectIdForFile(snapshot, fileName)
                        ?: return null
        val file = LocalFileSystem.getInstance().findFileByPath(fileName) ?: return null
        val document = FileDocumentManager.getInstance().getDocument(file) ?: return null
        // The range is given as line plus character, so the offset is the document's start of that
        // line plus the character, e.g. a line starting at offset 40 with character 5 gives 45.
        val start = document.getLineStartOffset(command.getArgs().range.start.line) + command.getArgs().range.start.character
        val end = document.getLineStartOffset(command.getArgs().range.end.line) + command.getArgs().range.end.character
        val sourceFile = getSourceFile(snapshot.id, projectId, fileName) ?: return null
        val node = sourceFile.findNode(start, end) ?: return null
        val typeRequestKind = command.getArgs().typeRequestKind
        // "Contextual" and "ContextualCompletions" request the contextual type of the node; every
        // other kind asks for the type at the node's location.
        val typeObj = when (typeRequestKind) {
          "Contextual", "ContextualCompletions" -> getContextualType(snapshot.id, projectId, node.id.toString())
          else -> getTypeAtLocation(snapshot.id, projectId, node.id.toString())
        }
        // Stamps the returned type with the snapshot and project it was computed in.
        typeObj?.addProperty("_snapshotId", snapshot.id)
        typeObj?.addProperty("_projectId", projectId)
        return typeObj
      }
      is TypeScriptGetTypePropertiesCommand -> {
        val ctx = command.arguments.checkerContext as TsGoUpstreamCheckerContext
        // Always returns an object, even when all three lookups fail; each key is added only when
        // the server returned an array.
        val typeObj = JsonObject()
        val properties = getPropertiesOfType(ctx.snapshotId, ctx.projectId, command.arguments.typeId as String)
        if (properties != null) typeObj.add("_properties", properties)
        val callSignatures = getSignaturesOfType(ctx.snapshotId, ctx.projectId, command.arguments.typeId as String, SignatureKind.Call)
        if (callSignatures != null) typeObj.add("_callSignatures", callSignatures)
        val constructSignatures = getSignaturesOfType(ctx.snapshotId, ctx.projectId, command.arguments.typeId as String, SignatureKind.Construct)
        if (constructSignatures != null) typeObj.add("_constructSignatures", constructSignatures)
        typeObj.addProperty("_snapshotId", ctx.snapshotId)
        typeObj.addProperty("_projectId", ctx.projectId)
        return typeObj
      }
      is TypeScriptGetTypePropertyCommand -> {
        val ctx = command.arguments.checkerContext as TsGoUpstreamCheckerContext
        val properties = getPropertiesOfType(ctx.snapshotId, ctx.projectId, command.arguments.typeId as String) ?: return null
        // Linear search of the properties; the first one whose "name" matches is returned, or null
        // if none does.
        return properties.firstOrNull { it.asJsonObject["name"].asString == command.arguments.propertyName }
      }
      is TypeScriptGetSymbolTypeCommand -> {
        val ctx = command.arguments.checkerContext as TsGoUpstreamCheckerContext
        val typeObj = getTypeOfSymbol(ctx.snapshotId, ctx.projectId, command.arguments.symbolId as String)
        typeObj?.addProperty("_snapshotId", ctx.snapshotId)
        typeObj?.addProperty("_projectId", ctx.projectId)
        return typeObj
      }
      else -> return null
    }
  }

  /**
   * Repeated calls with an unchanged lspFilesState share one Deferred, so a snapshot is created
   * once per counter value. For example, with keys 0 through 10 present, the eleventh entry pushes
   * the size to 11 and key 0 is removed and released.
   */
  private suspend fun getLatestSnapshot(): Snapshot {
    val snapshotDeferred = synchronized(snapshots) {
      var si = lspFilesState.get()
      val snapshot = snapshots.computeIfAbsent(si) {
        cs.async(Dispatchers.IO) { createSnapshot(this@TypeScriptGoUpstreamApiClientImpl) }
      }
      // Keep only the most recent snapshots; the oldest one is released on the server
      if (snapshots.size > maxSnapshots) {
        val snapshotToDestroy = snapshots.remove(snapshots.keys.first())!!
        // Release runs asynchronously after the removed snapshot finishes creating, so a caller
        // still holding its id is not blocked.
        cs.launch(Dispatchers.IO) {
          val handle = snapshotToDestroy.await().id
          sendRequestAndAwaitResponse("releaseSnapshot", mapOf("handle" to handle))
        }
      }
      snapshot
    }
    // Returns without suspending when the snapshot is already available.
    return if (snapshotDeferred.isCompleted) {
      snapshotDeferred.getCompleted()
    }
    else {
      snapshotDeferred.await()
    }
  }

  private fun uriToPath(pathOrUri: String): String {
    return pathOrUri.removePrefix("file://")
  }

  private suspend fun getDefaultProjectIdForFile(snapshot: Snapshot, fileName: String): String? {
    val projectResponseObj = sendRequestAndAwaitResponse("getDefaultProjectForFile", mapOf("snapshot" to snapshot.id, "file" to fileName))["result"] as? JsonObject
    return projectResponseObj?.get("id")?.asString
  }

  /**
   * Only snapshots whose creation has finished are searched, so an id from a pending or evicted
   * snapshot yields null. The server fetch happens outside the lock because it suspends; two
   * concurrent misses may both fetch, and the later store wins.
   */
  internal suspend fun getSourceFile(
    snapshotId: String,
    projectId: String,
    fileName: String,
  ): TypeScriptGoRemoteSourceFile? {
    val project = synchronized(snapshots) {
      val project = snapshots.values.mapNotNull { if (it.isCompleted) it.getCompleted() else null }.firstOrNull { it.id == snapshotId }?.projects?.firstOrNull { it.id == projectId }
      val sourceFileFromCache = project?.sourceFiles[fileName]
      if (sourceFileFromCache != null) {
        return sourceFileFromCache
      }
      if (project == null) {
        return null
      }
      project
    }
    val newSourceFile = getSourceFileNotCached(snapshotId, projectId, fileName)
    synchronized(snapshots) {
      project.sourceFiles[fileName] = newSourceFile
      // Stored under the returned path as well as the requested name, so a lookup by either string
      // hits the cache.
      project.sourceFiles[newSourceFile.path] = newSourceFile
    }
    return newSourceFile
  }

  private suspend fun getSourceFileNotCached(snapshotId: String, projectId: String, file: String): TypeScriptGoRemoteSourceFile {
    val sourceFileResponse = sendRequestAndAwaitResponse("getSourceFile", mapOf("snapshot" to snapshotId, "project" to projectId, "file" to file))
    // The server returns the file as a base64 string under result.data, which
    // TypeScriptGoRemoteSourceFile receives as is.
    val b64EncodedBinaryStruct: String = sourceFileResponse["result"].asJsonObject["data"].asString
    return TypeScriptGoRemoteSourceFile(b64EncodedBinaryStruct)
  }

  /**
   * This and the following query methods share one pattern: send one request and return "result"
   * only if it has the expected JSON shape, otherwise null. Several of them omit the project
   * parameter.
   */
  suspend fun getTypeAtLocation(snapshotId: String, projectId: String, locationId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getTypeAtLocation", mapOf("snapshot" to snapshotId, "project" to projectId, "location" to locationId))
    return response["result"] as? JsonObject
  }

  suspend fun getContextualType(snapshotId: String, projectId: String, locationId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getContextualType", mapOf("snapshot" to snapshotId, "project" to projectId, "location" to locationId))
    return response["result"] as? JsonObject
  }

  suspend fun getPropertiesOfType(snapshotId: String, projectId: String, typeId: String): JsonArray? {
    val response = sendRequestAndAwaitResponse("getPropertiesOfType", mapOf("snapshot" to snapshotId, "project" to projectId, "type" to typeId))
    return response["result"] as? JsonArray
  }

  suspend fun getSignaturesOfType(snapshotId: String, projectId: String, typeId: String, kind: SignatureKind): JsonArray? {
    val response = sendRequestAndAwaitResponse("getSignaturesOfType", mapOf("snapshot" to snapshotId, "project" to projectId, "type" to typeId, "kind" to kind.value))
    return response["result"] as? JsonArray
  }

  suspend fun getTypeOfSymbol(snapshotId: String, projectId: String, symbolId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getTypeOfSymbol", mapOf("snapshot" to snapshotId, "project" to projectId, "symbol" to symbolId))
    return response["result"] as? JsonObject
  }

  suspend fun getSymbolOfType(snapshotId: String, projectId: String, typeId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getSymbolOfType", mapOf("snapshot" to snapshotId, "project" to projectId, "type" to typeId))
    return response["result"] as? JsonObject
  }

  suspend fun getTypesOfType(snapshotId: String, typeId: String): JsonArray? {
    val response = sendRequestAndAwaitResponse("getTypesOfType", mapOf("snapshot" to snapshotId, "type" to typeId))
    return response["result"] as? JsonArray
  }

  suspend fun getParentOfSymbol(snapshotId: String, symbolId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getParentOfSymbol", mapOf("snapshot" to snapshotId, "symbol" to symbolId))
    return response["result"] as? JsonObject
  }

  suspend fun getTypeArguments(snapshotId: String, projectId: String, typeId: String): JsonArray? {
    val response = sendRequestAndAwaitResponse("getTypeArguments", mapOf("snapshot" to snapshotId, "project" to projectId, "type" to typeId))
    return response["result"] as? JsonArray
  }

  suspend fun getReturnTypeOfSignature(snapshotId: String, projectId: String, signatureId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getReturnTypeOfSignature", mapOf("snapshot" to snapshotId, "project" to projectId, "signature" to signatureId))
    return response["result"] as? JsonObject
  }

  suspend fun getConstraintOfType(snapshotId: String, typeId: String): JsonObject? {
    val response = sendRequestAndAwaitResponse("getConstraintOfType", mapOf("snapshot" to snapshotId, "type" to typeId))
    return response["result"] as? JsonObject
  }

  /**
   * Registering the deferred before writing ensures a fast response finds its waiter. Suspends
   * until the response arrives or shutdown fails the deferred with IllegalStateException.
   */
  internal suspend fun sendRequestAndAwaitResponse(method: String, params: Any?): JsonObject {
    val id = nextMessageId.getAndIncrement()
    val deferred = CompletableDeferred<JsonObject>()
    pendingInboundMessages[id] = deferred
    val request = mapOf(
      "jsonrpc" to "2.0",
      "id" to id,
      "method" to method,
      "params" to params
    )
    run {
      val data = gson.toJson(request)
      lspLogger?.logOutbound(data)
      val dataBytes = data.toByteArray()
      // Messages are framed with a Content-Length header followed by an empty line
      val headerBytes = "Content-Length: ${dataBytes.size}\r\n\r\n".toByteArray(Charsets.US_ASCII)
      try {
        val out = this.output!!
        // Header, body and flush happen under one lock so that frames from concurrent requests
        // cannot interleave on the stream.
        synchronized(out) {
          out.write(headerBytes)
          out.write(dataBytes)
          out.flush()
        }
      }
      catch (e: Exception) {
        // Any write failure tears down the whole client before the exception reaches the caller.
        shutdown("Exception while sending a request")
        throw e
      }
    }
    val result = deferred.await()
    return result
  }

  /**
   * Cancelling the scope stops the reader and any pending snapshot creation or release jobs. Each
   * stream is closed separately, so one failing close only logs and does not skip the rest.
   */
  internal fun shutdown(reason: String) {
    if (isShutdown.compareAndSet(false, true).not()) {
      return
    }
    log.info("Shutting down $this, reason: $reason")
    cs.cancel("Cancelling all jobs because the $this is shutting down")
    try {
      input?.close()
    }
    catch (e: Exception) {
      log.warn(e)
    }
    try {
      output?.close()
    }
    catch (e: Exception) {
      log.warn(e)
    }
    try {
      channel?.close()
    }
    catch (e: Exception) {
      log.warn(e)
    }
    input = null
    output = null
    channel = null
    // Removes the socket file named by pipe after the channel is closed.
    Files.deleteIfExists(Path.of(pipe))
    // Callers suspended in sendRequestAndAwaitResponse resume with an IllegalStateException
    // instead of hanging.
    for (deferred in pendingInboundMessages.values) {
      deferred.completeExceptionally(IllegalStateException("Client is shutting down"))
    }
    pendingInboundMessages.clear()
    lspLogger?.let { LanguageServiceLoggerService.getInstance().disconnect(it) }
  }

  override fun toString(): String {
    val sessionId = this.sessionId
    val pipe = this.pipe
    return "TypeScriptGoApiClient(sessionId=$sessionId, pipe=$pipe)"
  }

  companion object {
    internal val log = Logger.getInstance(TypeScriptGoUpstreamApiClientImpl::class.java)

    /**
     * A single shared instance serializes requests and parses responses for every client.
     */
    internal val gson = Gson()
  }
}
