package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.compiler.actions.CompileAction;
import com.intellij.compiler.actions.CompileDirtyAction;
import com.intellij.compiler.actions.CompileProjectAction;
import com.intellij.compiler.actions.JikesCompileAction;
import com.intellij.compiler.actions.JikesCompileProjectAction;
import com.intellij.debugger.actions.DebugAction;
import com.intellij.debugger.actions.PauseAction;
import com.intellij.debugger.actions.ResetAction;
import com.intellij.debugger.actions.ResumeAction;
import com.intellij.debugger.actions.ShowExecutionPointAction;
import com.intellij.debugger.actions.StepOutAction;
import com.intellij.debugger.actions.StepOverAction;
import com.intellij.debugger.actions.ToggleBreakpointAction;
import com.intellij.debugger.actions.TraceIntoAction;
import com.intellij.execution.actions.RunAction;
import com.intellij.externalTools.actions.BmjMakeAction;
import com.intellij.externalTools.actions.BmjMakeFileAction;
import com.intellij.fcTracker.actions.FileChangeHistoryAction;
import com.intellij.guiBuilder.actions.FormEditorAction;
import com.intellij.ide.impl.ProjectPropertiesDialog;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionMenuBar;
import com.intellij.jd.actions.common.CopyAction;
import com.intellij.jd.actions.common.CutAction;
import com.intellij.jd.actions.common.DeleteAction;
import com.intellij.jd.actions.common.FindAction;
import com.intellij.jd.actions.common.GotoLineAction;
import com.intellij.jd.actions.common.PasteAction;
import com.intellij.jd.actions.common.RedoAction;
import com.intellij.jd.actions.common.ReplaceAction;
import com.intellij.jd.actions.common.SaveAction;
import com.intellij.jd.actions.common.SearchAgainAction;
import com.intellij.jd.actions.common.SearchBackAction;
import com.intellij.jd.actions.common.UndoAction;
import com.intellij.project.Project;
import com.intellij.usageTree.actions.CopyElementAction;
import com.intellij.usageTree.actions.FindInProjectAction;
import com.intellij.usageTree.actions.FindUsagesAction;
import com.intellij.usageTree.actions.FindUsagesInFileAction;
import com.intellij.usageTree.actions.MigrateAction;
import com.intellij.usageTree.actions.MoveElementAction;
import com.intellij.usageTree.actions.RenameElementAction;
import com.intellij.usageTree.actions.ReplaceInProjectAction;
import com.intellij.util.FileLocation;
import com.intellij.util.IconLoader;
import com.intellij.vfs.VirtualFileManager;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.Action;

/**
 * The main menu: the actions of the program under the group "MainMenu", each found by its id
 * (its "id" value) through the ActionManager, which IdeCommandSetup gives this group. The external
 * tools go into "GROUP_ExternalTools".
 */
public class MainMenu implements ComponentSetup {
  private final ActionGroup mainGroup = new ActionGroup("MainMenu");
  private final Hashtable actions = new Hashtable();

  public Class getComponentClass() {
    return MainMenu.class;
  }

  public Object createComponent() {
    mainGroup.putValue("id", "MainMenu");

    ActionGroup file = addMenu("File", 'F');
    ActionGroup files = addSection(file);
    add(files, "Save", new SaveAction(), null);
    add(files, "Synchronize", new SynchronizeAction(), "Synchronize");
    ActionGroup settings = addSection(file);
    add(settings, "ProjectProperties", new ProjectPropertiesAction(), "Project Properties...");
    add(settings, "Settings", new SettingsAction(), "Settings...");

    ActionGroup edit = addMenu("Edit", 'E');
    ActionGroup undo = addSection(edit);
    add(undo, "Undo", new UndoAction(), "Undo");
    add(undo, "Redo", new RedoAction(), "Redo");
    ActionGroup clipboard = addSection(edit);
    add(clipboard, "Cut", new CutAction(), "Cut");
    add(clipboard, "Copy", new CopyAction(), "Copy");
    add(clipboard, "Paste", new PasteAction(), "Paste");
    add(clipboard, "Delete", new DeleteAction(), null);

    ActionGroup search = addMenu("Search", 'S');
    ActionGroup inFile = addSection(search);
    add(inFile, "Find", new FindAction(), "Find...");
    add(inFile, "Replace", new ReplaceAction(), "Replace...");
    add(inFile, "SearchAgain", new SearchAgainAction(), "Search Again");
    add(inFile, "SearchBack", new SearchBackAction(), "Search Back");
    ActionGroup inProject = addSection(search);
    add(inProject, "FindInProject", new FindInProjectAction(), "Find in Project...");
    add(inProject, "ReplaceInProject", new ReplaceInProjectAction(), "Replace in Project...");
    ActionGroup usages = addSection(search);
    add(usages, "FindUsages", new FindUsagesAction(), null);
    add(usages, "FindUsagesInFile", new FindUsagesInFileAction(), null);
    ActionGroup navigation = addSection(search);
    add(navigation, "GotoLine", new GotoLineAction(), "Go to Line...");
    add(navigation, "EditSource", new EditSourceAction(), "Jump to Source");

    ActionGroup refactor = addMenu("Refactor", 'R');
    add(refactor, "RenameElement", new RenameElementAction(), null);
    add(refactor, "MoveElement", new MoveElementAction(), null);
    add(refactor, "CopyElement", new CopyElementAction(), null);
    add(refactor, "Migrate", new MigrateAction(), "Migrate...");

    ActionGroup build = addMenu("Build", 'B');
    ActionGroup javac = addSection(build);
    add(javac, "Compile", new CompileAction(), "Compile");
    add(javac, "CompileDirty", new CompileDirtyAction(), "Make Project");
    add(javac, "CompileProject", new CompileProjectAction(), "Rebuild Project");
    ActionGroup jikes = addSection(build);
    add(jikes, "JikesCompile", new JikesCompileAction(), "Compile with Jikes");
    add(jikes, "JikesCompileProject", new JikesCompileProjectAction(), "Rebuild Project with Jikes");
    ActionGroup bmj = addSection(build);
    add(bmj, "BmjMakeFile", new BmjMakeFileAction(), "BMJ Make File");
    add(bmj, "BmjMake", new BmjMakeAction(), "BMJ Make Project");

    ActionGroup run = addMenu("Run", 'U');
    ActionGroup start = addSection(run);
    add(start, "Run", new RunAction(), "Run").putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/execute.gif"));
    add(start, "Debug", new DebugAction(), "Debug").putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/startDebugger.gif"));
    ActionGroup step = addSection(run);
    add(step, "StepOver", new StepOverAction(), "Step Over");
    add(step, "TraceInto", new TraceIntoAction(), "Trace Into");
    add(step, "StepOut", new StepOutAction(), "Step Out");
    ActionGroup session = addSection(run);
    add(session, "Resume", new ResumeAction(), "Resume");
    add(session, "Pause", new PauseAction(), "Pause").putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/suspend.gif"));
    add(session, "Reset", new ResetAction(), "Reset");
    add(session, "ShowExecutionPoint", new ShowExecutionPointAction(), "Show Execution Point");
    add(addSection(run), "ToggleBreakpoint", new ToggleBreakpointAction(), null)
      .putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/breakpoint.gif"));

    ActionGroup tools = addMenu("Tools", 'T');
    ActionGroup toolActions = addSection(tools);
    add(toolActions, "FormEditor", new FormEditorAction(), "Form Editor");
    add(toolActions, "FileChangeHistory", new FileChangeHistoryAction(), "File Change History...");
    ActionGroup externalTools = addSection(tools);
    externalTools.putValue("id", "GROUP_ExternalTools");
    return this;
  }

