/*
 * Builds a Swing panel for choosing a Composer package from a filterable list and then a version,
 * and loads the data behind it on background threads. The first time the panel joins a component
 * tree, a task fills the list with installed names, then the full package list, then may run an
 * update-availability check; each UI change is posted back with invokeLater. Selecting a name
 * either shows the installed-version card or fetches that package's versions, caching them by
 * lower-cased name and dropping results if the selection moved meanwhile. The installed map, the
 * package cache and the update result are shared by the renderer, the comparator and the query
 * properties. Calling addInstalledPackage before the panel is shown puts those names into the
 * first list and the update check.
 */
package com.jetbrains.php.composer.addDependency

import com.intellij.icons.AllIcons
import com.intellij.ide.IdeCoreBundle
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task.Backgroundable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.CollectionListModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.FilterComponent
import com.intellij.ui.GuiUtils
import com.intellij.ui.HoverHyperlinkLabel
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.ComposerUtils
import com.jetbrains.php.composer.InstalledPackageData
import com.jetbrains.php.composer.actions.update.ComposerAvailablePackageVersionsService
import com.jetbrains.php.composer.actions.update.ComposerUpdateAvailabilityService
import java.awt.CardLayout
import java.awt.Dimension
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import java.io.IOException
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import javax.swing.ScrollPaneConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.HyperlinkListener
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

/**
 * Handles data loading and UI
 */
