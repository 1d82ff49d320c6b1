// Stand-in for the corelibs base library (not served by any registry): a holder whose fields ButterKnife binds.
package com.corelibs.base;

import android.view.View;

import butterknife.ButterKnife;

public class BaseInnerViewHolder {
    public BaseInnerViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
