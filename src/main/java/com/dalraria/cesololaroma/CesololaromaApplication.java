/*
 * Starts the Titanium application for this app and decides which native modules are available to
 * scripts. onCreate installs the app info and stylesheet between the base class's lifecycle hooks.
 * bootModules fills the shared modules list with the built-in modules and registers only a
 * descriptor for the admob extension. requireModule creates the admob module later, the first time
 * a script asks for it and the base class cannot supply it.
 */
package com.dalraria.cesololaroma;

import com.studioclassics.admob.AdmobModule;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;

import ti.modules.titanium.analytics.AnalyticsModule;
import ti.modules.titanium.android.AndroidModule;
import ti.modules.titanium.api.APIModule;
import ti.modules.titanium.app.AppModule;
import ti.modules.titanium.facebook.FacebookModule;
import ti.modules.titanium.filesystem.FilesystemModule;
import ti.modules.titanium.json.JSONModule;
import ti.modules.titanium.locale.LocaleModule;
import ti.modules.titanium.media.MediaModule;
import ti.modules.titanium.network.NetworkModule;
import ti.modules.titanium.platform.PlatformModule;
import ti.modules.titanium.ui.UIModule;
import ti.modules.titanium.xml.XMLModule;

/**
 * application class that boots the titanium modules used by the app.
 */
public final class CesololaromaApplication extends TiApplication
{
    /** log identifier */
    private static final String TAG = "CesololaromaApplication";
    
    @Override
    public void onCreate() {
        // The base setup runs first; appInfo is then assigned before postAppInfo, and the
        // stylesheet before postOnCreate, so each hook sees the field it follows.
        super.onCreate();
        appInfo = new CesololaromaAppInfo(this);
        postAppInfo();
        stylesheet = new ApplicationStylesheet();
        postOnCreate();
    }

    @Override
    protected void bootModules(TiContext tiContext) {
        // Thirteen built-in modules are created eagerly, in this order, all sharing the given
        // context.
        modules.add(new XMLModule(tiContext));
        modules.add(new NetworkModule(tiContext));
        modules.add(new PlatformModule(tiContext));
        modules.add(new LocaleModule(tiContext));
        modules.add(new MediaModule(tiContext));
        modules.add(new AppModule(tiContext));
        modules.add(new AnalyticsModule(tiContext));
        modules.add(new JSONModule(tiContext));
        modules.add(new APIModule(tiContext));
        modules.add(new UIModule(tiContext));
        modules.add(new FilesystemModule(tiContext));
        modules.add(new FacebookModule(tiContext));
        modules.add(new AndroidModule(tiContext));

        // Only metadata is registered for the admob id here; no AdmobModule instance exists until
        // requireModule builds one.
        KrollModule.addModuleInfo(new KrollModuleInfo("admob", "com.studioclassics.admob", "2fa4573e-29b1-4f32-be23-935e7407e461", "0.1", "My module", "Your Name", "Specify your license", "Copyright (c) 2011 by Your Company"));
    }

    /**
     * Falls back to building the admob module itself when the base lookup returns null. The new
     * instance is also added to modules. Any other unknown id comes back as null.
     */
    @Override
    public KrollModule requireModule(TiContext tiContext, KrollModuleInfo krollModuleInfo) {
        KrollModule krollModule = super.requireModule(tiContext, krollModuleInfo);
        if (krollModule == null) {
            if ("com.studioclassics.admob".equals(krollModuleInfo.getId())) {
                krollModule = new AdmobModule(tiContext);
            }
            if (krollModule != null) {
                modules.add(krollModule);
            }
        }
        return krollModule;
    }

}
