/*
 * Dialog that edits three values held by static accessors of Optique. A 2×3 grid shows labels over
 * text fields prefilled from the getters. The Oui and Annuler buttons both go to actionPerformed,
 * which either writes the fields back through the setters or just closes.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

   class Fenetre extends Dialog implements ActionListener {
	Button oui, annul;
	TextField Tf1, Tf2, Tf3;

	/**
	 * Closes the window when its close box is used, but only when the event source is a Fenetre;
	 * other windows given this listener stay open.
	 */
	static class Fermer extends WindowAdapter {
	    public void windowClosing(WindowEvent e) {
		if (e.getSource() instanceof Fenetre) {
		    e.getWindow().setVisible(false);
		    e.getWindow().dispose();
		}
	    }
	}

	public Fenetre(Frame parent, String title, boolean modal) {

	    super(parent, title, modal);

	    setBackground(Color.lightGray);
	    setLayout(new BorderLayout());
	    setSize(200, 200);
	    // Without this listener an AWT Dialog ignores its close box, since AWT windows do not
	    // close by default.
	    addWindowListener(new Fermer());
	    setResizable(false);

	    Container p1 = new Panel();
	    add("Center", p1);
	    p1.setLayout(new GridLayout(2, 3));

	    p1.add(new Label("f (mm)", Label.CENTER));
	    p1.add(new Label("OA (mm)", Label.CENTER));
	    p1.add(new Label("AB (mm)", Label.CENTER));
	    Tf1 = new TextField(String.valueOf(Optique.getFoy()));
	    Tf1.setEditable(true);
	    p1.add(Tf1);
	    Tf2 = new TextField(String.valueOf(Optique.getXb()));
	    Tf2.setEditable(true);
	    p1.add(Tf2);
	    // The third field shows getYb() divided by 10; for example, 250 displays as 25.0.
	    Tf3 = new TextField(String.valueOf(Optique.getYb()/10.0));
	    Tf3.setEditable(true);
	    p1.add(Tf3);

	    Container p2 = new Panel();
	    add("South", p2);
	    oui = new Button("    Oui    ");
	    p2.add(oui);
	    // Both buttons share this dialog as listener, and actionPerformed tells them apart by
	    // event source.
	    oui.addActionListener(this);
	    annul = new Button("Annuler");
	    annul.addActionListener(this);
	    p2.add(annul);

	    setLocation(420, 280);
	}

	/**
	 * Either button hides and disposes the dialog. "Oui" first reads the three fields, then stores
	 * them. Text that is not a number makes Double.valueOf throw NumberFormatException before any
	 * setter is called, so nothing changes and the dialog stays open.
	 */
	public void actionPerformed(ActionEvent event) {

	    if (event.getSource().equals(oui)) {
		double fo = Double.valueOf(Tf1.getText());
		double u = Double.valueOf(Tf2.getText());
		double v = Double.valueOf(Tf3.getText());
		Optique.setFoy(fo);
		Optique.setXb(u);
		Optique.setYb(v);

		setVisible(false);
		dispose();
	    } else if (event.getSource().equals(annul)) {
		setVisible(false);
		dispose();
	    }
	}
    }
