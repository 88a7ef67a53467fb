/*
 * Project settings page for watchers, built around one WatchersPanel that the constructor creates.
 * reset loads the project's task list, with a Boolean flag for each task, into the panel.
 * isModified compares the panel's list with the stored one. apply writes the panel's list to the
 * project options and then passes it to the application-level options through addOrUpdate.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.config.ui.WatchersPanel;
import com.intellij.plugins.watcher.model.ApplicationTasksOptions;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WatchersConfigurable implements SearchableConfigurable, Configurable.NoScroll {
  private final Project myProject;
  /**
   * createComponent hands out this same instance on every call, and disposeUIResources leaves it
   * in place.
   */
  private WatchersPanel myPanel;

  public WatchersConfigurable(@NotNull Project project) {
    myProject = project;
    myPanel = new WatchersPanel(project);
  }

  @Override
  public String getDisplayName() {
    return BackgroundTaskBundle.message("settings.name");
  }

  @Override
  @NotNull
  public String getId() {
    return "watcher.settings";
  }

  @Override
  public @Nullable Runnable enableSearch(String option) {
    // Null means the page provides no action for a search hit.
    return null;
  }

  @Override
  public String getHelpTopic() {
    return "settings.project.settings.file.watchers";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    return getPanel();
  }

  public WatchersPanel getPanel() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    List<Pair<TaskOptions, Boolean>> panelTasks = myPanel.getTasks();
    List<Pair<TaskOptions, Boolean>> projectTasks = ProjectTasksOptions.getInstance(myProject).getTasks();
    // Whether the lists count as different is left entirely to TaskUtils.equalLists.
    return !TaskUtils.equalLists(panelTasks, projectTasks);
  }

  @Override
  public void apply() throws ConfigurationException {
    List<Pair<TaskOptions, Boolean>> tasks = myPanel.getTasks();
    ProjectTasksOptions.getInstance(myProject).setTasks(tasks);
    // The same list that was stored for the project is also merged into the application-level
    // options.
    ApplicationTasksOptions.getInstance().addOrUpdate(tasks);
  }

  @Override
  public void reset() {
    myPanel.setTasks(ProjectTasksOptions.getInstance(myProject).getTasks());
  }

  @Override
  public void disposeUIResources() {
  }
}
