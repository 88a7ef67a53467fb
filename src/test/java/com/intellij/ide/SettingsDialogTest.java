package com.intellij.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.filechooser.PathChooserDialog;
import com.intellij.filechooser.SelectionOptions;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.util.Displayable;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 5: the Settings dialog shows the registered pages, Project Properties edits the project's
 * roots, and the path chooser picks a file of the local file system.
 */
class SettingsDialogTest {
  @Test
  void theSettingsDialogShowsEveryRegisteredPage() throws Exception {
    Project project = IdeFixture.openNewProject("a/A.java", "package a;\nclass A {\n  Nob nob;\n}\n");
    EditorView view = EditorFixture.open(project, "a/A.java");
    EditorFixture.waitForWrongReferences(view, "Nob ");
    perform("Settings");
    final Window dialog = IdeFixture.waitForWindow("Settings");
    final Displayable[] pages = ((PropertiesManager)ComponentRegistry.getInstance().getComponent(PropertiesManager.class)).getDisplayables();
    assertTrue(pages.length >= 6, "pages: " + pages.length);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JList list = (JList)IdeFixture.findComponent(dialog, JList.class);
        assertEquals(pages.length, list.getModel().getSize());
        for (int i = 0; i < pages.length; i++) {
          list.setSelectedIndex(i);
          JLabel title = (JLabel)IdeFixture.findComponent(dialog, JLabel.class);
          assertEquals(pages[i].getTitle(), title.getText());
          assertEquals(2, title.getParent().getComponentCount(), pages[i].getTitle());
        }
        list.setSelectedIndex(0);
        IdeFixture.findButton(dialog, "Highlight wrong references").doClick();
        IdeFixture.findButton(dialog, "OK").doClick();
      }
    });
    assertEquals(null, IdeFixture.findWindow("Settings"));
    // OK has the open editors analyzed again, with no key typed
    EditorFixture.waitForWrongReferences(view, "");
    perform("Settings");
    final Window again = IdeFixture.waitForWindow("Settings");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        IdeFixture.findButton(again, "Highlight wrong references").doClick();
        IdeFixture.findButton(again, "OK").doClick();
      }
    });
    EditorFixture.waitForWrongReferences(view, "Nob ");
  }

  @Test
  void cancelDropsAnEditOfColorsAndFonts() throws Exception {
    IdeFixture.start();
    perform("Settings");
    final Window dialog = IdeFixture.waitForWindow("Settings");
    final String size = "" + ((EditorSettings)ComponentRegistry.getInstance().getComponent(EditorSettings.class)).getEditorFontSize();
    final JTextField[] field = new JTextField[1];
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JList list = (JList)IdeFixture.findComponent(dialog, JList.class);
        for (int i = 0; i < list.getModel().getSize(); i++) {
          if ("Colors & Fonts".equals(((Displayable)list.getModel().getElementAt(i)).getTitle())) list.setSelectedIndex(i);
        }
        field[0] = (JTextField)IdeFixture.findComponent(dialog, JTextField.class);
        field[0].setText("25");
        field[0].dispatchEvent(new KeyEvent(field[0], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
        IdeFixture.findButton(dialog, "Cancel").doClick();
      }
    });
    assertEquals(null, IdeFixture.findWindow("Settings"));
    assertEquals(size, field[0].getText());
  }

  @Test
  void projectPropertiesListAndChangeTheSourceRoots() throws Exception {
    Project project = IdeFixture.openNewProject("src/a/A.java", "package a;\nclass A {}\n");
    final String root = ProjectRootContainer.getInstance(project).getOwnRoots()[0].getFile().getSystemDependentPath();
    perform("ProjectProperties");
    final Window dialog = IdeFixture.waitForWindow("Project Properties");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JTabbedPane tabs = (JTabbedPane)IdeFixture.findComponent(dialog, JTabbedPane.class);
        assertEquals("Sources", tabs.getTitleAt(tabs.getSelectedIndex()));
        JList sources = (JList)IdeFixture.findComponent(tabs.getSelectedComponent().getParent(), JList.class);
        assertEquals(1, sources.getModel().getSize());
        assertEquals(root, sources.getModel().getElementAt(0));
        sources.setSelectedIndex(0);
        IdeFixture.findButton(dialog, "Remove").doClick();
        IdeFixture.findButton(dialog, "OK").doClick();
      }
    });
    ProjectRoot[] roots = ProjectRootContainer.getInstance(project).getOwnRoots();
    for (int i = 0; i < roots.length; i++) {
      assertEquals(ProjectRoot.PROJECT_FILES_KEY, roots[i].getProperties().getProperty(ProjectRoot.TYPE_KEY));
    }
  }

  @Test
  void thePathChooserPicksAFileOfTheLocalFileSystem() throws Exception {
    IdeFixture.start();
    File file = new File(Files.createTempDirectory("ide-test").toFile(), "b/B.java");
    IdeFixture.write(file, "class B {}\n");
    final SelectionOptions options = new SelectionOptions(true, false, false, true, false, false);
    final boolean[] approved = new boolean[1];
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        approved[0] = PathChooserDialog.showDialog(IJBrowser.getInstance(), options);
      }
    });
    final PathChooserDialog chooser = (PathChooserDialog)IdeFixture.waitForWindow("Select Path");
    chooser.selectFile(LocalFileSystem.getInstance().findFileByPath(file.getPath().replace(File.separatorChar, '/')));
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        IdeFixture.findButton(chooser, "OK").doClick();
      }
    });
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return options.getSelectedFiles() != null;
      }
    });
    assertTrue(approved[0] || options.getSelectedFiles().length > 0);
    assertEquals(1, options.getSelectedFiles().length);
    assertEquals(file.getPath(), options.getSelectedFiles()[0].getSystemDependentPath());
  }

  private static void perform(final String id) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MainMenu menu = (MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class);
        assertNotNull(menu.getAction(id), id);
        menu.getAction(id).actionPerformed(null);
      }
    });
  }
}
