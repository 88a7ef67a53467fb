/*
 * Serves the single host request for registry downloads: it checks the method name and the uri,
 * maps the uri through the catalog environment, fetches it, and returns the body base64-encoded.
 * Each failure becomes an AirIdeRpcException with a JSON-RPC code, checked in this order: wrong
 * method, then missing uri, then a network IOException.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeHostRequestHandler
import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.util.io.HttpRequests
import java.io.IOException
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Answers the peer's `x-air-ide/acpRegistryDownload` request: downloads the given uri, mapped by
 * the catalog environment, and returns the body base64-encoded together with its content type.
 */
internal class AcpRegistryDownloadHandler(private val environment: AcpCatalogEnvironment) : AirIdeHostRequestHandler {
  override suspend fun answer(method: String, params: JsonObject): JsonElement {
    // The method is checked first, so a wrong method reports METHOD_NOT_FOUND even when the params
    // are also bad.
    if (method != "x-air-ide/acpRegistryDownload") {
      throw AirIdeRpcException(method, METHOD_NOT_FOUND, "unknownMethod", "$method is no request of the catalog", null)
    }

    val uri = stringField(params, "uri")
              ?: throw AirIdeRpcException(method, INVALID_PARAMS, "badParams", "the download names no uri", null)

    // The environment may rewrite the uri for the IDE region.
    val url = environment.mapRegionUrl(uri)
    val download = try {
      httpDownload(url)
    }
    catch (e: IOException) {
      // Only IOException is translated here; the peer receives its message, or toString() when the
      // message is null.
      logger.info("The download of the ACP registry ${url} failed: ${e.message}")
      throw AirIdeRpcException(method, INTERNAL_ERROR, "network", e.message ?: e.toString(), null)
    }

    return buildJsonObject {
      // Base64 keeps a binary body intact inside a JSON string.
      put("data", Base64.getEncoder().encodeToString(download.bytes))
      put("encoding", "base64")
      // The field is left out when the connection reports no content type.
      download.contentType?.let { put("contentType", it) }
    }
  }

  /**
   * Carries the raw body and the header content type out of the request.
   */
  class Download(val bytes: ByteArray, val contentType: String?)
}

private val logger = logger<AcpRegistryDownloadHandler>()

private const val USER_AGENT = "JetBrains-ACP-Agent-Manager/1.0"

// JSON-RPC error codes.
private const val INVALID_PARAMS = -32602
private const val INTERNAL_ERROR = -32603
private const val METHOD_NOT_FOUND = -32601

/**
 * Downloads [url] on the IO dispatcher under a progress indicator.
 */
private suspend fun httpDownload(url: String): AcpRegistryDownloadHandler.Download = withContext(Dispatchers.IO) {
  coroutineToIndicator {
    // The whole body is read into memory, with the indicator passed to readBytes.
    HttpRequests.request(url)
      .userAgent(USER_AGENT)
      .connect { request ->
        AcpRegistryDownloadHandler.Download(request.readBytes(it), request.connection.contentType)
      }
  }
}
