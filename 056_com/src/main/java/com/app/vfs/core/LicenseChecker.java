/*
 * Runs a license check for one product and reacts to the result. The constructor builds a
 * LicenseContext for LicenseBase, resolves the license entries and creates a FileSystemBackend as
 * the license state. checkLicense computes a LicenseStatus from those entries, each wrapped in a
 * CacheEntry. A valid status with a true in-memory result marks details LICENSED and starts
 * checkLicenseAsync; any other result schedules a delayed recheck and, through EdtScheduler,
 * handles an error, accepts a valid entry or opens the license dialog. Many calls go through
 * methods found by Reflect.lookup and run by invoke, literal strings come from decryptString's
 * cached table, and disposeResources clears running before releasing the state machine.
 */
package com.app.vfs.core;

import com.app.common.model.Asset;
import com.app.vfs.core.AssetContext;
import com.app.vfs.core.AsyncUtils;
import com.app.vfs.core.BrowserSession;
import com.app.vfs.core.Details;
import com.app.vfs.core.Environment;
import com.app.vfs.core.Messages;
import com.app.vfs.core.entry.CacheConfig;
import com.app.vfs.core.entry.LicenseEntry;
import com.app.vfs.core.entry.LicenseEntryContext;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.Descriptor;
import com.C.z.C.remote.FileSystemBackend;
import com.C.z.C.remote.LicenseType;
import com.intellij.ide.gdpr.ConsentOptions;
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

/**
 * Supplies the session, request, notification and disposal hooks that LicenseBase calls, and owns
 * the listeners that report readiness and licensing results for the project held in projectFuture.
 */
