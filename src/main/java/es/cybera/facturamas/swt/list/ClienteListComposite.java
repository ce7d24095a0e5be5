/*
 * Builds a client search panel: a group with three labelled text fields and a search button sits
 * above a BrowseComposite that fills the rest of the window, all placed with a FormLayout. The
 * constructor runs initGUI and then retitles the shell. The getters hand the button, text fields
 * and browse area to outside code. showGUI hosts the panel in a new shell and pumps events until
 * the shell is closed.
 */
package es.cybera.facturamas.swt.list;

import com.cloudgarden.resource.SWTResourceManager;

import es.cybera.appskeleton.swt.list.BrowseComposite;
import es.cybera.software.Messages;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * GUI de selección de Cliente.
 *
 */

public class ClienteListComposite extends org.eclipse.swt.widgets.Composite {
	
	/** Referencia al log de la jerarquía de clases. */
    private static Logger log = Logger.getLogger(ClienteListComposite.class);
    
    // Utilidades para el log
    @SuppressWarnings("unused")
    private static boolean DEBUG = log.isDebugEnabled();
    /**
     * Both flags are read once, when the class loads, so later changes to the log level do not
     * alter them.
     */
    @SuppressWarnings("unused")
    private static boolean INFO = log.isInfoEnabled();
	
	private Group grpBusqueda;
    
	private BrowseComposite browseComposite;
	
	/**
	 * These widgets are placed inside the group with absolute bounds, so they keep their position
	 * when the group stretches.
	 */
	private Button botonBusqueda;
	private Label lblIdentificador;
	private Text txtIdentificador;
	private Label lblCif;
	private Text txtCif;
	private Label lblNombre;
	private Text txtNombre;
	
	/**
	* Auto-generated main method to display this 
	* org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void main(String[] args) {
		showGUI();
	}
	
	/**
	* Utilidad para mostrar la GUI.
	*/
	public static void showGUI() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		// The constructor already titles the shell, but the setText below runs later, so the
		// Messages value is the title that shows.
		ClienteListComposite inst = new ClienteListComposite(shell, SWT.NULL);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.setText(Messages.getString("ClienteListComposite.title"));
		shell.layout();
		// initGUI sets the size to 740 by 510, so pack runs only if construction failed before
		// that call; otherwise computeTrim adds the shell's borders and title bar so the client
		// area stays 740 by 510.
		if (size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
	
	/**
	* Constructor de ClienteListComposite. Necesitamos el
	* shell del diálogo para el SWTResourceManager
	* 
	* @param parent
	* @param style
	*/
	public ClienteListComposite(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		initGUI();
		this.getShell().setText("Selección de Cliente");
	}
	
	/**
	* Inicializar la GUI.
	*/
	@SuppressWarnings("unused")
	private void initGUI() {
		// Done first so the shell is registered with the resource manager before any image is
		// requested from it below.
		SWTResourceManager.registerResourceUser(this.getShell());

		// Any exception is only printed, so the composite may be left half built, and getters for
		// widgets not yet created then return null.
		try {
			FormLayout thisLayout = new FormLayout();
			this.setLayout(thisLayout);
			this.setSize(740, 510);

			this.grpBusqueda = new Group(this, SWT.NONE);
			FormData grpBusquedaLData = new FormData();
			grpBusquedaLData.width = 714;
			grpBusquedaLData.height = 99;
			// With denominator 1000, numerator 0 ties an edge to the parent's left or top and
			// numerator 1000 to its right, so the group keeps a 10 pixel margin on each side and
			// stretches with the window.
			grpBusquedaLData.left =  new FormAttachment(0, 1000, 10);
			grpBusquedaLData.top =  new FormAttachment(0, 1000, 0);
			grpBusquedaLData.right =  new FormAttachment(1000, 1000, -10);
			grpBusqueda.setLayoutData(grpBusquedaLData);
			grpBusqueda.setText("Criterios de Búsqueda");
			{
				botonBusqueda = new Button(grpBusqueda, SWT.PUSH | SWT.CENTER);
				
				botonBusqueda.setImage(SWTResourceManager.getImage("es/valencia/expreforma/res/Buscar.ico"));
				botonBusqueda.setBounds(665, 55, 35, 25);
			}
			{
				lblIdentificador = new Label(grpBusqueda, SWT.NONE);
				lblIdentificador.setText("Identificador");
				lblIdentificador.setBounds(10, 21, 120, 21);
			}
			{
				txtIdentificador = new Text(grpBusqueda, SWT.BORDER);
				txtIdentificador.setBounds(145, 21, 329, 21);
				// The caps of 5, 13 and 100 characters limit what can be typed into the
				// identifier, Cif and name fields.
				txtIdentificador.setTextLimit(5);
			}
			{
				lblCif = new Label(grpBusqueda, SWT.NONE);
				lblCif.setText("Cif");
				lblCif.setBounds(10, 49, 120, 21);
			}
			{
				txtCif = new Text(grpBusqueda, SWT.BORDER);
				txtCif.setBounds(145, 49, 329, 21);
				txtCif.setTextLimit(13);
			}
			{
				lblNombre = new Label(grpBusqueda, SWT.NONE);
				lblNombre.setText("Nombre");
				lblNombre.setBounds(10, 77, 120, 21);
			}
			{
				txtNombre = new Text(grpBusqueda, SWT.BORDER);
				txtNombre.setBounds(145, 77, 329, 21);
				txtNombre.setTextLimit(100);
			}
			
			// This FormData is already installed on the group, so raising its height here takes
			// effect at the layout call further down.
			grpBusquedaLData.height = 105;
			
			this.browseComposite = new BrowseComposite(this, SWT.NONE);
			FormData browseCompositeLData = new FormData();
			browseCompositeLData.width = 712;
			browseCompositeLData.height = 346;
			// Starting 133 pixels down puts the browse area below the group, and the bottom and
			// right attachments make it fill the remaining space with a 3 pixel bottom margin.
			browseCompositeLData.top =  new FormAttachment(0, 1000, 133);
			browseCompositeLData.left =  new FormAttachment(0, 1000, 0);
			browseCompositeLData.bottom =  new FormAttachment(1000, 1000, -3);
			browseCompositeLData.right =  new FormAttachment(1000, 1000, 0);
			this.browseComposite.setLayoutData(browseCompositeLData);

			// Tab order inside the group covers only the three text fields, so tabbing skips the
			// search button.
			grpBusqueda.setTabList(new Control [] {
					txtIdentificador,
					txtCif,
					txtNombre			
			});
			
			this.layout();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public BrowseComposite getBrowseComposite() {
		return browseComposite;
	}
	
	public Button getBotonBusqueda() {
		return botonBusqueda;
	}
	
	/**
	 * Only replaces the reference; the button created in initGUI stays in the group.
	 */
	public void setBotonBusqueda(Button botonBusqueda) {
		this.botonBusqueda = botonBusqueda;
	}
	
	public Text getTxtIdentificador() {
		return txtIdentificador;
	}
	
	public Text getTxtCif() {
		return txtCif;
	}
	
	public Text getTxtNombre() {
		return txtNombre;
	}

}
