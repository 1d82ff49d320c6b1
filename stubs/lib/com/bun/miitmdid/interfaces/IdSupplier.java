// Plain stand-in for the MSA device-id SDK (not served by any registry; a device service is not rebuilt): gives the device's OAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
