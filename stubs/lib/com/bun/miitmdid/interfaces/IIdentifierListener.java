// Plain stand-in for the MSA device-id SDK (not served by any registry; a device service is not rebuilt): receives the ids once known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