public class LicenseChecker extends LicenseBase {
  /**
   * Set once in the static initializer: a decoded prefix followed by the code of
   * AssetContext.CURRENT.
   */
  static final String productCode;
  private final BrowserSession licenseState;
  private final BiConsumer<? super Project, Boolean> projectListener;
  private final BiConsumer<? super Project, ? super LicensingFacade> licenseListener;
  private final Future<? extends Project> projectFuture;
  private final AssetContext settings;
  final Date startTime;
  private final int buildNumber;
  private final String productName;
  private final Collection<LicenseEntry> licenseEntries;
  private final String licenseKey;
  final String activationCode;
  /**
   * Volatile so that isRunning, which may be read from other threads, sees the false written by
   * disposeResources without extra locking.
   */
  private volatile boolean running = true;
  @NotNull
  private File dataFile;
  /**
   * Holds one encoded entry per slot; decryptString reads its entries only through the slot it
   * computes.
   */
  private static final String[] stringTable;
  /**
   * Decoded strings, filled lazily by decryptString and kept so each slot is decoded at most once.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table read by decryptString.
  static {
    long key = 72807051415095L;
    String[] table = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001a';
    int position = -1;
    int seed = 53;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 108; break;
          case 1: mask = 1; break;
          case 2: mask = 31; break;
          case 3: mask = 105; break;
          case 4: mask = 60; break;
          case 5: mask = 17; break;
          default: mask = 62;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) break;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0019';
      position = -1;
      seed = 104;
      lastPart = true;
    }
    stringTable = table;
    // The cache has the same 14 slots as stringTable, so any slot that is valid for one array is
    // valid for the other.
    stringCache = new String[14];
    String suffix = AssetContext.CURRENT.getCode();
    // productCode depends on stringTable and stringCache, so it must be built after both arrays
    // are assigned above.
    productCode = decryptString(1234155120 + (char)-15889, 1234155120 + (char)-17886, (int)key) + suffix + "";
  }

  public LicenseChecker(AssetContext settings, Date startTime, int buildNumber, String productName, String activationCode,
                        Collection<LicenseEntry> licenseEntries, String licenseKey, Future<? extends Project> projectFuture,
                        BiConsumer<? super Project, Boolean> projectListener, BiConsumer<? super Project, ? super LicensingFacade> licenseListener,
                        @NotNull File dataFile) {
    super(new LicenseContext(productName, settings));
    // the cache configuration is packed into this key
    long configKey = 110462017932154L ^ 0x1da96f90017eL;
    this.settings = settings;
    // A null start time falls back to the moment of construction, so startTime is never null after
    // this line.
    startTime = startTime != null ? startTime : new Date();
    this.startTime = startTime;
    this.buildNumber = buildNumber;
    this.productName = productName;
    this.activationCode = activationCode;
    this.licenseKey = licenseKey;
    // The target passed is null, so the resolved method is called as a static method with the
    // given collection as its only argument, and its result becomes the stored entries.
    this.licenseEntries = (Collection<LicenseEntry>) invoke(null, Reflect.args(licenseEntries), Reflect.lookup(808451722679668110L, 110462017932154L));
    this.projectFuture = projectFuture;
    // The 64-bit key is cut into three fields: the top 16 bits become a char, bits 16 to 47 become
    // an int, and the low 16 bits become another int, with the settings identifier placed between
    // the first two.
    this.licenseState = new FileSystemBackend(new CacheConfig((char)(configKey >>> 48), settings.getIdentifier(), (int)(configKey << 16 >>> 32), (int)(configKey << 48 >>> 48)));
    this.projectListener = projectListener;
    this.licenseListener = licenseListener;
    this.dataFile = dataFile;
  }

  @Override
  protected boolean isRunning() {
    return running;
  }

  @Override
  public BrowserSession getLicenseState() {
    return licenseState;
  }

  @Override
  @NotNull
  protected Environment createSession() {
    // The build number is passed twice, once as an int and once as its decimal text; for build 231
    // these are 231 and "231".
    return new SessionHandler(this, settings, buildNumber, String.valueOf(buildNumber), licenseKey, this, dataFile);
  }

  @Override
  @NotNull
  protected AccountState createRequest(AssetContext settings, @NotNull Descriptor descriptor, @NotNull LicenseType licenseType, Details details, @Nullable String licenseId) {
    return new AccountRequest(this, productName, settings, descriptor, licenseType, details, licenseId);
  }

  @Override
  public void checkLicense(@NotNull Details details) {
    // Each call replaces the previous state machine, so state from an earlier check does not carry
    // over.
    stateMachine = new StateMachine(this, getStates());
    try {
      // Everything after this line sits in finally, so the status is still computed and the
      // follow-up still scheduled when initialize throws; that exception then propagates once the
      // finally block ends.
      details.initialize();
    } finally {
      // The supplier maps every license entry to a CacheEntry with its own LicenseEntryContext and
      // hands computeStatus an iterator over these wrapped entries.
      LicenseStatus status = computeStatus(() -> {
        Collection<LicenseEntry> entries = this.licenseEntries;
        Object values = invoke(entries, Reflect.noArgs(), Reflect.lookup(-5832821948276250091L, 139820564655934L));
        return (Iterator<?>) invoke(null, Reflect.args(values, (Function<LicenseEntry, CacheEntry>) e -> {
          LicenseEntryContext context = new LicenseEntryContext(e, 0x7461d3599e14L ^ 0x4b98c5c7ad99L, licenseKey, dataFile);
          return new CacheEntry(this, e, context);
        }), Reflect.lookup(-5800778473368989261L, 139820564655934L));
      });
      Collection<?> inMemory = getLicenseEntries(true, null);
      // Set before any branch, so the ping flag holds whatever the outcome of the check.
      hasPing = true;
      Asset asset = stateMachine.getCurrentPayload();
      // The time of a successful check is recorded only when a payload exists; a LICENSED status
      // with a null payload records nothing.
      if (status == LicenseStatus.LICENSED && asset != null) DelayScheduler.record(stateMachine.getLabel(), asset, new Date());
      // Both conditions are required: a valid status alone, without the true result from the
      // in-memory entries, falls through to the recheck branch.
      if (status.isValid() && (Boolean) invoke(inMemory, Reflect.noArgs(), Reflect.lookup(-7482730852121848517L, 26836030298136L))) {
        setDetails(Details.LICENSED);
        EdtScheduler.scheduleOnEdt(projectFuture, application -> {
          try {
            // Feedback is requested only when notification is allowed, the product is an EAP build
            // and the EAP feedback consent is granted; evaluation stops at the first false
            // condition.
            if (shouldNotify(35652348910091L ^ 0x822228a89a3L) && getProductInfo().isEap() && ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getSecond()) {
              invoke(application, Reflect.args((Runnable) () -> requestFeedback(true), ModalityState.nonModal()), Reflect.lookup(-7328559848059596127L, 35652348910091L));
            }
          } finally {
            // Sits in finally, so the asynchronous recheck starts even when the feedback request
            // or the consent lookup throws.
            checkLicenseAsync();
          }
        });
      } else {
        // The recheck delay is the check interval clamped to between 5 seconds and 15 minutes: an
        // interval of 1000 ms becomes 5000 ms, 2000000 ms becomes 900000 ms, and 60000 ms stays as
        // it is.
        DelayScheduler.schedule(Math.min(Math.max(5000L, getCheckInterval()), 900000L), this);
        EdtScheduler.scheduleOnEdt(projectFuture, application -> {
          // An error status is handled on its own and never reaches the dialog below.
          if (status == LicenseStatus.ERROR) {
            handleError(application);
            return;
          }
          // A valid entry found here ends the flow as LICENSED, even though the outer check did
          // not accept the status.
          if (hasValidEntry(status, inMemory)) {
            setDetails(Details.LICENSED);
            return;
          }
          AssetContext trialKey = null;
          // The context is looked up only for a valid status, and only when the payload is not a
          // CustomPlugin or is an active one; otherwise trialKey stays null.
          if (status.isValid() && (!(asset instanceof CustomPlugin) || ((CustomPlugin)asset).isActive())) {
            Iterator<?> iterator = (Iterator<?>) invoke(inMemory, Reflect.noArgs(), Reflect.lookup(-1117789459839961756L, 8888122536015L));
            // the first entry without a failure supplies the context
            while ((Boolean) invoke(iterator, Reflect.noArgs(), Reflect.lookup(-1117976016340540565L, 8888122536015L))) {
              CacheEntry e = (CacheEntry) invoke(iterator, Reflect.noArgs(), Reflect.lookup(-1117887050735269398L, 8888122536015L));
              // Entries that carry a failure are skipped, so a failed entry never supplies the
              // dialog's context.
              if (e.getFailure() != null) continue;
              trialKey = e.getContext();
              break;
            }
          }
          // TRIAL maps to Trial and TRIAL_EXPIRED to TrialExpired; every other status, including
          // LICENSED, opens the dialog as ManageLicenses.
          LicenseType lt = status == LicenseStatus.TRIAL ? LicenseType.Trial : (status == LicenseStatus.TRIAL_EXPIRED ? LicenseType.TrialExpired : LicenseType.ManageLicenses);
          com.jetbrains.F.F.r evaluationKey = null;
          // A message is built only for a status that is not valid and when notification is
          // allowed; in every other case the dialog gets a null message.
          if (!status.isValid() && shouldNotify(8888122536015L ^ 0x205bba7fe3e7L)) {
            evaluationKey = new com.jetbrains.F.F.r<>(null, Messages.format(decryptString(-1835242140 - -(char)-10046, -1835242140 - -(char)-18014, (int)8888122536015L), productName));
          }
          showLicenseDialog(application, trialKey, Descriptor.LICENSE, lt, evaluationKey);
        });
      }
    }
  }

  @Override
  protected final void notifyNotReady() {
    // Reports not ready through the same path as notifyReady, with the flag set to false.
    notifyListener(false);
  }

  @Override
  protected final void notifyReady() {
    notifyListener(true);
  }

  /**
   * Passes the ready flag to projectListener, running on the application with a non-modal state,
   * but only when the project can be obtained and is not disposed.
   */
  private void notifyListener(boolean ready) {
    try {
      // Passes a 10 ms timeout to the resolved call, so a project that is not yet available ends
      // in the catch below instead of blocking the caller.
      Project project = (Project) invoke(projectFuture, Reflect.args(10L, TimeUnit.MILLISECONDS), Reflect.lookup(1783968296076291934L, 37035262220432L));
      if (project != null && !project.isDisposed()) {
        Application app = ApplicationManager.getApplication();
        if (app != null) {
          Runnable listenerRunner = () -> {
            // Disposal is checked again here because the project may be disposed between
            // scheduling this runnable and running it.
            if (!project.isDisposed()) {
              invoke(projectListener, Reflect.args(project, Boolean.valueOf(ready)), Reflect.lookup(755215336050943770L, 72447404542530L));
            }
          };
          invoke(app, Reflect.args(listenerRunner, ModalityState.nonModal()), Reflect.lookup(1788131806751887418L, 37035262220432L));
        }
      }
    } catch (Throwable e) {
      // the listener is skipped when the project is not available
    }
  }

