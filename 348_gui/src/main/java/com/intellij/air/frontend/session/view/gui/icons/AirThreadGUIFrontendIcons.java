/*
 * Holds the thread GUI's icon constants as public static final fields, each built by one call to
 * the private load helper with a resource path, an integer key and a flags value. The top-level
 * fields are all created together when the class is first initialized. The nested Spinner, Queue
 * and Context classes are separate classes, so each loads its own fields only when it is first
 * used. All loading goes through IconManager with this class's class loader, so every path must
 * name a resource that this loader can reach.
 */
package com.intellij.air.frontend.session.view.gui.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icon registry. Each {@link Icon} field loads the matching SVG via {@link IconManager}.
 */
public final class AirThreadGUIFrontendIcons {
  /**
   * Static fields are initialized in textual order during class initialization, so touching any
   * one of these constants loads all 28 top-level icons at once. An exception thrown by any single
   * load fails the initialization of the whole class, and every other constant becomes unusable.
   */
  @NotNull public static final Icon Search = load("icons/search.svg", 17381716, 2);
  @NotNull public static final Icon Goal = load("icons/goal.svg", 894531037, 2);
  @NotNull public static final Icon Terminal = load("icons/terminal.svg", -894780920, 2);
  @NotNull public static final Icon Run = load("icons/run.svg", 875451317, 2);
  @NotNull public static final Icon Plan = load("icons/plan.svg", -2139597669, 2);
  @NotNull public static final Icon Edit = load("icons/edit.svg", -83203341, 2);
  @NotNull public static final Icon Read = load("icons/read.svg", 395624659, 2);
  @NotNull public static final Icon Delete = load("icons/delete.svg", 2024071696, 2);
  @NotNull public static final Icon Move = load("icons/move.svg", -1397065278, 2);
  @NotNull public static final Icon Branch = load("icons/branch.svg", -1355625943, 2);
  @NotNull public static final Icon Mcp = load("icons/mcp.svg", 934126199, 2);
  @NotNull public static final Icon Skill = load("icons/skill.svg", -139074, 2);
  @NotNull public static final Icon Thinking = load("icons/thinking.svg", 2133112873, 2);
  @NotNull public static final Icon ContextCompaction = load("icons/contextCompaction.svg", 415483045, 2);
  @NotNull public static final Icon TodoItem = load("icons/todoItem.svg", 1956395878, 2);
  @NotNull public static final Icon CheckConstraint = load("icons/checkConstraint.svg", 1115664217, 2);
  @NotNull public static final Icon RetrieveData = load("icons/retrieveData.svg", -1769350194, 2);
  @NotNull public static final Icon FeatureDocs = load("icons/featureDocs.svg", 1675908615, 2);
  @NotNull public static final Icon AddToQueueMenuItem = load("icons/addToQueueMenuItem.svg", -35563559, 2);
  @NotNull public static final Icon SendNowMenuItem = load("icons/sendNowMenuItem.svg", -619601185, 2);
  @NotNull public static final Icon SwitchMode = load("icons/switchMode.svg", -41557939, 2);
  @NotNull public static final Icon Reject = load("icons/reject.svg", -107626173, 2);
  @NotNull public static final Icon OpenInNewSession = load("icons/openInNewSession.svg", 1241119117, 2);
  @NotNull public static final Icon AddToGit = load("icons/addToGit.svg", 1458460977, 2);
  @NotNull public static final Icon OpenInWeb = load("icons/openInWeb.svg", -1097038642, 2);
  @NotNull public static final Icon DoneState = load("icons/doneState.svg", 744298299, 2);
  @NotNull public static final Icon PauseState = load("icons/pauseState.svg", 1598670373, 2);
  @NotNull public static final Icon GoalResume = load("icons/goalResume.svg", 1128124645, 2);

