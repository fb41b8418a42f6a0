// Stand-in for the applet's host (a browser or appletviewer, gone from current JDKs): a plain
// window, the applet's stub and context, then init and start. It is not part of the applet.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

@SuppressWarnings("removal")
public class Visionneuse implements AppletStub, AppletContext {

	public static void main(String[] args) throws Exception {
		// All of it on the event thread, and the applet hidden until init has run, so that it is
		// not painted before.
		EventQueue.invokeAndWait(() -> {
			Frame cadre = new Frame("Optique");
			Optique applet = new Optique();
			applet.setStub(new Visionneuse());
			applet.setPreferredSize(new Dimension(800, 600));
			cadre.add(applet);
			cadre.pack();
			applet.setVisible(false);
			applet.init();
			applet.start();
			applet.setVisible(true);
			cadre.validate();
			cadre.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					applet.stop();
					applet.destroy();
					cadre.dispose();
					System.exit(0);
				}
			});
			cadre.setVisible(true);
		});
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public void showDocument(URL url) { showDocument(url, "_self"); }
	/**
	 * Prints the URL and target, where a browser host would open the page.
	 */
	public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
