package com.intellij.figma.frontend.statistics

/**
 * How a step was walked through during one wizard session.
 *
 * - [REAL]: the step was actually verified.
 * - [SELF_ATTESTED]: the user clicked Done on the step without real verification.
 * - [SKIPPED]: the user sanctioned skipping the step.
 */
enum class FigmaWizardStepCompletion { REAL, SELF_ATTESTED, SKIPPED }
