/*
 * Runs a license and feedback-consent flow on top of LicenseServiceBase. The constructor stores
 * the owner context, callbacks, a project future and a log file; start checks the licenses,
 * records state, then either shows the feedback request at once or schedules it and opens a
 * dialog; stop releases what start registered. Most field reads, field writes and method calls go
 * through ReflectionHelper, which looks up a member from a constant id and a long key, so each
 * lookup depends on the key the method received or on a fixed key inside a lambda. Many keys are
 * derived by XOR with a constant and then split into a char, an int and a 16-bit int, which
 * evaluate joins back into one long. Branches that consult AbstractLicenseTask.tokens() take a
 * shorter path when it returns null, and reflective failures are unwrapped from
 * InvocationTargetException and rethrown unchecked, except in notifyProject and licenseAsync's
 * facade callback, which drop them.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ApplicationConsumer;
import com.intellij.ide.consent.ConsentPanel;
import com.intellij.ide.consent.InfoRecord;
import com.intellij.ide.consent.NodeDescriptor;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseRequest;
import com.intellij.ide.license.PluginLicense;
import com.intellij.ide.registration.ActionContext;
import com.intellij.ide.registration.Context;
import com.intellij.ide.registration.ErrorReportSink;
import com.intellij.ide.registration.LicenseEvent;
import com.intellij.ide.registration.TaskToken;
import com.intellij.jbaaccount.model.AssetResource;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.serialization.Verdict;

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
 * Overrides the base class's lifecycle hooks: isApplicable, start, evaluate, licenseAsync,
 * handleConfirmed, handleRejected and stop. Each hook receives a long key from its caller and
 * passes it, or a value derived from it, to ReflectionHelper, so which members a method reaches
 * depends on that key.
 */
public class EapFeedbackService extends LicenseServiceBase
{
  /**
   * Assigned once, in the static initializer, as a decrypted string followed by a suffix returned
   * by a reflective call; being static final, nothing else can assign it.
   */
  private static final String licenseKey;
  private final ActionContext owner;
  /**
   * When the caller passes null this holds the construction time, but only if tokens() returned
   * non-null; otherwise the null is stored as given.
   */
  private final Date createdAt;
  private final int attempts;
  private final String productName;
  private final String title;
  private final String version;
  /**
   * Holds whatever collection a static reflective call returns for the constructor's listeners
   * argument, rather than the argument itself.
   */
  private final Collection<PluginLicense> listeners;
  /**
   * Built in the constructor by a reflective factory call on this, with a LicenseRequest that
   * includes the owner's name.
   */
  private final ErrorReportSink notifier;
  /**
   * Stored straight from the constructor argument, so construction never waits for the project to
   * become available.
   */
  private final Future<? extends Project> projectFuture;
  /**
   * Receives a project and a boolean. It is stored without a null check.
   */
  private final BiConsumer<? super Project, Boolean> onAccepted;
  /**
   * Receives a project and a LicensingFacade, the same pair that licenseAsync's callback passes to
   * a consumer field on the event thread.
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicensed;
  private volatile boolean disposed;
  @NotNull
  private File logFile;
  /**
   * Filled by the static initializer with 14 encoded entries; decryptString indexes it by slot and
   * decodes an entry only on first use.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decryptString first decodes it,
   * and later calls return the interned string stored there.
   */
  private static final String[] decryptedStrings;

