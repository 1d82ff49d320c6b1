/*
 * Passes the OAID from the identifier SDK's support callback on to a caller-supplied single-method
 * callback.
 */
package cn.com.ad4.quad.base;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class OaidListener implements IIdentifierListener {
    private OaidCallback callback;

    public interface OaidCallback{
        void OnIdsAvalid(String oaid);
    }

    public OaidListener(OaidCallback callback){
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier supplier){
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (callback != null)
            callback.OnIdsAvalid(oaid);
    }
}
