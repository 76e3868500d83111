/*
 * Supplies the Titanium runtime with this app's fixed identity and display settings: id, name,
 * version, icon, analytics on, fullscreen off and navigation bar hidden. Every getter returns a
 * constant; only the constructor has a side effect, on the application's system properties.
 */
package com.dalraria.cesololaroma;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

/**
 * generated class containing information about the application to install.
 * 
 */
public final class CesololaromaAppInfo implements ITiAppInfo
{
	private final static String LCAT = "AppInfo";

	/**
	 * Building this object writes the production deploy type into the given application's system
	 * properties, so the application passed in must not be null.
	 */
	public CesololaromaAppInfo(TiApplication application)
	{
		// Always run with the "production" deploy type.
		application.getSystemProperties().setString("ti.deploytype", "production");
	}


	@Override
	public String getId() {
		return "com.dalraria.cesololaroma";
	}

	@Override
	public String getName() {
		return "cesololaroma";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getPublisher() {
		return "Examplesoft";
	}

	@Override
	public String getUrl() {
		return "http://www.examplesoft.example";
	}

	@Override
	public String getCopyright() {
		return "2011 by Examplesoft";
	}

	@Override
	public String getDescription() {
		return "not specified";
	}

	@Override
	public String getIcon() {
		return "appicon.png";
	}

	@Override
	public boolean isAnalyticsEnabled() {
		
		return true;
	}

	@Override
	public String getGUID() {
		return "YOUR_APP_GUID";
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	@Override
	public boolean isNavBarHidden() {
		return true;
	}
}
