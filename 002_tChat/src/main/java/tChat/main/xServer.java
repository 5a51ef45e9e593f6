/*
 * One server entry with description, host and port strings; toString returns the description so a
 * JList shows it.
 */
package tChat.main;

public class xServer {
  
   public String description  = "";
   public String host   = "";
   public String port   = "";

  public xServer(String desc,String host,String port) {
    this.port        = port;
    this.host        = host;
    this.description = desc;
  }

  public String toString() {
    return description ;
  }
}
