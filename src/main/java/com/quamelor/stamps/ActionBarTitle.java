/*
 * Declares a single method, setTitle, for passing a title string to whichever class implements it.
 */
package com.quamelor.stamps;

public interface ActionBarTitle {
    void setTitle(String title);
}
