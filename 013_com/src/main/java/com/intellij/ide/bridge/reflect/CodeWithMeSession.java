package com.intellij.ide.bridge.reflect;

import com.intellij.account.model.ConnectResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.onboarding.FeedbackSource;
import com.intellij.ide.onboarding.SessionRoot;
import com.intellij.ide.consent.EventSource;
import com.intellij.ide.consent.OnboardingTheme;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.CodeWithMeBridge;
import com.intellij.ide.onboarding.dialogs.SessionKind;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.MethodLookup;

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

// Members of this class and its collaborators are reached by key through MethodLookup.
public class CodeWithMeSession extends BaseSession implements ActionSource {
  private static final Logger LOG;
  private final List<Item> items;
  private final CodeWithMeBridge handler;
  private final Executor executor;
  private static final String[] strings;
  private static final String[] decodedStrings;

  // Decodes the string table: two passes over length-prefixed chunks, each with its own key.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u001b';
    int position = -1;
    int key = 87;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 17;
            break;
          }
          case 1: {
            mask = 84;
            break;
          }
          case 2: {
            mask = 119;
            break;
          }
          case 3: {
            mask = 46;
            break;
          }
          case 4: {
            mask = 16;
            break;
          }
          case 5: {
            mask = 86;
            break;
          }
          default: {
            mask = 106;
            break;
          }
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPass) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 126;
      lastPass = true;
    }
    strings = decoded;
    decodedStrings = new String[21];
    LOG = Logger.getInstance(CodeWithMeSession.class);
  }

  public CodeWithMeSession(@NotNull SessionRoot root,
                           @NotNull Callback callback,
                           @NotNull EventSource eventSource,
                           @NotNull ClosingEvent closer,
                           long key,
                           @NotNull List<Item> items,
                           @NotNull Executor executor) throws IllegalAccessException {
    super(root, callback, key ^ 0x517ad756424eL, eventSource,
          (SessionKind) MethodLookup.field(3610766596898052986L, key).get(null));
    long checkKey = key ^ 0x373bb9a888fbL;
    long listenerKey = key ^ 0x26b2667e4267L;
    long itemListenerKey = key ^ 0x26b2667e4267L;
    long bridgeMixed = key ^ 0x1532675db30aL;
    int bridgeSeed = (int) (bridgeMixed >>> 48);
    long bridgeKey = bridgeMixed << 16 >>> 16;
    long handlersMixed = key ^ 0x39c43738c75eL;
    int handlersSeed = (int) (handlersMixed >>> 48);
    long handlersKey = handlersMixed << 16 >>> 16;
    boolean enabled = FeatureFlags.isEnabled();
    try {
      this.executor = executor;
      Object[] checkArgs = MethodLookup.args(checkKey, items);
      Method checkMethod = MethodLookup.method(3611266592478286300L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.items = new ArrayList<>();
      Object[] addListenerArgs = MethodLookup.args(MethodLookup.field(3611048418274003621L, key).get(null), listenerKey,
          (Consumer<ItemEvent>) event -> {
            try {
              long lambdaKey = 135933602654881L;
              Object[] forwardArgs = MethodLookup.args(MethodLookup.field(7561597232965161032L, lambdaKey).get(null),
                  lambdaKey ^ 0x615068758fabL, event);
              Method forwardMethod = MethodLookup.method(7537201903834957484L, lambdaKey);
              try {
                forwardMethod.invoke(closer, forwardArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method addListenerMethod = MethodLookup.method(3627086359148832913L, key);
      try {
        addListenerMethod.invoke(this, addListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] closerListenerArgs = MethodLookup.args(MethodLookup.field(3611048418274003621L, key).get(null), itemListenerKey,
          (Consumer<ItemEvent>) event -> {
            try {
              long lambdaKey = 55583862135942L;
              Object[] forwardArgs = MethodLookup.args(MethodLookup.field(-7000993286299720081L, lambdaKey).get(null),
                  lambdaKey ^ 0x287c4a37798cL, event);
              Method forwardMethod = MethodLookup.method(-7023899694973827364L, lambdaKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method closerListenerMethod = MethodLookup.method(3637491220802761404L, key);
      try {
        closerListenerMethod.invoke(closer, closerListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object registry = MethodLookup.field(3611184334062923347L, key).get(this);
      Object[] registerCloserArgs = MethodLookup.args(closer);
      Method registerCloserMethod = MethodLookup.method(3542480533476889915L, key);
      try {
        registerCloserMethod.invoke(registry, registerCloserArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object itemRegistry = MethodLookup.field(3611184334062923347L, key).get(this);
      Object[] registerItemsArgs = MethodLookup.args(items);
      Method registerItemsMethod = MethodLookup.method(3566990812434476308L, key);
      try {
        registerItemsMethod.invoke(itemRegistry, registerItemsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.handler = new CodeWithMeBridge(eventSource, callback, root, (char) bridgeSeed, bridgeKey);
      Object[] handlersArgs = MethodLookup.args(root, (char) handlersSeed, handlersKey);
      Method handlersMethod = MethodLookup.method(3611398449018301572L, key);
      try {
        handlersMethod.invoke(this, handlersArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = MethodLookup.emptyArgs();
      Method iteratorMethod = MethodLookup.method(3533568123603547804L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      do {
        Object[] hasNextArgs = MethodLookup.emptyArgs();
        Method hasNextMethod = MethodLookup.method(3534274533706064907L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = MethodLookup.emptyArgs();
        Method nextMethod = MethodLookup.method(3534253615171962883L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Item item = (Item) next;
        Object[] stateListenerArgs = MethodLookup.args(MethodLookup.field(3635273279919930931L, key).get(null), itemListenerKey,
            (Consumer<ItemState>) state -> {
              try {
                long lambdaKey = 48370268587424L;
                Object[] forwardArgs = MethodLookup.args(MethodLookup.field(5160967323140410335L, lambdaKey).get(null),
                    lambdaKey ^ 0x310ffec1a0aaL, state);
                Method forwardMethod = MethodLookup.method(5161126284220866554L, lambdaKey);
                try {
                  forwardMethod.invoke(this, forwardArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
        Method stateListenerMethod = MethodLookup.method(3637491220802761404L, key);
        try {
          stateListenerMethod.invoke(item, stateListenerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] eventListenerArgs = MethodLookup.args(MethodLookup.field(3611048418274003621L, key).get(null), itemListenerKey,
            (Consumer<ItemEvent>) event -> {
              try {
                long lambdaKey = 23788946543385L;
                Object[] forwardArgs = MethodLookup.args(MethodLookup.field(5857035346027162096L, lambdaKey).get(null),
                    lambdaKey ^ 0xf5321d9b613L, event);
                Method forwardMethod = MethodLookup.method(5843771666143021379L, lambdaKey);
                try {
                  forwardMethod.invoke(this, forwardArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
        Method eventListenerMethod = MethodLookup.method(3637491220802761404L, key);
        try {
          eventListenerMethod.invoke(item, eventListenerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } while (enabled);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void checkItemsPresent(long key, List items) {
    try {
      boolean enabled = FeatureFlags.isEnabled();
      Object[] emptyArgs = MethodLookup.emptyArgs();
      Method isEmptyMethod = MethodLookup.method(-5101657899558623184L, key);
      boolean b;
      try {
        b = (Boolean) isEmptyMethod.invoke(items, emptyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (enabled) {
        if (b) {
          throw new IllegalArgumentException(decodeString(-1959496500 + -(char) -26671, 1959496500 + (char) -31128,
              (int) key));
        }
        b = ContainerUtil.exists(items, item -> item instanceof ActionItem);
      }
      if (!b) {
        throw new IllegalStateException(decodeString(-1959496500 + -(char) -26670, -1959496500 + -(char) -15535,
            (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void registerHandlers(SessionRoot root, char seed, long key) {
    try {
      long mixedKey = (long) seed << 48 | key << 16 >>> 16;
      long factoryMixed = mixedKey ^ 0x1a85ba95f652L;
      int factorySeed = (int) (factoryMixed >>> 48);
      long factoryKey = factoryMixed << 16 >>> 16;
      long addKey = mixedKey ^ 0x6d6defcf1218L;
      Object[] factoryArgs = MethodLookup.args((char) factorySeed,
          MethodLookup.field(-772587953072273421L, mixedKey).get(null),
          MethodLookup.field(-774331159418887160L, mixedKey).get(null),
          (Function<Item, Runnable>) item -> {
            if (item instanceof ClosingEvent) {
              return null;
            }
            return () -> {
              try {
                long lambdaKey = 133057143015724L;
                Object[] closeArgs = MethodLookup.args(MethodLookup.field(-8394978578922513866L, lambdaKey).get(null),
                    lambdaKey ^ 0x63f22dd26c26L,
                    (Item) ContainerUtil.find((List) MethodLookup.field(-8395353610415565005L, lambdaKey).get(this),
                        other -> other instanceof ClosingEvent));
                Method closeMethod = MethodLookup.method(-8418261247019363466L, lambdaKey);
                try {
                  closeMethod.invoke(this, closeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            };
          }, factoryKey);
      Method factoryMethod = MethodLookup.method(-772558598814848220L, mixedKey);
      try {
        factoryMethod.invoke(this, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] rootArgs = MethodLookup.args(MethodLookup.field(-767115036474542992L, mixedKey).get(null), addKey, root);
      Method rootMethod = MethodLookup.method(-787464315071091384L, mixedKey);
      try {
        rootMethod.invoke(this, rootArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] closerArgs = MethodLookup.args(MethodLookup.field(-774331159418887160L, mixedKey).get(null), addKey,
          (Item) ContainerUtil.find((List) MethodLookup.field(-773571572219877107L, mixedKey).get(this),
              other -> other instanceof ClosingEvent));
      Method closerMethod = MethodLookup.method(-787464315071091384L, mixedKey);
      try {
        closerMethod.invoke(this, closerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static List collectItems(long key, @NotNull ActionSource actionSource, List items) {
    try {
      long messageKey = key ^ 0x706b70377bdfL;
      long taskKey = key ^ 0x5f6775cf623bL;
      boolean disabled = FeatureFlags.isDisabled();
      ArrayList result = new ArrayList<>();
      Object[] iteratorArgs = MethodLookup.emptyArgs();
      Method iteratorMethod = MethodLookup.method(-5790249912493021135L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = MethodLookup.emptyArgs();
        Method hasNextMethod = MethodLookup.method(-5791236681577792858L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object next = null;
        boolean exhausted;
        if (hasNext) {
          Object[] nextArgs = MethodLookup.emptyArgs();
          Method nextMethod = MethodLookup.method(-5791321337429322066L, key);
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            next = result;
            if (key > 0L) {
              return result;
            }
            exhausted = false;
            continue;
          }
          Item item = (Item) next;
          boolean matches = item instanceof FileItem;
          if (key > 0L && !disabled) {
            if (matches) {
              Object[] messageArgs = MethodLookup.args(decodeString(1519363440 - (char) -9535,
                  1519363440 - (char) -20686, (int) key), messageKey, new Object[0]);
              Method messageMethod = MethodLookup.method(-5786814704602129441L, key);
              Object message;
              try {
                message = messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] sourceArgs = MethodLookup.args(actionSource);
              Method sourceMethod = MethodLookup.method(-6002393505951425099L, key);
              try {
                sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] taskArgs = MethodLookup.args(taskKey, message,
                  (Supplier<CompletionStage>) () -> actionSource.start());
              Method taskMethod = MethodLookup.method(-6002275040201372706L, key);
              Object task;
              try {
                task = taskMethod.invoke(null, taskArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] addArgs = MethodLookup.args(task);
              Method addMethod = MethodLookup.method(-5799426462835160170L, key);
              try {
                addMethod.invoke(result, addArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            matches = item instanceof FinishItem;
          }
          if (key > 0L && !disabled) {
            if (matches) {
              Object[] firstMessageArgs = MethodLookup.args(decodeString(1519363440 - (char) -9534,
                  1519232370 + (char) -7308, (int) key), messageKey, new Object[0]);
              Method firstMessageMethod = MethodLookup.method(-5786814704602129441L, key);
              Object firstMessage;
              try {
                firstMessage = firstMessageMethod.invoke(null, firstMessageArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] secondMessageArgs = MethodLookup.args(decodeString(1519363440 - (char) -9529,
                  1519363440 - (char) -8031, (int) key), messageKey, new Object[0]);
              Method secondMessageMethod = MethodLookup.method(-5786814704602129441L, key);
              Object secondMessage;
              try {
                secondMessage = secondMessageMethod.invoke(null, secondMessageArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] sourceArgs = MethodLookup.args(actionSource);
              Method sourceMethod = MethodLookup.method(-6002393505951425099L, key);
              try {
                sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] taskArgs = MethodLookup.args(firstMessage, secondMessage,
                  (Supplier<CompletionStage>) () -> actionSource.finish());
              Method taskMethod = MethodLookup.method(-6002659540650785413L, key);
              Object task;
              try {
                task = taskMethod.invoke(null, taskArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] addArgs = MethodLookup.args(task);
              Method addMethod = MethodLookup.method(-5799426462835160170L, key);
              try {
                addMethod.invoke(result, addArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            matches = item instanceof ActionItem;
          }
          if (!disabled && matches) {
            Object[] messageArgs = MethodLookup.args(decodeString(1519363440 - (char) -9528,
                -1519363440 - -(char) -10079, (int) key), messageKey, new Object[0]);
            Method messageMethod = MethodLookup.method(-5786814704602129441L, key);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] sourceArgs = MethodLookup.args(actionSource);
            Method sourceMethod = MethodLookup.method(-6002393505951425099L, key);
            try {
              sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] taskArgs = MethodLookup.args(taskKey, message,
                (Supplier<CompletionStage>) () -> actionSource.connect());
            Method taskMethod = MethodLookup.method(-6002275040201372706L, key);
            Object task;
            try {
              task = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] addArgs = MethodLookup.args(task);
            Method addMethod = MethodLookup.method(-5799426462835160170L, key);
            try {
              ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if (disabled) {
            exhausted = true;
            continue;
          }
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> connect() {
    try {
      long key = 7758583533533L;
      long updateKey = key ^ 0x1dff85f16ad7L;
      long stateMixed = key ^ 0x215a0dc883dbL;
      int stateSeed = (int) (stateMixed >>> 48);
      long stateKey = stateMixed << 16 >>> 16;
      long themeKey = key ^ 0x218528051a78L;
      long resetKey = key ^ 0x263e2bcdd10dL;
      ActionItem startItem = (ActionItem) ContainerUtil.find((List) MethodLookup.field(-8246996560840224318L, key).get(this),
          item -> item instanceof ActionItem);
      boolean disabled = FeatureFlags.isDisabled();
      Object[] updateArgs = MethodLookup.args(MethodLookup.field(-8246524693668143929L, key).get(null), updateKey, startItem);
      Method updateMethod = MethodLookup.method(-8224366823867787897L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object theme = null;
      if (!disabled) {
        Object[] stateArgs = MethodLookup.args((char) stateSeed,
            MethodLookup.field(-8244222333849857099L, key).get(null), stateKey);
        Method stateMethod = MethodLookup.method(-8221237211586339812L, key);
        Object state;
        try {
          state = stateMethod.invoke(startItem, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        ItemState itemState = (ItemState) state;
        Object[] themeArgs = MethodLookup.args(themeKey);
        Method themeMethod = MethodLookup.method(-8222846290024888073L, key);
        try {
          theme = themeMethod.invoke(itemState, themeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (disabled || theme == (OnboardingTheme) MethodLookup.field(-8230138653973680630L, key).get(null)) {
        Object[] resetArgs = MethodLookup.args(resetKey);
        Method resetMethod = MethodLookup.method(-8246510268223287362L, key);
        try {
          resetMethod.invoke(startItem, resetArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] doneArgs = MethodLookup.args(null);
      Method doneMethod = MethodLookup.method(-8198262105393781642L, key);
      try {
        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> start() {
    try {
      long key = 1057205286030L;
      long messageKey = key ^ 0x19d80ce1a1b0L;
      long notifyKey = key ^ 0x4f68f1fd62b0L;
      long openKey = key ^ 0x1a07cc349184L;
      boolean disabled = FeatureFlags.isDisabled();
      Item openItem = (Item) ContainerUtil.find((List) MethodLookup.field(8565793348798245521L, key).get(this),
          item -> item instanceof FileItem);
      if (!disabled) {
        if (openItem == null) {
          Object[] messageArgs = MethodLookup.args(decodeString(643291560 + 14108, -643291560 - 17903, (int) key),
              messageKey, new Object[0]);
          Method messageMethod = MethodLookup.method(8493352515188294064L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] notifyArgs = MethodLookup.args(MethodLookup.field(8560059972348564806L, key).get(null), notifyKey,
              message, new MessageOption[0]);
          Method notifyMethod = MethodLookup.method(8559116448773436511L, key);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] failArgs = MethodLookup.args(new IllegalArgumentException(message));
          Method failMethod = MethodLookup.method(8565255949399092356L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] openArgs = MethodLookup.args(MethodLookup.field(8565127977114380180L, key).get(null), openKey, openItem);
        Method openMethod = MethodLookup.method(8542811767907004116L, key);
        try {
          openMethod.invoke(this, openArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] doneArgs = MethodLookup.args(null);
      Method doneMethod = MethodLookup.method(8460834289107394341L, key);
      try {
        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> finish() {
    try {
      long key = 68632718672589L;
      long stateMixed = key ^ 0x183fae840ecbL;
      int stateSeed = (int) (stateMixed >>> 48);
      long stateKey = stateMixed << 16 >>> 16;
      long themeKey = key ^ 0x18e08b499768L;
      long updateKey = key ^ 0x249a26bde7c7L;
      long futureMixed = key ^ 0x3ccea2db737dL;
      int futureSeed = (int) (futureMixed >>> 48);
      long futureKey = futureMixed << 16 >>> 16;
      long fallbackKey = key ^ 0x1cd80c36ebf9L;
      boolean disabled = FeatureFlags.isDisabled();
      Object[] stateArgs = MethodLookup.args((char) stateSeed, MethodLookup.field(37887049898204837L, key).get(null),
          stateKey);
      Method stateMethod = MethodLookup.method(59355642590598909L, key);
      Object state;
      try {
        state = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ItemState itemState = (ItemState) state;
      Object[] themeArgs = MethodLookup.args(themeKey);
      Method themeMethod = MethodLookup.method(68307950202062311L, key);
      Object theme;
      try {
        theme = themeMethod.invoke(itemState, themeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean sameTheme = theme == (OnboardingTheme) MethodLookup.field(60962535865803546L, key).get(null);
      if (!disabled) {
        Object progress = MethodLookup.field(68229070413008050L, key).get(null);
        Object[] valueArgs = MethodLookup.emptyArgs();
        Method valueMethod = MethodLookup.method(39342497723466553L, key);
        Object value;
        try {
          value = valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] updateArgs = MethodLookup.args(progress, updateKey, value);
        Method updateMethod = MethodLookup.method(57725010669131927L, key);
        try {
          updateMethod.invoke(this, updateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      CompletableFuture future;
      if (!disabled && sameTheme) {
        Object bridge = MethodLookup.field(43105472013478651L, key).get(this);
        Object[] contextArgs = MethodLookup.emptyArgs();
        Method contextMethod = MethodLookup.method(263705155314739845L, key);
        Object context;
        try {
          context = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] futureArgs = MethodLookup.args((char) futureSeed, context, futureKey);
        Method futureMethod = MethodLookup.method(43188686451749750L, key);
        try {
          future = (CompletableFuture) futureMethod.invoke(bridge, futureArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        Object bridge = MethodLookup.field(43105472013478651L, key).get(this);
        Object[] fallbackArgs = MethodLookup.args(fallbackKey);
        Method fallbackMethod = MethodLookup.method(43238809699732506L, key);
        try {
          future = (CompletableFuture) fallbackMethod.invoke(bridge, fallbackArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      CompletableFuture pending = future;
      Object[] handleArgs = MethodLookup.args((BiFunction<ConnectResult, Throwable, Void>) (result, error) -> {
        try {
          long lambdaKey = 59925987694681L;
          long reportKey = lambdaKey ^ 0x2c7171597d53L;
          long statusKey = lambdaKey ^ 0x3a41491d1f44L;
          long errorKey = lambdaKey ^ 0x1657d8c443f0L;
          boolean enabled = FeatureFlags.isEnabled();
          if (enabled && error == null) {
            Object success = MethodLookup.field(-7321044223544388058L, lambdaKey).get(null);
            Object[] wrapArgs = MethodLookup.args(result);
            Method wrapMethod = MethodLookup.method(-7342745284861133108L, lambdaKey);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] reportArgs = MethodLookup.args(success, reportKey, wrapped);
            Method reportMethod = MethodLookup.method(-7324791999159975421L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] statusArgs = MethodLookup.args(MethodLookup.field(-7341914919323977327L, lambdaKey).get(null),
                null, statusKey);
            Method statusMethod = MethodLookup.method(-7344934061981024544L, lambdaKey);
            try {
              statusMethod.invoke(this, statusArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            return null;
          }
          if (enabled) {
            Object success = MethodLookup.field(-7321044223544388058L, lambdaKey).get(null);
            Object[] wrapArgs = MethodLookup.args(null);
            Method wrapMethod = MethodLookup.method(-7342745284861133108L, lambdaKey);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] reportArgs = MethodLookup.args(success, reportKey, wrapped);
            Method reportMethod = MethodLookup.method(-7324791999159975421L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object failure = MethodLookup.field(-7341914919323977327L, lambdaKey).get(null);
          Object[] errorArgs = MethodLookup.args(error, errorKey);
          Method errorMethod = MethodLookup.method(-7345008292723567636L, lambdaKey);
          Object wrappedError;
          try {
            wrappedError = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] reportArgs = MethodLookup.args(failure, reportKey, wrappedError);
          Method reportMethod = MethodLookup.method(-7324791999159975421L, lambdaKey);
          try {
            reportMethod.invoke(this, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return null;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, MethodLookup.field(43337780203632670L, key).get(this));
      Method handleMethod = MethodLookup.method(39301909988429751L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(pending, handleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static SessionTask createItem(long key, String text, Supplier supplier) {
    try {
      Object[] taskArgs = MethodLookup.args(text, text, supplier);
      Method taskMethod = MethodLookup.method(-3564287303487985856L, key);
      SessionTask result;
      try {
        result = (SessionTask) taskMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static SessionTask createTask(String text, String progressMessage, Supplier<CompletionStage<Void>> action) {
    return new TaskItem(action, text, progressMessage);
  }

  @Override
  public void openInBrowser(long key) {
    try {
      long providerMixed = key ^ 0x11e321781fe4L;
      int providerSeed = (int) (providerMixed >>> 48);
      long providerKey = providerMixed << 16 >>> 16;
      long feedbackKey = key ^ 0x6f4b86627839L;
      long rootMixed = key ^ 0x4d300973a27aL;
      int rootSeed = (int) (rootMixed >>> 48);
      long rootKey = rootMixed << 16 >>> 16;
      long urlMixed = key ^ 0x17ff50d52480L;
      int urlSeed = (int) (urlMixed >>> 48);
      long urlKey = urlMixed << 16 >>> 16;
      Object[] providerArgs = MethodLookup.args((char) providerSeed, providerKey);
      Method providerMethod = MethodLookup.method(-5828683734825061599L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] feedbackArgs = MethodLookup.args(feedbackKey);
      Method feedbackMethod = MethodLookup.method(-5833826458352465820L, key);
      FeedbackSource fb;
      try {
        fb = (FeedbackSource) feedbackMethod.invoke(provider, feedbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] rootArgs = MethodLookup.args((char) rootSeed, MethodLookup.field(-6038003253347111650L, key).get(null),
          rootKey);
      Method rootMethod = MethodLookup.method(-6024819405690455476L, key);
      Object root;
      try {
        root = rootMethod.invoke(this, rootArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] urlArgs = MethodLookup.args((SessionRoot) root, (char) urlSeed, urlKey, false);
      Method urlMethod = MethodLookup.method(-5835079338252721836L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(fb, urlArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int mask, int salt) {
    int slot = (id ^ salt ^ 0x644C) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] array = strings[slot].toCharArray();
      int seed;
      switch (array[0] & 0xFF) {
        case 0: {
          seed = 102;
          break;
        }
        case 1: {
          seed = 6;
          break;
        }
        case 2: {
          seed = 132;
          break;
        }
        case 3: {
          seed = 55;
          break;
        }
        case 4: {
          seed = 40;
          break;
        }
        case 5: {
          seed = 155;
          break;
        }
        case 6: {
          seed = 188;
          break;
        }
        case 7: {
          seed = 47;
          break;
        }
        case 8: {
          seed = 152;
          break;
        }
        case 9: {
          seed = 74;
          break;
        }
        case 10: {
          seed = 77;
          break;
        }
        case 11: {
          seed = 16;
          break;
        }
        case 12: {
          seed = 86;
          break;
        }
        case 13: {
          seed = 99;
          break;
        }
        case 14: {
          seed = 185;
          break;
        }
        case 15: {
          seed = 140;
          break;
        }
        case 16: {
          seed = 3;
          break;
        }
        case 17: {
          seed = 33;
          break;
        }
        case 18: {
          seed = 225;
          break;
        }
        case 19: {
          seed = 39;
          break;
        }
        case 20: {
          seed = 43;
          break;
        }
        case 21: {
          seed = 146;
          break;
        }
        case 22: {
          seed = 214;
          break;
        }
        case 23: {
          seed = 101;
          break;
        }
        case 24: {
          seed = 21;
          break;
        }
        case 25: {
          seed = 235;
          break;
        }
        case 26: {
          seed = 53;
          break;
        }
        case 27: {
          seed = 104;
          break;
        }
        case 28: {
          seed = 64;
          break;
        }
        case 29: {
          seed = 232;
          break;
        }
        case 30: {
          seed = 162;
          break;
        }
        case 31: {
          seed = 27;
          break;
        }
        case 32: {
          seed = 183;
          break;
        }
        case 33: {
          seed = 91;
          break;
        }
        case 34: {
          seed = 154;
          break;
        }
        case 35: {
          seed = 90;
          break;
        }
        case 36: {
          seed = 189;
          break;
        }
        case 37: {
          seed = 80;
          break;
        }
        case 38: {
          seed = 36;
          break;
        }
        case 39: {
          seed = 164;
          break;
        }
        case 40: {
          seed = 1;
          break;
        }
        case 41: {
          seed = 248;
          break;
        }
        case 42: {
          seed = 115;
          break;
        }
        case 43: {
          seed = 72;
          break;
        }
        case 44: {
          seed = 75;
          break;
        }
        case 45: {
          seed = 238;
          break;
        }
        case 46: {
          seed = 211;
          break;
        }
        case 47: {
          seed = 213;
          break;
        }
        case 48: {
          seed = 109;
          break;
        }
        case 49: {
          seed = 135;
          break;
        }
        case 50: {
          seed = 221;
          break;
        }
        case 51: {
          seed = 56;
          break;
        }
        case 52: {
          seed = 255;
          break;
        }
        case 53: {
          seed = 187;
          break;
        }
        case 54: {
          seed = 177;
          break;
        }
        case 55: {
          seed = 28;
          break;
        }
        case 56: {
          seed = 87;
          break;
        }
        case 57: {
          seed = 180;
          break;
        }
        case 58: {
          seed = 220;
          break;
        }
        case 59: {
          seed = 92;
          break;
        }
        case 60: {
          seed = 106;
          break;
        }
        case 61: {
          seed = 219;
          break;
        }
        case 62: {
          seed = 184;
          break;
        }
        case 63: {
          seed = 81;
          break;
        }
        case 64: {
          seed = 202;
          break;
        }
        case 65: {
          seed = 172;
          break;
        }
        case 66: {
          seed = 61;
          break;
        }
        case 67: {
          seed = 7;
          break;
        }
        case 68: {
          seed = 110;
          break;
        }
        case 69: {
          seed = 166;
          break;
        }
        case 70: {
          seed = 141;
          break;
        }
        case 71: {
          seed = 223;
          break;
        }
        case 72: {
          seed = 165;
          break;
        }
        case 73: {
          seed = 138;
          break;
        }
        case 74: {
          seed = 218;
          break;
        }
        case 75: {
          seed = 23;
          break;
        }
        case 76: {
          seed = 224;
          break;
        }
        case 77: {
          seed = 167;
          break;
        }
        case 78: {
          seed = 35;
          break;
        }
        case 79: {
          seed = 244;
          break;
        }
        case 80: {
          seed = 103;
          break;
        }
        case 81: {
          seed = 197;
          break;
        }
        case 82: {
          seed = 230;
          break;
        }
        case 83: {
          seed = 156;
          break;
        }
        case 84: {
          seed = 88;
          break;
        }
        case 85: {
          seed = 105;
          break;
        }
        case 86: {
          seed = 30;
          break;
        }
        case 87: {
          seed = 124;
          break;
        }
        case 88: {
          seed = 107;
          break;
        }
        case 89: {
          seed = 108;
          break;
        }
        case 90: {
          seed = 22;
          break;
        }
        case 91: {
          seed = 237;
          break;
        }
        case 92: {
          seed = 19;
          break;
        }
        case 93: {
          seed = 89;
          break;
        }
        case 94: {
          seed = 137;
          break;
        }
        case 95: {
          seed = 193;
          break;
        }
        case 96: {
          seed = 5;
          break;
        }
        case 97: {
          seed = 173;
          break;
        }
        case 98: {
          seed = 209;
          break;
        }
        case 99: {
          seed = 95;
          break;
        }
        case 100: {
          seed = 93;
          break;
        }
        case 101: {
          seed = 158;
          break;
        }
        case 102: {
          seed = 65;
          break;
        }
        case 103: {
          seed = 24;
          break;
        }
        case 104: {
          seed = 161;
          break;
        }
        case 105: {
          seed = 251;
          break;
        }
        case 106: {
          seed = 246;
          break;
        }
        case 107: {
          seed = 98;
          break;
        }
        case 108: {
          seed = 200;
          break;
        }
        case 109: {
          seed = 139;
          break;
        }
        case 110: {
          seed = 60;
          break;
        }
        case 111: {
          seed = 254;
          break;
        }
        case 112: {
          seed = 169;
          break;
        }
        case 113: {
          seed = 160;
          break;
        }
        case 114: {
          seed = 130;
          break;
        }
        case 115: {
          seed = 112;
          break;
        }
        case 116: {
          seed = 120;
          break;
        }
        case 117: {
          seed = 178;
          break;
        }
        case 118: {
          seed = 4;
          break;
        }
        case 119: {
          seed = 42;
          break;
        }
        case 120: {
          seed = 242;
          break;
        }
        case 121: {
          seed = 229;
          break;
        }
        case 122: {
          seed = 18;
          break;
        }
        case 123: {
          seed = 127;
          break;
        }
        case 124: {
          seed = 216;
          break;
        }
        case 125: {
          seed = 57;
          break;
        }
        case 126: {
          seed = 70;
          break;
        }
        case 127: {
          seed = 15;
          break;
        }
        case 128: {
          seed = 62;
          break;
        }
        case 129: {
          seed = 63;
          break;
        }
        case 130: {
          seed = 163;
          break;
        }
        case 131: {
          seed = 54;
          break;
        }
        case 132: {
          seed = 123;
          break;
        }
        case 133: {
          seed = 44;
          break;
        }
        case 134: {
          seed = 159;
          break;
        }
        case 135: {
          seed = 114;
          break;
        }
        case 136: {
          seed = 196;
          break;
        }
        case 137: {
          seed = 233;
          break;
        }
        case 138: {
          seed = 41;
          break;
        }
        case 139: {
          seed = 212;
          break;
        }
        case 140: {
          seed = 239;
          break;
        }
        case 141: {
          seed = 231;
          break;
        }
        case 142: {
          seed = 190;
          break;
        }
        case 143: {
          seed = 0;
          break;
        }
        case 144: {
          seed = 144;
          break;
        }
        case 145: {
          seed = 215;
          break;
        }
        case 146: {
          seed = 243;
          break;
        }
        case 147: {
          seed = 38;
          break;
        }
        case 148: {
          seed = 236;
          break;
        }
        case 149: {
          seed = 228;
          break;
        }
        case 150: {
          seed = 250;
          break;
        }
        case 151: {
          seed = 26;
          break;
        }
        case 152: {
          seed = 20;
          break;
        }
        case 153: {
          seed = 51;
          break;
        }
        case 154: {
          seed = 133;
          break;
        }
        case 155: {
          seed = 226;
          break;
        }
        case 156: {
          seed = 151;
          break;
        }
        case 157: {
          seed = 240;
          break;
        }
        case 158: {
          seed = 179;
          break;
        }
        case 159: {
          seed = 170;
          break;
        }
        case 160: {
          seed = 118;
          break;
        }
        case 161: {
          seed = 100;
          break;
        }
        case 162: {
          seed = 143;
          break;
        }
        case 163: {
          seed = 207;
          break;
        }
        case 164: {
          seed = 210;
          break;
        }
        case 165: {
          seed = 10;
          break;
        }
        case 166: {
          seed = 111;
          break;
        }
        case 167: {
          seed = 52;
          break;
        }
        case 168: {
          seed = 69;
          break;
        }
        case 169: {
          seed = 117;
          break;
        }
        case 170: {
          seed = 46;
          break;
        }
        case 171: {
          seed = 119;
          break;
        }
        case 172: {
          seed = 252;
          break;
        }
        case 173: {
          seed = 78;
          break;
        }
        case 174: {
          seed = 249;
          break;
        }
        case 175: {
          seed = 14;
          break;
        }
        case 176: {
          seed = 203;
          break;
        }
        case 177: {
          seed = 208;
          break;
        }
        case 178: {
          seed = 79;
          break;
        }
        case 179: {
          seed = 181;
          break;
        }
        case 180: {
          seed = 149;
          break;
        }
        case 181: {
          seed = 25;
          break;
        }
        case 182: {
          seed = 145;
          break;
        }
        case 183: {
          seed = 97;
          break;
        }
        case 184: {
          seed = 191;
          break;
        }
        case 185: {
          seed = 176;
          break;
        }
        case 186: {
          seed = 9;
          break;
        }
        case 187: {
          seed = 45;
          break;
        }
        case 188: {
          seed = 129;
          break;
        }
        case 189: {
          seed = 71;
          break;
        }
        case 190: {
          seed = 17;
          break;
        }
        case 191: {
          seed = 58;
          break;
        }
        case 192: {
          seed = 66;
          break;
        }
        case 193: {
          seed = 147;
          break;
        }
        case 194: {
          seed = 186;
          break;
        }
        case 195: {
          seed = 195;
          break;
        }
        case 196: {
          seed = 49;
          break;
        }
        case 197: {
          seed = 198;
          break;
        }
        case 198: {
          seed = 68;
          break;
        }
        case 199: {
          seed = 34;
          break;
        }
        case 200: {
          seed = 241;
          break;
        }
        case 201: {
          seed = 76;
          break;
        }
        case 202: {
          seed = 174;
          break;
        }
        case 203: {
          seed = 11;
          break;
        }
        case 204: {
          seed = 192;
          break;
        }
        case 205: {
          seed = 222;
          break;
        }
        case 206: {
          seed = 128;
          break;
        }
        case 207: {
          seed = 171;
          break;
        }
        case 208: {
          seed = 142;
          break;
        }
        case 209: {
          seed = 247;
          break;
        }
        case 210: {
          seed = 96;
          break;
        }
        case 211: {
          seed = 125;
          break;
        }
        case 212: {
          seed = 175;
          break;
        }
        case 213: {
          seed = 94;
          break;
        }
        case 214: {
          seed = 134;
          break;
        }
        case 215: {
          seed = 201;
          break;
        }
        case 216: {
          seed = 84;
          break;
        }
        case 217: {
          seed = 116;
          break;
        }
        case 218: {
          seed = 122;
          break;
        }
        case 219: {
          seed = 182;
          break;
        }
        case 220: {
          seed = 113;
          break;
        }
        case 221: {
          seed = 13;
          break;
        }
        case 222: {
          seed = 83;
          break;
        }
        case 223: {
          seed = 59;
          break;
        }
        case 224: {
          seed = 8;
          break;
        }
        case 225: {
          seed = 204;
          break;
        }
        case 226: {
          seed = 157;
          break;
        }
        case 227: {
          seed = 153;
          break;
        }
        case 228: {
          seed = 234;
          break;
        }
        case 229: {
          seed = 206;
          break;
        }
        case 230: {
          seed = 32;
          break;
        }
        case 231: {
          seed = 168;
          break;
        }
        case 232: {
          seed = 29;
          break;
        }
        case 233: {
          seed = 245;
          break;
        }
        case 234: {
          seed = 31;
          break;
        }
        case 235: {
          seed = 48;
          break;
        }
        case 236: {
          seed = 131;
          break;
        }
        case 237: {
          seed = 73;
          break;
        }
        case 238: {
          seed = 82;
          break;
        }
        case 239: {
          seed = 67;
          break;
        }
        case 240: {
          seed = 217;
          break;
        }
        case 241: {
          seed = 253;
          break;
        }
        case 242: {
          seed = 126;
          break;
        }
        case 243: {
          seed = 205;
          break;
        }
        case 244: {
          seed = 199;
          break;
        }
        case 245: {
          seed = 227;
          break;
        }
        case 246: {
          seed = 50;
          break;
        }
        case 247: {
          seed = 136;
          break;
        }
        case 248: {
          seed = 194;
          break;
        }
        case 249: {
          seed = 85;
          break;
        }
        case 250: {
          seed = 121;
          break;
        }
        case 251: {
          seed = 150;
          break;
        }
        case 252: {
          seed = 37;
          break;
        }
        case 253: {
          seed = 12;
          break;
        }
        case 254: {
          seed = 148;
          break;
        }
        default: {
          seed = 2;
          break;
        }
      }
      int combined = mask ^ salt;
      int evenKey = (combined & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          array[i] = (char) (array[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xFF;
        } else {
          array[i] = (char) (array[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xFF;
        }
      }
      decodedStrings[slot] = new String(array).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
