/*
 * Drives a licensing dialog page. The constructor rejects null arguments, stores them, and then
 * makes two reflective calls on itself. The overridden callbacks dispose, refresh, revalidate,
 * open a help page and open a purchase page, and each one derives its own sub-keys from the long
 * key it receives. Almost every member is reached through ReflectionHelper lookups that pair a
 * numeric id with a key. InvocationTargetException is unwrapped to its cause, and any Throwable is
 * rethrown unchecked through sneakyThrow. Message strings come from a table that the static
 * initializer fills once and decodeString decodes on first use. Many branches depend on
 * BannerAction.primaryFlag, BannerAction.secondaryFlag and the sign of the key.
 */
package com.intellij.ide.actions.focus;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActivationState;
import com.intellij.ide.licensing.ErrorDetails;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.stats.events.DialogAction;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.licensing.ui.DialogPage;
import com.intellij.ide.async.DialogPanelHost;
import com.intellij.ide.async.ExitSession;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.jba.account.ConfirmResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ide.licensing.ReflectionHelper.args;
import static com.intellij.ide.licensing.ReflectionHelper.field;
import static com.intellij.ide.licensing.ReflectionHelper.method;
import static com.intellij.ide.licensing.ReflectionHelper.noArgs;

/**
 * The superclass constructor takes a DialogPage and a long. Every callback overridden here takes a
 * long key and passes values derived from it to the reflective lookups and calls.
 */
public class LicenseActionHandler extends MessageBusImpl implements Callback {

