package com.intellij.figma.frontend.ui

/**
 * Onboarding configuration steps that can be dismissed; [persistedKey] is set for steps
 * that support permanent dismissal.
 */
enum class FigmaOnboardingConfigurationDismissal(
  val persistedKey: String?,
) {
  /** Desktop installation banner. */
  InstallDesktop("figma.desktop.install.banner.skipped"),

  /** MCP banner. */
  Mcp("figma.mcp.banner.skipped"),

  /**
   * Steps with a null key cannot be skipped permanently; skipPermanently rejects them.
   */
  ConfigureMcp(null),

  EnableMcp(null),

  ConnectionFailed(null),

  NoActiveDesignFile(null),
}
