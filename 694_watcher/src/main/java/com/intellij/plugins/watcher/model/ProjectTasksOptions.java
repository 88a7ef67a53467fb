/*
 * Project-level list of watcher tasks with enabled flags, stored either in the project file or in
 * watcherTasks.xml under the project config directory, using the inherited XML serialization. Each
 * overridden mutator delegates to the base class and then restarts the code analysis daemon.
 * findTasksForFile picks the enabled tasks whose file scope contains a given file.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@State(
  name = "ProjectTasksOptions",
  storages = { @Storage(file = StoragePathMacros.PROJECT_FILE),
               @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/watcherTasks.xml", scheme = StorageScheme.DIRECTORY_BASED)})
public class ProjectTasksOptions extends TasksPersistentComponent {

    // Used both to restart this project's daemon and to resolve each task's file scope.
    private final Project myProject;

    public static ProjectTasksOptions getInstance(Project project) {
        return ServiceManager.getService(project, ProjectTasksOptions.class);
    }

    public ProjectTasksOptions(Project project) {
        this.myProject = project;
    }

    @Override
    public void setTasks(List<Pair<TaskOptions, Boolean>> tasks) {
        // Restarting after the change makes highlighting of open files run again against the
        // updated task set; the other two overrides do the same.
        super.setTasks(tasks);
        DaemonCodeAnalyzer.getInstance(myProject).restart();
    }

    @Override
    public void setEnabledForTask(String name, boolean isEnabled) {
        super.setEnabledForTask(name, isEnabled);
        DaemonCodeAnalyzer.getInstance(myProject).restart();
    }

    @Override
    public void addTask(TaskOptions options, boolean isEnabled) {
        super.addTask(options, isEnabled);
        DaemonCodeAnalyzer.getInstance(myProject).restart();
    }

    // Returns the enabled tasks, in list order, whose scope (named scope intersected with the
    // file-type scope) contains file. The list is allocated only on the first match; otherwise an
    // immutable empty list is returned, so callers must not add to the result.
    public List<TaskOptions> findTasksForFile(@NotNull VirtualFile file) {
        List<TaskOptions> tasks = null;
        for (Pair<TaskOptions, Boolean> task : getTasks()) {
            final boolean enabled = task.getSecond();
            if (!enabled) {
                continue;
            }
            final TaskOptions taskOptions = task.getFirst();
            if (taskOptions.getFileScope(myProject).contains(file)) {
                if (tasks == null) {
                    tasks = new ArrayList<TaskOptions>();
                }
                tasks.add(taskOptions);
            }
        }
        return tasks != null ? tasks : Collections.<TaskOptions>emptyList();
    }

    // Name lookup is case-insensitive through findTaskByName; isEnabled below is false both for a
    // disabled task and for an unknown name.
    public boolean contains(String name) {
        return findTaskByName(name) != null;
    }

    public boolean isEnabled(String name) {
        final Pair<TaskOptions, Boolean> taskByName = findTaskByName(name);
        return taskByName != null && taskByName.getSecond();
    }
}