  /**
   * Assigned at the very end of the static initializer, after both string tables are ready.
   */
  private static final Logger LOG;
  /**
   * Set once in the constructor, after its null check, and never reassigned.
   */
  @NotNull private final ActivationState activation;
  /**
   * Receives the raw Map passed to the constructor. Only the reference is stored, so later changes
   * made through the caller's map are visible here.
   */
  private final Map<LicenseContext, DetailsItem> detailsByContext;
  /**
   * Holds the actionHandler constructor argument under a different name.
   */
  private final ActionHandler configuration;
  private final Descriptor licenseInfo;
  /**
   * Taken from the shared application executor service when each instance is created.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Twelve entries produced by the static initializer's first pass. decodeString runs a second,
   * per-entry transform on them before any entry is used.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache that runs in parallel with ENCODED_STRINGS. A null slot means that entry has not been
   * decoded yet, and a filled slot is returned as is from then on.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table: two packed blocks, each decoded with its own key.
  static {
    // Twelve slots shared by both blocks. count advances once per chunk, so the two blocks
    // together must yield at most twelve chunks.
    final String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk, held as a char value. Each later chunk length is read from the
    // packed text, from the character that follows the previous chunk.
    char chunkLength = '+';
    // Starts at -1 because the loop increments position before slicing. That step skips the length
    // character in front of each chunk, and for the first chunk it lands on index 0.
    int position = -1;
    int blockKey = 93;
    boolean secondBlock = false;
    while (true) {
      position++;
      // Copies chunkLength characters starting just after the length character. A length that runs
      // past the end of packed would throw StringIndexOutOfBoundsException here.
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask repeats every seven characters within a chunk. For example, at index 8, 8 % 7
        // is 1, so mask 5 is used, the same as at index 1.
        switch (j % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 97;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 104;
            break;
          default:
            mask = 49;
            break;
        }
        // Each character is XORed with blockKey ^ mask. At the same index, the two blocks
        // therefore differ only through blockKey (93 for the first block, 41 for the second).
        chars[j] = (char) (chars[j] ^ (blockKey ^ mask));
        j++;
      }
      while (j < chars.length);
      // Interning makes equal strings from different chunks share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves position onto the character after this chunk. If that character is still inside
      // packed, it holds the length of the next chunk.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // A block is finished when position reaches its end. After the first block the state is
      // reset for the second; after the second the loop exits.
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      // The second block starts with its own first-chunk length, and its position restarts at -1
      // in the same way.
      chunkLength = '\u0010';
      position = -1;
      blockKey = 41;
      secondBlock = true;
    }
    // The first-pass output becomes the encoded table, so decodeString must still transform each
    // entry before it is readable.
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[12];
    // The logger is created after the string tables, because it is the last static assignment in
    // this block.
    LOG = Logger.getInstance(LicenseActionHandler.class);
  }

//<editor-fold desc="Constructors.">
  LicenseActionHandler(@NotNull final ActivationState activation,
                       @NotNull final Descriptor licenseInfo,
                       @NotNull final ActionHandler actionHandler,
                       @NotNull final Map detailsByContext,
                       final long key) throws IllegalAccessException {

    // The superclass receives a DialogPage read from a static field (get(null)) and a sub-key made
    // by XORing the caller's key. This call has to come first, before any argument check.
    super((DialogPage) field(1504325654053682383L, key).get(null), key ^ 0x193077576dffL);
    // Each sub-key is the caller's key XORed with a fixed constant, so the values passed on follow
    // from the single key given to the constructor.
    final long editionStepKey = key ^ 0x20f587d07185L;
    final long stateStepKey = key ^ 0x51ab2152c246L;
    // Arguments are checked in declaration order with position numbers 0 to 3. throwBadArgument
    // always throws, so the assignments below run only when all four arguments are non-null.
    if (activation == null) {
      throwBadArgument(0);
    }
    if (licenseInfo == null) {
      throwBadArgument(1);
    }
    if (actionHandler == null) {
      throwBadArgument(2);
    }
    if (detailsByContext == null) {
      throwBadArgument(3);
    }
    // The fields are assigned before the reflective calls below, because those calls are invoked
    // on this.
    this.activation = activation;
    this.detailsByContext = detailsByContext;
    this.configuration = actionHandler;
    this.licenseInfo = licenseInfo;
    try {
      // The two reflective steps run in a fixed order: the first with editionStepArgs, then the
      // second with stateStepArgs. Each gets its own sub-key as its only argument.
      final Object[] editionStepArgs = args(editionStepKey);
      try {
        method(1579235692428984463L, key).invoke(this, editionStepArgs);
      }
      catch(final InvocationTargetException e) {
        // Unwrapping means the caller sees the invoked method's own exception rather than the
        // reflection wrapper. The same pattern follows every reflective invoke in this class.
        throw e.getTargetException();
      }
      final Object[] stateStepArgs = args(stateStepKey);
      try {
        method(1578915220783242436L, key).invoke(this, stateStepArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      // sneakyThrow never returns. The outer throw only satisfies the compiler. Checked exceptions
      // other than the declared IllegalAccessException leave this constructor undeclared.
      throw sneakyThrow(thrown);
    }
  }
//</editor-fold>

  //<editor-fold desc="Overrides.">
  @Override
  public void dispose(final long key) {
    // Reads an object from an instance field and invokes a method on it with a null first argument
    // and disposeKey. The result of that call is discarded.
    try {
      final long disposeKey = key ^ 0x2800a43b715eL;
      final Object target = field(-7801794604349423749L, key).get(this);
      final Object[] disposeArgs = args(null, disposeKey);
      try {
        method(-7919771380236975240L, key).invoke(target, disposeArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refreshLicense(final long key) {
    try {
      final long refreshKey = key ^ 0x51f82ea4810fL;
      // The target of this invoke is null, so it is a static method. Its arguments are an instance
      // field value, true, a null, and refreshKey split into three parts. For example,
      // 0x123456789ABC splits into the int 0x1234 (bits 32 and up), the short 0x5678 (bits 16 to
      // 31) and the int 0x9ABC (bits 0 to 15). A middle part of 0x8000 or more becomes negative
      // when narrowed to short.
      final Object[] refreshArgs =
        args(field(-2171272869166117601L, key).get(this), true, (int) (refreshKey >>> 32), (short) (int) (refreshKey << 32 >>> 48), null, (int) (refreshKey << 48 >>> 48));
      try {
        method(-2270577452697121704L, key).invoke(null, refreshArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void revalidate(final long key) {
    try {
      final long checkKey = key ^ 0x29d131ce38c5L;
      final long updateKey = key ^ 0x6d8aaeeb26a9L;
      final long applyKey = key ^ 0x48261241d7aaL;
      // When primaryFlag is zero, a check and an update run before the final step. When it is
      // nonzero, the handler read from the field is used directly.
      final int flag = BannerAction.primaryFlag();
      ActionHandler handler;
      try {
        handler = (ActionHandler) field(3572475030177441043L, key).get(this);
        if (flag == 0) {
          final Object[] checkArgs = args(checkKey);
          boolean proceed;
          try {
            // The boolean result is unboxed, so a null return here would throw
            // NullPointerException. A false result ends revalidate without running the final step.
            proceed = (Boolean) method(3573363805163752040L, key).invoke(handler, checkArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!proceed) {
            return;
          }
          // The update step is invoked on a different object, read from its own instance field,
          // with updateKey.
          final Object updater = field(3572228761766452562L, key).get(this);
          final Object[] updateArgs = args(updateKey);
          try {
            method(3476508611871268871L, key).invoke(updater, updateArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The handler is read again after the update, so the final step runs on the field's
          // current value, not the one read before.
          handler = (ActionHandler) field(3572475030177441043L, key).get(this);
        }
      }
      catch(final IllegalStateException e) {
        // unwrap returns the same instance, so this rethrows the original exception unchanged. The
        // outer catch then passes it through sneakyThrow.
        throw unwrap(e);
      }
      // This final step always runs with applyKey unless the check above returned false.
      final Object[] applyArgs = args(applyKey);
      try {
        method(3573576029070593181L, key).invoke(handler, applyArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void openHelpPage(final long key) {
    try {
      // The Runnable built below is not run here. It is handed, as the only argument, to a method
      // invoked on the object held in this field.
      final Object scheduler = field(3109089891969158481L, key).get(this);
      final Object[] scheduleArgs = args((Runnable) () -> {
        try {
          // The lambda uses a fixed key of its own instead of the key passed to openHelpPage, so
          // its lookups and the URL sub-key are the same on every call.
          final long lambdaKey = 14110360840887L;
          final long urlKey = lambdaKey ^ 0x338e0c544e9aL;
          try {
            // urlKey is split into an int, a short and an int in the same way as refreshKey in
            // refreshLicense.
            final Object[] urlArgs = args((int) (urlKey >>> 32), (short) (int) (urlKey << 32 >>> 48), (int) (urlKey << 48 >>> 48));
            String url;
            try {
              url = (String) method(-6328672510331853719L, lambdaKey).invoke(null, urlArgs);
            }
            catch(final InvocationTargetException e) {
              throw e.getTargetException();
            }
            // BrowserUtil opens the URL obtained from the static method.
            BrowserUtil.browse(url);
          }
          catch (final Exception e) {
            ((Logger) field(-6230082425550689395L, lambdaKey).get(null)).error(e);
          }
        }
        catch(final Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      try {
        method(3087360677824491607L, key).invoke(scheduler, scheduleArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  //</editor-fold>

  private void resolveEdition(final long key) {
    // Gets a LicenseContext from an object held in a field. With a positive key, a null context
    // ends the method quietly. A non-null context is checked by a second object, and a false
    // result throws IllegalStateException.
    try {
      final long contextKey = key ^ 0x1788fc47ee0fL;
      final Object contextSource = field(7235291213401927912L, key).get(this);
      final Object[] contextArgs = args(contextKey);
      LicenseContext context;
      try {
        context = (LicenseContext) method(7293027147782671677L, key).invoke(contextSource, contextArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object result = context;
        // With a positive key, result is replaced by the Boolean from the check, which the cast
        // below then tests.
        if (key > 0L) {
          if (result == null) {
            return;
          }
          final Object checker = field(7235210915702147270L, key).get(this);
          final Object[] checkArgs = args(context);
          try {
            result = method(7302416340825676315L, key).invoke(checker, checkArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean) result) {
          return;
        }
        // The message comes from the string table. decodeString picks the entry from the first
        // argument combined with the low 32 bits of the key, so changing the key can change which
        // entry is read.
        throw new IllegalStateException(decodeString(-1914801630 - 32463, 1914801630 + (char) -9852, (int) key));
      }
      catch(final IllegalStateException e) {
        throw unwrap(e);
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void syncState(final long key) {
    // Builds the dialog state in a fixed sequence: two converted values, a details-item factory,
    // account and action listeners on a binder, the list of contexts and the selected one,
    // exit-session binding, panel setup, and a final static call.
    try {
      final long initialValueKey = key ^ 0x5da46ad7a79L;
      // Every property write in this method goes through the same setter method id with
      // setPropertyKey. exitBindKey and panelKey below use the same XOR constants as
      // setPropertyKey and actionKey, so they have the same values.
      final long setPropertyKey = key ^ 0x20648389da21L;
      final long secondValueKey = key ^ 0x597de62b12fcL;
      final long detailsFactoryKey = key ^ 0x673b48c12507L;
      final long currentContextKey = key ^ 0x66d65ac55dccL;
      final long confirmKey = key ^ 0x4e278fed2a3dL;
      final long actionKey = key ^ 0xc636071a7bdL;
      final long selectedContextKey = key ^ 0x73f9809112deL;
      final long editionCheckKey = key ^ 0x388ac145e91fL;
      final long exitSessionKey = key ^ 0x40bed5879497L;
      final long detailsKey = key ^ 0x70abc6336b74L;
      final long exitBindKey = key ^ 0x20648389da21L;
      final long panelKey = key ^ 0xc636071a7bdL;
      final long finishKey = key ^ 0x391e89e12546L;

      // A static field names the property. The instance field supplies the source object, and a
      // static converter runs on the raw value before the setter is called.
      final Object initialProperty = field(-3003279981608920610L, key).get(null);
      final Object valueSource = field(-2906094556888351894L, key).get(this);
      final Object[] initialArgs = args(initialValueKey);
      Object rawInitialValue;
      try {
        rawInitialValue = method(-3024994252637577855L, key).invoke(valueSource, initialArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] convertInitialArgs = args(rawInitialValue);
      Object initialValue;
      try {
        initialValue = method(-3015399927618360416L, key).invoke(null, convertInitialArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] setInitialArgs = args(initialProperty, setPropertyKey, initialValue);
      try {
        method(-2979406361647045803L, key).invoke(this, setInitialArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      // secondaryFlag is read once here and decides every later branch in this method that tests
      // flag.
      final int flag = BannerAction.secondaryFlag();
      final Object secondProperty = field(-3016199759383450725L, key).get(null);
      final Object secondSource = field(-2906094556888351894L, key).get(this);
      // secondValueKey is split into an int, a short and an int, as in refreshLicense, before
      // being passed to the second value source.
      final Object[] secondArgs = args((int) (secondValueKey >>> 32), (short) (int) (secondValueKey << 32 >>> 48), (int) (secondValueKey << 48 >>> 48));
      Object rawSecondValue;
      try {
        rawSecondValue = method(-2961266118855634738L, key).invoke(secondSource, secondArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] convertSecondArgs = args(rawSecondValue);
      Object secondValue;
      try {
        secondValue = method(-3015399927618360416L, key).invoke(null, convertSecondArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] setSecondArgs = args(secondProperty, setPropertyKey, secondValue);
      try {
        method(-2979406361647045803L, key).invoke(this, setSecondArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The factory call takes two static fields, a function from LicenseContext to DetailsItem,
      // and a sub-key. It is invoked on this, so the function may be called later for each
      // context.
      final Object[] factoryArgs = args(
        field(-2906465481494500061L, key).get(null),
        field(-2906373515412478206L, key).get(null),
        (Function<LicenseContext, DetailsItem>) license -> {
          // The lambda uses a fixed key of its own. It fetches the item for the given license from
          // an instance field's object. When primaryFlag is nonzero, the item is returned without
          // binding.
          try {
            final long lambdaKey = 83989147195140L;
            final long bindKey = lambdaKey ^ 0x3c1408f71d01L;
            final int lambdaFlag = BannerAction.primaryFlag();
            final Object itemSource = field(-7764598269478537072L, lambdaKey).get(this);
            final Object[] itemArgs = args(license);
            DetailsItem item;
            try {
              item = (DetailsItem) method(-7576094037604741962L, lambdaKey).invoke(itemSource, itemArgs);
            }
            catch(final InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlag != 0) {
              return item;
            }
            // Only items that implement Binder get the bind call. Other items, and a null item
            // (which fails instanceof), are returned unchanged.
            if (item instanceof Binder) {
              final Binder itemBinder = (Binder) item;
              final Object[] bindArgs = args(bindKey);
              try {
                method(-7766191265556370360L, lambdaKey).invoke(itemBinder, bindArgs);
              }
              catch(final InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return item;
          }
          catch(final Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        },
        detailsFactoryKey
      );

      try {
        method(-3006704388844026218L, key).invoke(this, factoryArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The current context drives the binder setup below. When flag is nonzero and this context
      // is null, binding is skipped and the marker property is set to true instead.
      final Object contextSource = field(-2906059429175557333L, key).get(this);
      final Object[] currentContextArgs = args(currentContextKey);
      LicenseContext currentContext;
      try {
        currentContext = (LicenseContext) method(-2957324729874153730L, key).invoke(contextSource, currentContextArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        boolean markWithoutBinder;
        if (flag != 0 && currentContext == null) {
          markWithoutBinder = true;
        }
        else {
          Object binderSource = currentContext;
          if (flag != 0) {
            // When flag is nonzero, the binder is looked up from a registry object using the
            // current context.
            final Object binderRegistry = field(-2905999745166722299L, key).get(this);
            final Object[] binderArgs = args(currentContext);
            try {
              binderSource = method(-3077923101175640285L, key).invoke(binderRegistry, binderArgs);
            }
            catch(final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          final Binder binder = (Binder) binderSource;
          // The confirm listener receives a Pair of Account and ConfirmResult. It works out
          // whether an account is present and passes that boolean, with a BannerAction from a
          // static field, to a method on this.
          final Object[] confirmArgs = args(field(-3015786649257402827L, key).get(null), field(-3013385660858045668L, key).get(null), confirmKey, (Consumer<Pair>) pair -> {
            try {
              final long lambdaKey = 21318088944154L;
              final long accountCheckKey = lambdaKey ^ 0xacba9a7c1d0L;
              final long accountValueKey = lambdaKey ^ 0x347280035173L;
              final long notifyKey = lambdaKey ^ 0x34c7d63764aaL;
              final int lambdaFlag = BannerAction.secondaryFlag();
              final Account account = (Account) pair.first;
              final ConfirmResult confirmResult = (ConfirmResult) pair.second;
              BannerAction bannerAction;
              boolean hasAccount;
              try {
                bannerAction = (BannerAction) field(7543621200118489739L, lambdaKey).get(null);
                boolean checked = false;
                if (lambdaFlag != 0) {
                  final Object[] accountCheckArgs = args(accountCheckKey);
                  try {
                    checked = (Boolean) method(7542650788944124491L, lambdaKey).invoke(account, accountCheckArgs);
                  }
                  catch(final InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // If the account check ran and returned true, only confirmResult decides the
                // outcome. Otherwise either a non-null account value or a non-null confirmResult
                // makes hasAccount true. For example, with a null account and a non-null
                // confirmResult, hasAccount is true.
                if (checked) {
                  hasAccount = confirmResult != null;
                }
                else {
                  // When secondaryFlag is zero, no method is called on the account. The account
                  // object itself stands in as the value tested for null.
                  Object accountValue = account;
                  if (lambdaFlag != 0) {
                    final Object[] accountValueArgs = args(accountValueKey);
                    try {
                      accountValue = method(7543251289813675633L, lambdaKey).invoke(account, accountValueArgs);
                    }
                    catch(final InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  hasAccount = accountValue != null || confirmResult != null;
                }
              }
              catch(final IllegalStateException e) {
                throw unwrap(e);
              }
              final Object[] notifyArgs = args(bannerAction, notifyKey, Boolean.valueOf(hasAccount));
              try {
                method(7506393440574479838L, lambdaKey).invoke(this, notifyArgs);
              }
              catch(final InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch(final Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });

          try {
            method(-3004558537307035006L, key).invoke(binder, confirmArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The action listener forwards each DialogAction to a method on this, together with a
          // static field and a sub-key derived from the lambda's fixed key.
          final Object[] actionArgs = args(field(-3009639851145931285L, key).get(null), actionKey, (Consumer<DialogAction>) action -> {
            try {
              final long lambdaKey = 33079387044716L;
              final Object[] forwardArgs = args(field(4163161507735779862L, lambdaKey).get(null),
                lambdaKey ^ 0x39b1b23435dcL, action);
              try {
                method(4132646833245703336L, lambdaKey).invoke(this, forwardArgs);
              }
              catch(final InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch(final Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });

          try {
            method(-3009159844581346935L, key).invoke(binder, actionArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After binding, the marker is written only for a non-negative key with flag zero. With
          // a nonzero flag and a successful binding, the marker is left untouched.
          markWithoutBinder = key >= 0L && flag == 0;
        }
        if (markWithoutBinder) {
          // The marker property, named by a static field, is set to Boolean true through the same
          // setter.
          final Object[] markArgs = args(field(-3009733719635944448L, key).get(null), setPropertyKey, Boolean.valueOf(true));
          try {
            method(-2979406361647045803L, key).invoke(this, markArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch(final IllegalStateException e) {
        throw unwrap(e);
      }

      // The available contexts come from the same registry object used for binder lookup. A static
      // method converts them to a List, and that list is both stored as a property and used by the
      // selection logic below.
      final Object contextRegistry = field(-2905999745166722299L, key).get(this);
      final Object[] contextsArgs = noArgs();
      Object rawContexts;
      try {
        rawContexts = method(-3077298761461460243L, key).invoke(contextRegistry, contextsArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] listArgs = args(rawContexts);
      List availableContexts;
      try {
        availableContexts = (List) method(-2906337829318886592L, key).invoke(null, listArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] setContextsArgs = args(field(-2906242730915495509L, key).get(null), setPropertyKey, availableContexts);
      try {
        method(-2979406361647045803L, key).invoke(this, setContextsArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The selected context is read from the same source as the current context, but through a
      // different method and sub-key.
      final Object selectedSource = field(-2906059429175557333L, key).get(this);
      final Object[] selectedArgs = args((int) (selectedContextKey >>> 32), (short) (int) (selectedContextKey << 32 >>> 48), (int) (selectedContextKey << 48 >>> 48));
      LicenseContext selectedContext;
      try {
        selectedContext = (LicenseContext) method(-2955545820935276052L, key).invoke(selectedSource, selectedArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a positive key and nonzero flag, the rules are: a non-null selection goes to the
      // availability check; otherwise a non-null current context is written directly; otherwise
      // the first available context is written, or null if the list is empty. For example, with no
      // selection, no current context and the list [A, B], A is stored.
      try {
        selectionUpdate:
        {
          selectionApply:
          {
            availabilityCheck:
            {
              LicenseContext candidate = selectedContext;
              if (key > 0L && flag != 0) {
                if (candidate != null) {
                  // Jumps to the availability check below and keeps the existing selection as the
                  // value to test.
                  break availabilityCheck;
                }
                candidate = currentContext;
              }
              candidateCheck:
              {
                if (flag != 0) {
                  if (candidate == null) {
                    break candidateCheck;
                  }
                  candidate = currentContext;
                }
                selectedContext = candidate;
                if (key <= 0L) {
                  break selectionUpdate;
                }
                if (flag != 0) {
                  break selectionApply;
                }
              }
              // No usable context yet: take the first available one.
              if (key > 0L) {
                Object firstContext = availableContexts;
                if (flag != 0) {
                  final Object[] emptyArgs = noArgs();
                  boolean empty;
                  try {
                    // Invoked on the list itself. An empty list leaves selectedContext null, and
                    // that null is still written as the selected property.
                    empty = (Boolean) method(-3083383103749360498L, key).invoke(availableContexts, emptyArgs);
                  }
                  catch(final InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (empty) {
                    break selectionApply;
                  }
                  final Object[] firstArgs = args(0);
                  try {
                    // Reads element 0 of the list.
                    firstContext = method(-3027289252460765781L, key).invoke(availableContexts, firstArgs);
                  }
                  catch(final InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                selectedContext = (LicenseContext) firstContext;
              }
              if (key < 0L) {
                break selectionUpdate;
              }
              if (flag != 0) {
                break selectionApply;
              }
            }
            final Object[] containsArgs = args(selectedContext);
            boolean replace;
            try {
              // Tests whether the selection is among the available contexts. With a nonzero flag,
              // a match is written unchanged.
              replace = (Boolean) method(-3078153944251880249L, key).invoke(availableContexts, containsArgs);
            }
            catch(final InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              if (replace) {
                break selectionApply;
              }
              final Object[] editionArgs = args(selectedContext, editionCheckKey);
              try {
                // If the selection is not in the list, a static edition check decides whether to
                // replace it. When the check is true, the selection is replaced with a context
                // read from a static field.
                replace = (Boolean) method(-2905648754092610915L, key).invoke(null, editionArgs);
              }
              catch(final InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (replace) {
              selectedContext = (LicenseContext) field(-2956485428896341965L, key).get(null);
            }
          }
          // The chosen selection is stored under the property named by a static field. The factory
          // call above passed that same field value as one of its arguments.
          final Object[] setSelectedArgs = args(field(-2906373515412478206L, key).get(null), setPropertyKey, selectedContext);
          try {
            method(-2979406361647045803L, key).invoke(this, setSelectedArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch(final IllegalStateException e) {
        throw unwrap(e);
      }

      final Object exitSource = field(-2906059429175557333L, key).get(this);
      final Object[] exitArgs = args((int) (exitSessionKey >>> 32), (short) (int) (exitSessionKey << 32 >>> 48), (int) (exitSessionKey << 48 >>> 48));
      ExitSession exitSession;
      try {
        // The exit session is read from the same context source as before, with exitSessionKey
        // split into an int, a short and an int.
        exitSession = (ExitSession) method(-2905569635055297707L, key).invoke(exitSource, exitArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] detailsArgs = args(field(-2906465481494500061L, key).get(null), (int) (detailsKey >>> 32), (short) (int) (detailsKey << 32 >>> 48), (int) (detailsKey << 48 >>> 48));
      Object rawDetails;
      try {
        // The details item is fetched through a method on this, using a static field and the split
        // detailsKey. It is then cast to DetailsItem, and a null result stays null.
        rawDetails = method(-3025665125719793993L, key).invoke(this, detailsArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final DetailsItem details = (DetailsItem) rawDetails;

      try {
        panelSetup:
        {
          exitBinding:
          {
            int bindFlag = flag;
            // With a non-negative key and flag zero, the method returns here, so neither the panel
            // setup nor the final static call runs. Otherwise the exit binding happens only if the
            // details item implements Binder.
            if (key >= 0L) {
              if (bindFlag == 0) {
                return;
              }
              if (key < 0L) {
                break panelSetup;
              }
              bindFlag = details instanceof Binder ? 1 : 0;
            }
            if (bindFlag == 0) {
              break exitBinding;
            }
            final Binder exitBinder = (Binder) details;
            // Binds the exit session to the details item, using a static field and a sub-key equal
            // to setPropertyKey.
            final Object[] bindArgs = args(field(-3005978582932739856L, key).get(null), exitBindKey, exitSession);
            try {
              method(-3009250061540526851L, key).invoke(exitBinder, bindArgs);
            }
            catch(final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          final Object[] panelArgs =
            args(field(-3010077175043924671L, key).get(null), panelKey, (Consumer<DialogPanelHost>) panelHost -> {
              try {
                final long lambdaKey = 50167236461006L;
                final Object[] pageArgs =
                  args(lambdaKey ^ 0x5c5db0da7ad5L,
                    field(217678820553275228L, lambdaKey).get(null),
                    (Supplier<DialogPage>) () -> {
                      try {
                        return (DialogPage) field(318948195061492802L, 8711098992218L).get(null);
                      }
                      catch(final Throwable supplierThrown) {
                        throw sneakyThrow(supplierThrown);
                      }
                    });

                try {
                  method(244773490515343537L, lambdaKey).invoke(panelHost, pageArgs);
                }
                catch(final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                final Object itemsSource = field(213070786865000026L, lambdaKey).get(this);
                final Object[] itemsArgs = noArgs();
                Collection items;
                try {
                  // The items come from a collection held by another field's object. forEach
                  // visits them in the collection's iteration order. An exception from one item is
                  // rethrown and stops the items after it.
                  items = (Collection) method(13461344954808543L, lambdaKey).invoke(itemsSource, itemsArgs);
                }
                catch(final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                items.forEach((Consumer<DetailsItem>) item -> {
                  try {
                    final long itemKey = 36857025771865L;
                    final Object[] attachArgs = args(field(-4903812495649296247L, itemKey).get(null),
                      itemKey ^ 0x62126c4b7e9L, panelHost);

                    try {
                      // Each item is attached with a static field, a sub-key derived from the item
                      // lambda's fixed key, and the host.
                      method(-4903055195790862027L, itemKey).invoke(item, attachArgs);
                    }
                    catch(final InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch(final Throwable itemThrown) {
                    throw sneakyThrow(itemThrown);
                  }
                });
              }
              catch(final Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          try {
            // Registers the panel listener on this, using a static field and panelKey, which
            // equals actionKey.
            method(-3018107611033966944L, key).invoke(this, panelArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch(final IllegalStateException e) {
        throw unwrap(e);
      }

      // The final static call receives this, the value-source field, and finishKey split into an
      // int, a short and an int. It is skipped whenever the early return above is taken.
      final Object[] finishArgs =
        args(this, field(-2906094556888351894L, key).get(this), (int) (finishKey >>> 32), (short) (int) (finishKey << 32 >>> 48), (int) (finishKey << 48 >>> 48));

      try {
        method(-2906212919624467452L, key).invoke(null, finishArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true when any plugin descriptor from a static source has the same product code as the
   * context. An empty descriptor list gives false.
   */
  private static boolean containsEdition(@NotNull final LicenseContext context, final long key) {
    try {
      final long pluginsKey = key ^ 0x38a909ba9f79L;
      try {
        if (context == null) {
          // A null context is passed to a static reporting method with the number 4. If that
          // method returns normally, execution continues with the null context.
          final Object[] reportArgs = args(4);
          try {
            method(4518159069369619532L, key).invoke(null, reportArgs);
          }
          catch(final InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch(final IllegalStateException e) {
        throw unwrap(e);
      }
      final Object[] pluginsArgs = args(pluginsKey);
      List pluginDescriptors;
      try {
        pluginDescriptors = (List) method(4604418691159647853L, key).invoke(null, pluginsArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.exists stops at the first descriptor for which matchesProductCode is true.
      return ContainerUtil.exists(pluginDescriptors, pluginDescriptor -> matchesProductCode(context, (IdeaPluginDescriptor) pluginDescriptor));
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a purchase URL from the error details, a context and an edition-match flag, then opens
   * it. Unlike openHelpPage, no catch here logs failures; every Throwable is rethrown through
   * sneakyThrow.
   */
  @Override
  public void openPurchasePage(final long key) {
    try {
      final long detailsKey = key ^ 0x979f88e0ca6L;
      final long contextKey = key ^ 0x5cb1c862e924L;
      final long editionKey = key ^ 0x6475dc273b32L;
      final long urlKey = key ^ 0x3e3cec3244bcL;
      final int flag = BannerAction.secondaryFlag();
      final Object detailsSource = field(6196351218113844653L, key).get(this);
      final Object[] detailsArgs = args(detailsKey);
      ErrorDetails details;
      try {
        details = (ErrorDetails) method(6294611684116916236L, key).invoke(detailsSource, detailsArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The context is obtained through a method on this, with a static field and contextKey split
      // into an int, a short and an int.
      final Object[] contextArgs =
        args(field(6195352978865382738L, key).get(null), (int) (contextKey >>> 32), (short) (int) (contextKey << 32 >>> 48), (int) (contextKey << 48 >>> 48));
      LicenseContext context;
      try {
        context = (LicenseContext) method(6076061248032513255L, key).invoke(this, contextArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches;
      try {
        final Object[] editionArgs = args(context, editionKey);
        try {
          // When secondaryFlag is nonzero, the match result is inverted. For example, a true
          // result from the call becomes false before it is passed on.
          matches = (Boolean) method(6195857551952254382L, key).invoke(this, editionArgs);
        }
        catch(final InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0) {
          matches = !matches;
        }
      }
      catch(final IllegalStateException e) {
        throw unwrap(e);
      }

      final Object[] urlArgs = args(context, matches, urlKey);
      String url;
      try {
        // The URL comes from a method on the details object, given the context, the possibly
        // inverted flag and urlKey.
        url = (String) method(6109057101567668160L, key).invoke(details, urlArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Compares the given context with the current one read from a field-held source. The null check
   * and its report with the number 5 run only when primaryFlag is zero.
   */
  private boolean isSameEdition(@NotNull final LicenseContext context, final long key) {
    try {
      final long currentKey = key ^ 0x2eb988b3e4aeL;
      final int flag = BannerAction.primaryFlag();
      if (flag == 0) {
        try {
          if (context == null) {
            final Object[] reportArgs = args(5);
            try {
              method(7984540574861427761L, key).invoke(null, reportArgs);
            }
            catch(final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch(final IllegalStateException e) {
          throw unwrap(e);
        }
      }
      final Object currentSource = field(7983142949391678025L, key).get(this);
      final Object[] currentArgs = args(currentKey);
      LicenseContext current;
      try {
        current = (LicenseContext) method(8040949245654189980L, key).invoke(currentSource, currentArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses LicenseContext.equals, so a null current context yields false as long as context is
      // non-null.
      return context.equals(current);
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses a fixed key of its own, so its reflective lookups do not depend on any caller's key. It
   * reads the descriptor's product code directly and the context's code reflectively, and a static
   * method compares them.
   */
  private static boolean matchesProductCode(final LicenseContext context, final IdeaPluginDescriptor pluginDescriptor) {
    try {
      final long matchKey = 63529449234327L;
      final long codeKey = matchKey ^ 0x4cbb23a61069L;
      final String productCode = pluginDescriptor.getProductCode();
      final Object[] codeArgs = args(codeKey);
      Object contextCode;
      try {
        contextCode = method(2169325906760841893L, matchKey).invoke(context, codeArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] compareArgs = args(productCode, contextCode);
      try {
        // The Boolean from the comparison is unboxed, so a null return would throw
        // NullPointerException.
        return (Boolean) method(2178135904877510032L, matchKey).invoke(null, compareArgs);
      }
      catch(final InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException. The message is a decoded template filled with three
   * arguments: the first depends on the parameter position, the second is fixed, and the third
   * depends on whether the position is 4, 5 or another value.
   */
  private static void throwBadArgument(final int parameterNumber) {
    final long key = 62211879891300L;
    // With a nonzero primaryFlag, both switches are skipped, so formatArgs[0] and formatArgs[2]
    // stay null when the template is formatted.
    final int flag = BannerAction.primaryFlag();
    String template;
    Object[] formatArgs;
    try {
      template = decodeString(721409280 + 4196, -721409280 - -3217, (int) key);
      formatArgs = new Object[3];
      if (flag == 0) {
        // Position 0 and any number not listed fall to the default entry. Positions 1 to 5 each
        // select their own entry.
        switch (parameterNumber) {
          case 1:
            formatArgs[0] = decodeString(721409280 + 4198, 721409280 - 15439, (int) key);
            break;
          case 2:
            formatArgs[0] = decodeString(721409280 + 4193, 721409280 + 703, (int) key);
            break;
          case 3:
            formatArgs[0] = decodeString(721409280 + 4192, 721409280 - 7133, (int) key);
            break;
          case 4:
            formatArgs[0] = decodeString(721409280 + 4195, 721409280 + 9843, (int) key);
            break;
          case 5:
            formatArgs[0] = decodeString(721409280 + 4194, -721409280 - -7246, (int) key);
            break;
          default:
            formatArgs[0] = decodeString(721409280 + 4199, 721409280 - 14106, (int) key);
            break;
        }
      }
      formatArgs[1] = decodeString(721409280 + 4205, 721409280 + 2844, (int) key);
      if (flag == 0) {
        // Only positions 4 and 5 get their own third argument. Positions 0 to 3 share the default
        // entry.
        switch (parameterNumber) {
          case 4:
            formatArgs[2] = decodeString(721409280 + 4207, -721409280 - -10568, (int) key);
            break;
          case 5:
            formatArgs[2] = decodeString(721409280 + 4206, -721409280 - -872, (int) key);
            break;
          default:
            formatArgs[2] = decodeString(721409280 + 4204, -721409280 - 759, (int) key);
            break;
        }
      }
    }
    catch(final IllegalStateException e) {
      throw unwrap(e);
    }
    // String.format fills the template in order with the three values, including any nulls left
    // above.
    final String message = String.format(template, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so a throw of its result rethrows the caught
   * IllegalStateException itself.
   */
  private static IllegalStateException unwrap(final IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int keyBase, int offset, int key) {
    // The slot index uses only the low 16 bits of keyBase ^ key ^ 0xffff9401, and the result must
    // fall in 0 to 11. Once a slot is filled, later calls return it and ignore their offset and
    // key.
    final int index = (keyBase ^ key ^ 0xffff9401) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      final char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The low 8 bits of the first encoded character select a value from a 256-entry table. Any
      // value not listed explicitly, which can only be 255, takes the default of 129.
      switch (chars[0] & 0xff) {
        case 0: shift = 195; break;
        case 1: shift = 239; break;
        case 2: shift = 211; break;
        case 3: shift = 63; break;
        case 4: shift = 190; break;
        case 5: shift = 42; break;
        case 6: shift = 59; break;
        case 7: shift = 106; break;
        case 8: shift = 37; break;
        case 9: shift = 85; break;
        case 10: shift = 135; break;
        case 11: shift = 43; break;
        case 12: shift = 194; break;
        case 13: shift = 35; break;
        case 14: shift = 4; break;
        case 15: shift = 175; break;
        case 16: shift = 119; break;
        case 17: shift = 5; break;
        case 18: shift = 128; break;
        case 19: shift = 243; break;
        case 20: shift = 124; break;
        case 21: shift = 132; break;
        case 22: shift = 71; break;
        case 23: shift = 126; break;
        case 24: shift = 199; break;
        case 25: shift = 68; break;
        case 26: shift = 180; break;
        case 27: shift = 249; break;
        case 28: shift = 80; break;
        case 29: shift = 28; break;
        case 30: shift = 247; break;
        case 31: shift = 97; break;
        case 32: shift = 25; break;
        case 33: shift = 9; break;
        case 34: shift = 75; break;
        case 35: shift = 196; break;
        case 36: shift = 61; break;
        case 37: shift = 174; break;
        case 38: shift = 139; break;
        case 39: shift = 153; break;
        case 40: shift = 127; break;
        case 41: shift = 146; break;
        case 42: shift = 122; break;
        case 43: shift = 240; break;
        case 44: shift = 205; break;
        case 45: shift = 202; break;
        case 46: shift = 7; break;
        case 47: shift = 137; break;
        case 48: shift = 13; break;
        case 49: shift = 218; break;
        case 50: shift = 172; break;
        case 51: shift = 118; break;
        case 52: shift = 69; break;
        case 53: shift = 44; break;
        case 54: shift = 72; break;
        case 55: shift = 156; break;
        case 56: shift = 255; break;
        case 57: shift = 242; break;
        case 58: shift = 149; break;
        case 59: shift = 104; break;
        case 60: shift = 232; break;
        case 61: shift = 115; break;
        case 62: shift = 238; break;
        case 63: shift = 27; break;
        case 64: shift = 11; break;
        case 65: shift = 201; break;
        case 66: shift = 244; break;
        case 67: shift = 32; break;
        case 68: shift = 217; break;
        case 69: shift = 26; break;
        case 70: shift = 34; break;
        case 71: shift = 0; break;
        case 72: shift = 155; break;
        case 73: shift = 185; break;
        case 74: shift = 228; break;
        case 75: shift = 193; break;
        case 76: shift = 2; break;
        case 77: shift = 108; break;
        case 78: shift = 151; break;
        case 79: shift = 221; break;
        case 80: shift = 245; break;
        case 81: shift = 73; break;
        case 82: shift = 140; break;
        case 83: shift = 192; break;
        case 84: shift = 159; break;
        case 85: shift = 20; break;
        case 86: shift = 176; break;
        case 87: shift = 223; break;
        case 88: shift = 84; break;
        case 89: shift = 200; break;
        case 90: shift = 225; break;
        case 91: shift = 158; break;
        case 92: shift = 163; break;
        case 93: shift = 141; break;
        case 94: shift = 102; break;
        case 95: shift = 112; break;
        case 96: shift = 191; break;
        case 97: shift = 189; break;
        case 98: shift = 36; break;
        case 99: shift = 133; break;
        case 100: shift = 30; break;
        case 101: shift = 92; break;
        case 102: shift = 48; break;
        case 103: shift = 16; break;
        case 104: shift = 39; break;
        case 105: shift = 154; break;
        case 106: shift = 55; break;
        case 107: shift = 107; break;
        case 108: shift = 62; break;
        case 109: shift = 186; break;
        case 110: shift = 130; break;
        case 111: shift = 57; break;
        case 112: shift = 22; break;
        case 113: shift = 164; break;
        case 114: shift = 253; break;
        case 115: shift = 17; break;
        case 116: shift = 212; break;
        case 117: shift = 41; break;
        case 118: shift = 117; break;
        case 119: shift = 21; break;
        case 120: shift = 222; break;
        case 121: shift = 167; break;
        case 122: shift = 81; break;
        case 123: shift = 65; break;
        case 124: shift = 166; break;
        case 125: shift = 173; break;
        case 126: shift = 15; break;
        case 127: shift = 169; break;
        case 128: shift = 147; break;
        case 129: shift = 237; break;
        case 130: shift = 252; break;
        case 131: shift = 101; break;
        case 132: shift = 58; break;
        case 133: shift = 229; break;
        case 134: shift = 231; break;
        case 135: shift = 208; break;
        case 136: shift = 12; break;
        case 137: shift = 203; break;
        case 138: shift = 66; break;
        case 139: shift = 144; break;
        case 140: shift = 52; break;
        case 141: shift = 18; break;
        case 142: shift = 60; break;
        case 143: shift = 214; break;
        case 144: shift = 10; break;
        case 145: shift = 224; break;
        case 146: shift = 113; break;
        case 147: shift = 209; break;
        case 148: shift = 165; break;
        case 149: shift = 241; break;
        case 150: shift = 94; break;
        case 151: shift = 19; break;
        case 152: shift = 148; break;
        case 153: shift = 120; break;
        case 154: shift = 1; break;
        case 155: shift = 198; break;
        case 156: shift = 74; break;
        case 157: shift = 49; break;
        case 158: shift = 116; break;
        case 159: shift = 54; break;
        case 160: shift = 233; break;
        case 161: shift = 168; break;
        case 162: shift = 83; break;
        case 163: shift = 51; break;
        case 164: shift = 70; break;
        case 165: shift = 100; break;
        case 166: shift = 64; break;
        case 167: shift = 47; break;
        case 168: shift = 150; break;
        case 169: shift = 216; break;
        case 170: shift = 207; break;
        case 171: shift = 177; break;
        case 172: shift = 78; break;
        case 173: shift = 136; break;
        case 174: shift = 8; break;
        case 175: shift = 161; break;
        case 176: shift = 14; break;
        case 177: shift = 79; break;
        case 178: shift = 114; break;
        case 179: shift = 254; break;
        case 180: shift = 86; break;
        case 181: shift = 96; break;
        case 182: shift = 143; break;
        case 183: shift = 40; break;
        case 184: shift = 178; break;
        case 185: shift = 89; break;
        case 186: shift = 131; break;
        case 187: shift = 230; break;
        case 188: shift = 250; break;
        case 189: shift = 187; break;
        case 190: shift = 145; break;
        case 191: shift = 138; break;
        case 192: shift = 90; break;
        case 193: shift = 46; break;
        case 194: shift = 181; break;
        case 195: shift = 184; break;
        case 196: shift = 220; break;
        case 197: shift = 31; break;
        case 198: shift = 248; break;
        case 199: shift = 246; break;
        case 200: shift = 152; break;
        case 201: shift = 6; break;
        case 202: shift = 53; break;
        case 203: shift = 219; break;
        case 204: shift = 235; break;
        case 205: shift = 227; break;
        case 206: shift = 183; break;
        case 207: shift = 170; break;
        case 208: shift = 99; break;
        case 209: shift = 125; break;
        case 210: shift = 87; break;
        case 211: shift = 33; break;
        case 212: shift = 88; break;
        case 213: shift = 236; break;
        case 214: shift = 171; break;
        case 215: shift = 110; break;
        case 216: shift = 197; break;
        case 217: shift = 98; break;
        case 218: shift = 142; break;
        case 219: shift = 45; break;
        case 220: shift = 38; break;
        case 221: shift = 226; break;
        case 222: shift = 105; break;
        case 223: shift = 123; break;
        case 224: shift = 76; break;
        case 225: shift = 67; break;
        case 226: shift = 210; break;
        case 227: shift = 111; break;
        case 228: shift = 204; break;
        case 229: shift = 157; break;
        case 230: shift = 121; break;
        case 231: shift = 23; break;
        case 232: shift = 95; break;
        case 233: shift = 82; break;
        case 234: shift = 215; break;
        case 235: shift = 109; break;
        case 236: shift = 24; break;
        case 237: shift = 182; break;
        case 238: shift = 206; break;
        case 239: shift = 134; break;
        case 240: shift = 160; break;
        case 241: shift = 56; break;
        case 242: shift = 77; break;
        case 243: shift = 50; break;
        case 244: shift = 234; break;
        case 245: shift = 91; break;
        case 246: shift = 103; break;
        case 247: shift = 3; break;
        case 248: shift = 29; break;
        case 249: shift = 179; break;
        case 250: shift = 162; break;
        case 251: shift = 188; break;
        case 252: shift = 251; break;
        case 253: shift = 213; break;
        case 254: shift = 93; break;
        default: shift = 129; break;
      }
      // The two masks come from the low byte and the second byte of offset ^ key, each reduced by
      // shift modulo 256. For example, a low byte of 16 with a shift of 42 gives 16 - 42 = -26,
      // which becomes 230.
      final int seed = offset ^ key;
      int evenMask = (seed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Characters at even and odd positions use separate masks, so the two sequences evolve
      // independently.
      for (int i = 0; i < chars.length; i++) {
        final char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          // The mask is rotated right by 3 within eight bits and then XORed with the character
          // just decoded. For example, a mask of 1 rotates to 32. Each mask therefore depends on
          // every earlier character of the same parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is interned and cached. Concurrent first calls for the same slot may
      // each decode, and the last write is the one kept.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The cast to the inferred type T is unchecked and erased, so any Throwable leaves without a
    // throws clause. Callers write throw sneakyThrow(...) so the compiler sees that the path ends.
    throw (T) thrown;
  }
}
