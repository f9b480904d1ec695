/* Stand-in for the MSA device-id SDK (com.bun.miitmdid): the answer to InitSdk. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier idSupplier);
}
