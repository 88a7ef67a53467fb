/*
 * Runs one session, a subclass of OuterCache, built from a fixed collection of source items.
 * Nearly every step reaches fields and methods through CallDispatcher, looked up by a numeric id
 * together with a per-call key. The constructor stores its inputs and builds a reporter.
 * attachSession is the main path: it installs a handler, starts the resolver and derives a state
 * and session models from the sources. It then either takes a reset path that may queue a feedback
 * prompt, or schedules a delayed recorder task and a result runnable that finishes the session.
 * notifyProjects and startAsync pass the loaded project to the callbacks on the application
 * thread, and decode supplies message text from a table that the static initializer fills.
 */
package com.intellij.ide.license;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.ActionEvent2;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.LoadMessage;
import com.intellij.ide.licensing.ProviderFactory;
import com.intellij.ide.license.impl.ChannelAddress;
import com.intellij.ide.license.impl.RemoteFileRecord;
import com.intellij.ide.licensing.sources.SourceItem;
import com.intellij.ide.bootstrap.ApplicationRunnable;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.Descriptor;
import com.intellij.ide.bootstrap.ErrorDialogReporter;
import com.intellij.ide.bootstrap.PluginRegistry;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.intellij.verification.options.ActionOptions;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import com.jetbrains.beans.reflect.ValidationContext;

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

public class FeedbackSubmitter extends OuterCache {
  /**
   * Assigned once at the end of the static initializer: a decoded table entry joined with the
   * string returned by a reflective call on a static field's value.
   */
  private static String sessionKey;

  /**
   * Reporter built in the constructor from a ChannelAddress that combines a derived key with a
   * name obtained from the owner by a reflective call.
   */
  private final ProviderFactory context;
  /**
   * Callback that takes a project and a Boolean; it is set straight from the constructor argument
   * of the same name.
   */
  private final BiConsumer<? super Project, Boolean> onFinished;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicensed;
  /**
   * Future that yields the project; set from the constructor and kept for the whole session.
   */
  private final Future<? extends Project> loadTask;
  private final ActionEvent2 owner;
  /**
   * Stays null only when flags are present and null was passed; otherwise a null argument is
   * replaced by the time of construction.
   */
  private final Date createdDate;
  private final int attempts;
  private final String title;
  /**
   * Holds whatever a reflective static call returns when given the constructor's collection, not
   * the argument object itself.
   */
  private final Collection<SourceItem> sources;
  private final String path;
  private final String label;

  /**
   * Volatile so that a write from one thread is seen by reads on other threads without locking.
   */
  private volatile boolean disposing;
  @NotNull
  private File cacheDir;

  /**
   * Encrypted entries filled once by the static initializer; decode reads from it by index.
   */
  private static String[] encodedStrings;
  /**
   * Cache kept in parallel with encodedStrings; an entry stays null until decode first asks for
   * that index, and from then on the decoded, interned string is returned.
   */
  private static String[] decodedStrings;

