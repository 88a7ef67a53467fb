package com.intellij.ide.survey;

import com.intellij.icons.AllIcons;
import com.intellij.ide.terms.AccountSettings;
import com.intellij.ide.terms.Binding;
import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.async.AiTermsStore;
import com.intellij.ide.async.AiTermsText;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.DefaultState;
import com.intellij.ide.terms.licensing.ReflectionHelper;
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

final class ExternalLinkItem extends AbstractAiTermsPanel implements LinkContainer {
  private static final @NotNull Argument<@NotNull Boolean> enabledState;
  private static final @NotNull Argument<@NotNull Boolean> visibleState;

  @Nullable
  private EventSource parentNode;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  ExternalLinkItem(
    @NotNull AccountSettings settings,
    @NotNull Binding binding,
    @NotNull AiTermsStore store,
    @NotNull long seed,
    @NotNull ActionContext context,
    @NotNull AiTermsPolicy policy
  ) {
    long superSeed = seed ^ 0x5cb3f7bdffc4L;
    long initSeed = seed ^ 0x64547f76fa6L;
    if (settings == null) {
      throwFormatError(0);
    }
    if (binding == null) {
      throwFormatError(1);
    }
    if (store == null) {
      throwFormatError(2);
    }
    if (context == null) {
      throwFormatError(3);
    }
    if (policy == null) {
      throwFormatError(4);
    }
    super(settings, binding, store, context, superSeed, policy);
    try {
      Object[] arguments = ReflectionHelper.args(initSeed);
      Method init = ReflectionHelper.method(-6986713864717324388L, seed);
      try {
        init.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Adds the panel items through reflective calls.
   */
  private void initLayout(long seed) {
    try {
      // Each key packs a char, a short and an int that the reflective calls take apart.
      long itemKey = seed ^ 0x428f1cce6529L;
      int itemKeyHigh = (int) (itemKey >>> 48);
      int itemKeyMiddle = (int) (itemKey << 16 >>> 48);
      int itemKeyLow = (int) (itemKey << 32 >>> 32);
      long listKey = seed ^ 0x666a136117d4L;
      int listKeyHigh = (int) (listKey >>> 48);
      int listKeyMiddle = (int) (listKey << 16 >>> 48);
      int listKeyLow = (int) (listKey << 32 >>> 32);
      long messageKey = seed ^ 0x1d260217d4fcL;
      long linkKey = seed ^ 0x4fb423018309L;
      long checkboxKey = seed ^ 0xa887ede4072L;
      int checkboxKeyHigh = (int) (checkboxKey >>> 48);
      int checkboxKeyMiddle = (int) (checkboxKey << 16 >>> 48);
      int checkboxKeyLow = (int) (checkboxKey << 32 >>> 32);
      long optionKey = seed ^ 0x5d94e653ac03L;
      int optionKeyHigh = (int) (optionKey >>> 48);
      int optionKeyMiddle = (int) (optionKey << 16 >>> 48);
      int optionKeyLow = (int) (optionKey << 32 >>> 32);
      long listenerKey = seed ^ 0x710b2f04133eL;
      long pairKey = seed ^ 0x5f49cfb02dfeL;

      Object[] arguments = ReflectionHelper.args((char) itemKeyHigh, (short) itemKeyMiddle,
        ReflectionHelper.field(-702045999680589780L, seed).get(null), Boolean.valueOf(false), itemKeyLow);
      Method addItem = ReflectionHelper.method(-676363391347150955L, seed);
      try {
        addItem.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args((char) itemKeyHigh, (short) itemKeyMiddle,
        ReflectionHelper.field(-1103400536621200900L, seed).get(null), Boolean.valueOf(false), itemKeyLow);
      addItem = ReflectionHelper.method(-676363391347150955L, seed);
      try {
        addItem.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args((char) itemKeyHigh, (short) itemKeyMiddle,
        ReflectionHelper.field(-1103900733737531299L, seed).get(null), Boolean.valueOf(false), itemKeyLow);
      addItem = ReflectionHelper.method(-676363391347150955L, seed);
      try {
        addItem.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      char defaultChar = (char) itemKeyHigh;
      short defaultShort = (short) itemKeyMiddle;
      Object defaultItem = ReflectionHelper.field(-702266954991720377L, seed).get(null);
      Object[] defaultArguments = ReflectionHelper.noArgs();
      Method getDefault = ReflectionHelper.method(-785681899224811700L, seed);
      Object defaultValue;
      try {
        defaultValue = getDefault.invoke(null, defaultArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(defaultChar, defaultShort, defaultItem, defaultValue, itemKeyLow);
      addItem = ReflectionHelper.method(-676363391347150955L, seed);
      try {
        addItem.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object termsSource = ReflectionHelper.field(-711881080055271256L, seed).get(this);
      Object[] listArguments = ReflectionHelper.args((char) listKeyHigh, (short) listKeyMiddle, listKeyLow);
      Method getList = ReflectionHelper.method(-1104688926068013130L, seed);
      Object list;
      try {
        list = getList.invoke(termsSource, listArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArguments = ReflectionHelper.args(list);
      Method toStream = ReflectionHelper.method(-706962931067006745L, seed);
      Object stream;
      try {
        stream = toStream.invoke(null, streamArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArguments = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getText);
      Method map = ReflectionHelper.method(-706891076551724802L, seed);
      Object texts;
      try {
        texts = map.invoke(stream, mapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArguments = ReflectionHelper.args("");
      Method join = ReflectionHelper.method(-688564334775157795L, seed);
      Object joined;
      try {
        joined = join.invoke(texts, joinArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String description = (String) joined;

      char linkChar = (char) itemKeyHigh;
      short linkShort = (short) itemKeyMiddle;
      Object linkItem = ReflectionHelper.field(-700460072611265667L, seed).get(null);
      Object[] messageArguments = ReflectionHelper.args(messageKey,
        decryptString(1002816570 - 36, 1002816570 - 7171, (int) seed), new Object[0]);
      Method message = ReflectionHelper.method(-779566914802666003L, seed);
      String linkText;
      try {
        linkText = (String) message.invoke(null, messageArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(linkChar, linkShort, linkItem,
        new LinkComponent(linkText, AllIcons.Ide.External_link_arrow, description, linkKey), itemKeyLow);
      addItem = ReflectionHelper.method(-676363391347150955L, seed);
      try {
        addItem.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      char linksChar = (char) itemKeyHigh;
      short linksShort = (short) itemKeyMiddle;
      Object linksItem = ReflectionHelper.field(-701805902732808315L, seed).get(null);
      Object[] linksArguments = ReflectionHelper.args(
        ReflectionHelper.field(-599607911692757428L, seed).get(null),
        ReflectionHelper.field(-600055257574953581L, seed).get(null),
        ReflectionHelper.field(-599990450253811998L, seed).get(null),
        ReflectionHelper.field(-599916365783789225L, seed).get(null));
      Method createLinks = ReflectionHelper.method(-619603924340058830L, seed);
      Object links;
      try {
        links = createLinks.invoke(null, linksArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(linksChar, linksShort, linksItem, links, itemKeyLow);
      addItem = ReflectionHelper.method(-676363391347150955L, seed);
      try {
        addItem.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args((char) checkboxKeyHigh,
        ReflectionHelper.field(-702505621274431543L, seed).get(null), (short) checkboxKeyMiddle,
        ReflectionHelper.field(-702266954991720377L, seed).get(null), checkboxKeyLow,
        (Function<Set, Boolean>) set -> {
          try {
            long key = 128173769969991L;
            int mode = Argument.modeFlag();
            boolean result;
            Object[] emptyArguments = ReflectionHelper.noArgs();
            Method check = ReflectionHelper.method(5803922644920367982L, key);
            try {
              result = (Boolean) check.invoke(set, emptyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (mode != 0) {
              result = !result;
            }
            return result;
          } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
          }
        });
      Method addCheckbox = ReflectionHelper.method(-685622945084559407L, seed);
      try {
        addCheckbox.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args((char) optionKeyHigh,
        ReflectionHelper.field(-702045999680589780L, seed).get(null),
        ReflectionHelper.field(-691297393953124107L, seed).get(null), (short) optionKeyMiddle,
        ReflectionHelper.field(-702266954991720377L, seed).get(null),
        (BiFunction<ConsentOption, Set, Boolean>) (option, set) -> {
          try {
            long key = 60836975341830L;
            long checkKey = key ^ 0x45d895fa4da0L;
            long stateKey = key ^ 0x21deffacd299L;
            int flag = Argument.stateFlag();
            Object current = option;
            if (flag == 0) {
              if (current == null) {
                return false;
              }
              Object[] checkArguments = ReflectionHelper.args(checkKey);
              Method check = ReflectionHelper.method(-886970940471436928L, key);
              boolean checked;
              try {
                checked = (Boolean) check.invoke(current, checkArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (checked) {
                return false;
              }
              Object[] stateArguments = ReflectionHelper.args(stateKey);
              Method getState = ReflectionHelper.method(-886328062818806775L, key);
              try {
                current = getState.invoke(option, stateArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (current != (DefaultState) ReflectionHelper.field(-900206461365457335L, key).get(null)) {
              return false;
            }
            Object[] emptyArguments = ReflectionHelper.noArgs();
            Method checkSet = ReflectionHelper.method(-1095800624163300561L, key);
            boolean result;
            try {
              result = (Boolean) checkSet.invoke(set, emptyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              return result;
            }
            return !result;
          } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
          }
        }, optionKeyLow);
      Method addOptionCheckbox = ReflectionHelper.method(-688481185695819952L, seed);
      try {
        addOptionCheckbox.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-691844297850791051L, seed).get(null),
        (Consumer<LinkListener>) listener -> {
          try {
            long key = 103417256490812L;
            long registerKey = key ^ 0x3387a017d0a9L;
            int mode = Argument.modeFlag();
            if (mode != 0 && listener == null) {
              return;
            }
            Object[] listenerArguments = ReflectionHelper.args(registerKey,
              ReflectionHelper.field(3889830854590327519L, key).get(null),
              (Consumer<EventSource>) source -> {
                try {
                  long innerKey = 33201671589229L;
                  long containerKey = innerKey ^ 0x22944b704d4fL;
                  long otherKey = innerKey ^ 0x58cacd2ce936L;
                  int flag = Argument.stateFlag();
                  if (flag == 0 && source instanceof LinkContainer) {
                    Object[] containerArguments = ReflectionHelper.args(containerKey);
                    Method selectContainer = ReflectionHelper.method(5290120083819462162L, innerKey);
                    try {
                      selectContainer.invoke(this, containerArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    Object[] otherArguments = ReflectionHelper.args(otherKey);
                    Method selectOther = ReflectionHelper.method(5290217308112470749L, innerKey);
                    try {
                      selectOther.invoke(this, otherArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  ReflectionHelper.field(5289615395396654822L, innerKey).set(this, source);
                } catch (Throwable undeclared) {
                  throw rethrowUnchecked(undeclared);
                }
              });
            Method register = ReflectionHelper.method(3859654155957544273L, key);
            try {
              register.invoke(listener, listenerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
          }
        });
      Method addListener = ReflectionHelper.method(-709439796586452364L, seed);
      try {
        addListener.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(pairKey, ReflectionHelper.field(-702045999680589780L, seed).get(null),
        ReflectionHelper.field(-1103400536621200900L, seed).get(null), (Consumer<Pair>) pair -> {
          try {
            long key = 9945313300660L;
            long checkKey = key ^ 0x7bc19cfd417bL;
            int checkKeyHigh = (int) (checkKey >>> 48);
            int checkKeyMiddle = (int) (checkKey << 16 >>> 48);
            int checkKeyLow = (int) (checkKey << 32 >>> 32);
            long applyKey = key ^ 0x5955dd1f5338L;
            int flag = Argument.stateFlag();
            boolean value = (Boolean) pair.getFirst();
            if (flag == 0) {
              if (!value) {
                return;
              }
              value = (Boolean) pair.getSecond();
              if (!value) {
                return;
              }
              Object[] checkArguments = ReflectionHelper.args((char) checkKeyHigh, (short) checkKeyMiddle,
                ReflectionHelper.field(-3120645274837439422L, key).get(null), checkKeyLow);
              Method check = ReflectionHelper.method(-3303507109254423017L, key);
              Object result;
              try {
                result = check.invoke(this, checkArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              value = (Boolean) result;
            }
            if (!value) {
              return;
            }
            Object[] applyArguments = ReflectionHelper.args(applyKey);
            Method apply = ReflectionHelper.method(-3120307491776568352L, key);
            try {
              apply.invoke(this, applyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
          }
        });
      Method addPairListener = ReflectionHelper.method(-718243380496115458L, seed);
      try {
        addPairListener.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  private void updateVisibility(long seed) {
    try {
      long valueKey = seed ^ 0x62ab31ac91a0L;
      int valueKeyHigh = (int) (valueKey >>> 48);
      int valueKeyMiddle = (int) (valueKey << 16 >>> 48);
      int valueKeyLow = (int) (valueKey << 32 >>> 32);
      long optionKey = seed ^ 0x4e6c188791edL;
      int optionKeyHigh = (int) (optionKey >>> 48);
      int optionKeyMiddle = (int) (optionKey << 16 >>> 48);
      int optionKeyLow = (int) (optionKey << 32 >>> 32);
      long stateKey = seed ^ 0x2a2c5f4623bdL;
      int mode = Argument.modeFlag();
      boolean isDefault = ReflectionHelper.field(299313150472117161L, seed).get(this) instanceof Context;
      ExternalLinkItem target = this;
      Argument argument = (Argument) ReflectionHelper.field(299216720213245140L, seed).get(null);
      if (mode != 0) {
        Object[] arguments = ReflectionHelper.args((char) valueKeyHigh, (short) valueKeyMiddle, argument,
          Boolean.valueOf(true), valueKeyLow);
        Method setValue = ReflectionHelper.method(149800969177029404L, seed);
        try {
          setValue.invoke(target, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!isDefault) {
          char keyChar = (char) valueKeyHigh;
          short keyShort = (short) valueKeyMiddle;
          Object property = ReflectionHelper.field(200458325561433294L, seed).get(null);
          Object[] emptyArguments = ReflectionHelper.noArgs();
          Method getValue = ReflectionHelper.method(113032396460442565L, seed);
          Object value;
          try {
            value = getValue.invoke(null, emptyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] valueArguments = ReflectionHelper.args(keyChar, keyShort, property, value, valueKeyLow);
          setValue = ReflectionHelper.method(149800969177029404L, seed);
          try {
            setValue.invoke(this, valueArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = this;
        argument = (Argument) ReflectionHelper.field(207487236754089084L, seed).get(null);
      }
      Object[] optionArguments = ReflectionHelper.args((char) optionKeyHigh, (short) optionKeyMiddle, argument,
        optionKeyLow);
      Method getOption = ReflectionHelper.method(194112614263115393L, seed);
      Object result;
      try {
        result = getOption.invoke(target, optionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentOption option = (ConsentOption) result;
      Object state = option;
      boolean matchesDefault = false;
      if (seed <= 0L || mode == 0 || state != null) {
        if (seed > 0L && mode != 0) {
          Object[] stateArguments = ReflectionHelper.args(stateKey);
          Method getState = ReflectionHelper.method(186664776340038957L, seed);
          try {
            state = getState.invoke(option, stateArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matchesDefault = state == (DefaultState) ReflectionHelper.field(190797207164034925L, seed).get(null);
      }
      Argument visible = (Argument) ReflectionHelper.field(299154208669908341L, seed).get(null);
      boolean value = matchesDefault;
      if (mode != 0) {
        value = !value;
      }
      Object[] visibleArguments = ReflectionHelper.args((char) valueKeyHigh, (short) valueKeyMiddle, visible,
        Boolean.valueOf(value), valueKeyLow);
      Method setVisible = ReflectionHelper.method(149800969177029404L, seed);
      try {
        setVisible.invoke(this, visibleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Sets the value stored under the key's field to false.
   */
  private void resetState(long key) {
    try {
      long valueKey = key ^ 0x18f5b7f035d9L;
      Object[] arguments = ReflectionHelper.args((char) (int) (valueKey >>> 48), (short) (int) (valueKey << 16 >>> 48),
        ReflectionHelper.field(-6890944644503938899L, key).get(null), Boolean.valueOf(false),
        (int) (valueKey << 32 >>> 32));
      Method setValue = ReflectionHelper.method(-6454421951664160923L, key);
      try {
        setValue.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void addItems(@NotNull char key, short idx, int layout, @NotNull LinkAction checkbox, boolean group) {
    try {
      long seed = (long) key << 48 | (long) idx << 48 >>> 16 | (long) layout << 32 >>> 32;
      long readKey = seed ^ 0x6e6e296dd945L;
      int readKeyHigh = (int) (readKey >>> 48);
      int readKeyMiddle = (int) (readKey << 16 >>> 48);
      int readKeyLow = (int) (readKey << 32 >>> 32);
      long writeKey = seed ^ 0x42a90046d908L;
      int writeKeyHigh = (int) (writeKey >>> 48);
      int writeKeyMiddle = (int) (writeKey << 16 >>> 48);
      int writeKeyLow = (int) (writeKey << 32 >>> 32);
      int flag = Argument.stateFlag();
      if (checkbox == null) {
        Object[] errorArguments = ReflectionHelper.args(5);
        Method reportError = ReflectionHelper.method(5516776628082025245L, seed);
        try {
          reportError.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] readArguments = ReflectionHelper.args((char) readKeyHigh, (short) readKeyMiddle,
        ReflectionHelper.field(5359296522115716198L, seed).get(null), readKeyLow);
      Method read = ReflectionHelper.method(5339440012464817705L, seed);
      Object current;
      try {
        current = read.invoke(this, readArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet listeners = new HashSet<>((Collection) current);
      if (flag == 0) {
        if (group) {
          Object[] addArguments = ReflectionHelper.args(checkbox);
          Method add = ReflectionHelper.method(5516848447958883164L, seed);
          try {
            add.invoke(listeners, addArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (idx < 0) {
            return;
          }
        } else {
          Object[] removeArguments = ReflectionHelper.args(checkbox);
          Method remove = ReflectionHelper.method(5515845444573454297L, seed);
          try {
            ((Boolean) remove.invoke(listeners, removeArguments)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] writeArguments = ReflectionHelper.args((char) writeKeyHigh, (short) writeKeyMiddle,
        ReflectionHelper.field(5359296522115716198L, seed).get(null), listeners, writeKeyLow);
      Method write = ReflectionHelper.method(5385200360487130036L, seed);
      try {
        write.invoke(this, writeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void clearListener(long number) {
    try {
      long lookupKey = number ^ 0x582d84d6ccd4L;
      long clearKey = number ^ 0x22edf74a6f93L;
      int clearKeyHigh = (int) (clearKey >>> 48);
      int clearKeyMiddle = (int) (clearKey << 16 >>> 48);
      int clearKeyLow = (int) (clearKey << 32 >>> 32);
      int mode = Argument.modeFlag();
      Object[] lookupArguments = ReflectionHelper.args(this, lookupKey);
      Method lookup = ReflectionHelper.method(-8679867404092100406L, number);
      LinkListener listener;
      try {
        listener = (LinkListener) lookup.invoke(null, lookupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int first = mode;
      if (number > 0L) {
        if (mode != 0 && listener == null) {
          return;
        }
        first = (char) clearKeyHigh;
      }
      Object[] clearArguments = ReflectionHelper.args((char) first, (short) clearKeyMiddle, clearKeyLow);
      Method clear = ReflectionHelper.method(-8679930775508589454L, number);
      try {
        clear.invoke(listener, clearArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Throws the error for a null argument at the given position.
   */
  private static void throwFormatError(int idx) {
    long seed = 110463346256156L;
    int flag = Argument.stateFlag();
    String pattern = decryptString(1082376060 - 9692, 1082376060 - 1437, (int) seed);
    Object[] args = new Object[3];
    if (flag == 0) {
      switch (idx) {
        case 1:
          args[0] = decryptString(1082376060 - 9690, 1082376060 + 14058, (int) seed);
          break;
        case 2:
          args[0] = decryptString(1082376060 - 9687, 1082376060 - 139, (int) seed);
          break;
        case 3:
          args[0] = decryptString(1082376060 - 9688, -1082376060 - -832, (int) seed);
          break;
        case 4:
          args[0] = decryptString(1082376060 - 9685, 1082376060 - 7389, (int) seed);
          break;
        case 5:
          args[0] = decryptString(1082376060 - 9686, -1082376060 - 16055, (int) seed);
          break;
        default:
          args[0] = decryptString(1082376060 - 9689, -1082376060 - -2156, (int) seed);
          break;
      }
    }
    args[1] = decryptString(1082376060 - 9683, 1082376060 + 6093, (int) seed);
    if (flag == 0) {
      switch (idx) {
        case 5:
          args[2] = decryptString(1082376060 - 9681, 1082376060 - 14060, (int) seed);
          break;
        default:
          args[2] = decryptString(1082376060 - 9684, 1082376060 + 14206, (int) seed);
          break;
      }
    }
    String message = String.format(pattern, args);

    throw new IllegalArgumentException(message);
  }

  /**
   * Decodes the string in the slot derived from the arguments and caches it.
   */
  private static String decryptString(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0x30bd) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 2; break;
        case 1: offset = 85; break;
        case 2: offset = 72; break;
        case 3: offset = 40; break;
        case 4: offset = 216; break;
        case 5: offset = 56; break;
        case 6: offset = 112; break;
        case 7: offset = 186; break;
        case 8: offset = 114; break;
        case 9: offset = 205; break;
        case 10: offset = 128; break;
        case 11: offset = 96; break;
        case 12: offset = 253; break;
        case 13: offset = 70; break;
        case 14: offset = 92; break;
        case 15: offset = 73; break;
        case 16: offset = 126; break;
        case 17: offset = 8; break;
        case 18: offset = 207; break;
        case 19: offset = 137; break;
        case 20: offset = 173; break;
        case 21: offset = 133; break;
        case 22: offset = 20; break;
        case 23: offset = 38; break;
        case 24: offset = 103; break;
        case 25: offset = 194; break;
        case 26: offset = 222; break;
        case 27: offset = 199; break;
        case 28: offset = 247; break;
        case 29: offset = 152; break;
        case 30: offset = 175; break;
        case 31: offset = 5; break;
        case 32: offset = 250; break;
        case 33: offset = 13; break;
        case 34: offset = 155; break;
        case 35: offset = 143; break;
        case 36: offset = 164; break;
        case 37: offset = 18; break;
        case 38: offset = 49; break;
        case 39: offset = 156; break;
        case 40: offset = 106; break;
        case 41: offset = 27; break;
        case 42: offset = 60; break;
        case 43: offset = 22; break;
        case 44: offset = 21; break;
        case 45: offset = 160; break;
        case 46: offset = 159; break;
        case 47: offset = 129; break;
        case 48: offset = 231; break;
        case 49: offset = 29; break;
        case 50: offset = 139; break;
        case 51: offset = 148; break;
        case 52: offset = 187; break;
        case 53: offset = 179; break;
        case 54: offset = 127; break;
        case 55: offset = 41; break;
        case 56: offset = 255; break;
        case 57: offset = 46; break;
        case 58: offset = 141; break;
        case 59: offset = 88; break;
        case 60: offset = 118; break;
        case 61: offset = 91; break;
        case 62: offset = 251; break;
        case 63: offset = 119; break;
        case 64: offset = 217; break;
        case 65: offset = 77; break;
        case 66: offset = 43; break;
        case 67: offset = 168; break;
        case 68: offset = 68; break;
        case 69: offset = 172; break;
        case 70: offset = 165; break;
        case 71: offset = 238; break;
        case 72: offset = 248; break;
        case 73: offset = 1; break;
        case 74: offset = 19; break;
        case 75: offset = 243; break;
        case 76: offset = 30; break;
        case 77: offset = 225; break;
        case 78: offset = 94; break;
        case 79: offset = 115; break;
        case 80: offset = 182; break;
        case 81: offset = 55; break;
        case 82: offset = 109; break;
        case 83: offset = 93; break;
        case 84: offset = 183; break;
        case 85: offset = 132; break;
        case 86: offset = 232; break;
        case 87: offset = 120; break;
        case 88: offset = 218; break;
        case 89: offset = 23; break;
        case 90: offset = 201; break;
        case 91: offset = 154; break;
        case 92: offset = 228; break;
        case 93: offset = 31; break;
        case 94: offset = 233; break;
        case 95: offset = 69; break;
        case 96: offset = 192; break;
        case 97: offset = 117; break;
        case 98: offset = 254; break;
        case 99: offset = 147; break;
        case 100: offset = 82; break;
        case 101: offset = 89; break;
        case 102: offset = 181; break;
        case 103: offset = 75; break;
        case 104: offset = 200; break;
        case 105: offset = 42; break;
        case 106: offset = 81; break;
        case 107: offset = 212; break;
        case 108: offset = 101; break;
        case 109: offset = 153; break;
        case 110: offset = 213; break;
        case 111: offset = 59; break;
        case 112: offset = 6; break;
        case 113: offset = 176; break;
        case 114: offset = 206; break;
        case 115: offset = 63; break;
        case 116: offset = 113; break;
        case 117: offset = 111; break;
        case 118: offset = 11; break;
        case 119: offset = 24; break;
        case 120: offset = 196; break;
        case 121: offset = 15; break;
        case 122: offset = 116; break;
        case 123: offset = 245; break;
        case 124: offset = 100; break;
        case 125: offset = 184; break;
        case 126: offset = 203; break;
        case 127: offset = 252; break;
        case 128: offset = 146; break;
        case 129: offset = 131; break;
        case 130: offset = 0; break;
        case 131: offset = 104; break;
        case 132: offset = 178; break;
        case 133: offset = 170; break;
        case 134: offset = 26; break;
        case 135: offset = 223; break;
        case 136: offset = 71; break;
        case 137: offset = 140; break;
        case 138: offset = 125; break;
        case 139: offset = 166; break;
        case 140: offset = 241; break;
        case 141: offset = 95; break;
        case 142: offset = 185; break;
        case 143: offset = 138; break;
        case 144: offset = 224; break;
        case 145: offset = 227; break;
        case 146: offset = 108; break;
        case 147: offset = 169; break;
        case 148: offset = 110; break;
        case 149: offset = 84; break;
        case 150: offset = 9; break;
        case 151: offset = 237; break;
        case 152: offset = 144; break;
        case 153: offset = 44; break;
        case 154: offset = 17; break;
        case 155: offset = 235; break;
        case 156: offset = 54; break;
        case 157: offset = 244; break;
        case 158: offset = 195; break;
        case 159: offset = 105; break;
        case 160: offset = 124; break;
        case 161: offset = 74; break;
        case 162: offset = 209; break;
        case 163: offset = 198; break;
        case 164: offset = 99; break;
        case 165: offset = 177; break;
        case 166: offset = 122; break;
        case 167: offset = 33; break;
        case 168: offset = 12; break;
        case 169: offset = 50; break;
        case 170: offset = 58; break;
        case 171: offset = 37; break;
        case 172: offset = 134; break;
        case 173: offset = 174; break;
        case 174: offset = 189; break;
        case 175: offset = 215; break;
        case 176: offset = 158; break;
        case 177: offset = 221; break;
        case 178: offset = 65; break;
        case 179: offset = 150; break;
        case 180: offset = 230; break;
        case 181: offset = 67; break;
        case 182: offset = 197; break;
        case 183: offset = 190; break;
        case 184: offset = 66; break;
        case 185: offset = 188; break;
        case 186: offset = 226; break;
        case 187: offset = 220; break;
        case 188: offset = 16; break;
        case 189: offset = 3; break;
        case 190: offset = 180; break;
        case 191: offset = 135; break;
        case 192: offset = 210; break;
        case 193: offset = 149; break;
        case 194: offset = 34; break;
        case 195: offset = 47; break;
        case 196: offset = 78; break;
        case 197: offset = 61; break;
        case 198: offset = 45; break;
        case 199: offset = 136; break;
        case 200: offset = 62; break;
        case 201: offset = 123; break;
        case 202: offset = 249; break;
        case 203: offset = 214; break;
        case 204: offset = 51; break;
        case 205: offset = 52; break;
        case 206: offset = 193; break;
        case 207: offset = 236; break;
        case 208: offset = 202; break;
        case 209: offset = 79; break;
        case 210: offset = 32; break;
        case 211: offset = 28; break;
        case 212: offset = 240; break;
        case 213: offset = 167; break;
        case 214: offset = 162; break;
        case 215: offset = 229; break;
        case 216: offset = 145; break;
        case 217: offset = 98; break;
        case 218: offset = 121; break;
        case 219: offset = 171; break;
        case 220: offset = 90; break;
        case 221: offset = 48; break;
        case 222: offset = 25; break;
        case 223: offset = 234; break;
        case 224: offset = 35; break;
        case 225: offset = 64; break;
        case 226: offset = 53; break;
        case 227: offset = 161; break;
        case 228: offset = 4; break;
        case 229: offset = 151; break;
        case 230: offset = 163; break;
        case 231: offset = 102; break;
        case 232: offset = 219; break;
        case 233: offset = 142; break;
        case 234: offset = 246; break;
        case 235: offset = 86; break;
        case 236: offset = 14; break;
        case 237: offset = 208; break;
        case 238: offset = 242; break;
        case 239: offset = 204; break;
        case 240: offset = 39; break;
        case 241: offset = 80; break;
        case 242: offset = 157; break;
        case 243: offset = 97; break;
        case 244: offset = 211; break;
        case 245: offset = 107; break;
        case 246: offset = 191; break;
        case 247: offset = 7; break;
        case 248: offset = 36; break;
        case 249: offset = 239; break;
        case 250: offset = 76; break;
        case 251: offset = 10; break;
        case 252: offset = 57; break;
        case 253: offset = 130; break;
        case 254: offset = 87; break;
        default: offset = 83; break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Unpacks the encrypted string table read by decryptString.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0019';
    int position = -1;
    int key = 29;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 100;
            break;
          case 2:
            mask = 55;
            break;
          case 3:
            mask = 90;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 43;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 5;
      lastPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[11];
    enabledState = new Argument<>();
    visibleState = new Argument<>();
  }
}
