/*
 * Provides IDE actions for database transactions: commit, rollback, switching transaction mode and
 * isolation level, and toolbar preference widgets. The base action resolves a request owner from
 * the event and hands `update` and `actionPerformed` to subclasses only when an owner exists and
 * the DBMS supports transactions. Mode and isolation changes go through `performTxSettingsAction`,
 * which ends any grid edit, runs the change only when the owner holds no current transaction and
 * its session is idle, and reports the outcome through the data auditor. Commit and rollback send
 * transaction requests to the owner's message-bus data producer; the grid variants first submit or
 * revert pending grid changes and send the request only after that preparation is done.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.connection.throwable.info.SimpleErrorInfo;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.SessionClientHolder;
import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataGridUtilCore;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridDataRequest;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.GridUtil;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.model.DasObject;
import com.intellij.database.run.session.Session;
import com.intellij.database.run.ui.ConsoleTxModeSelector;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.database.run.ui.TxIsolationSelector;
import com.intellij.database.run.ui.TxSettingsPopupKt;
import com.intellij.database.util.DataSourceUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbeTierUtil;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.roots.ui.configuration.actions.AlignedIconWithTextAction;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses implement the owner-taking `update` and `actionPerformed`. The event-level overrides
 * here resolve that owner and filter out DBMSs without transaction support.
 */
public abstract class TransactionAction extends DumbAwareAction implements GridAction {
  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    DataRequest.OwnerEx owner = getRequestOwner(e);
    // A grid in the context supplies the DBMS even when `owner` is null, which happens for a
    // non-editable grid.
    Dbms family = grid != null ? DataGridUtil.getDbms(grid) : getDbms(owner);
    if (owner != null && family != null && DataSourceUtil.isTransactionsSupported(family)) {
      update(owner, e);
    } else {
      // Fallback for a missing owner or unsupported DBMS: the action stays visible but disabled
      // over a grid showing a database table, e.g. a read-only table grid, and is hidden
      // otherwise.
      e.getPresentation().setVisible(grid != null && DataGridUtilCore.getDatabaseTable(grid) != null && DataSourceUtil.isTransactionsSupported(family));
      e.getPresentation().setEnabled(false);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    // A null owner, such as from a non-editable grid or an invalid session client, makes the
    // action a no-op.
    if (owner == null) return;

    actionPerformed(owner, e);
  }

  public static @Nullable Dbms getDbms(@Nullable DataRequest.Owner owner) {
    return DbImplUtil.getDbms(owner);
  }

  /**
   * If the cell editor refuses to stop, for example on a value it cannot accept, the edit is
   * cancelled, so no editor stays open while the transaction step proceeds.
   */
  private static void stopEditingIfNecessary(@NotNull AnActionEvent e) {
    DataGrid dataGrid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    if (dataGrid != null) {
      if (!dataGrid.stopEditing()) {
        dataGrid.cancelEditing();
      }
    }
  }

  /**
   * Only grid hook-ups expose a table; other owners yield null, so isolation support is then
   * checked without a table.
   */
  private static @Nullable DasObject getTable(@NotNull DataRequest.OwnerEx owner) {
    return owner instanceof DatabaseGridDataHookUp ? ((DatabaseGridDataHookUp)owner).getDatabaseTable() : null;
  }

  /**
   * The isolation is applied only when the owner implements `TxIsolationOwner`; the ok or fail
   * message still depends solely on `canPerformTxSettingsAction`.
   */
  private static void switchIsolationLevel(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner, @NotNull TxIsolation isolation) {
    String okMessage = DatabaseBundle.message("notification.content.transaction.isolation.level.switched.to", StringUtil.toLowerCase(isolation.getName()));
    String failMessage = DatabaseBundle.message("notification.content.transaction.isolation.level.can.not.be.switched");

    performTxSettingsAction(e, owner, okMessage, failMessage, () -> {
      if (owner instanceof DataRequest.TxIsolationOwner) {
        ((DataRequest.TxIsolationOwner)owner).setTxIsolation(isolation.getIsolation());
      }
    });
  }

