/*
 * Static helpers for the PHP settings UI. They resolve a path or fall back to the project root,
 * show dialogs on the event thread, wrap label text in red HTML, and build reload and phpinfo
 * toolbar actions and horizontal toolbars to hold them. The reload action passes its computed
 * message to the balloon helpers, anchored at the mouse click. Both public balloon overloads turn
 * their anchor into a RelativePoint and call one private method, which builds, shows and registers
 * the balloon for disposal. The class holds no state, so the helpers need no order of calls.
 */
package com.jetbrains.php.ui;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.phpInfo.PhpInfo;
import com.jetbrains.php.config.phpInfo.PhpInfoDialog;
import com.jetbrains.php.config.phpInfo.PhpNonPersistedInfo;
import com.jetbrains.php.refactoring.PhpRefactoringSettings;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JComponent;

import kotlin.Pair;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpUiUtil {

  /**
   * All members are static, so the private constructor keeps the class from being instantiated.
   */
  private PhpUiUtil() {
    // hidden constructor
  }

  /**
   * Returns the file for the given {@code path} or the project root if the {@code path} is empty.
   */
  @ApiStatus.Internal
  public static @Nullable VirtualFile getFileOrProjectRoot(@NotNull Project project, @Nullable String path) {
    // A null, empty or whitespace-only path falls back to the project base directory. Otherwise
    // the path is looked up on the local file system, and the result is null when no file exists
    // there.
    if (StringUtil.isEmptyOrSpaces(path)) {
      return project.getBaseDir();
    }
    else {
      return StandardFileSystems.local().findFileByPath(path);
    }
  }

  /**
   * Shows the given {@code dialog} on EDT no matter which thread is invoked
   */
  @ApiStatus.Internal
  public static void show(@NotNull DialogWrapper dialog) {
    // On the event thread the dialog is shown directly; from any other thread the caller blocks
    // until show returns on the event thread.
    UIUtil.invokeAndWaitIfNeeded(() -> dialog.show());
  }

  @ApiStatus.Internal
  public static void requestFocusIfAppInactive(@NotNull DialogWrapper dialog) {
    // Focus is requested only when the owner is an IDE frame with a project; any other owner, or a
    // frame without a project, leaves focus unchanged.
    Window owner = dialog.getOwner();
    if (owner instanceof IdeFrame) {
      Project project = ((IdeFrame)owner).getProject();
      if (project != null) {
        ProjectUtil.focusProjectWindow(project, true);
      }
    }
  }

  /**
   * Parses {@code int} value from a text component.
   * If the value range is {@code [0, +INF)} then
   * {@code -1} considered to be unset value.
   */
  @ApiStatus.Internal
  public static int getIntValue(@NotNull String value) {
    // Unparsable text maps to -1, so "42" gives 42 while "abc" or "" gives -1; a typed "-1" cannot
    // be told apart from unset.
    return StringUtilRt.parseInt(value, -1);
  }

  @ApiStatus.Internal
  public static @NotNull @NlsContexts.Label String toRedColorHtml(@NotNull @NlsContexts.Label String text) {
    // The font tag must sit inside the html tags, so "Failed" becomes "<html><font
    // color='red'>Failed</font></html>".
    return surroundWithHtml(surroundFontColorRed(text));
  }

  @ApiStatus.Internal
  public static @NlsContexts.Label String surroundWithHtml(@NotNull @NlsContexts.Label String text) {
    return "<html>" + text + "</html>";
  }

  @ApiStatus.Internal
  public static String surroundFontColorRed(@NotNull String text) {
    return "<font color='red'>" + text + "</font>";
  }

  public static boolean editConfigurable(@NotNull Project project, @NotNull Configurable configurable) {
    SingleConfigurableEditor editor = new PhpSingleConfigurableEditor(project, configurable);
    // Returns true only when the user closes the editor with OK.
    return editor.showAndGet();
  }

  @ApiStatus.Internal
  public static @NotNull AnAction createReloadAction(@NotNull Computable<ResultMessage> computable, @NotNull BooleanSupplier isEnabledComputable) {
    return new DumbAwareAction(PhpBundle.message("PhpInterpreterConfigurable.reload.phpinfo"), null, PlatformIcons.SYNCHRONIZE_ICON) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The computation runs every time the action fires, but the balloon needs a screen point.
        // It is shown only when the action was triggered by a mouse event; keyboard invocation
        // computes and shows nothing.
        ResultMessage result = computable.compute();
        InputEvent inputEvent = e.getInputEvent();
        if (inputEvent instanceof MouseEvent) {
          showBalloon(result.getMessage(), result.getType(), (MouseEvent)inputEvent);
        }
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Enablement is recomputed on every update, and because the update thread is EDT the
        // supplier is always called on the event thread.
        e.getPresentation().setEnabled(isEnabledComputable.getAsBoolean());
      }

      @Override
      public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
      }
    };
  }

  @ApiStatus.Internal
  public static @NotNull AnAction createShowPhpInfoAction(@NotNull JComponent parent,
                                                          @NotNull Supplier<@Nullable Pair<PhpInfo, PhpNonPersistedInfo>> runnable,
                                                          @NotNull Supplier<@Nullable Pair<PhpInfo, PhpNonPersistedInfo>> isEnabledComputable) {
    return new DumbAwareAction(PhpBundle.message("PhpInterpreterConfigurable.show.phpinfo"), null, UIUtil.getBalloonInformationIcon()) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // A null pair means there is nothing to show, so the dialog is skipped.
        var phpInfo = runnable.get();
        if (phpInfo != null) {
          PhpInfoDialog.show(parent, phpInfo.getFirst(), phpInfo.getSecond());
        }
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // The action is enabled only while the supplier yields a non-null pair; the supplier is
        // called again on every update.
        e.getPresentation().setEnabled(isEnabledComputable.get() != null);
      }

      @Override
      public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
      }
    };
  }

  @ApiStatus.Internal
  public static @NotNull JComponent createHorizontalActionsToolbar(@NotNull String place, AnAction @NotNull... actions) {
    // Delegates without a target component, so none is set on the toolbar.
    return createHorizontalActionsToolbar(null, place, actions);
  }

  @ApiStatus.Internal
  public static @NotNull JComponent createHorizontalActionsToolbar(@Nullable JComponent targetComponent,
                                                                   @NotNull String place,
                                                                   AnAction @NotNull... actions) {
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    // Actions keep the order given; an empty array yields an empty toolbar.
    for (AnAction action : actions) {
      actionGroup.addAction(action);
    }
    // The true argument makes the toolbar horizontal.
    ActionToolbar actionToolbar = ActionManager.getInstance().createActionToolbar(place, actionGroup, true);
    if (targetComponent != null) {
      actionToolbar.setTargetComponent(targetComponent);
    }
    return actionToolbar.getComponent();
  }

  public static String getShortcutTextByActionName(@NotNull String actionName) {
    // Resolves the action by its registered id and returns the text of its first keyboard
    // shortcut.
    return KeymapUtil.getFirstKeyboardShortcutText(ActionManager.getInstance().getAction(actionName));
  }

  @ApiStatus.Internal
  public static void showBalloon(@NotNull @NlsContexts.PopupContent String message, @NotNull MessageType messageType, @NotNull Component component) {
    // The anchor is the lower-left corner of the bounds: bounds (10, 20, 100, 30) give the point
    // (10, 50), and the balloon opens below it.
    Rectangle rect = component.getBounds();
    Point p = new Point(rect.x, rect.y + rect.height);
    showBalloon(message, messageType, new RelativePoint(component, p));
  }

  @ApiStatus.Internal
  public static void showBalloon(@NotNull @NlsContexts.PopupContent String message, @NotNull MessageType messageType, @NotNull MouseEvent event) {
    // The balloon is anchored at the point where the mouse event occurred.
    showBalloon(message, messageType, new RelativePoint(event));
  }

  private static void showBalloon(@NotNull @NlsContexts.PopupContent String message, @NotNull MessageType messageType, @NotNull RelativePoint point) {
    BalloonBuilder balloonBuilder = JBPopupFactory.getInstance().
      createHtmlTextBalloonBuilder(message, messageType.getDefaultIcon(),
                                   messageType.getPopupBackground(), null);
    // Info balloons fade after 1500 ms; every other message type stays for 10000 ms so warnings
    // and errors can be read.
    balloonBuilder.setFadeoutTime(messageType == MessageType.INFO ? 1500 : 10000);
    Balloon balloon = balloonBuilder.createBalloon();

    balloon.show(point, Balloon.Position.below);
    // The balloon is registered as a child of the refactoring settings instance, so it is disposed
    // no later than that parent.
    Disposer.register(PhpRefactoringSettings.getInstance(), balloon);
  }
}
