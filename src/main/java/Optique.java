/*
 * Draws an interactive optics diagram as an AWT applet. Every frame is painted into an offscreen
 * image and then copied to the screen. In the conjugation view (conj true) a thin lens (k=1) or a
 * mirror (k=-1) forms the image B' of an object B, with its focal points, a light beam and
 * construction rays. In the defects view it traces many rays through a plano-convex lens or a
 * concave mirror behind an adjustable diaphragm. Buttons reach actionPerformed, which sets the
 * view, k and starting positions and then relabels the buttons. A mouse press picks the element to
 * move through the auto flags, and each drag moves it and repaints. Positions are shared through
 * static fields, and the static accessors read or write them.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Listens to its own buttons. update calls paint directly, so the screen is not cleared before the
 * whole offscreen image is copied over it.
 */
public class Optique extends Applet  implements ActionListener {

	Image workspace;   // Image utilisée pour le double buffering
	/**
	 * Graphics of workspace, created once in init; every drawing method receives this object as
	 * its parameter.
	 */
	Graphics offscreen;
	/**
	 * x0 is the screen column of O. y0 is the screen row of the optical axis. Both are static, so
	 * the static listener classes and the static accessors use them without an applet reference.
	 */
	static int x0,y0;    // x0,y0 coordonnées de O 
	/**
	 * xb,yb are absolute screen coordinates of B. foy is the focal distance in pixels, shown as
	 * mm; a negative value selects the diverging lens or the convex mirror.
	 */
	static int xb,yb,foy;              // xb,yb,  coordonnées de B 
	/**
	 * defauts overwrites this with 200 for the lens and 240 for the mirror before each defects
	 * drawing.
	 */
	static int Rm=300; // Rayon des miroirs ou lentilles
	/**
	 * Must match the length of coul and n, because jmax toggles between 1 and jm and j indexes
	 * both arrays.
	 */
	static int jm=5;   // Nombre de couleurs différentes pour la maquette

