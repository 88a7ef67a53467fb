package com.intellij.air.acp.runtime.process

import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.eelDescriptor
import com.intellij.platform.ide.impl.wsl.WslEelDescriptor
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.nio.file.Paths

/**
 * EEL-aware implementation of [AcpPathConverter].
 *
 * ### Behaviour
 *
 * **Agent path** ([toAgentPath]):
 * - **WSL** — local Windows path is translated via [WslDistribution.getWslPath]
 *   to the in-distribution Linux path which is then wrapped in [EelPath].
 * - **Non-WSL eel / local** — local [Path] is taken as-is and wrapped via
 *   [asEelPath].
 *
 * **IDE path** ([fromAgentPath]):
 * - **WSL** — remote Linux path is translated back via [WslDistribution.getWindowsPath].
 *   On failure the path is left unchanged as a safety fallback.
 * - **Other backends** — plain [Paths.get], no conversion needed.
 */
internal class EelAwarePathConverter(
    private val eelDescriptor: EelDescriptor,
) : AcpPathConverter {

    /**
     * This is "ps1" when the eel OS family is Windows and "shell" for every other OS.
     */
    override val terminalLanguage: String
        get() = if (eelDescriptor.osFamily.isWindows) "ps1" else "shell"

    override fun toAgentPath(path: Path): String {
        val agentPath = when {
            // Translation happens only when the agent runs in WSL and the path lives on the local
            // side. Paths already inside the eel are wrapped unchanged.
            eelDescriptor is WslEelDescriptor && path.eelDescriptor === LocalEelDescriptor -> {
                val wslPath = eelDescriptor.distribution.getWslPath(path)
                if (wslPath != null) {
                    // If WSL translation or parsing yields null, the local path is wrapped
                    // unchanged.
                    EelPath.parse(wslPath, eelDescriptor) ?: path.asEelPath()
                } else {
                    path.asEelPath()
                }
            }
            else -> path.asEelPath()
        }

        return agentPath.toString()
    }

    override fun fromAgentPath(path: String): Path {
        // This is parsed before the WSL check, so an unparsable input throws InvalidPathException
        // on every backend.
        val simplePath = Paths.get(path)

        if (eelDescriptor !is WslEelDescriptor) {
            return simplePath
        }

        return try {
            Paths.get(eelDescriptor.distribution.getWindowsPath(path))
        } catch (_: InvalidPathException) {
            simplePath
        }
    }
}
