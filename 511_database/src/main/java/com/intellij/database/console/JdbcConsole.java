/*
 * Binds a SQL console to one file and one database session. It builds script models from the
 * file's PSI and turns executions into console data requests sent through the session's message
 * bus. When a request starts or finishes, it tracks the current search path and can schedule
 * auto-sync introspection. Builder resolves the file and session, then hands off to
 * ScriptingDatabaseSessionClientHolder, which constructs the console, attaches it (or exchanges it
 * from an old session) and then calls afterSessionAttach. The results view is wired up through
 * getView's callback. Values touched across threads (search path, staleness flag, pending refresh,
 * cached script model) live in atomics.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.actions.AssignColorAction;
import com.intellij.database.actions.DatabaseToggleNotebookModeAction;
import com.intellij.database.actions.ProcessDbmsOutputAction;
import com.intellij.database.actions.ShowSqlParametersPanelAction;
import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.console.client.SessionClientHolder;
import com.intellij.database.console.session.DatabaseClientLogView;
import com.intellij.database.console.session.DatabaseClientLogViewBase;
import com.intellij.database.console.session.DatabaseConsoleHistoryController;
import com.intellij.database.console.session.DatabaseInEditorResults;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.DatabaseSessionViewService;
import com.intellij.database.console.session.PlanTabController;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.CrossDatabaseQueryService;
import com.intellij.database.dataSource.DataSourceFun;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.ConsoleGridDataHookUp;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DbGridDataHookUpUtil;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.SqlAffectAnalyzer;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.DatabaseEditorHelperCore;
import com.intellij.database.introspection.Impactees;
import com.intellij.database.introspection.IntrospectionTask;
import com.intellij.database.introspection.IntrospectionTasks;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.plan.ExplainPlanModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.run.ParametersHolder;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.run.audit.JdbcConsoleAuditor;
import com.intellij.database.run.session.LogView;
import com.intellij.database.run.session.StateWatcher;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.script.ScriptModelUtilCore;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.settings.QueryFileAppSettings;
import com.intellij.database.statistic.DbFusWorkspaceLogger;
import com.intellij.database.util.DataSourceUtil;
import com.intellij.database.util.DataSourceUtilKt;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.IntrospectionScopeUpdater;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.vfs.DbVFSUtils;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ide.ActivityTracker;
import com.intellij.ide.actions.ToggleToolbarAction;
import com.intellij.ide.ui.customization.CustomActionsSchema;
import com.intellij.ide.ui.customization.CustomizationUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.crossQueries.CrossChainResolutionKt;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.content.Content;
import com.intellij.util.EventDispatcher;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.xdebugger.impl.evaluate.ValueLookupManagerController;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * The constructor is private, so consoles come only from
 * ScriptingDatabaseSessionClientHolder.createClientInner, normally reached through Builder.build.
 */
public final class JdbcConsole extends AbstractQueryLanguageConsole<DatabaseConnectionPoint, DatabaseSessionClientWithFile> implements JdbcConsoleBase, SearchPathReceiver.Listener, DataRequest.TransparentModeAware {
  /**
   * Stored on a request's shared data holder by executeQueries and read back in
   * updateConsoleOnRequestFinished. This is how the planned introspection travels with the
   * request.
   */
  private static final Key<List<IntrospectionTask>> INTROSPECTION_TASKS = Key.create("INTROSPECTION_TASKS");
  /**
   * Travels with the request in the same way as INTROSPECTION_TASKS. It is only set when namespace
   * tracking is enabled for the target.
   */
  private static final Key<IntrospectionScopeUpdater> SCOPE_UPDATER = Key.create("SCOPE_UPDATER");
  /**
   * Property name shared by createToggleConsoleToolbarAction and buildHeaderComponent, so the
   * toggle and the initial header visibility read the same stored flag.
   */
  private static final String TOGGLE_CONSOLE_TOOLBAR_PROP = "Database.Console";
  /**
   * Null until the first request reports a path or a schema switch happens; written only through
   * updateSearchPath.
   */
  private final AtomicReference<SearchPath> mySearchPath = new AtomicReference<>();
  /**
   * Meaningful only in transparent mode; each real change bumps ActivityTracker so action
   * presentations refresh.
   */
  private final AtomicBoolean mySearchPathPossiblyStale = new AtomicBoolean(false);
  /**
   * TRUE when an auto-sync ran inside an open transaction. The next commit consumes it with
   * getAndSet, so the follow-up refresh runs at most once per set.
   */
  private final AtomicReference<Boolean> myScheduleRefresh = new AtomicReference<>(Boolean.FALSE);
  /**
   * Lazily filled by getScriptModel and replaced whenever the cached model reports it is no longer
   * actual.
   */
  private final AtomicReference<ScriptModel<?>> myScriptModel = new AtomicReference<>();
  private final @NotNull DatabaseSession mySession;
  private final VirtualFile myVirtualFile;
  private final EventDispatcher<SearchPathReceiver> myPathDispatcher = EventDispatcher.create(SearchPathReceiver.class);
  /**
   * Named with the qualified client title computed once in the constructor; a later file rename
   * does not change it.
   */
  private final DGDepartment.Console myDepartment;
  /**
   * Created in afterSessionAttach, so getProgressHelper returns null if called before the holder
   * finishes creating the console.
   */
  private InlineProgressHelper myProgressHelper;
  /**
   * Null when the extra-params registry flag is off; getExtraParam and requestSetExtraParam then
   * do nothing.
   */
  private final @Nullable ConnectionExtraParamsAuditor myExtraParamsAuditor;
  /**
   * Set inside getView's callback and reset to null when the console is disposed; readers check
   * for null.
   */
  private ScriptingClientDataConsumer myConsumer;
  /**
   * Volatile because notebook mode can be read from threads other than the one toggling it.
   */
  private volatile boolean myNotebookMode;

