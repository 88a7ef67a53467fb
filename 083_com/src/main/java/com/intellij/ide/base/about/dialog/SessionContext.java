/*
 * Holds the per-session state for a set of TipEntry items: the node it was built for, a
 * name-to-Boolean flags map and a BrowserTaskRunner, with most fields and calls reached through
 * ReflectionHelper handles resolved from numeric ids and a long key. The constructor checks its
 * arguments, derives sub-keys by XOR, builds the tips through collectTips, seeds the flags map
 * with false for each TipEntry in a list field, and ends with refreshState. reportStatus and
 * isAvailableFor write and read the flags map. fetchTipsAsync turns the names flagged true into a
 * default or a selection run on the runner and attaches a handler that records the outcome.
 * Message text comes from decodeString over a 22-slot table filled by the static initializer, and
 * rethrow lets checked throwables leave without being declared.
 */
package com.intellij.ide.base.about.dialog;

import com.intellij.ide.base.Context;
import com.intellij.ide.base.Node2;
import com.intellij.ide.about.BrowserTaskRunner;
import com.intellij.ide.about.ComponentContext;
import com.intellij.ide.about.ConsentScope;
import com.intellij.ide.consent.ConsentOptions2;
import com.intellij.ide.consent.NullValue;
import com.intellij.ide.base.reflect.ReflectionHelper;
import com.intellij.ide.statistics.ActionHandler;
import com.intellij.jba.account.ActionInfo;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionHelper by encoded keys.
public final class SessionContext extends BaseSessionContext implements SessionOptions {
  private static final Logger LOG = Logger.getInstance(SessionContext.class);

  /**
   * True when the node passed to the constructor equals the Node2 returned by a reflected call on
   * the component context; equals is called on the passed node, which the null checks guarantee is
   * non-null.
   */
  private final boolean isNewSubscription;
  /**
   * Result of a reflected call on the component context given the node and a derived key; it is
   * unboxed from Boolean, so a null result would end construction with NullPointerException.
   */
  private final boolean isTipsEnabled;
  @NotNull
  private final Executor executor;
  /**
   * Holds the BrowserTaskRunner built in the constructor from the consent options, component
   * context and node; it is written through a reflected field handle, not a direct assignment.
   */
  @NotNull
  private BrowserTaskRunner state;
  /**
   * Set once from the constructor argument, which is checked for null first (code 5).
   */
  @NotNull
  private final ApplicationInfoEx appInfo;
  /**
   * Maps a tip name to whether it is enabled. LinkedHashMap iterates in first-insertion order, and
   * putting an existing key again changes its value without moving it, so the order stays that of
   * the constructor's seeding, with names first added by reportStatus after them.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  /**
   * The list returned by collectTips during construction: a list from a reflected no-argument
   * static call, a two-tip list from a reflected static call, or an ArrayList that collectTips
   * fills itself.
   */
  private final List<TipEntry> tips;
  /**
   * Result of a reflected static call given the node, the component context and a derived key
   * split into parts; unboxed from Boolean.
   */
  private final boolean isTipsVisible;
  /**
   * Filled once by the static initializer with 22 interned strings; decodeString reads one entry
   * per call and needs an index below 22.
   */
  private static final String[] stringTable;
  /**
   * Same length as stringTable; slot i stays null until decodeString first resolves entry i, then
   * holds the interned result for every later call.
   */
  private static final String[] decodedCache;

