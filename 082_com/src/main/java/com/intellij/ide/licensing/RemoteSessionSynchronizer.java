/*
 * Keeps a guest-side view of a host's license tasks in step with the host. The constructor walks
 * the host's task collection and stores each ProjectLicenseTask paired with a key object derived
 * from it. The lookup methods (createRecord, isTracked, describe, registerSubscription) later find
 * the task for a given ActionContext and read from it or update it. Every field read and call
 * beyond plain construction goes through ReflectionBridge handles, chosen by a numeric id together
 * with the caller's identity value, and invoke unwraps InvocationTargetException so the target's
 * own exception surfaces. scheduleAsync passes synchronize to the application executor, and error
 * messages are built from a string table that the static initializer fills and decryptString
 * decodes lazily.
 */
package com.intellij.ide.licensing;

import com.intellij.guest.session.ActionHandle;
import com.intellij.ide.licensing.Account;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.GuestHandle;
import com.intellij.ide.licensing.GuestRequestSource;
import com.intellij.ide.dialogs.Command;
import com.intellij.ide.licensing.guest.GuestActionHost;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionBridge by numeric keys combined with the caller's key argument.
final class RemoteSessionSynchronizer extends BaseSynchronizer implements GuestActionHost {
  /**
   * Session context given at construction, stored as passed.
   */
  private final ActionContext session;
  private final @NotNull Command config;
  private final GuestRequestSource listener;

  /**
   * Kept separately from the copy handed to the superclass constructor.
   */
  private final SessionHost host;

  /**
   * Keyed by ActionContext, so lookups depend on that type's equals and hashCode.
   */
  private final Map<ActionContext, ProjectLicenseTask> entryCache = new HashMap<>();

