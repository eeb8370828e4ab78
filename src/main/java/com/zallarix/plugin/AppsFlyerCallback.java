/*
 * Supplies empty bodies for the four callbacks of the implemented interface, so each call is
 * accepted and ignored; the owner reference is only stored.
 */
package com.zallarix.plugin;

import java.util.Map;

class AppsFlyerCallback implements com.appsflyer.h
{
    final AppsFlyerInitTask owner;

    AppsFlyerCallback(AppsFlyerInitTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(Map<String, String> map)
    {
    }

    @Override
    public void b(Map<String, String> map)
    {
    }

    @Override
    public void a(String str)
    {
    }

    @Override
    public void b(String str)
    {
    }
}
