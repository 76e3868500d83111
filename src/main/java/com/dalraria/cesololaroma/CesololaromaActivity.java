package com.dalraria.cesololaroma;

import org.appcelerator.titanium.TiRootActivity;

/**
 * this is the main activity for a titanium application.
 * 
 */
public final class CesololaromaActivity extends TiRootActivity
{
}