  /**
   * Goes through getView, so calling this may create and wire the view. Returns null when the view
   * is not a DatabaseClientLogView.
   */
  public LanguageConsoleView getConsoleView() {
    return getLangConsoleView(getView());
  }

  public static @NotNull Builder newConsole(@NotNull Project project) {
    return new Builder(project);
  }

  /**
   * The supplier picks the header components of open editors that already have a permanent header
   * and belong either to a valid console or to a SQL script file that is not a database virtual
   * file.
   */
  public static @NotNull ToggleToolbarAction createToggleConsoleToolbarAction(@NotNull Project project) {
    ToggleToolbarAction action = ToggleToolbarAction.createAction(
      TOGGLE_CONSOLE_TOOLBAR_PROP, 
      PropertiesComponent.getInstance(project), 
      () -> {
        return DatabaseEditorHelper.getAllOpenedEditors(project)
          .filter(it -> {
            EditorEx editor = (EditorEx)it;
            VirtualFile file = editor.getVirtualFile();
            return editor.getPermanentHeaderComponent() != null &&
                   (JdbcConsoleProviderCore.getValidConsole(project, file) != null || DbImplUtil.isSqlScriptFile(project, file) && !DbImplUtil.isDatabaseVirtualFile(file));
          })
          .map(it -> ((EditorEx)it).getComponent());
      });
    
    action.getTemplatePresentation().setText(DatabaseBundle.message("JdbcConsole.toolbar.text"));
    return action;
  }

  /**
   * An empty range returns false at once, so parameter prompting and view preparation are skipped.
   */
  public static boolean beforeExecuteRange(@NotNull JdbcConsole console, TextRange range) {
    if (range.isEmpty()) return false;
    ScriptModel<?> subModel = console.getScriptModel().subModel(range);
    return console.beforeExecuteQueries(subModel);
  }

  public static @Nullable String getQueryText(@NotNull JdbcConsole console, @NotNull Editor editor) {
    TextRange range = ScriptModelUtil.getSelectedStatementsRange(console, editor, DatabaseSettings.getDefaultExecOption());
    return getQueryText(console, range);
  }

  /**
   * Returns null for an empty range. Otherwise it collects parameters and externals from the
   * sub-model covering the range and has statementText substitute them into the selected document
   * text using the console's parameter storage.
   */
  public static @Nullable String getQueryText(@NotNull JdbcConsole console, @NotNull TextRange range) {
    if (range.isEmpty()) return null;
    ScriptModel<?> consoleSubModel = console.getScriptModel().subModel(range);
    JBIterable<? extends ScriptModel.ParamIt<?>> parameters = consoleSubModel.parameters();
    JBIterable<? extends ScriptModel.ExternalIt<?>> externals = consoleSubModel.externals();
    String selected = range.subSequence(console.getDocument().getText()).toString();
    return ScriptModelUtilCore.statementText(console.getPStorage(), parameters, externals, selected, 0);
  }

  /**
   * Also used by getView, which registers the result as an auditor and disposes it with the
   * console when it is Disposable.
   */
  public static DataAuditor createAdvancedErrorsObtainer(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return new ConsoleErrorProviderWrapper(project, dataSource);
  }

  /**
   * The session is not yet attached here; the holder attaches or exchanges it afterwards and then
   * calls afterSessionAttach. The driver-manager listener is parented to this console, so it is
   * removed on disposal. Notebook mode starts from the persisted per-file value.
   */
  private JdbcConsole(@NotNull Project project,
                      @NotNull VirtualFile file,
                      @NotNull DatabaseSession session, @NotNull DatabaseConnectionPoint connection) {
    super(project, connection, session.getMessageBus());
    myVirtualFile = file;
    mySession = session;
    myDepartment = new DGDepartment.Console(SessionsUtil.getQualifiedClientTitle(project, connection.getDataSource(), file));
    JdbcDriverManager.getDriverManager(getProject()).addModificationTrackerListener(new FilePresentationUpdater(), this);
    getMessageBus().addAuditor(new JdbcConsoleAuditor(this));
    myExtraParamsAuditor = getExtraParamAuditor();
    myNotebookMode = DatabaseToggleNotebookModeAction.isNotebookMode(getProject(), myVirtualFile);
    ProcessDbmsOutputAction.applySavedValue(this);
  }

  /**
   * Runs only after attach or exchange. Outside unit tests it calls getView for its side effect,
   * so the results view and its auditors exist before the first query.
   */
  private void afterSessionAttach() {
    myProgressHelper = new InlineProgressHelper(this);
    if (!ApplicationManager.getApplication().isUnitTestMode()) getView();
  }

  /**
   * One auditor per session: it is cached in the session's user data, so consoles that share a
   * session reuse it and add it to the message bus only once.
   */
  private ConnectionExtraParamsAuditor getExtraParamAuditor() {
    if (!Registry.is("database.connection.extra.params")) return null;

    ConnectionExtraParamsAuditor auditor = mySession.getUserData(ConnectionExtraParamsAuditor.EXTRA_PARAMS_AUDITOR_KEY);
    if (auditor != null) return auditor;
    auditor = new ConnectionExtraParamsAuditor();
    mySession.putUserData(ConnectionExtraParamsAuditor.EXTRA_PARAMS_AUDITOR_KEY, auditor);
    mySession.getMessageBus().addAuditor(auditor);
    return auditor;
  }

  /**
   * Disposes the previous model before building a new one from the current PSI file. The new model
   * is registered under this console so it is disposed with it.
   */
  private @NotNull ScriptModel<?> updateScriptModel(@Nullable ScriptModel<?> prevModel) {
    if (prevModel != null) Disposer.dispose(prevModel);
    ScriptModel<?> model = SqlPsiFacade.getInstance(getProject()).createScriptModel(getFile());
    Disposer.register(this, model);
    return model;
  }
  
