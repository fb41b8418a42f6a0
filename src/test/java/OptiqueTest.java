/*
 * Drives the Optique applet through its window as a user would, then checks the computed
 * positions, the labels and the text drawn after each action. Before each test a default
 * uncaught-exception handler starts collecting throwables, Visionneuse.main opens the window, and
 * the applet is taken from the frame titled "Optique". Clicks, drags and dialog entries all run on
 * the event thread through edt, and each is followed by peindre, which repaints into an 800x600
 * image and records every drawn string in textes. After each test every window is disposed and the
 * collected list must be empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each test starts the applet as the start command does, and acts as a user's clicks arrive. */
public class OptiqueTest {
	Optique o;
	/**
	 * Written by the handler on the event thread and read by the test thread in fermer, so a
	 * thread-safe list is used.
	 */
	final List<Throwable> erreurs = new CopyOnWriteArrayList<>();
	/**
	 * A synchronized buffer, since it is appended on the event thread and read on the test thread.
	 */
	final StringBuffer textes = new StringBuffer(); // the strings drawn by the last paint

	@Before
	public void demarrer() throws Exception {
		// Listener exceptions raised on the event thread never reach the test thread, so they are
		// gathered here for fermer to report.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> erreurs.add(e));
		Visionneuse.main(new String[0]);
		// The applet is component 0 of that frame; if no such frame is showing, o stays null and
		// every test fails.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("Optique")) o = (Optique) f.getComponent(0);
	}

	@After
	public void fermer() throws Exception {
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		// Cleared before the assertion, so a failing check does not leave the handler installed
		// for the next test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals("exceptions on the event thread", List.of(), erreurs);
	}

	void edt(Runnable r) throws Exception {
		// Blocks until r has run; anything r throws comes back wrapped in
		// InvocationTargetException, which parametrageTexteInvalide relies on.
		EventQueue.invokeAndWait(r);
	}

	/** Paints the figure into a new image, recording the strings drawn. */
	BufferedImage peindre() throws Exception {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		textes.setLength(0);
		edt(() -> {
			// paint receives only a throwaway 1x1 graphics, so the returned image holds only what
			// paint draws through o.offscreen.
			o.offscreen = new DebugGraphics(image.getGraphics()) {
				public void drawString(String s, int x, int y) {
					// Each string ends with a newline, which is why the assertions search for
					// several lines joined by "\n".
					textes.append(s).append('\n');
					super.drawString(s, x, y);
				}
			};
			o.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
		return image;
	}

	static ActionEvent action(Button b) {
		// The action command is the button's label, the same command a Button with no command set
		// would send.
		return new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel());
	}

	void appuyer(Button b) throws Exception {
		edt(() -> b.dispatchEvent(action(b)));
		peindre();
	}

	/** Presses at (x, y), drags to (x2, y2), then paints. */
	void glisser(int x, int y, int x2, int y2) throws Exception {
		edt(() -> {
			souris(MouseEvent.MOUSE_PRESSED, x, y);
			// Button 1 is held down for both events and no release is sent; each glisser starts
			// with a fresh press.
			souris(MouseEvent.MOUSE_DRAGGED, x2, y2);
		});
		peindre();
	}

	void souris(int id, int x, int y) {
		o.dispatchEvent(new MouseEvent(o, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	String haut() {
		return o.text13.getText() + " | " + o.text3.getText() + " | " + o.text23.getText();
	}

	/** Presses "Paramètrage" as the program does (the dialog is modal) and finds the dialog. */
	Fenetre ouvrirParametres() throws Exception {
		// invokeLater rather than invokeAndWait, because showing a modal dialog blocks the
		// dispatching call until the dialog closes. The loop then polls every 25 ms, 200 times,
		// about five seconds in all.
		EventQueue.invokeLater(() -> o.param.dispatchEvent(action(o.param)));
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Fenetre && w.isShowing()) return (Fenetre) w;
			Thread.sleep(25);
		}
		throw new AssertionError("no Fenetre shown");
	}

	void saisir(Fenetre d, String f, String oa, String ab, Button b) throws Exception {
		edt(() -> {
			// Both the fields and the button press go in one event-thread task, so the listener
			// reads the new values. If the listener throws, edt rethrows and peindre is not
			// reached.
			d.Tf1.setText(f);
			d.Tf2.setText(oa);
			d.Tf3.setText(ab);
			b.dispatchEvent(action(b));
		});
		peindre();
	}

	/**
	 * Counts pixels whose colour matches c exactly, over all 480,000 pixels.
	 */
	static int compter(BufferedImage image, Color c) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == c.getRGB()) n++;
		return n;
	}

