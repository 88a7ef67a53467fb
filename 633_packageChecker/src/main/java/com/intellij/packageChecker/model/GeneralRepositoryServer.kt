/*
 * Checks packages against a remote server by sending their search keys as gzip-compressed JSON and
 * returning a status for each package. getStatusForPackages splits the input into chunks and sends
 * each chunk through getPackagesFromServer. That method posts the request with the lazily created
 * gzip client and parses the reply into VulnerablePackageDto items. A chunk whose attempts all
 * fail throws in headless IDE mode and otherwise becomes UncheckedPackage entries. Cancellation is
 * never retried.
 */
package com.intellij.packageChecker.model

import com.intellij.openapi.diagnostic.logger
import com.intellij.packageChecker.model.dto.HashesDto
import com.intellij.packageChecker.model.dto.PackageStatus
import com.intellij.packageChecker.model.dto.UncheckedPackage
import com.intellij.packageChecker.model.dto.VulnerablePackageDto
import com.intellij.packageChecker.model.exceptions.AnalysisException
import com.intellij.packageChecker.util.GzipUtils
import com.intellij.packageChecker.util.SerializationUtils
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import tools.jackson.core.JacksonException
import tools.jackson.core.type.TypeReference
import tools.jackson.databind.ObjectMapper
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.concurrent.CancellationException

internal open class GeneralRepositoryServer(
    private val applicationMode: ApplicationMode,
    private val packagesUrlString: String,
    private val dbBaseUrl: ResourceUrl,
    private val attemptsToCheck: Int = 4,
    private val requestTimeout: Duration
) {
    companion object {
        private val logger = logger<GeneralRepositoryServer>()
    }

    /**
     * Maximum number of packages per request; for example, 10,000 packages are sent as chunks of
     * 4096, 4096 and 1808.
     */
    private val chunkSize = 4096
    protected val objectMapper: ObjectMapper = SerializationUtils.om

    // Clients are created lazily on first use
    protected val httpClient by lazy {
        HttpClientApi(HttpClientHeadersService.getInstance().getHeaderParams(), requestTimeout)
    }

    protected val gzipHttpClient by lazy {
        HttpClientApi(HttpClientHeadersService.getInstance().getGzipHeadersParam(), requestTimeout)
    }

    suspend protected fun getStatusForPackages(pkgs: Iterable<Package>): List<PackageStatus> {
        // With zero attempts the loop below would never run, and every package would be reported
        // unchecked without any request being sent.
        require(attemptsToCheck > 0)
        // We allow exceptions to escape only in IDE headless mode.
        // In all other cases, we swallow exceptions and report the packages as unchecked
        val allowExceptionToEscape = applicationMode == ApplicationMode.IdeHeadlessService

        val result = pkgs.chunked(chunkSize).flatMap { pkgChunk ->
            currentCoroutineContext().ensureActive()

            var responseFromServer: List<PackageStatus>? = null
            var lastException: Exception? = null

            // With the default of 4 attempts, a chunk gets at most 4 requests and 3 delays,
            // because no delay follows the last attempt.
            for (i in 1..attemptsToCheck) {
                try {
                    responseFromServer =
                        if (pkgChunk.isEmpty()) listOf() else getPackagesFromServer(
                            dbBaseUrl.url + packagesUrlString,
                            createRequestDto(pkgChunk)
                        )
                    break // exiting retry loop if request was successful
                } catch (e: CancellationException) {
                    // Cancellation is propagated, never retried
                    throw e
                } catch (e: Exception) {
                    logger.warn("Failed to check dependencies on server: ${dbBaseUrl.url}", e)

                    lastException = e

                    if (i < attemptsToCheck) {
                        // if not last attempt, sleeping before next try
                        delay(computeDelay(i))
                    }
                }
            }

            // Successful chunks contribute whatever list the server returned, which can be shorter
            // than the chunk because keys are deduplicated. Failed chunks contribute exactly one
            // UncheckedPackage per input package, in order.
            responseFromServer ?: run { // iff all retry attempts were unsuccessful
                lastException?.let { if (allowExceptionToEscape) throw it else logger.warn(it) }
                pkgChunk.map { UncheckedPackage(it) }
            }
        }

        return result
    }

    private fun createRequestDto(packageChunk: List<Package>): HashesDto {
        // Duplicate search keys are sent only once. The mode is sent as its enum ordinal, so it
        // depends on the declaration order of ApplicationMode.
        val packageDTOs = packageChunk.map { pkg -> pkg.searchKey }.distinct()
        return HashesDto(packageDTOs, applicationMode.ordinal)
    }

    private suspend fun getPackagesFromServer(url: String, requestData: HashesDto): List<PackageStatus> {
        // The response status is not checked. Any body is decompressed, or read as plain text, and
        // then parsed. A parse failure logs the status and body before rethrowing, and the catch
        // below wraps the error.
        val handler: HttpResponse.BodyHandler<List<PackageStatus>?> = HttpResponse.BodyHandler { responseInfo ->
            HttpResponse.BodySubscribers.mapping(HttpResponse.BodySubscribers.ofByteArray()) { bytes ->
                val originalContent = GzipUtils.decompressFromGzipOrGetString(bytes)
                try {
                    objectMapper.readValue(originalContent, object : TypeReference<List<VulnerablePackageDto>?>() {})
                } catch (ex: JacksonException) {
                    logger.warn("Failed to parse server response (status ${responseInfo.statusCode()}), body: $originalContent")
                    throw ex
                }
            }
        }

        return try {
            val requestDataJson = objectMapper.writeValueAsBytes(requestData)
            // A body that parses to JSON null fails the non-null assertion. Like every other error
            // here, it becomes an AnalysisException, which the caller retries.
            gzipHttpClient.post(
                url,
                HttpRequest.BodyPublishers.ofByteArray(GzipUtils.compressToGzip(requestDataJson)),
                handler
            ).body()!!
        } catch (e: CancellationException) {
            // The exception is rethrown unwrapped so that the caller's CancellationException
            // branch sees it and does not retry.
            throw e
        } catch (e: Exception) {
            throw AnalysisException("Failed to check dependencies on server: $url", e)
        }
    }
}
