package com.intellij.ide.settings.model;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.AgreementContext;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.consent.AgreementListener;
import com.intellij.ide.consent.CardName;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.consent2.LinkTextProvider;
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

final class ExternalLinkPanel extends AbstractLinkPanel implements AppSettings {
  private static final @NotNull Key2<@NotNull Boolean> enabledFlag;
  private static final @NotNull Key2<@NotNull Boolean> visibleFlag;
  private @Nullable Dispatchable listener;

  ExternalLinkPanel(@NotNull char keyHigh,
                    @NotNull AgreementContext context,
                    @NotNull ProductInfo productInfo,
                    @NotNull ActionHandler2 handler,
                    @NotNull AgreementListener listener,
                    @NotNull ActionPresenter presenter,
                    int keyMiddle, char keyLow) {
    super(((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x34384ec6812bL,
          context, productInfo, handler, listener, presenter);
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long layoutKey = key ^ 0x7b4e3558d783L;
    try {
      Object[] layoutArgs = ReflectionHelper.args(layoutKey);
      Method layoutMethod = ReflectionHelper.method(-8741704019861117168L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void buildLayout(long key) {
    try {
      long flagKey = key ^ 0x7520b508bec2L;
      long textKey = key ^ 0xcdb663e2660L;
      long messageKey = key ^ 0x2fe320520e9eL;
      long linkKey = key ^ 0x85b7c8d0d4bL;
      long checkBoxKey = key ^ 0x3640d60bfb6dL;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 48);
      int checkBoxKeyMiddle = (int) (checkBoxKey << 16 >>> 32);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long visibilityKey = key ^ 0x28cfb3ed2c11L;
      long sourceKey = key ^ 0x481eefaf9f3aL;
      int sourceKeyHigh = (int) (sourceKey >>> 48);
      int sourceKeyMiddle = (int) (sourceKey << 16 >>> 32);
      int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
      long toggleKey = key ^ 0x4191f594a7c4L;
      int toggleKeyHigh = (int) (toggleKey >>> 48);
      int toggleKeyMiddle = (int) (toggleKey << 16 >>> 32);
      int toggleKeyLow = (int) (toggleKey << 48 >>> 48);

      Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(6323059674881642888L, key).get(null), Boolean.valueOf(false), flagKey);
      Method setValueMethod = ReflectionHelper.method(6277906920724662191L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      valueArgs = ReflectionHelper.args(ReflectionHelper.field(5849638722288900085L, key).get(null), Boolean.valueOf(false), flagKey);
      setValueMethod = ReflectionHelper.method(6277906920724662191L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      valueArgs = ReflectionHelper.args(ReflectionHelper.field(5849742736281215085L, key).get(null), Boolean.valueOf(false), flagKey);
      setValueMethod = ReflectionHelper.method(6277906920724662191L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object defaultField = ReflectionHelper.field(6323975212450863709L, key).get(null);
      Object[] defaultArgs = ReflectionHelper.noArgs();
      Method defaultMethod = ReflectionHelper.method(6096032950345615512L, key);
      Object defaultValue;
      try {
        defaultValue = defaultMethod.invoke(null, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      valueArgs = ReflectionHelper.args(defaultField, defaultValue, flagKey);
      setValueMethod = ReflectionHelper.method(6277906920724662191L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Resolve the link text, falling back to an empty string.
      Object contextValue = ReflectionHelper.field(6313776634076617655L, key).get(this);
      Object[] productArgs = ReflectionHelper.args(textKey);
      Method productMethod = ReflectionHelper.method(6257111349544612492L, key);
      Object product;
      try {
        product = productMethod.invoke(contextValue, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(product);
      Method wrapMethod = ReflectionHelper.method(6318705394920158371L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<LinkTextProvider, String>) LinkTextProvider::getText);
      Method mapMethod = ReflectionHelper.method(6318829282029504380L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method fallbackMethod = ReflectionHelper.method(6337640836498895079L, key);
      Object linkTextValue;
      try {
        linkTextValue = fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String linkText = (String) linkTextValue;

      Object linkField = ReflectionHelper.field(6323517159202580663L, key).get(null);
      Object[] messageArgs = ReflectionHelper.args(messageKey, decode(155317950 - 7533, -155317950 - -25969, (int) key), new Object[0]);
      Method messageMethod = ReflectionHelper.method(6102148969244536344L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      valueArgs = ReflectionHelper.args(linkField, new ExternalLinkItem(linkKey, message, AllIcons.Ide.External_link_arrow, linkText), flagKey);
      setValueMethod = ReflectionHelper.method(6277906920724662191L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object groupField = ReflectionHelper.field(6323853103335373876L, key).get(null);
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(6209384148377113671L, key).get(null),
                                                 ReflectionHelper.field(6209421026061766839L, key).get(null),
                                                 ReflectionHelper.field(6209527209329979534L, key).get(null),
                                                 ReflectionHelper.field(6209569513992360978L, key).get(null));
      Method groupMethod = ReflectionHelper.method(6261905563622611413L, key);
      Object group;
      try {
        group = groupMethod.invoke(null, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      valueArgs = ReflectionHelper.args(groupField, group, flagKey);
      setValueMethod = ReflectionHelper.method(6277906920724662191L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkBoxArgs = ReflectionHelper.args((char) checkBoxKeyHigh, ReflectionHelper.field(6323140421985216711L, key).get(null), checkBoxKeyMiddle,
        ReflectionHelper.field(6323975212450863709L, key).get(null), (Function<Set, Boolean>) set -> {
          try {
            long testKey = 82621985611715L;
            String[] flags = Key2.controlFlags();
            boolean result;
            Object[] testArgs = ReflectionHelper.noArgs();
            Method testMethod = ReflectionHelper.method(6777682467012402341L, testKey);
            try {
              result = (Boolean) testMethod.invoke(set, testArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              result = !result;
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, (char) checkBoxKeyLow);
      Method checkBoxMethod = ReflectionHelper.method(6340027068928631600L, key);
      try {
        checkBoxMethod.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] visibilityArgs = ReflectionHelper.args(visibilityKey, ReflectionHelper.field(6323059674881642888L, key).get(null),
        ReflectionHelper.field(6334432321122415562L, key).get(null), ReflectionHelper.field(6323975212450863709L, key).get(null),
        (BiFunction<CardEvent, Set, Boolean>) (card, set) -> {
          try {
            long ruleKey = 93053244483171L;
            long skipKey = ruleKey ^ 0x28e276517121L;
            long nameKey = ruleKey ^ 0x404c4cbeb7b7L;
            String[] ruleFlags = Key2.controlFlags();
            Object subject = card;
            if (ruleFlags != null) {
              if (subject == null) {
                return false;
              }
              Object[] skipArgs = ReflectionHelper.args(skipKey);
              Method skipMethod = ReflectionHelper.method(2654099706725447520L, ruleKey);
              boolean skip;
              try {
                skip = (Boolean) skipMethod.invoke(subject, skipArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skip) {
                return false;
              }
              Object[] nameArgs = ReflectionHelper.args(nameKey);
              Method nameMethod = ReflectionHelper.method(2654635660470699001L, ruleKey);
              try {
                subject = (Object) nameMethod.invoke(card, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (subject != (CardName) ReflectionHelper.field(2658356795609603841L, ruleKey).get(null)) {
              return false;
            }
            Object[] testArgs = ReflectionHelper.noArgs();
            Method testMethod = ReflectionHelper.method(2859563447503660293L, ruleKey);
            boolean result;
            try {
              result = (Boolean) testMethod.invoke(set, testArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ruleFlags == null) {
              return result;
            }
            return !result;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method visibilityMethod = ReflectionHelper.method(6337244604566690045L, key);
      try {
        visibilityMethod.invoke(this, visibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sourceArgs = ReflectionHelper.args((char) sourceKeyHigh, ReflectionHelper.field(6333861455686470512L, key).get(null), sourceKeyMiddle, (char) sourceKeyLow,
        (Consumer<DispatchableSource>) source -> {
          try {
            long subscribeBase = 90779009219883L;
            long subscribeKey = subscribeBase ^ 0x374e3b89373bL;
            int subscribeKeyHigh = (int) (subscribeKey >>> 48);
            int subscribeKeyMiddle = (int) (subscribeKey << 16 >>> 32);
            int subscribeKeyLow = (int) (subscribeKey << 48 >>> 48);
            String[] subscribeFlags = Key2.controlFlags();
            if (subscribeFlags != null && source == null) {
              return;
            }
            Object[] subscribeArgs = ReflectionHelper.args((char) subscribeKeyHigh, ReflectionHelper.field(-5338027122176606L, subscribeBase).get(null),
              subscribeKeyMiddle, (char) subscribeKeyLow, (Consumer<Dispatchable>) dispatchable -> {
                try {
                  long attachBase = 84396581110669L;
                  long settingsKey = attachBase ^ 0x5d8c357df4a0L;
                  long plainKey = attachBase ^ 0x2e9d00a2e2b6L;
                  String[] attachFlags = Key2.controlFlags();
                  if (attachFlags != null && dispatchable instanceof AppSettings) {
                    Object[] settingsArgs = ReflectionHelper.args(settingsKey);
                    Method settingsMethod = ReflectionHelper.method(-4067891659064965277L, attachBase);
                    try {
                      settingsMethod.invoke(this, settingsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    Object[] plainArgs = ReflectionHelper.args(plainKey);
                    Method plainMethod = ReflectionHelper.method(-4067996287915757974L, attachBase);
                    try {
                      plainMethod.invoke(this, plainArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // Remember the current dispatchable.
                  ReflectionHelper.field(-4068465847886092488L, attachBase).set(this, dispatchable);
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
            Method subscribeMethod = ReflectionHelper.method(-35793426848234061L, subscribeBase);
            try {
              subscribeMethod.invoke(source, subscribeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method sourceMethod = ReflectionHelper.method(6314577312690373705L, key);
      try {
        sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] toggleArgs = ReflectionHelper.args(ReflectionHelper.field(6323059674881642888L, key).get(null), ReflectionHelper.field(5849638722288900085L, key).get(null),
        (char) toggleKeyHigh, toggleKeyMiddle, (char) toggleKeyLow, (Consumer<Pair>) pair -> {
          try {
            long toggleBase = 124647101052361L;
            long checkKey = toggleBase ^ 0x682e56f144b0L;
            long applyKey = toggleBase ^ 0x2c7267234fabL;
            String[] toggleFlags = Key2.controlFlags();
            boolean value = (Boolean) pair.getFirst();
            if (toggleFlags != null) {
              if (!value) {
                return;
              }
              value = (Boolean) pair.getSecond();
              if (!value) {
                return;
              }
              Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(3588571323894775950L, toggleBase).get(null), checkKey);
              Method checkMethod = ReflectionHelper.method(3988944942105279116L, toggleBase);
              Object checked;
              try {
                checked = checkMethod.invoke(this, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              value = (Boolean) checked;
            }
            if (!value) {
              return;
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey);
            Method applyMethod = ReflectionHelper.method(3588476306470505783L, toggleBase);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method toggleMethod = ReflectionHelper.method(6307435373658699480L, key);
      try {
        toggleMethod.invoke(this, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateVisibility(long key) {
    try {
      long flagKey = key ^ 0x49ae6af7dcc5L;
      long cardKey = key ^ 0x83dd59e4654L;
      long nameKey = key ^ 0x5a3c06aa6f9L;
      String[] flags = Key2.controlFlags();
      boolean applicable = ReflectionHelper.field(3686682630365713304L, key).get(this) instanceof CardDispatchable;
      Key2 flag = (Key2) ReflectionHelper.field(3686559720648852074L, key).get(null);
      if (flags != null) {
        Object[] enableArgs = ReflectionHelper.args(flag, Boolean.valueOf(true), flagKey);
        Method enableMethod = ReflectionHelper.method(3825992171794589096L, key);
        try {
          enableMethod.invoke(this, enableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!applicable) {
          Object defaultField = ReflectionHelper.field(3874355161341966426L, key).get(null);
          Object[] defaultArgs = ReflectionHelper.noArgs();
          Method defaultMethod = ReflectionHelper.method(3935663548965989023L, key);
          Object defaultValue;
          try {
            defaultValue = defaultMethod.invoke(null, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resetArgs = ReflectionHelper.args(defaultField, defaultValue, flagKey);
          Method resetMethod = ReflectionHelper.method(3825992171794589096L, key);
          try {
            resetMethod.invoke(this, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flag = (Key2) ReflectionHelper.field(3886413154925564365L, key).get(null);
      }

      Object[] cardArgs = ReflectionHelper.args(flag, cardKey);
      Method cardMethod = ReflectionHelper.method(3873082871370070120L, key);
      Object cardValue;
      try {
        cardValue = cardMethod.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardEvent card = (CardEvent) cardValue;

      boolean policyCard;
      check: {
        Object subject = card;
        Object expected = flags;
        if (key > 0L) {
          if (expected != null) {
            if (subject == null) {
              policyCard = false;
              break check;
            }
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(3862237997695292087L, key);
            try {
              subject = (Object) nameMethod.invoke(card, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = ReflectionHelper.field(3866943380552044111L, key).get(null);
        }
        policyCard = subject == (CardName) expected;
      }

      Key2 visibleKey = (Key2) ReflectionHelper.field(3686526019735991794L, key).get(null);
      boolean visible = policyCard;
      if (flags != null) {
        visible = !visible;
      }
      Object[] visibleArgs = ReflectionHelper.args(visibleKey, Boolean.valueOf(visible), flagKey);
      Method visibleMethod = ReflectionHelper.method(3825992171794589096L, key);
      try {
        visibleMethod.invoke(this, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void hide(long key) {
    try {
      Object[] hideArgs = ReflectionHelper.args(ReflectionHelper.field(2683927234734380156L, key).get(null), Boolean.valueOf(false), key ^ 0x3abf5f28cad3L);
      Method hideMethod = ReflectionHelper.method(2526190133609427902L, key);
      try {
        hideMethod.invoke(this, hideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void populate(@NotNull long key, @NotNull LinkOptions options, boolean selected) {
    try {
      long readKey = key ^ 0x7c1641d85024L;
      long writeKey = key ^ 0x3d85feb1cab5L;
      String[] flags = Key2.controlFlags();
      Object[] readArgs = ReflectionHelper.args(ReflectionHelper.field(2572695951785012778L, key).get(null), readKey);
      Method readMethod = ReflectionHelper.method(2580422339861655064L, key);
      Object current;
      try {
        current = readMethod.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet selection = new HashSet<>((Collection) current);
      if (flags != null) {
        if (selected) {
          Object[] addArgs = ReflectionHelper.args(options);
          Method addMethod = ReflectionHelper.method(2690992661481418316L, key);
          try {
            addMethod.invoke(selection, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key < 0L) {
            return;
          }
        } else {
          Object[] removeArgs = ReflectionHelper.args(options);
          Method removeMethod = ReflectionHelper.method(2690923108465537089L, key);
          try {
            ((Boolean) removeMethod.invoke(selection, removeArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] writeArgs = ReflectionHelper.args(ReflectionHelper.field(2572695951785012778L, key).get(null), selection, writeKey);
      Method writeMethod = ReflectionHelper.method(2551521943609930712L, key);
      try {
        writeMethod.invoke(this, writeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void attach(long key) {
    try {
      long sourceKey = key ^ 0xc18c47c2f3eL;
      long startKey = key ^ 0x64c4db37648aL;
      String[] flags = Key2.controlFlags();
      Object[] sourceArgs = ReflectionHelper.args(sourceKey, this);
      Method sourceMethod = ReflectionHelper.method(9108449872032299832L, key);
      DispatchableSource source;
      try {
        source = (DispatchableSource) sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = flags;
      if (key > 0L) {
        if (startArgs != null && source == null) {
          return;
        }
        startArgs = ReflectionHelper.args(startKey);
      }
      Method startMethod = ReflectionHelper.method(9107531044338860787L, key);
      try {
        startMethod.invoke(source, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Decodes one entry of the string table and caches the result.
  private static String decode(int slot, int line, int state) {
    int index = (slot ^ state ^ 0xffff8c7b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 24;
          break;
        case 1:
          shift = 226;
          break;
        case 2:
          shift = 129;
          break;
        case 3:
          shift = 180;
          break;
        case 4:
          shift = 22;
          break;
        case 5:
          shift = 225;
          break;
        case 6:
          shift = 126;
          break;
        case 7:
          shift = 155;
          break;
        case 8:
          shift = 81;
          break;
        case 9:
          shift = 39;
          break;
        case 10:
          shift = 74;
          break;
        case 11:
          shift = 162;
          break;
        case 12:
          shift = 32;
          break;
        case 13:
          shift = 20;
          break;
        case 14:
          shift = 119;
          break;
        case 15:
          shift = 132;
          break;
        case 16:
          shift = 131;
          break;
        case 17:
          shift = 228;
          break;
        case 18:
          shift = 104;
          break;
        case 19:
          shift = 45;
          break;
        case 20:
          shift = 215;
          break;
        case 21:
          shift = 41;
          break;
        case 22:
          shift = 116;
          break;
        case 23:
          shift = 171;
          break;
        case 24:
          shift = 69;
          break;
        case 25:
          shift = 193;
          break;
        case 26:
          shift = 5;
          break;
        case 27:
          shift = 57;
          break;
        case 28:
          shift = 53;
          break;
        case 29:
          shift = 165;
          break;
        case 30:
          shift = 112;
          break;
        case 31:
          shift = 253;
          break;
        case 32:
          shift = 202;
          break;
        case 33:
          shift = 28;
          break;
        case 34:
          shift = 139;
          break;
        case 35:
          shift = 224;
          break;
        case 36:
          shift = 194;
          break;
        case 37:
          shift = 235;
          break;
        case 38:
          shift = 207;
          break;
        case 39:
          shift = 47;
          break;
        case 40:
          shift = 89;
          break;
        case 41:
          shift = 15;
          break;
        case 42:
          shift = 159;
          break;
        case 43:
          shift = 221;
          break;
        case 44:
          shift = 209;
          break;
        case 45:
          shift = 254;
          break;
        case 46:
          shift = 237;
          break;
        case 47:
          shift = 239;
          break;
        case 48:
          shift = 134;
          break;
        case 49:
          shift = 249;
          break;
        case 50:
          shift = 64;
          break;
        case 51:
          shift = 163;
          break;
        case 52:
          shift = 4;
          break;
        case 53:
          shift = 66;
          break;
        case 54:
          shift = 77;
          break;
        case 55:
          shift = 0;
          break;
        case 56:
          shift = 102;
          break;
        case 57:
          shift = 23;
          break;
        case 58:
          shift = 72;
          break;
        case 59:
          shift = 168;
          break;
        case 60:
          shift = 11;
          break;
        case 61:
          shift = 245;
          break;
        case 62:
          shift = 124;
          break;
        case 63:
          shift = 147;
          break;
        case 64:
          shift = 30;
          break;
        case 65:
          shift = 241;
          break;
        case 66:
          shift = 123;
          break;
        case 67:
          shift = 211;
          break;
        case 68:
          shift = 61;
          break;
        case 69:
          shift = 25;
          break;
        case 70:
          shift = 7;
          break;
        case 71:
          shift = 231;
          break;
        case 72:
          shift = 148;
          break;
        case 73:
          shift = 170;
          break;
        case 74:
          shift = 118;
          break;
        case 75:
          shift = 169;
          break;
        case 76:
          shift = 93;
          break;
        case 77:
          shift = 208;
          break;
        case 78:
          shift = 63;
          break;
        case 79:
          shift = 143;
          break;
        case 80:
          shift = 52;
          break;
        case 81:
          shift = 100;
          break;
        case 82:
          shift = 79;
          break;
        case 83:
          shift = 138;
          break;
        case 84:
          shift = 200;
          break;
        case 85:
          shift = 156;
          break;
        case 86:
          shift = 120;
          break;
        case 87:
          shift = 243;
          break;
        case 88:
          shift = 92;
          break;
        case 89:
          shift = 185;
          break;
        case 90:
          shift = 122;
          break;
        case 91:
          shift = 236;
          break;
        case 92:
          shift = 190;
          break;
        case 93:
          shift = 88;
          break;
        case 94:
          shift = 196;
          break;
        case 95:
          shift = 12;
          break;
        case 96:
          shift = 187;
          break;
        case 97:
          shift = 3;
          break;
        case 98:
          shift = 223;
          break;
        case 99:
          shift = 201;
          break;
        case 100:
          shift = 251;
          break;
        case 101:
          shift = 150;
          break;
        case 102:
          shift = 2;
          break;
        case 103:
          shift = 210;
          break;
        case 104:
          shift = 188;
          break;
        case 105:
          shift = 36;
          break;
        case 106:
          shift = 76;
          break;
        case 107:
          shift = 48;
          break;
        case 108:
          shift = 40;
          break;
        case 109:
          shift = 49;
          break;
        case 110:
          shift = 1;
          break;
        case 111:
          shift = 174;
          break;
        case 112:
          shift = 160;
          break;
        case 113:
          shift = 213;
          break;
        case 114:
          shift = 233;
          break;
        case 115:
          shift = 206;
          break;
        case 116:
          shift = 183;
          break;
        case 117:
          shift = 14;
          break;
        case 118:
          shift = 252;
          break;
        case 119:
          shift = 197;
          break;
        case 120:
          shift = 83;
          break;
        case 121:
          shift = 149;
          break;
        case 122:
          shift = 164;
          break;
        case 123:
          shift = 158;
          break;
        case 124:
          shift = 86;
          break;
        case 125:
          shift = 97;
          break;
        case 126:
          shift = 54;
          break;
        case 127:
          shift = 46;
          break;
        case 128:
          shift = 161;
          break;
        case 129:
          shift = 140;
          break;
        case 130:
          shift = 146;
          break;
        case 131:
          shift = 55;
          break;
        case 132:
          shift = 50;
          break;
        case 133:
          shift = 37;
          break;
        case 134:
          shift = 151;
          break;
        case 135:
          shift = 58;
          break;
        case 136:
          shift = 186;
          break;
        case 137:
          shift = 90;
          break;
        case 138:
          shift = 80;
          break;
        case 139:
          shift = 247;
          break;
        case 140:
          shift = 87;
          break;
        case 141:
          shift = 82;
          break;
        case 142:
          shift = 70;
          break;
        case 143:
          shift = 127;
          break;
        case 144:
          shift = 145;
          break;
        case 145:
          shift = 43;
          break;
        case 146:
          shift = 9;
          break;
        case 147:
          shift = 110;
          break;
        case 148:
          shift = 255;
          break;
        case 149:
          shift = 177;
          break;
        case 150:
          shift = 91;
          break;
        case 151:
          shift = 173;
          break;
        case 152:
          shift = 108;
          break;
        case 153:
          shift = 73;
          break;
        case 154:
          shift = 250;
          break;
        case 155:
          shift = 244;
          break;
        case 156:
          shift = 94;
          break;
        case 157:
          shift = 152;
          break;
        case 158:
          shift = 31;
          break;
        case 159:
          shift = 113;
          break;
        case 160:
          shift = 33;
          break;
        case 161:
          shift = 51;
          break;
        case 162:
          shift = 115;
          break;
        case 163:
          shift = 137;
          break;
        case 164:
          shift = 59;
          break;
        case 165:
          shift = 21;
          break;
        case 166:
          shift = 34;
          break;
        case 167:
          shift = 205;
          break;
        case 168:
          shift = 141;
          break;
        case 169:
          shift = 114;
          break;
        case 170:
          shift = 133;
          break;
        case 171:
          shift = 111;
          break;
        case 172:
          shift = 142;
          break;
        case 173:
          shift = 107;
          break;
        case 174:
          shift = 128;
          break;
        case 175:
          shift = 60;
          break;
        case 176:
          shift = 220;
          break;
        case 177:
          shift = 117;
          break;
        case 178:
          shift = 125;
          break;
        case 179:
          shift = 234;
          break;
        case 180:
          shift = 176;
          break;
        case 181:
          shift = 175;
          break;
        case 182:
          shift = 42;
          break;
        case 183:
          shift = 191;
          break;
        case 184:
          shift = 121;
          break;
        case 185:
          shift = 35;
          break;
        case 186:
          shift = 29;
          break;
        case 187:
          shift = 230;
          break;
        case 188:
          shift = 199;
          break;
        case 189:
          shift = 195;
          break;
        case 190:
          shift = 99;
          break;
        case 191:
          shift = 240;
          break;
        case 192:
          shift = 17;
          break;
        case 193:
          shift = 65;
          break;
        case 194:
          shift = 217;
          break;
        case 195:
          shift = 178;
          break;
        case 196:
          shift = 153;
          break;
        case 197:
          shift = 130;
          break;
        case 198:
          shift = 67;
          break;
        case 199:
          shift = 144;
          break;
        case 200:
          shift = 214;
          break;
        case 201:
          shift = 10;
          break;
        case 202:
          shift = 38;
          break;
        case 203:
          shift = 166;
          break;
        case 204:
          shift = 27;
          break;
        case 205:
          shift = 85;
          break;
        case 206:
          shift = 181;
          break;
        case 207:
          shift = 136;
          break;
        case 208:
          shift = 167;
          break;
        case 209:
          shift = 172;
          break;
        case 210:
          shift = 192;
          break;
        case 211:
          shift = 242;
          break;
        case 212:
          shift = 68;
          break;
        case 213:
          shift = 212;
          break;
        case 214:
          shift = 232;
          break;
        case 215:
          shift = 16;
          break;
        case 216:
          shift = 179;
          break;
        case 217:
          shift = 78;
          break;
        case 218:
          shift = 154;
          break;
        case 219:
          shift = 182;
          break;
        case 220:
          shift = 96;
          break;
        case 221:
          shift = 75;
          break;
        case 222:
          shift = 56;
          break;
        case 223:
          shift = 248;
          break;
        case 224:
          shift = 203;
          break;
        case 225:
          shift = 18;
          break;
        case 226:
          shift = 218;
          break;
        case 227:
          shift = 6;
          break;
        case 228:
          shift = 229;
          break;
        case 229:
          shift = 19;
          break;
        case 230:
          shift = 103;
          break;
        case 231:
          shift = 222;
          break;
        case 232:
          shift = 98;
          break;
        case 233:
          shift = 13;
          break;
        case 234:
          shift = 62;
          break;
        case 235:
          shift = 44;
          break;
        case 236:
          shift = 26;
          break;
        case 237:
          shift = 105;
          break;
        case 238:
          shift = 189;
          break;
        case 239:
          shift = 238;
          break;
        case 240:
          shift = 135;
          break;
        case 241:
          shift = 227;
          break;
        case 242:
          shift = 71;
          break;
        case 243:
          shift = 246;
          break;
        case 244:
          shift = 184;
          break;
        case 245:
          shift = 109;
          break;
        case 246:
          shift = 95;
          break;
        case 247:
          shift = 106;
          break;
        case 248:
          shift = 216;
          break;
        case 249:
          shift = 204;
          break;
        case 250:
          shift = 84;
          break;
        case 251:
          shift = 219;
          break;
        case 252:
          shift = 157;
          break;
        case 253:
          shift = 8;
          break;
        case 254:
          shift = 101;
          break;
        default:
          shift = 198;
      }

      int mixed = line ^ state;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      decodedStrings[index] = (new String(chars)).intern();
    }

    return decodedStrings[index];
  }

  // Unpacks the string table from its two packed parts.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0019';
    int offset = -1;
    int chunkKey = 94;
    boolean lastPart = false;

    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 39;
            break;
          case 2:
            mask = 36;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 99;
            break;
        }
        chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();

      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }

      if (lastPart) {
        break;
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0006';
      offset = -1;
      chunkKey = 78;
      lastPart = true;
    }

    encryptedStrings = decoded;
    decodedStrings = new String[11];
    enabledFlag = new Key2<>();
    visibleFlag = new Key2<>();
  }
}
