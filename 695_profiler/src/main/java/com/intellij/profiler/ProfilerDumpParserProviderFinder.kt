/*
 * Picks a dump parser provider for a file, first by leading-byte signature and then by exact file
 * extension. The signature step reads the raw file and, if nothing matches, the single file inside
 * a compressed dump, whose match is wrapped with its descriptor. An IOException there is logged
 * and the extension check runs instead. When neither step matches, Failure carries the providers
 * that declare no extension.
 */
package com.intellij.profiler

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.api.SignatureBasedProfilerDumpParserProvider
import com.intellij.profiler.compressed.CompressedDumpDescriptorFactory
import com.intellij.profiler.compressed.CompressedDumpFileParserProviderWrapper
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension

internal class ProfilerDumpParserProviderFinder {
  fun findParserProvider(file: Path, providers: List<ProfilerDumpParserProvider>): Result {
    val providersBySignature = providers.filterIsInstance<SignatureBasedProfilerDumpParserProvider>()
    // An IOException while reading yields null here, so a file that cannot be read is still
    // matched by its extension.
    val providerBySignature = try {
      findProviderByDumpSignature(file, providersBySignature)
    } catch (e: IOException) {
      LOG.warn("Exception during checking the file signature; falling back to extension check", e)
      null
    }
    if (providerBySignature !== null) {
      return Result.Success(providerBySignature)
    }

    // Providers with a null requiredFileExtension can never match by name; they are the list
    // returned in Failure.
    val (withExtension, noExtension) = providers.partition { it.requiredFileExtension != null }

    val extension = file.extension
    val providerByExtension = withExtension.firstOrNull { it.requiredFileExtension == extension }
    if (providerByExtension !== null) {
      return Result.Success(providerByExtension)
    }

    return Result.Failure(noExtension)
  }

  private fun findProviderByDumpSignature(file: Path, providers: List<ProfilerDumpParserProvider>): ProfilerDumpParserProvider? {
    return if (Files.exists(file) && !Files.isDirectory(file)) {
      val providersBySignature = providers.filterIsInstance<SignatureBasedProfilerDumpParserProvider>()
      val stream = Files.newInputStream(file)
      // The compressed path is tried only when the raw bytes match no signature.
      findRegularProvider(stream, providersBySignature) ?: findCompressedProvider(file, providersBySignature)
    } else {
      null
    }
  }

  private fun findRegularProvider(
    inputStream: InputStream,
    providers: List<SignatureBasedProfilerDumpParserProvider>,
  ): ProfilerDumpParserProvider? {
    // The buffer is as long as the longest signature of any provider, so signatures of 4 and 8
    // bytes give 8; with no providers it is empty and nothing matches.
    val maxSignatureLength = providers.maxOfOrNull { p -> p.supportedFileSignatures.maxOfOrNull { it.size } ?: 0 } ?: 0
    val buffer = ByteArray(maxSignatureLength)

    // readNBytes stops at end of file, so the bytes past a short file's end stay zero; use also
    // closes the stream passed in.
    DataInputStream(inputStream).use { it.readNBytes(buffer, 0, buffer.size) }

    return providers.firstOrNull { p -> p.supportedFileSignatures.any { it isPrefixTo buffer } }
  }

  private fun findCompressedProvider(
    file: Path,
    providers: List<SignatureBasedProfilerDumpParserProvider>,
  ): ProfilerDumpParserProvider? {
    val descriptor = CompressedDumpDescriptorFactory().createDescriptorFor(file) ?: return null
    val stream = descriptor.createUnderlyingSingleFileInputStream() ?: return null
    return findRegularProvider(stream, providers)?.let { CompressedDumpFileParserProviderWrapper(it, descriptor) }
  }

  sealed class Result {
    class Success(val provider: ProfilerDumpParserProvider) : Result()
    class Failure(val providersWithoutSignaturesAndExtension: List<ProfilerDumpParserProvider>) : Result()
  }

  companion object {
    private val LOG: Logger = logger<ProfilerDumpParserProviderFinder>()
  }
}