  /**
   * Extends the base check with a step that forwards a LicensingFacade result to licenseListener,
   * but only when the project future reports a project.
   */
  @Override
  @NotNull
  public Deferred<?> checkLicenseAsync() {
    Deferred<?> op = super.checkLicenseAsync();
    // Both resolved calls on projectFuture must agree: the first must return true and the second
    // false, or the base operation is returned unchanged.
    boolean hasProject = (Boolean) invoke(projectFuture, Reflect.noArgs(), Reflect.lookup(813321236814604664L, 117746627251061L))
        && !(Boolean) invoke(projectFuture, Reflect.noArgs(), Reflect.lookup(803651377330050661L, 117746627251061L));

    if (hasProject) {
      // The chained step returns the result it received, so callers of the returned Deferred see
      // the same value as the base operation.
      return AsyncUtils.thenApply(117746627251061L ^ 0x337e16f815e2L, GlobalScope.INSTANCE, op, result -> {
        if (result instanceof LicensingFacade) {
          try {
            Project licensingProject = (Project) invoke(projectFuture, Reflect.noArgs(), Reflect.lookup(-5938720936615824096L, 94456181927367L));
            Application app = ApplicationManager.getApplication();
            // Uses ModalityState.any(), unlike the non-modal state in notifyListener, so the
            // listener may also run while a modal dialog is open.
            invoke(app, Reflect.args((Runnable) () -> {
              invoke(licenseListener, Reflect.args(licensingProject, (LicensingFacade)result), Reflect.lookup(9121037601235276789L, 69150306369197L));
            }, ModalityState.any()), Reflect.lookup(-5942556740187085459L, 94456181927367L));
          } catch (Throwable e) {
            // failures while notifying the listener are ignored
          }
        }
        return result;
      });
    }
    return op;
  }

