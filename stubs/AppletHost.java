// Stand-in for the web browser that loads the applet: not a browser. It does the host's part
// and no more: an AppletStub whose code base is the first argument, init() and start(), the
// applet in a frame, and stop() and destroy() when that frame closes.
// Start: java -cp target/classes AppletHost file:target/

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

import utexas.espl.weds.ui.StarterApplet;

public class AppletHost implements AppletStub {

	private final URL codeBase;

	AppletHost(URL codeBase) {
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws MalformedURLException {
		StarterApplet applet = new StarterApplet();
		applet.setStub(new AppletHost(new URL(args[0])));
		applet.init();
		applet.start();

		JFrame frame = new JFrame("Applet host");
		frame.getContentPane().add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setSize(300, 100);
		frame.setVisible(true);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
