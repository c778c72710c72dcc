/*
 * Callback for a resolved LocationBean, passed with a Context and an isSaveDb flag.
 */
package com.selrelia.android.common.location;

import android.content.Context;

public interface OnLocatedListener {

    public void onLocated(Context context, LocationBean bean, boolean isSaveDb);

}