  /**
   * Does nothing when notebook mode is unavailable for the file. With persist false only the
   * in-memory flag changes.
   */
  public void setNotebookMode(boolean on, boolean persist) {
    if (!DatabaseToggleNotebookModeAction.isAvailable(getProject(), getVirtualFile())) return;
    myNotebookMode = on;
    if (persist)
      DatabaseToggleNotebookModeAction.setNotebookMode(getProject(), this, on);
  }

  @Override
  public boolean isNotebookMode() {
    // Availability is re-checked on every call, so a stored true flag reads as false once the file
    // no longer qualifies.
    return DatabaseToggleNotebookModeAction.isAvailable(getProject(), getVirtualFile()) && myNotebookMode;
  }
  
  @Override
  public @Nullable Icon getIcon() {
    // Console files, or all files when the setting asks for it, show the data source icon; other
    // files keep their file-type icon.
    return DbVFSUtils.isConsoleFile(myVirtualFile) || QueryFileAppSettings.getInstance().getUseDataSourceIcon()
           ? getDataSource().getIcon()
           : myVirtualFile.getFileType().getIcon();
  }

  public @NotNull Collection<? extends DatabaseInEditorResults.Result> getEmbeddedResults(@NotNull Editor editor) {
    return myConsumer == null ? Collections.emptyList() : myConsumer.getEmbeddedResults(editor);
  }

  public @NotNull InlineProgressHelper getProgressHelper() {
    return myProgressHelper;
  }


  public int getTxIsolation() {
    return mySession.getTxIsolation();
  }

  public void setTxIsolation(int level) {
    mySession.setTxIsolation(level);
  }

  @Override
  public @NotNull Document getDocument() {
    // Throws NullPointerException when FileDocumentManager has no document for the file.
    return Objects.requireNonNull(FileDocumentManager.getInstance().getDocument(myVirtualFile));
  }

  @Override
  public @NotNull PsiFile getFile() {
    // Wrapped in a read action so callers off the UI thread can resolve the PSI file.
    return ReadAction.compute(() -> PsiUtilCore.getPsiFile(getProject(), myVirtualFile));
  }

  @Override
  public @NotNull String getTitle() {
    return SessionsUtil.getClientTitle(getVirtualFile());
  }

  @Override
  public boolean isValid() {
    return super.isValid() && isTargetValid();
  }

  @Override
  public @NotNull @NlsSafe String getDisplayName() {
    return SessionsUtil.getQualifiedClientTitle(this);
  }

  public @NotNull Language getLanguage() {
    return getFile().getLanguage();
  }

  public boolean isActive() {
    return true;
  }

  /**
   * A FILE_CLOSED trigger detaches only when the console has no view or an empty one, and its
   * session work is absent or FINISHED, so closing a file with results or a running query keeps
   * the console. Any other trigger always detaches. SESSION_SWITCH detaches without destroying the
   * view or closing the file. Console files are also closed in the editor.
   */
  public void detached(@NotNull DatabaseSessionClient.DetachTrigger trigger) {
    LogView<DatabaseSessionClientWithFile> view = DatabaseSessionViewService.getInstance().getClientViewIfAny(this);
    DatabaseSession.State state = getSession().getState();
    DatabaseSession.State.Work work = state.getWorkFor(this);
    if (trigger != DatabaseSessionClient.DetachTrigger.FILE_CLOSED || ((view == null || view.isEmpty()) &&
                                                                           (work == null || work.getState() == DatabaseSession.State.WorkState.FINISHED))) {
      VirtualFile file = getVirtualFile();
      JdbcConsoleProvider.detachConsole(getProject(), file);
      if (trigger != DatabaseSessionClient.DetachTrigger.SESSION_SWITCH) {
        DatabaseSessionViewService.getInstance().destroyView(this);
        if (DbVFSUtils.isConsoleFile(file)) {
          FileEditorManager.getInstance(getProject()).closeFile(file);
        }
      }
    }
  }

  @Override
  public boolean showOnAttention(@NotNull DataRequest.Context context) {
    // Only console requests qualify: the first query of a run or the last one. Example: with three
    // statements, index 0 returns true, index 1 (hasNext true) returns false, and index 2 (hasNext
    // false) returns true.
    ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    return request != null && (request.queryIndex == 0 || !request.hasNext);
  }

  @Override
  public boolean focusOnError(@NotNull DataRequest.Context context) {
    // Errors from console script runs and from requests owned by console grid hook-ups do not
    // steal focus; other requests do.
    return !(context.request instanceof ConsoleDataRequest) && !(context.request.owner instanceof ConsoleGridDataHookUp);
  }

  @Override
  public boolean getShowOnActivity() {
    return true;
  }

  @Override
  public @NotNull DatabaseDepartment getDepartment() {
    return myDepartment;
  }

  @Override
  public @NotNull DatabaseSession getSession() {
    return mySession;
  }

  public @NotNull PlaceInGrid getResultsPlaceInView() {
    return PlaceInGrid.center;
  }

  /**
   * The Sender lets the hook-up subscribe to search path changes of this console. The hook-up is
   * registered on the view under the given parent, so it goes away with that parent.
   */
  public GridDataHookUp<GridRow, GridColumn> createGridDataHookUp(@NotNull Disposable parent) {
    ConsoleGridDataHookUp hookUp = DbGridDataHookUpUtil.createDatabaseHookUp(getProject(), parent, getSession(), new Sender(this), 
      getDepartment(), this);
    DatabaseClientLogViewBase<DatabaseSessionClientWithFile> view = getView();
    view.registerHookUp(parent, hookUp);
    return hookUp;
  }

