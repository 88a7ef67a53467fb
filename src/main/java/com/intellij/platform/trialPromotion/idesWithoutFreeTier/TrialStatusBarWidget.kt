/*
 * Declares one string constant and no types or functions.
 */
package com.intellij.platform.trialPromotion.idesWithoutFreeTier

/**
 * Being private, it is visible only within this file.
 */
private const val TRIAL_STATUS_BAR_WIDGET_ID = "TrialStatusBarWidget"
