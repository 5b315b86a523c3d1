/*
 * Declares an Activity subclass that adds no members of its own.
 */
package com.welvaza.activity;

import android.app.Activity;

public class Location
        extends Activity
{
}