  @Override
  public @NotNull ScriptModel<?> getScriptModel() {
    // A fast path reads without updating. The update function re-checks the model, because another
    // thread may already have replaced a stale one between the read and the update.
    ScriptModel<?> model = myScriptModel.get();
    if (model == null || !model.isActual()) {
      return myScriptModel
        .updateAndGet(prevModel -> prevModel == null || !prevModel.isActual() ? updateScriptModel(prevModel) : prevModel);
    }
    return model;
  }

  /**
   * The receiver is dropped when parent is disposed.
   */
  public void addSearchPathReceiver(@NotNull Disposable parent, @NotNull SearchPathReceiver receiver) {
    myPathDispatcher.addListener(receiver, parent);
  }

  /**
   * Only seeds the path when none is known yet, so a path set earlier is not overwritten at
   * request start.
   */
  public void updateConsoleOnRequestStarted(@NotNull DataRequest.Context context) {
    if (mySearchPath.get() == null) {
      updateSearchPath(context.getSearchPath());
    }
  }

  @Override
  public boolean getAutoClose() {
    return false;
  }

  /**
   * Auto-sync runs only when executeQueries attached introspection tasks, the request is an
   * execution stopper, and the target is writable or the request carries the
   * side-effects-in-read-only concession. Inside an open transaction a second refresh is also
   * scheduled for the next commit.
   */
  public void updateConsoleOnRequestFinished(@NotNull DataRequest.Context context) {
    ConsoleDataRequest consoleRequest = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    List<IntrospectionTask> introspectionTasks = consoleRequest != null
                                                 ? consoleRequest.getSharedDataHolder().getUserData(INTROSPECTION_TASKS)
                                                 : null;
    boolean requestAutoSync = introspectionTasks != null &&
                              consoleRequest.isExecutionStopper() &&
                              (!getTarget().isReadOnly() || consoleRequest.concessions.contains(ExecutionConcession.SIDE_EFFECTS_IN_RO_MODE));
    // Read before any updates so the transaction state reflects the finished request.
    boolean inTransaction = context.txMarker.isTransactionInProgress();
    IntrospectionScopeUpdater scopeUpdater = consoleRequest == null ? null : consoleRequest.getSharedDataHolder().getUserData(SCOPE_UPDATER);

    if (isValid()) {
      updateSearchPath(context.getSearchPath());
    }

    updateSearchPathStaleness(context, consoleRequest);

    if (isTargetValid() && requestAutoSync) {
      LocalDataSource ds = getTarget().getDataSource();

      LoaderContext loaderContext = LoaderContext.selectTasks(getProject(), ds, introspectionTasks);
      if (scopeUpdater != null) {
        // Merges the namespace changes collected at execution time into the loader context's scope
        // before syncing.
        loaderContext.getScopeUpdater().merge(scopeUpdater);
      }
      DataSourceUtilKt.performAutoSyncTask(loaderContext, false);
      if (inTransaction) {
        myScheduleRefresh.set(Boolean.TRUE);
      }
    }
  }

  /**
   * Refreshes only on commit. Because of short-circuiting, a rollback or an invalid target leaves
   * the flag set, so a later commit still triggers the refresh.
   */
  public void updateConsoleOnTxCompleted(boolean commit) {
    if (isTargetValid() && commit && myScheduleRefresh.getAndSet(Boolean.FALSE)) {
      DataSourceUtilKt.performAutoSyncTask(preparePathBasedLoaderContext(), false);
    }
  }

  /**
   * Outside transparent mode the flag is never touched. A successful refresh or schema-switch
   * request clears it (null or false succeeded leaves it as is). Any finished execution-stopper
   * console request marks it stale.
   */
  private void updateSearchPathStaleness(@NotNull DataRequest.Context context, @Nullable ConsoleDataRequest consoleRequest) {
    if (!isTransparentModeEnabled()) return;
    if (context.request instanceof DataRequest.RefreshSearchPathRequest || context.request instanceof DataRequest.SchemaSwitchRequest) {
      if (Boolean.TRUE.equals(context.succeeded)) {
        setSearchPathPossiblyStale(false);
      }
    }
    else if (consoleRequest != null && consoleRequest.isExecutionStopper()) {
      setSearchPathPossiblyStale(true);
    }
  }

  /**
   * compareAndSet from the opposite value means the activity tracker is bumped only on a real
   * change, not on repeated sets.
   */
  private void setSearchPathPossiblyStale(boolean possiblyStale) {
    if (mySearchPathPossiblyStale.compareAndSet(!possiblyStale, possiblyStale)) {
      ActivityTracker.getInstance().inc();
    }
  }

  public boolean isSearchPathPossiblyStale() {
    return mySearchPathPossiblyStale.get();
  }

  /**
   * When this request completes, updateSearchPathStaleness sees a RefreshSearchPathRequest and
   * clears the stale flag on success.
   */
  public void refreshSearchPath() {
    getMessageBus().getDataProducer().processRequest(DataRequest.newRefreshSearchPathRequest(this));
  }

  @TestOnly
  public void setSearchPath(@Nullable SearchPath schemaPaths) {
    updateSearchPath(schemaPaths);
  }

  public @NotNull ScriptModel.PStorage getPStorage() {
    return ShowSqlParametersPanelAction.getStorage(this);
  }

  /**
   * Builds a loader context scoped to the current schema of the stored search path; the current
   * schema may be null when no path is known.
   */
  private @NotNull LoaderContext preparePathBasedLoaderContext() {
    return DataSourceUiUtil.preparePathBasedLoaderContext(getProject(), getTarget(), SearchPath.getCurrent(mySearchPath.get()));
  }

