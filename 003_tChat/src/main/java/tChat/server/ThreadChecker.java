/*
 * Endlessly sweeps a shared list of ServerThread objects, deregistering by cID and removing each
 * whose thread has ended or whose socket is closed, then sleeps for cleaningIntervall.
 */
package tChat.server;

import java.util.Vector;

public class ThreadChecker extends Thread
{
  Vector v;			  
  Server s;

  public ThreadChecker(Vector v, Server s)
  {
    super();
	this.s=s;
    this.v=v;
    this.start();
  }

  public void run()
  {
    ServerThread thr;
    while(true)
    {
      try
      {
        // Walking backwards keeps remove(i) from shifting unvisited entries; per-entry exceptions
        // are swallowed so the sweep continues.
        for(int i=v.size()-1;i>=0;i--)
        {
          try
          {
            thr=(ServerThread)v.get(i);
            if(!thr.isAlive())
            {
				thr.server.removeUserBycID(thr.cID);
				v.remove(i);
			}
			else
			if(thr.socket.isClosed())
			{
				thr.server.removeUserBycID(thr.cID);
				v.remove(i);
			}
          }
          catch(Exception e){}
        }
        System.runFinalization();
		System.gc();
		System.runFinalization();
		System.gc();
        sleep(s.xP.cleaningIntervall);
      }
      catch(Exception e)
      {
		e.printStackTrace();
      }
    }
  }
}
