/*
 * A class with no members except an empty, package-private constructor.
 */
package com.ti.et.myfilesws.contentpane.hh;

public class CellRenderer
{
	CellRenderer()
	{
	}
}
