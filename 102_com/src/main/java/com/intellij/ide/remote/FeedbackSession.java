/*
 * Holds the data for one remote session and drives its lifecycle for FeedbackSessionBase: the host
 * context, start date, entry descriptors, title, project future, two consumers and a log file.
 * Nearly every field access and call goes through ReflectionSupport, looked up by a numeric id and
 * a long key, and each method derives its callees' keys by XOR with constants. start opens the
 * given RemoteContext and builds RemoteEntry objects from the descriptors. It then either posts a
 * consent-gated callback, or schedules repeating work and posts a renewal callback that validates,
 * reports, or applies a chosen CallContext and message. loadLicense hands a resolved
 * LicensingFacade to a consumer later through the Application, and shutdown clears, resets and
 * releases state before calling the base class; whether SessionGuard.guards() returns null picks
 * the branch at many steps.
 */
package com.intellij.ide.remote;

import com.intellij.client.channel.ClientChannel;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.CallContext;
import com.intellij.ide.licensing.ClientSettings;
import com.intellij.ide.licensing.RemoteContext;
import com.intellij.ide.licensing.ValidationFunction;
import com.intellij.ide.licensing.data.EntryDescriptor;
import com.intellij.ide.license.LicenseRecord;
import com.intellij.ide.licensing.data.ValidationRequest;
import com.intellij.ide.bindings.AppCallback;
import com.intellij.ide.bindings.ClientContext;
import com.intellij.ide.bindings.ErrorDialogs;
import com.intellij.ide.bindings.RemoteFilter;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;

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

import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.common.util.Outcome;

public class FeedbackSession extends FeedbackSessionBase {

  /**
   * Set once in the static initializer: a string from the local table followed by a suffix
   * returned by a reflected call, so it is fixed for the life of the class.
   */
  private static final String header;

  /**
   * Built in the constructor as an ErrorDialogs around a ValidationRequest that carries the string
   * obtained from the host context.
   */
  private final ValidationFunction sink;

  /**
   * Consumer of a Project and a Boolean flag; stored unchanged from the constructor argument.
   */
  private final BiConsumer<? super Project, Boolean> projectStateConsumer;

  private final BiConsumer<? super Project, ? super LicensingFacade> licensingConsumer;

  /**
   * Future whose result is a Project; stored as given, so reading it can wait on work done
   * elsewhere.
   */
  private final Future<? extends Project> projectFuture;

  /**
   * CallContext the session was created for; the constructor also passes it into the
   * SessionDescriptor and queries it for the ValidationRequest string.
   */
  private final CallContext host;

  /**
   * Start of the session; when guards are present the constructor substitutes the current time for
   * a null argument, otherwise the argument is kept even if null.
   */
  private final Date startDate;

  private final int level;

  private final String name;

  /**
   * Copy of the constructor's entries, produced by a reflected static call rather than by keeping
   * the caller's collection.
   */
  private final Collection<EntryDescriptor> entries;

  private final String title;

  private final String description;

  /**
   * Volatile so a write on one thread is seen by readers on other threads without locking.
   */
  private volatile boolean finished;

  /**
   * Unlike the other instance fields it is not final, and no plain assignment to it appears here;
   * the constructor's logFile argument goes through a reflective field write instead.
   */
  @NotNull
  private File logFile;

