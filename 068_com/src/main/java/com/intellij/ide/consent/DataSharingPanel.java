package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.confirm.PanelBuilder;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.beans.ComponentEntry;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataSharingPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final Context model;

  private ReflectiveDialog option;

  private SharingState notice;

  private final @Nullable JsonFormatException binding;

  private final Runnable onClose;

  private final String title;

  // encoded string table and the lazily decoded strings
  private static final String[] ENCODED;
  private static final String[] DECODED;

  public DataSharingPanel(long key, @NotNull Context model, @NotNull Runnable onClose, @NotNull @NlsSafe DialogOptions options,
                          @NotNull @NlsSafe String title) {
    long consentKey = key ^ 0x21bdb5b6fb00L;
    long bindingKey = key ^ 0x3d126c7c184eL;
    long listenerKey = key ^ 0x17a769a88efeL;
    long layoutKey = key ^ 0x420382de8c90L;
    this.title = title;
    this.model = model;
    this.onClose = onClose;
    try {
      Consent consent = options == (DialogOptions) ReflectionHelper.field(-872934501666946677L, key).get(null)
                        ? null
                        : (Consent) invoke(-992902171561883808L, key, null, ReflectionHelper.args(consentKey));
      this.binding = consent != null ? new JsonFormatException(bindingKey, consent) : null;

      Object state = ReflectionHelper.field(-870062573294114528L, key).get(this);
      invoke(-992150737873004508L, key, state, ReflectionHelper.args(new ModelChangeListener(this), listenerKey));

      invoke(-872923168079908706L, key, this, ReflectionHelper.args(layoutKey, options));
      setBackground(JBColor.background());

      invoke(-992150737873004508L, key, model, ReflectionHelper.args(new SettingsChangeListener(this), listenerKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 105140442494276L;
      long checkKey = key ^ 0x621cd06e9550L;
      long closeKey = key ^ 0x6e9449d485f8L;
      long dialogCloseKey = key ^ 0x6e9449d485f8L;
      if ((Boolean) invoke(-652745639107702552L, key, null,
                           ReflectionHelper.args(checkKey, ReflectionHelper.field(-652245062568353578L, key).get(this)))) {
        invoke(-652259679845264247L, key, ReflectionHelper.field(-652245062568353578L, key).get(this),
               ReflectionHelper.args(closeKey));
      }
      ReflectiveDialog dialog = (ReflectiveDialog) ReflectionHelper.field(-652870700026607427L, key).get(this);
      if ((Boolean) invoke(-652745639107702552L, key, null, ReflectionHelper.args(checkKey, dialog))) {
        invoke(-650400223001656516L, key, (ReflectiveDialog) ReflectionHelper.field(-652870700026607427L, key).get(this),
               ReflectionHelper.args(dialogCloseKey));
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void initLayout(long key, DialogOptions options) {
    try {
      long headerKey = key ^ 0x35cf90bf389dL;
      long titleKey = key ^ 0x775c88f2d43dL;
      long listenerKey = key ^ 0x7e88da9055d9L;
      long statisticKey = key ^ 0x7ab50aaca334L;
      long productivityKey = key ^ 0x24b63aa7105bL;
      long personalizationKey = key ^ 0x1232352c2a34L;
      long cardKey = key ^ 0x26cb2a1f4876L;
      long registerKey = key ^ 0x55a4eb76026eL;

      setLayout(new GridBagLayout());

      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.insets = JBInsets.emptyInsets();
      c.fill = GridBagConstraints.HORIZONTAL;

      add((JComponent) invoke(9183174646589245671L, key, this,
                              ReflectionHelper.args((byte) (headerKey >>> 56), headerKey << 8 >>> 8)), c);

      c.fill = GridBagConstraints.NONE;
      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon badge = AllIcons.General.SuccessLogin;
      JLabel icon = new JLabel();

      if (appIcon != null) {
        c.gridy++;
        c.insets = JBUI.insetsBottom(24);
        icon.setIcon(appIcon);
        add(icon, c);
      }
      c.gridy++;
      c.insets = JBInsets.emptyInsets();

      String title = (String) invoke(9183197330252493022L, key, options,
                                     ReflectionHelper.args(ReflectionHelper.field(9183371180616409835L, key).get(this), titleKey));

      JLabel component = new JLabel(title);
      component.setFont(JBFont.h1());
      add(component, c);

      invoke(9130298164768933324L, key, ReflectionHelper.field(9186402816089892272L, key).get(this),
             ReflectionHelper.args((ModeConsumer) mode -> {
               try {
                 long lambdaKey = 45386865765505L;
                 icon.setIcon(mode == (Mode) ReflectionHelper.field(-1295309897302214795L, lambdaKey).get(null) ? badge : appIcon);
                 component.setText(mode == (Mode) ReflectionHelper.field(-1295309897302214795L, lambdaKey).get(null)
                                   ? IdeBundle.message(decodeString(1946389500 - (char) -13174, -1946389500 - -(char) -1911,
                                                                    (int) lambdaKey),
                                                       new Object[]{(String) ReflectionHelper.field(-1208733485758090589L, lambdaKey)
                                                         .get(this)})
                                   : title);
               }
               catch (Throwable thrown) {
                 throw sneakyThrow(thrown);
               }
             }, listenerKey));

      JComponent linkStatistic = (JComponent) invoke(9183290914349325587L, key, this,
                                                     ReflectionHelper.args((byte) (statisticKey >>> 56), statisticKey << 8 >>> 8));
      JComponent linkProductivity = (JComponent) invoke(9182969892886360171L, key, this, ReflectionHelper.args(productivityKey));
      JComponent linkPersonalization = (JComponent) invoke(9182845577415917387L, key, this,
                                                           ReflectionHelper.args(personalizationKey));
      CardLayout layout = new CardLayout();
      JPanel panel = new JPanel(layout);
      panel.setOpaque(false);

      panel.add(((Mode) ReflectionHelper.field(9101697181039229529L, key).get(null)).name(), linkStatistic);
      panel.add(((Mode) ReflectionHelper.field(9101342328764196669L, key).get(null)).name(), linkProductivity);
      panel.add(decodeString(276164490 - (char) -16280, -276164490 - -(char) -24654, (int) key), linkPersonalization);

      layout.show(panel, (String) invoke(9183085392795785471L, key, options,
                                         ReflectionHelper.args(cardKey, ReflectionHelper.field(9186402816089892272L, key).get(this))));

      if (options == (DialogOptions) ReflectionHelper.field(9126644361865926664L, key).get(null)) {
        invoke(9127510199076033716L, key, ReflectionHelper.field(9186402816089892272L, key).get(this),
               ReflectionHelper.args(new ModeListener(this), registerKey));
      }
      else {
        CardSwitcher switcher = new CardSwitcher(this, layout, panel);
        invoke(9127510199076033716L, key, ReflectionHelper.field(9186402816089892272L, key).get(this),
               ReflectionHelper.args(switcher, registerKey));
        invoke(9130298164768933324L, key, ReflectionHelper.field(9186402816089892272L, key).get(this),
               ReflectionHelper.args(switcher, listenerKey));
      }

      c.gridy++;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1;
      add(panel, c);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createLinkRow(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long listenerKey = key ^ 0x606b7bc93af3L;
      JBBox holder = JBBox.createHorizontalBox();
      holder.setMinimumSize(new Dimension(0, 75));
      holder.setPreferredSize(new Dimension(0, 75));
      holder.setOpaque(false);

      ActionLink component = new ActionLink(IdeBundle.message(decodeString(-2134212810 - 26488, -2134212810 - 21354, (int) key),
                                                              new Object[0]), (ActionEvent ae) -> {
        try {
          long lambdaKey = 34391434077171L;
          long checkKey = lambdaKey ^ 0x22c45be143e7L;
          long openKey = lambdaKey ^ 0x2e4cc25b534fL;
          ReflectiveDialog dialog = (ReflectiveDialog) ReflectionHelper.field(2326049104757038602L, lambdaKey).get(this);
          if (!(Boolean) invoke(2326033977959450207L, lambdaKey, null, ReflectionHelper.args(checkKey, dialog))) {
            return;
          }
          dialog = (ReflectiveDialog) ReflectionHelper.field(2326049104757038602L, lambdaKey).get(this);
          invoke(2327816379621250443L, lambdaKey, dialog, ReflectionHelper.args(openKey));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      component.setVisible(false);
      component.setBorder(JBUI.Borders.empty(12));
      component.setAlignmentX(0);
      component.setAlignmentY(0);

      invoke(5059332270688676905L, key, ReflectionHelper.field(5179594215642930477L, key).get(this),
             ReflectionHelper.args(new LinkVisibilityListener(this, component), listenerKey));

      holder.add(component);

      return holder;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x5075d46a3a3aL;
      long builderKey = key ^ 0x72abaf6711b5L;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      final GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.insets = JBUI.insetsTop(22);

      if ((JsonFormatException) ReflectionHelper.field(8009764914341729839L, key).get(this) != null) {
        panel.add((JsonFormatException) ReflectionHelper.field(8009764914341729839L, key).get(this), c);
      }
      else {
        panel.add(Box.createVerticalStrut(40), c);
      }
      c.gridy++;
      c.insets = JBUI.insetsTop(26);
      final JButton button = (JButton) invoke(8010667820139488740L, key, null, ReflectionHelper.args(
        buttonKey,
        IdeBundle.message(decodeString(718394670 + 27213, 718394670 + 26133, (int) key), new Object[0]),
        (ActionListener) (ActionEvent ae) -> {
          try {
            long lambdaKey = 126080924447377L;
            invoke(-1067488458904976803L, lambdaKey, this, ReflectionHelper.args(lambdaKey ^ 0x1897e59cd253L));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }));
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));

      panel.add(button, c);

      c.gridy++;
      c.weighty = 1;
      c.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), c);

      c.gridy++;
      c.weighty = 0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = JBUI.insets(0, 20, 20, 0);

      PanelBuilder builder = new PanelBuilder((Context) ReflectionHelper.field(8009524422686324203L, key).get(this), builderKey);
      builder.setOpaque(false);

      panel.add(builder, c);

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void fireCallback(long key) {
    try {
      long bindingKey = key ^ 0x212c7e99c283L;
      if ((JsonFormatException) ReflectionHelper.field(2555886452277877375L, key).get(this) != null) {
        invoke(2556200491366939014L, key, ReflectionHelper.field(2555886452277877375L, key).get(this),
               ReflectionHelper.args((byte) (bindingKey >>> 56), bindingKey << 8 >>> 8));
      }
      ((Runnable) ReflectionHelper.field(2556113938352360661L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createFeedbackForm(long key) {
    try {
      long buttonKey = key ^ 0x66f1dbe10055L;
      long listenerKey = key ^ 0x4796de5a285aL;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      final GridBag constraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1)
        .setDefaultInsets(JBInsets.emptyInsets());

      final JEditorPane comment = new JEditorPane();
      comment.setEditable(false);
      comment.setContentType(decodeString(626645670 - (char) -10863, 626645670 - (char) -25345, (int) key));
      comment.setOpaque(false);
      comment.addHyperlinkListener(new HyperlinkHandler(this, comment));
      comment.setAlignmentX(Component.CENTER_ALIGNMENT);

      final JBTextField input = new JBTextField();
      invoke(6144923453375459272L, key, null, ReflectionHelper.args(input));
      input.setAlignmentX(Component.CENTER_ALIGNMENT);
      input.getEmptyText().setText(IdeBundle.message(decodeString(626645670 - (char) -10860, -626645670 - -(char) -28988, (int) key),
                                                     new Object[0]));
      input.setOpaque(false);
      input.addKeyListener(new EnterKeyListener(this, input));
      input.getDocument().addDocumentListener(new ObfuscationGuard(this, input));

      final JButton button = (JButton) invoke(6144226508163129227L, key, null, ReflectionHelper.args(
        buttonKey,
        IdeBundle.message(decodeString(626645670 - (char) -10861, 626645670 - 23354, (int) key), new Object[0]),
        (ActionListener) (ActionEvent ae) -> {
          try {
            long lambdaKey = 14254971470963L;
            invoke(-4049417001600060141L, lambdaKey, this, ReflectionHelper.args(lambdaKey ^ 0x60a32913a613L, input));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }));
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));

      invoke(6097728865931804288L, key, ReflectionHelper.field(6145366762235072388L, key).get(this),
             ReflectionHelper.args(new FeedbackFormUpdater(this, comment, input, button), listenerKey));

      invoke(6097728865931804288L, key, ReflectionHelper.field(6145366762235072388L, key).get(this),
             ReflectionHelper.args(new FieldResetListener(this, input), listenerKey));

      panel.add(comment, constraints.nextLine().next().insets(20, 120, 0, 120));
      panel.add(input, constraints.nextLine().next().insets(22, 150, 0, 150));
      panel.add(button, constraints.nextLine().next().insetTop(25).fillCellNone().weightx(0));
      panel.add(Box.createVerticalGlue(), constraints.nextLine().next().weighty(1));

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void submitFeedback(long key, JTextComponent input) {
    try {
      long checkKey = key ^ 0x51d6ed460274L;
      long errorKey = key ^ 0x373f61ca6c79L;
      long submitKey = key ^ 0x66eb97fe5eefL;
      long serviceKey = key ^ 0x4125a45a569cL;
      long sendKey = key ^ 0x36d4d478dcd6L;
      ReflectiveDialog dialog = (ReflectiveDialog) ReflectionHelper.field(7049464120337227673L, key).get(this);
      boolean valid = (Boolean) invoke(7049479796897892300L, key, null, ReflectionHelper.args(checkKey, dialog));
      if (!valid) {
        invoke(7049668068515250155L, key, null, ReflectionHelper.args(
          input, errorKey,
          IdeBundle.message(decodeString(-678287250 + -(char) -2335, -678287250 + -(char) -4904, (int) key), new Object[0])));
        return;
      }
      dialog = (ReflectiveDialog) ReflectionHelper.field(7049464120337227673L, key).get(this);
      invoke(7049561660639483611L, key, dialog,
             ReflectionHelper.args((byte) (submitKey >>> 56), input.getText().trim(), submitKey << 8 >>> 8));

      Object response = invoke(7190184304090961986L, key, null,
                               ReflectionHelper.args((byte) (serviceKey >>> 56), serviceKey << 8 >>> 8));
      invoke(7049771247096143337L, key, response, ReflectionHelper.args(sendKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void setComponentHint(JComponent component, long key, @Nls @Nullable String message) {
    String property = decodeString(-1235465820 + -(char) -5201, 1235596890 - (char) -7924, (int) key);
    String value = message != null ? decodeString(-1235465820 + -(char) -5206, -1235596890 - -(char) -4380, (int) key) : null;
    component.putClientProperty(property, value);
    component.putClientProperty(decodeString(-1235465820 + -(char) -5207, -1235465820 + -(char) -2178, (int) key), message);
  }

  private JComponent createFooter(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long headerKey = key ^ 0x370cccf24922L;
      long listenerKey = key ^ 0x2f11e1daa15aL;
      JPanel plate = new JPanel(new GridBagLayout());
      plate.setOpaque(false);

      GridBag cycle = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1)
        .setDefaultWeightX(1, 0)
        .setDefaultWeightX(2, 1)
        .setDefaultWeightY(0);

      JComponent label = (JComponent) invoke(-2573024160600890981L, key, this,
                                             ReflectionHelper.args((byte) (headerKey >>> 56), headerKey << 8 >>> 8));

      JLabel notShowAgainLabel = new JLabel(IdeBundle.message(decodeString(450487590 - 22794, 450487590 - 19835, (int) key),
                                                              new Object[0]));
      notShowAgainLabel.setForeground((Color) ReflectionHelper.field(-2573064356429428557L, key).get(null));
      ActionLink showAgainButton = new ActionLink(IdeBundle.message(decodeString(450487590 - 22793, 450487590 - 14655, (int) key),
                                                                    new Object[0]), e -> {
        try {
          long lambdaKey = 139907684044758L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          invoke(1055158600778363099L, lambdaKey, executor, ReflectionHelper.args((Runnable) () -> {
            try {
              long browseKey = 62175737193268L;
              long urlKey = browseKey ^ 0x44ce00dbf880L;
              try {
                String url = (String) invoke(-6796419033258853110L, browseKey, null, ReflectionHelper.args(urlKey));
                BrowserUtil.browse(url);
              }
              catch (IOException ex) {
                ((Logger) ReflectionHelper.field(-6878757985144451861L, browseKey).get(null))
                  .error(decodeString(1790678340 - (char) -23428, 1790678340 - (char) -12810, (int) browseKey), ex);
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      ActionLink manageStandsButton = new ActionLink(IdeBundle.message(decodeString(450487590 - 22796, -450487590 - -4192, (int) key),
                                                                       new Object[0]), e -> BrowserUtil.browse(
        decodeString(-1035321930 - 12730, 1035321930 + 9186, (int) 109292997466113L)));

      JLabel styleLabel = new JLabel(IdeBundle.message(decodeString(450487590 - 22795, -450487590 - -3009, (int) key), new Object[0]),
                                     AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink viewButton = new ActionLink(IdeBundle.message(decodeString(450487590 - 22798, 450487590 - 10667, (int) key),
                                                               new Object[0]), e -> {
        try {
          long lambdaKey = 21106747170393L;
          long checkKey = lambdaKey ^ 0x2eb176fdbe4dL;
          long closeKey = lambdaKey ^ 0x2239ef47aee5L;
          long serviceKey = lambdaKey ^ 0x3e423fe1eaa5L;
          long reportKey = lambdaKey ^ 0x468e6b9f2bfeL;
          long modeKey = lambdaKey ^ 0x2f2c4b740fbbL;
          if ((Boolean) invoke(-2455104044534858763L, lambdaKey, null,
                               ReflectionHelper.args(checkKey, ReflectionHelper.field(-2454586866808173621L, lambdaKey).get(this)))) {
            invoke(-2454468482854518892L, lambdaKey, ReflectionHelper.field(-2454586866808173621L, lambdaKey).get(this),
                   ReflectionHelper.args(closeKey));
          }
          Object service = invoke(-2309829975389903749L, lambdaKey, null,
                                  ReflectionHelper.args((byte) (serviceKey >>> 56), serviceKey << 8 >>> 8));
          invoke(-2539686340410377202L, lambdaKey, service, ReflectionHelper.args(reportKey));
          invoke(-2578218260147530304L, lambdaKey, ReflectionHelper.field(-2455368997811517664L, lambdaKey).get(this),
                 ReflectionHelper.args(true, modeKey, null));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      final JBBox controlsGroup = JBBox.createHorizontalBox();
      controlsGroup.add(styleLabel);
      controlsGroup.add(Box.createHorizontalStrut(5));
      controlsGroup.add(viewButton);
      controlsGroup.setVisible(false);
      invoke(-2477238594465286272L, key, ReflectionHelper.field(-2573576265944332668L, key).get(this),
             ReflectionHelper.args(new BoxVisibilityListener(this, controlsGroup), listenerKey));

      final JBBox buttonsGroup = JBBox.createHorizontalBox();
      buttonsGroup.add(notShowAgainLabel);
      buttonsGroup.add(Box.createHorizontalStrut(5));
      buttonsGroup.add(showAgainButton);
      buttonsGroup.setBorder(JBUI.Borders.empty());

      plate.add(Box.createHorizontalGlue(), cycle.nextLine().next());
      plate.add(label, cycle.next().insets(JBUI.insetsTop(32)));
      plate.add(Box.createHorizontalGlue(), cycle.next());
      plate.add(buttonsGroup, cycle.nextLine().next().coverLine(3).insetTop(22));
      plate.add(controlsGroup, cycle.nextLine().next().coverLine(3).insetTop(25));
      plate.add(Box.createVerticalGlue(), cycle.nextLine().next().coverLine(3).weighty(1));
      plate.add(manageStandsButton, cycle.nextLine().next().coverLine(3).insetBottom(16));

      return plate;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isAllowed(long key, StatusHolder status) {
    try {
      long checkKey = key ^ 0x75a8284e592eL;
      if (status == null) {
        return false;
      }
      boolean value = (Boolean) invoke(7139877488430674498L, key, status, ReflectionHelper.args(checkKey));
      return !value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createConsentList(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long buttonKey = key ^ 0x397a2893c077L;
      long loadKey = key ^ 0x744ffe50eda6L;
      final JPanel agreements = new JPanel(new GridBagLayout());
      agreements.setOpaque(false);
      agreements.setBorder(JBUI.Borders.empty());

      final GridBag innerBag = new GridBag()
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      JButton mainButton = (JButton) invoke(-7681184935961894999L, key, null, ReflectionHelper.args(
        buttonKey,
        IdeBundle.message(decodeString(-701748780 - 25753, 701748780 + 22504, (int) key), new Object[0]),
        (ActionListener) (ActionEvent ae) -> {
          try {
            long lambdaKey = 3792460498812L;
            invoke(-4268840067610292431L, lambdaKey, this, ReflectionHelper.args(null, lambdaKey ^ 0x7976e5d50a79L, ae));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }));
      mainButton.setPreferredSize(new JBDimension(230, 38));
      mainButton.setMinimumSize(new JBDimension(230, 38));
      agreements.add(mainButton, innerBag.nextLine().next());

      invoke(-7681531345283646559L, key, this, ReflectionHelper.args(loadKey, (Consumer<List>) entries -> {
        try {
          long lambdaKey = 69343476301748L;
          long separatorKey = lambdaKey ^ 0x1be7a4532e70L;
          long boxKey = lambdaKey ^ 0x2bc863f606ceL;
          boolean empty = (Boolean) invoke(-4751222870108536459L, lambdaKey, entries, ReflectionHelper.emptyArgs());
          if (!empty) {
            JComponent separator = (JComponent) invoke(-4899005634343880171L, lambdaKey, null,
                                                       ReflectionHelper.args((byte) (separatorKey >>> 56), separatorKey << 8 >>> 8));
            agreements.add(separator, innerBag.nextLine().next().insets(5, 0, 5, 0));
            final JBBox iconsPanel = (JBBox) invoke(-4898981473411918391L, lambdaKey, null, ReflectionHelper.args(boxKey));
            entries.forEach((Consumer<Pair>) entry -> {
              try {
                long entryKey = 72785926919731L;
                long buttonEntryKey = entryKey ^ 0x616e6350b7fL;
                if (iconsPanel.getComponentCount() > 0) {
                  iconsPanel.add(Box.createHorizontalGlue());
                }
                iconsPanel.add((JComponent) invoke(-7670443452128152825L, entryKey, this, ReflectionHelper.args(
                  (byte) (buttonEntryKey >>> 56), (ComponentEntry) entry.first, (Image) entry.second, buttonEntryKey << 8 >>> 8)));
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            agreements.add(iconsPanel, innerBag.nextLine().next());
            this.revalidate();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));

      return agreements;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JBBox createEmptyBox(long key) {
    return new WrappingBox(0);
  }

  private JComponent createIconButton(byte keyHigh, ComponentEntry entry, Image image, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long nameKey = key ^ 0x5267f2382c72L;
      final JButton button = new IconButton(this);

      button.getAccessibleContext().setAccessibleName((String) invoke(-7036109229550424668L, key, entry,
                                                                      ReflectionHelper.args(nameKey)));
      Icon icon;
      if (image != null) {
        icon = new ImageIcon(image);
      }
      else {
        icon = AllIcons.General.NotificationWarning;
      }
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener((ActionEvent ae) -> {
        try {
          long lambdaKey = 60639943721826L;
          invoke(61991318950153007L, lambdaKey, this, ReflectionHelper.args(entry, lambdaKey ^ 0x4d2333d9ce67L, ae));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      final Dimension d = button.getPreferredSize();
      d.width = 30;
      button.setPreferredSize(d);
      return button;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void loadAsync(long key, Consumer callback) {
    try {
      long requestKey = key ^ 0x2351c09fff67L;
      Object request = invoke(8702463426298430335L, key, ReflectionHelper.field(8704491912597447168L, key).get(this),
                              ReflectionHelper.args(requestKey));
      Object timed = invoke(8702414194967254953L, key, request, ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS));
      Object recovered = invoke(8702605336269613214L, key, timed, ReflectionHelper.args((Function<Throwable, List>) ex -> {
        try {
          long lambdaKey = 55183122987843L;
          return (List) invoke(8854209664692884394L, lambdaKey, null, ReflectionHelper.emptyArgs());
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
      Object withIcons = invoke(8702547183417357154L, key, recovered, ReflectionHelper.args(
        (Function<List, List>) list -> ContainerUtil.map(list, plugin -> {
          try {
            long lambdaKey = 82247568110165L;
            Image image = (Image) invoke(-5627082343940652013L, lambdaKey, null,
                                         ReflectionHelper.args(lambdaKey ^ 0x34a0321fc36L, (ComponentEntry) plugin));
            return new Pair(plugin, image);
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }),
        AppExecutorUtil.getAppExecutorService()));
      invoke(8775766837233145307L, key, withIcons, ReflectionHelper.args(callback, EdtExecutorService.getInstance()));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @Nullable Image loadIcon(long key, ComponentEntry icon16) {
    try {
      long darkKey = key ^ 0x5d34ec7a11dfL;
      long lightKey = key ^ 0x6fa6e490c25L;
      String path = UIUtil.isUnderDarcula()
                    ? (String) invoke(5581187790648432472L, key, icon16, ReflectionHelper.args(darkKey))
                    : (String) invoke(5581119722618378922L, key, icon16, ReflectionHelper.args(lightKey));
      try {
        String urlOrContent = path;
        if (urlOrContent.equals(decodeString(-1036763700 - -(char) -8244, 1036763700 - (char) -7673, (int) key))) {
          urlOrContent = decodeString(-1036763700 - -(char) -8243, -1036763700 - -(char) -5355, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(urlOrContent.getBytes(StandardCharsets.UTF_8)), 1f);
        }
        return SVGLoader.load(new URL(path), 1f);
      }
      catch (IOException e) {
        ((Logger) ReflectionHelper.field(5611149807996019132L, key).get(null))
          .warn(decodeString(-1036763700 - -(char) -8242, 1036632630 + (char) -5558, (int) key) + path, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(5611149807996019132L, key).get(null))
          .error(decodeString(-1036763700 - -(char) -8241, -1036763700 - -(char) -4201, (int) key), e);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void trackLinkClick(ComponentEntry entry, long key, ActionEvent ae) {
    try {
      long selectKey = key ^ 0x744cd26d1e9L;
      long nameKey = key ^ 0x1b1b0e9fd472L;
      long loggerKey = key ^ 0x5775965cf9f9L;
      long eventKey = key ^ 0x17177401b483L;
      invoke(-3489180793501175877L, key, ReflectionHelper.field(-3553146796005059460L, key).get(this),
             ReflectionHelper.args(selectKey, entry));
      String toolName = entry == null
                        ? decodeString(-443016600 - 31598, 443016600 + (char) -31632, (int) key)
                        : (String) invoke(-3601199938746316864L, key, entry,
                                          ReflectionHelper.args((byte) (nameKey >>> 56), nameKey << 8 >>> 8));
      Object eventLogger = invoke(-3698092084429261017L, key, null,
                                  ReflectionHelper.args((byte) (loggerKey >>> 56), loggerKey << 8 >>> 8));
      invoke(-3489244773311325351L, key, eventLogger, ReflectionHelper.args(
        ReflectionHelper.field(-3552359061456440619L, key).get(null), eventKey,
        ReflectionHelper.field(-3552481659234060180L, key).get(null), toolName, FusInputEvent.from(ae)));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JComponent createSeparator(byte keyHigh, long keyLow) {
    long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
    final SeparatorWithText spaceBetweenControls = new SeparatorWithText();
    spaceBetweenControls.setCaption(IdeBundle.message(decodeString(-317320470 - -(char) -20656, -317320470 - -(char) -18504, (int) key),
                                                      new Object[0]));
    spaceBetweenControls.setCaptionCentered(true);
    spaceBetweenControls.setFont(JBFont.regular());
    return spaceBetweenControls;
  }

  private void showHint(long key, @NotNull @Nls String message, @NotNull JComponent anchor) {
    try {
      final JPanel content = new JPanel();
      content.add(new JLabel(message));
      content.setBackground(JBColor.background());
      content.setBorder(JBUI.Borders.customLine(JBColor.gray));
      final Popup popup = (Popup) invoke(5959733547659552925L, key, null, ReflectionHelper.args(anchor, content));
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Popup createPopup(JComponent anchor, JComponent content) {
    Dimension size = content.getPreferredSize();
    int centerX = anchor.getSize().width / 2;
    int x = centerX - size.width / 2;
    int y = -size.height - 5;
    Point anchored = new Point(x, y);
    SwingUtilities.convertPointToScreen(anchored, anchor);
    final PopupFactory shared = PopupFactory.getSharedInstance();
    return shared.getPopup(anchor, content, anchored.x, anchored.y);
  }

  // Calls a method resolved by the reflection helper and rethrows the exception raised by the target itself
  private static Object invoke(long methodKey, long key, Object target, Object[] args) throws Throwable {
    Method method = ReflectionHelper.method(methodKey, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x53eb) & 0xffff;
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 118; break;
        case 1: shift = 131; break;
        case 2: shift = 22; break;
        case 3: shift = 14; break;
        case 4: shift = 233; break;
        case 5: shift = 34; break;
        case 6: shift = 70; break;
        case 7: shift = 178; break;
        case 8: shift = 217; break;
        case 9: shift = 68; break;
        case 10: shift = 230; break;
        case 11: shift = 143; break;
        case 12: shift = 124; break;
        case 13: shift = 60; break;
        case 14: shift = 51; break;
        case 15: shift = 75; break;
        case 16: shift = 188; break;
        case 17: shift = 142; break;
        case 18: shift = 255; break;
        case 19: shift = 29; break;
        case 20: shift = 177; break;
        case 21: shift = 108; break;
        case 22: shift = 4; break;
        case 23: shift = 211; break;
        case 24: shift = 79; break;
        case 25: shift = 129; break;
        case 26: shift = 63; break;
        case 27: shift = 254; break;
        case 28: shift = 120; break;
        case 29: shift = 77; break;
        case 30: shift = 72; break;
        case 31: shift = 78; break;
        case 32: shift = 86; break;
        case 33: shift = 126; break;
        case 34: shift = 26; break;
        case 35: shift = 170; break;
        case 36: shift = 246; break;
        case 37: shift = 167; break;
        case 38: shift = 100; break;
        case 39: shift = 67; break;
        case 40: shift = 71; break;
        case 41: shift = 123; break;
        case 42: shift = 54; break;
        case 43: shift = 251; break;
        case 44: shift = 52; break;
        case 45: shift = 134; break;
        case 46: shift = 150; break;
        case 47: shift = 166; break;
        case 48: shift = 96; break;
        case 49: shift = 232; break;
        case 50: shift = 219; break;
        case 51: shift = 122; break;
        case 52: shift = 172; break;
        case 53: shift = 104; break;
        case 54: shift = 69; break;
        case 55: shift = 117; break;
        case 56: shift = 84; break;
        case 57: shift = 238; break;
        case 58: shift = 116; break;
        case 59: shift = 199; break;
        case 60: shift = 135; break;
        case 61: shift = 194; break;
        case 62: shift = 185; break;
        case 63: shift = 208; break;
        case 64: shift = 169; break;
        case 65: shift = 15; break;
        case 66: shift = 88; break;
        case 67: shift = 220; break;
        case 68: shift = 76; break;
        case 69: shift = 139; break;
        case 70: shift = 197; break;
        case 71: shift = 33; break;
        case 72: shift = 17; break;
        case 73: shift = 8; break;
        case 74: shift = 24; break;
        case 75: shift = 49; break;
        case 76: shift = 46; break;
        case 77: shift = 53; break;
        case 78: shift = 98; break;
        case 79: shift = 205; break;
        case 80: shift = 190; break;
        case 81: shift = 237; break;
        case 82: shift = 94; break;
        case 83: shift = 207; break;
        case 84: shift = 41; break;
        case 85: shift = 50; break;
        case 86: shift = 23; break;
        case 87: shift = 212; break;
        case 88: shift = 179; break;
        case 89: shift = 223; break;
        case 90: shift = 155; break;
        case 91: shift = 109; break;
        case 92: shift = 83; break;
        case 93: shift = 241; break;
        case 94: shift = 200; break;
        case 95: shift = 45; break;
        case 96: shift = 213; break;
        case 97: shift = 13; break;
        case 98: shift = 89; break;
        case 99: shift = 1; break;
        case 100: shift = 221; break;
        case 101: shift = 174; break;
        case 102: shift = 181; break;
        case 103: shift = 149; break;
        case 104: shift = 203; break;
        case 105: shift = 144; break;
        case 106: shift = 156; break;
        case 107: shift = 110; break;
        case 108: shift = 6; break;
        case 109: shift = 198; break;
        case 110: shift = 47; break;
        case 111: shift = 236; break;
        case 112: shift = 20; break;
        case 113: shift = 229; break;
        case 114: shift = 164; break;
        case 115: shift = 11; break;
        case 116: shift = 215; break;
        case 117: shift = 30; break;
        case 118: shift = 74; break;
        case 119: shift = 58; break;
        case 120: shift = 16; break;
        case 121: shift = 36; break;
        case 122: shift = 210; break;
        case 123: shift = 152; break;
        case 124: shift = 93; break;
        case 125: shift = 222; break;
        case 126: shift = 154; break;
        case 127: shift = 64; break;
        case 128: shift = 240; break;
        case 129: shift = 121; break;
        case 130: shift = 59; break;
        case 131: shift = 182; break;
        case 132: shift = 195; break;
        case 133: shift = 151; break;
        case 134: shift = 249; break;
        case 135: shift = 163; break;
        case 136: shift = 56; break;
        case 137: shift = 176; break;
        case 138: shift = 227; break;
        case 139: shift = 37; break;
        case 140: shift = 244; break;
        case 141: shift = 105; break;
        case 142: shift = 202; break;
        case 143: shift = 18; break;
        case 144: shift = 62; break;
        case 145: shift = 113; break;
        case 146: shift = 48; break;
        case 147: shift = 97; break;
        case 148: shift = 28; break;
        case 149: shift = 183; break;
        case 150: shift = 231; break;
        case 151: shift = 173; break;
        case 152: shift = 226; break;
        case 153: shift = 133; break;
        case 154: shift = 162; break;
        case 155: shift = 228; break;
        case 156: shift = 65; break;
        case 157: shift = 91; break;
        case 158: shift = 111; break;
        case 159: shift = 247; break;
        case 160: shift = 218; break;
        case 161: shift = 153; break;
        case 162: shift = 81; break;
        case 163: shift = 160; break;
        case 164: shift = 189; break;
        case 165: shift = 119; break;
        case 166: shift = 10; break;
        case 167: shift = 148; break;
        case 168: shift = 102; break;
        case 169: shift = 130; break;
        case 170: shift = 128; break;
        case 171: shift = 0; break;
        case 172: shift = 158; break;
        case 173: shift = 35; break;
        case 174: shift = 132; break;
        case 175: shift = 127; break;
        case 176: shift = 239; break;
        case 177: shift = 186; break;
        case 178: shift = 171; break;
        case 179: shift = 193; break;
        case 180: shift = 101; break;
        case 181: shift = 138; break;
        case 182: shift = 245; break;
        case 183: shift = 184; break;
        case 184: shift = 206; break;
        case 185: shift = 31; break;
        case 186: shift = 196; break;
        case 187: shift = 165; break;
        case 188: shift = 214; break;
        case 189: shift = 157; break;
        case 190: shift = 201; break;
        case 191: shift = 95; break;
        case 192: shift = 107; break;
        case 193: shift = 82; break;
        case 194: shift = 73; break;
        case 195: shift = 12; break;
        case 196: shift = 136; break;
        case 197: shift = 55; break;
        case 198: shift = 234; break;
        case 199: shift = 2; break;
        case 200: shift = 112; break;
        case 201: shift = 140; break;
        case 202: shift = 253; break;
        case 203: shift = 248; break;
        case 204: shift = 146; break;
        case 205: shift = 43; break;
        case 206: shift = 242; break;
        case 207: shift = 25; break;
        case 208: shift = 145; break;
        case 209: shift = 225; break;
        case 210: shift = 38; break;
        case 211: shift = 216; break;
        case 212: shift = 90; break;
        case 213: shift = 125; break;
        case 214: shift = 57; break;
        case 215: shift = 141; break;
        case 216: shift = 159; break;
        case 217: shift = 21; break;
        case 218: shift = 192; break;
        case 219: shift = 85; break;
        case 220: shift = 103; break;
        case 221: shift = 224; break;
        case 222: shift = 137; break;
        case 223: shift = 9; break;
        case 224: shift = 99; break;
        case 225: shift = 243; break;
        case 226: shift = 5; break;
        case 227: shift = 61; break;
        case 228: shift = 209; break;
        case 229: shift = 39; break;
        case 230: shift = 147; break;
        case 231: shift = 252; break;
        case 232: shift = 40; break;
        case 233: shift = 19; break;
        case 234: shift = 80; break;
        case 235: shift = 187; break;
        case 236: shift = 180; break;
        case 237: shift = 161; break;
        case 238: shift = 87; break;
        case 239: shift = 106; break;
        case 240: shift = 92; break;
        case 241: shift = 27; break;
        case 242: shift = 114; break;
        case 243: shift = 44; break;
        case 244: shift = 235; break;
        case 245: shift = 66; break;
        case 246: shift = 204; break;
        case 247: shift = 175; break;
        case 248: shift = 115; break;
        case 249: shift = 7; break;
        case 250: shift = 32; break;
        case 251: shift = 168; break;
        case 252: shift = 250; break;
        case 253: shift = 42; break;
        case 254: shift = 3; break;
        default: shift = 191; break;
      }
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    String[] table = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = '\r';
    int position = -1;
    int seed = 113;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 78; break;
          case 1: mask = 61; break;
          case 2: mask = 77; break;
          case 3: mask = 111; break;
          case 4: mask = 25; break;
          case 5: mask = 41; break;
          default: mask = 108; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 22;
      lastBlock = true;
    }
    ENCODED = table;
    DECODED = new String[39];
    LOG = Logger.getInstance(DataSharingPanel.class);
  }
}