	/**
	 * mousePressed clears all eight flags and sets at most one. mouseDragged tests them from auto1
	 * to auto8 and the first true flag decides what follows the pointer.
	 */
	boolean auto1=true; // automatismes pour effectuer la mvt interactif avec la souris
	boolean auto2=true;
	boolean auto3=false;
	boolean auto4=true;
	boolean auto5=true;
	boolean auto6=false;
    boolean auto7=true;
    boolean auto8=true;
	boolean conj=true; // Indique si on est en mode conjugaison ou défaut de sphéricité
	boolean mono=true; // Indique si le mode est monochrome ou en couleurs
    /**
     * True while the defects view is shown. Pressing the button of the current view toggles k.
     * Switching from the other view keeps k.
     */
    boolean change=false;
    Color couleur=new Color(243,250,255);
    Panel panneaubas,panneauhaut;
	Button text2;              // Bouton de connexion au site
	Button enCouleur;       // Bouton pour passer en couleur pour la maquette
	Button conjug;            // Bouton de conjugaison
	Button defauts;            // Bouton pour rappeler les défauts
	Button param;          // Bouton pour afficher le choix des paramètres
	Button modes;
	Color coul[]={Color.yellow,Color.red,Color.orange,Color.green,Color.blue};  
	double n[] ={1.916,1.867, 1.880,1.9,1.933}; // indice du verre pour les couleurs 
	static double pi=Math.PI;
	/**
	 * y01,y02 are the upper and lower beam edges at the lens, measured upward from the axis.
	 * x2b,y2b place B' relative to O, again with y upward. xec is the pointer-to-element offset
	 * stored at press time. rd is the diaphragm half-opening. mode 0 draws beam and construction
	 * rays, mode 1 only the rays, mode 2 only the beam.
	 */
	int y01,y02,x2b,y2b,xec=0,rd=70,jmax=1,k=1,mode=0;
	Label text3,text13,text23;
	/**
	 * Its paint is called in conjugaison with a position and a direction angle.
	 */
	Observateur obs = new Observateur();  
	Font f;      // Font pour le texte (normal)
	FontMetrics fm;
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(text2)==true)
			connexion();
		else if (e.getSource().equals(param)==true ) {
			// A hidden zero-size frame is passed to Fenetre as the first constructor argument.
			Frame edit=new Frame ();
			edit.setSize(0,0); edit.setVisible(false);
			Fenetre fenetre = new Fenetre (edit,"Paramètres", true) ;   
			fenetre.setSize(180,113);  fenetre.setVisible(true); 
		}
		// Cycles the drawing mode 0, 1, 2, 0.
		if ( e.getSource().equals(modes)==true) {
			mode++; mode%=3; }
		else if ( e.getSource().equals(conjug)==true) {  // bouton miroirs-lentilles
			conj=true;
			// Coming back from the defects view (change true) keeps k; a repeated press switches
			// between lens (O at mid-width) and mirror (O at two thirds).
			if (k==-1 && change==false) {
				k=1; 
				x0=getSize().width/2;}
			else if (k==1 && change==false) {
				k=-1; x0=2*getSize().width/3;}	
			// B gets the same offset from O that init uses.
			xb=x0-360; yb=y0-125;
			change=false;}
		else if ( e.getSource().equals(defauts)==true) { // bouton défauts
		conj=false; 
		// Going lens to mirror enlarges rd by 1.2 and the reverse divides it back: 90 becomes 108,
		// and rnd(108/1.2) gives 90.
		if (k==-1 && change==true) { k=1;rd=rnd(rd/1.2); }
		else if (k==1 && change==true) { k=-1; rd=rnd(rd*1.2); }
		x0=k==1?getSize().width/2: 2*getSize().width/3 ;
		// B is placed at a fifth of x0 for the lens and a third for the mirror, always left of O.
		xb=k==1?x0/5:x0/3;
		// Only on first entry into defects: B goes y0/2 below the axis and the diaphragm resets.
		if (change==false) { 
			yb=3*y0/2;      rd=90;  }
		if (k==-1) text3.setText("Défauts des miroirs"); else text3.setText("Défauts des lentilles");
		text13.setText(""); text23.setText("");
		change=true;}
	if ( e.getSource().equals(enCouleur)==true) {
		// Toggles between tracing one colour (j=0 only) and all jm refractive indices.
		jmax=jmax==jm?1:jm;
		if (mono==true) {  mono=false;   enCouleur.setLabel("MonoChrome"); }
		else {  mono=true;  enCouleur.setLabel("Couleurs");  }}
	// Runs after any button, so labels and the picture always match the new state.
	affichageBoutons(); repaint(); }

	void affichageBoutons( ) {
		// Each button label names the view it leads to, for example "Miroirs" while lenses are
		// shown. Colour is enabled only in the lens defects view, because only trajectoireLentille
		// uses jmax.
		if (conj==true) { modes.setEnabled(true);  param.setEnabled(true); enCouleur.setEnabled(false);
		if (k==1) { conjug.setLabel("Miroirs"); defauts.setLabel("Défauts lentilles"); }
		else { conjug.setLabel("Lentilles"); defauts.setLabel("Défauts miroirs"); }}
	else {
		modes.setEnabled(false);  param.setEnabled(false);
		if (k==-1) { enCouleur.setEnabled(false); conjug.setLabel("Miroirs"); defauts.setLabel("Défauts lentilles"); }
		else {  enCouleur.setEnabled(true);
		conjug.setLabel("Lentilles"); defauts.setLabel("Défauts miroirs"); }}		}
		// schéma avec paramètres des images, du réticule et le graphisme pour la maquette 
		void conjugaison(Graphics offscreen){
			// Keeps y01 at least 50 px above y02 and both within a quarter height of the axis,
			// give or take 50. For a height of 600, y01 lies in -100..200 and y02 in -200..100.
			if (y01<y02+50) y02=y01-50;
			if (y02>y01-50) y01=y02+50;
			if (y01<y02+50) y01=y02+50;
			if (y01>getSize().height/4+50) y01=getSize().height/4+50;
			if (y02<-getSize().height/4-50) y02=-getSize().height/4-50;
			if (y02>getSize().height/4-50) y02=getSize().height/4-50;
			if (y01<-getSize().height/4+50) y01=-getSize().height/4+50;
			// xt1 is the triangle lens-edge, B, lens-edge. xv,yv give B relative to O with y
			// upward.
			int xt1[]={x0,xb,x0};            int yt1[]={y0-y01,yb,y0-y02};int xv=-x0+xb;int yv=y0-yb;
			// The beam leaves to the right for a lens and returns to the left for a mirror.
			int xDroite=getSize().width;if (k==-1) xDroite=0;  
			// Conjugation 1/OA' = 1/OA + 1/f, negated for the mirror. For xv=-360 and foy=160:
			// 1/(-1/360+1/160) = 288. When B sits on the focal point the sum is zero, foyer
			// becomes infinite, and the clamp turns it into ±30000, which is displayed as
			// "infini".
			double foyer=k/(1/(double)xv+1/(double)foy);
			if ( foyer>30000.)  foyer=30000; else if ( foyer<-30000.) foyer=-30000;
			// Magnification: y2b = k·yv·x2b/xv. For yv=125, x2b=288, xv=-360 this gives y2b=-100.
			x2b=rnd(foyer);  y2b=rnd((double)k*yv*x2b/xv);
			double z=xDroite-x0,zg=-x0;
			// ordonnées des bords du faisceau aux bords de la fenêtre
			int yd1=rnd(0.001*rnd((1000.*y2b-1000.*y01)/(x2b))*z+y01);
			int yd2=rnd(0.001*rnd((1000.*y2b-1000.*y02)/(x2b))*z+y02);
			int yg1=rnd(0.001*rnd((1000.*yv-1000.*y01)/xv)*zg+y01);
			int yg2=rnd(0.001*rnd((1000.*yv-1000.*y02)/xv)*zg+y02);
			// xt2m is the outgoing beam. xt2p/yt2p is the incoming beam from the left edge, used
			// when B is virtual.
			int xt2m[]={x0,xDroite,xDroite,x0};         int yt2[]={y0-y01,y0-yd1,y0-yd2,y0-y02};
			int xt2p[]={0,x0,x0,0};
			int yt2p[]={y0-yg1,y0-y01,y0-y02,y0-yg2};
			offscreen.setColor(Color.yellow);
			// With B within 10 px of the lens, xv is near zero and the slopes blow up, so the beam
			// and rays are skipped.
			if (Math.abs(xb-x0)<10) ;
			else if (mode==0 || mode==2 ) {
				// A real object sends a cone from B; a virtual object gets a beam converging from
				// the left edge toward B.
				if ( xb<=x0) offscreen.fillPolygon(xt1,yt1,3);
				else offscreen.fillPolygon(xt2p,yt2p,4);
				offscreen.fillPolygon(xt2m,yt2,4);}
			offscreen.setColor(Color.white);  
			// White discs go behind the F (and, for a lens, F') markers; the black outlines are
			// drawn later.
			offscreen.fillOval(x0-foy-8,y0-8,16,16); 
			if (k==1) offscreen.fillOval(x0+foy-8,y0-8,16,16); 
			offscreen.setColor (Color .black);	
			offscreen.drawLine(0,y0,getSize().width,y0); // Axe optique horizontal
			if (mode==0 || mode==2) offscreen.drawPolyline(xt1,yt1,3);
			if (Math.abs(xb-x0)<10) ;
			else {
				dessineRayonsSortants(offscreen); dessineRayonsEntrants(offscreen);
				if  (mode==0 || mode==2) {
					if ( xb>=x0) offscreen.drawPolyline(xt2p,yt2p,4);
					offscreen.drawPolyline(xt2m,yt2,4);}
				// Mean direction of the two emerging beam edges, used to place the observer
				// looking back at B'.
				double a1=Math.atan(((double)y2b-y01)/x2b);
				double  a2=Math.atan(((double)y2b-y02)/x2b);
				double angle=pi+(a1+a2)/2;
				int x=getSize().width-10;
				if (x2b>0) {  x=10;angle-=pi; }
				// The observer starts 10 px from a side edge on that line. It is pulled back to 40
				// px inside the top or bottom, and x is recomputed along the same line.
				int y=rnd(y2b+(x-x0-x2b)*Math.tan(angle));
				if (y>y0-40) { y=y0-40; x=rnd(x0+x2b+(y-(double)y2b)/Math.tan(angle));}
				if (y<-y0+40){ y=-y0+40; x=rnd(x0+x2b+(y-(double)y2b)/Math.tan(angle));}
				// Drawn only for a virtual image, at least 100 px from O, and in a mode that draws
				// the beam.
				if (k*x2b<0 && Math.abs(x-x0)>100 && mode!=1) obs.paint(offscreen,x,y0-y,angle);
				offscreen.setColor(Color.blue);  //Liaisons entre le réticule et l'axe optique
				// Three-pixel-wide verticals drop from B and B' to the axis, marking A and A'.
				for(int i=-1;i<2;i++) { offscreen.drawLine(xb+i,yb,xb+i,y0);
				offscreen.drawLine(x0+x2b+i,y0-y2b,x0+x2b+i,y0);}
				offscreen.setColor(Color.black);}
			if (mode==0 || mode==2) {
				offscreen.drawLine(x0+x2b,y0-y2b,x0,y0-y01); offscreen.drawLine(x0+x2b,y0-y2b,x0,y0-y02);}
			offscreen.setColor(Color.white);  
			offscreen.fillOval(xb-8,yb-8,16,16); 
			offscreen.fillOval(x0+x2b-8,y0-y2b-8,16,16);  // blanchit les jonctions
			offscreen.setColor (Color.black);
			// The sign of foy chooses the convergent or divergent symbol.
			if (foy>=0)
				typeLentille(offscreen,true); else typeLentille(offscreen,false);
			offscreen.drawOval(xb-8,yb-8,16,16); // B
			offscreen.drawOval(x0-foy-8,y0-8,16,16); // F
			if (k==1 ) offscreen.drawOval(x0+foy-8,y0-8,16,16); offscreen .drawOval(x0+x2b-8,y0-y2b-8,16,16);   
			lettres(offscreen); 
			offscreen.drawRect(0,26,getSize().width-1,getSize().height-52);  
			offscreen.setColor(Color.white);
			// White status band along the bottom; df splits it into six columns.
			offscreen.fillRect(0,getSize().height-52,getSize().width-1,getSize().height-26);
			offscreen.setColor(Color.black);
			offscreen.drawRect(0,getSize().height-52,getSize().width-1,26); int df=getSize().width/6;  
			offscreen.drawString("f= "+foy+" mm",20,getSize().height-30);
			String s; s=xv+" mm";  	
			if (Math.abs(xv)>=30000) s="infini"; 		
			offscreen.drawString("OA= "+s,20+df,getSize().height-30); 
			// Heights are shown divided by 10; setYb applies the inverse scaling.
			s=(double)yv/10+" mm";
			if (Math.abs(xv)>=30000) s="infini"; 
			offscreen.drawString("AB= "+s,20+3*df,getSize().height-30);
			s=x2b+" mm"; 
			if (Math.abs(x2b)>=30000) s="infini"; 		
			offscreen.drawString("OA'= "+s,20+2*df,getSize().height-30); 
			s=(double)y2b/10+" mm"; 	
			if (Math.abs(x2b)>=30000) s="infini"; 		
			offscreen.drawString("A'B'= "+s,10+4*df,getSize().height-30); 
			// Gamma is y2b/yv rounded to two decimals: -100/125 gives rnd(-80.0)/100 = -0.8.
			s=String.valueOf(rnd((double)(100*y2b)/yv)/100.); 
			if (Math.abs(x2b)>=30000) s="infini"; 		
			offscreen.drawString("Gamma= "+s,10+5*df,getSize().height-30); 
			String s1="la lentille"; 
			if (k==-1) s1="le miroir";
			s="Vous pouvez déplacer "+s1+", B, B', F, F' ou modifier le faisceau incident avec la souris"; 
			offscreen.setColor(Color.white);
			offscreen.fillRect(0,getSize().height-60,500,16); 
			offscreen.setColor ( Color.black);
			offscreen.drawRect(0,getSize().height-60,500,16);
			offscreen.drawString(s,250-fm.stringWidth(s)/2,getSize().height-47);		}
		// Adresse par défaut conduisant au site   
		void connexion( ){	
			// Opens the address in a new browser window through the applet context; a malformed
			// URL is ignored.
			try { URL u=new URL("http://optique.example/java/accueil1.htm");
			getAppletContext().showDocument(u,"_blank");
			} catch (MalformedURLException e) { }}
