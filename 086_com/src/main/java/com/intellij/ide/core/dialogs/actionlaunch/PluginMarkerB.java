package com.intellij.ide.core.dialogs.actionlaunch;

import com.intellij.icons.AllIcons;
import com.intellij.ide.core.ComponentHost;
import com.intellij.ide.core.Project2;
import com.intellij.ide.background.CardKind;
import com.intellij.ide.background.ConfigStore;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ErrorHandler;
import com.intellij.ide.core.dialogs.FirstRunContext;
import com.intellij.ide.core.license.MemberLookup;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are resolved through MemberLookup by numeric id; the long key arguments select them.
final class PluginMarkerB extends AbstractLinkProvider implements RegistrationListener {
  @NotNull
  private static final FlagCell<@NotNull Boolean> PRIMARY_FLAG;
  @NotNull
  private static final FlagCell<@NotNull Boolean> SECONDARY_FLAG;
  private @Nullable Handler handler;
  private static final String[] encryptedStrings;
  private static final String[] stringCache;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0019';
    int position = -1;
    int seed = 92;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 16; break;
          case 1: mask = 97; break;
          case 2: mask = 90; break;
          case 3: mask = 47; break;
          case 4: mask = 15; break;
          case 5: mask = 104; break;
          default: mask = 119; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second block of protected strings uses its own data and seed.
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0006';
      position = -1;
      seed = 85;
      lastPart = true;
    }
    encryptedStrings = decoded;
    stringCache = new String[11];
    PRIMARY_FLAG = new FlagCell<>();
    SECONDARY_FLAG = new FlagCell<>();
  }

  PluginMarkerB(@NotNull Project2 project,
                @NotNull ComponentHost host,
                @NotNull FirstRunContext firstRunContext,
                @NotNull long key,
                @NotNull ConfigStore configStore,
                @NotNull ActionContext actionContext) {
    // The key is split into the char, short and int parts the superclass expects.
    super((char) ((key ^ 0x413e345f69bfL) >>> 48),
          project,
          host,
          firstRunContext,
          (short) ((key ^ 0x413e345f69bfL) << 16 >>> 48),
          configStore,
          (int) ((key ^ 0x413e345f69bfL) << 32 >>> 32),
          actionContext);
    try {
      Object[] initArgs = MemberLookup.args(key ^ 0x58d2e535a42fL);
      Method init = MemberLookup.method(-3168800476230729791L, key);
      try {
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void applyStoredSettings(long key) {
    try {
      long flagKey = key ^ 0x595f9cf9dd5fL;
      long itemsKey = key ^ 0x68287997446L;
      long messageKey = key ^ 0x78693a309e68L;
      long linkKey = key ^ 0x6ba18869afa6L;
      long predicateKey = key ^ 0x76e592af5dd8L;
      long eventPredicateKey = key ^ 0x13b12838c587L;
      long consumerKey = key ^ 0x6db0e7e33e78L;
      int consumerKeyHigh = (int) (consumerKey >>> 48);
      int consumerKeyMiddle = (int) (consumerKey << 16 >>> 48);
      int consumerKeyLow = (int) (consumerKey << 32 >>> 32);
      long resultKey = key ^ 0x1800d41509a6L;

      Object[] firstFlagArgs = MemberLookup.args(MemberLookup.field(8558155214137411727L, key).get(null), Boolean.valueOf(false), flagKey);
      Method setFirstFlag = MemberLookup.method(8509665127591511220L, key);
      try {
        setFirstFlag.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondFlagArgs = MemberLookup.args(MemberLookup.field(8082428488578273590L, key).get(null), Boolean.valueOf(false), flagKey);
      Method setSecondFlag = MemberLookup.method(8509665127591511220L, key);
      try {
        setSecondFlag.invoke(this, secondFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdFlagArgs = MemberLookup.args(MemberLookup.field(8082645032918858819L, key).get(null), Boolean.valueOf(false), flagKey);
      Method setThirdFlag = MemberLookup.method(8509665127591511220L, key);
      try {
        setThirdFlag.invoke(this, thirdFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object valueCell = MemberLookup.field(8558100724349607287L, key).get(null);
      Object[] valueArgs = MemberLookup.noArgs();
      Method createValue = MemberLookup.method(8475177199959933990L, key);
      Object value;
      try {
        value = createValue.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueFlagArgs = MemberLookup.args(valueCell, value, flagKey);
      Method setValueFlag = MemberLookup.method(8509665127591511220L, key);
      try {
        setValueFlag.invoke(this, valueFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object itemsSource = MemberLookup.field(8546596247789399951L, key).get(this);
      Object[] itemsArgs = MemberLookup.args(itemsKey);
      Method readItems = MemberLookup.method(8083454032031327915L, key);
      Object items;
      try {
        items = readItems.invoke(itemsSource, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = MemberLookup.args(items);
      Method convertItems = MemberLookup.method(8553787594156481875L, key);
      Object converted;
      try {
        converted = convertItems.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MemberLookup.args((Function<ErrorHandler, String>) ErrorHandler::getMessage);
      Method mapItems = MemberLookup.method(8553993874905579030L, key);
      Object mapped;
      try {
        mapped = mapItems.invoke(converted, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = MemberLookup.args("");
      Method joinItems = MemberLookup.method(8571707912697943633L, key);
      Object joined;
      try {
        joined = joinItems.invoke(mapped, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String itemText = (String) joined;

      Object linkCell = MemberLookup.field(8557462520116553428L, key).get(null);
      Object[] linkTextArgs = MemberLookup.args(lookupString(-991675620 - -31804, -991675620 - -(char) -32627, (int) key), messageKey, new Object[0]);
      Method formatLinkText = MemberLookup.method(8478928989483623166L, key);
      String linkText;
      try {
        linkText = (String) formatLinkText.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = MemberLookup.args(linkCell, new LicenseLink(linkText, linkKey, AllIcons.Ide.External_link_arrow, itemText), flagKey);
      Method setLink = MemberLookup.method(8509665127591511220L, key);
      try {
        setLink.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object listCell = MemberLookup.field(8559068266128157989L, key).get(null);
      Object[] listArgs = MemberLookup.args(MemberLookup.field(8586292959512949111L, key).get(null),
                                            MemberLookup.field(8586506254130450243L, key).get(null),
                                            MemberLookup.field(8586456225742488689L, key).get(null),
                                            MemberLookup.field(8586674239112213814L, key).get(null));
      Method createList = MemberLookup.method(8638962593185635796L, key);
      Object list;
      try {
        list = createList.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listFlagArgs = MemberLookup.args(listCell, list, flagKey);
      Method setListFlag = MemberLookup.method(8509665127591511220L, key);
      try {
        setListFlag.invoke(this, listFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] predicateArgs = MemberLookup.args(MemberLookup.field(8558323336496251652L, key).get(null),
                                                 predicateKey,
                                                 MemberLookup.field(8558100724349607287L, key).get(null),
                                                 (Function<Set, Boolean>) set -> {
        try {
          long setLambdaKey = 130960726546295L;
          Project2[] setProjects = FlagCell.projects();
          Object[] emptyArgs = MemberLookup.noArgs();
          Method checkSet = MemberLookup.method(-2973597456515483390L, setLambdaKey);
          boolean result;
          try {
            result = (Boolean) checkSet.invoke(set, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (setProjects == null) {
            result = !result;
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method registerPredicate = MemberLookup.method(8572987721144789218L, key);
      try {
        registerPredicate.invoke(this, predicateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] eventPredicateArgs = MemberLookup.args(MemberLookup.field(8558155214137411727L, key).get(null),
                                                      eventPredicateKey,
                                                      MemberLookup.field(8569604673602865078L, key).get(null),
                                                      MemberLookup.field(8558100724349607287L, key).get(null),
                                                      (BiFunction<CardEvent, Set, Boolean>) (event, set) -> {
        try {
          long eventLambdaKey = 60180967740744L;
          long checkKey = eventLambdaKey ^ 0x55add722ea69L;
          long stateKey = eventLambdaKey ^ 0x1ee09077728bL;
          Project2[] eventProjects = FlagCell.projects();
          Object state = event;
          if (eventProjects == null) {
            if (state == null) {
              return false;
            }
            Object[] checkArgs = MemberLookup.args(checkKey);
            Method checkEvent = MemberLookup.method(6340761543043422311L, eventLambdaKey);
            boolean skip;
            try {
              skip = (Boolean) checkEvent.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (skip) {
              return false;
            }
            Object[] stateArgs = MemberLookup.args(stateKey);
            Method readState = MemberLookup.method(6340225622006436529L, eventLambdaKey);
            try {
              state = readState.invoke(event, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (state != (CardKind) MemberLookup.field(6327518718462129561L, eventLambdaKey).get(null)) {
            return false;
          }
          Object[] emptyArgs = MemberLookup.noArgs();
          Method checkSet = MemberLookup.method(6090249325261241149L, eventLambdaKey);
          boolean result;
          try {
            result = (Boolean) checkSet.invoke(set, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (eventProjects != null) {
            return result;
          }
          return !result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method registerEventPredicate = MemberLookup.method(8572428715698368463L, key);
      try {
        registerEventPredicate.invoke(this, eventPredicateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] consumerArgs = MemberLookup.args((char) consumerKeyHigh,
                                                (short) consumerKeyMiddle,
                                                MemberLookup.field(8566800491982376691L, key).get(null),
                                                consumerKeyLow,
                                                (Consumer<Target>) target -> {
        try {
          long targetLambdaKey = 20910614823705L;
          long registerKey = targetLambdaKey ^ 0xe867d3c894fL;
          int registerKeyHigh = (int) (registerKey >>> 48);
          int registerKeyMiddle = (int) (registerKey << 16 >>> 48);
          int registerKeyLow = (int) (registerKey << 32 >>> 32);
          Project2[] targetProjects = FlagCell.projects();
          if (targetProjects == null && target == null) {
            return;
          }
          Object[] registerArgs = MemberLookup.args((char) registerKeyHigh,
                                                    (short) registerKeyMiddle,
                                                    MemberLookup.field(-4477086150182275004L, targetLambdaKey).get(null),
                                                    registerKeyLow,
                                                    (Consumer<Handler>) newHandler -> {
            try {
              long handlerLambdaKey = 109234375145163L;
              long listenerKey = handlerLambdaKey ^ 0x45aefcaccd68L;
              long defaultKey = handlerLambdaKey ^ 0x6220857e780L;
              Project2[] handlerProjects = FlagCell.projects();
              if (handlerProjects == null && newHandler instanceof RegistrationListener) {
                Object[] listenerArgs = MemberLookup.args(listenerKey);
                Method onListener = MemberLookup.method(-5563012505197512285L, handlerLambdaKey);
                try {
                  onListener.invoke(this, listenerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object[] defaultArgs = MemberLookup.args(defaultKey);
                Method onOther = MemberLookup.method(-5562842635440833382L, handlerLambdaKey);
                try {
                  onOther.invoke(this, defaultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              MemberLookup.field(-5562499033552182523L, handlerLambdaKey).set(this, newHandler);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method register = MemberLookup.method(-4488566920981931136L, targetLambdaKey);
          try {
            register.invoke(target, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method registerConsumer = MemberLookup.method(8548639925869886814L, key);
      try {
        registerConsumer.invoke(this, consumerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] resultArgs = MemberLookup.args(resultKey,
                                              MemberLookup.field(8558155214137411727L, key).get(null),
                                              MemberLookup.field(8082428488578273590L, key).get(null),
                                              (Consumer<Pair>) pair -> {
        try {
          long pairLambdaKey = 119875278399923L;
          long confirmKey = pairLambdaKey ^ 0x474562ad2cd9L;
          long applyKey = pairLambdaKey ^ 0x3eb1c8b91478L;
          Project2[] pairProjects = FlagCell.projects();
          boolean accepted = (Boolean) pair.getFirst();
          if (pairProjects == null) {
            if (!accepted) {
              return;
            }
            accepted = (Boolean) pair.getSecond();
            if (!accepted) {
              return;
            }
            Object[] confirmArgs = MemberLookup.args(confirmKey, MemberLookup.field(-1317778009267265058L, pairLambdaKey).get(null));
            Method confirm = MemberLookup.method(-1503950242086867499L, pairLambdaKey);
            Object confirmed;
            try {
              confirmed = confirm.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            accepted = (Boolean) confirmed;
          }
          if (!accepted) {
            return;
          }
          Object[] applyArgs = MemberLookup.args(applyKey);
          Method apply = MemberLookup.method(-1318079106478596841L, pairLambdaKey);
          try {
            apply.invoke(this, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method registerResult = MemberLookup.method(8542501492347779084L, key);
      try {
        registerResult.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void syncState(long key) {
    try {
      long flagKey = key ^ 0xf9a476ed2d2L;
      long eventKey = key ^ 0xcb42143bec9L;
      long stateKey = key ^ 0xeac89cf5c60L;
      Project2[] projects = FlagCell.projects();
      boolean configModel = MemberLookup.field(9198124188861722221L, key).get(this) instanceof ConfigModel;
      FlagCell cell = (FlagCell) MemberLookup.field(9198043758588015566L, key).get(null);
      if (projects == null) {
        Object[] enableArgs = MemberLookup.args(cell, Boolean.valueOf(true), flagKey);
        Method enable = MemberLookup.method(8760963201371736889L, key);
        try {
          enable.invoke(this, enableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!configModel) {
          Object extraCell = MemberLookup.field(8739566587205915386L, key).get(null);
          Object[] valueArgs = MemberLookup.noArgs();
          Method createValue = MemberLookup.method(8795730214904466347L, key);
          Object value;
          try {
            value = createValue.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] extraArgs = MemberLookup.args(extraCell, value, flagKey);
          Method setExtra = MemberLookup.method(8760963201371736889L, key);
          try {
            setExtra.invoke(this, extraArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        cell = (FlagCell) MemberLookup.field(8746004537408964667L, key).get(null);
      }
      Object[] eventArgs = MemberLookup.args(eventKey, cell);
      Method readEvent = MemberLookup.method(8732671853088358341L, key);
      Object eventValue;
      try {
        eventValue = readEvent.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardEvent event = (CardEvent) eventValue;
      Object state = event;
      Object expected = projects;
      boolean matches = false;
      if (key < 0L) {
        matches = state == (CardKind) expected;
      } else if (expected != null || state != null) {
        if (expected == null) {
          Object[] stateArgs = MemberLookup.args(stateKey);
          Method readState = MemberLookup.method(8725180914776030298L, key);
          try {
            state = readState.invoke(event, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        expected = MemberLookup.field(8729327325728594802L, key).get(null);
        matches = state == (CardKind) expected;
      }
      FlagCell targetCell = (FlagCell) MemberLookup.field(9198561722659741371L, key).get(null);
      boolean flag = matches;
      if (projects == null) {
        flag = !flag;
      }
      Object[] targetArgs = MemberLookup.args(targetCell, Boolean.valueOf(flag), flagKey);
      Method setTarget = MemberLookup.method(8760963201371736889L, key);
      try {
        setTarget.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void resetFlag(long key) {
    try {
      Object[] resetArgs = MemberLookup.args(MemberLookup.field(6146929278355773734L, key).get(null), Boolean.valueOf(false), key ^ 0x4c16b395f83aL);
      Method reset = MemberLookup.method(6016090097814020561L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void updateRegistrations(@NotNull PluginHolder plugin, long keyStatus, boolean procAdd) {
    try {
      long readKey = keyStatus ^ 0x7a9fc1b108b7L;
      long storeKey = keyStatus ^ 0x79b1a79c64acL;
      Project2[] projects = FlagCell.projects();
      Object[] readArgs = MemberLookup.args(readKey, MemberLookup.field(-3515240197870934908L, keyStatus).get(null));
      Method readGroup = MemberLookup.method(-3508628586991941189L, keyStatus);
      Object group;
      try {
        group = readGroup.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet relevantEvents = new HashSet<>((Collection) group);
      if (projects == null) {
        if (procAdd) {
          Object[] addArgs = MemberLookup.args(plugin);
          Method add = MemberLookup.method(-3902166357763646956L, keyStatus);
          try {
            add.invoke(relevantEvents, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (keyStatus <= 0L) {
            return;
          }
        } else {
          Object[] removeArgs = MemberLookup.args(plugin);
          Method remove = MemberLookup.method(-3901389113416318701L, keyStatus);
          try {
            ((Boolean) remove.invoke(relevantEvents, removeArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] storeArgs = MemberLookup.args(MemberLookup.field(-3515240197870934908L, keyStatus).get(null), relevantEvents, storeKey);
      Method storeGroup = MemberLookup.method(-3464596637748642489L, keyStatus);
      try {
        storeGroup.invoke(this, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void notifyChanged(long event) {
    try {
      long lookupKey = event ^ 0x304cb6f26982L;
      long handleKey = event ^ 0x6815615876efL;
      int handleKeyHigh = (int) (handleKey >>> 48);
      int handleKeyMiddle = (int) (handleKey << 16 >>> 48);
      int handleKeyLow = (int) (handleKey << 32 >>> 32);
      Project2[] projects = FlagCell.projects();
      Object[] lookupArgs = MemberLookup.args(this, lookupKey);
      Method findTarget = MemberLookup.method(-446442440977473899L, event);
      Target target;
      try {
        target = (Target) findTarget.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handleArgs = projects;
      if (event >= 0L) {
        if (handleArgs == null && target == null) {
          return;
        }
        handleArgs = MemberLookup.args((char) handleKeyHigh, (short) handleKeyMiddle, handleKeyLow);
      }
      Method handle = MemberLookup.method(-446533628620557232L, event);
      try {
        handle.invoke(target, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes one of the protected strings on first use and caches it.
  private static String lookupString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffc376) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 82; break;
        case 1: shift = 87; break;
        case 2: shift = 231; break;
        case 3: shift = 211; break;
        case 4: shift = 238; break;
        case 5: shift = 166; break;
        case 6: shift = 6; break;
        case 7: shift = 53; break;
        case 8: shift = 69; break;
        case 9: shift = 216; break;
        case 10: shift = 80; break;
        case 11: shift = 27; break;
        case 12: shift = 55; break;
        case 13: shift = 89; break;
        case 14: shift = 131; break;
        case 15: shift = 104; break;
        case 16: shift = 130; break;
        case 17: shift = 200; break;
        case 18: shift = 113; break;
        case 19: shift = 145; break;
        case 20: shift = 195; break;
        case 21: shift = 72; break;
        case 22: shift = 154; break;
        case 23: shift = 64; break;
        case 24: shift = 235; break;
        case 25: shift = 220; break;
        case 26: shift = 135; break;
        case 27: shift = 88; break;
        case 28: shift = 21; break;
        case 29: shift = 120; break;
        case 30: shift = 173; break;
        case 31: shift = 234; break;
        case 32: shift = 172; break;
        case 33: shift = 202; break;
        case 34: shift = 106; break;
        case 35: shift = 246; break;
        case 36: shift = 65; break;
        case 37: shift = 241; break;
        case 38: shift = 47; break;
        case 39: shift = 119; break;
        case 40: shift = 34; break;
        case 41: shift = 188; break;
        case 42: shift = 170; break;
        case 43: shift = 171; break;
        case 44: shift = 3; break;
        case 45: shift = 39; break;
        case 46: shift = 191; break;
        case 47: shift = 149; break;
        case 48: shift = 81; break;
        case 49: shift = 213; break;
        case 50: shift = 254; break;
        case 51: shift = 56; break;
        case 52: shift = 97; break;
        case 53: shift = 105; break;
        case 54: shift = 228; break;
        case 55: shift = 73; break;
        case 56: shift = 36; break;
        case 57: shift = 179; break;
        case 58: shift = 164; break;
        case 59: shift = 109; break;
        case 60: shift = 199; break;
        case 61: shift = 161; break;
        case 62: shift = 10; break;
        case 63: shift = 114; break;
        case 64: shift = 24; break;
        case 65: shift = 110; break;
        case 66: shift = 136; break;
        case 67: shift = 26; break;
        case 68: shift = 160; break;
        case 69: shift = 219; break;
        case 70: shift = 169; break;
        case 71: shift = 25; break;
        case 72: shift = 99; break;
        case 73: shift = 19; break;
        case 74: shift = 146; break;
        case 75: shift = 141; break;
        case 76: shift = 28; break;
        case 77: shift = 208; break;
        case 78: shift = 127; break;
        case 79: shift = 11; break;
        case 80: shift = 115; break;
        case 81: shift = 48; break;
        case 82: shift = 62; break;
        case 83: shift = 49; break;
        case 84: shift = 57; break;
        case 85: shift = 252; break;
        case 86: shift = 68; break;
        case 87: shift = 185; break;
        case 88: shift = 79; break;
        case 89: shift = 240; break;
        case 90: shift = 41; break;
        case 91: shift = 251; break;
        case 92: shift = 243; break;
        case 93: shift = 116; break;
        case 94: shift = 78; break;
        case 95: shift = 201; break;
        case 96: shift = 225; break;
        case 97: shift = 111; break;
        case 98: shift = 139; break;
        case 99: shift = 8; break;
        case 100: shift = 165; break;
        case 101: shift = 153; break;
        case 102: shift = 250; break;
        case 103: shift = 205; break;
        case 104: shift = 2; break;
        case 105: shift = 121; break;
        case 106: shift = 207; break;
        case 107: shift = 242; break;
        case 108: shift = 138; break;
        case 109: shift = 182; break;
        case 110: shift = 144; break;
        case 111: shift = 59; break;
        case 112: shift = 222; break;
        case 113: shift = 128; break;
        case 114: shift = 74; break;
        case 115: shift = 50; break;
        case 116: shift = 31; break;
        case 117: shift = 38; break;
        case 118: shift = 117; break;
        case 119: shift = 203; break;
        case 120: shift = 134; break;
        case 121: shift = 103; break;
        case 122: shift = 71; break;
        case 123: shift = 175; break;
        case 124: shift = 186; break;
        case 125: shift = 77; break;
        case 126: shift = 16; break;
        case 127: shift = 98; break;
        case 128: shift = 232; break;
        case 129: shift = 125; break;
        case 130: shift = 155; break;
        case 131: shift = 181; break;
        case 132: shift = 221; break;
        case 133: shift = 167; break;
        case 134: shift = 7; break;
        case 135: shift = 93; break;
        case 136: shift = 248; break;
        case 137: shift = 192; break;
        case 138: shift = 157; break;
        case 139: shift = 176; break;
        case 140: shift = 158; break;
        case 141: shift = 33; break;
        case 142: shift = 107; break;
        case 143: shift = 233; break;
        case 144: shift = 102; break;
        case 145: shift = 224; break;
        case 146: shift = 133; break;
        case 147: shift = 20; break;
        case 148: shift = 91; break;
        case 149: shift = 61; break;
        case 150: shift = 132; break;
        case 151: shift = 75; break;
        case 152: shift = 13; break;
        case 153: shift = 45; break;
        case 154: shift = 162; break;
        case 155: shift = 83; break;
        case 156: shift = 140; break;
        case 157: shift = 42; break;
        case 158: shift = 94; break;
        case 159: shift = 70; break;
        case 160: shift = 168; break;
        case 161: shift = 0; break;
        case 162: shift = 148; break;
        case 163: shift = 143; break;
        case 164: shift = 18; break;
        case 165: shift = 129; break;
        case 166: shift = 54; break;
        case 167: shift = 214; break;
        case 168: shift = 32; break;
        case 169: shift = 209; break;
        case 170: shift = 58; break;
        case 171: shift = 151; break;
        case 172: shift = 147; break;
        case 173: shift = 60; break;
        case 174: shift = 178; break;
        case 175: shift = 122; break;
        case 176: shift = 14; break;
        case 177: shift = 152; break;
        case 178: shift = 159; break;
        case 179: shift = 95; break;
        case 180: shift = 90; break;
        case 181: shift = 137; break;
        case 182: shift = 100; break;
        case 183: shift = 174; break;
        case 184: shift = 23; break;
        case 185: shift = 37; break;
        case 186: shift = 229; break;
        case 187: shift = 197; break;
        case 188: shift = 112; break;
        case 189: shift = 124; break;
        case 190: shift = 29; break;
        case 191: shift = 17; break;
        case 192: shift = 44; break;
        case 193: shift = 190; break;
        case 194: shift = 86; break;
        case 195: shift = 215; break;
        case 196: shift = 180; break;
        case 197: shift = 249; break;
        case 198: shift = 189; break;
        case 199: shift = 67; break;
        case 200: shift = 76; break;
        case 201: shift = 52; break;
        case 202: shift = 51; break;
        case 203: shift = 237; break;
        case 204: shift = 206; break;
        case 205: shift = 118; break;
        case 206: shift = 253; break;
        case 207: shift = 66; break;
        case 208: shift = 198; break;
        case 209: shift = 35; break;
        case 210: shift = 43; break;
        case 211: shift = 163; break;
        case 212: shift = 183; break;
        case 213: shift = 230; break;
        case 214: shift = 244; break;
        case 215: shift = 227; break;
        case 216: shift = 30; break;
        case 217: shift = 126; break;
        case 218: shift = 204; break;
        case 219: shift = 40; break;
        case 220: shift = 101; break;
        case 221: shift = 236; break;
        case 222: shift = 4; break;
        case 223: shift = 196; break;
        case 224: shift = 184; break;
        case 225: shift = 255; break;
        case 226: shift = 223; break;
        case 227: shift = 177; break;
        case 228: shift = 85; break;
        case 229: shift = 187; break;
        case 230: shift = 1; break;
        case 231: shift = 247; break;
        case 232: shift = 123; break;
        case 233: shift = 156; break;
        case 234: shift = 217; break;
        case 235: shift = 46; break;
        case 236: shift = 108; break;
        case 237: shift = 150; break;
        case 238: shift = 218; break;
        case 239: shift = 63; break;
        case 240: shift = 92; break;
        case 241: shift = 96; break;
        case 242: shift = 194; break;
        case 243: shift = 239; break;
        case 244: shift = 210; break;
        case 245: shift = 226; break;
        case 246: shift = 84; break;
        case 247: shift = 193; break;
        case 248: shift = 142; break;
        case 249: shift = 12; break;
        case 250: shift = 245; break;
        case 251: shift = 212; break;
        case 252: shift = 9; break;
        case 253: shift = 22; break;
        case 254: shift = 15; break;
        default: shift = 5; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
