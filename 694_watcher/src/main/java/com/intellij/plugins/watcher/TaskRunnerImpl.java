/*
 * Runs user-configured external programs for a changed file and feeds their results back into the
 * IDE. runTasksForFile expands one request into per-file jobs: a task whose arguments or working
 * directory reference a $File macro runs once per root file, and any other task runs once for the
 * changed file. At most one job per file is tracked in jobsInProgress, and overflow beyond the cap
 * waits in jobsInQueue. Each task then runs as a background process with a timeout. Its output is
 * matched against filters to record problems, a run console is shown or hidden, stdout may be
 * written to an output file, output files are refreshed, and OutputFilesHandler extensions are
 * told. A failure to build or start the command turns the task off and raises an error
 * notification.
 */
package com.intellij.plugins.watcher;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunContentExecutor;
import com.intellij.execution.configuration.EnvironmentVariablesComponent;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.plugins.watcher.config.OutputFilesHandler;
import com.intellij.plugins.watcher.config.WatchersConfigurable;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.problems.TaskProblemDescription;
import com.intellij.plugins.watcher.problems.TaskProblemFinder;
import com.intellij.plugins.watcher.util.HistoryProcessListener;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.tools.FilterInfo;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ConcurrentHashMap;
import com.intellij.util.containers.ConcurrentHashSet;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskRunnerImpl extends TaskRunner {
  final static Logger LOG = Logger.getInstance(TaskRunner.class);
  /**
   * Tags console process handlers with their task and file, so a later run of the same pair can
   * find and hide that console.
   */
  final static Key<Pair<TaskOptions, VirtualFile>> TASK_AND_FILE_KEY = Key.create("task.and.file.key");
  /**
   * Cap on the size of jobsInProgress; while it is reached, new jobs go to jobsInQueue instead of
   * starting.
   */
  private final static int MAX_RUNNING_JOBS = 10;
  /**
   * Static and volatile so the locale message is logged by any instance only when the fixed locale
   * differs from the last one reported.
   */
  private static volatile String myPrevFixedLocale = null;

  /**
   * One entry per file. Putting a new job over a running one marks the running job as stale: when
   * it finishes, remove(file, job) fails and the newer entry is run instead.
   */
  private final ConcurrentHashMap<VirtualFile, Pair<DataContext, List<TaskOptions>>>
    jobsInProgress = new ConcurrentHashMap<VirtualFile, Pair<DataContext, List<TaskOptions>>>();
  /**
   * FIFO overflow of jobs that could not start because of the cap. It is drained only when a job
   * finishes cleanly.
   */
  private final ConcurrentLinkedQueue<Pair<DataContext, List<TaskOptions>>>
    jobsInQueue = new ConcurrentLinkedQueue<Pair<DataContext, List<TaskOptions>>>();

  private final TaskProblemsHolder myProblemsHolder = new TaskProblemsHolder();
  // urls of output files which are being refreshed at the moment
  private final Set<String> myFilesInRefreshState = new ConcurrentHashSet<String>();

  @Override
  public TaskProblemsHolder getProblemsHolder() {
    return myProblemsHolder;
  }

  @Override
  public boolean inRefreshState(@NotNull String fileUrl) {
    // True only while refreshOutput is refreshing that URL.
    return myFilesInRefreshState.contains(fileUrl);
  }

  @Override
  public void runTasksForFile(final DataContext mainDataContext, final List<TaskOptions> allOptions) {
    LOG.debug(jobsInProgress.size() + " jobs are running at the moment.");

    final Map<VirtualFile, List<TaskOptions>> allFilesAndOptions = computeFilesAndTasksToPerform(mainDataContext, allOptions);
    for (Map.Entry<VirtualFile, List<TaskOptions>> entry : allFilesAndOptions.entrySet()) {
      final VirtualFile file = entry.getKey();
      final List<TaskOptions> options = entry.getValue();

      // Wraps the caller's context but overrides the virtual file, so macros in this job expand
      // against the target file rather than the file that changed.
      final DataContext dataContext =
        SimpleDataContext.getSimpleContext(Collections.singletonMap(CommonDataKeys.VIRTUAL_FILE.getName(), file), mainDataContext);
      Pair<DataContext, List<TaskOptions>> job = Pair.create(dataContext, options);
      // When the cap is reached, the job is queued without an entry in jobsInProgress and without
      // checking whether the same file is already queued.
      if (jobsInProgress.size() >= MAX_RUNNING_JOBS) {
        LOG.debug("Suspend " + file.getName());
        jobsInQueue.add(job);
      }
      else if (jobsInProgress.put(file, job) == null) {
        runTasksForFileImpl(job);
      }
      else {
        LOG.debug("Queue " + file.getName());
      }
    }
  }

  /**
   * Builds a file-to-tasks map, keeping each file's tasks in option order. The asserts require
   * both the file and the project in the context. Files with syntax errors are skipped only for
   * tasks that ask for that check.
   */
  private static Map<VirtualFile, List<TaskOptions>> computeFilesAndTasksToPerform(final DataContext dataContext,
                                                                                   final List<TaskOptions> options) {
    final VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    assert file != null;
    assert project != null;

    final Map<VirtualFile, List<TaskOptions>> result = new THashMap<VirtualFile, List<TaskOptions>>();
    for (TaskOptions option : options) {
      String optionName = StringUtil.notNullize(option.getName());
      // Tasks that do not depend on file macros need no root lookup; they run once for the changed
      // file itself.
      if (!dependOnFile(option)) {
        LOG.debug("Options don't depend on any file " + options.toString());
        if (option.isCheckSyntaxErrors() && TaskUtils.hasErrors(project, file)) {
          LOG.debug(file.getName() + " has syntax errors. Skip task " + optionName);
          continue;
        }
        addTask(result, file, option);
        continue;
      }
      for(VirtualFile rootFile : TaskUtils.findRoots(file, project, option)) {
        // Skips a root file recorded by refreshOutput as output of this same task name, so the
        // task is not run on its own output.
        if (optionName.equals(TaskUtils.extractCreatedTaskName(rootFile))) {
          continue;
        }
        if (option.isCheckSyntaxErrors() && TaskUtils.hasErrors(project, rootFile)) {
          LOG.debug(rootFile.getName() + " has syntax errors. Skip task " + optionName);
          continue;
        }
        addTask(result, rootFile, option);
      }
    }
    return result;
  }

  /**
   * Plain substring test, so any macro whose name starts with File counts in the arguments or the
   * working directory. The program path is not checked.
   */
  private static boolean dependOnFile(TaskOptions option) {
    String fileBasedMacroPrefix = "$File";
    return StringUtil.notNullize(option.getArguments()).contains(fileBasedMacroPrefix) ||
           StringUtil.notNullize(option.getWorkingDir()).contains(fileBasedMacroPrefix);
  }

  private static void addTask(final Map<VirtualFile, List<TaskOptions>> result,
                              final VirtualFile file,
                              final TaskOptions option) {
    List<TaskOptions> options = result.get(file);
    if (options == null) {
      options = new ArrayList<TaskOptions>();
      result.put(file, options);
    }
    options.add(option);
  }

  private void runTasksForFileImpl(@Nullable final Pair<DataContext, List<TaskOptions>> job) {
    // Null is accepted because removeJob passes jobsInProgress.get(file), which may have no entry.
    if (job == null) return;

    final DataContext dataContext = job.getFirst();
    final VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    if (file == null) {
      return;
    }

    // A deleted or otherwise invalid file only drops its entry, so it no longer counts toward the
    // cap.
    if (!file.isValid()) {
      jobsInProgress.remove(file);
      return;
    }

    LOG.debug("Run tasks " + TaskUtils.getPresentableNames(job.getSecond()) + " for " + file.getName());
    // Shared by every task of the job. Each task's removeJob decrements it, and only the last one
    // does the cleanup. Example: three tasks give 2, 1, 0, and cleanup runs at 0.
    final AtomicInteger tasksToFinish = new AtomicInteger(job.getSecond().size());
    for (final TaskOptions taskOptions : job.getSecond()) {
      // Catching per task keeps one task's failure from stopping the remaining tasks of the job.
      try {
        runTask(file, job, taskOptions, tasksToFinish);
      }
      catch (Throwable e) {
        // ensure all tasks are executed
        LOG.debug(e);
      }
    }
  }

  /**
   * Builds the command line on the calling thread, then queues a background task on the UI thread
   * that runs the process. Its onSuccess and onCancel both end by calling removeJob.
   */
  private void runTask(@NotNull final VirtualFile file,
                       final Pair<DataContext, List<TaskOptions>> job,
                       final TaskOptions taskOptions,
                       final AtomicInteger tasksToFinish) {
    final DataContext dataContext = job.getFirst();
    final Runnable removeJob = new Runnable() {
      @Override
      public void run() {
        if (tasksToFinish.decrementAndGet() > 0) {
          return;
        }
        // remove(file, job) succeeds only if the map still holds this exact job. A failure means a
        // newer job for the file replaced it during the run, so the latest job is run now.
        if (!jobsInProgress.remove(file, job)) {
          LOG.debug(file.getName() + " is dirty. Rerun job.");
          final Pair<DataContext, List<TaskOptions>> lastJob = jobsInProgress.get(file);
          runTasksForFileImpl(lastJob);
        }
        else {
          // recheck queue
          while (!jobsInQueue.isEmpty() && jobsInProgress.size() < MAX_RUNNING_JOBS) {
            final Pair<DataContext, List<TaskOptions>> jobInQueue = jobsInQueue.poll();
            if (jobInQueue != null) {
              final VirtualFile virtualFile = CommonDataKeys.VIRTUAL_FILE.getData(jobInQueue.getFirst());
              if (virtualFile != null) {
                LOG.debug("Resume job " + virtualFile.getName());
              }
              if (jobsInProgress.put(virtualFile, jobInQueue) == null) {
                runTasksForFileImpl(jobInQueue);
              }
            }
          }
        }
      }
    };

    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) {
      LOG.debug("project is null!");
      return;
    }

    final GeneralCommandLine commandLine;
    try {
      commandLine = createCommandLine(dataContext, taskOptions);
    }
    catch (Macro.ExecutionCancelledException e) {
      LOG.debug(e);
      disableWatcherAndNotify(e, project, taskOptions);
      removeJob.run();
      return;
    }
    catch (ExecutionException e) {
      LOG.debug(e);
      disableWatcherAndNotify(e, project, taskOptions);
      removeJob.run();
      return;
    }

    LOG.debug("Run task " + taskOptions.getName() + " for " + file.getName());

    // ModalityState.any() lets the background task start even while a modal dialog is open.
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Executing program", true) {
          // Stays null when the process could not be started; handleSuccess then does nothing, but
          // removeJob still runs.
          ProcessOutput output = null;
          private CapturingProcessHandler myProcessHandler;
          private HistoryProcessListener myHistoryProcessListener;

          @Override
          public void run(@NotNull final ProgressIndicator indicator) {
            indicator.setText("Executing '" + taskOptions.getName() + "' task");
            indicator.setFraction(0);
            try {
              myProcessHandler = new CapturingProcessHandler(commandLine);
              myHistoryProcessListener = new HistoryProcessListener();
              myProcessHandler.addProcessListener(myHistoryProcessListener);
              // Run process with 15 sec timeout.
              output = myProcessHandler.runProcess(15000);
            }
            catch (ExecutionException e1) {
              LOG.debug(e1);
              // The exception is swallowed here, so the task still reaches onSuccess with output
              // left null.
              disableWatcherAndNotify(e1, project, taskOptions);
            }
            indicator.setFraction(1);
          }

          @Override
          public void onSuccess() {
            super.onSuccess();
            handleSuccess();
            removeJob.run();
          }

          // The steps run in this order: filters turn output into problems, the console is shown
          // or hidden, output files are written and refreshed, and extension handlers receive the
          // refreshed files.
          public void handleSuccess() {
            if (output == null) {
              return;
            }

            LOG.debug(commandLine.getCommandLineString() + " exited with exit code: " + output.getExitCode());
            LOG.debug(output.getStdout());
            LOG.debug(output.getStderr());

            // With no filters configured, processFilters is skipped, so problems recorded earlier
            // for this file and task are not cleared.
            if (taskOptions.getOutputFilters().length > 0) {
              processFilters(project, output, taskOptions, file, commandLine.getWorkDirectory());
            }
            showOrHideRunWindowIfNeeded();

            // The refresh runs inside a write action. A macro cancellation there turns the task
            // off and yields an empty list, so the handlers are still called.
            List<VirtualFile> outputFiles = ApplicationManager.getApplication().runWriteAction(new Computable<List<VirtualFile>>() {
              @Override
              public List<VirtualFile> compute() {
                try {
                  return refreshOutputFiles(TaskRunnerImpl.isBadExitCode(output));
                }
                catch (Macro.ExecutionCancelledException e) {
                  TaskRunnerImpl.LOG.debug(e);
                  TaskRunnerImpl.disableWatcherAndNotify(e, project, taskOptions);
                }
                return Collections.emptyList();
              }
            });
            for (OutputFilesHandler outputFilesHandler : OutputFilesHandler.EP_NAME.getExtensions()) {
              outputFilesHandler.handleRefresh(dataContext, file, taskOptions, outputFiles);
            }
          }

          // Decides between the two branches from the exit-code behaviour. ALWAYS always shows the
          // console. ERROR shows it only on a non-zero exit. Any other behaviour hides it.
          // Example: ERROR with exit code 2 shows the console, while exit code 0 hides any earlier
          // console for the same task and file.
          private void showOrHideRunWindowIfNeeded() {
            if (myProject.isDisposed()) return;

            final Pair<TaskOptions, VirtualFile> taskAndFilePair = Pair.create(taskOptions, file);
            if (taskOptions.getExitCodeBehavior() != TaskOptions.ExitCodeBehavior.ALWAYS &&
                (!TaskRunnerImpl.isBadExitCode(output) || taskOptions.getExitCodeBehavior() != TaskOptions.ExitCodeBehavior.ERROR)) {
              Executor executor = DefaultRunExecutor.getRunExecutorInstance();
              // Looks for the console an earlier run tagged with an equal task and file pair. Pair
              // equality compares the two components.
              RunContentDescriptor runContentDescriptor = ContainerUtil.find(ExecutionManager.getInstance(myProject).getContentManager().getAllDescriptors(),
                                                                             new Condition<RunContentDescriptor>() {
                                                                               @Override
                                                                               public boolean value(RunContentDescriptor descriptor) {
                                                                                 final ProcessHandler processHandler = descriptor.getProcessHandler();
                                                                                 TaskRunnerImpl.LOG.assertTrue(processHandler != null);
                                                                                 return taskAndFilePair.equals(processHandler.getUserData(TASK_AND_FILE_KEY));
                                                                               }
                                                                             });
              if (runContentDescriptor != null) {
                ExecutionManager.getInstance(myProject).getContentManager().hideRunContent(executor, runContentDescriptor);
              }
            }
            else {
              // The process has already ended by now, so this handler gets no live output. The
              // history listener attached during the run is applied to it after the console has
              // been started.
              final BaseOSProcessHandler handler = new ColoredProcessHandler(myProcessHandler.getProcess(), null);
              handler.putUserData(TASK_AND_FILE_KEY, taskAndFilePair);
              RunContentExecutor runContentExecutor = new RunContentExecutor(project, handler);
              // Opens the console without activating its tool window.
              runContentExecutor = runContentExecutor.withActivateToolWindow(false);
              // Each output filter's regular expression also becomes a console filter for the same
              // project.
              for (FilterInfo filterInfo : taskOptions.getOutputFilters()) {
                runContentExecutor =
                  runContentExecutor.withFilter(new TaskProblemFinder(filterInfo.getRegExp()).getFilter(project));
              }
              runContentExecutor.run();
              myHistoryProcessListener.apply(handler);
            }
          }

          @Override
          public void onCancel() {
            // A cancelled task still counts as finished, so the job can complete and the queue can
            // drain.
            super.onCancel();
            removeJob.run();
          }

          // The output setting is a colon-separated list of paths. When the exit code is 0 and
          // stdout is the task's output, stdout is written to the first path. Every path is then
          // refreshed. Example: "a.css:a.map" writes stdout to a.css and refreshes both files.
          // Relative paths resolve against the working directory or the file's folder.
          final List<VirtualFile> refreshOutputFiles(final boolean badExitCode) throws Macro.ExecutionCancelledException {
            String workingDirPath = TaskRunnerImpl.expandMacros(taskOptions.getWorkingDir(), dataContext, true);
            final String[] outputPaths = taskOptions.getOutput().split(":");

            if (!badExitCode && taskOptions.isOutputFromStdout() && outputPaths.length > 0) {
              String pathToWrite = TaskRunnerImpl.expandMacros(outputPaths[0], dataContext, true);
              String pathToWritePath = TaskRunnerImpl.getOutputFilePath(file, workingDirPath, pathToWrite);
              if (pathToWritePath != null) {
                File fileToRefresh = new File(FileUtil.toSystemDependentName(pathToWritePath));
                try {
                  // output is non-null here, because handleSuccess returns before refreshing when
                  // it is null.
                  FileUtil.writeToFile(fileToRefresh, output.getStdout());
                }
                catch (IOException e) {
                  // ensure all files are processed
                  TaskRunnerImpl.LOG.debug(e);
                }
              }
            }
            // Paths that still cannot be found after the refresh are left out of the result.
            List<VirtualFile> outputFiles = new ArrayList<VirtualFile>(outputPaths.length);
            for (String outputFilePath : outputPaths) {
              outputFilePath = TaskRunnerImpl.expandMacros(outputFilePath, dataContext, true);
              VirtualFile outputFile = refreshOutput(file, workingDirPath, outputFilePath, taskOptions.getName());
              if (outputFile != null) {
                outputFiles.add(outputFile);
              }
            }
            return outputFiles;
          }
        });
      }
    }, ModalityState.any());
  }

  @Nullable
  static String expandMacros(String macrosString,
                             DataContext dataContext,
                             boolean systemIndependentName) throws Macro.ExecutionCancelledException {
    // This is the second pass: createCommandLine first calls the macro manager with true, then
    // passes the result here with false. A null input or a null expansion gives null.
    String expandedString = MacroManager.getInstance().expandMacrosInString(macrosString, false, dataContext);
    if (expandedString == null) return null;
    // Paths are converted to forward slashes. Arguments keep their separators, because callers
    // pass false for them.
    return systemIndependentName ? FileUtil.toSystemIndependentName(expandedString) : expandedString;
  }

  /**
   * Turns the task off in the project's task settings, so it does not run again until it is
   * re-enabled. It then shows an error notification carrying the exception message.
   */
  static void disableWatcherAndNotify(Exception e, final Project project, final TaskOptions taskOptions) {
    ProjectTasksOptions.getInstance(project).setEnabledForTask(taskOptions.getName(), false);
    new Notification(BackgroundTaskBundle.message("inspections.group.name"),
                     BackgroundTaskBundle.message("execution.exception", taskOptions.getName()) +
                     " <a href=\"define\">Fix it</a>.",
                     e.getMessage(),
                     NotificationType.ERROR,
                     new NotificationListener.Adapter() {
                       @Override
                       protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                         final WatchersConfigurable configurable = new WatchersConfigurable(project);
                         ShowSettingsUtil.getInstance().editConfigurable(project, configurable, new Runnable() {
                           public void run() {
                             configurable.getPanel().selectTaskByName(taskOptions.getName());
                           }
                         });
                       }
                     }).notify(project);
  }

  /**
   * Clears the problems previously recorded for this file and task, then scans stderr lines with
   * the task's filters. Because createCommandLine redirects the error stream, error output
   * normally arrives in stdout. stdout is scanned too unless it is the task's output and the exit
   * code was 0. Highlighting for the file is restarted either way, so cleared problems disappear.
   */
  private void processFilters(@NotNull Project project,
                              ProcessOutput output,
                              TaskOptions taskOptions,
                              VirtualFile file,
                              @Nullable File workingDirFile) {
    getProblemsHolder().clearByInitializer(file, taskOptions.getName());
    final List<TaskProblemDescription> problems = TaskProblemFinder.findProblems(taskOptions.getOutputFilters(), output.getStderrLines());
    if (!taskOptions.isOutputFromStdout() || isBadExitCode(output)) {
      problems.addAll(TaskProblemFinder.findProblems(taskOptions.getOutputFilters(), output.getStdoutLines()));
    }
    if (!problems.isEmpty()) {
      // The working directory is turned into a virtual file only for resolving relative problem
      // paths. It is null when no directory was set.
      VirtualFile workingDir = workingDirFile == null ? null :
                               VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(workingDirFile.getPath()));
      processFilters(project, problems, taskOptions, file, workingDir);
    }
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile != null) {
      DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
    }
  }

  static boolean isBadExitCode(ProcessOutput output) {
    // Only exit code 0 counts as success here.
    return output.getExitCode() != 0;
  }

  /**
   * Groups problems by the file they point to and drops those whose file cannot be found. Each
   * group is stored with that file's PSI modification stamp, the originating file and the task
   * name, and highlighting is restarted for it. Files without PSI are skipped.
   */
  public void processFilters(@NotNull Project project,
                             List<TaskProblemDescription> problems,
                             TaskOptions taskOptions,
                             @NotNull VirtualFile file,
                             @Nullable VirtualFile workingDir) {
    Map<VirtualFile, List<TaskProblemDescription>> file2problems = new THashMap<VirtualFile, List<TaskProblemDescription>>();
    for (TaskProblemDescription problem : problems) {
      VirtualFile fileWithProblem = findFile(problem, workingDir, file);
      if (fileWithProblem != null) {
        addProblem(file2problems, fileWithProblem, problem);
      }
    }
    for (Map.Entry<VirtualFile, List<TaskProblemDescription>> entry : file2problems.entrySet()) {
      final VirtualFile currentFile = entry.getKey();
      PsiFile psiFile = PsiManager.getInstance(project).findFile(currentFile);
      if (psiFile != null) {
        getProblemsHolder().addProblems(currentFile, psiFile.getModificationStamp(), file, taskOptions.getName(), entry.getValue());
        DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
      }
    }
  }

  private static void addProblem(Map<VirtualFile, List<TaskProblemDescription>> file2problem,
                                 VirtualFile virtualFile,
                                 TaskProblemDescription problem) {
    List<TaskProblemDescription> problems = file2problem.get(virtualFile);
    if (problems == null) {
      problems = new ArrayList<TaskProblemDescription>();
      file2problem.put(virtualFile, problems);
    }
    problems.add(problem);
  }

  /**
   * A problem with no path belongs to the file the task ran for. Otherwise the path is tried
   * as-is, then relative to the working directory. Example: "src/a.ts" with working directory /p
   * is looked up as /p/src/a.ts.
   */
  private static VirtualFile findFile(TaskProblemDescription problem, @Nullable VirtualFile workingDir, VirtualFile currentFile) {
    if (StringUtil.isEmpty(problem.getPath())) {
      return currentFile;
    }

    final String path = FileUtil.toSystemIndependentName(StringUtil.notNullize(problem.getPath()));
    final VirtualFile result = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(path));
    return result != null ? result : VfsUtil.findRelativeFile(workingDir, path.split("/"));
  }

  /**
   * Returns the output file found after the refresh, or null. The URL is in the refresh-state set
   * only while the lookup and the request for the recursive asynchronous refresh happen, not until
   * that refresh completes.
   */
  @Nullable
  final VirtualFile refreshOutput(VirtualFile virtualFile,
                                  final String workingDirPath,
                                  String outputFilePath,
                                  final String watcherName) {
    outputFilePath = getOutputFilePath(virtualFile, workingDirPath, outputFilePath);
    if (outputFilePath != null) {
      String url = VfsUtilCore.pathToUrl(outputFilePath);
      myFilesInRefreshState.add(url);
      final VirtualFile outputFile = VirtualFileManager.getInstance().refreshAndFindFileByUrl(url);
      if (outputFile != null) {
        outputFile.refresh(true, true);
        // For a regular file, records the task name and, when it shares a folder with the source,
        // the source file's name. computeFilesAndTasksToPerform later reads this to skip the
        // task's own output.
        if (!outputFile.isDirectory()) {
          boolean sameParent = virtualFile.getParent() == outputFile.getParent();
          TaskUtils.saveCreatedTask(outputFile, watcherName, sameParent? virtualFile.getName() : null);
        }
      }
      myFilesInRefreshState.remove(url);
      return outputFile;
    }
    return null;
  }

  @Nullable
  static String getOutputFilePath(VirtualFile virtualFile,
                                  String workingDirPath,
                                  String outputFilePath) {
    // An absolute path is returned unchanged. A relative one is joined by TaskUtils to the working
    // directory, or to the file's parent folder when no working directory is set.
    if (!FileUtil.isAbsolute(outputFilePath)) {
      String baseFile = StringUtil.isEmpty(workingDirPath) ? virtualFile.getParent().getPath() : workingDirPath;
      outputFilePath = TaskUtils.getPathByRelativePath(baseFile, outputFilePath, "/");
    }
    return outputFilePath;
  }

  /**
   * Error output is merged into stdout. Arguments, working directory and program go through both
   * macro passes. Configured environment variables are added, with references to parent variables
   * inlined. The program must exist as given or be found on PATH, otherwise ExecutionException is
   * thrown.
   */
  @NotNull
  private static GeneralCommandLine createCommandLine(DataContext dataContext,
                                                      TaskOptions options) throws ExecutionException, Macro.ExecutionCancelledException {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.setPassParentEnvironment(options.isPassParentEnvs());
    commandLine.setRedirectErrorStream(true);

    String paramString = MacroManager.getInstance().expandMacrosInString(options.getArguments(), true, dataContext);
    String workingDir = MacroManager.getInstance().expandMacrosInString(options.getWorkingDir(), true, dataContext);
    String exePath = MacroManager.getInstance().expandMacrosInString(options.getProgram(), true, dataContext);

    Map<String, String> env = commandLine.getEnvironment();
    env.putAll(options.getEnv());
    EnvironmentVariablesComponent.inlineParentOccurrences(env);

    // User arguments are added first, so the prependAll calls below put the launcher arguments
    // ahead of them.
    commandLine.getParametersList().addParametersString(expandMacros(paramString, dataContext, false));

    String workDirExpanded = expandMacros(workingDir, dataContext, true);
    if (!StringUtil.isEmpty(workDirExpanded)) {
      commandLine.setWorkDirectory(workDirExpanded);
    }

    exePath = expandMacros(exePath, dataContext, true);
    if (exePath != null && !StringUtil.isEmpty(exePath)) {
      File exeFile = new File(exePath);
      if (!exeFile.exists()) {
        exeFile = PathEnvironmentVariableUtil.findInPath(exePath);
      }
      if (exeFile == null) {
        throw new ExecutionException(BackgroundTaskBundle.message("invalide.executable"));
      }
      String basename = exeFile.getName();

      // A macOS .app bundle is launched via "open -a bundle args". A .jar runs as "java -jar jar
      // args" using the IDE's Java home. Example: program tool.jar with arguments "x y" becomes
      // java -jar tool.jar x y.
      if (SystemInfo.isMac && exeFile.isDirectory() && basename.endsWith(".app")) {
        commandLine.setExePath("open");
        commandLine.getParametersList().prependAll("-a", exePath);
      }
      else if (StringUtil.endsWithIgnoreCase(basename, ".jar")) {
        commandLine.setExePath(getJDKExecutablePath());
        commandLine.getParametersList().prependAll("-jar", exePath);
      }
      else {
        commandLine.setExePath(exePath);
      }

      // Only a newly fixed locale is logged, which keeps repeated runs from repeating the message.
      String fixedLocale = TaskUtils.fixLocaleIfMac(commandLine, CommonDataKeys.PROJECT.getData(dataContext));
      if (fixedLocale != null && !fixedLocale.equals(myPrevFixedLocale)) {
        myPrevFixedLocale = fixedLocale;
        LOG.info("Locale fixed, LANG=" + fixedLocale);
      }
    }
    else {
      // A missing or empty program reaches runTask as ExecutionException, which turns the task off
      // and notifies the user.
      throw new ExecutionException(BackgroundTaskBundle.message("invalide.executable"));
    }
    return commandLine;
  }

  private static String getJDKExecutablePath() {
    // Builds the Java launcher path from the running IDE's Java home, not from any project SDK.
    return SystemProperties.getJavaHome() + "/bin/java";
  }
}
