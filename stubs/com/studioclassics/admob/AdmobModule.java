/*
 * Stand-in for the AdMob module (com.studioclassics.admob), an ad service that is not rebuilt here:
 * it keeps the publisher id and makes a plain view where the ad would be; it shows no ad and
 * contacts nothing.
 */
package com.studioclassics.admob;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

import ti.modules.titanium.ui.ViewProxy;

public class AdmobModule extends KrollModule
{
    public AdmobModule(TiContext tiContext)
    {
        super(tiContext);
        method("setPublisherId", args -> {
            put("publisherId", this, args[0]);
            return null;
        });
        method("createAdMobView", args -> new ViewProxy("AdMobView"));
    }
}
