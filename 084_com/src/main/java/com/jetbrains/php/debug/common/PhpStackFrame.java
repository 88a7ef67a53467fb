/*
 * Represents one frame of a suspended PHP call stack and supplies what the IDE debugger shows for
 * it. The constructor maps the remote script path through the debug process's path mapper to a
 * local file and source position, possibly remapped into a template. A null position later greys
 * out the frame's label. computeChildren repeats the mapping on a pooled thread to report why
 * source can't be shown, then hands the node to the subclass's computeVariables. Subclasses also
 * supply the evaluator, which is built lazily and only for depth zero.
 */
package com.jetbrains.php.debug.common;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.PathUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.PhpProjectDebugConfiguration;
import com.jetbrains.php.debug.connection.PhpDebugConnection;
import com.jetbrains.php.debug.template.PhpTemplateLanguagePathMapper;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.text.MessageFormat;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * S is the connection type of the debug process that owns this frame.
 */
public abstract class PhpStackFrame<S extends PhpDebugConnection> extends XStackFrame {
  private static final Logger LOG = Logger.getInstance(PhpStackFrame.class);
  /**
   * Guards the lazy creation of myEvaluator in getEvaluator.
   */
  private final Object myLock = new Object();

  /**
   * Its keys match VAR_THIS, VAR_GROUP_VARS and VAR_GROUP_GLOBALS, and the "this" entry is null
   * outside an object context because isset($this) is false there.
   */
  @ApiStatus.Internal
  public static final String GET_VARIABLES_EXPR =
    // $this, local variables and globals are collected into separate groups
    "array(" +
    "\"this\"=>(isset($this) ? array(\"this\"=>$this) : null)," +
    "\"vars\"=>get_defined_vars()," +
    "\"globals\"=>$GLOBALS)";

  @ApiStatus.Internal
  protected static final String VAR_GROUP_VARS = "vars";
  @ApiStatus.Internal
  public static final String VAR_GROUP_GLOBALS = "globals";

  @ApiStatus.Internal
  public static final String VAR_THIS = "this";
  @ApiStatus.Internal
  public static final String GLOBALS = "GLOBALS";

  private final @NotNull PhpDebugProcess<S> myDebugProcess;
  /**
   * Passed to each debug-process failure handler in computeChildren along with the node.
   */
  private final Runnable myReloader;
  private final String myRemoteFilePath;
  /**
   * Zero-based, since customizePresentation adds one before display.
   */
  private final int myLineNumber;
  private final @NotNull String myFunctionName;
  private final int myStackSize;
  /**
   * Zero is the only depth for which getEvaluator returns an evaluator.
   */
  private final int myDepth;
  /**
   * Null when there is no path mapper or no local file for the remote path, and assigned only in
   * the constructor.
   */
  private XSourcePosition mySourcePosition;
  @ApiStatus.Internal
  protected final PhpDebugRuntimeEnvironment myRuntimeEnvironment;
  /**
   * Created on first request and then reused.
   */
  private XDebuggerEvaluator myEvaluator;

  @ApiStatus.Internal
  public PhpStackFrame(@NotNull PhpDebugProcess<S> debugProcess,
                       @NotNull Runnable reloader,
                       @NotNull String remoteFilePath,
                       int lineNumber,
                       @NotNull String functionName,
                       int stackSize,
                       int depth) {
    myDebugProcess = debugProcess;
    myReloader = reloader;
    myRemoteFilePath = remoteFilePath;
    myLineNumber = lineNumber;
    myFunctionName = functionName;
    myStackSize = stackSize;
    myDepth = depth;

    // Without a path mapper the frame has no position and is drawn grey.
    PhpPathMapper pathMapper = getDebugProcess().getPathMapper();
    if (pathMapper == null) {
      mySourcePosition = null;
    }
    else {
      final var localVf = pathMapper.getLocalFile(remoteFilePath);
      if (localVf != null) {
        // The position is created inside a read action.
        mySourcePosition = ReadAction.compute(() -> {
          return XDebuggerUtil.getInstance().createPosition(localVf, lineNumber);
        });

        Project project = myDebugProcess.getSession().getProject();
        // When the local file has a template-language mapper, the PHP position is replaced by the
        // matching position in the template.
        final PhpTemplateLanguagePathMapper templateMapper = PhpTemplateLanguagePathMapper.getInstance(localVf, project);
        if (templateMapper != null) {
          mySourcePosition = templateMapper.mapToTemplate(mySourcePosition, project, pathMapper);
        }
      }
      else {
        mySourcePosition = null;
      }
    }

    myRuntimeEnvironment = new PhpDebugRuntimeEnvironment();
  }

  @ApiStatus.Internal
  public final @NotNull PhpDebugProcess<S> getDebugProcess() {
    return myDebugProcess;
  }

  @ApiStatus.Internal
  public Object getEqualityObject() {
    // Counts the frame from the bottom of the stack, so it stays the same when frames are pushed
    // above it; with stackSize 5, depth 0 gives 4 and depth 4 gives 0.
    return Trinity.create(myStackSize - (myDepth + 1), myRemoteFilePath,
                          myFunctionName);
  }

  @ApiStatus.Internal
  @Override
  public final XSourcePosition getSourcePosition() {
    return mySourcePosition;
  }

