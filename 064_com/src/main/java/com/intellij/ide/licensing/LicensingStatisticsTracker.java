/*
 * Tracks an IDE licensing session on top of BaseTracker. The constructor stores the session
 * request, start date, mode, product name, source id, user key, pending feedback items, project
 * future, two project callbacks and a storage file, and builds a context handle. attachTracker
 * creates a session, wraps it in a SessionMonitor kept in a field, calls into the given EventSink,
 * then resolves a LicenseStatus from the pending items, may store a snapshot, and schedules one of
 * two ActivationHandler lambdas, one of them behind a timer clamped to 5 to 900 seconds. Nearly
 * every field access and call goes through ReflectionHelper with a numeric id and a long key, and
 * most methods derive sub-keys by XOR with constants, split into or joined from 32-bit halves.
 * Strings come from decodeString, which reads a table the static initializer fills once.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.ContextHandle;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.startup.ActivationHandler;
import com.intellij.ide.startup.Descriptor;
import com.intellij.ide.startup.Handle;
import com.intellij.ide.startup.LicenseLevel;
import com.intellij.ide.storage.FeedbackItem;
import com.intellij.ide.storage.ItemKey;
import com.intellij.ide.storage.PluginInfoProvider;
import com.intellij.jbaccount.data.ActivationRecord;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.crypto.Channel;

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

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each override takes its key either as one long or as a high long plus a low int, and passes keys
 * derived from it to every reflective lookup it makes, so callers must supply the key the lookups
 * expect.
 */
public class LicensingStatisticsTracker extends BaseTracker {
  /**
   * Built once at the end of the static initializer by joining a decoded prefix, the string a
   * reflectively found method returns for the table key halves, and an empty suffix.
   */
  private static final String statusKey;
  /**
   * Assigned once in the constructor from the ContextHandle that a reflective call on this returns
   * for an ItemKey built from the session's name.
   */
  private final ContextHandle projectState;
  private final BiConsumer<? super Project, Boolean> onProjectStatus;
  /**
   * Typed to accept a project and a LicensingFacade, the same pair that the listener in
   * getLicenseDeferred hands to a reflectively read field.
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicenseCheck;
  /**
   * Kept as given; checkProjectLicense invokes a method on a reflectively read future field with a
   * 10 millisecond timeout.
   */
  private final Future<? extends Project> projectFuture;
  private final ActionRequest sessionInfo;
  private final Date startTime;
  private final int mode;
  private final String productName;
  /**
   * Holds the collection that a static reflective call returns when given the constructor's items,
   * so it need not be the caller's collection.
   */
  private final Collection<FeedbackItem> pendingItems;
  private final String userKey;
  private final String sourceId;
  /**
   * Volatile, so a write made on one thread is visible to reads on other threads without further
   * locking.
   */
  private volatile boolean initialized;
  /**
   * Written by the constructor through ReflectionHelper rather than by plain assignment; the
   * constructor calls fail(0) for a null file before it gets that far.
   */
  @NotNull
  private File storageFile;
  /**
   * Fourteen entries published by the static initializer after its last chunk; decodeString
   * indexes it, so decodeString cannot run before the initializer has assigned it.
   */
  private static final String[] stringTable;
  /**
   * Same length as the table; decodeString fills a slot on its first use and returns the stored
   * string afterwards, so each entry is decoded at most a few times and usually once.
   */
  private static final String[] decodedCache;