  /**
   * Filled by the static initializer with segments in decode order; decryptString picks one by its
   * computed index.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Holds exactly eight segments across both blobs; a ninth would overrun the array.
    String[] segmentBuffer = new String[8];
    int bufferOffset = 0;
    String blob = "";
    int blobLength = "".length();
    // Only the first segment's length is fixed here; every later length is read from the blob,
    // from the char just before that segment.
    char segmentLength = '>';
    // Starts at -1 because the loop pre-increments, which also steps past each length char before
    // a segment is read.
    int sourceIndex = -1;
    int segmentKey = 107;
    boolean lastBlob = false;
    while (true) {
      sourceIndex++;
      char[] decoded = blob.substring(sourceIndex, sourceIndex + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is combined with segmentKey before use; for
        // index 8, 8 % 7 = 1 gives mask 6, and with segmentKey 107 that char is XORed with 107 ^ 6
        // = 109.
        switch (index % 7) {
          case 0: mask = 25; break;
          case 1: mask = 6; break;
          case 2: mask = 12; break;
          case 3: mask = 10; break;
          case 4: mask = 83; break;
          case 5: mask = 102; break;
          default: mask = 57; break;
        }
        decoded[index] = (char) (decoded[index] ^ (segmentKey ^ mask));
        index++;
      } while (index < decoded.length);

      // Interned, so equal decoded segments share one instance.
      segmentBuffer[bufferOffset++] = new String(decoded).intern();

      // Moves past the segment just decoded; if the blob continues, the char at the new position
      // gives the next segment's length.
      if ((sourceIndex += segmentLength) < blobLength) {
        segmentLength = blob.charAt(sourceIndex);
        continue;
      }
      // Once the first blob is used up the loop switches to the second blob exactly once, and the
      // lastBlob flag ends the loop after that one.
      if (lastBlob) {
        break;
      }
      // the second blob is decoded with a different key
      blob = "";
      blobLength = "".length();
      segmentLength = '\u001a';
      sourceIndex = -1;
      segmentKey = 7;
      lastBlob = true;
    }
    // Segments from both blobs end up in one array in the order they were decoded.
    encryptedStrings = segmentBuffer;
    // Sized like the segment table so decryptString can index both arrays with the same key.
    decryptedStrings = new String[8];
  }

  /**
   * Requires a non-null remoteConfig; packedIdentity selects the reflective members and, after the
   * XOR below, seeds the key that each task receives.
   */
  RemoteSessionSynchronizer(SessionHost host, @NotNull long packedIdentity,
                            @NotNull ActionContext session,
                            @NlsContexts.DetailedDescription Command remoteConfig,
                            @NlsContexts.DetailedDescription GuestRequestSource commandHandler,
                            String sessionName) {
    // The superclass call must come first in Java, so the null check below runs after it.
    super(host, sessionName);
    // Kind 0 is neither 1 nor 2, so throwFormattedError throws IllegalArgumentException with a
    // three-argument message, and the later fields stay unset.
    if (remoteConfig == null) throwFormattedError(0);
    this.host = host;

    // The derived key is split into three pieces for a method taking (char, int, short): the top
    // 16 bits, the middle 32 bits and the low 16 bits; for 0x0001_00000002_0003 that gives 1, 2
    // and 3.
    long taskKey = packedIdentity ^ 0x736e55b2344fL;
    int keyHigh = (int) (taskKey >>> 48);
    int keyMiddle = (int) (taskKey << 16 >>> 32);
    int keyLow = (int) (taskKey << 48 >>> 48);

    this.session = session;
    this.config = remoteConfig;
    this.listener = commandHandler;

    // Any failure, including an exception thrown inside a reflectively called method, leaves the
    // constructor unchanged through rethrow.
    try {
      Object tasks = ReflectionBridge.field(-3451710368082708864L, packedIdentity).get(host);
      Iterator taskIterator = (Iterator) invoke(ReflectionBridge.method(-3398386883947057952L, packedIdentity), tasks, ReflectionBridge.noArgs());
      // An iterator-style loop done with reflective calls: a boolean method is asked before each
      // fetch, and the fetched element is cast to ProjectLicenseTask.
      while ((Boolean) invoke(ReflectionBridge.method(-3398544208666651925L, packedIdentity), taskIterator, ReflectionBridge.noArgs())) {
        ProjectLicenseTask currentTask = (ProjectLicenseTask) invoke(ReflectionBridge.method(-3398466218633082779L, packedIdentity), taskIterator, ReflectionBridge.noArgs());
        // The target object is reread from this instance on every pass rather than once before the
        // loop.
        Object cache = ReflectionBridge.field(-3435195246237913418L, packedIdentity).get(this);
        // Each task produces its own key object from the split key, and that object and the task
        // are then passed as a pair to a method of the target read above.
        Object taskSession = invoke(ReflectionBridge.method(-3452978970431243287L, packedIdentity), currentTask, ReflectionBridge.args((char) keyHigh, keyMiddle, (short) keyLow));
        invoke(ReflectionBridge.method(-3398298137051525890L, packedIdentity), cache, ReflectionBridge.args(taskSession, currentTask));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Prefers a value already held in a field; only when it is null is a method on this instance
   * called with identity XOR a constant.
   */
  @Override
  public ActionContext findSession(long identity) {
    try {
      long lookupKey = identity ^ 0x2211b09cf944L;
      ActionContext loadedSession = (ActionContext) ReflectionBridge.field(8824811752672106564L, identity).get(this);
      if (loadedSession != null) return loadedSession;
      return (ActionContext) invoke(ReflectionBridge.method(8825082563777669698L, identity), this, ReflectionBridge.args(lookupKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull Command getRemoteConfig(long identity) {
    try {
      Command otherConfig = (Command) ReflectionBridge.field(-8649286607477254908L, identity).get(this);
      // A negative identity returns the field value even when it is null; a non-negative one with
      // a null value first calls a static method with 1.
      if (identity < 0 || otherConfig != null) return otherConfig;
      invoke(ReflectionBridge.method(-8649506086602568797L, identity), null, ReflectionBridge.args(1));
      // Still the value read before the call, so null reaches the caller unless that call threw.
      return otherConfig;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reports no local owner for any identity.
   */
  @Override
  public ActionContext findLocalOwner(long identity) {
    return null;
  }

  @Override
  public Collection collectEntries(char timeoutInMs, int pollIntervalInMs, short idSimultaneousStartThreshold) {
    try {
      // Rebuilds one long from the three pieces, the reverse of the split used elsewhere; char 1,
      // int 2 and short 3 give 0x0001_00000002_0003, and the shifts keep a negative int or short
      // from spilling into the other bits.
      long identity = (long) timeoutInMs << 48 | (long) pollIntervalInMs << 32 >>> 16 | (long) idSimultaneousStartThreshold << 48 >>> 48;
      Object cache = ReflectionBridge.field(9111207385439682708L, identity).get(this);
      // Entries are taken from the object read from this instance, and a static method then turns
      // them into the returned Collection.
      Object entries = invoke(ReflectionBridge.method(9083293166325317362L, identity), cache, ReflectionBridge.noArgs());
      return (Collection) invoke(ReflectionBridge.method(9083351253659742109L, identity), null, ReflectionBridge.args(entries));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Account createRecord(ActionContext session, long packedIdentity) {
    try {
      // Four keys are derived by XOR from one packedIdentity, one for each call below, so each
      // call gets a distinct value.
      long handleKey = packedIdentity ^ 0x1a679cf1014fL;
      long propertiesKey = packedIdentity ^ 0x7cc2543d348eL;
      int propertiesHigh = (int) (propertiesKey >>> 48);
      int propertiesMiddle = (int) (propertiesKey << 16 >>> 32);
      int propertiesLow = (int) (propertiesKey << 48 >>> 48);
      long flagKey = packedIdentity ^ 0x42f420b9828dL;
      long recordKey = packedIdentity ^ 0x5e6379b931fL;

      Object tasks = ReflectionBridge.field(-7706789638972462098L, packedIdentity).get(this);
      // The task is looked up by session; when none exists no Account is built and null is
      // returned.
      ProjectLicenseTask listenerTask = (ProjectLicenseTask) invoke(ReflectionBridge.method(-7657459025166672901L, packedIdentity), tasks, ReflectionBridge.args(session));
      if (listenerTask != null) {
        GuestHandle handle = (GuestHandle) invoke(ReflectionBridge.method(-7675576647659076055L, packedIdentity), listenerTask, ReflectionBridge.args(handleKey));
        Object properties = invoke(ReflectionBridge.method(-7677819001307178006L, packedIdentity), listenerTask, ReflectionBridge.args((char) propertiesHigh, propertiesMiddle, (short) propertiesLow));
        boolean flag = (Boolean) invoke(ReflectionBridge.method(-7677987917594403534L, packedIdentity), properties, ReflectionBridge.args(flagKey));
        // The Account takes recordKey, the session, the task's handle, a fixed true and the flag
        // read from the task's properties.
        return new Account(recordKey, session, handle, true, flag);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTracked(long packedIdentity, ActionContext session) {
    try {
      long trackedKey = packedIdentity ^ 0x170290997aebL;
      Object tasks = ReflectionBridge.field(1640149194207995943L, packedIdentity).get(this);
      ProjectLicenseTask listenerTask = (ProjectLicenseTask) invoke(ReflectionBridge.method(1617422497443960882L, packedIdentity), tasks, ReflectionBridge.args(session));
      // A session with no task counts as not tracked, and no further call is made.
      if (listenerTask == null) return false;
      return (Boolean) invoke(ReflectionBridge.method(1638071127472449531L, packedIdentity), listenerTask, ReflectionBridge.args(trackedKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull Collection listItems(ActionContext session, char overlayType, int commandLine, short commands) {
    try {
      // Packs the three pieces the same way as collectEntries, then derives the items key from the
      // result.
      long identity = (long) overlayType << 48 | (long) commandLine << 32 >>> 16 | (long) commands << 48 >>> 48;
      long itemsKey = identity ^ 0x3f74efac67f0L;
      Object settings = ReflectionBridge.field(8185792469267664764L, identity).get(this);
      ProjectAttributeSettingsUpdateTask updateTask = (ProjectAttributeSettingsUpdateTask) invoke(ReflectionBridge.method(8154049497432997737L, identity), settings, ReflectionBridge.args(session));
      Collection collection;
      // With an update task for the session the items come from it; otherwise a static method
      // supplies a List.
      if (updateTask != null) {
        collection = (Collection) invoke(ReflectionBridge.method(8197831703723791641L, identity), updateTask, ReflectionBridge.args(itemsKey));
      }
      else {
        collection = (List) invoke(ReflectionBridge.method(8208317870033608179L, identity), null, ReflectionBridge.noArgs());
      }
      // Only a non-negative commandLine together with a null collection triggers the static call
      // with 2, and afterwards the null is still returned if that call comes back normally.
      if (commandLine >= 0 && collection == null) {
        invoke(ReflectionBridge.method(8187240794342653387L, identity), null, ReflectionBridge.args(2));
      }
      return collection;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String describe(ActionContext session) {
    try {
      // Uses a fixed identity instead of a caller argument, so every key below is the same on each
      // call.
      long identity = 86827131445867L;
      long propertiesKey = identity ^ 0x4cc440fe023dL;
      int propertiesHigh = (int) (propertiesKey >>> 48);
      int propertiesMiddle = (int) (propertiesKey << 16 >>> 32);
      int propertiesLow = (int) (propertiesKey << 48 >>> 48);
      long descriptionKey = identity ^ 0xfe8e9718507L;
      long fallbackKey = identity ^ 0x2d026c0fac62L;

      String description = null;
      Object tasks = ReflectionBridge.field(-6649340953995666083L, identity).get(this);
      ProjectLicenseTask task = (ProjectLicenseTask) invoke(ReflectionBridge.method(-6699089531471663800L, identity), tasks, ReflectionBridge.args(session));
      if (task != null) {
        Object properties = invoke(ReflectionBridge.method(-6646793762589348519L, identity), task, ReflectionBridge.args((char) propertiesHigh, propertiesMiddle, (short) propertiesLow));
        description = (String) invoke(ReflectionBridge.method(-6647171741685519775L, identity), properties, ReflectionBridge.args(descriptionKey));
      }
      // A description from the task's properties takes precedence, and a missing task or a null
      // description falls back to a method on the session itself.
      if (description != null) return description;
      return (String) invoke(ReflectionBridge.method(-6633973711660939293L, identity), session, ReflectionBridge.args(fallbackKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Account registerSubscription(long packedIdentity, ActionContext session, GuestHandle capture) {
    try {
      // Six distinct keys come from one packedIdentity, one for each reflective step below.
      long filterKey = packedIdentity ^ 0x6de37ecc3a42L;
      long acceptKey = packedIdentity ^ 0x7320de650541L;
      long attachKey = packedIdentity ^ 0x68036f804c69L;
      long notifyKey = packedIdentity ^ 0x56b1e8b72a1aL;
      long flushKey = packedIdentity ^ 0x5d46f468dd5aL;
      long recordKey = packedIdentity ^ 0x1baef2ca02cfL;

      Object tasks = ReflectionBridge.field(-7510631948605675231L, packedIdentity).get(this);
      ProjectLicenseTask task = (ProjectLicenseTask) invoke(ReflectionBridge.method(-7533354252171814604L, packedIdentity), tasks, ReflectionBridge.args(session));
      // A filter is built only when the session has a task; without one, all three steps below are
      // skipped.
      if (task != null) {
        Object subscriptionListener = ReflectionBridge.field(-7510693467094040495L, packedIdentity).get(this);
        SubscriptionFilter filter = (SubscriptionFilter) invoke(ReflectionBridge.method(-7513124304832969197L, packedIdentity), subscriptionListener, ReflectionBridge.args(task, capture, filterKey, null));
        // A positive accept check runs three steps in a fixed order: attach the capture to the
        // task with true, then notify the listener object, then flush it.
        if ((Boolean) invoke(ReflectionBridge.method(-7521599062015260782L, packedIdentity), filter, ReflectionBridge.args(acceptKey))) {
          invoke(ReflectionBridge.method(-7506205120717347496L, packedIdentity), task, ReflectionBridge.args(capture, true, attachKey));
          // The listener is read from the field again for each step rather than reusing the
          // reference from the filter step.
          invoke(ReflectionBridge.method(-7526254334319055403L, packedIdentity), ReflectionBridge.field(-7510693467094040495L, packedIdentity).get(this), ReflectionBridge.args(notifyKey, true, null));
          invoke(ReflectionBridge.method(-7512143926238141592L, packedIdentity), ReflectionBridge.field(-7510693467094040495L, packedIdentity).get(this), ReflectionBridge.args(flushKey));
        }
      }

      // Runs whether or not a task or filter existed, returning what a method on this instance
      // gives for the session and recordKey.
      return (Account) invoke(ReflectionBridge.method(-7510967833471345567L, packedIdentity), this, ReflectionBridge.args(session, recordKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void replayAll(ActionContext session, long identity) {
    try {
      long listKey = identity ^ 0x54f0202f8455L;
      int listHigh = (int) (listKey >>> 48);
      int listMiddle = (int) (listKey << 16 >>> 32);
      int listLow = (int) (listKey << 48 >>> 48);
      long resetKey = identity ^ 0x319325cc5993L;
      // This key is split into two ints instead of three pieces: top 32 bits and low 32 bits, so
      // 0x00000001_00000002 gives 1 and 2.
      int resetHigh = (int) (resetKey >>> 32);
      int resetLow = (int) (resetKey << 32 >>> 32);
      long prepareKey = identity ^ 0x585677f11a2eL;
      int prepareHigh = (int) (prepareKey >>> 48);
      int prepareMiddle = (int) (prepareKey << 16 >>> 32);
      int prepareLow = (int) (prepareKey << 48 >>> 48);
      long checkKey = identity ^ 0x31a69f048b17L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long replayKey = identity ^ 0x721867436208L;
      long releaseKey = identity ^ 0x2f5e932bbf52L;

      // The handles are obtained from a method on this instance with the session and the three
      // pieces of listKey.
      Collection existingItems = (Collection) invoke(ReflectionBridge.method(-735424075695521947L, identity), this, ReflectionBridge.args(session, (char) listHigh, listMiddle, (short) listLow));

      // The release call in the finally block runs even if either pass throws.
      try {
        // First pass: a reset call on every handle, with each failure swallowed so it cannot stop
        // the loop.
        Iterator itemIterator = (Iterator) invoke(ReflectionBridge.method(-774408281259103682L, identity), existingItems, ReflectionBridge.noArgs());
        while ((Boolean) invoke(ReflectionBridge.method(-771562482392254604L, identity), itemIterator, ReflectionBridge.noArgs())) {
          GuestHandle handle = (GuestHandle) invoke(ReflectionBridge.method(-772060623566606854L, identity), itemIterator, ReflectionBridge.noArgs());
          try {
            invoke(ReflectionBridge.method(-741263211649297271L, identity), handle, ReflectionBridge.args(resetHigh, resetLow));
          }
          catch (Throwable ignored) {
            // a handle that fails here is still visited in the second pass
          }
        }

        // A fresh iterator is needed because the first one was used up by the reset pass.
        itemIterator = (Iterator) invoke(ReflectionBridge.method(-774408281259103682L, identity), existingItems, ReflectionBridge.noArgs());
        while ((Boolean) invoke(ReflectionBridge.method(-771562482392254604L, identity), itemIterator, ReflectionBridge.noArgs())) {
          GuestHandle handle = (GuestHandle) invoke(ReflectionBridge.method(-772060623566606854L, identity), itemIterator, ReflectionBridge.noArgs());
          // Each handle is prepared before its state is read, so the state check sees the prepared
          // handle.
          invoke(ReflectionBridge.method(-752038463096207420L, identity), handle, ReflectionBridge.args((char) prepareHigh, prepareMiddle, (short) prepareLow));

          ActionHandle state = (ActionHandle) invoke(ReflectionBridge.method(-751146206600289740L, identity), handle, ReflectionBridge.noArgs());
          // A handle with no state is skipped without a check.
          if (state != null) {
            boolean accepted = (Boolean) invoke(ReflectionBridge.method(-764433175741148434L, identity), state, ReflectionBridge.args((char) checkHigh, checkMiddle, (short) checkLow));
            // The first handle whose state check fails triggers a replay for that session and
            // handle and ends the pass, leaving later handles unprepared.
            if (!accepted) {
              invoke(ReflectionBridge.method(-735366324273881362L, identity), this, ReflectionBridge.args(replayKey, session, handle));
              break;
            }
          }
        }
      }
      finally {
        // The tracker is released with its key even when an exception is propagating, and then the
        // outer catch rethrows it.
        Object tracker = ReflectionBridge.field(-734972887076691367L, identity).get(this);
        invoke(ReflectionBridge.method(-740856440780701344L, identity), tracker, ReflectionBridge.args(releaseKey));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void scheduleAsync(boolean userThere, long packedIdentity) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The Runnable captures userThere, so synchronize sees the value passed to this call and not
      // a later one.
      invoke(ReflectionBridge.method(-1719137270160308783L, packedIdentity), appExecutorService, ReflectionBridge.args((Runnable) () -> synchronize(userThere)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void synchronize(boolean userThere) {
    try {
      // Fixed identity, so each derived key is the same on every run.
      long identity = 61309094399202L;
      long prepareKey = identity ^ 0x14dd7a9e5cafL;
      long resetKey = identity ^ 0x478e0f546de7L;
      long presentKey = identity ^ 0x1c6e9f204803L;
      long collectKey = identity ^ 0x423a826b0efL;
      long resultKey = identity ^ 0x2dcce8f8e05eL;
      long emptyKey = identity ^ 0x1a0a60b94de0L;
      long doneKey = identity ^ 0x45979c237acdL;

      // Field id 950816456320408228L is read again for each later step, and one of those reads is
      // cast to SessionHost.
      Object owner = ReflectionBridge.field(950816456320408228L, identity).get(this);
      // These two calls run first on every path, whether or not a user is present.
      Object pending = invoke(ReflectionBridge.method(958987655298891055L, identity), owner, ReflectionBridge.args(prepareKey));
      invoke(ReflectionBridge.method(959056870547079699L, identity), pending, ReflectionBridge.args(resetKey));

      // When a user is present, one call is made and the method returns before the inner try, so
      // the done call in its finally does not run.
      if (userThere) {
        invoke(ReflectionBridge.method(980934921896642594L, identity), ReflectionBridge.field(950816456320408228L, identity).get(this), ReflectionBridge.args(presentKey));
        return;
      }

      try {
        SessionHost sessionHost = (SessionHost) ReflectionBridge.field(950816456320408228L, identity).get(this);
        // Collects handles using isEligible as the predicate, together with the collect key and a
        // false flag.
        Object eligibleHandles = invoke(ReflectionBridge.method(970540139132139296L, identity), ReflectionBridge.field(950816456320408228L, identity).get(this), ReflectionBridge.args(collectKey, false, (Predicate<ActionHandle>) RemoteSessionSynchronizer::isEligible));
        Object result = invoke(ReflectionBridge.method(955622729608742224L, identity), sessionHost, ReflectionBridge.args(eligibleHandles, resultKey));
        boolean hasEntities = (Boolean) invoke(ReflectionBridge.method(980744986660265139L, identity), result, ReflectionBridge.noArgs());
        // An empty result leads to an extra call with emptyKey; a non-empty one needs nothing
        // more.
        if (!hasEntities) {
          invoke(ReflectionBridge.method(959239461324365039L, identity), ReflectionBridge.field(950816456320408228L, identity).get(this), ReflectionBridge.args(emptyKey));
        }
      }
      finally {
        // The done call gets the value of a second field plus doneKey, and it runs whether
        // collection succeeded or threw.
        Object sessionHost = ReflectionBridge.field(950816456320408228L, identity).get(this);
        Object[] doneArgs = ReflectionBridge.args(ReflectionBridge.field(952270904346357158L, identity).get(this), doneKey);
        invoke(ReflectionBridge.method(948803653184641926L, identity), sessionHost, doneArgs);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isEligible(ActionHandle handle) {
    try {
      long identity = 8233257437904L;
      long eligibleKey = identity ^ 0x3be35ee371c1L;
      // Any handle that is not a BundledPluginKind counts as eligible; for a BundledPluginKind a
      // reflective call decides.
      return handle instanceof BundledPluginKind
             ? (Boolean) invoke(ReflectionBridge.method(-8411596093348008649L, identity), (BundledPluginKind) handle, ReflectionBridge.args(eligibleKey))
             : true;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds the message from encrypted parts selected by the error kind and throws it.
  private static void throwFormattedError(int val) {
    long identity = 52147670339421L;

    // Kinds 1 and 2 share one message template and argument set, and every other kind uses the
    // other.
    String raw = val == 1 || val == 2
                 ? decryptString(-1822528350 + -(char) -13781, -1822528350 - 29330, (int) identity)
                 : decryptString(-1822528350 + -(char) -13780, 1822528350 + (char) -30631, (int) identity);
    // The array size matches the number of arguments filled in below: two for kinds 1 and 2, three
    // otherwise.
    int capacity = val == 1 || val == 2 ? 2 : 3;
    Object[] storage = new Object[capacity];
    storage[0] = val == 1 || val == 2
                 ? decryptString(-1822528350 + -(char) -13779, -1822528350 + -(char) -7307, (int) identity)
                 : decryptString(-1822528350 + -(char) -13778, 1822528350 + (char) -27443, (int) identity);
    // The second argument has three variants: one for kind 1, one for kind 2 and one for every
    // other kind.
    storage[1] = val == 1
                 ? decryptString(-1822528350 + -(char) -13777, -1822528350 - 29407, (int) identity)
                 : val == 2
                   ? decryptString(-1822528350 + -(char) -13774, -1822528350 + -(char) -32133, (int) identity)
                   : decryptString(-1822528350 + -(char) -13776, 1822528350 + (char) -6654, (int) identity);
    if (val != 1 && val != 2) {
      storage[2] = decryptString(-1822528350 + -(char) -13775, -1822528350 + -(char) -13965, (int) identity);
    }
    // Never returns normally: kinds 1 and 2 throw IllegalStateException and all others throw
    // IllegalArgumentException.
    throw val == 1 || val == 2
          ? new IllegalStateException(String.format(raw, storage))
          : new IllegalArgumentException(String.format(raw, storage));
  }

  private static String decryptString(int type, int partition, int part) {
    // Only the low 16 bits are kept, and the result must fall in 0..7 to index the eight-entry
    // tables; if type ^ part were 0x6d2d, key would be 6.
    int key = (type ^ part ^ 0x6d2b) & 0xffff;

    // Each entry is decoded at most once, and later calls return the cached string.
    if (decryptedStrings[key] == null) {
      char[] cipher = encryptedStrings[key].toCharArray();
      int offsetKey;

      // The low byte of the first cipher char selects offsetKey from a fixed 256-way table.
      switch (cipher[0] & 0xff) {
        case 0: offsetKey = 178; break;
        case 1: offsetKey = 58; break;
        case 2: offsetKey = 99; break;
        case 3: offsetKey = 110; break;
        case 4: offsetKey = 243; break;
        case 5: offsetKey = 31; break;
        case 6: offsetKey = 183; break;
        case 7: offsetKey = 245; break;
        case 8: offsetKey = 151; break;
        case 9: offsetKey = 222; break;
        case 10: offsetKey = 124; break;
        case 11: offsetKey = 159; break;
        case 12: offsetKey = 232; break;
        case 13: offsetKey = 121; break;
        case 14: offsetKey = 152; break;
        case 15: offsetKey = 138; break;
        case 16: offsetKey = 69; break;
        case 17: offsetKey = 140; break;
        case 18: offsetKey = 190; break;
        case 19: offsetKey = 71; break;
        case 20: offsetKey = 217; break;
        case 21: offsetKey = 166; break;
        case 22: offsetKey = 253; break;
        case 23: offsetKey = 68; break;
        case 24: offsetKey = 207; break;
        case 25: offsetKey = 179; break;
        case 26: offsetKey = 146; break;
        case 27: offsetKey = 129; break;
        case 28: offsetKey = 155; break;
        case 29: offsetKey = 81; break;
        case 30: offsetKey = 51; break;
        case 31: offsetKey = 128; break;
        case 32: offsetKey = 162; break;
        case 33: offsetKey = 67; break;
        case 34: offsetKey = 2; break;
        case 35: offsetKey = 22; break;
        case 36: offsetKey = 11; break;
        case 37: offsetKey = 63; break;
        case 38: offsetKey = 126; break;
        case 39: offsetKey = 101; break;
        case 40: offsetKey = 122; break;
        case 41: offsetKey = 85; break;
        case 42: offsetKey = 239; break;
        case 43: offsetKey = 147; break;
        case 44: offsetKey = 247; break;
        case 45: offsetKey = 49; break;
        case 46: offsetKey = 236; break;
        case 47: offsetKey = 210; break;
        case 48: offsetKey = 52; break;
        case 49: offsetKey = 84; break;
        case 50: offsetKey = 252; break;
        case 51: offsetKey = 23; break;
        case 52: offsetKey = 26; break;
        case 53: offsetKey = 200; break;
        case 54: offsetKey = 234; break;
        case 55: offsetKey = 37; break;
        case 56: offsetKey = 180; break;
        case 57: offsetKey = 44; break;
        case 58: offsetKey = 175; break;
        case 59: offsetKey = 50; break;
        case 60: offsetKey = 30; break;
        case 61: offsetKey = 197; break;
        case 62: offsetKey = 145; break;
        case 63: offsetKey = 15; break;
        case 64: offsetKey = 227; break;
        case 65: offsetKey = 0; break;
        case 66: offsetKey = 48; break;
        case 67: offsetKey = 28; break;
        case 68: offsetKey = 173; break;
        case 69: offsetKey = 78; break;
        case 70: offsetKey = 3; break;
        case 71: offsetKey = 47; break;
        case 72: offsetKey = 131; break;
        case 73: offsetKey = 170; break;
        case 74: offsetKey = 160; break;
        case 75: offsetKey = 125; break;
        case 76: offsetKey = 161; break;
        case 77: offsetKey = 4; break;
        case 78: offsetKey = 87; break;
        case 79: offsetKey = 233; break;
        case 80: offsetKey = 14; break;
        case 81: offsetKey = 42; break;
        case 82: offsetKey = 98; break;
        case 83: offsetKey = 36; break;
        case 84: offsetKey = 1; break;
        case 85: offsetKey = 205; break;
        case 86: offsetKey = 142; break;
        case 87: offsetKey = 174; break;
        case 88: offsetKey = 103; break;
        case 89: offsetKey = 153; break;
        case 90: offsetKey = 214; break;
        case 91: offsetKey = 112; break;
        case 92: offsetKey = 116; break;
        case 93: offsetKey = 182; break;
        case 94: offsetKey = 184; break;
        case 95: offsetKey = 62; break;
        case 96: offsetKey = 187; break;
        case 97: offsetKey = 150; break;
        case 98: offsetKey = 181; break;
        case 99: offsetKey = 123; break;
        case 100: offsetKey = 134; break;
        case 101: offsetKey = 9; break;
        case 102: offsetKey = 167; break;
        case 103: offsetKey = 244; break;
        case 104: offsetKey = 218; break;
        case 105: offsetKey = 41; break;
        case 106: offsetKey = 229; break;
        case 107: offsetKey = 169; break;
        case 108: offsetKey = 223; break;
        case 109: offsetKey = 90; break;
        case 110: offsetKey = 111; break;
        case 111: offsetKey = 102; break;
        case 112: offsetKey = 89; break;
        case 113: offsetKey = 75; break;
        case 114: offsetKey = 72; break;
        case 115: offsetKey = 127; break;
        case 116: offsetKey = 196; break;
        case 117: offsetKey = 55; break;
        case 118: offsetKey = 237; break;
        case 119: offsetKey = 165; break;
        case 120: offsetKey = 198; break;
        case 121: offsetKey = 226; break;
        case 122: offsetKey = 168; break;
        case 123: offsetKey = 176; break;
        case 124: offsetKey = 117; break;
        case 125: offsetKey = 213; break;
        case 126: offsetKey = 219; break;
        case 127: offsetKey = 130; break;
        case 128: offsetKey = 104; break;
        case 129: offsetKey = 16; break;
        case 130: offsetKey = 143; break;
        case 131: offsetKey = 13; break;
        case 132: offsetKey = 246; break;
        case 133: offsetKey = 206; break;
        case 134: offsetKey = 38; break;
        case 135: offsetKey = 133; break;
        case 136: offsetKey = 238; break;
        case 137: offsetKey = 115; break;
        case 138: offsetKey = 141; break;
        case 139: offsetKey = 80; break;
        case 140: offsetKey = 100; break;
        case 141: offsetKey = 212; break;
        case 142: offsetKey = 211; break;
        case 143: offsetKey = 191; break;
        case 144: offsetKey = 79; break;
        case 145: offsetKey = 35; break;
        case 146: offsetKey = 8; break;
        case 147: offsetKey = 96; break;
        case 148: offsetKey = 202; break;
        case 149: offsetKey = 163; break;
        case 150: offsetKey = 18; break;
        case 151: offsetKey = 177; break;
        case 152: offsetKey = 7; break;
        case 153: offsetKey = 61; break;
        case 154: offsetKey = 171; break;
        case 155: offsetKey = 220; break;
        case 156: offsetKey = 254; break;
        case 157: offsetKey = 77; break;
        case 158: offsetKey = 73; break;
        case 159: offsetKey = 46; break;
        case 160: offsetKey = 144; break;
        case 161: offsetKey = 95; break;
        case 162: offsetKey = 93; break;
        case 163: offsetKey = 154; break;
        case 164: offsetKey = 204; break;
        case 165: offsetKey = 195; break;
        case 166: offsetKey = 17; break;
        case 167: offsetKey = 109; break;
        case 168: offsetKey = 65; break;
        case 169: offsetKey = 6; break;
        case 170: offsetKey = 249; break;
        case 171: offsetKey = 172; break;
        case 172: offsetKey = 185; break;
        case 173: offsetKey = 74; break;
        case 174: offsetKey = 156; break;
        case 175: offsetKey = 137; break;
        case 176: offsetKey = 114; break;
        case 177: offsetKey = 189; break;
        case 178: offsetKey = 108; break;
        case 179: offsetKey = 59; break;
        case 180: offsetKey = 32; break;
        case 181: offsetKey = 149; break;
        case 182: offsetKey = 20; break;
        case 183: offsetKey = 60; break;
        case 184: offsetKey = 199; break;
        case 185: offsetKey = 119; break;
        case 186: offsetKey = 240; break;
        case 187: offsetKey = 82; break;
        case 188: offsetKey = 231; break;
        case 189: offsetKey = 10; break;
        case 190: offsetKey = 164; break;
        case 191: offsetKey = 158; break;
        case 192: offsetKey = 235; break;
        case 193: offsetKey = 228; break;
        case 194: offsetKey = 215; break;
        case 195: offsetKey = 40; break;
        case 196: offsetKey = 83; break;
        case 197: offsetKey = 54; break;
        case 198: offsetKey = 19; break;
        case 199: offsetKey = 248; break;
        case 200: offsetKey = 53; break;
        case 201: offsetKey = 70; break;
        case 202: offsetKey = 186; break;
        case 203: offsetKey = 21; break;
        case 204: offsetKey = 39; break;
        case 205: offsetKey = 12; break;
        case 206: offsetKey = 66; break;
        case 207: offsetKey = 209; break;
        case 208: offsetKey = 29; break;
        case 209: offsetKey = 34; break;
        case 210: offsetKey = 105; break;
        case 211: offsetKey = 56; break;
        case 212: offsetKey = 221; break;
        case 213: offsetKey = 120; break;
        case 214: offsetKey = 230; break;
        case 215: offsetKey = 107; break;
        case 216: offsetKey = 201; break;
        case 217: offsetKey = 148; break;
        case 218: offsetKey = 106; break;
        case 219: offsetKey = 113; break;
        case 220: offsetKey = 45; break;
        case 221: offsetKey = 25; break;
        case 222: offsetKey = 135; break;
        case 223: offsetKey = 76; break;
        case 224: offsetKey = 94; break;
        case 225: offsetKey = 64; break;
        case 226: offsetKey = 241; break;
        case 227: offsetKey = 216; break;
        case 228: offsetKey = 27; break;
        case 229: offsetKey = 193; break;
        case 230: offsetKey = 225; break;
        case 231: offsetKey = 86; break;
        case 232: offsetKey = 255; break;
        case 233: offsetKey = 5; break;
        case 234: offsetKey = 136; break;
        case 235: offsetKey = 132; break;
        case 236: offsetKey = 203; break;
        case 237: offsetKey = 88; break;
        case 238: offsetKey = 33; break;
        case 239: offsetKey = 250; break;
        case 240: offsetKey = 139; break;
        case 241: offsetKey = 91; break;
        case 242: offsetKey = 57; break;
        case 243: offsetKey = 224; break;
        case 244: offsetKey = 194; break;
        case 245: offsetKey = 188; break;
        case 246: offsetKey = 208; break;
        case 247: offsetKey = 242; break;
        case 248: offsetKey = 92; break;
        case 249: offsetKey = 24; break;
        case 250: offsetKey = 97; break;
        case 251: offsetKey = 118; break;
        case 252: offsetKey = 157; break;
        case 253: offsetKey = 251; break;
        case 254: offsetKey = 43; break;
        default: offsetKey = 192; break;
      }

      // Two starting offsets come from the low byte and the second byte of partition ^ part, each
      // minus offsetKey and wrapped into 0..255; a low byte of 16 with offsetKey 58 gives 16 - 58
      // + 256 = 214.
      int mixed = partition ^ part;
      int firstOffset = (mixed & 0xff) - offsetKey;
      if (firstOffset < 0) {
        firstOffset += 256;
      }
      int secondOffset = ((mixed & 0xffff) >>> 8) - offsetKey;
      if (secondOffset < 0) {
        secondOffset += 256;
      }

      // Even positions use the first offset chain and odd positions the second; after each char
      // its chain is rotated right by 3 within 8 bits and XORed with the decoded char, so rotating
      // 1 gives 32.
      for (int strIndex = 0; strIndex < cipher.length; strIndex++) {
        if (strIndex % 2 == 0) {
          cipher[strIndex] = (char) (cipher[strIndex] ^ firstOffset);
          firstOffset = ((firstOffset >>> 3 | firstOffset << 5) ^ cipher[strIndex]) & 0xff;
        }
        else {
          cipher[strIndex] = (char) (cipher[strIndex] ^ secondOffset);
          secondOffset = ((secondOffset >>> 3 | secondOffset << 5) ^ cipher[strIndex]) & 0xff;
        }
      }

      // Interned and cached, so repeat calls return the same instance.
      decryptedStrings[key] = new String(cipher).intern();
    }

    return decryptedStrings[key];
  }

  // Invokes reflectively and rethrows what the invoked method threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the invoked method's own exception, while access and argument
      // errors from Method.invoke pass through as they are.
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original throwable, checked or not, is thrown
    // unchanged; the RuntimeException return type only lets callers write throw rethrow(t), and
    // the method never returns.
    throw (T) thrown;
  }
}
