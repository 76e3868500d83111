/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. The app's stylesheet adds no styles, and this stand-in draws nothing.
 */
package org.appcelerator.titanium;

public class TiStylesheet
{
}
