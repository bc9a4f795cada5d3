/*
 * Starts the search server. main picks a local address, runs Initializer, then reads the first
 * tilde-separated entry of rmis from the index bundle. It creates an RMI registry on that entry's
 * port, binds the POIExplorerImp2 singleton there as POIManager2, and starts an HttpMonitor
 * thread. The registry is created before binding so the bind has a registry to reach on that port.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.sogou.map.rpc.Initializer;

import common.lib.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.util.Enumeration;
import java.util.ResourceBundle;

import search.util.DebugOutputOption;

public class POIProductor
{
  private static POIExplorer2 explorer;
  public static String serverType = "windows";
  public static String LocalRMI = "";

  /**
   * Walks the network interfaces, printing each name and the host address of its first address. It
   * returns the ip text set when the loop stops, or an empty string if the enumeration throws
   * first.
   */
  public static String getHost()
  {
    String ip = "";
    try
    {
      Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
      InetAddress address = null;
      while (netInterfaces.hasMoreElements())
      {
        NetworkInterface ni = (NetworkInterface)netInterfaces.nextElement();
        System.out.println(ni.getName()); address = ni.getInetAddresses().nextElement();
        ip = address.getHostAddress();
        System.out.println("本机的ip=" + address.getHostAddress()); if (ip != null) {
          break;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }return ip;
  }

  public static void main(String[] args) { try {
      if (System.getSecurityManager() == null) {
        System.setSecurityManager(new RMISecurityManager());
      }
      String localip = null;
      // Standard error goes into standard output, so the stack traces printed here appear in the
      // same stream.
      System.setErr(System.out);

      // A first argument of windows uses InetAddress.getLocalHost. Any other argument sets
      // serverType to linux and uses getHost. With no argument the address comes from getLocalHost
      // and serverType keeps its default.
      if (args.length > 0) {
        if (args[0].equals("windows")) {
          InetAddress inetaddress = InetAddress.getLocalHost();
          localip = inetaddress.getHostAddress();
        } else {
          serverType = "linux";
          localip = getHost();
        }
      }
      else {
        InetAddress inetaddress = InetAddress.getLocalHost();
        localip = inetaddress.getHostAddress();
      }
      Initializer.exec();

      String rmis = ResourceBundle.getBundle("index").getString("rmis");
      String[] rmi = rmis.split("~");
      String RMI = rmi[0];
      LocalRMI = RMI;
      // The port is the text after the first colon, so host:1099~other yields port 1099. An entry
      // with no colon is parsed whole.
      int Port = Integer.parseInt(rmi[0].substring(rmi[0].indexOf(":") + 1));

      DebugOutputOption.getInstance();
      POIExplorerResource.getInstance();
      explorer = POIExplorerImp2.getInstance();
      LocateRegistry.createRegistry(Port);
      Naming.rebind("//" + RMI + "/POIManager2", explorer);
      Log.logger.info("Bind //" + RMI + "/POIManager2" + " OK.");

      HttpMonitor hm = new HttpMonitor();
      Thread threadMonitor = new Thread(hm, "HttpMonitor");
      threadMonitor.start();
    }
    catch (Exception e)
    {
      // Any startup failure is logged and printed, and main returns without rethrowing it.
      Log.logger.error(Log.getErrorInfoFromException(e));
      e.printStackTrace();
    }
  }

  private static void warmupindex() {
  }
}