	@Test
	public void demarrageFigureDeLaLentille() throws Exception {
		peindre();
		// Startup values f = 160, OA = -360 and AB = 12.5 give 1/OA' = 1/160 - 1/360 = 5/1440, so
		// OA' = 288. Gamma = 288 / -360 = -0.8 and A'B' = -10 mm, which is y2b = -100 px at 10 px
		// per mm.
		assertEquals(288, o.x2b);
		assertEquals(-100, o.y2b);
		assertEquals("Objet réel | Lentille convergente | Image réelle", haut());
		assertTrue(textes.toString(), textes.toString().contains("OA'= 288 mm\nA'B'= -10.0 mm\nGamma= -0.8\n"));
	}

	@Test
	public void siteDeLAuteur() throws Exception {
		// Restored in finally, so a failing click still gives System.out back to the later tests.
		PrintStream sortie = System.out;
		ByteArrayOutputStream lu = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lu, true, "UTF-8"));
		try {
			appuyer(o.text2);
		} finally {
			System.setOut(sortie);
		}
		assertTrue(lu.toString("UTF-8"), lu.toString("UTF-8").contains("http://optique.example/java/accueil1.htm _blank"));
	}

	@Test
	public void miroirsPuisLentilles() throws Exception {
		appuyer(o.conjug);
		assertEquals(533, Optique.x0);
		assertEquals(-288, o.x2b);
		assertEquals("Objet réel | Miroir concave | Image réelle", haut());
		assertEquals("Lentilles", o.conjug.getLabel());
		appuyer(o.conjug);
		assertEquals(400, Optique.x0);
		assertEquals(288, o.x2b);
		assertEquals("Lentille convergente", o.text3.getText());
		assertEquals("Miroirs", o.conjug.getLabel());
	}

	@Test
	public void vuesDesDefauts() throws Exception {
		appuyer(o.defauts);
		assertEquals("Défauts des lentilles", o.text3.getText());
		assertEquals(90, o.rd);
		assertFalse(o.param.isEnabled());
		assertFalse(o.modes.isEnabled());
		assertEquals("Défauts miroirs", o.defauts.getLabel());
		appuyer(o.defauts);
		assertEquals("Défauts des miroirs", o.text3.getText());
		assertEquals(-1, o.k);
		assertEquals(108, o.rd);
		appuyer(o.conjug);
		assertTrue(o.param.isEnabled());
		assertEquals("Miroir concave", o.text3.getText());
	}

	@Test
	public void couleurs() throws Exception {
		assertFalse(o.enCouleur.isEnabled());
		appuyer(o.defauts);
		assertTrue(o.enCouleur.isEnabled());
		appuyer(o.enCouleur);
		assertEquals(5, o.jmax);
		assertEquals("MonoChrome", o.enCouleur.getLabel());
		appuyer(o.enCouleur);
		assertEquals(1, o.jmax);
		assertEquals("Couleurs", o.enCouleur.getLabel());
		appuyer(o.defauts);
		assertFalse(o.enCouleur.isEnabled());
	}

	@Test
	public void parametrageImageVirtuelle() throws Exception {
		Fenetre d = ouvrirParametres();
		assertEquals("160", d.Tf1.getText());
		assertEquals("-360", d.Tf2.getText());
		assertEquals("12.5", d.Tf3.getText());
		saisir(d, "100", "-60", "12.5", d.oui);
		assertFalse(d.isShowing());
		// f = 100 and OA = -60 give 1/OA' = 1/100 - 1/60 = -2/300, so OA' = -150 (virtual). Gamma
		// = 2.5 and A'B' = 31.25 mm, which is drawn as 31.3.
		assertEquals(-150, o.x2b);
		assertEquals("Objet réel | Lentille convergente | Image virtuelle", haut());
		assertTrue(textes.toString(), textes.toString().contains("OA'= -150 mm\nA'B'= 31.3 mm\nGamma= 2.5\n"));
		assertTrue("observer drawn", o.obs.x3 != 0);
	}

	@Test
	public void modes() throws Exception {
		Color[] faisceauEtRayons = { Color.yellow, Color.red };
		// One row per press count, giving the expected presence of yellow (beam) and red (rays)
		// pixels. The fourth row repeats the first because mode cycles back to 0.
		boolean[][] attendu = { { true, true }, { false, true }, { true, false }, { true, true } };
		for (int m = 0; m < 4; m++) {
			if (m > 0) appuyer(o.modes);
			BufferedImage image = peindre();
			assertEquals(m % 3, o.mode);
			for (int c = 0; c < 2; c++)
				assertEquals("mode " + m + " colour " + c, attendu[m][c], compter(image, faisceauEtRayons[c]) > 0);
		}
	}

	@Test
	public void glisserB() throws Exception {
		peindre();
		// After the drag, B sits exactly at the pointer's coordinates.
		glisser(40, 162, 100, 200);
		assertEquals(100, Optique.xb);
		assertEquals(200, Optique.yb);
		assertEquals(343, o.x2b);
	}

	@Test
	public void glisserFFPrimeEtLentille() throws Exception {
		peindre();
		glisser(240, 287, 260, 290);
		assertEquals(140, Optique.foy);
		glisser(540, 287, 520, 280);
		assertEquals(120, Optique.foy);
		glisser(400, 100, 450, 120);
		assertEquals(450, Optique.x0);
	}

	@Test
	public void glisserBPrimeSousLePointeur() throws Exception {
		peindre();
		glisser(688, 387, 650, 360);
		// The image point follows the pointer: x0 plus x2b equals the drag's end x, with lenses
		// and with mirrors.
		assertEquals(650, Optique.x0 + o.x2b);
		appuyer(o.conjug);
		glisser(245, 387, 275, 387);
		assertEquals(275, Optique.x0 + o.x2b);
		glisser(275, 387, 205, 387);
		assertEquals(205, Optique.x0 + o.x2b);
	}

	@Test
	public void objetAuFoyerImageALInfini() throws Exception {
		Fenetre d = ouvrirParametres();
		saisir(d, "160", "-160", "12.5", d.oui);
		// With OA = -f, 1/OA' = 0; x2b is then held at 30000 (or -30000 with mirrors) and the text
		// reads "infini".
		assertEquals(30000, o.x2b);
		assertTrue(textes.toString(), textes.toString().contains("OA'= infini\nA'B'= infini\nGamma= infini\n"));
		appuyer(o.conjug);
		d = ouvrirParametres();
		saisir(d, "160", "-160", "12.5", d.oui);
		assertEquals(-30000, o.x2b);
		assertTrue(textes.toString(), textes.toString().contains("OA'= infini\n"));
	}

	@Test
	public void bordsDuFaisceau() throws Exception {
		peindre();
		glisser(300, 147, 300, 0); // upper edge to 297: held at a quarter height + 50
		assertEquals(200, o.y01);
		assertEquals(-150, o.y02);
		glisser(300, 117, 300, 447); // upper edge to -130: pushes the lower one, then is held at -100
		assertEquals(-100, o.y01);
		assertEquals(-180, o.y02);
	}

	@Test
	public void ouvertureDesDefauts() throws Exception {
		appuyer(o.defauts);
		glisser(345, 237, 345, 227); // the diaphragm, 50 px above the axis, opened by 10 px
		assertEquals(100, o.rd);
		appuyer(o.defauts);
		assertEquals(120, o.rd);
		appuyer(o.defauts);
		assertEquals(100, o.rd);
		glisser(345, 237, 345, 87); // past the lens's edge: held 20 px inside it
		assertEquals(153, o.rd);
	}

	@Test
	public void arrondi() {
		// Halves round away from zero: -0.5 gives -1 and -2.5 gives -3, where Math.round would
		// give 0 and -2.
		double[] x = { -0.7, -0.5, -0.3, 0.7, 2.5, -2.5 };
		int[] attendu = { -1, -1, 0, 1, 3, -3 };
		for (int i = 0; i < x.length; i++) {
			assertEquals("Optique.rnd(" + x[i] + ")", attendu[i], o.rnd(x[i]));
			assertEquals("Observateur.rnd(" + x[i] + ")", attendu[i], o.obs.rnd(x[i]));
		}
	}

	@Test
	public void parametrageTexteInvalide() throws Exception {
		Fenetre d = ouvrirParametres();
		try {
			saisir(d, "100", "abc", "12.5", d.oui);
			// fail throws AssertionError, which this catch does not take, so the test still fails
			// if no exception comes back.
			fail("NumberFormatException expected");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		// The dialog stays open after bad input; cancelling with other values leaves the startup
		// parameters untouched, and yb = 125 is 12.5 mm at 10 px per mm.
		assertTrue(d.isShowing());
		saisir(d, "50", "-100", "3", d.annul);
		assertFalse(d.isShowing());
		assertEquals(160, Optique.getFoy());
		assertEquals(-360, Optique.getXb());
		assertEquals(125, Optique.getYb());
	}
}
