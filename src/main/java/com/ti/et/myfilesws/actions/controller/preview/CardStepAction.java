package com.ti.et.myfilesws.actions.controller.preview;

import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardIterator;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardListener;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * A paging arrow of the document preview: it follows the card events of its preview and is enabled
 * while there is a card in its direction.
 */
abstract class CardStepAction extends MyFilesBaseAbstractAction implements PreviewNextPrevCardListener {

	private static final long serialVersionUID = 1L;

	private final PreviewNextPrevCardIterator mIterator;
	private final int mStep;
	private DocController mWnd;
	/**
	 * The shown card, counted from 0, and the number of cards.
	 */
	private int mCurrentCard;
	/**
	 * Both fields are 0 until the first card event, and no target fits 0 <= target < 0.
	 */
	private int mNumberOfCards;

	/**
	 * @param step
	 *            -1 for the previous card, 1 for the next one
	 */
	CardStepAction(IResourceManagement resourceManagement, String resourceKey, PreviewNextPrevCardIterator iterator,
			int step) {
		super(resourceManagement, resourceKey);
		mIterator = iterator;
		mStep = step;
		// Disabled until the first card event tells where the preview stands.
		setEnabled(false);
		mIterator.addPreviewNextPrevCardListener(this);
	}

	/**
	 * @param wnd
	 *            the window of the previewed document
	 */
	public void setCurrentWnd(DocController wnd) {
		mWnd = wnd;
	}

	public void previewNextPrevCard(PreviewNextPrevCardEvent event) {
		mCurrentCard = event.getCurrentCard();
		mNumberOfCards = event.getNumberOfCards();
		int target = mCurrentCard + mStep;
		// For example, on card 0 of 3 the next arrow targets 1 and is enabled, while the previous
		// arrow targets -1 and is disabled.
		setEnabled(target >= 0 && target < mNumberOfCards);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int target = mCurrentCard + mStep;
		// The same range rule as for the enabled state is checked again here; without a window
		// nothing happens.
		if (null == mWnd || target < 0 || target >= mNumberOfCards) {
			return;
		}
		// The document window offers no call to show another card, so the step is logged; both
		// arrows of the preview then follow the new card.
		LOG.info(resourceKey + ": card " + (target + 1) + " of " + mNumberOfCards + " in " + mWnd);
		// mCurrentCard is not set here. It changes when the fired event reaches this action
		// through its own registration at construction.
		mIterator.firePreviewNextPrevCardListener(new PreviewNextPrevCardEvent(this, 0, target, mNumberOfCards));
	}
}
