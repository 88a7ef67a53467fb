/*
 * Holds one session to a remote host and connects its participants, project future and callbacks
 * to the license types it returns. The constructor stores host, port, address, ids, the
 * participant collection and a BasicController. attach then builds an ActiveSession, attaches the
 * given context, computes a status and participant entries, and passes an ApplicationAction to a
 * static method. requestLicense wraps the parent's Deferred so a LicensingFacade result also
 * reaches a callback, and shutdown releases sessions before the parent shuts down. Nearly all
 * field access and calls go through CodeWithMeReflection lookups keyed by a numeric id and a
 * caller-supplied long key.
 */
package com.intellij.ide.license;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.license.CacheContext;
import com.intellij.ide.license.CacheKey;
import com.intellij.ide.license.Controller;
import com.intellij.ide.license.Descriptor;
import com.intellij.ide.errors.ApplicationAction;
import com.intellij.ide.license.core.BasicController;
import com.intellij.ide.errors.CacheOptions;
import com.intellij.ide.errors.NodeSource;
import com.intellij.ide.license.core.SessionMode;
import com.intellij.ide.lease.Label;
import com.intellij.ide.lease.Participant;
import com.intellij.ide.license.model.ParticipantData;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.intellij.validation.result.ValidationResult;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.common.util.ValuePair;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each overridden ClientApplication hook takes a long key. The hook mixes that key with constants
 * by XOR to form the keys it passes to super, to CodeWithMeReflection lookups and to helper
 * objects, so every hook depends on the key its caller supplies.
 */
public class CollabSession extends ClientApplication {
  /**
   * Set once in the static initializer to a decoded table entry followed by the String returned
   * from a reflective call on a static owner object.
   */
  private static final String secretKey;
  // Instance fields are mostly read and written reflectively through numeric ids.
  private final Controller settings;
  /**
   * Stored as given by the constructor. Its type takes a Project and a Boolean, the same pair that
   * updateProjectState passes to a reflectively read callback.
   */
  private final BiConsumer<? super Project, Boolean> projectCallback;
  /**
   * Stored as given by the constructor. It takes a Project and a LicensingFacade, the pair that
   * the requestLicense mapping hands to a reflectively read callback.
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;
  /**
   * Supplies the Project used by updateProjectState, and is checked twice in requestLicense to
   * decide whether the Deferred is wrapped. It may still be pending when those methods run.
   */
  private final Future<? extends Project> projectFuture;
  private final CacheKey host;
  /**
   * When AssetContext.getMarkers() returns null, a null createdAt argument is replaced with the
   * current time. Otherwise the argument is kept even when it is null.
   */
  private final Date createdAt;
  private final int port;
  private final String address;
  /**
   * Holds the collection returned by a static call on the constructor's participants argument, not
   * the argument itself.
   */
  private final Collection<Participant> participants;
  private final String sessionId;
  private final String clientId;
  /**
   * Volatile, so a write made on one thread is seen by readers on other threads without locking.
   */
  private volatile boolean connected;
  /**
   * The constructor rejects a null file through throwFormatted(0). It stores the file through a
   * reflective field write instead of a plain assignment.
   */
  @NotNull
  private File dataFile;
  /**
   * Fourteen strings, filled once by the static initializer. decryptString picks one entry per
   * call by index.
   */
  private static final String[] stringTable;
  /**
   * Same length as stringTable. Each slot starts null and is filled by the first decryptString
   * call for its index, so later calls return the cached interned string.
   */
  private static final String[] stringCache;

  // Decodes the packed string table.
  static {
    try {
      // Fixed key for this initializer. suffixKey is derived from it by XOR, and it is passed to
      // every lookup made here.
      long key = 46187340611273L;
      long suffixKey = key ^ 0x3a2f0d75b78cL;
      // Exactly 14 slots, matching stringCache. The loop writes one slot per decoded chunk, across
      // two passes.
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // Length of the first chunk. After each chunk, the next char of packed gives the length of
      // the following chunk.
      char chunkLength = '\u001a';
      // Starts at -1 because the loop increments before reading, so the first chunk begins at
      // index 0. On later rounds the increment steps over the length char.
      int position = -1;
      // Per-pass seed. Each char is XORed with seed ^ mask, where mask depends on the char's
      // position inside the chunk modulo 7.
      int seed = 113;
      boolean secondPart = false;
      while (true) {
        position++;
        // Takes a copy of one chunk of chunkLength chars. The decoding below rewrites this copy,
        // not packed itself.
        String chunk = packed.substring(position, position + chunkLength);
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // Seven-entry mask cycle. For index 8, 8 % 7 = 1 picks 73, and with seed 113 the char is
          // XORed with 113 ^ 73 = 56.
          switch (index % 7) {
            case 0:
              mask = 13;
              break;
            case 1:
              mask = 73;
              break;
            case 2:
              mask = 52;
              break;
            case 3:
              mask = 25;
              break;
            case 4:
              mask = 11;
              break;
            case 5:
              mask = 46;
              break;
            default:
              mask = 43;
              break;
          }
          // The XOR is applied in place on the char array, and applying the same mask again would
          // restore the input char.
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        } while (index < chars.length);
        // Interned, so equal decoded strings share one instance.
        decoded[count++] = new String(chars).intern();
        // Moves past the chunk. If input remains, the char at the new position is the next length,
        // and the loop's increment then skips over it.
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        // Stops after the second pass. At the end of the first pass, control falls through to
        // reload the state below.
        if (secondPart) {
          break;
        }
        // The second pass uses its own packed text, first length and seed. It keeps filling
        // decoded from where count left off.
        packed = "";
        packedLength = ""
            .length();
        chunkLength = '\u0019';
        position = -1;
        seed = 72;
        secondPart = true;
      }
      stringTable = decoded;
      // Cache slots start null and are filled lazily by decryptString.
      stringCache = new String[14];
      // Reads a static field with get(null), then invokes a method on that object with suffixArgs
      // to obtain the suffix string.
      Object owner = CodeWithMeReflection.field(-4832817144174220366L, key).get(null);
      Object[] suffixArgs = CodeWithMeReflection.args(suffixKey);
      Method suffixMethod = CodeWithMeReflection.method(-4663970334618915423L, key);
      String suffix;
      try {
        suffix = (String) suffixMethod.invoke(owner, suffixArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception propagates. The same
        // pattern follows every reflective invoke in this class.
        throw e.getTargetException();
      }
      // The table entry comes first, followed by the suffix returned by the reflective call above.
      secretKey = decryptString(737661960 + (char) -31909, 737661960 + (char) -22815, (int) key) + suffix + "";
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the static initializer unchanged through rethrow, so
      // the class fails to initialize.
      throw rethrow(thrown);
    }
  }

