/*
 * A consent dialog panel whose constructor rejects null arguments, hands a key-derived pair of
 * ints to its superclass, and then runs a method that is looked up by id. Almost all behaviour
 * goes through methods and fields that ReflectionHelper resolves from a numeric id and a long key.
 * Each call gets its key by XOR-ing the caller's key with a constant, and some keys are split into
 * two ints. The static block builds an 11-entry string table that decryptString decodes on demand
 * and caches. init registers callbacks for filtering, enabling, handler binding and pair
 * confirmation, and reflective failures are unwrapped and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ConsentSession;
import com.intellij.ide.consent.Context;
import com.intellij.ide.about.ItemState;
import com.intellij.ide.consent.model.SessionListener;
import com.intellij.ide.consent.trace.AgreementsPanel;
import com.intellij.ide.consent.trace.Item;
import com.intellij.ide.consent.trace.TabNavigator;
import com.intellij.ide.licensing.ReflectionHelper;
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

// Members and fields are resolved through ReflectionHelper by id and the key passed in.
final class SessionPanel extends AbstractConsentDialog implements Observer {

  /**
   * Created once in the static initializer, after the string table is built, so every instance
   * shares the same Flags object.
   */
  private static final @NotNull Flags<@NotNull Boolean> selectedFlag;

  /**
   * Built next to selectedFlag in the static initializer and shared by every instance in the same
   * way.
   */
  private static final @NotNull Flags<@NotNull Boolean> enabledFlag;

  /**
   * Nullable, so any code that reads it has to allow for no handler being present.
   */
  private @Nullable Handler handler;

  /**
   * Holds the 11 chunks that the static block decodes from the two blobs. decryptString reads from
   * it as the source for each entry and never writes to it.
   */
  private static final String[] encryptedStrings;

  /**
   * A cache that runs in parallel with encryptedStrings. A null slot means that entry has not been
   * decoded yet, and decryptString fills each slot at most once.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table from two length-prefixed blobs.
  static {
    // Holds at most 11 chunks across both blobs. A twelfth chunk would overflow the array at the
    // decoded[count++] store.
    final String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Each blob starts with a fixed first chunk length: 25 here and 6 for the second blob. Later
    // chunk lengths are read from the blob itself.
    int chunkLength = 25;
    // The offset starts at -1 because the loop increments it before reading, so the first chunk
    // begins at 0.
    int offset = -1;
    int blobKey = 67;
    boolean secondBlob = false;
    while (true) {
      // Once the first chunk is read, offset points at the character that held the next chunk's
      // length. This increment steps past that character so the chunk text begins after it.
      offset++;
      final char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      // chunks of at most one character are decoded before the length is checked
      boolean checkLength = chars.length > 1;
      // The mask depends on the character position modulo 7 and is XOR-ed with the blob key. For
      // example, position 8 gives 8 % 7 = 1, which selects mask 20.
      for (int index = 0; !checkLength || index < chars.length; index++) {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 3;
            break;
          case 1:
            mask = 20;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 65;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 125;
            break;
        }
        // XOR with the same value is its own inverse, so this one expression turns stored
        // characters back into the chunk text.
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        checkLength = true;
      }
      // The result is interned, so equal chunk texts share one String instance.
      decoded[count++] = new String(chars).intern();
      // The offset moves to the end of the chunk. If that is still inside the blob, the character
      // there is the length of the next chunk.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // Both blobs must be read. The first time a blob runs out, the loop switches to the second
      // one; the second time, it stops.
      if (secondBlob) {
        break;
      }
      // The state is reset for the second blob: a new key of 49, a first chunk length of 6 and the
      // offset back to -1, so the read sequence starts over.
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = 6;
      offset = -1;
      blobKey = 49;
    }
    // The table is published only after both blobs are decoded. The cache starts empty with the
    // same size, so table indexes map one-to-one to cache slots.
    encryptedStrings = decoded;
    decryptedStrings = new String[11];
    selectedFlag = new Flags<>();
    enabledFlag = new Flags<>();
  }

  SessionPanel(
    final @NotNull Context context,
    final @NotNull ConsentSession session,
    final @NotNull AgreementsPanel agreementsPanel,
    final @NotNull long key,
    final @NotNull SessionListener listener,
    final @NotNull TabNavigator navigator) {
    // Three derived keys are computed before any checks run. superKey is split into two ints for
    // the superclass. For example, 0x0000000500000007 becomes a high part of 5 and a low part of
    // 7.
    final long superKey = key ^ 0x2166c3030d1bL;
    final int superKeyHigh = (int) (superKey >>> 32);
    final int superKeyLow = (int) (superKey << 32 >>> 32);
    final long initKey = key ^ 0x389642020a31L;
    // The checks run before the superclass sees the arguments, and each null is reported with its
    // position from 0 to 4. reportNullArgument always throws, so the first null argument found
    // ends construction.
    if (context == null) {
      reportNullArgument(0);
    }
    if (session == null) {
      reportNullArgument(1);
    }
    if (agreementsPanel == null) {
      reportNullArgument(2);
    }
    if (listener == null) {
      reportNullArgument(3);
    }
    if (navigator == null) {
      reportNullArgument(4);
    }
    // The split halves of superKey are passed to the superclass in separate argument positions,
    // around the context, session and panel.
    super(superKeyHigh, context, session, agreementsPanel, superKeyLow, listener, navigator);
    try {
      // After the superclass is set up, a method resolved from the id and the caller's key is
      // invoked on this instance with arguments built from initKey.
      final Object[] arguments = ReflectionHelper.args(initKey);
      final Method method = ReflectionHelper.method(4905450837687855142L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        // The reflective wrapper is removed so callers see the exception the invoked method
        // actually threw, not an InvocationTargetException.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked or not, passes on unchanged without the constructor having to
      // declare it.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets up the dialog state through a fixed sequence of reflective calls. It sets three flags to
   * false, sets a default value, builds a link from item texts, sets icons, and registers four
   * callbacks. Each step uses the results of the earlier ones, so the order matters.
   */
  private void init(final long key) {
    try {
      // Every call below gets its own key by XOR with a fixed constant. pageKey is also split into
      // high and low ints for a method that takes two int parameters.
      final long setKey = key ^ 0x65f0ec023e4bL;
      final long pageKey = key ^ 0x3216a8db42aeL;
      final int pageKeyHigh = (int) (pageKey >>> 32);
      final int pageKeyLow = (int) (pageKey << 32 >>> 32);
      final long messageKey = key ^ 0x4eed8abe87b9L;
      final long linkKey = key ^ 0xc9e760ee217L;
      final long filterKey = key ^ 0x23650ac4f2d8L;
      final long enablerKey = key ^ 0x546d4a4b687eL;
      final long handlerKey = key ^ 0x6f9cffd8d3e2L;
      final long pairKey = key ^ 0x61ea5d8d34a8L;

      // The same resolved method is used for all three calls, each with a static field value,
      // false and setKey. It acts as a setter that takes a target, a value and a key.
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(5246368006800532031L, key).get(null), Boolean.valueOf(false), setKey);
      Method method = ReflectionHelper.method(5193108705709494150L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(ReflectionHelper.field(5629732111189318367L, key).get(null), Boolean.valueOf(false), setKey);
      method = ReflectionHelper.method(5193108705709494150L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionHelper.args(ReflectionHelper.field(5629675140890207601L, key).get(null), Boolean.valueOf(false), setKey);
      method = ReflectionHelper.method(5193108705709494150L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The default value comes from a static no-argument method. It is fetched before the setter
      // is called because it is passed in as that setter's value.
      final Object defaultTarget = ReflectionHelper.field(5246027714685435216L, key).get(null);
      arguments = ReflectionHelper.emptyArgs();
      method = ReflectionHelper.method(5446850784838333589L, key);
      Object defaultValue;
      try {
        defaultValue = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(defaultTarget, defaultValue, setKey);
      method = ReflectionHelper.method(5193108705709494150L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The item pipeline runs in four steps. A field of this instance supplies an object whose
      // method returns the items. A static method turns the items into a source. Item::getText
      // maps the source to texts. A final call with an empty-string argument produces the String
      // used as the link text.
      final Object page = ReflectionHelper.field(5229238833343518891L, key).get(this);
      arguments = ReflectionHelper.args(pageKeyHigh, pageKeyLow);
      method = ReflectionHelper.method(5630738761565363860L, key);
      Object items;
      try {
        items = method.invoke(page, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(items);
      method = ReflectionHelper.method(5241982889836567841L, key);
      Object itemSource;
      try {
        itemSource = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args((Function<Item, String>) Item::getText);
      method = ReflectionHelper.method(5241967488822776065L, key);
      Object itemTexts;
      try {
        itemTexts = method.invoke(itemSource, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args("");
      method = ReflectionHelper.method(5259660596342352613L, key);
      Object joined;
      try {
        joined = method.invoke(itemTexts, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This cast assumes the last call returns a String. Any other type fails here with a
      // ClassCastException.
      final String linkText = (String) joined;

      final Object linkTarget = ReflectionHelper.field(5244526978136418036L, key).get(null);
      // The title comes from a static method that takes messageKey, an entry decoded from the
      // table and an empty varargs array.
      arguments = ReflectionHelper.args(messageKey, decryptString(-681432930 - -(char) -9547, -681301860 + -(char) -9966, (int) key), new Object[0]);
      method = ReflectionHelper.method(5449769460749145921L, key);
      String linkTitle;
      try {
        linkTitle = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Link combines linkKey, the title, the external-link arrow icon and the joined item
      // text, and is stored under the target read from a static field.
      arguments = ReflectionHelper.args(linkTarget, new Link(linkKey, linkTitle, AllIcons.Ide.External_link_arrow, linkText), setKey);
      method = ReflectionHelper.method(5193108705709494150L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object iconTarget = ReflectionHelper.field(5245884511375418313L, key).get(null);
      // Four static field values are combined by a static method. The result is stored under the
      // icon target through the same setter.
      arguments = ReflectionHelper.args(
        ReflectionHelper.field(5270020147396001686L, key).get(null),
        ReflectionHelper.field(5269940460849369879L, key).get(null),
        ReflectionHelper.field(5270161058779125389L, key).get(null),
        ReflectionHelper.field(5270118426897761805L, key).get(null)
      );
      method = ReflectionHelper.method(5325816266674588146L, key);
      Object icons;
      try {
        icons = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(iconTarget, icons, setKey);
      method = ReflectionHelper.method(5193108705709494150L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a filter on two static targets. The lambda calls a no-argument Boolean method on
      // the selection set and inverts the result when Flags.branchMode() returns 0.
      arguments = ReflectionHelper.args(
        ReflectionHelper.field(5246284533491850695L, key).get(null),
        ReflectionHelper.field(5246027714685435216L, key).get(null),
        filterKey,
        (Function<Set<?>, Boolean>) selection -> {
          try {
            // The lambda uses a fixed key rather than init's key, so the ids it resolves do not
            // depend on the key the caller supplied.
            final long filterLambdaKey = 79331831445922L;
            final int filterMode = Flags.branchMode();
            boolean filterResult;
            final Object[] filterArguments = ReflectionHelper.emptyArgs();
            final Method filterMethod = ReflectionHelper.method(-545280206265961318L, filterLambdaKey);
            try {
              // Unboxing the Boolean result means a null return from the resolved method would
              // throw NullPointerException. That is caught below and rethrown unchecked.
              filterResult = (Boolean) filterMethod.invoke(selection, filterArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (filterMode == 0) {
              filterResult = !filterResult;
            }
            return filterResult;
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      method = ReflectionHelper.method(5256437935314858634L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers an enabler over three static targets. The lambda gets the entry and the current
      // selection set and returns whether the related control is enabled.
      arguments = ReflectionHelper.args(
        ReflectionHelper.field(5246368006800532031L, key).get(null),
        ReflectionHelper.field(5253075882612291251L, key).get(null),
        enablerKey,
        ReflectionHelper.field(5246027714685435216L, key).get(null),
        (BiFunction<StateHolder, Set<?>, Boolean>) (entry, selection) -> {
          try {
            final long enablerLambdaKey = 62033037129899L;
            final long checkKey = enablerLambdaKey ^ 0x5f77b951aaa8L;
            final long stateKey = enablerLambdaKey ^ 0x5c9018bb173fL;
            final int stateKeyHigh = (int) (stateKey >>> 32);
            final int stateKeyLow = (int) (stateKey << 32 >>> 32);
            final int enablerMode = Flags.branchMode();
            Object state = entry;
            // When branchMode is 0, a null entry or a true result from the check method gives
            // false. Otherwise the entry is replaced by the state read through a method that takes
            // the split stateKey.
            if (enablerMode == 0) {
              if (state == null) {
                return false;
              }
              final Object[] checkArguments = ReflectionHelper.args(checkKey);
              final Method checkMethod = ReflectionHelper.method(8799371154250455463L, enablerLambdaKey);
              boolean skipped;
              try {
                skipped = (Boolean) checkMethod.invoke(state, checkArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skipped) {
                return false;
              }
              final Object[] stateArguments = ReflectionHelper.args(stateKeyHigh, stateKeyLow);
              final Method stateMethod = ReflectionHelper.method(8800012139889204424L, enablerLambdaKey);
              try {
                state = stateMethod.invoke(entry, stateArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The comparison is by identity against the ItemState constant read from a static
            // field. Any other state, including null, disables the control.
            if (state != (ItemState) ReflectionHelper.field(8803614941162269058L, enablerLambdaKey).get(null)) {
              return false;
            }
            final Object[] emptyArguments = ReflectionHelper.emptyArgs();
            final Method emptyMethod = ReflectionHelper.method(8748161768262645139L, enablerLambdaKey);
            boolean enablerResult;
            try {
              enablerResult = (Boolean) emptyMethod.invoke(selection, emptyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The result of the selection's no-argument method is returned as it is when the mode
            // is non-zero and inverted when the mode is 0.
            if (enablerMode != 0) {
              return enablerResult;
            }
            return !enablerResult;
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      method = ReflectionHelper.method(5259234273522165498L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a callback that receives a Consumer2 source and binds a handler consumer to it,
      // using bindKey and a static field value.
      arguments = ReflectionHelper.args(
        handlerKey,
        ReflectionHelper.field(5253648673732291715L, key).get(null),
        (Consumer<Consumer2>) source -> {
          try {
            final long sourceKey = 94815068012169L;
            final long bindKey = sourceKey ^ 0x793ff2c9274fL;
            final int sourceMode = Flags.branchState();
            // When branchState is non-zero, a null source is ignored, so no binding is made.
            if (sourceMode != 0 && source == null) {
              return;
            }
            final Object[] bindArguments = ReflectionHelper.args(
              bindKey,
              ReflectionHelper.field(-4877521277215192023L, sourceKey).get(null),
              (Consumer<Handler>) newHandler -> {
                try {
                  final long handlerLambdaKey = 9851969661708L;
                  final long refreshKey = handlerLambdaKey ^ 0x25b133bf0474L;
                  final long resetKey = handlerLambdaKey ^ 0x62a7c4930a88L;
                  final int resetKeyHigh = (int) (resetKey >>> 32);
                  final int resetKeyLow = (int) (resetKey << 32 >>> 32);
                  final int handlerMode = Flags.branchState();
                  // A new handler that is an Observer, when branchState is non-zero, triggers a
                  // method called with refreshKey. Otherwise a method taking the split resetKey
                  // runs.
                  if (handlerMode != 0 && newHandler instanceof Observer) {
                    final Object[] refreshArguments = ReflectionHelper.args(refreshKey);
                    final Method refreshMethod = ReflectionHelper.method(-1221867268389123935L, handlerLambdaKey);
                    try {
                      refreshMethod.invoke(this, refreshArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    final Object[] resetArguments = ReflectionHelper.args(resetKeyHigh, resetKeyLow);
                    final Method resetMethod = ReflectionHelper.method(-1221761627263861617L, handlerLambdaKey);
                    try {
                      resetMethod.invoke(this, resetArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // The handler is stored in a field only after the refresh or reset call. A throw
                  // from either call leaves the old value in place.
                  ReflectionHelper.field(-1222424701796438211L, handlerLambdaKey).set(this, newHandler);
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
            final Method bindMethod = ReflectionHelper.method(-4889387756478079776L, sourceKey);
            try {
              bindMethod.invoke(source, bindArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      method = ReflectionHelper.method(5235499170300794569L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a pair callback over two static targets. Both parts of the pair must be Boolean,
      // because each is unboxed with a cast.
      arguments = ReflectionHelper.args(
        pairKey,
        ReflectionHelper.field(5246368006800532031L, key).get(null),
        ReflectionHelper.field(5629732111189318367L, key).get(null),
        (Consumer<Pair<?, ?>>) pair -> {
          try {
            final long pairLambdaKey = 127359930810473L;
            final long confirmKey = pairLambdaKey ^ 0x1b42df0ba1b8L;
            final long applyKey = pairLambdaKey ^ 0x29e7796b549cL;
            final int pairMode = Flags.branchState();
            boolean accepted = (Boolean) pair.getFirst();
            // When branchState is non-zero, the first and second values must both be true, and
            // then a confirming method gets the final say. When the mode is 0, only the first
            // value decides.
            if (pairMode != 0) {
              if (!accepted) {
                return;
              }
              accepted = (Boolean) pair.getSecond();
              if (!accepted) {
                return;
              }
              final Object[] confirmArguments = ReflectionHelper.args(ReflectionHelper.field(4930787361104047932L, pairLambdaKey).get(null), confirmKey);
              final Method confirmMethod = ReflectionHelper.method(4826201134916180828L, pairLambdaKey);
              Object confirmed;
              try {
                confirmed = confirmMethod.invoke(this, confirmArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The confirming call must return a Boolean. Its value replaces accepted, so a false
              // answer skips the apply step below.
              accepted = (Boolean) confirmed;
            }
            if (!accepted) {
              return;
            }
            // Runs only when the pair was accepted, by invoking the apply method with applyKey on
            // this instance.
            final Object[] applyArguments = ReflectionHelper.args(applyKey);
            final Method applyMethod = ReflectionHelper.method(4931256335828965710L, pairLambdaKey);
            try {
              applyMethod.invoke(this, applyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      method = ReflectionHelper.method(5226218190811934868L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Recomputes flag values from the current entry state. A non-zero branchState first sets one
   * flag to true and, unless a field holds an OptionState, sets a default value. It then switches
   * to a different flag before looking up the entry.
   */
  private void refresh(final long key) {
    try {
      final long setKey = key ^ 0x82cdff89b17L;
      final long lookupKey = key ^ 0x45d370fd0ea9L;
      final long stateKey = key ^ 0x49bfcd0680ecL;
      final int stateKeyHigh = (int) (stateKey >>> 32);
      final int stateKeyLow = (int) (stateKey << 32 >>> 32);
      final int mode = Flags.branchState();
      // An instanceof check on a null field value gives false, so a missing value is treated as
      // not an OptionState.
      final boolean optionState = ReflectionHelper.field(-1477965158126081207L, key).get(this) instanceof OptionState;
      Flags<?> flag = (Flags<?>) ReflectionHelper.field(-1478040037678317523L, key).get(null);
      Object[] arguments;
      Method method;
      if (mode != 0) {
        arguments = ReflectionHelper.args(flag, Boolean.valueOf(true), setKey);
        method = ReflectionHelper.method(-1347195284904006950L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!optionState) {
          final Object target = ReflectionHelper.field(-1328052037252327412L, key).get(null);
          arguments = ReflectionHelper.emptyArgs();
          method = ReflectionHelper.method(-1239769513556045367L, key);
          Object value;
          try {
            value = method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(target, value, setKey);
          method = ReflectionHelper.method(-1347195284904006950L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The flag passed to the lookup depends on the mode: the first static flag when the mode
        // is 0, the second one otherwise.
        flag = (Flags<?>) ReflectionHelper.field(-1316527242012240913L, key).get(null);
      }

      arguments = ReflectionHelper.args(flag, lookupKey);
      method = ReflectionHelper.method(-1302874218778414003L, key);
      Object found;
      try {
        found = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lookup result must be a StateHolder or null. Anything else fails this cast.
      final StateHolder entry = (StateHolder) found;

      // with a non-negative key the state is read from the entry, otherwise the entry itself is compared
      final boolean resolve = key >= 0L && mode != 0;
      Object state = entry;
      boolean matches = false;
      // When resolving, a null entry skips the comparison and matches stays false. Without
      // resolving, the entry itself is compared, so a null entry also fails the identity check.
      if (!resolve || state != null) {
        if (resolve) {
          arguments = ReflectionHelper.args(stateKeyHigh, stateKeyLow);
          method = ReflectionHelper.method(-1311399315037156581L, key);
          try {
            state = method.invoke(entry, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = state == (ItemState) ReflectionHelper.field(-1297129004700926383L, key).get(null);
      }

      final Flags<?> enabled = (Flags<?>) ReflectionHelper.field(-1478097278559961213L, key).get(null);
      boolean value = matches;
      // With a non-zero mode, the enabled value is the inverse of matches. For example, a state
      // equal to the constant gives matches true, so false is written.
      if (mode != 0) {
        value = !value;
      }
      arguments = ReflectionHelper.args(enabled, Boolean.valueOf(value), setKey);
      method = ReflectionHelper.method(-1347195284904006950L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a long key from its two int halves and calls the setter with a static field value,
   * false and a key derived by XOR.
   */
  private void reset(final int keyHigh, final int keyLow) {
    try {
      // This reverses the split used elsewhere. The low half is zero-extended so that its sign
      // does not spread into the high bits. For example, keyHigh 1 and keyLow -1 give
      // 0x00000001FFFFFFFF.
      final long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      final Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-1909326696326295855L, key).get(null), Boolean.valueOf(false), key ^ 0x4f3a28d495ebL);
      final Method method = ReflectionHelper.method(-2039697353705053146L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Updates the stored selection set for an option item. It reads the current collection, changes
   * a copy and writes the copy back with writeKey.
   */
  @Override
  public void updateSelection(final @NotNull long key, final @NotNull OptionItem item, final boolean selected) {
    try {
      final long readKey = key ^ 0x11b82bce663aL;
      final long writeKey = key ^ 0x5c4784cbf384L;
      final int mode = Flags.branchState();
      // A null item is reported through a static method with the index 5. It carries on only if
      // that method returns normally.
      if (item == null) {
        final Object[] reportArguments = ReflectionHelper.args(5);
        final Method reportMethod = ReflectionHelper.method(-8940195370627009524L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The current value is read with readKey and must be a Collection. A null result makes the
      // HashSet constructor throw.
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-8862349738802663265L, key).get(null), readKey);
      Method method = ReflectionHelper.method(-8829282165872010018L, key);
      Object current;
      try {
        current = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Changes go to this new set, so the collection that was read is never changed directly.
      final Set<Object> selection = new HashSet<>((Collection<?>) current);
      // When branchState is 0, the copy is written back unchanged. When it is non-zero, the item
      // is added on selection or removed otherwise, using methods resolved by id.
      if (mode != 0) {
        if (selected) {
          arguments = ReflectionHelper.args(item);
          method = ReflectionHelper.method(-8939993119445429750L, key);
          try {
            method.invoke(selection, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a negative key, a selection change returns after changing the copy and before the
          // write-back, so the stored set stays the same.
          if (key < 0L) {
            return;
          }
        } else {
          arguments = ReflectionHelper.args(item);
          method = ReflectionHelper.method(-8940033941328467093L, key);
          try {
            ((Boolean) method.invoke(selection, arguments)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // The changed copy is stored under the same static target that was read, this time with
      // writeKey.
      arguments = ReflectionHelper.args(ReflectionHelper.field(-8862349738802663265L, key).get(null), selection, writeKey);
      method = ReflectionHelper.method(-8800427924461960631L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Consumer2 target with a static method that gets lookupKey and this panel, then
   * invokes a method on it with dispatchKey.
   */
  @Override
  public void dispatch(final long key) {
    try {
      final long lookupKey = key ^ 0x76ff8e573095L;
      final long dispatchKey = key ^ 0x5446c8e698fdL;
      final int mode = Flags.branchState();
      final Object[] arguments = ReflectionHelper.args(lookupKey, this);
      final Method method = ReflectionHelper.method(1221379356933944051L, key);
      Consumer2 target;
      try {
        target = (Consumer2) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A negative key ends the call after the lookup, so nothing is dispatched.
      if (key < 0L) {
        return;
      }
      // When branchState is non-zero, a null target is skipped. When the mode is 0, the invocation
      // goes ahead even with a null target.
      if (mode != 0 && target == null) {
        return;
      }
      final Object[] dispatchArguments = ReflectionHelper.args(dispatchKey);
      final Method dispatchMethod = ReflectionHelper.method(1221552265638953582L, key);
      try {
        dispatchMethod.invoke(target, dispatchArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the not-null violation for the argument at the given index.
  private static void reportNullArgument(final int index) {
    // Uses a fixed key, so every call decodes the same format entry. Argument entries are chosen
    // by index, and index 0 and any other unlisted value use the default branch.
    final long key = 17540516919283L;
    final int mode = Flags.branchState();
    final String format = decryptString(-129497160 - 2355, 129497160 + 27822, (int) key);
    final Object[] formatArguments = new Object[3];
    // When branchState is 0, the first and third format arguments stay null and only the second is
    // filled in.
    if (mode != 0) {
      switch (index) {
        case 1:
          formatArguments[0] = decryptString(-129497160 - 2353, -129497160 - 14355, (int) key);
          break;
        case 2:
          formatArguments[0] = decryptString(-129497160 - 2360, -129497160 - 28529, (int) key);
          break;
        case 3:
          formatArguments[0] = decryptString(-129497160 - 2359, 129497160 + 7189, (int) key);
          break;
        case 4:
          formatArguments[0] = decryptString(-129497160 - 2358, 129497160 + 2134, (int) key);
          break;
        case 5:
          formatArguments[0] = decryptString(-129497160 - 2357, 129497160 + 5488, (int) key);
          break;
        default:
          formatArguments[0] = decryptString(-129497160 - 2354, 129497160 + 6685, (int) key);
          break;
      }
    }
    formatArguments[1] = decryptString(-129497160 - 2348, -129497160 - 29538, (int) key);
    if (mode != 0) {
      switch (index) {
        // Index 5 is the item position reported from updateSelection. Every other index shares the
        // default third argument.
        case 5:
          formatArguments[2] = decryptString(-129497160 - 2346, 129497160 + 28805, (int) key);
          break;
        default:
          formatArguments[2] = decryptString(-129497160 - 2347, -129497160 - 16765, (int) key);
          break;
      }
    }
    // It always throws, so callers stop at the first reported null argument.
    throw new IllegalArgumentException(String.format(format, formatArguments));
  }

  // Decrypts and caches an entry of the string table.
  private static String decryptString(final int id, final int salt, final int key) {
    // Only the low 16 bits of the mix of id, key and constant are kept, and the result must land
    // on one of the 11 table slots. For example, an index of 3 uses encryptedStrings[3].
    final int index = (id ^ key ^ 0x4977) & 0xffff;
    // Each entry is decoded once. Later calls return the cached instance without repeating the
    // work.
    if (decryptedStrings[index] == null) {
      final char[] chars = encryptedStrings[index].toCharArray();
      final int shift;
      // The low byte of the first stored character selects a shift value from a 256-entry table.
      // Values above 254 fall into the default case.
      switch (chars[0] & 0xff) {
        case 0: shift = 89; break;
        case 1: shift = 168; break;
        case 2: shift = 125; break;
        case 3: shift = 45; break;
        case 4: shift = 191; break;
        case 5: shift = 66; break;
        case 6: shift = 71; break;
        case 7: shift = 176; break;
        case 8: shift = 29; break;
        case 9: shift = 254; break;
        case 10: shift = 85; break;
        case 11: shift = 47; break;
        case 12: shift = 134; break;
        case 13: shift = 187; break;
        case 14: shift = 148; break;
        case 15: shift = 87; break;
        case 16: shift = 44; break;
        case 17: shift = 11; break;
        case 18: shift = 50; break;
        case 19: shift = 110; break;
        case 20: shift = 165; break;
        case 21: shift = 158; break;
        case 22: shift = 75; break;
        case 23: shift = 22; break;
        case 24: shift = 81; break;
        case 25: shift = 247; break;
        case 26: shift = 113; break;
        case 27: shift = 246; break;
        case 28: shift = 86; break;
        case 29: shift = 131; break;
        case 30: shift = 39; break;
        case 31: shift = 126; break;
        case 32: shift = 139; break;
        case 33: shift = 135; break;
        case 34: shift = 237; break;
        case 35: shift = 186; break;
        case 36: shift = 107; break;
        case 37: shift = 201; break;
        case 38: shift = 122; break;
        case 39: shift = 2; break;
        case 40: shift = 199; break;
        case 41: shift = 48; break;
        case 42: shift = 149; break;
        case 43: shift = 138; break;
        case 44: shift = 111; break;
        case 45: shift = 121; break;
        case 46: shift = 180; break;
        case 47: shift = 14; break;
        case 48: shift = 70; break;
        case 49: shift = 242; break;
        case 50: shift = 239; break;
        case 51: shift = 189; break;
        case 52: shift = 160; break;
        case 53: shift = 0; break;
        case 54: shift = 115; break;
        case 55: shift = 15; break;
        case 56: shift = 106; break;
        case 57: shift = 212; break;
        case 58: shift = 204; break;
        case 59: shift = 114; break;
        case 60: shift = 255; break;
        case 61: shift = 144; break;
        case 62: shift = 72; break;
        case 63: shift = 219; break;
        case 64: shift = 207; break;
        case 65: shift = 250; break;
        case 66: shift = 34; break;
        case 67: shift = 170; break;
        case 68: shift = 27; break;
        case 69: shift = 119; break;
        case 70: shift = 202; break;
        case 71: shift = 240; break;
        case 72: shift = 210; break;
        case 73: shift = 73; break;
        case 74: shift = 32; break;
        case 75: shift = 94; break;
        case 76: shift = 179; break;
        case 77: shift = 157; break;
        case 78: shift = 143; break;
        case 79: shift = 4; break;
        case 80: shift = 80; break;
        case 81: shift = 77; break;
        case 82: shift = 118; break;
        case 83: shift = 184; break;
        case 84: shift = 68; break;
        case 85: shift = 145; break;
        case 86: shift = 90; break;
        case 87: shift = 55; break;
        case 88: shift = 54; break;
        case 89: shift = 151; break;
        case 90: shift = 171; break;
        case 91: shift = 61; break;
        case 92: shift = 232; break;
        case 93: shift = 197; break;
        case 94: shift = 164; break;
        case 95: shift = 230; break;
        case 96: shift = 249; break;
        case 97: shift = 83; break;
        case 98: shift = 31; break;
        case 99: shift = 141; break;
        case 100: shift = 224; break;
        case 101: shift = 74; break;
        case 102: shift = 177; break;
        case 103: shift = 136; break;
        case 104: shift = 182; break;
        case 105: shift = 235; break;
        case 106: shift = 146; break;
        case 107: shift = 76; break;
        case 108: shift = 57; break;
        case 109: shift = 26; break;
        case 110: shift = 178; break;
        case 111: shift = 234; break;
        case 112: shift = 225; break;
        case 113: shift = 150; break;
        case 114: shift = 128; break;
        case 115: shift = 209; break;
        case 116: shift = 49; break;
        case 117: shift = 251; break;
        case 118: shift = 188; break;
        case 119: shift = 40; break;
        case 120: shift = 28; break;
        case 121: shift = 1; break;
        case 122: shift = 35; break;
        case 123: shift = 181; break;
        case 124: shift = 155; break;
        case 125: shift = 244; break;
        case 126: shift = 101; break;
        case 127: shift = 193; break;
        case 128: shift = 9; break;
        case 129: shift = 23; break;
        case 130: shift = 112; break;
        case 131: shift = 227; break;
        case 132: shift = 63; break;
        case 133: shift = 104; break;
        case 134: shift = 200; break;
        case 135: shift = 245; break;
        case 136: shift = 185; break;
        case 137: shift = 52; break;
        case 138: shift = 241; break;
        case 139: shift = 109; break;
        case 140: shift = 123; break;
        case 141: shift = 222; break;
        case 142: shift = 215; break;
        case 143: shift = 43; break;
        case 144: shift = 13; break;
        case 145: shift = 51; break;
        case 146: shift = 16; break;
        case 147: shift = 156; break;
        case 148: shift = 124; break;
        case 149: shift = 24; break;
        case 150: shift = 129; break;
        case 151: shift = 127; break;
        case 152: shift = 252; break;
        case 153: shift = 137; break;
        case 154: shift = 30; break;
        case 155: shift = 10; break;
        case 156: shift = 175; break;
        case 157: shift = 82; break;
        case 158: shift = 99; break;
        case 159: shift = 195; break;
        case 160: shift = 229; break;
        case 161: shift = 140; break;
        case 162: shift = 78; break;
        case 163: shift = 79; break;
        case 164: shift = 198; break;
        case 165: shift = 21; break;
        case 166: shift = 33; break;
        case 167: shift = 133; break;
        case 168: shift = 95; break;
        case 169: shift = 231; break;
        case 170: shift = 174; break;
        case 171: shift = 226; break;
        case 172: shift = 196; break;
        case 173: shift = 218; break;
        case 174: shift = 60; break;
        case 175: shift = 248; break;
        case 176: shift = 62; break;
        case 177: shift = 169; break;
        case 178: shift = 166; break;
        case 179: shift = 161; break;
        case 180: shift = 236; break;
        case 181: shift = 208; break;
        case 182: shift = 84; break;
        case 183: shift = 211; break;
        case 184: shift = 6; break;
        case 185: shift = 213; break;
        case 186: shift = 65; break;
        case 187: shift = 42; break;
        case 188: shift = 8; break;
        case 189: shift = 46; break;
        case 190: shift = 20; break;
        case 191: shift = 108; break;
        case 192: shift = 194; break;
        case 193: shift = 214; break;
        case 194: shift = 253; break;
        case 195: shift = 142; break;
        case 196: shift = 217; break;
        case 197: shift = 25; break;
        case 198: shift = 130; break;
        case 199: shift = 102; break;
        case 200: shift = 5; break;
        case 201: shift = 162; break;
        case 202: shift = 132; break;
        case 203: shift = 105; break;
        case 204: shift = 38; break;
        case 205: shift = 92; break;
        case 206: shift = 216; break;
        case 207: shift = 159; break;
        case 208: shift = 103; break;
        case 209: shift = 243; break;
        case 210: shift = 192; break;
        case 211: shift = 203; break;
        case 212: shift = 69; break;
        case 213: shift = 7; break;
        case 214: shift = 117; break;
        case 215: shift = 221; break;
        case 216: shift = 163; break;
        case 217: shift = 67; break;
        case 218: shift = 205; break;
        case 219: shift = 96; break;
        case 220: shift = 147; break;
        case 221: shift = 228; break;
        case 222: shift = 152; break;
        case 223: shift = 238; break;
        case 224: shift = 154; break;
        case 225: shift = 88; break;
        case 226: shift = 233; break;
        case 227: shift = 190; break;
        case 228: shift = 223; break;
        case 229: shift = 58; break;
        case 230: shift = 41; break;
        case 231: shift = 91; break;
        case 232: shift = 206; break;
        case 233: shift = 183; break;
        case 234: shift = 153; break;
        case 235: shift = 220; break;
        case 236: shift = 98; break;
        case 237: shift = 167; break;
        case 238: shift = 120; break;
        case 239: shift = 19; break;
        case 240: shift = 3; break;
        case 241: shift = 17; break;
        case 242: shift = 93; break;
        case 243: shift = 12; break;
        case 244: shift = 59; break;
        case 245: shift = 173; break;
        case 246: shift = 97; break;
        case 247: shift = 18; break;
        case 248: shift = 37; break;
        case 249: shift = 64; break;
        case 250: shift = 172; break;
        case 251: shift = 116; break;
        case 252: shift = 100; break;
        case 253: shift = 56; break;
        case 254: shift = 53; break;
        default: shift = 36; break;
      }
      // Two 8-bit keys come from the seed. The even key uses bits 0 to 7 and the odd key bits 8 to
      // 15, each reduced by the shift and wrapped into 0 to 255. For example, a low byte of 10
      // with shift 89 gives 10 - 89 + 256 = 177.
      final int seed = salt ^ key;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate key chains. After each character is decoded, its key
      // is rotated right by 3 within 8 bits and XOR-ed with that decoded character, so every later
      // character depends on the ones before it in the same chain.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned before caching, so repeated lookups return one shared String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // At the call sites T is inferred as an unchecked type, so a checked throwable passes through
    // without a throws clause. The RuntimeException return type lets callers write throw
    // sneakyThrow(x), although the method never returns.
    throw (T) thrown;
  }
}