// Paramètrage de la figure de la maquette des miroirs ou lentilles
		void defauts(Graphics offscreen){
			// The arc drawn below is centred at centreMiroir = xmi-Rm/2, spanning ±60°. Its ends
			// lie at x=xmi and at heights ±Rdiaph. For Rm=200, Rdiaph=173.
			Rm=k==1?200:240; int xmi=x0-Rm/4;
			int centreMiroir=xmi-Rm/2;int Rdiaph=rnd(Rm*Math.sin(pi/3));
			// The lens keeps B at least 15 px left of its plane face.
			if ( k==1 && xb>xmi-15) xb=xmi-15;
			if ( k==-1 && xb>xmi+Rm/2-8) xb=xmi+Rm/2-8;
			// Left of xmi, B is kept 8 px inside the lines tangent to the mirror at its ends
			// (slope ±0.577, where height reaches Rdiaph at x=xmi).
			if ( k==-1 && xb<xmi && y0-yb>-0.577*(xb-centreMiroir)+1.155*Rm-8 ) yb=rnd(y0+0.577*(xb-centreMiroir)-1.155*Rm+8);
			if ( k==-1 && xb<xmi && y0-yb<0.577*(xb-centreMiroir)-1.155*Rm+8 ) yb=rnd(y0-0.577*(xb-centreMiroir)+1.155*Rm-8);
			// Right of xmi, B is kept within radius Rm-8 of the centre of curvature.
			if ( k==-1 &&xb>=xmi && y0-yb>=0 && (y0-yb)>Math.sqrt((Rm-8)*(Rm-8)-(xb-centreMiroir)*(xb-centreMiroir))) 
				yb=rnd(y0-Math.sqrt((Rm-8)*(Rm-8)-(xb-centreMiroir)*(xb-centreMiroir)));
			if ( k==-1 &&xb>=xmi && y0-yb<0 && (y0-yb)<-Math.sqrt((Rm-8)*(Rm-8)-(xb-centreMiroir)*(xb-centreMiroir))) 
				yb=rnd(y0+Math.sqrt((Rm-8)*(Rm-8)-(xb-centreMiroir)*(xb-centreMiroir)));
			// The diaphragm opening stays at least 20 px smaller than the surface's half-height;
			// for Rm=200 that means rd ≤ 153.
			if ( rd>Rdiaph-20) rd=Rdiaph-20; 

			offscreen.setColor(Color.black); offscreen.drawOval(xb-4,yb-4,8,8); 
			// The defects view uses a black background and white drawing.
			offscreen.fillRect(0,0,getSize().width-1 ,getSize().height-1); 	
			offscreen.setColor(Color.white); 
			// Two concentric arcs one pixel apart give a 2 px thick spherical surface.
			for (int i = 0; i < 2; i++) // Trace la face sphérique
				offscreen.drawArc( rnd(xmi-1.5*Rm-i),y0-Rm-i,2*Rm+2*i,2*Rm+2*i,-60,120);  
			if (k==1) offscreen.drawLine(xmi,rnd(y0-Rm*Math.sin(pi/3)),xmi,rnd(y0+Rm*Math.sin(pi/3))); // face plane de la lentille
			offscreen.drawLine(0,y0,getSize().width,y0);// axe optique horizontal
			offscreen.fillOval(xb-4,yb-4,8,8);
			// sign(0) is 1, so B on the axis gets its label below.
			offscreen.drawString("B",xb-2,yb+5-sign(y0-yb)*12);

			offscreen.setColor(Color.white);
			if (k==1) trajectoireLentille(offscreen); 
			else	trajectoireMiroir(offscreen)  ;	 
		}