  /**
   * Skips unchanged paths (null-aware compare) and invalid consoles. The new value is stored at
   * once; the editor work is submitted as a transaction and re-reads the field, so the latest
   * value is the one persisted. That work marks the file for a search path reset, saves the path,
   * reparses the file and refreshes its editors.
   */
  private void updateSearchPath(@Nullable SearchPath schemaPaths) {
    if (!Comparing.equal(schemaPaths, mySearchPath.get()) && isValid()) {
      mySearchPath.set(schemaPaths);
      TransactionGuard.submitTransaction(this, () -> {
        VirtualFile virtualFile = getVirtualFile();
        DatabaseEditorHelperCore.RESET_SEARCH_PATH.set(virtualFile, true);
        SearchPathStorage.getInstance(getProject()).setSelectedSearchPath(virtualFile, mySearchPath.get());
        FileContentUtilCore.reparseFiles(virtualFile);
        AssignColorAction.updateFileEditors(FileEditorManagerEx.getInstanceEx(getProject()), virtualFile);
      });
    }
  }

  /**
   * Null when no search path is known yet.
   */
  public @Nullable ObjectPath getCurrentNamespace() {
    SearchPath path = getSearchPath();
    return path == null ? null : path.getCurrent();
  }

  public @Nullable SearchPath getSearchPath() {
    return mySearchPath.get();
  }

  public <T> @Nullable T getExtraParam(Key<T> key) {
    return myExtraParamsAuditor == null ? null : myExtraParamsAuditor.getExtraParameter(key);
  }

  /**
   * Silently ignored when extra params are disabled; otherwise the auditor builds the request and
   * it is queued on this console's producer.
   */
  public <T> void requestSetExtraParam(T param, Key<T> key) {
    if (myExtraParamsAuditor == null) return;
    DataRequest request = myExtraParamsAuditor.getRequestToApplyExtraParameter(param, key, this);
    getMessageBus().getDataProducer().processRequest(request);
  }

  /**
   * Goes through the holder, which disposes invalid consoles before returning the list.
   */
  public static @NotNull List<JdbcConsole> getActiveConsoles(Project project) {
    return ScriptingDatabaseSessionClientHolder.INSTANCE.getActiveClients(project);
  }

  /**
   * Prefers the console registered for the event's file and falls back to a client from the data
   * context. Either one is discarded if it is no longer valid.
   */
  public static @Nullable JdbcConsole findConsole(@NotNull AnActionEvent e) {
    VirtualFile file = findVirtualFile(e);
    JdbcConsole console = file == null ? null : JdbcConsoleProvider.getValidConsole(e.getProject(), file);
    JdbcConsole result = console != null ? console : ObjectUtils.tryCast(e.getData(SessionClientHolder.CLIENT_KEY), JdbcConsole.class);
    return result == null || !result.isValid() ? null : result;
  }

  /**
   * Tries the file editor's file, then VIRTUAL_FILE, then the PSI file's virtual file.
   */
  private static @Nullable VirtualFile findVirtualFile(@NotNull AnActionEvent e) {
    @Nullable FileEditor editor = e.getData(PlatformCoreDataKeys.FILE_EDITOR);
    VirtualFile file = editor == null ? e.getData(CommonDataKeys.VIRTUAL_FILE) : editor.getFile();
    if (file != null) return file;
    PsiFile psiFile = e.getData(CommonDataKeys.PSI_FILE);
    return psiFile == null ? null : psiFile.getVirtualFile();
  }

  @Override
  protected String getHelpID() {
    return "reference.runToolWindow.jdbcTab";
  }

  @Override
  protected boolean isViewValid() {
    // A console with no view counts as valid; only an existing but invalid view makes it invalid.
    LogView<DatabaseSessionClientWithFile> maybeView = DatabaseSessionViewService.getInstance().getClientViewIfAny(this);
    return maybeView == null || maybeView.isValid();
  }

  /**
   * Reuses the editor's permanent header when it exists, so toolbars are built once per editor.
   * Only the left group goes through customization, so user edits to the toolbar apply there. Its
   * toolbar fills the center and the right toolbar sits at the east edge. configureEditorHeader
   * runs in both cases; without a console it uses the editor's project and no file.
   */
  public static void buildHeaderComponent(final @NotNull Editor editor, final @Nullable JdbcConsole console) {
    JComponent header = editor instanceof EditorEx ? ((EditorEx)editor).getPermanentHeaderComponent() : null;
    if (header == null) {
      ActionManager actionManager = ActionManager.getInstance();
      ActionGroup leftGroup = CustomizationUtil.correctActionGroup((ActionGroup)actionManager.getAction("Console.Jdbc.Left"), 
                                                                   CustomActionsSchema.getInstance(), "Console.Jdbc.Left",
                                                                   "Console.Jdbc.Left", true);
      ActionGroup rightGroup = (ActionGroup)actionManager.getAction("Console.Jdbc.Right");

      JPanel headerComponent = new EditorHeaderComponent();
      ActionToolbar leftToolbar = 
        ActionManager.getInstance().createActionToolbar(ActionPlaces.EDITOR_TOOLBAR, leftGroup, true);

      ActionToolbar rightToolbar = 
        ActionManager.getInstance().createActionToolbar(ActionPlaces.EDITOR_TOOLBAR, rightGroup, true);
      rightToolbar.setReservePlaceAutoPopupIcon(false);

      leftToolbar.setTargetComponent(editor.getContentComponent());
      rightToolbar.setTargetComponent(editor.getContentComponent());

      headerComponent.add(leftToolbar.getComponent(), BorderLayout.CENTER);

      headerComponent.add(rightToolbar.getComponent(), BorderLayout.EAST);
      if (editor instanceof EditorEx) ((EditorEx)editor).setPermanentHeaderComponent(headerComponent);
      editor.setHeaderComponent(headerComponent);

      // Applies the stored toggle state at creation. Throws if the editor has no project.
      ToggleToolbarAction.setToolbarVisible(TOGGLE_CONSOLE_TOOLBAR_PROP, 
                                            PropertiesComponent.getInstance(Objects.requireNonNull(editor.getProject())), 
                                            JBIterable.of(headerComponent), null);
      header = headerComponent;
    }
    DatabaseEditorHelper.configureEditorHeader(console == null ? editor.getProject() : console.getProject(),
                                               console == null ? null : console.getVirtualFile(), header);
  }

