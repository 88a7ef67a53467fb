/*
 * Holds the state of one paid plugin and answers the host's questions about it: its id,
 * descriptor, name, dependents, disabled and license state, and whether a restart or unload is
 * needed. The constructor fixes the identity fields and fills a map of LicenseSession objects,
 * keyed by context, from the host. Most query methods first compare the given Context with the
 * main plugin id, which they get through a reflected call on this; the main plugin is answered
 * from its own fields, and any other plugin from its session. reloadPlugins either hands
 * fireStateChanged to the Application or submits applyPluginChanges to the application executor.
 * That method takes a lock, unloads candidate plugins, may disable one and schedule a restart, and
 * releases the lock on its normal and failure paths. Almost every member access goes through a
 * Method or field that Reflect resolves from a long constant plus the caller's seed, and most
 * methods pass any Throwable on unchanged through rethrow.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.ComponentHandle;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.DetailedDescription;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.confirm.Account;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jba.model.Node2;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the ActionHost2 for a single plugin. All fields but restartRequired are final and set
 * once in the constructor, so after construction the only mutable per-instance state is that flag
 * and the contents of dependencyMap.
 */
public class PaidPluginController extends PluginHandlerBase implements ActionHost2 {
   /**
    * Display name stored as given to the constructor; getPluginName returns a name read from a
    * String field when the context is the main plugin.
    */
   @NlsSafe
   private final String pluginName;
   /**
    * Context passed to the constructor as non-null; it is stored as is and never replaced.
    */
   private final Context pluginId;
   /**
    * Never null once constructed: the constructor calls throwFormattedError(0) on a null argument,
    * which throws IllegalArgumentException before any other field is set.
    */
   @NotNull
   private final Account pluginDescriptor;
   /**
    * Stored as given; no null check is made on it.
    */
   private final DetailedDescription description;
   /**
    * Obtained in the constructor from a (byte, long) reflected call on an object that a reflected
    * call on the host returns, so its value depends on the host's state at construction time.
    */
   private final Context parentPluginId;
   /**
    * Starts empty and is filled in the constructor loop; keys are session ids and values the
    * sessions that reported them.
    */
   private final Map<Context, LicenseSession> dependencyMap = new HashMap<>();
   /**
    * Result of the first reflected static boolean call in the constructor, made with pluginKey and
    * a key derived from the seed.
    */
   private final boolean enabled;
   /**
    * Result of the second reflected static boolean call in the constructor; the arguments are the
    * same kind as for enabled but in the opposite order.
    */
   private final boolean unloadable;
   /**
    * The only non-final instance field; it starts false and is never assigned directly in this
    * class.
    */
   private boolean restartRequired;
   /**
    * Package-private and assigned first in the constructor, before the descriptor null check, so
    * it is set even when construction then throws.
    */
   final PluginAppHost host;
   /**
    * Packed entries produced by the static initializer; decodeString reads one entry by index and
    * decodes it once.
    */
   private static final String[] encryptedStrings;
   /**
    * Lazily filled cache parallel to encryptedStrings and of the same length, 14; a null slot
    * means that entry has not been decoded yet.
    */
   private static final String[] decodedStrings;

