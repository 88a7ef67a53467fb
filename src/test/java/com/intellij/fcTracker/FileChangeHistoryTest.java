package com.intellij.fcTracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorView;
import com.intellij.ide.EditorFixture;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * Job 5: the file change history lists each file changed since the project opened once, with its
 * net change: saved twice is "Modified", created and deleted again is gone, deleted is "Deleted".
 */
class FileChangeHistoryTest {
  @Test
  void aFileSavedTwiceShowsOnceAsModified() throws Exception {
    Project project = IdeFixture.openNewProject("a/A.java", "package a;\nclass A {}\n");
    final EditorView editor = EditorFixture.open(project, "a/A.java");
    for (int i = 0; i < 2; i++) {
      IdeFixture.onEdt(new Runnable() {
        public void run() {
          CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
              editor.getDocument().insertText("\n", 0);
            }
          }, "Typing", null);
        }
      });
      IdeFixture.perform("Save");
    }
    final String url = "file://" + new File(IdeFixture.getProjectDir(project), "a/A.java").getPath().replace(File.separatorChar, '/');
    IdeFixture.perform("FileChangeHistory");
    final Window dialog = IdeFixture.waitForWindow("File Change History");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JList list = (JList)IdeFixture.findComponent(dialog, JList.class);
        assertEquals(1, list.getModel().getSize());
        assertEquals("Modified " + url, list.getModel().getElementAt(0));
        dialog.dispose();
      }
    });
  }

  @Test
  void aFileCreatedAndDeletedLeavesNoEntryAndADeletedOneShows() throws Exception {
    Project project = IdeFixture.openNewProject("a/A.java", "package a;\nclass A {}\n");
    FileChangeHistory history = (FileChangeHistory)project.getComponent(FileChangeHistory.class);
    File old = new File(IdeFixture.getProjectDir(project), "a/A.java");
    final File created = new File(IdeFixture.getProjectDir(project), "a/B.java");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        try {
          LocalFileSystem.getInstance().findFileByPath(created.getParent()).createChildData(null, created.getName());
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    });
    assertEquals(1, history.getChanges().length);
    assertEquals(FileChangeEntry.CREATED, history.getChanges()[0].getType());

    delete(created);
    assertEquals(0, history.getChanges().length);
    // a file open in the editor, deleted outside the program with its folder, then File | Synchronize
    EditorFixture.open(project, "a/A.java");
    assertTrue(old.delete() && old.getParentFile().delete());
    IdeFixture.perform("Synchronize");
    // a key typed and Ctrl+S ("Cannot save ..."), then Synchronize again: the folder has no row
    EditorFixture.type("x");
    EditorFixture.press(EditorFixture.CTRL, KeyEvent.VK_S);
    IdeFixture.perform("Synchronize");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
    // the refresh may also report files of projects closed before, written outside the program
    int type = 0;
    FileChangeEntry[] changes = history.getChanges();
    for (int i = 0; i < changes.length; i++) {
      if (changes[i].getName().equals("file://" + old.getPath().replace(File.separatorChar, '/'))) type = changes[i].getType();
      assertFalse(changes[i].getName().equals("file://" + old.getParent().replace(File.separatorChar, '/')));
    }
    assertEquals(FileChangeEntry.DELETED, type);
  }

  private static void delete(final File file) throws Exception {
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        try {
          LocalFileSystem.getInstance().findFileByPath(file.getPath()).delete(null);
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    });
  }
}
