/*
 * Provides square, rounded icons for agent skills, loading local or remote images off the UI
 * thread. skillIcon answers from a shared concurrent cache, or returns a deferred icon that shows
 * the fallback until resolveIcon loads and crops the image on a bounded pool.
 */
package com.intellij.aiagentextensions.skills.utils

import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.icons.MLLlmAgentsSkillsIcons
import com.intellij.ui.IconDeferrer
import com.intellij.ui.RoundedIcon
import com.intellij.ui.icons.CachedImageIcon
import com.intellij.util.IconUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.JBUI
import java.util.concurrent.ConcurrentHashMap
import javax.swing.Icon
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

internal object IconUtils {
    /**
     * At most 8 icon loads run concurrently on this pool.
     */
    private val iconDispatcher =
        AppExecutorUtil
            .createBoundedApplicationPoolExecutor("${this::class.java.simpleName}.IconLoader", 8)
            .asCoroutineDispatcher()
    private val iconCache = ConcurrentHashMap<AgentSkill.IconSource, Icon>()
    private val fallbackSkillIcon: Icon by lazy {
        crop(MLLlmAgentsSkillsIcons.Skills_32x32, skillIconSize, JBUI.scale(1))
    }

    val skillIconSize: Int get() = JBUI.scale(32)

    fun skillIcon(skill: AgentSkill): Icon {
        val iconSource = skill.iconSource ?: return fallbackSkillIcon
        iconCache[iconSource]?.let { return it }

        return IconDeferrer.getInstance().deferAsync(fallbackSkillIcon, iconSource) {
            withContext(iconDispatcher) {
                resolveIcon(it)
            }
        }
    }

    private fun resolveIcon(iconSource: AgentSkill.IconSource): Icon {
        // Rechecked because several deferred requests for one source can race; putIfAbsent then
        // keeps the first stored icon and returns it to every caller.
        iconCache[iconSource]?.let { return it }
        // Any exception from URI conversion or image loading becomes the fallback icon.
        val loaded = runCatching {
            val uri = when (iconSource) {
                is AgentSkill.IconSource.Local -> iconSource.path.toUri()
                is AgentSkill.IconSource.Remote -> iconSource.uri
            }
            val url = uri.toURL()
            crop(CachedImageIcon(url), skillIconSize, JBUI.scale(1))
        }.getOrElse { fallbackSkillIcon }
        // Failed loads are not cached, so they are retried on the next request.
        return if (loaded !== fallbackSkillIcon) {
            iconCache.putIfAbsent(iconSource, loaded) ?: loaded
        } else {
            loaded
        }
    }

    private fun crop(icon: Icon, size: Int, padding: Int): Icon {
        // Example: size 32 and padding 1 give a 30-pixel box; a 60x40 image scales by min(0.5,
        // 0.75) = 0.5 to 30x20, then is sized to 30x30. max(1, …) keeps the box and divisors
        // positive.
        val content = max(1, size - padding * 2)

        val scale = min(
            content.toFloat() / max(1, icon.iconWidth).toFloat(),
            content.toFloat() / max(1, icon.iconHeight).toFloat(),
        )

        val fitted = IconUtil.toSize(
            IconUtil.scale(icon, null, scale),
            content,
            content,
        )

        val roundedIcon = RoundedIcon(fitted, 0.45, false)
        return IconUtil.toSize(roundedIcon, size, size)
    }
}
