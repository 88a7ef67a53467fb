package com.intellij.ide.actionlauncher;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ConsentOptions;
import com.intellij.ide.consent.ConsentScope;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.auth.NoticeMessage;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.consent.dialog.ConsentSettings;
import com.intellij.ide.consent.dialog.ConsentStatus;
import com.intellij.ide.consent.licensing.ReflectionHelper;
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

final class SettingsTreeController extends AbstractConsentPanel implements RetrySurvey {
  @NotNull
  private final static AbstractNodeLoader<@NotNull Boolean> ENABLED_FLAG;

  @NotNull
  private final static AbstractNodeLoader<@NotNull Boolean> VISIBLE_FLAG;

  @Nullable
  private Item listener;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table in two passes, each chunk prefixed by its length.
  static {
    final String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0019';
    int index = -1;
    int seed = 88;
    boolean secondPass = false;
    while (true) {
      index++;
      final char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        final int mask = switch (position % 7) {
          case 0 -> 1;
          case 1 -> 8;
          case 2 -> 98;
          case 3 -> 101;
          case 4 -> 93;
          case 5 -> 37;
          default -> 113;
        };
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += chunkLength) < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondPass) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      index = -1;
      seed = 114;
      secondPass = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
    ENABLED_FLAG = new AbstractNodeLoader<>();
    VISIBLE_FLAG = new AbstractNodeLoader<>();
  }

  SettingsTreeController(long key, @NotNull ConsentScope scope, @NotNull ConsentOptions settings, @NotNull Provider vendor, @NotNull ConsentSettings customization, @NotNull BannerKind format) {
    super(
      scope, (int) ((key ^ 0x2eb5ed9626d0L) >>> 32),
      settings, vendor, (char) (int) ((key ^ 0x2eb5ed9626d0L) << 32 >>> 48), customization, format,
      (short) (int) ((key ^ 0x2eb5ed9626d0L) << 48 >>> 48)
    );

    final long initKey = key ^ 0x288104c5012cL;
    try {
      // Members are resolved by id and invoked reflectively.
      final Object[] args = ReflectionHelper.args(initKey);
      final Method method = ReflectionHelper.method(-8557905306600464537L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void refreshSettings(final long key) {
    try {
      final long flagKey = key ^ 0x65b3dc4bf4a8L;
      final int flagHigh = (int) (flagKey >>> 32), flagMid = (int) (flagKey << 32 >>> 48), flagLow = (int) (flagKey << 48 >>> 48);
      final long noticeKey = key ^ 0x17bdaaa1a098L;
      final long textKey = key ^ 0x3a625d280af3L;
      final int textHigh = (int) (textKey >>> 32), textMid = (int) (textKey << 32 >>> 48), textLow = (int) (textKey << 48 >>> 48);
      final long linkKey = key ^ 0x3a4f326ca6f4L;
      final long filterKey = key ^ 0x417fec5d3469L;
      final int filterHigh = (int) (filterKey >>> 32), filterMid = (int) (filterKey << 32 >>> 48), filterLow = (int) (filterKey << 48 >>> 48);
      final long nodeKey = key ^ 0x54a6fdfed3e9L;
      final int nodeHigh = (int) (nodeKey >>> 32), nodeMid = (int) (nodeKey << 32 >>> 48), nodeLow = (int) (nodeKey << 48 >>> 48);
      final long callbacksKey = key ^ 0x73eb9b669e14L;
      final long changeKey = key ^ 0x8eefde67d87L;

      Object[] args = ReflectionHelper.args(flagHigh, ReflectionHelper.field(-8143085740527720937L, key).get(null), (char) flagMid, (short) flagLow, false);
      Method method = ReflectionHelper.method(-8205228675965906724L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(flagHigh, ReflectionHelper.field(-8641318992761479334L, key).get(null), (char) flagMid, (short) flagLow, false);
      method = ReflectionHelper.method(-8205228675965906724L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(flagHigh, ReflectionHelper.field(-8641843234403994516L, key).get(null), (char) flagMid, (short) flagLow, false);
      method = ReflectionHelper.method(-8205228675965906724L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object defaultFlag = ReflectionHelper.field(-8143347480431450580L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-8240282499376688516L, key);
      final Object defaultValue;
      try {
        defaultValue = method.invoke(null, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(flagHigh, defaultFlag, (char) flagMid, (short) flagLow, defaultValue);
      method = ReflectionHelper.method(-8205228675965906724L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object notices = ReflectionHelper.field(-8168706961127743579L, key).get(this);
      args = ReflectionHelper.args(noticeKey);
      method = ReflectionHelper.method(-8640359134585885009L, key);
      final Object noticeList;
      try {
        noticeList = method.invoke(notices, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(noticeList);
      method = ReflectionHelper.method(-8175019038067515773L, key);
      final Object noticeStream;
      try {
        noticeStream = method.invoke(null, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Function<NoticeMessage, String>) NoticeMessage::getText);
      method = ReflectionHelper.method(-8174952100779505446L, key);
      final Object noticeTexts;
      try {
        noticeTexts = method.invoke(noticeStream, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(-8156694972328179748L, key);
      final Object joined;
      try {
        joined = method.invoke(noticeTexts, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String text = (String) joined;

      final AbstractNodeLoader linkFlag = (AbstractNodeLoader) ReflectionHelper.field(-8143833169376082777L, key).get(null);
      args = ReflectionHelper.args(textHigh, (char) textMid, decodeString(1536664680 - 6258, -1536664680 - 2760, (int) key), (short) textLow,
        new Object[0]);
      method = ReflectionHelper.method(-8245441593655352415L, key);
      final String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(flagHigh, linkFlag, (char) flagMid, (short) flagLow,
        new PrivacyPolicyLinkItem(title, linkKey, AllIcons.Ide.External_link_arrow, text));
      method = ReflectionHelper.method(-8205228675965906724L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object bannerFlag = ReflectionHelper.field(-8142882315276360029L, key).get(null);
      args = ReflectionHelper.args(ReflectionHelper.field(-8137454651291010653L, key).get(null), ReflectionHelper.field(-8137968984919678318L, key).get(null),
        ReflectionHelper.field(-8137876304781678227L, key).get(null), ReflectionHelper.field(-8137862816261463828L, key).get(null));
      method = ReflectionHelper.method(-8080972170059750712L, key);
      final Object banners;
      try {
        banners = method.invoke(null, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(flagHigh, bannerFlag, (char) flagMid, (short) flagLow, banners);
      method = ReflectionHelper.method(-8205228675965906724L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(-8143618133659534488L, key).get(null), ReflectionHelper.field(-8143347480431450580L, key).get(null),
        filterHigh, (Function<Set, Boolean>) set -> {
          try {
            final long lambdaKey = 116157949214906L;
            final ConsentScope[] scopes = AbstractNodeLoader.scopes();
            boolean result;
            try {
              final Object[] lambdaArgs = ReflectionHelper.noArgs();
              final Method lambdaMethod = ReflectionHelper.method(105474187006203524L, lambdaKey);
              try {
                result = (Boolean) lambdaMethod.invoke(set, lambdaArgs);
              } catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (scopes != null) {
                result = !result;
              }
            } catch (final IllegalArgumentException e) {
              throw unwrap(e);
            }
            return result;
          } catch (final Throwable t) {
            throw rethrowUnchecked(t);
          }
        },
        (char) filterMid,
        (short) filterLow
      );
      method = ReflectionHelper.method(-8160509770500840659L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        nodeHigh, (char) nodeMid,
        ReflectionHelper.field(-8143085740527720937L, key).get(null),
        ReflectionHelper.field(-8154834983228287431L, key).get(null),
        (short) nodeLow, ReflectionHelper.field(-8143347480431450580L, key).get(null),
        (BiFunction<ConfigNode, Set, Boolean>) (node, set) -> {
          try {
            final long lambdaKey = 42208465526401L;
            final long checkKey = lambdaKey ^ 0x59ed44d9de10L;
            final long statusKey = lambdaKey ^ 0xf6a4094a75bL;
            final ConsentScope[] scopes = AbstractNodeLoader.scopes();
            try {
              Object status = node;
              if (scopes != null) {
                if (status == null) {
                  return false;
                }
                final Object[] checkArgs = ReflectionHelper.args(checkKey);
                final Method checkMethod = ReflectionHelper.method(2033342078831401218L, lambdaKey);
                final boolean checked;
                try {
                  checked = (Boolean) checkMethod.invoke(status, checkArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (checked) {
                  return false;
                }
                final Object[] statusArgs = ReflectionHelper.args(statusKey);
                final Method statusMethod = ReflectionHelper.method(2032316569602890405L, lambdaKey);
                try {
                  status = statusMethod.invoke(node, statusArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (status != (ConsentStatus) ReflectionHelper.field(2019549441617713092L, lambdaKey).get(null)) {
                return false;
              }
              final Object[] setArgs = ReflectionHelper.noArgs();
              final Method setMethod = ReflectionHelper.method(2255731601041213631L, lambdaKey);
              final boolean result;
              try {
                result = (Boolean) setMethod.invoke(set, setArgs);
              } catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (scopes == null) {
                return result;
              }
              return !result;
            } catch (final IllegalArgumentException e) {
              throw unwrap(e);
            }
          } catch (final Throwable t) {
            throw rethrowUnchecked(t);
          }
        }
      );
      method = ReflectionHelper.method(-8156555353766433291L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(callbacksKey, ReflectionHelper.field(-8153182207064585487L, key).get(null), (Consumer<SurveyCallbacks>) callbacks -> {
        try {
          final long lambdaKey = 51028967193104L;
          final long registerKey = lambdaKey ^ 0x7958db876813L;
          final ConsentScope[] scopes = AbstractNodeLoader.scopes();
          try {
            if (scopes != null && callbacks == null) {
              return;
            }
          } catch (final IllegalArgumentException e) {
            throw unwrap(e);
          }
          final Object[] registerArgs = ReflectionHelper.args(registerKey, ReflectionHelper.field(8707477931613523244L, lambdaKey).get(null), (Consumer<Item>) item -> {
            try {
              final long itemKey = 88374355525421L;
              final long retryKey = itemKey ^ 0x84a853d1376L;
              final long resetKey = itemKey ^ 0x4877e8b55e59L;
              final int resetHigh = (int) (resetKey >>> 32), resetMid = (int) (resetKey << 32 >>> 48), resetLow = (int) (resetKey << 48 >>> 48);
              final ConsentScope[] itemScopes = AbstractNodeLoader.scopes();
              try {
                if (itemScopes != null && item instanceof RetrySurvey) {
                  final Object[] retryArgs = ReflectionHelper.args(retryKey);
                  final Method retryMethod = ReflectionHelper.method(8874965371150894910L, itemKey);
                  try {
                    retryMethod.invoke(this, retryArgs);
                  } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } else {
                  final Object[] resetArgs = ReflectionHelper.args(resetHigh, (char) resetMid, (short) resetLow);
                  final Method resetMethod = ReflectionHelper.method(8875182325380891238L, itemKey);
                  try {
                    resetMethod.invoke(this, resetArgs);
                  } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (final IllegalArgumentException e) {
                throw unwrap(e);
              }
              ReflectionHelper.field(8874349376976567609L, itemKey).set(this, item);
            } catch (final Throwable t) {
              throw rethrowUnchecked(t);
            }
          });
          final Method registerMethod = ReflectionHelper.method(8699942784855861385L, lambdaKey);
          try {
            registerMethod.invoke(callbacks, registerArgs);
          } catch (final InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (final Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      method = ReflectionHelper.method(-8170727857798580776L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(changeKey, ReflectionHelper.field(-8143085740527720937L, key).get(null), ReflectionHelper.field(-8641318992761479334L, key).get(null),
        (Consumer<Pair>) modelChange -> {
          try {
            final long lambdaKey = 106903043690551L;
            final long confirmKey = lambdaKey ^ 0x58874a8c7d71L;
            final long finishKey = lambdaKey ^ 0x10ab80cd84d4L;
            final int finishHigh = (int) (finishKey >>> 32), finishMid = (int) (finishKey << 32 >>> 48), finishLow = (int) (finishKey << 48 >>> 48);
            final ConsentScope[] scopes = AbstractNodeLoader.scopes();
            boolean value;
            try {
              value = (Boolean) modelChange.getFirst();
              if (scopes != null) {
                if (!value) {
                  return;
                }
                value = (Boolean) modelChange.getSecond();
                if (!value) {
                  return;
                }
                final Object[] confirmArgs = ReflectionHelper.args(confirmKey, ReflectionHelper.field(-3156384808299730868L, lambdaKey).get(null));
                final Method confirmMethod = ReflectionHelper.method(-3268240292979144483L, lambdaKey);
                try {
                  value = (Boolean) confirmMethod.invoke(this, confirmArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (final IllegalArgumentException e) {
              throw unwrap(e);
            }
            if (!value) {
              return;
            }
            final Object[] finishArgs = ReflectionHelper.args(finishHigh, (char) finishMid, (short) finishLow);
            final Method finishMethod = ReflectionHelper.method(-3156726876770227936L, lambdaKey);
            try {
              finishMethod.invoke(this, finishArgs);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (final Throwable t) {
            throw rethrowUnchecked(t);
          }
        });
      method = ReflectionHelper.method(-8163809572919853742L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void updateState(final long key) {
    try {
      final long flagKey = key ^ 0x194340f014e4L;
      final int flagHigh = (int) (flagKey >>> 32), flagMid = (int) (flagKey << 32 >>> 48), flagLow = (int) (flagKey << 48 >>> 48);
      final long nodeKey = key ^ 0x6197c051c11dL;
      final long statusKey = key ^ 0x7123eb20d581L;
      final ConsentScope[] scopes = AbstractNodeLoader.scopes();
      final boolean filtered = ReflectionHelper.field(7520463786396397135L, key).get(this) instanceof NodeFilter;
      AbstractNodeLoader flag = (AbstractNodeLoader) ReflectionHelper.field(7520586613966459936L, key).get(null);
      Object[] args;
      Method method;
      if (scopes != null) {
        try {
          args = ReflectionHelper.args(flagHigh, flag, (char) flagMid, (short) flagLow, true);
          method = ReflectionHelper.method(7957111836700045456L, key);
          try {
            method.invoke(this, args);
          } catch (final InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!filtered) {
            final Object defaultFlag = ReflectionHelper.field(7976288821357856352L, key).get(null);
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(7919824351379272240L, key);
            final Object defaultValue;
            try {
              defaultValue = method.invoke(null, args);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(flagHigh, defaultFlag, (char) flagMid, (short) flagLow, defaultValue);
            method = ReflectionHelper.method(7957111836700045456L, key);
            try {
              method.invoke(this, args);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (final IllegalArgumentException e) {
          throw unwrap(e);
        }
        flag = (AbstractNodeLoader) ReflectionHelper.field(7969198952061089397L, key).get(null);
      }

      args = ReflectionHelper.args(nodeKey, flag);
      method = ReflectionHelper.method(7982869845991601329L, key);
      final Object found;
      try {
        found = method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final ConfigNode node = (ConfigNode) found;

      boolean matches;
      try {
        Object status = node;
        Object expected = scopes;
        if (key < 0L) {
          matches = status == (ConsentStatus) expected;
        } else if (expected != null && status == null) {
          matches = false;
        } else {
          if (expected != null) {
            final Object[] statusArgs = ReflectionHelper.args(statusKey);
            final Method statusMethod = ReflectionHelper.method(7993400531205122175L, key);
            try {
              status = statusMethod.invoke(node, statusArgs);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = ReflectionHelper.field(7988435545258861854L, key).get(null);
          matches = status == (ConsentStatus) expected;
        }
      } catch (final IllegalArgumentException e) {
        throw unwrap(e);
      }

      AbstractNodeLoader stateFlag;
      boolean value;
      try {
        stateFlag = (AbstractNodeLoader) ReflectionHelper.field(7520908953361219350L, key).get(null);
        value = matches;
        if (scopes != null) {
          value = !value;
        }
      } catch (final IllegalArgumentException e) {
        throw unwrap(e);
      }
      args = ReflectionHelper.args(flagHigh, stateFlag, (char) flagMid, (short) flagLow, value);
      method = ReflectionHelper.method(7957111836700045456L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void clearFlag(final int high, final char mid, final short low) {
    try {
      final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      final long flagKey = key ^ 0x597e2d7859cbL;
      final Object[] args = ReflectionHelper.args(
        (int) (flagKey >>> 32), ReflectionHelper.field(2698005342898297103L, key).get(null),
        (char) (int) (flagKey << 32 >>> 48), (short) (int) (flagKey << 48 >>> 48), false
      );
      final Method method = ReflectionHelper.method(2540618651846294975L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void applyFilter(@NotNull OptionItem filter, int high, boolean enabled, char mid, short low) {
    try {
      final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      final long loadKey = key ^ 0x3586832ac02bL;
      final long storeKey = key ^ 0x4d52038b15d2L;
      final int storeHigh = (int) (storeKey >>> 32), storeMid = (int) (storeKey << 32 >>> 48), storeLow = (int) (storeKey << 48 >>> 48);
      final ConsentScope[] scopes = AbstractNodeLoader.scopes();

      Object[] args = ReflectionHelper.args(loadKey, ReflectionHelper.field(8036440977555015510L, key).get(null));
      Method method = ReflectionHelper.method(8070043460381095303L, key);
      final Object current;
      try {
        current = method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final HashSet set = new HashSet<>((Collection) current);
      try {
        if (scopes != null) {
          if (enabled) {
            args = ReflectionHelper.args(filter);
            method = ReflectionHelper.method(7595589831022720485L, key);
            try {
              method.invoke(set, args);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (low <= 0) {
              return;
            }
          } else {
            args = ReflectionHelper.args(filter);
            method = ReflectionHelper.method(7596190860317728025L, key);
            try {
              ((Boolean) method.invoke(set, args)).booleanValue();
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (final IllegalArgumentException e) {
        throw unwrap(e);
      }

      args = ReflectionHelper.args(storeHigh, ReflectionHelper.field(8036440977555015510L, key).get(null), (char) storeMid, (short) storeLow, set);
      method = ReflectionHelper.method(8024010596325585318L, key);
      try {
        method.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void applyLayout(final int layout, final char page, final short factor) {
    try {
      final long key = (long) layout << 32 | (long) page << 48 >>> 32 | (long) factor << 48 >>> 48;
      final long lookupKey = key ^ 0x24e7c78dd69aL;
      final int lookupHigh = (int) (lookupKey >>> 32), lookupMid = (int) (lookupKey << 32 >>> 48), lookupLow = (int) (lookupKey << 48 >>> 48);
      final long showKey = key ^ 0x6b9464e8699L;
      final ConsentScope[] scopes = AbstractNodeLoader.scopes();

      Object[] args = ReflectionHelper.args(lookupHigh, (char) lookupMid, (short) lookupLow, this);
      Method method = ReflectionHelper.method(5829335238089524433L, key);
      final SurveyCallbacks callbacks;
      try {
        callbacks = (SurveyCallbacks) method.invoke(null, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = scopes;
      try {
        if (page >= '\0') {
          if (args != null && callbacks == null) {
            return;
          }
          args = ReflectionHelper.args(showKey);
        }
      } catch (final IllegalArgumentException e) {
        throw unwrap(e);
      }
      method = ReflectionHelper.method(5829224315693598202L, key);
      try {
        method.invoke(callbacks, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static IllegalArgumentException unwrap(final IllegalArgumentException e) {
    return e;
  }

  // Decodes the string in the given slot once and caches it.
  private static String decodeString(final int id, final int cipher, final int salt) {
    final int slot = (id ^ salt ^ 0x7e1) & 0xffff;
    if (decodedStrings[slot] == null) {
      final char[] s = encodedStrings[slot].toCharArray();
      int key = switch (s[0] & 0xff) {
        case 0 -> 0x0054;
        case 1 -> 0x00b3;
        case 2 -> 0x0092;
        case 3 -> 0x0049;
        case 4 -> 0x0005;
        case 5 -> 0x0041;
        case 6 -> 0x00a7;
        case 7 -> 0x00c4;
        case 8 -> 0x0084;
        case 9 -> 0x0038;
        case 10 -> 0x004f;
        case 11 -> 0x00eb;
        case 12 -> 0x0012;
        case 13 -> 0x0009;
        case 14 -> 0x001f;
        case 15 -> 0x0060;
        case 16 -> 0x0046;
        case 17 -> 0x001d;
        case 18 -> 0x003f;
        case 19 -> 0x00c3;
        case 20 -> 0x00cc;
        case 21 -> 0x00d4;
        case 22 -> 0x002a;
        case 23 -> 0x0078;
        case 24 -> 0x003b;
        case 25 -> 0x00cf;
        case 26 -> 0x004c;
        case 27 -> 0x00a8;
        case 28 -> 0x0083;
        case 29 -> 0x009d;
        case 30 -> 0x00de;
        case 31 -> 0x00f8;
        case 32 -> 0x0019;
        case 33 -> 0x005b;
        case 34 -> 0x00dd;
        case 35 -> 0x0024;
        case 36 -> 0x006d;
        case 37 -> 0x008c;
        case 38 -> 0x0061;
        case 39 -> 0x00d5;
        case 40 -> 0x0086;
        case 41 -> 0x0035;
        case 42 -> 0x00c2;
        case 43 -> 0x005a;
        case 44 -> 0x0076;
        case 45 -> 0x00b5;
        case 46 -> 0x00b2;
        case 47 -> 0x00f6;
        case 48 -> 0x00bd;
        case 49 -> 0x006a;
        case 50 -> 0x00aa;
        case 51 -> 0x004d;
        case 52 -> 0x0003;
        case 53 -> 0x007e;
        case 54 -> 0x0030;
        case 55 -> 0x009c;
        case 56 -> 0x0036;
        case 57 -> 0x0097;
        case 58 -> 0x0063;
        case 59 -> 0x0087;
        case 60 -> 0x00fc;
        case 61 -> 0x0039;
        case 62 -> 0x000f;
        case 63 -> 0x0031;
        case 64 -> 0x0020;
        case 65 -> 0x00c5;
        case 66 -> 0x00ad;
        case 67 -> 0x007a;
        case 68 -> 0x00f5;
        case 69 -> 0x00d8;
        case 70 -> 0x0069;
        case 71 -> 0x0066;
        case 72 -> 0x00a4;
        case 73 -> 0x005d;
        case 74 -> 0x005f;
        case 75 -> 0x0002;
        case 76 -> 0x00fe;
        case 77 -> 0x0025;
        case 78 -> 0x00f0;
        case 79 -> 0x0093;
        case 80 -> 0x0028;
        case 81 -> 0x0095;
        case 82 -> 0x007b;
        case 83 -> 0x0098;
        case 84 -> 0x0064;
        case 85 -> 0x009b;
        case 86 -> 0x0067;
        case 87 -> 0x0007;
        case 88 -> 0x0045;
        case 89 -> 0x008a;
        case 90 -> 0x00bc;
        case 91 -> 0x001c;
        case 92 -> 0x009a;
        case 93 -> 0x00ba;
        case 94 -> 0x00e7;
        case 95 -> 0x002c;
        case 96 -> 0x008e;
        case 97 -> 0x007c;
        case 98 -> 0x001b;
        case 99 -> 0x0048;
        case 100 -> 0x00a9;
        case 101 -> 0x00f4;
        case 102 -> 0x0070;
        case 103 -> 0x0008;
        case 104 -> 0x00a3;
        case 105 -> 0x00e1;
        case 106 -> 0x002e;
        case 107 -> 0x0059;
        case 108 -> 0x0099;
        case 109 -> 0x0090;
        case 110 -> 0x00a6;
        case 111 -> 0x0021;
        case 112 -> 0x003d;
        case 113 -> 0x00cb;
        case 114 -> 0x0089;
        case 115 -> 0x0052;
        case 116 -> 0x0088;
        case 117 -> 0x00fa;
        case 118 -> 0x0010;
        case 119 -> 0x005c;
        case 120 -> 0x00db;
        case 121 -> 0x0072;
        case 122 -> 0x00f2;
        case 123 -> 0x00a1;
        case 124 -> 0x00fd;
        case 125 -> 0x007d;
        case 126 -> 0x000e;
        case 127 -> 0x008d;
        case 128 -> 0x00ee;
        case 129 -> 0x00e0;
        case 130 -> 0x00d2;
        case 131 -> 0x007f;
        case 132 -> 0x0085;
        case 133 -> 0x00b8;
        case 134 -> 0x0032;
        case 135 -> 0x005e;
        case 136 -> 0x00f3;
        case 137 -> 0x002d;
        case 138 -> 0x00be;
        case 139 -> 0x003a;
        case 140 -> 0x006b;
        case 141 -> 0x00c7;
        case 142 -> 0x00df;
        case 143 -> 0x000b;
        case 144 -> 0x008b;
        case 145 -> 0x00f9;
        case 146 -> 0x00b6;
        case 147 -> 0x00dc;
        case 148 -> 0x00a0;
        case 149 -> 0x00d1;
        case 150 -> 0x0053;
        case 151 -> 0x00b7;
        case 152 -> 0x0023;
        case 153 -> 0x006e;
        case 154 -> 0x004b;
        case 155 -> 0x003c;
        case 156 -> 0x006c;
        case 157 -> 0x0043;
        case 158 -> 0x00b1;
        case 159 -> 0x0017;
        case 160 -> 0x00b4;
        case 161 -> 0x00ff;
        case 162 -> 0x00bf;
        case 163 -> 0x0091;
        case 164 -> 0x00ed;
        case 165 -> 0x0011;
        case 166 -> 0x00b0;
        case 167 -> 0x00ac;
        case 168 -> 0x00fb;
        case 169 -> 0x00f7;
        case 170 -> 0x0000;
        case 171 -> 0x00c8;
        case 172 -> 0x00f1;
        case 173 -> 0x00e5;
        case 174 -> 0x00d7;
        case 175 -> 0x00a2;
        case 176 -> 0x0094;
        case 177 -> 0x00ce;
        case 178 -> 0x0056;
        case 179 -> 0x000c;
        case 180 -> 0x00e9;
        case 181 -> 0x00bb;
        case 182 -> 0x008f;
        case 183 -> 0x0081;
        case 184 -> 0x00d3;
        case 185 -> 0x0073;
        case 186 -> 0x0027;
        case 187 -> 0x00ab;
        case 188 -> 0x0015;
        case 189 -> 0x009f;
        case 190 -> 0x00d6;
        case 191 -> 0x00e4;
        case 192 -> 0x001a;
        case 193 -> 0x0044;
        case 194 -> 0x00c0;
        case 195 -> 0x00da;
        case 196 -> 0x0080;
        case 197 -> 0x00c1;
        case 198 -> 0x004e;
        case 199 -> 0x001e;
        case 200 -> 0x00e6;
        case 201 -> 0x00cd;
        case 202 -> 0x0062;
        case 203 -> 0x002f;
        case 204 -> 0x0033;
        case 205 -> 0x00af;
        case 206 -> 0x0050;
        case 207 -> 0x00e8;
        case 208 -> 0x0047;
        case 209 -> 0x00ea;
        case 210 -> 0x0057;
        case 211 -> 0x00a5;
        case 212 -> 0x004a;
        case 213 -> 0x00c6;
        case 214 -> 0x00c9;
        case 215 -> 0x000a;
        case 216 -> 0x00ef;
        case 217 -> 0x0071;
        case 218 -> 0x0026;
        case 219 -> 0x0042;
        case 220 -> 0x0051;
        case 221 -> 0x0016;
        case 222 -> 0x0006;
        case 223 -> 0x00ae;
        case 224 -> 0x00ca;
        case 225 -> 0x00e3;
        case 226 -> 0x0001;
        case 227 -> 0x0075;
        case 228 -> 0x00d0;
        case 229 -> 0x0055;
        case 230 -> 0x0040;
        case 231 -> 0x00b9;
        case 232 -> 0x0082;
        case 233 -> 0x00d9;
        case 234 -> 0x0018;
        case 235 -> 0x0074;
        case 236 -> 0x0034;
        case 237 -> 0x0068;
        case 238 -> 0x006f;
        case 239 -> 0x0037;
        case 240 -> 0x009e;
        case 241 -> 0x00e2;
        case 242 -> 0x0058;
        case 243 -> 0x0029;
        case 244 -> 0x0004;
        case 245 -> 0x0096;
        case 246 -> 0x0014;
        case 247 -> 0x0077;
        case 248 -> 0x000d;
        case 249 -> 0x002b;
        case 250 -> 0x003e;
        case 251 -> 0x00ec;
        case 252 -> 0x0022;
        case 253 -> 0x0079;
        case 254 -> 0x0013;
        default -> 0x0065;
      };
      final int xx = cipher ^ salt;
      int b1 = ((xx & 0xff) >>> 0) - key;
      if (b1 < 0) b1 += 256;
      int b2 = (((xx & 0xffff) >>> 8) - 0) - key;
      if (b2 < 0) b2 += 256;
      for (int i = 0; i < s.length; i++)
        if (i % 2 == 0) {
          s[i] = (char) (s[i] ^ b1);
          b1 = ((b1 >>> 3 | b1 << 5) ^ s[i]) & 0xff;
        } else {
          s[i] = (char) (s[i] ^ b2);
          b2 = ((b2 >>> 3 | b2 << 5) ^ s[i]) & 0xff;
        }
      decodedStrings[slot] = new String(s).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
