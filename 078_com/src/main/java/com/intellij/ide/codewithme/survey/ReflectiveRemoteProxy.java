package com.intellij.ide.codewithme.survey;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.AssetStorage;
import com.intellij.ide.codewithme.LinkBuilder;
import com.intellij.ide.consent.RemoteService;
import com.intellij.ide.codewithme.survey.BindingKey;
import com.intellij.ide.dialogs.ClientSession2;
import com.intellij.ide.dialogs.ClientSessionHost;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.statistics.Event;
import com.intellij.jbaccount.auth.Candidate;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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

/**
 * Members are reached through {@link ReflectionHelper} by numeric keys; the long/char parameter pairs carry those keys.
 */
public class ReflectiveRemoteProxy extends RemoteObjectBinder implements DialogContainer {
  private static final Logger LOG;
  private final Map<AssetStorage, DialogSource> registry;
  private final ClientSessionHost context;
  private final RemoteService owner;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the two packed segments of the encrypted string table.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '+';
    int pos = -1;
    int baseKey = 33;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 127;
          case 1 -> 122;
          case 2 -> 53;
          case 3 -> 41;
          case 4 -> 76;
          case 5 -> 106;
          default -> 61;
        };
        chars[j] = (char) (chars[j] ^ (baseKey ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      baseKey = 14;
      secondPart = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[9];
    LOG = Logger.getInstance(ReflectiveRemoteProxy.class);
  }

  ReflectiveRemoteProxy(@NotNull RemoteService owner, @NotNull ClientSessionHost context, @NotNull long keyHigh, @NotNull Map registry,
                        char keyLow) throws IllegalAccessException {
    super(((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x599770e4a9d5L) >>> 16,
          (ClientSession2) ReflectionHelper.getField(5990470163382031518L, keyHigh << 16 | (long) keyLow << 48 >>> 48).get(null),
          (char) (int) (((keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x599770e4a9d5L) << 48 >>> 48));
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long bindKey = key ^ 0x2dd67ef2701cL;
      long bindKeyHigh = bindKey >>> 16;
      int bindKeyLow = (int) (bindKey << 48 >>> 48);
      long initKey = key ^ 0x18e134e9656L;
      this.registry = registry;
      this.context = context;
      this.owner = owner;
      Object[] bindArgs = ReflectionHelper.args(bindKeyHigh, (char) bindKeyLow);
      Method bind = ReflectionHelper.getMethod(6017915837450080103L, key);
      try {
        bind.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.getMethod(6017964843713830041L, key);
      try {
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long argKey = key ^ 0x14b2718feb85L;
      Object target = ReflectionHelper.getField(-5948413519408617999L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(argKey, null);
      Method method = ReflectionHelper.getMethod(-5895125170540716741L, key);
      try {
        method.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void applyChange(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0x39da246690feL;
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.getField(-4608346812176152440L, key).get(this), true,
                                                argKey >>> 16, (char) (int) (argKey << 48 >>> 48), null);
      Method method = ReflectionHelper.getMethod(-4373262524509337589L, key);
      try {
        method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void reload(long key) {
    try {
      long argKey = key ^ 0x11c87b1a0655L;
      long argKeyHigh = argKey >>> 16;
      int argKeyLow = (int) (argKey << 48 >>> 48);
      Object target = ReflectionHelper.getField(-6992475631238277514L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(argKeyHigh, (char) argKeyLow);
      Method method = ReflectionHelper.getMethod(-7082558501878150953L, key);
      try {
        method.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void openBrowser(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object target = ReflectionHelper.getField(2365266653031211452L, key).get(this);
      Object[] callArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long browseKey = 31332249854144L;
          long urlKey = browseKey ^ 0x76bca1ada486L;
          try {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            Method urlGetter = ReflectionHelper.getMethod(7012001940317106076L, browseKey);
            String url;
            try {
              url = (String) urlGetter.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.getField(7064813839077625537L, browseKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = ReflectionHelper.getMethod(2339487004652573898L, key);
      try {
        method.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void initIdEntry(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long storageKey = key ^ 0x2c7ca2afe54eL;
      long storageKeyHigh = storageKey >>> 16;
      int storageKeyLow = (int) (storageKey << 48 >>> 48);
      Object storageSource = ReflectionHelper.getField(2566245222253133804L, key).get(this);
      Object[] storageArgs = ReflectionHelper.args(storageKeyHigh, (char) storageKeyLow);
      Method getStorage = ReflectionHelper.getMethod(2321690338262502685L, key);
      AssetStorage storage;
      try {
        storage = (AssetStorage) getStorage.invoke(storageSource, storageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = storage;
      if (keyHigh >= 0L) {
        if (result == null) {
          return;
        }
        Object checker = ReflectionHelper.getField(2566283650189715433L, key).get(this);
        Object[] checkArgs = ReflectionHelper.args(storage);
        Method check = ReflectionHelper.getMethod(2348560068001878828L, key);
        try {
          result = check.invoke(checker, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted = (Boolean) result;
      if (accepted) {
        return;
      }
      throw new IllegalStateException(decodeString(92011140 + (char) -18809, 92011140 + (char) -9370, (int) key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void synchronize(long key) {
    try {
      long sourceQueryKey = key ^ 0x48050942711fL;
      long setterKey = key ^ 0x4433ae1c860fL;
      long secondQueryKey = key ^ 0x3e769cc61f2L;
      long factoryKey = key ^ 0x5a10d4648b02L;
      long selectedKey = key ^ 0x24cf130304L;
      long selectedKeyHigh = selectedKey >>> 16;
      int selectedKeyLow = (int) (selectedKey << 48 >>> 48);
      long listenerKey = key ^ 0x74a5dd99cb06L;
      long eventKey = key ^ 0x27bf0ed03192L;
      long defaultKey = key ^ 0x5df6f9dc4f27L;
      long bindKey = key ^ 0x10c680aabe57L;
      long lookupKey = key ^ 0x2a830df04ad2L;
      long optionsKey = key ^ 0x4433ae1c860fL;
      long customizerKey = key ^ 0x27bf0ed03192L;
      long registerKey = key ^ 0x29a0e9dbb240L;
      long registerKeyHigh = registerKey >>> 16;
      int registerKeyLow = (int) (registerKey << 48 >>> 48);
      int[] flags = PropertyKey.flags();

      Object firstProperty = ReflectionHelper.getField(-4218132002139136342L, key).get(null);
      Object firstSource = ReflectionHelper.getField(-4190922450583499435L, key).get(this);
      Object[] firstQueryArgs = ReflectionHelper.args(sourceQueryKey);
      Method firstQuery = ReflectionHelper.getMethod(-4134929289012622756L, key);
      Object firstRaw;
      try {
        firstRaw = firstQuery.invoke(firstSource, firstQueryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArgs = ReflectionHelper.args(firstRaw);
      Method firstConvert = ReflectionHelper.getMethod(-4232802231307313497L, key);
      Object firstValue;
      try {
        firstValue = firstConvert.invoke(null, firstConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstSetArgs = ReflectionHelper.args(firstProperty, setterKey, firstValue);
      Method firstSet = ReflectionHelper.getMethod(-4161086165976716651L, key);
      try {
        firstSet.invoke(this, firstSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondProperty = ReflectionHelper.getField(-4231903021649255598L, key).get(null);
      Object secondSource = ReflectionHelper.getField(-4190922450583499435L, key).get(this);
      Object[] secondQueryArgs = ReflectionHelper.args(secondQueryKey);
      Method secondQuery = ReflectionHelper.getMethod(-4161310077138146679L, key);
      Object secondRaw;
      try {
        secondRaw = secondQuery.invoke(secondSource, secondQueryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = ReflectionHelper.args(secondRaw);
      Method secondConvert = ReflectionHelper.getMethod(-4232802231307313497L, key);
      Object secondValue;
      try {
        secondValue = secondConvert.invoke(null, secondConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArgs = ReflectionHelper.args(secondProperty, setterKey, secondValue);
      Method secondSet = ReflectionHelper.getMethod(-4161086165976716651L, key);
      try {
        secondSet.invoke(this, secondSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.getField(-4190712631459230662L, key).get(null),
                                                   ReflectionHelper.getField(-4190647722716059789L, key).get(null), factoryKey,
                                                   (Function<AssetStorage, DialogSource>) storage -> {
        try {
          long factoryLambdaKey = 88191913746952L;
          long initSourceKey = factoryLambdaKey ^ 0x44d9a72cfb6fL;
          int[] lambdaFlags = PropertyKey.flags();
          Object sourceFactory = ReflectionHelper.getField(-2251476569358818123L, factoryLambdaKey).get(this);
          Object[] createArgs = ReflectionHelper.args(storage);
          Method create = ReflectionHelper.getMethod(-2040261851121079696L, factoryLambdaKey);
          Object created;
          try {
            created = create.invoke(sourceFactory, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          DialogSource source = (DialogSource) created;
          if (lambdaFlags == null) {
            return source;
          }
          if (source instanceof ExtendedDialogSource) {
            ExtendedDialogSource extended = (ExtendedDialogSource) source;
            Object[] initArgs = ReflectionHelper.args(initSourceKey);
            Method init = ReflectionHelper.getMethod(-2251071798177479099L, factoryLambdaKey);
            try {
              init.invoke(extended, initArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return source;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method registerFactory = ReflectionHelper.getMethod(-4220458469406189556L, key);
      try {
        registerFactory.invoke(this, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object selection = ReflectionHelper.getField(-4190865300145825370L, key).get(this);
      Object[] selectedArgs = ReflectionHelper.args(selectedKeyHigh, (char) selectedKeyLow);
      Method getSelected = ReflectionHelper.getMethod(-4147145277357479081L, key);
      AssetStorage selected;
      try {
        selected = (AssetStorage) getSelected.invoke(selection, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object listSource = null;
      boolean fetchList = true;
      boolean markMissing;
      Object optionsValue = selected;
      if (flags != null && optionsValue == null) {
        markMissing = true;
      } else {
        if (flags != null) {
          Object optionsHolder = ReflectionHelper.getField(-4190765228271631965L, key).get(this);
          Object[] optionsArgs = ReflectionHelper.args(selected);
          Method getOptions = ReflectionHelper.getMethod(-4127051664032362650L, key);
          try {
            optionsValue = getOptions.invoke(optionsHolder, optionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ExtendedDialogSource extendedOptions = (ExtendedDialogSource) optionsValue;
        Object[] listenerArgs = ReflectionHelper.args(listenerKey,
                                                      ReflectionHelper.getField(-4231988169845796553L, key).get(null),
                                                      ReflectionHelper.getField(-4217020345565970485L, key).get(null),
                                                      (Consumer<Pair>) pair -> {
          try {
            long pairLambdaKey = 28703952319777L;
            long skipCheckKey = pairLambdaKey ^ 0x72f8c85890c5L;
            long valueKey = pairLambdaKey ^ 0x634a1d8c31feL;
            long stateKey = pairLambdaKey ^ 0x42da11c2f430L;
            int[] pairFlags = PropertyKey.flags();
            SessionEntry entry = (SessionEntry) pair.first;
            Candidate candidate = (Candidate) pair.second;
            PropertyKey property = (PropertyKey) ReflectionHelper.getField(-5229086428052478305L, pairLambdaKey).get(null);
            Object value = entry;
            boolean skipped = false;
            if (pairFlags != null) {
              Object[] skipArgs = ReflectionHelper.args(skipCheckKey);
              Method skipCheck = ReflectionHelper.getMethod(-5224900511100762111L, pairLambdaKey);
              boolean skip;
              try {
                skip = (Boolean) skipCheck.invoke(entry, skipArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skip) {
                skipped = true;
              } else {
                Object[] valueArgs = ReflectionHelper.args(valueKey);
                Method getValue = ReflectionHelper.getMethod(-5225796601911102048L, pairLambdaKey);
                try {
                  value = getValue.invoke(entry, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            boolean present = !skipped && value != null || candidate != null;
            Object[] stateArgs = ReflectionHelper.args(property, stateKey, Boolean.valueOf(present));
            Method setState = ReflectionHelper.getMethod(-5440387090150582102L, pairLambdaKey);
            try {
              setState.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method addListener = ReflectionHelper.getMethod(-4223109247920627678L, key);
        try {
          addListener.invoke(extendedOptions, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] eventArgs = ReflectionHelper.args(eventKey, ReflectionHelper.getField(-4229350060658313264L, key).get(null),
                                                   (Consumer<Event>) event -> {
          try {
            long eventLambdaKey = 125848024327179L;
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.getField(2763866572062315717L, eventLambdaKey).get(null),
                                                         eventLambdaKey ^ 0x2ab47fea651aL, event);
            Method onEvent = ReflectionHelper.getMethod(2690254996756007296L, eventLambdaKey);
            try {
              onEvent.invoke(this, handlerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method addEventHandler = ReflectionHelper.getMethod(-4229997671817192862L, key);
        try {
          addEventHandler.invoke(extendedOptions, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listSource = flags;
        if (key < 0L) {
          fetchList = false;
          markMissing = false;
        } else {
          markMissing = listSource == null;
        }
      }
      if (markMissing) {
        Object[] missingArgs = ReflectionHelper.args(ReflectionHelper.getField(-4228445259760937824L, key).get(null), setterKey,
                                                     Boolean.valueOf(true));
        Method setMissing = ReflectionHelper.getMethod(-4161086165976716651L, key);
        try {
          setMissing.invoke(this, missingArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (fetchList) {
        Object listHolder = ReflectionHelper.getField(-4190765228271631965L, key).get(this);
        Object[] listArgs = ReflectionHelper.noArgs();
        Method getList = ReflectionHelper.getMethod(-4108873348445684810L, key);
        try {
          listSource = getList.invoke(listHolder, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] toListArgs = ReflectionHelper.args(listSource);
      Method toList = ReflectionHelper.getMethod(-4191665421579579405L, key);
      List list;
      try {
        list = (List) toList.invoke(null, toListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listSetArgs = ReflectionHelper.args(ReflectionHelper.getField(-4191588951287111885L, key).get(null), setterKey, list);
      Method setList = ReflectionHelper.getMethod(-4161086165976716651L, key);
      try {
        setList.invoke(this, listSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object defaultSource = ReflectionHelper.getField(-4190865300145825370L, key).get(this);
      Object[] defaultArgs = ReflectionHelper.args(defaultKey);
      Method getDefault = ReflectionHelper.getMethod(-4225358965593439147L, key);
      AssetStorage chosen;
      try {
        chosen = (AssetStorage) getDefault.invoke(defaultSource, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AssetStorage current = chosen;
      if (key >= 0L && flags != null) {
        if (current == null) {
          chosen = selected;
        }
        current = chosen;
      }
      if (key > 0L) {
        if (current == null) {
          Object first = list;
          boolean useFirst = true;
          if (flags != null) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method isEmpty = ReflectionHelper.getMethod(-4157768338074894074L, key);
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(first, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (empty) {
              useFirst = false;
            } else {
              Object[] getArgs = ReflectionHelper.args(0);
              Method get = ReflectionHelper.getMethod(-4160705617627904370L, key);
              try {
                first = get.invoke(list, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          if (useFirst) {
            chosen = (AssetStorage) first;
          }
        }
        Object[] chosenArgs = ReflectionHelper.args(ReflectionHelper.getField(-4190647722716059789L, key).get(null), setterKey, chosen);
        Method setChosen = ReflectionHelper.getMethod(-4161086165976716651L, key);
        try {
          setChosen.invoke(this, chosenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object bindingSource = ReflectionHelper.getField(-4190865300145825370L, key).get(this);
      Object[] bindingArgs = ReflectionHelper.args(bindKey);
      Method getBinding = ReflectionHelper.getMethod(-4191516939552632657L, key);
      BindingKey binding;
      try {
        binding = (BindingKey) getBinding.invoke(bindingSource, bindingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, ReflectionHelper.getField(-4190712631459230662L, key).get(null));
      Method lookup = ReflectionHelper.getMethod(-4135201201969805556L, key);
      Object found;
      try {
        found = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      DialogSource source = (DialogSource) found;
      if (flags == null) {
        return;
      }
      if (key >= 0L) {
        if (source instanceof ExtendedDialogSource) {
          ExtendedDialogSource extendedSource = (ExtendedDialogSource) source;
          Object[] bindArgs = ReflectionHelper.args(ReflectionHelper.getField(-4221855300639769563L, key).get(null), optionsKey, binding);
          Method bind = ReflectionHelper.getMethod(-4229568155851370504L, key);
          try {
            bind.invoke(extendedSource, bindArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] customizerArgs = ReflectionHelper.args(customizerKey, ReflectionHelper.getField(-4229214299438740465L, key).get(null),
                                                        (Consumer<DialogOptions>) options -> {
          try {
            long optionsLambdaKey = 27393707816059L;
            Object[] sessionArgs = ReflectionHelper.args(ReflectionHelper.getField(3895462698764604201L, optionsLambdaKey).get(null),
                                                         optionsLambdaKey ^ 0x31fa27e61094L, (Supplier<ClientSession2>) () -> {
              try {
                return (ClientSession2) ReflectionHelper.getField(-1672236881803939977L, 128407145015969L).get(null);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method setSession = ReflectionHelper.getMethod(3903004356199294423L, optionsLambdaKey);
            try {
              setSession.invoke(options, sessionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object sources = ReflectionHelper.getField(3941332620738654918L, optionsLambdaKey).get(this);
            Object[] valuesArgs = ReflectionHelper.noArgs();
            Method values = ReflectionHelper.getMethod(3882234393051679686L, optionsLambdaKey);
            Collection collection;
            try {
              collection = (Collection) values.invoke(sources, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            collection.forEach((Consumer<DialogSource>) dialogSource -> {
              try {
                long applyKey = 137808966806805L;
                Object[] applyArgs = ReflectionHelper.args(ReflectionHelper.getField(8018010030396614148L, applyKey).get(null),
                                                           applyKey ^ 0x25971fa02c04L, options);
                Method apply = ReflectionHelper.getMethod(8018359585457858035L, applyKey);
                try {
                  apply.invoke(dialogSource, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method addCustomizer = ReflectionHelper.getMethod(-4150206864967666321L, key);
        try {
          addCustomizer.invoke(this, customizerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] registerArgs = ReflectionHelper.args(registerKeyHigh, this, (char) registerKeyLow,
                                                    ReflectionHelper.getField(-4190922450583499435L, key).get(this));
      Method register = ReflectionHelper.getMethod(-4190983739058874551L, key);
      try {
        register.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void openLink(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long providerKey = key ^ 0x38c90c36f4b5L;
      long providerKeyHigh = providerKey >>> 16;
      int providerKeyLow = (int) (providerKey << 48 >>> 48);
      long builderKey = key ^ 0x5081a87c5f25L;
      long storageKey = key ^ 0x1314a6792be0L;
      long selectionKey = key ^ 0x51b28ee0e817L;
      long linkKey = key ^ 0x4ab70febe16L;
      int[] flags = PropertyKey.flags();
      Object[] providerArgs = ReflectionHelper.args(providerKeyHigh, (char) providerKeyLow);
      Method getProvider = ReflectionHelper.getMethod(-6393315919704990208L, key);
      Object provider;
      try {
        provider = getProvider.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method getBuilder = ReflectionHelper.getMethod(-6393263836598076229L, key);
      LinkBuilder builder;
      try {
        builder = (LinkBuilder) getBuilder.invoke(provider, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storageArgs = ReflectionHelper.args(storageKey, ReflectionHelper.getField(-6564579684204624319L, key).get(null));
      Method getStorage = ReflectionHelper.getMethod(-6363891949881317826L, key);
      Object storageValue;
      try {
        storageValue = getStorage.invoke(this, storageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AssetStorage storage = (AssetStorage) storageValue;
      Object[] selectionArgs = ReflectionHelper.args(selectionKey, storage);
      Method selectionCheck = ReflectionHelper.getMethod(-6564253767203167057L, key);
      boolean selectedFlag;
      try {
        selectedFlag = (Boolean) selectionCheck.invoke(this, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        selectedFlag = !selectedFlag;
      }
      Object[] linkArgs = ReflectionHelper.args(linkKey, storage, selectedFlag);
      Method buildLink = ReflectionHelper.getMethod(-6393210358682595093L, key);
      String link;
      try {
        link = (String) buildLink.invoke(builder, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(link);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isSelected(@NotNull long key, @NotNull AssetStorage storage) {
    try {
      long currentKey = key ^ 0x6801ea7a8a21L;
      long currentKeyHigh = currentKey >>> 16;
      int currentKeyLow = (int) (currentKey << 48 >>> 48);
      Object currentSource = ReflectionHelper.getField(5544606325555957891L, key).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKeyHigh, (char) currentKeyLow);
      Method getCurrent = ReflectionHelper.getMethod(5717048639789113970L, key);
      AssetStorage current;
      try {
        current = (AssetStorage) getCurrent.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return storage.equals(current);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decrypts the table entry selected by the keys and caches the result.
  private static String decodeString(int indexKey, int charKey, int callerKey) {
    int index = (indexKey ^ callerKey ^ 0xffff905f) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 139;
        case 1 -> 38;
        case 2 -> 33;
        case 3 -> 175;
        case 4 -> 226;
        case 5 -> 45;
        case 6 -> 147;
        case 7 -> 94;
        case 8 -> 18;
        case 9 -> 146;
        case 10 -> 99;
        case 11 -> 9;
        case 12 -> 115;
        case 13 -> 26;
        case 14 -> 168;
        case 15 -> 188;
        case 16 -> 214;
        case 17 -> 17;
        case 18 -> 48;
        case 19 -> 174;
        case 20 -> 101;
        case 21 -> 3;
        case 22 -> 24;
        case 23 -> 119;
        case 24 -> 77;
        case 25 -> 58;
        case 26 -> 224;
        case 27 -> 136;
        case 28 -> 104;
        case 29 -> 219;
        case 30 -> 185;
        case 31 -> 160;
        case 32 -> 111;
        case 33 -> 7;
        case 34 -> 81;
        case 35 -> 14;
        case 36 -> 242;
        case 37 -> 243;
        case 38 -> 152;
        case 39 -> 203;
        case 40 -> 164;
        case 41 -> 235;
        case 42 -> 228;
        case 43 -> 131;
        case 44 -> 156;
        case 45 -> 222;
        case 46 -> 64;
        case 47 -> 34;
        case 48 -> 162;
        case 49 -> 87;
        case 50 -> 239;
        case 51 -> 250;
        case 52 -> 167;
        case 53 -> 37;
        case 54 -> 195;
        case 55 -> 172;
        case 56 -> 227;
        case 57 -> 127;
        case 58 -> 71;
        case 59 -> 117;
        case 60 -> 44;
        case 61 -> 91;
        case 62 -> 52;
        case 63 -> 108;
        case 64 -> 97;
        case 65 -> 100;
        case 66 -> 187;
        case 67 -> 202;
        case 68 -> 70;
        case 69 -> 211;
        case 70 -> 80;
        case 71 -> 204;
        case 72 -> 11;
        case 73 -> 62;
        case 74 -> 244;
        case 75 -> 159;
        case 76 -> 69;
        case 77 -> 189;
        case 78 -> 163;
        case 79 -> 50;
        case 80 -> 225;
        case 81 -> 252;
        case 82 -> 181;
        case 83 -> 113;
        case 84 -> 130;
        case 85 -> 173;
        case 86 -> 154;
        case 87 -> 191;
        case 88 -> 75;
        case 89 -> 122;
        case 90 -> 230;
        case 91 -> 54;
        case 92 -> 86;
        case 93 -> 241;
        case 94 -> 169;
        case 95 -> 0;
        case 96 -> 207;
        case 97 -> 234;
        case 98 -> 1;
        case 99 -> 190;
        case 100 -> 240;
        case 101 -> 151;
        case 102 -> 114;
        case 103 -> 254;
        case 104 -> 35;
        case 105 -> 196;
        case 106 -> 12;
        case 107 -> 112;
        case 108 -> 217;
        case 109 -> 31;
        case 110 -> 216;
        case 111 -> 65;
        case 112 -> 238;
        case 113 -> 120;
        case 114 -> 140;
        case 115 -> 25;
        case 116 -> 249;
        case 117 -> 161;
        case 118 -> 47;
        case 119 -> 220;
        case 120 -> 28;
        case 121 -> 102;
        case 122 -> 201;
        case 123 -> 42;
        case 124 -> 126;
        case 125 -> 193;
        case 126 -> 137;
        case 127 -> 92;
        case 128 -> 88;
        case 129 -> 10;
        case 130 -> 124;
        case 131 -> 178;
        case 132 -> 153;
        case 133 -> 51;
        case 134 -> 148;
        case 135 -> 182;
        case 136 -> 223;
        case 137 -> 73;
        case 138 -> 215;
        case 139 -> 232;
        case 140 -> 138;
        case 141 -> 176;
        case 142 -> 32;
        case 143 -> 221;
        case 144 -> 59;
        case 145 -> 90;
        case 146 -> 36;
        case 147 -> 46;
        case 148 -> 66;
        case 149 -> 23;
        case 150 -> 30;
        case 151 -> 76;
        case 152 -> 61;
        case 153 -> 110;
        case 154 -> 132;
        case 155 -> 128;
        case 156 -> 129;
        case 157 -> 218;
        case 158 -> 184;
        case 159 -> 165;
        case 160 -> 49;
        case 161 -> 83;
        case 162 -> 246;
        case 163 -> 63;
        case 164 -> 199;
        case 165 -> 149;
        case 166 -> 118;
        case 167 -> 67;
        case 168 -> 158;
        case 169 -> 233;
        case 170 -> 213;
        case 171 -> 93;
        case 172 -> 78;
        case 173 -> 157;
        case 174 -> 155;
        case 175 -> 144;
        case 176 -> 236;
        case 177 -> 96;
        case 178 -> 8;
        case 179 -> 107;
        case 180 -> 180;
        case 181 -> 171;
        case 182 -> 82;
        case 183 -> 251;
        case 184 -> 179;
        case 185 -> 105;
        case 186 -> 6;
        case 187 -> 85;
        case 188 -> 57;
        case 189 -> 143;
        case 190 -> 134;
        case 191 -> 43;
        case 192 -> 253;
        case 193 -> 84;
        case 194 -> 27;
        case 195 -> 60;
        case 196 -> 5;
        case 197 -> 56;
        case 198 -> 116;
        case 199 -> 231;
        case 200 -> 15;
        case 201 -> 198;
        case 202 -> 123;
        case 203 -> 166;
        case 204 -> 21;
        case 205 -> 39;
        case 206 -> 150;
        case 207 -> 55;
        case 208 -> 22;
        case 209 -> 248;
        case 210 -> 194;
        case 211 -> 170;
        case 212 -> 200;
        case 213 -> 183;
        case 214 -> 145;
        case 215 -> 103;
        case 216 -> 206;
        case 217 -> 68;
        case 218 -> 13;
        case 219 -> 95;
        case 220 -> 186;
        case 221 -> 125;
        case 222 -> 79;
        case 223 -> 255;
        case 224 -> 133;
        case 225 -> 212;
        case 226 -> 40;
        case 227 -> 209;
        case 228 -> 72;
        case 229 -> 53;
        case 230 -> 135;
        case 231 -> 177;
        case 232 -> 2;
        case 233 -> 19;
        case 234 -> 4;
        case 235 -> 74;
        case 236 -> 141;
        case 237 -> 245;
        case 238 -> 208;
        case 239 -> 205;
        case 240 -> 142;
        case 241 -> 89;
        case 242 -> 106;
        case 243 -> 229;
        case 244 -> 210;
        case 245 -> 29;
        case 246 -> 109;
        case 247 -> 237;
        case 248 -> 121;
        case 249 -> 20;
        case 250 -> 192;
        case 251 -> 197;
        case 252 -> 16;
        case 253 -> 247;
        case 254 -> 41;
        default -> 98;
      };
      int mixed = charKey ^ callerKey;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
