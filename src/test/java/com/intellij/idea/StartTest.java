package com.intellij.idea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.compiler.Compiler;
import com.intellij.compiler.JikesCompiler;
import com.intellij.debugger.Debugger;
import com.intellij.debugger.settings.ThreadsViewSettings;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.editor.EditorManager;
import com.intellij.editor.template.TemplateManager;
import com.intellij.execution.ExecutionManager;
import com.intellij.externalTools.BmjMake;
import com.intellij.fcTracker.FileChangeHistory;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.IJCommander;
import com.intellij.ide.MainMenu;
import com.intellij.ide.bookmarks.BookmarkManager;
import com.intellij.ide.impl.ProjectWorkspace;
import com.intellij.ide.structureView.StructureView;
import com.intellij.lookup.LookupManager;
import com.intellij.project.Project;
import com.intellij.project.options.CompilerOptions;
import com.intellij.project.options.ExecutionOptions;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.psi.PsiManager;
import com.intellij.psi.text.BlockSupport;
import com.intellij.usageTree.RefactoringManager;
import com.intellij.usageTree.impl.RefactoringOptions;
import com.intellij.util.ResourceUtil;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.Action;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

/**
 * Job 2: behind the licence check the start registers every component, loads the settings file
 * under the class root into them, and shows the main window with the menus that MainMenu builds,
 * and the welcome screen when no project is named.
 */
class StartTest {
  @Test
  void startRegistersComponentsLoadsSettingsAndShowsTheMainWindow() throws Exception {
    File settings = new File(ResourceUtil.getClassRoot() + "/config/.idea/idea.xml");
    IdeFixture.write(settings,
                     "<application>\n" +
                     "  <component class=\"com.intellij.debugger.settings.ThreadsViewSettings\">\n" +
                     "    <option name=\"SHOW_ALL_THREADS\" value=\"true\"/>\n" +
                     "  </component>\n" +
                     "  <component class=\"com.intellij.ide.ApplicationWorkspace\">\n" +
                     "    <option name=\"X\" value=\"10\"/>\n" +
                     "    <option name=\"Y\" value=\"20\"/>\n" +
                     "    <option name=\"WIDTH\" value=\"900\"/>\n" +
                     "    <option name=\"HEIGHT\" value=\"700\"/>\n" +
                     "  </component>\n" +
                     "</application>\n");
    try {
      IdeFixture.start();
    }
    finally {
      settings.delete();
    }
    ComponentRegistry registry = ComponentRegistry.getInstance();

    Object[] components = registry.getAllComponents();
    assertEquals(47, components.length);
    for (int i = 0; i < components.length; i++) {
      assertNotNull(components[i]);
    }

    assertTrue(((ThreadsViewSettings)registry.getComponent(ThreadsViewSettings.class)).SHOW_ALL_THREADS);
    assertEquals(new Rectangle(10, 20, 900, 700), IJBrowser.getInstance().getBounds());

    JMenuBar menuBar = IJBrowser.getInstance().getJMenuBar();
    Action[] menus = ((MainMenu)registry.getComponent(MainMenu.class)).getMainGroup().getActions();
    assertEquals(menus.length, menuBar.getMenuCount());
    for (int i = 0; i < menus.length; i++) {
      assertEquals(menus[i].getValue(Action.NAME), menuBar.getMenu(i).getText());
    }
    assertEquals("File", menuBar.getMenu(0).getText());

    IdeFixture.waitForWindow("Welcome");

    Project project = IdeFixture.openNewProject("src/a/A.java", "package a;\nclass A {}\n");
    Class[] projectComponents = {
      ProjectRootContainer.class, PsiManager.class, BlockSupport.class, CodeEditorManager.class, IJCommander.class,
      EditorManager.class, RefactoringManager.class, RefactoringOptions.class, ProjectWorkspace.class,
      BookmarkManager.class, IJCodeEditor.class, Debugger.class, DebuggerUI.class, Compiler.class,
      JikesCompiler.class, BmjMake.class, FileChangeHistory.class, CodeInsightManager.class, TemplateManager.class,
      LookupManager.class, ExecutionManager.class, ExecutionOptions.class, CompilerOptions.class, StructureView.class};
    for (int i = 0; i < projectComponents.length; i++) {
      assertNotNull(project.getComponent(projectComponents[i]), projectComponents[i].getName());
    }
  }
}