  /**
   * Precedence is auto-commit first, then transparent, then manual. An owner in `AUTO_COMMIT`
   * reports Auto even if transparent mode is enabled on it.
   */
  private static @NotNull ConsoleTxMode resolveTxMode(@NotNull DataRequest.OwnerEx owner) {
    if (owner.getCurrentTx() == DataRequest.AUTO_COMMIT) {
      return TxMode.Auto.INSTANCE;
    }
    else if (owner instanceof DataRequest.TransparentModeAware && ((DataRequest.TransparentModeAware)owner).isTransparentModeEnabled()) {
      return ConsoleTxMode.Transparent.INSTANCE;
    }
    return TxMode.Manual.INSTANCE;
  }

  private static void selectTxMode(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner, @NotNull ConsoleTxMode mode) {
    String okMessage = DatabaseBundle.message("notification.content.transaction.mode.on", mode.getDisplayName());
    String failMessage = DatabaseBundle.message("notification.content.transaction.mode.can.not.be.changed");

    performTxSettingsAction(e, owner, okMessage, failMessage, () -> {
      // Both flags come from the chosen mode; the transparent flag is written only to owners that
      // support it.
      owner.setAutoCommit(mode.getAutoCommit());

      if (owner instanceof DataRequest.TransparentModeAware) {
        ((DataRequest.TransparentModeAware)owner).setTransparentModeEnabled(mode.getTransparent());
      }
    });
  }

  /**
   * Shared path for settings changes. Editing is stopped first, the permission check decides
   * between running `action` and reporting `okMessage`, or reporting only `failMessage` as an
   * error.
   */
  private static void performTxSettingsAction(
    @NotNull AnActionEvent e,
    @NotNull DataRequest.OwnerEx owner,
    @NlsSafe @NotNull String okMessage,
    @NlsSafe @NotNull String failMessage,
    @NotNull Runnable action
  ) {
    stopEditingIfNecessary(e);

    DataAuditor auditor = DataBus.shortCircuit(owner.getMessageBus()).getDataAuditor();
    // The context carries only the owner, with a null second argument and an empty string, and
    // serves just to address the auditor messages.
    DataRequest.Context context = DataRequest.newContext(owner, null, "");

    if (canPerformTxSettingsAction(owner)) {
      action.run();
      auditor.print(context, okMessage);
    }
    else {
      auditor.error(context, SimpleErrorInfo.create(failMessage));
    }
  }