// Tracé des rayons incidents
		void dessineRayonsEntrants(Graphics offscreen) {
			// z is the signed distance from O to the left edge.
			int xe,z=-x0,xv=xb-x0;int yv=y0-yb;
			double b1=0.;
			// A real object (B left of O, or on it).
			if (xv<=0) {
                if (mode==0 || mode==2)
			for (int i = -4; i < 5; i++) {
                // Nine rays spaced a tenth of the beam width apart, centred on the beam. For
                // y01=150 and y02=-150 the heights run -120..120 in steps of 30.
                xe=rnd((y02+y01)/2+i*((double)y01-y02)/10);
                offscreen.drawLine(x0,y0-xe,x0+xv,y0-yv);offscreen.setColor(Color.black);}
                if (mode==0 || mode==1) {
			offscreen.setColor(Color.green); 
			if (foy<0) offscreen.drawLine(x0-foy,y0,xb,yb);
			if (k==-1 && foy<0) offscreen.drawLine(x0+x2b,y0-y2b,x0-foy,y0);
			offscreen.setColor(Color.red);
			// Red construction rays: from B through O, the ray parallel to the axis at B's height,
			// and the ray reaching the lens at B' height.
			offscreen.drawLine(xb,yb,x0,y0); offscreen.drawLine(x0,y0-(y0-yb),x0+xv,y0-yv);  //Dessin du rayon IO 
			offscreen.drawLine(x0,y0-y2b,x0+xv,y0-yv);}
		offscreen.setColor(Color.black);  }
		else {
            // A virtual object: incoming rays start at the left edge and aim at B behind the lens.
            if (mode==0 || mode==2)
				for (int i = -4; i < 5; i++) {
                xe=rnd((y02+y01)/2+i*((double)y01-y02)/10);
                // Each ray is extended backward from the lens through B's line to x=0.
                offscreen.drawLine(x0,y0-xe,0,y0-rnd(xe+((yv-(double)xe)/xv)*z));	offscreen.setColor(Color.black);}
                if (mode==0 || mode==1) {
			offscreen.setColor(Color.green); 
			offscreen.drawLine(x0-foy,y0,xb,yb);        //Dessin       du rayon I F 
			offscreen.drawLine(x0,yb,xb,yb);             //Dessin du rayon I P
			// b1 is the slope of the line from B through the axis point x0-foy; it gives where
			// that ray meets the lens.
			b1=yv/((double)xv+foy);            //Dessin du rayon Emc
			offscreen.drawLine(x0,rnd(y0-yv+b1*xv),x0+xv,y0-yv);
			if (k==-1) offscreen .drawLine(x0,y0,xb,yb);    //Dessin du rayon Emc	
			offscreen.setColor(Color.red);
			// The same four red rays as above, here continued back to the left edge.
			xe=rnd(y2b/(x2b*1.)*z);
			offscreen.drawLine(x0,y0,0,y0-xe);
			int yp=y0-yb;
			xe=rnd(yp+((yv-(double)yp)/xv)*z);
			offscreen.drawLine(x0,y0-yp,0,y0-xe);
			yp=y2b;
			xe=rnd(yp+((yv-(double)yp)/xv)*z);	//Dessin du rayon Emc
			offscreen.drawLine(x0,y0-yp,0,y0-xe);
			xe=rnd(yv/(xv*1.)*z);
			offscreen .drawLine(x0,y0,0,y0-xe);
						}  offscreen.setColor(Color.black);   }
		} 

		// Tracé des rayons émergents
		void dessineRayonsSortants( Graphics offscreen) {
			int xe,xs,z;
			double b1=0.;
			// Emerging rays run to the right edge for a lens and back to the left edge for a
			// mirror.
			if (k==1) z=getSize().width-x0; else z=-x0;
			if ( mode==0 || mode==2)
			for (int i = -4; i < 5; i++) {
                xe=rnd((y02+y01)/2+i*((double)y01-y02)/10);
                // A ray leaving the lens at height xe passes through B' and is extended to the
                // edge.
                xs=rnd(xe+((y2b-(double)xe)/x2b)*z);
                offscreen.drawLine(x0,y0-xe,x0+z,y0-xs);
                offscreen.setColor(Color.black);
			}
				if (mode==0 || mode==1) {
			offscreen.setColor(Color.blue); 
			offscreen.drawLine(x0,y0-y2b,x0+x2b,y0-y2b);                 //Dessin du rayon F' I
			offscreen.drawLine(x0,y0,x0+x2b,y0-y2b);                       //Dessin du rayon IO
			if (k==1) {
				// The slope of the ray from B' through the focal point on the outgoing side; the
				// mirror uses x2b+foy because its focus lies on the other side.
				b1=y2b/((double)x2b-foy);   
				offscreen.drawLine(x0,rnd(y0-y2b+b1*x2b),x0+x2b,y0-y2b); }                                     //Dessin du rayon Emc 
			if (k==-1) { b1=y2b/((double)x2b+foy); 
			offscreen.drawLine(x0,rnd(y0-y2b+b1*x2b),x0+x2b,y0-y2b); }                                 //Dessin du rayon Emc 
			offscreen.setColor(Color.red);
			// Red rays continue the construction rays beyond B' to the window edge.
			xe=rnd(y2b/(x2b*1.)*z);
			offscreen.drawLine(x0,y0,x0+z,y0-xe);                            // Dessin des rayons sortants L
			int yp=y0-yb;
			xe=rnd(yp+((y2b-(double)yp)/x2b)*z);
			offscreen.drawLine(x0,y0-yp,x0+z,y0-xe);                      //Dessin des rayons sortants
			yp=y2b;
			xe=rnd(yp+((y2b-(double)yp)/x2b)*z);
			offscreen.drawLine(x0,y0-y2b,x0+z,y0-xe);
					}   offscreen.setColor(Color.black);   
	}
		// accesseur
		static int getFoy() {    return foy;  }
		/**
		 * Returns OA as a signed pixel distance from O; getYb returns B's height above the axis in
		 * pixels.
		 */
		static int getXb() {  return xb-x0;
		} 
		static int getYb( ) { return y0-yb;
		}
