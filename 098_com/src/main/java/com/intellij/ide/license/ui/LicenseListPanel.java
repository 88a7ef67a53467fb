package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ItemModel;
import com.intellij.ide.remote.AgreementSource;
import com.intellij.ide.dialogs.ConnectionInfo;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.about.ActionEvent2;
import com.intellij.ide.about.ChildEntity;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends LicenseBasePanel<ChildEntity> {
  @NotNull private final DialogOptions licenseStore;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunk = '\u0006';
    int pos = -1;
    int seed = 115;
    boolean lastPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunk).toCharArray();
      int index = 0;
      // every chunk is masked with the part's seed and a seven-step key
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 68; break;
          case 1: mask = 31; break;
          case 2: mask = 92; break;
          case 3: mask = 45; break;
          case 4: mask = 82; break;
          case 5: mask = 89; break;
          default: mask = 13; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      length = data.length();
      chunk = '\n';
      pos = -1;
      seed = 21;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedCache = new String[38];
  }

  LicenseListPanel(@NotNull LicenseContext context,
                   @NotNull char c,
                   @NotNull int i,
                   @NotNull ChildEntity owner,
                   @NotNull DialogOptions options,
                   int i1) {
    super(owner, ((long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48) ^ 0x593fb1556b7L);
    try {
      long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
      setLayout(new BorderLayout());
      this.licenseStore = options;
      setBorder((Border) call(this, ReflectionAccessor.args(key ^ 0x42a63c63aa5eL), -8657600918768788094L, key));

      call(owner,
           ReflectionAccessor.args(ReflectionAccessor.field(-8654222710565080629L, key).get(null),
                                   ReflectionAccessor.field(-8652951523855075454L, key).get(null),
                                   (Consumer<Pair>) pair -> {
                                     try {
                                       long lambdaKey = 104746572915956L;
                                       long contentKey = lambdaKey ^ 0x5ee3bb628d9dL;
                                       long sourcesKey = lambdaKey ^ 0x49d5df07c565L;
                                       String flag = FlowMarker.current();
                                       setBorder((Border) call(this, ReflectionAccessor.args(lambdaKey ^ 0x5c78ba970b08L),
                                                               2777624804562599124L, lambdaKey));
                                       ActionEvent2 event = (ActionEvent2) pair.getFirst();
                                       ItemModel item = (ItemModel) pair.getSecond();

                                       if (flag != null &&
                                           (event == null ||
                                            (Boolean) call(event, ReflectionAccessor.args(lambdaKey ^ 0x2ed920ec0346L),
                                                           2789097064071152282L, lambdaKey))) {
                                         Object header = call(null, ReflectionAccessor.args(event, lambdaKey ^ 0x131081e7d68fL),
                                                              2777821870165036409L, lambdaKey);
                                         call(this, ReflectionAccessor.args(header, contentKey), 2777790807308702558L, lambdaKey);
                                         return;
                                       }

                                       List list = (List) call(event,
                                                               ReflectionAccessor.args((char) (sourcesKey >>> 48),
                                                                                       (int) (sourcesKey << 16 >>> 32),
                                                                                       (int) (sourcesKey << 48 >>> 48)),
                                                               2795577967470781134L, lambdaKey);
                                       if (flag != null && list == null) {
                                         return;
                                       }

                                       boolean empty = (Boolean) call(list, ReflectionAccessor.noArgs(), 2697746136953954405L, lambdaKey);
                                       int count;
                                       if (flag == null) {
                                         count = empty ? 1 : 0;
                                       }
                                       else if (empty) {
                                         Object emptyView = call(this, ReflectionAccessor.args(lambdaKey ^ 0x679265ba0c36L),
                                                                 2777975862494724451L, lambdaKey);
                                         call(this, ReflectionAccessor.args(emptyView, contentKey), 2777790807308702558L, lambdaKey);
                                         return;
                                       }
                                       else {
                                         count = (Integer) call(list, ReflectionAccessor.noArgs(), 2666917648698591148L, lambdaKey);
                                       }

                                       if (count == 1) {
                                         Object single = call(list, ReflectionAccessor.args(0), 2666760128641782650L, lambdaKey);
                                         Object singleView = call(this,
                                                                  ReflectionAccessor.args((AgreementSource) single, item,
                                                                                          lambdaKey ^ 0x11f0a461991bL),
                                                                  2777908073756496555L, lambdaKey);
                                         call(this, ReflectionAccessor.args(singleView, contentKey), 2777790807308702558L, lambdaKey);
                                         if (flag != null) {
                                           return;
                                         }
                                       }

                                       Object listView = call(this, ReflectionAccessor.args(lambdaKey ^ 0x18967258cf8bL, list, item),
                                                              2778152985060914154L, lambdaKey);
                                       call(this, ReflectionAccessor.args(listView, contentKey), 2777790807308702558L, lambdaKey);
                                     }
                                     catch (Throwable t) {
                                       throw rethrow(t);
                                     }
                                   }, key ^ 0xee4ccd6ff6aL),
           -8649906217792408619L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Border createBorder(long key) {
    try {
      JBInsets insets = (JBInsets) call(this, ReflectionAccessor.args(key ^ 0x166b174e13b5L), 3278625591138903102L, key);
      Border border = JBUI.Borders.empty(insets);
      return border;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JBInsets createInsets(long key) {
    try {
      long sideKey = key ^ 0x6187c05a8e56L;
      int top = JBUI.scale((Integer) call(null, ReflectionAccessor.noArgs(), 4472681223596660945L, key));
      int left = (Integer) call(this,
                                ReflectionAccessor.args((char) (sideKey >>> 48), (int) (sideKey << 16 >>> 32),
                                                        (int) (sideKey << 48 >>> 48)),
                                4476327130861053975L, key);
      int right = (Integer) call(this,
                                 ReflectionAccessor.args((char) (sideKey >>> 48), (int) (sideKey << 16 >>> 32),
                                                         (int) (sideKey << 48 >>> 48)),
                                 4476327130861053975L, key);
      return new JBInsets(top, left, 0, right);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Border createPaddedBorder(long key) {
    try {
      long sideKey = key ^ 0x52bd3c554ff2L;
      int inset = (Integer) call(this,
                                 ReflectionAccessor.args((char) (sideKey >>> 48), (int) (sideKey << 16 >>> 32),
                                                         (int) (sideKey << 48 >>> 48)),
                                 -19376736745199181L, key);
      int side = inset - (Integer) call(null, ReflectionAccessor.noArgs(), -29771584817353887L, key);
      JBEmptyBorder border = JBUI.Borders.empty(4, side, 8, side);
      return border;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static int getSmallGap() {
    int gap = 8;
    return gap;
  }

  private static int getLargeGap() {
    int gap = 16;
    return gap;
  }

  @Override
  void onChanged(char value, int i, int i1) {

  }

  private void setContent(@NotNull JComponent content, long key) {
    if (key <= 0L) {
      return;
    }
    removeAll();
    add(content, decodeString(1926729000 + (char) -16349, -1926729000 + -(char) -16126, (int) key));
    revalidate();
    repaint();
  }

  @NotNull
  private static JComponent createHeader(ActionEvent2 value, long key) {
    try {
      long borderKey = key ^ 0x2f05d2a69fc8L;
      long messageKey = key ^ 0x53ee049de303L;
      JBPanel header = (JBPanel) call(null, ReflectionAccessor.args(key ^ 0xdb54f827534L), -1143344222457568593L, key);
      header.setBorder((JBEmptyBorder) call(null,
                                            ReflectionAccessor.args((char) (borderKey >>> 48), (int) (borderKey << 16 >>> 32),
                                                                    (int) (borderKey << 48 >>> 48)),
                                            -1152555848253281958L, key));
      GroupLayout layout = new GroupLayout(header);
      header.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      String title = (String) call(null,
                                   ReflectionAccessor.args(decodeString(1214101410 - (char) -24246, 1214101410 - 29480, (int) key),
                                                           messageKey, new Object[0]),
                                   -924615337735744087L, key);
      JLabel titleLabel = new JLabel(title);
      titleLabel.setIcon(AnimatedIcon.Default.INSTANCE);

      Object linkText = call(null,
                             ReflectionAccessor.args(decodeString(1214101410 - (char) -24249, -1214101410 - -(char) -19558, (int) key),
                                                     messageKey, new Object[0]),
                             -924615337735744087L, key);
      ActionLink showSourcesLink = (ActionLink) call(null, ReflectionAccessor.args(linkText, (ActionListener) e -> {
        try {
          long listenerKey = 65855305336134L;
          call(value, ReflectionAccessor.args(listenerKey ^ 0x6b3bd915b82cL), -4090878344143777480L, listenerKey);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, key ^ 0x692a9b1d93ddL), -1141802766842460802L, key);

      horizontal.addComponent(titleLabel).addGap(JBUI.scale(16)).addComponent(showSourcesLink).addGap(0, 0, Short.MAX_VALUE);
      vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(titleLabel)
                          .addComponent(showSourcesLink)).addGap(0, 0, Short.MAX_VALUE);

      return header;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBEmptyBorder createTitleBorder(char value, int i, int i1) {
    JBEmptyBorder b = JBUI.Borders.empty(15, 0, 18, 0);
    return b;
  }

  @NotNull
  private JComponent createFooter(long key) {
    try {
      long connectionKey = key ^ 0x2e47babdc953L;
      long endDateKey = key ^ 0x5adf7cf5c3aaL;
      long messageKey = key ^ 0x276ce0c039baL;
      long backKey = key ^ 0x3b0fddf65804L;
      String flag = FlowMarker.current();
      ChildEntity owner = (ChildEntity) ReflectionAccessor.field(3069143048741280640L, key).get(this);
      ActionEvent2 callbackContext = (ActionEvent2) call(owner,
                                                         ReflectionAccessor.args(key ^ 0x11eddaf0febdL,
                                                                                 ReflectionAccessor.field(3097843437357584832L, key).get(null)),
                                                         3096015130607857082L, key);

      Object connection = callbackContext;
      if (flag != null) {
        connection = callbackContext == null
                     ? null
                     : call(callbackContext,
                            ReflectionAccessor.args((char) (connectionKey >>> 48), (int) (connectionKey << 16 >>> 32),
                                                    (int) (connectionKey << 48 >>> 48)),
                            3097778130018578168L, key);
      }
      ConnectionInfo connectionInfo = (ConnectionInfo) connection;

      Object endDate = connectionInfo;
      if (key >= 0L && (flag == null || endDate != null)) {
        endDate = call(endDate,
                       ReflectionAccessor.args((char) (endDateKey >>> 48), (int) (endDateKey << 16 >>> 32),
                                               (int) (endDateKey << 48 >>> 48)),
                       2964326372416080050L, key);
      }
      String endDateText = (String) endDate;

      String statusText = (String) call(null,
                                        ReflectionAccessor.args(decodeString(-1409264640 - -30947, 1409264640 - 26267, (int) key),
                                                                messageKey, new Object[]{StringUtil.notNullize(endDateText)}),
                                        2995579560436682512L, key);
      JLabel ncaTextLabel = new JLabel(statusText);
      Object buttonText = call(null,
                               ReflectionAccessor.args(decodeString(-1409264640 - -30948, -1409264640 - -25179, (int) key),
                                                       messageKey, new Object[0]),
                               2995579560436682512L, key);
      JButton contactAdminButton = (JButton) call(null, ReflectionAccessor.args(buttonText, key ^ 0x6d72eccbe133L),
                                                  3070445793978806395L, key);
      contactAdminButton.setHorizontalTextPosition(SwingConstants.LEFT);
      contactAdminButton.setIcon(AllIcons.Ide.External_link_arrow);
      contactAdminButton.addActionListener(actionEvent -> {
        try {
          long listenerKey = 132181803851398L;
          ChildEntity listenerOwner = (ChildEntity) ReflectionAccessor.field(-2534530749770715708L, listenerKey).get(this);
          call(listenerOwner, ReflectionAccessor.args(listenerKey ^ 0x4ca5fb70af7bL), -2522872983303533244L, listenerKey);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      call(this, ReflectionAccessor.args(contactAdminButton, key ^ 0x409335e20b29L), 3076431159782762579L, key);
      call(this, ReflectionAccessor.args(key ^ 0x2e3679b571f5L, contactAdminButton), 3076157240609611310L, key);

      JComponent[] buttons = new JComponent[3];
      buttons[0] = contactAdminButton;
      buttons[1] = (JButton) call(this,
                                  ReflectionAccessor.args((char) (backKey >>> 48), (int) (backKey << 16 >>> 32),
                                                          (int) (backKey << 48 >>> 48)),
                                  3078053425354864521L, key);
      buttons[2] = (JComponent) call(this, ReflectionAccessor.args(key ^ 0x2b8af08c5362L), 3077263458436556333L, key);
      Object actions = call(null, ReflectionAccessor.args(key ^ 0x4288dcea69a1L, buttons), 3077104587522512881L, key);
      return (JComponent) call(null, ReflectionAccessor.args(ncaTextLabel, key ^ 0x3905ae038700L, actions),
                               3077349310246427966L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createItemRow(@NotNull AgreementSource source,
                                   @Nullable ItemModel localization,
                                   long key) {
    try {
      long backKey = key ^ 0x4d6d1c2dcd29L;
      LicenseAgreementPanel detailUI =
        new LicenseAgreementPanel(key ^ 0x47b96f1c6e55L,
                                  (DialogOptions) ReflectionAccessor.field(-4640850124092034305L, key).get(this));
      detailUI = (LicenseAgreementPanel) call(detailUI, ReflectionAccessor.args(key ^ 0x2110d23d279dL, localization),
                                              -4640219456018832388L, key);

      JBBox details = JBBox.createHorizontalBox();
      details.add((JComponent) call(detailUI, ReflectionAccessor.args(key ^ 0x32a42374b64fL, source), -4641925971072960884L, key));
      details.add(Box.createHorizontalGlue());

      JComponent[] buttons = new JComponent[3];
      buttons[0] = (JButton) call(this,
                                  ReflectionAccessor.args((Supplier<AgreementSource>) () -> source, key ^ 0x55327107a0aaL),
                                  -4640939006133973680L, key);
      buttons[1] = (JButton) call(this,
                                  ReflectionAccessor.args((char) (backKey >>> 48), (int) (backKey << 16 >>> 32),
                                                          (int) (backKey << 48 >>> 48)),
                                  -4640388584918424924L, key);
      buttons[2] = (JComponent) call(this, ReflectionAccessor.args(key ^ 0x5de83157c64fL), -4640444099491712256L, key);
      Object actions = call(null, ReflectionAccessor.args(key ^ 0x34ea1d31fc8cL, buttons), -4640567768845221156L, key);
      return (JComponent) call(null, ReflectionAccessor.args(details, key ^ 0x4f676fd8122dL, actions),
                               -4640530029219706861L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createItemList(@NotNull long key, @NotNull @Nullable List<AgreementSource> sources, @Nullable ItemModel localization) {
    try {
      long rowKey = key ^ 0x772db25b4d9cL;
      long backKey = key ^ 0x440bca149bb9L;
      String flag = FlowMarker.current();
      LicenseAgreementPanel detailUI =
        new LicenseAgreementPanel(key ^ 0x4edfb92538c5L,
                                  (DialogOptions) ReflectionAccessor.field(-1654956313356802961L, key).get(this));
      Object withItem = call(detailUI, ReflectionAccessor.args(key ^ 0x28760404710dL, localization), -1654323427603024532L, key);
      LicenseAgreementPanel itemView = (LicenseAgreementPanel) call(withItem, ReflectionAccessor.args(key ^ 0x6ed1acea74eeL),
                                                                    -1654799084122483919L, key);

      JBPanel panel = (JBPanel) call(null, ReflectionAccessor.args(key ^ 0x633bc3d6c30L), -1646613245427647573L, key);

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      ButtonGroup radioGroup = new ButtonGroup();
      AtomicReference<AgreementSource> selection = new AtomicReference<>();

      int index = 0;
      items:
      while (true) {
        boolean done = index >= (Integer) call(sources, ReflectionAccessor.noArgs(), -1546471974551779289L, key);
        while (true) {
          if (!done) {
            AgreementSource item = (AgreementSource) call(sources, ReflectionAccessor.args(index), -1546664713276449551L, key);
            vertical.addGap(JBUI.scale((Integer) call(null, ReflectionAccessor.noArgs(), -1654861775789088764L, key)));
            Object row = call(itemView,
                              ReflectionAccessor.args(item, layout, (char) (rowKey >>> 48), (int) (rowKey << 16 >>> 32),
                                                      horizontal, (int) (rowKey << 48 >>> 48), vertical),
                              -1654258776404437136L, key);
            JRadioButton button = (JRadioButton) call(null, ReflectionAccessor.args(row), -1644621008792813722L, key);
            radioGroup.add(button);
            if (key >= 0L && flag != null) {
              // the first entry starts out selected
              if (index == 0) {
                button.setSelected(true);
                call(selection, ReflectionAccessor.args(item), -1650407270191047132L, key);
              }
              button.addActionListener(e -> {
                try {
                  long listenerKey = 76185766946527L;
                  call(selection, ReflectionAccessor.args(item), 7257711108491105156L, listenerKey);
                }
                catch (Throwable t) {
                  throw rethrow(t);
                }
              });
              vertical.addGap(JBUI.scale((Integer) call(null, ReflectionAccessor.noArgs(), -1654861775789088764L, key)));
              index++;
            }
            if (flag == null) {
              done = true;
              continue;
            }
            continue items;
          }
          if (key < 0L) {
            done = false;
            continue;
          }
          break items;
        }
      }

      JComponent[] buttons = new JComponent[3];
      call(null, ReflectionAccessor.args(selection), -1644621008792813722L, key);
      buttons[0] = (JButton) call(this,
                                  ReflectionAccessor.args((Supplier<AgreementSource>) () -> selection.get(), key ^ 0x5c54a73ef63aL),
                                  -1655042115973407808L, key);
      buttons[1] = (JButton) call(this,
                                  ReflectionAccessor.args((char) (backKey >>> 48), (int) (backKey << 16 >>> 32),
                                                          (int) (backKey << 48 >>> 48)),
                                  -1654494192752020428L, key);
      buttons[2] = (JComponent) call(this, ReflectionAccessor.args(key ^ 0x548ee76e90dfL), -1654547521189157488L, key);
      JComponent actions = (JComponent) call(null, ReflectionAccessor.args(key ^ 0x3d8ccb08aa1cL, buttons),
                                             -1654671173492681652L, key);
      Object scrollPane = call(null, ReflectionAccessor.args(panel, key ^ 0x142bb60c659fL), -1654396332987017261L, key);
      Object content = call(this, ReflectionAccessor.args(scrollPane, actions, key ^ 0x739e53ce906aL), -1655234590970812301L, key);
      return (JComponent) call(null, ReflectionAccessor.args(content, key ^ 0x4601b9e144bdL, actions), -1654633192878317949L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createScrollContent(@NotNull JScrollPane list, @NotNull JComponent actions, long key) {
    try {
      long separatorKey = key ^ 0x7e10059ed0a2L;
      long viewportKey = key ^ 0x6a227779c7e3L;
      String flag = FlowMarker.current();

      Object created = flag == null ? list : actions;
      if (key > 0L) {
        created = call(null, ReflectionAccessor.args(key ^ 0x75adeff3fc5aL), 8740499946460572609L, key);
      }
      JBPanel container = (JBPanel) created;
      GroupLayout layout = new GroupLayout(container);
      container.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      JScrollBar scrollBar = list.getVerticalScrollBar();

      JSeparator topSeparator = (JSeparator) call(null,
                                                  ReflectionAccessor.args((char) (separatorKey >>> 48), (int) (separatorKey << 16 >>> 32),
                                                                          scrollBar.isVisible(), (int) (separatorKey << 48 >>> 48)),
                                                  8750424036500861810L, key);
      JSeparator bottomSeparator = (JSeparator) call(null,
                                                     ReflectionAccessor.args((char) (separatorKey >>> 48), (int) (separatorKey << 16 >>> 32),
                                                                             scrollBar.isVisible(), (int) (separatorKey << 48 >>> 48)),
                                                     8750424036500861810L, key);

      int borderWidth = JBUI.scale(1);

      int firstGap = (Integer) call(null, ReflectionAccessor.noArgs(), 8740931604736024461L, key);
      int secondGap = (Integer) call(null, ReflectionAccessor.noArgs(), 8746778163800354926L, key);
      JBEmptyBorder scrollPaneTopBorder = JBUI.Borders.emptyTop(firstGap - secondGap);

      Object listBorder = scrollBar;
      if (key > 0L) {
        listBorder = scrollBar.isVisible()
                     ? call(this, ReflectionAccessor.args(key ^ 0x1221704086f8L), 8750064561943763473L, key)
                     : call(this, ReflectionAccessor.args(key ^ 0x37709b0154e9L), 8749772810090586933L, key);
      }
      setBorder((Border) listBorder);

      JBEmptyBorder viewBorder = scrollBar.isVisible() ? scrollPaneTopBorder : null;
      call(null,
           ReflectionAccessor.args(list, viewBorder, (char) (viewportKey >>> 48), (int) (viewportKey << 16 >>> 32),
                                   (int) (viewportKey << 48 >>> 48)),
           8750139362668868235L, key);

      int paneInset = scrollBar.isVisible() ? 1 : 0;
      Object paneSideInset = flag;
      JBEmptyBorder scrollPaneBottomBorder;
      if (key > 0L && flag != null && paneInset == 0) {
        scrollPaneBottomBorder = null;
      }
      else {
        if (key > 0L) {
          if (flag != null) {
            paneInset = 0;
          }
          paneSideInset = call(null, ReflectionAccessor.noArgs(), 8749975964660739481L, key);
        }
        scrollPaneBottomBorder = JBUI.Borders.empty(paneInset, (Integer) paneSideInset);
      }
      list.setBorder(scrollPaneBottomBorder);

      int actionsInset = scrollBar.isVisible() ? 1 : 0;
      Object actionsSideInset = flag;
      JBEmptyBorder actionPanelTopBorder;
      if (key >= 0L && flag != null && actionsInset == 0) {
        actionPanelTopBorder = null;
      }
      else {
        if (key >= 0L) {
          if (flag != null) {
            actionsInset = 0;
          }
          actionsSideInset = call(null, ReflectionAccessor.noArgs(), 8749975964660739481L, key);
        }
        actionPanelTopBorder = JBUI.Borders.empty(actionsInset, (Integer) actionsSideInset);
      }
      actions.setBorder(actionPanelTopBorder);

      OverflowBorderListener borderListener =
        new OverflowBorderListener(this, topSeparator, bottomSeparator, list, scrollPaneTopBorder, actions);

      scrollBar.addComponentListener(borderListener);

      horizontal.addComponent(topSeparator).addComponent(list, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(bottomSeparator);
      vertical.addComponent(topSeparator, borderWidth, borderWidth, borderWidth).addComponent(list)
        .addComponent(bottomSeparator, borderWidth, borderWidth, borderWidth);
      return container;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void applyViewportBorder(@NotNull JScrollPane pane, @Nullable Border border, char state, int i, int i1) {
    String flag = FlowMarker.current();
    Component view = pane;
    if (flag != null) {
      view = pane.getViewport().getView();
      if (!(view instanceof JComponent)) {
        return;
      }
    }
    ((JComponent) view).setBorder(border);
  }

  @NotNull
  static JSeparator createSeparator(char h, int i, boolean visible, int i1) {
    try {
      long key = (long) h << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
      String flag = FlowMarker.current();
      JSeparator separator = new JSeparator(0);
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      separator.setVisible(visible);
      if (flag != null) {
        separator.setOpaque(true);
        return separator;
      }
      call(null, ReflectionAccessor.args(1), -6214649064131077836L, key);
      return separator;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createColumns(@NotNull JComponent first, @NotNull long key, @NotNull JComponent second) {
    try {
      String flag = FlowMarker.current();
      Object created = flag == null ? first : second;
      if (key >= 0L) {
        created = call(null, ReflectionAccessor.args(key ^ 0x403205dc288dL), -5937068139963105514L, key);
      }
      JBPanel container = (JBPanel) created;

      GroupLayout layout = new GroupLayout(container);
      container.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      horizontal.addComponent(first).addComponent(second);

      if (key >= 0L) {
        vertical.addComponent(first, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(16)).addComponent(second, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      }

      // a scroll pane fills the space itself, anything else is pushed to the top
      if (key > 0L && flag != null && !(first instanceof JScrollPane)) {
        vertical.addGap(0, 0, Short.MAX_VALUE);
      }

      return container;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JButton createActionButton(@NotNull Supplier connectionInfo, long key) {
    try {
      long buttonKey = key ^ 0x7b87b2c3a094L;
      Object text = call(null,
                         ReflectionAccessor.args(decodeString(484303650 - (char) -5696, 484303650 - (char) -1506, (int) key),
                                                 key ^ 0x43c501c0c3dL, new Object[0]),
                         2023608190996052631L, key);
      JButton button = (JButton) call(this, ReflectionAccessor.args(text, (char) (buttonKey >>> 48), (int) (buttonKey << 16 >>> 32),
                                                                    (int) (buttonKey << 48 >>> 48), (Runnable) () -> {
        try {
          long actionKey = 5856210573147L;
          long selectKey = actionKey ^ 0x78773ad105b2L;
          ChildEntity owner = (ChildEntity) ReflectionAccessor.field(-3094266709772360679L, actionKey).get(this);
          Object source = call(connectionInfo, ReflectionAccessor.noArgs(), -3011229351723987389L, actionKey);
          call(owner,
               ReflectionAccessor.args((AgreementSource) source, (char) (selectKey >>> 48), (int) (selectKey << 16 >>> 32),
                                       (int) (selectKey << 48 >>> 48)),
               -3088638794394070463L, actionKey);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }), 2251653072557091341L, key);
      call(this, ReflectionAccessor.args(key ^ 0xd66c9694472L, button), 2249433557272636329L, key);
      return button;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createLinkAction(long key) {
    try {
      Object text = call(null,
                         ReflectionAccessor.args(decodeString(1552655220 + (char) -1008, -1552786290 - -(char) -16495, (int) key),
                                                 key ^ 0xce6104c6ad8L, new Object[0]),
                         8858655473754414194L, key);
      ActionLink link = (ActionLink) call(null, ReflectionAccessor.args(text, (ActionListener) e -> {
        try {
          long listenerKey = 105908272848279L;
          ChildEntity owner = (ChildEntity) ReflectionAccessor.field(6900237916154441429L, listenerKey).get(this);
          call(owner, ReflectionAccessor.args(listenerKey ^ 0x46ced2c8913bL), 6900878615494706832L, listenerKey);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, key ^ 0x36228fcc1a06L), 8790146205290957989L, key);
      return link;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves the method registered under {@code id} and invokes it, passing on whatever the callee throws.
   */
  private static Object call(Object target, Object[] args, long id, long key) throws Throwable {
    Method method = ReflectionAccessor.method(id, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int i, int i1, int i2) {
    int index = (i ^ i2 ^ 0xffffe422) & 0xffff;
    if (decodedCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int off;
      switch (chars[0] & 0xff) {
          case 0x0:
              off = 8;
              break;

          case 0x1:
              off = 106;
              break;

          case 0x2:
              off = 239;
              break;

          case 0x3:
              off = 223;
              break;

          case 0x4:
              off = 194;
              break;

          case 0x5:
              off = 215;
              break;

          case 0x6:
              off = 254;
              break;

          case 0x7:
              off = 54;
              break;

          case 0x8:
              off = 104;
              break;

          case 0x9:
              off = 183;
              break;

          case 0xa:
              off = 12;
              break;

          case 0xb:
              off = 157;
              break;

          case 0xc:
              off = 107;
              break;

          case 0xd:
              off = 224;
              break;

          case 0xe:
              off = 174;
              break;

          case 0xf:
              off = 146;
              break;

          case 0x10:
              off = 147;
              break;

          case 0x11:
              off = 226;
              break;

          case 0x12:
              off = 165;
              break;

          case 0x13:
              off = 64;
              break;

          case 0x14:
              off = 83;
              break;

          case 0x15:
              off = 172;
              break;

          case 0x16:
              off = 158;
              break;

          case 0x17:
              off = 52;
              break;

          case 0x18:
              off = 171;
              break;

          case 0x19:
              off = 91;
              break;

          case 0x1a:
              off = 155;
              break;

          case 0x1b:
              off = 38;
              break;

          case 0x1c:
              off = 55;
              break;

          case 0x1d:
              off = 198;
              break;

          case 0x1e:
              off = 112;
              break;

          case 0x1f:
              off = 105;
              break;

          case 0x20:
              off = 14;
              break;

          case 0x21:
              off = 185;
              break;

          case 0x22:
              off = 200;
              break;

          case 0x23:
              off = 82;
              break;

          case 0x24:
              off = 10;
              break;

          case 0x25:
              off = 67;
              break;

          case 0x26:
              off = 27;
              break;

          case 0x27:
              off = 136;
              break;

          case 0x28:
              off = 204;
              break;

          case 0x29:
              off = 206;
              break;

          case 0x2a:
              off = 41;
              break;

          case 0x2b:
              off = 237;
              break;

          case 0x2c:
              off = 135;
              break;

          case 0x2d:
              off = 192;
              break;

          case 0x2e:
              off = 163;
              break;

          case 0x2f:
              off = 238;
              break;

          case 0x30:
              off = 143;
              break;

          case 0x31:
              off = 218;
              break;

          case 0x32:
              off = 148;
              break;

          case 0x33:
              off = 225;
              break;

          case 0x34:
              off = 2;
              break;

          case 0x35:
              off = 202;
              break;

          case 0x36:
              off = 250;
              break;

          case 0x37:
              off = 76;
              break;

          case 0x38:
              off = 23;
              break;

          case 0x39:
              off = 98;
              break;

          case 0x3a:
              off = 79;
              break;

          case 0x3b:
              off = 166;
              break;

          case 0x3c:
              off = 195;
              break;

          case 0x3d:
              off = 124;
              break;

          case 0x3e:
              off = 114;
              break;

          case 0x3f:
              off = 40;
              break;

          case 0x40:
              off = 115;
              break;

          case 0x41:
              off = 60;
              break;

          case 0x42:
              off = 133;
              break;

          case 0x43:
              off = 132;
              break;

          case 0x44:
              off = 126;
              break;

          case 0x45:
              off = 122;
              break;

          case 0x46:
              off = 214;
              break;

          case 0x47:
              off = 168;
              break;

          case 0x48:
              off = 99;
              break;

          case 0x49:
              off = 240;
              break;

          case 0x4a:
              off = 173;
              break;

          case 0x4b:
              off = 74;
              break;

          case 0x4c:
              off = 20;
              break;

          case 0x4d:
              off = 182;
              break;

          case 0x4e:
              off = 169;
              break;

          case 0x4f:
              off = 181;
              break;

          case 0x50:
              off = 15;
              break;

          case 0x51:
              off = 89;
              break;

          case 0x52:
              off = 236;
              break;

          case 0x53:
              off = 241;
              break;

          case 0x54:
              off = 145;
              break;

          case 0x55:
              off = 95;
              break;

          case 0x56:
              off = 210;
              break;

          case 0x57:
              off = 193;
              break;

          case 0x58:
              off = 197;
              break;

          case 0x59:
              off = 205;
              break;

          case 0x5a:
              off = 235;
              break;

          case 0x5b:
              off = 85;
              break;

          case 0x5c:
              off = 176;
              break;

          case 0x5d:
              off = 21;
              break;

          case 0x5e:
              off = 244;
              break;

          case 0x5f:
              off = 246;
              break;

          case 0x60:
              off = 44;
              break;

          case 0x61:
              off = 134;
              break;

          case 0x62:
              off = 178;
              break;

          case 0x63:
              off = 35;
              break;

          case 0x64:
              off = 139;
              break;

          case 0x65:
              off = 252;
              break;

          case 0x66:
              off = 87;
              break;

          case 0x67:
              off = 25;
              break;

          case 0x68:
              off = 66;
              break;

          case 0x69:
              off = 217;
              break;

          case 0x6a:
              off = 57;
              break;

          case 0x6b:
              off = 92;
              break;

          case 0x6c:
              off = 100;
              break;

          case 0x6d:
              off = 72;
              break;

          case 0x6e:
              off = 164;
              break;

          case 0x6f:
              off = 3;
              break;

          case 0x70:
              off = 123;
              break;

          case 0x71:
              off = 37;
              break;

          case 0x72:
              off = 230;
              break;

          case 0x73:
              off = 121;
              break;

          case 0x74:
              off = 161;
              break;

          case 0x75:
              off = 186;
              break;

          case 0x76:
              off = 188;
              break;

          case 0x77:
              off = 39;
              break;

          case 0x78:
              off = 18;
              break;

          case 0x79:
              off = 211;
              break;

          case 0x7a:
              off = 50;
              break;

          case 0x7b:
              off = 131;
              break;

          case 0x7c:
              off = 26;
              break;

          case 0x7d:
              off = 78;
              break;

          case 0x7e:
              off = 189;
              break;

          case 0x7f:
              off = 9;
              break;

          case 0x80:
              off = 63;
              break;

          case 0x81:
              off = 94;
              break;

          case 0x82:
              off = 46;
              break;

          case 0x83:
              off = 201;
              break;

          case 0x84:
              off = 11;
              break;

          case 0x85:
              off = 32;
              break;

          case 0x86:
              off = 175;
              break;

          case 0x87:
              off = 80;
              break;

          case 0x88:
              off = 140;
              break;

          case 0x89:
              off = 59;
              break;

          case 0x8a:
              off = 53;
              break;

          case 0x8b:
              off = 127;
              break;

          case 0x8c:
              off = 245;
              break;

          case 0x8d:
              off = 1;
              break;

          case 0x8e:
              off = 28;
              break;

          case 0x8f:
              off = 108;
              break;

          case 0x90:
              off = 96;
              break;

          case 0x91:
              off = 118;
              break;

          case 0x92:
              off = 113;
              break;

          case 0x93:
              off = 116;
              break;

          case 0x94:
              off = 243;
              break;

          case 0x95:
              off = 160;
              break;

          case 0x96:
              off = 167;
              break;

          case 0x97:
              off = 24;
              break;

          case 0x98:
              off = 128;
              break;

          case 0x99:
              off = 199;
              break;

          case 0x9a:
              off = 247;
              break;

          case 0x9b:
              off = 5;
              break;

          case 0x9c:
              off = 22;
              break;

          case 0x9d:
              off = 84;
              break;

          case 0x9e:
              off = 220;
              break;

          case 0x9f:
              off = 208;
              break;

          case 0xa0:
              off = 34;
              break;

          case 0xa1:
              off = 117;
              break;

          case 0xa2:
              off = 228;
              break;

          case 0xa3:
              off = 213;
              break;

          case 0xa4:
              off = 251;
              break;

          case 0xa5:
              off = 58;
              break;

          case 0xa6:
              off = 190;
              break;

          case 0xa7:
              off = 101;
              break;

          case 0xa8:
              off = 253;
              break;

          case 0xa9:
              off = 43;
              break;

          case 0xaa:
              off = 120;
              break;

          case 0xab:
              off = 234;
              break;

          case 0xac:
              off = 42;
              break;

          case 0xad:
              off = 233;
              break;

          case 0xae:
              off = 16;
              break;

          case 0xaf:
              off = 62;
              break;

          case 0xb0:
              off = 249;
              break;

          case 0xb1:
              off = 103;
              break;

          case 0xb2:
              off = 68;
              break;

          case 0xb3:
              off = 130;
              break;

          case 0xb4:
              off = 19;
              break;

          case 0xb5:
              off = 151;
              break;

          case 0xb6:
              off = 227;
              break;

          case 0xb7:
              off = 30;
              break;

          case 0xb8:
              off = 222;
              break;

          case 0xb9:
              off = 162;
              break;

          case 0xba:
              off = 125;
              break;

          case 0xbb:
              off = 129;
              break;

          case 0xbc:
              off = 152;
              break;

          case 0xbd:
              off = 31;
              break;

          case 0xbe:
              off = 29;
              break;

          case 0xbf:
              off = 73;
              break;

          case 0xc0:
              off = 33;
              break;

          case 0xc1:
              off = 119;
              break;

          case 0xc2:
              off = 65;
              break;

          case 0xc3:
              off = 179;
              break;

          case 0xc4:
              off = 141;
              break;

          case 0xc5:
              off = 51;
              break;

          case 0xc6:
              off = 150;
              break;

          case 0xc7:
              off = 110;
              break;

          case 0xc8:
              off = 191;
              break;

          case 0xc9:
              off = 154;
              break;

          case 0xca:
              off = 90;
              break;

          case 0xcb:
              off = 177;
              break;

          case 0xcc:
              off = 75;
              break;

          case 0xcd:
              off = 93;
              break;

          case 0xce:
              off = 48;
              break;

          case 0xcf:
              off = 86;
              break;

          case 0xd0:
              off = 137;
              break;

          case 0xd1:
              off = 170;
              break;

          case 0xd2:
              off = 209;
              break;

          case 0xd3:
              off = 221;
              break;

          case 0xd4:
              off = 196;
              break;

          case 0xd5:
              off = 242;
              break;

          case 0xd6:
              off = 231;
              break;

          case 0xd7:
              off = 4;
              break;

          case 0xd8:
              off = 109;
              break;

          case 0xd9:
              off = 153;
              break;

          case 0xda:
              off = 138;
              break;

          case 0xdb:
              off = 47;
              break;

          case 0xdc:
              off = 88;
              break;

          case 0xdd:
              off = 229;
              break;

          case 0xde:
              off = 13;
              break;

          case 0xdf:
              off = 149;
              break;

          case 0xe0:
              off = 219;
              break;

          case 0xe1:
              off = 111;
              break;

          case 0xe2:
              off = 207;
              break;

          case 0xe3:
              off = 184;
              break;

          case 0xe4:
              off = 159;
              break;

          case 0xe5:
              off = 187;
              break;

          case 0xe6:
              off = 70;
              break;

          case 0xe7:
              off = 6;
              break;

          case 0xe8:
              off = 156;
              break;

          case 0xe9:
              off = 232;
              break;

          case 0xea:
              off = 45;
              break;

          case 0xeb:
              off = 212;
              break;

          case 0xec:
              off = 81;
              break;

          case 0xed:
              off = 255;
              break;

          case 0xee:
              off = 0;
              break;

          case 0xef:
              off = 97;
              break;

          case 0xf0:
              off = 216;
              break;

          case 0xf1:
              off = 180;
              break;

          case 0xf2:
              off = 203;
              break;

          case 0xf3:
              off = 36;
              break;

          case 0xf4:
              off = 142;
              break;

          case 0xf5:
              off = 144;
              break;

          case 0xf6:
              off = 61;
              break;

          case 0xf7:
              off = 56;
              break;

          case 0xf8:
              off = 71;
              break;

          case 0xf9:
              off = 69;
              break;

          case 0xfa:
              off = 102;
              break;

          case 0xfb:
              off = 7;
              break;

          case 0xfc:
              off = 248;
              break;

          case 0xfd:
              off = 77;
              break;

          case 0xfe:
              off = 49;
              break;

      default: off = 17;
      }
      int keyBits = i1 ^ i2;
      int evenKey = (keyBits & 0xff) - off;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyBits & 0xffff) >>> 8) - off;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each run their own rolling key
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
