/*
 * Decides whether to show a welcome-screen banner that promotes the newest Go version's features,
 * and draws it. The schedule is kept in persistent properties. isApplicable gates on the stored
 * next-check time. Banner fetches the latest version in the background, keeps it only if a bundled
 * features page exists, and passes it through resolveVisibleVersion, which updates the shown,
 * dismissed and next-check values. Closing the banner records a dismissal and delays the next
 * check by a day. Clicking it opens a features tab, or falls back to the browser.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.codeInsight.modernizer.GoFeaturesTabOpener
import com.intellij.go.common.frontend.welcomeScreen.rightTab.GoWelcomeRightTabBanner
import com.intellij.go.frontback.statistics.GoWelcomeScreenTabUsageCollector
import com.intellij.go.welcomeScreen.featuresTrainer.GoFeaturesWelcomeScreenApi
import com.intellij.ide.BrowserUtil
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.ide.nonModalWelcomeScreen.rightTab.WelcomeScreenRightTabBannerProvider
import com.intellij.platform.project.projectId
import kotlinx.coroutines.launch
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.skia.Image
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

internal class GoFeaturesWelcomeRightTabBannerProvider : WelcomeScreenRightTabBannerProvider {
    companion object {
        private val LOG = Logger.getInstance(GoFeaturesWelcomeRightTabBannerProvider::class.java)
    }

    /**
     * The getter looks up the application-level store on every access, so all values below survive
     * restarts and are shared by every project.
     */
    private val properties: PropertiesComponent
        get() = PropertiesComponent.getInstance()

    /**
     * Holds the version the user closed. It is null until a first dismissal, and
     * resolveVisibleVersion compares it with the promoted version.
     */
    private var dismissedVersion: String?
        get() = properties.getValue("go.features.onboarding.dismissed.version")
        set(value) {
            properties.setValue("go.features.onboarding.dismissed.version", value)
        }

    /**
     * shownVersion and shownAt together mark when the 30-day display window for a version began;
     * shownAt defaults to 0 when unset.
     */
    private var shownVersion: String?
        get() = properties.getValue("go.features.onboarding.shown.version")
        set(value) {
            properties.setValue("go.features.onboarding.shown.version", value)
        }

    private var shownAt: Long
        get() = properties.getLong("go.features.onboarding.shown.at.for.version", 0L)
        set(value) {
            properties.setValue("go.features.onboarding.shown.at.for.version", value.toString())
        }

    /**
     * Epoch milliseconds. The default 0 means "check now", since the current time is always at
     * least 0.
     */
    private var nextCheckAt: Long
        get() = properties.getLong("go.features.onboarding.next.check.at", 0L)
        set(value) {
            properties.setValue("go.features.onboarding.next.check.at", value.toString())
        }

    /**
     * Holds the last observed registry value; it reads as false when never stored.
     */
    private var rcFlagSeen: Boolean
        get() = properties.getBoolean("go.features.onboarding.rc.flag.seen")
        set(value) {
            properties.setValue("go.features.onboarding.rc.flag.seen", value)
        }

    override fun isApplicable(project: Project): Boolean {
        // Reset the schedule as soon as the RC flag value actually changes.
        val rcFlag = Registry.`is`("go.show.promotion.banner.for.rc.version")
        // If the flag flips from false to true, nextCheckAt becomes 0, so this very call returns
        // true even during a 24-hour dismissal delay.
        if (rcFlag != rcFlagSeen) {
            rcFlagSeen = rcFlag
            nextCheckAt = 0L
        }
        // This only says whether the schedule is due; Banner still decides afterwards whether a
        // version is actually shown.
        return System.currentTimeMillis() >= nextCheckAt
    }

    /**
     * Loads the banner picture matching the current theme.
     * [remember] is keyed by the resource path, so a fresh image is decoded when the theme changes.
     */
    @Composable
    private fun loadBannerPainter(): Painter? {
        val imagePath = if (JewelTheme.isDark) {
            "/images/dark_theme.png"
        } else {
            "/images/light_theme.png"
        }
        return remember(imagePath) {
            try {
                // A missing resource yields null and goes to the logging branch below; use closes
                // the stream after the bytes are read.
                javaClass.getResourceAsStream(imagePath)?.use { stream ->
                    val skijaImage = Image.makeFromEncoded(stream.readBytes())
                    val imageBitmap = skijaImage.toComposeImageBitmap()
                    BitmapPainter(imageBitmap)
                } ?: run {
                    LOG.error("Failed to load banner image: resource not found at $imagePath")
                    null
                }
            }
            catch (t: Throwable) {
                LOG.error("Failed to load banner image: $imagePath", t)
                null
            }
        }
    }

    @Composable
    override fun Banner(project: Project, modifier: Modifier) {
        // Stays null until the fetch below finishes, so the first compositions draw no banner.
        var goVersion by remember { mutableStateOf<String?>(null) }

        // A constant key runs the fetch once each time the banner enters composition, not on every
        // recomposition.
        LaunchedEffect(true) {
            val projectId = project.projectId()
            val latest = try {
                GoFeaturesWelcomeScreenApi.getInstance().getLatestGoVersion(projectId)
            }
            catch (t: Throwable) {
                // Control-flow exceptions such as cancellation are rethrown so they are not logged
                // and turned into a null version.
                rethrowControlFlowException(t)
                LOG.warn("Failed to fetch latest Go version", t)
                null
            }
            // A version without a bundled page is treated like a failed fetch, which leads to a
            // one-hour retry in resolveVisibleVersion.
            goVersion = resolveVisibleVersion(latest?.takeIf { hasFeaturesPage(it) })
        }

        val version = goVersion
        // Don't show banner if not applicable
        if (version == null) {
            return
        }

        // Load banner picture depends on application's current theme
        val bannerPainter = loadBannerPainter()
        if (bannerPainter == null) {
            LOG.error("Banner painter is null, banner will not be displayed")
            return
        }

        val closeButtonHint = GoBundle.message("go.non.modal.welcome.screen.banner.close.button.hint")
        // Setting goVersion to null hides the banner at once, and storing the dismissal makes
        // later resolves return null for this same version.
        val onClose = {
            goVersion = null
            dismissedVersion = version
            nextCheckAt = System.currentTimeMillis() + 24.hours.inWholeMilliseconds
        }

        val bannerTitle = GoBundle.message("go.non.modal.welcome.screen.go.features.banner.title", version)
        val bannerText = GoBundle.message("go.non.modal.welcome.screen.go.features.banner.text")
        val buttonText = GoBundle.message("go.non.modal.welcome.screen.go.features.banner.button.text")
        // The click runs in the holder's scope, not in composition, so opening the tab is not
        // cancelled if the banner leaves the screen.
        val onClick = {
            GoFeaturesPromotionCoroutineScopeHolder.scope.launch {
                onClick(project, version)
            }
        }

        GoWelcomeRightTabBanner(
            modifier = modifier,
            closeButtonToolTipText = closeButtonHint,
            bannerPainter = bannerPainter,
            onClose = onClose,
            title = bannerTitle,
            text = bannerText,
            buttonText = buttonText,
            buttonWidth = 251.dp,
            onClick = onClick,
            promotionBannerTypeForUsageCollector = GoWelcomeScreenTabUsageCollector.PromotionBanner.GoFeatures,
        )
    }

    internal fun hasFeaturesPage(version: String): Boolean {
        // The version counts as promotable only if its HTML page is present on this class's
        // resource path.
        return javaClass.getResource(goFeaturesHtmlResourcePath(version)) != null
    }

    /**
     * Applies the dismissed/shown throttling to the promoted version and returns the version that should actually
     * be displayed (null = hide). Updates [shownVersion], [shownAt] and [nextCheckAt] accordingly.
     */
    internal fun resolveVisibleVersion(promoted: String?): String? {
        // Example: "1.24" is first promoted at time T, so shownAt becomes T, and "1.24" is
        // returned on every check until T plus 30 days.
        val now = System.currentTimeMillis()
        if (promoted == null) {
            nextCheckAt = now + 1.hours.inWholeMilliseconds
            return null
        }
        if (promoted == dismissedVersion) {
            nextCheckAt = now + 24.hours.inWholeMilliseconds
            return null
        }
        // The start time resets only when the version changes, so repeated checks of the same
        // version do not extend its window.
        if (shownVersion != promoted) {
            shownVersion = promoted
            shownAt = now
        }
        return if (now < shownAt + 30.days.inWholeMilliseconds) {
            // Setting 0 keeps isApplicable true while the window is open, so the banner can appear
            // on every welcome-screen visit.
            nextCheckAt = 0L
            promoted
        } else {
            // 30-day window for this version is over; keep the check throttled to once a day until next version is promoted
            nextCheckAt = now + 24.hours.inWholeMilliseconds
            null
        }
    }

    internal suspend fun onClick(project: Project, goVersion: String) {
        // A true result means the tab opened, and nothing else happens; false triggers the browser
        // fallback.
        if (GoFeaturesTabOpener.openTab(project, goVersion)) {
            return
        }
        LOG.warn("JCEF is not supported, banner will not be displayed. Please, report this issue to Examplesoft: https://tracker.example/newIssue?project=GO&description=JCEF+is+not+supported+on+this+platform")
        // if JCEF is not working, open a regular link in the browser.
        val whatsNewUrl = "https://tip.golang.org/doc/go" + goVersion
        // The release-notes address is built by appending the version string exactly as received.
        BrowserUtil.browse(whatsNewUrl)
    }
}
