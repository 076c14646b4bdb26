// Stand-in for the host's document application base class.
package com.ti.et.phoenix.app;

public abstract class ADocumentApplication extends AbstractApplication implements IDocumentApplication {
}
