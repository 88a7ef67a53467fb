/*
 * Implements ComponentContext: each public method except the constructor takes a long key, or that
 * key split into an int high half and a long low half, and works mostly through ReflectionSupport
 * field reads, field writes and method invocations. onEvent and scheduleUpdate share one order.
 * First they run a release step on the current state, split-key style. Then they build a
 * ChangeEvent from the factory and context fields plus a freshly created value. Finally they wrap
 * it in a new ConsentState or ReflectiveBinding, hand fields of this object to two parts of it,
 * start or show it, and keep it in a field. The listener and observer methods forward their
 * argument to a field. A static string table is unpacked once and decoded lazily per slot for the
 * messages fail throws.
 */
package com.intellij.ide.consent;

import com.intellij.ide.bindings.ClientSession2;
import com.intellij.ide.remote.ChangeEvent;
import com.intellij.ide.remote.ClientDocument;
import com.intellij.ide.remote.ClientFactory;
import com.intellij.ide.remote.SessionContext;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.config.xml.ConfigEntry;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionSupport, which resolves them from numeric ids and the key parameter.
public final class CodeWithMeSession implements ComponentContext {
   /**
    * Package-private and mutable; registrations go through reflective calls rather than direct use
    * of this field, so any code touching it should keep to that path.
    */
   final Collection<Listener> listeners = new ArrayList<>();
   /**
    * Kept alongside listeners; broadcastChange iterates a collection read from a field of this
    * object, calling one reflected method per element.
    */
   final Collection<Observer> observers = new ArrayList<>();
   private final ClientFactory factory;
   /**
    * Holds the current state object; releaseSession reads a field as a ContentPanel, checks and
    * disposes it before a new one is built.
    */
   private ContentPanel state;
   private final SessionContext context;
   /**
    * Raw table filled once by the static block; decodeString reads an entry only the first time
    * its slot is requested.
    */
   private static final String[] encodedStrings;
   /**
    * Per-slot cache of decoded text, the same length as encodedStrings; a null entry means that
    * slot has not been decoded yet.
    */
   private static final String[] decodedStrings;

