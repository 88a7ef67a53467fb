package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.ui.viewmodel.FigmaSelectionViewModel
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import javax.swing.JComponent

/**
 * A welcome surface renders the welcome panel and any global banners. The
 * surface declares via [ownsPendingApprovalUi] whether it renders the
 * pending-approval banner itself.
 *
 * Implementations: [RecapWelcomeSurface] and [WizardWelcomeSurface], picked by [Companion.create].
 */
internal interface FigmaWelcomeSurface : Disposable {
    /** The welcome-state body. */
    val panel: JComponent

    /**
     * Whether this surface renders the pending-approval banner itself.
     */
    val ownsPendingApprovalUi: Boolean

    /** Global banners of this surface. */
    val bottomBanners: JComponent

    /** Whether this surface fully satisfies its own setup. */
    val isReadyToGraduate: Boolean

    /**
     * Flow of layout-refresh requests from the surface. Empty by default.
     */
    val layoutRefreshRequests: kotlinx.coroutines.flow.Flow<Unit>
        get() = kotlinx.coroutines.flow.emptyFlow()

    /** Called when the UI state changes. */
    fun onUiStateChanged(state: FigmaSelectionViewModel.UiState)

    companion object {
        /**
         * Picks the surface for this session: the setup wizard while it is enabled
         * and not yet completed, the recap otherwise.
         */
        fun create(
            project: Project,
            scope: CoroutineScope,
            selectionViewModel: FigmaSelectionViewModel,
        ): FigmaWelcomeSurface {
            // Read from application-level properties, so completing the wizard once skips it in
            // every project. It defaults to false, so a fresh install shows the wizard while the
            // registry flag is on.
            val wizardCompleted = PropertiesComponent.getInstance()
                .getBoolean(SETUP_WIZARD_COMPLETED_KEY, false)
            // Chosen once per call. Changing the flag or registry later does not replace a surface
            // already created.
            val surface = if (FigmaRegistry.isSetupWizardEnabled && !wizardCompleted) {
                WizardWelcomeSurface(project, scope)
            } else {
                RecapWelcomeSurface(project, scope, selectionViewModel)
            }
            // Both inputs are logged so the chosen surface can be explained from the log.
            LOG.info("Welcome surface picked: ${surface.javaClass.simpleName} " +
                "(wizardEnabled=${FigmaRegistry.isSetupWizardEnabled}, wizardCompleted=$wizardCompleted)")
            return surface
        }
    }
}
