/*
 * Builds a Swing panel with two checkboxes, an HTML link row with an arrow toggle, and an HTML
 * info pane that starts hidden and is shown or hidden by the toggle. Private fields and helper
 * methods are reached through ReflectionHelper handles looked up by long keys, and the callers'
 * numeric arguments are mixed into those keys. The text keys and tag names the panel uses come
 * from decrypt, which decodes one slot of a table unpacked by the static initializer and caches
 * the result. The constructor resets three reflected boolean fields, creates both checkboxes, and
 * then uses the current request, the ContextHolder contexts and the application info to decide
 * what to add. It may return with the panel left empty. isTipsChecked, isSubscribeChecked and
 * getTipsList later read the reflected flags and checkbox states back, and addListener hands a
 * callback to a reflected field.
 */
package com.intellij.ide.startup;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionTipsPanel extends JPanel {

  /**
   * Both checkboxes are final and are created before the constructor can return early, so they
   * exist even when the panel is left empty.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscribeCheckBox;

  /**
   * These are plain flags that default to false; the methods here reach boolean state only through
   * ReflectionHelper field handles and never through these names.
   */
  private boolean tipsAvailable;
  private boolean subscribed;
  private boolean expanded;

  /**
   * Created empty in the constructor before any early return, so a list exists for every instance.
   */
  private final List<Runnable> listeners;

  /**
   * Holds one packed entry per string slot; the static initializer fills it once and decrypt reads
   * it.
   */
  private static final String[] encryptedStrings;
  /**
   * Caches decoded strings per slot; an entry stays null until decrypt first asks for that slot.
   */
  private static final String[] decryptedStrings;

  static {
    // Eleven slots, the same size as decryptedStrings. decrypt indexes both arrays, so the two
    // blocks below together must yield at most eleven entries.
    String[] stringArray = new String[11];
    int counter = 0;
    String encryptedString = "";
    int encryptedLength = "".length();
    // The first chunk's length is fixed here. Each later length is the char stored right after the
    // previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop pre-increments it, and on later rounds that increment also
    // steps over the stored length char. The packed layout is therefore chunk, length, chunk,
    // length, and so on.
    int offset = -1;
    int seed = 73;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = encryptedString.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with the position modulo 7. Positions 0 and 6 both get 29, one through
        // case 0 and the other through default.
        switch (j % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 23;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 56;
            break;
          case 5:
            mask = 83;
            break;
          default:
            mask = 29;
            break;
        }
        // Each char is XORed with seed ^ mask; with seed 73 and position 1 (mask 8), the XOR key
        // is 73 ^ 8 = 65.
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      }
      while (j < chars.length);
      // Interned, so equal strings share one instance.
      stringArray[counter++] = new String(chars).intern();
      // offset now points at the next length char. Once it reaches the end of the packed string,
      // the current block is finished.
      if ((offset += chunkLength) < encryptedLength) {
        chunkLength = encryptedString.charAt(offset);
        continue;
      }
      // There are only two blocks: after the second one the loop stops, and counter has advanced
      // once per chunk across both blocks.
      if (secondPart) {
        break;
      }
      // the second packed block uses its own chunk length and seed
      encryptedString = "";
      encryptedLength = "".length();
      chunkLength = '\u0017';
      offset = -1;
      seed = 59;
      secondPart = true;
    }
    encryptedStrings = stringArray;
    // Starts all null; decrypt fills the slots lazily.
    decryptedStrings = new String[11];
  }

  /**
   * Looks up a themed color by a decoded key, with a fallback JBColor whose light variant is the
   * packed RGB int and whose dark variant is DarculaColors.BLUE. A cast of a negative literal to
   * char gives its unsigned 16-bit value, so -(char) -7660 adds -57876; decrypt then mixes the
   * folded constants with the low 32 bits of actionId to pick a slot.
   */
  private static @NotNull JBColor getNamedColor(long actionId) {
    try {
      JBColor color = JBColor.namedColor(decrypt(-323873970 + -(char) -7660, 323873970 + (char) -16690, (int) actionId),
                                         new JBColor(new Color(2388147), DarculaColors.BLUE));
      // The reflected static call with argument 0 runs only for a positive actionId when the
      // lookup gave null. The color is returned in both cases.
      if (actionId > 0L && color == null) {
        invoke(ReflectionHelper.method(-3308735594162336749L, actionId), null, ReflectionHelper.args(0));
      }
      return color;
    }
    catch (Throwable t) {
      // Any Throwable, checked or not, leaves unchanged through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates the panel for one request and fills it only when the visibility checks below pass;
   * otherwise it returns after the checkboxes and the list exist.
   */
  SubscriptionTipsPanel(long actionId, ActionCallback2 actionCallback, ActionRequest actionRequest, int actionTime) {
    super(new GridBagLayout());
    try {
      // reflective handles are resolved with keys derived from both arguments
      long key = actionId << 32 | (long) actionTime << 32 >>> 32;
      // Each derived key is the combined key XORed with its own constant. The message and
      // visibility mixes are then split into a high-32-bit long and a low-32-bit int, which are
      // passed as two separate arguments.
      long messageMix = key ^ 0xde79c6d481fL;
      long messageKey = messageMix >>> 32;
      int messageSeed = (int) (messageMix << 32 >>> 32);
      long requestKey = key ^ 0x28a266e52305L;
      long appInfoKey = key ^ 0x1dbe04de94ebL;
      long visibilityMix = key ^ 0x2ad3bb9a5948L;
      long visibilityKey = visibilityMix >>> 32;
      int visibilitySeed = (int) (visibilityMix << 32 >>> 32);
      long paneKey = key ^ 0xc59b46c90aeL;
      long arrowKey = key ^ 0x3245259f3769L;
      // Null contexts select the fallback branches throughout the class.
      ActionContext[] contexts = ContextHolder.getContexts();

      // Three boolean fields on this panel are reset to false through key-resolved handles before
      // any branch can set one of them to true.
      ReflectionHelper.field(-4823098039532216297L, key).setBoolean(this, false);
      ReflectionHelper.field(-4821336863550644895L, key).setBoolean(this, false);
      ReflectionHelper.field(-4823190756111398175L, key).setBoolean(this, false);
      // Assigned before any early return, so a listener list exists even for an empty panel.
      listeners = new ArrayList<>();

      // The subscribe label is a message built from messageKey, a decoded text key, messageSeed
      // and one format argument.
      String subscribeMessageKey = decrypt(-688772850 + -(char) -13610, -688772850 + -(char) -10172, (int) key);
      Object[] nameArgs = new Object[1];
      // The single format argument is the string returned by a reflected method invoked on
      // actionCallback with actionRequest.
      nameArgs[0] = (String) invoke(ReflectionHelper.method(-4860774986585546794L, key), actionCallback,
                                    ReflectionHelper.args(actionRequest));
      subscribeCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(-4650483632750721310L, key), null,
                                                        ReflectionHelper.args(messageKey, subscribeMessageKey, messageSeed, nameArgs)));

      // The tips label uses the same message method with another decoded key and no format
      // arguments.
      tipsCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(-4650483632750721310L, key), null,
                                                   ReflectionHelper.args(messageKey,
                                                                         decrypt(-688772850 + -(char) -13613, 688772850 + (char) -6097, (int) key),
                                                                         messageSeed, new Object[0])));

      // Stays true unless a positive actionId reaches the application-info check below.
      boolean showTips = true;
      // The callback's current request is fetched with requestKey. The panel counts as visible
      // only when that request equals the one passed in.
      ActionRequest currentRequest = (ActionRequest) invoke(ReflectionHelper.method(-4857390509497338352L, key), actionCallback,
                                                            ReflectionHelper.args(requestKey));
      boolean visible = actionRequest.equals(currentRequest);
      // With contexts and a matching request, the application info decides the rest.
      if (contexts != null && visible) {
        ApplicationInfoEx appInfo = (ApplicationInfoEx) invoke(ReflectionHelper.method(-4821254874224890974L, key), null,
                                                               ReflectionHelper.args(appInfoKey));
        if (actionId > 0L) {
          // For a positive actionId, a null subscription form id means nothing is added: the
          // constructor returns with the checkboxes created but not placed.
          if (appInfo.getSubscriptionFormId() == null) return;
          // showTips then follows areSubscriptionTipsAvailable; for an actionId of zero or below,
          // it stays true.
          showTips = appInfo.areSubscriptionTipsAvailable();
        }
        // A negative actionTime leaves this third flag false even though the panel is still built.
        if (actionTime >= 0) {
          ReflectionHelper.field(-4823190756111398175L, key).setBoolean(this, true);
        }
      }
      else {
        // This branch runs when contexts are null or the requests differ. With contexts, a
        // reflected check on actionCallback replaces the equality result. Without contexts, the
        // equality result stands.
        if (contexts != null) {
          visible = (Boolean) invoke(ReflectionHelper.method(-4768902042546890925L, key), actionCallback,
                                     ReflectionHelper.args(actionRequest, visibilityKey, visibilitySeed));
        }
        // An invisible panel is left empty.
        if (!visible) return;
        ReflectionHelper.field(-4823190756111398175L, key).setBoolean(this, true);
      }

      // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so each row hugs the
      // top left and stretches across the width with weight 1.0.
      GridBag constraint = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);

      Object infoText = contexts;
      // Checkbox rows are added only for a positive actionId with contexts. The tips row, which
      // has 15 px below it, is further gated by showTips, and each add is paired with setting a
      // reflected flag to true.
      if (actionId > 0L) {
        if (contexts != null) {
          if (showTips) {
            add((JCheckBox) ReflectionHelper.field(-4821205781404817389L, key).get(this), constraint.nextLine().insetBottom(15));
            ReflectionHelper.field(-4823098039532216297L, key).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionHelper.field(-4821108787252331862L, key).get(this), constraint.nextLine());
          ReflectionHelper.field(-4821336863550644895L, key).setBoolean(this, true);
        }
        // For a positive actionId, the info text becomes another message with no format arguments.
        infoText = invoke(ReflectionHelper.method(-4650483632750721310L, key), null,
                          ReflectionHelper.args(messageKey, decrypt(-688772850 + -(char) -13612, 688772850 + (char) -5258, (int) key),
                                                messageSeed, new Object[0]));
      }
      // Built by a reflected static factory with paneKey; links in it open through
      // BrowserHyperlinkListener.
      JEditorPane infoPane = (JEditorPane) invoke(ReflectionHelper.method(-4821621349209991683L, key), null,
                                                  ReflectionHelper.args(infoText, paneKey));
      infoPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden. The arrow action below sets its visibility from tipsShown, and
      // LicenseListener also receives this pane.
      infoPane.setVisible(false);

      // Shared by the arrow action and LicenseListener. It starts false, which matches the hidden
      // info pane.
      AtomicBoolean tipsShown = new AtomicBoolean(false);
      Object seeTipsText = invoke(ReflectionHelper.method(-4650483632750721310L, key), null,
                                  ReflectionHelper.args(messageKey, decrypt(-688772850 + -(char) -13615, 688772850 + (char) -8214, (int) key),
                                                        messageSeed, new Object[0]));
      // The link row uses the same factory with the seeTipsText message and the small font.
      JEditorPane subscribePane = (JEditorPane) invoke(ReflectionHelper.method(-4821621349209991683L, key), null,
                                                       ReflectionHelper.args(seeTipsText, paneKey));
      // LicenseListener is given this panel, the shared flag and the info pane, so link handling
      // sees the same state that the arrow toggles.
      subscribePane.addHyperlinkListener(new LicenseListener(this, tipsShown, infoPane));
      subscribePane.setFont(JBUI.Fonts.smallFont());

      // The arrow label comes from a reflected static factory that receives a null first argument,
      // the down-arrow icon, the toggle action below and arrowKey.
      Object[] arrowArgs = ReflectionHelper.args(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The lambda uses its own fixed key rather than the constructor's, so its handles
          // resolve the same way on every run.
          long lambdaKey = 70588313698057L;
          ActionContext[] lambdaContexts = ContextHolder.getContexts();
          // Reads tipsShown through a reflected no-argument method, inverts the value only when
          // contexts exist, and writes it back through a one-argument method. Without contexts,
          // the same value is written back.
          boolean value = (Boolean) invoke(ReflectionHelper.method(-75279420547387518L, lambdaKey), tipsShown, ReflectionHelper.noArgs());
          if (lambdaContexts != null) {
            value = !value;
          }
          invoke(ReflectionHelper.method(-102269438729276172L, lambdaKey), tipsShown, ReflectionHelper.args(value));
          // The value is read again after the write so the pane follows whatever tipsShown now
          // holds. After the pane's visibility is set, every Runnable in a reflected list field of
          // this panel runs in order.
          boolean current = (Boolean) invoke(ReflectionHelper.method(-75279420547387518L, lambdaKey), tipsShown, ReflectionHelper.noArgs());
          infoPane.setVisible(current);
          ((List<Runnable>) ReflectionHelper.field(-222319018430479606L, lambdaKey).get(this)).forEach(Runnable::run);
        }
        catch (Throwable t) {
          // Failures inside the action escape unwrapped to whoever runs the Runnable.
          throw sneakyThrow(t);
        }
      }, arrowKey);
      ArrowIconLabel arrowLabel = (ArrowIconLabel) invoke(ReflectionHelper.method(-4774031109188962257L, key), null, arrowArgs);

      // The arrow sits to the left of the link pane in one horizontal box, placed 15 px below the
      // rows above. The info pane comes 10 px under it as the last row.
      Box post = JBBox.createHorizontalBox();
      post.add(arrowLabel);
      post.add(subscribePane);
      add(post, constraint.nextLine().insetTop(15));
      add(infoPane, constraint.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      // Every failure, including checked exceptions from reflective calls, escapes unwrapped
      // through sneakyThrow, so the constructor needs no throws clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the same combined key as the constructor, here from actionId and type. Without contexts
   * it returns the reflected flag alone; with contexts it returns true only when the flag is set
   * and the reflected checkbox is selected.
   */
  boolean isTipsChecked(long actionId, int type) {
    try {
      long key = actionId << 32 | (long) type << 32 >>> 32;
      ActionContext[] contexts = ContextHolder.getContexts();
      boolean value = ReflectionHelper.field(5768737537897286921L, key).getBoolean(this);
      if (contexts == null) {
        return value;
      }
      if (!value) {
        return false;
      }
      return ((JCheckBox) ReflectionHelper.field(5767395041405732109L, key).get(this)).isSelected();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Here actionId itself is the key, with no low bits mixed in. A negative actionId or null
   * contexts returns the raw flag. Otherwise the flag and the checkbox selection must both hold,
   * and && skips the checkbox read when the flag is false.
   */
  boolean isSubscribeChecked(long actionId) {
    try {
      ActionContext[] contexts = ContextHolder.getContexts();
      boolean value = ReflectionHelper.field(2033499173609667662L, actionId).getBoolean(this);
      if (actionId < 0L || contexts == null) {
        return value;
      }
      return value && ((JCheckBox) ReflectionHelper.field(2033551197907180421L, actionId).get(this)).isSelected();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches a reflected field of this panel and calls a reflected one-argument method on it with
   * the listener; null_actionId serves only as the lookup key.
   */
  void addListener(Runnable listener, long null_actionId) {
    try {
      Object listenerList = ReflectionHelper.field(-8298946118001151180L, null_actionId).get(this);
      invoke(ReflectionHelper.method(-8171223661291323948L, null_actionId), listenerList, ReflectionHelper.args(listener));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when the reflected flag is false, and otherwise a raw list of decoded strings.
   * With contexts and a non-negative actionId, the first string is added when the tips check
   * passes and the second when a separate subscribe check passes. Without contexts the list comes
   * back empty. With contexts and a negative actionId, only the second string can be added, gated
   * by the tips check.
   */
  @Nullable
  List getTipsList(long actionId) {
    try {
      // The tips mix is split into a high-32-bit long and a low-32-bit int, matching the
      // two-argument form of the reflected tips check.
      long tipsMix = actionId ^ 0x78592e590f50L;
      long tipsKey = tipsMix >>> 32;
      int tipsSeed = (int) (tipsMix << 32 >>> 32);
      long subscribeKey = actionId ^ 0x669399dd4361L;
      ActionContext[] contexts = ContextHolder.getContexts();
      if (!ReflectionHelper.field(6872114867756181679L, actionId).getBoolean(this)) {
        return null;
      }
      ArrayList links = new ArrayList<>();
      // Both checks are reflected instance methods on this panel. The tips check takes the split
      // key pair, and the subscribe check takes subscribeKey alone.
      boolean checked = (Boolean) invoke(ReflectionHelper.method(6785494803055403665L, actionId), this,
                                         ReflectionHelper.args(tipsKey, tipsSeed));
      if (actionId >= 0L && contexts != null) {
        if (checked) {
          invoke(ReflectionHelper.method(6706909702492089950L, actionId), links,
                 ReflectionHelper.args(decrypt(-256897200 - -(char) -21214, -256897200 - -(char) -10746, (int) actionId)));
        }
        // checked is overwritten here, so in this branch the final add below depends only on the
        // subscribe check.
        checked = (Boolean) invoke(ReflectionHelper.method(6783833336639781644L, actionId), this, ReflectionHelper.args(subscribeKey));
      }
      // Without contexts, nothing has been added, so an empty list is returned.
      if (contexts == null || !checked) {
        return links;
      }
      invoke(ReflectionHelper.method(6706909702492089950L, actionId), links,
             ReflectionHelper.args(decrypt(-256897200 - -(char) -21215, -256897200 - -(char) -24661, (int) actionId)));
      return links;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an HTML pane whose text is a style element holding a small-font CSS declaration,
   * followed by the message as the body, all inside an html element.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String message, long null_actionId) {
    try {
      long colorKey = null_actionId ^ 0x662e8e2cffadL;
      JEditorPane errorContentPane = new SwingHelper.HtmlViewerBuilder().create();

      HtmlBuilder editorPaneText = new HtmlBuilder();
      // The style tag's name is decoded with null_actionId. The CSS uses the disabled label
      // foreground for text and a reflected static color lookup, keyed by colorKey, for links.
      HtmlChunk.Element style = HtmlChunk.tag(decrypt(1654496610 + 12590, 1654496610 + 1221, (int) null_actionId));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      JBColor linkColor = (JBColor) invoke(ReflectionHelper.method(3294582562311159765L, null_actionId), null,
                                           ReflectionHelper.args(colorKey));
      editorPaneText.append(style.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      // HtmlChunk.raw inserts the message without escaping, so callers pass ready HTML markup.
      editorPaneText.append(HtmlChunk.raw(message).wrapWith(HtmlChunk.body()));
      errorContentPane.setText(editorPaneText.wrapWith(HtmlChunk.html()).toString());
      return errorContentPane;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prefers ApplicationInfo.getInstance when an application exists. The shadow instance is used
   * only when contexts exist and no application is present, so the method returns null when
   * neither holds.
   */
  private static ApplicationInfoEx getApplicationInfo(long actionId) {
    ActionContext[] contexts = ContextHolder.getContexts();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (contexts != null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Always throws an IllegalStateException whose message is a decoded format string filled with
   * two decoded arguments, all decoded with the same fixed key.
   */
  private static void throwIllegalState(int actionCode) {
    long key = 40469438831637L;
    String s = String.format(decrypt(2038007430 - 2479, -2038007430 - -19744, (int) key),
                             decrypt(2038007430 - 2480, -2038007430 - -20361, (int) key),
                             decrypt(2038007430 - 2481, -2038007430 - -10655, (int) key));
    throw new IllegalStateException(s);
  }

  // calls the method and rethrows what the target threw instead of the reflective wrapper
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // Only InvocationTargetException is unwrapped. IllegalAccessException and
    // IllegalArgumentException from the reflective call itself propagate as they are.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the string for one slot, decoding it on first use. The slot is the low 16 bits of str
   * ^ actionId ^ 0xffffe0ca and must fall in 0..10; for example, low bits 0xE0C9 in str ^ actionId
   * give slot 3.
   */
  private static String decrypt(int str, int key, int actionId) {
    int stringKey = (str ^ actionId ^ 0xffffe0ca) & 0xffff;
    if (decryptedStrings[stringKey] == null) {
      char[] data = encryptedStrings[stringKey].toCharArray();
      int decryptKey;
      // The per-string offset comes from a lookup on the low byte of the first stored char, read
      // before any char is decoded. Each byte from 0 to 254 has its own case, and 255 takes the
      // default.
      switch (data[0] & 0xff) {
        case 0: {
          decryptKey = 220;
          break;
        }
        case 1: {
          decryptKey = 177;
          break;
        }
        case 2: {
          decryptKey = 147;
          break;
        }
        case 3: {
          decryptKey = 38;
          break;
        }
        case 4: {
          decryptKey = 52;
          break;
        }
        case 5: {
          decryptKey = 171;
          break;
        }
        case 6: {
          decryptKey = 48;
          break;
        }
        case 7: {
          decryptKey = 99;
          break;
        }
        case 8: {
          decryptKey = 152;
          break;
        }
        case 9: {
          decryptKey = 136;
          break;
        }
        case 10: {
          decryptKey = 161;
          break;
        }
        case 11: {
          decryptKey = 41;
          break;
        }
        case 12: {
          decryptKey = 203;
          break;
        }
        case 13: {
          decryptKey = 255;
          break;
        }
        case 14: {
          decryptKey = 204;
          break;
        }
        case 15: {
          decryptKey = 151;
          break;
        }
        case 16: {
          decryptKey = 212;
          break;
        }
        case 17: {
          decryptKey = 206;
          break;
        }
        case 18: {
          decryptKey = 58;
          break;
        }
        case 19: {
          decryptKey = 100;
          break;
        }
        case 20: {
          decryptKey = 165;
          break;
        }
        case 21: {
          decryptKey = 66;
          break;
        }
        case 22: {
          decryptKey = 172;
          break;
        }
        case 23: {
          decryptKey = 209;
          break;
        }
        case 24: {
          decryptKey = 62;
          break;
        }
        case 25: {
          decryptKey = 189;
          break;
        }
        case 26: {
          decryptKey = 192;
          break;
        }
        case 27: {
          decryptKey = 70;
          break;
        }
        case 28: {
          decryptKey = 156;
          break;
        }
        case 29: {
          decryptKey = 186;
          break;
        }
        case 30: {
          decryptKey = 191;
          break;
        }
        case 31: {
          decryptKey = 117;
          break;
        }
        case 32: {
          decryptKey = 248;
          break;
        }
        case 33: {
          decryptKey = 158;
          break;
        }
        case 34: {
          decryptKey = 42;
          break;
        }
        case 35: {
          decryptKey = 146;
          break;
        }
        case 36: {
          decryptKey = 214;
          break;
        }
        case 37: {
          decryptKey = 39;
          break;
        }
        case 38: {
          decryptKey = 176;
          break;
        }
        case 39: {
          decryptKey = 154;
          break;
        }
        case 40: {
          decryptKey = 159;
          break;
        }
        case 41: {
          decryptKey = 31;
          break;
        }
        case 42: {
          decryptKey = 143;
          break;
        }
        case 43: {
          decryptKey = 55;
          break;
        }
        case 44: {
          decryptKey = 69;
          break;
        }
        case 45: {
          decryptKey = 0;
          break;
        }
        case 46: {
          decryptKey = 73;
          break;
        }
        case 47: {
          decryptKey = 225;
          break;
        }
        case 48: {
          decryptKey = 134;
          break;
        }
        case 49: {
          decryptKey = 228;
          break;
        }
        case 50: {
          decryptKey = 43;
          break;
        }
        case 51: {
          decryptKey = 71;
          break;
        }
        case 52: {
          decryptKey = 53;
          break;
        }
        case 53: {
          decryptKey = 175;
          break;
        }
        case 54: {
          decryptKey = 17;
          break;
        }
        case 55: {
          decryptKey = 197;
          break;
        }
        case 56: {
          decryptKey = 246;
          break;
        }
        case 57: {
          decryptKey = 14;
          break;
        }
        case 58: {
          decryptKey = 37;
          break;
        }
        case 59: {
          decryptKey = 196;
          break;
        }
        case 60: {
          decryptKey = 129;
          break;
        }
        case 61: {
          decryptKey = 49;
          break;
        }
        case 62: {
          decryptKey = 77;
          break;
        }
        case 63: {
          decryptKey = 26;
          break;
        }
        case 64: {
          decryptKey = 79;
          break;
        }
        case 65: {
          decryptKey = 187;
          break;
        }
        case 66: {
          decryptKey = 241;
          break;
        }
        case 67: {
          decryptKey = 120;
          break;
        }
        case 68: {
          decryptKey = 140;
          break;
        }
        case 69: {
          decryptKey = 237;
          break;
        }
        case 70: {
          decryptKey = 169;
          break;
        }
        case 71: {
          decryptKey = 18;
          break;
        }
        case 72: {
          decryptKey = 68;
          break;
        }
        case 73: {
          decryptKey = 144;
          break;
        }
        case 74: {
          decryptKey = 229;
          break;
        }
        case 75: {
          decryptKey = 67;
          break;
        }
        case 76: {
          decryptKey = 150;
          break;
        }
        case 77: {
          decryptKey = 10;
          break;
        }
        case 78: {
          decryptKey = 195;
          break;
        }
        case 79: {
          decryptKey = 190;
          break;
        }
        case 80: {
          decryptKey = 207;
          break;
        }
        case 81: {
          decryptKey = 205;
          break;
        }
        case 82: {
          decryptKey = 104;
          break;
        }
        case 83: {
          decryptKey = 240;
          break;
        }
        case 84: {
          decryptKey = 130;
          break;
        }
        case 85: {
          decryptKey = 65;
          break;
        }
        case 86: {
          decryptKey = 6;
          break;
        }
        case 87: {
          decryptKey = 19;
          break;
        }
        case 88: {
          decryptKey = 21;
          break;
        }
        case 89: {
          decryptKey = 180;
          break;
        }
        case 90: {
          decryptKey = 23;
          break;
        }
        case 91: {
          decryptKey = 253;
          break;
        }
        case 92: {
          decryptKey = 93;
          break;
        }
        case 93: {
          decryptKey = 46;
          break;
        }
        case 94: {
          decryptKey = 124;
          break;
        }
        case 95: {
          decryptKey = 75;
          break;
        }
        case 96: {
          decryptKey = 56;
          break;
        }
        case 97: {
          decryptKey = 28;
          break;
        }
        case 98: {
          decryptKey = 182;
          break;
        }
        case 99: {
          decryptKey = 110;
          break;
        }
        case 100: {
          decryptKey = 157;
          break;
        }
        case 101: {
          decryptKey = 234;
          break;
        }
        case 102: {
          decryptKey = 142;
          break;
        }
        case 103: {
          decryptKey = 34;
          break;
        }
        case 104: {
          decryptKey = 11;
          break;
        }
        case 105: {
          decryptKey = 183;
          break;
        }
        case 106: {
          decryptKey = 211;
          break;
        }
        case 107: {
          decryptKey = 188;
          break;
        }
        case 108: {
          decryptKey = 36;
          break;
        }
        case 109: {
          decryptKey = 119;
          break;
        }
        case 110: {
          decryptKey = 32;
          break;
        }
        case 111: {
          decryptKey = 126;
          break;
        }
        case 112: {
          decryptKey = 222;
          break;
        }
        case 113: {
          decryptKey = 163;
          break;
        }
        case 114: {
          decryptKey = 105;
          break;
        }
        case 115: {
          decryptKey = 166;
          break;
        }
        case 116: {
          decryptKey = 174;
          break;
        }
        case 117: {
          decryptKey = 221;
          break;
        }
        case 118: {
          decryptKey = 162;
          break;
        }
        case 119: {
          decryptKey = 235;
          break;
        }
        case 120: {
          decryptKey = 2;
          break;
        }
        case 121: {
          decryptKey = 94;
          break;
        }
        case 122: {
          decryptKey = 44;
          break;
        }
        case 123: {
          decryptKey = 83;
          break;
        }
        case 124: {
          decryptKey = 153;
          break;
        }
        case 125: {
          decryptKey = 80;
          break;
        }
        case 126: {
          decryptKey = 76;
          break;
        }
        case 127: {
          decryptKey = 113;
          break;
        }
        case 128: {
          decryptKey = 84;
          break;
        }
        case 129: {
          decryptKey = 193;
          break;
        }
        case 130: {
          decryptKey = 216;
          break;
        }
        case 131: {
          decryptKey = 109;
          break;
        }
        case 132: {
          decryptKey = 29;
          break;
        }
        case 133: {
          decryptKey = 208;
          break;
        }
        case 134: {
          decryptKey = 98;
          break;
        }
        case 135: {
          decryptKey = 145;
          break;
        }
        case 136: {
          decryptKey = 51;
          break;
        }
        case 137: {
          decryptKey = 245;
          break;
        }
        case 138: {
          decryptKey = 233;
          break;
        }
        case 139: {
          decryptKey = 184;
          break;
        }
        case 140: {
          decryptKey = 118;
          break;
        }
        case 141: {
          decryptKey = 139;
          break;
        }
        case 142: {
          decryptKey = 4;
          break;
        }
        case 143: {
          decryptKey = 249;
          break;
        }
        case 144: {
          decryptKey = 125;
          break;
        }
        case 145: {
          decryptKey = 179;
          break;
        }
        case 146: {
          decryptKey = 30;
          break;
        }
        case 147: {
          decryptKey = 106;
          break;
        }
        case 148: {
          decryptKey = 16;
          break;
        }
        case 149: {
          decryptKey = 164;
          break;
        }
        case 150: {
          decryptKey = 5;
          break;
        }
        case 151: {
          decryptKey = 247;
          break;
        }
        case 152: {
          decryptKey = 12;
          break;
        }
        case 153: {
          decryptKey = 78;
          break;
        }
        case 154: {
          decryptKey = 61;
          break;
        }
        case 155: {
          decryptKey = 7;
          break;
        }
        case 156: {
          decryptKey = 218;
          break;
        }
        case 157: {
          decryptKey = 128;
          break;
        }
        case 158: {
          decryptKey = 226;
          break;
        }
        case 159: {
          decryptKey = 224;
          break;
        }
        case 160: {
          decryptKey = 198;
          break;
        }
        case 161: {
          decryptKey = 223;
          break;
        }
        case 162: {
          decryptKey = 122;
          break;
        }
        case 163: {
          decryptKey = 96;
          break;
        }
        case 164: {
          decryptKey = 64;
          break;
        }
        case 165: {
          decryptKey = 57;
          break;
        }
        case 166: {
          decryptKey = 81;
          break;
        }
        case 167: {
          decryptKey = 250;
          break;
        }
        case 168: {
          decryptKey = 217;
          break;
        }
        case 169: {
          decryptKey = 74;
          break;
        }
        case 170: {
          decryptKey = 22;
          break;
        }
        case 171: {
          decryptKey = 252;
          break;
        }
        case 172: {
          decryptKey = 111;
          break;
        }
        case 173: {
          decryptKey = 116;
          break;
        }
        case 174: {
          decryptKey = 9;
          break;
        }
        case 175: {
          decryptKey = 170;
          break;
        }
        case 176: {
          decryptKey = 231;
          break;
        }
        case 177: {
          decryptKey = 54;
          break;
        }
        case 178: {
          decryptKey = 148;
          break;
        }
        case 179: {
          decryptKey = 131;
          break;
        }
        case 180: {
          decryptKey = 155;
          break;
        }
        case 181: {
          decryptKey = 24;
          break;
        }
        case 182: {
          decryptKey = 20;
          break;
        }
        case 183: {
          decryptKey = 87;
          break;
        }
        case 184: {
          decryptKey = 25;
          break;
        }
        case 185: {
          decryptKey = 199;
          break;
        }
        case 186: {
          decryptKey = 239;
          break;
        }
        case 187: {
          decryptKey = 137;
          break;
        }
        case 188: {
          decryptKey = 114;
          break;
        }
        case 189: {
          decryptKey = 33;
          break;
        }
        case 190: {
          decryptKey = 201;
          break;
        }
        case 191: {
          decryptKey = 82;
          break;
        }
        case 192: {
          decryptKey = 135;
          break;
        }
        case 193: {
          decryptKey = 89;
          break;
        }
        case 194: {
          decryptKey = 149;
          break;
        }
        case 195: {
          decryptKey = 50;
          break;
        }
        case 196: {
          decryptKey = 200;
          break;
        }
        case 197: {
          decryptKey = 103;
          break;
        }
        case 198: {
          decryptKey = 219;
          break;
        }
        case 199: {
          decryptKey = 13;
          break;
        }
        case 200: {
          decryptKey = 181;
          break;
        }
        case 201: {
          decryptKey = 243;
          break;
        }
        case 202: {
          decryptKey = 236;
          break;
        }
        case 203: {
          decryptKey = 90;
          break;
        }
        case 204: {
          decryptKey = 40;
          break;
        }
        case 205: {
          decryptKey = 27;
          break;
        }
        case 206: {
          decryptKey = 238;
          break;
        }
        case 207: {
          decryptKey = 173;
          break;
        }
        case 208: {
          decryptKey = 251;
          break;
        }
        case 209: {
          decryptKey = 92;
          break;
        }
        case 210: {
          decryptKey = 232;
          break;
        }
        case 211: {
          decryptKey = 45;
          break;
        }
        case 212: {
          decryptKey = 123;
          break;
        }
        case 213: {
          decryptKey = 47;
          break;
        }
        case 214: {
          decryptKey = 15;
          break;
        }
        case 215: {
          decryptKey = 8;
          break;
        }
        case 216: {
          decryptKey = 85;
          break;
        }
        case 217: {
          decryptKey = 227;
          break;
        }
        case 218: {
          decryptKey = 230;
          break;
        }
        case 219: {
          decryptKey = 112;
          break;
        }
        case 220: {
          decryptKey = 60;
          break;
        }
        case 221: {
          decryptKey = 167;
          break;
        }
        case 222: {
          decryptKey = 95;
          break;
        }
        case 223: {
          decryptKey = 215;
          break;
        }
        case 224: {
          decryptKey = 168;
          break;
        }
        case 225: {
          decryptKey = 160;
          break;
        }
        case 226: {
          decryptKey = 213;
          break;
        }
        case 227: {
          decryptKey = 91;
          break;
        }
        case 228: {
          decryptKey = 59;
          break;
        }
        case 229: {
          decryptKey = 107;
          break;
        }
        case 230: {
          decryptKey = 63;
          break;
        }
        case 231: {
          decryptKey = 244;
          break;
        }
        case 232: {
          decryptKey = 185;
          break;
        }
        case 233: {
          decryptKey = 133;
          break;
        }
        case 234: {
          decryptKey = 102;
          break;
        }
        case 235: {
          decryptKey = 138;
          break;
        }
        case 236: {
          decryptKey = 254;
          break;
        }
        case 237: {
          decryptKey = 194;
          break;
        }
        case 238: {
          decryptKey = 210;
          break;
        }
        case 239: {
          decryptKey = 141;
          break;
        }
        case 240: {
          decryptKey = 1;
          break;
        }
        case 241: {
          decryptKey = 88;
          break;
        }
        case 242: {
          decryptKey = 108;
          break;
        }
        case 243: {
          decryptKey = 127;
          break;
        }
        case 244: {
          decryptKey = 101;
          break;
        }
        case 245: {
          decryptKey = 202;
          break;
        }
        case 246: {
          decryptKey = 132;
          break;
        }
        case 247: {
          decryptKey = 86;
          break;
        }
        case 248: {
          decryptKey = 242;
          break;
        }
        case 249: {
          decryptKey = 121;
          break;
        }
        case 250: {
          decryptKey = 3;
          break;
        }
        case 251: {
          decryptKey = 178;
          break;
        }
        case 252: {
          decryptKey = 115;
          break;
        }
        case 253: {
          decryptKey = 97;
          break;
        }
        case 254: {
          decryptKey = 72;
          break;
        }
        default:
          decryptKey = 35;
      }
      // Only the low 16 bits of key ^ actionId matter: the low byte seeds b1 and the next byte
      // seeds b2, each minus the offset and wrapped into 0..255. With mixed 0x1234 and an offset
      // of 100, b1 = 52 - 100 + 256 = 208 and b2 = 18 - 100 + 256 = 174.
      int mixed = key ^ actionId;
      int b1 = (mixed & 0xff) - decryptKey;
      if (b1 < 0) {
        b1 += 256;
      }
      int b2 = ((mixed & 0xffff) >>> 8) - decryptKey;
      if (b2 < 0) {
        b2 += 256;
      }
      // Even positions use b1 and odd positions b2. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char. From b1 = 208, the rotation gives 26, since
      // 208 << 5 leaves nothing in the low byte. Because decoded chars feed the keys, each char
      // depends on all earlier chars of the same parity.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ b1);
          b1 = ((b1 >>> 3 | b1 << 5) ^ data[i]) & 0xff;
        }
        else {
          data[i] = (char) (data[i] ^ b2);
          b2 = ((b2 >>> 3 | b2 << 5) ^ data[i]) & 0xff;
        }
      }
      // Once cached, a later call for the same slot returns this string without using its key
      // arguments, so the first caller's keys fix the result.
      decryptedStrings[stringKey] = new String(data).intern();
    }
    return decryptedStrings[stringKey];
  }

  /**
   * The cast to T is erased, so any Throwable, checked ones included, is rethrown as it is without
   * a throws clause. The method never returns; its RuntimeException return type lets callers write
   * throw sneakyThrow(t) to end a method.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
