/*
 * Turns the ACP configuration file into an editor file id: an injected suspend function creates or
 * finds it on disk, then the path is refreshed into the virtual file system and converted for RPC
 * use, yielding null if either step finds nothing.
 */
package com.intellij.air.acp

import com.intellij.air.acp.runtime.registry.ensureAcpConfigurationFile
import com.intellij.air.shared.core.toAirEditorFile
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFileManager
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<AcpConfigurationFileServiceImpl>()

class AcpConfigurationFileServiceImpl(
  private val ensureFile: suspend () -> Path? = ::ensureAcpConfigurationFile,
) : AcpConfigurationFileService {
  override suspend fun ensureConfigurationFile(): VirtualFileId? {
    val configurationPath = ensureFile() ?: return null
    return withContext(Dispatchers.IO) {
      // The refresh lets a file that is new on disk be found, and this blocking lookup is why the
      // block runs on the IO dispatcher.
      val virtualFile = VirtualFileManager.getInstance().refreshAndFindFileByNioPath(configurationPath)
      if (virtualFile == null) {
        LOG.warn("Cannot find the ACP configuration at $configurationPath")
      }
      virtualFile?.toAirEditorFile()?.rpcId()
    }
  }
}