  /**
   * The raw Collection, Future and BiConsumer parameters are stored in the generically typed
   * fields without type checks. key is used only to derive sub-keys and to resolve reflective
   * lookups.
   */
  public CollabSession(CacheKey host, Date createdAt, int port, String address, String clientId, Collection participants,
                       long key, String sessionId, Future projectFuture, BiConsumer projectCallback,
                       @NotNull BiConsumer licenseCallback, @NotNull File file) {
    // Each sub-key is key XOR a fixed constant, so every use gets its own value from the one
    // input.
    long superKey = key ^ 0x339a82061d92L;
    long nameKey = key ^ 0x5d59f131ab35L;
    long labelKey = key ^ 0x3883c17215b1L;
    long controllerKey = key ^ 0x6f2adfea5479L;
    // Splits controllerKey into its top 16 bits, the middle 32 bits and the low 16 bits. For
    // 0x0001000000020003 this gives 1, 2 and 3. attach reverses this split when it rebuilds its
    // key.
    int controllerHigh = (int) (controllerKey >>> 48);
    int controllerMid = (int) (controllerKey << 16 >>> 32);
    int controllerLow = (int) (controllerKey << 48 >>> 48);
    // Many branches below run only when AssetContext.getMarkers() returns null. The same check
    // repeats in the other methods and in the lambdas.
    String[] flags = AssetContext.getMarkers();
    // A null file is reported with code 0. With null markers, that code takes every default branch
    // in throwFormatted, builds three format slots and ends in an IllegalArgumentException.
    if (file == null) {
      throwFormatted(0);
    }
    // The parent receives a ClientConfig built from address and host, plus its own derived key.
    super(new ClientConfig(address, host), superKey);
    try {
      // A boolean field is set to true through a reflective write before any other field is
      // assigned.
      CodeWithMeReflection.field(8380303549593200656L, key).setBoolean(this, true);
      this.host = host;
      Date created = createdAt;
      if (flags == null) {
        created = created != null ? createdAt : new Date();
      }
      this.createdAt = created;
      this.port = port;
      this.address = address;
      this.clientId = clientId;
      this.sessionId = sessionId;
      // The participants are passed to a static method, and the Collection it returns is what the
      // field keeps.
      Object[] copyArgs = CodeWithMeReflection.args(participants);
      Method copyMethod = CodeWithMeReflection.method(8618274502642987407L, key);
      Collection copied;
      try {
        copied = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.participants = copied;
      this.projectFuture = projectFuture;
      Object[] nameArgs = CodeWithMeReflection.args(nameKey);
      Method nameMethod = CodeWithMeReflection.method(8641430549150456539L, key);
      String name;
      try {
        // The name used in the controller's Label comes from a method called on host with a
        // derived key.
        name = (String) nameMethod.invoke(host, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // BasicController receives the split controllerKey, with the high part cast back to char,
      // and a Label holding the host name.
      this.settings = new BasicController((char) controllerHigh, controllerMid, controllerLow, new Label(name, labelKey));
      this.projectCallback = projectCallback;
      this.licenseCallback = licenseCallback;
      // The file is written through a reflective field lookup. Any failure in this block leaves
      // the constructor through rethrow.
      CodeWithMeReflection.field(8380518276934668213L, key).set(this, file);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean field read reflectively with the caller's key. No other state is checked.
   */
  @Override
  protected boolean isConnected(long key) {
    try {
      return CodeWithMeReflection.field(-4128786691368281361L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a Controller field read reflectively with the caller's key, cast without a null check.
   */
  @Override
  public Controller getSettings(long key) {
    try {
      return (Controller) CodeWithMeReflection.field(-8576264353402206199L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a SessionDescriptor from reflectively read fields: a CacheKey, one int field read
   * twice, a String and a File. The int goes in once as an int and once through String.valueOf, so
   * 8080 gives 8080 and "8080". this is passed both first and seventh.
   */
  @Override
  @NotNull
  protected Descriptor createContext(long key) {
    try {
      return new SessionDescriptor(this,
                                   (CacheKey) CodeWithMeReflection.field(-993935819110499212L, key).get(this),
                                   CodeWithMeReflection.field(-993832078801687367L, key).getInt(this),
                                   String.valueOf(CodeWithMeReflection.field(-993832078801687367L, key).getInt(this)),
                                   key ^ 0x58c2eb93c0b8L,
                                   (String) CodeWithMeReflection.field(-993809183005469648L, key).get(this),
                                   this,
                                   (File) CodeWithMeReflection.field(-992056186566047293L, key).get(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks options and mode through a static method with codes 1 and 2. It then returns a
   * RemoteCacheProxy holding a derived key, this, a String field and the remaining arguments
   * unchanged.
   */
  @Override
  @NotNull
  protected NodeSource createSession(long key, @NotNull CacheKey cacheKey, @NotNull CacheOptions options,
                                     SessionMode mode, @Nullable CacheContext context, @Nullable String coordinator) {
    try {
      long proxyKey = key ^ 0x26178d9a99a4L;
      // A null options value triggers the check with code 1, because the NotNull annotation alone
      // does not stop a null at run time.
      if (options == null) {
        Object[] checkArgs = CodeWithMeReflection.args(1);
        Method checkMethod = CodeWithMeReflection.method(7231589571518623365L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The mode check runs only for a positive key, so with a zero or negative key a null mode
      // reaches RemoteCacheProxy.
      if (key > 0L && mode == null) {
        Object[] checkArgs = CodeWithMeReflection.args(2);
        Method checkMethod = CodeWithMeReflection.method(7231589571518623365L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new RemoteCacheProxy(proxyKey,
                                  this,
                                  (String) CodeWithMeReflection.field(7231448397734378707L, key).get(this),
                                  cacheKey,
                                  options,
                                  mode,
                                  context,
                                  coordinator);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs one attach cycle. It rebuilds the key from three parts, creates and stores an
   * ActiveSession, and attaches the context. It then derives a status, entries and a validation
   * result, and either hands a follow-up action to the application at once or first schedules a
   * repeat with a clamped interval.
   */
  @Override
  public void attach(@NotNull CacheContext context, char keyHigh, int keyMid, int keyLow) {
    try {
      // Reassembles the 64-bit key: keyHigh fills bits 48 to 63, keyMid bits 16 to 47 and keyLow
      // bits 0 to 15. Parts 1, 2 and 3 give 0x0001000000020003, the inverse of the constructor's
      // split.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Every later lookup and helper gets its own key by XOR with a constant. The status, check,
      // notify and later keys are split again into char, int and int parts for calls that take
      // three values.
      long descriptorKey = key ^ 0x10289e52c16aL;
      long sessionKey = key ^ 0x2af9311db3edL;
      long statusKey = key ^ 0x5d943de84eccL;
      int statusHigh = (int) (statusKey >>> 48);
      int statusMid = (int) (statusKey << 16 >>> 32);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long entriesKey = key ^ 0x50e7e3d7eeaeL;
      long resultKey = key ^ 0x3d5cdc16ffcL;
      long recordKey = key ^ 0x1ac83f1c3124L;
      long checkKey = key ^ 0x5a449126b2baL;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long notifyKey = key ^ 0x52298c543271L;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMid = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long laterKey = key ^ 0x3157de2e4f2aL;
      int laterHigh = (int) (laterKey >>> 48);
      int laterMid = (int) (laterKey << 16 >>> 32);
      int laterLow = (int) (laterKey << 48 >>> 48);
      long intervalKey = key ^ 0x75d739b51ea6L;
      long scheduleKey = key ^ 0xa0fb361671aL;
      String[] flags = AssetContext.getMarkers();
      CacheContext target = context;
      // With null markers, a null context is reported through the static check with code 3. A
      // Descriptor is then built by a method on this and wrapped in a new ActiveSession stored in
      // a field. The same field id and key are read back below for recording and for the
      // validation result.
      if (flags == null) {
        if (target == null) {
          Object[] nullArgs = CodeWithMeReflection.args(3);
          Method nullMethod = CodeWithMeReflection.method(4173652722681656117L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] descriptorArgs = CodeWithMeReflection.args(descriptorKey);
        Method descriptorMethod = CodeWithMeReflection.method(4186831023459152325L, key);
        Descriptor descriptor;
        try {
          descriptor = (Descriptor) descriptorMethod.invoke(this, descriptorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActiveSession session = new ActiveSession(sessionKey, this, descriptor);
        CodeWithMeReflection.field(4187225744252562387L, key).set(this, session);
        target = context;
      }
      // The context is attached through a no-argument method on target. With non-null markers, no
      // ActiveSession is created before this call.
      try {
        Object[] attachArgs = CodeWithMeReflection.noArgs();
        Method attachMethod = CodeWithMeReflection.method(4184276370362806596L, key);
        try {
          attachMethod.invoke(target, attachArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // The remaining steps run even if attaching to the context fails.
        Object[] statusArgs = CodeWithMeReflection.args((char) statusHigh, statusMid, statusLow, (Iterable<Object>) () -> {
          try {
            // The lambdas use fixed keys instead of the method's key, so their lookups do not
            // depend on the parts the caller passed.
            long iterKey = 138011613721605L;
            Object participantsHolder = CodeWithMeReflection.field(-710898730336565018L, iterKey).get(this);
            Object[] sourceArgs = CodeWithMeReflection.noArgs();
            Method sourceMethod = CodeWithMeReflection.method(-767856604691695125L, iterKey);
            Object source;
            try {
              source = sourceMethod.invoke(participantsHolder, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each ParticipantEntry pairs the participant with ParticipantData built from a String
            // field, a File field and two keys derived from the fixed entryKey.
            Object[] mapArgs = CodeWithMeReflection.args(source, (Function<Participant, ParticipantEntry>) participant -> {
              try {
                long entryKey = 7811504600333L;
                return new ParticipantEntry(this, participant, entryKey ^ 0x63bd0bb0c41bL,
                                            new ParticipantData(participant,
                                                                (String) CodeWithMeReflection.field(-638306553754742495L, entryKey).get(this),
                                                                (File) CodeWithMeReflection.field(-636553022866617134L, entryKey).get(this),
                                                                entryKey ^ 0x54f88bb1e905L));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method mapMethod = CodeWithMeReflection.method(-725669434703194980L, iterKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method statusMethod = CodeWithMeReflection.method(4191853726059748834L, key);
        CheckStatus status;
        try {
          // The status comes from a method on this that takes the split status key and the lazy
          // Iterable above.
          status = (CheckStatus) statusMethod.invoke(this, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The entries are requested with their own derived key, true and null.
        Object[] entriesArgs = CodeWithMeReflection.args(entriesKey, true, null);
        Method entriesMethod = CodeWithMeReflection.method(4192368595357959096L, key);
        Collection entries;
        try {
          entries = (Collection) entriesMethod.invoke(this, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A boolean field is set to true only after the status and entries have been obtained.
        CodeWithMeReflection.field(4184344007949955232L, key).setBoolean(this, true);
        // The validation result is read from the ActiveSession field. With non-null markers, that
        // field was not set during this call.
        Object sessionHolder = CodeWithMeReflection.field(4187225744252562387L, key).get(this);
        Object[] resultArgs = CodeWithMeReflection.args(resultKey);
        Method resultMethod = CodeWithMeReflection.method(4187444238249911721L, key);
        ValidationResult result;
        try {
          result = (ValidationResult) resultMethod.invoke(sessionHolder, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = flags;
        // A non-negative keyLow enables recording and replaces checkArgs with the split check key.
        // With a negative keyLow, checkArgs stays the markers array, and Method.invoke treats a
        // null array as no arguments.
        if (keyLow >= 0) {
          // Recording happens only when the status equals one static CheckStatus constant and a
          // result exists. It stores the session's id, the result, a derived key and the current
          // time through an object held in a field.
          if (flags == null
              && status == (CheckStatus) CodeWithMeReflection.field(4191733971803816036L, key).get(null)
              && result != null) {
            Object recorder = CodeWithMeReflection.field(4192301086480431970L, key).get(this);
            Object recordSession = CodeWithMeReflection.field(4187225744252562387L, key).get(this);
            Object[] idArgs = CodeWithMeReflection.noArgs();
            Method idMethod = CodeWithMeReflection.method(4187392287978343639L, key);
            Object recordedId;
            try {
              recordedId = idMethod.invoke(recordSession, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] recordArgs = CodeWithMeReflection.args(recordedId, result, recordKey, new Date());
            Method recordMethod = CodeWithMeReflection.method(4179569652173874002L, key);
            try {
              recordMethod.invoke(recorder, recordArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMid, checkLow);
        }
        Method checkMethod = CodeWithMeReflection.method(4187643478772815464L, key);
        boolean proceed;
        try {
          // proceed starts as the status's answer to the check.
          proceed = (Boolean) checkMethod.invoke(status, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With null markers, a true proceed is replaced by the answer of a no-argument method on
        // entries, so both answers must be true.
        if (flags == null && proceed) {
          Object[] emptyArgs = CodeWithMeReflection.noArgs();
          Method emptyMethod = CodeWithMeReflection.method(4187341521862155398L, key);
          try {
            proceed = (Boolean) emptyMethod.invoke(entries, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // scheduled becomes true only when proceed was true and the markers are null. In every
        // other case the repeat branch below also runs.
        boolean scheduled = false;
        if (proceed) {
          // Notifies this with the split notify key and a static value before the action is
          // queued.
          Object[] notifyArgs = CodeWithMeReflection.args((char) notifyHigh, notifyMid,
                                                          CodeWithMeReflection.field(4185218879163239887L, key).get(null),
                                                          notifyLow);
          Method notifyMethod = CodeWithMeReflection.method(4185380167467153897L, key);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The static method receives the split later key, a value read from a field of this, and
          // an action that runs the feedback steps with the application.
          Object[] laterArgs = CodeWithMeReflection.args((char) laterHigh, laterMid, laterLow,
                                                         CodeWithMeReflection.field(4173605728977129787L, key).get(this),
                                                         (ApplicationAction) application -> {
            try {
              long actionKey = 120121210785692L;
              long enabledKey = actionKey ^ 0x1de773247246L;
              long settingsKey = actionKey ^ 0x4920d3637cfeL;
              long feedbackKey = actionKey ^ 0x72bdd67b4fd9L;
              long completeKey = actionKey ^ 0x231ca95c1b37L;
              // The action reads the markers again when it runs, instead of using the outer flags.
              String[] actionFlags = AssetContext.getMarkers();
              try {
                if (actionFlags == null) {
                  Object[] enabledArgs = CodeWithMeReflection.args(enabledKey);
                  Method enabledMethod = CodeWithMeReflection.method(5626897929981376077L, actionKey);
                  boolean enabled;
                  try {
                    enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A task is submitted only when three checks all report true: the enabled check
                  // on this, the feedback check on the settings object, and the second element of
                  // the consent pair for condEAPFeedbackConsent(). That element is unboxed as a
                  // Boolean.
                  if (enabled && actionFlags == null) {
                    Object[] settingsArgs = CodeWithMeReflection.args(settingsKey);
                    Method settingsMethod = CodeWithMeReflection.method(5642739657308321455L, actionKey);
                    Object settingsHolder;
                    try {
                      settingsHolder = settingsMethod.invoke(this, settingsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] feedbackArgs = CodeWithMeReflection.args(feedbackKey);
                    Method feedbackMethod = CodeWithMeReflection.method(5642991793530111483L, actionKey);
                    boolean wanted;
                    try {
                      wanted = (Boolean) feedbackMethod.invoke(settingsHolder, feedbackArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (wanted
                        && (Boolean) ConsentOptions.getInstance()
                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                        .getSecond()) {
                      // The Runnable calls a method on this with a derived key and true. It is
                      // handed to the application with ModalityState.nonModal(), so it waits until
                      // no modal dialog is showing.
                      Object[] taskArgs = CodeWithMeReflection.args((Runnable) () -> {
                        try {
                          long runKey = 37105798919197L;
                          Object[] runArgs = CodeWithMeReflection.args(runKey ^ 0x2ae519756046L, true);
                          Method runMethod = CodeWithMeReflection.method(-5347720922770966285L, runKey);
                          try {
                            runMethod.invoke(this, runArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Throwable thrown) {
                          throw rethrow(thrown);
                        }
                      }, ModalityState.nonModal());
                      Method taskMethod = CodeWithMeReflection.method(5656181052154564116L, actionKey);
                      try {
                        taskMethod.invoke(application, taskArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  }
                }
              } finally {
                // The completion call on this runs whether the checks above passed, failed or
                // threw.
                Object[] completeArgs = CodeWithMeReflection.args(completeKey);
                Method completeMethod = CodeWithMeReflection.method(5600843858479320702L, actionKey);
                try {
                  completeMethod.invoke(this, completeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method laterMethod = CodeWithMeReflection.method(4173470233043635268L, key);
          try {
            laterMethod.invoke(null, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          scheduled = flags == null;
        }
        // Runs when no action was queued above, and also after the queued action when the markers
        // are non-null.
        if (!scheduled) {
          // Uses the same field id and key as the recorder above, so both calls target the same
          // object.
          Object scheduler = CodeWithMeReflection.field(4192301086480431970L, key).get(this);
          Object[] intervalArgs = CodeWithMeReflection.args(intervalKey);
          Method intervalMethod = CodeWithMeReflection.method(4192520921799512669L, key);
          long interval;
          try {
            interval = (Long) intervalMethod.invoke(null, intervalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The interval from the static call is clamped to the range 5000 to 900000 before this
          // is scheduled. 2000 becomes 5000, 60000 stays 60000, and 1000000 becomes 900000.
          Object[] scheduleArgs = CodeWithMeReflection.args(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
          Method scheduleMethod = CodeWithMeReflection.method(4182029533149347672L, key);
          try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The second action goes to the same static method, with the same split later key and
          // field value, as the first action.
          Object[] pollArgs = CodeWithMeReflection.args((char) laterHigh, laterMid, laterLow,
                                                        CodeWithMeReflection.field(4173605728977129787L, key).get(this),
                                                        (ApplicationAction) application -> {
            try {
              long actionKey = 55258438053970L;
              long directKey = actionKey ^ 0x7c6accdbb0e2L;
              long acceptKey = actionKey ^ 0x5000522874beL;
              int acceptHigh = (int) (acceptKey >>> 48);
              int acceptMid = (int) (acceptKey << 16 >>> 32);
              int acceptLow = (int) (acceptKey << 48 >>> 48);
              long reportKey = actionKey ^ 0x36afa2e039edL;
              int reportHigh = (int) (reportKey >>> 48);
              int reportMid = (int) (reportKey << 16 >>> 32);
              int reportLow = (int) (reportKey << 48 >>> 48);
              long eligibleKey = actionKey ^ 0x3ec2bf92b926L;
              int eligibleHigh = (int) (eligibleKey >>> 48);
              int eligibleMid = (int) (eligibleKey << 16 >>> 32);
              int eligibleLow = (int) (eligibleKey << 48 >>> 48);
              long detailKey = actionKey ^ 0x4e9d0bd953b0L;
              int detailHigh = (int) (detailKey >>> 48);
              int detailMid = (int) (detailKey << 16 >>> 32);
              int detailLow = (int) (detailKey << 48 >>> 48);
              long entryResultKey = actionKey ^ 0x6753e3756460L;
              long entryCacheKey = actionKey ^ 0x31c2d60618dbL;
              long noticeKey = actionKey ^ 0x42994eaf0d88L;
              long messageKey = actionKey ^ 0x6dc9529db0bfL;
              long openKey = actionKey ^ 0x1c87f5a8bc6fL;
              String[] actionFlags = AssetContext.getMarkers();
              // If the status equals one static constant, the action only calls a direct method
              // with the application and its own key, then stops without reporting or opening
              // anything.
              if (actionFlags == null
                  && status == (CheckStatus) CodeWithMeReflection.field(3570078804680702831L, actionKey).get(null)) {
                Object[] directArgs = CodeWithMeReflection.args(application, directKey);
                Method directMethod = CodeWithMeReflection.method(3570820954680338498L, actionKey);
                try {
                  directMethod.invoke(this, directArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              // accepted defaults to true, so with non-null markers the report always runs. With
              // null markers, accepted comes from a method given the status, the entries and the
              // split accept key.
              boolean accepted = true;
              if (actionFlags == null) {
                Object[] acceptArgs = CodeWithMeReflection.args(status, entries, (char) acceptHigh, acceptMid, acceptLow);
                Method acceptMethod = CodeWithMeReflection.method(3570874375330412302L, actionKey);
                try {
                  accepted = (Boolean) acceptMethod.invoke(this, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (accepted) {
                // The report call on this passes the split report key and a static value in the
                // same char, int, value, int order as the notify call in attach.
                Object[] reportArgs = CodeWithMeReflection.args((char) reportHigh, reportMid,
                                                                CodeWithMeReflection.field(3569251015708149331L, actionKey).get(null),
                                                                reportLow);
                Method reportMethod = CodeWithMeReflection.method(3569403491945034357L, actionKey);
                try {
                  reportMethod.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // After a report, null markers end the action here. With non-null markers it goes
                // on to open a session as well.
                if (actionFlags == null) {
                  return;
                }
              }
              CacheKey found = null;
              // search starts from an eligibility check on the status. With null markers and a
              // DetailedResult, it is replaced by the result's own check, so a DetailedResult can
              // turn the search on or off.
              Object[] eligibleArgs = CodeWithMeReflection.args((char) eligibleHigh, eligibleMid, eligibleLow);
              Method eligibleMethod = CodeWithMeReflection.method(3567162103721106932L, actionKey);
              boolean search;
              try {
                search = (Boolean) eligibleMethod.invoke(status, eligibleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (actionFlags == null && search && result instanceof DetailedResult) {
                DetailedResult detailed = (DetailedResult) result;
                Object[] detailArgs = CodeWithMeReflection.args((char) detailHigh, detailMid, detailLow);
                Method detailMethod = CodeWithMeReflection.method(3569214485872473323L, actionKey);
                try {
                  search = (Boolean) detailMethod.invoke(detailed, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (search) {
                // Picks the key of the first entry without a validation result.
                Object[] iteratorArgs = CodeWithMeReflection.noArgs();
                Method iteratorMethod = CodeWithMeReflection.method(3535125291163598268L, actionKey);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The iterator is driven by the reflective calls held in hasNextMethod and
                // nextMethod. found stays null if entries is empty or every entry already has a
                // result.
                while (true) {
                  Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                  Method hasNextMethod = CodeWithMeReflection.method(3534933006592501783L, actionKey);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!hasNext) {
                    break;
                  }
                  Object[] nextArgs = CodeWithMeReflection.noArgs();
                  Method nextMethod = CodeWithMeReflection.method(3534987634134184294L, actionKey);
                  Object next;
                  try {
                    next = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  ParticipantEntry entry = (ParticipantEntry) next;
                  // Non-null markers end the action at the first entry, before anything is opened.
                  if (actionFlags != null) {
                    return;
                  }
                  Object[] entryResultArgs = CodeWithMeReflection.args(entryResultKey);
                  Method entryResultMethod = CodeWithMeReflection.method(3567043179541720629L, actionKey);
                  ValidationResult entryResult;
                  try {
                    entryResult = (ValidationResult) entryResultMethod.invoke(entry, entryResultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (entryResult != null) {
                    continue;
                  }
                  Object[] entryCacheArgs = CodeWithMeReflection.args(entryCacheKey);
                  Method entryCacheMethod = CodeWithMeReflection.method(3569332169689363457L, actionKey);
                  try {
                    found = (CacheKey) entryCacheMethod.invoke(entry, entryCacheArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break;
                }
              }
              // With null markers, a status equal to the first constant gives the first mode, one
              // equal to the second constant gives the second mode, and anything else gives the
              // third. With non-null markers, expected stays the first constant, so a match gives
              // the second mode.
              SessionMode mode;
              CheckStatus expected = (CheckStatus) CodeWithMeReflection.field(3570142483525620075L, actionKey).get(null);
              if (actionFlags == null && status == expected) {
                mode = (SessionMode) CodeWithMeReflection.field(3570959548464361604L, actionKey).get(null);
              } else {
                if (actionFlags == null) {
                  expected = (CheckStatus) CodeWithMeReflection.field(3569557039462283003L, actionKey).get(null);
                }
                if (status == expected) {
                  mode = (SessionMode) CodeWithMeReflection.field(3567664346016962511L, actionKey).get(null);
                } else {
                  mode = (SessionMode) CodeWithMeReflection.field(3567718474446942894L, actionKey).get(null);
                }
              }
              // options is a static CacheOptions value, the same for every call.
              CacheOptions options = (CacheOptions) CodeWithMeReflection.field(3547955329541301578L, actionKey).get(null);
              // The eligibility check is made again with the same arguments instead of reusing
              // search, which the DetailedResult step may have changed.
              Object[] repeatArgs = CodeWithMeReflection.args((char) eligibleHigh, eligibleMid, eligibleLow);
              Method repeatMethod = CodeWithMeReflection.method(3567162103721106932L, actionKey);
              boolean eligibleAgain;
              try {
                eligibleAgain = (Boolean) repeatMethod.invoke(status, repeatArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With null markers, a notice is shown only when the status is not eligible and a
              // method on this agrees. With non-null markers, showing it follows eligibility
              // directly.
              boolean showNotice = eligibleAgain;
              if (actionFlags == null) {
                showNotice = false;
                if (!eligibleAgain) {
                  Object[] noticeArgs = CodeWithMeReflection.args(noticeKey);
                  Method noticeMethod = CodeWithMeReflection.method(3591795134106225027L, actionKey);
                  try {
                    showNotice = (Boolean) noticeMethod.invoke(this, noticeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              ValuePair notice;
              if (showNotice) {
                // The notice text comes from a static method given a decoded table entry, a
                // derived key and an empty argument array. The pair holds null first and the text
                // second.
                Object[] messageArgs = CodeWithMeReflection.args(decryptString(611179410 - 409, -611179410 - -8689, (int) actionKey),
                                                                 messageKey, new Object[]{});
                Method messageMethod = CodeWithMeReflection.method(3544824631082453704L, actionKey);
                String text;
                try {
                  text = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                notice = new ValuePair<>(null, text);
              } else {
                notice = null;
              }
              // Opens through a method on this. found and notice may be null, and the chosen
              // options and mode are passed along.
              Object[] openArgs = CodeWithMeReflection.args(application, found, options, mode, notice, openKey);
              Method openMethod = CodeWithMeReflection.method(3571013400541927706L, actionKey);
              try {
                openMethod.invoke(this, openArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method pollMethod = CodeWithMeReflection.method(4173470233043635268L, key);
          try {
            pollMethod.invoke(null, pollArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a method on this with a derived key and false. It is final, so subclasses cannot change
   * it.
   */
  @Override
  protected final void startPolling(long key) {
    try {
      Object[] stateArgs = CodeWithMeReflection.args(key ^ 0xa90f1bc8edfL, false);
      Method stateMethod = CodeWithMeReflection.method(4456187032533840970L, key);
      try {
        stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a method on this with its own derived key and true. Its method id differs from the one
   * startPolling uses.
   */
  @Override
  protected final void stopPolling(long key) {
    try {
      Object[] stateArgs = CodeWithMeReflection.args(key ^ 0x58790a3eb82bL, true);
      Method stateMethod = CodeWithMeReflection.method(802727699656442558L, key);
      try {
        stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the project from a Future field through a two-argument call with 10 and
   * TimeUnit.MILLISECONDS. When a project is returned and is not disposed, it queues a Runnable
   * that passes the project and earlyAttach to a callback. Every failure ends the method through
   * the catch below.
   */
  private void updateProjectState(long key, boolean earlyAttach) {
    String[] flags = AssetContext.getMarkers();
    try {
      Object future = CodeWithMeReflection.field(-5547138563358385196L, key).get(this);
      Object[] getArgs = CodeWithMeReflection.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = CodeWithMeReflection.method(-5714828615762645624L, key);
      Object value;
      try {
        value = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) value;
      Project checked = project;
      // With null markers, a null project ends the method before anything is queued.
      if (flags == null) {
        if (checked == null) {
          return;
        }
        checked = project;
      }
      // A disposed project is left alone, and nothing is queued for it.
      if (!checked.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application target = application;
        Object[] laterArgs = flags;
        // Only a positive key builds the Runnable. With a zero or negative key and null markers,
        // the later method is invoked with no arguments.
        if (key > 0L) {
          if (laterArgs == null) {
            if (target == null) {
              return;
            }
            target = application;
          }
          laterArgs = CodeWithMeReflection.args((Runnable) () -> {
            try {
              long runKey = 65924187387825L;
              // The project is checked again when the Runnable runs, because it can be disposed
              // between queueing and running.
              if (!project.isDisposed()) {
                Object callback = CodeWithMeReflection.field(8473857334471444319L, runKey).get(this);
                Object[] callArgs = CodeWithMeReflection.args(project, Boolean.valueOf(earlyAttach));
                Method callMethod = CodeWithMeReflection.method(8520056413450981309L, runKey);
                try {
                  callMethod.invoke(callback, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, ModalityState.nonModal());
        }
        Method laterMethod = CodeWithMeReflection.method(-5709495760935440215L, key);
        try {
          laterMethod.invoke(target, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
      // Any failure here is ignored.
    }
  }

  /**
   * Starts from the parent's Deferred. It either returns that Deferred unchanged or returns a
   * mapped one whose function also forwards a LicensingFacade result to a callback. Two
   * no-argument checks on the project future decide which.
   */
  @Override
  @NotNull
  public Deferred requestLicense(long key) {
    try {
      // XOR with 0 leaves the key unchanged, so the parent receives the caller's key.
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x7b6b4abd12a5L;
      String[] flags = AssetContext.getMarkers();
      Deferred deferred = super.requestLicense(superKey);
      // The future field is read through the same lookup once for each of the two checks.
      Object future = CodeWithMeReflection.field(6237125567902449246L, key).get(this);
      Object[] completedArgs = CodeWithMeReflection.noArgs();
      Method completedMethod = CodeWithMeReflection.method(6129701428092650456L, key);
      boolean completed;
      try {
        completed = (Boolean) completedMethod.invoke(future, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With null markers, the Deferred is returned as is when the first check is false, or when
      // both checks are true. Only a true first check followed by a false second check leads to
      // mapping. With non-null markers, the first check alone decides.
      boolean returnAsIs = completed;
      if (flags == null) {
        if (completed) {
          Object sameFuture = CodeWithMeReflection.field(6237125567902449246L, key).get(this);
          Object[] settledArgs = CodeWithMeReflection.noArgs();
          Method settledMethod = CodeWithMeReflection.method(6233831215434678762L, key);
          try {
            returnAsIs = (Boolean) settledMethod.invoke(sameFuture, settledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          returnAsIs = true;
        }
      }
      if (!returnAsIs) {
        // The mapping function returns the value it receives and only adds the callback step, so
        // callers of the mapped Deferred see the same result as the parent's.
        Object[] mapArgs = CodeWithMeReflection.args(GlobalScope.INSTANCE, deferred, mapKey,
                                                     (Function<Object, Object>) value -> {
          try {
            long lambdaKey = 139675950400580L;
            String[] lambdaFlags = AssetContext.getMarkers();
            Object current = value;
            if (lambdaFlags != null) {
              return current;
            }
            // Only a LicensingFacade value triggers the callback. Any other value, including null,
            // passes straight through.
            if (current instanceof LicensingFacade) {
              try {
                Object holder = CodeWithMeReflection.field(5071485851640917681L, lambdaKey).get(this);
                Object[] projectArgs = CodeWithMeReflection.noArgs();
                Method projectMethod = CodeWithMeReflection.method(5071720560080357255L, lambdaKey);
                Object projectValue;
                try {
                  projectValue = projectMethod.invoke(holder, projectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Project project = (Project) projectValue;
                // The callback runs in a Runnable queued on the application with
                // ModalityState.any(), so it may run while a modal dialog is open. The project it
                // receives is read from a holder when the value arrives.
                Application application = ApplicationManager.getApplication();
                Object[] laterArgs = CodeWithMeReflection.args((Runnable) () -> {
                  try {
                    long runKey = 56356847690540L;
                    Object callback = CodeWithMeReflection.field(2381269873731350509L, runKey).get(this);
                    Object[] callArgs = CodeWithMeReflection.args(project, (LicensingFacade) value);
                    Method callMethod = CodeWithMeReflection.method(2495093828284750624L, runKey);
                    try {
                      callMethod.invoke(callback, callArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }, ModalityState.any());
                Method laterMethod = CodeWithMeReflection.method(5018936903974962636L, lambdaKey);
                try {
                  laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable ignored) {
                // Any failure here is ignored.
              }
            }
            current = value;
            return current;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method mapMethod = CodeWithMeReflection.method(6234072390406185724L, key);
        Deferred mapped;
        try {
          mapped = (Deferred) mapMethod.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null mapped Deferred is reported with code 5, but only for a positive key.
        if (key > 0L && mapped == null) {
          Object[] nullArgs = CodeWithMeReflection.args(5);
          Method nullMethod = CodeWithMeReflection.method(6237155550781201488L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return mapped;
      }
      // A null parent Deferred is reported with code 4 before the method returns.
      if (deferred != null) {
        return deferred;
      }
      Object[] nullArgs = CodeWithMeReflection.args(4);
      Method nullMethod = CodeWithMeReflection.method(6237155550781201488L, key);
      try {
        nullMethod.invoke(null, nullArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return deferred;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Clears a flag, stops a holder, collects the ActiveSession and one more field value into a
   * SmartList, releases them through a static call, then calls super.shutdown with the unchanged
   * key. If any of these steps throws, super.shutdown still runs before the failure is rethrown.
   */
  @Override
  protected void shutdown(long key) {
    try {
      long stopKey = key ^ 0x12660acc98eL;
      int stopHigh = (int) (stopKey >>> 48);
      int stopMid = (int) (stopKey << 16 >>> 32);
      int stopLow = (int) (stopKey << 48 >>> 48);
      long releaseKey = key ^ 0x6dc952f73c5dL;
      // XOR with 0 keeps the caller's key for the parent.
      long superKey = key ^ 0L;
      String[] flags = AssetContext.getMarkers();
      try {
        // The boolean field is cleared first, before any step that could fail.
        CodeWithMeReflection.field(-5910172417901825626L, key).setBoolean(this, false);
        Object holder = CodeWithMeReflection.field(-5908393202689210823L, key).get(this);
        Object[] stopArgs = CodeWithMeReflection.args((char) stopHigh, stopMid, null, stopLow);
        Method stopMethod = CodeWithMeReflection.method(-5892578897369841074L, key);
        try {
          stopMethod.invoke(holder, stopArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SmartList sessions = new SmartList();
        ActiveSession session = (ActiveSession) CodeWithMeReflection.field(-5904698275826171967L, key).get(this);
        // Non-null markers return here, after the stop call but before the release, and this
        // return also skips super.shutdown.
        if (flags != null) {
          return;
        }
        // Items are added only for a positive key, so with a zero or negative key the release call
        // receives an empty list. A null ActiveSession is left out.
        if (key > 0L) {
          if (session != null) {
            Object[] addArgs = CodeWithMeReflection.args(session);
            Method addMethod = CodeWithMeReflection.method(-5858458477069306573L, key);
            try {
              addMethod.invoke(sessions, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The second item is a field value passed to a different method on the list.
          Object[] extraArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-5907854561793391462L, key).get(this));
          Method extraMethod = CodeWithMeReflection.method(-5910268037130969931L, key);
          try {
            extraMethod.invoke(sessions, extraArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The release call receives a derived key and the collected list.
        Object[] releaseArgs = CodeWithMeReflection.args(releaseKey, sessions);
        Method releaseMethod = CodeWithMeReflection.method(-5919478679813318587L, key);
        try {
          releaseMethod.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable failure) {
        super.shutdown(superKey);
        throw failure;
      }
      super.shutdown(superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds and throws an exception for a numeric code, and never returns normally. With null
   * markers, codes 4 and 5 use one format, two arguments and IllegalStateException. Every other
   * code uses another format, three arguments and IllegalArgumentException.
   */
  private static void throwFormatted(int code) {
    try {
      long key = 24419617801836L;
      String[] flags = AssetContext.getMarkers();
      String format;
      switch (code) {
        case 4:
        case 5:
          format = decryptString(1566286500 - (char) -19744, 1566286500 - (char) -21422, (int) key);
          break;
        default:
          format = decryptString(1566286500 - (char) -19745, 1566286500 - (char) -18538, (int) key);
          break;
      }
      // With null markers, the array size follows the code: 2 for codes 4 and 5, 3 for all others.
      // Code 1 therefore gets its own first text, the default second text and the third text
      // shared with code 2.
      int size = code;
      if (flags == null) {
        switch (code) {
          case 4:
          case 5:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] formatArgs = new Object[size];
      if (flags == null) {
        switch (code) {
          case 1:
            formatArgs[0] = decryptString(1566286500 - (char) -19742, -1566155430 + -(char) -521, (int) key);
            break;
          case 2:
            formatArgs[0] = decryptString(1566286500 - (char) -19741, -1566286500 - -(char) -5683, (int) key);
            break;
          case 3:
            formatArgs[0] = decryptString(1566286500 - (char) -19740, 1566155430 + (char) -147, (int) key);
            break;
          case 4:
          case 5:
            formatArgs[0] = decryptString(1566286500 - (char) -19755, 1566286500 - (char) -4026, (int) key);
            break;
          default:
            formatArgs[0] = decryptString(1566286500 - (char) -19743, -1566286500 - -(char) -17301, (int) key);
            break;
        }
      }
      // The second slot is filled for every code. Non-null markers force the text used by codes 4
      // and 5.
      switch (code) {
        case 4:
        case 5:
          formatArgs[1] = decryptString(1566286500 - (char) -19753, 1566155430 + (char) -4570, (int) key);
          break;
        default:
          formatArgs[1] = decryptString(1566286500 - (char) -19754, 1566286500 - (char) -20487, (int) key);
          if (flags != null) {
            formatArgs[1] = decryptString(1566286500 - (char) -19753, 1566155430 + (char) -4570, (int) key);
          }
          break;
      }
      // The third slot is skipped for codes 4 and 5, whose arrays have only two slots when the
      // markers are null.
      switch (code) {
        case 1:
        case 2:
          formatArgs[2] = decryptString(1566286500 - (char) -19751, 1566155430 + (char) -7985, (int) key);
          if (flags != null) {
            formatArgs[2] = decryptString(1566286500 - (char) -19750, 1566155430 + (char) -2535, (int) key);
          }
          break;
        case 3:
          formatArgs[2] = decryptString(1566286500 - (char) -19750, 1566155430 + (char) -2535, (int) key);
          break;
        case 4:
        case 5:
          break;
        default:
          formatArgs[2] = decryptString(1566286500 - (char) -19752, 1566286500 - (char) -2955, (int) key);
          if (flags != null) {
            formatArgs[2] = decryptString(1566286500 - (char) -19751, 1566155430 + (char) -7985, (int) key);
            formatArgs[2] = decryptString(1566286500 - (char) -19750, 1566155430 + (char) -2535, (int) key);
          }
          break;
      }
      // String.format substitutes the slots, in order, into the chosen format.
      String message = String.format(format, formatArgs);
      RuntimeException error;
      // Codes 4 and 5 raise IllegalStateException. Codes 0 to 3 and any other value raise
      // IllegalArgumentException.
      switch (code) {
        case 4:
        case 5:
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

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int first, int second, int key) {
    // The table index is the low 16 bits of first ^ key ^ 0xffffe9ab. Callers pass first and key
    // pre-mixed so that the result lands on one table entry.
    int idx = (first ^ key ^ 0xffffe9ab) & 0xffff;
    // Each entry is decoded only on its first request. Later calls skip straight to the cached
    // value.
    if (stringCache[idx] == null) {
      char[] arr = stringTable[idx].toCharArray();
      int id;
      // A fixed table turns the low byte of the entry's first char into id, which offsets both
      // starting keys. Cases 0 to 254 are listed, and the default covers 255.
      switch (arr[0] & 0xff) {
        case 0:
          id = 125;
          break;
        case 1:
          id = 157;
          break;
        case 2:
          id = 95;
          break;
        case 3:
          id = 139;
          break;
        case 4:
          id = 132;
          break;
        case 5:
          id = 194;
          break;
        case 6:
          id = 160;
          break;
        case 7:
          id = 47;
          break;
        case 8:
          id = 165;
          break;
        case 9:
          id = 35;
          break;
        case 10:
          id = 153;
          break;
        case 11:
          id = 114;
          break;
        case 12:
          id = 71;
          break;
        case 13:
          id = 214;
          break;
        case 14:
          id = 67;
          break;
        case 15:
          id = 207;
          break;
        case 16:
          id = 78;
          break;
        case 17:
          id = 227;
          break;
        case 18:
          id = 168;
          break;
        case 19:
          id = 238;
          break;
        case 20:
          id = 143;
          break;
        case 21:
          id = 52;
          break;
        case 22:
          id = 79;
          break;
        case 23:
          id = 56;
          break;
        case 24:
          id = 83;
          break;
        case 25:
          id = 80;
          break;
        case 26:
          id = 6;
          break;
        case 27:
          id = 217;
          break;
        case 28:
          id = 136;
          break;
        case 29:
          id = 220;
          break;
        case 30:
          id = 181;
          break;
        case 31:
          id = 172;
          break;
        case 32:
          id = 112;
          break;
        case 33:
          id = 135;
          break;
        case 34:
          id = 246;
          break;
        case 35:
          id = 64;
          break;
        case 36:
          id = 221;
          break;
        case 37:
          id = 42;
          break;
        case 38:
          id = 28;
          break;
        case 39:
          id = 151;
          break;
        case 40:
          id = 131;
          break;
        case 41:
          id = 216;
          break;
        case 42:
          id = 73;
          break;
        case 43:
          id = 61;
          break;
        case 44:
          id = 154;
          break;
        case 45:
          id = 230;
          break;
        case 46:
          id = 152;
          break;
        case 47:
          id = 128;
          break;
        case 48:
          id = 167;
          break;
        case 49:
          id = 77;
          break;
        case 50:
          id = 60;
          break;
        case 51:
          id = 105;
          break;
        case 52:
          id = 20;
          break;
        case 53:
          id = 54;
          break;
        case 54:
          id = 27;
          break;
        case 55:
          id = 113;
          break;
        case 56:
          id = 98;
          break;
        case 57:
          id = 239;
          break;
        case 58:
          id = 244;
          break;
        case 59:
          id = 145;
          break;
        case 60:
          id = 169;
          break;
        case 61:
          id = 226;
          break;
        case 62:
          id = 129;
          break;
        case 63:
          id = 87;
          break;
        case 64:
          id = 121;
          break;
        case 65:
          id = 97;
          break;
        case 66:
          id = 99;
          break;
        case 67:
          id = 115;
          break;
        case 68:
          id = 156;
          break;
        case 69:
          id = 208;
          break;
        case 70:
          id = 209;
          break;
        case 71:
          id = 100;
          break;
        case 72:
          id = 159;
          break;
        case 73:
          id = 142;
          break;
        case 74:
          id = 116;
          break;
        case 75:
          id = 204;
          break;
        case 76:
          id = 19;
          break;
        case 77:
          id = 141;
          break;
        case 78:
          id = 86;
          break;
        case 79:
          id = 250;
          break;
        case 80:
          id = 93;
          break;
        case 81:
          id = 183;
          break;
        case 82:
          id = 130;
          break;
        case 83:
          id = 0;
          break;
        case 84:
          id = 233;
          break;
        case 85:
          id = 8;
          break;
        case 86:
          id = 103;
          break;
        case 87:
          id = 4;
          break;
        case 88:
          id = 84;
          break;
        case 89:
          id = 7;
          break;
        case 90:
          id = 235;
          break;
        case 91:
          id = 65;
          break;
        case 92:
          id = 32;
          break;
        case 93:
          id = 242;
          break;
        case 94:
          id = 57;
          break;
        case 95:
          id = 161;
          break;
        case 96:
          id = 180;
          break;
        case 97:
          id = 70;
          break;
        case 98:
          id = 212;
          break;
        case 99:
          id = 101;
          break;
        case 100:
          id = 177;
          break;
        case 101:
          id = 34;
          break;
        case 102:
          id = 219;
          break;
        case 103:
          id = 253;
          break;
        case 104:
          id = 126;
          break;
        case 105:
          id = 36;
          break;
        case 106:
          id = 51;
          break;
        case 107:
          id = 21;
          break;
        case 108:
          id = 189;
          break;
        case 109:
          id = 184;
          break;
        case 110:
          id = 12;
          break;
        case 111:
          id = 41;
          break;
        case 112:
          id = 176;
          break;
        case 113:
          id = 240;
          break;
        case 114:
          id = 241;
          break;
        case 115:
          id = 179;
          break;
        case 116:
          id = 173;
          break;
        case 117:
          id = 171;
          break;
        case 118:
          id = 39;
          break;
        case 119:
          id = 111;
          break;
        case 120:
          id = 228;
          break;
        case 121:
          id = 25;
          break;
        case 122:
          id = 89;
          break;
        case 123:
          id = 74;
          break;
        case 124:
          id = 190;
          break;
        case 125:
          id = 94;
          break;
        case 126:
          id = 245;
          break;
        case 127:
          id = 15;
          break;
        case 128:
          id = 133;
          break;
        case 129:
          id = 3;
          break;
        case 130:
          id = 63;
          break;
        case 131:
          id = 236;
          break;
        case 132:
          id = 107;
          break;
        case 133:
          id = 81;
          break;
        case 134:
          id = 75;
          break;
        case 135:
          id = 155;
          break;
        case 136:
          id = 40;
          break;
        case 137:
          id = 37;
          break;
        case 138:
          id = 252;
          break;
        case 139:
          id = 174;
          break;
        case 140:
          id = 18;
          break;
        case 141:
          id = 206;
          break;
        case 142:
          id = 31;
          break;
        case 143:
          id = 193;
          break;
        case 144:
          id = 211;
          break;
        case 145:
          id = 110;
          break;
        case 146:
          id = 29;
          break;
        case 147:
          id = 49;
          break;
        case 148:
          id = 134;
          break;
        case 149:
          id = 30;
          break;
        case 150:
          id = 182;
          break;
        case 151:
          id = 92;
          break;
        case 152:
          id = 224;
          break;
        case 153:
          id = 88;
          break;
        case 154:
          id = 22;
          break;
        case 155:
          id = 248;
          break;
        case 156:
          id = 144;
          break;
        case 157:
          id = 255;
          break;
        case 158:
          id = 120;
          break;
        case 159:
          id = 175;
          break;
        case 160:
          id = 186;
          break;
        case 161:
          id = 124;
          break;
        case 162:
          id = 195;
          break;
        case 163:
          id = 158;
          break;
        case 164:
          id = 203;
          break;
        case 165:
          id = 229;
          break;
        case 166:
          id = 2;
          break;
        case 167:
          id = 138;
          break;
        case 168:
          id = 48;
          break;
        case 169:
          id = 66;
          break;
        case 170:
          id = 119;
          break;
        case 171:
          id = 198;
          break;
        case 172:
          id = 200;
          break;
        case 173:
          id = 109;
          break;
        case 174:
          id = 11;
          break;
        case 175:
          id = 117;
          break;
        case 176:
          id = 149;
          break;
        case 177:
          id = 24;
          break;
        case 178:
          id = 201;
          break;
        case 179:
          id = 123;
          break;
        case 180:
          id = 90;
          break;
        case 181:
          id = 213;
          break;
        case 182:
          id = 170;
          break;
        case 183:
          id = 69;
          break;
        case 184:
          id = 53;
          break;
        case 185:
          id = 127;
          break;
        case 186:
          id = 148;
          break;
        case 187:
          id = 210;
          break;
        case 188:
          id = 16;
          break;
        case 189:
          id = 234;
          break;
        case 190:
          id = 1;
          break;
        case 191:
          id = 146;
          break;
        case 192:
          id = 104;
          break;
        case 193:
          id = 58;
          break;
        case 194:
          id = 82;
          break;
        case 195:
          id = 72;
          break;
        case 196:
          id = 85;
          break;
        case 197:
          id = 62;
          break;
        case 198:
          id = 26;
          break;
        case 199:
          id = 249;
          break;
        case 200:
          id = 196;
          break;
        case 201:
          id = 251;
          break;
        case 202:
          id = 91;
          break;
        case 203:
          id = 46;
          break;
        case 204:
          id = 185;
          break;
        case 205:
          id = 163;
          break;
        case 206:
          id = 140;
          break;
        case 207:
          id = 118;
          break;
        case 208:
          id = 38;
          break;
        case 209:
          id = 222;
          break;
        case 210:
          id = 187;
          break;
        case 211:
          id = 192;
          break;
        case 212:
          id = 218;
          break;
        case 213:
          id = 5;
          break;
        case 214:
          id = 96;
          break;
        case 215:
          id = 225;
          break;
        case 216:
          id = 205;
          break;
        case 217:
          id = 202;
          break;
        case 218:
          id = 164;
          break;
        case 219:
          id = 223;
          break;
        case 220:
          id = 237;
          break;
        case 221:
          id = 13;
          break;
        case 222:
          id = 150;
          break;
        case 223:
          id = 43;
          break;
        case 224:
          id = 254;
          break;
        case 225:
          id = 215;
          break;
        case 226:
          id = 147;
          break;
        case 227:
          id = 44;
          break;
        case 228:
          id = 59;
          break;
        case 229:
          id = 197;
          break;
        case 230:
          id = 188;
          break;
        case 231:
          id = 50;
          break;
        case 232:
          id = 33;
          break;
        case 233:
          id = 191;
          break;
        case 234:
          id = 166;
          break;
        case 235:
          id = 10;
          break;
        case 236:
          id = 45;
          break;
        case 237:
          id = 247;
          break;
        case 238:
          id = 68;
          break;
        case 239:
          id = 137;
          break;
        case 240:
          id = 122;
          break;
        case 241:
          id = 178;
          break;
        case 242:
          id = 232;
          break;
        case 243:
          id = 162;
          break;
        case 244:
          id = 76;
          break;
        case 245:
          id = 17;
          break;
        case 246:
          id = 108;
          break;
        case 247:
          id = 231;
          break;
        case 248:
          id = 9;
          break;
        case 249:
          id = 102;
          break;
        case 250:
          id = 55;
          break;
        case 251:
          id = 106;
          break;
        case 252:
          id = 14;
          break;
        case 253:
          id = 23;
          break;
        case 254:
          id = 199;
          break;
        default:
          id = 243;
          break;
      }

      int mix;
      // Both starting keys come from mix = second ^ key. key1 is its low byte minus id and key2
      // its second byte minus id, each wrapped into 0 to 255. A low byte of 10 with id 30 gives 10
      // - 30 + 256 = 236.
      int key1 = ((mix = second ^ key) & 0xff) - id;
      if (key1 < 0) key1 += 256;
      int key2 = ((mix & 0xffff) >>> 8) - id;
      if (key2 < 0) key2 += 256;
      // Even positions use key1 and odd positions key2, and position 0 is decoded too, after id
      // was read from its raw value. After each char, its key becomes the 8-bit rotation right by
      // 3 of itself, XOR the decoded char. Rotating 0x01 gives 0x20 before that XOR.
      for (int j = 0; j < arr.length; j++) {
        if ((j % 2) == 0) {
          arr[j] = (char) (arr[j] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ arr[j]) & 0xff;
        } else {
          arr[j] = (char) (arr[j] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ arr[j]) & 0xff;
        }
      }
      // Stored interned, so later calls for this index return the same instance.
      stringCache[idx] = new String(arr).intern();
    }
    return stringCache[idx];
  }

  /**
   * Throws its argument unchanged, checked or not: the cast to T is unchecked and T erases to
   * Throwable, so nothing is wrapped. The RuntimeException return type only lets callers write
   * throw rethrow(x), so the compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
