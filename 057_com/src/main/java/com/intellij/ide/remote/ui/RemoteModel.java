/*
 * Builds a client-side model from a list of notification models, keeps a grouped map of them and a
 * root presenter, and wires event listeners between this object and each model. Nearly every call
 * goes through MethodAccessor, which resolves a Method or Field from a long number together with a
 * key. Each method therefore derives per-call keys by XORing its key with constants, and sometimes
 * splits a key into char, int and int parts that the receiving method reassembles. The constructor
 * runs its steps in a fixed order: a check on the list, grouping into entries, locating root,
 * initialization, then listener registration for each model. attachTo records a successful attach
 * in a boolean field that later calls check, and refresh pushes an update derived from a looked-up
 * context. Error messages come from decode, which lazily decodes entries of a string table built
 * in the static initializer.
 */
package com.intellij.ide.remote.ui;

import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.LicenseContext;
import com.intellij.ide.remote.RemoteSettings;
import com.intellij.ide.remote.client.SessionEvent;
import com.intellij.ide.consent.ChannelStatus;
import com.intellij.ide.recent.statistics.Message;
import com.intellij.util.containers.ContainerUtil;

import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the grouped models and the root presenter chosen at construction. Both fields are final
 * and assigned inside the constructor's try block, so every path that leaves the constructor
 * normally has set them.
 */