  // Unpacks the encoded string table.
  static {
    // Room for exactly 22 chunks; each chunk of the packed sources becomes one entry, in order.
    String[] decoded = new String[22];
    int count = 0;
    // First packed source. The first chunk's length is given by chunkLength, and each later chunk
    // is preceded by one char whose value is its length; offset starts at -1 so the first
    // increment lands on 0.
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '5';
    int offset = -1;
    // Each pass of outer moves offset one past the length char, cuts the next chunk and resets the
    // per-char seed to 56, the seed used for every chunk of the first source.
    outer: while (true) {
      int seed = 56;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // stage -1 marks a chunk of the first source and 0 a chunk of the second; the switch below
      // uses it to decide what happens when a source runs out.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int ready;
        // With more than one char, ready starts at 1 so the loop first tests whether position has
        // reached the end; otherwise it goes straight to transforming position 0.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int remaining = limit;
            char[] source = buffer;
            int keyCopy = key;
            limit = remaining;
            // Once position reaches the chunk length, every char has been transformed, so the
            // buffer becomes one interned table entry.
            if (remaining <= position) {
              String text = new String(buffer).intern();
              int end = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = text;
                  // Moves offset past the chunk; if the source still has chars, the char there is
                  // the next chunk's length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // The second source is exhausted: the table is published and the cache sized to
                  // match, which ends the initializer.
                  stringTable = decoded;
                  decodedCache = new String[22];
                  break outer;
                default:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // The first source is exhausted: reading restarts at offset -1 of the second
                  // source, whose first chunk length comes from chunkLength.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              // Reached after each second-source chunk or right after switching sources; the next
              // chunk is cut here rather than at the top of outer, so the seed stays 15 instead of
              // being reset to 56.
              seed = 15;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mask = key;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] out = target;
            int slot = at;
            int xorKey = mask;
            char current = target[at];
            int salt;
            // The salt cycles through seven constants by position, so positions 0, 7 and 14 share
            // one salt.
            switch (position % 7) {
              case 0:
                salt = 95;
                break;
              case 1:
                salt = 11;
                break;
              case 2:
                salt = 6;
                break;
              case 3:
                salt = 112;
                break;
              case 4:
                salt = 97;
                break;
              case 5:
                salt = 61;
                break;
              default:
                salt = 114;
                break;
            }
            // Each char is XORed in place with seed XOR salt. Example: position 9 gives 9 % 7 = 2,
            // salt 6, and with seed 56 the mask is 56 ^ 6 = 62.
            out[slot] = (char) (current ^ (xorKey ^ salt));
            position++;
            // key holds the seed, 56 or 15, so after each char control returns to the end-of-chunk
            // test.
            if (key != 0) {
              ready = 1;
              break;
            }
            mask = key;
            target = buffer;
            at = key;
          }
        }
      }
    }
  }

  /**
   * Each reference argument is checked before the super call, and throwForCode always throws, so a
   * null stops construction with IllegalArgumentException: code 0 for context, then 1 to 6 for
   * node, componentContext, consentOptions, executor, appInfo and consentScope; the primitive key
   * is not checked. After super, the steps run in a fixed order ending with refreshState.
   */
  public SessionContext(@NotNull Context context, @NotNull Node2 node, @NotNull ComponentContext componentContext, @NotNull ConsentOptions2 consentOptions, @NotNull Executor executor, @NotNull long key, @NotNull ApplicationInfoEx appInfo, @NotNull ConsentScope consentScope) {
    // Each collaborator gets its own key, made by XOR-ing the constructor key with a fixed
    // constant, so the one long argument yields every key below.
    long superKey = key ^ 0x575151c71c07L;
    long nodeKey = key ^ 0x344e01eee4a5L;
    long tipsKey = key ^ 0x5900384e9d2eL;
    long runnerKey = key ^ 0x3c32c7d631a9L;
    long collectKey = key ^ 0x2df2948ece18L;
    // A derived key is split into three parts: bits 63-32 as an int, bits 31-16 and bits 15-0; the
    // receiving method rebuilds it. Example: 0x0000000100020003 splits into high 1, middle 2, low
    // 3. The middle part is passed as a short, so 0x8000 arrives as -32768 and the rebuild's shift
    // pair restores 0x8000.
    int collectHigh = (int) (collectKey >>> 32);
    int collectMiddle = (int) (collectKey << 32 >>> 48);
    int collectLow = (int) (collectKey << 48 >>> 48);
    long visibleKey = key ^ 0x4fbd98ef30b2L;
    int visibleHigh = (int) (visibleKey >>> 32);
    int visibleMiddle = (int) (visibleKey << 32 >>> 48);
    int visibleLow = (int) (visibleKey << 48 >>> 48);
    long refreshKey = key ^ 0x75bc1e3541caL;
    if (context == null) {
      throwForCode(0);
    } else if (node == null) {
      throwForCode(1);
    } else if (componentContext == null) {
      throwForCode(2);
    } else if (consentOptions == null) {
      throwForCode(3);
    } else if (executor == null) {
      throwForCode(4);
    } else if (appInfo == null) {
      throwForCode(5);
    } else if (consentScope == null) {
      throwForCode(6);
    }

    // The base class receives superKey and every argument except executor and appInfo, which are
    // kept in this class's own fields.
    super(context, node, superKey, componentContext, consentOptions, consentScope);
    try {
      // A reflected call on the component context, given only a derived key, yields the node
      // compared with the argument below.
      Object[] nodeArgs = ReflectionHelper.args(nodeKey);
      Method nodeMethod = ReflectionHelper.method(-8885793442731659720L, key);
      Node2 currentNode;
      try {
        currentNode = (Node2) nodeMethod.invoke(componentContext, nodeArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows what the reflected method itself threw, so
        // callers see the real cause rather than the reflection wrapper; the same pattern follows
        // every reflected invoke in this class.
        throw e.getTargetException();
      }
      this.isNewSubscription = node.equals(currentNode);
      Object[] enabledArgs = ReflectionHelper.args(node, tipsKey);
      Method enabledMethod = ReflectionHelper.method(-8797307083136537596L, key);
      boolean tipsEnabled;
      try {
        tipsEnabled = (Boolean) enabledMethod.invoke(componentContext, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isTipsEnabled = tipsEnabled;
      this.executor = executor;
      // The runner gets its own derived key plus the same consent options, component context and
      // node that the base class received.
      BrowserTaskRunner runner = new BrowserTaskRunner(runnerKey, consentOptions, componentContext, node);
      ReflectionHelper.field(-8797199874837245954L, key).set(this, runner);
      this.appInfo = appInfo;
      // collectTips takes its key split into parts interleaved with the node and context; the int
      // and short positions must match its parameter list exactly, or the reflected invoke fails
      // with IllegalArgumentException.
      Object[] collectArgs = ReflectionHelper.args(collectHigh, (short) collectMiddle, node, collectLow, componentContext);
      Method collectMethod = ReflectionHelper.method(-8797280110239396123L, key);
      List collected;
      try {
        collected = (List) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The list is stored as returned; the loop that follows reads a list field back through
      // reflection and puts each tip's name into the flags map, so duplicate names collapse into
      // one key.
      this.tips = collected;
      ((List) ReflectionHelper.field(-8796999290936511731L, key).get(this)).forEach((Consumer<TipEntry>) tip -> {
        try {
          // The lambda resolves its reflected members with a fixed key of its own, not the
          // constructor key.
          long lambdaKey = 59330570334718L;
          Object flagsMap = ReflectionHelper.field(-5557075259081230506L, lambdaKey).get(this);
          Object[] none = ReflectionHelper.noArgs();
          Method nameMethod = ReflectionHelper.method(-5557001118217873154L, lambdaKey);
          Object tipName;
          try {
            tipName = nameMethod.invoke(tip, none);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Every name starts disabled; a later reportStatus with the same name replaces the
          // value.
          Object[] putArgs = ReflectionHelper.args(tipName, Boolean.valueOf(false));
          Method putMethod = ReflectionHelper.method(-5726470374751380320L, lambdaKey);
          try {
            putMethod.invoke(flagsMap, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Anything thrown inside the lambda, checked or not, leaves forEach through rethrow,
          // because Consumer.accept cannot declare checked exceptions.
          throw rethrow(thrown);
        }
      });
      // Same split-key scheme with a different argument order; the target is null, so the
      // reflected method is static.
      Object[] visibleArgs = ReflectionHelper.args(visibleHigh, node, componentContext, (short) visibleMiddle, visibleLow);
      Method visibleMethod = ReflectionHelper.method(-8883968112177464200L, key);
      boolean tipsVisible;
      try {
        tipsVisible = (Boolean) visibleMethod.invoke(null, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isTipsVisible = tipsVisible;
      // refreshState runs last, after every field is assigned, because it reads boolean fields of
      // this through getBoolean.
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refreshMethod = ReflectionHelper.method(-8797773194078111283L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // A failure in any step, including an unwrapped reflective target, propagates unchanged
      // through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Sends three values through one reflected update method, each paired with a flag read from a
   * static field and with updateKey: a value computed by a static method from a field of this, a
   * limit, and a visibility flag. AiFlags.isInverted() is read once at the start and changes how
   * the limit and visibility are derived.
   */
  private void refreshState(long key) {
    try {
      long updateKey = key ^ 0x1168f610c75aL;
      boolean inverted = AiFlags.isInverted();
      // The first update pairs a static flag with a value that a static method computes from a
      // field of this.
      Object stateFlag = ReflectionHelper.field(-4313519592409153336L, key).get(null);
      Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-4314252194147142969L, key).get(this));
      Method stateMethod = ReflectionHelper.method(-4239046371337911255L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(stateFlag, stateValue, updateKey);
      Method updateMethod = ReflectionHelper.method(-4235818226591957488L, key);
      boolean skipDefaults;
      try {
        updateMethod.invoke(this, updateArgs);
        // skipDefaults is the isInverted result captured before any update; it governs both values
        // derived below.
        skipDefaults = inverted;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AiFlags limitFlag;
      Integer limit;
      // With skipDefaults false, a false boolean field gives a null limit and a true field gives
      // 30; with skipDefaults true the field maps straight to 0 or 1. Example: a true field yields
      // 30 normally and 1 when inverted.
      resolveLimit: {
        int limitValue;
        try {
          limitFlag = (AiFlags) ReflectionHelper.field(-4187101614921041640L, key).get(null);
          limitValue = ReflectionHelper.field(-4314042932827058310L, key).getBoolean(this) ? 1 : 0;
          if (!skipDefaults) {
            if (limitValue == 0) {
              limit = null;
              break resolveLimit;
            }
            limitValue = 30;
          }
        } catch (IllegalStateException e) {
          throw asIs(e);
        }
        limit = limitValue;
      }
      // A null limit is passed to the update method as it is.
      Object[] limitArgs = ReflectionHelper.args(limitFlag, limit, updateKey);
      Method limitMethod = ReflectionHelper.method(-4235818226591957488L, key);
      try {
        limitMethod.invoke(this, limitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AiFlags visibleFlag;
      boolean visible;
      try {
        visibleFlag = (AiFlags) ReflectionHelper.field(-4313575642459842517L, key).get(null);
        // Visibility starts from the same boolean field that drives the limit. When skipDefaults
        // is false and that field is false, a second boolean field decides, so visible is true if
        // either field is true; with skipDefaults true only the first field counts.
        visible = ReflectionHelper.field(-4314042932827058310L, key).getBoolean(this);
        if (!skipDefaults && !visible) {
          visible = ReflectionHelper.field(-4314140801825521167L, key).getBoolean(this);
        }
      } catch (IllegalStateException e) {
        throw asIs(e);
      }
      Object[] visibleArgs = ReflectionHelper.args(visibleFlag, Boolean.valueOf(visible), updateKey);
      Method visibleMethod = ReflectionHelper.method(-4235818226591957488L, key);
      try {
        visibleMethod.invoke(this, visibleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds and starts a run and returns the future produced by attaching the completion handler,
   * not the started future itself. The steps run in order: obtain a ChangeEvent and stop with
   * IllegalStateException if its check reports failure, collect the names whose flag is true, send
   * one report update, pick the default or the selection run from the event's state, then start
   * the run and attach the handler while holding the component context's monitor.
   */
  @Override
  public CompletionStage<Void> fetchTipsAsync() {
    try {
      // The method takes no parameters, so it works from a fixed key and derives every sub-key
      // from it.
      long key = 3826412702464L;
      long eventKey = key ^ 0x7caddfe467dbL;
      long checkKey = key ^ 0x6848c5c206b1L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long reportKey = key ^ 0x53aad37c4b5bL;
      long stateKey = key ^ 0x6026aa0e35e2L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long defaultKey = key ^ 0x1baf107aa429L;
      long selectionKey = key ^ 0x9ce51e6fc28L;
      // The event comes from a reflected method on this given a static field value and eventKey;
      // the cast means any result that is not a ChangeEvent throws ClassCastException.
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(5315110471631452759L, key).get(null), eventKey);
      Method eventMethod = ReflectionHelper.method(5301724083253499300L, key);
      Object eventResult;
      try {
        eventResult = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ChangeEvent event = (ChangeEvent) eventResult;
      // The check runs on the event with checkKey split into parts; a true result means failure.
      Object[] checkArgs = ReflectionHelper.args(checkHigh, (short) checkMiddle, checkLow);
      Method checkMethod = ReflectionHelper.method(5311696037524848329L, key);
      boolean failed;
      try {
        failed = (Boolean) checkMethod.invoke(event, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A failed check is logged at error level with the same message that the
      // IllegalStateException carries, and no run is started.
      if (failed) {
        String message = decodeString(-403171320 - -13394, -403171320 - 352, (int) key);
        ((Logger) ReflectionHelper.field(5197565992764747758L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // The following calls form a chain over the flags map: two no-argument calls, one given a
      // Predicate, one given a Function, and a final no-argument call whose result is cast to
      // List; enabledIds ends up holding the String of each entry whose Boolean value is true.
      Object flagsMap = ReflectionHelper.field(5197008772277472680L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.noArgs();
      Method entriesMethod = ReflectionHelper.method(5396098312123495803L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(flagsMap, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(5312596883295566190L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Predicate unboxes the entry's reflected value; values written by the constructor and
      // by reportStatus come from Boolean.valueOf and are never null.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 3214563709164L;
          Object[] valueArgs = ReflectionHelper.noArgs();
          Method valueMethod = ReflectionHelper.method(-7994264023655498513L, entryKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.method(5281839726007654664L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Function returns the entry's reflected String, which becomes one element of
      // enabledIds.
      Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 133596396265019L;
          Object[] nameArgs = ReflectionHelper.noArgs();
          Method nameMethod = ReflectionHelper.method(2296556761544266308L, entryKey);
          Object entryName;
          try {
            entryName = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) entryName;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.method(5383060669481775346L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] toListArgs = ReflectionHelper.noArgs();
      Method toListMethod = ReflectionHelper.method(5281933945311997799L, key);
      List enabledIds;
      try {
        enabledIds = (List) toListMethod.invoke(mapped, toListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isDefault;
      try {
        // One more update goes out before the decision: a static flag paired with the result of a
        // reflected static no-argument call, under reportKey.
        Object reportFlag = ReflectionHelper.field(5311094498343139956L, key).get(null);
        Object[] reportValueArgs = ReflectionHelper.noArgs();
        Method reportValueMethod = ReflectionHelper.method(5313591153783746072L, key);
        Object reportValue;
        try {
          reportValue = reportValueMethod.invoke(null, reportValueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args(reportFlag, reportValue, reportKey);
        Method reportMethod = ReflectionHelper.method(5275433707903185425L, key);
        try {
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The event's state is fetched with stateKey split into parts.
        Object[] stateArgs = ReflectionHelper.args(stateHigh, (short) stateMiddle, stateLow);
        Method stateMethod = ReflectionHelper.method(5311159596411111095L, key);
        Object currentState;
        try {
          currentState = stateMethod.invoke(event, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This is an identity comparison, not equals: the default run is chosen only when the
        // state is the exact object held in the NullValue static field.
        isDefault = currentState == (NullValue) ReflectionHelper.field(5298345984083548792L, key).get(null);
      } catch (IllegalStateException e) {
        throw asIs(e);
      }
      boolean useDefault = isDefault;
      CompletableFuture future;
      // Starting the run and attaching the handler happen under the monitor of the
      // ComponentContext read from a field of this, so two calls sharing that context cannot
      // interleave these steps.
      synchronized ((ComponentContext) ReflectionHelper.field(5311428131601437139L, key).get(this)) {
        CompletableFuture started;
        // The default run receives only defaultKey; the selection run receives selectionKey and
        // the enabledIds list, which is empty when no flag is true.
        if (useDefault) {
          Object runner = ReflectionHelper.field(5197477419433247285L, key).get(this);
          Object[] startArgs = ReflectionHelper.args(defaultKey);
          Method startMethod = ReflectionHelper.method(5316521170028863361L, key);
          try {
            started = (CompletableFuture) startMethod.invoke(runner, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object runner = ReflectionHelper.field(5197477419433247285L, key).get(this);
          Object[] startArgs = ReflectionHelper.args(selectionKey, enabledIds);
          Method startMethod = ReflectionHelper.method(5316452503649153086L, key);
          try {
            started = (CompletableFuture) startMethod.invoke(runner, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture pending = started;
        // The handler receives the run's ActionInfo result or its Throwable and returns null on
        // every path; it captures useDefault, so success is credited to the same run kind that was
        // started.
        Object[] handleArgs = ReflectionHelper.args((BiFunction<ActionInfo, Throwable, Void>) (result, error) -> {
          try {
            long lambdaKey = 139488865427988L;
            long handlerKey = lambdaKey ^ 0x478986c6578eL;
            long resultKey = lambdaKey ^ 0x2e0d7cc2224fL;
            long statusKey = lambdaKey ^ 0x24a5405202ddL;
            int statusHigh = (int) (statusKey >>> 32);
            int statusMiddle = (int) (statusKey << 32 >>> 48);
            int statusLow = (int) (statusKey << 48 >>> 48);
            long errorKey = lambdaKey ^ 0x3a98c27d3bafL;
            // When isInverted returns true the success branch is skipped entirely and only the
            // error recording at the end runs, with whatever error was passed, possibly null.
            boolean inverted = AiFlags.isInverted();
            if (!inverted) {
              // On success, the ActionHandler from one of two static fields, chosen by useDefault,
              // is passed to a reflected method on this; then the result is converted by a static
              // method and stored through the update method under resultKey, and a status call
              // follows before the handler returns.
              if (error == null) {
                ActionHandler handler;
                if (useDefault) {
                  handler = (ActionHandler) ReflectionHelper.field(2368219047756689147L, lambdaKey).get(null);
                } else {
                  handler = (ActionHandler) ReflectionHelper.field(2365867140803320353L, lambdaKey).get(null);
                }
                Object[] handlerArgs = ReflectionHelper.args(handler, handlerKey);
                Method handlerMethod = ReflectionHelper.method(2354216111601245753L, lambdaKey);
                try {
                  handlerMethod.invoke(this, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultFlag = ReflectionHelper.field(2351074620342817632L, lambdaKey).get(null);
                Object[] resultArgs = ReflectionHelper.args(result);
                Method resultMethod = ReflectionHelper.method(2351515734853499679L, lambdaKey);
                Object resultValue;
                try {
                  resultValue = resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionHelper.args(resultFlag, resultValue, resultKey);
                Method updateMethod = ReflectionHelper.method(2315526023385357061L, lambdaKey);
                try {
                  updateMethod.invoke(this, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The status call passes statusKey split into parts around a static field value
                // and a null in fourth position.
                Object[] statusArgs = ReflectionHelper.args(statusHigh, (short) statusMiddle,
                    ReflectionHelper.field(2353255903689137364L, lambdaKey).get(null), null, statusLow);
                Method statusMethod = ReflectionHelper.method(2365619571932259338L, lambdaKey);
                try {
                  statusMethod.invoke(this, statusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!inverted) {
                  return null;
                }
              }
              // With an error, the result slot is first updated with the converted form of null,
              // and the error itself is recorded next.
              Object emptyFlag = ReflectionHelper.field(2351074620342817632L, lambdaKey).get(null);
              Object[] emptyArgs = ReflectionHelper.args(null);
              Method emptyMethod = ReflectionHelper.method(2351515734853499679L, lambdaKey);
              Object emptyValue;
              try {
                emptyValue = emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] emptyUpdateArgs = ReflectionHelper.args(emptyFlag, emptyValue, resultKey);
              Method emptyUpdateMethod = ReflectionHelper.method(2315526023385357061L, lambdaKey);
              try {
                emptyUpdateMethod.invoke(this, emptyUpdateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The error is converted by a static method together with errorKey and stored under
            // resultKey through the same update method used for results.
            Object errorFlag = ReflectionHelper.field(2353255903689137364L, lambdaKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(error, errorKey);
            Method errorMethod = ReflectionHelper.method(2354177734549206799L, lambdaKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorUpdateArgs = ReflectionHelper.args(errorFlag, errorValue, resultKey);
            Method errorUpdateMethod = ReflectionHelper.method(2315526023385357061L, lambdaKey);
            try {
              errorUpdateMethod.invoke(this, errorUpdateArgs);
              return null;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(5197615256551907247L, key).get(this));
        // The handler is attached to the started future together with a value read from a field of
        // this; the future this call returns is what fetchTipsAsync hands back.
        Method handleMethod = ReflectionHelper.method(5313543221221710198L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Records whether a name is enabled, replacing an earlier value for that name or adding a new
   * entry at the end of the map's order. The key arrives in three parts and is rebuilt before use.
   */
  @Override
  public void reportStatus(String name, int keyHigh, boolean enabled, short keyMiddle, int keyLow) {
    try {
      // keyHigh fills bits 63-32, keyMiddle bits 31-16 and keyLow bits 15-0; shifting left by 48
      // and then right unsigned discards sign extension, so keyMiddle -1 contributes 0xffff0000
      // and keyLow -1 contributes 0xffff.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object flagsMap = ReflectionHelper.field(9055629420118947867L, key).get(this);
      Object[] putArgs = ReflectionHelper.args(name, Boolean.valueOf(enabled));
      Method putMethod = ReflectionHelper.method(9208240612656583661L, key);
      try {
        putMethod.invoke(flagsMap, putArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * True only when the flags map yields Boolean.TRUE for the name: an unknown name, a null lookup
   * result or a false entry all give false, because TRUE.equals(null) is false.
   */
  @Override
  public boolean isAvailableFor(long key, String name) {
    try {
      Boolean expected = Boolean.TRUE;
      Object flagsMap = ReflectionHelper.field(3790746786262184236L, key).get(this);
      Object[] getArgs = ReflectionHelper.args(name);
      Method getMethod = ReflectionHelper.method(3917026448377550154L, key);
      Object value;
      try {
        value = getMethod.invoke(flagsMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean instance field chosen through the key; which field is read depends wholly on
   * the key passed in.
   */
  @Override
  public boolean isSubscribed(long key) {
    try {
      return ReflectionHelper.field(-8359109027745789792L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the tip list for the node. Two TipEntry objects are prepared first; which list comes
   * back then depends on AiFlags.isActive(), the signs of keyHigh and keyLow, two boolean fields
   * of this and an ApplicationInfoEx field, as traced below. A null node or context is reported
   * through the reflected code-taking static method with codes 8 and 9, and a null list from a
   * reflected factory with codes 10 to 12.
   */
  @NotNull
  private List collectTips(@NotNull int keyHigh, @NotNull short keyMiddle, @NotNull Node2 node, int keyLow, @NotNull ComponentContext componentContext) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long formatKey = key ^ 0x19122d5f8822L;
      // isActive is read once and reused at every branch below.
      boolean active = AiFlags.isActive();
      try {
        if (node == null) {
          Object[] nullNodeArgs = ReflectionHelper.args(8);
          Method nullNodeMethod = ReflectionHelper.method(5472902647615597463L, key);
          try {
            nullNodeMethod.invoke(null, nullNodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw asIs(e);
      }
      try {
        // The context check only runs when keyMiddle is positive.
        if (keyMiddle > 0 && componentContext == null) {
          Object[] nullContextArgs = ReflectionHelper.args(9);
          Method nullContextMethod = ReflectionHelper.method(5472902647615597463L, key);
          try {
            nullContextMethod.invoke(null, nullContextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw asIs(e);
      }
      String firstTitle = decodeString(1211086800 - 26696, -1211086800 - -18767, (int) key);
      String firstFormat = decodeString(1211086800 - 26693, -1211086800 - -24058, (int) key);
      Object[] formatArgs = new Object[1];
      // The title comes from a reflected call on the component context given the node and fills
      // the single slot of formatArgs.
      Object[] titleArgs = ReflectionHelper.args(node);
      Method titleMethod = ReflectionHelper.method(5380511225024638947L, key);
      String nodeTitle;
      try {
        nodeTitle = (String) titleMethod.invoke(componentContext, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = nodeTitle;
      Object[] firstMessageArgs = ReflectionHelper.args(formatKey, firstFormat, formatArgs);
      Method firstFormatMethod = ReflectionHelper.method(5284518497641861058L, key);
      String firstText;
      try {
        firstText = (String) firstFormatMethod.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both tips are built before any branch, so they are made even when the method returns a
      // list that holds neither.
      TipEntry firstTip = new TipEntry(firstTitle, firstText);
      // The second tip's text comes from the same formatting call with an empty argument array.
      String secondTitle = decodeString(1211086800 - 26694, -1211086800 - -(char) -28715, (int) key);
      Object[] secondMessageArgs = ReflectionHelper.args(formatKey, decodeString(1211086800 - 26691, -1211086800 - -(char) -18921, (int) key), new Object[0]);
      Method secondFormatMethod = ReflectionHelper.method(5284518497641861058L, key);
      String secondText;
      try {
        secondText = (String) secondFormatMethod.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TipEntry secondTip = new TipEntry(secondTitle, secondText);
      // With isActive true and keyHigh and keyLow positive: if both boolean fields are false, a
      // list from a reflected static no-argument call is returned; if only the second is true, a
      // list of both tips; if the first is true, control moves on to the ApplicationInfoEx field
      // and the subscription form id decides.
      Object owner;
      fromOwner: {
        lookupAppInfo: {
          boolean flag;
          checkFlag: {
            flagSet: {
              try {
                // The first boolean field is read even when isActive is false; in that case its
                // value alone decides at useBoth.
                flag = ReflectionHelper.field(5472762509816791208L, key).getBoolean(this);
                if (!active) {
                  break checkFlag;
                }
                if (flag) {
                  break flagSet;
                }
                // Reached only when the first field is false; the second field now decides.
                flag = ReflectionHelper.field(5472805395280973347L, key).getBoolean(this);
                if (keyHigh < 0 || !active) {
                  break checkFlag;
                }
                if (flag) {
                  break flagSet;
                }
                // Neither field is true: the list from a reflected static no-argument call is
                // returned, with code 10 raised first if it is null.
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(5291904264189336395L, key);
                List empty;
                try {
                  empty = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty != null) {
                  return empty;
                }
                Object[] nullEmptyArgs = ReflectionHelper.args(10);
                Method nullEmptyMethod = ReflectionHelper.method(5472902647615597463L, key);
                try {
                  nullEmptyMethod.invoke(null, nullEmptyArgs);
                  return empty;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw asIs(e);
              }
            }
            try {
              owner = this;
              if (keyLow <= 0) {
                break fromOwner;
              }
              if (!active) {
                break lookupAppInfo;
              }
              // With isActive true the first field is read again, so flag is true here only when
              // that field is true.
              flag = ReflectionHelper.field(5472762509816791208L, key).getBoolean(owner);
            } catch (IllegalStateException e) {
              throw asIs(e);
            }
          }
          useBoth: {
            List both;
            try {
              // A true flag goes on to the ApplicationInfoEx field; a false flag returns a list of
              // both tips from a reflected static call, with code 11 raised first if it is null.
              if (flag) {
                break useBoth;
              }
              Object[] bothArgs = ReflectionHelper.args(firstTip, secondTip);
              Method bothMethod = ReflectionHelper.method(5461990742350665715L, key);
              try {
                both = (List) bothMethod.invoke(null, bothArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (both != null) {
                return both;
              }
              Object[] nullBothArgs = ReflectionHelper.args(11);
              Method nullBothMethod = ReflectionHelper.method(5472902647615597463L, key);
              try {
                nullBothMethod.invoke(null, nullBothArgs);
                return both;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              throw asIs(e);
            }
          }
          owner = this;
        }
        try {
          // owner becomes the ApplicationInfoEx held in a field of this, whose subscription form
          // id is read next.
          owner = ReflectionHelper.field(5472959351821644151L, key).get(owner);
        } catch (IllegalStateException e) {
          throw asIs(e);
        }
      }
      buildList: {
        List result;
        try {
          Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
          // With keyHigh positive, a non-null subscription form id leads on to building the list;
          // a null id returns the list from the reflected no-argument static call instead, with
          // code 12 raised first if it is null.
          if (keyHigh > 0) {
            if (subscriptionFormId != null) {
              break buildList;
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.method(5291904264189336395L, key);
            try {
              subscriptionFormId = emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          result = (List) subscriptionFormId;
          if (result != null) {
            return result;
          }
          Object[] nullResultArgs = ReflectionHelper.args(12);
          Method nullResultMethod = ReflectionHelper.method(5472902647615597463L, key);
          try {
            nullResultMethod.invoke(null, nullResultArgs);
            return result;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          throw asIs(e);
        }
      }
      // A fresh list for each call. When keyHigh is negative or isActive is false it stays empty;
      // otherwise the first tip is added only when subscription tips are available, and the second
      // is always added.
      ArrayList entries = new ArrayList<>();
      addTips: {
        addSecond: {
          try {
            // The availability flag is read before the keyHigh and isActive test, so that field is
            // read even when the list ends up empty.
            boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(5472959351821644151L, key)
                .get(this)).areSubscriptionTipsAvailable();
            if (keyHigh < 0 || !active) {
              break addTips;
            }
            if (!areSubscriptionTipsAvailable) {
              break addSecond;
            }
            Object[] firstAddArgs = ReflectionHelper.args(firstTip);
            Method firstAddMethod = ReflectionHelper.method(5295609927620691744L, key);
            try {
              firstAddMethod.invoke(entries, firstAddArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw asIs(e);
          }
        }
        Object[] secondAddArgs = ReflectionHelper.args(secondTip);
        Method secondAddMethod = ReflectionHelper.method(5295609927620691744L, key);
        try {
          ((Boolean) secondAddMethod.invoke(entries, secondAddArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        if (keyMiddle >= 0 && entries == null) {
          Object[] nullEntriesArgs = ReflectionHelper.args(13);
          Method nullEntriesMethod = ReflectionHelper.method(5472902647615597463L, key);
          try {
            nullEntriesMethod.invoke(null, nullEntriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return entries;
      } catch (IllegalStateException e) {
        throw asIs(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the exception for a null argument (codes 0-9) or a null result (codes 10-13).
  private static void throwForCode(int code) {
    // The key is fixed, so each decodeString call below resolves the same table entry every time.
    long key = 15610846025389L;
    boolean inverted = AiFlags.isInverted();
    int size = code;
    String format;
    // Codes 10 to 13 use one format string and every other code another; the thrown type follows
    // the same split at the end.
    switch (code) {
      case 10:
      case 11:
      case 12:
      case 13:
        format = decodeString(-1360113390 - -16607, -1360113390 - -17442, (int) key);
        break;
      default:
        format = decodeString(-1360113390 - -16608, 1360113390 - (char) -28066, (int) key);
    }

    // When isInverted is false, the argument array has 2 slots for codes 10 to 13 and 3 for the
    // others, matching the arguments filled below.
    if (!inverted) {
      switch (code) {
        case 10:
        case 11:
        case 12:
        case 13:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] args = new Object[size];
    // With isInverted false each case breaks after setting args[0], so exactly one string is
    // chosen: codes 1, 3, 4, 5, 6, 7 and 8 each have their own, 2 and 9 share one, 10 to 13 share
    // one, and code 0 falls to default.
    if (!inverted) {
      switch (code) {
        default:
          args[0] = decodeString(-1360113390 - -16606, -1360113390 - -(char) -32728, (int) key);
          if (!inverted) {
            break;
          }
        case 1:
          args[0] = decodeString(-1360113390 - -16621, -1360113390 - -14217, (int) key);
          if (!inverted) {
            break;
          }
        case 2:
        case 9:
          args[0] = decodeString(-1360113390 - -16620, -1360113390 - -(char) -30069, (int) key);
          if (!inverted) {
            break;
          }
        case 3:
          args[0] = decodeString(-1360113390 - -16619, 1360113390 - (char) -28269, (int) key);
          if (!inverted) {
            break;
          }
        case 4:
          args[0] = decodeString(-1360113390 - -16618, 1360113390 - (char) -25891, (int) key);
          if (!inverted) {
            break;
          }
        case 5:
          args[0] = decodeString(-1360113390 - -16617, 1360113390 - (char) -29964, (int) key);
          if (!inverted) {
            break;
          }
        case 6:
          args[0] = decodeString(-1360113390 - -16616, 1360113390 - 32012, (int) key);
          if (!inverted) {
            break;
          }
        case 7:
          args[0] = decodeString(-1360113390 - -16615, 1360113390 - 21033, (int) key);
          if (!inverted) {
            break;
          }
        case 8:
          args[0] = decodeString(-1360113390 - -16614, 1360113390 - (char) -23720, (int) key);
          if (!inverted) {
            break;
          }
        case 10:
        case 11:
        case 12:
        case 13:
          args[0] = decodeString(-1360113390 - -16597, -1360113390 - -12493, (int) key);
      }
    }

    // For codes 10 to 13 the switch exits at once and args[1] gets the string set after it; every
    // other code sets args[1] to a shared string and leaves the block.
    secondArg: {
      switch (code) {
        case 10:
        case 11:
        case 12:
        case 13:
          break;
        default:
          args[1] = decodeString(-1360113390 - -16596, 1360113390 - (char) -29580, (int) key);
          if (!inverted) {
            break secondArg;
          }
      }

      args[1] = decodeString(-1360113390 - -16595, -1360113390 - -18522, (int) key);
    }

    // Only codes 0 to 9 get a third argument: 7 and the pair 8, 9 have their own strings, and 0 to
    // 6 share the default. Example: code 4 gets its own args[0], the shared args[1] and the
    // default args[2], then IllegalArgumentException; code 12 gets the shared args[0] and the
    // args[1] set after the block, then IllegalStateException.
    switch (code) {
      case 10:
      case 11:
      case 12:
      case 13:
        break;
      default:
        args[2] = decodeString(-1360113390 - -16594, -1360113390 - -(char) -21673, (int) key);
        if (!inverted) {
          break;
        }
      case 7:
        args[2] = decodeString(-1360113390 - -16593, 1360113390 - 28176, (int) key);
        if (!inverted) {
          break;
        }
      case 8:
      case 9:
        args[2] = decodeString(-1360113390 - -16592, 1360113390 - 17150, (int) key);
    }

    String message = String.format(format, args);
    switch (code) {
      case 10:
      case 11:
      case 12:
      case 13:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns its argument unchanged, so throw asIs(e) rethrows a caught IllegalStateException with
   * its original type and stack trace.
   */
  private static IllegalStateException asIs(IllegalStateException exception) {
    return exception;
  }

  // Decodes one entry of the string table and caches it.
  private static String decodeString(int id, int salt, int key) {
    // The index mixes id and key with a constant and keeps 16 bits; it must land below 22, the
    // table length, so the right entry is reached only with a matching id and key.
    int index = (id ^ key ^ 0x75a) & 0xffff;
    // Each entry is transformed once; later calls return the cached interned string.
    if (decodedCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int seed;
      // The low byte of the stored first char selects one of 256 seeds; the first char is itself
      // transformed by the loop below.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 106;
          break;
        case 1:
          seed = 229;
          break;
        case 2:
          seed = 7;
          break;
        case 3:
          seed = 186;
          break;
        case 4:
          seed = 212;
          break;
        case 5:
          seed = 178;
          break;
        case 6:
          seed = 103;
          break;
        case 7:
          seed = 2;
          break;
        case 8:
          seed = 233;
          break;
        case 9:
          seed = 172;
          break;
        case 10:
          seed = 39;
          break;
        case 11:
          seed = 192;
          break;
        case 12:
          seed = 1;
          break;
        case 13:
          seed = 6;
          break;
        case 14:
          seed = 87;
          break;
        case 15:
          seed = 219;
          break;
        case 16:
          seed = 46;
          break;
        case 17:
          seed = 253;
          break;
        case 18:
          seed = 48;
          break;
        case 19:
          seed = 204;
          break;
        case 20:
          seed = 30;
          break;
        case 21:
          seed = 97;
          break;
        case 22:
          seed = 175;
          break;
        case 23:
          seed = 114;
          break;
        case 24:
          seed = 32;
          break;
        case 25:
          seed = 17;
          break;
        case 26:
          seed = 221;
          break;
        case 27:
          seed = 58;
          break;
        case 28:
          seed = 232;
          break;
        case 29:
          seed = 249;
          break;
        case 30:
          seed = 244;
          break;
        case 31:
          seed = 218;
          break;
        case 32:
          seed = 246;
          break;
        case 33:
          seed = 133;
          break;
        case 34:
          seed = 226;
          break;
        case 35:
          seed = 118;
          break;
        case 36:
          seed = 18;
          break;
        case 37:
          seed = 228;
          break;
        case 38:
          seed = 81;
          break;
        case 39:
          seed = 145;
          break;
        case 40:
          seed = 184;
          break;
        case 41:
          seed = 198;
          break;
        case 42:
          seed = 95;
          break;
        case 43:
          seed = 211;
          break;
        case 44:
          seed = 191;
          break;
        case 45:
          seed = 57;
          break;
        case 46:
          seed = 116;
          break;
        case 47:
          seed = 23;
          break;
        case 48:
          seed = 62;
          break;
        case 49:
          seed = 54;
          break;
        case 50:
          seed = 47;
          break;
        case 51:
          seed = 28;
          break;
        case 52:
          seed = 71;
          break;
        case 53:
          seed = 77;
          break;
        case 54:
          seed = 91;
          break;
        case 55:
          seed = 78;
          break;
        case 56:
          seed = 148;
          break;
        case 57:
          seed = 194;
          break;
        case 58:
          seed = 112;
          break;
        case 59:
          seed = 173;
          break;
        case 60:
          seed = 55;
          break;
        case 61:
          seed = 131;
          break;
        case 62:
          seed = 215;
          break;
        case 63:
          seed = 206;
          break;
        case 64:
          seed = 196;
          break;
        case 65:
          seed = 159;
          break;
        case 66:
          seed = 136;
          break;
        case 67:
          seed = 86;
          break;
        case 68:
          seed = 72;
          break;
        case 69:
          seed = 93;
          break;
        case 70:
          seed = 115;
          break;
        case 71:
          seed = 161;
          break;
        case 72:
          seed = 156;
          break;
        case 73:
          seed = 168;
          break;
        case 74:
          seed = 56;
          break;
        case 75:
          seed = 207;
          break;
        case 76:
          seed = 137;
          break;
        case 77:
          seed = 169;
          break;
        case 78:
          seed = 248;
          break;
        case 79:
          seed = 139;
          break;
        case 80:
          seed = 157;
          break;
        case 81:
          seed = 247;
          break;
        case 82:
          seed = 144;
          break;
        case 83:
          seed = 135;
          break;
        case 84:
          seed = 99;
          break;
        case 85:
          seed = 34;
          break;
        case 86:
          seed = 154;
          break;
        case 87:
          seed = 202;
          break;
        case 88:
          seed = 182;
          break;
        case 89:
          seed = 51;
          break;
        case 90:
          seed = 177;
          break;
        case 91:
          seed = 59;
          break;
        case 92:
          seed = 124;
          break;
        case 93:
          seed = 127;
          break;
        case 94:
          seed = 142;
          break;
        case 95:
          seed = 83;
          break;
        case 96:
          seed = 31;
          break;
        case 97:
          seed = 130;
          break;
        case 98:
          seed = 140;
          break;
        case 99:
          seed = 73;
          break;
        case 100:
          seed = 104;
          break;
        case 101:
          seed = 117;
          break;
        case 102:
          seed = 179;
          break;
        case 103:
          seed = 251;
          break;
        case 104:
          seed = 252;
          break;
        case 105:
          seed = 109;
          break;
        case 106:
          seed = 147;
          break;
        case 107:
          seed = 195;
          break;
        case 108:
          seed = 89;
          break;
        case 109:
          seed = 68;
          break;
        case 110:
          seed = 185;
          break;
        case 111:
          seed = 74;
          break;
        case 112:
          seed = 227;
          break;
        case 113:
          seed = 113;
          break;
        case 114:
          seed = 149;
          break;
        case 115:
          seed = 63;
          break;
        case 116:
          seed = 201;
          break;
        case 117:
          seed = 164;
          break;
        case 118:
          seed = 171;
          break;
        case 119:
          seed = 214;
          break;
        case 120:
          seed = 50;
          break;
        case 121:
          seed = 151;
          break;
        case 122:
          seed = 141;
          break;
        case 123:
          seed = 12;
          break;
        case 124:
          seed = 122;
          break;
        case 125:
          seed = 213;
          break;
        case 126:
          seed = 242;
          break;
        case 127:
          seed = 70;
          break;
        case 128:
          seed = 250;
          break;
        case 129:
          seed = 230;
          break;
        case 130:
          seed = 152;
          break;
        case 131:
          seed = 76;
          break;
        case 132:
          seed = 20;
          break;
        case 133:
          seed = 138;
          break;
        case 134:
          seed = 174;
          break;
        case 135:
          seed = 75;
          break;
        case 136:
          seed = 210;
          break;
        case 137:
          seed = 15;
          break;
        case 138:
          seed = 16;
          break;
        case 139:
          seed = 225;
          break;
        case 140:
          seed = 126;
          break;
        case 141:
          seed = 132;
          break;
        case 142:
          seed = 209;
          break;
        case 143:
          seed = 111;
          break;
        case 144:
          seed = 146;
          break;
        case 145:
          seed = 100;
          break;
        case 146:
          seed = 107;
          break;
        case 147:
          seed = 200;
          break;
        case 148:
          seed = 41;
          break;
        case 149:
          seed = 61;
          break;
        case 150:
          seed = 94;
          break;
        case 151:
          seed = 79;
          break;
        case 152:
          seed = 160;
          break;
        case 153:
          seed = 33;
          break;
        case 154:
          seed = 38;
          break;
        case 155:
          seed = 236;
          break;
        case 156:
          seed = 98;
          break;
        case 157:
          seed = 67;
          break;
        case 158:
          seed = 92;
          break;
        case 159:
          seed = 96;
          break;
        case 160:
          seed = 24;
          break;
        case 161:
          seed = 26;
          break;
        case 162:
          seed = 36;
          break;
        case 163:
          seed = 197;
          break;
        case 164:
          seed = 216;
          break;
        case 165:
          seed = 80;
          break;
        case 166:
          seed = 235;
          break;
        case 167:
          seed = 203;
          break;
        case 168:
          seed = 3;
          break;
        case 169:
          seed = 128;
          break;
        case 170:
          seed = 243;
          break;
        case 171:
          seed = 237;
          break;
        case 172:
          seed = 105;
          break;
        case 173:
          seed = 255;
          break;
        case 174:
          seed = 245;
          break;
        case 175:
          seed = 60;
          break;
        case 176:
          seed = 193;
          break;
        case 177:
          seed = 69;
          break;
        case 178:
          seed = 180;
          break;
        case 179:
          seed = 208;
          break;
        case 180:
          seed = 254;
          break;
        case 181:
          seed = 190;
          break;
        case 182:
          seed = 0;
          break;
        case 183:
          seed = 108;
          break;
        case 184:
          seed = 85;
          break;
        case 185:
          seed = 102;
          break;
        case 186:
          seed = 8;
          break;
        case 187:
          seed = 143;
          break;
        case 188:
          seed = 181;
          break;
        case 189:
          seed = 10;
          break;
        case 190:
          seed = 45;
          break;
        case 191:
          seed = 224;
          break;
        case 192:
          seed = 234;
          break;
        case 193:
          seed = 199;
          break;
        case 194:
          seed = 37;
          break;
        case 195:
          seed = 220;
          break;
        case 196:
          seed = 22;
          break;
        case 197:
          seed = 66;
          break;
        case 198:
          seed = 19;
          break;
        case 199:
          seed = 120;
          break;
        case 200:
          seed = 84;
          break;
        case 201:
          seed = 158;
          break;
        case 202:
          seed = 163;
          break;
        case 203:
          seed = 153;
          break;
        case 204:
          seed = 82;
          break;
        case 205:
          seed = 205;
          break;
        case 206:
          seed = 121;
          break;
        case 207:
          seed = 239;
          break;
        case 208:
          seed = 170;
          break;
        case 209:
          seed = 238;
          break;
        case 210:
          seed = 49;
          break;
        case 211:
          seed = 21;
          break;
        case 212:
          seed = 40;
          break;
        case 213:
          seed = 166;
          break;
        case 214:
          seed = 5;
          break;
        case 215:
          seed = 119;
          break;
        case 216:
          seed = 125;
          break;
        case 217:
          seed = 176;
          break;
        case 218:
          seed = 13;
          break;
        case 219:
          seed = 52;
          break;
        case 220:
          seed = 217;
          break;
        case 221:
          seed = 65;
          break;
        case 222:
          seed = 42;
          break;
        case 223:
          seed = 4;
          break;
        case 224:
          seed = 53;
          break;
        case 225:
          seed = 88;
          break;
        case 226:
          seed = 9;
          break;
        case 227:
          seed = 188;
          break;
        case 228:
          seed = 222;
          break;
        case 229:
          seed = 43;
          break;
        case 230:
          seed = 134;
          break;
        case 231:
          seed = 187;
          break;
        case 232:
          seed = 241;
          break;
        case 233:
          seed = 44;
          break;
        case 234:
          seed = 183;
          break;
        case 235:
          seed = 129;
          break;
        case 236:
          seed = 25;
          break;
        case 237:
          seed = 155;
          break;
        case 238:
          seed = 11;
          break;
        case 239:
          seed = 189;
          break;
        case 240:
          seed = 240;
          break;
        case 241:
          seed = 27;
          break;
        case 242:
          seed = 231;
          break;
        case 243:
          seed = 14;
          break;
        case 244:
          seed = 150;
          break;
        case 245:
          seed = 110;
          break;
        case 246:
          seed = 223;
          break;
        case 247:
          seed = 29;
          break;
        case 248:
          seed = 167;
          break;
        case 249:
          seed = 162;
          break;
        case 250:
          seed = 123;
          break;
        case 251:
          seed = 90;
          break;
        case 252:
          seed = 165;
          break;
        case 253:
          seed = 35;
          break;
        case 254:
          seed = 64;
          break;
        default:
          seed = 101;
          break;
      }
      int shift = seed;
      int mixed;
      // salt XOR key supplies two 8-bit starting keys: its low byte and its bits 15-8, each
      // reduced by the seed modulo 256. Example: salt ^ key = 0x1234 with seed 0x10 gives evenKey
      // 0x24 and oddKey 0x02; seed 0x40 gives 0x34 - 0x40 = -12, corrected to 244.
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey, so the two key streams advance
      // independently.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After each char its key rotates right by 3 within the byte and is XORed with the char
          // just written. Example: evenKey 0x24 (00100100) rotates to 0x84 (10000100) before the
          // XOR. Each char therefore depends on every earlier char of the same parity, so an entry
          // must be processed from its start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets equal results share one String instance.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T makes the compiler treat any Throwable as unchecked at call sites,
    // where T is inferred as RuntimeException. The method never returns normally; its
    // RuntimeException return type lets callers write throw rethrow(e) so the compiler sees that
    // path end.
    throw (T) thrown;
  }
}
