package com.dalraria.cesololaroma;

import org.appcelerator.titanium.TiStylesheet;

/**
 * stylesheet for application "cesololaroma".
 */
public final class ApplicationStylesheet extends TiStylesheet
{
}
