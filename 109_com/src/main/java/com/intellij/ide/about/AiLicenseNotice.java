/*
 * Builds a consent dialog that shows up to three external links and reloads its content in the
 * background. The constructor checks eight arguments for null, derives two ints for the superclass
 * from the privacyPolicy value, obtains an AsyncCallDispatcher from the service registry and then
 * runs a reflective init step on the new instance. showLinks and refresh do almost all their work
 * through ReflectionHelper, which resolves fields and methods from numeric ids paired with a long
 * level value. Display strings come from a table that the static initializer fills and that decode
 * turns into readable text on first use, caching each result. Every reflective call unwraps
 * InvocationTargetException and passes the cause to rethrow, so callers see the original
 * exception, checked or not.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.ErrorSource;
import com.intellij.ide.consent.ConsentHost;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.trace.AsyncCallDispatcher;
import com.intellij.ide.consent.trace.Item;
import com.intellij.ide.consent.trace.ServiceRegistry;
import com.intellij.ide.consent.trace.SettingsStore;
import com.intellij.ide.consent.trace.TraceContext;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.licensing.model.Node;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Package-private and final, so it can only be built by code in this package through the single
 * constructor below.
 */
final class AiLicenseNotice extends AbstractConsentDialog implements Marker {
  /**
   * Set once in the constructor from the caller's executor.
   */
  private final @NotNull Executor executor;
  /**
   * Set once in the constructor to the dispatcher returned by the reflective registry call.
   */
  private final @NotNull AsyncCallDispatcher handler;
  /**
   * Set once in the constructor from the raw Consumer parameter, so no element type is checked
   * when it is stored.
   */
  private final @NotNull Consumer<Boolean> callback;
  /**
   * Holds the strings the static initializer builds; decode reads an entry by index and never
   * changes this array.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as the encoded table; a null entry means that index has not been decoded yet, and
   * decode fills it on first request.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from the packed chunks.
  static {
    // Both tables have 16 slots, so every index decode computes must fall in 0 to 15.
    String[] table = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // The char literal is used as a number, so the first chunk length is 50. After that, each
    // chunk length is read from the source character that follows the previous chunk.
    char chunkLength = '2';
    int position = -1;
    // Each trip reads one chunk, transforms it character by character and appends it to the table.
    // The labels let the inner loops either move to the next chunk or end the whole initializer.
    chunks: while (true) {
      // The first source is transformed with key 47. The switch to the second source later sets
      // key to 85.
      int key = 47;
      position++;
      // Position first skips the length character, then the chunk runs for chunkLength characters
      // from there.
      String chunk = source.substring(position, position + chunkLength);
      // Minus one marks the first source. It is set to 0 when the second source starts, and the
      // switch below uses it to decide what happens when a source runs out.
      int pass = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int checkEnd;
        // A chunk of one character starts with its transform instead of the end check. Both routes
        // then alternate the same way: check for the end, then transform one character.
        if (limit <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            // Once index reaches the chunk length, every character has been transformed, so the
            // chunk becomes an interned string.
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (pass) {
                // Pass 0 means the second source is being read. When it is used up, the table is
                // published and the decode cache is created, which ends the initializer.
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[16];
                  break chunks;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              // Sets up the first chunk of the second source with key 85 and pass 0, then leaves
              // the inner loop so the chunk is processed.
              key = 85;
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mask = key;
          int target = index;
          while (true) {
            char current = chars[target];
            int salt;
            // The salt cycles every seven positions. For example, index 9 gives 9 % 7 = 2, so salt
            // 43; with key 47 the character is XORed with 47 ^ 43 = 4.
            switch (index % 7) {
              case 0:
                salt = 29;
                break;
              case 1:
                salt = 98;
                break;
              case 2:
                salt = 43;
                break;
              case 3:
                salt = 34;
                break;
              case 4:
                salt = 106;
                break;
              case 5:
                salt = 104;
                break;
              default:
                salt = 118;
                break;
            }
            // XOR with mask ^ salt undoes itself, so running the same key and salt over the result
            // would give the input back.
            chars[target] = (char) (current ^ (mask ^ salt));
            index++;
            // Both keys used here are nonzero, so control goes back to the end check after each
            // character.
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            mask = key;
            target = key;
          }
        }
      }
    }
  }

  /**
   * The nine parameters are checked in order. Positions 0 to 7 match the index given to
   * throwFormatError; privacyPolicy is a primitive and has no check.
   */
  AiLicenseNotice(
    @NotNull Context context,
    @NotNull ErrorSource source,
    @NotNull SettingsStore store,
    @NotNull long privacyPolicy,
    @NotNull ConsentHost host,
    @NotNull Executor executor,
    @NotNull ServiceRegistry serviceRegistry,
    @NotNull Consumer callback,
    @NotNull TraceContext traceContext) {
    // One XOR gives a 64-bit value whose two halves become the two int arguments of the superclass
    // constructor.
    long superKeys = privacyPolicy ^ 0x6767ad9eb24eL;
    // Unsigned shift right by 32 keeps the high half. For example, 0x0000000500000007 gives 5.
    int superFirst = (int) (superKeys >>> 32);
    // Shifting left then unsigned right by 32 clears the high half. The same example,
    // 0x0000000500000007, gives 7.
    int superSecond = (int) (superKeys << 32 >>> 32);
    // Each reflective step has its own key, each derived from privacyPolicy by a different XOR
    // constant.
    long handlerKey = privacyPolicy ^ 0x60a82e8ee5b8L;
    long initKey = privacyPolicy ^ 0x55c303bfc04aL;

    // The null checks run before the superclass constructor, so a missing argument fails before
    // any superclass state is built.
    if (context == null) {
      throwFormatError(0);
    }

    if (source == null) {
      throwFormatError(1);
    }

    if (store == null) {
      throwFormatError(2);
    }

    if (host == null) {
      throwFormatError(3);
    }

    if (executor == null) {
      throwFormatError(4);
    }

    if (serviceRegistry == null) {
      throwFormatError(5);
    }

    if (callback == null) {
      throwFormatError(6);
    }

    if (traceContext == null) {
      throwFormatError(7);
    }

    // The superclass receives the two halves computed above, with the context, source, store, host
    // and trace context.
    super(superFirst, context, source, store, superSecond, host, traceContext);
    // Any failure while the fields are set or the reflective calls run goes through rethrow
    // without being wrapped.
    try {
      this.executor = executor;
      // The dispatcher factory gets host, store and source, plus the derived key at the front of
      // the argument array.
      Object[] handlerArgs = ReflectionHelper.args(handlerKey, host, store, source);
      Method createHandler = ReflectionHelper.method(-146455439577449984L, privacyPolicy);
      AsyncCallDispatcher dispatcher;
      try {
        // Invoked with serviceRegistry as the receiver. The result is cast to AsyncCallDispatcher,
        // so a different type would raise ClassCastException here.
        dispatcher = (AsyncCallDispatcher) createHandler.invoke(serviceRegistry, handlerArgs);
      } catch (InvocationTargetException e) {
        // Throws the exception raised inside the called method instead of the reflection wrapper,
        // so the caller sees the real cause.
        throw e.getTargetException();
      }
      this.handler = dispatcher;
      this.callback = callback;
      // Runs after executor, handler and callback are assigned, so all three are already set if
      // the init step reads them.
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.method(-341581032745826201L, privacyPolicy);
      try {
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fills up to three link slots on this dialog and sets two flags. The third link is added in
   * some cases, depending on the captured state, the sign of level and whether a non-commercial AI
   * license is available.
   */
  private void showLinks(long level) {
    try {
      // Four keys come from level, one per kind of call: text lookup, Link construction, slot
      // writes, and the range passed to the item lookup.
      long messageKey = level ^ 0x65b9a59ef297L;
      long linkKey = level ^ 0x27ca592e9739L;
      long putKey = level ^ 0x4ea4c3224b65L;
      long rangeKey = level ^ 0x194287fb3780L;
      // As in the constructor, the range key is split into its high 32 bits (start) and low 32
      // bits (end).
      int rangeStart = (int) (rangeKey >>> 32);
      int rangeEnd = (int) (rangeKey << 32 >>> 32);
      // A null receiver means the field is static; get(this) further down reads instance fields.
      Object firstSlot = ReflectionHelper.field(4392672804142434915L, level).get(null);
      // The first text is resolved by a static method from a decoded string and an empty Object
      // array.
      Object[] firstTextArgs = ReflectionHelper.args(messageKey,
          decode(129759300 + (char) -22887, -129759300 + -(char) -13065, (int) level), new Object[0]);
      Method firstTextMethod = ReflectionHelper.method(4507913180610683503L, level);
      String firstText;
      try {
        firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first link pairs its text with the external-link arrow icon and a URL taken directly
      // from the string table.
      Object[] putFirstArgs = ReflectionHelper.args(firstSlot,
          new Link(linkKey, firstText, AllIcons.Ide.External_link_arrow,
              decode(129759300 + (char) -22888, 129759300 + (char) -25821, (int) level)), putKey);
      // The same method id writes links, Boolean flags and null, so one slot-setting method serves
      // every write in this method.
      Method putFirst = ReflectionHelper.method(4413399604749269672L, level);
      try {
        putFirst.invoke(this, putFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The state is read once here and reused later to decide whether the third link and the
      // second flag are shown.
      int state = Flags.state();
      // Sets one flag to false right after the first link is written.
      Object[] toggleFirstArgs = ReflectionHelper.args(ReflectionHelper.field(4392571671306228160L, level).get(null),
          Boolean.valueOf(false), putKey);
      Method toggleFirst = ReflectionHelper.method(4413399604749269672L, level);
      try {
        toggleFirst.invoke(this, toggleFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The instance field read here is the receiver for the range lookup. The same lookup runs
      // again before the third link.
      Object store = ReflectionHelper.field(4449510627294981509L, level).get(this);
      Object[] documentArgs = ReflectionHelper.args(rangeStart, rangeEnd);
      Method document = ReflectionHelper.method(4254296662425480122L, level);
      Object documentValue;
      try {
        documentValue = document.invoke(store, documentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The looked-up value is wrapped by a static call, mapped through Item::getUrl, and given an
      // empty-string fallback, so the second URL is empty when no item URL is produced.
      Object[] wrapArgs = ReflectionHelper.args(documentValue);
      Method wrap = ReflectionHelper.method(4436442549883906063L, level);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<Item, String>) Item::getUrl);
      Method map = ReflectionHelper.method(4436361176696087599L, level);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args("");
      Method orElse = ReflectionHelper.method(4454123966943633355L, level);
      Object urlValue;
      try {
        urlValue = orElse.invoke(mapped, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String secondUrl = (String) urlValue;
      // Normal exit from this block leads to the third link. An early return leaves the third slot
      // cleared and the second flag off.
      links: {
        IllegalArgumentException failure;
        try {
          // The second link reuses the same text method, icon and Link key as the first. Only its
          // URL comes from the item lookup.
          Object secondSlot = ReflectionHelper.field(4254269678120832162L, level).get(null);
          Object[] secondTextArgs = ReflectionHelper.args(messageKey,
              decode(129759300 + (char) -22885, -129759300 + -(char) -2328, (int) level), new Object[0]);
          Method secondTextMethod = ReflectionHelper.method(4507913180610683503L, level);
          String secondText;
          try {
            secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] putSecondArgs = ReflectionHelper.args(secondSlot,
              new Link(linkKey, secondText, AllIcons.Ide.External_link_arrow, secondUrl), putKey);
          Method putSecond = ReflectionHelper.method(4413399604749269672L, level);
          try {
            putSecond.invoke(this, putSecondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This flag starts as false and is set to true further down only on the path that shows
          // the third link.
          Object[] toggleOffArgs = ReflectionHelper.args(ReflectionHelper.field(4254456824759293988L, level).get(null),
              Boolean.valueOf(false), putKey);
          Method toggleOff = ReflectionHelper.method(4413399604749269672L, level);
          try {
            toggleOff.invoke(this, toggleOffArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Puts null into the third slot before the decision, so a stale link is not left behind
          // when the method returns early.
          Object[] clearThirdArgs = ReflectionHelper.args(ReflectionHelper.field(4254392066090433032L, level).get(null),
              null, putKey);
          Method clearThird = ReflectionHelper.method(4413399604749269672L, level);
          try {
            clearThird.invoke(this, clearThirdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Three cases. With level >= 0 and state 0, the third link is added but the flag stays
          // false. With level >= 0 and state nonzero, the license check decides. With level < 0,
          // state alone decides.
          int visible = state;
          if (level >= 0L) {
            if (visible == 0) {
              break links;
            }
            // A true result from the non-commercial AI license check keeps the third link and
            // turns the flag on.
            visible = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
          }
          if (visible == 0) {
            return;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw identity(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw identity(failure);
          }
        }
        // Turns the flag on, then jumps to the code that adds the third link.
        try {
          Object[] toggleOnArgs = ReflectionHelper.args(ReflectionHelper.field(4254456824759293988L, level).get(null),
              Boolean.valueOf(true), putKey);
          Method toggleOn = ReflectionHelper.method(4413399604749269672L, level);
          try {
            toggleOn.invoke(this, toggleOnArgs);
            break links;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw identity(failure);
      }
      // The third link repeats the same steps as the second, with a different text string and
      // Item::getAltUrl.
      Object thirdSlot = ReflectionHelper.field(4254392066090433032L, level).get(null);
      Object[] thirdTextArgs = ReflectionHelper.args(messageKey,
          decode(129759300 + (char) -22886, 129759300 + (char) -1582, (int) level), new Object[0]);
      Method thirdTextMethod = ReflectionHelper.method(4507913180610683503L, level);
      String thirdText;
      try {
        thirdText = (String) thirdTextMethod.invoke(null, thirdTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object thirdStore = ReflectionHelper.field(4449510627294981509L, level).get(this);
      Object[] thirdDocumentArgs = ReflectionHelper.args(rangeStart, rangeEnd);
      Method thirdDocument = ReflectionHelper.method(4254296662425480122L, level);
      Object thirdDocumentValue;
      try {
        thirdDocumentValue = thirdDocument.invoke(thirdStore, thirdDocumentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdWrapArgs = ReflectionHelper.args(thirdDocumentValue);
      Method thirdWrap = ReflectionHelper.method(4436442549883906063L, level);
      Object thirdWrapped;
      try {
        thirdWrapped = thirdWrap.invoke(null, thirdWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Item::getAltUrl is mapped here in place of Item::getUrl. With the empty-string fallback, a
      // missing alternate URL gives an empty URL.
      Object[] thirdMapArgs = ReflectionHelper.args((Function<Item, String>) Item::getAltUrl);
      Method thirdMap = ReflectionHelper.method(4436361176696087599L, level);
      Object thirdMapped;
      try {
        thirdMapped = thirdMap.invoke(thirdWrapped, thirdMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdOrElseArgs = ReflectionHelper.args("");
      Method thirdOrElse = ReflectionHelper.method(4454123966943633355L, level);
      Object thirdUrl;
      try {
        thirdUrl = thirdOrElse.invoke(thirdMapped, thirdOrElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putThirdArgs = ReflectionHelper.args(thirdSlot, new Link(linkKey, thirdText, icon, (String) thirdUrl), putKey);
      Method putThird = ReflectionHelper.method(4413399604749269672L, level);
      try {
        putThird.invoke(this, putThirdArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses which list to load, updates a toggle's enabled state, records a status value, then
   * starts an asynchronous load under the settings store's lock and attaches a completion handler.
   */
  @Override
  public void refresh() {
    try {
      // Fixed level value; the three keys and every reflective id in this method are resolved
      // against it.
      long level = 59900977346667L;
      long checkKey = level ^ 0x5eed5c1d19baL;
      long statusKey = level ^ 0x1312f3188c04L;
      long loadKey = level ^ 0x5b07238fc525L;
      List list;
      // The list comes from exactly one of two static loaders, chosen by the Boolean the check
      // method returns.
      select: {
        try {
          Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-318399739498588511L, level).get(null), checkKey);
          Method check = ReflectionHelper.method(-362440869148449954L, level);
          Object checked;
          try {
            checked = check.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // On true, the filtered loader runs with a decoded string and control leaves the block.
          // On false, the loader that takes no arguments runs instead.
          if ((Boolean) checked) {
            Object[] filteredArgs = ReflectionHelper.args(
                decode(931514490 + (char) -28354, 931514490 + (char) -22834, (int) level));
            Method loadFiltered = ReflectionHelper.method(-368336555603141406L, level);
            try {
              list = (List) loadFiltered.invoke(null, filteredArgs);
              break select;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
        // Also reached when the check returns false, since the true branch is the only one that
        // leaves the block early.
        Object[] allArgs = ReflectionHelper.noArgs();
        Method loadAll = ReflectionHelper.method(-447985899899721037L, level);
        try {
          list = (List) loadAll.invoke(null, allArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List items = list;
      // The toggle is an instance field. Its enabled state is taken from the same check method,
      // asked about a different static field.
      Object toggle = ReflectionHelper.field(-258371357395532092L, level).get(this);
      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(-257971511879966907L, level).get(null), checkKey);
      Method isEnabled = ReflectionHelper.method(-362440869148449954L, level);
      Object enabled;
      try {
        enabled = isEnabled.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setEnabledArgs = ReflectionHelper.args((Boolean) enabled);
      Method setEnabled = ReflectionHelper.method(-463544716370578573L, level);
      try {
        setEnabled.invoke(toggle, setEnabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static method with no arguments supplies the status value, which is written into a
      // static slot with its own key.
      Object statusSlot = ReflectionHelper.field(-369375284405273132L, level).get(null);
      Object[] statusValueArgs = ReflectionHelper.noArgs();
      Method statusValue = ReflectionHelper.method(-371986499781311223L, level);
      Object status;
      try {
        status = statusValue.invoke(null, statusValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStatusArgs = ReflectionHelper.args(statusSlot, status, statusKey);
      Method putStatus = ReflectionHelper.method(-405651377778901559L, level);
      try {
        putStatus.invoke(this, putStatusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Taking the SettingsStore field's lock means the load starts and the handler is attached
      // while no other code holding that lock can run.
      synchronized ((SettingsStore) ReflectionHelper.field(-369704318833202460L, level).get(this)) {
        Object loader = ReflectionHelper.field(-258315617214583824L, level).get(this);
        // The loader receives the items chosen above and returns a pending object. The completion
        // handler is attached to that object.
        Object[] loadArgs = ReflectionHelper.args(items, loadKey);
        Method load = ReflectionHelper.method(-258194985026751974L, level);
        Object pending;
        try {
          pending = load.invoke(loader, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler receives either a Node result or a Throwable. It writes the outcome into
        // slots on this dialog and routes every failure through rethrow.
        Object[] whenCompleteArgs = ReflectionHelper.args((BiConsumer<Node, Throwable>) (result, error) -> {
          try {
            long callbackLevel = 72499046795971L;
            long startKey = callbackLevel ^ 0x6a3f74da5dc8L;
            long stateKey = callbackLevel ^ 0x3d07a474ae3bL;
            long putResultKey = callbackLevel ^ 0x6487c48f3eacL;
            long clearKey = callbackLevel ^ 0x2bca6921b817L;
            long errorKey = callbackLevel ^ 0x143d5fa7f805L;
            // The state is read again each time the handler runs, not taken from when refresh
            // started.
            int state = Flags.state();
            reportError: {
              IllegalArgumentException failure;
              emptyResult: {
                IllegalArgumentException pendingFailure;
                rethrowFailure: {
                  try {
                    // With state 0, the handler skips straight to the error tail and passes error
                    // as it is, which may be null after a successful load.
                    if (state == 0) {
                      break reportError;
                    }
                    // A non-null error leads first to the block that clears the result slot, then
                    // to the error tail.
                    if (error != null) {
                      break emptyResult;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw identity(caught);
                    } catch (IllegalArgumentException rethrown) {
                      pendingFailure = rethrown;
                      break rethrowFailure;
                    }
                  }
                  // Success path: a static start call, a state update, storing the converted
                  // result, clearing the error slot, then setting the done flag to true.
                  try {
                    try {
                      Object[] startArgs = ReflectionHelper.args(startKey);
                      Method start = ReflectionHelper.method(5674942752237465223L, callbackLevel);
                      try {
                        start.invoke(null, startArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] stateArgs = ReflectionHelper.args(stateKey,
                          ReflectionHelper.field(5188785588759240880L, callbackLevel).get(null));
                      Method setState = ReflectionHelper.method(5223085646144670954L, callbackLevel);
                      try {
                        setState.invoke(this, stateArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The result goes through a static conversion before it is stored. The error
                      // path converts null the same way to clear this slot.
                      Object resultSlot = ReflectionHelper.field(5221854189459689340L, callbackLevel).get(null);
                      Object[] convertArgs = ReflectionHelper.args(result);
                      Method convert = ReflectionHelper.method(5221517109335063582L, callbackLevel);
                      Object converted;
                      try {
                        converted = convert.invoke(null, convertArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] putResultArgs = ReflectionHelper.args(resultSlot, converted, putResultKey);
                      Method putResult = ReflectionHelper.method(5257567382276181857L, callbackLevel);
                      try {
                        putResult.invoke(this, putResultArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Uses the same slot id as the error tail and passes null, so a successful
                      // load leaves no earlier error text behind.
                      Object[] clearArgs = ReflectionHelper.args(clearKey,
                          ReflectionHelper.field(5222124697376519391L, callbackLevel).get(null), null);
                      Method clear = ReflectionHelper.method(5223225431713230662L, callbackLevel);
                      try {
                        clear.invoke(this, clearArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The done flag is set to true only on the success path. Neither path that
                      // reaches the error tail sets it.
                      Object[] doneArgs = ReflectionHelper.args(ReflectionHelper.field(5190185665324453196L, callbackLevel).get(null),
                          Boolean.valueOf(true), putResultKey);
                      Method putDone = ReflectionHelper.method(5257567382276181857L, callbackLevel);
                      try {
                        putDone.invoke(this, doneArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (state == 0) {
                        break emptyResult;
                      }
                      return;
                    } catch (IllegalArgumentException caught) {
                      pendingFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw identity(failure);
                  }
                }
                try {
                  throw identity(pendingFailure);
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw identity(failure);
                }
              }
              // Failed load: stores the conversion of null in the result slot, then continues to
              // the error tail.
              try {
                Object resultSlot = ReflectionHelper.field(5221854189459689340L, callbackLevel).get(null);
                Object[] convertArgs = ReflectionHelper.args(null);
                Method convert = ReflectionHelper.method(5221517109335063582L, callbackLevel);
                Object converted;
                try {
                  converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putResultArgs = ReflectionHelper.args(resultSlot, converted, putResultKey);
                Method putResult = ReflectionHelper.method(5257567382276181857L, callbackLevel);
                try {
                  putResult.invoke(this, putResultArgs);
                  break reportError;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw identity(failure);
            }
            // Error tail: a static call builds a description from the Throwable, and the
            // description is written into the error slot.
            Object errorSlot = ReflectionHelper.field(5222124697376519391L, callbackLevel).get(null);
            Object[] describeArgs = ReflectionHelper.args(errorKey, error);
            Method describe = ReflectionHelper.method(5223284906133976982L, callbackLevel);
            Object description;
            try {
              description = describe.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] putErrorArgs = ReflectionHelper.args(errorSlot, description, putResultKey);
            Method putError = ReflectionHelper.method(5257567382276181857L, callbackLevel);
            try {
              putError.invoke(this, putErrorArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, ReflectionHelper.field(-258172260522819269L, level).get(this));
        Method whenComplete = ReflectionHelper.method(-371846221487877624L, level);
        try {
          whenComplete.invoke(pending, whenCompleteArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws the error for a null argument at the given parameter position.
  private static void throwFormatError(int index) {
    // A fixed key; every decode call in this method uses its low 32 bits.
    long key = 92162847383382L;
    // When mode is nonzero, the per-parameter lookup is skipped and the first format argument
    // stays null.
    int mode = Flags.mode();
    String format;
    Object[] arguments;
    // The nested labels act as a jump table. Each caseN block sets the first format argument for
    // parameter N, and control then goes to the shared tail after formatted.
    formatted: {
      IllegalArgumentException failure7;
      case7: {
        IllegalArgumentException failure6;
        failed6: {
          case6: {
            IllegalArgumentException failure5;
            failed5: {
              case5: {
                IllegalArgumentException failure4;
                failed4: {
                  case4: {
                    IllegalArgumentException failure3;
                    failed3: {
                      case3: {
                        IllegalArgumentException failure2;
                        failed2: {
                          case2: {
                            IllegalArgumentException failure1;
                            failed1: {
                              case1: {
                                IllegalArgumentException failure0;
                                failed0: {
                                  try {
                                    format = decode(-1439148600 - 5956, -1439148600 - 15121, (int) key);
                                    // Three format arguments: the first depends on the parameter
                                    // position, the other two are the same for every position.
                                    arguments = new Object[3];
                                    if (mode != 0) {
                                      break formatted;
                                    }
                                    // Index 0 and any value outside 1 to 7 fall through to the
                                    // block that uses the position-0 string.
                                    switch (index) {
                                      case 1:
                                        break case1;
                                      case 2:
                                        break case2;
                                      case 3:
                                        break case3;
                                      case 4:
                                        break case4;
                                      case 5:
                                        break case5;
                                      case 6:
                                        break case6;
                                      case 7:
                                        break case7;
                                      default:
                                        break;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    try {
                                      throw identity(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                      failure0 = rethrown;
                                      break failed0;
                                    }
                                  }
                                  // With mode 0, each block stores its string and jumps to the
                                  // tail, so only one first argument is ever set.
                                  try {
                                    try {
                                      arguments[0] = decode(-1439148600 - 5953, -1439148600 - 2873, (int) key);
                                      if (mode != 0) {
                                        break case1;
                                      }
                                      break formatted;
                                    } catch (IllegalArgumentException caught) {
                                      failure0 = caught;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    failure1 = caught;
                                    break failed1;
                                  }
                                }
                                try {
                                  throw identity(failure0);
                                } catch (IllegalArgumentException caught) {
                                  failure1 = caught;
                                  break failed1;
                                }
                              }
                              try {
                                try {
                                  arguments[0] = decode(-1439148600 - 5954, -1439148600 - -5188, (int) key);
                                  if (mode != 0) {
                                    break case2;
                                  }
                                  break formatted;
                                } catch (IllegalArgumentException caught) {
                                  failure1 = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                failure2 = caught;
                                break failed2;
                              }
                            }
                            try {
                              throw identity(failure1);
                            } catch (IllegalArgumentException caught) {
                              failure2 = caught;
                              break failed2;
                            }
                          }
                          try {
                            try {
                              arguments[0] = decode(-1439148600 - 5951, -1439148600 - 15850, (int) key);
                              if (mode != 0) {
                                break case3;
                              }
                              break formatted;
                            } catch (IllegalArgumentException caught) {
                              failure2 = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            failure3 = caught;
                            break failed3;
                          }
                        }
                        try {
                          throw identity(failure2);
                        } catch (IllegalArgumentException caught) {
                          failure3 = caught;
                          break failed3;
                        }
                      }
                      try {
                        try {
                          arguments[0] = decode(-1439148600 - 5952, -1439148600 - 5694, (int) key);
                          if (mode != 0) {
                            break case4;
                          }
                          break formatted;
                        } catch (IllegalArgumentException caught) {
                          failure3 = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        failure4 = caught;
                        break failed4;
                      }
                    }
                    try {
                      throw identity(failure3);
                    } catch (IllegalArgumentException caught) {
                      failure4 = caught;
                      break failed4;
                    }
                  }
                  try {
                    try {
                      arguments[0] = decode(-1439148600 - 5949, -1439148600 - 20643, (int) key);
                      if (mode != 0) {
                        break case5;
                      }
                      break formatted;
                    } catch (IllegalArgumentException caught) {
                      failure4 = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure5 = caught;
                    break failed5;
                  }
                }
                try {
                  throw identity(failure4);
                } catch (IllegalArgumentException caught) {
                  failure5 = caught;
                  break failed5;
                }
              }
              try {
                try {
                  arguments[0] = decode(-1439148600 - 5950, -1439148600 - 527, (int) key);
                  if (mode != 0) {
                    break case6;
                  }
                  break formatted;
                } catch (IllegalArgumentException caught) {
                  failure5 = caught;
                }
              } catch (IllegalArgumentException caught) {
                failure6 = caught;
                break failed6;
              }
            }
            try {
              throw identity(failure5);
            } catch (IllegalArgumentException caught) {
              failure6 = caught;
              break failed6;
            }
          }
          try {
            try {
              arguments[0] = decode(-1439148600 - 5947, 1439148600 + 11143, (int) key);
              if (mode != 0) {
                break case7;
              }
              break formatted;
            } catch (IllegalArgumentException caught) {
              failure6 = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure7 = caught;
            throw identity(failure7);
          }
        }
        try {
          throw identity(failure6);
        } catch (IllegalArgumentException caught) {
          failure7 = caught;
          throw identity(failure7);
        }
      }
      try {
        // Block for index 7. It is reached only through the break case7 jump above.
        arguments[0] = decode(-1439148600 - 5948, 1439148600 + 13572, (int) key);
        break formatted;
      } catch (IllegalArgumentException caught) {
        failure7 = caught;
      }
      throw identity(failure7);
    }
    // These two arguments are filled on every path, including the nonzero-mode path that skips the
    // per-position string.
    arguments[1] = decode(-1439148600 - 5945, -1439148600 - -2536, (int) key);
    arguments[2] = decode(-1439148600 - 5946, 1439148600 + 11837, (int) key);
    // The formatted message becomes an IllegalArgumentException, so every path through this method
    // ends in a throw.
    String message = String.format(format, arguments);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw identity(e) behaves exactly like throw e.
   */
  private static IllegalArgumentException identity(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decode(int first, int second, int key) {
    // The index comes from XORing the first argument with the caller's key and a constant, then
    // keeping the low 16 bits. It must land in 0 to 15 to fit the tables.
    int index = (first ^ key ^ 0xffffa1d7) & 0xffff;
    // Each entry is decoded once; later calls with the same index return the cached interned
    // string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the stored string's first character picks a seed from a fixed 256-entry
      // table.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 82;
          break;
        case 1:
          seed = 23;
          break;
        case 2:
          seed = 232;
          break;
        case 3:
          seed = 172;
          break;
        case 4:
          seed = 64;
          break;
        case 5:
          seed = 29;
          break;
        case 6:
          seed = 15;
          break;
        case 7:
          seed = 59;
          break;
        case 8:
          seed = 248;
          break;
        case 9:
          seed = 48;
          break;
        case 10:
          seed = 171;
          break;
        case 11:
          seed = 141;
          break;
        case 12:
          seed = 3;
          break;
        case 13:
          seed = 60;
          break;
        case 14:
          seed = 8;
          break;
        case 15:
          seed = 7;
          break;
        case 16:
          seed = 85;
          break;
        case 17:
          seed = 241;
          break;
        case 18:
          seed = 147;
          break;
        case 19:
          seed = 255;
          break;
        case 20:
          seed = 138;
          break;
        case 21:
          seed = 205;
          break;
        case 22:
          seed = 47;
          break;
        case 23:
          seed = 130;
          break;
        case 24:
          seed = 190;
          break;
        case 25:
          seed = 107;
          break;
        case 26:
          seed = 90;
          break;
        case 27:
          seed = 148;
          break;
        case 28:
          seed = 174;
          break;
        case 29:
          seed = 226;
          break;
        case 30:
          seed = 35;
          break;
        case 31:
          seed = 46;
          break;
        case 32:
          seed = 117;
          break;
        case 33:
          seed = 192;
          break;
        case 34:
          seed = 181;
          break;
        case 35:
          seed = 194;
          break;
        case 36:
          seed = 43;
          break;
        case 37:
          seed = 140;
          break;
        case 38:
          seed = 97;
          break;
        case 39:
          seed = 153;
          break;
        case 40:
          seed = 71;
          break;
        case 41:
          seed = 120;
          break;
        case 42:
          seed = 16;
          break;
        case 43:
          seed = 65;
          break;
        case 44:
          seed = 146;
          break;
        case 45:
          seed = 83;
          break;
        case 46:
          seed = 114;
          break;
        case 47:
          seed = 119;
          break;
        case 48:
          seed = 139;
          break;
        case 49:
          seed = 62;
          break;
        case 50:
          seed = 0;
          break;
        case 51:
          seed = 22;
          break;
        case 52:
          seed = 105;
          break;
        case 53:
          seed = 32;
          break;
        case 54:
          seed = 76;
          break;
        case 55:
          seed = 6;
          break;
        case 56:
          seed = 196;
          break;
        case 57:
          seed = 124;
          break;
        case 58:
          seed = 245;
          break;
        case 59:
          seed = 34;
          break;
        case 60:
          seed = 213;
          break;
        case 61:
          seed = 74;
          break;
        case 62:
          seed = 30;
          break;
        case 63:
          seed = 87;
          break;
        case 64:
          seed = 193;
          break;
        case 65:
          seed = 40;
          break;
        case 66:
          seed = 50;
          break;
        case 67:
          seed = 185;
          break;
        case 68:
          seed = 72;
          break;
        case 69:
          seed = 58;
          break;
        case 70:
          seed = 13;
          break;
        case 71:
          seed = 151;
          break;
        case 72:
          seed = 161;
          break;
        case 73:
          seed = 183;
          break;
        case 74:
          seed = 164;
          break;
        case 75:
          seed = 252;
          break;
        case 76:
          seed = 69;
          break;
        case 77:
          seed = 41;
          break;
        case 78:
          seed = 195;
          break;
        case 79:
          seed = 236;
          break;
        case 80:
          seed = 211;
          break;
        case 81:
          seed = 1;
          break;
        case 82:
          seed = 154;
          break;
        case 83:
          seed = 103;
          break;
        case 84:
          seed = 173;
          break;
        case 85:
          seed = 203;
          break;
        case 86:
          seed = 223;
          break;
        case 87:
          seed = 160;
          break;
        case 88:
          seed = 233;
          break;
        case 89:
          seed = 249;
          break;
        case 90:
          seed = 166;
          break;
        case 91:
          seed = 39;
          break;
        case 92:
          seed = 189;
          break;
        case 93:
          seed = 108;
          break;
        case 94:
          seed = 170;
          break;
        case 95:
          seed = 86;
          break;
        case 96:
          seed = 24;
          break;
        case 97:
          seed = 14;
          break;
        case 98:
          seed = 222;
          break;
        case 99:
          seed = 79;
          break;
        case 100:
          seed = 244;
          break;
        case 101:
          seed = 63;
          break;
        case 102:
          seed = 218;
          break;
        case 103:
          seed = 92;
          break;
        case 104:
          seed = 225;
          break;
        case 105:
          seed = 12;
          break;
        case 106:
          seed = 219;
          break;
        case 107:
          seed = 25;
          break;
        case 108:
          seed = 199;
          break;
        case 109:
          seed = 102;
          break;
        case 110:
          seed = 187;
          break;
        case 111:
          seed = 182;
          break;
        case 112:
          seed = 243;
          break;
        case 113:
          seed = 212;
          break;
        case 114:
          seed = 214;
          break;
        case 115:
          seed = 73;
          break;
        case 116:
          seed = 33;
          break;
        case 117:
          seed = 128;
          break;
        case 118:
          seed = 209;
          break;
        case 119:
          seed = 17;
          break;
        case 120:
          seed = 231;
          break;
        case 121:
          seed = 111;
          break;
        case 122:
          seed = 67;
          break;
        case 123:
          seed = 52;
          break;
        case 124:
          seed = 84;
          break;
        case 125:
          seed = 122;
          break;
        case 126:
          seed = 123;
          break;
        case 127:
          seed = 125;
          break;
        case 128:
          seed = 240;
          break;
        case 129:
          seed = 142;
          break;
        case 130:
          seed = 112;
          break;
        case 131:
          seed = 198;
          break;
        case 132:
          seed = 217;
          break;
        case 133:
          seed = 54;
          break;
        case 134:
          seed = 127;
          break;
        case 135:
          seed = 116;
          break;
        case 136:
          seed = 27;
          break;
        case 137:
          seed = 144;
          break;
        case 138:
          seed = 75;
          break;
        case 139:
          seed = 19;
          break;
        case 140:
          seed = 235;
          break;
        case 141:
          seed = 70;
          break;
        case 142:
          seed = 250;
          break;
        case 143:
          seed = 89;
          break;
        case 144:
          seed = 132;
          break;
        case 145:
          seed = 44;
          break;
        case 146:
          seed = 5;
          break;
        case 147:
          seed = 159;
          break;
        case 148:
          seed = 247;
          break;
        case 149:
          seed = 80;
          break;
        case 150:
          seed = 201;
          break;
        case 151:
          seed = 95;
          break;
        case 152:
          seed = 51;
          break;
        case 153:
          seed = 228;
          break;
        case 154:
          seed = 186;
          break;
        case 155:
          seed = 20;
          break;
        case 156:
          seed = 36;
          break;
        case 157:
          seed = 109;
          break;
        case 158:
          seed = 99;
          break;
        case 159:
          seed = 133;
          break;
        case 160:
          seed = 129;
          break;
        case 161:
          seed = 104;
          break;
        case 162:
          seed = 96;
          break;
        case 163:
          seed = 239;
          break;
        case 164:
          seed = 37;
          break;
        case 165:
          seed = 156;
          break;
        case 166:
          seed = 121;
          break;
        case 167:
          seed = 126;
          break;
        case 168:
          seed = 94;
          break;
        case 169:
          seed = 178;
          break;
        case 170:
          seed = 131;
          break;
        case 171:
          seed = 208;
          break;
        case 172:
          seed = 49;
          break;
        case 173:
          seed = 155;
          break;
        case 174:
          seed = 165;
          break;
        case 175:
          seed = 197;
          break;
        case 176:
          seed = 106;
          break;
        case 177:
          seed = 21;
          break;
        case 178:
          seed = 253;
          break;
        case 179:
          seed = 254;
          break;
        case 180:
          seed = 207;
          break;
        case 181:
          seed = 143;
          break;
        case 182:
          seed = 77;
          break;
        case 183:
          seed = 68;
          break;
        case 184:
          seed = 10;
          break;
        case 185:
          seed = 55;
          break;
        case 186:
          seed = 45;
          break;
        case 187:
          seed = 242;
          break;
        case 188:
          seed = 101;
          break;
        case 189:
          seed = 9;
          break;
        case 190:
          seed = 28;
          break;
        case 191:
          seed = 177;
          break;
        case 192:
          seed = 180;
          break;
        case 193:
          seed = 115;
          break;
        case 194:
          seed = 188;
          break;
        case 195:
          seed = 237;
          break;
        case 196:
          seed = 227;
          break;
        case 197:
          seed = 215;
          break;
        case 198:
          seed = 26;
          break;
        case 199:
          seed = 224;
          break;
        case 200:
          seed = 93;
          break;
        case 201:
          seed = 168;
          break;
        case 202:
          seed = 91;
          break;
        case 203:
          seed = 251;
          break;
        case 204:
          seed = 2;
          break;
        case 205:
          seed = 134;
          break;
        case 206:
          seed = 220;
          break;
        case 207:
          seed = 184;
          break;
        case 208:
          seed = 88;
          break;
        case 209:
          seed = 56;
          break;
        case 210:
          seed = 81;
          break;
        case 211:
          seed = 152;
          break;
        case 212:
          seed = 230;
          break;
        case 213:
          seed = 42;
          break;
        case 214:
          seed = 57;
          break;
        case 215:
          seed = 158;
          break;
        case 216:
          seed = 179;
          break;
        case 217:
          seed = 136;
          break;
        case 218:
          seed = 100;
          break;
        case 219:
          seed = 229;
          break;
        case 220:
          seed = 110;
          break;
        case 221:
          seed = 38;
          break;
        case 222:
          seed = 145;
          break;
        case 223:
          seed = 176;
          break;
        case 224:
          seed = 206;
          break;
        case 225:
          seed = 113;
          break;
        case 226:
          seed = 162;
          break;
        case 227:
          seed = 149;
          break;
        case 228:
          seed = 18;
          break;
        case 229:
          seed = 150;
          break;
        case 230:
          seed = 200;
          break;
        case 231:
          seed = 216;
          break;
        case 232:
          seed = 4;
          break;
        case 233:
          seed = 167;
          break;
        case 234:
          seed = 204;
          break;
        case 235:
          seed = 221;
          break;
        case 236:
          seed = 157;
          break;
        case 237:
          seed = 135;
          break;
        case 238:
          seed = 61;
          break;
        case 239:
          seed = 163;
          break;
        case 240:
          seed = 246;
          break;
        case 241:
          seed = 53;
          break;
        case 242:
          seed = 202;
          break;
        case 243:
          seed = 210;
          break;
        case 244:
          seed = 175;
          break;
        case 245:
          seed = 31;
          break;
        case 246:
          seed = 234;
          break;
        case 247:
          seed = 191;
          break;
        case 248:
          seed = 238;
          break;
        case 249:
          seed = 66;
          break;
        case 250:
          seed = 118;
          break;
        case 251:
          seed = 137;
          break;
        case 252:
          seed = 169;
          break;
        case 253:
          seed = 98;
          break;
        case 254:
          seed = 78;
          break;
        default:
          seed = 11;
          break;
      }
      int mixed;
      // The low byte of second ^ key, minus the seed and wrapped into 0 to 255, keys the even
      // positions. For example, byte 3 with seed 10 gives -7, so 249.
      int evenKey = ((mixed = second ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of the same value, minus the seed and wrapped the same way, key the odd
      // positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each have their own running key, so each output character depends
      // on every earlier character of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ evenKey);
          // After each character, the key is rotated right by three within eight bits and XORed
          // with the new output character. For example, 0b00001001 rotates to 0b00100001 before
          // the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and stored, so repeated calls return the same String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of erasure the cast does nothing at run time, so a checked exception leaves without
    // being declared. The RuntimeException return type lets callers write throw rethrow(t).
    throw (T) thrown;
  }
}
