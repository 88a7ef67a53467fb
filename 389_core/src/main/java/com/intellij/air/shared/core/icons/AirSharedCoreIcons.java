/*
 * Exposes a fixed set of SVG icons as public static constants, each loaded once when its holder
 * class is initialized. Every constant goes through one private helper, which asks the platform
 * IconManager for a rasterized icon found through this class's own class loader, so the paths
 * resolve against this module's resources.
 */
package com.intellij.air.shared.core.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class AirSharedCoreIcons {
  /**
   * Each caller supplies its own integer cache key and flags alongside the path, and the helper
   * forwards all three unchanged.
   */
  @NotNull
  private static Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, AirSharedCoreIcons.class.getClassLoader(), cacheKey, flags);
  }

  public static final @NotNull Icon JetBrains = load("icons/jetBrains.svg", -613324022, 2);
  public static final @NotNull Icon Plan = load("icons/plan.svg", 2073998480, 2);
  public static final @NotNull Icon AssistantResponse = load("icons/assistantResponse.svg", -1116671300, 2);
  /**
   * Unlike most entries here, this one and Opencode, JunieDots and Junie pass 0 as flags rather
   * than 2.
   */
  public static final @NotNull Icon Claude = load("icons/claude.svg", -294097785, 0);
  public static final @NotNull Icon Codex = load("icons/codex.svg", -2049839767, 2);
  public static final @NotNull Icon Agent = load("icons/agent.svg", -871416022, 2);
  public static final @NotNull Icon Cloud = load("icons/cloud.svg", -1881136717, 2);
  public static final @NotNull Icon ClaudeGray = load("icons/claudeGray.svg", 1540268029, 2);
  public static final @NotNull Icon Air = load("icons/air.svg", -1943007485, 2);
  public static final @NotNull Icon Skills = load("icons/skills.svg", -895885078, 2);
  public static final @NotNull Icon Copilot = load("icons/copilot.svg", -202822961, 2);
  public static final @NotNull Icon PI = load("icons/pi.svg", 1349425160, 2);
  public static final @NotNull Icon OpencodeGray = load("icons/opencodeGray.svg", 1279569419, 2);
  public static final @NotNull Icon Opencode = load("icons/opencode.svg", -1522185687, 0);
  public static final @NotNull Icon JunieDots = load("icons/junieDots.svg", 2118105995, 0);
  public static final @NotNull Icon JetBrainsGray = load("icons/jetBrainsGray.svg", -1541622013, 2);
  public static final @NotNull Icon Junie = load("icons/junie.svg", -76396756, 0);
  public static final @NotNull Icon CodexGray = load("icons/codexGray.svg", -1565993352, 2);
  public static final @NotNull Icon JunieGray = load("icons/junieGray.svg", 465929641, 2);

  /**
   * As a nested class, Expui is initialized on its own, so its two icons load only the first time
   * one of them is accessed, not when the outer constants load.
   */
  public static final class Expui {
    public static final @NotNull Icon ContextToolbarSettings = load("icons/expui/contextToolbarSettings.svg", 97773614, 2);
    public static final @NotNull Icon Worktree = load("icons/expui/worktree.svg", -1793170831, 2);
  }
}
