/*
 * Wraps a Container so that most of its lifecycle calls first notify a service reached through
 * reflection and then forward to the wrapped container. Every field and method is looked up
 * through CodeWithMeReflection by a numeric id and a 64-bit key. Each public method derives its
 * keys by XOR-ing per-call constants with its long argument or with a fixed local value. The
 * constructor registers a ProxyInvocation with the SettingsStore and attaches two listeners to a
 * Container held in a field: one acts on non-null ActionGroupHolder values, the other swaps in the
 * new ContentBuilder and reports the old and new values. The static helpers decide whether a
 * selection change is reportable, look up an ActionHandler with a fallback, and raise
 * IllegalStateException with a message built from a small encoded string table, while a
 * process-wide flag read from ReflectiveProxy2 steers their branches and is written by the
 * constructor.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.consent.SettingsStore;
import com.intellij.ide.eventlog.ActionHandler;
import com.intellij.ide.remote.ActionGroupHolder;
import com.intellij.ide.remote.session.control.Container;
import com.intellij.ide.remote.ContentBuilder;
import com.intellij.ide.remote.ExperimentTask;
import com.intellij.ide.remote.FileEventHandler;
import com.intellij.ide.remote.ModelEvent;
import com.intellij.ide.remote.ProjectContext;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every call into another object goes through Method.invoke, and each catch of
 * InvocationTargetException rethrows the underlying exception, so callers see the same failures a
 * direct call would produce.
 */
class ReflectiveProxy extends AbstractRemoteProxy<Container> implements Container {

  @Nullable
  private ContentBuilder selected;

  /**
   * Three encoded entries, filled once by the static initializer; decrypt turns an entry into text
   * on first use.
   */
  private static final String[] stringTable;

