package es.cybera.appskeleton.swt.list;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Navegador de una lista: tabla dentro de un grupo con los botones Añadir, Modificar y Borrar a
 * su derecha, y debajo el número de elementos y el botón Salir. El manejador que lo usa pone los
 * títulos de las columnas.
 */
public class BrowseComposite extends Composite {

	private Center center;
	private Bottom bottomx;

	public BrowseComposite(Composite parent, int style) {
		super(parent, style);
		// One column: the table area above, the count and Salir row below.
		this.setLayout(new GridLayout());
		center = new Center(this, SWT.NONE);
		// The center takes all extra space. The bottom row grows only in width, so it keeps its
		// natural height.
		center.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		bottomx = new Bottom(this, SWT.NONE);
		bottomx.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	public Center getCenter() {
		return center;
	}

	public Bottom getBottomx() {
		return bottomx;
	}

	/**
	 * Tabla de selección simple con tres columnas y, a su derecha, los botones de edición.
	 */
	public static class Center extends Composite {
		private Group grupoTabla;
		private Table tabla;
		private Amb amb1;

		public Center(Composite parent, int style) {
			super(parent, style);
			// Two columns: the table group on the left, the edit buttons on the right.
			this.setLayout(new GridLayout(2, false));
			grupoTabla = new Group(this, SWT.NONE);
			grupoTabla.setLayout(new FillLayout());
			grupoTabla.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// SINGLE allows one selected row at a time. FULL_SELECTION highlights the whole row,
			// not only its first cell.
			tabla = new Table(grupoTabla, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
			tabla.setHeaderVisible(true);
			tabla.setLinesVisible(true);
			// These are only the starting titles, and the handler replaces them. Each column
			// starts 150 pixels wide.
			String[] titulos = {"Código", "Descripción", "Población"};
			for (int i = 0; i < titulos.length; i++) {
				TableColumn column = new TableColumn(tabla, SWT.NONE);
				column.setText(titulos[i]);
				column.setWidth(150);
			}
			amb1 = new Amb(this, SWT.NONE);
			// TOP without vertical grab keeps the buttons at their natural height at the top,
			// instead of stretching them along the table.
			amb1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		}

		public Table getTabla() {
			return tabla;
		}

		public Group getGrupoTabla() {
			return grupoTabla;
		}

		public Amb getAmb1() {
			return amb1;
		}
	}

	/**
	 * Botones de alta, modificación y borrado.
	 */
	public static class Amb extends Composite {
		private Button buttonAñadir;
		private Button buttonModif;
		private Button buttonBorrar;

		public Amb(Composite parent, int style) {
			super(parent, style);
			// A vertical FillLayout gives the three buttons the same size, stacked with 5 pixels
			// between them.
			FillLayout thisLayout = new FillLayout(SWT.VERTICAL);
			thisLayout.spacing = 5;
			this.setLayout(thisLayout);
			buttonAñadir = new Button(this, SWT.PUSH);
			buttonAñadir.setText("Añadir");
			buttonModif = new Button(this, SWT.PUSH);
			buttonModif.setText("Modificar");
			buttonBorrar = new Button(this, SWT.PUSH);
			buttonBorrar.setText("Borrar");
		}

		public Button getButtonAñadir() {
			return buttonAñadir;
		}

		public Button getButtonModif() {
			return buttonModif;
		}

		public Button getButtonBorrar() {
			return buttonBorrar;
		}
	}

	/**
	 * Número de elementos de la lista y botón Salir.
	 */
	public static class Bottom extends Composite {
		private Label lblNumElementosx;
		private Button btnSalir;

		public Bottom(Composite parent, int style) {
			super(parent, style);
			// Three columns: the fixed caption, the count and the button.
			this.setLayout(new GridLayout(3, false));
			new Label(this, SWT.NONE).setText("Número de elementos:");
			// Empty until the handler sets its text through getLblNumElementosx.
			lblNumElementosx = new Label(this, SWT.NONE);
			// The count takes the spare width, which pushes Salir to the right edge.
			lblNumElementosx.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			btnSalir = new Button(this, SWT.PUSH);
			btnSalir.setText("Salir");
		}

		public Label getLblNumElementosx() {
			return lblNumElementosx;
		}

		public Button getBtnSalir() {
			return btnSalir;
		}
	}
}
