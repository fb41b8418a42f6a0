/*
 * Draws an eye-shaped figure of radius R centred at (X, Y) and turned by angle x in radians, built
 * from filled and outlined circle arcs whose centres are offset from (X, Y). Each paint call
 * overwrites the fields deg, x1 to y3 and a3, so their values reflect only the latest call.
 */
import java.awt.Color;
import java.awt.Graphics;

   class Observateur {
    final double pi = Math.PI;
    int R = 70;
    int x1, x2, x3, y1, y2, y3;
    int deg;
    int a0 = -30;
    int a1 = -90;
    int a2 = 0;
    int a3 = 160;

    public Observateur() {
    }

    public Observateur(int r) {
	R = r;
    }

    public void paint(Graphics g, int X, int Y, double x) {

	// AWT arc angles are in degrees, so the radian angle is converted once and added to every
	// start angle; for example, x = pi/2 gives deg 90.
	deg = rnd(x * 180 / pi);

	x1 = rnd(X - R * Math.sin(x));
	y1 = rnd(Y - R * Math.cos(x));
	x2 = rnd(X + R * Math.sin(x));
	y2 = rnd(Y + R * Math.cos(x));
	x3 = rnd(X + 1.9 * R * Math.cos(x));
	y3 = rnd(Y - 1.9 * R * Math.sin(x));

	g.setColor(Color.white);
	g.fillArc(X - R, Y - R, 2 * R, 2 * R, a0 + deg, 60);

	g.setColor(Color.yellow);
	g.fillArc(x1 - R, y1 - R, 2 * R, 2 * R, a1 + deg, 60);
	g.fillArc(x2 - R, y2 - R, 2 * R, 2 * R, a2 + deg + 30, 60);
	g.fillArc(X - R, Y - R, 2 * R, 2 * R, a0 + deg + 60, 300);

	//pupille
	g.setColor(Color.blue);
	int u = -2;
	// u runs from -2 to 4, drawing seven nested arcs of radius R+u around (x3, y3) that widen by 2
	// degrees each step; the last two are black.
	do { 
	    a3 = 163-u;
	    if (u == 3) g.setColor(Color.black);
	    g.drawArc(x3-R-u, y3-R-u, 2*R+2*u, 2*R+2*u, a3 + deg, 34+2*u);
	    u=u+1;
	} while(u<5);

	g.setColor(Color.black);
	int ang = 10;  //ouverture du trait
	a3 = 166;
	g.drawArc(x3 - R + 3, y3 - R + 3, 2 * R - 6, 2 * R - 6, a3 + deg, 28);
	int t = 0;
	// Two passes, t = 0 and 1, shrink each outline by one pixel to give a 2-pixel line.
	do {
	    g.drawArc(x1 - R + t, y1 - R + t, 2 * R - 2 * t, 2 * R - 2 * t, a1 + deg, 90 - ang);
	    g.drawArc(X - R + t, Y - R + t, 2 * R - 2 * t, 2 * R - 2 * t, a0 + deg, 60);
	    g.drawArc(x2 - R + t, y2 - R + t, 2 * R - 2 * t, 2 * R - 2 * t, a2 + deg + ang, 90 - ang);
	    t = t + 1;
	} while (t < 2);
    }

    /**
     * Rounds halves away from zero: 2.4 gives 2, 2.5 gives 3, -2.5 gives -3.
     */
    int rnd(double x) {
	if ((int) (Math.abs(x) + .5) == (int) Math.abs(x))
	    return ((int) (x));
	else
	    return ((int) (x + sign(x)));
    }

    /**
     * Returns -1 for every x < 0 and 1 otherwise.
     */
    int sign(double x) {
	if (x < 0) return (-1);
	else return (1);
    }
}
