/*
 * Reads the enter-room and exit-room sounds on a thread that the constructor starts, then stores
 * their bytes on the window.
 */
package tChat.client;

import tChat.Xcp;

public class soundLoader extends Thread {
	tCWMain win=null;

	public soundLoader(tCWMain win) {
		this.win=win;
		start();
	}


	public void run() {
		byte[] bE=win.readAudioFile(Xcp.enterRoomWav);
		byte[] bA=win.readAudioFile(Xcp.exitRoomWav);
		win.enterSound=bE;
		win.exitSound=bA;
	}
}