  // Decodes the obfuscated string table and builds the status key.
  static {
    // Any failure while building the table, including an exception thrown inside the reflective
    // suffix lookup, reaches rethrow at the end, so class initialization fails with that
    // throwable.
    try {
      // seed is passed to ReflectionHelper as the lookup key, and tableKey's two halves become the
      // arguments of the suffix lookup below.
      long seed = 130012884385128L;
      long tableKey = seed ^ 0x62051fcb46c7L;
      // The upper 32 bits go into tableKeyHigh and the lower 32 into tableKeyLow; for
      // 0x123456789ABC they would be 0x1234 and 0x56789ABC.
      long tableKeyHigh = tableKey >>> 32;
      int tableKeyLow = (int) (tableKey << 32 >>> 32);
      // Fourteen slots, matching decodedCache and the slot range decodeString can address.
      String[] strings = new String[14];
      int count = 0;
      String data = "";
      int dataLength = ""
          .length();
      // A chunk's length is stored as one char: the first length is given here, and every later
      // length is read from the char placed just before its chunk.
      char chunkLength = '\u001a';
      int offset = -1;
      // One outer pass per chunk of the first data block; offset starts at -1 so the increment
      // lands on index 0, and later increments step over the length char.
      chunks: while (true) {
        int salt = 35;
        offset++;
        String chunk = data.substring(offset, offset + chunkLength);
        // state -1 marks the first data block; it becomes 0 once the second block starts, and the
        // switch below uses it to choose what to do after a block's final chunk.
        int state = -1;
        while (true) {
          int branch = state;
          int previousState = state;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] buffer = chars;
          int mask = salt;
          int pending;
          // With pending 0 a char is decoded before the end check, so a one-char chunk still gets
          // its char decoded; longer chunks test the end first.
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int currentLimit = limit;
              char[] currentBuffer = buffer;
              int currentMask = mask;
              limit = currentLimit;
              // Reached once every char of the chunk has been XORed; the buffer becomes an
              // interned string that is stored in the next free slot.
              if (currentLimit <= index) {
                String value = new String(buffer).intern();
                int remaining = limit;
                switch (branch) {
                  // Second block (state 0): after its last chunk the table and cache are published
                  // and statusKey is built, which ends the initializer through break chunks.
                  case 0:
                    {
                      strings[count++] = value;
                      if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        break;
                      }
                      stringTable = strings;
                      decodedCache = new String[14];
                      // The middle part of statusKey is the string returned by a reflectively
                      // found method invoked on a static holder with the table key halves; a
                      // failure inside that method is unwrapped from InvocationTargetException.
                      Object holder = ReflectionHelper.field(4371745103634968192L, seed).get(null);
                      Object[] nameArgs = ReflectionHelper.args(tableKeyHigh, tableKeyLow);
                      Method nameMethod = ReflectionHelper.method(4388152508023632118L, seed);
                      String suffix;
                      try {
                        suffix = (String) nameMethod.invoke(holder, nameArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // decodeString can only run at this point because stringTable and
                      // decodedCache were assigned just above.
                      statusKey = decodeString(70646730 - 24007, 70646730 - 600, (int) seed) + suffix + "";
                      break chunks;
                    }
                  // First block (state -1): while chunks remain, continue chunks restarts the
                  // outer loop with salt 35; after the last one, data, length and offset are reset
                  // so the second block begins.
                  default:
                    strings[count++] = value;
                    if ((offset += chunkLength) < dataLength) {
                      chunkLength = data.charAt(offset);
                      continue chunks;
                    }
                    data = "";
                    dataLength = ""
                        .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                // The second block is decoded with salt 102 instead of 35; its chunks keep cycling
                // inside this loop rather than through the outer label, so the salt stays 102.
                salt = 102;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                // state 0 sends the next finished chunk through the publishing branch once the
                // second block runs out.
                state = 0;
                break;
              }
              pending = 0;
              continue;
            }
            // Decodes one char per pass: the char at index is XORed with the salt mixed with a
            // step chosen by index modulo 7.
            int keyValue = mask;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] output = target;
              int slot = position;
              int keyCopy = keyValue;
              char current = target[position];
              int step;
              // The step repeats every 7 chars; at index 3 with salt 35 the char is XORed with 35
              // ^ 70, which is 101.
              switch (index % 7) {
                case 0:
                  step = 125;
                  break;
                case 1:
                  step = 106;
                  break;
                case 2:
                  step = 106;
                  break;
                case 3:
                  step = 70;
                  break;
                case 4:
                  step = 2;
                  break;
                case 5:
                  step = 37;
                  break;
                default:
                  step = 103;
                  break;
              }
              output[slot] = (char) (current ^ (keyCopy ^ step));
              index++;
              // mask holds the salt, 35 or 102, so it is nonzero and each pass decodes exactly one
              // char before control returns to the end check.
              if (mask != 0) {
                pending = 1;
                break;
              }
              keyValue = mask;
              target = buffer;
              position = mask;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      // rethrow passes on the same throwable without wrapping it; the JVM then reports it as a
      // failure of class initialization.
      throw rethrow(thrown);
    }
  }

  /**
   * Stores every argument, but checks only file for null, through fail(0); items are replaced by
   * the collection a static reflective call returns for them, and when FeatureFlags.enabled() is
   * true a null date becomes the current time.
   */
  public LicensingStatisticsTracker(ActionRequest sessionInfo, Date date, int mode, String productName, String sourceId,
                                    Collection items, long key, String userKey, Future projectFuture,
                                    BiConsumer onProjectStatus, @NotNull BiConsumer onLicenseCheck, @NotNull File file) {
    // The base class receives a TrackerContext of the product name and session request, plus the
    // upper and lower halves of key XORed with a constant.
    super(new TrackerContext(productName, sessionInfo), (key ^ 0x6bc88c772064L) >>> 32,
        (int) ((key ^ 0x6bc88c772064L) << 32 >>> 32));
    // Each sub-key is key XORed with its own constant, so one caller key yields distinct values
    // for the name, item and state lookups.
    long nameKey = key ^ 0x282972121140L;
    long itemKey = key ^ 0x7ce56e391eebL;
    long itemKeyHigh = itemKey >>> 32;
    int itemKeyLow = (int) (itemKey << 32 >>> 32);
    long stateKey = key ^ 0x7810176031d6L;
    boolean enabled = FeatureFlags.enabled();
    // Checked before any field is stored; fail(0) ends by throwing, so construction stops here
    // when the file is null.
    if (file == null) {
      fail(0);
    }
    try {
      // A boolean field of this is set to true through ReflectionHelper before any final field is
      // assigned.
      ReflectionHelper.field(4261244632738731891L, key).setBoolean(this, true);
      this.sessionInfo = sessionInfo;
      Date start = date;
      // Only with the flag on does a null date fall back to the current time; with it off,
      // startTime keeps whatever date was passed, null included.
      if (enabled) {
        start = start != null ? date : new Date();
      }
      startTime = start;
      this.mode = mode;
      this.productName = productName;
      this.sourceId = sourceId;
      this.userKey = userKey;
      // The incoming collection goes to a static method found by id; its return value, not the
      // argument, becomes pendingItems.
      Object[] copyArgs = ReflectionHelper.args(items);
      Method copyMethod = ReflectionHelper.method(4280509741478920610L, key);
      Collection copied;
      try {
        copied = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pendingItems = copied;
      this.projectFuture = projectFuture;
      // The session's name is read by a reflective call on sessionInfo and then keys the ItemKey
      // used for the state lookup.
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(4279803112633617283L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(sessionInfo, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The ItemKey combines the item key halves with that name; the call on this returns the
      // ContextHandle that projectState keeps.
      Object[] stateArgs = ReflectionHelper.args(new ItemKey(itemKeyHigh, name, itemKeyLow), stateKey);
      Method stateMethod = ReflectionHelper.method(4261947215435619919L, key);
      ContextHandle state;
      try {
        state = (ContextHandle) stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      projectState = state;
      this.onProjectStatus = onProjectStatus;
      this.onLicenseCheck = onLicenseCheck;
      // The file is written to its field by reflection, after all final fields have been set.
      ReflectionHelper.field(4261836342758712494L, key).set(this, file);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Joins key as the upper 32 bits and keyPart as the lower 32 into one long, then reads a boolean
   * field with it; key 0x1 and keyPart 0x2 give 0x100000002, and keyPart -1 contributes only
   * 0xFFFFFFFF instead of filling the upper half. Bits of key above the lower 32 are shifted out.
   */
  @Override
  protected boolean isActive(long key, int keyPart) {
    try {
      return ReflectionHelper.field(-2697695334765463842L, key << 32 | (long) keyPart << 32 >>> 32).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Joins key and keyPart in the same way as isActive and returns the ContextHandle held in a
   * reflectively read field.
   */
  @Override
  public ContextHandle getState(long key, int keyPart) {
    try {
      return (ContextHandle) ReflectionHelper.field(5775877782974054723L, key << 32 | (long) keyPart << 32 >>> 32).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps a Handle in a StateAdapter bound to this tracker, with key XORed with a constant.
   */
  private ContextHandle createStateFor(Handle handle, long key) {
    return new StateAdapter(this, key ^ 0x161dcfdc56b9L, handle);
  }

  /**
   * Builds a SessionHandler from the halves of the joined key XOR a constant and four fields of
   * this. The same int field is read twice, once as a number and once as its decimal text, so a
   * value of 3 is passed as both 3 and "3"; this is passed as owner and again as a later argument.
   */
  @Override
  @NotNull
  protected BuildInfoProvider createSession(long key, int keyPart) {
    try {
      long seed = key << 32 | (long) keyPart << 32 >>> 32;
      long sessionKey = seed ^ 0x112f48cb5281L;
      return new SessionHandler(this, sessionKey >>> 32, (ActionRequest) ReflectionHelper.field(-5335439285502899381L, seed).get(this),
          ReflectionHelper.field(-5334614370882138829L, seed).getInt(this), (int) (sessionKey << 32 >>> 32),
          String.valueOf(ReflectionHelper.field(-5334614370882138829L, seed).getInt(this)),
          (String) ReflectionHelper.field(-5334551550184455637L, seed).get(this), this,
          (File) ReflectionHelper.field(-5335270345001063810L, seed).get(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks its inputs before creating a ValidationTask: a null descriptor is reported with code 1,
   * and a null level is reported with code 2 only when key is positive.
   */
  @Override
  @NotNull
  protected ActionCallback2 createRequest(ActionRequest request, @NotNull long key, @NotNull Descriptor descriptor,
                                          LicenseLevel level, @Nullable EventSink sink, @Nullable String name) {
    try {
      long requestKey = key ^ 0x43622325c0b3L;
      long requestKeyHigh = requestKey >>> 32;
      int requestKeyLow = (int) (requestKey << 32 >>> 32);
      try {
        // Reports go to a static method found by id; whether it throws is up to that method, and
        // if it returns normally the task is still created.
        if (descriptor == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(6838745745159041169L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      try {
        // A zero or negative key skips this check, so a null level can reach the ValidationTask
        // unreported.
        if (key > 0L && level == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.method(6838745745159041169L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The task receives a string field of this plus the request, descriptor, level, sink and
      // name, with the two requestKey halves placed around the sink and name arguments.
      return new ValidationTask(this, (String) ReflectionHelper.field(6839269087104366124L, key).get(this), request,
          descriptor, level, requestKeyHigh, sink, name, requestKeyLow);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Attaches the sink; the follow-up bookkeeping runs whether or not attaching fails.
  @Override
  public void attachTracker(@NotNull EventSink sink, long key, int keyPart) {
    try {
      // key and keyPart are joined as in isActive; every sub-key below is that joined seed XORed
      // with its own constant, and several are split again into a high long and a low int.
      long seed = key << 32 | (long) keyPart << 32 >>> 32;
      long sessionKey = seed ^ 0x210f7eb97a55L;
      long sessionKeyHigh = sessionKey >>> 32;
      int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
      long monitorKey = seed ^ 0x688f983196e2L;
      long monitorKeyHigh = monitorKey >>> 32;
      int monitorKeyLow = (int) (monitorKey << 32 >>> 32);
      long attachKey = seed ^ 0x114f07c0107dL;
      long entriesKey = seed ^ 0x425cbb18de25L;
      long collectKey = seed ^ 0x18b7d78ab83cL;
      long recordKey = seed ^ 0x4fce2e31d432L;
      long recordKeyHigh = recordKey >>> 32;
      int recordKeyLow = (int) (recordKey << 32 >>> 32);
      long storeKey = seed ^ 0x3caf848ba391L;
      long flagKey = seed ^ 0xcd38890cd55L;
      long noticeKey = seed ^ 0x1c47fc15465eL;
      long handlerKey = seed ^ 0x2059ab4d09f1L;
      long delayKey = seed ^ 0x51df702c0cc4L;
      long delayKeyHigh = delayKey >>> 32;
      int delayKeyLow = (int) (delayKey << 32 >>> 32);
      long timerKey = seed ^ 0x3c1146e76d39L;
      long timerKeyHigh = timerKey >>> 32;
      int timerKeyLow = (int) (timerKey << 32 >>> 32);
      // Read once here and used by every branch below; the lambdas scheduled later read their own
      // flags when they run instead of capturing this value.
      boolean enabled = FeatureFlags.enabled();
      EventSink target;
      // With the flag off, validation and session setup are skipped and the sink is used directly;
      // with it on, a null sink is reported with code 3 before a session is made.
      prepared: {
        validated: {
          IllegalArgumentException e;
          try {
            target = sink;
            if (!enabled) {
              break prepared;
            }
            try {
              if (target == null) {
                Object[] reportArgs = ReflectionHelper.args(3);
                Method reportMethod = ReflectionHelper.method(-3867708350256208854L, seed);
                try {
                  reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              }
              break validated;
            } catch (IllegalArgumentException failure) {
              e = failure;
            }
          } catch (IllegalArgumentException failure) {
            try {
              throw unwrap(failure);
            } catch (IllegalArgumentException rejection) {
              e = rejection;
            }
          }
          throw unwrap(e);
        }
        // The session comes from a reflective call on this with the session key halves; it is
        // wrapped in a SessionMonitor and written to the field that is read back later as monitor.
        Object[] sessionArgs = ReflectionHelper.args(sessionKeyHigh, sessionKeyLow);
        Method sessionMethod = ReflectionHelper.method(-3882387619538894928L, seed);
        BuildInfoProvider session;
        try {
          session = (BuildInfoProvider) sessionMethod.invoke(this, sessionArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        SessionMonitor newMonitor = new SessionMonitor(this, session, monitorKeyHigh, monitorKeyLow);
        ReflectionHelper.field(-3883463351730124004L, seed).set(this, newMonitor);
        target = sink;
      }
      // Attaching is a reflective call on the sink with attachKey. When it throws, the catch below
      // performs the same follow-up work as the normal path and then rethrows the attach failure.
      try {
        Object[] attachArgs = ReflectionHelper.args(attachKey);
        Method attachMethod = ReflectionHelper.method(-3885858411620522963L, seed);
        EventSink attached = target;
        try {
          attachMethod.invoke(attached, attachArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        // The Iterable builds a fresh Iterator on every call: it reads a field, turns it into a
        // source through a static call, and maps each FeedbackItem to a FeedbackEntry through a
        // static mapping call.
        Object[] entriesArgs = ReflectionHelper.args((Iterable<Object>) () -> {
          try {
            long entriesSeed = 136527458812220L;
            Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(4681808209308243573L, entriesSeed).get(this),
                entriesSeed ^ 0x11d79a85bc0aL);
            Method sourceMethod = ReflectionHelper.method(4662834062090245359L, entriesSeed);
            Object source;
            try {
              source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            // Each FeedbackEntry gets its own PluginInfoProvider holding the item, a string field
            // of this and a File field of this.
            Object[] mapArgs = ReflectionHelper.args(source, (Function<FeedbackItem, FeedbackEntry>) item -> {
              try {
                long itemSeed = 29359548039450L;
                long providerKey = itemSeed ^ 0x2cf86eaefb17L;
                long entryKey = itemSeed ^ 0x1fc05e55929dL;
                return new FeedbackEntry(this, item, entryKey >>> 32, (int) (entryKey << 32 >>> 32),
                    new PluginInfoProvider(item,
                    (String) ReflectionHelper.field(-9161227457538672896L, itemSeed).get(this), providerKey,
                    (File) ReflectionHelper.field(-9160785184731422891L, itemSeed).get(this)));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method mapMethod = ReflectionHelper.method(4663037825387788865L, entriesSeed);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, entriesKey);
        // The status is resolved by a reflective call on this with the Iterable and entriesKey;
        // nothing here checks it for null.
        Method resolveMethod = ReflectionHelper.method(-3888203491085324632L, seed);
        LicenseStatus resolved;
        try {
          resolved = (LicenseStatus) resolveMethod.invoke(this, entriesArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        LicenseStatus status = resolved;
        // Entries are collected by a call on this with collectKey, true and null; the delayed
        // handler later iterates this collection and passes it to its validation call.
        Object[] collectArgs = ReflectionHelper.args(collectKey, true, null);
        Method collectMethod = ReflectionHelper.method(-3885757414497885138L, seed);
        Collection collected;
        try {
          collected = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Collection entries = collected;
        // A boolean field is set to true after the status and entries are known and before the
        // activation record is read.
        ReflectionHelper.field(-3886097006394878314L, seed).setBoolean(this, true);
        // monitor is read from the field that received the SessionMonitor above; with the flag off
        // that field was not written during this call, so it holds whatever it held before.
        Object monitor = ReflectionHelper.field(-3883463351730124004L, seed).get(this);
        Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, recordKeyLow);
        // The record is read from the monitor with the record key halves and may be null; a null
        // record keeps the snapshot from being stored.
        Method recordMethod = ReflectionHelper.method(-3883395733512155687L, seed);
        ActivationRecord record;
        try {
          record = (ActivationRecord) recordMethod.invoke(monitor, recordArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        IllegalArgumentException failure;
        IllegalArgumentException rejection;
        failing: {
          InvocationTargetException problem;
          invocationFailed: {
            Object current;
            flagRead: {
              readFlag: {
                stored: {
                  IllegalArgumentException fault;
                  try {
                    current = status;
                    // A positive keyPart jumps past both the snapshot step and the flag call.
                    if (keyPart > 0) {
                      break flagRead;
                    }
                    if (!enabled) {
                      break readFlag;
                    }
                    // The snapshot is stored only when status is the very object held in a static
                    // LicenseStatus field and a record exists; any other status goes straight to
                    // the flag call.
                    if (current != (LicenseStatus) ReflectionHelper.field(-3888118420937351502L, seed).get(null) || record == null) {
                      break stored;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw unwrap(caught);
                    } catch (IllegalArgumentException nested) {
                      try {
                        throw unwrap(nested);
                      } catch (IllegalArgumentException inner) {
                        fault = inner;
                        throw unwrap(fault);
                      }
                    }
                  }
                  try {
                    // Stores the monitor's snapshot together with the record, storeKey and the
                    // current time through a call on the store field's object.
                    Object store = ReflectionHelper.field(-3885529958367730419L, seed).get(this);
                    Object sessionValue = ReflectionHelper.field(-3883463351730124004L, seed).get(this);
                    Object[] snapshotArgs = ReflectionHelper.noArgs();
                    Method snapshotMethod = ReflectionHelper.method(-3883312936955194160L, seed);
                    Object snapshot;
                    try {
                      snapshot = snapshotMethod.invoke(sessionValue, snapshotArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    Object[] storeArgs = ReflectionHelper.args(snapshot, record, storeKey, new Date());
                    Method storeMethod = ReflectionHelper.method(-3888632473167099576L, seed);
                    try {
                      storeMethod.invoke(store, storeArgs);
                      break stored;
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    fault = caught;
                  }
                  throw unwrap(fault);
                }
                current = status;
              }
              // The status flag comes from a reflective call on the status with flagKey and is
              // cast to Boolean in the next block.
              try {
                Object[] flagArgs = ReflectionHelper.args(flagKey);
                Method flagMethod = ReflectionHelper.method(-3883292331631766762L, seed);
                Object flagOwner = current;
                try {
                  current = flagMethod.invoke(flagOwner, flagArgs);
                } catch (InvocationTargetException fault) {
                  // A failing flag call is kept as an InvocationTargetException, and its target is
                  // rethrown once the labelled blocks have unwound.
                  problem = fault;
                  break invocationFailed;
                }
              } catch (IllegalArgumentException fault) {
                failure = fault;
                break failing;
              }
            }
            scheduled: {
              IllegalArgumentException fault;
              delayed: {
                boolean flag;
                flagChecked: {
                  try {
                    try {
                      // The condition is the constant false, so this throw never happens and the
                      // catch below never fires.
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      flag = (Boolean) current;
                    } catch (InvocationTargetException caught) {
                      problem = caught;
                      break invocationFailed;
                    }
                    // With the flag on, a false status flag leads to the timer path, and a true
                    // one is replaced by the result of a no-argument boolean call on the collected
                    // entries.
                    if (!enabled) {
                      break flagChecked;
                    }
                    if (!flag) {
                      break delayed;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    break failing;
                  }
                  try {
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(-3886164846382417918L, seed);
                    try {
                      flag = (Boolean) emptyMethod.invoke(entries, emptyArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    rejection = caught;
                    throw unwrap(rejection);
                  }
                }
                try {
                  // A true result shows the notice: a call on this with noticeKey and a static
                  // value, then the first handler is given to a static scheduling method together
                  // with a field of this and handlerKey.
                  if (flag) {
                    Object[] noticeArgs = ReflectionHelper.args(noticeKey, ReflectionHelper.field(-3885628977111579729L, seed).get(null));
                    Method noticeMethod = ReflectionHelper.method(-3889266353861509677L, seed);
                    try {
                      noticeMethod.invoke(this, noticeArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-3867936004959063203L, seed).get(this),
                        (ActivationHandler) application -> {
                      // The notice handler receives the application; a finish call on this with
                      // finishKey happens on every way out, normal or failing, and a failure is
                      // rethrown after it.
                      try {
                        long noticeSeed = 97593144233763L;
                        long checkKey = noticeSeed ^ 0x2fbfcf177e0bL;
                        long detailsKey = noticeSeed ^ 0x2f7fdf32984eL;
                        long eapKey = noticeSeed ^ 0x29a7259b9ed0L;
                        long finishKey = noticeSeed ^ 0x25fe684884a9L;
                        boolean disabled = FeatureFlags.disabled();
                        LicensingStatisticsTracker tracker;
                        finish: {
                          complete: {
                            try {
                              IllegalArgumentException error;
                              consentFailed: {
                                IllegalArgumentException issue;
                                detailsFailed: {
                                  IllegalArgumentException cause;
                                  checkFailed: {
                                    IllegalArgumentException trouble;
                                    try {
                                      tracker = this;
                                      // When FeatureFlags.disabled() is true every check is
                                      // skipped and only the finish call runs.
                                      if (disabled) {
                                        break finish;
                                      }
                                      try {
                                        // A boolean call on this decides whether the details are
                                        // looked at at all; false goes straight to the finish
                                        // call.
                                        Object[] callArgs = ReflectionHelper.args(checkKey);
                                        Method callMethod = ReflectionHelper.method(-3555126294272169853L, noticeSeed);
                                        LicensingStatisticsTracker invoker = tracker;
                                        boolean check;
                                        try {
                                          check = (Boolean) callMethod.invoke(invoker, callArgs);
                                        } catch (InvocationTargetException mistake) {
                                          throw mistake.getTargetException();
                                        }
                                        if (check) {
                                          try {
                                            tracker = this;
                                            if (!disabled) {
                                              try {
                                                // The details object comes from a call on this, and
                                                // a boolean call on the details gates the feedback
                                                // step together with the consent check.
                                                Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                                                Method detailsMethod = ReflectionHelper.method(-3553511502918991449L, noticeSeed);
                                                LicensingStatisticsTracker caller = tracker;
                                                Object details;
                                                try {
                                                  details = detailsMethod.invoke(caller, detailsArgs);
                                                } catch (InvocationTargetException mistake) {
                                                  throw mistake.getTargetException();
                                                }
                                                Object[] eapArgs = ReflectionHelper.args(eapKey);
                                                Method eapMethod = ReflectionHelper.method(-3553584661092162707L, noticeSeed);
                                                boolean eap;
                                                try {
                                                  eap = (Boolean) eapMethod.invoke(details, eapArgs);
                                                } catch (InvocationTargetException mistake) {
                                                  throw mistake.getTargetException();
                                                }
                                                try {
                                                  // Both must hold: the details flag and the second
                                                  // element of the pair ConsentOptions returns for the
                                                  // EAP feedback consent.
                                                  if (eap
                                                      && (Boolean) ConsentOptions.getInstance()
                                                      .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                      .getSecond()) {
                                                    // The feedback runs later through a call on the
                                                    // application with ModalityState.nonModal(), and
                                                    // invokes a method on this with a key and true.
                                                    Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
                                                      try {
                                                        long feedbackSeed = 21265068944505L;
                                                        Object[] feedbackArgs = ReflectionHelper.args(feedbackSeed ^ 0xbf9a6912f1eL, true);
                                                        Method feedbackMethod = ReflectionHelper.method(7923469026003138312L, feedbackSeed);
                                                        try {
                                                          feedbackMethod.invoke(this, feedbackArgs);
                                                          return;
                                                        } catch (InvocationTargetException wrapped) {
                                                          throw wrapped.getTargetException();
                                                        }
                                                      } catch (Throwable thrown) {
                                                        throw rethrow(thrown);
                                                      }
                                                    }, ModalityState.nonModal());
                                                    Method invokeMethod = ReflectionHelper.method(-3581797318990360648L, noticeSeed);
                                                    try {
                                                      invokeMethod.invoke(application, invokeArgs);
                                                    } catch (InvocationTargetException mistake) {
                                                      throw mistake.getTargetException();
                                                    }
                                                  }
                                                  // After the optional feedback step, control leaves
                                                  // the try so the finish call runs next.
                                                  break complete;
                                                } catch (IllegalArgumentException mistake) {
                                                  error = mistake;
                                                  break consentFailed;
                                                }
                                              } catch (IllegalArgumentException mistake) {
                                                issue = mistake;
                                                break detailsFailed;
                                              }
                                            }
                                            break finish;
                                          } catch (IllegalArgumentException mistake) {
                                            cause = mistake;
                                            break checkFailed;
                                          }
                                        }
                                        break complete;
                                      } catch (IllegalArgumentException mistake) {
                                        trouble = mistake;
                                      }
                                    } catch (IllegalArgumentException mistake) {
                                      try {
                                        throw unwrap(mistake);
                                      } catch (IllegalArgumentException defect) {
                                        trouble = defect;
                                      }
                                    }
                                    try {
                                      throw unwrap(trouble);
                                    } catch (IllegalArgumentException mistake) {
                                      cause = mistake;
                                    }
                                  }
                                  try {
                                    throw unwrap(cause);
                                  } catch (IllegalArgumentException trouble) {
                                    issue = trouble;
                                  }
                                }
                                try {
                                  throw unwrap(issue);
                                } catch (IllegalArgumentException cause) {
                                  error = cause;
                                }
                              }
                              throw unwrap(error);
                            } catch (Throwable error) {
                              // On any throwable the finish call still runs before the same
                              // throwable is rethrown, so finish happens once per handler run on
                              // both paths.
                              Object[] callArgs = ReflectionHelper.args(finishKey);
                              Method callMethod = ReflectionHelper.method(-3539299928395901813L, noticeSeed);
                              try {
                                callMethod.invoke(this, callArgs);
                              } catch (InvocationTargetException issue) {
                                throw issue.getTargetException();
                              }
                              throw error;
                            }
                          }
                          tracker = this;
                        }
                        Object[] callArgs = ReflectionHelper.args(finishKey);
                        Method callMethod = ReflectionHelper.method(-3539299928395901813L, noticeSeed);
                        LicensingStatisticsTracker invoker = tracker;
                        try {
                          callMethod.invoke(invoker, callArgs);
                          return;
                        } catch (InvocationTargetException error) {
                          throw error.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    }, handlerKey);
                    Method scheduleMethod = ReflectionHelper.method(-3885223355498160171L, seed);
                    try {
                      scheduleMethod.invoke(null, handlerArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    // With the flag on, scheduling the notice handler ends the follow-up work
                    // without setting the timer, and control reaches the rethrow of the attach
                    // failure.
                    if (enabled) {
                      break scheduled;
                    }
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException nested) {
                    fault = nested;
                    throw unwrap(fault);
                  }
                }
              }
              // Timer path, taken when the status flag or the entries call is false, and also when
              // the notice was shown with the flag off.
              try {
                Object store = ReflectionHelper.field(-3885529958367730419L, seed).get(this);
                Object[] delayArgs = ReflectionHelper.args(delayKeyHigh, delayKeyLow);
                Method delayMethod = ReflectionHelper.method(-3885452858538559264L, seed);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                // The delay from a static call is clamped to 5000 through 900000 milliseconds:
                // 1000 becomes 5000, 60000 stays 60000, and 2000000 becomes 900000.
                Object[] timerArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), timerKeyHigh, this, timerKeyLow);
                Method timerMethod = ReflectionHelper.method(-3885356323830117591L, seed);
                try {
                  // The timer is set by a call on the store field's object with the clamped delay,
                  // this, and the timer key halves.
                  timerMethod.invoke(store, timerArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                // The second handler is scheduled right after the timer, through the same static
                // scheduling method and handlerKey as the notice handler.
                Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-3867936004959063203L, seed).get(this),
                    (ActivationHandler) application -> {
                  // The delayed handler picks a license, a level and an optional message, and then
                  // makes one request on this; several checks return early before that request.
                  try {
                    long handlerSeed = 134173197892701L;
                    long checkKey = handlerSeed ^ 0xd7ac26acd75L;
                    long applyKey = handlerSeed ^ 0xa87a8f2dea0L;
                    long validateKey = handlerSeed ^ 0x20770db214c8L;
                    long fallbackKey = handlerSeed ^ 0x5f74fafdf193L;
                    long trialKey = handlerSeed ^ 0x4fe08e787a98L;
                    long expiryKey = handlerSeed ^ 0x4c2e857d7315L;
                    long lookupKey = handlerSeed ^ 0xcfd28d963ffL;
                    long lookupKeyHigh = lookupKey >>> 32;
                    int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
                    long licenseKey = handlerSeed ^ 0x3e7c846752b8L;
                    long licenseKeyHigh = licenseKey >>> 32;
                    int licenseKeyLow = (int) (licenseKey << 32 >>> 32);
                    long messageKey = handlerSeed ^ 0x59a414af8ab1L;
                    long messageKeyHigh = messageKey >>> 32;
                    int messageKeyLow = (int) (messageKey << 32 >>> 32);
                    long requestKey = handlerSeed ^ 0x44ca3c3d4147L;
                    boolean active = FeatureFlags.enabled();
                    IllegalArgumentException error;
                    IllegalArgumentException issue;
                    failedOuter: {
                      IllegalArgumentException cause;
                      failedInner: {
                        afterStatus: {
                          LicensingStatisticsTracker tracker;
                          apply: {
                            IllegalArgumentException trouble;
                            IllegalArgumentException mistake;
                            checkFailed: {
                              try {
                                // When status is the static value read here, the handler runs the
                                // check on this, and if it passes the apply call with the
                                // application, and then returns.
                                if (status != (LicenseStatus) ReflectionHelper.field(9063934842321761023L, handlerSeed)
                                    .get(null)) {
                                  break afterStatus;
                                }
                                tracker = this;
                                if (!active) {
                                  break apply;
                                }
                              } catch (IllegalArgumentException defect) {
                                try {
                                  throw unwrap(defect);
                                } catch (IllegalArgumentException wrapped) {
                                  trouble = wrapped;
                                  break checkFailed;
                                }
                              }
                              try {
                                try {
                                  Object[] callArgs = ReflectionHelper.args(checkKey);
                                  Method callMethod = ReflectionHelper.method(9067863424469048317L, handlerSeed);
                                  LicensingStatisticsTracker invoker = tracker;
                                  boolean check;
                                  try {
                                    check = (Boolean) callMethod.invoke(invoker, callArgs);
                                  } catch (InvocationTargetException defect) {
                                    throw defect.getTargetException();
                                  }
                                  // A false check ends the handler with no apply call and no
                                  // request.
                                  if (!check) {
                                    return;
                                  }
                                  tracker = this;
                                  break apply;
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                }
                              } catch (IllegalArgumentException defect) {
                                mistake = defect;
                                throw unwrap(mistake);
                              }
                            }
                            try {
                              throw unwrap(trouble);
                            } catch (IllegalArgumentException defect) {
                              mistake = defect;
                            }
                            throw unwrap(mistake);
                          }
                          try {
                            Object[] callArgs = ReflectionHelper.args(applyKey, application);
                            Method callMethod = ReflectionHelper.method(9064293923357066588L, handlerSeed);
                            LicensingStatisticsTracker invoker = tracker;
                            try {
                              callMethod.invoke(invoker, callArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            // With the flag on, the apply call is the last step for that status.
                            if (active) {
                              return;
                            }
                          } catch (IllegalArgumentException trouble) {
                            cause = trouble;
                            break failedInner;
                          }
                        }
                        afterValidation: {
                          LicensingStatisticsTracker tracker;
                          fallback: {
                            try {
                              try {
                                tracker = this;
                                if (!active) {
                                  break fallback;
                                }
                              } catch (IllegalArgumentException trouble) {
                                cause = trouble;
                                break failedInner;
                              }
                              // For any other status a validation call with status, entries and
                              // validateKey decides: true runs the fallback call with a static
                              // value and returns, false goes on to the license search.
                              Object[] callArgs = ReflectionHelper.args(status, entries, validateKey);
                              Method callMethod = ReflectionHelper.method(9064261018631185646L, handlerSeed);
                              LicensingStatisticsTracker invoker = tracker;
                              boolean check;
                              try {
                                check = (Boolean) callMethod.invoke(invoker, callArgs);
                              } catch (InvocationTargetException trouble) {
                                throw trouble.getTargetException();
                              }
                              if (!check) {
                                break afterValidation;
                              }
                            } catch (IllegalArgumentException trouble) {
                              error = trouble;
                              break failedOuter;
                            }
                            try {
                              tracker = this;
                            } catch (IllegalArgumentException trouble) {
                              issue = trouble;
                              throw unwrap(issue);
                            }
                          }
                          Object[] callArgs = ReflectionHelper.args(fallbackKey, ReflectionHelper.field(9069750725799867490L, handlerSeed).get(null));
                          Method callMethod = ReflectionHelper.method(9064567272430635550L, handlerSeed);
                          LicensingStatisticsTracker invoker = tracker;
                          try {
                            callMethod.invoke(invoker, callArgs);
                          } catch (InvocationTargetException trouble) {
                            throw trouble.getTargetException();
                          }
                          if (active) {
                            return;
                          }
                        }
                        // license stays null unless the search below finds a suitable entry.
                        ActionRequest license = null;
                        afterSearch: {
                          boolean check;
                          checkTrial: {
                            IllegalArgumentException trouble;
                            try {
                              // The search needs the call on status with trialKey to return true;
                              // when it returns false with the flag on, license stays null.
                              Object[] callArgs = ReflectionHelper.args(trialKey);
                              Method callMethod = ReflectionHelper.method(9067581143007601883L, handlerSeed);
                              try {
                                check = (Boolean) callMethod.invoke(status, callArgs);
                              } catch (InvocationTargetException mistake) {
                                throw mistake.getTargetException();
                              }
                              if (!active) {
                                break checkTrial;
                              }
                              if (!check) {
                                break afterSearch;
                              }
                            } catch (IllegalArgumentException mistake) {
                              try {
                                throw unwrap(mistake);
                              } catch (IllegalArgumentException defect) {
                                trouble = defect;
                                throw unwrap(trouble);
                              }
                            }
                            try {
                              // A null or plain record leads straight to the search; an
                              // ExtendedActivationRecord must first return true from its own call
                              // with expiryKey.
                              check = record instanceof ExtendedActivationRecord;
                              break checkTrial;
                            } catch (IllegalArgumentException mistake) {
                              trouble = mistake;
                            }
                            throw unwrap(trouble);
                          }
                          search: {
                            checkExpiry: {
                              IllegalArgumentException trouble;
                              try {
                                if (!active) {
                                  break checkExpiry;
                                }
                                if (!check) {
                                  break search;
                                }
                              } catch (IllegalArgumentException mistake) {
                                try {
                                  throw unwrap(mistake);
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                  throw unwrap(trouble);
                                }
                              }
                              try {
                                ExtendedActivationRecord extended = (ExtendedActivationRecord) record;
                                Object[] callArgs = ReflectionHelper.args(expiryKey);
                                Method callMethod = ReflectionHelper.method(9063760049419429179L, handlerSeed);
                                try {
                                  check = (Boolean) callMethod.invoke(extended, callArgs);
                                  break checkExpiry;
                                } catch (InvocationTargetException mistake) {
                                  throw mistake.getTargetException();
                                }
                              } catch (IllegalArgumentException mistake) {
                                trouble = mistake;
                              }
                              throw unwrap(trouble);
                            }
                            if (!check) {
                              break afterSearch;
                            }
                          }
                          // The entries are iterated reflectively, with one hasNext call and one
                          // next call per step.
                          Object[] callArgs = ReflectionHelper.noArgs();
                          Method callMethod = ReflectionHelper.method(9070082945213177164L, handlerSeed);
                          Iterator iterator;
                          try {
                            iterator = (Iterator) callMethod.invoke(entries, callArgs);
                          } catch (InvocationTargetException trouble) {
                            throw trouble.getTargetException();
                          }
                          while (true) {
                            Object[] hasNextArgs = ReflectionHelper.noArgs();
                            Method hasNextMethod = ReflectionHelper.method(9022866181702946027L, handlerSeed);
                            boolean hasNext;
                            try {
                              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            if (!hasNext) {
                              break;
                            }
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(9022501681059434310L, handlerSeed);
                            Object next;
                            try {
                              next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            FeedbackEntry entry = (FeedbackEntry) next;
                            FeedbackEntry candidate;
                            found: {
                              IllegalArgumentException trouble;
                              IllegalArgumentException mistake;
                              entryFailed: {
                                try {
                                  // With the flag off the handler returns as soon as it reaches an
                                  // entry, so no request is made.
                                  if (!active) {
                                    return;
                                  }
                                  candidate = entry;
                                  if (!active) {
                                    break found;
                                  }
                                } catch (IllegalArgumentException defect) {
                                  try {
                                    throw unwrap(defect);
                                  } catch (IllegalArgumentException wrapped) {
                                    trouble = wrapped;
                                    break entryFailed;
                                  }
                                }
                                try {
                                  try {
                                    Object[] entryArgs = ReflectionHelper.args(lookupKeyHigh, lookupKeyLow);
                                    Method entryMethod = ReflectionHelper.method(9067482268067772948L, handlerSeed);
                                    FeedbackEntry holder = candidate;
                                    ActivationRecord entryRecord;
                                    try {
                                      entryRecord = (ActivationRecord) entryMethod.invoke(holder, entryArgs);
                                    } catch (InvocationTargetException defect) {
                                      throw defect.getTargetException();
                                    }
                                    // Entries whose lookup returns a record are skipped; the first
                                    // entry whose lookup returns null supplies the license and
                                    // ends the loop.
                                    if (entryRecord != null) {
                                      continue;
                                    }
                                    candidate = entry;
                                    break found;
                                  } catch (IllegalArgumentException defect) {
                                    trouble = defect;
                                  }
                                } catch (IllegalArgumentException defect) {
                                  mistake = defect;
                                  throw unwrap(mistake);
                                }
                              }
                              try {
                                throw unwrap(trouble);
                              } catch (IllegalArgumentException defect) {
                                mistake = defect;
                              }
                              throw unwrap(mistake);
                            }
                            Object[] entryArgs = ReflectionHelper.args(licenseKeyHigh, licenseKeyLow);
                            Method entryMethod = ReflectionHelper.method(9068556052498863408L, handlerSeed);
                            FeedbackEntry holder = candidate;
                            try {
                              // The license comes from a call on that entry with the license key
                              // halves.
                              license = (ActionRequest) entryMethod.invoke(holder, entryArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            break;
                          }
                        }
                        LicenseLevel level;
                        // The level is one static value when status equals a first static status,
                        // another when it equals a second, and a third for every other status.
                        levelChosen: {
                          LicenseStatus actual;
                          LicenseStatus expected;
                          compare: {
                            otherLevel: {
                              IllegalArgumentException trouble;
                              try {
                                actual = status;
                                expected = (LicenseStatus) ReflectionHelper.field(9065393175079445090L, handlerSeed).get(null);
                                if (!active) {
                                  break compare;
                                }
                                if (actual != expected) {
                                  break otherLevel;
                                }
                              } catch (IllegalArgumentException mistake) {
                                try {
                                  throw unwrap(mistake);
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                  throw unwrap(trouble);
                                }
                              }
                              try {
                                level = (LicenseLevel) ReflectionHelper.field(9062788735319528950L,
                                    handlerSeed).get(null);
                                break levelChosen;
                              } catch (IllegalArgumentException mistake) {
                                trouble = mistake;
                              }
                              throw unwrap(trouble);
                            }
                            actual = status;
                            expected = (LicenseStatus) ReflectionHelper.field(9064170779152429738L, handlerSeed).get(null);
                          }
                          try {
                            if (actual == expected) {
                              level = (LicenseLevel) ReflectionHelper.field(9063690058599259940L,
                                  handlerSeed).get(null);
                              break levelChosen;
                            }
                          } catch (IllegalArgumentException trouble) {
                            throw unwrap(trouble);
                          }
                          level = (LicenseLevel) ReflectionHelper.field(9064420252613888820L, handlerSeed)
                              .get(null);
                        }
                        LicenseLevel chosenLevel = level;
                        ActionRequest chosenLicense;
                        Descriptor descriptor;
                        Channel message;
                        messageBuilt: {
                          noMessage: {
                            boolean check;
                            checkMessage: {
                              IllegalArgumentException trouble;
                              try {
                                chosenLicense = license;
                                // The descriptor is read from a static field on each run.
                                descriptor = (Descriptor) ReflectionHelper.field(9064355986643188184L,
                                    handlerSeed).get(null);
                                // A true result from the status call with trialKey means no
                                // message; otherwise the check on this decides whether one is
                                // built.
                                Object[] callArgs = ReflectionHelper.args(trialKey);
                                Method callMethod = ReflectionHelper.method(9067581143007601883L, handlerSeed);
                                try {
                                  check = (Boolean) callMethod.invoke(status, callArgs);
                                } catch (InvocationTargetException mistake) {
                                  throw mistake.getTargetException();
                                }
                                if (!active) {
                                  break checkMessage;
                                }
                                if (check) {
                                  break noMessage;
                                }
                              } catch (IllegalArgumentException mistake) {
                                try {
                                  throw unwrap(mistake);
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                  throw unwrap(trouble);
                                }
                              }
                              try {
                                Object[] callArgs = ReflectionHelper.args(checkKey);
                                Method callMethod = ReflectionHelper.method(9067863424469048317L, handlerSeed);
                                try {
                                  check = (Boolean) callMethod.invoke(this, callArgs);
                                  break checkMessage;
                                } catch (InvocationTargetException mistake) {
                                  throw mistake.getTargetException();
                                }
                              } catch (IllegalArgumentException mistake) {
                                trouble = mistake;
                              }
                              throw unwrap(trouble);
                            }
                            if (check) {
                              // The text is formatted by a static call from a decoded template and
                              // a one-element array holding a string field of this, then wrapped
                              // in a Channel whose first argument is null.
                              Object[] callArgs = ReflectionHelper.args(messageKeyHigh,
                                  decodeString(1580442060 + 15723, 1580442060 + 1688, (int) handlerSeed),
                                  messageKeyLow,
                                  new Object[]{(String) ReflectionHelper.field(9052109315384759642L,
                                  handlerSeed).get(this)});
                              Method callMethod = ReflectionHelper.method(9068135864003118156L, handlerSeed);
                              String text;
                              try {
                                text = (String) callMethod.invoke(null, callArgs);
                              } catch (InvocationTargetException trouble) {
                                throw trouble.getTargetException();
                              }
                              message = new Channel<>(null, text);
                              break messageBuilt;
                            }
                          }
                          message = null;
                        }
                        // The request goes to a method on this with the application, the license
                        // (possibly null), descriptor, level, requestKey and the message (possibly
                        // null).
                        Object[] callArgs = ReflectionHelper.args(application, chosenLicense, descriptor, chosenLevel, requestKey, message);
                        Method callMethod = ReflectionHelper.method(9062867728576232829L, handlerSeed);
                        try {
                          callMethod.invoke(this, callArgs);
                          return;
                        } catch (InvocationTargetException trouble) {
                          throw trouble.getTargetException();
                        }
                      }
                      try {
                        throw unwrap(cause);
                      } catch (IllegalArgumentException trouble) {
                        error = trouble;
                      }
                    }
                    try {
                      throw unwrap(error);
                    } catch (IllegalArgumentException cause) {
                      issue = cause;
                    }
                    throw unwrap(issue);
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }, handlerKey);
                Method scheduleMethod = ReflectionHelper.method(-3885223355498160171L, seed);
                try {
                  scheduleMethod.invoke(null, handlerArgs);
                  break scheduled;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                fault = caught;
              }
              throw unwrap(fault);
            }
            // Each path of the failure branch that completes its follow-up work arrives here and
            // rethrows the attach failure.
            throw e;
          }
          try {
            // The target of a failed flag call is rethrown from here.
            throw problem.getTargetException();
          } catch (IllegalArgumentException fault) {
            failure = fault;
          }
        }
        try {
          throw unwrap(failure);
        } catch (IllegalArgumentException problem) {
          rejection = problem;
        }
        throw unwrap(rejection);
      }
      // Normal path after a successful attach: the same follow-up as the failure branch, except
      // that it returns instead of rethrowing.
      Object[] entriesArgs = ReflectionHelper.args((Iterable<Object>) () -> {
        try {
          long entriesSeed = 136527458812220L;
          Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(4681808209308243573L, entriesSeed).get(this),
              entriesSeed ^ 0x11d79a85bc0aL);
          Method sourceMethod = ReflectionHelper.method(4662834062090245359L, entriesSeed);
          Object source;
          try {
            source = sourceMethod.invoke(null, sourceArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] mapArgs = ReflectionHelper.args(source, (Function<FeedbackItem, FeedbackEntry>) item -> {
            try {
              long itemSeed = 29359548039450L;
              long providerKey = itemSeed ^ 0x2cf86eaefb17L;
              long entryKey = itemSeed ^ 0x1fc05e55929dL;
              return new FeedbackEntry(this, item, entryKey >>> 32, (int) (entryKey << 32 >>> 32),
                  new PluginInfoProvider(item, (String) ReflectionHelper.field(-9161227457538672896L, itemSeed).get(this),
                  providerKey, (File) ReflectionHelper.field(-9160785184731422891L, itemSeed).get(this)));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method mapMethod = ReflectionHelper.method(4663037825387788865L, entriesSeed);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, entriesKey);
      // Resolving the status, collecting entries, setting the boolean field and reading the record
      // happen in the same order as in the failure branch.
      Method resolveMethod = ReflectionHelper.method(-3888203491085324632L, seed);
      LicenseStatus resolved;
      try {
        resolved = (LicenseStatus) resolveMethod.invoke(this, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseStatus status = resolved;
      Object[] collectArgs = ReflectionHelper.args(collectKey, true, null);
      Method collectMethod = ReflectionHelper.method(-3885757414497885138L, seed);
      Collection collected;
      try {
        collected = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection entries = collected;
      ReflectionHelper.field(-3886097006394878314L, seed).setBoolean(this, true);
      Object monitor = ReflectionHelper.field(-3883463351730124004L, seed).get(this);
      Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, recordKeyLow);
      Method recordMethod = ReflectionHelper.method(-3883395733512155687L, seed);
      ActivationRecord record;
      try {
        record = (ActivationRecord) recordMethod.invoke(monitor, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException e;
      failed: {
        IllegalArgumentException failure;
        unwrapFailed: {
          InvocationTargetException rejection;
          targetFailed: {
            Object current;
            flagResolved: {
              flagLookup: {
                storeDone: {
                  IllegalArgumentException problem;
                  storeNow: {
                    IllegalArgumentException fault;
                    try {
                      current = status;
                      if (keyPart > 0) {
                        break flagResolved;
                      }
                      if (!enabled) {
                        break flagLookup;
                      }
                      try {
                        // Same rule as above: the snapshot is stored only for the static status
                        // object and a non-null record.
                        if (current == (LicenseStatus) ReflectionHelper.field(-3888118420937351502L, seed).get(null) && record != null) {
                          break storeNow;
                        }
                        break storeDone;
                      } catch (IllegalArgumentException caught) {
                        fault = caught;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw unwrap(caught);
                      } catch (IllegalArgumentException nested) {
                        fault = nested;
                      }
                    }
                    try {
                      throw unwrap(fault);
                    } catch (IllegalArgumentException caught) {
                      problem = caught;
                      throw unwrap(problem);
                    }
                  }
                  try {
                    Object store = ReflectionHelper.field(-3885529958367730419L, seed).get(this);
                    Object sessionValue = ReflectionHelper.field(-3883463351730124004L, seed).get(this);
                    Object[] snapshotArgs = ReflectionHelper.noArgs();
                    Method snapshotMethod = ReflectionHelper.method(-3883312936955194160L, seed);
                    Object snapshot;
                    try {
                      snapshot = snapshotMethod.invoke(sessionValue, snapshotArgs);
                    } catch (InvocationTargetException fault) {
                      throw fault.getTargetException();
                    }
                    Object[] storeArgs = ReflectionHelper.args(snapshot, record, storeKey, new Date());
                    Method storeMethod = ReflectionHelper.method(-3888632473167099576L, seed);
                    try {
                      storeMethod.invoke(store, storeArgs);
                      break storeDone;
                    } catch (InvocationTargetException fault) {
                      throw fault.getTargetException();
                    }
                  } catch (IllegalArgumentException fault) {
                    problem = fault;
                  }
                  throw unwrap(problem);
                }
                current = status;
              }
              try {
                Object[] flagArgs = ReflectionHelper.args(flagKey);
                Method flagMethod = ReflectionHelper.method(-3883292331631766762L, seed);
                Object flagOwner = current;
                try {
                  current = flagMethod.invoke(flagOwner, flagArgs);
                } catch (InvocationTargetException problem) {
                  rejection = problem;
                  break targetFailed;
                }
              } catch (IllegalArgumentException problem) {
                failure = problem;
                break unwrapFailed;
              }
            }
            IllegalArgumentException problem;
            scheduleFailed: {
              scheduleDelay: {
                boolean flag;
                try {
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    flag = (Boolean) current;
                  } catch (InvocationTargetException fault) {
                    rejection = fault;
                    break targetFailed;
                  }
                  // The entries call only runs with the flag on and a true status flag; a false
                  // status flag goes to the timer path.
                  if (enabled) {
                    try {
                      if (!flag) {
                        break scheduleDelay;
                      }
                      Object[] emptyArgs = ReflectionHelper.noArgs();
                      Method emptyMethod = ReflectionHelper.method(-3886164846382417918L, seed);
                      try {
                        flag = (Boolean) emptyMethod.invoke(entries, emptyArgs);
                      } catch (InvocationTargetException fault) {
                        throw fault.getTargetException();
                      }
                    } catch (IllegalArgumentException fault) {
                      e = fault;
                      break failed;
                    }
                  }
                } catch (IllegalArgumentException fault) {
                  failure = fault;
                  break unwrapFailed;
                }
                try {
                  if (flag) {
                    try {
                      // Shows the notice and schedules the same notice handler as the failure
                      // branch.
                      Object[] noticeArgs = ReflectionHelper.args(noticeKey, ReflectionHelper.field(-3885628977111579729L, seed).get(null));
                      Method noticeMethod = ReflectionHelper.method(-3889266353861509677L, seed);
                      try {
                        noticeMethod.invoke(this, noticeArgs);
                      } catch (InvocationTargetException fault) {
                        throw fault.getTargetException();
                      }
                      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-3867936004959063203L, seed).get(this),
                          (ActivationHandler) application -> {
                        // Runs the same notice handler steps as above, with finish called on every
                        // exit.
                        try {
                          long noticeSeed = 97593144233763L;
                          long checkKey = noticeSeed ^ 0x2fbfcf177e0bL;
                          long detailsKey = noticeSeed ^ 0x2f7fdf32984eL;
                          long eapKey = noticeSeed ^ 0x29a7259b9ed0L;
                          long finishKey = noticeSeed ^ 0x25fe684884a9L;
                          boolean disabled = FeatureFlags.disabled();
                          LicensingStatisticsTracker tracker;
                          finish: {
                            complete: {
                              try {
                                IllegalArgumentException error;
                                consentFailed: {
                                  IllegalArgumentException issue;
                                  detailsFailed: {
                                    IllegalArgumentException cause;
                                    checkFailed: {
                                      IllegalArgumentException trouble;
                                      try {
                                        tracker = this;
                                        if (disabled) {
                                          break finish;
                                        }
                                        try {
                                          Object[] callArgs = ReflectionHelper.args(checkKey);
                                          Method callMethod = ReflectionHelper.method(-3555126294272169853L, noticeSeed);
                                          LicensingStatisticsTracker invoker = tracker;
                                          boolean check;
                                          try {
                                            check = (Boolean) callMethod.invoke(invoker, callArgs);
                                          } catch (InvocationTargetException mistake) {
                                            throw mistake.getTargetException();
                                          }
                                          if (check) {
                                            try {
                                              tracker = this;
                                              if (!disabled) {
                                                try {
                                                  Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                                                  Method detailsMethod = ReflectionHelper.method(-3553511502918991449L, noticeSeed);
                                                  LicensingStatisticsTracker caller = tracker;
                                                  Object details;
                                                  try {
                                                    details = detailsMethod.invoke(caller, detailsArgs);
                                                  } catch (InvocationTargetException mistake) {
                                                    throw mistake.getTargetException();
                                                  }
                                                  Object[] eapArgs = ReflectionHelper.args(eapKey);
                                                  Method eapMethod = ReflectionHelper.method(-3553584661092162707L, noticeSeed);
                                                  boolean eap;
                                                  try {
                                                    eap = (Boolean) eapMethod.invoke(details, eapArgs);
                                                  } catch (InvocationTargetException mistake) {
                                                    throw mistake.getTargetException();
                                                  }
                                                  try {
                                                    if (eap
                                                        && (Boolean) ConsentOptions.getInstance()
                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                        .getSecond()) {
                                                      Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
                                                        try {
                                                          long feedbackSeed = 21265068944505L;
                                                          Object[] feedbackArgs = ReflectionHelper.args(feedbackSeed ^ 0xbf9a6912f1eL, true);
                                                          Method feedbackMethod = ReflectionHelper.method(7923469026003138312L, feedbackSeed);
                                                          try {
                                                            feedbackMethod.invoke(this, feedbackArgs);
                                                            return;
                                                          } catch (InvocationTargetException wrapped) {
                                                            throw wrapped.getTargetException();
                                                          }
                                                        } catch (Throwable thrown) {
                                                          throw rethrow(thrown);
                                                        }
                                                      }, ModalityState.nonModal());
                                                      Method invokeMethod = ReflectionHelper.method(-3581797318990360648L, noticeSeed);
                                                      try {
                                                        invokeMethod.invoke(application, invokeArgs);
                                                      } catch (InvocationTargetException mistake) {
                                                        throw mistake.getTargetException();
                                                      }
                                                    }
                                                    break complete;
                                                  } catch (IllegalArgumentException mistake) {
                                                    error = mistake;
                                                    break consentFailed;
                                                  }
                                                } catch (IllegalArgumentException mistake) {
                                                  issue = mistake;
                                                  break detailsFailed;
                                                }
                                              }
                                              break finish;
                                            } catch (IllegalArgumentException mistake) {
                                              cause = mistake;
                                              break checkFailed;
                                            }
                                          }
                                          break complete;
                                        } catch (IllegalArgumentException mistake) {
                                          trouble = mistake;
                                        }
                                      } catch (IllegalArgumentException mistake) {
                                        try {
                                          throw unwrap(mistake);
                                        } catch (IllegalArgumentException defect) {
                                          trouble = defect;
                                        }
                                      }
                                      try {
                                        throw unwrap(trouble);
                                      } catch (IllegalArgumentException mistake) {
                                        cause = mistake;
                                      }
                                    }
                                    try {
                                      throw unwrap(cause);
                                    } catch (IllegalArgumentException trouble) {
                                      issue = trouble;
                                    }
                                  }
                                  try {
                                    throw unwrap(issue);
                                  } catch (IllegalArgumentException cause) {
                                    error = cause;
                                  }
                                }
                                throw unwrap(error);
                              } catch (Throwable error) {
                                // As above, finish runs before the failure is rethrown.
                                Object[] callArgs = ReflectionHelper.args(finishKey);
                                Method callMethod = ReflectionHelper.method(-3539299928395901813L, noticeSeed);
                                try {
                                  callMethod.invoke(this, callArgs);
                                } catch (InvocationTargetException issue) {
                                  throw issue.getTargetException();
                                }
                                throw error;
                              }
                            }
                            tracker = this;
                          }
                          Object[] callArgs = ReflectionHelper.args(finishKey);
                          Method callMethod = ReflectionHelper.method(-3539299928395901813L, noticeSeed);
                          LicensingStatisticsTracker invoker = tracker;
                          try {
                            callMethod.invoke(invoker, callArgs);
                            return;
                          } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                          }
                        } catch (Throwable thrown) {
                          throw rethrow(thrown);
                        }
                      }, handlerKey);
                      Method scheduleMethod = ReflectionHelper.method(-3885223355498160171L, seed);
                      try {
                        scheduleMethod.invoke(null, handlerArgs);
                      } catch (InvocationTargetException fault) {
                        throw fault.getTargetException();
                      }
                      // With the flag on, the notice path returns here, so no timer is set.
                      if (enabled) {
                        return;
                      }
                    } catch (IllegalArgumentException fault) {
                      problem = fault;
                      break scheduleFailed;
                    }
                  }
                } catch (IllegalArgumentException fault) {
                  try {
                    throw unwrap(fault);
                  } catch (IllegalArgumentException caught) {
                    problem = caught;
                    break scheduleFailed;
                  }
                }
              }
              try {
                Object store = ReflectionHelper.field(-3885529958367730419L, seed).get(this);
                Object[] delayArgs = ReflectionHelper.args(delayKeyHigh, delayKeyLow);
                Method delayMethod = ReflectionHelper.method(-3885452858538559264L, seed);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException fault) {
                  throw fault.getTargetException();
                }
                // Same clamp of 5000 through 900000 milliseconds as the failure branch.
                Object[] timerArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), timerKeyHigh, this, timerKeyLow);
                Method timerMethod = ReflectionHelper.method(-3885356323830117591L, seed);
                try {
                  timerMethod.invoke(store, timerArgs);
                } catch (InvocationTargetException fault) {
                  throw fault.getTargetException();
                }
                Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-3867936004959063203L, seed).get(this),
                    (ActivationHandler) application -> {
                  // Same delayed handler as in the failure branch, capturing the status, entries
                  // and record resolved on this path.
                  try {
                    long handlerSeed = 134173197892701L;
                    long checkKey = handlerSeed ^ 0xd7ac26acd75L;
                    long applyKey = handlerSeed ^ 0xa87a8f2dea0L;
                    long validateKey = handlerSeed ^ 0x20770db214c8L;
                    long fallbackKey = handlerSeed ^ 0x5f74fafdf193L;
                    long trialKey = handlerSeed ^ 0x4fe08e787a98L;
                    long expiryKey = handlerSeed ^ 0x4c2e857d7315L;
                    long lookupKey = handlerSeed ^ 0xcfd28d963ffL;
                    long lookupKeyHigh = lookupKey >>> 32;
                    int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
                    long licenseKey = handlerSeed ^ 0x3e7c846752b8L;
                    long licenseKeyHigh = licenseKey >>> 32;
                    int licenseKeyLow = (int) (licenseKey << 32 >>> 32);
                    long messageKey = handlerSeed ^ 0x59a414af8ab1L;
                    long messageKeyHigh = messageKey >>> 32;
                    int messageKeyLow = (int) (messageKey << 32 >>> 32);
                    long requestKey = handlerSeed ^ 0x44ca3c3d4147L;
                    boolean active = FeatureFlags.enabled();
                    IllegalArgumentException error;
                    IllegalArgumentException issue;
                    failedOuter: {
                      IllegalArgumentException cause;
                      failedInner: {
                        afterStatus: {
                          LicensingStatisticsTracker tracker;
                          apply: {
                            IllegalArgumentException trouble;
                            IllegalArgumentException mistake;
                            checkFailed: {
                              try {
                                // For the first static status only the check and apply calls run.
                                if (status != (LicenseStatus) ReflectionHelper.field(9063934842321761023L, handlerSeed)
                                    .get(null)) {
                                  break afterStatus;
                                }
                                tracker = this;
                                if (!active) {
                                  break apply;
                                }
                              } catch (IllegalArgumentException defect) {
                                try {
                                  throw unwrap(defect);
                                } catch (IllegalArgumentException wrapped) {
                                  trouble = wrapped;
                                  break checkFailed;
                                }
                              }
                              try {
                                try {
                                  Object[] callArgs = ReflectionHelper.args(checkKey);
                                  Method callMethod = ReflectionHelper.method(9067863424469048317L, handlerSeed);
                                  LicensingStatisticsTracker invoker = tracker;
                                  boolean check;
                                  try {
                                    check = (Boolean) callMethod.invoke(invoker, callArgs);
                                  } catch (InvocationTargetException defect) {
                                    throw defect.getTargetException();
                                  }
                                  if (!check) {
                                    return;
                                  }
                                  tracker = this;
                                  break apply;
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                }
                              } catch (IllegalArgumentException defect) {
                                mistake = defect;
                                throw unwrap(mistake);
                              }
                            }
                            try {
                              throw unwrap(trouble);
                            } catch (IllegalArgumentException defect) {
                              mistake = defect;
                            }
                            throw unwrap(mistake);
                          }
                          try {
                            Object[] callArgs = ReflectionHelper.args(applyKey, application);
                            Method callMethod = ReflectionHelper.method(9064293923357066588L, handlerSeed);
                            LicensingStatisticsTracker invoker = tracker;
                            try {
                              callMethod.invoke(invoker, callArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            if (active) {
                              return;
                            }
                          } catch (IllegalArgumentException trouble) {
                            cause = trouble;
                            break failedInner;
                          }
                        }
                        afterValidation: {
                          LicensingStatisticsTracker tracker;
                          fallback: {
                            try {
                              try {
                                tracker = this;
                                if (!active) {
                                  break fallback;
                                }
                              } catch (IllegalArgumentException trouble) {
                                cause = trouble;
                                break failedInner;
                              }
                              // Validation decides between the fallback call and the license
                              // search, as above.
                              Object[] callArgs = ReflectionHelper.args(status, entries, validateKey);
                              Method callMethod = ReflectionHelper.method(9064261018631185646L, handlerSeed);
                              LicensingStatisticsTracker invoker = tracker;
                              boolean check;
                              try {
                                check = (Boolean) callMethod.invoke(invoker, callArgs);
                              } catch (InvocationTargetException trouble) {
                                throw trouble.getTargetException();
                              }
                              if (!check) {
                                break afterValidation;
                              }
                            } catch (IllegalArgumentException trouble) {
                              error = trouble;
                              break failedOuter;
                            }
                            try {
                              tracker = this;
                            } catch (IllegalArgumentException trouble) {
                              issue = trouble;
                              throw unwrap(issue);
                            }
                          }
                          Object[] callArgs = ReflectionHelper.args(fallbackKey, ReflectionHelper.field(9069750725799867490L, handlerSeed).get(null));
                          Method callMethod = ReflectionHelper.method(9064567272430635550L, handlerSeed);
                          LicensingStatisticsTracker invoker = tracker;
                          try {
                            callMethod.invoke(invoker, callArgs);
                          } catch (InvocationTargetException trouble) {
                            throw trouble.getTargetException();
                          }
                          if (active) {
                            return;
                          }
                        }
                        ActionRequest license = null;
                        afterSearch: {
                          boolean check;
                          checkTrial: {
                            IllegalArgumentException trouble;
                            try {
                              // The search again depends on the trial-type result and the record
                              // type.
                              Object[] callArgs = ReflectionHelper.args(trialKey);
                              Method callMethod = ReflectionHelper.method(9067581143007601883L, handlerSeed);
                              try {
                                check = (Boolean) callMethod.invoke(status, callArgs);
                              } catch (InvocationTargetException mistake) {
                                throw mistake.getTargetException();
                              }
                              if (!active) {
                                break checkTrial;
                              }
                              if (!check) {
                                break afterSearch;
                              }
                            } catch (IllegalArgumentException mistake) {
                              try {
                                throw unwrap(mistake);
                              } catch (IllegalArgumentException defect) {
                                trouble = defect;
                                throw unwrap(trouble);
                              }
                            }
                            try {
                              // A null or plain record searches directly; an extended record must
                              // pass its expiry call first.
                              check = record instanceof ExtendedActivationRecord;
                              break checkTrial;
                            } catch (IllegalArgumentException mistake) {
                              trouble = mistake;
                            }
                            throw unwrap(trouble);
                          }
                          search: {
                            checkExpiry: {
                              IllegalArgumentException trouble;
                              try {
                                if (!active) {
                                  break checkExpiry;
                                }
                                if (!check) {
                                  break search;
                                }
                              } catch (IllegalArgumentException mistake) {
                                try {
                                  throw unwrap(mistake);
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                  throw unwrap(trouble);
                                }
                              }
                              try {
                                ExtendedActivationRecord extended = (ExtendedActivationRecord) record;
                                Object[] callArgs = ReflectionHelper.args(expiryKey);
                                Method callMethod = ReflectionHelper.method(9063760049419429179L, handlerSeed);
                                try {
                                  check = (Boolean) callMethod.invoke(extended, callArgs);
                                  break checkExpiry;
                                } catch (InvocationTargetException mistake) {
                                  throw mistake.getTargetException();
                                }
                              } catch (IllegalArgumentException mistake) {
                                trouble = mistake;
                              }
                              throw unwrap(trouble);
                            }
                            if (!check) {
                              break afterSearch;
                            }
                          }
                          Object[] callArgs = ReflectionHelper.noArgs();
                          Method callMethod = ReflectionHelper.method(9070082945213177164L, handlerSeed);
                          Iterator iterator;
                          try {
                            iterator = (Iterator) callMethod.invoke(entries, callArgs);
                          } catch (InvocationTargetException trouble) {
                            throw trouble.getTargetException();
                          }
                          while (true) {
                            Object[] hasNextArgs = ReflectionHelper.noArgs();
                            Method hasNextMethod = ReflectionHelper.method(9022866181702946027L, handlerSeed);
                            boolean hasNext;
                            try {
                              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            if (!hasNext) {
                              break;
                            }
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(9022501681059434310L, handlerSeed);
                            Object next;
                            try {
                              next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            FeedbackEntry entry = (FeedbackEntry) next;
                            FeedbackEntry candidate;
                            found: {
                              IllegalArgumentException trouble;
                              IllegalArgumentException mistake;
                              entryFailed: {
                                try {
                                  if (!active) {
                                    return;
                                  }
                                  candidate = entry;
                                  if (!active) {
                                    break found;
                                  }
                                } catch (IllegalArgumentException defect) {
                                  try {
                                    throw unwrap(defect);
                                  } catch (IllegalArgumentException wrapped) {
                                    trouble = wrapped;
                                    break entryFailed;
                                  }
                                }
                                try {
                                  try {
                                    Object[] entryArgs = ReflectionHelper.args(lookupKeyHigh, lookupKeyLow);
                                    Method entryMethod = ReflectionHelper.method(9067482268067772948L, handlerSeed);
                                    FeedbackEntry holder = candidate;
                                    ActivationRecord entryRecord;
                                    try {
                                      entryRecord = (ActivationRecord) entryMethod.invoke(holder, entryArgs);
                                    } catch (InvocationTargetException defect) {
                                      throw defect.getTargetException();
                                    }
                                    // The first entry whose lookup returns null supplies the
                                    // license.
                                    if (entryRecord != null) {
                                      continue;
                                    }
                                    candidate = entry;
                                    break found;
                                  } catch (IllegalArgumentException defect) {
                                    trouble = defect;
                                  }
                                } catch (IllegalArgumentException defect) {
                                  mistake = defect;
                                  throw unwrap(mistake);
                                }
                              }
                              try {
                                throw unwrap(trouble);
                              } catch (IllegalArgumentException defect) {
                                mistake = defect;
                              }
                              throw unwrap(mistake);
                            }
                            Object[] entryArgs = ReflectionHelper.args(licenseKeyHigh, licenseKeyLow);
                            Method entryMethod = ReflectionHelper.method(9068556052498863408L, handlerSeed);
                            FeedbackEntry holder = candidate;
                            try {
                              license = (ActionRequest) entryMethod.invoke(holder, entryArgs);
                            } catch (InvocationTargetException trouble) {
                              throw trouble.getTargetException();
                            }
                            break;
                          }
                        }
                        LicenseLevel level;
                        levelChosen: {
                          LicenseStatus actual;
                          LicenseStatus expected;
                          compare: {
                            otherLevel: {
                              IllegalArgumentException trouble;
                              try {
                                // Level choice follows the same three-way comparison of status.
                                actual = status;
                                expected = (LicenseStatus) ReflectionHelper.field(9065393175079445090L, handlerSeed).get(null);
                                if (!active) {
                                  break compare;
                                }
                                if (actual != expected) {
                                  break otherLevel;
                                }
                              } catch (IllegalArgumentException mistake) {
                                try {
                                  throw unwrap(mistake);
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                  throw unwrap(trouble);
                                }
                              }
                              try {
                                level = (LicenseLevel) ReflectionHelper.field(9062788735319528950L,
                                    handlerSeed).get(null);
                                break levelChosen;
                              } catch (IllegalArgumentException mistake) {
                                trouble = mistake;
                              }
                              throw unwrap(trouble);
                            }
                            actual = status;
                            expected = (LicenseStatus) ReflectionHelper.field(9064170779152429738L, handlerSeed).get(null);
                          }
                          try {
                            if (actual == expected) {
                              level = (LicenseLevel) ReflectionHelper.field(9063690058599259940L,
                                  handlerSeed).get(null);
                              break levelChosen;
                            }
                          } catch (IllegalArgumentException trouble) {
                            throw unwrap(trouble);
                          }
                          level = (LicenseLevel) ReflectionHelper.field(9064420252613888820L, handlerSeed)
                              .get(null);
                        }
                        LicenseLevel chosenLevel = level;
                        ActionRequest chosenLicense;
                        Descriptor descriptor;
                        Channel message;
                        messageBuilt: {
                          noMessage: {
                            boolean check;
                            checkMessage: {
                              IllegalArgumentException trouble;
                              try {
                                chosenLicense = license;
                                // The descriptor comes from the same static field, and the message
                                // rules are unchanged.
                                descriptor = (Descriptor) ReflectionHelper.field(9064355986643188184L,
                                    handlerSeed).get(null);
                                Object[] callArgs = ReflectionHelper.args(trialKey);
                                Method callMethod = ReflectionHelper.method(9067581143007601883L, handlerSeed);
                                try {
                                  check = (Boolean) callMethod.invoke(status, callArgs);
                                } catch (InvocationTargetException mistake) {
                                  throw mistake.getTargetException();
                                }
                                if (!active) {
                                  break checkMessage;
                                }
                                if (check) {
                                  break noMessage;
                                }
                              } catch (IllegalArgumentException mistake) {
                                try {
                                  throw unwrap(mistake);
                                } catch (IllegalArgumentException defect) {
                                  trouble = defect;
                                  throw unwrap(trouble);
                                }
                              }
                              try {
                                Object[] callArgs = ReflectionHelper.args(checkKey);
                                Method callMethod = ReflectionHelper.method(9067863424469048317L, handlerSeed);
                                try {
                                  check = (Boolean) callMethod.invoke(this, callArgs);
                                  break checkMessage;
                                } catch (InvocationTargetException mistake) {
                                  throw mistake.getTargetException();
                                }
                              } catch (IllegalArgumentException mistake) {
                                trouble = mistake;
                              }
                              throw unwrap(trouble);
                            }
                            if (check) {
                              Object[] callArgs = ReflectionHelper.args(messageKeyHigh,
                                  decodeString(1580442060 + 15723, 1580442060 + 1688, (int) handlerSeed),
                                  messageKeyLow,
                                  new Object[]{(String) ReflectionHelper.field(9052109315384759642L,
                                  handlerSeed).get(this)});
                              Method callMethod = ReflectionHelper.method(9068135864003118156L, handlerSeed);
                              String text;
                              try {
                                text = (String) callMethod.invoke(null, callArgs);
                              } catch (InvocationTargetException trouble) {
                                throw trouble.getTargetException();
                              }
                              message = new Channel<>(null, text);
                              break messageBuilt;
                            }
                          }
                          message = null;
                        }
                        // One request per handler run that gets this far.
                        Object[] callArgs = ReflectionHelper.args(application, chosenLicense, descriptor, chosenLevel, requestKey, message);
                        Method callMethod = ReflectionHelper.method(9062867728576232829L, handlerSeed);
                        try {
                          callMethod.invoke(this, callArgs);
                          return;
                        } catch (InvocationTargetException trouble) {
                          throw trouble.getTargetException();
                        }
                      }
                      try {
                        throw unwrap(cause);
                      } catch (IllegalArgumentException trouble) {
                        error = trouble;
                      }
                    }
                    try {
                      throw unwrap(error);
                    } catch (IllegalArgumentException cause) {
                      issue = cause;
                    }
                    throw unwrap(issue);
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }, handlerKey);
                Method scheduleMethod = ReflectionHelper.method(-3885223355498160171L, seed);
                try {
                  scheduleMethod.invoke(null, handlerArgs);
                  // Scheduling the delayed handler ends attachTracker on the normal path.
                  return;
                } catch (InvocationTargetException fault) {
                  throw fault.getTargetException();
                }
              } catch (IllegalArgumentException fault) {
                problem = fault;
              }
            }
            throw unwrap(problem);
          }
          try {
            throw rejection.getTargetException();
          } catch (IllegalArgumentException problem) {
            failure = problem;
          }
        }
        try {
          throw unwrap(failure);
        } catch (IllegalArgumentException rejection) {
          e = rejection;
        }
      }
      // Failures caught in the labelled blocks above are rethrown from here as the same exception.
      throw unwrap(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the license from the provider and asks it whether it is valid; for a valid license it
   * also asks this. Only when the license passes but this's check fails does it schedule a
   * notification and return a fixed static status; every other case goes to BaseTracker. With the
   * flag off, the license's own answer decides.
   */
  @Override
  @Nullable
  protected LicenseStatus resolveStatus(long key, BuildInfoProvider provider, boolean flag) {
    try {
      long licenseKey = key ^ 0x73fea73eedecL;
      long licenseKeyHigh = licenseKey >>> 32;
      int licenseKeyLow = (int) (licenseKey << 32 >>> 32);
      long validKey = key ^ 0x25c5a222af92L;
      long checkKey = key ^ 0x4050411c036fL;
      long handlerKey = key ^ 0x2e402ed37026L;
      // key ^ 0L is key itself, so the base class receives the caller's key unchanged.
      long superKey = key ^ 0L;
      boolean enabled = FeatureFlags.enabled();
      Object[] licenseArgs = ReflectionHelper.args(licenseKeyHigh, licenseKeyLow);
      Method licenseMethod = ReflectionHelper.method(-5491318776852267075L, key);
      ActionRequest license;
      boolean active;
      try {
        license = (ActionRequest) licenseMethod.invoke(provider, licenseArgs);
        active = enabled;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      BaseTracker tracker;
      resolved: {
        checked: {
          boolean valid;
          decided: {
            IllegalArgumentException failure;
            IllegalArgumentException rejection;
            unwrapping: {
              try {
                Object[] validArgs = ReflectionHelper.args(validKey);
                Method validMethod = ReflectionHelper.method(-5511413768466629357L, key);
                try {
                  valid = (Boolean) validMethod.invoke(license, validArgs);
                } catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
                if (!active) {
                  break decided;
                }
                if (!valid) {
                  break checked;
                }
              } catch (IllegalArgumentException problem) {
                try {
                  throw unwrap(problem);
                } catch (IllegalArgumentException fault) {
                  failure = fault;
                  break unwrapping;
                }
              }
              try {
                try {
                  tracker = this;
                  if (!active) {
                    break resolved;
                  }
                } catch (IllegalArgumentException problem) {
                  failure = problem;
                  break unwrapping;
                }
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method checkMethod = ReflectionHelper.method(-5490511819086047769L, key);
                LicensingStatisticsTracker current = (LicensingStatisticsTracker) tracker;
                try {
                  valid = (Boolean) checkMethod.invoke(current, checkArgs);
                  break decided;
                } catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
              } catch (IllegalArgumentException problem) {
                rejection = problem;
                throw unwrap(rejection);
              }
            }
            try {
              throw unwrap(failure);
            } catch (IllegalArgumentException problem) {
              rejection = problem;
            }
            throw unwrap(rejection);
          }
          try {
            if (!valid) {
              // The handler runs a Runnable through the application; it gets a context from this
              // and notifies it with the license, false, the caller's flag and notifyKey.
              Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-5510898874775582070L, key).get(this),
                  (ActivationHandler) application -> {
                try {
                  long handlerSeed = 33884221012939L;
                  Object[] runArgs = ReflectionHelper.args((Runnable) () -> {
                    try {
                      long taskSeed = 28042263295834L;
                      long contextKey = taskSeed ^ 0x251b7f0126b5L;
                      long contextKeyHigh = contextKey >>> 32;
                      int contextKeyLow = (int) (contextKey << 32 >>> 32);
                      long notifyKey = taskSeed ^ 0x1b58ade5276bL;
                      Object[] contextArgs = ReflectionHelper.args(contextKeyHigh, contextKeyLow);
                      Method contextMethod = ReflectionHelper.method(8546842618949534098L, taskSeed);
                      Object context;
                      try {
                        context = contextMethod.invoke(this, contextArgs);
                      } catch (InvocationTargetException nested) {
                        throw nested.getTargetException();
                      }
                      Object[] notifyArgs = ReflectionHelper.args(license, false, flag, notifyKey);
                      Method notifyMethod = ReflectionHelper.method(8546711036899345553L, taskSeed);
                      try {
                        notifyMethod.invoke(context, notifyArgs);
                        return;
                      } catch (InvocationTargetException nested) {
                        throw nested.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw rethrow(thrown);
                    }
                  });
                  Method runMethod = ReflectionHelper.method(-428795496819564330L, handlerSeed);
                  try {
                    runMethod.invoke(application, runArgs);
                    return;
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }, handlerKey);
              Method scheduleMethod = ReflectionHelper.method(-5493292133019982334L, key);
              try {
                scheduleMethod.invoke(null, handlerArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // The fixed status is returned right after scheduling, without waiting for the
              // notification to run.
              return (LicenseStatus) ReflectionHelper.field(-5488799850752819995L, key).get(null);
            }
          } catch (IllegalArgumentException failure) {
            throw unwrap(failure);
          }
        }
        tracker = this;
      }
      // tracker is this on every path that reaches here, so this runs BaseTracker's resolveStatus
      // with the unchanged key.
      return ((LicensingStatisticsTracker) tracker).callSuperResolveStatus(superKey, provider, flag);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected final void setActive(long key) {
    try {
      // Passes key XORed with a constant and false to a method on this.
      Object[] args = ReflectionHelper.args(key ^ 0xa4487a7ebceL, false);
      Method method = ReflectionHelper.method(-8043660020963486582L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected final void activate(long key, int keyPart) {
    try {
      // Joins key and keyPart as in isActive, then passes the joined key XORed with a constant and
      // true to a method on this.
      long seed = key << 32 | (long) keyPart << 32 >>> 32;
      Object[] args = ReflectionHelper.args(seed ^ 0x1bb36f0a6dd3L, true);
      Method method = ReflectionHelper.method(1603910542963528343L, seed);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the project from a future field with a 10 millisecond timeout and, if the project is
   * live, posts a non-modal task that hands the project and status to a callback field. Every
   * throwable, including those from the reflective calls, is swallowed by the empty final catch,
   * so callers never see a failure.
   */
  private void checkProjectLicense(long key, boolean status) {
    boolean disabled = FeatureFlags.disabled();
    try {
      Object future = ReflectionHelper.field(8904781861193319067L, key).get(this);
      // The call gets 10 and TimeUnit.MILLISECONDS; anything it throws ends the method through the
      // empty catch.
      Object[] waitArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
      Method waitMethod = ReflectionHelper.method(8923672128127653722L, key);
      Object result;
      try {
        result = waitMethod.invoke(future, waitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      Project checked;
      try {
        checked = project;
        // A null project ends the method unless FeatureFlags.disabled() is true.
        if (!disabled) {
          if (checked == null) {
            return;
          }
          checked = project;
        }
      } catch (Throwable e) {
        throw unwrap(e);
      }
      // A disposed project is ignored and nothing is posted.
      if (!checked.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application target;
        try {
          target = application;
          // A negative key stops before anything is posted, and so does a null application unless
          // the disabled flag is set.
          if (key < 0L) {
            return;
          }
          if (!disabled) {
            if (target == null) {
              return;
            }
            target = application;
          }
        } catch (Throwable e) {
          throw unwrap(e);
        }
        Object[] runArgs = ReflectionHelper.args((Runnable) () -> {
          try {
            long callbackSeed = 117259224588394L;
            try {
              // Disposal is checked again inside the task, because the project can be disposed
              // between posting and running.
              if (!project.isDisposed()) {
                Object callback = ReflectionHelper.field(-6796111235591976044L, callbackSeed).get(this);
                // The status is boxed with Boolean.valueOf to match the callback's Boolean
                // parameter.
                Object[] callbackArgs = ReflectionHelper.args(project, Boolean.valueOf(status));
                Method callbackMethod = ReflectionHelper.method(-6779018849620263347L, callbackSeed);
                try {
                  callbackMethod.invoke(callback, callbackArgs);
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              }
              return;
            } catch (IllegalArgumentException failure) {
              throw unwrap(failure);
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ModalityState.nonModal());
        Method invokeMethod = ReflectionHelper.method(8881081941614049997L, key);
        Application receiver = target;
        try {
          invokeMethod.invoke(receiver, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {}
  }

  /**
   * Starts from BaseTracker's deferred. When a first state call is true and a second is false, it
   * returns the deferred mapped through a function that, for a LicensingFacade value, posts a
   * listener call with the project and that facade. Otherwise it returns the base deferred,
   * reporting code 4 when that is null.
   */
  @Override
  @NotNull
  public Deferred getLicenseDeferred(long key) {
    try {
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x62d7a30499L;
      boolean enabled = FeatureFlags.enabled();
      // super is called with key ^ 0L, which is the caller's key.
      Deferred deferred = super.getLicenseDeferred(superKey);
      boolean active = enabled;
      IllegalArgumentException e;
      IllegalArgumentException failure;
      unwrapping: {
        passThrough: {
          boolean done;
          decided: {
            IllegalArgumentException rejection;
            try {
              // Both state calls use the same field's object: mapping needs the first to be true
              // and the second false.
              Object state = ReflectionHelper.field(5352546549146923847L, key).get(this);
              Object[] stateArgs = ReflectionHelper.noArgs();
              Method stateMethod = ReflectionHelper.method(5336033707953891936L, key);
              try {
                done = (Boolean) stateMethod.invoke(state, stateArgs);
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
              if (!active) {
                break decided;
              }
              if (!done) {
                break passThrough;
              }
            } catch (IllegalArgumentException problem) {
              try {
                throw unwrap(problem);
              } catch (IllegalArgumentException fault) {
                rejection = fault;
                throw unwrap(rejection);
              }
            }
            try {
              Object state = ReflectionHelper.field(5352546549146923847L, key).get(this);
              Object[] stateArgs = ReflectionHelper.noArgs();
              Method stateMethod = ReflectionHelper.method(5335926441097756723L, key);
              try {
                done = (Boolean) stateMethod.invoke(state, stateArgs);
                break decided;
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
            } catch (IllegalArgumentException problem) {
              rejection = problem;
            }
            throw unwrap(rejection);
          }
          try {
            if (done) {
              break passThrough;
            }
          } catch (IllegalArgumentException rejection) {
            e = rejection;
            break unwrapping;
          }
          try {
            // The mapping call gets mapKey, GlobalScope and the base deferred; the function
            // returns every value unchanged and only adds a side effect.
            Object[] mapArgs = ReflectionHelper.args(mapKey, GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
              try {
                long mapSeed = 63132691904619L;
                boolean flagged = FeatureFlags.enabled();
                Object result;
                passed: {
                  try {
                    result = value;
                    // With the flag off the value is returned with no listener call.
                    if (!flagged) {
                      return result;
                    }
                    // Only LicensingFacade values trigger the listener; any other value passes
                    // straight through.
                    if (!(result instanceof LicensingFacade)) {
                      break passed;
                    }
                  } catch (Throwable caught) {
                    throw unwrap(caught);
                  }
                  try {
                    // Failures while finding the project or posting the task are swallowed, so the
                    // mapped deferred still yields the value.
                    Object holder = ReflectionHelper.field(-5068426525440687962L, mapSeed).get(this);
                    Object[] projectArgs = ReflectionHelper.noArgs();
                    Method projectMethod = ReflectionHelper.method(-5050084317930426080L, mapSeed);
                    Object projectValue;
                    try {
                      projectValue = projectMethod.invoke(holder, projectArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    Project project = (Project) projectValue;
                    Application application = ApplicationManager.getApplication();
                    // The listener call is posted with ModalityState.any(), so it is not held back
                    // by a modal dialog.
                    Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
                      try {
                        long notifySeed = 113508482354379L;
                        Object listener = ReflectionHelper.field(941165850448593333L, notifySeed).get(this);
                        Object[] listenerArgs = ReflectionHelper.args(project, (LicensingFacade) value);
                        Method listenerMethod = ReflectionHelper.method(958452928146592492L, notifySeed);
                        try {
                          listenerMethod.invoke(listener, listenerArgs);
                          return;
                        } catch (InvocationTargetException nested) {
                          throw nested.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    }, ModalityState.any());
                    Method invokeMethod = ReflectionHelper.method(-5115376721658414864L, mapSeed);
                    try {
                      invokeMethod.invoke(application, invokeArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  } catch (Throwable caught) {}
                }
                result = value;
                return result;
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method mapMethod = ReflectionHelper.method(5336191257360726890L, key);
            Deferred mapped;
            try {
              mapped = (Deferred) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException rejection) {
              throw rejection.getTargetException();
            }
            // A null mapped result is reported with code 5 only for a non-negative key, and is
            // returned either way.
            if (key >= 0L && mapped == null) {
              Object[] reportArgs = ReflectionHelper.args(5);
              Method reportMethod = ReflectionHelper.method(5352923668789273648L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException rejection) {
                throw rejection.getTargetException();
              }
            }
            return mapped;
          } catch (IllegalArgumentException rejection) {
            throw unwrap(rejection);
          }
        }
        try {
          try {
            // A non-null base deferred is returned as is; a null one is reported with code 4 and
            // still returned.
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException rejection) {
            e = rejection;
            break unwrapping;
          }
          Object[] reportArgs = ReflectionHelper.args(4);
          Method reportMethod = ReflectionHelper.method(5352923668789273648L, key);
          try {
            reportMethod.invoke(null, reportArgs);
            return deferred;
          } catch (InvocationTargetException rejection) {
            throw rejection.getTargetException();
          }
        } catch (IllegalArgumentException rejection) {
          failure = rejection;
          throw unwrap(failure);
        }
      }
      try {
        throw unwrap(e);
      } catch (IllegalArgumentException rejection) {
        failure = rejection;
      }
      throw unwrap(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Clears state, gathers a monitor field and one more field into a SmartList, disposes that list
   * through a static call, and then runs BaseTracker's disposeAll, also when a step throws. With
   * FeatureFlags.disabled() true it returns after the clear call, before the list is disposed and
   * before the base cleanup.
   */
  @Override
  protected void disposeAll(long key) {
    try {
      long clearKey = key ^ 0x24bc7ea0a661L;
      long disposeKey = key ^ 0x3ac8af3d2ae3L;
      long disposeKeyHigh = disposeKey >>> 32;
      int disposeKeyLow = (int) (disposeKey << 32 >>> 32);
      long superKey = key ^ 0L;
      boolean disabled = FeatureFlags.disabled();
      try {
        // A boolean field is reset to false first, then a clear call with clearKey and null goes
        // to another field's object.
        ReflectionHelper.field(-2910273917051569203L, key).setBoolean(this, false);
        Object target = ReflectionHelper.field(-2900006473662596422L, key).get(this);
        Object[] clearArgs = ReflectionHelper.args(clearKey, null);
        Method clearMethod = ReflectionHelper.method(-2899873474286238234L, key);
        try {
          clearMethod.invoke(target, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SmartList list = new SmartList();
        // A null monitor is not added to the list.
        SessionMonitor monitor = (SessionMonitor) ReflectionHelper.field(-2894656823252625709L, key).get(this);
        collected: {
          addState: {
            IllegalArgumentException e;
            try {
              if (disabled) {
                return;
              }
              try {
                // A negative key skips both additions, so an empty list is disposed.
                if (key >= 0L) {
                  if (monitor != null) {
                    Object[] addArgs = ReflectionHelper.args(monitor);
                    Method addMethod = ReflectionHelper.method(-2886342839904508740L, key);
                    try {
                      addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  }
                  break addState;
                }
                break collected;
              } catch (IllegalArgumentException failure) {
                e = failure;
              }
            } catch (IllegalArgumentException failure) {
              try {
                throw unwrap(failure);
              } catch (IllegalArgumentException rejection) {
                e = rejection;
              }
            }
            throw unwrap(e);
          }
          // The second field's value is added with no null check.
          Object[] addArgs = ReflectionHelper.args(ReflectionHelper.field(-2893344088018281945L, key).get(this));
          Method addMethod = ReflectionHelper.method(-2910343100580429300L, key);
          try {
            addMethod.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The list goes to a static dispose call together with the dispose key halves.
        Object[] disposeArgs = ReflectionHelper.args(disposeKeyHigh, disposeKeyLow, list);
        Method disposeMethod = ReflectionHelper.method(-2893791910599311194L, key);
        try {
          disposeMethod.invoke(null, disposeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        // On failure the base cleanup still runs before the same throwable is rethrown.
        super.disposeAll(superKey);
        throw e;
      }
      super.disposeAll(superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * True whenever BaseTracker returns true. Otherwise, for a non-negative key with
   * FeatureFlags.disabled() false, it returns false when a state call is false or a check on this
   * is true, and else the result of a static call; for a negative key it returns the state call's
   * result.
   */
  @Override
  protected boolean shouldShowFeedback(long key) {
    try {
      long superKey = key ^ 0L;
      long stateKey = key ^ 0x1c24f2d93f60L;
      long checkKey = key ^ 0xd37f7f15557L;
      long checkKeyHigh = checkKey >>> 32;
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      boolean disabled = FeatureFlags.disabled();
      IllegalArgumentException e;
      IllegalArgumentException failure;
      unwrapping: {
        IllegalArgumentException rejection;
        evaluate: {
          boolean result;
          try {
            result = super.shouldShowFeedback(superKey);
            if (disabled) {
              return result;
            }
            if (result) {
              result = true;
              return result;
            }
          } catch (IllegalArgumentException problem) {
            try {
              throw unwrap(problem);
            } catch (IllegalArgumentException fault) {
              rejection = fault;
              break evaluate;
            }
          }
          boolean skip;
          IllegalArgumentException problem;
          afterCheck: {
            recheck: {
              try {
                try {
                  // The state call is made on a field's object with stateKey.
                  Object state = ReflectionHelper.field(2553743066194582991L, key).get(this);
                  Object[] stateArgs = ReflectionHelper.args(stateKey);
                  Method stateMethod = ReflectionHelper.method(2554033026759847393L, key);
                  try {
                    result = (Boolean) stateMethod.invoke(state, stateArgs);
                  } catch (InvocationTargetException fault) {
                    throw fault.getTargetException();
                  }
                  skip = disabled;
                  // A negative key skips the check on this and the static call, so the state
                  // result is returned directly.
                  if (key < 0L) {
                    break afterCheck;
                  }
                  if (skip) {
                    break recheck;
                  }
                } catch (IllegalArgumentException fault) {
                  rejection = fault;
                  break evaluate;
                }
                // A false state result suppresses the feedback straight away.
                if (!result) {
                  return false;
                }
              } catch (IllegalArgumentException fault) {
                e = fault;
                break unwrapping;
              }
              try {
                Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyLow);
                Method checkMethod = ReflectionHelper.method(2523060041191393519L, key);
                try {
                  result = (Boolean) checkMethod.invoke(this, checkArgs);
                } catch (InvocationTargetException fault) {
                  throw fault.getTargetException();
                }
              } catch (IllegalArgumentException fault) {
                failure = fault;
                throw unwrap(failure);
              }
            }
            try {
              skip = disabled;
            } catch (IllegalArgumentException fault) {
              problem = fault;
              throw unwrap(problem);
            }
          }
          IllegalArgumentException fault;
          finalCheck: {
            globalCheck: {
              try {
                if (key < 0L) {
                  break finalCheck;
                }
                if (skip) {
                  break globalCheck;
                }
                // A true result from the check on this suppresses the feedback.
                if (result) {
                  return false;
                }
              } catch (IllegalArgumentException caught) {
                problem = caught;
                throw unwrap(problem);
              }
              // Only when that check is false does the static call give the final answer.
              Object[] globalArgs = ReflectionHelper.noArgs();
              Method globalMethod = ReflectionHelper.method(2553797684864785484L, key);
              try {
                result = (Boolean) globalMethod.invoke(null, globalArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            }
            try {
              skip = disabled;
            } catch (IllegalArgumentException caught) {
              fault = caught;
              throw unwrap(fault);
            }
          }
          try {
            if (!skip) {
              if (result) {
                result = true;
                return result;
              }
              return false;
            }
            return result;
          } catch (IllegalArgumentException caught) {
            fault = caught;
          }
          throw unwrap(fault);
        }
        try {
          throw unwrap(rejection);
        } catch (IllegalArgumentException problem) {
          e = problem;
        }
      }
      try {
        throw unwrap(e);
      } catch (IllegalArgumentException rejection) {
        failure = rejection;
      }
      throw unwrap(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a null argument: indexes 4 and 5 raise IllegalStateException, the others IllegalArgumentException.
  private static void fail(int parameterIndex) {
    try {
      long seed = 9143137814565L;
      // seed is passed, truncated to int, as the column argument of every decodeString call here.
      boolean enabled = FeatureFlags.enabled();
      String format;
      formatChosen: {
        try {
          // The format string depends only on whether the index is 4 or 5.
          switch (parameterIndex) {
            case 4:
            case 5:
              break;
            default:
              format = decodeString(847629690 - (char) -7635, -847629690 - -(char) -9737, (int) seed);
              break formatChosen;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        format = decodeString(847629690 - (char) -7634, -847498620 + -(char) -5284, (int) seed);
      }
      int size;
      sizeChosen: {
        IllegalArgumentException e;
        try {
          // With the flag on, indexes 4 and 5 get two format values and every other index gets
          // three.
          size = parameterIndex;
          if (!enabled) {
            break sizeChosen;
          }
          switch (size) {
            case 4:
            case 5:
              size = 2;
              break sizeChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException failure) {
          try {
            throw unwrap(failure);
          } catch (IllegalArgumentException rejection) {
            e = rejection;
            throw unwrap(e);
          }
        }
        try {
          size = 3;
          break sizeChosen;
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
        throw unwrap(e);
      }
      Object[] values;
      firstDone: {
        IllegalArgumentException e;
        caseResult: {
          IllegalArgumentException failure;
          caseThreeFailed: {
            caseThree: {
              IllegalArgumentException rejection;
              caseTwoFailed: {
                caseTwo: {
                  IllegalArgumentException problem;
                  caseOneFailed: {
                    caseOne: {
                      IllegalArgumentException fault;
                      defaultFailed: {
                        try {
                          values = new Object[size];
                          if (!enabled) {
                            break firstDone;
                          }
                          // The first value is picked per index: 1, 2 and 3 each have their own, 4
                          // and 5 share one, and every other index, such as the constructor's 0,
                          // uses a default.
                          switch (parameterIndex) {
                            case 1:
                              break caseOne;
                            case 2:
                              break caseTwo;
                            case 3:
                              break caseThree;
                            case 4:
                            case 5:
                              break caseResult;
                            default:
                              break;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw unwrap(caught);
                          } catch (IllegalArgumentException nested) {
                            fault = nested;
                            break defaultFailed;
                          }
                        }
                        try {
                          try {
                            values[0] = decodeString(847629690 - (char) -7633, -847498620 + -(char) -10766,
                                (int) seed);
                            if (!enabled) {
                              break caseOne;
                            }
                            break firstDone;
                          } catch (IllegalArgumentException caught) {
                            fault = caught;
                          }
                        } catch (IllegalArgumentException caught) {
                          problem = caught;
                          break caseOneFailed;
                        }
                      }
                      try {
                        throw unwrap(fault);
                      } catch (IllegalArgumentException caught) {
                        problem = caught;
                        break caseOneFailed;
                      }
                    }
                    try {
                      try {
                        values[0] = decodeString(847629690 - (char) -7632, -847498620 + -(char) -2713, (int) seed);
                        if (!enabled) {
                          break caseTwo;
                        }
                        break firstDone;
                      } catch (IllegalArgumentException fault) {
                        problem = fault;
                      }
                    } catch (IllegalArgumentException fault) {
                      rejection = fault;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    throw unwrap(problem);
                  } catch (IllegalArgumentException fault) {
                    rejection = fault;
                    break caseTwoFailed;
                  }
                }
                try {
                  try {
                    values[0] = decodeString(847629690 - (char) -7631, -847498620 + -(char) -9121, (int) seed);
                    if (!enabled) {
                      break caseThree;
                    }
                    break firstDone;
                  } catch (IllegalArgumentException problem) {
                    rejection = problem;
                  }
                } catch (IllegalArgumentException problem) {
                  failure = problem;
                  break caseThreeFailed;
                }
              }
              try {
                throw unwrap(rejection);
              } catch (IllegalArgumentException problem) {
                failure = problem;
                break caseThreeFailed;
              }
            }
            try {
              try {
                values[0] = decodeString(847629690 - (char) -7630, 847498620 + (char) -11005, (int) seed);
                if (!enabled) {
                  break caseResult;
                }
                break firstDone;
              } catch (IllegalArgumentException rejection) {
                failure = rejection;
              }
            } catch (IllegalArgumentException rejection) {
              e = rejection;
              throw unwrap(e);
            }
          }
          try {
            throw unwrap(failure);
          } catch (IllegalArgumentException rejection) {
            e = rejection;
            throw unwrap(e);
          }
        }
        try {
          values[0] = decodeString(847629690 - (char) -7629, 847498620 + (char) -9808, (int) seed);
          break firstDone;
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
        throw unwrap(e);
      }
      secondDone: {
        IllegalArgumentException e;
        try {
          // The second value is shared by every index except 4 and 5, which have their own.
          switch (parameterIndex) {
            case 4:
            case 5:
              break;
            default:
              values[1] = decodeString(847629690 - (char) -7628, 847629690 - (char) -5851, (int) seed);
              if (!enabled) {
                break;
              }
              break secondDone;
          }
        } catch (IllegalArgumentException failure) {
          try {
            throw unwrap(failure);
          } catch (IllegalArgumentException rejection) {
            e = rejection;
            throw unwrap(e);
          }
        }
        try {
          values[1] = decodeString(847629690 - (char) -7627, 847498620 + (char) -10653, (int) seed);
          break secondDone;
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
        throw unwrap(e);
      }
      thirdDone: {
        IllegalArgumentException e;
        IllegalArgumentException failure;
        thirdFailed: {
          caseThreeValue: {
            IllegalArgumentException rejection;
            otherFailed: {
              try {
                // A third value is set only for indexes other than 4 and 5: 1 and 2 share one, 3
                // has its own, and the rest use a default.
                switch (parameterIndex) {
                  case 1:
                  case 2:
                    break;
                  case 3:
                    break caseThreeValue;
                  case 4:
                  case 5:
                    break thirdDone;
                  default:
                    values[2] = decodeString(847629690 - (char) -7626, -847629690 - -(char) -9631, (int) seed);
                    if (!enabled) {
                      break;
                    }
                    break thirdDone;
                }
              } catch (IllegalArgumentException problem) {
                try {
                  throw unwrap(problem);
                } catch (IllegalArgumentException fault) {
                  rejection = fault;
                  break otherFailed;
                }
              }
              try {
                try {
                  values[2] = decodeString(847629690 - (char) -7625, 847629690 - (char) -2682, (int) seed);
                  if (!enabled) {
                    break caseThreeValue;
                  }
                  break thirdDone;
                } catch (IllegalArgumentException problem) {
                  rejection = problem;
                }
              } catch (IllegalArgumentException problem) {
                e = problem;
                break thirdFailed;
              }
            }
            try {
              throw unwrap(rejection);
            } catch (IllegalArgumentException problem) {
              e = problem;
              break thirdFailed;
            }
          }
          try {
            try {
              values[2] = decodeString(847629690 - (char) -7624, 847498620 + (char) -6306, (int) seed);
              break thirdDone;
            } catch (IllegalArgumentException rejection) {
              e = rejection;
            }
          } catch (IllegalArgumentException rejection) {
            failure = rejection;
            throw unwrap(failure);
          }
        }
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rejection) {
          failure = rejection;
        }
        throw unwrap(failure);
      }
      RuntimeException e;
      created: {
        String message;
        try {
          // The message is String.format of the chosen format with these values; the exception
          // type is chosen after formatting.
          message = String.format(format, values);
          switch (parameterIndex) {
            case 4:
            case 5:
              break;
            default:
              e = new IllegalArgumentException(message);
              break created;
          }
        } catch (IllegalArgumentException failure) {
          throw unwrap(failure);
        }
        // Indexes 4 and 5 end here with IllegalStateException; every path through fail ends in a
        // throw.
        e = new IllegalStateException(message);
      }
      throw e;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) rethrows e itself.
   */
  private static Throwable unwrap(Throwable e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int log, int line, int column) {
    // Only log and column choose the slot, as the low 16 bits of log ^ column ^ 0xffffa36a; the
    // slot must be 0 through 13, the size of both arrays, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int slot = (log ^ column ^ 0xffffa36a) & 0xffff;
    // A cached slot is returned without decoding; line only matters on a slot's first call, so
    // later calls for that slot ignore it.
    if (decodedCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int base;
      // The low byte of the first char picks an offset through this fixed 256-way mapping.
      switch (chars[0] & 0xff) {
        case 0: base = 36; break;
        case 1: base = 91; break;
        case 2: base = 200; break;
        case 3: base = 30; break;
        case 4: base = 66; break;
        case 5: base = 71; break;
        case 6: base = 188; break;
        case 7: base = 181; break;
        case 8: base = 105; break;
        case 9: base = 229; break;
        case 10: base = 206; break;
        case 11: base = 196; break;
        case 12: base = 7; break;
        case 13: base = 203; break;
        case 14: base = 228; break;
        case 15: base = 90; break;
        case 16: base = 106; break;
        case 17: base = 195; break;
        case 18: base = 44; break;
        case 19: base = 86; break;
        case 20: base = 214; break;
        case 21: base = 248; break;
        case 22: base = 26; break;
        case 23: base = 234; break;
        case 24: base = 160; break;
        case 25: base = 11; break;
        case 26: base = 16; break;
        case 27: base = 242; break;
        case 28: base = 151; break;
        case 29: base = 23; break;
        case 30: base = 193; break;
        case 31: base = 47; break;
        case 32: base = 6; break;
        case 33: base = 63; break;
        case 34: base = 141; break;
        case 35: base = 146; break;
        case 36: base = 154; break;
        case 37: base = 189; break;
        case 38: base = 220; break;
        case 39: base = 116; break;
        case 40: base = 152; break;
        case 41: base = 35; break;
        case 42: base = 77; break;
        case 43: base = 177; break;
        case 44: base = 194; break;
        case 45: base = 235; break;
        case 46: base = 114; break;
        case 47: base = 134; break;
        case 48: base = 33; break;
        case 49: base = 124; break;
        case 50: base = 99; break;
        case 51: base = 67; break;
        case 52: base = 173; break;
        case 53: base = 20; break;
        case 54: base = 216; break;
        case 55: base = 197; break;
        case 56: base = 221; break;
        case 57: base = 217; break;
        case 58: base = 76; break;
        case 59: base = 227; break;
        case 60: base = 81; break;
        case 61: base = 40; break;
        case 62: base = 153; break;
        case 63: base = 57; break;
        case 64: base = 64; break;
        case 65: base = 75; break;
        case 66: base = 241; break;
        case 67: base = 150; break;
        case 68: base = 163; break;
        case 69: base = 104; break;
        case 70: base = 17; break;
        case 71: base = 174; break;
        case 72: base = 21; break;
        case 73: base = 253; break;
        case 74: base = 41; break;
        case 75: base = 245; break;
        case 76: base = 53; break;
        case 77: base = 225; break;
        case 78: base = 180; break;
        case 79: base = 0; break;
        case 80: base = 144; break;
        case 81: base = 138; break;
        case 82: base = 186; break;
        case 83: base = 176; break;
        case 84: base = 232; break;
        case 85: base = 24; break;
        case 86: base = 145; break;
        case 87: base = 122; break;
        case 88: base = 202; break;
        case 89: base = 4; break;
        case 90: base = 82; break;
        case 91: base = 62; break;
        case 92: base = 209; break;
        case 93: base = 237; break;
        case 94: base = 9; break;
        case 95: base = 10; break;
        case 96: base = 125; break;
        case 97: base = 74; break;
        case 98: base = 142; break;
        case 99: base = 127; break;
        case 100: base = 19; break;
        case 101: base = 89; break;
        case 102: base = 168; break;
        case 103: base = 85; break;
        case 104: base = 58; break;
        case 105: base = 224; break;
        case 106: base = 2; break;
        case 107: base = 149; break;
        case 108: base = 162; break;
        case 109: base = 243; break;
        case 110: base = 187; break;
        case 111: base = 112; break;
        case 112: base = 231; break;
        case 113: base = 84; break;
        case 114: base = 8; break;
        case 115: base = 111; break;
        case 116: base = 14; break;
        case 117: base = 45; break;
        case 118: base = 240; break;
        case 119: base = 100; break;
        case 120: base = 83; break;
        case 121: base = 212; break;
        case 122: base = 207; break;
        case 123: base = 103; break;
        case 124: base = 109; break;
        case 125: base = 15; break;
        case 126: base = 128; break;
        case 127: base = 80; break;
        case 128: base = 182; break;
        case 129: base = 18; break;
        case 130: base = 96; break;
        case 131: base = 72; break;
        case 132: base = 201; break;
        case 133: base = 233; break;
        case 134: base = 46; break;
        case 135: base = 255; break;
        case 136: base = 199; break;
        case 137: base = 12; break;
        case 138: base = 135; break;
        case 139: base = 54; break;
        case 140: base = 120; break;
        case 141: base = 27; break;
        case 142: base = 121; break;
        case 143: base = 87; break;
        case 144: base = 166; break;
        case 145: base = 94; break;
        case 146: base = 70; break;
        case 147: base = 218; break;
        case 148: base = 126; break;
        case 149: base = 3; break;
        case 150: base = 155; break;
        case 151: base = 115; break;
        case 152: base = 254; break;
        case 153: base = 79; break;
        case 154: base = 171; break;
        case 155: base = 25; break;
        case 156: base = 167; break;
        case 157: base = 98; break;
        case 158: base = 247; break;
        case 159: base = 213; break;
        case 160: base = 37; break;
        case 161: base = 179; break;
        case 162: base = 183; break;
        case 163: base = 123; break;
        case 164: base = 13; break;
        case 165: base = 230; break;
        case 166: base = 78; break;
        case 167: base = 204; break;
        case 168: base = 133; break;
        case 169: base = 156; break;
        case 170: base = 175; break;
        case 171: base = 215; break;
        case 172: base = 42; break;
        case 173: base = 252; break;
        case 174: base = 190; break;
        case 175: base = 236; break;
        case 176: base = 130; break;
        case 177: base = 61; break;
        case 178: base = 88; break;
        case 179: base = 73; break;
        case 180: base = 226; break;
        case 181: base = 32; break;
        case 182: base = 170; break;
        case 183: base = 107; break;
        case 184: base = 59; break;
        case 185: base = 222; break;
        case 186: base = 51; break;
        case 187: base = 92; break;
        case 188: base = 164; break;
        case 189: base = 110; break;
        case 190: base = 161; break;
        case 191: base = 132; break;
        case 192: base = 198; break;
        case 193: base = 244; break;
        case 194: base = 172; break;
        case 195: base = 131; break;
        case 196: base = 29; break;
        case 197: base = 43; break;
        case 198: base = 157; break;
        case 199: base = 93; break;
        case 200: base = 208; break;
        case 201: base = 223; break;
        case 202: base = 147; break;
        case 203: base = 250; break;
        case 204: base = 1; break;
        case 205: base = 184; break;
        case 206: base = 102; break;
        case 207: base = 136; break;
        case 208: base = 158; break;
        case 209: base = 238; break;
        case 210: base = 169; break;
        case 211: base = 60; break;
        case 212: base = 165; break;
        case 213: base = 119; break;
        case 214: base = 249; break;
        case 215: base = 113; break;
        case 216: base = 48; break;
        case 217: base = 5; break;
        case 218: base = 210; break;
        case 219: base = 192; break;
        case 220: base = 219; break;
        case 221: base = 50; break;
        case 222: base = 65; break;
        case 223: base = 69; break;
        case 224: base = 56; break;
        case 225: base = 143; break;
        case 226: base = 22; break;
        case 227: base = 95; break;
        case 228: base = 49; break;
        case 229: base = 139; break;
        case 230: base = 211; break;
        case 231: base = 68; break;
        case 232: base = 97; break;
        case 233: base = 39; break;
        case 234: base = 178; break;
        case 235: base = 140; break;
        case 236: base = 239; break;
        case 237: base = 159; break;
        case 238: base = 108; break;
        case 239: base = 191; break;
        case 240: base = 117; break;
        case 241: base = 28; break;
        case 242: base = 34; break;
        case 243: base = 52; break;
        case 244: base = 148; break;
        case 245: base = 246; break;
        case 246: base = 129; break;
        case 247: base = 185; break;
        case 248: base = 251; break;
        case 249: base = 118; break;
        case 250: base = 31; break;
        case 251: base = 205; break;
        case 252: base = 38; break;
        case 253: base = 137; break;
        case 254: base = 55; break;
        default: base = 101; break;
      }
      int offset = base;
      int mixed;
      // The even key comes from the low byte of line ^ column and the odd key from the next byte,
      // each minus the offset and wrapped into 0 through 255; a low byte of 0x10 with offset 0x20
      // gives 0x10 - 0x20 + 256 = 0xF0.
      int evenKey = ((mixed = line ^ column) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions use separate keys, and each key changes after every char
      // it decodes, so each output depends on all earlier output of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded char: a key of 0x01
          // becomes 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned with no lock; two threads decoding the same slot at once compute equal
      // text, so both end up with the same interned String.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable is thrown as it is without being
    // declared or wrapped; the RuntimeException return type only lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }

  /**
   * Runs BaseTracker's resolveStatus; resolveStatus calls it for every case it does not answer
   * with the fixed status.
   */
  private LicenseStatus callSuperResolveStatus(long key, BuildInfoProvider provider, boolean flag) {
    return super.resolveStatus(key, provider, flag);
  }
}