  /**
   * Table of encoded entries filled by the static initializer; decodeString reads it by slot.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings, one slot per entry, filled lazily the first time
   * decodeString is asked for that slot.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table; each entry is decrypted on first use by decodeString.
  static {
    try {
      // seed serves three roles: it is XORed into the key for the suffix call, passed as the key
      // for the ReflectionSupport lookups, and cast to int as the key for decodeString.
      long seed = 44389926275057L;
      long mixed = seed ^ 0x5d0c2ff4353aL;
      // Splits the 64-bit value into its high 32 bits as an int and its low 32 bits as a long, the
      // argument shape the reflected suffix method takes.
      int suffixKeyHigh = (int) (mixed >>> 32);
      long suffixKeyLow = mixed << 32 >>> 32;
      String[] table = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // The first chunk's length comes from this constant; later chunk lengths are read from the
      // packed string itself.
      char chunkLength = '\u001a';
      int position = -1;
      int key = 38;
      boolean lastBlock = false;
      // Runs over two packed blocks in turn; lastBlock is false on the first pass and true on the
      // second, so the loop stops once the second block is exhausted.
      while (true) {
        // Advances past the length character that precedes each chunk, starting at -1 so the first
        // chunk begins at index 0.
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles through seven values by character position, and each character is
          // XORed with the block key combined with that mask, so equal characters at different
          // positions change differently.
          switch (index % 7) {
            case 0:
              mask = 92;
              break;
            case 1:
              mask = 28;
              break;
            case 2:
              mask = 109;
              break;
            case 3:
              mask = 56;
              break;
            case 4:
              mask = 122;
              break;
            case 5:
              mask = 64;
              break;
            default:
              mask = 3;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so that equal entries share one String instance.
        table[count++] = new String(chars).intern();
        // After a chunk, the character at the new position gives the next chunk's length; the loop
        // continues while that position is still inside the block.
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        // Switches to the second block with its own first chunk length and key, and resets
        // position to -1 for the same skip-ahead as the first pass.
        packed = "";
        packedLength = ""
            .length();
        chunkLength = '\u0019';
        position = -1;
        key = 81;
        lastBlock = true;
      }
      encodedStrings = table;
      // Same size as the table so that each slot has a matching cache entry.
      decodedStrings = new String[13];
      Object suffixSource = ReflectionSupport.field(-8797081043019828670L, seed).get(null);
      Object[] suffixArgs = ReflectionSupport.args(suffixKeyHigh, suffixKeyLow);
      Method suffixMethod = ReflectionSupport.method(-8757944610139098887L, seed);
      String suffix;
      try {
        // Reflection wraps any exception thrown by the callee; unwrapping it means callers see the
        // callee's own exception, a pattern repeated at every reflected call below.
        suffix = (String) suffixMethod.invoke(suffixSource, suffixArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Joins a table entry with the reflected suffix; the third argument reuses seed as the int
      // key for decodeString.
      header = decodeString(-1439279670 - 876, 1439279670 + 14672, (int) seed) + suffix + "";
    } catch (Throwable thrown) {
      // Any failure in the static block is rethrown unchecked, so class initialization fails
      // instead of leaving header or the tables unset.
      throw sneakyThrow(thrown);
    }
  }

  public FeedbackSession(int keyHigh, CallContext host, Date startDate, int level, String name, String description,
      Collection entries, String title, Future projectFuture, BiConsumer projectStateConsumer,
      @NotNull BiConsumer licensingConsumer, @NotNull File logFile, long keyLow) {
    // The key is rebuilt from its two halves before XOR with a constant: the int supplies the high
    // 32 bits and keyLow << 32 >>> 32 keeps only the low 32 bits; for example keyHigh 1 with
    // keyLow 0x100000005 gives 0x100000005.
    super(((long) keyHigh << 32 | keyLow << 32 >>> 32) ^ 0x272aa672598fL, new SessionDescriptor(name, host));
    // Same combined key as passed to super; each callee key below is this value XORed with its own
    // constant.
    long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
    long hostKey = key ^ 0x65e15757136cL;
    long requestKey = key ^ 0xbf323598887L;
    int requestKeyHigh = (int) (requestKey >>> 32);
    long requestKeyLow = requestKey << 32 >>> 32;
    long sinkKey = key ^ 0x42f76e559ba0L;
    // Read once here; whether it is null decides whether a null startDate is replaced.
    ClientSettings[] guards = SessionGuard.guards();
    try {
      // A boolean field is set to true through reflection before any other field is assigned.
      ReflectionSupport.field(-6896712491911168110L, key).setBoolean(this, true);
      this.host = host;
      Date date = startDate;
      // With guards present a null startDate becomes the current time; with guards absent the
      // argument is stored even if null.
      if (guards != null) {
        date = date != null ? startDate : new Date();
      }
      this.startDate = date;
      this.level = level;
      this.name = name;
      this.description = description;
      this.title = title;
      Object[] copyArgs = ReflectionSupport.args(entries);
      Method copyMethod = ReflectionSupport.method(-6649626079811589042L, key);
      Collection copied;
      try {
        // The static copy call returns the collection stored as entries, cast raw because the
        // method is resolved at run time.
        copied = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.entries = copied;
      this.projectFuture = projectFuture;
      Object[] hostArgs = ReflectionSupport.args(hostKey);
      Method hostMethod = ReflectionSupport.method(-6688117867560545247L, key);
      String hostValue;
      try {
        // Asks the host context for a string, keyed by hostKey, which becomes part of the
        // ValidationRequest behind sink.
        hostValue = (String) hostMethod.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request key is split into high int and low long halves, matching the ValidationRequest
      // constructor's argument order around the host string.
      this.sink = new ErrorDialogs(new ValidationRequest(requestKeyHigh, hostValue, requestKeyLow), sinkKey);
      this.projectStateConsumer = projectStateConsumer;
      this.licensingConsumer = licensingConsumer;
      // Final step of the constructor, done reflectively; a failure anywhere above is rethrown
      // unchecked through the catch below.
      ReflectionSupport.field(-6897066208939390393L, key).set(this, logFile);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean isActive(int keyHigh, long keyLow) {
    try {
      // Rebuilds the 64-bit key from its halves and reads a boolean field chosen by it, so the
      // result follows whatever flag start and shutdown write.
      return ReflectionSupport.field(-6874255713038909630L, (long) keyHigh << 32 | keyLow << 32 >>> 32)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ValidationFunction getSink(int keyHigh, long keyLow) {
    try {
      // Returns a field read by reflection rather than sink directly; the key selects which field
      // the lookup resolves.
      return (ValidationFunction) ReflectionSupport.field(-514881073754279388L,
          (long) keyHigh << 32 | keyLow << 32 >>> 32).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected BuildInfoSource createState(long key) {
    try {
      // Builds the state from fields read by reflection; the same int field is read twice, once
      // passed as an int and once as its decimal String, for example 3 and "3".
      return new SessionInfoSource(this,
          (CallContext) ReflectionSupport.field(6213828999747188156L, key).get(this),
          ReflectionSupport.field(6213281992812703491L, key).getInt(this),
          String.valueOf(ReflectionSupport.field(6213281992812703491L, key).getInt(this)),
          (String) ReflectionSupport.field(6213398073440837033L, key).get(this), this,
          (File) ReflectionSupport.field(6214025600889830451L, key).get(this), key ^ 0xbd517d18036L);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected ClientContext createHandler(CallContext callContext, @NotNull long key, @NotNull RemoteFilter filter,
      @Nullable RemoteContext remoteContext, @Nullable String detail) {
    try {
      // The handler key is split into an int high half and a long low half that bracket the other
      // constructor arguments of SessionConnection.
      long handlerKey = key ^ 0x4f5913258ac6L;
      int handlerKeyHigh = (int) (handlerKey >>> 32);
      long handlerKeyLow = handlerKey << 32 >>> 32;
      return new SessionConnection(handlerKeyHigh, this,
          (String) ReflectionSupport.field(-8427589255344212332L, key).get(this), callContext, filter, handlerKeyLow,
          remoteContext, detail);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void start(@NotNull long key, @NotNull RemoteContext context) {
    try {
      // Derives one key per later step by XOR with a constant; those passed to methods taking
      // split keys are broken into an int high half and a long low half.
      long stateKey = key ^ 0x537ca94b700cL;
      long groupKey = key ^ 0x4b5e55e6c9feL;
      int groupKeyHigh = (int) (groupKey >>> 32);
      long groupKeyLow = groupKey << 32 >>> 32;
      long entriesKey = key ^ 0x20acc65d727bL;
      long collectKey = key ^ 0x7b1e3293ae06L;
      long channelKey = key ^ 0x6c21d30bc98L;
      int channelKeyHigh = (int) (channelKey >>> 32);
      long channelKeyLow = channelKey << 32 >>> 32;
      long recordKey = key ^ 0x5b7319feb59fL;
      int recordKeyHigh = (int) (recordKey >>> 32);
      long recordKeyLow = recordKey << 32 >>> 32;
      long readyKey = key ^ 0x3bb40851f397L;
      long noticeKey = key ^ 0x1d80c2b6f0e6L;
      long callbackKey = key ^ 0x25d47d7f58d7L;
      int callbackKeyHigh = (int) (callbackKey >>> 32);
      long callbackKeyLow = callbackKey << 32 >>> 32;
      long delayKey = key ^ 0x85c47747c35L;
      int delayKeyHigh = (int) (delayKey >>> 32);
      long delayKeyLow = delayKey << 32 >>> 32;
      long scheduleKey = key ^ 0x2d98aff0655bL;
      int scheduleKeyHigh = (int) (scheduleKey >>> 32);
      long scheduleKeyLow = scheduleKey << 32 >>> 32;
      // Read once for the main body; each callback posted below reads guards again when it runs.
      ClientSettings[] guards = SessionGuard.guards();
      if (guards != null) {
        // With guards present, a BuildInfoSource is obtained from this object and wrapped in a
        // RemoteGroup that is stored in a field; the channel lookup further down reads that same
        // field.
        Object[] stateArgs = ReflectionSupport.args(stateKey);
        Method stateMethod = ReflectionSupport.method(127836486436243670L, key);
        BuildInfoSource state;
        try {
          state = (BuildInfoSource) stateMethod.invoke(this, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        RemoteGroup group = new RemoteGroup(this, groupKeyHigh, state, groupKeyLow);
        ReflectionSupport.field(129341777699948133L, key).set(this, group);
      }
      try {
        // The context is opened first; the rest of start sits in finally, so it still runs if
        // opening throws, after which the exception continues to the caller.
        Object[] openArgs = ReflectionSupport.noArgs();
        Method openMethod = ReflectionSupport.method(132991021811539377L, key);
        try {
          openMethod.invoke(context, openArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // The Iterable is lazy: each call to iterator() re-reads a field, takes its iterator and
        // maps it through a function, so every iteration builds fresh RemoteEntry objects rather
        // than reusing a list.
        Object[] entriesArgs = ReflectionSupport.args((Iterable<Object>) () -> {
          try {
            long iterableKey = 78136854100950L;
            Object source = ReflectionSupport.field(-5058311874776184567L, iterableKey).get(this);
            Object[] iteratorArgs = ReflectionSupport.noArgs();
            Method iteratorMethod = ReflectionSupport.method(-5006700803369081346L, iterableKey);
            Object sourceIterator;
            try {
              sourceIterator = iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionSupport.args(sourceIterator,
                (Function<EntryDescriptor, RemoteEntry>) descriptor -> {
              try {
                long entryKey = 55468351192982L;
                return new RemoteEntry(this, entryKey ^ 0x869a9f015b4L, descriptor,
                    new LicenseRecord(descriptor, entryKey ^ 0x39916059906L,
                        (String) ReflectionSupport.field(9046411771410429464L, entryKey).get(this),
                        (File) ReflectionSupport.field(9047032841407666050L, entryKey).get(this)));
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method mapMethod = ReflectionSupport.method(-5040809199565053637L, iterableKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, entriesKey);
        Method invokerMethod = ReflectionSupport.method(133596509735334095L, key);
        RemoteInvoker found;
        try {
          // The invoker obtained here is reused by the ready check below and captured by the
          // renewal callback for its identity test, pending checks and validation.
          found = (RemoteInvoker) invokerMethod.invoke(this, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        RemoteInvoker invoker = found;
        // Collects entries with a true flag and a null second argument; the resulting collection
        // is what the empty check and the renewal scan iterate.
        Object[] collectArgs = ReflectionSupport.args(true, null, collectKey);
        Method collectMethod = ReflectionSupport.method(133000780127719006L, key);
        Collection collected;
        try {
          collected = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Collection remoteEntries = collected;
        // A boolean field is set to true only after the invoker and the collected entries exist.
        ReflectionSupport.field(132894903763405974L, key).setBoolean(this, true);
        Object currentGroup = ReflectionSupport.field(129341777699948133L, key).get(this);
        Object[] channelArgs = ReflectionSupport.args(channelKeyHigh, channelKeyLow);
        Method channelMethod = ReflectionSupport.method(129462235238305840L, key);
        ClientChannel channel;
        try {
          // The channel comes from the group field, which holds the RemoteGroup stored above when
          // guards were present.
          channel = (ClientChannel) channelMethod.invoke(currentGroup, channelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] readyArgs = guards;
        // Recording happens only for a positive key, present guards, an invoker identical to a
        // static field's value and a non-null channel; the group's state, the channel and the
        // current time are passed together.
        if (key > 0L) {
          if (readyArgs != null) {
            if (invoker == (RemoteInvoker) ReflectionSupport.field(133695219645066430L, key).get(null)
                && channel != null) {
              Object recorder = ReflectionSupport.field(133107163454786429L, key).get(this);
              Object groupRef = ReflectionSupport.field(129341777699948133L, key).get(this);
              Object[] groupStateArgs = ReflectionSupport.noArgs();
              Method groupStateMethod = ReflectionSupport.method(127251456213790559L, key);
              Object groupState;
              try {
                groupState = groupStateMethod.invoke(groupRef, groupStateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] recordArgs = ReflectionSupport.args(recordKeyHigh, groupState, channel, new Date(),
                  recordKeyLow);
              Method recordMethod = ReflectionSupport.method(128425161917921737L, key);
              try {
                recordMethod.invoke(recorder, recordArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // For a positive key the ready method gets readyKey as its argument.
          readyArgs = ReflectionSupport.args(readyKey);
        }
        Method readyMethod = ReflectionSupport.method(127321769937175482L, key);
        boolean notifyNow;
        try {
          notifyNow = (Boolean) readyMethod.invoke(invoker, readyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With guards present a true ready result is further narrowed by a no-arg call on the
        // collected entries, so notifyNow can turn false here.
        if (guards != null && notifyNow) {
          Object[] emptyArgs = ReflectionSupport.noArgs();
          Method emptyMethod = ReflectionSupport.method(129325607736351140L, key);
          try {
            notifyNow = (Boolean) emptyMethod.invoke(remoteEntries, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // On this path a method on this object is called with a static field value, and then a
        // callback is handed to a static runner together with a field of this session.
        if (notifyNow) {
          Object[] noticeArgs = ReflectionSupport.args(ReflectionSupport.field(127094875684319392L, key).get(null),
              noticeKey);
          Method noticeMethod = ReflectionSupport.method(134016820356265614L, key);
          try {
            noticeMethod.invoke(this, noticeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callbackArgs = ReflectionSupport.args(ReflectionSupport.field(150266618362799049L, key).get(this),
              (AppCallback) application -> {
            try {
              long notifyKey = 60320724392256L;
              long activeKey = notifyKey ^ 0x502a131c8958L;
              long optionsKey = notifyKey ^ 0x28f580118e47L;
              int optionsKeyHigh = (int) (optionsKey >>> 32);
              long optionsKeyLow = optionsKey << 32 >>> 32;
              long enabledKey = notifyKey ^ 0x6dab3647ef18L;
              long doneKey = notifyKey ^ 0x383f2a5e46c5L;
              ClientSettings[] notifyGuards = SessionGuard.guards();
              try {
                if (notifyGuards != null) {
                  Object[] activeArgs = ReflectionSupport.args(activeKey);
                  Method activeMethod = ReflectionSupport.method(-7439916094653576776L, notifyKey);
                  boolean active;
                  try {
                    active = (Boolean) activeMethod.invoke(this, activeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (active) {
                    Object[] optionsArgs = ReflectionSupport.args(optionsKeyHigh, optionsKeyLow);
                    Method optionsMethod = ReflectionSupport.method(-7455500281143300444L, notifyKey);
                    Object options;
                    try {
                      options = optionsMethod.invoke(this, optionsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] enabledArgs = ReflectionSupport.args(enabledKey);
                    Method enabledMethod = ReflectionSupport.method(-7455434210484271009L, notifyKey);
                    boolean enabled;
                    try {
                      enabled = (Boolean) enabledMethod.invoke(options, enabledArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (enabled && (Boolean) ConsentOptions.getInstance()
                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                        .getSecond()) {
                      // The queued Runnable calls a method on this object with true and a derived
                      // key; it is handed to the application with ModalityState.nonModal().
                      Object[] laterArgs = ReflectionSupport.args((Runnable) () -> {
                        try {
                          long listenerKey = 10283089975210L;
                          Object[] listenerArgs = ReflectionSupport.args(true, listenerKey ^ 0x776304bdafdcL);
                          Method listenerMethod = ReflectionSupport.method(-2998459445710315981L, listenerKey);
                          try {
                            listenerMethod.invoke(this, listenerArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Throwable thrown) {
                          throw sneakyThrow(thrown);
                        }
                      }, ModalityState.nonModal());
                      Method laterMethod = ReflectionSupport.method(-7451448274779635504L, notifyKey);
                      try {
                        laterMethod.invoke(application, laterArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  }
                }
              } finally {
                Object[] doneArgs = ReflectionSupport.args(doneKey);
                Method doneMethod = ReflectionSupport.method(-7252368281055443404L, notifyKey);
                try {
                  doneMethod.invoke(this, doneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, callbackKeyHigh, callbackKeyLow);
          Method runMethod = ReflectionSupport.method(150130189485130427L, key);
          try {
            runMethod.invoke(null, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Runs when notifyNow is false, and also when guards are absent, so with no guards and
        // notifyNow true both this branch and the one above run.
        if (!notifyNow || guards == null) {
          Object scheduler = ReflectionSupport.field(133107163454786429L, key).get(this);
          Object[] delayArgs = ReflectionSupport.args(delayKeyHigh, delayKeyLow);
          Method delayMethod = ReflectionSupport.method(133183764224709389L, key);
          long delay;
          try {
            // The delay comes from a static reflected method; for example 1200 becomes 5000 and
            // 2000000 becomes 900000 before scheduling.
            delay = (Long) delayMethod.invoke(null, delayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // the delay is kept between 5000 and 900000
          Object[] scheduleArgs = ReflectionSupport.args(Math.min(Math.max(5000L, delay), 900000L), this,
              scheduleKeyHigh, scheduleKeyLow);
          Method scheduleMethod = ReflectionSupport.method(122046282574177322L, key);
          try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] renewalArgs = ReflectionSupport.args(ReflectionSupport.field(150266618362799049L, key).get(this),
              (AppCallback) application -> {
            try {
              long renewalKey = 25151652565105L;
              long renewKey = renewalKey ^ 0x64fb27d7dc90L;
              long validateKey = renewalKey ^ 0x140127193f9aL;
              int validateKeyHigh = (int) (validateKey >>> 32);
              long validateKeyLow = validateKey << 32 >>> 32;
              long reportKey = renewalKey ^ 0x97f4b3ae09bL;
              long pendingKey = renewalKey ^ 0x2f4b81dde3eaL;
              long recordFlagKey = renewalKey ^ 0x6c89474330e0L;
              long entryChannelKey = renewalKey ^ 0x123d94bcace5L;
              int entryChannelKeyHigh = (int) (entryChannelKey >>> 32);
              long entryChannelKeyLow = entryChannelKey << 32 >>> 32;
              long contextKey = renewalKey ^ 0x274c2429473fL;
              int contextKeyHigh = (int) (contextKey >>> 32);
              long contextKeyLow = contextKey << 32 >>> 32;
              long promptKey = renewalKey ^ 0x701683140069L;
              long messageKey = renewalKey ^ 0x41c8c5890e87L;
              long applyKey = renewalKey ^ 0x65e8832c043fL;
              ClientSettings[] renewalGuards = SessionGuard.guards();
              // With guards present and the captured invoker identical to a static field's value,
              // the session renews through the application and returns at once.
              if (renewalGuards != null
                  && invoker == (RemoteInvoker) ReflectionSupport.field(1278906206272843210L, renewalKey).get(null)) {
                Object[] renewArgs = ReflectionSupport.args(application, renewKey);
                Method renewMethod = ReflectionSupport.method(1270536466560588303L, renewalKey);
                try {
                  renewMethod.invoke(this, renewArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              // report stays true when guards are absent; with guards present it becomes the
              // result of validating the invoker against the collected entries.
              boolean report = true;
              if (renewalGuards != null) {
                Object[] validateArgs = ReflectionSupport.args(validateKeyHigh, invoker, validateKeyLow,
                    remoteEntries);
                Method validateMethod = ReflectionSupport.method(1270047062339339492L, renewalKey);
                try {
                  report = (Boolean) validateMethod.invoke(this, validateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (report) {
                Object[] reportArgs = ReflectionSupport.args(
                    ReflectionSupport.field(1278631839709503709L, renewalKey).get(null), reportKey);
                Method reportMethod = ReflectionSupport.method(1270309115541792499L, renewalKey);
                try {
                  reportMethod.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // After reporting, a run with guards present ends here; without guards it
                // continues to the pending and prompt steps.
                if (renewalGuards != null) {
                  return;
                }
              }
              CallContext selectedContext = null;
              Object[] pendingArgs = ReflectionSupport.args(pendingKey);
              Method pendingMethod = ReflectionSupport.method(1277125113380836295L, renewalKey);
              boolean pending;
              try {
                pending = (Boolean) pendingMethod.invoke(invoker, pendingArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // scan is chosen in this order: without guards it equals pending; with guards it is
              // false when nothing is pending, true when the channel is not a BuildInfoRecord, and
              // otherwise the record's own flag.
              boolean scan;
              if (renewalGuards == null) {
                scan = pending;
              } else if (!pending) {
                scan = false;
              } else if (!(channel instanceof BuildInfoRecord)) {
                scan = true;
              } else {
                BuildInfoRecord buildRecord = (BuildInfoRecord) channel;
                Object[] flagArgs = ReflectionSupport.args(recordFlagKey);
                Method flagMethod = ReflectionSupport.method(1278548359006146837L, renewalKey);
                try {
                  scan = (Boolean) flagMethod.invoke(buildRecord, flagArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (scan) {
                Object[] entryIteratorArgs = ReflectionSupport.noArgs();
                Method entryIteratorMethod = ReflectionSupport.method(1235096623898054233L, renewalKey);
                Iterator entryIterator;
                try {
                  entryIterator = (Iterator) entryIteratorMethod.invoke(remoteEntries, entryIteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Walks the collected entries through reflected hasNext and next calls and stops
                // at the first entry whose channel is null, taking that entry's CallContext;
                // entries that already have a channel are skipped, and with no match
                // selectedContext stays null.
                while (true) {
                  Object[] hasNextArgs = ReflectionSupport.noArgs();
                  Method hasNextMethod = ReflectionSupport.method(1234831218797046972L, renewalKey);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(entryIterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!hasNext) {
                    break;
                  }
                  Object[] nextArgs = ReflectionSupport.noArgs();
                  Method nextMethod = ReflectionSupport.method(1234950631067515941L, renewalKey);
                  Object next;
                  try {
                    next = nextMethod.invoke(entryIterator, nextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  RemoteEntry entry = (RemoteEntry) next;
                  // Without guards the whole callback returns on the first entry, before any later
                  // step runs.
                  if (renewalGuards == null) {
                    return;
                  }
                  Object[] entryChannelArgs = ReflectionSupport.args(entryChannelKeyHigh, entryChannelKeyLow);
                  Method entryChannelMethod = ReflectionSupport.method(1276460191675121741L, renewalKey);
                  ClientChannel entryChannel;
                  try {
                    entryChannel = (ClientChannel) entryChannelMethod.invoke(entry, entryChannelArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (entryChannel != null) {
                    continue;
                  }
                  Object[] contextArgs = ReflectionSupport.args(contextKeyHigh, contextKeyLow);
                  Method contextMethod = ReflectionSupport.method(1278679609789382161L, renewalKey);
                  try {
                    selectedContext = (CallContext) contextMethod.invoke(entry, contextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break;
                }
              }
              CallContext chosenContext = selectedContext;
              // Pending is asked again because the scan may have taken time; the fresh answer
              // drives the prompt decision.
              Object[] pendingAgainArgs = ReflectionSupport.args(pendingKey);
              Method pendingAgainMethod = ReflectionSupport.method(1277125113380836295L, renewalKey);
              boolean pendingAgain;
              try {
                pendingAgain = (Boolean) pendingAgainMethod.invoke(invoker, pendingAgainArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Without guards prompt equals the fresh pending result; with guards a still-pending
              // invoker means no prompt, and otherwise this session decides through a reflected
              // call.
              boolean prompt;
              if (renewalGuards == null) {
                prompt = pendingAgain;
              } else if (pendingAgain) {
                prompt = false;
              } else {
                Object[] promptArgs = ReflectionSupport.args(promptKey);
                Method promptMethod = ReflectionSupport.method(1292880016412950665L, renewalKey);
                try {
                  prompt = (Boolean) promptMethod.invoke(this, promptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Outcome outcome;
              if (prompt) {
                // The message is formatted by a static reflected call from a table string, a key
                // and an empty argument array, then wrapped as an Outcome with a null first value.
                Object[] messageArgs = ReflectionSupport.args(decodeString(-324136110
                    - -(char) -19827, -324136110 - -(char) -32226,
                    (int) renewalKey), messageKey,
                    new Object[]{});
                Method messageMethod = ReflectionSupport.method(1236257783453614692L, renewalKey);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                outcome = new Outcome<>(null, message);
              } else {
                outcome = null;
              }
              // Applies the result even when no context was selected or no prompt was built;
              // chosenContext and outcome may each be null.
              Object[] applyArgs = ReflectionSupport.args(application, applyKey, chosenContext, outcome);
              Method applyMethod = ReflectionSupport.method(1330655243127506522L, renewalKey);
              try {
                applyMethod.invoke(this, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, callbackKeyHigh, callbackKeyLow);
          Method renewalRunMethod = ReflectionSupport.method(150130189485130427L, key);
          try {
            renewalRunMethod.invoke(null, renewalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void stop(int keyHigh, long keyLow) {
    try {
      // Rebuilds the 64-bit key from its halves; the reflected call then gets false with a derived
      // key, where dispose passes true.
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      Object[] stopArgs = ReflectionSupport.args(false, key ^ 0x4588109cea2eL);
      Method stopMethod = ReflectionSupport.method(41640301763320629L, key);
      try {
        stopMethod.invoke(this, stopArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void dispose(long key) {
    try {
      // Passes true with a derived key, the opposite flag to the one stop passes.
      Object[] disposeArgs = ReflectionSupport.args(true, key ^ 0x128c0131dfddL);
      Method disposeMethod = ReflectionSupport.method(3846277106277052102L, key);
      try {
        disposeMethod.invoke(this, disposeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Any throwable in this method ends in the empty catch at the end, so a failed wait or lookup
   * skips the notification silently instead of reaching the caller.
   */
  private void notifyListeners(boolean enabled, long key) {
    ClientSettings[] guards = SessionGuard.guards();
    try {
      Object future = ReflectionSupport.field(-1533028958540936347L, key).get(this);
      // Waits on the future field with a 10 millisecond bound and MILLISECONDS, so the caller is
      // not held long for the project.
      Object[] waitArgs = ReflectionSupport.args(10L, TimeUnit.MILLISECONDS);
      Method waitMethod = ReflectionSupport.method(-1646294555666037903L, key);
      Object result;
      try {
        result = waitMethod.invoke(future, waitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      Project checkedProject;
      try {
        checkedProject = project;
        // With guards present a null project ends the method before anything is posted.
        if (guards != null) {
          if (checkedProject == null) {
            return;
          }
          checkedProject = project;
        }
      } catch (Throwable e) {
        throw wrapError(e);
      }
      // A disposed project gets no notification.
      if (!checkedProject.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application target;
        Object[] laterArgs;
        prepare: {
          try {
            target = application;
            laterArgs = guards;
            // For a non-positive key the labeled block is left early, so no Runnable is built and
            // the guards array itself becomes the argument array.
            if (key <= 0L) {
              break prepare;
            }
            // With guards present and no Application, the method returns without posting.
            if (laterArgs != null) {
              if (target == null) {
                return;
              }
              target = application;
            }
          } catch (Throwable e) {
            throw wrapError(e);
          }
          // The Runnable checks disposal again because it runs later, by which time the project
          // may have been closed; only then does it call the consumer with the project and the
          // enabled flag.
          laterArgs = ReflectionSupport.args((Runnable) () -> {
            try {
              long consumerKey = 44762186451782L;
              try {
                if (!project.isDisposed()) {
                  Object consumer = ReflectionSupport.field(673893437404241696L, consumerKey).get(this);
                  Object[] acceptArgs = ReflectionSupport.args(project, Boolean.valueOf(enabled));
                  Method acceptMethod = ReflectionSupport.method(776820775291153802L, consumerKey);
                  try {
                    acceptMethod.invoke(consumer, acceptArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException e) {
                // IllegalArgumentException is passed through wrapError, which gives back the same
                // object, and then rethrown unchecked by the outer catch.
                throw wrapError(e);
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, ModalityState.nonModal());
        }
        Method laterMethod = ReflectionSupport.method(-1623728549543382736L, key);
        try {
          laterMethod.invoke(target, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred loadLicense(long key) {
    try {
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x463ed6dd20c8L;
      ClientSettings[] guards = SessionGuard.guards();
      // The base class's Deferred is obtained first and is either returned as is or mapped below.
      Deferred deferred = super.loadLicense(superKey);
      Object future = ReflectionSupport.field(-2477870067505169344L, key).get(this);
      Object[] stateArgs = ReflectionSupport.noArgs();
      Method stateMethod = ReflectionSupport.method(-2435030328684397301L, key);
      boolean ready;
      try {
        // A no-arg call on the future field gives the first readiness answer.
        ready = (Boolean) stateMethod.invoke(future, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With guards present a false first answer returns the base result at once; a true answer is
      // replaced by a second no-arg call on the same future, so mapping happens only when the
      // first call says true and the second says false.
      if (guards != null) {
        if (!ready) {
          return deferred;
        }
        Object sameFuture = ReflectionSupport.field(-2477870067505169344L, key).get(this);
        Object[] recheckArgs = ReflectionSupport.noArgs();
        Method recheckMethod = ReflectionSupport.method(-2478831297424639084L, key);
        try {
          ready = (Boolean) recheckMethod.invoke(sameFuture, recheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Without guards the first answer alone decides: true returns the base result, false goes on
      // to mapping.
      if (ready) {
        return deferred;
      }
      // Maps the Deferred in GlobalScope; the function returns every value unchanged and only adds
      // a side effect when the value is a LicensingFacade.
      Object[] mapArgs = ReflectionSupport.args(GlobalScope.INSTANCE, deferred, mapKey,
          (Function<Object, Object>) value -> {
        try {
          long facadeKey = 125754316158843L;
          ClientSettings[] facadeGuards = SessionGuard.guards();
          boolean isFacade;
          try {
            Object candidate = value;
            // With guards absent when the mapping runs, the value passes through with no side
            // effect.
            if (facadeGuards == null) {
              return candidate;
            }
            isFacade = candidate instanceof LicensingFacade;
          } catch (Throwable e) {
            throw wrapError(e);
          }
          if (isFacade) {
            try {
              Object source = ReflectionSupport.field(-764861032109189954L, facadeKey).get(this);
              Object[] projectArgs = ReflectionSupport.noArgs();
              Method projectMethod = ReflectionSupport.method(-765219688281462561L, facadeKey);
              Object found;
              try {
                found = projectMethod.invoke(source, projectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The project is read from the future field with a no-arg call before the Runnable
              // is built, so the consumer gets the project as known at mapping time.
              Project project = (Project) found;
              Application application = ApplicationManager.getApplication();
              // Queued with ModalityState.any(), so the Application may run it even while a modal
              // dialog is showing, unlike the nonModal callbacks in start and notifyListeners.
              Object[] laterArgs = ReflectionSupport.args((Runnable) () -> {
                try {
                  long consumerKey = 115276595643151L;
                  Object consumer = ReflectionSupport.field(-4533827553200217388L, consumerKey).get(this);
                  Object[] acceptArgs = ReflectionSupport.args(project, (LicensingFacade) value);
                  Method acceptMethod = ReflectionSupport.method(-4427440850868460093L, consumerKey);
                  try {
                    acceptMethod.invoke(consumer, acceptArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, ModalityState.any());
              Method laterMethod = ReflectionSupport.method(-672048144525136149L, facadeKey);
              try {
                laterMethod.invoke(application, laterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable ignored) {
            }
          }
          return value;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionSupport.method(-2478777775492567457L, key);
      Deferred mapped;
      try {
        mapped = (Deferred) mapMethod.invoke(null, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return mapped;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void shutdown(long key) {
    try {
      // Derives split keys for the reset and release calls; the base class gets the key unchanged
      // because XOR with 0 leaves it as is.
      long resetKey = key ^ 0x3b943a3398dcL;
      int resetKeyHigh = (int) (resetKey >>> 32);
      long resetKeyLow = resetKey << 32 >>> 32;
      long releaseKey = key ^ 0x6543d288a6c1L;
      int releaseKeyHigh = (int) (releaseKey >>> 32);
      long releaseKeyLow = releaseKey << 32 >>> 32;
      long superKey = key ^ 0L;
      ClientSettings[] guards = SessionGuard.guards();
      try {
        // A boolean field is cleared first, before any reset or release call.
        ReflectionSupport.field(1832639934752949941L, key).setBoolean(this, false);
        Object target = ReflectionSupport.field(1920136466967166498L, key).get(this);
        // Resets the target field's object with a null middle argument between the two key halves.
        Object[] resetArgs = ReflectionSupport.args(resetKeyHigh, null, resetKeyLow);
        Method resetMethod = ReflectionSupport.method(1922447561903444436L, key);
        try {
          resetMethod.invoke(target, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SmartList list = new SmartList();
        RemoteGroup group = (RemoteGroup) ReflectionSupport.field(1924068039915756829L, key).get(this);
        // With guards absent the method returns here, before the release and before super.shutdown
        // at the end; that later call is only reached on the normal path with guards present.
        if (guards == null) {
          return;
        }
        // For a positive key the stored RemoteGroup, if any, and another field's value are added
        // to the list; for a non-positive key the list is released empty.
        if (key > 0L) {
          if (group != null) {
            Object[] addGroupArgs = ReflectionSupport.args(group);
            Method addGroupMethod = ReflectionSupport.method(1878004704473781325L, key);
            try {
              addGroupMethod.invoke(list, addGroupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] addArgs = ReflectionSupport.args(ReflectionSupport.field(1920649941676371844L,
              key).get(this));
          Method addMethod = ReflectionSupport.method(1832563849549591049L, key);
          try {
            addMethod.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] releaseArgs = ReflectionSupport.args(releaseKeyHigh, list, releaseKeyLow);
        Method releaseMethod = ReflectionSupport.method(1913506867746124478L, key);
        try {
          releaseMethod.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        // If any step throws, the base shutdown still runs before the error is rethrown.
        super.shutdown(superKey);
        throw e;
      }
      super.shutdown(superKey);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Hands the throwable back unchanged.
  private static Throwable wrapError(Throwable throwable) {
    // Callers write throw wrapError(e), so the original throwable propagates with its own type and
    // stack trace.
    return throwable;
  }

  private static String decodeString(int index, int seed, int key) {
    // The slot comes from the low 16 bits of index XOR key XOR a constant, so different (index,
    // key) pairs can name the same table entry.
    int slot = (index ^ key ^ 0xffffd5ae) & 0xffff;
    // Each entry is decoded at most once per slot while the cache holds it; later calls return the
    // cached String.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character selects an offset from a 256-case table, so
      // the offset depends on the entry itself.
      switch (chars[0] & 0xff) {
        case 0: offset = 15; break;
        case 1: offset = 93; break;
        case 2: offset = 134; break;
        case 3: offset = 30; break;
        case 4: offset = 0; break;
        case 5: offset = 23; break;
        case 6: offset = 219; break;
        case 7: offset = 204; break;
        case 8: offset = 97; break;
        case 9: offset = 52; break;
        case 10: offset = 50; break;
        case 11: offset = 1; break;
        case 12: offset = 173; break;
        case 13: offset = 71; break;
        case 14: offset = 238; break;
        case 15: offset = 144; break;
        case 16: offset = 231; break;
        case 17: offset = 59; break;
        case 18: offset = 46; break;
        case 19: offset = 11; break;
        case 20: offset = 213; break;
        case 21: offset = 18; break;
        case 22: offset = 115; break;
        case 23: offset = 133; break;
        case 24: offset = 183; break;
        case 25: offset = 222; break;
        case 26: offset = 32; break;
        case 27: offset = 248; break;
        case 28: offset = 126; break;
        case 29: offset = 215; break;
        case 30: offset = 35; break;
        case 31: offset = 221; break;
        case 32: offset = 198; break;
        case 33: offset = 146; break;
        case 34: offset = 58; break;
        case 35: offset = 154; break;
        case 36: offset = 143; break;
        case 37: offset = 241; break;
        case 38: offset = 209; break;
        case 39: offset = 106; break;
        case 40: offset = 236; break;
        case 41: offset = 129; break;
        case 42: offset = 128; break;
        case 43: offset = 141; break;
        case 44: offset = 103; break;
        case 45: offset = 182; break;
        case 46: offset = 118; break;
        case 47: offset = 217; break;
        case 48: offset = 153; break;
        case 49: offset = 98; break;
        case 50: offset = 67; break;
        case 51: offset = 122; break;
        case 52: offset = 253; break;
        case 53: offset = 151; break;
        case 54: offset = 200; break;
        case 55: offset = 82; break;
        case 56: offset = 172; break;
        case 57: offset = 26; break;
        case 58: offset = 249; break;
        case 59: offset = 88; break;
        case 60: offset = 81; break;
        case 61: offset = 218; break;
        case 62: offset = 31; break;
        case 63: offset = 137; break;
        case 64: offset = 69; break;
        case 65: offset = 199; break;
        case 66: offset = 107; break;
        case 67: offset = 155; break;
        case 68: offset = 178; break;
        case 69: offset = 242; break;
        case 70: offset = 207; break;
        case 71: offset = 227; break;
        case 72: offset = 36; break;
        case 73: offset = 192; break;
        case 74: offset = 6; break;
        case 75: offset = 136; break;
        case 76: offset = 28; break;
        case 77: offset = 68; break;
        case 78: offset = 194; break;
        case 79: offset = 185; break;
        case 80: offset = 168; break;
        case 81: offset = 94; break;
        case 82: offset = 201; break;
        case 83: offset = 92; break;
        case 84: offset = 252; break;
        case 85: offset = 120; break;
        case 86: offset = 127; break;
        case 87: offset = 180; break;
        case 88: offset = 132; break;
        case 89: offset = 211; break;
        case 90: offset = 73; break;
        case 91: offset = 27; break;
        case 92: offset = 114; break;
        case 93: offset = 206; break;
        case 94: offset = 210; break;
        case 95: offset = 54; break;
        case 96: offset = 42; break;
        case 97: offset = 196; break;
        case 98: offset = 55; break;
        case 99: offset = 57; break;
        case 100: offset = 102; break;
        case 101: offset = 234; break;
        case 102: offset = 84; break;
        case 103: offset = 5; break;
        case 104: offset = 138; break;
        case 105: offset = 51; break;
        case 106: offset = 12; break;
        case 107: offset = 111; break;
        case 108: offset = 179; break;
        case 109: offset = 224; break;
        case 110: offset = 17; break;
        case 111: offset = 77; break;
        case 112: offset = 105; break;
        case 113: offset = 39; break;
        case 114: offset = 113; break;
        case 115: offset = 197; break;
        case 116: offset = 226; break;
        case 117: offset = 25; break;
        case 118: offset = 131; break;
        case 119: offset = 169; break;
        case 120: offset = 3; break;
        case 121: offset = 79; break;
        case 122: offset = 229; break;
        case 123: offset = 85; break;
        case 124: offset = 16; break;
        case 125: offset = 140; break;
        case 126: offset = 251; break;
        case 127: offset = 152; break;
        case 128: offset = 135; break;
        case 129: offset = 161; break;
        case 130: offset = 100; break;
        case 131: offset = 205; break;
        case 132: offset = 66; break;
        case 133: offset = 10; break;
        case 134: offset = 41; break;
        case 135: offset = 240; break;
        case 136: offset = 245; break;
        case 137: offset = 43; break;
        case 138: offset = 53; break;
        case 139: offset = 45; break;
        case 140: offset = 167; break;
        case 141: offset = 70; break;
        case 142: offset = 80; break;
        case 143: offset = 21; break;
        case 144: offset = 19; break;
        case 145: offset = 64; break;
        case 146: offset = 9; break;
        case 147: offset = 99; break;
        case 148: offset = 254; break;
        case 149: offset = 72; break;
        case 150: offset = 195; break;
        case 151: offset = 2; break;
        case 152: offset = 109; break;
        case 153: offset = 186; break;
        case 154: offset = 243; break;
        case 155: offset = 78; break;
        case 156: offset = 160; break;
        case 157: offset = 4; break;
        case 158: offset = 175; break;
        case 159: offset = 247; break;
        case 160: offset = 124; break;
        case 161: offset = 246; break;
        case 162: offset = 49; break;
        case 163: offset = 193; break;
        case 164: offset = 119; break;
        case 165: offset = 76; break;
        case 166: offset = 14; break;
        case 167: offset = 63; break;
        case 168: offset = 149; break;
        case 169: offset = 235; break;
        case 170: offset = 104; break;
        case 171: offset = 225; break;
        case 172: offset = 216; break;
        case 173: offset = 34; break;
        case 174: offset = 90; break;
        case 175: offset = 142; break;
        case 176: offset = 212; break;
        case 177: offset = 159; break;
        case 178: offset = 60; break;
        case 179: offset = 202; break;
        case 180: offset = 117; break;
        case 181: offset = 255; break;
        case 182: offset = 158; break;
        case 183: offset = 170; break;
        case 184: offset = 74; break;
        case 185: offset = 188; break;
        case 186: offset = 47; break;
        case 187: offset = 148; break;
        case 188: offset = 230; break;
        case 189: offset = 239; break;
        case 190: offset = 95; break;
        case 191: offset = 40; break;
        case 192: offset = 37; break;
        case 193: offset = 190; break;
        case 194: offset = 20; break;
        case 195: offset = 156; break;
        case 196: offset = 61; break;
        case 197: offset = 233; break;
        case 198: offset = 177; break;
        case 199: offset = 29; break;
        case 200: offset = 208; break;
        case 201: offset = 24; break;
        case 202: offset = 89; break;
        case 203: offset = 162; break;
        case 204: offset = 223; break;
        case 205: offset = 48; break;
        case 206: offset = 7; break;
        case 207: offset = 65; break;
        case 208: offset = 203; break;
        case 209: offset = 112; break;
        case 210: offset = 38; break;
        case 211: offset = 171; break;
        case 212: offset = 250; break;
        case 213: offset = 86; break;
        case 214: offset = 96; break;
        case 215: offset = 181; break;
        case 216: offset = 164; break;
        case 217: offset = 176; break;
        case 218: offset = 83; break;
        case 219: offset = 189; break;
        case 220: offset = 110; break;
        case 221: offset = 157; break;
        case 222: offset = 121; break;
        case 223: offset = 220; break;
        case 224: offset = 228; break;
        case 225: offset = 33; break;
        case 226: offset = 22; break;
        case 227: offset = 145; break;
        case 228: offset = 232; break;
        case 229: offset = 187; break;
        case 230: offset = 191; break;
        case 231: offset = 237; break;
        case 232: offset = 150; break;
        case 233: offset = 87; break;
        case 234: offset = 163; break;
        case 235: offset = 244; break;
        case 236: offset = 125; break;
        case 237: offset = 44; break;
        case 238: offset = 116; break;
        case 239: offset = 108; break;
        case 240: offset = 62; break;
        case 241: offset = 8; break;
        case 242: offset = 56; break;
        case 243: offset = 123; break;
        case 244: offset = 214; break;
        case 245: offset = 139; break;
        case 246: offset = 101; break;
        case 247: offset = 166; break;
        case 248: offset = 91; break;
        case 249: offset = 130; break;
        case 250: offset = 147; break;
        case 251: offset = 184; break;
        case 252: offset = 13; break;
        case 253: offset = 174; break;
        case 254: offset = 75; break;
        default: offset = 165; break;
      }
      int mixed;
      // evenKey is the low byte of seed XOR key minus the offset, wrapped into 0..255; for example
      // a low byte of 10 with offset 15 gives -5 and then 251.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey takes bits 8 to 15 of the same mixed value and wraps the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey; after each character its key is
      // rotated right by three bits within one byte and XORed with the decoded character, for
      // example 0x01 rotates to 0x20.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored so repeated requests for the slot return the same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so checked exceptions pass through without a throws
    // clause; callers write throw sneakyThrow(x) so the compiler treats the path as ending.
    throw (T) thrown;
  }
}
