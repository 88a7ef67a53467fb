package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Delay between isFigmaDesktopInstalled checks while the install step is visible; 10 minutes of
 * INSTALL_POLL_TIMEOUT allow 200 checks.
 */
internal val INSTALL_POLL_INTERVAL: Duration = 3.seconds

/** Upper bound on the install-confirmation poll. */
internal val INSTALL_POLL_TIMEOUT: Duration = 10.minutes

/** Interval of the MCP reachability poll. */
internal val MCP_REACHABILITY_POLL_INTERVAL: Duration = 30.seconds

/** Upper bound of the MCP reachability poll interval. */
internal val MCP_REACHABILITY_MAX_POLL_INTERVAL: Duration = 2.minutes

/** Quiet window [settledStatusChanges] waits after the last raw MCP status before forwarding it. */
val STATUS_SETTLE_DELAY: Duration = 300.milliseconds

/** Logger for the onboarding configuration view model. */
internal val LOG: Logger = Logger.getInstance(FigmaOnboardingConfigurationViewModel::class.java)

/**
 * Maps the raw MCP status and the Desktop reachability verdict to the status shown by the gate.
 *
 * Rules:
 * - [FigmaDesktopMcpReachability.NoActiveDesignFile] wins over the raw MCP status and yields
 *   [FigmaMcpStatus.NoActiveDesignFile].
 * - [FigmaMcpStatus.Ok] + [FigmaDesktopMcpReachability.Unreachable] yields [FigmaMcpStatus.Failed].
 * - Everything else returns [status] unchanged.
 */
public fun effectiveMcpStatus(status: FigmaMcpStatus, reachability: FigmaDesktopMcpReachability?): FigmaMcpStatus =
	when {
		// Checked first, so a missing design file overrides every raw status, including Failed.
		reachability === FigmaDesktopMcpReachability.NoActiveDesignFile -> FigmaMcpStatus.NoActiveDesignFile
		// A null verdict falls to the else branch, so Ok stays Ok until Unreachable arrives.
		status == FigmaMcpStatus.Ok && reachability === FigmaDesktopMcpReachability.Unreachable -> FigmaMcpStatus.Failed
		else -> status
	}

/** Forwards a raw MCP status only after it has held steady for [STATUS_SETTLE_DELAY]. */
@OptIn(FlowPreview::class)
public fun Flow<FigmaMcpStatus>.settledStatusChanges(): Flow<FigmaMcpStatus> = debounce(STATUS_SETTLE_DELAY).distinctUntilChanged()
