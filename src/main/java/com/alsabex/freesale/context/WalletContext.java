/*
 * Keeps one Android Context in a static field; the getter returns null until setSysContext runs.
 */
package com.alsabex.freesale.context;

import android.content.Context;

public class WalletContext {
    private static Context sysContext;
    

    
    public static Context getSysContext()
    { return sysContext;}
    public static void setSysContext(Context v)
    {WalletContext.sysContext = v;}
}