  @ApiStatus.Internal
  @Override
  public final void computeChildren(final @NotNull XCompositeNode node) {
    // The path lookups and the read actions below run on a pooled thread, not on the caller's
    // thread.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      PhpPathMapper pathMapper = getDebugProcess().getPathMapper();

      // Each failed mapping step reports through its own debug-process handler together with the
      // reloader, then falls through to the shared tail below.
      if (pathMapper == null) {
        myDebugProcess.onCannotFindPathMapper(node, myReloader);
      }
      else {
        final var localPath = pathMapper.getLocalPath(myRemoteFilePath);
        if (localPath == null) {
          myDebugProcess.onCannotFindLocalPath(node, myRemoteFilePath, myReloader);
        }
        else {
          final var localFile = pathMapper.getLocalFile(myRemoteFilePath);
          if (localFile == null) {
            myDebugProcess.onCannotFindLocalFile(node, myRemoteFilePath, localPath, myReloader);
          }
          else {
            Project project = myDebugProcess.getSession().getProject();
            boolean fileInsideProject = ReadAction.nonBlocking(() -> GlobalSearchScope.allScope(project).contains(localFile)).executeSynchronously();
            // A script outside the project is only reported; the PSI check below still runs.
            if (!fileInsideProject) {
              myDebugProcess.onScriptOutsideProject(node, myRemoteFilePath, localFile, myReloader);
            }
            final var localFilePsiFile = ReadAction.nonBlocking(() -> PsiManager.getInstance(project).findFile(localFile))
              .executeSynchronously();
            // A file that the PSI layer finds but whose type is not a language file type gets a
            // warning message on the node.
            if (localFilePsiFile != null && !(localFilePsiFile.getFileType() instanceof LanguageFileType)) {
              String message = PhpBundle.message("debug.process.cant.compute.source.position", localFile.getName());
              node.setMessage(message,
                              UIUtil.getBalloonWarningIcon(),
                              SimpleTextAttributes.REGULAR_ATTRIBUTES,
                              null);
            }
          }
        }
      }
      // Reached on every path, failures included, so the node always gets an empty batch that is
      // not marked last before the subclass adds the variables.
      node.addChildren(XValueChildrenList.EMPTY, false);

      computeVariables(node);
    });
  }

  @ApiStatus.Internal
  @Override
  public final void customizePresentation(@NotNull final ColoredTextContainer component) {
    // Both attribute sets switch to grey when the frame has no local source position.
    SimpleTextAttributes attributes = getSourcePosition() != null ?
                                      SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.GRAY_ATTRIBUTES;
    SimpleTextAttributes functionAttributes = getSourcePosition() != null ?
                                              SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES : SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES;

    component.append(PathUtil.getFileName(myRemoteFilePath), attributes);
    // For example, lineNumber 9 in /srv/app/index.php with function run is shown as "index.php:10,
    // run()".
    component.append(MessageFormat.format(":{0}", String.valueOf(myLineNumber + 1)), attributes);

    component.setIcon(AllIcons.Debugger.Frame);

    // When the function name is empty, only the file and line are shown.
    if (StringUtil.isNotEmpty(myFunctionName)) {
      component.append(",", attributes);
      component.append(MessageFormat.format(" {0}()", myFunctionName), functionAttributes);
    }
  }

  @ApiStatus.Internal
  @Override
  public final XDebuggerEvaluator getEvaluator() {
    // Frames with depth above zero get no evaluator at all.
    if (getDepth() > 0) {
      return null;
    }

    // The lock makes concurrent callers share one instance, so createEvaluator runs at most once
    // per frame.
    synchronized (myLock) {
      if (myEvaluator == null) {
        myEvaluator = createEvaluator();
      }

      return myEvaluator;
    }
  }

  @ApiStatus.Internal
  protected abstract @NotNull XDebuggerEvaluator createEvaluator();

  @ApiStatus.Internal
  public final int getDepth() {
    return myDepth;
  }

  @ApiStatus.Internal
  protected abstract void computeVariables(final @NotNull XCompositeNode node);

  @ApiStatus.Internal
  public PhpDebugRuntimeEnvironment getRuntimeEnvironment() {
    return myRuntimeEnvironment;
  }

  @ApiStatus.Internal
  protected boolean isHideEmptySuperGlobals() {
    // The project-wide debug setting is read on every call, so a changed value applies to the next
    // computation.
    Project project = getDebugProcess().getSession().getProject();
    PhpProjectDebugConfiguration state = PhpProjectDebugConfiguration.getInstance(project);
    return state.getState().isHideEmptySuperglobals();
  }

  @ApiStatus.Internal
  protected static boolean isSuperGlobal(final @NotNull String variableName) {
    // The name GLOBALS is excluded, so it never counts as a superglobal here.
    return PhpLangUtil.isSuperGlobal(variableName) && !GLOBALS.equals(variableName);
  }

  @ApiStatus.Internal
  protected static boolean isVar(final @NotNull String variableName) {
    // A plain variable is any name that is not a superglobal, not a superglobal alias and not
    // this.
    return !PhpLangUtil.isSuperGlobal(variableName) &&
           !PhpLangUtil.isSuperGlobalAlias(variableName) &&
           !PhpLangUtil.equalsVariableNames(VAR_THIS, variableName);
  }

  @ApiStatus.Internal
  protected static boolean isEvalCache(final @NotNull String variableName) {
    // Names are expected without a leading $. One with a $ only logs an assertion failure, and the
    // comparison still runs.
    LOG.assertTrue(!StringUtil.startsWith(variableName, "$"), variableName);
    return PhpLangUtil.equalsVariableNames("IDE_EVAL_CACHE", variableName);
  }

  @ApiStatus.Internal
  public final @NotNull String getFunctionName() {
    return myFunctionName;
  }
}
