package com.ti.et.myfilesws.view;

/**
 * Carries a result out of a worker thread, whose captured locals must be final.
 */
class ObjectHolder {

	/**
	 * Written by the worker thread, read by the caller once the worker is done.
	 */
	volatile Object theObject;
}