  /**
   * Same length as stringTable and indexed by the same slot; an entry stays null until decrypt
   * fills it, after which the interned string is returned without decoding again.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table; entries are decrypted lazily by decrypt().
  static {
    // Sized to three entries, the same length given to stringCache below, so every slot has both
    // an encoded and a cached form.
    String[] decoded = new String[3];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; each later chunk's length is read from the character that sits
    // just before it in the packed text.
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      // Advancing here skips the length character read at the end of the previous chunk, so
      // position points at the chunk's first data character; on the first pass it moves from -1 to
      // 0.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int charCount = chars.length;
      int cursor = 0;
      int remaining = charCount;
      char[] buffer = chars;
      int salt = 38;
      int state;
      // A chunk of one character or less is decoded before the length check, while longer chunks
      // start with the check; either way the loop then alternates between checking and decoding
      // one character.
      if (charCount <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentSalt = salt;
          char[] source = buffer;
          int slot = cursor;
          while (true) {
            char[] out = source;
            int outSlot = slot;
            int outSalt = currentSalt;
            char original = source[slot];
            int mask;
            // The mask cycles through seven values by character position within the chunk and is
            // XOR-ed with the fixed salt of 38 before being applied; applying the same mask and
            // salt again restores the input, so the step is its own inverse.
            switch (cursor % 7) {
              case 0:
                mask = 99;
                break;
              case 1:
                mask = 85;
                break;
              case 2:
                mask = 93;
                break;
              case 3:
                mask = 3;
                break;
              case 4:
                mask = 29;
                break;
              case 5:
                mask = 76;
                break;
              default:
                mask = 98;
                break;
            }
            // Decodes in place: the chunk's own char array becomes the output buffer, so no second
            // array is allocated per chunk.
            out[outSlot] = (char) (original ^ (outSalt ^ mask));
            cursor++;
            // salt is fixed at 38, so this inner loop exits after one character and control
            // returns to the length check.
            if (salt != 0) {
              break;
            }
            currentSalt = salt;
            source = buffer;
            slot = salt;
          }
          state = 1;
          continue;
        }
        int limit = remaining;
        char[] sameBuffer = buffer;
        int sameSalt = salt;
        remaining = limit;
        // The chunk is complete once the cursor has decoded as many characters as the chunk holds.
        if (limit <= cursor) {
          // Interning lets equal decoded strings share one instance.
          String value = new String(buffer).intern();
          int sameRemaining = remaining;
          decoded[index++] = value;
          // position moves past the chunk; if data remains, the next character gives the following
          // chunk's length and the outer loop starts over.
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            break;
          }
          // Both arrays are assigned only after the last chunk is stored, so the final fields
          // receive their values exactly once.
          stringTable = decoded;
          stringCache = new String[3];
          break outer;
        }
        state = 0;
      }
    }
  }

  /**
   * Builds a 64-bit key from three parts and uses it to resolve every member the constructor
   * touches; the layout is the same one that the packedHigh, packedMid and packedLow splits
   * elsewhere in this class take apart.
   */
  ReflectiveProxy(Container target, int keyHigh, int keyMid, char keyLow, SettingsStore store) {
    super(target);
    // keyHigh fills bits 32-63, the low 16 bits of keyMid fill bits 16-31 and keyLow fills bits
    // 0-15; for keyHigh 1, keyMid 2 and keyLow 3 the key is 0x0000000100020003, and any higher
    // bits of keyMid are dropped by the shift left of 48.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Both derived keys differ from key only in the bits set in their constants, and are passed as
    // plain arguments to the registration calls below.
    long invocationKey = key ^ 0x522c87860d2L;
    long listenerKey = key ^ 0x1a1d3a40927dL;
    try {
      // The flag is captured before any registration runs, and this captured value, not a fresh
      // read, decides what is written back at the end.
      int guarded = ReflectiveProxy2.isGuarded() ? 1 : 0;
      // Clears a field of this proxy, resolved by id and key, before anything is registered.
      CodeWithMeReflection.field(8630807932359607001L, key).set(this, null);
      // The ProxyInvocation is built around this proxy and the store, then passed to a method
      // invoked on the store itself.
      Object[] invocationArgs = CodeWithMeReflection.args(invocationKey, new ProxyInvocation(this, store));
      Method registerMethod = CodeWithMeReflection.method(8174158553541254517L, key);
      int savedGuard;
      try {
        registerMethod.invoke(store, invocationArgs);
        savedGuard = guarded;
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the exception seen by callers is the one the invoked
        // method threw; the same pattern follows every Method.invoke in this class.
        throw e.getTargetException();
      }
      int state;
      try {
        // The Container the listeners are attached to is read from a field of this proxy at run
        // time rather than taken from the constructor argument.
        Container listenerTarget = (Container) CodeWithMeReflection.field(8645399121814223151L,
            key).get(this);
        // The arguments are a static field value, the listener and listenerKey; the listener is a
        // Consumer, so it cannot declare checked exceptions and relies on rethrow for them.
        Object[] holderListenerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8149444418435457921L,
            key).get(null), (Consumer<ActionGroupHolder>) holder -> {
          try {
            // The lambda has no key argument of its own, so it works from this fixed key and
            // derives the service and packed keys from it.
            long innerKey = 81479507669122L;
            long serviceKey = innerKey ^ 0x520ece9d9e2fL;
            long packedKey = innerKey ^ 0x24bc928ece20L;
            // Reverses the constructor's packing: bits 32-63, 16-31 and 0-15 of packedKey become
            // three separate arguments, the last one passed as a char.
            int packedHigh = (int) (packedKey >>> 32);
            int packedMid = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            try {
              // A null holder is ignored: the listener returns without fetching the service.
              if (holder != null) {
                Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
                Method serviceMethod = CodeWithMeReflection.method(8152878023021669062L, innerKey);
                Object service;
                try {
                  service = serviceMethod.invoke(null, serviceArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The action receives the three unpacked parts plus a static field value, and runs
                // on the service fetched just above.
                Object[] actionArgs = CodeWithMeReflection.args(packedHigh, packedMid, (char) packedLow,
                    CodeWithMeReflection.field(8294761066508702909L, innerKey).get(null));
                Method actionMethod = CodeWithMeReflection.method(8296002988192347164L, innerKey);
                try {
                  actionMethod.invoke(service, actionArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              return;
            } catch (IllegalStateException ex) {
              throw propagate(ex);
            }
          } catch (Throwable innerThrown) {
            // Checked exceptions escape the Consumer unchanged through rethrow, and unchecked ones
            // pass through as they are.
            throw rethrow(innerThrown);
          }
        }, listenerKey);
        // Resolved with the same id and key as the selection registration below, so both listeners
        // are attached through one method.
        Method addHolderListener = CodeWithMeReflection.method(8142544130181391251L, key);
        try {
          addHolderListener.invoke(listenerTarget, holderListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The field is read again rather than reusing listenerTarget, so the second registration
        // uses whatever the field holds at this point.
        Container selectionTarget = (Container) CodeWithMeReflection.field(8645399121814223151L,
            key).get(this);
        Object[] selectionListenerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8206975954560806670L,
            key).get(null), (Consumer<ContentBuilder>) newSelection -> {
          try {
            long innerKey = 51553144406338L;
            long changeKey = innerKey ^ 0x5d483241dad2L;
            // The previous value must be read before the write below; swapping the two lines would
            // pass the new selection as both the old and the new value.
            ContentBuilder previous = (ContentBuilder) CodeWithMeReflection.field(424418321077727484L,
                innerKey).get(this);
            CodeWithMeReflection.field(424418321077727484L, innerKey).set(this, newSelection);
            // Passes the key, the previous and the new selection in the order fireChangeIfNeeded
            // takes its parameters.
            Object[] changeArgs = CodeWithMeReflection.args(changeKey, previous, newSelection);
            Method changeMethod = CodeWithMeReflection.method(423536900184433653L, innerKey);
            try {
              changeMethod.invoke(null, changeArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable innerThrown) {
            throw rethrow(innerThrown);
          }
        }, listenerKey);
        Method addSelectionListener = CodeWithMeReflection.method(8142544130181391251L, key);
        try {
          addSelectionListener.invoke(selectionTarget, selectionListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // ProjectContext.level() decides whether the flag is written at all: a non-zero level
        // returns early and leaves the shared flag as it was, and only a zero level reaches the
        // write at the end.
        state = ProjectContext.level();
        if (keyLow >= '\0') {
          if (state != 0) {
            return;
          }
          state = savedGuard;
        }
      } catch (IllegalStateException e) {
        try {
          throw propagate(e);
        } catch (IllegalStateException again) {
          throw propagate(again);
        }
      }
      // With a zero level, state holds the flag value captured at the start (1 for set, 0 for
      // clear), so the flag is written as the opposite: set becomes cleared and cleared becomes
      // set.
      ReflectiveProxy2.setGuarded(state == 0);
    } catch (Throwable thrown) {
      // Any failure, including a checked exception from a reflected call, leaves the constructor
      // unchanged through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Notifies a service, then forwards the update value to the wrapped Container; the service is
   * fetched and called before the delegate, so a failure in the report stops the forward from
   * running.
   */
  @Override
  public void update(long update) {
    try {
      long serviceKey = update ^ 0x344c4e77d4a3L;
      long handlerKey = update ^ 0x34b739e61cbaL;
      long reportKey = update ^ 0x79f327a24038L;
      // XOR with zero leaves the value unchanged, so the delegate receives exactly the argument
      // this method got.
      long targetKey = update ^ 0L;
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(4298880592027705418L, update);
      Object service;
      try {
        // The service comes from a static method taking serviceKey alone and is fetched again on
        // every call.
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static field value read before the handler lookup; it becomes the first report argument.
      Object constant = CodeWithMeReflection.field(4156530231647028709L, update).get(null);
      Object[] handlerArgs = CodeWithMeReflection.args(handlerKey);
      Method handlerMethod = CodeWithMeReflection.method(4165509858181487625L, update);
      Object handler;
      try {
        // Resolved with update as the key and invoked on this proxy, so the handler comes from an
        // instance method with handlerKey as its only argument.
        handler = handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Report order is the static value, the handler, then reportKey.
      Object[] reportArgs = CodeWithMeReflection.args(constant, handler, reportKey);
      Method reportMethod = CodeWithMeReflection.method(4156544094370478383L, update);
      try {
        reportMethod.invoke(service, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The delegate is read from a field on each call, not cached, so a change to that field is
      // picked up on the next call.
      Container delegate = (Container) CodeWithMeReflection.field(4509156737964945478L,
          update).get(this);
      Object[] delegateArgs = CodeWithMeReflection.args(targetKey);
      Method delegateMethod = CodeWithMeReflection.method(4152567626674288302L, update);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Notifies a service with a fixed-key action, then returns the delegate's CompletionStage; the
   * result of Method.invoke is cast directly, so whatever the delegate returns is handed back as
   * is.
   */
  @Override
  public CompletionStage<Void> requestAsync() {
    try {
      // This method has no argument, so every key comes from this fixed value.
      long key = 102181165892687L;
      long serviceKey = key ^ 0x44facb996ae2L;
      long actionKey = key ^ 0x660101eac7e2L;
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(-8797287462305047029L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = CodeWithMeReflection.args(actionKey);
      Method actionMethod = CodeWithMeReflection.method(-8651994752039471970L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Container delegate = (Container) CodeWithMeReflection.field(-9164035108794331641L,
          key).get(this);
      Object[] delegateArgs = CodeWithMeReflection.noArgs();
      Method delegateMethod = CodeWithMeReflection.method(-9164264905334312736L, key);
      try {
        return (CompletionStage) delegateMethod.invoke(delegate, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same order as requestAsync: fetch the service, run the action, then forward to the delegate;
   * here the action takes a key split into three parts instead of one long.
   */
  @Override
  public void release() {
    try {
      long key = 109281491394354L;
      long serviceKey = key ^ 0x7b7037f8719fL;
      long packedKey = key ^ 0x30e269bdc9e9L;
      // Split as in the constructor's packing: bits 32-63 to packedHigh, bits 16-31 to packedMid
      // and bits 0-15 to packedLow, which is passed as a char.
      int packedHigh = (int) (packedKey >>> 32);
      int packedMid = (int) (packedKey << 32 >>> 48);
      int packedLow = (int) (packedKey << 48 >>> 48);
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(-7019706491776121482L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = CodeWithMeReflection.args(packedHigh, packedMid, (char) packedLow);
      Method actionMethod = CodeWithMeReflection.method(-7229253817385536385L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Container delegate = (Container) CodeWithMeReflection.field(-7228293800727538310L,
          key).get(this);
      Object[] delegateArgs = CodeWithMeReflection.noArgs();
      Method delegateMethod = CodeWithMeReflection.method(-7229048667106733358L, key);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Service notification followed by forwarding with no arguments; if the service call throws, the
   * delegate is never stopped.
   */
  @Override
  public void stop() {
    try {
      long key = 14749679405999L;
      long serviceKey = key ^ 0x157e0ee72502L;
      long actionKey = key ^ 0x2c183169eceaL;
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(-3888418278242971157L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = CodeWithMeReflection.args(actionKey);
      Method actionMethod = CodeWithMeReflection.method(-3517233213223026083L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Container delegate = (Container) CodeWithMeReflection.field(-3516573416911715865L,
          key).get(this);
      Object[] delegateArgs = CodeWithMeReflection.noArgs();
      Method delegateMethod = CodeWithMeReflection.method(-3517130968308155257L, key);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Notifies the service, then forwards the reset; both steps use keys derived from one fixed
   * value.
   */
  @Override
  public void reset() {
    try {
      long key = 60459823051748L;
      long serviceKey = key ^ 0x2ee8c5c75d49L;
      long actionKey = key ^ 0x27e471eb09deL;
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(-5601726163894310496L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = CodeWithMeReflection.args(actionKey);
      Method actionMethod = CodeWithMeReflection.method(-5225370725189855547L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Container delegate = (Container) CodeWithMeReflection.field(-5225964966397003348L,
          key).get(this);
      Object[] delegateArgs = CodeWithMeReflection.noArgs();
      Method delegateMethod = CodeWithMeReflection.method(-5241061445312984382L, key);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Only forwards: unlike the other lifecycle methods it sends no service notification before
   * reaching the delegate.
   */
  @Override
  public void setPriority(long priority) {
    try {
      long targetKey = priority ^ 0L;
      Container delegate = (Container) CodeWithMeReflection.field(9153838644082766301L,
          priority).get(this);
      Object[] delegateArgs = CodeWithMeReflection.args(targetKey);
      Method delegateMethod = CodeWithMeReflection.method(8681544837193650582L, priority);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same notify-then-forward sequence as stop, with its own fixed key.
   */
  @Override
  public void suspend() {
    try {
      long key = 24179190193243L;
      long serviceKey = key ^ 0xde98b8b32f6L;
      long actionKey = key ^ 0x2d691081a8d5L;
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(-2450652285506877921L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = CodeWithMeReflection.args(actionKey);
      Method actionMethod = CodeWithMeReflection.method(-2811541221736893470L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Container delegate = (Container) CodeWithMeReflection.field(-2826422679034571245L,
          key).get(this);
      Object[] delegateArgs = CodeWithMeReflection.noArgs();
      Method delegateMethod = CodeWithMeReflection.method(-2811457282737528044L, key);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Mirrors update, except the report carries a three-part key plus the handler instead of a
   * static value; the path value itself is forwarded unchanged to the delegate at the end.
   */
  @Override
  public void onEvent(long path) {
    try {
      long serviceKey = path ^ 0x1884e4c60c97L;
      long handlerKey = path ^ 0x187f9357c48eL;
      // Split into three parts below using the same bit layout as the constructor's key.
      long packedKey = path ^ 0x63c9ce324c1dL;
      int packedHigh = (int) (packedKey >>> 32);
      int packedMid = (int) (packedKey << 32 >>> 48);
      int packedLow = (int) (packedKey << 48 >>> 48);
      long targetKey = path ^ 0L;
      Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
      Method serviceMethod = CodeWithMeReflection.method(-2045586581555758978L, path);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = CodeWithMeReflection.args(handlerKey);
      Method handlerMethod = CodeWithMeReflection.method(-2163150667433491395L, path);
      Object handler;
      try {
        handler = handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = CodeWithMeReflection.args(packedHigh, packedMid, (char) packedLow, handler);
      Method reportMethod = CodeWithMeReflection.method(-1829899639853823773L, path);
      try {
        reportMethod.invoke(service, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Container delegate = (Container) CodeWithMeReflection.field(-1826329628671448974L,
          path).get(this);
      Object[] delegateArgs = CodeWithMeReflection.args(targetKey);
      Method delegateMethod = CodeWithMeReflection.method(-2263002302502643047L, path);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reports a selection change only when the relevance check says so; the description is built
   * from selected, the value being replaced, not from newSelection.
   */
  private static void fireChangeIfNeeded(@Nullable long update, @Nullable ContentBuilder selected,
      @Nullable ContentBuilder newSelection) {
    try {
      long relevanceKey = update ^ 0x72f99945a65eL;
      long serviceKey = update ^ 0x6bbf371c353dL;
      long describeKey = update ^ 0x4e881851cdbfL;
      long reportKey = update ^ 0x7d5c84ac2d5bL;
      try {
        Object[] relevanceArgs = CodeWithMeReflection.args(relevanceKey, selected, newSelection);
        Method relevanceMethod = CodeWithMeReflection.method(-2364024487712499233L, update);
        boolean relevant;
        try {
          // The check returns a boxed Boolean that is unboxed here to choose the branch.
          relevant = (Boolean) relevanceMethod.invoke(null, relevanceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the check is false nothing is fetched or reported.
        if (relevant) {
          Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
          Method serviceMethod = CodeWithMeReflection.method(-2722726226198658604L, update);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] describeArgs = CodeWithMeReflection.args(describeKey, selected);
          Method describeMethod = CodeWithMeReflection.method(-2364093139763398999L, update);
          Object description;
          try {
            description = describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The description comes first, reportKey second.
          Object[] reportArgs = CodeWithMeReflection.args(description, reportKey);
          Method reportMethod = CodeWithMeReflection.method(-2363837444323085002L, update);
          try {
            reportMethod.invoke(service, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides whether a change from selected to newSelection is reportable, branching on the shared
   * flag and the sign of coff. With the flag clear the answer is whether selected is a ModelEvent.
   * With it set, one value becomes the candidate: selected when coff is negative, newSelection
   * when coff is zero or more and selected is non-null; a null selected with non-negative coff
   * gives false outright.
   */
  private static boolean isRelevant(@Nullable long coff, @Nullable ContentBuilder selected,
      @Nullable ContentBuilder newSelection) {
    boolean guarded = ReflectiveProxy2.isGuarded();
    ContentBuilder candidate;
    resolved: {
      present: {
        IllegalStateException failure;
        try {
          candidate = selected;
          // A negative coff or a clear flag keeps selected as the candidate; instanceof on a null
          // candidate later yields false.
          if (coff < 0L || !guarded) {
            break resolved;
          }
          // A non-null selected, with the flag set and coff non-negative, jumps to the line that
          // swaps in newSelection.
          if (candidate != null) {
            break present;
          }
        } catch (IllegalStateException e) {
          try {
            throw propagate(e);
          } catch (IllegalStateException again) {
            failure = again;
            throw propagate(failure);
          }
        }
        try {
          // Reached only with the flag set, coff non-negative and selected null.
          return false;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw propagate(failure);
      }
      candidate = newSelection;
    }
    boolean matches;
    checked: {
      IllegalStateException failure;
      try {
        // With the flag set, a ModelEvent candidate makes the result whether selected is an
        // ExperimentTask; any other candidate makes it whether newSelection is a FileEventHandler.
        matches = candidate instanceof ModelEvent;
        if (!guarded) {
          // With the flag clear the candidate was selected, so the result is just whether selected
          // is a ModelEvent.
          return matches;
        }
        if (!matches) {
          break checked;
        }
      } catch (IllegalStateException e) {
        try {
          throw propagate(e);
        } catch (IllegalStateException again) {
          failure = again;
          throw propagate(failure);
        }
      }
      try {
        return selected instanceof ExperimentTask;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw propagate(failure);
    }
    // Reached with the flag set when the candidate is not a ModelEvent; a null newSelection gives
    // false here.
    matches = newSelection instanceof FileEventHandler;
    return matches;
  }

  /**
   * Looks up an ActionHandler for target through a static call with the three-part key; with the
   * shared flag set a null result is replaced by a static field value. If the result is still null
   * and update is non-negative, a static method is called with 0 before the return.
   */
  @NotNull
  private static ActionHandler lookupHandler(@Nullable long update, @Nullable ContentBuilder target) {
    try {
      long packedKey = update ^ 0x31cf3bca32f5L;
      int packedHigh = (int) (packedKey >>> 32);
      int packedMid = (int) (packedKey << 32 >>> 48);
      int packedLow = (int) (packedKey << 48 >>> 48);
      // The flag is read before the lookup, so one value governs the fallback decision.
      boolean guarded = ReflectiveProxy2.isGuarded();
      Object[] lookupArgs = CodeWithMeReflection.args(packedHigh, packedMid, (char) packedLow, target);
      Method lookupMethod = CodeWithMeReflection.method(1336773153649535068L, update);
      ActionHandler found;
      boolean checking;
      try {
        found = (ActionHandler) lookupMethod.invoke(null, lookupArgs);
        checking = guarded;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionHandler result;
      fallback: {
        try {
          result = found;
          if (!checking) {
            break fallback;
          }
        } catch (IllegalStateException e) {
          throw propagate(e);
        }
        // Only a null lookup result takes the static field value; a non-null handler is kept.
        result = result != null ? found
            : (ActionHandler) CodeWithMeReflection.field(1553601725376847423L, update).get(null);
      }
      try {
        if (update >= 0L && result == null) {
          // Passes 0 as the only argument, the same shape as the single int parameter of
          // throwError.
          Object[] errorArgs = CodeWithMeReflection.args(0);
          Method errorMethod = CodeWithMeReflection.method(1336844264278234256L, update);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds its message with String.format, using the first decrypt result as the format and the
   * next two as its arguments, and always throws; it never returns normally.
   */
  private static void throwError(int n) {
    long key = 74996186449684L;
    // The three decrypt calls differ only in index and keyBits, and all pass the low 32 bits of
    // key as salt; their indexes are consecutive, so each maps to a different slot.
    String message = String.format(decrypt(-1762498290 - 25411, 1762498290 + 7812, (int) key),
        decrypt(-1762498290 - 25412, 1762498290 + 16138, (int) key), decrypt(-1762498290 - 25413, 1762498290 - 4151, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so throw propagate(e) rethrows the very same exception object
   * with its original stack trace.
   */
  private static IllegalStateException propagate(IllegalStateException e) {
    return e;
  }

  // Decrypts and caches an entry of the string table.
  private static String decrypt(int index, int keyBits, int salt) {
    // Only the low 16 bits of the mixed value pick the slot, so callers must combine index and
    // salt so that it lands inside the three-entry table; any other slot throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ salt ^ 0xffff82df) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks an offset from this 256-entry table;
      // every byte value has a case, with 255 falling to default.
      switch (chars[0] & 0xff) {
        case 0: shift = 37; break;
        case 1: shift = 223; break;
        case 2: shift = 229; break;
        case 3: shift = 151; break;
        case 4: shift = 183; break;
        case 5: shift = 187; break;
        case 6: shift = 142; break;
        case 7: shift = 108; break;
        case 8: shift = 39; break;
        case 9: shift = 176; break;
        case 10: shift = 97; break;
        case 11: shift = 182; break;
        case 12: shift = 101; break;
        case 13: shift = 103; break;
        case 14: shift = 239; break;
        case 15: shift = 135; break;
        case 16: shift = 241; break;
        case 17: shift = 193; break;
        case 18: shift = 112; break;
        case 19: shift = 153; break;
        case 20: shift = 43; break;
        case 21: shift = 141; break;
        case 22: shift = 240; break;
        case 23: shift = 131; break;
        case 24: shift = 140; break;
        case 25: shift = 80; break;
        case 26: shift = 3; break;
        case 27: shift = 52; break;
        case 28: shift = 15; break;
        case 29: shift = 33; break;
        case 30: shift = 65; break;
        case 31: shift = 149; break;
        case 32: shift = 133; break;
        case 33: shift = 197; break;
        case 34: shift = 143; break;
        case 35: shift = 54; break;
        case 36: shift = 93; break;
        case 37: shift = 173; break;
        case 38: shift = 34; break;
        case 39: shift = 224; break;
        case 40: shift = 247; break;
        case 41: shift = 63; break;
        case 42: shift = 250; break;
        case 43: shift = 252; break;
        case 44: shift = 5; break;
        case 45: shift = 180; break;
        case 46: shift = 195; break;
        case 47: shift = 71; break;
        case 48: shift = 95; break;
        case 49: shift = 231; break;
        case 50: shift = 110; break;
        case 51: shift = 49; break;
        case 52: shift = 99; break;
        case 53: shift = 154; break;
        case 54: shift = 107; break;
        case 55: shift = 232; break;
        case 56: shift = 85; break;
        case 57: shift = 130; break;
        case 58: shift = 251; break;
        case 59: shift = 29; break;
        case 60: shift = 0; break;
        case 61: shift = 38; break;
        case 62: shift = 216; break;
        case 63: shift = 134; break;
        case 64: shift = 11; break;
        case 65: shift = 209; break;
        case 66: shift = 159; break;
        case 67: shift = 233; break;
        case 68: shift = 42; break;
        case 69: shift = 51; break;
        case 70: shift = 116; break;
        case 71: shift = 126; break;
        case 72: shift = 25; break;
        case 73: shift = 98; break;
        case 74: shift = 189; break;
        case 75: shift = 78; break;
        case 76: shift = 148; break;
        case 77: shift = 55; break;
        case 78: shift = 83; break;
        case 79: shift = 255; break;
        case 80: shift = 221; break;
        case 81: shift = 109; break;
        case 82: shift = 127; break;
        case 83: shift = 213; break;
        case 84: shift = 9; break;
        case 85: shift = 207; break;
        case 86: shift = 105; break;
        case 87: shift = 166; break;
        case 88: shift = 2; break;
        case 89: shift = 115; break;
        case 90: shift = 248; break;
        case 91: shift = 66; break;
        case 92: shift = 161; break;
        case 93: shift = 92; break;
        case 94: shift = 53; break;
        case 95: shift = 96; break;
        case 96: shift = 168; break;
        case 97: shift = 167; break;
        case 98: shift = 230; break;
        case 99: shift = 91; break;
        case 100: shift = 120; break;
        case 101: shift = 31; break;
        case 102: shift = 24; break;
        case 103: shift = 35; break;
        case 104: shift = 32; break;
        case 105: shift = 215; break;
        case 106: shift = 136; break;
        case 107: shift = 59; break;
        case 108: shift = 174; break;
        case 109: shift = 68; break;
        case 110: shift = 14; break;
        case 111: shift = 40; break;
        case 112: shift = 61; break;
        case 113: shift = 106; break;
        case 114: shift = 238; break;
        case 115: shift = 138; break;
        case 116: shift = 19; break;
        case 117: shift = 58; break;
        case 118: shift = 211; break;
        case 119: shift = 198; break;
        case 120: shift = 156; break;
        case 121: shift = 171; break;
        case 122: shift = 90; break;
        case 123: shift = 84; break;
        case 124: shift = 72; break;
        case 125: shift = 196; break;
        case 126: shift = 162; break;
        case 127: shift = 220; break;
        case 128: shift = 253; break;
        case 129: shift = 75; break;
        case 130: shift = 62; break;
        case 131: shift = 23; break;
        case 132: shift = 181; break;
        case 133: shift = 184; break;
        case 134: shift = 48; break;
        case 135: shift = 164; break;
        case 136: shift = 203; break;
        case 137: shift = 12; break;
        case 138: shift = 212; break;
        case 139: shift = 45; break;
        case 140: shift = 118; break;
        case 141: shift = 77; break;
        case 142: shift = 222; break;
        case 143: shift = 150; break;
        case 144: shift = 208; break;
        case 145: shift = 82; break;
        case 146: shift = 191; break;
        case 147: shift = 147; break;
        case 148: shift = 113; break;
        case 149: shift = 41; break;
        case 150: shift = 57; break;
        case 151: shift = 10; break;
        case 152: shift = 119; break;
        case 153: shift = 8; break;
        case 154: shift = 114; break;
        case 155: shift = 186; break;
        case 156: shift = 21; break;
        case 157: shift = 137; break;
        case 158: shift = 129; break;
        case 159: shift = 100; break;
        case 160: shift = 4; break;
        case 161: shift = 188; break;
        case 162: shift = 6; break;
        case 163: shift = 228; break;
        case 164: shift = 217; break;
        case 165: shift = 94; break;
        case 166: shift = 124; break;
        case 167: shift = 177; break;
        case 168: shift = 16; break;
        case 169: shift = 175; break;
        case 170: shift = 172; break;
        case 171: shift = 46; break;
        case 172: shift = 13; break;
        case 173: shift = 67; break;
        case 174: shift = 145; break;
        case 175: shift = 179; break;
        case 176: shift = 170; break;
        case 177: shift = 20; break;
        case 178: shift = 158; break;
        case 179: shift = 201; break;
        case 180: shift = 243; break;
        case 181: shift = 169; break;
        case 182: shift = 88; break;
        case 183: shift = 125; break;
        case 184: shift = 73; break;
        case 185: shift = 227; break;
        case 186: shift = 178; break;
        case 187: shift = 79; break;
        case 188: shift = 210; break;
        case 189: shift = 47; break;
        case 190: shift = 249; break;
        case 191: shift = 237; break;
        case 192: shift = 132; break;
        case 193: shift = 139; break;
        case 194: shift = 36; break;
        case 195: shift = 81; break;
        case 196: shift = 26; break;
        case 197: shift = 204; break;
        case 198: shift = 7; break;
        case 199: shift = 144; break;
        case 200: shift = 244; break;
        case 201: shift = 111; break;
        case 202: shift = 104; break;
        case 203: shift = 218; break;
        case 204: shift = 122; break;
        case 205: shift = 87; break;
        case 206: shift = 225; break;
        case 207: shift = 86; break;
        case 208: shift = 17; break;
        case 209: shift = 74; break;
        case 210: shift = 28; break;
        case 211: shift = 117; break;
        case 212: shift = 102; break;
        case 213: shift = 163; break;
        case 214: shift = 18; break;
        case 215: shift = 157; break;
        case 216: shift = 236; break;
        case 217: shift = 22; break;
        case 218: shift = 192; break;
        case 219: shift = 50; break;
        case 220: shift = 155; break;
        case 221: shift = 205; break;
        case 222: shift = 226; break;
        case 223: shift = 70; break;
        case 224: shift = 206; break;
        case 225: shift = 27; break;
        case 226: shift = 69; break;
        case 227: shift = 199; break;
        case 228: shift = 44; break;
        case 229: shift = 123; break;
        case 230: shift = 194; break;
        case 231: shift = 30; break;
        case 232: shift = 146; break;
        case 233: shift = 76; break;
        case 234: shift = 190; break;
        case 235: shift = 245; break;
        case 236: shift = 89; break;
        case 237: shift = 219; break;
        case 238: shift = 56; break;
        case 239: shift = 202; break;
        case 240: shift = 165; break;
        case 241: shift = 235; break;
        case 242: shift = 254; break;
        case 243: shift = 234; break;
        case 244: shift = 160; break;
        case 245: shift = 185; break;
        case 246: shift = 121; break;
        case 247: shift = 60; break;
        case 248: shift = 152; break;
        case 249: shift = 214; break;
        case 250: shift = 246; break;
        case 251: shift = 200; break;
        case 252: shift = 128; break;
        case 253: shift = 242; break;
        case 254: shift = 1; break;
        default: shift = 64; break;
      }
      int offset = shift;
      int combined;
      // The low byte of keyBits ^ salt minus the offset gives the key for even positions; the
      // second byte minus the offset gives the key for odd positions.
      int evenKey = ((combined = keyBits ^ salt) & 0xff) - offset;
      // Wraps a negative difference back into 0..255; for a byte of 10 and an offset of 20 the raw
      // value -10 becomes 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so the two interleaved streams decode
      // independently of each other.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded;
          // for a key of 1 the rotation gives 32 before the XOR. Each character therefore depends
          // on all earlier characters of the same parity, so an entry decodes only whole, from its
          // start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is cached, so later calls with the same slot skip decoding and return the same
      // interned instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable, checked or not, is thrown
    // unchanged; the RuntimeException return type exists only so callers can write throw
    // rethrow(x), and the method never returns.
    throw (T) thrown;
  }
}
