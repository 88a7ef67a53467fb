/*
 * Walks every directory the manager returns and makes each file under it load, in small steps so
 * that the work can yield to the user. Each step runs through psiManager.runAction as a LoadTask.
 * A tree-change listener records the time of each child replacement not made by such a task, and
 * throttle() holds the next step until PAUSE_MS have passed since then. For each root it first
 * gathers directories and files breadth-first, then loads the files while it reports progress.
 */
package com.intellij.psi.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.diagnostic.Diagnostic;
import com.intellij.progress.ProgressIndicator;
import com.intellij.progress.ProgressManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiManagerEvent;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiVisitorAdapter;
import com.intellij.psi.impl.classfile.CompiledPsiFile;
import com.intellij.psi.impl.source.NonJavaFile;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.Vector;

class PsiFileLoader {
  private PsiManager psiManager;
  private boolean     cancelled;
  /**
   * Stays zero until the first change from outside the loader, so throttle does not wait before
   * one occurs.
   */
  private long        lastActivityTime;
  private static final int PAUSE_MS = 500;

  public PsiFileLoader(PsiManager psiManager) {
    cancelled=false;
    this.psiManager = psiManager;
  }

  public void loadAllFiles() {
    PsiVisitorAdapter visitor = new PsiVisitorAdapter() {
      public void onChildReplaced(PsiManagerEvent event) {
        // Changes from the loader's own tasks are left out; otherwise each loaded file would delay
        // the next by PAUSE_MS.
        if (! (event.getRunnable() instanceof LoadTask))
          lastActivityTime = System.currentTimeMillis();
      }
    };

    psiManager.addTreeChangeListener(visitor);

    // One-slot holder, because the anonymous task cannot assign a local variable. The loop below
    // relies on runAction having run the task before it returns.
    final PsiDirectory[][] dirs = new PsiDirectory[1][];

    psiManager.runAction(new LoadTask() {
        public void run() {
          if (PsiLogger.LOAD_FILES_THREAD_ENABLED)
            Diagnostic.trace("psi.loadFilesThread", "Loading started");
          dirs[0] = psiManager.findDirectories(1);
        }
      });

    for ( int i = 0; i < dirs[0].length; i++ ) {
      loadDirectory( dirs[0][i] );
    }

    if (PsiLogger.LOAD_FILES_THREAD_ENABLED)
      Diagnostic.trace("psi.loadFilesThread", "Loading finished");

    // Also reached after cancel(), since the flag only ends the loops early.
    psiManager.removeTreeChangeListener(visitor);
  }

  private void loadDirectory( final PsiDirectory dir ) {
    ProgressIndicator indicator = ((ProgressManager) ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
    if (indicator != null) {
      indicator.setText("Scanning files in " + dir.getVirtualFile().getSystemDependentPath() + "...");
    }

    final Vector    packagesToScan = new Vector();
    final Vector    filesToLoad    = new Vector();

    packagesToScan.add( dir );

    // The vector grows while it is read, so size() is re-read on each pass and subdirectories
    // added by a task are visited later, breadth-first.
    for ( int i = 0; i < packagesToScan.size(); i++ ) {
      // Checked before each step, so a cancel takes effect between actions, never inside one.
      if (cancelled) break;

      throttle();

      final PsiDirectory subdir = (PsiDirectory)packagesToScan.elementAt(i);

      // Each directory is listed in its own action, which keeps every step short.
      LoadTask  task = new LoadTask() {
          public void run() {
            // A directory that is no longer valid is skipped together with its whole subtree.
            if (!subdir.isValid()) return;

            PsiNode[]  nodes = subdir.getChildren();
            for ( int i = 0; i < nodes.length; i++ ) {
              PsiNode node = nodes[i];
              if ( node instanceof PsiDirectory ) {
                packagesToScan.add( node );
              }
              else if ( node instanceof PsiFile ) {
                filesToLoad.add( node );
              }
            }
          }
        };

      psiManager.runAction(task);
    }

    if (indicator != null) {
      indicator.setText("Loading files from " + dir.getVirtualFile().getSystemDependentPath() + "...");
      indicator.setFraction(0);
    }
    for (int i = 0; i < filesToLoad.size(); i++) {
      if (cancelled) break;
      throttle();
      PsiFile file = (PsiFile)filesToLoad.elementAt(i);
      psiManager.runAction(new FileLoadTask( file ));
      if (indicator != null) {
        // Example: with 8 files, the fraction is 3/8 = 0.375 after the third file and 1 after the
        // last.
        indicator.setFraction(((double)(i+1))/filesToLoad.size());
      }
    }
  }

  // waits until PAUSE_MS have passed since the last PSI change not made by a load task
  private void throttle() {
    while (true) {
      // Recomputed on each pass: a change from outside during the sleep moves lastActivityTime
      // forward and lengthens the wait. An interrupted sleep simply loops again.
      long pauseTime = PAUSE_MS - (System.currentTimeMillis() - lastActivityTime);
      if (pauseTime <= 0) return;
      try {
        Thread.sleep(pauseTime);
      }
      catch (InterruptedException ex) {
      }
    }
  }

  public void cancel() {
    if (PsiLogger.LOAD_FILES_THREAD_ENABLED)
      Diagnostic.trace("psi.loadFilesThread", "cancel()");

    cancelled = true;
  }

  /**
   * A marker with no methods; it lets the listener tell the loader's own actions apart from all
   * others.
   */
  private interface LoadTask extends Runnable { }

  private class FileLoadTask implements LoadTask {
    private PsiFile     file;

    public FileLoadTask(PsiFile file) {
      this.file = file;
    }

    public void run() {
      if (!file.isValid()) return;

      if (PsiLogger.LOAD_FILES_THREAD_ENABLED)
        Diagnostic.trace( "psi.loadFilesThread", "Loading of file " + file.getVirtualFile().getSystemDependentPath());

      if (file instanceof PsiFileImpl) {
        // Non-Java source files are left alone and other source files load their content. A file
        // of any other kind is cast to a compiled file and its cache invalidated.
        if (file instanceof NonJavaFile) return;
        ((PsiFileImpl)file).loadContent();
      }
      else {
        ((CompiledPsiFile)file).invalidateCache();
      }
    }
  }
}