//Paramètrage du hublot de présentation
		public void init() {	
			// The axis sits 13 px above mid-height, and the beam edges start at ± a quarter
			// height.
			x0=getSize().width/2;y0=getSize().height/2-13;y01=getSize().height/4;
			y02=-getSize().height/4;xb=x0-360;yb=y0-125;foy=160;
			f=new Font("TimesRoman",Font.BOLD,12);setFont(f);fm=getFontMetrics(f);
			// The offscreen buffer is sized once from the applet size at init.
			workspace=createImage(getSize().width,getSize().height);offscreen=workspace.getGraphics();
			setBackground (Color.white); setLayout(new BorderLayout());
			// GridLayout with a fixed single row ignores the column count, so all seven components
			// share one row.
			panneaubas=new Panel(); add("South",panneaubas);panneaubas.setLayout(new GridLayout(1,4));
			Label filler3 = new Label(); panneaubas.add(filler3); 
			conjug=new Button("Miroirs");conjug.setBackground(couleur); // bouton de conjugaison
			panneaubas.add(conjug);conjug.addActionListener(this);
			defauts=new Button("Défauts des lentilles"); // Bouton pour passer aux défauts
			defauts.setBackground(couleur);panneaubas.add(defauts);defauts.addActionListener(this);
			enCouleur=new Button("Couleurs");enCouleur.setBackground(couleur);panneaubas.add(enCouleur);
			// Starts disabled because the applet opens in the conjugation view.
			enCouleur.setEnabled(false); enCouleur.addActionListener(this);
			param = new Button("Paramètrage"); param.setBackground(couleur);panneaubas.add(param);param.addActionListener(this);
			modes=new Button("Modes");modes.setBackground(couleur); panneaubas.add(modes); modes.addActionListener(this);
			text2=new Button("A.Martin"); text2.setBackground(Color.white);text2.addActionListener(this);panneaubas.add(text2); 
			panneauhaut=new Panel(); add("North",panneauhaut); panneauhaut.setLayout(new GridLayout(1,4));
			// Label pour écrire le caractère de l'objet, de la lentille et de l'image au-dessus
			text13=new Label("Objet réel",Label.CENTER); panneauhaut.add(text13); 
			text3=new Label("Lentille convergente",Label.CENTER); panneauhaut.add(text3); 
			text23=new Label("Image réelle",Label.CENTER); panneauhaut.add(text23); 
			f=new Font("TimesRoman",Font.BOLD,14); text3.setFont(f);
			addMouseMotionListener (new GMvtSouris(this)); addMouseListener  ( new GClicSouris(this)); }
	// Caractères constituant les symboles du schéma  
		void lettres(Graphics offscreen) {
			offscreen.drawString("O", x0+5,y0-5);
			if (k==1) {offscreen.drawString("+", x0+foy-3,y0+5); 
			offscreen.drawString("F'",x0+foy-2, y0-12); }
			offscreen.drawString("F",x0-foy-2,y0-15);
			// B's label goes above B when B is above the axis and below otherwise; the A labels
			// use the opposite side.
			offscreen.drawString("B",xb-2,yb+5-sign(y0-yb)*15);
			offscreen.drawString("B'", x0+x2b-2,y0-y2b+5-sign(y2b)*15);
			offscreen.drawString("A",xb-2,y0+5+sign(y0-yb)*10);
			offscreen.drawString("A'", x0+x2b-2,y0+5+sign(y2b)*10);
			offscreen.drawString("+",x0-foy-3,y0+5); 
		}
		public void paint(Graphics ph) {
			// Light-blue background for conjugation; defauts repaints the whole area black.
			offscreen.setColor(new Color(230,245,255));
			offscreen.fillRect(0,0,getSize().width-1 ,getSize().height-1);
			offscreen.setColor(Color.white);
			if (conj) conjugaison(offscreen); else defauts(offscreen);
			ph.drawImage(workspace,0,0,this);
		} int sign(double x) { if (x<0) return -1; else return 1; }
		// Arrondi d'un nombre à l'entier
		int rnd(double x) {
			// Rounds to the nearest integer, halves away from zero: 2.4 → 2, 2.5 → 3, -2.6 → -3.
			if ((int)(Math.abs(x)+0.5)==(int)Math.abs(x)) return (int)x;
			else return (int) (x+sign(x)); }
// mutateurs
		static void setFoy(double fo) {foy=(int)fo ;  }
		/**
		 * Takes OA relative to O; setYb takes the displayed height and multiplies it by 10 to get
		 * pixels.
		 */
		static void setXb(double u) {xb=(int)(x0+u);   }
		static void setYb(double u) {yb=(int)(y0-10*u);  }