  @Override
  public boolean beforeExecuteQueries(@NotNull ScriptModel<?> scriptModel) {
    if (!isValid()) return false;
    ScriptModel.PStorage storage = ShowSqlParametersPanelAction.getStorage(this);
    boolean result = ParametersHolder.beforeExecuteQueries(myVirtualFile, storage, getProject(), scriptModel);
    if (result) {
      getView().beforeExecution();
    }
    return result;
  }

  /**
   * With auto-sync on, introspection tasks are worked out before the run, while the PSI still
   * reflects the executed text. A scope updater is computed only when there are tasks and the
   * target tracks namespaces. Both values are stored even when null, and nothing is sent when no
   * request can be built.
   */
  public void executeQueries(@NotNull Editor sourceEditor, @NotNull ScriptModel<?> scriptModel, @NotNull DatabaseSettings.ExecOption execOption) {
    List<IntrospectionTask> introspectionTasks = null;
    IntrospectionScopeUpdater scopeUpdater = null;
    LocalDataSource target = getTarget().getDataSource();
    if (target.isAutoSynchronize()) {
      List<PsiElement> psiElements = scriptModel.statements().transform(ScriptModelUtilCore.TO_OBJECT).filter(PsiElement.class).toList();
      SyntaxTraverser<PsiElement> s = SyntaxTraverser.psiTraverser().withRoots(psiElements);
      introspectionTasks = determineIntrospectionTasksAfterExecution(target.getDataSource(), scriptModel, getSearchPath());
      if (introspectionTasks != null && target.shouldTrackNamespaces()) {
        scopeUpdater = DbSqlUtil.getScopeUpdater(s, getCurrentNamespace(), target.getModel());
      }
    }
    ConsoleDataRequest request = ConsoleDataRequest.newConsoleRequest(this, sourceEditor, scriptModel, execOption.newTab);
    // newConsoleRequest may decline; returning here sends nothing and stores no data.
    if (request == null) return;
    request.getSharedDataHolder().putUserData(INTROSPECTION_TASKS, introspectionTasks);
    request.getSharedDataHolder().putUserData(SCOPE_UPDATER, scopeUpdater);
    if (CrossDatabaseQueryService.isCrossDatabaseDS(target)) {
      reportWorkspaceRun(scriptModel);
    }
    getMessageBus().getDataProducer().processRequest(request);
  }

  /**
   * Logs one event for the run, plus one per data source that the statements reach across sources.
   */
  private void reportWorkspaceRun(@NotNull ScriptModel<?> scriptModel) {
    DbFusWorkspaceLogger.queryExecuted(getProject());
    var roots = scriptModel.statements().transform(ScriptModelUtilCore.TO_OBJECT).filter(PsiElement.class);
    for (DbDataSource source : CrossChainResolutionKt.crossTargetDataSources(getProject(), roots)) {
      DbFusWorkspaceLogger.crossSourceQueried(getProject(), source.getDbms());
    }
  }

  public @NotNull LocalDataSource getDataSource() {
    return getTarget().getDataSource();
  }