  /**
   * Every reflective call below unwraps InvocationTargetException and rethrows its cause, and the
   * outer catch rethrows any Throwable unchecked, so a failing constructor surfaces the callee's
   * own exception.
   */
  public EapFeedbackService(final ActionContext owner, final Date createdAt, final int attempts, final String productName, final String title, final Collection listeners, final String version, final Future projectFuture, final long key, final BiConsumer onAccepted, @NotNull final BiConsumer onLicensed, @NotNull final File logFile) {
    // The base class receives a descriptor of product name and owner, plus a key derived by XOR,
    // before any field of this class is assigned.
    super(new ProductDescriptor(productName, owner), key ^ 0x1f56f09ede4dL);
    final long nameKey = key ^ 0xec8aa389e45L;
    final long requestKey = key ^ 0x5c7587158ba4L;
    // Splits requestKey into bits 48 to 63 as a char, bits 16 to 47 as an int and bits 0 to 15 as
    // an int. For 0x0001_00000002_0003 this gives 1, 2 and 3. The same split recurs throughout the
    // class, and evaluate performs the inverse.
    final int requestChar = (int)(requestKey >>> 48);
    final int requestHigh = (int)(requestKey << 16 >>> 32);
    final int requestLow = (int)(requestKey << 48 >>> 48);
    final long notifierKey = key ^ 0x63675f6a95adL;
    // tokens() is read once here, and its null or non-null value decides the createdAt default
    // below.
    final TaskToken[] tokens = AbstractLicenseTask.tokens();
    try {
      // A boolean field is set to true before any other field is stored; stop later sets a boolean
      // field back to false.
      ReflectionHelper.field(-2341852850964085434L, key).setBoolean(this, true);
      this.owner = owner;
      // If tokens is null the argument is kept even when it is null; otherwise a null createdAt
      // becomes the current time.
      this.createdAt = ((tokens == null || createdAt != null) ? createdAt : new Date());
      this.attempts = attempts;
      this.productName = productName;
      this.title = title;
      this.version = version;
      // The listeners argument is wrapped into an argument array and passed to a static method,
      // and its return value becomes the stored collection.
      final Object[] listenerArgs = ReflectionHelper.args(listeners);
      final Method copyMethod = ReflectionHelper.method(-2322322582997353323L, key);
      final Collection copied;
      try {
        copied = (Collection)copyMethod.invoke(null, listenerArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception keeps the callee's exception type visible to whoever
        // catches the constructor's failure, instead of the reflection wrapper.
        throw e.getTargetException();
      }
      this.listeners = copied;
      this.projectFuture = projectFuture;
      final Object[] nameArgs = ReflectionHelper.args(nameKey);
      final Method nameMethod = ReflectionHelper.method(-2321936537325755794L, key);
      final String ownerName;
      try {
        // The owner's name comes from a reflective instance call on owner using nameKey, and it
        // becomes part of the request below.
        ownerName = (String)nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request packs the three requestKey parts around the owner name. With notifierKey it is
      // passed to a factory method on this, and the result becomes the notifier field.
      final Object[] notifierArgs = ReflectionHelper.args(new LicenseRequest((char)requestChar, requestHigh, ownerName, requestLow), notifierKey);
      final Method notifierMethod = ReflectionHelper.method(-2341665105841445161L, key);
      final ErrorReportSink createdNotifier;
      try {
        createdNotifier = (ErrorReportSink)notifierMethod.invoke(this, notifierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.notifier = createdNotifier;
      this.onAccepted = onAccepted;
      this.onLicensed = onLicensed;
      // The log file is written through a reflective field lookup, and it is the last step, after
      // all direct assignments.
      ReflectionHelper.field(-2339787471529268489L, key).set(this, logFile);
    } catch (Throwable t) {
      // Construction aborts with the original Throwable, checked or not, so no instance is
      // returned when any step fails.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected boolean isActive(final long key) {
    try {
      // Returns a boolean field read by id with the caller's key, so the answer depends on the key
      // the base class supplies.
      return ReflectionHelper.field(2682304285570908159L, key).getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ErrorReportSink getNotifier(final long key) {
    try {
      // Reads the notifier back through a reflective field lookup rather than the final field
      // directly; the caller's key selects the field.
      return (ErrorReportSink)ReflectionHelper.field(-4069634218110150595L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private ErrorReportSink newNotifier(final InfoRecord infoRecord, final long n) {
    // The notifier key is the caller's key XOR a constant, and the notifier receives this service
    // and the record.
    return new FeedbackNotifier(n ^ 0x37d371e81202L, this, infoRecord);
  }

  @Override
  @NotNull
  protected Context createContext(final long key) {
    try {
      // The same int field is read twice, once as a number and once through String.valueOf for its
      // decimal text, so both arguments show one value unless the field changes between the reads.
      // A context field, a string field, this service and a file field complete the arguments.
      return new FeedbackContext(this, (ActionContext)ReflectionHelper.field(8552415740299541955L, key).get(this),
          ReflectionHelper.field(8553316246697739350L, key).getInt(this), key ^ 0x5c87b25658a2L,
          String.valueOf(ReflectionHelper.field(8553316246697739350L, key).getInt(this)),
          (String)ReflectionHelper.field(8553347116949121300L, key).get(this), this,
          (File)ReflectionHelper.field(8552685166437467073L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  protected ActionHandler createActionHandler(final ActionContext actionContext, @NotNull final ConsentPanel consentPanel, @NotNull final NodeDescriptor nodeDescriptor, final long n, @Nullable final LicenseEvent licenseEvent, @Nullable final String s) {
    try {
      // The handler key is derived from the caller's key, and a string field of this service is
      // passed along with the panel, descriptor, event and optional string.
      final long handlerKey = n ^ 0x6d594eb2fc9fL;
      return new FeedbackActionHandler(this, (String)ReflectionHelper.field(1587165514363837599L, n).get(this), actionContext, consentPanel, nodeDescriptor, licenseEvent, s, handlerKey);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void start(@NotNull final LicenseEvent event, final long key) {
    try {
      // All keys used directly by start are derived up front from the one key; the lambdas further
      // down use their own fixed keys.
      final long contextKey = key ^ 0x669ae31780faL;
      final long stateKey = key ^ 0x16056d08f5bcL;
      final long eventKey = key ^ 0x41bb38ba1879L;
      final int eventChar = (int)(eventKey >>> 48);
      final int eventHigh = (int)(eventKey << 16 >>> 32);
      final int eventLow = (int)(eventKey << 48 >>> 48);
      final long entriesSourceKey = key ^ 0x2dd8247730e8L;
      final long entriesKey = key ^ 0x2f36237ccbf0L;
      final long resourceKey = key ^ 0x423cda8d3ccfL;
      final int resourceChar = (int)(resourceKey >>> 48);
      final int resourceHigh = (int)(resourceKey << 16 >>> 32);
      final int resourceLow = (int)(resourceKey << 48 >>> 48);
      final long recordKey = key ^ 0x667cae572d5dL;
      final long checkKey = key ^ 0x4b716fb7254dL;
      final long showKey = key ^ 0x21a768726e4eL;
      final long applicationKey = key ^ 0x1c5a7b141058L;
      final long delayKey = key ^ 0x505d0ea8d2e7L;
      final long scheduleKey = key ^ 0x5e02de0bc3ecL;
      final TaskToken[] tokens = AbstractLicenseTask.tokens();
      // With tokens() null no FeedbackState is built, and the state field read later keeps
      // whatever value it already held.
      if (tokens != null) {
        final Object[] contextArgs = ReflectionHelper.args(contextKey);
        final Method contextMethod = ReflectionHelper.method(-98032755401092261L, key);
        final Context context;
        try {
          context = (Context)contextMethod.invoke(this, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The context comes from a reflective call on this, is wrapped in a FeedbackState, and is
        // stored in a field that start reads again before checking resources.
        final FeedbackState state = new FeedbackState(this, context, stateKey);
        ReflectionHelper.field(-97258050409004558L, key).set(this, state);
      }
      try {
        // The event is notified through a reflective call with the split eventKey parts as a char
        // and two ints.
        final Object[] eventArgs = ReflectionHelper.args((char)eventChar, eventHigh, eventLow);
        final Method eventMethod = ReflectionHelper.method(-94629835622241043L, key);
        try {
          eventMethod.invoke(event, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Because this block is a finally, the license check runs even if the event call throws;
        // if this block also throws, its exception replaces the earlier one.
        final Object[] resultArgs = ReflectionHelper.args((Iterable<Object>)() -> {
          try {
            final long sourceKey = 46063807415058L;
            // The Iterable is lazy. Each iterator() call reads a field, passes it to a static
            // call, and maps every PluginLicense to a fresh LicenseEntry through a second static
            // call, so each iteration builds new entries.
            final Object[] sourceArgs = ReflectionHelper.args(sourceKey ^ 0x42bc3e4150cL, ReflectionHelper.field(-4407029379269133990L, sourceKey).get(this));
            final Method sourceMethod = ReflectionHelper.method(-4423702141869309638L, sourceKey);
            final Object source;
            try {
              source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object[] mapArgs = ReflectionHelper.args(source, (Function<PluginLicense, LicenseEntry>)license -> {
              try {
                final long entryKey = 28110763829843L;
                // Each entry gets this service, a fixed-key-derived long, the license, and a
                // LicenseInfo built from the license, a string field and a file field of this
                // service.
                return new LicenseEntry(this, entryKey ^ 0x448939a7b682L, license,
                    new LicenseInfo(license, entryKey ^ 0x7af1cbb2dc68L,
                        (String)ReflectionHelper.field(-6082766831006321614L, entryKey).get(this),
                        (File)ReflectionHelper.field(-6082390635308261657L, entryKey).get(this)));
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            final Method mapMethod = ReflectionHelper.method(-4424742071897660030L, sourceKey);
            try {
              return (Iterator)mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, entriesSourceKey);
        final Method resultMethod = ReflectionHelper.method(-92584956612203913L, key);
        final CheckResult result;
        try {
          // The Iterable and entriesSourceKey go to a reflective method on this, whose CheckResult
          // decides every later branch of start, including the scheduled dialog.
          result = (CheckResult)resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Entries are fetched with the derived key, true and a null third argument. The resulting
        // collection is captured by the dialog lambda below.
        final Object[] entriesArgs = ReflectionHelper.args(entriesKey, true, null);
        final Method entriesMethod = ReflectionHelper.method(-95048402115867502L, key);
        final Collection entries;
        try {
          entries = (Collection)entriesMethod.invoke(this, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A boolean field is raised only after the check and the entry lookup have both returned;
        // an exception before this point leaves it unchanged.
        ReflectionHelper.field(-95512005347648771L, key).setBoolean(this, true);
        final Object stateObject = ReflectionHelper.field(-97258050409004558L, key).get(this);
        final Object[] resourceArgs = ReflectionHelper.args((char)resourceChar, resourceHigh, resourceLow);
        final Method resourceMethod = ReflectionHelper.method(-97365172545046418L, key);
        final AssetResource resource;
        try {
          // The AssetResource is read from the state object with the split resourceKey parts; it
          // may be null, and several checks below depend on that.
          resource = (AssetResource)resourceMethod.invoke(stateObject, resourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CheckResult checked = result;
        Object[] checkArgs = tokens;
        // A negative key skips both the tracking step and the rebuilding of checkArgs, so
        // checkArgs then keeps the tokens array.
        if (key >= 0L) {
          if (checkArgs != null) {
            // Tracking happens only when tokens() is non-null, the result is identical to one
            // static CheckResult constant, and a resource exists.
            if (checked == (CheckResult)ReflectionHelper.field(-92383748045331247L, key).get(null) && resource != null) {
              final Object tracker = ReflectionHelper.field(-94940744200759928L, key).get(this);
              final Object currentState = ReflectionHelper.field(-97258050409004558L, key).get(this);
              final Object[] stateArgs = ReflectionHelper.noArgs();
              final Method stateMethod = ReflectionHelper.method(-97135431215960984L, key);
              final Object stateValue;
              try {
                stateValue = stateMethod.invoke(currentState, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The tracker records a value taken from the current state, the resource, the
              // current time and recordKey.
              final Object[] recordArgs = ReflectionHelper.args(stateValue, resource, new Date(), recordKey);
              final Method recordMethod = ReflectionHelper.method(-92993738333788287L, key);
              try {
                recordMethod.invoke(tracker, recordArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            checked = result;
          }
          checkArgs = ReflectionHelper.args(checkKey);
        }
        final Method checkMethod = ReflectionHelper.method(-97218527831554196L, key);
        boolean showNow;
        try {
          // The result of the check on the CheckResult is unboxed into showNow; a null return
          // would throw a NullPointerException here.
          showNow = (Boolean)checkMethod.invoke(checked, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With tokens() non-null, a true showNow is replaced by a no-argument reflective call on
        // the entries collection, so both conditions must hold for the immediate path.
        if (tokens != null && showNow) {
          final Object[] emptyArgs = ReflectionHelper.noArgs();
          final Method emptyMethod = ReflectionHelper.method(-95465338099033465L, key);
          try {
            showNow = (Boolean)emptyMethod.invoke(entries, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // when the feedback is not shown right away, it is scheduled with a bounded delay
        boolean shown = false;
        if (showNow) {
          // Shows the request at once through a reflective call on this, passing showKey and a
          // static field value.
          final Object[] showArgs = ReflectionHelper.args(showKey, ReflectionHelper.field(-95116393885224547L, key).get(null));
          final Method showMethod = ReflectionHelper.method(-91249540128662549L, key);
          try {
            showMethod.invoke(this, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The consumer runs through a static reflective call with an application; it checks an
          // enabled flag, options and the EAP feedback consent before queuing the accept step.
          final Object[] consentArgs = ReflectionHelper.args(ReflectionHelper.field(-76742288924563250L, key).get(this),
              (ApplicationConsumer)application -> {
            try {
              final long consentKey = 106728248948293L;
              final long enabledKey = consentKey ^ 0x35df04e5bf3dL;
              final long optionsKey = consentKey ^ 0x538662a0a93L;
              final long flagKey = consentKey ^ 0x7783c18b7dd6L;
              final int flagChar = (int)(flagKey >>> 48);
              final int flagHigh = (int)(flagKey << 16 >>> 32);
              final int flagLow = (int)(flagKey << 48 >>> 48);
              final long doneKey = consentKey ^ 0x2d713e329c9cL;
              final TaskToken[] consentTokens = AbstractLicenseTask.tokens();
              try {
                // With tokens() null the consumer skips every check and only runs the done step in
                // the finally block.
                if (consentTokens != null) {
                  final Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                  final Method enabledMethod = ReflectionHelper.method(-5201757825001755705L, consentKey);
                  final boolean enabled;
                  try {
                    enabled = (Boolean)enabledMethod.invoke(this, enabledArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (enabled && consentTokens != null) {
                    final Object[] optionsArgs = ReflectionHelper.args(optionsKey);
                    final Method optionsMethod = ReflectionHelper.method(-5203556780245041320L, consentKey);
                    final Object options;
                    try {
                      options = optionsMethod.invoke(this, optionsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    final Object[] flagArgs = ReflectionHelper.args((char)flagChar, flagHigh, flagLow);
                    final Method flagMethod = ReflectionHelper.method(-5203566644474324494L, consentKey);
                    final boolean flag;
                    try {
                      // The flag is read from the options object using the split flagKey parts as
                      // a char and two ints.
                      flag = (Boolean)flagMethod.invoke(options, flagArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The consent is honoured only when the second element returned by getConsents
                    // is true, in addition to the enabled check and the option flag.
                    if (flag && (Boolean)ConsentOptions.getInstance()
                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                        .getSecond()) {
                      // The accept step is queued on the application with
                      // ModalityState.nonModal(), so it waits until no modal dialog is open, and
                      // it calls a method on this with a derived key and true.
                      final Object[] laterArgs = ReflectionHelper.args((Runnable)() -> {
                        try {
                          final long acceptKey = 25969231257539L;
                          final Object[] acceptArgs = ReflectionHelper.args(acceptKey ^ 0x13e812173497L, true);
                          final Method acceptMethod = ReflectionHelper.method(-2427502362176110620L, acceptKey);
                          try {
                            acceptMethod.invoke(this, acceptArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Throwable t) {
                          throw sneakyThrow(t);
                        }
                      }, ModalityState.nonModal());
                      final Method laterMethod = ReflectionHelper.method(-5247538629829849818L, consentKey);
                      try {
                        laterMethod.invoke(application, laterArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  }
                }
              } finally {
                // The done step runs in a finally, so it happens whether or not consent was queued
                // and even when a check throws.
                final Object[] doneArgs = ReflectionHelper.args(doneKey);
                final Method doneMethod = ReflectionHelper.method(-5222195106058131289L, consentKey);
                try {
                  doneMethod.invoke(this, doneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, applicationKey);
          final Method consentMethod = ReflectionHelper.method(-96366009283218874L, key);
          try {
            consentMethod.invoke(null, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With tokens() null shown stays false, so the request is both shown now and scheduled
          // below.
          shown = tokens != null;
        }
        if (!shown) {
          final Object tracker = ReflectionHelper.field(-94940744200759928L, key).get(this);
          final Object[] delayArgs = ReflectionHelper.args(delayKey);
          final Method delayMethod = ReflectionHelper.method(-96454848404439419L, key);
          final long delay;
          try {
            // The delay comes from a static reflective call and is unboxed; a null return would
            // throw a NullPointerException here.
            delay = (Long)delayMethod.invoke(null, delayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The delay is clamped to between 5000 and 900000 milliseconds: 1000 becomes 5000, 60000
          // stays 60000, and 2000000 becomes 900000.
          final Object[] scheduleArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
          final Method scheduleMethod = ReflectionHelper.method(-96513002215480734L, key);
          try {
            // The tracker receives the clamped delay, scheduleKey and this service.
            scheduleMethod.invoke(tracker, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This consumer also runs through the static reflective call. From the captured result,
          // resource and entries it picks an owner, a descriptor, a panel and an optional message,
          // and then opens the dialog.
          final Object[] dialogArgs = ReflectionHelper.args(ReflectionHelper.field(-76742288924563250L, key).get(this),
              (ApplicationConsumer)application -> {
            try {
              final long laterKey = 99314518069605L;
              final long enabledKey = laterKey ^ 0xe9de92a181dL;
              final long handleKey = laterKey ^ 0x16dc68ecbbbaL;
              final long eligibleKey = laterKey ^ 0x75977291ae5L;
              final int eligibleChar = (int)(eligibleKey >>> 48);
              final int eligibleHigh = (int)(eligibleKey << 16 >>> 32);
              final int eligibleLow = (int)(eligibleKey << 48 >>> 48);
              final long markKey = laterKey ^ 0x2af1b7988006L;
              final long trialKey = laterKey ^ 0x4027b05dcb05L;
              final long extendedKey = laterKey ^ 0x7d4e61ec9245L;
              final long entryResourceKey = laterKey ^ 0x496a0567d287L;
              final int entryResourceChar = (int)(entryResourceKey >>> 48);
              final int entryResourceHigh = (int)(entryResourceKey << 16 >>> 32);
              final int entryResourceLow = (int)(entryResourceKey << 48 >>> 48);
              final long entryOwnerKey = laterKey ^ 0x14d70d3fa923L;
              final int entryOwnerChar = (int)(entryOwnerKey >>> 48);
              final int entryOwnerHigh = (int)(entryOwnerKey << 16 >>> 32);
              final int entryOwnerLow = (int)(entryOwnerKey << 48 >>> 48);
              final long messageKey = laterKey ^ 0x51b8fe0e40dbL;
              final long openKey = laterKey ^ 0x3b8f2f3acfffL;
              final TaskToken[] laterTokens = AbstractLicenseTask.tokens();
              // When the result matches one static constant, a handler is invoked with the
              // application. With tokens() non-null, the consumer either stops before the handler
              // if disabled or stops after it.
              if (result == (CheckResult)ReflectionHelper.field(1220902863208676904L, laterKey).get(null)) {
                if (laterTokens != null) {
                  final Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                  final Method enabledMethod = ReflectionHelper.method(1220369480247856359L, laterKey);
                  final boolean enabled;
                  try {
                    enabled = (Boolean)enabledMethod.invoke(this, enabledArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!enabled) {
                    return;
                  }
                }
                final Object[] handleArgs = ReflectionHelper.args(handleKey, application);
                final Method handleMethod = ReflectionHelper.method(1221317430963182293L, laterKey);
                try {
                  handleMethod.invoke(this, handleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (laterTokens != null) {
                  return;
                }
              }
              // Without tokens() the eligibility check is skipped and eligible stays true, so the
              // mark step always runs.
              boolean eligible = true;
              if (laterTokens != null) {
                final Object[] eligibleArgs = ReflectionHelper.args((char)eligibleChar, result, eligibleHigh, eligibleLow, entries);
                final Method eligibleMethod = ReflectionHelper.method(1221202607025709776L, laterKey);
                try {
                  eligible = (Boolean)eligibleMethod.invoke(this, eligibleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (eligible) {
                // The mark step passes markKey and a static field value; with tokens() non-null
                // the consumer ends after it.
                final Object[] markArgs = ReflectionHelper.args(markKey, ReflectionHelper.field(1217695324102811605L, laterKey).get(null));
                final Method markMethod = ReflectionHelper.method(1221559961236829603L, laterKey);
                try {
                  markMethod.invoke(this, markArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (laterTokens != null) {
                  return;
                }
              }
              ActionContext entryOwner = null;
              final Object[] trialArgs = ReflectionHelper.args(trialKey);
              final Method trialMethod = ReflectionHelper.method(1220078666737346852L, laterKey);
              final boolean trial;
              try {
                trial = (Boolean)trialMethod.invoke(result, trialArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // searchEntries starts as the result's trial answer; for an ExtendedAssetResource,
              // and only with tokens() non-null, it is replaced by that resource's own answer.
              boolean searchEntries = trial;
              if (laterTokens != null && trial && resource instanceof ExtendedAssetResource) {
                final ExtendedAssetResource extended = (ExtendedAssetResource)resource;
                final Object[] extendedArgs = ReflectionHelper.args(extendedKey);
                final Method extendedMethod = ReflectionHelper.method(1220745581389921708L, laterKey);
                try {
                  searchEntries = (Boolean)extendedMethod.invoke(extended, extendedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (searchEntries) {
                // take the owner of the first entry that has no resource yet
                final Object[] iteratorArgs = ReflectionHelper.noArgs();
                final Method iteratorMethod = ReflectionHelper.method(1218059274049133793L, laterKey);
                final Iterator iterator;
                try {
                  iterator = (Iterator)iteratorMethod.invoke(entries, iteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // hasNext and next are also looked up reflectively on every pass. If no entry
                // qualifies, entryOwner stays null and the dialog opens without an owner.
                while (true) {
                  final Object[] hasNextArgs = ReflectionHelper.noArgs();
                  final Method hasNextMethod = ReflectionHelper.method(1157328765332240642L, laterKey);
                  final boolean hasNext;
                  try {
                    hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!hasNext) {
                    break;
                  }
                  final Object[] nextArgs = ReflectionHelper.noArgs();
                  final Method nextMethod = ReflectionHelper.method(1156994422647131380L, laterKey);
                  final Object next;
                  try {
                    next = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  final LicenseEntry entry = (LicenseEntry)next;
                  // With tokens() null the whole consumer returns at the first entry, so no dialog
                  // is opened.
                  if (laterTokens == null) {
                    return;
                  }
                  final Object[] entryResourceArgs = ReflectionHelper.args((char)entryResourceChar, entryResourceHigh, entryResourceLow);
                  final Method entryResourceMethod = ReflectionHelper.method(1219945203350099494L, laterKey);
                  final AssetResource entryResource;
                  try {
                    entryResource = (AssetResource)entryResourceMethod.invoke(entry, entryResourceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Entries that already have a resource are skipped.
                  if (entryResource != null) {
                    continue;
                  }
                  final Object[] entryOwnerArgs = ReflectionHelper.args((char)entryOwnerChar, entryOwnerHigh, entryOwnerLow);
                  final Method entryOwnerMethod = ReflectionHelper.method(1216476891501187700L, laterKey);
                  try {
                    entryOwner = (ActionContext)entryOwnerMethod.invoke(entry, entryOwnerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break;
                }
              }
              final NodeDescriptor descriptor;
              // The descriptor is chosen among three static values: the first applies only with
              // tokens() non-null and a match on one constant; otherwise a second constant, or the
              // first one without tokens, selects between the other two.
              CheckResult expected = (CheckResult)ReflectionHelper.field(1222314248910307234L, laterKey).get(null);
              if (laterTokens != null && result == expected) {
                descriptor = (NodeDescriptor)ReflectionHelper.field(1224211822340572520L, laterKey).get(null);
              } else {
                if (laterTokens != null) {
                  expected = (CheckResult)ReflectionHelper.field(1221130813703616660L, laterKey).get(null);
                }
                if (result == expected) {
                  descriptor = (NodeDescriptor)ReflectionHelper.field(1220653895711772054L, laterKey).get(null);
                } else {
                  descriptor = (NodeDescriptor)ReflectionHelper.field(1221431483428055474L, laterKey).get(null);
                }
              }
              final ActionContext dialogOwner = entryOwner;
              final ConsentPanel panel = (ConsentPanel)ReflectionHelper.field(1221365341956112601L, laterKey).get(null);
              final Object[] trialAgainArgs = ReflectionHelper.args(trialKey);
              final Method trialAgainMethod = ReflectionHelper.method(1220078666737346852L, laterKey);
              boolean showMessage;
              try {
                showMessage = (Boolean)trialAgainMethod.invoke(result, trialAgainArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With tokens() non-null the trial answer is inverted: a trial result suppresses the
              // message, and otherwise the enabled check decides.
              if (laterTokens != null) {
                if (showMessage) {
                  showMessage = false;
                } else {
                  final Object[] enabledAgainArgs = ReflectionHelper.args(enabledKey);
                  final Method enabledAgainMethod = ReflectionHelper.method(1220369480247856359L, laterKey);
                  try {
                    showMessage = (Boolean)enabledAgainMethod.invoke(this, enabledAgainArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              Verdict verdict = null;
              if (showMessage) {
                // The message text comes from a static formatter given a decrypted template,
                // messageKey and a one-element array holding a string field of this service.
                final Object[] messageArgs = ReflectionHelper.args(decryptString(-1989249390 + -(char) -6904,
                    -1989249390 - 31401, (int)laterKey), messageKey,
                    new Object[]{(String)ReflectionHelper.field(1200163451913116222L, laterKey).get(this)});
                final Method messageMethod = ReflectionHelper.method(1216055601978569178L, laterKey);
                final String message;
                try {
                  message = (String)messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The verdict carries only the message, with a null first value; without a message
                // the verdict stays null.
                verdict = new Verdict<>(null, message);
              }
              // Opens the dialog through a method on this with the application, the owner found
              // above, the panel, the descriptor and the optional verdict.
              final Object[] openArgs = ReflectionHelper.args(openKey, application, dialogOwner, panel, descriptor, verdict);
              final Method openMethod = ReflectionHelper.method(1224400434359956612L, laterKey);
              try {
                openMethod.invoke(this, openArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, applicationKey);
          final Method dialogMethod = ReflectionHelper.method(-96366009283218874L, key);
          try {
            dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  protected CheckResult evaluate(final Context context, final boolean b, final char c, final int n, final int n2) {
    try {
      // Rebuilds the key from its parts: c fills bits 48 to 63, n fills bits 16 to 47, and the low
      // 16 bits of n2 fill bits 0 to 15. For c = 1, n = 2, n2 = 3 the key is 0x0001_00000002_0003.
      final long key = (long)c << 48 | (long)n << 32 >>> 16 | (long)n2 << 48 >>> 48;
      final long ownerKey = key ^ 0x63607e2108f6L;
      final int ownerChar = (int)(ownerKey >>> 48);
      final int ownerHigh = (int)(ownerKey << 16 >>> 32);
      final int ownerLow = (int)(ownerKey << 48 >>> 48);
      final long licensedKey = key ^ 0x7641f02dec9bL;
      final long enabledKey = key ^ 0xc85fe6e6339L;
      final long laterKey = key ^ 0x1514b3ba8534L;
      // XOR with zero keeps the key, so super.evaluate receives the original c and n and the low
      // 16 bits of n2.
      final long superKey = key ^ 0L;
      final int superChar = (int)(superKey >>> 48);
      final int superHigh = (int)(superKey << 16 >>> 32);
      final int superLow = (int)(superKey << 48 >>> 48);
      final TaskToken[] tokens = AbstractLicenseTask.tokens();
      final Object[] ownerArgs = ReflectionHelper.args((char)ownerChar, ownerHigh, ownerLow);
      final Method ownerMethod = ReflectionHelper.method(7767759574198568068L, key);
      final ActionContext actionContext;
      try {
        // The action context is taken from the passed Context, and its licensed answer drives the
        // choice below.
        actionContext = (ActionContext)ownerMethod.invoke(context, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] licensedArgs = ReflectionHelper.args(licensedKey);
      final Method licensedMethod = ReflectionHelper.method(7747612856174766183L, key);
      boolean licensed;
      try {
        licensed = (Boolean)licensedMethod.invoke(actionContext, licensedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without tokens() an unlicensed context leads to the dialog. With tokens(), a licensed
      // context is rechecked with the enabled flag and a false answer leads to the dialog, while
      // an unlicensed one goes straight to super.evaluate.
      if (tokens == null || licensed) {
        if (tokens != null) {
          final Object[] enabledArgs = ReflectionHelper.args(enabledKey);
          final Method enabledMethod = ReflectionHelper.method(7767475204865046467L, key);
          try {
            licensed = (Boolean)enabledMethod.invoke(this, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!licensed) {
          // The dialog consumer is handed to a static reflective call, and the method returns a
          // static CheckResult at once, without waiting for the dialog.
          final Object[] dialogArgs = ReflectionHelper.args(ReflectionHelper.field(7747125968418389410L, key).get(this),
              (ApplicationConsumer)application -> {
            try {
              final long dialogKey = 128157187578528L;
              // The runnable is passed to a method on the application, and it calls a target
              // obtained from this with the action context, false, the caller's boolean and the
              // split hint key parts.
              final Object[] invokeArgs = ReflectionHelper.args((Runnable)() -> {
                try {
                  final long hintKey = 62394369719658L;
                  final long hintTargetKey = hintKey ^ 0x2ee6eadafb29L;
                  final long hintArgsKey = hintKey ^ 0x135270ead271L;
                  final int hintChar = (int)(hintArgsKey >>> 48);
                  final int hintHigh = (int)(hintArgsKey << 16 >>> 32);
                  final int hintLow = (int)(hintArgsKey << 48 >>> 48);
                  final Object[] targetArgs = ReflectionHelper.args(hintTargetKey);
                  final Method targetMethod = ReflectionHelper.method(4371916820724498522L, hintKey);
                  final Object target;
                  try {
                    target = targetMethod.invoke(this, targetArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  final Object[] hintArgs = ReflectionHelper.args((char)hintChar, actionContext, false, hintHigh, b, hintLow);
                  final Method hintMethod = ReflectionHelper.method(4372960996767316234L, hintKey);
                  try {
                    hintMethod.invoke(target, hintArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
              final Method invokeMethod = ReflectionHelper.method(1974606626868866650L, dialogKey);
              try {
                invokeMethod.invoke(application, invokeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, laterKey);
          final Method dialogMethod = ReflectionHelper.method(7765801074886108970L, key);
          try {
            dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (CheckResult)ReflectionHelper.field(7770264854472623372L, key).get(null);
        }
      }
      return super.evaluate(context, b, (char)superChar, superHigh, superLow);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final void handleRejected(final long n) {
    try {
      // Calls a method on this with a derived key and false; handleConfirmed passes true to a
      // different method id.
      final Object[] args = ReflectionHelper.args(n ^ 0x7fea30dfbf36L, false);
      final Method method = ReflectionHelper.method(6350699874872930443L, n);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final void handleConfirmed(final long n) {
    try {
      // Same shape as handleRejected, but with true, another XOR constant and another method id.
      final Object[] args = ReflectionHelper.args(n ^ 0x7b44fbfc99aeL, true);
      final Method method = ReflectionHelper.method(9131667601591113235L, n);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void notifyProject(final long n, final boolean b) {
    final TaskToken[] tokens = AbstractLicenseTask.tokens();
    try
    {
      final Object future = ReflectionHelper.field(-1796539128511745744L, n).get(this);
      // The project is read with a 10 millisecond timeout; a timeout or any other failure is
      // dropped by the empty catch at the end, so no notification is sent.
      final Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
      final Method getMethod = ReflectionHelper.method(-1778258151026639085L, n);
      final Object value;
      try {
        value = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Project project = (Project)value;
      // With tokens() non-null a null project ends the method; without it, a null project throws
      // at isDisposed and is dropped.
      if (tokens != null) {
        if (project == null) {
          return;
        }
      }
      if (!project.isDisposed()) {
        final Application instance = ApplicationManager.getApplication();
        Object[] laterArgs = tokens;
        // A negative key skips building the runnable, so the later call receives the tokens array
        // as its arguments.
        if (n >= 0L) {
          if (tokens != null && instance == null) {
            return;
          }
          laterArgs = ReflectionHelper.args((Runnable)() -> {
            try {
              final long acceptKey = 109976606987995L;
              // Disposal is checked again when the runnable runs, because the project may be
              // disposed after scheduling. The consumer field then gets the project and the
              // boolean.
              if (!project.isDisposed()) {
                final Object consumer = ReflectionHelper.field(-2945463945052692851L, acceptKey).get(this);
                final Object[] acceptArgs = ReflectionHelper.args(project, Boolean.valueOf(b));
                final Method acceptMethod = ReflectionHelper.method(-2928182361121935685L, acceptKey);
                try {
                  acceptMethod.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal());
        }
        final Method laterMethod = ReflectionHelper.method(-1748807216507494992L, n);
        try {
          laterMethod.invoke(instance, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {}
  }

  @Override
  @NotNull
  public Deferred licenseAsync(final long n) {
    try {
      final long n2 = n ^ 0L;
      final long n3 = n ^ 0x4812f43c2ce4L;
      final int n4 = (int)(n3 >>> 48);
      final int n5 = (int)(n3 << 16 >>> 32);
      final int n6 = (int)(n3 << 48 >>> 48);
      final TaskToken[] tokens = AbstractLicenseTask.tokens();
      // The base result is always created first and is returned unchanged unless the checks below
      // find the pending state unfinished.
      final Deferred deferred = super.licenseAsync(n2);
      final Object pending = ReflectionHelper.field(3106153533354900794L, n).get(this);
      final Object[] pendingArgs = ReflectionHelper.noArgs();
      final Method pendingMethod = ReflectionHelper.method(3125048980498734747L, n);
      boolean done;
      try {
        done = (Boolean)pendingMethod.invoke(pending, pendingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With tokens() non-null a false first check returns the base result, and a true one is
      // replaced by a second check on the same pending field.
      if (tokens != null) {
        if (!done) {
          return deferred;
        }
        final Object pendingAgain = ReflectionHelper.field(3106153533354900794L, n).get(this);
        final Object[] againArgs = ReflectionHelper.noArgs();
        final Method againMethod = ReflectionHelper.method(3124971543018962121L, n);
        try {
          done = (Boolean)againMethod.invoke(pendingAgain, againArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (done) {
        return deferred;
      }
      // The wrapping call receives GlobalScope, the split key parts, the base result and a mapping
      // function, and returns a new Deferred that passes each value through that function.
      final Object[] newInstance = ReflectionHelper.args(GlobalScope.INSTANCE, (char)n4, deferred, n5,
          (Function<Object, Object>)value -> {
        try {
          final long facadeKey = 114084632031918L;
          final TaskToken[] facadeTokens = AbstractLicenseTask.tokens();
          // Without tokens() values pass through untouched and no consumer is notified.
          if (facadeTokens == null) {
            return value;
          }
          if (value instanceof LicensingFacade) {
            try {
              final Object future = ReflectionHelper.field(8317143062961268045L, facadeKey).get(this);
              final Object[] getArgs = ReflectionHelper.noArgs();
              final Method getMethod = ReflectionHelper.method(8299864889539214790L, facadeKey);
              final Object projectValue;
              try {
                // This project read has no timeout, unlike notifyProject, so the callback waits
                // until the project value is available.
                projectValue = getMethod.invoke(future, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Project project = (Project)projectValue;
              final Application application = ApplicationManager.getApplication();
              // The consumer is invoked with ModalityState.any(), so it may run even while a modal
              // dialog is open.
              final Object[] laterArgs = ReflectionHelper.args((Runnable)() -> {
                try {
                  final long licensedKey = 88303216143665L;
                  final Object consumer = ReflectionHelper.field(-5983598760498093303L, licensedKey).get(this);
                  final Object[] acceptArgs = ReflectionHelper.args(project, (LicensingFacade)value);
                  final Method acceptMethod = ReflectionHelper.method(-6001268732553308847L, licensedKey);
                  try {
                    acceptMethod.invoke(consumer, acceptArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, ModalityState.any());
              final Method laterMethod = ReflectionHelper.method(8342911406776043981L, facadeKey);
              try {
                laterMethod.invoke(application, laterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable ignored) {
              // the facade is passed on even when the project cannot be notified
            }
          }
          // The value is returned unchanged in every case, so callers of the wrapped Deferred see
          // the same result as the base one.
          return value;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, n6);
      final Method wrapMethod = ReflectionHelper.method(3125178885232494538L, n);
      final Deferred deferred2;
      try {
        deferred2 = (Deferred)wrapMethod.invoke(null, newInstance);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return deferred2;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void stop(final long n) {
    final long n1 = n ^ 0xbc207b27666L;
    final int resetChar = (int)(n1 >>> 48);
    final int resetHigh = (int)(n1 << 16 >>> 32);
    final int resetLow = (int)(n1 << 48 >>> 48);
    final long n2 = n ^ 0x242e709d1c86L;
    final long n3 = n ^ 0L;
    final TaskToken[] tokens = AbstractLicenseTask.tokens();
    try {
      // A boolean field is cleared first, then a target object is reset with null and the split
      // key parts.
      ReflectionHelper.field(6475645748908671768L, n).setBoolean(this, false);
      final Object target = ReflectionHelper.field(6450131714615115854L, n).get(this);
      final Object[] resetArgs = ReflectionHelper.args(null, (char)resetChar, resetHigh, resetLow);
      final Method resetMethod = ReflectionHelper.method(6450262890136132606L, n);
      try {
        resetMethod.invoke(target, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final SmartList smartList = new SmartList();
      final FeedbackState state = (FeedbackState)ReflectionHelper.field(6455446922946127554L, n).get(this);
      // With tokens() null the method returns here, so neither the release step nor super.stop
      // runs.
      if (tokens == null) {
        return;
      }
      // A negative key skips adding the state and the notifier, so an empty list is released.
      if (n >= 0L) {
        if (state != null) {
          final Object[] stateArgs = ReflectionHelper.args(state);
          final Method addMethod = ReflectionHelper.method(6463781969979821664L, n);
          try {
            addMethod.invoke(smartList, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        final Object[] notifierArgs = ReflectionHelper.args(ReflectionHelper.field(6456651894567454757L, n).get(this));
        final Method notifierMethod = ReflectionHelper.method(6475692943816347712L, n);
        try {
          notifierMethod.invoke(smartList, notifierArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The list and a derived key go to a static release call; its failure is caught below.
      final Object[] releaseArgs = ReflectionHelper.args(smartList, n2);
      final Method releaseMethod = ReflectionHelper.method(6455192488198370707L, n);
      try {
        releaseMethod.invoke(null, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // super.stop runs on the failure path before the Throwable is rethrown, and again at the end
      // on success, so the base class is stopped either way except after the early return.
      super.stop(n3);
      throw sneakyThrow(t);
    }
    super.stop(n3);
  }

  @Override
  protected boolean isApplicable(final long n) {
    try {
      final long n2 = n ^ 0x0L;
      final long n3 = n ^ 0x76f5d253e309L;
      final long n4 = n ^ 0x296ab3f69568L;
      final TaskToken[] tokens = AbstractLicenseTask.tokens();
      // Without tokens() the base answer is final; with tokens() a true base answer is also final.
      boolean b = super.isApplicable(n2);
      if (tokens == null) {
        return b;
      }
      if (b) {
        return true;
      }
      final Object target = ReflectionHelper.field(7212010724325289829L, n).get(this);
      final Object[] checkArgs = ReflectionHelper.args(n3);
      final Method checkMethod = ReflectionHelper.method(7212246987192002549L, n);
      try {
        b = (Boolean)checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a positive key the result is check && !enabled && static answer; for zero it is check
      // && enabled; for a negative key it is the check alone. For example, with n > 0, check true
      // and enabled false, the static answer decides.
      if (n >= 0L) {
        if (!b) {
          return false;
        }
        final Object[] enabledArgs = ReflectionHelper.args(n4);
        final Method enabledMethod = ReflectionHelper.method(7234446743893154508L, n);
        try {
          b = (Boolean)enabledMethod.invoke(this, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (n > 0L) {
        if (b) {
          return false;
        }
        final Object[] staticArgs = ReflectionHelper.noArgs();
        final Method staticMethod = ReflectionHelper.method(7212183234076541535L, n);
        try {
          b = (Boolean)staticMethod.invoke(null, staticArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return b;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decryptString(final int index, final int keyA, final int keyB) {
    // The slot is the low 16 bits of index ^ keyB ^ 0xffff80ef; every slot must fall within the
    // 14-entry arrays, or the lookup throws.
    final int slot = (index ^ keyB ^ 0xffff80ef) & 0xffff;
    // Decoding happens once per slot; later calls return the cached, interned string.
    if (decryptedStrings[slot] == null) {
      final char[] chars = encryptedStrings[slot].toCharArray();
      final int salt;
      // The low byte of the first character selects a salt from a fixed table; the first character
      // is itself decoded in the loop below like every other position.
      switch (chars[0] & 0xff) {
        case 0: salt = 42; break;
        case 1: salt = 122; break;
        case 2: salt = 41; break;
        case 3: salt = 67; break;
        case 4: salt = 54; break;
        case 5: salt = 61; break;
        case 6: salt = 115; break;
        case 7: salt = 165; break;
        case 8: salt = 64; break;
        case 9: salt = 99; break;
        case 10: salt = 236; break;
        case 11: salt = 37; break;
        case 12: salt = 171; break;
        case 13: salt = 145; break;
        case 14: salt = 107; break;
        case 15: salt = 49; break;
        case 16: salt = 231; break;
        case 17: salt = 59; break;
        case 18: salt = 247; break;
        case 19: salt = 232; break;
        case 20: salt = 169; break;
        case 21: salt = 168; break;
        case 22: salt = 55; break;
        case 23: salt = 36; break;
        case 24: salt = 15; break;
        case 25: salt = 118; break;
        case 26: salt = 72; break;
        case 27: salt = 114; break;
        case 28: salt = 186; break;
        case 29: salt = 136; break;
        case 30: salt = 154; break;
        case 31: salt = 198; break;
        case 32: salt = 142; break;
        case 33: salt = 129; break;
        case 34: salt = 213; break;
        case 35: salt = 12; break;
        case 36: salt = 134; break;
        case 37: salt = 176; break;
        case 38: salt = 93; break;
        case 39: salt = 9; break;
        case 40: salt = 205; break;
        case 41: salt = 126; break;
        case 42: salt = 189; break;
        case 43: salt = 34; break;
        case 44: salt = 161; break;
        case 45: salt = 39; break;
        case 46: salt = 206; break;
        case 47: salt = 201; break;
        case 48: salt = 10; break;
        case 49: salt = 31; break;
        case 50: salt = 182; break;
        case 51: salt = 74; break;
        case 52: salt = 209; break;
        case 53: salt = 215; break;
        case 54: salt = 86; break;
        case 55: salt = 73; break;
        case 56: salt = 20; break;
        case 57: salt = 18; break;
        case 58: salt = 68; break;
        case 59: salt = 190; break;
        case 60: salt = 106; break;
        case 61: salt = 65; break;
        case 62: salt = 218; break;
        case 63: salt = 181; break;
        case 64: salt = 8; break;
        case 65: salt = 56; break;
        case 66: salt = 244; break;
        case 67: salt = 159; break;
        case 68: salt = 5; break;
        case 69: salt = 156; break;
        case 70: salt = 22; break;
        case 71: salt = 63; break;
        case 72: salt = 83; break;
        case 73: salt = 200; break;
        case 74: salt = 187; break;
        case 75: salt = 178; break;
        case 76: salt = 135; break;
        case 77: salt = 177; break;
        case 78: salt = 109; break;
        case 79: salt = 143; break;
        case 80: salt = 140; break;
        case 81: salt = 76; break;
        case 82: salt = 124; break;
        case 83: salt = 248; break;
        case 84: salt = 217; break;
        case 85: salt = 184; break;
        case 86: salt = 27; break;
        case 87: salt = 164; break;
        case 88: salt = 160; break;
        case 89: salt = 7; break;
        case 90: salt = 208; break;
        case 91: salt = 71; break;
        case 92: salt = 241; break;
        case 93: salt = 153; break;
        case 94: salt = 252; break;
        case 95: salt = 70; break;
        case 96: salt = 48; break;
        case 97: salt = 105; break;
        case 98: salt = 180; break;
        case 99: salt = 243; break;
        case 100: salt = 16; break;
        case 101: salt = 148; break;
        case 102: salt = 111; break;
        case 103: salt = 85; break;
        case 104: salt = 79; break;
        case 105: salt = 0; break;
        case 106: salt = 78; break;
        case 107: salt = 139; break;
        case 108: salt = 62; break;
        case 109: salt = 17; break;
        case 110: salt = 211; break;
        case 111: salt = 89; break;
        case 112: salt = 246; break;
        case 113: salt = 113; break;
        case 114: salt = 125; break;
        case 115: salt = 207; break;
        case 116: salt = 46; break;
        case 117: salt = 188; break;
        case 118: salt = 21; break;
        case 119: salt = 4; break;
        case 120: salt = 225; break;
        case 121: salt = 101; break;
        case 122: salt = 179; break;
        case 123: salt = 19; break;
        case 124: salt = 235; break;
        case 125: salt = 191; break;
        case 126: salt = 2; break;
        case 127: salt = 13; break;
        case 128: salt = 58; break;
        case 129: salt = 102; break;
        case 130: salt = 172; break;
        case 131: salt = 192; break;
        case 132: salt = 119; break;
        case 133: salt = 127; break;
        case 134: salt = 131; break;
        case 135: salt = 29; break;
        case 136: salt = 97; break;
        case 137: salt = 239; break;
        case 138: salt = 141; break;
        case 139: salt = 104; break;
        case 140: salt = 110; break;
        case 141: salt = 103; break;
        case 142: salt = 112; break;
        case 143: salt = 98; break;
        case 144: salt = 57; break;
        case 145: salt = 238; break;
        case 146: salt = 220; break;
        case 147: salt = 151; break;
        case 148: salt = 255; break;
        case 149: salt = 44; break;
        case 150: salt = 204; break;
        case 151: salt = 152; break;
        case 152: salt = 94; break;
        case 153: salt = 237; break;
        case 154: salt = 157; break;
        case 155: salt = 25; break;
        case 156: salt = 146; break;
        case 157: salt = 40; break;
        case 158: salt = 193; break;
        case 159: salt = 203; break;
        case 160: salt = 24; break;
        case 161: salt = 210; break;
        case 162: salt = 75; break;
        case 163: salt = 251; break;
        case 164: salt = 202; break;
        case 165: salt = 230; break;
        case 166: salt = 227; break;
        case 167: salt = 242; break;
        case 168: salt = 120; break;
        case 169: salt = 35; break;
        case 170: salt = 11; break;
        case 171: salt = 108; break;
        case 172: salt = 123; break;
        case 173: salt = 132; break;
        case 174: salt = 91; break;
        case 175: salt = 150; break;
        case 176: salt = 26; break;
        case 177: salt = 216; break;
        case 178: salt = 45; break;
        case 179: salt = 77; break;
        case 180: salt = 224; break;
        case 181: salt = 174; break;
        case 182: salt = 223; break;
        case 183: salt = 133; break;
        case 184: salt = 253; break;
        case 185: salt = 90; break;
        case 186: salt = 173; break;
        case 187: salt = 162; break;
        case 188: salt = 121; break;
        case 189: salt = 167; break;
        case 190: salt = 80; break;
        case 191: salt = 69; break;
        case 192: salt = 43; break;
        case 193: salt = 82; break;
        case 194: salt = 233; break;
        case 195: salt = 60; break;
        case 196: salt = 245; break;
        case 197: salt = 254; break;
        case 198: salt = 88; break;
        case 199: salt = 166; break;
        case 200: salt = 185; break;
        case 201: salt = 226; break;
        case 202: salt = 130; break;
        case 203: salt = 52; break;
        case 204: salt = 6; break;
        case 205: salt = 32; break;
        case 206: salt = 170; break;
        case 207: salt = 128; break;
        case 208: salt = 234; break;
        case 209: salt = 50; break;
        case 210: salt = 222; break;
        case 211: salt = 195; break;
        case 212: salt = 147; break;
        case 213: salt = 53; break;
        case 214: salt = 92; break;
        case 215: salt = 149; break;
        case 216: salt = 214; break;
        case 217: salt = 30; break;
        case 218: salt = 155; break;
        case 219: salt = 33; break;
        case 220: salt = 197; break;
        case 221: salt = 158; break;
        case 222: salt = 116; break;
        case 223: salt = 66; break;
        case 224: salt = 183; break;
        case 225: salt = 95; break;
        case 226: salt = 3; break;
        case 227: salt = 51; break;
        case 228: salt = 221; break;
        case 229: salt = 96; break;
        case 230: salt = 196; break;
        case 231: salt = 47; break;
        case 232: salt = 100; break;
        case 233: salt = 144; break;
        case 234: salt = 175; break;
        case 235: salt = 240; break;
        case 236: salt = 23; break;
        case 237: salt = 249; break;
        case 238: salt = 212; break;
        case 239: salt = 219; break;
        case 240: salt = 137; break;
        case 241: salt = 163; break;
        case 242: salt = 28; break;
        case 243: salt = 1; break;
        case 244: salt = 194; break;
        case 245: salt = 84; break;
        case 246: salt = 228; break;
        case 247: salt = 138; break;
        case 248: salt = 14; break;
        case 249: salt = 229; break;
        case 250: salt = 81; break;
        case 251: salt = 87; break;
        case 252: salt = 117; break;
        case 253: salt = 199; break;
        case 254: salt = 38; break;
        default: salt = 250; break;
      }
      final int mixed = keyA ^ keyB;
      // Both starting keys are bytes of keyA ^ keyB minus the salt, wrapped into 0 to 255. If
      // mixed is 0x1234 and the salt is 0x10, even starts at 0x24 and odd at 0x02; a low byte of
      // 0x05 with salt 0x10 gives 245.
      int evenKey = (mixed & 0xff) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each half of the string is decoded as
      // its own stream.
      for (int position = 0; position < chars.length; position++) {
        final char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(current ^ evenKey);
          // Each running key is rotated right by 3 within a byte and mixed with the character just
          // decoded, so every output character depends on all earlier ones of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, and the unchecked cast is erased, so the
    // original Throwable, checked or not, propagates unchanged. The RuntimeException return type
    // lets callers write throw sneakyThrow(t), so the compiler treats each catch block as ending
    // there; the method never returns normally.
    throw (T)thrown;
  }

  static {
    try {
      final long seed = 108603544713348L;
      final long helperKey = seed ^ 0x6da25eed3ea7L;
      // Collects the encoded entries in order; count ends as the number of chunks read across both
      // blocks.
      final String[] decoded = new String[14];
      int count = 0;
      String data = "";
      int length = ""
          .length();
      char chunkLength = '\u001a';
      int position = -1;
      int mask = 44;
      boolean lastBlock = false;
      // Reads length-prefixed chunks: after each chunk, the character that follows gives the next
      // chunk's length, and when a block is exhausted the loop switches to the second block with
      // its own mask and first length, then stops after it.
      while (true) {
        position++;
        final char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          final int salt;
          // The salt cycles with period 7 over each chunk's positions and is combined with the
          // block's mask before XOR.
          switch (index % 7) {
            case 0: salt = 5; break;
            case 1: salt = 120; break;
            case 2: salt = 26; break;
            case 3: salt = 24; break;
            case 4: salt = 89; break;
            case 5: salt = 105; break;
            default: salt = 111; break;
          }
          chars[index] = (char)(chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        // Reads the next length only while the position stays inside the current block; otherwise
        // control falls through to the block switch or the exit.
        if ((position += chunkLength) < length) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        data = "";
        length = ""
            .length();
        chunkLength = '\u0019';
        position = -1;
        mask = 62;
        lastBlock = true;
      }
      encryptedStrings = decoded;
      // The cache is sized to match the 14 entries, and all slots start null.
      decryptedStrings = new String[14];
      final Object target = ReflectionHelper.field(4127520525449616121L, seed).get(null);
      final Object[] suffixArgs = ReflectionHelper.args(helperKey);
      final Method suffixMethod = ReflectionHelper.method(4110091652628728037L, seed);
      final String suffix;
      try {
        suffix = (String)suffixMethod.invoke(target, suffixArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license key is a decrypted entry followed by the suffix from a reflective call;
      // decryptString is usable here because both arrays were assigned just above.
      licenseKey = decryptString(-1001636940 + -(char) -31926, 1001636940 + 21920, (int)seed) + suffix + "";
    } catch (Throwable t) {
      // A failure anywhere in this initializer is rethrown unchecked, so the class fails to
      // initialise.
      throw sneakyThrow(t);
    }
  }

}
