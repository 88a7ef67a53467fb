package com.intellij.idea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Job 1: without a licence each start command shows the licence prompt, and its Cancel ends the
 * process with status -1.
 */
class LicenceCheckTest {
  @Test
  void cancelAtThePromptEndsTheIdeAndTheRenamerWithStatusMinusOne() throws Exception {
    assertEquals(255, startAndCancel(Main.class));
    assertEquals(255, startAndCancel(com.intellij.renamer.Main.class));
  }

  private static int startAndCancel(Class mainClass) throws Exception {
    String classPath = location(Main.class) + File.pathSeparator + location(LicencePromptDriver.class);
    ProcessBuilder builder = new ProcessBuilder(new String[]{
      System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-cp", classPath, LicencePromptDriver.class.getName(), mainClass.getName()});
    builder.inheritIO();
    Process process = builder.start();
    assertTrue(process.waitFor(120, TimeUnit.SECONDS), mainClass.getName() + " did not end");
    return process.exitValue();
  }

  private static String location(Class aClass) throws Exception {
    return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }
}