  // Decrypts the packed string table and builds the session key.
  static {
    // Reads the packed text as length-prefixed chunks from two streams in turn, XORs each chunk
    // character by character, and stores the results in table order. The first stream uses salt 53
    // and stage -1, and the second uses salt 108 and stage 0. Once the second stream runs out, the
    // tables are published and sessionKey is built.
    try {
      // Root value for this block: the suffix key is derived from it, and (int) seed is the key
      // argument passed to decode below.
      long seed = 78563977761869L;
      // The derived key travels as two parts, the top 32 bits and the bottom 32 bits, which is the
      // same split that setState and notifyChanged undo with keyHigh << 32 | keyLow.
      long suffixKey = seed ^ 0x71fa8861b63eL;
      long suffixHigh = suffixKey >>> 32;
      // Shifting left by 32 and then logically right by 32 clears the upper half, so only the low
      // 32 bits remain before the cast to int.
      int suffixLow = (int) (suffixKey << 32 >>> 32);
      // Fourteen slots, the same size as decodedStrings, so every index that decode can reach in
      // one table exists in the other.
      String[] table = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // The length of the first chunk is given here; every later chunk's length is read from the
      // character just after the previous chunk ends.
      char chunkLength = '\u001a';
      // Starts at -1 because the loop increments before it reads. For example, with a chunk length
      // of 3 the first chunk covers indexes 0 to 2, the length of the next chunk is at index 3,
      // and the next chunk starts at index 4.
      int position = -1;
      outer:
      while (true) {
        // The salt for the first stream; it is XORed together with a position-dependent mask into
        // every character of a chunk.
        int salt = 53;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        // -1 marks the first stream, and the switch below sends it to the default branch. The
        // value 0 is set when the second stream starts.
        int stage = -1;
        while (true) {
          int stageMode = stage;
          int stageCopy = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          // The chunk's own character array is XORed in place and then turned into the stored
          // string.
          char[] buffer = chars;
          int saltValue = salt;
          int decoding;
          // A chunk of at most one character goes straight to the XOR step. A longer chunk first
          // runs the end check, which fails at index 0, so in both cases each character is XORed
          // once before the chunk is stored.
          if (charCount <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            // When the flag is set, this checks whether every character is done; when it is clear,
            // control falls through to XOR the character at index.
            if (decoding != 0) {
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int saltCopy = saltValue;
              limit = limitCopy;
              // The index has reached the chunk length, so the chunk is complete and is stored.
              if (limitCopy <= index) {
                // Interned so that equal entries share one String instance.
                String value = new String(buffer).intern();
                int lengthCopy = limit;
                // The stage chooses what happens after a chunk is stored: the second stream either
                // ends the whole decoding or reads on, and the first stream either reads on or
                // switches over to the second stream.
                switch (stageMode) {
                  case 0: {
                    table[count++] = value;
                    // After the addition, position points at the length character of the next
                    // chunk, if one remains.
                    if ((position += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(position);
                      break;
                    }
                    // The tables are assigned only after every chunk is stored, so decode works on
                    // a complete table and a decodedStrings array of matching size.
                    encodedStrings = table;
                    decodedStrings = new String[14];
                    // Reads a static field chosen by id and seed, then calls a method on its value
                    // with the split suffix key to get the text appended to sessionKey.
                    Object target = CallDispatcher.field(-7608263801366990828L, seed).get(null);
                    Object[] suffixArgs = CallDispatcher.args(suffixHigh, suffixLow);
                    Method suffixMethod = CallDispatcher.method(-7655466342406790697L, seed);
                    String suffix;
                    try {
                      suffix = (String) suffixMethod.invoke(target, suffixArgs);
                    } catch (InvocationTargetException invocation) {
                      // Unwrapping lets the callee's own exception escape instead of the
                      // reflection wrapper; the outer catch passes it on unchecked through
                      // rethrow. Every reflective call in this class follows the same pattern.
                      throw invocation.getTargetException();
                    }
                    // decode chooses the table entry from the first argument XORed with the key,
                    // and the second argument takes part in building its character keys.
                    sessionKey = decode(435938820 + (char) -21216, 435938820 + (char) -9634, (int) seed) + suffix
                        + "";
                    // Leaves both loops; the static initialization is finished.
                    break outer;
                  }
                  default:
                    // A chunk from the first stream is stored; if more packed text remains,
                    // continue outer reads the next chunk with salt 53.
                    table[count++] = value;
                    if ((position += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(position);
                      continue outer;
                    }
                    // The first stream is used up, so the state is reset for the second stream,
                    // whose first chunk length is 0x19 and which again starts at position -1.
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0019';
                    position = -1;
                    break;
                }
                // Reached after switching streams, or after a chunk from the second stream when
                // more text remains. It reads the next chunk with salt 108 and stage 0.
                salt = 108;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
                // Leaves the decoding loop; the enclosing stage loop picks up the new chunk and
                // stage and starts over with a fresh character array.
                break;
              }
              decoding = 0;
              continue;
            }
            int saltRef = saltValue;
            char[] source = buffer;
            int sourceIndex = index;
            while (true) {
              char[] dest = source;
              int destIndex = sourceIndex;
              int saltNow = saltRef;
              char current = source[sourceIndex];
              int mask;
              // The mask repeats every seven characters. For example, at index 8 (8 % 7 = 1) the
              // mask is 81, and with salt 53 the character is XORed with 53 ^ 81 = 100.
              switch (index % 7) {
                case 0:
                  mask = 85;
                  break;
                case 1:
                  mask = 81;
                  break;
                case 2:
                  mask = 41;
                  break;
                case 3:
                  mask = 83;
                  break;
                case 4:
                  mask = 109;
                  break;
                case 5:
                  mask = 91;
                  break;
                default:
                  mask = 53;
                  break;
              }
              // XOR with the same value undoes itself, so applying the mixed salt and mask once
              // restores each character.
              dest[destIndex] = (char) (current ^ (saltNow ^ mask));
              index++;
              // The salt is 53 or 108 here and never zero, so after each character control goes
              // back to the end check.
              if (saltValue != 0) {
                decoding = 1;
                break;
              }
              saltRef = saltValue;
              source = buffer;
              sourceIndex = saltValue;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      // Passes any failure out of the static initializer unchecked, which makes the class fail to
      // initialize.
      throw rethrow(thrown);
    }
  }

  public FeedbackSubmitter(ActionEvent2 owner,
                           Date createdDate,
                           int attempts,
                           String title,
                           String label,
                           Collection sources,
                           String path,
                           long key,
                           Future loadTask,
                           BiConsumer onFinished,
                           @NotNull BiConsumer onLicensed,
                           @NotNull File cacheDir) {
    // The parent receives a SessionKey built from title and owner, and its own key is derived by
    // XOR, so the parent never sees the raw key passed in here.
    super(new SessionKey(title, owner), key ^ 0x784a3d30f971L);
    // Each reflective target gets its own key derived from the constructor's key, in the same way
    // the other methods do.
    long nameKey = key ^ 0xcc2d568e3d7L;
    long addressKey = key ^ 0x458634e82f2aL;
    long reporterKey = key ^ 0x5187943552aL;
    // Many branches in this class behave differently depending on whether this array is null; the
    // default path is taken when it is null.
    String[] flags = StringTable.getFlags();
    try {
      // A boolean field of this object is set to true through reflection before any other field is
      // assigned.
      CallDispatcher.field(8387546708518054757L, key).setBoolean(this, true);
      this.owner = owner;
      Date date = createdDate;
      // Only when flags are absent is a null date replaced by the current time; otherwise the
      // value passed in is kept, even if it is null.
      if (flags == null) {
        date = date != null ? createdDate : new Date();
      }
      this.createdDate = date;
      this.attempts = attempts;
      this.title = title;
      this.label = label;
      this.path = path;
      // The collection is handed to a static method chosen by id, and its return value, not the
      // argument, becomes the stored sources.
      Object[] copyArgs = CallDispatcher.args(sources);
      Method copyMethod = CallDispatcher.method(8624457011369467186L, key);
      Collection copied;
      try {
        copied = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      this.sources = copied;
      this.loadTask = loadTask;
      // The owner supplies the name used for the reporter's address through a reflective call that
      // takes the derived name key.
      Object[] nameArgs = CallDispatcher.args(nameKey);
      Method nameMethod = CallDispatcher.method(8630859550490226348L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The reporter is created last among the derived values, because it needs the name returned
      // just above.
      this.context = new ErrorDialogReporter(new ChannelAddress(addressKey, name), reporterKey);
      this.onFinished = onFinished;
      this.onLicensed = onLicensed;
      // Assigned reflectively, so the @NotNull on the parameter is not enforced here.
      CallDispatcher.field(8387907184186784104L, key).set(this, cacheDir);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean instance field found from the id and the key; this method adds no logic of
   * its own.
   */
  @Override
  protected boolean isPending(long key) {
    try {
      return CallDispatcher.field(-461183485625850214L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the ProviderFactory-typed value of an instance field found by id and key.
   */
  @Override
  public ProviderFactory getProject(long key) {
    try {
      return (ProviderFactory) CallDispatcher.field(1618190973045502229L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a SessionInfo from this object, an ActionEvent2 field, one int field read twice (once
   * as the number and once as its decimal text, so 3 becomes 3 and "3"), a String field, a File
   * field and a derived key.
   */
  @Override
  @NotNull
  protected BuildInfoSource createSession(long key) {
    try {
      return new SessionInfo(this,
          (ActionEvent2) CallDispatcher.field(2561614042158223169L, key).get(this),
          CallDispatcher.field(2561778456026808398L, key).getInt(this),
          String.valueOf(CallDispatcher.field(2561778456026808398L, key).getInt(this)),
          (String) CallDispatcher.field(2561746530560237195L, key).get(this), this,
          (File) CallDispatcher.field(2559120191935819404L, key).get(this), key ^ 0x238ba898f25dL);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  protected Context createSessionWithOwner(ActionEvent2 owner, @NotNull PluginRegistry provider,
                                           @NotNull Descriptor invoker, LoadMessage logger, @Nullable long key,
                                           @Nullable String exceptionFlow) {
    try {
      // Derived before the checks so the StatusRecord receives it no matter which branch ran.
      long statusKey = key ^ 0x68577fe8c67aL;
      if (provider == null) {
        Object[] reportArgs = CallDispatcher.args(1);
        Method reportMethod = CallDispatcher.method(-3035450392659409834L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      // A key of zero or below skips the invoker check, so a null invoker can reach the
      // StatusRecord.
      if (key > 0L && invoker == null) {
        Object[] reportArgs = CallDispatcher.args(2);
        Method reportMethod = CallDispatcher.method(-3035450392659409834L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      // The status record gets this session, a String field of this object, the owner, the derived
      // key and the other arguments unchanged, including a possibly null logger and exceptionFlow.
      return new StatusRecord(this, (String) CallDispatcher.field(-3035568141293116061L, key).get(this), owner,
          statusKey, provider, invoker, logger, exceptionFlow);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Attaches the resolver and carries out one full session step. It installs a handler, starts the
   * resolver, resolves a state from the sources, and then takes either the reset path or the
   * scheduled-result path. If starting the resolver fails, the same state and scheduling steps
   * still run before the failure is rethrown.
   */
  @Override
  public void attachSession(@NotNull LoadMessage resolver, long key) {
    try {
      // Every reflective call gets its own derived key. Those passed as a (high, low) pair are
      // split with the same shifts used in the static initializer.
      long infoKey = key ^ 0x7b8b0682dcaaL;
      long handlerKey = key ^ 0x7411b989fc73L;
      long handlerHigh = handlerKey >>> 32;
      int handlerLow = (int) (handlerKey << 32 >>> 32);
      long modelsKey = key ^ 0xef81a0f44e4L;
      long collectKey = key ^ 0x2b24ad82daa6L;
      long optionsKey = key ^ 0x282d0caf73b1L;
      long recordKey = key ^ 0x1b9bda323afcL;
      long checkKey = key ^ 0x455416381ee4L;
      long resetKey = key ^ 0x202833a2b41cL;
      long runKey = key ^ 0x452ad794c580L;
      long runHigh = runKey >>> 32;
      int runLow = (int) (runKey << 32 >>> 32);
      long delayKey = key ^ 0x29a44dc032acL;
      long delayHigh = delayKey >>> 32;
      int delayLow = (int) (delayKey << 32 >>> 32);
      long scheduleKey = key ^ 0x7e19c739231fL;
      // Flags are read once here and used by both the success path and the failure path below.
      String[] flags = StringTable.getFlags();
      LoadMessage target = resolver;
      // The null check on the resolver, the handler setup and the reassignment of target all
      // happen only when flags are absent.
      if (flags == null) {
        if (target == null) {
          // A null resolver is reported with code 3 to a static method found by id. If that method
          // returns normally, control goes on and the resolver is used as given.
          Object[] reportArgs = CallDispatcher.args(3);
          Method reportMethod = CallDispatcher.method(7778431190579149435L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        Object[] infoArgs = CallDispatcher.args(infoKey);
        Method infoMethod = CallDispatcher.method(7495056040020895353L, key);
        BuildInfoSource info;
        try {
          // Asks this object, through a method found by id, for the BuildInfoSource that the new
          // handler wraps.
          info = (BuildInfoSource) infoMethod.invoke(this, infoArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // The handler is stored in an instance field, which the later options and value lookups
        // and dispose read back by id.
        ReflectiveSessionHandler handler = new ReflectiveSessionHandler(this, handlerHigh, handlerLow, info);
        CallDispatcher.field(7495478156068834180L, key).set(this, handler);
        target = resolver;
      }
      // Starting the resolver is the only call inside this try; a failure from any later step is
      // not caught here.
      try {
        Object[] startArgs = CallDispatcher.noArgs();
        Method startMethod = CallDispatcher.method(7496455666967798297L, key);
        LoadMessage receiver = target;
        try {
          startMethod.invoke(receiver, startArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable failure) {
        // The remaining steps also run when the call above fails; the failure is rethrown afterwards.
        Object[] modelArgs = CallDispatcher.args((Iterable<Object>) () -> {
          try {
            long sourcesSeed = 4985052104747L;
            Object sourceList = CallDispatcher.field(-8499352784756472021L, sourcesSeed).get(this);
            Object[] streamArgs = CallDispatcher.noArgs();
            Method streamMethod = CallDispatcher.method(-8541499156039515352L, sourcesSeed);
            Object sourceStream;
            try {
              sourceStream = streamMethod.invoke(sourceList, streamArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] mapArgs = CallDispatcher.args(sourceStream, (Function<SourceItem, SessionModelPair>) item -> {
              try {
                long pairSeed = 135080500106620L;
                // The file key and the pair key come from a seed fixed inside the lambda, not from
                // the key passed to attachSession.
                long fileKey = pairSeed ^ 0x26df93e3ff6bL;
                long fileHigh = fileKey >>> 32;
                int fileLow = (int) (fileKey << 32 >>> 32);
                long pairKey = pairSeed ^ 0x79e9be30e65bL;
                return new SessionModelPair(this, pairKey >>> 32, item, (int) (pairKey << 32 >>> 32),
                    new RemoteFileRecord(item,
                        (String) CallDispatcher.field(-7542100614694540717L, pairSeed).get(this),
                        (File) CallDispatcher.field(-7540178238088373676L, pairSeed).get(this),
                        fileHigh, fileLow));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method mapMethod = CallDispatcher.method(-8519776041715754619L, sourcesSeed);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, modelsKey);
        Method modelsMethod = CallDispatcher.method(7508941886650270371L, key);
        PluginState state;
        try {
          // The state is resolved from the lazily mapped sources. Source items are not turned into
          // pairs until that method asks the Iterable for an iterator.
          state = (PluginState) modelsMethod.invoke(this, modelArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // Gets the session models as a Collection from a method on this object, called with true,
        // null and the derived key.
        Object[] collectArgs = CallDispatcher.args(true, null, collectKey);
        Method collectMethod = CallDispatcher.method(7509525564538999934L, key);
        Collection sessionModels;
        try {
          sessionModels = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // A boolean instance field is set to true after the models are collected and before the
        // handler's options are read.
        CallDispatcher.field(7496434551616354235L, key).setBoolean(this, true);
        Object currentHandler = CallDispatcher.field(7495478156068834180L, key).get(this);
        Object[] optionsArgs = CallDispatcher.args(optionsKey);
        Method optionsMethod = CallDispatcher.method(7495540914167177212L, key);
        ActionOptions options;
        try {
          // The options come from the handler that is current now, read back from its field
          // instead of taken from a local variable. On the failure path that handler may not have
          // been installed in this call.
          options = (ActionOptions) optionsMethod.invoke(currentHandler, optionsArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // The flags array is the default argument list for the state check; when the key is not
        // negative, it is replaced by the derived check key.
        Object[] stateArgs = flags;
        if (key >= 0L) {
          // A record is written only when flags are absent, the state is the same object as a
          // static constant and options exist. The record holds the handler's value, the options
          // and the current date.
          if (flags == null && state == (PluginState) CallDispatcher.field(7508987437461437464L, key).get(null)
              && options != null) {
            Object recorder = CallDispatcher.field(7509574931817288623L, key).get(this);
            Object handlerNow = CallDispatcher.field(7495478156068834180L, key).get(this);
            Object[] valueArgs = CallDispatcher.noArgs();
            Method valueMethod = CallDispatcher.method(7495664663190034229L, key);
            Object handlerValue;
            try {
              handlerValue = valueMethod.invoke(handlerNow, valueArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] recordArgs = CallDispatcher.args(handlerValue, options, recordKey, new Date());
            Method recordMethod = CallDispatcher.method(7501189235552004348L, key);
            try {
              recordMethod.invoke(recorder, recordArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          stateArgs = CallDispatcher.args(checkKey);
        }
        Method checkMethod = CallDispatcher.method(7495124562514883411L, key);
        boolean reset;
        try {
          // The state's check decides the reset path, and the cast unboxes the result, so a null
          // Boolean would throw here.
          reset = (Boolean) checkMethod.invoke(state, stateArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // Without flags, the reset path also needs a no-argument boolean method on the collected
        // session models to return true.
        if (flags == null && reset) {
          Object[] emptyArgs = CallDispatcher.noArgs();
          Method emptyMethod = CallDispatcher.method(7495442638171628717L, key);
          try {
            reset = (Boolean) emptyMethod.invoke(sessionModels, emptyArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        // Reset path: calls a reset method with a static constant, then asks a static method to
        // run the prompt runnable for the value of an instance field with the split run key.
        if (reset) {
          Object[] resetArgs = CallDispatcher.args(resetKey,
              CallDispatcher.field(7497855855743523958L, key).get(null));
          Method resetMethod = CallDispatcher.method(7497390838832765709L, key);
          try {
            resetMethod.invoke(this, resetArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] promptRunArgs = CallDispatcher.args(CallDispatcher.field(7778546632831827007L, key).get(this),
              runHigh, runLow, (ApplicationRunnable) application -> {
                try {
                  long promptSeed = 135829762338847L;
                  long enabledKey = promptSeed ^ 0x44518e860ec4L;
                  long sourceKey = promptSeed ^ 0x5aeb646db349L;
                  long sourceHigh = sourceKey >>> 32;
                  int sourceLow = (int) (sourceKey << 32 >>> 32);
                  long promptKey = promptSeed ^ 0x7ce59393188eL;
                  long promptHigh = promptKey >>> 32;
                  int promptLow = (int) (promptKey << 32 >>> 32);
                  long doneKey = promptSeed ^ 0x6afe9b8ef10cL;
                  String[] promptFlags = StringTable.getFlags();
                  try {
                    if (promptFlags == null) {
                      Object[] enabledArgs = CallDispatcher.args(enabledKey);
                      Method enabledMethod = CallDispatcher.method(-1038649331472742617L, promptSeed);
                      boolean enabled;
                      try {
                        enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (enabled) {
                        Object[] sourceArgs = CallDispatcher.args(sourceHigh, sourceLow);
                        Method sourceMethod = CallDispatcher.method(-1023433085422996831L, promptSeed);
                        Object promptSource;
                        try {
                          promptSource = sourceMethod.invoke(this, sourceArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        Object[] promptArgs = CallDispatcher.args(promptHigh, promptLow);
                        Method promptMethod = CallDispatcher.method(-1023206807307216291L, promptSeed);
                        boolean prompt;
                        try {
                          prompt = (Boolean) promptMethod.invoke(promptSource, promptArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        // getConsents returns a pair, and the Boolean second element must be true;
                        // otherwise no feedback call is queued.
                        if (prompt && (Boolean) ConsentOptions.getInstance()
                            .getConsents(ConsentOptions.condEAPFeedbackConsent())
                            .getSecond()) {
                          // Queued on the application with ModalityState.nonModal(), so the
                          // feedback call runs on the application thread only when no modal dialog
                          // is open.
                          Object[] laterArgs = CallDispatcher.args((Runnable) () -> {
                            try {
                              long feedbackSeed = 38847911711077L;
                              // The feedback method receives a key derived from a fixed seed
                              // together with true.
                              Object[] feedbackArgs = CallDispatcher.args(feedbackSeed ^ 0x45f67ffe9c3fL, true);
                              Method feedbackMethod = CallDispatcher.method(5814458183296059598L, feedbackSeed);
                              try {
                                feedbackMethod.invoke(this, feedbackArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                            } catch (Throwable thrown) {
                              throw rethrow(thrown);
                            }
                          }, ModalityState.nonModal());
                          Method laterMethod = CallDispatcher.method(-1009398430557766590L, promptSeed);
                          try {
                            laterMethod.invoke(application, laterArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                        }
                      }
                    }
                  } finally {
                    Object[] doneArgs = CallDispatcher.args(doneKey);
                    Method doneMethod = CallDispatcher.method(-992700173266762400L, promptSeed);
                    try {
                      doneMethod.invoke(this, doneArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
          Method promptRunMethod = CallDispatcher.method(7778353427303589264L, key);
          try {
            promptRunMethod.invoke(null, promptRunArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        // Scheduled path: on this failure branch it runs whenever the reset path was not taken,
        // and it also runs when flags are present.
        if (!reset || flags != null) {
          Object recorder = CallDispatcher.field(7509574931817288623L, key).get(this);
          Object[] delayArgs = CallDispatcher.args(delayHigh, delayLow);
          Method delayMethod = CallDispatcher.method(7509672884841176220L, key);
          long delay;
          try {
            delay = (Long) delayMethod.invoke(null, delayArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The delay is clamped to the range from 5 seconds to 15 minutes. For example, 1000 ms
          // becomes 5000, 2,000,000 ms becomes 900000, and 60000 ms is kept.
          Object[] scheduleArgs = CallDispatcher.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey,
              this);
          Method scheduleMethod = CallDispatcher.method(7498747417486256362L, key);
          try {
            scheduleMethod.invoke(recorder, scheduleArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] resultRunArgs = CallDispatcher.args(CallDispatcher.field(7778546632831827007L, key).get(this),
              runHigh, runLow, (ApplicationRunnable) application -> {
                try {
                  long resultSeed = 90173618986121L;
                  long applyKey = resultSeed ^ 0x440a05e4cdefL;
                  long verifyKey = resultSeed ^ 0x45ba3cba605eL;
                  long verifyHigh = verifyKey >>> 32;
                  int verifyLow = (int) (verifyKey << 32 >>> 32);
                  long failKey = resultSeed ^ 0x6d0c3eb4c142L;
                  long searchKey = resultSeed ^ 0x8701b2e6bbaL;
                  long accessKey = resultSeed ^ 0x5b21ec45f4acL;
                  long modelOptionsKey = resultSeed ^ 0x650901b906efL;
                  long modelSourceKey = resultSeed ^ 0x3a2ba3d21513L;
                  long messageKey = resultSeed ^ 0x6ddbf4bae252L;
                  long textKey = resultSeed ^ 0x59643066c401L;
                  long finishKey = resultSeed ^ 0x1782ca49e532L;
                  String[] resultFlags = StringTable.getFlags();
                  if (resultFlags == null
                      && state == (PluginState) CallDispatcher.field(2112244585851574855L, resultSeed).get(null)) {
                    Object[] applyArgs = CallDispatcher.args(applyKey, application);
                    Method applyMethod = CallDispatcher.method(2113706630256843744L, resultSeed);
                    try {
                      applyMethod.invoke(this, applyArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    return;
                  }
                  // When flags are present, the session counts as rejected without any
                  // verification call.
                  boolean rejected = resultFlags != null;
                  if (!rejected) {
                    Object[] verifyArgs = CallDispatcher.args(verifyHigh, state, sessionModels, verifyLow);
                    Method verifyMethod = CallDispatcher.method(2113654632494866255L, resultSeed);
                    try {
                      rejected = (Boolean) verifyMethod.invoke(this, verifyArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  if (rejected) {
                    Object[] failArgs = CallDispatcher.args(failKey,
                        CallDispatcher.field(2113297670716696872L, resultSeed).get(null));
                    Method failMethod = CallDispatcher.method(2112848046968761939L, resultSeed);
                    try {
                      failMethod.invoke(this, failArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (resultFlags == null) {
                      return;
                    }
                  }
                  SourceItem foundSource = null;
                  Object[] searchArgs = CallDispatcher.args(searchKey);
                  Method searchMethod = CallDispatcher.method(2115079048086898189L, resultSeed);
                  boolean search;
                  try {
                    search = (Boolean) searchMethod.invoke(state, searchArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  // A true search result is further gated by the options' own access check, but
                  // only when the options are an ExtendedActionOptions.
                  if (resultFlags == null && search && options instanceof ExtendedActionOptions) {
                    ExtendedActionOptions extended = (ExtendedActionOptions) options;
                    Object[] accessArgs = CallDispatcher.args(accessKey);
                    Method accessMethod = CallDispatcher.method(2113078190424272491L, resultSeed);
                    try {
                      search = (Boolean) accessMethod.invoke(extended, accessArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  if (search) {
                    Object[] iteratorArgs = CallDispatcher.noArgs();
                    Method iteratorMethod = CallDispatcher.method(2149388338089613194L, resultSeed);
                    Iterator iterator;
                    try {
                      iterator = (Iterator) iteratorMethod.invoke(sessionModels, iteratorArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    // Chooses the first session model whose own options are null. Models that
                    // already have options are skipped, and if none qualifies, foundSource stays
                    // null.
                    while (true) {
                      Object[] hasNextArgs = CallDispatcher.noArgs();
                      Method hasNextMethod = CallDispatcher.method(2149851811024524232L, resultSeed);
                      boolean hasNext;
                      try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (!hasNext) {
                        break;
                      }
                      Object[] nextArgs = CallDispatcher.noArgs();
                      Method nextMethod = CallDispatcher.method(2149824130342870181L, resultSeed);
                      Object next;
                      try {
                        next = nextMethod.invoke(iterator, nextArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      SessionModelPair model = (SessionModelPair) next;
                      if (resultFlags != null) {
                        return;
                      }
                      Object[] modelOptionsArgs = CallDispatcher.args(modelOptionsKey);
                      Method modelOptionsMethod = CallDispatcher.method(2115512717178645154L, resultSeed);
                      ActionOptions modelOptions;
                      try {
                        modelOptions = (ActionOptions) modelOptionsMethod.invoke(model, modelOptionsArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (modelOptions != null) {
                        continue;
                      }
                      Object[] modelSourceArgs = CallDispatcher.args(modelSourceKey);
                      Method modelSourceMethod = CallDispatcher.method(2113177826616710412L, resultSeed);
                      try {
                        foundSource = (SourceItem) modelSourceMethod.invoke(model, modelSourceArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      break;
                    }
                  }
                  Descriptor descriptor;
                  PluginState expected = (PluginState) CallDispatcher.field(2112456444809196779L, resultSeed)
                      .get(null);
                  // Chooses one of three static descriptors by comparing the state with two static
                  // constants by identity, first one and then the other.
                  if (resultFlags == null && state == expected) {
                    descriptor = (Descriptor) CallDispatcher.field(2113861878409925537L, resultSeed).get(null);
                  } else {
                    if (resultFlags == null) {
                      expected = (PluginState) CallDispatcher.field(2112969368669450617L, resultSeed).get(null);
                    }
                    if (state == expected) {
                      descriptor = (Descriptor) CallDispatcher.field(2114864212811235981L, resultSeed).get(null);
                    } else {
                      descriptor = (Descriptor) CallDispatcher.field(2114541806307420087L, resultSeed).get(null);
                    }
                  }
                  SourceItem selected = foundSource;
                  PluginRegistry registry = (PluginRegistry) CallDispatcher.field(2154897809354781354L, resultSeed)
                      .get(null);
                  Object[] noteArgs = CallDispatcher.args(searchKey);
                  Method noteMethod = CallDispatcher.method(2115079048086898189L, resultSeed);
                  boolean withNote;
                  try {
                    withNote = (Boolean) noteMethod.invoke(state, noteArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  // The note is the opposite of the search-style check on the state. When that
                  // check is true, no note is added; when it is false, a message check on this
                  // object decides.
                  if (resultFlags == null) {
                    if (withNote) {
                      withNote = false;
                    } else {
                      Object[] messageArgs = CallDispatcher.args(messageKey);
                      Method messageMethod = CallDispatcher.method(2090743788088732593L, resultSeed);
                      try {
                        withNote = (Boolean) messageMethod.invoke(this, messageArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    }
                  }
                  ValidationContext note;
                  if (withNote) {
                    // The note text comes from a static method given the derived text key, a
                    // decoded table entry and an empty argument array.
                    Object[] textArgs = CallDispatcher.args(textKey,
                        decode(780652920 - (char) -19049, 780652920 - (char) -29587, (int) resultSeed),
                        new Object[]{});
                    Method textMethod = CallDispatcher.method(2155763741168633285L, resultSeed);
                    String text;
                    try {
                      text = (String) textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    note = new ValidationContext<>(null, text);
                  } else {
                    note = null;
                  }
                  Object[] finishArgs = CallDispatcher.args(application, selected, registry, finishKey, descriptor,
                      note);
                  Method finishMethod = CallDispatcher.method(2113758544944116509L, resultSeed);
                  try {
                    finishMethod.invoke(this, finishArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
          Method resultRunMethod = CallDispatcher.method(7778353427303589264L, key);
          try {
            resultRunMethod.invoke(null, resultRunArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        // After the fallback work is done, the original failure from starting the resolver is
        // rethrown.
        throw failure;
      }
      // Normal path: the steps are the same as on the failure branch, except that the record
      // condition below needs a key strictly greater than zero.
      Object[] modelArgs = CallDispatcher.args((Iterable<Object>) () -> {
        try {
          long sourcesSeed = 4985052104747L;
          Object sourceList = CallDispatcher.field(-8499352784756472021L, sourcesSeed).get(this);
          Object[] streamArgs = CallDispatcher.noArgs();
          Method streamMethod = CallDispatcher.method(-8541499156039515352L, sourcesSeed);
          Object sourceStream;
          try {
            sourceStream = streamMethod.invoke(sourceList, streamArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] mapArgs = CallDispatcher.args(sourceStream, (Function<SourceItem, SessionModelPair>) item -> {
            try {
              long pairSeed = 135080500106620L;
              long fileKey = pairSeed ^ 0x26df93e3ff6bL;
              long fileHigh = fileKey >>> 32;
              int fileLow = (int) (fileKey << 32 >>> 32);
              long pairKey = pairSeed ^ 0x79e9be30e65bL;
              return new SessionModelPair(this, pairKey >>> 32, item, (int) (pairKey << 32 >>> 32),
                  new RemoteFileRecord(item,
                      (String) CallDispatcher.field(-7542100614694540717L, pairSeed).get(this),
                      (File) CallDispatcher.field(-7540178238088373676L, pairSeed).get(this),
                      fileHigh, fileLow));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method mapMethod = CallDispatcher.method(-8519776041715754619L, sourcesSeed);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, modelsKey);
      Method modelsMethod = CallDispatcher.method(7508941886650270371L, key);
      PluginState state;
      try {
        // The state depends on the Iterable, which builds its pairs only when it is iterated; the
        // collected session models are fetched separately afterwards.
        state = (PluginState) modelsMethod.invoke(this, modelArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] collectArgs = CallDispatcher.args(true, null, collectKey);
      Method collectMethod = CallDispatcher.method(7509525564538999934L, key);
      Collection sessionModels;
      try {
        sessionModels = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Set after the models are collected, so a reader of this field can tell that collection has
      // finished.
      CallDispatcher.field(7496434551616354235L, key).setBoolean(this, true);
      Object currentHandler = CallDispatcher.field(7495478156068834180L, key).get(this);
      Object[] optionsArgs = CallDispatcher.args(optionsKey);
      Method optionsMethod = CallDispatcher.method(7495540914167177212L, key);
      ActionOptions options;
      try {
        options = (ActionOptions) optionsMethod.invoke(currentHandler, optionsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] stateArgs = flags;
      // A zero key skips both the record step and the check-key replacement, so the flags array
      // itself becomes the argument list for the check.
      if (key > 0L) {
        if (flags == null && state == (PluginState) CallDispatcher.field(7508987437461437464L, key).get(null)
            && options != null) {
          Object recorder = CallDispatcher.field(7509574931817288623L, key).get(this);
          Object handlerNow = CallDispatcher.field(7495478156068834180L, key).get(this);
          Object[] valueArgs = CallDispatcher.noArgs();
          Method valueMethod = CallDispatcher.method(7495664663190034229L, key);
          Object handlerValue;
          try {
            handlerValue = valueMethod.invoke(handlerNow, valueArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] recordArgs = CallDispatcher.args(handlerValue, options, recordKey, new Date());
          Method recordMethod = CallDispatcher.method(7501189235552004348L, key);
          try {
            recordMethod.invoke(recorder, recordArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        stateArgs = CallDispatcher.args(checkKey);
      }
      Method checkMethod = CallDispatcher.method(7495124562514883411L, key);
      boolean reset;
      try {
        // A true result selects the reset path, but only if the models check below agrees when
        // flags are absent.
        reset = (Boolean) checkMethod.invoke(state, stateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      if (flags == null && reset) {
        Object[] emptyArgs = CallDispatcher.noArgs();
        Method emptyMethod = CallDispatcher.method(7495442638171628717L, key);
        try {
          reset = (Boolean) emptyMethod.invoke(sessionModels, emptyArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      // Reset path: resets with a static constant and then runs the prompt runnable in the same
      // way as on the failure branch.
      if (reset) {
        Object[] resetArgs = CallDispatcher.args(resetKey,
            CallDispatcher.field(7497855855743523958L, key).get(null));
        Method resetMethod = CallDispatcher.method(7497390838832765709L, key);
        try {
          resetMethod.invoke(this, resetArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] promptRunArgs = CallDispatcher.args(CallDispatcher.field(7778546632831827007L, key).get(this),
            runHigh, runLow, (ApplicationRunnable) application -> {
              try {
                long promptSeed = 135829762338847L;
                long enabledKey = promptSeed ^ 0x44518e860ec4L;
                long sourceKey = promptSeed ^ 0x5aeb646db349L;
                long sourceHigh = sourceKey >>> 32;
                int sourceLow = (int) (sourceKey << 32 >>> 32);
                long promptKey = promptSeed ^ 0x7ce59393188eL;
                long promptHigh = promptKey >>> 32;
                int promptLow = (int) (promptKey << 32 >>> 32);
                long doneKey = promptSeed ^ 0x6afe9b8ef10cL;
                String[] promptFlags = StringTable.getFlags();
                try {
                  if (promptFlags == null) {
                    Object[] enabledArgs = CallDispatcher.args(enabledKey);
                    Method enabledMethod = CallDispatcher.method(-1038649331472742617L, promptSeed);
                    boolean enabled;
                    try {
                      enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (enabled) {
                      Object[] sourceArgs = CallDispatcher.args(sourceHigh, sourceLow);
                      Method sourceMethod = CallDispatcher.method(-1023433085422996831L, promptSeed);
                      Object promptSource;
                      try {
                        promptSource = sourceMethod.invoke(this, sourceArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] promptArgs = CallDispatcher.args(promptHigh, promptLow);
                      Method promptMethod = CallDispatcher.method(-1023206807307216291L, promptSeed);
                      boolean prompt;
                      try {
                        prompt = (Boolean) promptMethod.invoke(promptSource, promptArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (prompt && (Boolean) ConsentOptions.getInstance()
                          .getConsents(ConsentOptions.condEAPFeedbackConsent())
                          .getSecond()) {
                        Object[] laterArgs = CallDispatcher.args((Runnable) () -> {
                          try {
                            long feedbackSeed = 38847911711077L;
                            Object[] feedbackArgs = CallDispatcher.args(feedbackSeed ^ 0x45f67ffe9c3fL, true);
                            Method feedbackMethod = CallDispatcher.method(5814458183296059598L, feedbackSeed);
                            try {
                              feedbackMethod.invoke(this, feedbackArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                          } catch (Throwable thrown) {
                            throw rethrow(thrown);
                          }
                        }, ModalityState.nonModal());
                        Method laterMethod = CallDispatcher.method(-1009398430557766590L, promptSeed);
                        try {
                          laterMethod.invoke(application, laterArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      }
                    }
                  }
                } finally {
                  Object[] doneArgs = CallDispatcher.args(doneKey);
                  Method doneMethod = CallDispatcher.method(-992700173266762400L, promptSeed);
                  try {
                    doneMethod.invoke(this, doneArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
        Method promptRunMethod = CallDispatcher.method(7778353427303589264L, key);
        try {
          promptRunMethod.invoke(null, promptRunArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // Without flags, the reset path ends the step here, so the delayed schedule and the result
        // runnable are skipped.
        if (flags == null) {
          return;
        }
      }
      Object recorder = CallDispatcher.field(7509574931817288623L, key).get(this);
      Object[] delayArgs = CallDispatcher.args(delayHigh, delayLow);
      Method delayMethod = CallDispatcher.method(7509672884841176220L, key);
      long delay;
      try {
        delay = (Long) delayMethod.invoke(null, delayArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The recorder gets this session and a delay clamped between 5000 and 900000 ms, whatever
      // the static delay method returns.
      Object[] scheduleArgs = CallDispatcher.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
      Method scheduleMethod = CallDispatcher.method(7498747417486256362L, key);
      try {
        scheduleMethod.invoke(recorder, scheduleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] resultRunArgs = CallDispatcher.args(CallDispatcher.field(7778546632831827007L, key).get(this),
          runHigh, runLow, (ApplicationRunnable) application -> {
            try {
              long resultSeed = 90173618986121L;
              long applyKey = resultSeed ^ 0x440a05e4cdefL;
              long verifyKey = resultSeed ^ 0x45ba3cba605eL;
              long verifyHigh = verifyKey >>> 32;
              int verifyLow = (int) (verifyKey << 32 >>> 32);
              long failKey = resultSeed ^ 0x6d0c3eb4c142L;
              long searchKey = resultSeed ^ 0x8701b2e6bbaL;
              long accessKey = resultSeed ^ 0x5b21ec45f4acL;
              long modelOptionsKey = resultSeed ^ 0x650901b906efL;
              long modelSourceKey = resultSeed ^ 0x3a2ba3d21513L;
              long messageKey = resultSeed ^ 0x6ddbf4bae252L;
              long textKey = resultSeed ^ 0x59643066c401L;
              long finishKey = resultSeed ^ 0x1782ca49e532L;
              String[] resultFlags = StringTable.getFlags();
              // A state identical to this constant skips verification and selection completely;
              // only the apply method runs, with the application.
              if (resultFlags == null
                  && state == (PluginState) CallDispatcher.field(2112244585851574855L, resultSeed).get(null)) {
                Object[] applyArgs = CallDispatcher.args(applyKey, application);
                Method applyMethod = CallDispatcher.method(2113706630256843744L, resultSeed);
                try {
                  applyMethod.invoke(this, applyArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                return;
              }
              boolean rejected = resultFlags != null;
              if (!rejected) {
                // The verification method receives the state and the collected models between the
                // two halves of its split key.
                Object[] verifyArgs = CallDispatcher.args(verifyHigh, state, sessionModels, verifyLow);
                Method verifyMethod = CallDispatcher.method(2113654632494866255L, resultSeed);
                try {
                  rejected = (Boolean) verifyMethod.invoke(this, verifyArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              // A rejection calls the fail method with a static constant. Without flags it ends
              // the runnable; with flags it goes on to selection.
              if (rejected) {
                Object[] failArgs = CallDispatcher.args(failKey,
                    CallDispatcher.field(2113297670716696872L, resultSeed).get(null));
                Method failMethod = CallDispatcher.method(2112848046968761939L, resultSeed);
                try {
                  failMethod.invoke(this, failArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (resultFlags == null) {
                  return;
                }
              }
              // Stays null unless the search below finds a model without options, and finish
              // accepts a null source.
              SourceItem foundSource = null;
              Object[] searchArgs = CallDispatcher.args(searchKey);
              Method searchMethod = CallDispatcher.method(2115079048086898189L, resultSeed);
              boolean search;
              try {
                search = (Boolean) searchMethod.invoke(state, searchArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (resultFlags == null && search && options instanceof ExtendedActionOptions) {
                ExtendedActionOptions extended = (ExtendedActionOptions) options;
                Object[] accessArgs = CallDispatcher.args(accessKey);
                Method accessMethod = CallDispatcher.method(2113078190424272491L, resultSeed);
                try {
                  search = (Boolean) accessMethod.invoke(extended, accessArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              // Goes through the models with an iterator and hasNext and next methods found by id,
              // instead of a for-each loop.
              if (search) {
                Object[] iteratorArgs = CallDispatcher.noArgs();
                Method iteratorMethod = CallDispatcher.method(2149388338089613194L, resultSeed);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(sessionModels, iteratorArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                while (true) {
                  Object[] hasNextArgs = CallDispatcher.noArgs();
                  Method hasNextMethod = CallDispatcher.method(2149851811024524232L, resultSeed);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (!hasNext) {
                    break;
                  }
                  Object[] nextArgs = CallDispatcher.noArgs();
                  Method nextMethod = CallDispatcher.method(2149824130342870181L, resultSeed);
                  Object next;
                  try {
                    next = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  SessionModelPair model = (SessionModelPair) next;
                  // With flags present, the runnable returns at the first model, without choosing
                  // a source or finishing.
                  if (resultFlags != null) {
                    return;
                  }
                  Object[] modelOptionsArgs = CallDispatcher.args(modelOptionsKey);
                  Method modelOptionsMethod = CallDispatcher.method(2115512717178645154L, resultSeed);
                  ActionOptions modelOptions;
                  try {
                    modelOptions = (ActionOptions) modelOptionsMethod.invoke(model, modelOptionsArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  // Models that already carry options are passed over; the search continues with
                  // the next one.
                  if (modelOptions != null) {
                    continue;
                  }
                  Object[] modelSourceArgs = CallDispatcher.args(modelSourceKey);
                  Method modelSourceMethod = CallDispatcher.method(2113177826616710412L, resultSeed);
                  try {
                    foundSource = (SourceItem) modelSourceMethod.invoke(model, modelSourceArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  break;
                }
              }
              // Example: if the state is the first constant, the first descriptor is chosen; if it
              // is the second constant, the second; any other state gets the third.
              Descriptor descriptor;
              PluginState expected = (PluginState) CallDispatcher.field(2112456444809196779L, resultSeed)
                  .get(null);
              if (resultFlags == null && state == expected) {
                descriptor = (Descriptor) CallDispatcher.field(2113861878409925537L, resultSeed).get(null);
              } else {
                if (resultFlags == null) {
                  expected = (PluginState) CallDispatcher.field(2112969368669450617L, resultSeed).get(null);
                }
                if (state == expected) {
                  descriptor = (Descriptor) CallDispatcher.field(2114864212811235981L, resultSeed).get(null);
                } else {
                  descriptor = (Descriptor) CallDispatcher.field(2114541806307420087L, resultSeed).get(null);
                }
              }
              SourceItem selected = foundSource;
              // The registry is a static value read through a field lookup and passed unchanged to
              // finish.
              PluginRegistry registry = (PluginRegistry) CallDispatcher.field(2154897809354781354L, resultSeed)
                  .get(null);
              Object[] noteArgs = CallDispatcher.args(searchKey);
              Method noteMethod = CallDispatcher.method(2115079048086898189L, resultSeed);
              boolean withNote;
              // The same state method and key are used as for the search above, so this repeats
              // that check on the state.
              try {
                withNote = (Boolean) noteMethod.invoke(state, noteArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (resultFlags == null) {
                if (withNote) {
                  withNote = false;
                } else {
                  Object[] messageArgs = CallDispatcher.args(messageKey);
                  Method messageMethod = CallDispatcher.method(2090743788088732593L, resultSeed);
                  try {
                    withNote = (Boolean) messageMethod.invoke(this, messageArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                }
              }
              ValidationContext note;
              // A note wraps the looked-up text in a ValidationContext with a null first argument.
              if (withNote) {
                Object[] textArgs = CallDispatcher.args(textKey,
                    decode(780652920 - (char) -19049, 780652920 - (char) -29587, (int) resultSeed),
                    new Object[]{});
                Method textMethod = CallDispatcher.method(2155763741168633285L, resultSeed);
                String text;
                try {
                  text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                note = new ValidationContext<>(null, text);
              } else {
                note = null;
              }
              // Finish receives the application, the chosen source or null, the registry, its key,
              // the descriptor and the note or null.
              Object[] finishArgs = CallDispatcher.args(application, selected, registry, finishKey, descriptor,
                  note);
              Method finishMethod = CallDispatcher.method(2113758544944116509L, resultSeed);
              try {
                finishMethod.invoke(this, finishArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method resultRunMethod = CallDispatcher.method(7778353427303589264L, key);
      try {
        resultRunMethod.invoke(null, resultRunArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards to a method on this object with the (high, flag, low) shape of notifyProjects,
   * passing false as the flag, after combining and re-deriving the key.
   */
  @Override
  protected final void setState(long keyHigh, int keyLow) {
    try {
      // Joins the halves with zero extension of the low part. For example, keyHigh 1 and keyLow -1
      // give 0x1FFFFFFFF, not -1.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long callKey = key ^ 0x65cb53611597L;
      // The derived key is split again so the callee receives it as a high part and a low part,
      // with the boolean flag between them.
      Object[] notifyArgs = CallDispatcher.args(callKey >>> 32, false, (int) (callKey << 32 >>> 32));
      Method notifyMethod = CallDispatcher.method(-6235368389511958352L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same as setState but passes true as the flag, so the receiving callback can tell the two kinds
   * of notification apart.
   */
  @Override
  protected final void notifyChanged(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long callKey = key ^ 0x47144c7f6472L;
      Object[] notifyArgs = CallDispatcher.args(callKey >>> 32, true, (int) (callKey << 32 >>> 32));
      Method notifyMethod = CallDispatcher.method(-2841024094576656043L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Waits briefly for the project and, if it has loaded and is still open, queues the callback on
   * the application thread with the project and the completed flag. Any failure, such as the 10 ms
   * wait running out, is swallowed, so nothing is notified in that case.
   */
  private void notifyProjects(long keyHigh, boolean completed, int keyLow) {
    long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
    String[] flags = StringTable.getFlags();
    try {
      Object task = CallDispatcher.field(-4833266156709762271L, key).get(this);
      // A two-argument wait of 10 milliseconds on the task, so a caller on the application thread
      // is held up only briefly.
      Object[] waitArgs = CallDispatcher.args(10L, TimeUnit.MILLISECONDS);
      Method waitMethod = CallDispatcher.method(-4658794507376116992L, key);
      Object result;
      try {
        result = waitMethod.invoke(task, waitArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Project project = (Project) result;
      Project current = project;
      // The null check runs only when flags are absent; with flags present, a null project reaches
      // isDisposed and the throw is swallowed.
      if (flags == null) {
        if (current == null) {
          return;
        }
        current = project;
      }
      if (!current.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application receiver = application;
        Object[] laterArgs = flags;
        // The runnable is built only for a non-negative keyHigh; otherwise the flags array is
        // passed as the argument list.
        if (keyHigh >= 0L) {
          if (laterArgs == null) {
            if (receiver == null) {
              return;
            }
            receiver = application;
          }
          laterArgs = CallDispatcher.args((Runnable) () -> {
            try {
              long finishedSeed = 30485515642487L;
              // Checked again when the runnable runs, because the project can be disposed between
              // queueing and execution.
              if (!project.isDisposed()) {
                Object callback = CallDispatcher.field(-6602512166215188609L, finishedSeed).get(this);
                // The flag is boxed with Boolean.valueOf before being passed to the callback's
                // two-argument method.
                Object[] callbackArgs = CallDispatcher.args(project, Boolean.valueOf(completed));
                Method callbackMethod = CallDispatcher.method(-6342348945406445070L, finishedSeed);
                try {
                  callbackMethod.invoke(callback, callbackArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, ModalityState.nonModal());
        }
        Method laterMethod = CallDispatcher.method(-4671436584530529644L, key);
        try {
          laterMethod.invoke(receiver, laterArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Starts the parent's deferred work. If the load task has finished and was not cancelled, the
   * result is wrapped so that a LicensingFacade value is also sent to the licensed callback.
   * Otherwise the parent's deferred is returned as it is.
   */
  @Override
  @NotNull
  public Deferred startAsync(long key) {
    try {
      // XOR with zero leaves the key unchanged, so the parent receives the same key.
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x6217ff335a4cL;
      String[] flags = StringTable.getFlags();
      // The parent starts first, so its work is already running before the task is checked.
      Deferred deferred = super.startAsync(superKey);
      Object task = CallDispatcher.field(231650211530020091L, key).get(this);
      Object[] doneArgs = CallDispatcher.noArgs();
      Method doneMethod = CallDispatcher.method(47698123556223246L, key);
      boolean done;
      try {
        done = (Boolean) doneMethod.invoke(task, doneArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      boolean mapResult;
      // With flags present, the choice depends only on whether the task is unfinished, and
      // cancellation is not checked.
      if (flags != null) {
        mapResult = !done;
      } else if (!done) {
        mapResult = false;
      } else {
        Object sameTask = CallDispatcher.field(231650211530020091L, key).get(this);
        Object[] cancelledArgs = CallDispatcher.noArgs();
        Method cancelledMethod = CallDispatcher.method(232854900210943666L, key);
        boolean cancelled;
        try {
          cancelled = (Boolean) cancelledMethod.invoke(sameTask, cancelledArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        mapResult = !cancelled;
      }
      if (mapResult) {
        // Maps the deferred in GlobalScope, so the mapping is not tied to a project's lifetime,
        // and the value passes through unchanged.
        Object[] mapArgs = CallDispatcher.args(GlobalScope.INSTANCE, deferred,
            (Function<Object, Object>) value -> {
              try {
                long notifySeed = 96567847592516L;
                String[] valueFlags = StringTable.getFlags();
                if (valueFlags != null) {
                  return value;
                }
                // Only a LicensingFacade value starts the licensed callback; any other value is
                // passed through without side effects.
                if (value instanceof LicensingFacade) {
                  try {
                    Object loader = CallDispatcher.field(-6890021411896576084L, notifySeed).get(this);
                    Object[] currentArgs = CallDispatcher.noArgs();
                    Method currentMethod = CallDispatcher.method(-6889829884422050662L, notifySeed);
                    Object current;
                    try {
                      current = currentMethod.invoke(loader, currentArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Project project = (Project) current;
                    Application application = ApplicationManager.getApplication();
                    // Queued with ModalityState.any(), so the licensed callback can run even while
                    // a modal dialog is open.
                    Object[] laterArgs = CallDispatcher.args((Runnable) () -> {
                      try {
                        long licensedSeed = 31887973026322L;
                        Object callback = CallDispatcher.field(591590625874284107L, licensedSeed).get(this);
                        Object[] licensedArgs = CallDispatcher.args(project, (LicensingFacade) value);
                        Method licensedMethod = CallDispatcher.method(837235796076598679L, licensedSeed);
                        try {
                          licensedMethod.invoke(callback, licensedArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    }, ModalityState.any());
                    Method laterMethod = CallDispatcher.method(-6654410246875828711L, notifySeed);
                    try {
                      laterMethod.invoke(application, laterArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (Throwable ignored) {
                  }
                }
                return value;
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, mapKey);
        Method mapMethod = CallDispatcher.method(232964734347834684L, key);
        Deferred mapped;
        try {
          mapped = (Deferred) mapMethod.invoke(null, mapArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // A null mapped deferred is reported with code 5, but only for a non-negative key.
        if (key >= 0L && mapped == null) {
          Object[] reportArgs = CallDispatcher.args(5);
          Method reportMethod = CallDispatcher.method(231521570725401279L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        return mapped;
      }
      // A non-null deferred from the parent is returned unmapped when the task has not finished or
      // was cancelled.
      if (deferred != null) {
        return deferred;
      }
      // A null deferred from the parent is reported with code 4; if the report method returns,
      // null is returned.
      Object[] reportArgs = CallDispatcher.args(4);
      Method reportMethod = CallDispatcher.method(231521570725401279L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return deferred;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Clears a boolean field and passes null to a clear method on another field's value. It then
   * collects the handler and one more field value into a SmartList and gives the list to a static
   * method. The parent's dispose runs after normal completion and also after a failure, which is
   * then rethrown, but not after the early return when flags are present.
   */
  @Override
  protected void dispose(long key) {
    try {
      long clearKey = key ^ 0x4f7ca399625dL;
      long collectKey = key ^ 0x62c5158fb67cL;
      long superKey = key ^ 0L;
      String[] flags = StringTable.getFlags();
      try {
        // This boolean field is cleared first, before any other cleanup step can fail.
        CallDispatcher.field(5914012257471565073L, key).setBoolean(this, false);
        Object contextValue = CallDispatcher.field(5902278028845818953L, key).get(this);
        Object[] clearArgs = CallDispatcher.args(null, clearKey);
        Method clearMethod = CallDispatcher.method(5895626811883197258L, key);
        try {
          clearMethod.invoke(contextValue, clearArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // SmartList keeps one or two elements without allocating a full array list.
        SmartList list = new SmartList();
        ReflectiveSessionHandler handler =
            (ReflectiveSessionHandler) CallDispatcher.field(5901502492804248167L, key).get(this);
        // With flags present the method returns here, skipping the collection step and the
        // parent's dispose.
        if (flags != null) {
          return;
        }
        if (key >= 0L) {
          // A handler that was never installed is left out of the list, so only a non-null handler
          // is added.
          if (handler != null) {
            Object[] handlerArgs = CallDispatcher.args(handler);
            Method handlerMethod = CallDispatcher.method(5862167452931710024L, key);
            try {
              handlerMethod.invoke(list, handlerArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          Object[] contextArgs = CallDispatcher.args(CallDispatcher.field(5902838021173361756L, key).get(this));
          Method contextMethod = CallDispatcher.method(5913979120560395307L, key);
          try {
            contextMethod.invoke(list, contextArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        // The collected values are passed together to a static method with the derived collect
        // key.
        Object[] collectArgs = CallDispatcher.args(list, collectKey);
        Method collectMethod = CallDispatcher.method(5922776332912184928L, key);
        try {
          collectMethod.invoke(null, collectArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable failure) {
        // The parent is disposed even when a cleanup step throws, and the original failure is then
        // rethrown.
        super.dispose(superKey);
        throw failure;
      }
      super.dispose(superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the error message for the given check number and throws it.
  private static void fail(int index) {
    try {
      long decodeKey = 97416485487622L;
      String[] flags = StringTable.getFlags();
      String format;
      switch (index) {
        case 4:
        case 5:
          format = decode(-1962773250 - -(char) -12689, -1962642180 + -(char) -2493, (int) decodeKey);
          break;
        default:
          format = decode(-1962773250 - -(char) -12690, -1962773250 - -(char) -10060, (int) decodeKey);
          break;
      }
      // The array size starts as the check number and is replaced by 2 or 3 only when flags are
      // absent.
      int size = index;
      if (flags == null) {
        switch (index) {
          case 4:
          case 5:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      // Two slots for numbers 4 and 5 and three for the rest, matching the placeholders each
      // format is filled from.
      Object[] details = new Object[size];
      if (flags == null) {
        switch (index) {
          // The first detail depends on the exact check number, so checks 1, 2 and 3 each get
          // their own entry.
          case 1:
            details[0] = decode(-1962773250 - -(char) -12691, -1962773250 - -(char) -16567, (int) decodeKey);
            break;
          case 2:
            details[0] = decode(-1962773250 - -(char) -12694, 1962773250 - (char) -7443, (int) decodeKey);
            break;
          case 3:
            details[0] = decode(-1962773250 - -(char) -12693, 1962642180 + (char) -2620, (int) decodeKey);
            break;
          case 4:
          case 5:
            details[0] = decode(-1962773250 - -(char) -12696, -1962773250 - -(char) -15586, (int) decodeKey);
            break;
          default:
            details[0] = decode(-1962773250 - -(char) -12692, 1962773250 - (char) -20766, (int) decodeKey);
            break;
        }
      }
      // The second detail has one value shared by 4 and 5 and another for all other numbers.
      switch (index) {
        case 4:
        case 5:
          details[1] = decode(-1962773250 - -(char) -12698, -1962773250 - -(char) -4272, (int) decodeKey);
          break;
        default:
          details[1] = decode(-1962773250 - -(char) -12695, 1962773250 - (char) -690, (int) decodeKey);
          if (flags != null) {
            details[1] = decode(-1962773250 - -(char) -12698, -1962773250 - -(char) -4272, (int) decodeKey);
          }
          break;
      }
      // Numbers 4 and 5 leave the third slot alone because their array has only two slots.
      switch (index) {
        case 1:
        case 2:
          details[2] = decode(-1962773250 - -(char) -12700, 1962773250 - (char) -14553, (int) decodeKey);
          if (flags != null) {
            details[2] = decode(-1962773250 - -(char) -12699, -1962773250 - -(char) -621, (int) decodeKey);
          }
          break;
        case 3:
          details[2] = decode(-1962773250 - -(char) -12699, -1962773250 - -(char) -621, (int) decodeKey);
          break;
        case 4:
        case 5:
          break;
        default:
          details[2] = decode(-1962773250 - -(char) -12697, -1962773250 - -(char) -17329, (int) decodeKey);
          if (flags != null) {
            details[2] = decode(-1962773250 - -(char) -12700, 1962773250 - (char) -14553, (int) decodeKey);
            details[2] = decode(-1962773250 - -(char) -12699, -1962773250 - -(char) -621, (int) decodeKey);
          }
          break;
      }
      // String.format puts the details into the chosen format in order.
      String message = String.format(format, details);
      RuntimeException error;
      switch (index) {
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

  // Decrypts and caches an entry of the string table.
  private static String decode(int id, int mask, int key) {
    // The masking with 0xffff keeps the index from being negative, but the index must still be
    // below 14 to fall inside the tables.
    int decodeKey = (id ^ key ^ 0x768) & 0xffff;
    // Concurrent first calls may each decode the entry; the work does not depend on shared state
    // beyond the entry, so they store equal strings.
    if (decodedStrings[decodeKey] == null) {
      // toCharArray gives a copy, so the encrypted table entry is never changed.
      char[] stringChars = encodedStrings[decodeKey].toCharArray();
      int decodedKey;
      // Only the low byte of the first character chooses the offset; values 0 to 254 have their
      // own cases, and 255 falls to the default.
      switch (stringChars[0] & 0xff) {
        case 0: decodedKey = 33; break;
        case 1: decodedKey = 130; break;
        case 2: decodedKey = 226; break;
        case 3: decodedKey = 245; break;
        case 4: decodedKey = 58; break;
        case 5: decodedKey = 125; break;
        case 6: decodedKey = 115; break;
        case 7: decodedKey = 154; break;
        case 8: decodedKey = 111; break;
        case 9: decodedKey = 128; break;
        case 10: decodedKey = 48; break;
        case 11: decodedKey = 188; break;
        case 12: decodedKey = 173; break;
        case 13: decodedKey = 73; break;
        case 14: decodedKey = 197; break;
        case 15: decodedKey = 189; break;
        case 16: decodedKey = 235; break;
        case 17: decodedKey = 231; break;
        case 18: decodedKey = 244; break;
        case 19: decodedKey = 241; break;
        case 20: decodedKey = 109; break;
        case 21: decodedKey = 39; break;
        case 22: decodedKey = 95; break;
        case 23: decodedKey = 181; break;
        case 24: decodedKey = 91; break;
        case 25: decodedKey = 183; break;
        case 26: decodedKey = 227; break;
        case 27: decodedKey = 213; break;
        case 28: decodedKey = 161; break;
        case 29: decodedKey = 209; break;
        case 30: decodedKey = 232; break;
        case 31: decodedKey = 83; break;
        case 32: decodedKey = 228; break;
        case 33: decodedKey = 179; break;
        case 34: decodedKey = 193; break;
        case 35: decodedKey = 92; break;
        case 36: decodedKey = 59; break;
        case 37: decodedKey = 150; break;
        case 38: decodedKey = 229; break;
        case 39: decodedKey = 165; break;
        case 40: decodedKey = 182; break;
        case 41: decodedKey = 82; break;
        case 42: decodedKey = 202; break;
        case 43: decodedKey = 171; break;
        case 44: decodedKey = 112; break;
        case 45: decodedKey = 159; break;
        case 46: decodedKey = 203; break;
        case 47: decodedKey = 102; break;
        case 48: decodedKey = 40; break;
        case 49: decodedKey = 217; break;
        case 50: decodedKey = 66; break;
        case 51: decodedKey = 25; break;
        case 52: decodedKey = 224; break;
        case 53: decodedKey = 64; break;
        case 54: decodedKey = 120; break;
        case 55: decodedKey = 24; break;
        case 56: decodedKey = 158; break;
        case 57: decodedKey = 1; break;
        case 58: decodedKey = 246; break;
        case 59: decodedKey = 98; break;
        case 60: decodedKey = 184; break;
        case 61: decodedKey = 11; break;
        case 62: decodedKey = 216; break;
        case 63: decodedKey = 27; break;
        case 64: decodedKey = 96; break;
        case 65: decodedKey = 172; break;
        case 66: decodedKey = 133; break;
        case 67: decodedKey = 164; break;
        case 68: decodedKey = 186; break;
        case 69: decodedKey = 70; break;
        case 70: decodedKey = 234; break;
        case 71: decodedKey = 117; break;
        case 72: decodedKey = 174; break;
        case 73: decodedKey = 8; break;
        case 74: decodedKey = 68; break;
        case 75: decodedKey = 230; break;
        case 76: decodedKey = 49; break;
        case 77: decodedKey = 30; break;
        case 78: decodedKey = 143; break;
        case 79: decodedKey = 254; break;
        case 80: decodedKey = 180; break;
        case 81: decodedKey = 47; break;
        case 82: decodedKey = 200; break;
        case 83: decodedKey = 106; break;
        case 84: decodedKey = 72; break;
        case 85: decodedKey = 13; break;
        case 86: decodedKey = 138; break;
        case 87: decodedKey = 78; break;
        case 88: decodedKey = 37; break;
        case 89: decodedKey = 36; break;
        case 90: decodedKey = 191; break;
        case 91: decodedKey = 215; break;
        case 92: decodedKey = 10; break;
        case 93: decodedKey = 57; break;
        case 94: decodedKey = 146; break;
        case 95: decodedKey = 97; break;
        case 96: decodedKey = 41; break;
        case 97: decodedKey = 54; break;
        case 98: decodedKey = 52; break;
        case 99: decodedKey = 60; break;
        case 100: decodedKey = 28; break;
        case 101: decodedKey = 42; break;
        case 102: decodedKey = 207; break;
        case 103: decodedKey = 132; break;
        case 104: decodedKey = 123; break;
        case 105: decodedKey = 129; break;
        case 106: decodedKey = 152; break;
        case 107: decodedKey = 153; break;
        case 108: decodedKey = 51; break;
        case 109: decodedKey = 122; break;
        case 110: decodedKey = 208; break;
        case 111: decodedKey = 221; break;
        case 112: decodedKey = 2; break;
        case 113: decodedKey = 190; break;
        case 114: decodedKey = 155; break;
        case 115: decodedKey = 252; break;
        case 116: decodedKey = 53; break;
        case 117: decodedKey = 21; break;
        case 118: decodedKey = 76; break;
        case 119: decodedKey = 242; break;
        case 120: decodedKey = 177; break;
        case 121: decodedKey = 20; break;
        case 122: decodedKey = 206; break;
        case 123: decodedKey = 176; break;
        case 124: decodedKey = 170; break;
        case 125: decodedKey = 90; break;
        case 126: decodedKey = 81; break;
        case 127: decodedKey = 248; break;
        case 128: decodedKey = 56; break;
        case 129: decodedKey = 107; break;
        case 130: decodedKey = 253; break;
        case 131: decodedKey = 79; break;
        case 132: decodedKey = 147; break;
        case 133: decodedKey = 127; break;
        case 134: decodedKey = 239; break;
        case 135: decodedKey = 168; break;
        case 136: decodedKey = 43; break;
        case 137: decodedKey = 157; break;
        case 138: decodedKey = 29; break;
        case 139: decodedKey = 80; break;
        case 140: decodedKey = 178; break;
        case 141: decodedKey = 93; break;
        case 142: decodedKey = 62; break;
        case 143: decodedKey = 136; break;
        case 144: decodedKey = 169; break;
        case 145: decodedKey = 204; break;
        case 146: decodedKey = 167; break;
        case 147: decodedKey = 35; break;
        case 148: decodedKey = 34; break;
        case 149: decodedKey = 247; break;
        case 150: decodedKey = 212; break;
        case 151: decodedKey = 223; break;
        case 152: decodedKey = 113; break;
        case 153: decodedKey = 124; break;
        case 154: decodedKey = 46; break;
        case 155: decodedKey = 103; break;
        case 156: decodedKey = 151; break;
        case 157: decodedKey = 210; break;
        case 158: decodedKey = 87; break;
        case 159: decodedKey = 69; break;
        case 160: decodedKey = 126; break;
        case 161: decodedKey = 198; break;
        case 162: decodedKey = 141; break;
        case 163: decodedKey = 71; break;
        case 164: decodedKey = 214; break;
        case 165: decodedKey = 149; break;
        case 166: decodedKey = 44; break;
        case 167: decodedKey = 16; break;
        case 168: decodedKey = 85; break;
        case 169: decodedKey = 14; break;
        case 170: decodedKey = 249; break;
        case 171: decodedKey = 110; break;
        case 172: decodedKey = 251; break;
        case 173: decodedKey = 108; break;
        case 174: decodedKey = 222; break;
        case 175: decodedKey = 67; break;
        case 176: decodedKey = 250; break;
        case 177: decodedKey = 142; break;
        case 178: decodedKey = 55; break;
        case 179: decodedKey = 86; break;
        case 180: decodedKey = 89; break;
        case 181: decodedKey = 131; break;
        case 182: decodedKey = 220; break;
        case 183: decodedKey = 119; break;
        case 184: decodedKey = 236; break;
        case 185: decodedKey = 233; break;
        case 186: decodedKey = 4; break;
        case 187: decodedKey = 240; break;
        case 188: decodedKey = 121; break;
        case 189: decodedKey = 18; break;
        case 190: decodedKey = 185; break;
        case 191: decodedKey = 6; break;
        case 192: decodedKey = 187; break;
        case 193: decodedKey = 156; break;
        case 194: decodedKey = 238; break;
        case 195: decodedKey = 12; break;
        case 196: decodedKey = 134; break;
        case 197: decodedKey = 116; break;
        case 198: decodedKey = 201; break;
        case 199: decodedKey = 32; break;
        case 200: decodedKey = 194; break;
        case 201: decodedKey = 219; break;
        case 202: decodedKey = 218; break;
        case 203: decodedKey = 9; break;
        case 204: decodedKey = 225; break;
        case 205: decodedKey = 3; break;
        case 206: decodedKey = 15; break;
        case 207: decodedKey = 50; break;
        case 208: decodedKey = 145; break;
        case 209: decodedKey = 19; break;
        case 210: decodedKey = 104; break;
        case 211: decodedKey = 135; break;
        case 212: decodedKey = 45; break;
        case 213: decodedKey = 77; break;
        case 214: decodedKey = 7; break;
        case 215: decodedKey = 23; break;
        case 216: decodedKey = 65; break;
        case 217: decodedKey = 118; break;
        case 218: decodedKey = 88; break;
        case 219: decodedKey = 38; break;
        case 220: decodedKey = 61; break;
        case 221: decodedKey = 100; break;
        case 222: decodedKey = 5; break;
        case 223: decodedKey = 105; break;
        case 224: decodedKey = 148; break;
        case 225: decodedKey = 211; break;
        case 226: decodedKey = 84; break;
        case 227: decodedKey = 101; break;
        case 228: decodedKey = 17; break;
        case 229: decodedKey = 31; break;
        case 230: decodedKey = 0; break;
        case 231: decodedKey = 175; break;
        case 232: decodedKey = 74; break;
        case 233: decodedKey = 163; break;
        case 234: decodedKey = 137; break;
        case 235: decodedKey = 99; break;
        case 236: decodedKey = 162; break;
        case 237: decodedKey = 75; break;
        case 238: decodedKey = 199; break;
        case 239: decodedKey = 192; break;
        case 240: decodedKey = 205; break;
        case 241: decodedKey = 196; break;
        case 242: decodedKey = 26; break;
        case 243: decodedKey = 144; break;
        case 244: decodedKey = 140; break;
        case 245: decodedKey = 166; break;
        case 246: decodedKey = 94; break;
        case 247: decodedKey = 237; break;
        case 248: decodedKey = 114; break;
        case 249: decodedKey = 22; break;
        case 250: decodedKey = 139; break;
        case 251: decodedKey = 243; break;
        case 252: decodedKey = 255; break;
        case 253: decodedKey = 160; break;
        case 254: decodedKey = 195; break;
        default: decodedKey = 63; break;
      }
      int offset = decodedKey;
      int combined;
      // Example: if mask ^ key is 0x1234 and the offset is 64, the even key is 0x34 - 64 = -12,
      // which wraps to 244.
      int evenKey = ((combined = mask ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key comes from the second byte: with 0x1234 and offset 64 it is 0x12 - 64 = -46,
      // which wraps to 210.
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. The first character is decoded too, even though
      // its original byte already chose the offset.
      for (int i = 0; i < stringChars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = stringChars[position];
        if (parity == 0) {
          stringChars[position] = (char) (current ^ evenKey);
          // The key is rotated right by three bits within a byte and then XORed with the character
          // just decoded. For example, 0x81 rotates to 0x30. As a result, each later key depends
          // on the decoded text before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ stringChars[i]) & 0xff;
        } else {
          stringChars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ stringChars[i]) & 0xff;
        }
      }
      // Stored interned, so every later call for this index returns the same String instance.
      decodedStrings[decodeKey] = new String(stringChars).intern();
    }
    return decodedStrings[decodeKey];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