public class RemoteModel extends AbstractClientModel implements Refreshable {
  /**
   * Map returned by the constructor's second reflective call on this, keyed by RemoteSettings and
   * stored as returned.
   */
  private final java.util.Map<RemoteSettings, NotificationModel> entries;
  /**
   * Set from the object returned when the constructor's Presenter2 lookup result is asked for its
   * value; the cast allows only a Presenter2 or null.
   */
  private final Presenter2 root;
  private boolean attached;
  /**
   * Packed string chunks, filled once by the static initializer; decode indexes into it with a
   * 16-bit value derived from its arguments.
   */
  private static final String[] encodedStrings3;
  /**
   * Cache with the same 22 slots as encodedStrings3; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings3;

  // Unpacks the string table: two packed blobs of length-prefixed chunks, each chunk xor-masked
  static {
   // Room for 22 chunks. count tracks the next free slot, and so also how many chunks both blobs
   // have produced together.
   String[] strings = new String[22];
   int count = 0;
   String packed = "";
   int packedLength = "".length();
   // Length of the first chunk. Each later chunk's length is read from the character just after
   // the previous chunk.
   char chunkLength = '\u0012';
   // Starts at -1 because the loop increments it before every substring, which also steps over the
   // length character that precedes each later chunk.
   int position = -1;
   // XORed with the seven-step mix value to form the mask for each character; the reset for the
   // second blob switches it.
   int salt = 76;
   boolean lastPart = false;
   while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
         int mix;
         // The mix value cycles with period 7 by character index within the chunk, so index 9 uses
         // the same mix as index 2.
         switch (index % 7) {
            case 0:
               mix = 27;
               break;
            case 1:
               mix = 119;
               break;
            case 2:
               mix = 114;
               break;
            case 3:
               mix = 102;
               break;
            case 4:
               mix = 59;
               break;
            case 5:
               mix = 54;
               break;
            default:
               mix = 78;
               break;
         }
         // XOR with salt ^ mix is its own inverse, so applying the same mask again would restore
         // the packed characters.
         chars[index] = (char) (chars[index] ^ (salt ^ mix));
         index++;
      } while (index < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      strings[count++] = new String(chars).intern();
      // Jumps to the length character after this chunk. If that position lies inside the blob, its
      // char value becomes the next chunk length and the loop goes on.
      if ((position += chunkLength) < packedLength) {
         chunkLength = packed.charAt(position);
         continue;
      }
      // Reaching the end of the second blob finishes the table; reaching the end of the first blob
      // leads to the reset below.
      if (lastPart) {
         break;
      }
      // Reset for the second blob: a new source, a first chunk length of 10, position back to -1
      // and a different salt.
      packed = "";
      packedLength = "".length();
      chunkLength = '\n';
      position = -1;
      salt = 62;
      lastPart = true;
   }
   encodedStrings3 = strings;
   // Decoded values start empty and are filled on demand by decode.
   decodedStrings3 = new String[22];
 }

  /**
   * Takes a key from which every reflective lookup and every derived key in the constructor is
   * computed. The list supplies the models that are checked, grouped, searched and subscribed to.
   */
  public RemoteModel(@NotNull long key,
              @NotNull RemoteHandler handler,
              @NotNull RemoteContext context,
              @NotNull ClientContext clientContext,
              @NotNull java.util.List list) throws IllegalAccessException {
    // The super call splits key ^ 0x71a70b660e2fL into its top 16 bits as a char, its middle 32
    // bits as an int and its low 16 bits as an int. For example, 0x0001_00000002_0003 splits into
    // char 1, int 2 and int 3, the same layout collectItems reassembles. The LicenseContext comes
    // from a static field read through the accessor.
    super(handler, context, (char) ((key ^ 0x71a70b660e2fL) >>> 48), (int) ((key ^ 0x71a70b660e2fL) << 16 >>> 32), clientContext,
          (LicenseContext) MethodAccessor.field(-3787499101039475721L, key).get(null), (int) ((key ^ 0x71a70b660e2fL) << 48 >>> 48));
    // Each step below gets its own key, formed by XOR with a fixed constant, and passes it on as
    // an argument.
    long validateKey = key ^ 0x2f8dd8a82918L;
    long groupKey = key ^ 0x1424523ebe63L;
    long findKey = key ^ 0x5c7cf0113655L;
    long initKey = key ^ 0x4e827894c646L;
    long listenerKey = key ^ 0x45fac4ffcf4bL;
    // Read once; it decides below whether the per-model loop stops after its first model.
    int mode = ConnectionKeys.mode();
    try {
       // Resets a boolean instance field to false before any other step runs.
       MethodAccessor.field(-3790859387885945853L, key).setBoolean(this, false);

       // Receives the derived validateKey and the list. Any exception it throws aborts
       // construction before either final field is assigned.
       Object[] arguments = MethodAccessor.args(validateKey, list);
       Method method = MethodAccessor.method(-3790674012165619491L, key);
       try {
          method.invoke(this, arguments);
       } catch (InvocationTargetException e) {
          // Method.invoke wraps whatever the target throws in InvocationTargetException.
          // Rethrowing the target keeps the original exception type for callers, and the outer
          // catch lets checked exceptions escape through sneakyThrow. The same pattern follows
          // every reflective call below.
          throw e.getTargetException();
       }

       // Passes the list with groupKey split into char, middle int and low int, which matches the
       // parameter order of groupByType. The Map that comes back becomes entries.
       arguments = MethodAccessor.args((char) (groupKey >>> 48), list, (int) (groupKey << 16 >>> 32), (int) (groupKey << 48 >>> 48));
       method = MethodAccessor.method(-3790733404809871911L, key);
       Map models;
       try {
          models = (Map) method.invoke(this, arguments);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }
       this.entries = models;

       // Passes the list, findKey and Presenter2.class, in the same order as findFirst's
       // parameters; the returned object is then asked for its value.
       arguments = MethodAccessor.args(list, findKey, Presenter2.class);
       method = MethodAccessor.method(-3791075681302952471L, key);
       Object presenter;
       try {
          presenter = method.invoke(this, arguments);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }

       // The Supplier's body runs only if the receiving call invokes it. It builds an
       // IllegalStateException whose message places String.valueOf(context) between two table
       // strings, so a null context prints as "null".
       arguments = MethodAccessor.args((Supplier<IllegalStateException>) () -> {
          // The lambda decodes with its own fixed key, truncated to int, rather than with the
          // constructor key.
          long stringKey = 53511600343009L;
          String description = String.valueOf(context);
          return new IllegalStateException(decode(602790930 + 27905, 602790930 + (char) -30842, (int) stringKey) + description
                + decode(602790930 + 27903, 602790930 + 25373, (int) stringKey));
       });
       method = MethodAccessor.method(-3791133592514521140L, key);
       Object found;
       try {
          found = method.invoke(presenter, arguments);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }
       this.root = (Presenter2) found;

       // Passes context, clientContext and initKey in initWith's parameter order. It runs only
       // after entries and root are assigned.
       arguments = MethodAccessor.args(context, clientContext, initKey);
       method = MethodAccessor.method(-3790909427790509360L, key);
       try {
          method.invoke(this, arguments);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }

       // Registers on this a Consumer of NotificationModel, tagged by a static field value and
       // with listenerKey split into three parts. For each model the Consumer calls a method on
       // this with the argument layout of attachTo: char, int, model, int, taken from its own
       // fixed key.
       arguments = MethodAccessor.args(MethodAccessor.field(-3791012256511950183L, key).get(null), (char) (listenerKey >>> 48), (Consumer<NotificationModel>) model -> {
          try {
             long lambdaKey = 131357786280291L;
             long callKey = lambdaKey ^ 0x57e30a9de926L;
             Object[] callArguments = MethodAccessor.args((char) (callKey >>> 48), (int) (callKey << 16 >>> 32), model, (int) (callKey << 48 >>> 48));
             Method callMethod = MethodAccessor.method(-7785372996729394136L, lambdaKey);
             try {
                callMethod.invoke(this, callArguments);
             } catch (InvocationTargetException e) {
                throw e.getTargetException();
             }
          } catch (Throwable thrown) {
             // Consumer cannot declare checked exceptions, so sneakyThrow rethrows them unchanged
             // from inside the lambda.
             throw sneakyThrow(thrown);
          }
       }, (int) (listenerKey << 16 >>> 32), (int) (listenerKey << 48 >>> 48));
       method = MethodAccessor.method(-3765287397881917791L, key);
       try {
          method.invoke(this, arguments);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }

       // Obtains an Iterator from the list by a no-argument call. Two more no-argument calls then
       // drive the loop: one, cast to Boolean, ends it when false, and the other yields the next
       // element.
       arguments = MethodAccessor.emptyArgs();
       method = MethodAccessor.method(-3989902270129551102L, key);
       Iterator iterator;
       try {
          iterator = (Iterator) method.invoke(list, arguments);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }

       while (true) {
          arguments = MethodAccessor.emptyArgs();
          method = MethodAccessor.method(-3989388289775041202L, key);
          boolean hasNext;
          try {
             hasNext = (Boolean) method.invoke(iterator, arguments);
          } catch (InvocationTargetException e) {
             throw e.getTargetException();
          }
          if (!hasNext) {
             break;
          }

          arguments = MethodAccessor.emptyArgs();
          method = MethodAccessor.method(-3989432332220063278L, key);
          Object next;
          try {
             next = method.invoke(iterator, arguments);
          } catch (InvocationTargetException e) {
             throw e.getTargetException();
          }
          // Elements must be NotificationModel instances; any other type ends construction with
          // ClassCastException.
          NotificationModel model = (NotificationModel) next;

          // Registers on each model a Consumer of Message. The Consumer forwards every message to
          // a method on this, together with a static field value and a split fixed key.
          arguments = MethodAccessor.args(MethodAccessor.field(-3777482984728911679L, key).get(null), (char) (listenerKey >>> 48), (Consumer<Message>) message -> {
             try {
                long lambdaKey = 137391342593214L;
                long callKey = lambdaKey ^ 0x5f79a44cebf6L;
                Object[] callArguments = MethodAccessor.args((char) (callKey >>> 48), MethodAccessor.field(-6423623172982452856L, lambdaKey).get(null),
                      (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48), message);
                Method callMethod = MethodAccessor.method(-6445112432256752219L, lambdaKey);
                try {
                   callMethod.invoke(this, callArguments);
                } catch (InvocationTargetException e) {
                   throw e.getTargetException();
                }
             } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
             }
          }, (int) (listenerKey << 16 >>> 32), (int) (listenerKey << 48 >>> 48));
          method = MethodAccessor.method(-3778001761777294599L, key);
          try {
             method.invoke(model, arguments);
          } catch (InvocationTargetException e) {
             throw e.getTargetException();
          }

          // In mode 0 only the first model is subscribed. A non-negative key returns from the
          // constructor at once and skips the session listener below, while a negative key leaves
          // the loop and still registers it.
          if (mode == 0) {
             if (key >= 0L) {
                return;
             }
             break;
          }
       }

       // Registers on this a Consumer of SessionEvent that fans each event out to every model in
       // the list, in list order, with one reflective call per model. The list reference is
       // captured, so forEach walks whatever the list holds when the event arrives.
       arguments = MethodAccessor.args(MethodAccessor.field(-3777890525917321840L, key).get(null), (char) (listenerKey >>> 48),
             (Consumer<SessionEvent>) event -> list.forEach((Consumer<NotificationModel>) model -> {
          try {
             long lambdaKey = 92420094258885L;
             long callKey = lambdaKey ^ 0x77837484218dL;
             Object[] callArguments = MethodAccessor.args((char) (callKey >>> 48), MethodAccessor.field(7827273266470699682L, lambdaKey).get(null),
                   (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48), event);
             Method callMethod = MethodAccessor.method(7830986233340041064L, lambdaKey);
             try {
                callMethod.invoke(model, callArguments);
             } catch (InvocationTargetException e) {
                throw e.getTargetException();
             }
          } catch (Throwable thrown) {
             throw sneakyThrow(thrown);
          }
       }), (int) (listenerKey << 16 >>> 32), (int) (listenerKey << 48 >>> 48));
       // Same accessor number and key as the model registration above, so both listeners go
       // through one method with different tags and payloads.
       method = MethodAccessor.method(-3765287397881917791L, key);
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
   * Checks the list before use and throws IllegalStateException when a check fails, with a message
   * built from a looked-up context. In phase 0 with a non-negative key, it rejects a true answer
   * from a no-argument boolean query on the list and then requires at least one Presenter2. In
   * phase 0 it also requires a ConnectionHandle, and the last check throws whenever the running
   * result is false.
   */
  private void validateMade(@NotNull long key, @NotNull java.util.List list) {
   try {
      long lookupKey = key ^ 0x52dc0e21e5b0L;
      int phase = ConnectionKeys.phase();
      Object found = list;
      // In phase 0 the initial value is replaced by a context fetched from this with a static
      // field value and lookupKey.
      if (phase == 0) {
         Object[] arguments = MethodAccessor.args(MethodAccessor.field(-2119471666124198846L, key).get(null), lookupKey);
         Method method = MethodAccessor.method(-2116192286597382221L, key);
         try {
            found = method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      RemoteContext context = (RemoteContext) found;

      // The first answer comes from a no-argument boolean query on the list itself.
      Object[] arguments = MethodAccessor.emptyArgs();
      Method method = MethodAccessor.method(-2201185162057849189L, key);
      boolean result;
      try {
         result = (Boolean) method.invoke(list, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      if (key >= 0L && phase == 0) {
         if (result) {
            String description = String.valueOf(context);
            // Each message places String.valueOf(context) between two table strings picked by the
            // arithmetic ids and the key. The context appears only in the message and does not
            // affect which check fails.
            throw new IllegalStateException(decode(2144174130 - (char) -11751, 2144174130 - (char) -21635, (int) key) + description
                  + decode(2144174130 - (char) -11750, -2144174130 - -(char) -15553, (int) key));
         }
         // ContainerUtil.exists returns true as soon as one element matches, so a Presenter2
         // anywhere in the list passes.
         result = ContainerUtil.exists(list, model -> model instanceof Presenter2);
      }

      if (phase == 0) {
         if (!result) {
            String description = String.valueOf(context);
            throw new IllegalStateException(decode(2144174130 - (char) -11753, 2144174130 - (char) -31549, (int) key) + description
                  + decode(2144174130 - (char) -11752, -2144174130 - -(char) -31424, (int) key));
         }
         // Overwrites result, so in phase 0 the final check tests for a ConnectionHandle. Outside
         // phase 0 the final check tests the list query's own answer.
         result = ContainerUtil.exists(list, model -> model instanceof ConnectionHandle);
      }

      if (!result) {
         String description = String.valueOf(context);
         throw new IllegalStateException(decode(2144174130 - (char) -11755, 2144174130 - (char) -1124, (int) key) + description
               + decode(2144174130 - (char) -11754, -2144174130 - -(char) -32619, (int) key));
      }
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  /**
   * Wires this model to its settings and, when context is the very instance clientContext reports,
   * to the collected items. It derives seven keys up front. The factory registration happens only
   * for a non-negative key, and the item loop covers every item in phase 0 but only the first item
   * otherwise.
   */
  private void initWith(@NotNull RemoteContext context, @NotNull ClientContext clientContext, long key) {
   try {
      long factoryKey = key ^ 0x6d7435b9d8eeL;
      long registerKey = key ^ 0xa04919740f9L;
      long ownerKey = key ^ 0x1848e59eb882L;
      long nameKey = key ^ 0x56ebc1b2c137L;
      long consentKey = key ^ 0x6c897191f4c9L;
      long itemsKey = key ^ 0x18ff68614161L;
      long listenerKey = key ^ 0xb78bc6b090dL;
      int phase = ConnectionKeys.phase();
      Object[] arguments;
      Method method;

      if (key >= 0L) {
         // Registers a BiFunction from SessionState and RemoteSettings to NotificationModel,
         // together with three static field values and factoryKey.
         arguments = MethodAccessor.args(MethodAccessor.field(947393035772151007L, key).get(null), MethodAccessor.field(999266293949788271L, key).get(null), factoryKey,
               MethodAccessor.field(947067769592839638L, key).get(null), (BiFunction<SessionState, RemoteSettings, NotificationModel>) (state, settings) -> {
            try {
               long lambdaKey = 19433157910110L;
               // In phase 0, a non-null answer from the state selects the Presenter2 held in a
               // field of this, and a null answer falls through to a one-argument lookup by
               // settings on another field of this. Outside phase 0 the state's answer itself is
               // returned, cast to NotificationModel.
               long stateKey = lambdaKey ^ 0x585067843111L;
               int lambdaPhase = ConnectionKeys.phase();
               Object[] callArguments = MethodAccessor.args(stateKey);
               Method callMethod = MethodAccessor.method(6643172113615613664L, lambdaKey);
               Object value;
               try {
                  value = callMethod.invoke(state, callArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (lambdaPhase == 0) {
                  if (value != null) {
                     return (Presenter2) MethodAccessor.field(6685748339395465951L, lambdaKey).get(this);
                  }
                  Object models = MethodAccessor.field(6685642499647752565L, lambdaKey).get(this);
                  callArguments = MethodAccessor.args(settings);
                  callMethod = MethodAccessor.method(6862704321671659056L, lambdaKey);
                  try {
                     value = callMethod.invoke(models, callArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return (NotificationModel) value;
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         method = MethodAccessor.method(946909406541786794L, key);
         try {
            method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }

      // Static ConnectionKeys value, passed to the first of the two registrations below.
      ConnectionKeys keys = (ConnectionKeys) MethodAccessor.field(947113788316488278L, key).get(null);
      Object models = MethodAccessor.field(947748559263570074L, key).get(this);
      arguments = MethodAccessor.emptyArgs();
      // Takes a Set from the models field. It is copied into a new ArrayList before being passed
      // on, so the receiver gets its own list in the Set's iteration order.
      method = MethodAccessor.method(1017012654382223463L, key);
      Set settingsSet;
      try {
         settingsSet = (Set) method.invoke(models, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      // Both registrations use the same method number with registerKey split into char, int and
      // int. The first passes keys and the copied settings; the second passes two static field
      // values.
      arguments = MethodAccessor.args((char) (registerKey >>> 48), keys, (int) (registerKey << 16 >>> 32), (int) (registerKey << 48 >>> 48), new ArrayList(settingsSet));
      method = MethodAccessor.method(973069022368779946L, key);
      try {
         method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      arguments = MethodAccessor.args((char) (registerKey >>> 48), MethodAccessor.field(947067769592839638L, key).get(null), (int) (registerKey << 16 >>> 32),
            (int) (registerKey << 48 >>> 48), MethodAccessor.field(1024329814493837487L, key).get(null));
      method = MethodAccessor.method(973069022368779946L, key);
      try {
         method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      // Asks clientContext for a RemoteContext using ownerKey.
      arguments = MethodAccessor.args(ownerKey);
      method = MethodAccessor.method(986114904026176777L, key);
      RemoteContext owner;
      try {
         owner = (RemoteContext) method.invoke(clientContext, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      // Reference comparison: the block runs only when context is that exact instance, not merely
      // an equal one.
      if (context == owner) {
         arguments = MethodAccessor.args(nameKey);
         method = MethodAccessor.method(985942152666872847L, key);
         String text;
         try {
            text = (String) method.invoke(clientContext, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object items = text;
         if (key >= 0L) {
            // A non-null text goes to a consent call together with a static field value,
            // consentKey split into three parts and an empty ConsentHandler array. A null text
            // skips only that call.
            if (text != null) {
               arguments = MethodAccessor.args((char) (consentKey >>> 48), (int) (consentKey << 16 >>> 32), MethodAccessor.field(953200579009711330L, key).get(null),
                     text, (int) (consentKey << 48 >>> 48), new ConsentHandler[0]);
               method = MethodAccessor.method(992516821883490849L, key);
               try {
                  method.invoke(this, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // itemsKey split into char, int and int matches collectItems' parameters; the list
            // returned becomes items.
            arguments = MethodAccessor.args((char) (itemsKey >>> 48), (int) (itemsKey << 16 >>> 32), (int) (itemsKey << 48 >>> 48));
            method = MethodAccessor.method(947812281198222959L, key);
            try {
               items = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         arguments = MethodAccessor.emptyArgs();
         method = MethodAccessor.method(1073910067213078340L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) method.invoke(items, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The do-while runs at least once. For empty items the first Boolean answer is false and
         // the method returns.
         do {
            arguments = MethodAccessor.emptyArgs();
            method = MethodAccessor.method(1073148632314659592L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) method.invoke(iterator, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               return;
            }

            arguments = MethodAccessor.emptyArgs();
            method = MethodAccessor.method(1073262901827233684L, key);
            Object next;
            try {
               next = method.invoke(iterator, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            NotificationModel model = (NotificationModel) next;

            // First subscription: this gets a Consumer of ModelEvent that forwards each event to
            // the current model, which each iteration's lambda captures separately.
            arguments = MethodAccessor.args(MethodAccessor.field(953200579009711330L, key).get(null), (char) (listenerKey >>> 48), (Consumer<ModelEvent>) event -> {
               try {
                  long lambdaKey = 118029490965082L;
                  long callKey = lambdaKey ^ 0x48d5af868512L;
                  Object[] callArguments = MethodAccessor.args((char) (callKey >>> 48), MethodAccessor.field(-3976344007209662199L, lambdaKey).get(null),
                        (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48), event);
                  Method callMethod = MethodAccessor.method(-4021011690396601353L, lambdaKey);
                  try {
                     callMethod.invoke(model, callArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            }, (int) (listenerKey << 16 >>> 32), (int) (listenerKey << 48 >>> 48));
            method = MethodAccessor.method(1006921263495153895L, key);
            try {
               method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The second subscription goes the other way. The model gets a Consumer that forwards
            // its ModelEvents to a method on this, so events flow in both directions.
            arguments = MethodAccessor.args(MethodAccessor.field(953200579009711330L, key).get(null), (char) (listenerKey >>> 48), (Consumer<ModelEvent>) event -> {
               try {
                  long lambdaKey = 122033425795015L;
                  long callKey = lambdaKey ^ 0x4d705099888fL;
                  Object[] callArguments = MethodAccessor.args((char) (callKey >>> 48), MethodAccessor.field(-4229947037709450092L, lambdaKey).get(null),
                        (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48), event);
                  Method callMethod = MethodAccessor.method(-4181787511595170084L, lambdaKey);
                  try {
                     callMethod.invoke(this, callArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            }, (int) (listenerKey << 16 >>> 32), (int) (listenerKey << 48 >>> 48));
            method = MethodAccessor.method(997435066024076479L, key);
            try {
               method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } while (phase == 0);
      }
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  /**
   * Rebuilds a long key from its three parts and returns a new ArrayList holding a value read from
   * a field of this, followed by the values of the models field. For keyHigh 1, keyMiddle 2 and
   * keyLow 3 the key is 0x0001_00000002_0003. keyMiddle << 32 >>> 16 drops any sign extension and
   * lands in bits 16 to 47, and keyLow << 48 >>> 48 keeps only its low 16 bits.
   */
  @NotNull
  private java.util.List collectItems(char keyHigh, int keyMiddle, int keyLow) {
   try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object models = MethodAccessor.field(5496094364552288763L, key).get(this);
      Object[] arguments = MethodAccessor.emptyArgs();
      Method method = MethodAccessor.method(5695270926072377352L, key);
      int size;
      try {
         size = (Integer) method.invoke(models, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // Capacity is the reported size plus one, for the single value added first.
      ArrayList items = new ArrayList<>(size + 1);

      arguments = MethodAccessor.args(MethodAccessor.field(5496269971866190417L, key).get(this));
      method = MethodAccessor.method(5544299315037561311L, key);
      try {
         method.invoke(items, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      // Reads the same field again instead of reusing models; both reads resolve the same number
      // with the same key.
      Object current = MethodAccessor.field(5496094364552288763L, key).get(this);
      arguments = MethodAccessor.emptyArgs();
      method = MethodAccessor.method(5733040660559799077L, key);
      Object values;
      try {
         values = method.invoke(current, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      arguments = MethodAccessor.args(values);
      method = MethodAccessor.method(5496363115693489956L, key);
      try {
         method.invoke(items, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      return items;
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  /**
   * Pushes an update for the current context, which it looks up from this through a static field
   * and lookupKey. It does nothing when mode is 0 or the lookup gives null. Otherwise it derives a
   * value from the context and passes it to an update method on this, along with a static field
   * value and updateKey split into three parts.
   */
  @Override
  public void refresh(long key) {
   try {
      long lookupKey = key ^ 0x71f21ba75fdfL;
      long updateKey = key ^ 0x4825242d15c8L;
      int mode = ConnectionKeys.mode();
      Object[] arguments = MethodAccessor.args(MethodAccessor.field(6411222141507720749L, key).get(null), lookupKey);
      Method method = MethodAccessor.method(6399304448886588892L, key);
      Object found;
      try {
         found = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      RemoteContext context = (RemoteContext) found;
      if (mode == 0 || context == null) {
         return;
      }

      // First part of the updateKey split; the middle 32 bits and low 16 bits follow in the
      // argument list below.
      char keyHigh = (char) (updateKey >>> 48);
      Object kind = MethodAccessor.field(6408438959795316062L, key).get(null);
      arguments = MethodAccessor.args(context);
      method = MethodAccessor.method(6347585145662614877L, key);
      Object value;
      try {
         value = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      arguments = MethodAccessor.args(keyHigh, kind, (int) (updateKey << 16 >>> 32), (int) (updateKey << 48 >>> 48), value);
      method = MethodAccessor.method(6390690607232195483L, key);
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
   * Attaches a ConnectionHandle model when its status matches a fixed ConnectionStatus, its state
   * is ready and not closed, and its pending items allow it, and then sets a boolean field to
   * true. Outside mode 0, that field makes later calls return at once, so the attach happens at
   * most once per instance.
   */
  private void attachTo(char keyHigh, int keyMiddle, NotificationModel model, int keyLow) {
   try {
      // Rebuilds the key from its split parts, as collectItems does.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long statusKey = key ^ 0x3ac165407d1aL;
      long readyKey = key ^ 0x170de86b1118L;
      long closedKey = key ^ 0x532fea432726L;
      long itemsKey = key ^ 0x6967d150170aL;
      long attachKey = key ^ 0x58830a921df8L;
      int mode = ConnectionKeys.mode();

      // Boolean field that is set at the end of a successful attach.
      boolean proceed = MethodAccessor.field(8851384060427357617L, key).getBoolean(this);
      if (mode != 0) {
         if (proceed) {
            return;
         }
         // Only ConnectionHandle models go on; any other model returns at the check below.
         proceed = model instanceof ConnectionHandle;
      }
      if (!proceed) {
         return;
      }
      ConnectionHandle handle = (ConnectionHandle) model;

      Object[] arguments = MethodAccessor.args(MethodAccessor.field(8804965530493837757L, key).get(null), statusKey);
      Method method = MethodAccessor.method(8800328405135442263L, key);
      Object status;
      try {
         status = method.invoke(model, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // Identity comparison against a static ConnectionStatus value; any other status ends the
      // call.
      if (status != (ConnectionStatus) MethodAccessor.field(8805763438051227244L, key).get(null)) {
         return;
      }

      Object value = handle;
      if (mode != 0) {
         // readyKey and the handle, in isReady's parameter order, go to a static method invoked
         // with a null receiver; a false answer ends the call.
         arguments = MethodAccessor.args(readyKey, value);
         method = MethodAccessor.method(8850644261155850026L, key);
         boolean ready;
         try {
            ready = (Boolean) method.invoke(null, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (!ready) {
            return;
         }
         // Fetches the session state from the model with a second static field value and the same
         // statusKey.
         arguments = MethodAccessor.args(MethodAccessor.field(8805077047784489742L, key).get(null), statusKey);
         method = MethodAccessor.method(8800328405135442263L, key);
         try {
            value = method.invoke(model, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      SessionState state = (SessionState) value;

      Object items = state;
      if (mode != 0) {
         // A closed state ends the call; otherwise its items are fetched with itemsKey.
         arguments = MethodAccessor.args(closedKey);
         method = MethodAccessor.method(8805709863875040832L, key);
         boolean closed;
         try {
            closed = (Boolean) method.invoke(items, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (closed) {
            return;
         }
         arguments = MethodAccessor.args(itemsKey);
         method = MethodAccessor.method(8802981327986149627L, key);
         try {
            items = method.invoke(state, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }

      // Without any items the handle is attached right away
      boolean attach = true;
      if (mode == 0 || items != null) {
         if (mode != 0) {
            // Fetches the items a second time before testing them; a no-argument boolean query on
            // that List decides whether to attach.
            arguments = MethodAccessor.args(itemsKey);
            method = MethodAccessor.method(8802981327986149627L, key);
            try {
               items = method.invoke(state, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         arguments = MethodAccessor.emptyArgs();
         method = MethodAccessor.method(8780253305257328177L, key);
         Object result;
         try {
            result = method.invoke((List) items, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         attach = (Boolean) result;
      }
      if (!attach) {
         return;
      }

      // Performs the attach on the handle first and records success only afterwards. An exception
      // thrown here leaves the field false, so a later call can try again.
      arguments = MethodAccessor.args(attachKey);
      method = MethodAccessor.method(8845407577428147623L, key);
      try {
         method.invoke(handle, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      MethodAccessor.field(8851384060427357617L, key).setBoolean(this, true);
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  /**
   * Reports whether a holder's session state is usable. In phase 0 it fetches the state from the
   * holder, and returns false for a null state when the key is positive or for a closed state.
   * Otherwise it compares the state's status by identity with a static ChannelStatus value.
   */
  private static boolean isReady(@NotNull long key, @NotNull StateHolder holder) {
   try {
      long stateKey = key ^ 0x2dcc8d2b6c02L;
      long closedKey = key ^ 0x44220228363eL;
      long statusKey = key ^ 0x7e6a393b0612L;
      int phase = ConnectionKeys.phase();

      Object found = holder;
      if (phase == 0) {
         Object[] arguments = MethodAccessor.args(MethodAccessor.field(7719261546131822781L, key).get(null), stateKey);
         Method method = MethodAccessor.method(7726236335539474511L, key);
         try {
            found = method.invoke(holder, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      SessionState state = (SessionState) found;

      Object status = state;
      if (phase == 0) {
         if (key > 0L && state == null) {
            return false;
         }
         Object[] arguments = MethodAccessor.args(closedKey);
         Method method = MethodAccessor.method(7722615057494296408L, key);
         boolean closed;
         try {
            closed = (Boolean) method.invoke(state, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (closed) {
            return false;
         }
         arguments = MethodAccessor.args(statusKey);
         method = MethodAccessor.method(7724359375722764771L, key);
         try {
            status = method.invoke(state, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      // Reference equality: only that exact constant counts as ready.
      return status == (ChannelStatus) MethodAccessor.field(7717362037403742148L, key).get(null);
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  /**
   * Builds an insertion-ordered map from the list. For RemoteUser, ConnectionHandle and
   * RetContext, in that order, it looks up a first match with the derived findKey. It then hands
   * the result a Consumer that passes a static field value and the model to a two-argument method
   * on the map. LinkedHashMap iterates in first-insertion order, so the map lists its entries in
   * the order of these three lookups.
   */
  private java.util.Map groupByType(@NotNull char keyHigh, @NotNull java.util.List list, int keyMiddle, int keyLow) {
   try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long findKey = key ^ 0x4858a22f8836L;
      LinkedHashMap models = new LinkedHashMap<>();

      // Arguments follow findFirst's parameter order: list, key, type.
      Object[] arguments = MethodAccessor.args(list, findKey, RemoteUser.class);
      Method method = MethodAccessor.method(8430862629835013002L, key);
      Object found;
      try {
         found = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // The Consumer is handed to a method on the lookup result, so it runs only if that result
      // invokes it. Each of the three lambdas reads its own static field with a fixed key.
      arguments = MethodAccessor.args((Consumer<NotificationModel>) model -> {
         try {
            long lambdaKey = 95102457464518L;
            Object[] callArguments = MethodAccessor.args(MethodAccessor.field(-4084739893061263769L, lambdaKey).get(null), model);
            Method callMethod = MethodAccessor.method(-4066535947645157423L, lambdaKey);
            try {
               callMethod.invoke(models, callArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      });
      method = MethodAccessor.method(8485763796427241729L, key);
      try {
         method.invoke(found, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      arguments = MethodAccessor.args(list, findKey, ConnectionHandle.class);
      method = MethodAccessor.method(8430862629835013002L, key);
      try {
         found = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      arguments = MethodAccessor.args((Consumer<NotificationModel>) model -> {
         try {
            long lambdaKey = 120872409577028L;
            Object[] callArguments = MethodAccessor.args(MethodAccessor.field(4017882588005138778L, lambdaKey).get(null), model);
            Method callMethod = MethodAccessor.method(3968507492576005971L, lambdaKey);
            try {
               callMethod.invoke(models, callArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      });
      method = MethodAccessor.method(8485763796427241729L, key);
      try {
         method.invoke(found, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      arguments = MethodAccessor.args(list, findKey, RetContext.class);
      method = MethodAccessor.method(8430862629835013002L, key);
      try {
         found = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      arguments = MethodAccessor.args((Consumer<NotificationModel>) model -> {
         try {
            long lambdaKey = 56032670538506L;
            Object[] callArguments = MethodAccessor.args(MethodAccessor.field(6540463311142385134L, lambdaKey).get(null), model);
            Method callMethod = MethodAccessor.method(6511263402568802845L, lambdaKey);
            try {
               callMethod.invoke(models, callArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      });
      method = MethodAccessor.method(8485763796427241729L, key);
      try {
         method.invoke(found, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // If no Consumer ran, nothing was inserted and the returned map is empty.
      return models;
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  /**
   * Finds the first list element whose runtime class is type or a subtype of it, since
   * isAssignableFrom accepts subclasses and implementations. It passes that element, or null when
   * ContainerUtil.find finds no match, to a static method whose result is returned as an Optional.
   */
  private Optional findFirst(java.util.List list, long key, Class type) {
   try {
      Object[] arguments = MethodAccessor.args((NotificationModel) ContainerUtil.find(list, model -> type.isAssignableFrom(model.getClass())));
      Method method = MethodAccessor.method(-147292608124349896L, key);
      try {
         return (Optional) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
 }

  // Decodes an entry of the string table once and caches it
  private static String decode(int id, int salt, int key) {
   // The slot index mixes id, key and a constant, then keeps the low 16 bits; for example, a mix
   // of 0x12345 gives slot 0x2345.
   int index = (id ^ key ^ 0x4ef6) & 0xffff;
   // Only the first request for a slot decodes it; later requests return the cached String.
   if (decodedStrings3[index] == null) {
      char[] chars = encodedStrings3[index].toCharArray();
      int seed;
      // The low byte of the first character picks the seed from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
         case 0: seed = 84; break;
         case 1: seed = 79; break;
         case 2: seed = 179; break;
         case 3: seed = 114; break;
         case 4: seed = 19; break;
         case 5: seed = 54; break;
         case 6: seed = 25; break;
         case 7: seed = 219; break;
         case 8: seed = 201; break;
         case 9: seed = 225; break;
         case 10: seed = 233; break;
         case 11: seed = 189; break;
         case 12: seed = 70; break;
         case 13: seed = 142; break;
         case 14: seed = 143; break;
         case 15: seed = 231; break;
         case 16: seed = 246; break;
         case 17: seed = 242; break;
         case 18: seed = 81; break;
         case 19: seed = 220; break;
         case 20: seed = 53; break;
         case 21: seed = 171; break;
         case 22: seed = 51; break;
         case 23: seed = 176; break;
         case 24: seed = 227; break;
         case 25: seed = 196; break;
         case 26: seed = 92; break;
         case 27: seed = 194; break;
         case 28: seed = 215; break;
         case 29: seed = 239; break;
         case 30: seed = 248; break;
         case 31: seed = 232; break;
         case 32: seed = 144; break;
         case 33: seed = 16; break;
         case 34: seed = 247; break;
         case 35: seed = 203; break;
         case 36: seed = 87; break;
         case 37: seed = 45; break;
         case 38: seed = 73; break;
         case 39: seed = 174; break;
         case 40: seed = 82; break;
         case 41: seed = 89; break;
         case 42: seed = 31; break;
         case 43: seed = 169; break;
         case 44: seed = 28; break;
         case 45: seed = 157; break;
         case 46: seed = 170; break;
         case 47: seed = 235; break;
         case 48: seed = 112; break;
         case 49: seed = 72; break;
         case 50: seed = 49; break;
         case 51: seed = 250; break;
         case 52: seed = 95; break;
         case 53: seed = 244; break;
         case 54: seed = 200; break;
         case 55: seed = 156; break;
         case 56: seed = 9; break;
         case 57: seed = 161; break;
         case 58: seed = 55; break;
         case 59: seed = 135; break;
         case 60: seed = 251; break;
         case 61: seed = 86; break;
         case 62: seed = 2; break;
         case 63: seed = 118; break;
         case 64: seed = 218; break;
         case 65: seed = 91; break;
         case 66: seed = 88; break;
         case 67: seed = 122; break;
         case 68: seed = 202; break;
         case 69: seed = 178; break;
         case 70: seed = 214; break;
         case 71: seed = 17; break;
         case 72: seed = 164; break;
         case 73: seed = 255; break;
         case 74: seed = 149; break;
         case 75: seed = 139; break;
         case 76: seed = 213; break;
         case 77: seed = 208; break;
         case 78: seed = 168; break;
         case 79: seed = 166; break;
         case 80: seed = 240; break;
         case 81: seed = 1; break;
         case 82: seed = 121; break;
         case 83: seed = 125; break;
         case 84: seed = 177; break;
         case 85: seed = 110; break;
         case 86: seed = 106; break;
         case 87: seed = 26; break;
         case 88: seed = 34; break;
         case 89: seed = 146; break;
         case 90: seed = 150; break;
         case 91: seed = 103; break;
         case 92: seed = 15; break;
         case 93: seed = 6; break;
         case 94: seed = 3; break;
         case 95: seed = 20; break;
         case 96: seed = 223; break;
         case 97: seed = 237; break;
         case 98: seed = 188; break;
         case 99: seed = 50; break;
         case 100: seed = 209; break;
         case 101: seed = 154; break;
         case 102: seed = 68; break;
         case 103: seed = 224; break;
         case 104: seed = 193; break;
         case 105: seed = 43; break;
         case 106: seed = 46; break;
         case 107: seed = 56; break;
         case 108: seed = 5; break;
         case 109: seed = 212; break;
         case 110: seed = 245; break;
         case 111: seed = 147; break;
         case 112: seed = 8; break;
         case 113: seed = 12; break;
         case 114: seed = 111; break;
         case 115: seed = 138; break;
         case 116: seed = 130; break;
         case 117: seed = 136; break;
         case 118: seed = 104; break;
         case 119: seed = 102; break;
         case 120: seed = 85; break;
         case 121: seed = 69; break;
         case 122: seed = 153; break;
         case 123: seed = 61; break;
         case 124: seed = 133; break;
         case 125: seed = 132; break;
         case 126: seed = 131; break;
         case 127: seed = 75; break;
         case 128: seed = 160; break;
         case 129: seed = 71; break;
         case 130: seed = 230; break;
         case 131: seed = 236; break;
         case 132: seed = 119; break;
         case 133: seed = 94; break;
         case 134: seed = 93; break;
         case 135: seed = 137; break;
         case 136: seed = 32; break;
         case 137: seed = 37; break;
         case 138: seed = 66; break;
         case 139: seed = 107; break;
         case 140: seed = 198; break;
         case 141: seed = 48; break;
         case 142: seed = 42; break;
         case 143: seed = 134; break;
         case 144: seed = 221; break;
         case 145: seed = 27; break;
         case 146: seed = 38; break;
         case 147: seed = 199; break;
         case 148: seed = 195; break;
         case 149: seed = 192; break;
         case 150: seed = 172; break;
         case 151: seed = 41; break;
         case 152: seed = 108; break;
         case 153: seed = 21; break;
         case 154: seed = 206; break;
         case 155: seed = 116; break;
         case 156: seed = 141; break;
         case 157: seed = 205; break;
         case 158: seed = 117; break;
         case 159: seed = 4; break;
         case 160: seed = 99; break;
         case 161: seed = 13; break;
         case 162: seed = 173; break;
         case 163: seed = 105; break;
         case 164: seed = 67; break;
         case 165: seed = 39; break;
         case 166: seed = 197; break;
         case 167: seed = 60; break;
         case 168: seed = 40; break;
         case 169: seed = 252; break;
         case 170: seed = 165; break;
         case 171: seed = 76; break;
         case 172: seed = 96; break;
         case 173: seed = 14; break;
         case 174: seed = 254; break;
         case 175: seed = 253; break;
         case 176: seed = 52; break;
         case 177: seed = 155; break;
         case 178: seed = 98; break;
         case 179: seed = 183; break;
         case 180: seed = 64; break;
         case 181: seed = 191; break;
         case 182: seed = 30; break;
         case 183: seed = 249; break;
         case 184: seed = 159; break;
         case 185: seed = 145; break;
         case 186: seed = 187; break;
         case 187: seed = 162; break;
         case 188: seed = 181; break;
         case 189: seed = 216; break;
         case 190: seed = 80; break;
         case 191: seed = 229; break;
         case 192: seed = 63; break;
         case 193: seed = 22; break;
         case 194: seed = 23; break;
         case 195: seed = 0; break;
         case 196: seed = 140; break;
         case 197: seed = 211; break;
         case 198: seed = 126; break;
         case 199: seed = 241; break;
         case 200: seed = 29; break;
         case 201: seed = 163; break;
         case 202: seed = 226; break;
         case 203: seed = 83; break;
         case 204: seed = 77; break;
         case 205: seed = 243; break;
         case 206: seed = 228; break;
         case 207: seed = 182; break;
         case 208: seed = 7; break;
         case 209: seed = 151; break;
         case 210: seed = 11; break;
         case 211: seed = 152; break;
         case 212: seed = 47; break;
         case 213: seed = 44; break;
         case 214: seed = 167; break;
         case 215: seed = 100; break;
         case 216: seed = 115; break;
         case 217: seed = 90; break;
         case 218: seed = 78; break;
         case 219: seed = 101; break;
         case 220: seed = 97; break;
         case 221: seed = 222; break;
         case 222: seed = 62; break;
         case 223: seed = 10; break;
         case 224: seed = 210; break;
         case 225: seed = 109; break;
         case 226: seed = 204; break;
         case 227: seed = 65; break;
         case 228: seed = 129; break;
         case 229: seed = 58; break;
         case 230: seed = 124; break;
         case 231: seed = 24; break;
         case 232: seed = 35; break;
         case 233: seed = 18; break;
         case 234: seed = 185; break;
         case 235: seed = 217; break;
         case 236: seed = 186; break;
         case 237: seed = 74; break;
         case 238: seed = 180; break;
         case 239: seed = 184; break;
         case 240: seed = 190; break;
         case 241: seed = 238; break;
         case 242: seed = 207; break;
         case 243: seed = 234; break;
         case 244: seed = 123; break;
         case 245: seed = 127; break;
         case 246: seed = 57; break;
         case 247: seed = 59; break;
         case 248: seed = 36; break;
         case 249: seed = 175; break;
         case 250: seed = 158; break;
         case 251: seed = 120; break;
         case 252: seed = 128; break;
         case 253: seed = 148; break;
         case 254: seed = 113; break;
         default: seed = 33; break;
      }
      int mask;
      // Both starting masks come from salt ^ key minus the seed, wrapped into the range 0 to 255.
      // The low byte feeds even positions and the next byte feeds odd ones. For a low byte of 16
      // and a seed of 84, 16 - 84 = -68 wraps to 188.
      int evenMask = ((mask = salt ^ key) & 0xff) - seed;
      if (evenMask < 0) {
         evenMask += 256;
      }
      int oddMask = ((mask & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
         oddMask += 256;
      }
      // Even and odd positions use separate rolling masks. After each character, its mask is
      // rotated right by three bits within a byte and XORed with the decoded character; for a mask
      // of 188 the rotation gives 151 before that XOR.
      for (int position = 0; position < chars.length; position++) {
         char ch = chars[position];
         if (position % 2 == 0) {
            chars[position] = (char) (ch ^ evenMask);
            evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
         } else {
            chars[position] = (char) (ch ^ oddMask);
            oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
         }
      }
      // Interned, so repeated messages share one instance.
      decodedStrings3[index] = new String(chars).intern();
   }
   return decodedStrings3[index];
 }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
   // Because T is erased, the cast does nothing at run time and the original throwable is thrown
   // as is. At call sites T is inferred as RuntimeException, so callers need no throws clause. The
   // RuntimeException return type lets callers write throw sneakyThrow(e), which tells the
   // compiler that the branch ends there.
   throw (T) thrown;
 }
}
