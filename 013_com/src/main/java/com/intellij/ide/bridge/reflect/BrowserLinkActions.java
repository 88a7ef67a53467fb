package com.intellij.ide.bridge.reflect;

import com.intellij.account.session.AccountSession;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.bridge.FeedbackSource;
import com.intellij.ide.bridge.LinkItem;
import com.intellij.ide.consent.EventSource;
import com.intellij.ide.dialogs.BaseComponent;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.bridge.dialogs.LinkOptions;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved by key through MethodLookup and called reflectively.
public class BrowserLinkActions extends RemoteListenerRegistry implements DialogModel {
  private static final Logger LOG;

  private final Map<LinkItem, Dispatcher> handlers;
  private final Callback owner;
  private final EventSource model;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table from two packed parts.
  static {
    String[] strings = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001d';
    int offset = -1;
    int key = 39;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 17;
            break;
          case 2:
            mask = 103;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 73;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 18;
            break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      key = 91;
      lastPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[10];
    LOG = Logger.getInstance(BrowserLinkActions.class);
  }

  BrowserLinkActions(@NotNull EventSource model, @NotNull long key, @NotNull Callback owner, @NotNull Map handlers)
      throws IllegalAccessException {
    super(checkedComponent(model, key, owner, handlers), key ^ 0x7b4ecdc087e6L);
    long stateKey = key ^ 0x45dba87d2ff7L;
    long itemsKey = key ^ 0x6a36c8a60324L;
    try {
      this.handlers = handlers;
      this.owner = owner;
      this.model = model;
      Object[] stateArguments = MethodLookup.args(stateKey);
      Method updateMethod = MethodLookup.method(7951036368900709152L, key);
      try {
        updateMethod.invoke(this, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsArguments = MethodLookup.args(itemsKey);
      Method rebuildMethod = MethodLookup.method(7950017162385822461L, key);
      try {
        rebuildMethod.invoke(this, itemsArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Arguments are checked before the superclass is constructed.
  private static BaseComponent checkedComponent(EventSource model, long key, Callback owner, Map handlers)
      throws IllegalAccessException {
    if (model == null) {
      throwInvalidArgument(0);
    }
    if (owner == null) {
      throwInvalidArgument(1);
    }
    if (handlers == null) {
      throwInvalidArgument(2);
    }
    return (BaseComponent) MethodLookup.field(7956654054214093798L, key).get(null);
  }

  @Override
  public void refresh(long key) {
    try {
      long refreshKey = key ^ 0x5b5103088749L;
      Object target = MethodLookup.field(2238223101043774176L, key).get(this);
      Object[] arguments = MethodLookup.args(refreshKey, null);
      Method method = MethodLookup.method(2253446089995471863L, key);
      try {
        method.invoke(target, arguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void applySettings(long key) {
    try {
      Object[] arguments = MethodLookup.args(MethodLookup.field(2334814973150080393L, key)
          .get(this), true, key ^ 0x7349fd76c21dL, null);
      Method method = MethodLookup.method(2318932009208434407L, key);
      try {
        method.invoke(null, arguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatch(char high, long key) {
    try {
      long fullKey = (long) high << 48 | key << 16 >>> 16;
      long dispatchKey = fullKey ^ 0x554afb921b03L;
      Object target = MethodLookup.field(4176475418600322074L, fullKey).get(this);
      Object[] arguments = MethodLookup.args(dispatchKey);
      Method method = MethodLookup.method(4159307800693898550L, fullKey);
      try {
        method.invoke(target, arguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void openUrl(long key) {
    try {
      Object target = MethodLookup.field(9087252882518486493L, key).get(this);
      Object[] arguments = MethodLookup.args((Runnable) () -> {
        try {
          long lambdaKey = 60840821866364L;
          long urlKey = lambdaKey ^ 0x7abee60fb0b7L;
          try {
            Object[] urlArguments = MethodLookup.args(urlKey);
            Method urlMethod = MethodLookup.method(4419240263836543118L, lambdaKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) MethodLookup.field(4399273274538403508L, lambdaKey).get(null)).error(e);
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = MethodLookup.method(9088871157469501952L, key);
      try {
        method.invoke(target, arguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateState(long key) {
    try {
      long itemKey = key ^ 0x4b5d67969bb3L;
      boolean enabled = FeatureFlags.isPrimary();
      if (enabled) {
        Object dialog = MethodLookup.field(4737335382047597768L, key).get(this);
        Object[] arguments = MethodLookup.noArgs();
        Method method = MethodLookup.method(4797135294778895320L, key);
        boolean invalid;
        try {
          invalid = (Boolean) method.invoke(dialog, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (invalid) {
          throw new IllegalStateException(decodeString(-1504945740 - -(char) -32459, -1504945740 - -(char) -30209,
              (int) key));
        }
      }
      Object source = MethodLookup.field(4737236124545432669L, key).get(this);
      Object[] arguments = MethodLookup.args(itemKey);
      Method method = MethodLookup.method(4771725722692623612L, key);
      LinkItem item;
      try {
        item = (LinkItem) method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object accepted = item;
      if (key >= 0L) {
        if (accepted == null) {
          return;
        }
        Object dialog = MethodLookup.field(4737335382047597768L, key).get(this);
        Object[] itemArguments = MethodLookup.args(item);
        Method acceptMethod = MethodLookup.method(4803507998149110982L, key);
        try {
          accepted = acceptMethod.invoke(dialog, itemArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((Boolean) accepted) {
        return;
      }
      throw new IllegalStateException(decodeString(-1504945740 - -(char) -32460, 1504945740 - 18728, (int) key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildItems(long key) {
    try {
      long sourceKey = key ^ 0x6e4721ba7131L;
      long propertyKey = key ^ 0x4aa7d3048a08L;
      long packedStateKey = key ^ 0x11f5be6ecc26L;
      int stateHigh = (int) (packedStateKey >>> 48);
      long stateKey = packedStateKey << 16 >>> 16;
      long packedHandlerKey = key ^ 0x3d4f865e6e42L;
      int handlerHigh = (int) (packedHandlerKey >>> 48);
      long handlerKey = packedHandlerKey << 16 >>> 16;
      long selectedKey = key ^ 0x64b0074db760L;
      long listenerKey = key ^ 0x5ad709648594L;
      long currentKey = key ^ 0x18c658cdbdf9L;
      long packedOptionsKey = key ^ 0x4104e657d1c5L;
      int optionsHigh = (int) (packedOptionsKey >>> 48);
      long optionsKey = packedOptionsKey << 16 >>> 16;
      long packedDispatcherKey = key ^ 0x76025b3d6304L;
      int dispatcherHigh = (int) (packedDispatcherKey >>> 48);
      long dispatcherKey = packedDispatcherKey << 16 >>> 16;
      long applyKey = key ^ 0x4aa7d3048a08L;
      long registerKey = key ^ 0x37e97ec79413L;
      boolean enabled = FeatureFlags.isPrimary();

      Object sourceProperty = MethodLookup.field(7875093909414376298L, key).get(null);
      Object modelValue = MethodLookup.field(7884843810350620803L, key).get(this);
      Object[] sourceArguments = MethodLookup.args(sourceKey);
      Method sourceMethod = MethodLookup.method(7864064205042953719L, key);
      Object sourceValue;
      try {
        sourceValue = sourceMethod.invoke(modelValue, sourceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArguments = MethodLookup.args(sourceValue);
      Method wrapMethod = MethodLookup.method(7872910931056953751L, key);
      Object wrappedSource;
      try {
        wrappedSource = wrapMethod.invoke(null, wrapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setSourceArguments = MethodLookup.args(sourceProperty, propertyKey, wrappedSource);
      Method setSourceMethod = MethodLookup.method(7854975573170304344L, key);
      try {
        setSourceMethod.invoke(this, setSourceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean primary = enabled;
      Object stateProperty = MethodLookup.field(7871642994294119996L, key).get(null);
      Object stateModel = MethodLookup.field(7884843810350620803L, key).get(this);
      Object[] stateArguments = MethodLookup.args((char) stateHigh, stateKey);
      Method stateMethod = MethodLookup.method(7997593310493357086L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(stateModel, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapStateArguments = MethodLookup.args(stateValue);
      Method wrapStateMethod = MethodLookup.method(7872910931056953751L, key);
      Object wrappedState;
      try {
        wrappedState = wrapStateMethod.invoke(null, wrapStateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setStateArguments = MethodLookup.args(stateProperty, propertyKey, wrappedState);
      Method setStateMethod = MethodLookup.method(7854975573170304344L, key);
      try {
        setStateMethod.invoke(this, setStateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] handlerArguments = MethodLookup.args((char) handlerHigh,
          MethodLookup.field(7885190193831361803L, key).get(null),
          MethodLookup.field(7885158093327652707L, key).get(null),
          (Function<LinkItem, Dispatcher>) linkItem -> {
            try {
              long lambdaKey = 50934745692798L;
              long rebuildKey = lambdaKey ^ 0x7dca25b2b651L;
              Object handlerMap = MethodLookup.field(8651754110460697959L, lambdaKey).get(this);
              Object[] getArguments = MethodLookup.args(linkItem);
              Method getMethod = MethodLookup.method(8876764489419260975L, lambdaKey);
              Object found;
              try {
                found = getMethod.invoke(handlerMap, getArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Dispatcher dispatcher = (Dispatcher) found;
              Object[] rebuildArguments = MethodLookup.args(rebuildKey);
              Method rebuildMethod = MethodLookup.method(8651103033116305462L, lambdaKey);
              try {
                rebuildMethod.invoke(dispatcher, rebuildArguments);
                return dispatcher;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, handlerKey);
      Method handlerMethod = MethodLookup.method(7878895566669493044L, key);
      try {
        handlerMethod.invoke(this, handlerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object context = MethodLookup.field(7884998952808255630L, key).get(this);
      Object[] selectedArguments = MethodLookup.args(selectedKey);
      Method selectedMethod = MethodLookup.method(7992689420189511727L, key);
      LinkItem selected;
      try {
        selected = (LinkItem) selectedMethod.invoke(context, selectedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean markDefault;
      if (primary && selected == null) {
        markDefault = true;
      } else {
        Object dispatcherValue = selected;
        if (primary) {
          Object handlerMap = MethodLookup.field(7885040450506917915L, key).get(this);
          Object[] getArguments = MethodLookup.args(selected);
          Method getMethod = MethodLookup.method(7947978408894861651L, key);
          try {
            dispatcherValue = getMethod.invoke(handlerMap, getArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Dispatcher dispatcher = (Dispatcher) dispatcherValue;
        Object[] listenerArguments = MethodLookup.args(listenerKey,
            MethodLookup.field(7871460675538379133L, key).get(null),
            MethodLookup.field(7875208529234066540L, key).get(null),
            (Consumer<Pair>) pair -> {
              try {
                long lambdaKey = 36531927679803L;
                long packedCheckKey = lambdaKey ^ 0x5348f2f47092L;
                int checkHigh = (int) (packedCheckKey >>> 48);
                long checkKey = packedCheckKey << 16 >>> 16;
                long valueKey = lambdaKey ^ 0x7b2870a169eL;
                long enableKey = lambdaKey ^ 0x3bc82afe6631L;
                boolean secondary = FeatureFlags.isSecondary();
                LinkEntry first = (LinkEntry) pair.first;
                AccountSession second = (AccountSession) pair.second;
                FeatureFlags flags = (FeatureFlags) MethodLookup.field(-9147313479141312342L, lambdaKey).get(null);
                Object firstValue = first;
                boolean skipFirst = false;
                if (!secondary) {
                  Object[] checkArguments = MethodLookup.args((char) checkHigh, checkKey);
                  Method checkMethod = MethodLookup.method(-9116536827176252120L, lambdaKey);
                  boolean skip;
                  try {
                    skip = (Boolean) checkMethod.invoke(first, checkArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (skip) {
                    skipFirst = true;
                  } else {
                    Object[] valueArguments = MethodLookup.args(valueKey);
                    Method valueMethod = MethodLookup.method(-9149991824559799279L, lambdaKey);
                    try {
                      firstValue = valueMethod.invoke(first, valueArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                boolean available = (!skipFirst && firstValue != null) || second != null;
                Object[] enableArguments = MethodLookup.args(flags, enableKey, Boolean.valueOf(available));
                Method enableMethod = MethodLookup.method(-9134694476578203295L, lambdaKey);
                try {
                  enableMethod.invoke(this, enableArguments);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method listenerMethod = MethodLookup.method(7878305077762685905L, key);
        try {
          listenerMethod.invoke(dispatcher, listenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        markDefault = key >= 0L && !primary;
      }
      if (markDefault) {
        Object[] defaultArguments = MethodLookup.args(MethodLookup.field(7869837716758287507L, key).get(null),
            propertyKey, Boolean.valueOf(true));
        Method defaultMethod = MethodLookup.method(7854975573170304344L, key);
        try {
          defaultMethod.invoke(this, defaultArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object handlerMap = MethodLookup.field(7885040450506917915L, key).get(this);
      Object[] keysArguments = MethodLookup.noArgs();
      Method keysMethod = MethodLookup.method(7969837583446935294L, key);
      Object keys;
      try {
        keys = keysMethod.invoke(handlerMap, keysArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArguments = MethodLookup.args(keys);
      Method listMethod = MethodLookup.method(7886446718905990047L, key);
      List items;
      try {
        items = (List) listMethod.invoke(null, listArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setItemsArguments = MethodLookup.args(MethodLookup.field(7886376259939127516L, key).get(null),
          propertyKey, items);
      Method setItemsMethod = MethodLookup.method(7854975573170304344L, key);
      try {
        setItemsMethod.invoke(this, setItemsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object currentContext = MethodLookup.field(7884998952808255630L, key).get(this);
      Object[] currentArguments = MethodLookup.args(currentKey);
      Method currentMethod = MethodLookup.method(7993022490311993814L, key);
      LinkItem current;
      try {
        current = (LinkItem) currentMethod.invoke(currentContext, currentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && primary) {
        if (current == null) {
          current = selected;
        }
      }
      if (primary && current == null) {
        Object[] firstArguments = MethodLookup.args(0);
        Method firstMethod = MethodLookup.method(7995063923424914708L, key);
        try {
          current = (LinkItem) firstMethod.invoke(items, firstArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] setCurrentArguments = MethodLookup.args(MethodLookup.field(7885158093327652707L, key).get(null),
          propertyKey, current);
      Method setCurrentMethod = MethodLookup.method(7854975573170304344L, key);
      try {
        setCurrentMethod.invoke(this, setCurrentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object optionsContext = MethodLookup.field(7884998952808255630L, key).get(this);
      Object[] optionsArguments = MethodLookup.args((char) optionsHigh, optionsKey);
      Method optionsMethod = MethodLookup.method(7886585756009485505L, key);
      LinkOptions options;
      try {
        options = (LinkOptions) optionsMethod.invoke(optionsContext, optionsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dispatcherArguments = MethodLookup.args((char) dispatcherHigh,
          MethodLookup.field(7885190193831361803L, key).get(null), dispatcherKey);
      Method dispatcherMethod = MethodLookup.method(7862635797524937522L, key);
      Object dispatcherValue;
      try {
        dispatcherValue = dispatcherMethod.invoke(this, dispatcherArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Dispatcher dispatcher = (Dispatcher) dispatcherValue;
      Object[] applyArguments = MethodLookup.args(MethodLookup.field(7884954685748933632L, key).get(null),
          applyKey, options);
      Method applyMethod = MethodLookup.method(7870795460536566543L, key);
      try {
        applyMethod.invoke(dispatcher, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registerArguments = MethodLookup.args(registerKey, this,
          MethodLookup.field(7884843810350620803L, key).get(this));
      Method registerMethod = MethodLookup.method(7884708092627979475L, key);
      try {
        registerMethod.invoke(null, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void browseLink(long key) {
    try {
      long packedSourceKey = key ^ 0x5f0b3b959ccaL;
      int sourceHigh = (int) (packedSourceKey >>> 48);
      long sourceKey = packedSourceKey << 16 >>> 16;
      long feedbackKey = key ^ 0x21a39c8ffb17L;
      long packedItemKey = key ^ 0x3d8139e2154L;
      int itemHigh = (int) (packedItemKey >>> 48);
      long itemKey = packedItemKey << 16 >>> 16;
      long sameKey = key ^ 0x443201c271d5L;
      long packedUrlKey = key ^ 0x59174a38a7aeL;
      int urlHigh = (int) (packedUrlKey >>> 48);
      long urlKey = packedUrlKey << 16 >>> 16;
      boolean enabled = FeatureFlags.isPrimary();
      Object[] applicationArguments = MethodLookup.args((char) sourceHigh, sourceKey);
      Method applicationMethod = MethodLookup.method(3184631999646806031L, key);
      Object application;
      try {
        application = applicationMethod.invoke(null, applicationArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] feedbackArguments = MethodLookup.args(feedbackKey);
      Method feedbackMethod = MethodLookup.method(3180767664545844042L, key);
      FeedbackSource feedbackSource;
      try {
        feedbackSource = (FeedbackSource) feedbackMethod.invoke(application, feedbackArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean primary = enabled;
      Object[] itemArguments = MethodLookup.args((char) itemHigh,
          MethodLookup.field(3404088379266307379L, key).get(null), itemKey);
      Method itemMethod = MethodLookup.method(3408596288338213218L, key);
      Object itemValue;
      try {
        itemValue = itemMethod.invoke(this, itemArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkItem item = (LinkItem) itemValue;
      boolean same;
      Object[] sameArguments = MethodLookup.args(item, sameKey);
      Method sameMethod = MethodLookup.method(3396566200737978430L, key);
      try {
        same = (Boolean) sameMethod.invoke(this, sameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (primary) {
        same = !same;
      }
      boolean useRawUrl = same;
      Object[] urlArguments = MethodLookup.args(item, (char) urlHigh, urlKey, useRawUrl);
      Method urlMethod = MethodLookup.method(3182897776519553658L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(feedbackSource, urlArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private boolean isSameItem(@NotNull LinkItem item, long key) {
    try {
      long selectedKey = key ^ 0x55584e2c84e5L;
      boolean secondary = FeatureFlags.isSecondary();
      if (!secondary && item == null) {
        Object[] arguments = MethodLookup.args(3);
        Method method = MethodLookup.method(6842932732462793671L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object context = MethodLookup.field(6838739317936333579L, key).get(this);
      Object[] arguments = MethodLookup.args(selectedKey);
      Method method = MethodLookup.method(6732473826682733482L, key);
      LinkItem selected;
      try {
        selected = (LinkItem) method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return item.equals(selected);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwInvalidArgument(int argument) {
    long key = 121533567013337L;
    boolean enabled = FeatureFlags.isPrimary();
    String format = decodeString(1122483480 + (char) -13365, 1122614550 - (char) -7685, (int) key);
    Object[] args = new Object[3];
    if (enabled) {
      switch (argument) {
        case 1:
          args[0] = decodeString(1122483480 + (char) -13363, -1122483480 + -(char) -1856, (int) key);
          break;
        case 2:
          args[0] = decodeString(1122483480 + (char) -13364, -1122614550 - -(char) -15154, (int) key);
          break;
        case 3:
          args[0] = decodeString(1122483480 + (char) -13361, -1122614550 - -(char) -11098, (int) key);
          break;
        default:
          args[0] = decodeString(1122483480 + (char) -13366, 1122483480 + (char) -618, (int) key);
          break;
      }
    }
    args[1] = decodeString(1122483480 + (char) -13362, -1122483480 + -(char) -13558, (int) key);
    if (enabled) {
      switch (argument) {
        case 3:
          args[2] = decodeString(1122483480 + (char) -13360, 1122614550 - (char) -3318, (int) key);
          break;
        default:
          args[2] = decodeString(1122483480 + (char) -13359, 1122614550 - (char) -3792, (int) key);
          break;
      }
    }
    final String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff9938) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 236; break;
        case 1: offset = 235; break;
        case 2: offset = 178; break;
        case 3: offset = 155; break;
        case 4: offset = 4; break;
        case 5: offset = 225; break;
        case 6: offset = 199; break;
        case 7: offset = 148; break;
        case 8: offset = 144; break;
        case 9: offset = 248; break;
        case 10: offset = 88; break;
        case 11: offset = 200; break;
        case 12: offset = 215; break;
        case 13: offset = 82; break;
        case 14: offset = 177; break;
        case 15: offset = 13; break;
        case 16: offset = 113; break;
        case 17: offset = 233; break;
        case 18: offset = 221; break;
        case 19: offset = 31; break;
        case 20: offset = 0; break;
        case 21: offset = 204; break;
        case 22: offset = 120; break;
        case 23: offset = 125; break;
        case 24: offset = 35; break;
        case 25: offset = 52; break;
        case 26: offset = 195; break;
        case 27: offset = 51; break;
        case 28: offset = 169; break;
        case 29: offset = 156; break;
        case 30: offset = 182; break;
        case 31: offset = 243; break;
        case 32: offset = 77; break;
        case 33: offset = 161; break;
        case 34: offset = 76; break;
        case 35: offset = 94; break;
        case 36: offset = 49; break;
        case 37: offset = 176; break;
        case 38: offset = 97; break;
        case 39: offset = 237; break;
        case 40: offset = 84; break;
        case 41: offset = 140; break;
        case 42: offset = 208; break;
        case 43: offset = 48; break;
        case 44: offset = 93; break;
        case 45: offset = 104; break;
        case 46: offset = 81; break;
        case 47: offset = 252; break;
        case 48: offset = 147; break;
        case 49: offset = 230; break;
        case 50: offset = 245; break;
        case 51: offset = 197; break;
        case 52: offset = 150; break;
        case 53: offset = 70; break;
        case 54: offset = 254; break;
        case 55: offset = 119; break;
        case 56: offset = 45; break;
        case 57: offset = 20; break;
        case 58: offset = 29; break;
        case 59: offset = 189; break;
        case 60: offset = 167; break;
        case 61: offset = 98; break;
        case 62: offset = 1; break;
        case 63: offset = 39; break;
        case 64: offset = 90; break;
        case 65: offset = 83; break;
        case 66: offset = 80; break;
        case 67: offset = 129; break;
        case 68: offset = 124; break;
        case 69: offset = 17; break;
        case 70: offset = 239; break;
        case 71: offset = 123; break;
        case 72: offset = 203; break;
        case 73: offset = 251; break;
        case 74: offset = 73; break;
        case 75: offset = 56; break;
        case 76: offset = 106; break;
        case 77: offset = 211; break;
        case 78: offset = 168; break;
        case 79: offset = 59; break;
        case 80: offset = 36; break;
        case 81: offset = 135; break;
        case 82: offset = 111; break;
        case 83: offset = 114; break;
        case 84: offset = 122; break;
        case 85: offset = 240; break;
        case 86: offset = 152; break;
        case 87: offset = 5; break;
        case 88: offset = 103; break;
        case 89: offset = 43; break;
        case 90: offset = 244; break;
        case 91: offset = 23; break;
        case 92: offset = 216; break;
        case 93: offset = 132; break;
        case 94: offset = 163; break;
        case 95: offset = 105; break;
        case 96: offset = 217; break;
        case 97: offset = 242; break;
        case 98: offset = 213; break;
        case 99: offset = 46; break;
        case 100: offset = 62; break;
        case 101: offset = 64; break;
        case 102: offset = 128; break;
        case 103: offset = 9; break;
        case 104: offset = 58; break;
        case 105: offset = 186; break;
        case 106: offset = 10; break;
        case 107: offset = 165; break;
        case 108: offset = 60; break;
        case 109: offset = 223; break;
        case 110: offset = 53; break;
        case 111: offset = 117; break;
        case 112: offset = 91; break;
        case 113: offset = 232; break;
        case 114: offset = 153; break;
        case 115: offset = 38; break;
        case 116: offset = 126; break;
        case 117: offset = 78; break;
        case 118: offset = 185; break;
        case 119: offset = 7; break;
        case 120: offset = 157; break;
        case 121: offset = 95; break;
        case 122: offset = 116; break;
        case 123: offset = 218; break;
        case 124: offset = 71; break;
        case 125: offset = 110; break;
        case 126: offset = 214; break;
        case 127: offset = 241; break;
        case 128: offset = 26; break;
        case 129: offset = 226; break;
        case 130: offset = 24; break;
        case 131: offset = 183; break;
        case 132: offset = 101; break;
        case 133: offset = 134; break;
        case 134: offset = 193; break;
        case 135: offset = 234; break;
        case 136: offset = 137; break;
        case 137: offset = 12; break;
        case 138: offset = 74; break;
        case 139: offset = 112; break;
        case 140: offset = 184; break;
        case 141: offset = 44; break;
        case 142: offset = 159; break;
        case 143: offset = 118; break;
        case 144: offset = 11; break;
        case 145: offset = 8; break;
        case 146: offset = 102; break;
        case 147: offset = 175; break;
        case 148: offset = 179; break;
        case 149: offset = 79; break;
        case 150: offset = 22; break;
        case 151: offset = 229; break;
        case 152: offset = 25; break;
        case 153: offset = 249; break;
        case 154: offset = 219; break;
        case 155: offset = 6; break;
        case 156: offset = 209; break;
        case 157: offset = 34; break;
        case 158: offset = 210; break;
        case 159: offset = 160; break;
        case 160: offset = 63; break;
        case 161: offset = 61; break;
        case 162: offset = 130; break;
        case 163: offset = 170; break;
        case 164: offset = 15; break;
        case 165: offset = 40; break;
        case 166: offset = 50; break;
        case 167: offset = 32; break;
        case 168: offset = 3; break;
        case 169: offset = 171; break;
        case 170: offset = 72; break;
        case 171: offset = 207; break;
        case 172: offset = 154; break;
        case 173: offset = 205; break;
        case 174: offset = 201; break;
        case 175: offset = 174; break;
        case 176: offset = 224; break;
        case 177: offset = 41; break;
        case 178: offset = 27; break;
        case 179: offset = 196; break;
        case 180: offset = 19; break;
        case 181: offset = 21; break;
        case 182: offset = 68; break;
        case 183: offset = 47; break;
        case 184: offset = 108; break;
        case 185: offset = 222; break;
        case 186: offset = 85; break;
        case 187: offset = 121; break;
        case 188: offset = 228; break;
        case 189: offset = 16; break;
        case 190: offset = 255; break;
        case 191: offset = 33; break;
        case 192: offset = 190; break;
        case 193: offset = 187; break;
        case 194: offset = 100; break;
        case 195: offset = 162; break;
        case 196: offset = 250; break;
        case 197: offset = 2; break;
        case 198: offset = 96; break;
        case 199: offset = 227; break;
        case 200: offset = 99; break;
        case 201: offset = 55; break;
        case 202: offset = 92; break;
        case 203: offset = 142; break;
        case 204: offset = 138; break;
        case 205: offset = 66; break;
        case 206: offset = 145; break;
        case 207: offset = 180; break;
        case 208: offset = 87; break;
        case 209: offset = 247; break;
        case 210: offset = 202; break;
        case 211: offset = 65; break;
        case 212: offset = 206; break;
        case 213: offset = 75; break;
        case 214: offset = 57; break;
        case 215: offset = 141; break;
        case 216: offset = 173; break;
        case 217: offset = 246; break;
        case 218: offset = 139; break;
        case 219: offset = 166; break;
        case 220: offset = 89; break;
        case 221: offset = 181; break;
        case 222: offset = 42; break;
        case 223: offset = 69; break;
        case 224: offset = 253; break;
        case 225: offset = 149; break;
        case 226: offset = 238; break;
        case 227: offset = 188; break;
        case 228: offset = 115; break;
        case 229: offset = 191; break;
        case 230: offset = 37; break;
        case 231: offset = 54; break;
        case 232: offset = 86; break;
        case 233: offset = 109; break;
        case 234: offset = 30; break;
        case 235: offset = 28; break;
        case 236: offset = 212; break;
        case 237: offset = 146; break;
        case 238: offset = 143; break;
        case 239: offset = 131; break;
        case 240: offset = 18; break;
        case 241: offset = 14; break;
        case 242: offset = 67; break;
        case 243: offset = 198; break;
        case 244: offset = 164; break;
        case 245: offset = 133; break;
        case 246: offset = 220; break;
        case 247: offset = 158; break;
        case 248: offset = 231; break;
        case 249: offset = 172; break;
        case 250: offset = 127; break;
        case 251: offset = 136; break;
        case 252: offset = 194; break;
        case 253: offset = 192; break;
        case 254: offset = 151; break;
        default: offset = 107; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