  @Override
  protected void disposeResources() {
    try {
      // Cleared first so that isRunning reports false during the rest of disposal, even if a later
      // step throws.
      running = false;
      Timed.setCurrent(null);
      SmartList disposables = new SmartList();
      StateMachine machine = this.stateMachine;
      if (machine != null) {
        // The state machine is added only when a check has created one; a checker that never ran
        // checkLicense disposes only the shared disposable.
        invoke(disposables, Reflect.args(machine), Reflect.lookup(-7415916312597961025L, 82257204386134L));
      }
      invoke(disposables, Reflect.args(disposable), Reflect.lookup(-7419725178930041273L, 82257204386134L));
      disposeAll(disposables);
    } finally {
      // Runs in finally, so the base class releases its resources even when clearing Timed or
      // disposing the list throws.
      super.disposeResources();
    }
  }

  /**
   * Decodes one table entry and caches it. The slot is the low 16 bits of index, key and a
   * constant combined with XOR; it must fall within the 14 table slots, or the array access
   * throws. Later calls that reach the same slot return the cached string without decoding again.
   */
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffb669) & 65535;
    if (stringCache[slot] == null) {
      char[] buf = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a byte from this fixed table, which is
      // subtracted from both starting stream bytes below.
      switch (buf[0] & 255) {
      case 0: shift = 0xaa; break;
      case 1: shift = 0xde; break;
      case 2: shift = 0xef; break;
      case 3: shift = 0xd7; break;
      case 4: shift = 0xb2; break;
      case 5: shift = 0x83; break;
      case 6: shift = 0x15; break;
      case 7: shift = 0x12; break;
      case 8: shift = 0x7d; break;
      case 9: shift = 0xa9; break;
      case 10: shift = 0xf9; break;
      case 11: shift = 0x46; break;
      case 12: shift = 0x25; break;
      case 13: shift = 0xba; break;
      case 14: shift = 0xe6; break;
      case 15: shift = 0x56; break;
      case 16: shift = 0x6e; break;
      case 17: shift = 0x33; break;
      case 18: shift = 0x9b; break;
      case 19: shift = 0x11; break;
      case 20: shift = 0x6a; break;
      case 21: shift = 0x27; break;
      case 22: shift = 0xc5; break;
      case 23: shift = 0x55; break;
      case 24: shift = 0xb8; break;
      case 25: shift = 0xbb; break;
      case 26: shift = 0xa6; break;
      case 27: shift = 0x65; break;
      case 28: shift = 0x0a; break;
      case 29: shift = 0x3b; break;
      case 30: shift = 0x5d; break;
      case 31: shift = 0xfd; break;
      case 32: shift = 0x4c; break;
      case 33: shift = 0xcb; break;
      case 34: shift = 0x40; break;
      case 35: shift = 0xb1; break;
      case 36: shift = 0x30; break;
      case 37: shift = 0x72; break;
      case 38: shift = 0xc4; break;
      case 39: shift = 0xe1; break;
      case 40: shift = 0xff; break;
      case 41: shift = 0x2f; break;
      case 42: shift = 0x78; break;
      case 43: shift = 0x61; break;
      case 44: shift = 0x81; break;
      case 45: shift = 0xf7; break;
      case 46: shift = 0xa3; break;
      case 47: shift = 0x42; break;
      case 48: shift = 0x20; break;
      case 49: shift = 0xf6; break;
      case 50: shift = 0x04; break;
      case 51: shift = 0x7b; break;
      case 52: shift = 0x29; break;
      case 53: shift = 0x37; break;
      case 54: shift = 0xe7; break;
      case 55: shift = 0x21; break;
      case 56: shift = 0x32; break;
      case 57: shift = 0x94; break;
      case 58: shift = 0x67; break;
      case 59: shift = 0x0b; break;
      case 60: shift = 0xf0; break;
      case 61: shift = 0xbf; break;
      case 62: shift = 0x96; break;
      case 63: shift = 0x88; break;
      case 64: shift = 0x13; break;
      case 65: shift = 0x39; break;
      case 66: shift = 0x62; break;
      case 67: shift = 0x63; break;
      case 68: shift = 0xca; break;
      case 69: shift = 0xd0; break;
      case 70: shift = 0xe9; break;
      case 71: shift = 0x6b; break;
      case 72: shift = 0xf5; break;
      case 73: shift = 0xe5; break;
      case 74: shift = 0x3d; break;
      case 75: shift = 0x22; break;
      case 76: shift = 0x86; break;
      case 77: shift = 0x7e; break;
      case 78: shift = 0x2c; break;
      case 79: shift = 0x8a; break;
      case 80: shift = 0x1a; break;
      case 81: shift = 0xa8; break;
      case 82: shift = 0x3a; break;
      case 83: shift = 0xea; break;
      case 84: shift = 0x44; break;
      case 85: shift = 0x2b; break;
      case 86: shift = 0xce; break;
      case 87: shift = 0xa7; break;
      case 88: shift = 0x03; break;
      case 89: shift = 0x74; break;
      case 90: shift = 0xec; break;
      case 91: shift = 0xa0; break;
      case 92: shift = 0x7c; break;
      case 93: shift = 0x3e; break;
      case 94: shift = 0x59; break;
      case 95: shift = 0x49; break;
      case 96: shift = 0x0e; break;
      case 97: shift = 0xed; break;
      case 98: shift = 0x77; break;
      case 99: shift = 0xb5; break;
      case 100: shift = 0xcc; break;
      case 101: shift = 0x02; break;
      case 102: shift = 0x9d; break;
      case 103: shift = 0xc8; break;
      case 104: shift = 0xb3; break;
      case 105: shift = 0x57; break;
      case 106: shift = 0x1c; break;
      case 107: shift = 0xf2; break;
      case 108: shift = 0x00; break;
      case 109: shift = 0x8f; break;
      case 110: shift = 0xa2; break;
      case 111: shift = 0x98; break;
      case 112: shift = 0xc1; break;
      case 113: shift = 0x16; break;
      case 114: shift = 0x0f; break;
      case 115: shift = 0x28; break;
      case 116: shift = 0xaf; break;
      case 117: shift = 0x9c; break;
      case 118: shift = 0x1d; break;
      case 119: shift = 0xae; break;
      case 120: shift = 0xb0; break;
      case 121: shift = 0x58; break;
      case 122: shift = 0x3c; break;
      case 123: shift = 0xab; break;
      case 124: shift = 0xd6; break;
      case 125: shift = 0xcf; break;
      case 126: shift = 0xd2; break;
      case 127: shift = 0x2a; break;
      case 128: shift = 0x5b; break;
      case 129: shift = 0x4a; break;
      case 130: shift = 0x9f; break;
      case 131: shift = 0x53; break;
      case 132: shift = 0x5e; break;
      case 133: shift = 0x51; break;
      case 134: shift = 0x45; break;
      case 135: shift = 0x48; break;
      case 136: shift = 0x76; break;
      case 137: shift = 0x01; break;
      case 138: shift = 0x84; break;
      case 139: shift = 0x06; break;
      case 140: shift = 0xc0; break;
      case 141: shift = 0x2d; break;
      case 142: shift = 0xfc; break;
      case 143: shift = 0xee; break;
      case 144: shift = 0xac; break;
      case 145: shift = 0x34; break;
      case 146: shift = 0x8e; break;
      case 147: shift = 0xd4; break;
      case 148: shift = 0xe4; break;
      case 149: shift = 0x47; break;
      case 150: shift = 0x26; break;
      case 151: shift = 0xad; break;
      case 152: shift = 0x4f; break;
      case 153: shift = 0xf4; break;
      case 154: shift = 0xd5; break;
      case 155: shift = 0xc7; break;
      case 156: shift = 0xd8; break;
      case 157: shift = 0x85; break;
      case 158: shift = 0x68; break;
      case 159: shift = 0x69; break;
      case 160: shift = 0x90; break;
      case 161: shift = 0x73; break;
      case 162: shift = 0x4b; break;
      case 163: shift = 0x09; break;
      case 164: shift = 0xc2; break;
      case 165: shift = 0x71; break;
      case 166: shift = 0x8b; break;
      case 167: shift = 0x0d; break;
      case 168: shift = 0x4e; break;
      case 169: shift = 0xfe; break;
      case 170: shift = 0x36; break;
      case 171: shift = 0x05; break;
      case 172: shift = 0x14; break;
      case 173: shift = 0xa1; break;
      case 174: shift = 0x7f; break;
      case 175: shift = 0xe8; break;
      case 176: shift = 0x43; break;
      case 177: shift = 0x17; break;
      case 178: shift = 0x75; break;
      case 179: shift = 0x97; break;
      case 180: shift = 0xda; break;
      case 181: shift = 0xb9; break;
      case 182: shift = 0x5f; break;
      case 183: shift = 0xd1; break;
      case 184: shift = 0xbd; break;
      case 185: shift = 0x7a; break;
      case 186: shift = 0x91; break;
      case 187: shift = 0x35; break;
      case 188: shift = 0x41; break;
      case 189: shift = 0xcd; break;
      case 190: shift = 0x19; break;
      case 191: shift = 0x1e; break;
      case 192: shift = 0xb6; break;
      case 193: shift = 0x9e; break;
      case 194: shift = 0xb7; break;
      case 195: shift = 0x99; break;
      case 196: shift = 0x9a; break;
      case 197: shift = 0xfb; break;
      case 198: shift = 0xdb; break;
      case 199: shift = 0x89; break;
      case 200: shift = 0x64; break;
      case 201: shift = 0x80; break;
      case 202: shift = 0x3f; break;
      case 203: shift = 0xf8; break;
      case 204: shift = 0x38; break;
      case 205: shift = 0x5a; break;
      case 206: shift = 0xc3; break;
      case 207: shift = 0xf3; break;
      case 208: shift = 0x31; break;
      case 209: shift = 0x95; break;
      case 210: shift = 0xf1; break;
      case 211: shift = 0x1f; break;
      case 212: shift = 0x1b; break;
      case 213: shift = 0x24; break;
      case 214: shift = 0x52; break;
      case 215: shift = 0x82; break;
      case 216: shift = 0x5c; break;
      case 217: shift = 0xfa; break;
      case 218: shift = 0x92; break;
      case 219: shift = 0x79; break;
      case 220: shift = 0xbc; break;
      case 221: shift = 0xd3; break;
      case 222: shift = 0x93; break;
      case 223: shift = 0x66; break;
      case 224: shift = 0xc9; break;
      case 225: shift = 0xe3; break;
      case 226: shift = 0xbe; break;
      case 227: shift = 0xdc; break;
      case 228: shift = 0xe0; break;
      case 229: shift = 0xa4; break;
      case 230: shift = 0x8c; break;
      case 231: shift = 0x70; break;
      case 232: shift = 0xc6; break;
      case 233: shift = 0xe2; break;
      case 234: shift = 0x60; break;
      case 235: shift = 0x0c; break;
      case 236: shift = 0xb4; break;
      case 237: shift = 0x2e; break;
      case 238: shift = 0x07; break;
      case 239: shift = 0x18; break;
      case 240: shift = 0xdf; break;
      case 241: shift = 0x6d; break;
      case 242: shift = 0x4d; break;
      case 243: shift = 0x50; break;
      case 244: shift = 0x8d; break;
      case 245: shift = 0x23; break;
      case 246: shift = 0x6c; break;
      case 247: shift = 0x10; break;
      case 248: shift = 0xa5; break;
      case 249: shift = 0xeb; break;
      case 250: shift = 0x87; break;
      case 251: shift = 0xd9; break;
      case 252: shift = 0xdd; break;
      case 253: shift = 0x08; break;
      case 254: shift = 0x6f; break;
      default: shift = 0x54;
      }
      int mixed = seed ^ key;
      // Each starting byte wraps into 0 to 255: with a low byte of 0x10 and a table byte of 0x20,
      // b1 is 16 - 32 = -16, which becomes 240.
      int b1 = (mixed & 255) - shift; if (b1 < 0) b1 += 256;
      int b2 = (((mixed & 65535) >>> 8) - shift); if (b2 < 0) b2 += 256;
      // Even positions use stream byte b1 and odd positions b2; after each char is decoded, its
      // stream byte is rotated left by 5 bits within 8 bits and combined with that decoded char by
      // XOR, so every output char depends on the chars before it.
      for (int i = 0; i < buf.length; ++i) {
        if (i % 2 == 0) {
          buf[i] = (char)(buf[i] ^ b1);
          // For example, b1 = 1 rotates to 32, and a decoded char of 65 then gives 32 XOR 65 = 97
          // as the next b1.
          b1 = ((((b1 << 5) | (b1 >>> 3)) ^ buf[i]) & 255);
        } else {
          buf[i] = (char)(buf[i] ^ b2);
          b2 = ((((b2 << 5) | (b2 >>> 3)) ^ buf[i]) & 255);
        }
      }
      // Interned, so repeated lookups of the same slot share one String instance.
      stringCache[slot] = new String(buf).intern();
    }
    return stringCache[slot];
  }

  // Calls a method resolved at runtime and passes on whatever the target method throws.
  private static Object invoke(Object target, Object[] args, Method method) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // The exception thrown by the target method is rethrown as it is, so callers see the
      // original exception instead of the reflection wrapper.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      // An access failure is rethrown unwrapped rather than converted into another exception.
      throw sneakyThrow(e);
    }
  }

  /**
   * Throws any Throwable, checked or not, without declaring it, because the unchecked cast to T is
   * not checked at run time. The RuntimeException return type lets callers write throw
   * sneakyThrow(...), but the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
