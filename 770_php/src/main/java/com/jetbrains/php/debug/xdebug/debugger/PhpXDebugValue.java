/*
 * Wraps one DBGp property reported by Xdebug as a node in the debugger's variable tree: it builds
 * the node's icon, type label and display text, loads children page by page, fetches the full text
 * of trimmed scalars and writes edited values back. Each remote step goes through the debug
 * process's current connection and is answered asynchronously through a response handler. Children
 * are created with this value's full name as their parent name, so every nested value can build
 * the expression that addresses it in later get, value and set requests. Stack depth and context
 * id are handed down unchanged to every child.
 */
package com.jetbrains.php.debug.xdebug.debugger;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.ui.DebuggerIcons;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.debug.PhpProjectDebugSettings;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.common.PhpDebugProcess;
import com.jetbrains.php.debug.dbgp.DbgpUtils;
import com.jetbrains.php.debug.xdebug.connection.PhpXDebugConnection;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ErrorResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertyGetRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertyGetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertySetRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertyValueRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertyValueResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.SetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;
import com.jetbrains.php.debug.xdebug.handlers.DbgpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpXDebugValue extends XValue {
  private static final Logger LOG = Logger.getInstance(PhpXDebugValue.class.getName());
  @NotNull private final PhpDebugProcess<PhpXDebugConnection> myDebugProcess;
  /**
   * Stack depth and context id are sent with every request so the server resolves the name in the
   * same frame and variable context.
   */
  private final int myStackDepth;
  private final int myContextId;
  private final DbgpProperty myProperty;
  /**
   * When set, replaces the property's short name as the label shown in the tree.
   */
  @Nullable private final String myNameOverride;
  /**
   * Only used to build a full name when the property itself carries none.
   */
  private final String myParentFullName;
  @Nullable private final String myFullNameOverride;
  /**
   * Chooses bracket syntax over arrow syntax when the full name is built from the parent.
   */
  private final boolean myParentIsArray;
  private static final String PHP_OPENING_TAG = "<?php\n";
  private static final String ARROW = "->";

  public PhpXDebugValue(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess,
                        int stackDepth,
                        int contextId,
                        @NotNull DbgpProperty property,
                        @Nullable String nameOverride,
                        @Nullable String parentFullName,
                        boolean parentIsArray,
                        @Nullable String fullNameOverride) {
    myDebugProcess = debugProcess;
    myStackDepth = stackDepth;
    myContextId = contextId;
    myProperty = property;
    myNameOverride = nameOverride;
    myParentFullName = parentFullName;
    myParentIsArray = parentIsArray;
    myFullNameOverride = fullNameOverride;
  }

  public PhpXDebugValue(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess,
                        int stackDepth,
                        int contextId,
                        @NotNull DbgpProperty property) {
    this(debugProcess, stackDepth, contextId, property, null, null, false, null);
  }

  /**
   * Returns the display text and whether it was cut short. Booleans are normalised to true/false,
   * arrays and objects show a child-count message, and other values show the loaded text; for
   * example 512 loaded characters of a 2000-character value gain a trailing ellipsis and the flag
   * true.
   */
  private Pair<String, Boolean> getValue() {
    String valueType = myProperty.getType();
    if ("bool".equals(valueType)) {
      boolean booleanValue = DbgpUtils.getBooleanValue(myProperty.getLoadedRawValue());
      return Pair.create(booleanValue ? "true" : "false", false);
    }
    if ("array".equals(valueType) || "object".equals(valueType)) {
      return Pair.create(PhpBundle.message("debug.composite.value.presentation", myProperty.getChildCount()), false);
    }
    else if ("null".equals(valueType)) {
      return Pair.create("null", false);
    }
    else {
      boolean isTrimmed = false;
      String encoding = PhpDebugUtil.getDebugOutputEncoding(myDebugProcess.getSession().getProject());
      Pair<String, Integer> valueAndSize = myProperty.getLoadedValue(encoding);
      String value = valueAndSize.first;
      // The loaded length is compared with the size the server declared for the whole value.
      if (valueAndSize.second < myProperty.getValueSize()) {
        value += "...";
        isTrimmed = true;
      }
      // Only trimmed strings get an extra trailing space after the ellipsis.
      if ("string".equals(valueType) && isTrimmed) {
        value += " ";
      }
      return Pair.create(value, isTrimmed);

    }
  }

  @Override
  public void computePresentation(@NotNull XValueNode node) {
    StringBuilder type = new StringBuilder();
    Icon icon;
    if ("object".equals(myProperty.getType())) {
      icon = DebuggerIcons.VALUE_ICON;
      type.append(myProperty.getClassName());
    } else if ("array".equals(myProperty.getType())) {
      icon = DebuggerIcons.ARRAY_VALUE_ICON;
      type.append(PhpBundle.message("php.type.array"));
    } else {
      icon = DebuggerIcons.PRIMITIVE_VALUE_ICON;
      // Null values get no type label, which leaves the builder empty so the node is shown without
      // a type.
      if(!myProperty.isNull())
        type.append(myProperty.getType());
    }

    // With the project setting on, the address is appended to the type, e.g. class Foo with
    // address 12 gives Foo@12.
    if(PhpProjectDebugSettings.getInstance(myDebugProcess.getSession().getProject()).getState().isXDebugShowAddresses()) {
      String address = myProperty.getAddress();
      if (address != null) {
        type.append('@').append(address);
      }
    }

    Pair<String, Boolean> value = getValue();
    // The last argument decides whether the tree offers an expand arrow.
    node.setPresentation(icon, type.length() > 0 ? type.toString() : null, value.first, myProperty.hasChildren());
    // The evaluator is attached only for trimmed values; it fetches the whole value lazily when
    // the user asks for it.
    if (value.second) {
      node.setFullValueEvaluator(new XFullValueEvaluator(PhpBundle.message("show.full.value")) {
        @Override
        public void startEvaluation(@NotNull XFullValueEvaluationCallback callback) {
          PhpXDebugConnection connection = myDebugProcess.getConnection();
          if (connection == null) {
            callback.errorOccurred(PhpBundle.message("debug.error"));
            return;
          }
          // The whole value is requested by full name in the same frame and context, and decoded
          // with the project's debug output encoding.
          connection.send(new PropertyValueRequest(getFullName(), myStackDepth, myContextId, 0, 0), new DbgpResponseHandler<PropertyValueResponse>() {
            @Override
            public void onSuccessResponse(@NotNull PropertyValueResponse message) {
              String encoding = PhpDebugUtil.getDebugOutputEncoding(myDebugProcess.getSession().getProject());
              try {
                String fullValue = message.getValue(encoding);
                callback.evaluated(fullValue);
              }
              catch (UnsupportedEncodingException e) {
                callback.errorOccurred(e.getMessage());
              }
            }

            @Override
            public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
              callback.errorOccurred(errorResponse.getErrorMessage());
            }
          });
        }
      });
    }
  }

  public String getName() {
    String name = myNameOverride != null ? myNameOverride : myProperty.getShortName();
    if (name == null) {
      // A missing name is logged with the full name and replaced by a localized placeholder so the
      // tree still gets a label.
      LOG.warn("Null property name, fullname=" + myProperty.getFullName());
      name = PhpBundle.message("unnamed.variable");
    }
    return name;
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    // With no children the node is closed as complete at once and no request is sent.
    if (myProperty.getChildCount() == 0) {
      node.addChildren(XValueChildrenList.EMPTY, true);
      return;
    }
    List<DbgpProperty> loadedChildren = myProperty.getLoadedChildren();
    // Children already loaded with this property count as page 0, so the next request asks for
    // page 1; with none loaded, the first request asks for page 0.
    appendChildren(node, loadedChildren, loadedChildren.isEmpty() ? 0 : 1, 0);
  }

  /**
   * Adds one page of children, then, while the running total is below the child count, requests
   * the next page and calls itself from the response with page plus one. With 70 children and 32
   * per page, the totals go 32, 64, 70, and only the last call marks the node complete.
   */
  private void appendChildren(final XCompositeNode node, List<DbgpProperty> properties, final int page, final int reported) {
    final int childCount = myProperty.getChildCount();
    int newReported = reported;
    if (properties.isEmpty()) {
      // An empty later page means the server has nothing more, so the node is closed even if fewer
      // children arrived than expected; an empty page 0 falls through to fetch the first page.
      if (page > 0) {
        if (reported < childCount) {
          LOG.warn("Not all children reported: " + reported + " out of " + childCount);
        }
        node.addChildren(XValueChildrenList.EMPTY, true);
        return;
      }
    }
    else {
      XValueChildrenList children = new XValueChildrenList();
      for (DbgpProperty child : properties) {
        // Uninitialized children are not shown but are still counted in the running total below.
        if (child.isInitialized()) {
          PhpXDebugValue value = new PhpXDebugValue(myDebugProcess, myStackDepth, myContextId, child, null,
                                 getFullName(), "array".equals(myProperty.getType()), null);
          children.add(value.getName(), value);
        }
      }
      newReported += properties.size();
      // An excess is only logged; the node is still completed by the check that follows.
      if (newReported > childCount) {
        LOG.warn("Too much children repoted: " + newReported + " out of " + childCount);
      }
      // The node is marked complete once the running total reaches childCount.
      node.addChildren(children, newReported >= childCount);
    }

    // continue loading children
    if (newReported < childCount) {
      // A separate final copy is needed because newReported changes and the handler below must
      // capture it.
      final int reported1 = newReported;
      PhpXDebugConnection connection = myDebugProcess.getConnection();
      // Without a connection the node is closed as complete so the tree stops waiting.
      if (connection == null) {
        node.addChildren(XValueChildrenList.EMPTY, true);
        return;
      }
      connection.send(new PropertyGetRequest(getFullName(), myStackDepth, myContextId, page), new DbgpResponseHandler<PropertyGetResponse>() {
        @Override
        public void onSuccessResponse(@NotNull PropertyGetResponse message) {
          DbgpProperty property = message.getProperty();
          appendChildren(node, property.getLoadedChildren(), page + 1, reported1);
        }

        @Override
        public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
          // An error stops paging and shows the message on the node instead of further children.
          node.setErrorMessage(errorResponse.getErrorMessage());
        }
      });
    }
  }

  /**
   * Prefers the explicit override, then the server's full name, then builds one from the parent:
   * parent $arr with short name key gives $arr[key] under an array, $arr->key under an object, and
   * key alone with no parent.
   */
  private String getFullName() {
    if (myFullNameOverride != null) return myFullNameOverride;
    String fullName = myProperty.getFullName();
    if (fullName == null) {
      if (myParentIsArray) {
        LOG.assertTrue(myParentFullName != null);
        fullName = myParentFullName + "[" + myProperty.getShortName() + "]";
      }
      else {
        fullName =
          (StringUtil.isNotEmpty(myParentFullName) ? myParentFullName + ARROW : StringUtil.EMPTY) + myProperty.getShortName();
      }
    }
    return fullName;
  }

  private String getShortName() {
    String fullName = getFullName();
    int i = fullName.indexOf(ARROW);
    return i != -1 ? fullName.substring(i + ARROW.length()) : fullName;
  }

  @Nullable
  @Override
  public String getEvaluationExpression() {
    // Evaluating or watching this node reuses the same expression sent in DBGp requests.
    return getFullName();
  }

  @Override
  public XValueModifier getModifier() {
    String type = myProperty.getType();
    // Arrays and objects cannot be edited in place, so no modifier is offered.
    if ("array".equals(type) || "object".equals(type)) return null;
    final String fullName = getFullName();
    if (fullName == null) return null;

    return new XValueModifier() {
      @Override
      public void setValue(@NotNull String newValue, @NotNull XModificationCallback callback) {
        String encoding = PhpDebugUtil.getDebugOutputEncoding(myDebugProcess.getSession().getProject());
        PhpXDebugConnection connection = myDebugProcess.getConnection();
        if (connection == null) {
          callback.errorOccurred(PhpBundle.message("debug.error"));
          return;
        }
        // The set request carries the same full name the tree uses and encodes the new value with
        // the project's debug output encoding.
        PropertySetRequest propertySetRequest = new PropertySetRequest(fullName, myContextId, myStackDepth, newValue, encoding);
        connection.send(propertySetRequest, new DbgpResponseHandler<SetResponse>() {
          @Override
          public void onSuccessResponse(@NotNull SetResponse message) {
            // The server can answer without an error yet report failure, which is turned into a
            // generic cannot-modify message.
            if (message.isSuccess()) {
              callback.valueModified();
            }
            else {
              callback.errorOccurred(PhpBundle.message("debug.error.cannot.modify.value"));
            }
          }

          @Override
          public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
            String errorMessage = errorResponse.getErrorMessage();
            // A server error without text falls back to the generic debug error message.
            if(errorMessage != null) {
              callback.errorOccurred(errorMessage);
            }
            else {
              callback.errorOccurred(PhpBundle.message("debug.error"));
            }
          }
        });

      }

      @Override
      public String getInitialValueEditorText() {
        // The editor starts from the same text the tree shows, produced by getValue.
        String text = getValue().first;
        return text;
      }
    };
  }
}
