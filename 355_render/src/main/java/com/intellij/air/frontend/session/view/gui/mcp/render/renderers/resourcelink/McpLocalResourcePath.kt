package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink

import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.air.shared.core.machine.AgentMachine
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.asNioPath
import java.net.URI
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object McpLocalResourcePath {
  /**
   * Resolves the machine that hosts the agent from the agent environment descriptor.
   * `null` when no agent descriptor is available.
   */
  fun hostMachine(): AgentMachine? {
    val descriptor = airAgentEnvironment() ?: return null
    return AgentMachine.of(descriptor)
  }

  /**
   * Resolves a resource URI to an absolute [Path] on [agentMachine], or null when the URI is neither a
   * `file` URI nor a raw path, a file URI carries a query or fragment, no agent machine is given, the
   * result is relative, or resolution fails. Accepts a `file` URI and a raw path (POSIX `/…`,
   * Windows `C:/…` or `C:\…`, UNC `\\host\share\…`, or any scheme-less string).
   * Never throws, except that a control-flow exception is rethrown.
   */
  fun resolve(uri: String, agentMachine: AgentMachine?): Path? {
    return try {
      // A Windows path with backslashes is not a valid URI, so parsing fails to null and the
      // string still counts as a raw path below.
      val parsed = runCatching { URI(uri) }.getOrNull()
      val fileUri = parsed?.takeIf { it.scheme.equals("file", ignoreCase = true) }
      // A query or fragment is not part of a file path, so such a file URI is rejected.
      if (fileUri != null && (fileUri.query != null || fileUri.fragment != null)) return null
      // A drive path such as `C:/x` parses with the one-letter scheme `C`, so the drive-letter
      // check keeps it a raw path.
      val rawPath = uri.startsWith('/') || uri.startsWith("\\\\") ||
                    (uri.length > 2 && uri[1] == ':' && (uri[2] == '/' || uri[2] == '\\')) ||
                    parsed?.scheme == null
      if (fileUri == null && !rawPath) return null
      // Even a well-formed path is rejected when there is no machine to resolve it on.
      if (agentMachine == null) return null
      val path = if (agentMachine.isLocal()) {
        // Local agent: its paths are host paths, converted with the JDK.
        if (fileUri != null) Path.of(fileUri) else Path.of(uri)
      } else {
        // Non-local agent: parse the path in the agent's own form. A file URI with a non-empty authority
        // such as `file://host/...` is rejected; otherwise only its path part is parsed.
        if (fileUri != null) {
          if (!fileUri.authority.isNullOrEmpty()) return null
          val filePath = fileUri.path ?: return null
          EelPath.parse(filePath, agentMachine.descriptor).asNioPath()
        } else {
          EelPath.parse(uri, agentMachine.descriptor).asNioPath()
        }
      }
      // Only an absolute path is returned; a relative one reads as a miss.
      if (path.isAbsolute) path else null
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation must propagate; any other failure, such as an
      // unparsable path, reads as a miss.
      rethrowControlFlowException(t)
      null
    }
  }
}
