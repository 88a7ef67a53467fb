/*
 * Provides a stack frame for the Xdebug (DBGp) connection that fills the debugger's variables view
 * and offers expression evaluation. computeVariables delegates to computeStackVariables, which
 * sets a max depth, asks for the context names at this frame's depth and hands them to
 * loadContext. loadContext requests one context at a time, adds its values as a non-final batch
 * and recurses from the response handler. After the last context it closes the node and restores
 * the default max depth. computeLocalVariables is an alternative loader that fetches locals, $this
 * and superglobals through a single eval.
 */
package com.jetbrains.php.debug.xdebug.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.debug.PhpProjectDebugSettings;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.common.PhpDebugProcess;
import com.jetbrains.php.debug.common.PhpEvaluator;
import com.jetbrains.php.debug.common.PhpStackFrame;
import com.jetbrains.php.debug.xdebug.connection.PhpXDebugConnection;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextGetRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextGetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextNamesRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextNamesResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ErrorResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalResponse;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;
import com.jetbrains.php.debug.xdebug.handlers.DbgpResponseHandler;
import com.jetbrains.php.lang.PhpLangUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpXDebugStackFrame extends PhpStackFrame<PhpXDebugConnection> {
  public PhpXDebugStackFrame(@NotNull final PhpDebugProcess<PhpXDebugConnection> debugProcess,
                             @NotNull final Runnable reloader,
                             @NotNull final String remoteFilePath,
                             final int lineNumber,
                             @NotNull final String functionName,
                             final int stackSize,
                             final int depth) {
    super(debugProcess, reloader, remoteFilePath, lineNumber, functionName, stackSize, depth);
  }

  @Override
  protected void computeVariables(@NotNull XCompositeNode node) {
    // Variables come from the DBGp context commands, one batch per context the debugger reports
    // for this frame.
    computeStackVariables(node);
  }

  /**
   * Builds the whole list from one eval: the response property has children keyed "this", "vars"
   * and "globals", and each branch below turns the matching entries into values.
   */
  private void computeLocalVariables(@NotNull final XCompositeNode node) {
    final String encoding = PhpDebugUtil.getDebugOutputEncoding(getDebugProcess().getSession().getProject());

    //get local variables and super globals
    final PhpXDebugConnection connection = getDebugProcess().getConnection();
    // Without a connection the node is still completed with an empty final batch so it does not
    // stay in a loading state.
    if (connection == null) {
      node.addChildren(XValueChildrenList.EMPTY, true);
      return;
    }

    // $this is wrapped in a one-element array so that when it is not set the "this" entry is null
    // with zero children, which the child-count check below relies on.
    connection.send(new EvalRequest(
            "array(\"this\"=>(isset($this) ? array(\"this\"=>$this) : null),\"vars\"=>get_defined_vars(),\"globals\"=>$GLOBALS)",
            encoding),
        new DbgpResponseHandler<EvalResponse>() {
          public void onSuccessResponse(@NotNull final EvalResponse message) {
            DbgpProperty property = message.getProperty();
            assert property != null;
            List<DbgpProperty> loadedChildren = property.getLoadedChildren();

            XValueChildrenList childs = new XValueChildrenList();
            for (DbgpProperty loadedChild : loadedChildren) {
              String shortName = loadedChild.getShortName();
              if (PhpLangUtil.equalsVariableNames("this", shortName)) {
                // A null "this" entry has no children and is skipped; otherwise its first child is
                // the object itself, and its full name serves as the expression for later lookups.
                if (loadedChild.getChildCount() != 0) {
                  List<DbgpProperty> thisChildren = loadedChild.getLoadedChildren();
                  assert thisChildren.size() > 0;
                  final DbgpProperty thisChild = thisChildren.get(0);
                  PhpXDebugValue value = new PhpXDebugValue(getDebugProcess(), getDepth(), -1, thisChild, thisChild.getFullName(), null,
                                                            false, thisChild.getFullName());
                  childs.add(value.getName(), value);
                }
              }
              else if (PhpLangUtil.equalsVariableNames("vars", shortName)) {
                for (DbgpProperty valueChild : loadedChild.getLoadedChildren()) {
                  String variableName = valueChild.getShortName();
                  // Only entries that pass isVar become values; the rest of get_defined_vars() is
                  // dropped.
                  if (isVar(variableName)) {
                    PhpXDebugValue value =
                      new PhpXDebugValue(getDebugProcess(), getDepth(), -1, valueChild, valueChild.getFullName(), null, false,
                                         valueChild.getFullName());
                    childs.add(value.getName(), value);
                  }
                }
              }
              else if (PhpLangUtil.equalsVariableNames("globals", shortName)) {
                for (DbgpProperty valueChild : loadedChild.getLoadedChildren()) {
                  String variableName = valueChild.getShortName();
                  if (isSuperGlobal(variableName)) {
                    // Superglobals taken from $GLOBALS pass null for the name and expression
                    // arguments, whereas locals pass their full name.
                    PhpXDebugValue value = new PhpXDebugValue(getDebugProcess(), getDepth(), -1, valueChild, null, null, false, null);
                    childs.add(value.getName(), value);
                  }
                }
              }
            }
            // true marks this as the last batch, since everything arrived in one response.
            node.addChildren(childs, true);
          }
        });
  }

  private void computeStackVariables(final XCompositeNode node) {
    final PhpXDebugConnection connection = getDebugProcess().getConnection();
    if (connection == null) {
      node.addChildren(XValueChildrenList.EMPTY, true);
      return;
    }

    Project project = getDebugProcess().getSession().getProject();
    // Max depth is 1 when the project's Xdebug workaround setting is on, otherwise 0. The request
    // has no handler, and it is sent before the context names request on the same connection.
    int maxDepth = PhpProjectDebugSettings.getInstance(project).getState().isXDebugEnableWorkaroundFor664() ? 1 : 0;
    connection.send(DbgpRequest.setMaxDepth(maxDepth), null);
    connection.send(new ContextNamesRequest(getDepth()), new DbgpResponseHandler<ContextNamesResponse>() {
      public void onSuccessResponse(@NotNull final ContextNamesResponse message) {
        // The context entries are copied into a list, and its iterator is threaded through the
        // asynchronous callbacks to walk the contexts in order.
        loadContext(node, new ArrayList<Map.Entry<Integer, String>>(message.getContexts().entrySet()).iterator());
      }
    });
  }

  // Loads the contexts one after another, then restores the default max depth
  private void loadContext(final XCompositeNode node, final Iterator<Map.Entry<Integer, String>> iterator) {
    // Each context is requested only after the previous response arrives, because the recursive
    // call sits inside the success handler. With contexts {0, 1} the calls are: get 0, add batch,
    // get 1, add batch, then take the final branch.
    if (iterator.hasNext()) {
      final Map.Entry<Integer, String> context = iterator.next();
      final PhpXDebugConnection connection = getDebugProcess().getConnection();
      // If the connection disappears partway through, the node is finished with an empty final
      // batch.
      if (connection == null) {
        node.addChildren(XValueChildrenList.EMPTY, true);
        return;
      }
      connection.send(new ContextGetRequest(getDepth(), context.getKey()), new DbgpResponseHandler<ContextGetResponse>() {
        public void onSuccessResponse(@NotNull final ContextGetResponse message) {
          List<DbgpProperty> properties = message.getProperties();
          XValueChildrenList children = new XValueChildrenList();
          for (DbgpProperty property : properties) {
            // Properties that are not initialized are left out of the view.
            if (property.isInitialized()) {
              // The context id is kept in the value so later requests about it can target the same
              // context.
              children.add(property.getShortName(), new PhpXDebugValue(getDebugProcess(), getDepth(), context.getKey(), property));
            }
          }
          // false keeps the node open for the batches of the remaining contexts.
          node.addChildren(children, false);
          loadContext(node, iterator);
        }
      });
    }
    else {
      // The empty batch with true signals completion, and the default max depth is restored so
      // later requests no longer use the depth set in computeStackVariables.
      node.addChildren(XValueChildrenList.EMPTY, true);
      PhpXDebugConnection connection = getDebugProcess().getConnection();
      if (connection != null) {
        connection.send(DbgpRequest.setDefaultMaxDepth(), null);
      }
    }
  }

  @Override
  public XDebuggerEvaluator getEvaluator() {
    // Only the top frame (depth 0) gets an evaluator; for depth 1 or more null is returned.
    if (getDepth() > 0) return null;
    return new PhpEvaluator(getDebugProcess().getSession().getProject()) {
      public void evaluate(@NotNull final String expression,
                           final XEvaluationCallback callback,
                           @Nullable final XSourcePosition expressionPosition) {
        final String encoding = PhpDebugUtil.getDebugOutputEncoding(getDebugProcess().getSession().getProject());

        final PhpXDebugConnection connection = getDebugProcess().getConnection();
        // Without a connection the callback gets the generic debug error instead of a value.
        if (connection == null) {
          callback.errorOccurred(PhpBundle.message("debug.error"));
          return;
        }
        connection.send(new EvalRequest(expression, encoding), new DbgpResponseHandler<EvalResponse>() {
          public void onSuccessResponse(@NotNull final EvalResponse message) {
            DbgpProperty property = message.getProperty();
            // A response without a property is reported as the generic debug error.
            if (property != null) {
              // The typed expression is used as both the value's name and its full name.
              final PhpXDebugValue value = new PhpXDebugValue(getDebugProcess(), getDepth(), -1, property, expression, null, false, expression);
              callback.evaluated(value);
            }
            else {
              callback.errorOccurred(PhpBundle.message("debug.error"));
            }
          }

          @Override
          public void onErrorResponse(@NotNull final ErrorResponse errorResponse) {
            // Errors reported by the debugger are passed to the callback with the debugger's own
            // message.
            callback.errorOccurred(errorResponse.getErrorMessage());
          }
        });
      }
    };
  }
}