  /**
   * The group "MainMenu", which holds the menus.
   */
  public ActionGroup getMainGroup() {
    return mainGroup;
  }

  /**
   * The action with this id, or null.
   */
  public ActionBase getAction(String id) {
    return (ActionBase)actions.get(id);
  }

  /**
   * Adds to the group one section per row of ids, with the actions of those ids.
   */
  void addSections(ActionGroup group, String[][] ids) {
    for (int i = 0; i < ids.length; i++) {
      ActionGroup section = new ActionGroup();
      for (int j = 0; j < ids[i].length; j++) {
        ActionBase action = getAction(ids[i][j]);
        if (action != null) section.addAction(action);
      }
      group.addAction(section);
    }
  }

  public ActionMenuBar createMenuBar(Object context) {
    ActionMenuBar menuBar = new ActionMenuBar(context);
    Action[] menus = mainGroup.getActions();
    for (int i = 0; i < menus.length; i++) {
      menuBar.addGroup((ActionGroup)menus[i]);
    }
    return menuBar;
  }

  private ActionGroup addMenu(String text, char mnemonic) {
    ActionGroup menu = new ActionGroup(text, mnemonic, true);
    mainGroup.addAction(menu);
    return menu;
  }

  /**
   * A part of a menu; the menu shows a separator between its parts.
   */
  private static ActionGroup addSection(ActionGroup menu) {
    ActionGroup section = new ActionGroup();
    menu.addAction(section);
    return section;
  }

  private ActionBase add(ActionGroup group, String id, ActionBase action, String text) {
    action.putValue("id", id);
    if (text != null) action.setText(text);
    group.addAction(action);
    actions.put(id, action);
    return action;
  }

  private static Project getProject() {
    return (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
  }

  private static class ProjectPropertiesAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
      new ProjectPropertiesDialog(IJBrowser.getInstance()).setVisible(true);
    }

    public void update(Object context) {
      setEnabled(getProject() != null);
    }
  }

  /**
   * Opens the settings dialog with every registered settings page.
   */
  private static class SettingsAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
      ((PropertiesManager)ComponentRegistry.getInstance().getComponent(PropertiesManager.class)).showDialog(IJBrowser.getInstance());
    }
  }

  /**
   * Brings the files in step with the disk.
   */
  private static class SynchronizeAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
      // A file changed on disk ends the undo history (the reparse registers an EmptyUndoable),
      // which only a command may do.
      com.intellij.command.CommandProcessor.getInstance().executeCommand(new Runnable() {
        public void run() {
          VirtualFileManager.getInstance().refresh();
        }
      }, "Synchronize", null);
    }
  }

  /**
   * Opens the place that the focused view offers as "editSource.descriptor" in the code editor.
   */
  private static class EditSourceAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
      final FileLocation location = (FileLocation)DataManager.getInstance().getData("editSource.descriptor");
      Project project = getProject();
      if (location == null || project == null) return;
      final IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
      com.intellij.command.CommandProcessor.getInstance().executeCommand(new Runnable() {
        public void run() {
          editor.openFile(location.getFile());
          IJBrowser.getInstance().getDesktop().activate(editor.getPanel());
          if (location.getOffset() >= 0) {
            com.intellij.editor.EditorLineActions.moveCaret(editor.getEditorView(), location.getOffset(), false, 1);
          }
        }
      }, location.getLabel(), null);
    }

    public void update(Object context) {
      setEnabled(getProject() != null && DataManager.getInstance().getData("editSource.descriptor") != null);
    }
  }
}
