/*
 * Helpers for running Behat scenarios from Gherkin files. They find the scenario holders under a
 * file's first feature and give each one a display name: its own name, or "Scenario on line N"
 * when it has none. They also look up a scenario by that display name, test whether a class has
 * the Behat context interface among its supers, and post error notifications in the "Behat" group.
 * findScenarioByName relies on getScenarioName, which relies on getScenarioStartLine, so an
 * unnamed scenario's name follows its 1-based start line.
 */
package com.jetbrains.php.behat;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinElementType;
import org.jetbrains.plugins.cucumber.psi.GherkinFeature;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.cucumber.psi.GherkinScenario;
import org.jetbrains.plugins.cucumber.psi.GherkinScenarioOutline;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;
import org.jetbrains.plugins.cucumber.psi.GherkinTokenTypes;

public final class BehatUtil {
  public static final String BEHAT_HELPER_SCRIPT_NAME = "behat.php";
  public static final String BEHAT4_SCRIPT_NAME = "behat4.php";
  public static final String BEHAT3_70_SCRIPT_NAME = "behat3_70.php";
  public static final String BEHAT3_56_SCRIPT_NAME = "behat3_56.php";

  public static final String BOOTSTRAP_DIR_NAME = "bootstrap";

  private static NotificationGroup getNotificationGroup() {
    return NotificationGroupManager.getInstance().getNotificationGroup("Behat");
  }

  /**
   * Only the first Feature in the file is searched. The result is null for non-Gherkin files or
   * files with no feature, and it may also be null when the feature has no step holders.
   */
  public static GherkinStepsHolder @Nullable [] findAllScenarios(final @NotNull PsiFile file) {
    if (file.getFileType() == GherkinFileType.INSTANCE) {
      final GherkinFeature[] features = PsiTreeUtil.getChildrenOfType(file, GherkinFeature.class);
      if (features != null && features.length > 0) {
        return PsiTreeUtil.getChildrenOfType(features[0], GherkinStepsHolder.class);
      }
    }
    return null;
  }

  public static int getScenarioStartLine(final @NotNull Project project, final @NotNull GherkinStepsHolder scenario) {
    // Outlines are located by their outline keyword and other holders by the scenario keyword. If
    // no keyword child is found, the holder's own start offset is used instead.
    final GherkinElementType keyword = scenario instanceof GherkinScenarioOutline
                                       ? GherkinTokenTypes.SCENARIO_OUTLINE_KEYWORD
                                       : GherkinTokenTypes.SCENARIO_KEYWORD;
    final PsiElement child = PhpPsiUtil.getChildOfType(scenario, keyword);
    final PsiElement element = child != null ? child : scenario;
    final int offset = element.getTextRange().getStartOffset();
    final Document document = PsiDocumentManager.getInstance(project).getDocument(scenario.getContainingFile());
    return document == null ? -1 : document.getLineNumber(offset) + 1;
  }

  public static @NotNull String getScenarioName(@NotNull GherkinStepsHolder element) {
    final String scenarioName = element.getScenarioName();
    // A name that is null, empty or only spaces falls back to the line-based label. The assert
    // expects a document to exist, because -1 would fail it.
    if (StringUtil.isEmptyOrSpaces(scenarioName)) {
      final int line = getScenarioStartLine(element.getProject(), element);
      assert line > 0;
      return "Scenario on line " + line;
    }
    assert scenarioName != null;
    return scenarioName;
  }

  public static void showErrorNotification(final @NotNull Project project,
                                           final @NotNull @NlsContexts.NotificationTitle String title,
                                           final @NotNull @NlsContexts.NotificationContent String message) {
    getNotificationGroup().createNotification(title, message, NotificationType.ERROR).notify(project);
  }

  public static @Nullable GherkinStepsHolder findScenarioByName(final @NotNull PsiFile file, final @NotNull String scenarioName) {
    final GherkinStepsHolder[] scenarios = BehatUtil.findAllScenarios(file);
    if (scenarios != null) {
      for (GherkinStepsHolder scenario : scenarios) {
        if (StringUtil.equals(scenarioName, getScenarioName(scenario))) {
          return scenario;
        }
      }
    }
    return null;
  }

  /**
   * Returns false at once when the interface could not be resolved.
   */
  public static boolean isContextClass(final @Nullable PhpClass behatContextInterface, final @NotNull PhpClass clazz) {
    if (behatContextInterface == null) {
      return false;
    }
    final Ref<Boolean> behatContextInterfaceFound = Ref.create(false);
    // The callback returns false as soon as the interface is seen, which stops the walk over
    // supers early.
    PhpClassHierarchyUtils.processSupers(clazz, false, false, aClass -> {
      // This is an identity comparison, so only the same PhpClass instance counts as a match.
      if (aClass == behatContextInterface) {
        behatContextInterfaceFound.set(true);
      }
      return !behatContextInterfaceFound.get();
    });
    return behatContextInterfaceFound.get();
  }

  public static boolean isRunnableStepHolder(final @NotNull GherkinStepsHolder holder) {
    // Every holder is runnable except a Background section, which only supplies steps to the
    // scenarios that follow it.
    return !(holder instanceof GherkinScenario) || !((GherkinScenario)holder).isBackground();
  }
}
