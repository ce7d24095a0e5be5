/*
 * Starts a maximized SWT window whose buttons and Archivo menu entries open the invoice and client
 * maintenance handlers on the main shell. main configures log4j first, then open builds the
 * widgets and runs the SWT event loop until the shell is disposed. Exceptions thrown while an
 * event is dispatched go to handleError. In develop.mode it disposes the shell and rethrows, which
 * ends the loop and lands in main's catch. Otherwise it shows an error box and the loop keeps
 * running.
 */
package es.cybera.facturamas.swt;

import es.cybera.facturamas.swt.handlers.ClienteListHandler;
import es.cybera.facturamas.swt.handlers.ListaFacturasHandler;
import es.cybera.software.Messages;
import es.cybera.software.utils.ResourceUtils;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MainApp {
	private static final String LOG4J_CONFIG_FILENAME = "conf/log4j.properties";

	private static final Logger log = Logger.getLogger(MainApp.class);
	
	protected Shell shlSwtApplication;

	private Button buttonFacturas;

	private Button buttonClientes;

	private Button buttonInfoFacturacion;
	
	/**
	 * Arranca la aplicación
	 * @param args
	 */
	public static void main(String[] args) {
		// configureAndWatch also reloads the log4j file whenever it changes, and the path is
		// relative to the process's working directory.
		PropertyConfigurator.configureAndWatch(LOG4J_CONFIG_FILENAME);
		try {
			MainApp window = new MainApp();
			window.open();
		} catch (Exception e) {
			// Catches failures during setup, as well as the exception handleError rethrows in
			// development mode; after printing it, main returns.
			e.printStackTrace();
		}
	}

	/**
	 * Abre la ventana y bucle de mensajes para SWT
	 */
	public void open() {
		final Display display = Display.getDefault();
		// createContents assigns shlSwtApplication, so it must run before the shell is maximized,
		// opened and laid out.
		createContents();
		shlSwtApplication.setMaximized(true);
		shlSwtApplication.open();
		shlSwtApplication.layout();
		// sleep yields the thread while no events are pending, and the loop ends once the shell is
		// disposed.
		while (!shlSwtApplication.isDisposed()) {
			try{
				if (!display.readAndDispatch())
					 display.sleep();
			}catch(Exception e){
				// Catching inside each iteration keeps one failing event handler from ending the
				// loop, unless handleError rethrows.
				handleError(shlSwtApplication, e);
			}
		}
	}

	/**
	 * Crea los contenidos y las componentes de la aplicación
	 */
	protected void createContents() {
		shlSwtApplication = new Shell();
		shlSwtApplication.setMinimumSize(new Point(640, 480));
		shlSwtApplication.setSize(640, 480);
		shlSwtApplication.setText("FacturaMás - Empresa Ejemplo");
		
		// In a vertical row layout, fill gives every button the same width, justify spreads the
		// buttons over the height, and wrap off keeps them in a single column.
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.justify = true;
		rowLayout.fill = true;
		rowLayout.wrap = false;
		rowLayout.spacing = 2;
		shlSwtApplication.setLayout(rowLayout);
		
		buttonFacturas = new Button(shlSwtApplication, SWT.NONE);
		buttonFacturas.setLayoutData(new RowData(198, 67));
		// mouseDown fires on a press of any mouse button but not on keyboard activation, and each
		// press creates a new handler.
		buttonFacturas.addMouseListener(new MouseAdapter()
				{
					public void mouseDown(MouseEvent e) {
						new ListaFacturasHandler().run(shlSwtApplication);
					}
				});
		
		buttonFacturas.setText("Mantenimiento Facturas");
		
		buttonClientes = new Button(shlSwtApplication, SWT.NONE);
		buttonClientes.setLayoutData(new RowData(219, 67));
		buttonClientes.setText("Mantenimiento Clientes");
		buttonClientes.addMouseListener(new MouseAdapter()
				{
					public void mouseDown(MouseEvent e) {
						new ClienteListHandler().run(shlSwtApplication);
					}
				});
		
		buttonInfoFacturacion = new Button(shlSwtApplication, SWT.NONE);
		buttonInfoFacturacion.setLayoutData(new RowData(219, 66));
		buttonInfoFacturacion.setText("Informes Facturacion");
		
		Menu menu = new Menu(shlSwtApplication, SWT.BAR);
		shlSwtApplication.setMenuBar(menu);
		
		MenuItem mntmArchivo = new MenuItem(menu, SWT.CASCADE);
		mntmArchivo.setText("Archivo");
		
		Menu menu_1 = new Menu(mntmArchivo);
		mntmArchivo.setMenu(menu_1);
		
		MenuItem mntmMantenimientosFacturas = new MenuItem(menu_1, SWT.NONE);
		mntmMantenimientosFacturas.setText("Mantenimientos Facturas");
		// The menu entries repeat the button actions through selection events, so they can also be
		// triggered from the keyboard.
		mntmMantenimientosFacturas.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new ListaFacturasHandler().run(shlSwtApplication);
			}
		});
		
		MenuItem mntmMantenimientoClientes = new MenuItem(menu_1, SWT.NONE);
		mntmMantenimientoClientes.setText("Mantenimiento Clientes");
		mntmMantenimientoClientes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new ClienteListHandler().run(shlSwtApplication);
			}
		});
		
		MenuItem mntmInformesFacturacion = new MenuItem(menu_1, SWT.NONE);
		mntmInformesFacturacion.setText("Informes Facturacion");
	
	}
	
	/**
	 * In develop.mode the shell is disposed before the exception is rethrown, so the loop in open
	 * would stop even if the exception were caught. Otherwise an error box shows the message and
	 * the loop resumes.
	 */
	private static void handleError(Shell shell, Exception e) {
		log.fatal("Unexpected!: "+e.getMessage(), e);
		boolean isDevelop = ResourceUtils.getBoolean("develop.mode");
		if(isDevelop){
			shell.dispose();
			throw new RuntimeException(e);
		}else{
			MessageBox m = new MessageBox(shell, SWT.ICON_ERROR);
			m.setText(Messages.getString("MainComposite.general.error.title"));
			// If getMessage() returns null, string concatenation shows the text null after the
			// colon.
			m.setMessage(Messages.getString("MainComposite.general.error")+": "+e.getMessage());
			m.open();
		}
	}
}
