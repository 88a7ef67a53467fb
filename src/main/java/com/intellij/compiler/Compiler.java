/*
 * Compiles a project's Java sources by starting an external compiler process and showing its
 * diagnostics in a message view tab. The compile, compileAll and compileDirty entry points gather
 * PsiFile sets inside the PsiManager's runAction. They then hand the files to compileFiles, which
 * checks the output path and JDK, saves editors, builds the command line, opens a fresh "Javac
 * Compile" tab and runs runCompiler on a new thread. runCompiler passes the process's error stream
 * to a CompilerOutputParser that shares the TimestampCache, and compileDirty later reads that
 * cache to pick changed files. Subclasses override getCompilerPath and buildCommandLine to drive a
 * different compiler.
 */
package com.intellij.compiler;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.MessageViewPanel;
import com.intellij.ide.impl.ProjectPropertiesDialog;
import com.intellij.ide.util.ApplicationUtil;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.project.WeakProjectManagerListener;
import com.intellij.project.options.CompilerOptions;
import com.intellij.projectRoots.ProjectPaths;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.util.OsFlags;
import com.intellij.vfs.VirtualFile;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Compiler
    implements ProjectManagerListener {
  /**
   * Project whose components, paths and options every method reads; it is protected so subclasses
   * can build their own command lines from it.
   */
  protected Project  project;
  /**
   * Refreshed by compileDirty and handed to the output parser; collectDirtyFiles compares its
   * entries with file timestamps.
   */
  private TimestampCache cache;

  /**
   * Display name that identifies this class's tabs; closeStaleViews finds earlier compile tabs by
   * matching it.
   */
  private static final String compileViewTitle = "Javac Compile";

  /**
   * The JVM launcher in the JDK's bin directory; buildCommandLine runs the compiler's main class
   * through it.
   */
  private static final String executableName = OsFlags.isWindows ? "javaw.exe" : "java";

  public Compiler(Project project) {
    this.project =  project;
    cache = new TimestampCache(this.project);
    ProjectManager projectManager =
        (ProjectManager)ComponentRegistry.getInstance().
        getComponent(ProjectManager.class);
    // Registration is what makes projectClosed run for this compiler; the listener is wrapped
    // together with the manager rather than added directly.
    projectManager.addProjectManagerListener(new WeakProjectManagerListener(projectManager, this));
  }

  /**
   * A directory compiles every Java file below it, recursively; a class-like node compiles only
   * its containing file; any other node type does nothing. PSI is read inside runAction, and
   * results leave the anonymous Runnables through final holders because those cannot assign outer
   * locals.
   */
  public void compile(final PsiNode psiElement) {
    if (psiElement instanceof PsiDirectory) {
      final PsiDirectory psiDirectory = (PsiDirectory)psiElement;
      final Vector foundFiles = new Vector();
      PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
      psiManager.runAction(new Runnable() {
        public void run() {
          collectJavaFiles(psiDirectory, foundFiles);
        }
      });
      PsiFile[] psiFiles = (PsiFile[])foundFiles.toArray(new PsiFile[foundFiles.size()]);
      compileFiles(psiFiles);
    }
    else if (psiElement instanceof PsiClassLike) {
      // One-element array used as a mutable holder that the Runnable can fill.
      final PsiFile[][] files =  new PsiFile[1][];
      PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
      psiManager.runAction(new Runnable() {
        public void run() {
          files[0] = new PsiFile[]{psiElement.getContainingFile()};
        }
      });
      compileFiles(files[0]);
    }
  }


  /**
   * Depth-first: a directory's own Java files are added before those of its subdirectories; file
   * type is matched by the name "JAVA".
   */
  private void collectJavaFiles(PsiDirectory psiDirectory, Vector result) {
    PsiFile[] files = psiDirectory.getFiles();
    for (int i = 0; i < files.length; i++) {
      if ("JAVA".equals(FileTypeManager.getInstance().getFileTypeByFileName(files[i].getVirtualFile().getName()))) {
        result.addElement(files[i]);
      }
    }
    PsiDirectory[] dirs = psiDirectory.getSubdirectories();
    for (int i = 0; i < dirs.length; i++) {
      collectJavaFiles(dirs[i], result);
    }
  }

  /**
   * A directory is compilable only when it maps to a package. A node with no containing file
   * reports true, and any other node qualifies only if its file type is Java.
   */
  public boolean canCompile(final PsiNode psiElement) {
    PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final boolean[] result = new boolean[1];
    psiManager.runAction(new Runnable() {
      public void run() {
        if (psiElement instanceof PsiDirectory) {
          PsiDirectory psiDir = (PsiDirectory)psiElement;
          result[0] = psiDir.getPackage() != null;
          return;
        }

        PsiFile psiFile = psiElement.getContainingFile();
        if (psiFile == null) {
          result[0] = true;
          return;
        }
        String fileTypeName = FileTypeManager.getInstance().getFileTypeByFileName(psiFile.getVirtualFile().getName());
        result[0] = "JAVA".equals(fileTypeName);
      }
    });
   return result[0];
  }

  /**
   * Returns a label for menus, or null in the cases where the tests mirroring canCompile fail,
   * including a node with no containing file.
   */
  public String describe(final PsiNode psiElement) {
    PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final String[] result = new String[1];
    psiManager.runAction(new Runnable() {
      public void run() {
        if (psiElement instanceof PsiDirectory) {
          PsiDirectory psiDir = (PsiDirectory)psiElement;
          PsiNamedNode info = psiDir.getPackage();
          if (info == null) {
            return;
          }
          String name = info.getQualifiedName();
          if (name == null || name.length() == 0) {
            // An empty qualified name means the default package, so a source root directory is
            // described as package "<default>".
            name = "<default>";
          }
          result[0] = "package \"" + name + "\"";
          return;
        }

        PsiFile psiFile = psiElement.getContainingFile();
        if (psiFile == null) {
          return;
        }
        String fileTypeName = FileTypeManager.getInstance().getFileTypeByFileName(psiFile.getVirtualFile().getName());
        if (!"JAVA".equals(fileTypeName)) {
          return;
        }
        // For example, Foo.java is described as "Foo.java" with the quotes included.
        result[0] = "\"" + psiFile.getFileName() + "\"";
      }
    });

    return result[0];
  }

  /**
   * Returns as soon as the background thread starts, so callers are not blocked by the compile.
   * Both precondition failures show an error, open the project properties dialog and return
   * without compiling.
   */
  public void compileFiles(PsiFile[] files) {
    if (ProjectPaths.getOutputPath(project) == null) {
      JOptionPane.showConfirmDialog(null, "Cannot start compiler: the output path is not specified.\nPlease, specify the output path in Project Properties.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      Frame rootFrame = JOptionPane.getRootFrame();
      new ProjectPropertiesDialog(rootFrame).setVisible(true);
      return;
    }

    if (getCompilerPath() == null) {
      JOptionPane.showConfirmDialog(null, "Cannot start compiler: no JDK is specified.\nPlease, specify the JDK in Project Properties.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      Frame rootFrame = JOptionPane.getRootFrame();
      new ProjectPropertiesDialog(rootFrame).setVisible(true);
      return;
    }

    // Saved first so the external process reads the editors' current text from disk.
    saveEditors();
    try {
      final String[] commands = buildCommandLine(files);
      // The tab is created on the calling thread before the worker starts, so the panel already
      // exists when the parser reports messages.
      final CompileMessageHandler errorsView = createErrorsView();
      final ProgressDialog progress = new ProgressDialog(JOptionPane.getRootFrame(), true);
      progress.setTitle("Compile Progress");
      progress.start();
      final Runnable compileRunnable = new Runnable() {
        public void run() {
          runCompiler(commands, progress, errorsView);
          // Reached even when runCompiler returns early because the process failed to start, so
          // the progress dialog always closes.
          progress.stop();
        }
      };

      Thread compileThread = new Thread(compileRunnable);
      compileThread.start();
    }
    catch (IOException e) {
      // Only the temp argument file can raise this; it is logged and no compile is started.
      CompilerLog.logError(e);
    }
  }

  protected String[] buildCommandLine(PsiFile[] files) throws IOException {
    String execPath = getCompilerPath();
    String JDKversion = ProjectRootContainer.getInstance(project).getJdk().getVersion();
    Vector commandLine = new Vector();
    File argFile = null;
    // Outside 1.1, source paths go one per line into a temp file passed as @file, which keeps long
    // file lists off the command line; the file is deleted when the JVM exits.
    if (JDKversion.indexOf("1.1") < 0) {
      argFile = File.createTempFile("javac", ".tmp");
      argFile.deleteOnExit();
      PrintWriter writer = new PrintWriter(new FileWriter(argFile));
      for (int i = 0; i < files.length; i++) {
        writer.println(quotePath(files[i].getVirtualFile().getPath()));
      }
      writer.close();
    }

    commandLine.addElement(execPath);
    CompilerOptions compilerOptions = (CompilerOptions)project.getComponent(CompilerOptions.class);
    // Heap size of the compiler JVM, in megabytes from the project's compiler options.
    commandLine.addElement("-mx" + compilerOptions.getMaxMemory() + "m");
    String JDKHome = ProjectPaths.getJdkHome(project);
    // This -classpath belongs to the JVM and locates the compiler class; the second one, after the
    // main class, is the project class path given to the compiler.
    commandLine.addElement("-classpath");
    if (JDKversion != null) {
      // 1.3 and every later JDK. From JDK 9 on there is no tools.jar: the jdk.compiler module of
      // the JDK supplies com.sun.tools.javac.Main on its own.
      if (JDKversion.indexOf("1.2") < 0 && JDKversion.indexOf("1.1") < 0) {
        commandLine.addElement(JDKHome + File.separator + "lib" + File.separator + "tools.jar");
        commandLine.addElement("com.sun.tools.javac.Main");
      }
      else if (JDKversion.indexOf("1.2") > -1) {
        commandLine.addElement(JDKHome + File.separator + "lib" + File.separator + "tools.jar");
        commandLine.addElement("sun.tools.javac.Main");
      }
      else if (JDKversion.indexOf("1.1") > -1) {
        commandLine.addElement(JDKHome + File.separator + "lib" + File.separator + "classes.zip");
        commandLine.addElement("sun.tools.javac.Main");
      }
    }
    // Everything from here on is an argument to the compiler's main class, not to the JVM.
    commandLine.addElement("-verbose");
    commandLine.addElement("-classpath");
    commandLine.addElement(ProjectPaths.getClassPath(project, true));
    if (JDKversion.indexOf("1.1") < 0) {
      commandLine.addElement("-sourcepath");
      commandLine.addElement(ProjectPaths.getSourcePath(project, false));
    }
    commandLine.addElement("-d");
    commandLine.addElement(ProjectPaths.getOutputPath(project));
    // Options are split on single spaces, so a value that contains spaces becomes several
    // arguments; an empty string adds nothing.
    StringTokenizer stringTokenizer = new StringTokenizer(compilerOptions.getAdditionalOptions(), " ");
    while (stringTokenizer.hasMoreTokens()) {
      commandLine.addElement(stringTokenizer.nextToken());
    }
    if (argFile == null) {
      for (int i = 0; i < files.length; i++) {
        commandLine.addElement(quotePath(files[i].getVirtualFile().getPath()));
      }
    }
    else {
      commandLine.addElement("@" + argFile.getAbsolutePath());
    }

    return (String[])commandLine.toArray(new String[commandLine.size()]);
  }

  /**
   * On Windows the path is wrapped in double quotes so spaces do not split it; on other systems,
   * and for null, it is returned unchanged.
   */
  static String quotePath(String path) {
    if (OsFlags.isWindows && path != null) path = "\"" + path + "\"";
    return path;
  }

  /**
   * The whole collection runs inside runAction, and compileFiles is also called from inside it, so
   * its dialogs and thread start happen there too.
   */
  public void compileAll() {
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    psiManager.runAction(new Runnable() {
      public void run() {
        Vector files = new Vector();
        PsiDirectory[] psiDirectories = psiManager.findDirectories(1, 3);
        for (int i = 0; i < psiDirectories.length; i++) {
          PsiDirectory psiDir = psiDirectories[i];
          addJavaFiles(files, psiDir);
        }
        PsiFile[] psiFiles = (PsiFile[])files.toArray(new PsiFile[files.size()]);
        compileFiles(psiFiles);
      }
    });
  }

  /**
   * Same depth-first walk as collectJavaFiles, with the result vector as the first argument.
   */
  private void addJavaFiles(Vector result, PsiDirectory psiDir) {
    PsiFile[] files = psiDir.getFiles();
    for (int i = 0; i < files.length; i++) {
      String fileTypeName = FileTypeManager.getInstance().getFileTypeByFileName(files[i].getVirtualFile().getName());
      if ("JAVA".equals(fileTypeName))  result.add(files[i]);
    }
    PsiDirectory[] subDirs = psiDir.getSubdirectories();
    for (int i = 0; i < subDirs.length; i++) {
      PsiDirectory dir = subDirs[i];
      addJavaFiles(result, dir);
    }
  }

  /**
   * Saves and refreshes the cache before scanning, so timestamps are compared against what is on
   * disk right now.
   */
  public void compileDirty () {
    saveEditors();
    cache.refresh();
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    psiManager.runAction(new Runnable() {
      public void run() {
        Vector files = new Vector();
        PsiDirectory[] psiDirectories = psiManager.findDirectories(1, 3);
        for (int i = 0; i < psiDirectories.length; i++) {
          PsiDirectory psiDir = psiDirectories[i];
          collectDirtyFiles(files, psiDir);
        }
        PsiFile[] psiFiles = (PsiFile[])files.toArray(new PsiFile[files.size()]);
        compileFiles(psiFiles);
      }
    });
  }

  private void collectDirtyFiles(Vector result, PsiDirectory psiDir) {
    PsiFile[] files = psiDir.getFiles();
    for (int i = 0; i < files.length; i++) {
      VirtualFile file = files[i].getVirtualFile();
      String fileTypeName = FileTypeManager.getInstance().getFileTypeByFileName(file.getName());
      if (!"JAVA".equals(fileTypeName))  continue;
      long cacheVal = cache.getTimestamp(file);
      // Dirty when the cache has no entry (negative) or its stamp differs: cached 1000 against a
      // file stamp of 1200 is compiled, while equal stamps are skipped.
      if (cacheVal < 0 || cacheVal != file.getTimeStamp(this)) {
        if (CompilerLog.DEBUG_ENABLED) {
          CompilerLog.debug("Dirty file:" + file.getSystemDependentPath());
        }
        result.add(files[i]);
      }
    }
    PsiDirectory[] subDirs = psiDir.getSubdirectories();
    for (int i = 0; i < subDirs.length; i++) {
      PsiDirectory dir = subDirs[i];
      collectDirtyFiles(result, dir);
    }
  }

  /**
   * The editor's saveAll runs as an undoable command only when that component exists; all
   * documents are saved in either case.
   */
  private void saveEditors() {
    final IJCodeEditor codeEditor =  (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    if (codeEditor != null) {
      CommandProcessor.getInstance().executeCommand(new Runnable() {
        public void run() {
          codeEditor.saveAll();
        }
      }, "Save editors", null);
    }
    ApplicationUtil.saveAllDocuments();
  }

  /**
   * Adds and selects a new compile tab, then removes older compile tabs so only the newest
   * remains.
   */
  private CompileMessageHandler createErrorsView() {
    final CompileMessagePanel errorsView =  new CompileMessagePanel(project);
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        IJMessageView messageView = IJBrowser.getInstance().getMessageView();
        MessageViewContent viewContent = new MessageViewContent(errorsView.asComponent(), compileViewTitle);
        messageView.addContent(viewContent);
        messageView.selectContent(viewContent);
        closeStaleViews(viewContent);
      }
    }, "Open message view", null);
    return errorsView;
  }

// this function handles compile process
  private void runCompiler(String[] commandLine, final ProgressDialog progress, final CompileMessageHandler errorsView) {
    // Space-joined copy used only for the log and error messages; exec receives the array itself.
    String commandLineStr = new String();
    for (int i = 0; i < commandLine.length; i++) {
      commandLineStr = commandLineStr + commandLine[i] + " ";
    }

    if (CompilerLog.DEBUG_ENABLED) {
      CompilerLog.debug("Command: " + commandLineStr);
    }

    Process compileProcess = null;
    try {
      compileProcess = Runtime.getRuntime().exec(commandLine);
    }
    catch (IOException e) {
      System.out.println("Process is not started : " + commandLineStr);
      e.printStackTrace();
      return;
    }
    if (compileProcess == null) {
      System.out.println("Error executing : " + commandLineStr);
      return;
    }

    // The parser consumes stderr, where the compiler's messages arrive, and fills the errors view
    // and the cache.
    Thread parseThread = new CompilerOutputParser(project, compileProcess.getErrorStream(), errorsView, progress, cache);
    parseThread.start();
    ProcessMonitor processMonitor = new ProcessMonitor(progress, compileProcess);
    processMonitor.start();
    // Stdout must be consumed too, or the child can stall once its output pipe fills.
    StreamDrainer processOutputDrainer = new StreamDrainer(compileProcess.getInputStream());
    processOutputDrainer.start();
    try {
      compileProcess.waitFor();
    }
    catch (InterruptedException e) {
      // An interrupted wait kills the compiler rather than leaving it running.
      compileProcess.destroy();
    }
    finally {
      processMonitor.requestStop();
      try {
        // Joining the parser means the counts read below are final; an interruption here is
        // ignored.
        parseThread.join();
      }
      catch (InterruptedException e) {
      }
    }

    // View and status updates are posted to the Swing event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (errorsView.getMessageCount() == 0) {
          // With no messages, null matches no tab, so every compile tab, including this run's, is
          // closed.
          closeStaleViews((MessageViewContent)null);
        }
        else {
          MessageViewPanel messageView = IJBrowser.getInstance().getMessageView();
          errorsView.selectFirst();
          messageView.refreshStatus();
        }
// display compilation results
        String compileResult = "";
        int errorCount = errorsView.getErrorCount();
        int warningCount = errorsView.getWarningCount();
        // For example, 0 errors and 2 warnings gives "Compilation completed with 2 warnings".
        if ((errorCount == 0) &&
            (warningCount == 0)) {
          compileResult = "Compilation completed successfully";
        }
        else if ((errorCount == 0) &&
                 (warningCount != 0)) {
          compileResult = "Compilation completed with " + warningCount + " warnings";
        }
        else if ((errorCount != 0) &&
                 (warningCount == 0)) {
          compileResult = "Compilation completed with " + errorCount + " errors";
        }
        else if ((errorCount != 0) &&
                 (warningCount != 0)) {
          compileResult = "Compilation completed with " + errorCount + " errors and " + warningCount + " warnings";
        }

        if (IJBrowser.getInstance() != null) {
          IJBrowser.getInstance().setStatusText(compileResult);
        }
      }
    });
  }

  /**
   * Removes every tab titled compileViewTitle except viewContent, clearing and disposing each one;
   * passing null removes them all. The cast assumes such tabs hold a CompileMessagePanel.
   */
  private void closeStaleViews(MessageViewContent viewContent) {
    IJMessageView messageView =  IJBrowser.getInstance().getMessageView();
    MessageViewContent[] allContents =  messageView.getContents();
    for (int i = 0; i < allContents.length; i++) {
      if (compileViewTitle.equals(allContents[i].getDisplayName()) && allContents[i] != viewContent) {
        ((CompileMessagePanel)allContents[i].getComponent()).clearMessages();
        messageView.removeContent(allContents[i]);
        allContents[i].dispose();
      }
    }
  }

  /**
   * Returns null when the project has no JDK home, which compileFiles reports as a missing JDK;
   * otherwise <home>/bin/java, or javaw.exe on Windows.
   */
  protected String getCompilerPath() {
    String javaHome = ProjectPaths.getJdkHome(project);
    if (javaHome == null) return null;
    return javaHome + File.separator + "bin" + File.separator + executableName;
  }

  public void projectOpened(ProjectManagerEvent event) {
  }

  public void projectClosed(ProjectManagerEvent event) {
    // Close events for other projects are ignored.
    if (project.equals(event.getProject())) {
      closeStaleViews((MessageViewContent)null);
    }
  }

}
