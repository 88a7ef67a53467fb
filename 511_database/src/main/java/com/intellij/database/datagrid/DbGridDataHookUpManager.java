/*
 * Supplies per-file data grid session clients for a project. getHookUp asks the project-wide
 * GridDataHookUpManager for an existing DataGridSessionClient hook-up for the file, or has one
 * built through a generator that binds a database session and creates the client. The nested
 * holder reads its active clients back from that same manager, so it keeps no list of its own.
 */
package com.intellij.database.datagrid;

import com.intellij.database.console.client.SessionClientHolder;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbGridDataHookUpManager {
  private final Project myProject;

  public DbGridDataHookUpManager(@NotNull Project project) {
    myProject = project;
  }

  /**
   * The instance is the project service, so each project has one manager.
   */
  public static DbGridDataHookUpManager getInstance(@NotNull Project project) {
    return project.getService(DbGridDataHookUpManager.class);
  }

  public @NotNull DataGridSessionClient getHookUp(@NotNull VirtualFile file, @NotNull Disposable parent, @Nullable @Nls String sessionName) {
    // The first lambda builds the client from the virtual file and the session through the shared
    // holder. The second picks the session: an exact match on sessionName when one is given,
    // otherwise a session looked up by the name the generator passes in.
    DataGridSessionClient orReuseHookUp = GridDataHookUpManager.getInstance(myProject).getOrReuseHookUp(
      file, DataGridSessionClient.class, DbGridDataHookUpUtil.generator(myProject,
                                                   (d, s) -> MySessionClientHolder.INSTANCE.createClient(new Parameters(myProject, s, d)),
                                                   (ds, name) -> {
                                                     return sessionName != null
                                                            ? DatabaseSessionManager.getExactSession(myProject, ds, sessionName)
                                                            : DatabaseSessionManager.getSession(myProject, ds, name);
                                                   }),
      parent);
    return orReuseHookUp;
  }

  @Nullable
  public DataGridSessionClient getClient(@NotNull AnActionEvent e) {
    // Resolves the client for the action event through the holder, whose active clients are the
    // grid hook-ups of this type.
    return MySessionClientHolder.INSTANCE.getClient(e);
  }

  /**
   * Adds the virtual file to the base holder parameters so createClientInner can pass it to the
   * client constructor.
   */
  static class Parameters extends SessionClientHolder.Parameters {
    final VirtualFile file;

    Parameters(@NotNull Project project, @NotNull DatabaseSession session, @NotNull VirtualFile file) {
      super(project, session);
      this.file = file;
    }
  }

  private static class MySessionClientHolder extends SessionClientHolder<DataGridSessionClient, DbGridDataHookUpManager.Parameters> {
    private static final MySessionClientHolder INSTANCE = new MySessionClientHolder();

    private MySessionClientHolder() {
      super(DataGridSessionClient.class);
    }

    @Override
    protected @NotNull List<DataGridSessionClient> getActiveClients(@NotNull Project project) {
      // Because the manager's hook-ups are filtered by type, a client is visible here exactly as
      // long as the manager holds it.
      return ContainerUtil.filterIsInstance(GridDataHookUpManager.getInstance(project).getHookUps(), DataGridSessionClient.class);
    }

    @Override
    protected void register(@NotNull Project project, @NotNull DataGridSessionClient client) {
      // active clients are taken from GridDataHookUpManager, nothing to keep here
    }

    @Override
    protected @NotNull DataGridSessionClient createClientInner(@NotNull Parameters p) {
      return new DataGridSessionClient(p.project, p.session, p.file);
    }
  }
}
