/*
 * Holds one Composer action and the place it came from, so that the actionInvoked event can be
 * logged for a project. create builds an instance, and report logs through reportAction at most
 * once per instance by checking the isReported flag. reportAction can also be called directly, and
 * it logs on every call. Action lists the reportable actions, each with the text the collector
 * records.
 */
package com.jetbrains.php.composer.statistics;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Use {@link #create} to obtain the instance and {@link #report(Project)} to send the event
 */
public final class ComposerActionStatistics {
  @NotNull private final Action action;
  @NotNull private final String place;
  /**
   * Starts false, so the first report logs and later calls on this instance log nothing.
   */
  private boolean isReported;

  public static ComposerActionStatistics create(@NotNull Action action,
                                                @NotNull String place) {
    return new ComposerActionStatistics(action, place);
  }

  private ComposerActionStatistics(@NotNull Action action, @NotNull String place) {
    this.action = action;
    this.place = place;
  }

  /**
   * @param project this project instance is not stored anywhere
   */
  @ApiStatus.Internal
  public void report(@NotNull Project project) {
    if (!isReported) {
      reportAction(action, place, project);
      // The flag is set only after logging, so if reportAction throws the flag stays false and a
      // later report tries again.
      isReported = true;
    }
  }

  @ApiStatus.Internal
  public static void reportAction(@NotNull Action action,
                                  @NotNull String place,
                                  @NotNull Project project) {
    // Arguments follow the field order of ACTION_INVOKED, with the place first and then the
    // action.
    ComposerActionEventsCollector.ACTION_INVOKED.log(project, place, action);
  }

  public enum Action {
    @ApiStatus.Internal INIT("init"),
    @ApiStatus.Internal ADD_DEPENDENCY_DIALOG_SHOWN("addDependencyDialogShown"),
    CREATE_PROJECT("create-project"),
    @ApiStatus.Internal CLEAR_CACHE("clear-cache"),
    @ApiStatus.Internal DIAGNOSE("diagnose"),
    @ApiStatus.Internal DUMP_AUTOLOAD("dump-autoload"),
    @ApiStatus.Internal INSTALL("install"),
    @ApiStatus.Internal UPDATE_ALL("updateAll"),
    @ApiStatus.Internal LICENSES("licenses"),
    @ApiStatus.Internal SELF_UPDATE("self-update"),
    @ApiStatus.Internal STATUS("status"),
    @ApiStatus.Internal VALIDATE("validate"),
    @ApiStatus.Internal UPDATE_PACKAGE("updatePackage"),
    @ApiStatus.Internal UPDATE_DRY_RUN("updateDryRun"),
    REQUIRE("require"),
    @ApiStatus.Internal REMOVE("remove"),
    @ApiStatus.Internal RUN_SCRIPT_FROM_CONTEXT("runScriptFromContext"),
    @ApiStatus.Internal CREATE_RUN_CONFIG_FROM_CONTEXT("createRunConfigFromContext"),
    @ApiStatus.Internal EDIT_RUN_CONFIG_FROM_CONTEXT("editRunConfigFromContext");

    /**
     * This text is the value logged through the ACTION field; some texts are hyphenated, such as
     * create-project, and others are camel case, such as updateAll.
     */
    private final String myText;

    Action(String text) {
      myText = text;
    }

    @ApiStatus.Internal
    public String getText() {
      return myText;
    }
  }
}
