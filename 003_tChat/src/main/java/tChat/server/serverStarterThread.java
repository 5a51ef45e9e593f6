/*
 * Constructs the Server on its own thread; s stays null until that constructor returns.
 */
package tChat.server;

public class serverStarterThread extends Thread
{
	public Server s=null;

	public serverStarterThread()
	{
		super();
		this.start();
	}

	public void run()
	{
		s=new Server();
	}

	public void stopThread()
	{
		try
		{
			Server.closeServer();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