// Paramètrage du schéma pour la maquette de la lentille	
		void    trajectoireLentille(Graphics offscreen) {
			// xl is the plane face, centreLentille the centre of curvature of the curved face.
			int xl=x0-Rm/4,xmax=getSize().width,x=xl,centreLentille=xl-Rm/2;
			int nbpa,j,xe=0,Rdiaph=rnd(Rm*Math.sin(pi/3));     
			double y1,y,yi,phi1,theta1,theta2,r1=0.,s1,xip=0.,dxs;
			// B's height above the axis; B is the point source of every ray.
			int y0b=y0-yb;
			offscreen.setColor(Color.green); 
			// Four green columns block the face from rd to the arc end on each side, leaving an
			// opening of ±rd.
			for (j=3;j<7;j++) {
				offscreen.drawLine(x-j,y0-Rdiaph,x-j,y0-rd);
				offscreen.drawLine(x-j,y0+Rdiaph,x-j,y0+rd);}
			offscreen.setColor(Color.white);
			String s = "lentille plan-convexe";
			offscreen.drawString( s, x0-10, y0-Rm); // écriture de la légende
			// The leader line has equal x and y offsets, so it slants at 45° toward the lens.
			xe = x0-12+fm.stringWidth(s)/4;offscreen.drawLine(xe,y0-Rm,rnd(xe-35.35),rnd(y0-Rm+35.35));
			s =  "diaphragme";xe = x-15-fm.stringWidth(s);offscreen.drawString( s, xe, y0-Rm); // écriture de la légende
			xe = x-10-fm.stringWidth(s)/2;
			offscreen.drawLine(xe,y0-Rm,rnd(xe+35.35),rnd(y0-Rm+35.35));
			offscreen.setColor(Color.black);
			// 81 heights across the face, from -Rdiaph to Rdiaph. Odd indices are negated, which
			// changes only the drawing order. Integer division truncates: for Rdiaph=173, nbpar=-1
			// gives y=-4.
			for (nbpa=-40;nbpa<41;nbpa++) {
				int nbpar=nbpa%2==0?nbpa:-nbpa;
				for (j=0; j<jmax;j++) {
					y=(nbpar*Rdiaph/40);
					// Only rays inside the diaphragm are traced. theta1 is the refraction at the
					// plane face: sin(theta1) = sin(incidence)/n.
					if (Math.abs(y)<rd )
						theta1 =Math.asin((Math.sin(Math.atan((y-y0b)/(x-xb)))/n[j])); 
					else continue;
					// intersection du rayon réfracté avec la face sphérique
					y1 =(y-Math.tan(theta1)*(xl-centreLentille));s1=2*y1*Math.tan(theta1);
					// Solves the quadratic for where the refracted ray meets the circle of radius
					// Rm. The root is then shifted so xip is measured from the plane face. dxs is
					// what remains to the right edge.
					r1=1+Math.tan(theta1)*Math.tan(theta1);xip=-s1+Math.sqrt(s1*s1-4*r1*(y1*y1-Rm*Rm));
					xip=xip/2/r1-(xl-centreLentille);dxs=(double)xmax-x+xip;            	
					// phi1 is the normal angle at the exit point and theta2 the internal incidence
					// angle there.
					yi=(y+xip*Math.tan(theta1));phi1=Math.asin(yi/Rm);
					theta2=phi1-theta1;
					// Only a ray that escapes total internal reflection (n·|sin θ2| < 1) gets an
					// exit point. Otherwise xe keeps its previous value, and the same test below
					// skips the drawing.
					if (Math.abs(Math.sin(theta2))<(1/n[j]))  xe=rnd(Math.tan(phi1-Math.asin(Math.sin(theta2)*n[j]))*dxs+y);
					// In monochrome jmax is 1, so only yellow is used. In colour mode the paths
					// before exit are drawn white and only the exit rays differ by index.
					if (mono) { 
						offscreen.setColor(coul[j]); 
						offscreen.drawLine(xb,y0-y0b,x,rnd(y0-y));     // rayons inc.
						offscreen.drawLine(x,rnd(y0-y),rnd(x+xip),rnd(y0-yi));  //Rayons réfractés
					}
					else {
						offscreen.setColor(Color.white);
						offscreen.drawLine(xb, y0-y0b, x,rnd(y0-y));   
						offscreen.drawLine( x,rnd(y0-y),rnd(xl+xip),rnd(y0-yi));
					}
					offscreen.setColor(coul[j]); 
					// Each index bends the exit ray differently, so the jm colours spread apart.
					if (Math.abs(Math.sin(theta2))<(1/n[j]))  offscreen.drawLine(rnd(xl+xip),rnd(y0-yi),xmax,y0-xe);  // rayons sortants en couleurs	
				}}
			offscreen.setColor(Color.white);  s="Vous pouvez déplacer B ou la lentille et modifier le diamètre du diaphragme avec la souris";    
			offscreen.fillRect(0,getSize().height-51,getSize().width-1,26); 
			offscreen.setColor(Color.black);
			offscreen.drawRect(0,getSize().height-51,getSize().width-1,26); 
			int l=getSize().width/2-fm.stringWidth(s)/2;
			offscreen.drawString(s,l,getSize().height-34);  }
		// Paramètrage du schéma pour la maquette du miroir
		void trajectoireMiroir(Graphics offscreen) {
			// xl is x0-Rm/4 and xcentre is the centre of curvature C. yc is B's height above the
			// axis.
			int xmi=x0-Rm/4 ,xl=xmi,xe=0;
			int xcentre=xmi-Rm/2,nmax,yc=y0-yb;
			int Rdiaph=rnd(Rm*Math.sin(pi/3));
			double angle2,angle3,angle4,angle5,alpha,ordx;
			offscreen.setColor(Color.green); 
			// Half-aperture of the diaphragm in degrees: for rd=108 and Rm=240, asin(0.45) gives
			// 27.
			int indice=rnd(Math.asin(rd/(double)Rm)*180/pi);
			// Green arcs cover the mirror from indice to 60 degrees on each side, 4 px thick, on
			// the inner side of the surface.
			for (int i = 2; i < 6; i++) {
				offscreen .drawArc( rnd(xmi-1.5*Rm+i),y0-Rm+i,2*Rm-2*i,2*Rm-2*i,-indice,-60+indice);  
				offscreen .drawArc( rnd(xmi-1.5*Rm+i),y0-Rm+i,2*Rm-2*i,2*Rm-2*i,+indice,60-indice); }
			int iaf=1;
			double affin=1.5;
			int cof=60;
			// nmax=40, so alpha steps by 1.5° across -60..60; only rays with |alpha| < indice get
			// past the diaphragm.
			nmax=rnd(cof/affin);
			for (int itemp=-nmax;itemp<=nmax; itemp++) {  //Traçage des rayons réfléchis
				if (itemp<indice/affin && itemp>-1*indice/affin) {
					offscreen.setColor(Color.yellow);
					int xa=0,ordy;
					int xiaf=iaf;
					alpha=affin*itemp;
					// point d'incidence sur le miroir, relatif au centre C
					double xp=Rm*Math.cos(alpha*pi/180),ycentre=Rm*Math.sin(alpha*pi/180);
					// Direction from B to that point. It is fixed up for a vertical ray and for B
					// lying right of the point.
					angle2=Math.atan( (ycentre-yc)/(xcentre+xp-xb));
					if ((xcentre+xp-xb)==0) angle2=sign(ycentre)*pi/2;
					if ((xb)>(xcentre+xp)) angle2 = sign(ycentre)*pi+angle2;
					// angle3 is the incidence measured from the normal; the reflected direction
					// angle4 is mirrored about that normal.
					angle3=angle2-alpha*pi/180.;angle4=alpha*pi/180.-angle3;
					ordx=-1.*(xcentre+xp);
					// When the incidence exceeds 90° the ray reaches the point from behind; the
					// direction is turned by pi and xiaf reverses the x step.
					if (angle3>(pi/2+alpha*pi/180.)) {
						angle4+=pi;  xiaf=-1; }
					if (angle3<(-pi/2+alpha*pi/180.)) {   angle4-=pi;  xiaf=-1; }
					angle5 =Math.tan(angle4);
					// Steep reflected rays (|slope| > 1) stop at the top or bottom (ordy=±y0) with
					// xa solved along the line. Shallow rays stop at x=0 with ordy from the slope.
					if (Math.abs(angle5)>1) {
						if (angle2>(2*alpha *pi/180))	{
							angle5 = -Math.abs(angle5) ;
							ordy=y0;xa=rnd(xcentre+xp+xiaf*(ordy-ycentre) /angle5); }
						else{   angle5 = Math.abs(angle5) ;
						ordy=-y0;
						xa=rnd(xcentre+xp+xiaf*(ordy-ycentre) /angle5);} }
					else
						ordy=rnd(angle5*ordx+ycentre);
					offscreen.drawLine(xb,y0-yc,rnd(xcentre+xp),rnd(y0-ycentre));
					offscreen.drawLine(rnd(xcentre+xp),rnd(y0-ycentre),xa,y0-ordy);
					// x1 is the diaphragm edge's horizontal distance from C.
					int x1 =rnd(Math.sqrt(Rm*Rm-rd*rd));
					if (xb>=xcentre+Rm/2 ) //les rayons non réfléchis sortent
						if (y0-yb<rd*((double)xb-(xcentre)-Rm/2)/(x1-Rm/2) && y0 -yb>-(rd*((double)xb-(xcentre)-Rm/2)/(x1-Rm/2)) ) {
							int ysort=rnd(angle5*(getSize().width-rnd(xcentre+xp))+ycentre);
							offscreen.setColor(Color.white);
							offscreen.drawLine(rnd(xcentre+xp),rnd(y0-ycentre),getSize().width,y0-ysort);
						}  } }
			offscreen.setColor(Color.white);  
			String s="Miroir concave"; 
			offscreen.drawString( s, x0-10, y0+23-Rm); // écriture de la légende
			xe = x0-10+fm.stringWidth(s)/4;offscreen.drawLine(xe,y0+23-Rm,rnd(xe-35.35),rnd(y0+23-Rm+35.35));
			s =  "diaphragme";xe = xl-10-fm.stringWidth(s);offscreen.drawString( s, xe, y0+23-Rm); // écriture de la légende
			xe = xl+15-fm.stringWidth(s)/2;
			offscreen.drawLine(xe,y0+23-Rm,rnd(xe+20*0.707),rnd(y0+23-Rm+20*0.707));
			// Marks the centre of curvature C on the axis.
			offscreen.drawString("+",xcentre-3,y0+5); // Paramètrage de la légende du centre de courbure du miroir
			s="C"; offscreen.drawString(s,xcentre-fm.stringWidth(s)/2,y0+5+sign(y0-yb)*12);
			offscreen.setColor(Color.white); offscreen.fillRect(0,getSize().height-51,getSize().width-1,26);
			offscreen.setColor(Color.black);
			offscreen.drawRect(0,getSize().height-51,getSize().width-1,26);
			s="Vous pouvez déplacer B ou le miroir et modifier la taille du diaphragme avec la souris";
			offscreen.drawString(s,getSize().width/2-fm.stringWidth(s)/2,getSize().height-36); }
