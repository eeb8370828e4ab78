/*
 * Lets apps using this code find one another through broadcasts. A client registers its
 * start-signal receiver with installClient, then calls sendConnectSignal, which broadcasts its own
 * package name. Any app that has called installServer answers with a start signal sent only to
 * that package, naming itself. The client gathers the replying package names in foundPackages, and
 * getPreferredPackage picks one of them. uninstallReceivers removes whichever receivers this
 * instance registered.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.BroadcastSender;

import java.util.ArrayList;
import java.util.List;

public class PackageSniffer
{
  /**
   * Replying package names, kept in arrival order without duplicates; the two synchronized methods
   * guard it with this object's monitor.
   */
  private List<String> foundPackages = new ArrayList();
  private BroadcastReceiver connectReceiver;
  private BroadcastReceiver startReceiver = null;

  public PackageSniffer() {
      connectReceiver = null;
  }

  /**
   * Registers the start-signal listener at most once per instance, on the application context so
   * that it outlives the context passed in. Call this before sendConnectSignal or early replies
   * are missed. Registration errors are logged, not thrown.
   */
  public void installClient(Context paramContext)
  {
    if (this.startReceiver == null)
    {
        startReceiver = new StartSignalReceiver();
      try
      {
        Context localContext = paramContext.getApplicationContext();
        localContext.registerReceiver(this.startReceiver, new IntentFilter("com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL"));

        Logger.info("PackageSniffer, installClient on " + localContext.getPackageName());
      }
      catch (Exception localException)
      {
        Logger.error("PackageSniffer, installClient, error: " + localException);
      }
    }
  }

  /**
   * Makes this app answer other apps' connect signals; like installClient, it registers only while
   * connectReceiver is null.
   */
  public void installServer(Context paramContext)
  {
    if (this.connectReceiver == null)
    {
      connectReceiver = new ConnectSignalReceiver();
      try
      {
        Context localContext = paramContext.getApplicationContext();
        localContext.registerReceiver(connectReceiver,  new IntentFilter("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL"));

        Logger.info("PackageSniffer, installServer on " + localContext.getPackageName());

      }
      catch (Exception localException)
      {
        Logger.error("PackageSniffer, installServer, error: " + localException);
      }
    }
  }

  /**
   * Responders use the package name carried here as the only target of their reply.
   */
  public void sendConnectSignal(Context paramContext)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL");
    localIntent.putExtra("START_APPLICATION_PACKAGE_NAME", paramContext.getPackageName());
    BroadcastSender.send(paramContext, localIntent);

  }

  /**
   * Returns null until a reply arrives, then a fixed preferred package if that package replied,
   * else the earliest responder; for example, replies from a.b then c.d give a.b.
   */
  public synchronized String getPreferredPackage()
  {
    if (this.foundPackages.isEmpty())
      return null;
    if (this.foundPackages.contains("com.zallarix.androidpush"))
      return "com.zallarix.androidpush";

    return (String)this.foundPackages.get(0);
  }

  private synchronized void addFoundPackage(String paramString)
  {
    Logger.info("PackageSniffer, find, pkgName: " + paramString);

    if ((paramString != null) && (!this.foundPackages.contains(paramString)))
      this.foundPackages.add(paramString);
  }

  /**
   * Unregisters on the application context because both receivers were registered there. A field
   * is nulled only after a successful unregister, so one that fails stays set and blocks a later
   * install.
   */
  public void uninstallReceivers(Context paramContext)
  {
    Context localContext = paramContext.getApplicationContext();
    if (this.startReceiver != null)
      try
      {
        localContext.unregisterReceiver(this.startReceiver);
        this.startReceiver = null;
      }
      catch (Exception localException1)
      {
        Logger.error("PackageSniffer, uninstallClient, error: " + localException1);
      }
    if (this.connectReceiver != null)
      try
      {
        localContext.unregisterReceiver(this.connectReceiver);
        this.connectReceiver = null;
      }
      catch (Exception localException2)
      {
        Logger.error("PackageSniffer, uninstallServer, error: " + localException2);
      }
  }

  /**
   * Static because it uses no outer state. It replies with a start signal addressed to the
   * requesting package and puts this app's package name in DY_PACKAGE.
   */
  private static class ConnectSignalReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      try
      {
          if ("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL".equals(paramIntent.getAction())) {
          String str = paramIntent.getStringExtra("START_APPLICATION_PACKAGE_NAME");

          Intent localIntent = new Intent();
          localIntent.setAction("com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL");
          localIntent.setPackage(str);
          localIntent.putExtra("DY_PACKAGE", paramContext.getPackageName());
          BroadcastSender.send(paramContext, localIntent);
          Logger.info("PackageSniffer, server, " + paramContext.getPackageName() + " (" + paramContext.hashCode() + ")  response to " + str);
        }
      }
      catch (Exception localException)
      {
        Logger.error("PackageSniffer, server, error: " + localException);
      }
    }
  }

  /**
   * An inner class, so it can add the replying package to the enclosing instance's list;
   * addFoundPackage drops a null DY_PACKAGE extra.
   */
  private class StartSignalReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      try
      {
          if ("com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL".equals(paramIntent.getAction()))
          PackageSniffer.this.addFoundPackage(paramIntent.getStringExtra("DY_PACKAGE"));
      }
      catch (Exception localException)
      {
        Logger.error("PackageSniffer, client, error: " + localException);
      }
    }
  }
}
