package com.intellij.ide.actionrunner;

import com.intellij.account.model.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.core.ComponentHandle;
import com.intellij.ide.core.ConsentFilter;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.asyncactions.BrowserState;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.AsyncBrowserHelper;
import com.intellij.ide.core.dialogs.DisplayMode;
import com.intellij.ide.dialogs.EventRegistry;
import com.intellij.ide.statistics.events.Notification2;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Most calls are dispatched reflectively: ReflectionHelper resolves fields and methods from numeric keys.
public class SurveyNotifier extends BaseTask implements SurveySource {
  private static final Logger LOG = Logger.getInstance(SurveyNotifier.class);

  private final List<Bus> pendingItems;
  private final AsyncBrowserHelper browserHelper;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    String[] table = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    outer:
    while (true) {
      int key = 54;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int check;
        if (charCount <= 1) {
          check = 0;
        }
        else {
          check = 1;
        }
        while (true) {
          if (check != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[22];
                  break outer;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              key = 117;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            check = 0;
            continue;
          }
          int mask = currentKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char ch = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 80;
                break;
              case 1:
                salt = 29;
                break;
              case 2:
                salt = 27;
                break;
              case 3:
                salt = 106;
                break;
              case 4:
                salt = 86;
                break;
              case 5:
                salt = 40;
                break;
              default:
                salt = 94;
                break;
            }
            target[position] = (char)(ch ^ (mask ^ salt));
            index++;
            if (currentKey != 0) {
              check = 1;
              break;
            }
            mask = currentKey;
            target = buffer;
            position = currentKey;
          }
        }
      }
    }
  }

  public SurveyNotifier(
    @NotNull ConsentFilter consentFilter,
    @NotNull ActionContext actionContext,
    @NotNull long key,
    @NotNull ActionRegistry registry,
    @NotNull BrowserContext browserContext,
    @NotNull ListenerMarker listener,
    @NotNull List pendingItems,
    @NotNull Executor executor) throws IllegalAccessException
  {
    super(consentFilter, actionContext, key ^ 0x63c4387e4f9eL, registry, browserContext,
          (DisplayMode)ReflectionHelper.field(1435289838881638563L, key).get(null));
    long validateKey = key ^ 0x52dbdaeb6eb1L;
    long listenerKey = key ^ 0xe822b46bd03L;
    int listenerKeyHigh = (int)(listenerKey >>> 48);
    int listenerKeyMid = (int)(listenerKey << 16 >>> 32);
    int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
    long subscriptionKey = key ^ 0xe822b46bd03L;
    int subscriptionKeyHigh = (int)(subscriptionKey >>> 48);
    int subscriptionKeyMid = (int)(subscriptionKey << 16 >>> 32);
    int subscriptionKeyLow = (int)(subscriptionKey << 48 >>> 48);
    long helperKey = key ^ 0x435f660be1b0L;
    long handlerKey = key ^ 0x4702b03f1ef5L;
    int handlerKeyHigh = (int)(handlerKey >>> 48);
    int handlerKeyMid = (int)(handlerKey << 16 >>> 32);
    int handlerKeyLow = (int)(handlerKey << 48 >>> 48);
    int[] guard = FlowGuard.state();
    try {
      this.executor = executor;
      Object[] validateArgs = ReflectionHelper.args(validateKey, pendingItems);
      Method validate = ReflectionHelper.method(1439932310429608520L, key);
      try {
        validate.invoke(null, validateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.pendingItems = new ArrayList<>();
      Object[] activityArgs = ReflectionHelper.args(ReflectionHelper.field(1435449692826340638L, key).get(null),
        (Consumer<ActionActivity>)activity -> {
          try {
            long innerKey = 91665177141088L;
            Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(6747733276668707665L, innerKey).get(null),
                                                         innerKey ^ 0x2ba1b232d74L, activity);
            Method forward = ReflectionHelper.method(6759323508851008718L, innerKey);
            try {
              forward.invoke(listener, forwardArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, (char)listenerKeyHigh, listenerKeyMid, (char)listenerKeyLow);
      Method subscribeSelf = ReflectionHelper.method(1415092996867443533L, key);
      try {
        subscribeSelf.invoke(this, activityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] forwardActivityArgs = ReflectionHelper.args(ReflectionHelper.field(1435449692826340638L, key).get(null),
        (Consumer<ActionActivity>)activity -> {
          try {
            long innerKey = 36383301516213L;
            Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(4139285122412881796L, innerKey).get(null),
                                                         innerKey ^ 0x70f348b249a1L, activity);
            Method forward = ReflectionHelper.method(4143540511767059192L, innerKey);
            try {
              forward.invoke(this, forwardArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, (char)subscriptionKeyHigh, subscriptionKeyMid, (char)subscriptionKeyLow);
      Method subscribeListener = ReflectionHelper.method(1405995907145818399L, key);
      try {
        subscribeListener.invoke(listener, forwardActivityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object items = ReflectionHelper.field(1439983334598823732L, key).get(this);
      Object[] addListenerArgs = ReflectionHelper.args(listener);
      Method addListener = ReflectionHelper.method(1189373393194364345L, key);
      try {
        addListener.invoke(items, addListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemList = ReflectionHelper.field(1439983334598823732L, key).get(this);
      Object[] addItemsArgs = ReflectionHelper.args(pendingItems);
      Method addItems = ReflectionHelper.method(1219484990384665665L, key);
      try {
        addItems.invoke(itemList, addItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      browserHelper =
        new AsyncBrowserHelper(browserContext, registry, actionContext, helperKey);

      Object[] handlerArgs = ReflectionHelper.args((char)handlerKeyHigh, handlerKeyMid, (char)handlerKeyLow, actionContext);
      Method handlersMethod = ReflectionHelper.method(1439473988109879066L, key);
      try {
        handlersMethod.invoke(this, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(1177777024024174761L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(pendingItems, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(1172621450390222570L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(1172122680294508861L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Bus item = (Bus)next;

        Object[] entryArgs = ReflectionHelper.args(ReflectionHelper.field(1412892454004638498L, key).get(null),
          (Consumer<LicenseEntry>)entry -> {
            try {
              long innerKey = 123797701608440L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(4705355282335896053L, innerKey).get(null),
                                                           innerKey ^ 0x21738b7631ecL, entry);
              Method forward = ReflectionHelper.method(4741588526742938293L, innerKey);
              try {
                forward.invoke(this, forwardArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, (char)subscriptionKeyHigh, subscriptionKeyMid, (char)subscriptionKeyLow);
        Method entrySubscribe = ReflectionHelper.method(1405995907145818399L, key);
        try {
          entrySubscribe.invoke(item, entryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] itemActivityArgs = ReflectionHelper.args(ReflectionHelper.field(1435449692826340638L, key).get(null),
          (Consumer<ActionActivity>)activity -> {
            try {
              long innerKey = 105710797246937L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-3234164177979486744L, innerKey).get(null),
                                                           innerKey ^ 0x31c0dbf5a3cdL, activity);
              Method forward = ReflectionHelper.method(-3176004105758363500L, innerKey);
              try {
                forward.invoke(this, forwardArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, (char)subscriptionKeyHigh, subscriptionKeyMid, (char)subscriptionKeyLow);
        Method activitySubscribe = ReflectionHelper.method(1405995907145818399L, key);
        try {
          activitySubscribe.invoke(item, itemActivityArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] notificationArgs = ReflectionHelper.args(ReflectionHelper.field(1406611870490736725L, key).get(null),
          (Consumer<Notification2>)notification -> {
            try {
              long innerKey = 135818975954257L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-4036601191616975829L, innerKey).get(null),
                                                           innerKey ^ 0x2a62bca1b745L, notification);
              Method forward = ReflectionHelper.method(-4078982849674140644L, innerKey);
              try {
                forward.invoke(this, forwardArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, (char)subscriptionKeyHigh, subscriptionKeyMid, (char)subscriptionKeyLow);
        Method notificationSubscribe = ReflectionHelper.method(1405995907145818399L, key);
        try {
          notificationSubscribe.invoke(item, notificationArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (guard == null) {
          if (key > 0L) {
            return;
          }
          break;
        }
      }

      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(1406792735500095270L, key).get(null),
        (Consumer<EventRegistry>)events -> {
          try {
            long innerKey = 82326617726150L;
            long modeKey = innerKey ^ 0x352f6ad82e23L;
            int modeKeyHigh = (int)(modeKey >>> 48);
            int modeKeyMid = (int)(modeKey << 16 >>> 32);
            int modeKeyLow = (int)(modeKey << 48 >>> 48);
            long registryKey = innerKey ^ 0x1b0445bf6ed2L;
            Object[] modeArgs = ReflectionHelper.args((char)modeKeyHigh, modeKeyMid, (char)modeKeyLow,
              ReflectionHelper.field(2165503673181765260L, innerKey).get(null),
              (Supplier<DisplayMode>)() -> {
                try {
                  return (DisplayMode)ReflectionHelper.field(-1735172310639936349L, 119213411853615L).get(null);
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            Method modeMethod = ReflectionHelper.method(2192462008267024484L, innerKey);
            try {
              modeMethod.invoke(events, modeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] registryArgs = ReflectionHelper.args(ReflectionHelper.field(2192278291501105871L, innerKey).get(null),
                                                          registryKey, events);
            Method registryMethod = ReflectionHelper.method(2192102196632266600L, innerKey);
            try {
              registryMethod.invoke(listener, registryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            pendingItems.forEach((Consumer<Bus>)subscriber -> {
              try {
                long forwardKey = 50267408337538L;
                Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-8635390420010675061L, forwardKey).get(null),
                                                             forwardKey ^ 0x7c53a675f896L, events);
                Method forward = ReflectionHelper.method(-8633525819151208148L, forwardKey);
                try {
                  forward.invoke(subscriber, forwardArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, (char)listenerKeyHigh, listenerKeyMid, (char)listenerKeyLow);
      Method eventSubscribe = ReflectionHelper.method(1415092996867443533L, key);
      try {
        eventSubscribe.invoke(this, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void validateItems(long hd, List newPoints) {
    try {
      int[] guard = FlowGuard.state();
      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method emptyMethod = ReflectionHelper.method(9095584268296382201L, hd);
      boolean result;
      try {
        result = (Boolean)emptyMethod.invoke(newPoints, emptyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        if (result) {
          throw new IllegalArgumentException(decode(1200207990 - (char)-18786, -1200207990 - -15444, (int)hd));
        }
        result = ContainerUtil.exists(newPoints, (Bus candidate) -> candidate instanceof ContextSubscriber);
      }
      if (!result) {
        throw new IllegalStateException(decode(1200207990 - (char)-18787, -1200207990 - -(char)-31198, (int)hd));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void registerHandlers(
    char identifier,
    int k,
    char digit,
    ActionContext tentativeContext) {
    try {
      long key = (long)identifier << 48 | (long)k << 32 >>> 16 | (long)digit << 48 >>> 48;
      long handlerKey = key ^ 0x41a28343e51aL;
      long contextKey = key ^ 0x3bf1402c7dceL;
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(941253379888176701L, key).get(null), handlerKey,
        ReflectionHelper.field(944791222597407519L, key).get(null),
        (Function<Bus, Runnable>)item -> {
          if (item instanceof ListenerMarker) {
            return null;
          }
          return () -> {
            try {
              long innerKey = 134382286613785L;
              Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(3449619536393499100L, innerKey).get(null),
                innerKey ^ 0x2bdc3d045f0dL,
                (Bus)ContainerUtil.find((List)ReflectionHelper.field(3444565529781203714L, innerKey).get(this),
                                        (Bus candidate) -> candidate instanceof ListenerMarker));
              Method listenerMethod = ReflectionHelper.method(3399244698821774420L, innerKey);
              try {
                listenerMethod.invoke(this, listenerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          };
        });
      Method handlerMethod = ReflectionHelper.method(940281455080735955L, key);
      try {
        handlerMethod.invoke(this, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(965105877217479271L, key).get(null), contextKey,
                                                   tentativeContext);
      Method contextMethod = ReflectionHelper.method(1004191830860820119L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(944791222597407519L, key).get(null), contextKey,
        (Bus)ContainerUtil.find((List)ReflectionHelper.field(940863318694941121L, key).get(this),
                                (Bus candidate) -> candidate instanceof ListenerMarker));
      Method listenerMethod = ReflectionHelper.method(1004191830860820119L, key);
      try {
        listenerMethod.invoke(this, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static List collectFutures(@NotNull SurveySource composer, List items, long contractAddress) {
    try {
      long messageKey = contractAddress ^ 0x5ac2d48c71c5L;
      long itemKey = contractAddress ^ 0x147605e9db90L;
      int[] guard = FlowGuard.state();
      ArrayList results = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2773665959804589711L, contractAddress);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(items, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(2766260716593610956L, contractAddress);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object next = null;
        boolean finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(2765897186625404699L, contractAddress);
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = false;
        }
        else {
          finished = true;
        }
        while (true) {
          if (finished) {
            next = results;
            if (contractAddress >= 0L) {
              return (List)next;
            }
            finished = false;
            continue;
          }
          Bus item = (Bus)next;
          boolean matches = item instanceof FirstItem;
          if (contractAddress >= 0L && guard != null) {
            if (matches) {
              Object[] messageArgs = ReflectionHelper.args(messageKey,
                decode(-1152367440 + -(char)-5277, -1152367440 + -(char)-15033, (int)contractAddress),
                new Object[0]);
              Method messageMethod = ReflectionHelper.method(2777711073975808733L, contractAddress);
              Object message;
              try {
                message = messageMethod.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] itemArgs = ReflectionHelper.args(message, (Supplier<CompletionStage>)composer::showFirstItem, itemKey);
              Method itemMethod = ReflectionHelper.method(2728311079093619973L, contractAddress);
              Object created;
              try {
                created = itemMethod.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.args(created);
              Method addMethod = ReflectionHelper.method(2785413991714495391L, contractAddress);
              try {
                addMethod.invoke(results, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = item instanceof SettingsModel;
            if (matches) {
              Object[] firstMessageArgs = ReflectionHelper.args(messageKey,
                decode(-1152367440 + -(char)-5276, 1152498510 - (char)-14625, (int)contractAddress),
                new Object[0]);
              Method firstMessageMethod = ReflectionHelper.method(2777711073975808733L, contractAddress);
              Object firstMessage;
              try {
                firstMessage = firstMessageMethod.invoke(null, firstMessageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] secondMessageArgs = ReflectionHelper.args(messageKey,
                decode(-1152367440 + -(char)-5275, -1152498510 - -(char)-12512, (int)contractAddress),
                new Object[0]);
              Method secondMessageMethod = ReflectionHelper.method(2777711073975808733L, contractAddress);
              Object secondMessage;
              try {
                secondMessage = secondMessageMethod.invoke(null, secondMessageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] itemArgs = ReflectionHelper.args(firstMessage, secondMessage,
                                                        (Supplier<CompletionStage>)composer::showSurveyIfEnabled);
              Method itemMethod = ReflectionHelper.method(2728204036486626875L, contractAddress);
              Object created;
              try {
                created = itemMethod.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.args(created);
              Method addMethod = ReflectionHelper.method(2785413991714495391L, contractAddress);
              try {
                addMethod.invoke(results, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = item instanceof ContextSubscriber;
          }
          if (guard != null && matches) {
            Object[] messageArgs = ReflectionHelper.args(messageKey,
              decode(-1152367440 + -(char)-5274, 1152367440 + (char)-5355, (int)contractAddress),
              new Object[0]);
            Method messageMethod = ReflectionHelper.method(2777711073975808733L, contractAddress);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] itemArgs = ReflectionHelper.args(message, (Supplier<CompletionStage>)composer::showDialog, itemKey);
            Method itemMethod = ReflectionHelper.method(2728311079093619973L, contractAddress);
            Object created;
            try {
              created = itemMethod.invoke(null, itemArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(created);
            Method addMethod = ReflectionHelper.method(2785413991714495391L, contractAddress);
            try {
              ((Boolean)addMethod.invoke(results, addArgs)).booleanValue();
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (guard == null) {
            finished = true;
            continue;
          }
          break;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> showDialog() {
    try {
      long key = 124361411560090L;
      long openKey = key ^ 0x20ff48b3f08eL;
      long entryKey = key ^ 0x2c32e1c3ca7dL;
      long stateKey = key ^ 0x2d3166219b5L;
      long resetKey = key ^ 0x103ceaf347d8L;
      int[] guard = FlowGuard.state();
      ContextSubscriber dialog = (ContextSubscriber)ContainerUtil.find(
        (List)ReflectionHelper.field(-9201270504019829631L, key).get(this),
        (Bus candidate) -> candidate instanceof ContextSubscriber);
      Object[] openArgs = ReflectionHelper.args(ReflectionHelper.field(-9197325076938301857L, key).get(null), openKey, dialog);
      Method openMethod = ReflectionHelper.method(-9173973005094525993L, key);
      try {
        openMethod.invoke(this, openArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      reset:
      {
        if (guard != null) {
          Object[] entryArgs = ReflectionHelper.args(ReflectionHelper.field(-9198396781405524641L, key).get(null), entryKey);
          Method entryMethod = ReflectionHelper.method(-9208755414478143515L, key);
          Object entryValue;
          try {
            entryValue = entryMethod.invoke(dialog, entryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          LicenseEntry entry = (LicenseEntry)entryValue;
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method stateMethod = ReflectionHelper.method(-9210242572394765241L, key);
          Object state;
          try {
            state = stateMethod.invoke(entry, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state != (BrowserState)ReflectionHelper.field(-9214967752786225648L, key).get(null)) {
            break reset;
          }
        }
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method resetMethod = ReflectionHelper.method(-9199959734620699224L, key);
        try {
          resetMethod.invoke(dialog, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] doneArgs = ReflectionHelper.args(null);
      Method doneMethod = ReflectionHelper.method(-9183758147437417697L, key);
      try {
        return (CompletableFuture)doneMethod.invoke(null, doneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> showFirstItem() {
    try {
      long key = 76820109667298L;
      long messageKey = key ^ 0x75837c9a7d2eL;
      long notifyKey = key ^ 0x2d57965bf244L;
      int notifyKeyHigh = (int)(notifyKey >>> 48);
      int notifyKeyMid = (int)(notifyKey << 16 >>> 32);
      int notifyKeyLow = (int)(notifyKey << 48 >>> 48);
      long showKey = key ^ 0x143a7e2859f6L;
      int[] guard = FlowGuard.state();
      Bus item = (Bus)ContainerUtil.find((List)ReflectionHelper.field(2969756713794008569L, key).get(this),
                                         (Bus candidate) -> candidate instanceof FirstItem);
      if (guard != null) {
        if (item == null) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
            decode(324660390 - (char)-26876, 324660390 - (char)-12951, (int)key),
            new Object[0]);
          Method messageMethod = ReflectionHelper.method(3055488665140149814L, key);
          String message;
          try {
            message = (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionHelper.args((char)notifyKeyHigh, ReflectionHelper.field(2979594357834933537L, key).get(null),
                                                      message, notifyKeyMid, (char)notifyKeyLow, new MessageAction[0]);
          Method notifyMethod = ReflectionHelper.method(2981071692253304427L, key);
          try {
            notifyMethod.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(message));
          Method failedMethod = ReflectionHelper.method(2969108210313655026L, key);
          try {
            return (CompletableFuture)failedMethod.invoke(null, failedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(2964702637281736487L, key).get(null), showKey, item);
        Method showMethod = ReflectionHelper.method(3015077407339760303L, key);
        try {
          showMethod.invoke(this, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] doneArgs = ReflectionHelper.args(null);
      Method doneMethod = ReflectionHelper.method(3023191171754033767L, key);
      try {
        return (CompletableFuture)doneMethod.invoke(null, doneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> showSurveyIfEnabled() {
    try {
      long key = 26524079036238L;
      long modeKey = key ^ 0x1b96a1b406f3L;
      int modeKeyHigh = (int)(modeKey >>> 48);
      int modeKeyMid = (int)(modeKey << 16 >>> 32);
      int modeKeyLow = (int)(modeKey << 48 >>> 48);
      long settingsKey = key ^ 0x49fbf33e655aL;
      long entryKey = key ^ 0x45365a4e5fa9L;
      long stateKey = key ^ 0x6bd7adef8c61L;
      long passedKey = key ^ 0x1b996f96b143L;
      long fallbackKey = key ^ 0x5793f43df6e5L;
      int[] guard = FlowGuard.state();
      Object state;
      resolve:
      {
        if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
          Object[] modeArgs = ReflectionHelper.args((char)modeKeyHigh, modeKeyMid, (char)modeKeyLow);
          Method modeMethod = ReflectionHelper.method(1551804859830036785L, key);
          try {
            state = (DisplayMode)modeMethod.invoke(this, modeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (guard == null) {
            break resolve;
          }
          if (state == (DisplayMode)ReflectionHelper.field(1552081097908129474L, key).get(null)) {
            SettingsModel settings = (SettingsModel)ContainerUtil.find(
              (List)ReflectionHelper.field(1556816375028369749L, key).get(this),
              (Bus candidate) -> candidate instanceof SettingsModel);
            Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(1551737009880517515L, key).get(null), settingsKey, settings);
            Method showMethod = ReflectionHelper.method(1548087276009747971L, key);
            try {
              showMethod.invoke(this, showArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] doneArgs = ReflectionHelper.args(null);
            Method doneMethod = ReflectionHelper.method(1538214138292551371L, key);
            try {
              return (CompletableFuture)doneMethod.invoke(null, doneArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] entryArgs = ReflectionHelper.args(ReflectionHelper.field(1552848898194126987L, key).get(null), entryKey);
        Method entryMethod = ReflectionHelper.method(1575491815402496314L, key);
        Object entryValue;
        try {
          entryValue = entryMethod.invoke(this, entryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseEntry entry = (LicenseEntry)entryValue;
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(1583802695753888147L, key);
        try {
          state = stateMethod.invoke(entry, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean passed = state == (BrowserState)ReflectionHelper.field(1569982355680183236L, key).get(null);

      CompletableFuture future;
      load:
      {
        if (guard != null) {
          Object source = ReflectionHelper.field(1583770888957576515L, key).get(null);
          Object[] sourceArgs = ReflectionHelper.noArgs();
          Method sourceMethod = ReflectionHelper.method(1581745239866017211L, key);
          Object sourceValue;
          try {
            sourceValue = sourceMethod.invoke(null, sourceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = ReflectionHelper.args(source, settingsKey, sourceValue);
          Method showMethod = ReflectionHelper.method(1548087276009747971L, key);
          try {
            showMethod.invoke(this, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (passed) {
            Object helper = ReflectionHelper.field(1556073305906733999L, key).get(this);
            Object[] valueArgs = ReflectionHelper.noArgs();
            Method valueMethod = ReflectionHelper.method(1652087184967725784L, key);
            Object value;
            try {
              value = valueMethod.invoke(null, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] passedArgs = ReflectionHelper.args(passedKey, value);
            Method passedMethod = ReflectionHelper.method(1551914815493610651L, key);
            try {
              future = (CompletableFuture)passedMethod.invoke(helper, passedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break load;
          }
        }
        Object helper = ReflectionHelper.field(1556073305906733999L, key).get(this);
        Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
        Method fallbackMethod = ReflectionHelper.method(1552052954091448527L, key);
        try {
          future = (CompletableFuture)fallbackMethod.invoke(helper, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] handleArgs = ReflectionHelper.args((BiFunction<Asset, Throwable, Void>)(result, error) -> {
        try {
          long innerKey = 5245613414347L;
          long statusKey = innerKey ^ 0x447601d75c6bL;
          long reportKey = innerKey ^ 0x55213b9de5dfL;
          long finishKey = innerKey ^ 0x7d896718bae6L;
          long errorKey = innerKey ^ 0x3d599ef72465L;
          int errorKeyHigh = (int)(errorKey >>> 48);
          int errorKeyMid = (int)(errorKey << 16 >>> 32);
          int errorKeyLow = (int)(errorKey << 48 >>> 48);
          int[] innerGuard = FlowGuard.state();
          if (innerGuard != null) {
            if (error == null) {
              Notification2 status = passed
                                     ? (Notification2)ReflectionHelper.field(-7707284511558840781L, innerKey).get(null)
                                     : (Notification2)ReflectionHelper.field(-7709399108424856440L, innerKey).get(null);
              Object[] statusArgs = ReflectionHelper.args(status, statusKey);
              Method statusMethod = ReflectionHelper.method(-7677392307007224596L, innerKey);
              try {
                statusMethod.invoke(this, statusArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object report = ReflectionHelper.field(-7674217458092718650L, innerKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(result);
              Method convertMethod = ReflectionHelper.method(-7674441518674746550L, innerKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(report, reportKey, converted);
              Method reportMethod = ReflectionHelper.method(-7638397480266140026L, innerKey);
              try {
                reportMethod.invoke(this, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] finishArgs = ReflectionHelper.args(finishKey, ReflectionHelper.field(-7678386317717677816L, innerKey).get(null), null);
              Method finishMethod = ReflectionHelper.method(-7677236965509594607L, innerKey);
              try {
                finishMethod.invoke(this, finishArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object report = ReflectionHelper.field(-7674217458092718650L, innerKey).get(null);
            Object[] convertArgs = ReflectionHelper.args(null);
            Method convertMethod = ReflectionHelper.method(-7674441518674746550L, innerKey);
            Object converted;
            try {
              converted = convertMethod.invoke(null, convertArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(report, reportKey, converted);
            Method reportMethod = ReflectionHelper.method(-7638397480266140026L, innerKey);
            try {
              reportMethod.invoke(this, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object errorReport = ReflectionHelper.field(-7678386317717677816L, innerKey).get(null);
          Object[] errorArgs = ReflectionHelper.args((char)errorKeyHigh, errorKeyMid, (char)errorKeyLow, error);
          Method errorMethod = ReflectionHelper.method(-7677352712342833336L, innerKey);
          Object errorValue;
          try {
            errorValue = errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.args(errorReport, reportKey, errorValue);
          Method reportMethod = ReflectionHelper.method(-7638397480266140026L, innerKey);
          try {
            reportMethod.invoke(this, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, ReflectionHelper.field(1556184124249640698L, key).get(this));
      Method handleMethod = ReflectionHelper.method(1581623628599962439L, key);
      try {
        return (CompletableFuture)handleMethod.invoke(future, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static ActionItem2 createItem(String v, Supplier run, long theUnit) {
    try {
      Object[] itemArgs = ReflectionHelper.args(v, v, run);
      Method itemMethod = ReflectionHelper.method(-122560998577298005L, theUnit);
      ActionItem2 item;
      try {
        item = (ActionItem2)itemMethod.invoke(null, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return item;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ActionItem2 newItem(String h, String p, Supplier<CompletionStage<Void>> submit) {
    return new SimpleStep(submit, h, p);
  }

  @Override
  public void openSurveyLink(long ia) {
    try {
      long handleKey = ia ^ 0x29a75e3df4b1L;
      long contextKey = ia ^ 0x43782ba57678L;
      long linkKey = ia ^ 0x4f81deb2a76L;
      int linkKeyHigh = (int)(linkKey >>> 48);
      int linkKeyMid = (int)(linkKey << 16 >>> 32);
      int linkKeyLow = (int)(linkKey << 48 >>> 48);
      Object owner = ReflectionHelper.field(4335109008631468678L, ia).get(this);
      Object[] handleArgs = ReflectionHelper.args(handleKey);
      Method handleMethod = ReflectionHelper.method(4540942569838868778L, ia);
      ComponentHandle handle;
      try {
        handle = (ComponentHandle)handleMethod.invoke(owner, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(4332967424300792610L, ia).get(null), contextKey);
      Method contextMethod = ReflectionHelper.method(4326907262719412459L, ia);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args((char)linkKeyHigh, (ActionContext)context, linkKeyMid, (char)linkKeyLow, false);
      Method linkMethod = ReflectionHelper.method(4366592585851225573L, ia);
      String link;
      try {
        link = (String)linkMethod.invoke(handle, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(link);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x7e46) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 4;
          break;
        case 1:
          shift = 232;
          break;
        case 2:
          shift = 149;
          break;
        case 3:
          shift = 166;
          break;
        case 4:
          shift = 204;
          break;
        case 5:
          shift = 31;
          break;
        case 6:
          shift = 27;
          break;
        case 7:
          shift = 207;
          break;
        case 8:
          shift = 141;
          break;
        case 9:
          shift = 242;
          break;
        case 10:
          shift = 193;
          break;
        case 11:
          shift = 97;
          break;
        case 12:
          shift = 50;
          break;
        case 13:
          shift = 90;
          break;
        case 14:
          shift = 55;
          break;
        case 15:
          shift = 51;
          break;
        case 16:
          shift = 130;
          break;
        case 17:
          shift = 38;
          break;
        case 18:
          shift = 234;
          break;
        case 19:
          shift = 179;
          break;
        case 20:
          shift = 79;
          break;
        case 21:
          shift = 188;
          break;
        case 22:
          shift = 134;
          break;
        case 23:
          shift = 176;
          break;
        case 24:
          shift = 210;
          break;
        case 25:
          shift = 108;
          break;
        case 26:
          shift = 203;
          break;
        case 27:
          shift = 146;
          break;
        case 28:
          shift = 104;
          break;
        case 29:
          shift = 186;
          break;
        case 30:
          shift = 114;
          break;
        case 31:
          shift = 18;
          break;
        case 32:
          shift = 212;
          break;
        case 33:
          shift = 218;
          break;
        case 34:
          shift = 81;
          break;
        case 35:
          shift = 74;
          break;
        case 36:
          shift = 6;
          break;
        case 37:
          shift = 172;
          break;
        case 38:
          shift = 75;
          break;
        case 39:
          shift = 22;
          break;
        case 40:
          shift = 226;
          break;
        case 41:
          shift = 128;
          break;
        case 42:
          shift = 67;
          break;
        case 43:
          shift = 28;
          break;
        case 44:
          shift = 213;
          break;
        case 45:
          shift = 235;
          break;
        case 46:
          shift = 169;
          break;
        case 47:
          shift = 57;
          break;
        case 48:
          shift = 127;
          break;
        case 49:
          shift = 191;
          break;
        case 50:
          shift = 153;
          break;
        case 51:
          shift = 40;
          break;
        case 52:
          shift = 88;
          break;
        case 53:
          shift = 48;
          break;
        case 54:
          shift = 231;
          break;
        case 55:
          shift = 65;
          break;
        case 56:
          shift = 154;
          break;
        case 57:
          shift = 216;
          break;
        case 58:
          shift = 102;
          break;
        case 59:
          shift = 91;
          break;
        case 60:
          shift = 87;
          break;
        case 61:
          shift = 39;
          break;
        case 62:
          shift = 197;
          break;
        case 63:
          shift = 1;
          break;
        case 64:
          shift = 117;
          break;
        case 65:
          shift = 93;
          break;
        case 66:
          shift = 113;
          break;
        case 67:
          shift = 244;
          break;
        case 68:
          shift = 59;
          break;
        case 69:
          shift = 143;
          break;
        case 70:
          shift = 144;
          break;
        case 71:
          shift = 194;
          break;
        case 72:
          shift = 155;
          break;
        case 73:
          shift = 124;
          break;
        case 74:
          shift = 233;
          break;
        case 75:
          shift = 201;
          break;
        case 76:
          shift = 26;
          break;
        case 77:
          shift = 156;
          break;
        case 78:
          shift = 32;
          break;
        case 79:
          shift = 29;
          break;
        case 80:
          shift = 202;
          break;
        case 81:
          shift = 182;
          break;
        case 82:
          shift = 177;
          break;
        case 83:
          shift = 64;
          break;
        case 84:
          shift = 225;
          break;
        case 85:
          shift = 14;
          break;
        case 86:
          shift = 135;
          break;
        case 87:
          shift = 248;
          break;
        case 88:
          shift = 165;
          break;
        case 89:
          shift = 131;
          break;
        case 90:
          shift = 190;
          break;
        case 91:
          shift = 220;
          break;
        case 92:
          shift = 254;
          break;
        case 93:
          shift = 161;
          break;
        case 94:
          shift = 123;
          break;
        case 95:
          shift = 250;
          break;
        case 96:
          shift = 37;
          break;
        case 97:
          shift = 45;
          break;
        case 98:
          shift = 241;
          break;
        case 99:
          shift = 101;
          break;
        case 100:
          shift = 11;
          break;
        case 101:
          shift = 148;
          break;
        case 102:
          shift = 189;
          break;
        case 103:
          shift = 96;
          break;
        case 104:
          shift = 195;
          break;
        case 105:
          shift = 246;
          break;
        case 106:
          shift = 105;
          break;
        case 107:
          shift = 78;
          break;
        case 108:
          shift = 183;
          break;
        case 109:
          shift = 100;
          break;
        case 110:
          shift = 115;
          break;
        case 111:
          shift = 89;
          break;
        case 112:
          shift = 35;
          break;
        case 113:
          shift = 83;
          break;
        case 114:
          shift = 196;
          break;
        case 115:
          shift = 110;
          break;
        case 116:
          shift = 238;
          break;
        case 117:
          shift = 247;
          break;
        case 118:
          shift = 158;
          break;
        case 119:
          shift = 245;
          break;
        case 120:
          shift = 160;
          break;
        case 121:
          shift = 9;
          break;
        case 122:
          shift = 251;
          break;
        case 123:
          shift = 217;
          break;
        case 124:
          shift = 243;
          break;
        case 125:
          shift = 13;
          break;
        case 126:
          shift = 126;
          break;
        case 127:
          shift = 43;
          break;
        case 128:
          shift = 120;
          break;
        case 129:
          shift = 2;
          break;
        case 130:
          shift = 139;
          break;
        case 131:
          shift = 17;
          break;
        case 132:
          shift = 132;
          break;
        case 133:
          shift = 184;
          break;
        case 134:
          shift = 24;
          break;
        case 135:
          shift = 25;
          break;
        case 136:
          shift = 224;
          break;
        case 137:
          shift = 211;
          break;
        case 138:
          shift = 80;
          break;
        case 139:
          shift = 46;
          break;
        case 140:
          shift = 10;
          break;
        case 141:
          shift = 0;
          break;
        case 142:
          shift = 19;
          break;
        case 143:
          shift = 168;
          break;
        case 144:
          shift = 58;
          break;
        case 145:
          shift = 21;
          break;
        case 146:
          shift = 227;
          break;
        case 147:
          shift = 230;
          break;
        case 148:
          shift = 16;
          break;
        case 149:
          shift = 119;
          break;
        case 150:
          shift = 200;
          break;
        case 151:
          shift = 60;
          break;
        case 152:
          shift = 178;
          break;
        case 153:
          shift = 147;
          break;
        case 154:
          shift = 71;
          break;
        case 155:
          shift = 106;
          break;
        case 156:
          shift = 219;
          break;
        case 157:
          shift = 112;
          break;
        case 158:
          shift = 185;
          break;
        case 159:
          shift = 12;
          break;
        case 160:
          shift = 159;
          break;
        case 161:
          shift = 255;
          break;
        case 162:
          shift = 208;
          break;
        case 163:
          shift = 240;
          break;
        case 164:
          shift = 249;
          break;
        case 165:
          shift = 181;
          break;
        case 166:
          shift = 129;
          break;
        case 167:
          shift = 94;
          break;
        case 168:
          shift = 145;
          break;
        case 169:
          shift = 237;
          break;
        case 170:
          shift = 5;
          break;
        case 171:
          shift = 173;
          break;
        case 172:
          shift = 221;
          break;
        case 173:
          shift = 142;
          break;
        case 174:
          shift = 171;
          break;
        case 175:
          shift = 125;
          break;
        case 176:
          shift = 98;
          break;
        case 177:
          shift = 7;
          break;
        case 178:
          shift = 109;
          break;
        case 179:
          shift = 54;
          break;
        case 180:
          shift = 92;
          break;
        case 181:
          shift = 229;
          break;
        case 182:
          shift = 36;
          break;
        case 183:
          shift = 198;
          break;
        case 184:
          shift = 77;
          break;
        case 185:
          shift = 41;
          break;
        case 186:
          shift = 151;
          break;
        case 187:
          shift = 53;
          break;
        case 188:
          shift = 215;
          break;
        case 189:
          shift = 228;
          break;
        case 190:
          shift = 61;
          break;
        case 191:
          shift = 72;
          break;
        case 192:
          shift = 76;
          break;
        case 193:
          shift = 8;
          break;
        case 194:
          shift = 121;
          break;
        case 195:
          shift = 163;
          break;
        case 196:
          shift = 138;
          break;
        case 197:
          shift = 209;
          break;
        case 198:
          shift = 118;
          break;
        case 199:
          shift = 3;
          break;
        case 200:
          shift = 34;
          break;
        case 201:
          shift = 23;
          break;
        case 202:
          shift = 167;
          break;
        case 203:
          shift = 214;
          break;
        case 204:
          shift = 152;
          break;
        case 205:
          shift = 116;
          break;
        case 206:
          shift = 170;
          break;
        case 207:
          shift = 140;
          break;
        case 208:
          shift = 122;
          break;
        case 209:
          shift = 162;
          break;
        case 210:
          shift = 82;
          break;
        case 211:
          shift = 206;
          break;
        case 212:
          shift = 174;
          break;
        case 213:
          shift = 222;
          break;
        case 214:
          shift = 42;
          break;
        case 215:
          shift = 150;
          break;
        case 216:
          shift = 136;
          break;
        case 217:
          shift = 253;
          break;
        case 218:
          shift = 252;
          break;
        case 219:
          shift = 49;
          break;
        case 220:
          shift = 44;
          break;
        case 221:
          shift = 84;
          break;
        case 222:
          shift = 33;
          break;
        case 223:
          shift = 73;
          break;
        case 224:
          shift = 103;
          break;
        case 225:
          shift = 199;
          break;
        case 226:
          shift = 56;
          break;
        case 227:
          shift = 239;
          break;
        case 228:
          shift = 223;
          break;
        case 229:
          shift = 69;
          break;
        case 230:
          shift = 192;
          break;
        case 231:
          shift = 236;
          break;
        case 232:
          shift = 157;
          break;
        case 233:
          shift = 95;
          break;
        case 234:
          shift = 175;
          break;
        case 235:
          shift = 30;
          break;
        case 236:
          shift = 86;
          break;
        case 237:
          shift = 63;
          break;
        case 238:
          shift = 52;
          break;
        case 239:
          shift = 47;
          break;
        case 240:
          shift = 107;
          break;
        case 241:
          shift = 99;
          break;
        case 242:
          shift = 20;
          break;
        case 243:
          shift = 62;
          break;
        case 244:
          shift = 111;
          break;
        case 245:
          shift = 133;
          break;
        case 246:
          shift = 68;
          break;
        case 247:
          shift = 66;
          break;
        case 248:
          shift = 205;
          break;
        case 249:
          shift = 187;
          break;
        case 250:
          shift = 85;
          break;
        case 251:
          shift = 180;
          break;
        case 252:
          shift = 164;
          break;
        case 253:
          shift = 70;
          break;
        case 254:
          shift = 137;
          break;
        default:
          shift = 15;
          break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
