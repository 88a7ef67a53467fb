/*
 * Wraps the Spawner HTTP endpoints behind suspend calls and one cold Flow: deleting sessions,
 * declaring, uploading and deleting attachments, listing artifacts, fetching artifact download
 * URLs and streaming a session's logs archive. Each authenticated call asks `tokenProvider` for a
 * token (false first), builds a fresh client on the engine from `sharedEngine`, and turns the raw
 * response into an `AirCloudSpawnerHttpResult`. On a 401 it asks again with true and repeats the
 * call exactly once. `unwrap` is the single exit: it returns the body for 2xx and otherwise throws
 * an `AirCloudSpawnerException` whose kind is chosen from the status code.
 */
package com.intellij.air.acp.cloud

import cloud.jetbrains.sdk.http.runtime.client.auth.requiredAuthKey
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.HttpResponse
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.createHttpClient
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.encodeHttpParam
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.encodePathParam
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.prepareUrl
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.buildRequestUrlUnsafe
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.setHeadersAndRequestBody
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.requestPathTemplateKey
import cloud.jetbrains.sdk.json.defaultKotlinxJson

import com.intellij.air.shared.core.net.ideProxyAuthorizationPlugin
import com.jetbrains.jcp.agent.spawner.debug.mpp.model.CollectLogsArchiveRequest
import com.jetbrains.jcp.agent.spawner.sessions.mpp.SessionsApi
import com.jetbrains.jcp.agent.spawner.sessions.mpp.model.AddSessionAttachmentsRequest
import com.jetbrains.jcp.agent.spawner.sessions.mpp.model.AttachmentDeclaration

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.util.cio.readChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable

import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

/**
 * Client for the Spawner REST API.
 *
 * Session calls go through the generated [SessionsApi] with Spawner bearer auth on the shared engine,
 * retrying once with a re-minted token on 401. Attachment uploads use a separate client without
 * Spawner auth and without request or socket timeouts.
 */
