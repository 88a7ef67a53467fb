package com.intellij.ide.notifications;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.account.FlowToken;
import com.intellij.ide.account.ActionProvider;
import com.intellij.ide.notifications.NotificationCallback;
import com.intellij.ide.account.TypeResolver;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.shared.settings.SettingsProvider;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.shared.ref.ResultHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers for showing IDE notifications and for running tasks once the application is ready.
 */
public final class NotificationHelper {
  // Tokens checked along the control flow; set once during class initialization.
  private static FlowToken[] flowTokens;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table and registers the flow tokens.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    FlowToken[] tokens = new FlowToken[4];
    char chunkLength = '\u000b';
    setFlowTokens(tokens);
    int offset = -1;
    table:
    while (true) {
      int seed = 96;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] source = chunk.toCharArray();
        int sourceLength = source.length;
        int position = 0;
        int limit = sourceLength;
        char[] buffer = source;
        int mask = seed;
        int pending;
        if (sourceLength <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[21];
                  break table;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue table;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              seed = 45;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int maskPart = maskValue;
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 34;
                break;
              case 1:
                salt = 109;
                break;
              case 2:
                salt = 126;
                break;
              case 3:
                salt = 114;
                break;
              case 4:
                salt = 117;
                break;
              case 5:
                salt = 103;
                break;
              default:
                salt = 38;
                break;
            }
            targetChars[targetIndex] = (char) (original ^ (maskPart ^ salt));
            position++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  public static void applyFocusTraversalKeys(JTextArea textArea, long key) {
    try {
      Object[] forwardArgs = ReflectionSupport.packArgs(KeyStroke.getKeyStroke(decrypt(1610981370 + 25107,
        -1610981370 + -(char) -14214, (int) key)));
      Method forwardMethod = ReflectionSupport.lookupMethod(-125019114669504574L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textArea.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionSupport.packArgs(KeyStroke.getKeyStroke(decrypt(1610981370 + 25106,
        1610981370 + (char) -13794, (int) key)));
      Method backwardMethod = ReflectionSupport.lookupMethod(-125019114669504574L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textArea.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void showParsedNotification(
    @NlsContexts.NotificationTitle String title,
    @NlsContexts.NotificationContent String content,
    long key,
    NotificationType type) {
    try {
      long parseKey = key ^ 0x62be253bbd32L;
      long showKey = key ^ 0x403181513768L;
      long typeArgsKey = key ^ 0x61ffb4bc71dcL;
      long titleKey = key ^ 0x620ac631e6b7L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 48);
      int titleLow = (int) (titleKey << 32 >>> 32);
      long contentKey = key ^ 0x4f380182a8a8L;
      long notificationTypeKey = key ^ 0x5c9be3976686L;
      FlowToken[] tokens = getFlowTokens();
      Object[] parseArgs = ReflectionSupport.packArgs(title, parseKey, content);
      Method parseMethod = ReflectionSupport.lookupMethod(25202449654758014L, key);
      NotificationCallback message;
      FlowToken[] tokensCopy;
      try {
        message = (NotificationCallback) parseMethod.invoke(null, parseArgs);
        tokensCopy = tokens;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      NotificationCallback typeSource;
      Object[] typeArgs;
      invokeType:
      {
        buildTypeArgs:
        {
          IllegalArgumentException failure;
          haveMessage:
          {
            IllegalArgumentException pending;
            plainFallback:
            {
              try {
                typeSource = message;
                typeArgs = tokensCopy;
                if (key < 0L) {
                  break invokeType;
                }
                if (typeArgs == null) {
                  break buildTypeArgs;
                }
                if (typeSource != null) {
                  break haveMessage;
                }
              }
              catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                }
                catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break plainFallback;
                }
              }
              try {
                try {
                  Object[] plainArgs = ReflectionSupport.packArgs(title, content, type, showKey,
                    (Function<Notification, Notification>) notification -> notification);
                  Method plainShowMethod = ReflectionSupport.lookupMethod(29125871407817815L, key);
                  try {
                    plainShowMethod.invoke(null, plainArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (tokensCopy == null) {
                    break haveMessage;
                  }
                  return;
                }
                catch (IllegalArgumentException ex) {
                  pending = ex;
                }
              }
              catch (IllegalArgumentException ex) {
                failure = ex;
                throw passThrough(failure);
              }
            }
            try {
              throw passThrough(pending);
            }
            catch (IllegalArgumentException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            typeSource = message;
            break buildTypeArgs;
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        typeArgs = ReflectionSupport.packArgs(typeArgsKey);
      }
      Method typeMethod = ReflectionSupport.lookupMethod(29142132325504301L, key);
      NotificationCallback typeReceiver = typeSource;
      Object[] typeCallArgs = typeArgs;
      TypeResolver messageType;
      try {
        messageType = (TypeResolver) typeMethod.invoke(typeReceiver, typeCallArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String messageTitle;
      String messageContent;
      NotificationType notificationType;
      resolved:
      {
        TypeResolver resolver;
        Object[] resolverArgs;
        invokeResolver:
        {
          buildResolverArgs:
          {
            haveType:
            {
              IllegalArgumentException failure;
              try {
                Object[] titleArgs = ReflectionSupport.packArgs((char) titleHigh, (char) titleMid, titleLow);
                Method titleMethod = ReflectionSupport.lookupMethod(29223011602950310L, key);
                try {
                  messageTitle = (String) titleMethod.invoke(message, titleArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] contentArgs = ReflectionSupport.packArgs(contentKey);
                Method contentMethod = ReflectionSupport.lookupMethod(28760104926529417L, key);
                try {
                  messageContent = (String) contentMethod.invoke(message, contentArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                resolver = messageType;
                resolverArgs = tokensCopy;
                if (key < 0L) {
                  break invokeResolver;
                }
                if (resolverArgs == null) {
                  break buildResolverArgs;
                }
                if (resolver != null) {
                  break haveType;
                }
              }
              catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                }
                catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                notificationType = type;
                break resolved;
              }
              catch (IllegalArgumentException ex) {
                failure = ex;
              }
              throw passThrough(failure);
            }
            resolver = messageType;
          }
          resolverArgs = ReflectionSupport.packArgs(notificationTypeKey);
        }
        Method resolveMethod = ReflectionSupport.lookupMethod(28804564134884214L, key);
        TypeResolver resolverReceiver = resolver;
        Object[] resolveCallArgs = resolverArgs;
        try {
          notificationType = (NotificationType) resolveMethod.invoke(resolverReceiver, resolveCallArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] showArgs = ReflectionSupport.packArgs(messageTitle, messageContent, notificationType, showKey,
        (Function<Notification, Notification>) notification -> {
          try {
            long actionKey = 23806836106306L;
            long actionsKey = actionKey ^ 0x4424803d0110L;
            long createKey = actionKey ^ 0x66e626fd6b68L;
            FlowToken[] actionTokens = getFlowTokens();
            Object[] actionsArgs = ReflectionSupport.packArgs(actionsKey);
            Method actionsMethod = ReflectionSupport.lookupMethod(7358671208445100255L, actionKey);
            Object actions;
            try {
              actions = actionsMethod.invoke(message, actionsArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionSupport.emptyArgs();
            Method iteratorMethod = ReflectionSupport.lookupMethod(7286665922122111616L, actionKey);
            Iterator iterator;
            FlowToken[] actionTokensCopy;
            try {
              iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              actionTokensCopy = actionTokens;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Notification result;
            while (true) {
              Object[] hasNextArgs = ReflectionSupport.emptyArgs();
              Method hasNextMethod = ReflectionSupport.lookupMethod(7286434321950457838L, actionKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionSupport.emptyArgs();
              Method nextMethod = ReflectionSupport.lookupMethod(7286525681673909916L, actionKey);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              ActionProvider provider = (ActionProvider) next;
              try {
                Object[] createArgs = ReflectionSupport.packArgs(createKey);
                Method createMethod = ReflectionSupport.lookupMethod(7358778386229298089L, actionKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) createMethod.invoke(provider, createArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                result = notification.addAction(action);
                if (actionTokensCopy == null) {
                  return result;
                }
                if (actionTokensCopy != null) {
                  continue;
                }
              }
              catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
              break;
            }
            result = notification;
            return result;
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
      Method notifyMethod = ReflectionSupport.lookupMethod(29125871407817815L, key);
      try {
        notifyMethod.invoke(null, showArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Parses the notification XML; returns null when it is not a recognized message.
  private static NotificationCallback parseNotification(@NlsContexts.NotificationTitle String title, long key, String xml) {
    FlowToken @NlsSafe [] tokens = getFlowTokens();
    try {
      @NlsSafe Element root = JDOMUtil.load(xml);
      if (decrypt(729535620 - (char) -27892, -729535620 - -(char) -30452, (int) key).equals(root.getName())) {
        Namespace namespace = root.getNamespace();
        String primaryText = root.getChildText(decrypt(729535620 - (char) -27893, -729535620 - -(char) -11812,
          (int) key), namespace);
        String text;
        readText:
        {
          try {
            text = primaryText;
            if (tokens == null) {
              break readText;
            }
            if (text == null) {
              return null;
            }
          }
          catch (Throwable ex) {
            throw passThrough(ex);
          }
          text = root.getChildText(decrypt(729535620 - (char) -27898, 729535620 - (char) -14655, (int) key),
            namespace);
        }
        String body = text;
        String typeName = root.getChildText(decrypt(729535620 - (char) -27899, 729535620 - 31786, (int) key),
          namespace);
        TypeResolver resolver;
        resolved:
        {
          boolean matches;
          FlowToken[] tokensCopy;
          Throwable failure;
          checkSecond:
          {
            copyTokens:
            {
              Throwable pending;
              tryAlternative:
              {
                try {
                  matches = decrypt(729535620 - (char) -27896, -729535620 - -28609, (int) key)
                    .equals(typeName);
                  tokensCopy = tokens;
                  if (key < 0L) {
                    break checkSecond;
                  }
                  if (tokensCopy == null) {
                    break copyTokens;
                  }
                  if (!matches) {
                    break tryAlternative;
                  }
                }
                catch (Throwable ex) {
                  throw passThrough(ex);
                }
                resolver = (TypeResolver) ReflectionSupport.lookupField(-4803568416865539530L, key).get(null);
                try {
                  if (tokens != null) {
                    break resolved;
                  }
                }
                catch (Throwable ex) {
                  pending = ex;
                  throw passThrough(pending);
                }
              }
              try {
                matches = decrypt(729535620 - (char) -27897, 729535620 - (char) -24871, (int) key)
                  .equals(typeName);
                break copyTokens;
              }
              catch (Throwable ex) {
                pending = ex;
              }
              throw passThrough(pending);
            }
            try {
              tokensCopy = tokens;
            }
            catch (Throwable ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          checkThird:
          {
            Throwable pending;
            tryLast:
            {
              try {
                if (tokensCopy == null) {
                  break checkThird;
                }
                if (!matches) {
                  break tryLast;
                }
              }
              catch (Throwable ex) {
                failure = ex;
                throw passThrough(failure);
              }
              resolver = (TypeResolver) ReflectionSupport.lookupField(-4803163546047554287L, key).get(null);
              try {
                if (tokens != null) {
                  break resolved;
                }
              }
              catch (Throwable ex) {
                pending = ex;
                throw passThrough(pending);
              }
            }
            try {
              matches = decrypt(729535620 - (char) -27886, -729535620 - -(char) -19425, (int) key)
                .equals(typeName);
              break checkThird;
            }
            catch (Throwable ex) {
              pending = ex;
            }
            throw passThrough(pending);
          }
          if (matches) {
            resolver = (TypeResolver) ReflectionSupport.lookupField(-4803097179096583906L, key).get(null);
            if (tokens != null) {
              break resolved;
            }
          }
          resolver = null;
        }
        Element itemsElement = root.getChild(decrypt(729535620 - (char) -27887, 729535620 - 29631, (int) key), namespace);
        Object current = itemsElement;
        List items;
        collected:
        {
          InvocationTargetException invocationFailure;
          useDefault:
          {
            if (key >= 0L) {
              if (current != null) {
                items = new ArrayList<>();
                List itemElements = itemsElement.getChildren(decrypt(729535620 - (char) -27884, 729535620 - 24545,
                  (int) key), namespace);
                Object[] iteratorArgs = ReflectionSupport.emptyArgs();
                Method iteratorMethod = ReflectionSupport.lookupMethod(-4726122419253038518L, key);
                Iterator itemIterator;
                try {
                  itemIterator = (Iterator) iteratorMethod.invoke(itemElements, iteratorArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                scan:
                while (true) {
                  Object[] hasNextArgs = ReflectionSupport.emptyArgs();
                  Method hasNextMethod = ReflectionSupport.lookupMethod(-4731099804873726809L, key);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(itemIterator, hasNextArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  int finished;
                  if (hasNext) {
                    Object[] nextArgs = ReflectionSupport.emptyArgs();
                    Method nextMethod = ReflectionSupport.lookupMethod(-4731123620084322859L, key);
                    try {
                      current = nextMethod.invoke(itemIterator, nextArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    finished = 0;
                  }
                  else {
                    finished = 1;
                  }
                  while (true) {
                    if (finished == 0) {
                      Element item = (Element) current;
                      String itemName = item.getChildText(decrypt(729535620 - (char) -27885,
                        -729535620 - -(char) -29338, (int) key), namespace);
                      nextItem:
                      {
                        String itemValue;
                        haveValue:
                        {
                          Throwable failure;
                          readFailed:
                          {
                            Throwable pending;
                            try {
                              if (tokens == null) {
                                break collected;
                              }
                              try {
                                itemValue = itemName;
                                if (tokens != null) {
                                  try {
                                    if (itemValue == null) {
                                      break nextItem;
                                    }
                                    itemValue = item.getChildText(decrypt(729535620
                                        - (char) -27890,
                                      729535620 - (char) -11551, (int) key),
                                      namespace);
                                  }
                                  catch (Throwable ex) {
                                    failure = ex;
                                    break readFailed;
                                  }
                                }
                                break haveValue;
                              }
                              catch (Throwable ex) {
                                pending = ex;
                              }
                            }
                            catch (Throwable ex) {
                              try {
                                throw passThrough(ex);
                              }
                              catch (Throwable rethrown) {
                                pending = rethrown;
                              }
                            }
                            try {
                              throw passThrough(pending);
                            }
                            catch (Throwable ex) {
                              failure = ex;
                            }
                          }
                          throw passThrough(failure);
                        }
                        String value = itemValue;
                        try {
                          if (key >= 0L && value != null) {
                            List target = items;
                            Object[] addArgs = ReflectionSupport.packArgs(new ParsedAction(itemName,
                              value));
                            Method addMethod = ReflectionSupport.lookupMethod(-4727155261518584045L,
                              key);
                            try {
                              addMethod.invoke(target, addArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                        }
                        catch (Throwable ex) {
                          throw passThrough(ex);
                        }
                      }
                      if (tokens == null) {
                        finished = 1;
                        continue;
                      }
                      break;
                    }
                    current = tokens;
                    if (key > 0L) {
                      if (key >= 0L) {
                        if (current == null) {
                          break scan;
                        }
                        break collected;
                      }
                      break useDefault;
                    }
                    finished = 0;
                  }
                }
              }
              Object[] defaultItemsArgs = ReflectionSupport.emptyArgs();
              Method defaultItemsMethod = ReflectionSupport.lookupMethod(-4717729200473126676L, key);
              try {
                current = defaultItemsMethod.invoke(null, defaultItemsArgs);
              }
              catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
              }
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            items = (List) current;
            break collected;
          }
          catch (InvocationTargetException ex) {
            invocationFailure = ex;
          }
          throw invocationFailure.getTargetException();
        }
        return new ParsedNotification(resolver, body, title, primaryText, items);
      }
      return null;
    }
    catch (Throwable ex) {
      return null;
    }
  }

  public static void showInProductDialog(long key, SettingsProvider settingsProvider, NotificationCallback notificationCallback) {
    try {
      long enabledKey = key ^ 0x72be81b992afL;
      long kindKey = key ^ 0x95a0a78f963L;
      long titleKey = key ^ 0x1eb7688d5e2L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 48);
      int titleLow = (int) (titleKey << 32 >>> 32);
      long contentKey = key ^ 0x2cd9b13b9bfdL;
      long typeKey = key ^ 0x21e04054289L;
      long resolveKey = key ^ 0x3f7a532e55d3L;
      long showKey = key ^ 0x23d031e8043dL;
      FlowToken[] tokens = getFlowTokens();
      NotificationCallback titleSource;
      Object[] titleArgs;
      invokeTitle:
      {
        buildTitleArgs:
        {
          IllegalArgumentException failure;
          showAsNotification:
          {
            int dialogState;
            checkDialog:
            {
              IllegalArgumentException pending;
              IllegalArgumentException error;
              readFailed:
              {
                try {
                  Object[] enabledArgs = ReflectionSupport.packArgs(enabledKey);
                  Method enabledMethod = ReflectionSupport.lookupMethod(3684792851034262837L, key);
                  try {
                    dialogState = ((Boolean) enabledMethod.invoke(settingsProvider, enabledArgs)).booleanValue() ? 1 : 0;
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (tokens == null) {
                    break checkDialog;
                  }
                  if (dialogState == 0) {
                    break showAsNotification;
                  }
                }
                catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  }
                  catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break readFailed;
                  }
                }
                try {
                  try {
                    titleSource = notificationCallback;
                    titleArgs = tokens;
                    if (key < 0L) {
                      break invokeTitle;
                    }
                    if (titleArgs == null) {
                      break buildTitleArgs;
                    }
                  }
                  catch (IllegalArgumentException ex) {
                    pending = ex;
                    break readFailed;
                  }
                  Object[] kindArgs = ReflectionSupport.packArgs(kindKey);
                  Method kindMethod = ReflectionSupport.lookupMethod(3689105733409863397L, key);
                  NotificationCallback kindReceiver = titleSource;
                  try {
                    dialogState = (Integer) kindMethod.invoke(kindReceiver, kindArgs);
                    break checkDialog;
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
                catch (IllegalArgumentException ex) {
                  error = ex;
                  throw passThrough(error);
                }
              }
              try {
                throw passThrough(pending);
              }
              catch (IllegalArgumentException ex) {
                error = ex;
              }
              throw passThrough(error);
            }
            IllegalArgumentException pending;
            dialogFailed:
            {
              try {
                if (key >= 0L) {
                  if (dialogState < 0) {
                    break showAsNotification;
                  }
                  dialogState = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (dialogState == 0) {
                  break showAsNotification;
                }
              }
              catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                }
                catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break dialogFailed;
                }
              }
              try {
                try {
                  Application application = ApplicationManager.getApplication();
                  Object[] dialogArgs = ReflectionSupport.packArgs((Runnable) () -> {
                    try {
                      long dialogKey = 9132299840162L;
                      Object[] valueArgs = ReflectionSupport.packArgs(dialogKey ^ 0x494f0c0222adL);
                      Method valueMethod = ReflectionSupport.lookupMethod(-1658426324454560469L,
                        dialogKey);
                      int intValue;
                      try {
                        intValue = (Integer) valueMethod.invoke(notificationCallback, valueArgs);
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] timeArgs = ReflectionSupport.emptyArgs();
                      Method timeMethod = ReflectionSupport.lookupMethod(-1479808673671156775L,
                        dialogKey);
                      long longValue;
                      try {
                        longValue = (Long) timeMethod.invoke(null, timeArgs);
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      InProductNotificationDialog dialog = new InProductNotificationDialog(null,
                        intValue, longValue);
                      dialog.show();
                      dialog.handleAction();
                    }
                    catch (Throwable undeclared$) {
                      throw rethrow$(undeclared$);
                    }
                  }, ModalityState.nonModal());
                  Method dialogMethod = ReflectionSupport.lookupMethod(3498950105927376151L, key);
                  try {
                    dialogMethod.invoke(application, dialogArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (tokens == null) {
                    break showAsNotification;
                  }
                  return;
                }
                catch (IllegalArgumentException ex) {
                  pending = ex;
                }
              }
              catch (IllegalArgumentException ex) {
                failure = ex;
                throw passThrough(failure);
              }
            }
            try {
              throw passThrough(pending);
            }
            catch (IllegalArgumentException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            titleSource = notificationCallback;
            break buildTitleArgs;
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        titleArgs = ReflectionSupport.packArgs((char) titleHigh, (char) titleMid, titleLow);
      }
      Method titleMethod = ReflectionSupport.lookupMethod(3689206539490778099L, key);
      NotificationCallback titleReceiver = titleSource;
      Object[] titleCallArgs = titleArgs;
      Object titleValue;
      try {
        titleValue = titleMethod.invoke(titleReceiver, titleCallArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contentArgs = ReflectionSupport.packArgs(contentKey);
      Method contentMethod = ReflectionSupport.lookupMethod(3689379140871419100L, key);
      Object contentValue;
      try {
        contentValue = contentMethod.invoke(notificationCallback, contentArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] typeArgs = ReflectionSupport.packArgs(typeKey);
      Method typeMethod = ReflectionSupport.lookupMethod(3689269966302570104L, key);
      Object typeValue;
      try {
        typeValue = typeMethod.invoke(notificationCallback, typeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] resolveArgs = ReflectionSupport.packArgs(resolveKey);
      Method resolveMethod = ReflectionSupport.lookupMethod(3689352411011498019L, key);
      Object notificationType;
      try {
        notificationType = resolveMethod.invoke(typeValue, resolveArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = ReflectionSupport.packArgs(titleValue, contentValue, notificationType, showKey,
        (Function<Notification, Notification>) notification -> {
          try {
            long actionKey = 112915715832114L;
            long actionsKey = actionKey ^ 0x37304b1edc60L;
            long createKey = actionKey ^ 0x15f2eddeb618L;
            FlowToken[] actionTokens = getFlowTokens();
            Object[] actionsArgs = ReflectionSupport.packArgs(actionsKey);
            Method actionsMethod = ReflectionSupport.lookupMethod(-4940673722196419153L, actionKey);
            Object actions;
            try {
              actions = actionsMethod.invoke(notificationCallback, actionsArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionSupport.emptyArgs();
            Method iteratorMethod = ReflectionSupport.lookupMethod(-5156899644719265808L, actionKey);
            Iterator iterator;
            FlowToken[] actionTokensCopy;
            try {
              iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              actionTokensCopy = actionTokens;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Notification result;
            while (true) {
              Object[] hasNextArgs = ReflectionSupport.emptyArgs();
              Method hasNextMethod = ReflectionSupport.lookupMethod(-5156922299094277474L, actionKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionSupport.emptyArgs();
              Method nextMethod = ReflectionSupport.lookupMethod(-5157039848429917204L, actionKey);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              ActionProvider provider = (ActionProvider) next;
              try {
                Object[] createArgs = ReflectionSupport.packArgs(createKey);
                Method createMethod = ReflectionSupport.lookupMethod(-4940498402809553191L, actionKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) createMethod.invoke(provider, createArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                result = notification.addAction(action);
                if (actionTokensCopy == null) {
                  return result;
                }
                if (actionTokensCopy != null) {
                  continue;
                }
              }
              catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
              break;
            }
            result = notification;
            return result;
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
      Method showMethod = ReflectionSupport.lookupMethod(3689039850372093698L, key);
      try {
        showMethod.invoke(null, showArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void showNotification(
    @NlsContexts.NotificationTitle String title,
    @NlsContexts.NotificationContent String content,
    NotificationType type,
    long key,
    Function function) {
    try {
      Object[] readyArgs = ReflectionSupport.packArgs(key ^ 0x354e8d7dae81L, (ApplicationCallback) application -> {
        try {
          long callbackKey = 17936185331353L;
          long expireKey = callbackKey ^ 0x2075738e8a13L;
          long notificationKey = callbackKey ^ 0x399a35aca572L;
          Object[] expireArgs = ReflectionSupport.packArgs((Predicate<Notification>) notification -> {
            try {
              long compareKey = 23007493471996L;
              FlowToken[] tokens = getFlowTokens();
              boolean matches;
              rejected:
              {
                typeChecked:
                {
                  IllegalArgumentException failure;
                  try {
                    Object[] compareArgs = ReflectionSupport.packArgs(type, notification.getType());
                    Method compareMethod = ReflectionSupport.lookupMethod(-4653343746498431738L, compareKey);
                    try {
                      matches = (Boolean) compareMethod.invoke(null, compareArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (tokens == null) {
                      break typeChecked;
                    }
                    if (!matches) {
                      break rejected;
                    }
                  }
                  catch (IllegalArgumentException ex) {
                    try {
                      throw passThrough(ex);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    Object[] compareArgs = ReflectionSupport.packArgs(title, notification.getTitle());
                    Method compareMethod = ReflectionSupport.lookupMethod(-4653343746498431738L, compareKey);
                    try {
                      matches = (Boolean) compareMethod.invoke(null, compareArgs);
                      break typeChecked;
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException ex) {
                    failure = ex;
                  }
                  throw passThrough(failure);
                }
                titleChecked:
                {
                  IllegalArgumentException failure;
                  try {
                    if (tokens == null) {
                      break titleChecked;
                    }
                    if (!matches) {
                      break rejected;
                    }
                  }
                  catch (IllegalArgumentException ex) {
                    try {
                      throw passThrough(ex);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    Object[] compareArgs = ReflectionSupport.packArgs(content, notification.getContent());
                    Method compareMethod = ReflectionSupport.lookupMethod(-4653343746498431738L, compareKey);
                    try {
                      matches = (Boolean) compareMethod.invoke(null, compareArgs);
                      break titleChecked;
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException ex) {
                    failure = ex;
                  }
                  throw passThrough(failure);
                }
                try {
                  if (tokens == null) {
                    return matches;
                  }
                  if (matches) {
                    return true;
                  }
                }
                catch (IllegalArgumentException ex) {
                  throw passThrough(ex);
                }
              }
              matches = false;
              return matches;
            }
            catch (Throwable undeclared$) {
              throw rethrow$(undeclared$);
            }
          }, expireKey);
          Method expireMethod = ReflectionSupport.lookupMethod(-8302772348863306890L, callbackKey);
          try {
            expireMethod.invoke(null, expireArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] createArgs = ReflectionSupport.packArgs(new ExpirableNotification(title, notificationKey, content, type));
          Method applyMethod = ReflectionSupport.lookupMethod(-8111490868386312777L, callbackKey);
          Object created;
          try {
            created = applyMethod.invoke(function, createArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method readyMethod = ReflectionSupport.lookupMethod(3797011161253985365L, key);
      try {
        readyMethod.invoke(null, readyArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void expireNotifications(Predicate predicate, long key) {
    try {
      FlowToken[] tokens = getFlowTokens();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);
      FlowToken[] tokensCopy = tokens;
      int length = notifications.length;
      int i = 0;
      while (i < length) {
        ExpirableNotification notification = notifications[i];
        FlowToken[] current;
        loopCheck:
        {
          advanced:
          {
            handled:
            {
              IllegalArgumentException failure;
              try {
                current = tokensCopy;
                if (key < 0L) {
                  break loopCheck;
                }
                if (current == null) {
                  break advanced;
                }
                Object[] testArgs = ReflectionSupport.packArgs(notification);
                Method testMethod = ReflectionSupport.lookupMethod(394775617877506683L, key);
                boolean matches;
                try {
                  matches = (Boolean) testMethod.invoke(predicate, testArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (!matches) {
                  break handled;
                }
              }
              catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                }
                catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                notification.expire();
                break handled;
              }
              catch (IllegalArgumentException ex) {
                failure = ex;
              }
              throw passThrough(failure);
            }
            i++;
          }
          current = tokensCopy;
        }
        if (current == null) {
          break;
        }
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void runWithCallbacks(Consumer consumer, char keyHigh, Runnable runnable, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] readyArgs = ReflectionSupport.packArgs(key ^ 0x2a768e4649d7L, new ConsumerCallback(consumer, runnable));
      Method readyMethod = ReflectionSupport.lookupMethod(-3177378938439116029L, key);
      try {
        readyMethod.invoke(null, readyArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void runWhenAppReady(@NotNull long key, @NotNull ApplicationCallback callback) {
    try {
      FlowToken[] tokens = getFlowTokens();
      ApplicationCallback checkedCallback;
      checked:
      {
        valid:
        {
          IllegalArgumentException failure;
          try {
            if (key <= 0L) {
              return;
            }
            checkedCallback = callback;
            if (tokens == null) {
              break checked;
            }
            if (checkedCallback != null) {
              break valid;
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] reportArgs = ReflectionSupport.packArgs(0);
            Method reportMethod = ReflectionSupport.lookupMethod(-7382079652809592604L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              break valid;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        checkedCallback = callback;
      }
      final ApplicationCallback readyCallback = checkedCallback;
      SwingUtilities.invokeLater(() -> {
        try {
          long baseKey = 89043215555992L;
          long delayKey = baseKey ^ 0x398c9b620b1cL;
          long disposedKey = baseKey ^ 0x23e6c4e0d4beL;
          FlowToken[] lambdaTokens = getFlowTokens();
          Application application = ApplicationManager.getApplication();
          FlowToken[] lambdaTokensCopy = lambdaTokens;
          boolean occurred;
          decided:
          {
            IllegalArgumentException failure;
            checkDisposed:
            {
              Application currentApplication;
              schedule:
              {
                notReady:
                {
                  IllegalArgumentException pending;
                  IllegalArgumentException error;
                  checkFailed:
                  {
                    try {
                      currentApplication = application;
                      if (lambdaTokensCopy == null) {
                        break schedule;
                      }
                      if (currentApplication == null) {
                        break notReady;
                      }
                    }
                    catch (IllegalArgumentException ex) {
                      try {
                        throw passThrough(ex);
                      }
                      catch (IllegalArgumentException rethrown) {
                        pending = rethrown;
                        break checkFailed;
                      }
                    }
                    try {
                      try {
                        occurred = LoadingState.APP_READY.isOccurred();
                        if (lambdaTokensCopy == null) {
                          break decided;
                        }
                      }
                      catch (IllegalArgumentException ex) {
                        pending = ex;
                        break checkFailed;
                      }
                      if (!occurred) {
                        break notReady;
                      }
                      break checkDisposed;
                    }
                    catch (IllegalArgumentException ex) {
                      error = ex;
                      throw passThrough(error);
                    }
                  }
                  try {
                    throw passThrough(pending);
                  }
                  catch (IllegalArgumentException ex) {
                    error = ex;
                  }
                  throw passThrough(error);
                }
                currentApplication = application;
              }
              try {
                Object[] scheduleArgs = ReflectionSupport.packArgs(currentApplication == null ? 3000L : 100L,
                  delayKey, (Runnable) () -> {
                    try {
                      long retryKey = 94046861570077L;
                      Object[] retryArgs = ReflectionSupport.packArgs(retryKey ^ 0xb4d00552bcdL, readyCallback);
                      Method retryMethod = ReflectionSupport.lookupMethod(-5621178931927041767L, retryKey);
                      try {
                        retryMethod.invoke(null, retryArgs);
                        return;
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    }
                    catch (Throwable undeclared$) {
                      throw rethrow$(undeclared$);
                    }
                  });
                Method scheduleMethod = ReflectionSupport.lookupMethod(-6919688056454448625L, baseKey);
                try {
                  scheduleMethod.invoke(null, scheduleArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (lambdaTokensCopy != null) {
                  return;
                }
              }
              catch (IllegalArgumentException ex) {
                failure = ex;
                throw passThrough(failure);
              }
            }
            try {
              occurred = application.isDisposed();
              break decided;
            }
            catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw passThrough(failure);
          }
          IllegalArgumentException failure;
          try {
            if (occurred) {
              Object[] disposedArgs = ReflectionSupport.packArgs(disposedKey);
              Method disposedMethod = ReflectionSupport.lookupMethod(-6919749343677126693L, baseKey);
              try {
                disposedMethod.invoke(readyCallback, disposedArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (lambdaTokensCopy != null) {
                return;
              }
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] readyArgs = ReflectionSupport.packArgs(application);
            Method readyMethod = ReflectionSupport.lookupMethod(-6950467698710907734L, baseKey);
            try {
              readyMethod.invoke(readyCallback, readyArgs);
              return;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void executeWhenAppReady(@NotNull Runnable runnable, long key) {
    try {
      try {
        if (key > 0L && runnable == null) {
          Object[] reportArgs = ReflectionSupport.packArgs(1);
          Method reportMethod = ReflectionSupport.lookupMethod(4731300983741737153L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      IllegalArgumentException failure;
      notReady:
      {
        try {
          LoadingState state = LoadingState.APP_READY;
          if (key <= 0L) {
            return;
          }
          if (!state.isOccurred()) {
            break notReady;
          }
          Application application = ApplicationManager.getApplication();
          if (key <= 0L) {
            return;
          }
          if (application == null) {
            break notReady;
          }
        }
        catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionSupport.packArgs(runnable);
        Method executeMethod = ReflectionSupport.lookupMethod(4801346710048473382L, key);
        try {
          executeMethod.invoke(appExecutorService, executeArgs);
          return;
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      try {
        ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = ReflectionSupport.packArgs((Runnable) () -> {
          try {
            long retryKey = 135180249596918L;
            Object[] retryArgs = ReflectionSupport.packArgs(runnable, retryKey ^ 0x44b054954003L);
            Method retryMethod = ReflectionSupport.lookupMethod(119785980875598188L, retryKey);
            try {
              retryMethod.invoke(null, retryArgs);
              return;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleMethod = ReflectionSupport.lookupMethod(4778224278201470960L, key);
        try {
          scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
          return;
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void runAfterAppStart(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long delayKey = key ^ 0x503273d80ba1L;
      try {
        if (runnable == null) {
          Object[] reportArgs = ReflectionSupport.packArgs(2);
          Method reportMethod = ReflectionSupport.lookupMethod(-6955543362158512623L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      IllegalArgumentException failure;
      done:
      {
        notReady:
        {
          Application application;
          readApplication:
          {
            try {
              LoadingState state = LoadingState.APP_READY;
              if (key <= 0L) {
                break done;
              }
              if (!state.isOccurred()) {
                break notReady;
              }
              application = ApplicationManager.getApplication();
              if (key <= 0L) {
                break readApplication;
              }
              if (application == null) {
                break notReady;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application currentApplication = application;
          Application target;
          try {
            target = currentApplication;
            if (key >= 0L) {
              if (target.isDisposed()) {
                runnable.run();
                return;
              }
              target = currentApplication;
            }
          }
          catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          target.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new IAppStartListener(runnable));
          return;
        }
        try {
          Object[] scheduleArgs = ReflectionSupport.packArgs(3000L, delayKey, (Runnable) () -> {
            try {
              long retryKey = 122352191705262L;
              Object[] retryArgs = ReflectionSupport.packArgs(retryKey ^ 0x5602436d0d8bL, runnable);
              Method retryMethod = ReflectionSupport.lookupMethod(-7967600401968468162L, retryKey);
              try {
                retryMethod.invoke(null, retryArgs);
                return;
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (Throwable undeclared$) {
              throw rethrow$(undeclared$);
            }
          });
          Method scheduleMethod = ReflectionSupport.lookupMethod(-6970096811604247886L, key);
          try {
            scheduleMethod.invoke(null, scheduleArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (IllegalArgumentException ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      try {
        return;
      }
      catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static boolean runOnEdtNonModal(Runnable runnable, long key) {
    try {
      Object[] invokeArgs = ReflectionSupport.packArgs(runnable, key ^ 0x33a85ddb8c9fL, ModalityState.nonModal());
      Method invokeMethod = ReflectionSupport.lookupMethod(8190512216617775127L, key);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static boolean runOnEdtInState(
    Runnable runnable,
    @NotNull long key,
    @NotNull ModalityState modalityState) {
    try {
      long initKey = key ^ 0x6ccd6f60b4aL;
      long readKey = key ^ 0x382459004424L;
      try {
        if (modalityState == null) {
          Object[] reportArgs = ReflectionSupport.packArgs(3);
          Method reportMethod = ReflectionSupport.lookupMethod(-187019660925512690L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      ResultHolder resultHolder = new ResultHolder<>(Boolean.TRUE, initKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long baseKey = 59536506286500L;
          long storeKey = baseKey ^ 0x52a0aee3cb7L;
          FlowToken[] tokens = getFlowTokens();
          Application application = ApplicationManager.getApplication();
          FlowToken[] tokensCopy = tokens;
          IllegalArgumentException failure;
          accepted:
          {
            try {
              try {
                if (application == null || ModalityState.current().accepts(modalityState)) {
                  break accepted;
                }
              }
              catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
              Object[] storeArgs = ReflectionSupport.packArgs(Boolean.FALSE, storeKey);
              Method storeMethod = ReflectionSupport.lookupMethod(-871870546785686388L, baseKey);
              try {
                storeMethod.invoke(resultHolder, storeArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (tokensCopy != null) {
                return;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
          }
          try {
            runnable.run();
            return;
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Object[] readArgs = ReflectionSupport.packArgs(readKey);
      Method readMethod = ReflectionSupport.lookupMethod(-182307248679499644L, key);
      Object result;
      try {
        result = readMethod.invoke(resultHolder, readArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static void throwIllegalArgument(int index) {
    try {
      long key = 34889145853600L;
      String format;
      Object[] formatArgs;
      firstSet:
      {
        try {
          format = decrypt(-1126546650 - -(char) -27210, -1126546650 - -(char) -25973, (int) key);
          formatArgs = new Object[3];
          switch (index) {
            case 3:
              break;
            default:
              formatArgs[0] = decrypt(-1126546650 - -(char) -27207, 1126546650 - 30954, (int) key);
              break firstSet;
          }
        }
        catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        formatArgs[0] = decrypt(-1126546650 - -(char) -27208, 1126546650 - (char) -26119, (int) key);
      }
      thirdSet:
      {
        caseOne:
        {
          caseTwo:
          {
            try {
              formatArgs[1] = decrypt(-1126546650 - -(char) -27237, -1126546650 - -(char) -26997, (int) key);
              switch (index) {
                case 1:
                  break caseOne;
                case 2:
                  break caseTwo;
                case 3:
                  break;
                default:
                  formatArgs[2] = decrypt(-1126546650 - -(char) -27238, 1126546650 - (char) -30514, (int) key);
                  break thirdSet;
              }
            }
            catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
            formatArgs[2] = decrypt(-1126546650 - -(char) -27233, 1126546650 - 32465, (int) key);
            break thirdSet;
          }
          formatArgs[2] = decrypt(-1126546650 - -(char) -27236, -1126546650 - -29587, (int) key);
          break thirdSet;
        }
        formatArgs[2] = decrypt(-1126546650 - -(char) -27235, 1126546650 - 23635, (int) key);
      }
      String message = String.format(format, formatArgs);
      throw new IllegalArgumentException(message);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public static void setFlowTokens(FlowToken[] tokens) {
    flowTokens = tokens;
  }

  public static FlowToken[] getFlowTokens() {
    return flowTokens;
  }

  // Returns the given throwable unchanged so that it can be rethrown.
  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xfffffe71) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 136;
          break;
        case 1:
          shift = 187;
          break;
        case 2:
          shift = 80;
          break;
        case 3:
          shift = 163;
          break;
        case 4:
          shift = 34;
          break;
        case 5:
          shift = 42;
          break;
        case 6:
          shift = 229;
          break;
        case 7:
          shift = 156;
          break;
        case 8:
          shift = 18;
          break;
        case 9:
          shift = 120;
          break;
        case 10:
          shift = 231;
          break;
        case 11:
          shift = 196;
          break;
        case 12:
          shift = 221;
          break;
        case 13:
          shift = 192;
          break;
        case 14:
          shift = 73;
          break;
        case 15:
          shift = 144;
          break;
        case 16:
          shift = 75;
          break;
        case 17:
          shift = 253;
          break;
        case 18:
          shift = 35;
          break;
        case 19:
          shift = 10;
          break;
        case 20:
          shift = 152;
          break;
        case 21:
          shift = 157;
          break;
        case 22:
          shift = 21;
          break;
        case 23:
          shift = 198;
          break;
        case 24:
          shift = 132;
          break;
        case 25:
          shift = 19;
          break;
        case 26:
          shift = 210;
          break;
        case 27:
          shift = 46;
          break;
        case 28:
          shift = 232;
          break;
        case 29:
          shift = 168;
          break;
        case 30:
          shift = 122;
          break;
        case 31:
          shift = 54;
          break;
        case 32:
          shift = 86;
          break;
        case 33:
          shift = 50;
          break;
        case 34:
          shift = 127;
          break;
        case 35:
          shift = 65;
          break;
        case 36:
          shift = 107;
          break;
        case 37:
          shift = 137;
          break;
        case 38:
          shift = 181;
          break;
        case 39:
          shift = 135;
          break;
        case 40:
          shift = 69;
          break;
        case 41:
          shift = 44;
          break;
        case 42:
          shift = 142;
          break;
        case 43:
          shift = 13;
          break;
        case 44:
          shift = 240;
          break;
        case 45:
          shift = 77;
          break;
        case 46:
          shift = 14;
          break;
        case 47:
          shift = 16;
          break;
        case 48:
          shift = 41;
          break;
        case 49:
          shift = 215;
          break;
        case 50:
          shift = 241;
          break;
        case 51:
          shift = 37;
          break;
        case 52:
          shift = 150;
          break;
        case 53:
          shift = 32;
          break;
        case 54:
          shift = 101;
          break;
        case 55:
          shift = 171;
          break;
        case 56:
          shift = 20;
          break;
        case 57:
          shift = 96;
          break;
        case 58:
          shift = 93;
          break;
        case 59:
          shift = 250;
          break;
        case 60:
          shift = 53;
          break;
        case 61:
          shift = 203;
          break;
        case 62:
          shift = 131;
          break;
        case 63:
          shift = 209;
          break;
        case 64:
          shift = 15;
          break;
        case 65:
          shift = 26;
          break;
        case 66:
          shift = 9;
          break;
        case 67:
          shift = 195;
          break;
        case 68:
          shift = 220;
          break;
        case 69:
          shift = 204;
          break;
        case 70:
          shift = 47;
          break;
        case 71:
          shift = 149;
          break;
        case 72:
          shift = 208;
          break;
        case 73:
          shift = 174;
          break;
        case 74:
          shift = 244;
          break;
        case 75:
          shift = 179;
          break;
        case 76:
          shift = 112;
          break;
        case 77:
          shift = 91;
          break;
        case 78:
          shift = 178;
          break;
        case 79:
          shift = 165;
          break;
        case 80:
          shift = 48;
          break;
        case 81:
          shift = 11;
          break;
        case 82:
          shift = 89;
          break;
        case 83:
          shift = 155;
          break;
        case 84:
          shift = 71;
          break;
        case 85:
          shift = 245;
          break;
        case 86:
          shift = 124;
          break;
        case 87:
          shift = 146;
          break;
        case 88:
          shift = 87;
          break;
        case 89:
          shift = 207;
          break;
        case 90:
          shift = 123;
          break;
        case 91:
          shift = 59;
          break;
        case 92:
          shift = 182;
          break;
        case 93:
          shift = 4;
          break;
        case 94:
          shift = 212;
          break;
        case 95:
          shift = 63;
          break;
        case 96:
          shift = 27;
          break;
        case 97:
          shift = 211;
          break;
        case 98:
          shift = 76;
          break;
        case 99:
          shift = 121;
          break;
        case 100:
          shift = 248;
          break;
        case 101:
          shift = 57;
          break;
        case 102:
          shift = 108;
          break;
        case 103:
          shift = 143;
          break;
        case 104:
          shift = 12;
          break;
        case 105:
          shift = 24;
          break;
        case 106:
          shift = 134;
          break;
        case 107:
          shift = 202;
          break;
        case 108:
          shift = 190;
          break;
        case 109:
          shift = 70;
          break;
        case 110:
          shift = 185;
          break;
        case 111:
          shift = 191;
          break;
        case 112:
          shift = 164;
          break;
        case 113:
          shift = 125;
          break;
        case 114:
          shift = 8;
          break;
        case 115:
          shift = 225;
          break;
        case 116:
          shift = 242;
          break;
        case 117:
          shift = 115;
          break;
        case 118:
          shift = 6;
          break;
        case 119:
          shift = 0;
          break;
        case 120:
          shift = 118;
          break;
        case 121:
          shift = 158;
          break;
        case 122:
          shift = 90;
          break;
        case 123:
          shift = 206;
          break;
        case 124:
          shift = 68;
          break;
        case 125:
          shift = 128;
          break;
        case 126:
          shift = 72;
          break;
        case 127:
          shift = 177;
          break;
        case 128:
          shift = 249;
          break;
        case 129:
          shift = 186;
          break;
        case 130:
          shift = 147;
          break;
        case 131:
          shift = 243;
          break;
        case 132:
          shift = 85;
          break;
        case 133:
          shift = 3;
          break;
        case 134:
          shift = 62;
          break;
        case 135:
          shift = 141;
          break;
        case 136:
          shift = 74;
          break;
        case 137:
          shift = 169;
          break;
        case 138:
          shift = 180;
          break;
        case 139:
          shift = 167;
          break;
        case 140:
          shift = 56;
          break;
        case 141:
          shift = 49;
          break;
        case 142:
          shift = 78;
          break;
        case 143:
          shift = 28;
          break;
        case 144:
          shift = 23;
          break;
        case 145:
          shift = 129;
          break;
        case 146:
          shift = 2;
          break;
        case 147:
          shift = 201;
          break;
        case 148:
          shift = 189;
          break;
        case 149:
          shift = 60;
          break;
        case 150:
          shift = 43;
          break;
        case 151:
          shift = 31;
          break;
        case 152:
          shift = 126;
          break;
        case 153:
          shift = 67;
          break;
        case 154:
          shift = 33;
          break;
        case 155:
          shift = 214;
          break;
        case 156:
          shift = 83;
          break;
        case 157:
          shift = 176;
          break;
        case 158:
          shift = 116;
          break;
        case 159:
          shift = 148;
          break;
        case 160:
          shift = 219;
          break;
        case 161:
          shift = 1;
          break;
        case 162:
          shift = 160;
          break;
        case 163:
          shift = 22;
          break;
        case 164:
          shift = 205;
          break;
        case 165:
          shift = 66;
          break;
        case 166:
          shift = 247;
          break;
        case 167:
          shift = 38;
          break;
        case 168:
          shift = 114;
          break;
        case 169:
          shift = 173;
          break;
        case 170:
          shift = 237;
          break;
        case 171:
          shift = 246;
          break;
        case 172:
          shift = 228;
          break;
        case 173:
          shift = 161;
          break;
        case 174:
          shift = 233;
          break;
        case 175:
          shift = 172;
          break;
        case 176:
          shift = 7;
          break;
        case 177:
          shift = 139;
          break;
        case 178:
          shift = 227;
          break;
        case 179:
          shift = 88;
          break;
        case 180:
          shift = 98;
          break;
        case 181:
          shift = 92;
          break;
        case 182:
          shift = 234;
          break;
        case 183:
          shift = 61;
          break;
        case 184:
          shift = 133;
          break;
        case 185:
          shift = 82;
          break;
        case 186:
          shift = 154;
          break;
        case 187:
          shift = 100;
          break;
        case 188:
          shift = 226;
          break;
        case 189:
          shift = 104;
          break;
        case 190:
          shift = 25;
          break;
        case 191:
          shift = 170;
          break;
        case 192:
          shift = 55;
          break;
        case 193:
          shift = 105;
          break;
        case 194:
          shift = 218;
          break;
        case 195:
          shift = 217;
          break;
        case 196:
          shift = 239;
          break;
        case 197:
          shift = 153;
          break;
        case 198:
          shift = 94;
          break;
        case 199:
          shift = 40;
          break;
        case 200:
          shift = 106;
          break;
        case 201:
          shift = 200;
          break;
        case 202:
          shift = 97;
          break;
        case 203:
          shift = 138;
          break;
        case 204:
          shift = 51;
          break;
        case 205:
          shift = 99;
          break;
        case 206:
          shift = 252;
          break;
        case 207:
          shift = 216;
          break;
        case 208:
          shift = 193;
          break;
        case 209:
          shift = 145;
          break;
        case 210:
          shift = 230;
          break;
        case 211:
          shift = 95;
          break;
        case 212:
          shift = 109;
          break;
        case 213:
          shift = 162;
          break;
        case 214:
          shift = 140;
          break;
        case 215:
          shift = 213;
          break;
        case 216:
          shift = 52;
          break;
        case 217:
          shift = 254;
          break;
        case 218:
          shift = 183;
          break;
        case 219:
          shift = 36;
          break;
        case 220:
          shift = 235;
          break;
        case 221:
          shift = 222;
          break;
        case 222:
          shift = 130;
          break;
        case 223:
          shift = 110;
          break;
        case 224:
          shift = 117;
          break;
        case 225:
          shift = 238;
          break;
        case 226:
          shift = 166;
          break;
        case 227:
          shift = 159;
          break;
        case 228:
          shift = 64;
          break;
        case 229:
          shift = 251;
          break;
        case 230:
          shift = 224;
          break;
        case 231:
          shift = 194;
          break;
        case 232:
          shift = 175;
          break;
        case 233:
          shift = 79;
          break;
        case 234:
          shift = 102;
          break;
        case 235:
          shift = 84;
          break;
        case 236:
          shift = 29;
          break;
        case 237:
          shift = 103;
          break;
        case 238:
          shift = 5;
          break;
        case 239:
          shift = 223;
          break;
        case 240:
          shift = 30;
          break;
        case 241:
          shift = 119;
          break;
        case 242:
          shift = 255;
          break;
        case 243:
          shift = 39;
          break;
        case 244:
          shift = 17;
          break;
        case 245:
          shift = 151;
          break;
        case 246:
          shift = 197;
          break;
        case 247:
          shift = 236;
          break;
        case 248:
          shift = 45;
          break;
        case 249:
          shift = 81;
          break;
        case 250:
          shift = 58;
          break;
        case 251:
          shift = 188;
          break;
        case 252:
          shift = 184;
          break;
        case 253:
          shift = 113;
          break;
        case 254:
          shift = 111;
          break;
        default:
          shift = 199;
          break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char original = chars[current];
        if (parity == 0) {
          chars[current] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[current] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
