package com.intellij.ide.aiLicense;

import com.intellij.ide.Bootstrap.ConfirmDialog;
import com.intellij.ide.Bootstrap.Context2;
import com.intellij.ide.Bootstrap.Marker;
import com.intellij.ide.Bootstrap.consent.ActionContext2;
import com.intellij.ide.Bootstrap.consent2.AppContext;
import com.intellij.ide.Bootstrap.consent2.DisplayMode;
import com.intellij.ide.Bootstrap.consent2.ItemSettings;
import com.intellij.ide.Bootstrap.consent2.ViewContext;
import com.intellij.ide.Bootstrap.events.StateEvent;
import com.intellij.ide.Bootstrap.reflect.ReflectionHelper;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.shared.model.Payload;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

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

public class PluginCatalogAction extends ListenerRegistry implements Converter {
  private static final Logger LOG = Logger.getInstance(PluginCatalogAction.class);

  @NotNull
  private final Marker context;
  private final Map<Context2, ExperimentTask> handlers;
  private final AppContext state;
  private final ActionContext2 settings;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table
  static {
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '+';
    int offset = -1;
    outer:
    while (true) {
      int seed = 65;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int scanned;
        if (charCount <= 1) {
          scanned = 0;
        } else {
          scanned = 1;
        }
        while (true) {
          if (scanned != 0) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[12];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              seed = 68;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            scanned = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 124;
                break;
              case 1:
                salt = 76;
                break;
              case 2:
                salt = 62;
                break;
              case 3:
                salt = 107;
                break;
              case 4:
                salt = 35;
                break;
              case 5:
                salt = 61;
                break;
              default:
                salt = 5;
                break;
            }
            target[index] = (char) (original ^ (currentMask ^ salt));
            position++;
            if (mask != 0) {
              scanned = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  PluginCatalogAction(@NotNull Marker marker,
                      @NotNull ActionContext2 crumb,
                      @NotNull long key,
                      @NotNull AppContext session,
                      @NotNull Map handlerMap) throws IllegalAccessException {
    long superKey = key ^ 0x5bf1b869b21aL;
    long selectionKey = key ^ 0x29176126d409L;
    long selectionKeyHigh = selectionKey >>> 16;
    int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
    long populateKey = key ^ 0x4b3f9eaa9c2fL;
    super(superKey, (DisplayMode) ReflectionHelper.field(-3966704500248910534L, key).get(null));
    try {
      this.context = marker;
      this.handlers = handlerMap;
      this.state = session;
      this.settings = crumb;
      Object[] selectionArgs = ReflectionHelper.args(selectionKeyHigh, (short) selectionKeyLow);
      Method selectionMethod = ReflectionHelper.method(-3892896432470209359L, key);
      try {
        selectionMethod.invoke(this, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] populateArgs = ReflectionHelper.args(populateKey);
      Method populateMethod = ReflectionHelper.method(-3892670855563263478L, key);
      try {
        populateMethod.invoke(this, populateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long callKey = key ^ 0x4b7b2a2fe686L;
      long callKeyHigh = callKey >>> 16;
      int callKeyLow = (int) (callKey << 48 >>> 48);
      Object target = ReflectionHelper.field(-767282354174041590L, key).get(this);
      Object[] args = ReflectionHelper.args(callKeyHigh, (short) callKeyLow, null);
      Method method = ReflectionHelper.method(-795143517851199875L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  @Override
  public void applyState(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.args(key ^ 0x247941c46101L,
                                            ReflectionHelper.field(-9148696743145073063L, key).get(this), true, null);
      Method method = ReflectionHelper.method(-9175472169014256235L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  @Override
  public void checkAndUpdate(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x1b12d4b5dee5L;
      long resetKey = key ^ 0x3fdc5818c4e5L;
      long updateKey = key ^ 0x24aa36aeae5eL;
      int[] guard = StackGuard.flags();
      AppContext appContext = (AppContext) ReflectionHelper.field(-4045468514903641440L, key).get(this);
      if (guard == null) {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(-4044426375947265350L, key);
        boolean needsUpdate;
        try {
          needsUpdate = (Boolean) checkMethod.invoke(appContext, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!needsUpdate) {
          return;
        }
        Object resetTarget = ReflectionHelper.field(-4045562111084146549L, key).get(this);
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method resetMethod = ReflectionHelper.method(-4145756608905744600L, key);
        try {
          resetMethod.invoke(resetTarget, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        appContext = (AppContext) ReflectionHelper.field(-4045468514903641440L, key).get(this);
      }
      Object[] updateArgs = ReflectionHelper.args(updateKey);
      Method updateMethod = ReflectionHelper.method(-4044347632834162439L, key);
      try {
        updateMethod.invoke(appContext, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  @Override
  public void openUrl(long key) {
    try {
      Object target = ReflectionHelper.field(-6188836744281913021L, key).get(this);
      Object[] args = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 93790152386303L;
          long urlKey = taskKey ^ 0x1e651ed25dbeL;
          try {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            Method urlMethod = ReflectionHelper.method(7234003575067026278L, taskKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(7332454141801775444L, taskKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw wrap(t);
        }
      });
      Method method = ReflectionHelper.method(-6061341258492512433L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  private void resolveSelection(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long selectionKey = key ^ 0x703859e09bcL;
      Object source = ReflectionHelper.field(2159447548124326028L, key).get(this);
      Object[] selectionArgs = ReflectionHelper.args(selectionKey);
      Method selectionMethod = ReflectionHelper.method(2065241607510923627L, key);
      Context2 selected;
      try {
        selected = (Context2) selectionMethod.invoke(source, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = selected;
      if (keyHigh > 0L) {
        if (result == null) {
          return;
        }
        Object validator = ReflectionHelper.field(2159400466578471300L, key).get(this);
        Object[] validateArgs = ReflectionHelper.args(selected);
        Method validateMethod = ReflectionHelper.method(2073989563777675850L, key);
        try {
          result = validateMethod.invoke(validator, validateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((Boolean) result) {
        return;
      }
      throw new IllegalStateException(decryptString(1568121480 + 640, 1568121480 - 7209, (int) key));
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  private void populate(long key) {
    try {
      long firstValueKey = key ^ 0x6fe8fa441e6dL;
      long putKey = key ^ 0x2351d45488c1L;
      long secondValueKey = key ^ 0x1054c7ac1d0cL;
      long componentKey = key ^ 0x75cf258c5c6bL;
      long selectedKey = key ^ 0x652b7a12419aL;
      long pairListenerKey = key ^ 0x226666885ab3L;
      long eventListenerKey = key ^ 0x7a03eda2bafeL;
      long currentKey = key ^ 0x5906d3b1493dL;
      long matchKey = key ^ 0x1db418de3162L;
      long settingsKey = key ^ 0x23ea682d4c5eL;
      long componentLookupKey = key ^ 0x5ae4eee57f63L;
      long handlerSettingsKey = key ^ 0x2351d45488c1L;
      long viewListenerKey = key ^ 0x7a03eda2bafeL;
      long finishKey = key ^ 0x3ddcd8f2eaceL;
      long finishKeyHigh = finishKey >>> 16;
      int finishKeyLow = (int) (finishKey << 48 >>> 48);

      Object firstProperty = ReflectionHelper.field(6064137352227931657L, key).get(null);
      Object firstSource = ReflectionHelper.field(6183821972509377153L, key).get(this);
      Object[] firstSourceArgs = ReflectionHelper.args(firstValueKey);
      Method firstSourceMethod = ReflectionHelper.method(6088613113882997111L, key);
      Object firstRaw;
      try {
        firstRaw = firstSourceMethod.invoke(firstSource, firstSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArgs = ReflectionHelper.args(firstRaw);
      Method firstConvertMethod = ReflectionHelper.method(6079081852014761525L, key);
      Object firstValue;
      try {
        firstValue = firstConvertMethod.invoke(null, firstConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstPutArgs = ReflectionHelper.args(firstProperty, firstValue, putKey);
      Method firstPutMethod = ReflectionHelper.method(6115067816238304529L, key);
      try {
        firstPutMethod.invoke(this, firstPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int[] guard = StackGuard.flags();
      Object secondProperty = ReflectionHelper.field(6079427486322391037L, key).get(null);
      Object secondSource = ReflectionHelper.field(6183821972509377153L, key).get(this);
      Object[] secondSourceArgs = ReflectionHelper.args(secondValueKey);
      Method secondSourceMethod = ReflectionHelper.method(6097101851979562102L, key);
      Object secondRaw;
      try {
        secondRaw = secondSourceMethod.invoke(secondSource, secondSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = ReflectionHelper.args(secondRaw);
      Method secondConvertMethod = ReflectionHelper.method(6079081852014761525L, key);
      Object secondValue;
      try {
        secondValue = secondConvertMethod.invoke(null, secondConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPutArgs = ReflectionHelper.args(secondProperty, secondValue, putKey);
      Method secondPutMethod = ReflectionHelper.method(6115067816238304529L, key);
      try {
        secondPutMethod.invoke(this, secondPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] componentArgs = ReflectionHelper.args(
        ReflectionHelper.field(6183505001110273572L, key).get(null),
        ReflectionHelper.field(6183577513797421116L, key).get(null), componentKey,
        (Function<Context2, ExperimentTask>) product -> {
          try {
            long lookupKey = 49794433605566L;
            long initKey = lookupKey ^ 0x67e9c13399ccL;
            long initKeyHigh = initKey >>> 16;
            int initKeyLow = (int) (initKey << 48 >>> 48);
            int[] lookupGuard = StackGuard.flags();
            Object lookupSource = ReflectionHelper.field(-2556679413610170121L, lookupKey).get(this);
            Object[] lookupArgs = ReflectionHelper.args(product);
            Method lookupMethod = ReflectionHelper.method(-2421230828559948802L, lookupKey);
            Object found;
            try {
              found = lookupMethod.invoke(lookupSource, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ExperimentTask task = (ExperimentTask) found;
            if (lookupGuard != null) {
              return task;
            }
            if (task instanceof ConfigurablePluginHandler) {
              ConfigurablePluginHandler pluginHandler = (ConfigurablePluginHandler) task;
              Object[] initArgs = ReflectionHelper.args(initKeyHigh, (short) initKeyLow);
              Method initMethod = ReflectionHelper.method(-2557336154272163860L, lookupKey);
              try {
                initMethod.invoke(pluginHandler, initArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return task;
          } catch (Throwable t) {
            throw wrap(t);
          }
        });
      Method componentMethod = ReflectionHelper.method(6069777215175608693L, key);
      try {
        componentMethod.invoke(this, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object selectedSource = ReflectionHelper.field(6183869115493884074L, key).get(this);
      Object[] selectedArgs = ReflectionHelper.args(selectedKey);
      Method selectedMethod = ReflectionHelper.method(6093181610277458253L, key);
      Context2 selected;
      try {
        selected = (Context2) selectedMethod.invoke(selectedSource, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object selectedHandler = selected;
      Object entries = null;
      boolean markEmpty;
      boolean fetchEntries;
      if (guard == null && selectedHandler == null) {
        markEmpty = true;
        fetchEntries = true;
      } else {
        if (guard == null) {
          Object handlerSource = ReflectionHelper.field(6183962771671265698L, key).get(this);
          Object[] handlerArgs = ReflectionHelper.args(selected);
          Method handlerMethod = ReflectionHelper.method(6283383073018423979L, key);
          try {
            selectedHandler = handlerMethod.invoke(handlerSource, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConfigurablePluginHandler handler = (ConfigurablePluginHandler) selectedHandler;
        Object[] pairArgs = ReflectionHelper.args(
          ReflectionHelper.field(6079851019628947427L, key).get(null),
          ReflectionHelper.field(6076587370147471620L, key).get(null), pairListenerKey,
          (Consumer<Pair>) pair -> {
            try {
              long pairKey = 133097128994233L;
              long flagKey = pairKey ^ 0x7c791730f113L;
              long detailKey = pairKey ^ 0x697090146977L;
              long detailKeyHigh = detailKey >>> 16;
              int detailKeyLow = (int) (detailKey << 48 >>> 48);
              long storeKey = pairKey ^ 0x77eb9e48fb93L;
              int[] pairGuard = StackGuard.flags();
              ProductInfo info = (ProductInfo) pair.first;
              Payload payload = (Payload) pair.second;
              StackGuard property = (StackGuard) ReflectionHelper.field(2815628941542790168L, pairKey).get(null);
              Object detail = info;
              boolean flagged = false;
              if (pairGuard == null) {
                Object[] flagArgs = ReflectionHelper.args(flagKey);
                Method flagMethod = ReflectionHelper.method(2814624336120196295L, pairKey);
                try {
                  flagged = (Boolean) flagMethod.invoke(detail, flagArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!flagged) {
                  Object[] detailArgs = ReflectionHelper.args(detailKeyHigh, (short) detailKeyLow);
                  Method detailMethod = ReflectionHelper.method(2813714449378989462L, pairKey);
                  try {
                    detail = detailMethod.invoke(info, detailArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // Enabled when the entry yields a detail or the pair carries a payload
              boolean enabled = (!flagged && detail != null) || payload != null;
              Object[] storeArgs = ReflectionHelper.args(property, Boolean.valueOf(enabled), storeKey);
              Method storeMethod = ReflectionHelper.method(2850569098273930819L, pairKey);
              try {
                storeMethod.invoke(this, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw wrap(t);
            }
          });
        Method pairMethod = ReflectionHelper.method(6068501267474945123L, key);
        try {
          pairMethod.invoke(handler, pairArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] eventArgs = ReflectionHelper.args(
          ReflectionHelper.field(6071339950994438658L, key).get(null),
          (Consumer<StateEvent>) event -> {
            try {
              long eventKey = 120857774012228L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(3886320436150885293L, eventKey).get(null),
                                                           event, eventKey ^ 0x630dede0e96eL);
              Method forwardMethod = ReflectionHelper.method(3851234758213938366L, eventKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw wrap(t);
            }
          }, eventListenerKey);
        Method eventMethod = ReflectionHelper.method(6072910755095009562L, key);
        try {
          eventMethod.invoke(handler, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        entries = guard;
        if (key < 0L) {
          markEmpty = false;
          fetchEntries = false;
        } else {
          markEmpty = entries != null;
          fetchEntries = true;
        }
      }
      if (markEmpty) {
        Object[] emptyArgs = ReflectionHelper.args(ReflectionHelper.field(6071216377609054026L, key).get(null),
                                                   Boolean.valueOf(true), putKey);
        Method emptyMethod = ReflectionHelper.method(6115067816238304529L, key);
        try {
          emptyMethod.invoke(this, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (fetchEntries) {
        Object entriesSource = ReflectionHelper.field(6183962771671265698L, key).get(this);
        Object[] entriesArgs = ReflectionHelper.noArgs();
        Method entriesMethod = ReflectionHelper.method(6282810299992749531L, key);
        try {
          entries = entriesMethod.invoke(entriesSource, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] entryListArgs = ReflectionHelper.args(entries);
      Method entryListMethod = ReflectionHelper.method(6183621581011058021L, key);
      List entryList;
      try {
        entryList = (List) entryListMethod.invoke(null, entryListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entryPutArgs = ReflectionHelper.args(ReflectionHelper.field(6183687339524483304L, key).get(null),
                                                    entryList, putKey);
      Method entryPutMethod = ReflectionHelper.method(6115067816238304529L, key);
      try {
        entryPutMethod.invoke(this, entryPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object currentSource = ReflectionHelper.field(6183869115493884074L, key).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(6089365151167417823L, key);
      Context2 current;
      try {
        current = (Context2) currentMethod.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Picks the current entry: the stored one, the selected one or the first available
      boolean verify = false;
      boolean store = true;
      boolean pickFirst = false;
      Context2 candidate = current;
      if (key > 0L && guard == null) {
        if (candidate != null) {
          verify = true;
        } else {
          candidate = selected;
        }
      }
      if (!verify) {
        if (guard == null) {
          if (candidate == null) {
            pickFirst = true;
          } else {
            candidate = selected;
          }
        }
        if (!pickFirst) {
          current = candidate;
          if (key <= 0L) {
            store = false;
          } else if (guard != null) {
            pickFirst = true;
          }
        }
        if (pickFirst) {
          boolean empty = false;
          if (key >= 0L) {
            Object firstEntry = entryList;
            if (guard == null) {
              Object[] isEmptyArgs = ReflectionHelper.noArgs();
              Method isEmptyMethod = ReflectionHelper.method(6291418875674931130L, key);
              try {
                empty = (Boolean) isEmptyMethod.invoke(firstEntry, isEmptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!empty) {
                Object[] getArgs = ReflectionHelper.args(0);
                Method getMethod = ReflectionHelper.method(6306975469047684751L, key);
                try {
                  firstEntry = getMethod.invoke(entryList, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (!empty) {
              current = (Context2) firstEntry;
            }
          }
          if (!empty) {
            if (key < 0L) {
              store = false;
            } else if (guard != null) {
              verify = true;
            }
          }
        }
      }
      if (verify) {
        Object[] containsArgs = ReflectionHelper.args(current);
        Method containsMethod = ReflectionHelper.method(6283104239656350465L, key);
        boolean known;
        try {
          known = (Boolean) containsMethod.invoke(entryList, containsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard == null) {
          if (!known) {
            Object[] matchArgs = ReflectionHelper.args(current, matchKey);
            Method matchMethod = ReflectionHelper.method(6185447509466645558L, key);
            boolean matched;
            try {
              matched = (Boolean) matchMethod.invoke(null, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matched) {
              current = (Context2) ReflectionHelper.field(6089511360259669045L, key).get(null);
            }
          }
        } else if (known) {
          current = (Context2) ReflectionHelper.field(6089511360259669045L, key).get(null);
        }
      }
      if (store) {
        Object[] currentPutArgs = ReflectionHelper.args(ReflectionHelper.field(6183577513797421116L, key).get(null),
                                                        current, putKey);
        Method currentPutMethod = ReflectionHelper.method(6115067816238304529L, key);
        try {
          currentPutMethod.invoke(this, currentPutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object settingsSource = ReflectionHelper.field(6183869115493884074L, key).get(this);
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsMethod = ReflectionHelper.method(6185542942924818127L, key);
      ItemSettings itemSettings;
      try {
        itemSettings = (ItemSettings) settingsMethod.invoke(settingsSource, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupComponentArgs = ReflectionHelper.args(componentLookupKey,
                                                           ReflectionHelper.field(6183505001110273572L, key).get(null));
      Method lookupComponentMethod = ReflectionHelper.method(6086767999021997267L, key);
      Object lookedUp;
      try {
        lookedUp = lookupComponentMethod.invoke(this, lookupComponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExperimentTask currentComponent = (ExperimentTask) lookedUp;
      if (guard != null) {
        return;
      }
      if (key > 0L) {
        if (currentComponent instanceof ConfigurablePluginHandler) {
          ConfigurablePluginHandler componentHandler = (ConfigurablePluginHandler) currentComponent;
          Object[] applySettingsArgs = ReflectionHelper.args(ReflectionHelper.field(6067116363773228148L, key).get(null),
                                                             itemSettings, handlerSettingsKey);
          Method applySettingsMethod = ReflectionHelper.method(6072800107217302915L, key);
          try {
            applySettingsMethod.invoke(componentHandler, applySettingsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] viewArgs = ReflectionHelper.args(
          ReflectionHelper.field(6070906765228268463L, key).get(null),
          (Consumer<ViewContext>) view -> {
            try {
              long viewKey = 106909246419580L;
              Object[] modeArgs = ReflectionHelper.args(
                ReflectionHelper.field(-1101391550747438172L, viewKey).get(null), viewKey ^ 0x26f9d987a213L,
                (Supplier<DisplayMode>) () -> {
                  try {
                    return (DisplayMode) ReflectionHelper.field(793243914460767947L, 38405257431349L).get(null);
                  } catch (Throwable t) {
                    throw wrap(t);
                  }
                });
              Method modeMethod = ReflectionHelper.method(-1092173358795255201L, viewKey);
              try {
                modeMethod.invoke(view, modeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object tasksSource = ReflectionHelper.field(-1060995818819480267L, viewKey).get(this);
              Object[] tasksArgs = ReflectionHelper.noArgs();
              Method tasksMethod = ReflectionHelper.method(-892371854328098364L, viewKey);
              Collection tasks;
              try {
                tasks = (Collection) tasksMethod.invoke(tasksSource, tasksArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              tasks.forEach((Consumer<ExperimentTask>) task -> {
                try {
                  long taskViewKey = 110546667660108L;
                  Object[] taskViewArgs = ReflectionHelper.args(
                    ReflectionHelper.field(7054740057100217864L, taskViewKey).get(null), view,
                    taskViewKey ^ 0x6a6c2f8bbd66L);
                  Method taskViewMethod = ReflectionHelper.method(7053097403762278436L, taskViewKey);
                  try {
                    taskViewMethod.invoke(task, taskViewArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw wrap(t);
                }
              });
            } catch (Throwable t) {
              throw wrap(t);
            }
          }, viewListenerKey);
        Method viewMethod = ReflectionHelper.method(6082025279394399927L, key);
        try {
          viewMethod.invoke(this, viewArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] finishArgs = ReflectionHelper.args(finishKeyHigh, this, (short) finishKeyLow,
                                                  ReflectionHelper.field(6183821972509377153L, key).get(this));
      Method finishMethod = ReflectionHelper.method(6183747916066378369L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  private static boolean hasMatchingPlugin(@NotNull Context2 product, long key) {
    try {
      long pluginsKey = key ^ 0x2b2fdb44ec82L;
      Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
      Method pluginsMethod = ReflectionHelper.method(7341211377155529052L, key);
      List plugins;
      try {
        plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ContainerUtil.exists(plugins, plugin -> matchesProductCode(product, (IdeaPluginDescriptor) plugin));
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  @Override
  public void openProductPage(long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x55a2c9f676aeL;
      long productKey = key ^ 0x2d931af8f26cL;
      long currentKey = key ^ 0x4fc9c55808eL;
      long urlKey = key ^ 0x729d95f89198L;
      int[] guard = StackGuard.flags();
      Object dialogSource = ReflectionHelper.field(-2821342142739447409L, key).get(this);
      Object[] dialogArgs = ReflectionHelper.args(dialogKey);
      Method dialogMethod = ReflectionHelper.method(-2702258578429850162L, key);
      ConfirmDialog dialog;
      try {
        dialog = (ConfirmDialog) dialogMethod.invoke(dialogSource, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(productKey, ReflectionHelper.field(-2819519949265926861L, key).get(null));
      Method productMethod = ReflectionHelper.method(-2776473254520008228L, key);
      Object productValue;
      try {
        productValue = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Context2 product = (Context2) productValue;
      Object[] currentArgs = ReflectionHelper.args(product, currentKey);
      Method currentMethod = ReflectionHelper.method(-2821101359428944685L, key);
      boolean other;
      try {
        other = (Boolean) currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) {
        other = !other;
      }
      Object[] urlArgs = ReflectionHelper.args(urlKey, product, other);
      Method urlMethod = ReflectionHelper.method(-2746370598548133152L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(dialog, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  private boolean isCurrent(@NotNull Context2 current, long key) {
    try {
      long currentKey = key ^ 0x16a0125a4c1bL;
      Object source = ReflectionHelper.field(6363858647529663787L, key).get(this);
      Object[] args = ReflectionHelper.args(currentKey);
      Method method = ReflectionHelper.method(6417110427856002252L, key);
      Context2 stored;
      try {
        stored = (Context2) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return current.equals(stored);
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  private static boolean matchesProductCode(Context2 product, IdeaPluginDescriptor descriptor) {
    try {
      long key = 117223494496454L;
      long codeKey = key ^ 0x3a51338a3ab6L;
      String productCode = descriptor.getProductCode();
      Object[] codeArgs = ReflectionHelper.args(codeKey);
      Method codeMethod = ReflectionHelper.method(-5671272510900242910L, key);
      Object requiredCode;
      try {
        requiredCode = codeMethod.invoke(product, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compareArgs = ReflectionHelper.args(productCode, requiredCode);
      Method compareMethod = ReflectionHelper.method(-5662408172411130310L, key);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrap(t);
    }
  }

  private static String decryptString(int part1, int part2, int mask) {
    int index = (part1 ^ mask ^ 0xffffbbc5) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int numKey;
      switch (chars[0] & 0xff) {
        case 0:
          numKey = 175;
          break;
        case 1:
          numKey = 68;
          break;
        case 2:
          numKey = 109;
          break;
        case 3:
          numKey = 202;
          break;
        case 4:
          numKey = 82;
          break;
        case 5:
          numKey = 181;
          break;
        case 6:
          numKey = 207;
          break;
        case 7:
          numKey = 114;
          break;
        case 8:
          numKey = 191;
          break;
        case 9:
          numKey = 111;
          break;
        case 10:
          numKey = 98;
          break;
        case 11:
          numKey = 245;
          break;
        case 12:
          numKey = 234;
          break;
        case 13:
          numKey = 123;
          break;
        case 14:
          numKey = 83;
          break;
        case 15:
          numKey = 244;
          break;
        case 16:
          numKey = 79;
          break;
        case 17:
          numKey = 153;
          break;
        case 18:
          numKey = 90;
          break;
        case 19:
          numKey = 116;
          break;
        case 20:
          numKey = 69;
          break;
        case 21:
          numKey = 0;
          break;
        case 22:
          numKey = 11;
          break;
        case 23:
          numKey = 112;
          break;
        case 24:
          numKey = 198;
          break;
        case 25:
          numKey = 67;
          break;
        case 26:
          numKey = 151;
          break;
        case 27:
          numKey = 185;
          break;
        case 28:
          numKey = 70;
          break;
        case 29:
          numKey = 103;
          break;
        case 30:
          numKey = 233;
          break;
        case 31:
          numKey = 92;
          break;
        case 32:
          numKey = 236;
          break;
        case 33:
          numKey = 255;
          break;
        case 34:
          numKey = 141;
          break;
        case 35:
          numKey = 209;
          break;
        case 36:
          numKey = 1;
          break;
        case 37:
          numKey = 57;
          break;
        case 38:
          numKey = 78;
          break;
        case 39:
          numKey = 132;
          break;
        case 40:
          numKey = 86;
          break;
        case 41:
          numKey = 19;
          break;
        case 42:
          numKey = 187;
          break;
        case 43:
          numKey = 58;
          break;
        case 44:
          numKey = 183;
          break;
        case 45:
          numKey = 81;
          break;
        case 46:
          numKey = 118;
          break;
        case 47:
          numKey = 42;
          break;
        case 48:
          numKey = 88;
          break;
        case 49:
          numKey = 93;
          break;
        case 50:
          numKey = 100;
          break;
        case 51:
          numKey = 102;
          break;
        case 52:
          numKey = 129;
          break;
        case 53:
          numKey = 39;
          break;
        case 54:
          numKey = 158;
          break;
        case 55:
          numKey = 193;
          break;
        case 56:
          numKey = 49;
          break;
        case 57:
          numKey = 206;
          break;
        case 58:
          numKey = 96;
          break;
        case 59:
          numKey = 240;
          break;
        case 60:
          numKey = 167;
          break;
        case 61:
          numKey = 101;
          break;
        case 62:
          numKey = 35;
          break;
        case 63:
          numKey = 13;
          break;
        case 64:
          numKey = 80;
          break;
        case 65:
          numKey = 75;
          break;
        case 66:
          numKey = 170;
          break;
        case 67:
          numKey = 220;
          break;
        case 68:
          numKey = 249;
          break;
        case 69:
          numKey = 122;
          break;
        case 70:
          numKey = 14;
          break;
        case 71:
          numKey = 221;
          break;
        case 72:
          numKey = 28;
          break;
        case 73:
          numKey = 222;
          break;
        case 74:
          numKey = 200;
          break;
        case 75:
          numKey = 238;
          break;
        case 76:
          numKey = 171;
          break;
        case 77:
          numKey = 30;
          break;
        case 78:
          numKey = 177;
          break;
        case 79:
          numKey = 180;
          break;
        case 80:
          numKey = 166;
          break;
        case 81:
          numKey = 4;
          break;
        case 82:
          numKey = 203;
          break;
        case 83:
          numKey = 32;
          break;
        case 84:
          numKey = 192;
          break;
        case 85:
          numKey = 150;
          break;
        case 86:
          numKey = 48;
          break;
        case 87:
          numKey = 17;
          break;
        case 88:
          numKey = 22;
          break;
        case 89:
          numKey = 135;
          break;
        case 90:
          numKey = 205;
          break;
        case 91:
          numKey = 6;
          break;
        case 92:
          numKey = 127;
          break;
        case 93:
          numKey = 56;
          break;
        case 94:
          numKey = 148;
          break;
        case 95:
          numKey = 195;
          break;
        case 96:
          numKey = 130;
          break;
        case 97:
          numKey = 24;
          break;
        case 98:
          numKey = 117;
          break;
        case 99:
          numKey = 125;
          break;
        case 100:
          numKey = 72;
          break;
        case 101:
          numKey = 165;
          break;
        case 102:
          numKey = 121;
          break;
        case 103:
          numKey = 223;
          break;
        case 104:
          numKey = 137;
          break;
        case 105:
          numKey = 230;
          break;
        case 106:
          numKey = 231;
          break;
        case 107:
          numKey = 169;
          break;
        case 108:
          numKey = 199;
          break;
        case 109:
          numKey = 250;
          break;
        case 110:
          numKey = 172;
          break;
        case 111:
          numKey = 65;
          break;
        case 112:
          numKey = 204;
          break;
        case 113:
          numKey = 2;
          break;
        case 114:
          numKey = 216;
          break;
        case 115:
          numKey = 242;
          break;
        case 116:
          numKey = 36;
          break;
        case 117:
          numKey = 91;
          break;
        case 118:
          numKey = 43;
          break;
        case 119:
          numKey = 227;
          break;
        case 120:
          numKey = 138;
          break;
        case 121:
          numKey = 186;
          break;
        case 122:
          numKey = 253;
          break;
        case 123:
          numKey = 85;
          break;
        case 124:
          numKey = 155;
          break;
        case 125:
          numKey = 145;
          break;
        case 126:
          numKey = 184;
          break;
        case 127:
          numKey = 54;
          break;
        case 128:
          numKey = 217;
          break;
        case 129:
          numKey = 131;
          break;
        case 130:
          numKey = 235;
          break;
        case 131:
          numKey = 44;
          break;
        case 132:
          numKey = 208;
          break;
        case 133:
          numKey = 106;
          break;
        case 134:
          numKey = 105;
          break;
        case 135:
          numKey = 254;
          break;
        case 136:
          numKey = 189;
          break;
        case 137:
          numKey = 107;
          break;
        case 138:
          numKey = 232;
          break;
        case 139:
          numKey = 64;
          break;
        case 140:
          numKey = 52;
          break;
        case 141:
          numKey = 87;
          break;
        case 142:
          numKey = 25;
          break;
        case 143:
          numKey = 61;
          break;
        case 144:
          numKey = 66;
          break;
        case 145:
          numKey = 156;
          break;
        case 146:
          numKey = 3;
          break;
        case 147:
          numKey = 55;
          break;
        case 148:
          numKey = 26;
          break;
        case 149:
          numKey = 226;
          break;
        case 150:
          numKey = 146;
          break;
        case 151:
          numKey = 34;
          break;
        case 152:
          numKey = 50;
          break;
        case 153:
          numKey = 84;
          break;
        case 154:
          numKey = 38;
          break;
        case 155:
          numKey = 168;
          break;
        case 156:
          numKey = 144;
          break;
        case 157:
          numKey = 243;
          break;
        case 158:
          numKey = 228;
          break;
        case 159:
          numKey = 51;
          break;
        case 160:
          numKey = 173;
          break;
        case 161:
          numKey = 229;
          break;
        case 162:
          numKey = 161;
          break;
        case 163:
          numKey = 139;
          break;
        case 164:
          numKey = 248;
          break;
        case 165:
          numKey = 40;
          break;
        case 166:
          numKey = 149;
          break;
        case 167:
          numKey = 237;
          break;
        case 168:
          numKey = 142;
          break;
        case 169:
          numKey = 113;
          break;
        case 170:
          numKey = 9;
          break;
        case 171:
          numKey = 74;
          break;
        case 172:
          numKey = 5;
          break;
        case 173:
          numKey = 41;
          break;
        case 174:
          numKey = 71;
          break;
        case 175:
          numKey = 115;
          break;
        case 176:
          numKey = 15;
          break;
        case 177:
          numKey = 241;
          break;
        case 178:
          numKey = 77;
          break;
        case 179:
          numKey = 214;
          break;
        case 180:
          numKey = 140;
          break;
        case 181:
          numKey = 163;
          break;
        case 182:
          numKey = 201;
          break;
        case 183:
          numKey = 47;
          break;
        case 184:
          numKey = 182;
          break;
        case 185:
          numKey = 46;
          break;
        case 186:
          numKey = 31;
          break;
        case 187:
          numKey = 12;
          break;
        case 188:
          numKey = 45;
          break;
        case 189:
          numKey = 160;
          break;
        case 190:
          numKey = 37;
          break;
        case 191:
          numKey = 176;
          break;
        case 192:
          numKey = 159;
          break;
        case 193:
          numKey = 53;
          break;
        case 194:
          numKey = 124;
          break;
        case 195:
          numKey = 21;
          break;
        case 196:
          numKey = 73;
          break;
        case 197:
          numKey = 29;
          break;
        case 198:
          numKey = 120;
          break;
        case 199:
          numKey = 197;
          break;
        case 200:
          numKey = 18;
          break;
        case 201:
          numKey = 147;
          break;
        case 202:
          numKey = 215;
          break;
        case 203:
          numKey = 119;
          break;
        case 204:
          numKey = 252;
          break;
        case 205:
          numKey = 128;
          break;
        case 206:
          numKey = 136;
          break;
        case 207:
          numKey = 95;
          break;
        case 208:
          numKey = 7;
          break;
        case 209:
          numKey = 143;
          break;
        case 210:
          numKey = 196;
          break;
        case 211:
          numKey = 211;
          break;
        case 212:
          numKey = 99;
          break;
        case 213:
          numKey = 224;
          break;
        case 214:
          numKey = 251;
          break;
        case 215:
          numKey = 219;
          break;
        case 216:
          numKey = 162;
          break;
        case 217:
          numKey = 62;
          break;
        case 218:
          numKey = 210;
          break;
        case 219:
          numKey = 218;
          break;
        case 220:
          numKey = 60;
          break;
        case 221:
          numKey = 194;
          break;
        case 222:
          numKey = 154;
          break;
        case 223:
          numKey = 179;
          break;
        case 224:
          numKey = 76;
          break;
        case 225:
          numKey = 152;
          break;
        case 226:
          numKey = 188;
          break;
        case 227:
          numKey = 63;
          break;
        case 228:
          numKey = 20;
          break;
        case 229:
          numKey = 89;
          break;
        case 230:
          numKey = 110;
          break;
        case 231:
          numKey = 33;
          break;
        case 232:
          numKey = 16;
          break;
        case 233:
          numKey = 23;
          break;
        case 234:
          numKey = 178;
          break;
        case 235:
          numKey = 10;
          break;
        case 236:
          numKey = 239;
          break;
        case 237:
          numKey = 247;
          break;
        case 238:
          numKey = 104;
          break;
        case 239:
          numKey = 94;
          break;
        case 240:
          numKey = 126;
          break;
        case 241:
          numKey = 164;
          break;
        case 242:
          numKey = 27;
          break;
        case 243:
          numKey = 134;
          break;
        case 244:
          numKey = 212;
          break;
        case 245:
          numKey = 8;
          break;
        case 246:
          numKey = 157;
          break;
        case 247:
          numKey = 190;
          break;
        case 248:
          numKey = 97;
          break;
        case 249:
          numKey = 246;
          break;
        case 250:
          numKey = 133;
          break;
        case 251:
          numKey = 174;
          break;
        case 252:
          numKey = 225;
          break;
        case 253:
          numKey = 59;
          break;
        case 254:
          numKey = 213;
          break;
        default:
          numKey = 108;
          break;
      }
      int ccNum = numKey;
      int seed;
      int left = ((seed = part2 ^ mask) & 0xff) - ccNum;
      if (left < 0) {
        left += 256;
      }
      int right = ((seed & 0xffff) >>> 8) - ccNum;
      if (right < 0) {
        right += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ left);
          left = ((left >>> 3 | left << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ right);
          right = ((right >>> 3 | right << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException wrap(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