@ApiStatus.Internal
class AddDependencyForm(showSearchLabel: Boolean,
                        private val myShowDefaultVersion: Boolean, // show default version item in versions combo list
                        validationChangesListener: Runnable?, minimize: Boolean, private val myProject: Project?,
                        private val myConfigFile: VirtualFile?) {
  /**
   * Single-selection list whose model becomes a PackageNamesModel once names are loaded; it stays
   * empty and shows the loading or nothing-to-show text until then.
   */
  private val myPackageNamesList: JBList<String> = JBList()

  /**
   * Starts disabled and is enabled only while a list item is selected; its items are rebuilt on
   * every selection change.
   */
  internal val myVersionComboBox: JComboBox<String> = JComboBox()
  /**
   * Stays null until the first load posts a model, so validate fails and typing in the filter does
   * nothing before that.
   */
  private var myPackageNamesModel: PackageNamesModel? = null
  private val myFilterComponent: FilterComponent = MyPackageFilter()
  private val myFilterLabel: JBLabel = JBLabel(PhpBundle.message("composer.label.filter.packages"))
  private val myWarningLabel: JBLabel
  private val myInstalledVersionLabel: JBLabel
  private val myAvailableVersionLabel: JBLabel = JBLabel(PhpBundle.message("framework.composer.available.version"))
  private val myAvailableVersionValueLabel: JBLabel
  private val myLoadingLabel: JBLabel
  private val myLoadPackagesErrorLabel: JBLabel
  private val myOutputLinkLabel: HoverHyperlinkLabel
  private var myHyperlinkListener: HyperlinkListener? = null
  /**
   * Keyed by lower-cased package name on both put and get, so a list entry matches a loaded
   * package whatever its letter case.
   */
  private val myPackagesCache: MutableMap<String, ComposerPackage> = HashMap<String, ComposerPackage>()
  /**
   * Keyed by the exact name given to addInstalledPackage, unlike the cache; the renderer,
   * comparator and installed checks all look names up case-sensitively here.
   */
  private val myInstalledPackages: MutableMap<String, InstalledPackageData> = HashMap<String, InstalledPackageData>()
  /**
   * Null until checkForUpdate finishes; its ready-to-update map gives, per package name, the
   * version that can be installed as an update.
   */
  private var myCheckForUpdateResult: ComposerUpdateAvailabilityService.CheckForUpdateResult? = null
  private val myComparator: Comparator<String> = PackageNamesComparator()
  /**
   * Assigned from inside the background tasks and cancelled by dispose; the description indicator
   * is also cancelled whenever a new uncached package is selected.
   */
  internal var myPackagesLoadingIndicator: ProgressIndicator? = null
  internal var myDescriptionLoadingIndicator: ProgressIndicator? = null

  /**
   * Uses a CardLayout holding an "install" card with the version combo and an "update" card with
   * installed and available versions; the selection handlers switch between them by name.
   */
  internal val myVersionPanel: JPanel

  private val myPackagesScrollPane: JBScrollPane

  private val myMainPanel: DialogPanel

  init {
    myWarningLabel = JBLabel()
    myInstalledVersionLabel = JBLabel()
    myAvailableVersionValueLabel = JBLabel()

    val loadingLabel = JBLabel(PhpBundle.message("framework.composer.checking.for.update"))
    loadingLabel.setEnabled(false)
    loadingLabel.setVisible(false)
    myLoadingLabel = loadingLabel

    // Opaque and hidden until showError sets a non-empty message.
    val label = JBLabel()
    label.setOpaque(true)
    label.setText("")
    label.setVisible(false)
    myLoadPackagesErrorLabel = label
    myOutputLinkLabel = HoverHyperlinkLabel(PhpBundle.message("framework.composer.add.dependency.show.output"))
    myVersionPanel = JPanel(CardLayout())
    myPackagesScrollPane = JBScrollPane(myPackageNamesList)
    myPackagesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED)
    myPackagesScrollPane.setMinimumSize(Dimension(250, 100))

    // Filter row on top, then the package list (wrapped in a titled group unless minimize is set),
    // then the version cards, the warning label, and the load-error label with its output link.
    myMainPanel = panel {
      row {
        cell(myFilterLabel)
        cell(myFilterComponent)
          .align(AlignX.FILL)
          .resizableColumn()
      }
      if (minimize) {
        row {
          cell(myPackagesScrollPane).align(Align.FILL)
        }.resizableRow()
      }
      else {
        group(PhpBundle.message("framework.composer.add.dependency.available.packages.label"), indent = false) {
          row {
            cell(myPackagesScrollPane).align(Align.FILL)
          }.resizableRow()
        }.resizableRow()
      }
      row {
        cell(myVersionPanel).align(AlignX.FILL)
      }
      row {
        cell(myWarningLabel)
      }
      row {
        cell(myLoadPackagesErrorLabel)
        cell(myOutputLinkLabel)
      }
    }
    myMainPanel.setMinimumSize(Dimension(476, 160))

    myVersionPanel.add(panel {
      val labelText = PhpBundle.message("framework.composer.label.version.to.install")
      row(labelText) {
        cell(myVersionComboBox).align(AlignX.FILL)
      }
    }, "install")

    myVersionPanel.add(panel {
      val labelText = PhpBundle.message("framework.composer.label.installed.version")
      row(labelText) {
        cell(myInstalledVersionLabel)
        cell(myAvailableVersionLabel)
        cell(myAvailableVersionValueLabel)
        cell(myLoadingLabel)
      }
    }, "update")

    myPackageNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    myVersionComboBox.setEnabled(false)
    myFilterLabel.setLabelFor(myFilterComponent)
    myFilterLabel.setVisible(showSearchLabel)
    // Selection changes and combo item changes both re-run the caller's validation, so dialog
    // state follows validate() as the user clicks.
    if (validationChangesListener != null) {
      myPackageNamesList.addListSelectionListener(ListSelectionListener { e: ListSelectionEvent? -> validationChangesListener.run() })
      myVersionComboBox.addItemListener(ItemListener { e: ItemEvent? -> validationChangesListener.run() })
    }
    // Installed packages get a check icon; if the update result lists a newer version they get an
    // up-level icon and gray text instead, e.g. installed 1.0 with 2.0 available renders as the
    // name, four spaces, "1.0, " and the available-version message for 2.0.
    myPackageNamesList.setCellRenderer(object : ColoredListCellRenderer<String>() {
      protected override fun customizeCellRenderer(
        list: JList<out String>, value: String, index: Int,
        selected: Boolean, hasFocus: Boolean
      ) {
        val isInstalled = myInstalledPackages.get(value)
        append(value)
        if (isInstalled != null) {
          val availableVersion = getAvailableVersion(value)
          if (availableVersion != null) {
            setIcon(AllIcons.Nodes.UpLevel)
            append(StringUtil.repeat(" ", PACKAGE_VERSION_INDENT))
            append(isInstalled.getVersion(), SimpleTextAttributes.GRAY_ATTRIBUTES)
            append(", ", SimpleTextAttributes.GRAY_ATTRIBUTES)
            append(PhpBundle.message("framework.composer.package.version.available.0", availableVersion),
                   SimpleTextAttributes.GRAY_ATTRIBUTES)
          }
          else {
            setIcon(AllIcons.Actions.Checked)
          }
        }
      }
    })

    // Starts loading only once the panel is attached; removing the listener afterwards stops a
    // second attach from starting another load.
    myMainPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        ProgressManager.getInstance().run(object : Backgroundable(null, PhpBundle.message("framework.composer.loading.packages")) {
          override fun run(indicator: ProgressIndicator) {
            myPackagesLoadingIndicator = indicator
            initModelWithReloadedPackages(indicator)
          }
        })
        myMainPanel.removeAncestorListener(this)
      }
    })

    // on item select
    myPackageNamesList.addListSelectionListener(ListSelectionListener { e: ListSelectionEvent? ->
      val packageName = myPackageNamesList.getSelectedValue()
      // Items are cleared and the warning reset before choosing a case, so nothing from the
      // previous selection survives any of the branches below.
      myVersionComboBox.setEnabled(packageName != null)

      myVersionComboBox.removeAllItems()
      setWarning(null)
      if (packageName == null) {
        return@ListSelectionListener
      }

      val installedData = myInstalledPackages.get(packageName)
      if (installedData != null) {
        // case #1: selection of installed package
        applyInstalledPackageDataToUi(installedData)
        return@ListSelectionListener
      }

      // case #2: available or not installed package selection
      val `package` = myPackagesCache.get(StringUtil.toLowerCase(packageName))
      if (`package` != null) {
        // case #2.1: package data is already loaded
        applyPackageDataToUiIfCorresponds(`package`)
        return@ListSelectionListener
      }

      // case #2.2: package data is not loaded yet
      setLoadingStatus(true)
      // Only the latest uncached selection keeps loading; any older result that still arrives is
      // dropped by applyPackageDataToUiIfCorresponds.
      if (myDescriptionLoadingIndicator != null) {
        myDescriptionLoadingIndicator!!.cancel()
      }
      ProgressManager.getInstance()
        .run(object : Backgroundable(myProject, PhpBundle.message("framework.composer.loading.package.description")) {
          override fun run(indicator: ProgressIndicator) {
            myDescriptionLoadingIndicator = indicator
            // While the versions are fetched, the user sees the install card with an empty combo
            // rather than the update card of a previously selected installed package.
            ApplicationManager.getApplication().invokeLater(Runnable {
              myVersionComboBox.removeAllItems()
              (myVersionPanel.getLayout() as CardLayout).show(myVersionPanel, "install")
            })
            loadPackageDataAndApplyToUi(packageName, indicator)
          }
        })
    })

    // Fixed cell sizes let the list skip measuring each cell through the renderer; the height is
    // scaled for HiDPI screens.
    myPackageNamesList.setFixedCellWidth(10)
    myPackageNamesList.setFixedCellHeight(JBUIScale.scale(20))

    myWarningLabel.setIcon(UIUtil.getBalloonWarningIcon())
    myWarningLabel.setVisible(false)
    myLoadPackagesErrorLabel.setIcon(UIUtil.getBalloonWarningIcon())
    myOutputLinkLabel.setVisible(false)

    if (minimize) {
      myPackageNamesList.setVisibleRowCount(6)
    }

    GuiUtils.replaceJSplitPaneWithIDEASplitter(myMainPanel)
  }

  val mainPanel: JComponent
    get() = myMainPanel

  /**
   * Runs on a background thread. An IOException turns into a warning; a found package is cached
   * and applied on the EDT. A null package with no exception makes it return without posting
   * anything.
   */
  internal fun loadPackageDataAndApplyToUi(packageName: String?, indicator: ProgressIndicator) {
    var `package`: ComposerPackage? = null
    var errorMessage: String? = null
    try {
      `package` = ComposerPackagesUtil.getComposerPackage(packageName,
                                                          myProject,
                                                          if (myConfigFile != null)
                                                            myConfigFile.getPath()
                                                          else
                                                            null,
                                                          indicator)
      if (`package` == null) {
        return
      }
    }
    catch (e: IOException) {
      errorMessage = e.message
    }

    // Copied into vals so the EDT lambda captures fixed values.
    val finalAPackage = `package`
    val finalErrorMessage = errorMessage
    ApplicationManager.getApplication().invokeLater(Runnable {
      if (finalAPackage != null) {
        myPackagesCache.put(StringUtil.toLowerCase(finalAPackage.getName()), finalAPackage)
        applyPackageDataToUiIfCorresponds(finalAPackage)
      }
      else {
        setWarning(finalErrorMessage)
        setLoadingStatus(false)
      }
    })
  }

  /**
   * A visible warning also makes validate return a failing result, so any non-empty text here
   * blocks the dialog.
   */
  private fun setWarning(text: @Nls String?) {
    myWarningLabel.setText(text)
    myWarningLabel.setVisible(!StringUtil.isEmpty(text))
  }

  /**
   * The installed-data name is asserted non-null with !! before the version lookup.
   */
  private fun applyInstalledPackageDataToUi(installedData: InstalledPackageData) {
    val packageName = installedData.getName()
    myVersionComboBox.removeAllItems()

    myInstalledVersionLabel.setText(installedData.getVersion())

    val availableVersion = getAvailableVersion(packageName!!)
    if (availableVersion != null) {
      myAvailableVersionValueLabel.setText(availableVersion)
      myAvailableVersionValueLabel.setVisible(true)
      myAvailableVersionLabel.setVisible(true)
    }
    else {
      myAvailableVersionValueLabel.setVisible(false)
      myAvailableVersionLabel.setVisible(false)
    }
    (myVersionPanel.getLayout() as CardLayout).show(myVersionPanel, "update")
    setWarning(null)
  }

  private fun applyPackageDataToUiIfCorresponds(`package`: ComposerPackage) {
    val value = myPackageNamesList.getSelectedValue()
    // Compared ignoring case because cached names may differ in case from list entries.
    if (!`package`.getName().equals(value, ignoreCase = true)) {
      // selected package is different from that for which data have just been loaded.
      // it means that selection was changed while data are downloading.
      return
    }

    setLoadingStatus(false)

    myVersionComboBox.removeAllItems()

    val versions = `package`.getVersions()
    // The default-version item goes first; getVersion maps it back to null, so selecting it means
    // no explicit version.
    if (myShowDefaultVersion) {
      myVersionComboBox.addItem(defaultVersion)
    }
    // Sorts the package's own version list in place, so the cached package keeps that order
    // afterwards.
    versions!!.sortWith(ComposerPackage.VERSIONS_COMPARATOR)
    for (version in versions) {
      myVersionComboBox.addItem(version)
    }

    (myVersionPanel.getLayout() as CardLayout).show(myVersionPanel, "install")
  }

  /**
   * Busy painting and the empty-list text switch together, so an empty list says loading while
   * busy and nothing-to-show otherwise.
   */
  private fun setLoadingStatus(paintBusy: Boolean) {
    myPackageNamesList.setPaintBusy(paintBusy)
    if (paintBusy) {
      myPackageNamesList.setEmptyText(ApplicationBundle.message("label.loading.page.please.wait"))
    }
    else {
      myPackageNamesList.setEmptyText(IdeCoreBundle.message("message.nothingToShow"))
    }
  }

  private fun checkForUpdate(indicator: ProgressIndicator) {
    // Runs only with a config file, a project, at least one installed package and update loading
    // enabled in ComposerDataService; otherwise the list keeps plain installed icons.
    if (myConfigFile != null && myProject != null && !myInstalledPackages.isEmpty()) {
      if (!ComposerDataService.getInstance(myProject).isLoadUpdateAvailability()) return
      indicator.setText(PhpBundle.message("framework.composer.checking.for.update"))
      ApplicationManager.getApplication().invokeLater(Runnable { myLoadingLabel.setVisible(true) })
      // Executes on the calling background thread; the loading label is shown first through
      // invokeLater.
      val result = ComposerUpdateAvailabilityService.executeCommand(indicator,
                                                                    ComposerDataService.getInstance(myProject).getComposerExecution(),
                                                                    myProject,
                                                                    myConfigFile)
      val success: Boolean = result.myExecutionResult.isSuccess()
      val packagesVersionsService: ComposerAvailablePackageVersionsService? =
        ComposerAvailablePackageVersionsService.Companion.getInstance(myProject, myConfigFile)
      if (success && packagesVersionsService != null) {
        packagesVersionsService.updateAvailableVersions(result.myReadyToUpdatePackages)
      }
      // Stored even on failure; isSelectedPackageUpdateAvailable then treats every selected
      // package as possibly updatable.
      myCheckForUpdateResult = result
      ApplicationManager.getApplication().invokeLater(Runnable {
        if (!success) {
          showError(PhpBundle.message("framework.composer.failed.check.for.update"), null)
        }
        myLoadingLabel.setVisible(false)
        // Re-sorts and repaints so the renderer picks up the new available versions.
        refreshPackagesList(true)
      })
    }
  }

  /**
   * Order matters: names are loaded first, the update check runs only if that succeeded, and busy
   * painting is cleared at the end. checkCanceled throws if the indicator was cancelled, skipping
   * the rest.
   */
  internal fun initModelWithReloadedPackages(indicator: ProgressIndicator) {
    ApplicationManager.getApplication().invokeLater(Runnable { setLoadingStatus(true) })
    val successful = loadPackagesNames(indicator)
    indicator.checkCanceled()
    if (successful) {
      checkForUpdate(indicator)
    }
    ApplicationManager.getApplication().invokeLater(Runnable { setLoadingStatus(false) })
  }

  private fun loadPackagesNames(indicator: ProgressIndicator): Boolean {
    // Shows installed names right away while the full list is fetched; the second call replaces
    // this model.
    updatePackageNamesModel(ArrayList<String>(myInstalledPackages.keys))

    val configPath = if (myConfigFile != null) myConfigFile.toNioPathOrNull() else null
    val result = ComposerPackagesUtil.getPackagesNames(myProject, configPath, indicator)
    val packageNames = result.getPackageNames()
    if (packageNames != null) {
      // The result list is cast to MutableList because updatePackageNamesModel sorts it in place
      // and the model keeps it as its backing list.
      updatePackageNamesModel(packageNames as MutableList<String>)
      return true
    }
    else {
      ApplicationManager.getApplication().invokeLater(Runnable { showError(result.getError(), result.getOutput()) })
      return false
    }
  }

  /**
   * The field is set at once but the list receives the model later on the EDT; the selection read
   * beforehand is restored after the swap.
   */
  private fun updatePackageNamesModel(packageNames: MutableList<String>) {
    val selectedValue = myPackageNamesList.getSelectedValue()
    packageNames.sortWith(myComparator)
    myPackageNamesModel = PackageNamesModel(packageNames)
    ApplicationManager.getApplication().invokeLater(Runnable {
      myPackageNamesList.setModel(myPackageNamesModel)
      myPackageNamesList.setSelectedValue(selectedValue, true)
    })
  }

  private fun showError(message: @Nls String?, output: String?) {
    // The output link appears only when both message and output exist; the old hyperlink listener
    // is removed first so one click opens exactly one popup.
    if (output != null && message != null) {
      myOutputLinkLabel.setText(PhpBundle.message("framework.composer.add.dependency.show.output"))
      if (myHyperlinkListener != null) {
        myOutputLinkLabel.removeHyperlinkListener(myHyperlinkListener)
      }
      myHyperlinkListener = HyperlinkListener {
        showOutput(output, message, myProject)
      }
      myOutputLinkLabel.addHyperlinkListener(myHyperlinkListener)
      myOutputLinkLabel.setVisible(true)
    }
    myLoadPackagesErrorLabel.setText(message)
    myLoadPackagesErrorLabel.setVisible(!StringUtil.isEmpty(message))
  }

  internal fun showOutput(output: String?, message: String, project: Project?) {
    ComposerUtils.createOutputPopup(output, message, "", project).showInCenterOf(myMainPanel)
  }

  internal fun getVersionComboBox(): JComboBox<String> {
    return myVersionComboBox
  }

  fun validate(): ValidationInfo? {
    // An empty ValidationInfo blocks confirmation without showing text while names are still
    // loading or a warning is visible.
    if (myPackageNamesModel == null || myWarningLabel.isVisible()) {
      return ValidationInfo("")
    }

    if (myPackageNamesList.getSelectedValue() == null) {
      return ValidationInfo(PhpBundle.message("framework.composer.add.dependency.no.package.selected"), myPackageNamesList)
    }

    val version = myVersionComboBox.getSelectedItem()
    // A missing version is accepted for installed packages, whose update card has no combo items.
    if (version !is String) {
      if (!isSelectedPackageInstalled) {
        return ValidationInfo(PhpBundle.message("framework.composer.add.dependency.no.version.selected"), myVersionComboBox)
      }
    }

    return null
  }

  /**
   * Non-null only once the selected package's details have been fetched and cached; installed
   * packages selected from the list never load details here.
   */
  val selectedPackage: ComposerPackage?
    get() {
      val value = myPackageNamesList.getSelectedValue() ?: return null
      return myPackagesCache.get(StringUtil.toLowerCase(value))
    }
  val selectedPackageName: String?
    get() = myPackageNamesList.getSelectedValue()

  fun getVersion(): String? {
    val value = myVersionComboBox.getSelectedItem()
    if (value !is String) {
      // e.g. if combobox is not editable and package is installed
      return null
    }
    // Example: with the default item shown and selected, this returns null just as an empty combo
    // would.
    if (myShowDefaultVersion && defaultVersion == value) {
      return null
    }
    return value
  }

  /**
   * Drops the package from the ready-to-update map so the renderer and availability properties
   * stop offering it; the list repaints only after refreshPackagesList.
   */
  fun removeUpdateAvailableVersion(packageName: String) {
    if (myCheckForUpdateResult != null) {
      if (myCheckForUpdateResult!!.myReadyToUpdatePackages != null) {
        myCheckForUpdateResult!!.myReadyToUpdatePackages.remove(packageName)
      }
    }
  }

  fun dispose() {
    if (myPackagesLoadingIndicator != null) {
      myPackagesLoadingIndicator!!.cancel()
    }
    if (myDescriptionLoadingIndicator != null) {
      myDescriptionLoadingIndicator!!.cancel()
    }
  }

  /**
   * Re-filters the current model with the typed text; input before the first model is ignored.
   */
  private inner class MyPackageFilter : FilterComponent("COMPOSER_PACKAGE_FILTER", 5) {
    override fun filter() {
      if (myPackageNamesModel == null) return
      val filter = getFilter()
      myPackageNamesModel!!.filter(filter)
    }
  }

  /**
   * The list passed in becomes myVisible, and getElementAt and getSize read only that list, so
   * what the list shows is whatever myVisible holds.
   */
  private inner class PackageNamesModel(packageNames: MutableList<String>) :
    CollectionListModel<String>(packageNames) {
    /**
     * Holds names hidden by the last filter so a later, broader filter can bring them back.
     */
    private val myFilteredOut: MutableList<String> = ArrayList<String>()
    private val myVisible: MutableList<String>

    init {
      myVisible = packageNames
    }

    /**
     * Every name is pooled again and re-split. Example: visible [a/x, b/y], hidden [c/x], filter
     * "x" gives visible [a/x, c/x] and hidden [b/y].
     */
    fun filter(filter: String) {
      val toProcess = toProcess()

      toProcess.addAll(myFilteredOut)
      myFilteredOut.clear()

      val filtered: MutableList<String> = ArrayList()
      for (aPackage in toProcess) {
        if (StringUtil.containsIgnoreCase(aPackage, filter)) {
          filtered.add(aPackage)
        }
        else {
          myFilteredOut.add(aPackage)
        }
      }
      filter(filtered)
    }

    private fun filter(filtered: MutableList<String>) {
      myVisible.clear()
      // Selection is cleared because row indices change when the visible set is replaced.
      myPackageNamesList.clearSelection()
      myVisible.addAll(filtered)
      sort()
    }

    fun sort() {
      myVisible.sortWith(myComparator)
      // Reports the whole range as changed so the list repaints every row after re-sorting.
      fireContentsChanged(this, 0, myVisible.size)
    }

    override fun getElementAt(index: Int): String {
      return myVisible[index]
    }

    private fun toProcess(): MutableList<String> {
      return ArrayList<String>(myVisible)
    }

    override fun getSize(): Int {
      return myVisible.size
    }
  }

  val isSelectedPackageInstalled: Boolean
    get() {
      // Exact-case lookup, matching the keys used by addInstalledPackage.
      val value = myPackageNamesList.getSelectedValue() ?: return false
      return myInstalledPackages.containsKey(value)
    }

  val isSelectedPackageUpdateAvailable: Boolean
    get() {
      val packageName = myPackageNamesList.getSelectedValue() ?: return false
      // No result yet, or a failed check, counts as an update being available.
      if (myCheckForUpdateResult == null || !myCheckForUpdateResult!!.myExecutionResult.isSuccess()) return true
      return getAvailableVersion(packageName) != null
    }

  val selectedPackageAvailableVersion: String?
    get() {
      val packageName = myPackageNamesList.getSelectedValue() ?: return null
      return getAvailableVersion(packageName)
    }

  /**
   * Null when no check has run, the check gave no map, or the package is not listed as updatable.
   */
  private fun getAvailableVersion(packageName: @NlsSafe String): @NlsSafe String? {
    val packages =
      if (myCheckForUpdateResult != null) myCheckForUpdateResult!!.myReadyToUpdatePackages else null
    if (packages != null) {
      return packages.get(packageName)
    }
    else {
      return null
    }
  }

  /**
   * Keyed by InstalledPackageData's name; neither this nor removal repaints or re-sorts the list,
   * which refreshPackagesList does.
   */
  fun addInstalledPackage(name: String, version: String?) {
    val data = InstalledPackageData(name, version)
    myInstalledPackages.put(data.getName(), data)
  }

  fun removeInstalledPackage(name: String) {
    myInstalledPackages.remove(name)
  }

  /*
   * Ensures refresh of packages list after event like e.g. component add, update, update availability check
   */
  fun refreshPackagesList(scrollToSelection: Boolean) {
    // Runs on the EDT whether called from it or not. After updateUI the model is re-sorted with
    // the installed-first comparator and the earlier selection is selected again.
    UIUtil.invokeLaterIfNeeded(Runnable {
      myPackageNamesList.updateUI()
      val selectedValue = myPackageNamesList.getSelectedValue()
      if (myPackageNamesModel != null) {
        myPackageNamesModel!!.sort()
      } //method updateUI may reset selection while it clears myPackageNamesList
      myPackageNamesList.clearSelection()
      myPackageNamesList.setSelectedValue(selectedValue, scrollToSelection)
    })
  }

  private inner class PackageNamesComparator : Comparator<String> {
    /**
     * Installed names come before all others, then case-insensitive order; e.g. installed "zeta/z"
     * sorts ahead of uninstalled "alpha/a".
     */
    override fun compare(o1: String, o2: String): Int {
      val isInstalled1 = myInstalledPackages.containsKey(o1)
      val isInstalled2 = myInstalledPackages.containsKey(o2)
      if (isInstalled1 != isInstalled2) {
        return if (isInstalled1) -1 else 1
      }
      return StringUtil.compare(o1, o2, true)
    }
  }

  companion object {
    /**
     * Read from the bundle on each access; getVersion compares the selected item against it by
     * value.
     */
    val defaultVersion: @NlsSafe String
      get() = PhpBundle.message("framework.composer.package.default.version")
    /**
     * Number of spaces the renderer puts between a package name and its gray version text.
     */
    const val PACKAGE_VERSION_INDENT: Int = 4
  }
}