@ApiStatus.Internal
class AirCloudSpawnerClient(
    private val credentials: AirCloudCredentials,
    private val baseUrl: String = credentials.spawnerHttpUrl,
    private val tokenProvider: suspend (Boolean) -> String = AirCloudSpawnerClientTokenProvider(credentials),
    private val sharedEngine: suspend () -> AirCloudSharedHttpEngine = AirCloudSpawnerClientSharedEngine(),
) {
    /**
     * Returns a cold flow, so no request is made until it is collected, and collection runs on
     * `Dispatchers.IO`. A blank id fails at once, before any flow exists.
     */
    fun downloadSessionLogsArchive(sessionId: String): Flow<ByteArray> {
        require(sessionId.isNotBlank()) { "Session id must not be blank" }
        return flow {
            val operation = "POST /debug/$sessionId/logs/archive"
            val token = tokenProvider(false)
            val firstAttempt = executeSessionLogsArchive(token, sessionId) { chunk -> emit(chunk) }
            // The 401 retry cannot duplicate data: chunks are emitted only for 2xx responses, so a
            // 401 first attempt has emitted nothing.
            if (firstAttempt.statusCode == 401) {
                val retryToken = tokenProvider(true)
                unwrap(executeSessionLogsArchive(retryToken, sessionId) { chunk -> emit(chunk) }, operation)
            } else {
                unwrap(firstAttempt, operation)
            }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteSession(sessionId: String) {
        requestSessions("DELETE /sessions/$sessionId") { it.deleteSession(sessionId) }
    }

    /**
     * An empty declaration list is refused before any network call. Each declaration is copied
     * field by field into the generated request model, and each returned attachment becomes a
     * grant carrying its id, uri, name and upload URL.
     */
    suspend fun addAttachments(
        sessionId: String,
        declarations: List<AirCloudAttachmentDeclaration>,
    ): List<AirCloudAttachmentGrant> {
        require(declarations.isNotEmpty()) { "At least one attachment must be declared" }
        val response = requestSessions("POST /sessions/$sessionId/attachments") {
            it.addAttachments(
                sessionId,
                AddSessionAttachmentsRequest(
                    declarations.map {
                        AttachmentDeclaration(
                            name = it.name,
                            sizeBytes = it.sizeBytes,
                        )
                    },
                ),
            )
        }
        return response.attachments.map {
            AirCloudAttachmentGrant(it.id, it.uri, it.name, it.uploadUrl)
        }
    }

    /**
     * The PUT goes straight to the grant's upload URL with no Spawner token, so there is no 401
     * retry. Any non-2xx status reaches `unwrap` and throws.
     */
    suspend fun uploadAttachment(
        grant: AirCloudAttachmentGrant,
        file: Path,
        sizeBytes: Long,
    ) {
        val operation = "PUT ${grant.name}"
        // The body announces `sizeBytes` as its content length, so the file's real size must match
        // first. For example, a 1,000-byte file declared as 1,024 bytes is refused with status 0
        // and kind HTTP, and nothing is sent.
        val actualSize = withContext(Dispatchers.IO) { Files.size(file) }
        if (actualSize != sizeBytes) {
            throw AirCloudSpawnerException(
                operation,
                0,
                AirCloudSpawnerErrorKind.HTTP,
                "$operation refused: the file is $actualSize bytes, the declaration said $sizeBytes",
            )
        }
        val engine = sharedEngine().engine
        // The upload client exists only for this request and is closed by `use` once the response
        // has been handled.
        val result = uploadClient(engine).use { client ->
            val response = client.put(grant.uploadUrl) {
                setBody(object : OutgoingContent.ReadChannelContent() {
                    override val contentLength: Long = sizeBytes

                    // The file is opened only when the engine asks for the body, not when the
                    // request is built.
                    override fun readFrom(): ByteReadChannel = file.toFile().readChannel()
                })
            }
            // The error body is read while the client is still open. After `use` returns, only the
            // captured text is available to `unwrap`.
            if (response.status.value in 200..299) {
                AirCloudSpawnerHttpResult<Unit>(response.status.value, Unit, null)
            } else {
                AirCloudSpawnerHttpResult<Unit>(
                    statusCode = response.status.value,
                    errorBody = response.bodyAsText(),
                )
            }
        }
        unwrap(result, operation)
    }

    /**
     * Retries are turned off so a failed PUT is reported as it stands and is not repeated by the
     * plugin.
     */
    private fun uploadClient(engine: HttpClientEngine): HttpClient = HttpClient(engine) {
        install(HttpRequestRetry) {
            noRetry()
        }
        install(ideProxyAuthorizationPlugin)
        install(HttpTimeout) {
            // Only connection establishment is bounded; the byte stream itself is not aborted midway.
            connectTimeoutMillis = 5_000
            requestTimeoutMillis = null
            socketTimeoutMillis = null
        }
    }

    suspend fun deleteAttachment(sessionId: String, name: String) {
        requestSessions("DELETE /sessions/$sessionId/attachments?name=$name") {
            it.deleteAttachment(sessionId, name)
        }
    }

    suspend fun listArtifacts(sessionId: String): List<AirCloudArtifact> =
        requestSessions("GET /sessions/$sessionId/artifacts") { it.listArtifacts(sessionId) }
            .map { AirCloudArtifact(it.name, it.sizeBytes) }

    suspend fun artifactDownloadUrl(sessionId: String, name: String): String =
        requestSessions("GET /sessions/$sessionId/artifacts/download?name=$name") {
            it.artifactDownloadUrl(sessionId, name)
        }.url

    /**
     * Shared path for every `SessionsApi` call. Any first status other than 401, including other
     * errors, is unwrapped as it is. A 401 re-mints the token and unwraps the second result
     * whatever it is, so a second 401 surfaces as UNAUTHORIZED.
     */
    private suspend fun <T> requestSessions(
        operation: String,
        request: suspend (SessionsApi) -> HttpResponse<T>,
    ): T {
        val firstAttempt = executeSessions(tokenProvider(false), request)
        if (firstAttempt.statusCode != 401) return unwrap(firstAttempt, operation)
        return unwrap(executeSessions(tokenProvider(true), request), operation)
    }

    private suspend fun <T> executeSessions(
        token: String,
        request: suspend (SessionsApi) -> HttpResponse<T>,
    ): AirCloudSpawnerHttpResult<T> {
        val engine = sharedEngine().engine
        // The token is baked into the client configuration, so each attempt builds its own
        // `SessionsApi`, which is closed after the single request.
        return SessionsApi(baseUrl, false) { configureSpawnerCall(token, engine) }
            .use { api -> request(api).toSpawnerResult() }
    }

    private suspend fun executeSessionLogsArchive(
        token: String,
        sessionId: String,
        emitChunk: suspend (ByteArray) -> Unit,
    ): AirCloudSpawnerHttpResult<Unit> {
        // `prepareUrl` splits `baseUrl` into the host part used to build the URL and a path
        // prefix. The prefix is recorded only in the path-template attribute below.
        val (requestBaseUrl, apiPathPrefix) = prepareUrl(baseUrl, "")
        val engine = sharedEngine().engine
        // Same Spawner auth setup as the session calls, but the timeout plugin is replaced so a
        // long archive download is not cut off.
        val builder = SpawnerHttpClientBuilder(baseUrl).apply {
            configureSpawnerCall(token, engine) { config ->
                // The archive is streamed: only connection establishment is time-bounded.
                config.installOrReplace(HttpTimeout) {
                    connectTimeoutMillis = 5_000
                    requestTimeoutMillis = null
                    socketTimeoutMillis = null
                }
            }
        }
        val client = builder.createHttpClient()
        // The session id is encoded as an HTTP parameter and then as a path segment before it
        // replaces `{id}`.
        val path = "/debug/{id}/logs/archive".replace(
            "{id}",
            encodePathParam(encodeHttpParam(sessionId, defaultKotlinxJson)),
        )
        return client.use {
            client.prepareRequest {
                method = HttpMethod.Post
                url { buildRequestUrlUnsafe(requestBaseUrl, path) }
                setHeadersAndRequestBody(HttpMethod.Post, emptyMap(), CollectLogsArchiveRequest {})
                attributes.put(requestPathTemplateKey, "$apiPathPrefix/debug/{id}/logs/archive")
                attributes.put(requiredAuthKey, listOf("bearerJwt"))
            }.execute { response ->
                if (response.status.value in 200..299) {
                    // Chunks are emitted inside `execute`, while the response is still open. The
                    // body channel cannot be read once the block returns.
                    emitChunks(response.bodyAsChannel(), emitChunk)
                    AirCloudSpawnerHttpResult(response.status.value, Unit)
                } else {
                    AirCloudSpawnerHttpResult(
                        statusCode = response.status.value,
                        errorBody = response.bodyAsText(),
                    )
                }
            }
        }
    }

    /**
     * Reads into one reusable 64 KiB buffer and emits a trimmed copy of each read. The copy
     * matters because the buffer is overwritten on the next pass. A 150 KiB body yields at least
     * three chunks, none over 64 KiB. A non-positive read count ends the loop.
     */
    private suspend fun emitChunks(channel: ByteReadChannel, emitChunk: suspend (ByteArray) -> Unit) {
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val read = channel.readAvailable(buffer, 0, buffer.size)
            if (read <= 0) break
            emitChunk(buffer.copyOf(read))
        }
    }

    /**
     * A 2xx status deserializes the typed body. Any other status keeps only the raw response text
     * for the error message.
     */
    private suspend fun <T> HttpResponse<T>.toSpawnerResult(): AirCloudSpawnerHttpResult<T> =
        if (status in 200..299) {
            AirCloudSpawnerHttpResult(status, body())
        } else {
            AirCloudSpawnerHttpResult(status, errorBody = response.bodyAsText())
        }

    private fun <T> unwrap(result: AirCloudSpawnerHttpResult<T>, operation: String): T {
        // Success requires a non-null body. Calls with no payload carry `Unit` for this reason.
        if (result.statusCode in 200..299) return checkNotNull(result.body)

        // For example, 409 maps to REJECTED, 302 to REDIRECT, and 500 or a status of 0 to HTTP.
        val kind = when (result.statusCode) {
            400, 409, 413, 422 -> AirCloudSpawnerErrorKind.REJECTED
            401 -> AirCloudSpawnerErrorKind.UNAUTHORIZED
            403 -> AirCloudSpawnerErrorKind.ENTITLEMENT
            404 -> AirCloudSpawnerErrorKind.GONE
            in 300..399 -> AirCloudSpawnerErrorKind.REDIRECT
            else -> AirCloudSpawnerErrorKind.HTTP
        }
        val message = when (kind) {
            AirCloudSpawnerErrorKind.UNAUTHORIZED ->
                "$operation rejected the credential after one re-mint (401) — is 'jcp-agent-spawner' a switch_audience target of this login's OAuth client?"

            AirCloudSpawnerErrorKind.ENTITLEMENT ->
                "$operation denied (403) — the organization is not entitled to cloud tasks (org flag agentic-core/cloud-tasks, or agentic-core/cloud-tasks-personal for the personal workspace of a license, + AI Management allowCloudAgentsRun)"

            AirCloudSpawnerErrorKind.GONE ->
                "$operation returned 404 — the task or session is gone"

            AirCloudSpawnerErrorKind.REDIRECT ->
                redirectRefusedMessage(operation, result.statusCode)

            // The server's reason is cut to 500 characters. A missing or blank body becomes "no
            // reason given".
            AirCloudSpawnerErrorKind.REJECTED ->
                "$operation rejected (HTTP ${result.statusCode}): ${result.errorBody.orEmpty().take(500).ifBlank { "no reason given" }}"

            AirCloudSpawnerErrorKind.HTTP ->
                "$operation failed: HTTP ${result.statusCode}: ${result.errorBody.orEmpty().take(500)}"
        }
        // The exception keeps the operation label, status code and kind, so callers can branch on
        // the kind rather than parsing the message.
        throw AirCloudSpawnerException(operation, result.statusCode, kind, message)
    }
}