  /**
   * Passes the path, key and flags unchanged to IconManager.loadRasterizedIcon. It resolves the
   * path against this class's class loader rather than the caller's. The nested classes can call
   * this private method because Java lets nested classes use their enclosing class's private
   * members.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    Icon icon = IconManager.getInstance().loadRasterizedIcon(
        path,
        AirThreadGUIFrontendIcons.class.getClassLoader(),
        cacheKey,
        flags
    );
    return icon;
  }

  /**
   * The animation frames are numbered 01 to 24 and, unlike every other group here, are loaded with
   * flags 0. As a nested class, Spinner loads none of its frames until it is first touched, so
   * code that uses only the outer icons does not pay for them.
   */
  public static final class Spinner {
    /**
     * Paths are relative with no leading slash, as class-loader resource lookup expects; keep each
     * field name and file number in step when adding or removing frames.
     */
    @NotNull public static final Icon _01 = load("icons/spinner/01.svg", 1737998753, 0);
    @NotNull public static final Icon _02 = load("icons/spinner/02.svg", 676065314, 0);
    @NotNull public static final Icon _03 = load("icons/spinner/03.svg", -1089385000, 0);
    @NotNull public static final Icon _04 = load("icons/spinner/04.svg", -776157816, 0);
    @NotNull public static final Icon _05 = load("icons/spinner/05.svg", 466861449, 0);
    @NotNull public static final Icon _06 = load("icons/spinner/06.svg", -12886352, 0);
    @NotNull public static final Icon _07 = load("icons/spinner/07.svg", 36196033, 0);
    @NotNull public static final Icon _08 = load("icons/spinner/08.svg", 1088447083, 0);
    @NotNull public static final Icon _09 = load("icons/spinner/09.svg", 1055204710, 0);
    @NotNull public static final Icon _10 = load("icons/spinner/10.svg", -1385234055, 0);
    @NotNull public static final Icon _11 = load("icons/spinner/11.svg", -2081963023, 0);
    @NotNull public static final Icon _12 = load("icons/spinner/12.svg", 471888563, 0);
    @NotNull public static final Icon _13 = load("icons/spinner/13.svg", 2126742025, 0);
    @NotNull public static final Icon _14 = load("icons/spinner/14.svg", 483090651, 0);
    @NotNull public static final Icon _15 = load("icons/spinner/15.svg", -747038316, 0);
    @NotNull public static final Icon _16 = load("icons/spinner/16.svg", -657680076, 0);
    @NotNull public static final Icon _17 = load("icons/spinner/17.svg", 1509769155, 0);
    @NotNull public static final Icon _18 = load("icons/spinner/18.svg", -1555511453, 0);
    @NotNull public static final Icon _19 = load("icons/spinner/19.svg", -2126009532, 0);
    @NotNull public static final Icon _20 = load("icons/spinner/20.svg", 1714113854, 0);
    @NotNull public static final Icon _21 = load("icons/spinner/21.svg", 63859077, 0);
    @NotNull public static final Icon _22 = load("icons/spinner/22.svg", 624599600, 0);
    @NotNull public static final Icon _23 = load("icons/spinner/23.svg", -779251352, 0);
    @NotNull public static final Icon _24 = load("icons/spinner/24.svg", -1993129260, 0);
  }

  /**
   * Four queue icons loaded with flags 2 on the first access to Queue, independently of the outer
   * class's constants.
   */
  public static final class Queue {
    @NotNull public static final Icon SendNow = load("icons/queue/sendNow.svg", 1275627877, 2);
    @NotNull public static final Icon DragHandle = load("icons/queue/dragHandle.svg", -839945898, 2);
    @NotNull public static final Icon NewChat = load("icons/queue/newChat.svg", -1904816218, 2);
    @NotNull public static final Icon TurnOffQueueing = load("icons/queue/turnOffQueueing.svg", -901184078, 2);
  }

  /**
   * The two auto-context icons, loaded with flags 2 on the first access to Context, separately
   * from the outer class's initialization.
   */
  public static final class Context {
    @NotNull public static final Icon AutoContextOn = load("icons/context/autoContextOn.svg", 84103469, 2);
    @NotNull public static final Icon AutoContextOff = load("icons/context/autoContextOff.svg", -1985839605, 2);
  }
}
