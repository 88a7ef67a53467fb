package com.intellij.ide.remote.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ActionEvent2;
import com.intellij.ide.remote.ApplicationServices;
import com.intellij.ide.remote.LinkBuilder;
import com.intellij.ide.accessibility.components.ConfigStore;
import com.intellij.ide.remote.events.RemoteEvent;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.remote.session.SessionStatus;
import com.intellij.ide.remote.session.SessionView;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.shared.state.EntryDetails;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Members are resolved and called reflectively through CallDispatcher by keyed ids.
public class ReflectiveSessionProxy extends RemoteModelProxy implements RemoteSessionHandler {
  private static final Logger LOG;

  @NotNull
  private final ApplicationServices session;
  private final Map<ActionEvent2, ItemAction> handlers2;
  private final Context state;
  private final ConfigStore model;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  private static final String[] ENCRYPTED;
  private static final String[] DECRYPTED;

  // Unpacks the encrypted string table used by decryptString.
  static {
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '+';
    int position = -1;
    chunks:
    while (true) {
      int seed = 35;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int end = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (end <= index) {
              String value = new String(buffer).intern();
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  ENCRYPTED = decoded;
                  DECRYPTED = new String[10];
                  LOG = Logger.getInstance(ReflectiveSessionProxy.class);
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 112;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 74;
                break;
              case 1:
                mask = 111;
                break;
              case 2:
                mask = 109;
                break;
              case 3:
                mask = 52;
                break;
              case 4:
                mask = 91;
                break;
              case 5:
                mask = 59;
                break;
              default:
                mask = 78;
                break;
            }
            target[targetIndex] = (char) (current ^ (xorSeed ^ mask));
            index++;
            if (chunkSeed != 0) {
              pending = 1;
              break;
            }
            xorSeed = chunkSeed;
            target = buffer;
            targetIndex = chunkSeed;
          }
        }
      }
    }
  }

  ReflectiveSessionProxy(@NotNull ApplicationServices session, @NotNull long context, @NotNull ConfigStore model,
      @NotNull Context state, @NotNull Map handlers2) throws IllegalAccessException {
    super((context ^ 0x10df73fb97adL) >>> 32,
        (SessionContext) CallDispatcher.field(-9013955277920161166L, context).get(null),
        (int) ((context ^ 0x10df73fb97adL) << 32 >>> 32));
    try {
      this.session = session;
      this.handlers2 = handlers2;
      this.state = state;
      this.model = model;
      Object[] firstArgs = CallDispatcher.args(context ^ 0x2c4434597fd1L);
      Method firstMethod = CallDispatcher.method(-8981604473832576809L, context);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      long secondKey = context ^ 0x7ce4261d9db1L;
      Object[] secondArgs = CallDispatcher.args(secondKey >>> 32, (int) (secondKey << 32 >>> 32));
      Method secondMethod = CallDispatcher.method(-8982108263030097917L, context);
      try {
        secondMethod.invoke(this, secondArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void closeSession(long context) {
    try {
      long argKey = context ^ 0x4582ea77051bL;
      Object target = CallDispatcher.field(-9032297591029106589L, context).get(this);
      Object[] args = CallDispatcher.args(argKey, null);
      Method method = CallDispatcher.method(-9223159696265821687L, context);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void notifyListeners(long context) {
    try {
      Object[] args = CallDispatcher.args(CallDispatcher.field(-233104167546026490L, context).get(this), true,
          context ^ 0x508b8d9d8ffbL, null);
      Method method = CallDispatcher.method(-115086183641876830L, context);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refreshState(long context) {
    try {
      long checkKey = context ^ 0x1dc1d10bb88dL;
      long resetKey = context ^ 0x4ef5592cc70bL;
      long applyKey = context ^ 0x4b3a3b3eb43L;
      ApplicationServices[] flags = ProxyState.flags();
      Context current;
      update:
      {
        try {
          current = (Context) CallDispatcher.field(4654453478646496335L, context).get(this);
          if (flags == null) {
            break update;
          }
          Object[] checkArgs = CallDispatcher.args(checkKey);
          Method checkMethod = CallDispatcher.method(4653154998712940462L, context);
          boolean needsUpdate;
          try {
            needsUpdate = (Boolean) checkMethod.invoke(current, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!needsUpdate) {
            return;
          }
        } catch (IllegalStateException e) {
          throw unwrapError(e);
        }
        try {
          Object resetTarget = CallDispatcher.field(4654374375653522002L, context).get(this);
          Object[] resetArgs = CallDispatcher.args(resetKey);
          Method resetMethod = CallDispatcher.method(4771039273698437400L, context);
          try {
            resetMethod.invoke(resetTarget, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          current = (Context) CallDispatcher.field(4654453478646496335L, context).get(this);
          break update;
        } catch (IllegalStateException e) {
          throw unwrapError(e);
        }
      }
      Object[] applyArgs = CallDispatcher.args(applyKey);
      Method applyMethod = CallDispatcher.method(4653215485220190656L, context);
      try {
        applyMethod.invoke(current, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void openBrowserLink(long context) {
    try {
      Object executorTarget = CallDispatcher.field(-7778082399202128286L, context).get(this);
      Object[] args = CallDispatcher.args((Runnable) () -> {
        try {
          long linkKey = 85698607940020L;
          long urlKey = linkKey ^ 0x1217542c2befL;
          try {
            Object[] urlArgs = CallDispatcher.args(urlKey);
            Method urlMethod = CallDispatcher.method(-9210529876397083616L, linkKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) CallDispatcher.field(-9042880389705671142L, linkKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = CallDispatcher.method(-7689907362093500056L, context);
      try {
        method.invoke(executorTarget, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void resolveTarget(long context) {
    try {
      long lookupKey = context ^ 0x4c39f2cc13c4L;
      long lookupHigh = lookupKey >>> 32;
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      Object registry = CallDispatcher.field(-248562400491437996L, context).get(this);
      Object[] lookupArgs = CallDispatcher.args(lookupHigh, lookupLow);
      Method lookupMethod = CallDispatcher.method(-87564908741452281L, context);
      ActionEvent2 target;
      try {
        target = (ActionEvent2) lookupMethod.invoke(registry, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object result = target;
        if (context >= 0L) {
          if (result == null) {
            return;
          }
          Object handlers = CallDispatcher.field(-248540494222149673L, context).get(this);
          Object[] checkArgs = CallDispatcher.args(target);
          Method checkMethod = CallDispatcher.method(-112188665567907146L, context);
          try {
            result = checkMethod.invoke(handlers, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean handled = (Boolean) result;
        if (handled) {
          return;
        }
      } catch (IllegalStateException e) {
        throw unwrapError(e);
      }
      throw unwrapError(new IllegalStateException(
          decryptString(-1737201780 - -7914, 1737201780 - (char) -26680, (int) context)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void syncItems(long context, int salt) {
    try {
      long key = context << 32 | (long) salt << 32 >>> 32;
      long primaryKey = key ^ 0x71d3e72dcb0fL;
      long primaryHigh = primaryKey >>> 32;
      int primaryLow = (int) (primaryKey << 32 >>> 32);
      long propertyKey = key ^ 0x5c4831508516L;
      long propertyHigh = propertyKey >>> 32;
      int propertyLow = (int) (propertyKey << 32 >>> 32);
      long secondaryKey = key ^ 0x15bd0cea735L;
      long bindKey = key ^ 0x3e29b4497f71L;
      long bindHigh = bindKey >>> 32;
      int bindLow = (int) (bindKey << 32 >>> 32);
      long selectionKey = key ^ 0x1c99e088f1a4L;
      long selectionHigh = selectionKey >>> 32;
      int selectionLow = (int) (selectionKey << 32 >>> 32);
      long listenerKey = key ^ 0x40fff1c0af2L;
      long eventKey = key ^ 0x788da7f42a5eL;
      long eventHigh = eventKey >>> 32;
      int eventLow = (int) (eventKey << 32 >>> 32);
      long defaultKey = key ^ 0x5a0d0648cf3dL;
      long statusKey = key ^ 0x2f87fb7451d3L;
      long statusHigh = statusKey >>> 32;
      int statusLow = (int) (statusKey << 32 >>> 32);
      long itemKey = key ^ 0x796331332909L;
      long itemHigh = itemKey >>> 32;
      int itemLow = (int) (itemKey << 32 >>> 32);
      long statusPropertyKey = key ^ 0x5c4831508516L;
      long statusPropertyHigh = statusPropertyKey >>> 32;
      int statusPropertyLow = (int) (statusPropertyKey << 32 >>> 32);
      long viewKey = key ^ 0x788da7f42a5eL;
      long viewHigh = viewKey >>> 32;
      int viewLow = (int) (viewKey << 32 >>> 32);
      long registerKey = key ^ 0x37dee7ddf072L;
      ApplicationServices[] flags = ProxyState.flags();

      Object primaryProperty = CallDispatcher.field(2278971557633532596L, key).get(null);
      Object primarySource = CallDispatcher.field(2228408127508210729L, key).get(this);
      Object[] primaryArgs = CallDispatcher.args(primaryHigh, primaryLow);
      Method primaryMethod = CallDispatcher.method(2040133452911092264L, key);
      Object primaryValue;
      try {
        primaryValue = primaryMethod.invoke(primarySource, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapPrimaryArgs = CallDispatcher.args(primaryValue);
      Method wrapPrimaryMethod = CallDispatcher.method(2283244392222803212L, key);
      Object wrappedPrimary;
      try {
        wrappedPrimary = wrapPrimaryMethod.invoke(null, wrapPrimaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setPrimaryArgs = CallDispatcher.args(propertyHigh, primaryProperty, wrappedPrimary, propertyLow);
      Method setPrimaryMethod = CallDispatcher.method(2069854097140010200L, key);
      try {
        setPrimaryMethod.invoke(this, setPrimaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondaryProperty = CallDispatcher.field(2283115601294595010L, key).get(null);
      Object secondarySource = CallDispatcher.field(2228408127508210729L, key).get(this);
      Object[] secondaryArgs = CallDispatcher.args(secondaryKey);
      Method secondaryMethod = CallDispatcher.method(2069797193980336783L, key);
      Object secondaryValue;
      try {
        secondaryValue = secondaryMethod.invoke(secondarySource, secondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapSecondaryArgs = CallDispatcher.args(secondaryValue);
      Method wrapSecondaryMethod = CallDispatcher.method(2283244392222803212L, key);
      Object wrappedSecondary;
      try {
        wrappedSecondary = wrapSecondaryMethod.invoke(null, wrapSecondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setSecondaryArgs = CallDispatcher.args(propertyHigh, secondaryProperty, wrappedSecondary, propertyLow);
      Method setSecondaryMethod = CallDispatcher.method(2069854097140010200L, key);
      try {
        setSecondaryMethod.invoke(this, setSecondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bindArgs = CallDispatcher.args(CallDispatcher.field(2228492499099299513L, key).get(null), bindHigh,
          CallDispatcher.field(2228649202621806719L, key).get(null), bindLow,
          (Function<ActionEvent2, ItemAction>) event -> {
            try {
              long factoryKey = 62683885568817L;
              long attachKey = factoryKey ^ 0x4c8097e4abc0L;
              ApplicationServices[] factoryFlags = ProxyState.flags();
              Object factory = CallDispatcher.field(-9222777197249836200L, factoryKey).get(this);
              Object[] createArgs = CallDispatcher.args(event);
              Method createMethod = CallDispatcher.method(-9042359026163910461L, factoryKey);
              Object created;
              try {
                created = createMethod.invoke(factory, createArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ItemAction item = (ItemAction) created;
              try {
                if (factoryFlags == null) {
                  return item;
                }
                if (!(item instanceof ListenableItem)) {
                  return item;
                }
              } catch (IllegalStateException e) {
                throw unwrapError(e);
              }
              ListenableItem attachable = (ListenableItem) item;
              Object[] attachArgs = CallDispatcher.args(attachKey);
              Method attachMethod = CallDispatcher.method(-9221755026845614978L, factoryKey);
              try {
                attachMethod.invoke(attachable, attachArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return item;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      Method bindMethod = CallDispatcher.method(2254890010095721973L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object selectionSource = CallDispatcher.field(2228364205926670900L, key).get(this);
      Object[] selectionArgs = CallDispatcher.args(selectionHigh, selectionLow);
      Method selectionMethod = CallDispatcher.method(2065103349139242087L, key);
      ActionEvent2 selected;
      try {
        selected = (ActionEvent2) selectionMethod.invoke(selectionSource, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object itemSource;
      resolved:
      {
        loadItems:
        {
          register:
          {
            Object selectedItem;
            lookup:
            {
              try {
                selectedItem = selected;
                if (flags == null) {
                  break lookup;
                }
                if (selectedItem == null) {
                  break register;
                }
              } catch (IllegalStateException e) {
                throw unwrapError(e);
              }
              try {
                Object itemFactory = CallDispatcher.field(2228526574872974775L, key).get(this);
                Object[] itemArgs = CallDispatcher.args(selected);
                Method itemMethod = CallDispatcher.method(2048111178541458988L, key);
                try {
                  selectedItem = itemMethod.invoke(itemFactory, itemArgs);
                  break lookup;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw unwrapError(e);
              }
            }
            ListenableItem listenable = (ListenableItem) selectedItem;
            try {
              Object[] listenerArgs = CallDispatcher.args(CallDispatcher.field(2283016481238615934L, key).get(null),
                  listenerKey, CallDispatcher.field(2280364352618881452L, key).get(null),
                  (Consumer<Pair>) pair -> {
                    try {
                      long pairKey = 105154687381572L;
                      long enabledKey = pairKey ^ 0x13729d820ad9L;
                      long detailsKey = pairKey ^ 0x5b07e94a0bffL;
                      long detailsHigh = detailsKey >>> 32;
                      int detailsLow = (int) (detailsKey << 32 >>> 32);
                      long updateKey = pairKey ^ 0x76f580a9288cL;
                      long updateHigh = updateKey >>> 32;
                      int updateLow = (int) (updateKey << 32 >>> 32);
                      ApplicationServices[] pairFlags = ProxyState.flags();
                      EntryInfo entry = (EntryInfo) pair.first;
                      EntryDetails details = (EntryDetails) pair.second;
                      ProxyState registry;
                      boolean available;
                      try {
                        registry = (ProxyState) CallDispatcher.field(-5610820697679117038L, pairKey).get(null);
                        Object entryValue = entry;
                        // When the entry reports true, only the details decide availability.
                        boolean detailsOnly = false;
                        if (pairFlags != null) {
                          Object[] enabledArgs = CallDispatcher.args(enabledKey);
                          Method enabledMethod = CallDispatcher.method(-5605012555542348468L, pairKey);
                          try {
                            detailsOnly = (Boolean) enabledMethod.invoke(entry, enabledArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (!detailsOnly) {
                            Object[] valueArgs = CallDispatcher.args(detailsHigh, detailsLow);
                            Method valueMethod = CallDispatcher.method(-5605663531850337810L, pairKey);
                            try {
                              entryValue = valueMethod.invoke(entry, valueArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        }
                        available = (!detailsOnly && entryValue != null) || details != null;
                      } catch (IllegalStateException e) {
                        throw unwrapError(e);
                      }
                      Object[] updateArgs = CallDispatcher.args(updateHigh, registry, Boolean.valueOf(available),
                          updateLow);
                      Method updateMethod = CallDispatcher.method(-5682500495712493246L, pairKey);
                      try {
                        updateMethod.invoke(this, updateArgs);
                        return;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable t) {
                      throw rethrow(t);
                    }
                  });
              Method listenerMethod = CallDispatcher.method(2253128891660986045L, key);
              try {
                listenerMethod.invoke(listenable, listenerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] eventArgs = CallDispatcher.args(eventHigh,
                  CallDispatcher.field(2285620081672916490L, key).get(null), eventLow,
                  (Consumer<RemoteEvent>) remoteEvent -> {
                    try {
                      long eventLambdaKey = 110444326715184L;
                      long handleKey = eventLambdaKey ^ 0x4d2469bce7f8L;
                      Object[] handleArgs = CallDispatcher.args(handleKey >>> 32,
                          CallDispatcher.field(9031465710902144228L, eventLambdaKey).get(null),
                          remoteEvent, (int) (handleKey << 32 >>> 32));
                      Method handleMethod = CallDispatcher.method(9103894954107121206L, eventLambdaKey);
                      try {
                        handleMethod.invoke(this, handleArgs);
                        return;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable t) {
                      throw rethrow(t);
                    }
                  });
              Method eventMethod = CallDispatcher.method(2285125827550819982L, key);
              try {
                eventMethod.invoke(listenable, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              itemSource = flags;
              if (context <= 0L) {
                break resolved;
              }
              if (itemSource != null) {
                break loadItems;
              }
            } catch (IllegalStateException e) {
              throw unwrapError(e);
            }
          }
          try {
            Object[] enableArgs = CallDispatcher.args(propertyHigh,
                CallDispatcher.field(2285707585020815496L, key).get(null), Boolean.valueOf(true), propertyLow);
            Method enableMethod = CallDispatcher.method(2069854097140010200L, key);
            try {
              enableMethod.invoke(this, enableArgs);
              break loadItems;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw unwrapError(e);
          }
        }
        Object allItemsSource = CallDispatcher.field(2228526574872974775L, key).get(this);
        Object[] allItemsArgs = CallDispatcher.noArgs();
        Method allItemsMethod = CallDispatcher.method(2030690652991258908L, key);
        try {
          itemSource = allItemsMethod.invoke(allItemsSource, allItemsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] listArgs = CallDispatcher.args(itemSource);
      Method listMethod = CallDispatcher.method(2228636552769351421L, key);
      List items;
      try {
        items = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsArgs = CallDispatcher.args(propertyHigh,
          CallDispatcher.field(2227710629124153485L, key).get(null), items, propertyLow);
      Method itemsMethod = CallDispatcher.method(2069854097140010200L, key);
      try {
        itemsMethod.invoke(this, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object defaultSource = CallDispatcher.field(2228364205926670900L, key).get(this);
      Object[] defaultArgs = CallDispatcher.args(defaultKey);
      Method defaultMethod = CallDispatcher.method(2272060410146812032L, key);
      ActionEvent2 current;
      try {
        current = (ActionEvent2) defaultMethod.invoke(defaultSource, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionEvent2 candidate;
      try {
        candidate = current;
        if (context > 0L && flags != null) {
          if (candidate == null) {
            current = selected;
          }
          candidate = current;
        }
      } catch (IllegalStateException e) {
        throw unwrapError(e);
      }

      applySelection:
      {
        select:
        {
          Object firstItem;
          pick:
          {
            try {
              if (salt >= 0) {
                break applySelection;
              }
              if (candidate != null) {
                break select;
              }
              firstItem = items;
              if (flags == null) {
                break pick;
              }
            } catch (IllegalStateException e) {
              throw unwrapError(e);
            }
            try {
              Object[] emptyArgs = CallDispatcher.noArgs();
              Method emptyMethod = CallDispatcher.method(2054590986170823354L, key);
              boolean empty;
              try {
                empty = (Boolean) emptyMethod.invoke(firstItem, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                break select;
              }
              Object[] getArgs = CallDispatcher.args(0);
              Method getMethod = CallDispatcher.method(2070372703956425667L, key);
              try {
                firstItem = getMethod.invoke(items, getArgs);
                break pick;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              throw unwrapError(e);
            }
          }
          current = (ActionEvent2) firstItem;
        }
        Object[] selectArgs = CallDispatcher.args(propertyHigh,
            CallDispatcher.field(2228649202621806719L, key).get(null), current, propertyLow);
        Method selectMethod = CallDispatcher.method(2069854097140010200L, key);
        try {
          selectMethod.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object statusSource = CallDispatcher.field(2228364205926670900L, key).get(this);
      Object[] statusArgs = CallDispatcher.args(statusHigh, statusLow);
      Method statusMethod = CallDispatcher.method(2227602863070399461L, key);
      SessionStatus status;
      try {
        status = (SessionStatus) statusMethod.invoke(statusSource, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusItemArgs = CallDispatcher.args(itemHigh, itemLow,
          CallDispatcher.field(2228492499099299513L, key).get(null));
      Method statusItemMethod = CallDispatcher.method(2041030889142585087L, key);
      Object statusItemResult;
      try {
        statusItemResult = statusItemMethod.invoke(this, statusItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemAction statusItem = (ItemAction) statusItemResult;
      attachView:
      {
        bindStatus:
        {
          try {
            if (flags == null) {
              return;
            }
            if (salt > 0) {
              break attachView;
            }
            if (!(statusItem instanceof ListenableItem)) {
              break bindStatus;
            }
          } catch (IllegalStateException e) {
            throw unwrapError(e);
          }
          ListenableItem statusListenable = (ListenableItem) statusItem;
          Object[] bindStatusArgs = CallDispatcher.args(statusPropertyHigh,
              CallDispatcher.field(2254422881622388776L, key).get(null), status, statusPropertyLow);
          Method bindStatusMethod = CallDispatcher.method(2285565025694256533L, key);
          try {
            bindStatusMethod.invoke(statusListenable, bindStatusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] viewArgs = CallDispatcher.args(viewHigh,
            CallDispatcher.field(2285775527779062205L, key).get(null), viewLow,
            (Consumer<SessionView>) view -> {
              try {
                long viewLambdaKey = 91712712952993L;
                Object[] contextArgs = CallDispatcher.args(
                    CallDispatcher.field(5631254633543966393L, viewLambdaKey).get(null),
                    (Supplier<SessionContext>) () -> {
                      try {
                        return (SessionContext) CallDispatcher.field(4655468701995331598L,
                            134733375947283L).get(null);
                      } catch (Throwable t) {
                        throw rethrow(t);
                      }
                    }, viewLambdaKey ^ 0x29e2a172abfaL);
                Method contextMethod = CallDispatcher.method(5676272336606092600L, viewLambdaKey);
                try {
                  contextMethod.invoke(view, contextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object itemsHolder = CallDispatcher.field(5733776580770989256L, viewLambdaKey).get(this);
                Object[] valuesArgs = CallDispatcher.noArgs();
                Method valuesMethod = CallDispatcher.method(5549802605820438796L, viewLambdaKey);
                Collection values;
                try {
                  values = (Collection) valuesMethod.invoke(itemsHolder, valuesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                values.forEach((Consumer<ItemAction>) boundItem -> {
                  try {
                    long itemLambdaKey = 27053911997522L;
                    long bindViewKey = itemLambdaKey ^ 0x31cc41b0e49aL;
                    Object[] bindViewArgs = CallDispatcher.args(bindViewKey >>> 32,
                        CallDispatcher.field(9094132412466409521L, itemLambdaKey).get(null), view,
                        (int) (bindViewKey << 32 >>> 32));
                    Method bindViewMethod = CallDispatcher.method(9096031876416564249L, itemLambdaKey);
                    try {
                      bindViewMethod.invoke(boundItem, bindViewArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                });
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
        Method viewMethod = CallDispatcher.method(2043075235898331112L, key);
        try {
          viewMethod.invoke(this, viewArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] registerArgs = CallDispatcher.args(this, registerKey,
          CallDispatcher.field(2228408127508210729L, key).get(this));
      Method registerMethod = CallDispatcher.method(2228177994257980768L, key);
      try {
        registerMethod.invoke(null, registerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void openUrl(long context) {
    try {
      long linkKey = context ^ 0x72092467c756L;
      long eventKey = context ^ 0x4bdf422e7dcL;
      long eventHigh = eventKey >>> 32;
      int eventLow = (int) (eventKey << 32 >>> 32);
      long matchKey = context ^ 0x253db23e149fL;
      long matchHigh = matchKey >>> 32;
      int matchLow = (int) (matchKey << 32 >>> 32);
      long urlKey = context ^ 0x67f9ae820ee9L;
      long urlHigh = urlKey >>> 32;
      int urlLow = (int) (urlKey << 32 >>> 32);
      ApplicationServices[] flags = ProxyState.flags();
      Object linkSource = CallDispatcher.field(-3440756484504482074L, context).get(this);
      Object[] linkArgs = CallDispatcher.args(linkKey);
      Method linkMethod = CallDispatcher.method(-3279183133318660626L, context);
      LinkBuilder links;
      try {
        links = (LinkBuilder) linkMethod.invoke(linkSource, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = CallDispatcher.args(eventHigh, eventLow,
          CallDispatcher.field(-3442793580921669974L, context).get(null));
      Method targetMethod = CallDispatcher.method(-3276844708329928662L, context);
      Object targetResult;
      try {
        targetResult = targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionEvent2 target = (ActionEvent2) targetResult;
      boolean matches;
      try {
        Object[] matchArgs = CallDispatcher.args(target, matchHigh, matchLow);
        Method matchMethod = CallDispatcher.method(-3441289662365534312L, context);
        try {
          matches = (Boolean) matchMethod.invoke(this, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          matches = !matches;
        }
      } catch (IllegalStateException e) {
        throw unwrapError(e);
      }
      Object[] urlArgs = CallDispatcher.args(target, urlHigh, matches, urlLow);
      Method urlMethod = CallDispatcher.method(-3279064675838421100L, context);
      String url;
      try {
        url = (String) urlMethod.invoke(links, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private boolean matchesTarget(@NotNull ActionEvent2 target, long context, int salt) {
    try {
      long key = context << 32 | (long) salt << 32 >>> 32;
      long lookupKey = key ^ 0x447a97a72beeL;
      long lookupHigh = lookupKey >>> 32;
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      Object registry = CallDispatcher.field(-4276478375891322754L, key).get(this);
      Object[] lookupArgs = CallDispatcher.args(lookupHigh, lookupLow);
      Method lookupMethod = CallDispatcher.method(-4115480344083945939L, key);
      ActionEvent2 current;
      try {
        current = (ActionEvent2) lookupMethod.invoke(registry, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return target.equals(current);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static IllegalStateException unwrapError(IllegalStateException error) {
    return error;
  }

  // Decrypts and caches an entry of the string table.
  private static String decryptString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x79c8) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 167; break;
        case 1: base = 133; break;
        case 2: base = 125; break;
        case 3: base = 180; break;
        case 4: base = 63; break;
        case 5: base = 254; break;
        case 6: base = 60; break;
        case 7: base = 129; break;
        case 8: base = 69; break;
        case 9: base = 106; break;
        case 10: base = 245; break;
        case 11: base = 172; break;
        case 12: base = 8; break;
        case 13: base = 18; break;
        case 14: base = 212; break;
        case 15: base = 81; break;
        case 16: base = 66; break;
        case 17: base = 178; break;
        case 18: base = 244; break;
        case 19: base = 64; break;
        case 20: base = 226; break;
        case 21: base = 75; break;
        case 22: base = 241; break;
        case 23: base = 252; break;
        case 24: base = 216; break;
        case 25: base = 3; break;
        case 26: base = 218; break;
        case 27: base = 111; break;
        case 28: base = 134; break;
        case 29: base = 233; break;
        case 30: base = 153; break;
        case 31: base = 11; break;
        case 32: base = 36; break;
        case 33: base = 138; break;
        case 34: base = 10; break;
        case 35: base = 174; break;
        case 36: base = 217; break;
        case 37: base = 238; break;
        case 38: base = 224; break;
        case 39: base = 34; break;
        case 40: base = 158; break;
        case 41: base = 197; break;
        case 42: base = 208; break;
        case 43: base = 201; break;
        case 44: base = 130; break;
        case 45: base = 73; break;
        case 46: base = 17; break;
        case 47: base = 116; break;
        case 48: base = 5; break;
        case 49: base = 50; break;
        case 50: base = 203; break;
        case 51: base = 169; break;
        case 52: base = 22; break;
        case 53: base = 191; break;
        case 54: base = 207; break;
        case 55: base = 53; break;
        case 56: base = 122; break;
        case 57: base = 179; break;
        case 58: base = 126; break;
        case 59: base = 156; break;
        case 60: base = 86; break;
        case 61: base = 29; break;
        case 62: base = 132; break;
        case 63: base = 59; break;
        case 64: base = 55; break;
        case 65: base = 202; break;
        case 66: base = 108; break;
        case 67: base = 157; break;
        case 68: base = 213; break;
        case 69: base = 229; break;
        case 70: base = 42; break;
        case 71: base = 51; break;
        case 72: base = 230; break;
        case 73: base = 97; break;
        case 74: base = 181; break;
        case 75: base = 204; break;
        case 76: base = 57; break;
        case 77: base = 187; break;
        case 78: base = 247; break;
        case 79: base = 78; break;
        case 80: base = 95; break;
        case 81: base = 142; break;
        case 82: base = 143; break;
        case 83: base = 215; break;
        case 84: base = 159; break;
        case 85: base = 61; break;
        case 86: base = 80; break;
        case 87: base = 49; break;
        case 88: base = 211; break;
        case 89: base = 128; break;
        case 90: base = 246; break;
        case 91: base = 100; break;
        case 92: base = 144; break;
        case 93: base = 79; break;
        case 94: base = 127; break;
        case 95: base = 176; break;
        case 96: base = 82; break;
        case 97: base = 99; break;
        case 98: base = 240; break;
        case 99: base = 45; break;
        case 100: base = 136; break;
        case 101: base = 41; break;
        case 102: base = 109; break;
        case 103: base = 219; break;
        case 104: base = 255; break;
        case 105: base = 249; break;
        case 106: base = 119; break;
        case 107: base = 76; break;
        case 108: base = 15; break;
        case 109: base = 192; break;
        case 110: base = 185; break;
        case 111: base = 39; break;
        case 112: base = 103; break;
        case 113: base = 150; break;
        case 114: base = 21; break;
        case 115: base = 154; break;
        case 116: base = 32; break;
        case 117: base = 242; break;
        case 118: base = 24; break;
        case 119: base = 68; break;
        case 120: base = 43; break;
        case 121: base = 56; break;
        case 122: base = 155; break;
        case 123: base = 96; break;
        case 124: base = 198; break;
        case 125: base = 65; break;
        case 126: base = 200; break;
        case 127: base = 227; break;
        case 128: base = 221; break;
        case 129: base = 85; break;
        case 130: base = 101; break;
        case 131: base = 234; break;
        case 132: base = 6; break;
        case 133: base = 115; break;
        case 134: base = 7; break;
        case 135: base = 210; break;
        case 136: base = 13; break;
        case 137: base = 14; break;
        case 138: base = 92; break;
        case 139: base = 91; break;
        case 140: base = 152; break;
        case 141: base = 193; break;
        case 142: base = 46; break;
        case 143: base = 173; break;
        case 144: base = 196; break;
        case 145: base = 72; break;
        case 146: base = 20; break;
        case 147: base = 164; break;
        case 148: base = 44; break;
        case 149: base = 16; break;
        case 150: base = 140; break;
        case 151: base = 105; break;
        case 152: base = 162; break;
        case 153: base = 135; break;
        case 154: base = 220; break;
        case 155: base = 147; break;
        case 156: base = 83; break;
        case 157: base = 118; break;
        case 158: base = 28; break;
        case 159: base = 52; break;
        case 160: base = 123; break;
        case 161: base = 149; break;
        case 162: base = 30; break;
        case 163: base = 160; break;
        case 164: base = 1; break;
        case 165: base = 62; break;
        case 166: base = 94; break;
        case 167: base = 139; break;
        case 168: base = 98; break;
        case 169: base = 137; break;
        case 170: base = 124; break;
        case 171: base = 9; break;
        case 172: base = 35; break;
        case 173: base = 87; break;
        case 174: base = 77; break;
        case 175: base = 27; break;
        case 176: base = 141; break;
        case 177: base = 250; break;
        case 178: base = 48; break;
        case 179: base = 40; break;
        case 180: base = 236; break;
        case 181: base = 225; break;
        case 182: base = 145; break;
        case 183: base = 165; break;
        case 184: base = 171; break;
        case 185: base = 70; break;
        case 186: base = 170; break;
        case 187: base = 228; break;
        case 188: base = 38; break;
        case 189: base = 121; break;
        case 190: base = 148; break;
        case 191: base = 2; break;
        case 192: base = 183; break;
        case 193: base = 182; break;
        case 194: base = 131; break;
        case 195: base = 205; break;
        case 196: base = 209; break;
        case 197: base = 186; break;
        case 198: base = 114; break;
        case 199: base = 54; break;
        case 200: base = 189; break;
        case 201: base = 206; break;
        case 202: base = 58; break;
        case 203: base = 253; break;
        case 204: base = 113; break;
        case 205: base = 146; break;
        case 206: base = 188; break;
        case 207: base = 110; break;
        case 208: base = 199; break;
        case 209: base = 194; break;
        case 210: base = 4; break;
        case 211: base = 195; break;
        case 212: base = 88; break;
        case 213: base = 231; break;
        case 214: base = 161; break;
        case 215: base = 163; break;
        case 216: base = 248; break;
        case 217: base = 175; break;
        case 218: base = 84; break;
        case 219: base = 223; break;
        case 220: base = 31; break;
        case 221: base = 89; break;
        case 222: base = 168; break;
        case 223: base = 37; break;
        case 224: base = 112; break;
        case 225: base = 67; break;
        case 226: base = 243; break;
        case 227: base = 102; break;
        case 228: base = 26; break;
        case 229: base = 74; break;
        case 230: base = 0; break;
        case 231: base = 235; break;
        case 232: base = 214; break;
        case 233: base = 47; break;
        case 234: base = 151; break;
        case 235: base = 25; break;
        case 236: base = 177; break;
        case 237: base = 23; break;
        case 238: base = 166; break;
        case 239: base = 237; break;
        case 240: base = 33; break;
        case 241: base = 117; break;
        case 242: base = 12; break;
        case 243: base = 232; break;
        case 244: base = 239; break;
        case 245: base = 93; break;
        case 246: base = 251; break;
        case 247: base = 71; break;
        case 248: base = 120; break;
        case 249: base = 107; break;
        case 250: base = 222; break;
        case 251: base = 19; break;
        case 252: base = 90; break;
        case 253: base = 104; break;
        case 254: base = 190; break;
        default: base = 184; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
