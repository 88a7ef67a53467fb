/*
 * Handles Enter in the framework command-line field. When the document carries the text-field
 * marker and a real project is open, the typed text is analysed and turned into a command:
 * parameter defaults are filled in and IDE macros expanded. The command then runs as a local
 * process in a background task, and its output goes to a free console tab in a bottom tool window.
 * Invalid or inapplicable input falls through to the wrapped handler, sometimes after showing an
 * error popup. The per-project console list is created by getOrRegisterToolWindow, so that call
 * must come before the list is read.
 */
package com.jetbrains.php.framework;

import com.intellij.codeInsight.editorActions.BaseEnterHandler;
import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.event.DocumentAdapter;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.util.concurrency.Semaphore;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.sdk.PhpLocalScriptRunner;

import java.awt.Dimension;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworkEditorActionHandler extends BaseEnterHandler {
  static final String TOOL_WINDOW_ID = PhpBundle.message("framework.tool.window.name.command.line.tool.console");
  /**
   * The prefix message formatted with an empty argument; it is printed before each echoed command
   * so commands stand out in the console.
   */
  static final String COMMAND_LINE_BEGINNING = PhpBundle.message("framework.console.command.line.prefix", "");
  private static final Logger LOG = Logger.getInstance("#" + FrameworkEditorActionHandler.class.getName());
  /**
   * Milliseconds, so 60000 is the 60 s wait in the task; the timeout message shows
   * EXECUTION_TIMEOUT / 1000 = 60.
   */
  private static final int EXECUTION_TIMEOUT = 60000;
  /**
   * Project-level list of command output consoles; it is created and stored only when the tool
   * window is first registered.
   */
  static final Key<List<ConsoleViewImpl>> CONSOLE_VIEW_KEY = Key.create("CONSOLE_VIEW");
  /**
   * Tags the validation tab's content so its console can be found from the content.
   */
  public static final Key<ConsoleView> ERROR_CONSOLE_VIEW_KEY = Key.create("ERROR_CONSOLE_VIEW");
  /**
   * SimpleDateFormat is not thread-safe and this instance is shared, so every format call is
   * synchronized on it.
   */
  @NonNls private static final SimpleDateFormat FINISH_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
  @NonNls private static final String CONSOLE_HELP_ID = "reference.tool.window.command.line.tools.console";

  private final EditorActionHandler myOriginalHandler;
  /**
   * The last error popup shown, or null; cancelErrorPopup clears it on the next document edit.
   */
  private JBPopup myErrorPopup;

  public FrameworkEditorActionHandler(EditorActionHandler originalHandler) {
    myOriginalHandler = originalHandler;
  }

  @Override
  public boolean isEnabled(Editor editor, DataContext dataContext) {
    // Enter is handled here for the command field, and otherwise by the original handler if that
    // one applies.
    return isEnterEnabled(editor, dataContext) || myOriginalHandler.isEnabled(editor, dataContext);
  }

  private static boolean isEnterEnabled(Editor editor, DataContext dataContext) {
    // Only documents tagged with the text-field key belong to the command line; the default
    // project is excluded because it has no base dir to run in.
    if (editor.getDocument().getUserData(FrameworkCompletionContributor.EDITOR_TEXT_FIELD_KEY) == null) {
      return false;
    }
    Project project = LangDataKeys.PROJECT.getData(dataContext);
    return project != null && !project.isDefault();
  }

  @Override
  public void executeWriteAction(final Editor editor, final DataContext dataContext) {
    // In unit-test mode, UI and side effects are skipped: the error popup, tab selection, local
    // history, the VFS refresh and the command popup.
    final boolean isTest = ApplicationManager.getApplication().isUnitTestMode();
    if (!isEnterEnabled(editor, dataContext)) {
      executeNext(editor, dataContext);
      return;
    }

    EditorTextField editorTextField = editor.getDocument().getUserData(FrameworkCompletionContributor.EDITOR_TEXT_FIELD_KEY);
    LOG.assertTrue(editorTextField != null);
    // Any later edit of the field dismisses the error popup shown below.
    editor.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      public void documentChanged(DocumentEvent event) {
        cancelErrorPopup();
      }
    });
    final Project project = LangDataKeys.PROJECT.getData(dataContext);
    assert project != null;

    UserInputAnalyzer userInputAnalyzer = new UserInputAnalyzer(editor.getDocument().getText(), project, dataContext);
    // Not executable covers three cases: empty text (no message), invalid parameters (with
    // message), and a cancelled macro expansion (no message).
    if (!userInputAnalyzer.isExecutable) {
      if (userInputAnalyzer.myErrorMessage != null && !isTest) {
        showErrorPopup(editorTextField, userInputAnalyzer.myErrorMessage);
      }
      executeNext(editor, dataContext);
      return;
    }

    final String commandToExecute = userInputAnalyzer.myCommandToExecute;
    ToolWindow toolWindow = getOrRegisterToolWindow(project);

    ContentManager contentManager = toolWindow.getContentManager();
    // Set by getOrRegisterToolWindow when it registered the window.
    List<ConsoleViewImpl> consoleViewList = project.getUserData(CONSOLE_VIEW_KEY);
    ConsoleViewImpl availableConsoleView = null;
    assert consoleViewList != null;
    // Reuse the first console that is still alive, still present as a tab, and not running a
    // process. A command started while another runs therefore gets its own tab.
    for (ConsoleViewImpl consoleView : consoleViewList) {
      if (!Disposer.isDisposed(consoleView)
          && contentManager.getContent(consoleView.getComponent()) != null
          && !consoleView.isRunning()) {
        availableConsoleView = consoleView;
        break;
      }
    }

    // A new tab is numbered by list size; for example, the second console is titled with 2, while
    // the first tab from registration used an empty argument.
    if (availableConsoleView == null) {
      availableConsoleView = createConsoleView(project, false);
      consoleViewList.add(availableConsoleView);
      toolWindow.getContentManager()
        .addContent(new ContentImpl(availableConsoleView.getComponent(),
                                    PhpBundle.message("framework.console.tab.title.commands.output.0",
                                                      consoleViewList.size()), false));
    }
    final ConsoleViewImpl consoleView = availableConsoleView;
    if (!isTest) {
      contentManager.setSelectedContent(contentManager.getContent(consoleView.getComponent()));
    }
    consoleView.print("\n" + COMMAND_LINE_BEGINNING + commandToExecute + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    consoleView.scrollToEnd();
    if (!toolWindow.isVisible()) {
      toolWindow.show(null);
    }
    // The raw document text goes into history, before alias replacement or macro expansion, so Up
    // recalls exactly what was typed.
    FrameworkHistoryKeyListener historyKeyListener = editor.getUserData(FrameworkHistoryKeyListener.HISTORY_LISTENER_KEY);
    LOG.assertTrue(historyKeyListener != null);
    historyKeyListener.addNewExecutedCommand(editor.getDocument().getText());

    // The task is cancellable and always starts in background. Its progress thread only waits and
    // polls for cancel, while the real work runs on a pooled thread.
    Task task = new Task.Backgroundable(project, PhpBundle.message("framework.run.console.action.running.command.0", commandToExecute),
                                        true, getOptionAlwaysInBackground()) {
      @Override
      public void run(@NotNull final ProgressIndicator indicator) {
        // Taken down before the pooled runnable starts and released in its finally block, so the
        // polling loop below always ends.
        final Semaphore done = new Semaphore();
        // Filled by runCommand on the pooled thread; the polling loop reads it to kill the process
        // on cancel.
        final Ref<ProcessHandler> handlerRef = new Ref<ProcessHandler>();
        Runnable innerRunnable = new Runnable() {
          @Override
          public void run() {
            LocalHistoryAction localHistoryAction = null;
            boolean historyFinishScheduled = false;
            try {
              if (!isTest) {
                // The history action is named after the task title, so file changes made by the
                // command are grouped under it in local history.
                localHistoryAction = LocalHistory.getInstance().startAction(getTitle());
              }

              FrameworkDataService dataService = FrameworkDataService.getInstance(project);
              runCommand(commandToExecute, handlerRef, consoleView, dataService);
              consoleView.attachToProcess(handlerRef.get());
              // waitFor returns false after 60 s. The process is then destroyed and an
              // ExecutionException is thrown, which the catch below prints into the console.
              if (!handlerRef.get().waitFor(EXECUTION_TIMEOUT)) {
                LOG.warn("Process did not complete in 60s");
                handlerRef.get().destroyProcess();
                throw new ExecutionException(
                  PhpBundle.message("php.sdk.analyzer.execution.timeout", String.valueOf((EXECUTION_TIMEOUT / 1000))));
              }

              if (!isTest) {
                VirtualFile projectRoot = null;
                VirtualFile baseDir = project.getBaseDir();

                LOG.assertTrue(baseDir != null);
                // The base dir is resolved again through LocalFileSystem; a missing or invalid
                // file skips the refresh.
                VirtualFile file = LocalFileSystem.getInstance().findFileByPath(baseDir.getPath());
                if (file != null && file.isValid()) {
                  projectRoot = file;
                }

                if (projectRoot != null) {
                  Runnable afterRefreshRunnable = null;
                  if (localHistoryAction != null) {
                    final LocalHistoryAction finalLocalHistoryAction = localHistoryAction;
                    afterRefreshRunnable = new Runnable() {
                      @Override
                      public void run() {
                        finalLocalHistoryAction.finish();
                      }
                    };
                  }

                  final RefreshQueue refreshQueue = RefreshQueue.getInstance();
                  // This is an asynchronous recursive refresh. The history action is finished in
                  // its callback, after the files are reloaded, and the flag stops the finally
                  // block from finishing it early.
                  refreshQueue.refresh(true, true, afterRefreshRunnable, projectRoot);
                  historyFinishScheduled = true;
                }
              }
            }
            catch (final ExecutionException e) {
              // Console printing is posted to the UI thread because this code runs on a pooled
              // thread.
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                  consoleView.print(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);
                  consoleView.scrollToEnd();
                }
              });
            }
            finally {
              // Finish history here only when no refresh callback will do it: on error, on a
              // missing root, or when no action was started.
              if (localHistoryAction != null && !historyFinishScheduled) {
                localHistoryAction.finish();
              }
              done.up();
            }
          }
        };
        indicator.setIndeterminate(true);
        done.down();
        ApplicationManager.getApplication().executeOnPooledThread(innerRunnable);
        // Poll every 200 ms. On cancel, once a process exists, it is destroyed and the loop exits;
        // if cancel comes before the process starts, polling continues.
        while (!done.waitFor(200)) {
          if (indicator.isCanceled() && !handlerRef.isNull()) {
            handlerRef.get().destroyProcess();
            break;
          }
        }
      }
    };
    task.queue();

    // The task runs asynchronously, so the popups close right after it is queued, not after the
    // command finishes.
    FrameworkCompletionContributor.destroyInfoPopup(editor);
    if (!isTest) {
      JBPopup popup = editor.getDocument().getUserData(FrameworkRunConsoleAction.FRAMEWORK_COMMAND_POPUP_IN_DOCUMENT_KEY);
      LOG.assertTrue(popup != null);
      popup.cancel();
    }
  }

  /**
   * Splits on spaces while keeping quoted groups together and strips the enclosing quotes; for
   * example, run "a b" becomes [run, a b]. The list is mapped to an executable path and arguments,
   * and the process starts in the service working folder. The handler is published through
   * handlerRef, and a printing listener is attached when a console is given.
   */
  static void runCommand(String commandToExecute,
                                 Ref<ProcessHandler> handlerRef,
                                 @Nullable ConsoleViewImpl consoleView,
                                 final FrameworkDataService service) throws ExecutionException {
    List<String> commands = StringUtil.splitHonorQuotes(commandToExecute, ' ');
    List<String> newCommands = new ArrayList<String>(commands.size());
    for (String s : commands) {
      // Drops the first and last characters of a quoted token, so "a b" with its quotes becomes a
      // b.
      if (s.startsWith("\"")) {
        newCommands.add(s.substring(1, s.length() - 1));
      }
      else {
        newCommands.add(s);
      }
    }
    Pair<String, String[]> executeOptions = FrameworkUtils.getExePathAndCommand(newCommands);
    final Ref<Long> startTimeHandler = new Ref<Long>();
    // Captured before launch, so the reported execution time includes process start-up.
    startTimeHandler.set(System.currentTimeMillis());
    ProcessListener processListener = null;
    // Without a console nothing prints the exit code; the caller only receives the handler.
    if (consoleView != null) {
      processListener = createPrintingProcessListener(consoleView, startTimeHandler, service);
    }
    handlerRef.set(PhpLocalScriptRunner.execute(
      executeOptions.getFirst(), service.getWorkingFolder(), null, executeOptions.getSecond()));
    if (processListener != null) {
      handlerRef.get().addProcessListener(processListener);
    }
  }

  /**
   * Right-aligns the popup with the field and places it just above. For a 400 px wide field and a
   * 150x20 label, the popup's top-left is at (250, -20).
   */
  private void showErrorPopup(final EditorTextField editorTextField, final String errorText) {
    JComponent renderer = HintUtil.createErrorLabel(errorText);
    myErrorPopup = JBPopupFactory.getInstance().createComponentPopupBuilder(renderer, renderer).createPopup();
    Dimension preferredSize = renderer.getPreferredSize();
    myErrorPopup.show(
      new RelativePoint(
        editorTextField, new Point(editorTextField.getWidth() - preferredSize.width, -preferredSize.height)));
  }

  private void executeNext(Editor editor, DataContext dataContext) {
    // The original handler runs only when it is enabled for this editor and context.
    if (myOriginalHandler.isEnabled(editor, dataContext)) myOriginalHandler.execute(editor, dataContext);
  }

  /**
   * shouldStartInBackground returns true, so no modal progress dialog is shown.
   */
  private static PerformInBackgroundOption getOptionAlwaysInBackground() {
    return new PerformInBackgroundOption() {
      public boolean shouldStartInBackground() {
        return true;
      }

      public void processSentToBackground() {
      }
    };
  }

  /**
   * On termination the listener prints the exit code with an HH:mm:ss finish time, then the
   * elapsed milliseconds since start. For example, start 1000 and end 3500 print 2500 ms. The data
   * service may wrap or replace the adapter.
   */
  private static ProcessAdapter createPrintingProcessListener(final ConsoleViewImpl consoleView,
                                                              final Ref<Long> startTimeHandler,
                                                              FrameworkDataService service) {
    ProcessAdapter basicAdapter = new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        final int exitCode = event.getExitCode();
        final Date current = new Date();
        String date;
        synchronized (FINISH_TIME_FORMAT) {
          date = FINISH_TIME_FORMAT.format(current);
        }
        consoleView.print(
          PhpBundle.message("framework.process.finished.with.exit.code.0.at.1.n", exitCode, date),
          ConsoleViewContentType.NORMAL_OUTPUT);
        final long executionTime = current.getTime() - startTimeHandler.get();
        consoleView.print(
          PhpBundle.message("framework.execution.time.0.ms.n", executionTime),
          ConsoleViewContentType.NORMAL_OUTPUT);
      }
    };
    // The returned adapter, not basicAdapter, is what gets attached to the process.
    return service.patchProcessAdapter(basicAdapter, consoleView);
  }

  private void cancelErrorPopup() {
    if (myErrorPopup != null) {
      myErrorPopup.cancel();
      myErrorPopup = null;
    }
  }

  /**
   * The first call registers the bottom window, creates the first command tab, stores the console
   * list on the project, adds the validation tab and shows the window. Later calls return the
   * existing window unchanged.
   */
  public static ToolWindow getOrRegisterToolWindow(Project project) {
    ToolWindowManager manager = ToolWindowManager.getInstance(project);
    ToolWindow toolWindow;
    if (manager.getToolWindow(TOOL_WINDOW_ID) != null) {
      toolWindow = manager.getToolWindow(TOOL_WINDOW_ID);
    }
    else {
      toolWindow = manager.registerToolWindow(TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM);
      ConsoleViewImpl consoleView = createConsoleView(project, false);
      List<ConsoleViewImpl> consoleList = new ArrayList<ConsoleViewImpl>();
      consoleList.add(consoleView);
      project.putUserData(CONSOLE_VIEW_KEY, consoleList);
      toolWindow.getContentManager()
        .addContent(new ContentImpl(consoleView.getComponent(), PhpBundle.message("framework.console.tab.title.commands.output.0", ""),
                                    false));
      createAndAddValidationConsole(project, toolWindow);
      toolWindow.show(null);
    }
    return toolWindow;
  }

  /**
   * Checks registration without the side effects of getOrRegisterToolWindow.
   */
  public static boolean isRegisteredToolWindow(Project project) {
    ToolWindowManager manager = ToolWindowManager.getInstance(project);
    return manager.getToolWindow(TOOL_WINDOW_ID) != null;
  }

  /**
   * The validation console is created with the viewer flag true and tagged with
   * ERROR_CONSOLE_VIEW_KEY on its content; it is not added to the command console list.
   */
  static ConsoleViewImpl createAndAddValidationConsole(Project project, ToolWindow toolWindow) {
    ConsoleViewImpl errorConsoleView = createConsoleView(project, true);
    ContentImpl validation =
      new ContentImpl(errorConsoleView.getComponent(), PhpBundle.message("framework.console.tab.title.validation"), false);
    validation.putUserData(ERROR_CONSOLE_VIEW_KEY, errorConsoleView);
    toolWindow.getContentManager().addContent(validation);
    return errorConsoleView;
  }

  private static ConsoleViewImpl createConsoleView(Project project, boolean viewer) {
    ConsoleViewImpl consoleView = new ConsoleViewImpl(project, viewer);
    consoleView.setHelpId(CONSOLE_HELP_ID);
    return consoleView;
  }

  /**
   * Null means the user cancelled a macro prompt; UserInputAnalyzer treats it as not executable.
   */
  private static String resolveMacros(String commandWithMacros, DataContext dataContext) {
    try {
      return MacroManager.getInstance().expandMacrosInString(commandWithMacros, false, dataContext);
    }
    catch (Macro.ExecutionCancelledException e) {
      return null;
    }
  }

  /**
   * Builds the command text before macro expansion. If the command may run bare and the text is
   * not valid for it, only the invocation text and the dash-prefixed tokens after the alias are
   * kept. Otherwise the alias prefix is replaced by the invocation text. If the command has
   * macros, defaults are appended for each parameter from the provided count through the last
   * macro parameter index.
   */
  private static String getCommandWithMacrosToExecute(String userText, FrameworkCommand command) {
    if (command.canBeUsedWithoutParameters() && !FrameworkUtils.isCommandTextValid(userText, command)) {
      String result = command.getInvocationBasicText();
      if (userText.startsWith(command.getAliasedBasicText())) {
        StringBuilder sb = new StringBuilder();
        sb.append(result);
        String optionsString = userText.substring(command.getAliasedBasicText().length());
        List<String> probableOptions = StringUtil.splitHonorQuotes(optionsString, ' ');
        for (String probableOption : probableOptions) {
          // Only options survive; for alias cc, invocation cache:clear and text cc --env x, the
          // result is cache:clear --env.
          if (probableOption.startsWith("-")) sb.append(" ").append(probableOption);
        }
        return sb.toString();
      }
      return result;
    }
    // This assumes userText starts with the alias text, since exactly its length is cut off.
    userText = command.getInvocationBasicText() + userText.substring(command.getAliasedBasicText().length());
    if (!FrameworkUtils.containsMacro(command)) return userText;
    int providedParams = FrameworkUtils.getParameterNumber(
      userText.substring(command.getInvocationBasicText().length()));
    StringBuilder sb = new StringBuilder(userText.trim());
    List<FrameworkCommand.Parameter> parameters = command.getParameters();
    // For example, with 1 parameter provided and a last macro index of 2, the defaults of
    // parameters 1 and 2 are appended.
    for (int i = providedParams; i <= FrameworkUtils.lastMacroParameterIndex(command); i++) {
      sb.append(" ").append(parameters.get(i).getDefaultValue());
    }
    return sb.toString();
  }

  /**
   * All results are computed in the constructor. isExecutable is true only when a non-null command
   * string remains, and myErrorMessage is set only for text a known command rejects.
   */
  static class UserInputAnalyzer {
    public final boolean isExecutable;
    public final String myErrorMessage;
    public final String myCommandToExecute;

    public UserInputAnalyzer(String userText, Project project, DataContext dataContext) {
      FrameworkDataService dataService = FrameworkDataService.getInstance(project);
      // A null command is not an error; the raw text is then executed as typed.
      FrameworkCommand command = FrameworkUtils.findCommand(userText, dataService.getCommands(), true, false);
      if (userText.isEmpty()) {
        isExecutable = false;
        myErrorMessage = null;
        myCommandToExecute = null;
        return;
      }
      // Rejected text yields the command's error message, which the handler shows as a popup.
      if (command != null && !FrameworkUtils.isTextValid(userText, command)) {
        isExecutable = false;
        myErrorMessage = FrameworkUtils.getErrorMessage(userText, command);
        myCommandToExecute = null;
        return;
      }

      myErrorMessage = null;
      String tempCommandToExecute;
      if (command == null) {
        tempCommandToExecute = userText;
      }
      else {
        tempCommandToExecute = getCommandWithMacrosToExecute(userText, command);
      }
      myCommandToExecute = resolveMacros(tempCommandToExecute, dataContext);
      isExecutable = myCommandToExecute != null;
    }
  }
}
