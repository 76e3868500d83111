/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. The application's description, as the generated app info class gives it.
 */
package org.appcelerator.titanium;

public interface ITiAppInfo
{
    String getId();

    String getName();

    String getVersion();

    String getPublisher();

    String getUrl();

    String getCopyright();

    String getDescription();

    String getIcon();

    boolean isAnalyticsEnabled();

    String getGUID();

    boolean isFullscreen();

    boolean isNavBarHidden();
}
