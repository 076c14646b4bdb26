/*
 * Shows the web files of the selected device as rows and lets the user narrow them with three
 * combo boxes (subject, topic, category) and a keyword field. createFileList lists the device
 * root, optionally through a SearchCriteria, keeps the result in mWebFiles and turns each
 * non-empty file into a WebRow. The combo contents are rebuilt by SearchUtil.generateFiltersList
 * over that result, so topic and category choices follow the files currently listed. The combo
 * handler and the Enter-key handler write filters and keywords into the shared criteria, list the
 * files again and refill the tree table. Listeners are detached while combos are refilled, because
 * programmatic changes would otherwise fire the combo handler again.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.jidesoft.swing.StyledLabelBuilder;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.ProgressObserverAdapter;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.SearchCriteria;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WebContentPanel extends BaseContentPanel {

	private static final long serialVersionUID = 656746337886056725L;

	private static final Logger LOG = Logger.getLogger(WebContentPanel.class.getName());

	/**
	 * Subject choices taken from the unfiltered root listing, with the "all" entry first. When
	 * set, it replaces the subject list derived from filtered results, so the subject combo keeps
	 * offering every subject. Only filterSearchCriteria sets it.
	 */
	List<String> mSubjectFilter = null;
	private ComboBoxListener comboBoxListener = new ComboBoxListener();
	private JComboBox mComboCategory = new JComboBox();

	private JComboBox mComboSubject = new JComboBox();

	private JComboBox mComboTopic = new JComboBox();

	private IResourceManagement mResourceManager;

	private SearchCriteria mSearchCriteria = null;
	private ISelectable mSelectable;
	/**
	 * Files from the latest listing; updateComboBoxes reads it to rebuild the combo choices.
	 */
	private IFile[] mWebFiles;
	private WebSearchTextField mWebSearchTextField;

	public WebContentPanel(MyFilesApplication app, ContentPaneManager cpManager) {
		super(app, cpManager);
		mResourceManager = app.getResourceManager();

		addWebSearchCombos();
		this.mWebSearchTextField = new WebSearchTextField(20, this, app);
		mWebSearchTextField.addKeyListener(new SearchFieldKeyListener());

		Dimension minimumSize = mWebSearchTextField.getMinimumSize();
		// A width of 20 lets the layout shrink the field well below its preferred width while
		// keeping its height.
		mWebSearchTextField.setMinimumSize(new Dimension(20,
				minimumSize.height));

		searchPanel.add(mWebSearchTextField.getDefaultOverlayable());

	}

	private void addComboBoxListeners() {
		mComboSubject.addActionListener(comboBoxListener);
		mComboTopic.addActionListener(comboBoxListener);
		mComboCategory.addActionListener(comboBoxListener);
	}

	private void addWebSearchCombos() {

		JLabel subjectLabel = new JLabel(mResourceManager
				.lookupMessage("preview.details.Subject.text")
				+ ":");
		JLabel topicLabel = new JLabel(mResourceManager
				.lookupMessage("preview.details.Topic.text")
				+ ":");
		JLabel catLabel = new JLabel(mResourceManager
				.lookupMessage("preview.details.Category.text")
				+ ":");

		// Each combo starts with the localized "all" entry, which getFilters maps back to null,
		// meaning no filter.
		mComboSubject.addItem(mResourceManager
				.lookupMessage("ContentPane.web.search.all"));
		mComboTopic.addItem(mResourceManager
				.lookupMessage("ContentPane.web.search.all"));
		mComboCategory.addItem(mResourceManager
				.lookupMessage("ContentPane.web.search.all"));

		mComboSubject.setRenderer(new WebComboBoxRenderer());
		mComboTopic.setRenderer(new WebComboBoxRenderer());
		mComboCategory.setRenderer(new WebComboBoxRenderer());

		Dimension min = mComboSubject.getMinimumSize();
		mComboSubject.setMinimumSize(new Dimension(35, min.height));
		min = mComboTopic.getMinimumSize();
		mComboTopic.setMinimumSize(new Dimension(35, min.height));
		min = mComboCategory.getMinimumSize();
		mComboCategory.setMinimumSize(new Dimension(35, min.height));

		mComboSubject
				.setToolTipText(mResourceManager
						.lookupMessage("preview.details.Subject.text"));
		mComboTopic.setToolTipText(mResourceManager
				.lookupMessage("preview.details.Topic.text"));
		mComboCategory
				.setToolTipText(mResourceManager
						.lookupMessage("preview.details.Category.text"));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(subjectLabel);
		panel.add(mComboSubject);

		panel.add(Box.createHorizontalStrut(5));
		panel.add(topicLabel);
		panel.add(mComboTopic);

		panel.add(Box.createHorizontalStrut(5));
		panel.add(catLabel);
		panel.add(mComboCategory);

		comboPanel.add(panel);
		comboPanel.setPreferredSize(new Dimension(600, 30));
		comboPanel.setMinimumSize(new Dimension(300, 1));

	}

	@Override
	public JComponent createOverlayComponent() {
		return StyledLabelBuilder
				.createStyledLabel("Error");
	}

	public GenericTreeTable createTreeTable() {
		return null;
	}

	/**
	 * Returns exactly three entries in subject, topic, category order, and an entry equal to the
	 * "all" text becomes null. For example, selections ("all", "Algebra", "all") yield [null,
	 * "Algebra", null].
	 */
	public List<String> getFilters() {
		List<String> filters = new ArrayList<String>();
		String s0 = (String) mComboSubject.getSelectedItem();
		String s1 = (String) mComboTopic.getSelectedItem();
		String s2 = (String) mComboCategory.getSelectedItem();
		String all = mResourceManager
				.lookupMessage("ContentPane.web.search.all");

		s0 = s0.equals(all) ? null : s0;
		s1 = s1.equals(all) ? null : s1;
		s2 = s2.equals(all) ? null : s2;

		filters.add(0, s0);
		filters.add(1, s1);
		filters.add(2, s2);
		return filters;
	}

	public SearchCriteria getSearchCriteria() {
		if (mSearchCriteria == null) {
			mSearchCriteria = new SearchCriteria();
		}
		return mSearchCriteria;
	}

	@Override
	public int getType() {
		return 5;
	}

	private void removeComboBoxListeners() {
		mComboSubject.removeActionListener(comboBoxListener);
		mComboTopic.removeActionListener(comboBoxListener);
		mComboCategory.removeActionListener(comboBoxListener);
	}

	@Override
	public List<WebRow> createFileList(ISelectable selectable) {

		// Before listing, stale filters are dropped against the root listing. This runs only when
		// a criteria object exists and the device has a root.
		if (mSearchCriteria != null && selectable.getIDevice() != null && selectable.getIDevice().getRoot() != null) {
			filterSearchCriteria(selectable.getIDevice().getRoot());
		}

		List<WebRow> webFiles = createFileList(selectable, mSearchCriteria);
		boolean[] unlocked = { true, true, true };
		// All three combos are rebuilt, with listeners detached so that refilling them does not
		// trigger ComboBoxListener and a second listing.
		removeComboBoxListeners();
		updateComboBoxes(mWebFiles, unlocked);
		addComboBoxListeners();

		return webFiles;
	}

	@Override
	public GenericRow createRow(MyFilesApplication app) {
		return new WebRow(null, app);

	}

	@Override
	public GenericRow createRow(MyLink link) {
		return null;
	}

	@Override
	public GenericTreeTable createTreeTable(GenericTreeTableModel model) {
		return new WebTreeTable(model, mApp, getContentPaneManager(), this);
	}

	/**
	 * Clears any stored filter value that no longer occurs among the root files' values at the
	 * same level. For example, stored filters ("Math", "Algebra", null) with no "Algebra" among
	 * level-1 values become ("Math", null, null). The subject list also gains the "all" entry at
	 * index 0 and is kept as mSubjectFilter.
	 */
	public void filterSearchCriteria(IFile f) {
		List<List<String>> filterStrings = SearchUtil
				.generateFiltersList(f.listFiles(false,
						new ProgressObserverAdapter()));
		String[] filters = mSearchCriteria.getFilters();

		mSubjectFilter = filterStrings.get(0);
		if (mSubjectFilter != null) {
			mSubjectFilter
					.add(0, mResourceManager
							.lookupMessage("ContentPane.web.search.all"));
		}

		boolean found = false;
		int i = 0;

		// found is reset for each level, and i walks the three filter lists in step with filters.
		for (String filter : filters) {
			List<String> filterString = filterStrings.get(i);
			for (String string : filterString) {
				if (filter != null && filter.equals(string)) {
					found = true;
				}
			}
			if (!found) {
				filters[i] = null;
			}

			found = false;
			i++;
		}
		mSearchCriteria.setFilters(filters[0], filters[1], filters[2]);
	}

	@Override
	public void populate(ISelectable selectable) {
		super.populate(selectable);

		// After the base population, a synthetic event tells the preview pane to show the first
		// row.
		ActionEvent defaultSelection = new ActionEvent(treeTable, 0,
				"First Row Selected");
		treeTable.notifyPreviewPane(defaultSelection);

	}

	public void setSearchCriteria(SearchCriteria searchCriteria) {
		mSearchCriteria = searchCriteria;
	}

	public List<WebRow> createFileList(ISelectable selectable,
			SearchCriteria searchCriteria) {

		// Stores the selectable so the later combo and keyword handlers can list from it again.
		// Without criteria the whole root is listed, and null or zero-size files get no row. A
		// NullPointerException, as when the selectable has no device, or any other exception is
		// logged and null is returned; treeTable.currentFile changes only on success.
		try {
			IFile file = selectable.getIDevice().getRoot();
			mSelectable = selectable;

			if (searchCriteria != null) {
				mWebFiles = file.listFilesPerSearchCriteria(false,
						new ProgressObserverAdapter(), searchCriteria);
			} else {
				mWebFiles = file.listFiles(false,
						new ProgressObserverAdapter());
			}
			List<WebRow> webRows = new ArrayList<WebRow>();
			if (mWebFiles != null) {
				for (IFile iFile : mWebFiles) {

					if (iFile != null && iFile.getSize() > 0) {
						webRows.add(new WebRow(iFile, this.mApp));
					}
				}
			}
			treeTable.currentFile = file;
			return webRows;
		} catch (NullPointerException e) {
			LOG
					.info("There is no feeds, there is no IWebDevices: "
							+ e.getMessage());
		} catch (Exception e) {
			LOG.severe(e.getMessage());
		}
		return null;
	}

	@Override
	public GenericRow createRow(IFile file, MyFilesApplication app) {
		return new WebRow(file, app);
	}

	private class ComboBoxListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Listeners are detached first so that the setSelectedIndex calls and the refill below
			// do not re-enter this handler; they are reattached at the end.
			removeComboBoxListeners();
			SearchCriteria criteria = getSearchCriteria();

			List<String> filters = getFilters();

			String subject = filters.get(0);
			String topic = filters.get(1);
			String cat = filters.get(2);

			// unlocked tells updateComboBoxes which combos it may refill: index 0 is subject, 1 is
			// topic, 2 is category. Changing the subject resets topic and category to "all" and
			// refills both; changing the topic resets and refills the category only; a category
			// change refills none.
			boolean[] unlocked = new boolean[] { false, false, false };
			Object source = e.getSource();
			if (source.equals(mComboSubject)) {
				unlocked[1] = true;
				unlocked[2] = true;
				topic = null;
				cat = null;
				mComboTopic.setSelectedIndex(0);
				mComboCategory.setSelectedIndex(0);

			} else if (source.equals(mComboTopic)) {
				unlocked[2] = true;
				cat = null;
				mComboCategory.setSelectedIndex(0);
			}

			criteria.setFilters(subject, topic, cat);
			mWebSearchTextField.setSearchDone(false);
			List<WebRow> list = createFileList(mSelectable, criteria);
			// createFileList returns null after an error, which lists nothing.
			if (list == null) {
				list = new ArrayList<WebRow>();
			}
			WebRow[] webRows = new WebRow[list.size()];

			treeTable.removeAllRows();
			treeTable.addRows(list.toArray(webRows));

			treeTable.selectFirstRow();
			treeTable.notifyPreviewPane(e);

			updateComboBoxes(mWebFiles, unlocked);
			addComboBoxListeners();

		}
	}

	private class SearchFieldKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {

			// Enter with non-empty text runs a keyword search combined with the current combo
			// filters, using the trimmed text.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (!mWebSearchTextField.isEmpty()) {

					String s = mWebSearchTextField.getText().trim();

					SearchCriteria searchCriteria = getSearchCriteria();
					List<String> filters = getFilters();
					searchCriteria.setFilters(filters.get(0),
							filters.get(1), filters.get(2));
					searchCriteria.setKeywords(s);

					List<WebRow> list = createFileList(mSelectable,
							searchCriteria);
					if (list == null) {
						list = new ArrayList<WebRow>();
					}
					WebRow[] webRows = new WebRow[list.size()];

					treeTable.removeAllRows();
					mWebSearchTextField
							.changeAppearanceBySearching(list.size() == 0 ? false
									: true);

					// Rows are added and overlays hidden only when something was found; an empty
					// result leaves the table empty.
					if (list.size() != 0) {
						treeTable.hideOverlayableComponents();
						treeTable.addRows(list.toArray(webRows));
						treeTable.selectFirstRow();
					}
					treeTable.notifyPreviewPane(e);

				}
			}

		}

		public void keyReleased(KeyEvent arg0) {
		}

		public void keyTyped(KeyEvent arg0) {
		}

	}

	/**
	 * Refills the combo and restores the previous selection. removeAllItems clears the selection
	 * and the first added item, the "all" text, becomes selected. A previous choice missing from
	 * the new list therefore falls back to "all", because a non-editable combo ignores
	 * setSelectedItem for absent items.
	 */
	private void setItemsToComboBox(JComboBox comboBox, List<String> sortedItems) {
		String selectedItem = (String) comboBox.getSelectedItem();
		comboBox.removeAllItems();
		for (String item : sortedItems) {
			comboBox.addItem(item);
		}
		comboBox.setSelectedItem(selectedItem);
	}

	private void updateComboBoxes(IFile[] files, boolean[] unlocked) {
		List<List<String>> filterList = SearchUtil.generateFiltersList(files);

		List<String> subjectWords = filterList.get(0);
		List<String> topicWords = filterList.get(1);
		List<String> catWords = filterList.get(2);

		// The "all" entry goes first in each list; these lists are built fresh by
		// generateFiltersList, so the insert changes no shared state.
		subjectWords
				.add(0, mResourceManager
						.lookupMessage("ContentPane.web.search.all"));
		topicWords
				.add(0, mResourceManager
						.lookupMessage("ContentPane.web.search.all"));
		catWords
				.add(0, mResourceManager
						.lookupMessage("ContentPane.web.search.all"));

		if (unlocked[0]) {

			if (mSubjectFilter != null) {
				setItemsToComboBox(mComboSubject, mSubjectFilter);
			} else {
				setItemsToComboBox(mComboSubject, subjectWords);
			}
		}

		if (unlocked[1]) {
			setItemsToComboBox(mComboTopic, topicWords);
		}

		if (unlocked[2]) {
			setItemsToComboBox(mComboCategory, catWords);
		}

	}

}
