package com.intellij.ide.recent.remote.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.consent.ChannelStatus;
import com.intellij.ide.recent.consent.ConsentManager;
import com.intellij.ide.consent.ChannelProvider;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.recent.remote.RemoteItem;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.MethodAccessor;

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

final class ConsentSettingsSession extends AbstractSession implements ConsentSettings {
  private static final @NotNull ConnectionKeys<@NotNull Boolean> expandedFlag;

  private static final @NotNull ConnectionKeys<@NotNull Boolean> collapsedFlag;

  private @Nullable ListenerHandler treeModel;

  private static final String[] decodedStrings;

  private static final String[] decodedCache;

  // Decodes the encrypted string table in chunks and creates the connection keys.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '\u0019';
    int position = -1;
    outer:
    while (true) {
      int key = 74;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 115;
              break;
            case 1:
              mask = 97;
              break;
            case 2:
              mask = 6;
              break;
            case 3:
              mask = 83;
              break;
            case 4:
              mask = 123;
              break;
            case 5:
              mask = 79;
              break;
            default:
              mask = 17;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += chunkLength) < sourceLength) {
            chunkLength = source.charAt(position);
          } else {
            decodedStrings = decoded;
            decodedCache = new String[11];
            expandedFlag = new ConnectionKeys<>();
            collapsedFlag = new ConnectionKeys<>();
            break outer;
          }
        } else {
          decoded[count++] = value;
          if ((position += chunkLength) < sourceLength) {
            chunkLength = source.charAt(position);
            continue outer;
          }
          source = "";
          sourceLength = ""
              .length();
          chunkLength = '\u0006';
          position = -1;
        }
        key = 27;
        position++;
        chunk = source.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  ConsentSettingsSession(
      @NotNull RemoteHandler handler,
      @NotNull char seedHigh,
      @NotNull RemoteContext context,
      @NotNull ClientContext clientContext,
      @NotNull int seedMid,
      int seedLow,
      @NotNull ConsentManager consentManager,
      @NotNull ChannelProvider channelProvider) {
    super(
        (char) ((packSeed(seedHigh, seedMid, seedLow) ^ 0x73ce90e27ba4L) >>> 48),
        handler,
        context,
        (int) ((packSeed(seedHigh, seedMid, seedLow) ^ 0x73ce90e27ba4L) << 16 >>> 32),
        clientContext,
        consentManager,
        channelProvider,
        (int) ((packSeed(seedHigh, seedMid, seedLow) ^ 0x73ce90e27ba4L) << 48 >>> 48));
    long seed = packSeed(seedHigh, seedMid, seedLow);
    long applySeed = seed ^ 0x3294da191e57L;
    int applyHigh = (int) (applySeed >>> 48);
    int applyMid = (int) (applySeed << 16 >>> 32);
    int applyLow = (int) (applySeed << 48 >>> 48);
    try {
      Object[] applyArgs = MethodAccessor.args((char) applyHigh, applyMid, applyLow);
      Method apply = MethodAccessor.method(-5228259829903573007L, seed);
      try {
        apply.invoke(this, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Members are reached through hashed reflective lookups keyed by the seed.
  private void applyDefaults(char seedHigh, int seedMid, int seedLow) {
    try {
      long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long setSeed = seed ^ 0x79231ec1e583L;
      int setHigh = (int) (setSeed >>> 48);
      int setMid = (int) (setSeed << 16 >>> 32);
      int setLow = (int) (setSeed << 48 >>> 48);
      long entriesSeed = seed ^ 0x33faee2a8815L;
      long labelSeed = seed ^ 0x661d19121b57L;
      long linkSeed = seed ^ 0x7a11ad00ff1L;
      long conditionSeed = seed ^ 0x47cc3efab315L;
      int conditionHigh = (int) (conditionSeed >>> 48);
      int conditionMid = (int) (conditionSeed << 16 >>> 32);
      int conditionLow = (int) (conditionSeed << 48 >>> 48);
      long predicateSeed = seed ^ 0x1e53baef7d94L;
      long listenerSeed = seed ^ 0x785f333dac77L;
      int listenerHigh = (int) (listenerSeed >>> 48);
      int listenerMid = (int) (listenerSeed << 16 >>> 32);
      int listenerLow = (int) (listenerSeed << 48 >>> 48);
      long decisionSeed = seed ^ 0x27892b4555dL;
      Object[] callArgs = MethodAccessor.args((char) setHigh,
          MethodAccessor.field(-6310374415757578414L, seed).get(null), setMid, setLow,
          Boolean.valueOf(false));
      Method call = MethodAccessor.method(-6270283669820347440L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args((char) setHigh,
          MethodAccessor.field(-6259521400265914447L, seed).get(null), setMid, setLow,
          Boolean.valueOf(false));
      call = MethodAccessor.method(-6270283669820347440L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args((char) setHigh,
          MethodAccessor.field(-6259889346170757396L, seed).get(null), setMid, setLow,
          Boolean.valueOf(false));
      call = MethodAccessor.method(-6270283669820347440L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char defaultHigh = (char) setHigh;
      Object defaultKey = MethodAccessor.field(-6309873945665408814L, seed).get(null);
      callArgs = MethodAccessor.emptyArgs();
      call = MethodAccessor.method(-6121067302575544448L, seed);
      Object defaultValue;
      try {
        defaultValue = call.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(defaultHigh, defaultKey, setMid, setLow, defaultValue);
      call = MethodAccessor.method(-6270283669820347440L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object entriesSource = MethodAccessor.field(-6288298518137709058L, seed).get(this);
      callArgs = MethodAccessor.args(entriesSeed);
      call = MethodAccessor.method(-6256115551665947577L, seed);
      Object entries;
      try {
        entries = call.invoke(entriesSource, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(entries);
      call = MethodAccessor.method(-6296639217109416111L, seed);
      Object stream;
      try {
        stream = call.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args((Function<RemoteItem, String>) RemoteItem::getText);
      call = MethodAccessor.method(-6296708613038377198L, seed);
      Object texts;
      try {
        texts = call.invoke(stream, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args("");
      call = MethodAccessor.method(-6207675093326157173L, seed);
      Object joined;
      try {
        joined = call.invoke(texts, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String linkTarget = (String) joined;
      ConnectionKeys linkKey = (ConnectionKeys) MethodAccessor.field(-6310526606211764446L, seed).get(null);
      callArgs = MethodAccessor.args(decodeString(1353166680 - (char) -13222, 1353166680 - (char) -12420,
          (int) seed), labelSeed, new Object[0]);
      call = MethodAccessor.method(-6075558806496765807L, seed);
      String label;
      try {
        label = (String) call.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args((char) setHigh, linkKey, setMid, setLow,
          new LinkEntry(label, AllIcons.Ide.External_link_arrow, linkSeed, linkTarget));
      call = MethodAccessor.method(-6270283669820347440L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char optionsHigh = (char) setHigh;
      Object optionsKey = MethodAccessor.field(-6309992630924419521L, seed).get(null);
      callArgs = MethodAccessor.args(MethodAccessor.field(-6331014996045598628L, seed).get(null),
          MethodAccessor.field(-6331365124869262441L, seed).get(null),
          MethodAccessor.field(-6331474598332427966L, seed).get(null),
          MethodAccessor.field(-6331279487430994888L, seed).get(null));
      call = MethodAccessor.method(-6241212639124828403L, seed);
      Object options;
      try {
        options = call.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(optionsHigh, optionsKey, setMid, setLow, options);
      call = MethodAccessor.method(-6270283669820347440L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(MethodAccessor.field(-6310150515039994046L, seed).get(null),
          (char) conditionHigh, conditionMid, conditionLow,
          MethodAccessor.field(-6309873945665408814L, seed).get(null),
          (Function<Set, Boolean>) selection -> {
            try {
              long selectionSeed = 18996588999954L;
              int flag = ConnectionKeys.controlFlag();
              boolean result;
              try {
                Object[] noArgs = MethodAccessor.emptyArgs();
                Method setCheck = MethodAccessor.method(8389120785247281322L, selectionSeed);
                try {
                  result = (Boolean) setCheck.invoke(selection, noArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag == 0) {
                  result = !result;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              return result;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      call = MethodAccessor.method(-6316201836923423212L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(MethodAccessor.field(-6310374415757578414L, seed).get(null),
          MethodAccessor.field(-6289771372127855829L, seed).get(null), predicateSeed,
          MethodAccessor.field(-6309873945665408814L, seed).get(null),
          (BiFunction<LicenseEntry, Set, Boolean>) (entry, selection) -> {
            try {
              long statusSeed = 104695458488711L;
              long skipSeed = statusSeed ^ 0x2c8cb172bee4L;
              long resolveSeed = statusSeed ^ 0x16c48a618ec8L;
              int flag = ConnectionKeys.controlFlag();
              try {
                Object status = entry;
                if (flag == 0) {
                  if (status == null) {
                    return false;
                  }
                  Object[] skipArgs = MethodAccessor.args(skipSeed);
                  Method skipCheck = MethodAccessor.method(-2020333012929130622L, statusSeed);
                  boolean skip;
                  try {
                    skip = (Boolean) skipCheck.invoke(status, skipArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (skip) {
                    return false;
                  }
                  Object[] resolveArgs = MethodAccessor.args(resolveSeed);
                  Method resolve = MethodAccessor.method(-2024360044128939719L, statusSeed);
                  try {
                    status = resolve.invoke(entry, resolveArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (status != (ChannelStatus) MethodAccessor.field(-2034506299419236578L, statusSeed).get(null)) {
                  return false;
                }
                Object[] noArgs = MethodAccessor.emptyArgs();
                Method setCheck = MethodAccessor.method(-2235638544617032641L, statusSeed);
                boolean result;
                try {
                  result = (Boolean) setCheck.invoke(selection, noArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag != 0) {
                  return result;
                }
                return !result;
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      call = MethodAccessor.method(-6314492868502189104L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(MethodAccessor.field(-6322376344198445367L, seed).get(null),
          (char) listenerHigh, (Consumer<ConsentModel>) model -> {
            try {
              long modelSeed = 139430896337757L;
              long handlerKeySeed = modelSeed ^ 0x5c3eaa9705e1L;
              int keyHigh = (int) (handlerKeySeed >>> 48);
              int keyMid = (int) (handlerKeySeed << 16 >>> 32);
              int keyLow = (int) (handlerKeySeed << 48 >>> 48);
              int branch = ConnectionKeys.branchFlag();
              ConsentModel target;
              try {
                target = model;
                if (branch != 0) {
                  if (target == null) {
                    return;
                  }
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              Object[] listenArgs = MethodAccessor.args(MethodAccessor.field(134197635050884309L, modelSeed).get(null),
                  (char) keyHigh, (Consumer<ListenerHandler>) handler -> {
                    try {
                      long handlerSeed = 90389359832639L;
                      long settingsSeed = handlerSeed ^ 0x99c17fe461fL;
                      long plainSeed = handlerSeed ^ 0x584aa413129dL;
                      int handlerFlag = ConnectionKeys.controlFlag();
                      try {
                        if (handlerFlag == 0 && handler instanceof ConsentSettings) {
                          Object[] settingsArgs = MethodAccessor.args(settingsSeed);
                          Method settingsCall = MethodAccessor.method(3301723635789396645L, handlerSeed);
                          try {
                            settingsCall.invoke(this, settingsArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } else {
                          Object[] plainArgs = MethodAccessor.args(plainSeed);
                          Method plainCall = MethodAccessor.method(3301968428719406067L, handlerSeed);
                          try {
                            plainCall.invoke(this, plainArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                      }
                      MethodAccessor.field(3302269714737799358L, handlerSeed).set(this, handler);
                    } catch (Throwable t) {
                      throw rethrow(t);
                    }
                  }, keyMid, keyLow);
              Method listen = MethodAccessor.method(88891866432284755L, modelSeed);
              try {
                listen.invoke(target, listenArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, listenerMid, listenerLow);
      call = MethodAccessor.method(-6304126151707316835L, seed);
      try {
        call.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = MethodAccessor.args(MethodAccessor.field(-6310374415757578414L, seed).get(null),
          MethodAccessor.field(-6259521400265914447L, seed).get(null),
          (Consumer<Pair>) decision -> {
            try {
              long decisionKey = 23816088887080L;
              long confirmSeed = decisionKey ^ 0xff36c699a77L;
              long resetSeed = decisionKey ^ 0x4a6b5513e5a0L;
              int branch = ConnectionKeys.branchFlag();
              boolean proceed;
              try {
                proceed = (Boolean) decision.getFirst();
                if (branch != 0) {
                  if (!proceed) {
                    return;
                  }
                  proceed = (Boolean) decision.getSecond();
                  if (!proceed) {
                    return;
                  }
                  Object[] confirmArgs = MethodAccessor.args(
                      MethodAccessor.field(-7150826939159188721L, decisionKey).get(null), confirmSeed);
                  Method confirm = MethodAccessor.method(-7104820402253692812L, decisionKey);
                  Object confirmed;
                  try {
                    confirmed = confirm.invoke(this, confirmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  proceed = (Boolean) confirmed;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              if (!proceed) {
                return;
              }
              Object[] resetArgs = MethodAccessor.args(resetSeed);
              Method reset = MethodAccessor.method(-7150507710793933304L, decisionKey);
              try {
                reset.invoke(this, resetArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, decisionSeed);
      call = MethodAccessor.method(-6298602636464181669L, seed);
      try {
        call.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateSelection(long seed) {
    try {
      long flagSeed = seed ^ 0x782430362768L;
      int flagHigh = (int) (flagSeed >>> 48);
      int flagMid = (int) (flagSeed << 16 >>> 32);
      int flagLow = (int) (flagSeed << 48 >>> 48);
      long entrySeed = seed ^ 0x41f30fbc6d7fL;
      long statusSeed = seed ^ 0x1255bbac076fL;
      int flag = ConnectionKeys.controlFlag();
      boolean sessionModel = MethodAccessor.field(7767316633076655777L, seed).get(this) instanceof SessionModel;
      ConnectionKeys key = (ConnectionKeys) MethodAccessor.field(7767414997865110535L, seed).get(null);
      if (flag == 0) {
        try {
          Object[] setArgs = MethodAccessor.args((char) flagHigh, key, flagMid, flagLow, true);
          Method set = MethodAccessor.method(7642744075704805691L, seed);
          try {
            set.invoke(this, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!sessionModel) {
            char defaultHigh = (char) flagHigh;
            Object defaultKey = MethodAccessor.field(7675772127389758009L, seed).get(null);
            Object[] noArgs = MethodAccessor.emptyArgs();
            Method defaults = MethodAccessor.method(7630954565693482347L, seed);
            Object defaultValue;
            try {
              defaultValue = defaults.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] defaultArgs = MethodAccessor.args(defaultHigh, defaultKey, flagMid, flagLow, defaultValue);
            Method setDefault = MethodAccessor.method(7642744075704805691L, seed);
            try {
              setDefault.invoke(this, defaultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        key = (ConnectionKeys) MethodAccessor.field(7664351709980924352L, seed).get(null);
      }
      Object[] lookupArgs = MethodAccessor.args(key, entrySeed);
      Method lookup = MethodAccessor.method(7669301947524806524L, seed);
      Object value;
      try {
        value = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseEntry entry = (LicenseEntry) value;
      boolean matches;
      try {
        if (seed > 0L && flag == 0 && entry == null) {
          matches = false;
        } else {
          Object status = entry;
          if (seed > 0L && flag == 0) {
            Object[] statusArgs = MethodAccessor.args(statusSeed);
            Method resolve = MethodAccessor.method(7660345694913222814L, seed);
            try {
              status = resolve.invoke(entry, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = status == (ChannelStatus) MethodAccessor.field(7666533794507124409L, seed).get(null);
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      ConnectionKeys selectedKey;
      boolean selected;
      try {
        selectedKey = (ConnectionKeys) MethodAccessor.field(7767222217402090842L, seed).get(null);
        selected = matches;
        if (flag == 0) {
          selected = !selected;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] selectArgs = MethodAccessor.args((char) flagHigh, selectedKey, flagMid, flagLow,
          Boolean.valueOf(selected));
      Method select = MethodAccessor.method(7642744075704805691L, seed);
      try {
        select.invoke(this, selectArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void applyState(long seed) {
    try {
      long stateSeed = seed ^ 0x29f283db73eaL;
      Object[] stateArgs = MethodAccessor.args((char) (int) (stateSeed >>> 48),
          MethodAccessor.field(4560236707347679365L, seed).get(null), (int) (stateSeed << 16 >>> 32),
          (int) (stateSeed << 48 >>> 48), Boolean.valueOf(false));
      Method set = MethodAccessor.method(4508713356604374457L, seed);
      try {
        set.invoke(this, stateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void populateSet(
      @NotNull char seedHigh,
      @NotNull ConsentOption option,
      int seedMid,
      int seedLow,
      boolean selected) {
    try {
      long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long optionsSeed = seed ^ 0x3a878c7dddL;
      long storeSeed = seed ^ 0x39edb80637caL;
      int storeHigh = (int) (storeSeed >>> 48);
      int storeMid = (int) (storeSeed << 16 >>> 32);
      int storeLow = (int) (storeSeed << 48 >>> 48);
      int branch = ConnectionKeys.branchFlag();
      Object[] optionsArgs = MethodAccessor.args(MethodAccessor.field(8802166576227361435L, seed)
          .get(null), optionsSeed);
      Method lookup = MethodAccessor.method(8848610874485467102L, seed);
      Object current;
      try {
        current = lookup.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet options = new HashSet<>((Collection) current);
      try {
        if (branch != 0) {
          if (selected) {
            Object[] addArgs = MethodAccessor.args(option);
            Method add = MethodAccessor.method(8892857533633761530L, seed);
            try {
              add.invoke(options, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (seedMid < 0) {
              return;
            }
          } else {
            Object[] removeArgs = MethodAccessor.args(option);
            Method remove = MethodAccessor.method(8894059490065483878L, seed);
            try {
              ((Boolean) remove.invoke(options, removeArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] storeArgs = MethodAccessor.args((char) storeHigh,
          MethodAccessor.field(8802166576227361435L, seed).get(null), storeMid, storeLow, options);
      Method store = MethodAccessor.method(8841193854866241945L, seed);
      try {
        store.invoke(this, storeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void updateModel(long seed) {
    try {
      long modelSeed = seed ^ 0x192c14e430baL;
      int modelHigh = (int) (modelSeed >>> 48);
      int modelMid = (int) (modelSeed << 16 >>> 32);
      int modelLow = (int) (modelSeed << 48 >>> 48);
      long refreshSeed = seed ^ 0x5712aa9344f0L;
      int flag = ConnectionKeys.controlFlag();
      Object[] modelArgs = MethodAccessor.args((char) modelHigh, modelMid, modelLow, this);
      Method find = MethodAccessor.method(8747377254350437447L, seed);
      ConsentModel model;
      try {
        model = (ConsentModel) find.invoke(null, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (seed < 0L) {
          return;
        }
        if (flag == 0 && model == null) {
          return;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] refreshArgs = MethodAccessor.args(refreshSeed);
      Method refresh = MethodAccessor.method(8747318263103625338L, seed);
      try {
        refresh.invoke(model, refreshArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Packs the three seed parts into one key.
  private static long packSeed(char high, int mid, int low) {
    return (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  private static String decodeString(int index, int key, int salt) {
    int hash = (index ^ salt ^ 0x4835) & 0xFFFF;
    if (ConsentSettingsSession.decodedCache[hash] == null) {
      char[] d = ConsentSettingsSession.decodedStrings[hash].toCharArray();
      int cipher;
      switch (d[0] & 255) {
        case 0:
          cipher = 173;
          break;
        case 1:
          cipher = 115;
          break;
        case 2:
          cipher = 232;
          break;
        case 3:
          cipher = 51;
          break;
        case 4:
          cipher = 91;
          break;
        case 5:
          cipher = 2;
          break;
        case 6:
          cipher = 106;
          break;
        case 7:
          cipher = 77;
          break;
        case 8:
          cipher = 98;
          break;
        case 9:
          cipher = 120;
          break;
        case 10:
          cipher = 207;
          break;
        case 11:
          cipher = 240;
          break;
        case 12:
          cipher = 185;
          break;
        case 13:
          cipher = 238;
          break;
        case 14:
          cipher = 24;
          break;
        case 15:
          cipher = 221;
          break;
        case 16:
          cipher = 231;
          break;
        case 17:
          cipher = 32;
          break;
        case 18:
          cipher = 138;
          break;
        case 19:
          cipher = 1;
          break;
        case 20:
          cipher = 242;
          break;
        case 21:
          cipher = 102;
          break;
        case 22:
          cipher = 48;
          break;
        case 23:
          cipher = 94;
          break;
        case 24:
          cipher = 228;
          break;
        case 25:
          cipher = 3;
          break;
        case 26:
          cipher = 165;
          break;
        case 27:
          cipher = 135;
          break;
        case 28:
          cipher = 219;
          break;
        case 29:
          cipher = 250;
          break;
        case 30:
          cipher = 76;
          break;
        case 31:
          cipher = 105;
          break;
        case 32:
          cipher = 9;
          break;
        case 33:
          cipher = 155;
          break;
        case 34:
          cipher = 168;
          break;
        case 35:
          cipher = 206;
          break;
        case 36:
          cipher = 220;
          break;
        case 37:
          cipher = 183;
          break;
        case 38:
          cipher = 43;
          break;
        case 39:
          cipher = 194;
          break;
        case 40:
          cipher = 65;
          break;
        case 41:
          cipher = 245;
          break;
        case 42:
          cipher = 217;
          break;
        case 43:
          cipher = 14;
          break;
        case 44:
          cipher = 111;
          break;
        case 45:
          cipher = 214;
          break;
        case 46:
          cipher = 233;
          break;
        case 47:
          cipher = 145;
          break;
        case 48:
          cipher = 63;
          break;
        case 49:
          cipher = 73;
          break;
        case 50:
          cipher = 182;
          break;
        case 51:
          cipher = 180;
          break;
        case 52:
          cipher = 230;
          break;
        case 53:
          cipher = 78;
          break;
        case 54:
          cipher = 42;
          break;
        case 55:
          cipher = 136;
          break;
        case 56:
          cipher = 83;
          break;
        case 57:
          cipher = 79;
          break;
        case 58:
          cipher = 196;
          break;
        case 59:
          cipher = 7;
          break;
        case 60:
          cipher = 56;
          break;
        case 61:
          cipher = 188;
          break;
        case 62:
          cipher = 92;
          break;
        case 63:
          cipher = 108;
          break;
        case 64:
          cipher = 139;
          break;
        case 65:
          cipher = 22;
          break;
        case 66:
          cipher = 236;
          break;
        case 67:
          cipher = 93;
          break;
        case 68:
          cipher = 10;
          break;
        case 69:
          cipher = 95;
          break;
        case 70:
          cipher = 11;
          break;
        case 71:
          cipher = 46;
          break;
        case 72:
          cipher = 150;
          break;
        case 73:
          cipher = 226;
          break;
        case 74:
          cipher = 104;
          break;
        case 75:
          cipher = 16;
          break;
        case 76:
          cipher = 227;
          break;
        case 77:
          cipher = 246;
          break;
        case 78:
          cipher = 209;
          break;
        case 79:
          cipher = 213;
          break;
        case 80:
          cipher = 146;
          break;
        case 81:
          cipher = 149;
          break;
        case 82:
          cipher = 175;
          break;
        case 83:
          cipher = 204;
          break;
        case 84:
          cipher = 191;
          break;
        case 85:
          cipher = 114;
          break;
        case 86:
          cipher = 20;
          break;
        case 87:
          cipher = 186;
          break;
        case 88:
          cipher = 44;
          break;
        case 89:
          cipher = 81;
          break;
        case 90:
          cipher = 137;
          break;
        case 91:
          cipher = 19;
          break;
        case 92:
          cipher = 35;
          break;
        case 93:
          cipher = 140;
          break;
        case 94:
          cipher = 97;
          break;
        case 95:
          cipher = 121;
          break;
        case 96:
          cipher = 26;
          break;
        case 97:
          cipher = 218;
          break;
        case 98:
          cipher = 23;
          break;
        case 99:
          cipher = 45;
          break;
        case 100:
          cipher = 47;
          break;
        case 101:
          cipher = 243;
          break;
        case 102:
          cipher = 86;
          break;
        case 103:
          cipher = 130;
          break;
        case 104:
          cipher = 144;
          break;
        case 105:
          cipher = 107;
          break;
        case 106:
          cipher = 75;
          break;
        case 107:
          cipher = 109;
          break;
        case 108:
          cipher = 87;
          break;
        case 109:
          cipher = 4;
          break;
        case 110:
          cipher = 164;
          break;
        case 111:
          cipher = 58;
          break;
        case 112:
          cipher = 133;
          break;
        case 113:
          cipher = 64;
          break;
        case 114:
          cipher = 212;
          break;
        case 115:
          cipher = 254;
          break;
        case 116:
          cipher = 237;
          break;
        case 117:
          cipher = 127;
          break;
        case 118:
          cipher = 184;
          break;
        case 119:
          cipher = 33;
          break;
        case 120:
          cipher = 148;
          break;
        case 121:
          cipher = 29;
          break;
        case 122:
          cipher = 132;
          break;
        case 123:
          cipher = 178;
          break;
        case 124:
          cipher = 40;
          break;
        case 125:
          cipher = 13;
          break;
        case 126:
          cipher = 249;
          break;
        case 127:
          cipher = 171;
          break;
        case 128:
          cipher = 6;
          break;
        case 129:
          cipher = 203;
          break;
        case 130:
          cipher = 28;
          break;
        case 131:
          cipher = 143;
          break;
        case 132:
          cipher = 18;
          break;
        case 133:
          cipher = 124;
          break;
        case 134:
          cipher = 169;
          break;
        case 135:
          cipher = 177;
          break;
        case 136:
          cipher = 96;
          break;
        case 137:
          cipher = 17;
          break;
        case 138:
          cipher = 162;
          break;
        case 139:
          cipher = 113;
          break;
        case 140:
          cipher = 244;
          break;
        case 141:
          cipher = 253;
          break;
        case 142:
          cipher = 110;
          break;
        case 143:
          cipher = 210;
          break;
        case 144:
          cipher = 198;
          break;
        case 145:
          cipher = 181;
          break;
        case 146:
          cipher = 5;
          break;
        case 147:
          cipher = 166;
          break;
        case 148:
          cipher = 159;
          break;
        case 149:
          cipher = 101;
          break;
        case 150:
          cipher = 189;
          break;
        case 151:
          cipher = 50;
          break;
        case 152:
          cipher = 200;
          break;
        case 153:
          cipher = 74;
          break;
        case 154:
          cipher = 222;
          break;
        case 155:
          cipher = 131;
          break;
        case 156:
          cipher = 174;
          break;
        case 157:
          cipher = 152;
          break;
        case 158:
          cipher = 41;
          break;
        case 159:
          cipher = 147;
          break;
        case 160:
          cipher = 67;
          break;
        case 161:
          cipher = 179;
          break;
        case 162:
          cipher = 190;
          break;
        case 163:
          cipher = 192;
          break;
        case 164:
          cipher = 70;
          break;
        case 165:
          cipher = 39;
          break;
        case 166:
          cipher = 141;
          break;
        case 167:
          cipher = 161;
          break;
        case 168:
          cipher = 208;
          break;
        case 169:
          cipher = 176;
          break;
        case 170:
          cipher = 216;
          break;
        case 171:
          cipher = 248;
          break;
        case 172:
          cipher = 123;
          break;
        case 173:
          cipher = 197;
          break;
        case 174:
          cipher = 153;
          break;
        case 175:
          cipher = 36;
          break;
        case 176:
          cipher = 167;
          break;
        case 177:
          cipher = 205;
          break;
        case 178:
          cipher = 25;
          break;
        case 179:
          cipher = 195;
          break;
        case 180:
          cipher = 15;
          break;
        case 181:
          cipher = 68;
          break;
        case 182:
          cipher = 66;
          break;
        case 183:
          cipher = 69;
          break;
        case 184:
          cipher = 128;
          break;
        case 185:
          cipher = 118;
          break;
        case 186:
          cipher = 125;
          break;
        case 187:
          cipher = 223;
          break;
        case 188:
          cipher = 247;
          break;
        case 189:
          cipher = 187;
          break;
        case 190:
          cipher = 85;
          break;
        case 191:
          cipher = 103;
          break;
        case 192:
          cipher = 88;
          break;
        case 193:
          cipher = 239;
          break;
        case 194:
          cipher = 224;
          break;
        case 195:
          cipher = 154;
          break;
        case 196:
          cipher = 90;
          break;
        case 197:
          cipher = 172;
          break;
        case 198:
          cipher = 193;
          break;
        case 199:
          cipher = 251;
          break;
        case 200:
          cipher = 211;
          break;
        case 201:
          cipher = 21;
          break;
        case 202:
          cipher = 142;
          break;
        case 203:
          cipher = 234;
          break;
        case 204:
          cipher = 37;
          break;
        case 205:
          cipher = 129;
          break;
        case 206:
          cipher = 158;
          break;
        case 207:
          cipher = 82;
          break;
        case 208:
          cipher = 229;
          break;
        case 209:
          cipher = 8;
          break;
        case 210:
          cipher = 0;
          break;
        case 211:
          cipher = 84;
          break;
        case 212:
          cipher = 170;
          break;
        case 213:
          cipher = 126;
          break;
        case 214:
          cipher = 12;
          break;
        case 215:
          cipher = 225;
          break;
        case 216:
          cipher = 71;
          break;
        case 217:
          cipher = 116;
          break;
        case 218:
          cipher = 235;
          break;
        case 219:
          cipher = 163;
          break;
        case 220:
          cipher = 34;
          break;
        case 221:
          cipher = 215;
          break;
        case 222:
          cipher = 38;
          break;
        case 223:
          cipher = 27;
          break;
        case 224:
          cipher = 157;
          break;
        case 225:
          cipher = 117;
          break;
        case 226:
          cipher = 72;
          break;
        case 227:
          cipher = 54;
          break;
        case 228:
          cipher = 252;
          break;
        case 229:
          cipher = 160;
          break;
        case 230:
          cipher = 201;
          break;
        case 231:
          cipher = 156;
          break;
        case 232:
          cipher = 59;
          break;
        case 233:
          cipher = 151;
          break;
        case 234:
          cipher = 112;
          break;
        case 235:
          cipher = 80;
          break;
        case 236:
          cipher = 60;
          break;
        case 237:
          cipher = 55;
          break;
        case 238:
          cipher = 100;
          break;
        case 239:
          cipher = 119;
          break;
        case 240:
          cipher = 52;
          break;
        case 241:
          cipher = 61;
          break;
        case 242:
          cipher = 53;
          break;
        case 243:
          cipher = 255;
          break;
        case 244:
          cipher = 49;
          break;
        case 245:
          cipher = 202;
          break;
        case 246:
          cipher = 89;
          break;
        case 247:
          cipher = 30;
          break;
        case 248:
          cipher = 122;
          break;
        case 249:
          cipher = 134;
          break;
        case 250:
          cipher = 199;
          break;
        case 251:
          cipher = 57;
          break;
        case 252:
          cipher = 99;
          break;
        case 253:
          cipher = 62;
          break;
        case 254:
          cipher = 31;
          break;
        default:
          cipher = 241;
          break;
      }
      int mixed = key ^ salt;
      int key1 = (mixed & 255) - cipher;
      if (key1 < 0)
        key1 += 256;
      int key2 = ((mixed & 65535) >>> 8) - cipher;
      if (key2 < 0)
        key2 += 256;
      for (int i = 0; i < d.length; i++) {
        int mod = i % 2;
        if (mod == 0) {
          d[i] = (char) (d[i] ^ key1);
          key1 = (key1 >>> 3) | (key1 << 5);
          key1 = (key1 ^ d[i]) & 255;
        } else {
          d[i] = (char) (d[i] ^ key2);
          key2 = ((key2 >>> 3) | (key2 << 5));
          key2 = (key2 ^ d[i]) & 255;
        }
      }
      ConsentSettingsSession.decodedCache[hash] = new String(d).intern();
    }
    return ConsentSettingsSession.decodedCache[hash];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
      throws T {
        throw (T) t;
      }
}
