package com.intellij.ide.feature.dialogs.runner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.feature.AiTermsSettings;
import com.intellij.ide.feature.ApplicationHandle;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.consent.ConnectorFactory;
import com.intellij.ide.feature.consent.ConsentStatus;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ApplicationContext;
import com.intellij.ide.feature.dialogs.DisplayItem;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EmptyBox extends AbstractTermsPresenter implements Sequenced {

  private static final @NotNull Argument<@NotNull Boolean> visibleFlag;
  private static final @NotNull Argument<@NotNull Boolean> enabledFlag;
  private @Nullable EditorHost listener;
  private static final String[] ENCODED;
  private static final String[] DECODED;

  // Builds the encrypted string table from two length-prefixed blobs.
  static {
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char chunkLength = '\u0019';
    int position = -1;
    int key = 90;
    boolean lastBlob = false;
    while (true) {
      char[] chars = blob.substring(++position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 16; break;
          case 1: mask = 101; break;
          case 2: mask = 106; break;
          case 3: mask = 90; break;
          case 4: mask = 42; break;
          case 5: mask = 1; break;
          default: mask = 61; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
      } else if (!lastBlob) {
        blob = "";
        blobLength = ""
          .length();
        chunkLength = '\u0006';
        position = -1;
        key = 6;
        lastBlob = true;
      } else {
        break;
      }
    }
    ENCODED = strings;
    DECODED = new String[11];
    visibleFlag = new Argument<>();
    enabledFlag = new Argument<>();
  }

  EmptyBox(
    @NotNull ApplicationHandle applicationHandle,
    @NotNull AiTermsSettings aiTermsSettings,
    @NotNull ApplicationContext applicationContext,
    @NotNull ConnectorFactory connectorFactory,
    char keyHigh,
    char keyMid,
    int keyLow,
    @NotNull ActionContext actionContext
  ) {
    super(applicationHandle, aiTermsSettings, applicationContext, connectorFactory,
          ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x74aa318920d5L, actionContext);
    long seed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    try {
      Object[] initArgs = ReflectionHelper.args(seed ^ 0xaa52a0c6880L);
      ReflectionHelper.method(4099437094494556651L, seed).invoke(this, initArgs);
    } catch (InvocationTargetException ex) {
      throw sneakyThrow(ex.getTargetException());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void initUi(long seed) {
    try {
      long flagKey = seed ^ 0x60974ed7260aL;
      int flagKeyHigh = (int) (flagKey >>> 48);
      int flagKeyMid = (int) (flagKey << 16 >>> 48);
      int flagKeyLow = (int) (flagKey << 32 >>> 32);
      long itemsKey = seed ^ 0x420fc0488c43L;
      long messageKey = seed ^ 0x226f0bd45a81L;
      long linkKey = seed ^ 0x7d4ca44ecea3L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMid = (int) (linkKey << 16 >>> 48);
      int linkKeyLow = (int) (linkKey << 32 >>> 32);
      long emptyCheckKey = seed ^ 0x749f9f662160L;
      long statusCheckKey = seed ^ 0x40ebecdcc705L;
      long controllerKey = seed ^ 0xe1d95a96bcfL;
      long pairKey = seed ^ 0x45e7da7ef8bcL;

      Object[] firstArgs = ReflectionHelper.args((char) flagKeyHigh, ReflectionHelper.field(6235310390143778990L, seed).get(null),
                                                 Boolean.valueOf(false), (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(6221660089183269407L, seed).invoke(this, firstArgs);

      Object[] secondArgs = ReflectionHelper.args((char) flagKeyHigh, ReflectionHelper.field(5793411880574436598L, seed).get(null),
                                                  Boolean.valueOf(false), (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(6221660089183269407L, seed).invoke(this, secondArgs);

      Object[] thirdArgs = ReflectionHelper.args((char) flagKeyHigh, ReflectionHelper.field(5793374278634279868L, seed).get(null),
                                                 Boolean.valueOf(false), (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(6221660089183269407L, seed).invoke(this, thirdArgs);

      Object fourthFlag = ReflectionHelper.field(6236141735075149267L, seed).get(null);
      Object[] noArgs = ReflectionHelper.noArgs();
      Object fourthValue = ReflectionHelper.method(6183757757244422332L, seed).invoke(null, noArgs);
      Object[] fourthArgs = ReflectionHelper.args((char) flagKeyHigh, fourthFlag, fourthValue, (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(6221660089183269407L, seed).invoke(this, fourthArgs);

      Object itemSource = ReflectionHelper.field(6257586952739333519L, seed).get(this);
      Object[] itemArgs = ReflectionHelper.args(itemsKey);
      Object items = ReflectionHelper.method(6313436325570821958L, seed).invoke(itemSource, itemArgs);
      Object[] streamArgs = ReflectionHelper.args(items);
      Object itemStream = ReflectionHelper.method(6267009561538594293L, seed).invoke(null, streamArgs);
      Object[] mapArgs = ReflectionHelper.args((Function<DisplayItem, String>) DisplayItem::getText);
      Object texts = ReflectionHelper.method(6266926529645473226L, seed).invoke(itemStream, mapArgs);
      Object[] joinArgs = ReflectionHelper.args("");
      String joinedText = (String) ReflectionHelper.method(6249732451512983657L, seed).invoke(texts, joinArgs);

      Object linkFlag = ReflectionHelper.field(6235749919006288158L, seed).get(null);
      Object[] messageArgs = ReflectionHelper.args(messageKey, decode(128448600 + (char) -24765, 128448600 + (char) -25110, (int) seed),
                                                   new Object[0]);
      String linkText = (String) ReflectionHelper.method(6190036759120082223L, seed).invoke(null, messageArgs);
      Object[] linkArgs = ReflectionHelper.args((char) flagKeyHigh, linkFlag,
                                                new LinkItem(linkText, (char) linkKeyHigh, (char) linkKeyMid, linkKeyLow,
                                                             AllIcons.Ide.External_link_arrow, joinedText),
                                                (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(6221660089183269407L, seed).invoke(this, linkArgs);

      Object optionFlag = ReflectionHelper.field(6235937942793203402L, seed).get(null);
      Object[] optionArgs = ReflectionHelper.args(ReflectionHelper.field(6297269919968240990L, seed).get(null),
                                                  ReflectionHelper.field(6297185467443216681L, seed).get(null),
                                                  ReflectionHelper.field(6297405864190636310L, seed).get(null),
                                                  ReflectionHelper.field(6297363648773040808L, seed).get(null));
      Object options = ReflectionHelper.method(6318193744014432419L, seed).invoke(null, optionArgs);
      Object[] setOptionArgs = ReflectionHelper.args((char) flagKeyHigh, optionFlag, options, (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(6221660089183269407L, seed).invoke(this, setOptionArgs);

      Object[] emptyCheckArgs = ReflectionHelper.args(
        ReflectionHelper.field(6235241101086630056L, seed).get(null),
        ReflectionHelper.field(6236141735075149267L, seed).get(null),
        emptyCheckKey,
        (Function<Set, Boolean>) set -> {
          try {
            long key = 50528302566096L;
            int flag = Argument.modeFlag();
            Object[] setNoArgs = ReflectionHelper.noArgs();
            boolean result = (Boolean) ReflectionHelper.method(-8422764577614951415L, key).invoke(set, setNoArgs);
            if (flag == 0) {
              result = !result;
            }
            return result;
          } catch (InvocationTargetException ex) {
            throw sneakyThrow(ex.getTargetException());
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      ReflectionHelper.method(6247643668741447766L, seed).invoke(this, emptyCheckArgs);

      Object[] statusCheckArgs = ReflectionHelper.args(
        ReflectionHelper.field(6235310390143778990L, seed).get(null),
        statusCheckKey,
        ReflectionHelper.field(6242023005686964775L, seed).get(null),
        ReflectionHelper.field(6236141735075149267L, seed).get(null),
        (BiFunction<StatusSource, Set, Boolean>) (source, set) -> {
          try {
            long key = 52229983881458L;
            long checkKey = key ^ 0xa08eb0bf26aL;
            long statusKey = key ^ 0x2a5978649a3L;
            int flag = Argument.stateFlag();
            Object status = source;
            if (flag != 0) {
              if (status == null) {
                return false;
              }
              Object[] checkArgs = ReflectionHelper.args(checkKey);
              if ((Boolean) ReflectionHelper.method(-3871946801317981076L, key).invoke(status, checkArgs)) {
                return false;
              }
              Object[] statusArgs = ReflectionHelper.args(statusKey);
              status = ReflectionHelper.method(-3871312499146451695L, key).invoke(source, statusArgs);
            }
            if (status != (ConsentStatus) ReflectionHelper.field(-3858135874203032989L, key).get(null)) {
              return false;
            }
            Object[] setNoArgs = ReflectionHelper.noArgs();
            boolean result = (Boolean) ReflectionHelper.method(-3945621346752344533L, key).invoke(set, setNoArgs);
            if (flag == 0) {
              return result;
            }
            return !result;
          } catch (InvocationTargetException ex) {
            throw sneakyThrow(ex.getTargetException());
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      ReflectionHelper.method(6249314576746483439L, seed).invoke(this, statusCheckArgs);

      Object[] controllerArgs = ReflectionHelper.args(
        ReflectionHelper.field(6245978873020337823L, seed).get(null),
        controllerKey,
        (Consumer<HostController>) controller -> {
          try {
            long key = 17519987711911L;
            long listenerKey = key ^ 0x6f315d5ae00aL;
            int flag = Argument.stateFlag();
            HostController target = controller;
            if (flag != 0 && target == null) {
              return;
            }
            Object[] listenArgs = ReflectionHelper.args(
              ReflectionHelper.field(-2494618156549382212L, key).get(null),
              listenerKey,
              (Consumer<EditorHost>) host -> {
                try {
                  long hostKey = 45161574813594L;
                  long sequencedKey = hostKey ^ 0x7e723a906e8dL;
                  long otherKey = hostKey ^ 0x2a130c06df51L;
                  int hostFlag = Argument.modeFlag();
                  if (hostFlag == 0 && host instanceof Sequenced) {
                    Object[] sequencedArgs = ReflectionHelper.args(sequencedKey);
                    ReflectionHelper.method(-3774970016464289892L, hostKey).invoke(this, sequencedArgs);
                  } else {
                    Object[] otherArgs = ReflectionHelper.args(otherKey);
                    ReflectionHelper.method(-3774866428474206536L, hostKey).invoke(this, otherArgs);
                  }
                  ReflectionHelper.field(-3774374991195354897L, hostKey).set(this, host);
                } catch (InvocationTargetException ex) {
                  throw sneakyThrow(ex.getTargetException());
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
            ReflectionHelper.method(-2518463901484933585L, key).invoke(target, listenArgs);
          } catch (InvocationTargetException ex) {
            throw sneakyThrow(ex.getTargetException());
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      ReflectionHelper.method(6262728201525755349L, seed).invoke(this, controllerArgs);

      Object[] pairArgs = ReflectionHelper.args(
        ReflectionHelper.field(6235310390143778990L, seed).get(null),
        ReflectionHelper.field(5793411880574436598L, seed).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long key = 62618249041713L;
            long readKey = key ^ 0xc1a1ea1dd19L;
            int readKeyHigh = (int) (readKey >>> 48);
            int readKeyMid = (int) (readKey << 16 >>> 48);
            int readKeyLow = (int) (readKey << 32 >>> 32);
            long applyKey = key ^ 0x5ab3373d4452L;
            int flag = Argument.stateFlag();
            boolean value = (Boolean) pair.getFirst();
            if (flag != 0) {
              if (!value) {
                return;
              }
              value = (Boolean) pair.getSecond();
              if (!value) {
                return;
              }
              Object[] readArgs = ReflectionHelper.args((char) readKeyHigh, ReflectionHelper.field(-7839248496924602129L, key).get(null),
                                                        (char) readKeyMid, readKeyLow);
              value = (Boolean) ReflectionHelper.method(-7664015746234445108L, key).invoke(this, readArgs);
            }
            if (!value) {
              return;
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey);
            ReflectionHelper.method(-7839471439509181919L, key).invoke(this, applyArgs);
          } catch (InvocationTargetException ex) {
            throw sneakyThrow(ex.getTargetException());
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        },
        pairKey);
      ReflectionHelper.method(6251255776285832094L, seed).invoke(this, pairArgs);
    } catch (InvocationTargetException ex) {
      throw sneakyThrow(ex.getTargetException());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateFlags(long seed) {
    try {
      long flagKey = seed ^ 0x5934738fd37fL;
      int flagKeyHigh = (int) (flagKey >>> 48);
      int flagKeyMid = (int) (flagKey << 16 >>> 48);
      int flagKeyLow = (int) (flagKey << 32 >>> 32);
      long readKey = seed ^ 0x6389a9d3eb3fL;
      int readKeyHigh = (int) (readKey >>> 48);
      int readKeyMid = (int) (readKey << 16 >>> 48);
      int readKeyLow = (int) (readKey << 32 >>> 32);
      long statusKey = seed ^ 0x7a45ef2b2046L;
      int flag = Argument.stateFlag();
      boolean defaultHost = ReflectionHelper.field(-6551673666059458974L, seed).get(this) instanceof DefaultHost;
      Argument argument = (Argument) ReflectionHelper.field(-6551881397731498295L, seed).get(null);
      if (flag != 0) {
        Object[] enableArgs = ReflectionHelper.args((char) flagKeyHigh, argument, true, (char) flagKeyMid, flagKeyLow);
        ReflectionHelper.method(-6691505445612910742L, seed).invoke(this, enableArgs);
        if (!defaultHost) {
          Object hostFlag = ReflectionHelper.field(-6629861063942963034L, seed).get(null);
          Object[] noArgs = ReflectionHelper.noArgs();
          Object hostValue = ReflectionHelper.method(-6871323933002019383L, seed).invoke(null, noArgs);
          Object[] hostArgs = ReflectionHelper.args((char) flagKeyHigh, hostFlag, hostValue, (char) flagKeyMid, flagKeyLow);
          ReflectionHelper.method(-6691505445612910742L, seed).invoke(this, hostArgs);
        }
        argument = (Argument) ReflectionHelper.field(-6641358674297006254L, seed).get(null);
      }
      Object[] readArgs = ReflectionHelper.args((char) readKeyHigh, argument, (char) readKeyMid, readKeyLow);
      StatusSource state = (StatusSource) ReflectionHelper.method(-6663746508027845398L, seed).invoke(this, readArgs);

      // The status is only resolved through the source when the key and flag allow it.
      boolean resolve = seed >= 0L && flag != 0;
      Object status = state;
      boolean matches = false;
      if (!resolve || status != null) {
        if (resolve) {
          Object[] statusArgs = ReflectionHelper.args(statusKey);
          status = ReflectionHelper.method(-6655426159713059596L, seed).invoke(state, statusArgs);
        }
        matches = status == (ConsentStatus) ReflectionHelper.field(-6660721330658047098L, seed).get(null);
      }

      Argument target = (Argument) ReflectionHelper.field(-6551773417409728125L, seed).get(null);
      boolean value = matches;
      if (flag != 0) {
        value = !value;
      }
      Object[] setArgs = ReflectionHelper.args((char) flagKeyHigh, target, Boolean.valueOf(value), (char) flagKeyMid, flagKeyLow);
      ReflectionHelper.method(-6691505445612910742L, seed).invoke(this, setArgs);
    } catch (InvocationTargetException ex) {
      throw sneakyThrow(ex.getTargetException());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void initDefaults(long seed) {
    try {
      long flagKey = seed ^ 0xd55451962a3L;
      Object[] resetArgs = ReflectionHelper.args((char) (int) (flagKey >>> 48), ReflectionHelper.field(1499521603861468949L, seed).get(null),
                                                 Boolean.valueOf(false), (char) (int) (flagKey << 16 >>> 48), (int) (flagKey << 32 >>> 32));
      ReflectionHelper.method(1368719495579842230L, seed).invoke(this, resetArgs);
    } catch (InvocationTargetException ex) {
      throw sneakyThrow(ex.getTargetException());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void updateSet(@NotNull Token token, long seed, boolean include) {
    try {
      long readKey = seed ^ 0x77a836fd6bf1L;
      int readKeyHigh = (int) (readKey >>> 48);
      int readKeyMid = (int) (readKey << 16 >>> 48);
      int readKeyLow = (int) (readKey << 32 >>> 32);
      long writeKey = seed ^ 0x4d15eca153b1L;
      int writeKeyHigh = (int) (writeKey >>> 48);
      int writeKeyMid = (int) (writeKey << 16 >>> 48);
      int writeKeyLow = (int) (writeKey << 32 >>> 32);
      int flag = Argument.stateFlag();

      Object[] readArgs = ReflectionHelper.args((char) readKeyHigh, ReflectionHelper.field(2535548978705072232L, seed).get(null),
                                                (char) readKeyMid, readKeyLow);
      Object current = ReflectionHelper.method(2543278125659104292L, seed).invoke(this, readArgs);
      HashSet set = new HashSet<>((Collection) current);
      if (flag != 0) {
        if (include) {
          Object[] addArgs = ReflectionHelper.args(token);
          ReflectionHelper.method(2728192453389884930L, seed).invoke(set, addArgs);
          if (seed < 0L) {
            return;
          }
        } else {
          Object[] removeArgs = ReflectionHelper.args(token);
          ((Boolean) ReflectionHelper.method(2728058114517572962L, seed).invoke(set, removeArgs)).booleanValue();
        }
      }
      Object[] writeArgs = ReflectionHelper.args((char) writeKeyHigh, ReflectionHelper.field(2535548978705072232L, seed).get(null), set,
                                                 (char) writeKeyMid, writeKeyLow);
      ReflectionHelper.method(2588702689999718308L, seed).invoke(this, writeArgs);
    } catch (InvocationTargetException ex) {
      throw sneakyThrow(ex.getTargetException());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void reset(long seed) {
    try {
      long lookupKey = seed ^ 0x36261cbee37bL;
      long resetKey = seed ^ 0x1c4b52f1d9d9L;
      int flag = Argument.stateFlag();
      Object[] lookupArgs = ReflectionHelper.args(this, lookupKey);
      HostController controller = (HostController) ReflectionHelper.method(-2925469288762415852L, seed).invoke(null, lookupArgs);
      if (seed <= 0L) {
        return;
      }
      if (flag != 0 && controller == null) {
        return;
      }
      Object[] resetArgs = ReflectionHelper.args(resetKey);
      ReflectionHelper.method(-2925796762175293890L, seed).invoke(controller, resetArgs);
    } catch (InvocationTargetException ex) {
      throw sneakyThrow(ex.getTargetException());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String decode(int seedA, int seedB, int seedC) {
    int index = (seedA ^ seedC ^ 0xffffc3f9) & 0xffff;
    if (DECODED[index] == null) {
      char[] c = ENCODED[index].toCharArray();
      int base;
      switch (c[0] & 0xff) {
        case 0: base = 160; break;
        case 1: base = 163; break;
        case 2: base = 227; break;
        case 3: base = 183; break;
        case 4: base = 154; break;
        case 5: base = 202; break;
        case 6: base = 133; break;
        case 7: base = 177; break;
        case 8: base = 110; break;
        case 9: base = 22; break;
        case 10: base = 239; break;
        case 11: base = 169; break;
        case 12: base = 250; break;
        case 13: base = 68; break;
        case 14: base = 4; break;
        case 15: base = 57; break;
        case 16: base = 6; break;
        case 17: base = 8; break;
        case 18: base = 126; break;
        case 19: base = 237; break;
        case 20: base = 122; break;
        case 21: base = 94; break;
        case 22: base = 95; break;
        case 23: base = 240; break;
        case 24: base = 125; break;
        case 25: base = 166; break;
        case 26: base = 67; break;
        case 27: base = 182; break;
        case 28: base = 13; break;
        case 29: base = 180; break;
        case 30: base = 233; break;
        case 31: base = 134; break;
        case 32: base = 83; break;
        case 33: base = 109; break;
        case 34: base = 152; break;
        case 35: base = 211; break;
        case 36: base = 197; break;
        case 37: base = 121; break;
        case 38: base = 128; break;
        case 39: base = 213; break;
        case 40: base = 113; break;
        case 41: base = 24; break;
        case 42: base = 254; break;
        case 43: base = 131; break;
        case 44: base = 172; break;
        case 45: base = 203; break;
        case 46: base = 93; break;
        case 47: base = 42; break;
        case 48: base = 153; break;
        case 49: base = 149; break;
        case 50: base = 219; break;
        case 51: base = 247; break;
        case 52: base = 215; break;
        case 53: base = 111; break;
        case 54: base = 147; break;
        case 55: base = 218; break;
        case 56: base = 41; break;
        case 57: base = 56; break;
        case 58: base = 108; break;
        case 59: base = 64; break;
        case 60: base = 15; break;
        case 61: base = 87; break;
        case 62: base = 150; break;
        case 63: base = 199; break;
        case 64: base = 174; break;
        case 65: base = 112; break;
        case 66: base = 40; break;
        case 67: base = 104; break;
        case 68: base = 252; break;
        case 69: base = 204; break;
        case 70: base = 179; break;
        case 71: base = 175; break;
        case 72: base = 66; break;
        case 73: base = 37; break;
        case 74: base = 116; break;
        case 75: base = 5; break;
        case 76: base = 228; break;
        case 77: base = 96; break;
        case 78: base = 201; break;
        case 79: base = 59; break;
        case 80: base = 195; break;
        case 81: base = 117; break;
        case 82: base = 244; break;
        case 83: base = 10; break;
        case 84: base = 78; break;
        case 85: base = 223; break;
        case 86: base = 31; break;
        case 87: base = 98; break;
        case 88: base = 127; break;
        case 89: base = 168; break;
        case 90: base = 114; break;
        case 91: base = 29; break;
        case 92: base = 138; break;
        case 93: base = 34; break;
        case 94: base = 164; break;
        case 95: base = 130; break;
        case 96: base = 86; break;
        case 97: base = 251; break;
        case 98: base = 185; break;
        case 99: base = 80; break;
        case 100: base = 54; break;
        case 101: base = 136; break;
        case 102: base = 165; break;
        case 103: base = 158; break;
        case 104: base = 35; break;
        case 105: base = 90; break;
        case 106: base = 3; break;
        case 107: base = 220; break;
        case 108: base = 9; break;
        case 109: base = 39; break;
        case 110: base = 143; break;
        case 111: base = 72; break;
        case 112: base = 190; break;
        case 113: base = 170; break;
        case 114: base = 32; break;
        case 115: base = 226; break;
        case 116: base = 92; break;
        case 117: base = 2; break;
        case 118: base = 33; break;
        case 119: base = 235; break;
        case 120: base = 21; break;
        case 121: base = 173; break;
        case 122: base = 248; break;
        case 123: base = 23; break;
        case 124: base = 106; break;
        case 125: base = 120; break;
        case 126: base = 71; break;
        case 127: base = 208; break;
        case 128: base = 19; break;
        case 129: base = 124; break;
        case 130: base = 75; break;
        case 131: base = 196; break;
        case 132: base = 246; break;
        case 133: base = 232; break;
        case 134: base = 191; break;
        case 135: base = 129; break;
        case 136: base = 76; break;
        case 137: base = 212; break;
        case 138: base = 161; break;
        case 139: base = 176; break;
        case 140: base = 61; break;
        case 141: base = 234; break;
        case 142: base = 189; break;
        case 143: base = 12; break;
        case 144: base = 231; break;
        case 145: base = 89; break;
        case 146: base = 25; break;
        case 147: base = 216; break;
        case 148: base = 155; break;
        case 149: base = 162; break;
        case 150: base = 107; break;
        case 151: base = 214; break;
        case 152: base = 224; break;
        case 153: base = 97; break;
        case 154: base = 238; break;
        case 155: base = 47; break;
        case 156: base = 225; break;
        case 157: base = 81; break;
        case 158: base = 243; break;
        case 159: base = 48; break;
        case 160: base = 17; break;
        case 161: base = 156; break;
        case 162: base = 245; break;
        case 163: base = 55; break;
        case 164: base = 139; break;
        case 165: base = 36; break;
        case 166: base = 222; break;
        case 167: base = 51; break;
        case 168: base = 11; break;
        case 169: base = 178; break;
        case 170: base = 217; break;
        case 171: base = 209; break;
        case 172: base = 157; break;
        case 173: base = 200; break;
        case 174: base = 193; break;
        case 175: base = 53; break;
        case 176: base = 192; break;
        case 177: base = 221; break;
        case 178: base = 26; break;
        case 179: base = 148; break;
        case 180: base = 115; break;
        case 181: base = 0; break;
        case 182: base = 144; break;
        case 183: base = 181; break;
        case 184: base = 151; break;
        case 185: base = 74; break;
        case 186: base = 52; break;
        case 187: base = 50; break;
        case 188: base = 58; break;
        case 189: base = 206; break;
        case 190: base = 141; break;
        case 191: base = 43; break;
        case 192: base = 82; break;
        case 193: base = 253; break;
        case 194: base = 27; break;
        case 195: base = 249; break;
        case 196: base = 7; break;
        case 197: base = 84; break;
        case 198: base = 70; break;
        case 199: base = 1; break;
        case 200: base = 123; break;
        case 201: base = 79; break;
        case 202: base = 105; break;
        case 203: base = 140; break;
        case 204: base = 16; break;
        case 205: base = 186; break;
        case 206: base = 101; break;
        case 207: base = 46; break;
        case 208: base = 99; break;
        case 209: base = 100; break;
        case 210: base = 77; break;
        case 211: base = 44; break;
        case 212: base = 45; break;
        case 213: base = 18; break;
        case 214: base = 38; break;
        case 215: base = 62; break;
        case 216: base = 241; break;
        case 217: base = 60; break;
        case 218: base = 102; break;
        case 219: base = 146; break;
        case 220: base = 132; break;
        case 221: base = 85; break;
        case 222: base = 159; break;
        case 223: base = 28; break;
        case 224: base = 210; break;
        case 225: base = 229; break;
        case 226: base = 198; break;
        case 227: base = 63; break;
        case 228: base = 242; break;
        case 229: base = 91; break;
        case 230: base = 119; break;
        case 231: base = 65; break;
        case 232: base = 171; break;
        case 233: base = 184; break;
        case 234: base = 137; break;
        case 235: base = 103; break;
        case 236: base = 73; break;
        case 237: base = 236; break;
        case 238: base = 88; break;
        case 239: base = 194; break;
        case 240: base = 205; break;
        case 241: base = 20; break;
        case 242: base = 69; break;
        case 243: base = 118; break;
        case 244: base = 14; break;
        case 245: base = 187; break;
        case 246: base = 188; break;
        case 247: base = 135; break;
        case 248: base = 230; break;
        case 249: base = 145; break;
        case 250: base = 167; break;
        case 251: base = 30; break;
        case 252: base = 142; break;
        case 253: base = 255; break;
        case 254: base = 49; break;
        default: base = 207; break;
      }
      int mixed = seedB ^ seedC;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < c.length; i++) {
        if (i % 2 == 0) {
          c[i] = (char) (c[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ c[i]) & 0xff;
        } else {
          c[i] = (char) (c[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ c[i]) & 0xff;
        }
      }
      DECODED[index] = new String(c).intern();
    }
    return DECODED[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