  /**
   * During an open transaction, a system switch whose target falls outside the current bounds asks
   * first: 0 queues a commit, 1 queues a rollback, and anything else (cancel) returns without
   * switching. Otherwise listeners are notified, the path is stored, and the switch request is
   * queued after any commit or rollback on the same producer.
   */
  public void switchSchema(@NotNull SearchPath to, boolean system) {
    if (system && getCurrentTx().isTransactionInProgress()) {
      if (JdbcUrlParserUtil.outOfBounds(getDataSource(), SearchPath.getCurrent(getSearchPath()), to.getCurrent())) {
        int res = Messages.showYesNoCancelDialog(getProject(),
                                                 DatabaseBundle.message("JdbcConsole.transaction.message"),
                                                 DatabaseBundle.message("JdbcConsole.transaction.title"), Messages.getWarningIcon());
        if (res == 0) {
          getMessageBus().getDataProducer().processRequest(DataRequest.newTxCommit(this));
        }
        else if (res == 1) {
          getMessageBus().getDataProducer().processRequest(DataRequest.newTxRollback(this));
        }
        else {
          return;
        }
      }
    }
    fireSearchPathChanged(to);
    updateSearchPath(to);
    getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(this, to, system));
  }

  /**
   * Only reparses and notifies receivers when the file is open and still valid; otherwise the
   * switch reaches no one here.
   */
  private void fireSearchPathChanged(@NotNull SearchPath to) {
    FileEditorManager manager = FileEditorManager.getInstance(getProject());
    if (manager.isFileOpen(myVirtualFile) && myVirtualFile.isValid()) {
      FileContentUtilCore.reparseFiles(myVirtualFile);
      myPathDispatcher.getMulticaster().receive(to);
    }
  }

  @Override
  public @NotNull DataRequest.TxMarker getCurrentTx() {
    return mySession.getCurrentTx();
  }

  @Override
  public void setAutoCommit(boolean on) {
    mySession.setAutoCommit(on);
  }

  @Override
  public boolean isTransparentModeEnabled() {
    return mySession.isTransparentModeEnabled();
  }

  @Override
  public void setTransparentModeEnabled(boolean on) {
    mySession.setTransparentModeEnabled(on);
  }

  public @Nullable RunnerLayoutUi getUi() {
    LogView<DatabaseSessionClientWithFile> view = DatabaseSessionViewService.getInstance().getClientViewIfAny(this);
    return view == null ? null : view.getUi();
  }

  /**
   * Flattens the contents of every runner UI the consumer owns. Returns an empty list before the
   * view is wired or after disposal.
   */
  public @NotNull List<Content> getContents() {
    if (myConsumer == null) return Collections.emptyList();
    Collection<RunnerLayoutUi> uis = myConsumer.getUis();
    return ContainerUtil.flatMap(uis, ui -> Arrays.asList(ui.getContents()));
  }

  /**
   * Each call builds a new controller over the current view, which may be created by this call.
   */
  public void showPlan(@NotNull ExplainPlanModel result) {
    PlanTabController planController = new PlanTabController(getView());
    planController.show(result);
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Override
  public @NotNull DatabaseClientLogViewBase<DatabaseSessionClientWithFile> getView() {
    // The callback installs the results consumer and a history controller on the view, both tied
    // to this console's lifetime. It also registers the advanced error obtainer as an auditor,
    // disposing it with the console when it is Disposable, and creates a client state watcher. The
    // cast assumes the view is a DatabaseClientLogView.
    return DatabaseSessionViewService.getInstance().getClientView(this, logView -> {
      myConsumer = ScriptingClientDataConsumer.install(getProject(), this, ((DatabaseClientLogView)logView).getResultsPlaceChooser());
      DatabaseConsoleHistoryController controller = new DatabaseConsoleHistoryController(getDataSource(), getLangConsoleView(logView), this);
      controller.install();
      Disposer.register(JdbcConsole.this, controller);
      Disposer.register(JdbcConsole.this, () -> myConsumer = null);
      DataAuditor obtainer = createAdvancedErrorsObtainer(getProject(), getDataSource());
      if (obtainer instanceof Disposable) {
        Disposer.register(JdbcConsole.this, (Disposable)obtainer);
      }
      getMessageBus().addAuditor(obtainer);
      new StateWatcher.ClientWatcher(this);
      return Unit.INSTANCE;
    });
  }

  /**
   * Returns null for view types other than DatabaseClientLogView, and getConsoleView passes that
   * null on.
   */
  private static @Nullable LanguageConsoleView getLangConsoleView(DatabaseClientLogViewBase<DatabaseSessionClientWithFile> view) {
    return view instanceof DatabaseClientLogView ? ((DatabaseClientLogView)view).getConsoleView() : null;
  }

  @Override
  public boolean isIdle() {
    return mySession.isIdle();
  }

  public boolean cleanup() {
    return false;
  }

  /**
   * Checks the local data source against the project's DbPsiFacade; used to guard auto-sync so a
   * removed data source is not introspected.
   */
  private boolean isTargetValid() {
    return DataSourceUtil.isDataSourceValid(DbPsiFacade.getInstance(getProject()), getDataSource());
  }

  /**
   * Returns null for a script with no PSI statements. A DBMS affect analyzer takes priority: if it
   * finds affected objects, the result is a refresh of just those objects. Only without an
   * analyzer is the dialect used, giving a path-based refresh of the current schema when any
   * element triggers introspection. The result is null or a single-element list.
   */
  private static @Nullable List<IntrospectionTask> determineIntrospectionTasksAfterExecution(@NotNull LocalDataSource dataSource,
                                                                                             @NotNull ScriptModel<?> scriptModel,
                                                                                             @Nullable SearchPath searchPath) {

    List<PsiElement> script = scriptModel.statements().transform(ScriptModelUtilCore.TO_OBJECT).filter(PsiElement.class).toList();
    if (script.isEmpty()) return null;
    Dbms dbms = dataSource.getDbms();
    SqlAffectAnalyzer analyzer = SqlAffectAnalyzer.getEP().forDbms(dbms);
    DatabaseDialect dialect = DatabaseDialect.EP.forDbms(dbms);
    IntrospectionTask task = null;
    if (analyzer != null) {
      Impactees impactees = analyzer.determineAffectedObjects(dataSource, script, searchPath);
      if (impactees.hasObjects()) {
        task = IntrospectionTasks.prepareRefreshAffectedObjectsTask(dataSource.getUniqueId(), impactees);
      }
    }
    else if (dialect != null) {
      boolean needsRefresh =
        SyntaxTraverser.psiTraverser().withRoots(script).filter(element -> dialect.triggersIntrospection(element)).traverse().isNotEmpty();
      if (needsRefresh) {
        task = DataSourceFun.preparePathBasedIntrospectionTask(dataSource, SearchPath.getCurrent(searchPath));
      }
    }
    return task == null ? null : Collections.singletonList(task);
  }

  @Override
  public String toString() {
    return "JdbcConsole{" +
           "title=" + getTitle() +
           '}';
  }

  /**
   * The consumer receives each Throwable found for the given SQL on the connection, resolved
   * against the optional search path.
   */
  public interface RawErrorsObtainer extends DataAuditor, Disposable {
    void obtainErrors(@NotNull String sql, @NotNull DatabaseConnection connection, @Nullable SearchPath searchPath, @NotNull Consumer<Throwable> consumer);
  }

  /**
   * Keeps a per-project list of consoles in project user data and creates consoles from
   * Parameters.
   */
  public static class ScriptingDatabaseSessionClientHolder
    extends SessionClientHolder<JdbcConsole, ScriptingDatabaseSessionClientHolder.Parameters> {

    public static final ScriptingDatabaseSessionClientHolder INSTANCE = new ScriptingDatabaseSessionClientHolder();
    private static final Key<List<JdbcConsole>> DATABASE_CONSOLE_LIST = Key.create("DATABASE_CONSOLE_LIST");

    /**
     * old non-null means the new console takes over from that session through exchange instead of
     * a plain attach.
     */
    static class Parameters extends SessionClientHolder.Parameters {
      final @NotNull DatabaseConnectionPoint connectionPoint;
      final @NotNull VirtualFile virtualFile;
      final @Nullable DatabaseSession old;

      Parameters(@NotNull Project project,
                 @NotNull VirtualFile virtualFile,
                 @NotNull DatabaseSession session,
                 @NotNull DatabaseConnectionPoint connectionPoint,
                 @Nullable DatabaseSession old) {
        super(project, session);
        this.virtualFile = virtualFile;
        this.connectionPoint = connectionPoint;
        this.old = old;
      }
    }

    protected ScriptingDatabaseSessionClientHolder() {
      super(JdbcConsole.class);
    }

    @Override
    protected @NotNull JdbcConsole createClientInner(@NotNull Parameters parameters) {
      JdbcConsole console = new JdbcConsole(parameters.project, parameters.virtualFile, parameters.session, parameters.connectionPoint);
      if (parameters.old == null) {
        parameters.session.attach(console);
      }
      else {
        parameters.old.exchange(console, parameters.session);
      }
      console.afterSessionAttach();
      return console;
    }

    /**
     * Works on the live list. Disposing an invalid console runs the removal callback added in
     * register, so registered invalid consoles drop out of the returned list.
     */
    protected @NotNull List<JdbcConsole> getActiveClients(@NotNull Project project) {
      List<JdbcConsole> data = getMutableConsolesList(project);
      List<JdbcConsole> invalid = ContainerUtil.filter(data, it -> !it.isValid());
      for (JdbcConsole console : invalid) {
        Disposer.dispose(console);
      }
      return data;
    }

    @Override
    protected void register(@NotNull Project project, @NotNull JdbcConsole console) {
      getMutableConsolesList(project).add(console);
      Disposer.register(console, () -> getMutableConsolesList(project).remove(console));
    }

    /**
     * Created lazily as a lock-free copy-on-write list, so iterating while consoles are added or
     * removed does not throw.
     */
    private static @NotNull List<JdbcConsole> getMutableConsolesList(@NotNull Project project) {
      List<JdbcConsole> data = project.getUserData(DATABASE_CONSOLE_LIST);
      if (data == null) {
        project.putUserData(DATABASE_CONSOLE_LIST, data = ContainerUtil.createLockFreeCopyOnWriteList());
      }
      return data;
    }
  }

  /**
   * All settings are optional; build fills in the file and session when they are missing.
   */
  public static class Builder {
    private final Project myProject;
    private VirtualFile myVirtualFile;
    private DatabaseConnectionPoint myConnectionPoint;
    private DatabaseSession mySession;
    private DatabaseSession myOldSession;

    public Builder(@NotNull Project project) {
      myProject = project;
    }

    public Builder forFile(VirtualFile file) {
      myVirtualFile = file;
      return this;
    }

    public Builder useSession(DatabaseSession session) {
      mySession = session;
      return this;
    }

    public Builder insteadOf(DatabaseSession old) {
      myOldSession = old;
      return this;
    }

    public Builder fromDataSource(LocalDataSource info) {
      myConnectionPoint = info;
      return this;
    }

    /**
     * A DasDataSource is turned into its local data source before use.
     */
    public Builder fromDataSource(DasDataSource info) {
      myConnectionPoint = DbImplUtil.getLocalDataSource(info);
      return this;
    }

    public Builder fromDataSource(DatabaseConnectionPoint info) {
      myConnectionPoint = info;
      return this;
    }

    /**
     * Without a file, the connection point's console file is used. It asserts that a file was
     * found and that no active console already owns it. Without a session, one is taken from the
     * session manager, titled after the file.
     */
    public @NotNull JdbcConsole build() {
      ValueLookupManagerController.getInstance(myProject).startListening();
      VirtualFile file = myVirtualFile == null && myConnectionPoint != null ? 
                         DatabaseEditorHelper.getConsoleVirtualFile(myConnectionPoint.getDataSource()) : 
                         myVirtualFile;
      LOG.assertTrue(file != null, "Console file is not available");
      JdbcConsole existing = JBIterable.from(getActiveConsoles(myProject)).find(c -> c.getVirtualFile().equals(file));
      LOG.assertTrue(existing == null, "Console already created for " + file.getName());
      DatabaseSession session = mySession == null ? DatabaseSessionManager.getSession(myProject,
                                                                                      myConnectionPoint,
                                                                                      SessionsUtil.getSessionTitle(file))
                                                  : mySession;

      return ScriptingDatabaseSessionClientHolder.INSTANCE.createClient(new ScriptingDatabaseSessionClientHolder.Parameters(myProject, file,
                                                                                                                           session, myConnectionPoint,
                                                                                                                           myOldSession));
    }
  }

  /**
   * Driver manager modification events refresh the file's tab presentation, for example its title
   * or icon.
   */
  private class FilePresentationUpdater implements ModificationTrackerListener<JdbcDriverManager> {
    @Override
    public void modificationCountChanged(@NotNull JdbcDriverManager source) {
      FileEditorManagerEx.getInstanceEx(getProject()).updateFilePresentation(myVirtualFile);
    }
  }

  /**
   * Adapts the console to SearchPathSender for grid hook-ups.
   */
  private static class Sender implements SearchPathSender {
    private final JdbcConsole myConsole;

    Sender(@NotNull JdbcConsole console) {
      myConsole = console;
    }

    /**
     * The receiver is its own disposal parent, so its subscription ends when the receiver is
     * disposed.
     */
    public void subscribe(@NotNull SearchPathReceiver receiver) {
      myConsole.addSearchPathReceiver(receiver, receiver);
    }
  }

}
