/*
 * Exposes a set of SVG icons for the session view as static, non-null constants, each loaded
 * through the shared IconManager when its declaring class is initialized. Top-level icons come
 * from the icons folder. The nested holders group the icons of the context, embeds and queue
 * subfolders. Every constant goes through the single private loader, which pairs a resource path
 * with a per-icon integer cache key and a flags value.
 */
package com.intellij.air.frontend.session.view.gui.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AirThreadGUIFrontendIcons {
  public final static @NotNull Icon AddToGit = load("icons/addToGit.svg", 1458460977, 2);
  public final static @NotNull Icon Branch = load("icons/branch.svg", -1355625943, 2);
  public final static @NotNull Icon CheckConstraint = load("icons/checkConstraint.svg", 1115664217, 2);
  public final static @NotNull Icon ContextCompaction = load("icons/contextCompaction.svg", 415483045, 2);
  public final static @NotNull Icon DoneState = load("icons/doneState.svg", 744298299, 2);
  public final static @NotNull Icon FeatureDocs = load("icons/featureDocs.svg", 1675908615, 2);
  public final static @NotNull Icon Goal = load("icons/goal.svg", 894531037, 2);
  public final static @NotNull Icon GoalResume = load("icons/goalResume.svg", 1128124645, 2);
  public final static @NotNull Icon OpenInNewSession = load("icons/openInNewSession.svg", 1241119117, 2);
  public final static @NotNull Icon Reject = load("icons/reject.svg", -107626173, 2);
  public final static @NotNull Icon Run = load("icons/run.svg", 875451317, 2);
  public final static @NotNull Icon TodoItem = load("icons/todoItem.svg", 1956395878, 2);

  /**
   * A nested holder is initialized only when one of its fields is first read, so these icons are
   * not loaded together with the outer class.
   */
  public static final class Context {
    public final static @NotNull Icon AutoContextOff = load("icons/context/autoContextOff.svg", -1985839605, 2);
    public final static @NotNull Icon AutoContextOn = load("icons/context/autoContextOn.svg", 84103469, 2);
  }

  public static final class Embeds {
    public final static @NotNull Icon Audio = load("icons/embeds/audio.svg", 615360247, 2);
    public final static @NotNull Icon Csv = load("icons/embeds/csv.svg", 963738518, 2);
    public final static @NotNull Icon Video = load("icons/embeds/video.svg", -321445288, 2);
    public final static @NotNull Icon Web = load("icons/embeds/web.svg", 37286241, 2);
  }

  public static final class Queue {
    public final static @NotNull Icon DragHandle = load("icons/queue/dragHandle.svg", -839945898, 2);
    public final static @NotNull Icon NewChat = load("icons/queue/newChat.svg", -1904816218, 2);
    public final static @NotNull Icon SendNow = load("icons/queue/sendNow.svg", 2147300641, 2);
  }

  /**
   * Delegates to the shared IconManager instance, passing this class's class loader so the path is
   * looked up among the resources visible to it. The cache key and flags are forwarded unchanged,
   * and every constant here passes flags 2.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(
      path,
      AirThreadGUIFrontendIcons.class.getClassLoader(),
      cacheKey,
      flags
    );
  }
}