// Symbole de la lentille ou du miroir et légendes du haut
		void typeLentille(Graphics offscreen,boolean convergente) {
			// The symbol's top h and bottom y sit 70 px inside the window edges (measured from
			// y0).
			int  y=y0+getSize().height/2-70,h=y0-getSize().height/2+70;
			offscreen.drawLine(x0,0,x0,getSize().height);// Axe vertical
			for(int i=-1;i<2;i++) offscreen.drawLine(x0+i,h,x0+i,y);
			// A convergent lens gets outward-pointing arrowheads. Otherwise the heads point inward
			// for a diverging lens. A mirror draws ticks only on the side set by the sign of foy.
			if (convergente && k==1) {
				for(int i=-1;i<2;i++)  {
					offscreen.drawLine(x0+i,h,x0+20+i,h+20);
					offscreen.drawLine(x0-20-i,h+20,x0-i,h);
					offscreen.drawLine(x0+i,y,x0+20+i,y-20);
					offscreen.drawLine(x0-20-i,y-20,x0-i,y); }
				text3.setText("Lentille convergente"); }
			else  {
				for(int i=-1;i<2;i++){
					if (k==1 || foy<0) offscreen.drawLine(x0+i, h, x0+20+i,h-20);
					if (k==1 || foy>0) offscreen.drawLine(x0-20-i, h-20, x0-i,h);
					if (k==1 || foy<0) offscreen.drawLine(x0+i,y,x0+20+i,y+20);
					if (k==1 || foy>0) offscreen.drawLine(x0-20-i,y+20,x0-i,y);}
				if (k==-1 && foy<=0) text3.setText("Miroir convexe");
				else
					if (k==-1 && foy>0) text3.setText("Miroir concave");
					else  text3.setText("Lentille divergente");}	
			// B right of O is a virtual object. k·x2b<0, meaning a lens image left of O or a
			// mirror image right of O, is a virtual image.
			if ( xb>x0) text13.setText("Objet virtuel"); else text13.setText("Objet réel");
			if ( k*x2b<0) text23.setText("Image virtuelle"); else text23.setText("Image réelle");}
		public void update(Graphics ph) {	paint(ph); }
		//               GESTION des mouvements interactifs de la souris
		static class GMvtSouris extends MouseMotionAdapter{  
			/**
			 * Reference to the applet whose instance fields the drag changes.
			 */
			private final Optique o; 
			GMvtSouris (Optique o) { this.o=o;}   
			public void mouseDragged(MouseEvent event) {
				if (o.auto1) { xb=event.getX(); yb=event.getY(); }
				else if (o.auto2 ) { foy=x0-event.getX();}
				else if (o.auto3 ) { foy=-x0+event.getX(); }
				else if (o.auto4 ) { o.x2b=o.k*(event.getX()-x0)+1;
				o.y2b=y0-event.getY(); double oa= 1.0/(1.0/(o.x2b-1)-1.0/foy);
				if ( oa>30000.) xb=30000+x0;  else if ( oa<-30000.) xb=-30000+x0; else xb=(int)oa+x0;
				yb=o.rnd(y0-o.y2b*((double)xb-x0)/o.x2b);
	 	 		}
				else if (o.auto5) { x0=event.getX() + o.xec; }
				else if (o.auto6) { o.rd=Math.abs( event.getY()-y0)+o.xec; } 
				else if (o.auto7) { o.y01=y0-event.getY()+o.xec; } 
				else if (o.auto8) { o.y02=y0-event.getY()+o.xec; } 
				// Every drag repaints; paint recomputes B' and applies the clamps.
				o.repaint();
	 	 	}
		}	
