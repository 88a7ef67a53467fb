package com.intellij.ide.X.k.X;

import com.intellij.icons.AllIcons;
import com.intellij.ide.X.V.gw;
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

final class Xu extends i implements x {

  @NotNull
  private static final T<@NotNull Boolean> u;

  @NotNull
  private static final T<@NotNull Boolean> R;

  @Nullable
  private G N;

  private static final String[] a;

  private static final String[] b;

  // Decodes the string table and creates the two keys.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char chunkLength = '\u0019';
    int offset = -1;
    chunks:
    while (true) {
      int seed = 36;
      offset++;
      String chunk = blob.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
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
              int remaining = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[11];
                  u = new T<>();
                  R = new T<>();
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    continue chunks;
                  }
                  blob = "";
                  blobLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 43;
              offset++;
              chunk = blob.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int slot = position;
          while (true) {
            char[] slotBuffer = target;
            int slotIndex = slot;
            int seedCopy = xorSeed;
            char original = target[slot];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 37;
                break;
              case 1:
                salt = 86;
                break;
              case 2:
                salt = 50;
                break;
              case 3:
                salt = 27;
                break;
              case 4:
                salt = 116;
                break;
              case 5:
                salt = 67;
                break;
              default:
                salt = 86;
                break;
            }
            slotBuffer[slotIndex] = (char) (original ^ (seedCopy ^ salt));
            position++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            slot = mask;
          }
        }
      }
    }
  }

  Xu(@NotNull com.intellij.ide.X.T actionItem,
     @NotNull com.intellij.ide.X.H actionTarget,
     @NotNull com.intellij.ide.X.k.XJ actionProvider,
     @NotNull com.intellij.ide.X.X.M consentTarget,
     @NotNull long key,
     @NotNull com.intellij.ide.X.k.J context) {
    super(
      actionItem,
      actionTarget,
      actionProvider,
      (byte) ((key ^ 0x782b99719496L) >>> 56),
      consentTarget,
      (int) ((key ^ 0x782b99719496L) << 8 >>> 32),
      (int) ((key ^ 0x782b99719496L) << 40 >>> 40),
      context
    );
    long initKey = key ^ 0x4b6c23fa9c13L;
    int initKeyHigh = (int) (initKey >>> 56);
    int initKeyMid = (int) (initKey << 8 >>> 32);
    int initKeyLow = (int) (initKey << 40 >>> 40);
    try {
      Object[] initArgs = gw.a((byte) initKeyHigh, initKeyMid, initKeyLow);
      Method init = gw.d(5351144695091099314L, key);
      try {
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void O(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long valueKey = key ^ 0x32710e0e8dceL;
      long lookupKey = key ^ 0x768bc5654ee4L;
      long messageKey = key ^ 0x33208f107d08L;
      int messageKeyHigh = (int) (messageKey >>> 56);
      int messageKeyMid = (int) (messageKey << 8 >>> 32);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long linkKey = key ^ 0x65d29dc05581L;
      int linkKeyHigh = (int) (linkKey >>> 56);
      int linkKeyMid = (int) (linkKey << 8 >>> 32);
      int linkKeyLow = (int) (linkKey << 40 >>> 40);
      long enabledKey = key ^ 0x7d0db9307f47L;
      int enabledKeyHigh = (int) (enabledKey >>> 56);
      int enabledKeyMid = (int) (enabledKey << 8 >>> 32);
      int enabledKeyLow = (int) (enabledKey << 40 >>> 40);
      long stateKey = key ^ 0x14d8c966137cL;
      long listenerKey = key ^ 0x41cf663c5d56L;
      int listenerKeyHigh = (int) (listenerKey >>> 56);
      int listenerKeyMid = (int) (listenerKey << 8 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      long changeKey = key ^ 0x73e59d1290cbL;
      Object[] firstArgs = gw.a(gw.c(-3405825281439082505L, key).get(null), Boolean.valueOf(false), valueKey);
      Method setFirst = gw.d(-3430752322769057054L, key);
      try {
        setFirst.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = gw.a(gw.c(-3003304075092875765L, key).get(null), Boolean.valueOf(false), valueKey);
      Method setSecond = gw.d(-3430752322769057054L, key);
      try {
        setSecond.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = gw.a(gw.c(-3003242930377004320L, key).get(null), Boolean.valueOf(false), valueKey);
      Method setThird = gw.d(-3430752322769057054L, key);
      try {
        setThird.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object defaultKey = gw.c(-3404871153927071430L, key).get(null);
      Object[] defaultArgs = gw.d();
      Method createDefault = gw.d(-3178038620864257738L, key);
      Object defaultValue;
      try {
        defaultValue = createDefault.invoke(null, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = gw.a(defaultKey, defaultValue, valueKey);
      Method setFourth = gw.d(-3430752322769057054L, key);
      try {
        setFourth.invoke(this, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = gw.c(-3394858283879440481L, key).get(this);
      Object[] lookupArgs = gw.a(lookupKey);
      Method lookup = gw.d(-3338994416562141836L, key);
      Object lookedUp;
      try {
        lookedUp = lookup.invoke(holder, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = gw.a(lookedUp);
      Method wrap = gw.d(-3401175564532157379L, key);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = gw.a((Function<com.intellij.ide.X.k.O, String>) com.intellij.ide.X.k.O::X);
      Method map = gw.d(-3401098483397153557L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = gw.a("");
      Method orElse = gw.d(-3418269294466670457L, key);
      Object linkValue;
      try {
        linkValue = orElse.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String link = (String) linkValue;
      Object linkItemKey = gw.c(-3405371221697372211L, key).get(null);
      Object[] messageArgs = gw.a(a(553770750 - (char) -11446, 553770750 - 28580, (int) key), (byte) messageKeyHigh,
        messageKeyMid, messageKeyLow, new Object[0]);
      Method message = gw.d(-3183138431873707395L, key);
      String linkText;
      try {
        linkText = (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkItemArgs = gw.a(linkItemKey,
        new h((byte) linkKeyHigh, linkKeyMid, linkText, AllIcons.Ide.External_link_arrow, link, linkKeyLow), valueKey);
      Method setLinkItem = gw.d(-3430752322769057054L, key);
      try {
        setLinkItem.invoke(this, linkItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object groupKey = gw.c(-3405013434580192698L, key).get(null);
      Object[] groupArgs = gw.a(gw.c(-3364179082370047647L, key).get(null), gw.c(-3364111934109875809L, key).get(null),
        gw.c(-3364024451112991699L, key).get(null), gw.c(-3363938918962979117L, key).get(null));
      Method collect = gw.d(-3343128471948977780L, key);
      Object group;
      try {
        group = collect.invoke(null, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupValueArgs = gw.a(groupKey, group, valueKey);
      Method setGroup = gw.d(-3430752322769057054L, key);
      try {
        setGroup.invoke(this, groupValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = gw.a(gw.c(-3405775390105693888L, key).get(null), (byte) enabledKeyHigh, enabledKeyMid,
        gw.c(-3404871153927071430L, key).get(null), enabledKeyLow, (Function<Set, Boolean>) set -> {
          try {
            long enabledLambdaKey = 134076330430147L;
            String gate = T.X();
            boolean result;
            try {
              Object[] emptyArgs = gw.d();
              Method check = gw.d(5696807969771177706L, enabledLambdaKey);
              try {
                result = (Boolean) check.invoke(set, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (gate != null) {
                result = !result;
              }
            } catch (IllegalArgumentException e) {
              throw c(e);
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method bindEnabled = gw.d(-3422645704797315631L, key);
      try {
        bindEnabled.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = gw.a(gw.c(-3405825281439082505L, key).get(null), gw.c(-3416979164327136285L, key).get(null),
        gw.c(-3404871153927071430L, key).get(null), (BiFunction<N, Set, Boolean>) (node, set) -> {
          try {
            long stateLambdaKey = 5464881326622L;
            long checkKey = stateLambdaKey ^ 0x63182b52c718L;
            long kindKey = stateLambdaKey ^ 0x63133d7d61fcL;
            String gate = T.X();
            boolean result;
            done:
            {
              fail:
              {
                Object kind;
                try {
                  kind = node;
                  if (gate != null) {
                    if (kind == null) {
                      break fail;
                    }
                    kind = node;
                  }
                } catch (IllegalArgumentException e) {
                  throw c(e);
                }
                resolved:
                {
                  IllegalArgumentException failure;
                  try {
                    if (gate == null) {
                      break resolved;
                    }
                    Object[] checkArgs = gw.a(checkKey);
                    Method check = gw.d(7541312612696003183L, stateLambdaKey);
                    Object receiver = kind;
                    boolean checked;
                    try {
                      checked = (Boolean) check.invoke(receiver, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (checked) {
                      break fail;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw c(e);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw c(failure);
                    }
                  }
                  try {
                    Object[] kindArgs = gw.a(kindKey);
                    Method kindGetter = gw.d(7541940443925852413L, stateLambdaKey);
                    try {
                      kind = kindGetter.invoke(node, kindArgs);
                      break resolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw c(failure);
                }
                IllegalArgumentException failure;
                try {
                  if (kind != (com.intellij.ide.X.X.u) gw.c(7537107400354022473L, stateLambdaKey).get(null)) {
                    break fail;
                  }
                  Object[] emptyArgs = gw.d();
                  Method test = gw.d(7769375262626570807L, stateLambdaKey);
                  try {
                    result = (Boolean) test.invoke(set, emptyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (gate == null) {
                    break done;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw c(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw c(failure);
                  }
                }
                try {
                  if (result) {
                    break fail;
                  }
                  result = true;
                  break done;
                } catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw c(failure);
              }
              result = false;
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, stateKey);
      Method bindState = gw.d(-3418715853743697806L, key);
      try {
        bindState.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = gw.a((byte) listenerKeyHigh, listenerKeyMid, listenerKeyLow,
        gw.c(-3415342301502288691L, key).get(null), (Consumer<Xz>) source -> {
          try {
            long listenerLambdaKey = 17537121485735L;
            long registerKey = listenerLambdaKey ^ 0x5bf395270ca7L;
            int registerKeyHigh = (int) (registerKey >>> 56);
            int registerKeyMid = (int) (registerKey << 8 >>> 32);
            int registerKeyLow = (int) (registerKey << 40 >>> 40);
            String gate = T.X();
            Xz target;
            try {
              target = source;
              if (gate != null) {
                if (target == null) {
                  return;
                }
                target = source;
              }
            } catch (IllegalArgumentException e) {
              throw c(e);
            }
            Object[] registerArgs = gw.a((byte) registerKeyHigh, registerKeyMid, registerKeyLow,
              gw.c(-9123873417671149907L, listenerLambdaKey).get(null), (Consumer<G>) element -> {
                try {
                  long elementKey = 19892451715845L;
                  long refreshKey = elementKey ^ 0x334bf0c13fcbL;
                  long resetKey = elementKey ^ 0x10173bbfe359L;
                  int resetKeyHigh = (int) (resetKey >>> 56);
                  int resetKeyMid = (int) (resetKey << 8 >>> 32);
                  int resetKeyLow = (int) (resetKey << 40 >>> 40);
                  String elementGate = T.X();
                  assign:
                  {
                    IllegalArgumentException failure;
                    notListener:
                    {
                      refreshed:
                      {
                        IllegalArgumentException problem;
                        try {
                          if (elementGate == null) {
                            break refreshed;
                          }
                          if (!(element instanceof x)) {
                            break notListener;
                          }
                        } catch (IllegalArgumentException e) {
                          try {
                            throw c(e);
                          } catch (IllegalArgumentException rethrown) {
                            problem = rethrown;
                            throw c(problem);
                          }
                        }
                        try {
                          Object[] refreshArgs = gw.a(refreshKey);
                          Method refresh = gw.d(-5835652142341319927L, elementKey);
                          try {
                            refresh.invoke(this, refreshArgs);
                            break refreshed;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (IllegalArgumentException e) {
                          problem = e;
                        }
                        throw c(problem);
                      }
                      try {
                        if (elementGate != null) {
                          break assign;
                        }
                      } catch (IllegalArgumentException e) {
                        failure = e;
                        throw c(failure);
                      }
                    }
                    try {
                      Object[] resetArgs = gw.a((byte) resetKeyHigh, resetKeyMid, resetKeyLow);
                      Method reset = gw.d(-5835562277253270571L, elementKey);
                      try {
                        reset.invoke(this, resetArgs);
                        break assign;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException e) {
                      failure = e;
                    }
                    throw c(failure);
                  }
                  gw.c(-5836189197553337896L, elementKey).set(this, element);
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
            Method register = gw.d(-9147765081085355301L, listenerLambdaKey);
            Xz receiver = target;
            try {
              register.invoke(receiver, registerArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method addListener = gw.d(-3396307795611681014L, key);
      try {
        addListener.invoke(this, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] changeArgs = gw.a(gw.c(-3405825281439082505L, key).get(null), gw.c(-3003304075092875765L, key).get(null),
        changeKey, (Consumer<Pair>) pair -> {
          try {
            long changeLambdaKey = 63842177463955L;
            long permissionKey = changeLambdaKey ^ 0x5288b411d74L;
            int permissionKeyHigh = (int) (permissionKey >>> 56);
            int permissionKeyMid = (int) (permissionKey << 8 >>> 32);
            int permissionKeyLow = (int) (permissionKey << 40 >>> 40);
            long applyKey = changeLambdaKey ^ 0x3ad39406ea8cL;
            String gate = T.X();
            boolean enabled;
            read:
            {
              IllegalArgumentException failure;
              try {
                enabled = (Boolean) pair.getFirst();
                if (gate == null) {
                  break read;
                }
                if (!enabled) {
                  return;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw c(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw c(failure);
                }
              }
              try {
                enabled = (Boolean) pair.getSecond();
                break read;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw c(failure);
            }
            Xu owner;
            resolved:
            {
              checked:
              {
                IllegalArgumentException failure;
                IllegalArgumentException problem;
                failed:
                {
                  try {
                    if (gate == null) {
                      break checked;
                    }
                    if (!enabled) {
                      return;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw c(e);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      break failed;
                    }
                  }
                  try {
                    try {
                      owner = this;
                      if (gate == null) {
                        break resolved;
                      }
                    } catch (IllegalArgumentException e) {
                      failure = e;
                      break failed;
                    }
                    Object[] queryArgs = gw.a((byte) permissionKeyHigh, permissionKeyMid, permissionKeyLow,
                      gw.c(3645516189265628709L, changeLambdaKey).get(null));
                    Method query = gw.d(3747526300931042853L, changeLambdaKey);
                    Xu queryTarget = owner;
                    Object response;
                    try {
                      response = query.invoke(queryTarget, queryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    enabled = (Boolean) response;
                    break checked;
                  } catch (IllegalArgumentException e) {
                    problem = e;
                    throw c(problem);
                  }
                }
                try {
                  throw c(failure);
                } catch (IllegalArgumentException e) {
                  problem = e;
                }
                throw c(problem);
              }
              if (!enabled) {
                return;
              }
              owner = this;
            }
            Object[] applyArgs = gw.a(applyKey);
            Method apply = gw.d(3645254208218447558L, changeLambdaKey);
            Xu applyTarget = owner;
            try {
              apply.invoke(applyTarget, applyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method onChange = gw.d(-3389914654574839340L, key);
      try {
        onChange.invoke(this, changeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void J(long key) {
    try {
      long valueKey = key ^ 0x6e2b2b5cb56L;
      long findKey = key ^ 0x1e64834bbf29L;
      int findKeyHigh = (int) (findKey >>> 56);
      int findKeyMid = (int) (findKey << 8 >>> 32);
      int findKeyLow = (int) (findKey << 40 >>> 40);
      long kindKey = key ^ 0x46b73b779f2cL;
      String gate = T.X();
      boolean ownerMatches = gw.c(-8013447918140963309L, key).get(this) instanceof W;
      String gateValue = gate;
      Xu target;
      T flagKey;
      selected:
      {
        fallback:
        {
          IllegalArgumentException problem;
          try {
            target = this;
            flagKey = (T) gw.c(-8013483852270424968L, key).get(null);
            if (gateValue == null) {
              break selected;
            }
            Object[] enableArgs = gw.a(flagKey, Boolean.valueOf(true), valueKey);
            Method setEnabled = gw.d(-7567260806300414854L, key);
            Xu enableTarget = target;
            try {
              setEnabled.invoke(enableTarget, enableArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ownerMatches) {
              break fallback;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw c(e);
            } catch (IllegalArgumentException rethrown) {
              problem = rethrown;
              throw c(problem);
            }
          }
          try {
            Object defaultKey = gw.c(-7627053595983568990L, key).get(null);
            Object[] defaultArgs = gw.d();
            Method createDefault = gw.d(-7674870275085523026L, key);
            Object defaultValue;
            try {
              defaultValue = createDefault.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] defaultValueArgs = gw.a(defaultKey, defaultValue, valueKey);
            Method setDefault = gw.d(-7567260806300414854L, key);
            try {
              setDefault.invoke(this, defaultValueArgs);
              break fallback;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            problem = e;
          }
          throw c(problem);
        }
        target = this;
        flagKey = (T) gw.c(-7634649072281455237L, key).get(null);
      }
      T selectedKey = flagKey;
      Object[] findArgs = gw.a((byte) findKeyHigh, findKeyMid, findKeyLow, selectedKey);
      Method find = gw.d(-7611936467641234312L, key);
      Xu findTarget = target;
      Object found;
      try {
        found = find.invoke(findTarget, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N node = (N) found;
      boolean matches;
      compared:
      {
        mismatch:
        {
          Object actual;
          Object expected;
          IllegalArgumentException problem;
          compare:
          {
            loaded:
            {
              IllegalArgumentException failure;
              try {
                actual = node;
                expected = gateValue;
                if (key < 0L) {
                  break compare;
                }
                if (expected == null) {
                  break loaded;
                }
                if (actual == null) {
                  break mismatch;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw c(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw c(failure);
                }
              }
              try {
                Object[] kindArgs = gw.a(kindKey);
                Method kindGetter = gw.d(-7603624850521797075L, key);
                try {
                  actual = kindGetter.invoke(node, kindArgs);
                  break loaded;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw c(failure);
            }
            try {
              expected = gw.c(-7617545632439649639L, key).get(null);
            } catch (IllegalArgumentException e) {
              problem = e;
              throw c(problem);
            }
          }
          try {
            if (actual == (com.intellij.ide.X.X.u) expected) {
              matches = true;
              break compared;
            }
            break mismatch;
          } catch (IllegalArgumentException e) {
            problem = e;
          }
          throw c(problem);
        }
        matches = false;
      }
      boolean matched = matches;
      T stateKey;
      boolean state;
      try {
        stateKey = (T) gw.c(-8013546095422447469L, key).get(null);
        state = matched;
        if (gateValue != null) {
          state = !state;
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      Object[] stateArgs = gw.a(stateKey, Boolean.valueOf(state), valueKey);
      Method setState = gw.d(-7567260806300414854L, key);
      try {
        setState.invoke(this, stateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void B(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      Object[] resetArgs = gw.a(gw.c(5501219203621417194L, key).get(null), Boolean.valueOf(false), key ^ 0x25be79cb17c4L);
      Method setValue = gw.d(5361978730401272040L, key);
      try {
        setValue.invoke(this, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void X(@NotNull byte keyHigh, @NotNull X0 option, int keyMid, int keyLow, boolean selected) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long readKey = key ^ 0x5f1f82b7a5b3L;
      int readKeyHigh = (int) (readKey >>> 56);
      int readKeyMid = (int) (readKey << 8 >>> 32);
      int readKeyLow = (int) (readKey << 40 >>> 40);
      long storeKey = key ^ 0x4799b349d1ccL;
      String gate = T.X();
      Object[] readArgs = gw.a((byte) readKeyHigh, readKeyMid, readKeyLow, gw.c(-8305479590592871112L, key).get(null));
      Method read = gw.d(-8302745007612553502L, key);
      Object current;
      try {
        current = read.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet options = new HashSet<>((Collection) current);
      stored:
      {
        IllegalArgumentException problem;
        removal:
        {
          IllegalArgumentException failure;
          failed:
          {
            try {
              if (gate == null) {
                break stored;
              }
              if (!selected) {
                break removal;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw c(e);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                break failed;
              }
            }
            try {
              try {
                Object[] addArgs = gw.a(option);
                Method addOption = gw.d(-8479868388891392191L, key);
                try {
                  addOption.invoke(options, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (keyHigh >= 0) {
                  if (gate == null) {
                    break removal;
                  }
                  break stored;
                }
                return;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
            } catch (IllegalArgumentException e) {
              problem = e;
              throw c(problem);
            }
          }
          try {
            throw c(failure);
          } catch (IllegalArgumentException e) {
            problem = e;
            throw c(problem);
          }
        }
        try {
          Object[] removeArgs = gw.a(option);
          Method removeOption = gw.d(-8479995683968209356L, key);
          try {
            ((Boolean) removeOption.invoke(options, removeArgs)).booleanValue();
            break stored;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          problem = e;
        }
        throw c(problem);
      }
      Object[] storeArgs = gw.a(gw.c(-8305479590592871112L, key).get(null), options, storeKey);
      Method store = gw.d(-8331112746984253728L, key);
      try {
        store.invoke(this, storeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void x(long key) {
    try {
      long lookupKey = key ^ 0x1589c4ab3549L;
      long updateKey = key ^ 0x5b957cd5f811L;
      int updateKeyHigh = (int) (updateKey >>> 56);
      int updateKeyMid = (int) (updateKey << 8 >>> 32);
      int updateKeyLow = (int) (updateKey << 40 >>> 40);
      String gate = T.X();
      Object[] lookupArgs = gw.a(this, lookupKey);
      Method lookup = gw.d(-2874709533255518357L, key);
      Xz source;
      String gateValue;
      try {
        source = (Xz) lookup.invoke(null, lookupArgs);
        gateValue = gate;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Xz target;
      try {
        target = source;
        if (key <= 0L) {
          return;
        }
        if (gateValue != null) {
          if (target == null) {
            return;
          }
          target = source;
        }
      } catch (IllegalArgumentException e) {
        throw c(e);
      }
      Object[] updateArgs = gw.a((byte) updateKeyHigh, updateKeyMid, updateKeyLow);
      Method update = gw.d(-2875220690281879342L, key);
      Xz receiver = target;
      try {
        update.invoke(receiver, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException c(IllegalArgumentException e) {
    return e;
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffd9e2) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 70; break;
        case 1:
          shift = 144; break;
        case 2:
          shift = 6; break;
        case 3:
          shift = 228; break;
        case 4:
          shift = 253; break;
        case 5:
          shift = 123; break;
        case 6:
          shift = 143; break;
        case 7:
          shift = 106; break;
        case 8:
          shift = 127; break;
        case 9:
          shift = 183; break;
        case 10:
          shift = 26; break;
        case 11:
          shift = 165; break;
        case 12:
          shift = 226; break;
        case 13:
          shift = 13; break;
        case 14:
          shift = 182; break;
        case 15:
          shift = 62; break;
        case 16:
          shift = 109; break;
        case 17:
          shift = 102; break;
        case 18:
          shift = 180; break;
        case 19:
          shift = 173; break;
        case 20:
          shift = 33; break;
        case 21:
          shift = 196; break;
        case 22:
          shift = 197; break;
        case 23:
          shift = 242; break;
        case 24:
          shift = 237; break;
        case 25:
          shift = 240; break;
        case 26:
          shift = 227; break;
        case 27:
          shift = 156; break;
        case 28:
          shift = 188; break;
        case 29:
          shift = 18; break;
        case 30:
          shift = 215; break;
        case 31:
          shift = 94; break;
        case 32:
          shift = 178; break;
        case 33:
          shift = 221; break;
        case 34:
          shift = 116; break;
        case 35:
          shift = 52; break;
        case 36:
          shift = 2; break;
        case 37:
          shift = 126; break;
        case 38:
          shift = 209; break;
        case 39:
          shift = 141; break;
        case 40:
          shift = 252; break;
        case 41:
          shift = 217; break;
        case 42:
          shift = 231; break;
        case 43:
          shift = 185; break;
        case 44:
          shift = 47; break;
        case 45:
          shift = 251; break;
        case 46:
          shift = 192; break;
        case 47:
          shift = 148; break;
        case 48:
          shift = 213; break;
        case 49:
          shift = 107; break;
        case 50:
          shift = 46; break;
        case 51:
          shift = 61; break;
        case 52:
          shift = 210; break;
        case 53:
          shift = 118; break;
        case 54:
          shift = 250; break;
        case 55:
          shift = 133; break;
        case 56:
          shift = 16; break;
        case 57:
          shift = 45; break;
        case 58:
          shift = 219; break;
        case 59:
          shift = 103; break;
        case 60:
          shift = 222; break;
        case 61:
          shift = 84; break;
        case 62:
          shift = 75; break;
        case 63:
          shift = 11; break;
        case 64:
          shift = 157; break;
        case 65:
          shift = 111; break;
        case 66:
          shift = 114; break;
        case 67:
          shift = 140; break;
        case 68:
          shift = 153; break;
        case 69:
          shift = 5; break;
        case 70:
          shift = 99; break;
        case 71:
          shift = 206; break;
        case 72:
          shift = 34; break;
        case 73:
          shift = 76; break;
        case 74:
          shift = 168; break;
        case 75:
          shift = 58; break;
        case 76:
          shift = 77; break;
        case 77:
          shift = 93; break;
        case 78:
          shift = 193; break;
        case 79:
          shift = 57; break;
        case 80:
          shift = 128; break;
        case 81:
          shift = 149; break;
        case 82:
          shift = 85; break;
        case 83:
          shift = 187; break;
        case 84:
          shift = 155; break;
        case 85:
          shift = 74; break;
        case 86:
          shift = 146; break;
        case 87:
          shift = 205; break;
        case 88:
          shift = 88; break;
        case 89:
          shift = 138; break;
        case 90:
          shift = 216; break;
        case 91:
          shift = 60; break;
        case 92:
          shift = 67; break;
        case 93:
          shift = 101; break;
        case 94:
          shift = 30; break;
        case 95:
          shift = 89; break;
        case 96:
          shift = 218; break;
        case 97:
          shift = 125; break;
        case 98:
          shift = 236; break;
        case 99:
          shift = 27; break;
        case 100:
          shift = 42; break;
        case 101:
          shift = 112; break;
        case 102:
          shift = 23; break;
        case 103:
          shift = 43; break;
        case 104:
          shift = 104; break;
        case 105:
          shift = 235; break;
        case 106:
          shift = 164; break;
        case 107:
          shift = 19; break;
        case 108:
          shift = 186; break;
        case 109:
          shift = 83; break;
        case 110:
          shift = 232; break;
        case 111:
          shift = 53; break;
        case 112:
          shift = 167; break;
        case 113:
          shift = 223; break;
        case 114:
          shift = 200; break;
        case 115:
          shift = 65; break;
        case 116:
          shift = 230; break;
        case 117:
          shift = 247; break;
        case 118:
          shift = 21; break;
        case 119:
          shift = 154; break;
        case 120:
          shift = 166; break;
        case 121:
          shift = 91; break;
        case 122:
          shift = 22; break;
        case 123:
          shift = 4; break;
        case 124:
          shift = 0; break;
        case 125:
          shift = 174; break;
        case 126:
          shift = 24; break;
        case 127:
          shift = 20; break;
        case 128:
          shift = 238; break;
        case 129:
          shift = 122; break;
        case 130:
          shift = 246; break;
        case 131:
          shift = 239; break;
        case 132:
          shift = 254; break;
        case 133:
          shift = 159; break;
        case 134:
          shift = 160; break;
        case 135:
          shift = 234; break;
        case 136:
          shift = 172; break;
        case 137:
          shift = 135; break;
        case 138:
          shift = 51; break;
        case 139:
          shift = 41; break;
        case 140:
          shift = 15; break;
        case 141:
          shift = 130; break;
        case 142:
          shift = 3; break;
        case 143:
          shift = 59; break;
        case 144:
          shift = 14; break;
        case 145:
          shift = 134; break;
        case 146:
          shift = 108; break;
        case 147:
          shift = 90; break;
        case 148:
          shift = 212; break;
        case 149:
          shift = 17; break;
        case 150:
          shift = 162; break;
        case 151:
          shift = 9; break;
        case 152:
          shift = 139; break;
        case 153:
          shift = 248; break;
        case 154:
          shift = 66; break;
        case 155:
          shift = 184; break;
        case 156:
          shift = 119; break;
        case 157:
          shift = 1; break;
        case 158:
          shift = 96; break;
        case 159:
          shift = 214; break;
        case 160:
          shift = 32; break;
        case 161:
          shift = 97; break;
        case 162:
          shift = 7; break;
        case 163:
          shift = 176; break;
        case 164:
          shift = 233; break;
        case 165:
          shift = 191; break;
        case 166:
          shift = 73; break;
        case 167:
          shift = 208; break;
        case 168:
          shift = 120; break;
        case 169:
          shift = 131; break;
        case 170:
          shift = 69; break;
        case 171:
          shift = 92; break;
        case 172:
          shift = 113; break;
        case 173:
          shift = 31; break;
        case 174:
          shift = 86; break;
        case 175:
          shift = 177; break;
        case 176:
          shift = 68; break;
        case 177:
          shift = 241; break;
        case 178:
          shift = 158; break;
        case 179:
          shift = 171; break;
        case 180:
          shift = 55; break;
        case 181:
          shift = 194; break;
        case 182:
          shift = 56; break;
        case 183:
          shift = 98; break;
        case 184:
          shift = 189; break;
        case 185:
          shift = 10; break;
        case 186:
          shift = 204; break;
        case 187:
          shift = 181; break;
        case 188:
          shift = 151; break;
        case 189:
          shift = 63; break;
        case 190:
          shift = 249; break;
        case 191:
          shift = 152; break;
        case 192:
          shift = 115; break;
        case 193:
          shift = 25; break;
        case 194:
          shift = 211; break;
        case 195:
          shift = 105; break;
        case 196:
          shift = 40; break;
        case 197:
          shift = 225; break;
        case 198:
          shift = 198; break;
        case 199:
          shift = 39; break;
        case 200:
          shift = 244; break;
        case 201:
          shift = 255; break;
        case 202:
          shift = 80; break;
        case 203:
          shift = 147; break;
        case 204:
          shift = 224; break;
        case 205:
          shift = 175; break;
        case 206:
          shift = 95; break;
        case 207:
          shift = 71; break;
        case 208:
          shift = 170; break;
        case 209:
          shift = 179; break;
        case 210:
          shift = 132; break;
        case 211:
          shift = 124; break;
        case 212:
          shift = 44; break;
        case 213:
          shift = 37; break;
        case 214:
          shift = 201; break;
        case 215:
          shift = 81; break;
        case 216:
          shift = 142; break;
        case 217:
          shift = 117; break;
        case 218:
          shift = 28; break;
        case 219:
          shift = 161; break;
        case 220:
          shift = 199; break;
        case 221:
          shift = 243; break;
        case 222:
          shift = 195; break;
        case 223:
          shift = 121; break;
        case 224:
          shift = 82; break;
        case 225:
          shift = 79; break;
        case 226:
          shift = 12; break;
        case 227:
          shift = 36; break;
        case 228:
          shift = 87; break;
        case 229:
          shift = 64; break;
        case 230:
          shift = 29; break;
        case 231:
          shift = 229; break;
        case 232:
          shift = 150; break;
        case 233:
          shift = 35; break;
        case 234:
          shift = 50; break;
        case 235:
          shift = 72; break;
        case 236:
          shift = 145; break;
        case 237:
          shift = 137; break;
        case 238:
          shift = 110; break;
        case 239:
          shift = 245; break;
        case 240:
          shift = 207; break;
        case 241:
          shift = 8; break;
        case 242:
          shift = 163; break;
        case 243:
          shift = 220; break;
        case 244:
          shift = 78; break;
        case 245:
          shift = 100; break;
        case 246:
          shift = 38; break;
        case 247:
          shift = 136; break;
        case 248:
          shift = 190; break;
        case 249:
          shift = 54; break;
        case 250:
          shift = 49; break;
        case 251:
          shift = 129; break;
        case 252:
          shift = 203; break;
        case 253:
          shift = 48; break;
        case 254:
          shift = 169; break;
        default:
          shift = 202; break;
      }
      int offset = shift;
      int mixed;
      int evenMask = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