   static {
      // Unpacks the string table read by decodeString.
      String[] table = new String[14];
      // Next free slot in table: each decoded chunk is stored at table[count++], so the order of
      // chunks fixes the index decodeString must compute.
      int count = 0;
      String packed = "";
      // Total length of the current block, used to tell whether another length character follows
      // the chunk just read.
      int packedLength = "".length();
      // Length of the first chunk of the first block; later lengths are read from the character
      // that follows each chunk.
      char chunkLength = ')';
      // Starts at -1 because the loop increments before reading, so the first chunk begins at
      // offset 0.
      int position = -1;
      // Per-block base that is XORed with the per-position salt; the first block uses 65 and the
      // second 46.
      int xorBase = 65;
      // False while reading the first block; once it is true, running out of data ends the loop
      // instead of switching blocks.
      boolean secondBlock = false;
      // Reads chunks until both blocks are exhausted; the only exit is the break taken after the
      // second block ends.
      while (true) {
         position++;
         // A chunk is chunkLength characters starting at position, which points just past the
         // previous length character.
         String chunk = packed.substring(position, position + chunkLength);
         char[] chars = chunk.toCharArray();
         int index = 0;
         do {
            int salt;
            // Salt cycles with period 7 over the character index: 0→18, 1→78, 2→89, 3 and 4→113,
            // 5→16, 6→28, then index 7 starts again at 18.
            switch (index % 7) {
               case 0:
                  salt = 18;
                  break;
               case 1:
                  salt = 78;
                  break;
               case 2:
                  salt = 89;
                  break;
               case 3:
                  salt = 113;
                  break;
               case 4:
                  salt = 113;
                  break;
               case 5:
                  salt = 16;
                  break;
               default:
                  salt = 28;
                  break;
            }
            // The mask is xorBase ^ salt; for example, in the first block at index 0 it is 65 ^ 18
            // = 83, and each character is XORed with it.
            chars[index] = (char) (chars[index] ^ (xorBase ^ salt));
            index++;
         } while (index < chars.length);
         // Interning makes equal entries share one String instance.
         table[count++] = new String(chars).intern();
         // Moves past the chunk so position lands on the character that holds the next chunk's
         // length.
         position += chunkLength;
         // If characters remain, the one at position is the next chunk's length and the loop
         // continues with it; otherwise control falls through to the block switch.
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }
         // Reaching the end of the second block finishes the table.
         if (secondBlock) {
            break;
         }
         // Switches to the second block, which has its own first chunk length (26) and XOR base
         // (46); position is reset to -1 for the same reason as at the start.
         packed = "";
         packedLength = "".length();
         chunkLength = '\u001a';
         position = -1;
         xorBase = 46;
         secondBlock = true;
      }
      // Both arrays are published only after the loop finishes, so decodeString always sees a
      // complete table.
      encryptedStrings = table;
      // Same size as encryptedStrings so that both arrays share one index.
      decodedStrings = new String[14];
   }

   /**
    * The caller passes the seed split into a tag byte and a long; the constructor rebuilds a
    * 64-bit value from them whose top byte is seedTag and whose low 56 bits come from seed, and
    * derives every reflected-call key from that value.
    */
   public PaidPluginController(PluginAppHost host, String pluginName, @NotNull Context pluginId, Account pluginDescriptor,
         @NlsContexts.DetailedDescription DetailedDescription description, String pluginKey, byte seedTag, long seed) {
      // The super call is evaluated before any field is set: checkFeatureFlag decides between null
      // and pluginKey for the superclass. Its tag byte and low 56 bits are split from the same
      // XORed value, so checkFeatureFlag rebuilds exactly that value. For example, with a value of
      // 0x0100000000000005 the tag is 0x01 and the low part is 5, and 0x01 << 56 | 5 gives it
      // back.
      super(host, checkFeatureFlag(pluginKey,
            (byte) ((((long) seedTag << 56 | seed << 8 >>> 8) ^ 0x626e7ef3032L) >>> 56),
            (((long) seedTag << 56 | seed << 8 >>> 8) ^ 0x626e7ef3032L) << 8 >>> 8) ? null : pluginKey);
      // Set before the descriptor check, so host is already stored when the check throws.
      this.host = host;
      // Null is rejected here even though the field is annotated @NotNull, because the annotation
      // does not check anything at run time.
      if (pluginDescriptor == null) {
         // throwFormattedError always throws, so execution does not continue past this call when
         // the descriptor is null.
         throwFormattedError(0);
      }

      try {
         // For example, seedTag 0x01 and seed 0xFF00000000000005: shifting seed left 8 and then
         // right 8 clears the top byte, leaving 5, and OR-ing in 0x01 << 56 gives
         // 0x0100000000000005.
         long fullSeed = (long) seedTag << 56 | seed << 8 >>> 8;
         // Each reflected call below gets its own key, made by XORing fullSeed with a distinct
         // constant.
         long enabledKey = fullSeed ^ 0x6e8a30be43b6L;
         long unloadableKey = fullSeed ^ 0x5dc2babfc8a3L;
         long registryKey = fullSeed ^ 0x602eb828357bL;
         long parentKey = fullSeed ^ 0x2594060d345bL;
         // Split into a byte tag and a 56-bit remainder because the callee at this site takes a
         // (byte, long) pair and rebuilds the value from them.
         int parentTag = (int) (parentKey >>> 56);
         long parentLow = parentKey << 8 >>> 8;
         long sessionIdKey = fullSeed ^ 0x691c754972ecL;
         // A non-null result selects alternate paths throughout this class; here it makes the
         // registration loop below stop after one pass.
         int[] guard = Guard.flags();
         Object[] args = Reflect.args(pluginKey, enabledKey);
         // Reflect.method resolves a Method from the constant and fullSeed, and the invoke with a
         // null receiver calls it as a static method. Its Boolean result is unboxed, so a null
         // return would throw NullPointerException.
         Method method = Reflect.method(2939061586178171418L, fullSeed);
         boolean enabledValue;
         try {
            enabledValue = (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            // Unwraps the reflective wrapper so that the exception the target threw, not
            // InvocationTargetException, reaches the outer catch and so the caller.
            throw ex.getTargetException();
         }
         // Unlike the other finals, enabled and unloadable are assigned from reflected results, so
         // a failing call leaves the instance unconstructed.
         this.enabled = enabledValue;
         // The key comes first here, while the first call took pluginKey first.
         args = Reflect.args(unloadableKey, pluginKey);
         method = Reflect.method(2939129877484011644L, fullSeed);
         boolean unloadableValue;
         try {
            unloadableValue = (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         this.unloadable = unloadableValue;
         this.pluginName = pluginName;
         this.pluginId = pluginId;
         this.pluginDescriptor = pluginDescriptor;
         this.description = description;
         args = Reflect.args(registryKey);
         method = Reflect.method(2938662297850997889L, fullSeed);
         Object registry;
         try {
            // Invoked on host; the object it returns becomes the receiver of the parent-id lookup.
            registry = method.invoke(host, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = Reflect.args((byte) parentTag, parentLow);
         method = Reflect.method(2935693638794228144L, fullSeed);
         Context parent;
         try {
            // The registry object answers with the parent Context for the tag and low part split
            // from parentKey.
            parent = (Context) method.invoke(registry, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         this.parentPluginId = parent;
         // Reads a field of the host whose value is the source of the iterator walked below.
         Object sessions = Reflect.field(2925901636350388605L, fullSeed).get(host);
         args = Reflect.noArgs();
         method = Reflect.method(2912250510782460599L, fullSeed);
         Iterator iterator;
         try {
            // Only the Iterator's protocol is used afterwards: a boolean test call, then a call
            // that returns the next element.
            iterator = (Iterator) method.invoke(sessions, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // Registers every known session under its plugin id.
         do {
            args = Reflect.noArgs();
            method = Reflect.method(2916076698415755934L, fullSeed);
            boolean hasNext;
            try {
               hasNext = (Boolean) method.invoke(iterator, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // Ends the constructor normally once the iterator is exhausted; an empty source leaves
            // dependencyMap empty.
            if (!hasNext) {
               return;
            }
            args = Reflect.noArgs();
            method = Reflect.method(2915575697313608088L, fullSeed);
            Object next;
            try {
               next = method.invoke(iterator, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // Every element must be a LicenseSession; any other type throws ClassCastException,
            // which passes through rethrow.
            LicenseSession session = (LicenseSession) next;
            args = Reflect.args(sessionIdKey);
            method = Reflect.method(2925550337993062021L, fullSeed);
            Context sessionId;
            try {
               // Asks the session for the Context that becomes the key of its entry.
               sessionId = (Context) method.invoke(session, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // The field is fetched from this on every pass and then receives the pair (sessionId,
            // session) through a two-argument reflected call.
            Object map = Reflect.field(2938721420845000682L, fullSeed).get(this);
            args = Reflect.args(sessionId, session);
            method = Reflect.method(2910461235989382516L, fullSeed);
            try {
               method.invoke(map, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         } while (guard == null);
      } catch (Throwable thrown) {
         // rethrow throws the caught Throwable itself, so checked exceptions from reflected
         // targets leave the constructor unwrapped.
         throw rethrow(thrown);
      }
   }

   /**
    * Rebuilds the 64-bit value from the tag byte and the low 56 bits and works as an OR of two
    * reflected static checks. The first check returning true ends the method with true; otherwise
    * the second check decides. With a non-null guard only the first check's result is returned.
    */
   private static boolean checkFeatureFlag(String method, byte index, long seed) {
      try {
         long fullSeed = (long) index << 56 | seed << 8 >>> 8;
         // The two checks get different keys, both derived from the same rebuilt value.
         long firstKey = fullSeed ^ 0x68acd7517384L;
         long secondKey = fullSeed ^ 0x5be45d50f891L;
         int[] guardFlags = Guard.flags();
         Object[] args = Reflect.args(method, firstKey);
         Method reflectedMethod = Reflect.method(1800211517124792872L, fullSeed);
         boolean result;
         try {
            result = (Boolean) reflectedMethod.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         if (guardFlags != null) {
            return result;
         }
         // Short-circuits so the second reflected call is made only when the first check is false.
         if (result) {
            return true;
         }
         // The key comes before the string argument here, the reverse of the first call.
         args = Reflect.args(secondKey, method);
         reflectedMethod = Reflect.method(1800284452396675150L, fullSeed);
         try {
            result = (Boolean) reflectedMethod.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Passes a decoded string and the feature to a reflected static boolean method. Only the low 32
    * bits of seed reach decodeString, because of the int cast.
    */
   private static boolean isFeatureEnabled(String feature, long seed) {
      try {
         Object[] args = Reflect.args(decodeString(-2041153110 - -(char) -1912, -2041153110 - -(char) -5960, (int) seed), feature);
         Method method = Reflect.method(7711965004707988824L, seed);
         try {
            // The Boolean is unboxed on return, so a null result from the target throws
            // NullPointerException.
            return (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same shape as isFeatureEnabled, with the seed first in the parameter list and a different
    * decoded string and Method.
    */
   private static boolean isPluginLoaded(long seed, String plugin) {
      try {
         Object[] args = Reflect.args(decodeString(207090600 - (char) -1406, 207090600 - (char) -2916, (int) seed), plugin);
         Method method = Reflect.method(-2300402593805070771L, seed);
         try {
            return (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Walks from a session to its handle, then to a Node2, then to a ComponentRef, and asks the ref
    * for an active flag. When guard is null and seed is positive, the result is true only if the
    * ref is active and the handle is a StoredComponentHandle. When seed is negative or guard is
    * non-null, it is the active flag alone.
    */
   private boolean refreshPluginState(long seed) {
      try {
         long sessionKey = seed ^ 0x55c6e93265a3L;
         long handleKey = seed ^ 0x4066f569fafbL;
         int handleTag = (int) (handleKey >>> 56);
         long handleLow = handleKey << 8 >>> 8;
         long componentKey = seed ^ 0x21def3fbd407L;
         long refKey = seed ^ 0xa9cc5fbf11aL;
         long activeKey = seed ^ 0x17350d5b48e8L;
         int[] guard = Guard.flags();
         // The same field id is read again below as the receiver of the ref lookup, so both steps
         // work on one object of this instance.
         Object sessionHost = Reflect.field(-8419312423578814714L, seed).get(this);
         Object[] args = Reflect.args(sessionKey);
         Method method = Reflect.method(-8408313892303047769L, seed);
         LicenseSession session;
         try {
            session = (LicenseSession) method.invoke(sessionHost, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object handleValue = session;
         // The null test and the handle conversion run only for a non-negative seed; with guard
         // null, a missing session returns false immediately.
         if (seed >= 0L) {
            if (guard == null && handleValue == null) {
               return false;
            }
            args = Reflect.args((byte) handleTag, handleLow);
            method = Reflect.method(-8404663658026992868L, seed);
            try {
               // Replaces the session with the ComponentHandle it returns for the split handle
               // key.
               handleValue = method.invoke(handleValue, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         ComponentHandle handle = (ComponentHandle) handleValue;
         Object nodeValue = handle;
         // Asks the handle for its Node2 only for a positive seed; with guard null, a null handle
         // is skipped and stays null.
         if (seed > 0L && (guard != null || nodeValue != null)) {
            args = Reflect.noArgs();
            method = Reflect.method(-8399184392306071616L, seed);
            try {
               nodeValue = method.invoke(nodeValue, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         Node2 node = (Node2) nodeValue;
         ComponentRef ref;
         // A node present means a ref built by the same object that supplied the session, from the
         // session's component and the handle; without a node a static ComponentRef field is used
         // instead.
         if (node != null) {
            Object registry = Reflect.field(-8419312423578814714L, seed).get(this);
            args = Reflect.args(componentKey);
            method = Reflect.method(-8405235528353755984L, seed);
            Object component;
            try {
               component = method.invoke(session, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            args = Reflect.args(component, handle, refKey);
            method = Reflect.method(-8415475955295416432L, seed);
            try {
               ref = (ComponentRef) method.invoke(registry, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         } else {
            // Static field read with a null receiver; its value is shared by all instances.
            ref = (ComponentRef) Reflect.field(-8398465586346573550L, seed).get(null);
         }
         args = Reflect.args(activeKey);
         method = Reflect.method(-8397372956331645705L, seed);
         boolean active;
         try {
            active = (Boolean) method.invoke(ref, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // With a negative seed or a non-null guard, the handle type is not checked.
         if (seed < 0L || guard != null) {
            return active;
         }
         if (!active) {
            return false;
         }
         // An active ref whose handle is of another handle type still yields false.
         return handle instanceof StoredComponentHandle;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean askPaidPluginConfirmation(long seed) {
      try {
         long checkKey = seed ^ 0x1690ed238bdfL;
         long messageKey = seed ^ 0x65bcb55a5927L;
         int[] guard = Guard.flags();
         Object[] args = Reflect.args(checkKey);
         Method method = Reflect.method(70819630204140843L, seed);
         boolean required;
         try {
            required = (Boolean) method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         if (guard != null) {
            return required;
         }
         if (!required) {
            // The same field id is written after the dialog, so whatever reads it later sees false
            // when no question was needed and the user's answer otherwise.
            Reflect.field(69940836885969603L, seed).setBoolean(this, false);
            return true;
         }
         // Each of the four texts comes from the same static Method, given a different decoded
         // string, the shared messageKey and an empty Object[] as its trailing array argument.
         args = Reflect.args(decodeString(1087881000 - (char) -23185, 1087881000 - (char) -23138, (int) seed), messageKey,
               new Object[0]);
         method = Reflect.method(47134315446156607L, seed);
         String title;
         try {
            title = (String) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = Reflect.args(decodeString(1087881000 - (char) -23184, 1087881000 - 21233, (int) seed), messageKey, new Object[0]);
         method = Reflect.method(47134315446156607L, seed);
         String message;
         try {
            message = (String) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // Title and message are fetched before the builder is created; the button texts are
         // applied afterwards.
         MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
         args = Reflect.args(decodeString(1087881000 - (char) -23191, -1087881000 - -21438, (int) seed), messageKey, new Object[0]);
         method = Reflect.method(47134315446156607L, seed);
         String yesText;
         try {
            yesText = (String) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         dialog = dialog.yesText(yesText);
         args = Reflect.args(decodeString(1087881000 - (char) -23190, 1087881000 - 30631, (int) seed), messageKey, new Object[0]);
         method = Reflect.method(47134315446156607L, seed);
         String noText;
         try {
            noText = (String) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // guessWindowAndAsk picks a parent window itself, shows the modal yes/no dialog and
         // returns true only when the yes button is chosen.
         boolean confirmed = dialog.noText(noText).guessWindowAndAsk();
         Reflect.field(69940836885969603L, seed).setBoolean(this, confirmed);
         return confirmed;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void runDeferredUnload(long seed) {
      try {
         long unloadKey = seed ^ 0x4f7a315af9bL;
         try {
            // An IllegalArgumentException thrown while reading the field goes through
            // wrapThrowable, which returns it unchanged, so the caller receives the same
            // exception.
            if (Reflect.field(-4549936223793153312L, seed).getBoolean(this)) {
               Object[] args = Reflect.args(unloadKey);
               Method method = Reflect.method(-4551072931168878869L, seed);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
         } catch (IllegalArgumentException ex) {
            throw wrapThrowable(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isDynamicSupported(long seed) {
      try {
         long supportKey = seed ^ 0x653bebbbafffL;
         Object[] args = Reflect.args((byte) (int) (supportKey >>> 56), supportKey << 8 >>> 8);
         Method method = Reflect.method(-7683742131128404160L, seed);
         try {
            return (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Context getCachedPluginId(long seed) {
      try {
         long idKey = seed ^ 0x7a713adeeaa5L;
         int idTag = (int) (idKey >>> 56);
         long idLow = idKey << 8 >>> 8;
         int[] guard = Guard.flags();
         Context cached = (Context) Reflect.field(-6336525938232497915L, seed).get(this);
         // With a non-null guard the field value is returned even when it is null.
         if (guard != null) {
            return cached;
         }
         if (cached != null) {
            return cached;
         }
         Object[] args = Reflect.args((byte) idTag, idLow);
         Method method = Reflect.method(-6333182999123142852L, seed);
         try {
            return (Context) method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public Account getPluginDescriptor(long seed) {
      try {
         try {
            Account descriptor = (Account) Reflect.field(1248530627746801070L, seed).get(this);
            if (seed > 0L && descriptor == null) {
               Object[] args = Reflect.args(1);
               Method method = Reflect.method(1251684074110966020L, seed);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            // Returned as read; the reflected call above does not replace it.
            return descriptor;
         } catch (IllegalArgumentException ex) {
            throw wrapThrowable(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Context getMainPluginId(byte tag, long seed) {
      try {
         return (Context) Reflect.field(4806984636293455020L, (long) tag << 56 | seed << 8 >>> 8).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Collection getPluginIds(long seed) {
      try {
         Object sessions = Reflect.field(-7243411456865889192L, seed).get(this);
         Object[] args = Reflect.noArgs();
         Method method = Reflect.method(-7244354781119232123L, seed);
         Object keys;
         try {
            keys = method.invoke(sessions, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = Reflect.args(keys);
         method = Reflect.method(-7266189993591263674L, seed);
         try {
            return (Collection) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public LicenseInfo findPluginState(Context context, long seed) {
      try {
         long mainIdKey = seed ^ 0x26580de19fa4L;
         int mainIdTag = (int) (mainIdKey >>> 56);
         long mainIdLow = mainIdKey << 8 >>> 8;
         long mainStateKey = seed ^ 0x74683203c0adL;
         long handleKey = seed ^ 0x2359645faccdL;
         int handleTag = (int) (handleKey >>> 56);
         long handleLow = handleKey << 8 >>> 8;
         long refKey = seed ^ 0x72a66c17972dL;
         long activeKey = seed ^ 0x6c1eeafbccd1L;
         long infoKey = seed ^ 0x125f94f1d3d3L;
         // With a non-null guard the main-id check and the lookup are skipped, and the context
         // object itself is cast to LicenseSession.
         int[] guard = Guard.flags();
         Object sessionValue = context;
         if (guard == null) {
            Object[] args = Reflect.args((byte) mainIdTag, mainIdLow);
            Method method = Reflect.method(-2513747786671349187L, seed);
            Context mainId;
            try {
               mainId = (Context) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // context.equals is called on the argument, so a null context throws
            // NullPointerException here when guard is null.
            if (context.equals(mainId)) {
               Object mainState = Reflect.field(-2513302389935873744L, seed).get(this);
               args = Reflect.args(mainStateKey);
               method = Reflect.method(-2513521459484812969L, seed);
               try {
                  return (LicenseInfo) method.invoke(mainState, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            Object sessions = Reflect.field(-2513435437106212292L, seed).get(this);
            args = Reflect.args(context);
            method = Reflect.method(-2513961539987689718L, seed);
            try {
               // The result of looking up the context in the sessions object; null means no
               // session is registered for it.
               sessionValue = method.invoke(sessions, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         LicenseSession session = (LicenseSession) sessionValue;
         if (session != null) {
            Object[] args = Reflect.args((byte) handleTag, handleLow);
            Method method = Reflect.method(-2491966338799751894L, seed);
            ComponentHandle handle;
            try {
               handle = (ComponentHandle) method.invoke(session, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            args = Reflect.args(refKey);
            method = Reflect.method(-2493528826970746440L, seed);
            Object componentRef;
            try {
               componentRef = method.invoke(session, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            args = Reflect.args(activeKey);
            method = Reflect.method(-2487375636807007598L, seed);
            boolean active;
            try {
               // The active flag comes from the session's ref, not from the handle.
               active = (Boolean) method.invoke(componentRef, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // The fourth argument is always true on this path; only the last one varies, with the
            // ref's active state.
            return new LicenseInfo(context, infoKey, handle, true, active);
         }
         return null;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isPluginDisabled(long seed, Context context) {
      try {
         long mainIdKey = seed ^ 0x6474f89d7ebbL;
         int mainIdTag = (int) (mainIdKey >>> 56);
         long mainIdLow = mainIdKey << 8 >>> 8;
         long disabledKey = seed ^ 0x3c4d93352e65L;
         int[] guard = Guard.flags();
         Object sessionValue = context;
         if (guard == null) {
            Object[] args = Reflect.args((byte) mainIdTag, mainIdLow);
            Method method = Reflect.method(4324051131672773410L, seed);
            Context mainId;
            try {
               mainId = (Context) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // The main plugin returns false before any session is looked up.
            if (context.equals(mainId)) {
               return false;
            }
            Object sessions = Reflect.field(4323800775380382499L, seed).get(this);
            args = Reflect.args(context);
            method = Reflect.method(4324545672552828437L, seed);
            try {
               sessionValue = method.invoke(sessions, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         LicenseSession session = (LicenseSession) sessionValue;
         Object disabledValue = session;
         // The null check and the session call run only for a positive seed.
         if (seed > 0L) {
            if (guard == null && disabledValue == null) {
               return false;
            }
            Object[] args = Reflect.args(disabledKey);
            Method method = Reflect.method(4352823128170241868L, seed);
            try {
               disabledValue = method.invoke(disabledValue, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         // The final value is unboxed, so it must be a Boolean.
         return (Boolean) disabledValue;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public Collection getDependentPlugins(Context context, long seed) {
      try {
         long mainIdKey = seed ^ 0x28940ccef545L;
         int mainIdTag = (int) (mainIdKey >>> 56);
         long mainIdLow = mainIdKey << 8 >>> 8;
         long dependentsKey = seed ^ 0xfe4c203b87cL;
         int dependentsTag = (int) (dependentsKey >>> 56);
         long dependentsLow = dependentsKey << 8 >>> 8;
         int[] guard = Guard.flags();
         Object value = context;
         EventDispatcher dispatcher;
         if (guard != null) {
            // With a non-null guard the context object itself is treated as the dispatcher.
            dispatcher = (EventDispatcher) value;
         } else {
            Object[] args = Reflect.args((byte) mainIdTag, mainIdLow);
            Method method = Reflect.method(-5189183091148011300L, seed);
            Context mainId;
            try {
               mainId = (Context) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            if (context.equals(mainId)) {
               Object registry = Reflect.field(-5188153338346861615L, seed).get(this);
               // The main plugin's dispatcher is a field of the registry object, itself read from
               // a field of this.
               dispatcher = (EventDispatcher) Reflect.field(-5197001737265259892L, seed).get(registry);
            } else {
               Object sessions = Reflect.field(-5188299579689748259L, seed).get(this);
               args = Reflect.args(context);
               method = Reflect.method(-5188829015428479509L, seed);
               try {
                  value = method.invoke(sessions, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               dispatcher = (EventDispatcher) value;
            }
         }
         Collection collection;
         Object dependents = dispatcher;
         // Only a positive seed with guard null takes the fallback list; any other case asks the
         // dispatcher directly.
         if (seed > 0L && guard == null && dependents == null) {
            Object[] args = Reflect.noArgs();
            Method method = Reflect.method(-5221524477019070781L, seed);
            try {
               collection = (List) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         } else {
            if (seed > 0L) {
               // The dispatcher is queried only for a positive seed; for zero or negative seeds
               // the dispatcher object itself is cast to Collection.
               Object[] args = Reflect.args((byte) dependentsTag, dependentsLow);
               Method method = Reflect.method(-5207753563725497255L, seed);
               try {
                  dependents = method.invoke(dependents, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            collection = (Collection) dependents;
         }
         // The null check covers both the fallback list and the dispatcher result.
         if (seed >= 0L && collection == null) {
            Object[] args = Reflect.args(2);
            Method method = Reflect.method(-5188735760148562009L, seed);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         return collection;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public LicenseInfo computePluginState(Context context, ComponentHandle handle, byte seedTag, long seed) {
      try {
         long fullSeed = (long) seedTag << 56 | seed << 8 >>> 8;
         long mainIdKey = fullSeed ^ 0x165a5790578cL;
         int mainIdTag = (int) (mainIdKey >>> 56);
         long mainIdLow = mainIdKey << 8 >>> 8;
         long licensedKey = fullSeed ^ 0x50c60d62a007L;
         int licensedTag = (int) (licensedKey >>> 56);
         long licensedLow = licensedKey << 8 >>> 8;
         long pluginCodeKey = fullSeed ^ 0x2b96c9887926L;
         long buildKey = fullSeed ^ 0x576b87bbbd14L;
         int buildTag = (int) (buildKey >>> 56);
         long buildLow = buildKey << 8 >>> 8;
         long saveKey = fullSeed ^ 0x79db1240e10aL;
         long componentKey = fullSeed ^ 0x72e338bc4a19L;
         long existingRefKey = fullSeed ^ 0x59a10ebc6f04L;
         long newRefKey = fullSeed ^ 0xfeb1586d0aL;
         int newRefTag = (int) (newRefKey >>> 56);
         long newRefLow = newRefKey << 8 >>> 8;
         long changedKey = fullSeed ^ 0x4408c61cd6f6L;
         long historyKey = fullSeed ^ 0x7969593eb6c1L;
         long storeKey = fullSeed ^ 0x786c24e167ccL;
         long markKey = fullSeed ^ 0x73f9490c2270L;
         long stateKey = fullSeed ^ 0x30025a71c828L;
         int[] guard = Guard.flags();
         Object[] args = Reflect.args((byte) mainIdTag, mainIdLow);
         Method method = Reflect.method(1528250478234069525L, fullSeed);
         Context mainId;
         try {
            mainId = (Context) method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // isMain is computed once and used by several branches below.
         boolean isMain = context.equals(mainId);
         Object sessions = Reflect.field(1528492459847719444L, fullSeed).get(this);
         args = Reflect.args(context);
         method = Reflect.method(1528036727803602722L, fullSeed);
         Object sessionValue;
         try {
            sessionValue = method.invoke(sessions, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // The session is looked up for every context, including the main one.
         LicenseSession session = (LicenseSession) sessionValue;
         EventDispatcher dispatcher;
         // The main plugin may have no session; its dispatcher then comes from a registry field.
         // For any other context the session itself, possibly null, serves as the dispatcher,
         // which is possible because LicenseSession is assignable to EventDispatcher.
         if (session == null && isMain) {
            Object registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
            dispatcher = (EventDispatcher) Reflect.field(1524948660510128197L, fullSeed).get(registry);
         } else {
            dispatcher = session;
         }
         // Starts as this because the final state call uses result as its receiver and replaces it
         // with the returned LicenseInfo.
         Object result = this;
         lookup:
         {
            evaluate:
            {
               // With a positive seed and no dispatcher nothing is validated or stored; control
               // goes straight to the final state call.
               if (seed > 0L && dispatcher == null) {
                  break evaluate;
               }
               // A RegisteredComponentHandle takes the validation branch below; for other handles
               // this flag is overwritten with isMain before the ref is chosen.
               boolean reuseRef = handle instanceof RegisteredComponentHandle;
               Object registry;
               // The validation branch runs only when seedTag and seed are non-negative and guard
               // is null.
               if (seedTag >= 0 && guard == null && seed >= 0L) {
                  if (reuseRef) {
                     registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                     args = Reflect.args((byte) licensedTag, licensedLow);
                     method = Reflect.method(1542984950061790730L, fullSeed);
                     boolean licensed;
                     try {
                        licensed = (Boolean) method.invoke(registry, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     // Each failed condition in this chain leaves for the final state call without
                     // touching any ref.
                     if (!licensed) {
                        break evaluate;
                     }
                     registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                     args = Reflect.args(pluginCodeKey);
                     method = Reflect.method(1544345657604963085L, fullSeed);
                     Object pluginCode;
                     try {
                        // The plugin code comes from the context and is then checked against the
                        // registry; the same call is made again when history is recorded.
                        pluginCode = method.invoke(context, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     args = Reflect.args(pluginCode);
                     method = Reflect.method(1523485122224476006L, fullSeed);
                     boolean known;
                     try {
                        known = (Boolean) method.invoke(registry, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (!known) {
                        break evaluate;
                     }
                     if (seed <= 0L) {
                        break lookup;
                     }
                     registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                     // The build time of the running application, as a Date, is passed to the
                     // registry together with the dispatcher; only a true answer triggers the save
                     // that follows.
                     Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                           .getBuildTime().toInstant().toEpochMilli());
                     args = Reflect.args((byte) buildTag, dispatcher, buildLow, buildDate);
                     method = Reflect.method(1525497897336121767L, fullSeed);
                     boolean valid;
                     try {
                        valid = (Boolean) method.invoke(registry, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (valid) {
                        registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                        args = Reflect.args(saveKey);
                        method = Reflect.method(1536308499078435590L, fullSeed);
                        try {
                           // This is the same save call, with the same key, as at the end of the
                           // change handling below.
                           method.invoke(registry, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     }
                     // A registered handle never reaches the ref handling below on this path,
                     // whatever the validity result was.
                     break evaluate;
                  }
                  // For a non-registered handle, the main plugin reuses an existing ref and any
                  // other plugin gets a new one.
                  reuseRef = isMain;
               }
               ComponentRef ref;
               // An existing ref is looked up from the dispatcher's component and the handle.
               if (reuseRef) {
                  registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                  args = Reflect.args(componentKey);
                  method = Reflect.method(1532571789026972334L, fullSeed);
                  Object component;
                  try {
                     component = method.invoke(dispatcher, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  args = Reflect.args(component, handle, existingRefKey);
                  method = Reflect.method(1524585062488674702L, fullSeed);
                  try {
                     ref = (ComponentRef) method.invoke(registry, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } else {
                  registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                  // A new ref is built from the session and handle with null as the fourth
                  // argument; the key is split into tag and low part at both ends of the argument
                  // list.
                  args = Reflect.args((byte) newRefTag, session, handle, null, newRefLow);
                  method = Reflect.method(1536727207515656399L, fullSeed);
                  try {
                     ref = (ComponentRef) method.invoke(registry, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               args = Reflect.args(changedKey);
               method = Reflect.method(1542723615360219881L, fullSeed);
               boolean changed;
               try {
                  changed = (Boolean) method.invoke(ref, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               // Nothing is stored or saved when the ref reports no change.
               if (changed) {
                  args = Reflect.noArgs();
                  method = Reflect.method(1544252493638203870L, fullSeed);
                  Node2 node;
                  try {
                     node = (Node2) method.invoke(handle, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // With a non-positive seed the node is read but nothing is stored.
                  if (seed <= 0L) {
                     break evaluate;
                  }
                  if (guard == null) {
                     // History is recorded only for the main plugin, when the ref is the shared
                     // static ref and the handle has a node; the entry gets the plugin code, the
                     // node and the current time.
                     if (isMain && ref == (ComponentRef) Reflect.field(1547423259413271770L, fullSeed).get(null)
                           && node != null) {
                        registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                        Object history = Reflect.field(1540472301789778256L, fullSeed).get(registry);
                        args = Reflect.args(pluginCodeKey);
                        method = Reflect.method(1544345657604963085L, fullSeed);
                        Object pluginCode;
                        try {
                           pluginCode = method.invoke(context, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        args = Reflect.args(pluginCode, node, new Date(), historyKey);
                        method = Reflect.method(1548075606320381654L, fullSeed);
                        try {
                           method.invoke(history, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     }
                     // Stores the handle on the dispatcher with the flag true, then marks the
                     // registry with true and a null third argument.
                     args = Reflect.args(storeKey, handle, true);
                     method = Reflect.method(1545362993357289802L, fullSeed);
                     try {
                        method.invoke(dispatcher, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                     args = Reflect.args(markKey, true, null);
                     method = Reflect.method(1540263368853288138L, fullSeed);
                     try {
                        method.invoke(registry, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  // The registry is saved after every detected change, whether or not guard
                  // allowed the storing above.
                  registry = Reflect.field(1528625488972130584L, fullSeed).get(this);
                  args = Reflect.args(saveKey);
                  method = Reflect.method(1536308499078435590L, fullSeed);
                  try {
                     method.invoke(registry, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
            }
            // Reached after any break out of evaluate and after normal completion of that block.
            args = Reflect.args(context, stateKey);
            method = Reflect.method(1529872046529130742L, fullSeed);
            try {
               result = method.invoke(result, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         // On the break out of lookup the final call is skipped and result is still this, cast to
         // LicenseInfo.
         return (LicenseInfo) result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String getPluginName(Context context) {
      try {
         long seed = 38749726965610L;
         long mainIdKey = seed ^ 0x2a7a2e96bc05L;
         int mainIdTag = (int) (mainIdKey >>> 56);
         long mainIdLow = mainIdKey << 8 >>> 8;
         long descriptorKey = seed ^ 0x7e844f60b48cL;
         long nameKey = seed ^ 0x50648a94ba33L;
         long fallbackKey = seed ^ 0x12a32e46fd0aL;
         int fallbackTag = (int) (fallbackKey >>> 56);
         long fallbackLow = fallbackKey << 8 >>> 8;
         int[] guard = Guard.flags();
         String name = null;
         resolve:
         {
            // With a non-null guard the context object itself is used as the session.
            Object sessionValue = context;
            if (guard == null) {
               Object[] args = Reflect.args((byte) mainIdTag, mainIdLow);
               Method method = Reflect.method(-91105984517209700L, seed);
               Context mainId;
               try {
                  mainId = (Context) method.invoke(this, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               if (context.equals(mainId)) {
                  name = (String) Reflect.field(-93919460778856716L, seed).get(this);
                  // Leaves the block with the field value; if that value is null, the fallback
                  // below still applies.
                  break resolve;
               }
               Object sessions = Reflect.field(-90221615147585123L, seed).get(this);
               args = Reflect.args(context);
               method = Reflect.method(-90756513068675925L, seed);
               try {
                  sessionValue = method.invoke(sessions, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            LicenseSession session = (LicenseSession) sessionValue;
            // With no session, name stays null and the context fallback decides.
            if (guard == null && session == null) {
               break resolve;
            }
            Object[] args = Reflect.args(descriptorKey);
            Method method = Reflect.method(-88883849500462567L, seed);
            Object descriptor;
            try {
               descriptor = method.invoke(session, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            args = Reflect.args(nameKey);
            method = Reflect.method(-81378554802070014L, seed);
            try {
               name = (String) method.invoke(descriptor, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         // With a non-null guard the result is returned without the fallback, even when it is
         // null.
         if (guard != null) {
            return name;
         }
         if (name != null) {
            return name;
         }
         Object[] args = Reflect.args((byte) fallbackTag, fallbackLow);
         Method method = Reflect.method(-76690398977884799L, seed);
         try {
            return (String) method.invoke(context, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void unloadPlugin(long seed, Context context) {
      try {
         long mainIdKey = seed ^ 0x68c20ccc1103L;
         int mainIdTag = (int) (mainIdKey >>> 56);
         long mainIdLow = mainIdKey << 8 >>> 8;
         long dependentsKey = seed ^ 0x40560002e446L;
         long stopKey = seed ^ 0x547a049a59d3L;
         long prepareKey = seed ^ 0x5c78068b1af2L;
         int prepareTag = (int) (prepareKey >>> 56);
         long prepareLow = prepareKey << 8 >>> 8;
         long stateKey = seed ^ 0x6d69226127a8L;
         int stateTag = (int) (stateKey >>> 56);
         long stateLow = stateKey << 8 >>> 8;
         long refreshKey = seed ^ 0x7e985b5c468fL;
         int refreshTag = (int) (refreshKey >>> 56);
         long refreshLow = refreshKey << 8 >>> 8;
         long releaseKey = seed ^ 0x743491ca785L;
         long restartKey = seed ^ 0x240ca1ec3cf6L;
         int[] guard = Guard.flags();
         Object[] args = Reflect.args((byte) mainIdTag, mainIdLow);
         Method method = Reflect.method(6033153543734176922L, seed);
         Context mainId;
         try {
            mainId = (Context) method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         // The restart calls on both the failure and the normal path depend on this flag.
         boolean isMain = context.equals(mainId);
         skipCleanup:
         {
            try {
               args = Reflect.args(context, dependentsKey);
               method = Reflect.method(6033413504459193809L, seed);
               Collection dependents;
               try {
                  // The dependents come from a reflected call on this with the context and a key,
                  // and are walked twice through fresh iterators.
                  dependents = (Collection) method.invoke(this, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               args = Reflect.noArgs();
               method = Reflect.method(6047893328654208758L, seed);
               Iterator iterator;
               try {
                  iterator = (Iterator) method.invoke(dependents, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               while (true) {
                  args = Reflect.noArgs();
                  method = Reflect.method(5982652301705939439L, seed);
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) method.invoke(iterator, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (!hasNext) {
                     break;
                  }
                  args = Reflect.noArgs();
                  method = Reflect.method(5982872103222102761L, seed);
                  ComponentHandle dependent;
                  try {
                     dependent = (ComponentHandle) method.invoke(iterator, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // Failures are caught per dependent, so one dependent that cannot stop does not
                  // keep the rest from being stopped.
                  try {
                     Object[] stopArgs = Reflect.args(stopKey);
                     Method stopMethod = Reflect.method(6033104264466183763L, seed);
                     try {
                        stopMethod.invoke(dependent, stopArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (Throwable ignored) {
                     // a dependent that fails to stop does not abort the unload
                  }
               }
               // A new iterator is taken because the first one is exhausted; this assumes the
               // collection can be iterated twice.
               args = Reflect.noArgs();
               method = Reflect.method(6047893328654208758L, seed);
               try {
                  iterator = (Iterator) method.invoke(dependents, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               while (true) {
                  args = Reflect.noArgs();
                  method = Reflect.method(5982652301705939439L, seed);
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) method.invoke(iterator, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (!hasNext) {
                     break;
                  }
                  args = Reflect.noArgs();
                  method = Reflect.method(5982872103222102761L, seed);
                  ComponentHandle dependent;
                  try {
                     dependent = (ComponentHandle) method.invoke(iterator, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // Unlike the stop pass, a failure here ends the second pass and goes to the
                  // catch below.
                  args = Reflect.args((byte) prepareTag, prepareLow);
                  method = Reflect.method(6051980548058845209L, seed);
                  try {
                     method.invoke(dependent, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  args = Reflect.noArgs();
                  method = Reflect.method(6044173671684947793L, seed);
                  Node2 node;
                  try {
                     node = (Node2) method.invoke(dependent, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // A negative seed or non-null guard leaves the block after the first dependent,
                  // skipping the normal release call but not the restart check that follows the
                  // block.
                  if (seed < 0L || guard != null) {
                     break skipCleanup;
                  }
                  // A dependent without a node is skipped and the pass continues.
                  if (node == null) {
                     continue;
                  }
                  args = Reflect.args((byte) stateTag, stateLow);
                  method = Reflect.method(6042719312790418150L, seed);
                  boolean state;
                  try {
                     state = (Boolean) method.invoke(node, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // The first dependent whose node reports false is refreshed through a reflected
                  // call on this with the context and the dependent, and the pass then stops, so
                  // at most one dependent is refreshed.
                  if (!state) {
                     args = Reflect.args(context, dependent, (byte) refreshTag, refreshLow);
                     method = Reflect.method(6033335276860447045L, seed);
                     try {
                        method.invoke(this, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     break;
                  }
               }
            } catch (Throwable failure) {
               Object releaser = Reflect.field(6033058032283742103L, seed).get(this);
               Object[] releaseArgs = Reflect.args(releaseKey);
               Method releaseMethod = Reflect.method(6043108221666170249L, seed);
               try {
                  releaseMethod.invoke(releaser, releaseArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               // On failure, the restart happens only for a positive seed, while on the normal
               // path it depends on guard; after it the original failure is rethrown unchanged.
               if (seed > 0L && isMain) {
                  Object[] restartArgs = Reflect.args(restartKey);
                  Method restartMethod = Reflect.method(6033266261972086150L, seed);
                  try {
                     restartMethod.invoke(null, restartArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               throw failure;
            }
            // Normal-path release; it uses the same field and call as the failure path, so exactly
            // one release runs per completed unload.
            Object releaser = Reflect.field(6033058032283742103L, seed).get(this);
            args = Reflect.args(releaseKey);
            method = Reflect.method(6043108221666170249L, seed);
            try {
               method.invoke(releaser, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         // Runs after the block for both a normal exit and the early exit from the second pass.
         if (guard == null && isMain) {
            args = Reflect.args(restartKey);
            method = Reflect.method(6033266261972086150L, seed);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Makes a static reflected call with the key split into tag and low part, disables the PluginId
    * held in a static field through PluginManagerCore, and then hands restartIde to a method of
    * the current Application with ModalityState.any(), so the restart is not held back by open
    * modal dialogs.
    */
   private static void disableAndRestart(long seed) {
      try {
         long disableKey = seed ^ 0x33d0c405ef34L;
         Object[] args = Reflect.args((byte) (int) (disableKey >>> 56), disableKey << 8 >>> 8);
         Method method = Reflect.method(8020395723637689318L, seed);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         PluginManagerCore.disablePlugin((PluginId) Reflect.field(8010753881269075258L, seed).get(null));
         Application application = ApplicationManager.getApplication();
         // The Application is read once and captured by the lambda, so restartIde receives the
         // same instance.
         args = Reflect.args((Runnable) () -> restartIde(application), ModalityState.any());
         method = Reflect.method(8067025682942638622L, seed);
         try {
            method.invoke(application, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void reloadPlugins(boolean flag, long seed) {
      try {
         long sessionKey = seed ^ 0x656ed037381dL;
         long handleKey = seed ^ 0x70cecc6ca745L;
         int handleTag = (int) (handleKey >>> 56);
         long handleLow = handleKey << 8 >>> 8;
         long componentKey = seed ^ 0x1176cafe89b9L;
         long refKey = seed ^ 0x3a34fcfeaca4L;
         long activeKey = seed ^ 0x279d345e1556L;
         int[] guard = Guard.flags();
         startup:
         {
            // With guard null, both flags false skip the ref check entirely and go to the executor
            // path.
            boolean pending = Reflect.field(-2984672139976978870L, seed).getBoolean(this);
            if (guard == null) {
               if (!pending && !Reflect.field(-2984704292036754962L, seed).getBoolean(this)) {
                  break startup;
               }
               pending = true;
            }
            // Reaching here with guard null makes reload true, so without a session the listener
            // path is taken.
            boolean reload = pending;
            Object sessionHost = Reflect.field(-2984013683291034952L, seed).get(this);
            Object[] args = Reflect.args(sessionKey);
            Method method = Reflect.method(-2958412264282116583L, seed);
            LicenseSession session;
            try {
               session = (LicenseSession) method.invoke(sessionHost, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // The handle, node and ref steps repeat those of refreshPluginState with their own
            // keys and ids.
            if (seed < 0L || guard != null || session != null) {
               Object handleValue = session;
               if (seed >= 0L) {
                  args = Reflect.args((byte) handleTag, handleLow);
                  method = Reflect.method(-2962644771355547998L, seed);
                  try {
                     handleValue = method.invoke(handleValue, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               ComponentHandle handle = (ComponentHandle) handleValue;
               Object nodeValue = handle;
               if (seed > 0L && (guard != null || nodeValue != null)) {
                  args = Reflect.noArgs();
                  method = Reflect.method(-2968387945707193730L, seed);
                  try {
                     nodeValue = method.invoke(nodeValue, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               Node2 node = (Node2) nodeValue;
               ComponentRef ref;
               if (node != null) {
                  Object registry = Reflect.field(-2984013683291034952L, seed).get(this);
                  args = Reflect.args(componentKey);
                  method = Reflect.method(-2962055214342991602L, seed);
                  Object component;
                  try {
                     component = method.invoke(session, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  args = Reflect.args(component, handle, refKey);
                  method = Reflect.method(-2988127784628137426L, seed);
                  try {
                     ref = (ComponentRef) method.invoke(registry, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } else {
                  ref = (ComponentRef) Reflect.field(-2968830224562840404L, seed).get(null);
               }
               args = Reflect.args(activeKey);
               method = Reflect.method(-2969920125129180855L, seed);
               boolean active;
               try {
                  active = (Boolean) method.invoke(ref, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               // With guard null the active flag is inverted, so an inactive ref means a reload;
               // for example, an inactive ref sets reload true and hands fireStateChanged to the
               // application, while an active one goes to the executor path.
               if (guard == null) {
                  active = !active;
               }
               reload = active;
            }
            // A negative seed returns before either path runs.
            if (seed < 0L) {
               return;
            }
            if (reload) {
               Application application = ApplicationManager.getApplication();
               // The method reference is bound to this, so the listener call later uses this
               // instance's fields.
               args = Reflect.args((Runnable) this::fireStateChanged);
               method = Reflect.method(-2989256539330945175L, seed);
               try {
                  method.invoke(application, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               return;
            }
         }
         // Read after the labelled block, so both the early skip and the case where reload is
         // false arrive here.
         CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
         if (guard != null) {
            return;
         }
         // When flag is set and the deferred is not yet completed, it is completed with false
         // before the background work is queued; if it is already completed, its value stays as it
         // is.
         if (flag && !(seed > 0L && isInitialStart == null) && !isInitialStart.isCompleted()) {
            isInitialStart.complete(false);
         }
         ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
         // The lambda captures flag, which applyPluginChanges uses to decide whether to run the
         // license check.
         Object[] args = Reflect.args((Runnable) () -> applyPluginChanges(flag));
         Method method = Reflect.method(-3012434684485736370L, seed);
         try {
            method.invoke(appExecutorService, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Runs on the application executor and uses a fixed seed. It takes a lock from an object the
    * host supplies. If verify is set and the license check fails, it rejects on the host and goes
    * to the release. Otherwise it collects the plugins that may be unloaded, may disable the
    * current one, unloads the list, and then schedules a restart, refreshes, or reloads paid
    * plugins. The lock is released on the normal exits and before a failure is rethrown.
    */
   private void applyPluginChanges(boolean verify) {
      try {
         long seed = 57977636309227L;
         long lockHolderKey = seed ^ 0x6c88915d9848L;
         long lockKey = seed ^ 0x6f64d0cfd15bL;
         long licenseKey = seed ^ 0x665eb4eaf391L;
         int licenseTag = (int) (licenseKey >>> 56);
         long licenseLow = licenseKey << 8 >>> 8;
         long rejectKey = seed ^ 0x62c6cfe40ca9L;
         int rejectTag = (int) (rejectKey >>> 56);
         long rejectLow = rejectKey << 8 >>> 8;
         long sessionKey = seed ^ 0x2d5fbcac27b5L;
         long candidatesKey = seed ^ 0x585dd7d5fe78L;
         long descriptorKey = seed ^ 0x6900a8bf830dL;
         long dynamicKey = seed ^ 0x6d634bf14a24L;
         int dynamicTag = (int) (dynamicKey >>> 56);
         long dynamicLow = dynamicKey << 8 >>> 8;
         long allowKey = seed ^ 0x7222e535b2b9L;
         long pluginIdKey = seed ^ 0x3e7d2b264f87L;
         long unloadKey = seed ^ 0x718d7b7caebcL;
         long restartKey = seed ^ 0x42e0a06c4945L;
         int restartTag = (int) (restartKey >>> 56);
         long restartLow = restartKey << 8 >>> 8;
         long scheduleKey = seed ^ 0x6658679073fL;
         int scheduleTag = (int) (scheduleKey >>> 56);
         long scheduleLow = scheduleKey << 8 >>> 8;
         long refreshKey = seed ^ 0x7a64adb565eeL;
         long handleKey = seed ^ 0x38ffa0f7b8edL;
         int handleTag = (int) (handleKey >>> 56);
         long handleLow = handleKey << 8 >>> 8;
         long reloadKey = seed ^ 0x4e66db7105b7L;
         long notifyKey = seed ^ 0x6ae788bf56d6L;
         int notifyTag = (int) (notifyKey >>> 56);
         long notifyLow = notifyKey << 8 >>> 8;
         long releaseKey = seed ^ 0x733d409a2f1fL;
         int[] guard = Guard.flags();
         Object[] args;
         Method method;
         // The host field is read again before most host calls below rather than kept in one
         // local.
         PluginAppHost appHost = (PluginAppHost) Reflect.field(-3945452975889877744L, seed).get(this);
         Throwable failure;
         finish:
         {
            failed:
            {
               // With a non-null guard no lock is taken and no license check is made.
               if (guard == null) {
                  args = Reflect.args(lockHolderKey);
                  method = Reflect.method(-3938885662331184714L, seed);
                  Object lockHolder;
                  try {
                     lockHolder = method.invoke(appHost, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  args = Reflect.args(lockKey);
                  method = Reflect.method(-3938784772089778942L, seed);
                  try {
                     // A failure while locking is outside the try below, so it goes straight to
                     // the outer catch without the release.
                     method.invoke(lockHolder, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  try {
                     // Only a true verify runs the license check; a failing check makes a reject
                     // call on the host and jumps to the release.
                     if (verify) {
                        args = Reflect.args((byte) licenseTag, licenseLow);
                        method = Reflect.method(-3948567975796004050L, seed);
                        boolean licensed;
                        try {
                           licensed = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        if (!licensed) {
                           Object hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                           args = Reflect.args((byte) rejectTag, rejectLow);
                           method = Reflect.method(-3929793808779045886L, seed);
                           try {
                              method.invoke(hostValue, args);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           break finish;
                        }
                     }
                     // Re-read so the session call below uses the host's current field value.
                     appHost = (PluginAppHost) Reflect.field(-3945452975889877744L, seed).get(this);
                  } catch (Throwable thrown) {
                     // Failures after the lock is taken are kept and rethrown after the release.
                     failure = thrown;
                     break failed;
                  }
               }
               try {
                  args = Reflect.args(sessionKey);
                  method = Reflect.method(-3937883812774202959L, seed);
                  LicenseSession session;
                  try {
                     session = (LicenseSession) method.invoke(appHost, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  Object hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                  // The host filters candidates with canUnloadPlugin; false is passed as the
                  // second argument.
                  args = Reflect.args(candidatesKey, false, (Predicate<Node2>) PaidPluginController::canUnloadPlugin);
                  method = Reflect.method(-3933833822578005822L, seed);
                  Collection candidates;
                  try {
                     candidates = (Collection) method.invoke(hostValue, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // Copied into a new ArrayList so the list can be changed below without touching
                  // the collection the host returned.
                  ArrayList list = new ArrayList<>(candidates);
                  boolean changed = false;
                  boolean inList = false;
                  // Without a session, inList stays false.
                  if (session != null) {
                     args = Reflect.args(session);
                     method = Reflect.method(-3948628600654854771L, seed);
                     try {
                        inList = (Boolean) method.invoke(list, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  boolean proceed = inList;
                  if (guard == null) {
                     // The allow check is skipped only when a session exists that is not in the
                     // list and its descriptor reports true from the dynamic check.
                     boolean checkAllowed = true;
                     if (!inList && session != null) {
                        args = Reflect.args(descriptorKey);
                        method = Reflect.method(-3943694114345826920L, seed);
                        Object descriptor;
                        try {
                           descriptor = method.invoke(session, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        args = Reflect.args((byte) dynamicTag, dynamicLow);
                        method = Reflect.method(-3946520930697151990L, seed);
                        boolean dynamic;
                        try {
                           dynamic = (Boolean) method.invoke(descriptor, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        checkAllowed = !dynamic;
                     }
                     if (checkAllowed) {
                        args = Reflect.args(false, allowKey);
                        method = Reflect.method(-3947173626479282962L, seed);
                        boolean allowed;
                        try {
                           allowed = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        // An allowed result marks a change; if the session is in the list, it is
                        // passed to a call on the list and its plugin is disabled through
                        // PluginManagerCore.
                        if (allowed) {
                           changed = true;
                           if (inList) {
                              args = Reflect.args(session);
                              method = Reflect.method(-3949047990767754450L, seed);
                              try {
                                 method.invoke(list, args);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              args = Reflect.args(descriptorKey);
                              method = Reflect.method(-3943694114345826920L, seed);
                              Object descriptor;
                              try {
                                 descriptor = method.invoke(session, args);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              args = Reflect.args(pluginIdKey);
                              method = Reflect.method(-3943675445730223041L, seed);
                              PluginId id;
                              try {
                                 id = (PluginId) method.invoke(descriptor, args);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              // Disabling uses the PluginId from the session's descriptor.
                              PluginManagerCore.disablePlugin(id);
                           }
                        }
                     }
                     hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                     // The host unloads the whole list, including any change made to it above; a
                     // false result from the returned object also counts as a change.
                     args = Reflect.args(list, unloadKey);
                     method = Reflect.method(-3942041396762620941L, seed);
                     Object unloadResult;
                     try {
                        unloadResult = method.invoke(hostValue, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     args = Reflect.noArgs();
                     method = Reflect.method(-3952085729254521842L, seed);
                     boolean unloaded;
                     try {
                        unloaded = (Boolean) method.invoke(unloadResult, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (!unloaded) {
                        changed = true;
                     }
                     // For example, no allow, a true unload result and no other change leave
                     // proceed false, so the reload branch further down runs.
                     proceed = changed;
                     // A change while the current session was in the list makes a static call and
                     // asks the host to run scheduleRestart, then goes to the release.
                     if (proceed && inList) {
                        args = Reflect.args((byte) restartTag, restartLow);
                        method = Reflect.method(-3945335402384773737L, seed);
                        try {
                           method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                        args = Reflect.args((byte) scheduleTag, scheduleLow, (Runnable) PaidPluginController::scheduleRestart);
                        method = Reflect.method(-3939077492539071919L, seed);
                        try {
                           method.invoke(hostValue, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        break finish;
                     }
                  }
                  // Any other change only refreshes the host and goes to the release.
                  if (proceed) {
                     hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                     args = Reflect.args(refreshKey);
                     method = Reflect.method(-3951991718361545649L, seed);
                     try {
                        method.invoke(hostValue, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (guard == null) {
                        break finish;
                     }
                  }
                  hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                  // Without a change, the host's registry supplies a handle; paid plugins are
                  // reloaded only when that handle has a node.
                  Object registry = Reflect.field(-3953704043625307059L, seed).get(hostValue);
                  args = Reflect.args((byte) handleTag, handleLow);
                  method = Reflect.method(-3942098316569593590L, seed);
                  ComponentHandle handle;
                  try {
                     handle = (ComponentHandle) method.invoke(registry, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  // With a non-null guard this returns before the release call.
                  if (guard != null) {
                     return;
                  }
                  if (handle != null) {
                     args = Reflect.noArgs();
                     method = Reflect.method(-3934348567962376746L, seed);
                     Node2 node;
                     try {
                        node = (Node2) method.invoke(handle, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (node != null) {
                        hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
                        args = Reflect.args(reloadKey);
                        method = Reflect.method(-3952885374528814070L, seed);
                        try {
                           method.invoke(hostValue, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        // DynamicPaidPluginsService reloads the paid plugins between the host call
                        // and the static notify call.
                        DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                        args = Reflect.args((byte) notifyTag, notifyLow);
                        method = Reflect.method(-3946477129638154610L, seed);
                        try {
                           method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     }
                  }
                  // Every path that completes the try without a return ends here and so reaches
                  // the release after the labelled blocks.
                  break finish;
               } catch (Throwable thrown) {
                  failure = thrown;
               }
            }
            // Releases the lock before propagating the failure.
            Object hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
            // The release is given a field of this and a key, and is invoked on the host; it is
            // the same call as on the normal path.
            args = Reflect.args(Reflect.field(-3948984434194924390L, seed).get(this), releaseKey);
            method = Reflect.method(-3953580289839151651L, seed);
            try {
               method.invoke(hostValue, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            // The failure is rethrown only after the release has run; a failure in the release
            // call itself replaces it.
            throw failure;
         }
         // Normal-path release, reached through every break out of the block named finish.
         Object hostValue = Reflect.field(-3945452975889877744L, seed).get(this);
         args = Reflect.args(Reflect.field(-3948984434194924390L, seed).get(this), releaseKey);
         method = Reflect.method(-3953580289839151651L, seed);
         try {
            method.invoke(hostValue, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Used as the Runnable handed to the host's schedule call; it makes one static reflected call
    * with a fixed seed, split into tag and low part.
    */
   private static void scheduleRestart() {
      try {
         long seed = 104183520251482L;
         long restartKey = seed ^ 0x9c6d62d067L;
         Object[] args = Reflect.args((byte) (int) (restartKey >>> 56), restartKey << 8 >>> 8);
         Method method = Reflect.method(5731430371034884159L, seed);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Predicate for the host's candidate query: any Node2 that is not an Asset passes, and an Asset
    * passes only when its reflected check returns true. With a non-null guard the Asset test alone
    * is the result.
    */
   private static boolean canUnloadPlugin(Node2 n) {
      try {
         long seed = 41950533995538L;
         long unloadableKey = seed ^ 0x7eafe8d011ccL;
         int[] guard = Guard.flags();
         boolean isAsset = n instanceof Asset;
         if (guard != null) {
            return isAsset;
         }
         if (!isAsset) {
            return true;
         }
         Asset asset = (Asset) n;
         Object[] args = Reflect.args(unloadableKey);
         Method method = Reflect.method(5586625166353835824L, seed);
         boolean result;
         try {
            result = (Boolean) method.invoke(asset, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Runs through the Application from reloadPlugins. It reads a target object and a boolean from
    * fields of this at run time and passes the boolean with a key to a reflected method on the
    * target.
    */
   private void fireStateChanged() {
      try {
         long seed = 68303852936610L;
         long stateKey = seed ^ 0x1e5c4cd9ba0bL;
         Object target = Reflect.field(2051360810443055193L, seed).get(this);
         Object[] args = Reflect.args(Reflect.field(2050670370339752719L, seed).getBoolean(this), stateKey);
         Method method = Reflect.method(2050179150343512833L, seed);
         try {
            method.invoke(target, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Makes a single reflected call on the given Application, passing three true flags and the int
    * 7.
    */
   private static void restartIde(Application application) {
      try {
         long seed = 37099036125986L;
         Object[] args = Reflect.args(true, true, true, 7);
         Method method = Reflect.method(-6152810619150671005L, seed);
         try {
            method.invoke(application, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Always throws: codes 1 and 2 give an IllegalStateException built from a two-argument format,
    * and any other code gives an IllegalArgumentException built from a three-argument one. The
    * exception is caught by the method's own catch and passed on unchanged by rethrow, so callers
    * see the type chosen here. For example, the constructor passes 0, which takes the default
    * branches and throws IllegalArgumentException.
    */
   private static void throwFormattedError(int code) {
      try {
         long seed = 134506230780851L;
         int[] guard = Guard.flags();
         String format;
         switch (code) {
            case 1:
            case 2:
               format = decodeString(740021220 - (char) -14153, 740021220 - (char) -17479, (int) seed);
               break;
            default:
               format = decodeString(740021220 - (char) -14152, -740021220 - -26762, (int) seed);
               break;
         }
         // With a non-null guard the argument count is the code itself, not the size the format
         // needs.
         int argCount = code;
         if (guard == null) {
            switch (code) {
               case 1:
               case 2:
                  argCount = 2;
                  break;
               default:
                  argCount = 3;
                  break;
            }
         }
         Object[] formatArgs = new Object[argCount];
         if (guard == null) {
            switch (code) {
               case 1:
               case 2:
                  formatArgs[0] = decodeString(740021220 - (char) -14143, -740021220 - -(char) -28910, (int) seed);
                  break;
               default:
                  formatArgs[0] = decodeString(740021220 - (char) -14142, -740021220 - -(char) -15999, (int) seed);
                  break;
            }
         }
         switch (code) {
            case 1:
               formatArgs[1] = decodeString(740021220 - (char) -14141, 740021220 - (char) -26046, (int) seed);
               if (guard != null) {
                  formatArgs[1] = decodeString(740021220 - (char) -14146, -740021220 - -(char) -29203, (int) seed);
               }
               break;
            case 2:
               formatArgs[1] = decodeString(740021220 - (char) -14146, -740021220 - -(char) -29203, (int) seed);
               break;
            default:
               formatArgs[1] = decodeString(740021220 - (char) -14140, -740021220 - -(char) -18819, (int) seed);
               if (guard != null) {
                  formatArgs[1] = decodeString(740021220 - (char) -14141, 740021220 - (char) -26046, (int) seed);
                  formatArgs[1] = decodeString(740021220 - (char) -14146, -740021220 - -(char) -29203, (int) seed);
               }
               break;
         }
         switch (code) {
            case 1:
            case 2:
               break;
            default:
               formatArgs[2] = decodeString(740021220 - (char) -14147, -740021220 - -(char) -30890, (int) seed);
               break;
         }
         // Arguments are formatted only after all slots for the chosen code have been filled.
         String message = String.format(format, formatArgs);
         RuntimeException error;
         switch (code) {
            case 1:
            case 2:
               error = new IllegalStateException(message);
               break;
            default:
               error = new IllegalArgumentException(message);
               break;
         }
         throw error;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns its argument, so the exception passed in is the one that gets thrown.
    */
   private static Throwable wrapThrowable(Throwable throwable) {
      return throwable;
   }

   /**
    * Returns the decoded entry for a slot, decoding it once and caching the result. The index is
    * (slot ^ seed ^ 0x1899) & 0xffff, and it must be below 14 to hit the table. The first
    * character's low byte selects a shift from the table below. The low and second bytes of key ^
    * seed, each reduced by that shift, start two XOR streams, one for the even positions and one
    * for the odd ones.
    */
   private static String decodeString(int slot, int key, int seed) {
      int index = (slot ^ seed ^ 0x1899) & 0xffff;
      // Concurrent first calls may decode the same slot twice; both compute the same characters
      // from the same inputs, and interning makes them one instance.
      if (decodedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int shift;
         // The shift is chosen from the first encoded character before any character is decoded;
         // the default covers the value 255, so all 256 byte values map to a shift.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 249;
               break;
            case 1:
               shift = 83;
               break;
            case 2:
               shift = 130;
               break;
            case 3:
               shift = 106;
               break;
            case 4:
               shift = 61;
               break;
            case 5:
               shift = 175;
               break;
            case 6:
               shift = 141;
               break;
            case 7:
               shift = 228;
               break;
            case 8:
               shift = 63;
               break;
            case 9:
               shift = 100;
               break;
            case 10:
               shift = 121;
               break;
            case 11:
               shift = 126;
               break;
            case 12:
               shift = 197;
               break;
            case 13:
               shift = 23;
               break;
            case 14:
               shift = 123;
               break;
            case 15:
               shift = 58;
               break;
            case 16:
               shift = 195;
               break;
            case 17:
               shift = 149;
               break;
            case 18:
               shift = 176;
               break;
            case 19:
               shift = 153;
               break;
            case 20:
               shift = 209;
               break;
            case 21:
               shift = 135;
               break;
            case 22:
               shift = 34;
               break;
            case 23:
               shift = 243;
               break;
            case 24:
               shift = 192;
               break;
            case 25:
               shift = 99;
               break;
            case 26:
               shift = 155;
               break;
            case 27:
               shift = 43;
               break;
            case 28:
               shift = 145;
               break;
            case 29:
               shift = 1;
               break;
            case 30:
               shift = 10;
               break;
            case 31:
               shift = 56;
               break;
            case 32:
               shift = 19;
               break;
            case 33:
               shift = 107;
               break;
            case 34:
               shift = 26;
               break;
            case 35:
               shift = 3;
               break;
            case 36:
               shift = 136;
               break;
            case 37:
               shift = 119;
               break;
            case 38:
               shift = 204;
               break;
            case 39:
               shift = 90;
               break;
            case 40:
               shift = 82;
               break;
            case 41:
               shift = 253;
               break;
            case 42:
               shift = 85;
               break;
            case 43:
               shift = 132;
               break;
            case 44:
               shift = 198;
               break;
            case 45:
               shift = 147;
               break;
            case 46:
               shift = 28;
               break;
            case 47:
               shift = 38;
               break;
            case 48:
               shift = 161;
               break;
            case 49:
               shift = 157;
               break;
            case 50:
               shift = 231;
               break;
            case 51:
               shift = 124;
               break;
            case 52:
               shift = 229;
               break;
            case 53:
               shift = 225;
               break;
            case 54:
               shift = 252;
               break;
            case 55:
               shift = 237;
               break;
            case 56:
               shift = 221;
               break;
            case 57:
               shift = 73;
               break;
            case 58:
               shift = 68;
               break;
            case 59:
               shift = 2;
               break;
            case 60:
               shift = 108;
               break;
            case 61:
               shift = 96;
               break;
            case 62:
               shift = 116;
               break;
            case 63:
               shift = 11;
               break;
            case 64:
               shift = 69;
               break;
            case 65:
               shift = 78;
               break;
            case 66:
               shift = 219;
               break;
            case 67:
               shift = 14;
               break;
            case 68:
               shift = 40;
               break;
            case 69:
               shift = 202;
               break;
            case 70:
               shift = 166;
               break;
            case 71:
               shift = 156;
               break;
            case 72:
               shift = 140;
               break;
            case 73:
               shift = 190;
               break;
            case 74:
               shift = 183;
               break;
            case 75:
               shift = 207;
               break;
            case 76:
               shift = 170;
               break;
            case 77:
               shift = 196;
               break;
            case 78:
               shift = 36;
               break;
            case 79:
               shift = 81;
               break;
            case 80:
               shift = 167;
               break;
            case 81:
               shift = 251;
               break;
            case 82:
               shift = 144;
               break;
            case 83:
               shift = 220;
               break;
            case 84:
               shift = 21;
               break;
            case 85:
               shift = 46;
               break;
            case 86:
               shift = 162;
               break;
            case 87:
               shift = 189;
               break;
            case 88:
               shift = 239;
               break;
            case 89:
               shift = 179;
               break;
            case 90:
               shift = 172;
               break;
            case 91:
               shift = 240;
               break;
            case 92:
               shift = 134;
               break;
            case 93:
               shift = 255;
               break;
            case 94:
               shift = 22;
               break;
            case 95:
               shift = 187;
               break;
            case 96:
               shift = 86;
               break;
            case 97:
               shift = 33;
               break;
            case 98:
               shift = 112;
               break;
            case 99:
               shift = 70;
               break;
            case 100:
               shift = 84;
               break;
            case 101:
               shift = 97;
               break;
            case 102:
               shift = 49;
               break;
            case 103:
               shift = 165;
               break;
            case 104:
               shift = 109;
               break;
            case 105:
               shift = 51;
               break;
            case 106:
               shift = 31;
               break;
            case 107:
               shift = 104;
               break;
            case 108:
               shift = 77;
               break;
            case 109:
               shift = 27;
               break;
            case 110:
               shift = 245;
               break;
            case 111:
               shift = 173;
               break;
            case 112:
               shift = 216;
               break;
            case 113:
               shift = 200;
               break;
            case 114:
               shift = 47;
               break;
            case 115:
               shift = 79;
               break;
            case 116:
               shift = 91;
               break;
            case 117:
               shift = 137;
               break;
            case 118:
               shift = 30;
               break;
            case 119:
               shift = 238;
               break;
            case 120:
               shift = 158;
               break;
            case 121:
               shift = 174;
               break;
            case 122:
               shift = 102;
               break;
            case 123:
               shift = 94;
               break;
            case 124:
               shift = 74;
               break;
            case 125:
               shift = 117;
               break;
            case 126:
               shift = 169;
               break;
            case 127:
               shift = 89;
               break;
            case 128:
               shift = 188;
               break;
            case 129:
               shift = 244;
               break;
            case 130:
               shift = 67;
               break;
            case 131:
               shift = 159;
               break;
            case 132:
               shift = 35;
               break;
            case 133:
               shift = 105;
               break;
            case 134:
               shift = 101;
               break;
            case 135:
               shift = 152;
               break;
            case 136:
               shift = 241;
               break;
            case 137:
               shift = 148;
               break;
            case 138:
               shift = 154;
               break;
            case 139:
               shift = 138;
               break;
            case 140:
               shift = 32;
               break;
            case 141:
               shift = 64;
               break;
            case 142:
               shift = 115;
               break;
            case 143:
               shift = 15;
               break;
            case 144:
               shift = 17;
               break;
            case 145:
               shift = 20;
               break;
            case 146:
               shift = 193;
               break;
            case 147:
               shift = 184;
               break;
            case 148:
               shift = 111;
               break;
            case 149:
               shift = 208;
               break;
            case 150:
               shift = 54;
               break;
            case 151:
               shift = 223;
               break;
            case 152:
               shift = 242;
               break;
            case 153:
               shift = 24;
               break;
            case 154:
               shift = 182;
               break;
            case 155:
               shift = 55;
               break;
            case 156:
               shift = 212;
               break;
            case 157:
               shift = 210;
               break;
            case 158:
               shift = 129;
               break;
            case 159:
               shift = 205;
               break;
            case 160:
               shift = 146;
               break;
            case 161:
               shift = 142;
               break;
            case 162:
               shift = 139;
               break;
            case 163:
               shift = 227;
               break;
            case 164:
               shift = 76;
               break;
            case 165:
               shift = 248;
               break;
            case 166:
               shift = 114;
               break;
            case 167:
               shift = 191;
               break;
            case 168:
               shift = 180;
               break;
            case 169:
               shift = 72;
               break;
            case 170:
               shift = 53;
               break;
            case 171:
               shift = 88;
               break;
            case 172:
               shift = 42;
               break;
            case 173:
               shift = 206;
               break;
            case 174:
               shift = 41;
               break;
            case 175:
               shift = 211;
               break;
            case 176:
               shift = 95;
               break;
            case 177:
               shift = 16;
               break;
            case 178:
               shift = 234;
               break;
            case 179:
               shift = 203;
               break;
            case 180:
               shift = 160;
               break;
            case 181:
               shift = 50;
               break;
            case 182:
               shift = 164;
               break;
            case 183:
               shift = 224;
               break;
            case 184:
               shift = 12;
               break;
            case 185:
               shift = 222;
               break;
            case 186:
               shift = 213;
               break;
            case 187:
               shift = 45;
               break;
            case 188:
               shift = 5;
               break;
            case 189:
               shift = 44;
               break;
            case 190:
               shift = 150;
               break;
            case 191:
               shift = 125;
               break;
            case 192:
               shift = 8;
               break;
            case 193:
               shift = 0;
               break;
            case 194:
               shift = 232;
               break;
            case 195:
               shift = 254;
               break;
            case 196:
               shift = 4;
               break;
            case 197:
               shift = 171;
               break;
            case 198:
               shift = 65;
               break;
            case 199:
               shift = 143;
               break;
            case 200:
               shift = 230;
               break;
            case 201:
               shift = 233;
               break;
            case 202:
               shift = 122;
               break;
            case 203:
               shift = 186;
               break;
            case 204:
               shift = 71;
               break;
            case 205:
               shift = 6;
               break;
            case 206:
               shift = 60;
               break;
            case 207:
               shift = 113;
               break;
            case 208:
               shift = 9;
               break;
            case 209:
               shift = 62;
               break;
            case 210:
               shift = 57;
               break;
            case 211:
               shift = 194;
               break;
            case 212:
               shift = 13;
               break;
            case 213:
               shift = 131;
               break;
            case 214:
               shift = 18;
               break;
            case 215:
               shift = 201;
               break;
            case 216:
               shift = 127;
               break;
            case 217:
               shift = 177;
               break;
            case 218:
               shift = 246;
               break;
            case 219:
               shift = 217;
               break;
            case 220:
               shift = 128;
               break;
            case 221:
               shift = 39;
               break;
            case 222:
               shift = 92;
               break;
            case 223:
               shift = 75;
               break;
            case 224:
               shift = 236;
               break;
            case 225:
               shift = 235;
               break;
            case 226:
               shift = 118;
               break;
            case 227:
               shift = 98;
               break;
            case 228:
               shift = 163;
               break;
            case 229:
               shift = 29;
               break;
            case 230:
               shift = 120;
               break;
            case 231:
               shift = 59;
               break;
            case 232:
               shift = 247;
               break;
            case 233:
               shift = 37;
               break;
            case 234:
               shift = 215;
               break;
            case 235:
               shift = 151;
               break;
            case 236:
               shift = 218;
               break;
            case 237:
               shift = 93;
               break;
            case 238:
               shift = 133;
               break;
            case 239:
               shift = 7;
               break;
            case 240:
               shift = 87;
               break;
            case 241:
               shift = 178;
               break;
            case 242:
               shift = 250;
               break;
            case 243:
               shift = 199;
               break;
            case 244:
               shift = 226;
               break;
            case 245:
               shift = 110;
               break;
            case 246:
               shift = 185;
               break;
            case 247:
               shift = 103;
               break;
            case 248:
               shift = 48;
               break;
            case 249:
               shift = 52;
               break;
            case 250:
               shift = 181;
               break;
            case 251:
               shift = 214;
               break;
            case 252:
               shift = 168;
               break;
            case 253:
               shift = 25;
               break;
            case 254:
               shift = 80;
               break;
            default:
               shift = 66;
               break;
         }
         // For example, mix = 0x1234 and shift = 100: the low byte 52 minus 100 is -48, which
         // wraps to 208, and the second byte 18 minus 100 is -82, which wraps to 174.
         int mix = key ^ seed;
         int evenKey = (mix & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mix & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even positions use evenKey and odd positions use oddKey, so each stream depends only on
         // the characters at its own positions.
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               // After each character the key is rotated right by 3 within 8 bits and XORed with
               // the decoded character; for example, key 0x01 becomes 0x20 before the XOR, and the
               // result is masked back to a byte.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // The decoded string is cached, so later calls with the same index return it without
         // decoding again.
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   /**
    * The unchecked cast to the type parameter is erased at run time, so any Throwable, checked or
    * not, leaves the method as it is. The RuntimeException return type lets callers write throw
    * rethrow(x), so the compiler treats the path as ending there.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
