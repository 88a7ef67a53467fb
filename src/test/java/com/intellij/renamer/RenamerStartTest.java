package com.intellij.renamer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.ide.IJBrowser;
import com.intellij.idea.IdeFixture;

import org.junit.jupiter.api.Test;

/**
 * Job 7: the renamer's start, behind its licence check, brings up its window with the main menu
 * and the welcome screen.
 */
class RenamerStartTest {
  @Test
  void theRenamerStartShowsItsWindow() throws Exception {
    Main.start(new String[0]);
    IdeFixture.waitForWindow("IntelliJ Renamer");
    IdeFixture.waitForWindow("Welcome");
    assertEquals("File", IJBrowser.getInstance().getJMenuBar().getMenu(0).getText());
  }
}