// Gestion de la souris
		static class GClicSouris extends MouseAdapter{
			private final Optique o;
			GClicSouris (Optique o) { this.o=o; }
			public void  mousePressed(MouseEvent event)  {
				// Equals x0-3Rm/4, the mirror's centre of curvature as drawn by defauts; Rm is the
				// value from the last defects drawing.
				int xmi=x0-3*Rm/4;
				int grandeur=o.getSize().width;
				// Clears every drag mode; at most one is set again below, and none if nothing is
				// hit.
				o.auto1=false;o.auto2=false;o.auto3=false; o.auto7=false;
				o.auto4=false;o.auto5=false;o.auto6=false; o.auto8=false;
 
				int Rdiaph=o.rnd(Rm*Math.sin(pi/3));
				// The larger distance from O to a side edge; it bounds foy.
				int grandeur2=x0>=grandeur/2?x0:grandeur-x0;
				double grad1,grad2;
				// Pulls B, F and O back inside the window before hit-testing, so an element
				// dragged off screen can be grabbed again.
				if (xb>grandeur) xb=grandeur-20;
				if (xb<0) xb=20;
				if (yb<26) yb=36;
				if (yb>2*y0-26) yb=2*y0-36;
				if (foy<-grandeur2) foy=-grandeur2+20;
				if (foy>grandeur2) foy=grandeur2-20;
				if (x0<0)  x0=20;
				if (x0>o.getSize().width ) x0=o.getSize().width-Rm/4-10;
				// Slopes from B to the upper and lower beam edges at the lens, used to test
				// whether the pointer is inside the beam near an edge.
				grad1=( o.y01-(y0-yb))/((double)x0-xb);
				grad2=(o.y02-(y0-yb))/((double)x0-xb);
// Hit order: B first, then F, F', B', the diaphragm (defects views only), the lens or mirror, then
// the upper and lower beam edges.
if (Math.abs(event.getX()-xb)<10 && Math.abs(event.getY()-yb)<10) {
         // A press within 10 px of B starts moving B.
         xb=event.getX(); yb=event.getY(); o.auto1 = true ;  }
else if ( Math.abs(event.getX()- x0+foy)<8 && Math.abs(event.getY()-y0)<8) {
					foy=x0-event.getX();	o .auto2 = true ;  }
else if ( Math.abs(event.getX()- x0-foy)<8 && Math.abs(event.getY()-y0)<8) {
						foy=-x0+event.getX(); o .auto3 = true;  }
				else if ( Math.abs(event.getX()- x0-o.x2b)<8 && Math.abs(event.getY()-y0+o.y2b)<8) {
					o.x2b=event.getX()-x0; o.y2b=y0-event.getY(); o.auto4 = true ;  }
				else if ( o.conj==false && o.k==1 && (Math.abs(event.getX()-(x0-Rm/4-5))<10 && Math.abs(event.getY()-y0)<Rdiaph || Math.abs(event.getX()-(x0-Rm/4-5))<10 && Math.abs(event.getY()-y0)<Rdiaph)) 

				{ o.xec=o.rd-(Math.abs(event.getY()-y0)); o.auto6 = true ;  }
				else if ( o.conj==false && o.k==-1 && Math.abs(event.getX()-(xmi+Rm*Math.cos(Math.atan((y0-event.getY())/((double)event.getX()-xmi)))))<10) 
				{ o.xec=o.rd-(Math.abs(event.getY()-y0)); o.auto6 = true ;  }

else if ( o.conj==false && event.getX()-(x0-Rm/4)>10 && event.getX()-(xmi+Rm*Math.cos(Math.atan((y0-event.getY())/((double)event.getX()-xmi))))<-10) 
{ o.xec=(x0-event.getX()); o.auto5 = true ;  }
else if ( o.conj==true &&  (Math.abs((double)event.getX()-(x0))<20)) 
 { o.xec=(x0-event.getX()); o.auto5 = true ;  }

else if  ( y0-event.getY()<o.y01-(grad1)*(x0-event.getX()) && event.getX()<x0-20 && y0-event.getY()>(o.y01+o.y02)/2 ) 
				{ o.xec=o.y01-y0+event.getY(); o.auto7 = true ;  }

				else if  ( y0-event.getY()>o.y02-(grad2)*(x0-event.getX()) && event.getX()<x0 && y0-event.getY()<(o.y01+o.y02)/2 ) 
				{ o.xec=o.y02-y0+event.getY(); o.auto8 = true ;  }		
 				// Repaints even when nothing was hit, so the clamps above take effect at once.
 				o.repaint();
			}
      	}        

}