   // Unpacks the encrypted string table read by decodeString.
   static {
      // The table has room for exactly four entries, so the packed data must hold at most four
      // chunks across both passes or the count++ store overflows the array.
      String[] strings = new String[4];
      int count = 0;
      // Layout: a chunk of chunkLength chars, then one char whose value is the next chunk's
      // length, and so on to the end of the packed text.
      String packed = "";
      int packedLength = packed.length();
      // The first chunk's length is fixed here because it has no length char before it; later
      // lengths come from the data itself.
      int chunkLength = 42;
      int offset = -1;
      int key = 36;
      boolean lastPart = false;
      while (true) {
         // offset starts at -1, so this increment makes the first chunk begin at index 0; on later
         // rounds it steps over the length char just read. For example, a 42-char first chunk
         // covers 0..41, index 42 holds the next length, and the next chunk starts at 43.
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;
         do {
            int mask;
            // The mask cycles with period seven, so positions 1, 8 and 15 all use 87, and
            // positions 0, 7 and 14 all use 54.
            switch (position % 7) {
               case 0:
                  mask = 54;
                  break;
               case 1:
                  mask = 87;
                  break;
               case 2:
                  mask = 2;
                  break;
               case 3:
                  mask = 94;
                  break;
               case 4:
                  mask = 102;
                  break;
               case 5:
                  mask = 17;
                  break;
               default:
                  mask = 119;
                  break;
            }
            // Each char is XORed with the pass key combined with its position's mask; applying the
            // same XOR again gives the input back, which is why one routine serves both ways.
            chars[position] = (char)(chars[position] ^ (key ^ mask));
            position++;
         } while (position < chars.length);
         // Interning makes equal decoded strings share one instance; count doubles as the index of
         // the next free slot.
         strings[count++] = new String(chars).intern();
         // After this step offset points at the length char that follows the chunk, or past the
         // end when the chunk was the last one.
         offset += chunkLength;
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         // The second pass runs only once; after its data is used up the loop ends instead of
         // resetting again.
         if (lastPart) {
            break;
         }
         // Second pass: new packed text, a first chunk of 27 chars and key 60, with the same
         // layout rules as the first pass.
         packed = "";
         packedLength = packed.length();
         chunkLength = 27;
         offset = -1;
         key = 60;
         lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[4];
   }

   /**
    * Stores the two collaborators only; nothing is created or registered until onEvent or
    * scheduleUpdate runs.
    */
   public CodeWithMeSession(ClientFactory factory, SessionContext context) {
      this.factory = factory;
      this.context = context;
   }

   @NotNull
   @Override
   public CompletableFuture callAsync(long key) {
      try {
         // The derived key is passed on as two halves. For example, 0x123456789ABC gives high
         // (int)(k >>> 32) = 0x1234 and low k << 32 >>> 32 = 0x56789ABC; the double shift clears
         // the upper 32 bits.
         long callKey = key ^ 0x6033a3ed835dL;
         Object target = ReflectionSupport.field(1441196387974238098L, key).get(this);
         Object[] callArgs = ReflectionSupport.args((int)(
                 callKey >>> 32), (long)(
                 callKey << 32 >>> 32));
         CompletableFuture future = (CompletableFuture)ReflectionSupport.method(1448473540176794012L, key).invoke(target, callArgs);
         // Only a positive key with a null future leads to the static call (null target) with
         // argument 0; for a zero or negative key the null is returned as it is.
         if (key > 0L && future == null) {
            Object[] failArgs = ReflectionSupport.args(0);
            ReflectionSupport.method(1443147928609398779L, key).invoke(null, failArgs);
         }

         return future;
      } catch (InvocationTargetException e) {
         // Reflection wraps whatever the target throws in InvocationTargetException; unwrapping
         // here lets callers see the original exception type.
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         // wrapState returns its argument unchanged, so an IllegalStateException leaves this
         // method as the same object.
         throw wrapState(e);
      } catch (Throwable thrown) {
         // Any other throwable, checked or not, is thrown as is through rethrow without being
         // wrapped.
         throw rethrow(thrown);
      }
   }

   @Override
   public void onEvent(long key, ConfigEntry event) {
      try {
         // Four independent keys are derived from the caller's key by XOR, one per later step, so
         // each step gets its own value from the same input.
         long releaseKey = key ^ 0x27c16a22a21dL;
         long nameKey = key ^ 0x191129ef22b1L;
         long createKey = key ^ 0x3cb95e6720f5L;
         long startKey = key ^ 0x24bc300609cbL;
         // The returned string is used only as a null/non-null switch for choosing the name below.
         String guard = CardKind.sendRequest();
         Object[] releaseArgs = ReflectionSupport.args((int)(
                 releaseKey >>> 32), (long)(
                 releaseKey << 32 >>> 32));
         // The release step runs on this object with the split key, matching the (int, long) shape
         // releaseSession takes; it comes first so any earlier state is handled before a new one
         // replaces it.
         ReflectionSupport.method(-3257526153511272512L, key).invoke(this, releaseArgs);
         String name;
         // Three cases pick the name. A non-positive key casts the event itself; a non-null guard
         // with a null event gives null; otherwise the name is read from the event with nameKey.
         if (key <= 0L) {
            name = (String)(Object)event;
         } else if (guard != null && event == null) {
            name = null;
         } else {
            Object[] nameArgs = ReflectionSupport.args(nameKey);
            name = (String)ReflectionSupport.method(-3256625921887489768L, key).invoke(event, nameArgs);
         }

         Object factoryValue = ReflectionSupport.field(-3257474851760502439L, key).get(this);
         Object contextValue = ReflectionSupport.field(-3257232066648276451L, key).get(this);
         Object[] noArgs = ReflectionSupport.noArgs();
         // A static no-argument call (null target) creates the last argument for the factory call.
         Object created = ReflectionSupport.method(-3257434948469798874L, key).invoke(null, noArgs);
         // The create key's two halves are interleaved with the other arguments: name, high half,
         // context value, low half, created value.
         Object[] createArgs = ReflectionSupport.args(name, (int)(
                 createKey >>> 32), contextValue, (long)(
                 createKey << 32 >>> 32), created);
         ChangeEvent change = (ChangeEvent)ReflectionSupport.method(-3256420934671819464L, key).invoke(factoryValue, createArgs);
         // The new state wraps this session and the change just built; it is stored before
         // anything reads it back.
         ConsentState consentState = new ConsentState(this, change);
         ReflectionSupport.field(-3256510774829364050L, key).set(this, consentState);
         // Each later step reads the state field again rather than reusing consentState, so they
         // act on whatever that field holds at that moment.
         Object firstState = ReflectionSupport.field(-3256510774829364050L, key).get(this);
         Object firstComponent = ReflectionSupport.field(-3256574020995336274L, key).get(firstState);
         // One part of the stored state receives a field of this object; the next block does the
         // same for a second part with a different field, through the same method id.
         Object[] firstArgs = ReflectionSupport.args(ReflectionSupport.field(-3257713405541669773L, key).get(this));
         ReflectionSupport.method(-3256253091231118396L, key)
                 .invoke(
                         firstComponent,
                         firstArgs
                 );
         Object secondState = ReflectionSupport.field(-3256510774829364050L, key).get(this);
         Object secondComponent = ReflectionSupport.field(-3256737115901347345L, key).get(secondState);
         Object[] secondArgs = ReflectionSupport.args(ReflectionSupport.field(-3257884147127872940L, key).get(this));
         ReflectionSupport.method(-3256253091231118396L, key)
                 .invoke(
                         secondComponent,
                         secondArgs
                 );
         // Started last, after both parts have been given their values.
         Object startState = ReflectionSupport.field(-3256510774829364050L, key).get(this);
         Object[] startArgs = ReflectionSupport.args(startKey);
         ReflectionSupport.method(-3256320041752566665L, key)
                 .invoke(
                         startState,
                         startArgs
                 );
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void scheduleUpdate(boolean enabled, @Nullable String text, long key) {
      try {
         // Only the release step uses the caller's key; the background task and UI step below use
         // fixed keys of their own.
         long releaseKey = key ^ 0x4faa60a8c3c4L;
         Object[] releaseArgs = ReflectionSupport.args((int)(
                 releaseKey >>> 32), (long)(releaseKey << 32 >>> 32));
         // Runs the release step synchronously on the calling thread before any work is handed
         // off.
         ReflectionSupport.method(-5542918130308735463L, key).invoke(this, releaseArgs);
         ExecutorService executor = AppExecutorUtil.getAppExecutorService();
         // The task runs on the application executor: it builds a change, waits for its document,
         // then hands UI work to the Swing event thread.
         Object[] taskArgs = ReflectionSupport.args(
                 (Runnable)(
                         () -> {
                            try {
                               // The task's key is a constant, so its reflective lookups do not
                               // depend on the key given to scheduleUpdate.
                               long taskKey = 58761486498890L;
                               long requestKey = taskKey ^ 0x391138b689d7L;
                               Object factoryValue = ReflectionSupport.field(9007562454150194835L, taskKey).get(this);
                               Object contextValue = ReflectionSupport.field(9007666560128757207L, taskKey).get(this);
                               Object[] noArgs = ReflectionSupport.noArgs();
                               Object created = ReflectionSupport.method(9007500100796901356L, taskKey).invoke(null, noArgs);
                               // Unlike onEvent, the request passes the whole derived key and a
                               // null where onEvent passes a name.
                               Object[] requestArgs = ReflectionSupport.args(requestKey, null, contextValue, created);
                               ChangeEvent change = (ChangeEvent)ReflectionSupport.method(9007715994318258972L, taskKey)
                                  .invoke(factoryValue, requestArgs);
                               // The document is fetched with a 1000 ms limit, so this executor
                               // thread blocks for at most about a second per call of that method.
                               Object[] waitArgs = ReflectionSupport.args(1000L, TimeUnit.MILLISECONDS);
                               ClientDocument document = (ClientDocument)ReflectionSupport.method(9007442652241388751L, taskKey)
                                  .invoke(change, waitArgs);
                               // Binding creation and display are posted with invokeLater so they
                               // run on the Swing event thread, not on the executor thread.
                               SwingUtilities.invokeLater(
                                       () -> {
                                          try {
                                             // Three keys are derived from a fixed UI key: one for
                                             // the binding, one for attach and one for show.
                                             long uiKey = 72637935616792L;
                                             long bindingKey = uiKey ^ 0x10de20d0083aL;
                                             long attachKey = uiKey ^ 0x66f78105953L;
                                             long showKey = uiKey ^ 0x671f33941409L;
                                             // enabled and text come from the scheduleUpdate call,
                                             // captured by both lambdas.
                                             ReflectiveBinding binding = new ReflectiveBinding(this, document, enabled, bindingKey, text);
                                             Object firstTarget = ReflectionSupport.field(-9054924665619159242L, uiKey).get(binding);
                                             Object[] firstArgs = ReflectionSupport.args(
                                                     ReflectionSupport.field(-9056065701579623189L, uiKey).get(this)
                                             );
                                             ReflectionSupport.method(-9054674227274146980L, uiKey)
                                                .invoke(
                                                   firstTarget,
                                                   firstArgs
                                             );
                                             Object secondTarget = ReflectionSupport.field(-9055159907387905673L, uiKey).get(binding);
                                             Object[] secondArgs = ReflectionSupport.args(
                                                     ReflectionSupport.field(-9056306251418877236L, uiKey).get(this)
                                             );
                                             ReflectionSupport.method(-9054674227274146980L, uiKey)
                                                .invoke(
                                                   secondTarget,
                                                   secondArgs
                                             );
                                             // Attach runs before show, each with its own derived
                                             // key.
                                             Object[] attachArgs = ReflectionSupport.args(attachKey);
                                             ReflectionSupport.method(-9058945261670734479L, uiKey).invoke(binding, attachArgs);
                                             Object[] showArgs = ReflectionSupport.args(showKey);
                                             ReflectionSupport.method(-9058759580414892341L, uiKey).invoke(binding, showArgs);
                                             // The binding is stored in this object only after it
                                             // has been attached and shown, so a reader of that
                                             // field never sees a binding that skipped those
                                             // steps.
                                             ReflectionSupport.field(-9054858241447158730L, uiKey).set(this, binding);
                                          } catch (InvocationTargetException e) {
                                             throw rethrow(e.getTargetException());
                                          } catch (IllegalStateException e) {
                                             throw wrapState(e);
                                          } catch (Throwable thrown) {
                                             throw rethrow(thrown);
                                          }
                                       }
                               );
                            } catch (InvocationTargetException e) {
                               throw rethrow(e.getTargetException());
                            } catch (IllegalStateException e) {
                               throw wrapState(e);
                            } catch (Throwable thrown) {
                               throw rethrow(thrown);
                            }
                         }
                 )
         );
         // The executor is the invocation target and the Runnable its single argument, so the
         // hand-off itself goes through reflection.
         ReflectionSupport.method(-5542993422935857899L, key).invoke(executor, taskArgs);
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Takes the key as two halves and rebuilds it, so callers pass the derived key in split form as
    * onEvent and scheduleUpdate do.
    */
   private void releaseSession(int keyHigh, long keyLow) {
      try {
         // Rebuilds the 64-bit key: the int is widened and shifted into the top half, and the low
         // argument's upper bits are cleared. For example, 0x1234 and 0x56789ABC give
         // 0x123456789ABC.
         long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
         long disposedKey = key ^ 0x29b0bb39e14bL;
         long disposeKey = key ^ 0x16962f5d95aL;
         // A non-null guard enables the null check, the hand-over of two fields and the disposed
         // check below; with a null guard the method goes straight to the dispose call.
         String guard = CardKind.sendRequest();
         ContentPanel current = (ContentPanel)ReflectionSupport.field(8130030272695692979L, key).get(this);
         if (guard != null) {
            // With a non-null guard, an absent current state means there is nothing to release and
            // the method returns.
            if (current == null) {
               return;
            }

            // The same method id is invoked on two parts of the current state, each with a
            // different field of this object, mirroring the steps onEvent uses when it builds a
            // state.
            Object firstState = ReflectionSupport.field(8130030272695692979L, key).get(this);
            Object firstComponent = ReflectionSupport.field(8129970326473545139L, key).get(firstState);
            Object[] firstArgs = ReflectionSupport.args(ReflectionSupport.field(8131074492111488622L, key).get(this));
            ReflectionSupport.method(8129841421939851479L, key)
                    .invoke(
                            firstComponent,
                            firstArgs
                    );
            Object secondState = ReflectionSupport.field(8130030272695692979L, key).get(this);
            Object secondComponent = ReflectionSupport.field(8129165657875684338L, key).get(secondState);
            Object[] secondArgs = ReflectionSupport.args(ReflectionSupport.field(8130277573288767561L, key).get(this));
            ReflectionSupport.method(8129841421939851479L, key)
                    .invoke(
                            secondComponent,
                            secondArgs
                    );
            // Re-read after those calls so the checks below see the field's current value.
            current = (ContentPanel)ReflectionSupport.field(8130030272695692979L, key).get(this);
         }

         // A negative high half stops here, after the hand-over but before any disposal.
         if (keyHigh < 0) {
            return;
         }

         if (guard != null) {
            Object[] disposedArgs = ReflectionSupport.args(disposedKey);
            // The boxed Boolean is unboxed here; a true result means the state needs no further
            // step and the method returns.
            boolean disposed = (Boolean)ReflectionSupport.method(8129748809985412682L, key).invoke(current, disposedArgs);
            if (disposed) {
               return;
            }

            current = (ContentPanel)ReflectionSupport.field(8130030272695692979L, key).get(this);
         }

         // Final step on the current state with its own derived key.
         Object[] disposeArgs = ReflectionSupport.args(disposeKey);
         ReflectionSupport.method(8128241590026679978L, key).invoke(current, disposeArgs);
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void broadcastChange(long key) {
      try {
         Object target = ReflectionSupport.field(4650311249792899867L, key).get(this);
         // The target field gets a key derived by XOR from the caller's key, passed whole rather
         // than split.
         Object[] broadcastArgs = ReflectionSupport.args(key ^ 0x55c6d8c13384L);
         ReflectionSupport.method(4652177457283654504L, key)
                 .invoke(target, broadcastArgs);
         ((Collection)ReflectionSupport.field(4650072692837168689L, key).get(this))
                 .forEach(
                         (Consumer<Observer>)(observer -> {
                            try {
                               // The per-element lambda uses a fixed key, not the caller's key.
                               long observerKey = 61305400572477L;
                               Object[] ownerArgs = ReflectionSupport.args(observerKey ^ 0x18cdc3474a3aL);
                               // The owner value is fetched again for every element, so each one
                               // sees a freshly computed value.
                               Object owner = ReflectionSupport.method(-4941568743778058676L, observerKey).invoke(this, ownerArgs);
                               Object[] notifyArgs = ReflectionSupport.args(owner);
                               ReflectionSupport.method(-4941049303684076194L, observerKey).invoke(observer, notifyArgs);
                            } catch (InvocationTargetException e) {
                               throw rethrow(e.getTargetException());
                            } catch (IllegalStateException e) {
                               throw wrapState(e);
                            } catch (Throwable thrown) {
                               throw rethrow(thrown);
                            }
                         })
                 );
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public CardKind resolveOwner(long key) {
      try {
         // A session is obtained from this object with a derived key, then a no-argument string
         // accessor is called on it.
         Object[] sessionArgs = ReflectionSupport.args(key ^ 0x7555028a89d5L);
         Object session = ReflectionSupport.method(-1059512618416246841L, key).invoke(this, sessionArgs);
         Object[] noArgs = ReflectionSupport.noArgs();
         String owner = (String)ReflectionSupport.method(-1059563463023451564L, key).invoke(session, noArgs);
         // A null string selects one static field and any non-null string the other; both reads
         // use a null target, so they read static fields.
         return (CardKind)(
                 owner == null
                         ? ReflectionSupport.field(-1060030816374453574L, key).get(null)
                         : ReflectionSupport.field(-1059948798124856097L, key).get(null)
         );
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   @Override
   public ClientSession2 lookupSession(long key) {
      try {
         // Same split-key call shape as callAsync, with its own XOR constant.
         long lookupKey = key ^ 0x4f0c2e966e02L;
         Object target = ReflectionSupport.field(8690018168566031115L, key).get(this);
         Object[] lookupArgs = ReflectionSupport.args((int)(
                 lookupKey >>> 32), (long)(lookupKey << 32 >>> 32));
         ClientSession2 session = (ClientSession2)ReflectionSupport.method(8691499008559147264L, key)
                 .invoke(target, lookupArgs);
         // The check is key >= 0 here, unlike key > 0 in callAsync, so a zero key also leads to
         // the static call, with argument 1.
         if (key >= 0L && session == null) {
            Object[] failArgs = ReflectionSupport.args(1);
            ReflectionSupport.method(8691413348522980194L, key).invoke(null, failArgs);
         }

         // With a negative key the session is returned without the null check.
         return session;
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void addListener(Listener listener, long key) {
      try {
         // Reads a field of this object and passes the listener to a method on it; with no guard
         // or duplicate check here, the outcome depends on that target.
         Object target = ReflectionSupport.field(-278463204450550593L, key).get(this);
         Object[] listenerArgs = ReflectionSupport.args(listener);
         ReflectionSupport.method(-278408887984741612L, key)
                 .invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void replaceListener(int keyHigh, long keyLow, Listener listener) {
      try {
         // Rebuilds the full key from its halves exactly as releaseSession does before any lookup
         // uses it.
         long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
         Object target = ReflectionSupport.field(8188593482628378942L, key).get(this);
         Object[] listenerArgs = ReflectionSupport.args(listener);
         ReflectionSupport.method(8195424516020801687L, key).invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void removeObserver(Observer observer, long key) {
      try {
         // Same shape as addObserver with different ids: read a field, then invoke one method on
         // it with the observer.
         Object target = ReflectionSupport.field(-3493643857416144579L, key).get(this);
         Object[] observerArgs = ReflectionSupport.args(observer);
         ReflectionSupport.method(-3492629988733448015L, key)
                 .invoke(target, observerArgs);
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void addObserver(Observer observer, long key) {
      try {
         // Read a field of this object and pass the observer to a reflected method on it.
         Object target = ReflectionSupport.field(8130159286001763949L, key).get(this);
         Object[] observerArgs = ReflectionSupport.args(observer);
         ReflectionSupport.method(8128866272014537187L, key)
                 .invoke(target, observerArgs);
      } catch (InvocationTargetException e) {
         throw rethrow(e.getTargetException());
      } catch (IllegalStateException e) {
         throw wrapState(e);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws an IllegalStateException with a decoded message; reached when a result is null.
   private static void fail(int kind) {
      // Truncated to int, this constant is the mask argument for every decodeString call below.
      long seed = 23758488390721L;
      // A null result leaves the second format argument null.
      String guard = CardKind.sendRequest();
      // The format text and the first argument come from two decodeString calls using the same
      // mask.
      String format = decodeString(1270723650 - 13737, 1270723650 - (char) -21819, (int) seed);
      Object[] formatArgs = new Object[2];
      formatArgs[0] = decodeString(1270723650 - 13738, 1270723650 - 20027, (int) seed);
      if (guard != null) {
         // kind 1 selects one decoded text for the second argument; any other value selects a
         // different one.
         if (kind == 1) {
            formatArgs[1] = decodeString(1270723650 - 13736, -1270723650 - -21720, (int) seed);
         } else {
            formatArgs[1] = decodeString(1270723650 - 13735, 1270723650 - 13784, (int) seed);
         }
      }

      // Always throws; the message is the decoded format filled with the two arguments.
      throw new IllegalStateException(String.format(format, formatArgs));
   }

   /**
    * Identity: catch blocks pass an IllegalStateException through it and throw the same object.
    */
   private static IllegalStateException wrapState(IllegalStateException exception) {
      return exception;
   }

   /**
    * Returns the text for one table slot, decoding it only on first use and serving the cached
    * copy afterwards.
    */
   private static String decodeString(int index, int seed, int mask) {
      // Slot number from the first and third arguments XORed with a fixed constant, keeping the
      // low 16 bits; the result must be 0..3 for both arrays.
      int slot = (index ^ mask ^ 0xffffb2d8) & 0xffff;
      // Cache check: a slot already decoded is returned without being computed again.
      if (CodeWithMeSession.decodedStrings[slot] == null) {
         char[] chars = CodeWithMeSession.encodedStrings[slot].toCharArray();
         int shift;
         // The low byte of the first encoded char selects a shift from a 256-entry table, so each
         // string carries its own selector.
         switch (chars[0] & 255) {
            case 0:
               shift = 38;
               break;
            case 1:
               shift = 124;
               break;
            case 2:
               shift = 143;
               break;
            case 3:
               shift = 220;
               break;
            case 4:
               shift = 48;
               break;
            case 5:
               shift = 81;
               break;
            case 6:
               shift = 194;
               break;
            case 7:
               shift = 125;
               break;
            case 8:
               shift = 93;
               break;
            case 9:
               shift = 248;
               break;
            case 10:
               shift = 2;
               break;
            case 11:
               shift = 251;
               break;
            case 12:
               shift = 177;
               break;
            case 13:
               shift = 120;
               break;
            case 14:
               shift = 171;
               break;
            case 15:
               shift = 182;
               break;
            case 16:
               shift = 130;
               break;
            case 17:
               shift = 45;
               break;
            case 18:
               shift = 85;
               break;
            case 19:
               shift = 88;
               break;
            case 20:
               shift = 149;
               break;
            case 21:
               shift = 239;
               break;
            case 22:
               shift = 0;
               break;
            case 23:
               shift = 31;
               break;
            case 24:
               shift = 91;
               break;
            case 25:
               shift = 209;
               break;
            case 26:
               shift = 4;
               break;
            case 27:
               shift = 160;
               break;
            case 28:
               shift = 16;
               break;
            case 29:
               shift = 227;
               break;
            case 30:
               shift = 217;
               break;
            case 31:
               shift = 208;
               break;
            case 32:
               shift = 95;
               break;
            case 33:
               shift = 103;
               break;
            case 34:
               shift = 190;
               break;
            case 35:
               shift = 141;
               break;
            case 36:
               shift = 154;
               break;
            case 37:
               shift = 215;
               break;
            case 38:
               shift = 57;
               break;
            case 39:
               shift = 222;
               break;
            case 40:
               shift = 36;
               break;
            case 41:
               shift = 225;
               break;
            case 42:
               shift = 71;
               break;
            case 43:
               shift = 132;
               break;
            case 44:
               shift = 157;
               break;
            case 45:
               shift = 221;
               break;
            case 46:
               shift = 159;
               break;
            case 47:
               shift = 158;
               break;
            case 48:
               shift = 176;
               break;
            case 49:
               shift = 161;
               break;
            case 50:
               shift = 210;
               break;
            case 51:
               shift = 179;
               break;
            case 52:
               shift = 24;
               break;
            case 53:
               shift = 42;
               break;
            case 54:
               shift = 178;
               break;
            case 55:
               shift = 99;
               break;
            case 56:
               shift = 90;
               break;
            case 57:
               shift = 1;
               break;
            case 58:
               shift = 205;
               break;
            case 59:
               shift = 230;
               break;
            case 60:
               shift = 166;
               break;
            case 61:
               shift = 185;
               break;
            case 62:
               shift = 80;
               break;
            case 63:
               shift = 145;
               break;
            case 64:
               shift = 41;
               break;
            case 65:
               shift = 175;
               break;
            case 66:
               shift = 201;
               break;
            case 67:
               shift = 250;
               break;
            case 68:
               shift = 69;
               break;
            case 69:
               shift = 254;
               break;
            case 70:
               shift = 14;
               break;
            case 71:
               shift = 72;
               break;
            case 72:
               shift = 247;
               break;
            case 73:
               shift = 50;
               break;
            case 74:
               shift = 129;
               break;
            case 75:
               shift = 83;
               break;
            case 76:
               shift = 35;
               break;
            case 77:
               shift = 73;
               break;
            case 78:
               shift = 146;
               break;
            case 79:
               shift = 155;
               break;
            case 80:
               shift = 68;
               break;
            case 81:
               shift = 106;
               break;
            case 82:
               shift = 199;
               break;
            case 83:
               shift = 62;
               break;
            case 84:
               shift = 114;
               break;
            case 85:
               shift = 30;
               break;
            case 86:
               shift = 17;
               break;
            case 87:
               shift = 77;
               break;
            case 88:
               shift = 139;
               break;
            case 89:
               shift = 189;
               break;
            case 90:
               shift = 237;
               break;
            case 91:
               shift = 234;
               break;
            case 92:
               shift = 47;
               break;
            case 93:
               shift = 211;
               break;
            case 94:
               shift = 203;
               break;
            case 95:
               shift = 142;
               break;
            case 96:
               shift = 243;
               break;
            case 97:
               shift = 111;
               break;
            case 98:
               shift = 193;
               break;
            case 99:
               shift = 44;
               break;
            case 100:
               shift = 98;
               break;
            case 101:
               shift = 195;
               break;
            case 102:
               shift = 162;
               break;
            case 103:
               shift = 246;
               break;
            case 104:
               shift = 180;
               break;
            case 105:
               shift = 253;
               break;
            case 106:
               shift = 115;
               break;
            case 107:
               shift = 128;
               break;
            case 108:
               shift = 102;
               break;
            case 109:
               shift = 39;
               break;
            case 110:
               shift = 202;
               break;
            case 111:
               shift = 87;
               break;
            case 112:
               shift = 187;
               break;
            case 113:
               shift = 110;
               break;
            case 114:
               shift = 133;
               break;
            case 115:
               shift = 53;
               break;
            case 116:
               shift = 49;
               break;
            case 117:
               shift = 144;
               break;
            case 118:
               shift = 224;
               break;
            case 119:
               shift = 136;
               break;
            case 120:
               shift = 168;
               break;
            case 121:
               shift = 60;
               break;
            case 122:
               shift = 117;
               break;
            case 123:
               shift = 170;
               break;
            case 124:
               shift = 152;
               break;
            case 125:
               shift = 65;
               break;
            case 126:
               shift = 113;
               break;
            case 127:
               shift = 119;
               break;
            case 128:
               shift = 33;
               break;
            case 129:
               shift = 20;
               break;
            case 130:
               shift = 52;
               break;
            case 131:
               shift = 135;
               break;
            case 132:
               shift = 76;
               break;
            case 133:
               shift = 207;
               break;
            case 134:
               shift = 238;
               break;
            case 135:
               shift = 75;
               break;
            case 136:
               shift = 51;
               break;
            case 137:
               shift = 216;
               break;
            case 138:
               shift = 5;
               break;
            case 139:
               shift = 66;
               break;
            case 140:
               shift = 249;
               break;
            case 141:
               shift = 241;
               break;
            case 142:
               shift = 13;
               break;
            case 143:
               shift = 191;
               break;
            case 144:
               shift = 186;
               break;
            case 145:
               shift = 3;
               break;
            case 146:
               shift = 229;
               break;
            case 147:
               shift = 140;
               break;
            case 148:
               shift = 245;
               break;
            case 149:
               shift = 233;
               break;
            case 150:
               shift = 134;
               break;
            case 151:
               shift = 138;
               break;
            case 152:
               shift = 28;
               break;
            case 153:
               shift = 101;
               break;
            case 154:
               shift = 244;
               break;
            case 155:
               shift = 206;
               break;
            case 156:
               shift = 63;
               break;
            case 157:
               shift = 97;
               break;
            case 158:
               shift = 105;
               break;
            case 159:
               shift = 123;
               break;
            case 160:
               shift = 198;
               break;
            case 161:
               shift = 108;
               break;
            case 162:
               shift = 219;
               break;
            case 163:
               shift = 92;
               break;
            case 164:
               shift = 21;
               break;
            case 165:
               shift = 151;
               break;
            case 166:
               shift = 196;
               break;
            case 167:
               shift = 214;
               break;
            case 168:
               shift = 121;
               break;
            case 169:
               shift = 200;
               break;
            case 170:
               shift = 79;
               break;
            case 171:
               shift = 55;
               break;
            case 172:
               shift = 184;
               break;
            case 173:
               shift = 23;
               break;
            case 174:
               shift = 70;
               break;
            case 175:
               shift = 148;
               break;
            case 176:
               shift = 188;
               break;
            case 177:
               shift = 46;
               break;
            case 178:
               shift = 127;
               break;
            case 179:
               shift = 150;
               break;
            case 180:
               shift = 61;
               break;
            case 181:
               shift = 40;
               break;
            case 182:
               shift = 226;
               break;
            case 183:
               shift = 118;
               break;
            case 184:
               shift = 18;
               break;
            case 185:
               shift = 104;
               break;
            case 186:
               shift = 252;
               break;
            case 187:
               shift = 232;
               break;
            case 188:
               shift = 181;
               break;
            case 189:
               shift = 156;
               break;
            case 190:
               shift = 10;
               break;
            case 191:
               shift = 153;
               break;
            case 192:
               shift = 84;
               break;
            case 193:
               shift = 242;
               break;
            case 194:
               shift = 212;
               break;
            case 195:
               shift = 58;
               break;
            case 196:
               shift = 74;
               break;
            case 197:
               shift = 109;
               break;
            case 198:
               shift = 67;
               break;
            case 199:
               shift = 54;
               break;
            case 200:
               shift = 94;
               break;
            case 201:
               shift = 183;
               break;
            case 202:
               shift = 96;
               break;
            case 203:
               shift = 64;
               break;
            case 204:
               shift = 192;
               break;
            case 205:
               shift = 126;
               break;
            case 206:
               shift = 163;
               break;
            case 207:
               shift = 19;
               break;
            case 208:
               shift = 12;
               break;
            case 209:
               shift = 165;
               break;
            case 210:
               shift = 173;
               break;
            case 211:
               shift = 107;
               break;
            case 212:
               shift = 169;
               break;
            case 213:
               shift = 137;
               break;
            case 214:
               shift = 235;
               break;
            case 215:
               shift = 116;
               break;
            case 216:
               shift = 218;
               break;
            case 217:
               shift = 236;
               break;
            case 218:
               shift = 26;
               break;
            case 219:
               shift = 78;
               break;
            case 220:
               shift = 9;
               break;
            case 221:
               shift = 167;
               break;
            case 222:
               shift = 37;
               break;
            case 223:
               shift = 43;
               break;
            case 224:
               shift = 213;
               break;
            case 225:
               shift = 8;
               break;
            case 226:
               shift = 228;
               break;
            case 227:
               shift = 6;
               break;
            case 228:
               shift = 172;
               break;
            case 229:
               shift = 122;
               break;
            case 230:
               shift = 32;
               break;
            case 231:
               shift = 89;
               break;
            case 232:
               shift = 164;
               break;
            case 233:
               shift = 231;
               break;
            case 234:
               shift = 56;
               break;
            case 235:
               shift = 11;
               break;
            case 236:
               shift = 112;
               break;
            case 237:
               shift = 22;
               break;
            case 238:
               shift = 204;
               break;
            case 239:
               shift = 27;
               break;
            case 240:
               shift = 7;
               break;
            case 241:
               shift = 255;
               break;
            case 242:
               shift = 15;
               break;
            case 243:
               shift = 29;
               break;
            case 244:
               shift = 86;
               break;
            case 245:
               shift = 147;
               break;
            case 246:
               shift = 25;
               break;
            case 247:
               shift = 223;
               break;
            case 248:
               shift = 197;
               break;
            case 249:
               shift = 59;
               break;
            case 250:
               shift = 240;
               break;
            case 251:
               shift = 131;
               break;
            case 252:
               shift = 174;
               break;
            case 253:
               shift = 34;
               break;
            case 254:
               shift = 82;
               break;
            default:
               shift = 100;
               break;
         }

         // The second and third arguments are combined; their low byte feeds the even-position key
         // and the next byte the odd-position key.
         int mixed = seed ^ mask;
         // Subtraction wraps within a byte: a low byte 0x10 with shift 0x20 gives (0x10 - 0x20) &
         // 255 = 0xF0.
         int evenKey = ((mixed & 0xFF) - shift & 255);
         int oddKey = (((mixed & '\uffff') >>> 8) - shift & 255);

         for (int position = 0; position < chars.length; position++) {
            // Even and odd positions use separate running keys, so the two interleaved streams
            // never share key state.
            if ((position & 1) == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               // Each key is rotated left by five within eight bits and then mixed with the char
               // just produced. For example, 0x81 with a produced char 0x00 becomes 0x30.
               evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[position]) & 255;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[position]) & 255;
            }
         }

         // Interned and cached, so later calls for this slot return the same instance.
         CodeWithMeSession.decodedStrings[slot] = new String(chars).intern();
      }

      // Reads the cache in both cases, whether the slot was just filled or filled earlier.
      return CodeWithMeSession.decodedStrings[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // At a throw rethrow(x) call site the unconstrained T is inferred as RuntimeException, so
      // checked exceptions leave without a throws clause. The declared return type only lets
      // callers write throw, since this line never returns.
      throw (T) thrown;
   }
}