  /**
   * Called only with a non-null owner. `update` runs first and only after the transaction-support
   * check has passed.
   */
  protected abstract void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e);

  protected abstract void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e);

  /**
   * Sources are tried in a fixed order and the first present one decides. A grid in the context
   * always wins, even when non-editable (giving null), and an invalid visible client gives null
   * without falling through to the session key.
   */
  private static @Nullable DataRequest.OwnerEx getRequestOwner(@NotNull AnActionEvent e) {
    DataGrid dataGrid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    if (dataGrid != null) {
      return dataGrid.isEditable() ? DataGridUtil.getDataBusHookUp(dataGrid) : null;
    }

    JdbcConsole console = JdbcConsole.findConsole(e);
    if (console != null) return console;

    VisibleDatabaseSessionClient client = ObjectUtils.tryCast(e.getData(SessionClientHolder.CLIENT_KEY), VisibleDatabaseSessionClient.class);
    if (client != null) {
      return client.isValid() ? client : null;
    }

    // Last resort: the session from the context, or null when it is absent or not a
    // `DatabaseSession`.
    return ObjectUtils.tryCast(e.getData(Session.SESSION_KEY), DatabaseSession.class);
  }

  private static @Nullable DataRequest.TxIsolationOwner getTxIsolationOwner(@NotNull AnActionEvent e) {
    return ObjectUtils.tryCast(getRequestOwner(e), DataRequest.TxIsolationOwner.class);
  }

  /**
   * Owners that are neither a session nor a session client, such as grid hook-ups, have no
   * session, so settings changes are never permitted for them.
   */
  private static @Nullable DatabaseSession getSession(@NotNull DataRequest.OwnerEx owner) {
    if (owner instanceof DatabaseSession) return (DatabaseSession)owner;
    if (owner instanceof DatabaseSessionClient) return (DatabaseSession)((DatabaseSessionClient)owner).getSession();
    return null;
  }

  /**
   * Returns the component stored in the presentation by `CustomComponentAction`, or null when the
   * action is shown without one, for example in a menu.
   */
  private static @Nullable JComponent getComponent(AnActionEvent e) {
    return (JComponent)e.getPresentation().getClientProperty(CustomComponentAction.COMPONENT_KEY);
  }

  /**
   * Settings may change only outside a transaction held by this owner or its children, and only
   * while a session exists and is idle. For example, a console with an open transaction it owns
   * gets false even when idle.
   */
  private static boolean canPerformTxSettingsAction(@NotNull DataRequest.OwnerEx owner) {
    if (canOwnTx(owner)) return false;
    DatabaseSession session = getSession(owner);
    return session != null && session.isIdle();
  }

  /**
   * Returns true if a transaction may potentially be changed or reverted. Should be more permissive comparing to {@link #canOwnTx}, since
   * the lack of an owner can be handled as well.
   */
  private static boolean canChangeTx(@NotNull DataRequest.OwnerEx owner) {
    // An ownerless transaction counts as changeable; otherwise this falls back to the stricter
    // ownership check.
    var tx = owner.getCurrentTx();
    var txOwner = tx.getOwner();
    return txOwner == null || canOwnTx(owner);
  }

  /**
   * Returns true if the current transaction belongs to the given owner or to one of its children.
   * See {@link #canChangeTx} for the more permissive check.
   */
  private static boolean canOwnTx(@NotNull DataRequest.OwnerEx owner) {
    var tx = owner.getCurrentTx();
    var txOwner = tx.getOwner();
    //noinspection ConstantValue,deprecation
    if (Registry.is("database.console.tx.skip.ownership.checks.in.actions.update")) {
      return tx.isTransactionInProgress();
    }
    else {
      // The `IN_PROGRESS` sentinel is treated as owned by any owner, so commit and rollback stay
      // enabled for it.
      return txOwner == owner
             || txOwner instanceof DataRequest.OwnerEx && ((DataRequest.OwnerEx)txOwner).isChildOf(owner)
             || tx == DataRequest.IN_PROGRESS;
    }
  }

  /**
   * A popup group holding one checkbox action per `TxIsolation` value, built once in the
   * constructor; each child decides its own visibility.
   */
  public static class ChangeIsolationLevelActionGroup extends DefaultActionGroup implements DumbAware {
    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      return ActionUpdateThread.BGT;
    }

    public ChangeIsolationLevelActionGroup() {
      setPopup(true);
      for (TxIsolation isolation : TxIsolation.values()) {
        add(new IsolationLevelAction(isolation));
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      Dbms family = getDbms(owner);
      // The group needs isolation levels for the DBMS as a whole; per-level support is checked
      // again in each child.
      boolean visible = owner != null &&
                        family != null &&
                        DataSourceUtil.isTransactionsSupported(family) &&
                        TxIsolation.levelsSupported(family);
      e.getPresentation().setVisible(visible);
      // The group shows during a transaction but stays disabled until `canPerformTxSettingsAction`
      // allows a change.
      e.getPresentation().setEnabled(visible && canPerformTxSettingsAction(owner));

      if (visible && e.isFromContextMenu()) {
        // In context menus the group text names the current level, taken from the owner's raw
        // isolation via `TxIsolation.of`.
        e.getPresentation().setText(DatabaseBundle.messagePointer("action.tx.isolation.text", TxIsolation.of(owner.getTxIsolation()).getName()));
      }
    }

  }

  /**
   * A checkbox for one isolation level, checked when the owner's current isolation equals this
   * level.
   */
  private static final class IsolationLevelAction extends CheckboxAction implements DumbAware {
    private final TxIsolation myIsolation;

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      return ActionUpdateThread.BGT;
    }

    private IsolationLevelAction(@NotNull TxIsolation isolation) {
      super(isolation.getName(), StringUtil.removeHtmlTags(isolation.getDescription()), null);
      myIsolation = isolation;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      Dbms family = getDbms(owner);
      boolean visible =
        owner != null &&
        family != null &&
        myIsolation.isSupported(family, getTable(owner));
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canPerformTxSettingsAction(owner));

      // `CheckboxAction.update` sets the checked state from `isSelected`, so it runs after
      // visibility and enablement are set.
      super.update(e);
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      return owner != null && owner.getTxIsolation() == myIsolation.getIsolation();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      // Unchecking does nothing; only selecting a level triggers a switch.
      if (state && owner != null) {
        switchIsolationLevel(e, owner, myIsolation);
      }
    }
  }

  /**
   * The toolbar or menu entry that shows the current transaction mode and opens a combined mode
   * and isolation popup. `getOwner` supplies the owner the popup is built for.
   */
  public static class TxSettingsActionGroup extends CustomActionGroupWithPopup<DataRequest.OwnerEx> {
    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      return ActionUpdateThread.BGT;
    }

    @Override
    protected @Nullable DataRequest.OwnerEx getOwner(@NotNull AnActionEvent e) {
      return getRequestOwner(e);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      Presentation presentation = e.getPresentation();

      DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
      Dbms family = grid != null ? DataGridUtil.getDbms(grid) : getDbms(owner);
      // An unknown DBMS counts as supporting transactions here, unlike the base action's check.
      boolean isTransactionsSupported = family == null || DataSourceUtil.isTransactionsSupported(family);
      boolean visible = isTransactionsSupported && owner != null && canChangeTx(owner);
      // `enabled` is computed before the fallback below, so a grid without a request owner is
      // shown disabled.
      boolean enabled = visible && canPerformTxSettingsAction(owner);

      // Here `owner` becomes the hook-up only for display. The action is then visible when the
      // grid shows a database table, and its text reflects that hook-up's mode.
      if (owner == null) {
        // grid might be empty, so to display a disabled action, we only need DataBusHookUp, and we do not restrict ourselves to modifiable
        //  or connectable or autocommit grids
        owner = DataGridUtil.getDataBusHookUp(grid);
        visible = isTransactionsSupported && owner != null && DataGridUtilCore.getDatabaseTable(grid) != null;
      }

      presentation.setVisible(visible);
      if (!visible) return;

      presentation.setEnabled(enabled);
      String mode = resolveTxMode(owner).getDisplayName();

      // Toolbars and menus use different message keys for the same mode name.
      String text = e.isFromActionToolbar()
                    ? DatabaseBundle.message("action.tx.text", mode)
                    : DatabaseBundle.message("action.tx.mode.text", mode);
      presentation.setText(text);

      DbeTierUtil.hideInFreeTier(e);
    }

    @Override
    protected @NotNull JBPopup getPopup(@NotNull DataRequest.OwnerEx owner, @NotNull DataContext context) {
      DataRequest.TxIsolationOwner txOwner = ObjectUtils.tryCast(owner, DataRequest.TxIsolationOwner.class);
      // The popup requires an isolation-capable owner and throws `NullPointerException` for any
      // other owner.
      Objects.requireNonNull(txOwner);

      // Both selectors read live state from the owner on each call, so the popup shows the
      // settings current when it is queried.
      ConsoleTxModeSelector modeSelector = new ConsoleTxModeSelector() {
        @Override
        public @NotNull ConsoleTxMode getSelected() {
          return resolveTxMode(owner);
        }

        @Override
        public void select(@NotNull ConsoleTxMode mode, AnActionEvent e) {
          // Selection goes through the same permission check and auditor messages as the other
          // settings changes; a null event here throws.
          selectTxMode(Objects.requireNonNull(e), owner, mode);
        }
      };
      TxIsolationSelector isolationSelector = new TxIsolationSelector() {
        @Override
        public @NotNull TxIsolation getSelected() {
          return TxIsolation.of(txOwner.getTxIsolation());
        }

        @Override
        public void select(@NotNull TxIsolation isolation, AnActionEvent e) {
          switchIsolationLevel(Objects.requireNonNull(e), txOwner, isolation);
        }
      };

      List<TxIsolation> levels = getAvailableLevels(txOwner, getDbms(owner), getTable(owner));
      // The transparent mode is offered only for owners that support it and only when the registry
      // flag is on.
      boolean showTransparent = owner instanceof DataRequest.TransparentModeAware && Registry.is("database.console.tx.transparent");

      return TxSettingsPopupKt.createTxModeWithIsolationPopup(modeSelector, TxModes.consoleTxModes(showTransparent), isolationSelector, levels)
        .build(context);
    }

    /**
     * Returns the levels the DBMS supports for the table, or an empty list when the owner or DBMS
     * is missing or the DBMS has no isolation levels. The popup then lists no levels.
     */
    private static @NotNull List<TxIsolation> getAvailableLevels(
      @Nullable DataRequest.TxIsolationOwner owner,
      @Nullable Dbms id,
      @Nullable DasObject table
    ) {
      return id != null && owner != null && TxIsolation.levelsSupported(id)
             ? ContainerUtil.filter(TxIsolation.values(), level -> level.isSupported(id, table))
             : ContainerUtil.emptyList();
    }
  }

  /**
   * Base for commit and rollback outside grids: hidden in a grid context and in auto-commit,
   * otherwise visible and enabled only when the owner holds the current transaction.
   */
  private static abstract class NonGridTxAction extends TransactionAction {
    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      updateInner(owner, e);
      DbeTierUtil.adjustPaidTier(e);
    }

    private static void updateInner(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      Presentation p = e.getPresentation();
      // Grids are served by the grid variants, so these actions hide there to avoid duplicate
      // entries.
      boolean isGrid = GridUtil.getDataGrid(e.getDataContext()) != null;
      if (isGrid) {
        p.setEnabledAndVisible(false);
        return;
      }
      boolean auto = owner.getCurrentTx() == DataRequest.AUTO_COMMIT;
      if (auto) {
        p.setEnabledAndVisible(false);
        return;
      }
      p.setVisible(true);
      p.setEnabled(canOwnTx(owner));
    }
  }

  static final class CommitAction extends NonGridTxAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      // An open cell edit is finished or cancelled before the commit request is sent.
      stopEditingIfNecessary(e);
      GridDataRequest request = DataRequest.newTxCommit(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  static final class RollbackAction extends NonGridTxAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      GridDataRequest request = DataRequest.newTxRollback(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Submits pending grid changes, then commits once the submit callback is done.
   */
  static final class SubmitAndCommitAction extends GridTransactionAction {
    @Override
    @NotNull ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid) {
      ActionCallback callback = SubmitMutations.submitChangesIfExists(e);
      return callback;
    }

    @Override
    boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner) {
      // if a user has not opened a transaction for a fresh data source
      boolean notHasTransaction = owner.getCurrentTx() == DataRequest.START_NEW;
      boolean areThereChanges = SubmitMutations.hasChangesToSubmit(e);
      return notHasTransaction && areThereChanges;
    }

    @Override
    protected void performTxAction(@NotNull DataRequest.OwnerEx owner) {
      GridDataRequest request = DataRequest.newTxCommit(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Discards pending grid changes, then rolls back. `prepareGrid` reverts synchronously and always
   * returns `DONE`, so the rollback follows immediately.
   */
  static final class RevertAndRollbackAction extends GridTransactionAction {
    @Override
    @NotNull ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid) {
      GridDataSupport support = grid.getDataSupport();
      if (!support.hasPendingChanges()) return ActionCallback.DONE;

      // The revert covers every row and column index of the database-data model, not just a
      // selection.
      GridModel<GridRow, GridColumn> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
      ModelIndexSet<GridRow> rows = model.getRowIndices();
      ModelIndexSet<GridColumn> columns = model.getColumnIndices();
      support.revert(rows, columns);
      return ActionCallback.DONE;
    }

    @Override
    boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner) {
      // Without an owned transaction there is nothing to roll back, so this action needs
      // `canOwnTx`.
      return false;
    }

    @Override
    protected void performTxAction(@NotNull DataRequest.OwnerEx owner) {
      GridDataRequest request = DataRequest.newTxRollback(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Template for grid transaction actions: `prepareGrid` runs on the grid, then `performTxAction`
   * sends the request.
   */
  private static abstract class GridTransactionAction extends TransactionAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      stopEditingIfNecessary(e);
      DataGrid grid = GridUtil.getDataGrid(e.getDataContext());
      if (grid == null) return;

      // The transaction request is sent only when the preparation callback completes as done; a
      // rejected callback sends nothing.
      prepareGrid(e, grid).doWhenDone(() -> performTxAction(owner));
    }

    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataGrid grid = GridUtil.getDataGrid(e.getDataContext());
      // Requires both a grid hook-up owner and a grid in the data context; any other owner hides
      // the action.
      boolean isGrid = owner instanceof DatabaseGridDataHookUp && grid != null;
      boolean enabled = isGrid && (canOwnTx(owner) || isEnabledWithoutTx(e, owner));
      e.getPresentation().setEnabled(enabled);
      // Enabled actions are always visible; otherwise they stay visible but disabled except in
      // auto-commit. For example, a manual-mode grid with no owned transaction shows them greyed
      // out, and an auto-commit grid with no changes hides them.
      e.getPresentation().setVisible(isGrid && (enabled || owner.getCurrentTx() != DataRequest.AUTO_COMMIT));
    }

    abstract @NotNull ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid);

    abstract boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner);

    protected abstract void performTxAction(@NotNull DataRequest.OwnerEx owner);
  }

  /**
   * Toolbar group with a custom component that opens a subclass popup beneath itself. It updates
   * on the EDT and is always enabled and visible, labelled with `getDisplayName`.
   */
  public static abstract class PreferencesTxModeAction extends AlignedIconWithTextAction.Group implements DumbAware {
    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      return ActionUpdateThread.EDT;
    }

    protected abstract @NotNull @Nls String getDisplayName();

    protected abstract @Nullable DescriptionPopup createPopup(@NotNull PreferencesUserActivityWrapper wrapper);

    @Override
    public void update(@NotNull AnActionEvent e) {
      Presentation presentation = e.getPresentation();
      presentation.setEnabledAndVisible(true);
      presentation.setText(getDisplayName());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The wrapper exists only when the action renders as its custom component; otherwise, for
      // example in a menu, nothing happens.
      PreferencesUserActivityWrapper activityWrapper = ObjectUtils.tryCast(getComponent(e), PreferencesUserActivityWrapper.class);
      if (activityWrapper == null) return;

      // Subclasses may return null to show no popup.
      DescriptionPopup popup = createPopup(activityWrapper);
      if (popup == null) return;

      popup.build(e.getDataContext()).showUnderneathOf(activityWrapper);
    }

    @Override
    public @NotNull JComponent createCustomComponent(@NotNull Presentation presentation, @NotNull String place) {
      JComponent component = super.createCustomComponent(presentation, place);
      // wrap in a component implementing UserActivityProviderComponent to notify the toolbar about changes of the selected tx mode
      return new PreferencesUserActivityWrapper(component);
    }
  }

  /**
   * A panel wrapping the action's own component, so the toolbar can listen for changes of the
   * selected transaction mode through `UserActivityProviderComponent`.
   */
  public static class PreferencesUserActivityWrapper extends JPanel implements UserActivityProviderComponent {
    /**
     * Listeners are notified in registration order; registering the same listener twice notifies
     * it twice.
     */
    private final List<ChangeListener> myListeners = new ArrayList<>();

    public PreferencesUserActivityWrapper(@NotNull JComponent component) {
      super(new BorderLayout());

      add(component, BorderLayout.CENTER);
      // The wrapped component's border is cleared, so the wrapper adds no visual spacing.
      component.setBorder(JBUI.Borders.empty());
    }

    @Override
    public void addChangeListener(@NotNull ChangeListener changeListener) {
      myListeners.add(changeListener);
    }

    @Override
    public void removeChangeListener(@NotNull ChangeListener changeListener) {
      myListeners.remove(changeListener);
    }

    private void fireStateChanged() {
      ChangeEvent event = new ChangeEvent(this);
      myListeners.forEach(l -> l.stateChanged(event));
    }

    public void fireUpdate() {
      // refresh the enclosing toolbar, then notify the registered change listeners
      ActionToolbar toolbar = ActionToolbar.findToolbarBy(this);
      // Null when the wrapper is not inside an action toolbar; listeners are still notified.
      if (toolbar != null) {
        toolbar.updateActionsAsync();
      }

      fireStateChanged();
    }
  }
}
