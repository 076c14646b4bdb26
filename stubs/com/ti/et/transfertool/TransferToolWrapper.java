// Stand-in for the host's bridge from the transfer tool back into the host; nothing is asked of it here.
package com.ti.et.transfertool;

public class TransferToolWrapper {
}
